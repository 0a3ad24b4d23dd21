/*
 * Holds one ONT's summary as plain fields: status, traffic totals and speeds, CPU and RAM figures,
 * address, identity and version strings, last reboot and offline reasons, and a list of WAN
 * entries. An instance is built in one of two ways. fromJson lets fastjson create an empty object
 * and fill it through the setters. The Parcel constructor rebuilds an object that writeToParcel
 * flattened, so it can pass between Android components. A Parcel stores no field names, so those
 * two methods must handle the same fields in the same order and with the same types.
 */
package com.huawei.netopen.homenetwork.ontmanage.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

public class Ont implements Parcelable {

    /**
     * Android finds a Parcelable's factory through a public static field with this name.
     * createFromParcel hands the Parcel to the protected constructor, and newArray returns an
     * array of the requested size whose slots are all null.
     */
    public static final Creator<Ont> CREATOR = new Creator<Ont>() {
        @Override
        public Ont createFromParcel(Parcel in) {
            return new Ont(in);
        }

        @Override
        public Ont[] newArray(int size) {
            return new Ont[size];
        }
    };

    /**
     * The declaration order here is not the Parcel order; only writeToParcel and the Parcel
     * constructor fix the order of the stream.
     */
    private int status;

    private long statTimeStamp;

    private int upTotalFlow;

    private int downTotalFlow;

    private String ip;

    private int cpu;

    private int onlineTime;

    private String led;

    private String mac;

    private String name;

    private String type;

    private String version;

    private long downSpeed;

    private int usStats;

    private long upSpeed;

    private int dsStats;

    private int ram;

    private String lastOfflineReason;

    private String lastRebootReason;

    private String lastRebootSource;

    private String wifiBand;

    /**
     * Filled by setWans or by fastjson with WANBean objects, each of which carries only an index.
     */
    private List<WANBean> wans;

    /**
     * Reads each value back at the same position and with the same type that writeToParcel used.
     * Swapping two reads, or turning a long into an int on one side only, shifts every later
     * value.
     */
    protected Ont(Parcel in) {
        status = in.readInt();
        statTimeStamp = in.readLong();
        upTotalFlow = in.readInt();
        downTotalFlow = in.readInt();
        ip = in.readString();
        cpu = in.readInt();
        onlineTime = in.readInt();
        led = in.readString();
        mac = in.readString();
        name = in.readString();
        type = in.readString();
        version = in.readString();
        // The three reason strings sit before downSpeed here and in writeToParcel, unlike their
        // declared order, so both sides must change together.
        lastOfflineReason = in.readString();
        lastRebootReason = in.readString();
        lastRebootSource = in.readString();
        // downSpeed and upSpeed travel as longs, while the counters between them travel as ints.
        downSpeed = in.readLong();
        usStats = in.readInt();
        upSpeed = in.readLong();
        dsStats = in.readInt();
        ram = in.readInt();
        wifiBand = in.readString();
    }

    /**
     * fastjson uses this in fromJson to create an empty instance before calling the setters; every
     * field starts at 0 or null.
     */
    public Ont() {

    }

    /**
     * Parses one JSON object into a new Ont; the anonymous TypeReference subclass tells fastjson
     * the target type, and fastjson maps JSON keys onto the matching setters.
     */
    public static Ont fromJson(String json) {
        return JSON.parseObject(json, new TypeReference<Ont>() {
        });
    }

    public String getWifiBand() {
        return wifiBand;
    }

    public int getCpu() {
        return cpu;
    }

    public void setCpu(int cpu) {
        this.cpu = cpu;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getWans.
     */
    public void setWans(List<WANBean> wans) {
        this.wans = wans;
    }

    public void setDownTotalFlow(int downTotalFlow) {
        this.downTotalFlow = downTotalFlow;
    }

    public void setLastOfflineReason(String lastOfflineReason) {
        this.lastOfflineReason = lastOfflineReason;
    }

    public void setDsStats(int dsStats) {
        this.dsStats = dsStats;
    }

    public void setDownSpeed(long downSpeed) {
        this.downSpeed = downSpeed;
    }

    public void setLastRebootReason(String lastRebootReason) {
        this.lastRebootReason = lastRebootReason;
    }

    public void setOnlineTime(int onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setStatTimeStamp(long statTimeStamp) {
        this.statTimeStamp = statTimeStamp;
    }

    public void setLastRebootSource(String lastRebootSource) {
        this.lastRebootSource = lastRebootSource;
    }

    public long getDownSpeed() {
        return downSpeed;
    }

    public void setRam(int ram) {
        this.ram = ram;
    }

    public void setUpSpeed(long upSpeed) {
        this.upSpeed = upSpeed;
    }

    public void setLed(String led) {
        this.led = led;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setUpTotalFlow(int upTotalFlow) {
        this.upTotalFlow = upTotalFlow;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDownTotalFlow() {
        return downTotalFlow;
    }

    public void setUsStats(int usStats) {
        this.usStats = usStats;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getDsStats() {
        return dsStats;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIp() {
        return ip;
    }

    public void setWifiBand(String wifiBand) {
        this.wifiBand = wifiBand;
    }

    public String getLastOfflineReason() {
        return lastOfflineReason;
    }

    public String getLastRebootReason() {
        return lastRebootReason;
    }

    public String getLastRebootSource() {
        return lastRebootSource;
    }

    public String getLed() {
        return led;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public int getOnlineTime() {
        return onlineTime;
    }

    public int getRam() {
        return ram;
    }

    public long getStatTimeStamp() {
        return statTimeStamp;
    }

    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public long getUpSpeed() {
        return upSpeed;
    }

    public int getUpTotalFlow() {
        return upTotalFlow;
    }

    public int getUsStats() {
        return usStats;
    }

    public String getVersion() {
        return version;
    }

    public List<WANBean> getWans() {
        return wans;
    }


    /**
     * Builds a one-line debug string that prints every field, including the wans list.
     */
    @Override
    public String toString() {
        return "Ont{" + "status='" + status + '\'' + ", statTimeStamp=" + statTimeStamp + ", upTotalFlow=" + upTotalFlow
                + ", downTotalFlow=" + downTotalFlow + ", ip='" + ip + '\'' + ", cpu=" + cpu + ", onlineTime="
                + onlineTime + ", led='" + led + '\'' + ", mac='" + mac + '\'' + ", name='" + name + '\'' + ", type='"
                + type + '\'' + ", version='" + version + '\'' + ", downSpeed=" + downSpeed + ", usStats=" + usStats
                + ", upSpeed=" + upSpeed + ", dsStats=" + dsStats + ", ram=" + ram + ", wans=" + wans
                + ", lastOfflineReason=" + lastOfflineReason + ", lastRebootReason=" + lastRebootReason
                + ", lastRebootSource=" + lastRebootSource + ", wifiBand=" + wifiBand + '}';
    }

    /**
     * Returns 0 because only primitives and strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not consulted. Adding a field means adding a write here and a read at
     * the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeLong(statTimeStamp);
        dest.writeInt(upTotalFlow);
        dest.writeInt(downTotalFlow);
        dest.writeString(ip);
        dest.writeInt(cpu);
        dest.writeInt(onlineTime);
        dest.writeString(led);
        dest.writeString(mac);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(version);
        dest.writeString(lastOfflineReason);
        dest.writeString(lastRebootReason);
        dest.writeString(lastRebootSource);
        dest.writeLong(downSpeed);
        dest.writeInt(usStats);
        dest.writeLong(upSpeed);
        dest.writeInt(dsStats);
        dest.writeInt(ram);
        dest.writeString(wifiBand);
    }

    /**
     * A single WAN entry that holds only its index and is parsed from JSON the same way Ont is.
     */
    public static class WANBean {
        private int index;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        /**
         * fastjson skips keys that have no setter, so only index is taken from the JSON.
         */
        public static WANBean fromJson(String json) {
            return JSON.parseObject(json, new TypeReference<WANBean>() {
            });
        }
    }

}

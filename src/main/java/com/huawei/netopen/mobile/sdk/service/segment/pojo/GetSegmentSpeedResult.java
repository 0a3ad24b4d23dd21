/*
 * Carries one segment speed test result: an index, report time and test range, then groups for
 * download rate, upload rate, download latency and upload latency, plus additional info and a
 * download speed. Each group has a switch, tool, status and error code; the rate groups add byte
 * and packet counts and the latency groups add a protocol and an average. fastjson fills an
 * instance through the no-argument constructor and the annotated setters, whose JSONField names
 * give the capitalised keys. Across processes the object travels as a Parcel: writeToParcel writes
 * 34 values and the protected constructor, called by CREATOR, reads them back in the identical
 * order.
 */
package com.huawei.netopen.mobile.sdk.service.segment.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetSegmentSpeedResult implements Parcelable {

    /**
     * Parcel.readValue and readArrayList find this field by reflection when an instance was
     * written with writeValue or writeList.
     */
    public static final Creator<GetSegmentSpeedResult> CREATOR =
        new Creator<GetSegmentSpeedResult>() {
            
            @Override
            public GetSegmentSpeedResult createFromParcel(Parcel in) {
                return new GetSegmentSpeedResult(in);
            }
            
            @Override
            public GetSegmentSpeedResult[] newArray(int size) {
                return new GetSegmentSpeedResult[size];
            }
        };

    /**
     * 表示测试的索引号
     */
    private String index;
    
    /**
     * 上报时间
     */
    private String reportTime;
    
    /**
     * 测试网段
     */
    private TestRange testRange;

    /**
     * 下载检测开关
     */
    private DownLoadSwitch downloadSwitch;
    
    /**
     * 下载速率检测工具
     */
    private DownLoadTool downloadTool;

    /**
     * 下载上报的下载地址
     */
    private List<DownLoadRemoteAddr> downloadRemoteAddrs;

    /**
     * 下载检测状态
     */
    private DownLoadStatus downloadStatus;

    /**
     * 下载检测错误返回码
     */
    private String downloadErrorCode;

    /**
     * 下载字节数
     */
    private String downloadBytes;

    /**
     * 下载检测包总数
     */
    private String downloadPackets;

    /**
     * 下载检测丢包数
     */
    private String downloadLossPackets;

    /**
     * 上传检测开关
     */
    private UpLoadSwitch uploadSwitch;
    
    /**
     * 上传速率检测工具
     */
    private UpLoadTool uploadTool;

    /**
     * 上传检测上报的上传地址
     */
    private List<UpLoadRemoteAddr> uploadRemoteAddr;

    /**
     * 上传检测状态
     */
    private UpLoadStatus uploadStatus;

    /**
     * 上传检测错误返回码
     */
    private String uploadErrorCode;

    /**
     * 上传检测速率
     */
    private String uploadSpeed;

    /**
     * 上传检测发送字节数
     */
    private String uploadBytes;

    /**
     * 上传接受报文总数
     */
    private String uploadPackets;

    /**
     * 上传检测丢包数
     */
    private String uploadLossPackets;

    /**
     * 下载时延检测开关
     */
    private DownloadLatencySwitch downloadLatencySwitch;

    /**
     * 下载时延检测工具
     */
    private DownloadLatencyTool downloadLatencyTool;

    /**
     * 下载时延下载协议
     */
    private DownloadLatencyProtocal downloadLatencyProtocol;

    /**
     * 下载时延检测状态
     */
    private DownLoadLatencyStatus downloadLatencyStatus;

    /**
     * 下载时延错误返回码
     */
    private String downloadLatencyErrorCode;

    /**
     * 下载时延平均值
     */
    private String downloadLatency;

    /**
     * 上传时延检测开关
     */
    private UploadLatencySwitch uploadLatencySwitch;

    /**
     * 上传时延检测工具
     */
    private UploadLatencyTool uploadLatencyTool;

    /**
     * 上传时延检测协议
     */
    private UploadLatencyProtocal uploadLatencyProtocol;

    /**
     * 上传时延检测状态
     */
    private UpLoadLatencyStatus uploadLatencyStatus;

    /**
     * 上传时延检测错误返回码
     */
    private String uploadLatencyErrorCode;

    /**
     * 上传时延检测平均值
     */
    private String uploadLatency;
    
    /**
     * 包含的附加信息
     */
    private List<SegmentTestAdditionalInfo> additionalInfoList;
    
    /**
     * downloadSpeed上报
     */
    private String downloadSpeed;
    
    /**
     * Gives fastjson an empty instance to fill through the setters; every field stays null until a
     * setter or the Parcel constructor sets it.
     */
    public GetSegmentSpeedResult() {}

    /**
     * Reads the 34 values in exactly the order writeToParcel writes them; the Parcel holds no
     * field names, so one read out of place shifts every later value onto the wrong field or fails
     * on a cast.
     */
    protected GetSegmentSpeedResult(Parcel in) {
        index = in.readString();
        // testRange comes before reportTime here and in writeToParcel, unlike the field
        // declarations, and both methods must keep that shared order.
        testRange = (TestRange) in.readValue(TestRange.class.getClassLoader());
        reportTime = in.readString();
        // readValue needs the target class's loader to rebuild the value, and a null written by
        // writeValue returns as null, so an unset switch or status survives the round trip.
        downloadSwitch =
            (DownLoadSwitch) in.readValue(DownLoadSwitch.class.getClassLoader());
        // DownLoadTool is an enum and so Serializable, which lets writeValue store it and
        // readValue restore the same constant.
        downloadTool =
            (DownLoadTool) in.readValue(DownLoadTool.class.getClassLoader());
        // readArrayList returns a raw ArrayList, so the element type is not checked here; each
        // element is rebuilt with the DownLoadRemoteAddr loader, and a null list written by
        // writeList comes back as null.
        downloadRemoteAddrs = in.readArrayList(DownLoadRemoteAddr.class.getClassLoader());
        downloadStatus =
            (DownLoadStatus) in.readValue(DownLoadStatus.class.getClassLoader());
        downloadErrorCode = in.readString();
        downloadBytes = in.readString();
        downloadPackets = in.readString();
        downloadLossPackets = in.readString();
        uploadSwitch =
            (UpLoadSwitch) in.readValue(UpLoadSwitch.class.getClassLoader());
        uploadTool =
            (UpLoadTool) in.readValue(UpLoadTool.class.getClassLoader());
        // The upload address list is the 14th value, read with the UpLoadRemoteAddr loader, and
        // like the download list it arrives as an unchecked raw ArrayList.
        uploadRemoteAddr = in.readArrayList(UpLoadRemoteAddr.class.getClassLoader());
        uploadStatus =
            (UpLoadStatus) in.readValue(UpLoadStatus.class.getClassLoader());
        uploadErrorCode = in.readString();
        // uploadSpeed is read inside the upload group as value 17, while downloadSpeed sits apart
        // as the very last value.
        uploadSpeed = in.readString();
        uploadBytes = in.readString();
        uploadPackets = in.readString();
        uploadLossPackets = in.readString();
        // The download latency group takes values 21 to 26: switch, tool, protocol and status
        // through readValue, then error code and average as strings.
        downloadLatencySwitch =
            (DownloadLatencySwitch) in.readValue(DownloadLatencySwitch.class.getClassLoader());
        downloadLatencyTool =
            (DownloadLatencyTool) in.readValue(DownloadLatencyTool.class.getClassLoader());
        downloadLatencyProtocol =
            (DownloadLatencyProtocal) in.readValue(DownloadLatencyProtocal.class.getClassLoader());
        downloadLatencyStatus =
            (DownLoadLatencyStatus) in.readValue(DownLoadLatencyStatus.class.getClassLoader());
        downloadLatencyErrorCode = in.readString();
        downloadLatency = in.readString();
        // The upload latency group mirrors it as values 27 to 32, in the same switch, tool,
        // protocol, status, error code, average order.
        uploadLatencySwitch =
            (UploadLatencySwitch) in.readValue(UploadLatencySwitch.class.getClassLoader());
        uploadLatencyTool =
            (UploadLatencyTool) in.readValue(UploadLatencyTool.class.getClassLoader());
        uploadLatencyProtocol =
            (UploadLatencyProtocal) in.readValue(UploadLatencyProtocal.class.getClassLoader());
        uploadLatencyStatus =
            (UpLoadLatencyStatus) in.readValue(UpLoadLatencyStatus.class.getClassLoader());
        uploadLatencyErrorCode = in.readString();
        uploadLatency = in.readString();
        // SegmentTestAdditionalInfo elements are rebuilt with that class's loader, and as with the
        // address lists the element type is not checked on read.
        additionalInfoList = in.readArrayList(SegmentTestAdditionalInfo.class.getClassLoader());
        // downloadSpeed is the last value on both sides; a new field must be read and written at
        // the same position in both methods.
        downloadSpeed = in.readString();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Getters return fields as stored and carry no JSONField names, so only the setters bind the
     * capitalised keys.
     */
    public String getIndex() {
        return index;
    }

    public String getReportTime() {
        return reportTime;
    }

    public TestRange getTestRange() {
        return testRange;
    }

    public DownLoadSwitch getDownloadSwitch() {
        return downloadSwitch;
    }
    
    public DownLoadTool getDownloadTool() {
        return downloadTool;
    }

    /**
     * Returns the list held by this object, not a copy, so changes made by the caller show up here
     * and in any later writeToParcel.
     */
    public List<DownLoadRemoteAddr> getDownloadRemoteAddrs() {
        return downloadRemoteAddrs;
    }

    public DownLoadStatus getDownloadStatus() {
        return downloadStatus;
    }

    public String getDownloadErrorCode() {
        return downloadErrorCode;
    }

    public String getDownloadBytes() {
        return downloadBytes;
    }

    public String getDownloadPackets() {
        return downloadPackets;
    }

    public String getDownloadLossPackets() {
        return downloadLossPackets;
    }

    public UpLoadSwitch getUploadSwitch() {
        return uploadSwitch;
    }
    
    public UpLoadTool getUploadTool() {
        return uploadTool;
    }

    public List<UpLoadRemoteAddr> getUploadRemoteAddr() {
        return uploadRemoteAddr;
    }

    public UpLoadStatus getUploadStatus() {
        return uploadStatus;
    }

    public String getUploadErrorCode() {
        return uploadErrorCode;
    }

    public String getUploadSpeed() {
        return uploadSpeed;
    }

    public String getUploadBytes() {
        return uploadBytes;
    }

    public String getUploadPackets() {
        return uploadPackets;
    }

    public String getUploadLossPackets() {
        return uploadLossPackets;
    }

    public DownloadLatencySwitch getDownloadLatencySwitch() {
        return downloadLatencySwitch;
    }

    public DownloadLatencyTool getDownloadLatencyTool() {
        return downloadLatencyTool;
    }

    public DownloadLatencyProtocal getDownloadLatencyProtocol() {
        return downloadLatencyProtocol;
    }

    public DownLoadLatencyStatus getDownloadLatencyStatus() {
        return downloadLatencyStatus;
    }

    public String getDownloadLatencyErrorCode() {
        return downloadLatencyErrorCode;
    }

    public String getDownloadLatency() {
        return downloadLatency;
    }

    public UploadLatencySwitch getUploadLatencySwitch() {
        return uploadLatencySwitch;
    }

    public UploadLatencyTool getUploadLatencyTool() {
        return uploadLatencyTool;
    }

    public UploadLatencyProtocal getUploadLatencyProtocol() {
        return uploadLatencyProtocol;
    }

    public UpLoadLatencyStatus getUploadLatencyStatus() {
        return uploadLatencyStatus;
    }

    public String getUploadLatencyErrorCode() {
        return uploadLatencyErrorCode;
    }

    public String getUploadLatency() {
        return uploadLatency;
    }

    /**
     * @return 返回 additionalInfoList
     */
    public List<SegmentTestAdditionalInfo> getAdditionalInfoList()
    {
        return additionalInfoList;
    }

    /**
     * @param additionalInfoList 对additionalInfoList进行赋值
     */
    public void setAdditionalInfoList(List<SegmentTestAdditionalInfo> additionalInfoList)
    {
        // Carries no JSONField name, unlike the other setters, so fastjson binds it by the
        // property name additionalInfoList rather than a capitalised key.
        this.additionalInfoList = additionalInfoList;
    }
    
    /**
     * @return 返回 downloadSpeed
     */
    public String getDownloadSpeed()
    {
        return downloadSpeed;
    }

    /**
     * Each setter's JSONField name is the key fastjson binds to it when parsing; here
     * DownLoadBytes fills downloadBytes.
     */
    @JSONField(name = "DownLoadBytes")
    public void setDownloadBytes(String downloadBytes) {
        this.downloadBytes = downloadBytes;
    }

    @JSONField(name = "DownLoadErrorCode")
    public void setDownloadErrorCode(String downloadErrorCode) {
        this.downloadErrorCode = downloadErrorCode;
    }

    @JSONField(name = "DownLoadLatency")
    public void setDownloadLatency(String downloadLatency) {
        this.downloadLatency = downloadLatency;
    }

    @JSONField(name = "DownLoadLatencyErrorCode")
    public void setDownloadLatencyErrorCode(String downloadLatencyErrorCode) {
        this.downloadLatencyErrorCode = downloadLatencyErrorCode;
    }

    @JSONField(name = "DownLoadLatencyProtocol")
    public void setDownloadLatencyProtocol(
        DownloadLatencyProtocal downloadLatencyProtocol) {
        this.downloadLatencyProtocol = downloadLatencyProtocol;
    }

    @JSONField(name = "DownLoadLatencyStatus")
    public void setDownloadLatencyStatus(
        DownLoadLatencyStatus downloadLatencyStatus) {
        this.downloadLatencyStatus = downloadLatencyStatus;
    }

    @JSONField(name = "DownLoadLatencySwitch")
    public void setDownloadLatencySwitch(
        DownloadLatencySwitch downloadLatencySwitch) {
        this.downloadLatencySwitch = downloadLatencySwitch;
    }

    @JSONField(name = "DownLoadLatencyTool")
    public void setDownloadLatencyTool(DownloadLatencyTool downloadLatencyTool) {
        this.downloadLatencyTool = downloadLatencyTool;
    }

    /**
     * This key is spelled DownloadLossPackets, with a lowercase l, where most neighbouring keys
     * begin with DownLoad; the annotation's exact spelling is the key used.
     */
    @JSONField(name = "DownloadLossPackets")
    public void setDownloadLossPackets(String downloadLossPackets) {
        this.downloadLossPackets = downloadLossPackets;
    }

    @JSONField(name = "DownLoadPackets")
    public void setDownloadPackets(String downloadPackets) {
        this.downloadPackets = downloadPackets;
    }

    /**
     * The singular key DownLoadRemoteAddr holds a list and fills the plural downloadRemoteAddrs
     * field that getDownloadRemoteAddrs returns.
     */
    @JSONField(name = "DownLoadRemoteAddr")
    public void setDownloadRemoteAddr(List<DownLoadRemoteAddr> downloadRemoteAddr) {
        this.downloadRemoteAddrs = downloadRemoteAddr;
    }
    
    /**
     * DownLoadSpeed fills the field declared last, which is also the last value in the Parcel.
     */
    @JSONField(name = "DownLoadSpeed")
    public void setDownloadSpeed(String downloadSpeed)
    {
        this.downloadSpeed = downloadSpeed;
    }

    @JSONField(name = "DownLoadStatus")
    public void setDownloadStatus(DownLoadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    @JSONField(name = "DownLoadSwitch")
    public void setDownloadSwitch(DownLoadSwitch downloadSwitch) {
        this.downloadSwitch = downloadSwitch;
    }

    @JSONField(name = "DownLoadTool")
    public void setDownloadTool(DownLoadTool downloadTool) {
        this.downloadTool = downloadTool;
    }

    @JSONField(name = "Index")
    public void setIndex(String index) {
        this.index = index;
    }

    @JSONField(name = "ReportTime")
    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    @JSONField(name = "TestRange")
    public void setTestRange(TestRange testRange) {
        this.testRange = testRange;
    }

    @JSONField(name = "UpLoadBytes")
    public void setUploadBytes(String uploadBytes) {
        this.uploadBytes = uploadBytes;
    }

    @JSONField(name = "UpLoadErrorCode")
    public void setUploadErrorCode(String uploadErrorCode) {
        this.uploadErrorCode = uploadErrorCode;
    }

    @JSONField(name = "UpLoadLatency")
    public void setUploadLatency(String uploadLatency) {
        this.uploadLatency = uploadLatency;
    }

    @JSONField(name = "UpLoadLatencyErrorCode")
    public void setUploadLatencyErrorCode(String uploadLatencyErrorCode) {
        this.uploadLatencyErrorCode = uploadLatencyErrorCode;
    }

    @JSONField(name = "UpLoadLatencyProtocol")
    public void setUploadLatencyProtocol(
        UploadLatencyProtocal uploadLatencyProtocol) {
        this.uploadLatencyProtocol = uploadLatencyProtocol;
    }

    @JSONField(name = "UpLoadLatencyStatus")
    public void setUploadLatencyStatus(UpLoadLatencyStatus uploadLatencyStatus) {
        this.uploadLatencyStatus = uploadLatencyStatus;
    }

    @JSONField(name = "UpLoadLatencySwitch")
    public void setUploadLatencySwitch(UploadLatencySwitch uploadLatencySwitch) {
        this.uploadLatencySwitch = uploadLatencySwitch;
    }

    @JSONField(name = "UpLoadLatencyTool")
    public void setUploadLatencyTool(UploadLatencyTool uploadLatencyTool) {
        this.uploadLatencyTool = uploadLatencyTool;
    }

    /**
     * As on the download side, this key is spelled UploadLossPackets rather than beginning with
     * UpLoad.
     */
    @JSONField(name = "UploadLossPackets")
    public void setUploadLossPackets(String uploadLossPackets) {
        this.uploadLossPackets = uploadLossPackets;
    }

    @JSONField(name = "UpLoadPackets")
    public void setUploadPackets(String uploadPackets) {
        this.uploadPackets = uploadPackets;
    }

    /**
     * UpLoadRemoteAddr also holds a list, but here field, getter and setter all use the singular
     * name.
     */
    @JSONField(name = "UpLoadRemoteAddr")
    public void setUploadRemoteAddr(List<UpLoadRemoteAddr> uploadRemoteAddr) {
        this.uploadRemoteAddr = uploadRemoteAddr;
    }

    @JSONField(name = "UpLoadSpeed")
    public void setUploadSpeed(String uploadSpeed) {
        this.uploadSpeed = uploadSpeed;
    }

    @JSONField(name = "UpLoadStatus")
    public void setUploadStatus(UpLoadStatus uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    @JSONField(name = "UpLoadSwitch")
    public void setUploadSwitch(UpLoadSwitch uploadSwitch) {
        this.uploadSwitch = uploadSwitch;
    }

    @JSONField(name = "UpLoadTool")
    public void setUploadTool(UpLoadTool uploadTool) {
        this.uploadTool = uploadTool;
    }

    /**
     * Writes strings with writeString and every nested object with writeValue or writeList, which
     * tag each value with its type, in the order the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.index);
        dest.writeValue(this.testRange);
        dest.writeString(this.reportTime);
        dest.writeValue(this.downloadSwitch);
        dest.writeValue(this.downloadTool);
        // writeList writes each element with writeValue, so every DownLoadRemoteAddr goes through
        // its own writeToParcel and is read back through its CREATOR.
        dest.writeList(this.downloadRemoteAddrs);
        dest.writeValue(this.downloadStatus);
        dest.writeString(this.downloadErrorCode);
        dest.writeString(this.downloadBytes);
        dest.writeString(this.downloadPackets);
        dest.writeString(this.downloadLossPackets);
        dest.writeValue(this.uploadSwitch);
        dest.writeValue(this.uploadTool);
        dest.writeList(this.uploadRemoteAddr);
        dest.writeValue(this.uploadStatus);
        dest.writeString(this.uploadErrorCode);
        dest.writeString(this.uploadSpeed);
        dest.writeString(this.uploadBytes);
        dest.writeString(this.uploadPackets);
        dest.writeString(this.uploadLossPackets);
        dest.writeValue(this.downloadLatencySwitch);
        dest.writeValue(this.downloadLatencyTool);
        dest.writeValue(this.downloadLatencyProtocol);
        dest.writeValue(this.downloadLatencyStatus);
        dest.writeString(this.downloadLatencyErrorCode);
        dest.writeString(this.downloadLatency);
        dest.writeValue(this.uploadLatencySwitch);
        dest.writeValue(this.uploadLatencyTool);
        dest.writeValue(this.uploadLatencyProtocol);
        dest.writeValue(this.uploadLatencyStatus);
        dest.writeString(this.uploadLatencyErrorCode);
        dest.writeString(this.uploadLatency);
        // The additional info list and downloadSpeed are the 33rd and 34th values, after the
        // upload latency group, matching the read order.
        dest.writeList(this.additionalInfoList);
        dest.writeString(this.downloadSpeed);
    }
}

/*
 * Carries optical module readings as strings: temperature, supply voltage, bias current, and
 * transmit and receive power with their minimum and maximum. fastjson @JSONField annotations on
 * the setters bind each one to a JSON key, such as TransceiverTemperature or TXPowerMin. The
 * object then moves between processes through writeToParcel and the CREATOR, which handle the nine
 * fields in one fixed order. Transmit and receive power each have two getter and setter pairs
 * sharing one field, so either spelling reads or writes the same value.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Pon Information
 * 
 */
public class PonInformation implements Parcelable {
    
    public static final Parcelable.Creator<PonInformation> CREATOR = new Parcelable.Creator<PonInformation>() {
        
        @Override
        public PonInformation createFromParcel(Parcel in) {
            PonInformation ponInfo = new PonInformation();
            ponInfo.setTemperature(in.readString());
            // The parcel order is temperature, vottage, current, txPower, rxPower, txPowerMin,
            // rxPowerMin, txPowerMax, rxPowerMax. Each read here must stay aligned with the write
            // at the same position in writeToParcel.
            ponInfo.setVottage(in.readString());
            ponInfo.setCurrent(in.readString());
            // setTXPower and setTxPower both store into txPower, so the unannotated variant used
            // here restores the same field.
            ponInfo.setTXPower(in.readString());
            ponInfo.setRXPower(in.readString());
            ponInfo.setTxPowerMin(in.readString());
            ponInfo.setRxPowerMin(in.readString());
            ponInfo.setTxPowerMax(in.readString());
            ponInfo.setRxPowerMax(in.readString());
            return ponInfo;
        }

        @Override
        public PonInformation[] newArray(int size) {
            return new PonInformation[size];
        }

    };
    
    /**
     * Temperature
     */
    private String temperature;
    
    /**
     * Vottage
     */
    private String vottage;
    
    /**
     * Current
     */
    private String current;
    
    /**
     * TX Power
     */
    private String txPower;
    
    /**
     * RX Power
     */
    private String rxPower;
    
    /**
     * TX Power Minimum
     */
    private String txPowerMin;
        
    /**
     * RX Power Minimum
     */
    private String rxPowerMin;
    
    /**
     * 
     * TX Power Maximum
     */
    private String txPowerMax;
        
    /**
     * RX Power Maximum
     */
    private String rxPowerMax;
    
    /**
     * describeContents
     * 
     * @return int
     */
    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }
    
    /**
     * 
     * @return temperature
     */
    public String getTemperature() {
        return temperature;
    }
    
    /**
     * 
     * @return voltage
     */
    public String getVottage() {
        return vottage;
    }
    
    /**
     * 
     * @return current
     */
    public String getCurrent() {
        return current;
    }
    
    /**
     * 
     * @return txPower
     */
    public String getTXPower() {
        // Same field as getTxPower; both accessors return the value stored by either TX power
        // setter.
        return txPower;
    }
    
    /**
     * 
     * @return rxpower
     */
    public String getRXPower() {
        // Same field as getRxPower.
        return rxPower;
    }
    
    /**
     * 
     * @return txPower
     */
    public String getTxPower() {
        return txPower;
    }
    
    /**
     * 
     * @return rxpower
     */
    public String getRxPower() {
        return rxPower;
    }
    
    /**
     * 
     * @return txPowerMin
     */
    public String getTxPowerMin() {
        return txPowerMin;
    }
    
    /**
     * 
     * @return rxPowerMin
     */
    public String getRxPowerMin() {
        return rxPowerMin;
    }
    
    /**
     * 
     * @return txPowerMax
     */
    public String getTxPowerMax() {
        return txPowerMax;
    }
    
    /**
     * 
     * @return rxPowerMax
     */
    public String getRxPowerMax() {
        return rxPowerMax;
    }
    
    /**
     * 
     * @param temperature string
     */
    @JSONField(name = "TransceiverTemperature")
    public void setTemperature(String temperature) {
        // The @JSONField on this setter makes fastjson fill temperature from the
        // TransceiverTemperature key instead of from the property name.
        this.temperature = temperature;
    }
    
    /**
     * 
     * @param vottage string
     */
    @JSONField(name = "SupplyVottage")
    public void setVottage(String vottage) {
        this.vottage = vottage;
    }
    
    /**
     * 
     * @param current string
     */
    @JSONField(name = "BiasCurrent")
    public void setCurrent(String current) {
        this.current = current;
    }
    
    /**
     * 
     * @param txPower string
     */
    public void setTXPower(String txPower) {
        // This setter has no @JSONField; it writes the same txPower field that setTxPower fills
        // from the TXPower key.
        this.txPower = txPower;
    }
    
    /**
     * 
     * @param rxPower string
     */
    public void setRXPower(String rxPower) {
        this.rxPower = rxPower;
    }
    
    /**
     * 
     * @param txPower string
     */
    @JSONField(name = "TXPower")
    public void setTxPower(String txPower) {
        this.txPower = txPower;
    }
    
    /**
     * 
     * @param rxPower string
     */
    @JSONField(name = "RXPower")
    public void setRxPower(String rxPower) {
        this.rxPower = rxPower;
    } 
    
    /**
     * 
     * @param txPowerMin string
     */
    @JSONField(name = "TXPowerMin")
    public void setTxPowerMin(String txPowerMin) {
        this.txPowerMin = txPowerMin;
    }
    
    /**
     * 
     * @param rxPowerMin string
     */
    @JSONField(name = "RXPowerMin")    
    public void setRxPowerMin(String rxPowerMin) {
        this.rxPowerMin = rxPowerMin;
    }   
    
    /**
     * 
     * @param txPowerMax string
     */
    @JSONField(name = "TXPowerMax")
    public void setTxPowerMax(String txPowerMax) {
        this.txPowerMax = txPowerMax;
    }
    
    /**
     * 
     * @param rxPowerMax string
     */
    @JSONField(name = "RXPowerMax")
    public void setRxPowerMax(String rxPowerMax) {
        this.rxPowerMax = rxPowerMax;
    }
    
    /**
     * Flatten this object in to a Parcel.
     * 
     * @param dest the parcel
     * @param flags chosen by the caller
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(temperature);
        dest.writeString(vottage);
        dest.writeString(current);
        dest.writeString(txPower);
        dest.writeString(rxPower);
        dest.writeString(txPowerMin);
        dest.writeString(rxPowerMin);
        dest.writeString(txPowerMax);
        // This is the last slot in the parcel, and createFromParcel reads it last into rxPowerMax.
        // New fields must be appended after it on both sides.
        dest.writeString(this.rxPowerMax);
    }

}

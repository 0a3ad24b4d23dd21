/*
 * Holds one sub-record of a segment speed test: source and target device, byte and packet counts,
 * speeds, latencies, per-test results and error codes, plus tool, protocol and switch settings, a
 * range, a time and a list of additional info. Nearly every measurement is kept as a String and
 * exposed through plain getters and setters. The Parcel constructor and writeToParcel carry only
 * the String fields and the additional-info list, in one fixed order that both must share. The
 * protocol, tool, switch, range and time fields are not written, so a copy rebuilt from a Parcel
 * has them null. The time value is cloned on the way in and on the way out, so callers never hold
 * the stored Date.
 */
package com.huawei.netopen.mobile.sdk.service.segment.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

public class SegmentTestSpeedSubRecordInfo implements Parcelable
{
    /**
     * First value written to and read from a Parcel, so it anchors the positional layout that
     * follows.
     */
    private String subRecordId;
    
    /**
     * Measurements such as this are stored as the text the caller supplies; nothing in this class
     * parses them, checks units or converts them to numbers.
     */
    private String downloadAverageLatency;
    
    private String downloadAverageSpeed;
    
    private String downloadBytes;
    
    private String downloadLatencyErrCode;
    
    /**
     * Set only through its setter and never parcelled, so it is lost when the object is passed
     * through a Parcel.
     */
    private DownloadLatencyProtocal downloadLatencyProtocol;
    
    private String downloadLatencyResult;
    
    private DownloadLatencyTool downloadLatencyTool;
    
    private String downloadLossPackets;

    private String downloadPackets;
    
    private String downloadPeakSpeed;
    
    private String downloadSpeedTestErrCode;
    
    private DownloadSpeedTestProtocal downloadSpeedTestProtocol;
    
    private String downloadSpeedTestResult;
    
    private DownloadSpeedTestTool downloadSpeedTestTool;
    
    private String downloadSpeedTestUrl;
    
    /**
     * The four switch fields, like the tool and protocol fields, are filled only by setters and
     * are not part of the Parcel layout.
     */
    private DownloadLatencySwitch downloadLatencySwitch;
    
    private DownloadSpeedTestSwitch downloadSpeedTestSwitch;
    
    private UploadLatencySwitch uploadLatencySwitch;
    
    private UploadSpeedTestSwitch uploadSpeedTestSwitch;
    
    /**
     * A String here, unlike the int duration in StartSegmentSpeedTestParam, and it is the fourth
     * String in the Parcel layout.
     */
    private String duration;
    
    /**
     * Android looks up this static field by name to rebuild instances; createFromParcel delegates
     * to the Parcel constructor, so the read order there defines the wire format.
     */
    public static final Creator<SegmentTestSpeedSubRecordInfo> CREATOR = new Creator<SegmentTestSpeedSubRecordInfo>()
    {
        @Override
        public SegmentTestSpeedSubRecordInfo createFromParcel(Parcel source)
        {
            return new SegmentTestSpeedSubRecordInfo(source);
        }
        
        @Override
        public SegmentTestSpeedSubRecordInfo[] newArray(int size)
        {
            // Returns an array of the requested size filled with nulls, which Parcel uses when
            // unmarshalling arrays of this type.
            return new SegmentTestSpeedSubRecordInfo[size];
        }
    };
    
    /**
     * Parcelled last as a typed list; a null list is written as a null marker and read back as
     * null, while an empty list comes back empty.
     */
    private List<SegmentTestAdditionalInfo> additionalInfoList;
    
    /**
     * Not parcelled, so it is null after a round trip through a Parcel.
     */
    private SegmentTestSpeedSubRecordRange range;
    
    /**
     * Never handed out directly: setTime stores a clone and getTime returns one, and it is not
     * part of the Parcel layout.
     */
    private Date time;
    
    private String sourceDevice;
    
    private String targetDevice;
    
    private String uploadAverageLatency;
    
    private String uploadAverageSpeed;
    
    private String uploadBytes;
    
    private String uploadLatencyErrCode;
    
    private UploadLatencyProtocal uploadLatencyProtocol;
    
    private String uploadLatencyResult;
    
    private UploadLatencyTool uploadLatencyTool;
    
    private String uploadLossPackets;

    private String uploadPackets;
    
    private String uploadPeakSpeed;
    
    private String uploadSpeedTestErrCode;
    
    private UploadSpeedTestProtocal uploadSpeedTestProtocol;
    
    private String uploadSpeedTestResult;
    
    private UploadSpeedTestTool uploadSpeedTestTool;
    
    private String uploadSpeedTestUrl;
    
    /**
     * Leaves every field null; values arrive only through the setters.
     */
    public SegmentTestSpeedSubRecordInfo()
    {
    }
    
    /**
     * Reads the 26 String fields and then the additional-info list in exactly the order
     * writeToParcel wrote them. A Parcel stores no field names, so swapping two reads without
     * swapping the writes shifts values: if the downloadBytes and uploadBytes reads traded places,
     * each field would receive the other's count. Fields not read here keep their Java default of
     * null.
     */
    protected SegmentTestSpeedSubRecordInfo(Parcel in)
    {
        subRecordId = in.readString();
        sourceDevice = in.readString();
        targetDevice = in.readString();
        duration = in.readString();
        downloadBytes = in.readString();
        uploadBytes = in.readString();
        downloadPackets = in.readString();
        uploadPackets = in.readString();
        downloadLossPackets = in.readString();
        uploadLossPackets = in.readString();
        downloadAverageSpeed = in.readString();
        uploadAverageSpeed = in.readString();
        downloadPeakSpeed = in.readString();
        uploadPeakSpeed = in.readString();
        downloadAverageLatency = in.readString();
        uploadAverageLatency = in.readString();
        uploadSpeedTestUrl = in.readString();
        downloadSpeedTestUrl = in.readString();
        uploadSpeedTestResult = in.readString();
        uploadSpeedTestErrCode = in.readString();
        downloadSpeedTestResult = in.readString();
        downloadSpeedTestErrCode = in.readString();
        uploadLatencyResult = in.readString();
        uploadLatencyErrCode = in.readString();
        downloadLatencyResult = in.readString();
        downloadLatencyErrCode = in.readString();
        // Each element is rebuilt by SegmentTestAdditionalInfo.CREATOR, matching writeTypedList in
        // writeToParcel, which first writes the element count or a null marker.
        additionalInfoList = in.createTypedArrayList(SegmentTestAdditionalInfo.CREATOR);
    }
    
    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }
    
    public List<SegmentTestAdditionalInfo> getAdditionalInfoList()
    {
        return additionalInfoList;
    }
    
    public String getDownloadAverageLatency()
    {
        return downloadAverageLatency;
    }
    
    public String getDownloadAverageSpeed()
    {
        return downloadAverageSpeed;
    }
    
    public String getDownloadBytes()
    {
        return downloadBytes;
    }
    
    public String getDownloadLatencyErrCode()
    {
        return downloadLatencyErrCode;
    }
    
    public DownloadLatencyProtocal getDownloadLatencyProtocol()
    {
        return downloadLatencyProtocol;
    }
    
    public String getDownloadLatencyResult()
    {
        return downloadLatencyResult;
    }
    
    public DownloadLatencyTool getDownloadLatencyTool()
    {
        return downloadLatencyTool;
    }

    public String getDownloadLossPackets()
    {
        return downloadLossPackets;
    }
    
    public String getDownloadPackets()
    {
        return downloadPackets;
    }
    
    public String getDownloadPeakSpeed()
    {
        return downloadPeakSpeed;
    }
    
    public String getDownloadSpeedTestErrCode()
    {
        return downloadSpeedTestErrCode;
    }
    
    public DownloadSpeedTestProtocal getDownloadSpeedTestProtocol()
    {
        return downloadSpeedTestProtocol;
    }
    
    public String getDownloadSpeedTestResult()
    {
        return downloadSpeedTestResult;
    }
    
    public DownloadSpeedTestTool getDownloadSpeedTestTool()
    {
        return downloadSpeedTestTool;
    }
    
    public String getDownloadSpeedTestUrl()
    {
        return downloadSpeedTestUrl;
    }
    
    public String getDuration()
    {
        return duration;
    }
    
    public DownloadLatencySwitch getDownloadLatencySwitch()
    {
        return downloadLatencySwitch;
    }

    public DownloadSpeedTestSwitch getDownloadSpeedTestSwitch()
    {
        return downloadSpeedTestSwitch;
    }

    public UploadLatencySwitch getUploadLatencySwitch()
    {
        return uploadLatencySwitch;
    }

    public UploadSpeedTestSwitch getUploadSpeedTestSwitch()
    {
        return uploadSpeedTestSwitch;
    }

    public SegmentTestSpeedSubRecordRange getRange()
    {
        return range;
    }
    
    public String getSourceDevice()
    {
        return sourceDevice;
    }
    
    public String getSubRecordId()
    {
        return subRecordId;
    }
    
    public String getTargetDevice()
    {
        return targetDevice;
    }
    
    /**
     * Returns a clone, so a caller that mutates the returned Date cannot change this record;
     * yields null only when no time was ever set.
     */
    public Date getTime()
    {
        return time != null ? (Date) time.clone() : null;
    }
    
    public String getUploadAverageLatency()
    {
        return uploadAverageLatency;
    }
    
    public String getUploadAverageSpeed()
    {
        return uploadAverageSpeed;
    }
    
    public String getUploadBytes()
    {
        return uploadBytes;
    }
    
    public String getUploadLatencyErrCode()
    {
        return uploadLatencyErrCode;
    }
    
    public UploadLatencyProtocal getUploadLatencyProtocol()
    {
        return uploadLatencyProtocol;
    }
    
    public String getUploadLatencyResult()
    {
        return uploadLatencyResult;
    }
    
    public UploadLatencyTool getUploadLatencyTool()
    {
        return uploadLatencyTool;
    }
    
    public String getUploadLossPackets()
    {
        return uploadLossPackets;
    }
    
    public String getUploadPackets()
    {
        return uploadPackets;
    }
    
    public String getUploadPeakSpeed()
    {
        return uploadPeakSpeed;
    }
    
    public String getUploadSpeedTestErrCode()
    {
        return uploadSpeedTestErrCode;
    }
    
    public UploadSpeedTestProtocal getUploadSpeedTestProtocol()
    {
        return uploadSpeedTestProtocol;
    }
    
    public String getUploadSpeedTestResult()
    {
        return uploadSpeedTestResult;
    }
    
    public UploadSpeedTestTool getUploadSpeedTestTool()
    {
        return uploadSpeedTestTool;
    }
    
    public String getUploadSpeedTestUrl()
    {
        return uploadSpeedTestUrl;
    }
    
    public void setAdditionalInfoList(List<SegmentTestAdditionalInfo> additionalInfoList)
    {
        this.additionalInfoList = additionalInfoList;
    }
    
    public void setDownloadAverageLatency(String downloadAverageLatency)
    {
        this.downloadAverageLatency = downloadAverageLatency;
    }
    
    public void setDownloadAverageSpeed(String downloadAverageSpeed)
    {
        this.downloadAverageSpeed = downloadAverageSpeed;
    }
    
    public void setDownloadBytes(String downloadBytes)
    {
        this.downloadBytes = downloadBytes;
    }
    
    public void setDownloadLatencyErrCode(String downloadLatencyErrCode)
    {
        this.downloadLatencyErrCode = downloadLatencyErrCode;
    }
    
    public void setDownloadLatencyProtocol(DownloadLatencyProtocal downloadLatencyProtocol)
    {
        this.downloadLatencyProtocol = downloadLatencyProtocol;
    }
    
    public void setDownloadLatencyResult(String downloadLatencyResult)
    {
        this.downloadLatencyResult = downloadLatencyResult;
    }
    
    public void setDownloadLatencyTool(DownloadLatencyTool downloadLatencyTool)
    {
        this.downloadLatencyTool = downloadLatencyTool;
    }
    
    public void setDownloadLossPackets(String downloadLossPackets)
    {
        this.downloadLossPackets = downloadLossPackets;
    }

    public void setDownloadPackets(String downloadPackets)
    {
        this.downloadPackets = downloadPackets;
    }
    
    public void setDownloadPeakSpeed(String downloadPeakSpeed)
    {
        this.downloadPeakSpeed = downloadPeakSpeed;
    }
    
    public void setDownloadSpeedTestErrCode(String downloadSpeedTestErrCode)
    {
        this.downloadSpeedTestErrCode = downloadSpeedTestErrCode;
    }
    
    public void setDownloadSpeedTestProtocol(DownloadSpeedTestProtocal downloadSpeedTestProtocol)
    {
        this.downloadSpeedTestProtocol = downloadSpeedTestProtocol;
    }
    
    public void setDownloadSpeedTestResult(String downloadSpeedTestResult)
    {
        this.downloadSpeedTestResult = downloadSpeedTestResult;
    }
    
    public void setDownloadSpeedTestTool(DownloadSpeedTestTool downloadSpeedTestTool)
    {
        this.downloadSpeedTestTool = downloadSpeedTestTool;
    }
    
    public void setDownloadSpeedTestUrl(String downloadSpeedTestUrl)
    {
        this.downloadSpeedTestUrl = downloadSpeedTestUrl;
    }
    
    public void setDuration(String duration)
    {
        this.duration = duration;
    }
    
    public void setDownloadLatencySwitch(DownloadLatencySwitch downloadLatencySwitch)
    {
        this.downloadLatencySwitch = downloadLatencySwitch;
    }

    public void setDownloadSpeedTestSwitch(DownloadSpeedTestSwitch downloadSpeedTestSwitch)
    {
        this.downloadSpeedTestSwitch = downloadSpeedTestSwitch;
    }

    public void setUploadLatencySwitch(UploadLatencySwitch uploadLatencySwitch)
    {
        this.uploadLatencySwitch = uploadLatencySwitch;
    }

    public void setUploadSpeedTestSwitch(UploadSpeedTestSwitch uploadSpeedTestSwitch)
    {
        this.uploadSpeedTestSwitch = uploadSpeedTestSwitch;
    }

    public void setRange(SegmentTestSpeedSubRecordRange range)
    {
        this.range = range;
    }
    
    public void setSourceDevice(String sourceDevice)
    {
        this.sourceDevice = sourceDevice;
    }
    
    public void setSubRecordId(String subRecordId)
    {
        this.subRecordId = subRecordId;
    }
    
    public void setTargetDevice(String targetDevice)
    {
        this.targetDevice = targetDevice;
    }
    
    /**
     * A null argument is ignored rather than clearing the field, so a stored time cannot be reset
     * to null here: setTime(d) followed by setTime(null) still leaves a copy of d in place.
     */
    public void setTime(Date time)
    {
        if (time == null)
        {
            return;
        }
        // Cloning detaches the stored value from the caller's Date, so a later change to d by the
        // caller does not alter this record.
        this.time = (Date) time.clone();
    }
    
    public void setUploadAverageLatency(String uploadAverageLatency)
    {
        this.uploadAverageLatency = uploadAverageLatency;
    }
    
    public void setUploadAverageSpeed(String uploadAverageSpeed)
    {
        this.uploadAverageSpeed = uploadAverageSpeed;
    }
    
    public void setUploadBytes(String uploadBytes)
    {
        this.uploadBytes = uploadBytes;
    }
    
    public void setUploadLatencyErrCode(String uploadLatencyErrCode)
    {
        this.uploadLatencyErrCode = uploadLatencyErrCode;
    }
    
    public void setUploadLatencyProtocol(UploadLatencyProtocal uploadLatencyProtocol)
    {
        this.uploadLatencyProtocol = uploadLatencyProtocol;
    }
    
    public void setUploadLatencyResult(String uploadLatencyResult)
    {
        this.uploadLatencyResult = uploadLatencyResult;
    }
    
    public void setUploadLatencyTool(UploadLatencyTool uploadLatencyTool)
    {
        this.uploadLatencyTool = uploadLatencyTool;
    }
    
    public void setUploadLossPackets(String uploadLossPackets)
    {
        this.uploadLossPackets = uploadLossPackets;
    }

    public void setUploadPackets(String uploadPackets)
    {
        this.uploadPackets = uploadPackets;
    }
    
    public void setUploadPeakSpeed(String uploadPeakSpeed)
    {
        this.uploadPeakSpeed = uploadPeakSpeed;
    }
    
    public void setUploadSpeedTestErrCode(String uploadSpeedTestErrCode)
    {
        this.uploadSpeedTestErrCode = uploadSpeedTestErrCode;
    }
    
    public void setUploadSpeedTestProtocol(UploadSpeedTestProtocal uploadSpeedTestProtocol)
    {
        this.uploadSpeedTestProtocol = uploadSpeedTestProtocol;
    }
    
    public void setUploadSpeedTestResult(String uploadSpeedTestResult)
    {
        this.uploadSpeedTestResult = uploadSpeedTestResult;
    }
    
    public void setUploadSpeedTestTool(UploadSpeedTestTool uploadSpeedTestTool)
    {
        this.uploadSpeedTestTool = uploadSpeedTestTool;
    }
    
    public void setUploadSpeedTestUrl(String uploadSpeedTestUrl)
    {
        this.uploadSpeedTestUrl = uploadSpeedTestUrl;
    }
    
    /**
     * Writes the same 26 Strings in the same order the Parcel constructor reads them, then the
     * list; flags is not used. Any newly parcelled field needs a matching write here and read
     * there at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(subRecordId);
        dest.writeString(sourceDevice);
        dest.writeString(targetDevice);
        dest.writeString(duration);
        dest.writeString(downloadBytes);
        dest.writeString(uploadBytes);
        dest.writeString(downloadPackets);
        dest.writeString(uploadPackets);
        dest.writeString(downloadLossPackets);
        dest.writeString(uploadLossPackets);
        dest.writeString(downloadAverageSpeed);
        dest.writeString(uploadAverageSpeed);
        dest.writeString(downloadPeakSpeed);
        dest.writeString(uploadPeakSpeed);
        dest.writeString(downloadAverageLatency);
        dest.writeString(uploadAverageLatency);
        dest.writeString(uploadSpeedTestUrl);
        dest.writeString(downloadSpeedTestUrl);
        dest.writeString(uploadSpeedTestResult);
        dest.writeString(uploadSpeedTestErrCode);
        dest.writeString(downloadSpeedTestResult);
        dest.writeString(downloadSpeedTestErrCode);
        dest.writeString(uploadLatencyResult);
        dest.writeString(uploadLatencyErrCode);
        dest.writeString(downloadLatencyResult);
        dest.writeString(downloadLatencyErrCode);
        // Writes the list size, or a null marker, then each element through its own writeToParcel.
        dest.writeTypedList(additionalInfoList);
    }
}

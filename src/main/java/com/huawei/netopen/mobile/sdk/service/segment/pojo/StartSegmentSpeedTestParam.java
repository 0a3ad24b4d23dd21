/*
 * Collects the options for starting a segment speed test between a sending and a receiving device:
 * test range, upload and download switches, tools and protocols, latency settings, remote address
 * lists, an index and an int duration. The getters carry fastjson JSONField names, so serializing
 * an instance with fastjson yields keys such as SrcMAC, DestMAC and UpLoadRemoteAddr instead of
 * the Java property names. The no-argument constructor turns all four switches to FALSE. All 21
 * fields, switches included, cross a Parcel through one shared read and write order.
 */
package com.huawei.netopen.mobile.sdk.service.segment.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class StartSegmentSpeedTestParam implements Parcelable
{
	
	private String downloadLatency;

	private List<DownLoadRemoteAddr> downloadRemoteAddrList;

	private DownloadLatencyProtocal downloadLatencyProtocol;

	private DownloadLatencySwitch downloadLatencySwitch;

	private DownloadLatencyTool downloadLatencyTestTool;

	private DownLoadSwitch downLoadSwitch;

	private DownLoadProtocol downloadTestProtocol;

	/**
	 * An int, so it is 0 until set, and it is written last in the Parcel with writeInt.
	 */
	private int duration;
	
	private String index;
	
	private String recvDevMac;

	private String sendDevMac;

	private TestRange testRange;

	private String upLoadLatency;
	
	private List<UpLoadRemoteAddr> uploadRemoteAddrList;
	
	private DownLoadTool downloadTestTool;
	
	private UploadLatencyProtocal uploadLatencyProtocol;

	private UploadLatencySwitch uploadLatencySwitch;

	private UploadLatencyTool uploadLatencyTestTool;

	private UpLoadTool uploadTestTool;

	private UpLoadSwitch upLoadSwitch;

	private UpLoadProtocol uploadTestProtocol;
	
	public static final Creator<StartSegmentSpeedTestParam> CREATOR = new Creator<StartSegmentSpeedTestParam>()
	{
		@Override
		public StartSegmentSpeedTestParam createFromParcel(Parcel source)
		{
			return new StartSegmentSpeedTestParam(source);
		}
		
		@Override
		public StartSegmentSpeedTestParam[] newArray(int size)
		{
			return new StartSegmentSpeedTestParam[size];
		}
	};
	
	/**
	 * Starts with the upload, download, upload-latency and download-latency switches all FALSE, so
	 * each test stays off until its switch is set; other object fields stay null and duration
	 * stays 0.
	 */
	public StartSegmentSpeedTestParam()
	{
		this.upLoadSwitch = UpLoadSwitch.FALSE;
		this.downLoadSwitch = DownLoadSwitch.FALSE;
		this.uploadLatencySwitch = UploadLatencySwitch.FALSE;
		this.downloadLatencySwitch = DownloadLatencySwitch.FALSE;
		
	}
	
	/**
	 * Reads the 21 values in the same order writeToParcel wrote them. This constructor does not
	 * run the no-argument one, so the switches take whatever was written, null included, rather
	 * than the FALSE defaults.
	 */
	protected StartSegmentSpeedTestParam(Parcel in)
	{
		this.index = in.readString();
		// readValue restores the object writeValue stored, using the given class loader to resolve
		// its type; the cast throws at runtime if a value of another type sits at this position.
		this.testRange = (TestRange) in.readValue(TestRange.class.getClassLoader());
		this.sendDevMac = in.readString();
		this.recvDevMac = in.readString();
		this.upLoadSwitch = (UpLoadSwitch) in.readValue(UpLoadSwitch.class.getClassLoader());
		this.uploadTestTool = (UpLoadTool) in.readValue(UpLoadTool.class.getClassLoader());
		this.uploadTestProtocol = (UpLoadProtocol) in.readValue(UpLoadProtocol.class.getClassLoader());
		this.downLoadSwitch = (DownLoadSwitch) in.readValue(DownLoadSwitch.class.getClassLoader());
		this.downloadTestTool = (DownLoadTool) in.readValue(DownLoadTool.class.getClassLoader());
		this.downloadTestProtocol = (DownLoadProtocol) in.readValue(DownLoadProtocol.class.getClassLoader());
		this.uploadLatencySwitch = (UploadLatencySwitch) in.readValue(UploadLatencySwitch.class.getClassLoader());
		this.uploadLatencyTestTool = (UploadLatencyTool) in.readValue(UploadLatencyTool.class.getClassLoader());

		this.uploadLatencyProtocol = (UploadLatencyProtocal) in.readValue(UploadLatencyProtocal.class.getClassLoader());
		this.upLoadLatency = in.readString();
		this.downloadLatencySwitch = (DownloadLatencySwitch) in.readValue(DownloadLatencySwitch.class.getClassLoader());
		this.downloadLatencyTestTool = (DownloadLatencyTool) in.readValue(DownloadLatencyTool.class.getClassLoader());
		this.downloadLatencyProtocol = (DownloadLatencyProtocal) in.readValue(DownloadLatencyProtocal.class.getClassLoader());

        this.downloadLatency = in.readString();
		// readArrayList fills a new list with the elements writeList wrote; a list written as null
		// comes back null.
		this.uploadRemoteAddrList = in.readArrayList(UpLoadRemoteAddr.class.getClassLoader());
		this.downloadRemoteAddrList = in.readArrayList(DownLoadRemoteAddr.class.getClassLoader());
		// Read last because writeToParcel writes duration last with writeInt.
		this.duration = in.readInt();
	
		
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	/**
	 * Each JSONField name fixes the key fastjson uses for this getter's value when the object is
	 * serialized.
	 */
	@JSONField(name = "DownLoadSwitch")
	public DownLoadSwitch getDownLoadSwitch()
	{
		return downLoadSwitch;
	}
	
	@JSONField(name = "DownLoadLatency")
	public String getDownloadLatency()
	{
		return downloadLatency;
	}
	
	@JSONField(name = "DownLoadLatencyProtocol")
	public DownloadLatencyProtocal getDownloadLatencyProtocol()
	{
		return downloadLatencyProtocol;
	}
	
	@JSONField(name = "DownLoadLatencySwitch")
	public DownloadLatencySwitch getDownloadLatencySwitch()
	{
		return downloadLatencySwitch;
	}
	
	@JSONField(name = "DownLoadLatencyTool")
	public DownloadLatencyTool getDownloadLatencyTestTool()
	{
		return downloadLatencyTestTool;
	}
	
	@JSONField(name = "DownLoadRemoteAddr")
	public List<DownLoadRemoteAddr> getDownloadRemoteAddrList()
	{
		return downloadRemoteAddrList;
	}
	
	@JSONField(name = "DownLoadProtocol")
	public DownLoadProtocol getDownloadTestProtocol()
	{
		return downloadTestProtocol;
	}
	
	@JSONField(name = "DownLoadTool")
	public DownLoadTool getDownloadTestTool()
	{
		return downloadTestTool;
	}
	
	@JSONField(name = "Duration")
	public int getDuration()
	{
		return duration;
	}
	
	@JSONField(name = "Index")
	public String getIndex()
	{
		return index;
	}
	
	/**
	 * recvDevMac goes out under DestMAC and sendDevMac under SrcMAC, so these JSON keys differ
	 * from the Java names.
	 */
	@JSONField(name = "DestMAC")
	public String getRecvDevMac()
	{
		return recvDevMac;
	}
	
	/**
	 * The getter and setter spell MAC in capitals while the field uses Mac; the serialized key
	 * comes from the annotation.
	 */
	@JSONField(name = "SrcMAC")
	public String getSendDevMAC()
	{
		return sendDevMac;
	}
	
	@JSONField(name = "TestRange")
	public TestRange getTestRange()
	{
		return testRange;
	}
	
	@JSONField(name = "UpLoadLatency")
	public String getUpLoadLatency()
	{
		return upLoadLatency;
	}
	
	@JSONField(name = "UpLoadSwitch")
	public UpLoadSwitch getUpLoadSwitch()
	{
		return upLoadSwitch;
	}
	
	@JSONField(name = "UpLoadLatencyProtocol")
	public UploadLatencyProtocal getUploadLatencyProtocol()
	{
		return uploadLatencyProtocol;
	}
	
	@JSONField(name = "UpLoadLatencySwitch")
	public UploadLatencySwitch getUploadLatencySwitch()
	{
		return uploadLatencySwitch;
	}
	
	@JSONField(name = "UpLoadLatencyTool")
	public UploadLatencyTool getUploadLatencyTestTool()
	{
		return uploadLatencyTestTool;
	}

	/**
	 * Each element serializes through UpLoadRemoteAddr's own JSONField names, giving RemoteAddr,
	 * RemotePort and RemoteAddrType objects under this key.
	 */
	@JSONField(name = "UpLoadRemoteAddr")
	public List<UpLoadRemoteAddr> getUploadRemoteAddrList() 
	{
		return uploadRemoteAddrList;
	}

	@JSONField(name = "UpLoadProtocol")
	public UpLoadProtocol getUploadTestProtocol()
	{
		return uploadTestProtocol;
	}
	
	@JSONField(name = "UpLoadTool")
	public UpLoadTool getUploadTestTool()
	{
		return uploadTestTool;
	}
	
	public void setDownLoadSwitch(DownLoadSwitch downLoadSwitch)
	{
		this.downLoadSwitch = downLoadSwitch;
	}
	
	public void setDownloadLatency(String downloadLatency)
	{
		this.downloadLatency = downloadLatency;
	}
	
	public void setDownloadLatencyProtocol(DownloadLatencyProtocal downloadLatencyProtocol)
	{
		this.downloadLatencyProtocol = downloadLatencyProtocol;
	}
	
	public void setDownloadLatencySwitch(DownloadLatencySwitch downloadLatencySwitch)
	{
		this.downloadLatencySwitch = downloadLatencySwitch;
	}
	
	public void setDownloadLatencyTestTool(DownloadLatencyTool downloadLatencyTestTool)
	{
		this.downloadLatencyTestTool = downloadLatencyTestTool;
	}
	
	public void setDownloadRemoteAddrList(List<DownLoadRemoteAddr> downloadRemoteAddrList)
	{
		this.downloadRemoteAddrList = downloadRemoteAddrList;
	}
	
	public void setDownloadTestProtocol(DownLoadProtocol downloadTestProtocol)
	{
		this.downloadTestProtocol = downloadTestProtocol;
	}
	
	public void setDownloadTestTool(DownLoadTool downloadTestTool)
	{
		this.downloadTestTool = downloadTestTool;
	}
	
	public void setDuration(int duration)
	{
		this.duration = duration;
	}
	
	public void setIndex(String index)
	{
		this.index = index;
	}
	
	public void setRecvDevMac(String recvDevMac)
	{
		this.recvDevMac = recvDevMac;
	}
	
	public void setSendDevMAC(String sendDevMac)
	{
		this.sendDevMac = sendDevMac;
	}
	
	public void setTestRange(TestRange testRange)
	{
		this.testRange = testRange;
	}
	
	public void setUpLoadLatency(String upLoadLatency)
	{
		this.upLoadLatency = upLoadLatency;
	}
	
	public void setUpLoadSwitch(UpLoadSwitch upLoadSwitch)
	{
		this.upLoadSwitch = upLoadSwitch;
	}

	public void setUploadLatencyProtocol(UploadLatencyProtocal uploadLatencyProtocol)
	{
		this.uploadLatencyProtocol = uploadLatencyProtocol;
	}
	
	public void setUploadLatencySwitch(UploadLatencySwitch uploadLatencySwitch)
	{
		this.uploadLatencySwitch = uploadLatencySwitch;
	}
	
	public void setUploadLatencyTestTool(UploadLatencyTool uploadLatencyTestTool)
	{
		this.uploadLatencyTestTool = uploadLatencyTestTool;
	}
	
	public void setUploadRemoteAddrList(List<UpLoadRemoteAddr> uploadRemoteAddrList)
	{
		this.uploadRemoteAddrList = uploadRemoteAddrList;
	}
	
	public void setUploadTestProtocol(UpLoadProtocol uploadTestProtocol)
	{
		this.uploadTestProtocol = uploadTestProtocol;
	}
	
	public void setUploadTestTool(UpLoadTool uploadTestTool)
	{
		this.uploadTestTool = uploadTestTool;
	}
	
	/**
	 * Writes every field in the order the Parcel constructor reads it back; writeValue tags each
	 * object with its kind so readValue can rebuild it, and it accepts null. flags is not used.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(index);
		dest.writeValue(testRange);
		dest.writeString(sendDevMac);
		dest.writeString(recvDevMac);

        dest.writeValue(upLoadSwitch);
        dest.writeValue(uploadTestTool);
        dest.writeValue(uploadTestProtocol);
        dest.writeValue(downLoadSwitch);
		dest.writeValue(downloadTestTool);
		dest.writeValue(downloadTestProtocol);
		dest.writeValue(uploadLatencySwitch);
		dest.writeValue(uploadLatencyTestTool);

		dest.writeValue(uploadLatencyProtocol);
		dest.writeString(upLoadLatency);
		dest.writeValue(downloadLatencySwitch);
		dest.writeValue(downloadLatencyTestTool);
		dest.writeValue(downloadLatencyProtocol);
		dest.writeString(downloadLatency);
		
		// writeList writes the size and then each element through writeValue, or a null marker
		// when the list is null.
		dest.writeList(uploadRemoteAddrList);
		dest.writeList(downloadRemoteAddrList);

        dest.writeInt(duration);
	}

}

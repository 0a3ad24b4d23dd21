/*
 * Carries the answer to a start request, a result string and a task ID, and can be built empty,
 * from a JSON reply or from a Parcel.
 */
package com.huawei.netopen.mobile.sdk.service.segment.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class StartSegmentSpeedTestResult implements Parcelable
{
	private String result;
	private String taskID;
	
	public static final Creator<StartSegmentSpeedTestResult> CREATOR = new Creator<StartSegmentSpeedTestResult>()
	{
		
		@Override
		public StartSegmentSpeedTestResult createFromParcel(Parcel source)
		{
			return new StartSegmentSpeedTestResult(source);
		}
		
		@Override
		public StartSegmentSpeedTestResult[] newArray(int size)
		{
			return new StartSegmentSpeedTestResult[size];
		}
	};

	public StartSegmentSpeedTestResult(){
		
	}
	
	protected StartSegmentSpeedTestResult(Parcel in)
	{
		this.result = in.readString();
		this.taskID = in.readString();
	}
	
	/**
	 * Missing Result or TaskID keys become empty strings through optString, not null.
	 */
	public StartSegmentSpeedTestResult(JSONObject jsonObject){
		this.result = jsonObject.optString("Result");
		this.taskID = jsonObject.optString("TaskID");
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	public  String getResult(){
		return result;
	}
	
	public  String getTaskID(){
		return taskID;
	}

	
	public  void setResult(String result){
		this.result = result;
	}
	
	public  void setTaskID(String taskID){
		this.taskID = taskID;
	}
	
	/**
	 * Writes result and then taskID, the order the Parcel constructor reads them back in.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(result);
		dest.writeString(taskID);
		
	}
}

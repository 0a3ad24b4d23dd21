/*
 * Holds a task ID and an index list for stopping a segment speed test, and passes both through a
 * Parcel in the order taskId then indexList.
 */
package com.huawei.netopen.mobile.sdk.service.segment.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class StopSegmentSpeedTestParam implements Parcelable
{
	private String taskId;

	/**
	 * A single String, not a collection; nothing in this class splits or checks it.
	 */
	private String indexList;

	public static final Creator<StopSegmentSpeedTestParam> CREATOR = new Creator<StopSegmentSpeedTestParam>()
	{

		@Override
		public StopSegmentSpeedTestParam createFromParcel(Parcel source)
		{
			return new StopSegmentSpeedTestParam(source);
		}

		@Override
		public StopSegmentSpeedTestParam[] newArray(int size)
		{
			return new StopSegmentSpeedTestParam[size];
		}
	};

	public StopSegmentSpeedTestParam()
	{

	}

	/**
	 * Must read taskId before indexList to mirror writeToParcel; a field written as null comes
	 * back null.
	 */
	protected StopSegmentSpeedTestParam(Parcel in)
	{
		this.taskId = in.readString();
		this.indexList = in.readString();

	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public String getIndexList()
	{
		return indexList;
	}

	public String getTaskId()
	{
		return taskId;
	}

	public void setIndexList(String indexList)
	{
		this.indexList = indexList;
	}

	public void setTaskId(String taskId)
	{
		this.taskId = taskId;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(taskId);
		dest.writeString(indexList);
	}
}

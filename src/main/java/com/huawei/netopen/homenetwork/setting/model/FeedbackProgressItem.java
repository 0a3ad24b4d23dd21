package com.huawei.netopen.homenetwork.setting.model;

/**
 * One step of a feedback ticket's progress: the step's text and the formatted time it happened at
 * (empty for a step that has not happened yet).
 */
public class FeedbackProgressItem {
	private final String progress;

	private final String dateTime;

	public FeedbackProgressItem(String progress, String dateTime) {
		this.progress = progress;
		this.dateTime = dateTime;
	}

	public String getProgress() {
		return progress;
	}

	public String getDateTime() {
		return dateTime;
	}
}

package com.huawei.netopen.homenetwork.setting.model;

import com.huawei.netopen.mobile.sdk.service.user.pojo.UserFeedbackCategory;

/**
 * Pairs a feedback category with its label resource and a selection flag. All three can be changed
 * through setters, so one instance can be reused as the selection moves.
 */
public class FeedbackCategoryItem {
	private int labelRes;

	private boolean selected;

	private UserFeedbackCategory category;

	public FeedbackCategoryItem(int labelRes, boolean selected, UserFeedbackCategory category) {
		this.labelRes = labelRes;
		this.selected = selected;
		this.category = category;
	}

	public UserFeedbackCategory getCategory() {
		return category;
	}

	public void setLabelRes(int labelRes) {
		this.labelRes = labelRes;
	}

	public void setCategory(UserFeedbackCategory category) {
		this.category = category;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getLabelRes() {
		return labelRes;
	}

	public boolean isSelected() {
		return selected;
	}
}

package com.huawei.netopen.homenetwork.setting.model;

import com.huawei.netopen.mobile.sdk.service.user.pojo.UserFeedbackCategory;

/**
 * Pairs a feedback category with its list position and a selection flag. All three can be changed
 * through setters, so one instance can be reused as the selection moves.
 */
public class FeedbackCategoryItem {
	private int position;

	private boolean selected;

	private UserFeedbackCategory category;

	public FeedbackCategoryItem(int position, boolean selected, UserFeedbackCategory category) {
		this.position = position;
		this.selected = selected;
		this.category = category;
	}

	public UserFeedbackCategory getCategory() {
		return category;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setCategory(UserFeedbackCategory category) {
		this.category = category;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getPosition() {
		return position;
	}

	public boolean isSelected() {
		return selected;
	}
}

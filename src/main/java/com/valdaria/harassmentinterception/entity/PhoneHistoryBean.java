/*
 * Mutable call log entry filled through setters; PhoneHistoryAdapter sets choose whenever the box
 * on its row is ticked or cleared.
 */
package com.valdaria.harassmentinterception.entity;

/**
 * 通话记录中的一条
 */
public class PhoneHistoryBean {
	/** 号码 */
	private String phone;
	/** 通话时间，毫秒数的文本 */
	private String date;
	/** 是否选中 */
	private boolean choose;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}
}

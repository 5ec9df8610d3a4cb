/*
 * Holds one blocked call record, fixed at construction; PhoneAdapter only reads it.
 */
package com.valdaria.harassmentinterception.entity;

/**
 * 电话拦截记录
 */
public class Phone {
	/** 拦截时间（毫秒） */
	private Long time;
	/** 号码 */
	private String number;
	/** 归属地 */
	private String place;

	public Phone(Long time, String number, String place) {
		this.time = time;
		this.number = number;
		this.place = place;
	}

	public Long getTime() {
		return time;
	}

	public String getNumber() {
		return number;
	}

	public String getPlace() {
		return place;
	}
}

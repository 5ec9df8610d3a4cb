/*
 * Holds one blocked SMS, fixed at construction; it has no setters, so SmsAdapter only reads it.
 */
package com.valdaria.harassmentinterception.entity;

/**
 * 短信拦截记录
 */
public class MySMS {
	/** 拦截时间（毫秒） */
	private Long time;
	/** 号码 */
	private String number;
	/** 归属地 */
	private String place;
	/** 短信内容 */
	private String content;

	public MySMS(Long time, String number, String place, String content) {
		this.time = time;
		this.number = number;
		this.place = place;
		this.content = content;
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

	public String getContent() {
		return content;
	}
}

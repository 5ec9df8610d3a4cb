/*
 * Mutable record of one message: id, sender address, body and date. The date is kept as a String,
 * so no parsing or format check happens here.
 */
package com.valdaria.harassmentinterception.entity;

/**
 * 短信拦截
 * 
 */
public class CutSms {
	private int id;
	/** 地址 */
	private String address;
	/** 内容 */
	private String body;
	/** 时间 */
	private String date;

	public String getAddress() {
		return address;
	}

	public String getBody() {
		return body;
	}

	public String getDate() {
		return date;
	}

	public int getId() {
		return id;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setId(int id) {
		this.id = id;
	}
}

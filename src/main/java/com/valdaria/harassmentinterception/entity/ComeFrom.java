/*
 * Mutable holder pairing a number with its city and area code plus an integer id; fields stay null
 * or zero until their setters run.
 */
package com.valdaria.harassmentinterception.entity;

public class ComeFrom {
	private int id;
	private String city;
	private String number;
	private String areaCode;

	public String getAreaCode() {
		return areaCode;
	}

	public String getCity() {
		return city;
	}

	public int getId() {
		return id;
	}

	public String getNumber() {
		return number;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}

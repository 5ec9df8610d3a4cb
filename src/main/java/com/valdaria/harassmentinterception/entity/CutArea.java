/*
 * Mutable record of an integer id and a city name, with a getter and setter for each.
 */
package com.valdaria.harassmentinterception.entity;

/**
 * 区域
 * 
 */
public class CutArea {
	/** ID */
	private int id;
	/** 地区 */
	private String city;

	public String getCity() {
		return city;
	}

	public int getId() {
		return id;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setId(int id) {
		this.id = id;
	}
}

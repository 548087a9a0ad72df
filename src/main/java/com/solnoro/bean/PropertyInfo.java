/*
 * Holds one landmark as plain mutable fields with one getter and setter each; nothing here checks,
 * trims or derives a value. The tests in this document show Utility.parseXML filling these fields
 * from row elements and Dao storing every field trimmed and reading it back.
 */
package com.solnoro.bean;

import com.google.android.gms.maps.model.LatLng;

/**
 * One landmark row of providence.xml, also stored as a bookmark by Dao.
 */
public class PropertyInfo {

	private String number;
	private String name;
	private String author;
	/**
	 * Several names share this one string. In the tests, parseXML splits it at "; ": "Bo Lin; ann
	 * Ray" gives two names, while a leading ";" with no space stays part of the name. function is
	 * split the same way, and commas do not split it.
	 */
	private String architect;
	private String address;
	/**
	 * Parsed from "latitude,longitude" text, as "41.5,-71.25" in the tests.
	 */
	private LatLng geolocation;
	private String function;
	private String dateBuilt;
	/**
	 * Dao returns a literal backslash-n unchanged, as "One.\\nTwo." in DaoTest.
	 */
	private String text;
	/**
	 * Several files in one comma-separated string, as "a.jpg, b.jpg"; captions is written the same
	 * way.
	 */
	private String pictures;
	private String captions;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getArchitect() {
		return architect;
	}

	public void setArchitect(String architect) {
		this.architect = architect;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public LatLng getGeolocation() {
		return geolocation;
	}

	public void setGeolocation(LatLng geolocation) {
		this.geolocation = geolocation;
	}

	public String getFunction() {
		return function;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	public String getDateBuilt() {
		return dateBuilt;
	}

	public void setDateBuilt(String dateBuilt) {
		this.dateBuilt = dateBuilt;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getPictures() {
		return pictures;
	}

	public void setPictures(String pictures) {
		this.pictures = pictures;
	}

	public String getCaptions() {
		return captions;
	}

	public void setCaptions(String captions) {
		this.captions = captions;
	}

}

package com.solnoro.bean;

/**
 * One architect or function of the filter lists, with the number of its landmarks and whether it
 * is selected.
 */
public class ArchitectInfo {

	private String name;
	private int count;
	private boolean check;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

}

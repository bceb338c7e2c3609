/*
 * Carries one category: its id, a name, an int count, a select flag and a list of SizeResult
 * entries, each with a getter and a setter.
 */
package com.jalsalia.sdk.middleware.model;

import java.util.ArrayList;

/**
 * The cat response, its fields named as the server's JSON keys.
 */
public class CatResult extends BaseResult {
	private String cat_id;
	private int cnt;
	/**
	 * select has a setter, so callers can toggle it in place on the same object, and it stays
	 * false until something sets it.
	 */
	private boolean select;
	private String name;
	private ArrayList<SizeResult> sizes;

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<SizeResult> getSizes() {
		return sizes;
	}

	public void setSizes(ArrayList<SizeResult> sizes) {
		this.sizes = sizes;
	}
}

package com.prisavia.jalsalia.api.model.product;

import java.util.ArrayList;

/**
 * One colour (sale pattern) of a product: its sn, name, minimum purchase count, preview images
 * and the sizes with their stock.
 */
public class DetailPatternModel {

	private String sn;
	private String color;
	private String min;
	private ArrayList<String> preview_image;
	private ArrayList<DetailSizeModel> size_stocks;

	public String getSn() {
		return sn;
	}

	public String getColor() {
		return color;
	}

	public String getMin() {
		return min;
	}

	public ArrayList<String> getPreview_image() {
		return preview_image;
	}

	public void setPreview_image(ArrayList<String> preview_image) {
		this.preview_image = preview_image;
	}

	public ArrayList<DetailSizeModel> getSize_stocks() {
		return size_stocks;
	}
}

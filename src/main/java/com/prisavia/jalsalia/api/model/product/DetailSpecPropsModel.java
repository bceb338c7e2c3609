package com.prisavia.jalsalia.api.model.product;

import java.util.ArrayList;

/**
 * One specification attribute and its options, which getInfos joins into one row.
 */
public class DetailSpecPropsModel {

	private String attribute_name;
	private ArrayList<DetailSpecPropsValueModel> values;

	public String getAttribute_name() {
		return attribute_name;
	}

	public ArrayList<DetailSpecPropsValueModel> getValues() {
		return values;
	}
}

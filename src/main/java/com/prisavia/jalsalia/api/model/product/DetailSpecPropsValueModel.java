package com.prisavia.jalsalia.api.model.product;

/**
 * One option of a specification attribute.
 */
public class DetailSpecPropsValueModel {

	private String option_name;

	public String getOption_name() {
		return option_name;
	}
}

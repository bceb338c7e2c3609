package com.prisavia.jalsalia.api.model.productlist;

import java.util.List;

/**
 * A first-level category with its third-level categories.
 */
public class FirstThirdCategoryModel {

	private String firstCategoryName;
	private List<ThirdCategoryNameBean> thirdCategoryName;

	public String getFirstCategoryName() {
		return firstCategoryName;
	}

	public List<ThirdCategoryNameBean> getThirdCategoryName() {
		return thirdCategoryName;
	}

	/**
	 * One tab under the first-level category; level "1" stands for the first-level category itself.
	 */
	public static class ThirdCategoryNameBean {
		private String level;
		private String name;

		public String getLevel() {
			return level;
		}

		public String getName() {
			return name;
		}
	}
}

/*
 * Holds the fields that the file cache stores under a key as JSON through Gson and reads back into
 * a new instance the same way.
 */
package com.jalsalia.vshhc.sale.virtualSaleCp;

public class CacheModel {
	public String	liebiaomingcheng	= "";
	public String	sizeId;
	public String	productId;
	public int		gType;
	public int		cType;
	public String	categoryOneName		= "";
	public String	categoryThreeName	= "";

	public static final int G_NORMAL_TYPE = 0;
	public static final int G_CATEGORY_TYPE = 1;

	public static final int C_FILTER_TYPE = 1;
	public static final int C_ADVERT_TYPE = 2;

	@Override
	public String toString() {
		return "CacheModel{" +
				"sizeId='" + sizeId + '\'' +
				", productId='" + productId + '\'' +
				", gType=" + gType +
				", cType=" + cType +
				", categoryOneName='" + categoryOneName + '\'' +
				", categoryThreeName='" + categoryThreeName + '\'' +
				'}';
	}
}

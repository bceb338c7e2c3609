/*
 * Holds string constants: a "bannerid_" prefix and three target tags.
 */
package com.prisavia.jalsalia.advert;

public class ConfigNotifg {
		public static final String BANNERID = "bannerid_";
	/** tagert_1*/
	public static final String BANNERID_1="tagert_1";
	public static final String BANNERID_2="tagert_2";
	public static final String BANNERID_3="tagert_3";
}

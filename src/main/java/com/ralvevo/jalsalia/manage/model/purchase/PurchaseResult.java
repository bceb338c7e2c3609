package com.ralvevo.jalsalia.manage.model.purchase;

import com.prisavia.jalsalia.model.SimpleTable;

import java.io.Serializable;

/**
 * Public fields also have accessors; getSell_num does not simply return the stored field.
 */
public class PurchaseResult extends SimpleTable implements Serializable {
	
	//对应服务端首页接口
	public String product_id;
	public String market_price;
	public String jalsalia_price;
	public String air_forbit;
	public String agio;
	public String brand_id;
	public String sell_time_from;
	public String sell_time_to;
	public String single_cover_image;
	public String mobile_merchandise_image;
	public String product_name;
	public String sell_num;//售卖数量
	public String sale_out;//剩余的售卖数量
	public String small_image;
	public String seo_keyword;
	public String sequence_top;
	public String title_small;
	public String getSale_out() {
		return sale_out;
	}
	public void setSale_out(String sale_out) {
		this.sale_out = sale_out;
	}
	/**
	 * @return the title_small
	 */
	public String getTitle_small() {
		return title_small;
	}
	/**
	 * @param title_small the title_small to set
	 */
	public void setTitle_small(String title_small) {
		this.title_small = title_small;
	}
	/**
	 * 0 means no multiplier has been picked yet; once set, later calls on this object reuse it.
	 */
	private int randomNum = 0;

	/**
	 * Returns 7 * sell_num + r * jalsalia_price, where r is 1 or 2 and fixed per object; for
	 * example, sell_num 10, price 99 and r 1 give 169.
	 */
	public  String  getSell_num() {
		int jalsalia_price_num = 0;
		try{
			jalsalia_price_num = Integer.parseInt(sell_num);
			if(randomNum==0){
				// 1 + random in [0, 2) is truncated to int, so the result is only ever 1 or 2.
				randomNum = (int)(1+Math.random()*(3-1));
			}
			jalsalia_price_num = 7*jalsalia_price_num + randomNum* Integer.parseInt(jalsalia_price);
			
		}catch(Exception e){
		}
		// If only jalsalia_price fails to parse, the parsed sell_num is returned unchanged; if
		// sell_num fails to parse or the total is 0, the raw string is returned, which may be
		// null.
		if (jalsalia_price_num != 0) {
			return jalsalia_price_num+"";
		}
		
		return sell_num;
	}
	public void setSell_num(String sell_num) {
		this.sell_num = sell_num;
	}
	public String getSingle_cover_image() {
		return single_cover_image;
	}
	public void setSingle_cover_image(String single_cover_image) {
		this.single_cover_image = single_cover_image;
	}
	public String getMobile_merchandise_image() {
		return mobile_merchandise_image;
	}
	public void setMobile_merchandise_image(String mobile_merchandise_image) {
		this.mobile_merchandise_image = mobile_merchandise_image;
	}
	public String getAir_forbit() {
		return air_forbit;
	}
	public void setAir_forbit(String air_forbit) {
		this.air_forbit = air_forbit;
	}
	public void setSeo_keyword(String seo_keyword) {
		this.seo_keyword = seo_keyword;
	}
	public String getSeo_keyword() {
		return seo_keyword;
	}
	/**
	 * @return the sequence_top
	 */
	public String getSequence_top() {
		return sequence_top;
	}
	/**
	 * @param sequence_top the sequence_top to set
	 */
	public void setSequence_top(String sequence_top) {
		this.sequence_top = sequence_top;
	}
	
	
	

	
}

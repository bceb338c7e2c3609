/*
 * Holds one product's detail data as fields with getters and setters, and derives two views from
 * that data. getInfos turns the brand, title, spec attributes, supplier properties, place of
 * origin and item_detail text into a new ordered list of label/value DetailInfoModel rows, leaving
 * out every empty value. getSale_props fills a missing preview image list on each sale pattern
 * from small_image and then returns the list. Both derived getters change this object's state
 * (infos, and the sale_props elements), so what they return depends on the fields set before the
 * call.
 */
package com.prisavia.jalsalia.api.model.product;

import android.text.TextUtils;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.ArrayList;

public class ProductDetailResult {

	/**
	 * Full-width comma that joins spec option names in getInfos; the same string is searched to
	 * remove the trailing comma, so both uses must stay equal.
	 */
	private static final String COMMA = "，";
	/**
	 * Row labels used by getInfos: accessories, place of origin, product number, product effect
	 * and after-sales.
	 */
	private static final String Accessory = "配件";
	private static final String OUTPUT = "产地";
	private static final String SN = "商品编号";
	private static final String EFFECT = "产品功效";
	private static final String SALEOVER = "售后";

	private String product_id;
	private String brand_id;
	private String brand_store_name;
	private String brand_store_sn;
	
	private String title;
	private String jalsalia_price;
	private String market_price;
	private String agio;
	private String uv_count;
	private String sale_num;
	private String sell_time_from;
	private String sell_time_to;
	private boolean is_sold_out;
	private boolean is_horizontal;
	private boolean is_show_size_table;
	private String size_table_id;
	private String size_table_html;
	private String vendor_product_id;
	private String small_image;
	private String merchandise_sn;
	private String channel_feature;// 产品功效
	private String area_output;
	private boolean is_supplier;
	private boolean is_protected;
	private boolean is_haitao;
	private String haitao_arrive_date;
	private ArrayList<SuperScriptModel> superscripts;
	private DetailItemDetailModel item_detail;
	/**
	 * These fields are public and also have getters and setters below; both paths read and write
	 * the same field.
	 */
	public String min_jalsalia_price;
	public String max_jalsalia_price;
	public String min_market_price;
	public String max_market_price;
	public String price_agio;
	public boolean price_switch;
	public String max_point;
	// 商品状态
	public boolean has_onSale_product;
	/**
	 * Supplier name/value rows; getInfos copies an entry into its output only when both the name
	 * and the value are non-empty.
	 */
	private ArrayList<DetailSupplierExpandInfoModel> item_detail_modules;
	private ArrayList<DetailSurpplierCustomInfoModel> item_properties;
	private ArrayList<DetailPMSModel> pms_activity_tips;

	/**
	 * Sale patterns; getSale_props fills in a missing or empty preview image list on each element
	 * from small_image.
	 */
	private ArrayList<DetailPatternModel> sale_props;
	private ArrayList<DetailSpecPropsModel> attr_spec_props;
	private ArrayList<String> detail_images;

	/**
	 * Rebuilt on every getInfos call; between calls it only holds the last list that was built.
	 */
	private ArrayList<DetailInfoModel> infos;

	public ProductDetailResult() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	/**
	 * Builds rows in a fixed order: brand name, product name, one row per spec attribute, supplier
	 * properties, supplier modules, place of origin, then the four item_detail rows. Each call
	 * assigns a new list to infos, so lists returned earlier are not updated. A row whose value is
	 * null or empty (TextUtils.isEmpty) is left out instead of being shown blank.
	 */
	public ArrayList<DetailInfoModel> getInfos() {

		infos = new ArrayList<DetailInfoModel>();
		if (!TextUtils.isEmpty(brand_store_name)) {
			DetailInfoModel bean = new DetailInfoModel();
			// "品牌名称" is the brand-name label and "商品名称" below is the product-name label; type gets
			// the label and name gets the shown value.
			bean.setType("品牌名称");
			bean.setName(brand_store_name);
			infos.add(bean);
		}
		if (!TextUtils.isEmpty(title)) {
			DetailInfoModel bean = new DetailInfoModel();
			bean.setType("商品名称");
			bean.setName(title);
			infos.add(bean);
		}
		// One row per spec attribute, holding its option names joined by COMMA. Null specs are
		// skipped, but each non-null spec needs a non-null values list with non-null entries,
		// because both are used without checks.
		if (attr_spec_props != null && attr_spec_props.size() > 0) {
			for (DetailSpecPropsModel spec : attr_spec_props) {
				if (spec != null) {
					StringBuilder sb = new StringBuilder();
					for (DetailSpecPropsValueModel value : spec.getValues()) {
						if (!TextUtils.isEmpty(value.getOption_name())) {
							sb.append(value.getOption_name())
									.append(COMMA);
						}
					}
					// A spec is dropped when its attribute name is empty or none of its options
					// had a name. The sb.length() check keeps lastIndexOf from returning -1, which
					// deleteCharAt would reject. Example: options Red, empty, Blue build
					// "Red，Blue，", and removing the last comma leaves "Red，Blue".
					if (!TextUtils.isEmpty(spec.getAttribute_name())
							&& sb.length() != 0) {
						sb.deleteCharAt(sb.lastIndexOf(COMMA));
						DetailInfoModel bean = new DetailInfoModel();
						bean.setType(spec.getAttribute_name());
						bean.setName(sb.toString());
						infos.add(bean);
					}
				}
			}
		}
		// Elements here must be non-null, because getName is called on each one; a row is added
		// only when both name and value are non-empty, and the name becomes the label.
		if (item_properties != null && item_properties.size() > 0) {
			for (DetailSurpplierCustomInfoModel detail : item_properties) {
				if (!TextUtils.isEmpty(detail.getName())
						&& !TextUtils.isEmpty(detail.getValue())) {
					DetailInfoModel bean = new DetailInfoModel();
					bean.setType(detail.getName());
					bean.setName(detail.getValue());
					infos.add(bean);
				}
			}
		}
		// Applies the same rule as item_properties to the supplier expand modules and appends
		// their rows after those.
		if (item_detail_modules != null && item_detail_modules.size() > 0) {
			for (DetailSupplierExpandInfoModel detail : item_detail_modules) {
				if (!TextUtils.isEmpty(detail.getName())
						&& !TextUtils.isEmpty(detail.getValue())) {
					DetailInfoModel bean = new DetailInfoModel();
					bean.setType(detail.getName());
					bean.setName(detail.getValue());
					infos.add(bean);
				}
			}
		}
		if (!TextUtils.isEmpty(area_output)) {
			DetailInfoModel bean = new DetailInfoModel();
			bean.setType(OUTPUT);
			bean.setName(area_output);
			infos.add(bean);
		}
		// merchandise_sn and channel_feature are fields of this class, yet their rows sit inside
		// this check, so when item_detail is null none of these four rows appear even if those
		// fields are set.
		if (item_detail != null) {
			if (!TextUtils.isEmpty(item_detail.getAccessory_info())) {
				DetailInfoModel bean = new DetailInfoModel();
				bean.setType(Accessory);
				bean.setName(item_detail.getAccessory_info());
				infos.add(bean);
			}
			if (!TextUtils.isEmpty(merchandise_sn)) {
				DetailInfoModel bean = new DetailInfoModel();
				bean.setType(SN);
				bean.setName(merchandise_sn);
				infos.add(bean);

			}
			if (!TextUtils.isEmpty(channel_feature)) {
				DetailInfoModel bean = new DetailInfoModel();
				bean.setType(EFFECT);
				bean.setName(channel_feature);
				infos.add(bean);
			}
			if (!TextUtils.isEmpty(item_detail.getSale_service())) {
				DetailInfoModel bean = new DetailInfoModel();
				bean.setType(SALEOVER);
				bean.setName(item_detail.getSale_service());
				infos.add(bean);
			}
		}
		return infos;
	}

	/**
	 * Before returning, gives each sale pattern a preview list: any element whose preview_image is
	 * null or empty gets a new list holding small_image, or an empty list when small_image is
	 * empty. The elements are changed in place and the same list object is returned, so a null
	 * sale_props returns null. Every element must be non-null.
	 */
	public ArrayList<DetailPatternModel> getSale_props() {

		if (sale_props != null && sale_props.size() > 0) {

			for (DetailPatternModel data : sale_props) {
				if (data.getPreview_image() == null
						|| data.getPreview_image().size() <= 0) {
					ArrayList<String> images = new ArrayList<String>();
					// When small_image is empty the pattern still gets a non-null empty list, so
					// preview_image is never null after this call; the next call replaces that
					// list again because its size is zero.
					if (!TextUtils.isEmpty(small_image)) {
						images.add(small_image);
					}
					data.setPreview_image(images);
				}
			}

		}

		return sale_props;
	}

	public void setSale_props(ArrayList<DetailPatternModel> sale_props) {
		this.sale_props = sale_props;
	}

	public String getSizeTableHtml() {
		return size_table_html;
	}

	public String getHaitaoArriveDate() {
		return haitao_arrive_date;
	}

	public boolean isHaitao() {
		return is_haitao;
	}

	public boolean isprotected() {
		return is_protected;
	}

	public String getUvcount() {
		return uv_count;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBrand_store_sn() {
		return brand_store_sn;
	}

	public void setBrand_store_sn(String brand_store_sn) {
		this.brand_store_sn = brand_store_sn;
	}

	public String getBrand_store_name() {
		return brand_store_name;
	}

	public void setBrand_store_name(String brand_store_name) {
		this.brand_store_name = brand_store_name;
	}

	public String getJalsalia_price() {
		return jalsalia_price;
	}

	public void setJalsalia_price(String jalsalia_price) {
		this.jalsalia_price = jalsalia_price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getAgio() {
		return agio;
	}

	public void setAgio(String agio) {
		this.agio = agio;
	}

	public String getSale_num() {
		return sale_num;
	}

	public void setSale_num(String sale_num) {
		this.sale_num = sale_num;
	}

	public String getSell_time_from() {
		return sell_time_from;
	}

	public void setSell_time_from(String sell_time_from) {
		this.sell_time_from = sell_time_from;
	}

	public String getSell_time_to() {
		return sell_time_to;
	}

	public void setSell_time_to(String sell_time_to) {
		this.sell_time_to = sell_time_to;
	}

	public boolean is_sold_out() {
		return is_sold_out;
	}

	public void setIs_sold_out(boolean is_sold_out) {
		this.is_sold_out = is_sold_out;
	}

	public boolean is_horizontal() {
		return is_horizontal;
	}

	/**
	 * Writes is_horizontal, the flag that is_horizontal() returns.
	 */
	public void setIs_vertical(boolean is_horizontal) {
		this.is_horizontal = is_horizontal;
	}

	public boolean is_show_size_table() {
		return is_show_size_table;
	}

	public void setIs_show_size_table(boolean is_show_size_table) {
		this.is_show_size_table = is_show_size_table;
	}

	public String getSize_table_id() {
		return size_table_id;
	}

	public void setSize_table_id(String size_table_id) {
		this.size_table_id = size_table_id;
	}

	public ArrayList<String> getDetail_images() {
		return detail_images;
	}

	public void setDetail_images(ArrayList<String> detail_images) {
		this.detail_images = detail_images;
	}

	public String getSmall_image() {
		return small_image;
	}

	public void setSmall_image(String small_image) {
		this.small_image = small_image;
	}

	public boolean is_supplier() {
		return is_supplier;
	}

	public void setIs_supplier(boolean is_supplier) {
		this.is_supplier = is_supplier;
	}

	public String getVendor_product_id() {
		return vendor_product_id;
	}

	public void setVendor_product_id(String vendor_product_id) {
		this.vendor_product_id = vendor_product_id;
	}

	public String getMerchandise_sn() {
		return merchandise_sn;
	}

	public void setMerchandise_sn(String merchandise_sn) {
		this.merchandise_sn = merchandise_sn;
	}

	public String getChannel_feature() {
		return channel_feature;
	}

	public void setChannel_feature(String channel_feature) {
		this.channel_feature = channel_feature;
	}

	public String getArea_output() {
		return area_output;
	}

	public void setArea_output(String area_output) {
		this.area_output = area_output;
	}

	public ArrayList<DetailSpecPropsModel> getAttr_spec_props() {
		return attr_spec_props;
	}

	public void setAttr_spec_props(
			ArrayList<DetailSpecPropsModel> attr_spec_props) {
		this.attr_spec_props = attr_spec_props;
	}

	public DetailItemDetailModel getItem_detail() {
		return item_detail;
	}

	public void setItem_detail(DetailItemDetailModel item_detail) {
		this.item_detail = item_detail;
	}

	public ArrayList<DetailSupplierExpandInfoModel> getItem_detail_modules() {
		return item_detail_modules;
	}

	public void setItem_detail_modules(
			ArrayList<DetailSupplierExpandInfoModel> item_detail_modules) {
		this.item_detail_modules = item_detail_modules;
	}

	public ArrayList<DetailSurpplierCustomInfoModel> getItem_properties() {
		return item_properties;
	}

	public void setItem_properties(
			ArrayList<DetailSurpplierCustomInfoModel> item_properties) {
		this.item_properties = item_properties;
	}

	public ArrayList<DetailPMSModel> getPms_activity_tips() {
		return pms_activity_tips;
	}

	public void setPms_activity_tips(ArrayList<DetailPMSModel> pms_activity_tips) {
		this.pms_activity_tips = pms_activity_tips;
	}

	/**
	 * Backed by the superscripts field, although the getter and setter use the name
	 * superscript_list.
	 */
	public ArrayList<SuperScriptModel> getSuperscript_list() {
		return superscripts;
	}

	public void setSuperscript_list(ArrayList<SuperScriptModel> superscript_list) {
		this.superscripts = superscript_list;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public String getMin_jalsalia_price() {
		return min_jalsalia_price;
	}

	public void setMin_jalsalia_price(String min_jalsalia_price) {
		this.min_jalsalia_price = min_jalsalia_price;
	}

	public String getMax_jalsalia_price() {
		return max_jalsalia_price;
	}

	public void setMax_jalsalia_price(String max_jalsalia_price) {
		this.max_jalsalia_price = max_jalsalia_price;
	}

	public String getMin_market_price() {
		return min_market_price;
	}

	public void setMin_market_price(String min_market_price) {
		this.min_market_price = min_market_price;
	}

	public String getMax_market_price() {
		return max_market_price;
	}

	public void setMax_market_price(String max_market_price) {
		this.max_market_price = max_market_price;
	}

	public String getPrice_agio() {
		return price_agio;
	}

	public void setPrice_agio(String price_agio) {
		this.price_agio = price_agio;
	}

	public boolean isPrice_switch() {
		return price_switch;
	}

	public void setPrice_switch(boolean price_switch) {
		this.price_switch = price_switch;
	}

	public String getMax_point() {
		return max_point;
	}

	public void setMax_point(String max_point) {
		this.max_point = max_point;
	}

	public boolean isHas_onSale_product() {
		return has_onSale_product;
	}

	public void setHas_onSale_product(boolean has_onSale_product) {
		this.has_onSale_product = has_onSale_product;
	}

}

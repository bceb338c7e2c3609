/*
 * Carries product detail data as plain fields (strings, flags and lists), each reached through a
 * getter and setter. Two getters do more than return a field. getInfos rebuilds the infos list on
 * every call from the brand, title, spec options, supplier name/value pairs, origin and
 * item_detail texts, in a fixed order. getSale_props fills each sale pattern that lacks preview
 * images with small_image before returning the list. Both read other fields, so those should be
 * set before either is called.
 */
package com.jalsalia.sdk.middleware.newmodel.productdetail.entity;

import com.prisavia.jalsalia.api.model.product.DetailInfoModel;
import com.prisavia.jalsalia.api.model.product.DetailPMSModel;
import com.prisavia.jalsalia.api.model.product.DetailPatternModel;
import com.prisavia.jalsalia.api.model.product.DetailSpecPropsValueModel;
import com.prisavia.jalsalia.api.model.product.DetailSupplierExpandInfoModel;
import com.prisavia.jalsalia.api.model.product.DetailSurpplierCustomInfoModel;
import android.text.TextUtils;

import com.jalsalia.sdk.middleware.newmodel.SuperScriptModel;

import java.util.ArrayList;

public class ProductDetailResult {

    /**
     * This and the next four constants are labels that getInfos sets as the type of a row; the
     * brand and title rows use inline label strings instead.
     */
    private static final String SN = "商品编号";

    private static final String Accessory = "配件";

    private static final String EFFECT = "产品功效";

    private static final String SALEOVER = "售后";

    private static final String OUTPUT = "产地";

    /**
     * Full-width comma that getInfos appends after each option name and then removes once from the
     * end of the joined text.
     */
    private static final String COMMA = "，";

    private String title;

    private String brand_store_sn;

    private String brand_store_name;

    private String jalsalia_price;

    private String market_price;

    private String agio;

    private String sale_num;

    private String sell_time_from;

    private String sell_time_to;

    private boolean is_sold_out;

    /**
     * Written by setIs_vertical and read by is_horizontal(); no setter carries this field's own
     * name.
     */
    private boolean is_horizontal;

    private boolean is_show_size_table;

    private String size_table_id;

    private ArrayList<String> detail_images;

    /**
     * Also used by getSale_props as the fallback preview image for patterns that have none.
     */
    private String small_image;

    private boolean is_supplier;

    private String vendor_product_id;

    /**
     * This field and channel_feature become rows in getInfos only when item_detail is non-null,
     * even though neither is part of item_detail.
     */
    private String merchandise_sn;

    private String channel_feature;

    private String area_output;

    /**
     * Has no setter: getInfos replaces it with a new list on each call, so edits to a returned
     * list are lost on the next call.
     */
    private ArrayList<DetailInfoModel> infos;

    /**
     * Each entry becomes at most one getInfos row, in list order.
     */
    private ArrayList<DetailSpecPropsModel> attr_spec_props;

    private DetailItemDetailModel item_detail;

    private ArrayList<DetailSupplierExpandInfoModel> item_detail_modules;

    private ArrayList<DetailSurpplierCustomInfoModel> item_properties;

    private ArrayList<DetailPMSModel> pms_activity_tips;

    private String product_id;

    /**
     * Reached through getSuperscript_list and setSuperscript_list, whose names differ from the
     * field's.
     */
    private ArrayList<SuperScriptModel> superscripts;

    private ArrayList<DetailPatternModel> sale_props;

    private String brand_id;

    /**
     * Returns rows in this order: brand name, title, one per spec attribute, item_properties
     * pairs, item_detail_modules pairs, origin, then accessory, merchandise number, channel
     * feature and after-sales. Every row needs a non-empty value, since TextUtils.isEmpty treats
     * null and "" alike. An empty source yields no row, so with all fields unset the result is an
     * empty list, never null.
     */
    public ArrayList<DetailInfoModel> getInfos()
    {
        // Overwrites the field on each call, so repeated calls don't append duplicate rows.
        infos = new ArrayList<DetailInfoModel>();
        if (!TextUtils.isEmpty(brand_store_name))
        {
            DetailInfoModel info = new DetailInfoModel();
            info.setType("品牌名称");
            info.setName(brand_store_name);
            infos.add(info);
        }
        if (!TextUtils.isEmpty(title))
        {
            DetailInfoModel info = new DetailInfoModel();
            info.setType("商品名称");
            info.setName(title);
            infos.add(info);
        }
        if (attr_spec_props != null && attr_spec_props.size() > 0)
        {
            StringBuilder sb = null;
            for (DetailSpecPropsModel spec : attr_spec_props)
            {
                // Null specs are skipped, but a null spec values list or a null element inside it
                // would throw.
                if (spec != null)
                {
                    // A fresh builder per spec keeps the options of one attribute out of the next.
                    sb = new StringBuilder();
                    for (DetailSpecPropsValueModel nameModel : spec.getValues())
                    {
                        if (!TextUtils.isEmpty(nameModel.getOption_name()))
                        {
                            sb.append(nameModel.getOption_name()).append(COMMA);
                        }
                    }

                    // Both tests are needed. A nameless attribute gets no row. Length 0 means no
                    // option was appended, and then lastIndexOf would return -1 and deleteCharAt
                    // would throw.
                    if (!TextUtils.isEmpty(spec.getAttribute_name()) && sb.length() != 0)
                    {
                        // Drops only the trailing separator; e.g. options S and M build "S，M，",
                        // and this leaves "S，M".
                        sb.deleteCharAt(sb.lastIndexOf(COMMA));
                        DetailInfoModel info = new DetailInfoModel();
                        info.setType(spec.getAttribute_name());
                        info.setName(sb.toString());
                        infos.add(info);
                    }
                }
            }
        }

        if (item_properties != null && item_properties.size() > 0)
        {
            for (DetailSurpplierCustomInfoModel detailSurpplierCustomInfoModel : item_properties)
            {
                // Both name and value must be non-empty; a null element in item_properties would
                // throw here.
                if (!TextUtils.isEmpty(detailSurpplierCustomInfoModel.getName()) && !TextUtils.isEmpty(detailSurpplierCustomInfoModel.getValue()))
                {
                    DetailInfoModel info = new DetailInfoModel();
                    info.setType(detailSurpplierCustomInfoModel.getName());
                    info.setName(detailSurpplierCustomInfoModel.getValue());
                    infos.add(info);
                }
            }
        }

        if (item_detail_modules != null && item_detail_modules.size() > 0)
        {
            for (DetailSupplierExpandInfoModel detailSupplierExpandInfoModel : item_detail_modules)
            {
                // Follows the same name/value rule as item_properties, and these rows come after
                // those.
                if (!TextUtils.isEmpty(detailSupplierExpandInfoModel.getName()) && !TextUtils.isEmpty(detailSupplierExpandInfoModel.getValue()))
                {
                    DetailInfoModel info = new DetailInfoModel();
                    info.setType(detailSupplierExpandInfoModel.getName());
                    info.setName(detailSupplierExpandInfoModel.getValue());
                    infos.add(info);
                }
            }
        }

        // The origin row does not depend on item_detail and comes after all attribute and supplier
        // rows.
        if (!TextUtils.isEmpty(area_output))
        {
            DetailInfoModel info = new DetailInfoModel();
            info.setType(OUTPUT);
            info.setName(area_output);
            infos.add(info);
        }

        // The next four rows all require item_detail to be non-null, including merchandise_sn and
        // channel_feature; with no item_detail they are left out.
        if (item_detail != null)
        {
            if (!TextUtils.isEmpty(item_detail.getAccessory_info()))
            {
                DetailInfoModel info = new DetailInfoModel();
                info.setType(Accessory);
                info.setName(item_detail.getAccessory_info());
                infos.add(info);
            }

            if (!TextUtils.isEmpty(merchandise_sn))
            {
                DetailInfoModel info = new DetailInfoModel();
                info.setType(SN);
                info.setName(merchandise_sn);
                infos.add(info);
            }

            if (!TextUtils.isEmpty(channel_feature))
            {

                DetailInfoModel info = new DetailInfoModel();
                info.setType(EFFECT);
                info.setName(channel_feature);
                infos.add(info);
            }

            if (!TextUtils.isEmpty(item_detail.getSale_service()))
            {
                DetailInfoModel info = new DetailInfoModel();
                info.setType(SALEOVER);
                info.setName(item_detail.getSale_service());
                infos.add(info);
            }
        }

        return infos;
    }

    /**
     * Changes the stored patterns in place and returns the same list, or null when sale_props is
     * unset. After the call, a pattern that had no preview images holds a one-item list with
     * small_image, or an empty list when small_image is empty, so none is left null.
     */
    public ArrayList<DetailPatternModel> getSale_props()
    {

        if (sale_props != null && sale_props.size() > 0)
        {
            for (DetailPatternModel pattern : sale_props)
            {
                // A null pattern element would throw here.
                if (pattern.getPreview_image() == null || pattern.getPreview_image().size() <= 0)
                {
                    // A new list per pattern, so patterns never share one mutable list.
                    ArrayList<String> imgs = new ArrayList<String>();
                    if (!TextUtils.isEmpty(small_image))
                    {
                        imgs.add(small_image);
                    }
                    pattern.setPreview_image(imgs);
                }
            }
        }

        return sale_props;
    }

    public void setSale_props(ArrayList<DetailPatternModel> sale_props)
    {
        this.sale_props = sale_props;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getBrand_store_sn()
    {
        return brand_store_sn;
    }

    public void setBrand_store_sn(String brand_store_sn)
    {
        this.brand_store_sn = brand_store_sn;
    }

    public String getBrand_store_name()
    {
        return brand_store_name;
    }

    public void setBrand_store_name(String brand_store_name)
    {
        this.brand_store_name = brand_store_name;
    }

    public String getJalsalia_price()
    {
        return jalsalia_price;
    }

    public void setJalsalia_price(String jalsalia_price)
    {
        this.jalsalia_price = jalsalia_price;
    }

    public String getMarket_price()
    {
        return market_price;
    }

    public void setMarket_price(String market_price)
    {
        this.market_price = market_price;
    }

    public String getAgio()
    {
        return agio;
    }

    public void setAgio(String agio)
    {
        this.agio = agio;
    }

    public String getSale_num()
    {
        return sale_num;
    }

    public void setSale_num(String sale_num)
    {
        this.sale_num = sale_num;
    }

    public String getSell_time_from()
    {
        return sell_time_from;
    }

    public void setSell_time_from(String sell_time_from)
    {
        this.sell_time_from = sell_time_from;
    }

    public String getSell_time_to()
    {
        return sell_time_to;
    }

    public void setSell_time_to(String sell_time_to)
    {
        this.sell_time_to = sell_time_to;
    }

    public boolean is_sold_out()
    {
        return is_sold_out;
    }

    public void setIs_sold_out(boolean is_sold_out)
    {
        this.is_sold_out = is_sold_out;
    }

    public boolean is_horizontal()
    {
        return is_horizontal;
    }

    /**
     * Sets is_horizontal, the same flag that is_horizontal() returns.
     */
    public void setIs_vertical(boolean is_horizontal)
    {
        this.is_horizontal = is_horizontal;
    }

    public boolean is_show_size_table()
    {
        return is_show_size_table;
    }

    public void setIs_show_size_table(boolean is_show_size_table)
    {
        this.is_show_size_table = is_show_size_table;
    }

    public String getSize_table_id()
    {
        return size_table_id;
    }

    public void setSize_table_id(String size_table_id)
    {
        this.size_table_id = size_table_id;
    }

    public ArrayList<String> getDetail_images()
    {
        return detail_images;
    }

    public void setDetail_images(ArrayList<String> detail_images)
    {
        this.detail_images = detail_images;
    }

    public String getSmall_image()
    {
        return small_image;
    }

    public void setSmall_image(String small_image)
    {
        this.small_image = small_image;
    }

    public boolean is_supplier()
    {
        return is_supplier;
    }

    public void setIs_supplier(boolean is_supplier)
    {
        this.is_supplier = is_supplier;
    }

    public String getVendor_product_id()
    {
        return vendor_product_id;
    }

    public void setVendor_product_id(String vendor_product_id)
    {
        this.vendor_product_id = vendor_product_id;
    }

    public String getMerchandise_sn()
    {
        return merchandise_sn;
    }

    public void setMerchandise_sn(String merchandise_sn)
    {
        this.merchandise_sn = merchandise_sn;
    }

    public String getChannel_feature()
    {
        return channel_feature;
    }

    public void setChannel_feature(String channel_feature)
    {
        this.channel_feature = channel_feature;
    }

    public String getArea_output()
    {
        return area_output;
    }

    public void setArea_output(String area_output)
    {
        this.area_output = area_output;
    }

    public ArrayList<DetailSpecPropsModel> getAttr_spec_props()
    {
        return attr_spec_props;
    }

    public void setAttr_spec_props(ArrayList<DetailSpecPropsModel> attr_spec_props)
    {
        this.attr_spec_props = attr_spec_props;
    }

    public DetailItemDetailModel getItem_detail()
    {
        return item_detail;
    }

    public void setItem_detail(DetailItemDetailModel item_detail)
    {
        this.item_detail = item_detail;
    }

    public ArrayList<DetailSupplierExpandInfoModel> getItem_detail_modules()
    {
        return item_detail_modules;
    }

    public void setItem_detail_modules(ArrayList<DetailSupplierExpandInfoModel> item_detail_modules)
    {
        this.item_detail_modules = item_detail_modules;
    }

    public ArrayList<DetailSurpplierCustomInfoModel> getItem_properties()
    {
        return item_properties;
    }

    public void setItem_properties(ArrayList<DetailSurpplierCustomInfoModel> item_properties)
    {
        this.item_properties = item_properties;
    }

    public ArrayList<DetailPMSModel> getPms_activity_tips()
    {
        return pms_activity_tips;
    }

    public void setPms_activity_tips(ArrayList<DetailPMSModel> pms_activity_tips)
    {
        this.pms_activity_tips = pms_activity_tips;
    }

    public ArrayList<SuperScriptModel> getSuperscript_list()
    {
        return superscripts;
    }

    public void setSuperscript_list(ArrayList<SuperScriptModel> superscript_list)
    {
        this.superscripts = superscript_list;
    }

    public String getProduct_id()
    {
        return product_id;
    }

    public void setProduct_id(String product_id)
    {
        this.product_id = product_id;
    }

    public String getBrand_id()
    {
        return brand_id;
    }

    public void setBrand_id(String brand_id)
    {
        this.brand_id = brand_id;
    }

}

/*
 * Collects a product and an optional brand result into one flat object that the detail panels read
 * through getters. The constructor copies the product's fields and lets the brand override the
 * view count and add badge, showing and sold-out data. It also builds detailInfoInHtml, one HTML
 * line per labelled value, each written as label, full-width colon, a font-wrapped value and a
 * <br>. Image paths from the product are turned into full URLs with
 * Constants.NEW_PDC_IMAGE_PREFIX. Setters only replace single fields after construction and never
 * rebuild the HTML text.
 */
package com.prisavia.jalsalia.view.detail;

import com.prisavia.jalsalia.common.Constants;
import com.jalsalia.sdk.middleware.model.PurBrandResult;
import com.jalsalia.sdk.middleware.model.SuperScriptResult;
import com.jalsalia.sdk.middleware.model.club.NewProductResult;
import com.jalsalia.sdk.middleware.model.club.PmsActivityTip;
import com.jalsalia.sdk.middleware.model.club.ProductImageResult;
import com.jalsalia.sdk.util.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ProductResultWrapper {
    /**
     * Opens the font tag that wraps every value in the detail text; COLOR_RIGHT_TAG closes it.
     */
    private static final String COLOR_LEFT_TAG = "<font color=#333333>";
    private static final String COLOR_RIGHT_TAG = "</font>";
    /**
     * Ends every detail entry; its length of four characters is exactly what the constructor cuts
     * from the end of the finished text.
     */
    private static final String ENTER = "<br>";
    /**
     * Label of the effect entry; the constructor also searches the built text for it so that the
     * entry is not written twice.
     */
    private static final String EFFECT = "产品功效";//产品功效
    private static final String Accessory = "配件";//配件
    private static final String COLON = "：";
    private static final String SPACE = " ";
    /**
     * Full-width comma that joins the option names of one attribute; being a single character, one
     * trailing copy is removed with setLength(length - 1).
     */
    private static final String COMMA = "，";
    private static final String SN = "商品编号";
    /**
     * Kept only when the product carries an item detail; otherwise it stays null until
     * setItemDetail is called.
     */
    private NewProductResult.ItemDetail itemDetail;
    /**
     * Built once in the constructor and null when no entry line was written there.
     */
    private String detailInfoInHtml;
    private int productId;
    private int brandId;
    /**
     * Filled only through setRealBrandName; the constructor leaves it null.
     */
    private String realBrandName;
    private String brandStoreName;
    private String productName;
    private String jalsaliaPrice;
    private String marketPrice;
    private String agio;
    private String favPrice;
    private String specialPrice;
    private String smallImage;
    /**
     * wash, color and material are never filled by the constructor and stay null until their
     * setters run.
     */
    private String wash;
    private String color;
    private String material;
    private String descript;
    private LinkedList<ProductImageResult> previewImages;
    private String merchandiseSn;
    private String sizeTableUrl;
    private String sellTimeFrom;
    private String sellTimeTo;
    /**
     * Starts as the product's value and is replaced by the brand's sale count when a brand is
     * given.
     */
    private String uv;
    private String pointDescribe;
    private String channelFeature;
    private String goodsPoint;
    private List<PmsActivityTip> pmsActivityTips;
    private ArrayList<SuperScriptResult> superScriptList;
    /**
     * True only when the constructor received a non-null brand.
     */
    private boolean hasBrand;
    /**
     * show_to, show_from and sold_out come from the brand and keep their default of 0 when no
     * brand is given.
     */
    private long show_to;
    private long show_from;
    private String afterSaleInfo;
    private Long sizeTableId;
    private List<String> detailImages;
    private int sold_out;
    private boolean isSupplier;
    private String brandStoreSn;

    public String getBrandStoreName() {
        return brandStoreName;
    }

    public void setBrandStoreName(String brandStoreName) {
        this.brandStoreName = brandStoreName;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandStoreName) {
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setJalsaliaPrice(String jalsaliaPrice) {
        this.jalsaliaPrice = jalsaliaPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setAgio(String agio) {
        this.agio = agio;
    }

    public void setSmallImage(String smallImage) {
        this.smallImage = smallImage;
    }

    public void setWash(String wash) {
        this.wash = wash;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public void setPreviewImages(LinkedList<ProductImageResult> previewImages) {
        this.previewImages = previewImages;
    }

    public void setMerchandiseSn(String merchandiseSn) {
        this.merchandiseSn = merchandiseSn;
    }

    public void setSpecialPrice(String specialPrice) {
        this.specialPrice = specialPrice;
    }

    public void setFavPrice(String favPrice) {
        this.favPrice = favPrice;
    }

    public void setSizeTableUrl(String sizeTableUrl) {
        this.sizeTableUrl = sizeTableUrl;
    }

    public void setSellTimeFrom(String sellTimeFrom) {
        this.sellTimeFrom = sellTimeFrom;
    }

    public void setSellTimeTo(String sellTimeTo) {
        this.sellTimeTo = sellTimeTo;
    }

    public void setUv(String uv) {
        this.uv = uv;
    }

    public void setPointDescribe(String pointDescribe) {
        this.pointDescribe = pointDescribe;
    }

    public void setChannelFeature(String channelFeature) {
        this.channelFeature = channelFeature;
    }

    public void setGoodsPoint(String goodsPoint) {
        this.goodsPoint = goodsPoint;
    }

    public String getAfterSaleInfo() {
        return afterSaleInfo;
    }

    public void setAfterSaleInfo(String afterSaleInfo) {
        this.afterSaleInfo = afterSaleInfo;
    }

    public List<String> getDetailImages() {
        return detailImages;
    }

    public void setDetailImages(List<String> detailImages) {
        this.detailImages = detailImages;
    }

    /**
     * The product is read at once and must not be null; brand may be null, and the brand-only
     * fields then keep their defaults.
     */
    public ProductResultWrapper(NewProductResult product, PurBrandResult brand) {
        this.productName = product.getTitle();
        this.productId = product.getProductId();
        this.brandId = product.getBrandId();
        this.brandStoreName = product.getBrandStoreName();
        this.brandStoreSn = product.getBrandStoreSn();
        this.jalsaliaPrice = product.getJalsaliaPrice();
        this.marketPrice = product.getMarketPrice();
        this.agio = product.getAgio();
        this.favPrice = product.getFavPrice();
        this.specialPrice = product.getSpecialPrice();
        this.smallImage = product.getSmallImage();
        this.sizeTableUrl = product.getSizeTableUrl();
        this.sellTimeFrom = product.getSellTimeFrom();
        this.sellTimeTo = product.getSellTimeTo();
        this.uv = product.getUv();
        this.goodsPoint = product.getGoodsPoint();
        this.channelFeature = product.getChannelFeature();
        this.pointDescribe = product.getPointDescribe();
        this.merchandiseSn = product.getMerchandiseSn();
        this.pmsActivityTips = product.getPmsActivityTips();
        this.sizeTableId = product.getSizeTableId();
        if (brand != null) {
            this.hasBrand = true;
        }
        // Stays null without an item detail, and no accessory entry is written then.
        String accessoryInfo = null;
        // Description, after-sale text and accessory info come only from the item detail; without
        // one they stay null.
        if (product.getItemDetail() != null) {
            itemDetail = product.getItemDetail();
            this.descript = itemDetail.description;
            afterSaleInfo = itemDetail.saleService;
            accessoryInfo = itemDetail.accessoryInfo;
        }
        if (brand != null) {
            this.superScriptList = brand.getSuperScriptList();
            show_from = brand.getShow_from();
            show_to = brand.getShow_to();
            sold_out = brand.getSold_out();
            // Runs after uv was copied from the product, so the brand's sale count wins; the
            // string concatenation turns the number into text, e.g. 120 becomes "120".
            uv = "" + brand.getSale_num();
        }


        // Entries are appended in this order: brand name, product name, spec attributes, item
        // properties, detail modules, then accessory, item number and effect.
        StringBuilder detailInfo = new StringBuilder();
        if (!Utils.isNull(brandStoreName)) {
            detailInfo.append("品牌名称").append(COLON).append(COLOR_LEFT_TAG).append(brandStoreName).append(COLOR_RIGHT_TAG).append(ENTER);
        }

        if (!Utils.isNull(productName)) {
            detailInfo.append("商品名称").append(COLON).append(COLOR_LEFT_TAG).append(productName).append(COLOR_RIGHT_TAG).append(ENTER);
        }

        // Writes one entry per spec attribute with its option names joined by COMMA; an attribute
        // without a name or without any usable option name writes nothing.
        if (product.getAttrSpecProps() != null && product.getAttrSpecProps().size() > 0) {
            for (NewProductResult.AttrSpecProp attrSpec : product.getAttrSpecProps()) {
                StringBuilder detailSB = new StringBuilder();
                for (NewProductResult.ValueItem valueItem : attrSpec.values) {
                    if (!Utils.isNull(valueItem.optionName)) {
                        detailSB.append(valueItem.optionName).append(COMMA);
                    }
                }
                if (!Utils.isNull(attrSpec.attributeName) && detailSB.length() != 0) {
                    // Drops the trailing comma: options "Red" and "Blue" build "Red，Blue，", which
                    // becomes "Red，Blue".
                    detailSB.setLength(detailSB.length() - 1);
                    detailInfo.append(attrSpec.attributeName).append(COLON).append(COLOR_LEFT_TAG).append(detailSB.toString()).append(COLOR_RIGHT_TAG).append(ENTER);
                }
            }

        }


        if (product.getItemProperties() != null && product.getItemProperties().size() > 0) {
            for (NewProductResult.ItemProperty itemProperty : product.getItemProperties()) {
                // A property is written only when both its name and its value pass the
                // Utils.isNull check.
                if (!Utils.isNull(itemProperty.name) && !Utils.isNull(itemProperty.value)) {
                    detailInfo.append(itemProperty.name).append(COLON).append(COLOR_LEFT_TAG).append(itemProperty.value).append(COLOR_RIGHT_TAG).append(ENTER);
                }
            }
        }

        if (product.getItemDetailModules() != null && product.getItemDetailModules().size() > 0) {
            for (NewProductResult.ItemDetailModule itemDetailModule : product.getItemDetailModules()) {
                // Detail modules follow the same rule as properties: name and value must both be
                // present.
                if (!Utils.isNull(itemDetailModule.name) && !Utils.isNull(itemDetailModule.value)) {
                    detailInfo.append(itemDetailModule.name).append(COLON).append(COLOR_LEFT_TAG).append(itemDetailModule.value).append(COLOR_RIGHT_TAG).append(ENTER);
                }
            }
        }


        // Any earlier entry makes the text longer than a lone four-character <br>, so this is true
        // exactly when something was written; otherwise accessory, item number and effect are
        // skipped too, and detailInfoInHtml stays null.
        if (detailInfo.length() > 4) {
            if (!Utils.isNull(accessoryInfo)) {
                detailInfo.append(Accessory).append(COLON).append(COLOR_LEFT_TAG).append(accessoryInfo).append(COLOR_RIGHT_TAG).append(ENTER);
            }
            if (!Utils.isNull(merchandiseSn)) {
                detailInfo.append(SN).append(COLON).append(COLOR_LEFT_TAG).append(merchandiseSn).append(COLOR_RIGHT_TAG).append(ENTER);
            }
            // Skipped when the text already contains the effect label anywhere, for example from a
            // property of that name.
            if (detailInfo.indexOf(EFFECT) < 0 && !Utils.isNull(channelFeature)) {
                detailInfo.append(EFFECT).append(COLON).append(COLOR_LEFT_TAG).append(channelFeature).append(COLOR_RIGHT_TAG).append(ENTER);
            }
            // Removes the final <br> so that the text does not end in an empty line.
            detailInfo.setLength(detailInfo.length() - 4);
            this.detailInfoInHtml = detailInfo.toString();
        }

        // Left null when the product has no detail images; otherwise each entry is the prefix
        // followed by the image path.
        if (product.getDetailImages() != null && product.getDetailImages().size() > 0) {
            detailImages = new ArrayList<String>();
            for (NewProductResult.DetailImage detailImage : product.getDetailImages()) {
                detailImages.add(Constants.NEW_PDC_IMAGE_PREFIX + detailImage.imageUrl);
            }
        }

        // The prefix is written into the product's own image objects, so the product's list holds
        // the full URLs afterwards, and this wrapper keeps that same list.
        if (product.getPreviewImages() != null) {
            for (ProductImageResult img : product.getPreviewImages()) {
                img.setM_img(Constants.NEW_PDC_IMAGE_PREFIX + img.getM_img());
                img.setS_img(Constants.NEW_PDC_IMAGE_PREFIX + img.getS_img());
                img.setB_img(Constants.NEW_PDC_IMAGE_PREFIX + img.getB_img());
            }
            this.previewImages = product.getPreviewImages();
        }
        isSupplier = product.getIsSupplier();
    }

    public String getBrandStoreSn() {
        return brandStoreSn;
    }

    public void setBrandStoreSn(String brandStoreSn) {
        this.brandStoreSn = brandStoreSn;
    }

    public int getProductId() {
        return productId;
    }

    public int getBrandId() {
        return brandId;
    }

    /**
     * Returns brandStoreName, the same value getBrandStoreName gives.
     */
    public String getBrandName() {
        return brandStoreName;
    }

    public String getProductName() {
        return productName;
    }

    public String getJalsaliaPrice() {
        return jalsaliaPrice;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getAgio() {
        return agio;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public String getWash() {
        return wash;
    }

    public String getColor() {
        return color;
    }

    public String getMaterial() {
        return material;
    }

    public String getDescript() {
        return descript;
    }

    public LinkedList<ProductImageResult> getPreviewImages() {
        return previewImages;
    }

    public String getMerchandiseSn() {
        return merchandiseSn;
    }

    public String getSpecialPrice() {
        return specialPrice;
    }

    public String getFavPrice() {
        return favPrice;
    }

    public int getSold_out() {
        return sold_out;
    }

    public void setSold_out(int sold_out) {
        this.sold_out = sold_out;
    }

    public String getSizeTableUrl() {
        return sizeTableUrl;
    }

    public String getSellTimeFrom() {
        return sellTimeFrom;
    }

    public String getSellTimeTo() {
        return sellTimeTo;
    }

    /**
     * Holds the brand's sale count when a brand was given, and the product's value otherwise.
     */
    public String getUv() {
        return uv;
    }

    public String getPointDescribe() {
        return pointDescribe;
    }

    public String getChannelFeature() {
        return channelFeature;
    }

    public String getGoodsPoint() {
        return goodsPoint;
    }

    public String getRealBrandName() {
        return realBrandName;
    }

    public void setRealBrandName(String realBrandName) {
        this.realBrandName = realBrandName;
    }

    /**
     * Null when the constructor wrote no entry; otherwise HTML lines separated by <br>, with no
     * trailing break.
     */
    public String getDetailInfoInHtml() {
        return this.detailInfoInHtml;
    }

    public boolean getIsSupplier() {
        return isSupplier;
    }

    public List<PmsActivityTip> getPmsActivityTips() {
        return pmsActivityTips;
    }

    public void setPmsActivityTips(List<PmsActivityTip> pmsActivityTips) {
        this.pmsActivityTips = pmsActivityTips;
    }

    public Long getSizeTableId() {
        return sizeTableId;
    }

    public void setSizeTableId(Long sizeTableId) {
        this.sizeTableId = sizeTableId;
    }

    public ArrayList<SuperScriptResult> getSuperScriptList() {
        return superScriptList;
    }

    public void setSuperScriptList(ArrayList<SuperScriptResult> superScriptList) {
        this.superScriptList = superScriptList;
    }

    public boolean isHasBrand() {
        return hasBrand;
    }

    public void setHasBrand(boolean hasBrand) {
        this.hasBrand = hasBrand;
    }

    public long getShow_to() {
        return show_to;
    }

    public long getShow_from() {
        return show_from;
    }

    public NewProductResult.ItemDetail getItemDetail() {
        return itemDetail;
    }

    public void setItemDetail(NewProductResult.ItemDetail itemDetail) {
        this.itemDetail = itemDetail;
    }
}

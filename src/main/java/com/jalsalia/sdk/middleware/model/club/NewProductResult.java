/*
 * Carries the data for one product's detail view as a Serializable bean: identifiers, brand and
 * category fields, prices and sale times kept as strings, image lists, and several nested static
 * holder classes for detail text, properties, spec attributes and detail images. The nested
 * classes expose public fields with no accessors. The outer fields go through getters and setters
 * that store and return references as given, with no checks or copies. Whoever builds the object
 * fills it field by field, and nothing is derived from one field into another.
 */
package com.jalsalia.sdk.middleware.model.club;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class NewProductResult implements Serializable {

	private String areaOutput;
	private String brandName;
	private String merchandiseSn;
	private String brandStoreName;
	/**
	 * Int identifiers default to 0 when never set, whereas sizeTableId and vendorProductId are
	 * Long and default to null.
	 */
	private int brandId;
    private Long sizeTableId;
    private String sizeTableUrl;
    private String saleStyle;
    private Long vendorProductId;
    private String channelFeature;
    private int productId;
    /**
     * catId and categoryId are separate fields with their own accessors; setting one leaves the
     * other unchanged.
     */
    private int catId;
    private int categoryId;
	private String title;
	private String jalsaliaPrice;
	private String marketPrice;
	private String smallImage;
	/**
	 * Typed as LinkedList rather than List, so the setter accepts only a LinkedList and the getter
	 * returns the same instance, not a copy.
	 */
	private LinkedList<ProductImageResult> previewImages;
	private String agio;
	private String specialPrice;
	private String favPrice;
	/**
	 * JavaBeans introspection reads getIsSupplier and setIsSupplier as a property named
	 * isSupplier, while the is-prefixed getters isMakeUp, isGift and isIs3d expose makeUp, gift
	 * and is3d; renaming any of these accessors changes the property name that bean-based tools
	 * see.
	 */
	private boolean isSupplier;
	private String sellTimeFrom;
	private String sellTimeTo;
    private String goodsPoint;// 商品积分信息
    private String pointDescribe;// 商品积分描述信息
    private String uv;
    private String brandStoreSn;
    private String sizeMeasurePic;
    
    private boolean isMakeUp;// 辨别是否是彩妆创建的商品
	private ItemDetail itemDetail;
    private List<ItemDetailModule> itemDetailModules;
	private List<ItemProperty> itemProperties;
	private List<AttrSpecProp> attrSpecProps;
    private List<DetailImage> detailImages;
	private boolean is3d;
	/**
	 * The nested holders below have public fields and no accessors, so code reads and writes them
	 * directly; none of them copies or checks its values.
	 */
	public static class DetailImage{
		public String imageUrl;
	}
	public static class ItemProperty{
		public String name;
		public String value;
	}
	/**
	 * values may be null or empty; each ValueItem carries only an optionName.
	 */
	public static class AttrSpecProp{
		public String foreignname;
		public String attributeName;
		public List<ValueItem> values;
	}
	
	public static class ValueItem {
		public String optionName;
	}
	

	public static class ItemDetailModule {
		public String name;
		public String value;
	}

	public static class ItemDetail {
		public String description;
		public String accessoryInfo;
		public String saleService;
	}

	// 赠品标识
	private boolean isGift;
	/**
	 * Returns the stored list itself, so edits through it change this object.
	 */
	public List<DetailImage> getDetailImages() {
		return detailImages;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getProductId() {
		return productId;
	}
	public void setProductId(int productId) {
		this.productId = productId;
	}
	public int getBrandId() {
		return brandId;
	}
	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}
	public String getBrandName() {
		return brandName;
	}
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
	public String getJalsaliaPrice() {
		return jalsaliaPrice;
	}
	public void setJalsaliaPrice(String jalsaliaPrice) {
		this.jalsaliaPrice = jalsaliaPrice;
	}
	public String getMarketPrice() {
		return marketPrice;
	}
	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}
	public String getAgio() {
		return agio;
	}
	public void setAgio(String agio) {
		this.agio = agio;
	}
	
	public String getSmallImage() {
		return smallImage;
	}
	public void setSmallImage(String smallImage) {
		this.smallImage = smallImage;
	}
	public LinkedList<ProductImageResult> getPreviewImages() {
		return previewImages;
	}
	public void setPreviewImages(
			LinkedList<ProductImageResult> previewImages) {
		this.previewImages = previewImages;
	}
	public String getSpecialPrice() {
		return specialPrice;
	}
	public void setSpecialPrice(String specialPrice) {
		this.specialPrice = specialPrice;
	}
	public String getFavPrice() {
		return favPrice;
	}
	public void setFavPrice(String favPrice) {
		this.favPrice = favPrice;
	}
	public boolean getIsSupplier() {
		return isSupplier;
	}
	public void setIsSupplier(boolean is_supplier) {
		this.isSupplier = is_supplier;
	}
	public String getSizeTableUrl() {
		return sizeTableUrl;
	}
	public void setSizeTableUrl(String sizeTableUrl) {
		this.sizeTableUrl = sizeTableUrl;
	}
	public String getSellTimeFrom() {
		return sellTimeFrom;
	}
	public void setSellTimeFrom(String sellTimeFrom) {
		this.sellTimeFrom = sellTimeFrom;
	}
	public String getSellTimeTo() {
		return sellTimeTo;
	}
	public void setSellTimeTo(String sellTimeTo) {
		this.sellTimeTo = sellTimeTo;
	}
	
	public String getUv() {
		return uv;
	}
	public void setUv(String uv) {
		this.uv = uv;
	}
	public String getPointDescribe() {
		return pointDescribe;
	}
	public void setPointDescribe(String pointDescribe) {
		this.pointDescribe = pointDescribe;
	}
	public String getChannelFeature() {
		return channelFeature;
	}
	public void setChannelFeature(String channelFeature) {
		this.channelFeature = channelFeature;
	}
	public String getGoodsPoint() {
		return goodsPoint;
	}
	public void setGoodsPoint(String goodsPoint) {
		this.goodsPoint = goodsPoint;
	}

	public List<AttrSpecProp> getAttrSpecProps() {
		return attrSpecProps;
	}

	public void setAttrSpecProps(List<AttrSpecProp> attrSpecProps) {
		this.attrSpecProps = attrSpecProps;
	}

    public ItemDetail getItemDetail() {
        return itemDetail;
    }

    public void setItemDetail(ItemDetail itemDetail) {
        this.itemDetail = itemDetail;
    }

    public List<ItemDetailModule> getItemDetailModules() {
        return itemDetailModules;
    }

    public void setItemDetailModules(List<ItemDetailModule> itemDetailModules) {
        this.itemDetailModules = itemDetailModules;
    }

	public List<ItemProperty> getItemProperties() {
		return itemProperties;
	}

	public void setItemProperties(List<ItemProperty> itemProperties) {
		this.itemProperties = itemProperties;
	}

	public String getMerchandiseSn() {
		return merchandiseSn;
	}
	
	/**
	 * No method in this class assigns brandStoreName, so through this class's own API it stays
	 * null.
	 */
	public String getBrandStoreName() {
		return brandStoreName;
	}

	public void setMerchandiseSn(String merchandiseSn) {
		this.merchandiseSn = merchandiseSn;
	}
	public String getSaleStyle() {
		return saleStyle;
	}
	public void setSaleStyle(String saleStyle) {
		this.saleStyle = saleStyle;
	}
	public boolean isIs3d() {
		return is3d;
	}
	public void setIs3d(boolean is3d) {
		this.is3d = is3d;
	}
	public String getAreaOutput() {
		return areaOutput;
	}
	public void setAreaOutput(String areaOutput) {
		this.areaOutput = areaOutput;
	}
	public Long getVendorProductId() {
		return vendorProductId;
	}
	public void setVendorProductId(Long vendorProductId) {
		this.vendorProductId = vendorProductId;
	}
	public int getCatId() {
		return catId;
	}
	public void setCatId(int catId) {
		this.catId = catId;
	}
	public boolean isGift() {
		return isGift;
	}
	public void setGift(boolean isGift) {
		this.isGift = isGift;
	}
	public String getBrandStoreSn() {
		return brandStoreSn;
	}
	public void setBrandStoreSn(String brandStoreSn) {
		this.brandStoreSn = brandStoreSn;
	}
	public boolean isMakeUp() {
		return isMakeUp;
	}
	public void setMakeUp(boolean isMakeUp) {
		this.isMakeUp = isMakeUp;
	}
	public String getSizeMeasurePic() {
		return sizeMeasurePic;
	}
	public void setSizeMeasurePic(String sizeMeasurePic) {
		this.sizeMeasurePic = sizeMeasurePic;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	
	/**
	 * Declared among the methods but still an ordinary instance field, null until
	 * setPmsActivityTips stores a list.
	 */
	private List<PmsActivityTip> pmsActivityTips; // pms活动提示
	public List<PmsActivityTip> getPmsActivityTips() {
		return pmsActivityTips;
	}
	public void setPmsActivityTips(List<PmsActivityTip> activityTips) {
		this.pmsActivityTips = activityTips;
	}
	/**
	 * Stores the list reference as given; null is accepted.
	 */
	public void setDetailImages(List<DetailImage> detailImages) {
		this.detailImages = detailImages;
	}

    /**
     * Returns a Long that may be null; unboxing it into a long throws NullPointerException in that
     * case.
     */
    public Long getSizeTableId() {
        return sizeTableId;
    }

    public void setSizeTableId(Long sizeTableId) {
        this.sizeTableId = sizeTableId;
    }

	
}

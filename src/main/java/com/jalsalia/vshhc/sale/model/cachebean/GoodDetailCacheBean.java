/*
 * Carries what a product detail page shows: prices, stock and sizes, brand and store data, image
 * URL lists, descriptions, labels and promotion data, all as public fields with no logic of its
 * own. Callers fill and read the fields directly. The lists that start as empty ArrayLists can be
 * appended to at once. sizes, warehouses, labelList and pmsList, and single models such as stock
 * or agioActInfo, start null and need null checks.
 */
package com.jalsalia.vshhc.sale.model.cachebean;

import com.synerel.sdk.cart.model.entity.cart.PMSModel;
import com.jalsalia.vshhc.base.model.CacheBean;
import com.jalsalia.vshhc.base.model.ShareUrlModel;
import com.jalsalia.vshhc.base.network.results.AgioActInfo;
import com.jalsalia.vshhc.sale.model.GoodStock;
import com.jalsalia.vshhc.sale.model.HaitaoSuperScript;
import com.jalsalia.vshhc.sale.model.Label;
import com.jalsalia.vshhc.sale.model.ProductDetail;
import com.jalsalia.vshhc.sale.model.SizeNumberRange;
import com.jalsalia.vshhc.sale.model.response.BrandInfoModel;
import com.jalsalia.vshhc.sale.model.response.GoodSatelliteInfo;
import com.jalsalia.vshhc.sale.model.response.GoodsBrandInfo;
import com.jalsalia.vshhc.sale.model.response.GoodsBrandStoreInfo;
import com.jalsalia.vshhc.sale.model.response.SizeModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Being Serializable means each non-transient field value must also be serializable, or writing
 * the object throws NotSerializableException. This covers the nested model types and the PMSModel
 * list as well.
 */
public class GoodDetailCacheBean extends CacheBean implements Serializable {
    /**
     * Fixing the serial version at 1 keeps stored instances readable across field additions that
     * Java serialization treats as compatible. Changing a field's type still breaks reading old
     * data.
     */
    private static final long serialVersionUID = 1L;
    public String pmsActivityTips;
    public ArrayList<SizeNumberRange> sizes;
    public ArrayList<String> warehouses;
    public ArrayList<String> dcImageURLs;
    public GoodStock stock;
    public String imgPre;
    public String agio;
    public int stockType;
    public String image;
    public String pointDescribe;
    public String detailImg;

    public String leftDays;
    public String marketPrice;
    public String brandName;
    public String saledPercent;
    public String brandCnName;
    public String deliveryTime;
    public long targetDeliveryDate;
    public String brandId;
    public String newCatId;
    public String name;
    public boolean favoriteBrand;
    /**
     * favoriate is a separate String from favorite and from the boolean favoriteBrand. Nothing
     * here keeps them in step, so a reader must use the field its producer sets.
     */
    public String favoriate;
    public String eximType;
    public String brandEnName;
    public String tips;
    public String state;
    public String gid;
    public String categoryName;
    public String jalsaliaPrice;
    public long sellTimeFrom;
    public long sellTimeTo;
    public String sn;
    public String imagePrefixURL;
    public String vSpuId;
    public String total;
    public String brandLogoUrl;
    public boolean offShelf;
    public boolean isFixedPrice;
    public boolean isFromGoodDetail;
    public boolean isAgioGoods;
    public boolean saleOut;
    public String discount;
    public int independent;
    public String brandStoreSn;
    public List<Label> labelList;
    public String afterSaleInstruction;
    public String goodsDescription;
    public String sizeTableHtml;
    public String remarks;
    public String sizeType;
    public boolean subStances;
    public GoodSatelliteInfo goodSatelliteInfo;
    public String weight;
    public String dcImageURL;

    public List<ProductDetail.GoodDescription> descriptions = new ArrayList<>();
    public List<String> headImgList = new ArrayList<>();
    public List<String> smallImage = new ArrayList<>();
    public List<String> middleImage = new ArrayList<>();
    public List<String> largeImage = new ArrayList<>();
    public List<String> detailImage = new ArrayList<>();
    public boolean isWakeUp = false;
    public boolean makeUp = false;
    public boolean hiTao = false;


    public List<SizeModel> goodStocks = new ArrayList<>();
    public AgioActInfo agioActInfo;
    public ShareUrlModel shareUrlModel;
    /**
     * Created eagerly, so it is never null on a new instance. goodsBrandInfo and
     * goodsBrandStoreInfo, by contrast, start null.
     */
    public BrandInfoModel brandInfoModel = new BrandInfoModel();
    public List<PMSModel> pmsList;
    public List<HaitaoSuperScript> superScriptList = new ArrayList<>();


    /**
     * Shares its meaning with no other field by code. It is filled and read only by callers.
     */
    public String favorite;

    //品牌店
    public GoodsBrandInfo goodsBrandInfo; //品牌信息
    public GoodsBrandStoreInfo goodsBrandStoreInfo;

    public GoodDetailCacheBean() {
    }

}

/*
 * Maps a thematic-street response onto Java objects with Gson: a brand block, a share block, a
 * product list and a total count. Each of the three classes has the same four static parsers, for
 * one object or a list, read either from the whole string or from the value under one key of an
 * outer JSON object. The keyed parsers read that value with org.json first and pass its text on to
 * Gson. The setters and getters only read and write the fields Gson fills.
 */
package com.prisavia.jalsalia.api.model.thematicstreet;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prisavia.jalsalia.api.model.productlist.ProductListEntity;
import com.synerel.sdk.api.BaseResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThematicStreetProductModel extends BaseResult<ThematicStreetProductModel>{

    private BrandEntity brand;
    private ShareEntity share;
    /**
     * Gson matches JSON keys to field names, so this list is read from the key "product" even
     * though its accessors are named getProductList and setProductList.
     */
    private List<ProductListEntity> product;

    /**
     * Stays 0 when the JSON has no total key, because Gson leaves a missing primitive field at its
     * Java default.
     */
    private int total;

    public static ThematicStreetProductModel objectFromData(String str) {
        // Gson throws JsonSyntaxException on malformed text, and nothing here catches it, unlike
        // the JSONException handled in the keyed variant.
        return new Gson().fromJson(str, ThematicStreetProductModel.class);
    }

    public static ThematicStreetProductModel objectFromData(String str, String key) {
        try {
            JSONObject jsonObject = new JSONObject(str);

            // getString throws JSONException when the key is absent; otherwise the value is taken
            // as text and parsed a second time, by Gson, into this class.
            return new Gson().fromJson(jsonObject.getString(key), ThematicStreetProductModel.class);
        } catch (JSONException e) {
            // A bad outer string or a missing key is printed and then null is returned, so callers
            // must check the result for null.
            e.printStackTrace();
        }
        return null;
    }


    public static List<ThematicStreetProductModel> arrayThematicStreetProductModelFromData(String str) {
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds ThematicStreetProductModel items rather than generic maps.
        Type listType = new TypeToken<ArrayList<ThematicStreetProductModel>>() {
        }.getType();
        return new Gson().fromJson(str, listType);
    }

    public static List<ThematicStreetProductModel> arrayThematicStreetProductModelFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<ThematicStreetProductModel>>() {
            }.getType();
            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the single-object parser, failure here gives a new empty ArrayList instead of
        // null, so callers can loop over the result without a null check.
        return new ArrayList<ThematicStreetProductModel>();


    }

    public void setBrand(BrandEntity brand) {
        this.brand = brand;
    }

    public void setShare(ShareEntity share) {
        this.share = share;
    }

    public void setProductList(List<ProductListEntity> product) {
        this.product = product;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public BrandEntity getBrand() {
        return brand;
    }

    public ShareEntity getShare() {
        return share;
    }

    public List<ProductListEntity> getProductList() {
        return product;
    }

    public int getTotal() {
        return total;
    }

    /**
     * The snake_case field names match the JSON keys directly, so renaming a field would stop Gson
     * from filling it.
     */
    public static class BrandEntity {
        private String virtual_brand_id;
        private String index_image;
        private String brand_name;

        public static BrandEntity objectFromData(String str) {
            return new Gson().fromJson(str, BrandEntity.class);
        }

        public static BrandEntity objectFromData(String str, String key) {
            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), BrandEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Same contract as the outer class: null on a missing key or bad outer JSON.
            return null;
        }


        public static List<BrandEntity> arrayBrandEntityFromData(String str) {
            Type listType = new TypeToken<ArrayList<BrandEntity>>() {
            }.getType();
            return new Gson().fromJson(str, listType);
        }

        public static List<BrandEntity> arrayBrandEntityFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<BrandEntity>>() {
                }.getType();
                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An empty list on failure, as in the outer list parser.
            return new ArrayList<BrandEntity>();
        }

        public void setVirtual_brand_id(String virtual_brand_id) {
            this.virtual_brand_id = virtual_brand_id;
        }

        public void setIndex_image(String index_image) {
            this.index_image = index_image;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public String getVirtual_brand_id() {
            return virtual_brand_id;
        }

        public String getIndex_image() {
            return index_image;
        }

        public String getBrand_name() {
            return brand_name;
        }
    }

    /**
     * Holds url, title and desc, filled by Gson from keys with the same names; its parsers follow
     * the same null-versus-empty-list failure rules as the others.
     */
    public static class ShareEntity {
        private String url;
        private String title;
        private String desc;

        public static ShareEntity objectFromData(String str) {
            return new Gson().fromJson(str, ShareEntity.class);
        }

        public static ShareEntity objectFromData(String str, String key) {
            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), ShareEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }


        public static List<ShareEntity> arrayShareEntityFromData(String str) {
            Type listType = new TypeToken<ArrayList<ShareEntity>>() {
            }.getType();
            return new Gson().fromJson(str, listType);
        }

        public static List<ShareEntity> arrayShareEntityFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<ShareEntity>>() {
                }.getType();
                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<ShareEntity>();
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }
    }

}

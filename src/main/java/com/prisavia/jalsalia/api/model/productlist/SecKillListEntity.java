/*
 * Models a flash-sale listing as one share block plus a list of time slots, each slot holding its
 * own products. Data nests downward: SecKillListEntity holds a ShareEntity and a list of
 * ScheduleInfoEntity, and each ScheduleInfoEntity holds a list of ProductListEntity. All three
 * types are plain holders whose setters and getters store and return values as given, with no
 * checks or copies, so any list handed in stays shared with the caller.
 */
package com.prisavia.jalsalia.api.model.productlist;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.List;

/**
 * 秒杀列表实体
 */
public class SecKillListEntity {
    /**
     * Null until setShare is called.
     */
    private ShareEntity share;
    /**
     * Named product, but each element is a time slot rather than a single product; the products
     * sit in each slot's own list.
     */
    private List<ScheduleInfoEntity> product;

    public SecKillListEntity() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    public void setShare(ShareEntity share) {
        this.share = share;
    }

    /**
     * Stores the caller's list itself, so later changes to it show through getProduct.
     */
    public void setProduct(List<ScheduleInfoEntity> product) {
        this.product = product;
    }

    public ShareEntity getShare() {
        return share;
    }

    public List<ScheduleInfoEntity> getProduct() {
        return product;
    }

    /**
     * Holds a url, title and description as free text, with no format checks on any of them.
     */
    public static class ShareEntity {
        private String url;
        private String title;
        private String desc;

        public ShareEntity() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(HackLoger.class);
            }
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

    /**
     * One time slot of the sale: its title, colour, index image, show_from and show_to as raw
     * strings, and the products on sale in it; any time comparison needs parsing by the caller.
     */
    public static class ScheduleInfoEntity {
        private String virtual_brand_id;
        private String index_image;
        private String color;
        private String time_title;
        private String show_from;
        private String show_to;
        /**
         * Reuses ProductListEntity from the ordinary product list, so every field of that type is
         * available for each slot's products.
         */
        private List<ProductListEntity> list;

        public ScheduleInfoEntity() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(HackLoger.class);
            }
        }

        public void setVirtual_brand_id(String virtual_brand_id) {
            this.virtual_brand_id = virtual_brand_id;
        }

        public void setIndex_image(String index_image) {
            this.index_image = index_image;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setTime_title(String time_title) {
            this.time_title = time_title;
        }

        public void setShow_from(String show_from) {
            this.show_from = show_from;
        }

        public void setShow_to(String show_to) {
            this.show_to = show_to;
        }

        public void setList(List<ProductListEntity> list) {
            this.list = list;
        }

        public String getVirtual_brand_id() {
            return virtual_brand_id;
        }

        public String getIndex_image() {
            return index_image;
        }

        public String getColor() {
            return color;
        }

        public String getTime_title() {
            return time_title;
        }

        public String getShow_from() {
            return show_from;
        }

        public String getShow_to() {
            return show_to;
        }

        /**
         * Returns null if setList was never called, so a slot with no list and a slot with an
         * empty list look different to callers.
         */
        public List<ProductListEntity> getList() {
            return list;
        }


    }
}

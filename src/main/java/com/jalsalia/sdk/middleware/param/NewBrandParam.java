/*
 * Holds five string values for a brand request as plain mutable state: a caller sets the ones it
 * needs, and each getter hands back exactly what was stored, with no checks or conversion.
 * Anything shared across requests comes from BaseParam.
 */
package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the new brand request; each field goes out under its own name.
 */
public class NewBrandParam extends BaseParam {
    private String area_id;
    private String child_menu_id;
    /**
     * Kept as a String, not a boolean, so whatever text the caller sets is what the getter
     * returns; it is null until set.
     */
    private String is_brand_search;
    private String menu_id;
    private String user_id;

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getChild_menu_id() {
        return child_menu_id;
    }

    public void setChild_menu_id(String child_menu_id) {
        this.child_menu_id = child_menu_id;
    }

    public String getIs_brand_search() {
        return is_brand_search;
    }

    public void setIs_brand_search(String is_brand_search) {
        this.is_brand_search = is_brand_search;
    }

    public String getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}

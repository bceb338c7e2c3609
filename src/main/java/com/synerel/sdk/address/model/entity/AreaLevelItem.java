/*
 * Area node with an id, a name and a single child link, plus a test for whether a name is one of a
 * fixed set of special cities. The set starts with four built-in names and is replaced by a
 * resource array when the class is first initialized.
 */
package com.synerel.sdk.address.model.entity;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * @ClassName AreaLevelItem
 * @Description 全国省市区层级二级联动
 */

public class AreaLevelItem {
    /**
     * Default list, kept if loading the resource array below throws.
     */
    protected static String[] SPEC_CITIES = {"北京市", "天津市", "上海市", "重庆市"};

    public String id;
    public String name;
    /**
     * One child per item, so a chain of items forms a path rather than a tree.
     */
    public AreaLevelItem child;

    static {
        try {
            // Any failure here, such as a missing application context, is swallowed and leaves the
            // built-in defaults in place.
            SPEC_CITIES = BaseApplication.getAppContext().getResources().getStringArray(R.array.address_spec_cities);
        } catch (Exception e) {
            ;
        }
    }

    public AreaLevelItem() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    public AreaLevelItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public boolean isSpecCity() {
        return isSpecCity(name);
    }

    /**
     * Exact, case-sensitive match against SPEC_CITIES; a null cityName never matches, so the
     * result is false.
     */
    public static boolean isSpecCity(String cityName) {
        boolean result = false;
        for (int i = 0; i < SPEC_CITIES.length; i++) {
            if (SPEC_CITIES[i].equals(cityName)) {
                result = true;
                break;
            }
        }

        return result;
    }

    @Override
    public String toString() {
        // Includes child, whose own toString prints its child in turn, so the whole chain is
        // printed.
        return "AreaLevelItem{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", child='" + child + '\'' +
                '}';
    }
}

/*
 * Models filter groups: each FilterEntity has an integer type, a name and a list of DataEntity,
 * and each DataEntity pairs one first-level category name with its list of second-level names.
 * FilterResult wraps a list of these. A DataEntity can be copied with clone, so a caller can
 * change the copy's second-level list without touching the original.
 */
package com.prisavia.jalsalia.api.model.product;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.ArrayList;
import java.util.List;

public class FilterEntity {
    public static class DataEntity implements Cloneable {
        private String firstCategoryName;
        private List<String> secondCategoryName;

        public DataEntity() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(HackLoger.class);
            }
        }

        public void setFirstCategoryName(String firstCategoryName) {
            this.firstCategoryName = firstCategoryName;
        }

        public void setSecondCategoryName(List<String> secondCategoryName) {
            this.secondCategoryName = secondCategoryName;
        }

        public String getFirstCategoryName() {
            return firstCategoryName;
        }

        public List<String> getSecondCategoryName() {
            return secondCategoryName;
        }
        @Override
        public Object clone() {
            // Builds the copy by hand instead of calling super.clone(). The name string is shared,
            // but the list is new: an original list [A, B] gives the copy its own [A, B], and
            // adding C to the copy leaves the original with two items. secondCategoryName must be
            // non-null, because size() is called on it.
            DataEntity obj = new DataEntity();
            obj.firstCategoryName = firstCategoryName;
            obj.secondCategoryName = new ArrayList<>(secondCategoryName.size());
            obj.secondCategoryName.addAll(secondCategoryName);
            return obj;
        }
    }

    private int type;
    private String name;
    private List<DataEntity> data;

    public FilterEntity() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public List<DataEntity> getData() {
        return data;
    }
}

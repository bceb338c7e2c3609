/*
 * Result carrying a brand id and a title. equals and hashCode use both, with a null-safe title
 * check, so results match only when the ids are equal and the titles are equal or both null.
 */
package com.prisavia.jalsalia.logic;

public class GotoProductSpecialActivityUrlOverrideResult implements UrlOverrideResult {

    private int brandId;

    private String title;

    public GotoProductSpecialActivityUrlOverrideResult(int brandId, String title) {
        this.brandId = brandId;
        this.title = title;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GotoProductSpecialActivityUrlOverrideResult)) return false;

        GotoProductSpecialActivityUrlOverrideResult that = (GotoProductSpecialActivityUrlOverrideResult) o;

        if (brandId != that.brandId) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = brandId;
        // Example: brandId 7 with a null title gives 31 * 7 + 0 = 217.
        result = 31 * result + (title != null ? title.hashCode() : 0);
        return result;
    }
}

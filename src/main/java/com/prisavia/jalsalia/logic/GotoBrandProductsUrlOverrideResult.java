/*
 * Result carrying a brand id and name, plus optional from and ware values. equals and hashCode use
 * only brandId and brandName, so two results that differ only in from or ware compare equal and
 * hash alike.
 */
package com.prisavia.jalsalia.logic;

public class GotoBrandProductsUrlOverrideResult implements UrlOverrideResult {

    private int brandId;

    private String brandName;

    private String from;

    private String ware;

    public GotoBrandProductsUrlOverrideResult(int brandId, String brandName) {
        // The two-argument form leaves from and ware null.
        this(brandId, brandName, null, null);
    }

    public GotoBrandProductsUrlOverrideResult(int brandId, String brandName, String from, String ware) {
        this.brandId = brandId;
        this.brandName = brandName;
        this.from = from;
        this.ware = ware;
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

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getWare() {
        return ware;
    }

    public void setWare(String ware) {
        this.ware = ware;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GotoBrandProductsUrlOverrideResult)) return false;

        GotoBrandProductsUrlOverrideResult that = (GotoBrandProductsUrlOverrideResult) o;

        if (brandId != that.brandId) return false;
        // Null-safe name check: two null names match, while a null and a non-null name do not.
        if (brandName != null ? !brandName.equals(that.brandName) : that.brandName != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = brandId;
        // Example: brandId 5 with a null name gives 31 * 5 + 0 = 155.
        result = 31 * result + (brandName != null ? brandName.hashCode() : 0);
        return result;
    }
}

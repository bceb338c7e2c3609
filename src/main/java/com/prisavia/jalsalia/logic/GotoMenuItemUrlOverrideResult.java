/*
 * Result carrying a type id and a type value, both held as strings. equals and hashCode compare
 * both fields in a null-safe way, so two results match only when each pair is equal or both are
 * null.
 */
package com.prisavia.jalsalia.logic;

public class GotoMenuItemUrlOverrideResult implements UrlOverrideResult {

    /**
     * 跳转标示
     */
    private String typeID;

    /**
     * 跳转值
     */
    private String typeValue;

    public GotoMenuItemUrlOverrideResult(String typeID, String typeValue) {
        this.typeID = typeID;
        this.typeValue = typeValue;
    }

    public String getTypeID() {
        return typeID;
    }

    public void setTypeID(String typeID) {
        this.typeID = typeID;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GotoMenuItemUrlOverrideResult)) return false;

        GotoMenuItemUrlOverrideResult that = (GotoMenuItemUrlOverrideResult) o;

        // Null-safe: two null ids match, while a null and a non-null id do not.
        if (typeID != null ? !typeID.equals(that.typeID) : that.typeID != null) return false;
        if (typeValue != null ? !typeValue.equals(that.typeValue) : that.typeValue != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Example: a null typeID contributes 0, so the hash reduces to typeValue's hash, or to 0
        // when both are null.
        int result = typeID != null ? typeID.hashCode() : 0;
        result = 31 * result + (typeValue != null ? typeValue.hashCode() : 0);
        return result;
    }
}

/*
 * Result carrying a URL, a title and an isSpecial flag. equals and hashCode use all three, with
 * null-safe string checks, so results match only when the URL, the title and the flag all agree.
 */
package com.prisavia.jalsalia.logic;

public class GotoNewSpecialActivityUrlOverrideResult implements UrlOverrideResult {

    private String url;

    private String title;

    private boolean isSpecial;

    public GotoNewSpecialActivityUrlOverrideResult(String url, String title, boolean isSpecial) {
        this.url = url;
        this.title = title;
        this.isSpecial = isSpecial;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSpecial() {
        return isSpecial;
    }

    public void setSpecial(boolean isSpecial) {
        this.isSpecial = isSpecial;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GotoNewSpecialActivityUrlOverrideResult)) return false;

        GotoNewSpecialActivityUrlOverrideResult that = (GotoNewSpecialActivityUrlOverrideResult) o;

        // The flag is compared first, as a cheap primitive check before the string comparisons.
        if (isSpecial != that.isSpecial) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Example: null url and title with isSpecial true gives 0, then 31 * 0 + 0 = 0, then 31 *
        // 0 + 1 = 1.
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (isSpecial ? 1 : 0);
        return result;
    }
}

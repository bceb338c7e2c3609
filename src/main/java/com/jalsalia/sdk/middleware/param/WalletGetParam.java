package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the wallet get request; each field goes out under its own name.
 */
public class WalletGetParam extends BaseParam {
    private int page;
    private int page_size;
    private int type;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

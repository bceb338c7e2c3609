/*
 * Paging parameters; page and count are both 0 unless the caller sets them.
 */
package com.prisavia.jalsalia.api.param;

/**
 * 收藏夹
 */
public class FavListParam extends BaseZdParam {
    public int page;
    public int count;
}

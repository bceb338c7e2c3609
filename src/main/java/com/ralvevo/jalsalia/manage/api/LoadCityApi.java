/*
 * Fetches a caller-built URL unchanged through BaseAPI's default GET.
 */
package com.ralvevo.jalsalia.manage.api;

/**
 * 读取城市
 */
public class LoadCityApi extends BaseAPI {

    public String loadCity(String url) throws Exception {
        return super.doGet(url);
    }
}

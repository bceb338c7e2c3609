/*
 * Key-value store contract for strings and CacheModel objects; VirtualSaleMemory delegates to it
 * and FileCache implements it.
 */
package com.jalsalia.vshhc.sale.virtualSaleCp;

public interface ICacheAware {

    String getString(String key);

    void putString(String key, String value);

    CacheModel getCp(String key);

    void putCp(String key, CacheModel cp);

    boolean contains(String key);

    String remove(String key);

    void clear();

    int size();

}

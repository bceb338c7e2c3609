package com.jalsalia.sdk.middleware.newmodel;

import java.io.Serializable;

/**
 * Stock go page data, its fields named as the server's JSON keys.
 */
public class StockGoPageModel implements Serializable {
}

package com.jalsalia.sdk.middleware.newmodel;

import java.io.Serializable;

public class StockGoPageModel implements Serializable {
}

package com.jalsalia.sdk.middleware.param;

public class WalletParam extends BaseParam {
}

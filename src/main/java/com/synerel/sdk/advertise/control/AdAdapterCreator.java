/*
 * Builds list adapters for the ad module. A custom creator from SDKAdapterFactory gets the first
 * chance. The built-in adapter is used when no custom creator is registered or when it returns
 * null.
 */
package com.synerel.sdk.advertise.control;

import android.content.Context;
import android.widget.BaseAdapter;

import com.synerel.sdk.advertise.ui.ADViewFlowAdapter;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.custom.SDKAdapterFactory;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 广告Adapter生成器
 */
public class AdAdapterCreator implements ISDKAdapterCreator {

    /**
     * Created lazily on the first getInstance call and then reused.
     */
    private static AdAdapterCreator instance;

    public AdAdapterCreator() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    public static AdAdapterCreator getInstance() {
        if (instance == null) {
            instance = new AdAdapterCreator();
        }
        return instance;
    }

    /**
     * The unchecked casts trust the caller's T; a mismatch surfaces as a ClassCastException where
     * the caller assigns the result, not inside this method.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T createAdapter(Context ctx, SDKAdapterType type) {
        ISDKAdapterCreator adapterFactory = SDKAdapterFactory.getCartCustomAdapterCreator();
        T adapter = null;

        if (adapterFactory != null) {
            adapter = (T)adapterFactory.createAdapter(ctx, type);
        }

        if (adapter == null) {
            adapter = (T)createDefaultAdapter(ctx, type);
        }

        return adapter;
    }

    /**
     * Only SDK_ADAPTER_TYPE_AD_VIEW_FLOW has a default. Every other type yields null, which
     * createAdapter then returns unchanged.
     */
    public BaseAdapter createDefaultAdapter(Context ctx, SDKAdapterType type) {
        BaseAdapter adapter = null;
        switch (type) {
            case SDK_ADAPTER_TYPE_AD_VIEW_FLOW:
                //广告普通列表
                adapter = new ADViewFlowAdapter(ctx);
                break;
        }
        return adapter;
    }
}

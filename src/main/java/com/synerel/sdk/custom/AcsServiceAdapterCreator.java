/*
 * Creates list adapters for the ACS screens through a lazily created singleton. createAdapter
 * first asks the creator registered in SDKAdapterFactory. If that creator is missing or returns
 * null, it falls back to the built-in AcsMainListAdapter or AcsQuestionListAdapter for the
 * matching type.
 */
package com.synerel.sdk.custom;

import android.content.Context;
import android.widget.BaseAdapter;

import com.synerel.sdk.acs.ui.adapter.AcsMainListAdapter;
import com.synerel.sdk.acs.ui.adapter.AcsQuestionListAdapter;

public class AcsServiceAdapterCreator implements ISDKAdapterCreator {
    private static AcsServiceAdapterCreator instance;

    public static AcsServiceAdapterCreator getInstance() {
        if(instance == null){
            instance = new AcsServiceAdapterCreator();
        }
        return instance;
    }

    @Override
    public <T> T createAdapter(Context context, SDKAdapterType type) {
        Object adapter = null;
        ISDKAdapterCreator creator = SDKAdapterFactory.getAcsServiceAdapterCreator();
        if (creator != null) {
            adapter = creator.createAdapter(context, type);
        }
        if (adapter == null) {
            adapter = createDefaultAdapter(context, type);
        }
        // Unchecked cast: the caller's T must match the adapter's real class. Otherwise a
        // ClassCastException is raised where the caller assigns the result.
        return (T) adapter;
    }

    @SuppressWarnings("unchecked")
    public BaseAdapter createDefaultAdapter(Context context, SDKAdapterType type) {
        BaseAdapter adapter = null;
        // Types not listed here return null. A null type throws NullPointerException, because
        // switch on an enum dereferences it.
        switch (type) {

            case SDK_ADAPTER_TYPE_ACS_MAIN_LIST:
                adapter =  new AcsMainListAdapter(context);
                break;

            case SDK_ADAPTER_TYPE_ACS_QUESTION_LIST:
                adapter =  new AcsQuestionListAdapter(context);
                break;
        }
        return adapter;
    }
}

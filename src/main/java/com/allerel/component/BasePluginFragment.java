/*
 * Fragment base that inflates its view against a plugin Context when setContext has supplied one,
 * so layout ids resolve through that context; without it, BaseFragment builds the view.
 */
package com.allerel.component;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public abstract class BasePluginFragment extends BaseFragment
{
    private Context mPluginContext;

    public BasePluginFragment()
    {
        if (ClassVerifier.PREVENT_VERIFY)
        {
            System.out.println(HackLoger.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {

        if (mPluginContext != null)
        {
            final LayoutInflater localInflater = inflater.cloneInContext(mPluginContext);

            View view = null;
            int layoutId = provideLayoutResId();
            // A layout id of 0 or less skips inflation, and a null view falls through to
            // provideContentView.
            if (layoutId > 0)
            {
                view = localInflater.inflate(layoutId, container, false);
            }

            if (view == null)
            {
                view = provideContentView(localInflater, container, savedInstanceState);
            }
            // Sets the BaseFragment fields directly because the superclass onCreateView is not
            // called on this path.
            mRootView = view;
            mIsRootViewCreated = true;

            return mRootView;
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 设置插件Context
     */
    public final void setContext(Context context)
    {
        // Only affects views created after this call.
        mPluginContext = context;
    }

}

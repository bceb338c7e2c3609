/*
 * Keeps one view per integer state and shows one of them at a time through a VaryImp that either
 * covers or replaces the original view, depending on the mode. The constructor registers the given
 * view as state 272, which mState already holds, so the data state exists from the start. Every
 * other state needs a view from setViewForState before setState or a show method can switch to it.
 * mState records which state is on screen, and setState skips the work when that state is asked
 * for again.
 */
package com.jalsalia.netcontainer.vary;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;

import com.jalsalia.netcontainer.Stateable;

/**
 * 辅助类，用于切换状态视图
 */

public class VaryHelper implements Stateable {
    //状态记录
    public int mState = 272;

    public @interface VaryMode{}

    public static final int MODE_REPLACE = 0;
    public static final int MODE_COVER = 1;
    //实现类
    VaryImp mVaryImp;
    /**
     * Holds one view per state key; registering a state again replaces its earlier view.
     */
    SparseArray<View> mStateViews = new SparseArray<>();

    public VaryHelper(@NonNull View view) {
        this(view,MODE_REPLACE);
    }

    public VaryHelper(@NonNull View view, @VaryMode int mode) {
        // Only MODE_COVER and MODE_REPLACE are accepted; any other value throws before a VaryImp
        // exists.
        if(mode == MODE_COVER) {
            mVaryImp = new VaryCoverImp(view);
        }else if(mode == MODE_REPLACE){
            mVaryImp = new VaryReplaceImp(view);
        }else {
            throw new IllegalArgumentException("模式设置错误!");
        }
        // oldView is null here, so nothing is shown and mState keeps its initial 272.
        setViewForState(view,272);
    }

    @Nullable
    public View getStateView(int state) {
        return mStateViews.get(state);
    }

    public void showDataView(){
        setState(272);
    }

    public void showLoadingView(){
        setState(275);
    }

    public void showEmptyView(){
        setState(273);
    }

    public void showErrorView() {
        setState(274);
    }

    @Override
    public void setState(int state) {
        if(mState == state) {
            return ;
        }
        View view = getStateView(state);
        if(view == null) {
            throw new IllegalArgumentException("Not set view for this state");
        }
        mVaryImp.showLayout(view);
        mState = state;
    }

    public void setViewForState(View view, int state, boolean switchToState) {
        View oldView = mStateViews.get(state);
        boolean willSwitch = switchToState;
        // When the replaced view is the one on screen, the new view is shown even without
        // switchToState, so a stale view does not stay visible.
        if (!switchToState && null != oldView && mVaryImp.getCurrentLayout() == oldView){
            willSwitch = true;
        }
        // A clickable view takes touches itself instead of passing them to views behind it.
        view.setClickable(true);
        mStateViews.put(state, view);
        if(willSwitch) {
            mVaryImp.showLayout(view);
            mState = state;
        }
    }

    public void setViewForState(View view, int state) {
        setViewForState(view, state, false);
    }

    public void setViewForState(@LayoutRes int layoutRes, int state, boolean switchToState) {
        View view = mVaryImp.inflate(layoutRes);
        setViewForState(view, state, switchToState);
    }

    public void setViewForState(@LayoutRes int layoutRes,int state){
        this.setViewForState(layoutRes,state,false);
    }

    public View inflate(int layout) {
        return mVaryImp.inflate(layout);
    }
}

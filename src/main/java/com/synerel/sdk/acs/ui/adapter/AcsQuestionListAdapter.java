/*
 * Reuses the sub-category rows unchanged, but the data list must hold AcsQuestionInfo, and each
 * row shows that question's content.
 */
package com.synerel.sdk.acs.ui.adapter;

import android.content.Context;

import com.synerel.sdk.acs.model.entity.AcsQuestionInfo;

/**
 * 问题列表: one row per question, showing its text.
 */
public class AcsQuestionListAdapter extends AcsMainListAdapter {

    public AcsQuestionListAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getText(int position) {
        return ((AcsQuestionInfo) getItem(position)).content;
    }
}

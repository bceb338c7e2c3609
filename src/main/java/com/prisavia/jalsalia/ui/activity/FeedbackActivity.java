/*
 * Lets the user send a feedback message made of a title and a body. Both fields are checked after
 * emoji are stripped, and only the stripped text is sent through OtherService, together with the
 * device's network type. A progress dialog is shown for the request and closed in each of the
 * three callbacks. The screen closes only when the server answers with code 200, and entering it
 * is reported as a page view in onStart.
 */
package com.prisavia.jalsalia.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.api.model.FeedbackResult;
import com.prisavia.jalsalia.api.service.OtherService;
import com.prisavia.jalsalia.ui.base.BaseWrapperActivity;
import com.prisavia.jalsalia.utility.EmojiFilter;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.customui.dialog.SimpleProgressDialog;
import com.synerel.sdk.statistics.CpPage;

/**
 * 留言界面
 *
 */
public class FeedbackActivity extends BaseWrapperActivity {

    CpPage cp;

    EditText mTitleEditText;

    EditText mContentEditText;

    @Override
    protected void onStart() {
        super.onStart();
        // cp is created in initView, so initView has to have run before onStart for the page view
        // to carry a page.
        CpPage.enter(cp);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        mTitleEditText = (EditText) findViewById(R.id.feedback_title_edittext);
        mContentEditText = (EditText) findViewById(R.id.feedback_content_editText);
        // The three programs' feedback screens share the layout: each shows its own views.
        mTitleEditText.setVisibility(View.VISIBLE);
        mContentEditText.setVisibility(View.VISIBLE);
        cp = new CpPage("page_weipintuan_suggest");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mSDKTitleBar.setVisibility(View.VISIBLE);
        mSDKTitleBar.setTitle("会员留言");
        // The right title bar button set here triggers onRightClicked, which validates the fields
        // and sends them.
        mSDKTitleBar.setRight("提交", null, 1);
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finish();
    }

    @Override
    public void onRightClicked() {
        super.onRightClicked();
        verifyAndAsync();
    }

    private void verifyAndAsync() {
        Editable editTitle = mTitleEditText.getEditableText();
        // A title made only of emoji becomes empty after filtering and is rejected like a blank
        // one. The title is checked before the content, so at most one message shows per attempt.
        if (editTitle == null || EmojiFilter.filterEmoji(editTitle.toString()).isEmpty()) {
            Toast.makeText(this, "留言标题不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Editable edit = mContentEditText.getEditableText();
        if (edit == null || EmojiFilter.filterEmoji(edit.toString()).isEmpty()) {
            Toast.makeText(this, "留言内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        SimpleProgressDialog.show(this);
        // Both texts are filtered again when sending, so the server gets the same text that passed
        // the checks.
        OtherService.commitFeedback(EmojiFilter.filterEmoji(mTitleEditText.getEditableText().toString()), EmojiFilter.filterEmoji(mContentEditText.getText().toString()), Utils.getNetWorkType(FeedbackActivity.this), new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                SimpleProgressDialog.dismiss();
                if (data != null) {
                    FeedbackResult restResult = (FeedbackResult) data;
                    // Only code 200 counts as success and closes the screen. Any other code shows
                    // the server's msg and keeps the input, so the user can send again.
                    if (restResult.code == 200) {
                        ToastUtils.showToast("留言成功，感谢继续支持正点购");
                        finish();
                    } else {
                        ToastUtils.showToast(restResult.msg + "，请稍候重试");
                    }
                } else {
                    // A success callback without data is treated as a failure.
                    ToastUtils.showToast("留言失败，请稍候重试");
                }
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
                SimpleProgressDialog.dismiss();
                ToastUtils.showToast("留言失败，请稍候重试。");
            }

            @Override
            public void onNoResult() {
                super.onNoResult();
                SimpleProgressDialog.dismiss();
                ToastUtils.showToast("留言失败，请稍候重试。");
            }
        });
    }
}

/*
 * Share sheet built in code: a dim full-screen layout with buttons stacked at the bottom, one for
 * each share target plus cancel. It reads the ShareInfoBundle from the data extra. A click hands
 * the bundle to the matching ShareManager method. The two targets whose results return through
 * onActivityResult keep their helper and stay open, while the other targets, cancel and backdrop
 * taps finish at once. onActivityResult forwards the result to whichever helper exists, then
 * finishes.
 */
package com.jalsalia.vshhc.base.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.tauth.Tencent;
import com.jalsalia.purchase.shareagent.ShareConfig;
import com.jalsalia.vshhc.base.BaseActivity;
import com.jalsalia.vshhc.base.manager.QQManager;
import com.jalsalia.vshhc.base.manager.ShareManager;
import com.jalsalia.vshhc.base.manager.WBShare;
import com.jalsalia.vshhc.base.model.ShareInfoBundle;

/**
 * 分享面板：选择微信好友、朋友圈、新浪微博或QQ，按ShareManager分享"data"中的ShareInfoBundle.
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {

    private ShareInfoBundle mShareInfo;
    private WBShare mWBShare;
    private QQManager mQQManager;

    private Button mWeixinFriend;
    private Button mWeixinCircle;
    private Button mWeibo;
    private Button mQQ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShareInfo = (ShareInfoBundle) getIntent().getSerializableExtra("data");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.BOTTOM);
        layout.setBackgroundColor(Color.parseColor("#80000000"));
        layout.setOnClickListener(this);
        mWeixinFriend = addButton(layout, "微信好友");
        mWeixinCircle = addButton(layout, "朋友圈");
        mWeibo = addButton(layout, "新浪微博");
        mQQ = addButton(layout, "QQ");
        // Cancel is not kept in a field, so its click matches no target in onClick and falls
        // through to finish.
        addButton(layout, "取消");
        setContentView(layout);
    }

    private Button addButton(LinearLayout layout, String text) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(this);
        layout.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return button;
    }

    @Override
    public void onClick(View v) {
        // Without share data, any click just closes the sheet.
        if (mShareInfo == null) {
            finish();
            return;
        }
        if (v == mWeixinFriend) {
            ShareManager.startWeiXinFriend(this, mShareInfo);
        } else if (v == mWeixinCircle) {
            ShareManager.startWeixinCircle(this, mShareInfo);
        } else if (v == mWeibo) {
            // Kept in a field so onActivityResult can hand it the result; the return leaves the
            // sheet open until then.
            mWBShare = new WBShare(this);
            ShareManager.startWeiboShare(this, mWBShare, mShareInfo);
            return;
        } else if (v == mQQ) {
            // mQQManager receives the result later, while the share itself goes through a Tencent
            // instance created here from ShareConfig.QQ_APP_ID and the application context.
            mQQManager = new QQManager(this);
            ShareManager.startQQ(this, Tencent.createInstance(ShareConfig.QQ_APP_ID, getApplicationContext()), mShareInfo);
            return;
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWBShare != null) {
            mWBShare.onActivityResult(requestCode, resultCode, data);
        }
        if (mQQManager != null) {
            mQQManager.handleResultData(data);
        }
        finish();
    }
}

/*
 * Shows a dialog-style screen with a message, a round photo and an optional link, all taken from
 * the intent extras "winTxt", "winPhoto" and "winUrl". initView reads the extras and finds the
 * views, and initData then fills them, so it depends on running after initView. The cancel button
 * just closes the screen. The main button first opens the link in the common web page, titled with
 * the app name, when a URL was given, and then closes.
 */
package com.jalsalia.vshhc.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.webview.HHCCommonWebActivity;
import com.jalsalia.vshhc.base.widget.CircleImageView;

import net.tsz.afinal.db.utils.GlideUtils;

public class WinDialogActivity extends BaseActivity implements View.OnClickListener {

    private String mWinTxt;
    private String mWinPhoto;
    private String mWinUrl;
    private ImageView winBtn;
    private ImageView winCancel;
    private CircleImageView winPhoto;
    private TextView winTxt;
    @Override
    protected int provideLayoutResId() {
        return R.layout.win_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Touches outside the window do not close it, so the user has to use the buttons.
        setFinishOnTouchOutside(false);
        winBtn = (ImageView) findViewById(R.id.win_btn);
        winCancel = (ImageView) findViewById(R.id.win_cancel);
        winPhoto = (CircleImageView) findViewById(R.id.win_photo);
        winTxt = (TextView) findViewById(R.id.win_text);
        
        mWinTxt = getIntent().getStringExtra("winTxt");
        mWinPhoto = getIntent().getStringExtra("winPhoto");
        mWinUrl = getIntent().getStringExtra("winUrl");
    }

    @Override
    protected void initListener() {
        winBtn.setOnClickListener(this);
        winCancel.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With no text extra the layout's own text stays.
        if(!TextUtils.isEmpty(mWinTxt)){
            winTxt.setText(mWinTxt);
        }

        // The cast expects the photo's parent to be a RelativeLayout; when the view has no params
        // yet, wrap-content ones are created before the size is forced.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) winPhoto.getLayoutParams();
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        // Width and height are both set from 114 dp converted to pixels by Utils.dip2px, giving a
        // square photo on any screen density.
        lp.width = Utils.dip2px(this, 114);
        lp.height = Utils.dip2px(this, 114);
        winPhoto.setLayoutParams(lp);

        // R.drawable.icon_flower is the fallback image passed to the loader along with the
        // winPhoto address.
        GlideUtils.loadImage(this,winPhoto,mWinPhoto,R.drawable.icon_flower,0.0f,false,false);
    }

    @Override
    public void onClick(View v) {
        if(v.equals(winCancel)){
            finish();
        }else if(v.equals(winBtn)){
            // Without a URL the button only closes the dialog.
            if(!TextUtils.isEmpty(mWinUrl)){
                HHCCommonWebActivity.startCommonWebActivity(this,mWinUrl,getString(R.string.app_name));
            }
            finish();
        }
    }
}

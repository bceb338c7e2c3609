/*
 * Failure panel that inflates one layout into itself and switches between hidden, network-error
 * and server-error states. A tap anywhere on the panel asks the callback to refresh. The button's
 * action depends on the last show method called: it opens system settings for a network error, or
 * reports to the callback for a server error. The callback is read at click time, so it can be set
 * before or after any show call.
 */
package com.synerel.sdk.customui.dialog;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.customui.R;

public class SDKLoadFailView extends LinearLayout {
    Context mContext;
    ImageView image_IV;
    TextView title_TV;
    TextView content_TV;
    Button button1_B;
    LoadFailCallback mCallback;


    public SDKLoadFailView(Context context) {
        super(context);
        init(context);
    }

    public SDKLoadFailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SDKLoadFailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Called by every constructor. It inflates with attachToRoot false and then adds the view, so
     * the layout becomes a child of this LinearLayout.
     */
    void init(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.sdk_load_fail_layout, this, false);
        image_IV = (ImageView) convertView.findViewById(R.id.load_fail_image);
        title_TV = (TextView) convertView.findViewById(R.id.load_fail_title);
        content_TV = (TextView) convertView.findViewById(R.id.load_fail_content);
        button1_B = (Button) convertView.findViewById(R.id.load_fail_button_1);
        // Handles taps outside the button; once a show method gives the button its own listener,
        // the button takes its own taps.
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onRefresh();
                }
            }
        });
        addView(convertView);
    }

    public void showNothing() {
        setVisibility(GONE);
    }

    public void showNetworkError() {
        setVisibility(VISIBLE);
        // Each show method sets the image, title and button label together and replaces the button
        // listener, so switching states leaves no action from the previous one.
        image_IV.setImageDrawable(mContext.getResources().
                getDrawable(R.drawable.sdk_fail_network_error));
        title_TV.setText(mContext.getResources().
                getText(R.string.sdk_fail_title_3));
        button1_B.setText(mContext.getResources().
                getText(R.string.sdk_fail_set_network_button_label));

        button1_B.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launch failures, such as no activity handling the settings intent, are ignored
                // and the panel stays as it is.
                try {
                    mContext.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                } catch (Exception e) {

                }
            }
        });

    }

    public void showServerError() {
        setVisibility(VISIBLE);
        image_IV.setImageDrawable(mContext.getResources().
                getDrawable(R.drawable.sdk_fail_server_error));
        title_TV.setText(mContext.getResources().
                getText(R.string.sdk_fail_title_4));
        button1_B.setText(mContext.getResources().
                getText(R.string.sdk_fail_tell_us_button_label));

        button1_B.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when no callback is set.
                if (mCallback != null) {
                    mCallback.onClickTellUs();
                }
            }
        });
    }

    public void setCallback(LoadFailCallback callback) {
        mCallback = callback;
    }

    /**
     * onRefresh answers a tap on the panel itself, and onClickTellUs answers the server-error
     * button.
     */
    public static interface LoadFailCallback {
        void onRefresh();

        void onClickTellUs();
    }
}

/*
 * Handles a tap on a push notification and then closes itself. When the intent has extras, it
 * builds a tracking URL from the push id and passes it to CpPush, and it logs an
 * "active_push_click" event. It then reads the notification's type, value and special data. If
 * Utils.isRunning reports false for this class, if type is 15, or if the device is taken as a
 * Xiaomi, it hands them to NewVipProductsActivity. Otherwise it lets Utils.onPageJump open the
 * target page directly.
 */
package com.prisavia.jalsalia.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.prisavia.jalsalia.activity.base.MultiNavActivity;
import com.prisavia.jalsalia.gopage.NewVipProductsActivity;
import com.prisavia.jalsalia.logic.UrlOverrideResult;
import com.prisavia.jalsalia.util.Utils;
import com.jalsalia.sdk.push.HttpPushMessage;
import com.jalsalia.sdk.push.MqttService;
import com.jalsalia.sdk.push.NotificationManage;
import com.jalsalia.sdk.util.Constants;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.push.CpPush;

public class NotificationActionActivity extends MultiNavActivity {

    public static final String TYPE = "type";
    public static final String VALUE = "value";
    public static final String SPECIAL_DATA = "special_data";
    public static final String PAGE_ACTION = "page_action";
    public static final String MSG_TYPE = "msg_type";

    public static final String FROM_PUSH = "from_push";
    public static final String PUSH_ID = "push_id";
    /**
     * Evaluated once, when the class loads, from the lower-cased model name; for example "MI 8"
     * becomes "mi 8" and matches.
     */
    static boolean isXiaoMi= Build.MODEL.toLowerCase().startsWith("mi");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MqttService.log("click notification, sending message to server");
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();

        // These defaults stay as they are when the intent has no extras, so msgType is then -1 and
        // no click is reported.
        String pushId = null;
        String openUrl = null;
        int msgType = -1;

        if (intent.getExtras() != null) {
            pushId = intent.getStringExtra(PUSH_ID);
            openUrl = getOpenUrl(pushId);
            CpPush.trig(openUrl);
            msgType = intent.getIntExtra(MSG_TYPE, -1);
            // The event label joins the message type and the push id, so type 3 with push id "abc"
            // gives "3_abc".
            CpEvent.trig("active_push_click",msgType+"_"+pushId);
        }
        int type = intent.getIntExtra(TYPE, -1);
        String value = intent.getStringExtra(VALUE);
        HttpPushMessage.SpecialData specialData = (HttpPushMessage.SpecialData) intent.getSerializableExtra(SPECIAL_DATA);
        // 小米手机强制到主页
        if (!Utils.isRunning(NotificationActionActivity.this,
                NotificationActionActivity.class.getName())||type == 15||isXiaoMi) {
            // The notification payload is forwarded unchanged and flagged FROM_PUSH, so the home
            // activity can perform the jump itself.
            Intent in = new Intent(this, NewVipProductsActivity.class);
            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            in.putExtra(FROM_PUSH, true);
            in.putExtra(TYPE, type);
            in.putExtra(VALUE, value);
            in.putExtra(SPECIAL_DATA, specialData);
            startActivity(in);
        } else {
            Utils.onPageJump(specialData, type, value, this);
        }
        // Finishes in both branches, so this activity does not stay on the back stack.
        finish();
    }

    private String getOpenUrl(String pushId) {
        // Values are concatenated as-is onto the base URL, so a null push id appears as
        // "push_id=null".
        String url = Constants.NOTIFICATION_OPEN + "push_id=" + pushId + "&device_token="
                + Utils.getMid(this) + "&app_name=" + NotificationManage.getAppVersionName(this);

        return url;
    }

    /**
     * Opens the home activity with FROM_BROWSER set and the scheme result attached under
     * "SCHEME_OBJECT".
     */
    private void launchByMain(UrlOverrideResult scheme) {
        Intent intent = new Intent(NotificationActionActivity.this, NewVipProductsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("FROM_BROWSER", true);
        intent.putExtra("SCHEME_OBJECT", scheme);
        startActivity(intent);
    }
}

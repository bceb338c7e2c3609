package com.allerel.testplugin.seckill;

import android.os.Bundle;
import android.widget.TextView;

import com.allerel.component.BasePluginActivity;
import com.allerel.plug.ADBIntent;

/**
 * Test data: the seckill plug-in's activity; it shows a text and starts the plug-in's service.
 */
public class SeckillActivity extends BasePluginActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(that);
        text.setText("插件秒杀");
        setContentView(text);
        startPluginService(new ADBIntent(null, ".SyncService"));
    }
}

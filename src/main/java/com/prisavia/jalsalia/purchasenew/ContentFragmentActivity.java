/*
 * Activity that hosts MyCenterFragment in its content frame and closes when its back button is
 * pressed; its task callbacks do nothing.
 */
package com.prisavia.jalsalia.purchasenew;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.fragment.MyCenterFragment;

public class ContentFragmentActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_fragment);
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fl_content, new MyCenterFragment());
            // Allowing state loss avoids an exception if the state was already saved, at the cost
            // that the transaction may be lost.
            fragmentTransaction.commitAllowingStateLoss();
        }
        // The layout must contain btn_back, because the result is used without a null check.
        View view = findViewById(R.id.btn_back);
        view.setOnClickListener(this);
    }

    @Override
    public Object onConnection(int action, Object... params) throws Exception {
        return null;
    }

    @Override
    public void onProcessData(int action, Object data, Object... params) throws Exception {

    }

    @Override
    public void onException(int action, Exception e, Object... args) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back)
            finish();

    }
}

/*
 * Base class for plugin activities that run in one of two modes chosen by mFrom. In mode 0 the
 * class runs as an ordinary Activity; in mode 1 it is hosted by a proxy Activity passed to attach.
 * In mode 1, view, resource, window and system-service calls are forwarded to mProxyActivity,
 * lifecycle and input callbacks skip the superclass, and getPackageName reports the plugin
 * package. Start, stop and bind requests go through AlleRelManager with that as the context, and
 * in mode 1 they default the target plugin to this one. Resume, pause, stop and finish are also
 * reported to ActivityInfo.
 */
package com.allerel.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.allerel.plug.ADBIntent;
import com.allerel.plug.AlleRel;
import com.allerel.plug.AlleRelManager;
import com.allerel.plug.AlleRelPackage;
import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

@Instrumented
public class BasePluginActivity extends Activity implements AlleRel
{
    private static final String TAG = "BasePluginActivity";
    /**
     * 当前插件Activity运行时的模式（0：独立运行，1：运行在代理Activity中）
     */
    protected int mFrom = 0;
    /**
     * The Activity used as the Context for AlleRelManager: the proxy in mode 1, or this instance
     * in mode 0 once onCreate has run.
     */
    protected Activity that;
    /**
     * 代理Activity，作为本插件Activity运行时的Context环境。
     */
    protected Activity mProxyActivity;
    protected AlleRelManager mPluginManager;
    /**
     * 当前插件apk的代理包信息
     */
    protected AlleRelPackage mPluginPackage;

    public BasePluginActivity()
    {
        if (ClassVerifier.PREVENT_VERIFY)
        {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * In mode 1 this must run before onCreate and before any forwarded call, since those
     * dereference mProxyActivity and mPluginPackage. It does not change mFrom.
     */
    @Override
    public void attach(Activity proxyActivity, AlleRelPackage pluginPackage)
    {
        Log.d(TAG, "attach: proxyActivity= " + proxyActivity);
        mProxyActivity = proxyActivity;
        // mProxyActivity and that are kept equal here and in onCreate. Forwarded calls read the
        // first, and manager calls read the second.
        that = mProxyActivity;
        mPluginPackage = pluginPackage;

        Log.i(TAG, "BasePluginActivity attach  ");

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Log.i(TAG, "BasePluginActivity 11 mFrom " + mFrom);
        // mFrom is read from the "extra.from" entry of the saved state and defaults to 0 when the
        // entry is absent. With no saved state, the field keeps its current value.
        if (savedInstanceState != null)
        {
            mFrom = savedInstanceState.getInt("extra.from", 0);
        }
        Log.i(TAG, "BasePluginActivity 22 mFrom  " + mFrom);
        // Only mode 0 calls super.onCreate and points mProxyActivity and that at itself. In mode 1
        // both must already come from attach, otherwise getInstance below receives null.
        if (mFrom == 0)
        {
            super.onCreate(savedInstanceState);
            mProxyActivity = this;
            that = mProxyActivity;
        }

        mPluginManager = AlleRelManager.getInstance(that);
        Log.d(TAG, "onCreate: from= " + (mFrom == 0 ? "PluginConstant.FROM_INTERNAL" : "FROM_EXTERNAL"));
    }

    @Override
    public void setContentView(View view)
    {
        Log.i(TAG, "BasePluginActivity setContentView 11 view " + view + " mFrom " + mFrom);
        if (mFrom == 0)
        {
            super.setContentView(view);
        } else
        {
            mProxyActivity.setContentView(view);
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        Log.i(TAG, "BasePluginActivity setContentView 22 view " + view + " mFrom " + mFrom);
        if (mFrom == 0)
        {
            super.setContentView(view, params);
        } else
        {
            mProxyActivity.setContentView(view, params);
        }
    }

    @Override
    public void setContentView(int layoutResID)
    {
        Log.i(TAG, "BasePluginActivity setContentView 33 layoutResID " + layoutResID + " mFrom " + mFrom);
        if (mFrom == 0)
        {
            super.setContentView(layoutResID);
        } else
        {
            mProxyActivity.setContentView(layoutResID);
        }
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params)
    {
        if (mFrom == 0)
        {
            super.addContentView(view, params);
        } else
        {
            mProxyActivity.addContentView(view, params);
        }
    }

    @Override
    public View findViewById(int id)
    {
        return mFrom == 0 ? super.findViewById(id) : mProxyActivity.findViewById(id);
    }

    @Override
    public Intent getIntent()
    {
        return mFrom == 0 ? super.getIntent() : mProxyActivity.getIntent();
    }

    @Override
    public ClassLoader getClassLoader()
    {
        return mFrom == 0 ? super.getClassLoader() : mProxyActivity.getClassLoader();
    }

    @Override
    public Resources getResources()
    {
        return mFrom == 0 ? super.getResources() : mProxyActivity.getResources();
    }

    @Override
    public String getPackageName()
    {
        // In mode 1 this returns the plugin's package name from mPluginPackage, not the proxy's.
        return mFrom == 0 ? super.getPackageName() : mPluginPackage.packageName;
    }

    @Override
    public LayoutInflater getLayoutInflater()
    {
        return mFrom == 0 ? super.getLayoutInflater() : mProxyActivity.getLayoutInflater();
    }

    @Override
    public MenuInflater getMenuInflater()
    {
        return mFrom == 0 ? super.getMenuInflater() : mProxyActivity.getMenuInflater();
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode)
    {
        return mFrom == 0 ? super.getSharedPreferences(name, mode)
                : mProxyActivity.getSharedPreferences(name, mode);
    }

    @Override
    public Context getApplicationContext()
    {
        return mFrom == 0 ? super.getApplicationContext()
                : mProxyActivity.getApplicationContext();
    }

    @Override
    public WindowManager getWindowManager()
    {
        return mFrom == 0 ? super.getWindowManager() : mProxyActivity.getWindowManager();
    }

    @Override
    public Window getWindow()
    {
        return mFrom == 0 ? super.getWindow() : mProxyActivity.getWindow();
    }

    @Override
    public Object getSystemService(String name)
    {
        return mFrom == 0 ? super.getSystemService(name)
                : mProxyActivity.getSystemService(name);
    }

    @Override
    public void finish()
    {
        // Reported before the mode check, so the finish is recorded in both modes.
        ActivityInfo.finishActivity(this);
        if (mFrom == 0)
        {
            super.finish();
        } else
        {
            mProxyActivity.finish();
        }
    }

    @Override
    public void onBackPressed()
    {
        /**
         * 插件以代理模式运行在代理Activity中时，不将onBackPressed()方法调用传递给代理Activity，
         * 这样代理Activity将不受影响。
         */
        if (mFrom == 0)
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Mode 1 ignores the result here, and the lifecycle methods below follow the same rule:
        // they reach Activity only in mode 0 and otherwise do nothing unless a subclass overrides
        // them.
        if (mFrom == 0)
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStart()
    {
        if (mFrom == 0)
        {
            super.onStart();
        }
    }

    @Override
    public void onRestart()
    {
        if (mFrom == 0)
        {
            super.onRestart();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        if (mFrom == 0)
        {
            super.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        if (mFrom == 0)
        {
            super.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        if (mFrom == 0)
        {
            super.onNewIntent(intent);
        }
    }

    @Override
    public void onResume()
    {
        // Reported by class name before the mode check, so both modes are tracked; onPause and
        // onStop do the same.
        ActivityInfo.resumeActivity(getClass().getName());
        if (mFrom == 0)
        {
            super.onResume();
        }
    }

    @Override
    public void onPause()
    {
        ActivityInfo.pauseActivity(getClass().getName());
        if (mFrom == 0)
        {
            super.onPause();
        }
    }

    @Override
    public void onStop()
    {
        ActivityInfo.stopActivity();
        if (mFrom == 0)
        {
            super.onStop();
        }
    }

    @Override
    public void onDestroy()
    {
        if (mFrom == 0)
        {
            super.onDestroy();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // In mode 1 touch events are reported as not consumed, and onKeyUp returns false the same
        // way.
        return mFrom == 0 ? super.onTouchEvent(event) : false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return mFrom == 0 ? super.onKeyUp(keyCode, event) : false;
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params)
    {
        if (mFrom == 0)
        {
            super.onWindowAttributesChanged(params);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        if (mFrom == 0)
        {
            super.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // In mode 1 this returns true without calling Activity, while onOptionsItemSelected
        // returns false.
        return mFrom == 0 ? super.onCreateOptionsMenu(menu) : true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return mFrom == 0 ? super.onOptionsItemSelected(item) : false;
    }

    public int startPluginActivity(ADBIntent dlIntent)
    {
        // Uses request code -1 for a plain start with no requested result.
        return startPluginActivityForResult(dlIntent, -1);
    }

    public int startPluginActivityForResult(ADBIntent dlIntent, int requestCode)
    {
        // Only mode 1 fills in a missing target package with this plugin's, and in mode 0 the
        // intent passes on unchanged. dlIntent is modified in place, so the caller sees the
        // package set afterwards.
        if (mFrom == 1)
        {
            if (dlIntent.getPluginPackage() == null)
            {
                /**
                 * 若外部没有指定要启动哪一个插件，则启动当前插件
                 */
                dlIntent.setPluginPackage(mPluginPackage.packageName);
            }
        }
        return mPluginManager.startPluginActivityForResult(that, dlIntent, requestCode);
    }

    public int startPluginService(ADBIntent dlIntent)
    {

        // Same defaulting rule as startPluginActivityForResult, and the stop, bind and unbind
        // calls below share it.
        if (mFrom == 1)
        {
            if (dlIntent.getPluginPackage() == null)
            {
                // 若外部没有指定要启动哪一个插件，则启动当前插件
                dlIntent.setPluginPackage(mPluginPackage.packageName);
            }
        }
        return mPluginManager.startPluginService(that, dlIntent);
    }

    public int stopPluginService(ADBIntent dlIntent)
    {

        if (mFrom == 1)
        {
            if (dlIntent.getPluginPackage() == null)
            {
                // 若外部没有指定要关闭哪一个插件，则停止当前插件
                dlIntent.setPluginPackage(mPluginPackage.packageName);
            }
        }
        return mPluginManager.stopPluginService(that, dlIntent);
    }

    public int bindPluginService(ADBIntent dlIntent, ServiceConnection conn, int flags)
    {
        if (mFrom == 1)
        {
            if (dlIntent.getPluginPackage() == null)
            {
                // 若外部没有指定要绑定哪一个插件，则绑定当前插件服务
                dlIntent.setPluginPackage(mPluginPackage.packageName);
            }
        }
        return mPluginManager.bindPluginService(that, dlIntent, conn, flags);
    }

    public int unBindPluginService(ADBIntent dlIntent, ServiceConnection conn)
    {
        if (mFrom == 1)
        {
            if (dlIntent.getPluginPackage() == null)
            {
                // 若外部没有指定要解除绑定哪一个插件，则解除绑定当前插件服务
                dlIntent.setPluginPackage(mPluginPackage.packageName);
            }
        }
        return mPluginManager.unBindPluginService(that, dlIntent, conn);
    }
}

/*
 * Lifecycle hooks for a detail-page item: it follows the activity's resume, pause, restart and
 * stop, exposes its View, and is told of attach, detach and close.
 */
package com.prisavia.jalsalia.view.interfaces;

import android.view.View;

public interface IDetailItemHolder {

    public void onActivityResume();

    public void onActivityPause();

    public void onActivityRestart();

    public void onActivityStop();

    public View getView();

    public void onAttached();

    public void onDetached();

    public void close();

}

package com.synerel.sdk.cart;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Opens screens for a test and destroys them after it, so their broadcast receivers do not
 * outlive the test (the in-process broadcast manager is shared by the tests of one run).
 */
public class Screens extends ExternalResource {

    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    public <T extends Activity> T open(Class<T> screen, Intent intent) {
        return controller(screen, intent).get();
    }

    /** Opens the screen as open does, and hands its controller, for a test that recreates it. */
    public <T extends Activity> ActivityController<T> controller(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        opened.add(controller);
        return controller.setup();
    }

    public <T extends Activity> T open(Class<T> screen) {
        return open(screen, null);
    }

    @Override
    protected void after() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = opened.get(i);
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // A screen that finished and was torn down during the test needs nothing more.
            }
        }
        opened.clear();
    }
}

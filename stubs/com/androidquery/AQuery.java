// Stand-in for the android-query library as this app calls it (com.androidquery): the registry serves
// android-query only without the members the app uses (a no-argument AQuery, request data and
// upload info on AjaxStatus, AjaxCallback.headers, a Reader Transformer, a cache-clean callback).
// Picks a view (id) in an activity or view tree and acts on it (text, visibility, background, image
// from a resource or an address, list scroll tracking), and starts requests (ajax, sync, download).
package com.androidquery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.WeakHashMap;

public class AQuery {
    private static final Map<View, Integer> SCROLL_STATES = new WeakHashMap<View, Integer>();

    private final Context context;
    private final Activity activity;
    private final View root;
    private View view;
    private Object progress;

    /** Works on the application context that an earlier AQuery was given (requests only). */
    public AQuery() {
        this(null, AQUtility.getContext(), null);
    }

    public AQuery(Activity activity) {
        this(activity, activity, null);
    }

    public AQuery(Context context) {
        this(context instanceof Activity ? (Activity) context : null, context, null);
    }

    public AQuery(View root) {
        this(root.getContext() instanceof Activity ? (Activity) root.getContext() : null, root.getContext(), root);
        view = root;
    }

    private AQuery(Activity activity, Context context, View root) {
        this.activity = activity;
        this.context = context;
        this.root = root;
        AQUtility.setContext(context);
    }

    private View find(int id) {
        if (root != null) {
            return root.findViewById(id);
        }
        return activity != null ? activity.findViewById(id) : null;
    }

    public AQuery id(int id) {
        view = find(id);
        return this;
    }

    public AQuery id(View v) {
        view = v;
        return this;
    }

    /** The view with this tag. */
    public AQuery id(String tag) {
        View base = root != null ? root : activity != null ? activity.getWindow().getDecorView() : null;
        view = base == null ? null : base.findViewWithTag(tag);
        return this;
    }

    public View getView() {
        return view;
    }

    public TextView getTextView() {
        return (TextView) view;
    }

    public AQuery text(CharSequence text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public AQuery visibility(int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
        return this;
    }

    public AQuery background(int resId) {
        if (view != null) {
            if (resId == 0) {
                view.setBackground(null);
            } else {
                view.setBackgroundResource(resId);
            }
        }
        return this;
    }

    public AQuery image(int resId) {
        if (view instanceof ImageView) {
            ImageView iv = (ImageView) view;
            forget(iv);
            if (resId == 0) {
                iv.setImageBitmap(null);
            } else {
                iv.setImageResource(resId);
            }
        }
        return this;
    }

    /** Clears an image view (and what it was waiting for) or a text view. */
    public AQuery clear() {
        if (view instanceof ImageView) {
            forget((ImageView) view);
            ((ImageView) view).setImageBitmap(null);
        } else if (view instanceof TextView) {
            ((TextView) view).setText("");
        }
        return this;
    }

    private static void forget(ImageView iv) {
        BitmapAjaxCallback.forget(iv);
    }

    public AQuery image(String url) {
        return image(url, true, true, 0, 0);
    }

    public AQuery image(String url, boolean memCache, boolean fileCache) {
        return image(url, memCache, fileCache, 0, 0);
    }

    public AQuery image(String url, boolean memCache, boolean fileCache, int targetWidth, int fallbackId) {
        return image(url, memCache, fileCache, targetWidth, fallbackId, new BitmapAjaxCallback());
    }

    /** preset is shown while the image loads; animId (an animation resource) plays when it arrives. */
    public AQuery image(String url, boolean memCache, boolean fileCache, int targetWidth, int fallbackId,
                        Bitmap preset, int animId) {
        if (preset != null && view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(preset);
        }
        BitmapAjaxCallback cb = new BitmapAjaxCallback();
        cb.animation(animId);
        return load(url, memCache, fileCache, targetWidth, fallbackId, cb, preset == null);
    }

    public AQuery image(String url, boolean memCache, boolean fileCache, int targetWidth, int fallbackId,
                        BitmapAjaxCallback callback) {
        return load(url, memCache, fileCache, targetWidth, fallbackId, callback, true);
    }

    private AQuery load(String url, boolean memCache, boolean fileCache, int targetWidth, int fallbackId,
                        BitmapAjaxCallback cb, boolean clearFirst) {
        if (!(view instanceof ImageView)) {
            return this;
        }
        ImageView iv = (ImageView) view;
        cb.url(url);
        cb.imageView(iv).targetWidth(targetWidth).fallback(fallbackId).memCache(memCache).fileCache(fileCache);
        if (url == null || url.length() == 0) {
            cb.callback(url, null, new AjaxStatus(AjaxStatus.NETWORK_ERROR, "no url").done());
            return this;
        }
        Bitmap cached = memCache ? BitmapAjaxCallback.getMemoryCached(url) : null;
        if (cached != null) {
            cb.callback(url, cached, new AjaxStatus(200, "memory").redirect(url).done());
            return this;
        }
        if (clearFirst) {
            iv.setImageBitmap(null);
        }
        if (progress instanceof View) {
            ((View) progress).setVisibility(View.VISIBLE);
            cb.progress((View) progress);
        }
        progress = null;
        cb.async(context);
        return this;
    }

    /** A progress view (shown while the next image loads) or a dialog (dismissed by dismiss()). */
    public AQuery progress(Object p) {
        progress = p;
        if (p instanceof Dialog && !((Dialog) p).isShowing()) {
            ((Dialog) p).show();
        }
        return this;
    }

    public AQuery dismiss() {
        if (progress instanceof Dialog && ((Dialog) progress).isShowing()) {
            try {
                ((Dialog) progress).dismiss();
            } catch (IllegalArgumentException e) {
                AQUtility.debug(e);
            }
        }
        progress = null;
        return this;
    }

    /**
     * Tracks the scroll state of the list view picked (for shouldDelay), hands every scroll event on
     * to the listener, and redraws the list when a fling ends so that delayed images load.
     */
    public AQuery scrolled(final AbsListView.OnScrollListener listener) {
        if (view instanceof AbsListView) {
            final AbsListView list = (AbsListView) view;
            list.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView v, int state) {
                    Integer before;
                    synchronized (SCROLL_STATES) {
                        before = SCROLL_STATES.put(v, state);
                    }
                    if (before != null && before == SCROLL_STATE_FLING && state == SCROLL_STATE_IDLE) {
                        Adapter a = v.getAdapter();
                        if (a instanceof android.widget.HeaderViewListAdapter) {
                            a = ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter();
                        }
                        if (a instanceof BaseAdapter) {
                            ((BaseAdapter) a).notifyDataSetChanged();
                        }
                    }
                    if (listener != null) {
                        listener.onScrollStateChanged(v, state);
                    }
                }

                @Override
                public void onScroll(AbsListView v, int first, int visible, int total) {
                    if (listener != null) {
                        listener.onScroll(v, first, visible, total);
                    }
                }
            });
        }
        return this;
    }

    /** True while the list is flung and the image is not in memory: its row loads when the fling ends. */
    public boolean shouldDelay(int position, View convertView, ViewGroup parent, String url) {
        if (url == null || BitmapAjaxCallback.isMemoryCached(url)) {
            return false;
        }
        Integer state;
        synchronized (SCROLL_STATES) {
            state = SCROLL_STATES.get(parent);
        }
        return state != null && state == AbsListView.OnScrollListener.SCROLL_STATE_FLING;
    }

    public <K> AQuery ajax(String url, Class<K> type, AjaxCallback<K> callback) {
        callback.url(url).type(type);
        callback.async(context);
        return this;
    }

    public <K> AQuery ajax(String url, Map<String, ?> params, Class<K> type, AjaxCallback<K> callback) {
        callback.url(url).type(type);
        callback.params(params);
        callback.async(context);
        return this;
    }

    /** Carries the request out on this thread (not the main one). */
    public <K> AQuery sync(AjaxCallback<K> callback) {
        callback.block(context);
        return this;
    }

    public AQuery download(String url, File target, AjaxCallback<File> callback) {
        callback.url(url).type(File.class);
        callback.target(target);
        callback.async(context);
        return this;
    }

    /** Downloads, then calls handler.callbackName(String url, File file, AjaxStatus status). */
    public AQuery download(String url, File target, final Object handler, final String callbackName) {
        return download(url, target, new AjaxCallback<File>() {
            @Override
            public void callback(String u, File file, AjaxStatus status) {
                try {
                    Method m = handler.getClass().getMethod(callbackName, String.class, File.class, AjaxStatus.class);
                    m.invoke(handler, u, file, status);
                } catch (ReflectiveOperationException e) {
                    AQUtility.debug(e);
                }
            }
        });
    }

    /** The cache file of an address, or null when it is not cached. */
    public File getCachedFile(String url) {
        return url == null ? null : AQUtility.getExistedCacheFile(AQUtility.getCacheDir(context), url);
    }

    /** A copy of the cached file of url under name in the temp folder, or null. */
    public File makeSharedFile(String url, String name) {
        File cached = getCachedFile(url);
        File dir = AQUtility.getTempDir();
        if (cached == null || dir == null) {
            return null;
        }
        File out = new File(dir, name);
        try {
            Files.copy(cached.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return out;
        } catch (IOException e) {
            AQUtility.debug(e);
            return null;
        }
    }
}

/*
 * Bottom-anchored selection dialog that shows any BaseAdapter as a list under a title and reports
 * the choice. Each show call installs the adapter, stores the caller's click, cancel and dismiss
 * listeners as keyed tags on the list view, then shows the dialog. One inner listener receives all
 * list and dialog events, forwards them to the stored listeners and clears them, so one instance
 * can be shown again with new data. Tapping an item invokes the caller's listener and then
 * dismisses the window.
 */
package com.synerel.sdk.customui.popselect;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.customui.R;

public class PopupSelectWindow {

    /**
     * Keys for View.setTag(int, Object) under which the per-show listeners are kept on mListView.
     */
    private final int TAG_ITEM_CLICK = 0xFF000001;
    private final int TAG_CANCEL = 0xFF000002;
    private final int TAG_DISMISS = 0xFF000004;
    private Context mContext;
    private Dialog mWindowDialog;
    private FixedRelativeLayout mLayout;
    private ListView mListView;
    private ViewGroup mTitleViewContainer;
    private View mTitleView;
    private TextView mEmptyView;
    private CompoundListenerImpl mCompoundListenerImpl;

    public PopupSelectWindow(Context $context) {
        this($context, R.style.SDKBaseUI_SelectPopTheme);
    }

    public PopupSelectWindow(Context $context, int $dialogStyle) {
        mContext = $context;
        initDialog($dialogStyle);
    }

    /**
     * Builds the dialog once per instance; later show calls only swap adapter, title and
     * listeners.
     */
    private void initDialog(int $dialogStyle) {
        mWindowDialog = new Dialog(mContext, $dialogStyle);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        mLayout = (FixedRelativeLayout) inflater.inflate(R.layout.popup_select_window__sdk, null);

        mListView = (ListView) mLayout.findViewById(R.id.popup_select_window__sdk_lv);

        mTitleViewContainer = (ViewGroup) mLayout.findViewById(R.id.popup_select_window__sdk_title_layout);
        // createTitleView can be overridden to supply a different title view; setTitle must then
        // be able to handle it.
        mTitleView = createTitleView(inflater, mTitleViewContainer);
        mTitleViewContainer.addView(mTitleView);

        mCompoundListenerImpl = new CompoundListenerImpl();

        mListView.setOnItemClickListener(mCompoundListenerImpl);

        // Passes half the display height, e.g. 960 for a 1920-pixel display, as the layout's
        // maximum height.
        mLayout.setMaxHeight(AndroidUtils.getDisplayHeight() / 2);

        // Back press and outside touches cancel the dialog, which reaches onCancel and then
        // onDismiss of the compound listener.
        mWindowDialog.setCancelable(true);
        mWindowDialog.setCanceledOnTouchOutside(true);
        mWindowDialog.setContentView(mLayout);
        Window window = mWindowDialog.getWindow();
        // Anchored at the bottom, full screen width, height following the content.
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayout.setClickable(true);
        mLayout.setFocusable(true);
        mLayout.setFocusableInTouchMode(true);
        mWindowDialog.setOnCancelListener(mCompoundListenerImpl);
        mWindowDialog.setOnDismissListener(mCompoundListenerImpl);

    }


    protected View createTitleView( LayoutInflater $inflater, ViewGroup $titleViewContainer){
        return $inflater.inflate(R.layout.popup_select_window_title__sdk, $titleViewContainer, false);
    }

    /**
     * Casts the title view to TextView, so an override of createTitleView returning another view
     * type needs an override here too.
     */
    protected void setTitle(View $titleView, CharSequence $text){
        ((TextView)$titleView).setText($text);
    }

    public PopupSelectWindow show(BaseAdapter $adapter, AdapterView.OnItemClickListener $listener) {
        return show( $adapter,  $listener, null);
    }

    public PopupSelectWindow show(CharSequence $title, BaseAdapter $adapter, AdapterView.OnItemClickListener $listener) {
        return show($title , $adapter,  $listener, null);
    }

    /**
     * Leaves the title as set by any earlier titled show call.
     */
    public PopupSelectWindow show(BaseAdapter $adapter, AdapterView.OnItemClickListener $listener, DialogInterface.OnCancelListener $cancelListener) {
        mListView.setAdapter($adapter);
        // A null listener is stored too, replacing any earlier one.
        mListView.setTag(TAG_ITEM_CLICK, $listener);
        mListView.setTag(TAG_CANCEL, $cancelListener);

        mWindowDialog.show();

        return this;
    }

    /**
     * Same as the three-argument overload plus the title; no dismiss listener is stored.
     */
    public PopupSelectWindow show(CharSequence $title,BaseAdapter $adapter, AdapterView.OnItemClickListener $listener, DialogInterface.OnCancelListener $cancelListener) {

        setTitle(mTitleView, $title);

        mListView.setAdapter($adapter);
        mListView.setTag(TAG_ITEM_CLICK, $listener);
        mListView.setTag(TAG_CANCEL, $cancelListener);

        mWindowDialog.show();

        return this;
    }

    public PopupSelectWindow show(CharSequence $title,BaseAdapter $adapter, AdapterView.OnItemClickListener $listener, DialogInterface.OnCancelListener $cancelListener, DialogInterface.OnDismissListener $dismissListener) {

        setTitle(mTitleView, $title);

        mListView.setAdapter($adapter);
        mListView.setTag(TAG_ITEM_CLICK, $listener);
        mListView.setTag(TAG_CANCEL, $cancelListener);
        mListView.setTag(TAG_DISMISS, $dismissListener);

        mWindowDialog.show();

        return this;
    }


    public void dismiss() {
        mWindowDialog.dismiss();
    }

    public boolean isShowing() {
        return mWindowDialog.isShowing();
    }

    /**
     * Shared by the list and the dialog; the caller's listeners are read from the tags on
     * mListView rather than from fields.
     */
    private class CompoundListenerImpl implements AdapterView.OnItemClickListener, DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {

        @Override
        public void onItemClick(AdapterView<?> $parent, View $view, int $position, long $id) {
            Object ippListener = mListView.getTag(TAG_ITEM_CLICK);
            if (ippListener instanceof AdapterView.OnItemClickListener) {
                AdapterView.OnItemClickListener listener = (AdapterView.OnItemClickListener) ippListener;
                listener.onItemClick($parent, $view, $position, $id);
            }
            // Dismissal follows every item click, whether or not a listener is stored; onDismiss
            // then clears the click tag and adapter.
            dismiss();
        }

        @Override
        public void onDismiss(DialogInterface $dialog) {
            // The dismiss tag is removed before the caller's dismiss listener is called, so that
            // listener fires once per show.
            mListView.setTag(TAG_ITEM_CLICK, null);
            mListView.setAdapter(null);
            Object listener = mListView.getTag(TAG_DISMISS);
            mListView.setTag(TAG_DISMISS, null);
            if(listener instanceof  DialogInterface.OnDismissListener){
                ((DialogInterface.OnDismissListener)listener).onDismiss($dialog);
            }

        }

        @Override
        public void onCancel(DialogInterface $dialog) {
            // The caller's cancel listener runs before the adapter is cleared; the dialog still
            // calls onDismiss afterwards.
            Object listener = mListView.getTag(TAG_CANCEL);
            if(listener instanceof  DialogInterface.OnCancelListener){
                ((DialogInterface.OnCancelListener)listener).onCancel($dialog);
            }
            mListView.setTag(TAG_CANCEL, null);
            mListView.setAdapter(null);
        }

    }
}

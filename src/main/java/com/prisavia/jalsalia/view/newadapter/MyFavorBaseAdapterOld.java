/*
 * Feeds a sticky-header favourites list from one flat list of ListModel rows, where each row is
 * either a section title or an item row holding two cells. The positions of the title rows are
 * kept in headsIndex, which is rebuilt by notifyDataSetChanged or lazily by getView, and the
 * header, header-id and section lookups all search it. Subclasses build the item row layout in
 * makeItem and fill each cell in initViewContent. They can use fetchImage, which skips network
 * loads during fast scrolling and sets needInvalidate so that onScrollStateChanged redraws the
 * list once it is idle. Edit-mode toggles and coupon status changes invalidate the whole list, and
 * close drops every reference, so it belongs at the end of the adapter's life.
 */
package com.prisavia.jalsalia.view.newadapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.util.DateHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.factory.ImageUrlFactory;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.interfaces.CouponStatusInquiry;
import com.prisavia.jalsalia.view.interfaces.IFavorItemActionExecutor;
import com.prisavia.jalsalia.view.stickylistheaders.StickyListHeadersAdapter;
import com.jalsalia.sdk.middleware.model.ListModel;

import java.util.ArrayList;

public abstract class MyFavorBaseAdapterOld extends BaseAdapter implements View.OnClickListener,
        StickyListHeadersAdapter, SectionIndexer, CouponStatusInquiry.CouponStatusObserver,
        AbsListView.OnScrollListener {

    static final String agio = "折";
    static final String DEFAULT_TXT_FORMAT = "%s\n与你相约";

    Context context;
    ArrayList<ListModel> data = new ArrayList<ListModel>();
    /**
     * Set by fetchImage when a load was deferred for scrolling, and cleared by
     * onScrollStateChanged after its redraw.
     */
    boolean needInvalidate = false;
    boolean editable;
    CouponStatusInquiry inquiry;
    IFavorItemActionExecutor executor;
    /**
     * Ascending positions of the title rows, and null until first built. When data is empty,
     * initHeadsIndex leaves the previous list in place.
     */
    ArrayList<Integer> headsIndex;
    /**
     * When non-null, replaces the title text of selling headers, both in rows and in the sticky
     * header.
     */
    String description;

    /**
     * Matches the three values 0, 1 and 2 returned by getItemViewType.
     */
    static final int ItemViewTypeCount = 3;

    public MyFavorBaseAdapterOld(Context context, ArrayList<ListModel> data,
            IFavorItemActionExecutor executor) {
        this.context = context;
        this.data = data;
        this.executor = executor;
    }

    public void setEditMode(boolean editable) {
        this.editable = editable;
        // Invalidated rather than changed, so every row rebinds; this path skips the overridden
        // notifyDataSetChanged, so headsIndex is not rebuilt.
        this.notifyDataSetInvalidated();
    }

    public void setCouponStatusInquiry(CouponStatusInquiry inquiry) {
        this.inquiry = inquiry;
        // Registering this adapter means notifyCouponStatusChanged invalidates the list whenever
        // the inquiry reports a change.
        inquiry.addCouponStatusObserver(this);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (headsIndex == null || headsIndex.size() == 0) {
            initHeadsIndex();
        }

        ListModel listModel = data.get(position);
        // Recycled views come only from rows of the same view type, so an existing convertView
        // already has the layout this row needs.
        if (convertView == null) {
            if (listModel.isTitle) {
                // Only the literal "1" selects the selling layout; any other value, null included,
                // gets the group header, since equals is called on the literal.
                if ("1".equals(listModel.isSelling)) {
                    convertView = View.inflate(context, R.layout.favor_list_header_with_driver,
                            null);
                } else {
                    convertView = View.inflate(context, R.layout.favor_list_group_header_with_driver,
                            null);
                }
                TitleViewHolder titleHolder = new TitleViewHolder();
                titleHolder.title = (TextView) convertView.findViewById(R.id.title_txt);
                convertView.setTag(titleHolder);
            } else {
                convertView = makeItem();
            }
        }

        if (listModel.isTitle) {
            TitleViewHolder titleHolder = (TitleViewHolder) convertView.getTag();
            if ("1".equals(listModel.isSelling)) {
                titleHolder.title.setText(description != null ? description : listModel.title);
            } else {
                // Non-selling titles carry a date string, which DateHelper formats for display.
                titleHolder.title.setText(DateHelper.parseDateToPreHeatSellTime(listModel.title));
            }
        } else {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // Listeners are reset on every bind and point at this adapter's onClick, which a
            // subclass supplies.
            holder.left.setOnClickListener(this);
            holder.right.setOnClickListener(this);

            if (listModel.model != null) {
                int cnt = listModel.model.length;
                // Whenever the array is non-empty, both cells are filled from its first two
                // entries.
                if (cnt > 0) {
                    initViewContent(holder.left, convertView, listModel.model[0], listModel.title,
                            listModel.hasDetail, listModel.isSelling, parent, position);
                    initViewContent(holder.right, convertView, listModel.model[1], listModel.title,
                            listModel.hasDetail, listModel.isSelling, parent, position);
                }
            }
        }
        return convertView;
    }

    protected void fetchImage(String downUrl, View whole_item, ImageView targetImage,
            ViewGroup listView, int position) {
        try {

            AQuery aq = new AQuery(context);
            // Clears the bitmap first so that a recycled view never shows the previous row's image
            // while the new one loads.
            targetImage.setImageBitmap(null);
            // Makes this adapter the list's scroll listener, which is how onScrollStateChanged
            // gets called.
            aq.id(listView).scrolled(this);
            if (!Utils.isNull(downUrl)) {
                String imageUrl = ImageUrlFactory.notify(downUrl, 1);
                if (!Utils.isNull(imageUrl)) {
                    // When AQuery asks to delay because the list is scrolling, only the memory
                    // cache or the default drawable is shown, and needInvalidate schedules a
                    // redraw that retries the load.
                    boolean delayed = aq.shouldDelay(position, whole_item, listView, imageUrl);
                    if (!delayed) {
                        aq.id(targetImage);
                        // The URL from ImageUrlFactory is split on "@" into two arguments. A URL
                        // without "@" makes index 1 throw, and the catch below absorbs that.
                        Utils.loadImage(aq, context, imageUrl.split("@")[0], imageUrl.split("@")[1],
                                R.drawable.new_list_image_default);
                    } else {
                        // image download delayed because of scrolling action
                        // delay it until scroll end
                        needInvalidate = true;
                        aq.id(targetImage);
                        Utils.loadMemoryCachedImageOther(aq, null,
                                R.drawable.new_list_image_default);
                    }
                } else {
                    aq.id(targetImage);
                    Utils.loadMemoryCachedImageOther(aq, null, R.drawable.new_list_image_default);
                }
            } else {
                aq.id(targetImage);
                Utils.loadMemoryCachedImageOther(aq, null, R.drawable.new_list_image_default);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showConfirmDialog(final DeleteInfo info, String message) {
        // 弹出删除确认对话框
        final DialogViewer dialogViewer = new DialogViewer(context, message, new DialogListener() {

            @Override
            public void onDialogClick(Dialog dialog, boolean left, boolean right) {
                // Only the right button deletes; the left button does nothing.
                if (right) {
                    executor.deleteFavorItem(info);
                }
            }
        });
        dialogViewer.show();
    }

    protected static class ViewHolder {
        public View left;
        public View right;
    }

    private static class TitleViewHolder {
        public TextView title;
    }

    @Override
    public void notifyDataSetChanged() {
        // The index is rebuilt before super so that rows and headers redrawn by the notification
        // see the new positions.
        initHeadsIndex();
        super.notifyDataSetChanged();
    }

    private void initHeadsIndex() {
        // For example, titles at positions 0 and 5 give headsIndex [0, 5].
        if (data.size() > 0) {
            headsIndex = new ArrayList<Integer>();
            int size = data.size();
            for (int i = 0; i < size; i++) {
                ListModel l = data.get(i);
                if (l.isTitle) {
                    headsIndex.add(i);
                }
            }
        }
    }

    /**
     * After this, data is null, so any further call that reads it fails.
     */
    public void close() {
        if (data != null) {
            data.clear();
        }
        data = null;
        inquiry = null;

        if (headsIndex != null) {
            headsIndex.clear();
            headsIndex = null;
        }
        executor = null;
        context = null;
    }

    protected abstract View makeItem();

    protected abstract <T> void initViewContent(View convertView, View whole_item, T c,
            String title, String sellDate, String sellingOrNot, ViewGroup parent, int position);

    /**
     * 获取VIEWTYPE
     */
    @Override
    public int getItemViewType(int position) {
        ListModel listModel = data.get(position);
        // 0 is a selling title, 1 is any other title, and 2 is an item row.
        return listModel.isTitle ? "1".equals(listModel.isSelling) ? 0 : 1 : 2;
    }

    @Override
    public int getViewTypeCount() {
        return ItemViewTypeCount;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Clamps out-of-range sections. With headsIndex [0, 5], section 7 becomes 1 and returns 5,
        // and section -2 becomes 0 and returns 0.
        if (sectionIndex >= headsIndex.size()) {
            sectionIndex = headsIndex.size() - 1;
        } else if (sectionIndex < 0) {
            sectionIndex = 0;
        }
        return headsIndex.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the section before the first title that lies past the position. With [0, 5],
        // position 3 stops at i = 1 and gives 0, and position 7 falls through to give 1. A
        // position before the first title gives -1.
        for (int i = 0; i < headsIndex.size(); i++) {
            if (position < headsIndex.get(i)) {
                return i - 1;
            }
        }
        return headsIndex.size() - 1;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        int headerIndex = getHeaderIndexForPosition(position);
        ListModel listModel = data.get(headerIndex);

        // The header view is inflated fresh on every call, and the passed convertView is
        // discarded.
        if ("1".equals(listModel.isSelling)) {
            convertView = View.inflate(context, R.layout.favor_list_header, null);
        } else {
            convertView = View.inflate(context, R.layout.favor_list_group_header, null);
        }

        TitleViewHolder titleHolder = new TitleViewHolder();
        titleHolder.title = (TextView) convertView.findViewById(R.id.title_txt);
        convertView.setTag(titleHolder);
        setHeaderParamsByDensity(convertView, titleHolder.title);

        if ("1".equals(listModel.isSelling)) {
            titleHolder.title.setText(description != null ? description : listModel.title);
        } else {
            titleHolder.title.setText(DateHelper.parseDateToPreHeatSellTime(listModel.title));
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The id is the title row's position, so all rows under one title share a header.
        return getHeaderIndexForPosition(position);
    }

    private int getHeaderIndexForPosition(int position) {
        // With headsIndex [3, 8], position 1 gives max(0, -1) = 0, so 3; position 5 gives i - 1 =
        // 0, so 3; and position 9 keeps result 1, so 8. Unlike getSectionForPosition, rows before
        // the first title map to the first header.
        int result = headsIndex.size() - 1;
        for (int i = 0; i < headsIndex.size(); i++) {
            if (position < headsIndex.get(i)) {
                result = Math.max(0, i - 1);
                break;
            }
        }
        return headsIndex.get(result);
    }

    public static class DeleteInfo {
        public String brand_id;
        public String product_id;
        public String sn;
        public int status;
    }

    /**
     * 为Listview Item处理操作委托给子类的实现
     * 
     */
    public interface IFavorActionBaseExecutor {
        /**
         * 处理删除item的情况
         * 
         * @param info
         *            删除需要的供应商ID，产品ID，商品编码
         */
        void deleteFavorItem(DeleteInfo info);

    }

    public void setDescription(String description) {
        this.description = description;
    }

    private void setTitleParamsByDensity(View title) {
        // Sizes come from a 720-pixel-wide design. On a 1080-pixel screen the scale is 1.5, giving
        // a 666 × 72 title. The cast requires the title's parent to be a RelativeLayout.
        double scaleWidth = (double) BaseApplication.screenWidth / 720;
        int titleW = (int) (444 * scaleWidth);
        int titleH = (int) (48 * scaleWidth);
        RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) title.getLayoutParams());
        params.width = titleW;
        params.height = titleH;
    }

    private void setHeaderParamsByDensity(View convertView, View title) {
        setTitleParamsByDensity(title);
        // header 透明度0.9
        convertView.setBackgroundColor(Color.parseColor("#e5ffffff"));
    }

    @Override
    public void notifyCouponStatusChanged() {
        // Rebinds every visible row so that cells can show the changed coupon status.
        notifyDataSetInvalidated();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Redraws only once scrolling stops, and only if some image load was deferred, then clears
        // the flag so the next idle state does nothing.
        if (needInvalidate && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            view.invalidateViews();
            needInvalidate = false;
        }
    }
}

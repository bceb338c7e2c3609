/*
 * Adapts a product list to a ListView whose row 0 is a header and whose later rows each show two
 * products. The constructor keeps the caller's list as productList and a shallow clone as
 * filterList; each notify call re-clones productList, and every lookup (getCount, getView,
 * getItem, clickProductItem) reads filterList only. The header row comes from mHeaderBase, is
 * built on first request and cached in mStoryListHeader, and close stops its countdown. Subclasses
 * supply initView, which must return a row whose tag is a ListHolder, and initViewData, which
 * binds one product into one half of a row.
 */
package com.prisavia.jalsalia.view.newadapter.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.productdetail.ProductDetailActivity;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.RapidProductListTickText;
import com.jalsalia.sdk.middleware.model.NewVipProductResult;
import com.jalsalia.sdk.middleware.model.VipProductResult;

import java.util.ArrayList;
import java.util.List;

public abstract class NewProductListBaseAdapter extends BaseAdapter implements AbsListView.OnScrollListener
{
    protected Context mContext;
    protected ListView mListView;
    public NewProductListHeaderDiscountLabel mHeaderBase;
    protected LayoutInflater mInflater;
    protected View mStoryListHeader;

    /**
     * Source list; stays null when the constructor receives a null or empty list.
     */
    private ArrayList<VipProductResult> productList;
    /**
     * Working copy that all position lookups use; starts empty so getCount returns 0 until data
     * arrives.
     */
    protected ArrayList<VipProductResult> filterList = new ArrayList<VipProductResult>();

    protected String mBrandName;
    protected String mBrandMsg;
    protected NewVipProductResult.ProductStory mProductStory;
    protected String mStartDate;
    protected String mEndDate;

    public NewProductListBaseAdapter(Context c, List<VipProductResult> productList, ListView mlistview,
            NewProductListHeaderDiscountLabel headerDiscountLabel, String brandName, String brandMsg,
            String startDate, String endDate, NewVipProductResult.ProductStory mProductStory)
    {
        this.mContext = c;
        this.mListView = mlistview;
        this.mHeaderBase = headerDiscountLabel;
        this.mBrandName = brandName;
        this.mBrandMsg = brandMsg;
        this.mProductStory = mProductStory;
        this.mStartDate = startDate;
        this.mEndDate = endDate;
        // The adapter becomes the list's scroll listener, replacing any listener set earlier; both
        // callbacks below do nothing.
        this.mListView.setOnScrollListener(this);
        // Only a non-empty list is kept; otherwise filterList stays the empty list created at the
        // field.
        if (productList != null && !productList.isEmpty())
        {
            // The cast requires the caller to pass an ArrayList, otherwise a ClassCastException is
            // thrown here.
            this.productList = (ArrayList<VipProductResult>) productList;
            // clone is shallow: products are shared, only the list container is new, so clearing
            // filterList leaves productList intact.
            filterList = (ArrayList<VipProductResult>) this.productList.clone();
        }
        mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void notifyDataSetInvalidated()
    {
        filterList.clear();
        filterList = (ArrayList<VipProductResult>) this.productList.clone();
        super.notifyDataSetInvalidated();
    }

    @Override
    public void notifyDataSetChanged()
    {
        filterList.clear();
        // With no source list, filterList stays empty after the clear and the list shows no rows.
        if (this.productList != null)
        {
            filterList = (ArrayList<VipProductResult>) this.productList.clone();
        }
        super.notifyDataSetChanged();
    }

    /**
     * Empties only the working copy; the next notifyDataSetChanged refills it from productList.
     */
    public void cleanList()
    {
        if (filterList != null)
        {
            filterList.clear();
        }
    }

    public boolean hasList()
    {
        return filterList != null && filterList.size() > 0;
    }

    /**
     * Looks up the countdown view inside the cached header and cancels it so its timer stops; does
     * nothing if the header was never built.
     */
    public void close()
    {
        if (mStoryListHeader != null)
        {
            RapidProductListTickText cluttr = (RapidProductListTickText) mStoryListHeader
                    .findViewById(R.id.txt_time_broadcast);
            if (cluttr != null)
            {
                cluttr.cancel();
            }
        }
    }

    @SuppressWarnings({ "unchecked" })
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Row 0 is always the header; convertView is ignored and the same cached view is returned
        // each time.
        if (position == 0)
        {
            if (mStoryListHeader == null)
            {
                mStoryListHeader = mHeaderBase.getView();
            }
            return mStoryListHeader;
        }
        else
        {
            NewProductListHolder.ListHolder<NewProductListHolder.ListBaseOneHolder> vc = null;
            // A recycled row is reused only when its tag is a ListHolder; otherwise a new row is
            // built by initView, whose tag must be that holder or the next lines fail.
            if (convertView != null && convertView.getTag() != null
                    && convertView.getTag() instanceof NewProductListHolder.ListHolder<?>)
            {
                vc = (NewProductListHolder.ListHolder<NewProductListHolder.ListBaseOneHolder>) convertView.getTag();
            }
            else
            {
                convertView = this.initView();
                vc = (NewProductListHolder.ListHolder<NewProductListHolder.ListBaseOneHolder>) convertView.getTag();
            }

            // Row r shows items 2(r-1) and 2(r-1)+1, e.g. row 3 shows filterList items 4 and 5.
            int index = position - 1;
            index = index * 2;
            // 第一张图片

            VipProductResult first = null;
            if (index >= 0 && index < filterList.size())
            {
                first = filterList.get(index);
            }

            if (first != null)
            {
                vc.oneHolder.contentView.setVisibility(View.VISIBLE);
                this.initViewData(convertView, vc.oneHolder, parent, first, index, position);
            }

            // 第二张图片
            if (index + 1 >= 0 && index + 1 < filterList.size())
            {
                // The second cell is shown only when a second item exists; otherwise it is made
                // INVISIBLE, which keeps its space in the row.
                vc.secondHolder.contentView.setVisibility(View.VISIBLE);
                // initViewData receives the absolute filterList index, not the index within the
                // row.
                index = index + 1;
                VipProductResult twoVipProductResult = filterList.get(index);
                this.initViewData(convertView, vc.secondHolder, parent, twoVipProductResult, index, position);
            }
            else
            {
                vc.secondHolder.contentView.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }
    }

    /**
     * Must inflate a two-cell row and set a NewProductListHolder.ListHolder as its tag.
     */
    public abstract View initView();

    /**
     * Binds one product into one cell; index is the filterList index, position the list row.
     */
    public abstract void initViewData(View view, NewProductListHolder.ListBaseOneHolder optHolder, ViewGroup parent,
            VipProductResult product, int index, int position);

    /**
     * Width is half the screen in dp minus 12 dp, height keeps a 342:432 ratio; at density 3 with
     * a 1080 px screen, 540 px is 180 dp, minus 12 is 168 dp, so 504 px wide and 504*432/342 = 636
     * px high.
     */
    public void setParamsByDensity(ImageView ll)
    {
        ViewGroup.LayoutParams params = ll.getLayoutParams();
        int widht_dp = Utils.px2dip(mContext, BaseApplication.screenWidth / 2);
        int imageWidht = Utils.dip2px(mContext, widht_dp - 12);
        int imageHeight = imageWidht * 432 / 342;
        params.height = imageHeight;
        params.width = imageWidht;
        ll.setLayoutParams(params);
    }

    /**
     * position here is a filterList index, not a list row; an index past the end or a null product
     * returns without opening anything.
     */
    public void clickProductItem(int position)
    {
        String product_id = null;
        if (position >= filterList.size())
        {
            return;
        }

        VipProductResult product = filterList.get(position);
        if (Utils.isNull(product))
        {
            return;
        }
        product_id = product.getProduct_id();

        int origin = 5;

        // Concatenation turns a null id into the text "null" rather than passing null.
        ProductDetailActivity.startMe(mContext, "" + product_id, null, false, origin);
    }

    /**
     * Rows are ceil(n/2) plus one header row, e.g. 5 products give 3 + 1 = 4 and 4 products give 2
     * + 1 = 3; an empty list gives 0, so not even the header shows.
     */
    @Override
    public int getCount()
    {
        int count = 0;
        if (filterList != null && filterList.size() > 0)
        {
            int condition_count = 0;

            if (filterList.size() > 0)
            {
                condition_count = this.filterList.size();
            }

            if (condition_count % 2 == 0)
            {
                condition_count = condition_count / 2;
            }
            else
            {
                condition_count = (condition_count / 2) + 1;
            }

            condition_count++;
            count = condition_count;
        }
        return count;
    }

    @Override
    public VipProductResult getItem(int position)
    {
        // Returns only the first product of a row; the header row and rows past the end return
        // null.
        if (position != 0 && filterList != null && filterList.size() > 0 && (position - 1) * 2 < filterList.size())
        {
            return filterList.get((position - 1) * 2);
        }

        return null;
    }

    @Override
    public long getItemId(int position)
    {
        // The id is just the row position.
        return position;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {

    }

    /**
     * Null or empty text is ignored; otherwise the message is stored and notifyDataSetChanged
     * re-clones filterList and redraws the rows.
     */
    public void visibleAdvContent(String advContent)
    {
        if (!Utils.isNull(advContent))
        {
            mBrandMsg = advContent;
            this.notifyDataSetChanged();
        }
    }
}

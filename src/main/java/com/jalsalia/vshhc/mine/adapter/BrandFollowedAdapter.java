/*
 * Supplies a list view with cells for followed brands, plus an "add brand" cell, picking the cell
 * kind from each Item's type. Cells are square, one third of the display width on each side, and
 * the first three positions get extra top padding. An AtomicBoolean edit flag shared with the
 * caller is read each time a cell is bound and each time one is clicked. It decides whether
 * selection marks and on-sale badges appear, whether the add cell responds, and whether a brand
 * click toggles selection or opens that brand's product list. onItemClick relies on the tags that
 * getView stores on each brand cell.
 */
package com.jalsalia.vshhc.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.support.FLowerSupport;
import com.jalsalia.vshhc.base.utils.CpUtils;
import com.jalsalia.vshhc.base.utils.LogUtils;
import com.jalsalia.vshhc.mine.activity.BrandFollowedActivity;
import com.jalsalia.vshhc.mine.controller.MineController;
import com.jalsalia.vshhc.mine.model.model.FavModel;
import com.jalsalia.vshhc.mine.model.model.ImageSize;
import com.jalsalia.vshhc.sale.adapter.HHCBaseAdapter;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.tsz.afinal.db.utils.GlideUtils;

public class BrandFollowedAdapter extends HHCBaseAdapter {
    static final String TAG = BrandFollowedAdapter.class.getSimpleName();

    private static final int ADD_VIEW_TYPE = 0;
    private static final int ITEM_VIEW_TYPE = 1;
    /**
     * Type ids 0 and 1 fall inside the range 0 to getViewTypeCount() - 1 that a list adapter must
     * return; getViewTypeCount reports this array's length, 2.
     */
    private static final int[] TYPES = new int[] { ADD_VIEW_TYPE, ITEM_VIEW_TYPE };

    /**
     * Attached once, when an add cell is inflated; bindAddView switches the layout's clickability
     * off in edit mode instead of removing the listener. Nothing happens unless the context is a
     * BrandFollowedActivity.
     */
    private View.OnClickListener mAddBrandClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mContext instanceof BrandFollowedActivity) {
                CpUtils.cpClickAddBrand();
                ((BrandFollowedActivity) mContext).entryAddBrandActivity();
            }
        }
    };

    private SelectedCallback mSelectedCallback;
    private List<Item> mModels;
    /**
     * Only this adapter's reference; the caller flips the value. Already bound cells change only
     * after a rebind, for example after notifyDataSetChanged.
     */
    private final AtomicBoolean mEditable;
    private int mPaddintBottom;
    private int mPaddintTop;
    private ImageSize mImageSize;

    public BrandFollowedAdapter(Context context,
                                AtomicBoolean editable) {
        this(context, null, editable);
    }

    /**
     * @param editable Reference is share with caller which invoke this adapter.
     *                 Caller should update this reference value when it's changed.
     */
    public BrandFollowedAdapter(Context context, List<Item> models, AtomicBoolean editable) {
        super(context);
        this.mModels = models;
        mPaddintTop = context.getResources().getDimensionPixelOffset(R.dimen.fav_brand_padding_top);
        mPaddintBottom = context.getResources().getDimensionPixelOffset(R.dimen.fav_brand_padding_bottom);
        mEditable = editable;
        initSize(context);
    }


    /**
     * Keeps the given list reference, so later changes the caller makes to that list show up on
     * the next refresh. Add cells are ordinary entries in the same list.
     */
    public void setEntity(List<Item> models){
        mModels = models;
        notifyDataSetChanged();
    }

    private void initSize(Context context) {
        // For example, a 1080-pixel-wide display gives 360 x 360 cells, used for the logo area,
        // badge, selection overlay, name text and add cell.
        int width = AndroidUtils.getDisplayWidth() / 3;
        int height = width;
        mImageSize = new ImageSize(width, height);
    }



    @Override
    public int getCount() {
        return mModels == null ? 0 : mModels.size();
    }

    @Override
    public Object getItem(int position) {
        return mModels == null ? null : mModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Unlike getCount, this does not check mModels for null. It is only reached for positions
        // below getCount, which is 0 while the list is null.
        Item model = mModels.get(position);
        View view;
        LogUtils.debug(TAG, "getView ----> " + position);
        int type = getItemViewType(position);
        switch (type) {
            // Brand cell. The views are looked up once and kept in a Viewholder, so recycled views
            // skip the lookups.
            case ITEM_VIEW_TYPE:
                Viewholder holder;
                if (convertView == null) {
                    holder = new Viewholder();
                    view = mInflater.inflate(R.layout.adapter_followed_brand, null);
                    holder.convert = view;
                    holder.logoLayout = (LinearLayout) view.findViewById(R.id.logo_layout);
                    holder.brandLogoImg = (ImageView) view.findViewById(R.id.brand_logo);
                    holder.onSaleImg = (ImageView) view.findViewById(R.id.brand_onsale);
                    holder.selecteImg = (ImageView) view.findViewById(R.id.brand_edit_select);
                    holder.brandNameTv = (TextView) view.findViewById(R.id.brand_name);
                    // Inflating with a null parent can leave a view without layout params, hence
                    // each fallback below. Each cast assumes the parent container type declared in
                    // the layout file.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.logoLayout.getLayoutParams();
                    if(layoutParams == null){
                        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    layoutParams.width = mImageSize.width;
                    layoutParams.height = mImageSize.height;
                    holder.logoLayout.setLayoutParams(layoutParams);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.brandLogoImg.getLayoutParams();
                    if(lp == null){
                        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    // The logo image's params are only reapplied, not resized; the logo area
                    // around it carries the square size.
                    holder.brandLogoImg.setLayoutParams(lp);
                    FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) holder.onSaleImg.getLayoutParams();
                    if(lp1 == null){
                        lp1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    lp1.width = mImageSize.width;
                    lp1.height = mImageSize.height;
                    holder.onSaleImg.setLayoutParams(lp1);
                    FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) holder.selecteImg.getLayoutParams();
                    if(lp2 == null){
                        lp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    lp2.width = mImageSize.width;
                    lp2.height = mImageSize.height;
                    holder.selecteImg.setLayoutParams(lp2);
                    FrameLayout.LayoutParams lp3 = (FrameLayout.LayoutParams) holder.brandNameTv.getLayoutParams();
                    if(lp3 == null){
                        lp3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    lp3.width = mImageSize.width;
                    lp3.height = mImageSize.height;
                    holder.brandNameTv.setLayoutParams(lp3);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (Viewholder) view.getTag();
                }
                bindView(holder, model, position);
                // Keyed tags let onItemClick find the Item and holder from the clicked view. Add
                // cells never receive them, so clicks on them return early there.
                view.setTag(R.id.convertView, model);
                view.setTag(R.id.convertView1, holder);
                break;
            // The add cell sets no size-independent tags; its click handling goes only through
            // mAddBrandClickListener.
            case ADD_VIEW_TYPE:
                AddViewHolder addViewHolder;
                if (convertView == null) {
                    addViewHolder = new AddViewHolder();
                    view = mInflater.inflate(R.layout.adapter_followed_brand_add, null);
                    addViewHolder.convert = view;
                    addViewHolder.layout = view.findViewById(R.id.layout);
                    addViewHolder.imageView = (ImageView) view.findViewById(R.id.ic_add);
                    addViewHolder.layout.setOnClickListener(mAddBrandClickListener);
                    LinearLayout.LayoutParams la = (LinearLayout.LayoutParams) addViewHolder.layout.getLayoutParams();
                    if(la == null){
                        la = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    la.width = mImageSize.width;
                    la.height = mImageSize.height;
                    // The add cell gets bottom spacing through its margin, while brand cells get
                    // only the top padding from bind time.
                    la.bottomMargin = mPaddintBottom;
                    addViewHolder.layout.setLayoutParams(la);
                    view.setTag(addViewHolder);
                } else {
                    view = convertView;
                    addViewHolder = (AddViewHolder) view.getTag();
                }
                bindAddView(addViewHolder, position);
                break;
            default:
                view = convertView;
                break;
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return TYPES.length;
    }

    @Override
    public int getItemViewType(int position) {
        Item item = mModels.get(position);
        // Any type other than TYPE_ITEM is shown as an add cell. TYPE_ITEM (2) maps to view type
        // 1, and TYPE_ADDED (1) maps to view type 0.
        return item.type == Item.TYPE_ITEM ? ITEM_VIEW_TYPE : ADD_VIEW_TYPE;
    }


    private void bindView(Viewholder holder, Item model, int position) {
        // Positions 0 to 2 get the top padding. The else branch resets it, because a recycled view
        // may still carry the padding from an earlier position.
        if (position < 3) {
            holder.convert.setPadding(0, mPaddintTop, 0, 0);
        } else {
            holder.convert.setPadding(0, 0, 0, 0);
        }

        // The selection mark shows only when edit mode is on and the item is selected. Items stay
        // selected while edit mode is off, and their marks reappear when it is turned back on.
        if (mEditable.get() && model.selected) {
            holder.selecteImg.setVisibility(View.VISIBLE);

        } else {
            holder.selecteImg.setVisibility(View.GONE);

        }

        // Cast without a check, so every TYPE_ITEM entry must carry a FavModel.
        FavModel favModel = (FavModel) model.object;

        // Display precedence: full logo, then brand name, then English name. If all three are
        // empty, the cell shows nothing but the optional badge and selection mark.
        if (!TextUtils.isEmpty(favModel.brandLogoFull)) {
            holder.brandNameTv.setVisibility(View.GONE);
            holder.logoLayout.setVisibility(View.VISIBLE);
            displayLogoImage(favModel.brandLogoFull, holder.brandLogoImg, mImageSize);
        } else if (!TextUtils.isEmpty(favModel.brandName)) {
            holder.brandNameTv.setVisibility(View.VISIBLE);
            holder.logoLayout.setVisibility(View.GONE);
            holder.brandNameTv.setText(favModel.brandName);
        } else if (!TextUtils.isEmpty(favModel.brandNameEng)) {
            holder.brandNameTv.setVisibility(View.VISIBLE);
            holder.logoLayout.setVisibility(View.GONE);
            holder.brandNameTv.setText(favModel.brandNameEng);
        } else {
            holder.brandNameTv.setVisibility(View.GONE);
            holder.logoLayout.setVisibility(View.GONE);
        }
        if (mEditable.get() || !favModel.hasOnsaleProducts) { // 编辑模式，不显示折扣标示，
            holder.onSaleImg.setVisibility(View.GONE);
        } else {
            holder.onSaleImg.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Applies the same first-three-positions padding rule as bindView.
     */
    private void bindAddView(AddViewHolder holder, int position) {
        if (position < 3) {
            holder.convert.setPadding(0, mPaddintTop, 0, 0);
        } else {
            holder.convert.setPadding(0, 0, 0, 0);
        }

        // In edit mode the add cell turns gray, shows the disabled icon and stops taking clicks.
        // Leaving edit mode restores it on the next bind.
        if (!mEditable.get()) {
            holder.layout.setBackgroundResource(R.color.fav_brand_bg);
            holder.imageView.setImageResource(R.drawable.brand_fav_add);
            holder.layout.setClickable(true);
        } else {
            holder.layout.setBackgroundResource(R.color.add_brand_gray);
            holder.imageView.setImageResource(R.drawable.brand_fav_not_add);
            holder.layout.setClickable(false);
        }
    }

    /**
     * 处理点击逻辑
     */
    public void onItemClick(View v) {
        // Both tags are written by getView for brand cells only, so a null result means the view
        // is not a bound brand cell.
        Item model = (Item) v.getTag(R.id.convertView);
        Viewholder holder = (Viewholder) v.getTag(R.id.convertView1);
        if (model == null || holder == null) {
            return;
        }
        if (mEditable.get()) {
            // Toggles the shared Item and updates the overlay directly, with no rebind. The
            // callback sees add or remove first, then clickItem.
            model.selected = !model.selected;
            if (model.selected) {
                holder.selecteImg.setVisibility(View.VISIBLE);
                if (mSelectedCallback != null) {
                    mSelectedCallback.add(model);
                }
            } else {
                holder.selecteImg.setVisibility(View.GONE);
                if (mSelectedCallback != null) {
                    mSelectedCallback.remove(model);
                }
            }
            if (mSelectedCallback != null) {
                mSelectedCallback.clickItem(model);
            }

        } else {
            // Outside edit mode, a click either opens the brand's product list or shows a tip. The
            // brand's store identifier is passed through the url field of a SalesADDataItem.
            SalesADDataItem adDataItem = new SalesADDataItem();
            Object o = model.object;
            if (o == null || !(o instanceof FavModel)) {
                return;
            }

            if (((FavModel) o).hasOnsaleProducts) {
                adDataItem.url = ((FavModel) o).brandStoreSn;
                MineController.goToProductList(mContext, adDataItem, true, true);
            } else {
                FLowerSupport.showTip(mContext, mContext.getResources().getString(R.string.brand_has_no_onsale));
            }
        }
    }


    public void setSelectedCallback(SelectedCallback selectedCallback) {
        this.mSelectedCallback = selectedCallback;
    }

    /**
     * One list entry. For brand cells, object holds a FavModel. selected is changed by onItemClick
     * and read by bindView.
     */
    public static class Item {

        public static final int TYPE_ITEM = 2;
        public static final int TYPE_ADDED = 1;
        public boolean selected;
        public int type;
        public Object object;
    }

    /**
     * Receives selection changes made in edit mode. add and remove mirror the new value of
     * Item.selected.
     */
    public interface SelectedCallback {
        void add(Item item);

        void remove(Item item);

        void clickItem(Item item);
    }

    static class Viewholder {
        public View convert;
        public LinearLayout logoLayout;
        public ImageView brandLogoImg;
        public ImageView selecteImg;
        public ImageView onSaleImg;
        public TextView brandNameTv;
    }


    static class AddViewHolder {
        public View convert;
        public View layout;
        public ImageView imageView;
    }

    public void displayLogoImage(String uri, ImageView imageView, ImageSize imageSize) {
        // If GlideUtils.getManager returns null, the default brand logo resource is shown instead
        // of loading the URI. Otherwise the same default is passed as the placeholder.
        RequestManager requestManager = GlideUtils.getManager(FlowerApplication.getAppContext());
        if (requestManager == null) {
            imageView.setImageResource(R.drawable.brand_logo_def);
        } else {
            GlideUtils.loadImage(mContext, imageView, uri, R.drawable.brand_logo_def, 0f, false, false);
        }
    }

}

/*
 * Drives a ListView of one sale page from the rows in mManager.getData(), where each row has a
 * type code and a payload. getView picks a builder by type, and each builder reuses convertView
 * through a holder object stored as the view's tag. Product rows show prices, badges, a progress
 * bar and a card button whose look and click depend on mManager.getStatus(). Tapping the card
 * either adds to the bag or favours the product directly, or opens a bottom DialogPlus with colour
 * and size panels. The card listener, dialog callbacks, addBag, addFavor and the host-called
 * doAfterLogin and doAfterRefreshProductList all share the fields currentProduct,
 * mSelectColorIndex, mSelectSizeIndex and isDoFavor. AddCartTask and MarkFavorTask do the network
 * work, and their results update the model and the list.
 */
package com.prisavia.jalsalia.gopage;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.event.Events;
import com.prisavia.jalsalia.manage.service.MarkFavorTask;
import com.prisavia.jalsalia.newactivity.BeautyActivity;
import com.prisavia.jalsalia.newactivity.LoginAndRegisterActivity;
import com.prisavia.jalsalia.productdetail.ColorPanelLayout;
import com.prisavia.jalsalia.productdetail.IImageType;
import com.prisavia.jalsalia.productdetail.ImageUrlUtility;
import com.prisavia.jalsalia.productdetail.ProductDetailActivity;
import com.prisavia.jalsalia.productdetail.ProductDetailStatusHelper;
import com.prisavia.jalsalia.productdetail.SaleStatus;
import com.prisavia.jalsalia.productdetail.SizePanelLayout;
import com.prisavia.jalsalia.purchasenew.GlideUtils;
import com.prisavia.jalsalia.purchasenew.TimeCountStatus;
import com.prisavia.jalsalia.purchasenew.TimeStatusUtils;
import com.prisavia.jalsalia.purchasenew.widget.AdvertHotView;
import com.prisavia.jalsalia.purchasenew.widget.AdvertView;
import com.prisavia.jalsalia.purchasenew.widget.CustomProgressBar;
import com.prisavia.jalsalia.purchasenew.widget.ProgressWheel;
import com.prisavia.jalsalia.purchasenew.widget.dialogplus.DialogPlus;
import com.prisavia.jalsalia.purchasenew.widget.dialogplus.OnDialogClickListener;
import com.prisavia.jalsalia.purchasenew.widget.dialogplus.OnDialogDismissListener;
import com.prisavia.jalsalia.purchasenew.widget.dialogplus.ViewDialogHolder;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.CartAnimationPerformer;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.prisavia.jalsalia.view.interfaces.CartAnimationlistener;
import com.jalsalia.sdk.middleware.model.AdvertiResult;
import com.jalsalia.sdk.middleware.model.NewCartResult;
import com.jalsalia.sdk.middleware.model.ShoppingCartExtResult;
import com.jalsalia.sdk.middleware.model.cart.CartNativeResult;
import com.jalsalia.sdk.middleware.newmodel.ProductListGoPageEntity;
import com.jalsalia.sdk.middleware.newmodel.SuperScriptModel;
import com.prisavia.jalsalia.api.model.product.DetailPatternModel;
import com.prisavia.jalsalia.api.model.product.DetailSizeModel;
import com.jalsalia.sdk.middleware.service.BagService;
import com.jalsalia.sdk.viplog.CpEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements RecyclerListener so rows moving to the scrap heap drop their click listeners, and
 * CartAnimationlistener so onAnimatinFinish runs when the cart animation ends. The dialog's panels
 * are given their own anonymous listeners in showBottomDialogplus, so the ColorSelectListener and
 * SizeSelectedListener methods declared here are not what the dialog calls.
 */
public class ListExhibitionAdapter extends BaseAdapter implements AbsListView.RecyclerListener, CartAnimationlistener, GoPageItemType,
        ColorPanelLayout.ColorSelectListener, SizePanelLayout.SizeSelectedListener {

    /**
     * Keys for view tags on the card button. The position key holds the adapter position and the
     * parent key holds the row view. CardListener reads the position back to find the row's
     * product at click time instead of capturing it when the row is bound.
     */
    private static final int CARD_TAG_PARENT = R.id.card_parent;
    private static final int CARD_TAG_POSITION = R.id.card;

    /**
     * The same pair of tag keys, used on the product content area. ProductListener reads the
     * position back to open the right product's detail page.
     */
    private static final int PRODUCT_CONTENT_TAG_PARENT = R.id.product_parent;
    private static final int PRODUCT_CONTENT_TAG_POSITION = R.id.product_content;

    /**
     * The product the user last acted on. CardListener sets it, and doAfterRefreshProductList
     * looks it up again. addBag, addFavor, AddCartTask, setColorSizeSelectedStatus and the
     * dialog's colour listener read it together with the two selection indices, so all of them
     * refer to one product at a time.
     */
    ProductListGoPageEntity currentProduct;

    protected LayoutInflater mInflater;
    protected ExhibitionManager mManager;
    /**
     * Maps a product id, parsed as an int, to the row holder last bound for that product. The
     * success callback in addFavor looks the holder up here to call mark and allMarked on it.
     */
    SparseArray<SkuStateChangeListener> skuStatusChangeListeners;

    private Context mContext;

    /**
     * Format strings are read once from resources in the constructor. format_rebate is used for
     * both the sale price and the market price.
     */
    private String format_buyCount = "";
    private String format_rebate = "";
    private String tips_exception = "";
    /**
     * The card button that was tapped last. performBagAnim uses it as the start point of the cart
     * animation.
     */
    private View mCurrentItemView;
    /**
     * True from performBagAnim until onAnimatinFinish. While it is set, addBag returns at once, so
     * repeated taps cannot start overlapping cart adds.
     */
    private boolean mIsAnimaion = false;
    /**
     * Id of the tapped product. doAfterRefreshProductList uses it to find the matching entity in
     * the current data after a reload.
     */
    private String mCurrentProductId = null;
    /**
     * -1 means no size is chosen, and addBag and addFavor refuse to act on it. The dialog's
     * dismiss listener sets both indices to 0 unless a favour is pending.
     */
    private int mSelectSizeIndex = -1;
    private int mSelectColorIndex = -1;
    /**
     * Filled from a successful cart response in AddCartTask, then used and set back to zero in
     * onAnimatinFinish. expireTime is in milliseconds.
     */
    private long expireTime = 0;
    private int bg_num = 0;

    /**
     * Both AQuery handles are created while the dialog is built and cleared on dismiss. The colour
     * listener uses a non-null aqProductImage as its signal that the dialog is still open before
     * it swaps the header image.
     */
    private AQuery aqProductImage = null;
    private AQuery aqContenView = null;
    /**
     * The most recently built bottom dialog. The add-cart result, favour success,
     * tryDismissDialogPlus and several other paths close it.
     */
    private DialogPlus dialogPlus = null;
    /**
     * Set on entry to addFavor and cleared when MarkFavorTask reports success or failure. While it
     * is true, dismissing the dialog keeps the selection indices, and doAfterRefreshProductList
     * retries the favour.
     */
    private boolean isDoFavor = false;

    private ListView listView;
    private ListExhibitionFragment mFragment;

    /**
     * Per-row callbacks used by addFavor's success path. mark receives the chosen size index, and
     * allMarked is called once every SKU of the product is favoured.
     */
    interface SkuStateChangeListener {
        public void mark(int index);

        public void allMarked();
    }

    /**
     * Registers the adapter as the RecyclerListener of the given ListView, so it must be the list
     * the adapter is set on. The format and error strings are resolved here once.
     */
    public ListExhibitionAdapter(Context context, ExhibitionManager manager,
                            ListView listview, ListExhibitionFragment fragment) {
        mFragment = fragment;
        mContext = context;
        mManager = manager;
        mInflater = LayoutInflater.from(context);
        listView = listview;
        skuStatusChangeListeners = new SparseArray<SkuStateChangeListener>();
        format_buyCount = context.getString(R.string.buy_count_format);
        format_rebate = context.getString(R.string.service_formal_price);
        tips_exception = context.getString(R.string.tips_exception);
        listView.setRecyclerListener(this);
    }

    /**
     * A row's tag can hold any of the holder types, so each check is made with instanceof. Product
     * and exception rows lose their click listeners, and load-more footers stop their spinner,
     * before the view is reused.
     */
    @Override
    public void onMovedToScrapHeap(View view) {
        if (view.getTag() instanceof HolderWithoutSku) {

            View card = ((HolderWithoutSku) view.getTag()).getCard();
            if (card != null) {
                card.setOnClickListener(null);
            }

            View product = ((HolderWithoutSku) view.getTag()).getProduct_content();
            if (product != null) {
                product.setOnClickListener(null);
            }
        }
        if (view.getTag() instanceof HolderException) {
            view.setOnClickListener(null);
        }
        if (view.getTag() instanceof HolderLoadMore) {
            ((HolderLoadMore) view.getTag()).stopProgress();
        }
    }

    /**
     * The view type comes straight from the data row. ListView needs it to lie in 0 to
     * getViewTypeCount() minus 1, which here means 0 to 9.
     */
    @Override
    public int getItemViewType(int position) {
        return mManager.getData().get(position).getType();
    }


    @Override
    public int getViewTypeCount() {
        // Ten slots cover codes 0 to 9. getView has no dedicated builder for 7 or 8, so those fall
        // to the placeholder view.
        return 10;
    }

    @Override
    public int getCount() {

        // Every entry in the manager's list is one row, including footers, advert rows and error
        // rows.
        return mManager.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return mManager.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id. Ids change when rows are inserted or removed.
        return position;
    }

    /**
     * ListView only passes back a convertView of the same view type, which is why each builder can
     * cast the tag to its own holder. Codes 4, 7, 8 and any unknown code produce the placeholder
     * layout.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        int type = this.getItemViewType(position);
        switch (type) {
            case 0:
                view = initProductView(position, convertView, parent);
                break;
            case 1:
                view = initExceptionView(position, convertView, parent);
                break;
            case 2:
                view = initGoToNextView(position, convertView, parent);
                break;
            case 3:
                view = initAdContent(position, convertView, parent);
                break;
            case 4:
                view = initPlaceholderView(position, convertView, parent);
                break;
            case 5:
                view = initLoadMoreView(position, convertView, parent);
                break;
            case 6:
                view = initLoadMoreExceptionView(position, convertView, parent);
                break;
            case 9:
                view = initHotAdContent(position, convertView, parent);
                break;
            default:
                view = initPlaceholderView(position, convertView, parent);
                break;
        }
        return view;
    }

    /**
     * Shows the footer in its error state: the spinner is hidden and stopped, and the hint shows
     * the retry text. Tapping anywhere on the row switches it back to the loading look and asks
     * the fragment to load the next page.
     */
    private View initLoadMoreExceptionView(int position, View convertView, ViewGroup parent) {
        final HolderLoadMore h;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_loadmore_footer, parent, false);
            h = new HolderLoadMore(convertView);
        } else {
            h = (HolderLoadMore) convertView.getTag();
        }
        h.getFooter().setVisibility(View.VISIBLE);
        h.getProgressBar().setVisibility(View.GONE);
        h.getProgressBar().stopSpinning();
        h.getHint().setText(R.string.xlistview_footer_hint_lazy_excaption);

        final HolderLoadMore more = h;

        // The listener is reset on every bind, and onMovedToScrapHeap does not clear it on
        // footers. A recycled footer reused for type 5 keeps this click handler.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                more.getProgressBar().setVisibility(View.VISIBLE);
                more.getProgressBar().spin();
                more.getHint().setText(R.string.load_more_loading_text);
                mFragment.loadMore();
            }
        });
        return convertView;
    }

    /**
     * The footer is shown and its spinner started on every bind. The spinner stops only when the
     * row is scrapped or the view is rebound as the error footer.
     */
    private View initLoadMoreView(int position, View convertView, ViewGroup parent) {
        HolderLoadMore h;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_loadmore_footer, parent, false);
            h = new HolderLoadMore(convertView);
            h.getFooter().setVisibility(View.VISIBLE);
        } else {
            h = (HolderLoadMore) convertView.getTag();
            h.getFooter().setVisibility(View.VISIBLE);
        }
        h.getProgressBar().spin();
        return convertView;
    }

    /**
     * Binds a product row. The position and row view are stored as tags, so the shared listener
     * classes can find the product on click without capturing it.
     */
    private void initProductData(HolderWithoutSku holder_withoutsku, int position, View convertView, ViewGroup parent) {
        final ProductListGoPageEntity brandResult = (ProductListGoPageEntity) mManager.getData()
                .get(position)
                .getData();

        holder_withoutsku.getProduct_content().setTag(PRODUCT_CONTENT_TAG_POSITION, position);
        holder_withoutsku.getProduct_content().setTag(PRODUCT_CONTENT_TAG_PARENT, convertView);
        // A new ProductListener is attached on every bind, replacing the one left from the
        // previous product shown in this recycled view.
        holder_withoutsku.getProduct_content().setOnClickListener(new ProductListener());
		
		if (Utils.notNull(brandResult.getBrand_store_name())) {
			holder_withoutsku.getTxt_storename().setVisibility(View.VISIBLE);
			holder_withoutsku.getTxt_storename().setText(brandResult.getBrand_store_name());
		} else {
			holder_withoutsku.getTxt_storename().setVisibility(View.GONE);
		}
        
        holder_withoutsku.getTxt_name().setText(brandResult.getProduct_name());
        holder_withoutsku.getTxt_price().setText(getCurrentJalsaLiaPrice(brandResult));
        // A sold_out value of "1" or "2" shows the sold-out overlay. Any other value, or null,
        // hides it.
        if (brandResult.getSold_out() != null &&
                (brandResult.getSold_out().equals("1") || brandResult.getSold_out().equals("2"))) {
            holder_withoutsku.getImg_saleout().setVisibility(View.VISIBLE);
        } else {
            holder_withoutsku.getImg_saleout().setVisibility(View.GONE);
        }

        // Before the sale starts (WILLSALE or TOMORROW), the overlay is hidden whatever sold_out
        // says.
        if (mManager.getStatus() == TimeCountStatus.WILLSALE || mManager.getStatus() == TimeCountStatus.TOMORROW) {
            holder_withoutsku.getImg_saleout().setVisibility(View.GONE);

        }

        holder_withoutsku.getTxt_preprice().setText(StringHelper.strikeThrough(getCuurentMarketPrice(brandResult)));
        // All four text badges are hidden first, so a recycled row does not keep the previous
        // product's badges.
        holder_withoutsku.getTxt_free().setVisibility(View.GONE);
        holder_withoutsku.getTxt_full().setVisibility(View.GONE);
        holder_withoutsku.getTxt_only().setVisibility(View.GONE);
        holder_withoutsku.getTxt_hot().setVisibility(View.GONE);

        // Only the first four superscripts map to text badges, and the slot is chosen by the index
        // in the list. A blank title leaves its slot hidden: for titles [A, "", C], txt_free shows
        // A, txt_only shows C, and txt_full stays hidden.
        boolean isHasSuperScriptModel = false;
        ArrayList<SuperScriptModel> fakePMS = brandResult.getSuperscripts();
        if (fakePMS != null && fakePMS.size() > 0) {
            for (int i = 0; i < fakePMS.size(); i++) {
                SuperScriptModel scriptModel = fakePMS.get(i);
                if (!TextUtils.isEmpty(scriptModel.getTitle())) {
                    if (i == 0) {
                        isHasSuperScriptModel = true;
                        holder_withoutsku.getTxt_free().setVisibility(View.VISIBLE);
                        holder_withoutsku.getTxt_free().setText(scriptModel.getTitle().trim());
                    }
                    if (i == 1) {
                        isHasSuperScriptModel = true;
                        holder_withoutsku.getTxt_full().setVisibility(View.VISIBLE);
                        holder_withoutsku.getTxt_full().setText(scriptModel.getTitle().trim());
                    }

                    if (i == 2) {
                        isHasSuperScriptModel = true;
                        holder_withoutsku.getTxt_only().setVisibility(View.VISIBLE);
                        holder_withoutsku.getTxt_only().setText(scriptModel.getTitle().trim());
                    }
                    if (i == 3) {
                        isHasSuperScriptModel = true;
                        holder_withoutsku.getTxt_hot().setVisibility(View.VISIBLE);
                        holder_withoutsku.getTxt_hot().setText(scriptModel.getTitle().trim());
                    }
                }
            }
        }

        // The price placeholder is hidden when at least one badge is visible and shown when none
        // are.
        if (isHasSuperScriptModel) {
            holder_withoutsku.getPricePlaceHolder().setVisibility(View.GONE);
        } else {
            holder_withoutsku.getPricePlaceHolder().setVisibility(View.VISIBLE);
        }

        // The sale count gets two leading spaces. When Utils.isNull reports the count as missing,
        // the text becomes "  0" before it is put into format_buyCount.
        holder_withoutsku.getTxt_buycount().setText(String.format(format_buyCount, Utils.isNull(brandResult.getDisplay_sale_uv()) ? "  0" : "  " + brandResult.getDisplay_sale_uv()));

        // Decides whether the card gets a click listener below. Disabled, saleover and sold-out
        // cards get none.
        boolean isCanShowDialog = true;
        if (holder_withoutsku.getCard() != null) {
            // The colour is reset to white on every bind, because the all-favoured branch below
            // sets it to green and the view may be recycled.
            holder_withoutsku.getCard().setTextColor(Color.WHITE);
            // Before the sale, the card acts as a favour button. If isAllMark finds every SKU
            // favoured, the card is disabled with the green favoured look; otherwise it is
            // enabled. txt_buycount is made INVISIBLE rather than GONE, so the layout keeps its
            // space.
            if (mManager.getStatus() == TimeCountStatus.WILLSALE || mManager.getStatus() == TimeCountStatus.TOMORROW) {
                if (isAllMark(brandResult)) {
                    holder_withoutsku.getCard().setBackgroundResource(R.drawable.ic_faved_selector);
                    holder_withoutsku.getCard().setText(mContext.getResources().getString(R.string.slideup_faved_select_text));
                    holder_withoutsku.getCard().setTextColor(Color.parseColor("#4BBA60"));
                    holder_withoutsku.getCard().setEnabled(false);
                    isCanShowDialog = false;
                } else {
                    holder_withoutsku.getCard().setBackgroundResource(R.drawable.ic_unfav_selector);
                    holder_withoutsku.getCard().setText(mContext.getResources().getString(R.string.slideup_unfaved_select_text));
                    holder_withoutsku.getCard().setEnabled(true);
                }
                holder_withoutsku.getTxt_fav().setVisibility(View.VISIBLE);
                holder_withoutsku.getTxt_buycount().setVisibility(View.INVISIBLE);
            } else if (mManager.getStatus() == TimeCountStatus.SALEOVER) {
                holder_withoutsku.getCard().setBackgroundResource(R.drawable.ic_cart_invalidate_selector);
                holder_withoutsku.getCard().setText(mContext.getResources().getString(R.string.slideup_saleover_text));
                holder_withoutsku.getTxt_fav().setVisibility(View.INVISIBLE);
                holder_withoutsku.getTxt_buycount().setVisibility(View.VISIBLE);
                isCanShowDialog = false;
                if (brandResult != null) {
                    boolean isSoldout = brandResult.getSold_out() != null && (brandResult.getSold_out().equals("1") || brandResult.getSold_out().equals("2"));
                    if (isSoldout) {
                        holder_withoutsku.getCard().setBackgroundResource(R.drawable.ic_cart_invalidate_selector);
                        holder_withoutsku.getCard().setText(mContext.getResources().getString(R.string.slideup_salesout_text));
                    }
                }
            } else {
                // During the sale, and for any status not handled above, a sold-out product gets
                // an inert card. Any other product gets the go-to-buy card.
                boolean isSoldout = brandResult != null && brandResult.getSold_out() != null && (brandResult.getSold_out().equals("1") || brandResult.getSold_out().equals("2"));
                if (isSoldout) {
                    holder_withoutsku.getCard().setBackgroundResource(R.drawable.ic_cart_invalidate_selector);
                    holder_withoutsku.getCard().setText(mContext.getResources().getString(R.string.slideup_salesout_text));
                    isCanShowDialog = false;
                } else {
                    holder_withoutsku.getCard().setBackgroundResource(R.drawable.card_selector);
                    holder_withoutsku.getCard().setText(mContext.getResources().getString(R.string.slideup_gotobuy_text));
                }
                holder_withoutsku.getTxt_fav().setVisibility(View.INVISIBLE);
                holder_withoutsku.getTxt_buycount().setVisibility(View.VISIBLE);
            }

            // These two views are looked up from the row on each bind rather than cached in the
            // holder.
            final TextView product_text = (TextView)convertView.findViewById(R.id.product_text);
            final CustomProgressBar myProgressBar = (CustomProgressBar) convertView.findViewById(R.id.my_progress_bar);
            // When is_percent is "1", the bar animates linearly from 0 to the percent value over
            // 600 ms. The text is refreshed each frame with the integer part: a percent of "42.7"
            // ends with the text showing 42%. Values other than "1" or "0" leave the visibility as
            // the recycled view had it.
            if ("1".equals(brandResult.getIs_percent())) {
                myProgressBar.setVisibility(View.VISIBLE);
                product_text.setVisibility(View.VISIBLE);
                myProgressBar.setProgress(0.0f);
                product_text.setText(mContext.getResources().getString(R.string.slideup_hasbuied_text));
                ValueAnimator valueAnimatorProgress = ValueAnimator.ofFloat(0, Float.parseFloat(brandResult.getPercent()));
                valueAnimatorProgress.setDuration(600);
                valueAnimatorProgress.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float currentProgress = (Float) animation.getAnimatedValue();
                        myProgressBar.setProgress(currentProgress);
                        product_text.setText(String.format(mContext.getResources().getString(R.string.slideup_hasbuied_formattext), (int) myProgressBar.getProgress() + "%"));
                    }
                });
                valueAnimatorProgress.setInterpolator(new LinearInterpolator());
                valueAnimatorProgress.start();
            } else if ("0".equals(brandResult.getIs_percent())) {
                myProgressBar.setVisibility(View.GONE);
                product_text.setVisibility(View.GONE);
            }

            // The listener is attached only here. A card that is not allowed to open the dialog
            // keeps whatever listener it had before, unless the row went through
            // onMovedToScrapHeap.
            if (isCanShowDialog) {
                holder_withoutsku.getCard().setTag(CARD_TAG_POSITION, position);
                holder_withoutsku.getCard().setTag(CARD_TAG_PARENT, convertView);
                holder_withoutsku.getCard().setOnClickListener(new CardListener());
            }

        }
        // Loads the list-sized product image through GlideUtils, tied to the fragment, with
        // default_image_list as the placeholder.
        String downUrl = ImageUrlUtility.buildUrl(brandResult.getSmall_image(), IImageType.PRODUCT_LIST, mContext);

        GlideUtils.loadImage(mFragment,holder_withoutsku.getImg(),downUrl,R.drawable.default_image_list);


        // The four corner icons are hidden first so that a recycled row starts clean. The loop
        // then shows only the corners named by this product's superscripts.
        holder_withoutsku.getImg_superscripts_left_top().setVisibility(View.GONE);
        holder_withoutsku.getImg_superscripts_left_bottom().setVisibility(View.GONE);
        holder_withoutsku.getImg_superscripts_right_top().setVisibility(View.GONE);
        holder_withoutsku.getImg_superscripts_right_bottom().setVisibility(View.GONE);

        // positions: 1 left top, 2 left bottom, 3 right top, 4 right bottom
        ArrayList<SuperScriptModel> superScripts = brandResult.getSuperscripts();
        // This reads the same superscripts list as the text badges above, but it chooses the
        // corner by each entry's position field rather than by its index. Positions outside 1 to 4
        // are ignored.
        if (superScripts != null && superScripts.size() > 0) {
            for (SuperScriptModel superScriptModel : superScripts) {
                int tempPosition = superScriptModel.getPosition();
                if (tempPosition == 1) {
                    holder_withoutsku.getImg_superscripts_left_top().setVisibility(View.VISIBLE);
                    GlideUtils.loadImage(mFragment, holder_withoutsku.getImg_superscripts_left_top(),superScriptModel.getIcon());
                } else if (tempPosition == 2) {
                    holder_withoutsku.getImg_superscripts_left_bottom().setVisibility(View.VISIBLE);
                    GlideUtils.loadImage(mFragment, holder_withoutsku.getImg_superscripts_left_bottom(),superScriptModel.getIcon());
                } else if (tempPosition == 3) {
                    holder_withoutsku.getImg_superscripts_right_top().setVisibility(View.VISIBLE);
                    GlideUtils.loadImage(mFragment, holder_withoutsku.getImg_superscripts_right_top(),superScriptModel.getIcon());
                } else if (tempPosition == 4) {
                    holder_withoutsku.getImg_superscripts_right_bottom().setVisibility(View.VISIBLE);
                    GlideUtils.loadImage(mFragment, holder_withoutsku.getImg_superscripts_right_bottom(),superScriptModel.getIcon());
                }
            }
        }
    }

    /**
     * Inflates a row and its holder, or reuses them, then registers the holder under the product
     * id before binding. A reused view whose tag is not a HolderWithoutSku is returned unchanged
     * and left unbound.
     */
    private View initProductView(int position, View convertView, ViewGroup parent) {
        HolderWithoutSku holder_withoutsku;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_listview_commonview, parent, false);
            holder_withoutsku = new HolderWithoutSku(convertView);
        } else {
            if (!(convertView.getTag() instanceof HolderWithoutSku)) {
                return convertView;
            } else {
                holder_withoutsku = (HolderWithoutSku) convertView.getTag();
            }

        }
        // Stays 0 when the product id is not an integer or the lookup throws, so such products
        // share key 0.
        int key = 0;
        try {
            key = Integer.parseInt(((ProductListGoPageEntity) mManager.getData()
                    .get(position)
                    .getData()).getProduct_id());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // put replaces any earlier holder under the same key, so the map points at the row most
        // recently bound for that product.
        skuStatusChangeListeners.put(key, holder_withoutsku);
        initProductData(holder_withoutsku, position, convertView, parent);
        return convertView;
    }

    /**
     * The tip text is the payload's toString(). Tapping the row asks the parent GoPageFragment, if
     * it is the parent, to select the next sale. A failed lookup or cast is printed and the row is
     * still returned.
     */
    private View initGoToNextView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.footer_time_count, parent, false);
        }
        convertView.setOnClickListener(new GoToNextListener());
        try {
            TextView tipView = (TextView) convertView.findViewById(R.id.go_next_tip);
            tipView.setText(mManager.getData().get(position).getData().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * For type 3, the payload is a list of AdvertiResult that is shown in the AdvertView. Passing
     * true to HolderAd resolves only that view.
     */
    private View initAdContent(int position, View convertView, ViewGroup parent) {
        HolderAd holder_adv;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_gopage_ad_header, parent, false);
            holder_adv = new HolderAd(convertView, true);
        } else {
            holder_adv = (HolderAd) convertView.getTag();
        }
        List<AdvertiResult> advList = (ArrayList<AdvertiResult>) mManager.getData().get(position).getData();
        if (holder_adv.getMyViewFlow() != null) {
            holder_adv.getMyViewFlow().showAdvert(advList);
        }

        return convertView;

    }

    /**
     * For type 9, the payload is a single AdvertiResult bound into the AdvertHotView, which
     * HolderAd resolves when passed false.
     */
    private View initHotAdContent(int position, View convertView, ViewGroup parent) {
        HolderAd holder_adv;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_gopage_adhot_header, parent, false);
            holder_adv = new HolderAd(convertView, false);
        } else {
            holder_adv = (HolderAd) convertView.getTag();
        }
        AdvertiResult advertiResult = (AdvertiResult) mManager.getData().get(position).getData();
        if (holder_adv.getAdvertCommonView() != null) {
            holder_adv.getAdvertCommonView().bindAdvertiResult(mFragment, advertiResult);
        }
        return convertView;
    }

    /**
     * A plain placeholder layout with nothing bound to it. It is used for type 4 and for any
     * unmapped type.
     */
    private View initPlaceholderView(int position, View convertView, ViewGroup parent) {
        return convertView == null ? mInflater.inflate(R.layout.layout_placeholder, parent, false) : convertView;
    }

    /**
     * The holder is also stored on the ListView under R.id.adpter_exception, so
     * showExceptionLoadingView can reach it later without a row reference. Every bind resets the
     * row to its error look with the reload button.
     */
    private View initExceptionView(int position, View convertView, ViewGroup parent) {
        HolderException holder_exception;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.loadexception, parent, false);
            holder_exception = new HolderException(convertView);
        } else {
            holder_exception = (HolderException) convertView.getTag();
        }
        listView.setTag(R.id.adpter_exception, holder_exception);
        holder_exception.getProgress().stopSpinning();
        holder_exception.getReloadBtn().setOnClickListener(new ExceptionListener());

        holder_exception.getTxtTips().setText(tips_exception);
        holder_exception.getReloadBtn().setVisibility(View.VISIBLE);
        showExceptionLoadingView(false);

        return convertView;
    }

    /**
     * Clears the animation flag so addBag works again. When the context is a
     * NewVipProductsActivity, it publishes the bag count from the last add to BaseApplication,
     * starts the cart service with that count and expiry, and then zeroes both fields.
     */
    @Override
    public void onAnimatinFinish() {
        this.mIsAnimaion = false;
        if (mContext instanceof NewVipProductsActivity) {
            BaseApplication.JALSALIA_BAG_COUNT = bg_num;
            ((BaseActivity) mContext).startCartService(expireTime, bg_num);
            expireTime = 0;
            bg_num = 0;
        }
    }

    /**
     * The reload button asks the manager to fetch the product list again.
     */
    private class ExceptionListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            mManager.refreshProductList();
        }
    }

    /**
     * When show is true, the tips are hidden and the loading wheel spins. When it is false, the
     * tips, text and reload button come back. Nothing happens until an exception row has been
     * bound at least once.
     */
    public void showExceptionLoadingView(boolean show) {

        if (Utils.notNull(listView) && listView.getTag(R.id.adpter_exception) instanceof HolderException) {

            HolderException holder = (HolderException) listView.getTag(R.id.adpter_exception);

            LinearLayout tipsLayout = holder.getTipsLayout();
            LinearLayout loadingLayout = holder.getLoadingLayout();
            // getProgress stops the wheel each time it is called, so the spin below has to come
            // after this call.
            ProgressWheel progress = holder.getProgress();
            TextView txtTips = holder.getTxtTips();
            Button btnReload = (Button) holder.getReloadBtn();

            if (show) {
                tipsLayout.setVisibility(View.INVISIBLE);
                loadingLayout.setVisibility(View.VISIBLE);
                progress.spin();
            } else {
                tipsLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.INVISIBLE);
                progress.stopSpinning();
                txtTips.setText(tips_exception);
                btnReload.setVisibility(View.VISIBLE);
                btnReload.setOnClickListener(new ExceptionListener());
            }
        }
    }

    /**
     * Opens the detail page for the product at the position stored on the clicked view.
     */
    private class ProductListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag(PRODUCT_CONTENT_TAG_POSITION);
            ProductListGoPageEntity result = (ProductListGoPageEntity) mManager.getData().get(position).getData();
            startDetailActivity(result);
        }
    }

    /**
     * Formats the market price followed by a space, then cuts at the first '.'. If the formatted
     * text is 199.00 followed by a space, the result is 199 and the space goes with the cut. A '.'
     * in format_rebate itself would also cut the text there.
     */
    private String getCuurentMarketPrice(ProductListGoPageEntity productData) {
        String rebate = String.format(format_rebate, productData.getMarket_price() + " ");
        try {
            if (rebate.contains(".")) {
                rebate = rebate.substring(0, rebate.indexOf("."));
            }
        } catch (Exception ex) {
            rebate = String.format(format_rebate, productData.getMarket_price() + " ");
        }
        return rebate;
    }

    /**
     * Applies the same cut at the first '.' to the sale price, with no trailing space. The first
     * character is then drawn at 0.7 size and normal weight, and the rest at full size in bold:
     * for a three-character result, one small character is followed by two bold digits. A result
     * of one character or fewer returns null.
     */
    private SpannableString getCurrentJalsaLiaPrice(ProductListGoPageEntity productData) {
        String price = String.format(format_rebate, productData.getJalsalia_price());
        try {
            if (price.contains(".")) {
                price = price.substring(0, price.indexOf("."));
            }
        } catch (Exception e) {
            price = String.format(format_rebate, productData.getJalsalia_price() + " ");
        }
        SpannableString spannableString = null;
        if (price != null && price.length() > 1) {
            spannableString = new SpannableString(price);
            spannableString.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); // 将这个Span应用于指定范围的文字
            spannableString.setSpan(new RelativeSizeSpan(1.0f), 1, price.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 将这个Span应用于指定范围的文字
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 1, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }


    /**
     * Recomputes the dialog's tip text and button state from the two indices. The chosen colour
     * and size are shown, and the button enabled, only when both indices are at least 0 and in
     * range for currentProduct's sale_props and that colour's size_stocks. The method needs
     * aqContenView, which exists only between building and dismissing the dialog.
     */
    private void setColorSizeSelectedStatus() {
        boolean isHasSizeModel = false;

        TextView txt_selectsku_tips = aqContenView.id(R.id.txt_selectsku_tips).getTextView();
        TextView btn_addbag_confirm = aqContenView.id(R.id.btn_addbag_confirm).getTextView();
        String skuChooseString = mContext.getString(R.string.product_size_choose);

        if (mSelectColorIndex > -1 && mSelectSizeIndex > -1) {
            if (currentProduct != null
                    && currentProduct.getSale_props() != null
                    && currentProduct.getSale_props().size() > 0
                    && mSelectColorIndex < currentProduct.getSale_props().size()) {
                DetailPatternModel patternModel = currentProduct.getSale_props().get(mSelectColorIndex);
                if (patternModel != null
                        && patternModel.getSize_stocks() != null
                        && patternModel.getSize_stocks().size() > 0
                        && mSelectSizeIndex < patternModel.getSize_stocks().size()) {
                    if (txt_selectsku_tips != null && btn_addbag_confirm != null) {
                        DetailSizeModel detailSizeModel = patternModel.getSize_stocks().get(mSelectSizeIndex);
                        if (detailSizeModel != null) {
                            skuChooseString = mContext.getString(R.string.product_size_haschoose);
                            skuChooseString = String.format(skuChooseString, patternModel.getColor(), detailSizeModel.getSize());
                            isHasSizeModel = true;
                        }
                    }
                }
            }
        }
        // ONSALE styles the button as add-to-cart, and WILLSALE or TOMORROW styles it as favour.
        // Any other status leaves the button's look unchanged and updates only the tip.
        if (mManager.getStatus() == TimeCountStatus.ONSALE) {
            setOnSaleStatus(btn_addbag_confirm, isHasSizeModel);
        } else if (mManager.getStatus() == TimeCountStatus.WILLSALE || mManager.getStatus() == TimeCountStatus.TOMORROW) {
            setUnFavStatus(btn_addbag_confirm, isHasSizeModel);
        }
        txt_selectsku_tips.setText(skuChooseString);
    }

    /**
     * The dialog's size panel reports to its own anonymous listener, so this interface method is
     * not on that path.
     */
    @Override
    public void onSizeSelected(int index) {
    }

    /**
     * The dialog's colour panel also reports to its own anonymous listener instead of this method.
     */
    @Override
    public void onColorSelected(int index) {
    }

    /**
     * Styles the confirm button as add-to-cart. When it is disabled, it gets the dark grey text
     * colour instead of white.
     */
    private void setOnSaleStatus(TextView mBagAction, boolean isEnable) {
        mBagAction.setBackgroundResource(R.drawable.pur_detail_action_button);
        mBagAction.setEnabled(isEnable);
        if (isEnable) {
            mBagAction.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            mBagAction.setTextColor(mContext.getResources().getColor(R.color.detail_gray_dark));
        }
        mBagAction.setText(R.string.product_add_cart);
    }

    /**
     * Styles the confirm button as favour, enabled or disabled in the same way as setOnSaleStatus.
     */
    private void setUnFavStatus(TextView mBagAction, boolean isEnable) {
        mBagAction.setBackgroundResource(R.drawable.favor_btn_selector);
        mBagAction.setEnabled(isEnable);
        if (isEnable) {
            mBagAction.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            mBagAction.setTextColor(mContext.getResources().getColor(R.color.detail_gray_dark));
        }
        mBagAction.setText(mContext.getString(R.string.favor_goods));
    }

    /**
     * Builds a new dialog on every call from the manager_product_layout layout and wires the
     * colour and size panels, the header image and the confirm button. Both panels start on colour
     * 0. The confirm button's first enabled state comes from whatever mSelectSizeIndex holds when
     * the dialog opens: -1 before any dismiss, or 0 after a dismiss that found no pending favour.
     */
    private void showBottomDialogplus(final ProductListGoPageEntity productData) {
        final View contenView = mInflater.inflate(R.layout.manager_product_layout, null);
        aqContenView = new AQuery(contenView);

        dialogPlus = new DialogPlus.Builder(mContext)
                .setContentHolder(new ViewDialogHolder(contenView))
                .setGravity(DialogPlus.Gravity.BOTTOM)
                .setBackgroundColorResourceId(R.color.transparent)
                .setOnDialogDismissListener(new OnDialogDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        // Dismissing resets both indices to 0, not -1, unless a favour is still
                        // pending. The AQuery handles are released, and while aqProductImage is
                        // null the colour listener skips the preview image swap.
                        if (!isDoFavor) {
                            ListExhibitionAdapter.this.mSelectColorIndex = 0;
                            ListExhibitionAdapter.this.mSelectSizeIndex = 0;
                        }
                        if (null != aqProductImage) {
                            aqProductImage.clear();
                            aqProductImage = null;
                        }
                        if (null != aqContenView) {
                            aqContenView.clear();
                            aqContenView = null;
                        }
                    }
                })
                .setOnDialogClickListener(new OnDialogClickListener() {
                    // Any click that DialogPlus reports through this listener closes the dialog.
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                })
                .create();

        final View contentView = dialogPlus.getHolderView();
        View image_close = contentView.findViewById(R.id.image_close);
        image_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogPlus != null && dialogPlus.isShowing()) {
                    dialogPlus.dismiss();
                }
            }
        });

        final SizePanelLayout sizePanel = (SizePanelLayout) contentView.findViewById(R.id.detail_size_panel);
        // Stores the chosen size and refreshes the tip and button.
        sizePanel.setSizeListener(new SizePanelLayout.SizeSelectedListener() {
            @Override
            public void onSizeSelected(int index) {
                ListExhibitionAdapter.this.mSelectSizeIndex = index;

                setColorSizeSelectedStatus();

            }
        });
        final ColorPanelLayout colorPanel = (ColorPanelLayout) contentView.findViewById(R.id.detail_color_panel);
        // Stores the chosen colour and swaps the header image to that colour's first preview
        // image, but only while aqProductImage is set. The size is reset to -1 because each colour
        // has its own size list. The size panel is then rebuilt for the new colour from a shallow
        // copy of sale_props.
        colorPanel.setColorListener(new ColorPanelLayout.ColorSelectListener() {
            @Override
            public void onColorSelected(int index) {
                ListExhibitionAdapter.this.mSelectColorIndex = index;
                DetailPatternModel patternModel = currentProduct.getSale_props().get(index);
                if (patternModel != null && patternModel.getPreview_image() != null && patternModel.getPreview_image().size() > 0) {
                    if (aqProductImage != null) {
                        String downUrl = ImageUrlUtility.buildUrl(patternModel.getPreview_image().get(0), IImageType.PRODUCT_LIST, mContext);
                        GlideUtils.loadImage(mFragment, (ImageView) contentView.findViewById(R.id.img_headerproduct), downUrl, R.drawable.default_image_list);
                    }
                }
                ListExhibitionAdapter.this.mSelectSizeIndex = -1;
                setColorSizeSelectedStatus();

                if (productData.getSale_props() != null
                        && productData.getSale_props().size() > 0) {
                    ArrayList<DetailPatternModel> detailPatternModels = (ArrayList<DetailPatternModel>) productData.getSale_props().clone();
                    sizePanel.initSizeViews(detailPatternModels, mSelectColorIndex);
                }
            }
        });

        // Sets up the size-table link only when the product says it has one.
        if (productData.getIs_show_size_table()) {
            sizePanel.initCheckSize(productData.getSize_table_id());
        }

        // The size panel's status follows the sale status. Statuses other than ONSALE, WILLSALE
        // and TOMORROW set nothing here.
        if (mManager.getStatus() == TimeCountStatus.ONSALE) {
            sizePanel.setStatus(SaleStatus.ONSALE);
        } else if (mManager.getStatus() == TimeCountStatus.WILLSALE || mManager.getStatus() == TimeCountStatus.TOMORROW) {
            sizePanel.setStatus(SaleStatus.WILLSALE);
        }

        // Both panels are first drawn with colour 0 selected. clone() on the ArrayList copies the
        // list but not the models in it, so favour flags set on the models show up in the panels.
        if (productData.getSale_props() != null
                && productData.getSale_props().size() > 0) {
            ArrayList<DetailPatternModel> detailPatternModels = (ArrayList<DetailPatternModel>) productData.getSale_props().clone();
            colorPanel.initColorViews(detailPatternModels, 0);
            sizePanel.initSizeViews(detailPatternModels, 0);
        }
        // aqProductImage is created last, so the colour listener's header swap only becomes active
        // after the initial image setup.
        aqProductImage = new AQuery(contentView);
        String downUrl = ImageUrlUtility.buildUrl(productData.getSmall_image(), IImageType.PRODUCT_LIST, mContext);
        // Opens the detail page for this product at the currently selected colour index.
        contentView.findViewById(R.id.img_headerproduct).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductDetailActivity.startMeFromDialogPlus(mContext, productData.getProduct_id(), productData.getVirtual_brand_id(), mSelectColorIndex);
            }
        });
        aqProductImage.id(contentView.findViewById(R.id.img_headerproduct));
        GlideUtils.loadImage(mFragment, (ImageView) contentView.findViewById(R.id.img_headerproduct),downUrl,R.drawable.default_image_list);

        TextView txt_price = (TextView) contentView.findViewById(R.id.txt_price);
        txt_price.setText(getCurrentJalsaLiaPrice(productData));
        TextView txt_preprice = (TextView) contentView.findViewById(R.id.txt_preprice);
        txt_preprice.setText(StringHelper.strikeThrough(getCuurentMarketPrice(productData)));

        TextView btn_addbag_confirm = (TextView) contentView.findViewById(R.id.btn_addbag_confirm);
        // The panels' own selections are read again on confirm and override the stored indices.
        // When every SKU is free-size, the size is forced to 0. The status then chooses between
        // adding to the bag and favouring.
        btn_addbag_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectColorIndex = colorPanel.getSelectedColorIndex();
                mSelectSizeIndex = sizePanel.getSelectedSizeIndex();
                if (ProductDetailStatusHelper.isAllFreeSize(productData.getSale_props())) {
                    mSelectSizeIndex = 0;
                }
                if (mManager.getStatus() == TimeCountStatus.ONSALE) {
                    addBag();
                } else if (mManager.getStatus() == TimeCountStatus.WILLSALE || mManager.getStatus() == TimeCountStatus.TOMORROW) {
                    sizePanel.setStatus(SaleStatus.WILLSALE);
                    addFavor("CardListener onClick");
                }
            }
        });

        // The enabled state at open time depends only on the stored size index, not on the colour.
        boolean isEnable = false;
        if (mSelectSizeIndex > -1) {
            isEnable = true;
        }
        if (mManager.getStatus() == TimeCountStatus.ONSALE) {
            setOnSaleStatus(btn_addbag_confirm, isEnable);
        } else if (mManager.getStatus() == TimeCountStatus.WILLSALE || mManager.getStatus() == TimeCountStatus.TOMORROW) {
            sizePanel.setStatus(SaleStatus.WILLSALE);
            setUnFavStatus(btn_addbag_confirm, isEnable);
        }
        dialogPlus.show();
    }

    /**
     * Lets the host close the dialog, for example when the screen goes away.
     */
    public void tryDismissDialogPlus() {
        if (dialogPlus != null && dialogPlus.isShowing()) {
            dialogPlus.dismiss();
        }
    }

    /**
     * Called by the host after a login. Only the add-to-bag retry happens here, and only while the
     * sale is on. A pending favour is retried in doAfterRefreshProductList instead.
     */
    public void doAfterLogin() {
        Log.d("doAfterLogin", "doAfterLogin");
        if (mManager.getStatus() == TimeCountStatus.ONSALE) {
            addBag();
        }
    }

    /**
     * Before the sale, if a favour was pending, the product is looked up again by id in the
     * current data and the favour is retried. If the product is no longer there, the dialog is
     * closed.
     */
    public void doAfterRefreshProductList() {
        if (mManager.getStatus() == TimeCountStatus.WILLSALE || mManager.getStatus() == TimeCountStatus.TOMORROW) {
            if (isDoFavor) {
                currentProduct = getCurrentProduct(mCurrentProductId);
                if (currentProduct != null) {
                    addFavor("doAfterLogin");
                } else {
                    if (dialogPlus != null && dialogPlus.isShowing()) {
                        dialogPlus.dismiss();
                    }
                }
            }
        }
    }

    /**
     * isDoFavor is set before the checks so that a login detour keeps the favour pending. Both
     * indices must be chosen. A logged-out user is sent to log in. For a logged-in user, the
     * indices are checked against currentProduct before MarkFavorTask runs with the SKU, the
     * product, the alert time and the colour index.
     */
    public void addFavor(String tag) {
        isDoFavor = true;
        Log.d("addFavor", "addFavor:" + tag + mSelectSizeIndex);
        if (mSelectColorIndex != -1 && mSelectSizeIndex != -1) {
            if (!PreferencesUtils.isLogin(mContext)) {

                // Only when the data list holds more than 15 rows is the dialog closed before the
                // login screen opens.
                if (mManager.getData().size() > 15) {
                    if (dialogPlus != null && dialogPlus.isShowing()) {
                        dialogPlus.dismiss();
                    }
                }

                requestFormalLogin();
            } else {
                // A size of at least index + 1 is the same check as index < size, so get() below
                // stays in range.
                if (currentProduct != null && currentProduct.getSale_props() != null
                        && currentProduct.getSale_props().size() > 0
                        && currentProduct.getSale_props().size() >= mSelectColorIndex + 1) {
                    DetailPatternModel patternModel = currentProduct.getSale_props().get(mSelectColorIndex);
                    if (patternModel != null && patternModel.getSize_stocks() != null
                            && patternModel.getSize_stocks().size() > 0
                            && patternModel.getSize_stocks().size() >= mSelectSizeIndex + 1) {
                        final DetailSizeModel detailSizeModel = patternModel.getSize_stocks().get(mSelectSizeIndex);
                        if (detailSizeModel != null
                                && detailSizeModel.getSize() != null) {
                            MarkFavorTask.MarkParams markParams = new MarkFavorTask.MarkParams();
                            Log.d("mSelectSizeIndex", "mSelectSizeIndex:" + mSelectSizeIndex);
                            markParams.setSkuResultItem(detailSizeModel);
                            markParams.setProduct(currentProduct);
                            markParams.setAlert_time(getRemindTime());
                            markParams.setSelectIndex(mSelectColorIndex);
                            // On success, the callback clears the pending flag, logs an event and
                            // calls mark on the product's row holder. It shows the
                            // tips_plz_selected_sku toast when the SKU object passed to the task
                            // still reports is_fav false. It then sets is_fav on the model and
                            // redraws. If every SKU is now favoured, it closes the dialog and
                            // calls allMarked. Any exception here closes the dialog.
                            new MarkFavorTask(mContext, new MarkFavorTask.FavorResultListener() {
                                @Override
                                public void onSuccess(int skuid, int index) {
                                    try {
                                        isDoFavor = false;
                                        CpEvent.trig("active_weipintuan_goods_like");
                                        if (skuStatusChangeListeners != null && currentProduct != null) {
                                            skuStatusChangeListeners.get(Integer.parseInt(currentProduct.getProduct_id())).mark(mSelectSizeIndex);
                                        }

                                        if (detailSizeModel != null && !detailSizeModel.getIs_fav()) {
                                            ToastUtils.show(mContext, mContext.getString(R.string.tips_plz_selected_sku));
                                        }
                                        if (currentProduct != null
                                                && currentProduct.getSale_props() != null
                                                && currentProduct.getSale_props().size() > 0
                                                && mSelectColorIndex < currentProduct.getSale_props().size()) {
                                            DetailPatternModel detailPatternModel = currentProduct.getSale_props().get(mSelectColorIndex);
                                            if (detailPatternModel != null && detailPatternModel.getSize_stocks() != null
                                                    && detailPatternModel.getSize_stocks().size() > 0
                                                    && mSelectSizeIndex < detailPatternModel.getSize_stocks().size()) {
                                                DetailSizeModel detailSizeModel = currentProduct.getSale_props().get(mSelectColorIndex).getSize_stocks().get(mSelectSizeIndex);
                                                if (detailSizeModel != null) {
                                                    detailSizeModel.setIs_fav(true);
                                                }
                                                refreshMarkFavorStatus();

                                                if (isAllMark(currentProduct)) {
                                                    if (dialogPlus != null && dialogPlus.isShowing()) {
                                                        dialogPlus.dismiss();
                                                    }

                                                    if (skuStatusChangeListeners != null) {
                                                        skuStatusChangeListeners.get(Integer.parseInt(currentProduct.getProduct_id())).allMarked();
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        if (dialogPlus != null && dialogPlus.isShowing()) {
                                            dialogPlus.dismiss();
                                        }
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailed(String errorMsg) {
                                    isDoFavor = false;
                                    ToastUtils.show(mContext, errorMsg);
                                }
                            }).execute(markParams);
                        }
                    }
                }
            }
        } else {
            ToastUtils.show(mContext, mContext.getString(R.string.tips_plz_select_sku));
        }
    }

    /**
     * The alert time is the schedule's mobile_show_from string parsed into a date, in epoch
     * milliseconds.
     */
    protected long getRemindTime() {
        return TimeStatusUtils.StrToDate(mManager.getScheduleModel().getMobile_show_from()).getTime();
    }

    /**
     * While the dialog is open, both panels are rebuilt with colour 0 selected so the new favour
     * flags appear. notifyDataSetChanged then rebinds every row, so the cards check isAllMark
     * again.
     */
    private void refreshMarkFavorStatus() {
        if (dialogPlus != null && dialogPlus.isShowing() && currentProduct != null) {
            View contentView = dialogPlus.getHolderView();
            SizePanelLayout sizePanel = (SizePanelLayout) contentView.findViewById(R.id.detail_size_panel);
            final ColorPanelLayout colorPanel = (ColorPanelLayout) contentView.findViewById(R.id.detail_color_panel);
            ArrayList<DetailPatternModel> detailPatternModels = (ArrayList<DetailPatternModel>) currentProduct.getSale_props().clone();
            colorPanel.initColorViews(detailPatternModels, 0);
            sizePanel.initSizeViews(detailPatternModels, 0);
        }
        notifyDataSetChanged();
    }


    /**
     * Records the tapped product, its id and the card view for later steps, and logs an event
     * during the sale. A product with no sale_props does nothing further. The one-size case below
     * is detected only from the first colour's size list together with a single colour.
     */
    private class CardListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {

            int position = (Integer) v.getTag(CARD_TAG_POSITION);
            View tag = (View) v.getTag(CARD_TAG_PARENT);

            ProductListGoPageEntity productData = (ProductListGoPageEntity) mManager.getData()
                    .get(position)
                    .getData();

            mCurrentProductId = productData.getProduct_id();
            currentProduct = productData;
            mCurrentItemView = v;
            if (mManager.getStatus() == TimeCountStatus.ONSALE) {
                CpEvent.trig("active_weipintuan_commodity_layer", productData.getProduct_id());
            }
            if (currentProduct.getSale_props() != null
                    && currentProduct.getSale_props()
                    .size() > 0) {

                int salePropsSize = currentProduct.getSale_props().size();
                int detailSizes = 0;
                ArrayList<DetailSizeModel> detailSizeModels = currentProduct.getSale_props()
                        .get(0)
                        .getSize_stocks();
                if (detailSizeModels != null) {
                    detailSizes = detailSizeModels.size();
                }

                // a single one-size SKU needs no picker dialog
                if (salePropsSize == 1 && detailSizes == 1 && detailSizeModels.get(0).getSize().equals("均码")) {
                    // With the only SKU chosen as 0/0, the tap goes straight to adding to the bag
                    // during the sale, or to favouring before it.
                    mSelectColorIndex = 0;
                    mSelectSizeIndex = 0;
                    if (mManager.getStatus() == TimeCountStatus.ONSALE) {
                        addBag();
                    } else if (mManager.getStatus() == TimeCountStatus.WILLSALE || mManager.getStatus() == TimeCountStatus.TOMORROW) {
                        addFavor("CardListener onClick 0");
                    }
                } else {
                    showBottomDialogplus(productData);
                }
            }


        }
    }

    /**
     * Applies a favour change from an event to the matching SKU in the list data, comparing ids by
     * content. break leaves only the inner loop, so the remaining colours are still scanned, and
     * each match triggers a redraw.
     */
    public void notifyDataByFavorChanged(Events.FavorChangedEvent favorChangedEvent) {
        ProductListGoPageEntity currentProduct = getCurrentProduct(favorChangedEvent.productId);
        if (currentProduct != null) {
            for (DetailPatternModel patternModel : currentProduct.getSale_props()) {
                for (DetailSizeModel sizeModel : patternModel.getSize_stocks()) {
                    if (sizeModel.getId().contentEquals(favorChangedEvent.skuId)) {
                        sizeModel.setIs_fav(favorChangedEvent.isFavor);
                        refreshMarkFavorStatus();
                        break;
                    }
                }
            }
        }
    }

    /**
     * A linear scan of the type-0 rows that returns the first product whose id matches. A null or
     * empty id returns null without scanning.
     */
    private ProductListGoPageEntity getCurrentProduct(String productId) {
        ProductListGoPageEntity currentEntity = null;
        if (!TextUtils.isEmpty(productId)) {
            for (GoPageItemData goPageItemData : mManager.getData()) {
                if (goPageItemData.getType() == 0) {
                    currentEntity = (ProductListGoPageEntity) goPageItemData.getData();
                    if (currentEntity.getProduct_id().contentEquals(productId)) {
                        return currentEntity;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns true only when there is at least one SKU and every SKU has is_fav set. For colours
     * with sizes [fav, fav] and [fav], the result is true. The first false returns at once. No
     * sale_props, or only empty size lists, gives false.
     */
    private boolean isAllMark(ProductListGoPageEntity currentEntity) {
        boolean allIsMark = false;
        if (currentEntity != null && currentEntity.getSale_props() != null
                && currentEntity.getSale_props().size() > 0) {
            for (DetailPatternModel patternModel : currentEntity.getSale_props()) {
                for (DetailSizeModel sizeModel : patternModel.getSize_stocks()) {
                    allIsMark = sizeModel.getIs_fav();
                    if (allIsMark == false) {
                        return false;
                    }
                }
            }
        }
        return allIsMark;
    }

    /**
     * Moves the page to the next sale through the parent GoPageFragment. With any other parent,
     * the tap does nothing.
     */
    private class GoToNextListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mFragment != null && mFragment.getParentFragment() instanceof GoPageFragment) {
                ((GoPageFragment) mFragment.getParentFragment()).selectNextSale();
            }
        }
    }

    /**
     * Row holder stored as the view's tag. Each getter looks its view up once and caches it, and
     * the constructor calls them all so every lookup happens at inflate time. The adapter also
     * registers the holder in skuStatusChangeListeners.
     */
    public class HolderWithoutSku implements ListExhibitionAdapter.SkuStateChangeListener {
        protected TextView txt_name;
        protected TextView txt_free;
        protected TextView txt_full;
        protected TextView txt_only;
        protected TextView card;
        protected TextView txt_price, txt_storename;
        protected TextView txt_preprice;
        protected TextView txt_fav, txt_buycount;
        protected TextView txt_hot;
        protected ImageView img;
        protected ImageView img_saleout;
        protected View v;
        protected ImageView img_superscripts_left_top;
        protected ImageView img_superscripts_left_bottom;
        protected ImageView img_superscripts_right_top;
        protected ImageView img_superscripts_right_bottom;
        protected View product_content;
        protected View line;
        protected View place_holder_price;

        public HolderWithoutSku(View convertView) {
            v = convertView;
            convertView.setTag(this);
            getCard();
            getImg();
            getImg_saleout();
            getImg_superscripts_left_top();
            getImg_superscripts_left_bottom();
            getImg_superscripts_right_top();
            getImg_superscripts_right_bottom();
            getTxt_buycount();
            getTxt_fav();
            getTxt_free();
            getTxt_full();
            getTxt_name();
            getTxt_only();
            getTxt_preprice();
            getTxt_price();
            getLine();
            getPricePlaceHolder();
            getTxt_hot();
            getProduct_content();
        }

        public View getPricePlaceHolder() {
            if (place_holder_price == null) {
                place_holder_price = v.findViewById(R.id.place_holder_price);
            }
            return place_holder_price;
        }

        public View getLine() {
            if (line == null) {
                line = v.findViewById(R.id.line);
            }
            return line;
        }

        public View getProduct_content() {
            if (product_content == null) {
                product_content = v.findViewById(R.id.product_content);
            }
            return product_content;
        }


        public ImageView getImg() {
            if (img == null) {
                img = (ImageView) v.findViewById(R.id.img);
            }
            return img;
        }

        public ImageView getImg_saleout() {
            if (img_saleout == null) {
                img_saleout = (ImageView) v.findViewById(R.id.img_saleout);
            }
            return img_saleout;
        }

        public ImageView getImg_superscripts_left_top() {
            if (img_superscripts_left_top == null) {
                img_superscripts_left_top = (ImageView) v.findViewById(R.id.img_superscripts_left_top);
            }
            return img_superscripts_left_top;
        }

        public ImageView getImg_superscripts_right_top() {
            if (img_superscripts_right_top == null) {
                img_superscripts_right_top = (ImageView) v.findViewById(R.id.img_superscripts_right_top);
            }
            return img_superscripts_right_top;
        }

        public ImageView getImg_superscripts_left_bottom() {
            if (img_superscripts_left_bottom == null) {
                img_superscripts_left_bottom = (ImageView) v.findViewById(R.id.img_superscripts_left_bottom);
            }
            return img_superscripts_left_bottom;
        }

        public ImageView getImg_superscripts_right_bottom() {
            if (img_superscripts_right_bottom == null) {
                img_superscripts_right_bottom = (ImageView) v.findViewById(R.id.img_superscripts_right_bottom);
            }
            return img_superscripts_right_bottom;
        }

        public TextView getCard() {
            if (card == null) {
                card = (TextView) v.findViewById(R.id.card);
            }
            return card;
        }

        public TextView getTxt_storename() {
            if (txt_storename == null) {
                txt_storename = (TextView) v.findViewById(R.id.txt_storename);
            }
            return txt_storename;
        }

        public TextView getTxt_name() {
            if (txt_name == null) {
                txt_name = (TextView) v.findViewById(R.id.txt_name);
            }
            return txt_name;
        }

        public TextView getTxt_free() {
            if (txt_free == null) {
                txt_free = (TextView) v.findViewById(R.id.txt_free);
            }
            return txt_free;
        }

        public TextView getTxt_hot() {
            if (txt_hot == null) {
                txt_hot = (TextView) v.findViewById(R.id.txt_hot);
            }
            return txt_hot;
        }

        public TextView getTxt_full() {
            if (txt_full == null) {
                txt_full = (TextView) v.findViewById(R.id.txt_full);
            }
            return txt_full;
        }

        public TextView getTxt_only() {
            if (txt_only == null) {
                txt_only = (TextView) v.findViewById(R.id.txt_only);
            }
            return txt_only;
        }

        public TextView getTxt_price() {
            if (txt_price == null) {
                txt_price = (TextView) v.findViewById(R.id.txt_price);
            }
            return txt_price;
        }

        public TextView getTxt_preprice() {
            if (txt_preprice == null) {
                txt_preprice = (TextView) v.findViewById(R.id.txt_preprice);
            }
            return txt_preprice;
        }

        public TextView getTxt_fav() {
            if (txt_fav == null) {
                txt_fav = (TextView) v.findViewById(R.id.txt_fav);
            }
            return txt_fav;
        }

        public TextView getTxt_buycount() {
            if (txt_buycount == null) {
                txt_buycount = (TextView) v.findViewById(R.id.txt_buycount);
            }
            return txt_buycount;
        }

        @Override
        public void mark(int index) {

        }

        @Override
        public void allMarked() {
            if (currentProduct != null && currentProduct.getSale_props() != null) {
                getCard().setBackgroundResource(R.drawable.ic_faved_selector);
                getCard().setText(mContext.getResources().getString(R.string.slideup_faved_select_text));
                getCard().setTextColor(Color.parseColor("#4BBA60"));
                getCard().setEnabled(false);
            }
        }
    }

    /**
     * Holder for both advert layouts. Only the view matching isFirst is resolved and sized,
     * because each layout has just one of them.
     */
    private class HolderAd {

        private View v;

        private AdvertHotView advhot_layout;
        private AdvertView adv_layout;


        public HolderAd(View convertView, boolean isFirst) {
            v = convertView;
            convertView.setTag(this);
            if (isFirst) {
                getMyViewFlow();
            } else {
                getAdvertCommonView();
            }
        }

        /**
         * The banner is the screen width less 10 dp wide, and its height keeps a 750:328 ratio
         * with integer division. For a 1080 px screen where 10 dp is 30 px, the size is 1050 by
         * 459, since 1050 × 328 / 750 = 459.2.
         */
        public AdvertView getMyViewFlow() {
            if (adv_layout == null) {
                adv_layout = (AdvertView) v.findViewById(R.id.adv_layout);
                adv_layout.setScale(BaseApplication.screenWidth - Utils.dip2px(mContext, 10.0f), (BaseApplication.screenWidth - Utils.dip2px(mContext, 10.0f)) * 328 / 750);
            }
            return adv_layout;
        }


        /**
         * Uses the same size rule as the banner and also passes the width to setAdWidth.
         */
        public AdvertHotView getAdvertCommonView() {
            if (advhot_layout == null) {
                advhot_layout = (AdvertHotView) v.findViewById(R.id.advhot_layout);
                advhot_layout.setAdWidth(BaseApplication.screenWidth - Utils.dip2px(mContext, 10.0f));
                advhot_layout.setScale(BaseApplication.screenWidth - Utils.dip2px(mContext, 10.0f), (BaseApplication.screenWidth - Utils.dip2px(mContext, 10.0f)) * 328 / 750);
            }
            return advhot_layout;
        }
    }

    /**
     * Holder for the load-error row. The tips and loading layouts are shown one at a time by
     * showExceptionLoadingView.
     */
    private class HolderException {
        private View v;
        private TextView txt_tips;
        private LinearLayout layout_tips;
        private LinearLayout layout_loading;
        private ProgressWheel progress;
        private Button btn_reload;

        public HolderException(View convertView) {
            v = convertView;
            convertView.setTag(this);
            getTipsLayout();
            getLoadingLayout();
            getReloadBtn();
            getProgress();
            getTxtTips();
        }

        public TextView getTxtTips() {
            if (txt_tips == null) {
                txt_tips = (TextView) v.findViewById(R.id.txt_tips);
            }
            return txt_tips;
        }

        public LinearLayout getTipsLayout() {
            if (layout_tips == null) {
                layout_tips = (LinearLayout) v.findViewById(R.id.layout_tips);
            }
            return layout_tips;
        }

        public LinearLayout getLoadingLayout() {
            if (layout_loading == null) {
                layout_loading = (LinearLayout) v.findViewById(R.id.layout_loading);
            }
            return layout_loading;
        }

        public TextView getReloadBtn() {
            if (btn_reload == null) {
                btn_reload = (Button) v.findViewById(R.id.btn_reload);
            }
            return btn_reload;
        }

        /**
         * Every call stops the wheel, even when the view is cached. Callers that want it spinning
         * must call spin after fetching it.
         */
        public ProgressWheel getProgress() {
            if (progress == null) {
                progress = (ProgressWheel) v.findViewById(R.id.progresswheel);
            }
            progress.stopSpinning();
            return progress;
        }

    }

    /**
     * Holder shared by the load-more footer and the load-more error footer, which use the same
     * layout.
     */
    private class HolderLoadMore {

        private View v;
        private TextView mHint;
        private ProgressWheel mProgressBar;


        private View footer;

        public HolderLoadMore(View convertView) {
            v = convertView;
            convertView.setTag(this);
            getFooter();
            getHint();
            getProgressBar();
        }

        /**
         * Exceptions from stopping the spinner are printed and not passed on.
         */
        public void stopProgress() {
            try {
                mProgressBar.stopSpinning();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public View getFooter() {
            if (footer == null) {
                footer = v.findViewById(R.id.loadmore_footer_main);
            }
            return footer;
        }

        public TextView getHint() {
            if (mHint == null) {
                mHint = (TextView) v.findViewById(R.id.loadmore_footer_hint_textview);
            }
            return mHint;
        }

        public ProgressWheel getProgressBar() {
            if (mProgressBar == null) {
                mProgressBar = (ProgressWheel) v.findViewById(R.id.loadmore_footer_progressbar);
            }
            return mProgressBar;
        }
    }

    /**
     * Takes two params: the product and a Boolean telling whether the user is temporary. A
     * blocking progress dialog is shown for the duration. The SKU comes from the adapter's
     * currentProduct and selection indices at the time the background step runs, not from the
     * product param.
     */
    private class AddCartTask extends AsyncTask<Object, Void, Object> {
        private boolean isTempUser;
        String property;

        @Override
        protected void onPreExecute() {
            SimpleProgressDialog.show(mContext);
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... params) {
            Object result = null;
            try {
                ProductListGoPageEntity  product = (ProductListGoPageEntity) params[0];
                isTempUser = (Boolean) params[1];
                // Analytics label made of the brand id, the product id and a literal 2. It is sent
                // in onPostExecute whatever the outcome.
                property = product.getBrand_id() + "_" + product.getProduct_id() + "_" + 2;
                DetailPatternModel currentPatternModel = currentProduct.getSale_props().get(mSelectColorIndex);
                DetailSizeModel currentSizeModel = currentProduct.getSale_props().get(mSelectColorIndex).getSize_stocks().get(mSelectSizeIndex);
                if (currentPatternModel != null && currentSizeModel != null) {
                    String userToken = PreferencesUtils.getUserToken(mContext);
                    String loginID = PreferencesUtils.getStringByKey(mContext,
                            "session_user_wap_login_id");
                    String userID = PreferencesUtils.getStringByKey(mContext, "user_id");
                    int skuId = Integer.valueOf(currentSizeModel.getId());
                    // The quantity is the colour's min value, but at least 1: a min of "3" gives
                    // 3, and "0" gives 1. A value that does not parse ends in the catch below,
                    // which leaves the result null.
                    int buy_count = Math.max(1, Integer.valueOf(currentPatternModel.getMin()));

                    CartNativeResult mulitCart = new BagService(mContext).newAddCart(loginID, userToken, skuId,
                                    buy_count, Integer.valueOf(product.getBrand_id()), Integer.valueOf(product.getProduct_id()),
                            userID,
                            isTempUser);
                    // The raw response code and message are copied into a ShoppingCartExtResult,
                    // so onPostExecute can compare codes as strings.
                    ShoppingCartExtResult shoppingCartExtResult = new ShoppingCartExtResult();
                    shoppingCartExtResult.setCode("" + mulitCart.reponseCode);
                    shoppingCartExtResult.setMsg(mulitCart.reponseMsg);
                    NewCartResult newCartResult = new NewCartResult();
                    newCartResult.setCartExtResult(shoppingCartExtResult);
                    newCartResult.setMultiCart(mulitCart);
                    result = newCartResult;
                }
            } catch (Exception e) {

            }
            return result;
        }

        /**
         * Closes the progress dialog and the bottom dialog, then logs the event. A temporary user
         * who hits the cart limit is sent to log in. The codes "200" and "1" count as success: a
         * toast is shown, the count and expiry are stored and the animation runs. Any other code
         * shows the server's message or a default. A null result gets a fixed literal toast.
         */
        @Override
        protected void onPostExecute(Object result) {
            SimpleProgressDialog.dismiss();
            if (dialogPlus != null && dialogPlus.isShowing()) {
                dialogPlus.dismiss();
            }

            CpEvent.trig("active_weipintuan_pro_add_cart", property);

            if (result instanceof NewCartResult) {
                ShoppingCartExtResult cartExtResult = ((NewCartResult) result).getCartExtResult();
                CartNativeResult mulitCart = ((NewCartResult) result).getMultiCart();
                if (isTempUser && ("TEMPORARY_SHOPPING_CART_LIMITED".equals(cartExtResult.getCode()))) {
                    SimpleProgressDialog.dismiss();
                    requestFormalLogin();
                } else if ("200".equals(cartExtResult.getCode())
                        || "1".equals(cartExtResult.getCode())) {
                    ToastUtils
                            .show(mContext, mContext.getString(R.string.success_add_to_cart));

                    if (mulitCart != null && mulitCart.getCartInfo().getSku_count() > 0) {
                        bg_num = mulitCart.getCartInfo().getSku_count();
                        // The expiry arrives in seconds and is stored in milliseconds: 1800
                        // becomes 1800000. The count and expiry are only taken when the cart
                        // reports more than zero SKUs.
                        expireTime = mulitCart.getCartInfo().getExpire_time() * 1000L;
                    }
                    performBagAnim();
                } else {
                    ToastUtils.show(mContext,
                            !TextUtils.isEmpty(cartExtResult.getMsg()) ? cartExtResult
                                    .getMsg() : mContext
                                    .getString(R.string.detail_tips_add_bag_fail));

                }
            } else {
                ToastUtils.show(mContext, "添加商品失败");
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Returns early while the cart animation runs or when no product has been chosen. A sold-out
     * product gets a toast, and an unchosen size gets a prompt. A logged-in user starts
     * AddCartTask with the temporary-user flag. Anyone else is sent to log in, and the host can
     * later call doAfterLogin to retry.
     */
    public void addBag() {
        if (mIsAnimaion) {
            return;
        }
        if (currentProduct == null) {
            return;
        }
        final ProductListGoPageEntity product = currentProduct;
        if (isSaleOut(product)) {
            ToastUtils.show(mContext, mContext.getString(R.string.tips_product_saleout));
        } else {
            //加入购物车。
            if (mSelectSizeIndex == -1) {
                ToastUtils.show(mContext, mContext.getString(R.string.tips_plz_select_sku));
            } else {
                if (PreferencesUtils.isLogin(mContext)) {
                    new AddCartTask().execute(
                            product,
                            PreferencesUtils.isTempUser(mContext)
                    );

                } else {
                    requestFormalLogin();
                }
            }

        }
    }

    private void performBagAnim() {
        if (!mIsAnimaion && mContext instanceof NewVipProductsActivity) {
            // The animation only runs when the context is a NewVipProductsActivity. mCurrentItemView,
            // set by CardListener, is where the animation starts.
            View cartView = ((NewVipProductsActivity) mContext).getCartBar();
            CartAnimationPerformer.startAnimation(mContext, mCurrentItemView, cartView, this);
            // Setting the flag after the animation starts makes addBag ignore taps until
            // onAnimatinFinish clears it.
            mIsAnimaion = true;
        }
    }

    /**
     * Puts an extra on the intent that depends on the context type. Login opens for a result with
     * request code 15 only when the context is an Activity; otherwise nothing starts.
     */
    private void requestFormalLogin() {
        Intent intent = new Intent();
        intent.setClass(mContext, LoginAndRegisterActivity.class);
        if (mContext instanceof NewVipProductsActivity) {
            intent.putExtra("BeautyView", "BeautyView");
        } else if (mContext instanceof BeautyActivity) {
            intent.putExtra("BeautyActivity", "BeautyActivity");
        }
        if (mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(intent, 15);
        }
    }

    /**
     * Only a sold_out value of "1" counts as sold out here, while row rendering also treats "2" as
     * sold out. A value that is not a number throws NumberFormatException.
     */
    private boolean isSaleOut(ProductListGoPageEntity beauty) {
        return beauty != null && beauty.getSold_out() != null && Integer.parseInt(beauty.getSold_out()) == 1;
    }

    /**
     * Opens the detail page, passing false and 5 through to ProductDetailActivity.startMe. A null
     * product opens nothing.
     */
    private void startDetailActivity(ProductListGoPageEntity result) {
        if (result != null) {
            ProductDetailActivity.startMe(mContext, result.getProduct_id(), result.getVirtual_brand_id(), false, 5);
        }
    }

}

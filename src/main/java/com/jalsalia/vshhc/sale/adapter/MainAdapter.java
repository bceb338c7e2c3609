/*
 * Renders a ListView feed of mixed rows, where each WrapperModel's type field picks one of fifteen
 * row kinds. getView switches on that type and calls a helper, and every helper hands reflectView
 * a holder class and a layout resource. reflectView creates and inflates a holder only when no
 * recycled view is supplied and keeps it in the view's tag. On every call it rebinds the holder
 * with the row's model plus the shared scheme and title. Those two values are set through the
 * constructor and setters and are read at each bind.
 */
package com.jalsalia.vshhc.sale.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.model.Scheme;
import com.jalsalia.vshhc.sale.holder.BaseHolder;
import com.jalsalia.vshhc.sale.holder.MainCategoryFourHolder;
import com.jalsalia.vshhc.sale.holder.MainCategoryThreeHolder;
import com.jalsalia.vshhc.sale.holder.MainCategoryTwoHolder;
import com.jalsalia.vshhc.sale.holder.MainCustomWebviewHolder;
import com.jalsalia.vshhc.sale.holder.MainDividerHolder;
import com.jalsalia.vshhc.sale.holder.MainEnterpriseHolder;
import com.jalsalia.vshhc.sale.holder.MainExposedGoodHolder;
import com.jalsalia.vshhc.sale.holder.MainOpationTitleHolder;
import com.jalsalia.vshhc.sale.holder.MainOperationBigHolder;
import com.jalsalia.vshhc.sale.holder.MainOperationSmallHolder;
import com.jalsalia.vshhc.sale.holder.MainRecomendHolder;
import com.jalsalia.vshhc.sale.holder.MainTopBannerHolder;
import com.jalsalia.vshhc.sale.holder.MainWelfareDoubleHolder;
import com.jalsalia.vshhc.sale.holder.MainWelfareSingleHolder;
import com.jalsalia.vshhc.sale.holder.MainWelfareTitleHolder;
import com.jalsalia.vshhc.sale.holder.WrapperModel;

import java.util.List;

public class MainAdapter extends HHCBaseAdapter {
    static final String TAG = MainAdapter.class.getSimpleName();

    // 福利专场-title分类
    public static final int WELFARE_TITLE_TYPE = 0;
    // 福利专场-double分类
    public static final int WELFARE_DOUBLE_TYPE = 1;
    // 福利专场-single分类
    public static final int WELFARE_SINGLE_TYPE = 2;
    // 福利专场-单品属性展示
    public static final int WELFARE_EXPOSED_GOODS_TYPE = 3;

    public static final int ENTERPRISE_TYPE = 4;

    public static final int BANNER_TYPE = 5;

    public static final int CUSTOM_WEBVIEW_TYPE = 6;

    // 运营专场＋title
    public static final int OPERATION_TITLE_TYPE = 7;
    // 运营专场＋运营图大图
    public static final int OPERATION_BIG_TYPE = 8;
    // 运营专场+运营图小图
    public static final int OPERATION_SMALL_TYPE = 9;

    public static final int CATEGORY_TWO_TYPE = 10;
    public static final int CATEGORY_THREE_TYPE = 11;
    public static final int CATEGORY_FOUR_TYPE = 12;

    public static final int RECOMMEND_MORE_TYPE = 13;

    public static final int DIVIDER_TYPE = 14;

    /**
     * Only its length is used, as the view-type count. Type codes must stay contiguous from 0,
     * because ListView requires every getItemViewType result to lie between 0 and
     * getViewTypeCount() minus one. A new row kind needs the next free number, an entry here, a
     * case in getView and a helper.
     */
    static final int[] TYPES = new int[]{
            // 福利专场
            WELFARE_TITLE_TYPE, WELFARE_DOUBLE_TYPE, WELFARE_SINGLE_TYPE, WELFARE_EXPOSED_GOODS_TYPE,
            ENTERPRISE_TYPE,
            // 自定义banner
            BANNER_TYPE,
            CUSTOM_WEBVIEW_TYPE,
            // 运营专场
            OPERATION_TITLE_TYPE, OPERATION_BIG_TYPE, OPERATION_SMALL_TYPE,
            // 分类组
            CATEGORY_TWO_TYPE, CATEGORY_THREE_TYPE, CATEGORY_FOUR_TYPE,
            // 推荐
            RECOMMEND_MORE_TYPE,
            // 分割线
            DIVIDER_TYPE
    };

    /**
     * Each layout id below is paired with exactly one holder class in the get...View helpers, and
     * the holder's findView must match the views that layout contains.
     */
    final static int sWelfareTitleLayoutResId = R.layout.main_adapter_holder_welfare_title;
    final static int sWelfareDoubleLayoutResId = R.layout.main_adapter_holder_welfare_double;
    final static int sWelfareSingleLayoutResId = R.layout.main_adapter_holder_welfare_single;
    final static int sWelfareExposedLayoutResId = R.layout.main_adapter_holder_welfare_expose_goods;
    final static int sEnterpriseLayoutResId = R.layout.main_adapter_holder_enterprise;
    final static int sBannerLayoutResId = R.layout.main_adapter_holder_banner;
    final static int sCustomWebLayoutResId = R.layout.main_adapter_holder_custom;
    final static int sOperationTitleLayoutResId = R.layout.main_adapter_holder_operation_title;
    final static int sOperationBigLayoutResId = R.layout.main_adapter_holder_operation_big;
    final static int sOperationSmallLayoutResId = R.layout.main_adapter_holder_operation_small;
    final static int sCategoryTwoLayoutResId = R.layout.main_adapter_holder_category_two;
    final static int sCategotyThreeLayoutResId = R.layout.main_adapter_holder_category_three;
    final static int sCategoryFourLayoutResId = R.layout.main_adapter_holder_category_four;
    final static int sRecommendLayoutResId = R.layout.main_adapter_holder_recommend;
    final static int sDividerLayoutResId = R.layout.main_adapter_holder_divider;

    /**
     * Passed unchanged to every holder's bindView, so a new value reaches only rows bound after
     * setTitle, not rows already on screen.
     */
    private String mTitle;

    /**
     * Kept by reference, so list order is row order; each element's type field decides which
     * holder and layout render it.
     */
    private final List<WrapperModel> mModels;
    /**
     * Like mTitle, handed to every bindView call; replacing it affects rows bound from then on.
     */
    private Scheme mScheme;

    public MainAdapter(Context context, List<WrapperModel> models, Scheme scheme) {
        super(context);
        mModels = models;
        mScheme = scheme;
    }

    public void setScheme(Scheme scheme) {
        mScheme = scheme;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows.
        return mModels == null ? 0 : mModels.size();
    }

    @Override
    public Object getItem(int i) {
        return mModels == null ? null : mModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids do not follow an item when the list is reordered.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        // The row kind comes from the model's type field, via getItemViewType.
        int type = getItemViewType(position);
        switch (type) {
            case ENTERPRISE_TYPE:
                view = getEnterpriseView(position, convertView, parent);
                break;
            case WELFARE_TITLE_TYPE:
                view = getWelfareTitleView(position, convertView, parent);
                break;
            case WELFARE_DOUBLE_TYPE:
                view = getWelfareDoubleView(position, convertView, parent);
                break;
            case WELFARE_SINGLE_TYPE:
                view = getWelfareSingleView(position, convertView, parent);
                break;
            case WELFARE_EXPOSED_GOODS_TYPE:
                view = getWelfareExposedView(position, convertView, parent);
                break;
            case BANNER_TYPE:
                view = getBannerView(position, convertView, parent);
                break;
            case CUSTOM_WEBVIEW_TYPE:
                view = getCustomWebView(position, convertView, parent);
                break;
            case OPERATION_TITLE_TYPE:
                view = getOperationTitleView(position, convertView, parent);
                break;
            case OPERATION_BIG_TYPE:
                view = getOperationBigView(position, convertView, parent);
                break;
            case OPERATION_SMALL_TYPE:
                view = getOperationSmallView(position, convertView, parent);
                break;
            case CATEGORY_TWO_TYPE:
                view = getCategoryTwoView(position, convertView, parent);
                break;
            case CATEGORY_THREE_TYPE:
                view = getCategoryThreeView(position, convertView, parent);
                break;
            case CATEGORY_FOUR_TYPE:
                view = getCategoryFourView(position, convertView, parent);
                break;
            case DIVIDER_TYPE:
                view = getDividerView(position, convertView, parent);
                break;
            case RECOMMEND_MORE_TYPE:
                view = getReccomendView(position, convertView, parent);
                break;
            // A type with no case here makes getView return null.
            default:
                view = null;
                break;
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the model's type field directly, with no range check against TYPES.
        final WrapperModel wrapper = mModels.get(position);
        return wrapper.type;
    }

    @Override
    public int getViewTypeCount() {
        // Returns 15, one slot per type code 0 to 14, so ListView keeps a separate recycle pool
        // for each row kind.
        return TYPES.length;
    }

    // 首次创建时实例化holder并缓存到convertView的tag中，之后复用
    private View reflectView(int position, View convertView, ViewGroup parent, Class<? extends BaseHolder> clz,
                             int resId) {
        // clz is created with newInstance, so each holder class needs an accessible no-argument
        // constructor. The holder is stored under the R.id.convertView key, which leaves the
        // view's plain tag free. findView runs once per inflated view, while bindView runs on
        // every call.
        BaseHolder holder = null;

        // getItem returns the WrapperModel at this position, cast back from Object.
        final WrapperModel wrapper = (WrapperModel) getItem(position);

        // ListView passes a recycled view only from the pool of the same view type, so a non-null
        // convertView already carries a holder of the matching class.
        if (convertView == null) {
            try {
                holder = clz.newInstance();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Uses the inflater inherited from the base adapter; no parent is passed here, and
            // parent is given to findView separately.
            convertView = mInflater.inflate(resId, null);

            if (holder == null) {
                holder = (BaseHolder) convertView.getTag(R.id.convertView);
            }
            holder.findView(mContext, convertView, parent);
            // Caches the holder so later calls for this recycled view skip creation and findView.
            convertView.setTag(R.id.convertView, holder);
        }

        // Reuse path: the holder comes back from the tag set when this view was first inflated.
        if (holder == null) {
            holder = (BaseHolder) convertView.getTag(R.id.convertView);
        }

        // The holder receives itself as an argument, together with the row model, the current
        // scheme and the current title.
        holder.bindView(mContext, holder, wrapper, mScheme, mTitle);

        return convertView;
    }


    /**
     * Each helper below only pairs a holder class with its layout id. Adding a row kind follows
     * the same one-line pattern.
     */
    private View getEnterpriseView(int position, View convertView, ViewGroup parent) {
        return reflectView(position, convertView, parent, MainEnterpriseHolder.class, sEnterpriseLayoutResId);
    }

    // 图片轮播
    private View getBannerView(int position, View convertView, ViewGroup parent) {
        return reflectView(position, convertView, parent, MainTopBannerHolder.class, sBannerLayoutResId);
    }

    // 运营专场+title
    private View getOperationTitleView(int position, View convertView, ViewGroup parent) {
        return reflectView(position, convertView, parent, MainOpationTitleHolder.class, sOperationTitleLayoutResId);
    }

    // 运营专场+大运营图
    private View getOperationBigView(int position, View convertView, ViewGroup parent) {
        return reflectView(position, convertView, parent, MainOperationBigHolder.class, sOperationBigLayoutResId);
    }

    // 运营专场+小运营图
    private View getOperationSmallView(int position, View convertView, ViewGroup parent) {
        return reflectView(position, convertView, parent, MainOperationSmallHolder.class, sOperationSmallLayoutResId);
    }

    private View getCategoryTwoView(int position, View convertView, ViewGroup parent) {
        return reflectView(position, convertView, parent, MainCategoryTwoHolder.class, sCategoryTwoLayoutResId);
    }

    private View getCategoryThreeView(int position, View convertView, ViewGroup parent) {
        return reflectView(position, convertView, parent, MainCategoryThreeHolder.class, sCategotyThreeLayoutResId);
    }

    private View getCategoryFourView(int position, View convertView, ViewGroup parent) {
        return reflectView(position, convertView, parent, MainCategoryFourHolder.class, sCategoryFourLayoutResId);
    }

    // 分割线
    private View getDividerView(int position, View convertView, ViewGroup parent) {
        return reflectView(position, convertView, parent, MainDividerHolder.class, sDividerLayoutResId);
    }

    // 推荐：推荐+更多
    private View getReccomendView(int position, View convertView, ViewGroup parent) {
        return reflectView(position, convertView, parent, MainRecomendHolder.class, sRecommendLayoutResId);
    }

    // H5*1
    private View getCustomWebView(int position, View convertView, ViewGroup parent) {
        return reflectView(position, convertView, parent, MainCustomWebviewHolder.class, sCustomWebLayoutResId);
    }

    // 福利title
    private View getWelfareTitleView(int position, View convertView, ViewGroup parent) {
        return reflectView(position, convertView, parent, MainWelfareTitleHolder.class, sWelfareTitleLayoutResId);
    }

    // 福利2个商品
    private View getWelfareDoubleView(int position, View convertView, ViewGroup parent) {
        return reflectView(position, convertView, parent, MainWelfareDoubleHolder.class, sWelfareDoubleLayoutResId);
    }

    // 福利1个商品
    private View getWelfareSingleView(int position, View convertView, ViewGroup parent) {
        return reflectView(position, convertView, parent, MainWelfareSingleHolder.class, sWelfareSingleLayoutResId);
    }

    private View getWelfareExposedView(int position, View convertView, ViewGroup parent) {
        return reflectView(position, convertView, parent, MainExposedGoodHolder.class, sWelfareExposedLayoutResId);
    }

}

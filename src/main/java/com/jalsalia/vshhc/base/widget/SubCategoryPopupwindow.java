/*
 * Full-screen popup that shows a grid of category names and slides the grid in and out.
 * GridViewAdapter renders the CategoryListModel array in cells a third of the display wide, and
 * passes item taps to the item listener with the model and its position. A tap on the content view
 * outside the cells calls dismiss. dismiss only starts the slide-out animation; the window is
 * really closed from that animation's end callback through the application handler.
 * OnDisplayListener hears onShow after the window opens and onDismiss as soon as the closing
 * animation starts.
 */
package com.jalsalia.vshhc.base.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.network.results.CategoryListModel;

public class SubCategoryPopupwindow extends PopupWindow implements View.OnClickListener{

    private static final String TAG = SubCategoryPopupwindow.class.getSimpleName();
    private View mContentView;
    private GridView mGridView;
    private GridViewAdapter mAdapter;
    private Context mContext;
    private Animation mSlidingInAnimation;
    private Animation mSlidingOutAnimation;
    private boolean mIsThirdType;
    private OnDisplayListener mOnDisplayListener;

    /**
     * Holds the data, the selected position and the third-type flag, all set by the outer class.
     * Changes only appear after notifyDataSetChanged.
     */
    static class GridViewAdapter extends BaseAdapter implements View.OnClickListener{
        private CategoryListModel[] list;
        private int selectedPosition;
        private Context context;
        private boolean isThirdType;
        private ISubCategoryPopupwindowItemClickListener mListener;
        private GridViewAdapter(Context context) {
            this.context = context;
        }

        public void setCategoryData(CategoryListModel[] list) {
            this.list = list;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        public void setISubCategoryPopupwindowItemClickListener(ISubCategoryPopupwindowItemClickListener listener) {
            mListener = listener;
        }

        public void setThirdCategoryType(boolean isThirdType) {
            this.isThirdType = isThirdType;
        }

        @Override
        public int getCount() {
            // A null array gives an empty grid instead of failing.
            return list == null ? 0 : list.length;
        }

        @Override
        public Object getItem(int position) {
            return (list != null && position < list.length) ? list[position] : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(position < list.length) {
                final CategoryListModel model = list[position];
                ViewHolder holder = null;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.adapter_subcategory_name, null);
                    holder.categoryName = (TextView) convertView.findViewById(R.id.category_name);
                    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
                    // Three cells fill the display width, each one pixel short. On a display 1080
                    // wide the width is 1080/3 - 1 = 359, and the height is (int)(359 * 122 / 250)
                    // = 175. These params are set only when a cell is first inflated; recycled
                    // cells keep them.
                    int width = (int) (AndroidUtils.getDisplayWidth() / 3f - 1f);
                    int height = (int)(width * 122f / 250f);
                    lp.width = width;
                    lp.height = height;
                    convertView.setLayoutParams(lp);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                holder.categoryName.setText(model.name);
                // The selected cell is bold only in third-type mode. The else branch resets
                // recycled cells that were bold before.
                if(isThirdType && position == selectedPosition) {
                    holder.categoryName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    holder.categoryName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

                // A second tag, keyed by R.id.convertView1, holds the model and position apart
                // from the ViewHolder in the plain tag. It is reused and overwritten on each bind,
                // so a recycled cell reports the item it shows now.
                TagModel tag = (TagModel) convertView.getTag(R.id.convertView1);
                if(tag == null) {
                    tag = new TagModel();
                }
                tag.model = model;
                tag.position = position;
                convertView.setTag(R.id.convertView1, tag);
                convertView.setOnClickListener(this);
            }

            return convertView;
        }

        @Override
        public void onClick(View v) {
            // A cell with no TagModel, or taps made while no listener is set, are ignored.
            TagModel tag = (TagModel) v.getTag(R.id.convertView1);
            if (tag != null && mListener != null) {
                mListener.onPopupwindowItemClick(v, tag.model, tag.position);
            }
        }

        static class ViewHolder {
            TextView categoryName;
        }

        static class TagModel {
            CategoryListModel model;
            int position;
        }
    }

    /**
     * Ends the deferred close that dismiss starts.
     */
    private Animation.AnimationListener mOutAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The close is posted instead of run inside the animation callback. It calls
            // super.dismiss because the overridden dismiss would only restart the animation.
            FlowerApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        SubCategoryPopupwindow.super.dismiss();
                    } catch (Throwable e) {
                        // 可能由于此对象没有显示
                    }
                }
            });
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    public SubCategoryPopupwindow(Context context) {
        super(context);
        initView(context);
    }

    public SubCategoryPopupwindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SubCategoryPopupwindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflated with no parent, so the grid cells set their own AbsListView params in getView.
        mContentView = LayoutInflater.from(context).inflate(R.layout.subcategory_popupwindow, null);
        mGridView = (GridView) mContentView.findViewById(R.id.gridview);
        setContentView(mContentView);
        // The popup fills the screen, so taps outside the grid land on the content view and close
        // it through onClick.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(null);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.SubcategoryPopupwindow);
        mAdapter = new GridViewAdapter(context);
        mGridView.setAdapter(mAdapter);
        mSlidingInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.translate_in_top);
        mSlidingOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.translate_out_top);
        // This listener is what really closes the window; without it dismiss would only play the
        // animation.
        mSlidingOutAnimation.setAnimationListener(mOutAnimationListener);
        mContentView.setOnClickListener(this);
    }

    /**
     * The selected position is set before the data, then a single refresh redraws both.
     */
    public void setCategoryData(CategoryListModel[] list, int selectedPosition) {
        mAdapter.setSelectedPosition(selectedPosition);
        mAdapter.setCategoryData(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Does not refresh the grid; the new position shows on the next redraw, such as the one
     * showAsDropDown triggers.
     */
    public void setSelectedPosition(int selectedPosition) {
        mAdapter.setSelectedPosition(selectedPosition);
    }

    /**
     * Like setSelectedPosition, this does not refresh the grid by itself.
     */
    public void setThirdCategoryType(boolean isThirdType) {
        if(mAdapter != null) {
            mAdapter.setThirdCategoryType(isThirdType);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The window is shown first, then the grid is refreshed so pending selection changes
        // appear, then the slide-in starts.
        super.showAsDropDown(anchor);
        mAdapter.notifyDataSetChanged();
        mGridView.startAnimation(mSlidingInAnimation);
        if(mOnDisplayListener != null) {
            mOnDisplayListener.onShow();
        }
    }

    @Override
    public void dismiss() {
        // The window stays open until the slide-out ends. onDismiss therefore fires while it is
        // still visible, and calling dismiss again restarts the animation.
        mGridView.startAnimation(mSlidingOutAnimation);
        if(mOnDisplayListener != null) {
            mOnDisplayListener.onDismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Only taps on the root content view close the popup; taps on cells are handled by the
        // adapter.
        if(v == mContentView) {
            dismiss();
        }
    }

    public interface ISubCategoryPopupwindowItemClickListener {
        void onPopupwindowItemClick(View view, CategoryListModel categoryListModel, int position);
    }

    public void setISubCategoryPopupwindowItemClickListener(ISubCategoryPopupwindowItemClickListener listener) {
        mAdapter.setISubCategoryPopupwindowItemClickListener(listener);
    }

    public interface OnDisplayListener{
        void onDismiss();
        void onShow();
    }

    public void setOnDisplayListener(OnDisplayListener displayListener) {
        mOnDisplayListener = displayListener;
    }
}

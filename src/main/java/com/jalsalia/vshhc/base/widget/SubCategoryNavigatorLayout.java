/*
 * Builds a horizontal row of SubThirdCategoryItemLayout children from a list of category names,
 * tagging each child with its name. Tapping a child marks it as the only selected item and then
 * passes its name to the registered ISubThirdCategoryClickListener. Callers can also set the
 * selection by name through onSelectedCategory(String). setCategoryData rebuilds the row from
 * scratch, and init calls it with null so the row starts empty.
 */
package com.jalsalia.vshhc.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryNavigatorLayout extends LinearLayout {

    private static List<String> test = new ArrayList<String>();
    /**
     * Receives the tapped name. When it is null, clicks still update the selection but notify no
     * one.
     */
    private ISubThirdCategoryClickListener mSubThirdCategoryClickListener;
    static {
        test.add("精装");test.add("女下装");
        test.add("女装牛仔");test.add("女装牛仔");
    }
    public SubCategoryNavigatorLayout(Context context) {
        super(context);
        init();
    }

    public SubCategoryNavigatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubCategoryNavigatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setCategoryData(null);
    }

    /**
     * Removes every existing child first, so each call fully replaces the row, and null leaves it
     * empty. A single LayoutParams is shared by all children. With four or fewer names each child
     * gets weight 1 and they split the width evenly (3 names get a third each). With five or more
     * they keep their wrap_content width.
     */
    public void setCategoryData(List<String> catagoryName) {
        removeAllViews();
        if(catagoryName != null) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER_VERTICAL;
            if(catagoryName.size() <= 4) {
                lp.weight = 1;
            }
            for(String sub:catagoryName) {
                SubThirdCategoryItemLayout subThirdCategoryItemLayout = new SubThirdCategoryItemLayout(getContext());
                subThirdCategoryItemLayout.setTitleText(sub);
                // The name is stored as the tag because both selection methods and the click
                // handler read it back and cast it to String.
                subThirdCategoryItemLayout.setTag(sub);
                // Every child shares one listener, which finds the tapped child by view identity
                // and the name through its tag.
                subThirdCategoryItemLayout.setOnClickListener(mOnSubThirdCategoryClickListener);
                addView(subThirdCategoryItemLayout,lp);
            }
        }
        invalidate();
    }

    /**
     * Selects every child whose tag equals thirdName and deselects the rest. A name that matches
     * no child clears the selection, and duplicate names in the data would all be selected
     * together.
     */
    public void onSelectedCategory(String thirdName) {
        int childCount = getChildCount();
        for(int index = 0; index < childCount; index++) {
            View view = getChildAt(index);
            if(view instanceof SubThirdCategoryItemLayout) {
                String tag = (String) view.getTag();
                if(tag.equals(thirdName)) {
                    ((SubThirdCategoryItemLayout)view).onSeleted(true);
                } else {
                    ((SubThirdCategoryItemLayout)view).onSeleted(false);
                }
            }
        }
    }

    /**
     * Same pass as the name-based version, but it matches by view identity, so exactly the tapped
     * child is selected even when two children share a name.
     */
    private void onSelectedCategory(View childView) {
        int childCount = getChildCount();
        for(int index = 0; index < childCount; index++) {
            View view = getChildAt(index);
            if(view instanceof SubThirdCategoryItemLayout) {
                if(view == childView) {
                    ((SubThirdCategoryItemLayout)view).onSeleted(true);
                } else {
                    ((SubThirdCategoryItemLayout)view).onSeleted(false);
                }
            }
        }
    }

    public interface ISubThirdCategoryClickListener {
        void onThirdCategoryClick(String categoryName);
    }
    public void setSubThirdCategoryClickListener(ISubThirdCategoryClickListener listener) {
        mSubThirdCategoryClickListener = listener;
    }

    private OnClickListener mOnSubThirdCategoryClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The selection is updated before the listener runs, so the listener already sees the
            // new selected state.
            onSelectedCategory(v);
            String tag = (String) v.getTag();
            if(mSubThirdCategoryClickListener != null) {
                mSubThirdCategoryClickListener.onThirdCategoryClick(tag);
            }
        }
    };
}

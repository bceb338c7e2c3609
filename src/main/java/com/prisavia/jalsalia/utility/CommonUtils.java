/*
 * Static helpers for list scrolling, price text styling, the soft keyboard and view geometry. The
 * visible-position helpers branch on the RecyclerView layout manager type and, for staggered
 * grids, reduce the per-span positions to one value. The price helpers turn price strings into
 * whole-number text with a ¥ sign and attach size, bold or strikethrough spans. The keyboard and
 * geometry helpers read their state from a View and its window.
 */
package com.prisavia.jalsalia.utility;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.synerel.sdk.base.utils.NumberUtils;

public class CommonUtils {
    private CommonUtils() {

    }

    /**
     * Returns the adapter position of the first visible item, or 0 when the manager is none of the
     * handled types.
     */
    public static int getFirstVisiblePosition(RecyclerView.LayoutManager getLayoutManager) {
        int firstVisiblePosition = 0;
        if (getLayoutManager instanceof LinearLayoutManager) {
            firstVisiblePosition = ((LinearLayoutManager)getLayoutManager).findFirstVisibleItemPosition();
        } else if (getLayoutManager instanceof GridLayoutManager) {
            firstVisiblePosition = ((GridLayoutManager) getLayoutManager).findFirstVisibleItemPosition();
        } else if (getLayoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager)getLayoutManager;
            // A staggered grid reports one first-visible position per span, so the smallest of
            // them is the first visible item overall.
            int[] lastPositions = layoutManager.findFirstVisibleItemPositions(new int[layoutManager.getSpanCount()]);
            firstVisiblePosition = getMinPositions(lastPositions);
        }
        return firstVisiblePosition;
    }

    private static int getMinPositions(int[] positions) {
        int size = positions.length;
        // Starts at Integer.MAX_VALUE so any real position replaces it; an empty array returns
        // MAX_VALUE unchanged.
        int minPos = Integer.MAX_VALUE;
        for (int i = 0; i < size; i++) {
            minPos = Math.min(minPos, positions[i]);
        }
        return minPos;
    }


    /**
     * Like getFirstVisiblePosition but for the last visible item; for any other manager type it
     * falls back to the last adapter index, itemCount - 1.
     */
    public static int getLastVisiblePosition(RecyclerView.LayoutManager getLayoutManager) {
        int lastVisiblePosition = 0;
        if (getLayoutManager instanceof LinearLayoutManager) {
            lastVisiblePosition = ((LinearLayoutManager)getLayoutManager).findLastVisibleItemPosition();
        } else if (getLayoutManager instanceof GridLayoutManager) {
            lastVisiblePosition = ((GridLayoutManager) getLayoutManager).findLastVisibleItemPosition();
        } else if (getLayoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager)getLayoutManager;
            int[] lastPositions = layoutManager.findLastVisibleItemPositions(new int[layoutManager.getSpanCount()]);
            // The largest per-span last position is the last visible item, e.g. spans reporting
            // {7, 9} give 9.
            lastVisiblePosition = getMaxPosition(lastPositions);
        } else {
            lastVisiblePosition = getLayoutManager.getItemCount() - 1;
        }
        return lastVisiblePosition;
    }

    private static int getMaxPosition(int[] positions) {
        int size = positions.length;
        // Starts at Integer.MIN_VALUE; an empty array returns it unchanged.
        int maxPos = Integer.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            maxPos = Math.max(maxPos, positions[i]);
        }
        return maxPos;
    }

    /**
     * Turns a price string such as "128.6起" into "¥129起": the text before 起 is parsed and rounded,
     * the suffix is kept, the ¥ sign is drawn at 70% size and normal weight, and the digits plus
     * suffix are bold.
     */
    public static CharSequence getFormatJalsaLiaPrice(String str) {
        String substr = str;
        String addStr = "";
        // Only the first 起 matters; everything from it on is replaced by a single 起 suffix.
        if (!TextUtils.isEmpty(str) && str.contains("起")) {
            substr = str.substring(0, str.indexOf("起"));
            addStr = "起";
        }
        int price = Math.round(NumberUtils.getFloat(substr));
        String realJalsaliaPrice = String.format("¥%1$d%2$s", price, addStr);
        // The format puts ¥ first, so signPrice is 0 and the spans split the sign from the rest.
        int signPrice = realJalsaliaPrice.indexOf("¥");
        SpannableString spannableContent=new SpannableString(realJalsaliaPrice);
        spannableContent.setSpan(new RelativeSizeSpan(0.7f), signPrice,signPrice+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableContent.setSpan(new RelativeSizeSpan(1f), signPrice +  1, realJalsaliaPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableContent.setSpan(new StyleSpan(Typeface.NORMAL), signPrice,signPrice+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableContent.setSpan(new StyleSpan(Typeface.BOLD), signPrice+1, realJalsaliaPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableContent;
    }

    /**
     * Renders a count followed by its label, e.g. format "%s人已购" with "25" gives "25人已购", with
     * "25" at 19dp bold and "人已购" at 12dp normal; returns null for null or single-character
     * counts.
     */
    public static SpannableString getDisplaySaleUV(String format_count, String disPlaySaleUv){
        if(disPlaySaleUv == null || disPlaySaleUv.length() <= 1){
            return null;
        }
        String combinationStr = String.format(format_count, disPlaySaleUv);
        SpannableString disPlaySaleUV = new SpannableString(combinationStr);
        // The span boundaries use the count's own length, so they line up only when the format
        // places the value at the very start.
        disPlaySaleUV.setSpan(new AbsoluteSizeSpan(19, true), 0, disPlaySaleUv.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        disPlaySaleUV.setSpan(new AbsoluteSizeSpan(12, true), disPlaySaleUv.length(), combinationStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        disPlaySaleUV.setSpan(new StyleSpan(Typeface.BOLD), 0, disPlaySaleUv.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        disPlaySaleUV.setSpan(new StyleSpan(Typeface.NORMAL), disPlaySaleUv.length(), combinationStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return disPlaySaleUV;
    }

    /**
     * Parses the same way as getFormatJalsaLiaPrice, but strikes through the whole text and keeps
     * the normal size.
     */
    public static CharSequence getFormatMarketPrice(String str) {
        String substr = str;
        String addStr = "";
        if (!TextUtils.isEmpty(str) && str.contains("起")) {
            substr = str.substring(0, str.indexOf("起"));
            addStr = "起";
        }
        int price = Math.round(NumberUtils.getFloat(substr));
        String realMarketPrice = String.format("¥%1$d%2$s", price, addStr);
        Spannable word = new SpannableString(realMarketPrice);
        // Flags 0 here; the strikethrough covers the sign, the digits and any 起 suffix.
        word.setSpan(new StrikethroughSpan(), 0, word.length(), 0);
        return word;
    }

    /**
     * Puts the price into the format (e.g. "¥%1$s") and drops the decimals; the sign is drawn at
     * 70% size, the digits in bold.
     */
    public static CharSequence getCurrentJalsaLiaPrice(String format, String price) {
        // E.g. format "¥%1$s" with "99.90" gives "¥99.90", which becomes "¥99".
        String text = cutDecimals(String.format(format, price));
        SpannableString spannable = new SpannableString(text);
        // The size span assumes the first character is the currency sign; text of one character or
        // less comes back without spans.
        if (text.length() > 1) {
            spannable.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Puts the market price into the format and drops the decimals; callers strike it through.
     */
    public static String getCurentMarketPrice(String format, String price) {
        return cutDecimals(String.format(format, price));
    }

    /**
     * Keeps only the part before the first dot, including losing anything that followed the
     * decimals; text with no dot comes back unchanged.
     */
    private static String cutDecimals(String text) {
        return text.contains(".") ? text.substring(0, text.indexOf(".")) : text;
    }

    private static int titileBarHeight, stateBarHeight, screenWidth, screenHeight;
    private static float density;


    //隐藏键盘
    public static void hideInput(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token ties the request to the window holding v; flags 0 hides the keyboard
        // whether it was shown implicitly or explicitly.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
    //显示键盘
    public static void showInput(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is explicitly hidden, e.g. by hideInput.
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    /*
     * 获取布局在屏幕上的位置
     */
    public static Rect getRectOnScreen(View v) {
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        // getLocationOnScreen fills the top-left corner in screen pixels, and width and height
        // give the other corner, e.g. a 100x40 view at (20, 300) yields Rect(20, 300, 120, 340).
        return new Rect(loc[0], loc[1], loc[0] + v.getWidth(), loc[1] + v.getHeight());
    }

    /*
     * 键盘高度
     */
    public static int getKeyboardHeight(View view) {
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int screenHeight = view.getRootView().getHeight();
        // The root view height minus the visible frame height is the covered part, e.g. a 1920 px
        // root with a visible frame of 72..1200 gives 1920 - 1128 = 792 px, which counts
        // everything outside the frame.
        int keyboardHeight = screenHeight - (rect.bottom - rect.top);
        return keyboardHeight;
    }
}

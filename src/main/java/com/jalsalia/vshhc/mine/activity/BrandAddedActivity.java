/*
 * Shows the brands a user can follow, grouped under letter headers, and lets the user pick several
 * and add them in one request. A footer text field sends a free-text brand request through a
 * separate feedback call. onCreate reads the brands already added from the intent, then initView
 * wires the widgets and initData fetches the followable list. ParseHandler runs parse on a
 * background thread, dropping brands already added and building header and brand rows. It also
 * fills the static mSectionBuffer with one letter per section, which the main thread then reads to
 * fill the section selector. The adapter reports picks through add and remove, which drive the
 * finish button.
 */
package com.jalsalia.vshhc.mine.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.Utils;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.BaseActivity;
import com.jalsalia.vshhc.base.model.page.BrandAddedExtra;
import com.jalsalia.vshhc.base.network.networks.FollowNetworks;
import com.jalsalia.vshhc.base.support.FLowerSupport;
import com.jalsalia.vshhc.base.utils.LogUtils;
import com.jalsalia.vshhc.base.utils.StringUtil;
import com.jalsalia.vshhc.base.utils.ToastUtils;
import com.jalsalia.vshhc.base.widget.PinnedSectionListView;
import com.jalsalia.vshhc.base.widget.SectionSelector;
import com.jalsalia.vshhc.mine.adapter.BrandAddedAdapter;
import com.jalsalia.vshhc.mine.manager.MineManager;
import com.jalsalia.vshhc.mine.model.model.FavModel;
import com.jalsalia.vshhc.mine.model.model.FollowableModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for back, finish and submit, section-bar touches from SectionSelector, and
 * selection changes from BrandAddedAdapter.
 */
public class BrandAddedActivity extends BaseActivity implements View.OnClickListener, SectionSelector.SectionSelectorListener, BrandAddedAdapter.SelectedCallback {

    private PinnedSectionListView mListView;
    SectionSelector mSectionSelector;
    private Animation mPopAnimation = null;
    private TextView mCharPopView;
    /**
     * Handed to the adapter at construction and later cleared and refilled in place, so the
     * adapter always reads this same list object.
     */
    final List<BrandAddedAdapter.Item> mModels = new ArrayList<BrandAddedAdapter.Item>();
    BrandAddedAdapter mAdapter;
    private TextView mFinishText;

    private BrandAddedExtra mExtra;
    /**
     * Stays null when the intent has no extra, and then filterAddedBrand keeps every brand.
     */
    ArrayList<FavModel> mFavListResult;//只变成一次，存放的是用户已经添加过的品牌数据
    /**
     * Holds the brands picked in the adapter; its size sets the finish button label, and its
     * brandSn values are joined into the add request.
     */
    private List<FollowableModel> mSelectedModels = new ArrayList<FollowableModel>();

    private EditText mSearchBrandEditText;
    View mFooterView;
    private TextView mTextNumView;//listview的footer中的文本输入框内的字符num
    private TextView mSubmitTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent data = getIntent();
        mExtra = (BrandAddedExtra) data.getSerializableExtra("key_intent_data");
        if (mExtra != null) {
            mFavListResult = mExtra.mFavList;
        }

        setContentView(R.layout.activity_add_brand);

        initView();
        initData();
    }

    private void initView() {
        mListView = (PinnedSectionListView) findViewById(R.id.listview);
        mSectionSelector = (SectionSelector) findViewById(R.id.contactSectionSelectorInner);
        mFinishText = (TextView) findViewById(R.id.finish);
        mCharPopView = (TextView) findViewById(R.id.pop_textview);

        mListView.setShadowVisible(false);
        mAdapter = new BrandAddedAdapter(this, mModels);
        mAdapter.setSelectedCallback(this);

        // The footer is added as selectable before setAdapter, because older Android ListView
        // versions reject addFooterView after an adapter is set.
        mFooterView = LayoutInflater.from(this).inflate(R.layout.brand_add_listview_footer, null);
        mSearchBrandEditText = (EditText) mFooterView.findViewById(R.id.search);
        mTextNumView = (TextView) mFooterView.findViewById(R.id.text_num);
        mSubmitTv = (TextView) mFooterView.findViewById(R.id.submit);

        mListView.addFooterView(mFooterView, null, true);

        mListView.setAdapter(mAdapter);
        mSectionSelector.setSectionSelectorListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        mSubmitTv.setOnClickListener(this);

        mSearchBrandEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field greys out the submit button and makes it unclickable; any text
                // re-enables it.
                if (!TextUtils.isEmpty(s.toString())) {
                    mSubmitTv.setBackgroundResource(R.drawable.shape_button_red_bg);
                    mSubmitTv.setClickable(true);
                } else {
                    mSubmitTv.setBackgroundResource(R.drawable.shape_button_gray_bg);
                    mSubmitTv.setClickable(false);
                }
                // The count is the raw character length, so typing "abc" fills R.string.text_num
                // with "3".
                mTextNumView.setText(BrandAddedActivity.this.getString(R.string.text_num, String.valueOf(s.length())));
            }
        });

        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //点击时收起虚拟键盘
                Utils.keyboardOff(BrandAddedActivity.this, mSearchBrandEditText);
                // Returning false leaves the touch unconsumed, so the list still scrolls and
                // handles item clicks after the keyboard is hidden.
                return false;
            }
        });

        mFinishText.setOnClickListener(this);

        mPopAnimation = AnimationUtils.loadAnimation(this, R.anim.char_pop);
        // fillAfter keeps the pop view in the animation's final state once it ends.
        mPopAnimation.setFillAfter(true);

        // The footer stays hidden until the brand request ends, whether it succeeds, fails or
        // returns no data.
        mFooterView.setVisibility(View.GONE);
    }

    private void initData() {
        FollowNetworks.followableList(new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    // Assumes the network layer returns an ArrayList of FollowableModel for this
                    // call.
                    ArrayList<FollowableModel> result = (ArrayList<FollowableModel>) data;
                    ParseHandler handler = new ParseHandler(new ParseCallback() {
                        @Override
                        public void onPostExecute(List<BrandAddedAdapter.Item> resultObject) {
                            if (resultObject != null) {
                                mModels.clear();
                                mModels.addAll(resultObject);

                                // mSectionBuffer was filled by parse in doInBackground, and
                                // AsyncTask runs onPostExecute after it, so the letters here match
                                // the rows just copied.
                                mSectionSelector.setLetterArray(mSectionBuffer.toString().toCharArray());
                            }

                            // The footer is shown even when parsing returned null, in which case
                            // the old rows and letters stay as they were.
                            mFooterView.setVisibility(View.VISIBLE);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                    // The argument order must match the casts in doInBackground: the already-added
                    // list goes first and the followable list second.
                    handler.execute(mFavListResult, result);
                } else {
                    mFooterView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                mFooterView.setVisibility(View.VISIBLE);
            }
        });
    }

    interface ParseCallback {
        public void onPostExecute(List<BrandAddedAdapter.Item> resultObject);
    }

    /**
     * Static, so it is shared by every instance of this activity; parse clears it and then appends
     * each section's letter in row order.
     */
    static StringBuffer mSectionBuffer = new StringBuffer();

    /**
     * A static nested class holds no implicit activity reference, though the anonymous
     * ParseCallback it stores does capture the activity.
     */
    static class ParseHandler extends AsyncTask<Object, Void, List<BrandAddedAdapter.Item>> {
        ParseCallback parseCallback;

        public ParseHandler(ParseCallback parseCallback) {
            this.parseCallback = parseCallback;
        }

        @Override
        protected List<BrandAddedAdapter.Item> doInBackground(Object... params) {
            List<BrandAddedAdapter.Item> resultObject = null;
            // Any Throwable thrown while parsing is swallowed, which yields null and leaves the
            // displayed rows unchanged.
            try {
                resultObject = parse((ArrayList<FavModel>) params[0], (ArrayList<FollowableModel>) params[1]);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return resultObject;
        }

        @Override
        protected void onPostExecute(List<BrandAddedAdapter.Item> brandModelList) {
            if (parseCallback != null) {
                parseCallback.onPostExecute(brandModelList);
            }
        }
    }

    /**
     * Adds a header only when a kept brand's initial differs, ignoring case, from the previous
     * kept one, so the input should already be grouped by initial. For example, kept brands A, A,
     * B plus one flagged by filterIllegalChar give rows header A(0,0), A(1,0), A(2,0), header
     * B(3,1), B(4,1), header #(5,2) and the flagged brand (6,2), with buffer "AB#".
     */
    private static List<BrandAddedAdapter.Item> parse(ArrayList<FavModel> favListResult, ArrayList<FollowableModel> result) {
        if (result == null) {
            return null;
        }

        if (mSectionBuffer.length() > 0) {
            mSectionBuffer.delete(0, mSectionBuffer.length());
        }

        List<BrandAddedAdapter.Item> list = new ArrayList<BrandAddedAdapter.Item>();

        ArrayList<FollowableModel> nullInitialList = new ArrayList<FollowableModel>();

        // Advances only on kept brands, so filtered brands never split a section.
        FollowableModel preModel = null;
        int listPosition = 0, sectionPosition = 0;
        for (FollowableModel model : result) {
            // filter
            if (filterAddedBrand(favListResult, model)) {
                continue;
            } else if (StringUtil.filterIllegalChar(model.initial)) {
                nullInitialList.add(model);
                continue;
            }

            // add item
            if (preModel == null) {
                // Rows made with 1 carry the section letter and rows made with 0 carry a brand.
                // listPosition counts every row, while sectionPosition counts sections.
                BrandAddedAdapter.Item item = new BrandAddedAdapter.Item(1, model.initial);
                item.listPosition = listPosition++;
                item.sectionPosition = sectionPosition;
                list.add(item);
                mSectionBuffer.append(model.initial);
            } else {
                if (!preModel.initial.equalsIgnoreCase(model.initial)) {
                    sectionPosition++;
                    BrandAddedAdapter.Item item = new BrandAddedAdapter.Item(1, model.initial);
                    item.listPosition = listPosition++;
                    item.sectionPosition = sectionPosition;
                    list.add(item);
                    mSectionBuffer.append(model.initial);
                }
            }
            BrandAddedAdapter.Item item = new BrandAddedAdapter.Item(0, model);
            item.listPosition = listPosition++;
            item.sectionPosition = sectionPosition;
            list.add(item);

            // restore pre
            preModel = model;
        }

        // #
        if (nullInitialList.size() > 0) {
            // All flagged brands are gathered under one trailing "#" section, placed after every
            // letter section.
            sectionPosition++;
            BrandAddedAdapter.Item item = new BrandAddedAdapter.Item(1, "#");
            item.listPosition = listPosition++;
            item.sectionPosition = sectionPosition;
            list.add(item);
            mSectionBuffer.append("#");

            for (FollowableModel model : nullInitialList) {
                // This overwrites the initial on the shared model objects themselves, not on
                // copies.
                model.initial = "#";
                item = new BrandAddedAdapter.Item(0, model);
                item.listPosition = listPosition++;
                item.sectionPosition = sectionPosition;
                list.add(item);
            }
        }

        return list;
    }

    /**
     * Returns true when any entry in the already-added list has a brandStoreSn equal to the
     * model's brandSn. It scans that list once for every brand, and a null or empty list filters
     * nothing.
     */
    private static boolean filterAddedBrand(final ArrayList<FavModel> favListResult, FollowableModel model) {
        if (favListResult != null && favListResult.size() > 0) {
            for (FavModel favModel : favListResult) {
                if (favModel.brandStoreSn.equals(model.brandSn)) {
                    return true;
                }
            }
        }

        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back:
                finish();
                break;
            case R.id.finish:
                // Does nothing when no brand is picked; changedTitleCount also makes the button
                // unclickable in that case.
                if (mSelectedModels != null && mSelectedModels.size() > 0) {
                    StringBuffer sb = new StringBuffer();
                    for (FollowableModel model : mSelectedModels) {
                        sb.append(model.brandSn).append(",");
                    }
                    // Drops the trailing comma, turning "12,34," into "12,34"; the size check
                    // above guarantees at least one character.
                    sb.replace(sb.length() - 1, sb.length(), "");//最后一个逗号

                    // Only onSuccess is overridden, so on a failed request the activity stays open
                    // with the picks unchanged.
                    FollowNetworks.addBrand(sb.toString(), String.valueOf(3), new VipAPICallback() {
                        @Override
                        public void onSuccess(Object data) {
                            ToastUtils.showToast("添加品牌完成!");

                            // Tells the caller that brands were added before the activity closes.
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                }
                break;

            case R.id.submit:
                String content = mSearchBrandEditText.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    // The progress indicator is shown before the request and hidden in both the
                    // success and failure callbacks.
                    FLowerSupport.showProgress(this);
                    MineManager.getInstance().requestFeedback1(content, new VipAPICallback() {
                        @Override
                        public void onSuccess(Object object) {
                            FLowerSupport.hideProgress(BrandAddedActivity.this);
                            FLowerSupport.showTip(BrandAddedActivity.this, getString(R.string.submit_search_brand_success));
                        }

                        @Override
                        public void onFailed(VipAPIStatus exception) {
                            FLowerSupport.hideProgress(BrandAddedActivity.this);
                            FLowerSupport.showTip(BrandAddedActivity.this, getString(R.string.submit_search_brand_fail));
                        }
                    });
                } else {
                    // This branch handles a click with empty text, since the watcher only marks
                    // the button as unclickable.
                    FLowerSupport.showTip(this, getString(R.string.submit_search_brand_empty));
                }
                break;
        }

    }

    //弹出字母提示
    private void startAnimation(char c) {
        // Called from onPopCharCallback with the letter under the user's finger on the section
        // bar.
        mCharPopView.setVisibility(View.VISIBLE);
        mCharPopView.setText(String.valueOf(c));
        mCharPopView.startAnimation(mPopAnimation);
    }

    /**
     * Two picks set the label to R.string.add_brands filled with "2" and make it clickable in red;
     * zero picks restore the plain finish text in grey and make it unclickable.
     */
    private void changedTitleCount() {
        if (mSelectedModels.size() > 0) {
            mFinishText.setText(getString(R.string.add_brands, String.valueOf(mSelectedModels.size())));
            mFinishText.setClickable(true);
            mFinishText.setTextColor(getResources().getColor(R.color.vip_red));
        } else {
            mFinishText.setText(getString(R.string.finish));
            mFinishText.setClickable(false);

            mFinishText.setTextColor(getResources().getColor(R.color.hhc_txt7));
        }
    }

    @Override
    public void onSectionPressed(int sectionIndex) {
        LogUtils.debug("SectionSelector", "sectionIndex " + sectionIndex);

        // The adapter maps the section index to a row position, and the bounds check skips
        // positions outside 0 to getCount() minus 1.
        int position = mAdapter.getPositionForSection(sectionIndex);
        if (position >= 0 && position < mAdapter.getCount()) {
            mListView.setSelection(position);
        }
    }

    @Override
    public void onPopCharCallback(char c) {
        startAnimation(c);
    }

    @Override
    public void add(FollowableModel model) {
        // List.add accepts duplicates, so a repeated callback for the same brand would count it
        // twice.
        mSelectedModels.add(model);
        changedTitleCount();
    }

    @Override
    public void remove(FollowableModel model) {
        // List.remove(Object) drops only the first equal entry, then the label is refreshed.
        mSelectedModels.remove(model);
        changedTitleCount();
    }
}

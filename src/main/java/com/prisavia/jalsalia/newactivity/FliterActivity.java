/*
 * Screen that narrows a goods listing by sub-category, brand and size, then hands the chosen
 * filter back to its caller as the activity result. Starting values come from the launching
 * intent. Categories load first, and sizes are queried only for a chosen sub-category together
 * with at least one brand, so changing either of those clears the size choice and reloads sizes.
 * Loads run through action ids: onConnection fills mClsContent or mSkuContent, and onProcessData
 * builds the grid adapters from those fields. Both adapters highlight the item matching the
 * current selection, or the leading catch-all item when nothing is selected.
 */
package com.prisavia.jalsalia.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseAdapter;
import com.prisavia.jalsalia.activity.base.BaseExceptionActivity;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.jalsalia.sdk.exception.JalsaLiaException;
import com.jalsalia.sdk.middleware.model.CategoryIdModel;
import com.jalsalia.sdk.middleware.model.CategorySizeResult;
import com.jalsalia.sdk.middleware.model.ClassifyChildModel;
import com.jalsalia.sdk.middleware.service.GoodsService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class FliterActivity extends BaseExceptionActivity implements View.OnClickListener
{
    /**
     * Selected sub-category id and name; set to empty strings when the catch-all entry at position
     * 0 is tapped.
     */
    private String          mFiltCategoryId;
    private String          mFiltCategoryName;

    /**
     * Selected size name and the comma-joined category ids behind that size; both are cleared
     * together whenever category or brand changes.
     */
    private String          mSelectedSize;
    private String          mFiltSizeId;
    /**
     * Comma-separated brand ids from the caller or the brand picker; setBrandText shows how many
     * parts it has.
     */
    private String          mBrandId;
    private String          mBrandName;
    /**
     * Parent category whose children fill the category grid; it is also passed on to the brand
     * picker.
     */
    private String          mCategoryId;

    private GridView        mClsGridView;
    private GridView        mSKUGridView;
    private View            mSkuLayout;
    private View            mSluAllView;
    private ImageView       mClsImageView;
    private ImageView       mSkuImageView;

    private View            mBar0;
    private View            mBar1;

    /**
     * Action ids passed to async and switched on in both onConnection and onProcessData.
     */
    private static final int ACTION_LOAD_CATE = 12;

    private static final int ACTION_LOAD_SKU  = 13;

    private int              mCurrentCls       = 0;

    private int             mCurrentSku       = 0;

    /**
     * Each load method inserts an entry at index 0, so grid position 0 is the catch-all choice and
     * real items start at 1.
     */
    private List<ClassifyChildModel>         mClsContent;
    private List<CategorySizeResult> mSkuContent;

    private TextView        mBrandText;
    private ClassGridAdapter mClassGridAdapter;
    private SizeGridAdapter  mSizeGridAdapter;

    /**
     * Request code for the brand picker, matched in onActivityResult.
     */
    private static final int REQUEST_CODE = 13;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_fliter_cat_layout);
        mClsGridView = (GridView) findViewById(R.id.grid_cls);
        mSKUGridView = (GridView) findViewById(R.id.grid_sku);
        mClsImageView = (ImageView) findViewById(R.id.btn_cls);
        mSkuImageView = (ImageView) findViewById(R.id.btn_sku);
        mBar0 = findViewById(R.id.bar0);
        mBar1 = findViewById(R.id.bar1);
        mSkuLayout = findViewById(R.id.sku_layout);
        mSluAllView = findViewById(R.id.grid_sku_all);
        mBrandText = (TextView) findViewById(R.id.brand_name);

        // Every collapsible part starts hidden; the grids appear only after their data is
        // processed or a header is tapped.
        mBrandText.setVisibility(View.GONE);
        mBar0.setVisibility(View.GONE);
        mBar1.setVisibility(View.GONE);
        mClsGridView.setVisibility(View.GONE);
        mSKUGridView.setVisibility(View.GONE);

        findViewById(R.id.layout_cls).setOnClickListener(this);
        findViewById(R.id.layout_sku).setOnClickListener(this);
        findViewById(R.id.layout_brand).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_choosed).setOnClickListener(this);

        // Must run after the views above are bound, because setBrandText touches mBrandText and
        // the SKU section.
        defaultFreshData();
    }

    @Override
    public Object onConnection(int id, Object... params) throws Exception{
        switch(id){
        case ACTION_LOAD_CATE:
            onLoadClsContent();
            break;
        case ACTION_LOAD_SKU:
            onLoadSkuContent();
            break;
        default:
            break;
        }
        return null;
    }

    @Override
    public void onProcessData(int id, Object result, Object... params) throws Exception{
        switch(id){
        case ACTION_LOAD_CATE:
            // Closes the progress dialog opened in defaultFreshData; size loads never open it.
            SimpleProgressDialog.dismiss();
            hideLoadFail();
            // onLoadClsContent always prepends the catch-all entry, so after a successful load
            // this list holds at least one item.
            if(mClsContent != null && !mClsContent.isEmpty()){
                mClassGridAdapter = new ClassGridAdapter(mClsContent);
                mClsGridView.setAdapter(mClassGridAdapter);
                mClsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                    @Override
                    public void onItemClick(AdapterView<?> arg0,View arg1,int position,long arg3){
                        // Position 0 is the catch-all entry, which carries no chosen category.
                        if(position == 0){
                            mFiltCategoryId = "";
                            mFiltCategoryName = "";
                        }else{
                            ClassifyChildModel m = mClsContent.get(position);
                            // The id is kept as text so it can be compared with the string extras
                            // and passed to the size query.
                            mFiltCategoryId = ""+m.categoryId;
                            mFiltCategoryName = m.name;
                        }
                        mClassGridAdapter.rebindView();
                        // A size choice belongs to one category, so it is dropped and the size
                        // list is reloaded for the new category.
                        mSelectedSize = "";
                        mFiltSizeId = "";
                        async(ACTION_LOAD_SKU);
                    }
                });
                toggleClsLayout(true);
            }
            break;
        case ACTION_LOAD_SKU:
            if(mSkuContent != null && !mSkuContent.isEmpty()){
                // The listener keeps the list this adapter was built from, so a later reload that
                // replaces mSkuContent cannot change what a tapped position refers to.
                final List<CategorySizeResult> shownSku = mSkuContent;
                mSizeGridAdapter = new SizeGridAdapter(shownSku);
                mSKUGridView.setAdapter(mSizeGridAdapter);
                mSKUGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                    @Override
                    public void onItemClick(AdapterView<?> arg0,View arg1,int position,long arg3){
                        if(shownSku != null && !shownSku.isEmpty()){
                            if(position == 0){
                                mSelectedSize = "";
                                mFiltSizeId = "";
                            }else{
                                CategorySizeResult m = shownSku.get(position);
                                if(m != null && m.cat_ids != null){
                                    mSelectedSize =  m.size_name;
                                    // Joins the category ids behind this size with commas, e.g.
                                    // cat_ids 12 and 15 give "12,15" once the trailing comma is
                                    // removed.
                                    StringBuilder sb = new StringBuilder();
                                    for(CategoryIdModel id : m.cat_ids){
                                        sb.append(id.cat_id).append(",");
                                    }
                                    sb.deleteCharAt(sb.length()-1);
                                    mFiltSizeId = sb.toString();
                                }else{
                                    mSelectedSize = "";
                                    mFiltSizeId = "";
                                }
                            }
                            mSizeGridAdapter.rebindView();
                        }
                    }
                });
            }
            // Runs even when the list is empty, so the SKU section still opens, showing the
            // catch-all view when category or brand is missing.
            toggleSkuLayout(true);
            break;
        default:
            break;
        }
    }

    @Override
    public void onException(int actionId, Exception e, Object... paramss){
        SimpleProgressDialog.dismiss();
        showLoadFail();
    }

    /**
     * Loads the children of mCategoryId; a null result becomes an empty list so the catch-all
     * entry can still be added at index 0.
     */
    public void onLoadClsContent() throws JalsaLiaException, JSONException{
        mClsContent = GoodsService.getSubCategorysList(this, mCategoryId);
        if(mClsContent == null){
            mClsContent = new ArrayList<ClassifyChildModel>();
        }
        ClassifyChildModel m = new ClassifyChildModel();
        m.name = "全部";
        mClsContent.add(0, m);
    }

    /**
     * true shows the category grid with its bar and an up arrow; false hides both and shows a down
     * arrow.
     */
    private void toggleClsLayout(boolean action){
        if(!action){
            mClsGridView.setVisibility(View.GONE);
            mBar0.setVisibility(View.GONE);
            mClsImageView.setImageResource(R.drawable.arrow_down_small_normal);
        }else{
            mClsGridView.setVisibility(View.VISIBLE);
            mBar0.setVisibility(View.VISIBLE);
            mClsImageView.setImageResource(R.drawable.arrow_up_small_normal);
        }
    }

    public void onLoadSkuContent(){
        // Sizes are only queried for a concrete sub-category plus brand; otherwise the list holds
        // just the catch-all entry.
        if(TextUtils.isEmpty(mFiltCategoryId) || TextUtils.isEmpty(mBrandId)){
            mSkuContent = new ArrayList<CategorySizeResult>();
        }else{
            // Exceptions from the size query stop here, so a failed size load does not reach
            // onException or the load-fail view.
            try{
                mSkuContent = GoodsService.getCategorysSizeList(this,mFiltCategoryId,mBrandId);
            }catch(Exception e){
                
            }
            if(mSkuContent == null){
                mSkuContent = new ArrayList<CategorySizeResult>();
            }
        }
        CategorySizeResult m = new CategorySizeResult();
        m.size_name = "全部";
        mSkuContent.add(0, m);
    }

    private void toggleSkuLayout(boolean action){
        if(!action){
            mSkuLayout.setVisibility(View.GONE);
            mBar1.setVisibility(View.GONE);
            mSkuImageView.setImageResource(R.drawable.arrow_down_small_normal);
        }else{
            mSkuLayout.setVisibility(View.VISIBLE);
            mBar1.setVisibility(View.VISIBLE);
            // Without both a sub-category and a brand there is nothing to pick, so the catch-all
            // view replaces the size grid.
            if(TextUtils.isEmpty(mFiltCategoryId) || TextUtils.isEmpty(mBrandId)){
                mSluAllView.setVisibility(View.VISIBLE);
                mSKUGridView.setVisibility(View.GONE);
            }else{
                mSluAllView.setVisibility(View.GONE);
                mSKUGridView.setVisibility(View.VISIBLE);
            }
            mSkuImageView.setImageResource(R.drawable.arrow_up_small_normal);
        }
    }

    @Override
    protected View initExceptionView(){
        return findViewById(R.id.load_fail);
    }

    @Override
    protected void defaultFreshData(){
        // Missing extras become empty strings, the same value the rest of the screen uses for
        // nothing chosen.
        mBrandId = getIntent().getStringExtra("BRAND_ID");
        if(mBrandId == null){
            mBrandId = "";
        }
        mBrandName = getIntent().getStringExtra("BRAND_NAME");
        if(mBrandName == null){
            mBrandName = "";
        }
        mCategoryId = getIntent().getStringExtra("CATEGORY_ID");
        if(mCategoryId == null){
            mCategoryId = "";
        }
        mFiltCategoryName = getIntent().getStringExtra("FILT_CATEGORY_NAME");
        if(mFiltCategoryName == null){
            mFiltCategoryName = "";
        }
        mFiltCategoryId = getIntent().getStringExtra("FILT_CATEGORY_ID");
        if(mFiltCategoryId == null){
            mFiltCategoryId = "";
        }
        mSelectedSize = getIntent().getStringExtra("FILT_SELECTED_SIZE_NAME");
        if(mSelectedSize == null){
            mSelectedSize = "";
        }
        mFiltSizeId = getIntent().getStringExtra("FILT_SELECTED_SIZE_ID");
        if(mFiltSizeId == null){
            mFiltSizeId = "";
        }
        // Shows the brand count and either opens the SKU section or starts a size load, before the
        // category load below begins.
        setBrandText();
        SimpleProgressDialog.show(this);
        async(ACTION_LOAD_CATE);
    }

    @Override
    public void onClick(View v){
        switch(v.getId()){
        case R.id.btn_back:
            this.finish();
            break;
        case R.id.layout_brand:
            // Opens the brand picker with the current brands and parent category; its answer comes
            // back in onActivityResult.
            Intent intent = new Intent(getApplicationContext(),SelectBrandActivity.class);
            intent.putExtra("BRAND_ID", mBrandId);
            intent.putExtra("CATEGORY_ID", mCategoryId);
            startActivityForResult(intent,REQUEST_CODE);
            break;
        case R.id.btn_choosed:
            // Reuses the intent variable declared in the brand case and returns the whole filter,
            // brand name included, to the caller.
            intent = new Intent();
            intent.putExtra("FILT_CATEGORY_ID", mFiltCategoryId);
            intent.putExtra("FILT_CATEGORY_NAME", mFiltCategoryName);
            // mFiltSizeId is the caller's size id unless a size was tapped on this screen.
            intent.putExtra("FILT_SELECTED_SIZE_ID", mFiltSizeId);
            intent.putExtra("FILT_SELECTED_SIZE_NAME", mSelectedSize);
            intent.putExtra("BRAND_ID", mBrandId);
            intent.putExtra("BRAND_NAME", mBrandName);
            setResult(RESULT_OK,intent);
            finish();
            break;
        case R.id.layout_cls:
            // Each header tap flips its section between shown and hidden.
            toggleClsLayout(mClsGridView.getVisibility() == View.VISIBLE ? false : true);
            break;
        case R.id.layout_sku:
            toggleSkuLayout(mSkuLayout.getVisibility() == View.VISIBLE ? false : true);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        // The picker's reply replaces the brands; sizes depend on brand, so the size choice is
        // cleared and setBrandText reloads sizes.
        if(requestCode == REQUEST_CODE && data != null){
            mBrandId = data.getStringExtra("BRAND_ID");
            mBrandName = data.getStringExtra("BRAND_NAME");
            mSelectedSize = "";
            mFiltSizeId = "";
            setBrandText();
        }
    }

    /**
     * With no brand, the count text is hidden and the SKU section opens with the catch-all view;
     * otherwise the ids are counted, e.g. "3,7,9" splits into 3, and sizes are reloaded.
     */
    private void setBrandText(){
        if(TextUtils.isEmpty(mBrandId)){
            mBrandText.setVisibility(View.GONE);
            toggleSkuLayout(true);
        }else{
            String[] brands = mBrandId.split(",");
            mBrandText.setVisibility(View.VISIBLE);
            mBrandText.setText(Html.fromHtml("已选择 <font color='#f02387'>" + brands.length + "</font> 品牌"));
            async(ACTION_LOAD_SKU);
        }
    }

    /**
     * Size grid adapter: the cell whose name equals mSelectedSize is highlighted, or the catch-all
     * cell at position 0 when no size is selected.
     */
    private class SizeGridAdapter extends BaseAdapter<CategorySizeResult>{

        @Override
        public void notifyDataSetChanged(){
            super.notifyDataSetChanged();
        }

        public SizeGridAdapter(List<CategorySizeResult> objects){
            super(getApplicationContext(),R.layout.new_filter_d_item,objects);
        }

        @Override
        protected View bindItemView(View view,int position,int resource,boolean hasCache,CategorySizeResult item){
            // Styling and label are applied only when hasCache is false; a cached cell is returned
            // as it is.
            if(!hasCache){
                AQuery aq = new AQuery(view).id(R.id.layout);
                TextView tv = (TextView) view.findViewById(R.id.name);
                if(!TextUtils.isEmpty(mSelectedSize)){
                    if(mSelectedSize.equals(item.size_name)){
                        aq.background(R.drawable.sku_selected);
                        tv.setTextColor(getResources().getColorStateList(R.color.app_text_white));
                    }else{
                        aq.background(R.drawable.sku_enable);
                        tv.setTextColor(getResources().getColorStateList(R.color.detail_gray_dark));
                    }
                }else{
                    if(position == 0){
                        aq.background(R.drawable.sku_selected);
                        tv.setTextColor(getResources().getColorStateList(R.color.app_text_white));
                    }else{
                        aq.background(R.drawable.sku_enable);
                        tv.setTextColor(getResources().getColorStateList(R.color.detail_gray_dark));
                    }
                }
                tv.setText(item.size_name);
            }
            return view;
        }
    }

    /**
     * Category grid adapter: the cell whose id text equals mFiltCategoryId is highlighted, or the
     * catch-all cell at position 0 when no category is chosen.
     */
    private class ClassGridAdapter extends BaseAdapter<ClassifyChildModel>{

        @Override
        public void notifyDataSetChanged(){
            super.notifyDataSetChanged();
        }

        public ClassGridAdapter(List<ClassifyChildModel> objects){
            super(getApplicationContext(),R.layout.new_filter_d_item,objects);
        }

        @Override
        protected View bindItemView(View view,int position,int resource,boolean hasCache,ClassifyChildModel item){
            if(!hasCache){
                AQuery aq = new AQuery(view).id(R.id.layout);
                TextView tv = (TextView) view.findViewById(R.id.name);
                if(!TextUtils.isEmpty(mFiltCategoryId)){
                    if(mFiltCategoryId.equals(""+item.categoryId)){
                        aq.background(R.drawable.sku_selected);
                        tv.setTextColor(getResources().getColorStateList(R.color.app_text_white));
                    }else{
                        aq.background(R.drawable.sku_enable);
                        tv.setTextColor(getResources().getColorStateList(R.color.detail_gray_dark));
                    }
                }else{
                    if(position == 0){
                        aq.background(R.drawable.sku_selected);
                        tv.setTextColor(getResources().getColorStateList(R.color.app_text_white));
                    }else{
                        aq.background(R.drawable.sku_enable);
                        tv.setTextColor(getResources().getColorStateList(R.color.detail_gray_dark));
                    }
                }
                tv.setText(item.name);
            }
            return view;
        }
    }
}

/*
 * Shows the product's image gallery with indicator dots, two corner labels and a sale-state
 * overlay. init picks the images: preview images if present, else one entry made from the small
 * image, else one entry with empty urls, and writes the fallback back to the product so positions
 * in getPreviewImages() match the adapter. Selecting an item moves the dot and, after the first
 * selection, fires a tracking event. Clicking opens the full-screen image activity when the item
 * is marked as having a big image, or reloads its medium image otherwise. The panel observes
 * status type 2 to refresh the overlay and removes itself from the observers in close.
 */
package com.prisavia.jalsalia.view.detail;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.ProductDetailImageActivity;
import com.prisavia.jalsalia.purchasenew.SaleStatu;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.factory.ImageUrlFactory;
import com.prisavia.jalsalia.view.adapter.GalleryAdapter;
import com.prisavia.jalsalia.view.interfaces.IDetailDataStatus;
import com.prisavia.jalsalia.view.interfaces.IDetailDataStatusObservable;
import com.prisavia.jalsalia.view.widget.TransformerImageView;
import com.jalsalia.sdk.middleware.model.SuperScriptResult;
import com.jalsalia.sdk.middleware.model.club.ProductImageResult;
import com.jalsalia.sdk.viplog.CpEvent;

import java.util.ArrayList;
import java.util.LinkedList;

public class GalleryPanel extends BaseDetailItemPanel implements AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener, View.OnClickListener, IDetailDataStatusObservable.IStatusObserver {

    View layout;

    Gallery mGallery;

    RadioGroup advert_radio;

    ProductResultWrapper productResult;

    Context context;

    ImageView mSelloutView;

    /**
     * True only when real preview images existed; for the fallback lists it stays false, so
     * showBigImageDialog does nothing.
     */
    boolean ishasBigImage = false;

    IDetailDataStatus status;

    private TextView mPmsLabel;
    private TextView mNumLimitLabel;
    /**
     * Marks the first onItemSelected call as the initial one, which is not tracked.
     */
    private boolean mIsFirstInit;

    public GalleryPanel(Context context, ProductResultWrapper result, ViewGroup parent,
            IDetailDataStatus status) {
        super(context, result, parent, status);
        this.context = context;
        this.status = status;
        // 2: sale state status
        status.registerObserver(2, this);
        layout = LayoutInflater.from(context).inflate(R.layout.detail_gallery, parent, false);
        layout.setTag(this);
        productResult = result;
        init();
    }

    private void init() {
        mIsFirstInit = true;
        mGallery = (Gallery) layout.findViewById(R.id.product_gallery);
        mGallery.setOnItemClickListener(this);
        mGallery.setOnItemSelectedListener(this);
        mSelloutView = (ImageView) layout.findViewById(R.id.sellout_img);
        advert_radio = (RadioGroup) layout.findViewById(R.id.advert_radio);
        mNumLimitLabel = (TextView) layout.findViewById(R.id.num_limit_tip);
        mPmsLabel = (TextView) layout.findViewById(R.id.pms_tip);

        ArrayList<SuperScriptResult> superScriptList = productResult.getSuperScriptList();
        if(superScriptList != null && superScriptList.size() > 0){
            // The first superscript title fills the quantity-limit label and the second, if
            // present, the PMS label; with one entry the PMS label turns INVISIBLE.
            String num_limit_tip = superScriptList.get(0).getTitle();
            String pms_tip = null;
            if(superScriptList.size() > 1){
                pms_tip = superScriptList.get(1).getTitle();
            }
            
            setLabelInfo(num_limit_tip, pms_tip);
        }
        
        LinkedList<ProductImageResult> images;

        boolean isbmgimage = productResult.getPreviewImages() != null
                && productResult.getPreviewImages().size() > 0;
        if (isbmgimage) {
            images = productResult.getPreviewImages();
            ishasBigImage = true;
        } else if (productResult.getSmallImage() != null) {
            ProductImageResult productImage = new ProductImageResult();
            productImage.setM_img(productResult.getSmallImage());
            productImage.setB_img(productResult.getSmallImage());
            images = new LinkedList<ProductImageResult>();
            images.add(productImage);
            // Stored back so later position lookups on the product see the same one-item list as
            // the adapter.
            productResult.setPreviewImages(images);
        } else {
        	ProductImageResult productImage = new ProductImageResult();
            images = new LinkedList<ProductImageResult>();
            productImage.setM_img("");
            productImage.setB_img("");
            images.add(productImage);
            productResult.setPreviewImages(images);
        }
        // The adapter gets the negation of isLandscapeImage as its third argument.
        GalleryAdapter mAdapter = new GalleryAdapter(context, images, !status.isLandscapeImage());
        mGallery.setAdapter(mAdapter);
        setGalleryIcon(mAdapter.getCount());
        // Not-on-sale wins over sold-out: when both are true the state is 0, not 2.
        setSaleStatus(status.isNotOnSell() ? 0 : status.isSoldOut() ? 2 : 1);
    }

    @Override
    public View getView() {
        return layout;
    }

    private  void setGalleryIcon(int count) {
        // Returning on zero keeps getChildAt(0) below from being called on an empty group.
        if (count == 0)
            return;
        advert_radio.removeAllViewsInLayout();
        int w = Utils.dip2px(context, 8);
        RadioGroup.LayoutParams mLayoutParams = new RadioGroup.LayoutParams(w, w);
        mLayoutParams.leftMargin = mLayoutParams.rightMargin = Utils.dip2px(context, 2);
        // With one image the dot is still created but hidden; INVISIBLE keeps its space.
        if (count == 1 && advert_radio != null) {
            advert_radio.setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < count; i++) {
            RadioButton rb = new RadioButton(context);
            rb.setGravity(Gravity.CENTER);
            rb.setLayoutParams(mLayoutParams);
            rb.setButtonDrawable(R.drawable.gallery_radio_item);
            // Button ids equal positions 0 to count-1, so onItemSelected can check(position)
            // directly.
            rb.setId(i);
            rb.setClickable(false);
            advert_radio.addView(rb);
        }
        advert_radio.check(advert_radio.getChildAt(0).getId());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CpEvent.trig("active_weipintuan_product_image", "1");
        boolean ishasBigImg = true;
        TransformerImageView iv_transform = null;
        try {
            // A Boolean tag on the inner image view decides the branch; with no tag, or if the
            // lookup or cast throws, ishasBigImg stays true.
            iv_transform = (TransformerImageView) view.findViewById(R.id.transfor_image);
            if (null != iv_transform
                    && null != iv_transform.getImageView()
                    && null != iv_transform.getImageView().getTag()) {
                ishasBigImg = (Boolean) iv_transform.getImageView().getTag();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ishasBigImg) {
            showBigImageDialog(position);
        } else {
            String mImgUrl = productResult.getPreviewImages().get(position).getM_img();

            if (!Utils.isNull(mImgUrl)) {
                // Zero means the placeholders are not chosen yet; they are picked once by image
                // orientation and kept in the reload and load fields.
                if (reload == 0) {
                	if(status.isLandscapeImage()){
                		reload = R.drawable.detail_default_reload_l;
                        load = R.drawable.detail_default_load_l;
                	}else{
                		reload = R.drawable.detail_default_reload_p;
                        load = R.drawable.detail_default_load_p;
                	}
                }
                // The result is split on "@" and its first and second parts are passed as separate
                // arguments to loadImage; a null result loads only the placeholder.
                String url = ImageUrlFactory.notify(mImgUrl, 2);
                AQuery aq = new AQuery(view).id(iv_transform.getImageView());
                if (iv_transform != null && iv_transform.getmProgressBar() != null)
                    aq.progress(iv_transform.getmProgressBar());
                if (url != null) {
                    Utils.loadImage(aq, context, url.split("@")[0], url.split("@")[1], load, reload);
                } else {
                    Utils.loadMemoryCachedImageOther(aq, null, load);
                }
            }
        }

    }
    
    int reload;

    int load;
    
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (productResult != null && productResult.getPreviewImages() != null
                && productResult.getPreviewImages().size() > position) {
            // Checked only when the position exists in the preview list, since dot ids match list
            // positions.
            advert_radio.check(position);
            
            if(mIsFirstInit){
                mIsFirstInit = false;
            }else{
                CpEvent.trig("active_weipintuan_product_image", "2");
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public void showBigImageDialog(int position) {
        if (productResult != null && ishasBigImage) {
            ArrayList<String> urls = new ArrayList<String>();
            int index = 0;
            int startPosition = 0;
            // Entries without a big image are skipped, and startPosition counts the kept entries
            // before the clicked position. For example, with A (big), B (none), C (big) and
            // position 2, urls is [A, C], and only A lies before position 2, so startPosition is 1
            // and C opens.
            for (ProductImageResult entry : productResult.getPreviewImages()) {
                if (Utils.isNull(entry.getB_img())) {
                    index++;
                    continue;
                }
                String bigUrl = ImageUrlFactory.notify(entry.getB_img(), 8);
                // Only the second "@" part of the big-image url is shown.
                String url = bigUrl.split("@")[1];
                urls.add(url);
                if (index++ < position) {
                    startPosition++;
                }
            }
            if (!urls.isEmpty()) {
                Intent intent = new Intent(context, ProductDetailImageActivity.class);
                intent.putStringArrayListExtra("urls", urls);
                // Capped for a clicked entry that is past the last big image: with A (big), B
                // (none) and position 1, startPosition 1 becomes 0.
                intent.putExtra("position", Math.min(startPosition, urls.size() - 1));
                context.startActivity(intent);
            }
        }
    }

    // state: 0 not on sale, 1 on sale, 2 sold out
    private void setSaleStatus(int state) {
        // During WILLSALE the overlay is left as it is; SALEOVER forces the not-on-sale image
        // whatever the state.
        if (status.getSaleStatu() == SaleStatu.WILLSALE) {
            return;
        }
        if (state == 0 || status.getSaleStatu() == SaleStatu.SALEOVER) {
            mSelloutView.setVisibility(View.VISIBLE);
            mSelloutView.setImageResource(R.drawable.new_not_sale);
        } else if (state == 2) {
            mSelloutView.setVisibility(View.VISIBLE);
            mSelloutView.setImageResource(R.drawable.new_sale_out);
        } else {
            mSelloutView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onStatusChanged(int statusType) {
        switch (statusType) {
            case 2:
                // Uses the same state mapping as init, so the overlay matches what was first
                // shown.
                setSaleStatus(status.isNotOnSell() ? 0 : status.isSoldOut() ? 2 : 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void close() {
        ((ViewGroup) layout).removeAllViews();
        context = null;
        status.removeObserver(this);
        status = null;
    }
    
    private void setLabelInfo(String tipsLabel, String promotionName) {
        
        // INVISIBLE rather than GONE keeps each label's space in the layout.
        if(!Utils.isNull(tipsLabel)){
            mNumLimitLabel.setVisibility(View.VISIBLE);
            mNumLimitLabel.setText(tipsLabel);
        }else{
            mNumLimitLabel.setVisibility(View.INVISIBLE);
        }
        
        if(!Utils.isNull(promotionName)){
            mPmsLabel.setVisibility(View.VISIBLE);
            mPmsLabel.setText(promotionName);
        }else{
            mPmsLabel.setVisibility(View.INVISIBLE);
        }
    }
}

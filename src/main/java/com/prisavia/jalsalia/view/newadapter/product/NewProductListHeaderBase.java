/*
 * Holds the views of a story-and-advert header and fills its story banner. initHeaderView must run
 * first: it inflates the layout and looks up the fields that initHeaderData and the subclasses
 * then use. initHeaderData shows the banner block only when the story has a banner, sizes it to
 * full screen width and loads the image into it. A tap on the banner or on the story text opens
 * StoryActivity with the story's about text and banner. Subclasses extend initHeaderData to fill
 * the advert and time rows.
 */
package com.prisavia.jalsalia.view.newadapter.product;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.newactivity.StoryActivity;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.factory.ImageUrlFactory;
import com.prisavia.jalsalia.view.widget.TransformerImageView;
import com.jalsalia.sdk.middleware.model.NewVipProductResult;

public class NewProductListHeaderBase extends NewProductListHolder.ListParentHolder implements View.OnClickListener
{
    public View story_layout;
    public View ad_layout;
    public TransformerImageView story_image;
    public TextView story_text;
    public TextView txt_adv_broadcast;
    public TextView txt_time_broadcast;
    public TextView txt_feature_time_broadcast;

    protected Context mContext = null;
    /**
     * Kept so onClick can read the story passed to the latest initHeaderData call.
     */
    public NewVipProductResult.ProductStory mProductStory = null;

    public NewProductListHeaderBase(Context mContext)
    {
        this.mContext = mContext;
    }

    public View initHeaderView()
    {
        View headView = LayoutInflater.from(mContext).inflate(R.layout.club_products_listheader, null);
        story_layout = headView.findViewById(R.id.story_layout);
        story_image = (TransformerImageView) headView.findViewById(R.id.story_image);
        story_text = (TextView) headView.findViewById(R.id.story_text);
        // The story text listens from the start, while story_layout listens only once a banner
        // exists.
        story_text.setOnClickListener(this);
        ad_layout = headView.findViewById(R.id.adv_layout);
        txt_adv_broadcast = (TextView) headView.findViewById(R.id.txt_adv_broadcast);
        txt_time_broadcast = (TextView) headView.findViewById(R.id.txt_time_broadcast);
        txt_feature_time_broadcast = (TextView) headView.findViewById(R.id.txt_feature_time_broadcast);
        return headView;
    }

    public void initHeaderData(NewVipProductResult.ProductStory productstory, String brandMsg, String mStartDate,
            String mEndDate)
    {
        mProductStory = productstory;
        if (mProductStory != null && !Utils.isNull(mProductStory.getBrand_banner()))
        {
            story_layout.setVisibility(View.VISIBLE);
            story_layout.setOnClickListener(this);
            // Resizing before the image loads sets the block's final height up front.
            setStoryParamsByDensity((RelativeLayout) story_layout);
            String imageUrl = ImageUrlFactory.notify(mProductStory.getBrand_banner(), 9);
            if (!Utils.isNull(imageUrl))
            {
                AQuery aq = new AQuery(story_image).id(story_image.getImageView());
                aq.progress(story_image.getmProgressBar());
                // split needs an '@' in the built URL; the part after it and the part before it go
                // to loadImage as separate arguments, with a default drawable for the placeholder.
                Utils.loadImage(aq, mContext, imageUrl.split("@")[1], imageUrl.split("@")[0],
                        R.drawable.new_image_default);
            }
        }
        else
        {
            story_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Both ids open the same story screen; other ids are ignored.
        switch (v.getId())
        {
            case R.id.story_layout:
            case R.id.story_text:
                if (mProductStory != null)
                {
                    // The cast requires mContext to be a BaseActivity.
                    Intent story = new Intent((BaseActivity) mContext, StoryActivity.class);
                    story.putExtra("story_about", mProductStory.getBrand_about());
                    story.putExtra("story_url", mProductStory.getBrand_banner());
                    mContext.startActivity(story);
                }
                break;
        }
    }

    /**
     * Relies on story_layout already having layout params from inflation.
     */
    private void setStoryParamsByDensity(RelativeLayout ll)
    {
        ViewGroup.LayoutParams params = ll.getLayoutParams();
        params.height = getStoryHeightByDensity();
        params.width = BaseApplication.screenWidth;
        ll.setLayoutParams(params);
    }

    /**
     * At a 1080 px screen width this gives 1080*1088/2047 = 574 px, integer division dropping the
     * fraction.
     */
    private int getStoryHeightByDensity()
    {
        // banner keeps a 2047:1088 aspect ratio at full screen width
        int imageWidht = BaseApplication.screenWidth;
        return imageWidht * 1088 / 2047;
    }
}

/*
 * Shows one banner image sized from the display width and filled from the first ad item of a list.
 * setList loads the picture and takes a title from the second "="-separated field of pictitle.
 * When a scheme is given, setList stores it as the image's tag and attaches the click listener. On
 * click, the listener opens EnterpriseItemListActivity only if that tag is a CorpScheme, passing
 * the title saved by the latest setList.
 */
package com.jalsalia.vshhc.base.widget.adview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.model.CorpScheme;
import com.jalsalia.vshhc.base.model.Scheme;
import com.jalsalia.vshhc.base.widget.ScaleImageView;
import com.jalsalia.vshhc.sale.activity.EnterpriseItemListActivity;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.util.List;

import net.tsz.afinal.db.utils.GlideUtils;

public class EnterpriseView extends LinearLayout{
    /**
     * Set only by setList and read when the image is clicked; it keeps its earlier value when a
     * new pictitle has no usable "=" field.
     */
    private String title;
    private ScaleImageView imageView;

    public EnterpriseView(Context context) {
        super(context);
        initView(context);
    }

    public EnterpriseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EnterpriseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.main_adapter_item_enterprise, null);
        imageView = (ScaleImageView)view.findViewById(R.id.enterprise_image_view);
        LayoutParams lp = (LayoutParams)imageView.getLayoutParams();
        if(lp == null){
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        // Sizes are fractions of the display width on a 750-wide grid. At 1080 px the margin is
        // 1080*20/750 = 28, the width 1080-56 = 1024 and the height 1024*486/750 = 663, keeping a
        // 750:486 ratio.
        int margin = AndroidUtils.getDisplayWidth() * 20 / 750;//margin
        int width = AndroidUtils.getDisplayWidth() - 2 * margin;
        int height = width * 486 / 750;
        lp.setMargins(margin,margin,margin,margin);
        lp.width = width;
        lp.height = height;
        imageView.setLayoutParams(lp);
        addView(view);
    }

    public void setList(Context context, List<SalesADDataItem> list, Scheme scheme){
        // An empty list leaves the image, title and listener from any earlier call.
        if(list.size() > 0){
            GlideUtils.loadImage(context, imageView, list.get(0).imgFullPath, R.color.white, 0f, false, false);
            String nameArray = list.get(0).pictitle;
            if(!TextUtils.isEmpty(nameArray) && nameArray.contains("=")){
                String[] strings = nameArray.split("=");
                // "a=b" gives title "b" and "a=b=c" also gives "b"; "a=" splits to a single
                // element, so the title stays unchanged.
                if(strings.length > 1){
                    title = strings[1];
                }
            }
            if(scheme != null){
                imageView.setTag(scheme);
                imageView.setOnClickListener(onClickListener);
            }
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // A tag that is a Scheme but not a CorpScheme is ignored, so the click does nothing.
            if(tag != null && tag instanceof CorpScheme){
                CorpScheme corpScheme = (CorpScheme) tag;
                EnterpriseItemListActivity.start(v.getContext(), corpScheme, title);
            }
        }
    };
}

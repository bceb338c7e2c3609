/*
 * Shows a grid of ad images, two per row, each sized from the screen width, and handles taps on
 * them. setList swaps in the data and refreshes the view. getView tags each image with its item,
 * so the shared onClick knows which ad was tapped. A tap dispatches the ad at once, then reports a
 * tracking event on a pool thread.
 */
package com.jalsalia.vshhc.base.widget.adview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.utils_lib.thread.ProvityRunnable;
import com.synerel.sdk.utils_lib.thread.ThreadPoolUtil;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.manager.AdDispatchManager;
import com.jalsalia.vshhc.base.widget.SelectableRoundedImageView;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;
import com.jalsalia.vshhc.sale.model.cachebean.MainCacheBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.utils.GlideUtils;

public class WelfareDoubleAdapter extends BaseAdapter implements View.OnClickListener{
    private List<SalesADDataItem> mList = new ArrayList<SalesADDataItem>();
    private Context mContext = null;
    private SalesADDataItem titleAD;

    public WelfareDoubleAdapter(Context context) {
        super();
        mContext = context;
    }

    /**
     * Takes the caller's list by reference rather than copying it. A null list makes getCount
     * throw. titleAD is stored but not read anywhere in this class.
     */
    public void setList(List<SalesADDataItem> list,SalesADDataItem titleAD){
        mList=list;
        this.titleAD=titleAD;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read before the recycle check, so a position past the list throws here.
        SalesADDataItem item = mList.get(position);
        ViewHolder holder = null;
        // Sizes are set only when a cell is first inflated. Recycled cells keep the size they got
        // at that time.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_welfare_gridview, null);
            holder.img = (SelectableRoundedImageView) convertView.findViewById(R.id.welfare_horizontal_img);
            holder.img.setScaleable(true);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int ritio=20;
            // A 20/750 share of the screen width is used as a gap. On a 750 px screen, dip20 = 20,
            // realWidth = (750 - 60) / 2 = 345 and realHeight = 345 * 275 / 375 = 253.
            int dip20 = (AndroidUtils.getDisplayWidth() * ritio) / 750;
            int realWidth = (AndroidUtils.getDisplayWidth() - dip20 * 3) / 2;//*2父尺寸实际去掉ListItem内一部分
            int realHeight = realWidth * 275 / 375;
            // The cell takes half the screen and is one gap taller than the image. With 750 px
            // that gives 375 by 273, a wider box than the 345 px image.
            lp.width = AndroidUtils.getDisplayWidth() / 2;
            lp.height = realHeight + dip20;
            convertView.setLayoutParams(lp);
            RelativeLayout.LayoutParams realLp= (RelativeLayout.LayoutParams) holder.img.getLayoutParams();
            realLp.width=realWidth;
            realLp.height=realHeight;
            holder.img.setLayoutParams(realLp);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // A null item leaves a recycled cell showing its old image, tag and listener.
        if (item != null) {
            GlideUtils.loadImage(mContext,holder.img,item.imgFullPath,R.color.white,0,false,false);
            // onClick reads this tag back as the tapped ad.
            holder.img.setTag(item);
            holder.img.setOnClickListener(this);
        }
        return convertView;
    }

    /*横向滚动点击打点*/
    @Override
    public void onClick(View v) {
            // Dispatch runs on the UI thread before the tracking job is queued.
            final SalesADDataItem salesADDataItem=(SalesADDataItem) v.getTag();
            AdDispatchManager.dispatchAd(mContext, salesADDataItem);
            ThreadPoolUtil.execute(new ProvityRunnable() {
                @Override
                public void job() {
                    try {
                        String pictitle=null;
                        // Finds the module title by matching weight in the cached recommend list.
                        // The first match wins, and no event is sent without a non-empty title.
                        for (SalesADDataItem item : MainCacheBean.getMainCacheBean().mRecommendList) {
                            if(salesADDataItem.weight==item.weight){
                                pictitle=item.pictitle;
                                break;
                            }
                        }
                        if(!TextUtils.isEmpty(pictitle)){
                            CpEvent.trigWithJsonKeyValuePair(CpBaseDefine.EVENT_SHOUYE_TESHUGUANGGAOWEI,"mokuaibiaoti",pictitle);
                        }
                    }catch (Exception e){

                    }
                }
            });
    }

    public static class ViewHolder {
        SelectableRoundedImageView img;
    }
}

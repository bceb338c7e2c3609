/*
 * Builds a footer of channel shortcut images for an index channel page. It shows the four fixed
 * channels with type ids 6, 4, 5 and 3, leaving out the current one. Each image posts a
 * SwitchChannel event, and the event's position is found by matching the type id against the app's
 * cached topMenus list.
 */
package com.prisavia.jalsalia.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.event.Events;
import com.jalsalia.sdk.middleware.model.ChannelBarModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class IndexChannelMoreView {
    private static final int[] sViewIds = new int[]{
            R.id.iv_footer_channel_11,
            R.id.iv_footer_channel_12,
            R.id.iv_footer_channel_13,
            R.id.iv_footer_channel_21,
            R.id.iv_footer_channel_22};
    /**
     * mChannelIds and mChannelBackground are parallel arrays: entry i of one pairs with entry i of
     * the other.
     */
    private static final int[] mChannelIds = new int[]{6, 4, 5, 3};

    private final View mRootView;
    private static final int[] mChannelBackground = new int[]{
            R.drawable.findmore_costume_operation,
            R.drawable.findmore_beauty_operation,
            R.drawable.findmore_family_operation,
            R.drawable.findmore_homelive_operation};
    private final ArrayList<ImageView> mChannelViews;

    public static IndexChannelMoreView createFrom(ViewGroup parent, ChannelBarModel mMenu) {
        return new IndexChannelMoreView(parent,mMenu);
    }

    public IndexChannelMoreView(ViewGroup parent, ChannelBarModel mMenu) {
        int curId = getIntValue(mMenu.type_id);
        mRootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_main_item_footer_channel, parent, false);
        mChannelViews = new ArrayList<>();
        // A type_id of 0, or one that cannot be parsed, shows all four channels; any other id
        // shows three.
        if(curId !=0){
            // 跳过当前频道，只显示其余三个
            int idCross = 0;
            for(int i =0;i<3;i++){
                int ivId = sViewIds[i];
                ImageView iv = (ImageView) mRootView.findViewById(ivId);
                iv.setVisibility(View.VISIBLE);

                // Once the current channel is found, idCross moves this slot and all later slots
                // one entry forward. With curId 4: slot 0 shows channel 6, slot 1 finds 4 and
                // shows 5, and slot 2 shows 3. Channel 3 is never compared here, so an id of 3 or
                // an unknown id leaves idCross at 0 and shows 6, 4 and 5.
                if(mChannelIds[i] == curId){
                    idCross=1;
                }
                iv.setBackgroundDrawable(BaseApplication.getInstance().getResources()
                        .getDrawable(mChannelBackground[i+idCross]));

                mChannelViews.add(iv);
                setClickEvent(iv,mChannelIds[i+idCross]);
            }
        }else{
            for(int i =0;i<4;i++){
                // The four images fill slots 0, 1, 3 and 4, skipping iv_footer_channel_13.
                int ivId = i>1? sViewIds[i+1]:sViewIds[i];
                ImageView iv = (ImageView) mRootView.findViewById(ivId);
                iv.setVisibility(View.VISIBLE);
                iv.setBackgroundDrawable(BaseApplication.getInstance().getResources()
                            .getDrawable(mChannelBackground[i]));
                mChannelViews.add(iv);
                setClickEvent(iv,mChannelIds[i]);
            }
        }
    }

    private void setClickEvent(ImageView iv,final int sortId) {
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new Events.SwitchChannel(getChannelSortedId(sortId),1));
            }
        });
    }

    /**
     * Returns the position of the first non-null menu whose type_id equals typeId as text,
     * ignoring case. A null list or no match gives 0.
     */
    private int getChannelSortedId(int typeId) {
        List<ChannelBarModel> topMenus = BaseApplication.getInstance().topMenus;
        for (int i =0; i< (topMenus == null?0:topMenus.size());i++){
            ChannelBarModel layoutItem = topMenus.get(i);
            if (layoutItem != null && String.valueOf(typeId).equalsIgnoreCase(layoutItem.type_id)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Null or non-numeric input is logged and read as 0, which the constructor treats as having no
     * current channel.
     */
    private int getIntValue(String actionValue) {
        int result = 0;
        try {
            result = Integer.parseInt(actionValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public View getView() {
        return mRootView;
    }
}

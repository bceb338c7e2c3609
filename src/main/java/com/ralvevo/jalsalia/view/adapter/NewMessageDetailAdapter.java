/*
 * Backs a message-thread list where row 0 is the original message detail and each later row is one
 * reply. The header row always uses the left layout and shows msgTitle. A reply uses the left
 * layout when its sender equals username and the right layout otherwise, and a recycled row is
 * reused only when its holder was built for the same side. Every timestamp is read as seconds,
 * turned into milliseconds and shown as year/month/day hour:minute. The isSelf field is shared
 * state that both getItem and getView overwrite for the reply they handle.
 */
package com.ralvevo.jalsalia.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsalia.sdk.middleware.model.MessageDetailResult;
import com.prisavia.jalsalia.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewMessageDetailAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<MessageDetailResult.Reply> datas;
    private MessageDetailResult.Detail detail;
    /**
     * True when the reply most recently handled was sent by username; getView sets it just before
     * choosing a layout, and getItem also sets it as a side effect.
     */
    private boolean isSelf;
    private String username;
    private String msgTitle;
    
    public static class ViewHolder {
        public TextView txt_title;
        public TextView txt_addtime;
        public TextView txt_content;
    } 
    
    public NewMessageDetailAdapter (Context context, List<MessageDetailResult.Reply> datas, MessageDetailResult.Detail detail,String userName,String messageTitle) {
        this.mContext = context;
        this.datas = datas;        
        this.detail = detail;
        mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.username = userName;
        this.msgTitle = messageTitle;
    }

    @Override
    public int getCount() {
        // One extra row for the detail header, so an empty reply list still yields a single row at
        // position 0.
        return datas.size()+1;
    }

    @Override
    public Object getItem(int position) {
        Object item = null;
        if (position == 0) {
            item = this.detail;
        } else {
            // Because getCount is datas.size()+1, a position above 0 only arises when replies
            // exist, and reply n sits at position n+1.
            if (datas.size() > 0) {
                isSelf = username.equals(datas.get(position - 1).getFrom_user());
                item = datas.get(position-1);
            } else {
                item = this.detail;
            }
            
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the position shifted by one, so position 0 has id 1 and the first reply has id
        // 2.
        return position + 1;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (position == 0) {
            // The header is inflated anew on every call, ignoring convertView and setting no tag,
            // so the reuse check below never picks up a header view.
            view = mInflater.inflate(R.layout.vp_new_listview_message_left, null);
            TextView txt_addtime = (TextView) view.findViewById(R.id.tv_msg_addtime);
            TextView txt_title = (TextView) view.findViewById(R.id.tv_msg_title);
            TextView txt_content = (TextView) view.findViewById(R.id.tv_msg_content);

            // add_time is parsed as seconds since the epoch, e.g. "1500000000" becomes
            // 1500000000000 ms; a non-numeric string makes Long.valueOf throw
            // NumberFormatException.
            Date date = new Date(Long.valueOf(detail.getAdd_time()) * 1000);
            date.setYear(date.getYear());
            // SimpleDateFormat formats in the device's default time zone and locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            String str = sdf.format(date);
            txt_addtime.setText(str);
            txt_content.setText(detail.getContent());
            txt_title.setText(msgTitle);
        } else {
            
            if (datas.size() > 0) {
                MessageDetailResult.Reply item = datas.get(position-1);
                isSelf = username.equals(item.getFrom_user());
                Date date = new Date(Long.valueOf(item.getAdd_time()) * 1000);
                date.setYear(date.getYear());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                String str = sdf.format(date);
                
                // A recycled view is only reused when it carries a holder for the same side, which
                // excludes the untagged header view.
                if (convertView == null || convertView.getTag() == null
                        || (((ViewHolder) convertView.getTag()).txt_title != null) != isSelf) {
                    // Only the self-side holder fills txt_title, so a non-null txt_title marks a
                    // left row, and the reuse test compares that against isSelf.
                    holder = new ViewHolder();
                    if (isSelf) {
                        view = mInflater.inflate(R.layout.vp_new_listview_message_left, null);
                        holder.txt_title = (TextView) view.findViewById(R.id.tv_msg_title);
                        // The title is set only when the row is inflated; a reused left row keeps
                        // it, which holds because msgTitle never changes after construction.
                        holder.txt_title.setText(msgTitle);
                    } else {
                        view = mInflater.inflate(R.layout.vp_new_listview_message_right, null);
                    }
                    holder.txt_addtime = (TextView) view.findViewById(R.id.tv_msg_addtime);
                    holder.txt_content = (TextView) view.findViewById(R.id.tv_msg_content);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // These checks skip a field when a layout lacks that view id.
                if (holder.txt_addtime != null) {
                    holder.txt_addtime.setText(str);
                }
                
                if (holder.txt_content != null) {
                    holder.txt_content.setText(item.getContent());
                }
            }
        }
        return view;
    }

}

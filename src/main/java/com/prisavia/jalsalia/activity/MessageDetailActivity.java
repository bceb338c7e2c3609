/*
 * Shows one message and its replies in a pull-to-refresh list that loads 10 replies per page. The
 * message arrives as the Intent extra "message". onResume fetches the first page only when nothing
 * is loaded yet. onRefresh resets to page 1, and onLoadMore moves to the next page while the reply
 * count is a multiple of 10. onProcessData either replaces or appends replies and builds a new
 * adapter for first pages. onComplete stops the list spinners and turns off load-more once fewer
 * than 10 replies are held.
 */
package com.prisavia.jalsalia.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.MultiNavUserActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.prisavia.jalsalia.view.XListView;
import com.prisavia.jalsalia.view.adapter.NewMessageDetailAdapter;
import com.jalsalia.sdk.middleware.model.MessageDetailResult;
import com.jalsalia.sdk.middleware.model.MessageListResult;
import com.jalsalia.sdk.middleware.service.MessageService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageDetailActivity extends MultiNavUserActivity implements
        XListView.IXListViewListener {
    private TextView txt_title; // 留言标题
    private TextView txt_date;  // 留言时间

    private XListView lst_message_detail; // 留言详情Listview
    private NewMessageDetailAdapter detailAdapter;
    private List<MessageDetailResult.Reply> recivers;
    private MessageDetailResult.Detail detail;

    /**
     * Page numbers start at 1. onLoadMore and onComplete compare against a literal 10, which
     * matches page_size.
     */
    private int page = 1;
    private int page_size = 10;

    private ImageView btnBack;

    private MessageListResult message; // 留言
    private String userToken;

    private final int GET_MESSAGE_DETAIL = 123489876; // 留言详情
    /**
     * True while the pending request is a load-more. That makes onProcessData append instead of
     * replace, onException step the page back, and onComplete skip the refresh time.
     */
    private boolean isMore = false; // 是否为续页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_message_detail);
        // initView creates the empty reply list and getData reads the message, both before
        // onResume first runs.
        initView();
        getData();
    }

    private void getData() {
        message = (MessageListResult) getIntent().getSerializableExtra(
                "message"); // 得到留言
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A missing message or an id of zero or less only shows a toast, and no request is made.
        if (message != null && message.getMessage_id() > 0) {
            userToken = PreferencesUtils.getUserToken();
            // Returning to this screen after replies have loaded skips the fetch; recivers is
            // never null here because initView creates it.
            if (detail == null || recivers.size() < 1) { // 避免重复调接口
                SimpleProgressDialog.show(this);
                sync(GET_MESSAGE_DETAIL);
            }
        } else {
            ToastUtils.show(this, "对不起,找不倒此留言的详细信息!");
        }
    }

    /**
     * 初始化view控件
     */
    private void initView() {

        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_date = (TextView) findViewById(R.id.txt_date);

        lst_message_detail = (XListView) findViewById(R.id.lst_message_detail);
        lst_message_detail.setPullLoadEnable(true);
        lst_message_detail.setXListViewListener(this);

        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(clickListener);

        recivers = new ArrayList<MessageDetailResult.Reply>();
    }

    @Override
    public Object onConnection(int action, Object... params) throws Exception {
        Object result = null;
        switch (action) {
            case GET_MESSAGE_DETAIL:

                // Uses the token read in onResume and the current page, so onRefresh and
                // onLoadMore must set page before calling sync.
                result = new MessageService(this).getMessageDetail(userToken, message.getMessage_id(), page, page_size);

                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public void onProcessData(int action, Object data, Object... context) {
        SimpleProgressDialog.dismiss();

        switch (action) {
            case GET_MESSAGE_DETAIL:

                if (data != null) {
                    detail = ((MessageDetailResult) data).getDetail();


                    // A first-page load replaces the list, while a load-more adds the new replies
                    // to the end.
                    if (!isMore) {
                        recivers.clear();
                    }


                    recivers.addAll(((MessageDetailResult) data).getReply());

                    // The adapter is reused only for load-more. A first page builds a new adapter
                    // with the new detail, the user name and the message author's name.
                    if (detailAdapter != null && isMore) {
                        detailAdapter.notifyDataSetChanged();
                    } else {
                        detailAdapter = new NewMessageDetailAdapter(this, recivers, detail, PreferencesUtils.getUserName(), message.getName());
                        lst_message_detail.setAdapter(detailAdapter);
                    }
                    onComplete();


                } else {

                    onComplete();
                    // No data on a load-more is treated as the last page, so load-more is turned
                    // off; no data on a first page points to a network problem.
                    if (isMore) {
                        ToastUtils.show(this, "已到达尾页");
                        lst_message_detail.setPullLoadEnable(false);
                    } else {
                        ToastUtils.show(this, "对不起,没有获取到数据,请检查网络状态后重试!");
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onException(int action, Exception exception, Object... context) {
        // Errors close the dialog, stop the list spinners, step back a load-more page and toast.
        SimpleProgressDialog.dismiss();
        lst_message_detail.stopRefresh();
        lst_message_detail.stopLoadMore();
        if (isMore) {
            page--;
        }
        ToastUtils.show(this, "对不起没有获取到数据,请重试!");
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onRefresh() {
        isMore = false;
        page = 1;
        lst_message_detail.setPullLoadEnable(true);
        SimpleProgressDialog.show(this);
        sync(GET_MESSAGE_DETAIL);
    }

    @Override
    public void onLoadMore() {
        // The reply count is used to judge whether more pages may exist. For example, 20 replies
        // gives 20 % 10 == 0, so page 3 is requested; 15 replies ends paging at once.
        if (recivers.size() % 10 == 0) {
            isMore = true;
            page++;
            sync(GET_MESSAGE_DETAIL);
        } else {
            onComplete();
            lst_message_detail.setPullLoadEnable(false);
            ToastUtils.show(this, "已到达尾页");
        }
    }

    /***
     * 加载完毕时间
     */
    private void onComplete() {
        lst_message_detail.stopRefresh();
        lst_message_detail.stopLoadMore();

        String time; // 更新时间

        if (isMore == false) {
            Date now = new Date();
            // Pads the hour and minute to two digits, so 9:05 shows as "09:05".
            time = (now.getHours() > 9 ? "" + now.getHours() : ("0" + now
                    .getHours()))
                    + ":"
                    + (now.getMinutes() > 9 ? "" + now.getMinutes() : ("0" + now
                    .getMinutes()));
            lst_message_detail.setRefreshTime(time);

        }

        // Fewer than 10 replies in total means the first page was not full, so load-more is turned
        // off.
        if (recivers.size() < 10) {
            lst_message_detail.setPullLoadEnable(false);
        }

    }
}

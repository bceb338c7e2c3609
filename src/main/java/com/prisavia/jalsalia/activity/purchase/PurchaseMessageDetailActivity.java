/*
 * Shows one message and its replies. It takes the MessageListResult passed under the key message
 * and fetches that message's detail page by page. loadDetail, called from onCreate, and onDisplay
 * both start the detail request while nothing is loaded yet. onProcessData stores the detail,
 * fills or extends replies and builds NewMessageDetailAdapter, while onRefresh and onLoadMore move
 * page and isLoadMore. finishLoading turns pull-up loading off once fewer than ten replies are
 * held.
 */
package com.prisavia.jalsalia.activity.purchase;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.jalsalia.sdk.middleware.model.MessageDetailResult;
import com.jalsalia.sdk.middleware.model.MessageDetailResult.Detail;
import com.jalsalia.sdk.middleware.model.MessageDetailResult.Reply;
import com.jalsalia.sdk.middleware.model.MessageListResult;
import com.ralvevo.jalsalia.manage.service.MessageService;
import com.ralvevo.jalsalia.util.SessionUtils;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.XListView.IXListViewListener;
import com.prisavia.jalsalia.view.ToastUtils;
import com.ralvevo.jalsalia.view.ToastManager;
import com.prisavia.jalsalia.view.XListView;
import com.ralvevo.jalsalia.view.adapter.NewMessageDetailAdapter;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PurchaseMessageDetailActivity extends BaseActivity implements
    IXListViewListener {

  private XListView listView;
  private NewMessageDetailAdapter adapter;
  private List<Reply> replies;
  private MessageListResult message;
  private Detail detail;
  private ImageView backButton;

  private String sessionId;
  /**
   * Reply page requested next. onRefresh resets it to 1, onLoadMore raises it, and onException
   * lowers it after a failed load-more.
   */
  private int page = 1;
  private int pageSize = 10;

  /**
   * Task id passed to async and matched in onConnection and onProcessData.
   */
  private final int detailRequestCode = 123489876;

  private boolean isLoadMore = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.vp_new_activity_message_detail);
    initViews();
    loadDetail();

  }

  private void loadDetail() {
    message =
        (MessageListResult) getIntent().getSerializableExtra("message");

    // Only a message with a positive id is fetched; otherwise a not-found toast is shown.
    if (message != null && message.getMessage_id() > 0) {
      Date date =
          new Date(Long.valueOf(message.getAdd_time()).longValue() * 1000l);
      date.setYear(date.getYear());
      SimpleDateFormat simpleDateFormat =
          new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
      simpleDateFormat.format(date);
      sessionId = SessionUtils.getUserToken(this);
      // The request is skipped once a detail and at least one reply are held; onDisplay repeats
      // this same check.
      if (detail == null || replies.size() < 1) {
        SimpleProgressDialog.show(this);
        async(detailRequestCode);
      }
    } else {
      ToastUtils.show(this, "对不起,找不倒此留言的详细信息!");
    }
  }

  private void initViews() {
    listView = (XListView) findViewById(R.id.lst_message_detail);
    listView.setPullLoadEnable(true);
    listView.setXListViewListener(this);
    backButton = (ImageView) findViewById(R.id.btn_back);
    backButton.setOnClickListener(backClickListener);
    replies = new ArrayList<Reply>();
  }

  @Override
  public Object onConnection(int task, Object... params) throws Exception {
    MessageDetailResult result = null;
    switch (task) {
      case detailRequestCode:
        // message is dereferenced here; loadDetail and onDisplay only start this task after
        // checking that it is non-null.
        result =
            new MessageService().getMessageDetail(sessionId,
                message.getMessage_id(),
                page, pageSize);
        break;
    }
    return result;
  }

  @Override
  public void onProcessData(int task, Object data, Object... params) {
    SimpleProgressDialog.dismiss();
    switch (task) {
      case detailRequestCode:
        if (data != null) {
          // The detail is replaced on every response. Replies are cleared first, unless this is a
          // load-more.
          detail = ((MessageDetailResult) data).getDetail();
          if (!isLoadMore) {
            replies.clear();
          }
          replies.addAll(((MessageDetailResult) data).getReply());
          finishLoading();
          if (adapter != null && isLoadMore) {
            adapter.notifyDataSetChanged();
          } else {
            // A new adapter also receives the signed-in user's name and the message's name.
            adapter =
                new NewMessageDetailAdapter(this, replies, detail, SessionUtils.getUser(this).getUser_name(),message.getName());
            listView.setAdapter(adapter);
          }
        } else {
          // Null data during load-more means there is no further page. On a fresh load it is
          // reported as a failed fetch.
          if (isLoadMore) {
            finishLoading();
            ToastUtils.show(this, "已到达尾页");
            listView.setPullLoadEnable(false);
          } else {
            ToastUtils.show(this,"对不起,没有获取到数据,请检查网络状态后重试!");
          }
        }
        break;
      default:
        break;
    }

  }

  @Override
  public void onException(int task, Exception e, Object... params) {
    SimpleProgressDialog.dismiss();
    listView.stopRefresh();
    listView.stopLoadMore();
    // Undoes the page bump so the failed page is requested again, for example 2 back to 1.
    if (isLoadMore && page > 1) {
      page--;
    }
    ToastUtils.show(this, "对不起没有获取到数据,请重试!");
  }

  @Override
  protected void onDisplay(String flag, Activity self, Object... args) {
    super.onDisplay(flag, self, args);
    if (message != null && message.getMessage_id() > 0) {
      Date date =
          new Date(Long.valueOf(message.getAdd_time()).longValue() * 1000l);
      date.setYear(date.getYear());
      SimpleDateFormat simpleDateFormat =
          new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
      simpleDateFormat.format(date);
      sessionId = SessionUtils.getUserToken(this);
      if (detail == null || replies.size() < 1) {
        SimpleProgressDialog.show(this);
        async(detailRequestCode);
      }
    } else {
      ToastUtils.show(this, "对不起,找不倒此留言的详细信息!");
    }
  }

  @Override
  protected void onLeave(String flag, Activity self, Object... args) {

  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    switch (keyCode) {
      // The back key leaves through goBack before the default key handling runs.
      case KeyEvent.KEYCODE_BACK:
        goBack();
        break;
    }
    return super.onKeyUp(keyCode, event);
  }

  private View.OnClickListener backClickListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      goBack();

    }
  };

  @Override
  public void onRefresh() {
    isLoadMore = false;
    page = 1;
    listView.setPullLoadEnable(true);
    SimpleProgressDialog.show(this);
    async(detailRequestCode);

  }

  @Override
  public void onLoadMore() {
    // A multiple of ten asks for the next page, so 10 replies request page 2. 14 replies mean the
    // last page was short, so loading stops.
    if (replies.size() % 10 == 0) {
      isLoadMore = true;
      page++;
      async(detailRequestCode);
    } else {
      finishLoading();
      listView.setPullLoadEnable(false);
      ToastUtils.show(this, "已到达尾页");
    }

  }

  private void finishLoading() {
    listView.stopRefresh();
    listView.stopLoadMore();
    // Only a fresh load records the zero-padded HH:mm refresh time.
    if (!isLoadMore) {
      Date date = new Date();
      String time =
          ((date.getHours() > 9) ? (date.getHours() + "")
              : ("0" + date.getHours()))
              + ":"
              + ((date.getMinutes() > 9) ? (date.getMinutes() + "")
                  : ("0" + date.getMinutes()));
      listView.setRefreshTime(time);
    }

    // Pull-up loading turns off once fewer than ten replies are held in total, for example after a
    // first page of 6.
    if (replies.size() < 10) {
      listView.setPullLoadEnable(false);
    }
  }

}

/*
 * Shows a two-tab message screen. One tab holds the compose form from AddMessageView; the other
 * lists the user's earlier messages and loads more pages as the list is pulled up. updateTabs
 * picks the ViewFlipper child from isAllTab and, on the history tab, starts a load when the list
 * is empty. The request code handed to async is the task that onConnection, onProcessData and
 * onException switch on. The paging state (selfPage, isLoadMore, isLoading) is shared by
 * onRefresh, onLoadMore and those handlers. rooback resets it after a successful submit so the
 * history reloads from page one.
 */
package com.prisavia.jalsalia.activity.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jalsalia.sdk.middleware.model.MessageListResult;
import com.ralvevo.jalsalia.manage.service.MessageService;
import com.ralvevo.jalsalia.util.CommonUtils;
import com.ralvevo.jalsalia.util.LogUtils;
import com.ralvevo.jalsalia.util.SessionUtils;
import com.ralvevo.jalsalia.util.log.CpEvent;
import com.ralvevo.jalsalia.view.AddMessageView;
import com.ralvevo.jalsalia.view.ConfirmDialog;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.XListView.IXListViewListener;
import com.prisavia.jalsalia.view.ToastUtils;
import com.ralvevo.jalsalia.view.ToastManager;
import com.prisavia.jalsalia.view.XListView;
import com.prisavia.jalsalia.view.adapter.MessagesListAdapter;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.LoginActivity;
import com.prisavia.jalsalia.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PurchaseMessageActivity extends BaseActivity implements
    View.OnClickListener, IXListViewListener, AddMessageView.MessageRooback {

  /**
   * True while the compose tab is shown. onConnection uses it to choose page values, and
   * onProcessData ignores list results while it holds.
   */
  private boolean isAllTab = true;

  private Button allButton;

  private Button selfButton;

  private ViewFlipper viewFlipper;

  private AddMessageView addMessageView;

  private View loadFailView;

  private XListView messageList;

  private MessagesListAdapter messageAdapter;

  private ImageView backButton;

  private Button commitButton;

  /**
   * Task id for the history request, matched in onConnection, onProcessData and onException.
   */
  private final int requestCode = 98978912;

  /**
   * Holds the history entries of every loaded page. A fresh load replaces them, load-more appends
   * to them, and the item click listener reads them.
   */
  List<MessageListResult> messages;

  /**
   * Always 1 here; it is passed as the first argument of getMessages.
   */
  private int messageType = 1;

  /**
   * Used by onConnection only when isAllTab is true; nothing here changes these page values.
   */
  private int allPage = 1;

  private int allPageSize = 10;

  /**
   * History page to request. It starts at 1, onRefresh and rooback reset it to 1, onLoadMore
   * raises it, and onException lowers it again after a failed load-more.
   */
  private int selfPage = 1;

  private int selfPageSize = 10;

  /**
   * Set while a request appends a further page instead of replacing the list. It decides
   * clear-or-append in onProcessData and whether finishLoading stamps a refresh time.
   */
  private boolean isLoadMore = false;

  /**
   * Stops onRefresh and onLoadMore from starting a second request until the list result handler or
   * onException clears it.
   */
  private boolean isLoading = false;

  /**
   * Lets the first updateTabs call, made from onCreate, skip toggling the soft keyboard.
   */
  private boolean firstFocus = true;

  /**
   * Set by a successful submit in rooback and cleared when the next list response is processed.
   */
  private boolean pendingSubmit = false;

  /**
   * Token passed to getMessages; it stays null until a login is seen in onCreate or onRestart.
   */
  private String sessionId;

  private TextView reloadText;

  private View historyView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_message);
    initViews();
    if (SessionUtils.isLogin(this)) {
      sessionId = SessionUtils.getUserToken(this);
    }
    // isAllTab starts true, so this first call opens the compose tab without loading history.
    updateTabs();
  }

  private void initViews() {
    viewFlipper = (ViewFlipper) findViewById(R.id.mViewFlipper);
    // The compose form is built from its own layout and added to the flipper below; updateTabs
    // shows it as child 1.
    addMessageView =
        new AddMessageView(R.layout.new_add_message, this, this);
    allButton = (Button) findViewById(R.id.btn_all);
    selfButton = (Button) findViewById(R.id.btn_self);
    commitButton = (Button) findViewById(R.id.btn_commit);
    messageList = (XListView) findViewById(R.id.lst_message_self);
    // Pull-down refresh is off. Pull-up loading starts enabled and is switched off once fewer than
    // ten entries are held.
    messageList.setPullRefreshEnable(false);
    backButton = (ImageView) findViewById(R.id.btn_back);

    allButton.setOnClickListener(this);
    selfButton.setOnClickListener(this);
    commitButton.setOnClickListener(this);
    backButton.setOnClickListener(this);

    messageList.setPullLoadEnable(true);
    messageList.setXListViewListener(this);
    messageList.setOnItemClickListener(itemClickListener);

    messages = new ArrayList<MessageListResult>();

    viewFlipper.addView(addMessageView.getView());
    historyView = findViewById(R.id.message_history);
    loadFailView = findViewById(R.id.load_fail);
    loadFailView.setOnClickListener(this);
    reloadText = (TextView) findViewById(R.id.tv_reload);
  }

  @Override
  public Object onConnection(int task, Object... params) throws Exception {
    List<MessageListResult> result = null;
    // Page and size come from the current tab; any task other than requestCode returns null, which
    // the result handler treats as no data.
    switch (task) {
      case requestCode:
        result =
            new MessageService().getMessages(messageType, sessionId,
                isAllTab ? allPage : selfPage,
                isAllTab ? allPageSize : selfPageSize);
        break;
      default:
        break;
    }
    return result;
  }

  @Override
  public void onProcessData(int task, Object data, Object... params) {
    SimpleProgressDialog.dismiss();
    switch (task) {
      case requestCode:
        // Responses that arrive while the compose tab is shown are dropped, but isLoading is still
        // cleared below.
        if (!isAllTab) {
          if (data != null) {
            messageList.setVisibility(View.VISIBLE);
            loadFailView.setVisibility(View.GONE);
            finishLoading();
            // A fresh load replaces the list; load-more appends to it. The response list is
            // emptied once its entries are copied.
            if (!isLoadMore) {
              messages.clear();
            }
            messages.addAll((List<MessageListResult>) data);
            ((List<MessageListResult>) data).clear();
            // Fewer than ten entries in total means the first page was short. For example, 7
            // entries turn load-more off, while 10 or 20 keep it on.
            if (messages.size() < 10) {
              messageList.setPullLoadEnable(false);
            } else {
              messageList.setPullLoadEnable(true);
            }
            // Load-more reuses the existing adapter; any other result builds a new one over
            // messages.
            if (messageAdapter != null && isLoadMore) {
              messageAdapter.notifyDataSetChanged();
            } else {
              messageAdapter = new MessagesListAdapter(this, messages);
              messageList.setAdapter(messageAdapter);
            }
          } else {
            // A null result during load-more is taken as the end of the list. On a fresh load it
            // shows the empty-state view instead.
            if (isLoadMore) {
              finishLoading();
              ToastManager.show(this, false, "已到达尾页");
              messageList.setPullLoadEnable(false);
            } else {
              ToastManager.show(this, false, "您还没有留言!");
              messageList.setVisibility(View.GONE);
              loadFailView.setVisibility(View.VISIBLE);
              reloadText.setText("您还没有任何留言");
            }
          }
        }

        // Cleared for every requestCode result so that the next refresh or load-more can start.
        isLoading = false;
        if (pendingSubmit) {
          pendingSubmit = false;
        }
        break;
    }
  }

  @Override
  public void onException(int task, Exception e, Object... params) {
    SimpleProgressDialog.dismiss();
    // On any failure both list animations stop and load-more is switched off.
    messageList.stopRefresh();
    messageList.stopLoadMore();
    messageList.setPullLoadEnable(false);
    if (task == requestCode) {
      // Undoes the page bump from onLoadMore so the same page is asked for next time, for example
      // 3 back to 2.
      if (isLoadMore && selfPage > 1) {
        selfPage--;
      }
      isLoading = false;
    }
    // Only exceptions that CommonUtils reports as unhandled get a toast. One message text gets the
    // no-messages toast; any other text gets a retry toast.
    if (!CommonUtils.isHandledException(e)) {
      if ("找不到相关数据".equals(e.getMessage())) {
        ToastManager.show(this, false, "您还没有留言!");
      } else {
        ToastManager.show(this, false, "没有获取到数据,请重试!");
      }
    }

  }

  @Override
  protected void onDisplay(String flag, Activity self, Object... args) {
    // On the compose tab, the title field takes focus and the soft keyboard is toggled.
    if (isAllTab) {
      addMessageView.getEdiTitle().setFocusable(true);
      addMessageView.getEdiTitle().setFocusableInTouchMode(true);
      addMessageView.getEdiTitle().requestFocus();
      InputMethodManager inputManager =
          (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    super.onDisplay(flag, self, args);
  }

  @Override
  protected void onLeave(String flag, Activity self, Object... args) {
    // Hides the keyboard bound to the title field's window whenever the screen is left.
    InputMethodManager inputManager =
        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    inputManager.hideSoftInputFromWindow(
        addMessageView.getEdiTitle().getWindowToken(), 0);
    super.onLeave(flag, self, args);
  }

  private void updateTabs() {
    InputMethodManager imm =
        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    View view = addMessageView.getView().findViewById(R.id.edt_title);
    // Compose tab: highlights the left button, shows the submit button and flipper child 1, and
    // hides the history header.
    if (isAllTab) {
      selfButton.setTextColor(getResources().getColor(R.color.black));
      selfButton
          .setBackgroundResource(R.drawable.selector_btn_bank_msg_right);
      allButton.setTextColor(getResources().getColor(R.color.app_text_white));
      allButton
          .setBackgroundResource(R.drawable.vp_btn_bank_msg_touch_left);
      findViewById(R.id.message_tag_1).setVisibility(View.INVISIBLE);
      findViewById(R.id.message_tag_2).setVisibility(View.VISIBLE);
      EditText et =
          (EditText) addMessageView.getView().findViewById(R.id.edt_title);
      commitButton.setVisibility(View.VISIBLE);
      et.requestFocus();
      // The first call comes from onCreate; later switches to this tab toggle the keyboard.
      if (firstFocus) {
        firstFocus = false;
      } else {
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
      }
      viewFlipper.setDisplayedChild(1);
      historyView.setVisibility(View.GONE);
    } else {
      selfButton.setTextColor(getResources().getColor(R.color.app_text_white));
      selfButton
          .setBackgroundResource(R.drawable.vp_btn_bank_msg_touch_right);
      allButton.setTextColor(getResources().getColor(R.color.black));
      allButton
          .setBackgroundResource(R.drawable.selector_btn_bank_msg_left);
      historyView.setVisibility(View.VISIBLE);
      findViewById(R.id.message_tag_1).setVisibility(View.VISIBLE);
      findViewById(R.id.message_tag_2).setVisibility(View.INVISIBLE);
      commitButton.setVisibility(View.GONE);
      imm.hideSoftInputFromWindow(view.getWindowToken(),
          InputMethodManager.HIDE_NOT_ALWAYS);
      viewFlipper.setDisplayedChild(0);
      messageType = 1;
      if (SessionUtils.isLogin(this)) {
        // load data
        if (messages == null || messages.isEmpty()) {
          // Only an empty list starts a request, so switching back to this tab keeps the pages
          // already loaded without fetching them again.
          SimpleProgressDialog.show(this);
          async(requestCode);
        }
      } else {
        // When signed out, the failure view acts as a login prompt, which the load_fail click
        // handles.
        messageList.setVisibility(View.GONE);
        loadFailView.setVisibility(View.VISIBLE);
        reloadText.setText("您还未登录,请先登录! 点击登录!");
      }
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_back:
        View view = addMessageView.getView().findViewById(R.id.edt_title);
        InputMethodManager imm =
            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),
            InputMethodManager.HIDE_NOT_ALWAYS);
        goBack();
        break;
      case R.id.btn_commit:
        InputMethodManager inputManager =
            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(addMessageView.getEdiTitle()
            .getWindowToken(), 0);

        // Submitting needs a login and input that passes check(). Without a login, a dialog
        // offers the login screen.
        if (SessionUtils.isLogin(this)) {
          if (addMessageView.check()) {
            SimpleProgressDialog.show(this);
            addMessageView.sync(52990323);
            // An event is recorded whether or not check() passes, with a label that tells which.
            CpEvent.trig("active_user_message_submit", "提交成功返回");
          } else {
            CpEvent.trig("active_user_message_submit", "提交不成功返回");
          }
        } else {
          // The dialog's button opens the login screen; onRestart picks up the new token on
          // return.
          new ConfirmDialog(this, "您还未登录,请先登录! 是否要登录?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              Intent intent =
                  new Intent(PurchaseMessageActivity.this,
                      LoginActivity.class);
              startActivity(intent);
            }
          }).show();
        }
        break;
      case R.id.btn_all:
        isAllTab = true;
        updateTabs();

        break;
      case R.id.btn_self:
        isAllTab = false;
        updateTabs();
        break;
      // 加载失败后重新加载或登录
      case R.id.load_fail:
        // When signed in, this click opens the compose tab; otherwise it starts the login screen.
        if (SessionUtils.isLogin(this)) {
          isAllTab = true;
          updateTabs();
        } else {
          reloadText.setText("您还未登录,请先登录! 点击登录!");
          Intent intent =
              new Intent(PurchaseMessageActivity.this, LoginActivity.class);
          startActivity(intent);
        }
        break;
      default:
        break;
    }

  }


  @Override
  public void onRefresh() {
    // Restarts paging at page 1, unless a request is still running.
    if (!isLoading) {
      isLoadMore = false;
      selfPage = 1;
      messageList.setPullLoadEnable(true);
      SimpleProgressDialog.show(this);
      async(requestCode);
      isLoading = true;
    }

  }

  @Override
  public void onLoadMore() {
    // 只有有十条的时候才继续加载,否则说明到达最后一页的
    if (messages.size() % 10 == 0) {
      // A full multiple of ten asks for the next page: 20 entries request page 3, while 23 entries
      // go to the else branch. An empty list also counts as a multiple of ten.
      if (!isLoading) {
        isLoadMore = true;
        selfPage++;
        messageType = 1;
        async(requestCode);
        isLoading = true;
      }
    } else {
      LogUtils.debug(getClass(), "i am in on load more");
      finishLoading();
      messageList.setPullLoadEnable(false);
      ToastUtils.show(this, "已到达尾页");
    }

  }

  /**
   * Stops both list animations. Only a fresh load stamps a refresh time.
   */
  private void finishLoading() {
    messageList.stopRefresh();
    messageList.stopLoadMore();
    if (!isLoadMore) {
      Date date = new Date();
      // Hours and minutes are zero-padded to HH:mm, so 9:05 becomes 09:05.
      String time =
          ((date.getHours() > 9) ? (date.getHours() + "")
              : ("0" + date.getHours()))
              + ":"
              + ((date.getMinutes() > 9) ? (date.getMinutes() + "")
                  : ("0" + date.getMinutes()));
      messageList.setRefreshTime(time);
    }
    messages.size();
  }

  private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
        long id) {
      try {
        // List positions run one ahead of the messages index, so position 1 opens messages[0]. Any
        // exception here, such as one from an out-of-range position, is caught and nothing opens.
        MessageListResult message = messages.get(position - 1);
        Intent intent = new Intent();
        intent.setClass(PurchaseMessageActivity.this,
            PurchaseMessageDetailActivity.class);
        // The whole entry is passed under the key message, which PurchaseMessageDetailActivity
        // reads back.
        intent.putExtra("message", message);
        startActivity(intent);
      } catch (Exception e) {
      }
    }
  };

  @Override
  public void rooback(boolean isSuccess) {
    if (isSuccess) {
      pendingSubmit = true;
      isAllTab = false;
      selfPage = 1;
      isLoadMore = false;
      addMessageView.getView().invalidate();
      // Emptiness is read before updateTabs because updateTabs itself requests when the list is
      // empty. A non-empty list is reloaded here instead, so exactly one request starts.
      boolean listEmpty = messages.isEmpty();
      updateTabs();
      if (!listEmpty) {
        async(requestCode);
      }
    }
  }

  @Override
  protected void onRestart() {
    // After returning from another screen, such as login, this refreshes the token and re-applies
    // the current tab. That reloads history if its tab is shown and the list is empty.
    if (SessionUtils.isLogin(this)) {
      sessionId = SessionUtils.getUserToken(this);
      messageList.setVisibility(View.VISIBLE);
      loadFailView.setVisibility(View.GONE);
    }
    updateTabs();
    super.onRestart();
  }

}

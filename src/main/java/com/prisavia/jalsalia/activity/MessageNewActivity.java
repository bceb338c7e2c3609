/*
 * Drives the two message tabs: once the session is logged in, onDisplay reads the user token and
 * calls switchTab. switchTab shows the chosen list and loads its first page only if that list is
 * still empty. Requests go through async(taskId, currentTab, loadingMore), and the handlers read
 * param[0] as the tab index and param[1] as the load-more flag, in that order. Page counters
 * change before a request is sent, and the requesting flag stops onRefresh and onLoadMore from
 * starting another request while one they started is outstanding. finishLoading stops a list's
 * indicators and turns pull loading off while fewer than ten messages are held.
 */
package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalsalia.sdk.middleware.model.MessageListResult;
import com.ralvevo.jalsalia.manage.service.MessageService;
import com.ralvevo.jalsalia.util.CommonUtils;
import com.ralvevo.jalsalia.util.LogUtils;
import com.ralvevo.jalsalia.util.SessionUtils;
import com.ralvevo.jalsalia.util.log.CpEvent;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.XListView.IXListViewListener;
import com.ralvevo.jalsalia.view.ToastManager;
import com.prisavia.jalsalia.view.XListView;
import com.prisavia.jalsalia.view.adapter.MessagesListAdapter;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Two message lists, all and own, each with its own page counter, data list and adapter. One task
 * id serves both; each request carries currentTab and loadingMore as they were when it was made,
 * and its result goes to that tab's list even when the other tab is shown by then.
 */
public class MessageNewActivity extends BaseActivity implements View.OnClickListener, IXListViewListener {

    private XListView allListView;

    private XListView selfListView;

    private Button allButton;

    private Button selfButton;

    private ImageView addButtonImage;

    /**
     * Created in onProcessData for a first page or a refresh and kept for load-more results, which
     * only notify it; selfAdapter follows the same rule.
     */
    private MessagesListAdapter allAdapter;

    private MessagesListAdapter selfAdapter;

    /**
     * Backs allAdapter directly: results are appended to it, and a request that is not a load-more
     * clears it first.
     */
    List<MessageListResult> allMessages;

    List<MessageListResult> selfMessages;

    /**
     * 0 for the all tab and 1 for the own tab; each request carries it, and it is sent to the
     * service as the list type.
     */
    private int currentTab = 0;

    /**
     * The tab shown now. A request's page, target list and adapter follow the tab that the request
     * carries, which may no longer be the one shown.
     */
    boolean showingAll = true;

    private String userToken;

    /**
     * One id for every message request; onConnection, onProcessData and onException each switch on
     * it.
     */
    private final int taskId = 98978912;

    /**
     * Page of the all list. onRefresh resets it to 1 and onLoadMore advances it before the
     * request; it is not rolled back if that page comes back empty or fails.
     */
    private int allPage = 1;

    /**
     * Sent as the page size; onLoadMore's % 10 test and finishLoading's < 10 test match this value
     * of 10.
     */
    private int allPageSize = 10;

    private int selfPage = 1;

    private int selfPageSize = 10;
    
    /**
     * Load-more flag of the latest request started. onProcessData and onException use the copy
     * each request carries instead.
     */
    private boolean loadingMore = false;
    
    /**
     * Set when onRefresh or onLoadMore starts a request, and cleared in onProcessData and
     * onException.
     */
    private boolean requesting = false;

    /**
     * One listener instance serves both lists.
     */
    private AdapterView.OnItemClickListener itemClickListener = new MessageItemClickListener(this);

    /**
     * Only sets up views and empty lists; the first load waits for onDisplay.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.message_list);

        initViews();

    }

    private void initViews() {

        addButtonImage = (ImageView) findViewById(R.id.img_addmessage);

        allButton = (Button) findViewById(R.id.btn_all);

        selfButton = (Button) findViewById(R.id.btn_self);

        allListView = (XListView) findViewById(R.id.lst_message_all);

        selfListView = (XListView) findViewById(R.id.lst_message_self);

        allButton.setOnClickListener(this);

        selfButton.setOnClickListener(this);

        addButtonImage.setOnClickListener(this);

        allListView.setPullLoadEnable(true);

        selfListView.setPullLoadEnable(true);

        allListView.setXListViewListener(this);

        selfListView.setXListViewListener(this);

        allListView.setOnItemClickListener(itemClickListener);

        selfListView.setOnItemClickListener(itemClickListener);

        allMessages = new ArrayList<MessageListResult>();

        selfMessages = new ArrayList<MessageListResult>();
    }

    // async task
    @Override
    public Object onConnection(int id, Object... param) throws Exception {
        Object result = null;
        switch (id) {
            case taskId:
                // A new service is made for each request.
                MessageService messageService = new MessageService();
                // Page and page size come from the tab that the request was made for.
                int tab = (Integer) param[0];
                // For example, tab 1 with selfPage 3 calls getMessages(1, userToken, 3, 10).
                result = messageService.getMessages(tab, userToken,
                        tab == 0 ? allPage : selfPage, tab == 0 ? allPageSize : selfPageSize);
                break;

            default:
                break;
        }
        return result;
    }

    @Override
    public void onProcessData(int id, Object result, Object... param) {
        // Dismissed before any branch, so the progress dialog closes even when the result is null.
        SimpleProgressDialog.dismiss();
        switch (id) {
            case taskId:
                // The tab and the kind of load that the request was made for.
                boolean showingAll = (Integer) param[0] == 0;
                boolean loadingMore = (Boolean) param[1];
                if (showingAll) {
                    if (result != null) {
                        // A refresh or first load replaces the list and a load-more appends; for
                        // example, 20 held plus 10 returned gives 30.
                        if (!loadingMore) {
                            allMessages.clear();
                        }
                        // The returned list is emptied once its items are copied.
                        allMessages.addAll((List<MessageListResult>)result);
                        ((List<MessageListResult>) result).clear();
                        // A load-more with an existing adapter only notifies it; otherwise a new
                        // adapter is built on the same list and set on the view.
                        if (allAdapter != null && loadingMore) {
                            allAdapter.notifyDataSetChanged();
                        } else {
                            allAdapter = new MessagesListAdapter(this, allMessages);
                            allListView.setAdapter(allAdapter);
                        }
                        finishLoading(showingAll, loadingMore);
                    }else {
                        finishLoading(showingAll, loadingMore);
                        // A null page during a load-more marks the end and turns pull loading off
                        // until the next refresh. A null first page shows a different toast
                        // instead.
                        if (loadingMore) {
                            Toast.makeText(MessageNewActivity.this, "\u5df2\u5230\u8fbe\u5c3e\u9875", 2000).show();
                            allListView.setPullLoadEnable(false);
                        }else {
                            ToastManager.show(MessageNewActivity.this, false, "\u60a8\u8fd8\u6ca1\u6709\u7559\u8a00!");
                        }
                    }
                } else {
                    // Same handling for the own list, using selfMessages and selfAdapter.
                    if (result != null) {
                        if (!loadingMore) {
                            selfMessages.clear();
                        }
                        selfMessages.addAll((List<MessageListResult>)result);
                        ((List<MessageListResult>) result).clear();
                        if (selfAdapter != null && loadingMore) {
                            selfAdapter.notifyDataSetChanged();
                        } else {
                            selfAdapter = new MessagesListAdapter(this, selfMessages);
                            selfListView.setAdapter(selfAdapter);
                        }
                        finishLoading(showingAll, loadingMore);
                    }else {
                        finishLoading(showingAll, loadingMore);
                        if (loadingMore) {
                            Toast.makeText(MessageNewActivity.this, "\u5df2\u5230\u8fbe\u5c3e\u9875", 2000).show();
                            selfListView.setPullLoadEnable(false);
                        }else {
                            ToastManager.show(MessageNewActivity.this, false, "\u60a8\u8fd8\u6ca1\u6709\u7559\u8a00!");
                        }
                    }
                    
                }
                // Cleared for every taskId result, whichever tab it was for.
                requesting = false;
                break;

            default:
                break;
        }
    }

    @Override
    public void onException(int id, Exception e, Object... param) {
        SimpleProgressDialog.dismiss();
        requesting = false;
        // On error the request's list stops its indicators and disables pull loading; the next
        // refresh turns it back on.
        if ((Integer) param[0] == 0) {
            allListView.stopRefresh();
            allListView.stopLoadMore();
            allListView.setPullLoadEnable(false);
        } else {
            selfListView.stopRefresh();
            selfListView.stopLoadMore();
            selfListView.setPullLoadEnable(false);
        }
        // A message equal to the fixed string gets the same toast as an empty first page; any
        // other message gets a different one.
        if (!CommonUtils.isEmpty(e)) {
            if ("\u627e\u4e0d\u5230\u76f8\u5173\u6570\u636e".equals(e.getMessage())) {
                ToastManager.show(MessageNewActivity.this, false, "\u60a8\u8fd8\u6ca1\u6709\u7559\u8a00!");
            }else {
                ToastManager.show(MessageNewActivity.this, false, "\u6ca1\u6709\u83b7\u53d6\u5230\u6570\u636e,\u8bf7\u91cd\u8bd5!");
            }
        }
    }

    @Override
    protected void onDisplay(String tag, Activity lastActivity, Object... param) {
        // Nothing loads while logged out; userToken stays null until a later display finds a
        // session.
        if (SessionUtils.isLoggedIn(this)) {
            userToken = SessionUtils.getUserToken(MessageNewActivity.this);
            switchTab();
        }
    }

    @Override
    protected void onLeave(String tag, Activity nextActivity, Object... params) {

    }

    private void switchTab() {
        if(showingAll) {
            // Highlights the selected button, clears the other button's background and hides the
            // other tab's list.
            selfButton.setBackgroundColor(Color.TRANSPARENT);
            allButton.setBackgroundResource(R.drawable.history_btn_style);
            allListView.setVisibility(View.VISIBLE);
            selfListView.setVisibility(View.GONE);
            currentTab = 0;
            // Loads only when this tab holds no messages, so switching back to a loaded tab does
            // not fetch it again.
            if (allMessages == null || allMessages.size() < 1) {
                loadingMore = false;
                SimpleProgressDialog.show(MessageNewActivity.this);
                async(taskId, currentTab, loadingMore);
            }
        } else {
            allButton.setBackgroundColor(Color.TRANSPARENT);
            selfButton.setBackgroundResource(R.drawable.history_btn_style);
            selfListView.setVisibility(View.VISIBLE);
            allListView.setVisibility(View.GONE);
            currentTab = 1;
            if (selfMessages == null || selfMessages.size() < 1) {
                loadingMore = false;
                SimpleProgressDialog.show(MessageNewActivity.this);
                async(taskId, currentTab, loadingMore);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_all:
                showingAll = true;
                switchTab();
                break;
            case R.id.btn_self:
                showingAll = false;
                switchTab();
                break;
            case R.id.img_addmessage:
                Intent intent = new Intent(MessageNewActivity.this,
                        AddMessageActivity.class);
                // Opens the add-message screen and records the event.
                showActivity(intent);
                CpEvent.trig("active_tuan_leave_mess");
                break;

            default:
                break;
        }

    }

    @Override
    public void onRefresh() {
        // Ignored while a refresh or load-more is outstanding.
        if (!requesting) {
            loadingMore = false;
            if (showingAll) {
                allPage = 1;
                // Turns pull loading back on after an end of list or an error turned it off.
                allListView.setPullLoadEnable(true);
            }else {
                selfPage = 1;
                selfListView.setPullLoadEnable(true);
            }
            SimpleProgressDialog.show(MessageNewActivity.this);
            // currentTab matches showingAll here, because switchTab and onLoadMore both set it to
            // the shown tab.
            async(taskId, currentTab, loadingMore);
            requesting = true;
        }
        
    }

    @Override
    public void onLoadMore() {
        if (showingAll) {
            // A multiple of 10 means the last page was full, so another page is requested: 30 held
            // after pages 1 to 3 moves allPage from 3 to 4. With 25 held, paging ends with a
            // toast. An empty list also passes, since 0 % 10 == 0.
            if (allMessages.size() % 10 == 0) {
                // While a request is outstanding the pull is ignored.
                if (!requesting) {
                    loadingMore = true;
                    allPage += 1;
                    currentTab = 0;
                    async(taskId, currentTab, loadingMore);
                    requesting = true;
                }
            } else {
                LogUtils.debug(getClass(), "i am in on load more");
                // Passes the field loadingMore, which holds the flag of the last request started.
                finishLoading(showingAll, loadingMore);
                allListView.setPullLoadEnable(false);
                Toast.makeText(MessageNewActivity.this, "\u5df2\u5230\u8fbe\u5c3e\u9875", 2000).show();
            }
        }else {
            // Same page rule for the own list, using selfMessages and selfPage.
            if (selfMessages.size() % 10 == 0) {
                if (!requesting) {
                    loadingMore = true;
                    selfPage += 1;
                    currentTab = 1;
                    async(taskId, currentTab, loadingMore);
                    requesting = true;
                }
            } else {
                LogUtils.debug(getClass(), "i am in on load more");
                finishLoading(showingAll, loadingMore);
                selfListView.setPullLoadEnable(false);
                Toast.makeText(MessageNewActivity.this, "\u5df2\u5230\u8fbe\u5c3e\u9875", 2000).show();
            }
        }
    }
    
    /**
     * Acts only on the list of the given tab.
     */
    private void finishLoading(boolean showingAll, boolean loadingMore) {
        if (showingAll) {
            allListView.stopRefresh();
            allListView.stopLoadMore();
            // Only a refresh or first load records the time, as zero-padded 24-hour HH:mm from the
            // device clock; for example, 9:05 gives "09:05".
            if (!loadingMore) {
                Date d = new Date();
                String h = d.getHours() > 9 ? (d.getHours() + "") : "0"
                        + d.getHours();
                String m = d.getMinutes() > 9 ? (d.getMinutes() + "") : "0"
                        + d.getMinutes();
                String time = h + ":" + m;
                allListView.setRefreshTime(time);
            }

            // Fewer than 10 held means a single short page, so pull loading is turned off; for
            // example, 7 messages after a refresh.
            if (allMessages.size() < 10) {
                allListView.setPullLoadEnable(false);
            }
        } else {
            // Same steps for the own list, checked against selfMessages.
            selfListView.stopRefresh();
            selfListView.stopLoadMore();
            if (!loadingMore) {
                Date d = new Date();
                String h = d.getHours() > 9 ? (d.getHours() + "") : "0"
                        + d.getHours();
                String m = d.getMinutes() > 9 ? (d.getMinutes() + "") : "0"
                        + d.getMinutes();
                String time = h + ":" + m;
                selfListView.setRefreshTime(time);
            }

            if (selfMessages.size() < 10) {
                selfListView.setPullLoadEnable(false);
            }
        }
        
    }
}

/*
 * Lists orders in a pull-to-refresh list and opens OrderOverViewActivity when a row is tapped.
 * Every load goes through loadOrders, which starts a LoadOrdersTask with the selected status.
 * Before that call, a header pull resets pageIndex to 1 and sets isRefresh to true, and a footer
 * pull advances pageIndex and sets isRefresh to false. The overview screen is started with request
 * code 123, and a result of 456 carrying tag 0 triggers a reload. The status filter dialog is
 * built from the distinct status names of the loaded orders.
 */
package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvevo.jalsalia.common.AppInitializer2;
import com.ralvevo.jalsalia.common.BaseApplication;
import com.jalsalia.sdk.middleware.model.OrderResult;
import com.ralvevo.jalsalia.manage.notification.TrackingHelper;
import com.ralvevo.jalsalia.manage.service.OrderService;
import com.ralvevo.jalsalia.util.SessionUtils;
import com.ralvevo.jalsalia.view.OnFooterRefreshListener;
import com.ralvevo.jalsalia.view.OnHeaderRefreshListener;
import com.ralvevo.jalsalia.view.PullToRefreshView;
import com.prisavia.jalsalia.view.ToastUtils;
import com.ralvevo.jalsalia.view.ToastManager;
import com.ralvevo.jalsalia.view.adapter.CategoryAdapter;
import com.ralvevo.jalsalia.view.adapter.OrderListAdapter;
import com.mobclick.android.MobclickAgent;
import com.prisavia.jalsalia.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class LogisticsActivity extends Activity implements
        View.OnClickListener, AdapterView.OnItemClickListener, OnHeaderRefreshListener,
        OnFooterRefreshListener {


    OrderListAdapter orderAdapter;
    ArrayList<OrderResult> orders;
    /**
     * Built once by the type 1 branch of showFilterDialog and reused afterwards; the type 2 dialog
     * is not kept.
     */
    Dialog categoryDialog;
    OrderService orderService;
    Context context;


    /**
     * Status passed to each loadOrders call, starting at the int default 0.
     */
    int selectedStatus;

    ListView listView;
    TextView titleView;
    private Button returnButton;
    private Button statusButton;
    /**
     * Rebuilt on each status button click and read by the type 2 dialog's adapter.
     */
    ArrayList<String> statusNames;
    String userToken;


    /**
     * Page counter: onHeaderRefresh resets it to 1, and onFooterRefresh advances it before
     * loading.
     */
    int pageIndex = 1;
    int pageSize = 10000;
    /**
     * True for a header refresh and false for a footer load; it is set before loadOrders is
     * called.
     */
    boolean isRefresh = true;
    /**
     * Passed to setFooterGone when a footer pull finds no further page; onHeaderRefresh sets it
     * back to true.
     */
    private boolean footerGone = true;

    private PullToRefreshView refreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.order_list);
        // initViews must run first, because initData attaches listeners to the views it looks up
        // and then starts the first load.
        initViews();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session and page tracking. Any exception is printed and swallowed, so a
        // tracking failure does not stop the screen from resuming.
        try {
            MobclickAgent.onResume(this);
            TrackingHelper.startActivity(this);
            TrackingHelper.configureAppMeasurement(this);
            TrackingHelper.trackOtherPage(getClass().getName(), "\u7279\u5356\u4f1aANDROID\u5ba2\u6237\u7aef", getClass()
                    .getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the analytics and tracking sessions opened in onResume, with the same exception
        // handling.
        try {
            MobclickAgent.onPause(this);
            TrackingHelper.stopActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orders != null && orders.size() > 0) {
            orders.clear();
        }
        // Asks for a garbage collection after the list is emptied; the runtime may ignore the
        // request.
        System.gc();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // reload the orders when the detail screen reports tag 0
        if (requestCode == 123 && resultCode == 456) {
            // The tag defaults to 10 when the extra is absent, so only an explicit tag of 0
            // reloads the current status.
            int tag =
                    data.getIntExtra("tag",
                            10);
            if (tag == 0) {
                loadOrders(selectedStatus);
            }

        }

    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listView);
        titleView = (TextView) findViewById(R.id.orderTitle);
        returnButton = (Button) findViewById(R.id.orderRetrunButton);
        statusButton = (Button) findViewById(R.id.orderStatusButton);
        refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);

        refreshView.setVisibility(View.VISIBLE);

        // orders starts empty; onItemClick reads it by position and the status filter reads its
        // status names.
        orders = new ArrayList<OrderResult>();
        orderAdapter = new OrderListAdapter(this);
        listView.setAdapter(orderAdapter);

        returnButton.setVisibility(View.GONE);

        statusButton.setVisibility(View.GONE);

        titleView.setText(this.getString(R.string.account_good));
    }

    private void initData() {
        MobclickAgent.onEvent(this, "event_selOrder");
        context = this;
        listView.setOnItemClickListener(this);
        returnButton.setOnClickListener(this);
        statusButton.setOnClickListener(this);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        userToken = SessionUtils.getUserToken(LogisticsActivity.this);
        orderService = new OrderService();

        statusNames = new ArrayList<String>();
        // The first load uses selectedStatus at its default and pageIndex 1.
        loadOrders(selectedStatus);
    }

    private void loadOrders(int status) {
        LoadOrdersTask oTask = new LoadOrdersTask(LogisticsActivity.this);
        oTask.execute(status);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The adapter is checked for an item, but the order number is read from orders at the same
        // position, so both must hold the same rows in the same order. Request code 123 is the
        // code that onActivityResult checks.
        if (orderAdapter != null && orderAdapter.getItem(position) != null) {
            Intent intent = new Intent();
            intent.setClass(LogisticsActivity.this,
                    OrderOverViewActivity.class);
            intent.putExtra("ORDER", orders.get(position).getOrder_sn());
            startActivityForResult(intent, 123);
        } else {
            ToastUtils.show(context, getResources().getString(
                    R.string.OrderListItemException));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.orderRetrunButton:
                this.finish();
                break;
            case R.id.orderStatusButton:
                // Rebuilds the list from scratch: a fixed first entry, then each distinct status
                // name in first-seen order. For example, statuses A, B, A give [first entry, A,
                // B].
                if (statusNames != null && !statusNames.isEmpty()) {
                    statusNames.clear();
                }
                statusNames.add("\u5168\u90e8\u8ba2\u5355");
                for (OrderResult order : orders) {
                    String status = order.getOrder_status_name();
                    if (!statusNames.contains(status)) {
                        statusNames.add(status);
                    }
                }

                showFilterDialog(2);
                break;
            default:
                break;
        }

    }

    // type 1 picks a channel, type 2 filters the orders by status
    private void showFilterDialog(int type) {
        switch (type) {
            case 1:
                // Created on the first call and cached; later calls reach the else branch, which
                // shows the cached dialog.
                if (categoryDialog == null) {
                    categoryDialog = new Dialog(this,
                            R.style.dialog);
                    categoryDialog.setCanceledOnTouchOutside(true);
                    View textEntryView = LayoutInflater.from(this).inflate(
                            R.layout.title_top, null);
                    // A quarter of the screen width, truncated by the int division before the
                    // Double round trip. For example, 1080 gives 270, which is used as both the
                    // left and the right padding.
                    int paddingBase = Double.valueOf(
                            String.valueOf(BaseApplication.screenWidth / 4))
                            .intValue();
                    ListView listView = (ListView) textEntryView
                            .findViewById(R.id.classify_listview);
                    ArrayList<String> channelNames = new ArrayList<String>();
                    channelNames.add(context.getResources().getString(
                            R.string.logo_jalsalia));
                    channelNames.add(context.getResources().getString(
                            R.string.logo_vipclub));
                    channelNames.add(context.getResources().getString(
                            R.string.logo_vipurchase));
                    CategoryAdapter channelAdapter = new CategoryAdapter(
                            context, channelNames);
                    listView.setAdapter(channelAdapter);
                    channelAdapter.notifyDataSetChanged();
                    // Top padding of title bar height plus status bar height places the list below
                    // the screen's header.
                    textEntryView.setPadding(
                            paddingBase,
                            BaseApplication.titleBarHeight
                                    + AppInitializer2.statusBarHeight,
                            paddingBase, 0);
                    categoryDialog.setContentView(textEntryView);
                    categoryDialog.getWindow().setLayout(
                            LayoutParams.FILL_PARENT,
                            LayoutParams.FILL_PARENT);
                    // The item and background listeners receive this activity.
                    listView.setOnItemClickListener(new CategoryItemClickListener(
                            LogisticsActivity.this));

                    textEntryView
                            .setOnClickListener(new CategoryDialogClickListener(
                                    LogisticsActivity.this));

                } else {
                    categoryDialog.show();
                }
                break;
            case 2:
                // A new dialog is built on each call, so it always shows the current statusNames.
                Dialog dialog = new Dialog(this,
                        R.style.dialog);
                dialog.setCanceledOnTouchOutside(true);
                View textEntryView = LayoutInflater.from(this).inflate(
                        R.layout.title_top, null);
                // Half the screen width, used as the left padding only, so the list fills the
                // right half. For example, 1080 gives 540.
                int paddingBase = Double.valueOf(String.valueOf(BaseApplication.screenWidth / 2))
                        .intValue();
                ListView listView = (ListView) textEntryView
                        .findViewById(R.id.classify_listview);

                CategoryAdapter channelAdapter = new CategoryAdapter(context,
                        statusNames);
                listView.setAdapter(channelAdapter);
                channelAdapter.notifyDataSetChanged();
                textEntryView.setPadding(
                        paddingBase,
                        BaseApplication.titleBarHeight
                                + AppInitializer2.statusBarHeight, 0, 0);
                dialog.setContentView(textEntryView);
                dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,
                        LayoutParams.FILL_PARENT);

                // Both listeners receive the dialog as well as the activity.
                textEntryView
                        .setOnClickListener(new StatusDialogClickListener(
                                LogisticsActivity.this, dialog));

                listView.setOnItemClickListener(new StatusItemClickListener(
                        LogisticsActivity.this, dialog));

                dialog.show();
                break;
            default:
                break;
        }

    }

    /**
     * Ends the header's refresh indicator; onFooterRefresh also calls it when there is no further
     * page.
     */
    final void stopRefresh() {
        refreshView.onHeaderRefreshComplete();
    }


    final void updateRefreshTime() {
        Date df = new Date();
        Calendar l_cal = Calendar.getInstance();
        l_cal.setTime(df);
        // 'hh' is the 12-hour hour with no AM/PM marker, so 14:05 on 7 March shows as "03-07
        // 02:05".
        CharSequence sysTimeStr = DateFormat.format("MM-dd hh:mm", l_cal);
        refreshView.setLastUpdated(sysTimeStr);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

        isRefresh = false;
        // A multiple of 10 is taken to mean the last page was full and another may follow. For
        // example, 20 orders move pageIndex from 2 to 3, while 23 orders end paging and hide the
        // footer. An empty list also passes, since 0 % 10 == 0.
        if (orders.size() % 10 == 0) {
            pageIndex += 1;
            loadOrders(selectedStatus);
        } else {
            stopRefresh();
            refreshView.setFooterGone(footerGone);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resets paging so the next load starts again from page 1.
        isRefresh = true;
        footerGone = true;
        pageIndex = 1;
        loadOrders(selectedStatus);
    }
}

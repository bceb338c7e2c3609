/*
 * Runs a return request for one order across three screens in a ViewFlipper: the goods list, the
 * return path, and a success page with the return address. onDisplay takes the order id and starts
 * the load task. onConnection fetches and filters the goods, and onProcessData binds them to the
 * list. A good counts as chosen exactly when its ReturnGoodItem has a non-null reason, so
 * checkboxes, row taps and the shared reason dialog all set or clear that field and then call
 * refreshSelection. The submit task joins the chosen goods into comma lists for
 * ReturnService.returnOrder.
 */
package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jalsalia.sdk.middleware.model.ReturnGoodList;
import com.ralvevo.jalsalia.manage.model.ReturnGoodResult;
import com.jalsalia.sdk.middleware.model.ReturnReason;
import com.ralvevo.jalsalia.manage.model.ReturnResult;
import com.ralvevo.jalsalia.manage.model.ReturnRoadType;
import com.ralvevo.jalsalia.manage.service.ReturnService;
import com.ralvevo.jalsalia.util.CommonUtils;
import com.ralvevo.jalsalia.util.SessionUtils;
import com.ralvevo.jalsalia.util.log.CpPage;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.ralvevo.jalsalia.view.ToastManager;
import com.ralvevo.jalsalia.view.adapter.ReturnGoodAdapter;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交退货申请
 *
 */
public class NewReturnActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
    public static final Object lock = new Object();
    private CpPage cpPage;
    /**
     * Current screen; setState compares against it to pick the flip direction, and both back
     * handlers switch on it.
     */
    private PageState state = PageState.List;
    private TextView titleView;
    private Button submitButton;
    private ViewFlipper flipper;
    LayoutInflater inflater;
    /**
     * ListView界面：退货商品列表，总退单按钮，退货路径按钮
     */
    private CheckBox selectAllBox;
    private ListView returnListView;
    private ReturnGoodAdapter adapter;
    /**
     * One entry per returnable good, set by the load task after zero-price goods are dropped; a
     * non-null reason marks the entry as chosen.
     */
    private List<ReturnGoodItem> items;
    private TextView returnWayView;
    private ReturnService returnService;
    private java.lang.String userId;
    private java.lang.String orderId;
    private ReturnGoodResult returnGoodResult;
    private ReturnResult submitResult;
    /**
     * Return path id and label taken from the first road with a non-empty type; backType is sent
     * with the submit request.
     */
    private Integer backType;
    private String backTypeName;
    /**
     * True when the server sets is_active_order to 1; such orders can only be returned whole, so
     * every good starts with a reason and unselecting is refused.
     */
    private Boolean isActiveOrder;

    /** 退货原因相关 */
    private List<ReturnReason> allReasons = new ArrayList<ReturnReason>();
    /**
     * List shown in the reason dialog; it points either at allReasons or at one good's own
     * reasons, chosen just before the dialog opens.
     */
    private List<ReturnReason> dialogReasons = new ArrayList<ReturnReason>();
    /**
     * Sentinel for selectedIndex meaning the dialog's choice applies to every item rather than to
     * one.
     */
    private final int noIndex = -1;
    /**
     * Index into items of the good the dialog is choosing a reason for, or noIndex.
     */
    private int selectedIndex;

    private ImageView hookImage; //打对勾图标
    private TextView signerView; //收货人
    private TextView addressView; //地址信息
    private TextView postcodeView; //邮政编码
    private TextView phoneView; //联系电话
    private ImageView backImage; //返回图标
    private View contentLayout;
    /** 动画定义 */
    private TranslateAnimation slideInLeft;
    private TranslateAnimation slideOutLeft;
    private TranslateAnimation slideInRight;
    private TranslateAnimation slideOutRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_return_list_new);

        if(cpPage ==  null){
            cpPage = new CpPage("page_withdrawal_order");
        }
        initViews();

        // Starting in List leaves the flipper on its first child; no animation runs because the
        // old state is also List.
        setState(PageState.List);

        returnService = new ReturnService();
    }

    private void initViews() {
        inflater = LayoutInflater.from(this);
        titleView = (TextView) findViewById(R.id.orderTitle);
        submitButton = (Button) findViewById(R.id.orderReturnButton);
        flipper = (ViewFlipper) findViewById(R.id.flipper);

        selectAllBox = (CheckBox) findViewById(R.id.all_select);
        returnListView = (ListView) findViewById(R.id.orderReturnListView);
        contentLayout = findViewById(R.id.relativeLayout);

        submitButton.setOnClickListener(this);
        returnListView.setOnItemClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        selectAllBox.setOnCheckedChangeListener(this);

        // 显示退货信息
        hookImage = (ImageView) this.findViewById(R.id.img_hook);
        signerView = (TextView) this.findViewById(R.id.tv_signer);
        addressView = (TextView) this.findViewById(R.id.tv_address);
        postcodeView = (TextView) this.findViewById(R.id.tv_postcode);
        phoneView = (TextView) this.findViewById(R.id.tv_phone);
        returnWayView = (TextView) this.findViewById(R.id.tv_return_way);
        backImage = (ImageView) this.findViewById(R.id.iv_back);
        backImage.setOnClickListener(this);
        
        // 页面切换时的动画：向左滑入、滑出，向右滑入、滑出
        slideInLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slideInLeft.setDuration(250);
        slideOutLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slideOutLeft.setDuration(250);
        slideInRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slideInRight.setDuration(250);
        slideOutRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f);
        slideOutRight.setDuration(250);
    }

    /**
     * 静默设置选中状态，不触发监听。
     */
    private void setCheckedSilently(final CompoundButton checkableButton,
            final boolean isChecked) {
        // Detaching the listener first stops the programmatic change from re-entering
        // onCheckedChanged, which would reopen the dialog or clear reasons.
        checkableButton.setOnCheckedChangeListener(null);
        checkableButton.setChecked(isChecked);
        checkableButton.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.home:
            showHomeView();
            break;
        case R.id.btn_back:
            // The header back button steps back one screen from Path, but leaves the page from
            // List or Succeed.
            switch (state) {
            case List:
                goBack();
                break;
            case Path:
                setState(PageState.List);
                break;
            case Succeed:
                goBack(true);
                break;
            }
            break;
        case R.id.iv_back:
            // The success screen's back icon always leaves the page.
            goBack(true);
        	break;
        case R.id.orderReturnButton:
            switch (state) {
            case List:
                // Counts goods that already have a reason, that is, the chosen ones.
                int selectedCount = 0;
                for (ReturnGoodItem item : items) {
                    if (null != item.reason) {
                        selectedCount++;
                    }
                }
                // Active orders need every good chosen, others at least one; e.g. with 3 goods and
                // 2 chosen, an active order shows a toast while a normal order moves on to Path.
                if (isActiveOrder && selectedCount < items.size()) {
                    ToastManager.show(this, false,
                            R.string.OrderReturnGoodList);
                } else if (!isActiveOrder && selectedCount == 0) {
                    ToastManager.show(this, false,
                            R.string.OrderAddReturnGoodNullTask);
                } else {
                    setState(PageState.Path);
                }
                break;
            case Path: {
                // In Path the button confirms, and the submit task runs under the button's id,
                // which onConnection and onProcessData switch on.
                SimpleProgressDialog.show(getHostActivity());
                async(v.getId());
                break;
            }
            }
            break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
            final boolean isChecked) {
        switch (buttonView.getId()) {
        case R.id.all_select: {
            // A tick never stays on directly. The box is reset, and it becomes checked only
            // through refreshSelection once a reason is picked in the dialog. For active orders
            // nothing else happens.
            if (isChecked) {
                setCheckedSilently(buttonView, false);
                if (!isActiveOrder) {
                    showAllReasonDialog();
                }
            } else {
                if (isActiveOrder) { //活动单只能全选
                    setCheckedSilently(buttonView, true);
                    ToastManager.show(this, false,
                            R.string.OrderReturnGoodList);
                } else {
                    // Unticking select-all on a normal order clears every good's reason.
                    for (ReturnGoodItem item : items) {
                        item.reason = null;
                    }
                    refreshSelection();
                }
            }
            break;
        }
        case R.id.returnSelect: {
            // The row checkbox's tag carries the item position; a tag that is not an Integer is
            // ignored.
            final Object tag = buttonView.getTag();
            if (isChecked) {
                setCheckedSilently(buttonView, false);
                if (!isActiveOrder) {
                    if (tag instanceof Integer) {
                        showReasonDialog((Integer) tag);
                    }
                }
            } else {
                if (isActiveOrder) { //活动单只能全选
                    setCheckedSilently(buttonView, true);
                    ToastManager.show(this, false,
                            R.string.OrderReturnGoodList);
                } else {
                    if (tag instanceof Integer) {
                        // Unticking a row on a normal order clears only that good's reason.
                        items.get((Integer) tag).reason = null;
                        refreshSelection();
                    }
                }
            }
            break;
        }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        switch (parent.getId()) {
        case R.id.orderReturnListView: {
            // Tapping a row toggles it. With no reason, the good's reason dialog opens; with a
            // reason, the reason is cleared, but an active order keeps all its goods chosen.
            ReturnGoodItem item = items.get(position);
            if (null == item.reason) {
                showReasonDialog(position);
            } else if (isActiveOrder) { //活动单只能全选
                ToastManager.show(this, false,
                        R.string.OrderReturnGoodList);
            } else {
                item.reason = null;
                refreshSelection();
            }
            break;
        }
        case R.id.bottom_list: {
            // bottom_list is the list inside the reason dialog. Position indexes the list the
            // dialog was prepared with, which is either the chosen good's reasons or allReasons.
            if (noIndex != selectedIndex) {
                ReturnGoodItem item = items.get(selectedIndex);
                item.reason = item.good.getReason().get(position);
            } else {
                for (ReturnGoodItem item : items) {
                    item.reason = allReasons.get(position);
                }
            }
            refreshSelection();
            // Dismissing by id keeps the dialog for the next showDialog, where onPrepareDialog
            // swaps in the next reason list.
            dismissDialog(R.id.orderReturnListView);
            break;
        }
        }
    }

    /**
     * Checks select-all only when every item has a reason, and an empty list also counts as all.
     * It then passes the items back to the adapter so the rows follow the reasons.
     */
    private void refreshSelection() {
        boolean selectAll = true;
        for (ReturnGoodItem item : items) {
            if (null == item.reason) {
                selectAll = false;
                break;
            }
        }
        setCheckedSilently(selectAllBox, selectAll);
        adapter.setItems(items);
    }

    /**
     * 设置界面状态，刷新界面和标题
     *
     */
    private void setState(PageState state) {
        // The previous state picks the flip. List to Path and Path to Succeed go forward, sliding
        // in from the right; Path to List goes back. Any other change only updates the title and
        // button.
        PageState oldState = this.state;
        this.state = state;

        switch (this.state) {
        case List: {
            // Page tracking is entered each time the list screen is shown.
            CpPage.enter(cpPage);
            titleView.setText(R.string.order_return);
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setText(R.string.wallet_edit_submit);
            if (PageState.Path == oldState) {
                flipper.setInAnimation(slideInLeft);
                flipper.setOutAnimation(slideOutRight);
                flipper.showPrevious();
            }
            break;
        }
        case Path:
            titleView.setText(R.string.order_return);
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setText(R.string.ensure);
            if (PageState.List == oldState) {
                flipper.setInAnimation(slideInRight);
                flipper.setOutAnimation(slideOutLeft);
                flipper.showNext();
            }
            break;
        case Succeed:
        	// The address comes from the load result; without it the success screen keeps its
        	// layout defaults.
        	if(null != returnGoodResult) {
        		showReturnAddress();
        	}
        	contentLayout.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            if (PageState.Path == oldState) {
                flipper.setInAnimation(slideInRight);
                flipper.setOutAnimation(slideOutLeft);
                flipper.showNext();
            }
            break;
        }
    }

    private void showReturnAddress() {
    	// Only the first return road is shown; back_type 1 and 0 pick different hook images, and
    	// any other value leaves the image as it is.
    	if(returnGoodResult.back_road.get(0).back_type==1){
			hookImage.setBackgroundResource(R.drawable.vp_return_former);
		}else if(returnGoodResult.back_road.get(0).back_type==0){
			hookImage.setBackgroundResource(R.drawable.vp_return_wallet);
		}
		signerView.setText(returnGoodResult.order_return_add.consignee);
		addressView.setText(returnGoodResult.order_return_add.r_address);
		postcodeView.setText(returnGoodResult.order_return_add.code);
		phoneView.setText(returnGoodResult.order_return_add.tel);
		returnWayView.setText(returnGoodResult.back_road.get(0).back_type_name);
	}

	/**
     * 全选退货理由
     *
     */
    private void showAllReasonDialog() {
        // noIndex tells the dialog's item click to apply the chosen reason to every item.
        dialogReasons = allReasons;
        selectedIndex = noIndex;
        showDialog(R.id.orderReturnListView);
    }

    /**
     * 显示退货理由对话框
     */
    private void showReasonDialog(int selectedPosition) {
        selectedIndex = selectedPosition;
        // Uses the good's own reasons; the dialog's item click reads the same list again through
        // selectedIndex.
        dialogReasons = items.get(selectedPosition).good.getReason();
        showDialog(R.id.orderReturnListView);
    }

    /**
     * 监听回退（返回）按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In List the key falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (state) {
            case Path:
                setState(PageState.List);
                return true;
            case Succeed:
                goBack(true);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
        case R.id.orderReturnListView:
            // Created once for this id, with the activity passed as each constructor argument.
            dialog = new ReasonDialog(NewReturnActivity.this,
                    NewReturnActivity.this, NewReturnActivity.this);
            break;

        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        switch (id) {
        case R.id.orderReturnListView:
            if (dialog instanceof ReasonDialog) {
                ((ReasonDialog) dialog).setReasons(dialogReasons);
            }
            break;
        }
    }

    @Override
    public Object onConnection(int taskId, Object... data)
            throws Exception {
        switch (taskId) {
        case R.id.orderReturnButton: {
            // Builds parallel comma lists of goods, size and reason ids in item order. onClick
            // only starts this task with at least one chosen good, so each buffer ends in a comma
            // that is then removed; e.g. goods 11 and 12 give "11,12," trimmed to "11,12".
            StringBuffer goodsId = new StringBuffer();
            StringBuffer sizeId = new StringBuffer();
            StringBuffer reasonId = new StringBuffer();
            for (ReturnGoodItem item : items) {
                if (null != item.reason) {
                    goodsId.append(item.good.getGoods_id()).append(",");
                    sizeId.append(item.good.getSize_id()).append(",");
                    reasonId.append(item.reason.getId()).append(",");
                }
            }
            goodsId.deleteCharAt(goodsId.length() - 1);
            sizeId.deleteCharAt(sizeId.length() - 1);
            reasonId.deleteCharAt(reasonId.length() - 1);

            // Results are kept in fields and read in onProcessData, so this method returns null.
            submitResult = returnService.returnOrder(userId, backType,
                    orderId, "", "",
                    "", "", String.valueOf(goodsId), String.valueOf(sizeId),
                    String.valueOf(reasonId));
            break;
        }
        case R.id.orderReturnListView: {
            // Skips the request when onDisplay already received a result.
            if (null == returnGoodResult) {
                returnGoodResult = returnService.returnGoods(userId,
                        orderId);
            }
            if (returnGoodResult != null) {
                if (null != returnGoodResult.back_road) {
                    // 取第一个有效的退货方式
                    for (ReturnRoadType road : returnGoodResult.back_road) {
                        backType = road.back_type;
                        backTypeName = road.back_type_name;
                        if (!CommonUtils.isEmpty(backType)) {
                            break;
                        }
                    }
                }
                isActiveOrder = returnGoodResult.is_active_order == 1;
                if (null != returnGoodResult.goods) {
                    CpPage.status(cpPage, true);
                    List<ReturnGoodList> goods = returnGoodResult.goods;
                    List<ReturnGoodItem> items = new ArrayList<ReturnGoodItem>();
                    for (int i = 0; i < goods.size(); i++) {
                        ReturnGoodList good = goods.get(i);
                        // allReasons is filled once, from the first good that has any reasons, and
                        // serves the select-all dialog.
                        if (allReasons.isEmpty() && good.getReason() != null && !good.getReason().isEmpty()) {
                            allReasons.addAll(good.getReason());
                        }
                        //只有0元的时候，商品才不允许退货
                        if(good.getPrice().equals("0.00")){
                            // The good is also removed from the result's goods, and i is stepped
                            // back so the good shifted into slot i is not skipped; e.g. removing
                            // index 1 makes the former index 2 the next one checked. Only the
                            // exact string "0.00" matches.
                            goods.remove(i);
                            i--;
                        }else{
                            ReturnGoodItem item = new ReturnGoodItem();
                            item.good = good;
                            // Active orders start with each good's first reason, so all goods are
                            // chosen before the user acts.
                            if (isActiveOrder) {
                                if (null != good.getReason() && !good.getReason().isEmpty()) {
                                    item.reason = good.getReason().get(0);
                                }
                            }
                            items.add(item);
                        }
                    }
                    // Items are replaced only when goods came back; otherwise the earlier list
                    // stays.
                    this.items = items;
                }
                CpPage.complete(cpPage);
            }
            break;
        }
        }
        return null;
    }

    @Override
    public void onProcessData(int taskId, Object result, Object... data) {
        SimpleProgressDialog.dismiss();
        switch (taskId) {
        case R.id.orderReturnButton:
            // A non-null result with a non-zero code leads to the success screen; anything else
            // shows the exception toast.
            if (null != submitResult && submitResult.code != 0) {
            	setState(PageState.Succeed);
            } else {
                ToastUtils.show(
                        this,
                        getResources().getString(
                                R.string.OrderAddReturnGoodException));
            }
            break;
        case R.id.orderReturnListView:
            if (null != returnGoodResult) {
                // Binds the filtered items to the list and shows the chosen return path name.
                adapter = new ReturnGoodAdapter(this);
                adapter.setListener(this);
                adapter.setItems(items);
                returnListView.setAdapter(adapter);
                if (null != backTypeName) {
                    TextView textView = (TextView) findViewById(R.id.path);
                    textView.setText(backTypeName);
                }
                if (isActiveOrder) { //活动单只能全选
                    // Active orders show select-all checked and open the all-reasons dialog at
                    // once; a pick there replaces every preselected reason.
                    setCheckedSilently(selectAllBox, true);
                    showAllReasonDialog();
                }
            }
            break;
        }
    }

    @Override
    public void onException(int taskId, Exception exception, Object... data) {
        switch (taskId) {
        case R.id.orderReturnButton:
        case R.id.orderReturnListView:
            SimpleProgressDialog.dismiss();
            // Submit failures and load failures each get their own toast text.
            ToastUtils.show(
                    this,
                    getResources().getString(taskId == R.id.orderReturnButton
                            ? R.string.OrderAddReturnGoodException : R.string.fail_load_tips));
            break;
        }
        // Page tracking is left on any failure, whichever task raised it.
        CpPage.leave(cpPage);
    }

    @Override
    protected void onDisplay(String activityID, Activity activity,
            Object... data) {
        super.onDisplay(activityID, activity, data);
        // Loading starts only when data[0] is a String order id; a ReturnGoodResult in data[1]
        // spares the goods request.
        if (null != data) {
            userId = SessionUtils.getUserId(this);
            if (data.length > 0 && data[0] instanceof String) {
                orderId = (String) data[0];
                if (data.length > 1 && data[1] instanceof ReturnGoodResult) {
                    returnGoodResult = (ReturnGoodResult) data[1];
                }
                SimpleProgressDialog.show(this);
                async(R.id.orderReturnListView);
            }
        }
    }

    @Override
    protected void onLeave(String activityID, Activity activity,
            Object... data) {
        // Page tracking is left whenever this page is left.
        CpPage.leave(cpPage);
    }
}

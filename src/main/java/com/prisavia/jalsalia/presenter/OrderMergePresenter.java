/*
 * Runs the order-merge screen: the constructor reads the candidate orders and main image from the
 * launching intent, and initPresenterState chooses a main order and shows the rest, all selected
 * at first. The view's check toggles edit the selected set, and merge asks the view to run
 * ACTION_MERGE. connection sends the main order sn, the selected sns and the COD choice to the
 * order service. process keeps the new order sn for doAfterMergeSuccess.
 */
package com.prisavia.jalsalia.presenter;

import android.content.Intent;

import com.prisavia.jalsalia.activity.OrderPrereceiveDetailActivity;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.newactivity.MergeFailReasonActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.jalsalia.sdk.middleware.model.OrderMergeListResult;
import com.jalsalia.sdk.middleware.model.OrderMergeResult;
import com.jalsalia.sdk.middleware.model.OrderResult;
import com.jalsalia.sdk.middleware.service.OrderService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class OrderMergePresenter {
	private static final int ACTION_MERGE = 11;
	private List<OrderResult> orders = null;
	/**
	 * Order sns to merge into the main order; filled with every non-main order by
	 * initPresenterState.
	 */
	private HashSet<String> selectSn = new HashSet<String>();
	/**
	 * COD choice from setCodType, sent unchanged with the merge request; 0 until set.
	 */
	private int use_pos = 0;
	private String mainSn = null;
	private String newSn = null;
	private String mainUrl = null;
	private IDetailView viewImpl;
	private BaseActivity context;

	public OrderMergePresenter(BaseActivity context, IDetailView viewImpl,
			Intent intent) {
		this.context = context;
		this.viewImpl = viewImpl;
		mainUrl = intent.getStringExtra("img_url");
		Serializable extra = intent.getSerializableExtra("orders");
		if (extra instanceof OrderMergeListResult) {
			orders = ((OrderMergeListResult) extra).getData();
		}
	}

	/**
	 * The first order with is_main 1 becomes the main order and every other order, including any
	 * later is_main order, is a merge candidate. can_pos is true if any order, the main one
	 * included, allows it. Without a main order or without candidates the view is told no merge is
	 * possible.
	 */
	public void initPresenterState() {
		if (orders == null || orders.size() == 0) {
			viewImpl.performNoMerge();
		} else {
			OrderResult main = null;
			List<OrderResult> merges = new ArrayList<OrderResult>();
			boolean can_pos = false;
			for (OrderResult order : orders) {
				if (main == null && order.getIs_main() == 1) {
					main = order;
					mainSn = order.getOrder_sn();
				} else {
					merges.add(order);
					selectSn.add(order.getOrder_sn());
				}
				if (order.getCan_pos() == 1) {
					can_pos = true;
				}
			}
			if (main != null && merges.size() > 0) {
				viewImpl.performMainOrder(main, mainUrl);
				viewImpl.performMergeItems(merges);
				if (can_pos) {
					viewImpl.performCodType();
				}
			} else {
				viewImpl.performNoMerge();
			}
		}
	}

	public Object connection(int action, Object... params) throws Exception {
		Object result = null;
		switch (action) {
		case ACTION_MERGE:
			String token = PreferencesUtils.getUserToken();
			String orderSn = mainSn;
			StringBuilder sb = new StringBuilder();
			// Selected sns are joined with commas, e.g. {A, B} gives "A,B" in HashSet order; an
			// empty selection sends "".
			for (String sn : selectSn)
				sb.append(sn).append(',');
			if (sb.length() > 0)
				sb.deleteCharAt(sb.length() - 1);
			result = new OrderService(context).mergeOrders(token, orderSn,
					sb.toString(), use_pos);
			break;
		default:
			break;
		}
		return result;
	}

	public void process(int action, Object data, Object... params) {
		switch (action) {
		case ACTION_MERGE:
			if (data instanceof OrderMergeResult) {
				OrderMergeResult merge = (OrderMergeResult) data;
				// Only code "1" counts as success; newSn stays null otherwise, and
				// doAfterMergeSuccess passes whatever it holds.
				if ("1".equals(merge.getCode())) {
					newSn = merge.getData().getOrderSn();
					viewImpl.performMergeResult(true, null);
				} else {
					viewImpl.performMergeResult(false, "合并失败");
				}
			} else {
				viewImpl.performMergeResult(false, "合并失败");
			}
			break;
		default:
			break;
		}
	}

	public void showFailReason() {
		context.startActivity(new Intent(context, MergeFailReasonActivity.class));
	}
	
	public void doAfterMergeSuccess(){
		Intent intent = new Intent(context, OrderPrereceiveDetailActivity.class)
		.putExtra("from_merge", true)
		.putExtra("new_merged_sn", newSn);
		context.startActivity(intent);
	}

	public void setCodType(int type) {
		use_pos = type;
	}

	public boolean isCheck(OrderResult order) {
		return selectSn.contains(order.getOrder_sn());
	}

	/**
	 * Flips an order's selection and returns true when it is now selected.
	 */
	public boolean changeCheckState(String orderSn) {
		boolean toCheck = !selectSn.contains(orderSn);
		if (toCheck) {
			selectSn.add(orderSn);
		} else {
			selectSn.remove(orderSn);
		}
		return toCheck;
	}

	public void merge() {
		viewImpl.syncImpl(ACTION_MERGE);
	}

	public boolean hasSelected() {
		return !selectSn.isEmpty();
	}

	public interface IDetailView {

		void syncImpl(int action, Object... params);

		void performNoMerge();

		void performMergeItems(List<OrderResult> merges);

		void performCodType();

		void performMainOrder(OrderResult main, String img_url);

		void performMergeResult(boolean isSuccess, String msg);
	}
}

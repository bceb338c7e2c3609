/*
 * Extends the SDK order-detail screen with a title-bar action chosen from the order's status. A
 * cancelled order gets delete, the three cancel-return statuses get cancel-return, and any other
 * status hides the action. setData refreshes that label after the parent binds the order, and
 * onRightClicked repeats the same checks to pick a confirm dialog. Both actions use a new
 * ZdOrderController and count only a BaseResult with code 200 as success; on success, delete
 * closes the activity and cancel-return reloads the detail.
 */
package com.prisavia.jalsalia.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ui.control.ZdOrderController;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cart.ui.fragment.OrderDetailFragment;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.OrderStatus;
import com.synerel.sdk.statistics.CpEvent;

public class ZDOrderDetailFragment extends OrderDetailFragment
{
	@Override
	protected void initView(View contentView)
	{
		super.initView(contentView);
	}
	
	@Override
	protected void setData()
	{
		// An exception from the parent's binding or from the label update is caught and logged, so
		// the screen stays open with whatever was already set.
		try
		{
			super.setData();
			
			if (mOrder != null)
			{
				updateRightLabel();				
			}		
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	protected void updateUIOrderRebuy(Order detail)
	{
		// A null detail skips the parent's rebuy update entirely.
		if(detail != null)
		{
			super.updateUIOrderRebuy(detail);
		}
	}
	
	private void updateRightLabel()
	{
		// Delete is checked first, so it takes priority over cancel-return.
		if (isCanDelete())
		{
			getSDKTitleBar().setRightVisibility(View.VISIBLE);
			getSDKTitleBar().setRight(R.string.order_delete_order, 0, 0);
		}
		else if (isCanCancelReturn())
		{
			getSDKTitleBar().setRightVisibility(View.VISIBLE);
			getSDKTitleBar().setRight(R.string.order_cancel_return, 0, 0);
		}
		else 
		{
			getSDKTitleBar().setRightVisibility(View.GONE);
		}
	}
	
	@Override
	public void onRightClicked()
	{
		if (mOrder != null)
		{
			// The order number and context are captured as finals for the nested dialog and API
			// callbacks.
			final String orderSn = mOrder.orderSn;
			final Context context = getActivity();			
			if (isCanDelete())
			{
				CpEvent.trig("active_te_delete_order_click", orderSn);
				
				// The left button has no listener and only closes the dialog; only the right
				// button sends the delete request.
				CustomDialogBuilder dialog = new CustomDialogBuilder(context);
				dialog.text(context.getString(R.string.delete_order_tip));
				dialog.leftBtn(context.getString(R.string.order_cancel_order_dialog_no), null);
				dialog.rightBtn(context.getString(R.string.order_delete_order), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialogInterface, int which)
					{						
						CartSupport.showProgress(context);
						ZdOrderController zdOrderController = new ZdOrderController();
						zdOrderController.deleteOrder(getActivity(), orderSn, new VipAPICallback()
						{
							@Override
							public void onSuccess(Object data)
							{
								super.onSuccess(data);
								final BaseResult baseResult = (BaseResult)data;
								
								// A null result or any code other than 200 is handled as a failure
								// by calling onFailed(null), which hides progress and shows the
								// failure toast.
								if (baseResult != null && baseResult.code == 200)
								{
									CartSupport.hideProgress(context);
									ToastUtils.showToast("该订单删除成功");
									// After a successful delete, the detail activity is closed.
									getActivity().finish();
								}
								else 
								{
									onFailed(null);
								}
								
							}
							
							@Override
							public void onFailed(VipAPIStatus status)
							{
								super.onFailed(status);
								CartSupport.hideProgress(context);
								ToastUtils.showToast("该订单删除失败");
							}
						});	
					}
				}).build().show();
			}
			else if (isCanCancelReturn())
			{
				CustomDialogBuilder dialog = new CustomDialogBuilder(context);
				dialog.text(context.getString(R.string.order_cancelreturn_bartittle));
				// The left button has no listener; the cancel-return request is sent only from the
				// right button.
				dialog.leftBtn(context.getString(R.string.order_cancelreturn_yes), null);
				dialog.rightBtn(context.getString(R.string.order_cancelreturn_nope), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialogInterface, int which)
					{	
						CartSupport.showProgress(context);
						ZdOrderController zdOrderController = new ZdOrderController();
						zdOrderController.cancelReturnOrder(ZDOrderDetailFragment.this.getActivity(), orderSn, new VipAPICallback()
						{
							@Override
							public void onSuccess(Object data)
							{
								super.onSuccess(data);
								final BaseResult baseResult = (BaseResult)data;
								
								if (baseResult != null && baseResult.code == 200)
								{
									CartSupport.hideProgress(context);
									ToastUtils.showToast(ZDOrderDetailFragment.this.getString(R.string.order_cancelreturn_success));
									// Reloads the order detail with true so the screen reflects
									// the new status.
									ZDOrderDetailFragment.this.requestOrderDetail(true);
								}
								else 
								{
									onFailed(null);
								}
								
							}
							
							@Override
							public void onFailed(VipAPIStatus status)
							{
								super.onFailed(status);
								CartSupport.hideProgress(context);
								ToastUtils.showToast(ZDOrderDetailFragment.this.getString(R.string.order_cancelreturn_failed));
							}
						});									
					}
				}).build().show();
			}
			
		}		
	}
	
	/**
	 * False when no order is loaded; otherwise true only when the status equals the cancel status
	 * key.
	 */
	private boolean isCanDelete() 
	{
		boolean isCanDetele = false;
		if (mOrder != null)
		{
			isCanDetele = OrderStatus.CANCEL_STATUS.getKey().equals(mOrder.status);
		}		
		return isCanDetele;
	}
	
	private boolean isCanCancelReturn() 
	{
		boolean isCanCancelReturn = false;
		if (mOrder != null)
		{
			// True when the status matches any of the three cancel-return keys; comparing from the
			// constant side means a null status gives false instead of throwing.
			isCanCancelReturn = OrderStatus.CANCEL_RETURN_STATUS40.getKey().equals(mOrder.status) 
								|| OrderStatus.CANCEL_RETURN_STATUS53.getKey().equals(mOrder.status)
								|| OrderStatus.CANCEL_RETURN_STATUS54.getKey().equals(mOrder.status);
		}
		return isCanCancelReturn;
	}
}

/*
 * Builds the customer-service section of a product detail page and routes taps on it. init
 * inflates the layout and writes a vendor phone result into the shared detail status. It then
 * reads that result back to decide which contact options appear. For non-supplier products it
 * shows a phone number, an online-consult entry, both, or a no-number notice. For supplier
 * products it shows an after-sales entry only outside preheat and when the application switch is
 * 1; otherwise the panel collapses to zero size. onClick dispatches on the view id to online chat,
 * the dialer, the after-sales screen or an about page, and logs an event for each of these targets
 * except the dialer.
 */
package com.prisavia.jalsalia.view.detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.WebViewActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.common.Constants;
import com.prisavia.jalsalia.newactivity.ProductACSActivity;
import com.prisavia.jalsalia.newactivity.SimpleWebActivity;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.log.Cp;
import com.prisavia.jalsalia.view.ToastUtils;
import com.prisavia.jalsalia.view.interfaces.IDetailDataStatus;
import com.prisavia.jalsalia.view.widget.ScalableIconText;
import com.jalsalia.sdk.middleware.model.CustomPhoneResult;
import com.jalsalia.sdk.middleware.model.PhoneResult;
import com.jalsalia.sdk.viplog.CpEvent;

public class ServicePanel extends BaseDetailItemPanel implements View.OnClickListener{

	View panel;
	Context context;
	ViewGroup parent;
	IDetailDataStatus status;
	TextView custom_call_phone_num;
	ScalableIconText custom_only_has_online_custom;
	
	/**
	 * These flags are set only by init and carry its decisions between the phone, online-consult
	 * and no-number branches.
	 */
	boolean hasCustomPhone = false;
	boolean hasOnlineCustom = false;
	
	ProductResultWrapper product;

	public ServicePanel(Context context, ProductResultWrapper result,
			ViewGroup parent, IDetailDataStatus status) {
		super(context, result, parent, status);
		this.context = context;
		this.product = result;
		this.parent = parent;
		this.status = status;
		init();
	}

	private void init() {
		
		// With phone control 1 and consult control 0, the checks below show the number row but not
		// the online entry. The result is stored in status before the reads, so getCustomPhone
		// returns this object.
		CustomPhoneResult phoneResult = new CustomPhoneResult();
		phoneResult.setMsg("我是供应商");
		phoneResult.setCode("1");
		PhoneResult phone = new PhoneResult();
		phone.setOnline_consult_control(0);
		phone.setVendor_phone_control(1);
		phone.setVendor_phone("10086");
		phoneResult.setData(phone);
		
		panel = LayoutInflater.from(context).inflate(R.layout.detail_service_panel, parent, false);
		panel.setTag(this);
		//开始填充供應商的SERVICE
		status.setCustomPhone(phoneResult);

		View custom_phone_layout = panel.findViewById(R.id.custom_phone_layout);
		View custom_call_phone_layout = panel.findViewById(R.id.custom_call_phone_layout);
		View custom_in_no_number = panel.findViewById(R.id.custom_in_no_number);

		View online_custom_layout = panel.findViewById(R.id.online_custom_layout);
		custom_only_has_online_custom = (ScalableIconText)panel.findViewById(R.id.custom_only_has_online_custom);
		custom_only_has_online_custom.setOnClickListener(this);
		
		custom_call_phone_num  = (TextView) panel.findViewById(R.id.custom_call_phone_num);
		online_custom_layout.setOnClickListener(this);
		
		TextView custom_call_phone_num_extension = (TextView) panel
				.findViewById(R.id.custom_call_phone_num_extension);
		//联系客服
		custom_call_phone_layout.setOnClickListener(this);
		
		
		LinearLayout custom_service_layout = ((LinearLayout)panel.findViewById(R.id.custom_service_layout));
	    ScalableIconText  custom_service_text=(ScalableIconText)panel.findViewById(R.id.custom_service_text);
	    custom_service_text.setText(Html.fromHtml(context.getString(R.string.custom_txt4)));
	    custom_service_layout.setOnClickListener(this);
		panel.findViewById(R.id.detail_insurance).setOnClickListener(this);
		// This is the non-supplier path. The phone and online flags computed here decide between
		// the two-column, single-entry and no-number layouts.
		if(!status.isSupplier()){
			try {
				if (status.getCustomPhone() != null && status.getCustomPhone().getData() != null) {
					if (status.getCustomPhone().getData().getVendor_phone_control() == 1) {//是否显示电话
						custom_phone_layout.setVisibility(View.VISIBLE);
						custom_call_phone_layout.setVisibility(View.VISIBLE);
						// Spaces are removed and only the first comma-separated number is shown;
						// for example, "400 1, 400 2" shows "4001".
						String[] str = status.getCustomPhone().getData().getVendor_phone()
								.replace(" ", "").split(",");
						
						custom_call_phone_num.getPaint().setAntiAlias(true);
						
						custom_call_phone_num.setText(str[0]);
						
						if(!Utils.isNull(status.getCustomPhone().getData().getVendor_extension())){
							
							String string = context.getString(R.string.custom_txt3);
							String phone_num_extension = String.format(string, status.getCustomPhone().getData().getVendor_extension());
							custom_call_phone_num_extension.setText(Html.fromHtml(phone_num_extension));
						}
						
						hasCustomPhone = true;
					}
					if(status.getCustomPhone().getData().getOnline_consult_control() == 1){
						// With only online consult, the divider is hidden and a single combined
						// entry replaces the two-column layout. When a phone number is also shown,
						// both halves and the divider are visible.
						if(!hasCustomPhone){
							panel.findViewById(R.id.divider).setVisibility(View.GONE);
							custom_only_has_online_custom.setVisibility(View.VISIBLE);
							
							String text = context.getString(R.string.custom_txt_only_has_online_custom);
							custom_only_has_online_custom.setText(Html.fromHtml(text));
						}else{
							custom_phone_layout.setVisibility(View.VISIBLE);
							online_custom_layout.setVisibility(View.VISIBLE);
							
							panel.findViewById(R.id.divider).setVisibility(View.VISIBLE);
						}
						
						hasOnlineCustom = true;
					}
					// With a phone number alone, the phone layout is given full width and
					// wrap-content height so that it fills the row.
					if(hasCustomPhone && ! hasOnlineCustom){
						custom_phone_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					}
				}
				
				//没有任何联系方式时显示无号码提示
				if( ! hasCustomPhone && ! hasOnlineCustom){
					custom_phone_layout.setVisibility(View.GONE);
					custom_in_no_number.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				// Any exception during setup falls back to the no-number notice, the same state as
				// having no contact method at all.
				custom_phone_layout.setVisibility(View.GONE);
				custom_in_no_number.setVisibility(View.VISIBLE);
				e.printStackTrace();
			}
		}
		// 供应商在 Preheat时， 隐藏联系客服
		else{
			if(!status.isPreheat()){
				 if(BaseApplication.getInstance().acsForProductSwitch ==1){
					 custom_service_layout.setVisibility(View.VISIBLE);
				 }else{
					custom_service_layout.setVisibility(View.GONE);
					
					// Hiding the panel, removing its children, zeroing its padding and giving it
					// 0x0 AbsListView params together make it take no space in its parent; the
					// preheat branch below does the same.
					panel.setVisibility(View.GONE); 
					((ViewGroup)panel).removeAllViews();
					panel.setPadding(0, 0, 0, 0);
					panel.setLayoutParams(new AbsListView.LayoutParams(0, 0));
				 }
			}else{
				custom_service_layout.setVisibility(View.GONE);
				
				panel.setVisibility(View.GONE); 
				((ViewGroup)panel).removeAllViews();
				panel.setPadding(0, 0, 0, 0);
				panel.setLayoutParams(new AbsListView.LayoutParams(0, 0));
			}
		}
	}

	@Override
	public View getView() {
		return panel;
	}

	@Override
	public void onClick(View v) {
		 
		 switch (v.getId()) {
		 
		case R.id.online_custom_layout:
		case R.id.custom_only_has_online_custom:
			
			Intent i = new Intent(context, SimpleWebActivity.class);
			// getOnlineCustomURL receives the brand id as its scheduleid parameter.
			i.putExtra(SimpleWebActivity.URL, getOnlineCustomURL(product.getBrandId(),product.getProductId()));
			i.putExtra(SimpleWebActivity.TITLE, concatOnlineCustomTitle());
			context.startActivity(i);

			// A brand id of zero or below is logged as -99. The suffix _2 marks the online-consult
			// entry, and _1 in the after-sales case marks that entry.
			int id = product.getBrandId();
			if(id <= 0){
				id = -99;
			}
			CpEvent.trig("active_te_goodsdetail_shoppinghelp",
					id + "_" + product.getProductId() + "_2");
			break;
		case R.id.custom_call_phone_layout:
			if(custom_call_phone_num.getText()!=null)
			{
				try {
					// ACTION_DIAL only opens the dialer with the number filled in. Without a
					// usable SIM, a toast is shown instead.
					if(Utils.isCanUseSim(context))
					{
						Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + custom_call_phone_num.getText()));
						context.startActivity(intent);
					}else{
						ToastUtils.show(context, context.getString(R.string.sim_not_available));
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			break;
			
		case R.id.custom_service_layout:{
			Intent customIntent=new Intent(context,ProductACSActivity.class);
			context.startActivity(customIntent);
			
			int brand_id = product.getBrandId();
			if(brand_id <= 0){
				brand_id = -99;
			}
			CpEvent.trig("active_te_goodsdetail_shoppinghelp",
					brand_id + "_" + product.getProductId() + "_1");
			
			break; }
		case R.id.detail_insurance:{
				Intent intent = new Intent();
				// CLEAR_TOP brings an existing WebViewActivity in the task to the top rather than
				// stacking another copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(context, WebViewActivity.class);
				intent.putExtra(WebViewActivity.URL,Constants.ABOUT_JALSALIA_URL);
				intent.putExtra(WebViewActivity.TITLE, context.getString(R.string.about_vip));
				context.startActivity(intent);
				
				CpEvent.trig( Cp.event.active_te_goods_assurance_click ,  product.getProductId());
		}}
	}
	
	private String concatOnlineCustomTitle(){
		
		String productName;
		// The brand name is used whenever it is not null, even when it is empty; the product name
		// is used only when the brand name is null.
		if( product.getBrandName()== null ){
			productName = product.getProductName();
		}else{
			productName = product.getBrandName();
		}
		
		// A name longer than 5 characters is cut to 5 and followed by "...-" before the service
		// suffix; for example, "Abcdefgh" becomes "Abcde...-" plus the suffix. A name of 5
		// characters or fewer is used whole, with no separator.
		int len = productName.length();
		
		StringBuffer title = new StringBuffer();
		
		title.append( 
				len > 5 ? productName.substring(0,5)
				 .concat("...-") : productName ) ;
		title.append(context.getString(R.string.online_service));
		return title.toString() ;
	}
	
    private String getOnlineCustomURL(int   scheduleid,int productid){
    	// The parameters are appended with "&", so the prefix must already carry the start of a
    	// query string.
    	String url = Constants.SUPPLIER_ONLINE_SERVICE_URL_PREFIX + "&scheduleid=" +  scheduleid + "&productid=" + productid;
    	return url;
    }

	/**
	 * Unlike init's error paths, close keeps the status reference and only drops the context and
	 * the child views.
	 */
	@Override
	public void close() {
		((ViewGroup) panel).removeAllViews();
		context = null;
	}
}

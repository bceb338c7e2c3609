/*
 * Lets the user pick a bank payment channel, with credit cards and debit cards on two tabbed pager
 * pages. onCreate shows a progress dialog and fetches the channel list through async. onConnection
 * runs the service call, then onProcessData builds both lists or onException shows the load-fail
 * view. Retrying from that view, or a result 10 for request 14, repeats the fetch. Tapping a
 * channel puts it and the pay id into the launching intent and closes the screen.
 */
package com.prisavia.jalsalia.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseExceptionActivity;
import com.prisavia.jalsalia.purchasenew.widget.PagerSlidingTabStrip;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.newadapter.BankListAdapter;
import com.jalsalia.sdk.middleware.model.PayChannelListResult;
import com.jalsalia.sdk.middleware.model.PayChannelResult;
import com.jalsalia.sdk.middleware.service.PayChannelService;
import com.jalsalia.sdk.viplog.CpPage;

import java.util.ArrayList;
import java.util.List;

public class NewBankListActivity extends BaseExceptionActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        ViewPager.OnPageChangeListener {
    
    /**
     * Public request and result codes for callers. The activity itself only compares against
     * GET_PAYCHANNEL, 14 and 10.
     */
    public static final int BANKLIST_SELECT_REQUEST = 908;
    public static final int BANKLIST_SELECT_RESULT = 909;

    public static final int GET_PAYCHANNEL = 901;

    private static final int ERROR_GET_PAYCHANNEL = 401;

    private ViewPager mViewPager;
    private PagerSlidingTabStrip mTab;
    /**
     * Shared by reference with the pager adapter, so its order fixes the pages.
     */
    private ArrayList<View> mViewList = new ArrayList<View>();

    private ListView creditCardList, bankCardList;
    
    private BankListAdapter creditCardAdapter;
    private BankListAdapter bankCardAdapter;
    private PayChannelListResult channelData = null;

    /**
     * Starts true because page 0, credit, is shown first without a page-selected call. It decides
     * which list onItemClick reads.
     */
    private boolean isCreditSelect = true;

    /**
     * Holds -2 when the intent lacks "BankList_PayId". It is returned unchanged with the chosen
     * channel.
     */
    private int payId = 0;
    
    private boolean mShouldSendCp = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_list);
        
        initView();
        initData();
        
        // The dialog is dismissed in both onProcessData and onException, so every fetch closes it.
        SimpleProgressDialog.show(this);
        async(GET_PAYCHANNEL);
    }

    private void initView() {
    	TextView titleTextView = (TextView)findViewById(R.id.textview_title);
    	if(titleTextView != null)
    		titleTextView.setText("银行卡支付");
    	findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
    	findViewById(R.id.btn_back).setOnClickListener(this);
    	mViewPager = (ViewPager) findViewById(R.id.pager);
    	mTab = (PagerSlidingTabStrip) findViewById(R.id.tabs);
    	mTab.setOnPageChangeListener(this);
    	
    	// The lists are built in code, not inflated, and they are reused as the pager pages on
    	// every reload.
    	creditCardList = new ListView(this);
    	creditCardList.setDivider(getResources().getDrawable(R.drawable.bank_list_divider_line));
    	// 0.5 dp is converted to pixels for the divider.
    	creditCardList.setDividerHeight(Utils.dip2px(getActivity(), 0.5f));
    	
    	bankCardList = new ListView(this);
    	bankCardList.setDivider(getResources().getDrawable(R.drawable.bank_list_divider_line));
    	bankCardList.setDividerHeight(Utils.dip2px(getActivity(), 0.5f));

        creditCardList.setOnItemClickListener(this);
        bankCardList.setOnItemClickListener(this);
    }

    private void initData() {
        // Page changes arrive through the tab strip's listener, set in initView, not on the pager
        // directly.
        payId = getIntent().getIntExtra("BankList_PayId", -2);
    }

    @Override
    public Object onConnection(int action, Object... params) throws Exception {
        Object result = null;
        switch (action) {
        case GET_PAYCHANNEL:
            // A failure is thrown on; the connection task hands it to onException on the main
            // thread. onProcessData skips setup for null data.
            PayChannelService payChannel = new PayChannelService(this);
            result = payChannel.getPayChannel();
            break;
        }
        return result;
    }

    @Override
    public void onProcessData(int action, Object data, Object... params) {
        switch (action) {
        case GET_PAYCHANNEL:
            // With null data only the dialog is dismissed, and the pager stays as it was.
            if (data != null) {
                channelData = (PayChannelListResult) data;
                // A null credit or debit list leaves that ListView without an adapter, but it is
                // still added as a page.
                if(channelData.getCredit() != null)
                {
                creditCardAdapter = new BankListAdapter(this, channelData.getCredit());
                creditCardList.setAdapter(creditCardAdapter);
                }
                if(channelData.getDebit() != null)
                {
                bankCardAdapter = new BankListAdapter(this, channelData.getDebit());
                bankCardList.setAdapter(bankCardAdapter);
                }
                
                // Page 0 is credit and page 1 is debit; onPageSelected and onItemClick rely on
                // this order. A reload puts the same two pages in again.
                mViewList.clear();
                mViewList.add(creditCardList);
                mViewList.add(bankCardList);
                
                mViewPager.setAdapter(new MyViewPagerAdapter(mViewList));
                mViewPager.setCurrentItem(0);
                mTab.setViewPager(mViewPager);
                hideLoadFail();
            }
            // Runs for null and non-null data alike.
            SimpleProgressDialog.dismiss();
            break;
        }
    }

    @Override
    public void onException(int action, Exception exception, Object... params) {
        // Hands the failure to the base class's load-fail view, whose retry calls
        // defaultFreshData.
        SimpleProgressDialog.dismiss();
        showLoadFail(exception);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;
        }
    }

    private void visibleCreditView(boolean isVisible) {
    }

    private void visiblebankView(boolean isVisible) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArrayList<PayChannelResult> result;
        // Tapping can only happen after a successful load, since the lists get adapters only in
        // onProcessData, so channelData is set by then.
        if (isCreditSelect) {
            result = channelData.getCredit();
        } else {
            result = channelData.getDebit();
        }
        // The position is bounds-checked against the list for the current tab. A missing list or a
        // null entry ignores the tap.
        if (result != null && position < result.size()) {
            PayChannelResult channelResult = result.get(position);
            if (channelResult != null) {
                // The extras are written into the activity's own launching intent, which is passed
                // back through setResult.
                Intent intent = getIntent();
                intent.putExtra("BankList_PayChannelResult", channelResult);
                intent.putExtra("BankList_PayId", payId);
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        }

    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 14 together with result 10 triggers a fresh fetch.
		if (requestCode==14&&resultCode==10) {
			SimpleProgressDialog.show(this);
		    async(GET_PAYCHANNEL);
		}
		
	}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }

    @Override
    public void onPageSelected(int position) {
        // Any page other than 0 counts as the debit tab.
        if (position == 0) {
            isCreditSelect = true;
        } else {
            isCreditSelect = false;
        }
        if (position==0) {
            CpPage.enter("page_weipintuan_pay_credit_card_select");
        } else {
            CpPage.enter("page_weipintuan_pay_debit_card_select");
        }
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
        
    }

    /**
     * @Description: 复写方法，重写view view必须是id为load_fail的view,并且重新页面点击重新加载.
     */
    @Override
    protected View initExceptionView() {
        // The retry view must have the id load_fail.
        return findViewById(R.id.load_fail);
    }

    /**
     * @Description: 复写方法， 重写重新加载的内容
     */
    @Override
    protected void defaultFreshData() {
        // Retry repeats the same fetch as onCreate, progress dialog included.
        SimpleProgressDialog.show(this);
        async(GET_PAYCHANNEL);
    }
    
    /**
     * Serves a fixed list of page views. The caller owns the list, so changes to it show only
     * after a new adapter is set.
     */
    public static class MyViewPagerAdapter extends PagerAdapter {
        
        /**
         * getPageTitle indexes this array, so the list may hold at most two views.
         */
        private String[] TITLES = new String[]{"信用卡","储蓄卡"};
        
        public MyViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        private List<View> mListViews;
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mListViews.get(position));// 删除页卡
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
            // Returns the view itself, which is what makes the identity test in isViewFromObject
            // match.
            container.addView(mListViews.get(position), 0);// 添加页卡
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();// 返回页卡的数量
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by reference, because instantiateItem returns the view.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 is "信用卡" (credit) and 1 is "储蓄卡" (debit), matching the order of
            // mViewList.
            return TITLES[position];
        }

    }
}

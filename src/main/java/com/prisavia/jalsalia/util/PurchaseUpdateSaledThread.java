/*
 * Fetches a product's sold count and shows it in a TextView as the number followed by "人". run()
 * calls PurchaseService.getSaleNum, stores the result as the view's tag, and posts the view to the
 * Handler at the front of its queue. The Handler reads the tag back and writes the text, showing 0
 * when the result or its count is null.
 */
package com.prisavia.jalsalia.util;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.prisavia.jalsalia.manage.service.PurchaseService;
import com.prisavia.jalsalia.model.SaledResult;

public class PurchaseUpdateSaledThread implements Runnable{
	
	private String pid;
	private TextView txt_num;
	
	public PurchaseUpdateSaledThread(String pid, TextView txt_num){
		this.pid = pid;
		this.txt_num = txt_num;
	}

	@Override
	public void run() {
		try{
			PurchaseService ps = new PurchaseService();
			SaledResult result = ps.getSaleNum(pid);
			// The tag carries the result across threads, and a null result is still posted. If any
			// step throws, no message is sent and the text stays as it was.
			txt_num.setTag(result);
			Message m = mHandler.obtainMessage();
			m.obj = txt_num;
			m.what = SEND_BUY_NUM;
			mHandler.sendMessageAtFrontOfQueue(m);
		}catch(Exception e){
			e.printStackTrace();			
		}
	}
	
	private static final int SEND_BUY_NUM = 147850;
	
	/**
	 * A Handler built without a Looper binds to the thread that creates this object. That thread
	 * must therefore have a Looper, and it is the thread where the text gets set.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			//显示购买数量
			case SEND_BUY_NUM:
                if(msg.obj != null){
                	TextView txt_num = (TextView)msg.obj;
                	SaledResult sale = (SaledResult)txt_num.getTag();
                	if(null==sale){
                		txt_num.setText("0人");
                		return;
                	}
                    txt_num.setText((sale.getNum()==null?"0":sale.getNum())+"人");
                }
                break; 
                
			default:
				break;
			}
		}

	};

}

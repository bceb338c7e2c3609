/*
 * Shows the user's bound bank cards as a radio list, lets the user pick one to hand back to the
 * calling screen, and in edit mode deletes a card through a remote request. Card numbers and bank
 * codes come from "#"-separated strings in SessionData, which loadCardLists splits into parallel
 * arrays that populateCardList turns into rows. bankCodes, bankNames and bankLogos are also
 * matched to each other by index. Network work goes through runTask, and each outcome is posted as
 * a message code from 0 to 3 that handleMessage turns into a popup, a dialog or a rebuilt list.
 * Listener classes reach the private state through the static accessors at the end.
 */
package com.brilavia.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import unnamed.ResourceLoader;
import unnamed.ConfirmTouchListener2;
import unnamed.RetryClickListener;
import unnamed.BaseActivity;
import unnamed.BindCardClient;
import unnamed.CancelTouchListener;
import unnamed.LayoutLarge;
import unnamed.ResourcePrefixes;
import unnamed.LayoutSmall;
import unnamed.LayoutMedium;
import unnamed.UnbindParams;
import unnamed.ViewIds;
import unnamed.CardSelectListener;
import unnamed.BankLogoTouchListener;
import unnamed.ScrollTouchListener4;
import unnamed.CardRowClickListener;
import unnamed.UnbindRequest;
import unnamed.SubmitTouchListener;
import unnamed.BackTouchListener;
import unnamed.EditTouchListener;
import unnamed.QueryParams;

public class BrilaviaBindCardsActivity extends BaseActivity {
   /**
    * When no radio is checked, this button is dimmed to alpha 100 and disabled. selectCard and the
    * back key in edit mode restore it to alpha 255.
    */
   private ImageButton editButton = null;
   private Button submitButton = null;
   /**
    * Full-screen popup holding buildConfirmView's content. handleMessage code 0 dismisses any
    * existing one before creating a new one, so only one is on screen at a time.
    */
   private PopupWindow cardPopup = null;
   /**
    * Tip bubble created by showBankTip, which dismisses the previous bubble before showing a new
    * one.
    */
   private PopupWindow bankPopup = null;
   private ImageButton backButton = null;
   private LinearLayout cardListLayout = null;
   /**
    * Holds one radio per entry of bankIds, at the same index. populateCardList recreates the whole
    * array on each call, so old references held by listeners go stale after a reload.
    */
   private RadioButton[] cardRadios = null;
   private ScrollView scrollView = null;
   /**
    * Screen size chooses the layout class, the resource prefix and hard-coded margins. The
    * branches test exact sizes of 240x320, 320x480 and 480x800.
    */
   private int screenWidth = 0;
   private int screenHeight = 0;
   /**
    * Kept as a field because populateCardList uses it as its loop counter. After the loop it
    * equals the row count, which is why listeners are given a final copy of the index instead.
    */
   private int rowIndex=0;
   /**
    * Holds one bitmap per entry of bankCodes, in the same order.
    */
   private Bitmap[] bankLogos;
   private String selectedBankName=null;
   /**
    * The current selection is held by shortPan and selectedBankId. initialShortPan and
    * initialBankId keep the values passed in the starting intent so that the back key can restore
    * them after edit mode.
    */
   private String shortPan=null;
   private String initialShortPan=null;
   private String selectedBankId=null;
   private String initialBankId=null;
   /**
    * Parallel arrays of masked card numbers and bank codes. Both are null when SessionData holds
    * no cards for the current account type.
    */
   private String[] shortPans=null;
   private String[] bankIds=null;
   /**
    * Copied from SessionData.memberMode in onCreate. It decides whether the member lists or the
    * guest lists are read in loadCardLists and written in queryCards.
    */
   private boolean useAltAccount=false;
   /**
    * True after a successful unbind. buildConfirmView reads it to switch from the "confirm
    * deletion" layout to the "deleted" layout.
    */
   private boolean deleteSucceeded=false;
   private boolean sessionReady=false;
   /**
    * In edit mode, radios of unsupported banks stay visible so that those cards can be picked for
    * deletion. Outside edit mode they are hidden.
    */
   private boolean editMode=false;
   private String resourcePrefix="";
   private ResourceLoader resourceLoader;

   /**
    * Display names, each beginning with its code, in the same order as bankCodes. getBankName
    * relies on this shared index.
    */
   private String[] bankNames={
		"ABC 农业银行", "BDL 大连银行", "BCOM 交通银行", "BEA 东亚银行",
		"BOB 北京银行", "BJRCB 北京农村商业银行", "BOC 中国银行", "CZB 浙商银行",
		"CBHB 渤海银行", "HSB 徽商银行", "CCB 中国建设银行", "HZB 杭州银行",
		"CEB 中国光大银行", "CIB 兴业银行", "NBCB 宁波银行", "CITIC 中信银行",
 		"PAB 平安银行", "CMB 招商银行", "MAS MAS系统", "POST 中国邮政储蓄",
		"CMBC 中国民生银行", "PPC 预付费卡", "GDB 广东发展银行", "RCB 农信银中心",
		"HXB 华夏银行", "ICBC 中国工商银行", "NJCB 南京银行", "SDB 深圳发展银行",
 		"SHB 上海银行", "SPDB 上海浦东发展银行"
		};
    
    private String[] bankCodes={
		"ABC", "BDL", "BCOM", "BEA",
		"BOB", "BJRCB", "BOC", "CZB",
		"CBHB", "HSB", "CCB", "HZB",
		"CEB", "CIB", "NBCB", "CITIC",
 		"PAB", "CMB", "MAS", "POST",
		"CMBC", "PPC", "GDB", "RCB",
		"HXB", "ICBC", "NJCB", "SDB",
 		"SHB", "SPDB"
		};
    
   /**
    * Linear search over bankCodes that returns the logo at the matching index. For example, "CCB"
    * is at index 10 and returns bankLogos[10].
    */
   private Bitmap getBankLogo(String code){
	   
	   for( int i=0;i<bankCodes.length;i++){
		   if(bankCodes[i].equals(code))
			   return bankLogos[i];
	   }
	   
	   // An unknown or null code falls back to a freshly loaded copy of the ABC logo rather than
	   // an entry from bankLogos.
	   return ResourceLoader.loadBitmap(this, resourcePrefix+"a00000bank_abc");
   }
    
    @Override
    public void handleMessage(Message msg){
    	
		// Codes 0 and 1 report the unbind result and codes 2 and 3 report the query result. All
		// four are posted by unbindCard and queryCards.
		switch(msg.what){
		// The unbind succeeded. The confirm popup is rebuilt so that buildConfirmView now shows
		// the success text with only the OK button.
		case 0:
			deleteSucceeded=true;
			
			if(cardPopup!=null){
				cardPopup.dismiss();
			}
			cardPopup=new PopupWindow(this.buildConfirmView(),
					screenWidth,screenHeight,true);
			cardPopup.showAtLocation(cardListLayout,Gravity.CENTER,0,0);
			break;
		case 1:
			// The unbind failed. Clearing deleteSucceeded keeps any later confirm view in its
			// question form, and a network-failure alert is shown.
			deleteSucceeded=false;
			sessionReady=false;
			new AlertDialog.Builder(BrilaviaBindCardsActivity.this).setTitle("删除失败")
			.setMessage("删除过程中可能由于网络故障而导致删除失败！")
			.setPositiveButton("确定", null)
			.show();
			break;
		// The query succeeded. The lists are re-read from SessionData, and the rows are rebuilt if
		// any cards remain, otherwise the empty-state row is shown.
		case 2: loadCardLists();
				if(shortPans!=null){
				populateCardList();
				int checkCount=0;
				// The bankIds null check guards the loop. After a reload the selection is cleared,
				// so normally nothing is checked and the edit button is disabled below.
				for (int i=0;bankIds!=null&&i<cardRadios.length;i++){
					if(cardRadios[i].isChecked())
						checkCount++;
				}
				
				if(checkCount==0){
					editButton.setAlpha(100);
					editButton.setClickable(false);
					editButton.setEnabled(false);
				}
				}
				else{
					showEmptyState();
				}
				break;
		// The query failed. The positive button hands the activity to RetryClickListener, and the
		// negative button only closes the dialog.
		case 3:new AlertDialog.Builder(BrilaviaBindCardsActivity.this).setTitle("查询失败")
				.setMessage("查询过程中可能由于网络故障而导致查询失败！")
				.setPositiveButton("重新获取", new RetryClickListener(BrilaviaBindCardsActivity.this))
				.setNegativeButton("取消查询", null)
				.show();
		}
	}
    
    // operation 0 unbinds the selected card, 1 reloads the card list
    @Override
    public void runTask(Object response,int operation){
    	
    	// Each operation ends by posting a message code that handleMessage handles: 0 or 1 after
    	// unbinding, and 2 or 3 after querying.
    	if(operation==0)
    		unbindCard();
    	else if(operation==1)
    		queryCards();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);

        Display display = getWindowManager().getDefaultDisplay();
    	 
        this.screenWidth = display.getWidth();
        this.screenHeight = display.getHeight(); 
        resourceLoader=new ResourceLoader();
        
        // Small and medium screens set a prefix that is put in front of every resource name loaded
        // by this activity.
        if(screenWidth==240&&screenHeight==320){
        	this.resourcePrefix=ResourcePrefixes.SMALL;
        	setContentView(new LayoutSmall().createView(this,resourceLoader));
        }
        else if(screenWidth==320&&screenHeight==480){
        	this.resourcePrefix=ResourcePrefixes.MEDIUM;
        	setContentView(new LayoutMedium().createView(this,resourceLoader));
        }
        else if(screenWidth==480&&screenHeight>=800){
        	setContentView(new LayoutLarge().createView(this,resourceLoader));
        }
        else{
        	setContentView(new LayoutLarge().createView(this,resourceLoader));
        } 
        // Read only once, so changing SessionData.memberMode later does not switch the lists this
        // activity shows.
        useAltAccount=SessionData.memberMode;
    
        	
        	// The order must match bankCodes exactly, with 30 entries. The MAS, PPC and RCB
        	// positions (indexes 18, 21 and 23) share the generic "all" image.
        	bankLogos=new Bitmap[]{ 

        		ResourceLoader.loadBitmap(this, resourcePrefix+"a00000bank_abc"),
        		ResourceLoader.loadBitmap(this, resourcePrefix+"a00000bank_bdl"),
        		ResourceLoader.loadBitmap(this, resourcePrefix+"a00000bank_bcom"),
        		ResourceLoader.loadBitmap(this, resourcePrefix+"a00000bank_bea"),
        		ResourceLoader.loadBitmap(this, resourcePrefix+"a00000bank_bob"),
        		ResourceLoader.loadBitmap(this, resourcePrefix+"a00000bank_bjrcb"),
        		ResourceLoader.loadBitmap(this, resourcePrefix+"a00000bank_boc"),
        		ResourceLoader.loadBitmap(this, resourcePrefix+"a00000bank_czb"),
        		ResourceLoader.loadBitmap(this, resourcePrefix+"a00000bank_cbhb"),
        		ResourceLoader.loadBitmap(this, resourcePrefix+"a00000bank_hsb"),
        		ResourceLoader.loadBitmap(this, resourcePrefix+"a00000bank_ccb"),
        		ResourceLoader.loadBitmap(this, resourcePrefix+"a00000bank_hzb"),
        		ResourceLoader.loadBitmap(this, resourcePrefix+"a00000bank_ceb"),
        		ResourceLoader.loadBitmap(this, resourcePrefix+"a00000bank_cib"),
        		ResourceLoader.loadBitmap(this, resourcePrefix+"a00000bank_nbcb"),
        		ResourceLoader.loadBitmap(this, resourcePrefix+"a00000bank_citic"),
        		ResourceLoader.loadBitmap(this, resourcePrefix+"a00000bank_pab"),
        		ResourceLoader.loadBitmap(this, resourcePrefix+"a00000bank_cmb"),
        		ResourceLoader.loadBitmap(this, resourcePrefix+"a00000bank_all"),
        		ResourceLoader.loadBitmap(this, resourcePrefix+"a00000bank_post"),
        		ResourceLoader.loadBitmap(this, resourcePrefix+"a00000bank_cmbc"),
        		ResourceLoader.loadBitmap(this, resourcePrefix+"a00000bank_all"),
        		ResourceLoader.loadBitmap(this, resourcePrefix+"a00000bank_gdb"),
        		ResourceLoader.loadBitmap(this, resourcePrefix+"a00000bank_all"),
        		ResourceLoader.loadBitmap(this, resourcePrefix+"a00000bank_hxb"),
        		ResourceLoader.loadBitmap(this, resourcePrefix+"a00000bank_icbc"),
        		ResourceLoader.loadBitmap(this, resourcePrefix+"a00000bank_njcb"),
        		ResourceLoader.loadBitmap(this, resourcePrefix+"a00000bank_sdb"),
        		ResourceLoader.loadBitmap(this, resourcePrefix+"a00000bank_shb"),
        		ResourceLoader.loadBitmap(this, resourcePrefix+"a00000bank_spdb")		
		
};
        
    // All view ids come from LayoutLarge and ViewIds even when the small or medium layout was
    // inflated, so those layouts must use the same ids or these lookups return null.
    editButton = (ImageButton) findViewById(LayoutLarge.EDIT_BUTTON_ID);
    submitButton = (Button) findViewById(LayoutLarge.SUBMIT_BUTTON_ID);
    backButton = (ImageButton) findViewById(ViewIds.BACK_BUTTON_ID);
    cardListLayout = (LinearLayout) findViewById(LayoutLarge.CARD_LIST_ID);
    scrollView = (ScrollView) findViewById(LayoutLarge.SCROLL_VIEW_ID);
    scrollView.setOnTouchListener(new ScrollTouchListener4(this));
    editButton.setOnTouchListener(new EditTouchListener(this));
    submitButton.setOnTouchListener(new SubmitTouchListener(this));
    backButton.setOnTouchListener(new BackTouchListener(this));
    // loadCardLists clears shortPan and selectedBankId, so the intent extras are read after it.
    // Otherwise the preselection would be wiped.
    loadCardLists();
    
    if(this.shortPans!=null)
    {
    	
    	// The caller's bankId chooses which row starts checked in populateCardList. initialBankId
    	// keeps it for the back-key restore.
    	selectedBankId=getIntent().getStringExtra("bankId");
    	initialBankId=selectedBankId;
    	
    	shortPan=getIntent().getStringExtra("shortPan");
    	initialShortPan=shortPan;
    	
    	populateCardList();
    }
    else
    {
    	showEmptyState();
    }
    }
  
    private void loadCardLists(){
    	// Clearing shortPan and selectedBankId means that after a reload no row matches a
    	// selection. Every radio then starts unchecked, and handleMessage case 2 disables the edit
    	// button.
    	shortPans=null;
    	bankIds=null;
    	shortPan=null;
    	selectedBankId=null;
    	// The member branch checks only memberShortPans for null, so memberBankIds is assumed
    	// non-null whenever the numbers are present. For example, "6222021234#6228480000" splits
    	// into two entries.
    	if(this.useAltAccount){
    	if(SessionData.memberShortPans !=null){
    		shortPans=SessionData.memberShortPans.split("#");
    		bankIds=SessionData.memberBankIds.split("#");
    		
    	}
    	}
    	else if( SessionData.guestShortPans!=null ){
    		shortPans=SessionData.guestShortPans.split("#");
    		bankIds=SessionData.guestBankIds.split("#");
    	}
    }
    
    /**
     * Requires non-null bankIds and shortPans, with shortPans having at least as many entries as
     * bankIds. Each row holds a logo, the masked number, a support label and a radio, in that
     * order.
     */
    private void populateCardList(){

    	 cardRadios=new RadioButton[bankIds.length];
    	for(int i=0;i<bankIds.length;i++){

        	cardRadios[i]=new RadioButton(BrilaviaBindCardsActivity.this);
        }
        
        // Old rows are removed first, so repeated calls from handleMessage code 2 do not append
        // duplicates.
        cardListLayout.removeAllViews();
        for(rowIndex=0;rowIndex<cardRadios.length;rowIndex++){

        	LinearLayout cardRow=new LinearLayout(BrilaviaBindCardsActivity.this);
        	cardRow.setOrientation(LinearLayout.HORIZONTAL);
        	cardRow.setGravity(Gravity.CENTER_VERTICAL);
        	// The last row gets a different background image than the rows above it.
        	if(rowIndex==cardRadios.length-1)
        		//background of last row
            cardRow.setBackgroundDrawable(ResourceLoader.loadDrawable(this, resourcePrefix+"a00000input_top3"));
        	else
        		cardRow.setBackgroundDrawable(ResourceLoader.loadDrawable(this, resourcePrefix+"a00000input_top2"));

        	final String sw=bankIds[rowIndex];// bank code

        	ImageView bankLogo = new ImageView(BrilaviaBindCardsActivity.this);
   		bankLogo.setBackgroundColor(Color.TRANSPARENT);
   		bankLogo.setImageBitmap(getBankLogo(sw));

   		// The logo tip listener is attached only on an exact 480x800 screen.
   		if(this.screenWidth==480&&screenHeight==800){
   		bankLogo.setOnTouchListener(new BankLogoTouchListener(this, bankLogo, sw));
   		}
		LinearLayout.LayoutParams wrapWC=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		wrapWC.leftMargin=3;
		cardRow.addView(bankLogo,wrapWC);

		TextView cardNumberText=new TextView(this);
		// Needs at least 10 characters. For example, "6222021234" becomes "6222-02**-****-1234",
		// with characters 0–3, 4–5 and 6–9 around a fixed mask.
		cardNumberText.setText(new StringBuffer().append(shortPans[rowIndex].substring(0, 4))
				.append("-").append(shortPans[rowIndex].substring(4, 6))
				.append("**-****-").append(shortPans[rowIndex].substring(6, 10)).toString());
		cardNumberText.setTextColor(Color.rgb(27,50,129));
		// Numbers of banks missing from SessionData.supportedBankIds are greyed out, and their
		// label text changes below.
		if(!this.isBankSupported(bankIds[rowIndex] ))
			cardNumberText.setTextColor(Color.rgb(182,182,182));
		cardNumberText.setTextSize(14);
		LinearLayout.LayoutParams lc=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lc.rightMargin=5;
		cardRow.addView(cardNumberText,lc);
		
		TextView paymentPrompt=new TextView(this);
		paymentPrompt.setText("支持该商户");
		if(!this.isBankSupported(bankIds[rowIndex] ))
			paymentPrompt.setText("不支持");
		paymentPrompt.setTextSize(14);
		paymentPrompt.setTextColor(Color.rgb(0,0,0));
		
		paymentPrompt.setTypeface(Typeface.DEFAULT_BOLD);
		LinearLayout.LayoutParams lc1=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lc1.weight=1;
		cardRow.addView(paymentPrompt,lc1);
		
		
		RadioButton cardButton=cardRadios[rowIndex];
		
		
        // Only a row whose bank code equals selectedBankId is checked. If two cards share a bank,
        // both rows match and both are checked.
        if(bankIds[rowIndex].equals(this.selectedBankId))
        {
        	selectedBankName=getBankName(selectedBankId);
        	cardButton.setChecked(true);
        }
        else 
        	cardButton.setChecked(false);
       
        
        // Outside edit mode, an unsupported card's radio is INVISIBLE rather than GONE, so the row
        // keeps its space.
        if(!this.isBankSupported(bankIds[rowIndex]  )&&(!this.editMode)){
        	
        	cardButton.setVisibility(View.INVISIBLE);
        }
        
        // The row index is copied into a final local because the rowIndex field keeps changing
        // after the loop.
        final int rowInd=rowIndex;
		cardButton.setOnClickListener(new CardSelectListener(this,cardButton,rowInd));
		LinearLayout.LayoutParams radioWC=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		radioWC.rightMargin=5;
		cardRow.addView(cardButton,radioWC);
		
		// Only supported rows respond to taps on the whole row. Unsupported cards can be selected
		// only through their radio when it is visible.
		if(isBankSupported(bankIds[rowIndex]) )
			cardRow.setOnClickListener(new CardRowClickListener(this, cardButton, rowInd));
		
		cardListLayout.addView(cardRow);
        }
    }
    
    /**
     * Replaces the list with a single red message row saying no card is bound.
     */
    private void showEmptyState(){
    	cardListLayout.removeAllViews();
    	LinearLayout.LayoutParams wrapWC=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
    	LinearLayout emptyRow=new LinearLayout(this);
		emptyRow.setGravity(Gravity.CENTER_HORIZONTAL);
		emptyRow.setBackgroundDrawable(ResourceLoader.loadDrawable
				(this, resourcePrefix+"a00000input_top3"));
		TextView emptyprompt=new TextView(this);
		emptyprompt.setText("您还没有绑定卡");
		emptyprompt.setTextSize(24);
		emptyprompt.setTextColor(Color.RED);
		wrapWC.topMargin=10;
		wrapWC.bottomMargin=10;
		emptyRow.addView(emptyprompt,wrapWC);
		cardListLayout.addView(emptyRow);
		// The edit button is disabled here only in edit mode. Otherwise its state is left as it
		// was.
		if(editMode){
		 	editButton.setAlpha(100);
			editButton.setClickable(false);
			editButton.setEnabled(false);
		}
    }
    
    /**
     * Returns the display name at the same index as the code, or an empty string for an unknown
     * code.
     */
    private String getBankName(String code){

    	for( int i=0;i<bankCodes.length;i++){
  		   if(bankCodes[i].equals(code))
  			   return bankNames[i];
  	   }
    	return "";
    }

    // supported bank ids are kept as a "#"-separated list
    private boolean isBankSupported(String bankId){
    	boolean supported=false;
    	// The list is split again on every call. For example, "ICBC#CCB" makes "CCB" supported and
    	// "BOC" unsupported; the comparison is exact and case-sensitive.
    	String[] supportedIds=SessionData.supportedBankIds.split("#");
    	for(String supportedId:supportedIds){
    		if(bankId.equals(supportedId)){
    			supported=true;
    			break;
    		}
    	}
    	return supported;
    }

    /**
     * Radios are matched by reference, not by index. The number is taken from shortPans at the
     * matched position, while the bank id is the value passed in by the caller.
     */
    private void selectCard(RadioButton[] cardRadios,RadioButton cardRadio, String iinString){
		for(int i=0;i<cardRadios.length;i++){
			if(cardRadio==cardRadios[i]){
				cardRadios[i].setChecked(true);
				shortPan=shortPans[i];
				selectedBankName=this.getBankName(iinString);
				selectedBankId=iinString;
				
			}else
			{
				cardRadios[i].setChecked(false);
				
			}
				// Runs on every loop pass. Any selection therefore enables the edit button at full
				// alpha.
				editButton.setAlpha(255);
				editButton.setClickable(true);
				editButton.setEnabled(true);
				
			}
	}
    
    /**
     * Builds the content of the confirm popup: a dimmed full-screen backdrop with a centred box.
     * Requires shortPan to have at least 10 characters, and shows selectedBankName in brackets.
     */
    private View buildConfirmView(){

    	LinearLayout dimOverlay=new LinearLayout(this);
    	dimOverlay.setBackgroundColor(0xaa000000);
    	dimOverlay.setGravity(Gravity.CENTER);
    	
    	LinearLayout confirmBox=new LinearLayout(this);

    	confirmBox.setBackgroundDrawable(ResourceLoader.loadDrawable(this,
    			resourcePrefix+"a00000popupbg4"));
    	confirmBox.setOrientation(LinearLayout.VERTICAL);
    	confirmBox.setGravity(Gravity.CENTER);
    	ImageView confirmTitle=new ImageView(this);
    	confirmTitle.setBackgroundColor(Color.TRANSPARENT);

    	// deleteSucceeded chooses both the title image and the prompt text, so this view must be
    	// rebuilt after the flag changes.
    	if(deleteSucceeded)
    		confirmTitle.setImageBitmap(ResourceLoader.loadBitmap(this, resourcePrefix+"a00000title_11"));
    	else
    		confirmTitle.setImageBitmap(ResourceLoader.loadBitmap(this, resourcePrefix+"a00000title_10"));
    	LinearLayout.LayoutParams lc=new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.WRAP_CONTENT,
    			LinearLayout.LayoutParams.WRAP_CONTENT);
    	lc.topMargin=33;
    	
    	// The title top margin depends on screen size: 23 for 320x480, 17 for 240x320, and 33 for
    	// 480x800 and any other size.
    	if(this.screenWidth==320&&this.screenHeight==480)
    		lc.topMargin=23;
    	else if(this.screenWidth==240&&this.screenHeight==320)
    		lc.topMargin=17;
    	else if(this.screenWidth==480&&this.screenHeight==800)
    		lc.topMargin=33;
    	else{}
    	
    	confirmBox.addView(confirmTitle,lc);
    	
    	StringBuffer confirmPrompt=new StringBuffer();
    	if(this.deleteSucceeded)
    		confirmPrompt.append("您已成功删除绑定卡号\n");
    	else
    		confirmPrompt.append("是否确认要删除绑定卡号\n");
    	// Same masking as the list rows, followed by the bank name on its own line.
    	confirmPrompt.append(shortPan.substring(0,4)).append("-")
    	.append(shortPan.substring(4,6)).append("**-****-")
    	.append(shortPan.substring(6,10)).append("\n(")
    	.append(selectedBankName).append(")");
    
    	TextView promptContent=new TextView(this);
    	promptContent.setText(confirmPrompt.toString());
    	promptContent.setTextSize(20);
    	promptContent.setTextColor(Color.WHITE);
    	promptContent.setTypeface(Typeface.DEFAULT_BOLD);
    	LinearLayout.LayoutParams lc1=new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.WRAP_CONTENT,
    			LinearLayout.LayoutParams.WRAP_CONTENT);
    	lc1.topMargin=40;
    	lc1.leftMargin=40;
    	lc1.rightMargin=40;
    	
    	// Medium screens use 30 on all three sides. Small screens keep the top margin of 30 but
    	// narrow the sides to 15.
    	if(this.screenWidth==320&&this.screenHeight==480){
    		lc1.topMargin=30;
    		lc1.leftMargin=30;
    		lc1.rightMargin=30;  		
    	}
        else if(this.screenWidth==240&&this.screenHeight==320){
        	lc1.topMargin=30;
    		lc1.leftMargin=15;
    		lc1.rightMargin=15;
    	}
        else if(this.screenWidth==480&&this.screenHeight==800){
        	lc1.topMargin=40;
    		lc1.leftMargin=40;
    		lc1.rightMargin=40;
    	}
        else{}
        lc1.weight=1;
    	confirmBox.addView(promptContent,lc1);
    	
    	LinearLayout buttonRow=new LinearLayout(this);
    	buttonRow.setOrientation(LinearLayout.HORIZONTAL);
    	buttonRow.setGravity(Gravity.CENTER);
    	
        ImageButton okButton=new ImageButton(this);
        okButton.setBackgroundColor(Color.TRANSPARENT);
        okButton.setPadding(0, 0, 0, 0);
        okButton.setImageBitmap(ResourceLoader.loadBitmap(this, resourcePrefix+"a00000ok2"));
        okButton.setOnTouchListener(new ConfirmTouchListener2(this,okButton));
        
        LinearLayout.LayoutParams lc2=new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.WRAP_CONTENT,
    			LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 1-pixel gap is added only when a cancel button follows. In the success state OK is
        // the only button.
        if(!this.deleteSucceeded)
        	lc2.rightMargin=1;
        buttonRow.addView(okButton,lc2);
        
        // Cancel is offered only while asking for confirmation.
        if(!deleteSucceeded){
        ImageButton cancelButton=new ImageButton(this);
        cancelButton.setPadding(0,0,0,0);
        cancelButton.setBackgroundColor(Color.TRANSPARENT);
        cancelButton.setImageBitmap(ResourceLoader.loadBitmap(this, resourcePrefix+"a00000ok1"));
        cancelButton.setOnTouchListener(new CancelTouchListener(this,cancelButton));
        LinearLayout.LayoutParams lc3=new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.WRAP_CONTENT,
    			LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonRow.addView(cancelButton,lc3);
        }
        
        LinearLayout.LayoutParams lc4=new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.WRAP_CONTENT,
    			LinearLayout.LayoutParams.WRAP_CONTENT);
        lc4.bottomMargin=10;
        confirmBox.addView(buttonRow,lc4);
        // Fixed box sizes for the three known screens. Any other size lets the box wrap its
        // content.
        if(this.screenWidth==240&&screenHeight==320){
        	dimOverlay.addView(confirmBox,new LinearLayout.LayoutParams(200, 200));
        }
        else if(screenWidth==320&&screenHeight==480){
        	dimOverlay.addView(confirmBox,new LinearLayout.LayoutParams(280,280));
        }
        else if(screenWidth==480&&screenHeight==800){
        	dimOverlay.addView(confirmBox,new LinearLayout.LayoutParams(450,400));
        }
        else{
        	dimOverlay.addView(confirmBox);
        }
        return dimOverlay;
    }
    
    /**
     * Sends request "M007" and, on return code "00", stores the returned lists in the SessionData
     * slot matching useAltAccount before posting code 2. Any other code, including null, posts 3.
     */
    private void queryCards(){

    	BindCardClient queryClient=new BindCardClient();
		QueryParams queryParams=new QueryParams();
		initRequest("M007",queryParams,queryClient);
		// The member code is added only in member mode when one is present.
		if(SessionData.memberCode!=null&&SessionData.memberMode)
			queryParams.setMemberCode(SessionData.memberCode);

		// QueryParams is used as both the request and the holder of the reply; its getters are
		// read after send returns.
		String retCode=queryClient.send(queryParams,BrilaviaBindCardsActivity.this).getCode();
			if("00".equals(retCode)){
					
				if(useAltAccount){
			    	 SessionData.memberShortPans=null;
					 SessionData.memberBankIds=null;
			    	// Nulling the fields first has no effect on the result, since they are
			    	// overwritten on the next lines.
			    	SessionData.memberShortPans=queryParams.getShortPans();
			    	SessionData.memberBankIds=queryParams.getBankIds();
			    }
			    else{
			    	SessionData.guestShortPans=null;
			    	 SessionData.guestBankIds=null;
			    	SessionData.guestShortPans=queryParams.getShortPans();
			    	SessionData.guestBankIds=queryParams.getBankIds();
			    }
			    // Code 2 makes handleMessage re-read these SessionData fields through
			    // loadCardLists.
			    sendEmptyMessage(2);
			}
			else
			{

				sendEmptyMessage(3);
			}
    }
    
    /**
     * Sends request "M008" with the current shortPan and selectedBankId. It posts code 0 on "00"
     * and code 1 otherwise.
     */
    private void unbindCard(){

    	final UnbindRequest unbindClient=new UnbindRequest();
    	UnbindParams unbindParams=new UnbindParams();
    	initRequest("M008",unbindParams,unbindClient);
    	if(SessionData.memberCode!=null&&SessionData.memberMode)
    		unbindParams.setMemberCode(SessionData.memberCode);
    	unbindParams.setShortPan(shortPan);
    	unbindParams.setBankId(selectedBankId);
    	String retCode=unbindClient.send(unbindParams,BrilaviaBindCardsActivity.this).getCode();
    	if("00".equals(retCode))
    	{
    		// Deleting the card the caller passed in clears the initial values, so the back key
    		// cannot restore a card that no longer exists. Requires shortPan to be non-null.
    		if(shortPan.equals(initialShortPan)){
    			initialShortPan=null;
    			initialBankId=null;
    			
    		}
    		sendEmptyMessage(0);
    	}
    	else{
    		sendEmptyMessage(1);
    	}
    }
    
    /**
     * Shows a bubble with an image and text next to parent. Text is capped at 160x50 pixels inside
     * a 300x100 popup.
     */
    private void showBankTip(View parent,String codedesc,Bitmap codeImage,int offV,int offH){
    	
    	LinearLayout tipBubble = new LinearLayout( this);
    	tipBubble.setBackgroundDrawable(ResourceLoader.loadDrawable(this, resourcePrefix+"a00000paopao"));
    	tipBubble.setOrientation(LinearLayout.HORIZONTAL);
    	    	
    	ImageView tipImage = new ImageView( this);
    	tipImage.setBackgroundColor(Color.TRANSPARENT);
    	tipImage.setImageBitmap(codeImage);
    	
    	LinearLayout.LayoutParams lc1=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
    	lc1.topMargin=20;
    	lc1.leftMargin=50;
    	lc1.rightMargin=10;
    	
    	tipBubble.addView( tipImage ,lc1);
    	    	
    	TextView tipText = new TextView( this );
    	tipText.setText(codedesc);
    	tipText.setMaxWidth(160);
    	tipText.setMaxHeight(50);
    	tipText.setTextColor(Color.WHITE);
    	LinearLayout.LayoutParams lc2=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
    	lc2.topMargin=20;
    	
    	tipBubble.addView( tipText ,lc2);
    	
    	
    	if(this.bankPopup!=null)
    		this.bankPopup.dismiss();
    	    	
    	bankPopup=new PopupWindow(tipBubble,300,100,true);
    	// The vertical offset is -offH-120, so the bubble sits above the anchor. For example,
    	// offH=10 gives -130.
    	bankPopup.showAsDropDown(parent,30, -offH-120);

    }
    
  
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
    	
    	// Back first resets the back button image, whatever mode the screen is in.
    	if(keyCode==KeyEvent.KEYCODE_BACK){
  
    		this.backButton.setImageBitmap(ResourceLoader.loadBitmap
    				(this, resourcePrefix+"a00000back"));
    		// In edit mode, back only leaves edit mode and keeps the screen open. It does not
    		// finish the activity.
    		if(this.editMode){

        		this.editButton.setImageBitmap(ResourceLoader.loadBitmap
        				(this, resourcePrefix+"a00000edit"));
            	editButton.setAlpha(255);
            	editButton.setClickable(true);
            	editButton.setEnabled(true);
            	
            	this.editMode=false;
            	
            	// Unsupported cards' radios are hidden again to match the non-edit display of
            	// populateCardList.
            	for (int i=0;bankIds!=null&&i<bankIds.length;i++){
					if(!this.isBankSupported(bankIds[i] )){
						cardRadios[i].setVisibility(View.INVISIBLE);
					}
					}
            	
            	// If an unsupported card was picked while editing and the original card was
            	// supported, the original card is checked again. Other radios are not unchecked
            	// here.
            	if(this.selectedBankId!=null&&!this.isBankSupported(selectedBankId)&&
            			initialBankId!=null&&this.isBankSupported(initialBankId)){
            		for (int i=0;bankIds!=null&&i<bankIds.length;i++){
    					
    					if(this.initialBankId.equals(bankIds[i])){
    						cardRadios[i].setChecked(true);
    						this.shortPan=this.initialShortPan;
    						this.selectedBankId=this.initialBankId;
    					}
            		}
            	}
            
        	}
        	else{
        // Outside edit mode, back returns the current selection to the caller and closes the
        // screen.
        Intent resultIntent=new Intent(BrilaviaBindCardsActivity.this,BrilaviaBindPayActivity.class);
        int checkCount=0;
        for (int i=0;bankIds!=null&&i<this.cardRadios.length;i++){
			if(cardRadios[i].isChecked())
				checkCount++;
		}
        // With nothing checked, the bank id sent back is the four-letter string "null" rather than
        // a null reference.
        if(checkCount==0)
        	selectedBankId="null";
        resultIntent.putExtra("shortPan",shortPan );
        resultIntent.putExtra("bankId",selectedBankId  );
        // The result code is RESULT_CANCELED, so the selection travels only in the extras.
        this.setResult(Activity.RESULT_CANCELED, resultIntent);
        System.gc();
    	finish();
    	}

    	
    	}
    	// Back is consumed here; other keys get the default handling.
    	return keyCode==KeyEvent.KEYCODE_BACK||super.onKeyDown(keyCode,event);
    }
    
    @Override
    protected void onStop() {
    	
    	// Lets the base class stop first, then asks the runtime for a garbage collection.
    	super.onStop();
    	
    	System.gc();
    }

    // accessors used by the listener classes
    public static PopupWindow getBankPopup(BrilaviaBindCardsActivity activity){
    	return activity.bankPopup;
    }

    public static PopupWindow setCardPopup(BrilaviaBindCardsActivity activity,PopupWindow popup){
    	// Returns its argument so a listener can assign and use the popup in one expression.
    	activity.cardPopup=popup;
    	return popup;
    }

    /**
     * Lets a listener change the bank id that the back key restores.
     */
    public static String setInitialBankId(BrilaviaBindCardsActivity activity,String bankId){
    	activity.initialBankId=bankId;
    	return bankId;
    }

    /**
     * offV is passed through unchanged and does not affect the bubble's position.
     */
    public static void openBankTip(BrilaviaBindCardsActivity activity,View parent,String codedesc,Bitmap codeImage,int offV,int offH){
    	activity.showBankTip(parent,codedesc,codeImage,offV,offH);
    }

    public static void applyCardSelection(BrilaviaBindCardsActivity activity,RadioButton[] radios,RadioButton radio,String bankId){
    	// Applies the same check, uncheck and edit-button update as a direct selection.
    	activity.selectCard(radios,radio,bankId);
    }

    public static boolean setEditMode(BrilaviaBindCardsActivity activity,boolean mode){
    	// Setting the flag alone does not change which radios are visible. That happens on the
    	// next populateCardList call or on the back key.
    	activity.editMode=mode;
    	return mode;
    }

    public static String setInitialShortPan(BrilaviaBindCardsActivity activity,String pan){
    	activity.initialShortPan=pan;
    	return pan;
    }

    public static boolean isDeleteSucceeded(BrilaviaBindCardsActivity activity){
    	// Listeners read this to tell whether the confirm popup is in its success state.
    	return activity.deleteSucceeded;
    }

    public static boolean setDeleteSucceeded(BrilaviaBindCardsActivity activity,boolean succeeded){
    	// Setting it before createConfirmView decides which layout that view shows.
    	activity.deleteSucceeded=succeeded;
    	return succeeded;
    }

    public static String[] getBankIds(BrilaviaBindCardsActivity activity){
    	// Returns the live array, which is null when there are no cards and is replaced on each
    	// reload.
    	return activity.bankIds;
    }

    public static boolean checkBankSupported(BrilaviaBindCardsActivity activity,String bankId){
    	return activity.isBankSupported(bankId);
    }

    public static boolean setSessionReady(BrilaviaBindCardsActivity activity,boolean ready){
    	// The only writer inside this class is handleMessage code 1, which sets false. Other
    	// values come only from listeners.
    	activity.sessionReady=ready;
    	return ready;
    }

    public static RadioButton[] getCardRadios(BrilaviaBindCardsActivity activity){
    	// Returns the array from the latest populateCardList call. It stays null until the first
    	// list with cards is built.
    	return activity.cardRadios;
    }

    public static String getResourcePrefix(BrilaviaBindCardsActivity activity){
    	return activity.resourcePrefix;
    }

    public static String setShortPan(BrilaviaBindCardsActivity activity,String pan){
    	// Changes the number used by unbindCard, buildConfirmView and the back-key result, without
    	// touching the radios.
    	activity.shortPan=pan;
    	return pan;
    }

    public static ResourceLoader getResourceLoader(BrilaviaBindCardsActivity activity){
    	return activity.resourceLoader;
    }

    public static String setSelectedBankId(BrilaviaBindCardsActivity activity,String bankId){
    	// Changes the bank id used by unbindCard and the back-key result, without touching the
    	// radios.
    	activity.selectedBankId=bankId;
    	return bankId;
    }

    public static ImageButton getEditButton(BrilaviaBindCardsActivity activity){
    	return activity.editButton;
    }

    public static String bankNameOf(BrilaviaBindCardsActivity activity,String code){
    	// Returns an empty string for an unknown code.
    	return activity.getBankName(code);
    }

    public static Bitmap bankLogoOf(BrilaviaBindCardsActivity activity,String code){
    	// An unknown code gets a new ABC logo bitmap on each call.
    	return activity.getBankLogo(code);
    }

    public static boolean isEditMode(BrilaviaBindCardsActivity activity){
    	return activity.editMode;
    }

    public static ImageButton getBackButton(BrilaviaBindCardsActivity activity){
    	return activity.backButton;
    }

    public static PopupWindow getCardPopup(BrilaviaBindCardsActivity activity){
    	return activity.cardPopup;
    }

    public static View createConfirmView(BrilaviaBindCardsActivity activity){
    	// Builds a new view each time, reflecting deleteSucceeded, shortPan and selectedBankName
    	// at the moment of the call.
    	return activity.buildConfirmView();
    }

    public static int getScreenWidth(BrilaviaBindCardsActivity activity){
    	return activity.screenWidth;
    }

    public static int getScreenHeight(BrilaviaBindCardsActivity activity){
    	return activity.screenHeight;
    }

    public static String getSelectedBankId(BrilaviaBindCardsActivity activity){
    	return activity.selectedBankId;
    }

    public static String getShortPan(BrilaviaBindCardsActivity activity){
    	return activity.shortPan;
    }

    public static Button getSubmitButton(BrilaviaBindCardsActivity activity){
    	return activity.submitButton;
    }

    public static String getInitialBankId(BrilaviaBindCardsActivity activity){
    	return activity.initialBankId;
    }

    public static String getInitialShortPan(BrilaviaBindCardsActivity activity){
    	return activity.initialShortPan;
    }

    public static boolean isSessionReady(BrilaviaBindCardsActivity activity){
    	return activity.sessionReady;
    }
    
}

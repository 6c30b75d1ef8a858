/*
 * A scrolling shop popup that sells ruby packs for in-game gold and gold packs for real money
 * through in-app billing. init reads the coin and point balances from ItemManager, looks up store
 * price strings and fills moneyData with four gold-priced entries followed by six billed entries.
 * Touch handling moves a focus code and a horizontal scroll offset, and a release on a focused
 * entry calls onTouchAction. Gold-priced entries go through addMoney. Billed entries start a
 * Payment, launch the purchase flow, and continue in the purchase and consume listeners, which
 * report to Payment and the server. Every network step busy-waits on netMgr's state in 30 ms
 * sleeps.
 */
package dalvoLin.popup;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;
import com.quabevex.platform.android.Global;
import com.quabevex.platform.android.Graphics;
import com.quabevex.platform.android.input.TouchButton;
import com.quabevex.system.GLog;
import com.quabevex.ui.text.TextRender;

import quabevex.game.dalvoLin.R;

import java.util.ArrayList;

import dalvoLin.module.Payment;
import dalvoLin.util.ItemManager;

public class BuyCoinListPopup2Btn extends OffencePopup{

	/**
	 * Only sets the background image and default position; images, buttons and list data are built
	 * later in init.
	 */
	public BuyCoinListPopup2Btn(int id, String title) {
		super(id, title);
		setBackImg("resource/image/popup/cash_bg.png");
		setDefaultPosition(134,117);
	}

	Bitmap img_gold, img_ruby;
	Bitmap[] imgCloseBtn;
	Bitmap icon_Gold, icon_Ruby, cash_bg;
	Bitmap[] loading;
	Bitmap eventTag, addTag;
	
	/**
	 * Index 0 is the item strip, 1 the cancel button and 2 the whole popup area; setResource
	 * creates all three.
	 */
	TouchButton[] touchBtnList;

	int gold, ruby;
	
	int buySound;
	int index;
	
	/**
	 * Focus code: 0 or more is a list index, -1 is the cancel button, -2 is a press outside the
	 * popup, and -3 is nothing.
	 */
	int focus = -3;
	int loadingCnt = 0;
	
	/**
	 * scrollPos is the live horizontal offset while dragging; tempPos keeps the offset committed
	 * at the last release, so each drag starts from where the previous one ended.
	 */
	int scrollPos = 0, tempPos = 0;
	final int gap = 180;
	boolean scrollMode = false;
	
	ItemManager 	itemMgr;
	
	/* Payment */
	Payment payment;
	
	/**
	 * Rebuilt on each init; paint and touch handling both treat entry i as the slot i*180 px along
	 * the strip.
	 */
	ArrayList<Data_BuyMoney> moneyData = new ArrayList<Data_BuyMoney>();

	/* billing */
	IabHelper mHelper = IabHelper.getInstance();
	 // (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;
	
	@Override
	public void run() {
		// Cycles through 0..10, one step per tick, matching the 11 loading frames loaded in
		// setResource.
		loadingCnt = loadingCnt >= 10 ?0:loadingCnt+1;
	}

	@Override
	public void onKey(int keyCode, KeyEvent event) {
		if(event.getAction()==KeyEvent.ACTION_UP){
			if(keyCode==KeyEvent.KEYCODE_BACK){
				
				popupMgr.closePopup(this);
				
			}
		}
	}

	@Override
	public void onTouch(MotionEvent event) {
		// A press sets focus by area. Presses on the strip also start scrolling, presses on the
		// whole-popup area but off the strip and cancel button clear focus, and presses outside it
		// mark -2 for a close on release.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			if(touchBtnList[0].checkTouchEvent(event)){
				scrollMode = true;
				firstTouch=(int)event.getX();
				
				// Offset of the touch within the scrolled strip. For example, x 600 with scrollPos
				// 0 gives 406, remainder 46, so focus becomes 406/180 = 2; x 370 gives 176,
				// remainder 176, so focus is left unchanged.
				int sc = (int)(event.getX()-194-scrollPos);
				
				// touches in the gap between two items select nothing
				if(sc % 180 < 173){
					focus = sc /180;
				}
				
				hSoundMgr.SoundPlay(gameMgr.clickSnd);
			}else if(touchBtnList[1].checkTouchEvent(event)){
				focus = -1;
				
				hSoundMgr.SoundPlay(gameMgr.clickSnd);
				
			}else if(touchBtnList[2].checkTouchEvent(event)){
				focus = -3;
			}else{
				focus = -2;
				hSoundMgr.SoundPlay(gameMgr.clickSnd);
			}
		}else if(event.getAction()==MotionEvent.ACTION_MOVE){
			/** 스크롤 **/
			
			if(scrollMode){
				
				// The new offset is the committed offset plus the drag distance since the press.
				scrollPos = tempPos + (int)event.getX()-firstTouch;
				
				// Clamps the strip. Past 10 px to the right it snaps back to 0. With 10 entries
				// the left limit is -(10-5)*180+30 = -870, and anything below it is set to -860.
				if(scrollPos>10){
					scrollPos = 0;
				}else if(scrollPos < -(moneyData.size()-5)*180+30){
					scrollPos = -(moneyData.size()-5)*180+40;
				}
				
				// A drag of more than 10 px drops the selection, so scrolling does not also buy
				// the touched entry.
				if(Math.abs(firstTouch-event.getX())>10){
					focus = -3;
				}
				
			}else{
				// Without a drag, focus follows the finger: it stays -1 only while over cancel,
				// and -2 is kept only while it was already -2.
				if(touchBtnList[1].checkTouchEvent(event)){
					focus = -1;
				}else if(touchBtnList[2].checkTouchEvent(event)){
					focus = -3;
				}else if(focus == -2){
					focus = -2;
				}else{
					focus = -3;
				}
			}
		}else if(event.getAction()==MotionEvent.ACTION_UP){
			// Release acts only if it lands on the same kind of area the press focused. A release
			// over the strip buys the entry focused at press time, not the one under the finger
			// now.
			if(touchBtnList[0].checkTouchEvent(event)){
				
				if(focus>=0){
					onTouchAction(focus);
				}
				
			}else if(touchBtnList[1].checkTouchEvent(event)){
				if(focus==-1){
					popupMgr.closePopup();
				}
			}
			
			// A press outside the popup closes it only if the release is also outside the popup
			// area.
			if(!touchBtnList[2].checkTouchEvent(event)){
				if(focus==-2){
					popupMgr.closePopup();
				}
			}
			// Resetting here prevents a stale focus from firing on the next release; committing
			// tempPos lets the next drag continue from this offset.
			focus = -3;
			tempPos = scrollPos;
			scrollMode = false;
		}
	}

	/**
	 * Dispatches by entry kind. Billed entries need a Payment record from the server before the
	 * purchase flow starts; gold-priced entries are handled locally by addMoney.
	 */
	public void onTouchAction(int index){
		Data_BuyMoney data = moneyData.get(index);
		
			if(data.iscoin){
				// Payment gets the price field and getTake(), so bonus coins are counted in the
				// amount recorded.
				payment = new Payment(data.give,data.getTake());
				payment.PaymentBegin();
				// Payment 통신이 끝날때까지 wait.
				while(netMgr.getNetState()==NET_STATE_WAIT){
					try {Thread.sleep(30);} catch (InterruptedException e) {e.printStackTrace();}
				}
				
				// A network failure stops here, so no purchase flow is launched.
				if(netMgr.getNetState()==NET_STATE_EXCEPT) return;
				mHelper.launchPurchaseFlow(Global.gActivity, data.code, RC_REQUEST,
				   mPurchaseFinishedListener, payment.getRecStr());
			}else{
				addMoney(data);
			}
	}
	
	/**
	 * One message popup is reused for both success and shortage messages; setMessage overwrites
	 * its text each time.
	 */
	SimpleMsgPopup popMsg = new SimpleMsgPopup(POPUP_SIMPLE, "addCoinPopup");
	
	/**
	 * Buys a ruby pack when the gold balance is at least the entry's price (give). The waiting
	 * overlay stays open while the request runs and is closed on both the failure and the success
	 * path.
	 */
	public void addMoney(Data_BuyMoney data){
		if(gold-data.give>=0){
			popupMgr.openOverlayedPopup(POP_WAITING, null);
			netMgr.Req_PurchaseItem(data.code);
			while(netMgr.getNetState()==NET_STATE_WAIT){
				try {
					Thread.sleep(30);
				} catch (Exception e) {
				}
			}
			if(netMgr.getNetState()==NET_STATE_EXCEPT){
				popupMgr.closePopup(POP_WAITING);
				return;
			}
			popupMgr.closePopup(POP_WAITING);
			// Balances are reread from ItemManager, not computed locally, so the display shows
			// what the purchase request left there.
			gold = itemMgr.getUserCoin();
			ruby = itemMgr.getUserPoint();
			popMsg.setMessage(Global.res.getString(R.string.pop_buycomplete), false);
			hSoundMgr.SoundPlay(buySound);
			popupMgr.openPopup(popMsg, null);
			
		}else{
			
			popMsg.setMessage(Global.res.getString(R.string.pop_lackofCoin));
	
			popupMgr.openOverlayedPopup(popMsg, null);
		}
	}

	@Override
	public void paint(Graphics g) {
		// Dims everything behind the popup with a mostly opaque black fill before drawing it.
		g.drawColor(170, 0, 0, 0);
		
		g.drawImage(backImg,ox,oy);

		g.setFont(FONT_28);
		
		String str;

		g.setColor(0xff000000);
		// Each balance is drawn in black 2 px down and right, then in white, to give a drop
		// shadow. Values above 9999999 are shown as the fixed text "999999+".
		TextRender.renderRight(g, str = ruby>9999999? "999999+":String.valueOf(ruby), 629, 195);
		
		g.setColor(0xffffffff);
		TextRender.renderRight(g, str, 627, 193);
		
		g.setColor(0xff000000);
		TextRender.renderRight(g, str = gold>9999999? "999999+":String.valueOf(gold), 829, 195);

		g.setColor(0xffffffff);
		TextRender.renderRight(g, str, 827, 193);
		
		// Frame 1 of the close button is the pressed look, shown while focus is -1.
		g.drawImage(imgCloseBtn[this.focus==-1?1:0], 565, 492);
		
		g.drawImage(eventTag, 97, 89);
		
		g.save();
		
			// The clip keeps scrolled entries inside the strip. Translating by scrollPos moves the
			// whole list, so every entry can be drawn at the same base coordinates.
			g.setClip(174, 227, 932, 230);			// setClip(x, y, w, h)
			g.translate(scrollPos, 0);
		
				int index = 0;
				
				for(Data_BuyMoney data:moneyData){
					g.drawImage(cash_bg, 174, 227);
					
					g.drawImage(data.iscoin?img_gold:img_ruby,209, 253);
					g.setFont(FONT_S_35);
					
					// Eight black copies around the centre form an outline before the white text
					// is drawn on top.
					g.setColor(0xff000000);
					TextRender.renderCenter(g, "x " +data.take, 260, 388);
					TextRender.renderCenter(g, "x " +data.take, 260, 394);
					TextRender.renderCenter(g, "x " +data.take, 257, 391);
					TextRender.renderCenter(g, "x " +data.take, 263, 391);
					TextRender.renderCenter(g, "x " +data.take, 258, 389);
					TextRender.renderCenter(g, "x " +data.take, 258, 394);
					TextRender.renderCenter(g, "x " +data.take, 262, 389);
					TextRender.renderCenter(g, "x " +data.take, 262, 394);
					
					g.setColor(0xffffffff);
					TextRender.renderCenter(g, "x " +data.take, 260, 391);
					
					g.setFont(FONT_28);
					g.setColor(0xffffffff);
					// Billed entries show the price without its first character, with that
					// character drawn separately as the currency. Gold-priced entries show the
					// full text next to a gold icon.
					TextRender.renderRight(g, data.getGiveTxt(), 325,438);
					
					if(data.iscoin){
						g.setColor(0xffffff00);
						TextRender.render(g, data.getCurrency(), 195,438);
					}else{
						g.drawImage(icon_Gold, 184,408);
					}
					
					if(data.bonus!=0){
						g.drawImage(addTag, 260,316);
						g.setFont(FONT_S_26);
						g.setColor(0xff000000);
						TextRender.renderCenter(g, "+"+data.bonus, 303,352);
						g.setColor(0xffffff00);
						TextRender.renderCenter(g, "+"+data.bonus, 302,351);
					}
					
					// index counts entries as they are drawn, so the highlight lands on the entry
					// whose list position equals focus.
					if(this.focus==index++)
					g.drawRoundRect(188, 239, 332, 398, 10, Color.argb(100, 0, 0, 0));
					
					// Each entry moves the origin 180 px to the right; the translations add up
					// inside the saved state.
					g.translate(180f, 0);
				}
				
		// Undoes the clip and all the translations made for the list, so later drawing is not
		// offset.
		g.restore();
		
	}// end method

	@Override
	public void init() {
		setResource();		
		
		// Resets selection and scroll so reopening the popup starts at the left end with nothing
		// chosen.
		focus = -3;
		scrollPos=tempPos=0;
		
		itemMgr = ItemManager.getInstance();
		gold = itemMgr.getUserCoin();
		ruby = itemMgr.getUserPoint();
		
		// MoneyData
		ArrayList<String> skuList = new ArrayList<String> ();
		skuList.add("gold_1000");
		skuList.add("gold_3000");
		skuList.add("gold_5000");
		skuList.add("gold_10000");
		skuList.add("gold_20000");
		skuList.add("gold_55000");

		// billingMoney[i] is used for the i-th SKU added above, so skuList and the billed entries
		// below must keep the same order. If no details come back, a fixed six-element fallback is
		// used instead.
		String[] billingMoney = mHelper.getSkuDetails(skuList);
		
		if(billingMoney==null) billingMoney = new String[]{"\u00900", "-00", "H00", "\u009500", "\u00d800", "-000"};
				
		moneyData.clear();
		// Gold-priced entries: the first int is the gold price and the second the number of rubies
		// received; the code doubles as the purchase request id.
		moneyData.add (new BuyCoinListPopup2Btn.Data_BuyMoney(false, "500", 500, 57500,"RUBY_57500"));
		moneyData.add (new BuyCoinListPopup2Btn.Data_BuyMoney(false, "1,000", 1000, 120000, "RUBY_120000"));
		moneyData.add (new BuyCoinListPopup2Btn.Data_BuyMoney(false, "2,000", 2000, 250000, "RUBY_250000"));
		moneyData.add (new BuyCoinListPopup2Btn.Data_BuyMoney(false, "4,000", 4000, 520000, "RUBY_520000"));

		// 보내고 이 객체를 인식하는 key값
		moneyData.add (new BuyCoinListPopup2Btn.Data_BuyMoney(true, billingMoney[0], 2200, 220,11,"gold_1000"));
		moneyData.add (new BuyCoinListPopup2Btn.Data_BuyMoney(true, billingMoney[1], 5500, 605,61,"gold_3000"));
		moneyData.add (new BuyCoinListPopup2Btn.Data_BuyMoney(true, billingMoney[2], 11000, 1320, 264, "gold_5000"));
		moneyData.add (new BuyCoinListPopup2Btn.Data_BuyMoney(true, billingMoney[3], 22500, 2860, 858,"gold_10000"));
		moneyData.add (new BuyCoinListPopup2Btn.Data_BuyMoney(true, billingMoney[4], 33000, 4620, 1848,"gold_20000"));
		moneyData.add (new BuyCoinListPopup2Btn.Data_BuyMoney(true, billingMoney[5], 55000, 8250, 4125, "gold_55000"));
	}

	@Override
	public void start() {
		hSoundMgr.SoundPlay(soundId);
	}
	
	
	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {

	}

	@Override
	public void stop() {
		
	}

	@Override
	public void dispose() {
		
	}
	
	public void setResource(){
		try {
			img_gold = imgMgr.getImg("resource/image/popup/gold_l.png");
			img_ruby = imgMgr.getImg("resource/image/popup/ruby_l.png");
			imgCloseBtn = imgMgr.getImg("resource/image/popup/","btn_close_",".png",2);
			icon_Gold = imgMgr.getImg("resource/image/common/gold.png");
			icon_Ruby = imgMgr.getImg("resource/image/common/ruby.png");
			cash_bg = imgMgr.getImg("resource/image/popup/cash_bg_bg.png");
			loading = imgMgr.getImg("resource/image/common/loading/","loading_",".png",11);
			eventTag = imgMgr.getImg("resource/update/131210Event/tag_0.png");
			addTag = imgMgr.getImg("resource/update/131210Event/tag.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		buySound = hSoundMgr.SoundLoad("resource/sound/Buy.ogg");
		
		touchBtnList = new TouchButton[3];
		touchBtnList[0] = new TouchButton("아이템 영역", ox+40, oy+110, 892, 230, null,null);
		touchBtnList[1] = new TouchButton("취소", ox+411, oy+375, 150, 61, null,null);
		touchBtnList[2] = new TouchButton("팝업 전체", ox, oy, 974, 454, null,null);
	}
	
	int firstTouch;

	/**
	 * Runs when the purchase flow ends. A failure reports to Payment and leaves the popup open. A
	 * success finishes the payment record and consumes the purchase only when the server reports
	 * completion, then closes the waiting overlay and the popup.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
     = new IabHelper.OnIabPurchaseFinishedListener() {
     
	 @Override
	 public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
	 {
	     GLog.info("Purchase finished: " + result+ ", purchase: " + purchase, this);

	     // Only the failure message is logged here; PaymentFail receives the result message and
	     // the purchase.
	     if (result.isFailure()) {
	         complain("Error purchasing: " + result);
	        
	         // ★ 구매 실패할 경우 이벤트종료 전송
	         payment.PaymentFail(result.getMessage(), purchase);
	         return;
	     }
	     else {
	         GLog.info("Purchase successful.",  this);
	         // The overlay covers all the blocking waits that follow and is closed after the final
	         // wait below.
	         popupMgr.openOverlayedPopup(POP_WAITING, null);

	         // The six branches differ only in the SKU compared and the log text; a SKU matching
	         // none of them skips PaymentEnd and consumption.
	         if (purchase.getSku().equals("gold_1000")) {
	        	 
	        	 payment.PaymentEnd(purchase);
	             GLog.info("Purchase is Gold_210. Starting gas consumption.",  this);

	             // Payment 통신이 끝날때까지 wait.
	         	while(netMgr.getNetState()==NET_STATE_WAIT){
	         		try {Thread.sleep(30);} catch (Exception e) {}
	         	}
	              // 구글 콘솔에서 아이템을 리턴하기 위해 사용하는 메소드
	         	if(netMgr.getNetState()==NET_STATE_COMPLETE){
	         		// Consumption starts only after the server confirmed the payment, so a failed
	         		// report leaves the purchase unconsumed.
	         		mHelper.consumeAsync(purchase, mConsumeFinishedListener);
	         	}
	         }
	         else if (purchase.getSku().equals("gold_3000")) {
	        	 
	        	 payment.PaymentEnd(purchase);
	             GLog.info("Purchase is Gold_330. Starting gas consumption.",  this);
	             
	             // Payment 통신이 끝날때까지 wait.
	         	while(netMgr.getNetState()==NET_STATE_WAIT){
	         		try {Thread.sleep(30);} catch (Exception e) {}
	         	}
	              // 구글 콘솔에서 아이템을 리턴하기 위해 사용하는 메소드
	         	if(netMgr.getNetState()==NET_STATE_COMPLETE){
	         		mHelper.consumeAsync(purchase, mConsumeFinishedListener);
	         	}
	         }else if (purchase.getSku().equals("gold_5000")) {
	        	 
				 payment.PaymentEnd(purchase);
			     GLog.info("Purchase is Gold_575. Starting gas consumption.",  this);
			     
	             // Payment 통신이 끝날때까지 wait.
	         	while(netMgr.getNetState()==NET_STATE_WAIT){
	         		try {Thread.sleep(30);} catch (Exception e) {}
	         	}
	              // 구글 콘솔에서 아이템을 리턴하기 위해 사용하는 메소드
	         	if(netMgr.getNetState()==NET_STATE_COMPLETE){
	         		mHelper.consumeAsync(purchase, mConsumeFinishedListener);
	         	}
			 }else if (purchase.getSku().equals("gold_10000")) {
	        	 
	        	 payment.PaymentEnd(purchase);
			     GLog.info("Purchase is Gold_1200. Starting gas consumption.",  this);
			     
			     // Payment 통신이 끝날때까지 wait.
	         	while(netMgr.getNetState()==NET_STATE_WAIT){
	         		try {Thread.sleep(30);} catch (Exception e) {}
	         	}
	              // 구글 콘솔에서 아이템을 리턴하기 위해 사용하는 메소드
	         	if(netMgr.getNetState()==NET_STATE_COMPLETE){
	         		mHelper.consumeAsync(purchase, mConsumeFinishedListener);
	         	}
			 }else if (purchase.getSku().equals("gold_20000")) {
	        	 
	        	 payment.PaymentEnd(purchase);
			     GLog.info("Purchase is Gold_2500. Starting gas consumption.",  this);
			     
			     // Payment 통신이 끝날때까지 wait.
	         	while(netMgr.getNetState()==NET_STATE_WAIT){
	         		try {Thread.sleep(30);} catch (Exception e) {}
	         	}
	              // 구글 콘솔에서 아이템을 리턴하기 위해 사용하는 메소드
	         	if(netMgr.getNetState()==NET_STATE_COMPLETE){
	         		mHelper.consumeAsync(purchase, mConsumeFinishedListener);
	         	}
			 }else if (purchase.getSku().equals("gold_55000")) {
	        	 
	        	 payment.PaymentEnd(purchase);
			     GLog.info("Purchase is 6500. Starting gas consumption.",  this);
			     
			     // Payment 통신이 끝날때까지 wait.
	         	while(netMgr.getNetState()==NET_STATE_WAIT){
	         		try {Thread.sleep(30);} catch (Exception e) {}
	         	}
	              // 구글 콘솔에서 아이템을 리턴하기 위해 사용하는 메소드
	         	if(netMgr.getNetState()==NET_STATE_COMPLETE){
	         		mHelper.consumeAsync(purchase, mConsumeFinishedListener);
	         	}
			 }
	         
	         // Payment 통신이 끝날때까지 wait.
			 while(netMgr.getNetState()==NET_STATE_WAIT){
				 try {Thread.sleep(30);} catch (InterruptedException e) {}
	         }
			 
			 // Closes the waiting overlay first, then the popup on top.
			 popupMgr.closePopup(POP_WAITING);
	         popupMgr.closePopup();
	         
	     }

	 }

	};
	
	/**
	 * After a successful consume, reads back the developer payload set from payment.getRecStr()
	 * and forwards its parts to the server.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
	   new IabHelper.OnConsumeFinishedListener() {

	     public void onConsumeFinished(Purchase purchase, IabResult result) {
	         GLog.info("Consumption finished. Purchase: " + purchase + ", result: " + result, this);

	         if (result.isSuccess()) {
	             GLog.info("Consumption successful. Provisioning.", this);
	             
	             //[0] Money  , [1]recKey
	             String[] mt = purchase.getDeveloperPayload().toString().split("\\|");
	             
	             GLog.info("Consumption : recKey - "+mt[1]+", mon - "+mt[0], this);
	             
	 			 // The payload is split on a literal bar, escaped because split takes a regular
	 			 // expression. Part 1 must parse as a long record key and part 0 is the money
	 			 // text.
	 			 netMgr.Req_PaymentConsume(Long.parseLong(mt[1]),mt[0]);
	            
	         }
	         else {
	             complain("Error while consuming: " + result);
	         }
	         GLog.info("End consumption flow.",  this);
	     }
	   
	};
	
	/**
	 * Logs purchase and consume failures through GLog at error level.
	 */
	void complain(String message) {
	     GLog.err("**** TrivialDrive Error: " + message,  BuyCoinListPopup2Btn.this);
	}
	
	/**
	 * Shows a one-button dialog on the global activity and logs its text.
	 */
	void alert(String message) {
	     AlertDialog.Builder bld = new AlertDialog.Builder(Global.gActivity);
	     bld.setMessage(message);
	     bld.setNeutralButton("OK", null);
	     GLog.info("Showing alert dialog: " + message, BuyCoinListPopup2Btn.this);
	     bld.create().show();
	}
	
	/**
	 * One shop entry. iscoin marks a billed gold pack; give is the price, take the amount
	 * received, bonus the extra shown on the tag, code the product or request id, and priceStr the
	 * price text.
	 */
	public class Data_BuyMoney{
		boolean iscoin;
		int give, take,bonus;
		/*for billing*/
		String code;
		String priceStr;
		
		/**
		 * The first int argument is stored in give and the second in take; this form sets bonus to
		 * 0.
		 */
		public Data_BuyMoney(boolean isCoin, String paypalMoney, int need,int give,String str) {
			super();
			this.iscoin = isCoin;
			this.give = need;
			this.take = give;
			this.bonus = 0;
			this.code = str;
			this.priceStr = paypalMoney;
		}

		public Data_BuyMoney(boolean isCoin, String paypalMoney, int need,int give,int bonus, String str) {
			super();
			this.iscoin = isCoin;
			this.give = need;
			this.take = give;
			this.bonus = bonus;
			this.code = str;
			this.priceStr = paypalMoney;
		}

		/**
		 * On a null price it reports an exception to netMgr and returns an empty string instead of
		 * throwing.
		 */
		public String getGiveTxt(){
			if(priceStr==null){
				netMgr.exceptionOccurred(new Exception());
				return "";
			}
			return iscoin?priceStr.substring(1):priceStr;
		}
		
		/**
		 * Returns the first character of the price text, drawn on its own as the currency mark for
		 * billed entries.
		 */
		public String getCurrency(){
			if(priceStr==null){
				netMgr.exceptionOccurred(new Exception());
				return "";
			}
			return priceStr.substring(0, 1);
		}
		
		/**
		 * Total received, including the bonus; for the first billed entry this is 220 + 11 = 231.
		 */
		public int getTake(){
			return take+bonus;
		}
		
	}
	
}

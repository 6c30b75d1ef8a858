/*
 * Lists server mail in a scrollable box with a read and a delete button on each row. start
 * requests the list, grows the popup from half size, then waits on a thread for the network state
 * before rows are drawn. Net_getMaillist fills mails, which paint, the touch handler and
 * setScrollLimit all index. Touches map a y coordinate to a row and store it in focus: read opens
 * MailReadPopup over this one, and delete goes through removeMail, which the read popup can also
 * trigger through popupActionPerformed using lastMail. run applies scroll inertia each frame.
 */
package dalvoLin.popup;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quabevex.lang.XThread;
import com.quabevex.media.image.XImagePool;
import com.quabevex.net.json.JsonArray;
import com.quabevex.net.json.JsonObject;
import com.quabevex.platform.android.Global;
import com.quabevex.platform.android.Graphics;
import com.quabevex.platform.android.input.TouchButton;
import com.quabevex.system.GLog;
import com.quabevex.ui.popup.PopupListener;
import com.quabevex.ui.text.TextRender;

import quabevex.game.dalvoLin.R;

import java.util.ArrayList;

public class MailBoxPopup extends OffencePopup implements PopupListener {
	Bitmap[] btn_read;
	Bitmap[] btn_close;
	Bitmap[] btn_del;
	Bitmap img_bar;
	Bitmap img_cover;

	Bitmap scroll_bg;
	Bitmap scroll_obj;

	int focus;
	int lastMail;
	float startScale;

	XImagePool imgPool = new XImagePool("MailBoxPool", this);
	/**
	 * Index 0 is the close button, 1 the scrollable area, 2 the read column and 3 the delete
	 * column.
	 */
	TouchButton[] touchBtnList = new TouchButton[4];

	/**
	 * One row: a subject line and the recKey passed to the read and remove requests.
	 */
	private class mailList {
		int recKey=-1;

		String Title;

		public mailList(String title, int reckey) {
			Title = title;
			recKey = reckey;
		}
	}
	
	/**
	 * Vertical scroll offset added to every row's y; 0 shows the first row, and scrollLimit bounds
	 * it from below.
	 */
	int curPosY=0;

	int scrollLimit = 0;
	float []oldPos = new float[2];
	boolean scrolling = false;

	boolean isLoading = true;
	boolean loadFail = false;
	ArrayList<mailList> mails;

	float scrollA = 0f;
	
	MailReadPopup mailPop;

	public MailBoxPopup(int id, String s) {
		super(id, s);
		setDefaultPosition(157, 20+10);
		setBackImg("resource/image/popup/mail/mailbox_bg.png");
		
		mailPop = new MailReadPopup(POPUP_MAILREAD, "mailReadPop");
		

	}

	@Override
	public void run() {
		// Inertia: scrollA, set on release, moves the list five pixels per unit and then loses a
		// third each frame, so 30 becomes 20, then 13.3 and so on until it drops under 0.5 and is
		// zeroed. The compound assignment truncates to int.
		curPosY += (scrollA)*5;
		
		
		
		if(curPosY>10) {
			scrollA = 0;
			curPosY = 0;
		}
		else if(curPosY<scrollLimit) {
			scrollA = 0;
			curPosY = scrollLimit+10;
		} 
		
		scrollA /= 1.5f;
		
		
		if(Math.abs(scrollA)<0.5)
			scrollA=0;




	}

	@Override
	public void onKey(int keyCode, KeyEvent keyEvent) {
		if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				popupMgr.closePopup();
				break;
			}

		}
	}

	/**
	 * focus encodes the pressed control: 1 is close, 2 + 2*row is a row's read button and 3 +
	 * 2*row its delete button, so row = focus/2 - 1 for both. paint uses the same code to pick
	 * pressed images.
	 */
	@Override
	public void onTouch(MotionEvent touchEvent) {
		if (touchEvent.getAction() == MotionEvent.ACTION_DOWN) {			
			if (touchBtnList[0].checkTouchEvent(touchEvent)) {
				focus = 1;
				hSoundMgr.SoundPlay(gameMgr.clickSnd);			
			} else if (touchBtnList[2].checkTouchEvent(touchEvent)) {
				//입장 버튼
				if(((touchEvent.getY()-162-curPosY)%100)<51&&(touchEvent.getY()-162-curPosY)/100<mails.size()) {
					hSoundMgr.SoundPlay(gameMgr.clickSnd);
					focus = 2+(int)((touchEvent.getY()-162-curPosY)/100)*2;
				}
			} else if (touchBtnList[3].checkTouchEvent(touchEvent)) {
				//삭제 버튼
				if((touchEvent.getY()-162-curPosY)%100<51&&(touchEvent.getY()-162-curPosY)/100<mails.size()) {
					hSoundMgr.SoundPlay(gameMgr.clickSnd);
					focus = 3+(int)((touchEvent.getY()-162-curPosY)/100)*2;
				}
			} else {
				focus = 0;
			}
			// A press in the scroll area starts a drag whether or not it also hit a button.
			if(touchBtnList[1].checkTouchEvent(touchEvent)) {
				scrolling=true;
				
				oldPos[0] = oldPos[1] = touchEvent.getY();
				
			}

		} else if (touchEvent.getAction() == MotionEvent.ACTION_MOVE) {
			if(focus==1&&!touchBtnList[0].checkTouchEvent(touchEvent)) {
				focus = 0;
			} else if (touchBtnList[2].checkTouchEvent(touchEvent)) {
				// Moving onto another row's button clears focus, so releasing on a different row
				// does nothing.
				if (focus != 2+(int)((touchEvent.getY()-162-curPosY)/100)*2) {
					focus = 0;
				}
				GLog.info("3Focus : "+focus, this);
			} else if (touchBtnList[3].checkTouchEvent(touchEvent)) {
				if (focus != 3+(int)((touchEvent.getY()-162-curPosY)/100)*2) {
					focus = 0;
				}
				GLog.info("4Focus : "+focus, this);
			} 
			if(scrolling) {
				// Dragging adds the movement since the last sample; oldPos keeps the last two
				// samples for the release velocity.
				curPosY+=(touchEvent.getY()-oldPos[1]);
				oldPos[0]=oldPos[1];
				oldPos[1] = touchEvent.getY();
				
				if(curPosY>10)
					curPosY = 0;
				else if(curPosY<scrollLimit)
					curPosY = scrollLimit+10;
				
			}


		} else if (touchEvent.getAction() == MotionEvent.ACTION_UP) {
			if(touchBtnList[0].checkTouchEvent(touchEvent)) {
				if(focus==1) {					
					XThread.getInstance().setSleep(SLEEP_DEFAULT);
					
					popupMgr.closePopup();
				}
			} else if (touchBtnList[2].checkTouchEvent(touchEvent)) {
				if (focus == 2+(int)((touchEvent.getY()-162-curPosY)/100)*2) {
					//open mailPop
					mailPop.setMail(mails.get(focus/2-1).recKey);
					lastMail = focus/2-1;	//touch index
					popupMgr.openOverlayedPopup(mailPop, this);
					GLog.info("Read Focus : "+focus, this);
				}
			} else if (touchBtnList[3].checkTouchEvent(touchEvent)) {
				if (focus == 3+(int)((touchEvent.getY()-162-curPosY)/100)*2) {
					//remove mail
					removeMail(mails.get(focus/2-1).recKey);
					setScrollLimit();
					GLog.info("Del Focus : "+focus, this);
				}
			}
			if(scrolling) {
				// Release velocity is the distance covered over the last two samples, which run
				// then uses as inertia.
				scrollA = touchEvent.getY()-oldPos[0];
				
				scrolling=false;
				GLog.info("ScrollA : "+scrollA, this);
			}
			focus = 0;			
		}
	}

	@Override
	public void paint(Graphics g) {
		
		// startScale zooms the whole popup about the screen centre while it opens.
		g.scale(startScale, startScale, Global.DefaultScreen_Width/2,Global.DefaultScreen_Height/2);		
		g.drawColor(170, 0, 0, 0);
		g.drawImage(backImg, ox, oy);

		g.drawImage(btn_close[focus==1?1:0], ox+408, oy+560);
		
		g.setFont(FONT_26);
		g.setColor(Color.BLACK);
		TextRender.renderRight(g, Global.res.getString(R.string.mail3days),1097, 97);
		g.setColor(COLOR_WHITE);
		TextRender.renderRight(g, Global.res.getString(R.string.mail3days),1096, 96);
		
		if(!isLoading) {
			
			g.save();
			g.setColor(Color.BLACK);
			g.setFont(FONT_28);
			
			// Rows are clipped to the list window so scrolled rows don't spill over the frame.
			g.setClip(ox+33,oy+105, 910, 440);
			
			for(int i=0; i<mails.size(); i++) {
				//배너 그리기
				g.drawImage(img_bar, 202, 140+i*100+curPosY);	
				TextRender.render(g, mails.get(i).Title, 225, curPosY+(195+i*100), 0.0);
				g.drawImage(btn_read[focus/2==i+1&&focus%2==0?1:0], 806, 162+i*100+curPosY);
				g.drawImage(btn_del[focus/2==i+1&&focus%2==1?1:0], 936, 162+i*100+curPosY);
			}
			
			
			g.restore();			
			
			g.drawImage(img_cover, 185, 122);
			
			// This is only shown after loading, so an empty list reads as no mail rather than as a
			// pending request.
			if(mails.size()==0) {
				g.setColor(Color.rgb(50, 50, 10));
				g.setFont(FONT_S_56);
				TextRender.render(g, "NO MAIL",640,oy+320,0.5);
			}
			
		}
		else {
			if(loadFail) {				
				g.setColor(Color.rgb(50, 50, 10));
				g.setFont(FONT_S_56);
				TextRender.render(g, "NO DATA",ox+330,oy+320,0.5);
			}
		}
	}

	@Override
	public void init() {
		// Sets a faster frame rate for the scroll animation; the close button restores the
		// default.
		XThread.getInstance().setSleep(SLEEP_PLAY);
		
		setResource();
		focus = 0;
		curPosY = 0;
		startScale = 0.5f;
		
		scrolling = false;
		isLoading = true;
		loadFail = false;
		mails = new ArrayList<mailList>();
	

	}

	@Override
	public void start() {
		
		hSoundMgr.SoundPlay(soundId);
		
		netMgr.Req_GetMailList(this);
		netMgr.Req_isNewMail();
	
		new Thread() {
			public void run() {

				// Grows from 0.5 by 0.05 every 30 ms, about ten steps, then pins at exactly 1 to
				// drop float drift.
				while (startScale <= 1) {
					try {
						sleep(30);

					} catch (Exception e) {
						

					}
					startScale+=0.05;
				}
				startScale = 1;
				
				// Loading popup 20003 is closed in both cases. On -2, isLoading stays true, the
				// list is never drawn and loadFail is set.
				popupMgr.openOverlayedPopup(POP_WAITING, null);
				
				// wait for the server response
				while(netMgr.getNetState()==NET_STATE_WAIT){
					try {
						Thread.sleep(30);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				// request succeeded
				if( netMgr.getNetState()!=NET_STATE_EXCEPT){	
					// The limit depends on the list size, so it is computed only after the
					// response.
					setScrollLimit();
					
					isLoading = false;
					
					
					popupMgr.closePopup(POP_WAITING);
				} else {
					loadFail = true;
					popupMgr.closePopup(POP_WAITING);
				}
			}
		}.start();
		

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void stop() {
		imgPool.removeAll();
	}

	@Override
	public void dispose() {
		// 【 imgPool remove(ALL) Command
		imgPool.removeAll();
	}

	private void setResource() {

		try {
			btn_close = imgPool.getImg("resource/image/popup/", "btn_close_", ".png", 2);
			btn_read = imgPool.getImg("resource/image/popup/", "mail/btn_read_", ".png", 2);
			btn_del = imgPool.getImg("resource/image/popup/", "mail/btn_del_", ".png", 2);
			img_cover = imgPool.getImg("resource/image/popup/mail/cover.png");
			img_bar = imgPool.getImg("resource/image/popup/mail/bar_0.png");

			scroll_bg = imgPool.getImg("resource/image/popup/ranking/scroll_bg.png");
			scroll_obj = imgPool.getImg("resource/image/popup/ranking/scroll_icon.png");

		} catch (Exception e) {
			e.printStackTrace();
		}
		touchBtnList[0] = new TouchButton("closeBtn", 565, 590, 150,61, null, null);
		touchBtnList[1] = new TouchButton("scrollArea", 185, 122,
				910, 460,null, null);
		//read button column
		touchBtnList[2] = new TouchButton("ReadBtnArea", 806, 140,
				120, 450,null, null);
		//delete button column
		touchBtnList[3] = new TouchButton("DelBtnArea", 936, 162,
				120, 450,null, null);

	}

	private void setScrollLimit() {
		if(mails.size()>4) 
			scrollLimit = 0-(mails.size()-4)*100-20/2;
		else
			scrollLimit = 0;
	}

	public void Net_getMaillist(JsonArray jsonArr) {
		// Replaces the whole list and keeps server order, so rows and their indexes follow the
		// latest response.
		mails.clear();
		
		for(int i=0; i<jsonArr.size(); i++) {
			JsonObject obj = (JsonObject)jsonArr.get(i);
			// state 4 marks a deleted mail
			if(obj.getInt("state")!=4)
				mails.add(new mailList(obj.getString("subject"), obj.getInt("recKey")));
		}
	}
	
	private void removeMail(int recKey) {
		// Sends the request, then waits on a thread of its own until the network state leaves 0,
		// so the touch handler that calls it is not blocked.
		isLoading = true;
		// isLoading hides the rows while the request is pending.
		popupMgr.openOverlayedPopup(POP_WAITING, null);
		netMgr.Req_RemoveMail(recKey, this);
		
		new Thread() {
			public void run() {
				while (netMgr.getNetState() == NET_STATE_WAIT) {
					try {
						Thread.sleep(30);
					} catch (Exception e) {
					}

				}
				// request succeeded
				if (netMgr.getNetState() != NET_STATE_EXCEPT) {
					isLoading = false;

					popupMgr.closePopup(POP_WAITING);
			
					// The scroll limit is computed again here because the list may have changed
					// size.
					setScrollLimit();
				} else {
					loadFail = true;
					popupMgr.closePopup(POP_WAITING);
				}
			}
		}.start();
	}

	@Override
	public void popupActionPerformed(int code, Object data) {
		if(code==POPUP_MAILREAD)
			if(data=="Del") {
				// lastMail was set when the read popup was opened from a row.
				removeMail(mails.get(lastMail).recKey);

			}
		
	}
}

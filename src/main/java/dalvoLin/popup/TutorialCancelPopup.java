/*
 * Asks the player whether to leave the tutorial, showing a dimmed screen, a message split into
 * lines on "|" and two image buttons. The constructor places the popup and sets the message. init
 * builds the touch areas and loads the button images, so it must run before paint or onTouch.
 * Touch tracks a focus index (-1 none, 0 left, 1 right) that paint uses to pick each button's
 * pressed frame. Releasing on the left button ends the tutorial and goes to the title layer;
 * releasing on the right reports "CANCEL", reopens the tutorial overlay and closes this popup.
 */
package dalvoLin.popup;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quabevex.media.image.XImagePool;
import com.quabevex.platform.android.Global;
import com.quabevex.platform.android.Graphics;
import com.quabevex.platform.android.input.TouchButton;
import com.quabevex.system.GLog;
import com.quabevex.ui.text.TextRender;

import quabevex.game.dalvoLin.R;

import java.util.StringTokenizer;

public class TutorialCancelPopup extends OffencePopup {

	public String msg = "";
	/**
	 * Rows are button kinds as loaded in setResouce (0 ok, 1 cancel, 2 continue, 3 close, 4 exit,
	 * 5 retry); columns are the normal (0) and focused (1) frame.
	 */
	Bitmap[][] imgPopMsgBtn;
	XImagePool imgPool =  new XImagePool("Simple2BtnPool",this);
	public int messageYpoint;
	public String[] strMultiLineMsg;
	/**
	 * Row indices into imgPopMsgBtn for the left and right button, so they must stay within 0..5.
	 */
	int btn1,btn2;
	int focus;
	TouchButton[] touchBtnList = new TouchButton[2];
	
	boolean highlight;
	int hl_offset;
	int hl_length;
	int hl_color;

	public TutorialCancelPopup(int code , String s) {
		super(code,s);
		setDefaultPosition(337, 200);
		setMessage(Global.res.getString(R.string.tutorialCancel));
	}
	int threadCnt;
	@Override
	public void run() {
		threadCnt = (threadCnt==1)?0:1;
	}
	@Override
	public void onKey(int keyCode, KeyEvent keyEvent) {
		if(keyEvent.getAction()==KeyEvent.ACTION_UP){
			onKeyAction(keyCode);
		}
	}
	@Override
	public void onTouch(MotionEvent touchEvent) {
		
		
		// A down plays the click sound only when it lands on a button; a down outside both leaves
		// focus as it was.
		if(touchEvent.getAction()==MotionEvent.ACTION_DOWN){	
			
			if(touchBtnList[0].checkTouchEvent(touchEvent))
			{				
				focus = 0;
				hSoundMgr.SoundPlay(gameMgr.clickSnd);				
			}
			else if(touchBtnList[1].checkTouchEvent(touchEvent))
			{				
				focus = 1;
				hSoundMgr.SoundPlay(gameMgr.clickSnd);				
			}		
			
		}
		else if( touchEvent.getAction()==MotionEvent.ACTION_MOVE){
			if(touchBtnList[0].checkTouchEvent(touchEvent))
			{				
				focus = 0;				
			}
			else if(touchBtnList[1].checkTouchEvent(touchEvent))
			{				
				focus = 1;				
			}		
			else
				focus = -1;
		}
		else if(touchEvent.getAction()==MotionEvent.ACTION_UP){
			if(touchBtnList[0].checkTouchEvent(touchEvent)){
				gameMgr.isTutorial=false;
				uiMgr.changeLayer(SC_TITLE);
			}
			else if(touchBtnList[1].checkTouchEvent(touchEvent))
			{				
				// The listener is optional: the tutorial overlay is reopened and this popup closed
				// whether or not one is set.
				if(popupMgr.getPopupListener()!=null)
				{												
					popupMgr.getPopupListener().popupActionPerformed(getCode(), "CANCEL");
				} 												
				popupMgr.openOverlayedPopup(POPUP_TUTORIAL,null);			
				popupMgr.closePopup(this);												
				
			}
			focus = -1;
		}
	}

	@Override
	public void paint(Graphics g) {
		g.drawColor(170,  0, 0, 0);		
		if (backImg != null) {
			g.drawImage(backImg, ox, oy);
		}
		g.setFont(FONT_28);
		int size = strMultiLineMsg.length;
		for(int n=0; n<size; n++) {
			g.setColor(COLOR_BLACK);
			// Each line is drawn twice, black one pixel right and then white on top, as a shadow;
			// lines sit 39 pixels apart from messageYpoint.
			TextRender.renderCenter(g, strMultiLineMsg[n], ox+306,messageYpoint + n*39);
			g.setColor(COLOR_WHITE);
			TextRender.renderCenter(g, strMultiLineMsg[n], ox+305,messageYpoint + n*39);					
		}		

		g.drawImage(imgPopMsgBtn[btn1][(focus==0)?1:0], ox+128, oy+186);
		g.drawImage(imgPopMsgBtn[btn2][(focus==1)?1:0], ox+328, oy+186);
	}

	@Override
	public void init() {	
		focus = -1;
		// These 150 by 61 rectangles match where paint draws the buttons, so moving one means
		// moving the other.
		touchBtnList[0] = new TouchButton("touchBtn1",ox+128, oy+186, 150,61,null,null);
		touchBtnList[1] = new TouchButton("touchBtn2",ox+328, oy+186, 150,61,null,null);
		setResouce();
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
		imgPool.removeAll();
	}

	@Override
	public void dispose() {	
		imgPool.removeAll();
		imgPopMsgBtn = null;
	}	
	public void setResouce(){
		setBackImg("resource/image/popup/messege_bg.png");		
		imgPopMsgBtn = new Bitmap[6][2];
		try {
			imgPopMsgBtn[0] = imgPool.getImg("resource/image/popup/","btn_ok_",".png",2);
			imgPopMsgBtn[1] = imgPool.getImg("resource/image/popup/","btn_cancel_",".png",2);
			imgPopMsgBtn[2] = imgPool.getImg("resource/image/popup/","btn_continue_",".png",2);
			imgPopMsgBtn[3] = imgPool.getImg("resource/image/popup/","btn_close_",".png",2);
			imgPopMsgBtn[4] = imgPool.getImg("resource/image/popup/","btn_exit_",".png",2);
			imgPopMsgBtn[5] = imgPool.getImg("resource/image/popup/","btn_retry_",".png",2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		btn1 = 0;
		btn2 = 1;
	}
	public void onKeyAction(int code) {
		switch(code) {
		case KeyEvent.KEYCODE_BACK:
			popupMgr.closePopup(this);
		}
	}
	public void setMessage(String str) {
		this.strMultiLineMsg = getMultiLineMessage(str);
		// Centres the block on oy+121 by rising 19 pixels, about half the 39-pixel step, per line:
		// two lines start at oy+83, and the second lands at oy+122. The value is absolute, fixed
		// from oy at call time, so the text does not follow a later move.
		if ( strMultiLineMsg.length < 10 ) {
			messageYpoint = oy + 121  - (strMultiLineMsg.length)*19;
		}else{
			messageYpoint = oy + 121;
		}
		msg = str;
	}
	public void setHighlight(int offset, int length, int color) {
		this.hl_offset = offset;
		this.hl_length = length;
		this.hl_color = color;
	}

	protected String[] getMultiLineMessage (String msg) {
		GLog.info("getMultiLineMessage > Str > "+msg, this);

		// StringTokenizer drops empty pieces, so "a||b" gives two lines and an empty message gives
		// none, leaving paint with no text to draw.
		StringTokenizer strTknizer = new StringTokenizer(msg,"|");
		String[] strMessage = new String[strTknizer.countTokens()];		

		for ( int n = 0; n < strMessage.length; n++ ) {
			strMessage[n] = strTknizer.nextToken();
			GLog.info("getMultiLineMessage > Str TOK > "+strMessage[n], this);
		}
		return strMessage;		
	}
	public void setButton(int btn1,int btn2)
	{
		this.btn1 = btn1;
		this.btn2 = btn2;
	}
}

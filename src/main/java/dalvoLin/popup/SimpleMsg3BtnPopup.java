/*
 * Shows a modal message with three image buttons and reports which one the user releases on.
 * setMessage splits the text on '|' and places the block vertically around oy + 121. paint draws
 * each line with a one-pixel shadow, then draws the three buttons chosen by btn1..btn3. focus, set
 * by touch down and move, picks each button's image frame. A touch release or the Back key is
 * passed to the popup listener as BUTTON_1..3 or KEY_PREV. Touch areas are built in init from ox
 * and oy, so the position must be set before init runs.
 */
package dalvoLin.popup;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quabevex.media.image.XImagePool;
import com.quabevex.platform.android.Graphics;
import com.quabevex.platform.android.input.TouchButton;
import com.quabevex.system.GLog;
import com.quabevex.ui.text.TextRender;

import java.util.StringTokenizer;

public class SimpleMsg3BtnPopup extends OffencePopup {
	
	/**
	 * Rows are button kinds loaded in setResouce, in the order of their file names: ok, cancel,
	 * continue, close, exit, retry. paint draws column 1 for the focused button and column 0 for
	 * the others.
	 */
	Bitmap[][] imgPopMsgBtn;
	
	int threadCnt;	
	
	TouchButton[] touchBtnList = new TouchButton[3];	

	public int messageYpoint;
	
	public String[] strMultiLineMsg;	
	public String msg = "";
	XImagePool imgPool = new XImagePool("Simple2BtnPool", this);
	/**
	 * focus is 0..2 for the pressed button, or -1 when none is pressed, so no button shows column
	 * 1.
	 */
	int focus, hl_offset, hl_length, hl_color;
	boolean highlight;
	/**
	 * Row indexes into imgPopMsgBtn for the left, middle and right buttons, so each must stay
	 * within 0..5; the defaults 0, 1 and 4 pick ok, cancel and exit.
	 */
	int btn1, btn2, btn3;
	public SimpleMsg3BtnPopup(int popupCode, String name){
		super(popupCode, name);	
		this.setDefaultPosition(337, 200);
		btn1=0;
		btn2=1;
		btn3=4;		
	}
	public void run() {
		if (threadCnt == 1)
			threadCnt = 0;
		else
			threadCnt = 1;		
	}
	public void onKey(int key, KeyEvent e) {
		// Action 1 is KeyEvent.ACTION_UP, so a key acts on release only.
		if (e.getAction() == 1) {
			onKeyAction(key);
		}
	}
	public void onTouch(MotionEvent e) {
		// The first button whose area holds the touch gets focus and plays the click; a press
		// outside all three leaves focus unchanged.
		if(e.getAction() == MotionEvent.ACTION_DOWN){
			if(touchBtnList[0].checkTouchEvent(e)){
				focus = 0;	
				hSoundMgr.SoundPlay(gameMgr.clickSnd);
			} else if(touchBtnList[1].checkTouchEvent(e)){
				focus = 1;
				hSoundMgr.SoundPlay(gameMgr.clickSnd);
			} else if(touchBtnList[2].checkTouchEvent(e)){
				focus = 2;
				hSoundMgr.SoundPlay(gameMgr.clickSnd);
			}
		}else if(e.getAction() == MotionEvent.ACTION_MOVE){
			if(touchBtnList[0].checkTouchEvent(e)){
				focus = 0;				
			} else if(touchBtnList[1].checkTouchEvent(e)){
				focus = 1;
			} else if(touchBtnList[2].checkTouchEvent(e)){
				focus = 2;
			} else {
				focus = -1;
			}
		}else if(e.getAction() == MotionEvent.ACTION_UP){
			if(touchBtnList[0].checkTouchEvent(e)){
				popupMgr.getPopupListener().popupActionPerformed(getCode(),"BUTTON_1");
			} else if(touchBtnList[1].checkTouchEvent(e)){
				popupMgr.getPopupListener().popupActionPerformed(getCode(),"BUTTON_2");
			} else if(touchBtnList[2].checkTouchEvent(e)){
				popupMgr.getPopupListener().popupActionPerformed(getCode(),"BUTTON_3");
			}

			focus = -1;
		}
	}
	public void paint(Graphics g) {
		g.drawColor(170, 0, 0, 0);
		if (backImg != null)
			g.drawImage(backImg, ox, oy);
		g.setFont(FONT_28);
		// setMessage must run before the first paint. Each line is drawn in black at x + 306, then
		// in white at x + 305, and lines are 39 px apart.
		for(int i=0; i<strMultiLineMsg.length; i++){
			g.setColor(COLOR_BLACK);
			TextRender.renderCenter(g, strMultiLineMsg[i], ox + 306, messageYpoint + (i * 39) );
			g.setColor(COLOR_WHITE);
			TextRender.renderCenter(g, strMultiLineMsg[i], ox + 305, messageYpoint + (i * 39) );			
		}
		g.drawImage(imgPopMsgBtn[btn1][focus == 0 ? 1 : 0], ox + 48, oy + 186);
		g.drawImage(imgPopMsgBtn[btn2][focus == 1 ? 1 : 0], ox + 228, oy + 186);
		g.drawImage(imgPopMsgBtn[btn3][focus == 2 ? 1 : 0], ox + 408, oy + 186);
	}
	public void init() {
		focus = -1;
		setResouce();

		// The areas match where paint draws the buttons: 150x61 each, starting 180 px apart.
		touchBtnList[0] = new TouchButton("touchBtn1", ox + 48, oy + 186, 150, 61, null, null);
		touchBtnList[1] = new TouchButton("touchBtn2", ox + 228, oy + 186, 150, 61, null, null);
		touchBtnList[2] = new TouchButton("touchBtn3", ox + 408, oy + 186, 150, 61, null, null);	
	}
	public void start() {
		hSoundMgr.SoundPlay(soundId);		
	}
	public void pause() {}
	public void resume() {}
	public void stop() {
		// Only setResouce refills the pool, and init calls it, so images come back through init.
		imgPool.removeAll();
	}
	public void dispose() {
		touchBtnList[0].dispose();
		imgPool.removeAll();
		imgPopMsgBtn = null;		
	}
	public void setResouce(){
		setBackImg("resource/image/popup/messege_bg.png");
		// Each getImg call with count 2 fills one row with the two frames that paint indexes by
		// focus. If a load fails, the trace is printed and the remaining rows stay null.
		imgPopMsgBtn = new Bitmap[6][2];
		try {
			imgPopMsgBtn[0] = imgPool.getImg("resource/image/popup/", "btn_ok_","" + ".png",2);
			imgPopMsgBtn[1] = imgPool.getImg("resource/image/popup/", "btn_cancel_","" + ".png",2);
			imgPopMsgBtn[2] = imgPool.getImg("resource/image/popup/", "btn_continue_","" + ".png",2);
			imgPopMsgBtn[3] = imgPool.getImg("resource/image/popup/", "btn_close_","" + ".png",2);
			imgPopMsgBtn[4] = imgPool.getImg("resource/image/popup/", "btn_exit_","" + ".png",2);
			imgPopMsgBtn[5] = imgPool.getImg("resource/image/popup/", "btn_retry_","" + ".png",2);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	public void onKeyAction(int key) {
		switch (key) {
		case KeyEvent.KEYCODE_BACK:
			popupMgr.getPopupListener().popupActionPerformed(getCode(),"KEY_PREV");
			break;
		}
		// Repaints after every key, including keys that are not handled.
		uiMgr.getCurrentLayer().repaint();
	}

	public void setMessage(String str) {
		strMultiLineMsg = getMultiLineMessage(str);
		// Centres the block. For example, 3 lines give oy + 121 - 57 = oy + 64, so lines sit at oy
		// + 64, oy + 103 and oy + 142. With 10 or more lines, drawing starts at oy + 121.
		if(strMultiLineMsg.length < 10 )
		{
			messageYpoint = oy + 121 - (strMultiLineMsg.length * 19);
		}
		else
			messageYpoint = oy + 121;
		msg = str;
	}
	
	public void setHighlight(int offset, int length, int highlighted) {
		hl_offset = offset;
		hl_length = length;
		hl_color = highlighted;
	}
	protected String[] getMultiLineMessage(String msg) {
		
		GLog.info("getMultiLineMessage > Str > "+ msg, this);
		
		// StringTokenizer drops empty tokens, so "a||b" yields two lines and an empty message
		// yields none.
		StringTokenizer strTknizer = new StringTokenizer(msg, "|");
		
		String[] strMessage = new String[strTknizer.countTokens()];
		
		for(int i = 0; i < strMessage.length; i++)
		{
			strMessage[i] = strTknizer.nextToken();
			GLog.info("getMultiLineMessage > Str TOK > "+ strMessage[i], this);
		}
		
		return strMessage;
		
	}
	
	/**
	 * The position is set before setMessage, so messageYpoint uses the new oy.
	 */
	public void SettingPopup(String BackImg, String msg, int x, int y)
	{
		setBackImg(BackImg);
		setDefaultPosition(x, y);
		setMessage(msg);
	}
	public void setButton(int btn1, int btn2, int btn3)
	{
		this.btn1 = btn1;		
		this.btn2 = btn2;
		this.btn3 = btn3;		
	}
}

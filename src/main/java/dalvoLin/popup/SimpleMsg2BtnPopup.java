/*
 * Shows a message box with two image buttons chosen from six pairs. Callers set the text with
 * setMessage or the SettingPopup method, which splits it on "|" into lines and computes where the
 * block starts vertically; setButton then picks the button images. A press or drag highlights the
 * button under the finger. On release over a button, "BUTTON_1" or "BUTTON_2" is reported to the
 * popup manager's current listener, and the back key reports "KEY_PREV". The touch regions take ox
 * and oy at init, so the position must be set before init runs.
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

public class SimpleMsg2BtnPopup extends OffencePopup{
	
	XImagePool imgPool;
	
	TouchButton[] touchBtnList = new TouchButton[2];
	public String[] strMultiLineMsg;
	public int messageYpoint;
	/**
	 * -1 means no button is pressed; 0 or 1 makes paint show that button's pressed image, index 1.
	 */
	int focus;
	public String msg = "";
	Bitmap[][] imgPopMsgBtn;
	/**
	 * Row indices into imgPopMsgBtn: 0 ok, 1 cancel, 2 continue, 3 close, 4 exit, 5 retry.
	 */
	int btn1,btn2;
	int threadCnt;
	
	// 특정 부분 색 넣기 위해
	boolean highlight;
	int hl_offset;
	int hl_length;
	int hl_color;
	
	public SimpleMsg2BtnPopup(int code, String name) {
		super(code, name);
		imgPool = new XImagePool("Simple2BtnPool", this);
		setDefaultPosition(337, 200);
	}
	@Override
	public void run() {
		// Flips threadCnt between 0 and 1 on every tick.
		threadCnt = (threadCnt == 1) ? 0 : 1;
	}
	@Override
	public void onKey(int keycode, KeyEvent event) {
		if(event.getAction() == 1){
			onKeyAction(keycode);
    	}
	}
	@Override
	public void onTouch(MotionEvent touchInfo) {
		if( touchInfo.getAction() == MotionEvent.ACTION_DOWN ){
			if(touchBtnList[0].checkTouchEvent(touchInfo)){
				focus = 0;
				hSoundMgr.SoundPlay(gameMgr.clickSnd);
			}
			else if(touchBtnList[1].checkTouchEvent(touchInfo)){
				focus = 1;
				hSoundMgr.SoundPlay(gameMgr.clickSnd);
			}
		}
		else if( touchInfo.getAction() == MotionEvent.ACTION_MOVE ){
			
			if(touchBtnList[0].checkTouchEvent(touchInfo)){
				focus = 0;
				
			}
			else if(touchBtnList[1].checkTouchEvent(touchInfo)){
				focus = 1;
			}
			else
				focus = -1;
		}
		else if( touchInfo.getAction() == MotionEvent.ACTION_UP ){
			if(touchBtnList[0].checkTouchEvent(touchInfo)){
				popupMgr.getPopupListener().popupActionPerformed(getCode(),"BUTTON_1");
			}
			else if(touchBtnList[1].checkTouchEvent(touchInfo)){
				popupMgr.getPopupListener().popupActionPerformed(getCode(),"BUTTON_2");
			}
			// Cleared after every release so no button stays drawn as pressed.
			focus = -1;
		}
	}
	@Override
	public void paint(Graphics g) {
		g.drawColor(170, 0,0,0);
		
		if (backImg != null) {
			g.drawImage(backImg, ox, oy);
		}
		
		g.setFont(FONT_28);
		
		int len = strMultiLineMsg.length;
		for (int k = 0; k < len; k++) {
			g.setColor(COLOR_BLACK);
			TextRender.renderCenter(g, strMultiLineMsg[k], ox + 306, messageYpoint + (k * 39));
			g.setColor(COLOR_WHITE);
			TextRender.renderCenter(g, strMultiLineMsg[k], ox + 305, messageYpoint + (k * 39));
		}
		
		g.drawImage(imgPopMsgBtn[btn1][focus==0?1:0],ox+128,oy+186);
		g.drawImage(imgPopMsgBtn[btn2][focus==1?1:0],ox+328,oy+186);
		
	}
	@Override
	public void init() {
		focus = -1;
		touchBtnList[0] = new TouchButton("touchBtn1",ox+128,oy+186,150,61,null,null);
		touchBtnList[1] = new TouchButton("touchBtn2",ox+328,oy+186,150,61,null,null);
		setResouce();
		
	}
	@Override
	public void start() {
		hSoundMgr.SoundPlay(soundId);
	}
	@Override
	public void pause() {}
	@Override
	public void resume() {}
	@Override
	public void stop() {
		imgPool.removeAll();
	}
	@Override
	public void dispose() {
		imgPool.removeAll();
	}
	
	public void setResouce(){
		setBackImg("resource/image/popup/messege_bg.png");
		imgPopMsgBtn = new Bitmap[6][2];
		
		try{
			imgPopMsgBtn[0] = imgPool.getImg("resource/image/popup/", "btn_ok_", ".png", 2);
			imgPopMsgBtn[1] = imgPool.getImg("resource/image/popup/", "btn_cancel_", ".png", 2);
			imgPopMsgBtn[2] = imgPool.getImg("resource/image/popup/", "btn_continue_", ".png", 2);
			imgPopMsgBtn[3] = imgPool.getImg("resource/image/popup/", "btn_close_", ".png", 2);
			imgPopMsgBtn[4] = imgPool.getImg("resource/image/popup/", "btn_exit_", ".png", 2);
			imgPopMsgBtn[5] = imgPool.getImg("resource/image/popup/", "btn_retry_", ".png", 2);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void onKeyAction(int keycode){
		switch(keycode){
		case KeyEvent.KEYCODE_BACK:
			popupMgr.getPopupListener().popupActionPerformed(getCode(),"KEY_PREV");
			break;
		}
		// Redraws the current layer after any key release, handled or not.
		uiMgr.getCurrentLayer().repaint();
	}
	public void setMessage(String str){
		strMultiLineMsg = getMultiLineMessage(str);
		
		// The start moves up 19 pixels per line; for 3 lines it is oy+64. Ten or more lines start
		// at oy+121.
		if(strMultiLineMsg.length < 10){
			messageYpoint = oy + 121 - strMultiLineMsg.length * 19;
		}
		else 
			messageYpoint = oy + 121;
		
		msg = str;
	}
	
	public void setHighlight(int offset, int length, int color){
		hl_offset = offset;
		hl_length = length;
		hl_color = color;
	}
	
	
	/**
	 * StringTokenizer skips empty tokens, so "a||b" gives two lines and an empty message gives
	 * none.
	 */
	protected String[] getMultiLineMessage(String msg) {
		GLog.info("getMultiLineMessage > Str > " + msg, this);
		
		StringTokenizer strTknizer = new StringTokenizer(msg,"|");
		String [] strMessage = new String[strTknizer.countTokens()];	
		
		for(int i =0; i < strMessage.length; i++){
			strMessage[i] = strTknizer.nextToken();
			GLog.info("getMultiLineMessage > Str TOK > " + strMessage[i], this);
		}
		
		return strMessage;
	}
	
	/**
	 * A plain method, not a constructor; it resets the buttons to ok and cancel, so any setButton
	 * call must come after it.
	 */
	public void SettingPopup(String BackImg,String msg, int X,int Y){
		setBackImg(BackImg);
		setDefaultPosition(X,Y);
		setMessage(msg);
		
		btn1 = 0;
		btn2 = 1;
	}
	public void setButton(int btn1,int btn2){
		this.btn1 = btn1;
		this.btn2 = btn2;
	}
	
}

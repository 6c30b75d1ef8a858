/*
 * Shows a modal message with a single close button; pressing the button or the Back key closes the
 * popup. setMessage splits the text on '|' and places the block around oy + 121. Its overloads
 * also choose whether start plays the opening sound. paint draws each line with a shadow, and a
 * line that equals the exact literal "UPGRADE Complete!" is drawn highlighted instead. Touch down
 * and move set Focus, which selects the button frame. A release on the button goes through
 * onKeyAction with the centre key, so touches and keys share one closing path.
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

public class SimpleMsgPopup extends OffencePopup {
	
	/**
	 * Two frames of the close button, indexed directly by Focus: 0 normal, 1 pressed.
	 */
	Bitmap[] imgPopMsgBtnOk;	
	
	int threadCnt;
	
	
	TouchButton[] touchBtnList = new TouchButton[1];	

	public int messageYpoint;
	
	public String[] strMultiLineMsg;	
	public String msg = "";
	XImagePool imgPool = new XImagePool("SimpleMsgPopupPool", this);
	/**
	 * Focus is only ever 0 or 1, never -1, because paint uses it as an array index.
	 */
	int Focus, hl_offset, hl_length, hl_color;
	boolean highlight = false;
	/**
	 * Set by setMessage; the one-argument form always turns it on, so start plays soundId.
	 */
	boolean isSoundOn;
	public SimpleMsgPopup(int popupCode, String name){
		super(popupCode, name);		
		setBackImg("resource/image/popup/messege_bg.png");
		this.setDefaultPosition(337, 201);
	}
	public void run() {
		if (threadCnt == 1)
			threadCnt = 0;
		else
			threadCnt = 1;		
	}
	public void onKey(int key, KeyEvent e) {
		if (e.getAction() == 1) {
			onKeyAction(key);
		}
	}
	public void onTouch(MotionEvent e) {
		if(e.getAction() == MotionEvent.ACTION_DOWN){
			// A press outside the button leaves Focus as it was.
			if(touchBtnList[0].checkTouchEvent(e)){
				Focus = 1;		
				hSoundMgr.SoundPlay(gameMgr.clickSnd);
			}			
		}else if(e.getAction() == MotionEvent.ACTION_MOVE){
			if(touchBtnList[0].checkTouchEvent(e)){
				Focus = 1;
			} else {
				Focus = 0;
			}			
		}else if(e.getAction() == MotionEvent.ACTION_UP){
			// A release on the button acts as the centre key and closes the popup; a release
			// elsewhere only clears the pressed frame.
			if(touchBtnList[0].checkTouchEvent(e)){
				onKeyAction(KeyEvent.KEYCODE_DPAD_CENTER);
			} else {
				Focus = 0;
			}
		}
	}
	public void paint(Graphics g) {
		g.drawColor(170, 0, 0, 0);
		if (backImg != null)
			g.drawImage(backImg, ox, oy);
		g.setFont(FONT_28);
		// setMessage must run before the first paint; lines are 39 px apart, with a black copy one
		// pixel right of the white one.
		for(int i=0; i<strMultiLineMsg.length; i++){
			g.setColor(COLOR_BLACK);
			TextRender.renderCenter(g, strMultiLineMsg[i], ox + 306, messageYpoint + (i * 39) );
			g.setColor(COLOR_WHITE);
			// The match is exact and case-sensitive on the whole line.
			if("UPGRADE Complete!".equals(strMultiLineMsg[i]))
			{
				TextRender.renderHighlightedTxt(g, strMultiLineMsg[i], ox + 306, messageYpoint + (i * 39) , 0.5, 0xffffff00, 0, 7);				
			}
			else
				TextRender.renderCenter(g, strMultiLineMsg[i], ox + 305, messageYpoint + (i * 39) );			
		}
		g.drawImage(imgPopMsgBtnOk[Focus], ox + 228, oy + 186);
	}
	public void init() {
		Focus = 0;
		setResouce();

		// The touch area matches where paint draws the button, so ox and oy must be final before
		// init.
		touchBtnList[0] = new TouchButton("touchBtn0", ox + 228, oy + 186, 150, 61, null, null);				
	}
	public void start() {
		if(isSoundOn)
			hSoundMgr.SoundPlay(soundId);		
	}
	public void pause() {}
	public void resume() {}
	/**
	 * Empties the pool; init reloads the button through setResouce.
	 */
	public void stop() {
		imgPool.removeAll();
	}
	public void dispose() {
		imgPool.destroy();
		imgPopMsgBtnOk = null;		
	}
	public void setResouce(){
		try {
			imgPopMsgBtnOk = imgPool.getImg("resource/image/popup/", "btn_close_","" + ".png",2);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	public void onKeyAction(int key) {
		// Back and centre both close the popup directly; no listener is notified.
		switch (key) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			popupMgr.closePopup(this);
			break;
		}
	}

	public void setMessage(String str) {
		strMultiLineMsg = getMultiLineMessage(str);
		// For example, 2 lines give oy + 121 - 38 = oy + 83. With 10 or more lines, drawing starts
		// at oy + 121.
		if(strMultiLineMsg.length < 10 )
		{
			messageYpoint = oy + 121 - (strMultiLineMsg.length * 19);
		}
		else
			messageYpoint = oy + 121;
		msg = str;		
		isSoundOn = true;
	}
	
	/**
	 * Lays out the message the same way as the one-argument form, but lets the caller turn off the
	 * opening sound.
	 */
	public void setMessage(String str, boolean isOpenSoundOn)
	{
		strMultiLineMsg = getMultiLineMessage(str);
		if(strMultiLineMsg.length < 10 )
		{
			messageYpoint = oy + 121 - (strMultiLineMsg.length * 19);
		}
		else
			messageYpoint = oy + 121;
		msg = str;		
		isSoundOn = isOpenSoundOn;
	}
	
	public void setHighlight(boolean highlight, int offset, int length, int highlighted) {
		this.highlight = highlight;
		hl_offset = offset;
		hl_length = length;
		hl_color = highlighted;
	}
	protected String[] getMultiLineMessage(String msg) {
		
		GLog.info("getMultiLineMessage > Str > "+ msg, this);
		
		// Empty tokens are skipped, so "a||b" gives two lines.
		StringTokenizer strTknizer = new StringTokenizer(msg, "|");
		
		String[] strMessage = new String[strTknizer.countTokens()];
		
		for(int i = 0; i < strMessage.length; i++)
		{
			strMessage[i] = strTknizer.nextToken();
			GLog.info("getMultiLineMessage > Str TOK > "+ strMessage[i], this);
		}
		
		return strMessage;
		
	}
	
	public void SettingPopup(String BackImg, String msg, int x, int y)
	{
		setBackImg(BackImg);
		// setMessage runs before setDefaultPosition here, so messageYpoint comes from the oy in
		// effect when setMessage is called.
		setMessage(msg);
		setDefaultPosition(x, y);
	}
}

/*
 * Reports that the local save file could not be opened, with three fixed English lines on a
 * dimmed, centred background and one close button. Releasing a touch on the button calls
 * onKeyAction with the centre key, which finishes the activity. setMessage can swap in other
 * lines. Placement comes from the background size against a 1280×720 screen.
 */
package dalvoLin.popup.common;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quabevex.media.image.XImagePool;
import com.quabevex.platform.android.Global;
import com.quabevex.platform.android.Graphics;
import com.quabevex.platform.android.input.TouchButton;
import com.quabevex.ui.text.TextRender;

import dalvoLin.popup.OffencePopup;

public class LocalErrorPopup extends OffencePopup {

	Bitmap[] imgPopMsgBtnOk;
	int Focus;
	String[] strMultiLineMsg = new String[3];
	TouchButton touchBtn;
	XImagePool imgPool= new XImagePool("disconPool",this);
	private Bitmap backImg;

	public LocalErrorPopup(int code , String s) {
		super(code,s);

		try {
			backImg = imgMgr.getImg("resource/image/popup/messege_bg.png");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		setDefaultPosition( (1280-backImg.getWidth())/2,  (720-backImg.getHeight())/2);
		String error = " Local saveFile Open Error";
		String error2 = "Please try remove SaveFile!";
		String error3 = "(sdCard/DalvoLin/0.msv)";
		// Replaces the three-element array set at the field, so paint draws exactly these lines
		// until setMessage is called.
		strMultiLineMsg = new String[]{error,error2,error3};
	}
	@Override
	public void run() {
	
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
			TextRender.renderCenter(g, strMultiLineMsg[n], ox+306, 64 + n*39+oy);
			g.setColor(COLOR_WHITE);
			TextRender.renderCenter(g, strMultiLineMsg[n], ox+305, 63 + n*39+oy);					
		}		

		// Focus is 0 or 1, selecting the normal or pressed close frame from the two loaded.
		g.drawImage(imgPopMsgBtnOk[Focus], ox + 228, oy + 186);
	}
	@Override
	public void init() {
		Focus = 0;
		setResouce();
		touchBtn = new TouchButton("touchBtn0",ox + 228, oy + 186, 150,61,null,null);
	}
	@Override
	public void start() {			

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
		backImg = null;
	}
	public void onKeyAction(int code) {
		switch(code){
		case KeyEvent.KEYCODE_DPAD_CENTER:
			Global.gActivity.finish();
		}
	}
	
	@Override
	public void onTouch(MotionEvent touchEvent) {
		// Focus follows the finger during down and move; a release fires only when it ends on the
		// button.
		if(touchEvent.getAction() == MotionEvent.ACTION_DOWN || touchEvent.getAction() == MotionEvent.ACTION_MOVE){
			if(touchBtn.checkTouchEvent(touchEvent))
				Focus = 1;
			else
				Focus = 0;
		}
		if(touchEvent.getAction() == MotionEvent.ACTION_UP)
		{
			if(touchBtn.checkTouchEvent(touchEvent)){
				onKeyAction(KeyEvent.KEYCODE_DPAD_CENTER);
			}
		}
	}
	@Override
	public void onKey(int keycode, KeyEvent keyEvent) {

	}
	public void setResouce() {
		imgPool = new XImagePool("SimpleMsgPopupPool",this);		
		try {
			imgPopMsgBtnOk = imgPool.getImg("resource/image/popup/","btn_close_",".png",2);
		} catch (Exception e) {
			e.printStackTrace();
		}


	}
	public void setMessage(String[] str)
	{
		// Any length works, since paint loops over the array; the array reference is stored as
		// given.
		this.strMultiLineMsg = str;
	}

}

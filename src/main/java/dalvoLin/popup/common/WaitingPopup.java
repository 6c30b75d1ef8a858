/*
 * Loading indicator that cycles through 12 spinner frames centred on a 1280×720 screen, advancing
 * one frame per run tick.
 */
package dalvoLin.popup.common;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quabevex.platform.android.Graphics;
import com.quabevex.util.XTool;

import dalvoLin.popup.OffencePopup;

public class WaitingPopup extends OffencePopup{


	//variable	
	private int curIdx;

	//Image
	private Bitmap[] waitingIcon = null;
	@Override
	public void run() {
		// XTool.getIndex is given the frame count as its bound, so curIdx stays tied to the array
		// length rather than a fixed 12.
		curIdx = XTool.getIndex(curIdx, 1, waitingIcon.length);
	}

	public void onKeyAction(int keyCode) {

	}

	@Override
	public void onKey(int keyCode, KeyEvent keyEvent) {

	}

	@Override
	public void onTouch(MotionEvent touchEvent) {

	}

	@Override
	public void paint(Graphics g) {
		// The backdrop is dimmed only when isPopupOpened reports false.
		if(popupMgr.isPopupOpened()==false)
			g.drawColor(Color.argb(150, 0, 0, 0));
		g.drawImage(waitingIcon[curIdx],ox, oy);		
	}

	@Override
	public void init() {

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
		waitingIcon = null;

	}
	public WaitingPopup(int code,String s){
		super(code,s);
		try {
			waitingIcon = imgMgr.getImg("resource/image/common/loading/","loading_",".png",12);
			// Centring uses frame 0's size for every frame, so all frames are expected to share
			// it.
			ox = (1280 - waitingIcon[0].getWidth())/2;
			oy = (720 - waitingIcon[0].getHeight())/2;
		} catch (Exception e) {			
			e.printStackTrace();
		}


	}
}

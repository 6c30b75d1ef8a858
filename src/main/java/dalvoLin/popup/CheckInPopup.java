/*
 * Shows a seven-day check-in board. init loads the images, reads the current day index from
 * OffenceManager and loads the welcome strings. start runs a short thread that shrinks today's
 * stamp, and paint draws stamps, highlights and reward labels from that state. The close button
 * and the back key both close the popup and report "CLOSE" to the popup manager's listener. paint
 * reads today without bounds checks, so it must lie between 0 and 6 to index the seven reward
 * labels and highlights.
 */
package dalvoLin.popup;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quabevex.media.image.XImagePool;
import com.quabevex.platform.android.Global;
import com.quabevex.platform.android.Graphics;
import com.quabevex.platform.android.input.TouchButton;
import com.quabevex.ui.popup.PopupListener;
import com.quabevex.ui.text.TextRender;

import quabevex.game.dalvoLin.R;

import dalvoLin.OffenceManager;

public class CheckInPopup extends OffencePopup{
	
	String[] welcomMent;
	/**
	 * One reward label per day slot; paint indexes it both by slot and by today.
	 */
	String []rubyStr = new String[]{"x100","x200","x300","x500","x700","x1000","x100"};
	Bitmap[] imgHighlight;
	Bitmap []btn_close;
	Bitmap imgToday, imgRecieved;
	int today=3;
	
	int focus=0;
	/**
	 * Zoom factor for today's stamp; init resets it to 10 and the start thread counts it down to
	 * 1.
	 */
	float todayScale=10;
	TouchButton []touchBtnList = new TouchButton[1];
	XImagePool imgPool = new XImagePool("checkInPool",this);
	
	public CheckInPopup(int id, String s) {
		super(id, s);
		setBackImg("resource/image/popup/check_bg.png");
		setDefaultPosition(70, 123);
		
		
	}

	
	@Override
	public void run() {
	}

	@Override
	public void onKey(int keyCode, KeyEvent keyEvent) {
		if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
			switch (keyCode){
			case KeyEvent.KEYCODE_BACK:
				PopupListener pl = popupMgr.getPopupListener();
				popupMgr.closePopup(this);
				pl.popupActionPerformed(this.getCode(), "CLOSE");
				break;
			}

		}
	}

	/**
	 * The close action fires only when the press begins and ends inside the button. focus 1 marks
	 * the pressed state and also picks the pressed image in paint, and dragging off the button
	 * resets it to 0.
	 */
	@Override
	public void onTouch(MotionEvent touchEvent) {
		if (touchEvent.getAction() == MotionEvent.ACTION_DOWN) {
			if (touchBtnList[0].checkTouchEvent(touchEvent)) {
				focus = 1;
				hSoundMgr.SoundPlay(gameMgr.clickSnd);
				
			} else {
				focus = 0;
			}			
		} else if (touchEvent.getAction() == MotionEvent.ACTION_MOVE) {
			if (!touchBtnList[0].checkTouchEvent(touchEvent)) {
				focus = 0;
			}
			
		} else if (touchEvent.getAction() == MotionEvent.ACTION_UP) {
			if (touchBtnList[0].checkTouchEvent(touchEvent) && focus == 1) {
				PopupListener pl = popupMgr.getPopupListener();
				popupMgr.closePopup(this);
				pl.popupActionPerformed(this.getCode(), "CLOSE");
			}
			focus = 0;
			
		}
	}

	@Override
	public void paint(Graphics g) {

		g.drawImage(backImg, ox, oy);
		g.setFont(FONT_26);
		//welcome text with shadow
		g.setColor(COLOR_BLACK);
		TextRender.renderCenter(g, welcomMent[0], 642, 184);
		TextRender.renderCenter(g, welcomMent[1], 642, 215);
		g.setColor(COLOR_WHITE);
		TextRender.renderCenter(g, welcomMent[0], 641, 183);
		TextRender.renderCenter(g, welcomMent[1], 642, 214);
		
		int i;
		// Slots before today get the received stamp; slot i sits at x = 117 + i*155, so slot 3 is
		// at 582.
		for(i=0;i<today;i++)
			g.drawImage(imgRecieved, 117+i*155,280);
		
		g.save();
		// Scaling about the stamp's own centre keeps it centred while it shrinks.
		g.scale(todayScale, todayScale, 117+today*155+imgToday.getWidth()/2, 280+imgToday.getHeight()/2);
		g.drawImage(imgToday, 117+today*155, 280);
		g.restore();
		
		//reward labels
		g.setFont(FONT_S_38);
		g.setColor(Color.rgb(248, 248, 248));
		for(i=0;i<7;i++){
			if(i<=today){
				g.drawImage(imgHighlight[i], 99+i*155,256);
			}
			
			// All labels are drawn in white first, then today's label is drawn again in yellow
			// over its white one.
			TextRender.renderCenter(g, rubyStr[i], 176+i*155, 427);
		}
		g.setColor(Color.YELLOW);
		TextRender.renderCenter(g, rubyStr[today], 176+today*155, 427);
		
		//button
		g.drawImage(btn_close[focus], 565,460);
		
	}

	@Override
	public void init() {
		setResource();

		todayScale=10;
		
		today = OffenceManager.getInstance().todayCnt;
		
		welcomMent = Global.res.getStringArray(R.array.attendwelcom);
		
	}

	@Override
	public void start() {
		
		//shrink today's stamp down to its normal size
		new Thread(){
			public void run(){
				try{
					// After a 100 ms pause the factor drops by 1 every 30 ms, so from 10 it
					// reaches 0 after ten steps, about 300 ms. It is then fixed at 1, which also
					// covers an interrupted sleep.
					sleep(100);
					
					while(todayScale>=1){
						sleep(30);
						todayScale--;
					}	
				}catch(Exception e){
				}
				todayScale=1;
				
				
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
		// 【 imgPool remove(ALL) Command
		imgPool.removeAll();
	}

	@Override
	public void dispose() {
	}
	
	
	
	public void setResource() {

		try {
			imgToday = imgPool.getImg("resource/image/popup/today.png");
			imgRecieved = imgPool.getImg("resource/image/popup/recieved.png");
			btn_close = imgPool.getImg("resource/image/popup/", "btn_close_", ".png", 2);
			imgHighlight = imgPool.getImg("resource/image/popup/", "day_", ".png", 7);
			

		} catch (Exception e) {
			// A failed load is only printed, leaving the image fields null for paint.
			e.printStackTrace();
		}
		// These bounds match where paint draws btn_close, 150 by 61 at (565, 460).
		touchBtnList[0] = new TouchButton("closeBtn", 565, 460, 150, 61, null, null); 

	}

	
}

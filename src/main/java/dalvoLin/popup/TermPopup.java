/*
 * Shows two scrollable term texts read from local files, two agree toggles and an OK button. The
 * popup code picks the mode. Under POPUP_TERM, OK needs both toggles: it sends the terms update,
 * waits for the network, saves the choice in preferences, reports AGREE and closes. Otherwise the
 * agree buttons are covered and OK simply closes. Back opens an overlaid exit confirmation. Every
 * touch area and drawing position is a fixed screen coordinate, not relative to ox and oy. init
 * rebuilds the areas, reloads images and text, and resets scrolling.
 */
package dalvoLin.popup;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quabevex.media.image.XImagePool;
import com.quabevex.platform.android.Global;
import com.quabevex.platform.android.Graphics;
import com.quabevex.platform.android.input.TouchButton;
import com.quabevex.ui.text.TextFilter;
import com.quabevex.ui.text.TextRender;

import quabevex.game.dalvoLin.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import dalvoLin.OffenceManager;
import dalvoLin.util.ObjectContext;

public class TermPopup extends OffencePopup implements ObjectContext {
	
	Bitmap[] btn_ok;
	Bitmap btn_agree;
	Bitmap btn_cover;
	Bitmap icon_check;
	
	/**
	 * Vertical offsets of the two text panes: 0 shows the top, and more negative values scroll
	 * toward maxPos.
	 */
	float curPos1;
	float curPos2;
	float oldPos1;
	float oldPos2;
	
	/**
	 * The lowest offset for each pane: 0 when the text is short, otherwise negative.
	 */
	float maxPos1;
	float maxPos2;
	
	/**
	 * Set when a press lands in a pane; only that pane follows the drag until release.
	 */
	boolean scrolling1;
	boolean scrolling2;
	boolean agree1;
	boolean agree2;
	
	String[] term1;
	String[] term2;
	
	/**
	 * Indexes 0 and 1 are the agree toggles, 2 and 3 the text panes, 4 the OK button; focus uses
	 * the same indexes.
	 */
	TouchButton[] touchBtnList = new TouchButton[5];
	XImagePool imgPool = new XImagePool("TermPopupPool", this);
	int focus;	
	
	private SimpleMsg2BtnPopup exitPopup = new SimpleMsg2BtnPopup(POPUP_2BTN, "2BtnPopup");
	private SimpleMsgPopup checkPopup = new SimpleMsgPopup(POPUP_SIMPLE, "checkPopup");
	
	public TermPopup(int popupCode, String name) {
		super(popupCode, name);	
		setBackImg("resource/image/popup/term/popup_term.png");
		setDefaultPosition(166, 133);
	}
	public void run() {}
	public void onKey(int key, KeyEvent e) {
		// Acts on release (action 1 is ACTION_UP) and only for Back.
		if (e.getAction() == 1 && key == KeyEvent.KEYCODE_BACK) {
			popupMgr.openOverlayedPopup(exitPopup, popupMgr.getPopupListener());
		}
	}
	public void onTouch(MotionEvent e) {		
		if(e.getAction() == MotionEvent.ACTION_DOWN){		
			// Checks run in index order, and the first hit wins. A press on a pane starts
			// scrolling without changing focus; a press on nothing clears focus.
			if(touchBtnList[0].checkTouchEvent(e)){
				focus = 0;
				hSoundMgr.SoundPlay(gameMgr.clickSnd);
			}
			else if (touchBtnList[1].checkTouchEvent(e)) {
				focus = 1;
				hSoundMgr.SoundPlay(gameMgr.clickSnd);
			}
			else if(touchBtnList[2].checkTouchEvent(e)){
				scrolling1 = true;
				oldPos1 = e.getY();
			}
			else if (touchBtnList[3].checkTouchEvent(e)) {
				scrolling2 = true;
				oldPos2 = e.getY();				
			}
			else if (touchBtnList[4].checkTouchEvent(e)) {
				focus = 4;
				hSoundMgr.SoundPlay(gameMgr.clickSnd);
			}			
			else
				focus = -1;
		}else if(e.getAction() == MotionEvent.ACTION_MOVE){
			// Adds the finger's movement to the offset. Overscroll up to 10 px is kept; past that
			// the offset snaps to the end. With maxPos1 = -300, -312 snaps to -300, -305 stays,
			// and 12 snaps to 0.
			if(scrolling1){
				curPos1 += e.getY() - oldPos1;
				oldPos1 = e.getY();
				if(curPos1 > 10){
					curPos1 = 0;
				}else if(curPos1 < maxPos1 - 10){
					curPos1 = maxPos1;
				}
			}else if(scrolling2){
				curPos2 += e.getY() - oldPos2;
				oldPos2 = e.getY();
				if(curPos2 > 10){
					curPos2 = 0;
				}else if(curPos2 < maxPos2 - 10){
					curPos2 = maxPos2;
				}
			}else if(focus != -1){
				if(!touchBtnList[focus].checkTouchEvent(e))
					focus = -1;
			}
		}else if(e.getAction() == MotionEvent.ACTION_UP){
			if (touchBtnList[0].checkTouchEvent(e)) {
				// A toggle flips only if the press also began on it.
				if(focus == 0)
					agree1 = !agree1;
			} else if (touchBtnList[1].checkTouchEvent(e)) {
				if(focus == 1)
					agree2 = !agree2;
			} else if (touchBtnList[4].checkTouchEvent(e)) {
				if (getCode() == POPUP_TERM) {
					if (agree1 && agree2) {
						// isTerms is set before the request is sent.
						gameMgr.isTerms = true;
						netMgr.Req_TermsUpdt();
						popupMgr.openOverlayedPopup(POP_WAITING, null);
						// wait until the terms update request has been answered
						while(netMgr.getNetState() == NET_STATE_WAIT) {
							try
							{
								Thread.sleep(30);
							}
							catch (Exception e2)
							{
								e2.printStackTrace();
							}
						}
						popupMgr.closePopup(POP_WAITING);
						
						SharedPreferences preferences = Global.gameContext.getSharedPreferences("OptionPref", 0);											
						SharedPreferences.Editor prefEditor = preferences.edit();
						// Stores "T" or "F" under IsTermAgree from OffenceManager's isTerms;
						// commit writes the change at once.
						prefEditor.putString("IsTermAgree", OffenceManager.getInstance().isTerms ? "T" : "F");
						prefEditor.commit();
						
						popupMgr.getPopupListener().popupActionPerformed(getCode(),"AGREE");
						popupMgr.closePopup(this);
					}
					else {
						// Without both agreements, an overlaid notice is shown and this popup
						// stays open.
						checkPopup.setMessage("약관에 동의를 하셔야만|게임을 진행할 수 있습니다.");
						popupMgr.openOverlayedPopup(checkPopup, null);
					}
				}
				else
					popupMgr.closePopup(this);
			}
			// Every release ends scrolling and clears focus, whatever it hit.
			focus = -1;
			scrolling1 = false;
			scrolling2 = false;
		}
	}
	public void paint(Graphics g) {
		g.drawColor(170, 0, 0, 0);
		if (backImg != null)
			g.drawImage(backImg, ox, oy);
		
		// The agree image and check mark appear only while the matching toggle is on; the check
		// mark appears only under POPUP_TERM.
		if(agree1){
			if (btn_agree != null)
				g.drawImage(btn_agree, 488, 158);
			if (getCode() == POPUP_TERM && icon_check != null)
				g.drawImage(icon_check, 589, 110);
		}
		if(agree2){
			if (btn_agree != null)
				g.drawImage(btn_agree, 979, 157);
			if (getCode() == POPUP_TERM && icon_check != null)
				g.drawImage(icon_check, 1083, 110);
		}
		
		// The outer save holds the shared clip. Each pane gets its own save, translate and
		// restore, so pane 1's scroll does not shift pane 2; lines are 20 px apart.
		g.save();
		g.setColor(-1);
		g.setFont(FONT_16);
		g.setClip(178, 225, 962, 270);
		g.save();
		g.translate(0, curPos1);
			
		for(int i = 0;  i < term1.length ; i++){
			TextRender.render(g, term1[i], 200, i * 20 + 241);
		}
		g.restore();
		g.save();
		g.translate(0, curPos2);
			
		for(int i = 0;  i < term2.length ; i++){
			TextRender.render(g, term2[i], 691, i * 20 + 241);
		}
		g.restore();
		g.restore();
		
		// In view mode, the agree buttons are covered, while their touch areas still toggle.
		if (getCode() == POPUP_TERM_VIEW && btn_cover != null) {
			g.drawImage(btn_cover, 488, 158);
			g.drawImage(btn_cover, 979, 158);
		}
		if (btn_ok != null)
			g.drawImage(btn_ok[focus == 4 ? 1 : 0], 578, 520);
				
	}
	public void init() {
		// setResource runs first, so the text arrays and maxPos values are fresh before scrolling
		// resets to the top.
		setResource();
		curPos1 = 0;
		curPos2 = 0;
		scrolling1 = false;
		scrolling2 = false;
	}
	public void start() {
		hSoundMgr.SoundPlay(soundId);
	}
	public void pause() {}
	public void resume() {}
	public void stop() {
		imgPool.removeAll();		
	}
	public void dispose() {
	}
	public void setResource() {
		touchBtnList[0] = new TouchButton("agree1", 487, 148, 180, 61, null, null);
		touchBtnList[1] = new TouchButton("agree2", 969, 148, 180, 61, null, null);
		touchBtnList[2] = new TouchButton("scroll1", 189, 214, 459, 284, null, null);
		touchBtnList[3] = new TouchButton("scroll2", 679, 214, 459, 284, null, null);
		touchBtnList[4] = new TouchButton("OK Btn", 587, 520, 150, 61, null, null);
		
		try {			
			btn_agree = imgPool.getImg("resource/image/popup/term/btn_agree.png");
			btn_ok = imgPool.getImg("resource/image/popup/", "btn_ok_","" + ".png",2);
			btn_cover = imgPool.getImg("resource/image/popup/term/btn_cover.png");
			icon_check = imgPool.getImg("resource/image/popup/mission/check.png");
			// Wraps each file to 420 px lines in FONT_16.
			term1 = TextFilter.getLineWrap(ReadFile(localFilePath + "term1.txt"), 420, FONT_16);
			term2 = TextFilter.getLineWrap(ReadFile(localFilePath + "term2.txt"), 420, FONT_16);
			// For example, 25 wrapped lines give -(25 - 10) * 20 = -300; fewer than 10 lines
			// cannot scroll.
			maxPos1 = term1.length < 10 ? 0 : -(term1.length - 10) * 20;
			maxPos2 = term2.length < 10 ? 0 : -(term2.length - 10) * 20;
		} catch (Exception e) {
			e.printStackTrace();
			if (term1 == null)
				term1 = new String[0];
			if (term2 == null)
				term2 = new String[0];
		}
		
		exitPopup.setMessage(Global.res.getString(R.string.pop_exitpopup));
		exitPopup.setButton(0, 1);
	}
	
	/**
	 * Reads the whole file decoded as MS949 and appends '\n' after every line, including the last.
	 * finally closes the reader even when a read fails.
	 */
	private String ReadFile(String path) throws Exception {
		BufferedReader bufferedreader = new BufferedReader(
		new InputStreamReader(new FileInputStream(path), "MS949"));
		String str1;
		String result = "";
		try {
		while ((str1 = bufferedreader.readLine()) != null)
		{
			result += str1;
			result += '\n';
		}
		} finally {
		bufferedreader.close();
		}
		return result;
	}
}

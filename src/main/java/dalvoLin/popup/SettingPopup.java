/*
 * Shows a settings overlay with music and effect volume gauges, a vibration toggle, a language
 * selector and, when the device language is Korean, terms and inquiry buttons. init reads saved
 * volumes from the "OptionPref" preferences and picks langId from the device locale, then
 * setResource loads images and builds the touch regions. paint and onTouch both depend on movPos,
 * which moves the rows up 40 pixels for Korean, so the regions must be rebuilt whenever it
 * changes. A press picks a gauge or focuses close, dragging resizes the gauge, and release applies
 * the volume or fires a button. The language sub-popup reports back through popupActionPerformed.
 */
package dalvoLin.popup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quabevex.media.image.XImagePool;
import com.quabevex.platform.android.Global;
import com.quabevex.platform.android.Graphics;
import com.quabevex.platform.android.input.TouchButton;
import com.quabevex.system.GLog;
import com.quabevex.ui.popup.PopupListener;
import com.quabevex.ui.text.TextRender;

import java.util.ArrayList;
import java.util.Collections;

public class SettingPopup extends OffencePopup implements PopupListener{
	
	/**
	 * Index into close_btn: 1 while the press is on the close button, else 0.
	 */
	int focus;
	/**
	 * Gauge fill width in pixels, kept in 0..220; music volume is this divided by 220.
	 */
	int BGM_progress;
	boolean BGM_on;
	int EFF_progress;
	boolean EFF_on;
	/**
	 * Which gauge is being dragged: -1 none, 0 music, 1 effects; set on press and cleared at the
	 * end of every release.
	 */
	int changeMode = -1;
	Bitmap[] set_bar;
	Bitmap img_gage;
	Bitmap img_on;
	Bitmap img_off;
	Bitmap img_point;
	Bitmap img_lang;
	Bitmap[] close_btn;
	Bitmap background;
	XImagePool imgPool;
	/**
	 * Vertical shift added to most rows: -40 for Korean, 0 otherwise.
	 */
	int movPos = 0;
	
	int langId;
	String userKey = "";
	ArrayList<String> lang = new ArrayList<String>();
	
	/**
	 * Slots 0 and 1 are gauges, 2 vibration, 3 close, 4 and 5 on/off icons, 6 language, 7 and 8
	 * the Korean-only buttons.
	 */
	TouchButton[] TouchBtnList = new TouchButton[9];
	
	int cheatRedCnt = 0;
	int cheatBlueCnt = 0;
	
	private TermPopup termViewPopup = new TermPopup(POPUP_TERM_VIEW, "termViewPopup");
	private SettingLanguagePopup setlangPopup = new SettingLanguagePopup(POPUP_SETLANG, "SetLanguagePopup");
	private SimpleMsgPopup simplepop = new SimpleMsgPopup(POPUP_SIMPLE, "simplepop");
	
	public SettingPopup(int code, String name) {
		super(code,name);
		setDefaultPosition(457, 222);
	}
	@Override
	public void run() {}
	@Override
	public void onKey(int keycode, KeyEvent event) {
		// Action 1 is ACTION_UP and keycode 4 is the back key, so releasing back closes the popup.
		if(event.getAction() == 1){
    		if (keycode == 4){
    			popupMgr.closePopup();
    		}
    	}
	}
	@Override
	public void onTouch(MotionEvent touchInfo) {
		if( touchInfo.getAction() == MotionEvent.ACTION_DOWN ){
			
			// 터치시 클로즈버튼 포커스 온
			if(TouchBtnList[3].checkTouchEvent(touchInfo)){
				focus = 1;
			}
			else{
				focus = 0;
			}
			
			// 터치시 BGM, EFF 체크
			if(TouchBtnList[0].checkTouchEvent(touchInfo)){
				changeMode = 0;
			}
			else if(TouchBtnList[1].checkTouchEvent(touchInfo)){
				changeMode = 1;
			}
			
		}
		else if( touchInfo.getAction() == MotionEvent.ACTION_MOVE ){
			
			// 게이지바를 드래그할 경우
			if(changeMode==0){
				// The gauge starts at x=542, so a touch at x=652 gives 110, half full; values
				// outside the bar clamp to 0 or 220.
				BGM_progress = (int)(touchInfo.getX()-542);
				if(BGM_progress < 0) BGM_progress = 0;
				if(BGM_progress > 220) BGM_progress = 220;
			}
			else if(changeMode==1){
				EFF_progress = (int)(touchInfo.getX()-542);
				if(EFF_progress < 0) EFF_progress = 0;
				if(EFF_progress > 220) EFF_progress = 220;
			}
			
			// 드래그중 closeBtn 포커스 아웃
			if(!TouchBtnList[3].checkTouchEvent(touchInfo)){
				focus = 0;
			}
		}
		else if( touchInfo.getAction() == MotionEvent.ACTION_UP ){
			
			// 게이지바를 드래그할 경우
			if(changeMode==0){
				
				hSoundMgr.SoundPlay(gameMgr.clickSnd);
				BGM_progress = (int)(touchInfo.getX()-542);
				if(BGM_progress < 0) BGM_progress = 0;
				if(BGM_progress > 220) BGM_progress = 220;
				hSoundMgr.setBGMVolume(BGM_progress/220f);
			}
			else if(changeMode==1){
				
				hSoundMgr.SoundPlay(gameMgr.clickSnd);
				EFF_progress = (int)(touchInfo.getX()-542);
				if(EFF_progress < 0) EFF_progress = 0;
				if(EFF_progress > 220) EFF_progress = 220;
				// Effects use a 0..0.17 scale, so a full gauge gives 0.17 and 110 gives 0.085.
				hSoundMgr.setEffVolume(EFF_progress/220f*0.17f);
			}
			else{
				
				// 진동 버튼 체크
				if(TouchBtnList[2].checkTouchEvent(touchInfo)){
					
					hSoundMgr.SoundPlay(gameMgr.clickSnd);
					// Vibration is saved as the string "1" or "0" under "VibrateMode"; turning it
					// on also vibrates 500 ms as feedback.
					SharedPreferences sharedPref = Global.gameContext.getSharedPreferences("OptionPref", Context.MODE_PRIVATE);
					SharedPreferences.Editor prefEditor = sharedPref.edit();
					
					if(gameMgr.isVibrateOn){
						gameMgr.isVibrateOn = false;
						prefEditor.putString("VibrateMode", String.valueOf("0"));
					}
					else{
						gameMgr.isVibrateOn = true;
						prefEditor.putString("VibrateMode", String.valueOf("1"));
						Global.gActivity.vibrate(500);
					}
					prefEditor.commit();
				}
				// 클로즈 버튼 체크
				else if(TouchBtnList[3].checkTouchEvent(touchInfo)){
					
					hSoundMgr.SoundPlay(gameMgr.clickSnd);
					popupMgr.closePopup();
				}
				// BGM 온오프 버튼 체크
				else if(TouchBtnList[4].checkTouchEvent(touchInfo)){
					
					// The icon toggles between silent and full volume rather than restoring an
					// earlier level.
					if(BGM_progress==0){
						BGM_progress = 220;
						hSoundMgr.setBGMVolume(1);
					}
					else{
						BGM_progress = 0;
						hSoundMgr.setBGMVolume(0);
					}
				}
				// 효과음 온오프 버튼 체크
				else if(TouchBtnList[5].checkTouchEvent(touchInfo)){
					
					if(EFF_progress==0){
						EFF_progress = 220;
						hSoundMgr.setEffVolume(0.17f);
					}
					else{
						EFF_progress = 0;
						hSoundMgr.setEffVolume(0);
					}
				}
				// 언어 버튼 체크
				else if(TouchBtnList[6].checkTouchEvent(touchInfo)){
					popupMgr.openOverlayedPopup(setlangPopup,this);
				}
			}
			// Cleared so a later move without a fresh press on a gauge changes nothing.
			changeMode = -1;
		}
		// 한국어 전용 UI
		if(langId == 0){
			if( touchInfo.getAction() == MotionEvent.ACTION_UP ){
				// 약관보기 버튼 체크
				if(TouchBtnList[7].checkTouchEvent(touchInfo)){
					popupMgr.openOverlayedPopup(termViewPopup,this);
					hSoundMgr.SoundPlay(gameMgr.clickSnd);
				}
				// 문의 버튼 체크
				else if(TouchBtnList[8].checkTouchEvent(touchInfo)){
					
					Intent intent =  new Intent(Intent.ACTION_VIEW, Uri.parse(netMgr.getClaimUrl()));
					Global.gActivity.startActivity(intent);
					hSoundMgr.SoundPlay(gameMgr.clickSnd);
				}
			}
		}
	}
	@Override
	public void paint(Graphics g) {
		// Dims everything behind the popup with a translucent black fill.
		g.drawColor(170, 0,0,0);
		
		// Draws the five rows 70 pixels apart from y=159; set_bar images 5 and 6 are the
		// Korean-only buttons drawn below.
		for(int i=0;i<5;i++){
			g.drawImage(set_bar[i], 396, i*70+159+movPos);
		}
		// The gauge image is stretched to the current progress width, and the knob sits 5 pixels
		// left of the fill end.
		g.drawImage(img_gage, 542, 178+movPos, BGM_progress, 27);
		g.drawImage(img_point, 537+BGM_progress, 173+movPos);
		g.drawImage(BGM_progress==0?img_off:img_on, 819, 181+movPos);
		
		g.drawImage(img_gage, 542, 248+movPos, EFF_progress, 27);
		g.drawImage(img_point, 537+EFF_progress, 243+movPos);
		g.drawImage(EFF_progress==0?img_off:img_on, 819, 251+movPos);
		
		g.drawImage(gameMgr.isVibrateOn?img_on:img_off, 736, 321+movPos);
		
		g.drawImage(img_lang, 727, 381+movPos);
		g.setFont(FONT_18);
		g.setColor(COLOR_WHITE);
		TextRender.renderCenter(g, userKey,725,478+movPos);
		
		if(langId == 0){
			g.drawImage(set_bar[5], 396, 469);
			g.drawImage(set_bar[6], 642, 469);
		}
		
		// Uses minus movPos, so for Korean the close button moves 40 pixels down, to 553, clearing
		// the extra button row.
		g.drawImage(close_btn[focus], 565, 513-movPos);
		
	}
	@Override
	public void init() {
		cheatRedCnt = 0;
		cheatBlueCnt = 0;
		
		imgPool = new XImagePool("SettingPool", this);

		focus = 0;
		SharedPreferences sharedPref = Global.gameContext.getSharedPreferences("OptionPref", Context.MODE_PRIVATE);
		String volume = sharedPref.getString("BGMVolume", "1");
		// Music volume is stored as a 0..1 float string, capped at 1; "0.5" gives a gauge width of
		// 110.
		BGM_progress = (int) (220*Math.min(1,Float.parseFloat(volume)));
		if(Float.parseFloat(volume)==0)
			BGM_on = false;
		else
			BGM_on = true;
		
		volume = sharedPref.getString("EffVolume", "0.17");
		// Effects are stored on the 0..0.17 scale, so "0.085" maps to 110 after dividing by 0.17.
		EFF_progress = (int) (220*Math.min(1,Float.parseFloat(volume)/0.17f));
		if(EFF_progress>220)
			EFF_progress=220;
		// Reapplies the saved effect volume to the sound manager when the popup opens.
		hSoundMgr.setEffVolume(Float.parseFloat(volume));
		if(Float.parseFloat(volume)==0)
			EFF_on = false;
		else
			EFF_on = true;
		
		// List order defines langId: 0 ko, 1 en, 2 ja, 3 zh; indexOf returns the first match.
		Collections.addAll(lang,"ko","en","ja","zh");
		langId = lang.indexOf(Global.res.getConfiguration().locale.getLanguage());
		// Any other locale falls back to index 1, English.
		if(langId == -1) langId = 1;
		GLog.info("Language : " + Global.res.getConfiguration().locale.getLanguage(), this);
		
		// ko일 경우 위치 이동
		if(langId == 0){
			movPos = -40;
		}
		else{
			movPos = 0;
		}
		
		setResource();
	}
	
	@Override
	public void start() {
		// Plays this popup's opening sound.
		hSoundMgr.SoundPlay(soundId);
	}
	@Override
	public void pause() {}
	@Override
	public void resume() {}
	@Override
	public void stop() {
		// Releases the pooled images; init creates a new pool on the next opening.
		imgPool.removeAll();
	}
	@Override
	public void dispose() {
		
	}
	
	public void setResource(){
		try{
			// Loads seven numbered bar images, indices 0 to 6.
			set_bar = imgPool.getImg("resource/image/popup/", "setting/setbar_", ".png", 7);
			img_gage = imgPool.getImg("resource/image/popup/setting/set_gage.png");
			img_point = imgPool.getImg("resource/image/popup/setting/set_point.png");
			img_on = imgPool.getImg("resource/image/popup/setting/set_on.png");
			img_off = imgPool.getImg("resource/image/popup/setting/set_off.png");
			img_lang = imgPool.getImg("resource/image/popup/setting/icon_"+langId+".png");
			
			close_btn = imgPool.getImg("resource/image/popup/", "btn_close_", ".png", 2);
			
			// The user key is drawn centred in the language row by paint.
			userKey = netMgr.getUserKey();
		} catch(Exception e){
			e.printStackTrace();
		}
		// Called outside the try, so touch regions exist even if an image fails to load.
		setTouchBtnList();
	}
	
	public void setTouchBtnList(){
		
		TouchBtnList[0] = new TouchButton("BG_Sound_Btn", 508, 163+movPos, 288, 57, null,null);
		TouchBtnList[1] = new TouchButton("Eff_Sound_Btn", 508, 233+movPos, 288, 57, null,null);
		TouchBtnList[2] = new TouchButton("Vibrate_Btn", 717, 299+movPos, 80, 65, null,null);
		// Mirrors paint's 513-movPos so the touch area matches the drawn close button.
		TouchBtnList[3] = new TouchButton("close_Btn", 565, 513-movPos, 150, 61, null,null);
		TouchBtnList[4] = new TouchButton("BGM_OnOffBtn", 802, 164+movPos, 76, 56, null,null);
		TouchBtnList[5] = new TouchButton("EFF_OnOffBtn", 802, 234+movPos, 76, 56, null,null);
		TouchBtnList[6] = new TouchButton("Language_btn", 396, 369+movPos, 488, 65, null,null);
		
		// Not shifted by movPos, matching paint, which draws these bars at fixed y=469.
		TouchBtnList[7] = new TouchButton("약관버튼", 396, 469, 242, 65, null, null);		// 한국어 전용 버튼
		TouchBtnList[8] = new TouchButton("문의버튼", 642, 469, 242, 65, null, null);		// 한국어 전용 버튼
	}
	@Override
	public void popupActionPerformed(int code, Object data) {
		if(code == POPUP_SETLANG){
			// data must be an Integer language index; the icon, movPos and touch regions are
			// refreshed so the next paint and touch agree.
			langId = (Integer)data;
			try {
				img_lang = imgPool.getImg("resource/image/popup/setting/icon_"+langId+".png");
				// ko일 경우 위치 이동
				if(langId == 0){
					movPos = -40;
				}
				else{
					movPos = 0;
				}
				setTouchBtnList();
			}
			catch (Exception e){
				e.printStackTrace();
			}
			GLog.info("langId : " + data, this);
		}
	}
}

/*
 * Lets the player pick one of four languages shown as bars, and applies the choice when the close
 * button is released. lang maps bar index 0 to 3 onto the codes ko, en, ja and zh, and init sets
 * select from the current locale's language. On close, the code sets and saves the app locale,
 * tells the server through netMgr, reloads item and achievement data, clears the OffImageManager
 * set flags, and reports select to the popup listener before closing.
 */
package dalvoLin.popup;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quabevex.media.image.XImagePool;
import com.quabevex.platform.android.Global;
import com.quabevex.platform.android.Graphics;
import com.quabevex.platform.android.input.TouchButton;
import com.quabevex.system.GLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import dalvoLin.util.ItemManager;
import dalvoLin.util.MissionManager;
import dalvoLin.util.OffImageManager;

public class SettingLanguagePopup extends OffencePopup {

	Bitmap[] Korean;
	Bitmap[] English;
	Bitmap[] Japanese;
	Bitmap[] Chinese;
	
	Bitmap[] close_btn;

	ArrayList<String> lang;
	TouchButton[] touchBtnList;
	
	XImagePool imgPool = new XImagePool("SettingLanguagePool", this );
	
	
	
	/**
	 * select is the index into lang of the chosen language. focus is the pressed button: 0 to 3 a
	 * bar, 4 close, -1 none.
	 */
	int select;
	int focus;

	
	
	public SettingLanguagePopup(int popupCode, String name) {
		super(popupCode, name);
		lang =  new ArrayList<String>();
		select = 0;
		focus = -1;
		touchBtnList = new TouchButton[5];
	}

	@Override
	public void run() {
		
	}

	@Override
	public void onKey(int keyCode, KeyEvent keyEvent) {
		
	}

	@Override
	public void onTouch(MotionEvent touchEvent) {
		
		if(touchEvent.getAction() == MotionEvent.ACTION_DOWN){
			
			if(touchBtnList[0].checkTouchEvent(touchEvent)){
				focus = 0;
				hSoundMgr.SoundPlay(gameMgr.clickSnd);
			}else if(touchBtnList[1].checkTouchEvent(touchEvent)){
				focus = 1;
				hSoundMgr.SoundPlay(gameMgr.clickSnd);
			}else if(touchBtnList[2].checkTouchEvent(touchEvent)){
				focus = 2;
				hSoundMgr.SoundPlay(gameMgr.clickSnd);
			}else if(touchBtnList[3].checkTouchEvent(touchEvent)){
				focus = 3;
				hSoundMgr.SoundPlay(gameMgr.clickSnd);
			}else if(touchBtnList[4].checkTouchEvent(touchEvent)){
				focus = 4;
				hSoundMgr.SoundPlay(gameMgr.clickSnd);
			}
			
		}else if(touchEvent.getAction() == MotionEvent.ACTION_MOVE){
			// Sliding off the pressed button drops focus, which cancels that press.
			if(focus!=-1){
				if(!touchBtnList[focus].checkTouchEvent(touchEvent))
				{
					focus = -1;					
				}
			}
		}else if( touchEvent.getAction() == MotionEvent.ACTION_UP ){
	
			// Choosing a language needs focus on that bar and the release still inside it. The
			// close branch only needs the release inside the close button, whichever button was
			// pressed.
			if(focus!=-1 && focus!=4 && touchBtnList[focus].checkTouchEvent(touchEvent))
			{
				select = focus;	
			} else if(touchBtnList[4].checkTouchEvent(touchEvent)) {
				setLocale(lang.get(select));
				netMgr.Req_LanguageUpde(lang.get(select));
				// A failure in these reloads is only logged; the listener call and closing still
				// follow.
				try {
					ItemManager.getInstance().load_Items();
					MissionManager.getInstance().SetAchievement();
					OffImageManager.isSkillItemSet = false;
					OffImageManager.isItemSet = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				
				popupMgr.getPopupListener().popupActionPerformed(getCode(), select);
				popupMgr.closePopup(this);	
				
			    
			}
			focus = -1;
		}
		
	}

	@Override
	public void paint(Graphics g) {
	
		g.drawColor(Color.argb(155 ,0,0,0));
		
		// Frame 1 is used while pressed, otherwise frame 2 if selected, otherwise frame 0, so the
		// pressed look overrides the selected look.
		g.drawImage(Korean[focus==0?1:select==0?2:0],522,194);
		g.drawImage(English[focus==1?1:select==1?2:0],522,264);
		g.drawImage(Japanese[focus==2?1:select==2?2:0],522,334);
		g.drawImage(Chinese[focus==3?1:select==3?2:0],522,404);
		
		g.drawImage(close_btn[focus==4?1:0], 565, 478);

	}

	@Override
	public void init() {
		// Each init appends the four codes again, but indexOf returns the first match, so select
		// stays within 0 to 3. An unlisted language gives -1, which the next check replaces with
		// 1, en.
		Collections.addAll(lang, "ko", "en", "ja", "zh");
		select = lang.indexOf(Global.res.getConfiguration().locale.getLanguage());
		GLog.info("lang : " +  Global.res.getConfiguration().locale.getLanguage()+" "+ select,this);
		if(select==-1)select=1; // 아무임시값 이라도 넣는다
		setResource();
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
		
	}
	
	public void  setResource()
	{
		try {
			Korean = imgPool.getImg("resource/image/popup/", "setting/bar_0", ".png",3);
			English = imgPool.getImg("resource/image/popup/", "setting/bar_1", ".png",3);
			Japanese = imgPool.getImg("resource/image/popup/", "setting/bar_2", ".png",3);
			Chinese = imgPool.getImg("resource/image/popup/", "setting/bar_3", ".png",3);
			close_btn = imgPool.getImg("resource/image/popup/", "btn_close_", ".png", 2);
			

			touchBtnList[0] = new TouchButton( "한국어",   522, 194, 236, 65 , null, null);
			touchBtnList[1] = new TouchButton( "English",  522, 264, 236, 65 , null, null);
			touchBtnList[2] = new TouchButton( "日本語",   522, 334, 236, 65 , null, null);
			touchBtnList[3] = new TouchButton( "中文",     522, 404, 236, 65 , null, null);
			touchBtnList[4] = new TouchButton("close_Btn", 565, 478, 150, 61 , null, null);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	    
	public void setLocale(String charicter) {
	    // Sets both the JVM default Locale and the resources' configuration, then saves the code
	    // under "Language" in OptionPref; commit writes synchronously.
	    Locale locale = new Locale(charicter);
	    Locale.setDefault(locale);
	    Configuration config = new Configuration();
	    config.locale = locale;
	    Global.res.updateConfiguration(config, Global.res.getDisplayMetrics());
	    SharedPreferences pref = Global.gameContext.getSharedPreferences("OptionPref", 0);
	    SharedPreferences.Editor editor = pref.edit();
	    editor.putString("Language", charicter);
	    editor.commit();
	} 


}

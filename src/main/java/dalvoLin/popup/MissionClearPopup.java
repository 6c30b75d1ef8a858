/*
 * Shows a banner when a mission is cleared. setAchieve builds the text from the mission and asks
 * MissionManager to send the mission update to the server. init loads the bar and icon images, and
 * paint draws the bar, the icon and the centred text. Keys and touches are ignored.
 */
package dalvoLin.popup;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quabevex.platform.android.Global;
import com.quabevex.platform.android.Graphics;
import com.quabevex.ui.text.TextRender;

import quabevex.game.dalvoLin.R;

import dalvoLin.module.Mission;
import dalvoLin.util.MissionManager;

public class MissionClearPopup extends OffencePopup {

	String str = "";
	Mission achieve;
	Bitmap bar_mission,	icon_mission;
	

	public MissionClearPopup(int popupCode, String name) {
		super(popupCode, name);
	}



	@Override
	public void run() {
		
	}

	@Override
	public void onKey(int keyCode, KeyEvent keyEvent) {
		
	}

	@Override
	public void onTouch(MotionEvent touchEvent) {
		
	}

	@Override
	public void paint(Graphics g) {
		g.setFont(FONT_22);
		g.setColor(-1);
		
		g.drawImage(bar_mission, 244, 0);
		// The icon sits left of the text: x = 640 - width/2 - 30, so a 200-pixel text puts it at x
		// 510.
		g.drawImage(icon_mission, 640 - TextRender.getStrWidth(str)/2-30, 26);
		TextRender.renderCenter(g, str, 670, 54);
	}

	@Override
	public void init() {
		try {
			bar_mission = imgMgr.getImg("resource/image/popup/bar_mission.png");
			icon_mission = imgMgr.getImg("resource/image/popup/icon_mission.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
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
	
	public void setAchieve(Mission m) {
		achieve = m;
		// The text is the title, the localized achieve string, then the subtitle in parentheses.
		str = achieve.getTitle() + Global.res.getString(R.string.achieve) + " (" +achieve.getSubtitle() +")";
		MissionManager.getInstance().MissionServerUpdate();
	}

	/**
	 * Replaces the text without any server update.
	 */
	public void setStr(String str) {
		this.str = str;
	}
}

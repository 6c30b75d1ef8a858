/*
 * Shows a notice image fetched from the network at a position given by a Notice, and runs the
 * action string paired with each touch area that is released on. Nothing is drawn or handled until
 * Setnotice has supplied the image, the areas and the actions. The lifecycle methods do nothing.
 */
package dalvoLin.popup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quabevex.platform.android.Global;
import com.quabevex.platform.android.Graphics;
import com.quabevex.platform.android.input.TouchButton;
import com.quabevex.system.GLog;

import java.net.URL;

import dalvoLin.module.Notice;
import dalvoLin.util.EventManager;

public class NoticePopup extends OffencePopup {

	/**
	 * Toggled by a TODAY action and shown as a check mark.
	 */
	boolean todayCheck;
	/**
	 * Set from EventManager when the notice is set. It makes only the first LINK press call
	 * Net_Update.
	 */
	boolean reviewCheckAvailable;

	Bitmap background;
	Bitmap[] sendReview;
	Bitmap checkImg;
	TouchButton[] touchBtnList;

	/**
	 * Matched to touchBtnList by index.
	 */
	String[] actionList;

	public NoticePopup(int popupCode, String name) {
		super(popupCode, name);
	}

	@Override
	public void run() {

	}

	@Override
	public void onKey(int keyCode, KeyEvent event) {
		// The back key reports CLOSE to the popup listener instead of closing the popup directly.
		if (event.getAction() == 1 && keyCode == 4) {
			popupMgr.getPopupListener().popupActionPerformed(this.getCode(),
					"CLOSE");
		}
	}

	@Override
	public void onTouch(MotionEvent touchEvent) {
		if (touchBtnList != null) {
			if (touchEvent.getAction() == 0) {
				for (int i = 0; i < touchBtnList.length; i++) {
					if (touchBtnList[i].checkTouchEvent(touchEvent)) {
						hSoundMgr.SoundPlay(gameMgr.clickSnd);
					}
				}
			} else if (touchEvent.getAction() == 1) {
				// Every area under the release point runs its action, so overlapping areas all
				// fire.
				for (int i = 0; i < touchBtnList.length; i++) {
					if (touchBtnList[i].checkTouchEvent(touchEvent)) {
						if (actionList[i].equals("CLOSE")) {
							popupMgr.getPopupListener().popupActionPerformed(
									this.getCode(), "CLOSE");
						} else if (actionList[i].equals("UPDATE")) {

						} else if (actionList[i].equals("EXIT")) {
							Global.gActivity.finish();
						} else if (actionList[i].startsWith("GOTOPAGE")) {
							// GOTOPAGE is 8 characters, so index 9 skips it plus one separator
							// character; LINK works the same way with index 5.
							String targer = actionList[i].substring(9);
							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(targer));
							Global.gActivity.startActivity(intent);
						} else if (actionList[i].startsWith("LINK")) {
							if (reviewCheckAvailable) {
								reviewCheckAvailable = false;
								EventManager.getInstance().Net_Update();
							}
							String targer = actionList[i].substring(5);
							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(targer));
							Global.gActivity.startActivity(intent);

						} else if (actionList[i].startsWith("TODAY")) {
							// 오늘 하루동안 이공지 그만보기
							GLog.err("today", this);
							todayCheck = !todayCheck;
						}
					}
				}
			}
		}
	}

	@Override
	public void paint(Graphics g) {
		g.drawColor(Color.argb(155, 0, 0, 0));
		// Skipped when the image failed to load or has been recycled.
		if (background != null && !background.isRecycled()) {
			g.drawImage(background, ox, oy);
			if (todayCheck) {
				g.drawImage(checkImg, 186, 554);
			}
		}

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

	}

	/**
	 * Shows the waiting overlay while the image is fetched. An exception leaves the later fields
	 * as they were, and the overlay is closed either way.
	 */
	public void Setnotice(Notice notice) {
		popupMgr.openOverlayedPopup(POP_WAITING, null);
		try {
			setDefaultPosition(notice.getX(), notice.getY());
			URL imgUrl = new URL(notice.getImgPath());
			background = imgMgr.getNetImg(imgUrl);

			sendReview = imgMgr.getImg("resource/update/", "send_review_0",
					".png", 2);
			checkImg = imgMgr.getImg("resource/update/todayCheck.png");
			todayCheck = false;
			reviewCheckAvailable = EventManager.getInstance().isEvent();

			touchBtnList = notice.getBtnList();
			actionList = notice.getActionList();

		} catch (Exception e) {
			e.printStackTrace();
		}
		popupMgr.closePopup(POP_WAITING);
	}

}

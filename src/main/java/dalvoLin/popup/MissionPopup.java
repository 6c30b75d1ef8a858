/*
 * Shows a scrollable list of missions or achievements, switched by two tabs, and lets the user
 * claim the reward of a cleared entry. init loads images and fixed touch areas and resets the
 * view. start then zooms the popup in on a background thread, asks MissionManager to load the
 * data, and waits on the network state before clearing isLoading, which is what lets paint draw
 * the rows. onTouch picks a focus target on press, cancels it on move and acts on release, while
 * run turns the release speed into a decaying scroll. The input, tick and paint code all share
 * curPosY, scrollLimit and focus.
 */
package dalvoLin.popup;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quabevex.lang.XThread;
import com.quabevex.media.image.XImagePool;
import com.quabevex.platform.android.Global;
import com.quabevex.platform.android.Graphics;
import com.quabevex.platform.android.input.TouchButton;
import com.quabevex.ui.text.TextRender;
import com.quabevex.util.XTimer;

import dalvoLin.module.Mission;
import dalvoLin.util.ItemManager;
import dalvoLin.util.MissionManager;

public class MissionPopup extends OffencePopup {
	XImagePool imgPool = new XImagePool("AchievementPool", this);
	Bitmap btn_close[];
	/**
	 * Pressed target: 0 is none, 1 is the close button, 3 and 4 are the tabs, and a list row i is
	 * stored as i + 2.
	 */
	int focus;
	
	/**
	 * Filled in setResource: 0 close, 1 list scroll area, 2 reward button column, 3 mission tab, 4
	 * achievement tab.
	 */
	TouchButton[] touchBtnList = new TouchButton[5];
	/**
	 * Vertical offset added to every row's y. It is 0 at the top and goes negative as the list
	 * scrolls down, bounded below by scrollLimit.
	 */
	int curPosY = 0;
	int scrollLimit = 0;
	/**
	 * The last two touch y values while dragging: [1] is the latest and gives the drag step, [0]
	 * is the one before and gives the fling speed on release.
	 */
	float oldPos[] = new float[2];
	boolean scrolling = false;
	
	Bitmap btn_mission[];
	Bitmap img_cover;
	Bitmap img_coin;
	Bitmap img_ruby;
	Bitmap img_check;
	Bitmap mission_tab[][] = new Bitmap[2][2];
	Bitmap img_bar[];

	Bitmap scroll_bg;
	Bitmap scroll_obj;
	
	boolean isLoading = true;
	boolean loadFail = false;
	int buysound;
	boolean isMission = false;
	/**
	 * Fling speed set on release and decayed each tick by run.
	 */
	float scrollA = 0;
	/**
	 * Zoom factor for paint, raised from 0.5 to 1 by the thread in start.
	 */
	float startScale;

	XTimer timer;

	MissionManager missionMgr;

	public MissionPopup(int popupCode, String name) {
		super(popupCode, name);
		missionMgr = MissionManager.getInstance();
		setDefaultPosition(155, 29);
		setBackImg("resource/image/popup/mission/mission_bg.png");
	}

	@Override
	public void run() {
		// 스크롤바 움직임
		curPosY += scrollA * 5;
		if (curPosY > 10) {
			scrollA = 0;
			curPosY = 0;
		} else if (curPosY < scrollLimit) {
			scrollA = 0;
			curPosY = scrollLimit + 10;
		}
		// Decay example: a release speed of 12 moves the list 60 px on this tick, becomes 8, then
		// moves 40, becomes about 5.3, and so on until it drops under 0.5 and is zeroed.
		scrollA /= 1.5f;
		if (Math.abs(scrollA) < 0.5)
			scrollA = 0;
	}

	@Override
	public void onKey(int keyCode, KeyEvent event) {
		// Back key (code 4) on key-up closes the popup.
		if (event.getAction() == 1 && keyCode == 4) {
			popupMgr.closePopup();
		}
	}

	@Override
	public void onTouch(MotionEvent touchEvent) {
		// On press the first matching target wins, in the order close, mission tab, achievement
		// tab, reward column. The scroll area is tested separately, so a drag can start even when
		// a button also took focus.
		if (touchEvent.getAction() == 0) {
			if (touchBtnList[0].checkTouchEvent(touchEvent)) {
				focus = 1;
				hSoundMgr.SoundPlay(gameMgr.clickSnd);
			} else if (touchBtnList[3].checkTouchEvent(touchEvent)) {
				focus = 3;
				hSoundMgr.SoundPlay(gameMgr.clickSnd);
			} else if (touchBtnList[4].checkTouchEvent(touchEvent)) {
				focus = 4;
				hSoundMgr.SoundPlay(gameMgr.clickSnd);
			} else if (touchBtnList[2].checkTouchEvent(touchEvent)) {
				int listSize = isMission ? missionMgr.mission.size()
						: missionMgr.acheivDisplay.size();
				// The row test measures y from the first button top (157) minus the scroll offset.
				// Rows are 100 px apart, and only the upper 61 px of each band counts. Example:
				// with curPosY 0, a touch at y 200 gives 43, which is under 61, with quotient 0,
				// so focus becomes 2 (row 0). A touch at y 240 gives 83 and leaves focus
				// unchanged.
				if ((touchEvent.getY() - 157 - curPosY) % 100 < 61
						&& (touchEvent.getY() - 157 - curPosY) / 100 < listSize)
					focus = (int) ((touchEvent.getY() - 157 - curPosY) / 100) + 2;
			} else
				focus = 0;

			if (touchBtnList[1].checkTouchEvent(touchEvent)) {
				scrolling = true;
				oldPos[0] = oldPos[1] = touchEvent.getY();
			}
		} else if (touchEvent.getAction() == 2) {
			// During a move, focus is dropped once the finger leaves the close button or slides
			// onto a different row.
			if (focus == 1 && !touchBtnList[0].checkTouchEvent(touchEvent))
				focus = 0;
			else if (touchBtnList[2].checkTouchEvent(touchEvent)
					&& focus != (int) ((touchEvent.getY() - 157 - curPosY) / 100) + 2)
				focus = 0;

			if (scrolling) {
				// A drag moves the list by the y change since the last event, using the same clamp
				// as run.
				curPosY = (int) (curPosY + (touchEvent.getY() - oldPos[1]));
				oldPos[0] = oldPos[1];
				oldPos[1] = touchEvent.getY();
				if (curPosY > 10)
					curPosY = 0;
				else if (curPosY < scrollLimit)
					curPosY = scrollLimit + 10;
			}
		} else if (touchEvent.getAction() == 1) {
			// On release, an action happens only if the finger is still on the target that took
			// focus on press.
			if (touchBtnList[0].checkTouchEvent(touchEvent)) {
				if (focus == 1) {
					XThread.getInstance().setSleep(SLEEP_DEFAULT);
					popupMgr.closePopup();
				}
			} else if (touchBtnList[2].checkTouchEvent(touchEvent)) {
				if (focus == (int) ((touchEvent.getY() - 157 - curPosY) / 100) + 2) {
					Mission temp;
					if (isMission)
						temp = missionMgr.mission.get(focus - 2);
					else
						temp = missionMgr.acheivDisplay.get(focus - 2);
					// A reward is claimable only once the entry is cleared and not yet taken. This
					// call then blocks, polling every 30 ms, while the waiting overlay is shown
					// until the network state leaves the wait state.
					if (temp.isClear() && !temp.isTake()) {
						missionMgr.getReward(temp);
						popupMgr.openOverlayedPopup(POP_WAITING, null);
						while (netMgr.getNetState() == NET_STATE_WAIT) {
							try {
								Thread.sleep(30);
							} catch (Exception e) {
							}
						}
						// On -2 this closes overlay 20003 and returns, skipping the sound and the
						// focus reset below.
						if (netMgr.getNetState() == NET_STATE_EXCEPT) {
							popupMgr.closePopup(POP_WAITING);
							return;
						}

						popupMgr.closePopup(POP_WAITING);

						hSoundMgr.SoundPlay(buysound);
					}
				}
			} else if (touchBtnList[3].checkTouchEvent(touchEvent)) {
				// 임무탭 클릭
				if (!isMission && focus == 3) {
					isMission = true;
					changeTab();
				}
			} else if (touchBtnList[4].checkTouchEvent(touchEvent)) {
				// 업적탭 클릭
				if (isMission && focus == 4) {
					isMission = false;
					changeTab();
				}
			}

			if (scrolling) {
				// The fling speed is the distance from the second-to-last recorded y to the
				// release point.
				scrollA = touchEvent.getY() - oldPos[0];
				scrolling = false;
			}
			// Clears the highlight after every release, whether or not an action ran.
			focus = 0;
		}
	}

	@Override
	public void paint(Graphics g) {

		// Scales about the screen centre so the popup grows from half size during the opening
		// animation.
		g.scale(startScale, startScale, Global.DefaultScreen_Width / 2,
				Global.DefaultScreen_Height / 2);
		g.drawColor(170, 0, 0, 0);

		g.drawImage(backImg, ox, oy);

		// 버튼들 그리기
		if (isMission) {
			g.drawImage(mission_tab[1][1], 160, 33);
			g.drawImage(mission_tab[0][0], 160, 33);

		} else {
			g.drawImage(mission_tab[0][1], 160, 33);
			g.drawImage(mission_tab[1][0], 160, 33);
		}
		g.drawImage(btn_close[focus == 1 ? 1 : 0], ox + 408, oy + 560);

		// The list and the counts appear only after loading succeeded.
		if (!isLoading) {

			g.save();
			// Clips rows to the list window so scrolled rows are cut at its edges. save and
			// restore undo the clip before the cover is drawn.
			g.setClip(ox + 33, oy + 105, 910, 440);
			// 미션 및 업적
			if (isMission) {
				Mission temp;
				// Each row sits 100 px below the previous one, shifted by curPosY. The bar is
				// highlighted when the reward can be claimed. The right side shows a check if the
				// reward is taken, a pressable reward button with its amount if the entry is
				// cleared, and otherwise just the amount in blue.
				for (int i = 0; i < missionMgr.mission.size(); i++) {
					temp = missionMgr.mission.get(i);
					g.drawImage(img_bar[temp.isClear() && !temp.isTake() ? 1
							: 0], 202, i * 100 + 140 + curPosY);
	                g.setColor(0xff000000);
					g.setFont(FONT_28);
					TextRender.render(g, temp.getTitle() + " ("
							+ temp.getCurrent() + "/" + temp.getGoal() + ")",
							231, curPosY + (i * 100 + 184), 0.0);
	                g.setColor(Color.rgb(84, 76, 32));
					g.setFont(FONT_21);
					TextRender.render(g, temp.getSubtitle(), 231, curPosY
							+ (i * 100 + 210), 0.0); // 부제목 좌표

					if (temp.isTake()) {
						g.drawImage(img_check, 934, i * 100 + 141 + curPosY);
					} else if (temp.isClear()) {
						g.drawImage(btn_mission[focus == i + 2 ? 1 : 0], 878,
								i * 100 + 157 + curPosY);
						g.drawImage(temp.isCoin() ? img_coin : img_ruby, 892,
								i * 100 + 168 + curPosY);
						g.setColor(0xffFFFFFF);
						g.setFont(FONT_S_46);
						TextRender.render(g, temp.getPresent() + "", 938,
								curPosY + (i * 100 + 208), 0.0);
					} else {
						g.drawImage(temp.isCoin() ? img_coin : img_ruby, 892,
								i * 100 + 168 + curPosY);
						g.setColor(Color.rgb(56, 98, 204));
						g.setFont(FONT_S_46);
						TextRender.render(g, temp.getPresent() + "", 938,
								curPosY + (i * 100 + 208), 0.0);// 상금수치
					}
				}
			} else {
				Mission temp;
				// Same row layout as the mission branch, fed from acheivDisplay.
				for (int i = 0; i < missionMgr.acheivDisplay.size(); i++) {
					temp = missionMgr.acheivDisplay.get(i);
					g.drawImage(img_bar[temp.isClear() && !temp.isTake() ? 1
							: 0], 202, i * 100 + 140 + curPosY);
	                g.setColor(0xff000000);
					g.setFont(FONT_28);
					TextRender.render(g, temp.getTitle() + " ("
							+ temp.getCurrent() + "/" + temp.getGoal() + ")",
							231, curPosY + (i * 100 + 184), 0.0);
	                g.setColor(Color.rgb(84, 76, 32));
					g.setFont(FONT_21);
					TextRender.render(g, temp.getSubtitle(), 231, curPosY
							+ (i * 100 + 210), 0.0); // 부제목 좌표

					if (temp.isTake()) {
						g.drawImage(img_check, 934, i * 100 + 141 + curPosY);
					} else if (temp.isClear()) {
						g.drawImage(btn_mission[focus == i + 2 ? 1 : 0], 878,
								i * 100 + 157 + curPosY);
						g.drawImage(temp.isCoin() ? img_coin : img_ruby, 892,
								i * 100 + 168 + curPosY);
						g.setColor(0xffFFFFFF);
						g.setFont(FONT_S_46);
						TextRender.render(g, temp.getPresent() + "", 938,
								curPosY + (i * 100 + 208), 0.0);
					} else {
						g.drawImage(temp.isCoin() ? img_coin : img_ruby, 892,
								i * 100 + 168 + curPosY);
						g.setColor(Color.rgb(56, 98, 204));
						g.setFont(FONT_S_46);
						TextRender.render(g, temp.getPresent() + "", 938,
								curPosY + (i * 100 + 208), 0.0);// 상금수치
					}
				}
			}
			g.restore();
			// The cover goes on top of the clipped list, followed by the user's point and coin
			// totals, right-aligned.
			g.drawImage(img_cover, 185, 122);
			g.setColor(0xffFFFFFF);
			g.setFont(FONT_S_46);
			TextRender.renderRight(g, ItemManager.getInstance().getUserPoint()
					+ "", 880, 84);
			TextRender.renderRight(g, ItemManager.getInstance().getUserCoin()
					+ "", 1090, 84);

		} else if (loadFail) {
		    g.setColor(Color.rgb(50, 50, 10));
			g.setFont(FONT_S_56);
			TextRender.render(g, "NO DATA", ox + 330, oy + 320, 0.5);
		}

	}

	@Override
	public void init() {
		// Every opening resets focus, scroll and load flags. isMission is not reset, so the popup
		// reopens on the tab last shown.
		XThread.getInstance().setSleep(SLEEP_PLAY);
		setResource();
		focus = 0;
		curPosY = 0;
		startScale = 0.5f;
		scrolling = false;
		isLoading = true;
		loadFail = false;
		timer = new XTimer(this);
		setScrollLimit();
	}

	@Override
	public void start() {
		hSoundMgr.SoundPlay(soundId);
		new Thread() {
			@Override
			public void run() {
				// Ten steps of 0.05, each 30 ms apart, take about 300 ms. The value is then set to
				// exactly 1 because repeated float additions may not land on it.
				for (; startScale <= 1; startScale += 0.05) {
					try {
						sleep(30);
					} catch (Exception e) {
					}
				}
				startScale = 1;
				timer.reset();
				popupMgr.openOverlayedPopup(POP_WAITING, null);
				missionMgr.loadMission();
				while (netMgr.getNetState() == NET_STATE_WAIT)
					try {
						Thread.sleep(30);
					} catch (InterruptedException e) {
					}
				// On -2 isLoading stays true, so only the frame, tabs and the no-data message are
				// drawn.
				if (netMgr.getNetState() == NET_STATE_EXCEPT) {
					loadFail = true;
					popupMgr.closePopup(POP_WAITING);
					return;
				}
				isLoading = false;

				popupMgr.closePopup(POP_WAITING);
			}
		}.start();
		// Runs on the caller's thread right away, before the load thread finishes.
		missionMgr.haveNew = false;
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void stop() {
		// Releases the images held by this popup's pool. dispose does the same.
		imgPool.removeAll();

	}

	@Override
	public void dispose() {
		imgPool.removeAll();
	}

	/**
	 * A load failure is printed and skipped, so the touch areas below are still created. The
	 * two-image arrays are indexed 0 for normal and 1 for pressed or active.
	 */
	private void setResource() {
		try {
			btn_close = imgPool.getImg("resource/image/popup/", "btn_close_",
					".png", 2);
			btn_mission = imgPool.getImg("resource/image/popup/",
					"mission/btn_mission_", ".png", 2);
			img_bar = imgPool.getImg("resource/image/popup/", "mission/bar_",
					".png", 2);
			img_cover = imgPool.getImg("resource/image/popup/mission/cover.png");
			img_check = imgPool.getImg("resource/image/popup/mission/check.png");
			img_coin = imgPool.getImg("resource/image/common/gold.png");
			img_ruby = imgPool.getImg("resource/image/common/ruby.png");
			scroll_bg = imgPool
					.getImg("resource/image/popup/ranking/scroll_bg.png");
			scroll_obj = imgPool
					.getImg("resource/image/popup/ranking/scroll_icon.png");
			buysound = hSoundMgr.SoundLoad("resource/sound/Buy.ogg");
			mission_tab[0] = imgPool.getImg("resource/image/popup/",
					"mission/tab_mission_0", ".png", 2);
			mission_tab[1] = imgPool.getImg("resource/image/popup/",
					"mission/tab_achivement_0", ".png", 2);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Touch areas use fixed screen coordinates, not the ox/oy origin used for drawing.
		touchBtnList[0] = new TouchButton("closeBtn", 565, 590, 150,
				61, null, null);
		touchBtnList[1] = new TouchButton("scrollArea", 185, 122, 910,
				460, null, null);
		touchBtnList[2] = new TouchButton("ReadBtnArea", 878, 157,
				180, 450, null, null);
		touchBtnList[3] = new TouchButton("MissionTab", 165, 10, 242,
				105, null, null);
		touchBtnList[4] = new TouchButton("AchievementTab", 407, 10,
				264, 105, null, null);
	}

	/**
	 * Four rows fit in the window, and each extra row extends the limit by 100 px plus a 10 px
	 * margin. Example: 7 missions give (7 - 4) * -100 - 10 = -310, and the clamps then rest the
	 * list at -300.
	 */
	private void setScrollLimit() {
		if (isMission) {
			if (missionMgr.mission.size() > 4) {
				scrollLimit = (missionMgr.mission.size() - 4) * -100 - 10;
			} else {
				scrollLimit = 0;
			}
		} else {
			if (missionMgr.acheivDisplay.size() > 4) {
				scrollLimit = (missionMgr.acheivDisplay.size() - 4) * -100 - 10;
			} else {
				scrollLimit = 0;
			}
		}
	}

	/**
	 * After a switch, the scroll limit is recomputed for the other list and the view returns to
	 * the top.
	 */
	private void changeTab() {
		setScrollLimit();
		curPosY = 0;
	}

}

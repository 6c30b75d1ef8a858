/*
 * Shows a world-selection screen with four maps and a back button. init loads the images and touch
 * regions, totals the star scores for each world and picks which map is in focus; paint then draws
 * that map, its star total and the back button under a fade overlay. Touch input works in two
 * taps: the first tap on a map moves focus to it, a later press and release on the same map opens
 * the stage popup for that world. Leaving the region while dragging cancels the press.
 */
package dalvoLin.scene;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quabevex.lang.XThread;
import com.quabevex.media.image.XImagePool;
import com.quabevex.platform.android.Graphics;
import com.quabevex.platform.android.input.TouchButton;
import com.quabevex.system.GLog;
import com.quabevex.ui.text.TextRender;

import dalvoLin.popup.SelectStagePopup;
import dalvoLin.util.StageManager;

public class SelectStageScene extends OffenceScene {

	int i;
	int j;
	int fadeAlpha;
	
	/**
	 * Index (0 to 3) of the one map that is drawn; init sets it from StageManager.pageNum.
	 */
	int focusMode = 0;
	/**
	 * Region being pressed: -1 for none, 0 to 3 for a map, 4 for the back button. onTouch also
	 * uses it to index touchBtnList.
	 */
	int selectMode = -1;
	boolean renderAble = true;
	int[] starPoint = new int[4];
	/**
	 * Indexed as [map][variant], where variant 0 is the unlocked picture and variant 1 is the
	 * locked one.
	 */
	Bitmap[][] imgMap;
	Bitmap background;
	Bitmap backBtn;
	Bitmap imgStar;
	int threadCnt;

	XImagePool imgPool = new XImagePool("SelectStagePool", this);
	TouchButton[] touchBtnList = new TouchButton[5];

	public SelectStageScene(int sceneID, String sceneName) {
		super(sceneID, sceneName);
	}

	private SelectStagePopup stagePopup = new SelectStagePopup(POPUP_STAGESLELCT,
			"SelectStagePopup");

	@Override
	public void run() {
		// Flips threadCnt between 0 and 1 on each call.
		if (threadCnt == 0) {
			threadCnt = 1;
		} else {
			threadCnt = 0;
		}

	}

	@Override
	public void popupActionPerformed(int p_code, Object p_data) {

	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(background, 0, 0);
		renderSelectMap(g);
		g.drawColor(fadeAlpha, 0, 0, 0);
	}

	private void renderSelectMap(Graphics g) {
		// Maps are hidden while any popup is open, except at tutorial step 1, which needs the
		// first map visible behind its popup.
		if ((gameMgr.isTutorial
				&& gameMgr.tutorialPopup.GetTutorialStep() == 1)
				|| !popupMgr.isPopupOpened()) {
			switch (focusMode) {
			case 0:
				g.save();

				// Shrinks a pressed map to 90% around its own centre, so it reads as pushed in.
				if (selectMode == 0) {
					g.scale(0.9f, 0.9f, 238 + imgMap[0][0].getWidth() / 2, 297
							+ imgMap[0][0].getHeight() / 2);
				}
				g.drawImage(imgMap[0][0], 238, 297);
				g.drawImage(imgStar, 521, 465);

				drawCalcPoint(g, 617, 507, 0);
				g.restore();

				break;
			case 1:
				g.save();

				if (selectMode == 1) {
					g.scale(0.9f, 0.9f, 151 + imgMap[1][0].getWidth() / 2, 83
							+ imgMap[1][0].getHeight() / 2);
				}
				// Map k (k from 1 to 3) counts as unlocked only when the last stage, index 19, of
				// world k-1 is cleared. Only an unlocked map shows its star total.
				if (StageManager.isClearStage[0][19]) {
					g.drawImage(imgMap[1][0], 151, 83);
					g.drawImage(imgStar, 459, 251);
					drawCalcPoint(g, 555, 293, 1);
				} else {
					g.drawImage(imgMap[1][1], 151, 83);
				}
				g.restore();

				break;
			case 2:
				g.save();

				if (selectMode == 2) {
					g.scale(0.9f, 0.9f, 678 + imgMap[2][0].getWidth() / 2, 52
							+ imgMap[2][0].getHeight() / 2);
				}
				if (StageManager.isClearStage[1][19]) {
					g.drawImage(imgMap[2][0], 678, 52);
					g.drawImage(imgStar, 863, 219);
					drawCalcPoint(g, 959, 261, 2);
				} else {
					g.drawImage(imgMap[2][1], 678, 52);
				}
				g.restore();

				break;
			case 3:
				g.save();

				if (selectMode == 3) {
					g.scale(0.9f, 0.9f, 727 + imgMap[3][0].getWidth() / 2, 237
							+ imgMap[3][0].getHeight() / 2);
				}
				if (StageManager.isClearStage[2][19]) {
					g.drawImage(imgMap[3][0], 727, 237);
					g.drawImage(imgStar, 957, 498);
					drawCalcPoint(g, 1053, 540, 3);
				} else {
					g.drawImage(imgMap[3][1], 727, 237);
				}
				g.restore();

				break;
			default:

			}
		}
		// 백 버튼
		g.save();
		if (selectMode == 4) {
			g.scale(0.9f, 0.9f, 1189 + backBtn.getWidth() / 2, 25
					+ backBtn.getHeight() / 2);
		}
		g.drawImage(backBtn, 1189, 25);
		g.restore();
	}

	/**
	 * Draws the total as black copies shifted by 3 along each axis and 2 along each diagonal, then
	 * a white copy at (-1,-1), which gives an outline. The parameter hides the field of the same
	 * name and is only a world index into starPoint.
	 */
	public void drawCalcPoint(Graphics g, int x, int y, int selectMode) {
		g.setFont(FONT_S_56);
		g.setColor(Color.rgb(0, 0, 0));

		TextRender.renderCenter(g, starPoint[selectMode] + "/60", x + 3, y);
		TextRender.renderCenter(g, starPoint[selectMode] + "/60", x, y + 3);
		TextRender.renderCenter(g, starPoint[selectMode] + "/60", x - 3, y);
		TextRender.renderCenter(g, starPoint[selectMode] + "/60", x, y - 3);

		TextRender.renderCenter(g, starPoint[selectMode] + "/60", x + 2, y + 2);
		TextRender.renderCenter(g, starPoint[selectMode] + "/60", x + 2, y - 2);
		TextRender.renderCenter(g, starPoint[selectMode] + "/60", x - 2, y - 2);
		TextRender.renderCenter(g, starPoint[selectMode] + "/60", x - 2, y + 2);

		g.setColor(Color.rgb(255, 255, 255));
		TextRender.renderCenter(g, starPoint[selectMode] + "/60", x - 1, y - 1);
	}

	@Override
	public void onKey(int keyCode, KeyEvent p_event) {
		// Acts on key release only. In the tutorial, back asks to cancel it instead of leaving the
		// scene.
		if (p_event.getAction() == KeyEvent.ACTION_UP) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (gameMgr.isTutorial) {
					popupMgr.openPopup(POPUP_TUTOCANCEL, this);
				} else {
					this.uiMgr.changeLayer(SC_TITLE);
				}
			}
		}
	}

	@Override
	public void onTouch(MotionEvent p_event) {

		// During the tutorial only the first map takes input, so selectMode can only be 0 or -1
		// there.
		if (gameMgr.isTutorial) { // 튜토리얼 일때 터치

			if (p_event.getAction() == MotionEvent.ACTION_DOWN) {
				if (touchBtnList[0].checkTouchEvent(p_event)) {
					// A tap on a map that is not in focus only moves focus and does not set
					// selectMode, so lifting the finger does nothing. Opening a world needs a
					// second tap.
					if (focusMode != 0) {
						focusMode = 0;
					} else {
						selectMode = 0;
						hSoundMgr.SoundPlay(gameMgr.clickSnd);
					}
				}
			} else if (p_event.getAction() == MotionEvent.ACTION_MOVE) {
				// Dragging out of the pressed region cancels the press, so a later release does
				// nothing.
				if (selectMode != -1) {
					if (!touchBtnList[selectMode].checkTouchEvent(p_event)) {
						selectMode = -1;
					}
				}
			} else if (p_event.getAction() == MotionEvent.ACTION_UP) {
				if (touchBtnList[0].checkTouchEvent(p_event)) {
					if (selectMode == 0) {
						gotoGame();
					}
				}
				selectMode = -1;
			}

		} else {
			if (p_event.getAction() == MotionEvent.ACTION_DOWN) {

				// Regions are tested in order 0 to 4, so where they overlap the lowest index wins.
				if (touchBtnList[0].checkTouchEvent(p_event)) {
					if (focusMode != 0) {
						focusMode = 0;
					} else {
						selectMode = 0;
						hSoundMgr.SoundPlay(gameMgr.clickSnd);
					}
				} else if (touchBtnList[1].checkTouchEvent(p_event)) {
					if (focusMode != 1) {
						focusMode = 1;
					} else {
						selectMode = 1;
						hSoundMgr.SoundPlay(gameMgr.clickSnd);
					}
				} else if (touchBtnList[2].checkTouchEvent(p_event)) {
					if (focusMode != 2) {
						focusMode = 2;
					} else {
						selectMode = 2;
						hSoundMgr.SoundPlay(gameMgr.clickSnd);
					}
				} else if (touchBtnList[3].checkTouchEvent(p_event)) {
					if (focusMode != 3) {
						focusMode = 3;
					} else {
						selectMode = 3;
						hSoundMgr.SoundPlay(gameMgr.clickSnd);
					}
				} else if (touchBtnList[4].checkTouchEvent(p_event)) {
					// The back button has no focus step and is pressed at once.
					selectMode = 4;
					hSoundMgr.SoundPlay(gameMgr.clickSnd);
				}
			} else if (p_event.getAction() == MotionEvent.ACTION_MOVE) {
				if (selectMode != -1) {
					if (!touchBtnList[selectMode].checkTouchEvent(p_event)) {
						selectMode = -1;
					}
				}
			} else if (p_event.getAction() == MotionEvent.ACTION_UP) {
				if (touchBtnList[0].checkTouchEvent(p_event)) {
					if (selectMode == 0) {
						gotoGame();
					}
				} else if (touchBtnList[1].checkTouchEvent(p_event)) {
					if (selectMode == 1) {
						gotoGame();
					}
				} else if (touchBtnList[2].checkTouchEvent(p_event)) {
					if (selectMode == 2) {
						gotoGame();
					}
				} else if (touchBtnList[3].checkTouchEvent(p_event)) {
					if (selectMode == 3) {
						gotoGame();
					}
				} else if (touchBtnList[4].checkTouchEvent(p_event)) {
					if (selectMode == 4) {
						this.uiMgr.changeLayer(SC_TITLE);
					}
				}

				// Every release clears the press, whether or not it triggered anything.
				selectMode = -1;

			}
		}
	}

	/**
	 * Sums the 20 stage scores of each of the 4 worlds into starPoint. For example, a score of 3
	 * in every stage of world 0 gives starPoint[0] = 60.
	 */
	public void calcStarPoint() {
		int calcPoint = 0;
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 20; j++) {
				calcPoint += StageManager.stageStarScore[i][j];
			}
			starPoint[i] = calcPoint;
			calcPoint = 0;
		}
	}

	private void gotoGame() {
		// 스테이지 선택 이동

		if (selectMode == 0 || StageManager.isClearStage[selectMode - 1][19]) {
			popupMgr.closePopup(POPUP_TUTORIAL);
			stagePopup.setMapMode(selectMode);
			// Clears the press before the popup opens. While the popup is open, renderSelectMap
			// skips the maps and draws the back button unscaled.
			selectMode = -1;
			popupMgr.openPopup(POPUP_STAGESLELCT, this);
		}

	}

	@Override
	public void init() {
		setResource();
		calcStarPoint();
		fadeAlpha = 255;
		stageMgr.getStageNumber();
		focusMode = StageManager.pageNum;
		// Clamped because only four maps (indices 0 to 3) exist.
		if (focusMode > 3) {
			focusMode = 3;
		}
		GLog.info("focusMode > " + focusMode, this);
		// The flag stops the title music from restarting each time this scene comes back.
		if (!gameMgr.titleSoundPlaying) {
			hSoundMgr.BGMloadLoop("resource/sound/Title.ogg");
			gameMgr.titleSoundPlaying = true;
		}
		gameMgr.isGamingUnlimitedMode = false;
	}

	@Override
	public void start() {
		XThread.getInstance().setSleep(SLEEP_DEFAULT);
		popupMgr.closeAllPopup();

		// A value other than -1 reopens the stage popup straight away, with the map clamped to 3.
		if (gameMgr.openStagePopup != -1) {
			stagePopup.setMapMode(gameMgr.openStagePopup < 3 ? gameMgr.openStagePopup
					: 3);
			popupMgr.openPopup(POPUP_STAGESLELCT, this);
		}

		uiMgr.getXLayer(SC_SELECTMONSTER).dispose();
		uiMgr.getXLayer(SC_SHOP).dispose();

		// 페이드 인(천천히 밝아지는 효과)
		while (fadeAlpha >= 0) {
			try {
				Thread.sleep(30);
			} catch (Exception e) {
			}
			fadeAlpha -= 0x10;
		}
		fadeAlpha = 0;

		// The tutorial starts only if no stage popup was reopened above.
		if (!popupMgr.isPopupOpened()) { // 팝업이 열린 상태가 아닐 시 튜토리얼이 실행됨
			startTutorial();
		}
	}

	private void startTutorial() {
		renderTutorial(this);
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {
	}

	@Override
	public void stop() {
		// Frees the pooled images. setResource reloads them on the next init.
		imgPool.removeAll();
	}

	@Override
	public void dispose() {
	}

	public void setResource() {
		try {
			background = imgPool.getImg("resource/iframe/selectStage.jpg");

			// Loads 4 by 2 images from a shared prefix and suffix into imgMap[map][variant].
			imgMap = imgPool.getImg("resource/image/selectstage/", "map_",
					".png", 4, 2);

			backBtn = imgPool.getImg("resource/image/common/back.png");

			imgStar = imgPool.getImg("resource/image/selectstage/star.png");

			// The index of each region must match the map indices used by focusMode and
			// selectMode, with 4 as the back button. If loading throws, the trace is printed and
			// fields assigned after the failing call remain unset.
			touchBtnList[4] = new TouchButton("back", 1189, 25, 73, 73, null,
					null);
			touchBtnList[3] = new TouchButton("st-4", 740, 347, 414, 287, null,
					null);
			touchBtnList[2] = new TouchButton("st-3", 699, 84, 317, 265, null,
					null);
			touchBtnList[1] = new TouchButton("st-2", 152, 95, 549, 254, null,
					null);
			touchBtnList[0] = new TouchButton("st-1", 236, 347, 506, 288, null,
					null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

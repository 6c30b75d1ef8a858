/*
 * Shows a 5-by-4 grid of stage slots for one map chosen by setMapMode, and starts the picked stage
 * or explains why it is locked. init loads images, builds 21 touch areas and computes how many
 * slots are open. start launches a thread that fades alpha in and then may open the tutorial. run
 * drives the bobbing of the map picture, and paint draws open slots with star scores, locked slots
 * with a lock, and the map with its star total. A touch outside every slot, released outside the
 * grid, closes the popup.
 */
package dalvoLin.popup;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quabevex.lang.XLoadListener;
import com.quabevex.lang.XLoader;
import com.quabevex.lang.XThread;
import com.quabevex.media.image.XImagePool;
import com.quabevex.platform.android.Global;
import com.quabevex.platform.android.Graphics;
import com.quabevex.platform.android.input.TouchButton;
import com.quabevex.ui.text.TextRender;

import quabevex.game.dalvoLin.R;

import dalvoLin.OffenceManager;
import dalvoLin.util.StageManager;

public class SelectStagePopup extends OffencePopup {

	XImagePool imgPool = new XImagePool("StagePopupPool", this);

	Bitmap imgStageSlotClose;
	Bitmap imgStageSlotOpen;
	Bitmap[] imgStarBackPanel;
	Bitmap[] imgMap = new Bitmap[4];
	Bitmap imgBackBtn;
	Bitmap imgStar;
	Bitmap imgLock;

	TouchButton[] touchBtnList = new TouchButton[21];

	int threadCnt, realThreadCnt, alpha;
	/**
	 * focusMode holds the pressed slot 0-19, -1 for no slot, or -2 when the press began outside
	 * every slot; maxopenStage counts the open slots from the first.
	 */
	int focusMode = -1, maxopenStage = -1, mapMode, j;
	int[] starscore = new int[10];
	int mapPoint = 20;
	float mapDeltha = 0;
	/**
	 * mapDeltha is a velocity that mapMoveMode pushes back and forth, which makes mapPoint bob the
	 * map image up and down.
	 */
	float mapMoveMode = -0.5f;

	private SimpleMsgPopup popMsg = new SimpleMsgPopup(POPUP_SIMPLE, "SimpleMsgPopup");

	/**
	 * The fade thread compares this field with itself under the popup's lock, so setting it to
	 * null or replacing it ends that thread.
	 */
	private volatile Thread fadeThread;

	public SelectStagePopup(int popupCode, String name) {
		super(popupCode, name);
	}

	@Override
	public void run() {

		realThreadCnt++;
		// With realThreadCnt incremented first, ticks 1-3 give threadCnt 1, ticks 4-7 give 0, and
		// so on, toggling every four ticks.
		if ((realThreadCnt / 4) % 2 == 0) {
			threadCnt = 1;
		} else {
			threadCnt = 0;
		}

		// The push reverses once the velocity passes ±2, so the velocity swings between about -2.3
		// and 2.3.
		if (mapDeltha > 2) {
			mapMoveMode = -0.3f;
		} else if (mapDeltha < -2) {
			mapMoveMode = 0.3f;
		}
		mapDeltha += mapMoveMode;
		// The compound assignment truncates the float sum back into the int mapPoint.
		mapPoint += mapDeltha;
	}

	@Override
	public void onKey(int keyCode, KeyEvent keyEvent) {
		if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				OffenceManager.getInstance().openStagePopup = -1;
				popupMgr.closePopup(POPUP_STAGESLELCT);
				break;
			}
		}
	}

	@Override
	public void onTouch(MotionEvent touchEvent) {
		// In the tutorial only the first slot responds, and it always starts that map's first
		// stage.
		if (gameMgr.isTutorial) {
			if (touchEvent.getAction() == MotionEvent.ACTION_DOWN) {
				if (touchBtnList[1].checkTouchEvent(touchEvent)) {
					hSoundMgr.SoundPlay(gameMgr.clickSnd);
					focusMode = 0;
				}
			} else if (touchEvent.getAction() == MotionEvent.ACTION_MOVE) {
				if (!touchBtnList[1].checkTouchEvent(touchEvent)) {
					focusMode = -1;
				}
			} else if (touchEvent.getAction() == MotionEvent.ACTION_UP) {
				if (touchBtnList[1].checkTouchEvent(touchEvent) && focusMode == 0) {
					// Stage numbers are map number plus one, times 100, plus slot index: map 0
					// slot 0 is 100.
					StageManager.currentStageNum = 0 + (mapMode + 1) * 100;
					uiMgr.changeLayer(SC_SELECTMONSTER);
					new XLoader().start((XLoadListener) uiMgr.getXLayer(SC_SELECTMONSTER));
				}
				focusMode = -1;
			}
		} else {
			if (touchEvent.getAction() == MotionEvent.ACTION_DOWN) {
				boolean isok = false;
				// -2: the touch began outside every stage slot
				for (j = 1; j < 21; j++) {
					if (touchBtnList[j].checkTouchEvent(touchEvent)) {
						isok = true;
						hSoundMgr.SoundPlay(gameMgr.clickSnd);
						focusMode = j - 1;
					}
					// Once a slot has matched, isok stays true, so later non-matching slots do not
					// reset focusMode to -2.
					if (!isok) {
						focusMode = -2;
					}
				}
			} else if (touchEvent.getAction() == MotionEvent.ACTION_MOVE) {
				// Sliding off the pressed slot cancels it, so releasing elsewhere starts nothing.
				if (focusMode != -2 && !touchBtnList[focusMode + 1].checkTouchEvent(touchEvent)) {
					focusMode = -1;
				}
			} else if (touchEvent.getAction() == MotionEvent.ACTION_UP) {
				String Message = Global.res.getString(R.string.clearPrev);
				for (j = 0; j < 20; j++) {
					if (touchBtnList[j + 1].checkTouchEvent(touchEvent) && focusMode == j) {
						// A slot opens only after the previous slot of the same map is cleared;
						// slot 0 of a later map needs the last slot (19) of the map before it.
						if (j != 0 && !StageManager.isClearStage[mapMode][j - 1]) {
							popMsg.setMessage(Message);
							popupMgr.openOverlayedPopup(popMsg, null);
						} else if ((j == 0) && (mapMode != 0) && !StageManager.isClearStage[mapMode - 1][19]) {
							popMsg.setMessage(Message);
							popupMgr.openOverlayedPopup(popMsg, null);
						} else {
							// Example: map 1, slot 4 gives stage 204.
							StageManager.currentStageNum = j + (mapMode + 1) * 100;
							uiMgr.changeLayer(SC_SELECTMONSTER);
							new XLoader().start((XLoadListener) uiMgr.getXLayer(SC_SELECTMONSTER));
						}
					}
				}
				// Closes only when the press began outside all slots and the release falls outside
				// the grid area. Nulling fadeThread under the lock stops the fade, and alpha 255
				// keeps the popup fully drawn.
				if (!touchBtnList[0].checkTouchEvent(touchEvent, 10) && focusMode == -2) {
					hSoundMgr.SoundPlay(gameMgr.clickSnd);
					synchronized (this) {
						fadeThread = null;
						alpha = 255;
					}
					popupMgr.closePopup(this);
					OffenceManager.getInstance().openStagePopup = -1;
				}
				focusMode = -1;
			}
		}

	}

	public void setMapMode(int mapCode) {
		mapMode = mapCode;
	}

	@Override
	public void paint(Graphics g) {

		g.setAlpha(alpha);
		g.setFont(FONT_S_56);
		int j;
		for (j = 0; j < maxopenStage; j++) {
			g.save();
			if (focusMode == j) {
				// Shrinks the pressed slot to 90% around its centre, 56 px in from its corner.
				g.scale(0.9f, 0.9f, (j % 5) * 116 + 79 + 56, (j / 5) * 117 + 136 + 56);
			}
			// Slots are laid out five per row on a 116 by 117 px pitch from (79, 136); slot 7 is
			// column 2, row 1, at (311, 253).
			g.drawImage(imgStageSlotOpen, (j % 5) * 116 + 79, (j / 5) * 117 + 136);
			g.setColor(Color.argb(alpha, 0, 0, 0));
			// The number is drawn twice: a black copy 2 px lower and to the right acts as a shadow
			// under the white one.
			TextRender.renderCenter(g, Integer.toString(j + 1), (j % 5) * 116 + 135, (j / 5) * 117 + 204);
			g.setColor(Color.argb(alpha, 255, 255, 255));
			TextRender.renderCenter(g, Integer.toString(j + 1), (j % 5) * 116 + 133, (j / 5) * 117 + 202);
			// Cases fall through, so a score of 3 draws all three stars and 1 draws only the
			// leftmost.
			switch (StageManager.stageStarScore[mapMode][j]) {
			case 3:
				g.drawImage(imgStar, (j % 5) * 116 + 148, (j / 5) * 117 + 207);
			case 2:
				g.drawImage(imgStar, (j % 5) * 116 + 116, (j / 5) * 117 + 207);
			case 1:
				g.drawImage(imgStar, (j % 5) * 116 + 84, (j / 5) * 117 + 207);
			}
			g.restore();
		}

		// Slots from maxopenStage on are drawn closed with a lock.
		for (j = maxopenStage; j < 20; j++) {
			g.save();
			if (focusMode == j) {
				g.scale(0.9f, 0.9f, (j % 5) * 116 + 79 + 56, (j / 5) * 117 + 136 + 56);
			}
			g.drawImage(imgStageSlotClose, (j % 5) * 116 + 79, (j / 5) * 117 + 136);
			g.drawImage(imgLock, (j % 5) * 116 + 116, (j / 5) * 117 + 164);
			g.restore();
		}

		if (imgMap != null) {
			switch (mapMode) {
			case 0:
				g.drawImage(imgMap[0], 678, mapPoint + 166);
				g.drawImage(imgStarBackPanel[0], 845, 523);
				break;
			case 1:
				g.drawImage(imgMap[1], 635, mapPoint + 144);
				g.drawImage(imgStarBackPanel[1], 845, 523);
				break;
			case 2:
				g.drawImage(imgMap[2], 758, mapPoint + 179);
				g.drawImage(imgStarBackPanel[2], 845, 523);
				break;
			case 3:
				g.drawImage(imgMap[3], 751, mapPoint + 140);
				g.drawImage(imgStarBackPanel[3], 845, 523);
				break;
			}

			g.drawImage(imgStar, 860, 540);
			g.setColor(Color.argb(alpha, 0, 0, 0));
			// 60 is 20 stages times at most 3 stars each.
			TextRender.renderCenter(g, calcStarPoint() + "/" + "60", 975, 584);
			g.setColor(Color.argb(alpha, 255, 255, 255));
			TextRender.renderCenter(g, calcStarPoint() + "/" + "60", 973, 582);
			g.setAlpha(255);
		}

	}

	/**
	 * Counts open slots as the highest cleared index plus 2, capped at 20. The count starts at 1
	 * for map 0 or when the previous map's last stage is cleared, otherwise at 0, which leaves
	 * every slot locked.
	 */
	public void setmaxopneStage() {
		maxopenStage = 0;
		if (mapMode == 0) {
			maxopenStage = 1;
		} else {
			if (StageManager.isClearStage[mapMode - 1][19])
				maxopenStage = 1;
		}
		for (j = 0; j < 20; j++) {
			if (StageManager.isClearStage[mapMode][j]) {
				// Example: with slots 0-2 cleared, the last match gives 2+1+1 = 4, so slots 0-3
				// are open.
				maxopenStage = j + 1;
				maxopenStage += 1;
			}
		}
		if (maxopenStage > 20) {
			maxopenStage = 20;
		}
	}

	public int calcStarPoint() {
		int i = 0;
		for (int j = 0; j < 20; j++) {
			i += StageManager.stageStarScore[mapMode][j];
		}
		return i;
	}

	@Override
	public void init() {
		setResource();
		setmaxopneStage();
		// Resets under the same lock the fade thread uses, so an older fade thread exits at its
		// next check.
		synchronized (this) {
			fadeThread = null;
			alpha = 0;
		}
	}

	@Override
	public void start() {
		gameMgr.tutorialPopup.SetTutorialStep(this);
		fadeThread = new Thread() {
			public void run() {
				// Adds 16 every 30 ms; 16 steps reach 256 in about half a second, and then alpha
				// is set to 255.
				while (alpha <= 255) {
					try {
						sleep(30);
					} catch (Exception e) {
					}
					synchronized (SelectStagePopup.this) {
						// Stops if the popup was closed or restarted since this thread began.
						if (fadeThread != this) {
							return;
						}
						alpha += 16;
					}
				}
				synchronized (SelectStagePopup.this) {
					if (fadeThread != this) {
						return;
					}
					alpha = 255;
				}

				// The tutorial opens only after the fade has finished.
				startTutorial();
			};
		};
		fadeThread.start();
		XThread.getInstance().setSleep(50);
		// Records which map's stage popup is open; back and close reset it to -1.
		OffenceManager.getInstance().openStagePopup = mapMode;
	}

	private void startTutorial() {
		if (gameMgr.isTutorial) {
			popupMgr.openOverlayedPopup(POPUP_TUTORIAL, null);
			uiMgr.requestFocusLayer(SelectStagePopup.this);
			XThread.getInstance().setRunnable(gameMgr.tutorialPopup);
		}
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void stop() {
		// Clearing fadeThread ends any running fade at its next check before the images are
		// released.
		fadeThread = null;
		imgPool.removeAll();
		XThread.getInstance().setSleep(SLEEP_DEFAULT);
	}

	@Override
	public void dispose() {

	}

	public void setResource() {

		try {
			imgStar = imgPool.getImg("resource/image/selectstage/star.png");
			imgStarBackPanel = imgPool.getImg("resource/image/selectstage/", "star_back_", ".png", 4);
			imgMap[0] = imgPool.getImg("resource/image/selectstage/map_00.png");
			imgMap[1] = imgPool.getImg("resource/image/selectstage/map_10.png");
			imgMap[2] = imgPool.getImg("resource/image/selectstage/map_20.png");
			imgMap[3] = imgPool.getImg("resource/image/selectstage/map_30.png");
			imgStageSlotOpen = imgPool.getImg("resource/image/selectstage/slot_open.png");
			imgStageSlotClose = imgPool.getImg("resource/image/common/slot_off.png");
			imgBackBtn = imgPool.getImg("resource/image/common/back.png");
			imgLock = imgPool.getImg("resource/image/common/lock.png");

		} catch (Exception e) {
			e.printStackTrace();
		}
		// touchBtnList[0] spans the whole grid: 4*116+112 = 576 wide and 3*117+113 = 464 high.
		touchBtnList[0] = new TouchButton("touchBtn" + 0, 79, 136, 576, 464, null, null);
		for (int i = 0; i < 20; i++) {
			// Slot i uses touchBtnList[i+1], matching the slot rectangles drawn in paint.
			touchBtnList[i + 1] = new TouchButton("touchBtn" + i, (i % 5) * 116 + 79, (i / 5) * 117 + 136, 112, 113, null, null);
		}

	}
}

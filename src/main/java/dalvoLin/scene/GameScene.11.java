package dalvoLin.scene;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.quabevex.media.image.XImagePool;
import com.quabevex.platform.android.Graphics;
import com.quabevex.platform.android.input.TouchButton;
import com.quabevex.system.GLog;
import com.quabevex.ui.popup.PopupListener;

import dalvoLin.OffenceContext;
import dalvoLin.OffenceManager;
import dalvoLin.popup.BuyCoinListPopup2Btn;
import dalvoLin.unit.UnitManager;
import dalvoLin.util.ObjectContext;
import dalvoLin.util.StageManager;

public class GameScene extends OffenceScene implements ObjectContext, OffenceContext, PopupListener {
	int a;
	int b;
	int x;

	protected int gameState;
	protected int pauseState;

	Bitmap imgStart,backImg;
	XImagePool imgPool;


	TouchButton[] touchBtnList = new TouchButton[24];

	int bottomFocusIndex;
	int lineFocusIndex;
	int lineFocusMinValue, lineFocusMaxValue;
	boolean buildingUnit;
	boolean[] isAbleDrawBrokenCastle;

	boolean continueGame;
	boolean unlimitedClear;
	int initThreadCnt;
	int userStageforResult;

	// index of the touched result button minus 15; 0 when nothing is held
	int btn_focus;
	boolean clearClose;
	private BuyCoinListPopup2Btn buyCoinListPop;
	UnitManager unitMgr;

	public void goTitleInNetworkException() {
		GLog.info("goTitleInNetworkException",this);
		for (int i=0; i< unitMgr.currentSelectUnitCode.length;i++)
			unitMgr.currentSelectUnitCode[i] = 0;
		objectDispose();
		unitMgr.resetExcavator();
		hSoundMgr.stop();

		for (int i=0; i< unitMgr.currentSelectUnitCode.length;i++)
			unitMgr.currentSelectUnitCode[i] = 0;


		// Five castle entries are cleared. Both arrays must hold at least five elements.
		for (int i=0; i< 5;i++) {
			unitMgr.enermyCastleBroken[i] = false;
			isAbleDrawBrokenCastle[i] = false;
		}
		if (popupMgr.isPopupOpened())
			popupMgr.closeAllPopup();
		unitMgr.resetExcavator();
		gameState = 0;
		uiMgr.changeLayer(0);
	}


	/**
	 * Input only takes effect while gameState is 2. Touches in any other state, such as paused or
	 * skill animation, are dropped here.
	 */
	private void onTouchInPlaying(int focusIndex, int fixedX, int state) {
		if (gameState == 2) {
			switch (state) {
			case 0:
			{
				bottomFocusIndex = focusIndex;
				onKeyAction(23);
				calcFocusCoordinates();

			}
				break;
			case 1:
			{
				// While a unit is being built, the line focus stays fixed.
				if (buildingUnit)
					break;
				// fixedX is the target line (1..4 from buttons 12..15, or 0 from button 11). It is
				// accepted only inside the current min..max range, and the click sound plays only
				// when the line actually changes.
				if (lineFocusMinValue <= fixedX && fixedX <= lineFocusMaxValue) {
					if (lineFocusIndex != fixedX) {
						lineFocusIndex = fixedX;
						hSoundMgr.SoundPlay(gameMgr.clickSnd);
					}
				}
				calcFocusCoordinates();
			}
				break;
			case 2:
			{

				if (focusIndex == 0) {
					onKeyAction(403);
				}
				else {
					onKeyAction(405);
				}

			}
				break;
			case 3:
			{
				onKeyAction(406);
			}
				break;
			}

		}
	}

	private void onTouchInClear(MotionEvent touchEvent) {
		if (touchEvent.getAction() == MotionEvent.ACTION_DOWN) {
			// ACTION_DOWN records which result button is held as btn_focus = i - 15. For example,
			// button 19 gives 5. ACTION_UP then acts only if the finger lifts on that same button.
			for (int i = 16; i < 22; i++) {
				if (touchBtnList[i].checkTouchEvent(touchEvent)) {
					hSoundMgr.SoundPlay(OffenceManager.getInstance().clickSnd);
					btn_focus = i - 15;
					break;
				}
			}
		} else if (touchEvent.getAction() == MotionEvent.ACTION_MOVE) {
			// Sliding off the held button cancels it, so a later ACTION_UP does nothing.
			if (btn_focus != 0) {
				if (touchBtnList[btn_focus + 15].checkTouchEvent(touchEvent) == false)
					btn_focus = 0;
			}
		} else if (touchEvent.getAction() == MotionEvent.ACTION_UP) {
			if (touchBtnList[16].checkTouchEvent(touchEvent) && btn_focus == 1) {
				continueGame = true;
				clearClose = true;
			} else if (touchBtnList[17].checkTouchEvent(touchEvent) && btn_focus == 2) {
				StageManager.currentStageNum--;
				exitGame();
				stop();
				init();
				start();
			} else if (touchBtnList[18].checkTouchEvent(touchEvent) && btn_focus == 3) {
				clearClose = true;
			} else {
				// Buttons 19..21 map to missions 0..2 (i - 19). Each needs the matching btn_focus
				// of 4..6 from ACTION_DOWN.
				for (int i = 19; i < 22; i++) {
					if (touchBtnList[i].checkTouchEvent(touchEvent)) {
						if (btn_focus == i - 15) {
							if (getMission(i - 19)) {
								initThreadCnt = 58;
							}
						}
					}
				}
			}
		}
	}

	private void onTouchInUnlimitedClear(MotionEvent touchEvent) {
		if (touchEvent.getAction() == MotionEvent.ACTION_DOWN) {
			for (int i = 16; i < 22; i++) {
				if (touchBtnList[i].checkTouchEvent(touchEvent)) {
					hSoundMgr.SoundPlay(OffenceManager.getInstance().clickSnd);
					btn_focus = i - 15;
					break;
				}
			}
		} else if (touchEvent.getAction() == MotionEvent.ACTION_MOVE) {
			if (btn_focus != 0) {
				if (touchBtnList[btn_focus + 15].checkTouchEvent(touchEvent) == false)
					btn_focus = 0;
			}
		} else if (touchEvent.getAction() == MotionEvent.ACTION_UP) {
			if (touchBtnList[16].checkTouchEvent(touchEvent) && btn_focus == 1) {
				exitGame();
				stop();
				init();
				start();
			} else if (touchBtnList[17].checkTouchEvent(touchEvent) && btn_focus == 2) {
				clearClose = true;
			} else if (touchBtnList[18].checkTouchEvent(touchEvent) && btn_focus == 3) {
				unlimitedClear = false;
				clearClose = true;
			} else {
				for (int i = 19; i < 22; i++) {
					if (touchBtnList[i].checkTouchEvent(touchEvent)) {
						if (btn_focus == i - 15) {
							if (getMission(i - 19)) {
								initThreadCnt = 58;
							}
						}
					}
				}
			}
		}
	}

	private void onTouchInGameover(MotionEvent touchEvent) {
		if (touchEvent.getAction() == MotionEvent.ACTION_DOWN) {
			// This starts at 17, so button 16 (continue) cannot be pressed on the game-over
			// screen.
			for (int i = 17; i < 22; i++) {
				if (touchBtnList[i].checkTouchEvent(touchEvent)) {
					hSoundMgr.SoundPlay(OffenceManager.getInstance().clickSnd);
					btn_focus = i - 15;
					break;
				}
			}
		} else if (touchEvent.getAction() == MotionEvent.ACTION_MOVE) {
			if (btn_focus != 0) {
				if (touchBtnList[btn_focus + 15].checkTouchEvent(touchEvent) == false)
					btn_focus = 0;
			}
		} else if (touchEvent.getAction() == MotionEvent.ACTION_UP) {
			if (touchBtnList[17].checkTouchEvent(touchEvent) && btn_focus == 2) {
				gameMgr.isGamingUnlimitedMode = false;
				clearClose = true;
			} else {
				for (int i = 19; i < 22; i++) {
					if (touchBtnList[i].checkTouchEvent(touchEvent)) {
						if (btn_focus == i - 15) {
							if (getMission(i - 19)) {
								initThreadCnt = 58;
							}
						}
					}
				}
			}

		}
	}

	private void onTouchInUnlimitedOver(MotionEvent touchEvent) {
		if (touchEvent.getAction() == MotionEvent.ACTION_DOWN) {
			// Buttons 22 and 23 exist only here. They give btn_focus 7 and 8, which the ACTION_UP
			// branch below checks.
			for (int i = 19; i < 24; i++) {
				if (touchBtnList[i].checkTouchEvent(touchEvent)) {
					hSoundMgr.SoundPlay(OffenceManager.getInstance().clickSnd);
					btn_focus = i - 15;
					break;
				}
			}
		} else if (touchEvent.getAction() == MotionEvent.ACTION_MOVE) {
			if (btn_focus != 0) {
				if (touchBtnList[btn_focus + 15].checkTouchEvent(touchEvent) == false)
					btn_focus = 0;
			}
		} else if (touchEvent.getAction() == MotionEvent.ACTION_UP) {
			if (touchBtnList[23].checkTouchEvent(touchEvent) && btn_focus == 8) {
				gameMgr.isGamingUnlimitedMode = false;
				clearClose = true;
			} else if (touchBtnList[22].checkTouchEvent(touchEvent) && btn_focus == 7) {
				// continuing costs coins; without enough of them the coin shop opens
				if (itemMgr.getUserCoin() >= (userStageforResult * 10 + 50)) {
					// The cost grows with the stage. For example, userStageforResult 3 needs 3 *
					// 10 + 50 = 80 coins.
					netMgr.Req_RelayRace(userStageforResult);
					popupMgr.openOverlayedPopup(20003, this);

					// This blocks the calling thread, polling every 30 ms, until the network state
					// leaves 0. Popup 20003 stays open for the whole wait.
					while (netMgr.getNetState() == 0) {
						try {
							Thread.sleep(30);
						} catch (Exception e) {
							netMgr.exceptionOccurred(e);
						}
					}
					popupMgr.closePopup(20003);
					// This is the restart order used throughout: exitGame, then stop (which
					// empties the image pool), then init and start.
					exitGame();
					stop();
					init();
					start();
				} else {
					popupMgr.openOverlayedPopup(buyCoinListPop, this);
				}
			} else {

				for (int i = 19; i < 22; i++) {
					if (touchBtnList[i].checkTouchEvent(touchEvent)) {
						if (btn_focus == i - 15) {
							if (getMission(i - 19)) {
								initThreadCnt = 58;
							}
						}
					}
				}
			}

		}
	}

	@Override
	public void onTouch(MotionEvent touchEvent) {

		// Result screens (4, 14, 5, 15) take every touch action. Other states react only to
		// ACTION_DOWN.
		if (gameState == 4) {
			onTouchInClear(touchEvent);
		} else if (gameState == 14) {
			onTouchInUnlimitedClear(touchEvent);
		} else if (gameState == 5) {
			onTouchInGameover(touchEvent);
		} else if (gameState == 15) {
			onTouchInUnlimitedOver(touchEvent);

		} else if (touchEvent.getAction() == MotionEvent.ACTION_DOWN) {

			if (touchBtnList[0].checkTouchEvent(touchEvent))
				onTouchInPlaying(0, 0, 0);
			else if (touchBtnList[1].checkTouchEvent(touchEvent))
				onTouchInPlaying(1, 0, 0);
			else if (touchBtnList[2].checkTouchEvent(touchEvent))
				onTouchInPlaying(2, 0, 0);
			else if (touchBtnList[3].checkTouchEvent(touchEvent))
				onTouchInPlaying(3, 0, 0);
			else if (touchBtnList[4].checkTouchEvent(touchEvent))
				onTouchInPlaying(4, 0, 0);
			else if (touchBtnList[5].checkTouchEvent(touchEvent))
				onTouchInPlaying(5, 0, 0);
			else if (touchBtnList[6].checkTouchEvent(touchEvent))
				onTouchInPlaying(6, 0, 0);
			else if (touchBtnList[7].checkTouchEvent(touchEvent))
				onTouchInPlaying(7, 0, 0);

			else if (touchBtnList[8].checkTouchEvent(touchEvent))
				onTouchInPlaying(0, 0, 2);
			else if (touchBtnList[9].checkTouchEvent(touchEvent))
				onTouchInPlaying(1, 0, 2);

			else if (touchBtnList[10].checkTouchEvent(touchEvent))
				onTouchInPlaying(0, 0, 3);
			else if (touchBtnList[11].checkTouchEvent(touchEvent))
				onTouchInPlaying(0, 0, 1);

			else if (touchBtnList[12].checkTouchEvent(touchEvent))
				onTouchInPlaying(0, 1, 1);
			else if (touchBtnList[13].checkTouchEvent(touchEvent))
				onTouchInPlaying(0, 2, 1);
			else if (touchBtnList[14].checkTouchEvent(touchEvent))
				onTouchInPlaying(0, 3, 1);
			else if (touchBtnList[15].checkTouchEvent(touchEvent))
				onTouchInPlaying(0, 4, 1);
		}
	}

	@Override
	public void onKey(int keyCode, KeyEvent keyEvent) {
		// Acting on key release only means a held key fires once.
		if (keyEvent.getAction() == KeyEvent.ACTION_UP) {

			onKeyAction(keyCode);
		}
	}

	@Override
	public void popupActionPerformed(int popupID, Object command) {
		if (popupID == 999){
			// Stages below 500 offer three popup buttons, with BUTTON_2 as retry. Higher stages
			// have two, where BUTTON_2 ends the game.
			if (StageManager.currentStageNum < 500) {
				if ((String) command == "BUTTON_1") {
					gameState = 2;
				} else if ((String) command == "BUTTON_2") {

					popupMgr.closePopup();
					gameState = 6;
					isRetry = true;
					exitGame();
					stop();
					init();
					start();

					// This returns early because the popup was already closed before the restart.
					return;
				} else if ((String) command == "BUTTON_3") {
					endGameByPopup();
				} else if ((String) command == "KEY_PREV") {
					gameState = 2;
				}
			} else {

				if ((String) command == "BUTTON_1") {
					gameState = 2;
				} else if ((String) command == "BUTTON_2") {
					endGameByPopup();
				} else if ((String) command == "KEY_PREV") {
					gameState = 2;
				}

			}
			popupMgr.closePopup();
		}
	}
	boolean isRetry = false;
	public void retry() {

	}

	private void endGameByPopup() {

		stopAndPlaySound(3);

		// every unit except the castles (unit code 1) dies
		b = unitMgr.uu.length;
		// The loop reuses the fields a and b as counters. Null rows and null units are skipped.
		for(  a = 0; a < b;a++)
			{
				if(unitMgr.uu[a] != null)
				{
					int count = unitMgr.uu[a].length;
					for(int x = 0; x < count ;x++)
					{
						if(unitMgr.uu[a][x] != null)
							if(unitMgr.uu[a][x].getUnitCode() !=  1 )
								unitMgr.uu[a][x].death();
					}
				}
			}

		// The state is set to 5 before endGame(), so the game-over screen is painted.
		gameState = 5;
		endGame();
	}

	@Override
	public void paint(Graphics g) {
		// The background is redrawn every frame. The order of the render calls in each case sets
		// which layer ends up on top.
		g.drawImage(backImg, 0, 0);
		switch (gameState) {
		case 0:
			renderUnitFace(g);
			renderFocus(g);
			renderUnit(g);
			renderGauge(g);
			renderReadyStr(g);
			renderStageNum(g);
			break;

		case 1:
			renderFocus(g);
			renderUnit(g);
			renderUnitFace(g);
			renderGauge(g);
			// Stages 500 and above draw the start image at a different position.
			if (StageManager.currentStageNum < 500)
				g.drawImage(imgStart, 458, 278);
			else
				g.drawImage(imgStart, 491, 270);
			renderStageNum(g);
			break;

		case 2:
			renderFocus(g);
			renderUnitFace(g);
			renderGauge(g);
			renderUnit(g);
			renderExtAni(g);
			renderExtOutAni(g);
			renderUI(g);
			renderMent(g);
			renderStageNum(g);
			break;

		case 3:
			renderPrevGlobalSkill(g);
			renderExtAni(g);
			renderFocus(g);
			renderGauge(g);
			renderUnit(g);
			renderUnitFace(g);
			renderExtOutAni(g);
			renderGlobalSkill(g);
			renderStageNum(g);
			break;

		case 4:
			renderUnit(g);
			renderUnitFace(g);
			renderUI(g);
			renderGauge(g);
			renderClear(g);
			renderStageNum(g);
			break;

		case 5:
		case 15:
			renderUnit(g);
			renderUnitFace(g);
			renderUI(g);
			renderGauge(g);
			renderOver(g);
			renderStageNum(g);
			break;

		case 6:
			renderUnit(g);
			renderUnitFace(g);
			renderUI(g);
			renderGauge(g);
			renderStageNum(g);
			break;

		case 8:
			renderUnitFace(g);
			renderFocus(g);
			renderGauge(g);
			renderUnit(g);
			renderUI(g);
			renderStageNum(g);
			break;

		case 9:
			renderExtAni(g);
			renderUnitFace(g);
			renderFocus(g);
			renderGauge(g);
			renderUnit(g);
			renderExtOutAni(g);
			renderLineSkill(g);
			renderStageNum(g);
			break;

		case 10:
			renderLoadingCut(g);
			break;

		case 11:
			renderLoadingComplete(g);
			break;

		case 12:
		case 14:
			renderUnit(g);
			renderUnitFace(g);
			renderUI(g);
			renderGauge(g);
			renderUnlimitedClearSet(g);
			renderStageNum(g);
			break;

		default:
			break;
		}

	}

	@Override
	public void pause() {
		// The previous state is kept so that resume() restores it exactly.
		pauseState = gameState;
		// result screens stay as they are while paused
		if (gameState != 14 && gameState != 4)
			gameState = 8;
	}

	@Override
	public void resume() {
		gameState = pauseState;
	}

	@Override
	public void stop() {
		imgPool.removeAll();
	}
}

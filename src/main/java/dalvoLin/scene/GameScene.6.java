package dalvoLin.scene;

import android.graphics.Bitmap;
import com.quabevex.platform.android.Global;
import com.quabevex.system.GLog;
import com.quabevex.ui.popup.PopupListener;

import quabevex.game.dalvoLin.R;
import java.util.ArrayList;
import java.util.Random;

import dalvoLin.OffenceContext;
import dalvoLin.module.Snow;
import dalvoLin.popup.OffencePopup;
import dalvoLin.popup.SimpleMsgPopup;
import dalvoLin.unit.UnitManager;
import dalvoLin.util.ObjectContext;
import dalvoLin.util.StageManager;

public class GameScene extends OffenceScene implements ObjectContext,
		OffenceContext, PopupListener {

	// COOL TIME
	public static int[] coolTimeBuildUnit;
	public static int[] coolTimeSkill;
	public static int cheatNum = 0;
	int a;

	// Battle Point.
	int battlePointPercentNow;
	int battlePointPercentPrev;
	int battlePointPercentView;

	int bottomFocusIndex;
	int buildSound;
	boolean buildingUnit;

	// Number for Graphic of skill
	int focusThreadCnt;

	protected int gameState;
	int gaugeCenterCnt;
	int gaugeCenterImgIndex;

	// Character Image
	int heroCnt;
	int heroStateCnt;
	int heroStateDra;
	int heroStateGen;

	Bitmap[] imgBlankSlotMon;
	Bitmap[] imgBlankSlotSkill;
	Bitmap imgDra;
	Bitmap imgDraReady;
	Bitmap imgFaceUnitBglemon;
	Bitmap imgNormalSlot;
	//result item image back
	Bitmap imgResultItemBack;
	Bitmap imgSnow;
	Bitmap imgUnlimitClearBack;
	int increaseValue;
	int initThreadCnt;
	boolean isLoadCompleted;
	private boolean isTerminate;
	int lineFocusIndex;
	boolean loadFailed;
	int popupMode;
	int portalEffCnt;
	int regenCnt;
	int[] regenUnitCode;

	// Random
	Random rnd;
	int skillIndex;
	int threadCnt;
	int timeScore;
	int timeScoreAddValue;
	int battlePointDrawVal1 = 0;
	int battlePointDrawVal2 = 0;
	boolean[] isCashUnitActiving = new boolean[8];
	int[] coolTotalBuildUnit;
	int skillFocusX;
	private ArrayList<Snow> snowList;
	int draMode;

	//Stage Rush!!! Time!!.
	boolean unlimitedMode_StartRegen;
	private OffencePopup exitPopup;
	private SimpleMsgPopup Popmsg;

	// Instance
	UnitManager unitMgr;

	private void buildUnit() {

		// A slot is ready once its cool time has fallen to cheatNum or below, and it must also
		// hold a unit code other than 0.
		if (coolTimeBuildUnit[bottomFocusIndex] <= cheatNum) {
			if (unitMgr.currentSelectUnitCode[bottomFocusIndex] != 0) {

				if (gameMgr.isGamingUnlimitedMode && !unlimitedMode_StartRegen) {
					GLog.info("리젠 체크 -> 6", this);
					GLog.info("=====================!!!!!!!!!!!!!!Rush Time!!!!!!!!!!!! : " + stageMgr.defaultEnermyLevel, this);
					unitMgr.buildEUnit(regenUnitCode[rnd.nextInt(regenUnitCode.length)], 0, 1120,
							stageMgr.defaultEnermyLevel);
					unitMgr.buildEUnit(regenUnitCode[rnd.nextInt(regenUnitCode.length)], 1, 1120,
							stageMgr.defaultEnermyLevel);
					unitMgr.buildEUnit(regenUnitCode[rnd.nextInt(regenUnitCode.length)], 2, 1120,
							stageMgr.defaultEnermyLevel);
					unitMgr.buildEUnit(regenUnitCode[rnd.nextInt(regenUnitCode.length)], 3, 1120,
							stageMgr.defaultEnermyLevel);
					unitMgr.buildEUnit(regenUnitCode[rnd.nextInt(regenUnitCode.length)], 4, 1120,
							stageMgr.defaultEnermyLevel);
					unlimitedMode_StartRegen = true;
				}
				buildingUnit = true;
				int uCode = unitMgr.currentSelectUnitCode[bottomFocusIndex];
				limitedBuild(lineFocusIndex);
				unitMgr.buildUnit(uCode, lineFocusIndex);
				missionMgr.Ach_setSummon();

				switch (uCode) {

				case 10:
				case 11:
				case 12:
				case 13:
					isCashUnitActiving[bottomFocusIndex] = true;
					String log = "(SET TRUE["+bottomFocusIndex+"])isCashUnitActiving > ";
					for(int i = 0; i < 8; i++)
						log += isCashUnitActiving[i] + ", ";
					missionMgr.Ach_setCashUnit(uCode);
					GLog.info(log, this);
				}

				setHeroImgAttack(true);

				// Sound
				hSoundMgr.SoundPlay(buildSound, 1.0f);

				coolTimeBuildUnit[bottomFocusIndex] = coolTotalBuildUnit[bottomFocusIndex];
				imgBlankSlotMon[bottomFocusIndex] = imgNormalSlot;
			}
		}

	}

	public void limitedBuild(int locY) {
		int[] targetList = unitMgr.gqt.uulist[locY];
		int[][] targetInfo = unitMgr.gqt.uuCode_uIndex[locY];

		int lineUnitCnt = 0;
		int index = 0;
		int min_pointX = 0;

		// Counts the occupied entries on the line and remembers the one with the largest positive
		// value. If no entry is positive, index stays 0.
		for (int i = 0; i < targetList.length; i++) {
			if (targetList[i] > 0) {
				lineUnitCnt++;
				if (min_pointX < targetList[i]) {
					index = i;
					min_pointX = targetList[i];
				}
			}
		}

		// a full line loses its unit with the largest position
		if (lineUnitCnt >= 14) {
			// The unit slot can already be empty, so death() is only called when it is present.
			if (unitMgr.uu[targetInfo[index][0]][targetInfo[index][1]] != null)  unitMgr.uu[targetInfo[index][0]][targetInfo[index][1]]
					.death();
			System.err.println(new StringBuilder().append(
					targetInfo[index][0]).append(" , ").append(
							targetInfo[index][1]).append("is Death").toString());
		}

	}

	/**
	 * Only the first slot holding uCode is cleared, so a duplicate code in a later slot stays
	 * active.
	 */
	public void setCashUnitActivingFalse(int uCode) {
		int j = unitMgr.currentSelectUnitCode.length;
		for (int i = 0; i< j; i++)
			if(unitMgr.currentSelectUnitCode[i] == uCode) {
				isCashUnitActiving[i] = false;
				String log = "(SET FALSE["+i+"])isCashUnitActiving > ";
				for(int k = 0; k < 8; k++)
					log += isCashUnitActiving[k] + ", ";
				GLog.info(log, this);
				return;
			}

	}

	private void moveGauge() {

		// Within one point of the target, the gauge snaps to the target. For example, a view of 50
		// draws at 50 * 7 + 298 = 648.
		if (battlePointPercentView > battlePointPercentNow - 2
				&& battlePointPercentView < battlePointPercentNow + 2) {
			battlePointDrawVal1 = battlePointPercentView * 7 + 298;
		} else {

			if (battlePointPercentPrev > battlePointPercentNow) {
				if (battlePointPercentView > 0) {
					battlePointPercentView -= increaseValue;
				}

				if (gaugeCenterImgIndex == 0 && increaseValue > 0) {
					gaugeCenterImgIndex = 3;
					gaugeCenterCnt = 0;
				}
			} else if (battlePointPercentPrev < battlePointPercentNow) {
				// The view can pass 102 by up to one step of increaseValue. Going down, it can
				// drop below 0, and the clamp below keeps the draw position at 298 or more.
				if (battlePointPercentView < 102)
					battlePointPercentView += increaseValue;
				// anime
				if (gaugeCenterImgIndex == 0 && increaseValue > 0) {
					gaugeCenterImgIndex = 1;
					gaugeCenterCnt = 0;
				}
			}

			battlePointDrawVal1 = battlePointPercentView * 7 + 298;
		}

		if (battlePointDrawVal1 < 298)
			battlePointDrawVal1 = 298;

		battlePointDrawVal2 = battlePointDrawVal1 - 46;

	}

	private void readyForStart() {
		try {
			if (gameState == 2 || gameState == 10 || gameState == 11) {
				return;
			}

			// Step 0 prepares the UI, steps 1 to 17 only move the gauge, and steps 18 to 33 also
			// update battle points with state 1. Step 34 enters state 2 and resets the counter for
			// later states.
			if (initThreadCnt == 0) {
				endGamePersentSet();
				stopAndPlaySound(0);
				initDrawUnit();
				getDrawUnit();
				checkDrawCoolTime();
				checkDrawSkillCoolTimeUI();
				initThreadCnt++;
			}

			else if (initThreadCnt == 34) {

				// Sound
				stopAndPlaySound(1);

				gameState = 2;
				initThreadCnt = 0;
			
				//Stage Rush!!!! Time!!!
				if(gameMgr.isGamingUnlimitedMode) {
					unitMgr.buildEUnit(regenUnitCode[rnd.nextInt(regenUnitCode.length)], 0, 1120,
							stageMgr.defaultEnermyLevel);
					unitMgr.buildEUnit(regenUnitCode[rnd.nextInt(regenUnitCode.length)], 1, 1120,
							stageMgr.defaultEnermyLevel);
					unitMgr.buildEUnit(regenUnitCode[rnd.nextInt(regenUnitCode.length)], 2, 1120,
							stageMgr.defaultEnermyLevel);
					unitMgr.buildEUnit(regenUnitCode[rnd.nextInt(regenUnitCode.length)], 3, 1120,
							stageMgr.defaultEnermyLevel);
					unitMgr.buildEUnit(regenUnitCode[rnd.nextInt(regenUnitCode.length)], 4, 1120,
							stageMgr.defaultEnermyLevel);
					unlimitedMode_StartRegen = true;
				}
			}

			else if (initThreadCnt > 17 && initThreadCnt < 34) {
				checkBattlePoint();
				moveGauge();
				gameState = 1;
				initThreadCnt++;
			}

			else if (initThreadCnt < 34) {
				moveGauge();
				initThreadCnt++;
			}
		} catch (Exception e) {
			// Any failure during start-up ends in load-failed state 16 instead of a partly started
			// game.
			popupMode = 1;
			GLog.except("<- NETWORK ERROR -> in readyForStart()", e, this);
			isLoadCompleted = false;
			initThreadCnt = 0;
			loadFailed = true;
			tongJang = true;
			gameState = 16;
		}
	}

	private void unlimitedCLRset() {
		// This runs in two phases. The first call grants the reward and may open the popup. Later
		// calls wait until no popup is open, then move to state 14.
		if (initThreadCnt == 0) {
			if (gameState == 12) {
				endGameAndGivePresent();
				imgResultItemBack = imgUnlimitClearBack;
				setEffect(5, 1);
				if(isTerminate) {

					Popmsg.setMessage(Global.res.getString(R.string.chaosEliminate));
					popupMgr.openPopup(Popmsg, this);
				}
			}
			initThreadCnt = 1;
			buildingUnit = false;
		}

		else {
			if (!popupMgr.isPopupOpened()) {
				initThreadCnt = 0;
				gameState = 14;
			}
		}
	}

	//print time - score
	private void sumTimeScore() {
		timeScore += timeScoreAddValue;
	}

	private void runSnow() {
		ArrayList<Snow> removingList = new ArrayList<Snow>();

		int wind = rnd.nextInt(3) + 1;

		Snow tempSnow = new Snow(imgSnow);
		snowList.add(tempSnow);
		Snow tempSnow2 = new Snow(imgSnow);
		snowList.add(tempSnow2);

		//run snow
		for (int i = 0; i < snowList.size(); i++) {
			Snow pSnow = snowList.get(i);
			pSnow.run(wind);
			//collect finished snow
			if (pSnow.checkDispose()) {
				removingList.add(pSnow);
			}
		}

		//remove finished snow from the snow list
		for (int i = 0; i < removingList.size(); i++) {
			Snow temp = removingList.get(i);
			snowList.remove(temp);
			//resource recycle
			temp.dispose();
		}
		removingList.clear();
	}

	private void playGame() {

		if (checkLoadFailed()) 			return;
		// Stages numbered 500 and above show snow, and two new flakes are added every frame.
		if (StageManager.currentStageNum >= 500) runSnow();

		// 초기값 	
		draMode = 0;

		for (int i = 0; i < 8; i++) { //COOL-TIME
			if (coolTimeBuildUnit[i] > 0) { 
				// Each frame takes 86 off a slot's cool time, but a cash unit's slot stays frozen
				// while that unit is active.
				if(!isCashUnitActiving[i]) 	coolTimeBuildUnit[i] -= 86;
			} 
			else if (unitMgr.currentSelectUnitCode[i] != 0 && !imgBlankSlotMon[i].equals(imgFaceUnitBglemon)) {
				imgBlankSlotMon[i] = imgFaceUnitBglemon;
			}
		}

		if (heroStateGen != 0 || heroStateDra != 0) { 
			heroStateCnt++;
			if (heroStateCnt == 11) {
				heroStateCnt = 0;
				heroStateGen = 0;
				heroStateDra = 0;
			}
		}

		if (gaugeCenterImgIndex != 0) {
			gaugeCenterCnt++;

			// The center image runs 1 -> 2 -> 0 for a rise and 3 -> 4 -> 0 for a fall, two frames
			// each.
			if (gaugeCenterCnt == 1 && gaugeCenterImgIndex == 1) {
				gaugeCenterImgIndex = 2;
			} else if (gaugeCenterCnt == 2) {
				gaugeCenterImgIndex = 0;
				gaugeCenterCnt = 0;
			} else if (gaugeCenterCnt == 1 && gaugeCenterImgIndex == 3) {
				gaugeCenterImgIndex = 4;
			}
		}

		threadCnt++;

		if (threadCnt % 3 == 0) {

			if (focusThreadCnt == 0) focusThreadCnt = 1;
			else focusThreadCnt = 0;

			if (heroCnt < 2) heroCnt++;
			else heroCnt = 0;
		}

		if (buildingUnit) {
			portalEffCnt++;
			if (portalEffCnt == 4) {
				portalEffCnt = 0;
				buildingUnit = false;
			}
		}

		if (itemMgr.isSkillSet[0]) {
			if (coolTimeSkill[0] > 0) coolTimeSkill[0] -= 86;
			else {
				imgBlankSlotSkill[0] = imgFaceUnitBglemon;
			}
		}
		if (itemMgr.isSkillSet[1]) {
			if (coolTimeSkill[1] > 0) coolTimeSkill[1] -= 86;
			else {
				imgBlankSlotSkill[1] = imgFaceUnitBglemon;
			}
		}
		checkDrawCoolTime();
		checkDrawSkillCoolTimeUI();

		//CHECK UNIT STATE
		activeUnit();

		// Because 12 is a multiple of 3, resetting threadCnt here keeps the every-third-frame
		// animation in step. Battle points and game end are not checked in states 4, 12 and 14.
		if (threadCnt % 12 == 0) {
			if (gameState != 4 && gameState != 12 && gameState != 14) {

				checkBattlePoint();
				checkGameSet();
			}
			threadCnt = 0;
		}
		regenCnt++;
		moveGauge();

		// Stage 100 never regenerates enemies.
		if(StageManager.currentStageNum != 100) checkRegenUnit();

	}

	private void pauseGame() {
		getDrawUnit();
		checkDrawCoolTime();
		checkDrawSkillCoolTimeUI();
		// This is called every paused frame, so the exit popup opens only when no popup is already
		// open.
		if (!popupMgr.isPopupOpened()) {
			popupMgr.openPopup(exitPopup, this);
		}
	}

	//===============================================================
	// USE SKILL METHOD 
	//===============================================================
	private void useSkill(int index) {
		skillFocusX = index;
		if (coolTimeSkill[index] <= cheatNum) {
			if (itemMgr.getCurrentEquipedSkill(index) == null) GLog.info("itemMgr.currentEquipSkillItem["+index+"] is null ", this);
			else {
				GLog.info("Ues Skill >> " + index, this);


				heroStateDra = 0;
				// The skill states reuse initThreadCnt as their frame counter, so it restarts
				// here.
				initThreadCnt = 0;
				imgDra = imgDraReady;
				skillIndex = itemMgr.getCurrentEquipedSkill(index).itemNo;
				// A skill number not listed leaves gameState unchanged, but it is still recorded
				// by Ach_setUseSkill.
				switch (skillIndex) {
				case 416:
				case 417:
				case 418:
				case 419:
				case 400:
					gameState = 3;
					break;

				case 406:
				case 414:
				case 407:
				case 408:
				case 409:
				case 410:
				case 411:
				case 412:
				case 404:
				case 413:
				case 415:
				case 405:
				case 403:
				case 402:
				case 401:
					gameState = 9;
					lineSkill();
					break;

				}

				missionMgr.Ach_setUseSkill(skillIndex);
			}
		}
	}
}

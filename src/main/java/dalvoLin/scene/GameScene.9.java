package dalvoLin.scene;

import android.graphics.Bitmap;
import com.quabevex.media.image.XImagePool;
import com.quabevex.platform.android.input.TouchButton;
import com.quabevex.system.GLog;
import com.quabevex.ui.UIManager;
import com.quabevex.ui.comp.XLayer;
import com.quabevex.ui.popup.PopupListener;
import com.quabevex.ui.popup.PopupManager;

import dalvoLin.OffenceContext;
import dalvoLin.module.Mission;
import dalvoLin.popup.MissionClearPopup;
import dalvoLin.popup.OffencePopup;
import dalvoLin.unit.UnitManager;
import dalvoLin.util.ObjectContext;
import dalvoLin.util.StageManager;

public class GameScene extends OffenceScene implements ObjectContext ,OffenceContext, PopupListener {
	
	public static int[] coolTimeBuildUnit;

	int[] imgBlankSlotMon_X;
	int[] imgBlankSlotMon_Y;	
	
	public static int[] coolTimeSkill;
	int[][] DrawCoolUI;
	int[][] DrawCoolUISkill;

	Bitmap[] imgBlankSlotMon;
	Bitmap[][][] imgUserUnit;
	Bitmap[][][] imgEnermyUnit;
	Bitmap[][] imgBulletUnit;
	Bitmap[][] extAni;
	Bitmap[] imgBlankSlotSkill;
	Bitmap imgDra, imgDraAttack, imgDraHug, imgDraGo;
	Bitmap imgGeneral, imgGenHug, imgGenGo;
	Bitmap imgDraReady;

	protected int gameState;

	String[] resPath;
	XImagePool imgPool;
	int initThreadCnt;
	boolean loadFailed;
	boolean isLoadCompleted;

	boolean continueGame;
	boolean endingGame ; 
	int currentScore;
	int timeScore;

	Bitmap imgReady, imgStart;
	Bitmap[] imgUnlimitedNum;
	boolean unlimitedClear;
	int x, a, b;

	boolean[] isAbleDrawBrokenCastle;
	int[] coolTotalBuildUnit;
	int[] coolTotalSkill;

	TouchButton[] touchBtnList = new TouchButton[24];

	private OffencePopup exitPopup;
	int buildSound;
	int[] SkillSound = new int[6];

	UnitManager unitMgr;

	int warpPortalCnt = 0;
	int userLife = 0;
	int enermyLife = 0;
	private int roundLength;
	int popupMode;

	/**
	 * Decides win or loss once per check; states 4, 5, 12, 13, 14 and 15 are already-decided
	 * results, so the method returns at once and never reports an outcome twice.
	 */
	private void checkGameSet() {

			try {
				if (gameState == 4 || gameState == 5
						|| gameState == 12 || gameState == 14 
						|| gameState == 15
						|| gameState == 13)
					return;

				userLife = 0;
				enermyLife = 0;
			
				// x, a and b are fields, not locals, and checkDrawCoolTime also uses x, so these
				// loops must not call code that touches the same counters.
				for (x = 0; x < 5; x++) {
					// castle states 3 and 4 count as destroyed
					if (unitMgr.castleState[x] == 3 || unitMgr.castleState[x] == 4) {
						
						// Castle 0 sets only flag 4, and any destroyed castle (0 to 4) also sets
						// flag 4; castles 1 to 4 map to flags 0 to 3.
						switch (x) {
						case 1:
							isAbleDrawBrokenCastle[0]=true;
							break;
						case 2:
							isAbleDrawBrokenCastle[1]=true;
							break;
						case 3:
							isAbleDrawBrokenCastle[2]=true;
							break;
						case 4:
							isAbleDrawBrokenCastle[3]=true;
							break;
						}
						isAbleDrawBrokenCastle[4]=true;
					}
					else {
						 // enermyLife counts castles still standing, so it reaches 0 only when all
						 // five are in state 3 or 4.
						 enermyLife++;
					}
				}

				if (enermyLife == 0) {

					if (StageManager.currentStageNum <= 418)
					{
						gameState = 4;
						GLog.info("Mission Complete", this);
						stopAndPlaySound(2);

						gameState = 4;
						GLog.info("CurrentStageNum : " + StageManager.currentStageNum, this);

						// Page number and score are set before setStageClear so the cleared stage
						// is stored with its star count.
						StageManager.setPageNumber();

						setCurrentScore();
						int newStartScore = checkScoreStar();
						stageMgr.setStageClear(StageManager.currentStageNum, newStartScore);

						if (StageManager.currentStageNum == 109 && StageManager.stageStarScore[0][9] == 0) {
							// The current layer is captured before the overlay popup opens and
							// given focus again afterwards, so input returns to the game layer.
							XLayer layer = UIManager.getInstance().getCurrentLayer();
							MissionClearPopup popup = new MissionClearPopup(534684, "pop");
							popup.setStr("이벤트에 자동 응모 되었습니다.");
							PopupManager.getInstance().openOverlayedPopup(popup, null, 3500L);
							UIManager.getInstance().requestFocusLayer(layer);
						}

						gameState = 4;
						StageManager.continueGame = true;

						// Rows of eu may be null here and are skipped; every remaining enemy unit
						// is killed once the round is won.
						for (a = 0, b = unitMgr.eu.length; a < b; a++) {
							if (unitMgr.eu[a] != null) {
								int j = unitMgr.eu[a].length;
								for (x = 0; x < j; x++) {
									if (unitMgr.eu[a][x] != null){
										unitMgr.eu[a][x].death();
									}
								}
							}
						}
					}
					else if (StageManager.currentStageNum == 419) {
						gameState = 4;
						GLog.info("Mission Complete > " + StageManager.currentStageNum, this);
						stopAndPlaySound(2);
						
						gameState = 4;
						GLog.info("CurrentStageNum : " + StageManager.currentStageNum, this);

						int newStartScore = checkScoreStar();
						// Stage 419 stores a new star score only when it beats the stored one; a
						// stored 0 then marks the first clear and turns on endingGame.
						if(newStartScore > StageManager.stageStarScore[3][19])
						{
							stageMgr.setStageClear(StageManager.currentStageNum ,newStartScore);
						}
						
						if(StageManager.stageStarScore[3][19] == 0)
						{
							endingGame = true;
						}
						else
						{
							 endingGame = false;
						}
						
						gameState = 4;
						continueGame = false;
						StageManager.continueGame = false;

						for (a = 0, b = unitMgr.eu.length; a < b; a++) {
							if (unitMgr.eu[a] != null) {
								int j = unitMgr.eu[a].length;
								for (x = 0; x < j; x++) {
									if (unitMgr.eu[a][x] != null) {
										unitMgr.eu[a][x].death();
									}
								}
							}
						}

					}
					else
					{
						gameState = 12;
						GLog.info("Mission Complete > " + StageManager.currentStageNum, this);
						stopAndPlaySound(2);
						// The stage number is raised before scoring, so maxWave counts the wave
						// just cleared; for example, clearing 503 makes it 504 and maxWave becomes
						// 4.
						StageManager.currentStageNum++;
						setCurrentScore();
						StageManager.TOTALSCORE += currentScore;
						// RankScore only grows; a lower TOTALSCORE never lowers the score sent to
						// the server.
						StageManager.RankScore = Math.max(StageManager.TOTALSCORE, StageManager.RankScore);
						netMgr.Req_SetScore(StageManager.RankScore); 
						
						StageManager.maxWave = Math.max(StageManager.maxWave, StageManager.currentStageNum - 500);
						missionMgr.Ach_ClearChaos(StageManager.maxWave);
						
                        GLog.info("  *************************************  maxWave : "+StageManager.maxWave+"  ***************************** ", this);
						GLog.info("  *************************************  currentScore : "+currentScore+"  ***************************** ", this);
						GLog.info("  *************************** StageManager.TOTALSCORE : "+StageManager.TOTALSCORE+"  ********************** ", this);

						gameState = 12;
						unlimitedClear = true;
						StageManager.continueGame = false;

						for (a = 0, b = unitMgr.eu.length; a < b; a++) {
							if (unitMgr.eu[a] != null) {
								int j = unitMgr.eu[a].length;
								for (x = 0; x < j; x++) {
									if (unitMgr.eu[a][x] != null) {
										unitMgr.eu[a][x].death();
									}
								}
							}
						}
					}
				}
				
				else {

					userLife = 0;
					for (x = 0; x < 5; x++) {
						if ((unitMgr.portalState[x] != 3 && unitMgr.portalState[x] != 4)) {
							userLife++;
						}
					}

					// A loss is any change from the starting portal count, not only reaching zero.
					if (userLife != warpPortalCnt) {
						
						GLog.info("=================> userLife : " + userLife, this);
						GLog.info("=================> warpPortalCnt : " + warpPortalCnt, this);
						
						if (StageManager.currentStageNum > 419) {
							gameState = 15;
						}
						else {
							gameState = 5;
						}
						stopAndPlaySound(3);
						StageManager.continueGame = true;

						GLog.info("Mission Failed > " + StageManager.currentStageNum, this);
						for (a = 0, b = unitMgr.uu.length; a < b; a++) {
							if (unitMgr.uu[a] != null) {
								int j = unitMgr.uu[a].length;
								for (x = 0; x < j; x++) {
									if (unitMgr.uu[a][x] != null) {
										// User units with code 1 are not killed on a loss.
										if(unitMgr.uu[a][x].getUnitCode() != 1){
											unitMgr.uu[a][x].death();
										}
										
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {

				e.printStackTrace();
				// Any exception while judging the round sets tongJang and is logged instead of
				// ending the game loop.
				tongJang = true;
				GLog.except("<- NETWORK ERROR -> in checkGameSet", e, this);

			}
		
	}

	private void setCurrentScore() {
		// Lower timeScore gives a higher score; for example, timeScore 30000 gives (230000 -
		// 30000) / 100 = 2000, and anything at or above 229999 scores 1.
		currentScore = 230000 - timeScore;
		if (currentScore < 1) {
			currentScore = 1;
		} else {
			currentScore = (int) (currentScore / 100d);
		}

	}

	private int checkScoreStar() {

		// 120000 or less gives 3 stars, up to 180000 gives 2, and more gives 1.
		return timeScore <= 120000 ? 3
				: timeScore > 120000 && timeScore <= 180000 ? 2 : timeScore > 180000 ? 1 : 0;
	}

	private void checkDrawCoolTime() {
		for (x = 0; x < 8; x++) {
			if (coolTimeBuildUnit[x] > 0) {
				if (coolTimeBuildUnit[x] != 0 && coolTotalBuildUnit[x] != 0) {
					// Cover height shrinks as the cooldown runs out; for example, 50 of 100 left
					// gives (int)(107 - 53.5) = 53, and [3] becomes 655.
					DrawCoolUI[x][2] = (int) ((107d - (((double) coolTimeBuildUnit[x] / coolTotalBuildUnit[x]) * 107d)));
					DrawCoolUI[x][3] = DrawCoolUI[x][2] + 602;
				}

				else {
					DrawCoolUI[x][2] = 602;
					DrawCoolUI[x][3] = 602;
				}

			} else {
				if (coolTotalBuildUnit[x] != 0) {
					DrawCoolUI[x][2] = 602;
					DrawCoolUI[x][3] = 602;

				}
			}
		}
	}
	
	private void checkDrawSkillCoolTimeUI() {
	
		// A zero total is checked first so the ratio never divides by zero.
		if (coolTimeSkill[0] > 0 && coolTotalSkill[0] > 0) {
			DrawCoolUISkill[0][2] = (int) (107d - (((double) coolTimeSkill[0] / coolTotalSkill[0]) * 107d));
			DrawCoolUISkill[0][3] = DrawCoolUISkill[0][2] + 602;
		} else {
			DrawCoolUISkill[0][2] = 602;
			DrawCoolUISkill[0][3] = 602;
		}
		
		if (coolTimeSkill[1] > 0 && coolTotalSkill[1] > 0) {
			DrawCoolUISkill[1][2] = (int) (107d - (((double) coolTimeSkill[1] / coolTotalSkill[1]) * 107d));
			DrawCoolUISkill[1][3] = DrawCoolUISkill[1][2] + 602;
		} else {
			DrawCoolUISkill[1][2] = 602;
			DrawCoolUISkill[1][3] = 602;
		}
		
	}
	

	public void PrevAction() {
		gameState = 8;
		popupMgr.openPopup(exitPopup, this);
	}

	public boolean getMission(int index) {
		
		
		Mission temp = missionMgr.mission.get(index);
		
			if (temp.isClear() && !temp.isTake()) {
				missionMgr.getReward(missionMgr.mission.get(index));
				popupMgr.openOverlayedPopup(20003, null);
				// Blocks the calling thread, polling every 30 ms, until the network state leaves
				// 0; popup 20003 stays open during the wait.
				while (netMgr.getNetState() == 0) {
					try {
						Thread.sleep(30);
					} catch (Exception e) {
					}
				}
				

				// Effect slots for missions start at 2; coin rewards use effect type 2, others
				// type 1.
				setEffect(index + 2, temp.isCoin() ? 2 : 1);
				
				popupMgr.closePopup(20003);

				
				return true;
			}

		return false;
	}

	/**
	 * Unlike checkGameSet, every row of eu, uu and bu must be non-null here; each unit is killed
	 * and its slot cleared.
	 */
	public synchronized void objectDispose() {

		for (int i = 0; i < unitMgr.eu.length; i++) {
			for (int j = 0; j < unitMgr.eu[i].length; j++) {
				if (unitMgr.eu[i][j] != null) {
					unitMgr.eu[i][j].death();
					unitMgr.eu[i][j] = null;
				}
			}
		}
		
		for (int i = 0; i < unitMgr.uu.length; i++) {
			for (int j = 0; j < unitMgr.uu[i].length; j++) {
				if (unitMgr.uu[i][j] != null) {
					unitMgr.uu[i][j].death();
					unitMgr.uu[i][j] = null;
				}
			}
		}
		
		for (int i = 0; i < unitMgr.bu.length; i++) {
			for (int j = 0; j < unitMgr.bu[i].length; j++) {
				if (unitMgr.bu[i][j] != null) {
					unitMgr.bu[i][j].death();
					unitMgr.bu[i][j] = null;
				}
			}
		}
	}


	public void stopAndPlaySound(int cmdCode) {

		// The current sound is always stopped first, so an unknown cmdCode only silences it.
		hSoundMgr.stop();

			switch (cmdCode) {


			case 0:
           
            	// One-shot cues play only when effect volume is non-zero; case 1 loops the BGM
            	// regardless.
            	if(hSoundMgr.getEffVolume() != 0){
					hSoundMgr.BGMloadPlay(resPath[4]);
			     }
            	break;
			case 1:
				hSoundMgr.BGMloadLoop(resPath[0]);
				break;
			case 2:
            	if(hSoundMgr.getEffVolume() != 0){
			    	hSoundMgr.BGMloadPlay(resPath[2]);
            	}
           	   break;
			case 3:
        	   if(hSoundMgr.getEffVolume() != 0){
        		   hSoundMgr.BGMloadPlay(resPath[3]);
        	   }
				break;

			}

	}
	
	@Override
	public void dispose() {
		if (touchBtnList != null) {
			for (int i = 0; i < touchBtnList.length; i++) {
				if (touchBtnList[i] != null) {
					touchBtnList[i].dispose();
					touchBtnList[i] = null;
				}
			}
		}
		flushImage();
	}

	private void flushGameImages() {
		try {
			imgMgr.removeAll();

		} catch (Exception e) {
			e.printStackTrace();
		}

		GLog.info("<!-- GameScene Image Flush Complete -->", this);

		gameMgr.printMemoryInfo();
	}

	public void flushScene() {
		flushImage();
	}
	
	public void flushImage() {

		// gameState becomes 6 before images are released.
		gameState = 6;
		GLog.info("\r\n\r\n <!-- GameScene Image Flush Start --> \r\n\r\n", this);

		flushGameImages();

	}
	
	private void loadNetResource() {
		try {

			GLog.info("####### LoadNetResource() is called!!!! #######", this);

            offImgMgr.setUnitImage(unitMgr.getWaitListUnitCode(), unitMgr.enermyUnitList);
            imgUserUnit = offImgMgr.getUserUnitImage();
			imgEnermyUnit = offImgMgr.getEnermyUnitImage(); 
			imgBulletUnit = offImgMgr.getBulletUnitImage();

			imgDraReady = imgPool.getImg("resource/image/game/object/messege_a_0.png");
			imgGeneral = imgPool.getImg("resource/image/game/object/messege_e_0.png");
			
			imgDraAttack  = imgPool.getImg("resource/image/game/object/messege_a_3.png");		
			imgDraHug = imgPool.getImg("resource/image/game/object/messege_a_1.png");
			imgDraGo = imgPool.getImg("resource/image/game/object/messege_a_2.png");

			imgGenHug = imgPool.getImg("resource/image/game/object/messege_e_1.png");
			imgGenGo = imgPool.getImg("resource/image/game/object/messege_e_2.png");
			
			// The dragon portrait starts as the ready image.
			imgDra = imgDraReady;
			
			offImgMgr.loadExt_ZipResource_To_HashTable("human.zip");
			extAni[1] = offImgMgr.getZipImageArray("humn_02_att_", ".gif",4);
			offImgMgr.loadExt_ZipResource_To_HashTable("effect.zip");
			extAni[0] = offImgMgr.getZipImageArray("mons_11_", ".gif",4);
			offImgMgr.loadExt_ZipResource_To_HashTable("wepn.zip");
			extAni[2] = offImgMgr.getZipImageArray("bullet7", ".gif",2);
			extAni[3] = imgPool.getImg("resource/image/game/object/", "castle_e_defeat_effect_", ".png",2);
			
			
			if (StageManager.currentStageNum < 500) {				
				imgReady = imgPool.getImg("resource/image/game/object/ready.gif");
				imgStart = imgPool.getImg("resource/image/game/object/start.gif");
			} else {
				imgReady = imgPool.getImg("resource/image/game/object/wave.png");
				imgStart = imgPool.getImg("resource/image/game/object/start.png");
			}

			offImgMgr.loadExt_ZipResource_To_HashTable("game_str.zip");
			
			if (StageManager.currentStageNum >= 500) {

				// The displayed round is one-based; stage 500 shows "1" and stage 611 shows "112",
				// and unused digit slots get the empty image.
				int roundNum = StageManager.currentStageNum - 500;
				String s = roundNum + 1 + "";
				char[] digits = s.toCharArray();
				roundLength = digits.length;
				imgUnlimitedNum = new Bitmap[3];

				if (digits.length == 1) {
					imgUnlimitedNum[0] = offImgMgr.getZipImage(digits[0] + ".gif");
					imgUnlimitedNum[1] = imgMgr.getEmptyImg();
					imgUnlimitedNum[2] = imgMgr.getEmptyImg();
				}

				else if (digits.length == 2) {
					imgUnlimitedNum[0] = offImgMgr.getZipImage(digits[0] + ".gif");
					imgUnlimitedNum[1] = offImgMgr.getZipImage(digits[1] + ".gif");
					imgUnlimitedNum[2] = imgMgr.getEmptyImg();
				}

				else if (digits.length == 3) {
					imgUnlimitedNum[0] = offImgMgr.getZipImage(digits[0] + ".gif");
					imgUnlimitedNum[1] = offImgMgr.getZipImage(digits[1] + ".gif");
					imgUnlimitedNum[2] = offImgMgr.getZipImage(digits[2] + ".gif");
				}

			}
			
			imgBlankSlotMon = new Bitmap[8];
			imgBlankSlotMon_X = new int[8];
			imgBlankSlotMon_Y = new int[8];
			imgBlankSlotSkill = new Bitmap[2];


			for (int i = 0; i < 8; i++) {

				if (unitMgr.currentSelectUnitCode[i] == 0) {
					imgBlankSlotMon[i] = imgMgr.getEmptyImg();
					imgBlankSlotMon_X[i] = -1;
					imgBlankSlotMon_Y[i] = -1;

					if(i > 4){
						// Slots 5 to 7 map to cash slots 0 to 2.
						if (!itemMgr.isUseableMonsterCashSlot[i - 5]) {
							imgBlankSlotMon[i] = imgMgr.getEmptyImg();
							imgBlankSlotMon_X[i] = -1;
							imgBlankSlotMon_Y[i] = -1;
						}
					}
				} else {
					imgBlankSlotMon[i] = imgMgr.getEmptyImg();
					// Filled slots are laid out 116 apart from x = 37; for example, slot 2 sits at
					// 269.
					imgBlankSlotMon_X[i] = (i * 116) + 37;
					imgBlankSlotMon_Y[i] = 602;

				}
			}

			for (int i = 0; i < 2; i++) {
				if (itemMgr.getCurrentEquipedSkill(i) == null) {
					imgBlankSlotSkill[i] = imgMgr.getEmptyImg();
					
					if(i == 1)
					{
						if(!itemMgr.isUseableCashSkillSlot){
							imgBlankSlotMon[i] = imgMgr.getEmptyImg();
						}
					}
				}
				else {
					imgBlankSlotSkill[i] = imgMgr.getEmptyImg();
				}
			}
			
			buildSound = hSoundMgr.SoundLoad("resource/sound/Summon.ogg");
			
			SkillSound[0] = hSoundMgr.SoundLoad("resource/sound/Skill_Dragon.ogg");
			SkillSound[1] = hSoundMgr.SoundLoad("resource/sound/Skill_Heal.ogg");
			SkillSound[2] = hSoundMgr.SoundLoad("resource/sound/Skill_Ice.ogg");
			SkillSound[3] = hSoundMgr.SoundLoad("resource/sound/Skill_Poseidon.ogg");
			SkillSound[4] = hSoundMgr.SoundLoad("resource/sound/Skill_Shield.ogg");
			SkillSound[5] = hSoundMgr.SoundLoad("resource/sound/Skill_Wave.ogg");

			loadFailed = false;
			tongJang = false;
			isLoadCompleted = true;

		} catch (Exception e) {
			// A load failure resets initThreadCnt and moves to state 16 with popupMode 1, leaving
			// isLoadCompleted false.
			popupMode = 1;
			GLog.except("<- NETWORK ERROR -> in readyForStart()", e, this);
			loadFailed = true;
			tongJang = true;
			isLoadCompleted = false;
			initThreadCnt = 0;
			gameState = 16;
		}
	}
	
}

package dalvoLin.scene;

import android.graphics.Bitmap;
import com.quabevex.platform.android.Global;
import com.quabevex.platform.android.Graphics;
import com.quabevex.system.GLog;
import com.quabevex.ui.popup.PopupListener;
import com.quabevex.ui.text.TextRender;

import dalvoLin.OffenceContext;
import dalvoLin.module.Item;
import dalvoLin.unit.UnitManager;
import dalvoLin.util.ObjectContext;
import dalvoLin.util.StageManager;

/**
 * 게임 화면 클래스
 *
 */
public class GameScene extends OffenceScene implements ObjectContext, OffenceContext, PopupListener {

	/** 게임 상태 */
	protected int gameState;
	/** 몬스터 리젼 딜레이 */
	int regenTime = 5;
	/** 유저 공격 라인 포커스 */
	int lineFocusIndex;
	/** 3~8 키 클릭 유저 버튼 포커스 */
	int bottomFocusIndex;
	int threadCnt;
	/** 유저 공성 포탈 생성 카운트 */
	int regenCnt;
	/** 워프포탈 개수 */
	int warpPortalCnt = 0;
	/** 스테이지 내 실제 적 몬스터 유닛 수  */
	int getUnit = 0;
	/** 적 몬스터 생산 루틴 쓰레드 카운트 */
	int initThreadCnt;
	/** 리트라이 팝업 체크 */
	boolean isRetry = false;

	int cnt;
	/** 전투력 유저 */
	int battlePointUser;
	/** 전투력 적 */
	int battlePointEnermy;
	/** 장착 아이템 */
	Item[] equipItem = null;
	/** 스테이지 숫자 스트링 */
	String stageNum = "";

	/** 유저 점수 산정 시간 */
	int timeScore;
	/** 실제 유저 점수 */
	int currentScore;
	/** 언리미티드 클리어 여부 */
	boolean unlimitedClear;
	/** 엔딩 체크 여부 */
	boolean endingGame;
	/** 언리미티드에서 계속 하기 여부 */
	boolean continueGame;
	/** 캐시유닛 현재 사용 여부 */
	boolean[] isCashUnitActiving = new boolean[8];
	/** 제압 여부 */
	boolean[] isAbleDrawBrokenCastle;
	/** 포탈 이펙트 좌표 */
	int portalEffCoordinates;

	/** 결과 화면용 무한 모드 스테이지 */
	int userStageforResult;
	String txtGetItemName;

	/** 해당 라인 좌표 */
	int lineFocusCoordinates;
	/** 라인 최소값 */
	int lineFocusMinValue;
	/** 라인 최대값 */
	int lineFocusMaxValue;

	int rushCount;
	/** 스킬 이펙 X */
	int skillImageX;
	/** 스킬 이펙 Y */
	int skillImageY;
	int heroStateDra;
	int heroStateGen;
	int heroStateCnt;
	/** 사용한 스킬 슬롯 (0: 기본 슬롯, 1: 캐시 슬롯) */
	int skillFocusX;
	int gaugeCenterImgIndex;


	/** 유닛 라인 그리기 좌표 인덱스 [라인 인덱스] [해당 라인에 몬스터 리스트] [그리기 정보] */
	public int[][][] drawInfoUserUnit;
	/** 사용중인 스킬 코드 */
	int skillIndex;
	/** 라인 스킬 이미지 인덱스 */
	int skillImageIndex;
	/** 라인 스킬 보조 이펙트 이미지 인덱스 */
	int skillImageIndex2;
	int[] skillDragonMode;
	/** 라인 스킬 이펙트 X 좌표 */
	int[] skillEffX;
	/** 라인 스킬 이펙트 Y 좌표 */
	int[] skillEffY;

	/** 타이머 점수 */
	int timeScoreAddValue;

	/** 수시로 체크해야하는 유닛 쿨타임*/
	public static int[] coolTimeBuildUnit;
	/** 수시로 체크해야하는 스킬 쿨타임 */
	public static int[] coolTimeSkill;
	/** 건설중인 유닛 총 쿨타임 */
	int[] coolTotalBuildUnit;
	/** 사용중인 스킬의 총 쿨타임 */
	int[] coolTotalSkill;
	/** 건설 가능 유닛 쿨타임 그리기 좌표 */
	int[][] DrawCoolUI;
	/** 스킬 쿨타임 그리기 좌표 */
	int[][] DrawCoolUISkill;
	/** 적 유닛 라인 그리기 좌표 인덱스 */
	public int[][][] drawInfoEnermyUnit;
	/** 탄환 유닛 라인 그리기 좌표 인덱스 */
	public int[][][] drawInfoBulletUnit;

	Bitmap[] imgBlankSlotMon;
	Bitmap[] imgBlankSlotSkill;
	/** 유저 유닛 얼굴이미지 */
	Bitmap[] imgFaceUnit;
	/** 유닛 슬롯 배경 이미지 */
	Bitmap imgFaceUnitBglemon;
	/** 캐시 슬롯 라인 스킬 이미지 */
	Bitmap[] imgLineSkill2;
	/** 라인 스킬 이미지 */
	Bitmap[] imgLineSkill;
	/** 라인 스킬 이펙트 이미지 */
	Bitmap[] imgLineSkillEff;
	/** 캐시 슬롯 라인 스킬 이펙트 이미지 */
	Bitmap[] imgLineSkillEff2;
	/** 캐시 슬롯 배경 이미지 */
	Bitmap imgCashSlot;
	/** 스킬 아이콘2 */
	Bitmap imgSkillIcon2;
	/** 슬롯 잠금용 이미지 */
	Bitmap imgSlotLockIcon;
	/** 로딩 타입 */
	int loadingType;
	/** 로딩 이미지 카운트 */
	int loadingCnt;
	/** 로딩 완료 */
	boolean isLoadCompleted;
	/** 로딩 사운드 */
	int loadingsound;
	int popupMode;
	/** 로딩 실패 하였음 */
	boolean loadFailed;

	private boolean isTerminate;

	/** 무한 모드 크리스탈 리젠 */
	boolean unlimitedMode_StartRegen;

	UnitManager unitMgr;


	/**
	 * 라인 스킬 그리기
	 */
	private void renderLineSkill(Graphics g) {
		// Slot 0 draws from the base skill images and slot 1 from the cash slot images. Codes
		// 401-405 draw the main image with matching effects. Codes 406-410 take their effect from
		// skillImageIndex2. Codes 411-415 draw effects only. Only the first 8 effect coordinates
		// are used.
		switch (skillFocusX) {
			case 0:
				switch (skillIndex) {
					case 401:
					case 402:
					case 403:
					case 404:
					case 405:
						g.drawImage(imgLineSkill[skillImageIndex], skillImageX, skillImageY);
						for (int i = 0; i < 8; i++) {
							g.drawImage(imgLineSkillEff[skillImageIndex], skillEffX[i], skillEffY[i]);
						}
						break;
					case 406:
					case 407:
					case 408:
					case 409:
					case 410:
						g.drawImage(imgLineSkill[skillImageIndex], skillImageX, skillImageY);
						for (int i = 0; i < 8; i++) {
							g.drawImage(imgLineSkillEff[skillImageIndex2], skillEffX[i], skillEffY[i]);
						}
						break;
					case 411:
					case 412:
					case 413:
					case 414:
					case 415:
						for (int i = 0; i < 8; i++) {
							g.drawImage(imgLineSkillEff[skillImageIndex], skillEffX[i], skillEffY[i]);
						}
						break;
					default:
						break;
				}
				break;
			case 1:		//캐시 슬롯 스킬
				switch (skillIndex) {
					case 401:
					case 402:
					case 403:
					case 404:
					case 405:
						g.drawImage(imgLineSkill2[skillImageIndex], skillImageX, skillImageY);
						for (int i = 0; i < 8; i++) {
							g.drawImage(imgLineSkillEff2[skillImageIndex], skillEffX[i], skillEffY[i]);
						}
						break;
					case 406:
					case 407:
					case 408:
					case 409:
					case 410:
						g.drawImage(imgLineSkill2[skillImageIndex], skillImageX, skillImageY);
						for (int i = 0; i < 8; i++) {
							g.drawImage(imgLineSkillEff2[skillImageIndex2], skillEffX[i], skillEffY[i]);
						}
						break;
					case 411:
					case 412:
					case 413:
					case 414:
					case 415:
						for (int i = 0; i < 8; i++) {
							g.drawImage(imgLineSkillEff2[skillImageIndex], skillEffX[i], skillEffY[i]);
						}
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
	}


	/**
	 * 스테이지 번호 그리기 (검은 외곽선 + 흰 글자)
	 */
	private void renderStageNum(Graphics g) {
		// Eight black copies offset by 2 px straight and 1 px diagonally around (50, 60) form the
		// outline. The white text drawn last sits on top.
		g.setFont(FONT_S_38);
		g.setColor(0xff000000);
		TextRender.renderCenter(g, stageNum, 50, 62);
		TextRender.renderCenter(g, stageNum, 50, 58);
		TextRender.renderCenter(g, stageNum, 52, 60);
		TextRender.renderCenter(g, stageNum, 48, 60);
		TextRender.renderCenter(g, stageNum, 51, 61);
		TextRender.renderCenter(g, stageNum, 51, 59);
		TextRender.renderCenter(g, stageNum, 49, 61);
		TextRender.renderCenter(g, stageNum, 49, 59);
		g.setColor(0xffffffff);
		TextRender.renderCenter(g, stageNum, 50, 60);
	}


	/**
	 * 메인에서 지속적으로 호출됨.
	 */
	@Override
	public void run() {
		// While tongJang is set, no game state advances.
		if (!tongJang) {
			switch (gameState) {
				case 0:    //게임 준비화면

					if (checkLoadFailed()) return;

					readyForStart();
					break;
				case 1:    //스킬 선택화면
					if (checkLoadFailed()) return;

					readyForStart();
					break;
				case 2:    //게임중
					playGame();
					sumTimeScore();
					break;
				case 3:
					globalSkill();
					break;
				case 4:
					playGame();
					endGame();
					break;
				case 5:
					playGame();
					endGame();
					break;
				case 8:
					pauseGame();

					break;
				case 9:
					lineSkill();
					break;
				case 10:        //시작 전에 카운터 돌림(카운터 생략용)
					if (checkLoadFailed()) return;

					// The loading countdown lasts at least 36 ticks and also waits for
					// isLoadCompleted. Resetting to 0 and then incrementing means state 11 first
					// sees loadingCnt == 1.
					if (loadingCnt > 35 && isLoadCompleted) {
						gameState = 11;
						loadingCnt = 0;
					}
					loadingCnt++;

					break;
				case 11:
					if (checkLoadFailed()) return;

					// Loading type 0 plays its sound on the first tick of state 11, and type 1 on
					// tick 19. After 30 ticks the ready screen starts.
					if (loadingType == 0 && loadingCnt == 1 || loadingType == 1 && loadingCnt == 19) {
						hSoundMgr.SoundPlay(loadingsound);
						Global.gActivity.vibrate(200);

					}
					if (loadingCnt > 30) {
						gameState = 0;
						calcFocusCoordinates();
					}
					loadingCnt++;
					break;
				case 12:
					playGame();
					unlimitedCLRset();
					break;
				case 14:
					playGame();
					endGame();
					break;
				case 15:
					playGame();
					endGame();
					break;
				case 16:      //네트워크 메시지 출력화면
					renderNetErr();
					break;
				case 17:
					break;
			}
		}
	}


	/**
	 * 로드 실패 했는가..
	 * @return 로드 실패 시 true
	 */
	private boolean checkLoadFailed() {
		// On failure this switches to the network message state 16, and the caller returns without
		// running its own state.
		if (loadFailed) {
			if (gameState != 16) {
				gameState = 16;
			}

			return true;
		} else {
			return false;
		}
	}


	/**
	 * 좌표 계산..
	 */
	private void calcFocusCoordinates() {
		// Each line is 88 px apart. For example, lineFocusIndex 2 gives a focus y of 298 and a
		// portal effect y of 216.
		lineFocusCoordinates = lineFocusIndex * 88 + 122;    //포커스 좌표 연산
		portalEffCoordinates = lineFocusIndex * 88 + 40;
	}


	private void activeUnit() {
		unitMgr.managedUnit();
		// Each of the 5 lines is sorted for both flag values after the units are updated.
		for (int i = 0; i < 5; i++) {
			unitMgr.sortLineUnit(true, i);
			unitMgr.sortLineUnit(false, i);
		}
	}


	/**
	 * 유닛 그림 좌표 셋팅
	 */
	private void getDrawUnit() {
		unitMgr.getDrawUnit();
	}


	/**
	 * 게임 시작 준비 (500 이상의 스테이지는 무한 모드)
	 */
	private void startGame(int Stage) {
		try {
			// State 10 is set first so run() starts the loading countdown.
			gameState = 10;
			gameMgr.titleSoundPlaying = false;
			unitMgr.setGScene(this);
			if (itemMgr.item_useableCount_Minus()) {
				isTerminate = true;
			}

			//슬롯 상태 요청 후 응답 대기
			netMgr.Req_getSlotState();
			// Blocks until the slot-state reply arrives, polling every 30 ms. There is no timeout,
			// so if the net state never returns to 0 this call never returns.
			while (netMgr.getNetState() != 0) {
				try {
					Thread.sleep(30);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			equipItem = itemMgr.currentEquipItem;
			initEquipItemValue();
			setAlignSelectUnit();
			unitMgr.initItemValue();

			battlePointUser = 0;
			battlePointEnermy = 0;
			StageManager.continueGame = true;
			lineFocusIndex = 2;
			bottomFocusIndex = 0;
			threadCnt = 1;
			regenCnt = 1;
			// Sentinel checked after the stage string is parsed.
			warpPortalCnt = -1;
			cnt = 0;
			initThreadCnt = 0;
			getUnit = 0;
			rushCount = 1;
			skillImageX = -500;
			skillImageY = 25;
			heroStateDra = 0;
			heroStateGen = 0;
			heroStateCnt = 0;
			skillImageIndex = 0;
			skillImageIndex2 = 0;
			unlimitedMode_StartRegen = false;
			endingGame = false;
			unlimitedClear = false;
			continueGame = false;
			gaugeCenterImgIndex = 0;
			timeScoreAddValue = 86;
			timeScore = 0;
			currentScore = 0;
			txtGetItemName = "";
			coolTimeBuildUnit = new int[8];
			coolTimeSkill = new int[2];
			skillDragonMode = new int[25];
			unitMgr.bonusPoint = 0;
			isRetry = false;
			isCashUnitActiving = new boolean[8];
			skillEffX = new int[25];
			skillEffY = new int[25];

			for (int i = 0; i < 5; i++) {
				unitMgr.enermyCastleBroken[i] = false;
				isAbleDrawBrokenCastle[i] = false;
			}

			coolTotalBuildUnit = unitMgr.coolTotalBuildUnit;
			coolTotalSkill = itemMgr.coolTotalSkill;
			setRegenUnit();
			setSkill_Init();

			// Cooldowns start at 1, not 0, for every unit slot and both skill slots.
			for (int i = 0; i < coolTimeBuildUnit.length; i++) {
				coolTimeBuildUnit[i] = 1;
			}
			coolTimeSkill[0] = 1;
			coolTimeSkill[1] = 1;

			// Per line (5): up to 15 user units with 7 draw values each, 7 enemies with 6 each,
			// and 7 bullets with 4 each.
			drawInfoUserUnit = new int[5][15][7];
			drawInfoEnermyUnit = new int[5][7][6];
			drawInfoBulletUnit = new int[5][7][4];

			//유닛 쿨타임 UI 좌표
			DrawCoolUI = new int[8][4];
			for (int i = 0; i < 8; i++) {
				// Unit slot i spans x from i*116+37 to 106 pixels further. For example, slot 1
				// spans 153..259.
				DrawCoolUI[i][0] = i * 116 + 37;
				DrawCoolUI[i][1] = i * 116 + 37 + 106;
			}

			//스킬 쿨타임 UI 좌표
			DrawCoolUISkill = new int[2][4];
			DrawCoolUISkill[0][0] = 1018;
			DrawCoolUISkill[0][1] = 1124;
			DrawCoolUISkill[1][0] = 1134;
			DrawCoolUISkill[1][1] = 1240;

			// Stages under 500 use chapter*100+index. For example, 203 loads loadStage(2, 3). With
			// currentStageNum 203 the label reads "2-4".
			if (Stage < 500) {
				for (int i = 0; i < 5; i++) {
					unitMgr.setPortalState(4, i);
				}
				for (int i = 0; i < 5; i++) {
					unitMgr.setCastleState(4, i);
				}
				stageNum = (StageManager.currentStageNum / 100) + "-" + (StageManager.currentStageNum % 100 + 1);

				String s = stageMgr.loadStage(Stage / 100, Stage % 100);
				GLog.info("S : " + s, this);
				// The stage string holds "#"-separated fields: field 0 is the portal count and
				// field 1 is the regen delay. A missing or non-numeric field throws and lands in
				// the catch below.
				String[] strTmp = splitStr(s, "#");
				GLog.info("strTmp[0] : " + strTmp[0], this);
				GLog.info("strTmp[1] : " + strTmp[1], this);
				warpPortalCnt = Integer.parseInt(strTmp[0]);
				regenTime = Integer.parseInt(strTmp[1]);
			} else {	//무한 모드
				// Unlimited mode counts from 500. For example, currentStageNum 512 gives
				// userStageforResult 12 and the label "W13".
				userStageforResult = StageManager.currentStageNum - 500;
				stageNum = "W" + (StageManager.currentStageNum + 1 - 500);
				setRandomMode();

				String s = stageMgr.loadRandomStage(Stage - 500);
				GLog.info("[Unlimited] S : " + s, this);
				String[] strTmp = splitStr(s, "#");
				GLog.info("strTmp[0] : " + strTmp[0], this);
				GLog.info("strTmp[1] : " + strTmp[1], this);
				warpPortalCnt = Integer.parseInt(strTmp[0]);
				regenTime = Integer.parseInt(strTmp[1]);
				missionMgr.Ach_SetChaos();
			}

			// -1 is the value set before the stage string is parsed. If the string also yields -1,
			// tongJang stops all state handling in run().
			if (warpPortalCnt == -1) {
				tongJang = true;
				GLog.except("<- NETWORK ERROR -> in startGame.warpPotralCnt = -1", new RuntimeException(), this);
			}

			//포탈 개수에 따른 라인 포커스 범위
			if (warpPortalCnt == 1) {
				lineFocusMinValue = 2;
				lineFocusMaxValue = 2;
			} else if (warpPortalCnt == 2) {
				lineFocusMinValue = 2;
				lineFocusMaxValue = 3;
			} else if (warpPortalCnt == 3) {
				lineFocusMinValue = 1;
				lineFocusMaxValue = 3;
			} else if (warpPortalCnt == 4) {
				lineFocusMinValue = 1;
				lineFocusMaxValue = 4;
			} else {
				lineFocusMinValue = 0;
				lineFocusMaxValue = 4;
			}

			setResource();

			imgFaceUnit = new Bitmap[8];
			int[] usedCashUnitList = {-1, -1, -1, -1};
			for (int i = 0; i < unitMgr.currentSelectUnitCode.length; i++) {
				GLog.info("currentSelectUnitCode[" + i + "] >> " + unitMgr.currentSelectUnitCode[i], this);
				if (unitMgr.currentSelectUnitCode[i] != 0) {
					imgFaceUnit[i] = offImgMgr.getUnitFaceImage(unitMgr.currentSelectUnitCode[i]);
				}

				switch (unitMgr.currentSelectUnitCode[i]) {
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
						imgBlankSlotMon[i] = imgFaceUnitBglemon;
						break;
					case 10:
					case 11:
					case 12:
					// Cash unit codes 10..13 map to index 0..3 in both the useable-count array and
					// usedCashUnitList. When a unit has no uses left, its slot code is cleared to
					// 0.
					case 13: {	//캐시 유닛 : 사용 가능 횟수가 남아있을 때만 사용
						int[] useAbleCounts = unitMgr.getCashMonster_UseableCount();
						if (useAbleCounts[unitMgr.currentSelectUnitCode[i] - 10] > 0) {
							imgBlankSlotMon[i] = imgFaceUnitBglemon;
							usedCashUnitList[unitMgr.currentSelectUnitCode[i] - 10] = unitMgr.currentSelectUnitCode[i];
							break;
						}
						unitMgr.currentSelectUnitCode[i] = 0;
						break;
					}
					default:
						imgFaceUnit[i] = imgMgr.getEmptyImg();
						imgBlankSlotMon[i] = imgMgr.getEmptyImg();
						break;
				}
			}

			// Only the cash units actually kept in a slot are passed here, to have their use
			// counts reduced.
			if (unitMgr.cashMon_UseableCount_Minus(usedCashUnitList)) {
				isTerminate = true;
			}

			//잠긴 캐시 슬롯 표시
			if (!itemMgr.isUseableMonsterCashSlot[0]) {
				imgFaceUnit[5] = imgSlotLockIcon;
				imgBlankSlotMon[5] = imgCashSlot;
			}
			if (!itemMgr.isUseableMonsterCashSlot[1]) {
				imgFaceUnit[6] = imgSlotLockIcon;
				imgBlankSlotMon[6] = imgCashSlot;
			}
			if (!itemMgr.isUseableMonsterCashSlot[2]) {
				imgFaceUnit[7] = imgSlotLockIcon;
				imgBlankSlotMon[7] = imgCashSlot;
			}
			if (!itemMgr.isUseableCashSkillSlot) {
				imgBlankSlotSkill[1] = imgCashSlot;
				imgSkillIcon2 = imgSlotLockIcon;
			}

			initDrawUnit();
			activeUnit();
			checkDrawCoolTime();
			checkDrawSkillCoolTimeUI();
			GLog.info("currentStageNum : " + StageManager.currentStageNum, this);
			GLog.info("currentStageNum(stageNum) : " + Stage, this);
		} catch (Exception e) {
			GLog.except("<- NETWORK ERROR -> in StartGame()", e, this);
			popupMode = 1;
			isLoadCompleted = false;
			initThreadCnt = 0;
			loadFailed = true;
			gameState = 16;
		}
	}


}

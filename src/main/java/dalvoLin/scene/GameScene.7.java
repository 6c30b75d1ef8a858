package dalvoLin.scene;

import android.graphics.Bitmap;
import com.quabevex.lang.XThread;
import com.quabevex.ui.popup.PopupListener;
import java.util.Random;

import dalvoLin.OffenceContext;
import dalvoLin.unit.UnitManager;
import dalvoLin.util.ObjectContext;

// 게임중 진행화면
// 인게임 부분의 가장 우선적인 로직을 정의한다.
public class GameScene extends OffenceScene implements ObjectContext, OffenceContext, PopupListener {
	
	UnitManager unitMgr;

	protected int gameState;

	Random rnd;
	int skillImageIndex;

	int[] skillEffX;
	int[] skillEffY;
	int skillEffectIndex;


	int skillEffectIndex2;

	public static int[] coolTimeSkill;	// 공격까지 걸리는 남은 시간
	int[] coolTotalSkill;	// 공격까지 걸리고 초기화되는 시간
	int[] skillDamage;	// 스킬의 데미지
	Bitmap imgBlankSlotSkill[];		// 스킬 빈 슬롯 이미지
	Bitmap imgNormalSlot;
	int skillIndex;
	int skillFocusX;
	
	Bitmap imgDra, imgDraReady, imgDraAttack;
	int draMode;
	int skillImageX;
	int skillImageY;
	int[] skillEffCrashPoint;
	int[] skillDragonMode;	//0: 날라가기전, 1: 날라가는 중, 2:충돌, 3:충돌 후
	int initThreadCnt;
	int heroCnt;
	int a;
	int b;
	int[] SkillSound = new int[6];
	int skillCnt;
	int skillCnt2;
	
	/**
	 * Advances the active global skill (chosen by skillIndex) by one tick. Each skill counts its
	 * ticks in initThreadCnt and ends by setting gameState to 2, resetting its state and
	 * restarting that slot's cooldown.
	 */
	private void globalSkill() {		// 전체 스킬 진행
		imgDra = imgDraAttack;
		draMode = 1;
		// skillCnt and heroCnt advance every second tick and cycle through 0..3.
		skillCnt2++;
		if (skillCnt2 % 2 == 0) {
			skillCnt++;
			if (skillCnt == 4)
				skillCnt = 0;
			heroCnt++;
			if (heroCnt == 4)
				heroCnt = 0;
		}
		switch (skillIndex) {
			case 400:
				// The first tick only counts. Later ticks move the image 25 per tick. From the
				// reset position of -500 it passes 1000 after 61 ticks (-500 + 61*25 = 1025).
				if (initThreadCnt == 0) {
					initThreadCnt++;
				} else if (skillImageX > 1000) {
					gameState = 2;
					imgDra = imgDraReady;
					initThreadCnt = 0;
					skillImageX = -500;
					coolTimeSkill[skillFocusX] = coolTotalSkill[skillFocusX];
					imgBlankSlotSkill[skillFocusX] = imgNormalSlot;
					// Only enemy units whose state is 1 take damage here. Skills 416 and 417 hit
					// every non-null unit.
					for (int i = 0; i < unitMgr.eu.length; i++) {
						if (unitMgr.eu[i] != null) {
							for (int j = 0; j < unitMgr.eu[i].length; j++) {
								if (unitMgr.eu[i][j] != null && unitMgr.eu[i][j].getUnitState() == 1)
									unitMgr.eu[i][j].setDamage(skillDamage[skillFocusX]);
							}
						}
					}
					break;
				} else {
					skillImageX += 25;
					if (skillImageIndex == 0)
						skillImageIndex = 1;
					else
						skillImageIndex = 0;
					initThreadCnt++;
				}
				break;
			case 416:
				// Tick 0 raises the thread sleep to 110 and halves the BGM volume. Tick 66 sets
				// the sleep back to 86 and restores the volume.
				if (initThreadCnt == 0) {
					skillImageY = 25;
					XThread.getInstance().setSleep(110);
					// All four arrays hold 15 entries, one per falling effect, and every effect
					// starts in mode 0.
					skillEffX = new int[15];
					skillEffY = new int[15];
					skillDragonMode = new int [15];
					skillEffCrashPoint = new int[15];
					skillImageIndex = 2;
					for(int i = 0; i < skillDragonMode.length; i++)	
						skillDragonMode[i] = 0;
					skillSoundStart();
				} else {
					// Ticks 5-10 move the image in, tick 11 launches the effects, ticks 12-59
					// animate them and ticks 60-65 move the image back out along the same path.
					if (initThreadCnt >= 60) {
						switch(initThreadCnt) {
						case 60:
							skillImageX = -44; skillImageY = -10;
							break;
						case 61:
							skillImageIndex = 2;
							skillImageX = -71; skillImageY = -24;
							break;
						case 62:
							skillImageX = -91; skillImageY = -4;
							break;
						case 63:
							skillImageX = -111; skillImageY = 16;
							break;
						case 64:
							skillImageX = -131; skillImageY = 36;
							break;
						case 65:
							skillImageX = -151; skillImageY = 56;
							break;
						case 66:
							gameState = 2;
							XThread.getInstance().setSleep(86);
							imgDra = imgDraReady;
							initThreadCnt = 0;
							skillImageX = -500;
							skillImageIndex = 0;
							coolTimeSkill[skillFocusX] = coolTotalSkill[skillFocusX];
							imgBlankSlotSkill[skillFocusX] = imgNormalSlot;
							skillEffX = new int[15];
							skillEffY = new int [15];
							for (int i = 0; i < unitMgr.eu.length; i++) {
								// Row 11 is left out of the damage pass.
								if (unitMgr.eu[i] != null && i != 11) {
									for (int j = 0; j < unitMgr.eu[i].length; j++) {
										if (unitMgr.eu[i][j] != null)
											unitMgr.eu[i][j].setDamage(skillDamage[skillFocusX]);
									}
								}
							}
							skillSoundEnd();
							// Returning here skips the increment at the end, so the next cast
							// starts again at tick 0.
							return;
						}
					} else if (initThreadCnt >= 12 && initThreadCnt < 60) {
						for(int i = 0; i < skillDragonMode.length; i++) {
							// Each effect falls 25 per tick in mode 1. It is clamped to its crash
							// row and switched to mode 2, then moves to mode 3 one tick later.
							// skillEffectIndex2 is shared by all 15 effects.
							switch(skillDragonMode[i]) {
							case 1:
								skillEffX[i] +=25; skillEffY[i] +=25;
								if (i < 15) {
									if (skillEffY[i] > skillEffCrashPoint[i]) {
										skillEffectIndex2 = 0;
										skillDragonMode[i] = 2;	// 드래곤모드 2로 변환
										skillEffY[i] = skillEffCrashPoint[i];
									}
								} else if (i >= 15) {
									if(skillEffectIndex < 3)
										skillEffectIndex++;
									else
										skillEffectIndex = 0;
									if (skillEffY[i] > skillEffCrashPoint[i]) {
										skillEffectIndex2 = 0;
										skillDragonMode[i] = 2;
									}
								}
								break;
							case 2:
								if (skillEffectIndex2 > 0) {
									skillEffectIndex2 = 0;
									skillDragonMode[i] = 3;
								} else {
									skillEffectIndex2 = 1;
								}
								break;
							case 3:
								if (skillEffectIndex < 3)
									skillEffectIndex++;
								else
									skillEffectIndex = 0;
								break;
							}
						}
					} else if (initThreadCnt < 12) {
						switch(initThreadCnt) {
						case 5:
							skillImageIndex = 2;
							skillImageX = -151; skillImageY = 56;
							break;
						case 6:
							skillImageX = -131; skillImageY = 36;
							break;
						case 7:
							skillImageX = -111; skillImageY = 16;
							break;
						case 8:
							skillImageX = -91; skillImageY = -4;
							break;
						case 9:
							skillImageX = -71; skillImageY = -24;
							break;
						case 10:
							skillImageIndex = 0;
							skillImageX = -44; skillImageY = -10;
							break;
						case 11:
							skillSoundPlay();
							// Crash rows step by 58, from 87 to 319. The starting Y is -150..-91,
							// so an effect started at -150 needs 10 ticks to pass row 87 ((87 +
							// 150) / 25 = 9.48).
							for(int i = 0; i < skillDragonMode.length; i++) {
								if (skillDragonMode[i] == 0) {
									skillDragonMode[i] = 1;
									switch (i){
									case 0: skillEffX[i] = 200 ; skillEffCrashPoint[i] = 87; break;
									case 1:	skillEffX[i] = 400 ; skillEffCrashPoint[i] = 87; break;
									case 2:	skillEffX[i] = 700 ; skillEffCrashPoint[i] = 87; break;
									case 3: skillEffX[i] = 50  ; skillEffCrashPoint[i] = 145; break;
									case 4: skillEffX[i] = 250 ; skillEffCrashPoint[i] = 145; break;
									case 5: skillEffX[i] = 450 ; skillEffCrashPoint[i] = 145; break;
									case 6: skillEffX[i] = 100 ; skillEffCrashPoint[i] = 203; break;
									case 7: skillEffX[i] = 300 ; skillEffCrashPoint[i] = 203; break;
									case 8: skillEffX[i] = 600 ; skillEffCrashPoint[i] = 203; break;
									case 9: skillEffX[i] = 250 ; skillEffCrashPoint[i] = 261; break;
									case 10: skillEffX[i] = 500 ; skillEffCrashPoint[i] = 261; break;
									case 11: skillEffX[i] = -300; skillEffCrashPoint[i] = 319; break;
									case 12: skillEffX[i] = 0   ; skillEffCrashPoint[i] = 319; break;
									case 13: skillEffX[i] = 100 ; skillEffCrashPoint[i] = 319; break;
									case 14: skillEffX[i] = 300 ; skillEffCrashPoint[i] = 319; break;
									default: skillEffX[i] = rnd.nextInt(30) * 23;
									skillEffY[i] = rnd.nextInt(60)-150;
									}
									skillEffY[i] = rnd.nextInt(60)-150;
								}
							}
							break;
						}
					}
				}
				initThreadCnt++;
				break;
			case 417:
				if (initThreadCnt == 0) {
					skillImageY = 25;
					XThread.getInstance().setSleep(110);
					// Only five effects are used, one per row, with rows 88 apart from 124 to 476.
					skillEffX = new int[] {-500,-500,-500,-500,-500};
					skillEffY = new int[] {-500,-500,-500,-500,-500};
					skillDragonMode = new int [15];
					skillImageIndex = 2;
					for(int i = 0; i < skillDragonMode.length; i++)	
						skillDragonMode[i] = 0;
					skillSoundStart();
				} else {
					if (initThreadCnt >= 60) {
						switch(initThreadCnt) {
						case 60:
							skillImageIndex = 2;
							skillImageX = -44; skillImageY = 63;
							break;
						case 61:
							skillImageX = -71; skillImageY = 63;
							break;
						case 62:
							skillImageX = -91; skillImageY = 63;
							break;
						case 63:
							skillImageX = -111; skillImageY = 63;
							break;
						case 64:
							skillImageX = -131; skillImageY = 63;
							break;
						case 65:
							skillImageX = -151; skillImageY = 63;
							break;
						case 66:
							gameState = 2;
							XThread.getInstance().setSleep(86);
							imgDra = imgDraReady;
							initThreadCnt = 0;
							skillImageX = -500;
							skillImageIndex = 0;
							coolTimeSkill[skillFocusX] = coolTotalSkill[skillFocusX];
							imgBlankSlotSkill[skillFocusX] = imgNormalSlot;
							skillEffX = new int[15];
							skillEffY = new int [15];
							for (int i = 0; i < unitMgr.eu.length; i++) {
								if (unitMgr.eu[i] != null && i != 11) {
									for (int j = 0; j < unitMgr.eu[i].length; j++) {
										if (unitMgr.eu[i][j] != null)
											unitMgr.eu[i][j].setDamage(skillDamage[skillFocusX]);
									}
								}
							}
							skillSoundEnd();
							return;
						}
					} else if (initThreadCnt >= 12 && initThreadCnt < 60) {
							// Over ticks 12-59 each effect moves 48*55 = 2640, so the last one
							// goes from -1200 to 1440.
							skillEffX[0] += 55; skillEffX[1] += 55; skillEffX[2] += 55; skillEffX[3] += 55; skillEffX[4] += 55;
					} else if (initThreadCnt < 12) {
						switch(initThreadCnt) {
						case 5:
							skillImageIndex = 2;
							skillImageX = -151; skillImageY = 63;
							break;
						case 6:
							skillImageX = -131; skillImageY = 63;
							break;
						case 7:
							skillImageX = -111; skillImageY = 63;
							break;
						case 8:
							skillImageX = -91; skillImageY = 63;
							break;
						case 9:
							skillImageX = -71; skillImageY = 63;
							break;
						case 10:
							skillImageIndex = 0;
							skillImageX = -44; skillImageY = 63;
							break;
						case 11:
							skillSoundPlay();
							skillEffX[0] = -300;	skillEffY[0] = 124; 
							skillEffX[1] = -500;	skillEffY[1] = 212;
							skillEffX[2] = -700;	skillEffY[2] = 300;
							skillEffX[3] = -900;	skillEffY[3] = 388;
							skillEffX[4] = -1200;	skillEffY[4] = 476;
							break;
						}
					}
				}
				initThreadCnt++;
				break;
			case 418:
				if (initThreadCnt == 0) {
					// Allocated again on every cast because the ending branch leaves only 8
					// entries in each array.
					skillEffX = new int[25];
					skillEffY = new int[25];
					for (int i = 0, j = skillEffX.length; i < j; i++) {
						skillEffX[i] = -500;
						skillEffY[i] = -500;
					}
					initThreadCnt++;
					skillImageX = -500;
					skillSoundStart();
				} else {
					// The image starts at -500 and moves 45 per tick, so this ending branch runs
					// after 63 steps (-500 + 63*45 = 2335).
					if (skillImageX > 2300) {
						// 효과가 끝나면 아군 유닛을 회복시킨다.
						for (int i = 0, j = unitMgr.uu.length; i < j; i++) {
							if (unitMgr.uu[i] != null) {
								for (a = 0, b = unitMgr.uu[i].length; a < b; a++) {
									if (unitMgr.uu[i][a] != null) {
										int tmpPosX = unitMgr.uu[i][a].getPosX();
										if (unitMgr.uu[i][a].getUnitCode() != 1) {
											int tmp = getSkillEffBlankIndex();
											if (tmp != -1 && skillEffX[tmp] != tmpPosX) {
												// A unit at x 0 gets its effect at x 1.
												if (tmpPosX != 0) {
													skillEffX[tmp] = tmpPosX + 10;
													skillEffY[tmp] = unitMgr.uu[i][a].getPosY() + 10;		 
												} else {
													skillEffX[tmp] = 1;
													skillEffY[tmp] = unitMgr.uu[i][a].getPosY();
												}
											}
										}
										unitMgr.uu[i][a].heal(skillDamage[skillFocusX]);
									}
								}
							}
						}
						gameState = 2;
						imgDra = imgDraReady;
						initThreadCnt = 0;
						skillImageX = -500;
						skillEffX = new int[] {-500,-500,-500,-500,-500,-500,-500,-500};
						skillEffY = new int[] {-500,-500,-500,-500,-500,-500,-500,-500};
						coolTimeSkill[skillFocusX] = coolTotalSkill[skillFocusX];
						imgBlankSlotSkill[skillFocusX] = imgNormalSlot;
						skillSoundEnd();
						break;
					} else if (skillImageX > 150 && skillImageX < 1000) {
						// While the image crosses 150..1000, effects are placed on living allies
						// (state 1).
						for (int i = 0, j = unitMgr.uu.length; i < j; i++) {
							if (unitMgr.uu[i] != null) {
								for (a = 0, b = unitMgr.uu[i].length; a < b; a++) {
									if (unitMgr.uu[i][a] != null && unitMgr.uu[i][a].getUnitState() == 1) {
										int tmpPosX = unitMgr.uu[i][a].getPosX();
										if (unitMgr.uu[i][a].getUnitCode() != 1) {
											int tmp = getSkillEffBlankIndex();
											if (tmp != -1 && skillEffX[tmp] != tmpPosX) {
												if (tmpPosX != 0) {
													skillEffX[tmp] = tmpPosX - 9;
													skillEffY[tmp] = unitMgr.uu[i][a].getPosY();		 
												} else {
													skillEffX[tmp] = 1;
													skillEffY[tmp] = unitMgr.uu[i][a].getPosY();
												}
											}
										}
									}
								}
							}
						}
					}
				}
				// 130 is reached on step 14 (-500 + 14*45). Changing the start or the step can
				// skip this value and silence the sound.
				if (skillImageX == 130) {
					skillSoundPlay();
				}
				initThreadCnt++;
				skillImageX += 45;
				// Heal frames cycle through 0..3 every second tick.
				if (initThreadCnt % 2 == 0) {
					if (skillImageIndex < 3)
						skillImageIndex++;
					else
						skillImageIndex = 0;
				}
				break;
			case 419:
				if (initThreadCnt == 0) {
					skillEffX = new int[25];
					skillEffY = new int[25];
					for (int i = 0, j = skillEffX.length; i < j; i++) {
						skillEffX[i] = -500;
						skillEffY[i] = -500;
					}
					initThreadCnt++;
					skillImageX = -500;
					skillSoundStart();
				} else {
					// This ending branch runs after 49 steps (-500 + 49*45 = 1705). Every non-null
					// ally gets stoneShiled.
					if (skillImageX > 1700) {
						// 효과가 끝나면 아군 유닛에 돌 방패를 씌운다.
						for (int i = 0, j = unitMgr.uu.length; i < j; i++) {
							if (unitMgr.uu[i] != null) {
								for (a = 0, b = unitMgr.uu[i].length; a < b; a++) {
									if (unitMgr.uu[i][a] != null) {
										int tmpPosX = unitMgr.uu[i][a].getPosX();
										if (unitMgr.uu[i][a].getUnitCode() != 1) {
											int tmp = getSkillEffBlankIndex();
											if (tmp != -1 && skillEffX[tmp] != tmpPosX) {
												if (tmpPosX != 0) {
													skillEffX[tmp] = tmpPosX - 9;
													skillEffY[tmp] = unitMgr.uu[i][a].getPosY() - 42;		 
												} else {
													skillEffX[tmp] = 1;
													skillEffY[tmp] = unitMgr.uu[i][a].getPosY() - 42;
												}
											}
										}
										unitMgr.uu[i][a].stoneShiled(skillDamage[skillFocusX]);
									}
								}
							}
						}
						gameState = 2;
						imgDra = imgDraReady;
						initThreadCnt = 0;
						skillImageX = -500;
						skillEffX = new int[] {-500,-500,-500,-500,-500,-500,-500,-500};
						skillEffY = new int[] {-500,-500,-500,-500,-500,-500,-500,-500};
						coolTimeSkill[skillFocusX] = coolTotalSkill[skillFocusX];
						imgBlankSlotSkill[skillFocusX] = imgNormalSlot;
						skillSoundEnd();
						break;
					} else if (skillImageX > 150 && skillImageX < 1000) {
						for (int i = 0, j = unitMgr.uu.length; i < j; i++) {
							if (unitMgr.uu[i] != null) {
								for (a = 0, b = unitMgr.uu[i].length; a < b; a++) {
									if (unitMgr.uu[i][a] != null && unitMgr.uu[i][a].getUnitState() == 1) {
										// The effect is lined up 88 in from the unit's right edge.
										// Results of 1 or less are drawn at x 1.
										int tmpPosX = unitMgr.uu[i][a].getPosX() + (unitMgr.uu[i][a].getWidth() - 88);
										if (unitMgr.uu[i][a].getUnitCode() != 1) {
											int tmp = getSkillEffBlankIndex();
											if (tmp != -1 && skillEffX[tmp] != tmpPosX) {
												if (tmpPosX > 1) {
													skillEffX[tmp] = tmpPosX;
													skillEffY[tmp] = unitMgr.uu[i][a].getPosY() - 42;		 
												} else {
													skillEffX[tmp] = 1;
													skillEffY[tmp] = unitMgr.uu[i][a].getPosY() - 42;
												}
											}
										}
									}
								}
							}
						}
					}
				}
				if (skillImageX == 130) {
					skillSoundPlay();
				}
				initThreadCnt++;
				skillImageX += 45;
				if (initThreadCnt % 2 == 0) {
					// Stone shield frames cycle through 0..5.
					if (skillImageIndex < 5)
						skillImageIndex++;
					else
						skillImageIndex = 0;
				}
				break;
		}
	}	
	float BGMVolume;
	/**
	 * Saves the current BGM volume and halves it. Start and end must be paired: a second start
	 * before the end overwrites the saved volume with the halved one.
	 */
	private void skillSoundStart() {
		BGMVolume = hSoundMgr.getBGMVolume();
		hSoundMgr.setBGMVolume(BGMVolume * 0.5f);
	}
	private void skillSoundPlay() {
		// Skills 401-405, 406-410 and 411-415 share one sound per group. 418 uses the same sound
		// as 411-415.
		switch(skillIndex) {
		case 401:
		case 402:
		case 403:
		case 404:
		case 405:
			hSoundMgr.SoundPlay(SkillSound[5]);
			break;
		case 406:
		case 407:
		case 408:
		case 409:
		case 410:
			hSoundMgr.SoundPlay(SkillSound[2]);
			break;
		case 411:
		case 412:
		case 413:
		case 414:
		case 415:
		case 418:
			hSoundMgr.SoundPlay(SkillSound[1]);
			break;
		case 416:
			hSoundMgr.SoundPlay(SkillSound[0]);
			break;
		case 417:
			hSoundMgr.SoundPlay(SkillSound[3]);
			break;
		case 419:
			hSoundMgr.SoundPlay(SkillSound[4]);
			break;
		}
	}
	/**
	 * Restores the volume saved by skillSoundStart.
	 */
	private void skillSoundEnd() {
		hSoundMgr.setBGMVolume(BGMVolume);
	}
}

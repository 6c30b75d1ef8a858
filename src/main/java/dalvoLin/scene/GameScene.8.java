package dalvoLin.scene;

import android.graphics.Bitmap;
import com.quabevex.system.GLog;
import com.quabevex.ui.popup.PopupListener;
import java.util.Random;

import dalvoLin.OffenceContext;
import dalvoLin.unit.UnitManager;
import dalvoLin.util.ObjectContext;

public class GameScene extends OffenceScene implements ObjectContext, OffenceContext, PopupListener {

	public static int coolTimeSkill[];

	int a;
	int b;

	int skillCnt;
	int skillCnt2;
	int skillImageX;
	int skillImageY;
	int skillImageIndex;
	int skillImageIndex2;
	int skillEffX[];
	int skillEffY[];
	int initThreadCnt;
	int skillIndex;
	int lineFocusIndex;
	int skillFocusX;
	Random rnd;
	int increaseValue;
	protected int gameState;
	int heroCnt;
	int regenCnt;
	int regenTime = 5;
	int regenUnitCode[];
	int enermyCount;
	int rushCount;

	int battlePointUser;
	int battlePointEnermy;
	int battlePointPercentNow;
	int battlePointPercentPrev;
	int battlePointPercentView;

	int gaugeCenterImgIndex;
	int gaugeCenterCnt;

	Bitmap imgDraAttack;
	Bitmap imgDraReady;
	Bitmap imgDra;
	Bitmap[] imgLineSkill;
	Bitmap[] imgLineSkill2;

	Bitmap imgNormalSlot;
	Bitmap[] imgBlankSlotSkill;

	int coolTotalSkill[];
	int skillDamage[];
	int draMode;

	int heroStateDra;
	int heroStateGen;
	int heroStateCnt;

	int cbpi = 0;
	int cbpj = 0;

	int crui = 0;
	int cruj = 0;

	UnitManager unitMgr;

	/**
	 * Runs one frame of the active line skill. initThreadCnt is 0 only before the first frame, and
	 * skillImageX moves 45 px per frame from -500. The skill ends by resetting gameState to 2,
	 * starting the slot's cool time and restoring the slot image.
	 */
	private void lineSkill() {
		imgDra = imgDraAttack;
		draMode = 1;
		skillCnt2++;
		// skillCnt and heroCnt advance only on every second frame and cycle through 0..3.
		if (skillCnt2 % 2 == 0) {
			skillCnt++;
			if (skillCnt == 4) {
				skillCnt = 0;
			}

			heroCnt++;
			if (heroCnt == 4) {
				heroCnt = 0;
			}
		}
		skillImageY = setLocation(lineFocusIndex);

		switch (skillIndex) {
		case 401:
		case 402:
		case 403:
		case 404:
		case 405:
			if (initThreadCnt == 0) {
				skillEffX = new int[] { -500, -500, -500, -500, -500, -500, -500, -500 };
				skillEffY = new int[] { -500, -500, -500, -500, -500, -500, -500, -500 };
				initThreadCnt++;
				skillImageX = -500;
				skillSoundStart();
			} else {
				// Checked before moving, so the sweep ends on the 43rd frame: after 42 steps x =
				// -500 + 42*45 = 1390.
				if (skillImageX > 1350) {
					gameState = 2;
					imgDra = imgDraReady;
					initThreadCnt = 0;
					skillImageX = -500;
					skillEffX = new int[] { -500, -500, -500, -500, -500, -500, -500, -500 };
					skillEffY = new int[] { -500, -500, -500, -500, -500, -500, -500, -500 };
					coolTimeSkill[skillFocusX] = coolTotalSkill[skillFocusX];
					imgBlankSlotSkill[skillFocusX] = imgNormalSlot;
					skillSoundEnd();
					return;
				}
			}

			initThreadCnt++;
			skillImageX += 45;
			if (skillImageIndex == 0) {
				skillImageIndex = 1;
			} else {
				skillImageIndex = 0;
			}

			// initThreadCnt is 2 after the first frame, so hits start from the third frame.
			if (initThreadCnt > 3) {
				if (skillImageX < 1300) {

					// Row 11 of eu is never hit. Unit code 61 gets no hit effect but still takes
					// damage.
					for (int i = 0, j = unitMgr.eu.length; i < j; i++) {
						if (unitMgr.eu[i] == null || i == 11) {
							continue;
						}
						for (a = 0, b = unitMgr.eu[i].length; a < b; a++) {
							if (unitMgr.eu[i][a] == null) {
								continue;
							}
							if (unitMgr.eu[i][a].getLocY() == lineFocusIndex) {
								int tmpPosX = (unitMgr.eu[i][a].getPosX() + unitMgr.eu[i][a].getWidth()) - 90;
								// The hit window is 46 px wide and the image moves 45 px per
								// frame.
								if (tmpPosX >= skillImageX - 23 && tmpPosX < skillImageX + 23) {
									if (unitMgr.eu[i][a].getUnitCode() != 61) {
										int tmp = getSkillEffBlankIndex();
										if (tmp != -1 && skillEffX[tmp] != tmpPosX) {
											// An x of 0 would mark the slot as free in
											// getSkillEffBlankIndex, so 1 is stored instead.
											if (tmpPosX != 0) {
												skillEffX[tmp] = tmpPosX;
												skillEffY[tmp] = skillImageY - 14;
											} else {
												skillEffX[tmp] = 1;
												skillEffY[tmp] = skillImageY - 14;
											}
										}
										// shift the hit effect for some unit types; only when an effect slot was found
										if (tmp != -1) {
											if (unitMgr.eu[i][a].getUnitCode() == 52) {
												skillEffX[tmp] -= 25;
											} else if (unitMgr.eu[i][a].getUnitCode() == 56) {
												if (unitMgr.eu[i][a].getUnitState() == 3) {
													skillEffX[tmp] -= 100;
												} else {
													skillEffX[tmp] -= 15;
												}
											}
										}
									}

									skillSoundPlay();
									unitMgr.eu[i][a].setDamage(skillDamage[skillFocusX]);
								}
							}
						}
					}
				}
			}

			break;
		// Same sweep, but it tests the unit's left edge and uses setDamageIgnoreDef instead of
		// setDamage.
		case 406:
		case 407:
		case 408:
		case 409:
		case 410:
			if (initThreadCnt == 0) {
				skillEffX = new int[] { -500, -500, -500, -500, -500, -500, -500, -500 };
				skillEffY = new int[] { -500, -500, -500, -500, -500, -500, -500, -500 };
				initThreadCnt++;
				skillImageX = -500;
				skillSoundStart();
			} else {
				if (skillImageX > 1350) {
					gameState = 2;
					imgDra = imgDraReady;
					initThreadCnt = 0;
					skillImageX = -500;
					skillEffX = new int[] { -500, -500, -500, -500, -500, -500, -500, -500 };
					skillEffY = new int[] { -500, -500, -500, -500, -500, -500, -500, -500 };
					coolTimeSkill[skillFocusX] = coolTotalSkill[skillFocusX];
					imgBlankSlotSkill[skillFocusX] = imgNormalSlot;
					skillSoundEnd();
					return;
				}
			}

			initThreadCnt++;
			skillImageX += 45;
			if (skillImageIndex == 0) {
				skillImageIndex = 1;
			} else {
				skillImageIndex = 0;
			}

			if (skillImageIndex2 < 5) {
				skillImageIndex2++;
			} else {
				skillImageIndex2 = 0;
			}

			if (initThreadCnt > 3) {
				if (skillImageX < 1300) {
					for (int i = 0, j = unitMgr.eu.length; i < j; i++) {
						if (unitMgr.eu[i] == null || i == 11) {
							continue;
						}
						for (a = 0, b = unitMgr.eu[i].length; a < b; a++) {
							if (unitMgr.eu[i][a] == null) {
								continue;
							}
							if (unitMgr.eu[i][a].getLocY() == lineFocusIndex) {
								int tmpPosX = unitMgr.eu[i][a].getPosX();
								if (tmpPosX >= skillImageX - 23 && tmpPosX < skillImageX + 23) {
									if (unitMgr.eu[i][a].getUnitCode() != 61) {
										int tmp = getSkillEffBlankIndex();
										if (tmp != -1 && skillEffX[tmp] != tmpPosX) {
											if (tmpPosX != 0) {
												skillEffX[tmp] = tmpPosX - 5;
												skillEffY[tmp] = skillImageY - 54;
											} else {
												skillEffX[tmp] = 1;
												skillEffY[tmp] = skillImageY - 54;
											}
										}
									}

									skillSoundPlay();
									unitMgr.eu[i][a].setDamageIgnoreDef(skillDamage[skillFocusX]);
								}
							}
						}
					}
				}
			}
			break;
		// Heal skill. Between x 150 and 1000 it only shows effects on own units in state 1. It
		// heals once, when x first passes 1000 (x = 1030 on the 35th frame), and ends in the same
		// frame.
		case 411:
		case 412:
		case 413:
		case 414:
		case 415:
			if (initThreadCnt == 0) {
				skillEffX = new int[] { -500, -500, -500, -500, -500, -500, -500, -500 };
				skillEffY = new int[] { -500, -500, -500, -500, -500, -500, -500, -500 };
				initThreadCnt++;
				skillImageX = -500;
				skillSoundStart();
			} else if (skillImageX > 1000) {
				// Every own unit on the focused row is healed, whatever its state. Unit code 1
				// gets no effect.
				for (int i = 0, j = unitMgr.uu.length; i < j; i++) {
					if (unitMgr.uu[i] == null) {
						continue;
					}
					for (a = 0, b = unitMgr.uu[i].length; a < b; a++) {
						if (unitMgr.uu[i][a] == null) {
							continue;
						}
						if (unitMgr.uu[i][a].getLocY() == lineFocusIndex) {
							int tmpPosX = unitMgr.uu[i][a].getPosX();
							
							if (unitMgr.uu[i][a].getUnitCode() != 1) {
								int tmp = getSkillEffBlankIndex();
								if (tmp != -1 && skillEffX[tmp] != tmpPosX) {
									if (tmpPosX != 0) {
										skillEffX[tmp] = tmpPosX - 9;
										skillEffY[tmp] = skillImageY - 74;
									} else {
										skillEffX[tmp] = 1;
										skillEffY[tmp] = skillImageY - 74;
									}
								}
							}
							unitMgr.uu[i][a].heal(skillDamage[skillFocusX]);
						}
					}
				}
				gameState = 2;
				imgDra = imgDraReady;
				initThreadCnt = 0;
				skillImageX = -500;
				skillEffX = new int[] { -500, -500, -500, -500, -500, -500, -500, -500 };
				skillEffY = new int[] { -500, -500, -500, -500, -500, -500, -500, -500 };
				coolTimeSkill[skillFocusX] = coolTotalSkill[skillFocusX];
				imgBlankSlotSkill[skillFocusX] = imgNormalSlot;
				skillSoundEnd();
				return;
			} else {
				if (skillImageX > 150 && skillImageX < 1000) {
					for (int i = 0, j = unitMgr.uu.length; i < j; i++) {
						if (unitMgr.uu[i] == null) {
							continue;
						}
						for (a = 0, b = unitMgr.uu[i].length; a < b; a++) {
							if (unitMgr.uu[i][a] == null) {
								continue;
							}
							if (unitMgr.uu[i][a].getLocY() == lineFocusIndex) {
								if (unitMgr.uu[i][a].getUnitState() != 1) {
									continue;
								}
								int tmpPosX = unitMgr.uu[i][a].getPosX();
								if (unitMgr.uu[i][a].getUnitCode() != 1) {

									int tmp = getSkillEffBlankIndex();
									if (tmp != -1 && skillEffX[tmp] != tmpPosX) {
										if (tmpPosX != 0) {
											skillEffX[tmp] = tmpPosX - 9;
											skillEffY[tmp] = skillImageY - 74;
										} else {
											skillEffX[tmp] = 1;
											skillEffY[tmp] = skillImageY - 74;
										}
									}
								}
							}
						}
					}
				}
			}

			// x takes the values -500 + 45k, so 175 (k = 15) is reached exactly once and the sound
			// plays once.
			if (skillImageX == 175) {
				skillSoundPlay();
			}
			initThreadCnt++;
			skillImageX += 45;

			if (initThreadCnt % 2 == 0) {
				if (skillImageIndex < 3) {
					skillImageIndex++;
				} else {
					skillImageIndex = 0;
				}
			}
			break;
		default:
			break;
		}
	}
	// returns the first free effect slot (0 or -500), or -1 when all are taken
	private int getSkillEffBlankIndex() {
		for (int i = 0, j = skillEffX.length; i < j; i++) {
			if (skillEffX[i] == 0 || skillEffX[i] == -500) {
				return i;
			}
		}
		return -1;
	}
	/**
	 * Only skillFocusX 0 and 1 give a position; any other slot returns 0. Example: image height
	 * 100, row 2 gives 190 - 100 + 176 = 266.
	 */
	public int setLocation(int loY) {
		int i = 0;
		switch (skillFocusX) {
		case 0:
			i = 190 - imgLineSkill[0].getHeight() + (loY * 88);
			break;
		case 1:
			i = 190 - imgLineSkill2[0].getHeight() + (loY * 88);
			break;
		}
		return i;
	}
	/**
	 * Spawns at most once per regen period; regenCnt restarts at 1 after each check. crui and cruj
	 * are fields, so this must not be nested inside another loop that uses them.
	 */
	private void checkRegenUnit() {
		if (regenCnt > regenTime) {
			enermyCount = 0;
			int excavatorCnt = 0;
			regenCnt = 1;
			if (gameState == 2) {
				for (crui = 0; crui < unitMgr.eu.length; crui++) {
					if (unitMgr.eu[crui] == null || crui == 11) {
						continue;
					}
					for (cruj = 0; cruj < unitMgr.eu[crui].length; cruj++) {
						if (unitMgr.eu[crui][cruj] == null) {
							continue;
						}
						if (unitMgr.eu[crui][cruj].getUnitState() != 0) {
							enermyCount++;
						}
					}
				}
				for (crui = 0; crui < 5; crui++) {
					if (unitMgr.castleState[crui] != 3 && unitMgr.castleState[crui] != 4) {
						excavatorCnt++;
					}
				}

				// Living enemies (state != 0) are capped at 10 per castle not in state 3 or 4. For
				// example, 3 such castles allow 30.
				if (enermyCount > excavatorCnt * 10) {
					GLog.info("리젠 체크 -> 익스케베이터 숫자 *10 보다 적숫자가 더 큼 > 적숫자 : " + enermyCount + " // 리젠 가능 숫자 : " + excavatorCnt * 10, this);
					return;
				} else {
					int locY = rnd.nextInt(5);

					// rushCount starts at 0, so the first spawn is a rush on every open row. The %
					// 13 branch only fires when the count is not also a multiple of 5 (13, 26, 39,
					// but not 65).
					if (rushCount % 5 == 0) {
						for (crui = 0; crui < 5; crui++) {
							if (unitMgr.castleState[crui] == 3 || unitMgr.castleState[crui] == 4) {
								continue;
							}
							unitMgr.buildEUnit(regenUnitCode[rnd.nextInt(regenUnitCode.length)], crui, 1120, stageMgr.defaultEnermyLevel);
						}
						setHeroImgAttack(false);
					} else if (rushCount % 13 == 0) {
						for (crui = 0; crui < 5; crui++) {
							if (unitMgr.castleState[crui] == 3 || unitMgr.castleState[crui] == 4) {
								continue;
							}
							unitMgr.buildEUnit(regenUnitCode[rnd.nextInt(regenUnitCode.length)], crui, 1120, stageMgr.defaultEnermyLevel);
						}
						setHeroImgAttack(false);
					} else {
						if (unitMgr.castleState[locY] == 3 || unitMgr.castleState[locY] == 4) {
							// The random row is closed, so regenCnt is set to retry on the next
							// call. rushCount still advances.
							regenCnt = regenTime + 1;
						} else {
							unitMgr.buildEUnit(regenUnitCode[rnd.nextInt(regenUnitCode.length)], locY, 1120, stageMgr.defaultEnermyLevel);
							setHeroImgAttack(false);
						}
					}
					rushCount++;

					return;
				}
			} else {
				return;
			}
		} else {
			return;
		}

	}
	private void setHeroImgAttack(boolean isUserAttack) {
		heroStateCnt = 0;
		if (isUserAttack) {
			heroStateDra = 1;
			heroStateGen = 2;
		} else {
			heroStateGen = 1;
			heroStateDra = 2;
		}
	}
	/**
	 * Both totals start at 1 so the ratio never divides by zero.
	 */
	private void checkBattlePoint() {
		battlePointUser = 1;
		battlePointEnermy = 1;
		boolean isUserAttack = true;
		for (cbpi = 0; cbpi < unitMgr.uu.length; cbpi++) {
			for (cbpj = 0; cbpj < unitMgr.uu[cbpi].length; cbpj++) {
				if (unitMgr.uu[cbpi][cbpj] == null) {
					continue;
				}
				if (unitMgr.uu[cbpi][cbpj].getUnitCode() != 1) {
					battlePointUser += unitMgr.uu[cbpi][cbpj].getBattlePoint();
				}
			}
		}
		battlePointUser += unitMgr.bonusPoint;

		for (cbpi = 0; cbpi < unitMgr.eu.length; cbpi++) {
			for (cbpj = 0; cbpj < unitMgr.eu[cbpi].length; cbpj++) {
				if (unitMgr.eu[cbpi][cbpj] == null) {
					continue;
				}
				if (unitMgr.eu[cbpi][cbpj].getUnitCode() != 61) {
					battlePointEnermy += unitMgr.eu[cbpi][cbpj].getBattlePoint();
				}
			}
		}

		battlePointPercentPrev = battlePointPercentView;
		// Scaled by 102, so equal totals give 51. For example, 50 against 50 gives 101/202*102 =
		// 51.
		battlePointPercentNow = (int) ((double) battlePointUser / (battlePointUser + battlePointEnermy) * 102);
		battlePointPercentView = battlePointPercentPrev;

		increaseValue = battlePointPercentNow - battlePointPercentPrev;

		if (increaseValue < 0) {
			increaseValue = -increaseValue;

			isUserAttack = false;
		}
		// Integer division: a change under 10 points leaves the gauge image alone. For example, 40
		// to 65 gives 2 (user side, index 1), and 40 to 30 gives 1 (enemy side, index 3).
		if ((increaseValue / 10) >= 1) {
			increaseValue = increaseValue / 10;
		} else {
			increaseValue = 0;
		}
		if (increaseValue > 0) {
			if (isUserAttack) {
				gaugeCenterImgIndex = 1;
				gaugeCenterCnt = 0;
			} else {
				gaugeCenterImgIndex = 3;
				gaugeCenterCnt = 0;
			}
		}
	}
	

}

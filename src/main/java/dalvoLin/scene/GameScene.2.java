package dalvoLin.scene;

import android.graphics.Bitmap;
import android.graphics.Color;
import com.quabevex.platform.android.Graphics;
import com.quabevex.system.GLog;
import com.quabevex.ui.popup.PopupListener;
import com.quabevex.ui.text.TextRender;
import java.util.ArrayList;

import dalvoLin.OffenceContext;
import dalvoLin.module.Mission;
import dalvoLin.module.Snow;
import dalvoLin.unit.UnitManager;
import dalvoLin.util.ObjectContext;
import dalvoLin.util.StageManager;

public class GameScene extends OffenceScene implements ObjectContext,
		OffenceContext, PopupListener {

	// Image
	Bitmap[] imgPortal;
	Bitmap[] imgPortal_highlight;
	Bitmap imgCastleBrokenDrawImg;
	Bitmap[] imgPortalDefeat;
	Bitmap[] imgUnlimitedNum;
	Bitmap imgLineFocus;
	Bitmap imgPauseBtn;
	Bitmap imgCoolTime;
	Bitmap[] imgPortalEffect;
	Bitmap imgFaceUnitBglemon;
	Bitmap[] imgUnitMent;
	Bitmap imgPortalHp;
	Bitmap imgReady;

	Bitmap imgSkillIcon1;
	Bitmap imgSkillIcon2;

	// 결과 화면
	Bitmap bar_resultCash;
	Bitmap box_item_result;
	Bitmap[] btn_continue;
	Bitmap[] btn_exit;
	Bitmap[] btn_mission;
	Bitmap[] btn_retry;
	Bitmap imgCashIcon;
	Bitmap imgPointIcon;
	Bitmap imgResultItemBack;
	Bitmap img_check;
	Bitmap[] img_star;
	Bitmap img_starBack;
	Bitmap[] img_stareff;
	Bitmap result_bar;
	int btn_focus;

	// 카드 번호 바꾸는 화살표
	Bitmap[] equipArrow;

	// Unit
	public int[][][] drawInfoEnermyUnit; // 적 유닛 그릴 정보
	public int[][][] drawInfoUserUnit; // 내 유닛 그릴 정보
	public int[][][] drawInfoBulletUnit; // 내 유닛 특수
											// 공격 이펙트 정보
	Bitmap[][][] imgEnermyUnit;
	Bitmap[][][] imgUserUnit;
	Bitmap[][] imgBulletUnit;
	Bitmap[][] extAni;
	Bitmap[] imgFaceUnit;
	Bitmap[] imgBlankSlotMon;
	Bitmap[] imgBlankSlotSkill;

	int heroCnt;
	/**
	 * One y per lane: 9 + 33 plus 88 per lane, matching the 88 px lane spacing used for portals.
	 */
	int[] castleBrokenPositionY = { 9 + 33, 9 + 121, 9 + 209, 9 + 297, 9 + 385 };
	boolean[] isAbleDrawBrokenCastle;

	int portalCnt;
	int focusThreadCnt;
	int initThreadCnt;
	int lineFocusCoordinates;
	int portalEffCoordinates;
	int portalEffCnt;
	int threadCnt;
	int giveMoney;

	// 아이템
	Bitmap imgTempItem;
	String txtGetItemName;

	// 현재 비용 부분
	int[][] DrawCoolUI;
	int[][] DrawCoolUISkill;
	int effectCnt;

	// 유저 포인트
	int userPointforResult;
	int userCoinforResult;

	boolean buildingUnit;

	UnitManager unitMgr;
	private boolean isTerminate;

	private ArrayList<Snow> snowList;

	int userLife = 0;

	private void renderUnitFace(Graphics g) {
		// 몬스터 블랭크슬롯
		g.drawImage(imgBlankSlotMon[0], 37, 602);
		g.drawImage(imgBlankSlotMon[1], 153, 602);
		g.drawImage(imgBlankSlotMon[2], 269, 602);
		g.drawImage(imgBlankSlotMon[3], 385, 602);
		g.drawImage(imgBlankSlotMon[4], 501, 602);

		// The highest unlocked cash slot decides the layout. Slots past the unlocked ones are
		// drawn at a position shifted by about one or two pixels, with y 600.
		if (itemMgr.isUseableMonsterCashSlot[2]) {
			g.drawImage(imgBlankSlotMon[5], 617, 602);
			g.drawImage(imgBlankSlotMon[6], 733, 602);
			g.drawImage(imgBlankSlotMon[7], 849, 602);
		} else if (itemMgr.isUseableMonsterCashSlot[1]) {
			g.drawImage(imgBlankSlotMon[5], 617, 602);
			g.drawImage(imgBlankSlotMon[6], 733, 602);
			g.drawImage(imgBlankSlotMon[7], 848, 600);
		} else if (itemMgr.isUseableMonsterCashSlot[0]) {
			g.drawImage(imgBlankSlotMon[5], 617, 602);
			g.drawImage(imgBlankSlotMon[6], 732, 600);
			g.drawImage(imgBlankSlotMon[7], 848, 600);
		} else {
			g.drawImage(imgBlankSlotMon[5], 616, 600);
			g.drawImage(imgBlankSlotMon[6], 732, 600);
			g.drawImage(imgBlankSlotMon[7], 848, 600);
		}

		// 스킬 블랭크슬롯
		g.drawImage(imgBlankSlotSkill[0], 1018, 602);
		if (itemMgr.isUseableCashSkillSlot) {
			g.drawImage(imgBlankSlotSkill[1], 1134, 602);
		} else {
			g.drawImage(imgBlankSlotSkill[1], 1133, 600);
		}

		// 유닛 초상화
		for (int t = 0; t < 8; t++) {
			if (unitMgr.currentSelectUnitCode[t] > 0) {
				// Slot t sits at t * 116 + 37. An empty slot draws its face image offset to 74 + t
				// * 116, 630.
				g.drawImage(imgFaceUnit[t], t * 116 + 37, 602);
			} else {
				g.drawImage(imgFaceUnit[t], t * 116 + 74, 630);
			}
		}

		// 스킬 아이콘
		g.drawImage(imgSkillIcon1, 1018, 602);
		if (itemMgr.isUseableCashSkillSlot) {
			g.drawImage(imgSkillIcon2, 1134, 602);
		} else {
			g.drawImage(imgSkillIcon2, 1171, 630);
		}

		// 쿨타임 게이지
		g.drawImage(imgCoolTime, DrawCoolUISkill[0][0], DrawCoolUISkill[0][3],
				DrawCoolUISkill[0][1], 709, 0, DrawCoolUISkill[0][2], 106, 107);
		g.drawImage(imgCoolTime, DrawCoolUISkill[1][0], DrawCoolUISkill[1][3],
				DrawCoolUISkill[1][1], 709, 0, DrawCoolUISkill[1][2], 106, 107);

		for (int t = 0; t < 8; t++) {
			g.drawImage(imgCoolTime, DrawCoolUI[t][0], DrawCoolUI[t][3],
					DrawCoolUI[t][1], 709, 0, DrawCoolUI[t][2], 106, 107);

		}

		// 카드 번호 바뀌는 화살표
		for (int t = 0; t < 8; t++) {
			if (imgBlankSlotMon[t].equals(imgFaceUnitBglemon)) {
				// threadCnt % 4 < 2 switches the arrow frame every two ticks.
				g.drawImage(equipArrow[(threadCnt % 4 < 2) ? 0 : 1],
						t * 116 + 78, 590);
			}
		}
		for (int t = 0; t < 2; t++) {
			if (imgBlankSlotSkill[t].equals(imgFaceUnitBglemon)) {
				g.drawImage(equipArrow[(threadCnt % 4 < 2) ? 0 : 1],
						t * 116 + 1059, 590);
			}
		}
	}

	@Override
	public void start() {

		uiMgr.getXLayer(6).dispose();
		uiMgr.getXLayer(7).dispose();

		// Taken before startGame runs. The result screen shows these values.
		userPointforResult = itemMgr.getUserPoint();
		userCoinforResult = itemMgr.getUserCoin();

		isTerminate = false;

		hSoundMgr.stop();

		// Stage number 0 falls back to stage 100.
		if (StageManager.currentStageNum != 0) {
			startGame(StageManager.currentStageNum);
		} else {
			startGame(100);
		}

		try {

			userLife = 0;

			// Counts non-null entries of unitMgr.uu[0]. The count is reset first so a restarted
			// stage does not add to the previous total.
			for (int t = 0; t < unitMgr.uu[0].length; t++) {
				if (unitMgr.uu[0][t] != null) {
					userLife++;
				}
			}

			portalCnt = userLife;

			// Only portal counts 1, 3 and 5 enable a broken-castle flag, for lanes 2, 3 and 4.
			// Other counts leave the flags as they are.
			if (portalCnt == 1) {
				isAbleDrawBrokenCastle[2] = true;
			} else if (portalCnt == 3) {
				isAbleDrawBrokenCastle[3] = true;
			} else if (portalCnt == 5) {
				isAbleDrawBrokenCastle[4] = true;
			}

		} catch (Exception e) {
			GLog.except(e.getMessage(), e, this);
		}

	}

	private void renderReadyStr(Graphics g) {

		if (StageManager.currentStageNum < 500) {
			g.drawImage(imgReady, 480, 281);
		} else {
			g.drawImage(imgReady, 450, 270);
			g.drawImage(imgUnlimitedNum[0], 734, 269);
			// Stages 500 and above draw three digit images left to right, each placed after the
			// widths of the ones before it.
			g.drawImage(imgUnlimitedNum[1], imgUnlimitedNum[0].getWidth() + 734,
					269);
			g.drawImage(imgUnlimitedNum[2], imgUnlimitedNum[0].getWidth() + 734
					+ imgUnlimitedNum[1].getWidth(), 269);
		}
	}

	private void renderFocus(Graphics g) {
		g.drawImage(imgLineFocus, 0, lineFocusCoordinates);
	}

	private void renderUI(Graphics g) {
		g.drawImage(imgPauseBtn, 1199, 5);
	}

	/**
	 * Loop counters are fields shared by several render methods, so these methods must not run
	 * inside one another.
	 */
	int pi, pj;

	private void renderExtAni(Graphics g) {
		for (pj = unitMgr.extAni.length, pi = 0; pi < pj; pi++) {
			if (unitMgr.extAni[pi] == null) {
				continue;
			}
			if (unitMgr.extAni[pi].drawing == true) {
				// Only animation code 2 is drawn here. Other codes are skipped.
				switch (unitMgr.extAni[pi].animationCode) {
				case 2:
					g.drawImage(extAni[1][heroCnt], unitMgr.extAni[pi].x,
							unitMgr.extAni[pi].y);
					break;
				}
			}
		}
	}

	private void renderExtOutAni(Graphics g) {

		for (pj = unitMgr.extOutAni.length, pi = 0; pi < pj; pi++) {
			if (unitMgr.extOutAni[pi] == null) {
				continue;
			}
			if (unitMgr.extOutAni[pi].drawing == true) {
				// Code 1 uses heroCnt frames and code 3 uses focusThreadCnt frames. Other codes
				// are skipped.
				switch (unitMgr.extOutAni[pi].animationCode) {
				case 1:
					g.drawImage(extAni[0][heroCnt], unitMgr.extOutAni[pi].x,
							unitMgr.extOutAni[pi].y);
					break;
				case 3:
					g.drawImage(extAni[2][focusThreadCnt],
							unitMgr.extOutAni[pi].x, unitMgr.extOutAni[pi].y);
					break;
				}
			}
		}
	}

	private void renderSpecialEffect(Graphics g) {
		for (int i = 0; i < snowList.size(); i++) {
			snowList.get(i).render(g);
		}
	}

	private void renderUnit(Graphics g) {
		
		// 성을 먼저 그리고 그 위에 유닛을 그린다.
		for (int i = 0; i < 5; i++) {

			switch (unitMgr.portalState[i]) {
			case 0: // normal
				g.drawImage(imgPortal_highlight[heroCnt], 9, i * 88 + 62);
				g.drawImage(imgPortal[heroCnt], 9, i * 88 + 62);

				// 성 체력바 : 전체 너비 130
				g.drawImage(imgPortalHp, 9, i * 88 + 62,
						unitMgr.portal[i].getHp() * 130
								/ unitMgr.portal[i].getMaxHp() + 9, i * 88 + 198,
						0,
						0,
						unitMgr.portal[i].getHp() * 130
								/ unitMgr.portal[i].getMaxHp(), 136);
				break;
			case 1:
			case 2:
			case 3:
				g.drawImage(imgPortal_highlight[heroCnt], 9, i * 88 + 62);
				g.drawImage(imgPortalDefeat[unitMgr.portalState[i] - 1], 9,
						i * 88 + 62);
				// 성 체력바 : 전체 너비 130
				g.drawImage(imgPortalHp, 9, i * 88 + 62,
						unitMgr.portal[i].getHp() * 130
								/ unitMgr.portal[i].getMaxHp() + 9, i * 88 + 198,
						0,
						0,
						unitMgr.portal[i].getHp() * 130
								/ unitMgr.portal[i].getMaxHp(), 136);
				break;
			}
		}

        if (imgEnermyUnit != null && imgUserUnit != null && imgBulletUnit != null) {
            for (pj = 0; pj < 5; pj++) {
                // Each of the 5 lanes has 15 user slots but only the first 7 enemy slots. Entry
                // [5] set to 0 hides a unit. It also hides an enemy at 3 and a user unit at 2. The
                // image is picked by [0], [4] and [1] and drawn at x [2], y [3].
                for (pi = 0; pi < 15; pi++) {
                    if (pi < 7) {
                        if (drawInfoEnermyUnit[pj][pi][5] != 0 && drawInfoEnermyUnit[pj][pi][5] != 3) {
                            g.drawImage(imgEnermyUnit[drawInfoEnermyUnit[pj][pi][0]][drawInfoEnermyUnit[pj][pi][4]][drawInfoEnermyUnit[pj][pi][1]],
                                    drawInfoEnermyUnit[pj][pi][2], drawInfoEnermyUnit[pj][pi][3]);
                        }

                        if (drawInfoUserUnit[pj][pi][5] != 0 && drawInfoUserUnit[pj][pi][5] != 2) {
                            g.drawImage(imgUserUnit[drawInfoUserUnit[pj][pi][0]][drawInfoUserUnit[pj][pi][4]][drawInfoUserUnit[pj][pi][1]],
                                    drawInfoUserUnit[pj][pi][2], drawInfoUserUnit[pj][pi][3]);
                        }
                    } else {
                        if (drawInfoUserUnit[pj][pi][5] != 0 && drawInfoUserUnit[pj][pi][5] != 2) {
                            g.drawImage(imgUserUnit[drawInfoUserUnit[pj][pi][0]][drawInfoUserUnit[pj][pi][4]][drawInfoUserUnit[pj][pi][1]],
                                    drawInfoUserUnit[pj][pi][2], drawInfoUserUnit[pj][pi][3]);
                        }
                    }
                }
                // All 7 bullet entries per lane are drawn with no visibility check, so every entry
                // must index a valid image.
                for (pi = 0; pi < 7; pi++) {
                    g.drawImage(imgBulletUnit[drawInfoBulletUnit[pj][pi][0]][drawInfoBulletUnit[pj][pi][1]],
                            drawInfoBulletUnit[pj][pi][2], drawInfoBulletUnit[pj][pi][3]);
                }

                if (unitMgr.enermyCastleBroken[pj] && isAbleDrawBrokenCastle[pj]) {
                    g.drawImage(imgCastleBrokenDrawImg, 1185, castleBrokenPositionY[pj]);
                }
            }

            if (buildingUnit) {
                g.drawImage(imgPortalEffect[portalEffCnt], 42, portalEffCoordinates);
            }

            renderSpecialEffect(g);

        }
	}

	private void renderMent(Graphics g) {
		
		for (pj = 0; pj < 5; pj++) {
			for (pi = 0; pi < 15; pi++) {
				// Only visible user units with [4] equal to 1 get a speech image. [6] below 10
				// keeps the index within the speech images.
				if (drawInfoUserUnit[pj][pi][5] != 0
						&& drawInfoUserUnit[pj][pi][5] != 2
						&& drawInfoUserUnit[pj][pi][4] == 1
						&& drawInfoUserUnit[pj][pi][6] < 10) {
					g.drawImage(imgUnitMent[drawInfoUserUnit[pj][pi][6]],
							drawInfoUserUnit[pj][pi][2] + 60,
							drawInfoUserUnit[pj][pi][3] - 20);
				}
			}
		}
		
	}

	private void renderClear(Graphics g) {

		int cnt = (initThreadCnt < 30) ? 0 : initThreadCnt
				- 30;

		if (cnt > 15) {
			cnt = 15;
		}

		// Fade starts after 30 ticks and is capped at 15 steps. For example, initThreadCnt 37
		// gives cnt 7, a backdrop value of 70 and alpha 119. Everything below uses cnt * 255 / 15
		// so it fades in with it.
		g.drawColor(cnt * 150 / 15, 0, 0, 0);
		g.setAlpha(cnt * 255 / 15);

		g.drawImage(img_starBack, 479, 84);

		// Stars start at tick 45, when cnt has just reached 15 and the fade-in is complete.
		if (initThreadCnt > 45) {
			drawStarEffect(g, initThreadCnt - 45);
		}

		g.drawImage(imgPointIcon, 552, 231);

		g.setFont(FONT_S_50);
		g.setColor(Color.argb(cnt * 255 / 15, 0, 0, 0));
		TextRender.render(g, giveMoney + "", 607, 274, 0.0);
		g.setColor(Color.argb(cnt * 255 / 15, 255, 255, 0));
		TextRender.render(g, giveMoney + "", 605, 272, 0.0);

		// 복권 아이템
		g.drawImage(box_item_result, 244, 293);
		g.setColor(Color.argb(cnt * 255 / 15, 255, 255, 255));
		g.setFont(FONT_24);
		TextRender.render(g, txtGetItemName, 344, 470, 0.5);

		g.drawImage(imgTempItem, 340 - imgTempItem.getWidth() / 2,
				372 - imgTempItem.getHeight() / 2);

		Mission mission;
		for (int t = 0; t < 3; t++) {
			mission = missionMgr.mission.get(t);
			g.setFont(FONT_24);

			g.setColor(Color.argb(cnt * 255 / 15, 0, 0, 0));
			g.drawImage(result_bar, 452, t * 63 + 296);

			// A cleared mission shows goal/goal rather than the current count.
			if (mission.isClear()) {
				TextRender.render(g,
						mission.getTitle() + " (" + mission.getGoal() + "/"
								+ mission.getGoal() + ")", 468, t * 63 + 335);
			} else {
				TextRender.render(g,
						mission.getTitle() + " (" + mission.getCurrent() + "/"
								+ mission.getGoal() + ")", 468, t * 63 + 335);
			}

			if (mission.isTake()) { // 이미 받았으면.
				g.drawImage(img_check, 909, t * 63 + 283);
			} else if (mission.isClear()) { // 미션을 클리어했으면.
				// btn_focus 1 to 3 selects the bottom buttons and 4 to 6 selects the mission
				// buttons (t + 4).
				g.drawImage(btn_mission[(btn_focus == t + 4) ? 1 : 0], 848,
						t * 63 + 302);
				g.drawImage(mission.isCoin() ? imgCashIcon : imgPointIcon, 877,
						t * 63 + 308);

				g.setColor(Color.argb(cnt * 255 / 15, 255, 255, 255));
				g.setFont(FONT_S_46);
				TextRender.renderRight(g, mission.getPresent() + "", 989, t
						* 63 + 346);
			} else { // 클리어하지 못했다면.
				g.setFont(FONT_S_46);
				g.setColor(Color.argb(cnt * 255 / 15, 56, 98, 204));
				g.drawImage(mission.isCoin() ? imgCashIcon : imgPointIcon, 877,
						t * 63 + 308);

				TextRender.renderRight(g, mission.getPresent() + "", 989, t
						* 63 + 346);
			}
		}

		g.drawImage(btn_continue[(btn_focus == 1) ? 1 : 0], 385, 522);
		g.drawImage(btn_retry[(btn_focus == 2) ? 1 : 0], 565, 522);
		g.drawImage(btn_exit[(btn_focus == 3) ? 1 : 0], 745, 522);

		g.setFont(FONT_S_46);
		g.setColor(Color.argb(cnt * 255 / 15, 255, 255, 255));
		g.drawImage(bar_resultCash, 816, 23);
		g.drawImage(bar_resultCash, 1032, 23);
		g.drawImage(imgPointIcon, 826, 35);
		g.drawImage(imgCashIcon, 1043, 35);

		TextRender.renderRight(g, userPointforResult + "", 1011, 75);
		TextRender.renderRight(g, userCoinforResult + "", 1227, 75);

		if (effectCnt != -1) {
			renderResultEffect(g, effectCnt);
		}

		// This overlay fades out and slides up 172 px as cnt rises. At cnt 15 the alpha is 0 and y
		// is 128.
		g.setAlpha(255 - cnt * 255 / 15);
		g.drawImage(imgResultItemBack, 431, 300 - cnt * 172 / 15);

		// Restore full opacity so the alpha does not carry into later drawing.
		g.setAlpha(255);
	}

	/**
	 * Each star starts 4 counts after the previous one: star 2 at count 4, star 3 at count 8. A
	 * star shows at a start position, then two flash frames, then its resting position. Counts
	 * past the last case keep every star at rest.
	 */
	private void drawStarEffect(Graphics g, int count) {

		switch (checkScoreStar()) {
		case 1:

			switch (count) {
			case 0:
				g.drawImage(img_star[0], 450, 71);
				break;
			case 1:
				g.drawImage(img_star[0], 485, 100);
				g.drawImage(img_stareff[0], 436, 61);
				break;
			case 2:
				g.drawImage(img_star[0], 485, 100);
				g.drawImage(img_stareff[1], 436, 61);
				break;
			default:
				g.drawImage(img_star[0], 485, 100);
				break;
			}

			break;
		case 2:

			switch (count) {
			case 0:
			case 1:
			case 2:
			case 3:
				break;
			case 4:
				g.drawImage(img_star[1], 574, 48);
				break;
			case 5:
				g.drawImage(img_star[1], 587, 88);
				g.drawImage(img_stareff[0], 538, 45);
				break;
			case 6:
				g.drawImage(img_star[1], 587, 88);
				g.drawImage(img_stareff[1], 538, 45);
				break;
			default:
				g.drawImage(img_star[1], 587, 88);
				break;
			}

			switch (count) {
			case 0:
				g.drawImage(img_star[0], 450, 71);
				break;
			case 1:
				g.drawImage(img_star[0], 485, 100);
				g.drawImage(img_stareff[0], 436, 61);
				break;
			case 2:
				g.drawImage(img_star[0], 485, 100);
				g.drawImage(img_stareff[1], 436, 61);
				break;
			default:
				g.drawImage(img_star[0], 485, 100);
				break;
			}

			break;
		case 3:

			switch (count) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				break;
			case 8:
				g.drawImage(img_star[2], 702, 71);
				break;
			case 9:
				g.drawImage(img_star[2], 690, 100);
				g.drawImage(img_stareff[0], 645, 61);
				break;
			case 10:
				g.drawImage(img_star[2], 690, 100);
				g.drawImage(img_stareff[1], 645, 61);
				break;
			default:
				g.drawImage(img_star[2], 690, 100);
				break;
			}

			switch (count) {
			case 0:
			case 1:
			case 2:
			case 3:
				break;
			case 4:
				g.drawImage(img_star[1], 574, 48);
				break;
			case 5:
				g.drawImage(img_star[1], 587, 88);
				g.drawImage(img_stareff[0], 538, 45);
				break;
			case 6:
				g.drawImage(img_star[1], 587, 88);
				g.drawImage(img_stareff[1], 538, 45);
				break;
			default:
				g.drawImage(img_star[1], 587, 88);
				break;
			}

			switch (count) {
			case 0:
				g.drawImage(img_star[0], 450, 71);
				break;
			case 1:
				g.drawImage(img_star[0], 485, 100);
				g.drawImage(img_stareff[0], 436, 61);
				break;
			case 2:
				g.drawImage(img_star[0], 485, 100);
				g.drawImage(img_stareff[1], 436, 61);
				break;
			default:
				g.drawImage(img_star[0], 485, 100);
				break;
			}

			break;

		}

	}

}

package dalvoLin.scene;

import android.graphics.Bitmap;
import android.graphics.Color;
import com.quabevex.platform.android.Graphics;
import com.quabevex.ui.popup.PopupListener;
import com.quabevex.ui.text.TextRender;

import dalvoLin.OffenceContext;
import dalvoLin.module.Mission;
import dalvoLin.util.ObjectContext;
import dalvoLin.util.StageManager;

/**
 * Battle screen: the score gauge and hero portraits, global skill effects, and the result overlays
 * for a clear and for a failure.
 */
public class GameScene extends OffenceScene implements ObjectContext, OffenceContext, PopupListener {
	Bitmap imgGaugeCenter[], imgGaugeUser,
			imgGaugeEnermy, faceback_dra, faceback_gen;
	Bitmap imgDra, imgDraHug, imgDraGo, imgGeneral, imgGenHug,
			imgGenGo;
	Bitmap imgPointIcon;
	Bitmap imgCashIcon;
	Bitmap bar_resultCash,imgReady,imgUnlimitedNum[];
	
	int giveMoney;
	protected int gameState;
	int ii = 0, jj = 0;

	int gaugeCenterImgIndex;
	int battlePointDrawVal1 = 0;
	int battlePointDrawVal2 = 0;
	int heroStateDra;

	int skillIndex;
	int skillEffX[];
	int skillEffY[];
	int skillDragonMode[]; // 0:none 1:Fly 2:CloseExplosion 3:LongExplosion
	int skillEffectIndex, skillEffectIndex2;
	int skillImageIndex, skillImageX, skillImageY;
	int skillFocusX;
	Bitmap imgGlobalSkill_Poseidonwave[], imgGlobalSkill_Poseidon[];
	Bitmap imgGlobalSkill_DragonEffExplosion[];
	Bitmap imgGlobalSkill_DragonEff[], imgGlobalSkill_DragonFlyFire[],
			imgGlobalSkill_Dragon[];
	Bitmap imgLineSkillEff[], imgLineSkillEff2[];

	
	/**
	 * Draws the reward icon at step count and three trail frames one, two and three steps behind
	 * it, with indexes below 0 clamped to 0. The trail keeps drawing for three steps after the
	 * icon passes the end of effectX. A negative count draws nothing.
	 */
	private void renderResultEffect(Graphics g, int count) {
		if (count < 0)
			return;
		if (count < effectX.length)
			g.drawImage(effectX2 > 1000 ? imgCashIcon : imgPointIcon,
					effectX[count], effectY[count]);
		if (count - 1 < effectX.length)
			g.drawImage(resultEffect[0],
					effectX[(count - 1 > 0) ? count - 1 : 0],
					effectY[(count - 1 > 0) ? count - 1 : 0]);
		if (count - 2 < effectX.length)
			g.drawImage(resultEffect[1],
					effectX[(count - 2 > 0) ? (count - 2) : 0],
					effectY[(count - 2 > 0) ? (count - 2) : 0]);
		if (count - 3 < effectX.length)
			g.drawImage(resultEffect[2],
					effectX[(count - 3 > 0) ? (count - 3) : 0],
					effectY[(count - 3 > 0) ? (count - 3) : 0]);
	}
	
    /**
     * Sine ease from b to b + c over d steps. For example, b = 0, c = 100, d = 10 and t = 5 gives
     * 50. -c/2 is integer division, so an odd c loses half a unit.
     */
    private int easeInOutSine (int t, int b, int c, int d) {
    	return (int) (-c/2 * (Math.cos(3.141593*t/d) - 1) + b);
    }
    
    Bitmap imgResultItemBack;
    Bitmap imgTempItem;
    Bitmap btn_mission[];
    
    Bitmap btn_shop[];
    Bitmap btn_continue[];
    Bitmap btn_exit[];

    String txtGetItemName;
    
    int effectCnt;
    int[] effectX, effectY;
    Bitmap[] resultEffect;
    int effectX2;

    Bitmap btn_retry_c[];
    Bitmap result_bar, img_check,imgFailedBack;
    Bitmap box_item_result;
    private int roundLength;
    int initThreadCnt;
    
    int userPointforResult;
    int userCoinforResult;
    int userStageforResult;
    int btn_focus;
    
    private void renderUnlimitedClearSet (Graphics g) {
    	// The fade starts once initThreadCnt reaches 30 and is capped at 15 steps, so it is
    	// complete at 45.
    	int renderCnt = (initThreadCnt<30) ? 0 : initThreadCnt-30;
    	if (renderCnt > 15) renderCnt = 15;
    	
    	// Dims the screen up to alpha 150 while the text below fades in up to alpha 255.
    	g.drawColor (renderCnt*150/15, 0, 0, 0);
    	
    	g.setAlpha (renderCnt*255/15);
    	g.drawImage (imgPointIcon, 697, 231);
    	
    	g.setFont (FONT_S_50);
    	g.setColor(Color.argb(renderCnt*255/15, 0, 0, 0));
    	// Drawn twice, 2 px apart, so the black copy shows as a shadow under the yellow one.
    	TextRender.render(g, new StringBuilder(""+giveMoney).toString(), 752, 274, 0.0);
    	g.setColor(Color.argb(renderCnt*255/15, 255, 255, 0));
    	TextRender.render(g, new StringBuilder(""+giveMoney).toString(), 750, 272, 0.0);
    	
    	g.setFont (FONT_S_60);
    	TextRender.renderHighlightedTxt(g, new StringBuilder(""+StageManager.TOTALSCORE).append(" point").toString(), 517, 276 , 0.5, Color.argb(renderCnt*255/15, 255, 255, 255), new StringBuilder(""+StageManager.TOTALSCORE).toString().length(), " point".length());
    	
    	g.drawImage(box_item_result, 244, 293);
    	g.setColor(Color.argb(renderCnt*255/15, 255,255,255));
    	g.setFont(FONT_24);
    	TextRender.render(g, txtGetItemName, 344, 470, 0.5);
    	g.drawImage(imgTempItem, 340 - imgTempItem.getWidth()/2 , 372 - imgTempItem.getHeight()/2);
    	Mission mission;
		// Expects at least three missions in missionMgr.mission.
		for (int i = 0; i < 3; i++) {
			mission = missionMgr.mission.get(i);
			g.setFont(FONT_24);
			g.setColor(Color.argb(renderCnt*255/15, 0, 0, 0));
			
			g.drawImage(result_bar, 452, 296 + i * 63);

			// A cleared mission shows goal/goal, whatever current holds.
			if (mission.isClear()) {
				TextRender.render(g, mission.getTitle() + " ("
						+ mission.getGoal() + "/" + mission.getGoal() + ")",
						468, 335 + i * 63);
			} else {
				TextRender.render(g, mission.getTitle() + " ("
						+ mission.getCurrent() + "/" + mission.getGoal() + ")",
						468, 335 + i * 63);
			}
			// A taken reward shows a check. An untaken cleared one shows a button that btn_focus
			// 4, 5 and 6 highlight.
			if (mission.isTake()) {
				g.drawImage(img_check, 909,
						283 + i * 63);
			} else {
				if (mission.isClear()) {
					g.drawImage(
							btn_mission[btn_focus == (4 + i) ? 1
									: 0], 848, 302 + i * 63);
					g.drawImage(mission.isCoin() ? imgCashIcon : imgPointIcon, 
							877, 308 + i * 63);
					g.setColor(Color.argb(renderCnt*255/15, 255, 255, 255));
					g.setFont(FONT_S_46);
					TextRender.renderRight(g, new StringBuilder("" + mission.getPresent()).toString(),  989, 346
							+ i * 63);

				} else {
					g.setFont(FONT_S_46);
					g.setColor(Color.argb(renderCnt*255/15,56, 98, 204));
					g.drawImage(mission.isCoin() ? imgCashIcon : imgPointIcon, 877, 308 + i * 63);
					TextRender.renderRight(g, new StringBuilder(mission.getPresent() + "").toString(), 989, 346
							+ i * 63);
				}
			}
		}
        // btn_focus 1, 2 and 3 highlight continue, shop and exit.
        g.drawImage(btn_continue[btn_focus == 1 ? 1 : 0], 393-8, 520+2);
		g.drawImage(btn_shop[btn_focus == 2 ? 1 : 0], 573-8, 520+2);
		g.drawImage(btn_exit[btn_focus == 3 ? 1 : 0], 753-8, 520+2);
		g.setFont(FONT_S_46);
		g.setColor(Color.argb(renderCnt*255/15, 255, 255, 255));
		g.drawImage(bar_resultCash, 816, 23);
		g.drawImage(bar_resultCash, 1032, 23);
		g.drawImage(imgPointIcon, 826, 35);
		g.drawImage(imgCashIcon, 1043, 35);
		
		TextRender.renderRight(g, new StringBuilder(""+userPointforResult).toString(), 1011, 75);
		TextRender.renderRight(g, new StringBuilder(""+userCoinforResult).toString(), 1227, 75);		
		if (effectCnt != -1)
			renderResultEffect(g, effectCnt);
		
		// Restores full opacity so the sliding banner below is not faded.
		g.setAlpha (255);
		// The banner rises from y 300 to 113 over the 15 steps, and each unit of roundLength above
		// 1 shifts it 23 px sideways.
		g.drawImage (imgResultItemBack, 662 + (roundLength-1)*23, (300-renderCnt*187/15));
		
		g.drawImage (imgReady, 289 - (roundLength-1)*23, (300-renderCnt*187/15));
		
		g.drawImage (imgUnlimitedNum[0], 573 - (roundLength-1)*23, (299-renderCnt*187/15));
		// The three number images sit side by side, each one placed after the widths of those
		// before it.
		g.drawImage (imgUnlimitedNum[1], 573 + imgUnlimitedNum[0].getWidth() - (roundLength-1)*23, (299-renderCnt*187/15));
		g.drawImage (imgUnlimitedNum[2], 573 + imgUnlimitedNum[0].getWidth() + imgUnlimitedNum[1].getWidth() - (roundLength-1)*23, (299-renderCnt*187/15));
    }
    
	private void renderOver(Graphics g) {
		g.drawColor(150, 0, 0, 0);
		g.drawImage(imgFailedBack, 431, 165);
		Mission mission;
		for (int i = 0; i < 3; i++) {
			mission = missionMgr.mission.get(i);
			g.setFont(FONT_24);
			g.setColor(Color.rgb(0, 0, 0));
			
			g.drawImage(result_bar, 349, 296 + i * 63);

			TextRender.render(g, mission.getTitle() + " ("
					+ mission.getCurrent() + "/" + mission.getGoal() + ")",
					365, 335 + i * 63);
			if (mission.isTake()) {
				g.drawImage(
						img_check,
						809,
						283 + i * 63);
			} else {
				if (mission.isClear()) {
					g.drawImage(
							btn_mission[btn_focus == (4 + i) ? 1
									: 0], 745, 302 + i * 63);
					g.drawImage(mission.isCoin() ? imgCashIcon : imgPointIcon, 
							763, 308 + i * 63);
					g.setColor(Color.argb(255, 255, 255, 255));
					g.setFont(FONT_S_46);	
					TextRender.renderRight(g, new StringBuilder("" + mission.getPresent()).toString(),  886, 346
							+ i * 63);
				} else {
					g.setFont(FONT_S_46);
					g.setColor(Color.rgb(56, 98, 204));
					g.drawImage(mission.isCoin() ? imgCashIcon : imgPointIcon, 
							763, 308 + i * 63);
					TextRender.renderRight(g, new StringBuilder(mission.getPresent() + "").toString(), 886, 346
							+ i * 63);
				}
			}
		}
			g.setFont(FONT_S_46);
			g.setColor(Color.rgb(255, 255, 255));
			g.drawImage(bar_resultCash, 816, 23);
			g.drawImage(bar_resultCash, 1032, 23);
			g.drawImage(imgPointIcon, 826, 35);
			g.drawImage(imgCashIcon, 1043, 35);
			
			TextRender.renderRight(g, new StringBuilder(""+userPointforResult).toString(), 1011, 75);
			TextRender.renderRight(g, new StringBuilder(""+userCoinforResult).toString(), 1227, 75);
			// State 15 offers a paid retry costing userStageforResult*10+50; stage 3 costs 80.
			// Focus 7 and 8 select retry and exit, and otherwise exit alone uses focus 2.
			if (gameState == 15) {
				g.drawImage(btn_retry_c[btn_focus == 7 ? 1 : 0], 413-8, 520+2);
				g.drawImage(imgCashIcon, 551, 532);
				g.setFont(FONT_S_46);
				g.setColor(Color.rgb(58, 53, 0));
				TextRender.renderRight(g, String.valueOf(userStageforResult*10+50), 683, 572);
				g.drawImage(btn_exit[btn_focus == 8 ? 1 : 0], 725, 520+2);
			}
			else {
				g.drawImage(btn_exit[btn_focus == 2 ? 1 : 0], 573-8, 520+2);
			}
	}
	
	/**
	 * battlePointDrawVal1 is the border between the user bar (from 256) and the enemy bar (to
	 * 1035). Both stretch a 1x29 source column.
	 */
	private void renderGauge(Graphics g) {
		// enemy gauge
		g.drawImage(imgGaugeEnermy, battlePointDrawVal1, 29, 1035, 58, 0, 0, 1, 29);
		
		// user gauge
		g.drawImage(imgGaugeUser, 256, 29, battlePointDrawVal1, 58, 0, 0, 1, 29);
		
		// 중앙포인트
		g.drawImage(imgGaugeCenter[gaugeCenterImgIndex], battlePointDrawVal2, 0);
		
		// hero portraits
		g.drawImage(faceback_dra, 86, 13);
		g.drawImage(faceback_gen, 1020, 13);
		// heroStateDra outside 0 to 2 leaves the portraits blank over their backgrounds.
		switch (heroStateDra) {
		case 0:
			g.drawImage(imgDra,  91,  18);
			g.drawImage(imgGeneral, 1005, 18);
			break;
		case 1:
			g.drawImage(imgDraGo,  91,  18);
			g.drawImage(imgGenHug, 1005, 18);
			break;
		case 2:
			g.drawImage(imgDraHug,  91,  18);
			g.drawImage(imgGenGo, 1005, 18);
			break;
		}
	}
	
	/**
	 * Only skill 417 draws a pre-stage of wave frame 0. Other skills only dim the screen.
	 */
	private void renderPrevGlobalSkill(Graphics g) {
		g.drawColor(153, 0, 0, 0);
 
		switch (skillIndex) {
		case 417:
			g.drawImage(imgGlobalSkill_Poseidonwave[0], skillEffX[0], skillEffY[0]);
			g.drawImage(imgGlobalSkill_Poseidonwave[0], skillEffX[1], skillEffY[1]);
			g.drawImage(imgGlobalSkill_Poseidonwave[0], skillEffX[2], skillEffY[2]);
			g.drawImage(imgGlobalSkill_Poseidonwave[0], skillEffX[3], skillEffY[3]);
			g.drawImage(imgGlobalSkill_Poseidonwave[0], skillEffX[4], skillEffY[4]);
			break;
		default:
			break;
		}
	}
	
	private void renderGlobalSkill(Graphics g) {
		switch (skillIndex) {
		case 417:
			g.drawImage(imgGlobalSkill_Poseidonwave[1], skillEffX[0], skillEffY[0]);
			g.drawImage(imgGlobalSkill_Poseidonwave[1], skillEffX[1], skillEffY[1]);
			g.drawImage(imgGlobalSkill_Poseidonwave[1], skillEffX[2], skillEffY[2]);
			g.drawImage(imgGlobalSkill_Poseidonwave[1], skillEffX[3], skillEffY[3]);
			g.drawImage(imgGlobalSkill_Poseidonwave[1], skillEffX[4], skillEffY[4]);
			g.drawImage(imgGlobalSkill_Poseidon[skillImageIndex], skillImageX, skillImageY);
			break;			
		case 416:
			// The dragon sprite is drawn inside the loop, once per entry, and only while
			// skillImageIndex is below 4. Mode 0 draws only the sprite.
			for (ii = 0; ii < skillDragonMode.length; ii++) {
				if (skillImageIndex < 4) {
					switch (skillDragonMode[ii]) {
					case 1:
						g.drawImage(imgGlobalSkill_DragonFlyFire[skillEffectIndex], skillEffX[ii],
								skillEffY[ii]);
						break;
					case 2:
						g.drawImage(imgGlobalSkill_DragonEffExplosion[skillEffectIndex2],
								skillEffX[ii], skillEffY[ii]);
						break;
					case 3:
						g.drawImage(imgGlobalSkill_DragonEff[skillEffectIndex], skillEffX[ii],
								skillEffY[ii]);
						break;
					}
					g.drawImage(imgGlobalSkill_Dragon[skillImageIndex], skillImageX, skillImageY);
				}
			}
			break;
		// ii and jj are fields, so any other use of them during this draw is overwritten.
		case 418:
			jj = skillEffX.length;
			switch (skillFocusX) {
			case 0:
				for (ii = 0; ii < jj; ii++) {
					g.drawImage(imgLineSkillEff[skillImageIndex], skillEffX[ii],
							skillEffY[ii]);
				}
				break;
			case 1:
				for (ii = 0; ii < jj; ii++) {
					g.drawImage(imgLineSkillEff2[skillImageIndex], skillEffX[ii],
							skillEffY[ii]);
				}

				break;
			}
			// falls through: the line effect is drawn once more
		case 419:
			jj = skillEffX.length;
			switch (skillFocusX) {
			case 0:
				for (ii = 0; ii < jj; ii++) {
					g.drawImage(imgLineSkillEff[skillImageIndex], skillEffX[ii],
							skillEffY[ii]);
				}
				break;
			case 1:
				for (ii = 0; ii < jj; ii++) {
					g.drawImage(imgLineSkillEff2[skillImageIndex], skillEffX[ii],
							skillEffY[ii]);
				}

				break;
			}
			break;
		}
	}
}

package dalvoLin.scene;

import android.graphics.Bitmap;

import com.quabevex.lang.XLoadListener;
import com.quabevex.lang.XLoader;
import com.quabevex.media.image.XImagePool;
import com.quabevex.platform.android.Global;
import com.quabevex.system.GLog;
import com.quabevex.ui.popup.PopupListener;

import quabevex.game.dalvoLin.R;
import java.util.Random;

import dalvoLin.OffenceContext;
import dalvoLin.module.Item;
import dalvoLin.unit.UnitInfo;
import dalvoLin.unit.UnitManager;
import dalvoLin.util.ObjectContext;
import dalvoLin.util.StageManager;

/**
 * Scene that runs a stage, then hands out its reward and changes layer. endGame advances its end
 * sequence by one tick per call, counted in initThreadCnt.
 */
public class GameScene extends OffenceScene implements ObjectContext, OffenceContext, PopupListener
{

	boolean continueGame;
	boolean endingGame;
	boolean clearClose;
	boolean unlimitedClear;
	protected int gameState;
	
	int initThreadCnt;
	
	int effectX1; int effectY1; int effectX2; int effectY2;
	int effectX[]; int effectY[];
	
	/** 유닛 생성용 코드 어레이(적 유닛) */
	int regenUnitCode[];
	boolean buildingUnit;
	boolean isRetry =false;
	
	Item equipItem[] = null;
	Item getItem;
	
	int bottomFocusMaxValue;
	int buySound;
	boolean[] isAbleDrawBrokenCastle;
	int[] coolTotalBuildUnit;
	UnitInfo uInfo;
	UnitManager unitMgr;
	
	//-------------- 보상에 관련된 변수들 ------------------
	
	Bitmap imgResultItemBack;
	Bitmap imgVictoryBack;
	XImagePool imgPool;
	Random rnd;
	String txtGetItemName;
	Bitmap imgTempItem;
	int giveMoney;
	int userPointforResult, userCoinforResult, effectCnt;
	int getUnit = 0; // 유닛을 받을경우 유닛 넘버를 기억해 둔다.
	int x;
	
	/**
	 * Picks one of four fixed enemy code sets. rnd must already be set before this runs.
	 */
	private void setRandomMode(){
		switch(rnd.nextInt(4)){
		case 0 :
			regenUnitCode = new int[]{53, 55, 56, 59};
			break;
		case 1 :
			regenUnitCode = new int[]{56, 54, 52, 58};
			break;
		case 2 :
			regenUnitCode = new int[]{56, 57, 52, 51};
			break;
		case 3 :
			regenUnitCode = new int[]{57, 52, 58, 50};
			break;
		}
		// unitMgr gets this same array, not a copy, so later writes to regenUnitCode are seen
		// there too.
		unitMgr.enermyUnitList = regenUnitCode;
	}
	
	/**
	 * Leaves bottomFocusMaxValue at the number of filled slots minus one, and at -1 when no slot
	 * is filled.
	 */
	private void setAlignSelectUnit(){
		bottomFocusMaxValue = -1;

		GLog.info("Start Align", this);
		// 남은 수량이 없는 캐시 유닛은 선택에서 뺀다
		int lenCurSelUnit = unitMgr.currentSelectUnitCode.length;
		// Reads eight slots, so currentSelectUnitCode must hold at least eight entries. Codes of
		// 10 or more are cash units, and a cash unit with no count left is cleared to 0.
		for(int n = 0 ; n < 8 ; n++){
			if(unitMgr.currentSelectUnitCode[n] > 0){
				if(unitMgr.currentSelectUnitCode[n] >= 10){
					if(unitMgr.getCashMonster_RemainCount(unitMgr.currentSelectUnitCode[n]) <= 0){
						unitMgr.currentSelectUnitCode[n] = 0;
					}
				}
			}
		}

		for(int n = 0 ; n < 8 ; n++){
			GLog.info("unitMgr.curSelUnitCode : "+n+" > " + unitMgr.currentSelectUnitCode[n], this);
		}
		
		// currentSelectUnitCode must be at least as long as unitMgr.coolTotalBuildUnit. An empty
		// slot gets a cool time of 0.
		int T = unitMgr.coolTotalBuildUnit.length;
		for(int c = 0 ; c < T ; c++){
			if(unitMgr.currentSelectUnitCode[c] > 0){
				bottomFocusMaxValue++;
				unitMgr.coolTotalBuildUnit[c] = uInfo.getUnitCoolTimeTotal(unitMgr.currentSelectUnitCode[c]);
				coolTotalBuildUnit[c] = unitMgr.coolTotalBuildUnit[c];
			}else{
				unitMgr.coolTotalBuildUnit[c] = 0;
				coolTotalBuildUnit[c] = 0;
			}
			GLog.info("coolTotalBuildUnit["+c+"] >>> "+coolTotalBuildUnit[c], this);
		}
		// From here on both fields name the same array, so a write through either one shows in the
		// other.
		coolTotalBuildUnit = unitMgr.coolTotalBuildUnit;
	}
	
	
	/**
	 * Adds to the static UnitManager totals and never resets them. Calling it twice without a
	 * reset doubles every bonus.
	 */
	public void initEquipItemValue(){
		if(equipItem != null){
			for(int x = 0 ; x < equipItem.length ; x++){
				if(equipItem[x] != null){
					// Type 1 goes to all units, 2 to melee and 3 to ranged (ranged also gets
					// attack range). Any other type adds nothing but still counts for the mission
					// below.
					switch(equipItem[x].itemApplyType){
					case 1 :
						UnitManager.ITEMAPP_ALL_ATT += equipItem[x].attValue;
						UnitManager.ITEMAPP_ALL_ATTSPD += equipItem[x].attSpeedValue;
						UnitManager.ITEMAPP_ALL_COOLTIME += equipItem[x].coolTimeValue;
						UnitManager.ITEMAPP_ALL_DEF += equipItem[x].defValue;
						UnitManager.ITEMAPP_ALL_HP += equipItem[x].hpValue;
						UnitManager.ITEMAPP_ALL_MOV += equipItem[x].movValue;
						break;
					case 2 :
						UnitManager.ITEMAPP_MELEE_ATT += equipItem[x].attValue;
						UnitManager.ITEMAPP_MELEE_ATTSPD += equipItem[x].attSpeedValue;
						UnitManager.ITEMAPP_MELEE_COOLTIME += equipItem[x].coolTimeValue;
						UnitManager.ITEMAPP_MELEE_DEF += equipItem[x].defValue;
						UnitManager.ITEMAPP_MELEE_HP += equipItem[x].hpValue;
						UnitManager.ITEMAPP_MELEE_MOV += equipItem[x].movValue;
						break;
					case 3 :
						UnitManager.ITEMAPP_RANGE_ATT += equipItem[x].attValue;
						UnitManager.ITEMAPP_RANGE_ATTSPD += equipItem[x].attSpeedValue;
						UnitManager.ITEMAPP_RANGE_COOLTIME += equipItem[x].coolTimeValue;
						UnitManager.ITEMAPP_RANGE_DEF += equipItem[x].defValue;
						UnitManager.ITEMAPP_RANGE_HP += equipItem[x].hpValue;
						UnitManager.ITEMAPP_RANGE_MOV += equipItem[x].movValue;
						UnitManager.ITEMAPP_RANGE_ATTRANGE += equipItem[x].attRangeValue;
						break;
						
					}
					
					// A retry does not count item use for the mission again.
					if(!isRetry){
						missionMgr.Ach_setUseItem();
					}
					GLog.info("isRetry : "+ isRetry, this);
				}
					
			}
			GLog.info("ITEMAPP_ALL_ATT : "+UnitManager.ITEMAPP_ALL_ATT, this);
			GLog.info("ITEMAPP_ALL_ATTSPD : "+UnitManager.ITEMAPP_ALL_ATTSPD, this);
			GLog.info("ITEMAPP_ALL_COOLT : "+UnitManager.ITEMAPP_ALL_COOLTIME, this);
			GLog.info("ITEMAPP_ALL_DEF : "+UnitManager.ITEMAPP_ALL_DEF, this);
			GLog.info("ITEMAPP_ALL_HP : "+UnitManager.ITEMAPP_ALL_HP, this);
			GLog.info("ITEMAPP_ALL_MOV : "+UnitManager.ITEMAPP_ALL_MOV, this);
			
			GLog.info("ITEMAPP_MELEE_ATT : "+UnitManager.ITEMAPP_MELEE_ATT, this);
			GLog.info("ITEMAPP_MELEE_ATTSPD : "+UnitManager.ITEMAPP_MELEE_ATTSPD, this);
			GLog.info("ITEMAPP_MELEE_COOLT : "+UnitManager.ITEMAPP_MELEE_COOLTIME, this);
			GLog.info("ITEMAPP_MELEE_DEF : "+UnitManager.ITEMAPP_MELEE_DEF, this);
			GLog.info("ITEMAPP_MELEE_HP : "+UnitManager.ITEMAPP_MELEE_HP, this);
			GLog.info("ITEMAPP_MELEE_MOV : "+UnitManager.ITEMAPP_MELEE_MOV, this);
			
			GLog.info("ITEMAPP_RANGE_ATT : "+UnitManager.ITEMAPP_RANGE_ATT, this);
			GLog.info("ITEMAPP_RANGE_ATTSPD : "+UnitManager.ITEMAPP_RANGE_ATTSPD, this);
			GLog.info("ITEMAPP_RANGE_COOLTIME : "+UnitManager.ITEMAPP_RANGE_COOLTIME, this);
			GLog.info("ITEMAPP_RANGE_DEF : "+UnitManager.ITEMAPP_RANGE_DEF, this);
			GLog.info("ITEMAPP_RANGE_HP : "+UnitManager.ITEMAPP_RANGE_HP, this);
			GLog.info("ITEMAPP_RANGE_MOV : "+UnitManager.ITEMAPP_RANGE_MOV, this);
			GLog.info("ITEMAPP_RANGE_ATTRANGE : "+UnitManager.ITEMAPP_RANGE_ATTRANGE, this);
	
		}
	}
	
	private void exitGame()
	{
		
		unitMgr.setWaitlistUnit();
		itemMgr.deEquipZeroCountItem();
		itemMgr.setInventoryItems();
		objectDispose();

		unitMgr.resetExcavator();
		
		// Puts all five castles back to unbroken, state 4. x is a field, so these loops overwrite
		// it.
		for(x=0 ; x < 5 ; x++){ // 성관련 초기화
			unitMgr.enermyCastleBroken[x] = false;
			isAbleDrawBrokenCastle[x] = false;
			unitMgr.setCastleState(4, x);
		}
		
		for (x = 0; x < unitMgr.extAni.length; x++)
		{
			unitMgr.extAni[x] = null;
		}
		for (x = 0; x < unitMgr.extOutAni.length; x++)
		{
			unitMgr.extOutAni[x] = null;
		}
		if (popupMgr.isPopupOpened())
		{
			popupMgr.closeAllPopup();
		}

		unitMgr.resetExcavator();
		
		GLog.info("========END GAME ========= StageManager.currentStageNum > "+StageManager.currentStageNum, this);
		
	}
	
	/**
	 * On the first call (initThreadCnt 0) the result is worked out. Later calls count up the
	 * effect frames. Once clearClose is set, the next call leaves the scene.
	 */
	private void endGame(){
		if(clearClose){
			clearClose = false;
			exitGame();
			// Stages above 420 are treated as unlimited play. Unless unlimitedClear is set, they
			// return to stage 100 and layer 0.
			if(StageManager.currentStageNum > 420){//------------------------------------------------------------무한 스테이지 클리어 
				if(unlimitedClear){
					GLog.info("###########loaidngProcess 0###########",this);
					uiMgr.changeLayer(6);
					GLog.info("###########loaidngProcess 1###########",this);
					new XLoader().start(gameMgr.selectMonsterScene);// 씬스 이동중 
					GLog.info("###########loaidngProcess 7###########",this);
				}else{
					StageManager.currentStageNum = 100;
					uiMgr.changeLayer(0);
				}
				StageManager.continueGame = false;
				return;
			}else{ //-------------------------------------------------------------------------------------일반. 
				if ( endingGame ) {
					uiMgr.changeLayer(9);
				} else {
					if (continueGame)
					{
						uiMgr.changeLayer(6);
						new XLoader().start((XLoadListener) uiMgr.getXLayer(6));
					}
					else uiMgr.changeLayer(1);
					
				}
			}
		}else if(initThreadCnt == 0){
			// The mission state is sent to the server once per game end, before the outcome is
			// checked.
			missionMgr.MissionServerUpdate();
			
			if(gameState == 4){
				// This must run before the stage number moves on, because the reward was worked
				// out for the stage just played.
				endGameAndGivePresent();
				imgResultItemBack = imgVictoryBack;
				// Each chapter ends at stage x19 and the next one starts at the following hundred,
				// for example 119 goes to 200. Every other stage just adds one.
				if(StageManager.currentStageNum == 119){
					gameMgr.openStagePopup = 1;
					StageManager.currentStageNum = 200;
				}else if(StageManager.currentStageNum == 219){
					gameMgr.openStagePopup = 2;
					StageManager.currentStageNum = 300;
				}else if(StageManager.currentStageNum == 319){
					gameMgr.openStagePopup = 3;
					StageManager.currentStageNum = 400;
				}else{
					StageManager.currentStageNum ++;
				}
				setEffect(1, 1);
					
			}else if(gameState == 5){
				// After the ++ below, the counter is 2, which skips the reward handling.
				initThreadCnt = 1;
			}
			buildingUnit = false;
		}else{
			if(initThreadCnt > 58){
				if(initThreadCnt < 71){
					
					// Ticks 59 to 70 give effect frames 1 to 12. Tick 71 sets -1 to end the
					// effect.
					effectCnt = (initThreadCnt - 58);
				}else if(initThreadCnt == 71){
					effectCnt = -1;
				}
			}
		}
		
		// Point and coin totals are read at tick 68, after the reward was added at tick 0.
		if(initThreadCnt == 68){
			userPointforResult = itemMgr.getUserPoint();
			userCoinforResult = itemMgr.getUserCoin();
			hSoundMgr.SoundPlay(buySound);
		}
		
		initThreadCnt++;
	}
	
	protected void setEffect(int who, int to){
		
		switch(who){
		case 1 :
			effectX1 = 552; effectY1 = 241 - 10; break;
		case 2 :
			effectX1 = 884 - 18; effectY1 = 326 - 18; break;
		case 3 :
			effectX1 = 884 - 18; effectY1 = 389 - 18; break;
		case 4 :
			effectX1 = 884 - 18; effectY1 = 452 - 18; break;
		case 5 :
			effectX1 = 697; effectY1 = 231; break;
		}
		
		switch(to){
		case 1 :
			effectX2 = 844 - 18; effectY2 = 35; break;
		case 2 :
			effectX2 = 1061 - 18; effectY2 = 35; break;
		}
		
		// Ten eased frames are computed ahead, from the start point to the end point. A who or to
		// value not listed keeps the previous coordinates.
		effectX = new int[10];
		effectY = new int[10];
		
		for(int cFrame = 0 ; cFrame < 10 ; cFrame++){
			effectX[cFrame] = easeInOutSine(cFrame, effectX1, effectX2 - effectX1, 10);
			effectY[cFrame] = easeInOutSine(cFrame, effectY1, effectY2 - effectY1, 10);
		}
		
	}
	
	protected void setEffect(int xx1, int yy1, int xx2, int yy2){
		effectX = new int[10];
		effectY = new int[10];
		
		for(int cFrame = 0 ; cFrame < 10 ; cFrame++){
			effectX[cFrame] = easeInOutSine(cFrame, xx1, xx2 - xx1, 10);
			effectY[cFrame] = easeInOutSine(cFrame, yy1, yy2 - yy1, 10);
		}
		
	}
	
	/**
	 * Index 0 goes to layer 6. Index 2 clears the selected units and returns to stage 100. Any
	 * other index changes no layer.
	 */
	public void endGameForUnlimited(int unlimiteMnuIndex){
		
		objectDispose();

		unitMgr.resetExcavator();
		// Puts all five portals into state 3.
		unitMgr.setPortalState(3, 0);
		unitMgr.setPortalState(3, 1);
		unitMgr.setPortalState(3, 2);
		unitMgr.setPortalState(3, 3);
		unitMgr.setPortalState(3, 4);
		
		buildingUnit = false;
		
		for(x=0 ; x < 5 ; x++){ // 성관련 초기화
			unitMgr.enermyCastleBroken[x] = false;
			isAbleDrawBrokenCastle[x] = false;
			unitMgr.setCastleState(4, x);
		}
		
		for (x = 0; x < unitMgr.extAni.length; x++)
		{
			unitMgr.extAni[x] = null;
		}
		for (x = 0; x < unitMgr.extOutAni.length; x++)
		{
			unitMgr.extOutAni[x] = null;
		}
		if (popupMgr.isPopupOpened())
		{
			popupMgr.closeAllPopup();
		}

		unitMgr.resetExcavator();
		gameState = 0;
		GLog.info("========END GAME ========= StageManager.currentStageNum > "+StageManager.currentStageNum, this);
		switch(unlimiteMnuIndex){
		case 0 : //NEXT STAGE
			uiMgr.changeLayer(6);
			break;
		case 2 :
			for(x = 0 ; x < unitMgr.currentSelectUnitCode.length ; x++){
				unitMgr.currentSelectUnitCode[x] = 0;
			}
			StageManager.currentStageNum = 100;
			uiMgr.changeLayer(0);
			StageManager.continueGame = false;
			
			break;
		}
		// Runs for every index, including ones not listed.
		StageManager.continueGame = false;
	}
	
	private void endGamePersentSet(){
		getItem = null;
		GLog.info("전리품 세팅 / 보상 스테이지 : "+StageManager.currentStageNum, this);
		// For example, stage 105 gives 1050, and stage 510 gives 1100 plus 0 to 499.
		if(StageManager.currentStageNum < 500){
			giveMoney = StageManager.currentStageNum * 10;
		}else{
			giveMoney = ((StageManager.currentStageNum - 499) * 100) + (rnd.nextInt(500));
		}
		
		// A first-time unit reward returns early and leaves getItem null, so no item is added for
		// it. If the unit is already owned, the code falls through to the random item.
		switch(StageManager.currentStageNum){
		case 100 : 
			if(!unitMgr.haveUnit(3)){
				txtGetItemName = Global.res.getStringArray(R.array.UnitName)[1];
				try{
					imgTempItem = imgPool.getImg("resource/image/unit/present/mons_05_move_0.gif");
				}catch(Exception e){
					imgTempItem = imgMgr.getEmptyImg();
				}
				getUnit = 3;
				return;
			}
			break;
		case 104 : 
			if(!unitMgr.haveUnit(2)){
				txtGetItemName = Global.res.getStringArray(R.array.UnitName)[0];
				try{
					imgTempItem = imgPool.getImg("resource/image/unit/present/mons_01_move_0.gif");
				}catch(Exception e){
					imgTempItem = imgMgr.getEmptyImg();
				}
				getUnit = 2;
				return;
			}
			break;
		case 106 : 
			// Stage 106 always gives item 401, or item 0 if that is missing, and skips the random
			// roll.
			txtGetItemName = "Fire wave";
			try {
				getItem = itemMgr.getItem(401);
				if(getItem != null){
					GLog.info(">>>>>>>>> GET ITEM -FW > "+ getItem.name, this);
					imgTempItem = imgPool.getImg("resource/image/item_preview/skill_2.png");
				}else{
					GLog.info(">>>>>>>>> GET ITEM > NULL",this);
					getItem = itemMgr.getItem(0);
					imgTempItem = imgPool.getImg("resource/image/unit/present/mons_01_move_0.gif");
				}
			} catch (Exception e) {
				imgTempItem = imgMgr.getEmptyImg();
			} 
			return;
		case 112 : 
			if(!unitMgr.haveUnit(4)){
				txtGetItemName = Global.res.getStringArray(R.array.UnitName)[2];
				try{
					imgTempItem = imgPool.getImg("resource/image/unit/present/mons_02_move_0.gif");
				}catch(Exception e){
					imgTempItem = imgMgr.getEmptyImg();
				}
				getUnit = 4;
				return;
			}
			break;
		case 206:
			if(!unitMgr.haveUnit(9)){
				txtGetItemName = Global.res.getStringArray(R.array.UnitName)[7];
				try{
					imgTempItem = imgPool.getImg("resource/image/unit/present/mons_04_move_0.gif");
				}catch(Exception e){
					imgTempItem = imgMgr.getEmptyImg();
				}
				getUnit = 9;
				return;
			}
			break;
		case 216:
			if(!unitMgr.haveUnit(7)){
				txtGetItemName = Global.res.getStringArray(R.array.UnitName)[5];
				try{
					imgTempItem = imgPool.getImg("resource/image/unit/present/mons_07_move_0.gif");
				}catch(Exception e){
					imgTempItem = imgMgr.getEmptyImg();
				}
				getUnit = 7;
				return;
			}
			break;
		case 306:
			if(!unitMgr.haveUnit(8)){
				txtGetItemName = Global.res.getStringArray(R.array.UnitName)[6];
				try{
					imgTempItem = imgPool.getImg("resource/image/unit/present/mons_11_move_0.gif");
				}catch(Exception e){
					imgTempItem = imgMgr.getEmptyImg();
				}
				getUnit = 8;
				return;
			}
			break;
		case 316:
			if(!unitMgr.haveUnit(5)){
				txtGetItemName = Global.res.getStringArray(R.array.UnitName)[3];
				try{
					imgTempItem = imgPool.getImg("resource/image/unit/present/mons_09_move_0.gif");
				}catch(Exception e){
					imgTempItem = imgMgr.getEmptyImg();
				}
				getUnit = 5;
				return;
			}
			break;
		}
		rnd = new Random();
		
		
		int getItemRandom;
		// This is an exclusive bound for nextInt. The pool grows each chapter, and the first five
		// stages of a chapter roll from a smaller pool. Stage 500 still rolls 0 to 7, while stages
		// 501 to 504 roll only 0 to 1.
		if ( StageManager.currentStageNum < 105 )
			getItemRandom = 2; // 0~1
		else if ( StageManager.currentStageNum < 200 )
			getItemRandom = 3; // 0~2
		else if ( StageManager.currentStageNum < 205 )
			getItemRandom = 4; // 0~3
		else if ( StageManager.currentStageNum < 300 )
			getItemRandom = 5; // 0~4
		else if ( StageManager.currentStageNum < 305 )
			getItemRandom = 6; // 0~5
		else if (StageManager.currentStageNum < 400)
			getItemRandom = 7; // 0~6
		else if (StageManager.currentStageNum < 501)
			getItemRandom = 8; // 0~7
		else {
			getItemRandom = 2;
			if (StageManager.currentStageNum < 505) { getItemRandom = 2; }
			else if (StageManager.currentStageNum < 600) { getItemRandom = 3; }
			else if (StageManager.currentStageNum < 605) { getItemRandom = 4; }
			else if (StageManager.currentStageNum < 700) { getItemRandom = 5; }
			else if (StageManager.currentStageNum < 705) { getItemRandom = 6; }
			else if (StageManager.currentStageNum < 800) { getItemRandom = 7; }
			else if (StageManager.currentStageNum < 805) { getItemRandom = 8; }
		}
		
		getItem = itemMgr.getPresentItem(rnd.nextInt(getItemRandom));
		if(getItem != null){
			GLog.info(">>>>>>>>> GET ITEM > "+ getItem.name, this);
		}else{
			GLog.info(">>>>>>>>> GET ITEM > NULL",this);
			// Item 0 is the fallback when the present index gives no item.
			getItem = itemMgr.getItem(0);
		}
		
		try {
			if(getItem != null){
				imgTempItem = imgPool.getImg("resource/image/item_preview/"+getItem.itemImgName+".png");
			}else{
				imgTempItem = imgMgr.getEmptyImg();
			}
		} catch (Exception e) {
			imgTempItem = imgMgr.getEmptyImg();
			e.printStackTrace();
		}
		
		// Any path that leaves no image ends with the empty image.
		if(imgTempItem == null){
			imgTempItem = imgMgr.getEmptyImg();
			GLog.info(">>>>>>>>> GET ITEM > GET IMAGE IS NULL  set To EmptyImage",this);	
		}
		
		if(getItem != null){
			txtGetItemName = getItem.name;
		}
		
	}
	
	
	private void endGameAndGivePresent(){
		
		GLog.info("============================================================endGameAndGivePresent=",this);
		GLog.info("============================================================StageManager.currentStageNum > ="+StageManager.currentStageNum,this);
		
		// Uses the giveMoney and getItem set earlier by endGamePersentSet.
		int percentScore = checkScoreStar();
		// The score adds a tenth of the money per point, and the double result is cut to an int.
		// For example, 1050 with a score of 3 gives 1050 + 315 = 1365.
		giveMoney += (giveMoney*((double)percentScore/10));
		
		// Halving then gives 682 from the 1365 above.
		giveMoney /=2;
		
		itemMgr.getGameMoney(giveMoney, 0);
		
		// A non-null getItem is added as a new item and flagged as new in the shop.
		if(getItem != null){
			itemMgr.addNewItem(getItem.itemNo);
			itemMgr.shopItemIsNew[0] = true;
			itemMgr.isNewItemAdded = true;
		}
		GLog.info("보상 스테이지 : "+(StageManager.currentStageNum-1)+" 보상 증정 완료 ", this);
	}

}

package dalvoLin.scene;

import android.graphics.Bitmap;
import com.quabevex.media.image.XImagePool;
import com.quabevex.system.GLog;
import com.quabevex.ui.popup.PopupListener;

import dalvoLin.OffenceContext;
import dalvoLin.popup.OffencePopup;
import dalvoLin.popup.SimpleMsg2BtnPopup;
import dalvoLin.popup.SimpleMsg3BtnPopup;
import dalvoLin.unit.UnitManager;
import dalvoLin.util.ObjectContext;
import dalvoLin.util.StageManager;

/**
 * Game play scene: loads the in-game images, sets up the two equipped skill slots and the enemy
 * spawn list for the current stage, and routes key presses according to gameState.
 */
public class GameScene extends OffenceScene implements ObjectContext, OffenceContext, PopupListener {

	private SimpleMsg3BtnPopup exitPopup3;
	private SimpleMsg2BtnPopup exitPopup2;
	private OffencePopup exitPopup;
	/**
	 * Remaining cooldown per skill slot, indexed 0 and 1. It is static, so every GameScene
	 * instance shares this one array.
	 */
	public static int[] coolTimeSkill;
	
	int[] skillDamage;
	
	int[] coolTotalSkill;
	
	UnitManager unitMgr;

	protected int gameState;
	int[] regenUnitCode;
	Bitmap[][] extAni;
	
	// per unit: [line][slot][data field]
	public int[][][] drawInfoEnermyUnit;
	public int[][][] drawInfoUserUnit;
	public int[][][] drawInfoBulletUnit;

	int popupMode;
	
	boolean buildingUnit;

	Bitmap bar_resultCash;
	int bottomFocusIndex;
	int bottomFocusMaxValue;
	Bitmap box_item_result;
	Bitmap[] btn_continue;
	Bitmap[] btn_exit;
	Bitmap[] btn_mission;
	Bitmap[] btn_retry;
	Bitmap[] btn_retry_c;
	Bitmap[] btn_shop;
	int buySound;
	Bitmap[] equipArrow;
	Bitmap faceback_dra;
	Bitmap faceback_gen;
	Bitmap imgCashIcon;
	Bitmap imgCashSlot;
	Bitmap imgCastleBrokenDrawImg;
	Bitmap imgCoolTime;
	Bitmap imgFaceUnitBglemon;
	Bitmap imgFailedBack;
	Bitmap[] imgGaugeCenter;
	Bitmap imgGaugeEnermy;
	Bitmap imgGaugeUser;
	Bitmap[] imgGlobalSkill_Dragon;
	Bitmap[] imgGlobalSkill_DragonEff;
	Bitmap[] imgGlobalSkill_DragonEffExplosion;
	Bitmap[] imgGlobalSkill_DragonFlyFire;
	Bitmap[] imgGlobalSkill_Poseidon;
	Bitmap[] imgGlobalSkill_Poseidonwave;
	Bitmap imgLineFocus;
	Bitmap[] imgLineSkill;
	Bitmap[] imgLineSkill2;
	Bitmap[] imgLineSkillEff;
	Bitmap[] imgLineSkillEff2;
	Bitmap imgNormalSlot;
	Bitmap imgPauseBtn;
	Bitmap imgPointIcon;
	XImagePool imgPool;
	Bitmap[] imgPortal;
	Bitmap[] imgPortalDefeat;
	Bitmap[] imgPortalEffect;
	Bitmap imgPortalHp;
	Bitmap[] imgPortal_highlight;
	Bitmap imgResultItemBack;
	Bitmap imgSkillIcon1;
	Bitmap imgSkillIcon2;
	Bitmap imgSlotLockIcon;
	Bitmap imgSnow;
	Bitmap imgTempItem;
	Bitmap[] imgUnitMent;
	Bitmap imgUnlimitClearBack;
	Bitmap imgVictoryBack;
	Bitmap img_check;
	Bitmap[] img_star;
	Bitmap img_starBack;
	Bitmap[] img_stareff;
	int lineFocusIndex;
	int lineFocusMaxValue;
	int lineFocusMinValue;
	boolean loadFailed;
	Bitmap[] resultEffect;
	Bitmap result_bar;
	Bitmap[] result_mission_btn;

	/**
	 * Needs imgPool, exitPopup3 and exitPopup2 to be non-null before it is called, because the
	 * popup setup after the try block is not guarded.
	 */
	public void setResource() 
	{
		extAni = new Bitmap[4][4];
		// Any exception here is only printed. Every image after the failing call in this block
		// keeps its previous value, and the method still goes on to the popup setup and
		// loadNetResource.
		try {
		
		imgSnow = imgPool.getImg("resource/update/131210Event/snow.png");
		imgPointIcon = imgPool.getImg("resource/image/common/ruby.png");
		imgCashIcon = imgPool.getImg("resource/image/common/gold.png");
		imgLineFocus = imgPool.getImg("resource/image/game/object/selectline.png");
		imgCoolTime = imgPool.getImg("resource/image/game/object/cooltime.png");
		imgVictoryBack = imgPool.getImg("resource/image/popup/stageclear.png");
		imgFailedBack = imgPool.getImg("resource/image/popup/gameover.png");
		imgUnlimitClearBack = imgPool.getImg("resource/image/game/object/clear.png");
		box_item_result = imgPool.getImg("resource/image/popup/box_item_result_bg.png");
		result_bar = imgPool.getImg("resource/image/popup/gameresult_bg_mission.png");
		result_mission_btn = imgPool.getImg("resource/image/popup/", "btn_result_mission_", ".png", 2);
		imgCashSlot = imgPool.getImg("resource/image/common/cashslot.png");
		imgNormalSlot = imgPool.getEmptyImg();
		imgSlotLockIcon = imgPool.getImg("resource/image/common/lock.png");
		 imgGaugeUser = imgPool.getImg("resource/image/game/object/gage_red.png");
		 imgGaugeEnermy = imgPool.getImg("resource/image/game/object/gage_blue.png");
		 imgGaugeCenter = imgPool.getImg("resource/image/game/object/", "attack_icon_", ".png", 5);
		 imgPauseBtn  = imgPool.getImg("resource/image/game/object/pause.png");
		 
		 // The same 500 boundary as the popup choice below also picks the castle sprite set.
		 if(StageManager.currentStageNum<500)
			 imgPortal = imgPool.getImg("resource/image/game/object/", "castle_a_default_", ".png", 4);
		 else
			 imgPortal = imgPool.getImg("resource/image/game/object/", "castle_a_default2_", ".png", 4);
		 
		 imgPortal_highlight = imgPool.getImg("resource/image/game/object/", "castle_a_effect_", ".png", 4);
		 imgPortalEffect = imgPool.getImg("resource/image/game/object/", "calleffect_", ".png", 4);
		 imgPortalHp = imgPool.getImg("resource/image/game/object/castle_a_hp.png");
		 imgPortalDefeat = imgPool.getImg("resource/image/game/object/", "castle_a_defeat_", ".png", 3);
		 imgUnitMent = imgPool.getImg("resource/image/game/object/", "ment/ment_", ".gif", 11);
		 imgCastleBrokenDrawImg = imgPool.getImg("resource/image/game/object/castle_e_defeat_21.png");
		 imgFaceUnitBglemon = imgPool.getImg("resource/image/game/object/cooltimeBG.png");
		 faceback_dra = imgPool.getImg("resource/image/game/object/faceback_a.png");
		 faceback_gen = imgPool.getImg("resource/image/game/object/faceback_e.png");

		 equipArrow= imgPool.getImg("resource/image/common/", "equiparrow_", ".gif", 2);
		
		btn_continue = imgPool.getImg("resource/image/popup/", "btn_continue_", ".png", 2);
		btn_retry = imgPool.getImg("resource/image/popup/", "btn_retry_", ".png", 2);
		btn_exit = imgPool.getImg("resource/image/popup/", "btn_exit_", ".png", 2);
		btn_shop = imgPool.getImg("resource/image/popup/", "btn_shop_", ".png", 2);
		btn_mission = imgPool.getImg("resource/image/popup/", "btn_result_mission_", ".png", 2);
		
		bar_resultCash = imgPool.getImg("resource/image/popup/bg_resultCASH.png");
		btn_retry_c = imgPool.getImg("resource/image/popup/", "btn_retry_0", ".png", 2);
		 
		img_check = imgPool.getImg("resource/image/popup/mission/check.png");
		resultEffect = imgPool.getImg("resource/image/popup/", "cash_effect_0", ".png", 3);

		img_starBack = imgPool.getImg("resource/image/game/object/star_back.png");
		img_star = imgPool.getImg("resource/image/game/object/", "star_", ".png", 3);
		img_stareff = imgPool.getImg("resource/image/game/object/", "star_effect_", ".gif", 2);

		buySound = hSoundMgr.SoundLoad("resource/sound/Buy.ogg");

		
		} catch (Exception e) {

			e.printStackTrace();

		}
		
		imgTempItem=null;
		
		// stage numbers from 500 up use the unlimited-stage result screen and a two-button pause popup
		if(StageManager.currentStageNum<500)
		{
		imgResultItemBack=imgVictoryBack;
		exitPopup3.setMessage("Pause Game");
		exitPopup3.setButton(2, 5, 4);
		exitPopup = exitPopup3;
		}
		else
			{imgResultItemBack=imgUnlimitClearBack;
			exitPopup2.setMessage("Pause Game");
			exitPopup2.setButton(2, 4);
			exitPopup = exitPopup2;
		}
		// Runs last, after exitPopup has been chosen.
		loadNetResource();
	}
	

	/**
	 * Splits at the first match of separator. The second part starts one character after the
	 * match, so the separator is treated as a single character. If it is absent, indexOf returns
	 * -1 and substring(0, -1) throws StringIndexOutOfBoundsException.
	 */
	private String[] splitStr(String src, String separator)
	{
		String[] returnStr = new String[2];
		int index=src.trim().indexOf(separator);
		returnStr[0]=src.substring(0, index);
		returnStr[1]=src.substring(index+1);

		return returnStr;
	}
	/**
	 * Loads skill animation frames for each equipped slot from its itemNo. Slot 0 fills
	 * imgLineSkill and imgLineSkillEff, slot 1 fills the ...2 fields, and the dragon and poseidon
	 * images are shared by both slots. An unlisted itemNo loads nothing, so those fields keep
	 * whatever they held before.
	 */
	private void initSkillImage() throws Exception
	{
		boolean alreadySetDragon = false;
		boolean alreadySetPoseidon = false;
		// Both icons start blank here. setSkill_Init sets the real icons only after this method
		// returns.
		imgSkillIcon1 = imgMgr.getEmptyImg();
		imgSkillIcon2 = imgMgr.getEmptyImg();
		// The zip has to be loaded first, because every getZipImageArray call below reads from it.
		offImgMgr.loadExt_ZipResource_To_HashTable("effect.zip");

		if(itemMgr.getCurrentEquipedSkill(0)!=null)
		{
			switch (itemMgr.getCurrentEquipedSkill(0).itemNo)
			{
			case 401:
			case 402:
			case 403:
			case 404:
			case 405:
				imgLineSkill = offImgMgr.getZipImageArray("sfire_",".gif", 2); 
				imgLineSkillEff = offImgMgr.getZipImageArray("burn_",".gif", 2); 
				break;
			case 406:
			case 407:
			case 408:
			case 409:
			case 410:
				imgLineSkill = offImgMgr.getZipImageArray("scoldwind_",".gif", 2); 
				imgLineSkillEff = offImgMgr.getZipImageArray("item_00_",".gif", 6); 
				break;
			case 411:
			case 412:
			case 413:
			case 414:
			case 415:
			{
				// Two blank frames keep imgLineSkill at the same length as the two-frame sets
				// above, so only the effect frames show.
				imgLineSkill = new Bitmap[2];
				imgLineSkill[0] = imgPool.getEmptyImg(); 
				imgLineSkill[1] = imgPool.getEmptyImg(); 
				imgLineSkillEff = offImgMgr.getZipImageArray("mons_11_",".gif", 4); 
			}
			break;
		case 416:
			imgGlobalSkill_Dragon = offImgMgr.getZipImageArray("dragon_", ".gif", 3); 
			imgGlobalSkill_DragonEff = offImgMgr.getZipImageArray("wepn_15_die_", ".png", 4);
			imgGlobalSkill_DragonFlyFire = offImgMgr.getZipImageArray("wepn_15_move_", ".png", 4);
			imgGlobalSkill_DragonEffExplosion = offImgMgr.getZipImageArray("wepn_15_die2_", ".png", 2);
			alreadySetDragon = true;
			break;
		case 417:
			imgGlobalSkill_Poseidon = offImgMgr.getZipImageArray("poseidon_", ".gif", 3); 
			imgGlobalSkill_Poseidonwave = offImgMgr.getZipImageArray("swave_", ".gif", 2);
			break;
		case 418:
			{
				imgLineSkill = new Bitmap[2];
				imgLineSkill[0] = imgPool.getEmptyImg(); 
				imgLineSkill[1] = imgPool.getEmptyImg(); 
				imgLineSkillEff = offImgMgr.getZipImageArray("mons_11_",".gif", 4); 
			}
			break;
		case 419:
			{
				imgLineSkill = new Bitmap[2];
				imgLineSkill[0] = imgPool.getEmptyImg(); 
				imgLineSkill[1] = imgPool.getEmptyImg(); 
				imgLineSkillEff = offImgMgr.getZipImageArray("item_12_",".gif", 6); 
			}
			break;
			default:		
			break;
			}
		}
		if(itemMgr.getCurrentEquipedSkill(1)!=null)
		{
			switch (itemMgr.getCurrentEquipedSkill(1).itemNo)
			{
			case 401:
			case 402:
			case 403:
			case 404:
			case 405:
				imgLineSkill2 = offImgMgr.getZipImageArray("sfire_",".gif", 2); 
				imgLineSkillEff2 = offImgMgr.getZipImageArray("burn_",".gif", 2); 
				break;
			case 406:
			case 407:
			case 408:
			case 409:
			case 410:
				imgLineSkill2 = offImgMgr.getZipImageArray("scoldwind_",".gif", 2); 
				imgLineSkillEff2 = offImgMgr.getZipImageArray("item_00_",".gif", 6); 
				break;
			case 411:
			case 412:
			case 413:
			case 414:
			case 415:
			{
				imgLineSkill2 = new Bitmap[2];
				imgLineSkill2[0] = imgPool.getEmptyImg(); 
				imgLineSkill2[1] = imgPool.getEmptyImg(); 
				imgLineSkillEff2 = offImgMgr.getZipImageArray("mons_11_",".gif", 4); 
			}
			break;
			case 416:
				// the global skill images are shared, so skip them if slot 0 already loaded them
				if(!alreadySetDragon)
				{
				imgGlobalSkill_Dragon = offImgMgr.getZipImageArray("dragon_", ".gif", 3); 
				imgGlobalSkill_DragonEff = offImgMgr.getZipImageArray("wepn_15_die_", ".png", 4);
				imgGlobalSkill_DragonFlyFire = offImgMgr.getZipImageArray("wepn_15_move_", ".png", 4);
				imgGlobalSkill_DragonEffExplosion = offImgMgr.getZipImageArray("wepn_15_die2_", ".png", 2);
				}
				break;
			case 417:
				if(!alreadySetPoseidon)
				{
				imgGlobalSkill_Poseidon = offImgMgr.getZipImageArray("poseidon_", ".gif", 3); 
				imgGlobalSkill_Poseidonwave = offImgMgr.getZipImageArray("swave_", ".gif", 2);
				}
				break;
			case 418:
				{
					imgLineSkill2 = new Bitmap[2];
					imgLineSkill2[0] = imgPool.getEmptyImg(); 
					imgLineSkill2[1] = imgPool.getEmptyImg(); 
					imgLineSkillEff2 = offImgMgr.getZipImageArray("mons_11_",".gif", 4); 
				}
				break;
			case 419:
				{
					imgLineSkill2 = new Bitmap[2];
					imgLineSkill2[0] = imgPool.getEmptyImg(); 
					imgLineSkill2[1] = imgPool.getEmptyImg(); 
					imgLineSkillEff2 = offImgMgr.getZipImageArray("item_12_",".gif", 6); 
				}
				break;
			default:		
			break;
			}
		}
	}
	
	/**
	 * Resets draw slots for 5 lines. Enemy and bullet arrays get only their first 7 slots reset,
	 * and user arrays get all 15. This needs enemy arrays of at least [5][7][6], bullet arrays of
	 * at least [5][7][4] and user arrays of at least [5][15][7].
	 */
	private void initDrawUnit()
	{
		for(int i=0;i<5;i++)
		{
			for(int j=0;j<15;j++)
			{
				if(j<7)
				{
					drawInfoEnermyUnit[i][j][0] = 0;
					drawInfoEnermyUnit[i][j][2] = -1;
					drawInfoEnermyUnit[i][j][3] = -1;
					drawInfoEnermyUnit[i][j][4] = 0;
					drawInfoEnermyUnit[i][j][1] = 0;
					drawInfoEnermyUnit[i][j][5] = 0;

					drawInfoBulletUnit[i][j][0] = 0;
					drawInfoBulletUnit[i][j][2] = -1;
					drawInfoBulletUnit[i][j][3] = -1;
					drawInfoBulletUnit[i][j][1] = 3;
				}
				drawInfoUserUnit[i][j][0] = 0;
				drawInfoUserUnit[i][j][2] = -1;
				drawInfoUserUnit[i][j][3] = -1;
				drawInfoUserUnit[i][j][4] = 0;
				drawInfoUserUnit[i][j][1] = 0;
				drawInfoUserUnit[i][j][5] = 0;
				drawInfoUserUnit[i][j][6] = 50;
			}
		}
		
	}
	
	/**
	 * initSkillImage has to run first. It blanks both icons, and the icons are then overwritten
	 * below. In the other order, equipped skills would show an empty icon.
	 */
	private void setSkill_Init() throws Exception
	{
		initSkillImage();
		if(itemMgr.getCurrentEquipedSkill(0)!=null)
		{
			coolTotalSkill[0]=itemMgr.getCurrentEquipedSkill(0).coolTimeValue;		
			skillDamage[0] =  itemMgr.getCurrentEquipedSkill(0).attValue;
			GLog.info(" \uc2a4\ud0ac \uc124\uc815 >>> \uc2a4\ud0ac \uc2ac\ub86f 0\ubc88 >>> "+itemMgr.getCurrentEquipedSkill(0).name+" // \ucfe8\ud0c0\uc784 >> "+itemMgr.getCurrentEquipedSkill(0).coolTimeValue,this);
			itemMgr.isSkillSet[0] = true; 
			imgSkillIcon1=itemMgr.getItem(itemMgr.getCurrentEquipedSkill(0).itemNo).getIcon();
			// Each slot starts with its remaining cooldown equal to its full cooldown.
			coolTimeSkill[0]=coolTotalSkill[0];

		}
		else
		{
			// An empty slot gets cooldown 0. skillDamage for that slot is not reset and keeps its
			// earlier value.
			coolTotalSkill[0] = 0;
			itemMgr.isSkillSet[0] = false;
			imgSkillIcon1 = imgMgr.getEmptyImg();
			coolTimeSkill[0]=coolTotalSkill[0];
		}
		if(itemMgr.getCurrentEquipedSkill(1)!=null)
		{
			coolTotalSkill[1]=itemMgr.getCurrentEquipedSkill(1).coolTimeValue;		
			skillDamage[1] = itemMgr.getCurrentEquipedSkill(1).attValue; 
			GLog.info(" \uc2a4\ud0ac \uc124\uc815 >>> \uc2a4\ud0ac \uc2ac\ub86f 1\ubc88 >>> "+itemMgr.getCurrentEquipedSkill(1).name+" // \ucfe8\ud0c0\uc784 >> "+itemMgr.getCurrentEquipedSkill(1).coolTimeValue,this);
			itemMgr.isSkillSet[1] = true; 
			imgSkillIcon2=itemMgr.getItem(itemMgr.getCurrentEquipedSkill(1).itemNo).getIcon();
			coolTimeSkill[1]=coolTotalSkill[1];
		}
		else
		{
			coolTotalSkill[1] = 0;
			itemMgr.isSkillSet[1] = false; 
			imgSkillIcon2 = imgMgr.getEmptyImg();
			coolTimeSkill[1]=coolTotalSkill[1];
		}

	}
	/**
	 * Chooses the enemy unit codes by stage number. Stages not listed, such as 120 or anything
	 * from 500 up, leave regenUnitCode and unitMgr.enermyUnitList unchanged. Both fields refer to
	 * the same array object.
	 */
	private void setRegenUnit()
	{
		switch(StageManager.currentStageNum)
		{
		case 100:
		case 101:
		case 102:
		case 103:
		case 104:
		case 105:
		case 106:
		case 107:
		case 108:
		case 109:
		case 110:
		case 111:
		case 112:
		case 113:
		case 114:
		case 115:
		{
			regenUnitCode=new int[]{53,54};
			unitMgr.enermyUnitList = regenUnitCode;

		}
		break;
		case 116:
		case 117:
		case 118:
		case 119:
		{
			regenUnitCode=new int[]{53,54,55};
			unitMgr.enermyUnitList = regenUnitCode;
		}
		break;
		case 200:
		case 201:
		case 202:
		case 203:
		case 204:
		case 205:
		case 206:
		case 207:
		case 208:
		case 209:
		{
			regenUnitCode=new int[]{53,54,55,56};
			unitMgr.enermyUnitList = regenUnitCode;
		}
		break;
		case 210:
		case 211:
		case 212:
		case 213:
		case 214:
		case 215:
		case 216:
		case 217:
		case 218:
		case 219:
		{
			regenUnitCode=new int[]{53,55,56,57};
			unitMgr.enermyUnitList = regenUnitCode;
		}
		break;
		case 300:
		case 301:
		case 302:
		case 303:
		case 304:
		case 305:
		case 306:
		case 307:
		case 308:
		case 309:
		{
			regenUnitCode=new int[]{55,56,57,52};
			unitMgr.enermyUnitList = regenUnitCode;
		}
		break;
		case 310:
		case 311:
		case 312:
		case 313:
		case 314:
		case 315:
		case 316:
		case 317:
		case 318:
		case 319:
		{
			regenUnitCode=new int[]{55,56,57,52,58};
			unitMgr.enermyUnitList = regenUnitCode;
		}
		break;			
		case 400:
		case 401:
		case 402:
		case 403:
		case 404:
		case 405:
		case 406:
		case 407:
		case 408:
		case 409:
		{
			regenUnitCode=new int[]{56,57,52,58};
			unitMgr.enermyUnitList = regenUnitCode;
		}
		break;
		case 410:
		case 411:		
		case 412:
		case 413:
		case 414:
		case 415:
		case 416:
		case 417:
		case 418:
		case 419:
		{
			regenUnitCode=new int[]{56,57,52,58,59};
			unitMgr.enermyUnitList = regenUnitCode;
		}
		break;
		}
	}

	public void onKeyAction(int keyCode) {
		
		
		// tongJang is checked before gameState, so while it is set only the OK key is handled,
		// whatever the state.
		if(tongJang){
			switch(keyCode){

			case 23: // centre / OK
				tongJang = false;
				 // The game is exited before the layer switches to 0.
				 exitGame();
				uiMgr.changeLayer(0);
				break;
			}
			
		}
		else if(gameState==2){// game in progress
			switch(keyCode)
			{
			// 4 is the Android back key. It and 406 share the same handler.
			case 4:
			case 406:
				PrevAction();
				break;
			case 19: // up
				// Line focus cannot move while a unit is being built. It wraps between
				// lineFocusMinValue and lineFocusMaxValue, both inclusive.
				if(!buildingUnit){
					if(lineFocusIndex>lineFocusMinValue)
						lineFocusIndex--;
					else
						lineFocusIndex=lineFocusMaxValue;
					
					calcFocusCoordinates();
				}
				break;
			case 20: // down
				if(!buildingUnit){
					if(lineFocusIndex<lineFocusMaxValue)
						lineFocusIndex++;
					else
						lineFocusIndex=lineFocusMinValue;
					
					calcFocusCoordinates();
				}
				break;
			case 21: // left
				// Bottom focus is not blocked by buildingUnit and wraps over
				// 0..bottomFocusMaxValue inclusive. For example, with max 4, pressing left at 0
				// moves to 4.
				if(bottomFocusIndex>0)
					bottomFocusIndex--;
				else
					bottomFocusIndex=bottomFocusMaxValue;
				
				calcFocusCoordinates();
				break;

				
			case 22: // right
				if(bottomFocusIndex<bottomFocusMaxValue)
					bottomFocusIndex++;
				else
					bottomFocusIndex=0;
				
				calcFocusCoordinates();
				break;
			case 23: // centre / OK
				buildUnit();
				break;
			case 403:
				useSkill(0);
				break;
			case 405:
				useSkill(1);
				break;
				
			}
		}
		else if(gameState==8)
		{
			 // In state 8 only key 406 is handled, and back (4) is ignored.
			 if(keyCode==406)
				 PrevAction();
		}
		else if(gameState==4||gameState==5 )
		{
			// States 4 and 5 ignore all keys.
			switch(keyCode)
			{
			default:
				break;
			}
		}
		else if(gameState==16){
			switch(keyCode)
			{
			case 23:
			// OK only acts for popup mode 1. loadFailed is cleared before leaving for the title.
			if(popupMode==1){
			this.loadFailed = false;
			goTitleInNetworkException();
			}
				break;
			}
		}
	}

}

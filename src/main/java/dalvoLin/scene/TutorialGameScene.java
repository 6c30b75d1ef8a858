/*
 * Runs a tutorial battle: a loading animation plays while unit, skill and UI images load, then a
 * short ready countdown, then a two-step guided prompt, then lane combat until every enemy castle
 * falls and a reward screen appears. run() is the per-tick state machine keyed on gameState, and
 * paint() draws the layers for that same state. onTouch and onKeyAction write the same fields, so
 * gameState, initThreadCnt and the cooldown arrays are shared by all three paths. start() must
 * follow init(): it calls startGame(), which loads the stage string, resources and draw buffers
 * and sets isLoadCompleted, the flag run() waits on to leave the loading state. Units, castles and
 * portals live in the UnitManager singleton; this class schedules builds, skills and enemy spawns
 * and reads back draw data.
 */
package dalvoLin.scene;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quabevex.lang.XThread;
import com.quabevex.media.image.XImagePool;
import com.quabevex.platform.android.Graphics;
import com.quabevex.platform.android.input.TouchButton;
import com.quabevex.system.GLog;
import com.quabevex.ui.popup.PopupListener;
import com.quabevex.ui.text.TextRender;

import java.util.Random;

import dalvoLin.OffenceContext;
import dalvoLin.OffenceManager;
import dalvoLin.module.Item;
import dalvoLin.module.Mission;
import dalvoLin.unit.UnitInfo;
import dalvoLin.unit.UnitManager;
import dalvoLin.util.ObjectContext;
import dalvoLin.util.StageManager;

public class TutorialGameScene extends GameScene implements ObjectContext, OffenceContext, PopupListener
{
	/**
	 * Values of gameState. run() switches on the same numbers written as literals (0 to 13), so
	 * renumbering a constant means updating run() as well.
	 */
	public static final int STATE_GAME_READY = 0;
	public static final int STATE_GAME_START = 1;
	public static final int STATE_GAME_PLAY = 2;
	public static final int STATE_GAME_SKILL = 3;
	public static final int STATE_GAME_CLEAR = 4;
	public static final int STATE_GAME_OVER = 5;
	public static final int STATE_GAME_END = 6;
	public static final int STATE_GAME_OVER_RESULT = 7;
	public static final int STATE_GAME_PAUSE = 8;
	public static final int STATE_GAME_LINESKILL = 9;
	public static final int STATE_GAME_LOADING = 10;
	public static final int STATE_GAME_LOADCOMPLETE = 11;
	public static final int STATE_GAME_LOADFAILED = 12;
	public static final int STATE_GAME_TUTORIAL = 13;
	/**
	 * Cooldown threshold shared by buildUnit and useSkill: a slot fires once its remaining
	 * cooldown is at or below this value, so at 0 a slot is ready as soon as playGame has counted
	 * it down to zero or below.
	 */
	public static int cheatNum = 0;
	
	/**
	 * Single images filled by init, setResource, loadNetResource and setSkill_Init; imgDra is
	 * swapped between the ready and attack poses by the skill code.
	 */
	Bitmap	backImg,
			imgReady,
			imgStart,
			imgTempItem,
			imgResultItemBack,
			imgDra,
			imgDraReady,
			imgDraAttack,
			imgDraHug,
			
			imgDraGo,
			imgGenGo,
			imgGenHug,
			
			imgGeneral,
			imgFaceUnitBglemon,
			
			imgPointIcon,
			imgCashIcon,
			
			imgCoolTime,
			
			imgCashSlot,
			imgNormalSlot,
			imgSlotLockIcon,
			imgSkillIcon1,
			imgSkillIcon2;
	Bitmap[]	imgFaceUnit,
				imgBlankSlotMon,
				imgBlankSlotSkill,
				
				imgLoading,
				imgLoadingdragon,
				imgLoadingface,
				imgLoadingfire,
				
				equipArrow,
				btn_close,
				btn_mission,
				result_mission_btn;
	Bitmap  	imgPortalHp,
				img_check,
				imgLoadingtxt,
				imgLoadingdot,
				imgLoadingcomplete,
				imgVictoryBack,
				imgFailedBack,
				result_bar,
				imgPauseBtn,
				imgLineFocus,
				imgGaugeUser,
				imgGaugeEnermy,
				imgCastleBrokenDrawImg,
				imgLoadingbg,
				
				faceback_dra,
				
				faceback_gen;
	Bitmap[]	imgGaugeCenter,
				imgUnitMent,
				imgGlobalSkill_Dragon,
				imgGlobalSkill_DragonEff,
				imgGlobalSkill_DragonEffExplosion,
				imgGlobalSkill_DragonFlyFire,
				imgUnlimitedNum,
				imgtutoFocus,
				
				imgLineSkill,
				imgLineSkill2,
				imgLineSkillEff,
				imgLineSkillEff2,
				
				imgPortal,
				imgPortal_highlight,
				imgPortalDefeat,
				imgPortalEffect;
	/**
	 * extAni is indexed by row, then frame. Rows 0 and 2 feed renderExtOutAni, row 1 feeds
	 * renderExtAni, and row 3 holds the castle defeat frames; rows 0 to 2 come from zip archives
	 * in loadNetResource.
	 */
	Bitmap[][]	imgBulletUnit,
				
				extAni;
	/**
	 * Unit sprites indexed by unit index, action and frame, read by renderUnit from the drawInfo
	 * buffers; renderUnit draws no units while any of the three sprite tables is still null.
	 */
	Bitmap[][][]	imgUserUnit,
					imgEnermyUnit;
	Random			rnd;
	/**
	 * Music volume saved by skillSoundStart and restored by skillSoundEnd.
	 */
	float BGMVolume;
	/**
	 * One row per slot: columns 0 and 1 are the slot's left and right x, and columns 2 and 3 are
	 * derived from the remaining cooldown by checkDrawCoolTime or checkDrawSkillCoolTimeUI.
	 */
	int[][]			DrawCoolUI,
					DrawCoolUISkill;
	
	/**
	 * Pool for this scene's own images; stop() empties it, while flushImage empties the shared
	 * imgMgr instead.
	 */
	XImagePool		imgPool					= new XImagePool("GamePool",this);
	/**
	 * pi/pj, cbpi/cbpj, crui/cruj, x, a and b are field-level loop counters reused across methods
	 * rather than locals. renderUnit and renderMent both write pi/pj, and checkGameSet, exitGame
	 * and checkDrawCoolTime all write x, so none of these may be called from inside another's loop
	 * over the same counter.
	 */
	int				pi,pj,x,y,cbpi				= 0,cbpj				= 0,ii					= 0,jj				= 0,crui				= 0,cruj				= 0,regenCnt,
					threadCnt,
					regenUnitCode[],
					lineFocusIndex,
					lineFocusMinValue,
					lineFocusMaxValue,
					bottomFocusIndex,
					bottomFocusMaxValue,
					initThreadCnt,
					portalCnt,
					enermyCount,
					currentScore,
					heroCnt,
					skillCnt,
					skillCnt2,
					skillIndex,
					SkillSound[]			= new int[6],
					skillEffectIndex,
					skillEffectIndex2,
					focusThreadCnt,
					rushCount,
					lineFocusCoordinates,
					regenTime				= 5,
					portalEffCoordinates,
					portalEffCnt,
					warpPortalCnt 			= 0,
					userLife				= 0,
					enermyLife				= 0,
					battlePointPercentView,
					battlePointPercentPrev,
					battlePointPercentNow,
					gaugeCenterCnt,
					gaugeCenterImgIndex,
					battlePointDrawVal1		= 0,
					battlePointDrawVal2		= 0,
					battlePointEnermy,
					battlePointUser,
					skillImageX,
					skillImageY,
					skillImageIndex,
					skillImageIndex2,
					heroStateDra,
					heroStateGen,
					heroStateCnt,
					timeScore,
					timeScoreAddValue,
					increaseValue,
					tutorialStep			= 0,
					tutorialCnt,
					castleBrokenPositionY[]	= { 42,130,218,306,394 },
					loadingCnt,
					popupMode,
					buildSound,
					buySound,
					giveMoney,
					btn_focus				= 0,
					effectCnt				= -1,
					skillFocusX				= 0,
					loadingsound,
					draMode					= 0,
					imgBlankSlotMon_X[],
					imgBlankSlotMon_Y[];
	
	/**
	 * Y positions of the loading dragon over an eight-frame bob cycle.
	 */
	int				loadingPoint[] 			= { 153,163,168,163,153,143,138,143 };
	/**
	 * Rotation angles for the loading face over an 18-frame cycle; the trailing zeros hold it
	 * still between swings.
	 */
	float			loadingDgrees[] 		= { 0f,0.1f,0.2f,0.4f,0.8f,1.9f,3.8f,7.3f,14.5f,7.3f,3.8f,1.9f,0.8f,0,0,0,0,0 };
	/**
	 * equipItem aliases itemMgr.currentEquipItem once startGame runs. equipSkill holds the two
	 * skill slots, which startGame empties before setSkill_Init reads them.
	 */
	Item[]			equipItem				= null,
					equipSkill				= new Item[2];
	Item getItem;
	TouchButton[]	touchBtnList			= new TouchButton[21];
	int a,b;
	/**
	 * buildingUnit stays true for the four playGame ticks of the portal summon effect, and lane
	 * focus cannot change while it is set. isCashUnitActiving[i] stops playGame from counting down
	 * slot i's cooldown after a cash unit is built there.
	 */
	boolean			buildingUnit,
					isLoadCompleted,
					loadFailed,
					clearClose				= false,
					takePresent				= false,
					isCashUnitActiving[]	= new boolean[8],
					isAbleDrawBrokenCastle[]= { false,false,false,false,true };					//부서진 성 그려줄수 있는 여부
	/**
	 * coolTotalBuildUnit and coolTotalSkill end up aliasing arrays of UnitManager and itemMgr (see
	 * startGame and setAlignSelectUnit), so writes here change the managers' values too. The skill
	 * routines replace skillEffX/skillEffY with fresh arrays of 8, 15 or 25 entries.
	 */
	int[]			coolTotalBuildUnit		= new int[8],
					coolTotalSkill			= new int[2],
					skillDamage				= new int[2],
					skillDragonMode,		// 0 : idle, 1 : falling, 2 : explosion, 3 : burning
					skillEffCrashPoint,
					skillEffX,
					skillEffY;
	UnitInfo uInfo	= UnitInfo.getInstance();
	String[]		resPath					= new String[5];
	UnitManager unitMgr = UnitManager.getInstance();
	
	public TutorialGameScene(int code,String name)
	{
		super(code,name);
	}
	
	/**
	 * Prepares the scene before start(). It sets the play tick rate, loads only the loading-screen
	 * art and sound, resets result and popup flags, picks one of four random background/music
	 * pairs and lays out the 21 touch areas. Image exceptions are swallowed, so init itself does
	 * not throw for a missing file.
	 */
	@Override
	public void init()
	{
		try
		{
			XThread.getInstance().setSleep(SLEEP_PLAY);
			
			imgLoadingbg			= imgPool.getImg("resource/image/game/loading/loading_bg_0.jpg");
			imgLoadingface			= imgPool.getImg("resource/image/game/loading/","loading_face_",".png",3);
			imgLoadingdragon		= imgPool.getImg("resource/image/game/loading/","loading_dragon_",".png",2);
			imgLoadingfire			= imgPool.getImg("resource/image/game/loading/","loading_fire_",".png",4);
			imgLoadingcomplete		= imgPool.getImg("resource/image/game/loading/loading_complete.png");
			imgLoadingtxt			= imgPool.getImg("resource/image/game/loading/loading_loading.png");
			imgLoadingdot			= imgPool.getImg("resource/image/game/loading/loading_dot.png");
			loadingsound			= hSoundMgr.SoundLoad("resource/sound/Monster_05.ogg");
		}
		catch(Exception e)
		{
		}
		
		gameMgr.isTutorial		= false;
		
		loadingCnt		= 0;
		popupMode		= 0;
		isLoadCompleted = false;
		btn_focus		= 0;
		effectCnt		= -1;
		
		rnd				= new Random();
		
		tongJang 		= false;
		clearClose		= false;
		
		try
		{
			resPath[0]		= "resource/sound/forest.ogg";
			resPath[1]		= "resource/iframe/chapter1_bg.jpg";
			
			// ii is 1 to 4 here (nextInt(4) yields 0 to 3), so the switch always overrides the
			// defaults written just above. resPath[0] is the looping battle music and resPath[1]
			// the background.
			GLog.info("Start Random Mode > "+(ii= rnd.nextInt(4) + 1),this);
			
			switch(ii)
			{
				case 1:
					resPath[0]			= "resource/sound/forest.ogg";
					resPath[1]			= "resource/iframe/chapter_bg0.jpg";
					break;
				case 2:
					resPath[0]			= "resource/sound/volcano.ogg";
					resPath[1]			= "resource/iframe/chapter_bg1.jpg";
					break;
				case 3:
					resPath[0]			= "resource/sound/ice.ogg";
					resPath[1]			= "resource/iframe/chapter_bg2.jpg";
					break;
				case 4:
					resPath[0]			= "resource/sound/castle.ogg";
					resPath[1]			= "resource/iframe/chapter_bg3.jpg";
					break;
			}

			// resPath entries 2 to 4 are the clear, game-over and start tracks, played by
			// stopAndPlaySound codes 2, 3 and 0.
			resPath[2]		= "resource/sound/clear.mp3";
			resPath[3]		= "resource/sound/gameover.mp3";
			resPath[4]		= "resource/sound/start.mp3";
			gameMgr.printMemoryInfo();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		try
		{
			backImg			= imgMgr.getImg(resPath[1]);
		}
		catch(Exception e)
		{
		}
		
		// The scene begins in the loading state, and run() moves on only once startGame's resource
		// load has set isLoadCompleted.
		gameState		= STATE_GAME_LOADING;
		threadCnt		= 0;
		regenCnt		= 0;
		
		unitMgr.initUnit();
		
		// 0 ~ 7 : unit slots, 8 ~ 9 : skill slots, 10 : pause, 11 ~ 15 : lines, 16 ~ 20 : result popup buttons
		touchBtnList[0]	= new TouchButton("touchBtn0",37,602,106,107,null,null);
		touchBtnList[1]	= new TouchButton("touchBtn1",153,602,106,107,null,null);
		touchBtnList[2]	= new TouchButton("touchBtn2",269,602,106,107,null,null);
		touchBtnList[3]	= new TouchButton("touchBtn3",385,602,106,107,null,null);
		touchBtnList[4]	= new TouchButton("touchBtn4",501,602,106,107,null,null);
		touchBtnList[5]	= new TouchButton("touchBtn5",617,602,106,107,null,null);
		touchBtnList[6]	= new TouchButton("touchBtn6",733,602,106,107,null,null);
		touchBtnList[7]	= new TouchButton("touchBtn7",849,602,106,107,null,null);
		touchBtnList[8]	= new TouchButton("touchBtn8",1018,602,106,107,null,null);
		touchBtnList[9]	= new TouchButton("touchBtn9",1134,602,106,107,null,null);
		touchBtnList[10]	= new TouchButton("stopButton",1199,5,73,73,null,null);
		touchBtnList[11]	= new TouchButton("touchBtn11",0,122,1280,88,null,null);
		touchBtnList[12]	= new TouchButton("touchBtn12",0,210,1280,88,null,null);
		touchBtnList[13]	= new TouchButton("touchBtn13",0,298,1280,88,null,null);
		touchBtnList[14]	= new TouchButton("touchBtn14",0,386,1280,88,null,null);
		touchBtnList[15]	= new TouchButton("touchBtn15",0,474,1280,88,null,null);
		touchBtnList[16]	= new TouchButton("closeButton",565,542,150,61,null,null);
		touchBtnList[17]	= new TouchButton("getButton1",848,272,191,61,null,null);
		touchBtnList[18]	= new TouchButton("getButton2",848,335,191,61,null,null);
		touchBtnList[19]	= new TouchButton("getButton3",848,398,191,61,null,null);
		touchBtnList[20]	= new TouchButton("getButton4",848,461,191,61,null,null);
	}
	
	/**
	 * Loading animation with one frame per run tick of loadingCnt. The dragon switches frames
	 * every two ticks (loadingCnt%4 below 2 picks frame 1) and bobs through the eight loadingPoint
	 * heights. The face turns about (332,275) through the 18-step loadingDgrees cycle.
	 */
	private void renderLoadingCut(Graphics g)
	{
		g.drawImage(imgLoadingbg,0,0);
		g.drawImage(imgLoadingtxt,877,473);
		
		g.drawImage(imgLoadingdragon[(loadingCnt%4)<2 ? 1 : 0],464,loadingPoint[loadingCnt%8]);
		g.save();
		g.rotate(loadingDgrees[loadingCnt%loadingDgrees.length],332.f,275.f);
		g.drawImage(imgLoadingface[0],276,208);
		g.restore();

		// (loadingCnt%8)/2 gives 0 to 3, and the cases fall through: 3 draws all three dots, 2 the
		// left two, 1 only the leftmost, 0 none. For example, loadingCnt 13 gives 5/2 = 2, so two
		// dots are drawn.
		switch((loadingCnt%8)/2)
		{
			case 3:
				g.drawImage(imgLoadingdot,1153,503);
			case 2:
				g.drawImage(imgLoadingdot,1131,503);
			case 1:
				g.drawImage(imgLoadingdot,1110,503);
				break;
		}
	}
	
	/**
	 * Shown during STATE_GAME_LOADCOMPLETE. loadingCnt restarts at 0 when that state is entered,
	 * so the four fire frames play on counts 1 to 4.
	 */
	private void renderLoadingComplete(Graphics g)
	{
		g.drawImage(imgLoadingbg,0,0);
		g.drawImage(imgLoadingcomplete,877,473);

		g.drawImage(imgLoadingdragon[(loadingCnt%4)<2 ? 1 : 0],464,loadingPoint[loadingCnt%8]);
		
		switch(loadingCnt)
		{
			case 1:
				g.drawImage(imgLoadingfire[0],456,273);
				break;
			case 2:
				g.drawImage(imgLoadingfire[1],417,282);
				break;
			case 3:
				g.drawImage(imgLoadingfire[2],373,303);
				break;
			case 4:
				g.drawImage(imgLoadingfire[3],373,303);
				break;
		}

		// The face uses frame 0 before count 3, frame 1 from 3 to 9, and frame 2 afterwards.
		if(loadingCnt<3)
			g.drawImage(imgLoadingface[0],276,208);
		else if(loadingCnt<10)
			g.drawImage(imgLoadingface[1],277,209);
		else
			g.drawImage(imgLoadingface[2],277,208);
	}
	
	/**
	 * Draws the bottom bar: eight unit slots at 116-px spacing from x 37, two skill slots at 1018
	 * and 1134, their icons, the cooldown shades and a bouncing arrow on each ready slot. A slot
	 * counts as ready when its background is the imgFaceUnitBglemon image, which playGame assigns
	 * once a cooldown runs out and buildUnit replaces after a build.
	 */
	private void renderUnitFace(Graphics g)
	{
		g.drawImage(imgBlankSlotMon[0],37,602);
		g.drawImage(imgBlankSlotMon[1],153,602);
		g.drawImage(imgBlankSlotMon[2],269,602);
		g.drawImage(imgBlankSlotMon[3],385,602);
		g.drawImage(imgBlankSlotMon[4],501,602);
		
		// The checks assume the cash flags are set in order: flag 2 alone draws slots 5 to 7 as
		// open. Each locked slot is drawn one pixel left and two up, e.g. 848,600 instead of
		// 849,602.
		if(itemMgr.isUseableMonsterCashSlot[2])
		{
			g.drawImage(imgBlankSlotMon[5],617,602);
			g.drawImage(imgBlankSlotMon[6],733,602);
			g.drawImage(imgBlankSlotMon[7],849,602);
		}
		else if(itemMgr.isUseableMonsterCashSlot[1])
		{
			g.drawImage(imgBlankSlotMon[5],617,602);
			g.drawImage(imgBlankSlotMon[6],733,602);
			g.drawImage(imgBlankSlotMon[7],848,600);
		}
		else if(itemMgr.isUseableMonsterCashSlot[0])
		{
			g.drawImage(imgBlankSlotMon[5],617,602);
			g.drawImage(imgBlankSlotMon[6],732,600);
			g.drawImage(imgBlankSlotMon[7],848,600);
		}
		else
		{
			g.drawImage(imgBlankSlotMon[5],616,600);
			g.drawImage(imgBlankSlotMon[6],732,600);
			g.drawImage(imgBlankSlotMon[7],848,600);
		}
		
		g.drawImage(imgBlankSlotSkill[0],1018,602);
		
		if(itemMgr.isUseableCashSkillSlot)
			g.drawImage(imgBlankSlotSkill[1],1134,602);
		else
			g.drawImage(imgBlankSlotSkill[1],1133,600);
		
		// A selected unit's face fills its slot. An empty or locked slot's image is drawn offset
		// by 37,28 instead, e.g. slot 6 at 770,630 rather than 733,602.
		for(int i = 0;i<8;i++)
		{
			if(unitMgr.currentSelectUnitCode[i]>0)
			{
				g.drawImage(imgFaceUnit[i],i*116+37,602);
			}
			else
			{
				g.drawImage(imgFaceUnit[i],i*116+74,630);
			}
		}
		
		/* 스킬버튼 */
		g.drawImage(imgSkillIcon1,1018,602);
		if(itemMgr.isUseableCashSkillSlot)
			g.drawImage(imgSkillIcon2,1134,602);
		else
			g.drawImage(imgSkillIcon2,1171,630);
		
		/* 스킬버튼 쿨타임 */
		g.drawImage(imgCoolTime, DrawCoolUISkill[0][0], DrawCoolUISkill[0][3], DrawCoolUISkill[0][1], 709, 0, DrawCoolUISkill[0][2], 106, 107);
		// Both skill shades read their DrawCoolUISkill row, with 709 as the bottom of the bar.
		g.drawImage(imgCoolTime, DrawCoolUISkill[1][0], DrawCoolUISkill[1][3], DrawCoolUISkill[1][1], 709, 0, DrawCoolUISkill[1][2], 106, 107);
		
		/* 유닛버튼 쿨타임 */
		g.drawImage(imgCoolTime, DrawCoolUI[0][0], DrawCoolUI[0][3], DrawCoolUI[0][1], 709, 0, DrawCoolUI[0][2], 106, 107);
		// Unit slot shades follow the same layout from DrawCoolUI rows 0 to 7, which
		// checkDrawCoolTime updates every tick.
		g.drawImage(imgCoolTime, DrawCoolUI[1][0], DrawCoolUI[1][3], DrawCoolUI[1][1], 709, 0, DrawCoolUI[1][2], 106, 107);
		g.drawImage(imgCoolTime, DrawCoolUI[2][0], DrawCoolUI[2][3], DrawCoolUI[2][1], 709, 0, DrawCoolUI[2][2], 106, 107);
		g.drawImage(imgCoolTime, DrawCoolUI[3][0], DrawCoolUI[3][3], DrawCoolUI[3][1], 709, 0, DrawCoolUI[3][2], 106, 107);
		g.drawImage(imgCoolTime, DrawCoolUI[4][0], DrawCoolUI[4][3], DrawCoolUI[4][1], 709, 0, DrawCoolUI[4][2], 106, 107);
		g.drawImage(imgCoolTime, DrawCoolUI[5][0], DrawCoolUI[5][3], DrawCoolUI[5][1], 709, 0, DrawCoolUI[5][2], 106, 107);
		g.drawImage(imgCoolTime, DrawCoolUI[6][0], DrawCoolUI[6][3], DrawCoolUI[6][1], 709, 0, DrawCoolUI[6][2], 106, 107);
		g.drawImage(imgCoolTime, DrawCoolUI[7][0], DrawCoolUI[7][3], DrawCoolUI[7][1], 709, 0, DrawCoolUI[7][2], 106, 107);
		
		// Comparing against the ready background limits the arrow to slots whose cooldown has
		// finished; the arrow frame flips every two ticks of threadCnt.
		for(int i = 0;i<8;i++)
			if(imgBlankSlotMon[i].equals(imgFaceUnitBglemon))
				g.drawImage(equipArrow[(threadCnt%4)<2 ? 0 : 1],i*116+78,590);
		
		for(int i = 0;i<2;i++)
			if(imgBlankSlotSkill[i].equals(imgFaceUnitBglemon))
				g.drawImage(equipArrow[(threadCnt%4)<2 ? 0 : 1],i*116+1059,590);
	}
	
	/**
	 * Disposes the monster-select and shop layers and snapshots the point and coin totals for the
	 * result screen. It then stops music and runs startGame. The portal count comes from the
	 * non-null entries of unitMgr.uu[0] and enables one broken-castle marker. This step must
	 * follow startGame, which clears every isAbleDrawBrokenCastle flag.
	 */
	@Override
	public void start()
	{
		uiMgr.getXLayer(SC_SELECTMONSTER).dispose();
		uiMgr.getXLayer(SC_SHOP).dispose();
		
		userPointforResult = itemMgr.getUserPoint();
		userCoinforResult = itemMgr.getUserCoin();
		gameMgr.isTutorial = false;
		
		hSoundMgr.stop();
		startGame();
		
		try
		{
			userLife = 0;
			for(int i = 0;i<unitMgr.uu[0].length;i++)
				if(unitMgr.uu[0][i] != null)
					userLife++;
			
			portalCnt = userLife;
			
			// Only counts 1, 3 and 5 set a flag; any other count leaves all five flags false.
			if(portalCnt == 1)
				isAbleDrawBrokenCastle[2] = true;
			else if(portalCnt == 3)
				isAbleDrawBrokenCastle[3] = true;
			else if(portalCnt == 5)
				isAbleDrawBrokenCastle[4] = true;
		}
		catch(Exception e)
		{
			GLog.except(e.getMessage(),e,this);
		}
	}
	
	/**
	 * Draws the ready banner for normal stages. Stages numbered 500 and up show a round banner
	 * followed by up to three digit images placed side by side by width, e.g. 40-px digits put the
	 * second at 784 and the third at 824.
	 */
	private void renderStartStr(Graphics g)
	{
		if(StageManager.currentStageNum < 500)
		{
			g.drawImage(imgReady,480,281);
		}
		else
		{
			g.drawImage(imgReady,432,285);
			
			// 무한모드 숫자그리기 //
			g.drawImage(imgUnlimitedNum[0],744,283);
			g.drawImage(imgUnlimitedNum[1],imgUnlimitedNum[0].getWidth() + 744,283);
			g.drawImage(imgUnlimitedNum[2],imgUnlimitedNum[0].getWidth() + 744 + imgUnlimitedNum[1].getWidth(),283);
		}
	}
	
	/**
	 * Highlight bar for the selected lane; its y comes from calcFocusCoordinates.
	 */
	private void renderFocus(Graphics g)
	{
		g.drawImage(imgLineFocus,0,lineFocusCoordinates);
	}
	
	private void renderUI(Graphics g)
	{
		g.drawImage(imgPauseBtn,1199,5);
	}
	
	/**
	 * Draws only animation code 2, using extAni row 1 and the shared heroCnt frame; other codes in
	 * unitMgr.extAni are skipped.
	 */
	private void renderExtAni(Graphics g)
	{
		for(pi = 0,pj = unitMgr.extAni.length;pi<pj;pi++)
		{
			if(unitMgr.extAni[pi] != null && unitMgr.extAni[pi].drawing)
			{
				switch(unitMgr.extAni[pi].animationCode)
				{
					case 2:
						g.drawImage(extAni[1][heroCnt],unitMgr.extAni[pi].x,unitMgr.extAni[pi].y);
						break;
				}
			}
		}
	}
	
	/**
	 * Codes 1 and 3 use extAni rows 0 and 2. Code 3 follows focusThreadCnt, which playGame toggles
	 * between 0 and 1 every third tick, matching the two frames loaded for that row.
	 */
	private void renderExtOutAni(Graphics g)
	{
		for(pi = 0,pj = unitMgr.extOutAni.length;pi<pj;pi++)
		{
			if(unitMgr.extOutAni[pi] != null && unitMgr.extOutAni[pi].drawing)
			{
				switch(unitMgr.extOutAni[pi].animationCode)
				{
					case 1:
						g.drawImage(extAni[0][heroCnt],unitMgr.extOutAni[pi].x,unitMgr.extOutAni[pi].y);
						break;
					case 3:
						g.drawImage(extAni[2][focusThreadCnt],unitMgr.extOutAni[pi].x,unitMgr.extOutAni[pi].y);
						break;
				}
			}
		}
	}
	
	/**
	 * Draws the five player portals, then for each lane the enemy units, player units, bullets and
	 * broken-castle marker from the drawInfo buffers, then the summon flash while a unit is being
	 * built. Each HP bar is cropped to hp*130/maxHp pixels, e.g. 45 of 90 HP gives 65, so the bar
	 * spans x 9 to 74; maxHp must be non-zero for this integer division.
	 */
	private void renderUnit(Graphics g)
	{
		// portalState 0 draws the animated portal, and states 1 to 3 pick defeat frame state-1.
		// Any other state draws nothing for that lane.
		switch(unitMgr.portalState[0])
		{
			case 0:
				g.drawImage(imgPortal_highlight[heroCnt],9,62);
				g.drawImage(imgPortal[heroCnt],9,62);
				g.drawImage(imgPortalHp,9,62,(unitMgr.portal[0].getHp()*130/unitMgr.portal[0].getMaxHp())+9,198,0,0,unitMgr.portal[0].getHp()*130/unitMgr.portal[0].getMaxHp(),136);
				break;
			case 1:
			case 2:
			case 3:
				g.drawImage(imgPortal_highlight[heroCnt],9,62);
				g.drawImage(imgPortalDefeat[unitMgr.portalState[0]-1],9,62);
				g.drawImage(imgPortalHp,9,62,(unitMgr.portal[0].getHp()*130/unitMgr.portal[0].getMaxHp())+9,198,0,0,unitMgr.portal[0].getHp()*130/unitMgr.portal[0].getMaxHp(),136);
				break;
		}
		switch(unitMgr.portalState[1])
		{
			case 0:
				g.drawImage(imgPortal_highlight[heroCnt],9,150);
				g.drawImage(imgPortal[heroCnt],9,150);
				g.drawImage(imgPortalHp,9,150,(unitMgr.portal[1].getHp()*130/unitMgr.portal[1].getMaxHp())+9,286,0,0,unitMgr.portal[1].getHp()*130/unitMgr.portal[1].getMaxHp(),136);
				break;
			case 1:
			case 2:
			case 3:
				g.drawImage(imgPortal_highlight[heroCnt],9,150);
				g.drawImage(imgPortalDefeat[unitMgr.portalState[1]-1],9,150);
				g.drawImage(imgPortalHp,9,150,(unitMgr.portal[1].getHp()*130/unitMgr.portal[1].getMaxHp())+9,286,0,0,unitMgr.portal[1].getHp()*130/unitMgr.portal[1].getMaxHp(),136);
				break;
		}
		switch(unitMgr.portalState[2])
		{
			case 0:
				g.drawImage(imgPortal_highlight[heroCnt],9,238);
				g.drawImage(imgPortal[heroCnt],9,238);
				g.drawImage(imgPortalHp,9,238,(unitMgr.portal[2].getHp()*130/unitMgr.portal[2].getMaxHp())+9,374,0,0,unitMgr.portal[2].getHp()*130/unitMgr.portal[2].getMaxHp(),136);
				break;
			case 1:
			case 2:
			case 3:
				g.drawImage(imgPortal_highlight[heroCnt],9,238);
				g.drawImage(imgPortalDefeat[unitMgr.portalState[2]-1],9,238);
				g.drawImage(imgPortalHp,9,238,(unitMgr.portal[2].getHp()*130/unitMgr.portal[2].getMaxHp())+9,374,0,0,unitMgr.portal[2].getHp()*130/unitMgr.portal[2].getMaxHp(),136);
				break;
		}
		switch(unitMgr.portalState[3])
		{
			case 0:
				g.drawImage(imgPortal_highlight[heroCnt],9,326);
				g.drawImage(imgPortal[heroCnt],9,326);
				g.drawImage(imgPortalHp,9,326,(unitMgr.portal[3].getHp()*130/unitMgr.portal[3].getMaxHp())+9,462,0,0,unitMgr.portal[3].getHp()*130/unitMgr.portal[3].getMaxHp(),136);
				break;
			case 1:
			case 2:
			case 3:
				g.drawImage(imgPortal_highlight[heroCnt],9,326);
				g.drawImage(imgPortalDefeat[unitMgr.portalState[3]-1],9,326);
				g.drawImage(imgPortalHp,9,326,(unitMgr.portal[3].getHp()*130/unitMgr.portal[3].getMaxHp())+9,462,0,0,unitMgr.portal[3].getHp()*130/unitMgr.portal[3].getMaxHp(),136);
				break;
		}
		switch(unitMgr.portalState[4])
		{
			case 0:
				g.drawImage(imgPortal_highlight[heroCnt],9,414);
				g.drawImage(imgPortal[heroCnt],9,414);
				g.drawImage(imgPortalHp,9,414,(unitMgr.portal[4].getHp()*130/unitMgr.portal[4].getMaxHp())+9,550,0,0,unitMgr.portal[4].getHp()*130/unitMgr.portal[4].getMaxHp(),136);
				break;
			case 1:
			case 2:
			case 3:
				g.drawImage(imgPortal_highlight[heroCnt],9,414);
				g.drawImage(imgPortalDefeat[unitMgr.portalState[4]-1],9,414);
				g.drawImage(imgPortalHp,9,414,(unitMgr.portal[4].getHp()*130/unitMgr.portal[4].getMaxHp())+9,550,0,0,unitMgr.portal[4].getHp()*130/unitMgr.portal[4].getMaxHp(),136);
				break;
		}
		
		// loadNetResource fills the unit sprite tables; until then only the portals are drawn.
		if(imgEnermyUnit == null || imgUserUnit == null || imgBulletUnit == null)
			return;
		
		for(pj = 0;pj<5;pj++)
		{
			for(pi = 0;pi<15;pi++)
			{
				// Each lane has 15 player slots but only 7 enemy slots, so enemies are read only
				// while pi is below 7. Entries [0], [4] and [1] index the sprite table and [2],[3]
				// give x,y. Entry [5] is a state: 0 is skipped, and so are 3 for enemies and 2 for
				// players.
				if(pi <7)
				{
					if(drawInfoEnermyUnit[pj][pi][5] != 0 && drawInfoEnermyUnit[pj][pi][5] != 3)
					{
						g.drawImage(imgEnermyUnit[drawInfoEnermyUnit[pj][pi][0]][drawInfoEnermyUnit[pj][pi][4]][drawInfoEnermyUnit[pj][pi][1]],drawInfoEnermyUnit[pj][pi][2],drawInfoEnermyUnit[pj][pi][3]);
					}
					if(drawInfoUserUnit[pj][pi][5] != 0 && drawInfoUserUnit[pj][pi][5] != 2)
					{
						g.drawImage(imgUserUnit[drawInfoUserUnit[pj][pi][0]][drawInfoUserUnit[pj][pi][4]][drawInfoUserUnit[pj][pi][1]],drawInfoUserUnit[pj][pi][2],drawInfoUserUnit[pj][pi][3]);
					}
				}
				else if(drawInfoUserUnit[pj][pi][5] != 0 && drawInfoUserUnit[pj][pi][5] != 2)
				{
					g.drawImage(imgUserUnit[drawInfoUserUnit[pj][pi][0]][drawInfoUserUnit[pj][pi][4]][drawInfoUserUnit[pj][pi][1]],drawInfoUserUnit[pj][pi][2],drawInfoUserUnit[pj][pi][3]);
				}
			}
			
			// All seven bullet slots are drawn every frame; initDrawUnit parks unused ones at
			// -1,-1.
			for(pi = 0;pi<7;pi++)
			{
				g.drawImage(imgBulletUnit[drawInfoBulletUnit[pj][pi][0]][drawInfoBulletUnit[pj][pi][1]],drawInfoBulletUnit[pj][pi][2],drawInfoBulletUnit[pj][pi][3]);
			}
			
			// A broken castle is drawn only when UnitManager reports it broken and this scene has
			// enabled its marker; checkGameSet and start() set those flags.
			if(unitMgr.enermyCastleBroken[pj] && isAbleDrawBrokenCastle[pj])
				g.drawImage(imgCastleBrokenDrawImg,1185,castleBrokenPositionY[pj]);
		}
		
		if(buildingUnit)
			g.drawImage(imgPortalEffect[portalEffCnt],42,portalEffCoordinates);
	}
	
	/**
	 * Draws a speech image 60 px right of and 20 px above each player unit whose action is 1 and
	 * whose entry [6] is below 11, the number of ment frames loaded. initDrawUnit's default of 50
	 * keeps these hidden.
	 */
	private void renderMent(Graphics g)
	{
		for(pj = 0;pj<5;pj++)
			for(pi = 0;pi<15;pi++)
				if(drawInfoUserUnit[pj][pi][5] != 0 && drawInfoUserUnit[pj][pi][5] != 2 && drawInfoUserUnit[pj][pi][4] == 1 && drawInfoUserUnit[pj][pi][6] < 11)
					g.drawImage(imgUnitMent[drawInfoUserUnit[pj][pi][6]],drawInfoUserUnit[pj][pi][2]+60,drawInfoUserUnit[pj][pi][3]-20);
	}
	
	/**
	 * Dims the field, then marks the tutorial target. Step 0 marks the spot for the lane touch
	 * onTouchInPlaying expects; step 1 marks the first two unit slots, which startGame fills with
	 * the tutorial units.
	 */
	private void renderTutorial(Graphics g)
	{
		g.drawColor(80,0,0,0);
		switch(tutorialStep)
		{
			case 0:
				g.drawImage(imgtutoFocus[tutorialCnt%imgtutoFocus.length],5,365);
				break;
			case 1:
				g.drawImage(imgtutoFocus[tutorialCnt%imgtutoFocus.length],20,585);
				g.drawImage(imgtutoFocus[tutorialCnt%imgtutoFocus.length],136,585);
				break;
		}
	}
	
	/**
	 * Result screen for a cleared tutorial, faded in by tt = clamp(initThreadCnt - 30, 0, 15). For
	 * example, initThreadCnt 38 gives tt 8, so the dim is 80 and the alpha 136. Row 0 is the fixed
	 * 500-point reward (button 17, btn_focus 2), and rows 1 to 3 show missions 0 to 2 with focus
	 * values 3 to 5. The backdrop slides from y 300 to 128 as tt goes from 0 to 15.
	 */
	private void renderClear(Graphics g)
	{
		int tt = initThreadCnt<30 ? 0 : initThreadCnt - 30;
		tt = tt > 15 ? 15 : tt;
		
		g.drawColor(tt*150/15,0,0,0);
		g.setAlpha(tt*255/15);
		
		g.setFont(FONT_24);
		
		g.setColor(Color.argb(tt*255/15,0,0,0));
		g.drawImage(result_bar,349,266);
		
		TextRender.render(g,"Tutorial Clear!",365,305);
		
		// takePresent turns on with the first reward tap, and from then on a check mark replaces
		// the button.
		if(!takePresent)
		{
			g.drawImage(btn_mission[btn_focus == 2 ? 1 : 0],745,272);
			g.drawImage(imgPointIcon,763,278);
			g.setColor(Color.argb(tt*255/15,255,255,255));
			g.setFont(FONT_S_46);
			TextRender.renderRight(g,"500",886,316);
		}
		else
		{
			g.drawImage(img_check,809,253);
		}
		
		for(int i = 1;i<4;i++)
		{
			Mission m = missionMgr.mission.get(i - 1);
			
			g.setFont(FONT_24);
			g.setColor(Color.argb(tt*255/15,0,0,0));
			g.drawImage(result_bar,349,266 + (i*63));
			
			TextRender.render(g,m.getTitle() + " (" + m.getCurrent() + "/" + m.getGoal() + ")",365,
			    305 + (i*63));
			// Each mission row takes one of three forms: reward taken (check mark), cleared but
			// unclaimed (claim button), or not yet cleared (reward amount in blue).
			if(m.isTake())
			{
				g.drawImage(img_check,809,253 + (i*63));
			}
			else if(m.isClear())
			{
				g.drawImage(btn_mission[btn_focus == (i + 2) ? 1 : 0],745,272 + (i*63));
				g.drawImage(m.isCoin() ? imgCashIcon : imgPointIcon,763,278 + (i*63));
				g.setColor(Color.argb(tt*255/15,255,255,255));
				g.setFont(FONT_S_46);
				TextRender.renderRight(g,m.getPresent() + "",886,316 + (i*63));
			}
			else
			{
				g.setFont(FONT_S_46);
				g.setColor(Color.argb(tt*255/15,56,98,204));
				g.drawImage(m.isCoin() ? imgCashIcon : imgPointIcon,763,278 + (i*63));
				TextRender.renderRight(g,m.getPresent() + "",886,316 + (i*63));
			}
		}
		
		g.setColor(Color.argb(tt*255/15,255,255,255));
		g.drawImage(bar_resultCash,816,23);
		g.drawImage(bar_resultCash,1032,23);
		g.drawImage(imgPointIcon,826,35);
		g.drawImage(imgCashIcon,1043,35);
		TextRender.renderRight(g,userPointforResult + "",1011,75);
		TextRender.renderRight(g,userCoinforResult + "",1227,75);
		
		// effectCnt runs from 0 to 13 while the reward effect plays. It is -1 before any claim,
		// when the pointer is shown over the reward button, and -2 after an effect ends, when
		// neither is drawn.
		if(effectCnt>=0)
		{
			renderResultEffect(g,effectCnt);
		}
		else if(effectCnt == -1)
		{
			g.drawImage(imgtutoFocus[tutorialCnt%imgtutoFocus.length],764,226);
		}
		
		g.drawImage(btn_close[btn_focus == 1 ? 1 : 0],565,542);
		
		g.setAlpha(255);
		g.drawImage(imgResultItemBack,431,300 - (tt*172/15));
	}
	
	/**
	 * Draws a reward icon at step cnt of the effect path, with three sparkle frames trailing at
	 * cnt-1, cnt-2 and cnt-3, each index clamped to 0. For example, cnt 1 draws the icon at point
	 * 1 and all sparkles at point 0. effectX/effectY come from setEffect, and an effectX2 above
	 * 1000 selects the cash icon.
	 */
	private void renderResultEffect(Graphics g,int cnt)
	{
		if(cnt>=0)
		{
			if(cnt<effectX.length)
				g.drawImage(effectX2>1000 ? imgCashIcon : imgPointIcon,effectX[cnt],effectY[cnt]);
			if(cnt - 1<effectX.length)
				g.drawImage(resultEffect[0],effectX[(cnt - 1>0 ? (cnt - 1) : 0)],effectY[(cnt - 1>0 ? (cnt - 1) : 0)]);
			if(cnt - 2<effectX.length)
				g.drawImage(resultEffect[1],effectX[(cnt - 2>0 ? (cnt - 2) : 0)],effectY[(cnt - 2>0 ? (cnt - 2) : 0)]);
			if(cnt - 3<effectX.length)
				g.drawImage(resultEffect[2],effectX[(cnt - 3>0 ? (cnt - 3) : 0)],effectY[(cnt - 3>0 ? (cnt - 3) : 0)]);
		}
	}
	
	/**
	 * Failure panel listing missions 0 to 2 in the same three row forms as renderClear, drawn
	 * without the fade.
	 */
	private void renderOver(Graphics g)
	{
		g.drawColor(150,0,0,0);
		g.drawImage(imgFailedBack,431,165);
		
		for(int i = 0;i<3;i++)
		{
			Mission m = missionMgr.mission.get(i);
			
			g.setFont(FONT_24);
			g.setColor(Color.BLACK);
			g.drawImage(result_bar,349,296 + (i*63));
			
			TextRender.render(g,m.getTitle() + " (" + m.getCurrent() + "/" + m.getGoal() + ")",365,
			    335 + (i*63));
			if(m.isTake())
			{
				g.drawImage(img_check,809,283 + (i*63));
			}
			else if(m.isClear())
			{
				g.drawImage(btn_mission[btn_focus == (i + 2) ? 1 : 0],745,302 + (i*63));
				g.drawImage(m.isCoin() ? imgCashIcon : imgPointIcon,763,308 + (i*63));
				g.setColor(Color.WHITE);
				g.setFont(FONT_S_46);
				TextRender.renderRight(g,m.getPresent() + "",886,346 + (i*63));
			}
			else
			{
				g.setFont(FONT_S_46);
				g.setColor(Color.rgb(56,98,204));
				g.drawImage(m.isCoin() ? imgCashIcon : imgPointIcon,763,308 + (i*63));
				TextRender.renderRight(g,m.getPresent() + "",886,346 + (i*63));
			}
		}
		
		g.drawImage(btn_close[btn_focus == 1 ? 1 : 0],565,522);
	}
	
	/**
	 * The enemy bar is drawn between battlePointDrawVal1 and 1035 and the player bar between 256
	 * and that same x, so moving battlePointDrawVal1 right grows the player side. heroStateDra
	 * picks the paired portraits: 0 idle, 1 set for a player attack, 2 for an enemy attack.
	 */
	private void renderGauge(Graphics g)
	{
		g.drawImage(imgGaugeEnermy,battlePointDrawVal1,29,1035,58,0,0,1,29);
		g.drawImage(imgGaugeUser,256,29,battlePointDrawVal1,58,0,0,1,29);
		g.drawImage(imgGaugeCenter[gaugeCenterImgIndex],battlePointDrawVal2,0);
		
		g.drawImage(faceback_dra,86,13);
		g.drawImage(faceback_gen,1020,13);
		
		switch(heroStateDra)
		{	
			case 0:
				g.drawImage(imgDra,91,18);
				g.drawImage(imgGeneral,1035,18);
				break;
			case 1:
				g.drawImage(imgDraGo,91,18);
				g.drawImage(imgGenHug,1035,18);
				break;
			case 2:
				g.drawImage(imgDraHug,91,18);
				g.drawImage(imgGenGo,1035,18);
				break;
		}
	}
	
	/**
	 * For skill 416, draws each fireball by its skillDragonMode (1 falling, 2 exploding, 3
	 * burning, 0 not drawn), together with the dragon image. For 418 and 419, draws an effect
	 * sprite at every skillEffX/skillEffY entry, from the set chosen by skillFocusX.
	 */
	private void renderGlobalSkill(Graphics g)
	{
		switch(skillIndex)
		{
			case 416:
				for(ii = 0;ii<skillDragonMode.length;ii++)
				{
					if(skillImageIndex<4)
					{
						switch(skillDragonMode[ii])
						{
							case 1:
								g.drawImage(imgGlobalSkill_DragonFlyFire[skillEffectIndex],skillEffX[ii],skillEffY[ii]);
								break;
							case 2:
								g.drawImage(imgGlobalSkill_DragonEffExplosion[skillEffectIndex2],skillEffX[ii],skillEffY[ii]);
								break;
							case 3:
								g.drawImage(imgGlobalSkill_DragonEff[skillEffectIndex],skillEffX[ii],skillEffY[ii]);
								break;
						}
						g.drawImage(imgGlobalSkill_Dragon[skillImageIndex],skillImageX,skillImageY);
					}
					
				}
				break;
			case 418:
				jj = skillEffX.length;
				switch(skillFocusX)
				{
					case 0:
						for(ii = 0;ii<jj;ii++)
						{
							g.drawImage(imgLineSkillEff[skillImageIndex],skillEffX[ii],skillEffY[ii]);
						}
						break;
					case 1:
						for(ii = 0;ii<jj;ii++)
						{
							g.drawImage(imgLineSkillEff2[skillImageIndex],skillEffX[ii],skillEffY[ii]);
						}
						break;
				}
				// fall through: 418 draws the effect once more
			case 419:
				jj = skillEffX.length;
				switch(skillFocusX)
				{
					case 0:
						for(ii = 0;ii<jj;ii++)
						{
							g.drawImage(imgLineSkillEff[skillImageIndex],skillEffX[ii],skillEffY[ii]);
						}
						break;
					case 1:
						for(ii = 0;ii<jj;ii++)
						{
							g.drawImage(imgLineSkillEff2[skillImageIndex],skillEffX[ii],skillEffY[ii]);
						}
						break;
				}
				break;
		}
	}
	
	/**
	 * Slot 0 uses the imgLineSkill sprites and slot 1 the imgLineSkill2 ones. Items 401 to 410
	 * draw the travelling sprite plus eight effects; 406 to 410 animate those effects with
	 * skillImageIndex2, which cycles 0 to 5 over the six frames loaded for that group. Items 411
	 * to 415 draw only the effects.
	 */
	private void renderLineSkill(Graphics g)
	{
		switch(skillFocusX)
		{
			case 0:
				switch(skillIndex)
				{
					case 401:
					case 402:
					case 403:
					case 404:
					case 405:
						g.drawImage(imgLineSkill[skillImageIndex],skillImageX,skillImageY);
						for(int i = 0;i<8;i++)
							g.drawImage(imgLineSkillEff[skillImageIndex],skillEffX[i],skillEffY[i]);
						break;
					case 406:
					case 407:
					case 408:
					case 409:
					case 410:
						g.drawImage(imgLineSkill[skillImageIndex],skillImageX,skillImageY);
						for(int i = 0;i<8;i++)
							g.drawImage(imgLineSkillEff[skillImageIndex2],skillEffX[i],skillEffY[i]);
						break;
					case 411:
					case 412:
					case 413:
					case 414:
					case 415:
						for(int i = 0;i<8;i++)
							g.drawImage(imgLineSkillEff[skillImageIndex],skillEffX[i],skillEffY[i]);
						break;
				}
				break;
			case 1:
				switch(skillIndex)
				{
					case 401:
					case 402:
					case 403:
					case 404:
					case 405:
						g.drawImage(imgLineSkill2[skillImageIndex],skillImageX,skillImageY);
						for(int i = 0;i<8;i++)
							g.drawImage(imgLineSkillEff2[skillImageIndex],skillEffX[i],skillEffY[i]);
						break;
					case 406:
					case 407:
					case 408:
					case 409:
					case 410:
						g.drawImage(imgLineSkill2[skillImageIndex],skillImageX,skillImageY);
						for(int i = 0;i<8;i++)
							g.drawImage(imgLineSkillEff2[skillImageIndex2],skillEffX[i],skillEffY[i]);
						break;
					case 411:
					case 412:
					case 413:
					case 414:
					case 415:
						for(int i = 0;i<8;i++)
							g.drawImage(imgLineSkillEff2[skillImageIndex],skillEffX[i],skillEffY[i]);
						break;
				}
				break;
		}
	}
	
	/**
	 * Per-tick driver: each call advances one state's logic. Nothing runs while tongJang is set,
	 * which freezes the scene until onKeyAction handles code 23. States 4 and 5 keep calling
	 * playGame, so units still move behind the result panel.
	 */
	@Override
	public void run()
	{
		if(tongJang)
			return;
		
		switch(gameState)
		{
			case 0:
				if(checkLoadFailed())
					return;
				readyForStart();
				break;
			case 1:
				if(checkLoadFailed())
					return;
				readyForStart();
				break;
			case 2:
				playGame();
				break;
			case 3:
				globalSkill();
				break;
			// tutorialCnt keeps the result-screen pointer animating.
			case 4:
				playGame();
				endGame();
				tutorialCnt++;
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
			case 10:
				if(checkLoadFailed())
					return;
				
				// Loading lasts at least 36 ticks even when resources arrive sooner, and does not
				// end while isLoadCompleted stays false.
				if(loadingCnt>35 && isLoadCompleted)
				{
					gameState	= STATE_GAME_LOADCOMPLETE;
					loadingCnt = 0;
				}
				loadingCnt++;
				break;
			case 11:
				if(checkLoadFailed())
					return;
				
				if(loadingCnt==1)
					hSoundMgr.SoundPlay(loadingsound);
				
				// Once loadingCnt passes 30, the ready phase (state 0) begins and the lane
				// highlight is positioned for lineFocusIndex.
				if(loadingCnt>30)
				{
					gameState = 0;
					calcFocusCoordinates();
				}
				loadingCnt++;
				break;
			case 12:
				renderNetErr();
				return;
			// In the tutorial state only tutorialCnt advances, animating the pointer. Units and
			// cooldowns stay frozen until a touch moves the game to STATE_GAME_PLAY.
			case 13:
				tutorialCnt++;
				break;
			default:
				break;
		}
	}
	
	/**
	 * Turns a pending loadFailed flag into STATE_GAME_LOADFAILED and returns true so the caller
	 * skips this tick's work.
	 */
	private boolean checkLoadFailed()
	{
		if(loadFailed)
		{
			if(gameState != STATE_GAME_LOADFAILED)
				gameState = STATE_GAME_LOADFAILED;
			return true;
		}
		return false;
	}
	
	/**
	 * Lanes are 88 px apart, so lane 2 puts the highlight at y 298 and the summon effect at y 216.
	 */
	private void calcFocusCoordinates()
	{
		lineFocusCoordinates = lineFocusIndex * 88 + 122;
		portalEffCoordinates = lineFocusIndex * 88 + 40;
	}
	
	/**
	 * Advances all units through UnitManager, then re-sorts both sides of each of the five lanes,
	 * passing true and then false.
	 */
	private void activeUnit()
	{
		unitMgr.managedUnit();
		
		for(int rui = 0,ruj = 5;rui<ruj;rui++)
		{
			unitMgr.sortLineUnit(true,rui);
			unitMgr.sortLineUnit(false,rui);
		}
	}
	
	private void getDrawUnit()
	{
		unitMgr.getDrawUnit();
	}
	
	/**
	 * Builds a new match. It puts the tutorial's two units (codes 6 and 3) in the first slots,
	 * applies item bonuses, aligns slots, resets counters and cooldowns and allocates draw
	 * buffers. It then loads the stage string and all resources and assigns slot faces. Any
	 * exception marks the load as failed and switches to STATE_GAME_LOADFAILED, which run() and
	 * onKeyAction then handle.
	 */
	private void startGame()
	{
		try
		{
			gameState = STATE_GAME_LOADING;
			gameMgr.titleSoundPlaying = false;
			
			unitMgr.setGScene(this);
			// equipItem shares itemMgr's array. Both equipSkill slots are emptied, so
			// setSkill_Init later marks both skills as unset.
			equipItem = itemMgr.currentEquipItem;
			equipSkill[0] = null;
			equipSkill[1] = null;
			
			unitMgr.currentSelectUnitCode[0] = 6;
			unitMgr.currentSelectUnitCode[1] = 3;
			
			unitMgr.initItemValue();
			initEquipItemValue();
			setAlignSelectUnit(); // currentSelectUnit 코드가 왼쪽줄부터 채워져있지않으면 왼쪽줄부터 채워짐
			
			battlePointUser = 0;
			battlePointEnermy = 0;

			StageManager.continueGame = true;
			lineFocusIndex = 2;
			bottomFocusIndex = 0;
			threadCnt = 1;
			regenCnt = 1;
			warpPortalCnt = -1;
			initThreadCnt = 0;
			rushCount = 1;
			skillImageX = -500;
			skillImageY = 25;
			heroStateDra = 0;
			heroStateGen = 0;
			heroStateCnt = 0;
			skillImageIndex = 0;
			skillImageIndex2 = 0;
			gaugeCenterImgIndex = 0;

			timeScoreAddValue = 86;
			timeScore = 0;
			currentScore = 0;
			txtGetItemName = "";
			
			// Cooldown arrays are fresh for each match. skillDragonMode, skillEffX and skillEffY
			// get 25 entries until a skill replaces them.
			coolTimeBuildUnit = new int[8];
			coolTimeSkill = new int[2];
			skillDragonMode = new int[25];
			
			unitMgr.bonusPoint = 0;
			isCashUnitActiving = new boolean[8];
			skillEffX = new int[25];
			skillEffY = new int[25];
			for(int i = 0;i<5;i++)
			{
				unitMgr.enermyCastleBroken[i] = false;
				isAbleDrawBrokenCastle[i] = false;
			}
			
			// From here these fields alias UnitManager's and itemMgr's arrays, so setSkill_Init
			// writes the skill totals straight into itemMgr.coolTotalSkill.
			coolTotalBuildUnit = unitMgr.coolTotalBuildUnit;
			coolTotalSkill = itemMgr.coolTotalSkill;
			
			setRegenUnit();
			setSkill_Init();
			
			// Every slot starts at 1, so it becomes ready after its first playGame decrement.
			// Slots 0 and 1 start at 0, so the tutorial units can be built at once.
			for(int i = 0;i<coolTimeBuildUnit.length;i++)
				coolTimeBuildUnit[i] = 1;
			
			coolTimeBuildUnit[0] = 0;
			coolTimeBuildUnit[1] = 0;
			
			// Skill cooldowns start full, so an equipped skill must charge before its first use.
			coolTimeSkill[0] = coolTotalSkill[0];
			coolTimeSkill[1] = coolTotalSkill[1];
			// Player buffers have 15 slots per lane with 7 fields each, enemy buffers 7 slots with
			// 6 fields, and bullet buffers 7 slots with 4 fields; initDrawUnit fills them with
			// their empty values.
			drawInfoUserUnit = new int[5][15][7];
			drawInfoEnermyUnit = new int[5][7][6];
			drawInfoBulletUnit = new int[5][7][4];
			DrawCoolUI = new int[8][4];
			// Only the x extents are fixed here, and columns 2 and 3 are rewritten every tick.
			// Slot i spans x 37+116i to 143+116i, e.g. slot 2 spans 269 to 375.
			for(int i = 0;i<8;i++)
			{
				DrawCoolUI[i][0] = (i * 116) + 37;
				DrawCoolUI[i][1] = (i * 116) + 37 + 106;
			}
			DrawCoolUISkill = new int[2][4];
			DrawCoolUISkill[0][0] = 1018;
			DrawCoolUISkill[0][1] = 1018 + 106;
			DrawCoolUISkill[1][0] = 1134;
			DrawCoolUISkill[1][1] = 1134 + 106;
			
			unitMgr.setPortalState(4, 0);
			unitMgr.setPortalState(4, 1);
			unitMgr.setPortalState(4, 2);
			unitMgr.setPortalState(4, 3);
			unitMgr.setPortalState(4, 4);
			
			unitMgr.setCastleState(4, 0);
			unitMgr.setCastleState(4, 1);
			unitMgr.setCastleState(4, 2);
			unitMgr.setCastleState(4, 3);
			unitMgr.setCastleState(4, 4);
			
			// The stage string has the form A#B: A becomes warpPortalCnt and B becomes regenTime,
			// the number of ticks between enemy spawns in checkRegenUnit. For example, 3#5 gives 3
			// and 5. A missing separator or a non-numeric part throws into the catch below.
			String s = stageMgr.loadStage(0, 0);
			GLog.info("S : " + s,this);
			String[] strTmp = splitStr(s, "#");
			
			GLog.info("strTmp[0] : " + strTmp[0],this);
			GLog.info("strTmp[1] : " + strTmp[1],this);
			
			warpPortalCnt = Integer.parseInt(strTmp[0]);
			regenTime = Integer.parseInt(strTmp[1]);
			
			// A portal count of -1 is treated as a network error: tongJang stops run() until the
			// player dismisses it.
			if(warpPortalCnt == -1)
			{
				tongJang = true;
				GLog.except("<- NETWORK ERROR -> in startGame.warpPotralCnt = -1",new RuntimeException(),this);
			}
			
			// The tutorial limits lane focus to lanes 2 and 3, and the up/down keys wrap between
			// them.
			lineFocusMinValue = 2;
			lineFocusMaxValue = 3;
			// setResource must run before the loop below. It ends in loadNetResource, which
			// creates imgBlankSlotMon, and it loads the ready background and lock images the loop
			// assigns.
			setResource();
			
			// 아군 Face 세팅 //
			imgFaceUnit = new Bitmap[8];
			// Indexes 0 to 3 stand for cash unit codes 10 to 13. An entry stays -1 unless that
			// unit is placed, and the array is passed to cashMon_UseableCount_Minus afterwards.
			int[] usedCashUnitList = { -1,-1,-1,-1 };
			
			for(int i = 0;i<unitMgr.currentSelectUnitCode.length;i++)
			{
				GLog.info("currentSelectUnitCode[" + i + "] >> " + unitMgr.currentSelectUnitCode[i],this);
				
				if(unitMgr.currentSelectUnitCode[i] != 0)
					imgFaceUnit[i] = offImgMgr.getUnitFaceImage(unitMgr.currentSelectUnitCode[i]);
				
				// Codes 2 to 9 mark the slot ready at once. Codes 10 to 13 are cash units and need
				// a remaining use count, indexed by code minus 10; without one the slot is
				// emptied. Any other code, including 0 and 1, gets empty images.
				switch(unitMgr.currentSelectUnitCode[i])
				{
					case 2:
						imgBlankSlotMon[i] = imgFaceUnitBglemon;
						break;
					case 3:
						imgBlankSlotMon[i] = imgFaceUnitBglemon;
						break;
					case 4:
						imgBlankSlotMon[i] = imgFaceUnitBglemon;
						break;
					case 5:
						imgBlankSlotMon[i] = imgFaceUnitBglemon;
						break;
					case 6:
						imgBlankSlotMon[i] = imgFaceUnitBglemon;
						break;
					case 7:
						imgBlankSlotMon[i] = imgFaceUnitBglemon;
						break;
					case 8:
						imgBlankSlotMon[i] = imgFaceUnitBglemon;
						break;
					case 9:
						imgBlankSlotMon[i] = imgFaceUnitBglemon;
						break;
					case 10:
					case 11:
					case 12:
					case 13:
						int[] useAbleCounts = unitMgr.getCashMonster_UseableCount();
						
						if(useAbleCounts[unitMgr.currentSelectUnitCode[i] - 10]>0)
						{
							imgBlankSlotMon[i] = imgFaceUnitBglemon;
							usedCashUnitList[unitMgr.currentSelectUnitCode[i] - 10] = unitMgr.currentSelectUnitCode[i];
						}
						else
						{
							unitMgr.currentSelectUnitCode[i] = 0;
						}
						
						break;
					
					default:
						imgFaceUnit[i] = imgMgr.getEmptyImg();
						imgBlankSlotMon[i] = imgMgr.getEmptyImg();
						break;
				}//end switch
			}//end for
			
			unitMgr.cashMon_UseableCount_Minus(usedCashUnitList);
			itemMgr.item_useableCount_Minus();
			
			// Locked cash slots override whatever the loop assigned: the lock icon becomes the
			// face and the cash-slot frame the background.
			if(!itemMgr.isUseableMonsterCashSlot[0])
			{
				imgFaceUnit[5] = imgSlotLockIcon;
				imgBlankSlotMon[5] = imgCashSlot;
			}
			if(!itemMgr.isUseableMonsterCashSlot[1])
			{
				imgFaceUnit[6] = imgSlotLockIcon;
				imgBlankSlotMon[6] = imgCashSlot;
			}
			if(!itemMgr.isUseableMonsterCashSlot[2])
			{
				imgFaceUnit[7] = imgSlotLockIcon;
				imgBlankSlotMon[7] = imgCashSlot;
			}
			if(!itemMgr.isUseableCashSkillSlot)
			{
				imgBlankSlotSkill[1] = imgCashSlot;
				imgSkillIcon2 = imgSlotLockIcon;
			}
			
			// Final draw setup: clear the buffers, run one unit update so sorted lane data exists,
			// and compute the starting cooldown shades.
			initDrawUnit();
			activeUnit();
			checkDrawCoolTime();
			checkDrawSkillCoolTimeUI();
			
			GLog.info("currentStageNum : " + StageManager.currentStageNum,this);
		}
		catch(Exception e)
		{
			GLog.except("<- NETWORK ERROR -> in StartGame()",e,this);
			popupMode = 1;
			isLoadCompleted = false;
			initThreadCnt = 0;
			
			loadFailed = true;
			gameState = STATE_GAME_LOADFAILED;
		}
	}//end startGame()
	
	/**
	 * Chooses one of four fixed enemy code sets. The same array is shared with
	 * UnitManager.enermyUnitList, so later writes to either are seen by both.
	 */
	private void setRandomMode()
	{
		int tmp = rnd.nextInt(4);

		switch(tmp)
		{
			case 0:
				regenUnitCode = new int[] { 53,55,56,59 };
				break;
			case 1:
				regenUnitCode = new int[] { 56,54,52,58 };
				break;
			case 2:
				regenUnitCode = new int[] { 56,57,52,51 };
				break;
			case 3:
				regenUnitCode = new int[] { 57,52,58,50 };
				break;
		}
		unitMgr.enermyUnitList = regenUnitCode;
	}
	
	/**
	 * Moves selected unit codes left over empty (0) slots, then sets each slot's total cooldown
	 * and counts the filled slots. Each pass shifts a code one place left past a zero, and eight
	 * passes cover eight slots: [0,6,0,3,0,0,0,0] becomes [6,3,0,0,0,0,0,0]. bottomFocusMaxValue
	 * ends as the index of the last filled slot, or -1 when none, and bounds slot keys and
	 * touches.
	 */
	private void setAlignSelectUnit()
	{
		bottomFocusMaxValue = -1;
		GLog.info("Start Align",this);
		
		int length = unitMgr.currentSelectUnitCode.length;
		
		for(int q = 0;q<8;q++)
		{
			for(int w = unitMgr.currentSelectUnitCode.length - 2;w>=0;w--)
			{
				if(unitMgr.currentSelectUnitCode[w] == 0)
				{
					unitMgr.currentSelectUnitCode[w] = unitMgr.currentSelectUnitCode[w + 1];
					unitMgr.currentSelectUnitCode[w + 1] = 0;
				}
			}
		}
		
		for(int rui = 0,ruj = unitMgr.coolTotalBuildUnit.length;rui<ruj;rui++)
		{
			if(unitMgr.currentSelectUnitCode[rui]>0)
			{
				bottomFocusMaxValue++;
				unitMgr.coolTotalBuildUnit[rui] = uInfo.getUnitCoolTimeTotal(unitMgr.currentSelectUnitCode[rui]);
				
				coolTotalBuildUnit[rui] = unitMgr.coolTotalBuildUnit[rui];
			}
			else
			{
				unitMgr.coolTotalBuildUnit[rui] = 0;
				coolTotalBuildUnit[rui] = 0;
			}
			GLog.info("coolTotalBuildUnit[" + rui + "] >>> " + coolTotalBuildUnit[rui],this);
		}
		
		// After this line the field and unitMgr.coolTotalBuildUnit are the same array.
		coolTotalBuildUnit = unitMgr.coolTotalBuildUnit;
	}
	
	/**
	 * Adds each equipped item's stat values to UnitManager's static bonus totals according to
	 * itemApplyType. Type 1 feeds the ALL totals, 2 the MELEE ones, and 3 the RANGE ones plus
	 * attack range; other types and null entries add nothing. Because it uses +=, the totals grow
	 * again on a second call unless they are reset elsewhere.
	 */
	@Override
	public void initEquipItemValue()
	{
		if(equipItem != null)
		{
			for(int i = 0;i<equipItem.length;i++)
			{
				if(equipItem[i] != null)
				{
					switch(equipItem[i].itemApplyType)
					{
						case 1: 
							UnitManager.ITEMAPP_ALL_ATT += equipItem[i].attValue;
							UnitManager.ITEMAPP_ALL_ATTSPD += equipItem[i].attSpeedValue;
							UnitManager.ITEMAPP_ALL_COOLTIME += equipItem[i].coolTimeValue;
							UnitManager.ITEMAPP_ALL_DEF += equipItem[i].defValue;
							UnitManager.ITEMAPP_ALL_HP += equipItem[i].hpValue;
							UnitManager.ITEMAPP_ALL_MOV += equipItem[i].movValue;
							break;
						case 2: 
							UnitManager.ITEMAPP_MELEE_ATT += equipItem[i].attValue;
							UnitManager.ITEMAPP_MELEE_ATTSPD += equipItem[i].attSpeedValue;
							UnitManager.ITEMAPP_MELEE_COOLTIME += equipItem[i].coolTimeValue;
							UnitManager.ITEMAPP_MELEE_DEF += equipItem[i].defValue;
							UnitManager.ITEMAPP_MELEE_HP += equipItem[i].hpValue;
							UnitManager.ITEMAPP_MELEE_MOV += equipItem[i].movValue;
							break;
						case 3: 
							UnitManager.ITEMAPP_RANGE_ATT += equipItem[i].attValue;
							UnitManager.ITEMAPP_RANGE_ATTSPD += equipItem[i].attSpeedValue;
							UnitManager.ITEMAPP_RANGE_COOLTIME += equipItem[i].coolTimeValue;
							UnitManager.ITEMAPP_RANGE_DEF += equipItem[i].defValue;
							UnitManager.ITEMAPP_RANGE_HP += equipItem[i].hpValue;
							UnitManager.ITEMAPP_RANGE_MOV += equipItem[i].movValue;
							UnitManager.ITEMAPP_RANGE_ATTRANGE+=equipItem[i].attRangeValue;
							break;
					}
				}
			}
			
			GLog.info("ITEMAPP_ALL_ATT : " + UnitManager.ITEMAPP_ALL_ATT,this);
			GLog.info("ITEMAPP_ALL_ATTSPD : " + UnitManager.ITEMAPP_ALL_ATTSPD,this);
			GLog.info("ITEMAPP_ALL_COOLT : " + UnitManager.ITEMAPP_ALL_COOLTIME,this);
			GLog.info("ITEMAPP_ALL_DEF : " + UnitManager.ITEMAPP_ALL_DEF,this);
			GLog.info("ITEMAPP_ALL_HP : " + UnitManager.ITEMAPP_ALL_HP,this);
			GLog.info("ITEMAPP_ALL_MOV : " + UnitManager.ITEMAPP_ALL_MOV,this);
			
			GLog.info("ITEMAPP_MELEE_ATT : " + UnitManager.ITEMAPP_MELEE_ATT,this);
			GLog.info("ITEMAPP_MELEE_ATTSPD : " + UnitManager.ITEMAPP_MELEE_ATTSPD,this);
			GLog.info("ITEMAPP_MELEE_COOLT : " + UnitManager.ITEMAPP_MELEE_COOLTIME,this);
			GLog.info("ITEMAPP_MELEE_DEF : " + UnitManager.ITEMAPP_MELEE_DEF,this);
			GLog.info("ITEMAPP_MELEE_HP : " + UnitManager.ITEMAPP_MELEE_HP,this);
			GLog.info("ITEMAPP_MELEE_MOV : " + UnitManager.ITEMAPP_MELEE_MOV,this);
			
			GLog.info("ITEMAPP_RANGE_ATT : " + UnitManager.ITEMAPP_RANGE_ATT,this);
			GLog.info("ITEMAPP_RANGE_ATTSPD : " + UnitManager.ITEMAPP_RANGE_ATTSPD,this);
			GLog.info("ITEMAPP_RANGE_COOLTIME : " + UnitManager.ITEMAPP_RANGE_COOLTIME,this);
			GLog.info("ITEMAPP_RANGE_DEF : " + UnitManager.ITEMAPP_RANGE_DEF,this);
			GLog.info("ITEMAPP_RANGE_HP : " + UnitManager.ITEMAPP_RANGE_HP,this);
			GLog.info("ITEMAPP_RANGE_MOV : " + UnitManager.ITEMAPP_RANGE_MOV,this);
			
			GLog.info("ITEMAPP_RANGE_ATTRANGE : " + UnitManager.ITEMAPP_RANGE_ATTRANGE,this);
		}
	}
	
	/**
	 * Tears down a finished match. It kills and clears all units, resets the broken-castle flags
	 * and castle state of all five lanes, drops the extra animations and closes any popup;
	 * unitMgr.resetExcavator is called both first and last.
	 */
	private void exitGame()
	{
		objectDispose();
		
		unitMgr.resetExcavator();

		for(x = 0;x<5;x++)
		{
			unitMgr.enermyCastleBroken[x] = false;
			isAbleDrawBrokenCastle[x] = false;
			
			unitMgr.setCastleState(4, x);
		}
		
		for(x = 0;x<unitMgr.extAni.length;x++)
		{
			unitMgr.extAni[x] = null;
		}
		
		for(x = 0;x<unitMgr.extOutAni.length;x++)
		{
			unitMgr.extOutAni[x] = null;
		}

		if(popupMgr.isPopupOpened())
			popupMgr.closeAllPopup();
		
		unitMgr.resetExcavator();
		
		GLog.info("========END GAME ========= StageManager.currentStageNum > " + StageManager.currentStageNum,this);
	}
	
	/**
	 * Runs every tick of the clear and over states, after playGame. The first call (initThreadCnt
	 * 0) sets the victory backdrop for a clear, or bumps the counter ahead for a game over, and
	 * stops the summon effect. Later calls step effectCnt from 0 to 13 and then park it at -2. The
	 * final increment also drives renderClear's fade.
	 */
	private void endGame()
	{
		// Releasing the close button sets clearClose. The next tick exits to the title screen and
		// clears the two tutorial unit slots.
		if(clearClose)
		{
			clearClose = false;
			exitGame();
			unitMgr.currentSelectUnitCode[0] = 0;
			unitMgr.currentSelectUnitCode[1] = 0;
			uiMgr.changeLayer(SC_TITLE);
		}
		else if(initThreadCnt == 0)
		{
			if(gameState == 4)
			{
				imgResultItemBack = imgVictoryBack;
			}
			else if(gameState == 5)
			{
				initThreadCnt = 1;
			}
			buildingUnit = false;
		}
		else
		{
			if(effectCnt>=0 && effectCnt<13)
			{
				effectCnt++;
			}
			else if(effectCnt == 13)
			{
				effectCnt = -2;
			}
		}
		
		// At effect step 10 the displayed point total is refreshed from itemMgr and the purchase
		// sound plays.
		if(effectCnt == 10)
		{
			userPointforResult = itemMgr.getUserPoint();
			hSoundMgr.SoundPlay(buySound);
		}
		
		initThreadCnt++;
	}
	
	/**
	 * Builds the unit in the focused slot on the focused lane, provided the slot's cooldown is at
	 * or below cheatNum and the slot holds a code. limitedBuild runs first so a full lane gives up
	 * a place. The slot's cooldown then restarts at its total, and its background returns to the
	 * normal image, which also removes the ready arrow.
	 */
	private void buildUnit()
	{
		GLog.info("0000000:" + bottomFocusIndex,this);
		GLog.info("1111111:" + coolTimeBuildUnit[bottomFocusIndex],this);
		GLog.info("2222222:" + cheatNum,this);
		
		if(coolTimeBuildUnit[bottomFocusIndex] <= cheatNum)
		{
			if(unitMgr.currentSelectUnitCode[bottomFocusIndex] != 0)
			{
				GLog.info("11111111111111111111",this);
				buildingUnit = true;
				
				int uCode = unitMgr.currentSelectUnitCode[bottomFocusIndex];
				limitedBuild(lineFocusIndex);
				unitMgr.buildUnit(uCode, lineFocusIndex, 5);
				GLog.info("22222222222222222222",this);
				
				// Cash codes 10 to 13 set isCashUnitActiving for the slot, which stops playGame
				// from counting that slot's cooldown down.
				switch(uCode)
				{
					//만약 현금 몬스터 생산일 경우, 
					case 10:
					case 11:
					case 12:
					case 13:
						isCashUnitActiving[bottomFocusIndex] = true;
						String log = "(SET TRUE[" + bottomFocusIndex + "])isCashUnitActiving > ";
						for(int i = 0;i<8;i++)
						{
							log += isCashUnitActiving[i] + ", ";
						}
						GLog.info("3333333333333333333333333333",this);
						GLog.info(log,this);
						break;
				}
				GLog.info("4444444444444444444",this);
				setHeroImgAttack(true);
				hSoundMgr.SoundPlay(buildSound,1.0f);
				coolTimeBuildUnit[bottomFocusIndex] = coolTotalBuildUnit[bottomFocusIndex];
				imgBlankSlotMon[bottomFocusIndex] = imgNormalSlot;
				GLog.info("55555555555555555",this);
			}
		}
	}
	
	/**
	 * Caps lane locY at 14 units. It counts the positive entries of the lane's uulist and, when
	 * the cap is reached, calls death() on the unit whose entry is largest, found through
	 * uuCode_uIndex. For example, with 14 units and the largest value at index 5,
	 * uu[info[5][0]][info[5][1]] dies. With no positive entry, index stays 0.
	 */
	@Override
	public void limitedBuild(int locY)
	{
		int limitCnt = 14;
		int[] targetList = unitMgr.gqt.uulist[locY];
		int[][] targetInfo = unitMgr.gqt.uuCode_uIndex[locY];
		int index = 0;
		int min_pointX = 0;
		int lineUnitCnt = 0;
		
		for(int rui = 0;rui<targetList.length;rui++)
		{
			if(targetList[rui]>0)
			{
				lineUnitCnt++;
				if(min_pointX < targetList[rui])
				{
					index = rui;
					min_pointX = targetList[rui];
				}
			}
		}
		if(lineUnitCnt >= limitCnt)
		{
			if(unitMgr.uu[targetInfo[index][0]][targetInfo[index][1]] != null)
			{
				unitMgr.uu[targetInfo[index][0]][targetInfo[index][1]].death();
			}
			System.err.println(targetInfo[index][0] + " , " + targetInfo[index][1] + "is Death");
		}
	}
	
	/**
	 * Eases the displayed battle share toward the target from checkBattlePoint. Within 2 of the
	 * target the bar is placed directly; otherwise the view moves by increaseValue per tick and
	 * the center icon starts its push animation. Pixel x is view*7+298, e.g. 75 gives 823 and puts
	 * the center icon at 777. With increaseValue 0 the view stays put until the next
	 * checkBattlePoint.
	 */
	private void moveGauge()
	{
		if(battlePointPercentView>battlePointPercentNow - 2 && battlePointPercentView<battlePointPercentNow + 2)
		{
			battlePointDrawVal1 = (battlePointPercentView * 7) + 298;
		}
		else
		{
			if(battlePointPercentPrev>battlePointPercentNow)
			{
				if(battlePointPercentView>0)
					battlePointPercentView -= increaseValue;
				
				if(gaugeCenterImgIndex == 0 && increaseValue>0)
				{
					gaugeCenterImgIndex = 3;
					gaugeCenterCnt = 0;
				}
			}
			else if(battlePointPercentPrev<battlePointPercentNow)
			{
				if(battlePointPercentView<102)
					battlePointPercentView += increaseValue;
				
				if(gaugeCenterImgIndex == 0 && increaseValue>0)
				{
					gaugeCenterImgIndex = 1;
					gaugeCenterCnt = 0;
				}
			}
			battlePointDrawVal1 = (battlePointPercentView * 7) + 298;
		}
		
		if(battlePointDrawVal1<298)
			battlePointDrawVal1 = 298;
		
		battlePointDrawVal2 = battlePointDrawVal1 - 46;
	}
	
	/**
	 * Ready countdown driven by initThreadCnt. Tick 0 plays the start jingle and fills the draw
	 * data, and ticks 1 to 17 only move the gauge. Ticks 18 to 33 also recompute the battle share
	 * and switch to STATE_GAME_START, which shows the start banner. Tick 34 starts the battle
	 * loop, enters the tutorial state, blanks the banners and resets the counter for later phases.
	 * Exceptions are handled like a failed load.
	 */
	private void readyForStart()
	{
		try
		{
			if(gameState == 2 || gameState == 10 || gameState == 11)
				return;
			
			if(initThreadCnt == 0)
			{
				stopAndPlaySound(0);
				initDrawUnit();
				getDrawUnit();
				checkDrawCoolTime();
				checkDrawSkillCoolTimeUI();
				
				initThreadCnt++;
			}
			else if(initThreadCnt == 34)
			{
				stopAndPlaySound(1);
				
				gameState = 13;
				imgReady = imgMgr.getEmptyImg();
				imgStart = imgMgr.getEmptyImg();
				imgUnlimitedNum = new Bitmap[]
								{ imgMgr.getEmptyImg(),imgMgr.getEmptyImg(),imgMgr.getEmptyImg() };
				initThreadCnt = 0;
				
			}
			else if(initThreadCnt>17 && initThreadCnt<34)
			{
				checkBattlePoint();
				moveGauge();
				
				tutorialStep = 0;
				
				gameState = STATE_GAME_START;
				initThreadCnt++;
			}
			else if(initThreadCnt<34)
			{
				moveGauge();
				initThreadCnt++;
			}
		}
		catch(Exception e)
		{
			popupMode = 1;
			GLog.except("<- NETWORK ERROR -> in readyForStart()",e,this);
			isLoadCompleted = false;
			initThreadCnt = 0;
			loadFailed = true;
			tongJang = true;
			
			gameState = STATE_GAME_LOADFAILED;
		}
	}
	
	/**
	 * One tick of combat. It counts unit and skill cooldowns down by 86, updates the portraits,
	 * gauge icon and animation counters and advances units. Every twelfth tick it also rechecks
	 * the battle share and victory. Enemy spawning runs at the end on every stage except 100.
	 */
	private void playGame()
	{
		if(checkLoadFailed())
			return;
		draMode = 0;
		// A unit slot whose cooldown has reached zero or below gets the ready background; the
		// equals check avoids reassigning it every tick. For example, a total of 1000 reaches -32
		// after 12 ticks and is marked ready on the next one.
		for(int i = 0;i<8;i++)
		{
			if(coolTimeBuildUnit[i]>0)
			{
				if(isCashUnitActiving[i] == false) //현금 유닛 활성화가 되어있지 않으면
				{
					coolTimeBuildUnit[i] -= 86;
				}
			}
			else
			{
				if(unitMgr.currentSelectUnitCode[i] == 0 || imgBlankSlotMon[i].equals(imgFaceUnitBglemon))
					continue;
				imgBlankSlotMon[i] = imgFaceUnitBglemon;
			}
		}
		
		// Portraits set by setHeroImgAttack return to idle after 11 ticks.
		if(heroStateGen != 0 || heroStateDra != 0)
		{
			heroStateCnt++;
			
			if(heroStateCnt == 11)
			{
				heroStateCnt = 0;
				heroStateGen = 0;
				heroStateDra = 0;
			}
		}
		
		// Center icon sequence, one step per tick: 1, 2, then 0 for a player push; 3, 4, then 0
		// for an enemy push.
		if(gaugeCenterImgIndex != 0)
		{
			gaugeCenterCnt++;
			if(gaugeCenterCnt == 1 && gaugeCenterImgIndex == 1)
				gaugeCenterImgIndex = 2;
			else if(gaugeCenterCnt == 2)
			{
				gaugeCenterImgIndex = 0;
				gaugeCenterCnt = 0;
			}
			else if(gaugeCenterCnt == 1 && gaugeCenterImgIndex == 3)
			{
				gaugeCenterImgIndex = 4;
			}
		}
		
		threadCnt++;
		
		// Every third tick toggles focusThreadCnt between 0 and 1 and cycles heroCnt through 0, 1
		// and 2; the skill routines cycle heroCnt through 0 to 3 instead.
		if(threadCnt % 3 == 0)
		{
			if(focusThreadCnt == 0)
				focusThreadCnt = 1;
			else
				focusThreadCnt = 0;
			
			if(heroCnt < 2)
				heroCnt++;
			else
				heroCnt = 0;
		}
		
		if(buildingUnit)
		{
			portalEffCnt++;
			if(portalEffCnt == 4)
			{
				portalEffCnt = 0;
				buildingUnit = false;
			}
		}
		
		if(itemMgr.isSkillSet[0])
		{
			if(coolTimeSkill[0]>0)
			{
				coolTimeSkill[0] -= 86;
			}
			else
			{
				imgBlankSlotSkill[0] = imgFaceUnitBglemon;
			}
		}
		if(itemMgr.isSkillSet[1])
		{
			if(coolTimeSkill[1]>0)
			{
				coolTimeSkill[1] -= 86;
			}
			else
			{
				imgBlankSlotSkill[1] = imgFaceUnitBglemon;
			}
		}
		
		checkDrawCoolTime();
		checkDrawSkillCoolTimeUI();
		
		activeUnit();
		
		// Battle share and the victory test run once every 12 ticks and are skipped once the scene
		// is in the clear state.
		if(threadCnt % 12 == 0)
		{
			if(gameState != STATE_GAME_CLEAR)
			{
				checkBattlePoint();
				checkGameSet();
			}
			threadCnt = 0;
		}
		regenCnt++;
		
		moveGauge();
		
		if(StageManager.currentStageNum != 100)
			checkRegenUnit();
	}
	
	/**
	 * While paused, keeps the draw data current and reopens the tutorial-cancel popup whenever no
	 * popup is showing.
	 */
	private void pauseGame()
	{
		getDrawUnit();
		checkDrawCoolTime();
		checkDrawSkillCoolTimeUI();
		
		if(!popupMgr.isPopupOpened())
		{
			popupMgr.openPopup(POPUP_TUTOCANCEL,this);
		}
	}
	
	/**
	 * skillFocusX is stored before the checks because setLocation and the render methods read it.
	 * The skill fires only when its cooldown is at or below cheatNum and the slot holds an item.
	 * Items 406 to 410 start the lane skill at once and 416 starts the global one. Other item
	 * numbers only reset imgDra, heroStateDra and initThreadCnt and leave the state unchanged.
	 */
	private void useSkill(int focusX)
	{
		GLog.info("Ues Skill >> " + focusX,this);
		skillFocusX = focusX;
		if(coolTimeSkill[focusX]>cheatNum || equipSkill[focusX] == null)
			return;
		
		heroStateDra = 0;
		initThreadCnt = 0;
		imgDra = imgDraReady;
		skillIndex = equipSkill[focusX].itemNo;
		
		switch(skillIndex)
		{
			case 406:
			case 407:
			case 408:
			case 409:
			case 410:
				gameState = STATE_GAME_LINESKILL;
				lineSkill();
				break;
			case 416:
				gameState = STATE_GAME_SKILL;
				break;
		}
	}
	
	/**
	 * Global skill run on its own tick state. skillCnt and heroCnt advance every second call, and
	 * initThreadCnt drives a fixed timeline: setup at 0, dragon entry from 5 to 11, fireballs from
	 * 12 to 59, exit from 60 to 65, damage and return to play at 66.
	 */
	private void globalSkill()
	{
		imgDra = imgDraAttack;
		draMode = 1;
		
		skillCnt2++;
		
		if(skillCnt2 % 2 == 0)
		{
			skillCnt++;
			
			if(skillCnt == 4)
				skillCnt = 0;
			
			heroCnt++;
			
			if(heroCnt == 4)
				heroCnt = 0;
		}
		
		switch(skillIndex)
		{
			case 416:
				// Tick 0 slows the thread to SLEEP_SKILL, allocates 15 idle fireball slots and
				// halves the music volume.
				if(initThreadCnt == 0)
				{
					skillImageY = 25;
					XThread.getInstance().setSleep(SLEEP_SKILL);
					skillEffX = new int[15];
					skillEffY = new int[15];
					skillDragonMode = new int[15];
					skillEffCrashPoint = new int[15];
					skillImageIndex = 2;
					
					for(int i = 0;i<skillDragonMode.length;i++)
					{
						skillDragonMode[i] = 0;
					}
					skillSoundStart();
				}
				else if(initThreadCnt>=60)
				{
					// Ticks 60 to 65 move the dragon back out along the entry path in reverse.
					// Tick 66 restores play speed and volume, restarts the cooldown and applies
					// skillDamage to every enemy in unitMgr.eu except row 11.
					switch(initThreadCnt)
					{
						case 60:
							skillImageX = -44;
							skillImageY = -10;
							break;
						case 61:
							skillImageIndex = 2;
							skillImageX = -71;
							skillImageY = -24;
							break;
						case 62:
							skillImageX = -91;
							skillImageY = -4;
							break;
						case 63:
							skillImageX = -111;
							skillImageY = 16;
							break;
						case 64:
							skillImageX = -131;
							skillImageY = 36;
							break;
						case 65:
							skillImageX = -151;
							skillImageY = 56;
							break;
						case 66:
							gameState = STATE_GAME_PLAY;
							XThread.getInstance().setSleep(SLEEP_PLAY);
							imgDra = imgDraReady;
							initThreadCnt = 0;
							skillImageX = -500;
							skillImageIndex = 0;
							coolTimeSkill[skillFocusX] = coolTotalSkill[skillFocusX];
							imgBlankSlotSkill[skillFocusX] = imgNormalSlot;
							skillEffX = new int[15];
							skillEffY = new int[15];
							
							for(int i = 0;i<unitMgr.eu.length;i++)
							{
								if(unitMgr.eu[i] != null && i != 11)
								{
									for(int k = 0;k<unitMgr.eu[i].length;k++)
									{
										if(unitMgr.eu[i][k] != null)
										{
											unitMgr.eu[i][k].setDamage(skillDamage[skillFocusX]);
										}
									}
								}
							}
							skillSoundEnd();
							return;
					}
				}
				else if(initThreadCnt>=12 && initThreadCnt<60)
				{
					for(int i = 0;i<skillDragonMode.length;i++)
					{
						switch(skillDragonMode[i])
						{
							case 1:
								skillEffX[i] += 25;
								skillEffY[i] += 25;
								
								if(i<15)
								{
									if(skillEffY[i] > skillEffCrashPoint[i])
									{
										skillEffectIndex2 = 0;
										skillDragonMode[i] = 2;
										skillEffY[i] = skillEffCrashPoint[i];
									}
								}
								else if(i >= 15)
								{
									if(skillEffectIndex<3)
									{
										skillEffectIndex++;
									}
									else
									{
										skillEffectIndex = 0;
									}
									
									if(skillEffY[i] > skillEffCrashPoint[i])
									{
										skillEffectIndex2 = 0;
										skillDragonMode[i] = 2;
									}
								}
								break;
							case 2:
								
								if(skillEffectIndex2>0)
								{
									skillEffectIndex2 = 0;
									skillDragonMode[i] = 3;
								}
								else
								{
									skillEffectIndex2 = 1;
								}
								
								break;
							case 3:
								if(skillEffectIndex<3)
								{
									skillEffectIndex++;
								}
								else
								{
									skillEffectIndex = 0;
								}
								break;
						}
						
					}
				}
				else if(initThreadCnt<12)
				{
					// Ticks 5 to 10 bring the dragon in from (-151,56) to (-44,-10). Tick 11 plays
					// the skill sound and launches all 15 fireballs at fixed x positions and crash
					// lines, each starting at a random y from -150 to -91.
					switch(initThreadCnt)
					{
						case 5 :
							skillImageIndex = 2;
							skillImageX = -151;
							skillImageY = 56;
							break;
						case 6:
							skillImageX = -131;
							skillImageY = 36;
							break;
						case 7:
							skillImageX = -111;
							skillImageY = 16;
							break;
						case 8:
							skillImageX = -91;
							skillImageY = -4;
							break;
						case 9:
							skillImageX = -71;
							skillImageY = -24;
							break;
						case 10:
							skillImageIndex = 0;
							skillImageX = -44;
							skillImageY = -10;
							break;
						case 11:
							skillSoundPlay();
							for(int i = 0;i<skillDragonMode.length;i++)
							{
								if(skillDragonMode[i] == 0)
								{
									skillDragonMode[i] = 1;
									switch(i)
									{
										case 0 :
											skillEffX[i] = 200;
											skillEffCrashPoint[i] = 87;
											break;
										case 1:
											skillEffX[i] = 400;
											skillEffCrashPoint[i] = 87;
											break;
										case 2:
											skillEffX[i] = 700;
											skillEffCrashPoint[i] = 87;
											break;
										case 3:
											skillEffX[i] = 50;
											skillEffCrashPoint[i] = 145;
											break;
										case 4:
											skillEffX[i] = 250;
											skillEffCrashPoint[i] = 145;
											break;
										case 5:
											skillEffX[i] = 450;
											skillEffCrashPoint[i] = 145;
											break;
										case 6:
											skillEffX[i] = 100;
											skillEffCrashPoint[i] = 203;
											break;
										case 7:
											skillEffX[i] = 300;
											skillEffCrashPoint[i] = 203;
											break;
										case 8:
											skillEffX[i] = 600;
											skillEffCrashPoint[i] = 203;
											break;
										case 9:
											skillEffX[i] = 250;
											skillEffCrashPoint[i] = 261;
											break;
										case 10:
											skillEffX[i] = 500;
											skillEffCrashPoint[i] = 261;
											break;
										case 11:
											skillEffX[i] = -300;
											skillEffCrashPoint[i] = 319;
											break;
										case 12:
											skillEffX[i] = 0;
											skillEffCrashPoint[i] = 319;
											break;
										case 13:
											skillEffX[i] = 100;
											skillEffCrashPoint[i] = 319;
											break;
										case 14:
											skillEffX[i] = 300;
											skillEffCrashPoint[i] = 319;
											break;
										default:
											skillEffX[i] = rnd.nextInt(30)*23;
											skillEffY[i] = rnd.nextInt(60)-150;
									}
									skillEffY[i] = rnd.nextInt(60)-150;
								}
							}
							break;
					}
				}
				initThreadCnt++;
				break;
		}
	}
	
	/**
	 * Saves the current music volume and halves it. skillSoundEnd restores the saved value, so
	 * calls must come in pairs and not nest.
	 */
	private void skillSoundStart()
	{
		BGMVolume = hSoundMgr.getBGMVolume();
		hSoundMgr.setBGMVolume(BGMVolume * 0.5f);
	}
	
	/**
	 * Plays SkillSound[2] for items 406 to 410 and SkillSound[0] for 416; other items play
	 * nothing.
	 */
	private void skillSoundPlay()
	{
		switch(skillIndex)
		{
			case 406:
			case 407:
			case 408:
			case 409:
			case 410:
				hSoundMgr.SoundPlay(SkillSound[2]);
				break;
			case 416:
				hSoundMgr.SoundPlay(SkillSound[0]);
				break;
		}
	}
	
	private void skillSoundEnd()
	{
		hSoundMgr.setBGMVolume(BGMVolume);
	}
	
	/**
	 * Lane skill for items 406 to 410. A sprite sweeps the focused lane from x -500 in 45-px steps
	 * and damages each enemy in that lane within 23 px of its x, ignoring defense. It ends once x
	 * passes 1350, which takes 42 steps (x 1390), and then restores the play state, cooldown and
	 * music volume.
	 */
	private void lineSkill()
	{
		imgDra = imgDraAttack;
		draMode = 1;
		
		skillCnt2++;
		
		if(skillCnt2 % 2 == 0)
		{
			skillCnt++;
			
			if(skillCnt == 4)
				skillCnt = 0;
			
			heroCnt++;
			
			if(heroCnt == 4)
				heroCnt = 0;
		}
		
		// The sprite's y follows the focused lane each tick through setLocation.
		skillImageY = setLocation(lineFocusIndex);
		
		switch(skillIndex)
		{
			case 406: //얼음창
			case 407:
			case 408:
			case 409:
			case 410:
				if(initThreadCnt == 0)
				{
					// -500 marks an unused effect slot for getSkillEffBlankIndex.
					skillEffX = new int[] { -500,-500,-500,-500,-500,-500,-500,-500 };
					skillEffY = new int[] { -500,-500,-500,-500,-500,-500,-500,-500 };
					initThreadCnt++;
					skillImageX = -500;
					skillSoundStart();
				}
				else if(skillImageX>1350)
				{
					gameState = STATE_GAME_PLAY;
					imgDra = imgDraReady;
					initThreadCnt = 0;
					skillImageX = -500;
					
					skillEffX = new int[] { -500,-500,-500,-500,-500,-500,-500,-500 };
					skillEffY = new int[] { -500,-500,-500,-500,-500,-500,-500,-500 };
					
					coolTimeSkill[skillFocusX] = coolTotalSkill[skillFocusX];
					imgBlankSlotSkill[skillFocusX] = imgNormalSlot;
					skillSoundEnd();
					return;
				}
				
				initThreadCnt++;
				skillImageX += 45;
				
				if(skillImageIndex == 0)
				{
					skillImageIndex = 1;
				}
				else
				{
					skillImageIndex = 0;
				}
				
				if(skillImageIndex2<5)
				{
					skillImageIndex2++;
				}
				else
				{
					skillImageIndex2 = 0;
				}
				
				// Hits start on the fourth tick and stop once x reaches 1300, before the end test
				// at 1350.
				if(initThreadCnt>3 && skillImageX<1300)
				{
					for(int i = 0,k = unitMgr.eu.length;i<k;i++)
					{
						if(unitMgr.eu[i] != null && i != 11)
						{
							b = unitMgr.eu[i].length;
							for(a = 0;a<b;a++)
							{
								if(unitMgr.eu[i][a] != null && unitMgr.eu[i][a].getLocY() == lineFocusIndex)
								{
									int tmpPosX = unitMgr.eu[i][a].getPosX();
									
									if(tmpPosX >= skillImageX - 23 && tmpPosX<skillImageX + 23)
									{
										
										// Code 61 gets no hit mark but is still damaged below. A
										// unit at x 0 is stored as 1, because 0 would mark the
										// slot as free.
										if(unitMgr.eu[i][a].getUnitCode() != 61)
										{
											int tmp = getSkillEffBlankIndex();
											if(tmp != -1 && skillEffX[tmp] != tmpPosX)
											{
												if(tmpPosX != 0)
												{
													skillEffX[tmp] = tmpPosX - 5;
													skillEffY[tmp] = skillImageY - 54;
												}
												else
												{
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
			default:
				break;
		}
	}
	
	/**
	 * Returns the first effect slot whose x is 0 or -500, or -1 when all are in use, so with 8
	 * slots a sweep shows at most eight hit marks.
	 */
	private int getSkillEffBlankIndex()
	{
		for(int i = 0,j = skillEffX.length;i<j;i++)
		{
			if(skillEffX[i] == 0 || skillEffX[i] == -500)
				return i;
		}
		return -1;
	}
	
	/**
	 * Top y of the lane skill sprite for lane loY, so the sprite's bottom sits at 190 + 88*loY.
	 * For example, lane 2 with a 100-px sprite gives 266. A skillFocusX other than 0 or 1 returns
	 * 0.
	 */
	@Override
	public int setLocation(int loY)
	{
		int i = 0;
		switch(skillFocusX)
		{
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
	 * Spawns enemies once regenCnt exceeds regenTime, then restarts the count at 1. Only enemies
	 * with a non-zero unit state outside row 11 count as alive, and only castles not in state 3 or
	 * 4 count as standing.
	 */
	private void checkRegenUnit()
	{
		if(regenCnt>regenTime)
		{
			enermyCount = 0;
			int excavatorCnt = 0;
			regenCnt = 1;
			
			if(gameState == STATE_GAME_PLAY)
			{
				for(crui = 0;crui<unitMgr.eu.length;crui++)
				{
					if(unitMgr.eu[crui] != null && crui != 11)
					{
						for(cruj = 0;cruj<unitMgr.eu[crui].length;cruj++)
						{
							if(unitMgr.eu[crui][cruj] == null)
								continue;
							if(unitMgr.eu[crui][cruj].getUnitState() == 0)
								continue;
							
							enermyCount++;
						}
					}
				}
				for(crui = 0;crui<5;crui++)
				{
					if(unitMgr.castleState[crui] == 3 || unitMgr.castleState[crui] == 4)
						continue;
					excavatorCnt++;
				}
				
				// Spawning pauses while live enemies exceed ten per standing castle, e.g. more
				// than 30 with three castles left.
				if(enermyCount > excavatorCnt * 10)
				{
					GLog.info("리젠 체크 -> 익스케베이터 숫자 *10 보다 적숫자가 더 큼 > 적숫자 : " + enermyCount + " // 리젠 가능 숫자 : " + (excavatorCnt * 10),this);
					return;
				}
				
				int locY = rnd.nextInt(5);
				
				// Every fifth spawn is a rush that places one enemy in each standing lane. The %13
				// branch fires only on multiples of 13 that are not multiples of 5, such as 13, 26
				// and 39. Otherwise one enemy goes to a random lane.
				if(rushCount % 5 == 0)
				{
					for(crui = 0;crui<5;crui++)
					{
						if(unitMgr.castleState[crui] == 3 || unitMgr.castleState[crui] == 4)
							continue;
						unitMgr.buildEUnit(regenUnitCode[rnd.nextInt(regenUnitCode.length)],crui,1120,1);
					}
					setHeroImgAttack(false);
				}
				else if(rushCount % 13 == 0)
				{
					for(crui = 0;crui<5;crui++)
					{
						if(unitMgr.castleState[crui] == 3 || unitMgr.castleState[crui] == 4)
							continue;
						unitMgr.buildEUnit(regenUnitCode[rnd.nextInt(regenUnitCode.length)],crui,1120,1);
					}
					setHeroImgAttack(false);
				}
				else
				{
					// If the random lane's castle has fallen, regenCnt is set past regenTime so
					// the next tick tries again; rushCount still advances.
					if(unitMgr.castleState[locY] == 3 || unitMgr.castleState[locY] == 4)
					{
						regenCnt = regenTime + 1;
					}
					else
					{
						unitMgr.buildEUnit(regenUnitCode[rnd.nextInt(regenUnitCode.length)],locY,1120,1);
						setHeroImgAttack(false);
					}
				}
				
				rushCount++;
			}
		}
	}
	
	/**
	 * true shows the player side attacking (dragon state 1, general 2) and false the reverse;
	 * playGame returns both to 0 after 11 ticks.
	 */
	private void setHeroImgAttack(boolean isUserAttack)
	{
		heroStateCnt = 0;
		if(isUserAttack)
		{
			heroStateDra = 1;
			heroStateGen = 2;
		}
		else
		{
			heroStateGen = 1;
			heroStateDra = 2;
		}
	}
	
	/**
	 * Sums the battle points of all player units except code 1, plus unitMgr.bonusPoint, and of
	 * all enemies except code 61, then sets the target share on a 0 to 102 scale. increaseValue
	 * becomes a tenth of the change, rounded down, and 0 when the change is under 10. For example,
	 * user 30 and enemy 10 start at 1, so 31/42*102 gives 75; from 51 the change is 24, so the
	 * step is 2.
	 */
	private void checkBattlePoint()
	{
		battlePointUser = 1;//불리가 0인경우 처리하지 않기 위함
		battlePointEnermy = 1;
		
		for(cbpi = 0;cbpi<unitMgr.uu.length;cbpi++)
			for(cbpj = 0;cbpj<unitMgr.uu[cbpi].length;cbpj++)
				if(unitMgr.uu[cbpi][cbpj] != null && unitMgr.uu[cbpi][cbpj].getUnitCode() != 1)
					battlePointUser += unitMgr.uu[cbpi][cbpj].getBattlePoint();
		
		battlePointUser += unitMgr.bonusPoint;
		
		for(cbpi = 0;cbpi<unitMgr.eu.length;cbpi++)
			for(cbpj = 0;cbpj<unitMgr.eu[cbpi].length;cbpj++)
				if(unitMgr.eu[cbpi][cbpj] != null && unitMgr.eu[cbpi][cbpj].getUnitCode() != 61)
					battlePointEnermy += unitMgr.eu[cbpi][cbpj].getBattlePoint();
		
		battlePointPercentPrev = battlePointPercentView;
		battlePointPercentNow = (int)(((double)battlePointUser / (double)(battlePointUser + battlePointEnermy)) * 102);
		
		battlePointPercentView = battlePointPercentPrev;
		increaseValue = battlePointPercentNow - battlePointPercentPrev;
		
		boolean isUserAttack = true;
		
		if(increaseValue<0)
		{
			isUserAttack = false;
			increaseValue = -increaseValue;
		}
		
		if(increaseValue/10>=1)
		{
			increaseValue = increaseValue/10;
		}
		else
		{
			increaseValue = 0;
		}
		
		if(increaseValue>0)
		{
			if(isUserAttack)
			{
				gaugeCenterImgIndex = 1;
				gaugeCenterCnt = 0;
			}
			else
			{
				gaugeCenterImgIndex = 3;
				gaugeCenterCnt = 0;
			}
		}
	}
	
	/**
	 * Counts enemy castles not in state 3 or 4 as enemyLife. Each fallen castle x from 1 to 4
	 * enables marker x-1, and any fallen castle enables marker 4. With none standing on a stage
	 * numbered 418 or below, the scene enters STATE_GAME_CLEAR, plays the clear track and kills
	 * every enemy unit.
	 */
	private void checkGameSet()
	{
		try
		{
			if(gameState == STATE_GAME_CLEAR || gameState == STATE_GAME_OVER)
			{
				return;
			}
			userLife = 0;
			enermyLife = 0;
			
			for(x = 0;x<5;x++)
			{
				if(unitMgr.castleState[x] != 3 && unitMgr.castleState[x] != 4)
				{
					enermyLife++;
				}
				else
				{
					switch(x)
					{
						case 1:
							isAbleDrawBrokenCastle[0] = true;
							break;
						case 2:
							isAbleDrawBrokenCastle[1] = true;
							break;
						case 3:
							isAbleDrawBrokenCastle[2] = true;
							break;
						case 4:
							isAbleDrawBrokenCastle[3] = true;
							break;
					}
					isAbleDrawBrokenCastle[4] = true;
				}
			}
			
			if(enermyLife == 0 && StageManager.currentStageNum<=418)
			{
				gameState = STATE_GAME_CLEAR;
				GLog.info("Mission Complete",this);
				stopAndPlaySound(2);
				
				gameState = STATE_GAME_CLEAR;
				GLog.info("CurrentStageNum : " + StageManager.currentStageNum,this);
				
				gameState = STATE_GAME_CLEAR;
				StageManager.continueGame = true;
				b = unitMgr.eu.length;
				for(a = 0;a<b;a++)
				{
					if(unitMgr.eu[a] == null)
						continue;
					int j = unitMgr.eu[a].length;
					for(x = 0;x<j;x++)
					{
						if(unitMgr.eu[a][x] == null)
							continue;
						
						unitMgr.eu[a][x].death();
					}
				}
				
				return;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			tongJang = true;
			GLog.except("<- NETWORK ERROR -> in checkGameSet",e,this);
		}
	}
	
	/**
	 * For each slot still cooling, column 2 is 107 minus 107 times the remaining share and column
	 * 3 is that value plus 602; for example, 500 left of 1000 gives 53 and 655. A finished slot
	 * with a unit gets 602 in both, and a slot with no unit (total 0) keeps its old values.
	 */
	private void checkDrawCoolTime()
	{
		for(x = 0;x<8;x++)
		{
			if(coolTimeBuildUnit[x]>0)
			{
				if(coolTimeBuildUnit[x] != 0 && coolTotalBuildUnit[x] != 0)
				{
					DrawCoolUI[x][2] = (int)((double)107 - ((double)((double)coolTimeBuildUnit[x] / (double)coolTotalBuildUnit[x]) * 107));
					DrawCoolUI[x][3] = DrawCoolUI[x][2] + 602;
				}
				else
				{
					DrawCoolUI[x][2] = DrawCoolUI[x][3] = 602;
				}
			}
			else
			{
				if(coolTotalBuildUnit[x] != 0) // totalCoolTime 이 없다는것은 유닛이 없다는 것
					DrawCoolUI[x][2] = DrawCoolUI[x][3] = 602;
			}
		}
	}
	
	/**
	 * Same rule for the two skill slots, except that an unset skill (total 0) is also set to 602.
	 */
	private void checkDrawSkillCoolTimeUI()
	{
		if(coolTimeSkill[0]>0 && coolTotalSkill[0]>0)
		{
			DrawCoolUISkill[0][2] = (int)((double)107 - ((double)((double)coolTimeSkill[0] / (double)coolTotalSkill[0]) * 107));
			DrawCoolUISkill[0][3] = (int)((double)107 - ((double)((double)coolTimeSkill[0] / (double)coolTotalSkill[0]) * 107)) + 602;
		}
		else
		{
			DrawCoolUISkill[0][2] = DrawCoolUISkill[0][3] = 602;
		}
		
		if(coolTimeSkill[1]>0 && coolTotalSkill[1]>0)
		{
			DrawCoolUISkill[1][2] = (int)((double)107 - ((double)((double)coolTimeSkill[1] / (double)coolTotalSkill[1]) * 107));
			DrawCoolUISkill[1][3] = (int)((double)107 - ((double)((double)coolTimeSkill[1] / (double)coolTotalSkill[1]) * 107)) + 602;
		}
		else
		{
			DrawCoolUISkill[1][2] = DrawCoolUISkill[1][3] = 602;
		}
	}
	
	/**
	 * Pauses the match and opens the tutorial-cancel popup; popupActionPerformed resumes play on
	 * CANCEL.
	 */
	@Override
	public void PrevAction()
	{
		gameState = STATE_GAME_PAUSE;
		popupMgr.openPopup(POPUP_TUTOCANCEL,this);
	}
	
	/**
	 * Claims mission index when it is cleared and not yet taken. It then starts the reward effect
	 * from that mission's row, y = (index+1)*63 + 278 (404 for index 1), toward the coin or point
	 * counter. Otherwise it returns false and the caller leaves effectCnt alone.
	 */
	@Override
	public boolean getMission(int index)
	{
		Mission temp = missionMgr.mission.get(index);
		
		if(temp.isClear() && !temp.isTake())
		{
			missionMgr.getReward(missionMgr.mission.get(index));
			
			setEffect(763,(index + 1) * 63 + 278,temp.isCoin() ? 1043 : 826,35);
			
			return true;
		}
		return false;
	}
	
	/**
	 * Kills and nulls every enemy, player and bullet unit. The rows of eu, uu and bu are not
	 * null-checked, so each must exist.
	 */
	@Override
	public synchronized void objectDispose()
	{
		for(int i = 0;i<unitMgr.eu.length;i++)
		{
			for(int m = 0;m<unitMgr.eu[i].length;m++)
			{
				if(unitMgr.eu[i][m] != null)
				{
					unitMgr.eu[i][m].death();
					unitMgr.eu[i][m] = null;
				}
			}
		}
		for(int i = 0;i<unitMgr.uu.length;i++)
		{
			for(int m = 0;m<unitMgr.uu[i].length;m++)
			{
				if(unitMgr.uu[i][m] != null)
				{
					unitMgr.uu[i][m].death();
					unitMgr.uu[i][m] = null;
				}
			}
		}
		for(int i = 0;i<unitMgr.bu.length;i++)
		{
			for(int m = 0;m<unitMgr.bu[i].length;m++)
			{
				if(unitMgr.bu[i][m] != null)
				{
					unitMgr.bu[i][m].death();
					unitMgr.bu[i][m] = null;
				}
			}
		}
		
	}
	
	/**
	 * Stops the current sound and starts a track: 0 start jingle, 1 battle loop, 2 clear, 3 game
	 * over. The one-shot tracks are skipped when the effect volume is 0, while the loop always
	 * starts.
	 */
	@Override
	public void stopAndPlaySound(int cmdCode)
	{
		hSoundMgr.stop();
		switch(cmdCode)
		{
			case 0:
				if(hSoundMgr.getEffVolume() != 0.f)
					hSoundMgr.BGMloadPlay(resPath[4]);
				break;
			case 1:
				hSoundMgr.BGMloadLoop(resPath[0]);
				break;
			case 2:
				if(hSoundMgr.getEffVolume() != 0.f)
					hSoundMgr.BGMloadPlay(resPath[2]);
				break;
			case 3:
				if(hSoundMgr.getEffVolume() != 0.f)
					hSoundMgr.BGMloadPlay(resPath[3]);
				break;
		}
	}
	
	/**
	 * Releases the touch areas, then calls flushImage, which also sets STATE_GAME_END.
	 */
	@Override
	public void dispose()
	{
		if(touchBtnList != null)
		{
			for(int i = 0;i<touchBtnList.length;i++)
			{
				if(touchBtnList[i] != null)
				{
					touchBtnList[i].dispose();
					touchBtnList[i] = null;
				}
			}
		}
		flushImage();
	}
	
	/**
	 * Clears the shared image manager; a failure is printed and the memory report still runs.
	 */
	private void flushGameImages()
	{
		try
		{
			imgMgr.removeAll();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		GLog.info("<!-- GameScene Image Flush Complete -->",this);
		gameMgr.printMemoryInfo();
	}
	
	@Override
	public void flushScene()
	{
		flushImage();
	}
	
	@Override
	public void flushImage()
	{
		gameState = STATE_GAME_END;
		
		GLog.info("\r\n\r\n <!-- GameScene Image Flush Start --> \r\n\r\n",this);
		flushGameImages();
	}

	/**
	 * Second stage of loading, called at the end of setResource. It loads unit sprites for the
	 * selected and enemy codes, portraits, zip-packed animations, banners, slot placeholders and
	 * skill sounds. On success it clears loadFailed and tongJang and sets isLoadCompleted, which
	 * lets run() leave the loading state; any exception sets the failed state instead.
	 */
	private void loadNetResource()
	{
		try
		{
			GLog.info("####### LoadNetResource() is called!!!! #######",this);
			
			offImgMgr.setUnitImage(unitMgr.currentSelectUnitCode, unitMgr.enermyUnitList); //유닛 이미지 세팅 스타트
			
			imgUserUnit 			= offImgMgr.getUserUnitImage();
			imgEnermyUnit 			= offImgMgr.getEnermyUnitImage();
			imgBulletUnit 			= offImgMgr.getBulletUnitImage();
			
			imgDraReady = imgPool.getImg("resource/image/game/object/messege_a_0.png");
			imgGeneral = imgPool.getImg("resource/image/game/object/messege_e_0.png");
			imgDraAttack = imgPool.getImg("resource/image/game/object/messege_a_3.png");
			imgDraHug =imgPool.getImg("resource/image/game/object/messege_a_1.png");
			imgDraGo = imgPool.getImg("resource/image/game/object/messege_a_2.png");
			imgGenHug= imgPool.getImg("resource/image/game/object/messege_e_1.png");
			imgGenGo = imgPool.getImg("resource/image/game/object/messege_e_2.png");
			imgDra = imgDraReady;
			
			// Each zip is loaded into offImgMgr before the names inside it are looked up.
			offImgMgr.loadExt_ZipResource_To_HashTable("human.zip");
			extAni[1] = offImgMgr.getZipImageArray("humn_02_att_",".gif",4);
			offImgMgr.loadExt_ZipResource_To_HashTable("effect.zip");
			extAni[0] = offImgMgr.getZipImageArray("mons_11_",".gif",4);
			
			offImgMgr.loadExt_ZipResource_To_HashTable("wepn.zip");
			extAni[2] = offImgMgr.getZipImageArray("bullet7",".gif",2);
			
			extAni[3] = imgPool.getImg("resource/image/game/object/","castle_e_defeat_effect_",".png",2);
			
			offImgMgr.loadExt_ZipResource_To_HashTable("game_str.zip");
			
			if(StageManager.currentStageNum<500)
			{
				imgReady = offImgMgr.getZipImage("ready.gif");
			}
			else
			{
				imgReady = offImgMgr.getZipImage("round.gif");
			}
			
			imgStart = offImgMgr.getZipImage("start.gif");
			
			// The round number is stage - 500 + 1, with one image per digit; for example, stage
			// 512 gives 13, digits 1 and 3 and an empty third image.
			if(StageManager.currentStageNum >= 500)
			{
				int temp = StageManager.currentStageNum - 500;
				String stage = (temp + 1) + "";
				
				char[] stageChar = stage.toCharArray();
				imgUnlimitedNum = new Bitmap[3];
				
				if(stageChar.length == 1)
				{
					imgUnlimitedNum[0] = offImgMgr.getZipImage(stageChar[0] + ".gif");
					imgUnlimitedNum[1] = imgMgr.getEmptyImg();
					imgUnlimitedNum[2] = imgMgr.getEmptyImg();
				}
				else if(stageChar.length == 2)
				{
					imgUnlimitedNum[0] = offImgMgr.getZipImage(stageChar[0] + ".gif");
					imgUnlimitedNum[1] = offImgMgr.getZipImage(stageChar[1] + ".gif");
					imgUnlimitedNum[2] = imgMgr.getEmptyImg();
				}
				else if(stageChar.length == 3)
				{
					imgUnlimitedNum[0] = offImgMgr.getZipImage(stageChar[0] + ".gif");
					imgUnlimitedNum[1] = offImgMgr.getZipImage(stageChar[1] + ".gif");
					imgUnlimitedNum[2] = offImgMgr.getZipImage(stageChar[2] + ".gif");
				}
			}
			
			imgBlankSlotMon = new Bitmap[8];
			imgBlankSlotMon_X = new int[8];
			imgBlankSlotMon_Y = new int[8];
			imgBlankSlotSkill = new Bitmap[2];
			
			// Every slot starts with an empty background; filled slots get their screen position
			// and empty ones -1. startGame's face loop then assigns the real backgrounds.
			for(int i = 0;i<8;i++)
			{
				if(unitMgr.currentSelectUnitCode[i] == 0)
				{
					imgBlankSlotMon[i] = imgMgr.getEmptyImg();
					imgBlankSlotMon_X[i] = -1;
					imgBlankSlotMon_Y[i] = -1;
					if(i>4)
						if(!itemMgr.isUseableMonsterCashSlot[i - 5])
						{
							imgBlankSlotMon[i] = imgMgr.getEmptyImg();
							imgBlankSlotMon_X[i] = -1;
							imgBlankSlotMon_Y[i] = -1;
						}
					continue;
				}
				imgBlankSlotMon[i] = imgMgr.getEmptyImg();
				
				imgBlankSlotMon_X[i] = (i * 116) + 37;
				imgBlankSlotMon_Y[i] = 602;
			}
			for(int i = 0;i<2;i++)
			{
				if(equipSkill[i] == null)
				{
					imgBlankSlotSkill[i] = imgMgr.getEmptyImg();
					if(i == 1)
						if(!itemMgr.isUseableCashSkillSlot)
							imgBlankSlotSkill[i] = imgMgr.getEmptyImg();
					continue;
				}
				imgBlankSlotSkill[i] = imgMgr.getEmptyImg();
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
		}
		catch(Exception e)
		{
			popupMode = 1;
			GLog.except("<- NETWORK ERROR -> in readyForStart()",e,this);
			loadFailed = true;
			tongJang = true;
			isLoadCompleted = false;
			initThreadCnt = 0;
			
			gameState = STATE_GAME_LOADFAILED;
		}
	}
	
	/**
	 * Allocates extAni with four rows, loads the UI images and purchase sound into imgPool, then
	 * chains into loadNetResource. Load errors here are only printed, so the chained load still
	 * runs.
	 */
	@Override
	public void setResource()
	{
		extAni = new Bitmap[4][4];
		
		try
		{
			imgPointIcon = imgPool.getImg("resource/image/common/ruby.png");
			imgCashIcon = imgPool.getImg("resource/image/common/gold.png");
			
			imgLineFocus = imgPool.getImg("resource/image/game/object/selectline.png");
			
			imgCoolTime = imgPool.getImg("resource/image/game/object/cooltime.png");
			imgVictoryBack = imgPool.getImg("resource/image/popup/stageclear.png");
			imgFailedBack = imgPool.getImg("resource/image/popup/gameover.png");
			result_bar = imgPool.getImg("resource/image/popup/gameresult_bg_mission.png");
			result_mission_btn = imgPool.getImg("resource/image/popup/","btn_result_mission_",
				".png",2);
			imgCashSlot = imgPool.getImg("resource/image/common/cashslot.png");
			imgNormalSlot = imgPool.getEmptyImg();
			imgSlotLockIcon = imgPool.getImg("resource/image/common/lock.png");
			
			imgGaugeUser = imgPool.getImg("resource/image/game/object/gage_red.png");
			imgGaugeEnermy = imgPool.getImg("resource/image/game/object/gage_blue.png");
			imgGaugeCenter = imgPool.getImg("resource/image/game/object/","attack_icon_",
				".png",5);
			imgPauseBtn = imgPool.getImg("resource/image/game/object/pause.png");
			
			imgPortal = imgPool.getImg("resource/image/game/object/","castle_a_default_",
				".png",4);
			imgPortal_highlight = imgPool.getImg("resource/image/game/object/",
				"castle_a_effect_",".png",4);
			
			imgPortalEffect = imgPool.getImg("resource/image/game/object/","calleffect_",
				".png",4);
			imgPortalHp = imgPool.getImg("resource/image/game/object/castle_a_hp.png");
			imgPortalDefeat = imgPool.getImg("resource/image/game/object/","castle_a_defeat_",
				".png",3);
			imgUnitMent = imgPool
			    .getImg("resource/image/game/object/","ment/ment_",".gif",11);
			imgCastleBrokenDrawImg = imgPool
			    .getImg("resource/image/game/object/castle_e_defeat_21.png");
			
			imgFaceUnitBglemon = imgPool.getImg("resource/image/game/object/cooltimeBG.png");
			
			faceback_dra = imgPool.getImg("resource/image/game/object/faceback_a.png");
			faceback_gen = imgPool.getImg("resource/image/game/object/faceback_e.png");
			equipArrow = imgPool.getImg("resource/image/common/","equiparrow_",".gif",2);
			
			btn_close = imgPool.getImg("resource/image/popup/","btn_close_",".png",2);
			btn_mission = imgPool.getImg("resource/image/popup/","btn_result_mission_",".png",2);
			img_check = imgPool.getImg("resource/image/popup/mission/check.png");
			
			imgtutoFocus = imgPool.getImg("resource/image/tutorial/","0",".png",7);
			bar_resultCash = imgPool.getImg("resource/image/popup/bg_resultCASH.png");
			img_check = imgPool.getImg("resource/image/popup/mission/check.png");
			resultEffect = imgPool.getImg("resource/image/popup/","cash_effect_0",".png",3);
			buySound = hSoundMgr.SoundLoad("resource/sound/Buy.ogg");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		imgTempItem = null;
		imgResultItemBack = imgVictoryBack;
		
		loadNetResource();
	}
	
	/**
	 * Splits at the first occurrence of preStr and drops one character after it; for example, 3#5
	 * split on # gives 3 and 5. If preStr is absent, indexOf returns -1 and substring throws.
	 */
	private String[] splitStr(String str,String preStr)
	{
		String[] returnStr = new String[2];
		int index = str.trim().indexOf(preStr);
		returnStr[0] = str.substring(0,index);
		returnStr[1] = str.substring(index + 1);
		
		return returnStr;
	}
	
	/**
	 * Loads sprite sets by item number range for the skill in slot 0 (imgLineSkill,
	 * imgLineSkillEff) and slot 1 (the fields ending in 2). Items 411 to 415, 418 and 419 get
	 * empty travelling sprites. The dragon set for 416 is shared by both slots and loaded only
	 * once. effect.zip is loaded before these lookups.
	 */
	private void initSkillImage() throws Exception
	{
		boolean alreadySetDragon = false;
		imgSkillIcon1 = imgMgr.getEmptyImg();
		imgSkillIcon2 = imgMgr.getEmptyImg();
		offImgMgr.loadExt_ZipResource_To_HashTable("effect.zip");
		
		if(equipSkill[0] != null) //첫번째 스킬과 관련된 이미지 세팅
		{
			switch(equipSkill[0].itemNo)
			{
				case 401:
				case 402:
				case 403:
				case 404:
				case 405:
					imgLineSkill = offImgMgr.getZipImageArray("sfire_",".gif",2);
					imgLineSkillEff = offImgMgr.getZipImageArray("burn_",".gif",2);
					break;
				case 406:
				case 407:
				case 408:
				case 409:
				case 410:
					imgLineSkill = offImgMgr.getZipImageArray("scoldwind_",".gif",2);
					imgLineSkillEff = offImgMgr.getZipImageArray("item_00_",".gif",6);
					break;
				case 411:
				case 412:
				case 413:
				case 414:
				case 415:
					imgLineSkill = new Bitmap[]
									{ imgPool.getEmptyImg(),imgPool.getEmptyImg() };
					imgLineSkillEff = offImgMgr.getZipImageArray("mons_11_",".gif",4);
					break;
				case 416:
					imgGlobalSkill_Dragon = offImgMgr.getZipImageArray("dragon_",".gif",3);
					imgGlobalSkill_DragonEff = offImgMgr.getZipImageArray("wepn_15_die_",".png",4);
					imgGlobalSkill_DragonFlyFire = offImgMgr.getZipImageArray("wepn_15_move_",".png",4);
					imgGlobalSkill_DragonEffExplosion = offImgMgr.getZipImageArray("wepn_15_die2_",".png",2);
					alreadySetDragon = true;
					break;
				case 418:
					imgLineSkill = new Bitmap[]
									{ imgPool.getEmptyImg(),imgPool.getEmptyImg() };
					imgLineSkillEff = offImgMgr.getZipImageArray("mons_11_",".gif",4);
					break;
				case 419:
					imgLineSkill = new Bitmap[]
									{ imgPool.getEmptyImg(),imgPool.getEmptyImg() };
					imgLineSkillEff = offImgMgr.getZipImageArray("item_12_",".gif",6);
					break;
			}
		}
		
		if(equipSkill[1] != null) //두번째 스킬과 관련된 이미지 세팅
		{
			switch(equipSkill[1].itemNo)
			{
				case 401:
				case 402:
				case 403:
				case 404:
				case 405:
					imgLineSkill2 = offImgMgr.getZipImageArray("sfire_",".gif",2);
					imgLineSkillEff2 = offImgMgr.getZipImageArray("burn_",".gif",2);
					break;
				case 406:
				case 407:
				case 408:
				case 409:
				case 410:
					imgLineSkill2 = offImgMgr.getZipImageArray("scoldwind_",".gif",2);
					imgLineSkillEff2 = offImgMgr.getZipImageArray("item_00_",".gif",6);
					break;
				case 411:
				case 412:
				case 413:
				case 414:
				case 415:
					imgLineSkill2 = new Bitmap[]
									{ imgPool.getEmptyImg(),imgPool.getEmptyImg() };
					imgLineSkillEff2 = offImgMgr.getZipImageArray("mons_11_",".gif",4);
					break;
				case 416:
					if(!alreadySetDragon)
					{
						imgGlobalSkill_Dragon = offImgMgr.getZipImageArray("dragon_",".gif",3);
						imgGlobalSkill_DragonEff = offImgMgr.getZipImageArray("wepn_15_die_",
							".png",4);
						imgGlobalSkill_DragonFlyFire = offImgMgr.getZipImageArray("wepn_15_move_",
							".png",4);
						imgGlobalSkill_DragonEffExplosion = offImgMgr.getZipImageArray(
							"wepn_15_die2_",".png",2);
					}
					break;
				case 418:
					imgLineSkill2 = new Bitmap[]
									{ imgPool.getEmptyImg(),imgPool.getEmptyImg() };
					imgLineSkillEff2 = offImgMgr.getZipImageArray("mons_11_",".gif",4);
					break;
				case 419:
					imgLineSkill2 = new Bitmap[]
									{ imgPool.getEmptyImg(),imgPool.getEmptyImg() };
					imgLineSkillEff2 = offImgMgr.getZipImageArray("item_12_",".gif",6);
					break;
				
			}
		}
	}
	
	/**
	 * Resets the draw buffers to empty. State 0 makes renderUnit skip an entry, the position
	 * becomes -1,-1, and ment 50 makes renderMent skip it; bullets get 3 at index 1. Must run
	 * after startGame allocates the buffers.
	 */
	private void initDrawUnit()
	{
		for(int i = 0;i<5;i++)
		{
			for(int ii = 0;ii<15;ii++)
			{
				if(ii<7)
				{
					drawInfoEnermyUnit[i][ii][0] = 0;
					drawInfoEnermyUnit[i][ii][2] = -1;
					drawInfoEnermyUnit[i][ii][3] = -1;
					drawInfoEnermyUnit[i][ii][4] = 0;
					drawInfoEnermyUnit[i][ii][1] = 0;
					drawInfoEnermyUnit[i][ii][5] = 0;
					
					drawInfoBulletUnit[i][ii][0] = 0;
					drawInfoBulletUnit[i][ii][2] = -1;
					drawInfoBulletUnit[i][ii][3] = -1;
					drawInfoBulletUnit[i][ii][1] = 3;
				}
				drawInfoUserUnit[i][ii][0] = 0;
				drawInfoUserUnit[i][ii][2] = -1;
				drawInfoUserUnit[i][ii][3] = -1;
				drawInfoUserUnit[i][ii][4] = 0;
				drawInfoUserUnit[i][ii][1] = 0;
				drawInfoUserUnit[i][ii][5] = 0;
				drawInfoUserUnit[i][ii][6] = 50; // default.. 메시지표출 멘트를 위해...
			}
		}
	}
	
	/**
	 * For each slot holding an item, the item's coolTimeValue becomes the total, its attValue the
	 * damage and its icon the slot image. An empty slot gets total 0, isSkillSet false and an
	 * empty icon. Both cooldowns then start full, and exceptions from initSkillImage reach
	 * startGame's catch.
	 */
	private void setSkill_Init() throws Exception
	{
		initSkillImage();
		
		if(equipSkill[0] != null)
		{
			coolTotalSkill[0] = equipSkill[0].coolTimeValue;
			skillDamage[0] = equipSkill[0].attValue;
			GLog.info(" 스킬 설정 >>> 스킬 슬롯 0번 >>> " + equipSkill[0].name + " // 쿨타임 >> "
					+ equipSkill[0].coolTimeValue,this);
			
			imgSkillIcon1 = itemMgr.getItem(equipSkill[0].itemNo).getIcon();
		}
		else
		{
			coolTotalSkill[0] = 0;
			itemMgr.isSkillSet[0] = false;
			imgSkillIcon1 = imgMgr.getEmptyImg();
		}
		coolTimeSkill[0] = coolTotalSkill[0];
		
		if(equipSkill[1] != null)
		{
			coolTotalSkill[1] = equipSkill[1].coolTimeValue;
			skillDamage[1] = equipSkill[1].attValue;
			GLog.info(" 스킬 설정 >>> 스킬 슬롯 1번 >>> " + equipSkill[1].name + " // 쿨타임 >> "
					+ equipSkill[1].coolTimeValue,this);
			imgSkillIcon2 = itemMgr.getItem(equipSkill[1].itemNo).getIcon();
		}
		else
		{
			coolTotalSkill[1] = 0;
			itemMgr.isSkillSet[1] = false;
			imgSkillIcon2 = imgMgr.getEmptyImg();
		}
		coolTimeSkill[1] = coolTotalSkill[1];
		
	}
	
	/**
	 * The tutorial uses a fixed set of three enemy codes, shared by reference with
	 * UnitManager.enermyUnitList; checkRegenUnit picks from it at random.
	 */
	private void setRegenUnit()
	{
		regenUnitCode = new int[] { 53,54,55 };
		unitMgr.enermyUnitList = regenUnitCode;
	}
	
	/**
	 * Key handling depends on the state: failure screen, play or tutorial, pause, or failed load.
	 */
	@Override
	public void onKeyAction(int keyCode)
	{
		// While tongJang is set, only code 23 is accepted, and it exits to the title screen.
		if(tongJang)
		{
			if(keyCode == 23)
			{
				tongJang = false;
				exitGame();
				uiMgr.changeLayer(SC_TITLE);
			}
			return;
		}
		// Keys work in both play and the tutorial state; in the tutorial state code 23 builds
		// without leaving that state.
		if(gameState == STATE_GAME_PLAY || gameState == STATE_GAME_TUTORIAL)
		{
			switch(keyCode)
			{
				// Codes 4 and 406 pause and open the cancel popup.
				case 4:
				case 406:
					PrevAction();
					break;
				// Codes 19 and 20 move lane focus between lineFocusMinValue and lineFocusMaxValue,
				// wrapping at either end (lanes 2 and 3 in the tutorial). They do nothing during
				// the summon effect.
				case 19:
					if(!buildingUnit)
					{
						if(lineFocusIndex>lineFocusMinValue)
							lineFocusIndex--;
						else
							lineFocusIndex = lineFocusMaxValue;
						
						calcFocusCoordinates();
					}
					break;
				case 20:
					if(!buildingUnit)
					{
						if(lineFocusIndex<lineFocusMaxValue)
							lineFocusIndex++;
						else
							lineFocusIndex = lineFocusMinValue;
						
						calcFocusCoordinates();
					}
					break;
				// Codes 21 and 22 move the slot focus, wrapping between 0 and bottomFocusMaxValue.
				case 21:
					if(bottomFocusIndex>0)
						bottomFocusIndex--;
					else
						bottomFocusIndex = bottomFocusMaxValue;
					calcFocusCoordinates();
					break;
				case 22:
					if(bottomFocusIndex<bottomFocusMaxValue)
						bottomFocusIndex++;
					else
						bottomFocusIndex = 0;
					calcFocusCoordinates();
					break;
				case 23:
					buildUnit();
					break;
				case 403://SKILL_LEFT
					useSkill(0);
					break;
				case 405://SKILL_RIGHT
					useSkill(1);
					break;
			}
		}
		else if(gameState == STATE_GAME_PAUSE)
		{
			// In pause only code 406 is handled, and it reopens the popup.
			if(keyCode == 406)
				PrevAction();
		}
		else if(gameState == STATE_GAME_LOADFAILED)
		{
			switch(keyCode)
			{
				case 23:
					if(popupMode == 1)
					{
						loadFailed = false;
						goTitleInNetworkException();
					}
					break;
			}
		}
	}
	
	/**
	 * Abandons the match after a failure. It clears unit selections, units, lane flags and popups,
	 * stops sound, resets gameState to STATE_GAME_READY and shows the title layer.
	 */
	@Override
	public void goTitleInNetworkException()
	{
		GLog.info("goTitleInNetworkException",this);
		for(int i = 0;i<unitMgr.currentSelectUnitCode.length;i++)
		{
			unitMgr.currentSelectUnitCode[i] = 0;
		}
		
		objectDispose();
		unitMgr.resetExcavator();
		hSoundMgr.stop();
		
		for(int i = 0;i<unitMgr.currentSelectUnitCode.length;i++)
		{
			unitMgr.currentSelectUnitCode[i] = 0;
		}
		
		for(int i = 0;i<5;i++)
		{
			unitMgr.enermyCastleBroken[i] = false;
			isAbleDrawBrokenCastle[i] = false;
		}
		if(popupMgr.isPopupOpened())
			popupMgr.closeAllPopup();
		unitMgr.resetExcavator();
		gameState = STATE_GAME_READY;
		uiMgr.changeLayer(SC_TITLE);
	}
	
	/**
	 * Ends the match as a loss from the pause popup. It plays the game-over track, kills all
	 * player units except code 1, enters STATE_GAME_OVER and runs one endGame step at once.
	 */
	private void endGameByPopup()
	{
		stopAndPlaySound(3);
		b = unitMgr.uu.length;
		for(a = 0;a<b;a++) // 유닛 사망 강제처리
		{
			if(unitMgr.uu[a] == null)
				continue;
			
			for(int j = unitMgr.uu[a].length,x = 0;x<j;x++)
			{
				if(unitMgr.uu[a][x] == null || unitMgr.uu[a][x].getUnitCode() == 1)
					continue;
				
				unitMgr.uu[a][x].death();
			}
		}
		
		gameState = STATE_GAME_OVER;
		endGame();
	}
	
	/**
	 * Routes a touch by focusState: 0 is slot focusX, 1 is lane foucsY, 2 is skill focusX and 3 is
	 * pause. In play, a slot touch builds through onKeyAction(23), and a lane touch outside the
	 * allowed range only refreshes the highlight.
	 */
	private void onTouchInPlaying(int focusX,int foucsY,int focusState)
	{
		if(gameState == STATE_GAME_PLAY)
		{
			switch(focusState)
			{
				case 0:
					if(focusX <= bottomFocusMaxValue) //버튼이 있는 부분으로 이동하였을경우 실행
					{
						bottomFocusIndex = focusX;
						onKeyAction(23);
					}
					
					calcFocusCoordinates();
					break;
				
				case 1:
					if(!buildingUnit)
					{
						if(lineFocusMinValue <= foucsY && foucsY <= lineFocusMaxValue
								&& lineFocusIndex != foucsY)
						{
							lineFocusIndex = foucsY;
							hSoundMgr.SoundPlay(gameMgr.clickSnd);
						}
						calcFocusCoordinates();
					}
					break;
				
				case 2:
					// skill button //
					if(focusX == 0)
						onKeyAction(403);
					else
						onKeyAction(405);
					break;
				case 3:
					onKeyAction(406);
					break;
			}
		}
		else if(gameState == STATE_GAME_TUTORIAL)
		{
			if(tutorialStep == 0 && focusState == 1)
			{
				if(foucsY == 3 && lineFocusIndex != foucsY)
				{
					lineFocusIndex = foucsY;
					hSoundMgr.SoundPlay(gameMgr.clickSnd);
					tutorialStep = 1;
				}
				calcFocusCoordinates();
			}
			else if(tutorialStep == 1 && focusState == 0)
			{
				if(focusX <= bottomFocusMaxValue)
				{
					gameState = STATE_GAME_PLAY;
					bottomFocusIndex = focusX;
					GLog.info("hhhhhhhhhhhhhhhhhh",this);
					buildUnit();
					GLog.info("gggggggggggggggggg",this);
				}
				calcFocusCoordinates();
			}
		}
	}
	
	/**
	 * On the result screens, buttons 16 to 20 map to btn_focus 1 to 5. A press sets focus,
	 * dragging off the button clears it, and a release acts only on the focused button. In other
	 * states only press events count, tested in button order so the first hit wins.
	 */
	@Override
	public void onTouch(MotionEvent ev)
	{
		if(gameState == STATE_GAME_CLEAR || gameState == STATE_GAME_OVER)
		{
			int rui;
			if(ev.getAction() == MotionEvent.ACTION_DOWN)
			{
				for(rui = 16;rui<21;rui++)
				{
					if(touchBtnList[rui].checkTouchEvent(ev))
					{
						hSoundMgr.SoundPlay(OffenceManager.getInstance().clickSnd);
						btn_focus = rui - 15;
						return;
					}
				}
			}
			else if(ev.getAction() == MotionEvent.ACTION_MOVE)
			{
				if(btn_focus != 0)
				{
					if(!touchBtnList[btn_focus + 15].checkTouchEvent(ev))
					{
						btn_focus = 0;
						return;
					}
				}
			}
			//touch up
			else if(ev.getAction() == MotionEvent.ACTION_UP)
			{
				if(touchBtnList[16].checkTouchEvent(ev) && btn_focus == 1)
				{
					clearClose = true;
					return;
				}
				else if(touchBtnList[17].checkTouchEvent(ev) && btn_focus == 2 && !takePresent && gameState == STATE_GAME_CLEAR)
				{
					takePresent = true;
					itemMgr.getGameMoney(500,0);
					popupMgr.openOverlayedPopup(POP_WAITING,this);
					
					while(netMgr.getNetState() == NET_STATE_WAIT)
					{
						try
						{
							Thread.sleep(30);
						}
						catch(Exception e)
						{
						}
					}
					popupMgr.closePopup(POP_WAITING);
					
					setEffect(763,278,826,35);
					effectCnt = 0;
					return;
				}
				else
				{
					// Buttons 18 to 20 claim missions 0 to 2, and a successful claim restarts the
					// effect at step 0.
					for(int i = 18;i<21;i++)
						if(touchBtnList[i].checkTouchEvent(ev))
							if(btn_focus == (i - 15))
								if(getMission(i - 18))
									effectCnt = 0;
				}
			}
			return;
		}
		else
		{
			if(ev.getAction() == MotionEvent.ACTION_DOWN)
			{
				if(touchBtnList[0].checkTouchEvent(ev))
				{
					onTouchInPlaying(0,0,0);
				}
				else if(touchBtnList[1].checkTouchEvent(ev))
				{
					onTouchInPlaying(1,0,0);
				}
				else if(touchBtnList[2].checkTouchEvent(ev))
				{
					onTouchInPlaying(2,0,0);
				}
				else if(touchBtnList[3].checkTouchEvent(ev))
				{
					onTouchInPlaying(3,0,0);
				}
				else if(touchBtnList[4].checkTouchEvent(ev))
				{
					onTouchInPlaying(4,0,0);
				}
				else if(touchBtnList[5].checkTouchEvent(ev))
				{
					onTouchInPlaying(5,0,0);
				}
				else if(touchBtnList[6].checkTouchEvent(ev))
				{
					onTouchInPlaying(6,0,0);
				}
				else if(touchBtnList[7].checkTouchEvent(ev))
				{
					onTouchInPlaying(7,0,0);
				}
				else if(touchBtnList[8].checkTouchEvent(ev))
				{
					onTouchInPlaying(0,0,2);
				}
				else if(touchBtnList[9].checkTouchEvent(ev))
				{
					onTouchInPlaying(1,0,2);
				}
				else if(touchBtnList[10].checkTouchEvent(ev))
				{
					onTouchInPlaying(0,0,3);
				}
				else if(touchBtnList[11].checkTouchEvent(ev))
				{
					onTouchInPlaying(0,0,1);
				}
				else if(touchBtnList[12].checkTouchEvent(ev))
				{
					onTouchInPlaying(0,1,1);
				}
				else if(touchBtnList[13].checkTouchEvent(ev))
				{
					onTouchInPlaying(0,2,1);
				}
				else if(touchBtnList[14].checkTouchEvent(ev))
				{
					onTouchInPlaying(0,3,1);
				}
				else if(touchBtnList[15].checkTouchEvent(ev))
				{
					onTouchInPlaying(0,4,1);
				}
			}
		}
	}
	
	/**
	 * Keys act on release only.
	 */
	@Override
	public void onKey(int keyCode,KeyEvent ev)
	{
		if(ev.getAction() == KeyEvent.ACTION_UP)
		{
			onKeyAction(keyCode);
		}
	}
	
	/**
	 * From the two-button popup, BUTTON_1 and KEY_PREV resume play. BUTTON_2 tears down the match
	 * and switches the UI layer to this scene again, and BUTTON_3 gives up through endGameByPopup.
	 * The tutorial-cancel popup resumes play on CANCEL.
	 */
	@Override
	public void popupActionPerformed(int popupID,Object data)
	{
		if(popupID == POPUP_2BTN)
		{
			if((String)data == "BUTTON_1")
			{
				gameState = 2;
			}
			else if((String)data == "BUTTON_2")
			{
				gameState = STATE_GAME_END;
				exitGame();
				popupMgr.closePopup();
				uiMgr.changeLayer(this);
				return;
			}
			else if((String)data == "BUTTON_3")
			{
				endGameByPopup();
			}
			else if((String)data == "KEY_PREV")
			{
				gameState = STATE_GAME_PLAY;
			}
			popupMgr.closePopup();
		}
		else if(popupID == POPUP_TUTOCANCEL
				&& (String)data == "CANCEL")
		{
			gameState = STATE_GAME_PLAY;
		}
	}
	
	/**
	 * Draws the background, then the layers for the current state; the order in each case decides
	 * overlap, e.g. in play the units are drawn over the slot bar. Loading states cover the
	 * background with the loading art, and STATE_GAME_LOADFAILED draws only the background.
	 */
	@Override
	public void paint(Graphics g)
	{
		g.setAlpha(255);
		g.drawImage(backImg,0,0);
		
		switch(gameState)
		{
			case STATE_GAME_READY:
				renderUnitFace(g);
				renderFocus(g);
				renderUnit(g);
				renderGauge(g);
				renderStartStr(g);
				break;
			case STATE_GAME_START:
				renderFocus(g);
				renderUnit(g);
				renderUnitFace(g);
				renderGauge(g);
				g.drawImage(imgStart,458,278);
				break;
			case STATE_GAME_PLAY:
				renderFocus(g);
				renderUnitFace(g);
				renderGauge(g);
				renderUnit(g);
				renderExtAni(g);
				renderExtOutAni(g);
				renderUI(g);
				renderMent(g);
				break;
			case STATE_GAME_SKILL:
				renderExtAni(g);
				renderFocus(g);
				renderGauge(g);
				renderUnit(g);
				renderUnitFace(g);
				renderExtOutAni(g);
				renderGlobalSkill(g);
				break;
			case STATE_GAME_CLEAR:
				renderUnit(g);
				renderUnitFace(g);
				renderUI(g);
				renderGauge(g);
				renderClear(g);
				break;
			case STATE_GAME_OVER:
				renderUnit(g);
				renderUnitFace(g);
				renderUI(g);
				renderGauge(g);
				renderOver(g);
				break;
			case STATE_GAME_END:
				renderUnit(g);
				renderUnitFace(g);
				renderUI(g);
				renderGauge(g);
				break;
			case STATE_GAME_PAUSE:
				renderUnitFace(g);
				renderFocus(g);
				renderGauge(g);
				renderUnit(g);
				renderUI(g);
				break;
			case STATE_GAME_LINESKILL:
				renderExtAni(g);
				renderUnitFace(g);
				renderFocus(g);
				renderGauge(g);
				renderUnit(g);
				renderExtOutAni(g);
				renderLineSkill(g);
				break;
			case STATE_GAME_LOADING:
				renderLoadingCut(g);
				break;
			case STATE_GAME_LOADCOMPLETE:
				renderLoadingComplete(g);
				break;
			case STATE_GAME_TUTORIAL:
				renderFocus(g);
				renderUnitFace(g);
				renderGauge(g);
				renderUnit(g);
				renderExtAni(g);
				renderExtOutAni(g);
				renderUI(g);
				renderMent(g);
				renderTutorial(g);
				break;
		}
	}
	
	/**
	 * Remembers the current state and pauses, unless a result screen is showing; the result screen
	 * stays up.
	 */
	@Override
	public void pause()
	{
		pauseState = gameState;
		
		if(gameState != STATE_GAME_CLEAR && gameState != STATE_GAME_OVER)
			gameState = STATE_GAME_PAUSE;
	}
	
	/**
	 * Restores the remembered state, whatever it was.
	 */
	@Override
	public void resume()
	{
		gameState = pauseState;
	}
	
	/**
	 * Releases this scene's pooled images.
	 */
	@Override
	public void stop()
	{
		imgPool.removeAll();
	}
}

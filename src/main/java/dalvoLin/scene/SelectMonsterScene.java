/*
 * Runs the screen where the player picks monster units from a 4×3 grid and places them into eight
 * bottom slots before starting a game. loadingProcess fetches slot state and unit lists, polls the
 * network manager until it leaves NET_STATE_WAIT, and loads images. loadingActionPerformed(1) then
 * sets loadComplete, which is what lets paint and onTouch do anything. Touch input follows a
 * down/move/up cycle: ACTION_DOWN records the pressed button in click and may start a drag,
 * ACTION_MOVE tracks the finger, and ACTION_UP places units or fires the button.
 * unitMgr.currentSelectUnitCode is shared by most methods; it holds 1-based unit codes per slot,
 * with 0 meaning empty. Purchases and upgrades block the calling thread, polling the network state
 * every 30 ms while a waiting popup is shown.
 */
package dalvoLin.scene;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quabevex.lang.XLoadListener;
import com.quabevex.lang.XThread;
import com.quabevex.media.image.XImagePool;
import com.quabevex.platform.android.Global;
import com.quabevex.platform.android.Graphics;
import com.quabevex.platform.android.input.TouchButton;
import com.quabevex.system.GLog;
import com.quabevex.ui.text.TextRender;

import quabevex.game.dalvoLin.R;

import java.util.Random;
import java.util.StringTokenizer;

import dalvoLin.module.Item;
import dalvoLin.popup.BuyCoinListPopup2Btn;
import dalvoLin.popup.BuyPopup;
import dalvoLin.popup.SimpleMsg2BtnPopup;
import dalvoLin.popup.SimpleMsgPopup;
import dalvoLin.unit.UnitInfo;
import dalvoLin.unit.UnitManager;
import dalvoLin.util.ObjectContext;
import dalvoLin.util.StageManager;

/**
 * Implements XLoadListener, so loadingProcess does the heavy setup and loadingActionPerformed
 * receives its result code; popup answers arrive through popupActionPerformed.
 */
public class SelectMonsterScene extends OffenceScene implements ObjectContext, XLoadListener {

	/**
	 * Only forwards code and name to OffenceScene; images, buttons and sounds are created later,
	 * in init and loadingProcess.
	 */
	public SelectMonsterScene(int code, String name) {
		super(code, name);
	}

	/**
	 * Level of the unit currently shown in the info panel; at 6 or more, paint shows MAX instead
	 * of the price and run recolours MaxColor.
	 */
	int unitLevelForIcon;

	/**
	 * Walk frames indexed [0-based unit index][frame 0..3], filled by setWalkImg and handed out by
	 * getUserUnitMovingImage.
	 */
	Bitmap[][] imgWalkUnit;

	/**
	 * loading holds 11 spinner frames indexed by loadingCnt; imgListUnitFace has 12 entries (one
	 * per grid cell) and imgBottomUnitFace has 8 (one per bottom slot).
	 */
	Bitmap[] loading, imgListUnitFace, imgBottomUnitFace, imgEquipArrow;
	Bitmap img_rope, imgRubyBtn, imgGoldBtn, imgGoldIcon, imgRubyIcon,
			imgAleadySetIcon, imgNewIcon, goldSlot, imgCashSlot,
			monSelAreaBg, imgCashUnit, imgBackBtn, imgNormalSlot, imgFocus_on,
			useCashMon_Count;

	/**
	 * imgBtn and imgUpgradeBtn each hold 10 frames: 0..7 animate, 8 is the pressed or disabled
	 * look and 9 the inactive look. imgStar holds yellow left/right halves at 0/1 and blue halves
	 * at 2/3.
	 */
	Bitmap[] imgUpgradeBtn, imgBtn, imgStar, tab_mon, tab_shop, imgUnit,
			imgFocus, imgBlankSlot, imgCashUnitFace;
	Bitmap backImg;
	int pi, pj;
	/**
	 * Selects where renderUnitImg draws: 0 is the silhouette for an unowned grid cell at
	 * (617,185), while 1 (owned unit) and 2 (cash unit) share (565,159). Upgrading is refused
	 * while it is 0.
	 */
	int renderMode;
	int renderUnitX, renderUnitY;
	/**
	 * After getUnitInfo or getBottomListUnitInfo this is a 0-based index (unit code minus 1);
	 * paint, checkDrawArrow and the drop handlers add 1 to get back the unit code.
	 */
	int selectMonsterCode = -1;

	int unitUpgradePrice = 0;
	/**
	 * Star counts for attack, defence and move at the current level; viewUpgradeStarCount holds
	 * the same at level + 1.
	 */
	int[] viewStatusStarCount = new int[3];
	int[] viewUpgradeStarCount = new int[3];

	/**
	 * [column][row] flags matching the 4×3 grid, rebuilt by checkAlreadyIcon; true marks a grid
	 * unit that is already placed in a bottom slot.
	 */
	boolean[][] isAlreadySet;

	/**
	 * 1 means focus on grid cell focusTop, 4 means focus on bottom slot focusMonselX (0..7), 2 is
	 * set when the start button is pressed.
	 */
	int focusState;
	int focusTop, focusMonselX;

	/**
	 * -1 when nothing is dragged; 0..11 is the grid cell being dragged; 13..20 is the touchBtnList
	 * index of the bottom slot being dragged, so dragMode - 13 is the slot index.
	 */
	int dragMode = -1;
	/**
	 * touchBtnList index pressed on ACTION_DOWN, or -1. ACTION_MOVE clears it once the finger
	 * leaves that button, and most buttons act on ACTION_UP only if click still matches.
	 */
	int click = -1;
	int BuySound, batchSound, upgradeSound;
	/**
	 * Random colour for the MAX label, rerolled by run on every other tick while the shown unit is
	 * level 6 or higher.
	 */
	int MaxColor;

	/**
	 * Last touch position; the dragged face is drawn with its corner at (x-50, y-50) so the finger
	 * sits near its centre.
	 */
	Point dragPoint = new Point();

	/**
	 * Toggles 0/1 on each run tick; it chooses the equip arrow frame and gates the MaxColor
	 * reroll.
	 */
	int threadCnt;

	boolean loadStart = false;
	/**
	 * paint shows the spinner only while isLoading is true and loadComplete is false; loadFailed
	 * suppresses everything except the background.
	 */
	boolean isLoading = true;
	boolean loadFailed = false;
	boolean loadComplete = false;
	boolean isAbleDrawPointIcon = false;
	boolean isUpgradeValueViewAble = false;

	String txtUnitName = "";
	String txtUnitUpgradePrice = "";
	String txtUnitDescription = "";
	String txtUnitDescription2 = "";

	/**
	 * Owns the bitmaps loaded for this scene; dispose releases them all through removeAll.
	 */
	XImagePool imgPool = new XImagePool("SelectMonsterPool", this);

	/**
	 * Index 0 is back, 1..12 the grid cells in row order, 13..20 the bottom slots, 21 start, 22
	 * shop, 23 upgrade/buy, 24 gold and 25 ruby (set up in init).
	 */
	TouchButton[] touchBtnList = new TouchButton[26];
	/**
	 * Cycles 0..10 in run, matching the 11 loading frames; button animations reuse it capped at 7.
	 */
	int loadingCnt = 0;
	UnitInfo uInfo;
	Random rnd = new Random();
	/**
	 * Cycles 0..3 for the four walk frames; walkCnt / 2 gives the focus frame 0,0,1,1.
	 */
	int walkCnt;

	/**
	 * Opened from the back button or back key in unlimited mode; its answer returns to
	 * popupActionPerformed under code 999.
	 */
	public SimpleMsg2BtnPopup exitPopup = new SimpleMsg2BtnPopup(999,
			"ExitPopup");
	public SimpleMsg2BtnPopup BtnpopMsg = new SimpleMsg2BtnPopup(POPUP_2BTN, "2btn");
	public SimpleMsgPopup popMsg = new SimpleMsgPopup(POPUP_SIMPLE, "SimplePopup");
	private BuyPopup popBuyCash = new BuyPopup(POPUP_BUY_MON, "Cash Buy-Popup");
	private BuyCoinListPopup2Btn buyCoinListPop = new BuyCoinListPopup2Btn(1009,
			"Buy-coin");

	/**
	 * Item whose purchase popup is open: 508..511 for the cash monsters in grid cells 8..11, or
	 * 502 for a bottom cash slot.
	 */
	Item tmpCashItem;
	public UnitManager unitMgr = UnitManager.getInstance();

	@Override
	public void run() {
		// Runs once per thread tick. Alternating 0 and 1 halves the rate of anything gated on
		// threadCnt.
		threadCnt = (threadCnt == 0) ? 1 : 0;
		walkCnt = (walkCnt < 3) ? walkCnt + 1 : 0; // 0~3까지 반복돌면서
		// Wraps after 10, giving 11 steps to match the 11 loading frames.
		loadingCnt = (loadingCnt < 10) ? loadingCnt + 1 : 0;
		// nextInt(255) yields 0..254 per channel; the colour changes only on ticks where threadCnt
		// has just become 0.
		if (unitLevelForIcon >= 6) {
			if (threadCnt == 0) {
				MaxColor = Color.rgb(rnd.nextInt(255), rnd.nextInt(255),
						rnd.nextInt(255));
			}
		}
		
		// The tutorial overlay is rendered only once loading has finished.
		if (loadComplete) {
			renderTutorial(this);
		}
		// Both a failed load and the tongJang flag lead to the network error display.
		if (loadFailed) {
			renderNetErr();
		}
		if(tongJang){
			renderNetErr();
		}

	}

	@Override
	public void popupActionPerformed(int code, Object data) {
		// Result of the cash monster buy popup. A purchase only proceeds when the user's coin
		// covers tmpCashItem.price; otherwise checkBuyAble swaps in the lack-of-coin popup.
		if (code == POPUP_BUY_MON) {
			if (data == "enter") {
				if (checkBuyAble(tmpCashItem.price)) {

					for (int i = 0; i < unitMgr.currentSelectUnitCode.length; i++) {
						GLog.err("" + i + " : "
								+ unitMgr.currentSelectUnitCode[i], this);
					}

					try {
						// Only items 508..511 send BuyCashUnit; the waiting loop below still runs
						// for any other item.
						if ((tmpCashItem.itemNo >= 508)
								&& (tmpCashItem.itemNo <= 511)) {

							unitMgr.BuyCashUnit(tmpCashItem.itemNo);
						}

						for (int i = 0; i < unitMgr.currentSelectUnitCode.length; i++) {
							GLog.err("" + i + " : "
									+ unitMgr.currentSelectUnitCode[i], this);
						}

						// Shows the waiting overlay, then blocks this thread in 30 ms sleeps until
						// the network state leaves NET_STATE_WAIT.
						popupMgr.openOverlayedPopup(POP_WAITING, null);
						while (netMgr.getNetState() == NET_STATE_WAIT) {
							Thread.sleep(30);
						}
						// On a network exception only the waiting overlay is closed, so the buy
						// popup stays open.
						if (netMgr.getNetState() == NET_STATE_EXCEPT) {
							popupMgr.closePopup(POP_WAITING);
							return;
						} else {
							popupMgr.closePopup(POP_WAITING);
							popupMgr.closePopup(popBuyCash);
							popMsg.setMessage(
									Global.res.getString(R.string.pop_buycomplete),
									false);
							popupMgr.openPopup(popMsg, null);

							// After a successful purchase the slot backgrounds, grid faces and
							// bottom faces are rebuilt, and faceUnitMaxFocusX grows by one for the
							// newly owned unit.
							setSlotBackString();

							unitMgr.faceUnitMaxFocusX++;
							getUnitInfo();
							for (int i = 0; i < unitMgr.currentSelectUnitCode.length;
									i++) {
							GLog.err(""+i+" : "+unitMgr.currentSelectUnitCode[i], this);
							}
							setMonselUnitFaceImg();
							setWaitUnitFace();

							hSoundMgr.SoundPlay(BuySound);
							for(int i=0; i<itemMgr.isUseableMonsterCashSlot.length; i++){
								GLog.info("isBoughtMonsterCashSlot["+i+"] >> " + itemMgr.isUseableMonsterCashSlot[i], this);
								}
							return;
						}
					} catch (Exception e) {
						// Any exception during the purchase closes the buy popup and sets
						// tongJang, which makes run show the network error.
						popupMgr.closePopup(popBuyCash);
						GLog.except("<- NETWORK ERROR -> in popBuyCash.onKeyAction",
								e, this);
						tongJang = true;
					}
				}
			} else if (data == "tongJang"){
				tongJang = true;
			}
		} else if (code == POPUP_2BTN) {
			// Two-button popup opened by checkBuyAble or monsterUpgrade when funds are short: the
			// first button opens the coin list, the second closes it.
			if (data == "BUTTON_1") {
				popupMgr.openPopup(buyCoinListPop, this);
			}
			else if (data == "BUTTON_2")
				popupMgr.closePopup();

		} else if (code == 999) {
				// Exit confirmation: the first button leaves unlimited mode, saves the slot
				// selection and returns to the title layer.
				if (data == "BUTTON_1") {
				gameMgr.isGamingUnlimitedMode = false;
				unitMgr.updateSelectUnitList();
				uiMgr.changeLayer(SC_TITLE);
				}else if (data == "BUTTON_2") {
				popupMgr.closePopup();
			}
		} else if (code == POPUP_BUY_SLOT){
			// Cash slot purchase. "UNL" needs 300 coin and any other answer 100. focusMonselX - 5
			// maps bottom slots 5..7 onto cash slots 0..2; for example, focusMonselX 6 buys cash
			// slot 1.
			if(tmpCashItem.itemNo == 502){
				// BUY MONSTER SLOT
				if (data.equals("UNL")) {
					if(!checkBuyAble(300))
						return;
					itemMgr.buyMonsterSlot(focusMonselX - 5, true);
				} else {
					if(!checkBuyAble(100))
						return;
					itemMgr.buyMonsterSlot(focusMonselX - 5, false);
				}

				// Same blocking wait as the monster purchase, sleeping 30 ms per loop.
				popupMgr.openOverlayedPopup(POP_WAITING, null);
				while (netMgr.getNetState() == NET_STATE_WAIT)
					try {
						Thread.sleep(30);
					} catch (InterruptedException e) {
						e.printStackTrace();}
				// On failure both the waiting overlay and the slot popup close before the failure
				// message appears.
				if (netMgr.getNetState() == NET_STATE_EXCEPT) {
					popupMgr.closePopup(POP_WAITING);
					popupMgr.closePopup(POPUP_BUY_SLOT);
					popMsg.setMessage(
							Global.res.getString(R.string.pop_buyFailed), false);
					popupMgr.openPopup(popMsg, null);
					return;
				} else {
					// On success the slot backgrounds, unit info and faces are refreshed before
					// the completion message and the slot-purchase achievement.
					setSlotBackString();

					getUnitInfo();
					setMonselUnitFaceImg();
					setWaitUnitFace();
					hSoundMgr.SoundPlay(BuySound);

					popupMgr.closePopup(POP_WAITING);
					popupMgr.closePopup(POPUP_BUY_SLOT);
					popMsg.setMessage(Global.res.getString(R.string.pop_buycomplete),
							false);
					popupMgr.openPopup(popMsg, null);
					missionMgr.Ach_setBuySlot();
					return;
				}
			}
		}
	}

	/**
	 * Returns true when the user's coin is at least itemPrice (for example, 100 coin against price
	 * 100 passes). Otherwise it closes the buy popup and opens the two-button lack-of-coin popup
	 * with this scene as listener, so the answer returns as POPUP_2BTN.
	 */
	private boolean checkBuyAble(int itemPrice){
		boolean enough = false;
		if (itemMgr.getUserCoin() < itemPrice) {
			BtnpopMsg.setMessage(Global.gameContext.getResources().getString(
					R.string.pop_lackofCoin_c));
			BtnpopMsg.setButton(0, 1);
			popupMgr.closePopup(popBuyCash);
			popupMgr.openPopup(BtnpopMsg, this);
			if (tmpCashItem == null) {
				System.err.println("tmpCashItem.price is null");
			}
			if (itemMgr == null) {
				System.err.println("itemMgr.getUserCoin() is null");
			}
		}
		else enough = true;
		
		return enough;
	}
	
	@Override
	public void paint(Graphics g) {
		// The background is drawn every frame; everything else depends on the load flags.
		g.drawImage(backImg, 0, 0);
		if (!loadFailed) {
		if (isLoading && !loadComplete) {

			// Half-transparent black (alpha 0x7f) dims the background under the spinner frame.
			g.drawColor(0x7f, 0, 0, 0);
			g.drawImage(loading[loadingCnt], 589, 309);

		} else if (loadComplete) {
			int unitcode;
			// In slot focus the unit code comes from selectMonsterCode + 1 looked up in the wait
			// list; otherwise it is the grid cell value. For cash units, -1 here means not yet
			// bought.
			if (focusState == 4) {
				// 우리 부대 단독으로 선택한다면
				unitcode = unitMgr.getWaitListUnitCodeByUnitCode(selectMonsterCode + 1);
			} else {
				unitcode = unitMgr.getWaitListUnitCode(focusTop);
			}
			// isCashUnit picks between the upgrade panel for owned units and the buy/remaining
			// panel for cash units.
			if (!unitMgr.isCashUnit(selectMonsterCode + 1)) { 							// 유저유닛 일경우
				if (isAbleDrawPointIcon) {
					// Frame 8 while the button is held (click 23); otherwise loadingCnt capped at
					// 7, so frames 0..7 animate and frame 7 holds while loadingCnt runs 8..10.
					g.drawImage(imgUpgradeBtn[(click == 23) ? 8
							: (loadingCnt > 7) ? 7 : loadingCnt], 889, 377); // 업그레이드아이콘


					// upgrade
					g.setColor(0xffffff00);
					g.setFont(FONT_S_38);
					TextRender.renderCenter(g, "UPGRADE", 975, 436);
					// Below level 6 the upgrade price is shown, with the ruby icon placed just
					// left of the text at x = 1161 minus the text width.
					if (unitLevelForIcon < 6) {
						// price
						g.setFont(FONT_28);
						g.setColor(0xffffffff);
						g.drawImage(imgRubyIcon, 1161
								- TextRender.getStrWidth("" + txtUnitUpgradePrice), 400);
						TextRender.renderRight(g, "" + txtUnitUpgradePrice, 1217, 428);

						// 레벨
						g.setFont(FONT_S_30);
						g.setColor(COLOR_WHITE);
						TextRender.renderLeft(g, "LEVEL", 903, 180);
						g.setFont(FONT_S_36);
						g.setColor(0xffffff00);
						TextRender.renderLeft(g, Integer.toString(unitLevelForIcon), 989, 182);

						// max value
					} else {
						// At level 6 and above, MAX is drawn eight times around (1170,436) in
						// MaxColor, then once in white at the centre, giving a flickering coloured
						// outline.
						g.setFont(FONT_S_30);
						g.setColor(0xffffff00);
						TextRender.renderLeft(g, "MAX", 903, 180);

						g.setFont(FONT_S_38);
						g.setColor(MaxColor);
						TextRender.renderRight(g, "MAX", 1167, 436);
						TextRender.renderRight(g, "MAX", 1173, 436);
						TextRender.renderRight(g, "MAX", 1170, 433);
						TextRender.renderRight(g, "MAX", 1170, 439);
						TextRender.renderRight(g, "MAX", 1168, 434);
						TextRender.renderRight(g, "MAX", 1168, 438);
						TextRender.renderRight(g, "MAX", 1172, 434);
						TextRender.renderRight(g, "MAX", 1172, 438);
						g.setColor(0xffffffff);
						TextRender.renderRight(g, "MAX", 1170, 436);

					}
				} else {
					// Frame 9 is used when isAbleDrawPointIcon is false, that is, for unit codes
					// 10 and above or when no unit is shown.
					g.drawImage(imgUpgradeBtn[9], 889, 377); // 업그레이드아이콘
				}
			} else { 																	// 캐쉬유닛 일경우
				g.drawImage(imgUpgradeBtn[(click == 23) ? 8
						: (loadingCnt > 7) ? 7 : loadingCnt], 889, 377);
				// Unbought cash unit: BUY with the gold icon and txtUnitUpgradePrice, which
				// getUnitInfo fixes at 200 for cash cells.
				if (unitcode == -1) {
					
					g.drawImage(imgUpgradeBtn[(click == 23) ? 8
							: (loadingCnt > 7) ? 7 : loadingCnt], 889, 377);

					// buy
					g.setColor(0xffffff00);
					g.setFont(FONT_S_38);
					TextRender.renderCenter(g, "BUY", 975, 436);
					// price
					g.setFont(FONT_28);
					g.setColor(0xffffffff);
					g.drawImage(imgGoldIcon, 1160
							- TextRender.getStrWidth("" + txtUnitUpgradePrice),
							400);
					TextRender.renderRight(g, "" + txtUnitUpgradePrice, 1217,
							428);

					g.setFont(FONT_S_30);
					g.setColor(0xffffff00);
					TextRender.renderLeft(g, "SPECIAL", 903, 180);
				} else {
					// Bought cash unit: shows the remaining game count. Codes 10..13 index the
					// count array at unitcode - 10; for example, code 12 reads index 2.
					g.drawImage(imgUpgradeBtn[9], 889, 377); // 업그레이드아이콘

					g.setColor(0xffffff00);
					g.setFont(FONT_S_38);
					TextRender.renderCenter(g, "Remain", 975, 436);

					g.setFont(FONT_S_30);
					g.setColor(0xffffff00);
					TextRender.renderLeft(g, "SPECIAL", 903, 180);

					g.setColor(0xffffffff);
					g.setFont(FONT_S_38);
					
					switch(unitcode){
					case 10: 
						TextRender.render(g, "" + unitMgr.getCashMonster_UseableCount()[unitcode-10] +" Games", 1217, 436, 1.0); break;
					case 11: 
						TextRender.render(g, "" + unitMgr.getCashMonster_UseableCount()[unitcode-10] +" Games", 1217, 436, 1.0); break;
					case 12: 
						TextRender.render(g, "" + unitMgr.getCashMonster_UseableCount()[unitcode-10] +" Games", 1217, 436, 1.0); break;
					case 13: 
						TextRender.render(g, "" + unitMgr.getCashMonster_UseableCount()[unitcode-10] +" Games", 1217, 436, 1.0); break;
						default: break;
					}

				}
			}

			g.setFont(FONT_28);
			g.setColor(COLOR_WHITE);
			TextRender.render(g, txtUnitName, 1210, 176, 1.0);
			g.setFont(FONT_24);
			TextRender.render(g, txtUnitDescription, 708, 411, 0.5);
			TextRender.render(g, txtUnitDescription2, 708, 440, 0.5);

			// Third-row grid cells (8..11) without a bought unit get the cash slot frame at x = 35
			// + (i-8)*116, y = 365.
			for (int i = 8; i < 12; i++) {
				if (unitMgr.getWaitListUnitCode(i) <= 0) {
					g.drawImage(imgCashSlot, 35 + (i - 8) * 116, 365);
				}
			}

			// Bottom slots 5..7 at x 615, 731 and 847 get the gold slot cover while their cash
			// slot is not usable.
			if (!itemMgr.isUseableMonsterCashSlot[0]) {
				g.drawImage(goldSlot, 615, 519);
			}
			if (!itemMgr.isUseableMonsterCashSlot[1]) {
				g.drawImage(goldSlot, 731, 519);
			}
			if (!itemMgr.isUseableMonsterCashSlot[2]) {

				g.drawImage(goldSlot, 847, 519);
			}
			// First two grid rows: a cell with a unit draws its face at the cell origin; an empty
			// cell draws at an offset of (35,26). For example, cell 5 with a unit is drawn at
			// (153,250).
			for (int i = 0; i < 8; i++) {
				if (imgListUnitFace[i] != null) {
					if (unitMgr.getWaitListUnitCode(i) > 0) {
						g.drawImage(imgListUnitFace[i], 37 + (i % 4) * 116,
								133 + (i / 4) * 117);
					} else {
						g.drawImage(imgListUnitFace[i], 37 + 35 + (i % 4) * 116,
								133 + 26 + (i / 4) * 117);
					}
				}
			}
			// Cash faces are drawn only for bought cash units, using imgCashUnitFace[i - 8].
			for (int i = 8; i < 12; i++) {
				if (imgListUnitFace[i] != null) {
					if (unitMgr.getWaitListUnitCode(i) > 0) {
						g.drawImage(imgCashUnitFace[i - 8], 37 + (i % 4) * 116,
								133 + (i / 4) * 117); // 캐쉬부대
					}
				}
			}

			// Each bottom slot draws its background and then its face; an empty slot (code below
			// 1) is offset by (35,26) like empty grid cells.
			int pj = unitMgr.currentSelectUnitCode.length;
			for (pi = 0; pi < pj; pi++) {
				g.drawImage(imgBlankSlot[pi], 37 + pi * 116, 521);
				if (unitMgr.currentSelectUnitCode[pi] < 1) {
					g.drawImage(imgBottomUnitFace[pi], 37 + 35 + pi * 116, 547);
				} else {
					g.drawImage(imgBottomUnitFace[pi], 37 + pi * 116, 521);
				}
			}

			renderUnitImg(g);

			// UpgradeStar
			for (pi = 0; pi < viewUpgradeStarCount[0]; pi++) {
				// Blue next-level stars are drawn first as alternating 16 px half-stars, with even
				// halves nudged 1 px right; for a count of 3 the x positions are 1054, 1069 and
				// 1086.
				if (pi % 2 == 0)
					g.drawImage(imgStar[2], 1053 + pi * 16 + 1, 212); // Bleft
				else
					g.drawImage(imgStar[3], 1053 + pi * 16, 212); // Bright
			}
			for (pi = 0; pi < viewUpgradeStarCount[1]; pi++) {
				if (pi % 2 == 0)
					g.drawImage(imgStar[2], 1053 + pi * 16 + 1, 265); // Bleft
				else
					g.drawImage(imgStar[3], 1053 + pi * 16, 265); // Bright
			}
			for (pi = 0; pi < viewUpgradeStarCount[2]; pi++) {
				if (pi % 2 == 0)
					g.drawImage(imgStar[2], 1053 + pi * 16 + 1, 318); // Bleft
				else
					g.drawImage(imgStar[3], 1053 + pi * 16, 318); // Bright
			}

			// status Star
			for (pi = 0; pi < viewStatusStarCount[0]; pi++) {
				// Yellow current-level stars use the same positions and cover the blue ones, so
				// blue stays visible only for the stars the next level would add.
				if (pi % 2 == 0)
					g.drawImage(imgStar[0], 1053 + pi * 16 + 1, 212); // Yleft
				else
					g.drawImage(imgStar[1], 1053 + pi * 16, 212); // Yright
			}
			for (pi = 0; pi < viewStatusStarCount[1]; pi++) {
				if (pi % 2 == 0)
					g.drawImage(imgStar[0], 1053 + pi * 16 + 1, 265); // Yleft
				else
					g.drawImage(imgStar[1], 1053 + pi * 16, 265); // Yright
			}
			for (pi = 0; pi < viewStatusStarCount[2]; pi++) {
				if (pi % 2 == 0)
					g.drawImage(imgStar[0], 1053 + pi * 16 + 1, 318); // Yleft
				else
					g.drawImage(imgStar[1], 1053 + pi * 16, 318); // Yright
			}

			// Start button: frame 8 when no slot is filled, 9 while pressed, otherwise animated by
			// loadingCnt.
			if (checkGameStartAble() == false) {
				g.drawImage(imgBtn[8], 972, 516);
			} else if (click == 21) {
				g.drawImage(imgBtn[9], 972, 516);
			} else {
				g.drawImage(imgBtn[(loadingCnt > 7) ? 7 : loadingCnt], 972,
						516);
			}

			// While pressed, the ruby button is scaled to 0.9 about its own centre; the
			// save/restore pair keeps the scale from affecting later drawing.
			g.save();
			if (click == 25)
				g.scale(0.9f, 0.9f, 663 + imgRubyBtn.getWidth()/2, 30+ imgRubyBtn.getHeight()/2);
			g.drawImage(imgRubyBtn, 663, 30);
			g.setFont(FONT_28);
			g.setColor(Color.WHITE);
			// Balances above 9,999,999 show a fixed string. Each number is drawn twice, 2 px
			// apart, in white and then in colour, giving a shadow.
			TextRender.render(g, (itemMgr.getUserPoint() > 9999999) ? "999999+"
					: itemMgr.getUserPoint() + "", 848, 72, 1.0);
			g.setColor(Color.rgb(74, 79, 177));
			TextRender.render(g, (itemMgr.getUserPoint() > 9999999) ? "999999+"
					: itemMgr.getUserPoint() + "", 846, 70, 1.0);
			g.restore();
			g.save();
			if (click == 24)
				g.scale(0.9f, 0.9f, 924+ imgGoldBtn.getWidth()/2, 30+ imgGoldBtn.getHeight()/2);
			g.drawImage(imgGoldBtn, 924, 30);
			g.setColor(Color.WHITE);
			TextRender.render(g, (itemMgr.getUserCoin() > 9999999) ? "999999+"
					: itemMgr.getUserCoin() + "", 1109, 72, 1.0);
			g.setColor(Color.rgb(192, 69, 9));
			TextRender.render(g, (itemMgr.getUserCoin() > 9999999) ? "999999+"
					: itemMgr.getUserCoin() + "", 1107, 70, 1.0);
			g.restore();

			// The focus frame alternates every two walk ticks; grid focus uses the cell position,
			// slot focus uses the slot column at y 511 and is hidden while dragging.
			if (focusState == 1) {
				g.drawImage(imgFocus[walkCnt / 2], 27 + (focusTop % 4) * 116,
						123 + (focusTop / 4) * 117);
			} else if (focusState == 4 && dragMode == -1) {
				g.drawImage(imgFocus[walkCnt / 2], 27 + (focusMonselX) * 116,
						511);
			}

			// While dragging over a slot, the highlight frame marks the slot the unit would drop
			// into.
			if (dragMode != -1 && focusState == 4) {
				g.drawImage(imgFocus_on, 35 + (focusMonselX) * 116, 519);
			}

			// For usable, empty cash slots (bottom 5..7) the remaining time is shown: a negative
			// count shows a fixed string, under 60 shows minutes, otherwise whole hours by integer
			// division (150 shows "2h").
			g.setColor(Color.rgb(0, 103, 255));
			g.setFont(FONT_24);
			if (itemMgr.isUseableMonsterCashSlot[0] && unitMgr.currentSelectUnitCode[5] == 0) {
				if (itemMgr.countUseableMonsterCashSlot[0] < 0){
					g.setColor(Color.rgb(254, 0, 0)); TextRender.renderCenter(g, "\ubb34\uc81c\ud55c", 670, 581);}
				else if (itemMgr.countUseableMonsterCashSlot[0] < 60){	
					g.setColor(Color.rgb(255, 0, 0)); TextRender.renderCenter(g, itemMgr.countUseableMonsterCashSlot[0] + "min", 670, 581);
				}else {
					g.setColor(Color.rgb(0, 103, 255)); TextRender.renderCenter(g, itemMgr.countUseableMonsterCashSlot[0] / 60 + "h", 670, 581);
				}
			}
			if (itemMgr.isUseableMonsterCashSlot[1] && unitMgr.currentSelectUnitCode[6] == 0) {
				if (itemMgr.countUseableMonsterCashSlot[1] < 0){
					g.setColor(Color.rgb(254, 0, 0)); TextRender.renderCenter(g, "\ubb34\uc81c\ud55c", 786, 581);}
				else if (itemMgr.countUseableMonsterCashSlot[1] < 60){	
					g.setColor(Color.rgb(255, 0, 0)); TextRender.renderCenter(g, itemMgr.countUseableMonsterCashSlot[1] + "min", 786, 581);
				}else {
					g.setColor(Color.rgb(0, 103, 255)); TextRender.renderCenter(g, itemMgr.countUseableMonsterCashSlot[1] / 60 + "h", 786, 581);
				}
			}
			if (itemMgr.isUseableMonsterCashSlot[2] && unitMgr.currentSelectUnitCode[7] == 0) {
				if (itemMgr.countUseableMonsterCashSlot[2] < 0){
					g.setColor(Color.rgb(254, 0, 0)); TextRender.renderCenter(g, "\ubb34\uc81c\ud55c", 902, 581);}
				else if (itemMgr.countUseableMonsterCashSlot[2] < 60){	
					g.setColor(Color.rgb(255, 0, 0)); TextRender.renderCenter(g, itemMgr.countUseableMonsterCashSlot[2] + "min", 902, 581);
				}else {
					g.setColor(Color.rgb(0, 103, 255)); TextRender.renderCenter(g, (itemMgr.countUseableMonsterCashSlot[2] / 60) + "h", 902, 581);
				}
			}

			// Places the equipped tag on every grid cell flagged by checkAlreadyIcon, using column
			// spacing 116 and row spacing 116.
			for (pi = 0; pi < 4; pi++) {
				for (int j = 0; j < 3; j++) {
					if (isAlreadySet[pi][j] == true) {
						g.drawImage(imgAleadySetIcon, 26 + pi * 116, 123
								+ j * 116); 					// EquipIcon
					}
				}
			}

			// Dragged grid faces come from imgListUnitFace and dragged slot faces from
			// imgBottomUnitFace[dragMode - 13]; dragMode 12 draws nothing.
			if (dragMode != -1) {
				if (dragMode < 12) {
					g.drawImage(imgListUnitFace[dragMode], dragPoint.x - 50,
							dragPoint.y - 50);
				} else if (dragMode > 12) {
					g.drawImage(imgBottomUnitFace[dragMode - 13],
							dragPoint.x - 50, dragPoint.y - 50);

				}
			}

			// The back button shrinks to 0.9 about its centre while held, as the currency buttons
			// do.
			g.save();
			if (click == 0)
				g.scale(0.9f, 0.9f, 1189 + imgBackBtn.getWidth()/2, 25+ imgBackBtn.getHeight()/2);
			g.drawImage(imgBackBtn, 1189, 25);
			g.restore();
			// The arrows, tabs and rope are drawn last so they sit above the panels and faces.
			checkDrawArrow(g);
			g.drawImage(tab_mon[0], 35, 21);
			g.drawImage(img_rope, 55, 0);
			if (click == 22)
				g.drawImage(tab_shop[1], 328, 21);
			else
				g.drawImage(tab_shop[0], 328, 21);
		}
		}
	}

	/**
	 * Draws nothing unless a drag is in progress, and stops as soon as the selected unit
	 * (selectMonsterCode + 1) is already in a slot. Otherwise it draws an arrow over each empty
	 * slot, with cash slots 5..7 included only when usable. The arrow frame follows threadCnt, so
	 * the arrows blink every tick.
	 */
	private void checkDrawArrow(Graphics g) {
		if (dragMode == -1)
			return;
		for (pi = 0; pi < unitMgr.currentSelectUnitCode.length; pi++) {
			if (unitMgr.currentSelectUnitCode[pi] == 0) {
				continue;
			} else if (selectMonsterCode == unitMgr.currentSelectUnitCode[pi] - 1) {
				return;
			}
		}

		for (pi = 0; pi < unitMgr.currentSelectUnitCode.length; pi++) {
			if (unitMgr.currentSelectUnitCode[pi] == 0) {
				if (pi < 5) {
					g.drawImage(imgEquipArrow[threadCnt], 77 + pi * 116, 510);
				} else if (itemMgr.isUseableMonsterCashSlot[pi-5]) {
					g.drawImage(imgEquipArrow[threadCnt], 77 + pi * 116, 510);
				}
			}
		}
		
	}

	/**
	 * Skips drawing when there are no frames or the first frame is null or recycled, which avoids
	 * drawing a released bitmap after the pool is cleared.
	 */
	private void renderUnitImg(Graphics g) {
		if (imgUnit == null) {
			return;
		} else if (imgUnit[0] == null || imgUnit[0].isRecycled()) {
			return;
		}
		switch (renderMode) {
		case 0:
			g.drawImage(imgUnit[walkCnt], 617, 185);
			break;
		case 2:
		case 1:
			g.drawImage(imgUnit[walkCnt], 565, 159);
			break;

		}
	}

	/**
	 * Clears the info panel state and fills imgUnit with four empty images. It also starts the
	 * title music if gameMgr reports it is not playing.
	 */
	private void initUnitInfo() {
		if (gameMgr.titleSoundPlaying == false) {
			hSoundMgr.BGMloadLoop("resource/sound/Title.ogg");
			gameMgr.titleSoundPlaying = true;
		}
		unitUpgradePrice = 0;
		txtUnitName = "";
		txtUnitUpgradePrice = "";
		txtUnitDescription = "";
		txtUnitDescription2 = "";
		imgUnit = new Bitmap[4];
		imgUnit[0] = imgPool.getEmptyImg();
		imgUnit[1] = imgPool.getEmptyImg();
		imgUnit[2] = imgPool.getEmptyImg();
		imgUnit[3] = imgPool.getEmptyImg();

		viewStatusStarCount[0] = 0;
		viewStatusStarCount[1] = 0;
		viewStatusStarCount[2] = 0;

		viewUpgradeStarCount[0] = 0;
		viewUpgradeStarCount[1] = 0;
		viewUpgradeStarCount[2] = 0;

		unitLevelForIcon = 0;

		isAbleDrawPointIcon = false;
	}

	/**
	 * Builds a 14×4 frame table. For each index whose getMovImgUrl is not "", it loads four
	 * preview PNGs from resource/image/unit/preview/. A failed load or a blank URL leaves four
	 * empty images in that row, so getUserUnitMovingImage never hands out a missing row.
	 */
	private void setWalkImg() {

		try {
			imgWalkUnit = new Bitmap[14][4];
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (int i = 0; i < 14; i++) {
			if (uInfo.uu[i].getMovImgUrl() != "") {
				try {
					imgWalkUnit[i] = imgPool.getImg(
							"resource/image/unit/preview/",
							uInfo.uu[i].getMovImgUrl(), ".png", 4);
				} catch (Exception e) {
					setWalkImgToEmpty(i, 0);
					setWalkImgToEmpty(i, 1);
					setWalkImgToEmpty(i, 2);
					setWalkImgToEmpty(i, 3);
					e.printStackTrace();
				}

			} else {
				setWalkImgToEmpty(i, 0);
				setWalkImgToEmpty(i, 1);
				setWalkImgToEmpty(i, 2);
				setWalkImgToEmpty(i, 3);
			}
		}
	}

	private void setWalkImgToEmpty(int arrayIndex, int imgIndex) {
		imgWalkUnit[arrayIndex][imgIndex] = imgPool.getEmptyImg();
	}

	/**
	 * Falls back to four fresh empty images when the table or the row does not exist, for example
	 * before setWalkImg has run.
	 */
	public Bitmap[] getUserUnitMovingImage(int uCode) {
		if (imgWalkUnit != null && imgWalkUnit[uCode] != null) {
			return imgWalkUnit[uCode];
		}
		return new Bitmap[] { imgPool.getEmptyImg(), imgPool.getEmptyImg(),
				imgPool.getEmptyImg(), imgPool.getEmptyImg() };
	}

	/**
	 * Takes a 0-based index; -1 and 0 leave the panel as initUnitInfo left it. The upgrade price
	 * is the base price times the current level (base 50 at level 3 gives 150). A description
	 * containing "|" is split into two lines, keeping only the first two tokens. The star counts
	 * use code uCode + 1 at the current and next level.
	 */
	private void getUnitInfoToView(int uCode) {
		int uLv;

		if (uCode == -1 || uCode == 0) {
			return;
		}
		uLv = unitMgr.getUserUnitLevel(uCode + 1);

		// Only unit codes below 10 (indexes 0..8) get the upgrade price panel; paint shows the
		// inactive button for the rest.
		if (uCode + 1 < 10) {
			isAbleDrawPointIcon = true;
		} else {
			isAbleDrawPointIcon = false;
		}

		unitUpgradePrice = uInfo.uu[uCode].getPrice() * uLv;
		txtUnitName = uInfo.uu[uCode].getName();
		txtUnitUpgradePrice = "" + unitUpgradePrice;
		String tmp = uInfo.uu[uCode].getDesc();
		if (tmp.indexOf("|") > -1) {
			StringTokenizer tokenizer = new StringTokenizer(tmp, "|");
			txtUnitDescription = tokenizer.nextToken();
			txtUnitDescription2 = tokenizer.nextToken();
		} else {
			txtUnitDescription = tmp;
			txtUnitDescription2 = "";
		}
		try {
			imgUnit = getUserUnitMovingImage(uCode);

			renderMode = 1;
			isLoading = false;
			loadFailed =false;
		} catch (Exception e) {
			GLog.except("<- NETWORK ERROR -> in setUnitInfo()", e, this);
			 popMsg.setMessage("네트워크가 올바르지 않습니다.");
			 loadFailed = true;
		}

		int i = (uCode + 1);

		viewStatusStarCount[0] = uInfo.getUnitAttStar(i,
				unitMgr.getUserUnitLevel(i));
		viewStatusStarCount[1] = uInfo.getUnitDefStar(i,
				unitMgr.getUserUnitLevel(i));
		viewStatusStarCount[2] = uInfo.getUnitMovStar(i,
				unitMgr.getUserUnitLevel(i));

		viewUpgradeStarCount[0] = uInfo.getUnitAttStar(i,
				unitMgr.getUserUnitLevel(i) + 1);
		viewUpgradeStarCount[1] = uInfo.getUnitDefStar(i,
				unitMgr.getUserUnitLevel(i) + 1);
		viewUpgradeStarCount[2] = uInfo.getUnitMovStar(i,
				unitMgr.getUserUnitLevel(i) + 1);

		unitLevelForIcon = uLv;

		
	}

	/**
	 * Reads the code in bottom slot focusMonselX. An empty slot (0) or -1 leaves the panel
	 * cleared; any other code is turned into a 0-based index before display.
	 */
	private void getBottomListUnitInfo() {
		initUnitInfo();
		selectMonsterCode = unitMgr.currentSelectUnitCode[focusMonselX];

		if (selectMonsterCode == 0 || selectMonsterCode == -1) {
			initUnitInfo();
		} else {

			if (selectMonsterCode != -1 && selectMonsterCode != 0) {
				selectMonsterCode -= 1;
			}
			getUnitInfoToView(selectMonsterCode);
		}
	}

	/**
	 * Shows the grid cell at focusTop. A value of 0 means an unowned cell in the first two rows: a
	 * preset unit is shown with the silhouette and a stage label. For example, focusTop 4 picks
	 * code 9, index 8. A value of -1 means an unbought cash cell (8..11). Any other value is an
	 * owned unit code.
	 */
	private void getUnitInfo() {
		initUnitInfo();

		selectMonsterCode = unitMgr
				.getWaitListUnitCode(focusTop);
		if (selectMonsterCode != -1 && selectMonsterCode != 0) {
		GLog.info("유닛 정보 얻어오기 : "+uInfo.uu[selectMonsterCode - 1].getName()+"("+(selectMonsterCode - 1)+")",this);
		}
	
		// For focusTop 0 no case matches, so the code stays 0 and becomes -1, and
		// getUnitInfoToView shows nothing; the text lines are still set to their defaults below.
		if (selectMonsterCode == 0) {
			// 선택한 곳이 비었다면
			switch (focusTop) {
			case 1:
				selectMonsterCode = 3;
				break;
			case 2:
				selectMonsterCode = 2;
				break;
			case 3:
				selectMonsterCode = 4;
				break;
			case 4:
				selectMonsterCode = 9;
				break;
			case 5:
				selectMonsterCode = 7;
				break;
			case 6:
				selectMonsterCode = 8;
				break;
			case 7:
				selectMonsterCode = 5;
				break;
			}
			selectMonsterCode -= 1;

			getUnitInfoToView(selectMonsterCode);
			
			switch (focusTop){
			case 1:txtUnitDescription = "Devil Forest - 1"; break;
			case 2:txtUnitDescription = "Devil Forest - 5"; break;
			case 3:txtUnitDescription = "Devil Forest - 13"; break;
			case 4:txtUnitDescription = "Gorge Of Flame - 7"; break;
			case 5:txtUnitDescription = "Gorge Of Flame - 17"; break;
			case 6:txtUnitDescription = "Lake Of Ice - 7"; break;
			case 7:txtUnitDescription = "Lake Of Ice - 17"; break;
			}
			
			txtUnitDescription2 = Global.res.getString(R.string.howmonget);
			// The silhouette replaces the walk frames, and renderMode 0 both moves it and blocks
			// upgrading this cell.
			imgUnit = new Bitmap[] {imgCashUnit, imgCashUnit, imgCashUnit, imgCashUnit};
			renderMode = 0;
			isAbleDrawPointIcon = false;

		} else if (selectMonsterCode == -1) {
			
			
			initUnitInfo();
			// Cash cells 8..11 map to codes 10, 11, 13 and 12 respectively.
			switch (focusTop) {
			case 8:
				selectMonsterCode = 10;
				break;
			case 9:
				selectMonsterCode = 11;
				break;
			case 10:
				selectMonsterCode = 13;
				break;
			case 11:
				selectMonsterCode = 12;
				break;
			}
			selectMonsterCode -= 1;
			getUnitInfoToView(selectMonsterCode);

			// Name, price and description are set again after getUnitInfoToView, so the fixed 200
			// price overrides the level-based one for cash units.
			renderMode = 2;
			isAbleDrawPointIcon = true;

			unitUpgradePrice = 200;
			txtUnitUpgradePrice = "" + unitUpgradePrice;

			txtUnitName = uInfo.uu[selectMonsterCode].getName();
			String tmp = uInfo.uu[selectMonsterCode].getDesc();
			if (tmp.indexOf("|") > -1) {
				StringTokenizer tokenizer = new StringTokenizer(tmp, "|");
				txtUnitDescription = tokenizer.nextToken();
				txtUnitDescription2 = tokenizer.nextToken();
			} else {
				txtUnitDescription = tmp;
				txtUnitDescription2 = "";
			}

		} else {
			selectMonsterCode -= 1;
			getUnitInfoToView(selectMonsterCode);
		}
	}

	/**
	 * Back key on release: the tutorial asks to cancel it, unlimited mode asks for exit
	 * confirmation, and otherwise the selection is saved and the stage layer opens.
	 */
	@Override
	public void onKey(int keyCode, KeyEvent keyEvent) {
		if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (gameMgr.isTutorial == true) {
					popupMgr.openPopup(POPUP_TUTOCANCEL, this);
				} else {
					if (gameMgr.isGamingUnlimitedMode == true) {
						popupMgr.openPopup(999, this);
					} else {
						unitMgr.updateSelectUnitList();
						uiMgr.changeLayer(SC_STAGE);
					}
				}
			}
		}
	}

	/**
	 * Touches are ignored until loading completes; during the tutorial a restricted handler takes
	 * over.
	 */
	@Override
	public void onTouch(MotionEvent touchEvent) {
		if (loadComplete == false) {
			return;
		}
		if (gameMgr.isTutorial == true) {
			onTouchwithTutorial(touchEvent);
		} else {

			if (touchEvent.getAction() == MotionEvent.ACTION_DOWN) {
				dragPoint.set((int) touchEvent.getX(), (int) touchEvent.getY());
				// Grid buttons 1..12 map to focusTop 0..11. A drag starts only when the cell holds
				// an owned unit, not 0 or -1.
				for (int i = 1; i < 13; i++) {
					if (touchBtnList[i].checkTouchEvent(touchEvent)) {
						focusState = 1; // 왼쪽 수직라인으로 포커스 이동
						focusTop = i - 1;
						getUnitInfo();
						hSoundMgr.SoundPlay(gameMgr.clickSnd);

						if (unitMgr.getWaitListUnitCode(i - 1) == 0 || unitMgr
								.getWaitListUnitCode(i - 1) == -1) {
							return;
						}
						dragMode = i - 1;
						return;
					}
				}

				// Slot buttons 13..20 map to focusMonselX 0..7. click is recorded so a tap on a
				// locked cash slot can open its buy popup on release, and a drag starts only from
				// a filled slot.
				for (int i = 13; i < 21; i++) {
					if (touchBtnList[i].checkTouchEvent(touchEvent)) {
						click = i;

						focusState = 4; // 위치를 잡아 놓은 밑에 부대중 하나 선택

						focusMonselX = i - 13;

						getBottomListUnitInfo();

						if (unitMgr.currentSelectUnitCode[i - 13] != 0) {
							hSoundMgr.SoundPlay(gameMgr.clickSnd);

							dragMode = i;
							dragPoint.set((int) touchEvent.getX(),
									(int) touchEvent.getY());

						}

						return;
					}
				}

				// These buttons only record click on press; their action happens on ACTION_UP.
				if (touchBtnList[21].checkTouchEvent(touchEvent)) {
					hSoundMgr.SoundPlay(gameMgr.clickSnd);

					focusState = 2; // 게임시작 선택
					click = 21;
					return;
				} else if (touchBtnList[22].checkTouchEvent(touchEvent)) {
					hSoundMgr.SoundPlay(gameMgr.clickSnd);

					click = 22;
					return;
				} else if (touchBtnList[23].checkTouchEvent(touchEvent)) {
					hSoundMgr.SoundPlay(gameMgr.clickSnd);
					click = 23;
					return;
				} else if (touchBtnList[24].checkTouchEvent(touchEvent)) {
					click = 24;
					hSoundMgr.SoundPlay(gameMgr.clickSnd);
					return;
				} else if (touchBtnList[25].checkTouchEvent(touchEvent)) {
					click = 25;
					hSoundMgr.SoundPlay(gameMgr.clickSnd);
					return;
				} else if (touchBtnList[0].checkTouchEvent(touchEvent)) {
					click = 0;
					hSoundMgr.SoundPlay(gameMgr.clickSnd);
					return;
				}
			} else if (touchEvent.getAction() == MotionEvent.ACTION_MOVE) {
				// Cancels a press once the finger slides off the pressed button, so its release
				// does nothing.
				dragPoint.set((int) touchEvent.getX(), (int) touchEvent.getY());

				if (click != -1) {
					if (!touchBtnList[click].checkTouchEvent(touchEvent)) {

						click = -1;
					}
				}

				if (dragMode == -1) {
					return;
				}

				boolean isok = false;

				// Hit tests are shifted 20 px up and left of the finger. Focus moves to the slot
				// under that point, or back to the grid when none is hit.
				for (int i = 13; i < 21; i++) {
					if (touchBtnList[i].checkTouchEvent(touchEvent.getX() - 20,
							touchEvent.getY() - 20, touchEvent.getAction())) {
						isok = true;

						focusState = 4; // 위치를 잡아 놓은 밑에 부대중 하나 선택

						focusMonselX = i - 13;
						break;
					}
				}
				if (isok == false) {
					focusState = 1;
				}
			} else if (touchEvent.getAction() == MotionEvent.ACTION_UP) {// 배치

				// Dropping a grid unit places code selectMonsterCode + 1 into each slot whose
				// button contains the shifted release point.
				if (dragMode != -1 && dragMode < 12) {// 위 리스트의 부대를 아래 부대칸에 배치
					for (int i = 13; i < 21; i++) {
						if (touchBtnList[i].checkTouchEvent(
								touchEvent.getX() - 20,
								touchEvent.getY() - 20,
								touchEvent.getAction())) {
							batchMonster(selectMonsterCode + 1, i - 13);
							hSoundMgr.SoundPlay(batchSound);

						}
					}
				} else if (dragMode > 12) {
					// If a slot drag ends outside its own slot, that slot is emptied and its code
					// kept. Released on another slot, rebatchMonster moves the code there.
					// Released on its own slot, code stays 0 and rebatchMonster returns at once
					// because the slots match. Released elsewhere, the unit is simply removed.
					int code = 0;
					if (!touchBtnList[dragMode].checkTouchEvent(touchEvent)) {// 배치한 부대를 다른 부대칸으로 옮기거나 뺄때
						code = unitMgr.currentSelectUnitCode[dragMode - 13];
						unitMgr.currentSelectUnitCode[dragMode - 13] = 0;
						setMonselUnitFaceImg();
						checkAlreadyIcon();
						setSlotBackString();
						hSoundMgr.SoundPlay(batchSound);
					}
					for (int i = 13; i < 21; i++) {// 새로운 위치에 선택된 부대를 넣는다.
						if (touchBtnList[i].checkTouchEvent(touchEvent)) {
							rebatchMonster(code, i - 13, dragMode - 13);

						}
					}
				}

				// Plain taps: a tap on a locked cash slot opens the slot purchase, and start or
				// shop act only if the same button was pressed.
				if (dragMode == -1) {// 드래그가 아닌 터치

					if (touchBtnList[18].checkTouchEvent(touchEvent)) {
						if (click == 18 && !itemMgr.isUseableMonsterCashSlot[0]) {
							openBuySlotPopup();
							return;
						}
					} else if (touchBtnList[19].checkTouchEvent(touchEvent)) {
						if (click == 19 && !itemMgr.isUseableMonsterCashSlot[1]) {
							openBuySlotPopup();
							return;
						}
					} else if (touchBtnList[20].checkTouchEvent(touchEvent)) {
						if (click == 20
								&& !itemMgr.isUseableMonsterCashSlot[2]) {
							openBuySlotPopup();
							return;
						}
					} else if (touchBtnList[21].checkTouchEvent(touchEvent)) {
						// Starting needs at least one filled slot; the selection is saved before
						// switching to the game layer.
						if (click == 21) {
							// check Unit Set
							if (checkGameStartAble() == true) {
								unitMgr.updateSelectUnitList();
								uiMgr.changeLayer(SC_GAME);
							} else {
								popMsg.setMessage(Global.res
										.getString(R.string.pop_placeUnit));
								popupMgr.openPopup(popMsg, null);
							}
						}
					} else if (touchBtnList[22].checkTouchEvent(touchEvent)) {
						if (click == 22) {
							// shopScreen;
							unitMgr.updateSelectUnitList();
							uiMgr.changeLayer(SC_SHOP);
						}
					}
				}

				// Upgrade/buy button: an owned grid unit (focusTop below 8 and renderMode not 0)
				// is upgraded, and an unbought cash cell opens the buy popup for item 508 +
				// (focusTop - 8). For example, focusTop 10 uses 510.
				if (touchBtnList[23].checkTouchEvent(touchEvent) && click == 23) {
					if (focusTop < 8 && dragMode == -1 && renderMode != 0) {
						// 보유유닛 업그레이드
						monsterUpgrade();
					} else if (focusTop > 7 && dragMode == -1
							&& unitMgr.getWaitListUnitCode(focusTop) == -1) {//캐쉬부대를 주면
						GLog.info("아직 구입안함 - 구매 팝업 오픈",this);
						switch (focusTop) {
						case 8:
							tmpCashItem = itemMgr.getItem(508);
							break;
						case 9:
							tmpCashItem = itemMgr.getItem(509);
							break;
						case 10:
							tmpCashItem = itemMgr.getItem(510);
							break;
						case 11:
							tmpCashItem = itemMgr.getItem(511);
							break;
						default:
							break;
						}

						for (int i = 0; i < unitMgr.currentSelectUnitCode.length; i++) {
							GLog.err("" + i + " : "
									+ unitMgr.currentSelectUnitCode[i], this);
						}
						
						popBuyCash.setItem(tmpCashItem);
						popupMgr.openPopup(popBuyCash, this);

					}
				} else if (touchBtnList[24].checkTouchEvent(touchEvent)) {
					// The gold and ruby buttons both open the coin list popup on release; unlike
					// the other buttons, this does not check click.
					popupMgr.openPopup(buyCoinListPop, this);
				} else if (touchBtnList[25].checkTouchEvent(touchEvent)) {
					popupMgr.openPopup(buyCoinListPop, this);
				} else if (touchBtnList[0].checkTouchEvent(touchEvent)) {
					if (click == 0) {
						if (gameMgr.isGamingUnlimitedMode == true) {
							popupMgr.openPopup(exitPopup, this);
						} else {
							unitMgr.updateSelectUnitList();
							uiMgr.changeLayer(SC_STAGE);
						}
					}
				}

				// Every release refreshes the bottom faces and ends both the press and the drag.
				setMonselUnitFaceImg();
				click = -1;
				dragMode = -1;
			}

		}

	}

	/**
	 * Uses item 502; the popup's answer comes back to popupActionPerformed as POPUP_BUY_SLOT, with
	 * "UNL" or another value.
	 */
	private void openBuySlotPopup() {
		GLog.info("캐쉬 - 아이템 슬롯 구입 팝업 오픈",this);

		tmpCashItem = itemMgr.getItem(502);

		popup_BuySlot.show(this, tmpCashItem);
	}

	/**
	 * Tutorial mode allows only grid cell 0, slot 0, shop and upgrade. Pressing cell 0 starts a
	 * drag at once, and release over slot 0 places the unit.
	 */
	private void onTouchwithTutorial(MotionEvent touchEvent) {
		if (touchEvent.getAction() == MotionEvent.ACTION_DOWN) {
			if (touchBtnList[1].checkTouchEvent(touchEvent)) {
				focusState = 1; // 왼쪽 수직라인으로 포커스 이동
				focusTop = 0;
				dragMode = 0; // 배치할수있게 하기

				getUnitInfo();
				hSoundMgr.SoundPlay(gameMgr.clickSnd);

			} else if (touchBtnList[22].checkTouchEvent(touchEvent)) {

				hSoundMgr.SoundPlay(gameMgr.clickSnd);

				click = 22; // 상점으로 이동(개방되있으면)
				return;
			} else if (touchBtnList[23].checkTouchEvent(touchEvent)) {
				hSoundMgr.SoundPlay(gameMgr.clickSnd);
				click = 23; // 업그레이드(개방되있으면)
				return;
			}
		} else if (touchEvent.getAction() == MotionEvent.ACTION_MOVE) {

			dragPoint.set((int) touchEvent.getX(), (int) touchEvent.getY());
			if (click != -1) {
				if (!touchBtnList[click].checkTouchEvent(touchEvent)) {

					click = -1;

				}
			}
			if (dragMode == -1) {
				return;
			}

			// Uses the same 20 px shifted hit test as normal dragging, but only slot 0 can take
			// focus.
			if (touchBtnList[13].checkTouchEvent(touchEvent.getX() - 20,
					touchEvent.getY() - 20, touchEvent.getAction())) {

				focusState = 4; // 위치를 잡아 놓은 밑에 부대중 하나 선택
				focusMonselX = 0; // 붙는위치는 스타트라인
				return;

			}
		} else if (touchEvent.getAction() == MotionEvent.ACTION_UP) {// 배치

			// Placement during the tutorial always targets slot 0.
			if (touchBtnList[13].checkTouchEvent(touchEvent.getX() - 20,
					touchEvent.getY() - 20, touchEvent.getAction())) {
				batchMonster(selectMonsterCode + 1, 0);// 배치는 0값만 할수있다

				hSoundMgr.SoundPlay(batchSound);

			
			} else if (touchBtnList[22].checkTouchEvent(touchEvent) && click == 22) {
				// shopScreen;
				uiMgr.changeLayer(SC_SHOP);
			} else if (touchBtnList[23].checkTouchEvent(touchEvent) && click == 23
					&& focusTop < 8 && dragMode == -1 && renderMode != 0) {
				// 보유유닛 업그레이드
				monsterUpgrade();
			}
			click = -1;
			focusState = 1;
			dragMode = -1;
		}
	}

	/**
	 * Resets the load and error flags, loads the background and spinner, and builds every touch
	 * rectangle. Grid cells are 110×111 from (37,133), stepping 116 across and 117 down; for
	 * example, button 6 sits at (153,250).
	 */
	@Override
	public void init() {
		isLoading = true;
		loadFailed = false;
		loadStart = false;
		tongJang = false;
		walkCnt = 0;

		try {
			backImg = imgPool.getImg("resource/iframe/selectmonster.jpg");
			loading = imgPool.getImg("resource/image/common/loading/",
					"loading_", ".png", 11);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 유닛 선택 버튼
		touchBtnList[0] = new TouchButton("touchBtn0", 1189, 25, 73, 73, null,
				null);// 취소
		// touchBtnList[0] (above) is the back button; grid buttons 1..12 follow in row order.
		touchBtnList[1] = new TouchButton("touchBtn1", 37, 133, 110, 111, null,
				null);
		touchBtnList[2] = new TouchButton("touchBtn2", 37 + 116, 133, 110, 111,
				null, null);
		touchBtnList[3] = new TouchButton("touchBtn3", 37 + 116 * 2, 133, 110,
				111, null, null);
		touchBtnList[4] = new TouchButton("touchBtn4", 37 + 116 * 3, 133, 110,
				111, null, null);

		touchBtnList[5] = new TouchButton("touchBtn5", 37, 133 + 117, 110, 111,
				null, null);
		touchBtnList[6] = new TouchButton("touchBtn6", 37 + 116, 133 + 117,
				110, 111, null, null);
		touchBtnList[7] = new TouchButton("touchBtn7", 37 + 116 * 2,
				133 + 117, 110, 111, null, null);
		touchBtnList[8] = new TouchButton("touchBtn8", 37 + 116 * 3,
				133 + 117, 110, 111, null, null);

		touchBtnList[9] = new TouchButton("touchBtn9", 37, 133 + 117 * 2, 110,
				111, null, null);
		touchBtnList[10] = new TouchButton("touchBtn10", 37 + 116,
				133 + 117 * 2, 110, 111, null, null);
		touchBtnList[11] = new TouchButton("touchBtn11", 37 + 116 * 2,
				133 + 117 * 2, 110, 111, null, null);
		touchBtnList[12] = new TouchButton("touchBtn12", 37 + 116 * 3,
				133 + 117 * 2, 110, 111, null, null);

		// 배치된 부대칸
		touchBtnList[13] = new TouchButton("touchBtn13", 37, 521,
				110, 111, null, null); // 부대1
		touchBtnList[14] = new TouchButton("touchBtn14", 37 + 116,
				521, 110, 111, null, null); // 부대2
		touchBtnList[15] = new TouchButton("touchBtn15", 37 + 116 * 2,
				521, 110, 111, null, null); // 부대3
		touchBtnList[16] = new TouchButton("touchBtn16", 37 + 116 * 3,
				521, 110, 111, null, null); // 부대4
		touchBtnList[17] = new TouchButton("touchBtn17", 37 + 116 * 4,
				521, 110, 111, null, null); // 부대5
		// Slots 5..7 sit at x 617, 733 and 849, inside the cash slot areas that paint covers while
		// locked.
		touchBtnList[18] = new TouchButton("touchBtn18", 617, 521, 110, 111,
				null, null); // 부대6
		touchBtnList[19] = new TouchButton("touchBtn19", 733, 521, 110, 111,
				null, null); // 부대7
		touchBtnList[20] = new TouchButton("touchBtn20", 849, 521, 110, 111,
				null, null); // 부대8

		touchBtnList[21] = new TouchButton("gameStart", 972, 511, 276, 127,
				null, null); // 게임 시작하기

		touchBtnList[22] = new TouchButton("goto_shop", 328, 21, 288, 76, null,
				null); // 샵
		// The upgrade/buy area, 343×86 at (890,378), surrounds the upgrade button frame drawn at
		// (889,377).
		touchBtnList[23] = new TouchButton("upgradeBtn", 890, 378, 343, 86,
				null, null); // 업그레이드 버튼
		touchBtnList[24] = new TouchButton("BuyGoldBtn", 924, 30, 255, 64,
				null, null); // 골드버튼 buy btn_gold
		touchBtnList[25] = new TouchButton("BuyRubyBtn", 663, 30, 255, 64,
				null, null); // 루비버튼 buy btn_ruby
	}

	/**
	 * Sets the default thread sleep and closes any popups left open from earlier screens.
	 */
	@Override
	public void start() {
		XThread.getInstance().setSleep(SLEEP_DEFAULT);
		popupMgr.closeAllPopup();
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void stop() {

	}

	/**
	 * Clearing loadComplete stops paint and onTouch from touching pooled images after removeAll
	 * releases them.
	 */
	@Override
	public void dispose() {
		loadComplete = false;
		imgPool.removeAll();
	}

	/**
	 * Upgrades the unit in grid cell focusTop. An empty cell or a level above 5 is refused, so
	 * level 6 is the highest, matching the MAX display. The point check uses the price set by
	 * getUnitInfoToView.
	 */
	private void monsterUpgrade() {
		int unitCode = unitMgr.getWaitListUnitCode(focusTop);
		if (unitCode == 0) {
			popMsg.setMessage(Global.res.getString(R.string.pop_wrongMonster), true);
			popupMgr.openPopup(popMsg, null);
			return;
		} else if(unitMgr.getUserUnitLevel(unitCode) > 5){
			popMsg.setMessage(Global.res.getString(R.string.pop_cantUpgrade), true);
			popupMgr.openPopup(popMsg, null);
			return;
		}
			
			// Short on points opens the two-button popup, whose first button leads to the coin
			// list.
			if (itemMgr.getUserPoint() < unitUpgradePrice) {
				BtnpopMsg.setMessage(Global.res
						.getString(R.string.pop_lackofPoint_u));
				BtnpopMsg.setButton(0, 1);
				popupMgr.openPopup(BtnpopMsg, this);
			} else {

				// The selection is saved before the upgrade request, and the thread then blocks in
				// 30 ms sleeps until the server answers.
				popupMgr.openOverlayedPopup(POP_WAITING, null);

				unitMgr.updateSelectUnitList();

				unitMgr.upgradeUnit(unitMgr.getWaitListUnitCode(focusTop));
				while (netMgr.getNetState() == NET_STATE_WAIT) {
					try {
						Thread.sleep(30);
					} catch (InterruptedException e) {
					}
				} // 서버에서 처리될 시간 잘 기다리기
				// An exception just closes the overlay; NET_STATE_UP_FAIL is reported to the user
				// as a lack of points.
				if (netMgr.getNetState() == NET_STATE_EXCEPT) {
					popupMgr.closePopup(POP_WAITING);
					return;
				} else if (netMgr.getNetState() == NET_STATE_UP_FAIL) {
					popupMgr.closePopup(POP_WAITING);
					BtnpopMsg.setMessage(Global.res
							.getString(R.string.pop_lackofPoint_u));
					BtnpopMsg.setButton(0, 1);
					popupMgr.openPopup(BtnpopMsg, this);
					return;
				} else {
					popupMgr.closePopup(POP_WAITING);

					hSoundMgr.SoundPlay(upgradeSound);
					
					// Re-reading the cell refreshes the level, price and stars after the upgrade.
					getUnitInfo();

					popMsg.setMessage(Global.res
									.getString(R.string.pop_upgradecomplete), false);
					popupMgr.openPopup(popMsg, null);
					
					
				}
			}
		
	}

	/**
	 * Sets one face per wait-list entry through offImgMgr; if an index error is caught, the whole
	 * method runs again.
	 */
	private void setWaitUnitFace() {

		try {
			int j = unitMgr.getWaitListUnitCode().length;
			for (int i = 0; i < j; i++) {
				imgListUnitFace[i] = offImgMgr.getUnitFaceImage(unitMgr
						.getWaitListUnitCode(i));
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			GLog.info("<==== Excep Rettry ===> private void setWaitUnitFace()",this);
			e.printStackTrace();
			setWaitUnitFace();
		}
	}
	
	/**
	 * 전체 보유 몬스터 수 얻어오기
	 */
	private int getMonsterListCount(){
		// Counts wait-list entries other than 0, so unbought cash cells (-1) also count; for
		// example, {3, 0, -1} gives 2.
		try {
			int count = 0;
			int j = unitMgr.getWaitListUnitCode().length;
			for (int i = 0; i < j; i++) {
				if(unitMgr.getWaitListUnitCode(i) != 0)
					count++;
			}
			return count;
		} catch (ArrayIndexOutOfBoundsException e) {
			GLog.info("<==== Excep Rettry ===> private int getMonsterListCount()",this);
			e.printStackTrace();
			return getMonsterListCount();
		}
	}

	/**
	 * Empty slots 0..4 get a blank face. Empty slots 5..7 get offImgMgr's face for code 0 while
	 * locked and a blank once usable. Filled slots get their unit's face.
	 */
	private void setMonselUnitFaceImg() {

		try {
			int j = 0;
			if (imgBottomUnitFace != null) {
				j = imgBottomUnitFace.length;
				for (int i = 0, n = unitMgr.currentSelectUnitCode.length; i < n; i++) {
					if (unitMgr.currentSelectUnitCode[i] == 0) {
						if (i > 4) {
							if (!itemMgr.isUseableMonsterCashSlot[i-5])
								imgBottomUnitFace[i] = offImgMgr
										.getUnitFaceImage(unitMgr.currentSelectUnitCode[i]);
							else
								imgBottomUnitFace[i] = imgPool.getEmptyImg();
						} else { imgBottomUnitFace[i] = imgPool.getEmptyImg();}
					} else {
						GLog.info("unitMgr.selectUnitCode[i] : "+unitMgr.currentSelectUnitCode[i], this);
						imgBottomUnitFace[i] = offImgMgr
								.getUnitFaceImage(unitMgr.currentSelectUnitCode[i]);
					}
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			GLog.info("<==== Excep Rettry ===> private void setMonselUnitFaceImg()",this);
			e.printStackTrace();
			setMonselUnitFaceImg();
		}
	}

	/**
	 * Places monster into slot unless the code is already in some slot. Slots 5..7 also need their
	 * cash slot usable. On success it records the unit's total cooldown for the slot and refreshes
	 * the faces, tags and backgrounds.
	 */
	public void batchMonster(int monster, int slot) {
		GLog.err("batchMonster", this);
		if (checkBatchAble(monster) == true) {
			if (slot >= 5) {
				GLog.err("slot >= 5", this);
				if (!itemMgr.isUseableMonsterCashSlot[slot - 5]) {
					GLog.err("!itemMgr.isUseableMonsterCashSlot[slot - 5]", this);
					popMsg.setMessage(
							Global.res.getString(R.string.pop_wronglocation));
					popupMgr.openPopup(popMsg, null);
					return;
				}
			}
			unitMgr.currentSelectUnitCode[slot] = monster;
			for (int i = 0; i < unitMgr.currentSelectUnitCode.length; i++) {
				GLog.err("" + i + " : " + unitMgr.currentSelectUnitCode[i], this);
			}
			GLog.info("selectMonsterCode >> " + selectMonsterCode, this);

			unitMgr.coolTotalBuildUnit[slot] = uInfo.getUnitCoolTimeTotal(monster);

			setMonselUnitFaceImg();
			checkAlreadyIcon();
			setSlotBackString();
			popupMgr.closePopup();
		} else {
			GLog.err("!checkBatchAble(monster)", this);
			setMonselUnitFaceImg();
			popMsg.setMessage(Global.res.getString(R.string.pop_alreadymon));
			popupMgr.openPopup(popMsg, null);
		}
	}

	/**
	 * Moves a dragged slot unit to newSlot. A locked target falls back to oldSlot. If the target
	 * holds another unit, that unit is moved into oldSlot first. Example: slot 1 holds A and is
	 * dragged onto slot 3 holding B; onTouch cleared slot 1, B goes to slot 1 and A to slot 3, a
	 * swap.
	 */
	public void rebatchMonster(int monster, int newSlot, int oldSlot) {

		// newSlot -> 새롭게 배치될 장소
		// 5,6,7 -> 돈 주고 구매하자
		// @cashSlot이 0,1,2이니까 newSlot-5하면됨

		int slot = newSlot;

		if (newSlot == oldSlot) {
			return;
		}
		if (newSlot >= 5) {
			if (!itemMgr.isUseableMonsterCashSlot[newSlot - 5]) {
				popMsg.setMessage(
						Global.res.getString(R.string.pop_wronglocation));
				popupMgr.openPopup(popMsg, null);
				slot = oldSlot;
			}
		}

		// The occupant is cleared before batchMonster so its duplicate check does not find it.
		if (unitMgr.currentSelectUnitCode[slot] != 0) {
			int code = unitMgr.currentSelectUnitCode[slot];
			unitMgr.currentSelectUnitCode[slot] = 0;
			batchMonster(code, oldSlot); // 현재 겹치는 부대 빼주고 위에 부대 넣기
		}

		unitMgr.currentSelectUnitCode[slot] = monster;

		unitMgr.coolTotalBuildUnit[slot] = uInfo
				.getUnitCoolTimeTotal(monster);

		setMonselUnitFaceImg();
		checkAlreadyIcon();
		setSlotBackString();

	}

	/**
	 * Returns false when uCode already appears in any slot; because empty slots hold 0, a uCode of
	 * 0 fails whenever any slot is empty.
	 */
	private boolean checkBatchAble(int uCode) {
		try {
			int j = unitMgr.currentSelectUnitCode.length;
			for (int i = 0; i < j; i++) {
				if (uCode == unitMgr.currentSelectUnitCode[i]) {
					return false;
				}
			}
			return true;
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
			return checkBatchAble(uCode);
		}
	}

	/**
	 * True as soon as any slot holds a non-zero code.
	 */
	private boolean checkGameStartAble() {
		
		getMonsterListCount();

		int j = unitMgr.currentSelectUnitCode.length;

		for (int i = 0; i < j; i++) {
			if (unitMgr.currentSelectUnitCode[i] != 0) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Rebuilt from scratch each call. Wait-list position l maps to [l % 4][l / 4], so position 6
	 * marks [2][1].
	 */
	private void checkAlreadyIcon() {

		isAlreadySet = new boolean[4][3];

		try {
			int j = unitMgr.currentSelectUnitCode.length;

			for (int i = 0; i < j; i++) {
				if (unitMgr.currentSelectUnitCode[i] != 0) {
					int k = unitMgr.getWaitListUnitCode().length;
					for (int l = 0; l < k; l++) {
						if (unitMgr.getWaitListUnitCode(l) == unitMgr.currentSelectUnitCode[i]) {
							switch (l) {
							case 0:
								isAlreadySet[0][0] = true;
								break;
							case 1:
								isAlreadySet[1][0] = true;
								break;
							case 2:
								isAlreadySet[2][0] = true;
								break;
							case 3:
								isAlreadySet[3][0] = true;
								break;
							case 4:
								isAlreadySet[0][1] = true;
								break;
							case 5:
								isAlreadySet[1][1] = true;
								break;
							case 6:
								isAlreadySet[2][1] = true;
								break;
							case 7:
								isAlreadySet[3][1] = true;
								break;
							case 8:
								isAlreadySet[0][2] = true;
								break;
							case 9:
								isAlreadySet[1][2] = true;
								break;
							case 10:
								isAlreadySet[2][2] = true;
								break;
							case 11:
								isAlreadySet[3][2] = true;
								break;
							}
						}
					}
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			GLog.info("<==== Excep Rettry ===> private void checkAlreadyIcon()",this);
			e.printStackTrace();
			checkAlreadyIcon();
		}

	}

	/**
	 * Empty slots get a blank background and filled slots the normal slot background.
	 */
	public void setSlotBackString() {
		for (int i = 0; i < 8; i++) {

			if (unitMgr.currentSelectUnitCode[i] == 0) {

				imgBlankSlot[i] = imgPool.getEmptyImg();

				if (i > 4 && !itemMgr.isUseableMonsterCashSlot[i-5]) {
						imgBlankSlot[i] = imgPool.getEmptyImg();
					}

			} else {
				imgBlankSlot[i] = imgNormalSlot;

			}

		}

	}

	/**
	 * Code 1 marks loading complete and clears the error flag; code 2 sets tongJang so run shows
	 * the network error.
	 */
	@Override
	public void loadingActionPerformed(int code, Object data) {
		if (code == 1) {
			loadComplete = true;
			isLoading = false;
			tongJang = false;
			renderTutorial(this);
		}else if (code == 2) {
			tongJang = true;
		}
	}

	/**
	 * The order matters. Slot state is fetched before the shop, inventory and wait lists.
	 * setResource must create the face arrays before they are filled. setWalkImg must run before
	 * getUnitInfo so the panel gets real walk frames.
	 */
	@Override
	public void loadingProcess() throws Exception {
		loadComplete = false;
		uInfo = new UnitInfo();

		isAlreadySet = new boolean[4][3];
		
		// Each network request is followed by a busy wait, sleeping 30 ms, until the state leaves
		// NET_STATE_WAIT.
		netMgr.Req_getSlotState();
		
		while (netMgr.getNetState() == NET_STATE_WAIT) {
			try {
				Thread.sleep(30);
			} catch (Exception e) {
			}}

		itemMgr.setShopItems();
		itemMgr.setInventoryItems();
		unitMgr.setWaitlistUnit();

		while (netMgr.getNetState() == NET_STATE_WAIT) {
			try {
				Thread.sleep(30);
			} catch (Exception e) {
			}}
			
		// Focus starts on grid cell 0 with the silhouette render mode until getUnitInfo runs
		// below.
		focusState = 1;
		focusTop = 0;
		renderMode = 0;
		setResource();
		setMonselUnitFaceImg();
		setWaitUnitFace();
		int i = getMonsterListCount();
		// With 6 or more listed monsters the focus limit is 5 plus the number of usable cash slots
		// (for example, 2 usable gives 7); otherwise it equals the monster count.
		if (i >=6){
			unitMgr.faceUnitMaxFocusX = 0;
			for (int j=0; j<itemMgr.isUseableMonsterCashSlot.length; j++){
				if (itemMgr.isUseableMonsterCashSlot[j])
					unitMgr.faceUnitMaxFocusX++;
			}
			
			unitMgr.faceUnitMaxFocusX += 5;}
		else 
			unitMgr.faceUnitMaxFocusX = i;
		
		// For stage numbers above 499 the current sound is stopped and the title music restarted,
		// unless gameMgr reports it is already playing.
		if (StageManager.currentStageNum > 499) {
			if (gameMgr.titleSoundPlaying == false) {
				hSoundMgr.stop();
				hSoundMgr.BGMloadLoop("resource/sound/Title.ogg");
				gameMgr.titleSoundPlaying = true;
			}
		}
		setWalkImg();
		getUnitInfo();

		try {
			itemMgr.setItemImage();
			itemMgr.setSkillImage();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// isLoading is cleared here, but loadComplete waits for loadingActionPerformed(1).
		isLoading = false;
		checkAlreadyIcon();
	}

	/**
	 * Creates the image arrays and loads every bitmap, popup setting and sound used by this scene.
	 * Any exception is only printed, so fields after the failing load stay unset.
	 */
	public void setResource() {
		try {
			imgListUnitFace = new Bitmap[12];
			imgBottomUnitFace = new Bitmap[8];
			imgUnit = new Bitmap[4];
			imgStar = new Bitmap[4];
			tab_mon = new Bitmap[1];
			tab_shop = new Bitmap[2];

			imgBtn = imgPool.getImg("resource/image/common/",
					"Button/btn_start_0", ".png", 10);
			imgUpgradeBtn = imgPool.getImg("resource/image/common/",
					"Button/btn_buy_upgrade_0", ".png", 10);
			imgCashUnitFace = imgPool.getImg("resource/image/unit/face/", "c",
					".png", 4);
			imgStar[0] = imgPool
					.getImg("resource/image/selectmonster/star_Yleft.png");
			imgStar[1] = imgPool
					.getImg("resource/image/selectmonster/star_Yright.png");
			imgStar[2] = imgPool
					.getImg("resource/image/selectmonster/star_Bleft.png");
			imgStar[3] = imgPool
					.getImg("resource/image/selectmonster/star_Bright.png");
			imgRubyBtn = imgPool.getImg("resource/image/common/btn_ruby.png");
			imgGoldBtn = imgPool.getImg("resource/image/common/btn_gold.png");
			imgRubyIcon = imgPool.getImg("resource/image/common/ruby.png");
			imgGoldIcon = imgPool.getImg("resource/image/common/gold.png");
			imgAleadySetIcon = imgPool
					.getImg("resource/image/selectmonster/tag_e.png");
			imgNewIcon = imgPool.getImg("resource/image/selectmonster/tag_n.png");
			goldSlot = imgPool.getImg("resource/image/common/cashslot.png");
			imgCashSlot = imgPool.getImg("resource/image/common/cashslot_00.png");
			imgCashUnit = imgPool.getImg("resource/image/selectmonster/monster_silhouette.png");

			imgBackBtn = imgPool.getImg("resource/image/common/back.png");
			imgEquipArrow = imgPool.getImg("resource/image/common/",
					"equiparrow_", ".gif", 2);

			imgNormalSlot = imgPool.getImg("resource/image/common/sltBG_monster.png");

			// imgBlankSlot must exist before setSlotBackString fills it below.
			imgBlankSlot = new Bitmap[8];

			tab_mon[0] = imgPool
					.getImg("resource/image/common/tab_monster_on.png");
			tab_shop[0] = imgPool.getImg("resource/image/common/tab_shop_off.png");
			tab_shop[1] = imgPool.getImg("resource/image/common/tab_shop_touch.png");
			img_rope = imgPool.getImg("resource/image/common/roof.png");

			imgFocus = imgPool.getImg("resource/image/common/", "focus_0",
					".png", 2);
			imgFocus_on = imgPool.getImg("resource/image/common/focus_on.png");

			// Every bottom face starts as an empty image, so paint never meets a null before
			// setMonselUnitFaceImg runs.
			for (int i = 0; i<imgBottomUnitFace.length; i++){
				imgBottomUnitFace[i] = imgPool.getEmptyImg();
			}
				
				setSlotBackString();

			// The buy popup's position and background, and the exit popup's message and two
			// buttons, are set once here.
			popBuyCash.setDefaultPosition(321, 212);
			popBuyCash.setBackImg("resource/image/shop/buy_bg.png");
			exitPopup.setMessage(Global.res.getString(R.string.chaosExit));
			exitPopup.setButton(0, 1);

			// The returned IDs are what hSoundMgr.SoundPlay later receives for purchase, placement
			// and upgrade.
			BuySound = hSoundMgr.SoundLoad("resource/sound/Buy.ogg");
			batchSound = hSoundMgr.SoundLoad("resource/sound/Inven.ogg");
			upgradeSound = hSoundMgr.SoundLoad("resource/sound/Up_grade.ogg");
		} catch (Exception e) {
			e.printStackTrace();
		}
}
}

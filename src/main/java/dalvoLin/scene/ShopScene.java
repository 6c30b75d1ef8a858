/*
 * Runs the shop screen: a row of 42 shop slots and a row of 42 inventory slots, both scrolling
 * sideways, plus four equipment slots, two skill slots, an info panel and a buy/sell button.
 * onTouch turns down/move/up events into focusMode, focusX, the scroll offsets shopPos/invPos and
 * a dragMode code, then calls setFocusItem and getItemInfo to refresh tmpGameItem and the texts
 * that paint draws. Popups opened with this scene as listener report back through
 * popupActionPerformed, which sends the network request and polls netMgr until it leaves the wait
 * state. After a purchase or sale it rebuilds the slot codes (initInvenItem, then setInventory)
 * and the cached icons (setDrawImage). init must run before paint or onTouch, because setResource
 * allocates the arrays, images and touch buttons that both use.
 */
package dalvoLin.scene;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quabevex.media.image.XImagePool;
import com.quabevex.platform.android.Global;
import com.quabevex.platform.android.Graphics;
import com.quabevex.platform.android.input.TouchButton;
import com.quabevex.system.GLog;
import com.quabevex.ui.text.TextFilter;
import com.quabevex.ui.text.TextRender;

import quabevex.game.dalvoLin.R;

import dalvoLin.module.Item;
import dalvoLin.popup.BuyCoinListPopup2Btn;
import dalvoLin.popup.BuyPopup;
import dalvoLin.popup.SellPopup;
import dalvoLin.popup.SimpleMsg2BtnPopup;
import dalvoLin.popup.SimpleMsgPopup;
import dalvoLin.unit.UnitManager;
import dalvoLin.util.ObjectContext;

/*
 * 샵씬 
 * 
 * 아이템들간의 상호 작용 및 아이템 정보 표시 아이템 구매 및 판매
 */
public class ShopScene extends OffenceScene implements ObjectContext {

	/** 포커스된 아이템 // 슬롯 구매용 아이템 임시 저장소 */
	Item tmpGameItem, tmpOptionalItem;

	/** 현재 아이템 포커스 모드 저장 변수 */
	int focusMode;

	/** 현재 드래그 중인 인덱스 저장소 */
	int dragMode = -1;

	/** 포커스된 슬롯의 위치 */
	int focusX;

	/** 눌린 버튼 // 상점, 인벤토리 스크롤 위치 // 버튼 애니메이션 카운터 */
	int click = -1, shopPos = 0, invPos = 0, buttonCnt;

	/** 포커스 깜빡거림을 위한 카운터 */
	int threadCnt;

	/** 스크롤링 */
	boolean scrolling_shop = false, scrolling_inv = false;

	/** 스크롤 중 마지막 터치 X 좌표 */
	float oldx;

	/** 클릭된 포커스의 임시 저장소 */
	int focusTouch = -1;

	/** 터치된 마지막 위치 */
	Point dragPoint = new Point();

	/** 아이템 코드 목록, 슬롯 및 페이지 정보 */
	int invenItemCode[], shopItemCode[],
			slotnum, pageNum_shop, pageNum_Inven, focusTab, 샵아이템개수;

	/** 사운드 */
	int equipSound, BuySound, sellSound;

	/**
	 * isAbleDrawPointIcon is set by getItemInfo whenever an item is focused and gates drawing the
	 * price icon. flushed is only read by setDrawImage, which skips all icon rebuilding while it
	 * is true; init resets it to false.
	 */
	boolean isAbleDrawPointIcon = false, flushed = false;

	/** 이미지 Pool */
	XImagePool imgPool = new XImagePool("shopPool", this);

	/**
	 * Singleton unit manager, read by checkGameStartAble and getMonsterListCount to decide whether
	 * the start button is enabled.
	 */
	UnitManager unitMgr = UnitManager.getInstance();

	/**
	 * Hit areas built in setResource: 0-6 visible shop slots, 7-13 visible inventory slots, 14-17
	 * equipment slots, 18-19 skill slots, 20 start, 21 monster tab, 22 back, 23 whole shop row, 24
	 * whole inventory row, 25 buy/sell, 26 coin box, 27 ruby box. The field click stores one of
	 * these indices, and paint reads it to pick pressed frames.
	 */
	TouchButton[] touchBtnList = new TouchButton[28];

	/**
	 * Each popup below is opened with this scene as listener, so its result comes back through
	 * popupActionPerformed, which dispatches on the popup id.
	 */
	private BuyPopup popBuy = new BuyPopup(POPUP_BUY, "Buy-Popup");
	private SellPopup popSell = new SellPopup(POPUP_SELL, "Sell-Popup");
	private BuyCoinListPopup2Btn buyCoinListPop = new BuyCoinListPopup2Btn(1009, "Buy-coin");
	private SimpleMsgPopup popMsg = new SimpleMsgPopup(POPUP_SIMPLE, "information");
	private SimpleMsg2BtnPopup pop2BtnMsg = new SimpleMsg2BtnPopup(POPUP_2BTN, "2btnPopup");

	/**
	 * Info-panel strings filled by getItemInfo; all are reset to "" when nothing is focused.
	 */
	String txtItemName = "", txtItemInfo = "", txtItemPrice = "", txtItemType = "", txtItemSellPrice = "";
	
	Bitmap img_rope, cashSlot, icon_item, icon_skill;

	Bitmap imgUI_focusArrow;

	Bitmap[] imgEquipArrow;
	Bitmap dayback;
	Bitmap[] tab_shop;

	// 공용으로 만든 이미지들.
	Bitmap[] imgBlankSlot, imgBlankSlotSkill, imgFocus, imgBtn, imgBuyBtn,
			tab_mon, imgEquipItem, imgEquipSkillItem, imgShopItem, imgInvenItem;
	/**
	 * imgUI_PriceViewIcon is not loaded itself but aliased: setResource points it at the ruby
	 * icon, and setFocusItem switches it to the gold icon for cash items.
	 */
	Bitmap imgUI_PageFocus, imgUI_PageOn, imgUI_GoldIcon, imgUI_RubyIcon,
			imgUI_focusBack_Blank, imgUI_focusBack_BlankOn, imgNewIcon,
			imgUI_PriceViewIcon, imgUI_lockIcon, imgBtn_Gold, imgBtn_ruby, 
			backImg, imgFocus_on, imgBackBtn, itemInfoImage;

	/**
	 * Level badges cut from item names by setDrawImage (the tail from "+" or "Lv"), or null when
	 * the name has neither; paint draws a badge only for non-null entries.
	 */
	String[] invItemLev, shopItemLev, itemSlotLev, skillslotLev;
	
	
	/**
	 * Only forwards the scene code and name to OffenceScene; all real setup happens in init.
	 */
	public ShopScene(int Code, String name) {
		super(Code, name);
	}


	/**
	 * Called once per tick. threadCnt alternates 0/1 to index the two-frame focus and equip-arrow
	 * images, which makes them blink. buttonCnt runs 0..10 and paint clamps it to 7, so button
	 * frames 0-7 play and frame 7 then holds for the ticks at 7, 8, 9 and 10.
	 */
	public void run() {
		threadCnt = (threadCnt == 0) ? 1 : 0;
		buttonCnt = (buttonCnt < 10) ? buttonCnt + 1 : 0;
		renderTutorial(this);
		// tongJang is raised by failed network calls and by getInventoryItemCount on error; while
		// it stays true every tick renders the network error.
		if (tongJang) {
			renderNetErr();
		}
	}

	/**
	 * value is matched by reference (==) against literal strings such as "enter", so the popup has
	 * to pass those very literals. id 1005 buys a shop item, 1007 buys an extra slot, 1006 sells,
	 * and 1001 answers the two-button message.
	 */
	public void popupActionPerformed(int id, Object value) {

		if (id == 1005) // 구매 팝업이 등장했을 때.
		{
			// 1 means a cash item paid from the coin balance; 2 means an ordinary item paid from
			// the point balance.
			int cashItemSept = 0;

			if (value == "enter") {

				// 아이템이 캐쉬 아이템인지 구분
				if (tmpGameItem.isCashItem) {
					cashItemSept = 1;
				} else {
					cashItemSept = 2;
				}

				// 포인트 아이템일때 구매비용과 사용자 금액 비교.
				if (cashItemSept == 2) {
					// An empty branch means the balance covers the price and the flow falls
					// through to the inventory check.
					if (itemMgr.getUserPoint() >= tmpGameItem.price) {

					} else {
						// Too little money replaces the buy popup with a two-button message whose
						// reply returns here as a button value.
						pop2BtnMsg.setMessage(Global.res.getString(R.string.pop_lackofPoint_c));
						pop2BtnMsg.setButton(0, 1);
						popupMgr.closePopup(popBuy);
						popupMgr.openPopup(pop2BtnMsg, this);
						return;
					}
				}
				// 코인아이템일때 구매비용과 사용자 금액 비교.
				else if (cashItemSept == 1) {
					if (itemMgr.getUserCoin() >= tmpGameItem.price) {

					} else {
						pop2BtnMsg.setMessage(Global.res.getString(R.string.pop_lackofCoin_c));
						pop2BtnMsg.setButton(0, 1);
						popupMgr.closePopup(popBuy);
						popupMgr.openPopup(pop2BtnMsg, this);
						return;
					}
				}

				// The inventory holds 42 codes, so at most 41 existing items leaves room. Example:
				// 42 items opens the no-space message. A -1 error result from
				// getInventoryItemCount also passes this test.
				if (getInventoryItemCount() <= 41) {

				} else {

					popMsg.setMessage(Global.res.getString(R.string.pop_nospaceinInven));
					popupMgr.closePopup(popBuy);
					popupMgr.openPopup(popMsg, null);
					return;
				}

				try {
					// The waiting overlay is shown before the request, then the calling thread
					// sleeps in 30 ms steps until netMgr leaves NET_STATE_WAIT. Nothing is redrawn
					// from this method until the reply arrives.
					popupMgr.openOverlayedPopup(POP_WAITING, null);
					netMgr.Req_PurchaseItem(itemMgr.getItemCode(tmpGameItem.itemNo));

					while (netMgr.getNetState() == NET_STATE_WAIT) {
						Thread.sleep(30);
					}
					
					// A failed request closes both the waiting overlay and the buy popup before
					// showing the failure, so no stale popup is left on screen.
					if (netMgr.getNetState() == NET_STATE_EXCEPT) {
						popupMgr.closePopup(POP_WAITING);
						popupMgr.closePopup(popBuy);
						
						popMsg.setMessage(Global.res.getString(R.string.pop_buyFailed),false);
						popupMgr.openPopup(popMsg, null);
						return;
					}

					hSoundMgr.SoundPlay(BuySound);

					// The order matters: initInvenItem clears every code to -1, setInventory
					// refills them from itemMgr.invenItem into the first free slots, and only then
					// can setDrawImage rebuild icons from the new codes.
					initInvenItem();
					setInventory();
					setDrawImage();

					popupMgr.closePopup(POP_WAITING);
					popupMgr.closePopup(popBuy);
					
					popMsg.setMessage(Global.res.getString(R.string.pop_buycomplete),false);
					popupMgr.openPopup(popMsg, null);

					// NewItem Num Plustage.
					for (int i = 40; i >= 0; i--) {
						if (itemMgr.shopItemIsNew[i]) {
							itemMgr.shopItemIsNew[i] = false;
							itemMgr.shopItemIsNew[i + 1] = true;
						}
					}

					missionMgr.Ach_shopBuyAction();

				} catch (Exception e) {
					// Any exception in the purchase marks tongJang, so run starts drawing the
					// network error, and the buy popup is replaced by the failure message.
					tongJang = true;
					popupMgr.closePopup(popBuy);

					popMsg.setMessage(Global.res.getString(R.string.pop_buyFailed),false);
					popupMgr.openPopup(popMsg, null);
					return;
				}
			}
			if (value == "tongJang") {
				tongJang = true;
			}

		} else if (id == 1007) {
			// A reply of "UNL" costs 300 coins and anything else 100. The check uses only the coin
			// balance, whichever slot is bought.
			int checkPrice = 0;
			if (value.equals("UNL")) {
				checkPrice = 300;
			} else {
				checkPrice = 100;
			}

			if (itemMgr.getUserCoin() >= checkPrice) {

				try {
					// tmpOptionalItem was stored by openBuySlotPopup: item 500 buys equipment slot
					// slotnum (0 or 1, set in onTouch), item 501 buys the second skill slot.
					if (tmpOptionalItem.itemNo == 500) {
						if (value.equals("UNL")) {
							itemMgr.buyEquipSlot(slotnum, true);
						} else {
							itemMgr.buyEquipSlot(slotnum, false);
						}

					} else if (tmpOptionalItem.itemNo == 501) {
						if (value.equals("UNL")) {
							itemMgr.buySkillSlot(true);
						} else {
							itemMgr.buySkillSlot(false);
						}

					}
					// Here the buy call goes out before the waiting overlay opens; the same 30 ms
					// polling then waits for netMgr to settle.
					popupMgr.openOverlayedPopup(POP_WAITING, null);

					while (netMgr.getNetState() == NET_STATE_WAIT) {
						Thread.sleep(30);
					}

					if (netMgr.getNetState() == NET_STATE_EXCEPT) {
						popupMgr.closePopup(POP_WAITING);
						popupMgr.closePopup(popBuy);
						
						popMsg.setMessage(Global.res.getString(R.string.pop_buyFailed),false);
						popupMgr.openPopup(popMsg, null);
						return;
					}

					// Same rebuild order as an item purchase, so the newly unlocked slot and the
					// inventory icons redraw from fresh data.
					initInvenItem();
					setInventory();
					setDrawImage();
					hSoundMgr.SoundPlay(BuySound);
					popupMgr.closePopup(POP_WAITING);
					popupMgr.closePopup(popBuy);
					
					popMsg.setMessage(Global.res.getString(R.string.pop_buycomplete),false);
					popupMgr.openPopup(popMsg, null);
					
				} catch (Exception e) {
					popupMgr.closePopup(popBuy);
					
					popMsg.setMessage(Global.res.getString(R.string.pop_buyFailed));
					popupMgr.openPopup(popMsg, null);
				}

			} else {

				pop2BtnMsg.setMessage(Global.res.getString(R.string.pop_lackofCoin_c));
				pop2BtnMsg.setButton(0, 1);
				popupMgr.closePopup(popBuy);
				popupMgr.openPopup(pop2BtnMsg, this);

			}

		} else if (id == 1006) {
			sellItem();
		} else if (id == 1001) {
			// BUTTON_1 on the lack-of-funds message opens the coin purchase popup; BUTTON_2 just
			// closes the top popup.
			if (value == "BUTTON_1") {
				popupMgr.openPopup(POPUP_BUY_COIN, this);

			} else if (value == "BUTTON_2") {

				popupMgr.closePopup();
			}
		}
	}

	/**
	 * Stores the slot item so the id 1007 reply knows which slot type was bought, then shows the
	 * superclass slot-purchase popup.
	 */
	private void openBuySlotPopup(Item item) {
		GLog.info("캐쉬 - 아이템 슬롯 구입 팝업 오픈", this);
		tmpOptionalItem = item;
		popup_BuySlot.show(this, item);
	}

	public void paint(Graphics g) {

		// The background is drawn first because every later image is layered over it.
		g.drawImage(backImg, 0, 0);

		// 상점 아이템의 인덱스.
		int cnt = 0;

		// 상점의 아이템 포커스를 표시한다.
		if (!scrolling_shop) {
			// This skips the scrolling case, because shopPos is only snapped to a multiple of 116
			// on release.
			for (int i = 0; i < 7; i++) {
				// shopPos is zero or negative, so dividing by -116 gives the first visible shop
				// index. Example: shopPos -232 gives indices 2..8 for the seven visible slots.
				cnt = shopPos / -116 + i;
				if (shopItemCode[cnt] != -1) {
					g.drawImage(imgUI_focusBack_Blank, 35 + i * 116, 178);
					
				}
			}
		}

		// 아이템 인벤토리의 포커스를 표시한다.
		switch (focusMode) {
		// focusMode 1 is the shop row, 2 the inventory row, 3 an equipment slot, 4 a skill slot, 5
		// the start or monster button during a move, and 6 an inventory drag outside any slot.
		case 1:
			// 만약 인벤토리 아이템이 7개 이하라면,
			if (getInventoryItemCount() > 7) {

			} else {
				for (int i = 0; i < 7; i++) {
					g.drawImage(imgUI_focusBack_Blank, 35 + i * 116, 365);
				}
			}

			// 구입버튼은 항상 보여야한다.
			g.drawImage(imgBuyBtn[(click == 25) ? 8 : (buttonCnt > 7 ? 7: buttonCnt)], 890, 378);

			// 구입버튼의 텍스트를 표시한다.
			g.setColor(0xFFFFFF00);
			g.setFont(FONT_S_38);
			TextRender.render(g, "BUY", 975, 436, 0.5);

			// 아이템의 가격을 표시한다.
			g.setColor(-1);
			g.setFont(FONT_28);
			TextRender.render(g, txtItemPrice, 1217, 428, 1);

			// 해당 아이템의 가격에 맞는 텍스쳐를 삽입한다.
			if (isAbleDrawPointIcon) {
				// The icon sits left of the price: 1181 minus the width of the price text plus one
				// extra "0", which leaves roughly one digit of gap between icon and number.
				g.drawImage(imgUI_PriceViewIcon, 1181 - TextRender.getStrWidth(txtItemPrice + "0"), 400);
			}

			break;
		case 2:
			// 만약 인벤토리 아이템이 7개 이하라면,
			if (getInventoryItemCount() > 7) {

			} else {
				for (int j = 0; j < 7; j++) {
					g.drawImage(imgUI_focusBack_BlankOn, j * 116 + 35, 365);
				}
			}

			// 판매버튼은 항상 보여야한다.
			g.drawImage(imgBuyBtn[(click == 25) ? 8 : (buttonCnt > 7 ? 7: buttonCnt)], 890, 378);

			// 판매버튼의 텍스트를 표시한다.
			g.setColor(0xFFFFFF00);
			g.setFont(FONT_S_38);
			TextRender.render(g, "SELL", 975, 436, 0.5);

			// 아이템의 판매가격을 표시한다.
			g.setColor(-1);
			g.setFont(FONT_28);
			TextRender.render(g, txtItemSellPrice, 1217, 428, 1);

			// 해당 아이템의 가격에 맞는 텍스쳐를 삽입한다.
			if (isAbleDrawPointIcon) {
				g.drawImage(imgUI_PriceViewIcon, 1181 - TextRender.getStrWidth(txtItemSellPrice + "0"), 400);
			}

			break;
		// Equipped items show a sell price too, but pressing the button in these modes only opens
		// the pop_equipItemSell message in onTouch.
		case 3:
		case 4:
			// 만약 인벤토리 아이템이 7개 이하라면,
			if (getInventoryItemCount() > 7) {

			} else {
				for (int j = 0; j < 7; j++) {
					g.drawImage(imgUI_focusBack_Blank, j * 116 + 35, 365);
				}
			}

			// 판매버튼은 항상 보여야한다.
			g.drawImage(imgBuyBtn[(click == 25) ? 8 : (buttonCnt > 7 ? 7: buttonCnt)], 890, 378);

			// 판매버튼의 텍스트를 표시한다.
			g.setColor(0xFFFFFF00);
			g.setFont(FONT_S_38);
			TextRender.render(g, "SELL", 975, 436, 0.5);

			// 장착중인 아이템의 판매가격을 표시한다.
			g.setColor(-1);
			g.setFont(FONT_28);
			TextRender.render(g, txtItemSellPrice, 1217, 428, 1);

			// 해당 아이템의 가격에 맞는 텍스쳐를 삽입한다.
			if (isAbleDrawPointIcon) {
				g.drawImage(imgUI_PriceViewIcon, 1181 - TextRender.getStrWidth(txtItemSellPrice + "0"), 400);
			}

			break;
		case 5:
		case 6:

			// 만약 인벤토리 아이템이 7개 이하라면,
			if (getInventoryItemCount() > 7) {

			} else {
				for (int j = 0; j < 7; j++) {
					g.drawImage(imgUI_focusBack_Blank, j * 116 + 35, 365);
				}
			}
			// Frame 9 is drawn alone with no label or price, since nothing sellable is focused in
			// modes 5 and 6.
			g.drawImage(imgBuyBtn[9], 890, 378);

			break;
		default:
			break;
		}

		// 각 아이템들의 인덱스 저장소.
		int drawIndex = 0;

		// 아이템 슬롯의 배경을 표시한다.
		switch (focusMode) {
		case 1:

			// The clip limits the highlighted slot backgrounds to the shop row while they are
			// shifted by shopPos.
			g.save();
			g.setClip(37, 181, 802, 107);

			// 상점 아이템창 포커스.
			for (int i = 0; i < 42; i++) {
				// pageNum_shop is set to 1 by setResource and not changed anywhere else in this
				// class, so cnt equals i and covers all 42 codes.
				cnt = (pageNum_shop - 1) * 7 + i;
				if (shopItemCode[cnt] != -1) {
					g.drawImage(imgUI_focusBack_BlankOn, 35 + i * 116 + shopPos, 178);

				}
			}
			
			g.restore();


			// 아이템 인벤토리창 포커스.
			for (int i = 0; i < 7; i++) {
				drawIndex = (pageNum_Inven - 1) * 7 + i;
				if (invenItemCode[drawIndex] != -1) {
					g.drawImage(imgUI_focusBack_Blank, 35 + i * 116, 365);

				}
			}

			break;
		case 2:

			g.save();
			// The mirror of case 1: the inventory row gets highlighted, scroll-shifted
			// backgrounds, and the shop row gets seven plain ones.
			g.setClip(37, 367, 802, 107);
			
			// 아이템 인벤토리창 포커스.
			for (int i = 0; i < 42; i++) {
				drawIndex = (pageNum_Inven - 1) * 7 + i;
				if (invenItemCode[drawIndex] != -1) {
					g.drawImage(imgUI_focusBack_BlankOn, 35 + i * 116 + invPos, 365);
				}
			}
			
			g.restore();

			// 상점 아이템창 포커스.
			for (int j = 0; j < 7; j++) {
				drawIndex = (pageNum_shop - 1) * 7 + j;
				if (shopItemCode[drawIndex] != -1) {
					g.drawImage(imgUI_focusBack_Blank, 35 + j * 116, 178);
				}
			}

			break;
		case 3:
		case 4:
		case 5:
		case 6:
			for (int j = 0; j < 7; j++) {
				drawIndex = (pageNum_Inven - 1) * 7 + j;
				if (invenItemCode[drawIndex] != -1) {
					g.drawImage(imgUI_focusBack_Blank, 35 + j * 116, 365);
				}
			}
			break;
		}

		// 장착 아이템들의 잠금상태를 표시함.
		if (!itemMgr.isUseableCashEquipSlot[0]) {
			// Lock overlays mark cash slots not yet bought: equipment slots 2 and 3 and skill slot
			// 1. Their x positions match touch buttons 16, 17 and 19, which onUp turns into slot
			// purchases.
			g.drawImage(cashSlot, 443, 519);
			g.drawImage(imgUI_lockIcon, 480, 547);
		}
		if (!itemMgr.isUseableCashEquipSlot[1]) {
			g.drawImage(cashSlot, 559, 519);
			g.drawImage(imgUI_lockIcon, 596, 547);
		}
		if (!itemMgr.isUseableCashSkillSlot) {
			g.drawImage(cashSlot, 823, 519);
			g.drawImage(imgUI_lockIcon, 860, 547);
		}

		// 장착 슬롯의 배경을 순서대로 그린다.
		for (int i = 0; i < imgBlankSlot.length; i++) {
			// setSlotBackString decides each background: the pool's empty image for an empty slot,
			// a framed background for an occupied one.
			g.drawImage(imgBlankSlot[i], 213 + 116 * i, 521);
		}

		// 스킬 슬롯의 배경을 순서대로 그린다.
		for (int i = 0; i < imgBlankSlotSkill.length; i++) {
			g.drawImage(imgBlankSlotSkill[i], 709 + 116 * i, 521);
		}


		// 상점 아이템들을 그린다.
		g.save();
		g.setClip(37, 178, 802, 109);

		
		// Every occupied shop slot is drawn at its scrolled x, and the clip set above hides
		// anything outside the row. Codes 400 to 419 inclusive get the skill marker; all others
		// get the item marker.
		for (int i = 0; i < 42; i++) {
			if (shopItemCode[i] != -1) {

				g.drawImage(imgShopItem[i], 37 + i * 116 + shopPos, 181);
				g.drawImage((shopItemCode[i] >= 400 && shopItemCode[i] <= 419) ? icon_skill  : icon_item, 109 + i * 116 + shopPos, 254);
			
				if (shopItemLev[i] != null) {
					g.setColor(-0x100);
					g.setFont(FONT_18);
					// The badge's right edge is the slot's right edge (37 + 106 = 143 plus the
					// slot offset). The left edge is 12 px before the text width. Example: i 0 and
					// text width 30 give a badge from x 101 to 143.
					int temp = 143 - TextRender.getStrWidth(shopItemLev[i]) - 12 + i * 116;
					g.drawRoundRect(shopPos + temp, 178, shopPos + (143 + i * 116), 203, 6, 0xFF000000);
					TextRender.render(g, shopItemLev[i], shopPos + (138 + i * 116), 199, 1);
				}
			}
		}

		g.restore();
		
		g.save();
		g.setClip(37, 367, 802, 107);
		// The same drawing for the inventory row, shifted by invPos and clipped to the inventory
		// band.
		for (int i = 0; i < 42; i++) {
			if (invenItemCode[i] != -1) {
				
			
				g.drawImage(imgInvenItem[i], 37 + i * 116 + invPos, 367);
				g.drawImage((invenItemCode[i] >= 400 && invenItemCode[i] <= 419) ? icon_skill  : icon_item, 109 + i * 116 + invPos, 440);
				
				if (invItemLev[i] != null) {
					g.setColor(-0x100);
					g.setFont(FONT_18);
					int temp = 143 - TextRender.getStrWidth(invItemLev[i]) - 12 + i * 116;
					g.drawRoundRect(invPos + temp, 365, invPos + (143 + i * 116), 390,6, 0xFF000000);
					TextRender.render(g, invItemLev[i], invPos + (138 + i * 116), 386, 1);
				}
				
			}
		}
		g.restore();

		// Equipment icons are not scrolled, so badges use fixed slot edges at 319 + 116 per slot.
		for (int i = 0; i < imgEquipItem.length; i++) {
			g.drawImage(imgEquipItem[i], 213 + i * 116, 521);
			if (itemSlotLev[i] != null) {
				g.setColor(-0x100);
				g.setFont(FONT_18);
				g.drawRoundRect(i * 116 + (319 - TextRender.getStrWidth(itemSlotLev[i]) - 12), 519, i * 116 + 319, 544, 6, 0xFF000000);
				TextRender.render(g, itemSlotLev[i], 314 + i * 116, 540, 1);
			}
		}
		
		for (int i = 0; i < imgEquipSkillItem.length; i++) {
			g.drawImage(imgEquipSkillItem[i], 709 + i * 116, 521);
			if (skillslotLev[i] != null) {
				g.setColor(-0x100);
				g.setFont(FONT_18);
				g.drawRoundRect(i * 116 + (815 - TextRender.getStrWidth(skillslotLev[i]) - 12), 519, i * 116 + 815, 544, 6, 0xFF000000);
				TextRender.render(g, skillslotLev[i], 810 + i * 116, 540, 1);
			}
		}

		// The info panel image and texts come from getItemInfo. Type and info lines are shortened
		// by TextFilter.getEllipsis with a limit of 195.
		g.drawImage(itemInfoImage, 910, 229);
		g.setColor(-0x100);
		g.setFont(FONT_28);
		TextRender.render(g, txtItemName, 1061, 176, 0.5);

		g.setFont(FONT_24);
		g.setColor(Color.rgb(26, 18, 8));
		TextRender.render(g, TextFilter.getEllipsis(txtItemType, 195), 1030, 272, 0);
		TextRender.render(g, TextFilter.getEllipsis(txtItemInfo, 195), 1030, 301, 0);

		// The usage-count line is skipped when nothing is focused or getUseAbleCnt returns 12345;
		// otherwise %d in shop_available is replaced with the count.
		if (tmpGameItem == null || tmpGameItem.getUseAbleCnt() == 12345) {

		} else {
			g.setColor(0xFFFF0000);
			TextRender.render(g, Global.res.getString(R.string.shop_available).replaceAll("%d", "" + tmpGameItem.getUseAbleCnt()), 1030, 330);
		}

		// The start button shows frame 8 while no unit is selected, frame 9 while pressed, and
		// otherwise the animation frame.
		if (!checkGameStartAble()) {
			g.drawImage(imgBtn[8], 972, 516);
		} else {
			if (click == 20) {
				g.drawImage(imgBtn[9], 972, 516);

			} else {
				g.drawImage(imgBtn[(buttonCnt > 7 ? 7: buttonCnt)], 972, 516);
			}
		}

		switch (focusMode) {
		case 1:
			if (!scrolling_shop) {
				// The blinking focus frame is hidden while the row scrolls, because focusX refers
				// to snapped slot positions.
				g.drawImage(imgFocus[threadCnt], 27 + focusX * 116, 171);
			}

			g.drawImage(imgUI_focusArrow, 833, 202);
			g.drawImage(imgUI_PageOn, 636, 148);
			if (샵아이템개수 > 7) {
				// The page dot moves in six steps of 29 px. Scroll progress times 5 is divided by
				// the maximum scroll using integer division. Example: 17 items give a max of
				// -1160; shopPos -580 gives -2900 / -1160 = 2, so x = 634 + 58.
				g.drawImage(imgUI_PageFocus, 634 + (shopPos * 5)/ ((샵아이템개수 - 7) * -116) * 29, 146);
			} else {
				g.drawImage(imgUI_PageFocus, 634, 146);
			}

			// 아이템이 스킬인 경우와 장비인 경우에 대한 표현
			if (tmpGameItem != null) {
				g.drawImage(tmpGameItem.itemCategory == 4 ? icon_skill:icon_item, 982, 302);
			}
			
			break;
		case 2:
			if (!scrolling_inv) {
				g.drawImage(imgFocus[threadCnt], 27 + focusX * 116, 357);
			}
			
			g.drawImage(imgUI_focusArrow, 833, 388);
			g.drawImage(imgUI_PageOn, 636, 331);
			if (getInventoryItemCount() > 7) {
				g.drawImage(imgUI_PageFocus, 634 + (invPos * 5)/ ((getInventoryItemCount() - 7) * -116) * 29, 329);
			} else {
				g.drawImage(imgUI_PageFocus, 634, 329);
			}

			if (tmpGameItem != null) {
				g.drawImage(tmpGameItem.itemCategory == 4 ? icon_skill:icon_item, 982, 302);
			}
			break;
		case 3:
			// During a drag the plain focus frame is replaced by imgFocus_on, drawn further below.
			if (dragMode == -1) {
				g.drawImage(imgFocus[threadCnt], 204 + 116 * focusX, 511);
			}
			g.drawImage(icon_item, 982, 302);
			break;
		case 4:

			if (dragMode == -1) {
				g.drawImage(imgFocus[threadCnt], 699 + 116 * focusX, 511);
			}
			g.drawImage(icon_skill, 982, 302);
			break;
		default:
			break;
		}

		if (dragMode != -1) {
			if (focusMode == 3) {
				g.drawImage(imgFocus_on, 212 + 116 * focusX, 520);
			}
			if (focusMode == 4) {
				g.drawImage(imgFocus_on, 708 + 116 * focusX, 520);
			}

		}

		// 루비 박스.
		g.save();
		if (click == 27) {
			// A pressed box is scaled to 90 % around its own centre, which reads as a press-in
			// effect.
			g.scale(0.9f, 0.9f, imgBtn_ruby.getWidth() / 2 + 663, imgBtn_ruby.getHeight() / 2 + 30);
		}
		g.drawImage(imgBtn_ruby, 663, 30);

		g.setFont(FONT_28);
		g.setColor(0xFFFFFFFF);
		// Balances above 9999999 are capped to a fixed text. Each number is drawn twice: a white
		// copy 2 px right and down, then the colored copy over it.
		TextRender.render(g, itemMgr.getUserPoint() > 9999999 ? "999999+": itemMgr.getUserPoint() + "", 848, 72, 1);

		g.setColor(Color.rgb(74, 79, 177));
		TextRender.render(g, itemMgr.getUserPoint() > 9999999 ? "999999+": itemMgr.getUserPoint() + "", 846, 70, 1);
		g.restore();

		// 코인 박스.
		g.save();
		if (click == 26) {
			g.scale(0.9f, 0.9f, imgBtn_Gold.getWidth() / 2 + 924, imgBtn_Gold.getHeight() / 2 + 30);
		}
		g.drawImage(imgBtn_Gold, 924, 30);

		g.setColor(-1);
		TextRender.render(g, itemMgr.getUserCoin() > 9999999 ? "999999+": itemMgr.getUserCoin() + "", 1109, 72, 1);

		g.setColor(Color.rgb(192, 69, 9));
		TextRender.render(g, itemMgr.getUserCoin() > 9999999 ? "999999+": itemMgr.getUserCoin() + "", 1107, 70, 1);
		g.restore();

		// Remaining time shows only for a bought slot that is still empty. A positive count below
		// 60 is shown in minutes, otherwise in whole hours (150 becomes "2h"); a count of 0 or
		// less shows 무제한.
		g.setFont(FONT_24);
		// 유료 구매 슬롯 3개의 시간들 표시.
		if (itemMgr.isUseableCashEquipSlot[0]
				&& itemMgr.currentEquipItem[2] == null) {
			if (itemMgr.countUseableCashEquipSlot[0] > 0) {
				if (itemMgr.countUseableCashEquipSlot[0] < 60) {
					g.setColor(-0x10000);
					TextRender.renderCenter(g, itemMgr.countUseableCashEquipSlot[0] + "min", 500, 581);
				} else {
					g.setColor(Color.rgb(254, 255, 0));
					TextRender.renderCenter(g, itemMgr.countUseableCashEquipSlot[0] / 60 + "h", 500, 581);
				}
			} else {
				g.setColor(Color.rgb(254, 0, 0));
				TextRender.renderCenter(g, "무제한", 500, 581);
			}
		}

		if (itemMgr.isUseableCashEquipSlot[1]
				&& itemMgr.currentEquipItem[3] == null) {
			if (itemMgr.countUseableCashEquipSlot[1] > 0) {
				if (itemMgr.countUseableCashEquipSlot[1] < 60) {
					g.setColor(-0x10000);
					TextRender.renderCenter(g, itemMgr.countUseableCashEquipSlot[1] + "min", 616, 581);
				} else {
					g.setColor(Color.rgb(254, 255, 0));
					TextRender.renderCenter(g, itemMgr.countUseableCashEquipSlot[1] / 60 + "h", 616, 581);
				}
			} else {
				g.setColor(Color.rgb(254, 0, 0));
				TextRender.renderCenter(g, "무제한", 616, 581);
			}
		}
		
		if (itemMgr.isUseableCashSkillSlot
				&& itemMgr.getCurrentEquipedSkill(1) == null) {
			// For the skill slot only a count above 60 reaches the time text (150 becomes "2h");
			// any other count shows 무제한.
			if (itemMgr.countUseableCashSkillSlot > 60) {
				if (itemMgr.countUseableCashSkillSlot < 60) {
					g.setColor(-0x10000);
					TextRender.renderCenter(g, itemMgr.countUseableCashSkillSlot + "min", 879, 581);
				} else {
					g.setColor(Color.rgb(0, 103, 255));
					TextRender.renderCenter(g, itemMgr.countUseableCashSkillSlot / 60 + "h", 879, 581);
				}
			} else {
				g.setColor(Color.rgb(254, 0, 0));
				TextRender.renderCenter(g, "무제한", 879, 581);
			}
		}

		g.drawImage(tab_shop[0], 328, 21);
		g.drawImage(img_rope, 349, 0);

		// 몬스터 탭.
		if (click == 21) {
			g.drawImage(tab_mon[1], 35, 21);
		} else {
			g.drawImage(tab_mon[0], 35, 21);
		}

		// New Icons.

		cnt = 0;
		// New-item flags are indexed by the visible inventory position, the same index that
		// equipItem and sellItem clear when an inventory item leaves.
		for (int i = 0; i < 7; i++) {
			cnt = invPos / -116 + i;

			if (itemMgr.shopItemIsNew[cnt]) {
				g.drawImage(imgNewIcon, i * 116 + 26 + invPos, 357);
			}
		}

		// dragMode encodes the drag source: 0-41 shop index, 42-83 inventory index + 42, 98-101
		// equipment slot (button 14-17 + 84), 102-103 skill slot (button 18-19 + 84). The dragged
		// icon is drawn 50 px up-left of the finger so it sits under it.
		if (dragMode != -1) {
			if (!scrolling_inv && !scrolling_shop) {
				if (dragMode < 42) {
					g.drawImage(imgShopItem[dragMode], dragPoint.x - 50,
							dragPoint.y - 50);
				} else if (dragMode >= 42 && dragMode < 84) {
					g.drawImage(imgInvenItem[dragMode - 42], dragPoint.x - 50,
							dragPoint.y - 50);
				} else if (dragMode >= 84
						&& dragMode < 84 + 14 + 4
						&& itemMgr.currentEquipItem[dragMode - 14 - 84] != null) {
					g.drawImage(
							itemMgr.getItem(
									itemMgr.currentEquipItem[dragMode - 14 - 84].itemNo).itemIcon,
							dragPoint.x - 50, dragPoint.y - 50);

				} else if (dragMode < 84 + 14 + 4 + 2
						&& itemMgr.getCurrentEquipedSkill(dragMode - 18 - 84) != null) {
					g.drawImage(itemMgr.getItem(
							itemMgr.getCurrentEquipedSkill(dragMode - 18 - 84).itemNo).itemIcon,
							dragPoint.x - 50, dragPoint.y - 50);

				}
			}
		}

		// The back button uses the same 90 % press scaling, keyed on click 22.
		g.save();
		
		if (click == 22) {
			g.scale(0.9f, 0.9f, imgBackBtn.getWidth() / 2 + 1189, imgBackBtn.getHeight() / 2 + 25);
		}
		g.drawImage(imgBackBtn, 1189, 25);
		g.restore();
		
		// Equip arrows are drawn last so they stay on top of slots and icons.
		checkDrawArrow(g);

	}

	public void onKey(int keyCode, KeyEvent event) {
		// Action 1 is key-up and key code 4 is the Android back key. In the tutorial the back key
		// asks through a cancel popup instead of leaving.
		if (event.getAction() == 1 && keyCode == 4) {
			if (gameMgr.isTutorial) {
				popupMgr.openPopup(POPUP_TUTOCANCEL, this);
			} else {
				uiMgr.changeLayer(SC_SELECTMONSTER);
			}

		}
	}

	@Override
	public void onTouch(MotionEvent touchEvent) {

		// Action 0 is touch-down. The fixed buttons are tested first, in order 26, 27, 25, 20, 21,
		// 22; only the first hit sets click, and release code later acts only when click still
		// matches.
		if (touchEvent.getAction() == 0) {

			if (touchBtnList[26].checkTouchEvent(touchEvent)) {
				click = 26;
				hSoundMgr.SoundPlay(gameMgr.clickSnd);
			} else if (touchBtnList[27].checkTouchEvent(touchEvent)) {
				click = 27;
				hSoundMgr.SoundPlay(gameMgr.clickSnd);
			} else if (touchBtnList[25].checkTouchEvent(touchEvent)) {
				click = 25;
				hSoundMgr.SoundPlay(gameMgr.clickSnd);
			} else if (touchBtnList[20].checkTouchEvent(touchEvent)) {
				// Pressing start also resets focusX to 0.
				focusX = 0;
				click = 20;
				hSoundMgr.SoundPlay(gameMgr.clickSnd);
			} else if (touchBtnList[21].checkTouchEvent(touchEvent)) {
				click = 21;
				hSoundMgr.SoundPlay(gameMgr.clickSnd);
			} else if (touchBtnList[22].checkTouchEvent(touchEvent)) {
				click = 22;
				hSoundMgr.SoundPlay(gameMgr.clickSnd);
			} else if (touchBtnList[23].checkTouchEvent(touchEvent)) {
				// Touching the shop row starts a possible scroll and records oldx for the move
				// deltas. A second tap on the already focused slot is stored in focusTouch instead
				// of moving the focus.
				scrolling_shop = true;
				focusMode = 1;
				oldx = touchEvent.getX();
				for (int i = 0; i < 7; i++) {
					if (touchBtnList[i].checkTouchEvent(touchEvent)) {
						if (focusX == i) {
							focusTouch = i;
						} else {
							focusX = i;
						}
						hSoundMgr.SoundPlay(gameMgr.clickSnd);
						break;
					}
				}

			}
			// 아이템의 드래그모드 선택.
			else if (touchBtnList[24].checkTouchEvent(touchEvent)) {
				scrolling_inv = true;
				oldx = touchEvent.getX();
				for (int i = 7; i < 14; i++) {
					if (touchBtnList[i].checkTouchEvent(touchEvent)) {
						// The touched button maps to an inventory index via the scroll offset.
						// Example: invPos -232 and button 9 give index 2 + 2 = 4, so dragMode
						// becomes 46. Empty slots start only the scroll.
						if (itemMgr.invenItem[(invPos / -116) + (i - 7)] != null) {
							hSoundMgr.SoundPlay(gameMgr.clickSnd);
							focusX = i - 7;
							focusMode = 2;
							dragMode = (invPos / -116) + (i - 7) + 42;
							dragPoint.set((int) touchEvent.getX(),(int) touchEvent.getY());
						}
						break;
					}
				}
			} else {
				// 만약 터치 영역이 14~20번 사이
				for (int i = 14; i < 20; i++) {
					if (touchBtnList[i].checkTouchEvent(touchEvent)) {
						if (i < 18) {
							if (itemMgr.currentEquipItem[i - 14] != null) {
								hSoundMgr.SoundPlay(gameMgr.clickSnd);
								focusMode = 3;
								focusX = i - 14;
								if (itemMgr.currentEquipItem[focusX] != null) {
									dragMode = i + 84;
								}
							}
						} else {
							if (itemMgr.getCurrentEquipedSkill(i - 18) != null) {

								hSoundMgr.SoundPlay(gameMgr.clickSnd);
								focusMode = 4;
								focusX = i - 18;
								if (itemMgr.getCurrentEquipedSkill(focusX) != null) {
									dragMode = i + 84;
								}
							}
						}
						dragPoint.set((int) touchEvent.getX(),(int) touchEvent.getY());
						break;
					}
				}
			}

			// Focus may have changed, so tmpGameItem and the info texts are refreshed before the
			// next paint.
			setFocusItem();
			getItemInfo();

		} else if (touchEvent.getAction() == 2) {

			// Action 2 is a move. Leaving the pressed button clears click, so lifting the finger
			// elsewhere triggers nothing.
			if (click != -1) {
				if (!touchBtnList[click].checkTouchEvent(touchEvent)) {
					click = -1;
				}
			}

			// The shop row scrolls only when it holds more than seven items. The finger delta is
			// added and the offset clamped with 10 px of overscroll. Example: 10 items give a
			// limit of -348, so -360 is set back to -348.
			if (scrolling_shop && 샵아이템개수 > 7) {
				shopPos += (int) (touchEvent.getX() - oldx);
				oldx = touchEvent.getX();
				if (shopPos > 10)
					shopPos = 0;
				if (shopPos < (샵아이템개수 - 7) * -116 - 10)
					shopPos = (샵아이템개수 - 7) * -116;
			} else if (scrolling_inv && getInventoryItemCount() > 7) {
				invPos += (int) (touchEvent.getX() - oldx);
				oldx = touchEvent.getX();
				if (invPos > 10)
					invPos = 0;
				if (invPos < (getInventoryItemCount() - 7) * -116 - 10)
					invPos = (getInventoryItemCount() - 7) * -116;
			} else {
				// When not scrolling, sliding onto start or the monster tab switches to focusMode
				// 5 and returns early, so the drag point is not updated.
				if (touchBtnList[20].checkTouchEvent(touchEvent)) {
					focusMode = 5;
					focusX = 0;
					return;
				} else if (touchBtnList[21].checkTouchEvent(touchEvent)) {
					focusMode = 5;
					focusX = 1;
					return;
				}
			}

			// dragMode 42 and above covers both inventory and slot drags.
			if (dragMode >= 42) {
				// The inventory row is probed with x fixed at 200 so that only the finger's height
				// decides; once the finger leaves the row, scrolling stops and invPos snaps.
				if (!touchBtnList[24].checkTouchEvent(200, touchEvent.getY(), 2)) {
					scrolling_inv = false;
					// Java's remainder keeps the sign of invPos, so the snap goes to the nearer
					// multiple of 116. Example: -250 % 116 = -18 gives -232; -300 % 116 = -68
					// gives -348.
					int temp3 = invPos % 116;
					if (temp3 > -58) {
						invPos -= temp3;
					} else {
						invPos -= temp3 + 116;
					}
				}

				boolean isok = false;

				// The first slot under the finger becomes the hover target: focusMode 3 for
				// equipment, 4 for skills. focusX holds that slot so the release code knows where
				// to drop.
				for (int i = 14; i < 18; i++) { // 14~18번 사이 장착 슬롯 검사.
					if (!isok) {
						if (touchBtnList[i].checkTouchEvent(touchEvent)) {
							focusMode = 3;
							focusX = i - 14;
							isok = true;
						}
					}
				}

				for (int i = 18; i < 20; i++) {
					if (!isok) {
						if (touchBtnList[i].checkTouchEvent(touchEvent)) {
							focusMode = 4;
							focusX = i - 18;
							isok = true;
						}
					}
				}

				// Dragging off every slot, after scrolling has stopped, switches to focusMode 6,
				// which clears tmpGameItem on the next setFocusItem.
				if (!isok && !scrolling_inv) {
					focusMode = 6;
				}

			}
			// The drag point follows the finger so paint draws the dragged icon under it.
			dragPoint.set((int) touchEvent.getX(), (int) touchEvent.getY());
		} else if (touchEvent.getAction() == 1) {
			// Action 1 is touch-up. A scroll gesture only snaps its row to a whole slot (same
			// rounding as during the move) and triggers nothing else.
			if (scrolling_shop) {
				scrolling_shop = false;
				int temp = shopPos % 116;
				if (temp > -58) {
					shopPos -= temp;
				} else {
					shopPos -= temp + 116;
				}
			} else if (scrolling_inv) {
				scrolling_inv = false;
				int temp2 = invPos % 116;
				if (temp2 > -58) {
					invPos -= temp2;
				} else {
					invPos -= temp2 + 116;
				}
			} else if (dragMode == -1) {
				// A tap without a drag on a locked cash slot opens the slot purchase. slotnum 0 or
				// 1 selects which equipment slot the 1007 reply buys.
				if (touchBtnList[16].checkTouchEvent(touchEvent)) {
					if (!itemMgr.isUseableCashEquipSlot[0]) {
						slotnum = 0;
						openBuySlotPopup(itemMgr.getItem(500));
						return;
					}

				} else if (touchBtnList[17].checkTouchEvent(touchEvent)) {
					if (!itemMgr.isUseableCashEquipSlot[1]) {
						slotnum = 1;
						openBuySlotPopup(itemMgr.getItem(500));
						return;
					}

				} else if (touchBtnList[19].checkTouchEvent(touchEvent)) {
					if (!itemMgr.isUseableCashSkillSlot) {
						openBuySlotPopup(itemMgr.getItem(501));
						return;
					}
				}

				// Start needs both release and press on the button. Without a selected unit it
				// shows pop_placeUnit instead of switching scenes.
				if (touchBtnList[20].checkTouchEvent(touchEvent) && click == 20) {
					if (checkGameStartAble()) {
						if (gameMgr.isTutorial) {
							// The tutorial uses its own game scene instance instead of the SC_GAME
							// layer.
							uiMgr.changeLayer(new TutorialGameScene((206438246), "TGS"));
						} else {
							uiMgr.changeLayer(SC_GAME);
						}
					} else {
						popMsg.setMessage(Global.res.getString(R.string.pop_placeUnit));
						popupMgr.openPopup(popMsg, null);
					}

				} else if (touchBtnList[21].checkTouchEvent(touchEvent)) {
					if (click == 21) {
						uiMgr.changeLayer(SC_SELECTMONSTER);
					}
				} else if (touchBtnList[22].checkTouchEvent(touchEvent)) {
					if (click == 22) {
						uiMgr.changeLayer(SC_SELECTMONSTER);
					}
				} else if (touchBtnList[25].checkTouchEvent(touchEvent) && click == 25) {

					// focusMode == 1 상점, focusMode == 2 인벤
					if (focusMode == 1) {
						// The buy/sell action follows the focused row: the shop opens the buy
						// popup, the inventory opens the sell popup, and equipped slots only get a
						// message.
						popBuy.setItem(tmpGameItem, false);
						popupMgr.openPopup(popBuy, this);

					} else if (focusMode == 2) {
						popSell.setItem(tmpGameItem);
						popupMgr.openPopup(popSell, this);

					} else if (focusMode == 3 || focusMode == 4) {
						popMsg.setMessage(Global.res.getString(R.string.pop_equipItemSell));
						popupMgr.openPopup(popMsg, this);
					}

				} else if (touchBtnList[26].checkTouchEvent(touchEvent)) {
					popupMgr.openPopup(buyCoinListPop, this);
				} else if (touchBtnList[27].checkTouchEvent(touchEvent)) {
					popupMgr.openPopup(buyCoinListPop, this);
				}
				// 인벤토리 아이템을 드래그 중이라면,
			} else if (dragMode < 84) {
				// An inventory drag released back over the shop row refocuses the inventory row.
				// Released over a slot, it calls equipItem with slot 0-3 for equipment or 4-5 for
				// skills and the inventory index dragMode - 42.
				if (touchBtnList[23].checkTouchEvent(touchEvent)) {
					focusMode = 2;
				}

				for (int i = 14; i < 20; i++) {
					if (touchBtnList[i].checkTouchEvent(touchEvent)) {

						// dragMode is cleared before equipItem so the rebuild and redraw no longer
						// see a drag in progress.
						int curIndex = dragMode - 42;
						dragMode = -1;

						if (tmpGameItem != null) {
							equipItem(tmpGameItem, i - 14, curIndex);
						}

					}
				}

			} else if (dragMode > 97) {
				// 포커스 모드가 장착 슬롯 모드이고, 상~하 슬롯 변경
				if (focusMode == 3) {
					// Slot drags (dragMode 98-103) become source index 0-5 after subtracting 98. A
					// hover target makes a swap via changeItem, with skills offset by 4; a drop
					// outside every slot, and outside its own button, unequips the item.
					changeItem(dragMode - 14 - 84, focusX);
				} else if (focusMode == 4) {
					changeItem(dragMode - 14 - 84, focusX + 4);
				} else {
					// 아이템 탈거일때. --- > 원래 슬롯 밖에 놓을 경우.
					if (touchBtnList[dragMode - 84].checkTouchEvent(touchEvent)) {

					} else {
						int curIndex = dragMode - 14 - 84;
						dragMode = -1;
						dequipItem(curIndex);

					}
				}
			}

			// Every release ends the press, drag and second-tap state, then refreshes focus and
			// info for the new layout.
			click = -1;
			dragMode = -1;
			focusTouch = -1;

			setFocusItem();
			getItemInfo();
		}
	}

	@Override
	public void init() {
		focusX     = 0;
		tongJang   = false;
		flushed    = false;
		isAbleDrawPointIcon = false;
		itemMgr.isNewItemAdded = false;
		dragMode   = -1;

		setResource();
		setShop();
		setInventory();
		setDrawImage();
		getItemInfo();
		setSlotBackString();

		shopPos = 0;
		invPos = 0;
	}

	public void start() {
		// Starting the scene only hands it to the tutorial renderer, the same call run makes each
		// tick.
		renderTutorial(this);
	}

	public void pause() {
	}

	public void resume() {
	}

	public void stop() {
		// Pooled images are released and buttons nulled, so init has to run again before the scene
		// is painted or touched.
		imgPool.removeAll();
		for (int i = 0; i < touchBtnList.length; i++) {
			touchBtnList[i] = null;
		}
	}


	@Override
	public void dispose() {
		imgPool.removeAll();
		
		for (int i = 0; i < touchBtnList.length; i++) {
			touchBtnList[i] = null;
		}

	}

	public void setResource() {

		// Focus restarts on the shop row with nothing selected, and both code arrays are reset to
		// -1 before filling.
		tmpGameItem = null;
		tmpOptionalItem = null;
		focusMode = 1;
		pageNum_shop = 1;
		pageNum_Inven = 1;

		initInvenItem();
		initShopItem();
		invItemLev = new String[42];
		shopItemLev = new String[42];
		itemSlotLev = new String[4];
		skillslotLev = new String[2];
		
		imgShopItem = new Bitmap[42];
		imgInvenItem = new Bitmap[42];
		imgEquipItem = new Bitmap[4];
		imgBlankSlot = new Bitmap[4];
		imgBlankSlotSkill = new Bitmap[2];

		imgEquipSkillItem = new Bitmap[2];
		tab_mon = new Bitmap[2];
		tab_shop = new Bitmap[1];

		try {
			backImg				= imgPool.getImg("resource/iframe/shop.jpg");			// 배경

			imgNewIcon 			= imgPool.getImg("resource/image/selectmonster/tag_n.png");

			// 페이지표시.
			imgUI_PageFocus 	= imgPool.getImg("resource/image/shop/page_focus.gif");	// 페이지 표시

			imgUI_PageOn 		= imgPool.getImg("resource/image/shop/page_on.gif");  	

			imgUI_lockIcon 		= imgPool.getImg("resource/image/common/lock.png");
			
			imgUI_focusArrow 	= imgPool.getImg("resource/image/shop/focus_arrow.gif");

			// The multi-frame getImg returns an array of 10 frames. paint uses 0-7 for the
			// animation, 8 for disabled and 9 for pressed.
			imgBtn 				= imgPool.getImg("resource/image/common/", "Button/btn_start_0", ".png", 10);

			imgEquipArrow 		= imgPool.getImg("resource/image/common/", "equiparrow_", ".gif", 2);

			dayback 			= imgPool.getImg("resource/image/shop/dayback.png");

			// 아이템 구매버튼.
			imgBuyBtn 			= imgPool.getImg("resource/image/common/", "Button/btn_buy_upgrade_0", ".png", 10);

			
			// 남은 코인 잼 표시.
			imgUI_GoldIcon 		= imgPool.getImg("resource/image/common/gold.png");

			imgUI_RubyIcon 		= imgPool.getImg("resource/image/common/ruby.png");

			imgBtn_Gold 		= imgPool.getImg("resource/image/common/btn_gold.png");

			imgBtn_ruby			= imgPool.getImg("resource/image/common/btn_ruby.png");

			imgBackBtn			= imgPool.getImg("resource/image/common/back.png");
			

			tab_mon[0] 			= imgPool.getImg("resource/image/common/tab_monster_off.png");

			tab_mon[1] 			= imgPool.getImg("resource/image/common/tab_monster_touch.png");

			tab_shop[0] 		= imgPool.getImg("resource/image/common/tab_shop_on.png");
			
			img_rope 			= imgPool.getImg("resource/image/common/roof.png");

			imgFocus 			= imgPool.getImg("resource/image/common/", "focus_0", ".png", 2);

			imgFocus_on 		= imgPool.getImg("resource/image/common/focus_on.png");

			cashSlot			= imgPool.getImg("resource/image/common/cashslot.png");
			
			imgUI_focusBack_BlankOn = imgPool.getImg("resource/image/common/slot_on.png");
		 
			imgUI_focusBack_Blank 	= imgPool.getImg("resource/image/common/slot_off.png");
			
			icon_item		= imgPool.getImg("resource/image/shop/icon_item.png");
			
			icon_skill		= imgPool.getImg("resource/image/shop/icon_skill.png");
		} catch (Exception e) {

			// A failed load is only printed, so the images loaded after the failure in this block
			// remain unset.
			e.printStackTrace();
		}

		equipSound = hSoundMgr.SoundLoad("resource/sound/Inven.ogg");
		BuySound = hSoundMgr.SoundLoad("resource/sound/Buy.ogg");
		sellSound = hSoundMgr.SoundLoad("resource/sound/Sell.ogg");
		
		// The price icon defaults to ruby until setFocusItem picks per item.
		imgUI_PriceViewIcon = imgUI_RubyIcon;

		popBuy.setBackImg(
				"resource/image/shop/buy_bg.png");
		popBuy.setDefaultPosition(321, 212);

		popSell.setBackImg(
				"resource/image/shop/buy_bg.png");
		popSell.setDefaultPosition(321, 212);


		//터치버튼
		touchBtnList[0] = new TouchButton("touchBtn0",37,181,106,107,null,null);
		touchBtnList[1] = new TouchButton("touchBtn1",153,181,106,107,null,null);
		touchBtnList[2] = new TouchButton("touchBtn2",269,181,106,107,null,null);
		touchBtnList[3] = new TouchButton("touchBtn3",385,181,106,107,null,null);
		touchBtnList[4] = new TouchButton("touchBtn4",501,181,106,107,null,null);
		touchBtnList[5] = new TouchButton("touchBtn5",617,181,106,107,null,null);
		touchBtnList[6] = new TouchButton("touchBtn6",733,181,106,107,null,null);
		
		touchBtnList[7] = new TouchButton("touchBtn7",37,367,106,107,null,null);
		touchBtnList[8] = new TouchButton("touchBtn8",153,367,106,107,null,null);
		touchBtnList[9] = new TouchButton("touchBtn9",269,367,106,107,null,null);
		touchBtnList[10] = new TouchButton("touchBtn10",385,367,106,107,null,null);
		touchBtnList[11] = new TouchButton("touchBtn11",501,367,106,107,null,null);
		touchBtnList[12] = new TouchButton("touchBtn12",617,367,106,107,null,null);
		touchBtnList[13] = new TouchButton("touchBtn13",733,367,106,107,null,null);

		touchBtnList[14] = new TouchButton("touchBtn14",213,521,106,107,null,null);
		touchBtnList[15] = new TouchButton("touchBtn15",329,521,106,107,null,null);
		touchBtnList[16] = new TouchButton("touchBtn16",445,521,106,107,null,null);
		touchBtnList[17] = new TouchButton("touchBtn17",561,521,106,107,null,null);
		touchBtnList[18] = new TouchButton("touchBtn18",709,521,106,107,null,null);
		touchBtnList[19] = new TouchButton("touchBtn19",823,521,106,107,null,null);

		touchBtnList[20] = new TouchButton("gameStart",972,511,276,127,null,null);
		touchBtnList[21] = new TouchButton("gotoMonSel",35,21,288,76,null,null);
		touchBtnList[22] = new TouchButton("backBtn",1189,25,73,73,null,null);

		// The two row buttons cover the full 802 px clip width of each row, so any touch in a row
		// starts its scroll.
		touchBtnList[23] = new TouchButton("ItemShopBtn",37,181,802,107,null,null);
		touchBtnList[24] = new TouchButton("InventoryBtn",37,367,802,107,null,null);
		touchBtnList[25] = new TouchButton("BuyButton",890,378,343,86,null,null);
		touchBtnList[26] = new TouchButton("BuyCoinBtn",924,30,255,64,null,null);
		touchBtnList[27] = new TouchButton("BuyMCoinBtn",663,30,255,64,null,null);
	}

	private void setShop() {
		try {

			// Counts the non-null shop entries into 샵아이템개수, which bounds shop scrolling and the
			// page dot, and appends each item number into the first free code.
			int j = itemMgr.shopItem.length;
			샵아이템개수 = 0;
			for (int i = 0; i < j; i++) {

				if (itemMgr.shopItem[i] != null) {
					addShopItem(itemMgr.shopItem[i].itemNo);
					샵아이템개수++;
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			GLog.info("<==== Excep Rettry ===> private void setShop()", this);
			e.printStackTrace();
			// An ArrayIndexOutOfBoundsException restarts the whole fill recursively; 샵아이템개수 is
			// reset at the start of each attempt.
			setShop();
		}
		shopPos = 0;
	}

	/**
	 * Must follow initInvenItem, because addInvenItem writes into the first -1 slot and would
	 * otherwise append after stale codes.
	 */
	private void setInventory() {
		try {
			int j = itemMgr.invenItem.length;

			for (int i = 0; i < j; i++) {

				if (itemMgr.invenItem[i] != null) {
					addInvenItem(itemMgr.invenItem[i].itemNo);
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			GLog.info("<==== Excep Rettry ===> private void setInventory()", this);
			e.printStackTrace();
			setInventory();
		}
	}

	private void addShopItem(int itemCode) {

		// Fills the first -1 slot. When all 42 are taken, the code is dropped without error.
		for (int j = 0; j < shopItemCode.length; j++) {

			if (shopItemCode[j] == -1) {
				shopItemCode[j] = itemCode;
				break;
			}
		}
	}

	private void addInvenItem(int itemCode) {
		for (int j = 0; j < invenItemCode.length; j++) {
			if (invenItemCode[j] == -1) {
				invenItemCode[j] = itemCode;
				break;
			}
		}
	}

	/**
	 * i is the target slot (0-3 equipment, 4-5 skills) and curIndex the inventory index being
	 * moved. Item state is sent as i + 1 for a slot and 0 when an item goes back to inventory; an
	 * occupied slot swaps its item back into inventory first.
	 */
	public void equipItem(Item tmpDragItem, int i, int curIndex) {

		// 아이템이 스킬 일때.
		if (tmpDragItem.itemCategory == 4) {

			// 슬롯이 캐쉬 아이템인데 사용권이 없을때 메시지 표시.
			if (i == 5 && !itemMgr.isUseableCashSkillSlot) {
				popMsg.setMessage(Global.res.getString(R.string.pop_plzBuyskillslot));
				popupMgr.openPopup(popMsg, null);
				return;
			}

			// 아이템 슬롯에 장착시 메시지 표시.
			if (i < 4) {
				popMsg.setMessage(Global.res.getString(R.string.pop_plzAttskillslot));
				popupMgr.openPopup(popMsg, null);
				return;
			}

			if (itemMgr.getCurrentEquipedSkill(i - 4) == null) {

				hSoundMgr.SoundPlay(equipSound);

				itemMgr.shopItemIsNew[curIndex] = false;

				itemMgr.removeInventoryItem(curIndex);
				itemMgr.setCurrentEquipedSkill(i - 4, tmpDragItem,"ShopScene>equipItem(0)");

				// 아이템 슬롯 변경 요청메세지.
				netMgr.Req_changeItemState(tmpDragItem.recKey, i + 1);

			} else {

				hSoundMgr.SoundPlay(equipSound);

				itemMgr.shopItemIsNew[curIndex] = false;

				itemMgr.removeInventoryItem(curIndex);

				netMgr.Req_changeItemState(itemMgr.getCurrentEquipedSkill(i - 4).recKey, 0);

				itemMgr.addInventoryItem(itemMgr.getCurrentEquipedSkill(i - 4));

				itemMgr.setCurrentEquipedSkill(i - 4, tmpDragItem,"ShopScene>equipItem(1)");

				// 아이템 슬롯 변경 요청메세지.
				netMgr.Req_changeItemState(tmpDragItem.recKey, i + 1);

			}

			// 아이템 장착이면 슬롯 넘버 3까지
		} else {
			// 스킬 슬롯에 장착시 메시지 표시.
			if (i > 3) {
				popMsg.setMessage(Global.res.getString(R.string.pop_plzAttitemslot));
				popupMgr.openPopup(popMsg, null);
				return;
			}

			// 캐쉬 슬롯의 정보 표시.
			if (i > 1 && !itemMgr.isUseableCashEquipSlot[i - 2]) {

				popMsg.setMessage(Global.res.getString(R.string.pop_plzBuyitemslot));
				popupMgr.openPopup(popMsg, null);

				return;
			}

			if (itemMgr.currentEquipItem[i] == null) {

				hSoundMgr.SoundPlay(equipSound);

				itemMgr.removeInventoryItem(curIndex);
				itemMgr.shopItemIsNew[curIndex] = false;

				itemMgr.currentEquipItem[i] = tmpDragItem;

				// 아이템 슬롯 변경 요청메세지.
				netMgr.Req_changeItemState(tmpDragItem.recKey, i + 1);

			} else {

				hSoundMgr.SoundPlay(equipSound);

				itemMgr.removeInventoryItem(curIndex);
				itemMgr.shopItemIsNew[curIndex] = false;

				netMgr.Req_changeItemState(itemMgr.currentEquipItem[i].recKey, 0);

				itemMgr.addInventoryItem(itemMgr.currentEquipItem[i]);

				itemMgr.currentEquipItem[i] = tmpDragItem;

				// 아이템 슬롯 변경 요청메세지.
				netMgr.Req_changeItemState(tmpDragItem.recKey, i + 1);

			}
		}

		// NewItemNum Plustage.
		plusNewItemNum(curIndex);

		// The inventory is rebuilt from itemMgr in the usual order, then focus, slot backgrounds
		// and info are refreshed.
		initInvenItem();
		setInventory();
		setDrawImage();
		setFocusItem();
		setSlotBackString();

		getItemInfo();

		missionMgr.Ach_equipItem();
		
		popupMgr.closePopup(POPUP_TUTORIAL);
	}

	public void dequipItem(int i) {

		// Unequipping needs a free inventory slot; with 42 items it stops with the no-space
		// message.
		if (getInventoryItemCount() >= 42) {
			popMsg.setMessage(Global.res.getString(R.string.pop_nospaceinInven));
			popupMgr.openPopup(popMsg, this);
			return;
		}

		// i above 3 is a skill slot at i - 4. The item returns to inventory, is reported with
		// state 0, and the slot is cleared.
		if (i > 3) {
			if (itemMgr.getCurrentEquipedSkill(i - 4) != null) {
				hSoundMgr.SoundPlay(equipSound);

				itemMgr.addInventoryItem(itemMgr.getCurrentEquipedSkill(i - 4));

				netMgr.Req_changeItemState(itemMgr.getCurrentEquipedSkill(i - 4).recKey, 0);

				itemMgr.setCurrentEquipedSkill(i - 4, null,"ShopScene>dequipItem(0)");
			}

		} else {
			if (itemMgr.currentEquipItem[i] != null) {
				hSoundMgr.SoundPlay(equipSound);

				itemMgr.addInventoryItem(itemMgr.currentEquipItem[i]);
				netMgr.Req_changeItemState(itemMgr.currentEquipItem[i].recKey, 0);

				itemMgr.currentEquipItem[i] = null;
			}
		}

		// Focus jumps to the start of the inventory row, and every new-flag shifts up one, as the
		// returned item is added.
		focusMode = 2;
		invPos = 0;
		focusX = 0;
		// NewItemNum Plustage.
		plusNewItemNum();

		initInvenItem();
		setInventory();
		setDrawImage();
		setFocusItem();
		setSlotBackString();
		getItemInfo();

	}

	/**
	 * Swaps two slots of the same kind. downSlot is the drag source and upSlot the target, both
	 * 0-3 for equipment or 4-5 for skills; a mismatch or an unbought target only shows a message.
	 * Dropping a slot on itself changes nothing.
	 */
	public void changeItem(int downSlot, int upSlot) {

		GLog.info("downSlot : " + downSlot + " ,  upSlot : " + upSlot, this);


		if (downSlot != upSlot) { // 변경사항이 없는 경우 제외

			if (downSlot > 3) { // 스킬 교체

				if (upSlot < 4) {
					// 스킬 슬롯에 장착하는 아이템이 아님
					popMsg.setMessage(Global.res.getString(R.string.pop_plzAttskillslot));
					popupMgr.openPopup(popMsg, null);
				} else if (upSlot == 5 && !itemMgr.isUseableCashSkillSlot) {
					// 유료 스킬 슬롯 미구매시 교체하지 않음
					popMsg.setMessage(Global.res.getString(R.string.pop_plzBuyskillslot));
					popupMgr.openPopup(popMsg, null);
				} else {
					// 단순히 downSlot과 upSlot을 바꾸는것이므로 제한조건 고려할 필요 없음
					Item tmp = itemMgr.getCurrentEquipedSkill(upSlot - 4);
					hSoundMgr.SoundPlay(equipSound);
					itemMgr.setCurrentEquipedSkill(upSlot - 4, itemMgr.getCurrentEquipedSkill(downSlot - 4),"ShopScene>changeItem(0)");
					itemMgr.setCurrentEquipedSkill(downSlot - 4, tmp,"ShopScene>changeItem(1)");
				}
			} else { // 아이템 교체

				if (upSlot > 3) {
					// 아이템 슬롯에 장착하는 아이템이 아님
					popMsg.setMessage(Global.res.getString(R.string.pop_plzAttitemslot));
					popupMgr.openPopup(popMsg, null);
				} else if (upSlot > 1 && !itemMgr.isUseableCashEquipSlot[upSlot - 2]) {
					// 보유하고 있지 않은 유료 아이템슬롯이므로 교체 불가
					popMsg.setMessage(Global.res.getString(R.string.pop_plzBuyitemslot));
					popupMgr.openPopup(popMsg, null);
				} else {
					// 단순히 downSlot과 upSlot을 바꾸는것이므로 제한조건 고려할 필요 없음
					Item tmp = itemMgr.currentEquipItem[upSlot];
					hSoundMgr.SoundPlay(equipSound);
					itemMgr.currentEquipItem[upSlot] = itemMgr.currentEquipItem[downSlot];
					itemMgr.currentEquipItem[downSlot] = tmp;
				}
			}

			setDrawImage();
			setFocusItem();
			setSlotBackString();
			getItemInfo();
		}
	}

	// New item Message ImgView.
	public void plusNewItemNum() {

		// Starts one below the end so i + 1 stays in range. Moving downward shifts each flag only
		// once.
		for (int i = itemMgr.shopItemIsNew.length - 2; i >= 0; i--) {

			if (itemMgr.shopItemIsNew[i]) {
				itemMgr.shopItemIsNew[i] = false;
				itemMgr.shopItemIsNew[i + 1] = true;
			}
		}
	}

	// New item Message ImgView.
	public void plusNewItemNum(int j) {

		// Only flags below j move. Example: j 3 with flags at 0 and 2 moves them to 1 and 3.
		for (int i = j - 1; i >= 0; i--) {

			if (itemMgr.shopItemIsNew[i]) {
				itemMgr.shopItemIsNew[i] = false;
				itemMgr.shopItemIsNew[i + 1] = true;
			}
		}
	}

	// 아이템 판매.
	public void sellItem() {

		// Cash items are refused before any request is sent.
		if (tmpGameItem.isCashItem) {
			popMsg.setMessage(Global.res.getString(R.string.pop_cantsellcoinitem));
			popupMgr.openPopup(popMsg, null);
			return;
		}

		popupMgr.openOverlayedPopup(POP_WAITING, null);
		try {
			netMgr.Req_SellItem(tmpGameItem.recKey);

			while (netMgr.getNetState() == NET_STATE_WAIT) {
				Thread.sleep(30);
			}
			
			if (netMgr.getNetState() == NET_STATE_EXCEPT) {
				return;
			}
			
		} catch (Exception e) {
			// An exception is reported to netMgr and processing continues, so the sale result is
			// read from netMgr's state further down.
			netMgr.exceptionOccurred(e);
			e.printStackTrace();
		}

		// The sold item's new-flag is cleared by its scrolled inventory index before the inventory
		// is rebuilt.
		itemMgr.shopItemIsNew[invPos / -116 + focusX] = false;
		
		initInvenItem();
		setInventory();
		setDrawImage();

		popupMgr.closePopup(POP_WAITING);

		hSoundMgr.SoundPlay(sellSound);
		
		if (netMgr.getNetState() == NET_STATE_EXCEPT) {
			popMsg.setMessage(Global.res.getString(R.string.pop_saleFailed));
		} else{
			popMsg.setMessage(Global.res.getString(R.string.pop_salecomplete));
		}
		
		popupMgr.openPopup(popMsg, null);

		// When the focused code slot is now empty, focus steps back one. Example: selling the item
		// at focusX 4, the last one, leaves focus at 3.
		if (invenItemCode[focusX] == -1) {
			focusX--;
		}

		// An empty inventory sends focus back to the first shop slot.
		if (getInventoryItemCount() == 0) {
			focusMode = 1;
			focusX = 0;
		}
		getItemInfo();

		missionMgr.Ach_SellItem();

	}

	// 아이템 초기화 작업과 드로잉작업.

	public void initInvenItem() {
		// -1 marks a free slot; addInvenItem, paint and setFocusItem all test for it.
		invenItemCode = new int[42]; // 인벤토리의 갯수는 42개.
		for (int i = 0; i < invenItemCode.length; i++) {
			invenItemCode[i] = -1;
		}
	}

	public void initShopItem() {
		shopItemCode = new int[42]; // 상점에 전시할 아이템의 갯수는 42개
		for (int i = 0; i < shopItemCode.length; i++) {
			shopItemCode[i] = -1;
		}
	}

	private void setDrawImage() {

		// While flushed is true, icons and badges keep their previous values.
		if (flushed) {
			return;
		}

		Item tmpItem = null;
		int i = 0;

		// 상점 아이템들의 아이콘과 레벨 문자열을 설정한다.
		for (i = 0; i < 42; i++) {
			if (shopItemCode[i] != -1) {

				tmpItem = itemMgr.getItem(shopItemCode[i]);

				if (tmpItem != null) {
					imgShopItem[i] = tmpItem.getIcon();
					
					// A name containing "+" yields the tail from "+", otherwise the tail from
					// "Lv". Example: "Axe +2" gives "+2" and "Fire Lv3" gives "Lv3". "+" is
					// checked first, so a name with both yields the "+" tail.
					if (tmpItem.name.indexOf("+") != -1) {
						shopItemLev[i] = tmpItem.name.substring(tmpItem.name.indexOf("+"));
					}else if (tmpItem.name.indexOf("Lv") != -1) {
						shopItemLev[i] = tmpItem.name.substring(tmpItem.name.indexOf("Lv"));
					} else {
						shopItemLev[i] = null;
					}
					
				} else {
					imgShopItem[i] = imgPool.getEmptyImg();
					shopItemLev[i] = null;
				}

			} else {
				imgShopItem[i] = imgPool.getEmptyImg();
				shopItemLev[i] = null;
			}

		}

		for (i = 0; i < 42; i++) {

			// With pageNum_Inven at 1 the index equals i, so all 42 inventory codes are converted.
			if (invenItemCode[(pageNum_Inven - 1) * 7 + i] != -1) {

				tmpItem = itemMgr.getItem(invenItemCode[(pageNum_Inven - 1) * 7 + i]);
				
				if (tmpItem != null) {

					imgInvenItem[i] = itemMgr.getItem(tmpItem.itemNo).getIcon();
					
					if (tmpItem.name.indexOf("+") != - 1) {
						invItemLev[i] = tmpItem.name.substring(tmpItem.name.indexOf("+"));
						
					}else if (tmpItem.name.indexOf("Lv") != - 1) {
						invItemLev[i] = tmpItem.name.substring(tmpItem.name.indexOf("Lv"));
						
					} else {
						invItemLev[i] = null;
					}
					
				} else {
					imgInvenItem[i] = imgPool.getEmptyImg();
					invItemLev[i] = null;
				}

			} else {
				imgInvenItem[i] = imgPool.getEmptyImg();
				invItemLev[i] = null;
			}

		}

		// Equipment and skill slots are read straight from itemMgr rather than from code arrays,
		// with the pool's empty image for a free slot.
		for (i = 0; i < 4; i++) {

			if (itemMgr.currentEquipItem[i] != null) {
				tmpItem = itemMgr.currentEquipItem[i];

				if (tmpItem != null) {

					imgEquipItem[i] = itemMgr.getItem(tmpItem.itemNo).getIcon();
					
					if (tmpItem.name.indexOf("+") != - 1) {
						itemSlotLev[i] = tmpItem.name.substring(tmpItem.name.indexOf("+"));
					}else if (tmpItem.name.indexOf("Lv") != - 1) {
						itemSlotLev[i] = tmpItem.name.substring(tmpItem.name.indexOf("Lv"));
					} else {
						itemSlotLev[i] = null;
					}

				} else {
					imgEquipItem[i] = imgPool.getEmptyImg();
					itemSlotLev[i] = null;
				}

			} else {
				imgEquipItem[i] = imgPool.getEmptyImg();
				itemSlotLev[i] = null;
			}
		}

		for (i = 0; i < 2; i++) {
			if (itemMgr.getCurrentEquipedSkill(i) != null) {
				tmpItem = itemMgr.getCurrentEquipedSkill(i);

				if (tmpItem != null) {

					imgEquipSkillItem[i] = itemMgr.getItem(tmpItem.itemNo).getIcon();
					
					if (tmpItem.name.indexOf("+") != -1) {
						skillslotLev[i] = tmpItem.name.substring(tmpItem.name.indexOf("+"));
					}else if (tmpItem.name.indexOf("Lv") != -1) {
						skillslotLev[i] = tmpItem.name.substring(tmpItem.name.indexOf("Lv"));
					} else {
						skillslotLev[i] = null;
					}
				} else {
					imgEquipSkillItem[i] = imgPool.getEmptyImg();
					skillslotLev[i] = null;
				}
			} else {
				imgEquipSkillItem[i] = imgPool.getEmptyImg();
				skillslotLev[i] = null;
			}
		}
	}

	/**
	 * Returns true as soon as any selected unit code is nonzero; the wait-list count it calls is
	 * not used.
	 */
	private boolean checkGameStartAble() {
		getMonsterListCount();

		for (int i = 0; i < unitMgr.currentSelectUnitCode.length; i++) {
			if (unitMgr.currentSelectUnitCode[i] != 0) {
				return true;
			}
		}
		return false;
	}

	// 대기 리스트에 있는 몬스터 수를 센다.
	private int getMonsterListCount() {

		try {
			int cnt = 0;

			// Counts nonzero wait-list codes. An ArrayIndexOutOfBoundsException restarts the count
			// recursively.
			for (int i = 0; i < unitMgr.getWaitListUnitCode().length; i++) {
				if (unitMgr.getWaitListUnitCode(i) != 0) {
					cnt++;
				}
			}
			return cnt;

		} catch (ArrayIndexOutOfBoundsException e) {
			GLog.info("<==== Excep Rettry ===> private int getMonsterListCount()", this);
			e.printStackTrace();
			return getMonsterListCount();
		}
	}

	/**
	 * Occupied slots get the framed item or skill background; empty ones, bought or not, get the
	 * empty image, because the lock overlay is drawn separately in paint.
	 */
	public void setSlotBackString() {

		for (int i = 0; i < 4; i++) {

			if (itemMgr.currentEquipItem[i] == null) {

				imgBlankSlot[i] = imgPool.getEmptyImg();
				if (i > 1 && !itemMgr.isUseableCashEquipSlot[i - 2]) {
					imgBlankSlot[i] = imgPool.getEmptyImg();
				}

			} else {
				try {
					imgBlankSlot[i] = imgPool.getImg("resource/image/common/sltBG_item.png");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		if (itemMgr.getCurrentEquipedSkill(0) == null) {
			imgBlankSlotSkill[0] = imgPool.getEmptyImg();
			
		} else {
			try {
				imgBlankSlotSkill[0] = imgPool.getImg("resource/image/common/sltBG_skill.png");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		if (itemMgr.getCurrentEquipedSkill(1) == null) {
			imgBlankSlotSkill[1] = imgPool.getEmptyImg();
			
			if (!itemMgr.isUseableCashSkillSlot) {
				imgBlankSlotSkill[1] = imgPool.getEmptyImg();
			}

		} else {
			try {
				imgBlankSlotSkill[1] = imgPool.getImg("resource/image/common/sltBG_skill.png");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private void setFocusItem() {
		switch (focusMode) {
		case 1:
			// Maps the focused visible slot to a data index with the scroll offset. Shop focus
			// looks the item up by code, while inventory focus reads itemMgr.invenItem at the same
			// index.
			if (shopItemCode[shopPos / -116 + focusX] == -1) {
				tmpGameItem = null;
			} else {
				tmpGameItem = itemMgr.getItem(shopItemCode[shopPos / -116 + focusX]);

				imgUI_PriceViewIcon = ((tmpGameItem.isCashItem) ? imgUI_GoldIcon
						: imgUI_RubyIcon);
			}

			break;
		case 2:
			if (invenItemCode[invPos / -116 + focusX] == -1) {
				tmpGameItem = null;
			} else {
				tmpGameItem = itemMgr.invenItem[invPos / -116 + focusX];
				imgUI_PriceViewIcon = ((tmpGameItem.isCashItem) ? imgUI_GoldIcon: imgUI_RubyIcon);
			}

			break;
		case 3:
			// Focusing a locked cash slot selects no item but stores the slot-purchase item (500
			// for equipment, 501 for skill) in tmpOptionalItem.
			if (focusX > 1 && !itemMgr.isUseableCashEquipSlot[focusX - 2]) {
				tmpGameItem = null;
				tmpOptionalItem = itemMgr.getItem(500);

			} else if (itemMgr.currentEquipItem[focusX] == null) {
				tmpGameItem = null;
			} else {
				tmpGameItem = itemMgr.currentEquipItem[focusX];
				imgUI_PriceViewIcon = ((tmpGameItem.isCashItem) ? imgUI_GoldIcon
						: imgUI_RubyIcon);
			}
			break;

		case 4:
			if (focusX > 0 && !itemMgr.isUseableCashSkillSlot) {
				tmpGameItem = null;
				tmpOptionalItem = itemMgr.getItem(501);

			} else if (itemMgr.getCurrentEquipedSkill(focusX) == null) {
				tmpGameItem = null;

			} else {
				tmpGameItem = itemMgr.getCurrentEquipedSkill(focusX);
				imgUI_PriceViewIcon = ((tmpGameItem.isCashItem) ? imgUI_GoldIcon
						: imgUI_RubyIcon);
			}

			break;
		case 5:
			tmpGameItem = null;
			break;

		case 6:
			tmpGameItem = null;
			break;

		default:
			break;
		}
	}

	/**
	 * Counts non-null entries whose itemNo is above -1. On any exception it logs, raises tongJang
	 * and returns -1, which callers compare directly like a real count.
	 */
	public int getInventoryItemCount() {

		try {
			int cnt = 0;
			int j = itemMgr.invenItem.length;
			
			for (int i = 0; i < j; i++) {
				if (itemMgr.invenItem[i] != null && itemMgr.invenItem[i].itemNo > -1) {
					cnt++;
				}
			}

			return cnt;

		} catch (Exception e) {
			e.printStackTrace();
			GLog.except("<- NETWORK ERROR -> in getInventoryItemCount", e, this);
			tongJang = true;
			return -1;
		}
	}

	// 아이템 정보 문자열 데이터 초기화.
	private void getItemInfo() {
		// Focus is resolved first so the texts always describe the current tmpGameItem.
		setFocusItem();
		if (tmpGameItem == null) {
			txtItemName = "";
			txtItemPrice = "";
			txtItemSellPrice = "";
			txtItemType = "";
			txtItemInfo = "";
			itemInfoImage = imgPool.getEmptyImg();
			isAbleDrawPointIcon = false;
		} else {
			isAbleDrawPointIcon = true;
			txtItemName = tmpGameItem.name;
			txtItemPrice = tmpGameItem.price + "";
			if (!tmpGameItem.isCashItem) {
				// Ordinary items sell for half price, truncated. Example: 155 gives 77. Cash items
				// show the unmerchantable text instead.
				txtItemSellPrice = (int) (tmpGameItem.price / 2.0) + "";
			} else {
				txtItemSellPrice = Global.res.getString(R.string.shop_unmerchantable);
			}
			txtItemType = tmpGameItem.txtItemType;
			txtItemInfo = tmpGameItem.txtItemInfo;
			itemInfoImage = itemMgr.getItem(tmpGameItem.itemNo).getImage();
		}
	}

	/**
	 * While an item is dragged and the inventory is not scrolling, the blinking arrows appear over
	 * the empty slots that fit the item: skill slot 0, skill slot 1 if bought, equipment 0 and 1,
	 * and equipment 2 and 3 if bought. Each arrow sits 40 px right of its slot's left edge.
	 */
	private void checkDrawArrow(Graphics g) {
		if (!scrolling_inv) {
			if (tmpGameItem != null) {

				if (dragMode >= 42) {
					if (tmpGameItem.itemCategory == 4) {
						if (itemMgr.getCurrentEquipedSkill(0) == null) {
							g.drawImage(imgEquipArrow[threadCnt], 749, 510);
						}

						if (itemMgr.isUseableCashSkillSlot) {
							if (itemMgr.getCurrentEquipedSkill(1) == null) {
								g.drawImage(imgEquipArrow[threadCnt], 865, 510);
							}
						}

					} else {
						if (itemMgr.currentEquipItem[0] == null) {
							g.drawImage(imgEquipArrow[threadCnt], 253, 510);
						}

						if (itemMgr.currentEquipItem[1] == null) {
							g.drawImage(imgEquipArrow[threadCnt], 369, 510);
						}

						if (itemMgr.isUseableCashEquipSlot[0]) {
							if (itemMgr.currentEquipItem[2] == null) {
								g.drawImage(imgEquipArrow[threadCnt], 485, 510);
							}
						}

						if (itemMgr.isUseableCashEquipSlot[1]) {
							if (itemMgr.currentEquipItem[3] == null) {
								g.drawImage(imgEquipArrow[threadCnt], 601, 510);
							}
						}
					}
				}
			}
		}
	}
}

/*
 * Shows a confirm dialog for selling one Item. It displays the item's name, type and info text,
 * its preview image, and an icon picked by category and item number. It then shows either half the
 * price or a no-sale label for cash items. init loads the button and icon bitmaps from imgPool and
 * fetches the OffenceManager singleton. The item comes from the three-argument constructor or from
 * setItem. Releasing on button 0 sends "enter" with popupId to the popup listener, releasing on
 * button 1 closes the popup, and stop empties the image pool.
 */
package dalvoLin.popup;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quabevex.lang.XThread;
import com.quabevex.media.image.XImagePool;
import com.quabevex.platform.android.Graphics;
import com.quabevex.platform.android.input.TouchButton;
import com.quabevex.system.GLog;
import com.quabevex.ui.text.TextRender;

import java.util.StringTokenizer;

import dalvoLin.OffenceManager;
import dalvoLin.module.Item;
import dalvoLin.util.ObjectContext;

public class SellPopup extends OffencePopup implements ObjectContext {

	Bitmap imgUI_CashIcon;
	Bitmap imgUI_PointIcon;
	Bitmap imgSelectItemBuypop;
	
	/**
	 * Index of the highlighted button: 0 the sell button, 1 the second button, -1 none. init
	 * resets it to -1, and paint shows the pressed frame for the index held here.
	 */
	int focusX = 0;
	

	TouchButton[] touchBtnList = new TouchButton[2];
	Bitmap[][] imgPopBtn;
	int threadCnt;
	Bitmap[] icon;
	
	OffenceManager gameMgr ;
	
	XImagePool imgPool = new XImagePool("BuyPopupPool", this);
	
	Item tmpGameItem; 
	
	/**
	 * Recomputed on every paint from the item's price; cash items leave it untouched.
	 */
	int sellPrice = 0;
	
	String noSale = "No sale";
	int popupId;
	
	public SellPopup(int popupCode, String name) {
		super(popupCode, name);
		this.popupId = popupCode;
	}

	/**
	 * Loads item_preview/<itemImgName>.png. On failure it only logs the stack trace and leaves
	 * imgSelectItemBuypop unset, whereas setItem falls back to an empty image.
	 */
	public SellPopup(int popupCode, String name, Item item) {
		super(popupCode, name);
		this.popupId = popupCode;
		this.tmpGameItem = item;
		try
		{
			imgSelectItemBuypop = imgPool.getImg( 
					"resource/image/item_preview/" + item.itemImgName
					+ ".png");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Splits msg on '|' into lines. StringTokenizer skips empty pieces, so "a||b" gives two lines
	 * and an empty msg gives an empty array.
	 */
	protected String[] getMultiLineMessage(String msg) {
	
		GLog.info("getMultiLineMessage > Str > " + msg ,this);
		StringTokenizer strTknizer = new StringTokenizer(msg, "|");
		
		String strMessage[] = new String[strTknizer.countTokens()];
		
		for (int i=0;i<strMessage.length;i++)
		{
			strMessage[i] = strTknizer.nextToken();
			
			GLog.info("getMultiLineMessage > Str TOK > " + strMessage[i] ,this);
		}
		
		return strMessage;
	}
	
	public void run() {
		// Flips threadCnt between 0 and 1; any nonzero value becomes 0.
		threadCnt = threadCnt ==0?1:0;
	}

	@Override
	public void onKey(int keyCode, KeyEvent keyEvent) {
		// any key other than a released BACK during the tutorial closes the popup
		if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && gameMgr.isTutorial) {
			popupMgr.openOverlayedPopup(POPUP_TUTOCANCEL, null);
		} else {
			popupMgr.closePopup();
		}
	}

	@Override
	public void onTouch(MotionEvent touchEvent) {
		
		// DOWN and MOVE only move the highlight, with a click sound on DOWN. Only UP acts, and
		// only when the finger is still inside a button.
		if( touchEvent.getAction() == MotionEvent.ACTION_DOWN )
		{
			if( touchBtnList[0].checkTouchEvent(touchEvent)){
				this.focusX = 0;
				this.hSoundMgr.SoundPlay(this.gameMgr.clickSnd);
			}else if( touchBtnList[1].checkTouchEvent(touchEvent)){
				this.focusX = 1;
				this.hSoundMgr.SoundPlay(this.gameMgr.clickSnd);
			}else{
				this.focusX = -1;
			}
		
		}else if( touchEvent.getAction() == MotionEvent.ACTION_MOVE )
		{
			if( touchBtnList[0].checkTouchEvent(touchEvent)){
				this.focusX = 0;
			}else if( touchBtnList[1].checkTouchEvent(touchEvent)){
				this.focusX = 1;
			}else{
				this.focusX = -1;
			}
		}else if( touchEvent.getAction() == MotionEvent.ACTION_UP )
		{
			if( touchBtnList[0].checkTouchEvent(touchEvent))
			{
				// Reports "enter" with popupId to the listener; this branch does not close the
				// popup itself.
				popupMgr.getPopupListener().popupActionPerformed(this.popupId, "enter");
			}
			else if( touchBtnList[1].checkTouchEvent(touchEvent))
			{
				popupMgr.closePopup(this);
			}
		}
	}
	@Override
	public void paint(Graphics g) {
		
		g.drawColor(170, 0, 0, 0);
		
		if( backImg != null )   g.drawImage(backImg, ox-30, oy );
		
		{
			// Index 1 of each button pair is the pressed frame, chosen when focusX matches that
			// button.
			g.drawImage(imgPopBtn[0][focusX==0? 1 : 0],604,404);
			g.drawImage(imgPopBtn[1][focusX==1? 1 : 0],764,404);
		}
		
		//info
		g.setFont(FONT_26);
		g.setColor(COLOR_BLACK);
		// The name is drawn twice, black 2px down-right and then yellow, to form a drop shadow.
		TextRender.renderLeft(g, tmpGameItem.name, 550, 262);	
		g.setColor(0xffffff00);		//aarrggbb
		TextRender.renderLeft(g, tmpGameItem.name, 548, 260);	

		
		g.setColor(COLOR_WHITE);
		g.setFont(FONT_24);
		
		TextRender.renderCenter(g, tmpGameItem.txtItemType, 758, 330);
		TextRender.renderCenter(g, tmpGameItem.txtItemInfo, 758, 359);
		g.drawImage(imgSelectItemBuypop, 359, 287);
		
		// Category 4 gets icon[1]. Otherwise, item numbers below 508, except 500 to 502, get
		// icon[0]; anything else gets no icon.
		if (tmpGameItem.itemCategory == 4)
		{
			g.drawImage(icon[1], 547, 285);	
		}
		else if ( tmpGameItem.itemNo < 508 && tmpGameItem.itemNo != 500 && tmpGameItem.itemNo != 501 && tmpGameItem.itemNo != 502)	
		{
			g.drawImage(icon[0], 547, 285);	
		}
		
		

		if(tmpGameItem.isCashItem == false)
		{
			// Half the price, truncated: a price of 15 gives 7.5, cast to 7.
			sellPrice = (int) (tmpGameItem.price / 2.0);
			TextRender.renderRight(g, ""+sellPrice, 957, 260);
			// Places the icon left of the right-aligned number: for a 40px-wide string, x = 869 -
			// 40 + 35 = 864.
			g.drawImage(imgUI_PointIcon, 869-(TextRender.getStrWidth("" + sellPrice))+35,231);
		}
		else
		{
			TextRender.renderRight(g, noSale, 957, 260);
			g.drawImage(imgUI_CashIcon, 869-TextRender.getStrWidth(noSale)+35,231);
		}
	}
	@Override
	public void init() {
		setResource();
		// gameMgr is assigned only here, so init must run before onKey, onTouch or start read it.
		gameMgr = OffenceManager.getInstance();
		
		focusX = -1;
	}
	@Override
	public void start() {
		hSoundMgr.SoundPlay(this.soundId);
		
		if (gameMgr.isTutorial)
		{
			// During the tutorial, the tutorial overlay opens with the same listener, focus is
			// requested for this layer, and XThread is given gameMgr.tutorialPopup to run.
			popupMgr.openOverlayedPopup(POPUP_TUTORIAL, this.popupMgr.getPopupListener());
			uiMgr.requestFocusLayer(this);
			
			XThread.getInstance().setRunnable(gameMgr.tutorialPopup);
		}
	}
	@Override
	public void pause() {
		
	}
	@Override
	public void resume() {
		
	}
	@Override
	public void stop() {
		// Releases every bitmap taken from imgPool, including the icons, the buttons and the
		// preview.
		imgPool.removeAll();
	}
	
	public void dispose() {

	}
	
	public void setResource()
	{
		touchBtnList[0] = new TouchButton("touchBtn0", 604, 404, 150, 61, null, null);
		touchBtnList[1] = new TouchButton("touchBtn1", 764, 404, 150, 61, null, null);


		imgPopBtn = new Bitmap[2][2];
		try {
			icon = new Bitmap[2];
			icon[0] = imgPool.getImg("resource/image/shop/icon_item.png");
			icon[1] = imgPool.getImg("resource/image/shop/icon_skill.png");
			// Loads two frames per button: index 0 is drawn when not focused and index 1 when
			// focused, matching paint.
			imgPopBtn[0] = imgPool.getImg("resource/image/shop/", "btn_sell_", ".png",2);
			imgPopBtn[1] = imgPool.getImg("resource/image/shop/", "btn_no_", ".png",2);
			imgUI_PointIcon = imgPool.getImg( "resource/image/common/ruby.png");
			imgUI_CashIcon = imgPool.getImg( "resource/image/common/gold.png");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setItem( Item item)
	{
		tmpGameItem = item;
		try {
			imgSelectItemBuypop = imgPool.getImg( 
					"resource/image/item_preview/" + item.itemImgName
					+ ".png");
		} catch (Exception e) {		
			// A missing preview falls back to an empty image so that paint still gets a bitmap.
			imgSelectItemBuypop = imgPool.getEmptyImg();
		}
	}

}

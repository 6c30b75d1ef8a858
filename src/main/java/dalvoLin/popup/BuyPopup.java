/*
 * Confirmation popup for buying one Item. paint draws the item's name, price, type and info text
 * and its preview image, plus a price icon (ruby or gold) chosen by isCashItem and a buy or cancel
 * button. init loads images and touch areas through setResource, so it must run before any touch
 * or paint, and an item must be set through the three-argument constructor or setItem before the
 * first paint. Releasing on the buy button reports popupId with "enter" to the manager's listener,
 * and releasing on cancel closes the popup. In tutorial mode, start opens a tutorial overlay and
 * gives gameMgr.tutorialPopup to XThread, and run calls renderTutorial.
 */
package dalvoLin.popup;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quabevex.lang.XThread;
import com.quabevex.media.image.XImagePool;
import com.quabevex.platform.android.Global;
import com.quabevex.platform.android.Graphics;
import com.quabevex.platform.android.input.TouchButton;
import com.quabevex.system.GLog;
import com.quabevex.ui.text.TextRender;

import quabevex.game.dalvoLin.R;

import java.util.StringTokenizer;

import dalvoLin.module.Item;
import dalvoLin.util.ObjectContext;

public class BuyPopup  extends OffencePopup  implements ObjectContext 
{
	int					threadCnt;
	/**
	 * Button under the finger: 0 is buy, 1 is cancel and -1 is none. paint draws frame 1 of
	 * imgPopBtn for the focused button and frame 0 for the other.
	 */
	int				focusX = 0;
	/**
	 * Filled by setResource. onTouch reads both entries, so init must run before touch events
	 * arrive.
	 */
	TouchButton []		touchBtnList	= new TouchButton[2];
	Bitmap[]			icon;
	
	Bitmap[][]			imgPopBtn;				
			
	Bitmap 				imgUI_PointIcon;
	Bitmap 				imgUI_CashIcon;
		
	XImagePool 			imgPool			= new XImagePool("BuyPopupPool", this);
	
	Item 				tmpGameItem;
	
	Bitmap              imgSelectItemBuypop;
	
	/**
	 * Id reported to the listener on confirm. setItem(item, isSlot) overwrites the constructor's
	 * value.
	 */
	int					popupId;
	
	public BuyPopup(int popupId , String name) 
	{
		super(popupId, name);
		this.popupId = popupId;		
	}
	
	/**
	 * Takes the preview bitmap from the item itself instead of loading it from imgPool as setItem
	 * does.
	 */
	public BuyPopup(int popupId , String name , Item item) 
	{
		super(popupId, name);
		this.popupId = popupId;
		this.tmpGameItem = item;
		
		imgSelectItemBuypop = item.getImage();
	}
	
	/**
	 * Splits on '|'. StringTokenizer skips empty tokens, so "a||b" gives two lines and an empty
	 * string gives an empty array.
	 */
	protected String[] getMultiLineMessage(String Str)
	{		
		GLog.info("getMultiLineMessage > Str > "+Str, this);
		StringTokenizer strTknizer = new StringTokenizer(Str, "|");
		int i = 0;
		String[] strMessage = new String[strTknizer.countTokens()];
		while( i < strMessage.length)
		{
			strMessage[i]= strTknizer.nextToken();
			GLog.info("getMultiLineMessage > Str TOK > "+ strMessage[i], this);
			++i; 
		}

		return strMessage;
	}

	@Override
	public void run() 
	{
		// Toggles threadCnt between 0 and 1 on each call before drawing the tutorial.
		threadCnt = (threadCnt == 0) ? 1 : 0;
		renderTutorial(this);
	}

	@Override
	public void onKey(int keyCode, KeyEvent event) 
	{	
		if(event.getAction() == KeyEvent.ACTION_UP)
		{
			switch(keyCode)
			{

			case KeyEvent.KEYCODE_BACK:	
			
				// During the tutorial, back opens the tutorial-cancel overlay instead of closing
				// this popup.
				if(gameMgr.isTutorial)
				{
					popupMgr.openOverlayedPopup(POPUP_TUTOCANCEL,null);
				}
				else
				{
					popupMgr.closePopup(this);
				}
				
				break;
			}
		}
	}

	@Override
	public void onTouch(MotionEvent event) 
	{
		// DOWN and MOVE only track focus, and DOWN also plays the click sound. Action happens only
		// on UP over a button, so sliding off a button before lifting does nothing.
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			if(touchBtnList[0].checkTouchEvent(event))
			{
				focusX = 0;
				hSoundMgr.SoundPlay(gameMgr.clickSnd);
			}
			else if(touchBtnList[1].checkTouchEvent(event))
			{
				focusX = 1;
				hSoundMgr.SoundPlay(gameMgr.clickSnd);
			}
			else
			{
				focusX = -1;
			}
		}
		else if(event.getAction() == MotionEvent.ACTION_MOVE)
		{
			if(touchBtnList[0].checkTouchEvent(event))
			{
				focusX = 0;
			}
			else if(touchBtnList[1].checkTouchEvent(event))
			{
				focusX = 1;
			}
			else
			{
				focusX = -1;
			}
		}
		else if(event.getAction() == MotionEvent.ACTION_UP)
		{
			// Confirm does not close this popup here. It only reports popupId and "enter" to the
			// popup manager's listener.
			if(touchBtnList[0].checkTouchEvent(event))
			{
				// 구매 확인
				popupMgr.getPopupListener().popupActionPerformed(popupId,"enter");
			}
			else if(touchBtnList[1].checkTouchEvent(event))
			{
				// 취소
				popupMgr.closePopup(this);
			}
		}
	}

	@Override
	public void paint(Graphics g) 
	{	
		g.drawColor(170, 0, 0, 0);
		
		if(backImg != null)
		{
			g.drawImage(backImg, ox-30, oy);
		}
		//Button	
		g.drawImage(imgPopBtn[0][focusX == 0 ? 1 : 0], 604, 404);
		g.drawImage(imgPopBtn[1][focusX == 1 ? 1 : 0], 764, 404);
		
		// Items 508 to 511 get a resource string appended in parentheses. Each name is drawn
		// twice, first in black at +2,+2 and then in the text colour, which gives a drop shadow.
		g.setFont(FONT_26);
		
		//shop Item Name
		if(tmpGameItem.itemNo == 508
				|| tmpGameItem.itemNo == 509
				|| tmpGameItem.itemNo == 510
				|| tmpGameItem.itemNo == 511)
		{
			g.setColor(COLOR_BLACK);			
			TextRender.renderLeft(g, tmpGameItem.name + " (" + Global.res.getString(R.string.unit_times) + ")", 550, 262);
			g.setColor(-256);			
			TextRender.renderLeft(g, tmpGameItem.name + " (" + Global.res.getString(R.string.unit_times) + ")", 548, 260);
		}
		else
		{
			g.setColor(COLOR_BLACK);			
			TextRender.renderLeft(g, tmpGameItem.name, 550, 262);
			g.setColor(-256);			
			TextRender.renderLeft(g, tmpGameItem.name, 548, 260);
		}
		
		//shop Item Price
		g.setColor(COLOR_WHITE);
		TextRender.renderRight(g, tmpGameItem.price+"", 957, 260);

		g.setFont(FONT_24);

		TextRender.renderCenter(g, tmpGameItem.txtItemType, 758, 330);
		TextRender.renderCenter(g, tmpGameItem.txtItemInfo, 758, 359);
		
		g.drawImage(imgSelectItemBuypop, 359, 287);//Item Image
		
		// Category 4 gets the skill icon. Other items get the item icon only when itemNo is below
		// 508 and not 500, 501 or 502, and the rest get no icon.
		if(tmpGameItem.itemCategory == 4)//스킬
		{
			g.drawImage(icon[1], 547, 285);
		}
		else if(tmpGameItem.itemNo < 508 
				&& tmpGameItem.itemNo != 500 
				&& tmpGameItem.itemNo != 501 
				&& tmpGameItem.itemNo != 502)
		{
			g.drawImage(icon[0], 547, 285);
		}
		
		
		if(!tmpGameItem.isCashItem)//루비
		{
			// Places the currency icon from the price's rendered width: with a width of 60 the x
			// is 869 - 60 + 35 = 844.
			g.drawImage(imgUI_PointIcon, 
					869-TextRender.getStrWidth(tmpGameItem.price+"")+35, 231);
		}
		else//골드
		{
			g.drawImage(imgUI_CashIcon, 
					869-TextRender.getStrWidth(tmpGameItem.price+"")+35, 231);
		}		
	}

	@Override
	public void init() 
	{
		setResource();
		// Starts with no button highlighted. setResource runs on every init, reloading images that
		// stop released.
		focusX = -1;
	}
	
	@Override
	public void start() 
	{
		hSoundMgr.SoundPlay(soundId);

		if(gameMgr.isTutorial)
		{
			popupMgr.openOverlayedPopup(POPUP_TUTORIAL,popupMgr.getPopupListener());
			
			uiMgr.requestFocusLayer(this);	
			
			// The tutorial popup runnable is handed to XThread here.
			XThread.getInstance().setRunnable(gameMgr.tutorialPopup);
		}
	}

	@Override
	public void pause() 
	{
		
	}

	@Override
	public void resume() 
	{
		
	}

	@Override
	public void stop() 
	{
		// Empties the image pool. The next init reloads everything through setResource.
		imgPool.removeAll();
	}

	@Override
	public void dispose() 
	{
		
	}

	public void setResource()
	{
		touchBtnList[0] = new TouchButton("touchBtn0", 	604, 	404, 	150, 61, null, null);
		touchBtnList[1] = new TouchButton("touchBtn1", 	764, 	404, 	150, 61, null, null);
		
		// Indexed [button][frame], where button 0 is buy and 1 is cancel, and frame 0 is normal
		// and 1 focused. Each pair is loaded as a two-image sequence.
		imgPopBtn	= new Bitmap[2][2];

		try
		{
			icon = new Bitmap[2];
			icon[0] = imgPool.getImg(
					"resource/image/shop/icon_item.png");
			
			icon[1] = imgPool.getImg(
					"resource/image/shop/icon_skill.png");

			imgPopBtn[0] = imgPool.getImg("resource/image/shop/", "btn_buy_", 		".png", 2);					
			imgPopBtn[1] = imgPool.getImg("resource/image/shop/", "btn_no_", 		".png", 2);

			imgUI_PointIcon = imgPool.getImg("resource/image/common/ruby.png");
			imgUI_CashIcon = imgPool.getImg("resource/image/common/gold.png");
		}
		catch(Exception e)
		{
			// A failed load leaves the remaining bitmaps null.
			e.printStackTrace();
		}
	}
	
	public void setItem(Item item)
	{	
		tmpGameItem = item;
		
		try
		{
			imgSelectItemBuypop = imgPool.getImg(
					"resource/image/item_preview/"+item.itemImgName+".png");
		}
		catch(Exception e)
		{
			// Falls back to the pool's empty image so paint still has a bitmap to draw.
			imgSelectItemBuypop =  imgPool.getEmptyImg();
		}
	}
	
	public void setItem(Item item , boolean isSlot)
	{	
		tmpGameItem = item;
		
		try
		{
			imgSelectItemBuypop = imgPool.getImg(
					"resource/image/item_preview/"+item.itemImgName+".png");
		}
		catch(Exception e)
		{
			imgSelectItemBuypop =  imgPool.getEmptyImg();
		}
		
		// Slot purchases use id 1007 and all others use 1005. This is the id that confirm reports.
		if(isSlot == true)
		{
			popupId = 1007;
		}
		else
		{
			popupId = 1005;
		}
	}
	
}

/*
 * Popup offering a slot in two durations, 7 days or unlimited, each showing a struck-through
 * original price, a sale price and a 50% tag. Images and touch areas load once in the constructor
 * and are released in dispose. show stores the listener and item and opens the popup, and paint
 * needs that item. Pressing an option moves focus and shows its pressed background. Releasing over
 * an option closes the popup and reports id 1007 to the listener, with "" for 7 days or "UNL" for
 * unlimited, while the close button only closes.
 */
package dalvoLin.popup;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quabevex.media.image.XImagePool;
import com.quabevex.platform.android.Graphics;
import com.quabevex.platform.android.input.TouchButton;
import com.quabevex.ui.popup.PopupListener;
import com.quabevex.ui.popup.PopupManager;
import com.quabevex.ui.text.TextRender;

import dalvoLin.module.Item;

public class  BuySlotPopup extends OffencePopup
{	
	/**
	 * Each sale value is half its original. paint draws the same amounts as literal text.
	 */
	public static final int SLOTPRICE_7_ORIGINAL = 200;
	public static final int SLOTPRICE_7_SALE = 100;

	public static final int SLOTPRICE_UNL_ORIGINAL = 600;
	public static final int SLOTPRICE_UNL_SALE = 300;
		
	int focusIdx = 0;	
	/**
	 * Either 0 or 1, and it doubles as the index into imgBtnBg. When 1, paint draws the pressed
	 * background behind the focused option.
	 */
	int isBtnDowned_Slot = 0;
	int isBtnDowned_Close = 0;
	
	Item curItem = null;
	
	Paint paintLine;
	
	Bitmap imgBg;
	Bitmap imgTagEvent;
	Bitmap imgTag50percent;
	
	Bitmap[] imgBtnBg;
	Bitmap[] imgBtnClose;
	
	Bitmap imgUI_CashIcon; 
	Bitmap imgSlotImg;
	
	/**
	 * Index 0 is the 7-day option, 1 is unlimited and 3 is the close button.
	 */
	TouchButton []		touchBtnList	= new TouchButton[4];

	/**
	 * Set by show and null-checked before each report, so touches without a listener only close.
	 */
	PopupListener listener = null;
	
	XImagePool 		imgPool	= new XImagePool("imgPool_BuySlotPopup", this);
		
	public BuySlotPopup(int popupId, String name) 
	{
		super(popupId, name);
		// Resources load here once rather than in init, so reopening the same instance reuses them
		// until dispose.
		setResource();
	}

	@Override
	public void run() 
	{	
		
	}

	@Override
	public void onKey(int keyCode, KeyEvent event) 
	{
		if(event.getAction() == KeyEvent.ACTION_UP)
		{
			switch(keyCode)
			{
			case KeyEvent.KEYCODE_BACK:				
				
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
		// A press on either option moves focus to it and marks it pressed. A press on close marks
		// only the close button.
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			if(touchBtnList[0].checkTouchEvent(event))
			{
				//7일 구매
				if(focusIdx != 0)
				{
					focusIdx = 0;
				}
				
				isBtnDowned_Slot = 1;
				
			}
			else if(touchBtnList[1].checkTouchEvent(event))
			{
				//무제한 구매
				if(focusIdx != 1)
				{
					focusIdx = 1;
				}
				
				isBtnDowned_Slot = 1;
			}
			else if(touchBtnList[3].checkTouchEvent(event))
			{
				isBtnDowned_Close = 1;
			}
		}	
		else if(event.getAction() == MotionEvent.ACTION_UP)
		{
			
			// Flags clear on every release, so lifting outside all buttons only removes the
			// highlight.
			isBtnDowned_Slot = 0;
			isBtnDowned_Close = 0;
			
			// Both options report the same id 1007, and the action string ("" or "UNL") tells the
			// listener which duration was chosen.
			if(touchBtnList[0].checkTouchEvent(event))
			{
				popupMgr.closePopup();
				
				if( listener != null )
				{
					// 7day
					listener.popupActionPerformed(1007, "");
				}
			}
			else if(touchBtnList[1].checkTouchEvent(event))
			{
				popupMgr.closePopup();
				if( listener != null )
				{
					//infinity
					listener.popupActionPerformed(1007, "UNL");
				}
			}
			else if(touchBtnList[3].checkTouchEvent(event))
			{
				popupMgr.closePopup();
			}
		}
	}

	
	@Override
	public void paint(Graphics g) 
	{
		g.drawColor(170, 0, 0, 0);	
		g.drawImage(imgBg, 317, 192);
		
		g.drawImage(imgTagEvent, 288, 168);		
		
		if(isBtnDowned_Slot > 0)
		{
			// Background x is focusIdx*192 + 574, giving 574 for 7 days and 766 for unlimited.
			g.drawImage(imgBtnBg[isBtnDowned_Slot], focusIdx*192 + 574, 270);
		}
	
		g.setFont(FONT_22);
		// Uses curItem, which show sets, so show must come before the first paint.
		TextRender.renderWithShadow(g, curItem.name+"을 구매합니다.", 641, 236, 0.5, COLOR_BLACK, COLOR_WHITE);
		
		g.setFont(FONT_30);
		TextRender.renderWithShadow(g, "슬롯 7일", 613, 346, 0, COLOR_BLACK, COLOR_WHITE);
		TextRender.renderWithShadow(g, "슬롯 무제한", 785, 346, 0, COLOR_BLACK, COLOR_WHITE);
	
		if(imgSlotImg != null)
		{
			g.drawImage(imgSlotImg, 391, 326);			
		}
	
		// Left option: tag, cash icon, original 200 in small white text, then sale 100 in larger
		// text.
		g.drawImage(imgTag50percent, 678, 261);
		g.drawImage(imgUI_CashIcon, 591, 376);
		
		g.setFont(FONT_20);
		g.setColor(COLOR_WHITE);
		TextRender.renderCenter(g, "200", 710, 406);
		
		g.setFont(FONT_30);
		g.setColor(COLOR_254_210_0);
		TextRender.renderCenter(g, "100", 661, 407);
		
		// Strikes through the original price using paintLine.
		g.drawLine(733, 394, 688, 405, paintLine);
		
		g.drawImage(imgTag50percent, 868, 261);
		g.drawImage(imgUI_CashIcon, 781, 376);
		
		g.setFont(FONT_20);
		g.setColor(COLOR_WHITE);
		TextRender.renderCenter(g, "600", 899, 406);
		
		g.setFont(FONT_30);
		g.setColor(COLOR_254_210_0);
		TextRender.renderCenter(g, "300", 850, 407);
		
		g.drawLine(924, 394, 879, 404, paintLine);
		
		// Frame 0 is normal and frame 1 is pressed.
		g.drawImage(imgBtnClose[isBtnDowned_Close], 683, 443);
		
	}

	/**
	 * Sets the listener and curItem, which paint and onTouch read, then opens the popup. If the
	 * preview fails to load, imgSlotImg is cleared and paint skips it when null.
	 */
	public void show(PopupListener listener,  Item curItem)
	{
		this.listener = listener;		
		this.curItem = curItem;
	
		try 
		{
			this.imgSlotImg = imgPool.getImg("resource/image/item_preview/" + curItem.itemImgName + ".png");
		}
		catch (Exception e) 
		{
			this.imgSlotImg = null;
			e.printStackTrace();
		}
		
		PopupManager.getInstance().openPopup(this, listener);
	}
	
	@Override
	public void init() 
	{
		// Each opening starts on the 7-day option with no pressed background.
		focusIdx = 0;
		isBtnDowned_Slot = 0;
	}

	@Override
	public void start() 
	{
	
		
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
	
		
	}

	@Override
	public void dispose() 
	{	
		imgPool.removeAll();
	}
	
	public void setResource()
	{
		try
		{
			touchBtnList[0] = new TouchButton("touchBtnLeft", 		579, 	294, 	169, 153, null, null);
			touchBtnList[1] = new TouchButton("touchBtnRight", 		769, 	293, 	170, 155, null, null);			
			// The close area's position matches where paint draws the close button at 683,443.
			touchBtnList[2] = new TouchButton("touchBtnExit", 	 	909, 	190, 	 66,  69, null, null);
			
			touchBtnList[3] = new TouchButton("close_Btn", 		683, 	443, 	150, 61, null, null);
			
			// Paint for the strike-through lines over the original prices.
			paintLine = new Paint();
			paintLine.setColor(0xffff0000);
			paintLine.setStrokeWidth(2);
			
			imgBg = imgPool.getImg(		"resource/image/popup/buyslot/buyslot_bg.png");			
			imgTagEvent = imgPool.getImg(					"resource/update/131210Event/tag_0.png");
			imgTag50percent = imgPool.getImg(				"resource/update/131210Event/tag_6.png");
			imgUI_CashIcon = imgPool.getImg(				"resource/image/common/gold.png");			
			
			
			imgBtnClose = imgPool.getImg("resource/image/popup/", "btn_close_", ".png", 2);
			imgBtnBg = imgPool.getImg("resource/image/popup/buyslot/", "buyslot_btn_", ".png", 2);	
		}
		catch (Exception e) 
		{
			// A failed load leaves later images and touch areas unset.
			e.printStackTrace();
		}
	}	
}

package dalvoLin.popup;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quabevex.media.image.XImagePool;
import com.quabevex.platform.android.Graphics;
import com.quabevex.platform.android.input.TouchButton;
import com.quabevex.system.GLog;
import com.quabevex.ui.text.TextRender;

import java.util.StringTokenizer;

public class ChaosEventMsgPopup  extends  OffencePopup
{

	/**
	 * Set by setMessage. paint reads its length, so setMessage must run before the first paint.
	 */
	public String[] 	strMultiLineMsg;
	public int		messageYpoint;
	/**
	 * 0 is normal and 1 is pressed. Used as the index into imgPopMsgBtnOk.
	 */
	int 			Focus;

	Bitmap[] 			imgPopMsgBtnOk;

	TouchButton []		touchBtnList	= new TouchButton[1];
	XImagePool 			imgPool			= new XImagePool("SimpleMsgPopupPool", this);
	
	public String		msg						= "";
	int					threadCnt;
	
	
	boolean				highlight				= false;
	
	/**
	 * Read by start. The one-argument setMessage turns it on.
	 */
	boolean 			isSoundOn;
	
	public ChaosEventMsgPopup(int popupId , String name) 
	{
		super(popupId, name);

		// Default background and position. SettingPopup can replace both.
		setBackImg("resource/image/popup/messege_bg.png");
		setDefaultPosition(337, 212);
	}
		
	@Override
	public void run() 
	{
		// Toggles threadCnt between 0 and 1 on each call.
		threadCnt = (threadCnt == 1) ? 0 : 1;
	}

	@Override
	public void onKey(int keyCode, KeyEvent event)
	{
		if(event.getAction() == KeyEvent.ACTION_UP)
		{
			onKeyAction(keyCode);
		}
	}

	@Override
	public void onTouch(MotionEvent event) 
	{
		// A press outside the button leaves Focus unchanged.
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			if(touchBtnList[0].checkTouchEvent(event))
			{
				Focus = 1;
				hSoundMgr.SoundPlay(gameMgr.clickSnd);
			}
		}
		
		if (event.getAction()  ==  MotionEvent.ACTION_MOVE)
		{
			if(touchBtnList[0].checkTouchEvent(event))
			{
				Focus = 1;
			}
			else
			{
				Focus = 0;
			}
		}
		else if (event.getAction()  ==  MotionEvent.ACTION_UP)
		{
			// A release on the button takes the same closing path as the centre and back keys.
			if(touchBtnList[0].checkTouchEvent(event))
			{
				onKeyAction(KeyEvent.KEYCODE_DPAD_CENTER);
			}
			else
			{
				Focus = 0;
			}
		}
	}

	@Override
	public void paint(Graphics g) 
	{
		g.drawColor(170, 0, 0, 0);
		
		if(backImg != null)
		{
			g.drawImage(backImg, ox, oy);
		}
		
		g.setFont(FONT_28);

		int n_Msg = strMultiLineMsg.length;		

		for(int i = 0; i < n_Msg; i++)		
		{
			g.setColor(COLOR_BLACK);
			
			// Black copy one pixel right of the white text forms the shadow. Lines are spaced 39
			// px apart.
			TextRender.renderCenter(g, strMultiLineMsg[i], ox + 305 +1, messageYpoint + 39*i);
			
			g.setColor(COLOR_WHITE);
			
			if("UPGRADE Complete!".equals(strMultiLineMsg[i]))
			{				
				TextRender.renderHighlightedTxt(g, strMultiLineMsg[i], 
						ox + 306, messageYpoint + 39*i, 0.5, 
						-256, 0, 7);
			}
			else
			{
				TextRender.renderCenter(g, strMultiLineMsg[i], ox + 305, messageYpoint + 39*i);
			}
		}

		
		g.drawImage(imgPopMsgBtnOk[Focus], ox + 228, oy + 196);
		
	}
	
	@Override
	public void init() 
	{		
		Focus = 0;
		setResouce();
		// Built from ox and oy as they are at init, so a later position change does not move the
		// touch area.
		touchBtnList[0] = new TouchButton("touchBtn0", 			ox+228, 		oy+186, 		150, 61, null, null);
	}

	@Override
	public void start() 
	{			
		if(isSoundOn)
		{
			hSoundMgr.SoundPlay(soundId);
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
		// Empties the pool. The next init reloads the button images.
		imgPool.removeAll();
	}

	@Override
	public void dispose() 
	{
		// Destroys the pool and drops the button images.
		imgPool.destroy();
		imgPopMsgBtnOk = null;
	}

	public void setResouce()
	{
		try
		{
			imgPopMsgBtnOk		= imgPool.getImg("resource/image/popup/", "btn_close_", ".png", 2);
		}
		catch(Exception e)
		{
			e.printStackTrace();	
		}
	}
	
	public void onKeyAction(int keyCode)
	{
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_BACK:
		
			popupMgr.closePopup(this);
			
			break;

		}		
	}

	
	public void setMessage(String msg)
	{
		this.strMultiLineMsg = getMultiLineMessage(msg);
		
		// Under 10 lines, the block is raised 19 px per line: with 3 lines and oy 212, y = 212 +
		// 121 - 57 = 276, and lines fall at 276, 315 and 354. With 10 or more lines it starts at
		// oy+121.
		if(this.strMultiLineMsg.length < 10)
		{
			this.messageYpoint 	= oy + 121 - this.strMultiLineMsg.length*19;
		}
		else
		{
			this.messageYpoint 	= oy + 121;
		}
		this.msg = msg;	
		
		isSoundOn = true;
	}
	
	/**
	 * Same layout as the other setMessage, but the caller chooses whether start plays the sound.
	 */
	public void setMessage(String msg, boolean isSoundOn)
	{
		this.strMultiLineMsg = getMultiLineMessage(msg);
		
		if(this.strMultiLineMsg.length < 10)
		{
			this.messageYpoint 	= oy + 121 - this.strMultiLineMsg.length*19;
		}
		else
		{
			this.messageYpoint 	= oy + 121;
		}
		this.msg = msg;	
		
		this.isSoundOn = isSoundOn;
	}
	
	public void setHighlight( boolean highlight,  int offset, int length, int highlighted)
	{
		this.highlight			= highlight;
		this.hl_offset			= offset;
		this.hl_length			= length;
		this.hl_color			= highlighted;
	}
	
	int hl_offset			= 0;
	int hl_length			= 0;
	int hl_color			= 0;
	
	
	/**
	 * Splits on '|'. Empty tokens are skipped, and an empty string yields zero lines.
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


	/**
	 * Applies the background, sets the position, then the message (placed from the new position) with sound on.
	 */
	public void SettingPopup(String backImg , String msg,  int ox,	int oy)
	{
		setBackImg(backImg);
				
		setDefaultPosition(ox, oy);				
		
		setMessage(msg);		
	}
	
	
	
}

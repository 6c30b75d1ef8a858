/*
 * Shows one full-screen ending image and returns to the title layer when the back key is released
 * or when a tap is released inside one fixed touch area. init loads the image and builds the touch
 * button through setResource. stop and dispose empty the image pool and drop the button, so init
 * must run again before any touch event arrives.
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

public class EndingScene extends OffenceScene
{
	/*****************************
	 *       구성 멤버변수       *
	 * *************************/
	int focusIndex = 0;
	
	int threadCount = 0;
	
	XImagePool imgPool;
	
	TouchButton touchBtnList[] = new TouchButton[2];
	
	Bitmap backImg;
	
	public EndingScene(int sceneID, String context)
	{
		super(sceneID, context);
		imgPool = new XImagePool("endingPool", this);
	}
	
	public void run()
	{
		threadCount = (threadCount==0) ? 1 : 0;
	}

	public void popupActionPerformed(int popupID, Object caller)
	{
		
	}
	
	public void paint(Graphics g)
	{
		g.setColor(Color.BLACK);
		g.drawImage(backImg, 0, 0);
	}
	
	public void onKey(int keyCode, KeyEvent key)
	{
		if(key.getAction() == KeyEvent.ACTION_UP)
		{
			switch(keyCode)
			{
				case KeyEvent.KEYCODE_BACK:
					uiMgr.changeLayer(SC_TITLE);
					break;
			}
		}
	}
	
	public void onTouch(MotionEvent e)
	{
		switch(e.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// Pressing inside the area only moves focus. The layer change waits for a release
				// inside the same area, so a press that drags out and is released elsewhere does
				// nothing.
				if(touchBtnList[0].checkTouchEvent(e))
					focusIndex = 0;
				break;
			case MotionEvent.ACTION_UP:
				if(touchBtnList[0].checkTouchEvent(e))
					uiMgr.changeLayer(SC_TITLE);
				break;
		}
	}
	
	public void init()
	{
		// Restores the default tick interval, because the previous scene may have left the shared
		// XThread at a different speed.
		XThread.getInstance().setSleep(SLEEP_DEFAULT);
		
		tongJang = false;
		
		focusIndex = 0;
		
		threadCount = 0;
		
		setResource();
	}
	
	public void start()
	{
		
	}
	
	public void pause()
	{
		
	}
	
	public void resume()
	{
		
	}
	
	public void stop()
	{
		imgPool.removeAll();
		touchBtnList[0] = null;
	}
	
	public void dispose()
	{
		imgPool.removeAll();
		touchBtnList[0] = null;
	}
	
	public void setResource()
	{
		try
		{
			backImg = imgPool.getImg("resource/iframe/ending.jpg");
		}catch(Exception e)
		{
			// If the image fails to load, the shared static tongJang flag is raised, and init
			// clears it the next time the scene is entered. The touch button below is created
			// either way, so the scene stays able to leave.
			tongJang = true;
			GLog.except("<- NETWORK ERROR -> in setResource", e, this);
		}
		
		// Touch area with its top-left corner at (813, 440), 178 pixels wide and 50 high. onTouch
		// reads only this slot.
		touchBtnList[0] = new TouchButton("touchBtn0", 813, 440, 178, 50, null,null);
	}
}

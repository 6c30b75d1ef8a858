/*
 * Abstract SurfaceView base for game screens. When the surface is created it starts a PaintThread,
 * which builds Graphics once from the first canvas and then calls paint about every 10 ms on a
 * canvas scaled from the 1280x720 design space. surfaceDestroyed stops that thread and waits for
 * it. Touch points are scaled back to design space before onTouchEvents, keys go to onKeyEvents,
 * and Back is consumed. graphics is null until the thread's first pass, so repaint with a region
 * and clearRect need that pass first.
 */
package com.quabevex.platform.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.quabevex.system.GLog;

public abstract class GView extends SurfaceView implements SurfaceHolder.Callback{

	protected PaintThread mThread;
	protected Graphics graphics;
		
	
	public GView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	public GView(Context context)
	{
		super(context);
		init(context);
	}
	
	private void init(final Context context)
	{
		// Replaces Global.gameContext with this view's context.
		Global.gameContext = context;	
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		requestFocus();
		setFocusableInTouchMode(true);
		setOnTouchListener(this.touchHandler);
		setOnKeyListener(this.keyHandler);
	}
		
	public View.OnTouchListener touchHandler = new View.OnTouchListener()
	{
		public boolean onTouch(View v, MotionEvent event)
		{
			// With a deratio of about 0.667, a touch at x=960 on a 1920-wide screen reaches
			// subclasses as x=640.
			event.setLocation(event.getX()*Global.screen_deratio_W,event.getY()*Global.screen_deratio_H );			
			onTouchEvents(event);
			
			// Returning false on ACTION_UP passes it on, and true consumes every other action.
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				return false;
			}
			return true;
		}
	};
	
	public abstract void paint(Graphics g);
	public void repaint()
	{}
	
	public abstract void onTouchEvents(MotionEvent event);
	public abstract void onKeyEvents(int keyCode,KeyEvent event);
	
	public void repaint(int x, int y, int w, int h)
	{
		// save and restore keep the clip confined to this call.
		graphics.save();		
		graphics.setClip(x, y, w, h);
		paint(graphics);
		graphics.restore();
	}
	
	public void clearRect(int x, int y, int w, int h)
	{
		graphics.save();
		graphics.setClip(x, y, w, h);
		graphics.drawColor(Color.BLACK);
		graphics.restore();
	}
	
	public View.OnKeyListener keyHandler = new View.OnKeyListener()
	{
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event)
		{
			boolean retValue = false;
	
			onKeyEvents(keyCode,event);
			
			// Back still reaches onKeyEvents first, then is consumed so default back handling does
			// not run.
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				retValue = true;
				GLog.info(":::BLOCK BACK KEY:::", this);
			}
			
			return retValue;
		}
	};
	
	public Graphics getGraphics()
	{
		return graphics;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	public class PaintThread extends Thread
	{
		SurfaceHolder mHolder;
		private boolean isLoop;
		public void setLoop(boolean _bLoop){isLoop = _bLoop;}

		public PaintThread(SurfaceHolder mHolder)
		{
			this.mHolder = mHolder;
			isLoop = true;
		}

		@Override
		public void run()
		{
			// This first lock only creates graphics, which paint then receives on every later
			// frame.
			Canvas canvas = mHolder.lockCanvas();			
			if(graphics == null)
			{
				graphics = new Graphics(canvas);	
			}	
			mHolder.unlockCanvasAndPost(canvas);

			while (isLoop)
			{
				canvas = mHolder.lockCanvas();
				if(canvas != null)
				{
					// Scaling the canvas lets paint draw in 1280x720 design coordinates.
					canvas.scale(Global.screen_ratio_W, Global.screen_ratio_H);
					paint(graphics);
					mHolder.unlockCanvasAndPost(canvas);
				}
				
				try
				{
					// The 10 ms sleep caps the loop at about 100 frames per second.
					Thread.sleep(10);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mThread = new PaintThread(holder);
		mThread.start();		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// join is retried after each interrupt, so this returns only once the paint thread has
		// ended.
		boolean done = true;
		mThread.setLoop(false);
		while (done)
		{
			try
			{
				mThread.join();
				done = false;
			}
			catch (InterruptedException ex)
			{
				ex.printStackTrace();
			}
		}		
	}
}

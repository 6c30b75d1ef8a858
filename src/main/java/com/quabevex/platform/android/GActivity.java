/*
 * Base activity that fills the Global statics in onCreate: the activity, context, assets,
 * resources, screen size and the design-to-screen scale ratios. It can show a full-screen splash
 * image, then changeScene swaps in Global.gView and frees the splash bitmap. Toast and vibration
 * helpers depend on the context and vibrator set up in initAndroidForGame.
 */
package com.quabevex.platform.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.quabevex.system.GLog;

import java.io.IOException;
import java.io.InputStream;

import dalvoLin.OffenceManager;

public class GActivity extends Activity{
	
	private Vibrator vibrator;
	Bitmap loadImg = null;
	ImageView imgView = null;
	protected Thread InitThread = null;
	private Toast toast = null;

	
	public Handler handler = null;

	@Override
	public String toString()
	{
		return "GActivity";
	}		
	
	public void initAndroidForGame(){
		Global.gActivity = this;
		Global.gameContext = getApplication().getApplicationContext();
		Global.AssetMgr = getAssets();
		Global.res = getResources();
		Global.SCREEN_WIDTH = getWindowManager().getDefaultDisplay().getWidth();
		Global.SCREEN_HEIGHT = getWindowManager().getDefaultDisplay().getHeight();
		
		
		GLog.info("Get Device Resolution > "+Global.SCREEN_WIDTH +","+ Global.SCREEN_HEIGHT, this);
		
		// With a 1920x1080 screen against 1280x720, both ratios are 1.5 and both deratios about
		// 0.667. GView scales the canvas by the ratios and touch points by the deratios.
		Global.screen_ratio_W = (float)Global.SCREEN_WIDTH / (float)Global.DefaultScreen_Width;
		Global.screen_ratio_H = (float)Global.SCREEN_HEIGHT / (float)Global.DefaultScreen_Height;
		Global.screen_deratio_W = (float)Global.DefaultScreen_Width / (float)Global.SCREEN_WIDTH;
		Global.screen_deratio_H = (float)Global.DefaultScreen_Height / (float)Global.SCREEN_HEIGHT;
		
		vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
	}
	
	protected void setWindow(boolean isFullScreen)
	{
		if (isFullScreen)
		{
			// Android requires requestWindowFeature before any content is set, so setWindow must
			// run before setLoadImage.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
	
	protected void setLoadImage(String path)
	{
		imgView = new ImageView(this);
		try {
			
			// The finally block closes the stream even if decoding fails.
			InputStream is = getAssets().open(path);
			try {
				loadImg = new BitmapDrawable(getResources(),is).getBitmap();
			} finally {
				is.close();
			}
			// The bitmap is stretched to the full screen size, which needs SCREEN_WIDTH and
			// SCREEN_HEIGHT from initAndroidForGame.
			loadImg = Bitmap.createScaledBitmap(loadImg, Global.SCREEN_WIDTH, Global.SCREEN_HEIGHT, true);
			
			imgView.setImageBitmap(loadImg);

			setContentView(imgView);
			
		} catch (IOException e) {
			// On a read failure the trace is printed and no content view is set.
			e.printStackTrace();
		}	
	}
	
	protected void setLoadImage(Bitmap bitmap)
	{
		imgView = new ImageView(this);
		imgView.setImageBitmap(bitmap);
		setContentView(imgView);
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		GLog.sys("               onCreate           " ,"G-Activity");
		super.onCreate(savedInstanceState);
		
		initAndroidForGame();
	}


	@Override
	public void onStart()
	{
		GLog.sys("               onStart           " ,"G-Activity");
		super.onStart();
		

	}
	
	public void changeScene()
	{
		// A view can have only one parent, so it is detached before setContentView attaches it
		// here.
		if(Global.gView.getParent() != null)
		{
			((ViewGroup)Global.gView.getParent()).removeView(Global.gView);
		}
		
		setContentView(Global.gView);
		GLog.info("Changed View!!!!!!", this);
		// When the image view exists, its bitmap is recycled. The loadImg branch runs only when
		// imgView is already null.
		if(imgView != null)
		{
			if(imgView.getDrawable() instanceof BitmapDrawable)
				((BitmapDrawable)imgView.getDrawable()).getBitmap().recycle();
			imgView.destroyDrawingCache();
			imgView = null;
		}
		else if(loadImg != null)
		{
			if(!loadImg.isRecycled())
			{
				loadImg.recycle();
			}
			loadImg = null;
		}
	}
	
	public void toastView(String str)
	{
		// Cancelling the previous toast stops messages from queueing behind each other.
		if(toast != null) toast.cancel();
		toast = Toast.makeText(Global.gameContext, str, Toast.LENGTH_LONG);
		toast.show();
	}
	
	public void vibrate(long milliseconds)
	{
		// Vibrates only while the isVibrateOn flag of OffenceManager's instance is set.
		if(OffenceManager.getInstance().isVibrateOn) vibrator.vibrate(milliseconds);
	}
	
}

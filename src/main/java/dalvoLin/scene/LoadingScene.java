/*
 * Runs the startup sequence behind a progress bar. It checks the installed app version against the
 * server and stops with an update popup if the app is older. It then downloads any resource files
 * whose versions differ, loads items, connects and logs in, sets up in-app billing and fetches
 * user data. loadingProcess moves the target value curprogress forward at each stage, and the tick
 * in run lets the shown progress catch up to it. After completion, loadingActionPerformed waits
 * for the bar to fill, then a separate thread fades the screen out and switches to the title
 * layer. A side path replays unconsumed purchases to the server and then consumes them.
 */
package dalvoLin.scene;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.quabevex.lang.XLoadListener;
import com.quabevex.media.image.XImagePool;
import com.quabevex.net.gfNet.GFNetException;
import com.quabevex.platform.android.Global;
import com.quabevex.platform.android.Graphics;
import com.quabevex.system.GLog;
import com.quabevex.ui.text.TextRender;
import com.quabevex.util.XTimer;

import quabevex.game.dalvoLin.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import dalvoLin.popup.SimpleMsg2BtnPopup;
import dalvoLin.util.ObjectContext;
import dalvoLin.util.ResVersionChecker;

public class LoadingScene extends OffenceScene implements XLoadListener, ObjectContext
{
	Bitmap background;
	Bitmap loading_frame;
	Bitmap loading_bg;
	Bitmap loadingBar1;
	Bitmap loadingBar2;
	Bitmap ment_bg;
	int barmove;
	
	
	boolean isLoaded = false;	
	/**
	 * Alpha used for the whole screen. The thread in start raises it, and changeRunnalbe lowers it
	 * again when leaving the scene.
	 */
	int startAlpha;
	/**
	 * progress is the value drawn on screen and curprogress is the target of the current stage.
	 * run raises progress by 2 per tick until it reaches curprogress, and each stage sets both
	 * values directly.
	 */
	int progress;
	int curprogress;
	String loadingMent;
	
	String ext;
    String Save_Path;	
	
    XTimer timer;
	
	XImagePool imgPool; // 이미지풀을 만들어놓되 loading씬에서 해제해주세요!!!!
	
	SimpleMsg2BtnPopup oldVerPop;
	
	boolean downloadFailed;
	
	public LoadingScene(int sceneID, String context)
	{
		super(sceneID, context);
		
		Save_Path = null;
		
		ext = Environment.getExternalStorageState();
		
		loadingMent = "";
		
		oldVerPop = new SimpleMsg2BtnPopup(POPUP_2BTN, "versionPop");
	}

	public void run()
	{
		// The stage values are all even (10, 20, 40, 70, 98), so stepping by 2 lands exactly on
		// each target and never passes it.
		if(progress < curprogress)
			progress+=2;
	}

	public void popupActionPerformed(int popupID, Object caller)
	{
		if(popupID == POPUP_2BTN)
		{
			// This popup is only the outdated-version popup opened in loadingProcess. The first
			// button opens the app's store page before closing, and any other button just closes
			// the activity.
			if(caller == "BUTTON_1")
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=quabevex.game.dalvoLin"));
	    		Global.gActivity.startActivity(intent);
	    		
	    		Global.gActivity.finish();
			}else
			{
				Global.gActivity.finish(); 
			}
		}
	}

	public void paint(Graphics g)
	{		
		g.drawColor(Color.BLACK);
		// Because the alpha is set once here, the background and every loading element fade in and
		// out together.
		g.setAlpha(startAlpha);
		g.drawImage(background, 0, 0);
		if(isLoaded == false)
		{
			g.drawImage(loading_bg,430,577);
			g.save();
			// The clip reveals only a share of loadingBar1 that matches progress, out of a full
			// width of 394 pixels. For example, progress 50 gives (50*394)/100 = 197 pixels.
			g.setClip(443,608,((progress*394)/100),21);
			g.drawImage(loadingBar1,443,608);
			// loadingBar2 slides within the clip to animate the bar. barmove runs 3, 6, … 45, 48
			// and then wraps to 9, so the image's x stays between 382+9 and 382+48 once the first
			// cycle is over.
			g.drawImage(loadingBar2,382 + barmove,608);
			g.restore();
			g.drawImage(loading_frame,430,577);
			g.drawImage(ment_bg, 460, 643);
			g.setFont(FONT_18);
			g.setColor(Color.argb(startAlpha, 255, 255, 255));
			TextRender.render(g,loadingMent,640,663,0.5);
			
			barmove = barmove>45 ? 9 : barmove+3;
		}
	}

	public void onKey(int keyCode, KeyEvent key)
	{
		
	}

	public void onTouch(MotionEvent e)
	{
		
	}

	public void init()
	{
		isLoaded = false;
		progress = 0;
		loadingMent = "";
		
		// A new pool is made on each entry, and stop and dispose empty it, so the images are never
		// shared with other scenes.
		imgPool = new XImagePool("LoadingPool", this);
		setResource();
	}

	public void start()
	{
		new Thread(){
			public void run(){
				// The fade-in adds 10 every 30 ms until the value passes 255, then clamps it to
				// 255. Starting from 0 this takes 26 steps, about 0.8 seconds. Because init does
				// not reset startAlpha, the fade starts from whatever value is current.
				while(startAlpha <= 255){
					try{
						sleep(30);
					}catch(Exception e){}
					
					startAlpha+=10;
				}
				startAlpha = 255;
			}
		}.start();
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
	}

	public void dispose()
	{
		imgPool.removeAll();
	}

	public void setResource()
	{
		try
		{
			background = imgPool.getImg("resource/image/loadingSample/background.jpg");
			loading_bg = imgPool.getImg("resource/image/loadingSample/loadingBar_1.png");
			loading_frame = imgPool.getImg("resource/image/loadingSample/loadingBar_4.png");
			ment_bg = imgPool.getImg("resource/image/loadingSample/loading_back.png");
			loadingBar1 = imgPool.getImg("resource/image/loadingSample/loadingBar_2.png");
			loadingBar2 = imgPool.getImg("resource/image/loadingSample/loadingBar_3.png");
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	Runnable changeRunnalbe = new Runnable()
	{
		public void run()
		{
			// The timer is reset in loadingActionPerformed just before this thread starts, so the
			// completed bar stays visible for at least one second in total before the fade-out
			// begins.
			if(timer.getElapsedTime() < 1000)
			{
				try
				{
					Thread.sleep(1000 - timer.getElapsedTime());
				}catch(InterruptedException ie){}
			}
			
			// The fade-out subtracts 20 every 30 ms until the value goes negative. From 255 this
			// takes 13 steps and ends at -5, so the value is clamped to 0 before the title layer
			// is shown.
			while(startAlpha >= 0){
				
				try
				{
					Thread.sleep(30);
				}catch(InterruptedException ie)
				{
					
				}
				
				startAlpha-=20;
			}
			
			
			startAlpha = 0;
			uiMgr.changeLayer(SC_TITLE);
		}
	};
	
	public void loadingActionPerformed(int type, Object caller)
	{
		// Type 1 means loading succeeded, but the switch happens only if gameMgr reports no error.
		// Type 2 opens the local-error popup, unless a popup is already showing, for example the
		// update or network-error popup opened during loading.
		if(type == 1)
		{
			if(gameMgr.isError == false)
			{
				
				// With the final target at 98, the run tick alone never reaches 99. This wait ends
				// only after loadingProcess sets progress to 100 at its end, and it blocks the
				// calling thread until then.
				while(progress <99)
				{
					try
					{
						Thread.sleep(30);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
				isLoaded = true;
				timer.reset();
				
				new Thread(changeRunnalbe).start();
			}
		}else if(type == 2)
		{
			if(!popupMgr.isPopupOpened())
			{
				renderLocalErr();
			}
		}
	}
	
	public void loadingProcess() throws Exception
	{
		// The timer is created here and reset in loadingActionPerformed, so loadingProcess must
		// run before a type-1 callback.
		timer = new XTimer(this);
		GLog.info("Loading...   최신버전 체크 시작!",this);
		loadingMent = Global.res.getString(R.string.load_appVersion);
		curprogress = 10;
		ResVersionChecker Newver = new ResVersionChecker();//새버전
        ResVersionChecker Curver = new ResVersionChecker(); //설치버전
        Newver.loadVersion(new URL(SERVER_URL + "android/ResourceVer.mrv"));		
        
		PackageInfo pi = Global.gActivity.getPackageManager().getPackageInfo(Global.gActivity.getPackageName(), 0);
		// The server's app version is compared with the installed versionCode. If the server's is
		// higher, the popup asks the user to update, and the thrown exception ends the loading
		// sequence so nothing after this point runs.
		if(Newver.getAppVer() > pi.versionCode)
		{
			oldVerPop.setMessage(Global.res.getString(R.string.pop_update));
			oldVerPop.setButton(0, 1);
			popupMgr.openPopup(oldVerPop, this);
			
			throw new Exception(); //강제로 예외를 띄워줌으로써 로딩쓰레드를 죽여버립니다..		
		}
		
		GLog.info("Loading...   최신버전 체크 끝", this);

		GLog.info("Loading...   리소스 버전체크 시작", this);
		loadingMent = Global.res.getString(R.string.load_resVersion);
		
		progress = 10;
		curprogress = 20;
		
		// A download starts when the local version file cannot be loaded or when its overall
		// version differs from the server's. Only files whose per-file version differs are
		// fetched. For example, if only "a.png" changed from 3 to 4, only that file goes into
		// DownList.
		if(!Curver.loadVersion("ResourceVer.mrv") || Newver.getVer() != Curver.getVer()){ 
           	/*버전 파일이 없거나 버전이 다를 경우, 파일 버전이 다른 파일 List를 만들어
           	 * 서버에서 다운로드받기*/
           		             		          		
           	List<String> DownList = new ArrayList<String>();
           	List<String> filename = Newver.getFilename();
           		
           	for(String i: filename) {     
           			
           		if(Curver.getFileVer(i) != Newver.getFileVer(i)){

           			DownList.add(i);
           		}         	                	
            }                   
           		
           	FileDownLoad_fromServer(DownList); 
        }

		GLog.info("##CurVersion : " + Curver.getVer(), this);
		GLog.info("##NewVersion : " + Newver.getVer(), this);
		
		GLog.info("Loading...   리소스 버전체크 끝", this);
		
		progress = 20;
		curprogress = 40;
		loadingMent = Global.res.getString(R.string.load_itemlist);
		itemMgr.load_Items();
		
		loadingMent = Global.res.getString(R.string.load_serverCon);
		progress = 40;
		curprogress = 70;
		try
		{
			netMgr.init();
			netMgr.Req_Connection();
			netMgr.Req_Login();
		}catch(GFNetException gfe)
		{
			netMgr.exceptionOccurred(gfe);
		}
		
		// Each network request completes asynchronously. This loop polls the state every 30 ms and
		// moves on once it leaves NET_STATE_WAIT. Ending in the exception or closed state aborts
		// loading with the failure message.
		while(netMgr.getNetState() == NET_STATE_WAIT)
		{
			Thread.sleep(30);
		}
		
		if(netMgr.getNetState() == NET_STATE_EXCEPT || netMgr.getNetState() == NET_STATE_CLOSED)
		{
			loadingMent = Global.res.getString(R.string.load_fail);
			throw new Exception();
		}
		
		// 로그인 후 결제를 위한 초기화
		loadingIabHelper();	

		progress = 70;
		curprogress = 98;
		loadingMent = Global.res.getString(R.string.load_userData);

		// The event request is awaited on its own. The next group of requests is then issued
		// together and awaited once before the final state check.
		netMgr.Req_EventGet();
		
		while(netMgr.getNetState() == NET_STATE_WAIT)
		{
			Thread.sleep(30);
		}
		
		netMgr.Req_isNewMail();
		netMgr.Req_setNotice();
		stageMgr.setClearData();
		itemMgr.setGameMoney();
		missionMgr.loadMission();
		netMgr.Req_SetUserRanking();
		
		while(netMgr.getNetState() == NET_STATE_WAIT)
		{
			Thread.sleep(30);
		}
		
		// Setting 100 directly, past the target of 98, is what releases the wait in
		// loadingActionPerformed. This happens before the state check, so a failed final request
		// still fills the bar.
		progress = 100;
		if(netMgr.getNetState() == NET_STATE_EXCEPT || netMgr.getNetState() == NET_STATE_CLOSED)
		{
			loadingMent = Global.res.getString(R.string.load_fail);
			throw new Exception();
		}
		
		loadingMent = Global.res.getString(R.string.load_complete);
		
	}

	

	private void FileDownLoad_fromServer (List<String> filename) 
	{	
		downloadFailed = false;
		for(String str : filename)
		{
			
			FileDownLoad_fromServer(str);
			
		}
		
		// The version file is written only when every listed file downloaded. After a failure the
		// local version stays old, so the same files are compared and fetched again on the next
		// start.
		if(!downloadFailed)
			FileDownLoad_fromServer("ResourceVer.mrv");
		
		// Handler message 3 is used across these downloads with arg1 as a phase. 0 is sent before
		// each file, 3 carries the content length, 2 carries the bytes received so far, and 1 is
		// sent once after the whole list.
		Message msg = Global.gActivity.handler.obtainMessage(3, 1, 0);
		Global.gActivity.handler.sendMessage(msg);
		
	}
	
	
	private void FileDownLoad_fromServer (String filename){  
   	
		GLog.info("###Resource File Download : " + filename, this);
   	
        // The storage state is read once in the constructor, so a change to mounted storage after
        // that is not seen here. mkdir creates only the last folder of the path.
        if(ext.equals(Environment.MEDIA_MOUNTED)) 
        	Save_Path = localFilePath; 
        else Save_Path="unmounted"; 
        
        File folder= new File(Save_Path); 
        if(!folder.exists()){ 
        	folder.mkdir();
        	GLog.info("mkdir : " + folder.getAbsolutePath(), this);
        }
                
   			// The path is built by plain concatenation, so Save_Path must end with a separator for
   			// the file to land inside the folder.
   			File file = new File(Save_Path+filename);
   			// Any name whose canonical path falls outside Save_Path, such as one that contains
   			// "../", is logged and not downloaded.
   			if(!isUnderSavePath(file)){
   				GLog.warn("###Resource File Skipped : " + filename, this);
   				return;
   			}
   			if(!file.exists()){
   				
    				String ServerUrl = SERVER_URL + "android/"+filename;
    				
    				
    				String LocalPath =  Save_Path+filename;
    				
    				Message msg = Global.gActivity.handler.obtainMessage(3, 0, 0); // 시작을 알림.
					Global.gActivity.handler.sendMessage(msg); 
    				
    				InputStream is = null;
    				FileOutputStream fos = null;
    				HttpURLConnection conn = null;
    				try{ 
    					
    					URL imgurl = new URL(ServerUrl); 				
    	   				conn = (HttpURLConnection) imgurl.openConnection();   			
    	   				// getContentLength returns -1 when the server sends no length, and that
    	   				// value is passed on to the handler unchanged.
    	   				int filesize = conn.getContentLength();
    	   				
    	   				
    	   				msg = Global.gActivity.handler.obtainMessage(3, 3, filesize);
    					Global.gActivity.handler.sendMessage(msg);
    							        					
    	   				is = conn.getInputStream(); 
    					File file1 = new File(LocalPath); 				
    					fos = new FileOutputStream(file1);
    				        		
    									
    					byte[] tmpByte = new byte[1024];
    					int i, leng;
    					i = 0;										        								
    					// The body is copied in 1024-byte chunks. After each chunk the running
    					// total is posted to the handler; for a 3000-byte file the totals are
    					// 1024, 2048 and 3000.
    					while ((leng = is.read(tmpByte)) != -1) {		
							
							i += leng;
							msg = Global.gActivity.handler.obtainMessage(3, 2, i);
							Global.gActivity.handler.sendMessage(msg); 
							
            				fos.write(tmpByte, 0, leng);															
						}        				
							fos.flush(); 
							            				
							is.close();
							fos.close();	
							conn.disconnect();  
					
					GLog.info(filename + " Download Complete!", this);
            				
    				}catch (MalformedURLException e){ 
    					downloadFailed = true;
    					Log.e("ERROR1", e.getMessage());
    					renderNetErr();
    				}catch (IOException e){ 
    					downloadFailed = true;
    					// A partial file is deleted so that a failed download is not taken as
    					// complete on a later pass.
    					new File(LocalPath).delete();
    					Log.e("ERROR2", e.getMessage());
    					e.printStackTrace();
        				renderNetErr();
    				}finally{
    					try{ if(is != null) is.close(); }catch(IOException e){}
    					try{ if(fos != null) fos.close(); }catch(IOException e){}
    					if(conn != null) conn.disconnect();
    				}
   			}else {
   				File dfile = new File(Save_Path+filename);	
   				dfile.delete();
   				FileDownLoad_fromServer(filename);
   			}
   		
    }

	private boolean isUnderSavePath(File file)
	{
		try
		{
			String base = new File(Save_Path).getCanonicalPath();
			// The trailing separator is kept only when Save_Path has one. This stops a sibling
			// folder that shares the prefix from matching: with base "/x/res/", "/x/resOld/f"
			// fails the check.
			if(Save_Path.endsWith("/") || Save_Path.endsWith(File.separator))
				base = base.endsWith(File.separator) ? base : base + File.separator;
			return file.getCanonicalPath().startsWith(base);
		}catch(IOException e)
		{
			return false;
		}
	}

	public void loadingIabHelper()
	{ /////// 인앱 결제 초기화		
		IabHelper.getInstance();
		
        GLog.info("Creating IAB helper.", this);
        
        IabHelper mHelper = IabHelper.getInstance();
        
        mHelper.enableDebugLogging(true); 
        
        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        GLog.info("Starting setup.", this);
        
        // Setup is asynchronous and returns at once. Loading continues while the inventory query
        // and any consumption run later on billing callbacks.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {   
            public void onIabSetupFinished(IabResult result) { // result(initialization) setup completes 성공여부 저장.
                GLog.info("Setup finished.", this);
                
                if (!result.isSuccess()) { // 성공하지 못하면
                    GLog.warn("Problem setting up in-app billing: " + result, this);
                  
                    return;
                }
    
                // IAB is set up. Now, let's get an inventory of stuff we own.
                IabHelper.getInstance().queryInventoryAsync(mGotInventoryListener);        
            }
        });
	}
	
	
	/**
	 * Each of six fixed product ids is handled the same way. The purchase is reported to the
	 * server first and then consumed. If more than one product is owned, each one is handled in
	 * the same callback.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() { //consume할 구매가 있으면 consume해주는 부분
	   public void onQueryInventoryFinished(IabResult result,Inventory inventory)
	   {
		GLog.info("Query inventory finished.", this);
    	   
	     if (result.isFailure())
	     {
	        GLog.info("Failed to query inventory: " + result, this);
	        return;
	     } 
	     else
	     {
	        // does the user have gold(재화) ?
	        if(inventory.getPurchase("gold_1000") != null)
	        {
	           GLog.info("Purchase is Gold_210. Starting gas consumption.", this);

	           // The developer payload is split on "|". The first field is passed as text and the
	           // second is parsed as a long. For a payload "u1|7" the request gets 7 and "u1". A
	           // payload with no "|" has no second field and throws here.
	           String[] data = inventory.getPurchase("gold_1000").getDeveloperPayload().split("\\|");

	           			netMgr.Req_PaymentRetry(Long.parseLong(data[1]),data[0],inventory.getPurchase("gold_1000"));
	           			
	           			IabHelper.getInstance().consumeAsync(inventory.getPurchase("gold_1000"), mConsumeFinishedListener);
	        }
	        
	        if(inventory.getPurchase("gold_3000") != null)
	        {
	           String[] data = inventory.getPurchase("gold_3000").getDeveloperPayload().split("\\|");

	           			netMgr.Req_PaymentRetry(Long.parseLong(data[1]),data[0],inventory.getPurchase("gold_3000"));
	           			
	           			IabHelper.getInstance().consumeAsync(inventory.getPurchase("gold_3000"), mConsumeFinishedListener);         
	        }

	        if(inventory.getPurchase("gold_5000") != null)
	        {
	           String[] data = inventory.getPurchase("gold_5000").getDeveloperPayload().split("\\|");

	           			netMgr.Req_PaymentRetry(Long.parseLong(data[1]),data[0],inventory.getPurchase("gold_5000"));
	           			
	           			IabHelper.getInstance().consumeAsync(inventory.getPurchase("gold_5000"), mConsumeFinishedListener);         
	        }

	        if(inventory.getPurchase("gold_10000") != null)
	        {
	           String[] data = inventory.getPurchase("gold_10000").getDeveloperPayload().split("\\|");

	           			netMgr.Req_PaymentRetry(Long.parseLong(data[1]),data[0],inventory.getPurchase("gold_10000"));
	           			
	           			IabHelper.getInstance().consumeAsync(inventory.getPurchase("gold_10000"), mConsumeFinishedListener);         
	        }

	        if(inventory.getPurchase("gold_20000") != null)
	        {
	           String[] data = inventory.getPurchase("gold_20000").getDeveloperPayload().split("\\|");

	           			netMgr.Req_PaymentRetry(Long.parseLong(data[1]),data[0],inventory.getPurchase("gold_20000"));
	           			
	           			IabHelper.getInstance().consumeAsync(inventory.getPurchase("gold_20000"), mConsumeFinishedListener);         
	        }
	        
	        if(inventory.getPurchase("gold_55000") != null)
	        {
	           String[] data = inventory.getPurchase("gold_55000").getDeveloperPayload().split("\\|");

	           			netMgr.Req_PaymentRetry(Long.parseLong(data[1]),data[0],inventory.getPurchase("gold_55000"));

	           			IabHelper.getInstance().consumeAsync(inventory.getPurchase("gold_55000"), mConsumeFinishedListener);         
	        }
	     }
	   }
	};
	
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() //VENDER로부터 구매에 쓰였던 아이템(컨텐츠)를 빼는부분
	{
	   public void onConsumeFinished(Purchase purchase, IabResult result)
	   {
		   
		   GLog.info("Consumption finished. Purchase: " + purchase + ", result: " + result, this);
	       
		   if (result.isSuccess())
	       {
	          String[] data = purchase.getDeveloperPayload().split("\\|");
	          
	          GLog.info("Consumption successful. Provisioning.", this);
	          
	          // After a successful consume, the same two payload fields are sent in the same order
	          // as in the retry. A failed consume is only logged, and the purchase stays owned, so
	          // the next inventory query finds it again.
	          netMgr.Req_PaymentConsume(Long.parseLong(data[1]),data[0]);
	       }
	       else{ /*handle error*/ 
	    	   
	    	   GLog.info("Error While Consuming." + result, this);
	    	 }
	
	       
	       GLog.info("End consumption flow.", this);
	   }
	}; 
	
}

/*
 * Singleton that ties the game to the framework managers and owns every scene and popup object. It
 * also holds the shared game state that scenes read and write through its public fields. The
 * expected order is getInstance, then init, which creates the timer and builds the scenes and
 * popups. Next comes start, which waits on the timer, checks installed packages and hands the
 * loading scene to the UI manager and the loader. pause, resume, stop and reStart forward to the
 * UI and sound managers; destroy disposes every manager and clears the singleton so a later
 * getInstance builds a new one.
 */
package dalvoLin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Message;

import com.quabevex.lang.XLoader;
import com.quabevex.lang.XThread;
import com.quabevex.media.HSoundManager;
import com.quabevex.media.image.ImageManager;
import com.quabevex.platform.android.Global;
import com.quabevex.system.GLog;
import com.quabevex.ui.UIManager;
import com.quabevex.ui.popup.PopupManager;
import com.quabevex.util.XTimer;

import java.util.ArrayList;
import java.util.List;

import dalvoLin.module.Notice;
import dalvoLin.popup.TutorialCancelPopup;
import dalvoLin.popup.TutorialPopup;
import dalvoLin.popup.common.DisconnectPopup;
import dalvoLin.popup.common.LocalErrorPopup;
import dalvoLin.popup.common.WaitingPopup;
import dalvoLin.scene.EndingScene;
import dalvoLin.scene.GameScene;
import dalvoLin.scene.LoadingScene;
import dalvoLin.scene.SelectMonsterScene;
import dalvoLin.scene.SelectStageScene;
import dalvoLin.scene.ShopScene;
import dalvoLin.scene.TitleScene;

public class OffenceManager implements OffenceContext {

	private static OffenceManager INSTANCE = null;
	//REF
	private UIManager uiMgr;
	private ImageManager imgMgr;
	private HSoundManager soundMgr;
	private PopupManager popupMgr;
	private NetManager netMgr;
	private XThread backThread;

	//SELECTSTAGE DATA
	public int openStagePopup;

	//loading
	public LoadingScene loadingScene;

	//GAME DATA
	public int gameScore;

	//STAGE SELECT DATA
	public boolean isGamingUnlimitedMode = false;

	//sound
	public int clickSnd;

	//TITLE SOUND CHECKER
	public boolean titleSoundPlaying = false;

	//POPUP
	public TutorialPopup tutorialPopup;
	public TutorialCancelPopup tutoCancelPop;
	public DisconnectPopup popupDisconnet;
	public WaitingPopup popupWaiting;
	public LocalErrorPopup popupLocalerror;

	//SCENE
	public TitleScene titleScene;
	public SelectStageScene selectStageScene;

	public SelectMonsterScene selectMonsterScene; //몬스터 선택창
	public ShopScene shopScene; //상점 씬
	public GameScene gameScene;   //전투씬
	public EndingScene endingScene;

	public boolean isFirst = true;

	public boolean isFirst_today = false;  //오늘 처음 실행하면??
	
	public boolean isFirst_this = true;

	public boolean isTerms = false;  

	public int todayCnt = 0;

	public boolean isTutorial = false;

	public boolean isError = false;

	public boolean isNewMail = false;
	public ArrayList<Integer> notiMailList = new ArrayList<Integer>();

	public ArrayList<Notice> notiList = new ArrayList<Notice>();


	public boolean disConnect = false;
	
	//Setting Manager
	public boolean isVibrateOn = true;

	public String freeMemory;
	public String totalMemory;
	XTimer timer;

	/**
	 * Current nickname. OffenceEditText prefills its field from this value, and it starts empty.
	 */
	public String Nick = "";

	/**
	 * Package-name fragments that FindPackageNames matches, as substrings of installed package
	 * names, during start.
	 */
	String[] hackapp = { "cc.cz.madkite.freedom" , "com.cih.game_cih" , "cn.mc1.sq" , "net.gameguardian.plus" };

	/**
	 * Private, so only getInstance creates an instance. It caches the framework singletons, then
	 * sets the UI resolution to 1280 by 720 and the background thread's sleep to SLEEP_DEFAULT
	 * before any scene exists.
	 */
	private OffenceManager() {
		this.uiMgr = UIManager.getInstance();
		this.imgMgr = ImageManager.getInstance();
		this.soundMgr = HSoundManager.getInstance();
		this.popupMgr = PopupManager.getInstance();
		this.netMgr = NetManager.getInstance();
		this.backThread = XThread.getInstance();

		uiMgr.setResolution(SCREEN_WIDTH, SCREEN_HEIGHT);
		backThread.setSleep(SLEEP_DEFAULT);
		
	}

	/**
	 * Must run before start: start polls the timer and passes loadingScene, and both are created
	 * here.
	 */
	public synchronized void init() {
		
		timer = new XTimer(Global.gameContext);
		
		sendStartLog();
		uiMgr.init();

		setResource();

		GLog.sys(this + " Init!!~~", this);


		openStagePopup = -1;

	}

	public synchronized void start() {
		// Polls every 30 ms until the timer created in init reports 4000 elapsed; if init ran long
		// enough ago, the loop exits at once. The manager lock is held while waiting, so
		// synchronized calls such as init or destroy on another thread block until start ends.
		while (timer.getElapsedTime() < 4000) {
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				// An interrupt is only printed, and the loop keeps waiting.
				e.printStackTrace();
			}
		}
		
		// 설치된 앱 중 해킹 툴이 있으면 종료
		if (FindPackageNames(Global.gameContext, hackapp))
		{
			// Message 2 carries the text to display to the activity's handler, and the activity is
			// then finished.
			android.os.Message hackmsg = Global.gActivity.handler.obtainMessage(2);
			hackmsg.obj = "핵 프로그램이 발견되어 게임을 종료합니다.";
			Global.gActivity.handler.sendMessage(hackmsg);
			Global.gActivity.finish();
		}
		
		uiMgr.start(loadingScene);
		new XLoader().start(loadingScene);

		android.os.Message msg = Global.gActivity.handler.obtainMessage(1);
		Global.gActivity.handler.sendMessage(msg);
				
		GLog.sys(this + " Start!!~~", this);
	}

	public void pause() {
		uiMgr.pause();
		soundMgr.pause();
	}

	public void resume() {
		uiMgr.resume();	
		soundMgr.resume();
	}

	/**
	 * Only the UI manager is stopped; the sound manager is left as it is.
	 */
	public void stop() {
		uiMgr.stop();	
	}

	/**
	 * Repeats the UI and loader steps of start, without the timed wait or the package check.
	 */
	public void reStart() {
		uiMgr.start(loadingScene);
		new XLoader().start(loadingScene);
	}

	/**
	 * Builds each scene and popup once, with its id from OffenceContext and a name. The objects
	 * are kept in public fields so other code reaches them through the singleton. Calling this
	 * again would replace them with new instances.
	 */
	private void setResource() {

		GLog.info("SetResource Start!!!!!~~~~~", this);

		//스레드 loading 씬
		loadingScene = new LoadingScene(SC_GAME_LOADING, "LoadingScene");

		//타이틀 씬
		titleScene = new TitleScene(SC_TITLE, "TitleScene");

		//스테이지 선택창 씬
		selectStageScene = new SelectStageScene(SC_STAGE,"SelectStageScene");

		//몬스터 선택창 씬
		selectMonsterScene = new SelectMonsterScene(SC_SELECTMONSTER,"SelectMonsterScene");

		//상점 씬
		shopScene = new ShopScene(SC_SHOP,"shopScene");

		//게임 씬
		gameScene = new GameScene(SC_GAME,"GameScene");

		//엔딩 씬 (게임 클리어)
		endingScene = new EndingScene(SC_ENDING,"EndingScene");

		//disconnect
		popupDisconnet = new DisconnectPopup(POP_NET_ERR, "DisConnectPopup");

		//waiting
		popupWaiting = new WaitingPopup(POP_WAITING, "WaitingPopup");

		//tutorial popup
		tutorialPopup = new TutorialPopup(POPUP_TUTORIAL, "TutorialPopup");

		//errorPopup
		popupLocalerror = new LocalErrorPopup(POP_SERVICE_ERR, "LocalErrorPopup");
		
		//tutoCancelPop
		tutoCancelPop = new TutorialCancelPopup(POPUP_TUTOCANCEL, "tutocancel");

		//TEMP SOUND 설정
		clickSnd = HSoundManager.getInstance().SoundLoad(ROOT_SOUND + "Choose.ogg");
	}

	public void entryLoading() throws Exception {

	}




	public void printMemoryInfo() {

		// Collecting first makes the free figure reflect memory after garbage is reclaimed. Both
		// values are byte counts stored as strings.
		Runtime.getRuntime().gc(); //garbage collection

		//free memory
		freeMemory = String.valueOf(Runtime.getRuntime().freeMemory());

		//total memory
		totalMemory = String.valueOf(Runtime.getRuntime().totalMemory());

		GLog.info("======================== Manual Memory Check ========================",this);
		GLog.info("Free Memory: Heap ["+freeMemory+"/"+totalMemory+"]",this);
		GLog.info("=====================================================================",this);
	}
	
	/**
	 * Returns true if any installed package name contains any entry as a substring; for example,
	 * entry a.b matches x.a.b.c. A null or empty array gives false. The break leaves only the
	 * inner loop, so scanning goes on, but the result stays true.
	 */
	public boolean FindPackageNames(Context cont, String[] app_names) {
	    if(app_names == null)
	        return false;

	    boolean isFind = false;
	    PackageManager pm = cont.getPackageManager();
	    List<ApplicationInfo> pack_list = pm.getInstalledApplications(0);

	    int num_package = pack_list.size();   // 설치된 앱의 갯수
	    for(int i =0; i < num_package; i++)
	        for(int j =0; j < app_names.length; j++)
	        {   // 전달받은 앱 이름별로 갯수 만큼 루핑
	            if(pack_list.get(i).packageName.indexOf(app_names[j]) != -1)
	            {   // 설치된 앱중 일치하는 것이 있으면
	                    isFind = true;
	                    break;
	            }
	        }

	    return isFind;
	}

	private void sendStartLog() {

	}

	@Override
	public String toString() {
		// This text is what appears in the log lines of init, start and destroy.
		return "TempManager";
	}

	/**
	 * Destroys the managers in the order thread, network, popup, sound, UI, image, nulling each so
	 * a repeat call skips it. The manager must not be used for pause, resume or start after this.
	 */
	public void dispose() {

		if (backThread != null) {
			backThread.destroy();
			backThread = null;
		}

		if (netMgr != null) {
			netMgr.destroy();
			netMgr = null;
		}

		if (popupMgr != null) {
			popupMgr.destroy();
			popupMgr = null;
		}

		if (soundMgr != null) {
			soundMgr.destroy();
			soundMgr = null;
		}

		if (uiMgr != null) {
			uiMgr.destroy();
			uiMgr = null;
		}

		if (imgMgr != null) {
			imgMgr.destroy();
			imgMgr = null;
		}

	}

	public synchronized void destroy() {

		dispose();

		// Clearing the singleton lets the next getInstance build a fresh manager, which fetches
		// the framework singletons again.
		INSTANCE = null;

		GLog.sys(this + " Destroy!!~~", this);
	}

	public static OffenceManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new OffenceManager();
		}
		return INSTANCE;
	}



}

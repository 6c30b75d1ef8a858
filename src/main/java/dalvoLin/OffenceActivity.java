/*
 * Hosts the game: it shows an animated loading screen with music, applies saved options, then runs
 * the OffenceManager singleton's init and start on a background thread. Lifecycle callbacks
 * forward resume, pause and, when finishing, destroy to that manager, and caught failures or a
 * missing manager set Global.criticalError. Other threads reach the UI through DataHandler
 * messages, and onActivityResult takes the nickname editor's result or passes billing results on.
 */
package dalvoLin;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.android.vending.billing.util.IabHelper;
import com.quabevex.media.HSoundManager;
import com.quabevex.platform.android.GActivity;
import com.quabevex.platform.android.Global;
import com.quabevex.system.GLog;

import quabevex.game.dalvoLin.R;

import java.util.Locale;

public class OffenceActivity extends GActivity {

	// 에디트 택스트 액티비티를 호출하기 위한 코드
	public static final int REQUEST_EDITTEXT = 78954;

	/**
	 * onResume, onPause and onStop check it for null before use, and onDestroy clears it.
	 */
	OffenceManager gameManager;
	ProgressDialog pDialog;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 레이아웃 설정
		super.setWindow(true);
		// Options are applied right after this, before the init thread starts, so isTerms,
		// isVibrateOn and the volumes are already set when init runs.
		super.onCreate(savedInstanceState);

		// 옵션 설정
		setOption();

		// Allows network calls on the main thread from API level 12 up, since the test is strictly
		// greater than 11.
		if (Build.VERSION.SDK_INT > 11) {
			// 네트워크 에러 예외처리 (자원 다운로드 등)
			StrictMode
					.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
							.permitNetwork().build());
		}

		// 로딩뷰 적용
		this.setContentView(R.layout.loading_view);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.loading_ani);
		ImageView imgView = (ImageView) this.findViewById(R.id.imageView2);
		imgView.startAnimation(anim);
		anim = AnimationUtils.loadAnimation(this, R.anim.fade_ani);
		imgView = (ImageView) this.findViewById(R.id.imageView1);
		imgView.startAnimation(anim);

		// 로딩 사운드 적용
		HSoundManager.getInstance().BGMloadPlay("resource/sound/loading.mp3");

		// 핸들러 적용
		handler = new DataHandler();

		// 오펜스 매니저 클래스 생성
		gameManager = OffenceManager.getInstance();
		// init and then start run in order on one background thread so the loading animation keeps
		// playing; an exception from either only sets Global.criticalError.
		if (gameManager != null) {
			// 초기화는 쓰레드에서 두번나눠서 진행한다.
			InitThread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						gameManager.init();
						// 게임실행
						gameManager.start();
					} catch (Exception ex) {
						Global.criticalError = true;
					}
				}
			});
			InitThread.start();
		}
		else {
			Global.criticalError = true;
		}
	}

	// 환경설정 값 적용하는 부분
	private void setOption() {
		// Every option is stored as a string: terms count as accepted only for "T", vibration is
		// on only for "1", and the volumes default to 1 and 0.17 when absent.
		SharedPreferences prefs = getSharedPreferences("OptionPref",
				MODE_PRIVATE);
		// 약관 동의 정보를 불러온다.
		String isAgree = prefs.getString("IsTermAgree", "F");
		OffenceManager.getInstance().isTerms = isAgree.equals("T");
		// 배경음, 효과음, 진동 사용 적용
		String BgmVolume = prefs.getString("BGMVolume", "1");
		HSoundManager.getInstance().setBGMVolume(Float.parseFloat(BgmVolume));
		BgmVolume = prefs.getString("EffVolume", "0.17");
		HSoundManager.getInstance().setEffVolume(Float.parseFloat(BgmVolume));
		String vibe = prefs.getString("VibrateMode", "1");
		OffenceManager.getInstance().isVibrateOn = vibe.equals("1");
		// 언어 정보 적용
		String lang = prefs.getString("Language",
				Locale.getDefault().getLanguage());
		// The chosen language becomes the JVM default and is pushed into Global.res so later
		// resource lookups use it; with no saved value it falls back to the current default
		// language.
		Locale locale = new Locale(lang);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;

		Global.res.updateConfiguration(config, Global.res.getDisplayMetrics());
		// 통신용 전화번호 정보
		TelephonyManager phoneMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		NetManager.getInstance().setPhoneNum(phoneMgr.getLine1Number());
	}

	@Override
	public void 	onResume	(){
		GLog.sys("               onResume           ", "G-Activity");
		super.onResume();
		if(gameManager != null){
			gameManager.resume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		GLog.sys("               onPause           ", "G-Activity");
		if (gameManager != null) {
			gameManager.pause();
		} else {
			Global.criticalError = true;
		}
	}

	@Override
	public void onStop() {
		GLog.sys("               onStop           ", "G-Activity");
		super.onStop();
		// Destroys only when the activity is really finishing, so a stop from going to the
		// background keeps the game state.
		if (this.isFinishing()) {
			System.out.println("is finishing...");
			if (gameManager != null) {
				try {
					System.out.println("Manager is not null - start destroy");
					gameManager.destroy();
				} catch (Exception ex) {
					ex.printStackTrace();
					Global.criticalError = true;
				}
			} else {
				Global.criticalError = true;
			}
		}
	}

	@Override
	public void onDestroy() {
		GLog.sys("               onDestroy           ", "G-Activity");
		gameManager = null;
		super.onDestroy();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	// 게임 새로시작
	public void reStart() {
		// The old manager is destroyed before getInstance is asked again, and the new thread calls
		// reStart instead of start after init.
		gameManager.destroy();
		gameManager = OffenceManager.getInstance();

		if (gameManager != null) {
			// 초기화 쓰레드
			InitThread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						gameManager.init();
						// 게임 재실행
						gameManager.reStart();
					} catch (Exception ex) {
						Global.criticalError = true;
					}
				}
			});
			InitThread.start();
		}
		else {
			Global.criticalError = true;
		}
	}

    /**
	 * EditText 액티비티 반환값 처리 핸들러 On Activity Result
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 인게임 메세지 창의 액션 결과  
		if (requestCode == REQUEST_EDITTEXT) {
			// Nick changes only on RESULT_OK; a cancelled editor leaves it as it was.
			if (resultCode == RESULT_OK) {
				OffenceManager.getInstance().Nick = data
						.getStringExtra("Nickname");
			}
		} // 결제 관련 반환값 (구글 결제)
		else {
			// Any other request code is offered to the billing helper first, and when it declines,
			// super.onActivityResult is called a second time.
			IabHelper mHelper = IabHelper.getInstance();
			// Pass on the activity result to the helper for handling
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				// not handled, so handle it ourselves
				super.onActivityResult(requestCode, resultCode, data);
			} else {
				GLog.info("onActivityResult handled by IABUtil.", this);
			}
		}

	}

	// 핸들러
	public class DataHandler extends Handler {
		public static final int HANDLERMSG_CHANGESCENE = 1;
		public static final int HANDLERMSG_TOASTVIEW = 2;
		public static final int HANDLERMSG_DOWNLOADDIALOG = 3;
		public static final int HANDLERMSG_OPENEDITTEXT = 4;

		@Override
		public void handleMessage(Message msg) {
			// The handler is created on the main thread in onCreate, so these cases run on the UI
			// thread and may touch views and dialogs.
			switch (msg.what) {
			// 씬 변경을 위한 메소드 호출
			case HANDLERMSG_CHANGESCENE:
				changeScene();
				break;
			// 토스트 메세지 띄우기
			case HANDLERMSG_TOASTVIEW:

				toastView((String) msg.obj);
				break;
			// 프로그레싱 다이얼로그 띄우기
			case HANDLERMSG_DOWNLOADDIALOG:
				// arg1 picks the action: 0 shows the dialog unless one is already showing, 1
				// dismisses it, and 2 and 3 set the progress and the maximum from arg2. For
				// example, 3 with 100 and then 2 with 40 shows 40 of 100, and 2 and 3 expect a
				// dialog from an earlier 0.
				if (msg.arg1 == 0) {
					if (pDialog != null && pDialog.isShowing())
						return;
					pDialog = new ProgressDialog(OffenceActivity.this);
					pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					pDialog.setMessage("다운로드중입니다. 잠시만 기다려주세요");
					pDialog.setCancelable(false);
					pDialog.show();
				} else if (msg.arg1 == 1) {
					if (pDialog != null && pDialog.isShowing())
						pDialog.dismiss();
				} else if (msg.arg1 == 2) {
					pDialog.setProgress(msg.arg2);
				} else if (msg.arg1 == 3) {
					pDialog.setMax(msg.arg2);
				}
				break;
			//에디트 텍스트 액티비티 시작
			case HANDLERMSG_OPENEDITTEXT:
				startActivityForResult(new Intent(OffenceActivity.this, OffenceEditText.class),REQUEST_EDITTEXT);
				break;
			}
		}
	}
}

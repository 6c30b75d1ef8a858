package dalvoLin.play;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;

import com.quabevex.platform.android.Global;
import com.quabevex.platform.android.Graphics;
import com.quabevex.ui.UIManager;
import com.quabevex.ui.comp.XLayer;
import com.quabevex.ui.popup.PopupManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import dalvoLin.OffenceActivity;
import dalvoLin.OffenceEditText;
import quabevex.game.dalvoLin.R;

/**
 * Plays the game as a person on a device would: it does the host's part (storage mounted, the
 * media player's media info, the main looper's events, the edit-text activity) and sends touches
 * and keys at the 1280x720 design coordinates. It never sets game state and never calls a
 * scene's method.
 */
public class Player {

	public ActivityController<OffenceActivity> controller;
	public OffenceActivity activity;
	private ActivityController<OffenceEditText> editor;
	private String lastToast;
	public boolean echo = true;

	/** Starts both server stand-ins and launches the game's activity as a device would. */
	public Player launch() {
		stubs.Servers.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("01012345678");
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
		controller = Robolectric.buildActivity(OffenceActivity.class).setup();
		activity = controller.get();
		return this;
	}

	/** Delivers what is queued on the main looper, and hands a result of the edit-text activity back. */
	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && !toast.equals(lastToast)) {
			lastToast = toast;
			if (echo) System.out.println("[toast] " + toast);
		}
	}

	public String toast() {
		return lastToast;
	}

	public XLayer top() {
		return UIManager.getInstance().getCurrentLayer();
	}

	/** The names of the layers from the bottom up, and the popup on top. */
	public String state() {
		StringBuilder sb = new StringBuilder("[layers]");
		for (XLayer l : UIManager.getInstance().getXLayerList())
			sb.append(' ').append(l.getClass().getSimpleName());
		XLayer popup = PopupManager.getInstance().getCurPopup();
		sb.append(" [popup] ").append(popup == null ? "-" : popup.getClass().getSimpleName());
		sb.append(" [focus] ").append(top() == null ? "-" : top().getClass().getSimpleName());
		return sb.toString();
	}

	/** Waits until a scene or popup of that class name has the focus, or is on top. */
	public Player waitFor(String name, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			idle();
			XLayer popup = PopupManager.getInstance().getCurPopup();
			if ((top() != null && top().getClass().getSimpleName().equals(name))
					|| (popup != null && popup.getClass().getSimpleName().equals(name)))
				return this;
			sleepReal(30);
		}
		throw new AssertionError("waited " + timeoutMs + " ms for " + name + ", " + state());
	}

	public Player waitFor(String name) {
		return waitFor(name, 30000);
	}

	public Player tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		return settle();
	}

	public Player drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 8; i++)
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 8, y1 + (y2 - y1) * i / 8);
		touch(MotionEvent.ACTION_UP, x2, y2);
		return settle();
	}

	private void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x * Global.screen_ratio_W, y * Global.screen_ratio_H, 0);
		Global.gView.touchHandler.onTouch(Global.gView, e);
		e.recycle();
		idle();
	}

	public Player key(int keyCode) {
		Global.gView.keyHandler.onKey(Global.gView, keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		idle();
		Global.gView.keyHandler.onKey(Global.gView, keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		return settle();
	}

	/** Types into the edit-text activity the game opened, presses its OK button, and hands the result back. */
	public Player type(String text) {
		idle();
		if (editor == null) {
			ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
			if (opened == null)
				throw new AssertionError("the game opened no edit text, " + state());
			editor = Robolectric.buildActivity(OffenceEditText.class, opened.intent).setup();
		}
		OffenceEditText edit = editor.get();
		((EditText) edit.findViewById(R.id.editText_edittext)).setText(text);
		((Button) edit.findViewById(R.id.button_edittext_ok)).performClick();
		idle();
		if (edit.isFinishing()) {
			shadowOf(activity).receiveResult(new Intent(activity, OffenceEditText.class),
					shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
			editor = null;
		}
		return settle();
	}

	public boolean editorOpen() {
		return editor != null;
	}

	public Player sleep(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			idle();
			sleepReal(20);
		}
		return this;
	}

	private Player settle() {
		sleep(150);
		if (echo) System.out.println(state());
		return this;
	}

	private static void sleepReal(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Renders the layers to a 1280x720 PNG under target/play/. */
	public File shot(String name) throws Exception {
		Bitmap bmp = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
		RuntimeException last = null;
		for (int i = 0; i < 5; i++) {
			try {
				bmp.eraseColor(0);
				Graphics.paint.setAlpha(255);
				Global.gView.paint(new Graphics(new Canvas(bmp)));
				last = null;
				break;
			} catch (RuntimeException e) {
				last = e;
				sleepReal(50);
			}
		}
		if (last != null)
			throw last;
		File f = new File("target/play/" + name + ".png");
		f.getParentFile().mkdirs();
		try (OutputStream o = new FileOutputStream(f)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		if (echo) System.out.println("[shot] " + f);
		return f;
	}

	/** The class name of the popup on top, or "-". */
	public String popup() {
		XLayer popup = PopupManager.getInstance().getCurPopup();
		return popup == null ? "-" : popup.getClass().getSimpleName();
	}

	/**
	 * Plays from the launch through the start-up popups to the free title screen: a nickname
	 * (when asked), no tutorial, the check-in, the notices and the start-up mails, as a player
	 * would close them. Terms, if shown, are agreed.
	 */
	public Player toTitle(String nickname) {
		waitFor("TitleScene", 120000);
		long quiet = 0;
		while (quiet < 2500) {
			sleep(250);
			String pop = popup();
			if (pop.equals("-")) {
				quiet += 250;
				continue;
			}
			quiet = 0;
			sleep(300);
			switch (pop) {
			case "TermPopup":
				tap(577, 178);
				tap(1059, 178);
				tap(662, 550);
				break;
			case "SetNicknamePopup":
				tap(560, 418);
				type(nickname);
				tap(805, 420);
				sleep(500);
				tap(640, 420);
				break;
			case "SimpleMsg2BtnPopup": // the tutorial prompt: no
				tap(740, 416);
				break;
			case "CheckInPopup":
				sleep(1200);
				tap(640, 490);
				break;
			case "NoticePopup":
				key(KeyEvent.KEYCODE_BACK);
				break;
			case "MailReadPopup":
				tap(876, 597);
				break;
			default:
				throw new AssertionError("unexpected popup at the start: " + state());
			}
		}
		return this;
	}

	/** From the free title: Scenario, map 1, its first stage, to the lineup screen once it has loaded. */
	public Player toLineup() {
		tap(868, 475).waitFor("SelectStageScene").sleep(1000);
		tap(489, 490).waitFor("SelectStagePopup").sleep(500);
		return tap(135, 192).waitFor("SelectMonsterScene", 60000).sleep(2500);
	}

	/** From the free title through the lineup screen to the shop, once it has loaded. */
	public Player toShop() {
		return toLineup().tap(472, 58).waitFor("ShopScene").sleep(1500);
	}

	/** Whether the game asked its activity to close. */
	public boolean finished() {
		idle();
		return activity.isFinishing();
	}
}

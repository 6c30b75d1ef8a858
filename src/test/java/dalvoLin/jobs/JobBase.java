package dalvoLin.jobs;

import com.quabevex.ui.popup.PopupManager;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import dalvoLin.play.Player;
import dalvoLin.popup.SimpleMsg2BtnPopup;
import dalvoLin.popup.SimpleMsgPopup;

/**
 * Base of the job tests: each test class runs in a JVM of its own (surefire reuseForks=false), as
 * the game's managers are static singletons, and each job starts from the launch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class JobBase {

	protected final Player p = new Player();

	/** The text of the one-button message popup on top. */
	protected static String message() {
		return ((SimpleMsgPopup) PopupManager.getInstance().getCurPopup()).msg;
	}

	/** The text of the two-button (OK / Cancel) popup on top. */
	protected static String question() {
		return ((SimpleMsg2BtnPopup) PopupManager.getInstance().getCurPopup()).msg;
	}
}

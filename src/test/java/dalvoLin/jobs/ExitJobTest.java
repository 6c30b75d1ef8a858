package dalvoLin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;

/** J11: BACK on the title asks to quit; Cancel closes the question, OK finishes the app. */
public class ExitJobTest extends JobBase {

	@Test
	public void backAsksCancelStaysOkFinishes() throws Exception {
		p.launch().waitFor("LoadingScene", 60000);
		p.toTitle("Eve");

		p.key(KeyEvent.KEYCODE_BACK).waitFor("SimpleMsg2BtnPopup");
		p.shot("jb-exit");
		p.tap(740, 416); // Cancel
		assertEquals("-", p.popup());
		assertFalse(p.finished());

		p.key(KeyEvent.KEYCODE_BACK).waitFor("SimpleMsg2BtnPopup");
		p.tap(540, 416); // OK
		assertTrue(p.finished());
	}
}

package dalvoLin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.robolectric.annotation.Config;

import stubs.GameServer;

/** J3: a Korean device whose player has not agreed to the terms must tick both boxes. */
@Config(qualifiers = "ko-w1280dp-h720dp-land-mdpi")
public class TermsJobTest extends JobBase {

	@Test
	public void bothBoxesAgreeOneBoxIsRefused() throws Exception {
		p.launch().waitFor("TermPopup", 120000).sleep(500);
		assertTrue(new File(p.activity.getFilesDir(), "DalvoLin/term1.txt").isFile());

		p.tap(577, 178); // box 1 only
		p.tap(662, 550); // OK
		assertEquals("SimpleMsgPopup", p.popup());
		assertTrue(message().startsWith("약관에 동의를"));
		p.shot("ja-terms-one-box");
		p.tap(640, 417); // close the message
		assertEquals("TermPopup", p.popup());
		assertFalse(GameServer.state().terms);

		p.tap(1059, 178); // box 2
		p.tap(662, 550);
		p.waitFor("SetNicknamePopup");
		assertTrue(GameServer.state().terms);
		assertEquals("T", p.activity.getSharedPreferences("OptionPref", Context.MODE_PRIVATE).getString("IsTermAgree", null));
	}
}

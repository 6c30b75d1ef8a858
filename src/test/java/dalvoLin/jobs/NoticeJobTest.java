package dalvoLin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

import stubs.GameServer;

/**
 * J6: a player already checked in today gets the start-up notices from the event XML: LINK (the
 * first tap tells the server) and GOTOPAGE open pages, CLOSE moves on; the title's Event button
 * shows them again.
 */
public class NoticeJobTest extends JobBase {

	private static final String EVENT = "http://127.0.0.1:8080/season2/game/monster_offence/event/";

	@Test
	public void noticesLinkGotoPageCloseAndEventButton() throws Exception {
		synchronized (GameServer.lock()) {
			GameServer.state().nickname = "Neo";
			GameServer.state().isFirst = false;
			GameServer.state().lastAttendDay = new SimpleDateFormat("yyyyMMdd").format(new Date());
		}
		p.launch().waitFor("NoticePopup", 120000).sleep(500);
		p.shot("ja-notice1");

		p.tap(680, 570).tap(680, 570); // LINK twice
		assertEquals(1, GameServer.state().eventUpdates.size());
		assertEquals(EVENT + "notice1.png", opened());
		assertEquals(EVENT + "notice1.png", opened());

		p.tap(940, 570); // CLOSE: the second notice
		p.tap(680, 570); // GOTOPAGE
		assertEquals(EVENT + "notice2.png", opened());

		p.tap(940, 570); // CLOSE: the start-up mail
		p.waitFor("MailReadPopup").tap(876, 597);
		p.waitFor("TitleScene");

		p.tap(702, 659); // Event
		p.waitFor("NoticePopup").tap(680, 570);
		assertEquals(EVENT + "notice1.png", opened());
		assertNull(shadowOf(p.activity).getNextStartedActivity());
	}

	private String opened() {
		Intent view = shadowOf(p.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		return view.getDataString();
	}
}

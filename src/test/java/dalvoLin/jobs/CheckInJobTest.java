package dalvoLin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

import dalvoLin.OffenceManager;
import stubs.GameServer;

/** J5: a named player's third day: the loading records the check-in, the popup shows day 3, close goes on to the notices. */
public class CheckInJobTest extends JobBase {

	@Test
	public void checkInIsRecordedShownAndClosedToTheNotices() throws Exception {
		synchronized (GameServer.lock()) {
			GameServer.state().nickname = "Bob";
			GameServer.state().isFirst = false;
			GameServer.state().attendCount = 2;
		}
		p.launch().waitFor("CheckInPopup", 120000).sleep(1200);
		p.shot("ja-checkin");
		assertEquals(3, GameServer.state().attendCount);
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), GameServer.state().lastAttendDay);
		assertEquals(2, OffenceManager.getInstance().todayCnt); // the third stamp (index 2) is today's

		p.tap(640, 490); // close
		p.waitFor("NoticePopup");
		assertTrue(GameServer.calls().contains("EventUpdt"));
	}
}

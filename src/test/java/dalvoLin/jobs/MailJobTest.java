package dalvoLin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.KeyEvent;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;

import dalvoLin.util.ItemManager;
import stubs.GameServer;

/**
 * J7: the start-up mails (one ticked "don't show again", one deleted), then the mailbox: the gift
 * mail's reward collected, a mail without a reward read after it (its reward area pays nothing),
 * and a mail deleted from the list.
 */
public class MailJobTest extends JobBase {

	@Test
	public void startUpMailsThenReadCollectAndDelete() throws Exception {
		synchronized (GameServer.lock()) {
			GameServer.State st = GameServer.state();
			st.nickname = "Mia";
			st.isFirst = false;
			st.lastAttendDay = new SimpleDateFormat("yyyyMMdd").format(new Date());
			st.mails.add(new JSONObject().put("recKey", 4).put("type", 0).put("state", 0).put("subject", "Server notice")
					.put("subContents", "text").put("msgContents", "Maintenance tonight.").put("rewarded", false));
		}
		p.launch().waitFor("NoticePopup", 120000).sleep(500).key(KeyEvent.KEYCODE_BACK);
		p.waitFor("NoticePopup").sleep(300).key(KeyEvent.KEYCODE_BACK);

		// start-up mail 1: tick the box, close -> never shown again
		p.waitFor("MailReadPopup").sleep(500).tap(300, 597).tap(876, 597);
		p.sleep(500).waitFor("MailReadPopup").sleep(500);
		p.shot("jb-mail-startup2");
		p.tap(1006, 597).sleep(1500); // start-up mail 4: Del
		assertEquals("-", p.popup());
		assertEquals(2, GameServer.state().mail(1).getInt("state"));
		assertEquals(4, GameServer.state().mail(4).getInt("state"));

		// mailbox: rows are mails 1, 2, 3 (4 is deleted)
		p.tap(937, 649).waitFor("MailBoxPopup").sleep(1500);
		int points = GameServer.state().ruby;
		p.tap(866, 287).waitFor("MailReadPopup").sleep(1000); // row 1: the gift
		p.tap(300, 568).sleep(1000); // collect, on the button's upper part
		p.shot("jb-mail-collected");
		assertEquals(points + 500, GameServer.state().ruby);
		assertEquals(GameServer.state().ruby, ItemManager.getInstance().getUserPoint());
		assertEquals(3, GameServer.state().mail(2).getInt("state"));
		int updates = Collections.frequency(GameServer.calls(), "MsgUpdt");
		p.tap(300, 600).sleep(1000); // collected already: no second request
		assertEquals(updates, Collections.frequency(GameServer.calls(), "MsgUpdt"));

		p.tap(876, 597).sleep(500);
		p.tap(866, 187).waitFor("MailReadPopup").sleep(1000); // row 0: no reward
		p.tap(300, 600).sleep(800); // where the gift's button was: nothing to collect
		assertEquals(2, GameServer.state().mail(1).getInt("state"));
		assertEquals(points + 500, GameServer.state().ruby);

		p.tap(876, 597).sleep(500);
		p.tap(996, 387).sleep(1000); // row 2: Del
		p.shot("jb-mail-deleted");
		assertEquals(4, GameServer.state().mail(3).getInt("state"));
		p.tap(866, 387).sleep(500); // the reloaded list has no row 2
		assertEquals("MailBoxPopup", p.popup());
		assertFalse(p.finished());
	}
}

package dalvoLin.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stubs.GameServer;

/** J12: the game server goes away while the title is shown: the disconnect popup, and its close ends the app. */
public class DisconnectJobTest extends JobBase {

	@Test
	public void lostConnectionShowsThePopupWhoseCloseEndsTheApp() throws Exception {
		p.launch().waitFor("LoadingScene", 60000);
		p.toTitle("Dan");

		GameServer.stop(); // closes the game's socket
		p.waitFor("DisconnectPopup", 10000).sleep(300);
		p.shot("jb-disconnect");
		assertFalse(p.finished());
		p.tap(640, 416); // close
		assertTrue(p.finished());
	}
}

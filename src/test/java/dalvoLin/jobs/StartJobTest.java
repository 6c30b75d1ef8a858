/*
 * Launches the game, follows it to the title as "Alice", and checks the results of start-up. The
 * content file must be on disk and the nickname set. Coin and points must match the stub server's
 * gold and ruby, and the server must have logged the login update call.
 */
package dalvoLin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import dalvoLin.OffenceManager;
import dalvoLin.util.ItemManager;
import stubs.GameServer;

/** J1: the launch loads everything and hands over to the title. */
public class StartJobTest extends JobBase {

	@Test
	public void launchDownloadsLogsInAndReachesTheTitle() throws Exception {
		p.launch().waitFor("LoadingScene", 60000);
		p.toTitle("Alice");
		p.shot("start-title");
		// The zip under the files directory shows the content download finished before the title
		// was reached.
		assertTrue(new File(p.activity.getFilesDir(), "DalvoLin/monster.zip").isFile());
		assertEquals("Alice", OffenceManager.getInstance().Nick);
		assertEquals(GameServer.state().gold, ItemManager.getInstance().getUserCoin());
		assertEquals(GameServer.state().ruby, ItemManager.getInstance().getUserPoint());
		assertTrue(GameServer.calls().contains("LoginUpdt"));
	}
}

package dalvoLin.jobs;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import dalvoLin.util.RankingManager;
import stubs.GameServer;

/** J9: a player with 1,700 points opens the ranking: the top list from the server, with the player fourth, and the player's rank; a failed request ends in the disconnect popup. */
public class RankingJobTest extends JobBase {

	@Test
	public void rankingShowsTheTopListAndMyRank() throws Exception {
		synchronized (GameServer.lock()) {
			GameServer.state().score = 1700;
		}
		p.launch().waitFor("LoadingScene", 60000);
		p.toTitle("Rae");

		p.tap(1057, 649).waitFor("RankingPopup").sleep(1000); // Rank icon
		p.shot("jb-ranking");
		List<RankingManager.Ranking> top = RankingManager.getInstance().getRankingData();
		assertEquals(10, top.size()); // the nine others with points, and the player
		assertEquals("DragonLord", top.get(0).userId);
		assertEquals("Rae", top.get(3).userId);
		assertEquals(1700, top.get(3).score);
		assertEquals(4, RankingManager.getInstance().getMyRank());

		p.tap(644, 613).sleep(500); // Close
		assertEquals("-", p.popup());

		// The server fails the ranking request (a row it can't read): the popup stops waiting and the
		// disconnect popup comes up.
		synchronized (GameServer.lock()) {
			GameServer.state().others.put("Ghost", null);
		}
		p.tap(1057, 649).waitFor("DisconnectPopup", 10000);
	}
}

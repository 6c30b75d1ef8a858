package dalvoLin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;

import dalvoLin.util.ItemManager;
import dalvoLin.util.MissionManager;
import stubs.GameServer;

/**
 * J8: the mission popup with both tabs; the cleared, unclaimed "Summoner I" achievement (1,000
 * points) is claimed once, a second tap on it and a tap on an uncleared row pay nothing; the day's
 * missions, none at first, are assigned and loaded.
 */
public class MissionJobTest extends JobBase {

	@Test
	public void claimAClearedAchievementAndLoadTheDailyMissions() throws Exception {
		JSONObject summon;
		synchronized (GameServer.lock()) {
			summon = new JSONObject().put("code", "SUMMON").put("lev", 0).put("idx", 0).put("currentValue", 100)
					.put("state", true).put("rewardState", false).put("type", 0);
			GameServer.state().missions.add(summon);
		}
		p.launch().waitFor("LoadingScene", 60000);
		p.toTitle("Mo");
		int points = GameServer.state().ruby;

		p.tap(817, 649).waitFor("MissionPopup").sleep(2000); // Mission icon: the achievements tab
		p.shot("jb-mission-before");
		p.tap(968, 187).sleep(800); // claim row 0
		p.tap(968, 187).sleep(800); // again: already taken
		p.tap(968, 287).sleep(800); // row 1, not cleared
		p.shot("jb-mission-claimed");
		assertEquals(points + 1000, GameServer.state().ruby);
		assertEquals(GameServer.state().ruby, ItemManager.getInstance().getUserPoint());
		assertTrue(summon.getBoolean("rewardState"));
		assertEquals(1, Collections.frequency(GameServer.calls(), "MissionRewardUpdt"));

		p.tap(286, 62).sleep(500); // Mission tab
		p.shot("jb-mission-daily");
		assertTrue(GameServer.calls().contains("MissionListInit"));
		assertEquals(3, GameServer.state().dailyToday().size());
		assertEquals(3, MissionManager.getInstance().mission.size());
		p.tap(640, 620).sleep(500); // Close
		assertEquals("-", p.popup());
	}
}

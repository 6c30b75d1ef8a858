package dalvoLin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;

import dalvoLin.unit.UnitManager;
import dalvoLin.util.StageManager;
import stubs.GameServer;

/**
 * J14, retried: with stages 1-1 to 1-19 cleared and a level-6 egg mob, the map's last stage (1-20)
 * is won, and its result's retry plays that same stage again.
 */
public class PlayStageRetryJobTest extends JobBase {

	@Test
	public void retryingTheMapsLastStagePlaysItAgain() throws Exception {
		synchronized (GameServer.lock()) {
			GameServer.State st = GameServer.state();
			for (int lev = 1; lev <= 19; lev++)
				st.stages.add(new JSONObject().put("code", "STAGE_FO").put("idx", 0).put("lev", lev).put("state", 1)
						.put("grade", 3));
			st.unit("U_EGGM").put("lev", 6);
		}
		p.launch().waitFor("LoadingScene", 60000);
		p.toTitle("Alice");
		p.tap(867, 475).waitFor("SelectStageScene").sleep(800);
		p.tap(489, 491).waitFor("SelectStagePopup").sleep(800); // map 1 has the focus
		p.tap(599, 543).waitFor("SelectMonsterScene").sleep(2000); // stage 20
		p.drag(92, 188, 112, 596);
		p.tap(1110, 574).waitFor("GameScene");
		assertEquals(119, StageManager.currentStageNum);
		EndingJobTest.breakThreeCastles(p);
		p.sleep(7000).waitFor("GameScene"); // the mission overlays have closed
		p.tap(640, 552); // retry
		assertEquals(119, StageManager.currentStageNum);
		p.sleep(8000).shot("pa-retry");
		assertEquals("-", p.popup());
		assertEquals(0, UnitManager.getInstance().castleState[2]); // the stage is on again
		assertFalse(p.finished());
	}
}

package dalvoLin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.KeyEvent;

import org.json.JSONObject;
import org.junit.Test;

import dalvoLin.play.Player;
import dalvoLin.unit.UnitManager;
import stubs.GameServer;

/**
 * J18: with stages 1-1 to 4-19 cleared on the server (Chaos still locked) and a level-6 egg mob,
 * the last stage (4-20) is won lane by lane; its result leads to the ending scene, whose button
 * returns to the title.
 */
public class EndingJobTest extends JobBase {

	private static final String[] MAPS = { "STAGE_FO", "STAGE_GO", "STAGE_LA", "STAGE_TE" };

	@Test
	public void clearingTheLastStageShowsTheEnding() throws Exception {
		synchronized (GameServer.lock()) {
			GameServer.State st = GameServer.state();
			for (int m = 0; m < 4; m++)
				for (int lev = 1; lev <= (m < 3 ? 20 : 19); lev++)
					st.stages.add(new JSONObject().put("code", MAPS[m]).put("idx", m).put("lev", lev).put("state", 1)
							.put("grade", 3));
			st.unit("U_EGGM").put("lev", 6);
		}
		p.launch().waitFor("LoadingScene", 60000);
		p.toTitle("Alice");
		p.tap(1116, 475).sleep(500); // J15: Chaos stays locked until this last stage is cleared
		assertEquals("SimpleMsgPopup", p.popup());
		p.key(KeyEvent.KEYCODE_BACK);
		p.tap(867, 475).waitFor("SelectStageScene").sleep(800);
		p.tap(947, 490).waitFor("SelectStagePopup").sleep(800); // map 4 has the focus
		p.tap(599, 543).waitFor("SelectMonsterScene").sleep(2000); // stage 20
		p.drag(92, 188, 112, 596);
		p.tap(1110, 574).waitFor("GameScene");
		breakThreeCastles(p);
		p.sleep(7000).waitFor("GameScene"); // the mission overlays have closed
		p.shot("pa-last-clear");
		p.tap(820, 552).waitFor("EndingScene"); // exit
		p.sleep(500).shot("pa-ending");
		JSONObject last;
		synchronized (GameServer.lock()) {
			last = GameServer.state().stage("STAGE_TE", 20);
		}
		assertNotNull(last);
		assertEquals(1, last.getInt("state"));
		p.tap(902, 465).waitFor("TitleScene");
	}

	/** Builds egg mobs lane by lane (lanes 1 to 3) until the three enemy castles are broken. */
	static void breakThreeCastles(Player p) {
		int[] castles = UnitManager.getInstance().castleState;
		long end = System.currentTimeMillis() + 180000;
		for (int lane = 1; castles[1] + castles[2] + castles[3] != 9 && System.currentTimeMillis() < end; lane = lane % 3 + 1) {
			if (castles[lane] == 3)
				continue;
			p.tap(640, 166 + 88 * lane); // the lane
			for (int n = PlayStageClearJobTest.eggs(); PlayStageClearJobTest.eggs() == n && castles[lane] != 3 && System.currentTimeMillis() < end;)
				p.tap(90, 655).sleep(500); // build once it has cooled down
		}
	}
}

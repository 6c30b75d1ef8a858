package dalvoLin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.json.JSONObject;
import org.junit.Test;

import dalvoLin.unit.UnitManager;
import dalvoLin.util.StageManager;
import stubs.GameServer;

/**
 * J15: with every map cleared, Chaos opens the lineup in chaos mode (BACK asks before leaving);
 * wave 1 lost, its relay continue is paid in coins and starts a wave afresh; the pause popup's
 * exit ends the run and goes back to the title.
 */
public class ChaosJobTest extends JobBase {

	private static final String[] MAPS = { "STAGE_FO", "STAGE_GO", "STAGE_LA", "STAGE_TE" };

	@Test
	public void chaosWaveIsLostContinuedForCoinsAndLeft() throws Exception {
		synchronized (GameServer.lock()) {
			for (int m = 0; m < 4; m++)
				for (int lev = 1; lev <= 20; lev++)
					GameServer.state().stages.add(new JSONObject().put("code", MAPS[m]).put("idx", m).put("lev", lev)
							.put("state", 1).put("grade", 3));
		}
		p.launch().waitFor("LoadingScene", 60000);
		p.toTitle("Alice");
		p.tap(1116, 475).waitFor("SelectMonsterScene").sleep(2500); // Chaos
		p.key(KeyEvent.KEYCODE_BACK);
		assertEquals("SimpleMsg2BtnPopup", p.popup()); // leave chaos mode?
		p.tap(740, 416); // cancel
		assertEquals("SelectMonsterScene", p.top().getClass().getSimpleName());
		p.drag(92, 188, 112, 596);
		p.tap(1110, 574).waitFor("GameScene");
		assertEquals(500, StageManager.currentStageNum);

		int[] portals = UnitManager.getInstance().portalState;
		long end = System.currentTimeMillis() + 120000;
		while (portals[0] != 3 && portals[1] != 3 && portals[2] != 3 && portals[3] != 3 && portals[4] != 3
				&& System.currentTimeMillis() < end)
			p.sleep(1000);
		p.sleep(6000);
		p.shot("pa-chaos-over");
		int gold = GameServer.state().gold;
		p.tap(555, 552).sleep(1000); // relay continue: 50 coins for wave 1
		assertEquals(gold - 50, GameServer.state().gold);
		assertTrue(GameServer.calls().contains("ItemRelayRace"));
		assertEquals(500, StageManager.currentStageNum); // wave 1 again, not counted as cleared
		assertEquals(0, portals[0]); // the wave starts again with every portal whole

		while (!p.popup().equals("SimpleMsg2BtnPopup") && System.currentTimeMillis() < end + 60000)
			p.key(KeyEvent.KEYCODE_BACK).sleep(500); // pause, once the wave is on
		p.tap(740, 416).sleep(6000); // exit: the run is over
		p.tap(640, 552).waitFor("TitleScene");
		assertEquals(100, StageManager.currentStageNum);
	}
}

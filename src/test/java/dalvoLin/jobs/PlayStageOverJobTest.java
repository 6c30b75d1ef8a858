package dalvoLin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.KeyEvent;

import org.junit.Test;

import dalvoLin.unit.UnitManager;
import dalvoLin.unit.UserUnit;
import dalvoLin.util.StageManager;
import stubs.GameServer;

/**
 * J14, to a game over: stage 1-1 with nothing built, BACK's pause popup and its retry, the
 * enemy breaking the portal, the game-over screen's exit, and BACK to the title.
 */
public class PlayStageOverJobTest extends JobBase {

	@Test
	public void stageOneIsLostWhenNothingIsBuilt() throws Exception {
		p.launch().waitFor("LoadingScene", 60000);
		p.toTitle("Alice");
		int ruby = GameServer.state().ruby;
		p.tap(867, 475).waitFor("SelectStageScene").sleep(800);
		p.tap(489, 491).waitFor("SelectStagePopup").sleep(800);
		p.tap(135, 192).waitFor("SelectMonsterScene").sleep(2000);
		p.drag(92, 188, 112, 596);
		p.tap(1110, 574).waitFor("GameScene");

		long end = System.currentTimeMillis() + 60000;
		while (portalHp() == 1100 && System.currentTimeMillis() < end) // the wizard reaches the portal
			p.sleep(500);
		p.key(KeyEvent.KEYCODE_BACK);
		assertEquals("SimpleMsg3BtnPopup", p.popup());
		p.tap(640, 416).sleep(1000); // retry: the stage starts again
		assertEquals(1100, portalHp());

		end = System.currentTimeMillis() + 150000;
		while (UnitManager.getInstance().portalState[2] != 3 && System.currentTimeMillis() < end)
			p.sleep(1000);
		p.sleep(6000);
		p.shot("pa-gameover");
		assertFalse(GameServer.calls().contains("StageUpdt"));
		assertFalse(StageManager.isClearStage[0][0]);
		assertEquals(ruby, GameServer.state().ruby);
		p.controller.pause();
		p.sleep(1000);
		p.controller.resume();
		assertEquals("-", p.popup()); // the result stays, with no pause popup over it
		p.tap(640, 552).waitFor("SelectStagePopup"); // exit: map 1's stages again
		p.sleep(1000).key(KeyEvent.KEYCODE_BACK).waitFor("SelectStageScene");
		p.key(KeyEvent.KEYCODE_BACK).waitFor("TitleScene");
	}

	private static int portalHp() {
		for (UserUnit[] lane : UnitManager.getInstance().uu)
			for (UserUnit u : lane == null ? new UserUnit[0] : lane)
				if (u != null && u.getUnitCode() == 1)
					return u.getHp();
		return -1;
	}
}

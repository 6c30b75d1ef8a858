package dalvoLin.jobs;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;

import com.quabevex.platform.android.Global;

import quabevex.game.dalvoLin.R;
import stubs.GameServer;

/** J16: units dragged into the lineup, swapped and removed; the lineup is saved on leaving and on Start. */
public class LineupJobTest extends JobBase {

	@Test
	public void dragSwapRemoveAndSave() throws Exception {
		synchronized (GameServer.lock()) { // grid cells 0, 1, 2: the egg (owned already), the orc, the dragon
			GameServer.state().units.add(unit("U_ORCW"));
			GameServer.state().units.add(unit("U_GDRA"));
		}
		p.launch().toTitle("Lina");
		p.tap(867, 475).waitFor("SelectStageScene").sleep(1500);
		p.tap(489, 491).waitFor("SelectStagePopup").sleep(1000).tap(135, 192); // map 1, slot 1
		p.waitFor("SelectMonsterScene").sleep(3000);

		p.tap(1110, 575); // Start with nothing placed
		assertEquals(Global.res.getString(R.string.pop_placeUnit), message());
		p.key(KeyEvent.KEYCODE_BACK);

		p.drag(92, 188, 112, 596); // cell 0 to slot 0 (the drop is hit-tested 20 px up and left)
		p.drag(208, 188, 228, 596); // cell 1 to slot 1
		p.drag(324, 188, 344, 596); // cell 2 to slot 2
		p.drag(92, 576, 208, 576); // slot 0 onto slot 1: swapped
		p.drag(324, 576, 700, 300); // slot 2 dropped outside: removed
		p.shot("pb-lineup-arranged");
		p.key(KeyEvent.KEYCODE_BACK).waitFor("SelectStagePopup").sleep(1000); // leaving saves; the map's stages open again
		assertUnit("U_ORCW", 2, 0);
		assertUnit("U_EGGM", 2, 1);
		assertUnit("U_GDRA", 0, 0);

		p.tap(135, 192);
		p.waitFor("SelectMonsterScene").sleep(3000);
		p.drag(208, 576, 700, 300); // the egg removed
		p.tap(1110, 575).waitFor("GameScene"); // Start saves
		assertEquals(2, Collections.frequency(GameServer.calls(), "CharClearState"));
		assertUnit("U_ORCW", 2, 0);
		assertUnit("U_EGGM", 0, 0);
	}

	private static JSONObject unit(String code) throws Exception {
		return new JSONObject().put("code", code).put("lev", 1).put("amount", 1).put("customType", "0")
				.put("state", 0).put("position", 0);
	}

	private static void assertUnit(String code, int state, int position) {
		synchronized (GameServer.lock()) {
			JSONObject u = GameServer.state().unit(code);
			assertEquals(code + " state", state, u.optInt("state"));
			assertEquals(code + " position", position, u.optInt("position"));
		}
	}
}

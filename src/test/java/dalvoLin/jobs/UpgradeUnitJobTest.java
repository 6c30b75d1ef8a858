/*
 * Adds a max-level dragon to the stub server and launches to the lineup as "Upgrader". Three
 * upgrades follow: the egg goes from level 1 to 2 for 4000 points, the egg again lacks points, and
 * the dragon is refused. Only the first reaches the server, as CharPurchase. The stars helper
 * reads a private star array from the SelectMonsterScene found in UIManager's layer list.
 */
package dalvoLin.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.quabevex.platform.android.Global;
import com.quabevex.ui.UIManager;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;

import dalvoLin.scene.SelectMonsterScene;
import dalvoLin.unit.UnitManager;
import dalvoLin.util.ItemManager;
import quabevex.game.dalvoLin.R;
import stubs.GameServer;

/** J19: an owned unit is upgraded for points; too few points prompt for the coin list; a unit at max level is refused. */
public class UpgradeUnitJobTest extends JobBase {

	@Test
	public void upgradeLevelsUpThenLacksPointsAndMaxLevelIsRefused() throws Exception {
		synchronized (GameServer.lock()) {
			GameServer.state().units.add(new JSONObject().put("code", "U_GDRA").put("lev", 6).put("amount", 1)
					.put("customType", "0").put("state", 0).put("position", 0)); // grid cell 1, max level
		}
		p.launch().waitFor("LoadingScene", 60000);
		p.toTitle("Upgrader");
		p.toLineup();
		int ruby;
		// Points are read after login, so the expected drop of 4000 is measured from the value the
		// game loaded.
		synchronized (GameServer.lock()) {
			ruby = GameServer.state().ruby;
		}

		p.tap(92, 188); // cell 0: the egg (code 6), level 1, 4000 points
		// The next-level stars are copied before the tap. The current-level stars shown after the
		// upgrade must equal that copy, whatever the scene later writes into the same array.
		int[] nextStars = stars("viewUpgradeStarCount").clone();
		p.tap(1061, 421);
		p.shot("sa-upgraded");
		assertEquals(Global.res.getString(R.string.pop_upgradecomplete), message());
		synchronized (GameServer.lock()) {
			assertEquals(2, GameServer.state().unit("U_EGGM").getInt("lev"));
			assertEquals(ruby - 4000, GameServer.state().ruby);
		}
		assertEquals(2, UnitManager.getInstance().getUserUnitLevel(6));
		assertEquals(ruby - 4000, ItemManager.getInstance().getUserPoint());
		assertArrayEquals(nextStars, stars("viewStatusStarCount"));

		p.tap(640, 417).tap(1061, 421); // level 2 costs 8000
		p.waitFor("SimpleMsg2BtnPopup");
		assertEquals(Global.res.getString(R.string.pop_lackofPoint_u), question());
		// The first button of the lack-of-points question opens the coin list.
		p.tap(540, 416).waitFor("BuyCoinListPopup2Btn", 5000);
		p.tap(620, 522);

		p.tap(208, 188).tap(1061, 421); // cell 1: level 6
		assertEquals(Global.res.getString(R.string.pop_cantUpgrade), message());
		synchronized (GameServer.lock()) {
			assertEquals(2, GameServer.state().unit("U_EGGM").getInt("lev"));
			assertEquals(6, GameServer.state().unit("U_GDRA").getInt("lev"));
			// The lack of points and the max-level refusal are both handled before any request is
			// made, so the server logged a single purchase.
			assertEquals(1, GameServer.calls().stream().filter("CharPurchase"::equals).count());
		}
	}

	/** The stars the unit panel shows (current level, or the next level). */
	private int[] stars(String field) throws Exception {
		// The last SelectMonsterScene in the list wins. If none is found, scene stays null, and
		// reading the instance field then throws.
		Object scene = null;
		for (Object l : UIManager.getInstance().getXLayerList())
			if (l instanceof SelectMonsterScene)
				scene = l;
		Field f = SelectMonsterScene.class.getDeclaredField(field);
		f.setAccessible(true);
		return (int[]) f.get(scene);
	}
}

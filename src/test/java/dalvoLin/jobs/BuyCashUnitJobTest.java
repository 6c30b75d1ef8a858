/*
 * Launches the game, reaches the lineup and buys the cash unit in cell 8, then tries cell 9 with
 * the coins left. The server's records, read under GameServer.lock(), and the client's UnitManager
 * and ItemManager must agree on the result.
 */
package dalvoLin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quabevex.platform.android.Global;

import org.junit.Test;

import dalvoLin.unit.UnitManager;
import dalvoLin.util.ItemManager;
import quabevex.game.dalvoLin.R;
import stubs.GameServer;

/** J20: a cash unit is bought for 200 coins and becomes owned; with too few coins the prompt leads to the coin list. */
public class BuyCashUnitJobTest extends JobBase {

	@Test
	public void cashUnitBoughtThenTooFewCoinsPrompt() throws Exception {
		p.launch().waitFor("LoadingScene", 60000);
		p.toTitle("Buyer");
		p.toLineup();

		p.tap(92, 420).tap(1061, 421).waitFor("BuyPopup", 5000); // cell 8: item 508, 200 coins
		p.tap(679, 434);
		p.shot("sa-cashunit");
		assertEquals(Global.res.getString(R.string.pop_buycomplete), message());
		synchronized (GameServer.lock()) {
			// The 200-coin price leaves 100 coins on the server.
			assertEquals(100, GameServer.state().gold);
			assertEquals(5, GameServer.state().unit("U_C_DI").getInt("amount"));
		}
		// Cell 8 of the wait list now holds unit code 10.
		assertEquals(10, UnitManager.getInstance().getWaitListUnitCode(8));
		assertEquals(100, ItemManager.getInstance().getUserCoin());

		p.tap(640, 417).tap(208, 420).tap(1061, 421).waitFor("BuyPopup", 5000); // cell 9: item 509
		// With only 100 coins left, the buy turns into a two-button question instead of a
		// purchase.
		p.tap(679, 434).waitFor("SimpleMsg2BtnPopup", 5000);
		assertEquals(Global.res.getString(R.string.pop_lackofCoin_c), question());
		p.tap(540, 416).waitFor("BuyCoinListPopup2Btn", 5000);
		synchronized (GameServer.lock()) {
			// The refusal charges nothing and creates no U_C_AS record.
			assertEquals(100, GameServer.state().gold);
			assertNull(GameServer.state().unit("U_C_AS"));
		}
		// Cell 9 stays without a unit (-1).
		assertEquals(-1, UnitManager.getInstance().getWaitListUnitCode(9));
	}
}

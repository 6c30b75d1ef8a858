/*
 * Fills the server inventory to 40 records before launch, then buys one coin item and one point
 * item in the shop. A third buy is refused for space, and a repeat of the point item is refused
 * for points. Each step is checked against the server's State, read under GameServer.lock(), and
 * against ItemManager.
 */
package dalvoLin.jobs;

import static org.junit.Assert.assertEquals;

import com.quabevex.platform.android.Global;

import org.json.JSONObject;
import org.junit.Test;

import dalvoLin.util.ItemManager;
import quabevex.game.dalvoLin.R;
import stubs.GameServer;

/** J22: shop items are bought for coins (cash) or points, land in the inventory, and a full inventory or too few points refuse. */
public class BuyItemJobTest extends JobBase {

	@Test
	public void itemsBoughtUntilTheInventoryIsFull() throws Exception {
		// Padding to 40 records means the two purchases below bring the inventory to 42, where the
		// client refuses more.
		synchronized (GameServer.lock()) {
			GameServer.State st = GameServer.state();
			while (st.items.size() < 40)
				st.items.add(new JSONObject().put("recKey", st.nextRecKey++).put("code", "I_AXES_0")
						.put("customType", "ITEM").put("type", 0).put("amount", 1).put("position", 0).put("lev", 0)
						.put("dateEnd", "99991231235959"));
		}
		p.launch().waitFor("LoadingScene", 60000);
		p.toTitle("Shopper");
		p.toShop();
		ItemManager im = ItemManager.getInstance();
		// The points are read after login, so the 3000-point charge can be checked as a
		// difference.
		int ruby = im.getUserPoint();

		p.drag(500, 234, 384, 234); // the strip one cell on: items 1..7
		p.tap(786, 234).tap(1061, 421).waitFor("BuyPopup", 5000); // Dragon Breath (416), 50 coins
		p.tap(679, 434);
		assertEquals(Global.res.getString(R.string.pop_buycomplete), message());
		p.tap(640, 417).tap(670, 234).tap(1061, 421).waitFor("BuyPopup", 5000); // Whirlwind (400), 3000 points
		p.tap(679, 434);
		p.shot("sa-item-bought");
		assertEquals(Global.res.getString(R.string.pop_buycomplete), message());
		synchronized (GameServer.lock()) {
			GameServer.State st = GameServer.state();
			// The coin item took 50 coins off and the point item took 3000 points.
			assertEquals(250, st.gold);
			assertEquals(ruby - 3000, st.ruby);
			assertEquals(42, st.items.size());
			// New records are appended at indexes 40 and 41, in the order they were bought.
			assertEquals("S_CBRE_416", st.items.get(40).getString("code"));
			assertEquals("S_WDTO_400", st.items.get(41).getString("code"));
		}
		// The client's inventory lists them the other way round: item 400 first, then 416.
		assertEquals(400, im.invenItem[0].itemNo);
		assertEquals(416, im.invenItem[1].itemNo);
		assertEquals(250, im.getUserCoin());
		assertEquals(ruby - 3000, im.getUserPoint());

		p.tap(640, 417).tap(90, 234).tap(1061, 421).waitFor("BuyPopup", 5000); // Bow +1, 300 points
		p.tap(679, 434);
		assertEquals(Global.res.getString(R.string.pop_nospaceinInven), message());
		// After the 3000-point charge, the points left fall short for a second Whirlwind, so a
		// question is asked instead.
		p.tap(640, 417).tap(670, 234).tap(1061, 421).waitFor("BuyPopup", 5000); // Whirlwind again
		p.tap(679, 434).waitFor("SimpleMsg2BtnPopup", 5000);
		assertEquals(Global.res.getString(R.string.pop_lackofPoint_c), question());
		p.tap(540, 416).waitFor("BuyCoinListPopup2Btn", 5000);
		synchronized (GameServer.lock()) {
			assertEquals(42, GameServer.state().items.size());
			// Only two ItemPurchase calls reach the server, so neither refusal sends a request.
			assertEquals(2, GameServer.calls().stream().filter("ItemPurchase"::equals).count());
		}
	}
}

package dalvoLin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.quabevex.platform.android.Global;

import org.json.JSONObject;
import org.junit.Test;

import dalvoLin.util.ItemManager;
import quabevex.game.dalvoLin.R;
import stubs.GameServer;

/** J23: selling in the shop refuses a cash item, warns for an equipped one, and sells the rest for half its price. */
public class SellItemJobTest extends JobBase {

	@Test
	public void cashItemRefusedEquippedItemWarnedOtherItemSold() throws Exception {
		int ruby;
		synchronized (GameServer.lock()) {
			GameServer.State st = GameServer.state();
			st.unit("U_EGGM").put("state", 2);
			st.item(3).put("position", 1); // I_AXES_0 equipped in slot 1
			st.items.add(new JSONObject().put("recKey", st.nextRecKey++).put("code", "I_CDDS_503") // a cash item
					.put("customType", "ITEM").put("type", 1).put("amount", 5).put("position", 0).put("lev", 0)
					.put("dateEnd", "99991231235959"));
		}
		p.launch().waitFor("LoadingScene", 60000);
		p.toTitle("Seller");
		p.toShop();
		synchronized (GameServer.lock()) {
			ruby = GameServer.state().ruby;
		}
		// the inventory shows the last row first: 503, SARM 200, HEAL 411

		p.tap(90, 420).tap(1060, 420).waitFor("SellPopup").tap(680, 434);
		assertEquals(Global.res.getString(R.string.pop_cantsellcoinitem), message());
		p.tap(640, 417);

		p.tap(265, 575).tap(1060, 420); // the equipped axe, then SELL
		assertEquals(Global.res.getString(R.string.pop_equipItemSell), message());
		p.tap(640, 417);

		p.tap(205, 420).tap(1060, 420).waitFor("SellPopup").tap(680, 434); // SARM 200, price 300
		p.shot("sb-sold");
		assertEquals(Global.res.getString(R.string.pop_salecomplete), message());
		synchronized (GameServer.lock()) {
			GameServer.State st = GameServer.state();
			assertNull(st.item(2));
			assertNotNull(st.item(3));
			assertEquals(ruby + 150, st.ruby);
			assertEquals(1, GameServer.calls().stream().filter("ItemSell"::equals).count());
		}
		ItemManager im = ItemManager.getInstance();
		assertEquals(ruby + 150, im.getUserPoint());
		for (int i = 0; i < im.invenItem.length; i++)
			assertFalse(im.invenItem[i] != null && im.invenItem[i].itemNo == 200);
	}
}

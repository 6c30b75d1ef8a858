/*
 * Four tests of the purchase rules held by the singleton ItemManager and NetManager. The first
 * three feed hand-built JSON rows or Item objects straight into ItemManager without calling
 * p.launch(). The fourth launches the game through the JobBase player p and follows NetManager's
 * state after a refused upgrade. The helpers slot, money and item build the inputs, and settled
 * polls the network state.
 */
package dalvoLin.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quabevex.net.json.JsonArray;
import com.quabevex.net.json.JsonObject;

import org.junit.Test;

import dalvoLin.NetManager;
import dalvoLin.module.Item;
import dalvoLin.unit.UnitManager;
import dalvoLin.util.ItemManager;
import stubs.GameServer;

/** The rules the purchases rest on: slot expiry, the money rows, the inventory's 42 places, and a refused upgrade. */
public class ShopRulesTest extends JobBase {

	@Test
	public void slotsOpenUntilTheirEndAndUnlimitedOnesStayOpen() {
		ItemManager im = ItemManager.getInstance();
		// Net_SlotSetting must also clear a flag that no row names, so this one starts out true.
		im.isUseableMonsterCashSlot[0] = true; // not in the list: closed again
		JsonArray rows = new JsonArray();
		rows.add(slot("I_CMST_502_2", "20250102120000")); // one day left
		rows.add(slot("I_CIST_500_1", "20241231120000")); // 7-day slot ended yesterday
		rows.add(slot("I_CIST_600_2", "20000101000000")); // unlimited
		rows.add(slot("I_CSST_501_1", "20250101120000")); // ends now
		// The second argument is the current time, and each row's dateEnd is compared with it. The
		// monster slot ends 24 hours later, so its count is 24 × 60 = 1440 minutes. The skill slot
		// ends exactly now and is closed, so an end equal to the current time counts as expired.
		// The assertions pair a trailing _2 in the code with index 1.
		im.Net_SlotSetting(rows, "20250101120000");
		assertArrayEquals(new boolean[] { false, true, false }, im.isUseableMonsterCashSlot);
		assertEquals(1440, im.countUseableMonsterCashSlot[1]);
		assertArrayEquals(new boolean[] { false, true }, im.isUseableCashEquipSlot);
		assertEquals(-1, im.countUseableCashEquipSlot[1]);
		assertFalse(im.isUseableCashSkillSlot);
	}

	@Test
	public void moneyRowsAreReadInEitherOrder() {
		ItemManager im = ItemManager.getInstance();
		// Rows are matched by their code, not by their place in the array: COIN feeds getUserCoin
		// and RUBY feeds getUserPoint.
		im.Net_setGameMoney(money("RUBY", 700, "COIN", 30));
		assertEquals(30, im.getUserCoin());
		assertEquals(700, im.getUserPoint());
		im.Net_setGameMoney(money("COIN", 40, "RUBY", 800));
		assertEquals(40, im.getUserCoin());
		assertEquals(800, im.getUserPoint());
	}

	@Test
	public void aNewItemGoesFirstUntilAll42PlacesAreTaken() {
		ItemManager im = ItemManager.getInstance();
		Item[] held = new Item[41];
		for (int i = 0; i < 41; i++) {
			held[i] = item(i);
			im.invenItem[i] = held[i];
		}
		// Exactly one of the 42 places is left free, whatever an earlier test put there.
		im.invenItem[41] = null;
		Item bought = item(400);
		// addInventoryItem moves every held item one place down and puts the new one at index 0,
		// which it returns. With all 42 places then full, the next call returns -1 and moves
		// nothing.
		assertEquals(0, im.addInventoryItem(bought));
		assertSame(bought, im.invenItem[0]);
		assertSame(held[0], im.invenItem[1]);
		assertSame(held[40], im.invenItem[41]);
		assertEquals(-1, im.addInventoryItem(item(9)));
		assertSame(bought, im.invenItem[0]);
		assertSame(held[40], im.invenItem[41]);
	}

	@Test
	public void anUpgradeTheServerRefusesLeavesTheNetworkFree() throws Exception {
		synchronized (GameServer.lock()) {
			// With no points the server refuses the 4000-point upgrade, so the request ends in
			// UPGRADE_FAILED rather than staying in WAIT.
			GameServer.state().ruby = 0;
		}
		p.launch().waitFor("LoadingScene", 60000);
		p.toTitle("Refused");
		NetManager net = NetManager.getInstance();
		UnitManager.getInstance().upgradeUnit(6); // the egg, level 1: 4000 points
		assertEquals(NetManager.UPGRADE_FAILED, settled(net));
		// A later request succeeds after the refusal, and its call name shows up in the stub
		// server's log.
		ItemManager.getInstance().setGameMoney();
		assertEquals(NetManager.SUCCESS, settled(net));
		assertTrue(GameServer.calls().contains("ItemMyMoenyList"));
	}

	/**
	 * Checks every 30 ms for up to 5000 ms. If the state is still WAIT at the end, WAIT is
	 * returned and the caller's assertion fails.
	 */
	private int settled(NetManager net) {
		long end = System.currentTimeMillis() + 5000;
		while (net.getNetState() == NetManager.WAIT && System.currentTimeMillis() < end)
			p.sleep(30);
		return net.getNetState();
	}

	private static JsonObject slot(String code, String dateEnd) {
		JsonObject o = new JsonObject();
		o.put("code", code);
		o.put("customType", "SLOT");
		o.put("dateEnd", dateEnd);
		return o;
	}

	private static JsonArray money(String code1, int amount1, String code2, int amount2) {
		JsonArray a = new JsonArray();
		JsonObject o1 = new JsonObject();
		o1.put("code", code1);
		o1.put("amount", amount1);
		a.add(o1);
		JsonObject o2 = new JsonObject();
		o2.put("code", code2);
		o2.put("amount", amount2);
		a.add(o2);
		return a;
	}

	private static Item item(int no) {
		Item it = new Item("item " + no);
		it.itemNo = no;
		return it;
	}
}

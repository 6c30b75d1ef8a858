/*
 * Buys a lineup slot, an equipment slot and a skill slot from their popups. After each purchase it
 * checks ItemManager's slot flags and coins and looks up the slot record on the server through
 * slot(). The starting 600 coins are chosen so that the unlimited skill slot is refused.
 */
package dalvoLin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quabevex.platform.android.Global;

import org.json.JSONObject;
import org.junit.Test;

import dalvoLin.util.ItemManager;
import quabevex.game.dalvoLin.R;
import stubs.GameServer;

/** J21: a lineup slot (7 days), an equipment slot (unlimited) and a skill slot (7 days) are bought; an unlimited slot with too few coins is refused. */
public class BuySlotJobTest extends JobBase {

	@Test
	public void lineupEquipmentAndSkillSlotsBought() throws Exception {
		// 600 - 100 - 300 leaves 200, which is below the 300 an unlimited skill slot costs.
		synchronized (GameServer.lock()) {
			GameServer.state().gold = 600;
		}
		p.launch().waitFor("LoadingScene", 60000);
		p.toTitle("Slotter");
		p.toLineup();
		ItemManager im = ItemManager.getInstance();

		p.tap(672, 576).waitFor("BuySlotPopup", 5000); // lineup slot 5
		p.tap(663, 370); // 7 days, 100 coins
		p.shot("sa-slot-lineup");
		// Index 0 of the cash-slot arrays is the first bought slot, and a timed slot gets a
		// positive count.
		assertTrue(im.isUseableMonsterCashSlot[0]);
		assertTrue(im.countUseableMonsterCashSlot[0] > 0);
		assertEquals(500, im.getUserCoin());
		assertEquals("SLOT", slot("I_CMST_502_1").getString("customType"));

		p.tap(640, 417).tap(472, 58).waitFor("ShopScene").sleep(1500);
		p.tap(498, 574).waitFor("BuySlotPopup", 5000); // equipment slot 3
		p.tap(854, 370); // unlimited, 300 coins
		assertTrue(im.isUseableCashEquipSlot[0]);
		// An unlimited slot has a count of -1 instead of a positive one.
		assertEquals(-1, im.countUseableCashEquipSlot[0]);
		assertEquals(200, im.getUserCoin());
		// Called only for its check: it throws if the server has no such record.
		slot("I_CIST_600_1");

		p.tap(640, 417).tap(876, 574).waitFor("BuySlotPopup", 5000); // skill slot 2
		p.tap(854, 370).waitFor("SimpleMsg2BtnPopup", 5000); // unlimited: 200 < 300
		assertEquals(Global.res.getString(R.string.pop_lackofCoin_c), question());
		assertFalse(im.isUseableCashSkillSlot);
		// The second button dismisses the question, leaving the coins at 200 for the 7-day buy.
		p.tap(740, 416);
		p.tap(876, 574).waitFor("BuySlotPopup", 5000);
		p.tap(663, 370); // 7 days
		p.shot("sa-slot-skill");
		assertTrue(im.isUseableCashSkillSlot);
		assertTrue(im.countUseableCashSkillSlot > 0);
		slot("I_CSST_501_1");
		synchronized (GameServer.lock()) {
			// Worked total: 600 - 100 - 300 - 100 = 100.
			assertEquals(100, GameServer.state().gold);
		}
		assertEquals(100, im.getUserCoin());
	}

	/**
	 * Scans the server's items linearly for the first record whose code matches. If none matches,
	 * it throws AssertionError so the test fails.
	 */
	private JSONObject slot(String code) {
		synchronized (GameServer.lock()) {
			for (JSONObject r : GameServer.state().items)
				if (r.optString("code").equals(code))
					return r;
		}
		throw new AssertionError("no " + code + " on the server");
	}
}

package dalvoLin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.vending.billing.util.StandInStore;
import com.quabevex.platform.android.Global;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import dalvoLin.util.ItemManager;
import quabevex.game.dalvoLin.R;
import stubs.GameServer;

/**
 * J25: the coin list exchanges coins for rubies while the coins last; buying coins goes to the
 * billing stand-in, whose unpaid answer is reported to the server and adds nothing, and whose paid
 * answer (set by the test) ends, credits and consumes the payment.
 */
public class CoinListJobTest extends JobBase {

	@Test
	public void exchangeTwiceThenStorePurchaseUnpaidAndPaid() throws Exception {
		int ruby;
		synchronized (GameServer.lock()) {
			GameServer.state().gold = 700;
		}
		p.launch().waitFor("LoadingScene", 60000);
		p.toTitle("Buyer");
		p.toLineup();
		synchronized (GameServer.lock()) {
			ruby = GameServer.state().ruby;
		}
		ItemManager im = ItemManager.getInstance();

		// entry 0: 500 coins for 57,500 rubies
		p.tap(1050, 62).waitFor("BuyCoinListPopup2Btn").tap(280, 340);
		assertEquals(Global.res.getString(R.string.pop_buycomplete), message());
		p.tap(640, 417);
		assertEquals(200, im.getUserCoin());
		assertEquals(ruby + 57500, im.getUserPoint());
		p.tap(1050, 62).waitFor("BuyCoinListPopup2Btn").tap(280, 340); // again, with 200 coins left
		p.shot("sb-coinlist-refused");
		assertEquals(Global.res.getString(R.string.pop_lackofCoin), message());
		p.tap(640, 417).waitFor("BuyCoinListPopup2Btn");
		synchronized (GameServer.lock()) {
			assertEquals(200, GameServer.state().gold);
			assertEquals(ruby + 57500, GameServer.state().ruby);
			assertEquals(1, GameServer.calls().stream().filter("ItemPurchase"::equals).count());
		}

		// entry 4: gold_1000 through the store, 220 + 11 coins; the stand-in answers unpaid
		p.tap(990, 340);
		synchronized (GameServer.lock()) {
			List<JSONObject> pays = GameServer.state().payments;
			assertEquals(1, pays.size());
			assertEquals(1, pays.get(0).optInt("state"));
			assertEquals(200, GameServer.state().gold);
		}
		assertEquals(200, im.getUserCoin());

		StandInStore.payNextPurchase();
		p.tap(990, 340).sleep(500);
		p.shot("sb-coinlist-paid");
		synchronized (GameServer.lock()) {
			JSONObject pay = GameServer.state().payments.get(1);
			assertEquals(2, pay.optInt("state"));
			assertEquals(231, pay.optInt("chargeAmount"));
			assertTrue(pay.optBoolean("consumed"));
			assertEquals(431, GameServer.state().gold);
		}
		assertEquals(431, im.getUserCoin());
		assertTrue(GameServer.calls().contains("PaymentConsume"));
	}
}

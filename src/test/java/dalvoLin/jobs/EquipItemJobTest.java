package dalvoLin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quabevex.platform.android.Global;

import org.junit.Test;

import dalvoLin.unit.UnitManager;
import dalvoLin.util.ItemManager;
import quabevex.game.dalvoLin.R;
import stubs.GameServer;

/**
 * J24: dragging items and skills onto the shop's slots checks their type and lock, equips them on
 * the server, swaps and unequips them, and the equipped items' bonuses reach the battle.
 */
public class EquipItemJobTest extends JobBase {

	@Test
	public void equipSwapUnequipAndBonusInBattle() throws Exception {
		synchronized (GameServer.lock()) {
			GameServer.state().unit("U_EGGM").put("state", 2); // in the lineup, so Start may start
		}
		p.launch().waitFor("LoadingScene", 60000);
		p.toTitle("Fitter");
		p.toShop();
		ItemManager im = ItemManager.getInstance();
		// inventory cells: AXES 0 (melee att +10), SARM 200 (melee def +4, hp +30), HEAL 411 (skill);
		// slots 14-17 at x 265/380/500/615 (16 and 17 locked), skill slots 18-19 at x 760/875 (19 locked)
		refused(90, 760, R.string.pop_plzAttitemslot); // the axe onto a skill slot
		refused(320, 265, R.string.pop_plzAttskillslot); // the skill onto an item slot
		refused(90, 500, R.string.pop_plzBuyitemslot); // the axe onto a locked item slot
		refused(320, 875, R.string.pop_plzBuyskillslot); // the skill onto the locked skill slot

		p.drag(320, 420, 760, 575); // heal -> skill slot 18 (the last cell first: the bag closes up)
		p.drag(205, 420, 380, 575); // armor -> slot 15
		p.drag(90, 420, 265, 575); // axe -> slot 14
		assertEquals(1, position(3));
		assertEquals(2, position(2));
		assertEquals(5, position(1));

		p.drag(265, 575, 380, 575); // swap slots 14 and 15
		assertEquals(200, im.currentEquipItem[0].itemNo);
		assertEquals(0, im.currentEquipItem[1].itemNo);

		p.drag(265, 575, 600, 250); // the armor, now in slot 14, out of the slots
		p.shot("sb-equipped");
		assertNull(im.currentEquipItem[0]);
		assertEquals(200, im.invenItem[0].itemNo);
		assertEquals(0, position(2));

		p.tap(1110, 575).waitFor("GameScene", 60000).sleep(3000); // Start
		p.shot("sb-battle");
		assertEquals(10, UnitManager.ITEMAPP_MELEE_ATT);
		assertEquals(0, UnitManager.ITEMAPP_MELEE_DEF);
		assertEquals(0, UnitManager.ITEMAPP_MELEE_HP);
	}

	private void refused(int fromX, int toX, int message) {
		p.drag(fromX, 420, toX, 575);
		assertEquals(Global.res.getString(message), message());
		p.tap(640, 417);
		for (int i = 0; i < 4; i++)
			assertNull(ItemManager.getInstance().currentEquipItem[i]);
		assertNull(ItemManager.getInstance().getCurrentEquipedSkill(0));
	}

	private int position(int recKey) {
		synchronized (GameServer.lock()) {
			return GameServer.state().item(recKey).optInt("position");
		}
	}
}

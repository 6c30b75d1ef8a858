/*
 * Two Robolectric tests that never launch the game. The first sets UnitManager's static bonus
 * fields and reads the values of built Property objects. The second sets which equipment and skill
 * slots are open, loads inventory rows through Net_setInventoryItem, and checks where each item
 * lands. The helpers item and row build the Items and the JSON rows.
 */
package dalvoLin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quabevex.net.json.JsonArray;
import com.quabevex.net.json.JsonParser;
import com.quabevex.platform.android.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import dalvoLin.module.Item;
import dalvoLin.unit.Property;
import dalvoLin.unit.UnitManager;
import dalvoLin.util.ItemManager;

/** Rules under J24: where equipped items sit after a load, and how their bonuses reach a built unit. No launch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class TradeRulesTest {

	/**
	 * Runs before each test, so Global.res is set before any Property or ItemManager code in the
	 * test is reached.
	 */
	@Before
	public void host() {
		// what GActivity.initAndroidForGame sets on a device
		Global.gameContext = RuntimeEnvironment.getApplication();
		Global.res = Global.gameContext.getResources();
	}

	@Test
	public void bonusesReachBuiltUnitsByTheirGroup() {
		// Bonuses add up within a unit's group. Melee gets the all-units and melee fields: 20 + 30
		// hp and the attack-speed bonus. Ranged gets 20 + 7 hp, the range bonus, and cool-time
		// percentages of 10 + 5 = 15.
		UnitManager.ITEMAPP_ALL_HP = 20;
		UnitManager.ITEMAPP_MELEE_HP = 30;
		UnitManager.ITEMAPP_RANGE_HP = 7;
		UnitManager.ITEMAPP_MELEE_ATTSPD = 50;
		UnitManager.ITEMAPP_RANGE_ATTRANGE = 20;
		UnitManager.ITEMAPP_ALL_COOLTIME = 10;
		UnitManager.ITEMAPP_RANGE_COOLTIME = 5;

		Property melee = Property.getProperty(2); // orc warrior
		assertEquals(550, melee.hp);
		assertEquals(1450, melee.attSpd); // attack speed bonuses shorten the attack interval
		assertEquals(-1, melee.attRange); // no range bonus for melee
		assertEquals(11700, melee.buildCoolTime); // 13000 less 10 %

		Property ranged = Property.getProperty(3); // fire dragon
		assertEquals(327, ranged.hp);
		assertEquals(2300, ranged.attSpd);
		assertEquals(170, ranged.attRange);
		assertEquals(9350, ranged.buildCoolTime); // 11000 less 15 %
	}

	@Test
	public void loadedPositionsEquipOnlyIntoOpenSlots() throws Exception {
		ItemManager im = ItemManager.getInstance();
		// The catalogue the rows are matched against: weapons 0 and 9, armor 200, and skills 411
		// and 401.
		im.weapon = new Item[] { item(1, 0, 2), item(1, 9, 3) };
		im.armor = new Item[] { item(2, 200, 2) };
		im.skill = new Item[] { item(4, 411, 4), item(4, 401, 4) };
		im.isUseableCashEquipSlot[0] = false; // equipment position 3 locked
		im.isUseableCashEquipSlot[1] = true; // equipment position 4 bought
		im.isUseableCashSkillSlot = false; // skill position 6 locked

		// An equipment row at position p goes to currentEquipItem[p - 1]: the axe at 1 goes to
		// index 0 and the bow at 4 goes to index 3. Skill positions 5 and 6 are skill slots 0 and
		// 1. The armor at position 3 and the skill at position 6 target locked slots, so both end
		// up in the inventory.
		im.Net_setInventoryItem((JsonArray) JsonParser.parse("["
				+ row(1, "I_AXES_0", 1) + "," + row(2, "I_SARM_200", 3) + "," + row(3, "I_BBOW_9", 4) + ","
				+ row(4, "S_HEAL_411", 5) + "," + row(5, "S_FWAV_401", 6) + ","
				+ "{\"recKey\":6,\"code\":\"I_CIST_500_2\",\"customType\":\"SLOT\",\"type\":0,\"amount\":1,\"position\":0}]"),
				true);

		assertEquals(1, im.currentEquipItem[0].recKey);
		assertNull(im.currentEquipItem[1]);
		assertNull(im.currentEquipItem[2]);
		assertEquals(3, im.currentEquipItem[3].recKey);
		assertEquals(4, im.getCurrentEquipedSkill(0).recKey);
		assertNull(im.getCurrentEquipedSkill(1));
		assertEquals(5, im.invenItem[0].recKey); // the locked ones wait in the inventory, last loaded first
		assertEquals(2, im.invenItem[1].recKey);
		assertNull(im.invenItem[2]);
	}

	/**
	 * Builds an Item whose category, number and applyType vary. Its name and image name come from
	 * the number, and its other constructor arguments are fixed.
	 */
	private static Item item(int category, int no, int applyType) {
		return new Item(category, no, "item " + no, 0, 10, 0, 0, 0, 0, 0, applyType, "", "", 300, 1, false,
				"item_" + no, "png", 0);
	}

	/**
	 * One ITEM row of amount 1 at the given position, in the form Net_setInventoryItem parses.
	 */
	private static String row(int recKey, String code, int position) {
		return "{\"recKey\":" + recKey + ",\"code\":\"" + code + "\",\"customType\":\"ITEM\",\"type\":0,\"amount\":1,"
				+ "\"position\":" + position + "}";
	}
}

/*
 * Tests the UnitManager, UnitInfo, StageManager and MissionManager singletons directly, with only
 * GActivity set up and no game scene. Before each test, the setup stubs media info, builds the
 * activity, nulls every unit slot and calls initUnit, so each test sees only the units it builds.
 * first() picks a built unit out of a type's row. Each test compares hp, cool-downs, stage numbers
 * and counters with values worked out by hand from levels, defence and item percentages.
 */
package dalvoLin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import com.quabevex.net.json.JsonParser;
import com.quabevex.platform.android.GActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import dalvoLin.unit.EnermyUnit;
import dalvoLin.unit.UnitInfo;
import dalvoLin.unit.UnitManager;
import dalvoLin.unit.UserUnit;
import dalvoLin.util.MissionManager;
import dalvoLin.util.StageManager;

/**
 * The rules under J14, J15 and J18, on the game's own classes with only the engine's activity
 * (GActivity, which fills Global) and no game launch: damage and the castle's states that decide
 * a clear, level scaling, build cool-downs, the stage table and the next stage, the chaos wave,
 * the mission counters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PlayRulesTest {

	private final UnitManager units = UnitManager.getInstance();

	@Before
	public void host() {
		// Gives every media source a 200 ms duration and no preparation delay, since Robolectric's
		// shadow player needs media info for each source it is given.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
		Robolectric.buildActivity(GActivity.class).setup();
		// Clearing every slot keeps first() from returning a unit built by an earlier test.
		for (UserUnit[] type : units.uu) // the game's objectDispose, which needs a GameScene
			Arrays.fill(type, null);
		for (EnermyUnit[] type : units.eu)
			Arrays.fill(type, null);
		units.initUnit();
	}

	/**
	 * Returns the first non-null unit in all[index], or fails when the row holds none. The calls
	 * below index enemy rows by code minus 50 and user rows by code minus 1.
	 */
	private static <T> T first(T[][] all, int index) {
		for (T u : all[index])
			if (u != null)
				return u;
		throw new AssertionError("none built");
	}

	@Test
	public void castleTakesAttackLessDefenceAndBreaksAtZero() {
		// The expected hp below treats the last argument as the level: level 5 gives 1100 + 4 ×
		// 120.
		units.buildEinitUnit(61, 2, 1178, 5);
		units.setCastleState(0, 2);
		EnermyUnit castle = first(units.eu, 61 - 50);
		assertEquals(1580, castle.getHp()); // 1100 + 4 x 120
		castle.setDamage(40); // below its defence of 92: one point
		assertEquals(1579, castle.getHp());
		// Damage above the defence costs the damage minus 92: 1579 − 929 = 650, and lane 2's
		// castle moves to state 1.
		castle.setDamage(92 + 929);
		assertEquals(650, castle.getHp());
		assertEquals(1, units.castleState[2]);
		// 650 − 250 = 400 left: state 2, not yet broken.
		castle.setDamage(92 + 250);
		assertEquals(2, units.castleState[2]);
		assertFalse(units.enermyCastleBroken[2]);
		// 400 − 400 = 0: state 3 and broken.
		castle.setDamage(92 + 400);
		assertEquals(3, units.castleState[2]);
		assertTrue(units.enermyCastleBroken[2]);
	}

	@Test
	public void levelsRaiseUnitStats() {
		units.buildUnit(6, 2, 120, 6);
		UserUnit egg = first(units.uu, 6 - 1);
		// Level 6 gives five steps: hp 195 + 5 × 95 = 670, attack 75 + 5 × 40 = 275.
		assertEquals(195 + 5 * 95, egg.getHp());
		assertEquals(75 + 5 * 40, egg.getAtt());
		egg.setDamage(125 + 70); // defence 50 + 5 x 15
		assertEquals(670 - 70, egg.getHp());
		units.buildEUnit(55, 2, 600, 5);
		EnermyUnit wizard = first(units.eu, 55 - 50);
		// Level 5 gives four steps of 12 over a base hp of 180.
		assertEquals(180 + 4 * 12, wizard.getHp());
	}

	@Test
	public void buildCoolDownIsTheUnitsLessItsCoolDownItems() {
		UnitManager.ITEMAPP_ALL_COOLTIME = 10;
		UnitManager.ITEMAPP_MELEE_COOLTIME = 5;
		UnitManager.ITEMAPP_RANGE_COOLTIME = 20;
		// Melee units lose the all-units and melee percentages, 10 + 5 = 15 % of 8000 = 1200;
		// ranged units lose 10 + 20 = 30 % of 11000 = 3300.
		assertEquals(8000 - 1200, UnitInfo.getInstance().getUnitCoolTimeTotal(6)); // melee egg mob
		assertEquals(11000 - 3300, UnitInfo.getInstance().getUnitCoolTimeTotal(3)); // ranged fire dragon
		// initItemValue clears the item percentages, so the full 8000 returns.
		units.initItemValue();
		assertEquals(8000, UnitInfo.getInstance().getUnitCoolTimeTotal(6));
	}

	@Test
	public void stageTableKeepsFourMapsOfTwentyAndNamesTheNextStage() throws Exception {
		StageManager stages = StageManager.getInstance();
		stages.destroy();
		// A row's code picks the map and its lev − 1 picks the stage index: STAGE_FO lev 20
		// becomes [0][19], and STAGE_GO lev 5 becomes [1][4].
		stages.Net_setStageClearData(JsonParser.parse(
				"[{\"code\":\"STAGE_FO\",\"lev\":20,\"state\":1,\"grade\":2},{\"code\":\"STAGE_GO\",\"lev\":5,\"state\":1,\"grade\":3}]"));
		assertTrue(StageManager.isClearStage[0][19]);
		assertEquals(3, StageManager.stageStarScore[1][4]);
		// Stage numbers are map × 100 + stage − 1: map 2 stage 6 gives 205.
		assertEquals(205, stages.getCurrentStageNumber()); // 2-6 after 2-5
		// Resets the stage data, so map 2's earlier row does not count toward the next stage.
		stages.Net_resetStageData();
		stages.Net_setStageClearData(JsonParser.parse("[{\"code\":\"STAGE_FO\",\"lev\":20,\"state\":1,\"grade\":1}]"));
		assertEquals(200, stages.getCurrentStageNumber()); // map 2 after 1-20
		stages.Net_setStageClearData(JsonParser.parse("[{\"code\":\"STAGE_TE\",\"lev\":20,\"state\":1,\"grade\":1}]"));
		assertEquals(500, stages.getCurrentStageNumber()); // after 4-20: the unlimited stage
	}

	@Test
	public void chaosWaveScalesWithItsNumberAndKeepsRegenAboveForty() throws Exception {
		StageManager stages = StageManager.getInstance();
		String spec = stages.loadRandomStage(0);
		int regen = Integer.parseInt(spec.split("#")[1]);
		// At wave 0 the regen lies between 60 and 79 and the enemy level is 18; at wave 30 the
		// level is 48, which is 18 + 30, and the regen is held at 40.
		assertTrue(spec.startsWith("5#") && regen >= 60 && regen < 80);
		assertEquals(18, stages.defaultEnermyLevel);
		// Loading a wave resets the castle and portal states of all five lanes to 0.
		for (int lane = 0; lane < 5; lane++) {
			assertEquals(0, units.castleState[lane]);
			assertEquals(0, units.portalState[lane]);
		}
		assertEquals(1100 + 3 * 120, first(units.eu, 61 - 50).getHp()); // castles at level 4
		assertEquals("5#40", stages.loadRandomStage(30));
		assertEquals(48, stages.defaultEnermyLevel);
	}

	@Test
	public void missionCountersCountSummonsAndRecountClears() {
		MissionManager missions = MissionManager.getInstance();
		missions.Ach_setSummon();
		missions.Ach_setSummon();
		// Each summon adds one to the counter at index 0.
		assertEquals(2, missions.missionForServer.get(0).getCurrent());
		StageManager.getInstance().Net_resetStageData();
		for (int j = 0; j < 5; j++)
			StageManager.isClearStage[0][j] = true;
		StageManager.isClearStage[1][0] = true;
		// Two calls still give 5 and 1: the counters are recounted from isClearStage, not added
		// to. Map 1 has five cleared stages and map 2 has one.
		missions.Ach_ClearStage();
		missions.Ach_ClearStage();
		assertEquals(5, missions.missionForServer.get(9).getCurrent());
		assertEquals(1, missions.missionForServer.get(10).getCurrent());
		// The recount also marks the row as updated.
		assertTrue(missions.missionForServer.get(9).isUpdate());
	}
}

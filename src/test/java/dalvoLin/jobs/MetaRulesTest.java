/*
 * Feeds server-style JSON rows into MissionManager's parsing methods and checks the Mission
 * objects built from them. The only setup puts Robolectric's application context and its resources
 * into Global, with no activity and no game. The achievement test looks rows up by idx and checks
 * their order in the display list. The daily test reads the missions in the order of their rows
 * and checks the reward, code and state of each.
 */
package dalvoLin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quabevex.net.json.JsonArray;
import com.quabevex.net.json.JsonParser;
import com.quabevex.platform.android.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dalvoLin.module.Mission;
import dalvoLin.util.MissionManager;

/** Rules the mission popup rests on (J8): the rows the server sends become claimable or taken missions. */
@RunWith(RobolectricTestRunner.class)
public class MetaRulesTest {

	private MissionManager missions;

	@Before
	public void setUp() {
		Global.gameContext = RuntimeEnvironment.getApplication();
		Global.res = Global.gameContext.getResources();
		missions = MissionManager.getInstance();
	}

	/** A cleared, unclaimed achievement heads the list, a rewarded one ends it, and progress stops at the goal. */
	@Test
	public void achievementsFollowTheServerRows() throws Exception {
		// Row 15 is cleared but unclaimed; row 16 is cleared and claimed, and it reports 12 as its
		// progress.
		missions.Net_SetRecKeyandInit((JsonArray) JsonParser.parse("["
				+ "{\"code\":\"BUYITEM\",\"lev\":0,\"idx\":15,\"currentValue\":10,\"state\":true,\"rewardState\":false},"
				+ "{\"code\":\"SELLITEM\",\"lev\":0,\"idx\":16,\"currentValue\":12,\"state\":true,\"rewardState\":true}]"));

		Mission bought = missions.acheiv.get(15), sold = missions.acheiv.get(16);
		// The display list has 34 entries, so the claimable achievement sits at index 0 and the
		// claimed one at the last index, 33.
		assertEquals(34, missions.acheivDisplay.size());
		assertSame(bought, missions.acheivDisplay.get(0));
		assertSame(sold, missions.acheivDisplay.get(33));
		assertTrue(bought.isClear() && !bought.isTake());
		assertTrue(sold.isTake());
		// SELLITEM sent 12, but its progress reads 10: the expected value is the goal where
		// progress stops.
		assertEquals(10, sold.getCurrent());
	}

	/** Daily rows: the idx picks the reward (ruby ×10/20/30 or coin ×1/2/3 of the clear value) and the code claimed with. */
	@Test
	public void dailyMissionsTakeRewardCodeAndStateFromTheirRows() throws Exception {
		// The rows in order: uncleared with 4 of 10 done; cleared with 5 of 5 and unclaimed;
		// cleared with 3 of 3 and claimed.
		missions.Net_SettingDailyMission((JsonArray) JsonParser.parse("["
				+ "{\"code\":\"KILL_WAR_R\",\"lev\":0,\"idx\":34,\"clearValue\":10,\"currentValue\":4,\"state\":false,\"rewardState\":false},"
				+ "{\"code\":\"KILL_BLK_C\",\"lev\":0,\"idx\":45,\"clearValue\":5,\"currentValue\":5,\"state\":true,\"rewardState\":false},"
				+ "{\"code\":\"KILL_GOL_R\",\"lev\":0,\"idx\":50,\"clearValue\":3,\"currentValue\":3,\"state\":true,\"rewardState\":true}]"));

		Mission war = missions.mission.get(0), black = missions.mission.get(1), golem = missions.mission.get(2);
		assertFalse(war.isCoin());
		// Ruby reward at ×10 of the clear value: 10 × 10 = 100.
		assertEquals(100, war.getPresent());
		assertEquals("KILL_WAR_R", war.getCode());
		assertEquals(4, war.getCurrent());
		assertFalse(war.isClear());

		assertTrue(black.isCoin());
		// Coin reward at ×2: 5 × 2 = 10.
		assertEquals(10, black.getPresent());
		assertEquals("KILL_BLK_C", black.getCode());
		assertTrue(black.isClear() && !black.isTake());

		assertFalse(golem.isCoin());
		// Ruby reward at ×30: 3 × 30 = 90.
		assertEquals(90, golem.getPresent());
		assertEquals("KILL_GOL_R", golem.getCode());
		assertTrue(golem.isTake());
	}
}

/*
 * Calls SelectMonsterScene's lineup methods directly, with no game launched. setUp builds the
 * engine's globals through OffenceActivity, puts a UnitInfo into the scene's private uInfo field
 * by reflection and loads the scene's resources. It then takes UnitManager's lineup array, empties
 * it and sets which cash slots are bought. Each test calls a placing, re-placing or start-check
 * method, then reads the array or the scene's popup message.
 */
package dalvoLin.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import com.quabevex.platform.android.Global;
import com.quabevex.ui.popup.PopupManager;

import dalvoLin.OffenceActivity;
import dalvoLin.scene.SelectMonsterScene;
import dalvoLin.unit.UnitInfo;
import dalvoLin.unit.UnitManager;
import dalvoLin.util.ItemManager;
import quabevex.game.dalvoLin.R;

/** The lineup rules J16 rests on: placing, swapping into and out of cash slots, and the start check. */
@RunWith(RobolectricTestRunner.class)
public class LineupRulesTest {

	private SelectMonsterScene scene;
	private int[] lineup;

	@Before
	public void setUp() throws Exception {
		Robolectric.buildActivity(OffenceActivity.class).get().initAndroidForGame(); // the engine's globals, no game
		PopupManager.getInstance().init();
		scene = new SelectMonsterScene(6, "SelectMonsterScene");
		Field uInfo = SelectMonsterScene.class.getDeclaredField("uInfo");
		uInfo.setAccessible(true);
		uInfo.set(scene, new UnitInfo());
		scene.setResource();
		// The array is UnitManager's own, so the scene's writes show here and the tests' writes
		// reach the scene.
		lineup = UnitManager.getInstance().currentSelectUnitCode;
		// Starts every test from an empty lineup, whatever the singleton held before.
		Arrays.fill(lineup, 0);
		// Going by the tests' slot numbers, flag i covers cash slot 5 + i: only slot 6 is bought;
		// slots 5 and 7 are not.
		ItemManager.getInstance().isUseableMonsterCashSlot = new boolean[] { false, true, false };
	}

	@Test
	public void aUnitIsPlacedOnceAndALockedCashSlotRefusesIt() throws Exception {
		scene.batchMonster(6, 0);
		scene.batchMonster(6, 3); // already placed
		assertEquals(Global.res.getString(R.string.pop_alreadymon), scene.popMsg.msg);
		scene.batchMonster(2, 5); // cash slot 5 not bought
		assertEquals(Global.res.getString(R.string.pop_wronglocation), scene.popMsg.msg);
		scene.batchMonster(2, 6); // cash slot 6 bought
		// Only the two accepted placements remain: the egg (6) in slot 0 and unit 2 in cash slot
		// 6; the refused calls left the array as it was.
		assertArrayEquals(new int[] { 6, 0, 0, 0, 0, 0, 2, 0 }, lineup);
	}

	@Test
	public void placedUnitsSwapAndALockedCashSlotSendsTheUnitBack() throws Exception {
		lineup[1] = 2; // slot 0 held the egg (6), which the drag has lifted out, as the drop does
		// Drops unit 6 on slot 1 from slot 0, so the unit 2 held there moves into the emptied slot
		// 0.
		scene.rebatchMonster(6, 1, 0);
		assertArrayEquals(new int[] { 2, 6, 0, 0, 0, 0, 0, 0 }, lineup);
		lineup[1] = 0;
		scene.rebatchMonster(6, 7, 1); // cash slot 7 not bought
		assertEquals(Global.res.getString(R.string.pop_wronglocation), scene.popMsg.msg);
		// The refused drop puts the egg back in its source slot 1, although slot 1 was zeroed,
		// which leaves the array exactly as after the swap.
		assertArrayEquals(new int[] { 2, 6, 0, 0, 0, 0, 0, 0 }, lineup);
	}

	@Test
	public void theGameStartsWithAnyOneSlotFilled() throws Exception {
		Method able = SelectMonsterScene.class.getDeclaredMethod("checkGameStartAble");
		able.setAccessible(true);
		// With all eight slots at 0 the start is refused; the single unit in cash slot 6 is enough
		// to allow it.
		assertFalse((Boolean) able.invoke(scene));
		lineup[6] = 3;
		assertTrue((Boolean) able.invoke(scene));
	}
}

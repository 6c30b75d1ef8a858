package dalvoLin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.quabevex.media.image.ImageManager;

import org.json.JSONObject;
import org.junit.Test;

import dalvoLin.unit.UnitManager;
import dalvoLin.unit.UserUnit;
import dalvoLin.util.ItemManager;
import dalvoLin.util.OffImageManager;
import dalvoLin.util.StageManager;
import stubs.GameServer;

/**
 * J14, to a clear: map and slot locks, the lineup, then stage 1-1 won by building egg mobs on
 * the lane (cool-down, the equipped axe's bonus), with the line skill (Heal) and the global skill
 * (Whirlwind), a pause, and the result: stars, points, the unit reward, the server's record, the
 * next stage, the missions.
 */
public class PlayStageClearJobTest extends JobBase {

	@Test
	public void stageOneIsWonByBuildingUnitsAndOpensTheNext() throws Exception {
		synchronized (GameServer.lock()) {
			GameServer.State st = GameServer.state();
			for (JSONObject r : st.items)
				if (r.optString("code").equals("S_HEAL_411"))
					r.put("position", 5);
				else if (r.optString("code").equals("I_AXES_0"))
					r.put("position", 1); // melee attack +10
			st.items.add(new JSONObject().put("recKey", st.nextRecKey++).put("code", "S_WDTO_400")
					.put("customType", "ITEM").put("type", 0).put("amount", 1).put("position", 6).put("lev", 0)
					.put("dateEnd", "99991231235959").put("dateLastUpdt", "20240101000000"));
			st.items.add(new JSONObject().put("recKey", st.nextRecKey++).put("code", "I_CSST_601_1")
					.put("customType", "SLOT").put("type", 0).put("amount", 1).put("position", 0).put("lev", 0)
					.put("dateEnd", "20000101000000").put("dateLastUpdt", "20240101000000"));
		}
		p.launch().waitFor("LoadingScene", 60000);
		p.toTitle("Alice");
		p.tap(867, 475).waitFor("SelectStageScene").sleep(800);
		p.tap(426, 222).tap(426, 222).sleep(800); // map 2: focus, then refused (map 1 not cleared)
		assertEquals("-", p.popup());
		p.tap(489, 491).tap(489, 491).waitFor("SelectStagePopup").sleep(800);
		p.tap(251, 192).sleep(500); // slot 2 is locked
		assertEquals("SimpleMsgPopup", p.popup());
		p.tap(640, 418).sleep(300);
		p.tap(135, 192).waitFor("SelectMonsterScene").sleep(2000);
		p.drag(92, 188, 112, 596); // the egg mob into lineup slot 1
		int ruby = GameServer.state().ruby;
		p.tap(1110, 574).waitFor("GameScene");

		long end = System.currentTimeMillis() + 60000;
		while (eggs() == 0 && System.currentTimeMillis() < end) // the battle starts after its loading and countdown
			p.tap(640, 340).tap(90, 655).sleep(300); // lane 2, build
		p.tap(90, 655); // cooling down: no second egg
		assertEquals(1, eggs());
		assertEquals(75 + 10, egg().getAtt());
		assertNotSame(ImageManager.getInstance().getEmptyImg(), // the catapult's death frames, from wepn.zip
				OffImageManager.getInstance(ItemManager.getInstance()).getEnermyUnitImage()[10][2][0]);
		p.shot("pa-battle");
		p.tap(1071, 655).sleep(4500); // line skill (its sweep takes ~3 s)
		p.tap(1187, 655).sleep(6500); // global skill (~5.5 s)
		p.tap(1235, 41); // pause
		assertEquals("SimpleMsg3BtnPopup", p.popup());
		p.shot("pa-pause");
		p.tap(460, 416); // go on
		assertEquals("-", p.popup());

		end = System.currentTimeMillis() + 150000;
		while (UnitManager.getInstance().castleState[2] != 3 && System.currentTimeMillis() < end)
			p.tap(90, 655).sleep(1000);
		p.sleep(7000).waitFor("GameScene"); // the mission overlays have closed
		p.shot("pa-clear");
		synchronized (GameServer.lock()) {
			GameServer.State st = GameServer.state();
			JSONObject stage = st.stage("STAGE_FO", 1);
			assertNotNull(stage);
			assertEquals(3, stage.getInt("grade"));
			assertEquals(ruby + 650, st.ruby); // (1000 + 3 stars x 10%) / 2
			assertNotNull(st.unit("U_GDRA"));
			assertTrue(mission(st, "SUMMON") >= 4);
			assertEquals(2, mission(st, "USESKILL"));
		}
		assertTrue(StageManager.isClearStage[0][0]);
		p.tap(460, 552).waitFor("SelectMonsterScene"); // continue: the next stage's lineup
		assertEquals(101, StageManager.currentStageNum);
		p.sleep(1500).key(KeyEvent.KEYCODE_BACK).waitFor("SelectStagePopup");
	}

	private static UserUnit egg() {
		for (UserUnit u : UnitManager.getInstance().uu[6 - 1])
			if (u != null)
				return u;
		return null;
	}

	/** The egg mobs (unit code 6) on the field. */
	static int eggs() {
		int n = 0;
		for (UserUnit[] lane : UnitManager.getInstance().uu)
			for (UserUnit u : lane == null ? new UserUnit[0] : lane)
				if (u != null && u.getUnitCode() == 6)
					n++;
		return n;
	}

	private static int mission(GameServer.State st, String code) {
		for (JSONObject r : st.missions)
			if (r.optString("code").equals(code))
				return r.optInt("currentValue");
		return -1;
	}
}

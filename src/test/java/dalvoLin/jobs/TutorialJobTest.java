package dalvoLin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import org.junit.Test;

import com.quabevex.ui.popup.PopupManager;

import dalvoLin.OffenceManager;
import dalvoLin.popup.TutorialCancelPopup;
import dalvoLin.scene.GameScene;
import dalvoLin.util.ItemManager;
import stubs.GameServer;

/** J17: the tutorial offered after the nickname, walked by its markers to the present. */
public class TutorialJobTest extends JobBase {

	@Test
	public void tutorialGuidesToTheBattleAndPaysThePresent() throws Exception {
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		synchronized (GameServer.lock()) { // the new player's own bag: the axe in cell 0
			// today's missions, the third one cleared and not yet claimed
			GameServer.state().dailyMissions.add(daily("KILL_WAR_R", 34, 10, 0, today));
			GameServer.state().dailyMissions.add(daily("KILL_DOG_R", 40, 5, 0, today));
			GameServer.state().dailyMissions.add(daily("KILL_STE_R", 48, 3, 3, today));
		}
		p.launch().waitFor("SetNicknamePopup", 120000);
		p.sleep(1000).tap(560, 418).type("Tutti").tap(805, 420).sleep(500).tap(640, 420);
		p.waitFor("SimpleMsg2BtnPopup").tap(540, 416); // the tutorial offer: yes
		assertTrue(OffenceManager.getInstance().isTutorial);
		assertEquals("TutorialPopup", p.popup());

		p.sleep(500).tap(1177, 649); // Settings, not the marked control: nothing opens
		assertEquals("TutorialPopup", p.popup());
		p.key(KeyEvent.KEYCODE_BACK).waitFor("TutorialCancelPopup").tap(740, 416); // go on
		p.tap(867, 475).waitFor("SelectStageScene").sleep(1500);
		p.key(KeyEvent.KEYCODE_BACK).waitFor("TutorialCancelPopup").sleep(300); // opened a second time
		p.shot("pb-tutorial-cancel-again");
		assertButtonsDrawable(PopupManager.getInstance().getCurPopup());
		p.tap(740, 416);
		assertTrue(OffenceManager.getInstance().isTutorial);

		p.tap(489, 491).waitFor("SelectStagePopup").sleep(1500).tap(135, 192); // map 1, slot 1
		p.waitFor("SelectMonsterScene").sleep(3000);
		p.drag(92, 188, 112, 596).sleep(500); // cell 0 to lineup slot 0
		p.tap(472, 59).waitFor("ShopScene").sleep(2000);
		p.drag(90, 420, 266, 574).sleep(3500); // bag item 0 to equipment slot 0
		assertEquals(0, ItemManager.getInstance().currentEquipItem[0].itemNo); // the axe, taken
		p.tap(1110, 575).waitFor("TutorialGameScene");
		GameScene game = (GameScene) p.top();
		waitState(game, 13, 30000); // the tutorial step of the battle
		p.shot("pb-tutorial-battle");
		p.tap(640, 430); // lane 3
		p.tap(90, 655); // unit 0
		assertEquals(2, state(game));
		long end = System.currentTimeMillis() + 180000;
		for (int lane = 0; state(game) == 2 && System.currentTimeMillis() < end; lane ^= 1) // lanes 2 and 3
			p.tap(640, lane == 0 ? 342 : 430).tap(90, 655).tap(206, 655).sleep(1000);
		p.sleep(2000).shot("pb-tutorial-result");
		assertEquals(4, state(game));

		int ruby = GameServer.state().ruby;
		p.tap(943, 302).sleep(1000); // the present
		assertEquals(ruby + 500, GameServer.state().ruby);
		assertTrue(GameServer.calls().contains("ItemMyUpdt"));
		p.tap(943, 302).sleep(1000); // the present is taken: a second tap gives nothing
		assertEquals(ruby + 500, GameServer.state().ruby);
		p.tap(943, 500).sleep(1000); // the third mission's claim, in the fourth row
		assertEquals(ruby + 500 + 90, GameServer.state().ruby);
		p.tap(640, 572).waitFor("TitleScene", 30000); // close
		assertFalse(OffenceManager.getInstance().isTutorial);
	}

	private static JSONObject daily(String code, int idx, int clear, int current, String day) throws Exception {
		return new JSONObject().put("code", code).put("lev", 0).put("idx", idx).put("clearValue", clear)
				.put("currentValue", current).put("state", current >= clear).put("rewardState", false).put("day", day);
	}

	private static void assertButtonsDrawable(Object popup) throws Exception {
		Field f = TutorialCancelPopup.class.getDeclaredField("imgPopMsgBtn");
		f.setAccessible(true);
		for (Bitmap[] row : (Bitmap[][]) f.get(popup))
			for (Bitmap b : row)
				assertFalse(b.isRecycled());
	}

	private static int state(GameScene game) throws Exception {
		Field f = GameScene.class.getDeclaredField("gameState");
		f.setAccessible(true);
		return f.getInt(game);
	}

	private void waitState(GameScene game, int want, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (state(game) != want && System.currentTimeMillis() < end)
			p.sleep(100);
		assertEquals(want, state(game));
	}
}

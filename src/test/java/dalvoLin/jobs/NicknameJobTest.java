package dalvoLin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quabevex.platform.android.Global;
import com.quabevex.ui.popup.PopupManager;

import org.junit.Test;

import dalvoLin.NetManager;
import dalvoLin.popup.SetNicknamePopup;
import quabevex.game.dalvoLin.R;
import stubs.GameServer;

/**
 * J4: on the first run the player names himself; an empty name stays on the edit screen, a taken
 * one is refused, then a free one (with "$" and "\", which the title shows as typed) is registered.
 */
public class NicknameJobTest extends JobBase {

	@Test
	public void emptyAndTakenNamesAreRefusedAndAFreeOneIsRegistered() throws Exception {
		p.launch().waitFor("SetNicknamePopup", 120000).sleep(1000);
		SetNicknamePopup popup = (SetNicknamePopup) PopupManager.getInstance().getCurPopup();

		p.tap(560, 418).type("");
		assertEquals("사용하실 닉네임을 입력하세요.", p.toast());
		assertTrue(p.editorOpen());

		p.type("admin").tap(805, 420).sleep(800);
		assertEquals(Global.res.getString(R.string.nick_already), popup.msg);

		String name = "Ka$h\\1";
		p.tap(560, 418).type(name).tap(805, 420).sleep(800);
		assertTrue(popup.msg, popup.msg.contains(name));
		assertEquals(name, GameServer.state().nickname);
		// the refused name's reply must not leave the net wait pending, or every later wait hangs
		assertEquals(NetManager.SUCCESS, NetManager.getInstance().getNetState());
		p.shot("ja-nickname-welcome"); // paints the title's welcome line with the name
	}
}

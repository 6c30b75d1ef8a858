package dalvoLin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.quabevex.media.HSoundManager;
import com.quabevex.platform.android.Global;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import dalvoLin.OffenceManager;
import dalvoLin.util.ItemManager;
import quabevex.game.dalvoLin.R;
import stubs.GameServer;

/**
 * J10: a previous run left vibration off and the effect volume at half; both are read at the
 * start and kept when Settings opens. Then the sliders (one dragged past its end), the on/off
 * buttons, vibration on, the language to Korean (strings, catalogue, server), the Korean-only terms
 * view and inquiry link, and the language to Japanese (its catalogue is UTF-16).
 */
public class SettingsJobTest extends JobBase {

	@Test
	public void soundVibrationLanguageTermsAndInquiry() throws Exception {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("OptionPref", Context.MODE_PRIVATE);
		prefs.edit().putString("VibrateMode", "0").putString("EffVolume", "0.085").commit();
		p.launch().waitFor("LoadingScene", 60000);
		p.toTitle("Sol");
		assertFalse(OffenceManager.getInstance().isVibrateOn);

		HSoundManager sound = HSoundManager.getInstance();
		p.tap(1177, 649).waitFor("SettingPopup").sleep(300); // Setting icon
		assertEquals(0.085f, sound.getEffVolume(), 1e-6);
		assertEquals("0.085", prefs.getString("EffVolume", null));

		p.drag(600, 191, 300, 191); // BGM slider, past its left end
		assertEquals(0f, sound.getBGMVolume(), 0);
		assertEquals("0.0", prefs.getString("BGMVolume", null));
		p.tap(840, 192); // BGM on
		assertEquals(1f, sound.getBGMVolume(), 0);
		p.tap(597, 261); // effect slider at a quarter
		assertEquals(55 / 220f * 0.17f, sound.getEffVolume(), 1e-6);
		p.tap(840, 262); // effect off
		assertEquals(0f, sound.getEffVolume(), 0);
		p.tap(757, 331); // vibration on
		assertTrue(OffenceManager.getInstance().isVibrateOn);
		assertEquals("1", prefs.getString("VibrateMode", null));
		p.shot("jb-settings-en");

		p.tap(640, 401).waitFor("SettingLanguagePopup"); // Language
		p.tap(640, 226).tap(640, 508).sleep(500); // 한국어, close
		p.shot("jb-settings-ko");
		assertEquals("ko", Locale.getDefault().getLanguage());
		assertEquals("ko", prefs.getString("Language", null));
		assertEquals("아직 랭킹이 없습니다.", Global.res.getString(R.string.noRanking));
		assertEquals("도끼 +1", ItemManager.getInstance().getItem(0).name);
		assertEquals("ko", GameServer.state().language);

		p.tap(517, 501).waitFor("TermPopup").sleep(500); // terms (ko only)
		p.shot("jb-settings-terms");
		p.tap(662, 550).waitFor("SettingPopup"); // OK
		p.tap(763, 501); // inquiry (ko only)
		Intent view = shadowOf(p.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertTrue(view.getDataString().contains("openClaim.do") && view.getDataString().contains("userKey=UK0001"));

		p.tap(640, 361).waitFor("SettingLanguagePopup"); // Language (rows 40 px up in ko)
		p.tap(640, 366).tap(640, 508).sleep(500); // 日本語, close
		assertEquals("オノ +1", ItemManager.getInstance().getItem(0).name);
		assertEquals("ja", GameServer.state().language);
		p.tap(640, 543).sleep(300); // close
		assertEquals("-", p.popup());
	}
}

/*
 * Installs a package through Robolectric's shadow package manager, launches the game through the
 * shared Player, then polls until the app finishes. It then checks that the app finished and that
 * the toast holds the expected text.
 */
package dalvoLin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J13: a hack tool installed on the device: the start shows the message and finishes the app. */
public class HackToolJobTest extends JobBase {

	@Test
	public void anInstalledHackToolEndsTheApp() throws Exception {
		PackageInfo tool = new PackageInfo();
		tool.packageName = "net.gameguardian.plus";
		tool.applicationInfo = new ApplicationInfo();
		tool.applicationInfo.packageName = tool.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(tool);

		p.launch();
		// Polls every 200 ms for up to 30 000 ms, so a launch that never finishes fails the
		// assertion below instead of hanging.
		for (long end = System.currentTimeMillis() + 30000; !p.finished() && System.currentTimeMillis() < end;)
			p.sleep(200);
		assertTrue(p.finished());
		assertEquals("핵 프로그램이 발견되어 게임을 종료합니다.", p.toast());
	}
}

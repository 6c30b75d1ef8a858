/*
 * Copies the stub version file into a temporary directory with the app version raised to 2, serves
 * that directory, and launches. The game must stop at the two-button prompt before downloading
 * anything. Its first button must start a view intent for the store page and finish the activity.
 */
package dalvoLin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

import stubs.ContentServer;

/** J2: the content server announces app version 2 (the manifest has 1); "update" opens the store and closes the app. */
public class UpdatePromptJobTest extends JobBase {

	@Test
	public void higherAppVersionPromptsAndUpdateOpensTheStore() throws Exception {
		Path content = Files.createTempDirectory("ja-content");
		Files.createDirectories(content.resolve("android"));
		// replaceFirst rewrites only the app version line and leaves every file entry as it was,
		// so the app version is the only difference.
		String mrv = new String(Files.readAllBytes(Paths.get("stubs/content/android/ResourceVer.mrv")), StandardCharsets.UTF_8);
		Files.write(content.resolve("android/ResourceVer.mrv"),
				mrv.replaceFirst("@1@versionNum=>\\d+", "@1@versionNum=>2").getBytes(StandardCharsets.UTF_8));
		ContentServer.start(content);

		p.launch().waitFor("SimpleMsg2BtnPopup", 60000).sleep(500);
		p.shot("ja-update-prompt");
		// The zip is missing, which shows the prompt comes before the download.
		assertFalse(new File(p.activity.getFilesDir(), "DalvoLin/monster.zip").exists());

		p.tap(540, 416); // update (BUTTON_1)
		Intent store = shadowOf(p.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=quabevex.game.dalvoLin", store.getDataString());
		assertTrue(p.finished());
	}
}

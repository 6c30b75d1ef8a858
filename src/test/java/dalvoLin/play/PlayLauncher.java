package dalvoLin.play;

import android.view.KeyEvent;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The game's start here: launches it under Robolectric with both server stand-ins running and
 * follows the script named by -Dplay.script, one action a line:
 * wait NAME [ms] | tap X Y | drag X1 Y1 X2 Y2 | key BACK | type TEXT | sleep MS | shot NAME.
 * After each action it prints the layer stack and the popup on top.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayLauncher {

	@Test
	public void play() throws Exception {
		Player p = new Player().launch();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("play.script")), StandardCharsets.UTF_8))
			run(p, line.trim());
	}

	static void run(Player p, String line) throws Exception {
		if (line.isEmpty() || line.startsWith("#"))
			return;
		System.out.println("> " + line);
		String[] a = line.split("\\s+");
		switch (a[0]) {
		case "wait":
			p.waitFor(a[1], a.length > 2 ? Long.parseLong(a[2]) : 30000);
			System.out.println(p.state());
			break;
		case "tap":
			p.tap(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
			break;
		case "drag":
			p.drag(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
			break;
		case "key":
			p.key(a[1].equals("BACK") ? KeyEvent.KEYCODE_BACK : Integer.parseInt(a[1]));
			break;
		case "type":
			p.type(line.substring(4).trim());
			break;
		case "sleep":
			p.sleep(Long.parseLong(a[1]));
			System.out.println(p.state());
			break;
		case "shot":
			p.shot(a[1]);
			break;
		default:
			throw new IllegalArgumentException("unknown action: " + line);
		}
	}
}

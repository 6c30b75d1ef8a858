package dalvoLin.jobs;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import dalvoLin.play.Player;

/**
 * Base of the job tests: each test class runs in a JVM of its own (surefire reuseForks=false), as
 * the game's managers are static singletons, and each job starts from the launch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class JobBase {

	protected final Player p = new Player();
}

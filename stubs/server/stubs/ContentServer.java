// Stand-in for the game's HTTP content server, which can't be had. Used by the tests and the launcher.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Serves http://127.0.0.1:8080/season2/game/monster_offence/&lt;path&gt; from the folder
 * stubs/content/&lt;path&gt; (relative to the working directory, or the folder given to start), with a
 * Content-Length on every reply and 404 for a missing file. The stage files
 * android/stage_&lt;N&gt;.mom (N = 0 for the tutorial, and 100-119, 200-219, 300-319, 400-419) are
 * written from N by {@link #stage(int)}.
 */
public class ContentServer {

	public static final String HOST = "127.0.0.1";
	public static final int PORT = 8080;
	public static final String PREFIX = "/season2/game/monster_offence/";

	private static HttpServer server;
	private static Path root;

	/** Serves stubs/content/ under the working directory. Does nothing if already running. */
	public static synchronized void start() {
		start(Paths.get("stubs", "content"));
	}

	/** Serves the given folder. Does nothing if already running. */
	public static synchronized void start(Path contentDir) {
		if (server != null)
			return;
		root = contentDir.toAbsolutePath().normalize();
		try {
			server = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/", ContentServer::serve);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	public static synchronized boolean isRunning() {
		return server != null;
	}

	public static Path root() {
		return root;
	}

	private static void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = null;
			if (path.startsWith(PREFIX)) {
				String rel = path.substring(PREFIX.length());
				if (rel.startsWith("android/stage_") && rel.endsWith(".mom")) {
					try {
						body = stage(Integer.parseInt(rel.substring("android/stage_".length(), rel.length() - 4)));
					} catch (NumberFormatException e) {
						body = null;
					}
				} else {
					Path f = root.resolve(rel);
					if (!rel.isEmpty() && Files.isRegularFile(f))
						body = Files.readAllBytes(f);
				}
			}
			if (body == null) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			ex.sendResponseHeaders(200, body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		} finally {
			ex.close();
		}
	}

	/** The lanes used by a stage with 1 to 5 portals, as GameScene maps the portal count to lanes. */
	private static final int[][] LANES = { {}, { 2 }, { 2, 3 }, { 1, 2, 3 }, { 1, 2, 3, 4 }, { 0, 1, 2, 3, 4 } };

	/** Enemy file codes per chapter (StageManager remaps them): wizards, warriors and archers first, then stronger kinds. */
	private static final int[][] ENEMIES = { { 52, 50, 51 }, { 50, 51, 52, 54 }, { 55, 51, 52, 54, 56, 60 },
			{ 55, 56, 57, 58, 59, 61 } };

	/**
	 * The stage file for N in StageManager's format, or null for a stage the maps don't offer.
	 * Chapter c (1..4) and index i (0..19): portals 1 + i/7 on the lanes above with an enemy
	 * castle (file code 53) on each; 1 + i/10 enemies per lane, 100 apart from x 250 + 25i;
	 * enemy level c + i/10; regen time 160 - 10(c-1) - i. So stage 100 (one wizard on lane 2,
	 * which reaches the portal at once; that stage has no regen) is lost in about a minute when
	 * nothing is built and won by level-1 egg mobs, and stage 419 (3 lanes, level 5) by a level-6
	 * egg mob. Stage 0 is the tutorial: lanes 2-3, one warrior, level 1.
	 */
	public static byte[] stage(int n) {
		int portals;
		int level;
		int regen;
		int perLane;
		int[] kinds;
		if (n == 0) {
			portals = 2;
			level = 1;
			regen = 90;
			perLane = 0;
			kinds = ENEMIES[0];
		} else {
			int c = n / 100;
			int i = n % 100;
			if (c < 1 || c > 4 || i > 19)
				return null;
			portals = 1 + i / 7;
			level = c + i / 10;
			regen = 160 - 10 * (c - 1) - i;
			perLane = 1 + i / 10;
			kinds = ENEMIES[c - 1];
		}
		int[] lanes = LANES[portals];
		int first = n == 0 ? 600 : 250 + 25 * (n % 100);
		StringBuilder enemies = new StringBuilder();
		int enemyCount = 0;
		for (int lane : lanes) {
			enemies.append("@2@=>53#").append(lane).append("#0#").append(level).append('\n');
			enemyCount++;
			for (int k = 0; k < perLane; k++) {
				int code = kinds[(lane + k + n) % kinds.length];
				enemies.append("@2@=>").append(code).append('#').append(lane).append('#').append(first + 100 * k)
						.append('#').append(level).append('\n');
				enemyCount++;
			}
		}
		if (n == 0) {
			enemies.append("@2@=>50#3#700#1\n");
			enemyCount++;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("@1@stageNum=>").append(n).append('\n');
		sb.append("@1@regenTime=>").append(regen).append('\n');
		sb.append("@1@defaultEnermyLevel=>").append(level).append('\n');
		sb.append("@1@defaultUserLevel=>1\n");
		sb.append("@1@placeEnermyUnitCount=>").append(enemyCount).append('\n');
		sb.append("@1@placeUserUnitCount=>").append(lanes.length).append('\n');
		sb.append("@1@placeNaturalUnitCount=>0\n");
		sb.append(enemies);
		for (int lane : lanes)
			sb.append("@3@=>1#").append(lane).append("#9#1\n");
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}
}

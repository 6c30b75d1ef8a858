// Starts and stops the stand-ins for the game server and the content server, which can't be had.
// Used by the tests and the launcher.
package stubs;

public class Servers {

	/** Starts both stand-ins (each does nothing if already running). */
	public static void start() {
		ContentServer.start();
		GameServer.start();
	}

	public static void stop() {
		GameServer.stop();
		ContentServer.stop();
	}
}

package quabevex.game.dalvoLin;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}

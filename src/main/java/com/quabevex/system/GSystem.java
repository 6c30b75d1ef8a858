package com.quabevex.system;

import java.io.InputStream;
import java.util.Properties;

import com.quabevex.platform.android.Global;

/**
 * System settings, read from the APK asset resource/data/system.properties through
 * Global.AssetMgr on first use, so Global must be set (GActivity.initAndroidForGame) before any
 * key is read. After clear() the next read loads the file again.
 */
public final class GSystem {

	private static final String FILE = "resource/data/system.properties";

	private static Properties props = null;

	private GSystem() {
	}

	private static synchronized Properties load() {
		if (props == null) {
			Properties p = new Properties();
			try {
				InputStream in = Global.AssetMgr.open(FILE);
				try {
					p.load(in);
				} finally {
					in.close();
				}
				props = p;
			} catch (Exception e) {
				// Not kept, so a later call tries again.
				GLog.except("cannot read " + FILE, e, "GSystem");
				return p;
			}
		}
		return props;
	}

	/** The value, or null if the key is not set. */
	public static String getProperty(String key) {
		return load().getProperty(key);
	}

	/** The value as an int, or 0 if the key is not set. */
	public static int getInt(String key) {
		String v = getProperty(key);
		if (v == null)
			return 0;
		return Integer.parseInt(v.trim());
	}

	/** true only for the value "true" (any case). */
	public static boolean getBool(String key) {
		String v = getProperty(key);
		return v != null && v.trim().equalsIgnoreCase("true");
	}

	public static synchronized void clear() {
		if (props != null)
			props.clear();
		props = null;
	}
}

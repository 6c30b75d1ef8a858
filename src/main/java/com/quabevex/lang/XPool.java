package com.quabevex.lang;

import com.quabevex.system.GLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Abstract Class<br>
 * Spec
 * </p>
 * 1. getKeyFromValue<br>
 * <p>引数で<code>Map</code>オブジェクトと<code>Object</code>オブジェクトをもらい<code>Map</code>オブジェクトからキーを検索する。</p>
 * 2. isContainsKey<br>
 * <p>
 * 引数で<code>HashMap</code>オブジェクトと<code>Object</code>オブジェクトをもらい<code>HashMap</code>オブジェクトから<code>Object</code>オブジェクトが存在するかを<br>
 * 判断して結果を<code>boolean</code>で戻す。
 * </p>
 * 3. isContains<br>
 * <p>
 * 引数で<code>ArrayList</code>オブジェクトと<code>Object</code>オブジェクトをもらい<code>ArrayList</code>オブジェクトから<code>Object</code>オブジェクトが存在するかを<br>
 * 判断して結果を<code>boolean</code>で戻す。
 * </p>
 * 4. isNull<br>
 * <p>
 * 引数で<code>Object</code>オブジェクトを<code>String</code>をもらい<code>Object</code>オブジェクトが<code>Null</code>かどうかを<br>
 * 判断して結果を<code>boolean</code>で戻す。<br>
 * <code>className</code>はエラーメッセージ用。
 * </p>
 */
public abstract class XPool {

	/**
	 * Returned by toString(), which the GLog calls below use as the owner name.
	 */
	private String	name	= "";

	/**
	 * 引数で<code>Map</code>オブジェクトと<code>Object</code>オブジェクトをもらい<code>Map</code>オブジェクトからキーを検索する。
	 * @param hMap
	 * @param oValue
	 * @return Key <code>Object</code>
	 */
	protected Object getKeyFromValue(Map<?, ?> hMap, Object oValue) {
		// Scans a snapshot of the keys in the map's iteration order and returns the first key
		// whose value equals oValue, or null if none does. oValue must not be null because equals
		// is called on it. When values repeat, which key is returned depends on that iteration
		// order, which a HashMap does not fix.
		Object[] Keys = hMap.keySet().toArray();

		for(int i = 0; i < Keys.length; i++) {
			if (oValue.equals(hMap.get(Keys[i]))) {
				return Keys[i];
			}
		}

		return null;
	}

	/**
	 * 引数で<code>HashMap</code>オブジェクトと<code>Object</code>オブジェクトをもらい<code>HashMap</code>オブジェクトから<br>
	 * <code>Object</code>オブジェクトが存在するかを判断して結果を<code>boolean</code>で戻す。
	 * @param hMap
	 * @param oTarget
	 * @return True or False
	 */
	public boolean isContainsKey(HashMap<?, ?> hMap, Object oTarget) {
		// On a miss the whole map is written to the error log, so large maps give long log lines.
		if (!hMap.containsKey(oTarget)) {
			GLog.err("Not ContainsKey!! - " + hMap, this);
			return false;
		}

		return true;
	}

	/**
	 * 引数で<code>ArrayList</code>オブジェクトと<code>Object</code>オブジェクトをもらい<code>ArrayList</code>オブジェクトから<br>
	 * <code>Object</code>オブジェクトが存在するかを判断して結果を<code>boolean</code>で戻す。
	 * @param list
	 * @param oTarget
	 * @return True or False
	 */
	public boolean isContains(ArrayList<?> list, Object oTarget) {
		// Matching uses equals, not identity.
		if (!list.contains(oTarget)) {
			GLog.err("Not Contains!! - " + list, this);
			return false;
		}

		return true;
	}

	/**
	 * 引数で<code>Object</code>オブジェクトを<code>String</code>をもらい<code>Object</code>オブジェクトが<code>Null</code>かどうかを<br>
	 * 判断して結果を<code>boolean</code>で戻す。<br>
	 * <code>className</code>はエラーメッセージ用。
	 * @param oTarget
	 * @param className
	 * @return True or False
	 */
	public boolean isNull(Object oTarget, String className) {
		// Returns true when the target is null. className is used only in the log text.
		if (oTarget == null) {
			GLog.err(className + " Is Null!!", this);
			return true;
		}

		return false;
	}

	public abstract boolean destroy();

	public String toString() {
		return name;
	}

	/**
	 * The name is fixed here and never changed afterwards.
	 */
	public XPool(String poolName) {
		name = poolName;
	}
}

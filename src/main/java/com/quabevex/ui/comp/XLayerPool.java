/*
 * Singleton map from a layer's code string to the first XLayer constructed with that code.
 */
package com.quabevex.ui.comp;

import com.quabevex.lang.XPool;
import com.quabevex.system.GLog;

import java.util.HashMap;

public class XLayerPool extends XPool {
	private static XLayerPool INSTANCE;
	private HashMap<String, XLayer> xLayerPool;

	protected boolean loadLayer(XLayer xLayer) {
		String key = xLayer.getKey();
		boolean rtn = false;
		if (!xLayerPool.containsKey(key)) {
			xLayerPool.put(xLayer.getKey(), xLayer);
			rtn = true;
			GLog.info(xLayer + " Load Complete!!", this);
		} else {
			GLog.err(xLayer + " Is Exist!!", this);
		}
		return rtn;
	}

	public XLayer getXLayer(int code) {
		String codeStr = Integer.toString(code);
		if (!isContainsKey(xLayerPool, codeStr)) {
			// An unknown code gives null rather than throwing.
			return null;
		}
		return xLayerPool.get(codeStr);
	}

	public boolean destroy() {
		// The values are copied first so the map is not walked while layers are destroyed; then
		// the map is emptied and INSTANCE cleared, so getInstance starts a new pool.
		XLayer[] list = xLayerPool.values().toArray(new XLayer[0]);

		for (int i = 0; i < list.length; i++) {
			if (!isNull(list[i], "XLayer"))
				list[i].destroy();
		}
		xLayerPool.clear();
		xLayerPool = null;
		INSTANCE = null;
		return true;
	}

	private XLayerPool() {
		super("XLayerPool");
		xLayerPool = new HashMap<String, XLayer>();
	}

	public static XLayerPool getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new XLayerPool();
		}
		return INSTANCE;
	}
}

/*
 * Base class for a screen layer. Subclasses supply the lifecycle hooks, painting and input
 * handling that UIManager calls on them. The constructor caches the shared managers and registers
 * the instance in XLayerPool under its code.
 */
package com.quabevex.ui.comp;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quabevex.media.HSoundManager;
import com.quabevex.media.image.ImageManager;
import com.quabevex.platform.android.Graphics;
import com.quabevex.system.GLog;
import com.quabevex.ui.UIManager;
import com.quabevex.ui.popup.PopupManager;

public abstract class XLayer implements Runnable {

	private int code;
	private String name;

	protected final UIManager uiMgr;
	protected final XLayerPool xlPool;
	protected final ImageManager imgMgr;
	protected final PopupManager popupMgr;
	protected final HSoundManager hSoundMgr;

	public abstract void init();

	public abstract void start();

	public abstract void pause();

	public abstract void resume();

	public abstract void stop();

	public abstract void dispose();

	public abstract void paint(Graphics g);

	public abstract void onKey(int KeyCode, KeyEvent keyEvent);

	public abstract void onTouch(MotionEvent touchEvent);

	public abstract void Rev_NetError(Exception e);

	public final void repaint() {
		uiMgr.repaint();
	}

	public final void repaint(int x, int y, int w, int h) {
		uiMgr.repaint(x, y, w, h);
	}

	public final void destroy() {
		this.dispose();
		GLog.info("Destroy!!", this);
		// After destroy, toString shows the name as null, e.g. "null(12)".
		this.name = null;
	}

	public final int getCode() {
		return this.code;
	}

	public final String getName() {
		return this.name;
	}

	/**
	 * The code as a decimal string, e.g. 12 gives "12", which is the same form
	 * XLayerPool.getXLayer builds for its lookup.
	 */
	protected final String getKey() {
		return Integer.toString(this.code);
	}

	public final String toString() {
		return this.name + "(" + this.code + ")";
	}

	public XLayer(int layerCode, String layerName) {
		this.code = layerCode;
		this.name = layerName;
		this.uiMgr = UIManager.getInstance();
		this.xlPool = XLayerPool.getInstance();
		this.imgMgr = ImageManager.getInstance();
		this.popupMgr = PopupManager.getInstance();
		this.hSoundMgr = HSoundManager.getInstance();
		
		// Registration happens on construction; if the code is already registered, the earlier
		// layer stays in the pool and this one is only logged.
		xlPool.loadLayer(this);
	}
}

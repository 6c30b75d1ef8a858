/*
 * Keeps a singleton stack of XLayer objects that one root view draws from bottom to top. Only the
 * focused layer gets key and touch events and is handed to XThread as its runnable. Layers are
 * found by code in XLayerPool. Each add runs init, focus, a paint snapshot refresh and start, and
 * each removal runs pause, a snapshot refresh and stop. The list is changed under the instance
 * lock, while painting reads an array copy that is rebuilt after each change.
 */
package com.quabevex.ui;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quabevex.lang.XPool;
import com.quabevex.lang.XThread;
import com.quabevex.media.image.ImageManager;
import com.quabevex.platform.android.GView;
import com.quabevex.platform.android.Global;
import com.quabevex.platform.android.Graphics;
import com.quabevex.system.GLog;
import com.quabevex.ui.comp.XLayer;
import com.quabevex.ui.comp.XLayerPool;
import com.quabevex.ui.popup.PopupManager;

import java.io.ObjectStreamException;
import java.util.ArrayList;

public final class UIManager extends XPool {
	private static UIManager INSTANCE;

	private RootContainer rootcontainer = new RootContainer();

	/**
	 * Index 0 is the bottom layer and is painted first; the last element is the top and is what
	 * requestFocusLayer() with no argument focuses.
	 */
	private ArrayList<XLayer> xLayerList = new ArrayList<XLayer>();
	private XLayerPool xlPool = XLayerPool.getInstance();
	private XThread xThread = XThread.getInstance();

	private XLayer curLayer;
	/**
	 * A zero-length array that only gives toArray its element type; toArray then allocates a new
	 * array the size of the list.
	 */
	private XLayer[] castLayer = new XLayer[0];
	/**
	 * Copy of xLayerList that RootContainer.paint iterates, so painting does not walk the live
	 * list while another call edits it.
	 */
	private XLayer[] paintLayer;
	private int i;

	public void changeLayer(int layerCode) {
		changeLayer(getXLayer(layerCode));
	}

	public void changeLayer(int targetLayerCode, int newLayerCode) {
		changeLayer(getXLayer(targetLayerCode), getXLayer(newLayerCode));
	}

	public void changeLayer(XLayer xLayer) {
		changeLayer(curLayer, xLayer);
	}

	public void changeLayer(XLayer targetLayer, XLayer newLayer) {
		if (isNull(newLayer, "XLayer"))
			return;

		// init runs here, outside the lock, and the new layer is put in the list directly rather
		// than through addLayerHelp, so init is not called twice.
		newLayer.init();

		GLog.info(newLayer + " init() complete!!", this);

		synchronized (this) {
			// The new layer is appended before the target is removed, so the snapshot taken inside
			// removeLayerHelp already holds it on top; if targetLayer is not listed, nothing is
			// removed.
			xLayerList.add(newLayer);
			if (xLayerList.remove(targetLayer))
				removeLayerHelp(targetLayer);
			requestFocusLayer(newLayer);
		}
		newLayer.start();
	}

	public void addLayer(int code) {
		addLayer(getXLayer(code));
	}

	public void addLayer(XLayer xLayer) {
		addLayer(xLayer, xLayerList.size());
	}

	public void addLayerBefore(int code) {
		addLayerBefore(getXLayer(code));
	}

	public void addLayerBefore(XLayer xLayer) {
		// Inserts just under the top layer, e.g. at index 2 when there are 3 layers; on an empty
		// list the index is -1 and ArrayList.add throws IndexOutOfBoundsException.
		addLayer(xLayer, xLayerList.size() - 1);
	}

	public void addLayer(int code, int index) {
		addLayer(getXLayer(code), index);
	}

	public synchronized void addLayer(XLayer xLayer, int index) {
		if (isNull(xLayer, "XLayer"))
			return;

		xLayerList.add(index, xLayer);
		// The added layer takes focus wherever it was inserted, even below the top.
		addLayerHelp(xLayer);
		printLayerList();
	}

	public void removeLayer(int index) {
		removeLayer(xLayerList.get(index));
	}

	public void removeLayer(XLayer xLayer, boolean isAutoFocus) {
		removeLayer(xLayer);
		if (isAutoFocus) {
			requestFocusLayer();
		}
	}

	private synchronized void removeLayer(XLayer xLayer) {
		if (isNull(xLayer, "XLayer"))
			return;

		if (isContains(xLayerList, xLayer)) {
			// Focus is dropped first, so afterwards no layer is focused; only the overloads with
			// isAutoFocus focus the new top again.
			removeFocusLayer();
			xLayerList.remove(xLayer);
			removeLayerHelp(xLayer);
		}
	}

	public void removeLayer(XLayer[] list, boolean isAutoFocus) {
		for (int i = 0; i < list.length; i++) {
			removeLayer(list[i]);
		}
		if (isAutoFocus)
			requestFocusLayer();
	}

	public synchronized void removeAllLayer() {
		removeFocusLayer();

		// Copied before clearing, so each removeLayerHelp call publishes an empty paint snapshot.
		XLayer[] list = getXLayerList();
		xLayerList.clear();
		for (int i = 0; i < list.length; i++) {
			removeLayerHelp(list[i]);
		}
	}

	public synchronized void requestFocusLayer(XLayer xLayer) {
		if (isNull(xLayer, "XLayer"))
			return;

		if (isContains(xLayerList, xLayer)) {
			curLayer = xLayer;
			xThread.setRunnable(curLayer);
			GLog.sys(curLayer + " Focused!!", this);
		}
	}

	public synchronized void requestFocusLayer() {
		if (!xLayerList.isEmpty()) {
			requestFocusLayer(xLayerList.get(xLayerList.size() - 1));
		} else {
			GLog.warn("Layer List Is Empty ~(-- );", this);
		}
	}

	public XLayer getXLayer(int code) {
		return xlPool.getXLayer(code);
	}

	private void addLayerHelp(XLayer xLayer) {
		GLog.info(xLayer + " Added!!", this);
		xLayer.init();
		GLog.info(xLayer + " init() complete!!", this);

		requestFocusLayer(xLayer);
		// The layer is focused and in the paint snapshot before start runs.
		updatePaintLayer();
		xLayer.start();
		GLog.info(xLayer + " start() complete!!", this);
	}

	private void removeLayerHelp(XLayer xLayer) {
		GLog.info(xLayer + " Removed!!", this);
		// pause comes before the snapshot refresh that stops this layer being painted, and stop
		// comes only after it.
		xLayer.pause();
		GLog.info(xLayer + " pause() complete!!", this);
		
		updatePaintLayer();
		
		xLayer.stop();
		GLog.info(xLayer + " stop() complete!!", this);
	}

	private void removeFocusLayer() {
		xThread.setRunnable(null);
		curLayer = emptyLayer;
	}

	public void init() {
		PopupManager.getInstance().init();
		ImageManager.getInstance().init();
	}

	public void start(XLayer xLayer) {
		addLayer(xLayer);

		rootcontainer.requestFocus();
	}

	public void pause() {
		if (curLayer != null) {
			curLayer.pause();
		}
	}

	public void resume() {
		if (curLayer != null) {
			curLayer.resume();
		}
	}

	public void stop() {
		if (curLayer != null) {
			curLayer.stop();
		}
	}

	public XLayer[] getXLayerList() {
		return xLayerList.toArray(new XLayer[0]);
	}

	public XLayer getCurrentLayer() {
		return curLayer;
	}

	public RootContainer getRootContainer() {
		return rootcontainer;
	}

	public void printLayerList() {
		XLayer[] xList = getXLayerList();
		int index = 0;
		for (XLayer xLayer : xList) {
			GLog.info("Layer[" + index + "]--> " + xLayer, this);
			index++;
		}
	}

	public void repaint() {
		rootcontainer.repaint();
	}

	public void repaint(int x, int y, int w, int h) {
		rootcontainer.repaint(x, y, w, h);
	}

	private int w, h;

	public void clearLayerRect() {
		clearLayerRect(0, 0, w, h);
	}

	public void clearLayerRect(int x, int y, int w, int h) {
		rootcontainer.clearRect(x, y, w, h);
	}

	public void setResolution(int screenWidth, int screenHeight) {//屏幕分辨
		sceneResolution(screenWidth, screenHeight);
		PopupManager.getInstance().setResolution(screenWidth, screenHeight);
	}

	private void sceneResolution(int width, int height) {

	}

	/**
	 * Java serialization hook: a deserialized instance is replaced by the singleton.
	 */
	private Object readResolve() throws ObjectStreamException {
		return getInstance();
	}

	/**
	 * Destroying the pool destroys every registered layer, and clearing INSTANCE makes the next
	 * getInstance build a fresh manager.
	 */
	public boolean destroy() {
		xThread = null;

		xLayerList.clear();
		xLayerList = null;

		curLayer = null;
		emptyLayer = null;
		castLayer = null;
		if (xlPool != null)
			xlPool.destroy();

		xlPool = null;
		INSTANCE = null;
		return true;
	}

	private UIManager() {
		super("UIMgr");
		// The field initializer creates rootcontainer before this body runs, so it is set when it
		// is published as the global view.
		Global.gView = rootcontainer;
	}

	public static UIManager getInstance() {
		if (INSTANCE == null)
			INSTANCE = new UIManager();
		return INSTANCE;
	}

	private void updatePaintLayer() {
		paintLayer = xLayerList.toArray(castLayer);
	}

	private EmptyLayer emptyLayer;

	class EmptyLayer extends XLayer {

		public EmptyLayer(int layerCode, String layerName) {
			super(layerCode, layerName);
		}

		@Override
		public void run() {
		}

		@Override
		public void paint(Graphics g) {
		}

		@Override
		public void init() {
		}

		@Override
		public void start() {
		}

		@Override
		public void pause() {
		}

		@Override
		public void resume() {
		}

		@Override
		public void stop() {
		}

		@Override
		public void dispose() {
		}

		@Override
		public void onKey(int KeyCode, KeyEvent keyEvent) {
			GLog.info("[Empty] - keyCode:" + KeyCode, this);
		}

		@Override
		public void onTouch(MotionEvent touchEvent) {
		}

		@Override
		public void Rev_NetError(Exception e) {
		}
	}

	private final class RootContainer extends GView {
		private static final long serialVersionUID = 1L;

		@Override
		public void paint(Graphics g) {
			// Uses the outer field i as the counter; layers later in the snapshot are drawn over
			// earlier ones.
			for (i = 0; i < paintLayer.length; i++) {
				paintLayer[i].paint(g);
			}
		}

		@Override
		public void onKeyEvents(int keyCode, KeyEvent e) {
			// Input reaches only the focused layer, not the layers under it.
			if (curLayer != null)
				curLayer.onKey(keyCode, e);
		}

		@Override
		public void onTouchEvents(MotionEvent e) {
			if (curLayer != null)
				curLayer.onTouch(e);
		}

		protected RootContainer() {
			super(Global.gameContext);
		}

		@Override
		public String toString() {
			return "RootContainer";
		}
	}
}

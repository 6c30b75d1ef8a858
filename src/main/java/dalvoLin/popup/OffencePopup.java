/*
 * Base for the game's popups. It supplies the shared game and network managers, a background
 * image, a drawing origin and an opening sound loaded at construction. Network errors are answered
 * by opening the error overlay.
 */
package dalvoLin.popup;

import android.graphics.Bitmap;

import com.quabevex.lang.XThread;
import com.quabevex.ui.comp.XLayer;

import dalvoLin.NetManager;
import dalvoLin.OffenceContext;
import dalvoLin.OffenceManager;

public abstract class OffencePopup extends XLayer implements OffenceContext {
	OffenceManager gameMgr = OffenceManager.getInstance();
	NetManager netMgr = NetManager.getInstance();
	protected Bitmap backImg;
	protected int ox;
	protected int oy;
	protected int soundId;
	
	public OffencePopup(int popupCode, String name) {
		super(popupCode, name);
		soundId = hSoundMgr.SoundLoad("resource/sound/Pop_basic.ogg");
	}
	@Override
	public void Rev_NetError(Exception e) {
		popupMgr.openOverlayedPopup(POP_NET_ERR, null);
	}
	public void setBackImg(String path) {
		try {
			backImg = imgMgr.getImg(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setDefaultPosition(int x, int y) {
		ox = x;
		oy = y;
	}

	/**
	 * 튜토리얼 창을 띄우도록 만들어준다.
	 * 
	 */
	protected void renderTutorial(XLayer layer) {
		// Acts only in tutorial mode: it points the tutorial at the given layer, overlays it,
		// keeps focus on this popup and makes the tutorial the running task.
		if (gameMgr.isTutorial) {
			gameMgr.tutorialPopup.SetTutorialStep(layer);
			popupMgr.openOverlayedPopup(POPUP_TUTORIAL, null);
			uiMgr.requestFocusLayer(this);
			XThread.getInstance().setRunnable(gameMgr.tutorialPopup);

		}
	}

}

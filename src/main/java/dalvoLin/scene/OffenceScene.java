/*
 * Base for every game scene. It gathers the shared singleton managers, one buy-slot popup per
 * scene, and helpers that open the network-error, service-error and tutorial popups. It also draws
 * a loading image. Subclasses build on the managers set up here.
 */
package dalvoLin.scene;

import android.graphics.Bitmap;

import com.quabevex.lang.XThread;
import com.quabevex.platform.android.Graphics;
import com.quabevex.ui.comp.XLayer;
import com.quabevex.ui.popup.PopupListener;

import dalvoLin.NetManager;
import dalvoLin.OffenceContext;
import dalvoLin.OffenceManager;
import dalvoLin.popup.BuySlotPopup;
import dalvoLin.util.ItemManager;
import dalvoLin.util.MissionManager;
import dalvoLin.util.OffImageManager;
import dalvoLin.util.StageManager;

public abstract class OffenceScene extends XLayer implements OffenceContext, PopupListener
{
	/**
	 * Static, so one value is shared across every scene instance. EndingScene sets it on a failed
	 * image load and clears it in init.
	 */
	public static boolean tongJang = false;
	
	public OffenceScene(int sceneID, String context)
	{
		super(sceneID, context);
		
		itemMgr = ItemManager.getInstance();
		missionMgr = MissionManager.getInstance();
		offImgMgr = OffImageManager.getInstance(itemMgr);
		netMgr = NetManager.getInstance();
		
		popup_BuySlot = new BuySlotPopup(POPUP_BUY_SLOT, "BuySlot Popup");
	}
	
	/**
	 * These fields have initializers, but the constructor body runs after all of them, so its
	 * assignments to itemMgr, missionMgr, offImgMgr and netMgr are the values that remain.
	 */
	protected BuySlotPopup popup_BuySlot = null;
	
	protected ItemManager itemMgr = null;
	
	protected MissionManager missionMgr = null;
	
	protected OffImageManager offImgMgr = null;
	
	protected NetManager netMgr = null;
	
	protected OffenceManager gameMgr = OffenceManager.getInstance();
	
	protected StageManager stageMgr = StageManager.getInstance();
	
	/**
	 * Opens the same network-error popup as renderNetErr, with the exception ignored.
	 */
	public void Rev_NetError(Exception ne)
	{
		popupMgr.openPopup(POP_NET_ERR, this);
	}
	
	public void renderNetErr()
	{
		popupMgr.openPopup(POP_NET_ERR, this);
	}
	
	public void renderLocalErr()
	{
		popupMgr.openPopup(POP_SERVICE_ERR, this);
	}
	
	public void renderLoading(Graphics g)
	{
		Bitmap img;
		
		try
		{
			// Loads and draws the image at a fixed position on every call. A load failure is only
			// printed and nothing is drawn.
			img = imgMgr.getImg("resource/image/popup/loading.gif");
			
			g.drawImage(img, 315, 200);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	protected void renderTutorial(int State, XLayer layer)
	{
		// Does nothing outside tutorial mode. Otherwise it sets the step, overlays the tutorial
		// popup, keeps focus on this layer and hands the shared XThread the tutorial popup as its
		// runnable.
		if(gameMgr.isTutorial)
		{
			gameMgr.tutorialPopup.SetTutorialStep(State);
			popupMgr.openOverlayedPopup(POPUP_TUTORIAL, null);
			uiMgr.requestFocusLayer(this);
			XThread.getInstance().setRunnable(gameMgr.tutorialPopup);
		}
	}
	
	protected void renderTutorial(XLayer layer)
	{
		if(gameMgr.isTutorial)
		{
			// Unlike the other overload, this one picks the step from the given layer instead of
			// from a number.
			gameMgr.tutorialPopup.SetTutorialStep(layer);
			popupMgr.openOverlayedPopup(POPUP_TUTORIAL, null);
			uiMgr.requestFocusLayer(this);
			XThread.getInstance().setRunnable(gameMgr.tutorialPopup);
		}
	}
}

/*
 * Tutorial overlay that dims the screen lightly and draws pulsing markers over the spot the player
 * should use next. Each run tick advances a shared animation counter and re-derives the step from
 * the current layer's code, and paint places markers by that step. It takes no input itself and
 * hands focus back to the current layer in init.
 */
package dalvoLin.popup;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quabevex.lang.XThread;
import com.quabevex.media.image.XImagePool;
import com.quabevex.platform.android.Graphics;
import com.quabevex.ui.comp.XLayer;

import dalvoLin.unit.UnitManager;
import dalvoLin.util.ItemManager;

public class TutorialPopup extends OffencePopup {

	XImagePool imgPool = new XImagePool("TutorialPool",this);

	int TutorialStep;
	int threadCnt;
	Bitmap[] focus_cicle, focus_down, focus_right;
	public TutorialPopup(int code , String s) {
		super(code,s);
		TutorialStep =0;
		threadCnt = 0;

	}
	@Override
	public void run() {
		// Wrapping at 105, which is 3×5×7, keeps all three marker animations (7, 5 and 3 frames)
		// seamless: at 104, 104%7 is 6, and the next value 0 gives frame 0.
		threadCnt++;
		if(threadCnt>=105)
		{
			threadCnt = 0;				
		}
		// Because the step is recomputed every tick, a value set through SetTutorialStep(int)
		// lasts only while the current layer's code matches no case.
		SetTutorialStep();
	}
	@Override
	public void onKey(int keyCode, KeyEvent keyEvent) {}
	@Override
	public void onTouch(MotionEvent touchEvent) {}


	@Override
	public void paint(Graphics g) {
		g.drawColor(50, 0, 0, 0);
		switch(TutorialStep){
		case 0:
			g.drawImage(focus_cicle[threadCnt%7], 793, 355);
			break;
		case 1:
			g.drawImage(focus_cicle[threadCnt%7], 524, 355);
			break;
		case 2:
			g.drawImage(focus_cicle[threadCnt%7], 64, 122);
			break;
		case 3:
			g.drawImage(focus_cicle[threadCnt%7], 20, 116);
			g.drawImage(focus_cicle[threadCnt%7], 20, 505);
			g.drawImage(focus_down[threadCnt%5],55,254 );
			g.drawImage(focus_cicle[threadCnt%7], 893, 352);
			break;
		case 4:
			g.drawImage(focus_cicle[threadCnt%7], 398, -12);
			break;
		case 5:
			g.drawImage(focus_cicle[threadCnt%7], 893, 352);			
			break;
		case 6:			
			g.drawImage(focus_cicle[threadCnt%7],20,351);
			g.drawImage(focus_cicle[threadCnt%7],196,505);
			g.drawImage(focus_right[threadCnt%3], 96, 423);			
			break;
		case 7:
			g.drawImage(focus_cicle[threadCnt%7], 1037, 504);
			break;
		case 8:
			g.drawImage(focus_cicle[threadCnt%7], 5,277);
			g.drawImage(focus_cicle[threadCnt%7], 20,585);
			break;
		case 9:
			g.drawImage(focus_cicle[threadCnt%7], 601, 356);
			break;
		}
	}
	@Override
	public void init() {
		setResource();
		uiMgr.requestFocusLayer(uiMgr.getCurrentLayer());
	}
	@Override
	public void start() {		
		XThread.getInstance().setSleep(SLEEP_DEFAULT);
	}
	@Override
	public void pause() {
	}
	@Override
	public void resume() {
	}
	@Override
	public void stop() {
		imgPool.removeAll();
	}
	@Override
	public void dispose() {

	}	
	public int GetTutorialStep(){return TutorialStep; }
	public void SetTutorialStep(int state)
	{
		TutorialStep= state;
	}
	public void SetTutorialStep(XLayer xl)
	{		
		switch(xl.getCode())
		{
		case 0:
			TutorialStep =0;
			break;
		case 1:
			TutorialStep =1;
			break;
		case 6:			
			if(UnitManager.getInstance().currentSelectUnitCode[0] == 0)
			{
				TutorialStep = 3;
			}
			else
			{
				TutorialStep = 4;
			}
			break;
		case 7:
			// With nothing in item slots 0 and 1 and no skill in slot 0, the step is 6 if
			// inventory slot 0 holds an item, else 5; anything equipped moves on to step 7.
			if(ItemManager.getInstance().currentEquipItem[0] == null 
				&& ItemManager.getInstance().currentEquipItem[1] == null 
				&& ItemManager.getInstance().getCurrentEquipedSkill(0) == null)
			{
				if(ItemManager.getInstance().invenItem[0] != null )
				{
					TutorialStep = 6;
				}
				else
				{
					TutorialStep = 5;
				}				
			}
			else
			{
				TutorialStep = 7;
			}		
			break;
		case 8:
			TutorialStep = 8;
			break;
		case POPUP_STAGESLELCT:
			TutorialStep = 2;
			break;
		case POPUP_TUTORIAL:
			// The tutorial popup is closed, then the step becomes 9 as for the buy popup; codes
			// with no case leave the step unchanged.
			popupMgr.closePopup(POPUP_TUTORIAL);
			// falls through
		case POPUP_BUY:
			TutorialStep = 9;
			break;
		}

	}
	public void SetTutorialStep()
	{
		SetTutorialStep( uiMgr.getCurrentLayer());
	}	

	public void setResource(){
		try {
			// Frame counts 7, 5 and 3 must match the moduli used in paint, or drawing indexes past
			// the arrays.
			focus_cicle = imgPool.getImg("resource/image/tutorial/","0",".png" ,7);
			focus_down = imgPool.getImg("resource/image/tutorial/","1",".png" ,5);
			focus_right = imgPool.getImg("resource/image/tutorial/","2",".png" ,3);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
}

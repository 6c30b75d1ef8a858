/*
 * Runs a nickname registration dialog whose behaviour follows LoginState. In states 0 and 1 it
 * shows gameMgr.Nick with an input box and a use button; in state 2 it shows a close button.
 * Tapping the input box asks the activity for text input. Tapping the use button checks
 * gameMgr.Nick locally and, if it passes, sends it through netMgr.Req_ChangeUserId, whose callback
 * updates the message, background and state. In state 2, the close button reports "Set" to the
 * popup listener and closes the popup; message text is split on '|' into lines and positioned by
 * setMessage.
 */
package dalvoLin.popup;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quabevex.media.image.XImagePool;
import com.quabevex.net.gfNet.GFNetException;
import com.quabevex.net.gfNet.ResponseHandler;
import com.quabevex.net.json.Json;
import com.quabevex.net.json.JsonObject;
import com.quabevex.platform.android.Global;
import com.quabevex.platform.android.Graphics;
import com.quabevex.platform.android.input.TouchButton;
import com.quabevex.system.GLog;
import com.quabevex.ui.text.TextRender;

import quabevex.game.dalvoLin.R;

import java.util.StringTokenizer;

public class SetNicknamePopup extends OffencePopup{
	
	/**
	 * Values held in focus: INPUT for the input box and OK for the use button; 3 marks the close
	 * button and 0 means no button.
	 */
	final static int INPUT = 1;
	final static int OK = 2;
	
	Bitmap[] btn_use;
	Bitmap[] btn_close;
	
	public String msg="";
	public int messageYpoint;
	
	public String Nickname = "";
	/**
	 * 0 at start, 1 after a rejected name, 2 after the server accepts it; states 0 and 1 are
	 * handled the same way.
	 */
	public int LoginState = 0;
	public String[] strMultiLineMsg;
	
	int focus = 0;
	
	
	XImagePool imgPool = new XImagePool("SetNickPool", this );
	
	TouchButton[] touchBtnLIst;


	public SetNicknamePopup(int popupCode, String name) {
		super(popupCode, name);
		touchBtnLIst = new TouchButton[3];
		// messageYpoint is derived from oy when setMessage runs, so a later change to oy does not
		// move the text until setMessage is called again.
		setBackImg("resource/image/popup/login_bg_0.png");
		setDefaultPosition(362, 188);
		setMessage(Global.res.getString(R.string.nick_start));
	}

	@Override
	public void run() {
	}

	@Override
	public void onKey(int keyCode, KeyEvent keyEvent) {
		// Only key releases reach the switch, and neither branch acts, so BACK does not close this
		// popup.
		if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
			return;
		}
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onTouch(MotionEvent touchEvent) {
		
		switch(LoginState)
		{
		case 0:
		case 1: //생성
			
			// DOWN records which button was pressed, and UP acts only if it lands on that same
			// button, so a press that slides onto the other button does nothing.
			if(touchEvent.getAction() == MotionEvent.ACTION_DOWN){
				if(touchBtnLIst[0].checkTouchEvent(touchEvent))
				{
					focus = INPUT;
				}
				else if(touchBtnLIst[1].checkTouchEvent(touchEvent)){
					focus = OK;
				}

				
			}
			else if(touchEvent.getAction() == MotionEvent.ACTION_MOVE){

			}
			else if(touchEvent.getAction() == MotionEvent.ACTION_UP){
				if(touchBtnLIst[0].checkTouchEvent(touchEvent) && focus == INPUT)
				{
					// asks the activity to show the text input
					Message msg = Global.gActivity.handler.obtainMessage(4);
					 Global.gActivity.handler.sendMessage(msg);
				}
				else if(touchBtnLIst[1].checkTouchEvent(touchEvent) && focus == OK){
					GLog.info("length : "+ gameMgr.Nick.length(),this);
					GLog.info("Nickname : " + gameMgr.Nick, this);
					// The empty check and the already-taken check run before any request; a Nick
					// equal to a fixed literal is treated as already taken.
					if(gameMgr.Nick.length()==0)
					{
						setMessage(Global.res.getString(R.string.nick_empty));
						LoginState=1;
					}
					else if(gameMgr.Nick.equals("중복"))
					{
					    setMessage(Global.res.getString(R.string.nick_already));
						LoginState=1;
					}
					else
					{
					    // The reply arrives asynchronously. Success moves to state 2, swaps the
					    // background, clears isFirst and calls setNetComplete. errCode -19 returns
					    // to state 1 with the already-taken message and also calls setNetComplete. Any other failure goes to
					    // netMgr.exceptionOccurred, and LoginState stays unchanged.
					    netMgr.Req_ChangeUserId(gameMgr.Nick, new ResponseHandler() {
							
							@Override
							public void responseReceived(Json response) {
								JsonObject jsonOject = (JsonObject) response;
								if(netMgr.isSuccess((JsonObject) response))
								{
								setMessage(Global.res.getString(R.string.nick_Welcome)+gameMgr.Nick+Global.res.getString(R.string.nick_registNick));
								setBackImg("resource/image/popup/login_bg_1.png");
								LoginState=2;
								gameMgr.isFirst = false;
								netMgr.setNetComplete();
								}
								else if(jsonOject.getInt("errCode") == -19)
								{
								    setMessage(Global.res.getString(R.string.nick_already));
									LoginState=1;
									netMgr.setNetComplete();
								}
								else
	                            {
	                                    netMgr.exceptionOccurred(new GFNetException("Change UserId Fail!!"));
	                            }
							}
						});
					
					}
					
				}
				// focus is cleared on every release in states 0 and 1, so the pressed frame does
				// not stay up.
				focus=0;
			}
			
			break;
			
		case 2:
			
			if(touchEvent.getAction() == MotionEvent.ACTION_DOWN){
				if(touchBtnLIst[2].checkTouchEvent(touchEvent))
				{
					focus = 3;
				}
			}
			else if(touchEvent.getAction() == MotionEvent.ACTION_MOVE){

			}
			else if(touchEvent.getAction() == MotionEvent.ACTION_UP){
				if(touchBtnLIst[2].checkTouchEvent(touchEvent) && focus == 3){
				    // Reports "Set" with this popup's code first, then closes it.
				    popupMgr.getPopupListener().popupActionPerformed(getCode(), "Set");
				    popupMgr.closePopup(this);
				}
				focus=0;
			}
			
		break;
			
		}

		
	}

	@Override
	public void paint(Graphics g) {
	
		g.drawColor(155, 0, 0, 0);
		g.drawImage(backImg, ox, oy);
			
		for(int i=0; i<strMultiLineMsg.length;i++){

			g.setFont(FONT_28);	
			g.setColor(COLOR_BLACK);			
			TextRender.renderCenter(g, strMultiLineMsg[i], ox+282, messageYpoint + i*39+2);
			g.setColor(COLOR_WHITE);
			TextRender.renderCenter(g, strMultiLineMsg[i], ox+280, messageYpoint + i*39);
		}
		
		switch(LoginState)
		{
			case 0:
			case 1:	
				TextRender.renderCenter(g, gameMgr.Nick, 569, 439);
				// The use button shows its pressed frame only while focus is OK.
				g.drawImage(btn_use[focus==OK?1:0], 750, 399);
				break;
					
			case 2:	
				
				g.drawImage(btn_close[focus==3?1:0], 585, 399);
												
				break;
			
		}
	}

	@Override
	public void init() {
		
		setResource();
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
		// Releases the button bitmaps taken from imgPool.
		imgPool.removeAll();
		
	}

	@Override
	public void dispose() {
		
	}
	
	private void setResource()
	{
		try {
			btn_use = imgPool.getImg("resource/image/popup/", "btn_use_", ".png", 2);
			btn_close = imgPool.getImg("resource/image/popup/", "btn_close_", ".png", 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		

		touchBtnLIst[0] = new TouchButton("inputBox",   400 , 389, 322, 58 , null, null);


		touchBtnLIst[1] = new TouchButton("UseButton",   730 , 389, 150, 61 , null, null);
		touchBtnLIst[2] = new TouchButton("CloseBtn",   565 , 389, 150, 61 , null, null);
	}
	

	public void setMessage(String str ){
		strMultiLineMsg = getMultiLineMessage(str);

		// Fewer than 10 lines are centred by moving up 19px, half the 39px line step, per line: oy
		// 188 with 2 lines gives 132 + 188 - 38 = 282. With 10 or more lines, text starts at oy +
		// 132.
		if(strMultiLineMsg.length < 10) {
			messageYpoint = 132 + oy - strMultiLineMsg.length *19 ;	
		}
		else { 
			messageYpoint = 132 + oy;
		}
		msg = str;
	}
	
	
	/**
	 * Same '|' split as in SellPopup: empty pieces are dropped, so "a||b" yields two lines.
	 */
	protected String[] getMultiLineMessage(String msg) {
		
		GLog.info("getMultiLineMessage > Str > " + msg ,this);
		StringTokenizer strTknizer = new StringTokenizer(msg, "|");
		
		String strMessage[] = new String[strTknizer.countTokens()];
		
		for (int i=0;i<strMessage.length;i++)
		{
			strMessage[i] = strTknizer.nextToken();
			
			GLog.info("getMultiLineMessage > Str TOK > " + strMessage[i] ,this);
		}
		
		return strMessage;
	}
	
}

/*
 * Shows one mail in a popup and lets the player close it, delete it, tick a check box or claim a
 * reward. The caller sets recKey with setMail. init then loads the button images and builds four
 * touch areas. start opens a waiting overlay and asks the server for the mail. The reply comes in
 * through Net_setMail, which fills the title, text lines or image. setReward then picks the reward
 * display, sets LoadComplete and closes the overlay. Touch down picks a focus, move drops it when
 * the finger leaves, and up carries out the action. stop empties the image pool.
 */
package dalvoLin.popup;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quabevex.exception.GFException;
import com.quabevex.media.image.XImagePool;
import com.quabevex.net.json.JsonArray;
import com.quabevex.net.json.JsonObject;
import com.quabevex.platform.android.Graphics;
import com.quabevex.platform.android.input.TouchButton;
import com.quabevex.system.GLog;
import com.quabevex.ui.popup.PopupListener;
import com.quabevex.ui.text.TextRender;

import java.net.URL;
import java.util.StringTokenizer;

public class MailReadPopup extends OffencePopup {
	/**
	 * Replaced by getMultiLineMessage in Net_setMail; paint draws each element as its own row.
	 */
	String[] Content = new String[1];
	XImagePool imgPool = new XImagePool("MailReadPool", this);
	/**
	 * Index 0 is close, 1 delete, 2 the check box and 3 the reward button; all are built in
	 * setResource.
	 */
	TouchButton[] touchBtnList = new TouchButton[4];

	String Title;
	Bitmap[] btn_close, btn_del, btn_get, btn_get_b;
	Bitmap check, check_bg, icon_coin, icon_ruby, Image, icon_isget;

	int recKey;
	/**
	 * Stays -1 until the server reply. The value 3 means the reward was claimed: paint then shows
	 * the claimed icon and a release no longer calls getReward.
	 */
	int mailState = -1;
	/**
	 * -1 means nothing is pressed, 0 close, 1 delete, 2 reward; paint uses it to choose the
	 * pressed frame.
	 */
	int focus = -1;

	boolean checkable = false;
	boolean ischeck = false;
	boolean isImage = false;

	/**
	 * Set only by setReward; until then paint draws just the background.
	 */
	boolean LoadComplete = false;

	boolean haveReward = false;
	int rewardAmount = 0;
	/**
	 * 0 ruby, 1 coin, 2 a single other reward, 3 several rewards, -1 none.
	 */
	int rewardCode = -1;

	public MailReadPopup(int popupCode, String name) {
		super(popupCode, name);
		setBackImg("resource/image/popup/mail/mailbox_bg_01.png");
		setDefaultPosition(181, 58);
		checkable = false;
	}

	/**
	 * With isCheck true the popup draws the check box instead of the reward, and a ticked box
	 * turns the close action into "Never".
	 */
	public MailReadPopup(int popupCode, String name, boolean isCheck) {
		super(popupCode, name);
		setBackImg("resource/image/popup/mail/mailbox_bg_01.png");
		setDefaultPosition(181, 58);
		checkable = isCheck;
	}

	@Override
	public void run() {

	}

	@Override
	public void onKey(int keyCode, KeyEvent keyEvent) {
		switch (keyEvent.getAction()) {
		case KeyEvent.ACTION_DOWN:
			break;
		case KeyEvent.ACTION_UP:
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				popupMgr.closePopup();
			}
			break;
		case KeyEvent.ACTION_MULTIPLE:
			break;
		}
	}

	@Override
	public void onTouch(MotionEvent touchEvent) {
		switch (touchEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The first hit wins, and area 3 can take focus 2 only when the mail has a reward. Every
			// press plays the click sound.
			if (touchBtnList[0].checkTouchEvent(touchEvent)) {
				focus = 0;
				hSoundMgr.SoundPlay(gameMgr.clickSnd);
			} else if (touchBtnList[1].checkTouchEvent(touchEvent)) {
				focus = 1;
				hSoundMgr.SoundPlay(gameMgr.clickSnd);
			} else if (haveReward) {
				if (touchBtnList[3].checkTouchEvent(touchEvent)) {
					focus = 2;
					hSoundMgr.SoundPlay(gameMgr.clickSnd);
				}
			}

			break;
		case MotionEvent.ACTION_MOVE:
			if (focus != -1) {
				// focus 0 and 1 index touchBtnList directly, and focus 2 is tested against area 3
				// while the finger moves.
				if (!touchBtnList[(focus == 2) ? 3 : focus].checkTouchEvent(touchEvent))
					focus = -1;
			}
			break;
		case MotionEvent.ACTION_UP:
			// Close and delete act only when the press started on the same button, so a drag from
			// elsewhere does nothing. The listener is read before the popup is closed and is then
			// given the action string.
			if (touchBtnList[0].checkTouchEvent(touchEvent)) {
				if (focus == 0) {
					PopupListener tmp = popupMgr.getPopupListener();
					popupMgr.closePopup(this);
					if (ischeck)
						tmp.popupActionPerformed(this.getCode(), "Never");
					else
						tmp.popupActionPerformed(this.getCode(), "Close");
				}
			} else if (touchBtnList[1].checkTouchEvent(touchEvent)) {
				if (focus == 1) {
					PopupListener tmp = popupMgr.getPopupListener();
					popupMgr.closePopup(this);
					tmp.popupActionPerformed(this.getCode(), "Del");
				}
			} else if (checkable && touchBtnList[2].checkTouchEvent(touchEvent)) {
				ischeck = (ischeck) ? false : true;
				hSoundMgr.SoundPlay(gameMgr.clickSnd);
			}
			// Tested apart from the else-if chain above, so a release here is checked even when
			// one of those branches ran.
			if (touchBtnList[3].checkTouchEvent(touchEvent)) {
				// The reward is claimed only if the press began on area 3 and held focus, and the
				// release lands inside area 3.
				if (focus == 2 && mailState != 3) {
					getReward();
				}
			}
			// Focus is cleared on every release, whether or not an action fired.
			focus = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		}
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(backImg, ox, oy);

		if(LoadComplete){
			g.setColor(COLOR_BLACK);
			g.setFont(FONT_28);
			TextRender.renderCenter(g, Title, 640, 114);
			if (!isImage) {
				g.setFont(FONT_21);
				// Row i is drawn at y = 219 + 39 * i, so the third line (i = 2) sits at y = 297.
				for (int i = 0; Content != null && i < Content.length; i++) {
					TextRender.renderLeft(g, Content[i], 242, 219 + i * 39);
				}
			} else {
				if (Image != null) {
					g.drawImage(Image, 218, 140, 847, 411);
				}
			}
			// Frame 1 is the pressed image, shown while this button holds focus.
			g.drawImage(btn_close[(focus == 0) ? 1 : 0], 816, 572);
			g.drawImage(btn_del[(focus == 1) ? 1 : 0], 946, 572);

			// The check box and the reward are never drawn together; a checkable popup hides the
			// reward.
			if (checkable) {
				g.drawImage(check_bg, 215, 589);
				if (ischeck) {
					g.drawImage(check, 210, 576);
				}
			} else {
				if (haveReward) {
					if (mailState == 3) {
						g.drawImage(icon_isget, 269, 550);
					} else {
						g.setFont(FONT_S_46);
						g.setColor(COLOR_WHITE);
						// Ruby and coin show their icon and the amount right-aligned at x 377, y
						// 616. Codes 2 and 3 show only the plain get button, and -1 draws nothing.
						switch (rewardCode) {
						case 0: // ruby
							g.drawImage(btn_get_b[(focus == 2) ? 1 : 0], 213, 566);
							g.drawImage(icon_ruby, 224, 576);
							TextRender.renderRight(g, "" + rewardAmount, 377, 629-13);
							break;
						case 1: // coin
							g.drawImage(btn_get_b[(focus == 2) ? 1 : 0], 213, 566);
							g.drawImage(icon_coin, 224, 576);
							TextRender.renderRight(g, "" + rewardAmount, 377, 629-13);
							break;
						case 2: // item or skill
						case 3: // other
							g.drawImage(btn_get[(focus == 2) ? 1 : 0], 213, 566);
							break;
						}					
					}
				}
			}
		}
	}

	@Override
	public void init() {
		// Focus, image mode and the load flag are reset so a reused popup starts blank until the
		// next reply.
		focus = -1;
		isImage = false;
		LoadComplete = false;
		setResource();
	}

	private void setResource() {
		try {
			// Each button set is read in paint with index 0 for normal and 1 for pressed.
			btn_close = imgPool.getImg("resource/image/popup/", "mail/btn_closeS_", ".png", 2);
			btn_del = imgPool.getImg("resource/image/popup/", "mail/btn_del_", ".png", 2);
			btn_get = imgPool.getImg("resource/image/popup/", "mail/btn_get_", ".png", 2);
			btn_get_b = imgPool.getImg("resource/image/popup/", "mission/btn_mission_", ".png", 2);
			check = imgPool.getImg("resource/image/popup/mail/check.png");
			check_bg = imgPool.getImg("resource/image/popup/mail/check_bg.png");

			icon_coin = imgPool.getImg("resource/image/common/gold.png");
			icon_ruby = imgPool.getImg("resource/image/common/ruby.png");
			
			icon_isget = imgPool.getImg("resource/image/popup/mission/check.png");
		} catch (Exception e) {
			// A failed load is only printed; the touch areas below are still built.
			e.printStackTrace();
		}
		// The close and delete areas start at the same points where paint draws those buttons.
		touchBtnList[0] = new TouchButton("CloseButton", 816, 572, 120, 51, null);
		touchBtnList[1] = new TouchButton("DeleteButton", 946, 572, 120, 51, null);
		touchBtnList[2] = new TouchButton("chcckButton", 210, 576, 324, 42, null);
		touchBtnList[3] = new TouchButton("rewardButton", 213, 556, 180, 61, null);
	}

	@Override
	public void start() {
		// This overlay stays open until setReward closes it.
		popupMgr.openOverlayedPopup(POP_WAITING, null);
		netMgr.Req_ReadMail(recKey, this);
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void stop() {
		// Releases the pooled images; init loads them again.
		imgPool.removeAll();
	}

	@Override
	public void dispose() {

	}

	public void Net_setMail(JsonObject mailObj) {
		if (mailObj == null) {
			// A missing mail is reported through netMgr, and the earlier fields are left as they
			// were.
			netMgr.exceptionOccurred(new GFException("not Found Mail!!!"));			
		}else{
			Title = mailObj.getString("subject");
			if (mailObj.getString("subContents") != null) {
				// Image mode holds only when subContents is exactly "img"; any other value turns
				// it off.
				isImage = mailObj.getString("subContents").equals("img");
			}
			if (isImage) {
				Content = getMultiLineMessage("");
				try {
					// In image mode msgContents is read as a URL. A bad URL or a failed load shows
					// an error line and an empty image.
					Image = imgMgr.getNetImg(new URL(mailObj.getString("msgContents")));
				} catch (Exception e) {
					e.printStackTrace();
					Content = getMultiLineMessage("Can't find Image!");
					Image = imgMgr.getEmptyImg();
				}
			} else {
				Content = getMultiLineMessage(mailObj.getString("msgContents"));
				Image = imgMgr.getEmptyImg();
			}
			mailState = mailObj.getInt("state");			
		}
	}

	public void setMail(int recKey) {
		this.recKey = recKey;
		// The check box starts unticked for each mail.
		ischeck = false;
	}
	
	public void setReward(JsonArray rewards){
		// Reward 정보에 따라 보상 이미지 변경
		haveReward = false;
		rewardCode = -1;
		// An empty array leaves haveReward false and rewardCode -1.
		if(rewards.size()>0){
			haveReward = true;
			
			if(rewards.size()==1){
				JsonObject jobj = (JsonObject) rewards.get(0);
				rewardAmount = jobj.getInt("amount");
				String code = jobj.getString("code");
				// For example one entry {"code":"COIN","amount":50} gives rewardCode 1 and
				// rewardAmount 50.
				rewardCode = code.equals("RUBY") ? 0 : code.equals("COIN") ? 1 : 2;
			}else{
				rewardCode = 3;
			}
		}
		LoadComplete = true;
		popupMgr.closePopup(POP_WAITING);
	}

	public void getReward() {
		popupMgr.openOverlayedPopup(POP_WAITING, null);
		netMgr.Req_MailReward(recKey);
		// There is at most one 30 ms pause. Then the overlay closes and mailState becomes 3, which
		// makes paint show the claimed icon.
		if (netMgr.getNetState() == NET_STATE_WAIT) {
			try {
				Thread.sleep(30);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		popupMgr.closePopup(POP_WAITING);
		mailState = 3;
	}

	protected String[] getMultiLineMessage(String msg) {
		GLog.info("getMultiLineMessage > Str > " + msg, this);
		// Splits on '|' only. "Hi|Bye" gives two rows, and an empty string gives a zero-length
		// array, so image mails draw no text rows.
		StringTokenizer strTknizer = new StringTokenizer(msg, "|");
		String[] strMessage = new String[strTknizer.countTokens()];

		for (int i = 0; i < strMessage.length; i++) {
			strMessage[i] = strTknizer.nextToken();
			GLog.info("getMultiLineMessage > Str TOK > " + strMessage[i], this);
		}

		return strMessage;
	}

}

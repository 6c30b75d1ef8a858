/*
 * Draws and drives the game's title screen: a fade-in and slide-in intro, a scenario button, a
 * chaos-mode button that stays locked until a late stage is cleared, and five icon buttons that
 * open the mission, mail, ranking, setting and notice popups. init resets state, finds the last
 * cleared stage and loads images into a pool that stop and dispose release. start then runs the
 * blocking intro animation and ends in onFinishStart. onFinishStart opens the first popup of a
 * welcome chain (terms, nickname or check-in, notices, mails), and popupActionPerformed moves the
 * chain forward as each popup reports back, with titleMailIndex as the shared cursor. Input is
 * ignored until onFinishStart sets touchAble.
 */
package dalvoLin.scene;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quabevex.lang.XLoadListener;
import com.quabevex.lang.XLoader;
import com.quabevex.lang.XThread;
import com.quabevex.media.image.XImagePool;
import com.quabevex.platform.android.Global;
import com.quabevex.platform.android.Graphics;
import com.quabevex.platform.android.input.TouchButton;
import com.quabevex.system.GLog;
import com.quabevex.ui.popup.PopupListener;
import com.quabevex.ui.text.TextRender;

import quabevex.game.dalvoLin.R;

import java.util.Locale;

import dalvoLin.popup.CheckInPopup;
import dalvoLin.popup.MailBoxPopup;
import dalvoLin.popup.MailReadPopup;
import dalvoLin.popup.MissionPopup;
import dalvoLin.popup.NoticePopup;
import dalvoLin.popup.RankingPopup;
import dalvoLin.popup.SetNicknamePopup;
import dalvoLin.popup.SettingPopup;
import dalvoLin.popup.SimpleMsg2BtnPopup;
import dalvoLin.popup.SimpleMsgPopup;
import dalvoLin.popup.TermPopup;
import dalvoLin.util.RankingManager;
import dalvoLin.util.StageManager;

public class TitleScene extends OffenceScene implements PopupListener, XLoadListener
{

	/**
	 * Index into touchBtnList of the button being pressed, or -1 for none; paint uses it to shrink
	 * or frame that button.
	 */
	private int focus;
	/**
	 * Alpha of the black overlay drawn last in paint; it is raised to 255 before leaving for the
	 * stage scene.
	 */
	private int fadeAlpha;
	/**
	 * Vertical offset of the info panels, slid by start from -130 to 0; the clip in paint hides
	 * whatever lies outside the panel band.
	 */
	private int slidePos;
	/**
	 * Last cleared stage encoded as map*100+stage; for example, 104 selects map-name image 1 and
	 * displays the number 5.
	 */
	private int currentMap;
	private int startAlpha;
	/**
	 * Toggled between 0 and 1 on each run tick so that the new-item badges pulse.
	 */
	private int threadCnt;
	/**
	 * Gates onKey and onTouch; only onFinishStart sets it to true.
	 */
	private boolean touchAble = false;

	Bitmap[] imgMnu = new Bitmap[2];
	Bitmap imgChasoTree;
	Bitmap[] imgMapName = new Bitmap[4];
	Bitmap background, txt_point, txt_wave, txt_rank, lockImg, infoBackImg, welcomBack;

	Bitmap icon_rank, icon_mail, icon_mission, icon_setting, icon_event, icon_focus, icon_new;
	TouchButton[] touchBtnList = new TouchButton[7];
	RankingManager rankMgr = RankingManager.getInstance();

	public TitleScene(int formPoolCode, String formPoolName) {
		super(formPoolCode, formPoolName);
	}

	/**
	 * Cursor shared by the notice list and the notice-mail list; it points one past the item on
	 * screen, so handlers read index-1 for the current mail.
	 */
	int titleMailIndex = 0;

	public SimpleMsgPopup simplePopup = new SimpleMsgPopup(POPUP_SIMPLE, "endPopup");
	private SettingPopup settingPopup = new SettingPopup(POPUP_SETTING, "settingPopup");
	private RankingPopup rankingPopup = new RankingPopup(POPUP_RANKING, "rankingPopup");
	private SimpleMsg2BtnPopup exitPopup = new SimpleMsg2BtnPopup(POPUP_2BTN, "2BtnPopup");

	private MailBoxPopup mailPopup = new MailBoxPopup(POPUP_MAILBOX, "MailBoxPopup");
	private MailReadPopup mailReadPopup = new MailReadPopup(POPUP_MAILREAD, "titleMailPopup", true);
	private NoticePopup noticePopup = new NoticePopup(POP_NOTICE, "noticePoup");
	private MissionPopup achievePopup = new MissionPopup(POPUP_ACHIEVEMENT, "AchieveMentPopup");

	private CheckInPopup checkinPopup = new CheckInPopup(POPUP_CHECKIN, "CheckInPopup");
	private SetNicknamePopup setNickPopup = new SetNicknamePopup(POPUP_SETNICK, "CheckInPopup");
	private SimpleMsg2BtnPopup tutorialStartPopup = new SimpleMsg2BtnPopup(POPUP_TUTORIAL_S, "2BtnPopup");
	private TermPopup termPopup = new TermPopup(POPUP_TERM, "termPopup");

	private int buttonSound;

	PackageInfo pInfo;


	/**
	 * Owns every bitmap loaded in setResource; stop and dispose empty it.
	 */
	private XImagePool imgPool = new XImagePool("TitleScenePool", this);

	public void paint(Graphics g) {
		g.setAlpha(startAlpha);
		g.drawImage(background, 0, 0);

		// Panels are drawn with the slidePos offset inside this clip band, so only the part within
		// the band shows while they slide.
		g.save();
		g.setClip(0, 450, 1280, 330);
		g.drawImage(infoBackImg, 757, slidePos + 410);

		g.setFont(FONT_28);
		g.setColor(Color.argb(startAlpha, 255, 255, 0));
		g.drawImage(imgMapName[currentMap / 100], 774, slidePos + 485);
		TextRender.renderRight(g, Integer.toString(currentMap % 100 + 1), 959, slidePos + 509);
		
		g.drawImage(txt_point, 774, slidePos + 529);
		// Points above 9999999 are replaced by a fixed capped string, which keeps the
		// right-aligned number short.
		TextRender.renderRight(g, itemMgr.getUserPoint() > 9999999 ? "999999+" : itemMgr.getUserPoint() + "", 959, slidePos + 550);
		// The second panel, with best wave and own rank, appears only once stage index 9 of map 3
		// is cleared.
		if(StageManager.isClearStage[3][9]){
			g.drawImage(infoBackImg, 1007, slidePos + 410);
			g.drawImage(txt_wave, 1024, slidePos + 485);
			TextRender.renderRight(g, StageManager.maxWave + "", 1210, slidePos + 509);
			g.drawImage(txt_rank, 1025, slidePos + 529);
			TextRender.renderRight(g,  rankMgr.getMyRank() + "", 1210, slidePos + 550);
		}
		g.restore();


		g.drawImage(welcomBack, 46, 629);
		g.setColor(Color.argb(startAlpha, 255, 255, 255));
		g.setFont(FONT_20);
		// The highlight starts where %s sits in the raw string and spans the nickname's length, so
		// only the nickname is drawn in yellow.
		TextRender.renderHighlightedTxt(g, Global.res.getString(R.string.title_Welcome).replace("%s", gameMgr.Nick), 248,
				663, 0.5, Color.argb(startAlpha, 255, 255, 0), Global.res.getString(R.string.title_Welcome).indexOf("%s"),
				gameMgr.Nick.length());

		g.setAlpha(startAlpha);

		g.save();
		// The pressed button is scaled down about its own center to give a press effect.
		if (focus == 0)
			g.scale(0.92f, 0.92f, (imgMnu[0].getWidth() / 2) + 747f, (imgMnu[0].getHeight() / 2) + 383f);
		g.drawImage(imgMnu[0], 747, 383);
		g.restore();

		g.save();
		if (focus == 1)
			g.scale(0.90f, 0.90f, (imgMnu[1].getWidth() / 2) + 997f, (imgMnu[1].getHeight() / 2) + 383f);
		g.drawImage(imgMnu[1], 997, 383);
		g.drawImage(imgChasoTree, 993, 356);
		// The lock overlay matches the check in TouchAction case 1: chaos mode needs stage index
		// 19 of map 3 cleared.
		if(!StageManager.isClearStage[3][19])
			g.drawImage(lockImg, 994, 383);
		g.restore();

		// The focus frame is drawn beneath the icon, so the icon stays on top.
		if (focus == 2)
			g.drawImage(icon_focus, 765, 601);
		g.drawImage(icon_mission, 765, 601);

		if (focus == 3)
			g.drawImage(icon_focus, 885, 601);
		g.drawImage(icon_mail, 885, 601);

		if (focus == 4)
			g.drawImage(icon_focus, 1005, 601);
		g.drawImage(icon_rank, 1005, 601);

		if (focus == 5)
			g.drawImage(icon_focus, 1125, 601);
		g.drawImage(icon_setting, 1125, 601);

		if (focus == 6)
			g.drawImage(icon_focus, 645, 601);
		g.drawImage(icon_event, 650, 611);

		// The badge is scaled on every other run tick, so it pulses as threadCnt toggles.
		if (gameMgr.isNewMail) {
			g.save();
			if (threadCnt == 1)
				g.scale(0.9f, 0.9f, (icon_new.getWidth() / 2) + 913f, (icon_rank.getHeight() / 2) + 603f);
			g.drawImage(icon_new, 913, 603);
			g.restore();
		}

		if(missionMgr.haveNew){
			g.save();
			if (threadCnt == 1)
				g.scale(0.9f, 0.9f, (icon_new.getWidth() / 2) + 795f, (icon_rank.getHeight() / 2) + 600f);
			g.drawImage(icon_new, 795, 600);
			g.restore();
		}

		// Version text is drawn at full alpha, independent of the fade-in.
		g.setAlpha(255);
		g.setColor(COLOR_WHITE);
		g.setFont(FONT_18);
		TextRender.renderLeft(g, "Ver. " + pInfo.versionName, 30, 30);

		if (SERVER_IS_TEST) {
			g.setColor(COLOR_WHITE);
			g.setFont(FONT_28);
			TextRender.renderRight(g, "테스트서버", 1200, 80);
		}

		// While tongJang is set, the fade overlay is skipped and a console line is printed each
		// frame; run draws the error through renderNetErr.
		if (tongJang)
			System.err.println("<========= 통장(Connection Error Exception) ===========>");
		else
			g.drawColor(fadeAlpha, 0, 0, 0);
	}

	public void onKey(int key, KeyEvent event) {

		// Only the key release is handled, and only after the intro has finished.
		if (touchAble && event.getAction() == KeyEvent.ACTION_UP) {
			// Key 4 is KeyEvent.KEYCODE_BACK; during the tutorial it offers to cancel the
			// tutorial, otherwise it opens the exit popup.
			if (key == 4) {
				if (gameMgr.isTutorial) {
					popupMgr.openPopup(POPUP_TUTOCANCEL, this);
				} else{
					GLog.info("BackButton click", this);
					popupMgr.openPopup(exitPopup, this);
				}
			}
		}
	}
	

	public void onTouch(MotionEvent event) {
		if (touchAble) {
			// During the tutorial only the scenario button (index 0) responds.
			if (gameMgr.isTutorial) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (touchBtnList[0].checkTouchEvent(event)) 
						focus = 0;
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (focus != -1) {
						if (!touchBtnList[0].checkTouchEvent(event)) 
							focus = -1;
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					if (touchBtnList[0].checkTouchEvent(event)) {
						if (focus == 0) {
							TouchAction(0);
						}
					}
					focus = -1;
				}
			}
			else{
				// A button fires only if it is pressed and released on the same button; sliding
				// off it in between clears focus and cancels the press.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					for (int i = 0; i < touchBtnList.length; i++) {
						if (touchBtnList[i].checkTouchEvent(event)) {
							focus = i;
							break;
						}
					}
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (focus != -1) {
						if (!touchBtnList[focus].checkTouchEvent(event)) {
							focus = -1;
						}
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					for (int i = 0; i < touchBtnList.length; i++) {
						if (touchBtnList[i].checkTouchEvent(event)) {
							if (focus == i) {
								TouchAction(i);
							}
							break;
						}
					}

					// Focus is cleared on every release, so the next press starts fresh.
					focus = -1;
				}
			}
		}

	}

	private void TouchAction(int action) {

		// Any open popup is closed before acting, so the new popup does not stack on it.
		popupMgr.closePopup();
		hSoundMgr.SoundPlay(buttonSound);
		switch (action) {
		case 0:
		{
			// Blocking fade-out: fadeAlpha grows by 16 every 30 ms, going from 0 to 256 in 16
			// steps (about half a second), and is then clamped to 255 before the scene switches.
			while (fadeAlpha <= 255) {

				try {
					Thread.sleep(30);
				} catch (Exception e) {
				}

				fadeAlpha += 16;
			}
			fadeAlpha = 255;
			uiMgr.changeLayer(SC_STAGE);
			break;
		}
		case 1: {
			if(StageManager.isClearStage[3][19]){
				enterChaosMode();
			}
			else{
				simplePopup.setMessage(Global.res.getString(R.string.pop_cantchaos));
				popupMgr.openPopup(simplePopup, this);
			}
			break;
		}
		case 2:
			popupMgr.openPopup(achievePopup, this);
			break;

		case 3:
			// Opening the mailbox clears the new-mail flag, which hides the badge in paint.
			popupMgr.openPopup(mailPopup, this);
			gameMgr.isNewMail = false;
			break;
		case 4:
			popupMgr.openPopup(rankingPopup, this);
			break;
		case 5:
			popupMgr.openPopup(settingPopup, this);
			break;
		case 6:
		{
			// Nothing happens when there is no notice list or it is empty.
			if (gameMgr.notiList == null)
				break;
			if (gameMgr.notiList.size() == 0)
				break;

			// The cursor restarts at 0; later notices are shown one by one by the POP_NOTICE
			// branch of popupActionPerformed.
			titleMailIndex = 0;
			noticePopup.Setnotice(gameMgr.notiList.get(titleMailIndex++));
			popupMgr.openOverlayedPopup(noticePopup, this);
			break;
		}
		}
	}

	public void actionPerformed(int code, Object data) {
	}

	public void run() {
		threadCnt = threadCnt == 0 ? 1 : 0;
		if (tongJang)
			renderNetErr();
	}

	/**
	 * Must run before start: it resets the animation state, starts the title music only if the
	 * flag says it is not already playing, then fixes currentMap and loads resources.
	 */
	public void init() {
		focus = -1;
		threadCnt = 0;
		fadeAlpha = 0;
		startAlpha = 0;
		slidePos = -130;
		touchAble = false;
		gameMgr.isGamingUnlimitedMode = false;
		if (!gameMgr.titleSoundPlaying) {
			hSoundMgr.BGMloadLoop("resource/sound/Title.ogg");
			gameMgr.titleSoundPlaying = true;
		}
		setCurMap();
		setResource();
	}

	public void start() {
		XThread.getInstance().setSleep(SLEEP_DEFAULT);

		// startAlpha rises by 20 every 30 ms and reaches 260 after 13 steps before being clamped
		// to 255. slidePos then rises by 5 from -130 to 5 in 27 steps and is clamped to 0. Both
		// loops block the caller.
		while (startAlpha <= 255) {
			try {
				Thread.sleep(30);
			} catch (Exception e) {
			}
			startAlpha += 20;
		}
		startAlpha = 255;
		while (slidePos <= 0) {

			try {
				Thread.sleep(30);
			} catch (Exception e) {
			}

			slidePos += 5;

		}
		slidePos = 0;

		// Input becomes active only once this call finishes.
		onFinishStart();
	}

	private void startTutorial() {
		if (gameMgr.isTutorial) {
			renderTutorial(this);
		}
	}

	/**
	 * Sends the device language, then opens the first popup of the welcome chain. It shows terms
	 * for Korean-language devices that have not accepted them; otherwise nickname (first run) or
	 * check-in on the day's first visit; otherwise notices and then notice mails. Only one popup
	 * opens here, and the rest follow from popupActionPerformed.
	 */
	private void onFinishStart() {
		netMgr.Req_LanguageUpde(Locale.getDefault().getLanguage());
		if (!gameMgr.isTerms && Locale.getDefault().getLanguage().equals("ko")) {
			popupMgr.openPopup(termPopup, this);
		} else if (gameMgr.isFirst_today) {
			if (gameMgr.isFirst) {
				popupMgr.openOverlayedPopup(setNickPopup, this);
			} else {
				popupMgr.openOverlayedPopup(checkinPopup, this);
			}
		} else if (gameMgr.isFirst_this) {
			if (gameMgr.notiList.size() != 0) {
				noticePopup.Setnotice(gameMgr.notiList.get(titleMailIndex++));
				popupMgr.openOverlayedPopup(noticePopup, this);
			} else if (gameMgr.notiMailList.size() != 0) {
				mailReadPopup.setMail(gameMgr.notiMailList.get(titleMailIndex++));
				popupMgr.openOverlayedPopup(mailReadPopup, this);
			} else {
				// With nothing left to show, the one-time flag is cleared.
				gameMgr.isFirst_this = false;
			}
		}
		// touchAble is set whichever branch ran, even while a popup is open.
		touchAble = true;
	}

	public void resume() {
		hSoundMgr.resume();
	}

	public void pause() {
	}

	public void stop() {
		imgPool.removeAll();
	}

	public void dispose() {
		imgPool.removeAll();
	}

	public void setResource() {

		threadCnt = 0;
		try {

			background = imgPool.getImg("resource/iframe/title.jpg");
			imgChasoTree = imgPool.getImg("resource/update/131210Event/chaosbtntree.png");
			imgMnu[0] = imgPool.getImg("resource/image/title/btn_scinario.png");
			imgMnu[1] = imgPool.getImg("resource/image/title/btn_chaos.png");

			icon_rank = imgPool.getImg("resource/image/title/icon_ranking.png");
			icon_mail = imgPool.getImg("resource/image/title/icon_mail.png");
			icon_mission = imgPool.getImg("resource/image/title/icon_mission.png");
			icon_setting = imgPool.getImg("resource/image/title/icon_setting.png");
			icon_event = imgPool.getImg("resource/image/title/btn_event.png");
			icon_focus = imgPool.getImg("resource/image/title/icon_focus.png");
			icon_new = imgPool.getImg("resource/image/title/icon_mail_new.png");


			txt_point = imgPool.getImg("resource/image/title/point.png");
			txt_wave = imgPool.getImg("resource/image/title/wave.png");
			txt_rank = imgPool.getImg("resource/image/title/rank.png");
			lockImg = imgPool.getImg("resource/image/title/lock.png");
			infoBackImg = imgPool.getImg("resource/image/title/info_back.png");
			welcomBack = imgPool.getImg("resource/image/title/welcome_bg.png");

			// Loads the map_name_ images into an array of four, indexed by currentMap / 100.
			imgMapName = imgPool.getImg("resource/image/title/","map_name_", ".png",4);
			// A failure anywhere above is only printed, leaving later images and pInfo unset; the
			// buttons below are still built.
			pInfo = Global.gameContext.getPackageManager().getPackageInfo(Global.gameContext.getPackageName(), 0);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Touch rectangles sit where paint draws the images, and the array order fixes the action
		// index passed to TouchAction.
		touchBtnList[0] = new TouchButton("Scinario", 748, 383, 239, 185, null, null);
		touchBtnList[1] = new TouchButton("Chaos", 997, 383, 239, 185, null, null);

		touchBtnList[2] = new TouchButton("Mission", 765, 601, 105, 97, null, null);
		touchBtnList[3] = new TouchButton("Mailbox", 885, 601, 105, 97, null, null);
		touchBtnList[4] = new TouchButton("Ranking", 1005, 601, 105, 97, null, null);
		touchBtnList[5] = new TouchButton("Setting", 1125, 601, 105, 97, null, null);
		touchBtnList[6] = new TouchButton("Event", 650, 611, 105, 97, null, null);
		exitPopup.setMessage(Global.res.getString(R.string.pop_exitpopup));
		exitPopup.setButton(0, 1);
		buttonSound = gameMgr.clickSnd;
	}

	public void loadingActionPerformed(int code, Object data) {
	}

	/**
	 * Adds depth to index and wraps once into 0..last-1. For example, index 3, depth 2, last 4
	 * gives 1, and index 0, depth -1 gives 3. Only one wrap is applied, so this holds for depth
	 * between -last and last.
	 */
	public static int getIndex(int index, int depth, int last) {
		int mov = index + depth;

		if (mov < 0)
			mov += last;
		else if (mov >= last)
			mov -= last;

		return mov;
	}

	public void loadingProcess() throws Exception {

	}

	@Override
	public void popupActionPerformed(int code, Object data) {
		GLog.info("actionPerformed(popupCode=" + code + ", data=" + data + ")", this);

		switch (code) {
			case POPUP_MAILREAD :
				// The mail on screen sits at titleMailIndex-1, because the cursor advanced when it
				// was opened.
				if (data == "Del") {
					netMgr.Req_RemoveMail(gameMgr.notiMailList.get(titleMailIndex-1), null);
				}
				else if(data == "Never"){
					netMgr.Req_DontSeeMail(gameMgr.notiMailList.get(titleMailIndex-1));
				}
				
				gameMgr.isFirst_this = false;
				// Shows the next notice mail if any remain; otherwise it ends the chain and starts
				// the tutorial if the tutorial is on.
				if (gameMgr.notiMailList.size() > titleMailIndex) {
					mailReadPopup.setMail(gameMgr.notiMailList.get(titleMailIndex++));
					popupMgr.openOverlayedPopup(mailReadPopup, this);
				} else {
					gameMgr.isFirst_this = false;
					startTutorial();
				}
				break;

			case POPUP_TERM :
				// After the terms popup the chain continues as in onFinishStart, minus the terms
				// step.
				if (gameMgr.isFirst_today) {
					if (gameMgr.isFirst) {
						popupMgr.openOverlayedPopup(setNickPopup, this);
					} else {
						popupMgr.openOverlayedPopup(checkinPopup, this);
					}
				} else if (gameMgr.isFirst_this) {
					if (gameMgr.notiList.size() != 0) {
						popupMgr.openOverlayedPopup(POP_WAITING, null);
						noticePopup.Setnotice(gameMgr.notiList.get(titleMailIndex++));
						popupMgr.closePopup(POP_WAITING);
						popupMgr.openOverlayedPopup(noticePopup, this);
					}
					else if (gameMgr.notiMailList.size() != 0) {
						mailReadPopup.setMail(gameMgr.notiMailList.get(titleMailIndex++));
						popupMgr.openOverlayedPopup(mailReadPopup, this);
					} else {
						gameMgr.isFirst_this = false;
					}
				}
				break;
			case POPUP_CHECKIN :
				// Check-in ends the day's first visit, and notices follow if there are any.
				gameMgr.isFirst_today = false;
				if (gameMgr.notiList.size() != 0) {
					popupMgr.openOverlayedPopup(POP_WAITING, null);
					noticePopup.Setnotice(gameMgr.notiList.get(titleMailIndex++));
					popupMgr.closePopup(POP_WAITING);
					popupMgr.openOverlayedPopup(noticePopup, this);
				}
				break;

			case POPUP_SETNICK :
				// After a nickname is set, the player is asked whether to play the tutorial.
				if (data == "Set") {
					tutorialStartPopup.setMessage(Global.res.getString(R.string.pop_tutorial));
					tutorialStartPopup.setButton(0, 1);
					popupMgr.openPopup(POPUP_TUTORIAL_S, this);
				}
				break;

			case POPUP_TUTORIAL_S :

				if(data == "BUTTON_1"){
					popupMgr.closePopup(POPUP_TUTORIAL_S);
					gameMgr.isTutorial = true;
					startTutorial();
				}
				else if(data == "BUTTON_2"){
					popupMgr.closePopup(POPUP_TUTORIAL_S);
					// Declining re-runs onFinishStart, which picks the next popup from the current
					// flags.
					onFinishStart();
				}
			
				break;

			case POPUP_2BTN :
				// BUTTON_1 of the exit popup closes the activity.
				if (data == "BUTTON_1") {
					Global.gActivity.finish();
				}

				popupMgr.closePopup();

				break;
			case POP_NOTICE:
				popupMgr.closePopup(noticePopup);
				// Notices are walked first; once they are done, notice mails start from index 0 on
				// the same cursor.
				if (gameMgr.notiList.size() > titleMailIndex) {
					noticePopup.Setnotice(gameMgr.notiList.get(titleMailIndex++));
					popupMgr.openOverlayedPopup(noticePopup, this);
				}
				else {
					if (gameMgr.isFirst_this && gameMgr.notiMailList.size() >0  ) {
						titleMailIndex = 0;
						mailReadPopup.setMail(gameMgr.notiMailList.get(titleMailIndex++));
						popupMgr.openOverlayedPopup(mailReadPopup, this);
					} else {
						gameMgr.isFirst_this = false;
						startTutorial();
					}
				}
				break;

		}
	}

	/**
	 * Marks unlimited mode, sets stage 500 and a zero total score, switches to the monster-select
	 * layer and loads that scene with an XLoader.
	 */
	private void enterChaosMode(){

		gameMgr.isGamingUnlimitedMode = true;
		StageManager.currentStageNum = 500;
		GLog.info("StageSetting.curStage : " + StageManager.currentStageNum, this);
		StageManager.TOTALSCORE = 0;
		uiMgr.changeLayer(SC_SELECTMONSTER);
		new XLoader().start(gameMgr.selectMonsterScene);
	}

	/**
	 * Scans maps and then stages in order and stops at the first uncleared one, leaving currentMap
	 * at the last cleared. For example, all of map 0 plus stages 0-4 of map 1 cleared gives 104.
	 * If stage 0 of map 0 is uncleared, currentMap keeps its previous value.
	 */
	public void setCurMap() {
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 20; j++) {
				if (!StageManager.isClearStage[i][j]) {
					return;
				}
				currentMap = i * 100 + j;
			}
		}
	}

}

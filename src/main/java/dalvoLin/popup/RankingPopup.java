/*
 * Shows a leaderboard popup that zooms in, waits on the network for ranking data, then lists the
 * fetched rows in a scrollable window. init loads images, resets the state flags and requests the
 * data. start then animates startScale from 0.5 to 1 and blocks while the net state is
 * NET_STATE_WAIT, and afterwards either sets loadFail or copies the rows and computes maxScroll.
 * onTouch drags the list and sets a fling speed on release, run coasts and clamps curPosY each
 * tick, and paint draws the rows shifted by curPosY inside a clip.
 */
package dalvoLin.popup;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quabevex.lang.XThread;
import com.quabevex.media.image.XImagePool;
import com.quabevex.platform.android.Global;
import com.quabevex.platform.android.Graphics;
import com.quabevex.platform.android.input.TouchButton;
import com.quabevex.system.GLog;
import com.quabevex.ui.text.TextRender;

import quabevex.game.dalvoLin.R;

import java.util.ArrayList;
import java.util.Random;

import dalvoLin.NetManager;
import dalvoLin.util.RankingManager;

public class RankingPopup extends OffencePopup {


	RankingManager rankMgr = RankingManager.getInstance();

	Bitmap btn_close[];
	Bitmap scroll_bg, scroll_obj;
	Bitmap icon_me, icon_tv, icon_phone;

	XImagePool imgPool = new XImagePool("RankingPool", this);

	TouchButton[] touchBtnList = new TouchButton[2];

	ArrayList<RankingManager.Ranking> rank;
	int MyRank;
	/**
	 * curPosY is the list offset: 0 shows the first row, and negative values move the list up,
	 * clamped to maxScroll. maxScroll is -(rows-8)*43 because eight 43-pixel rows fit the window.
	 */
	int curPosY = 0, maxScroll = 0;
	int focus;
	float startScale;

	/**
	 * oldPos[1] is the latest drag sample and oldPos[0] the one before it, so on release the fling
	 * speed spans the last two moves.
	 */
	float[] oldPos = new float[2];

	boolean scrolling = false;
	boolean isLoading = true;
	boolean loadFail = false;

	/**
	 * Fling speed left after the finger lifts; run multiplies it by 5 per tick and decays it.
	 */
	float scrollA = 0;

	Random rnd = new Random();

	public RankingPopup(int popupCode, String name) {
		super(popupCode, name);
		setDefaultPosition(307, 81);
		setBackImg("resource/image/popup/ranking/rank_bg.png");
	}

	public void run() {
		// Coasting example: a release speed of 30 moves the list 150 px, then 100, then about 66,
		// because scrollA is divided by 1.5 each tick until it drops below 0.5.
		curPosY += scrollA * 5;
		// Up to 10 px of overshoot is tolerated past either end; beyond that the list snaps to the
		// limit and the fling stops.
		if (curPosY > 10) {
			scrollA = 0;
			curPosY = 0;
		} else {
			if (curPosY < maxScroll - 10) {
				scrollA = 0;
				curPosY = maxScroll;
			}
		}
		scrollA /= 1.5f;
		if (Math.abs(scrollA) < 0.5)
			scrollA = 0;
	}

	@Override
	public void onKey(int keyCode, KeyEvent keyEvent) {
		if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				popupMgr.closePopup();
				break;
			}
		}
	}

	@Override
	public void onTouch(MotionEvent touchEvent) {
		if (touchEvent.getAction() == MotionEvent.ACTION_DOWN) {
			// focus 1 means the press began on the close button; it picks the pressed frame of
			// btn_close and the button checked in ACTION_MOVE.
			if (touchBtnList[0].checkTouchEvent(touchEvent)) {
				focus = 1;
				hSoundMgr.SoundPlay(gameMgr.clickSnd);
			} else
				focus = 0;
			if (touchBtnList[1].checkTouchEvent(touchEvent)) {
				scrolling = true;
				oldPos[0] = oldPos[1] = touchEvent.getY();
			}
		} else if (touchEvent.getAction() == MotionEvent.ACTION_MOVE) {
			if (focus != 0 && !touchBtnList[focus - 1].checkTouchEvent(touchEvent))
				focus = 0;
			if (scrolling) {
				// Dragging moves the list by the finger's change in y since the last move event,
				// using the same clamp as run.
				curPosY += touchEvent.getY() - oldPos[1];
				oldPos[0] = oldPos[1];
				oldPos[1] = touchEvent.getY();
				if (curPosY > 10) {
					curPosY = 0;
				} else {
					if (curPosY < maxScroll - 10) {
						curPosY = maxScroll;
					}
				}
			}
		} else if (touchEvent.getAction() == MotionEvent.ACTION_UP) {
			if (touchBtnList[0].checkTouchEvent(touchEvent) && focus == 1) {
				XThread.getInstance().setSleep(SLEEP_DEFAULT);
				popupMgr.closePopup();
			}
			if (scrolling) {
				// Distance over the last two samples becomes the fling speed that run then decays.
				scrollA = touchEvent.getY() - oldPos[0];
				scrolling = false;
				GLog.info("ScrollA : " + scrollA, this);
			}
			focus = 0;
		}
	}

	@Override
	public void paint(Graphics g) {
		g.scale(startScale, startScale, Global.DefaultScreen_Width / 2, Global.DefaultScreen_Height / 2);
		g.drawColor(170, 0, 0, 0);
		g.drawImage(backImg, ox, oy);
		g.drawImage(btn_close[focus == 1 ? 1 : 0], 565, 567);
		// isLoading is tested first so rank.size() is never reached before start has filled rank.
		if (isLoading || rank.size() == 0) {
			if (loadFail) {
				g.setColor(Color.rgb(50, 50, 10));
				g.setFont(FONT_S_56);
				TextRender.render(g, "NO DATA", ox + 330, oy + 320, 0.5);
			} else {
				g.setFont(FONT_20);
				g.setColor(0xffffff00);
				TextRender.renderCenter(g, Global.res.getString(R.string.noRanking), 638, 169);
				g.setColor(Color.rgb(50, 50, 10));
				g.setFont(FONT_S_56);
				TextRender.render(g, "NO DATA", ox + 330, oy + 320, 0.5);
			}
		} else {
			if (gameMgr.gameScore == 0) {
				g.setFont(FONT_20);
				g.setColor(0xffffff00);
				TextRender.renderCenter(g, Global.res.getString(R.string.noRanking), 638, 169);
				g.drawImage(icon_me, ox - 11, oy + 40);
			} else {
				g.setFont(FONT_S_40);
				g.setColor(0xffffff00);
				TextRender.renderCenter(g, "" + MyRank, ox + 86, oy + 98);
				TextRender.renderCenter(g, gameMgr.Nick, ox + 307, oy + 98);
				TextRender.renderCenter(g, "" + gameMgr.gameScore, ox + 557, oy + 98);
			}
			g.drawImage(icon_me, ox - 11, oy + 40);

			g.save();
			g.setColor(COLOR_WHITE);
			g.setFont(FONT_S_38);

			// Rows outside this window are clipped; its 348 px height holds eight 43 px rows.
			g.setClip(ox + 21, oy + 118, 633, 348);
			for (int i = 0; i < rank.size(); i++) {
				RankingManager.Ranking rk = rank.get(i);
				// Row i sits 43 px below row i-1, shifted by the current scroll offset.
				g.drawImage(icon_phone, ox + 20, oy + 123 + i * 43 + curPosY);
				TextRender.render(g, "" + rk.rank, ox + 86, oy + 156 + i * 43 + curPosY, 0.5);
				TextRender.render(g, rk.userId, ox + 307, oy + 156 + i * 43 + curPosY, 0.5);
				TextRender.render(g, "" + rk.score, ox + 561, oy + 156 + i * 43 + curPosY, 0.5);
			}
			g.restore();

			// The scroll bar is drawn only while the list is being dragged or is still coasting.
			if (!scrolling && scrollA == 0)
				return;
			if (rank.size() > 8) {
				g.drawImage(scroll_bg, ox + 642, oy + 118);
				if (curPosY >= 0) {
					g.drawImage(scroll_obj, ox + 642, oy + 118 + 0 / (rank.size() - 8) / 43);
				} else if (curPosY < maxScroll) {
					g.drawImage(scroll_obj, ox + 642, oy + 118 + 300);
				} else {
					// Maps the offset range 0..maxScroll onto a 300 px track. With 18 rows,
					// maxScroll is -430, and curPosY -215 gives 215*300/10/43 = 150, the middle.
					g.drawImage(scroll_obj, ox + 642, oy + 118 + (-curPosY * 300 / (rank.size() - 8) / 43));
				}
			}
		}
	}

	@Override
	public void init() {
		XThread.getInstance().setSleep(SLEEP_PLAY);
		setResource();
		focus = 0;
		curPosY = 0;
		startScale = 0.5f;
		scrolling = false;
		isLoading = true;
		loadFail = false;
		// Only sends the request; start waits for its result through the net state.
		rankMgr.updateRankingData(50, 1);

	}

	@Override
	public void start() {
		// The popup grows from half size in 0.05 steps every 30 ms, about ten steps.
		while (startScale <= 1) {
			try {
				Thread.sleep(30);
			} catch (Exception e) {
			}
			startScale += 0.05;
		}
		startScale = 1;

		popupMgr.openOverlayedPopup(POP_WAITING, null);

		// Overlay 20003 stays up while the net state is 0. There is no timeout.
		while ((NetManager.getInstance().getNetState() == NET_STATE_WAIT)) {
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// A failed request or a lost connection keeps isLoading, so "NO DATA" is drawn.
		if (NetManager.getInstance().getNetState() != NET_STATE_COMPLETE) {
			loadFail = true;
			popupMgr.closePopup(POP_WAITING);
			return;
		}
		rank = rankMgr.getRankingData();
		MyRank = rankMgr.getMyRank();
		// Example: 50 rows give (50-8)*-43 = -1806; eight or fewer rows give 0, so the list cannot
		// scroll.
		maxScroll = rank.size() < 9 ? 0 : (rank.size() - 8) * -43;

		isLoading = false;
		popupMgr.closePopup(POP_WAITING);
		hSoundMgr.SoundPlay(soundId);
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
		imgPool.removeAll();
	}

	private void setResource() {
		try {
			// Loads two close-button frames, normal and pressed, indexed by focus in paint.
			btn_close = imgPool.getImg("resource/image/popup/", "btn_close_", ".png", 2);
			scroll_bg = imgPool.getImg("resource/image/popup/ranking/scroll_bg.png");
			scroll_obj = imgPool.getImg("resource/image/popup/ranking/scroll_icon.png");
			icon_me = imgPool.getImg("resource/image/popup/ranking/me.png");
			icon_tv = imgPool.getImg("resource/image/popup/ranking/icon_tv.png");
			icon_phone = imgPool.getImg("resource/image/popup/ranking/icon_phone.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		touchBtnList[0] = new TouchButton("closeBtn", 569, 583, 150, 61, null, null);
		touchBtnList[1] = new TouchButton("scrollArea", 322, 172, 637, 360, null, null);
	}
}

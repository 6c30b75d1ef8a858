/*
 * Runs a tutorial menu flow with a title screen, a stage map and a stage-selection sub-panel,
 * tracked by SceneState. init() enters the title state and then loads bitmaps and the two touch
 * buttons, so onTouch depends on init having run first. onTouch moves between states through
 * setScene, which swaps the background and resets focus. paint draws that background and then the
 * renderer for the current state, while run() advances threadCnt to animate the title's focus
 * circle.
 */
package dalvoLin.scene;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quabevex.media.image.XImagePool;
import com.quabevex.platform.android.Graphics;
import com.quabevex.platform.android.input.TouchButton;
import com.quabevex.ui.text.TextRender;

import dalvoLin.OffenceContext;

public class TutorialScene extends OffenceScene implements OffenceContext{
	
	private final int SC_TITLE =0;
	private final int SC_STAGE =1;
	private final int SC_STAGE_SUB =2;	//스테이지영역에서의 서브화면
	private final int SC_MONSTER = 3;
	private final int SC_SHOP = 4;
	private final int SC_GAME = 5;
	/**
	 * Holds one of the SC_ codes; paint, onTouch and setScene switch on the numeric values
	 * directly.
	 */
	int SceneState = 0;
	/**
	 * Press state: setScene stores 0, a press inside the active button stores 1, and a cancel or
	 * release stores -1; renderers shrink the pressed image while it is 1.
	 */
	int focus = 0;
	
	XImagePool imgPool = new XImagePool("Tutorial Pool", this);
	//임시변수
	Bitmap backImg = null;
	private Bitmap lockImg, imgMapName, imgMap, imgStageSlotOpen, imgStageSlotClose, imgLock;	//메뉴 - 타이틀,스테이지
	private Bitmap icon_rank, icon_mission, icon_mail, icon_setting, txt_point, infoBackImg;	//우측메뉴 - 타이틀
	private Bitmap[] imgMnu;
	private Bitmap[] imgStarBackPanel;	//스테이지 선택 - 서브화면
	private Bitmap imgStar;
	Bitmap[] focus_cicle, focus_down, focus_right;
	
	/**
	 * Frame tick that run() keeps in 0..104; paint reads it with modulo to pick animation frames.
	 */
	int threadCnt = 0;
	
	public TutorialScene(int code, String name) {
		super(code, name);
	}


	@Override
	public void run() {
		// Wrapping at 105 keeps the modulo sequences continuous, since 105 is a multiple of 7, 5
		// and 3, the frame counts loaded in setResource; for example 104 % 7 is 6 and the next
		// tick gives 0.
		threadCnt++;
		if (threadCnt >= 105) 	threadCnt = 0;
	}

	@Override
	public void popupActionPerformed(int code, Object data) {}
	
	@Override
	public void paint(Graphics g) {
		// Alpha is reset every frame so a value left by an earlier draw does not fade the
		// background.
		g.setAlpha(255);
		g.drawImage(backImg, 0, 0);
		
		// States 4 and 5 both fall through to renderGame.
		switch (SceneState) {
		case 0:	//SC_TITLE
			renderTitle(g);
			break;
		case 1:	//SC_STAGE
			renderStageScene(g);
			break;
		case 2:		//스테이지선택 - 드래그로 열어지는 세컨드영역
			renderStageSub(g);
			break;
		case 3:	//SC_MONSTER
			renderMonster(g);
			break;
			
		case 4:	//SC_SHOP
		case 5:	//SC_GAME
			renderGame(g);
			break;
		}
	}//paint() end
	
	@Override
	public void onKey(int keyCode, KeyEvent keyEvent) {
		
	}//onKey() end

	// 0: 게임시작버튼, 1: 스테이지 지도 영역
	TouchButton [] touchBtnList = new TouchButton[2];
	@Override
	public void onTouch(MotionEvent touchEvent) {
		// Each handled state treats a tap as down inside, no move outside, and up inside; only
		// that full sequence changes the scene.
		switch (SceneState) {
		case 0: 
			if (touchEvent.getAction() == MotionEvent.ACTION_DOWN) {
				if (touchBtnList[0].checkTouchEvent(touchEvent)) {	//게임시작버튼
					focus = 1;
				}
			} else if (touchEvent.getAction() == MotionEvent.ACTION_MOVE) {
				// Dragging off the button cancels the press, so lifting the finger afterwards does
				// nothing.
				if (focus != -1 && !touchBtnList[0].checkTouchEvent(touchEvent)) 	focus = -1;
			} else if (touchEvent.getAction() == MotionEvent.ACTION_UP) {
				if (touchBtnList[0].checkTouchEvent(touchEvent) && focus == 1) {
					setScene(1);
				} 
				// Runs after setScene(1) as well, so the new state starts with focus -1 rather
				// than the 0 stored by setScene.
				focus = -1;
			}
			
			break;
			
		case 1: //SC_STAGE (처음 나오는 스테이지 지도화면)
			if (touchEvent.getAction() == MotionEvent.ACTION_DOWN) {
				if (touchBtnList[1].checkTouchEvent(touchEvent)) {
					// Both branches set focus to 1, but the click sound plays only when focus was
					// already 0, as it is right after setScene.
					if(focus != 0) {
						focus = 1;
					} else {
						focus = 1;
						hSoundMgr.SoundPlay(gameMgr.clickSnd);
					}
				}
			} else if (touchEvent.getAction() == MotionEvent.ACTION_MOVE) {
				// Unlike the title case, this resets focus on any move outside the map area,
				// whatever its current value.
				if (!touchBtnList[1].checkTouchEvent(touchEvent))	focus = -1;
			} else if (touchEvent.getAction() == MotionEvent.ACTION_UP) {
				if (touchBtnList[1].checkTouchEvent(touchEvent) && focus == 1) {
					setScene(2);	//해당영역 선택후 서브화면으로 전환
				} 
				focus = -1;
			}
			
			break;
		}
		
	}//onTouch() end


	@Override
	public void init() {
		// The background must be chosen before setResource fills touchBtnList; the two steps use
		// separate resources.
		setScene(SC_TITLE);
		setResource();
	}//init() end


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


	private void setScene(int SceneCode) {
		SceneState = SceneCode;
		// Clears any press left from the previous screen.
		focus = 0;
		try {
			//Scene 변경
			switch (SceneState) {
			case 0:
				backImg =  imgPool.getImg("resource/iframe/title.jpg");
				break;
			case 1:
			case 2:
				backImg = imgPool.getImg("resource/iframe/selectStage.jpg");	//2는 서브화면
				break;
			case 3:
				backImg =  imgPool.getImg("resource/iframe/selectmonster.jpg");
				break;
				
			case 4:
				backImg =  imgPool.getImg("resource/iframe/shop.jpg");
				break;
			case 5:
				backImg =  imgPool.getImg("resource/iframe/chapter_bg0.jpg");
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void renderTitle(Graphics g) {
		int x = 0;	int y = 0;
		//각종준비
		g.drawImage(infoBackImg, 757, 410);
		g.setFont(FONT_28);
		g.setColor(Color.YELLOW);
		//보석txt
		x = 774;	y= 485;
		g.drawImage(imgMapName, x, y);
		TextRender.renderRight(g, "0", 959, 509);
		//point
		x = 774;	y= 529;
		g.drawImage(txt_point, x, y);
		TextRender.renderRight(g, "0", 959, 550);
		
		//시나리오, 카오스모드 - 시나리오가 타원이라서 따로이미지타운.
		x = 747;	y = 383;
		g.save();
		if (focus == 1) {
			// Scales to 92% around the image's own centre so the button appears pressed in place.
			g.scale(0.92f, 0.92f, imgMnu[0].getWidth()/2 + x, imgMnu[0].getHeight()/2 + y);
		}
		g.drawImage(imgMnu[0], x, y);
		g.restore();
		x = 997;	y = 383;
		g.drawImage(imgMnu[1], x, y);	
		g.drawImage(lockImg, x-3, y);
		
		//우측아래 4종
		g.drawImage(icon_mission, 765, 601);
		g.drawImage(icon_mail, 885, 601);
		g.drawImage(icon_rank, 1005, 601);
		g.drawImage(icon_setting, 1125, 601);
		
		g.setColor(COLOR_WHITE);
		g.setFont(FONT_18);
		// Cycles through the 7 loaded frames of focus_cicle, one per tick of threadCnt.
		g.drawImage(focus_cicle[threadCnt%7], 793, 355);
	}//renderTitle() end

	
	private void renderStageScene(Graphics g) {
		g.save();
		//세계지도 - 숲
		if (focus == 1) {
			g.scale(0.9f, 0.9f, imgMap.getWidth()/2 + 238, imgMap.getHeight()/2 + 297);
		}
		g.drawImage(imgMap, 238, 297);
		g.restore();
		
	}//renderStageScene() end
	
	
	//슬라이드해서 나오는 2번째 패널. 스테이지 선택
	private void renderStageSub(Graphics g) {
		int x =0, y = 0;
		g.setFont(FONT_S_56);
		//선택스택이지 - 박스
		g.save();
		if (focus == 1) {
			// Pivots on a fixed point inside the open slot drawn at 79, 136.
			g.scale(0.9f, 0.9f, 135, 192);
		}
		g.drawImage(imgStageSlotOpen, 79, 136);
		//선택된 박스 데스크립션
		g.setColor(Color.rgb(0, 0, 0));
		// The label is drawn twice, black offset by 2 pixels and then white, to give it a shadow.
		TextRender.renderCenter(g, "1", 135, 204);
		g.setColor(Color.rgb(255, 255, 255));
		TextRender.renderCenter(g, "1", 133, 202);
		g.restore();
		
		x = 79;	y = 136;
		// Slot 0 is the open slot drawn above, so this starts at 1 and lays out the remaining 19
		// locked slots in a grid five columns wide; for j = 7 the column is 2 and the row is 1,
		// giving x = 79 + 232 = 311 and y = 136 + 117 = 253.
		for(int j = 1; j < 20; j++){
			g.drawImage(imgStageSlotClose, x+(j%5)*116, y+(j/5)*117);
			// The lock sits at a fixed offset of 37, 28 inside each closed slot.
			g.drawImage(imgLock, x+37+(j%5)*116, y+28+(j/5)*117);
		}		
		
		//위치 반, 스테이지지도 이미지
		x = 678;	y = 166;
		g.drawImage(imgMap, x, y);
		
		//점수
		x = 845; y = 523;
		g.drawImage(imgStarBackPanel[0], x, y);
		g.drawImage(imgStar, 860, 540);
		
		//점수txt
		g.setColor(Color.rgb(0, 0, 0));
		TextRender.renderCenter(g, "0/60", 975, 584);
		g.setColor(Color.rgb(255, 255, 255));
		TextRender.renderCenter(g, "0/60", 973, 582);
		
	}//renderStageSub() end
	
	private void renderMonster(Graphics g) {
		
	}//renderMonster() end
	
	private void renderGame(Graphics g) {
		
	}//renderGame() end
	
	private void setResource() {
		try {
			// These overloads return arrays whose lengths are given by the last argument; the 7
			// here sets the modulo used in renderTitle.
			focus_cicle = imgPool.getImg("resource/image/tutorial/", "0", ".png", 7);
			focus_down = imgPool.getImg("resource/image/tutorial/", "1", ".png", 5);
			focus_right = imgPool.getImg("resource/image/tutorial/", "2", ".png", 3);
			
			//타이틀 - 좌측메뉴
			imgMnu = new Bitmap[2];
			imgMnu[0] = imgPool.getImg("resource/image/title/btn_scinario.png");
			imgMnu[1] = imgPool.getImg("resource/image/title/btn_chaos.png");
			
			//타이틀 - 우측메뉴
			icon_rank = imgPool.getImg("resource/image/title/icon_ranking.png");
			icon_mail = imgPool.getImg("resource/image/title/icon_mail.png");
			icon_mission = imgPool.getImg("resource/image/title/icon_mission.png");
			icon_setting = imgPool.getImg("resource/image/title/icon_setting.png");
			
			//타이틀 - 보석, 포인트
			txt_point = imgPool.getImg("resource/image/title/point.png");
			lockImg = imgPool.getImg("resource/image/title/lock.png");
			
			//타이틀, 스테이지 - 정보창
			infoBackImg = imgPool.getImg("resource/image/title/info_back.png");
			imgMapName = imgPool.getImg("resource/image/title/map_name_0.png");			//타이틀 - 지역이름
			
			//스테이지1
			imgMap = imgPool.getImg("resource/image/selectstage/map_00.png");		//숲 월드맵 이미지
			imgStar = imgPool.getImg("resource/image/selectstage/star.png");			//별 이미지
			imgStarBackPanel = imgPool.getImg("resource/image/selectstage/", "star_back_", ".png", 4); //별 패널
			imgStageSlotOpen = imgPool.getImg("resource/image/selectstage/slot_open.png");		//열린상태 스테이지 슬롯
			imgStageSlotClose = imgPool.getImg("resource/image/common/slot_off.png");		//닫힌상태 스테이지 슬롯
			imgLock = imgPool.getImg("resource/image/common/lock.png");				//스테이지 슬롯 자물쇠
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The buttons are created outside the try, so they exist even when an image fails to load.
		touchBtnList[0] = new TouchButton("Title_gameStart", 748, 383, 239, 185, null, null);
		touchBtnList[1] = new TouchButton("SelStage_foresst", 236, 347, 506, 288, null, null);
		
	}//setResource()
}

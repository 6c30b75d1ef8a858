package dalvoLin.scene;

import android.graphics.Bitmap;
import com.quabevex.lang.XThread;
import com.quabevex.media.image.XImagePool;
import com.quabevex.platform.android.Graphics;
import com.quabevex.platform.android.input.TouchButton;
import com.quabevex.system.GLog;
import com.quabevex.ui.popup.PopupListener;
import java.util.ArrayList;
import java.util.Random;

import dalvoLin.OffenceContext;
import dalvoLin.module.Item;
import dalvoLin.module.Snow;
import dalvoLin.popup.BuyCoinListPopup2Btn;
import dalvoLin.popup.OffencePopup;
import dalvoLin.popup.SimpleMsg2BtnPopup;
import dalvoLin.popup.SimpleMsg3BtnPopup;
import dalvoLin.popup.SimpleMsgPopup;
import dalvoLin.unit.UnitInfo;
import dalvoLin.unit.UnitManager;
import dalvoLin.util.ObjectContext;
import dalvoLin.util.StageManager;

/**
 * Battle scene for one stage. It loads a randomly themed loading screen, picks music and
 * background from the stage number, and holds all battle state in gameState using the STATE_GAME_
 * values below.
 */
public class GameScene extends OffenceScene implements ObjectContext,
        OffenceContext, PopupListener {

    /*-Game State Enum-*/
    public final static int STATE_GAME_READY = 0;
    public final static int STATE_GAME_START = 1;
    public final static int STATE_GAME_PLAY = 2;
    public final static int STATE_GAME_SKILL = 3;
    public final static int STATE_GAME_CLEAR = 4;
    public final static int STATE_GAME_OVER = 5;
    public final static int STATE_GAME_END = 6;
    public final static int STATE_GAME_OVER_RESULT = 7;
    public final static int STATE_GAME_PAUSE = 8;
    public final static int STATE_GAME_LINESKILL = 9;
    public final static int STATE_GAME_LOADING = 10;
    public final static int STATE_GAME_LOADCOMPLETE = 11;
    public final static int STATE_GAME_UNLIMITEDCLRSET = 12;
    public final static int STATE_GAME_UNLIMITEDOVRSET = 13;
    public final static int STATE_GAME_UNLIMITEDCLEAR = 14;
    public final static int STATE_GAME_UNLIMITEDOVER = 15;
    public final static int STATE_GAME_LOADFAILED = 16;

    public static int[] coolTimeBuildUnit;
    public static int[] coolTimeSkill;

    /*-Object Context-*/
    private boolean isTerminate;

    /*- Image Pool -*/
    XImagePool imgPool;

    /*- Game State -*/
    protected int gameState;
    protected int pauseState;
    private int roundLength;
    boolean loadFailed;

    /*- Image Object-*/
    // fightScene
    Bitmap backImg;
    Bitmap imgSnow;
    Bitmap imgReady;
    Bitmap imgStart;
    Bitmap[][][] imgUserUnit;
    Bitmap[] imgGlobalSkill_Dragon;
    Bitmap[] imgGlobalSkill_DragonFlyFire;
    Bitmap[] imgGlobalSkill_DragonEff;
    Bitmap[] imgGlobalSkill_DragonEffExplosion;
    Bitmap[] imgGlobalSkill_Poseidon;
    Bitmap[] imgGlobalSkill_Poseidonwave;
    Bitmap[] imgLineSkill, imgLineSkill2;
    Bitmap[] imgLineSkillEff, imgLineSkillEff2;
    Bitmap[] imgUnitMent;
    Bitmap[] imgFaceUnit;
    Bitmap faceback_dra;
    Bitmap faceback_gen;
    Bitmap[] imgGaugeCenter;
    Bitmap imgCastleBrokenDrawImg;
    Bitmap imgSlotLockIcon;
    Bitmap[] imgLoading;

    // unlimitedClear
    Bitmap imgUnlimitClearBack;
    Bitmap[] imgUnlimitedNum;

    // unlimitedClear End

    // Result
    Bitmap imgVictoryBack;
    Bitmap[] resultEffect;
    Bitmap[] result_mission_btn;
    Bitmap[] btn_continue;
    Bitmap[] btn_exit;
    Bitmap[] btn_mission;
    Bitmap[] btn_retry;
    Bitmap[] btn_retry_c;
    Bitmap[] btn_shop;

    // Point Icon
    Bitmap imgPointIcon;
    Bitmap imgCoolTime;

    // Pause
    Bitmap imgPauseBtn;
    /**
     * Top edge of each of the five lanes, 88 px apart, matching the lane touch areas 11 to 15 (for
     * example 122 - 80 = 42).
     */
    int[] castleBrokenPositionY = {42, 130, 218, 306, 394}; // 성 파괴되는 높이
    /* 미션관련 */
    String stageNum = "";

    /* -Cool Time Background-- */
    Bitmap imgNormalSlot;
    Bitmap[] imgBlankSlotMon;
    int[] imgBlankSlotMon_X; // [Slot type]
    int[] imgBlankSlotMon_Y; // [Slot type]

    Bitmap[] imgBlankSlotSkill;
    int[][] DrawCoolUI;
    int[][] DrawCoolUISkill;

    /* -Item- */
    Bitmap imgCashIcon; // 캐시 아이템 사용 유무에 따른 아이콘
    Bitmap imgCashSlot; // 캐시 아이템 사용 칸
    Bitmap[] equipArrow; // 부착 화살표
    Item[] equipItem = null; // 장착 아이템

    /* -Popup- */
    private OffencePopup exitPopup = null;
    private SimpleMsg3BtnPopup exitPopup3 = new SimpleMsg3BtnPopup(999, "GameEndPopup");
    private SimpleMsg2BtnPopup exitPopup2 = new SimpleMsg2BtnPopup(999, "GameEndPopup");
    private SimpleMsgPopup Popmsg = new SimpleMsgPopup(1000, "terminatePopup");
    private BuyCoinListPopup2Btn buyCoinListPop = new BuyCoinListPopup2Btn(1009, "Buy-coin");

    /* -Skill Gauge- */
    Bitmap imgGaugeUser;

    /* -Touch Button-- */
    TouchButton[] touchBtnList = new TouchButton[24];

    Bitmap imgSkillIcon1;
    Bitmap imgSkillIcon2;

    /* -Game ReSoulce - */
    Bitmap[] imgPortal, imgPortal_highlight, imgPortalDefeat,
            imgPortalEffect;
    Bitmap imgPortalHp;

    Bitmap[][][] imgEnermyUnit;
    Bitmap[][] imgBulletUnit;

    //[ Variable Side] --------------------------------

    int cbpi = 0, cbpj = 0, ii = 0, jj = 0; // coolTimeBuildUnit Point : [cbp]
    int crui = 0, cruj = 0; // [cru] coolTimeRegenUnit Point
    int[] SkillSound = new int[6];
    int regenTime = 5;

    int a;
    int b;
    int x;
    int y;
    int pi;
    int pj;

    float BGMVolume;
    int buildSound;
    int buySound;

    int bottomFocusIndex;
    int bottomFocusMaxValue;
    int focusThreadCnt;
    int lineFocusIndex;
    int lineFocusCoordinates;
    int lineFocusMinValue;
    int lineFocusMaxValue;
    int portalEffCnt;
    int portalEffCoordinates;
    int[] regenUnitCode;
    boolean endingGame;
    boolean continueGame;
    int[] skillEffX, skillEffY;
    int[] skillEffCrashPoint;
    int[] skillDragonMode;
    int skillEffectIndex, skillEffectIndex2;
    int skillImageIndex, skillImageIndex2;
    int skillImageX, skillImageY;

    int portalCnt;
    int warpPortalCnt = 0; // 포탈 이펙트에 관한 카운트
    int userLife = 0, enermyLife = 0;
    int enermyCount;
    int rushCount;
    //Cash Item Setting
    int getUnit = 0;
    int giveMoney;

    // Temp
    int cnt;
    boolean buildingUnit;
    int heroCnt;
    int heroStateCnt;
    int heroStateDra;
    int heroStateGen;
    boolean isRetry = false;

    /* -EFFECT- */
    int[] effectX, effectY;
    int effectX1, effectX2;
    int effectY1, effectY2;

    /* -Unlimited Clear - */
    int userCoinforResult;
    int userPointforResult;
    int userStageforResult; // 유저가 클리어한 스테이지 숫자
    /* --- Add ----- */
    int popupMode;

    /* -Unlimited Mode - */
    boolean unlimitedMode_StartRegen;
    boolean unlimitedClear;

    /* -Battle Point- */
    int battlePointEnermy;
    int battlePointUser;
    int battlePointPercentNow;
    int battlePointPercentPrev;
    int battlePointPercentView;
    int battlePointDrawVal1 = 0;
    int battlePointDrawVal2 = 0;
    int currentScore;
    /**
     * One flag per lane, in the same order as castleBrokenPositionY. Only the last lane starts
     * drawable.
     */
    boolean[] isAbleDrawBrokenCastle = {false, false, false, false, true}; // 성 파괴 이미지를 그릴 수 있는지 여부
    /* -Item Get- */
    Item getItem = null;
    String txtGetItemName = "";

    /**
     * One cool-time total per unit slot (touch buttons 0 to 7) and per skill slot (touch buttons 8
     * and 9).
     */
    int[] coolTotalBuildUnit = new int[8];
    int[] coolTotalSkill = new int[2];

    /* -Skill System - */
    int skillCnt, skillCnt2;
    int[] skillDamage = new int[2]; // 스킬 데미지 임시 저장
    int skillIndex; // 해당 스킬 실행 중!!
    boolean isCashUnitActiving[] = new boolean[8];// 캐시유닛 효과 타이머

    /* OLD Style-- */
    int skillFocusX = 0;

    int cnt2;

    public int[][][] drawInfoEnermyUnit = null;
    public int[][][] drawInfoUserUnit = null;
    public int[][][] drawInfoBulletUnit = null;

    private ArrayList<Snow> snowList = null;

    /* Loading */
    int loadingsound;
    Bitmap[] imgLoadingface;
    Bitmap[] imgLoadingdragon;
    Bitmap[] imgLoadingfire;
    Bitmap[] imgLoadingPrist;
    Bitmap imgLoadingdot;
    Bitmap imgLoadingbg;
    Bitmap imgLoadingcomplete;
    Bitmap imgLoadingtxt;
    Bitmap imgLoadingwater;
    int loadingType = 0;		// 0:숲, 1:눈
    /**
     * Eight vertical positions cycled by loadingCnt % 8. The dragon sinks from 153 to 138 and
     * rises again, so the bob loops without a jump.
     */
    int[] loadingPoint = {153, 163, 168, 163, 153, 143, 138, 143};
    /**
     * Eighteen rotation values cycled by loadingCnt. The face swings up to 14.5, back to 0, then
     * rests for five ticks before the next swing.
     */
    float[] loadingDgrees = {0f, 0.1f, 0.2f, 0.4f, 0.8f, 1.9f, 3.8f, 7.3f, 14.5f, 7.3f, 3.8f, 1.9f, 0.8f, 0f, 0f, 0f, 0f, 0f};
    int loadingCnt;
    boolean isLoadCompleted;
    /*Random*/
    Random rnd;
    int btn_focus = 0;

    int gaugeCenterCnt, gaugeCenterImgIndex;
    int threadCnt, regenCnt, initThreadCnt, effectCnt = -1;
    int increaseValue;
    int timeScore;
    int timeScoreAddValue;
    Bitmap imgDra, imgDraReady, imgDraAttack, imgDraGo, imgDraHug;
    boolean clearClose = false;
    Bitmap imgGeneral;
    Bitmap imgGenGo;
    Bitmap imgGenHug;
    Bitmap imgFaceUnitBglemon;
    Bitmap result_bar;
    Bitmap bar_resultCash;
    Bitmap box_item_result;
    Bitmap img_star[];
    Bitmap img_starBack;
    Bitmap img_stareff[];
    Bitmap img_check;

    /***************************/
    UnitInfo uInfo = UnitInfo.getInstance();
    int draMode = 0;
    Bitmap imgResultItemBack;
    Bitmap imgTempItem;

    /*******/
    Bitmap imgGaugeEnermy;
    Bitmap imgFailedBack;
    Bitmap imgLineFocus;

    String resPath[] = new String[5];
    public static int cheatNum = 0;
    int mainStageNum = 1;
    int subStageNum = 1;
    Bitmap[][] extAni;

    UnitManager unitMgr = UnitManager.getInstance();

    public GameScene(int code, String name) {
        super(code, name);
    }

    /**
     * Must run before any loading render. The loading images, counters and touch areas used by the
     * render methods are only set here.
     */
    public void init() {
        imgPool = new XImagePool("GamePool", this);
        rnd = new Random();
        try {
            XThread mThread = XThread.getInstance();
            mThread.setSleep(86);
            // nextInt(2) returns only 0 or 1, so one of the two themes below is always loaded.
            loadingType = rnd.nextInt(2);
            switch (loadingType) {
                case 0: //나무
                    imgLoadingbg = imgPool.getImg("resource/image/game/loading/loading_bg_0.jpg");
                    // The last argument is the frame count. Render code indexes only within it:
                    // face 0 to 2, dragon 0 to 1, fire 0 to 3.
                    imgLoadingface = imgPool.getImg("resource/image/game/loading/", "loading_face_", ".png", 3);
                    imgLoadingdragon = imgPool.getImg("resource/image/game/loading/", "loading_dragon_", ".png", 2);
                    imgLoadingfire = imgPool.getImg("resource/image/game/loading/", "loading_fire_", ".png", 4);
                    imgLoadingcomplete = imgPool.getImg("resource/image/game/loading/loading_complete.png");
                    imgLoadingtxt = imgPool.getImg("resource/image/game/loading/loading_loading.png");
                    imgLoadingdot = imgPool.getImg("resource/image/game/loading/loading_dot.png");
                    loadingsound = hSoundMgr.SoundLoad("resource/sound/Monster_05.ogg");
                    break;

                case 1://눈오는 성
                    imgLoadingbg = imgPool.getImg("resource/image/game/loading/loading_bg_1.jpg");
                    // Seven priest frames. The render methods use indices 0 to 6.
                    imgLoadingPrist = imgPool.getImg("resource/image/game/loading/", "loading_pri_", ".png", 7);
                    imgLoadingwater = imgPool.getImg("resource/image/game/loading/loading_water.png");
                    imgLoadingcomplete = imgPool.getImg("resource/image/game/loading/loading_complete.png");
                    imgLoadingtxt = imgPool.getImg("resource/image/game/loading/loading_loading.png");
                    imgLoadingdot = imgPool.getImg("resource/image/game/loading/loading_dot.png");
                    loadingsound = hSoundMgr.SoundLoad("resource/sound/Monster_04.ogg");
                    break;
            }
        } catch (Exception e) {
        }

        // These are reset on every init, so re-entering the scene starts a fresh loading animation
        // and popup state.
        snowList = new ArrayList<Snow>();
        loadingCnt = 0;
        effectCnt = -1;
        popupMode = 0;
        isLoadCompleted = false;
        btn_focus = 0;
        tongJang = false;
        clearClose = false;

        try {
            // Defaults kept when the stage number is below 500 but its chapter is not 1 to 4.
            resPath[0] = "resource/sound/forest.ogg";
            resPath[1] = "resource/iframe/chapter1_bg.jpg";

            // Stage numbers carry the chapter in the hundreds and a zero-based sub-stage in the
            // last two digits. For example, 203 gives chapter 2, sub-stage 4.
            mainStageNum = StageManager.currentStageNum / 100;
            subStageNum = (StageManager.currentStageNum % 100) + 1;

            // Stage numbers of 500 and above skip the chapter switch and always use the ice music
            // with the christmas background.
            if (StageManager.currentStageNum < 500) {
                switch (mainStageNum) {
                    case 1: // Forest Chapter Field
                        resPath[0] = "resource/sound/forest.ogg";
                        resPath[1] = "resource/iframe/chapter_bg0.jpg";
                        break;

                    case 2: // Volcano Chapter Field
                        resPath[0] = "resource/sound/volcano.ogg";
                        resPath[1] = "resource/iframe/chapter_bg1.jpg";
                        break;

                    case 3: // Ice Chapter Field
                        resPath[0] = "resource/sound/ice.ogg";
                        resPath[1] = "resource/iframe/chapter_bg2.jpg";
                        break;

                    case 4: // Castle Chapter Field
                        resPath[0] = "resource/sound/castle.ogg";
                        resPath[1] = "resource/iframe/chapter_bg3.jpg";
                        break;

                }

            } else {
                GLog.info("Start Random Mode > " + ii, this);
                resPath[0] = "resource/sound/ice.ogg";
                resPath[1] = "resource/iframe/chapter_christmas.jpg";

            }

            resPath[2] = "resource/sound/clear.mp3";
            resPath[3] = "resource/sound/gameover.mp3";

            resPath[4] = "resource/sound/start.mp3";

            gameMgr.printMemoryInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            backImg = imgMgr.getImg(resPath[1]);
        } catch (Exception e) {
        }

        // The scene enters the loading state only after its resources are requested. The frame and
        // regen counters restart from zero.
        gameState = STATE_GAME_LOADING;
        threadCnt = 0;
        regenCnt = 0;
        unitMgr.initUnit();

        // Eight unit slots, 116 px apart from x = 37, each 106 x 107. Index i is at 37 + 116 * i;
        // for example, slot 7 is at 849.
        touchBtnList[0] = new TouchButton("touchBtn0", 37, 602, 106, 107, null, null);
        touchBtnList[1] = new TouchButton("touchBtn1", 153, 602, 106, 107, null, null);
        touchBtnList[2] = new TouchButton("touchBtn2", 269, 602, 106, 107, null, null);
        touchBtnList[3] = new TouchButton("touchBtn3", 385, 602, 106, 107, null, null);
        touchBtnList[4] = new TouchButton("touchBtn4", 501, 602, 106, 107, null, null);
        touchBtnList[5] = new TouchButton("touchBtn5", 617, 602, 106, 107, null, null);
        touchBtnList[6] = new TouchButton("touchBtn6", 733, 602, 106, 107, null, null);
        touchBtnList[7] = new TouchButton("touchBtn7", 849, 602, 106, 107, null, null);

        // The two skill slots follow the unit slots with a wider gap.
        touchBtnList[8] = new TouchButton("touchBtn8", 1018, 602, 106, 107, null, null);
        touchBtnList[9] = new TouchButton("touchBtn9", 1134, 602, 106, 107, null, null);

        touchBtnList[10] = new TouchButton("stopButton", 1199, 5, 73, 73, null, null);

        // Five full-width lane strips, 88 px tall, from y = 122 down to 562. Indices 11 to 15 map
        // to lanes 0 to 4.
        touchBtnList[11] = new TouchButton("touchBtn11", 0, 122, 1280, 88, null, null);
        touchBtnList[12] = new TouchButton("touchBtn12", 0, 210, 1280, 88, null, null);
        touchBtnList[13] = new TouchButton("touchBtn13", 0, 298, 1280, 88, null, null);
        touchBtnList[14] = new TouchButton("touchBtn14", 0, 386, 1280, 88, null, null);
        touchBtnList[15] = new TouchButton("touchBtn15", 0, 474, 1280, 88, null, null);

        // Result buttons. retryCashButton (22) spans x 405 to 705 and overlaps retry (16) and
        // continue (17).
        touchBtnList[16] = new TouchButton("retryButton", 385, 522, 150, 61, null, null);
        touchBtnList[17] = new TouchButton("continueButton", 565, 522, 150, 61, null, null);
        touchBtnList[18] = new TouchButton("exitButton", 745, 522, 150, 61, null, null);

        // Reward buttons stacked 63 px apart.
        touchBtnList[19] = new TouchButton("getButton1", 848, 302, 191, 61, null, null);
        touchBtnList[20] = new TouchButton("getButton2", 848, 365, 191, 61, null, null);
        touchBtnList[21] = new TouchButton("getButton3", 848, 428, 191, 61, null, null);
        touchBtnList[22] = new TouchButton("retryCashButton", 405, 522, 300, 61, null, null);
        touchBtnList[23] = new TouchButton("unlimitedoverclose", 725, 522, 150, 61, null, null);

    }

    /**
     * Draws one frame of the loading animation for the chosen theme. loadingCnt drives every frame
     * choice.
     */
    private void renderLoadingCut(Graphics g) {
        switch (loadingType) {
            case 0: //나무:
                g.drawImage(imgLoadingbg, 0, 0);
                g.drawImage(imgLoadingtxt, 877, 473);
                // loadingCnt % 4 < 2 switches frame every two ticks: 0 and 1 show frame 1, 2 and 3
                // show frame 0.
                g.drawImage(imgLoadingdragon[loadingCnt % 4 < 2 ? 1 : 0], 464, loadingPoint[loadingCnt % 8]);
                // save/restore keeps the rotation on the face only, so the dots drawn next stay
                // upright.
                g.save();
                g.rotate(loadingDgrees[loadingCnt % loadingDgrees.length], 332, 275);
                g.drawImage(imgLoadingface[0], 276, 208);
                g.restore();
                // Falls through on purpose. (loadingCnt % 8) / 2 gives 0 to 3, and case 3 draws
                // three dots, 2 draws two, 1 draws one and 0 none. The dots grow over an
                // eight-tick cycle.
                switch ((loadingCnt % 8) / 2) {
                    case 3:
                        g.drawImage(imgLoadingdot, 1153, 503);
                    case 2:
                        g.drawImage(imgLoadingdot, 1131, 503);
                    case 1:
                        g.drawImage(imgLoadingdot, 1110, 503);
                        break;
                    case 0:
                        break;
                }
                break;

            case 1: //얼음성
                g.drawImage(imgLoadingbg, 0, 0);
                g.drawImage(imgLoadingtxt, 877, 473);

                // The priest shifts 5 px right on the alternate frame, in step with the frame
                // change.
                g.drawImage(imgLoadingPrist[loadingCnt % 4 < 2 ? 1 : 0], loadingCnt % 4 < 2 ? 392 : 397, 254);
                // Same fall-through dot count as the forest theme.
                switch ((loadingCnt % 8) / 2) {
                    case 3:
                        g.drawImage(imgLoadingdot, 1153, 503);
                    case 2:
                        g.drawImage(imgLoadingdot, 1131, 503);
                    case 1:
                        g.drawImage(imgLoadingdot, 1110, 503);
                        break;
                    case 0:
                        break;
                }
                break;

            default:
                break;
        }

    }

    /**
     * Draws the load-complete sequence. Here loadingCnt is not taken modulo, so each branch plays
     * once as the count rises.
     */
    private void renderLoadingComplete(Graphics g) {
        switch (loadingType) {
            case 0: //나무
                g.drawImage(imgLoadingbg, 0, 0);
                g.drawImage(imgLoadingcomplete, 877, 473);
                g.drawImage(imgLoadingdragon[loadingCnt % 4 < 2 ? 1 : 0], 464, loadingPoint[loadingCnt % 8]);
                // Fire frames appear only at counts 1 to 4. Outside that range no fire is drawn.
                switch (loadingCnt) {
                    case 1:
                        g.drawImage(imgLoadingfire[0], 456, 273);
                        break;

                    case 2:
                        g.drawImage(imgLoadingfire[1], 417, 282);
                        break;

                    case 3:
                        g.drawImage(imgLoadingfire[2], 373, 303);
                        break;

                    case 4:
                        g.drawImage(imgLoadingfire[3], 373, 303);
                        break;
                }

                // The face changes with the count: frame 0 below 3, frame 1 from 3 to 9, then
                // frame 2 from 10 on.
                if (loadingCnt < 3) {
                    g.drawImage(imgLoadingface[0], 276, 208);
                } else if (loadingCnt < 10) {
                    g.drawImage(imgLoadingface[1], 277, 209);
                } else {
                    g.drawImage(imgLoadingface[2], 277, 208);
                }
                break;

            case 1: //얼음성
                g.drawImage(imgLoadingbg, 0, 0);
                g.drawImage(imgLoadingcomplete, 877, 473);
                // Counts 1 to 4 step through priest frames 2 to 5. Count 0 also falls to default
                // and shows frame 4.
                switch (loadingCnt) {
                    case 1:
                        g.drawImage(imgLoadingPrist[2], 377, 254);
                        break;

                    case 2:
                        g.drawImage(imgLoadingPrist[3], 384, 255);
                        break;

                    case 3:
                        g.drawImage(imgLoadingPrist[4], 415, 255);
                        break;

                    case 4:
                        g.drawImage(imgLoadingPrist[5], 415, 255);
                        break;

                    default:
                        // Until count 20 the priest alternates frames 4 and 5. From 20 on, the
                        // water and the final frame 6 stay on screen.
                        if (loadingCnt < 20) {
                            g.drawImage(imgLoadingPrist[loadingCnt % 4 < 2 ? 4 : 5], 415, 255);
                        } else {
                            g.drawImage(imgLoadingwater, 372, 301);
                            g.drawImage(imgLoadingPrist[6], 506, 190);
                        }
                        break;
                }

                break;

            default:
                break;
        }
    }

}

/*
 * Runs one battle stage as a tick-driven state machine keyed on gameState. init picks a random
 * loading theme, music and background paths and builds 24 touch areas; start calls startGame,
 * which waits for the slot-state reply, resets counters, parses the stage string and loads the
 * image sets. Each run call advances loading (10, 11), the ready count (0, 1), play (2), skills
 * (3, 9), results (4, 5, 12, 14, 15) or load failure (16), and paint draws from the same value.
 * Input reaches onKeyAction or the result handlers, whose clearClose flag lets the next endGame
 * tick leave the layer.
 */
package dalvoLin.scene;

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
import com.quabevex.ui.UIManager;
import com.quabevex.ui.comp.XLayer;
import com.quabevex.ui.popup.PopupListener;
import com.quabevex.ui.popup.PopupManager;
import com.quabevex.ui.text.TextRender;
import java.util.ArrayList;
import java.util.Random;
import quabevex.game.dalvoLin.R;

import dalvoLin.OffenceContext;
import dalvoLin.OffenceManager;
import dalvoLin.module.Item;
import dalvoLin.module.Mission;
import dalvoLin.module.Snow;
import dalvoLin.popup.BuyCoinListPopup2Btn;
import dalvoLin.popup.MissionClearPopup;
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
 * <p>
 * Battle screen: the score gauge and hero portraits, global skill effects, and the result overlays
 * for a clear and for a failure.
 * <p>
 * 게임 화면 클래스
 * <p>
 * Scene that runs a stage, then hands out its reward and changes layer. endGame advances its end
 * sequence by one tick per call, counted in initThreadCnt.
 * <p>
 * 게임중 진행화면
 * 인게임 부분의 가장 우선적인 로직을 정의한다.
 * <p>
 * Game play scene: loads the in-game images, sets up the two equipped skill slots and the enemy
 * spawn list for the current stage, and routes key presses according to gameState.
 */
public class GameScene extends OffenceScene implements ObjectContext,
        OffenceContext, PopupListener {

    /*-Game State Enum-*/
    public final static int STATE_GAME_READY = 0;
    /**
     * run, paint, pause, onKeyAction and the touch handlers compare gameState against the literal
     * numbers rather than these names, so a new state needs a case in each of those switches, not
     * just a constant here.
     */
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
    /**
     * checkLoadFailed forces this value whenever loadFailed is set; run then only calls
     * renderNetErr, paint has no case for it, and onKeyAction returns to the title on the OK key
     * when popupMode is 1. run also has an empty case for 17, which has no constant.
     */
    public final static int STATE_GAME_LOADFAILED = 16;

    /** 수시로 체크해야하는 유닛 쿨타임*/
    public static int[] coolTimeBuildUnit;
    /**
     * 수시로 체크해야하는 스킬 쿨타임
     * <p>
     * 공격까지 걸리는 남은 시간
     * <p>
     * Remaining cooldown per skill slot, indexed 0 and 1. It is static, so every GameScene
     * instance shares this one array.
     */
    public static int[] coolTimeSkill;

    /*-Object Context-*/
    private boolean isTerminate;

    /*- Image Pool -*/
    XImagePool imgPool;

    /*- Game State -*/
    /** 게임 상태 */
    protected int gameState;
    /**
     * pause stores gameState here and resume copies it back unchanged, so a state that was already
     * a result screen comes back exactly as it was.
     */
    protected int pauseState;
    /**
     * Digit count of the displayed wave number, set in loadNetResource; renderUnlimitedClearSet
     * moves the wave banner 23 px per extra digit, so wave 12 (two digits) shifts it by 23 px.
     */
    private int roundLength;
    /** 로딩 실패 하였음 */
    boolean loadFailed;

    /*- Image Object-*/
    // fightScene
    Bitmap backImg;
    Bitmap imgSnow;
    Bitmap imgReady;
    Bitmap imgStart;
    /**
     * Indexed as [field 0][field 4][field 1] of a drawInfoUserUnit entry in renderUnit; filled
     * from offImgMgr in loadNetResource, so renderUnit skips all unit drawing while it is still
     * null.
     */
    Bitmap[][][] imgUserUnit;
    Bitmap[] imgGlobalSkill_Dragon;
    Bitmap[] imgGlobalSkill_DragonFlyFire;
    Bitmap[] imgGlobalSkill_DragonEff;
    Bitmap[] imgGlobalSkill_DragonEffExplosion;
    Bitmap[] imgGlobalSkill_Poseidon;
    Bitmap[] imgGlobalSkill_Poseidonwave;
    /**
     * imgLineSkill: 라인 스킬 이미지
     * <p>
     * imgLineSkill2: 캐시 슬롯 라인 스킬 이미지
     */
    Bitmap[] imgLineSkill, imgLineSkill2;
    /**
     * imgLineSkillEff: 라인 스킬 이펙트 이미지
     * <p>
     * imgLineSkillEff2: 캐시 슬롯 라인 스킬 이펙트 이미지
     */
    Bitmap[] imgLineSkillEff, imgLineSkillEff2;
    /**
     * Eleven frames are loaded; renderMent draws an entry only when drawInfoUserUnit field 6 is
     * below 10, and initDrawUnit sets that field to 50 so no speech image shows until the unit
     * data lowers it.
     */
    Bitmap[] imgUnitMent;
    /** 유저 유닛 얼굴이미지 */
    Bitmap[] imgFaceUnit;
    Bitmap faceback_dra;
    Bitmap faceback_gen;
    /**
     * Five frames selected by gaugeCenterImgIndex: checkBattlePoint and moveGauge start the
     * sequence at 1 (user gain) or 3 (enemy gain), and playGame steps 1 to 2 or 3 to 4 and then
     * back to 0 over two ticks.
     */
    Bitmap[] imgGaugeCenter;
    Bitmap imgCastleBrokenDrawImg;
    /** 슬롯 잠금용 이미지 */
    Bitmap imgSlotLockIcon;
    Bitmap[] imgLoading;

    // unlimitedClear
    Bitmap imgUnlimitClearBack;
    /**
     * Always three entries after loadNetResource; digits the wave number does not have are filled
     * with the empty image, so the render code can draw all three without checking the length.
     */
    Bitmap[] imgUnlimitedNum;

    // unlimitedClear End

    // Result
    Bitmap imgVictoryBack;
    /**
     * Three sparkle frames that renderResultEffect draws one, two and three frames behind the
     * flying reward icon.
     */
    Bitmap[] resultEffect;
    Bitmap[] result_mission_btn;
    Bitmap[] btn_continue;
    Bitmap[] btn_exit;
    Bitmap[] btn_mission;
    Bitmap[] btn_retry;
    /**
     * Shown only on the wave game-over screen (state 15) as the pay-to-continue button, next to
     * its coin cost.
     */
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
     * <p>
     * One y per lane: 9 + 33 plus 88 per lane, matching the 88 px lane spacing used for portals.
     */
    int[] castleBrokenPositionY = {42, 130, 218, 306, 394}; // 성 파괴되는 높이
    /* 미션관련 */
    /** 스테이지 숫자 스트링 */
    String stageNum = "";

    /* -Cool Time Background-- */
    Bitmap imgNormalSlot;
    /**
     * Slot readiness is encoded by which bitmap sits here: imgFaceUnitBglemon once the cool time
     * has run out, imgNormalSlot (an empty image) while cooling down, imgCashSlot for a locked
     * cash slot, and the empty image for an unused slot. renderUnitFace and playGame test it with
     * equals against imgFaceUnitBglemon.
     */
    Bitmap[] imgBlankSlotMon;
    /**
     * loadNetResource stores the slot origin (i * 116 + 37, 602) for a slot holding a unit and -1
     * for an empty one.
     */
    int[] imgBlankSlotMon_X; // [Slot type]
    int[] imgBlankSlotMon_Y; // [Slot type]

    /** 스킬 빈 슬롯 이미지 */
    Bitmap[] imgBlankSlotSkill;
    /** 건설 가능 유닛 쿨타임 그리기 좌표 */
    int[][] DrawCoolUI;
    /** 스킬 쿨타임 그리기 좌표 */
    int[][] DrawCoolUISkill;

    /* -Item- */
    Bitmap imgCashIcon; // 캐시 아이템 사용 유무에 따른 아이콘
    /** 캐시 슬롯 배경 이미지 */
    Bitmap imgCashSlot; // 캐시 아이템 사용 칸
    /** 카드 번호 바꾸는 화살표 */
    Bitmap[] equipArrow; // 부착 화살표
    /**
     * Taken from itemMgr.currentEquipItem in startGame; initEquipItemValue adds the stats of each
     * non-null entry onto the static UnitManager totals.
     */
    Item[] equipItem = null; // 장착 아이템

    /* -Popup- */
    private OffencePopup exitPopup = null;
    /**
     * setResource points exitPopup at exitPopup3 (stages below 500, three buttons) or exitPopup2
     * (wave stages, two buttons); both use popup ID 999, which popupActionPerformed checks before
     * acting.
     */
    private SimpleMsg3BtnPopup exitPopup3 = new SimpleMsg3BtnPopup(999, "GameEndPopup");
    private SimpleMsg2BtnPopup exitPopup2 = new SimpleMsg2BtnPopup(999, "GameEndPopup");
    /**
     * Opened by unlimitedCLRset when isTerminate was set during startGame; unlimitedCLRset then
     * waits for it to close before moving to state 14.
     */
    private SimpleMsgPopup Popmsg = new SimpleMsgPopup(POPUP_SIMPLE, "terminatePopup");
    /**
     * Opened by onTouchInUnlimitedOver when the user has fewer coins than the continue cost.
     */
    private BuyCoinListPopup2Btn buyCoinListPop = new BuyCoinListPopup2Btn(1009, "Buy-coin");

    /* -Skill Gauge- */
    Bitmap imgGaugeUser;

    /* -Touch Button-- */
    TouchButton[] touchBtnList = new TouchButton[24];

    Bitmap imgSkillIcon1;
    /** 스킬 아이콘2 */
    Bitmap imgSkillIcon2;

    /* -Game ReSoulce - */
    Bitmap[] imgPortal, imgPortal_highlight, imgPortalDefeat,
            imgPortalEffect;
    /**
     * renderUnit draws it cropped to hp * 130 / maxHp pixels wide, so the bar shrinks with the
     * portal's hit points.
     */
    Bitmap imgPortalHp;

    Bitmap[][][] imgEnermyUnit;
    Bitmap[][] imgBulletUnit;

    //[ Variable Side] --------------------------------

    int cbpi = 0, cbpj = 0, ii = 0, jj = 0; // coolTimeBuildUnit Point : [cbp]
    int crui = 0, cruj = 0; // [cru] coolTimeRegenUnit Point
    /**
     * Six sound IDs loaded in loadNetResource; skillSoundPlay maps the running skill code onto one
     * of them.
     */
    int[] SkillSound = new int[6];
    /** 몬스터 리젼 딜레이 */
    int regenTime = 5;

    /**
     * a, b, x and pi, pj are shared loop fields used by many methods, so a loop running on one of
     * them must not call another method that reuses the same field.
     */
    int a;
    int b;
    int x;
    int y;
    int pi;
    int pj;

    /**
     * skillSoundStart saves the music volume here before halving it, and skillSoundEnd restores
     * it, so the two calls must come in pairs.
     */
    float BGMVolume;
    int buildSound;
    int buySound;

    /** 3~8 키 클릭 유저 버튼 포커스 */
    int bottomFocusIndex;
    /**
     * Highest slot index the left and right keys move to; setAlignSelectUnit sets it to the number
     * of selected unit slots minus one, which is -1 when none is selected.
     */
    int bottomFocusMaxValue;
    /** Number for Graphic of skill */
    int focusThreadCnt;
    /** 유저 공격 라인 포커스 */
    int lineFocusIndex;
    /** 해당 라인 좌표 */
    int lineFocusCoordinates;
    /** 라인 최소값 */
    int lineFocusMinValue;
    /** 라인 최대값 */
    int lineFocusMaxValue;
    /**
     * Frame of the portal summon effect; playGame advances it while buildingUnit is set and clears
     * buildingUnit when it reaches 4, so the effect lasts four play ticks.
     */
    int portalEffCnt;
    /** 포탈 이펙트 좌표 */
    int portalEffCoordinates;
    /** 유닛 생성용 코드 어레이(적 유닛) */
    int[] regenUnitCode;
    /** 엔딩 체크 여부 */
    boolean endingGame;
    /** 언리미티드에서 계속 하기 여부 */
    boolean continueGame;
    /**
     * skillEffX: 라인 스킬 이펙트 X 좌표
     * <p>
     * skillEffY: 라인 스킬 이펙트 Y 좌표
     */
    int[] skillEffX, skillEffY;
    /**
     * Per-fire y coordinate at which a dragon fire stops falling; globalSkill switches that fire
     * from mode 1 to mode 2 once it passes this value.
     */
    int[] skillEffCrashPoint;
    /**
     * 0:none 1:Fly 2:CloseExplosion 3:LongExplosion
     * <p>
     * 0: 날라가기전, 1: 날라가는 중, 2:충돌, 3:충돌 후
     */
    int[] skillDragonMode;
    /**
     * skillEffectIndex cycles 0 to 3 for the dragon fire and burn frames; skillEffectIndex2
     * toggles 0 and 1 for the explosion frames. Both are shared by all fires rather than kept per
     * fire.
     */
    int skillEffectIndex, skillEffectIndex2;
    /**
     * skillImageIndex: 라인 스킬 이미지 인덱스
     * <p>
     * skillImageIndex2: 라인 스킬 보조 이펙트 이미지 인덱스
     */
    int skillImageIndex, skillImageIndex2;
    /**
     * skillImageX: 스킬 이펙 X
     * <p>
     * skillImageY: 스킬 이펙 Y
     */
    int skillImageX, skillImageY;

    /**
     * Set in start to the count of non-null entries in row 0 of unitMgr.uu; only the counts 1, 3
     * and 5 enable a broken-castle flag there.
     */
    int portalCnt;
    /** 워프포탈 개수 */
    int warpPortalCnt = 0; // 포탈 이펙트에 관한 카운트
    /**
     * checkGameSet recounts both each time it runs: enermyLife is the number of lanes whose castle
     * state is neither 3 nor 4, userLife the number of portals in neither state. A stage is lost
     * as soon as userLife no longer equals warpPortalCnt.
     */
    int userLife = 0, enermyLife = 0;
    /**
     * Counted in checkRegenUnit as enemies whose unit state is not 0; new spawns wait while it
     * exceeds ten per lane still open.
     */
    int enermyCount;
    /**
     * Starts at 1 in startGame and rises once per regen check; multiples of 5 or 13 spawn one
     * enemy in every open lane, so the rush waves fall on 5, 10, 13, 15, 20, 25, 26 and so on.
     */
    int rushCount;
    //Cash Item Setting
    /**
     * 스테이지 내 실제 적 몬스터 유닛 수
     * <p>
     * 유닛을 받을경우 유닛 넘버를 기억해 둔다.
     */
    int getUnit = 0;
    /**
     * endGamePersentSet sets the base (stage number times 10, or a random amount in wave mode),
     * and endGameAndGivePresent adds 10 percent per star and halves it. Example: stage 105 gives
     * 1050, three stars make 1050 + 315 = 1365, halved to 682.
     */
    int giveMoney;

    // Temp
    int cnt;
    /**
     * Set by buildUnit and cleared by playGame after the four-frame portal effect; while set, the
     * up and down keys and lane touches do not move the lane focus.
     */
    boolean buildingUnit;
    /**
     * Animation frame counter: playGame cycles it 0 to 2 every three ticks, the skill routines
     * cycle it 0 to 3 every two ticks, and renderUnit and the extra animations use it to pick
     * frames.
     */
    int heroCnt;
    /**
     * Ticks since setHeroImgAttack last changed the portraits; playGame resets both hero states to
     * 0 when it reaches 11.
     */
    int heroStateCnt;
    /**
     * Picks the portrait pair in renderGauge: 0 idle, 1 after the user builds a unit, 2 after an
     * enemy spawn.
     */
    int heroStateDra;
    int heroStateGen;
    /** 리트라이 팝업 체크 */
    boolean isRetry = false;

    /* -EFFECT- */
    int[] effectX, effectY;
    /**
     * Start and end points of the flying reward icon set by setEffect. An end x above 1000 can
     * only come from the coin bar target (1061 - 18 = 1043), so renderResultEffect uses it to
     * choose the coin icon over the point icon.
     */
    int effectX1, effectX2;
    int effectY1, effectY2;

    /* -Unlimited Clear - */
    int userCoinforResult;
    int userPointforResult;
    /** 결과 화면용 무한 모드 스테이지 */
    int userStageforResult; // 유저가 클리어한 스테이지 숫자
    /* --- Add ----- */
    int popupMode;

    /* -Unlimited Mode - */
    /**
     * 무한 모드 크리스탈 리젠
     * <p>
     * Stage Rush!!! Time!!.
     */
    boolean unlimitedMode_StartRegen;
    /** 언리미티드 클리어 여부 */
    boolean unlimitedClear;

    /* -Battle Point- */
    /** 전투력 적 */
    int battlePointEnermy;
    /** 전투력 유저 */
    int battlePointUser;
    /**
     * User share of the total battle point scaled to 0-102, set by checkBattlePoint; Prev holds
     * the value shown before that check and View is the value moveGauge animates toward Now.
     */
    int battlePointPercentNow;
    int battlePointPercentPrev;
    int battlePointPercentView;
    /**
     * x of the gauge split, view * 7 + 298 with 298 as the floor; battlePointDrawVal2 is 46 px
     * left of it and places the centre icon.
     */
    int battlePointDrawVal1 = 0;
    int battlePointDrawVal2 = 0;
    /** 실제 유저 점수 */
    int currentScore;
    /**
     * One flag per lane, in the same order as castleBrokenPositionY. Only the last lane starts
     * drawable.
     * <p>
     * 제압 여부
     */
    boolean[] isAbleDrawBrokenCastle = {false, false, false, false, true}; // 성 파괴 이미지를 그릴 수 있는지 여부
    /* -Item Get- */
    Item getItem = null;
    String txtGetItemName = "";

    /**
     * One cool-time total per unit slot (touch buttons 0 to 7) and per skill slot (touch buttons 8
     * and 9).
     * <p>
     * 건설중인 유닛 총 쿨타임
     */
    int[] coolTotalBuildUnit = new int[8];
    /**
     * 사용중인 스킬의 총 쿨타임
     * <p>
     * 공격까지 걸리고 초기화되는 시간
     */
    int[] coolTotalSkill = new int[2];

    /* -Skill System - */
    int skillCnt, skillCnt2;
    /**
     * attValue of each equipped skill, stored by setSkill_Init; the skill routines use it as
     * damage, heal amount or shield amount depending on the skill code.
     */
    int[] skillDamage = new int[2]; // 스킬 데미지 임시 저장
    /** 사용중인 스킬 코드 */
    int skillIndex; // 해당 스킬 실행 중!!
    /** 캐시유닛 현재 사용 여부 */
    boolean isCashUnitActiving[] = new boolean[8];// 캐시유닛 효과 타이머

    /* OLD Style-- */
    /** 사용한 스킬 슬롯 (0: 기본 슬롯, 1: 캐시 슬롯) */
    int skillFocusX = 0;

    int cnt2;

    /**
     * 적 유닛 그릴 정보
     * <p>
     * 적 유닛 라인 그리기 좌표 인덱스
     * <p>
     * per unit: [line][slot][data field]
     */
    public int[][][] drawInfoEnermyUnit = null;
    /**
     * 내 유닛 그릴 정보
     * <p>
     * 유닛 라인 그리기 좌표 인덱스 [라인 인덱스] [해당 라인에 몬스터 리스트] [그리기 정보]
     * <p>
     * per unit: [line][slot][data field]
     */
    public int[][][] drawInfoUserUnit = null;
    /**
     * 내 유닛 특수
     * 공격 이펙트 정보
     * <p>
     * 탄환 유닛 라인 그리기 좌표 인덱스
     * <p>
     * per unit: [line][slot][data field]
     */
    public int[][][] drawInfoBulletUnit = null;

    /**
     * Created in init; runSnow adds two flakes per play tick on wave stages (500 and up) and
     * removes those that report checkDispose.
     */
    private ArrayList<Snow> snowList = null;

    /* Loading */
    /** 로딩 사운드 */
    int loadingsound;
    /**
     * Forest loading theme frames; renderLoadingComplete shows frame 0, 1 or 2 as loadingCnt
     * passes 3 and 10.
     */
    Bitmap[] imgLoadingface;
    Bitmap[] imgLoadingdragon;
    Bitmap[] imgLoadingfire;
    Bitmap[] imgLoadingPrist;
    Bitmap imgLoadingdot;
    Bitmap imgLoadingbg;
    Bitmap imgLoadingcomplete;
    Bitmap imgLoadingtxt;
    Bitmap imgLoadingwater;
    /** 로딩 타입 */
    int loadingType = 0;		// 0:숲, 1:눈
    /**
     * Eight y positions for the bobbing dragon, read cyclically with loadingCnt % 8.
     */
    int[] loadingPoint = {153, 163, 168, 163, 153, 143, 138, 143};
    /**
     * Eighteen rotation values for the loading face around (332, 275), read cyclically with
     * loadingCnt % 18.
     */
    float[] loadingDgrees = {0f, 0.1f, 0.2f, 0.4f, 0.8f, 1.9f, 3.8f, 7.3f, 14.5f, 7.3f, 3.8f, 1.9f, 0.8f, 0f, 0f, 0f, 0f, 0f};
    /** 로딩 이미지 카운트 */
    int loadingCnt;
    /** 로딩 완료 */
    boolean isLoadCompleted;
    /*Random*/
    Random rnd;
    /** index of the touched result button minus 15; 0 when nothing is held */
    int btn_focus = 0;

    /**
     * gaugeCenterCnt counts ticks of the centre icon animation; playGame resets it with the index
     * after two ticks.
     */
    int gaugeCenterCnt, gaugeCenterImgIndex;
    /**
     * regenCnt: 유저 공성 포탈 생성 카운트
     * <p>
     * initThreadCnt: 적 몬스터 생산 루틴 쓰레드 카운트
     */
    int threadCnt, regenCnt, initThreadCnt, effectCnt = -1;
    /**
     * Per-tick gauge step computed in checkBattlePoint: a tenth of the change in percent, or 0
     * when the change is under 10. Example: 40 to 76 is a change of 36, giving a step of 3.
     */
    int increaseValue;
    /** 유저 점수 산정 시간 */
    int timeScore;
    /** 타이머 점수 */
    int timeScoreAddValue;
    /**
     * imgDra is the dragon portrait currently drawn; the skill routines swap it to imgDraAttack
     * while a skill runs and back to imgDraReady when it ends.
     */
    Bitmap imgDra, imgDraReady, imgDraAttack, imgDraGo, imgDraHug;
    /**
     * Set by a result button; the next endGame call sees it, clears it, runs exitGame and changes
     * layer.
     */
    boolean clearClose = false;
    Bitmap imgGeneral;
    Bitmap imgGenGo;
    Bitmap imgGenHug;
    /** 유닛 슬롯 배경 이미지 */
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
    /** result item image back */
    Bitmap imgResultItemBack;
    /**
     * Reward preview image; setResource sets it to null and endGamePersentSet fills it during the
     * ready phase, falling back to the empty image on any failure.
     */
    Bitmap imgTempItem;

    /*******/
    Bitmap imgGaugeEnermy;
    Bitmap imgFailedBack;
    Bitmap imgLineFocus;

    /**
     * Slots used by stopAndPlaySound: 0 is the looping stage music, 1 the background image, 2 the
     * clear jingle, 3 the game-over jingle and 4 the start jingle.
     */
    String resPath[] = new String[5];
    /**
     * buildUnit and useSkill fire when the remaining cool time is at or below this value, so 0
     * waits for the countdown to finish and a larger value lets slots fire earlier.
     */
    public static int cheatNum = 0;
    /**
     * init derives both from the stage number: 213 gives chapter 2 and sub-stage 14.
     */
    int mainStageNum = 1;
    int subStageNum = 1;
    Bitmap[][] extAni;

    UnitManager unitMgr = UnitManager.getInstance();

    public GameScene(int code, String name) {
        super(code, name);
    }

    /**
     * Called on first entry and again on every in-scene restart (after stop), so it recreates the
     * image pool, the random source and all touch buttons each time.
     */
    public void init() {
        imgPool = new XImagePool("GamePool", this);
        rnd = new Random();
        try {
            XThread mThread = XThread.getInstance();
            mThread.setSleep(SLEEP_PLAY);
            // The random theme also decides which loading renderer runs and on which loadingCnt
            // tick run plays the loading sound.
            loadingType = rnd.nextInt(2);
            switch (loadingType) {
                case 0: //나무
                    imgLoadingbg = imgPool.getImg("resource/image/game/loading/loading_bg_0.jpg");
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

        snowList = new ArrayList<Snow>();
        loadingCnt = 0;
        effectCnt = -1;
        popupMode = 0;
        isLoadCompleted = false;
        btn_focus = 0;
        // run does nothing while tongJang is set, so it is cleared here to let a restarted scene
        // tick again.
        tongJang = false;
        clearClose = false;

        try {
            resPath[0] = "resource/sound/forest.ogg";
            resPath[1] = "resource/iframe/chapter1_bg.jpg";

            mainStageNum = StageManager.currentStageNum / 100;
            subStageNum = (StageManager.currentStageNum % 100) + 1;

            // Stage numbers of 500 and above are wave mode, which always uses the ice music and
            // the seasonal background.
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

        // The scene starts on the loading cut; startGame sets the same state again before its long
        // setup.
        gameState = STATE_GAME_LOADING;
        threadCnt = 0;
        regenCnt = 0;
        unitMgr.initUnit();

        // Unit slot areas are 116 px apart from x 37, the same origin renderUnitFace and
        // DrawCoolUI use for slot t (t * 116 + 37).
        touchBtnList[0] = new TouchButton("touchBtn0", 37, 602, 106, 107, null, null);
        touchBtnList[1] = new TouchButton("touchBtn1", 153, 602, 106, 107, null, null);
        touchBtnList[2] = new TouchButton("touchBtn2", 269, 602, 106, 107, null, null);
        touchBtnList[3] = new TouchButton("touchBtn3", 385, 602, 106, 107, null, null);
        touchBtnList[4] = new TouchButton("touchBtn4", 501, 602, 106, 107, null, null);
        touchBtnList[5] = new TouchButton("touchBtn5", 617, 602, 106, 107, null, null);
        touchBtnList[6] = new TouchButton("touchBtn6", 733, 602, 106, 107, null, null);
        touchBtnList[7] = new TouchButton("touchBtn7", 849, 602, 106, 107, null, null);

        // Skill slots match the DrawCoolUISkill x ranges set in startGame (1018-1124 and
        // 1134-1240).
        touchBtnList[8] = new TouchButton("touchBtn8", 1018, 602, 106, 107, null, null);
        touchBtnList[9] = new TouchButton("touchBtn9", 1134, 602, 106, 107, null, null);

        touchBtnList[10] = new TouchButton("stopButton", 1199, 5, 73, 73, null, null);

        // Lane bands are 88 px tall from y 122, the same spacing calcFocusCoordinates uses for the
        // focus bar (index * 88 + 122).
        touchBtnList[11] = new TouchButton("touchBtn11", 0, 122, 1280, 88, null, null);
        touchBtnList[12] = new TouchButton("touchBtn12", 0, 210, 1280, 88, null, null);
        touchBtnList[13] = new TouchButton("touchBtn13", 0, 298, 1280, 88, null, null);
        touchBtnList[14] = new TouchButton("touchBtn14", 0, 386, 1280, 88, null, null);
        touchBtnList[15] = new TouchButton("touchBtn15", 0, 474, 1280, 88, null, null);

        // Result buttons; renderClear draws continue, retry and exit at these x positions (385,
        // 565, 745).
        touchBtnList[16] = new TouchButton("retryButton", 385, 522, 150, 61, null, null);
        touchBtnList[17] = new TouchButton("continueButton", 565, 522, 150, 61, null, null);
        touchBtnList[18] = new TouchButton("exitButton", 745, 522, 150, 61, null, null);

        // Mission reward buttons, 63 px apart to match the mission rows drawn at t * 63 + 302.
        touchBtnList[19] = new TouchButton("getButton1", 848, 302, 191, 61, null, null);
        touchBtnList[20] = new TouchButton("getButton2", 848, 365, 191, 61, null, null);
        touchBtnList[21] = new TouchButton("getButton3", 848, 428, 191, 61, null, null);
        touchBtnList[22] = new TouchButton("retryCashButton", 405, 522, 300, 61, null, null);
        // Used only by onTouchInUnlimitedOver, for the paid retry and the close button.
        touchBtnList[23] = new TouchButton("unlimitedoverclose", 725, 522, 150, 61, null, null);

    }

    private void renderLoadingCut(Graphics g) {
        switch (loadingType) {
            case 0: //나무:
                g.drawImage(imgLoadingbg, 0, 0);
                g.drawImage(imgLoadingtxt, 877, 473);
                // loadingCnt % 4 < 2 alternates the frame every two ticks: counts 0 and 1 show
                // frame 1, counts 2 and 3 show frame 0.
                g.drawImage(imgLoadingdragon[loadingCnt % 4 < 2 ? 1 : 0], 464, loadingPoint[loadingCnt % 8]);
                g.save();
                g.rotate(loadingDgrees[loadingCnt % loadingDgrees.length], 332, 275);
                g.drawImage(imgLoadingface[0], 276, 208);
                g.restore();
                // (loadingCnt % 8) / 2 gives 0 to 3, and the missing breaks make higher values
                // draw the dots of the lower cases too; loadingCnt 6 gives 3 and draws all three
                // dots, loadingCnt 1 gives 0 and draws none.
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

                // The priest frame and its x offset change together, so the two frames line up.
                g.drawImage(imgLoadingPrist[loadingCnt % 4 < 2 ? 1 : 0], loadingCnt % 4 < 2 ? 392 : 397, 254);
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
     * loadingCnt restarts at 0 when run enters state 11, so these frames play from the first
     * completion tick.
     */
    private void renderLoadingComplete(Graphics g) {
        switch (loadingType) {
            case 0: //나무
                g.drawImage(imgLoadingbg, 0, 0);
                g.drawImage(imgLoadingcomplete, 877, 473);
                g.drawImage(imgLoadingdragon[loadingCnt % 4 < 2 ? 1 : 0], 464, loadingPoint[loadingCnt % 8]);
                // Fire frames 0-3 play only on ticks 1 to 4; other ticks draw no fire.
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
                        // After tick 4 the priest alternates frames 4 and 5 until tick 20, then
                        // the water splash and the last frame show; run plays the loading sound on
                        // tick 19 for this theme, one tick before.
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

	private void renderUnitFace(Graphics g) {
		// 몬스터 블랭크슬롯
		g.drawImage(imgBlankSlotMon[0], 37, 602);
		g.drawImage(imgBlankSlotMon[1], 153, 602);
		g.drawImage(imgBlankSlotMon[2], 269, 602);
		g.drawImage(imgBlankSlotMon[3], 385, 602);
		g.drawImage(imgBlankSlotMon[4], 501, 602);

		// The chain tests the highest unlocked cash slot first: with index 2 unlocked all three
		// cash slots draw at y 602, with only index 1 the last moves to (848, 600), and so on.
		// Locked slots hold imgCashSlot from startGame and are drawn at the shifted position.
		if (itemMgr.isUseableMonsterCashSlot[2]) {
			g.drawImage(imgBlankSlotMon[5], 617, 602);
			g.drawImage(imgBlankSlotMon[6], 733, 602);
			g.drawImage(imgBlankSlotMon[7], 849, 602);
		} else if (itemMgr.isUseableMonsterCashSlot[1]) {
			g.drawImage(imgBlankSlotMon[5], 617, 602);
			g.drawImage(imgBlankSlotMon[6], 733, 602);
			g.drawImage(imgBlankSlotMon[7], 848, 600);
		} else if (itemMgr.isUseableMonsterCashSlot[0]) {
			g.drawImage(imgBlankSlotMon[5], 617, 602);
			g.drawImage(imgBlankSlotMon[6], 732, 600);
			g.drawImage(imgBlankSlotMon[7], 848, 600);
		} else {
			g.drawImage(imgBlankSlotMon[5], 616, 600);
			g.drawImage(imgBlankSlotMon[6], 732, 600);
			g.drawImage(imgBlankSlotMon[7], 848, 600);
		}

		// 스킬 블랭크슬롯
		g.drawImage(imgBlankSlotSkill[0], 1018, 602);
		if (itemMgr.isUseableCashSkillSlot) {
			g.drawImage(imgBlankSlotSkill[1], 1134, 602);
		} else {
			g.drawImage(imgBlankSlotSkill[1], 1133, 600);
		}

		// 유닛 초상화
		for (int t = 0; t < 8; t++) {
			// Selected slots draw the portrait at the slot origin; otherwise the image (the lock
			// icon or an empty image set in startGame) is drawn 37 px right and 28 px down.
			if (unitMgr.currentSelectUnitCode[t] > 0) {
				g.drawImage(imgFaceUnit[t], t * 116 + 37, 602);
			} else {
				g.drawImage(imgFaceUnit[t], t * 116 + 74, 630);
			}
		}

		// 스킬 아이콘
		g.drawImage(imgSkillIcon1, 1018, 602);
		if (itemMgr.isUseableCashSkillSlot) {
			g.drawImage(imgSkillIcon2, 1134, 602);
		} else {
			g.drawImage(imgSkillIcon2, 1171, 630);
		}

		// 쿨타임 게이지
		g.drawImage(imgCoolTime, DrawCoolUISkill[0][0], DrawCoolUISkill[0][3],
				DrawCoolUISkill[0][1], 709, 0, DrawCoolUISkill[0][2], 106, 107);
		g.drawImage(imgCoolTime, DrawCoolUISkill[1][0], DrawCoolUISkill[1][3],
				DrawCoolUISkill[1][1], 709, 0, DrawCoolUISkill[1][2], 106, 107);

		// Same overlay for each unit slot, from the DrawCoolUI rows refreshed by
		// checkDrawCoolTime.
		for (int t = 0; t < 8; t++) {
			g.drawImage(imgCoolTime, DrawCoolUI[t][0], DrawCoolUI[t][3],
					DrawCoolUI[t][1], 709, 0, DrawCoolUI[t][2], 106, 107);

		}

		// 카드 번호 바뀌는 화살표
		for (int t = 0; t < 8; t++) {
			// Arrows appear only on slots whose background is imgFaceUnitBglemon, that is slots
			// ready to fire, and blink every two ticks through threadCnt % 4.
			if (imgBlankSlotMon[t].equals(imgFaceUnitBglemon)) {
				g.drawImage(equipArrow[(threadCnt % 4 < 2) ? 0 : 1],
						t * 116 + 78, 590);
			}
		}
		for (int t = 0; t < 2; t++) {
			if (imgBlankSlotSkill[t].equals(imgFaceUnitBglemon)) {
				g.drawImage(equipArrow[(threadCnt % 4 < 2) ? 0 : 1],
						t * 116 + 1059, 590);
			}
		}
	}

	@Override
	public void start() {

		// The monster-select and shop layers are disposed before the battle starts.
		uiMgr.getXLayer(SC_SELECTMONSTER).dispose();
		uiMgr.getXLayer(SC_SHOP).dispose();

		// Balances are taken before startGame so the result screen first shows pre-battle values.
		userPointforResult = itemMgr.getUserPoint();
		userCoinforResult = itemMgr.getUserCoin();

		isTerminate = false;

		hSoundMgr.stop();

		// Stage 0 is treated as stage 100.
		if (StageManager.currentStageNum != 0) {
			startGame(StageManager.currentStageNum);
		} else {
			startGame(100);
		}

		try {

			userLife = 0;

			// Counts the non-null entries in row 0 of unitMgr.uu after startGame has built the
			// field.
			for (int t = 0; t < unitMgr.uu[0].length; t++) {
				if (unitMgr.uu[0][t] != null) {
					userLife++;
				}
			}

			portalCnt = userLife;

			// startGame cleared all five flags just before, so only these three counts enable a
			// lane's broken-castle image here.
			if (portalCnt == 1) {
				isAbleDrawBrokenCastle[2] = true;
			} else if (portalCnt == 3) {
				isAbleDrawBrokenCastle[3] = true;
			} else if (portalCnt == 5) {
				isAbleDrawBrokenCastle[4] = true;
			}

		} catch (Exception e) {
			GLog.except(e.getMessage(), e, this);
		}

	}

	/**
	 * Wave stages draw the wave banner followed by up to three digit images, each placed after the
	 * widths of the ones before it.
	 */
	private void renderReadyStr(Graphics g) {

		if (StageManager.currentStageNum < 500) {
			g.drawImage(imgReady, 480, 281);
		} else {
			g.drawImage(imgReady, 450, 270);
			g.drawImage(imgUnlimitedNum[0], 734, 269);
			g.drawImage(imgUnlimitedNum[1], imgUnlimitedNum[0].getWidth() + 734,
					269);
			g.drawImage(imgUnlimitedNum[2], imgUnlimitedNum[0].getWidth() + 734
					+ imgUnlimitedNum[1].getWidth(), 269);
		}
	}

	private void renderFocus(Graphics g) {
		g.drawImage(imgLineFocus, 0, lineFocusCoordinates);
	}

	private void renderUI(Graphics g) {
		g.drawImage(imgPauseBtn, 1199, 5);
	}

	/**
	 * Only animation code 2 draws here, with heroCnt choosing one of the four frames loaded into
	 * extAni[1].
	 */
	private void renderExtAni(Graphics g) {
		for (pj = unitMgr.extAni.length, pi = 0; pi < pj; pi++) {
			if (unitMgr.extAni[pi] == null) {
				continue;
			}
			if (unitMgr.extAni[pi].drawing == true) {
				switch (unitMgr.extAni[pi].animationCode) {
				case 2:
					g.drawImage(extAni[1][heroCnt], unitMgr.extAni[pi].x,
							unitMgr.extAni[pi].y);
					break;
				}
			}
		}
	}

	/**
	 * Code 1 uses extAni[0] with heroCnt; code 3 uses extAni[2], which has two frames, so it is
	 * indexed by focusThreadCnt, which playGame toggles between 0 and 1.
	 */
	private void renderExtOutAni(Graphics g) {

		for (pj = unitMgr.extOutAni.length, pi = 0; pi < pj; pi++) {
			if (unitMgr.extOutAni[pi] == null) {
				continue;
			}
			if (unitMgr.extOutAni[pi].drawing == true) {
				switch (unitMgr.extOutAni[pi].animationCode) {
				case 1:
					g.drawImage(extAni[0][heroCnt], unitMgr.extOutAni[pi].x,
							unitMgr.extOutAni[pi].y);
					break;
				case 3:
					g.drawImage(extAni[2][focusThreadCnt],
							unitMgr.extOutAni[pi].x, unitMgr.extOutAni[pi].y);
					break;
				}
			}
		}
	}

	private void renderSpecialEffect(Graphics g) {
		for (int i = 0; i < snowList.size(); i++) {
			snowList.get(i).render(g);
		}
	}

	/**
	 * Portals are drawn before units so units overlap them.
	 */
	private void renderUnit(Graphics g) {
		
		// 성을 먼저 그리고 그 위에 유닛을 그린다.
		for (int i = 0; i < 5; i++) {

			// State 0 draws the normal portal, states 1 to 3 draw defeat frame state - 1, and any
			// other state, such as 4 which startGame sets for every lane, draws nothing.
			switch (unitMgr.portalState[i]) {
			case 0: // normal
				g.drawImage(imgPortal_highlight[heroCnt], 9, i * 88 + 62);
				g.drawImage(imgPortal[heroCnt], 9, i * 88 + 62);

				// 성 체력바 : 전체 너비 130
				g.drawImage(imgPortalHp, 9, i * 88 + 62,
						unitMgr.portal[i].getHp() * 130
								/ unitMgr.portal[i].getMaxHp() + 9, i * 88 + 198,
						0,
						0,
						unitMgr.portal[i].getHp() * 130
								/ unitMgr.portal[i].getMaxHp(), 136);
				break;
			case 1:
			case 2:
			case 3:
				g.drawImage(imgPortal_highlight[heroCnt], 9, i * 88 + 62);
				g.drawImage(imgPortalDefeat[unitMgr.portalState[i] - 1], 9,
						i * 88 + 62);
				// 성 체력바 : 전체 너비 130
				g.drawImage(imgPortalHp, 9, i * 88 + 62,
						unitMgr.portal[i].getHp() * 130
								/ unitMgr.portal[i].getMaxHp() + 9, i * 88 + 198,
						0,
						0,
						unitMgr.portal[i].getHp() * 130
								/ unitMgr.portal[i].getMaxHp(), 136);
				break;
			}
		}

        // The unit images come from loadNetResource, so nothing in this block draws until loading
        // has succeeded.
        if (imgEnermyUnit != null && imgUserUnit != null && imgBulletUnit != null) {
            for (pj = 0; pj < 5; pj++) {
                // Enemies have 7 slots per lane and user units 15, so slots 0-6 draw both sides
                // and slots 7-14 draw only user units.
                for (pi = 0; pi < 15; pi++) {
                    if (pi < 7) {
                        // Field 5 is a state: enemies in state 0 or 3 and user units in state 0 or
                        // 2 are skipped. The image is picked by fields 0, 4 and 1 and drawn at
                        // fields 2 and 3.
                        if (drawInfoEnermyUnit[pj][pi][5] != 0 && drawInfoEnermyUnit[pj][pi][5] != 3) {
                            g.drawImage(imgEnermyUnit[drawInfoEnermyUnit[pj][pi][0]][drawInfoEnermyUnit[pj][pi][4]][drawInfoEnermyUnit[pj][pi][1]],
                                    drawInfoEnermyUnit[pj][pi][2], drawInfoEnermyUnit[pj][pi][3]);
                        }

                        if (drawInfoUserUnit[pj][pi][5] != 0 && drawInfoUserUnit[pj][pi][5] != 2) {
                            g.drawImage(imgUserUnit[drawInfoUserUnit[pj][pi][0]][drawInfoUserUnit[pj][pi][4]][drawInfoUserUnit[pj][pi][1]],
                                    drawInfoUserUnit[pj][pi][2], drawInfoUserUnit[pj][pi][3]);
                        }
                    } else {
                        if (drawInfoUserUnit[pj][pi][5] != 0 && drawInfoUserUnit[pj][pi][5] != 2) {
                            g.drawImage(imgUserUnit[drawInfoUserUnit[pj][pi][0]][drawInfoUserUnit[pj][pi][4]][drawInfoUserUnit[pj][pi][1]],
                                    drawInfoUserUnit[pj][pi][2], drawInfoUserUnit[pj][pi][3]);
                        }
                    }
                }
                // All seven bullet entries per lane are drawn; initDrawUnit parks unused ones at
                // (-1, -1) with frame 3.
                for (pi = 0; pi < 7; pi++) {
                    g.drawImage(imgBulletUnit[drawInfoBulletUnit[pj][pi][0]][drawInfoBulletUnit[pj][pi][1]],
                            drawInfoBulletUnit[pj][pi][2], drawInfoBulletUnit[pj][pi][3]);
                }

                // The broken-castle marker needs both the unit manager's flag and this scene's
                // permission flag, which checkGameSet and start set per lane.
                if (unitMgr.enermyCastleBroken[pj] && isAbleDrawBrokenCastle[pj]) {
                    g.drawImage(imgCastleBrokenDrawImg, 1185, castleBrokenPositionY[pj]);
                }
            }

            // The summon effect is drawn at portalEffCoordinates, the lane chosen when the unit
            // was built.
            if (buildingUnit) {
                g.drawImage(imgPortalEffect[portalEffCnt], 42, portalEffCoordinates);
            }

            renderSpecialEffect(g);

        }
	}

	/**
	 * Speech images show only for drawn user units whose field 4 is 1 and field 6 is below 10,
	 * placed 60 px right of and 20 px above the unit.
	 */
	private void renderMent(Graphics g) {
		
		for (pj = 0; pj < 5; pj++) {
			for (pi = 0; pi < 15; pi++) {
				if (drawInfoUserUnit[pj][pi][5] != 0
						&& drawInfoUserUnit[pj][pi][5] != 2
						&& drawInfoUserUnit[pj][pi][4] == 1
						&& drawInfoUserUnit[pj][pi][6] < 10) {
					g.drawImage(imgUnitMent[drawInfoUserUnit[pj][pi][6]],
							drawInfoUserUnit[pj][pi][2] + 60,
							drawInfoUserUnit[pj][pi][3] - 20);
				}
			}
		}
		
	}

	private void renderClear(Graphics g) {

		// The overlay fades in over ticks 30 to 45: cnt is 0 before tick 30 and capped at 15. At
		// tick 38 cnt is 8, giving a dim of 80 and an alpha of 136.
		int cnt = (initThreadCnt < 30) ? 0 : initThreadCnt
				- 30;

		if (cnt > 15) {
			cnt = 15;
		}

		g.drawColor(cnt * 150 / 15, 0, 0, 0);
		g.setAlpha(cnt * 255 / 15);

		g.drawImage(img_starBack, 479, 84);

		// Stars begin at tick 46; drawStarEffect receives the ticks since then.
		if (initThreadCnt > 45) {
			drawStarEffect(g, initThreadCnt - 45);
		}

		g.drawImage(imgPointIcon, 552, 231);

		g.setFont(FONT_S_50);
		g.setColor(Color.argb(cnt * 255 / 15, 0, 0, 0));
		// The reward amount is drawn twice, black 2 px down-right and then yellow, to give a
		// shadow.
		TextRender.render(g, giveMoney + "", 607, 274, 0.0);
		g.setColor(Color.argb(cnt * 255 / 15, 255, 255, 0));
		TextRender.render(g, giveMoney + "", 605, 272, 0.0);

		// 복권 아이템
		g.drawImage(box_item_result, 244, 293);
		g.setColor(Color.argb(cnt * 255 / 15, 255, 255, 255));
		g.setFont(FONT_24);
		TextRender.render(g, txtGetItemName, 344, 470, 0.5);

		g.drawImage(imgTempItem, 340 - imgTempItem.getWidth() / 2,
				372 - imgTempItem.getHeight() / 2);

		Mission mission;
		for (int t = 0; t < 3; t++) {
			mission = missionMgr.mission.get(t);
			g.setFont(FONT_24);

			g.setColor(Color.argb(cnt * 255 / 15, 0, 0, 0));
			g.drawImage(result_bar, 452, t * 63 + 296);

			// A cleared mission shows goal/goal rather than the current count.
			if (mission.isClear()) {
				TextRender.render(g,
						mission.getTitle() + " (" + mission.getGoal() + "/"
								+ mission.getGoal() + ")", 468, t * 63 + 335);
			} else {
				TextRender.render(g,
						mission.getTitle() + " (" + mission.getCurrent() + "/"
								+ mission.getGoal() + ")", 468, t * 63 + 335);
			}

			if (mission.isTake()) { // 이미 받았으면.
				g.drawImage(img_check, 909, t * 63 + 283);
			} else if (mission.isClear()) { // 미션을 클리어했으면.
				// Row t's button is focused when btn_focus is t + 4, which is touch area 19 + t
				// minus 15.
				g.drawImage(btn_mission[(btn_focus == t + 4) ? 1 : 0], 848,
						t * 63 + 302);
				g.drawImage(mission.isCoin() ? imgCashIcon : imgPointIcon, 877,
						t * 63 + 308);

				g.setColor(Color.argb(cnt * 255 / 15, 255, 255, 255));
				g.setFont(FONT_S_46);
				TextRender.renderRight(g, mission.getPresent() + "", 989, t
						* 63 + 346);
			} else { // 클리어하지 못했다면.
				g.setFont(FONT_S_46);
				g.setColor(Color.argb(cnt * 255 / 15, 56, 98, 204));
				g.drawImage(mission.isCoin() ? imgCashIcon : imgPointIcon, 877,
						t * 63 + 308);

				TextRender.renderRight(g, mission.getPresent() + "", 989, t
						* 63 + 346);
			}
		}

		// btn_focus 1 to 3 come from touch areas 16 to 18.
		g.drawImage(btn_continue[(btn_focus == 1) ? 1 : 0], 385, 522);
		g.drawImage(btn_retry[(btn_focus == 2) ? 1 : 0], 565, 522);
		g.drawImage(btn_exit[(btn_focus == 3) ? 1 : 0], 745, 522);

		g.setFont(FONT_S_46);
		g.setColor(Color.argb(cnt * 255 / 15, 255, 255, 255));
		g.drawImage(bar_resultCash, 816, 23);
		g.drawImage(bar_resultCash, 1032, 23);
		g.drawImage(imgPointIcon, 826, 35);
		g.drawImage(imgCashIcon, 1043, 35);

		TextRender.renderRight(g, userPointforResult + "", 1011, 75);
		TextRender.renderRight(g, userCoinforResult + "", 1227, 75);

		// endGame sets effectCnt to 1-12 during ticks 59 to 70 and back to -1 at tick 71.
		if (effectCnt != -1) {
			renderResultEffect(g, effectCnt);
		}

		// The stage-clear banner fades out as the result fades in, rising 172 px over the same 15
		// ticks: at cnt 15 it is fully transparent at y 128.
		g.setAlpha(255 - cnt * 255 / 15);
		g.drawImage(imgResultItemBack, 431, 300 - cnt * 172 / 15);

		g.setAlpha(255);
	}

	/**
	 * Each star earned appears at its own delay (first at count 0, second at 4, third at 8); the
	 * first frame draws it larger, the next two add the flash frames, and later counts hold the
	 * settled star.
	 */
	private void drawStarEffect(Graphics g, int count) {

		switch (checkScoreStar()) {
		case 1:

			switch (count) {
			case 0:
				g.drawImage(img_star[0], 450, 71);
				break;
			case 1:
				g.drawImage(img_star[0], 485, 100);
				g.drawImage(img_stareff[0], 436, 61);
				break;
			case 2:
				g.drawImage(img_star[0], 485, 100);
				g.drawImage(img_stareff[1], 436, 61);
				break;
			default:
				g.drawImage(img_star[0], 485, 100);
				break;
			}

			break;
		case 2:

			switch (count) {
			case 0:
			case 1:
			case 2:
			case 3:
				break;
			case 4:
				g.drawImage(img_star[1], 574, 48);
				break;
			case 5:
				g.drawImage(img_star[1], 587, 88);
				g.drawImage(img_stareff[0], 538, 45);
				break;
			case 6:
				g.drawImage(img_star[1], 587, 88);
				g.drawImage(img_stareff[1], 538, 45);
				break;
			default:
				g.drawImage(img_star[1], 587, 88);
				break;
			}

			switch (count) {
			case 0:
				g.drawImage(img_star[0], 450, 71);
				break;
			case 1:
				g.drawImage(img_star[0], 485, 100);
				g.drawImage(img_stareff[0], 436, 61);
				break;
			case 2:
				g.drawImage(img_star[0], 485, 100);
				g.drawImage(img_stareff[1], 436, 61);
				break;
			default:
				g.drawImage(img_star[0], 485, 100);
				break;
			}

			break;
		case 3:

			switch (count) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				break;
			case 8:
				g.drawImage(img_star[2], 702, 71);
				break;
			case 9:
				g.drawImage(img_star[2], 690, 100);
				g.drawImage(img_stareff[0], 645, 61);
				break;
			case 10:
				g.drawImage(img_star[2], 690, 100);
				g.drawImage(img_stareff[1], 645, 61);
				break;
			default:
				g.drawImage(img_star[2], 690, 100);
				break;
			}

			switch (count) {
			case 0:
			case 1:
			case 2:
			case 3:
				break;
			case 4:
				g.drawImage(img_star[1], 574, 48);
				break;
			case 5:
				g.drawImage(img_star[1], 587, 88);
				g.drawImage(img_stareff[0], 538, 45);
				break;
			case 6:
				g.drawImage(img_star[1], 587, 88);
				g.drawImage(img_stareff[1], 538, 45);
				break;
			default:
				g.drawImage(img_star[1], 587, 88);
				break;
			}

			switch (count) {
			case 0:
				g.drawImage(img_star[0], 450, 71);
				break;
			case 1:
				g.drawImage(img_star[0], 485, 100);
				g.drawImage(img_stareff[0], 436, 61);
				break;
			case 2:
				g.drawImage(img_star[0], 485, 100);
				g.drawImage(img_stareff[1], 436, 61);
				break;
			default:
				g.drawImage(img_star[0], 485, 100);
				break;
			}

			break;

		}

	}

	private void renderResultEffect(Graphics g, int count) {
		// Each layer trails one frame behind the last: the icon at frame count, then sparkle
		// frames at count - 1 to count - 3, with indexes below 0 clamped to 0. With ten points,
		// count 10 draws no icon and count 12 draws only the last sparkle at point 9.
		if (count < 0)
			return;
		if (count < effectX.length)
			g.drawImage(effectX2 > 1000 ? imgCashIcon : imgPointIcon,
					effectX[count], effectY[count]);
		if (count - 1 < effectX.length)
			g.drawImage(resultEffect[0],
					effectX[(count - 1 > 0) ? count - 1 : 0],
					effectY[(count - 1 > 0) ? count - 1 : 0]);
		if (count - 2 < effectX.length)
			g.drawImage(resultEffect[1],
					effectX[(count - 2 > 0) ? (count - 2) : 0],
					effectY[(count - 2 > 0) ? (count - 2) : 0]);
		if (count - 3 < effectX.length)
			g.drawImage(resultEffect[2],
					effectX[(count - 3 > 0) ? (count - 3) : 0],
					effectY[(count - 3 > 0) ? (count - 3) : 0]);
	}
	
    private int easeInOutSine (int t, int b, int c, int d) {
    	// Returns b + c/2 * (1 - cos(pi * t / d)), where c/2 is integer division. For b = 552, c =
    	// 274, d = 10: t = 0 gives 552, t = 5 gives 689 and t = 9 gives 819, so with t running 0-9
    	// the icon ends a few pixels short of b + c.
    	return (int) (-c/2 * (Math.cos(3.141593*t/d) - 1) + b);
    }
    
    private void renderUnlimitedClearSet (Graphics g) {
    	// Same 15-tick fade as renderClear, starting at tick 30.
    	int renderCnt = (initThreadCnt<30) ? 0 : initThreadCnt-30;
    	if (renderCnt > 15) renderCnt = 15;
    	
    	g.drawColor (renderCnt*150/15, 0, 0, 0);
    	
    	g.setAlpha (renderCnt*255/15);
    	g.drawImage (imgPointIcon, 697, 231);
    	
    	g.setFont (FONT_S_50);
    	g.setColor(Color.argb(renderCnt*255/15, 0, 0, 0));
    	TextRender.render(g, new StringBuilder(""+giveMoney).toString(), 752, 274, 0.0);
    	g.setColor(Color.argb(renderCnt*255/15, 255, 255, 0));
    	TextRender.render(g, new StringBuilder(""+giveMoney).toString(), 750, 272, 0.0);
    	
    	g.setFont (FONT_S_60);
    	// The lengths of the score digits and of " point" are passed so the two parts can be
    	// styled separately.
    	TextRender.renderHighlightedTxt(g, new StringBuilder(""+StageManager.TOTALSCORE).append(" point").toString(), 517, 276 , 0.5, Color.argb(renderCnt*255/15, 255, 255, 255), new StringBuilder(""+StageManager.TOTALSCORE).toString().length(), " point".length());
    	
    	g.drawImage(box_item_result, 244, 293);
    	g.setColor(Color.argb(renderCnt*255/15, 255,255,255));
    	g.setFont(FONT_24);
    	TextRender.render(g, txtGetItemName, 344, 470, 0.5);
    	g.drawImage(imgTempItem, 340 - imgTempItem.getWidth()/2 , 372 - imgTempItem.getHeight()/2);
    	Mission mission;
		for (int i = 0; i < 3; i++) {
			mission = missionMgr.mission.get(i);
			g.setFont(FONT_24);
			g.setColor(Color.argb(renderCnt*255/15, 0, 0, 0));
			
			g.drawImage(result_bar, 452, 296 + i * 63);

			if (mission.isClear()) {
				TextRender.render(g, mission.getTitle() + " ("
						+ mission.getGoal() + "/" + mission.getGoal() + ")",
						468, 335 + i * 63);
			} else {
				TextRender.render(g, mission.getTitle() + " ("
						+ mission.getCurrent() + "/" + mission.getGoal() + ")",
						468, 335 + i * 63);
			}
			if (mission.isTake()) {
				g.drawImage(img_check, 909,
						283 + i * 63);
			} else {
				if (mission.isClear()) {
					g.drawImage(
							btn_mission[btn_focus == (4 + i) ? 1
									: 0], 848, 302 + i * 63);
					g.drawImage(mission.isCoin() ? imgCashIcon : imgPointIcon, 
							877, 308 + i * 63);
					g.setColor(Color.argb(renderCnt*255/15, 255, 255, 255));
					g.setFont(FONT_S_46);
					TextRender.renderRight(g, new StringBuilder("" + mission.getPresent()).toString(),  989, 346
							+ i * 63);

				} else {
					g.setFont(FONT_S_46);
					g.setColor(Color.argb(renderCnt*255/15,56, 98, 204));
					g.drawImage(mission.isCoin() ? imgCashIcon : imgPointIcon, 877, 308 + i * 63);
					TextRender.renderRight(g, new StringBuilder(mission.getPresent() + "").toString(), 989, 346
							+ i * 63);
				}
			}
		}
        // Continue, shop and exit at the x positions of touch areas 16-18 (393 - 8 = 385).
        g.drawImage(btn_continue[btn_focus == 1 ? 1 : 0], 393-8, 520+2);
		g.drawImage(btn_shop[btn_focus == 2 ? 1 : 0], 573-8, 520+2);
		g.drawImage(btn_exit[btn_focus == 3 ? 1 : 0], 753-8, 520+2);
		g.setFont(FONT_S_46);
		g.setColor(Color.argb(renderCnt*255/15, 255, 255, 255));
		g.drawImage(bar_resultCash, 816, 23);
		g.drawImage(bar_resultCash, 1032, 23);
		g.drawImage(imgPointIcon, 826, 35);
		g.drawImage(imgCashIcon, 1043, 35);
		
		TextRender.renderRight(g, new StringBuilder(""+userPointforResult).toString(), 1011, 75);
		TextRender.renderRight(g, new StringBuilder(""+userCoinforResult).toString(), 1227, 75);		
		if (effectCnt != -1)
			renderResultEffect(g, effectCnt);
		
		g.setAlpha (255);
		// The banner, its wave label and the digits slide up 187 px as renderCnt rises, and all
		// shift 23 px per extra digit of the wave number.
		g.drawImage (imgResultItemBack, 662 + (roundLength-1)*23, (300-renderCnt*187/15));
		
		g.drawImage (imgReady, 289 - (roundLength-1)*23, (300-renderCnt*187/15));
		
		g.drawImage (imgUnlimitedNum[0], 573 - (roundLength-1)*23, (299-renderCnt*187/15));
		g.drawImage (imgUnlimitedNum[1], 573 + imgUnlimitedNum[0].getWidth() - (roundLength-1)*23, (299-renderCnt*187/15));
		g.drawImage (imgUnlimitedNum[2], 573 + imgUnlimitedNum[0].getWidth() + imgUnlimitedNum[1].getWidth() - (roundLength-1)*23, (299-renderCnt*187/15));
    }
    
	/**
	 * Unlike renderClear, this overlay appears at once with no fade, and mission rows start 103 px
	 * further left.
	 */
	private void renderOver(Graphics g) {
		g.drawColor(150, 0, 0, 0);
		g.drawImage(imgFailedBack, 431, 165);
		Mission mission;
		for (int i = 0; i < 3; i++) {
			mission = missionMgr.mission.get(i);
			g.setFont(FONT_24);
			g.setColor(Color.rgb(0, 0, 0));
			
			g.drawImage(result_bar, 349, 296 + i * 63);

			TextRender.render(g, mission.getTitle() + " ("
					+ mission.getCurrent() + "/" + mission.getGoal() + ")",
					365, 335 + i * 63);
			if (mission.isTake()) {
				g.drawImage(
						img_check,
						809,
						283 + i * 63);
			} else {
				if (mission.isClear()) {
					g.drawImage(
							btn_mission[btn_focus == (4 + i) ? 1
									: 0], 745, 302 + i * 63);
					g.drawImage(mission.isCoin() ? imgCashIcon : imgPointIcon, 
							763, 308 + i * 63);
					g.setColor(Color.argb(255, 255, 255, 255));
					g.setFont(FONT_S_46);	
					TextRender.renderRight(g, new StringBuilder("" + mission.getPresent()).toString(),  886, 346
							+ i * 63);
				} else {
					g.setFont(FONT_S_46);
					g.setColor(Color.rgb(56, 98, 204));
					g.drawImage(mission.isCoin() ? imgCashIcon : imgPointIcon, 
							763, 308 + i * 63);
					TextRender.renderRight(g, new StringBuilder(mission.getPresent() + "").toString(), 886, 346
							+ i * 63);
				}
			}
		}
			g.setFont(FONT_S_46);
			g.setColor(Color.rgb(255, 255, 255));
			g.drawImage(bar_resultCash, 816, 23);
			g.drawImage(bar_resultCash, 1032, 23);
			g.drawImage(imgPointIcon, 826, 35);
			g.drawImage(imgCashIcon, 1043, 35);
			
			TextRender.renderRight(g, new StringBuilder(""+userPointforResult).toString(), 1011, 75);
			TextRender.renderRight(g, new StringBuilder(""+userCoinforResult).toString(), 1227, 75);
			// Wave game over shows the paid retry with its coin cost, stage index * 10 + 50 (wave
			// index 7 costs 120); onTouchInUnlimitedOver checks the same formula before charging.
			if (gameState == 15) {
				g.drawImage(btn_retry_c[btn_focus == 7 ? 1 : 0], 413-8, 520+2);
				g.drawImage(imgCashIcon, 551, 532);
				g.setFont(FONT_S_46);
				g.setColor(Color.rgb(58, 53, 0));
				TextRender.renderRight(g, String.valueOf(userStageforResult*10+50), 683, 572);
				g.drawImage(btn_exit[btn_focus == 8 ? 1 : 0], 725, 520+2);
			}
			else {
				// Normal game over offers only exit, at the position of touch area 17, which is
				// the one onTouchInGameover accepts.
				g.drawImage(btn_exit[btn_focus == 2 ? 1 : 0], 573-8, 520+2);
			}
	}
	
	private void renderGauge(Graphics g) {
		// enemy gauge
		g.drawImage(imgGaugeEnermy, battlePointDrawVal1, 29, 1035, 58, 0, 0, 1, 29);
		
		// user gauge
		g.drawImage(imgGaugeUser, 256, 29, battlePointDrawVal1, 58, 0, 0, 1, 29);
		
		// 중앙포인트
		g.drawImage(imgGaugeCenter[gaugeCenterImgIndex], battlePointDrawVal2, 0);
		
		// hero portraits
		g.drawImage(faceback_dra, 86, 13);
		g.drawImage(faceback_gen, 1020, 13);
		// Each hero state draws both portraits: 1 shows the dragon going and the general
		// flinching, 2 the reverse.
		switch (heroStateDra) {
		case 0:
			g.drawImage(imgDra,  91,  18);
			g.drawImage(imgGeneral, 1005, 18);
			break;
		case 1:
			g.drawImage(imgDraGo,  91,  18);
			g.drawImage(imgGenHug, 1005, 18);
			break;
		case 2:
			g.drawImage(imgDraHug,  91,  18);
			g.drawImage(imgGenGo, 1005, 18);
			break;
		}
	}
	
	/**
	 * paint calls this first in state 3, after the background and before the units, so the dimming
	 * covers only the background and the first wave frame sits under the units.
	 */
	private void renderPrevGlobalSkill(Graphics g) {
		g.drawColor(153, 0, 0, 0);
 
		switch (skillIndex) {
		case 417:
			g.drawImage(imgGlobalSkill_Poseidonwave[0], skillEffX[0], skillEffY[0]);
			g.drawImage(imgGlobalSkill_Poseidonwave[0], skillEffX[1], skillEffY[1]);
			g.drawImage(imgGlobalSkill_Poseidonwave[0], skillEffX[2], skillEffY[2]);
			g.drawImage(imgGlobalSkill_Poseidonwave[0], skillEffX[3], skillEffY[3]);
			g.drawImage(imgGlobalSkill_Poseidonwave[0], skillEffX[4], skillEffY[4]);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Drawn last in state 3, over units and slots; skill 400 has no image case here.
	 */
	private void renderGlobalSkill(Graphics g) {
		switch (skillIndex) {
		case 417:
			g.drawImage(imgGlobalSkill_Poseidonwave[1], skillEffX[0], skillEffY[0]);
			g.drawImage(imgGlobalSkill_Poseidonwave[1], skillEffX[1], skillEffY[1]);
			g.drawImage(imgGlobalSkill_Poseidonwave[1], skillEffX[2], skillEffY[2]);
			g.drawImage(imgGlobalSkill_Poseidonwave[1], skillEffX[3], skillEffY[3]);
			g.drawImage(imgGlobalSkill_Poseidonwave[1], skillEffX[4], skillEffY[4]);
			g.drawImage(imgGlobalSkill_Poseidon[skillImageIndex], skillImageX, skillImageY);
			break;			
		case 416:
			// The dragon image and its fires are drawn only while skillImageIndex is below 4; each
			// entry's mode picks a falling fire, an explosion or a burn frame.
			for (ii = 0; ii < skillDragonMode.length; ii++) {
				if (skillImageIndex < 4) {
					switch (skillDragonMode[ii]) {
					case 1:
						g.drawImage(imgGlobalSkill_DragonFlyFire[skillEffectIndex], skillEffX[ii],
								skillEffY[ii]);
						break;
					case 2:
						g.drawImage(imgGlobalSkill_DragonEffExplosion[skillEffectIndex2],
								skillEffX[ii], skillEffY[ii]);
						break;
					case 3:
						g.drawImage(imgGlobalSkill_DragonEff[skillEffectIndex], skillEffX[ii],
								skillEffY[ii]);
						break;
					}
					g.drawImage(imgGlobalSkill_Dragon[skillImageIndex], skillImageX, skillImageY);
				}
			}
			break;
		// Case 418 has no break, so it draws its effect frames and then runs the 419 case as well
		// (see the note above case 419).
		case 418:
			jj = skillEffX.length;
			switch (skillFocusX) {
			case 0:
				for (ii = 0; ii < jj; ii++) {
					g.drawImage(imgLineSkillEff[skillImageIndex], skillEffX[ii],
							skillEffY[ii]);
				}
				break;
			case 1:
				for (ii = 0; ii < jj; ii++) {
					g.drawImage(imgLineSkillEff2[skillImageIndex], skillEffX[ii],
							skillEffY[ii]);
				}

				break;
			}
			// falls through: the line effect is drawn once more
		case 419:
			jj = skillEffX.length;
			switch (skillFocusX) {
			case 0:
				for (ii = 0; ii < jj; ii++) {
					g.drawImage(imgLineSkillEff[skillImageIndex], skillEffX[ii],
							skillEffY[ii]);
				}
				break;
			case 1:
				for (ii = 0; ii < jj; ii++) {
					g.drawImage(imgLineSkillEff2[skillImageIndex], skillEffX[ii],
							skillEffY[ii]);
				}

				break;
			}
			break;
		}
	}

	/**
	 * 라인 스킬 그리기
	 */
	private void renderLineSkill(Graphics g) {
		// skillFocusX picks the default-slot or cash-slot image set, loaded separately in
		// initSkillImage for each slot.
		switch (skillFocusX) {
			case 0:
				switch (skillIndex) {
					case 401:
					case 402:
					case 403:
					case 404:
					case 405:
						g.drawImage(imgLineSkill[skillImageIndex], skillImageX, skillImageY);
						for (int i = 0; i < 8; i++) {
							g.drawImage(imgLineSkillEff[skillImageIndex], skillEffX[i], skillEffY[i]);
						}
						break;
					case 406:
					case 407:
					case 408:
					case 409:
					case 410:
						g.drawImage(imgLineSkill[skillImageIndex], skillImageX, skillImageY);
						for (int i = 0; i < 8; i++) {
							g.drawImage(imgLineSkillEff[skillImageIndex2], skillEffX[i], skillEffY[i]);
						}
						break;
					case 411:
					case 412:
					case 413:
					case 414:
					case 415:
						for (int i = 0; i < 8; i++) {
							g.drawImage(imgLineSkillEff[skillImageIndex], skillEffX[i], skillEffY[i]);
						}
						break;
					default:
						break;
				}
				break;
			case 1:		//캐시 슬롯 스킬
				switch (skillIndex) {
					case 401:
					case 402:
					case 403:
					case 404:
					case 405:
						g.drawImage(imgLineSkill2[skillImageIndex], skillImageX, skillImageY);
						for (int i = 0; i < 8; i++) {
							g.drawImage(imgLineSkillEff2[skillImageIndex], skillEffX[i], skillEffY[i]);
						}
						break;
					case 406:
					case 407:
					case 408:
					case 409:
					case 410:
						g.drawImage(imgLineSkill2[skillImageIndex], skillImageX, skillImageY);
						for (int i = 0; i < 8; i++) {
							g.drawImage(imgLineSkillEff2[skillImageIndex2], skillEffX[i], skillEffY[i]);
						}
						break;
					case 411:
					case 412:
					case 413:
					case 414:
					case 415:
						for (int i = 0; i < 8; i++) {
							g.drawImage(imgLineSkillEff2[skillImageIndex], skillEffX[i], skillEffY[i]);
						}
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
	}


	/**
	 * 스테이지 번호 그리기 (검은 외곽선 + 흰 글자)
	 */
	private void renderStageNum(Graphics g) {
		// Eight black copies offset by one or two pixels round the centre form an outline, and the
		// white copy is drawn last on top.
		g.setFont(FONT_S_38);
		g.setColor(0xff000000);
		TextRender.renderCenter(g, stageNum, 50, 62);
		TextRender.renderCenter(g, stageNum, 50, 58);
		TextRender.renderCenter(g, stageNum, 52, 60);
		TextRender.renderCenter(g, stageNum, 48, 60);
		TextRender.renderCenter(g, stageNum, 51, 61);
		TextRender.renderCenter(g, stageNum, 51, 59);
		TextRender.renderCenter(g, stageNum, 49, 61);
		TextRender.renderCenter(g, stageNum, 49, 59);
		g.setColor(0xffffffff);
		TextRender.renderCenter(g, stageNum, 50, 60);
	}


	/**
	 * 메인에서 지속적으로 호출됨.
	 * Holds the scene's lock, as onTouch does, so a restart from a result screen (retry, relay
	 * continue) never runs in the middle of a frame, whose check would take the reset castles for
	 * broken ones and count the stage as won again.
	 */
	@Override
	public synchronized void run() {
		// While tongJang is set no state advances; onKeyAction's OK key or a successful
		// loadNetResource clears it.
		if (!tongJang) {
			switch (gameState) {
				case 0:    //게임 준비화면

					// States 0 and 1 both call readyForStart, which moves between them by its own
					// counter.
					if (checkLoadFailed()) return;

					readyForStart();
					break;
				case 1:    //스킬 선택화면
					if (checkLoadFailed()) return;

					readyForStart();
					break;
				case 2:    //게임중
					playGame();
					// Each play tick adds 86 to timeScore, which later sets the score and star
					// rating.
					sumTimeScore();
					break;
				case 3:
					globalSkill();
					break;
				case 4:
					playGame();
					endGame();
					break;
				case 5:
					playGame();
					endGame();
					break;
				case 8:
					pauseGame();

					break;
				case 9:
					lineSkill();
					break;
				case 10:        //시작 전에 카운터 돌림(카운터 생략용)
					if (checkLoadFailed()) return;

					// The loading cut lasts at least 36 ticks and ends only after loadNetResource
					// has set isLoadCompleted.
					if (loadingCnt > 35 && isLoadCompleted) {
						gameState = 11;
						loadingCnt = 0;
					}
					loadingCnt++;

					break;
				case 11:
					if (checkLoadFailed()) return;

					// The sound and vibration fire on tick 1 for the forest theme, when the fire
					// starts, and on tick 19 for the ice theme, one tick before the splash.
					if (loadingType == 0 && loadingCnt == 1 || loadingType == 1 && loadingCnt == 19) {
						hSoundMgr.SoundPlay(loadingsound);
						Global.gActivity.vibrate(200);

					}
					// After 31 completion ticks the ready phase starts, and the lane focus is
					// placed from lineFocusIndex, which startGame set to 2.
					if (loadingCnt > 30) {
						gameState = 0;
						calcFocusCoordinates();
					}
					loadingCnt++;
					break;
				case 12:
					// unlimitedCLRset moves on to state 14 once any popup it opened has closed;
					// state 13 has no case.
					playGame();
					unlimitedCLRset();
					break;
				case 14:
					playGame();
					endGame();
					break;
				case 15:
					playGame();
					endGame();
					break;
				case 16:      //네트워크 메시지 출력화면
					renderNetErr();
					break;
				case 17:
					break;
			}
		}
	}


	/**
	 * 로드 실패 했는가..
	 * @return 로드 실패 시 true
	 */
	private boolean checkLoadFailed() {
		if (loadFailed) {
			if (gameState != 16) {
				gameState = 16;
			}

			return true;
		} else {
			return false;
		}
	}


	/**
	 * 좌표 계산..
	 */
	private void calcFocusCoordinates() {
		// Lane 2 puts the focus bar at y 298 and the summon effect at y 216.
		lineFocusCoordinates = lineFocusIndex * 88 + 122;    //포커스 좌표 연산
		portalEffCoordinates = lineFocusIndex * 88 + 40;
	}


	private void activeUnit() {
		// After managedUnit, each of the five lanes is sorted twice, once with true and once with
		// false.
		unitMgr.managedUnit();
		for (int i = 0; i < 5; i++) {
			unitMgr.sortLineUnit(true, i);
			unitMgr.sortLineUnit(false, i);
		}
	}


	/**
	 * 유닛 그림 좌표 셋팅
	 */
	private void getDrawUnit() {
		unitMgr.getDrawUnit();
	}


	/**
	 * 게임 시작 준비 (500 이상의 스테이지는 무한 모드)
	 */
	private void startGame(int Stage) {
		try {
			// The order below matters: the slot-state reply, item values and slot selection come
			// before stage data, and stage data and skill setup must be in place before
			// setResource loads images from them.
			gameState = 10;
			gameMgr.titleSoundPlaying = false;
			unitMgr.setGScene(this);
			// A true result sets isTerminate, which unlimitedCLRset later turns into a message
			// popup.
			if (itemMgr.item_useableCount_Minus()) {
				isTerminate = true;
			}

			//슬롯 상태 요청 후 응답 대기
			netMgr.Req_getSlotState();
			// Blocks until the slot-state reply arrives, polling every 30 ms. There is no timeout,
			// so if the net state never leaves 0 this call never returns.
			while (netMgr.getNetState() == NET_STATE_WAIT) {
				try {
					Thread.sleep(30);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// unitMgr.initItemValue runs before initEquipItemValue, which adds the equipped item
			// values onto the static UnitManager totals.
			equipItem = itemMgr.currentEquipItem;
			unitMgr.initItemValue();
			initEquipItemValue();
			setAlignSelectUnit();

			battlePointUser = 0;
			battlePointEnermy = 0;
			StageManager.continueGame = true;
			lineFocusIndex = 2;
			bottomFocusIndex = 0;
			threadCnt = 1;
			regenCnt = 1;
			warpPortalCnt = -1;
			cnt = 0;
			initThreadCnt = 0;
			getUnit = 0;
			rushCount = 1;
			skillImageX = -500;
			skillImageY = 25;
			heroStateDra = 0;
			heroStateGen = 0;
			heroStateCnt = 0;
			skillImageIndex = 0;
			skillImageIndex2 = 0;
			unlimitedMode_StartRegen = false;
			endingGame = false;
			unlimitedClear = false;
			continueGame = false;
			gaugeCenterImgIndex = 0;
			timeScoreAddValue = 86;
			timeScore = 0;
			currentScore = 0;
			txtGetItemName = "";
			// Fresh cool-time arrays replace the static ones on every start.
			coolTimeBuildUnit = new int[8];
			coolTimeSkill = new int[2];
			skillDragonMode = new int[25];
			unitMgr.bonusPoint = 0;
			isRetry = false;
			isCashUnitActiving = new boolean[8];
			skillEffX = new int[25];
			skillEffY = new int[25];

			for (int i = 0; i < 5; i++) {
				unitMgr.enermyCastleBroken[i] = false;
				isAbleDrawBrokenCastle[i] = false;
			}

			// From here coolTotalBuildUnit and coolTotalSkill are the unit and item managers' own
			// arrays, so writes through them in setSkill_Init and later change those managers'
			// data.
			coolTotalBuildUnit = unitMgr.coolTotalBuildUnit;
			coolTotalSkill = itemMgr.coolTotalSkill;
			// setRegenUnit covers stages 100-419; for wave stages setRandomMode below replaces the
			// spawn list.
			setRegenUnit();
			setSkill_Init();

			// Every slot gets 1 here, overriding the totals setSkill_Init just stored, so after
			// the first play tick subtracts 86 all unit slots and both skills are ready.
			for (int i = 0; i < coolTimeBuildUnit.length; i++) {
				coolTimeBuildUnit[i] = 1;
			}
			coolTimeSkill[0] = 1;
			coolTimeSkill[1] = 1;

			// User units use 15 slots of 7 fields per lane, enemies 7 slots of 6 fields and
			// bullets 7 slots of 4 fields, the sizes renderUnit and initDrawUnit loop over.
			drawInfoUserUnit = new int[5][15][7];
			drawInfoEnermyUnit = new int[5][7][6];
			drawInfoBulletUnit = new int[5][7][4];

			//유닛 쿨타임 UI 좌표
			DrawCoolUI = new int[8][4];
			for (int i = 0; i < 8; i++) {
				DrawCoolUI[i][0] = i * 116 + 37;
				DrawCoolUI[i][1] = i * 116 + 37 + 106;
			}

			//스킬 쿨타임 UI 좌표
			DrawCoolUISkill = new int[2][4];
			DrawCoolUISkill[0][0] = 1018;
			DrawCoolUISkill[0][1] = 1124;
			DrawCoolUISkill[1][0] = 1134;
			DrawCoolUISkill[1][1] = 1240;

			if (Stage < 500) {
				for (int i = 0; i < 5; i++) {
					unitMgr.setPortalState(4, i);
				}
				for (int i = 0; i < 5; i++) {
					unitMgr.setCastleState(4, i);
				}
				// Stage 213 is labelled "2-14".
				stageNum = (StageManager.currentStageNum / 100) + "-" + (StageManager.currentStageNum % 100 + 1);

				// The stage string is split at its first '#' into the portal count and the regen
				// delay; for example "3#5" gives 3 portals and a delay of 5.
				String s = stageMgr.loadStage(Stage / 100, Stage % 100);
				GLog.info("S : " + s, this);
				String[] strTmp = splitStr(s, "#");
				GLog.info("strTmp[0] : " + strTmp[0], this);
				GLog.info("strTmp[1] : " + strTmp[1], this);
				warpPortalCnt = Integer.parseInt(strTmp[0]);
				regenTime = Integer.parseInt(strTmp[1]);
			} else {	//무한 모드
				// Stage 507 gives a result index of 7 and the label "W8".
				userStageforResult = StageManager.currentStageNum - 500;
				stageNum = "W" + (StageManager.currentStageNum + 1 - 500);
				setRandomMode();

				String s = stageMgr.loadRandomStage(Stage - 500);
				GLog.info("[Unlimited] S : " + s, this);
				String[] strTmp = splitStr(s, "#");
				GLog.info("strTmp[0] : " + strTmp[0], this);
				GLog.info("strTmp[1] : " + strTmp[1], this);
				warpPortalCnt = Integer.parseInt(strTmp[0]);
				regenTime = Integer.parseInt(strTmp[1]);
				missionMgr.Ach_SetChaos();
			}

			// warpPortalCnt was set to -1 at the top, so -1 here means the stage data gave -1;
			// tongJang halts run until the OK key returns to the title.
			if (warpPortalCnt == -1) {
				tongJang = true;
				GLog.except("<- NETWORK ERROR -> in startGame.warpPotralCnt = -1", new RuntimeException(), this);
			}

			//포탈 개수에 따른 라인 포커스 범위
			if (warpPortalCnt == 1) {
				lineFocusMinValue = 2;
				lineFocusMaxValue = 2;
			} else if (warpPortalCnt == 2) {
				lineFocusMinValue = 2;
				lineFocusMaxValue = 3;
			} else if (warpPortalCnt == 3) {
				lineFocusMinValue = 1;
				lineFocusMaxValue = 3;
			} else if (warpPortalCnt == 4) {
				lineFocusMinValue = 1;
				lineFocusMaxValue = 4;
			} else {
				lineFocusMinValue = 0;
				lineFocusMaxValue = 4;
			}

			// setResource ends by calling loadNetResource, which also reads the spawn list chosen
			// above.
			setResource();

			imgFaceUnit = new Bitmap[8];
			int[] usedCashUnitList = {-1, -1, -1, -1};
			for (int i = 0; i < unitMgr.currentSelectUnitCode.length; i++) {
				GLog.info("currentSelectUnitCode[" + i + "] >> " + unitMgr.currentSelectUnitCode[i], this);
				if (unitMgr.currentSelectUnitCode[i] != 0) {
					imgFaceUnit[i] = offImgMgr.getUnitFaceImage(unitMgr.currentSelectUnitCode[i]);
				}

				// Codes 2-9 start with a ready slot background, codes 10-13 are cash units that
				// need a remaining use count, and any other code gets empty images.
				switch (unitMgr.currentSelectUnitCode[i]) {
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
						imgBlankSlotMon[i] = imgFaceUnitBglemon;
						break;
					case 10:
					case 11:
					case 12:
					case 13: {	//캐시 유닛 : 사용 가능 횟수가 남아있을 때만 사용
						int[] useAbleCounts = unitMgr.getCashMonster_UseableCount();
						if (useAbleCounts[unitMgr.currentSelectUnitCode[i] - 10] > 0) {
							imgBlankSlotMon[i] = imgFaceUnitBglemon;
							usedCashUnitList[unitMgr.currentSelectUnitCode[i] - 10] = unitMgr.currentSelectUnitCode[i];
							break;
						}
						// A cash unit with no uses left is removed from the selection, and its
						// face image stays as loaded.
						unitMgr.currentSelectUnitCode[i] = 0;
						break;
					}
					default:
						imgFaceUnit[i] = imgMgr.getEmptyImg();
						imgBlankSlotMon[i] = imgMgr.getEmptyImg();
						break;
				}
			}

			// usedCashUnitList holds each cash code at index code - 10 and -1 elsewhere; a true
			// result sets isTerminate.
			if (unitMgr.cashMon_UseableCount_Minus(usedCashUnitList)) {
				isTerminate = true;
			}

			//잠긴 캐시 슬롯 표시
			if (!itemMgr.isUseableMonsterCashSlot[0]) {
				imgFaceUnit[5] = imgSlotLockIcon;
				imgBlankSlotMon[5] = imgCashSlot;
			}
			if (!itemMgr.isUseableMonsterCashSlot[1]) {
				imgFaceUnit[6] = imgSlotLockIcon;
				imgBlankSlotMon[6] = imgCashSlot;
			}
			if (!itemMgr.isUseableMonsterCashSlot[2]) {
				imgFaceUnit[7] = imgSlotLockIcon;
				imgBlankSlotMon[7] = imgCashSlot;
			}
			if (!itemMgr.isUseableCashSkillSlot) {
				imgBlankSlotSkill[1] = imgCashSlot;
				imgSkillIcon2 = imgSlotLockIcon;
			}

			initDrawUnit();
			activeUnit();
			checkDrawCoolTime();
			checkDrawSkillCoolTimeUI();
			GLog.info("currentStageNum : " + StageManager.currentStageNum, this);
			GLog.info("currentStageNum(stageNum) : " + Stage, this);
		} catch (Exception e) {
			GLog.except("<- NETWORK ERROR -> in StartGame()", e, this);
			popupMode = 1;
			isLoadCompleted = false;
			initThreadCnt = 0;
			loadFailed = true;
			gameState = 16;
		}
	}

	private void setRandomMode(){
		// Picks one of four enemy sets at random and hands it to the unit manager, which
		// loadNetResource uses to load enemy images.
		switch(rnd.nextInt(4)){
		case 0 :
			regenUnitCode = new int[]{53, 55, 56, 59};
			break;
		case 1 :
			regenUnitCode = new int[]{56, 54, 52, 58};
			break;
		case 2 :
			regenUnitCode = new int[]{56, 57, 52, 51};
			break;
		case 3 :
			regenUnitCode = new int[]{57, 52, 58, 50};
			break;
		}
		unitMgr.enermyUnitList = regenUnitCode;
	}
	
	private void setAlignSelectUnit(){
		// Starts at -1 and gains one per selected slot, so it ends as the last index the left and
		// right keys reach.
		bottomFocusMaxValue = -1;

		GLog.info("Start Align", this);
		// 남은 수량이 없는 캐시 유닛은 선택에서 뺀다
		int lenCurSelUnit = unitMgr.currentSelectUnitCode.length;
		for(int n = 0 ; n < 8 ; n++){
			if(unitMgr.currentSelectUnitCode[n] > 0){
				// Codes 10 and above count as cash units here and are dropped when their remaining
				// count is 0 or less.
				if(unitMgr.currentSelectUnitCode[n] >= 10){
					if(unitMgr.getCashMonster_RemainCount(unitMgr.currentSelectUnitCode[n]) <= 0){
						unitMgr.currentSelectUnitCode[n] = 0;
					}
				}
			}
		}

		for(int n = 0 ; n < 8 ; n++){
			GLog.info("unitMgr.curSelUnitCode : "+n+" > " + unitMgr.currentSelectUnitCode[n], this);
		}
		
		int T = unitMgr.coolTotalBuildUnit.length;
		for(int c = 0 ; c < T ; c++){
			if(unitMgr.currentSelectUnitCode[c] > 0){
				bottomFocusMaxValue++;
				// Cool-time totals come from UnitInfo by unit code; empty slots get 0, which
				// checkDrawCoolTime uses to leave their overlay alone.
				unitMgr.coolTotalBuildUnit[c] = uInfo.getUnitCoolTimeTotal(unitMgr.currentSelectUnitCode[c]);
				coolTotalBuildUnit[c] = unitMgr.coolTotalBuildUnit[c];
			}else{
				unitMgr.coolTotalBuildUnit[c] = 0;
				coolTotalBuildUnit[c] = 0;
			}
			GLog.info("coolTotalBuildUnit["+c+"] >>> "+coolTotalBuildUnit[c], this);
		}
		coolTotalBuildUnit = unitMgr.coolTotalBuildUnit;
	}
	
	
	public void initEquipItemValue(){
		if(equipItem != null){
			for(int x = 0 ; x < equipItem.length ; x++){
				if(equipItem[x] != null){
					// Apply type 1 adds to the all-unit totals, 2 to melee and 3 to ranged (ranged
					// also adds attack range); other types add nothing.
					switch(equipItem[x].itemApplyType){
					case 1 :
						UnitManager.ITEMAPP_ALL_ATT += equipItem[x].attValue;
						UnitManager.ITEMAPP_ALL_ATTSPD += equipItem[x].attSpeedValue;
						UnitManager.ITEMAPP_ALL_COOLTIME += equipItem[x].coolTimeValue;
						UnitManager.ITEMAPP_ALL_DEF += equipItem[x].defValue;
						UnitManager.ITEMAPP_ALL_HP += equipItem[x].hpValue;
						UnitManager.ITEMAPP_ALL_MOV += equipItem[x].movValue;
						break;
					case 2 :
						UnitManager.ITEMAPP_MELEE_ATT += equipItem[x].attValue;
						UnitManager.ITEMAPP_MELEE_ATTSPD += equipItem[x].attSpeedValue;
						UnitManager.ITEMAPP_MELEE_COOLTIME += equipItem[x].coolTimeValue;
						UnitManager.ITEMAPP_MELEE_DEF += equipItem[x].defValue;
						UnitManager.ITEMAPP_MELEE_HP += equipItem[x].hpValue;
						UnitManager.ITEMAPP_MELEE_MOV += equipItem[x].movValue;
						break;
					case 3 :
						UnitManager.ITEMAPP_RANGE_ATT += equipItem[x].attValue;
						UnitManager.ITEMAPP_RANGE_ATTSPD += equipItem[x].attSpeedValue;
						UnitManager.ITEMAPP_RANGE_COOLTIME += equipItem[x].coolTimeValue;
						UnitManager.ITEMAPP_RANGE_DEF += equipItem[x].defValue;
						UnitManager.ITEMAPP_RANGE_HP += equipItem[x].hpValue;
						UnitManager.ITEMAPP_RANGE_MOV += equipItem[x].movValue;
						UnitManager.ITEMAPP_RANGE_ATTRANGE += equipItem[x].attRangeValue;
						break;
						
					}
					
					// isRetry is set by the pause popup's retry before the scene restarts, so a
					// retry does not count the item use for the mission again.
					if(!isRetry){
						missionMgr.Ach_setUseItem();
					}
					GLog.info("isRetry : "+ isRetry, this);
				}
					
			}
			GLog.info("ITEMAPP_ALL_ATT : "+UnitManager.ITEMAPP_ALL_ATT, this);
			GLog.info("ITEMAPP_ALL_ATTSPD : "+UnitManager.ITEMAPP_ALL_ATTSPD, this);
			GLog.info("ITEMAPP_ALL_COOLT : "+UnitManager.ITEMAPP_ALL_COOLTIME, this);
			GLog.info("ITEMAPP_ALL_DEF : "+UnitManager.ITEMAPP_ALL_DEF, this);
			GLog.info("ITEMAPP_ALL_HP : "+UnitManager.ITEMAPP_ALL_HP, this);
			GLog.info("ITEMAPP_ALL_MOV : "+UnitManager.ITEMAPP_ALL_MOV, this);
			
			GLog.info("ITEMAPP_MELEE_ATT : "+UnitManager.ITEMAPP_MELEE_ATT, this);
			GLog.info("ITEMAPP_MELEE_ATTSPD : "+UnitManager.ITEMAPP_MELEE_ATTSPD, this);
			GLog.info("ITEMAPP_MELEE_COOLT : "+UnitManager.ITEMAPP_MELEE_COOLTIME, this);
			GLog.info("ITEMAPP_MELEE_DEF : "+UnitManager.ITEMAPP_MELEE_DEF, this);
			GLog.info("ITEMAPP_MELEE_HP : "+UnitManager.ITEMAPP_MELEE_HP, this);
			GLog.info("ITEMAPP_MELEE_MOV : "+UnitManager.ITEMAPP_MELEE_MOV, this);
			
			GLog.info("ITEMAPP_RANGE_ATT : "+UnitManager.ITEMAPP_RANGE_ATT, this);
			GLog.info("ITEMAPP_RANGE_ATTSPD : "+UnitManager.ITEMAPP_RANGE_ATTSPD, this);
			GLog.info("ITEMAPP_RANGE_COOLTIME : "+UnitManager.ITEMAPP_RANGE_COOLTIME, this);
			GLog.info("ITEMAPP_RANGE_DEF : "+UnitManager.ITEMAPP_RANGE_DEF, this);
			GLog.info("ITEMAPP_RANGE_HP : "+UnitManager.ITEMAPP_RANGE_HP, this);
			GLog.info("ITEMAPP_RANGE_MOV : "+UnitManager.ITEMAPP_RANGE_MOV, this);
			GLog.info("ITEMAPP_RANGE_ATTRANGE : "+UnitManager.ITEMAPP_RANGE_ATTRANGE, this);
	
		}
	}
	
	/**
	 * Shared teardown before leaving the battle or restarting it in place: units go back to the
	 * wait list, items with zero count are unequipped, all units are removed, castles and extra
	 * animations are reset, and open popups close. gameState is left unchanged.
	 */
	private void exitGame()
	{
		
		unitMgr.setWaitlistUnit();
		itemMgr.deEquipZeroCountItem();
		itemMgr.setInventoryItems();
		objectDispose();

		unitMgr.resetExcavator();
		
		for(x=0 ; x < 5 ; x++){ // 성관련 초기화
			unitMgr.enermyCastleBroken[x] = false;
			isAbleDrawBrokenCastle[x] = false;
			unitMgr.setCastleState(4, x);
		}
		
		for (x = 0; x < unitMgr.extAni.length; x++)
		{
			unitMgr.extAni[x] = null;
		}
		for (x = 0; x < unitMgr.extOutAni.length; x++)
		{
			unitMgr.extOutAni[x] = null;
		}
		if (popupMgr.isPopupOpened())
		{
			popupMgr.closeAllPopup();
		}

		unitMgr.resetExcavator();
		
		GLog.info("========END GAME ========= StageManager.currentStageNum > "+StageManager.currentStageNum, this);
		
	}
	
	private void endGame(){
		// A result button set clearClose; the layer change happens here on the game thread rather
		// than in the touch handler.
		if(clearClose){
			clearClose = false;
			exitGame();
			// The first clear tick has already incremented the stage number, so a cleared 419
			// becomes 420 and takes the normal branch; only wave stages exceed 420.
			if(StageManager.currentStageNum > 420){//------------------------------------------------------------무한 스테이지 클리어 
				// unlimitedClear still true means the continue path into the next wave; exit
				// cleared it, which resets the stage to 100 and goes to the title.
				if(unlimitedClear){
					GLog.info("###########loaidngProcess 0###########",this);
					uiMgr.changeLayer(SC_SELECTMONSTER);
					GLog.info("###########loaidngProcess 1###########",this);
					new XLoader().start(gameMgr.selectMonsterScene);// 씬스 이동중 
					GLog.info("###########loaidngProcess 7###########",this);
				}else{
					StageManager.currentStageNum = 100;
					uiMgr.changeLayer(SC_TITLE);
				}
				StageManager.continueGame = false;
				return;
			}else{ //-------------------------------------------------------------------------------------일반. 
				// endingGame is set by checkGameSet on the first clear of stage 419.
				if ( endingGame ) {
					uiMgr.changeLayer(SC_ENDING);
				} else {
					// continueGame is set only by the continue button on the clear screen.
					if (continueGame)
					{
						uiMgr.changeLayer(SC_SELECTMONSTER);
						new XLoader().start((XLoadListener) uiMgr.getXLayer(SC_SELECTMONSTER));
					}
					else uiMgr.changeLayer(SC_STAGE);
					
				}
			}
		}else if(initThreadCnt == 0){
			// First result tick: missions are sent to the server, and on a clear the reward is
			// paid and the stage number advanced.
			missionMgr.MissionServerUpdate();
			
			if(gameState == 4){
				endGameAndGivePresent();
				imgResultItemBack = imgVictoryBack;
				// A chapter's last stage (x19) jumps to the next chapter's first stage and sets
				// openStagePopup to the chapter just finished; 219 becomes 300.
				if(StageManager.currentStageNum == 119){
					gameMgr.openStagePopup = 1;
					StageManager.currentStageNum = 200;
				}else if(StageManager.currentStageNum == 219){
					gameMgr.openStagePopup = 2;
					StageManager.currentStageNum = 300;
				}else if(StageManager.currentStageNum == 319){
					gameMgr.openStagePopup = 3;
					StageManager.currentStageNum = 400;
				}else{
					StageManager.currentStageNum ++;
				}
				// The reward icon flies from the clear reward to the point bar.
				setEffect(1, 1);
					
			}else if(gameState == 5){
				// Game over skips the reward; the counter goes to 1 here and 2 after the increment
				// below.
				initThreadCnt = 1;
			}
			buildingUnit = false;
		}else{
			// Ticks 59 to 70 drive the icon flight as effect frames 1 to 12, and tick 71 hides it;
			// getMission rewinds the counter to 58 to replay this.
			if(initThreadCnt > 58){
				if(initThreadCnt < 71){
					
					effectCnt = (initThreadCnt - 58);
				}else if(initThreadCnt == 71){
					effectCnt = -1;
				}
			}
		}
		
		// At tick 68 the header balances are re-read and the purchase sound plays.
		if(initThreadCnt == 68){
			userPointforResult = itemMgr.getUserPoint();
			userCoinforResult = itemMgr.getUserCoin();
			hSoundMgr.SoundPlay(buySound);
		}
		
		initThreadCnt++;
	}
	
	protected void setEffect(int who, int to){
		
		// Start points: 1 is the clear reward, 2 to 4 the three mission rows (63 px apart), 5 the
		// wave reward. End points: 1 the point bar, 2 the coin bar. The ten frames are eased with
		// easeInOutSine.
		switch(who){
		case 1 :
			effectX1 = 552; effectY1 = 241 - 10; break;
		case 2 :
			effectX1 = 884 - 18; effectY1 = 326 - 18; break;
		case 3 :
			effectX1 = 884 - 18; effectY1 = 389 - 18; break;
		case 4 :
			effectX1 = 884 - 18; effectY1 = 452 - 18; break;
		case 5 :
			effectX1 = 697; effectY1 = 231; break;
		}
		
		switch(to){
		case 1 :
			effectX2 = 844 - 18; effectY2 = 35; break;
		case 2 :
			effectX2 = 1061 - 18; effectY2 = 35; break;
		}
		
		effectX = new int[10];
		effectY = new int[10];
		
		for(int cFrame = 0 ; cFrame < 10 ; cFrame++){
			effectX[cFrame] = easeInOutSine(cFrame, effectX1, effectX2 - effectX1, 10);
			effectY[cFrame] = easeInOutSine(cFrame, effectY1, effectY2 - effectY1, 10);
		}
		
	}
	
	/**
	 * Same ten-frame eased path between two explicit points.
	 */
	protected void setEffect(int xx1, int yy1, int xx2, int yy2){
		effectX = new int[10];
		effectY = new int[10];
		
		for(int cFrame = 0 ; cFrame < 10 ; cFrame++){
			effectX[cFrame] = easeInOutSine(cFrame, xx1, xx2 - xx1, 10);
			effectY[cFrame] = easeInOutSine(cFrame, yy1, yy2 - yy1, 10);
		}
		
	}
	
	/**
	 * Resets the field for another wave without leaving through endGame: all portals go to state 3
	 * and castles to state 4, and gameState returns to 0. Index 0 opens monster select, index 2
	 * clears the selection and goes to the title, and other values only reset.
	 */
	public void endGameForUnlimited(int unlimiteMnuIndex){
		
		objectDispose();

		unitMgr.resetExcavator();
		unitMgr.setPortalState(3, 0);
		unitMgr.setPortalState(3, 1);
		unitMgr.setPortalState(3, 2);
		unitMgr.setPortalState(3, 3);
		unitMgr.setPortalState(3, 4);
		
		buildingUnit = false;
		
		for(x=0 ; x < 5 ; x++){ // 성관련 초기화
			unitMgr.enermyCastleBroken[x] = false;
			isAbleDrawBrokenCastle[x] = false;
			unitMgr.setCastleState(4, x);
		}
		
		for (x = 0; x < unitMgr.extAni.length; x++)
		{
			unitMgr.extAni[x] = null;
		}
		for (x = 0; x < unitMgr.extOutAni.length; x++)
		{
			unitMgr.extOutAni[x] = null;
		}
		if (popupMgr.isPopupOpened())
		{
			popupMgr.closeAllPopup();
		}

		unitMgr.resetExcavator();
		gameState = 0;
		GLog.info("========END GAME ========= StageManager.currentStageNum > "+StageManager.currentStageNum, this);
		switch(unlimiteMnuIndex){
		case 0 : //NEXT STAGE
			uiMgr.changeLayer(SC_SELECTMONSTER);
			break;
		case 2 :
			for(x = 0 ; x < unitMgr.currentSelectUnitCode.length ; x++){
				unitMgr.currentSelectUnitCode[x] = 0;
			}
			StageManager.currentStageNum = 100;
			uiMgr.changeLayer(SC_TITLE);
			StageManager.continueGame = false;
			
			break;
		}
		StageManager.continueGame = false;
	}
	
	private void endGamePersentSet(){
		// Runs on the first ready tick, before the battle, so the reward is fixed before the
		// result is known.
		getItem = null;
		GLog.info("전리품 세팅 / 보상 스테이지 : "+StageManager.currentStageNum, this);
		if(StageManager.currentStageNum < 500){
			// Stage 213 gives 2130; wave stage 507 gives 800 plus a random 0-499.
			giveMoney = StageManager.currentStageNum * 10;
		}else{
			giveMoney = ((StageManager.currentStageNum - 499) * 100) + (rnd.nextInt(500));
		}
		
		switch(StageManager.currentStageNum){
		case 100 : 
			// On these stages the first clear awards a unit instead of an item: getUnit is set and
			// the early return leaves getItem null, so endGameAndGivePresent adds no item.
			if(!unitMgr.haveUnit(3)){
				txtGetItemName = Global.res.getStringArray(R.array.UnitName)[1];
				try{
					imgTempItem = imgPool.getImg("resource/image/unit/present/mons_05_move_0.gif");
				}catch(Exception e){
					imgTempItem = imgMgr.getEmptyImg();
				}
				getUnit = 3;
				return;
			}
			break;
		case 104 : 
			if(!unitMgr.haveUnit(2)){
				txtGetItemName = Global.res.getStringArray(R.array.UnitName)[0];
				try{
					imgTempItem = imgPool.getImg("resource/image/unit/present/mons_01_move_0.gif");
				}catch(Exception e){
					imgTempItem = imgMgr.getEmptyImg();
				}
				getUnit = 2;
				return;
			}
			break;
		case 106 : 
			txtGetItemName = "Fire wave";
			try {
				// Stage 106 always awards item 401, falling back to item 0 if that lookup returns
				// null.
				getItem = itemMgr.getItem(401);
				if(getItem != null){
					GLog.info(">>>>>>>>> GET ITEM -FW > "+ getItem.name, this);
					imgTempItem = imgPool.getImg("resource/image/item_preview/skill_2.png");
				}else{
					GLog.info(">>>>>>>>> GET ITEM > NULL",this);
					getItem = itemMgr.getItem(0);
					imgTempItem = imgPool.getImg("resource/image/unit/present/mons_01_move_0.gif");
				}
			} catch (Exception e) {
				imgTempItem = imgMgr.getEmptyImg();
			} 
			return;
		case 112 : 
			if(!unitMgr.haveUnit(4)){
				txtGetItemName = Global.res.getStringArray(R.array.UnitName)[2];
				try{
					imgTempItem = imgPool.getImg("resource/image/unit/present/mons_02_move_0.gif");
				}catch(Exception e){
					imgTempItem = imgMgr.getEmptyImg();
				}
				getUnit = 4;
				return;
			}
			break;
		case 206:
			if(!unitMgr.haveUnit(9)){
				txtGetItemName = Global.res.getStringArray(R.array.UnitName)[7];
				try{
					imgTempItem = imgPool.getImg("resource/image/unit/present/mons_04_move_0.gif");
				}catch(Exception e){
					imgTempItem = imgMgr.getEmptyImg();
				}
				getUnit = 9;
				return;
			}
			break;
		case 216:
			if(!unitMgr.haveUnit(7)){
				txtGetItemName = Global.res.getStringArray(R.array.UnitName)[5];
				try{
					imgTempItem = imgPool.getImg("resource/image/unit/present/mons_07_move_0.gif");
				}catch(Exception e){
					imgTempItem = imgMgr.getEmptyImg();
				}
				getUnit = 7;
				return;
			}
			break;
		case 306:
			if(!unitMgr.haveUnit(8)){
				txtGetItemName = Global.res.getStringArray(R.array.UnitName)[6];
				try{
					imgTempItem = imgPool.getImg("resource/image/unit/present/mons_11_move_0.gif");
				}catch(Exception e){
					imgTempItem = imgMgr.getEmptyImg();
				}
				getUnit = 8;
				return;
			}
			break;
		case 316:
			if(!unitMgr.haveUnit(5)){
				txtGetItemName = Global.res.getStringArray(R.array.UnitName)[3];
				try{
					imgTempItem = imgPool.getImg("resource/image/unit/present/mons_09_move_0.gif");
				}catch(Exception e){
					imgTempItem = imgMgr.getEmptyImg();
				}
				getUnit = 5;
				return;
			}
			break;
		}
		rnd = new Random();
		
		
		int getItemRandom;
		// The bound widens by chapter; stage 213 gives 5, so present index 0-4. Stage 500 falls in
		// the < 501 branch and gets 8, and wave stages from 805 up get 2.
		if ( StageManager.currentStageNum < 105 )
			getItemRandom = 2; // 0~1
		else if ( StageManager.currentStageNum < 200 )
			getItemRandom = 3; // 0~2
		else if ( StageManager.currentStageNum < 205 )
			getItemRandom = 4; // 0~3
		else if ( StageManager.currentStageNum < 300 )
			getItemRandom = 5; // 0~4
		else if ( StageManager.currentStageNum < 305 )
			getItemRandom = 6; // 0~5
		else if (StageManager.currentStageNum < 400)
			getItemRandom = 7; // 0~6
		else if (StageManager.currentStageNum < 501)
			getItemRandom = 8; // 0~7
		else {
			getItemRandom = 2;
			if (StageManager.currentStageNum < 505) { getItemRandom = 2; }
			else if (StageManager.currentStageNum < 600) { getItemRandom = 3; }
			else if (StageManager.currentStageNum < 605) { getItemRandom = 4; }
			else if (StageManager.currentStageNum < 700) { getItemRandom = 5; }
			else if (StageManager.currentStageNum < 705) { getItemRandom = 6; }
			else if (StageManager.currentStageNum < 800) { getItemRandom = 7; }
			else if (StageManager.currentStageNum < 805) { getItemRandom = 8; }
		}
		
		// A null result falls back to item 0.
		getItem = itemMgr.getPresentItem(rnd.nextInt(getItemRandom));
		if(getItem != null){
			GLog.info(">>>>>>>>> GET ITEM > "+ getItem.name, this);
		}else{
			GLog.info(">>>>>>>>> GET ITEM > NULL",this);
			getItem = itemMgr.getItem(0);
		}
		
		try {
			if(getItem != null){
				imgTempItem = imgPool.getImg("resource/image/item_preview/"+getItem.itemImgName+".png");
			}else{
				imgTempItem = imgMgr.getEmptyImg();
			}
		} catch (Exception e) {
			imgTempItem = imgMgr.getEmptyImg();
			e.printStackTrace();
		}
		
		// A null image also falls back to the empty image so the result screen can read its size.
		if(imgTempItem == null){
			imgTempItem = imgMgr.getEmptyImg();
			GLog.info(">>>>>>>>> GET ITEM > GET IMAGE IS NULL  set To EmptyImage",this);	
		}
		
		if(getItem != null){
			txtGetItemName = getItem.name;
		}
		
	}
	
	
	private void endGameAndGivePresent(){
		
		GLog.info("============================================================endGameAndGivePresent=",this);
		GLog.info("============================================================StageManager.currentStageNum > ="+StageManager.currentStageNum,this);
		
		// Stars add 10 percent each before the halving; see giveMoney for a worked value.
		int percentScore = checkScoreStar();
		giveMoney += (giveMoney*((double)percentScore/10));
		
		giveMoney /=2;
		
		itemMgr.getGameMoney(giveMoney, 0);
		
		// A won item is added to the inventory and the shop's first tab is marked new.
		if(getItem != null){
			itemMgr.addNewItem(getItem.itemNo);
			itemMgr.shopItemIsNew[0] = true;
			itemMgr.isNewItemAdded = true;
		}
		GLog.info("보상 스테이지 : "+(StageManager.currentStageNum-1)+" 보상 증정 완료 ", this);
	}

	private void buildUnit() {

		// Building needs a ready slot (see cheatNum) holding a unit.
		if (coolTimeBuildUnit[bottomFocusIndex] <= cheatNum) {
			if (unitMgr.currentSelectUnitCode[bottomFocusIndex] != 0) {

				// In wave mode, if the opening rush has not run yet, the first build spawns one
				// enemy in each lane first.
				if (gameMgr.isGamingUnlimitedMode && !unlimitedMode_StartRegen) {
					GLog.info("리젠 체크 -> 6", this);
					GLog.info("=====================!!!!!!!!!!!!!!Rush Time!!!!!!!!!!!! : " + stageMgr.defaultEnermyLevel, this);
					unitMgr.buildEUnit(regenUnitCode[rnd.nextInt(regenUnitCode.length)], 0, 1120,
							stageMgr.defaultEnermyLevel);
					unitMgr.buildEUnit(regenUnitCode[rnd.nextInt(regenUnitCode.length)], 1, 1120,
							stageMgr.defaultEnermyLevel);
					unitMgr.buildEUnit(regenUnitCode[rnd.nextInt(regenUnitCode.length)], 2, 1120,
							stageMgr.defaultEnermyLevel);
					unitMgr.buildEUnit(regenUnitCode[rnd.nextInt(regenUnitCode.length)], 3, 1120,
							stageMgr.defaultEnermyLevel);
					unitMgr.buildEUnit(regenUnitCode[rnd.nextInt(regenUnitCode.length)], 4, 1120,
							stageMgr.defaultEnermyLevel);
					unlimitedMode_StartRegen = true;
				}
				buildingUnit = true;
				int uCode = unitMgr.currentSelectUnitCode[bottomFocusIndex];
				// If the lane is full, its furthest unit dies before the new one is built.
				limitedBuild(lineFocusIndex);
				unitMgr.buildUnit(uCode, lineFocusIndex);
				missionMgr.Ach_setSummon();

				// Cash units stop their slot's cooldown: playGame skips the countdown while the
				// slot's flag is set, until setCashUnitActivingFalse clears it.
				switch (uCode) {

				case 10:
				case 11:
				case 12:
				case 13:
					isCashUnitActiving[bottomFocusIndex] = true;
					String log = "(SET TRUE["+bottomFocusIndex+"])isCashUnitActiving > ";
					for(int i = 0; i < 8; i++)
						log += isCashUnitActiving[i] + ", ";
					missionMgr.Ach_setCashUnit(uCode);
					GLog.info(log, this);
				}

				setHeroImgAttack(true);

				// Sound
				hSoundMgr.SoundPlay(buildSound, 1.0f);

				// The slot restarts its full cool time and shows the cooling background until
				// playGame swaps it back at zero.
				coolTimeBuildUnit[bottomFocusIndex] = coolTotalBuildUnit[bottomFocusIndex];
				imgBlankSlotMon[bottomFocusIndex] = imgNormalSlot;
			}
		}

	}

	public void limitedBuild(int locY) {
		// uulist holds one value per unit slot in the lane; the loop counts positive entries and
		// keeps the index of the largest, and uuCode_uIndex turns that index into the unitMgr.uu
		// position to kill.
		int[] targetList = unitMgr.gqt.uulist[locY];
		int[][] targetInfo = unitMgr.gqt.uuCode_uIndex[locY];

		int lineUnitCnt = 0;
		int index = 0;
		int min_pointX = 0;

		for (int i = 0; i < targetList.length; i++) {
			if (targetList[i] > 0) {
				lineUnitCnt++;
				if (min_pointX < targetList[i]) {
					index = i;
					min_pointX = targetList[i];
				}
			}
		}

		// a full line loses its unit with the largest position
		if (lineUnitCnt >= 14) {
			if (unitMgr.uu[targetInfo[index][0]][targetInfo[index][1]] != null)  unitMgr.uu[targetInfo[index][0]][targetInfo[index][1]]
					.death();
			System.err.println(new StringBuilder().append(
					targetInfo[index][0]).append(" , ").append(
							targetInfo[index][1]).append("is Death").toString());
		}

	}

	/**
	 * Clears the flag of the first slot holding this cash code and stops, so a code selected in
	 * two slots releases only the first.
	 */
	public void setCashUnitActivingFalse(int uCode) {
		int j = unitMgr.currentSelectUnitCode.length;
		for (int i = 0; i< j; i++)
			if(unitMgr.currentSelectUnitCode[i] == uCode) {
				isCashUnitActiving[i] = false;
				String log = "(SET FALSE["+i+"])isCashUnitActiving > ";
				for(int k = 0; k < 8; k++)
					log += isCashUnitActiving[k] + ", ";
				GLog.info(log, this);
				return;
			}

	}

	private void moveGauge() {

		// When the view is within 1 of the target it stops moving; otherwise it steps by
		// increaseValue toward it. From 40 toward 76 with a step of 3 it shows 43, 46 and so on
		// until 76.
		if (battlePointPercentView > battlePointPercentNow - 2
				&& battlePointPercentView < battlePointPercentNow + 2) {
			battlePointDrawVal1 = battlePointPercentView * 7 + 298;
		} else {

			if (battlePointPercentPrev > battlePointPercentNow) {
				if (battlePointPercentView > 0) {
					battlePointPercentView -= increaseValue;
				}

				if (gaugeCenterImgIndex == 0 && increaseValue > 0) {
					gaugeCenterImgIndex = 3;
					gaugeCenterCnt = 0;
				}
			} else if (battlePointPercentPrev < battlePointPercentNow) {
				// The view never passes 102, the top of the percent scale.
				if (battlePointPercentView < 102)
					battlePointPercentView += increaseValue;
				// anime
				if (gaugeCenterImgIndex == 0 && increaseValue > 0) {
					gaugeCenterImgIndex = 1;
					gaugeCenterCnt = 0;
				}
			}

			battlePointDrawVal1 = battlePointPercentView * 7 + 298;
		}

		// The split never goes left of x 298, a view of 0.
		if (battlePointDrawVal1 < 298)
			battlePointDrawVal1 = 298;

		battlePointDrawVal2 = battlePointDrawVal1 - 46;

	}

	private void readyForStart() {
		try {
			// Only the ready states 0 and 1 proceed; states 2, 10 and 11 return at once.
			if (gameState == 2 || gameState == 10 || gameState == 11) {
				return;
			}

			// Timeline: tick 0 prepares the reward, plays the start jingle and fills the draw
			// data; ticks 1-17 stay in state 0 (the ready image); ticks 18-33 switch to state 1
			// (the start image) and recompute the gauge; tick 34 starts the music loop and play.
			if (initThreadCnt == 0) {
				endGamePersentSet();
				stopAndPlaySound(0);
				initDrawUnit();
				getDrawUnit();
				checkDrawCoolTime();
				checkDrawSkillCoolTimeUI();
				initThreadCnt++;
			}

			else if (initThreadCnt == 34) {

				// Sound
				stopAndPlaySound(1);

				gameState = 2;
				initThreadCnt = 0;
			
				//Stage Rush!!!! Time!!!
				if(gameMgr.isGamingUnlimitedMode) {
					unitMgr.buildEUnit(regenUnitCode[rnd.nextInt(regenUnitCode.length)], 0, 1120,
							stageMgr.defaultEnermyLevel);
					unitMgr.buildEUnit(regenUnitCode[rnd.nextInt(regenUnitCode.length)], 1, 1120,
							stageMgr.defaultEnermyLevel);
					unitMgr.buildEUnit(regenUnitCode[rnd.nextInt(regenUnitCode.length)], 2, 1120,
							stageMgr.defaultEnermyLevel);
					unitMgr.buildEUnit(regenUnitCode[rnd.nextInt(regenUnitCode.length)], 3, 1120,
							stageMgr.defaultEnermyLevel);
					unitMgr.buildEUnit(regenUnitCode[rnd.nextInt(regenUnitCode.length)], 4, 1120,
							stageMgr.defaultEnermyLevel);
					unlimitedMode_StartRegen = true;
				}
			}

			else if (initThreadCnt > 17 && initThreadCnt < 34) {
				checkBattlePoint();
				moveGauge();
				gameState = 1;
				initThreadCnt++;
			}

			else if (initThreadCnt < 34) {
				moveGauge();
				initThreadCnt++;
			}
		} catch (Exception e) {
			popupMode = 1;
			GLog.except("<- NETWORK ERROR -> in readyForStart()", e, this);
			isLoadCompleted = false;
			initThreadCnt = 0;
			loadFailed = true;
			tongJang = true;
			gameState = 16;
		}
	}

	private void unlimitedCLRset() {
		// The first tick pays the wave reward and starts the icon flight; later ticks wait until
		// no popup is open, then hand over to state 14 with the counter at 0 for endGame.
		if (initThreadCnt == 0) {
			if (gameState == 12) {
				endGameAndGivePresent();
				imgResultItemBack = imgUnlimitClearBack;
				setEffect(5, 1);
				if(isTerminate) {

					Popmsg.setMessage(Global.res.getString(R.string.chaosEliminate));
					popupMgr.openPopup(Popmsg, this);
				}
			}
			initThreadCnt = 1;
			buildingUnit = false;
		}

		else {
			if (!popupMgr.isPopupOpened()) {
				initThreadCnt = 0;
				gameState = 14;
			}
		}
	}

	//print time - score
	private void sumTimeScore() {
		timeScore += timeScoreAddValue;
	}

	private void runSnow() {
		ArrayList<Snow> removingList = new ArrayList<Snow>();

		// All flakes share one wind value per tick, 1 to 3.
		int wind = rnd.nextInt(3) + 1;

		Snow tempSnow = new Snow(imgSnow);
		snowList.add(tempSnow);
		Snow tempSnow2 = new Snow(imgSnow);
		snowList.add(tempSnow2);

		//run snow
		for (int i = 0; i < snowList.size(); i++) {
			Snow pSnow = snowList.get(i);
			pSnow.run(wind);
			//collect finished snow
			if (pSnow.checkDispose()) {
				removingList.add(pSnow);
			}
		}

		//remove finished snow from the snow list
		for (int i = 0; i < removingList.size(); i++) {
			Snow temp = removingList.get(i);
			snowList.remove(temp);
			//resource recycle
			temp.dispose();
		}
		removingList.clear();
	}

	private void playGame() {

		// Stage numbers of 500 and up add the snowfall.
		if (checkLoadFailed()) 			return;
		if (StageManager.currentStageNum >= 500) runSnow();

		// 초기값 	
		draMode = 0;

		// Each tick takes 86 from a cooling slot unless a cash unit from that slot is active; a
		// slot at zero or below with a unit gets the ready background.
		for (int i = 0; i < 8; i++) { //COOL-TIME
			if (coolTimeBuildUnit[i] > 0) { 
				if(!isCashUnitActiving[i]) 	coolTimeBuildUnit[i] -= 86;
			} 
			else if (unitMgr.currentSelectUnitCode[i] != 0 && !imgBlankSlotMon[i].equals(imgFaceUnitBglemon)) {
				imgBlankSlotMon[i] = imgFaceUnitBglemon;
			}
		}

		// Portraits return to idle 11 ticks after setHeroImgAttack.
		if (heroStateGen != 0 || heroStateDra != 0) { 
			heroStateCnt++;
			if (heroStateCnt == 11) {
				heroStateCnt = 0;
				heroStateGen = 0;
				heroStateDra = 0;
			}
		}

		// Centre icon animation: index 1 becomes 2 on the first tick and 0 on the second; index 3
		// becomes 4 and then 0.
		if (gaugeCenterImgIndex != 0) {
			gaugeCenterCnt++;

			if (gaugeCenterCnt == 1 && gaugeCenterImgIndex == 1) {
				gaugeCenterImgIndex = 2;
			} else if (gaugeCenterCnt == 2) {
				gaugeCenterImgIndex = 0;
				gaugeCenterCnt = 0;
			} else if (gaugeCenterCnt == 1 && gaugeCenterImgIndex == 3) {
				gaugeCenterImgIndex = 4;
			}
		}

		threadCnt++;

		// Every third tick flips focusThreadCnt and steps heroCnt 0-2; threadCnt is reset at 12,
		// which is also a multiple of 3, so the rhythm holds.
		if (threadCnt % 3 == 0) {

			if (focusThreadCnt == 0) focusThreadCnt = 1;
			else focusThreadCnt = 0;

			if (heroCnt < 2) heroCnt++;
			else heroCnt = 0;
		}

		if (buildingUnit) {
			portalEffCnt++;
			if (portalEffCnt == 4) {
				portalEffCnt = 0;
				buildingUnit = false;
			}
		}

		// Skill cool time runs down only for equipped slots, flagged by setSkill_Init.
		if (itemMgr.isSkillSet[0]) {
			if (coolTimeSkill[0] > 0) coolTimeSkill[0] -= 86;
			else {
				imgBlankSlotSkill[0] = imgFaceUnitBglemon;
			}
		}
		if (itemMgr.isSkillSet[1]) {
			if (coolTimeSkill[1] > 0) coolTimeSkill[1] -= 86;
			else {
				imgBlankSlotSkill[1] = imgFaceUnitBglemon;
			}
		}
		checkDrawCoolTime();
		checkDrawSkillCoolTimeUI();

		//CHECK UNIT STATE
		activeUnit();

		// Every 12 ticks the battle point and win or loss are checked, except on clear screens
		// that still run playGame.
		if (threadCnt % 12 == 0) {
			if (gameState != 4 && gameState != 12 && gameState != 14) {

				checkBattlePoint();
				checkGameSet();
			}
			threadCnt = 0;
		}
		regenCnt++;
		moveGauge();

		// Stage 100 spawns no enemies on its own.
		if(StageManager.currentStageNum != 100) checkRegenUnit();

	}

	/**
	 * Keeps the draw data and cool-time overlays current while paused and opens the pause popup if
	 * nothing is open.
	 */
	private void pauseGame() {
		getDrawUnit();
		checkDrawCoolTime();
		checkDrawSkillCoolTimeUI();
		if (!popupMgr.isPopupOpened()) {
			popupMgr.openPopup(exitPopup, this);
		}
	}

	//===============================================================
	// USE SKILL METHOD 
	//===============================================================
	private void useSkill(int index) {
		// skillFocusX stays set for the whole skill, so the finishing tick restarts the cool time
		// of the slot that fired.
		skillFocusX = index;
		if (coolTimeSkill[index] <= cheatNum) {
			if (itemMgr.getCurrentEquipedSkill(index) == null) GLog.info("itemMgr.currentEquipSkillItem["+index+"] is null ", this);
			else {
				GLog.info("Ues Skill >> " + index, this);


				heroStateDra = 0;
				initThreadCnt = 0;
				imgDra = imgDraReady;
				skillIndex = itemMgr.getCurrentEquipedSkill(index).itemNo;
				// Codes 400 and 416-419 run in state 3 through globalSkill; 401-415 run in state 9
				// through lineSkill, whose first tick runs at once here.
				switch (skillIndex) {
				case 416:
				case 417:
				case 418:
				case 419:
				case 400:
					gameState = 3;
					break;

				case 406:
				case 414:
				case 407:
				case 408:
				case 409:
				case 410:
				case 411:
				case 412:
				case 404:
				case 413:
				case 415:
				case 405:
				case 403:
				case 402:
				case 401:
					gameState = 9;
					lineSkill();
					break;

				}

				missionMgr.Ach_setUseSkill(skillIndex);
			}
		}
	}

	private void globalSkill() {		// 전체 스킬 진행
		imgDra = imgDraAttack;
		draMode = 1;
		skillCnt2++;
		// skillCnt and heroCnt advance every second tick, so frames change at half the tick rate.
		if (skillCnt2 % 2 == 0) {
			skillCnt++;
			if (skillCnt == 4)
				skillCnt = 0;
			heroCnt++;
			if (heroCnt == 4)
				heroCnt = 0;
		}
		switch (skillIndex) {
			case 400:
				// Skill 400 moves its image 25 px per tick from -500; after about 61 steps it
				// passes 1000, damages enemies whose unit state is 1, and play resumes with the
				// cool time restarted.
				if (initThreadCnt == 0) {
					initThreadCnt++;
				} else if (skillImageX > 1000) {
					gameState = 2;
					imgDra = imgDraReady;
					initThreadCnt = 0;
					skillImageX = -500;
					coolTimeSkill[skillFocusX] = coolTotalSkill[skillFocusX];
					imgBlankSlotSkill[skillFocusX] = imgNormalSlot;
					for (int i = 0; i < unitMgr.eu.length; i++) {
						if (unitMgr.eu[i] != null) {
							for (int j = 0; j < unitMgr.eu[i].length; j++) {
								if (unitMgr.eu[i][j] != null && unitMgr.eu[i][j].getUnitState() == 1)
									unitMgr.eu[i][j].setDamage(skillDamage[skillFocusX]);
							}
						}
					}
					break;
				} else {
					skillImageX += 25;
					if (skillImageIndex == 0)
						skillImageIndex = 1;
					else
						skillImageIndex = 0;
					initThreadCnt++;
				}
				break;
			case 416:
				// Dragon timeline: tick 0 sets up 15 fires and a slower thread sleep, ticks 5-10
				// fly the dragon in, tick 11 drops the fires, ticks 12-59 animate them, ticks
				// 60-65 fly it out, and tick 66 damages all enemy rows except row 11 and resumes
				// play.
				if (initThreadCnt == 0) {
					skillImageY = 25;
					XThread.getInstance().setSleep(SLEEP_SKILL);
					skillEffX = new int[15];
					skillEffY = new int[15];
					skillDragonMode = new int [15];
					skillEffCrashPoint = new int[15];
					skillImageIndex = 2;
					for(int i = 0; i < skillDragonMode.length; i++)	
						skillDragonMode[i] = 0;
					skillSoundStart();
				} else {
					if (initThreadCnt >= 60) {
						switch(initThreadCnt) {
						case 60:
							skillImageX = -44; skillImageY = -10;
							break;
						case 61:
							skillImageIndex = 2;
							skillImageX = -71; skillImageY = -24;
							break;
						case 62:
							skillImageX = -91; skillImageY = -4;
							break;
						case 63:
							skillImageX = -111; skillImageY = 16;
							break;
						case 64:
							skillImageX = -131; skillImageY = 36;
							break;
						case 65:
							skillImageX = -151; skillImageY = 56;
							break;
						case 66:
							gameState = 2;
							XThread.getInstance().setSleep(SLEEP_PLAY);
							imgDra = imgDraReady;
							initThreadCnt = 0;
							skillImageX = -500;
							skillImageIndex = 0;
							coolTimeSkill[skillFocusX] = coolTotalSkill[skillFocusX];
							imgBlankSlotSkill[skillFocusX] = imgNormalSlot;
							skillEffX = new int[15];
							skillEffY = new int [15];
							for (int i = 0; i < unitMgr.eu.length; i++) {
								if (unitMgr.eu[i] != null && i != 11) {
									for (int j = 0; j < unitMgr.eu[i].length; j++) {
										if (unitMgr.eu[i][j] != null)
											unitMgr.eu[i][j].setDamage(skillDamage[skillFocusX]);
									}
								}
							}
							skillSoundEnd();
							return;
						}
					} else if (initThreadCnt >= 12 && initThreadCnt < 60) {
						for(int i = 0; i < skillDragonMode.length; i++) {
							switch(skillDragonMode[i]) {
							case 1:
								// Falling fires drop 25 px per tick in both x and y; once a fire
								// passes its crash y it is clamped there and switches to the
								// explosion mode.
								skillEffX[i] +=25; skillEffY[i] +=25;
								if (i < 15) {
									if (skillEffY[i] > skillEffCrashPoint[i]) {
										skillEffectIndex2 = 0;
										skillDragonMode[i] = 2;	// 드래곤모드 2로 변환
										skillEffY[i] = skillEffCrashPoint[i];
									}
								} else if (i >= 15) {
									if(skillEffectIndex < 3)
										skillEffectIndex++;
									else
										skillEffectIndex = 0;
									if (skillEffY[i] > skillEffCrashPoint[i]) {
										skillEffectIndex2 = 0;
										skillDragonMode[i] = 2;
									}
								}
								break;
							// An explosion shows its second frame on the next tick and then
							// becomes a burn in mode 3.
							case 2:
								if (skillEffectIndex2 > 0) {
									skillEffectIndex2 = 0;
									skillDragonMode[i] = 3;
								} else {
									skillEffectIndex2 = 1;
								}
								break;
							case 3:
								if (skillEffectIndex < 3)
									skillEffectIndex++;
								else
									skillEffectIndex = 0;
								break;
							}
						}
					} else if (initThreadCnt < 12) {
						switch(initThreadCnt) {
						case 5:
							skillImageIndex = 2;
							skillImageX = -151; skillImageY = 56;
							break;
						case 6:
							skillImageX = -131; skillImageY = 36;
							break;
						case 7:
							skillImageX = -111; skillImageY = 16;
							break;
						case 8:
							skillImageX = -91; skillImageY = -4;
							break;
						case 9:
							skillImageX = -71; skillImageY = -24;
							break;
						case 10:
							skillImageIndex = 0;
							skillImageX = -44; skillImageY = -10;
							break;
						case 11:
							skillSoundPlay();
							for(int i = 0; i < skillDragonMode.length; i++) {
								if (skillDragonMode[i] == 0) {
									skillDragonMode[i] = 1;
									switch (i){
									// Crash heights step by 58 px across five lanes (87 to 319),
									// three fires per lane; lane 4 has four fires, one starting
									// far off-screen at x -300.
									case 0: skillEffX[i] = 200 ; skillEffCrashPoint[i] = 87; break;
									case 1:	skillEffX[i] = 400 ; skillEffCrashPoint[i] = 87; break;
									case 2:	skillEffX[i] = 700 ; skillEffCrashPoint[i] = 87; break;
									case 3: skillEffX[i] = 50  ; skillEffCrashPoint[i] = 145; break;
									case 4: skillEffX[i] = 250 ; skillEffCrashPoint[i] = 145; break;
									case 5: skillEffX[i] = 450 ; skillEffCrashPoint[i] = 145; break;
									case 6: skillEffX[i] = 100 ; skillEffCrashPoint[i] = 203; break;
									case 7: skillEffX[i] = 300 ; skillEffCrashPoint[i] = 203; break;
									case 8: skillEffX[i] = 600 ; skillEffCrashPoint[i] = 203; break;
									case 9: skillEffX[i] = 250 ; skillEffCrashPoint[i] = 261; break;
									case 10: skillEffX[i] = 500 ; skillEffCrashPoint[i] = 261; break;
									case 11: skillEffX[i] = -300; skillEffCrashPoint[i] = 319; break;
									case 12: skillEffX[i] = 0   ; skillEffCrashPoint[i] = 319; break;
									case 13: skillEffX[i] = 100 ; skillEffCrashPoint[i] = 319; break;
									case 14: skillEffX[i] = 300 ; skillEffCrashPoint[i] = 319; break;
									default: skillEffX[i] = rnd.nextInt(30) * 23;
									skillEffY[i] = rnd.nextInt(60)-150;
									}
									// Every fire starts 91 to 150 px above the screen, so it takes
									// about ten ticks to reach the first lane.
									skillEffY[i] = rnd.nextInt(60)-150;
								}
							}
							break;
						}
					}
				}
				initThreadCnt++;
				break;
			case 417:
				// Poseidon follows the same tick timeline as the dragon; tick 11 places five waves
				// at staggered x (-300 to -1200) on lanes 88 px apart, and from tick 12 each moves
				// 55 px per tick.
				if (initThreadCnt == 0) {
					skillImageY = 25;
					XThread.getInstance().setSleep(SLEEP_SKILL);
					skillEffX = new int[] {-500,-500,-500,-500,-500};
					skillEffY = new int[] {-500,-500,-500,-500,-500};
					skillDragonMode = new int [15];
					skillImageIndex = 2;
					for(int i = 0; i < skillDragonMode.length; i++)	
						skillDragonMode[i] = 0;
					skillSoundStart();
				} else {
					if (initThreadCnt >= 60) {
						switch(initThreadCnt) {
						case 60:
							skillImageIndex = 2;
							skillImageX = -44; skillImageY = 63;
							break;
						case 61:
							skillImageX = -71; skillImageY = 63;
							break;
						case 62:
							skillImageX = -91; skillImageY = 63;
							break;
						case 63:
							skillImageX = -111; skillImageY = 63;
							break;
						case 64:
							skillImageX = -131; skillImageY = 63;
							break;
						case 65:
							skillImageX = -151; skillImageY = 63;
							break;
						case 66:
							gameState = 2;
							XThread.getInstance().setSleep(SLEEP_PLAY);
							imgDra = imgDraReady;
							initThreadCnt = 0;
							skillImageX = -500;
							skillImageIndex = 0;
							coolTimeSkill[skillFocusX] = coolTotalSkill[skillFocusX];
							imgBlankSlotSkill[skillFocusX] = imgNormalSlot;
							skillEffX = new int[15];
							skillEffY = new int [15];
							for (int i = 0; i < unitMgr.eu.length; i++) {
								if (unitMgr.eu[i] != null && i != 11) {
									for (int j = 0; j < unitMgr.eu[i].length; j++) {
										if (unitMgr.eu[i][j] != null)
											unitMgr.eu[i][j].setDamage(skillDamage[skillFocusX]);
									}
								}
							}
							skillSoundEnd();
							return;
						}
					} else if (initThreadCnt >= 12 && initThreadCnt < 60) {
							skillEffX[0] += 55; skillEffX[1] += 55; skillEffX[2] += 55; skillEffX[3] += 55; skillEffX[4] += 55;
					} else if (initThreadCnt < 12) {
						switch(initThreadCnt) {
						case 5:
							skillImageIndex = 2;
							skillImageX = -151; skillImageY = 63;
							break;
						case 6:
							skillImageX = -131; skillImageY = 63;
							break;
						case 7:
							skillImageX = -111; skillImageY = 63;
							break;
						case 8:
							skillImageX = -91; skillImageY = 63;
							break;
						case 9:
							skillImageX = -71; skillImageY = 63;
							break;
						case 10:
							skillImageIndex = 0;
							skillImageX = -44; skillImageY = 63;
							break;
						case 11:
							skillSoundPlay();
							skillEffX[0] = -300;	skillEffY[0] = 124; 
							skillEffX[1] = -500;	skillEffY[1] = 212;
							skillEffX[2] = -700;	skillEffY[2] = 300;
							skillEffX[3] = -900;	skillEffY[3] = 388;
							skillEffX[4] = -1200;	skillEffY[4] = 476;
							break;
						}
					}
				}
				initThreadCnt++;
				break;
			case 418:
				// Heal sweep: the image moves 45 px per tick from -500; while it is between 150
				// and 1000, units in state 1 get a marker, and once it passes 2300 (about 63
				// ticks) every unit is healed and play resumes.
				if (initThreadCnt == 0) {
					skillEffX = new int[25];
					skillEffY = new int[25];
					for (int i = 0, j = skillEffX.length; i < j; i++) {
						skillEffX[i] = -500;
						skillEffY[i] = -500;
					}
					initThreadCnt++;
					skillImageX = -500;
					skillSoundStart();
				} else {
					if (skillImageX > 2300) {
						// 효과가 끝나면 아군 유닛을 회복시킨다.
						for (int i = 0, j = unitMgr.uu.length; i < j; i++) {
							if (unitMgr.uu[i] != null) {
								for (a = 0, b = unitMgr.uu[i].length; a < b; a++) {
									if (unitMgr.uu[i][a] != null) {
										int tmpPosX = unitMgr.uu[i][a].getPosX();
										if (unitMgr.uu[i][a].getUnitCode() != 1) {
											int tmp = getSkillEffBlankIndex();
											if (tmp != -1 && skillEffX[tmp] != tmpPosX) {
												if (tmpPosX != 0) {
													skillEffX[tmp] = tmpPosX + 10;
													skillEffY[tmp] = unitMgr.uu[i][a].getPosY() + 10;		 
												} else {
													skillEffX[tmp] = 1;
													skillEffY[tmp] = unitMgr.uu[i][a].getPosY();
												}
											}
										}
										unitMgr.uu[i][a].heal(skillDamage[skillFocusX]);
									}
								}
							}
						}
						gameState = 2;
						imgDra = imgDraReady;
						initThreadCnt = 0;
						skillImageX = -500;
						skillEffX = new int[] {-500,-500,-500,-500,-500,-500,-500,-500};
						skillEffY = new int[] {-500,-500,-500,-500,-500,-500,-500,-500};
						coolTimeSkill[skillFocusX] = coolTotalSkill[skillFocusX];
						imgBlankSlotSkill[skillFocusX] = imgNormalSlot;
						skillSoundEnd();
						break;
					} else if (skillImageX > 150 && skillImageX < 1000) {
						for (int i = 0, j = unitMgr.uu.length; i < j; i++) {
							if (unitMgr.uu[i] != null) {
								for (a = 0, b = unitMgr.uu[i].length; a < b; a++) {
									if (unitMgr.uu[i][a] != null && unitMgr.uu[i][a].getUnitState() == 1) {
										int tmpPosX = unitMgr.uu[i][a].getPosX();
										if (unitMgr.uu[i][a].getUnitCode() != 1) {
											int tmp = getSkillEffBlankIndex();
											if (tmp != -1 && skillEffX[tmp] != tmpPosX) {
												if (tmpPosX != 0) {
													skillEffX[tmp] = tmpPosX - 9;
													skillEffY[tmp] = unitMgr.uu[i][a].getPosY();		 
												} else {
													skillEffX[tmp] = 1;
													skillEffY[tmp] = unitMgr.uu[i][a].getPosY();
												}
											}
										}
									}
								}
							}
						}
					}
				}
				// x equals 130 on the 14th step from -500 (-500 + 14 * 45), where the sound plays
				// once.
				if (skillImageX == 130) {
					skillSoundPlay();
				}
				initThreadCnt++;
				skillImageX += 45;
				if (initThreadCnt % 2 == 0) {
					if (skillImageIndex < 3)
						skillImageIndex++;
					else
						skillImageIndex = 0;
				}
				break;
			case 419:
				// Same sweep as 418, but it ends past 1700 and gives each unit a stone shield;
				// markers sit 42 px above the unit.
				if (initThreadCnt == 0) {
					skillEffX = new int[25];
					skillEffY = new int[25];
					for (int i = 0, j = skillEffX.length; i < j; i++) {
						skillEffX[i] = -500;
						skillEffY[i] = -500;
					}
					initThreadCnt++;
					skillImageX = -500;
					skillSoundStart();
				} else {
					if (skillImageX > 1700) {
						// 효과가 끝나면 아군 유닛에 돌 방패를 씌운다.
						for (int i = 0, j = unitMgr.uu.length; i < j; i++) {
							if (unitMgr.uu[i] != null) {
								for (a = 0, b = unitMgr.uu[i].length; a < b; a++) {
									if (unitMgr.uu[i][a] != null) {
										int tmpPosX = unitMgr.uu[i][a].getPosX();
										if (unitMgr.uu[i][a].getUnitCode() != 1) {
											int tmp = getSkillEffBlankIndex();
											if (tmp != -1 && skillEffX[tmp] != tmpPosX) {
												if (tmpPosX != 0) {
													skillEffX[tmp] = tmpPosX - 9;
													skillEffY[tmp] = unitMgr.uu[i][a].getPosY() - 42;		 
												} else {
													skillEffX[tmp] = 1;
													skillEffY[tmp] = unitMgr.uu[i][a].getPosY() - 42;
												}
											}
										}
										unitMgr.uu[i][a].stoneShiled(skillDamage[skillFocusX]);
									}
								}
							}
						}
						gameState = 2;
						imgDra = imgDraReady;
						initThreadCnt = 0;
						skillImageX = -500;
						skillEffX = new int[] {-500,-500,-500,-500,-500,-500,-500,-500};
						skillEffY = new int[] {-500,-500,-500,-500,-500,-500,-500,-500};
						coolTimeSkill[skillFocusX] = coolTotalSkill[skillFocusX];
						imgBlankSlotSkill[skillFocusX] = imgNormalSlot;
						skillSoundEnd();
						break;
					} else if (skillImageX > 150 && skillImageX < 1000) {
						for (int i = 0, j = unitMgr.uu.length; i < j; i++) {
							if (unitMgr.uu[i] != null) {
								for (a = 0, b = unitMgr.uu[i].length; a < b; a++) {
									if (unitMgr.uu[i][a] != null && unitMgr.uu[i][a].getUnitState() == 1) {
										int tmpPosX = unitMgr.uu[i][a].getPosX() + (unitMgr.uu[i][a].getWidth() - 88);
										if (unitMgr.uu[i][a].getUnitCode() != 1) {
											int tmp = getSkillEffBlankIndex();
											if (tmp != -1 && skillEffX[tmp] != tmpPosX) {
												if (tmpPosX > 1) {
													skillEffX[tmp] = tmpPosX;
													skillEffY[tmp] = unitMgr.uu[i][a].getPosY() - 42;		 
												} else {
													skillEffX[tmp] = 1;
													skillEffY[tmp] = unitMgr.uu[i][a].getPosY() - 42;
												}
											}
										}
									}
								}
							}
						}
					}
				}
				if (skillImageX == 130) {
					skillSoundPlay();
				}
				initThreadCnt++;
				skillImageX += 45;
				if (initThreadCnt % 2 == 0) {
					if (skillImageIndex < 5)
						skillImageIndex++;
					else
						skillImageIndex = 0;
				}
				break;
		}
	}	

	/**
	 * Halves the music volume; a second call before skillSoundEnd would save the already halved
	 * value.
	 */
	private void skillSoundStart() {
		BGMVolume = hSoundMgr.getBGMVolume();
		hSoundMgr.setBGMVolume(BGMVolume * 0.5f);
	}
	/**
	 * Maps skill codes to sounds: 401-405 wave, 406-410 ice, 411-415 and 418 heal, 416 dragon, 417
	 * Poseidon, 419 shield.
	 */
	private void skillSoundPlay() {
		switch(skillIndex) {
		case 401:
		case 402:
		case 403:
		case 404:
		case 405:
			hSoundMgr.SoundPlay(SkillSound[5]);
			break;
		case 406:
		case 407:
		case 408:
		case 409:
		case 410:
			hSoundMgr.SoundPlay(SkillSound[2]);
			break;
		case 411:
		case 412:
		case 413:
		case 414:
		case 415:
		case 418:
			hSoundMgr.SoundPlay(SkillSound[1]);
			break;
		case 416:
			hSoundMgr.SoundPlay(SkillSound[0]);
			break;
		case 417:
			hSoundMgr.SoundPlay(SkillSound[3]);
			break;
		case 419:
			hSoundMgr.SoundPlay(SkillSound[4]);
			break;
		}
	}
	/**
	 * Restores the volume saved by skillSoundStart.
	 */
	private void skillSoundEnd() {
		hSoundMgr.setBGMVolume(BGMVolume);
	}

	private void lineSkill() {
		imgDra = imgDraAttack;
		draMode = 1;
		skillCnt2++;
		if (skillCnt2 % 2 == 0) {
			skillCnt++;
			if (skillCnt == 4) {
				skillCnt = 0;
			}

			heroCnt++;
			if (heroCnt == 4) {
				heroCnt = 0;
			}
		}
		// The skill image follows the current lane focus each tick.
		skillImageY = setLocation(lineFocusIndex);

		switch (skillIndex) {
		case 401:
		case 402:
		case 403:
		case 404:
		case 405:
			// Fire-line sweep: the image moves 45 px per tick from -500 and ends past 1350. From
			// tick 4 until it passes 1300 it damages enemies in the focused lane (skipping row 11)
			// whose right edge minus 90 lies within the 46 px window round the sweep, so a
			// stationary enemy is hit at most twice.
			if (initThreadCnt == 0) {
				skillEffX = new int[] { -500, -500, -500, -500, -500, -500, -500, -500 };
				skillEffY = new int[] { -500, -500, -500, -500, -500, -500, -500, -500 };
				initThreadCnt++;
				skillImageX = -500;
				skillSoundStart();
			} else {
				if (skillImageX > 1350) {
					gameState = 2;
					imgDra = imgDraReady;
					initThreadCnt = 0;
					skillImageX = -500;
					skillEffX = new int[] { -500, -500, -500, -500, -500, -500, -500, -500 };
					skillEffY = new int[] { -500, -500, -500, -500, -500, -500, -500, -500 };
					coolTimeSkill[skillFocusX] = coolTotalSkill[skillFocusX];
					imgBlankSlotSkill[skillFocusX] = imgNormalSlot;
					skillSoundEnd();
					return;
				}
			}

			initThreadCnt++;
			skillImageX += 45;
			if (skillImageIndex == 0) {
				skillImageIndex = 1;
			} else {
				skillImageIndex = 0;
			}

			if (initThreadCnt > 3) {
				if (skillImageX < 1300) {

					for (int i = 0, j = unitMgr.eu.length; i < j; i++) {
						if (unitMgr.eu[i] == null || i == 11) {
							continue;
						}
						for (a = 0, b = unitMgr.eu[i].length; a < b; a++) {
							if (unitMgr.eu[i][a] == null) {
								continue;
							}
							if (unitMgr.eu[i][a].getLocY() == lineFocusIndex) {
								int tmpPosX = (unitMgr.eu[i][a].getPosX() + unitMgr.eu[i][a].getWidth()) - 90;
								if (tmpPosX >= skillImageX - 23 && tmpPosX < skillImageX + 23) {
									if (unitMgr.eu[i][a].getUnitCode() != 61) {
										int tmp = getSkillEffBlankIndex();
										if (tmp != -1 && skillEffX[tmp] != tmpPosX) {
											if (tmpPosX != 0) {
												skillEffX[tmp] = tmpPosX;
												skillEffY[tmp] = skillImageY - 14;
											} else {
												skillEffX[tmp] = 1;
												skillEffY[tmp] = skillImageY - 14;
											}
										}
										// shift the hit effect for some unit types; only when an effect slot was found
										if (tmp != -1) {
											// Codes 52 and 56 shift the hit effect left (56 more
											// when its unit state is 3); the shift applies only
											// when an effect slot was found.
											if (unitMgr.eu[i][a].getUnitCode() == 52) {
												skillEffX[tmp] -= 25;
											} else if (unitMgr.eu[i][a].getUnitCode() == 56) {
												if (unitMgr.eu[i][a].getUnitState() == 3) {
													skillEffX[tmp] -= 100;
												} else {
													skillEffX[tmp] -= 15;
												}
											}
										}
									}

									skillSoundPlay();
									unitMgr.eu[i][a].setDamage(skillDamage[skillFocusX]);
								}
							}
						}
					}
				}
			}

			break;
		// Ice sweep: same window on the enemy's left x, with damage that ignores defence and a
		// six-frame secondary effect.
		case 406:
		case 407:
		case 408:
		case 409:
		case 410:
			if (initThreadCnt == 0) {
				skillEffX = new int[] { -500, -500, -500, -500, -500, -500, -500, -500 };
				skillEffY = new int[] { -500, -500, -500, -500, -500, -500, -500, -500 };
				initThreadCnt++;
				skillImageX = -500;
				skillSoundStart();
			} else {
				if (skillImageX > 1350) {
					gameState = 2;
					imgDra = imgDraReady;
					initThreadCnt = 0;
					skillImageX = -500;
					skillEffX = new int[] { -500, -500, -500, -500, -500, -500, -500, -500 };
					skillEffY = new int[] { -500, -500, -500, -500, -500, -500, -500, -500 };
					coolTimeSkill[skillFocusX] = coolTotalSkill[skillFocusX];
					imgBlankSlotSkill[skillFocusX] = imgNormalSlot;
					skillSoundEnd();
					return;
				}
			}

			initThreadCnt++;
			skillImageX += 45;
			if (skillImageIndex == 0) {
				skillImageIndex = 1;
			} else {
				skillImageIndex = 0;
			}

			if (skillImageIndex2 < 5) {
				skillImageIndex2++;
			} else {
				skillImageIndex2 = 0;
			}

			if (initThreadCnt > 3) {
				if (skillImageX < 1300) {
					for (int i = 0, j = unitMgr.eu.length; i < j; i++) {
						if (unitMgr.eu[i] == null || i == 11) {
							continue;
						}
						for (a = 0, b = unitMgr.eu[i].length; a < b; a++) {
							if (unitMgr.eu[i][a] == null) {
								continue;
							}
							if (unitMgr.eu[i][a].getLocY() == lineFocusIndex) {
								int tmpPosX = unitMgr.eu[i][a].getPosX();
								if (tmpPosX >= skillImageX - 23 && tmpPosX < skillImageX + 23) {
									if (unitMgr.eu[i][a].getUnitCode() != 61) {
										int tmp = getSkillEffBlankIndex();
										if (tmp != -1 && skillEffX[tmp] != tmpPosX) {
											if (tmpPosX != 0) {
												skillEffX[tmp] = tmpPosX - 5;
												skillEffY[tmp] = skillImageY - 54;
											} else {
												skillEffX[tmp] = 1;
												skillEffY[tmp] = skillImageY - 54;
											}
										}
									}

									skillSoundPlay();
									unitMgr.eu[i][a].setDamageIgnoreDef(skillDamage[skillFocusX]);
								}
							}
						}
					}
				}
			}
			break;
		// Heal line: markers on units in the focused lane while the sweep is between 150 and 1000,
		// then once past 1000 every unit in the lane is healed and play resumes.
		case 411:
		case 412:
		case 413:
		case 414:
		case 415:
			if (initThreadCnt == 0) {
				skillEffX = new int[] { -500, -500, -500, -500, -500, -500, -500, -500 };
				skillEffY = new int[] { -500, -500, -500, -500, -500, -500, -500, -500 };
				initThreadCnt++;
				skillImageX = -500;
				skillSoundStart();
			} else if (skillImageX > 1000) {
				for (int i = 0, j = unitMgr.uu.length; i < j; i++) {
					if (unitMgr.uu[i] == null) {
						continue;
					}
					for (a = 0, b = unitMgr.uu[i].length; a < b; a++) {
						if (unitMgr.uu[i][a] == null) {
							continue;
						}
						if (unitMgr.uu[i][a].getLocY() == lineFocusIndex) {
							int tmpPosX = unitMgr.uu[i][a].getPosX();
							
							if (unitMgr.uu[i][a].getUnitCode() != 1) {
								int tmp = getSkillEffBlankIndex();
								if (tmp != -1 && skillEffX[tmp] != tmpPosX) {
									if (tmpPosX != 0) {
										skillEffX[tmp] = tmpPosX - 9;
										skillEffY[tmp] = skillImageY - 74;
									} else {
										skillEffX[tmp] = 1;
										skillEffY[tmp] = skillImageY - 74;
									}
								}
							}
							unitMgr.uu[i][a].heal(skillDamage[skillFocusX]);
						}
					}
				}
				gameState = 2;
				imgDra = imgDraReady;
				initThreadCnt = 0;
				skillImageX = -500;
				skillEffX = new int[] { -500, -500, -500, -500, -500, -500, -500, -500 };
				skillEffY = new int[] { -500, -500, -500, -500, -500, -500, -500, -500 };
				coolTimeSkill[skillFocusX] = coolTotalSkill[skillFocusX];
				imgBlankSlotSkill[skillFocusX] = imgNormalSlot;
				skillSoundEnd();
				return;
			} else {
				if (skillImageX > 150 && skillImageX < 1000) {
					for (int i = 0, j = unitMgr.uu.length; i < j; i++) {
						if (unitMgr.uu[i] == null) {
							continue;
						}
						for (a = 0, b = unitMgr.uu[i].length; a < b; a++) {
							if (unitMgr.uu[i][a] == null) {
								continue;
							}
							if (unitMgr.uu[i][a].getLocY() == lineFocusIndex) {
								if (unitMgr.uu[i][a].getUnitState() != 1) {
									continue;
								}
								int tmpPosX = unitMgr.uu[i][a].getPosX();
								if (unitMgr.uu[i][a].getUnitCode() != 1) {

									int tmp = getSkillEffBlankIndex();
									if (tmp != -1 && skillEffX[tmp] != tmpPosX) {
										if (tmpPosX != 0) {
											skillEffX[tmp] = tmpPosX - 9;
											skillEffY[tmp] = skillImageY - 74;
										} else {
											skillEffX[tmp] = 1;
											skillEffY[tmp] = skillImageY - 74;
										}
									}
								}
							}
						}
					}
				}
			}

			// x equals 175 on the 15th step from -500, where the heal sound plays.
			if (skillImageX == 175) {
				skillSoundPlay();
			}
			initThreadCnt++;
			skillImageX += 45;

			if (initThreadCnt % 2 == 0) {
				if (skillImageIndex < 3) {
					skillImageIndex++;
				} else {
					skillImageIndex = 0;
				}
			}
			break;
		default:
			break;
		}
	}
	// returns the first free effect slot (0 or -500), or -1 when all are taken
	private int getSkillEffBlankIndex() {
		for (int i = 0, j = skillEffX.length; i < j; i++) {
			if (skillEffX[i] == 0 || skillEffX[i] == -500) {
				return i;
			}
		}
		return -1;
	}
	/**
	 * Returns the y that puts the skill image's bottom at 190 + 88 * lane; an image 100 px tall on
	 * lane 2 gives 266. A skillFocusX other than 0 or 1 returns 0.
	 */
	public int setLocation(int loY) {
		int i = 0;
		switch (skillFocusX) {
		case 0:
			i = 190 - imgLineSkill[0].getHeight() + (loY * 88);
			break;
		case 1:
			i = 190 - imgLineSkill2[0].getHeight() + (loY * 88);
			break;
		}
		return i;
	}
	private void checkRegenUnit() {
		// Spawning waits until regenCnt passes regenTime; since playGame increments first, a delay
		// of 5 spawns every five ticks.
		if (regenCnt > regenTime) {
			enermyCount = 0;
			int excavatorCnt = 0;
			// The counter resets even outside state 2, so clear screens that still run playGame
			// spawn nothing.
			regenCnt = 1;
			if (gameState == 2) {
				for (crui = 0; crui < unitMgr.eu.length; crui++) {
					if (unitMgr.eu[crui] == null || crui == 11) {
						continue;
					}
					for (cruj = 0; cruj < unitMgr.eu[crui].length; cruj++) {
						if (unitMgr.eu[crui][cruj] == null) {
							continue;
						}
						if (unitMgr.eu[crui][cruj].getUnitState() != 0) {
							enermyCount++;
						}
					}
				}
				for (crui = 0; crui < 5; crui++) {
					if (unitMgr.castleState[crui] != 3 && unitMgr.castleState[crui] != 4) {
						excavatorCnt++;
					}
				}

				// Spawning pauses while enemies outnumber ten per open lane; with two open lanes
				// the cap is 20.
				if (enermyCount > excavatorCnt * 10) {
					GLog.info("리젠 체크 -> 익스케베이터 숫자 *10 보다 적숫자가 더 큼 > 적숫자 : " + enermyCount + " // 리젠 가능 숫자 : " + excavatorCnt * 10, this);
					return;
				} else {
					int locY = rnd.nextInt(5);

					if (rushCount % 5 == 0) {
						for (crui = 0; crui < 5; crui++) {
							if (unitMgr.castleState[crui] == 3 || unitMgr.castleState[crui] == 4) {
								continue;
							}
							unitMgr.buildEUnit(regenUnitCode[rnd.nextInt(regenUnitCode.length)], crui, 1120, stageMgr.defaultEnermyLevel);
						}
						setHeroImgAttack(false);
					} else if (rushCount % 13 == 0) {
						for (crui = 0; crui < 5; crui++) {
							if (unitMgr.castleState[crui] == 3 || unitMgr.castleState[crui] == 4) {
								continue;
							}
							unitMgr.buildEUnit(regenUnitCode[rnd.nextInt(regenUnitCode.length)], crui, 1120, stageMgr.defaultEnermyLevel);
						}
						setHeroImgAttack(false);
					} else {
						// If the random lane is closed, regenCnt is set so the next tick tries
						// again, while rushCount still advances.
						if (unitMgr.castleState[locY] == 3 || unitMgr.castleState[locY] == 4) {
							regenCnt = regenTime + 1;
						} else {
							unitMgr.buildEUnit(regenUnitCode[rnd.nextInt(regenUnitCode.length)], locY, 1120, stageMgr.defaultEnermyLevel);
							setHeroImgAttack(false);
						}
					}
					rushCount++;

					return;
				}
			} else {
				return;
			}
		} else {
			return;
		}

	}
	/**
	 * Starts the 11-tick portrait reaction: a user build shows states 1/2, an enemy spawn 2/1.
	 */
	private void setHeroImgAttack(boolean isUserAttack) {
		heroStateCnt = 0;
		if (isUserAttack) {
			heroStateDra = 1;
			heroStateGen = 2;
		} else {
			heroStateGen = 1;
			heroStateDra = 2;
		}
	}
	private void checkBattlePoint() {
		// Both sums start at 1, so the ratio never divides by zero; code 1 user units and code 61
		// enemies are not counted. User 300 and enemy 100 give 301 / 402 * 102 = 76.
		battlePointUser = 1;
		battlePointEnermy = 1;
		boolean isUserAttack = true;
		for (cbpi = 0; cbpi < unitMgr.uu.length; cbpi++) {
			for (cbpj = 0; cbpj < unitMgr.uu[cbpi].length; cbpj++) {
				if (unitMgr.uu[cbpi][cbpj] == null) {
					continue;
				}
				if (unitMgr.uu[cbpi][cbpj].getUnitCode() != 1) {
					battlePointUser += unitMgr.uu[cbpi][cbpj].getBattlePoint();
				}
			}
		}
		battlePointUser += unitMgr.bonusPoint;

		for (cbpi = 0; cbpi < unitMgr.eu.length; cbpi++) {
			for (cbpj = 0; cbpj < unitMgr.eu[cbpi].length; cbpj++) {
				if (unitMgr.eu[cbpi][cbpj] == null) {
					continue;
				}
				if (unitMgr.eu[cbpi][cbpj].getUnitCode() != 61) {
					battlePointEnermy += unitMgr.eu[cbpi][cbpj].getBattlePoint();
				}
			}
		}

		// The view starts from the value on screen, so moveGauge animates from there toward the
		// new target.
		battlePointPercentPrev = battlePointPercentView;
		battlePointPercentNow = (int) ((double) battlePointUser / (battlePointUser + battlePointEnermy) * 102);
		battlePointPercentView = battlePointPercentPrev;

		increaseValue = battlePointPercentNow - battlePointPercentPrev;

		if (increaseValue < 0) {
			increaseValue = -increaseValue;

			isUserAttack = false;
		}
		// Changes under 10 give a step of 0, so the gauge stays where it is; moveGauge snaps it
		// only when it is within 1 of the target.
		if ((increaseValue / 10) >= 1) {
			increaseValue = increaseValue / 10;
		} else {
			increaseValue = 0;
		}
		if (increaseValue > 0) {
			if (isUserAttack) {
				gaugeCenterImgIndex = 1;
				gaugeCenterCnt = 0;
			} else {
				gaugeCenterImgIndex = 3;
				gaugeCenterCnt = 0;
			}
		}
	}

	private void checkGameSet() {

			try {
				// Runs only during play; on any result state it returns without changing anything.
				if (gameState == 4 || gameState == 5
						|| gameState == 12 || gameState == 14 
						|| gameState == 15
						|| gameState == 13)
					return;

				userLife = 0;
				enermyLife = 0;
			
				for (x = 0; x < 5; x++) {
					// castle states 3 and 4 count as destroyed
					if (unitMgr.castleState[x] == 3 || unitMgr.castleState[x] == 4) {
						
						// Taking lane k (1 to 4) allows the broken-castle marker on lane k - 1,
						// and any taken lane also allows lane 4.
						switch (x) {
						case 1:
							isAbleDrawBrokenCastle[0]=true;
							break;
						case 2:
							isAbleDrawBrokenCastle[1]=true;
							break;
						case 3:
							isAbleDrawBrokenCastle[2]=true;
							break;
						case 4:
							isAbleDrawBrokenCastle[3]=true;
							break;
						}
						isAbleDrawBrokenCastle[4]=true;
					}
					else {
						 enermyLife++;
					}
				}

				// All five castles taken is a win; stages up to 418, stage 419 and wave stages are
				// finished differently.
				if (enermyLife == 0) {

					if (StageManager.currentStageNum <= 418)
					{
						gameState = 4;
						GLog.info("Mission Complete", this);
						stopAndPlaySound(2);

						gameState = 4;
						GLog.info("CurrentStageNum : " + StageManager.currentStageNum, this);

						StageManager.setPageNumber();

						setCurrentScore();
						int newStartScore = checkScoreStar();
						stageMgr.setStageClear(StageManager.currentStageNum, newStartScore);

						// After setStageClear, clearing stage 109 while the stored star score for
						// that slot is still 0 shows an overlay popup for 3.5 s and then hands
						// focus back to the current layer.
						if (StageManager.currentStageNum == 109 && StageManager.stageStarScore[0][9] == 0) {
							XLayer layer = UIManager.getInstance().getCurrentLayer();
							MissionClearPopup popup = new MissionClearPopup(534684, "pop");
							popup.setStr("이벤트에 자동 응모 되었습니다.");
							PopupManager.getInstance().openOverlayedPopup(popup, null, 3500L);
							UIManager.getInstance().requestFocusLayer(layer);
						}

						gameState = 4;
						StageManager.continueGame = true;

						// Remaining enemies die so the clear screen plays over an empty field.
						for (a = 0, b = unitMgr.eu.length; a < b; a++) {
							if (unitMgr.eu[a] != null) {
								int j = unitMgr.eu[a].length;
								for (x = 0; x < j; x++) {
									if (unitMgr.eu[a][x] != null){
										unitMgr.eu[a][x].death();
									}
								}
							}
						}
					}
					else if (StageManager.currentStageNum == 419) {
						gameState = 4;
						GLog.info("Mission Complete > " + StageManager.currentStageNum, this);
						stopAndPlaySound(2);
						
						gameState = 4;
						GLog.info("CurrentStageNum : " + StageManager.currentStageNum, this);

						int newStartScore = checkScoreStar();
						// Stage 419 records its stars only if they beat the stored score, and the
						// ending plays only if that stored score is still 0.
						if(newStartScore > StageManager.stageStarScore[3][19])
						{
							stageMgr.setStageClear(StageManager.currentStageNum ,newStartScore);
						}
						
						if(StageManager.stageStarScore[3][19] == 0)
						{
							endingGame = true;
						}
						else
						{
							 endingGame = false;
						}
						
						gameState = 4;
						continueGame = false;
						StageManager.continueGame = false;

						for (a = 0, b = unitMgr.eu.length; a < b; a++) {
							if (unitMgr.eu[a] != null) {
								int j = unitMgr.eu[a].length;
								for (x = 0; x < j; x++) {
									if (unitMgr.eu[a][x] != null) {
										unitMgr.eu[a][x].death();
									}
								}
							}
						}

					}
					else
					{
						// Wave clear: the stage number advances here, the score is added to the
						// running total, the best total goes to the server, and the best wave
						// reached is kept.
						gameState = 12;
						GLog.info("Mission Complete > " + StageManager.currentStageNum, this);
						stopAndPlaySound(2);
						StageManager.currentStageNum++;
						setCurrentScore();
						StageManager.TOTALSCORE += currentScore;
						StageManager.RankScore = Math.max(StageManager.TOTALSCORE, StageManager.RankScore);
						netMgr.Req_SetScore(StageManager.RankScore); 
						
						StageManager.maxWave = Math.max(StageManager.maxWave, StageManager.currentStageNum - 500);
						missionMgr.Ach_ClearChaos(StageManager.maxWave);
						
                        GLog.info("  *************************************  maxWave : "+StageManager.maxWave+"  ***************************** ", this);
						GLog.info("  *************************************  currentScore : "+currentScore+"  ***************************** ", this);
						GLog.info("  *************************** StageManager.TOTALSCORE : "+StageManager.TOTALSCORE+"  ********************** ", this);

						gameState = 12;
						unlimitedClear = true;
						StageManager.continueGame = false;

						for (a = 0, b = unitMgr.eu.length; a < b; a++) {
							if (unitMgr.eu[a] != null) {
								int j = unitMgr.eu[a].length;
								for (x = 0; x < j; x++) {
									if (unitMgr.eu[a][x] != null) {
										unitMgr.eu[a][x].death();
									}
								}
							}
						}
					}
				}
				
				else {

					userLife = 0;
					for (x = 0; x < 5; x++) {
						if ((unitMgr.portalState[x] != 3 && unitMgr.portalState[x] != 4)) {
							userLife++;
						}
					}

					// Losing any portal that was there at the start ends the stage: wave stages go
					// to state 15, others to 5, and every user unit except code 1 dies.
					if (userLife != warpPortalCnt) {
						
						GLog.info("=================> userLife : " + userLife, this);
						GLog.info("=================> warpPortalCnt : " + warpPortalCnt, this);
						
						if (StageManager.currentStageNum > 419) {
							gameState = 15;
						}
						else {
							gameState = 5;
						}
						stopAndPlaySound(3);
						StageManager.continueGame = true;

						GLog.info("Mission Failed > " + StageManager.currentStageNum, this);
						for (a = 0, b = unitMgr.uu.length; a < b; a++) {
							if (unitMgr.uu[a] != null) {
								int j = unitMgr.uu[a].length;
								for (x = 0; x < j; x++) {
									if (unitMgr.uu[a][x] != null) {
										if(unitMgr.uu[a][x].getUnitCode() != 1){
											unitMgr.uu[a][x].death();
										}
										
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {

				e.printStackTrace();
				tongJang = true;
				GLog.except("<- NETWORK ERROR -> in checkGameSet", e, this);

			}
		
	}

	private void setCurrentScore() {
		// Score is 230000 minus the time score, divided by 100, with a floor of 1; after 1000 play
		// ticks (86000) that is 1440.
		currentScore = 230000 - timeScore;
		if (currentScore < 1) {
			currentScore = 1;
		} else {
			currentScore = (int) (currentScore / 100d);
		}

	}

	private int checkScoreStar() {

		// At 86 per tick, 3 stars need at most 1395 play ticks, 2 stars at most 2093, and longer
		// gives 1.
		return timeScore <= 120000 ? 3
				: timeScore > 120000 && timeScore <= 180000 ? 2 : timeScore > 180000 ? 1 : 0;
	}

	private void checkDrawCoolTime() {
		for (x = 0; x < 8; x++) {
			if (coolTimeBuildUnit[x] > 0) {
				if (coolTimeBuildUnit[x] != 0 && coolTotalBuildUnit[x] != 0) {
					// Column 2 grows from 0 toward 107 as the cool time runs out and column 3 is
					// 602 plus it; with 30 percent left, column 2 is 74 and column 3 is 676. A
					// ready slot gets 602 in both, and a slot with no total keeps its old values.
					DrawCoolUI[x][2] = (int) ((107d - (((double) coolTimeBuildUnit[x] / coolTotalBuildUnit[x]) * 107d)));
					DrawCoolUI[x][3] = DrawCoolUI[x][2] + 602;
				}

				else {
					DrawCoolUI[x][2] = 602;
					DrawCoolUI[x][3] = 602;
				}

			} else {
				if (coolTotalBuildUnit[x] != 0) {
					DrawCoolUI[x][2] = 602;
					DrawCoolUI[x][3] = 602;

				}
			}
		}
	}
	
	private void checkDrawSkillCoolTimeUI() {
	
		// Same calculation for the two skills; a skill with no total or no remaining time gets 602
		// in both.
		if (coolTimeSkill[0] > 0 && coolTotalSkill[0] > 0) {
			DrawCoolUISkill[0][2] = (int) (107d - (((double) coolTimeSkill[0] / coolTotalSkill[0]) * 107d));
			DrawCoolUISkill[0][3] = DrawCoolUISkill[0][2] + 602;
		} else {
			DrawCoolUISkill[0][2] = 602;
			DrawCoolUISkill[0][3] = 602;
		}
		
		if (coolTimeSkill[1] > 0 && coolTotalSkill[1] > 0) {
			DrawCoolUISkill[1][2] = (int) (107d - (((double) coolTimeSkill[1] / coolTotalSkill[1]) * 107d));
			DrawCoolUISkill[1][3] = DrawCoolUISkill[1][2] + 602;
		} else {
			DrawCoolUISkill[1][2] = 602;
			DrawCoolUISkill[1][3] = 602;
		}
		
	}
	

	/**
	 * Used by the back key and the pause button; unlike pause it does not save pauseState, and
	 * popupActionPerformed returns to state 2.
	 */
	public void PrevAction() {
		gameState = 8;
		popupMgr.openPopup(exitPopup, this);
	}

	/**
	 * Only a cleared, unclaimed mission pays out; the claim blocks on the network reply with a
	 * waiting popup, then starts the icon flight from that row. The caller rewinds endGame's
	 * counter to 58 so the flight and the balance refresh replay.
	 */
	public boolean getMission(int index) {
		
		
		Mission temp = missionMgr.mission.get(index);
		
			if (temp.isClear() && !temp.isTake()) {
				missionMgr.getReward(missionMgr.mission.get(index));
				popupMgr.openOverlayedPopup(POP_WAITING, null);
				while (netMgr.getNetState() == NET_STATE_WAIT) {
					try {
						Thread.sleep(30);
					} catch (Exception e) {
					}
				}
				

				setEffect(index + 2, temp.isCoin() ? 2 : 1);
				
				popupMgr.closePopup(POP_WAITING);

				
				return true;
			}

		return false;
	}

	/**
	 * Kills and nulls every entry of all three unit grids; it shares the scene lock with run and
	 * onTouch.
	 */
	public synchronized void objectDispose() {

		for (int i = 0; i < unitMgr.eu.length; i++) {
			for (int j = 0; j < unitMgr.eu[i].length; j++) {
				if (unitMgr.eu[i][j] != null) {
					unitMgr.eu[i][j].death();
					unitMgr.eu[i][j] = null;
				}
			}
		}
		
		for (int i = 0; i < unitMgr.uu.length; i++) {
			for (int j = 0; j < unitMgr.uu[i].length; j++) {
				if (unitMgr.uu[i][j] != null) {
					unitMgr.uu[i][j].death();
					unitMgr.uu[i][j] = null;
				}
			}
		}
		
		for (int i = 0; i < unitMgr.bu.length; i++) {
			for (int j = 0; j < unitMgr.bu[i].length; j++) {
				if (unitMgr.bu[i][j] != null) {
					unitMgr.bu[i][j].death();
					unitMgr.bu[i][j] = null;
				}
			}
		}
	}


	/**
	 * Music stops first; the jingles (0, 2, 3) play only when the effect volume is not zero, while
	 * the stage loop (1) always starts.
	 */
	public void stopAndPlaySound(int cmdCode) {

		hSoundMgr.stop();

			switch (cmdCode) {


			case 0:
           
            	if(hSoundMgr.getEffVolume() != 0){
					hSoundMgr.BGMloadPlay(resPath[4]);
			     }
            	break;
			case 1:
				hSoundMgr.BGMloadLoop(resPath[0]);
				break;
			case 2:
            	if(hSoundMgr.getEffVolume() != 0){
			    	hSoundMgr.BGMloadPlay(resPath[2]);
            	}
           	   break;
			case 3:
        	   if(hSoundMgr.getEffVolume() != 0){
        		   hSoundMgr.BGMloadPlay(resPath[3]);
        	   }
				break;

			}

	}
	
	/**
	 * The touch buttons are disposed and nulled, and only init builds them again.
	 */
	@Override
	public void dispose() {
		if (touchBtnList != null) {
			for (int i = 0; i < touchBtnList.length; i++) {
				if (touchBtnList[i] != null) {
					touchBtnList[i].dispose();
					touchBtnList[i] = null;
				}
			}
		}
		flushImage();
	}

	private void flushGameImages() {
		try {
			imgMgr.removeAll();

		} catch (Exception e) {
			e.printStackTrace();
		}

		GLog.info("<!-- GameScene Image Flush Complete -->", this);

		gameMgr.printMemoryInfo();
	}

	public void flushScene() {
		flushImage();
	}
	
	/**
	 * State 6 makes paint draw only the field and interface, with no overlay, while the images are
	 * released.
	 */
	public void flushImage() {

		gameState = 6;
		GLog.info("\r\n\r\n <!-- GameScene Image Flush Start --> \r\n\r\n", this);

		flushGameImages();

	}
	
	/**
	 * Loads the images that depend on the selected units, the enemy list and the stage kind;
	 * success clears the failure flags and sets isLoadCompleted, which run's loading state waits
	 * for.
	 */
	private void loadNetResource() {
		try {

			GLog.info("####### LoadNetResource() is called!!!! #######", this);

            offImgMgr.setUnitImage(unitMgr.getWaitListUnitCode(), unitMgr.enermyUnitList);
            imgUserUnit = offImgMgr.getUserUnitImage();
			imgEnermyUnit = offImgMgr.getEnermyUnitImage(); 
			imgBulletUnit = offImgMgr.getBulletUnitImage();

			imgDraReady = imgPool.getImg("resource/image/game/object/messege_a_0.png");
			imgGeneral = imgPool.getImg("resource/image/game/object/messege_e_0.png");
			
			imgDraAttack  = imgPool.getImg("resource/image/game/object/messege_a_3.png");		
			imgDraHug = imgPool.getImg("resource/image/game/object/messege_a_1.png");
			imgDraGo = imgPool.getImg("resource/image/game/object/messege_a_2.png");

			imgGenHug = imgPool.getImg("resource/image/game/object/messege_e_1.png");
			imgGenGo = imgPool.getImg("resource/image/game/object/messege_e_2.png");
			
			imgDra = imgDraReady;
			
			// Each extAni row is replaced with an array read from the archive just loaded, so the
			// archive has to be loaded before its getZipImageArray call.
			offImgMgr.loadExt_ZipResource_To_HashTable("human.zip");
			extAni[1] = offImgMgr.getZipImageArray("humn_02_att_", ".gif",4);
			offImgMgr.loadExt_ZipResource_To_HashTable("effect.zip");
			extAni[0] = offImgMgr.getZipImageArray("mons_11_", ".gif",4);
			offImgMgr.loadExt_ZipResource_To_HashTable("wepn.zip");
			extAni[2] = offImgMgr.getZipImageArray("bullet7", ".gif",2);
			extAni[3] = imgPool.getImg("resource/image/game/object/", "castle_e_defeat_effect_", ".png",2);
			
			
			if (StageManager.currentStageNum < 500) {				
				imgReady = imgPool.getImg("resource/image/game/object/ready.gif");
				imgStart = imgPool.getImg("resource/image/game/object/start.gif");
			} else {
				imgReady = imgPool.getImg("resource/image/game/object/wave.png");
				imgStart = imgPool.getImg("resource/image/game/object/start.png");
			}

			offImgMgr.loadExt_ZipResource_To_HashTable("game_str.zip");
			
			if (StageManager.currentStageNum >= 500) {

				// Wave stage 512 is shown as "13", two digit images and one empty image.
				int roundNum = StageManager.currentStageNum - 500;
				String s = roundNum + 1 + "";
				char[] digits = s.toCharArray();
				roundLength = digits.length;
				imgUnlimitedNum = new Bitmap[3];

				if (digits.length == 1) {
					imgUnlimitedNum[0] = offImgMgr.getZipImage(digits[0] + ".gif");
					imgUnlimitedNum[1] = imgMgr.getEmptyImg();
					imgUnlimitedNum[2] = imgMgr.getEmptyImg();
				}

				else if (digits.length == 2) {
					imgUnlimitedNum[0] = offImgMgr.getZipImage(digits[0] + ".gif");
					imgUnlimitedNum[1] = offImgMgr.getZipImage(digits[1] + ".gif");
					imgUnlimitedNum[2] = imgMgr.getEmptyImg();
				}

				else if (digits.length == 3) {
					imgUnlimitedNum[0] = offImgMgr.getZipImage(digits[0] + ".gif");
					imgUnlimitedNum[1] = offImgMgr.getZipImage(digits[1] + ".gif");
					imgUnlimitedNum[2] = offImgMgr.getZipImage(digits[2] + ".gif");
				}

			}
			
			// Fresh slot arrays start with empty images; startGame fills the real backgrounds and
			// locks right after setResource returns.
			imgBlankSlotMon = new Bitmap[8];
			imgBlankSlotMon_X = new int[8];
			imgBlankSlotMon_Y = new int[8];
			imgBlankSlotSkill = new Bitmap[2];


			for (int i = 0; i < 8; i++) {

				if (unitMgr.currentSelectUnitCode[i] == 0) {
					imgBlankSlotMon[i] = imgMgr.getEmptyImg();
					imgBlankSlotMon_X[i] = -1;
					imgBlankSlotMon_Y[i] = -1;

					if(i > 4){
						if (!itemMgr.isUseableMonsterCashSlot[i - 5]) {
							imgBlankSlotMon[i] = imgMgr.getEmptyImg();
							imgBlankSlotMon_X[i] = -1;
							imgBlankSlotMon_Y[i] = -1;
						}
					}
				} else {
					imgBlankSlotMon[i] = imgMgr.getEmptyImg();
					imgBlankSlotMon_X[i] = (i * 116) + 37;
					imgBlankSlotMon_Y[i] = 602;

				}
			}

			for (int i = 0; i < 2; i++) {
				if (itemMgr.getCurrentEquipedSkill(i) == null) {
					imgBlankSlotSkill[i] = imgMgr.getEmptyImg();
					
					if(i == 1)
					{
						if(!itemMgr.isUseableCashSkillSlot){
							imgBlankSlotSkill[i] = imgMgr.getEmptyImg();
						}
					}
				}
				else {
					imgBlankSlotSkill[i] = imgMgr.getEmptyImg();
				}
			}
			
			buildSound = hSoundMgr.SoundLoad("resource/sound/Summon.ogg");
			
			SkillSound[0] = hSoundMgr.SoundLoad("resource/sound/Skill_Dragon.ogg");
			SkillSound[1] = hSoundMgr.SoundLoad("resource/sound/Skill_Heal.ogg");
			SkillSound[2] = hSoundMgr.SoundLoad("resource/sound/Skill_Ice.ogg");
			SkillSound[3] = hSoundMgr.SoundLoad("resource/sound/Skill_Poseidon.ogg");
			SkillSound[4] = hSoundMgr.SoundLoad("resource/sound/Skill_Shield.ogg");
			SkillSound[5] = hSoundMgr.SoundLoad("resource/sound/Skill_Wave.ogg");

			loadFailed = false;
			tongJang = false;
			isLoadCompleted = true;

		} catch (Exception e) {
			popupMode = 1;
			GLog.except("<- NETWORK ERROR -> in readyForStart()", e, this);
			loadFailed = true;
			tongJang = true;
			isLoadCompleted = false;
			initThreadCnt = 0;
			gameState = 16;
		}
	}

	/**
	 * Must run after setRegenUnit or setRandomMode and after setSkill_Init, because
	 * loadNetResource at its end reads the enemy list and equipped skills.
	 */
	public void setResource() 
	{
		extAni = new Bitmap[4][4];
		try {
		
		imgSnow = imgPool.getImg("resource/update/131210Event/snow.png");
		imgPointIcon = imgPool.getImg("resource/image/common/ruby.png");
		imgCashIcon = imgPool.getImg("resource/image/common/gold.png");
		imgLineFocus = imgPool.getImg("resource/image/game/object/selectline.png");
		imgCoolTime = imgPool.getImg("resource/image/game/object/cooltime.png");
		imgVictoryBack = imgPool.getImg("resource/image/popup/stageclear.png");
		imgFailedBack = imgPool.getImg("resource/image/popup/gameover.png");
		imgUnlimitClearBack = imgPool.getImg("resource/image/game/object/clear.png");
		box_item_result = imgPool.getImg("resource/image/popup/box_item_result_bg.png");
		result_bar = imgPool.getImg("resource/image/popup/gameresult_bg_mission.png");
		result_mission_btn = imgPool.getImg("resource/image/popup/", "btn_result_mission_", ".png", 2);
		imgCashSlot = imgPool.getImg("resource/image/common/cashslot.png");
		imgNormalSlot = imgPool.getEmptyImg();
		imgSlotLockIcon = imgPool.getImg("resource/image/common/lock.png");
		 imgGaugeUser = imgPool.getImg("resource/image/game/object/gage_red.png");
		 imgGaugeEnermy = imgPool.getImg("resource/image/game/object/gage_blue.png");
		 imgGaugeCenter = imgPool.getImg("resource/image/game/object/", "attack_icon_", ".png", 5);
		 imgPauseBtn  = imgPool.getImg("resource/image/game/object/pause.png");
		 
		 if(StageManager.currentStageNum<500)
			 imgPortal = imgPool.getImg("resource/image/game/object/", "castle_a_default_", ".png", 4);
		 else
			 imgPortal = imgPool.getImg("resource/image/game/object/", "castle_a_default2_", ".png", 4);
		 
		 imgPortal_highlight = imgPool.getImg("resource/image/game/object/", "castle_a_effect_", ".png", 4);
		 imgPortalEffect = imgPool.getImg("resource/image/game/object/", "calleffect_", ".png", 4);
		 imgPortalHp = imgPool.getImg("resource/image/game/object/castle_a_hp.png");
		 imgPortalDefeat = imgPool.getImg("resource/image/game/object/", "castle_a_defeat_", ".png", 3);
		 imgUnitMent = imgPool.getImg("resource/image/game/object/", "ment/ment_", ".gif", 11);
		 imgCastleBrokenDrawImg = imgPool.getImg("resource/image/game/object/castle_e_defeat_21.png");
		 imgFaceUnitBglemon = imgPool.getImg("resource/image/game/object/cooltimeBG.png");
		 faceback_dra = imgPool.getImg("resource/image/game/object/faceback_a.png");
		 faceback_gen = imgPool.getImg("resource/image/game/object/faceback_e.png");

		 equipArrow= imgPool.getImg("resource/image/common/", "equiparrow_", ".gif", 2);
		
		btn_continue = imgPool.getImg("resource/image/popup/", "btn_continue_", ".png", 2);
		btn_retry = imgPool.getImg("resource/image/popup/", "btn_retry_", ".png", 2);
		btn_exit = imgPool.getImg("resource/image/popup/", "btn_exit_", ".png", 2);
		btn_shop = imgPool.getImg("resource/image/popup/", "btn_shop_", ".png", 2);
		btn_mission = imgPool.getImg("resource/image/popup/", "btn_result_mission_", ".png", 2);
		
		bar_resultCash = imgPool.getImg("resource/image/popup/bg_resultCASH.png");
		btn_retry_c = imgPool.getImg("resource/image/popup/", "btn_retry_0", ".png", 2);
		 
		img_check = imgPool.getImg("resource/image/popup/mission/check.png");
		resultEffect = imgPool.getImg("resource/image/popup/", "cash_effect_0", ".png", 3);

		img_starBack = imgPool.getImg("resource/image/game/object/star_back.png");
		img_star = imgPool.getImg("resource/image/game/object/", "star_", ".png", 3);
		img_stareff = imgPool.getImg("resource/image/game/object/", "star_effect_", ".gif", 2);

		buySound = hSoundMgr.SoundLoad("resource/sound/Buy.ogg");

		
		} catch (Exception e) {

			e.printStackTrace();

		}
		
		// No reward preview exists until endGamePersentSet runs on the first ready tick.
		imgTempItem=null;
		
		// stage numbers from 500 up use the unlimited-stage result screen and a two-button pause popup
		if(StageManager.currentStageNum<500)
		{
		imgResultItemBack=imgVictoryBack;
		exitPopup3.setMessage("Pause Game");
		exitPopup3.setButton(2, 5, 4);
		exitPopup = exitPopup3;
		}
		else
			{imgResultItemBack=imgUnlimitClearBack;
			exitPopup2.setMessage("Pause Game");
			exitPopup2.setButton(2, 4);
			exitPopup = exitPopup2;
		}
		loadNetResource();
	}
	

	private String[] splitStr(String src, String separator)
	{
		String[] returnStr = new String[2];
		int index=src.trim().indexOf(separator);
		returnStr[0]=src.substring(0, index);
		returnStr[1]=src.substring(index+1);

		return returnStr;
	}
	/**
	 * Loads effect images for each equipped skill slot, keeping slot 0's in
	 * imgLineSkill/imgLineSkillEff and slot 1's in the fields ending in 2; the dragon and Poseidon
	 * arrays are shared by both slots.
	 */
	private void initSkillImage() throws Exception
	{
		boolean alreadySetDragon = false;
		boolean alreadySetPoseidon = false;
		imgSkillIcon1 = imgMgr.getEmptyImg();
		imgSkillIcon2 = imgMgr.getEmptyImg();
		offImgMgr.loadExt_ZipResource_To_HashTable("effect.zip");

		if(itemMgr.getCurrentEquipedSkill(0)!=null)
		{
			switch (itemMgr.getCurrentEquipedSkill(0).itemNo)
			{
			case 401:
			case 402:
			case 403:
			case 404:
			case 405:
				imgLineSkill = offImgMgr.getZipImageArray("sfire_",".gif", 2); 
				imgLineSkillEff = offImgMgr.getZipImageArray("burn_",".gif", 2); 
				break;
			case 406:
			case 407:
			case 408:
			case 409:
			case 410:
				imgLineSkill = offImgMgr.getZipImageArray("scoldwind_",".gif", 2); 
				imgLineSkillEff = offImgMgr.getZipImageArray("item_00_",".gif", 6); 
				break;
			case 411:
			case 412:
			case 413:
			case 414:
			case 415:
			{
				// Heal-type line skills have no sweep image, so both frames are empty images and
				// only the effect frames show.
				imgLineSkill = new Bitmap[2];
				imgLineSkill[0] = imgPool.getEmptyImg(); 
				imgLineSkill[1] = imgPool.getEmptyImg(); 
				imgLineSkillEff = offImgMgr.getZipImageArray("mons_11_",".gif", 4); 
			}
			break;
		case 416:
			imgGlobalSkill_Dragon = offImgMgr.getZipImageArray("dragon_", ".gif", 3); 
			imgGlobalSkill_DragonEff = offImgMgr.getZipImageArray("wepn_15_die_", ".png", 4);
			imgGlobalSkill_DragonFlyFire = offImgMgr.getZipImageArray("wepn_15_move_", ".png", 4);
			imgGlobalSkill_DragonEffExplosion = offImgMgr.getZipImageArray("wepn_15_die2_", ".png", 2);
			alreadySetDragon = true;
			break;
		case 417:
			imgGlobalSkill_Poseidon = offImgMgr.getZipImageArray("poseidon_", ".gif", 3); 
			imgGlobalSkill_Poseidonwave = offImgMgr.getZipImageArray("swave_", ".gif", 2);
			break;
		case 418:
			{
				imgLineSkill = new Bitmap[2];
				imgLineSkill[0] = imgPool.getEmptyImg(); 
				imgLineSkill[1] = imgPool.getEmptyImg(); 
				imgLineSkillEff = offImgMgr.getZipImageArray("mons_11_",".gif", 4); 
			}
			break;
		case 419:
			{
				imgLineSkill = new Bitmap[2];
				imgLineSkill[0] = imgPool.getEmptyImg(); 
				imgLineSkill[1] = imgPool.getEmptyImg(); 
				imgLineSkillEff = offImgMgr.getZipImageArray("item_12_",".gif", 6); 
			}
			break;
			default:		
			break;
			}
		}
		if(itemMgr.getCurrentEquipedSkill(1)!=null)
		{
			switch (itemMgr.getCurrentEquipedSkill(1).itemNo)
			{
			case 401:
			case 402:
			case 403:
			case 404:
			case 405:
				imgLineSkill2 = offImgMgr.getZipImageArray("sfire_",".gif", 2); 
				imgLineSkillEff2 = offImgMgr.getZipImageArray("burn_",".gif", 2); 
				break;
			case 406:
			case 407:
			case 408:
			case 409:
			case 410:
				imgLineSkill2 = offImgMgr.getZipImageArray("scoldwind_",".gif", 2); 
				imgLineSkillEff2 = offImgMgr.getZipImageArray("item_00_",".gif", 6); 
				break;
			case 411:
			case 412:
			case 413:
			case 414:
			case 415:
			{
				imgLineSkill2 = new Bitmap[2];
				imgLineSkill2[0] = imgPool.getEmptyImg(); 
				imgLineSkill2[1] = imgPool.getEmptyImg(); 
				imgLineSkillEff2 = offImgMgr.getZipImageArray("mons_11_",".gif", 4); 
			}
			break;
			case 416:
				// the global skill images are shared, so skip them if slot 0 already loaded them
				if(!alreadySetDragon)
				{
				imgGlobalSkill_Dragon = offImgMgr.getZipImageArray("dragon_", ".gif", 3); 
				imgGlobalSkill_DragonEff = offImgMgr.getZipImageArray("wepn_15_die_", ".png", 4);
				imgGlobalSkill_DragonFlyFire = offImgMgr.getZipImageArray("wepn_15_move_", ".png", 4);
				imgGlobalSkill_DragonEffExplosion = offImgMgr.getZipImageArray("wepn_15_die2_", ".png", 2);
				}
				break;
			case 417:
				if(!alreadySetPoseidon)
				{
				imgGlobalSkill_Poseidon = offImgMgr.getZipImageArray("poseidon_", ".gif", 3); 
				imgGlobalSkill_Poseidonwave = offImgMgr.getZipImageArray("swave_", ".gif", 2);
				}
				break;
			case 418:
				{
					imgLineSkill2 = new Bitmap[2];
					imgLineSkill2[0] = imgPool.getEmptyImg(); 
					imgLineSkill2[1] = imgPool.getEmptyImg(); 
					imgLineSkillEff2 = offImgMgr.getZipImageArray("mons_11_",".gif", 4); 
				}
				break;
			case 419:
				{
					imgLineSkill2 = new Bitmap[2];
					imgLineSkill2[0] = imgPool.getEmptyImg(); 
					imgLineSkill2[1] = imgPool.getEmptyImg(); 
					imgLineSkillEff2 = offImgMgr.getZipImageArray("item_12_",".gif", 6); 
				}
				break;
			default:		
			break;
			}
		}
	}
	
	/**
	 * Resets every draw slot to hidden (state 0, position -1) and sets the user speech field to 50
	 * so renderMent draws nothing until the unit data changes it.
	 */
	private void initDrawUnit()
	{
		for(int i=0;i<5;i++)
		{
			for(int j=0;j<15;j++)
			{
				if(j<7)
				{
					drawInfoEnermyUnit[i][j][0] = 0;
					drawInfoEnermyUnit[i][j][2] = -1;
					drawInfoEnermyUnit[i][j][3] = -1;
					drawInfoEnermyUnit[i][j][4] = 0;
					drawInfoEnermyUnit[i][j][1] = 0;
					drawInfoEnermyUnit[i][j][5] = 0;

					drawInfoBulletUnit[i][j][0] = 0;
					drawInfoBulletUnit[i][j][2] = -1;
					drawInfoBulletUnit[i][j][3] = -1;
					drawInfoBulletUnit[i][j][1] = 3;
				}
				drawInfoUserUnit[i][j][0] = 0;
				drawInfoUserUnit[i][j][2] = -1;
				drawInfoUserUnit[i][j][3] = -1;
				drawInfoUserUnit[i][j][4] = 0;
				drawInfoUserUnit[i][j][1] = 0;
				drawInfoUserUnit[i][j][5] = 0;
				drawInfoUserUnit[i][j][6] = 50;
			}
		}
		
	}
	
	/**
	 * Loads skill images, then copies each equipped skill's cool time and attack value; isSkillSet
	 * tells playGame which slot cool times to run down.
	 */
	private void setSkill_Init() throws Exception
	{
		initSkillImage();
		if(itemMgr.getCurrentEquipedSkill(0)!=null)
		{
			coolTotalSkill[0]=itemMgr.getCurrentEquipedSkill(0).coolTimeValue;		
			skillDamage[0] =  itemMgr.getCurrentEquipedSkill(0).attValue;
			GLog.info(" \uc2a4\ud0ac \uc124\uc815 >>> \uc2a4\ud0ac \uc2ac\ub86f 0\ubc88 >>> "+itemMgr.getCurrentEquipedSkill(0).name+" // \ucfe8\ud0c0\uc784 >> "+itemMgr.getCurrentEquipedSkill(0).coolTimeValue,this);
			itemMgr.isSkillSet[0] = true; 
			imgSkillIcon1=itemMgr.getItem(itemMgr.getCurrentEquipedSkill(0).itemNo).getIcon();
			coolTimeSkill[0]=coolTotalSkill[0];

		}
		else
		{
			coolTotalSkill[0] = 0;
			itemMgr.isSkillSet[0] = false;
			imgSkillIcon1 = imgMgr.getEmptyImg();
			coolTimeSkill[0]=coolTotalSkill[0];
		}
		if(itemMgr.getCurrentEquipedSkill(1)!=null)
		{
			coolTotalSkill[1]=itemMgr.getCurrentEquipedSkill(1).coolTimeValue;		
			skillDamage[1] = itemMgr.getCurrentEquipedSkill(1).attValue; 
			GLog.info(" \uc2a4\ud0ac \uc124\uc815 >>> \uc2a4\ud0ac \uc2ac\ub86f 1\ubc88 >>> "+itemMgr.getCurrentEquipedSkill(1).name+" // \ucfe8\ud0c0\uc784 >> "+itemMgr.getCurrentEquipedSkill(1).coolTimeValue,this);
			itemMgr.isSkillSet[1] = true; 
			imgSkillIcon2=itemMgr.getItem(itemMgr.getCurrentEquipedSkill(1).itemNo).getIcon();
			coolTimeSkill[1]=coolTotalSkill[1];
		}
		else
		{
			coolTotalSkill[1] = 0;
			itemMgr.isSkillSet[1] = false; 
			imgSkillIcon2 = imgMgr.getEmptyImg();
			coolTimeSkill[1]=coolTotalSkill[1];
		}

	}
	/**
	 * Spawn lists grow by chapter half; stage numbers outside 100-419 leave regenUnitCode and the
	 * unit manager's list unchanged.
	 */
	private void setRegenUnit()
	{
		switch(StageManager.currentStageNum)
		{
		case 100:
		case 101:
		case 102:
		case 103:
		case 104:
		case 105:
		case 106:
		case 107:
		case 108:
		case 109:
		case 110:
		case 111:
		case 112:
		case 113:
		case 114:
		case 115:
		{
			regenUnitCode=new int[]{53,54};
			unitMgr.enermyUnitList = regenUnitCode;

		}
		break;
		case 116:
		case 117:
		case 118:
		case 119:
		{
			regenUnitCode=new int[]{53,54,55};
			unitMgr.enermyUnitList = regenUnitCode;
		}
		break;
		case 200:
		case 201:
		case 202:
		case 203:
		case 204:
		case 205:
		case 206:
		case 207:
		case 208:
		case 209:
		{
			regenUnitCode=new int[]{53,54,55,56};
			unitMgr.enermyUnitList = regenUnitCode;
		}
		break;
		case 210:
		case 211:
		case 212:
		case 213:
		case 214:
		case 215:
		case 216:
		case 217:
		case 218:
		case 219:
		{
			regenUnitCode=new int[]{53,55,56,57};
			unitMgr.enermyUnitList = regenUnitCode;
		}
		break;
		case 300:
		case 301:
		case 302:
		case 303:
		case 304:
		case 305:
		case 306:
		case 307:
		case 308:
		case 309:
		{
			regenUnitCode=new int[]{55,56,57,52};
			unitMgr.enermyUnitList = regenUnitCode;
		}
		break;
		case 310:
		case 311:
		case 312:
		case 313:
		case 314:
		case 315:
		case 316:
		case 317:
		case 318:
		case 319:
		{
			regenUnitCode=new int[]{55,56,57,52,58};
			unitMgr.enermyUnitList = regenUnitCode;
		}
		break;			
		case 400:
		case 401:
		case 402:
		case 403:
		case 404:
		case 405:
		case 406:
		case 407:
		case 408:
		case 409:
		{
			regenUnitCode=new int[]{56,57,52,58};
			unitMgr.enermyUnitList = regenUnitCode;
		}
		break;
		case 410:
		case 411:		
		case 412:
		case 413:
		case 414:
		case 415:
		case 416:
		case 417:
		case 418:
		case 419:
		{
			regenUnitCode=new int[]{56,57,52,58,59};
			unitMgr.enermyUnitList = regenUnitCode;
		}
		break;
		}
	}

	/**
	 * Key codes 4 and 19-23 are Android's back and directional-pad codes; 403, 405 and 406 are
	 * codes passed in by onTouchInPlaying for the two skills and pause.
	 */
	public void onKeyAction(int keyCode) {
		
		
		if(tongJang){
			switch(keyCode){

			case 23: // centre / OK
				tongJang = false;
				 exitGame();
				uiMgr.changeLayer(SC_TITLE);
				break;
			}
			
		}
		else if(gameState==2){// game in progress
			switch(keyCode)
			{
			case 4:
			case 406:
				PrevAction();
				break;
			case 19: // up
				// The lane cannot change while the summon effect plays; it wraps from the top
				// allowed lane to the bottom one and back.
				if(!buildingUnit){
					if(lineFocusIndex>lineFocusMinValue)
						lineFocusIndex--;
					else
						lineFocusIndex=lineFocusMaxValue;
					
					calcFocusCoordinates();
				}
				break;
			case 20: // down
				if(!buildingUnit){
					if(lineFocusIndex<lineFocusMaxValue)
						lineFocusIndex++;
					else
						lineFocusIndex=lineFocusMinValue;
					
					calcFocusCoordinates();
				}
				break;
			// Slot focus wraps between 0 and bottomFocusMaxValue; calcFocusCoordinates only
			// recomputes lane positions.
			case 21: // left
				if(bottomFocusIndex>0)
					bottomFocusIndex--;
				else
					bottomFocusIndex=bottomFocusMaxValue;
				
				calcFocusCoordinates();
				break;

				
			case 22: // right
				if(bottomFocusIndex<bottomFocusMaxValue)
					bottomFocusIndex++;
				else
					bottomFocusIndex=0;
				
				calcFocusCoordinates();
				break;
			case 23: // centre / OK
				buildUnit();
				break;
			case 403:
				useSkill(0);
				break;
			case 405:
				useSkill(1);
				break;
				
			}
		}
		else if(gameState==8)
		{
			 if(keyCode==406)
				 PrevAction();
		}
		else if(gameState==4||gameState==5 )
		{
			switch(keyCode)
			{
			default:
				break;
			}
		}
		else if(gameState==16){
			switch(keyCode)
			{
			// Leaving after a load failure is allowed only when popupMode is 1.
			case 23:
			if(popupMode==1){
			this.loadFailed = false;
			goTitleInNetworkException();
			}
				break;
			}
		}
	}

	/**
	 * Clears the selection, units, sounds, castle flags and popups, then returns to the title with
	 * gameState 0.
	 */
	public void goTitleInNetworkException() {
		GLog.info("goTitleInNetworkException",this);
		for (int i=0; i< unitMgr.currentSelectUnitCode.length;i++)
			unitMgr.currentSelectUnitCode[i] = 0;
		objectDispose();
		unitMgr.resetExcavator();
		hSoundMgr.stop();

		for (int i=0; i< unitMgr.currentSelectUnitCode.length;i++)
			unitMgr.currentSelectUnitCode[i] = 0;


		for (int i=0; i< 5;i++) {
			unitMgr.enermyCastleBroken[i] = false;
			isAbleDrawBrokenCastle[i] = false;
		}
		if (popupMgr.isPopupOpened())
			popupMgr.closeAllPopup();
		unitMgr.resetExcavator();
		gameState = 0;
		uiMgr.changeLayer(SC_TITLE);
	}


	/**
	 * state 0 is a slot tap, which builds at once; 1 is a lane tap (fixedX is the lane), ignored
	 * during a summon and outside the allowed range; 2 is a skill tap; 3 is pause.
	 */
	private void onTouchInPlaying(int focusIndex, int fixedX, int state) {
		if (gameState == 2) {
			switch (state) {
			case 0:
			{
				bottomFocusIndex = focusIndex;
				onKeyAction(23);
				calcFocusCoordinates();

			}
				break;
			case 1:
			{
				if (buildingUnit)
					break;
				if (lineFocusMinValue <= fixedX && fixedX <= lineFocusMaxValue) {
					if (lineFocusIndex != fixedX) {
						lineFocusIndex = fixedX;
						hSoundMgr.SoundPlay(gameMgr.clickSnd);
					}
				}
				calcFocusCoordinates();
			}
				break;
			case 2:
			{

				if (focusIndex == 0) {
					onKeyAction(403);
				}
				else {
					onKeyAction(405);
				}

			}
				break;
			case 3:
			{
				onKeyAction(406);
			}
				break;
			}

		}
	}

	/**
	 * A press focuses a button, moving off it clears the focus, and a release acts only on the
	 * button that still has focus and is still under the finger.
	 */
	private void onTouchInClear(MotionEvent touchEvent) {
		if (touchEvent.getAction() == MotionEvent.ACTION_DOWN) {
			for (int i = 16; i < 22; i++) {
				if (touchBtnList[i].checkTouchEvent(touchEvent)) {
					hSoundMgr.SoundPlay(OffenceManager.getInstance().clickSnd);
					btn_focus = i - 15;
					break;
				}
			}
		} else if (touchEvent.getAction() == MotionEvent.ACTION_MOVE) {
			if (btn_focus != 0) {
				if (touchBtnList[btn_focus + 15].checkTouchEvent(touchEvent) == false)
					btn_focus = 0;
			}
		} else if (touchEvent.getAction() == MotionEvent.ACTION_UP) {
			if (touchBtnList[16].checkTouchEvent(touchEvent) && btn_focus == 1) {
				continueGame = true;
				clearClose = true;
			} else if (touchBtnList[17].checkTouchEvent(touchEvent) && btn_focus == 2) {
				// A chapter's last stage (x19) moved on to the next hundred, so step back to it.
				if (StageManager.currentStageNum % 100 == 0) {
					StageManager.currentStageNum -= 81;
				} else {
					StageManager.currentStageNum--;
				}
				// The scene is rebuilt in place, reusing the chosen stage number.
				exitGame();
				stop();
				init();
				start();
			} else if (touchBtnList[18].checkTouchEvent(touchEvent) && btn_focus == 3) {
				clearClose = true;
			} else {
				for (int i = 19; i < 22; i++) {
					if (touchBtnList[i].checkTouchEvent(touchEvent)) {
						if (btn_focus == i - 15) {
							if (getMission(i - 19)) {
								// A successful claim rewinds endGame's counter so the flight and
								// balance refresh replay.
								initThreadCnt = 58;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Continue restarts in place on the wave number checkGameSet already advanced; shop and exit
	 * set clearClose, and exit also clears unlimitedClear so endGame goes to the title.
	 */
	private void onTouchInUnlimitedClear(MotionEvent touchEvent) {
		if (touchEvent.getAction() == MotionEvent.ACTION_DOWN) {
			for (int i = 16; i < 22; i++) {
				if (touchBtnList[i].checkTouchEvent(touchEvent)) {
					hSoundMgr.SoundPlay(OffenceManager.getInstance().clickSnd);
					btn_focus = i - 15;
					break;
				}
			}
		} else if (touchEvent.getAction() == MotionEvent.ACTION_MOVE) {
			if (btn_focus != 0) {
				if (touchBtnList[btn_focus + 15].checkTouchEvent(touchEvent) == false)
					btn_focus = 0;
			}
		} else if (touchEvent.getAction() == MotionEvent.ACTION_UP) {
			if (touchBtnList[16].checkTouchEvent(touchEvent) && btn_focus == 1) {
				exitGame();
				stop();
				init();
				start();
			} else if (touchBtnList[17].checkTouchEvent(touchEvent) && btn_focus == 2) {
				clearClose = true;
			} else if (touchBtnList[18].checkTouchEvent(touchEvent) && btn_focus == 3) {
				unlimitedClear = false;
				clearClose = true;
			} else {
				for (int i = 19; i < 22; i++) {
					if (touchBtnList[i].checkTouchEvent(touchEvent)) {
						if (btn_focus == i - 15) {
							if (getMission(i - 19)) {
								initThreadCnt = 58;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Game over accepts only exit (area 17) and the mission buttons; exit also ends wave mode.
	 */
	private void onTouchInGameover(MotionEvent touchEvent) {
		if (touchEvent.getAction() == MotionEvent.ACTION_DOWN) {
			for (int i = 17; i < 22; i++) {
				if (touchBtnList[i].checkTouchEvent(touchEvent)) {
					hSoundMgr.SoundPlay(OffenceManager.getInstance().clickSnd);
					btn_focus = i - 15;
					break;
				}
			}
		} else if (touchEvent.getAction() == MotionEvent.ACTION_MOVE) {
			if (btn_focus != 0) {
				if (touchBtnList[btn_focus + 15].checkTouchEvent(touchEvent) == false)
					btn_focus = 0;
			}
		} else if (touchEvent.getAction() == MotionEvent.ACTION_UP) {
			if (touchBtnList[17].checkTouchEvent(touchEvent) && btn_focus == 2) {
				gameMgr.isGamingUnlimitedMode = false;
				clearClose = true;
			} else {
				for (int i = 19; i < 22; i++) {
					if (touchBtnList[i].checkTouchEvent(touchEvent)) {
						if (btn_focus == i - 15) {
							if (getMission(i - 19)) {
								initThreadCnt = 58;
							}
						}
					}
				}
			}

		}
	}

	/**
	 * The paid retry sends the relay request, waits for the reply with a waiting popup, then
	 * restarts in place on the same wave, since a loss does not advance the stage number.
	 */
	private void onTouchInUnlimitedOver(MotionEvent touchEvent) {
		if (touchEvent.getAction() == MotionEvent.ACTION_DOWN) {
			for (int i = 19; i < 24; i++) {
				if (touchBtnList[i].checkTouchEvent(touchEvent)) {
					hSoundMgr.SoundPlay(OffenceManager.getInstance().clickSnd);
					btn_focus = i - 15;
					break;
				}
			}
		} else if (touchEvent.getAction() == MotionEvent.ACTION_MOVE) {
			if (btn_focus != 0) {
				if (touchBtnList[btn_focus + 15].checkTouchEvent(touchEvent) == false)
					btn_focus = 0;
			}
		} else if (touchEvent.getAction() == MotionEvent.ACTION_UP) {
			if (touchBtnList[23].checkTouchEvent(touchEvent) && btn_focus == 8) {
				gameMgr.isGamingUnlimitedMode = false;
				clearClose = true;
			} else if (touchBtnList[22].checkTouchEvent(touchEvent) && btn_focus == 7) {
				// continuing costs coins; without enough of them the coin shop opens
				if (itemMgr.getUserCoin() >= (userStageforResult * 10 + 50)) {
					netMgr.Req_RelayRace(userStageforResult);
					popupMgr.openOverlayedPopup(POP_WAITING, this);

					while (netMgr.getNetState() == NET_STATE_WAIT) {
						try {
							Thread.sleep(30);
						} catch (Exception e) {
							netMgr.exceptionOccurred(e);
						}
					}
					popupMgr.closePopup(POP_WAITING);
					exitGame();
					stop();
					init();
					start();
				} else {
					popupMgr.openOverlayedPopup(buyCoinListPop, this);
				}
			} else {

				for (int i = 19; i < 22; i++) {
					if (touchBtnList[i].checkTouchEvent(touchEvent)) {
						if (btn_focus == i - 15) {
							if (getMission(i - 19)) {
								initThreadCnt = 58;
							}
						}
					}
				}
			}

		}
	}

	/**
	 * Result states route to their own handlers; in any other state a press is matched against the
	 * play areas in order and passed on as slot, skill, pause or lane taps.
	 */
	@Override
	public synchronized void onTouch(MotionEvent touchEvent) {

		if (gameState == 4) {
			onTouchInClear(touchEvent);
		} else if (gameState == 14) {
			onTouchInUnlimitedClear(touchEvent);
		} else if (gameState == 5) {
			onTouchInGameover(touchEvent);
		} else if (gameState == 15) {
			onTouchInUnlimitedOver(touchEvent);

		} else if (touchEvent.getAction() == MotionEvent.ACTION_DOWN) {

			if (touchBtnList[0].checkTouchEvent(touchEvent))
				onTouchInPlaying(0, 0, 0);
			else if (touchBtnList[1].checkTouchEvent(touchEvent))
				onTouchInPlaying(1, 0, 0);
			else if (touchBtnList[2].checkTouchEvent(touchEvent))
				onTouchInPlaying(2, 0, 0);
			else if (touchBtnList[3].checkTouchEvent(touchEvent))
				onTouchInPlaying(3, 0, 0);
			else if (touchBtnList[4].checkTouchEvent(touchEvent))
				onTouchInPlaying(4, 0, 0);
			else if (touchBtnList[5].checkTouchEvent(touchEvent))
				onTouchInPlaying(5, 0, 0);
			else if (touchBtnList[6].checkTouchEvent(touchEvent))
				onTouchInPlaying(6, 0, 0);
			else if (touchBtnList[7].checkTouchEvent(touchEvent))
				onTouchInPlaying(7, 0, 0);

			else if (touchBtnList[8].checkTouchEvent(touchEvent))
				onTouchInPlaying(0, 0, 2);
			else if (touchBtnList[9].checkTouchEvent(touchEvent))
				onTouchInPlaying(1, 0, 2);

			else if (touchBtnList[10].checkTouchEvent(touchEvent))
				onTouchInPlaying(0, 0, 3);
			else if (touchBtnList[11].checkTouchEvent(touchEvent))
				onTouchInPlaying(0, 0, 1);

			else if (touchBtnList[12].checkTouchEvent(touchEvent))
				onTouchInPlaying(0, 1, 1);
			else if (touchBtnList[13].checkTouchEvent(touchEvent))
				onTouchInPlaying(0, 2, 1);
			else if (touchBtnList[14].checkTouchEvent(touchEvent))
				onTouchInPlaying(0, 3, 1);
			else if (touchBtnList[15].checkTouchEvent(touchEvent))
				onTouchInPlaying(0, 4, 1);
		}
	}

	/**
	 * Keys act on release only.
	 */
	@Override
	public void onKey(int keyCode, KeyEvent keyEvent) {
		if (keyEvent.getAction() == KeyEvent.ACTION_UP) {

			onKeyAction(keyCode);
		}
	}

	/**
	 * Only popup 999 is handled: stages below 500 map buttons 1-3 to resume, retry and give up;
	 * wave stages map buttons 1-2 to resume and give up. The back key resumes, and the popup is
	 * closed afterwards except after a retry.
	 */
	@Override
	public void popupActionPerformed(int popupID, Object command) {
		if (popupID == 999){
			if (StageManager.currentStageNum < 500) {
				if ((String) command == "BUTTON_1") {
					gameState = 2;
				} else if ((String) command == "BUTTON_2") {

					// Retry marks isRetry so item use is not credited again, then rebuilds the
					// scene in place.
					popupMgr.closePopup();
					gameState = 6;
					isRetry = true;
					exitGame();
					stop();
					init();
					start();

					return;
				} else if ((String) command == "BUTTON_3") {
					endGameByPopup();
				} else if ((String) command == "KEY_PREV") {
					gameState = 2;
				}
			} else {

				if ((String) command == "BUTTON_1") {
					gameState = 2;
				} else if ((String) command == "BUTTON_2") {
					endGameByPopup();
				} else if ((String) command == "KEY_PREV") {
					gameState = 2;
				}

			}
			popupMgr.closePopup();
		}
	}

	public void retry() {

	}

	/**
	 * Giving up plays the game-over jingle, kills user units except code 1, and runs the first
	 * game-over tick of endGame at once.
	 */
	private void endGameByPopup() {

		stopAndPlaySound(3);

		// every unit except the castles (unit code 1) dies
		b = unitMgr.uu.length;
		for(  a = 0; a < b;a++)
			{
				if(unitMgr.uu[a] != null)
				{
					int count = unitMgr.uu[a].length;
					for(int x = 0; x < count ;x++)
					{
						if(unitMgr.uu[a][x] != null)
							if(unitMgr.uu[a][x].getUnitCode() !=  1 )
								unitMgr.uu[a][x].death();
					}
				}
			}

		gameState = 5;
		endGame();
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(backImg, 0, 0);
		// Each state draws its layers in its own order; states 10 and 11 draw only the loading
		// screens, and states with no case show just the background.
		switch (gameState) {
		case 0:
			renderUnitFace(g);
			renderFocus(g);
			renderUnit(g);
			renderGauge(g);
			renderReadyStr(g);
			renderStageNum(g);
			break;

		case 1:
			renderFocus(g);
			renderUnit(g);
			renderUnitFace(g);
			renderGauge(g);
			if (StageManager.currentStageNum < 500)
				g.drawImage(imgStart, 458, 278);
			else
				g.drawImage(imgStart, 491, 270);
			renderStageNum(g);
			break;

		case 2:
			renderFocus(g);
			renderUnitFace(g);
			renderGauge(g);
			renderUnit(g);
			renderExtAni(g);
			renderExtOutAni(g);
			renderUI(g);
			renderMent(g);
			renderStageNum(g);
			break;

		case 3:
			renderPrevGlobalSkill(g);
			renderExtAni(g);
			renderFocus(g);
			renderGauge(g);
			renderUnit(g);
			renderUnitFace(g);
			renderExtOutAni(g);
			renderGlobalSkill(g);
			renderStageNum(g);
			break;

		case 4:
			renderUnit(g);
			renderUnitFace(g);
			renderUI(g);
			renderGauge(g);
			renderClear(g);
			renderStageNum(g);
			break;

		case 5:
		case 15:
			renderUnit(g);
			renderUnitFace(g);
			renderUI(g);
			renderGauge(g);
			renderOver(g);
			renderStageNum(g);
			break;

		case 6:
			renderUnit(g);
			renderUnitFace(g);
			renderUI(g);
			renderGauge(g);
			renderStageNum(g);
			break;

		case 8:
			renderUnitFace(g);
			renderFocus(g);
			renderGauge(g);
			renderUnit(g);
			renderUI(g);
			renderStageNum(g);
			break;

		case 9:
			renderExtAni(g);
			renderUnitFace(g);
			renderFocus(g);
			renderGauge(g);
			renderUnit(g);
			renderExtOutAni(g);
			renderLineSkill(g);
			renderStageNum(g);
			break;

		case 10:
			renderLoadingCut(g);
			break;

		case 11:
			renderLoadingComplete(g);
			break;

		case 12:
		case 14:
			renderUnit(g);
			renderUnitFace(g);
			renderUI(g);
			renderGauge(g);
			renderUnlimitedClearSet(g);
			renderStageNum(g);
			break;

		default:
			break;
		}

	}

	@Override
	public void pause() {
		// Result screens keep their state; any other state becomes 8, so run opens the pause popup
		// on the next tick.
		pauseState = gameState;
		// result screens stay as they are while paused
		if (gameState != 14 && gameState != 4 && gameState != 5
				&& gameState != 12 && gameState != 15)
			gameState = 8;
	}

	@Override
	public void resume() {
		gameState = pauseState;
	}

	@Override
	public void stop() {
		// Releases the scene's image pool; init creates a new one.
		imgPool.removeAll();
	}
}

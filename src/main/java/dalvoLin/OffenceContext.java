/*
 * Shared constants for the game: popup, scene and network-state ids, key codes, screen size,
 * resource paths, fonts, colours and server settings read from system properties. Classes that
 * implement the interface, such as the manager, use these names without qualification. Primitive
 * and string literal constants are inlined by the compiler. The fonts, colours, server values and
 * local path are computed once, when the interface is first initialised. Global.gActivity and the
 * GSystem properties must therefore be ready before any of those fields is first read.
 */
package dalvoLin;

import android.graphics.Color;

import com.quabevex.platform.android.Global;
import com.quabevex.system.GSystem;
import com.quabevex.ui.text.GniFont;

public interface OffenceContext {

	/**
	 * Exit popup id, set just below the 1000 to 1023 range used by the popup type ids.
	 */
	public static final int POPUP_EXIT = 999;

	// socket state
	public static final int NET_STATE_INIT = -1;
	/**
	 * Negative values mark init, exception and closed. Zero means waiting, and the positive values
	 * mark completion and upload failure.
	 */
	public static final int NET_STATE_EXCEPT = -2;
	public static final int NET_STATE_CLOSED = -3;
	public static final int NET_STATE_WAIT = 0;
	public static final int NET_STATE_COMPLETE = 1;
	public static final int NET_STATE_UP_FAIL = 2;
	// 팝업 관련
	public static final int POPUP_OPENED = 10000;
	/**
	 * Popup event codes sit in the 10000 range. Popup type ids use the 1000s and network or
	 * service popup ids use the 20000s, so the three groups never overlap.
	 */
	public static final int POPUP_CLOSED = 10001;
	public static final int POPUP_CLOSED_ALL = 10002;
	public static final int POPUP_FOCUSED = 10003;
	public static final int POPUP_ACTION = 10004;

	/** 1 Button */
	public static final int POPUP_SIMPLE = 1000;
	/** 2 Button */
	public static final int POPUP_2BTN = 1001;
	public static final int POPUP_GOTOHELP = 1002;
	public static final int POPUP_STAGESLELCT = 1003;
	public static final int POPUP_TIME = 1004;
	public static final int POPUP_BUY = 1005;
	public static final int POPUP_SELL = 1006;
	public static final int POPUP_BUY_SLOT = 1007;
	public static final int POPUP_BUY_MON = 1008;
	public static final int POPUP_BUY_COIN = 1009;
	public static final int POPUP_SETTING = 1010;
	public static final int POPUP_RANKING = 1011;
	public static final int POPUP_MAILBOX = 1012;
	public static final int POPUP_MAILREAD = 1013;
	public static final int POPUP_ACHIEVEMENT = 1014;
	public static final int POPUP_TUTORIAL = 1015;
	public static final int POPUP_CHECKIN = 1016;
	public static final int POPUP_SETNICK = 1017;
	public static final int POPUP_TUTORIAL_S = 1018;
	public static final int POPUP_SETLANG = 1019;
	/**
	 * These four ids are declared in reverse order. Together with the ones above, the popup type
	 * ids fill 1000 to 1023 with no value repeated.
	 */
	public static final int POPUP_CHAOSEVENT = 1023;
	public static final int POPUP_TERM_VIEW = 1022;
	public static final int POPUP_TERM = 1021;
	public static final int POPUP_TUTOCANCEL = 1020;

	public static final int POP_NET_ERR = 20000;
	public static final int POP_SERVICE_ERR = 20001;
	public static final int POP_NOTICE = 20002;
	public static final int POP_WAITING = 20003;

	/**
	 * These match the Android KeyEvent codes for back (4) and for D-pad up, down, left, right and
	 * centre (19 to 23).
	 */
	public static final int KEY_PREV = 4;
	public static final int KEY_UP = 19;
	public static final int KEY_DOWN = 20;
	public static final int KEY_LEFT = 21;
	public static final int KEY_RIGHT = 22;
	public static final int KEY_ENTER = 23;

	public static final int KEY_RED = 403;
	public static final int KEY_GREEN = 404;
	public static final int KEY_YELLOW = 405;
	public static final int KEY_BLUE = 406;

	public static final int GAME_FPS = 12;

	/**
	 * Horizontal pixel positions on the 1280-wide screen: enemy values lie near the right edge and
	 * user values near the left.
	 */
	public static final int enermyBirthPosX = 1120;
	public static final int enermyCastlePosX = 1178;
	public static final int userBirthPosX = 50;
	public static final int userPortalPosX = 42;

	public static final int 오차범위 = 20;

	// state off GameScene
	public static final int SC_TITLE = 0; // 타이틀 씬

	public static final int SC_STAGE = 1; // 스테이지 씬
	public static final int SC_PLAY = 2; // 게임 플레이중
	public static final int SC_GAME_LOADING = 3; // 게임내에서 로딩중
	public static final int SC_SELECTMONSTER = 6; // 몬스터선택 씬
	public static final int SC_SHOP = 7; // 상점 씬
	public static final int SC_GAME = 8; // 게임 씬(아레나)
	public static final int SC_ENDING = 9; // 엔딩 씬

	public static final String ROOT_RESOURCE = "resource/";
	/**
	 * Each path is built by concatenation and ends in a slash. For example, ROOT_IMG_SCTITLE
	 * becomes resource/image/title/, so a file name can be appended directly.
	 */
	public static final String ROOT_DATA = ROOT_RESOURCE + "data/";
	public static final String ROOT_IMG = ROOT_RESOURCE + "image/";
	public static final String ROOT_SOUND = ROOT_RESOURCE + "sound/";
	public static final String ROOT_IFRAME = ROOT_RESOURCE + "iframe/";
	public static final String ROOT_UPDATE = ROOT_RESOURCE + "update/";

	public static final String ROOT_IMG_TUTORIAL = ROOT_IMG + "tutorial/";

	// 각화면 디렉트리들
	public static final String ROOT_IMG_SCTITLE = ROOT_IMG + "title/";
	public static final String ROOT_IMG_SCSELSTAGE = ROOT_IMG + "selectstage/";
	public static final String ROOT_IMG_SCSELMONSTER = ROOT_IMG + "selectmonster/";
	public static final String ROOT_IMG_SCSHOP = ROOT_IMG + "shop/";
	public static final String ROOT_IMG_SCRANKING = ROOT_IMG + "ranking/";

	// 게임내 사용 이미지
	public static final String ROOT_IMG_GAME_OBJECT = ROOT_IMG + "game/object/";
	public static final String ROOT_IMG_GAME_LOADING = ROOT_IMG + "game/loading/";

	public static final String ROOT_IMG_ITEMPREV = ROOT_IMG + "item_preview/";
	public static final String ROOT_IMG_UNITFACE = ROOT_IMG + "unit/face/";
	public static final String ROOT_IMG_COINPOP = ROOT_IMG + "gnicoin_popup/";

	public static final String ROOT_IMG_COMMON = ROOT_IMG + "common/";
	public static final String ROOT_IMG_FOCUS = ROOT_IMG + "focusimage/";
	public static final String ROOT_IMG_POPUP = ROOT_IMG + "popup/";
	public static final String ROOT_IMG_ZIP = ROOT_IMG + "zip/";

	public static final String EXT_JPG = ".jpg";
	public static final String EXT_WAV = ".wav";
	public static final String EXT_GIF = ".gif";
	public static final String EXT_OGG = ".ogg";
	public static final String EXT_PNG = ".png";
	public static final String EXT_MP3 = ".mp3";
	public static final String EXT_M2V = ".m2v";
	public static final String EXT_MP2 = ".mp2";

	public static final String CHARACTER_SET = "EUC-KR";

	// font
	public static final String FONT_NAME = "tsTvGothic95.ttf";
	public static final String FONT_NAME_STAGE = "stageFont.ttf";
	/**
	 * Each font object is built once, during interface initialisation, and every reader of the
	 * constant shares it rather than creating a new one.
	 */
	public static final GniFont FONT_30 = new GniFont(FONT_NAME, 0, 30);
	public static final GniFont FONT_28 = new GniFont(FONT_NAME, 0, 28);
	public static final GniFont FONT_26 = new GniFont(FONT_NAME, 0, 26);
	public static final GniFont FONT_24 = new GniFont(FONT_NAME, 0, 24);
	public static final GniFont FONT_22 = new GniFont(FONT_NAME, 0, 22);
	public static final GniFont FONT_21 = new GniFont(FONT_NAME, 0, 21);
	public static final GniFont FONT_20 = new GniFont(FONT_NAME, 0, 20);
	public static final GniFont FONT_18 = new GniFont(FONT_NAME, 0, 18);
	public static final GniFont FONT_16 = new GniFont(FONT_NAME, 0, 16);
	public static final GniFont FONT_S_26 = new GniFont(FONT_NAME_STAGE, 0, 26);
	public static final GniFont FONT_S_30 = new GniFont(FONT_NAME_STAGE, 0, 30);
	public static final GniFont FONT_S_35 = new GniFont(FONT_NAME_STAGE, 0, 35);
	public static final GniFont FONT_S_36 = new GniFont(FONT_NAME_STAGE, 0, 36);
	public static final GniFont FONT_S_38 = new GniFont(FONT_NAME_STAGE, 0, 38);
	public static final GniFont FONT_S_40 = new GniFont(FONT_NAME_STAGE, 0, 40);
	public static final GniFont FONT_S_46 = new GniFont(FONT_NAME_STAGE, 0, 46);
	public static final GniFont FONT_S_50 = new GniFont(FONT_NAME_STAGE, 0, 50);
	public static final GniFont FONT_S_56 = new GniFont(FONT_NAME_STAGE, 0, 56);
	public static final GniFont FONT_S_60 = new GniFont(FONT_NAME_STAGE, 0, 60);

	// 스크린.
	public static final int SCREEN_WIDTH = 1280;
	public static final int SCREEN_HEIGHT = 720;

	/** network path */
	public static final String SERVER_URL = GSystem.getProperty("server.url");

	public static final String APP_SERVER = GSystem.getProperty("app.server");
	/**
	 * app.server selects the server profile, and the IP and port keys below are formed by
	 * appending its value. With app.server set to test, in any letter case, SERVER_IS_TEST is true
	 * and the IP comes from server.ip.test. The property must be present, since equalsIgnoreCase
	 * is called on its value.
	 */
	public static final boolean SERVER_IS_TEST = APP_SERVER.equalsIgnoreCase("test");

	public static final String SERVER_IP = GSystem.getProperty("server.ip." + APP_SERVER);
	public static final int SERVER_PORT = GSystem.getInt("server.port." + APP_SERVER);
	public static final String SERVER_TYPE = GSystem.getProperty("server.type");
	public static final int SERVER_TIMEOUT = GSystem.getInt("server.timeout");

	public static final String NET_RP_URL = GSystem.getProperty("server.rp.addr") + "/";
	/**
	 * NET_RP_URL adds a slash to the configured address, and NET_RP_PATH adds the API path after
	 * that slash.
	 */
	public static final String NET_RP_PATH = NET_RP_URL + "gfcv2/api/cod/comics/";

	/** store sku */
	public static final String SKU_GOLD_210 = "gold_1000";
	public static final String SKU_GOLD_330 = "gold_3000";
	public static final String SKU_GOLD_1150 = "gold_5000";
	public static final String SKU_GOLD_2400 = "gold_10000";
	public static final String SKU_GOLD_3750 = "gold_20000";
	public static final String SKU_GOLD_6500 = "gold_55000";

	// 컬러
	public static final int COLOR_WHITE = Color.rgb(255, 255, 255);
	public static final int COLOR_BLACK = Color.rgb(0, 0, 0);
	public static final int COLOR_172_0_1 = Color.rgb(172, 0, 1);
	public static final int COLOR_254_210_0 = Color.rgb(254, 210, 0);

	// Sleep
	public static final int SLEEP_DEFAULT = 150;
	public static final int SLEEP_PLAY = 86;
	public static final int SLEEP_SKILL = 110;

	/**
	 * Resolves to the activity's private files directory plus /DalvoLin/. Global.gActivity must
	 * already be set when the interface initialises.
	 */
	public static final String localFilePath = Global.gActivity.getFilesDir().getAbsolutePath() + "/DalvoLin/";
}

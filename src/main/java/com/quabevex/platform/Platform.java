/*
 * Abstract platform held as a single instance, chosen at runtime by reflection from the dmc.type
 * and dmc.name system properties. Construction loads a key=value table from an asset file. That
 * table later drives service-code resolution, call numbers and the display name, through keys
 * built from dmc.name, the live flag and the so code. Subclasses supply device identity, billing,
 * authorisation and service switching. destroy disposes the instance and clears the singleton so
 * the next getInstance builds a fresh one.
 */
package com.quabevex.platform;

import com.quabevex.exception.PlatformException;
import com.quabevex.platform.android.Global;
import com.quabevex.system.GLog;
import com.quabevex.system.GSystem;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.StringTokenizer;

public abstract class Platform {

	public static final int DMC         = 11;
	public static final int EMUL        = 10;
	
	public static final int CJHV        = 100;
	public static final int TBROAD      = 101;
	public static final int CNM         = 102;
	public static final int GSKNC       = 103;
	public static final int HCN         = 104;
	public static final int OLLEHTV     = 200;

	public static final String MODULE_VERSION  = "std_v.3.35";
	
	public static final int	 BILL_TYPE_PLATFORM = 0;
	public static final int	 BILL_TYPE_MOBILE   = 1;
	
	private static Platform instance = null;

	public static int KEY_RED = 403;
	public static int KEY_YELLOW = 404;
	public static int KEY_GREEN = 405;
	public static int KEY_BLUE = 406;
	public static int KEY_PREV = 607;
	public static int KEY_ESCAPE = 601;

	public static final int SVC_LOG_START  = 0;
	public static final int SVC_LOG_END    = 1;
	
	/**
	 * getGniSvcSrcId compares dmcType with EMUL to choose between the "emul" key prefix and
	 * dmcDir.
	 */
	protected int dmcCode;
	protected int dmcType;

	protected String uniqueId;
	protected String userCode; 
	protected String stbCode;
	protected String smartCardId;
	protected String soCode;
	protected byte[] hostMac;
	protected String hostMacStr;
	protected String hostId;

	protected String stbModelNum;
	protected String highDef;

	protected String fontName;
	protected int fontGapY;
	
	protected CustomerInfo custInfo;
	
	protected String cableSvcCallNum = null;
	protected String gniSvcCallNum = null;
	protected String extDmcName = null;
	
	protected Properties pltfInfo = null;

	/**
	 * Both come from system properties through field initialisers, which run before the
	 * constructor body, so they are set by the time init and the table lookups use them.
	 */
	private boolean isLive = GSystem.getBool("app.live");
	protected String dmcDir = GSystem.getProperty("dmc.name");
	

	protected Platform() {
		// pltfInfo is loaded before init so it is available there; init is called from this
		// constructor, so it runs before the subclass's own field initialisers and constructor
		// body.
		this.pltfInfo   = this.getPltfInfo();
		this.gniSvcCallNum = this.pltfInfo.getProperty("quabevex.call");
		this.init();
		GLog.info("created", this);
	}
	
	protected abstract void init();
	
	// Reads key=value lines from the asset file, skipping comment lines
	protected Properties getPltfInfo() {
		// On any exception the error is logged and the properties read up to that point are
		// returned, so a missing file yields an empty table.
		Properties p = new Properties();
		
		try {
			String file = "resource/data/platformInfo.inf";
			
			BufferedReader br = new BufferedReader(new InputStreamReader(Global.gameContext.getAssets().open(file), "KSC5601"));
			
			for(;;) {
				String str = br.readLine();
				if(str == null)
					break;
				if(str.startsWith("#")) 
					continue;
				if(str.startsWith("//")) 
					continue;
				// StringTokenizer drops empty tokens, so "a=b" and "a==b" both give key a and
				// value b, while "a=b=c" or a line without "=" is skipped.
				StringTokenizer st = new StringTokenizer(str, "=");
				if(st.countTokens() != 2)
					continue;
				String key = st.nextToken().trim();
				String value = st.nextToken().trim();
				p.setProperty(key, value);
			}

			br.close();
			
		} catch(Exception e) {
			GLog.except("getPltfInfo() FAIL", e, this);
		}
		
		return p;
	}
	
	public static Platform getInstance() {

		if (instance == null) {
			String type = GSystem.getProperty("dmc.type");
			// Any dmc.type other than dmc or emul leaves instance null and logs the failure
			// message; a failed class load does the same, and the next call tries again.
			if(type.equalsIgnoreCase("dmc")) {
				String dir = GSystem.getProperty("dmc.name");
				try {
					// Example: dmc.name "abc" loads com.quabevex.platform.abc.ABC, which needs a
					// public no-arg constructor.
					String className = "com.quabevex.platform."+ dir +"." + dir.toUpperCase();
					instance = (Platform)Class.forName(className).newInstance();
					GLog.sys("load platform: " + className, "Platform");
				} catch (Exception e) {
					GLog.except("<<EXCEPION>> " + e, e, "Platform");
				}

			} else if(type.equalsIgnoreCase("emul")) {
				try {
					instance = (Platform)Class.forName("com.quabevex.platform.android.Android").newInstance();
					GLog.sys("load platform: emul.EMUL", "Platform");
				} catch (Exception e) {
					GLog.except("<<EXCEPION>> " + e, e, "Platform");
				}
			}

			
			String[] msg = {"Create Platform Instance FAIL: DMC Type UNKNOWN"};
			if(instance != null) {
				msg = new String[] { "Platform Instance Created: version - " + MODULE_VERSION };
			}

			GLog.sys(msg, "Platform");
		}

		return instance;
	}

	public static void destroy() {
		// Nulling instance after dispose lets a later getInstance create a new platform.
		if (instance != null) {
			instance.dispose();
			instance = null;
		}
	}

	protected void dispose() {
		// DCA blocking is lifted and subclass state flushed before the fields are cleared, so the
		// subclass still sees them during flush.
		blockDca(false);
		flush();

		this.uniqueId = null;
		this.userCode = null;
		this.stbCode = null;
		this.smartCardId = null;
		this.soCode = null;
		this.hostMac = null;
		this.hostMacStr = null;
		this.hostId = null;
		this.stbModelNum = null;
		this.highDef = null;

		this.fontName = null;
		
		this.cableSvcCallNum = null;
		this.gniSvcCallNum = null;
		this.extDmcName = null;
		
		if(this.custInfo != null) {
			this.custInfo.dispose();
			this.custInfo = null;
		}
		
		// After this, methods that read pltfInfo, such as getSvcCode, must not be called on this
		// instance.
		this.pltfInfo.clear();
		this.pltfInfo = null;
		
		GLog.info("disposed", this);
		GSystem.clear();
	}
	
	public int getDmcType() {
		return this.dmcType;
	}
	
	public int getDmcCode() {
		return this.dmcCode;
	}

	public int getServiceId() {
		// Live mode gives service id 10, test mode gives 1.
		return (this.isLive ? 10:1);
	}

	public boolean isLive() {
		return this.isLive;
	}

	public abstract boolean isTestStb();
	
	public boolean isHdStb() {
		if(this.highDef == null) {
			// The result is cached; an absent property is stored as "unknown", which compares as
			// not HD and is never re-read.
			String res = System.getProperty("ocap.system.highdef");
			GLog.info("System.getProperty(ocap.system.highdef) --> " + res, this);
			if(res == null)
				this.highDef = "unknown";
			else
				this.highDef = res;
		}
		return this.highDef.equalsIgnoreCase("true");
	}
	
	public abstract int getColorKeySeq(int aColorKey);

	public abstract void changeService(SvcCode aSvcCode);
	
	public abstract void exitToPrevService();
	
	public abstract int getServiceArea();
	
	public abstract void blockDca(boolean aBlock);

	public abstract String getUniqueId() throws PlatformException;
	public abstract String getUserCode() throws PlatformException;
	public abstract String getStbCode() throws PlatformException;
	public abstract String getSmartCardId() throws PlatformException;
	
	public abstract String getSoCode();

	public abstract byte[] getHostMac() throws PlatformException;
	public abstract String getHostMacStr() throws PlatformException;
	
	public abstract String getStbModelNum() throws PlatformException;

	public abstract CustomerInfo getRpCustomerInfo(boolean aHasToDeposit) throws PlatformException;

	public abstract boolean checkPin(String aPin);
	public abstract boolean checkPaymentAuth() throws PlatformException;
	public abstract boolean checkPrdtAuth(String aPrdtId) throws PlatformException;
	public abstract boolean[] checkPrdtListAuth(String[] aPrdtIds) throws PlatformException;
	public abstract boolean checkPurchasePin(String aPin);
	public abstract String sendPrdtUsage(String aPlayCode, String aSvcCode, int aPrdtPrice, int aPrdtType, int aUsage, int aBillType, String aBillId)	throws PlatformException;
	public abstract void sendServiceLog(int aAction, String aSvcCode, String aId, String aParam);
	
	
	public String getFontName() {
		return this.fontName;
	}
	
	public int getFontGapY() {
		return this.fontGapY;
	}
	
	protected abstract void flush();

	protected abstract Object isAvailableSrcId(int aSrcId);
	protected abstract Object isAvailableAppId(String aAppId);
	
	// Resolves a service code to a channel (numeric or mapped source id) or an application id
	public SvcCode getSvcCode(String aInputSvcCode) {
		SvcCode svcCode = null;
		// Null or empty input skips resolution and ends as an UNKNOWN code, so this never returns
		// null.
		if(aInputSvcCode != null && aInputSvcCode.length() > 0) {
			int srcId = -1;
			try {
				// A numeric code is taken as the source id directly; any other code is looked up
				// in the table, giving -1 when unmapped.
				srcId = Integer.parseInt(aInputSvcCode);
			} catch(NumberFormatException e) {
				srcId = this.getGniSvcSrcId(aInputSvcCode);
			}

			// A source id of zero or below, including a numeric "0", falls through to the
			// application lookup using the raw input.
			if(srcId > 0) {
				Object svcData = this.isAvailableSrcId(srcId);
				if(svcData != null) {
					svcCode = new SvcCode(aInputSvcCode, SvcCode.CHANNEL, srcId, null, svcData);
				}
			} else {
				String appId = this.getGniAppId(aInputSvcCode);
				if(appId != null) {
					Object svcData = this.isAvailableAppId(appId);
					if(svcData != null) {
						svcCode = new SvcCode(aInputSvcCode, SvcCode.APPLICATION, -1, appId, svcData);
					}
				}
			}
		}

		if(svcCode == null) {
			svcCode = new SvcCode(aInputSvcCode, SvcCode.UNKNOWN, -1, null, null);
		}

		GLog.info("getSvcCode(" + aInputSvcCode + ") --> " + svcCode, this);

		return svcCode;
	}
	
	protected int getGniSvcSrcId(String aSvcCode) {
		// Example: emulator type, test mode and code news build key emul.news.test; a value 25
		// returns 25, while a missing or non-numeric value returns -1.
		String dcmId = (this.dmcType == Platform.EMUL ? "emul":this.dmcDir);
		String key = dcmId + "." + aSvcCode + "." + (this.isLive ? "live":"test");
		int isAvailable = -1;
		String srcId = this.pltfInfo.getProperty(key);
		GLog.info("getGniSvcSrcId(" + key + ") --> " + srcId, this);
		if(srcId != null) {
			try {
				isAvailable = Integer.parseInt(srcId);
			} catch(NumberFormatException e) { 
			}
		}
		return isAvailable;
	}

	protected String getGniAppId(String aSvcCode) {
		// Unlike getGniSvcSrcId, the key always uses dmcDir and has no live or test suffix.
		String key = this.dmcDir + "." + aSvcCode;
		String appId = this.pltfInfo.getProperty(key);
		GLog.info("getGniAppId(" + key + ") --> " + appId, this);
		return appId;
	}
	
	public String getCableSvcCallNum() {
		if(this.cableSvcCallNum == null) {
			// Example: dmcDir abc and so code x try abc.call.x first, then abc.call.etc; if
			// neither exists the field stays null and the lookup repeats on the next call.
			String key = this.dmcDir + ".call." + this.getSoCode();
			if(this.pltfInfo.containsKey(key)) {
				this.cableSvcCallNum = this.pltfInfo.getProperty(key);
			} else {
				this.cableSvcCallNum = this.pltfInfo.getProperty(this.dmcDir + ".call.etc");
			}
			GLog.info("getCableSvcCallNum() --> " + this.cableSvcCallNum, this);
		}
		return this.cableSvcCallNum;
	}
	
	public String getGniSvcCallNum() {
		return this.gniSvcCallNum;
	}
	
	public String getDmcName() {
		if(this.extDmcName == null) {
			// Cached once found; when the dmcDir.name key is missing the field stays null and
			// every call looks again.
			this.extDmcName = this.pltfInfo.getProperty(this.dmcDir + ".name");
		}
		return this.extDmcName;
	}
	
	/**
	 * Gives raw access to any key in the asset table.
	 */
	public String getPltfInfo(String aPropName) {
		return this.pltfInfo.getProperty(aPropName);
	}
	
	@Override
	public String toString() {
		return "Platform";
	}
}

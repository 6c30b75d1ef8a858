/*
 * Keeps the player's clear flags and star scores for four stage pages of twenty levels, downloads
 * stage definition files and places their units through the unit manager. getStage reads a text
 * file from SERVER_URL line by line and sends each line, by its @n@ tag, to a parser that fills
 * openedStage. loadStage then resets every lane's portal and castle and builds units from that
 * stage, returning "portalCount#regenTime". Clear data arrives as JSON through
 * Net_setStageClearData and is reported with setStageClear. The static arrays and counters are
 * shared by every instance, while openedStage is replaced by each getStage call and reset after
 * loading.
 */
package dalvoLin.util;

import com.quabevex.net.gfNet.GFNetException;
import com.quabevex.net.json.Json;
import com.quabevex.net.json.JsonArray;
import com.quabevex.net.json.JsonObject;
import com.quabevex.system.GLog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.LineNumberReader;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.URL;
import java.util.Random;
import java.util.StringTokenizer;

import dalvoLin.NetManager;
import dalvoLin.OffenceContext;
import dalvoLin.module.Stage;
import dalvoLin.unit.UnitManager;

public class StageManager extends Stage implements ObjectContext, OffenceContext
{
	public static StageManager INSTANCE;
	
	
	/**
	 * Indexed [page][level], 4 by 20; the page row matches getStageCode(String), 0 for STAGE_FO up
	 * to 3 for STAGE_TE.
	 */
	public static boolean[][] isClearStage;
	/**
	 * Star grade per cell of isClearStage, taken from the server "grade" field, or 3 from
	 * cheatStageOpen.
	 */
	public static int[][] stageStarScore;
	
	public static int maxClearStageNum=100;
	/**
	 * Stage numbers are (page+1)*100 plus a zero-based level, so 207 is the eighth level of the
	 * second page.
	 */
	public static int currentStageNum=100;
	public static int TOTALSCORE=0;
	
	public static int RankScore = 0;
	/**
	 * Derived as currentStageNum/100 - 1, a zero-based page, e.g. 207 gives 1.
	 */
	public static int pageNum=1;
	public static int maxWave=0;
	public static boolean continueGame = false;
	
	public static ItemManager im = ItemManager.getInstance();
	
	/**
	 * Mode ids returned by getCmdMode to pick the parser for a line.
	 */
	final int SINFO = 1;
	final int PEU = 2;
	final int PUU = 3;
	
	final String CMD_SINFO = "@1@";
	final String CMD_PEU = "@2@";
	final String CMD_PUU = "@3@";
	
	/**
	 * SINFO_open cuts a line at these prefixes' lengths, so each must begin the line and be
	 * followed only by an integer.
	 */
	String CMD_SINFO_stageNum = "@1@stageNum=>";
	String CMD_SINFO_regenTime = "@1@regenTime=>";
	String CMD_SINFO_defaultEnermyLevel = "@1@defaultEnermyLevel=>";
	String CMD_SINFO_defaultUserLevel = "@1@defaultUserLevel=>";
	String CMD_SINFO_placeEnermyUnitCount = "@1@placeEnermyUnitCount=>";
	String CMD_SINFO_placeUserUnitCount = "@1@placeUserUnitCount=>";
	String CMD_SINFO_placeNaturalUnitCount = "@1@placeNaturalUnitCount=>";
	String CMD_SINFO_useLine = "@1@useLine=>";
	
	String CMD_PEU_MAKEUNIT = "@2@=>";
	
	String CMD_PUU_MAKEUNIT = "@3@=>";
	
	UnitManager unitMgr = UnitManager.getInstance();
	
	/**
	 * Stage filled by the parsers during getStage and read by loadStage.
	 */
	Stage openedStage = new Stage();
	
	/**
	 * Loop counters kept as fields, so every method that loops with i or j uses the same two
	 * variables.
	 */
	int i,j;
	
	/**
	 * Each construction allocates new static arrays, resetting all progress; new Java arrays
	 * already start false and 0, so the loop only repeats those defaults.
	 */
	public StageManager(){
		
		isClearStage = new boolean[4][20];
		stageStarScore = new int[4][20];
		
		for(i=0;i<4;i++){
			for(j=0;j<10;j++){
				isClearStage[i][j] = false;
				stageStarScore[i][j] = 0;
			}
		}
	}
	
	/**
	 * stage is a flat index, page stage/20 and level stage%20; e.g. 25 clears all of page 0 and
	 * levels 0 to 5 of page 1, each with 3 stars. Values of 80 or more make the page 4 and the
	 * array access throws.
	 */
	public void cheatStageOpen(int stage){
		int temp2 = stage/20;
		int temp1 = stage%20;
		for(i=0;i<4;i++){
			for(j=0;j<20;j++){
				isClearStage[i][j] = false;
				stageStarScore[i][j] = 0;
			}
		}
		for(i=0;i<temp2;i++){
			for(j=0;j<20;j++){
				isClearStage[i][j] = true;
				stageStarScore[i][j] = 3;
			}
		}
		for(j=0;j<=temp1;j++){
			isClearStage[temp2][j] = true;
			stageStarScore[temp2][j] = 3;
		}
	}
	
	/**
	 * Only raises the maximum; the log prints the old value before it is replaced.
	 */
	public static void setMaxStageNum(){
		if(currentStageNum>maxClearStageNum){
			GLog.info("Stage Manager", "Set Max StageNum > "+maxClearStageNum);
			maxClearStageNum = currentStageNum;
		}
	}
	
	/**
	 * e.g. 215 gives 2.15, cast to 2, minus 1 is page 1.
	 */
	public static void setPageNumber(){
		pageNum = (int)((double)currentStageNum/100)-1;
	}
	
	/**
	 * Takes the last cleared cell in row order as i*100+j, then adds 101 to name the next stage.
	 * Cleared [1][6] gives 106+101=207; nothing cleared gives -1+101=100. After a page's last
	 * level, e.g. [0][19], the sum is 120 and the switch turns it into 200, the next page's first
	 * level; finishing page 3 gives 500.
	 */
	public int getCurrentStageNumber() {
		int tmp = -1;
		for(int i=0; i<4; i++) {
			for(int j=0; j<20; j++) {
				if(isClearStage[i][j]) {
					tmp = i*100+j;
				}
			}
		}
		
		tmp += 101;
		
		switch (tmp) {
			case 120:
				tmp = 200;
				break;
			case 220:
				tmp = 300;
				break;
			case 320:
				tmp = 400;
				break;
			case 420:
				tmp = 500;
				break;
		}
		
		return tmp;
	}
	
	/**
	 * Also updates currentStageNum and pageNum, and returns a one-based level, e.g. 207 gives page
	 * 1 and returns 8.
	 */
	public int getStageNumber(){
		currentStageNum = getCurrentStageNumber();
		pageNum = (int)((double)currentStageNum/100)-1;
		
		int tmp = (int)((double)currentStageNum%100)+1;
		
		GLog.info("tmp > "+tmp, this);
		return tmp;
	}
	
	public void Net_resetStageData() {
		
		for(i=0;i<4;i++){
			for(j=0;j<20;j++){
				isClearStage[i][j] = false;
				stageStarScore[i][j] = 0;
			}
		}
	}
	/**
	 * Expects an array of objects with "code", a one-based "lev", "state" (1 means cleared) and
	 * "grade". An unknown code gives row -1, and a lev outside 1 to 20 gives a column outside the
	 * array; both throw.
	 */
	public void Net_setStageClearData(Json JsonObj) {
		JsonArray Jar = (JsonArray)JsonObj;
		for(int i=0; i<Jar.size(); i++) {
			JsonObject jo = (JsonObject)Jar.get(i);
			int mapCode = getStageCode(jo.getString("code"));
			int level = jo.getInt("lev")-1;
			isClearStage[mapCode][level] = jo.getInt("state") == 1 ? true:false;
			stageStarScore[mapCode][level] = jo.getInt("grade");
		}
	}
	
	public void setClearData() {
		NetManager.getInstance().Req_initStageData();
	}
	
	/**
	 * Only 100 to 419 is sent; stageNum/100 goes to the one-based getStageCode(int) and
	 * stageNum%100+1 is the level, so 207 reports STAGE_GO level 8. A network failure is passed to
	 * exceptionOccurred as a new GFNetException rather than thrown.
	 */
	public void setStageClear(int stageNum, int star) {
		if (stageNum <= 419 && stageNum >= 100)
		{
			try
			{		
				GLog.info("Clear "+getStageCode(stageNum/100)+" - "+(stageNum%100+1)+ "   (" + stageNum + ")", this);
				NetManager.getInstance().Req_StageClear(getStageCode(stageNum/100), stageNum%100+1, star);
			}
			catch (GFNetException e)
			{
				NetManager.getInstance().exceptionOccurred(new GFNetException("StageClearData Update Fail!!"));
			}
		}
	}
	/**
	 * Resets all five lanes to state 4, then places an enemy castle and a player portal on every
	 * lane, because warpPortalCnt is 5. Enemy level is stageNum+18, and the result is
	 * "5#regenTime".
	 */
	public String loadRandomStage(int stageNum) throws Exception{

		unitMgr.setPortalState(4, 0);
		unitMgr.setPortalState(4, 1);
		unitMgr.setPortalState(4, 2);
		unitMgr.setPortalState(4, 3);
		unitMgr.setPortalState(4, 4);
		unitMgr.setCastleState(4, 0);
		unitMgr.setCastleState(4, 1);
		unitMgr.setCastleState(4, 2);
		unitMgr.setCastleState(4, 3);
		unitMgr.setCastleState(4, 4);

		Random rnd = new Random();
		final int warpPortalCnt = 5;
		// Random 60 to 79 minus 2*stageNum, floored at 40: stage 5 gives 50 to 69, stage 15 gives
		// 30 to 49, and anything below 40 becomes 40.
		int regenTime = rnd.nextInt(20) + (60) - (stageNum*2);
		GLog.info("regenTime>"+regenTime, this);
		if(regenTime < 40)
			regenTime = 40;

		int EnermyAmount;

		switch (warpPortalCnt) {
		case 0:
			throw new RuntimeException();

		case 1:
			EnermyAmount = stageNum+3;
			unitMgr.buildEinitUnit(61, 2, 1178, EnermyAmount);
			unitMgr.setCastleState(0, 2);
			unitMgr.buildUnit(1, 2, 9, 3);
			unitMgr.setPortalState(0, 2);
			break;

		case 3:
			EnermyAmount = stageNum+4;
			unitMgr.buildEinitUnit(61, 1, 1178, EnermyAmount);
			unitMgr.buildEinitUnit(61, 2, 1178, EnermyAmount);
			unitMgr.buildEinitUnit(61, 3, 1178, EnermyAmount);
			unitMgr.setCastleState(0, 1);
			unitMgr.setCastleState(0, 2);
			unitMgr.setCastleState(0, 3);
			unitMgr.buildUnit(1, 1, 9, 3);
			unitMgr.buildUnit(1, 2, 9, 3);
			unitMgr.buildUnit(1, 3, 9, 3);
			unitMgr.setPortalState(0, 1);
			unitMgr.setPortalState(0, 2);
			unitMgr.setPortalState(0, 3);
			break;

		// Enemy castle units get stageNum+4 as their last argument, and portals are built with 9
		// and 3 on each lane 0 to 4.
		case 5:
			EnermyAmount = stageNum+4;
			unitMgr.buildEinitUnit(61, 0, 1178, EnermyAmount);
			unitMgr.buildEinitUnit(61, 1, 1178, EnermyAmount);
			unitMgr.buildEinitUnit(61, 2, 1178, EnermyAmount);
			unitMgr.buildEinitUnit(61, 3, 1178, EnermyAmount);
			unitMgr.buildEinitUnit(61, 4, 1178, EnermyAmount);
			unitMgr.setCastleState(0, 0);
			unitMgr.setCastleState(0, 1);
			unitMgr.setCastleState(0, 2);
			unitMgr.setCastleState(0, 3);
			unitMgr.setCastleState(0, 4);
			unitMgr.buildUnit(1, 0, 9, 3);
			unitMgr.buildUnit(1, 1, 9, 3);
			unitMgr.buildUnit(1, 2, 9, 3);
			unitMgr.buildUnit(1, 3, 9, 3);
			unitMgr.buildUnit(1, 4, 9, 3);
			unitMgr.setPortalState(0, 0);
			unitMgr.setPortalState(0, 1);
			unitMgr.setPortalState(0, 2);
			unitMgr.setPortalState(0, 3);
			unitMgr.setPortalState(0, 4);
			break;

		default:
			break;
		}

		defaultEnermyLevel = stageNum+18;

		GLog.info("=====================[Unlimited Mode]renTime : "+regenTime, this);
		
		String setSpec = warpPortalCnt + "#" + regenTime;
		openedStage = new Stage();
		return setSpec;
	}
	
	/**
	 * Loads stage maploc*100+stage. getStage returns true or throws, so a failed download reaches
	 * the caller as an exception.
	 */
	public String loadStage(int maploc, int stage) throws Exception{
		
		String temp = "";
		
		if(getStage(maploc*100+stage)){
			
			// Every lane starts at state 4; only lanes that receive a castle or portal below are
			// set to 0.
			unitMgr.setPortalState(4, 0);
			unitMgr.setPortalState(4, 1);
			unitMgr.setPortalState(4, 2);
			unitMgr.setPortalState(4, 3);
			unitMgr.setPortalState(4, 4);
			unitMgr.setCastleState(4, 0);
			unitMgr.setCastleState(4, 1);
			unitMgr.setCastleState(4, 2);
			unitMgr.setCastleState(4, 3);
			unitMgr.setCastleState(4, 4);
			
			// Row 0 is the enemy placements, row 1 the user placements.
			PlaceUnit[][] pu = {
						openedStage.peu,
						openedStage.puu
			};
			int warpPortalCnt = 0;
			int regenTime = openedStage.regenTime;
			defaultEnermyLevel = openedStage.defaultEnermyLevel;
			GLog.info("=====================renTime : "+regenTime, this);
			
			// Castles (code 61) are built first, at the stage's default enemy level.
			for(i=0;i<pu[0].length;i++){
				if(pu[0][i]!=null&&pu[0][i].unitCode==61){
					unitMgr.setCastleState(0, pu[0][i].locationY);
					unitMgr.buildEinitUnit(pu[0][i].unitCode, pu[0][i].locationY, 1178, defaultEnermyLevel);
				}
			}
			// Portals (code 1) are counted for the result and also use the default enemy level,
			// not their own.
			for(i=0;i<pu[1].length;i++){
				if(pu[1][i]!=null&&pu[1][i].unitCode==1){
					warpPortalCnt++;
					unitMgr.setPortalState(0, pu[1][i].locationY);
					unitMgr.buildUnit(pu[1][i].unitCode, pu[1][i].locationY, pu[1][i].positionX, defaultEnermyLevel);
				}
			}
			
			for(i=0;i<pu[0].length;i++){
				if(pu[0][i]!=null&&pu[0][i].unitCode!=61){
					// Enemy x positions are scaled by 1.35 and truncated, e.g. 300 becomes 405;
					// each unit code is also added to the enemy list.
					unitMgr.buildEUnit(pu[0][i].unitCode, pu[0][i].locationY, (int)(pu[0][i].positionX*1.35), defaultEnermyLevel);
					unitMgr.addEnermyUnitList(pu[0][i].unitCode);
				}
			}
			// Remaining user units keep their own level from the file.
			for(i=0;i<pu[1].length;i++){
				if(pu[1][i]!=null&&pu[1][i].unitCode!=1){
					unitMgr.buildUnit(pu[1][i].unitCode, pu[1][i].locationY, pu[1][i].positionX, pu[1][i].level);
				}
			}
			
			// e.g. three portals and regen 45 give "3#45".
			String setSpec = warpPortalCnt + "#" + regenTime; 
			temp = setSpec;
			// Cleared after use, so a later loadStage must first download again through getStage.
			openedStage = new Stage();	
		}
		else{
			return null;
		}
		
		return temp;
	}
	
	
	/**
	 * Fetches SERVER_URL + "android/stage_<n>.mom", e.g. stage_207.mom for 207, into a new
	 * openedStage. Lines with no known tag are skipped; each line is logged with its line number
	 * after parsing. A bad number or short unit line throws out of this method, with the reader
	 * still closed.
	 */
	public boolean getStage(int stageNum) throws Exception{
		
		boolean isExist = false;
		openedStage = new Stage();
		
		String strUrl = SERVER_URL + "android/stage_"+ stageNum +".mom";
		
		GLog.info(">>>>>>>>>>>>>>>>>>>>>> GET STAGE  >>>>>>>>>>>>>>>>>>>>> "+strUrl +"("+ stageNum +") >>>>>>>>>>>>>>>>>>>>", this);
		
		URL url = new URL(strUrl);
		
		LineNumberReader lnr = new LineNumberReader(new InputStreamReader(url.openStream()));
		try {
		
		isExist = true;
		while(true){
			String line = lnr.readLine();
			if(line == null)break;
			
			switch (getCmdMode(line)) {
			case SINFO :
				SINFO_open(line);
				break;
			case PEU :
				PEU_open(line);
				break;
			case PUU :
				PUU_open(line);
				break;
			default :
				
				break;
			}
			
			line = lnr.getLineNumber() + ": " + line;
			GLog.info(line, this);
		}
		} finally {
			lnr.close();
		}
		
		return isExist;
	}
	
	/**
	 * Tags may appear anywhere in the line; the first match in SINFO, PEU, PUU order wins, and -1
	 * means no tag.
	 */
	private int getCmdMode(String lineStr) {
		
		int i = -1;
		
		if(lineStr.indexOf(CMD_SINFO)>-1){
			i = SINFO;
		}else if(lineStr.indexOf(CMD_PEU)>-1){
			i = PEU;
		}else if(lineStr.indexOf(CMD_PUU)>-1){
			i = PUU;
		}
		
		return i;
	}
	
	/**
	 * A line whose prefix matches none of the keys is ignored; a non-numeric value throws
	 * NumberFormatException.
	 */
	private void SINFO_open(String cmd){
		if(cmd.indexOf(CMD_SINFO_stageNum)>-1){
			
			String subStr = cmd.substring(CMD_SINFO_stageNum.length());
			openedStage.stageNum = Integer.parseInt(subStr);
			
		}else if(cmd.indexOf(CMD_SINFO_regenTime)>-1){
			
			String subStr = cmd.substring(CMD_SINFO_regenTime.length());
			openedStage.regenTime = Integer.parseInt(subStr);
			
		}else if(cmd.indexOf(CMD_SINFO_defaultEnermyLevel)>-1){
			
			String subStr = cmd.substring(CMD_SINFO_defaultEnermyLevel.length());
			openedStage.defaultEnermyLevel = Integer.parseInt(subStr);
			
		}else if(cmd.indexOf(CMD_SINFO_defaultUserLevel)>-1){
			
			String subStr = cmd.substring(CMD_SINFO_defaultUserLevel.length());
			openedStage.defaultUserLevel = Integer.parseInt(subStr);
			
		}else if(cmd.indexOf(CMD_SINFO_placeEnermyUnitCount)>-1){
			
			String subStr = cmd.substring(CMD_SINFO_placeEnermyUnitCount.length());
			openedStage.placeEnermyUnitCount = Integer.parseInt(subStr);
			
		}else if(cmd.indexOf(CMD_SINFO_placeUserUnitCount)>-1){
			
			String subStr = cmd.substring(CMD_SINFO_placeUserUnitCount.length());
			openedStage.placeUserUnitCount = Integer.parseInt(subStr);
			
		}else if(cmd.indexOf(CMD_SINFO_placeNaturalUnitCount)>-1){
			
			String subStr = cmd.substring(CMD_SINFO_placeNaturalUnitCount.length());
			openedStage.placeNaturalUnitCount = Integer.parseInt(subStr);
			
		}
	}
	
	/**
	 * The four tokens are unit code, lane, x and level; the code is remapped first, so
	 * "50#2#300#5" adds code 53 on lane 2 at x 300, level 5. Fewer than four tokens throws
	 * NoSuchElementException.
	 */
	private void PEU_open(String cmd){
		if(cmd.indexOf(CMD_PEU_MAKEUNIT)>-1){
			
			String subStr = cmd.substring(CMD_PEU_MAKEUNIT.length());
			StringTokenizer strTknz = new StringTokenizer(subStr, "#");
			
			int[] infos = new int[]{
					Integer.parseInt(strTknz.nextToken()),	//0
					Integer.parseInt(strTknz.nextToken()),	//1
					Integer.parseInt(strTknz.nextToken()),	//2
					Integer.parseInt(strTknz.nextToken())	//3
			};
			
			infos[0] = getCurrentUnitCode(infos[0]);
			
			addPeu(infos[0], infos[1], infos[2], infos[3]);
		}
	}
	
	/**
	 * Same format as enemy lines, but the unit code is used as written.
	 */
	private void PUU_open(String cmd){
		if(cmd.indexOf(CMD_PUU_MAKEUNIT)>-1){
			
			String subStr = cmd.substring(CMD_PUU_MAKEUNIT.length());
			StringTokenizer strTknz = new StringTokenizer(subStr, "#");
			
			int[] infos = new int[]{
					Integer.parseInt(strTknz.nextToken()),	//0
					Integer.parseInt(strTknz.nextToken()),	//1
					Integer.parseInt(strTknz.nextToken()),	//2
					Integer.parseInt(strTknz.nextToken())	//3
			};
			
			addPuu(infos[0], infos[1], infos[2], infos[3]);
		}
	}
	
	/**
	 * Grows peu by one per call by copying into a new array; a code of -1 adds nothing.
	 * setPlaceUnit takes the level before the lane and x, unlike this method's order.
	 */
	public void addPeu(int uCode, int locationY, int x, int lv){
		
		if(uCode!=-1){
			
			PlaceUnit[] tmpUnit = openedStage.peu;
			
			openedStage.peu = new PlaceUnit[openedStage.peu.length+1];
			
			System.arraycopy
				(tmpUnit,0, 
				openedStage.peu,0, 
				tmpUnit.length);
			
			openedStage.peu[openedStage.peu.length-1] = new PlaceUnit();
			openedStage.peu[openedStage.peu.length-1].setPlaceUnit(uCode, lv, locationY, x);
		}
	}
	
	/**
	 * Same growth and -1 rule as addPeu, applied to the user list.
	 */
	public void addPuu(int uCode, int locationY, int x, int lv){
		
		if(uCode!=-1){
			
			PlaceUnit[] tmpUnit = openedStage.puu;
			
			openedStage.puu = new PlaceUnit[openedStage.puu.length+1];
			
			System.arraycopy
				(tmpUnit,0, 
				openedStage.puu,0, 
				tmpUnit.length);
			
			openedStage.puu[openedStage.puu.length-1] = new PlaceUnit();
			openedStage.puu[openedStage.puu.length-1].setPlaceUnit(uCode, lv, locationY, x);
		}
	}
	
	
	/**
	 * Reads a serialized Stage from SERVER_URL + "stage_<n>.mos". Any exception is logged and
	 * gives false, with openedStage left null.
	 */
	public boolean getStage_old(int stageNum){
		
		openedStage = null;
		
		boolean isExist = false;
		
		try
		{
			String strUrl = SERVER_URL + "stage_"+ stageNum +".mos";
			URL url = new URL(strUrl);
			
			BufferedInputStream file_in = new BufferedInputStream(url.openStream());
			try {
			
			// Each class named in the stream must pass isStageDataClass before it is resolved,
			// otherwise reading stops with InvalidClassException.
			ObjectInputStream obj_in = new ObjectInputStream(file_in) {
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					if (!isStageDataClass(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "Unexpected class in stage data");
					}
					return super.resolveClass(desc);
				}
			};
			openedStage = (Stage)obj_in.readObject();
			
			obj_in.close();
			
			file_in.close();
			
			GLog.info("getStage from "+strUrl, this);
			
			isExist = true;
			} finally {
				file_in.close();
			}
		}
		catch (Exception e)
		{
			GLog.except(e.getMessage(), e, this);
		}
		
		
		return isExist;
	}
	
	/**
	 * Strips array markers first: primitive arrays such as "[I" pass, and "[[Ljava.lang.String;"
	 * is unwrapped to "java.lang.String", which passes. Plain names pass only under dalvoLin. or
	 * java.lang., so "java.util.HashMap" fails.
	 */
	private static boolean isStageDataClass(String name) {
		String n = name;
		boolean isArray = false;
		while (n.startsWith("[")) {
			n = n.substring(1);
			isArray = true;
		}
		if (isArray) {
			if (n.length() == 1) return true;
			if (n.startsWith("L") && n.endsWith(";")) n = n.substring(1, n.length() - 1);
		}
		return n.startsWith("dalvoLin.") || n.startsWith("java.lang.");
	}
	
	/**
	 * Creates the instance on first call; since the constructor reallocates the static arrays, any
	 * later construction also clears progress.
	 */
	public static StageManager getInstance(){
		if(INSTANCE==null){
			INSTANCE = new StageManager();
		}
		
		return INSTANCE;
	}

	/**
	 * Maps unit codes from stage files to current ones: 50 to 61 are permuted (53 becomes 61, the
	 * castle code loadStage looks for), 62 to 66 stay as they are, and any other code becomes 50.
	 */
	public int getCurrentUnitCode(int code) {
		switch(code) {
		case 50:
			code = 53;
			break;
		case 51:
			code = 54;
			break;
		case 52:
			code = 55;
			break;
		case 53:
			code = 61;
			break;
		case 54:
			code = 56;
			break;
		case 55:
			code = 52;
			break;
		case 56:
			code = 57;
			break;
		case 57:
			code = 58;
			break;
		case 58:
			code = 59;
			break;
		case 59:
			code = 60;
			break;
		case 60:
			code = 50;
			break;
		case 61:
			code = 51;
			break;
		case 62:
		case 63:
		case 64:
		case 65:
		case 66:
			break;
		default:
			code = 50;
			break;
		}
		return code;
	}
	
	/**
	 * Zero-based page row for a server code; an unknown code gives -1.
	 */
	public int getStageCode(String code){
		int temp = -1;
		if(code.equals("STAGE_FO")){
			temp = 0;
		}
		else if(code.equals("STAGE_GO")){
			temp = 1;
		}
		else if(code.equals("STAGE_LA")){
			temp = 2;
		}
		else if(code.equals("STAGE_TE")){
			temp = 3;
		}
		
		return temp;
	}
	/**
	 * One-based, unlike the String version: 1 is STAGE_FO, and any value outside 1 to 4 gives
	 * "NULL".
	 */
	public String getStageCode(int code){
		String temp = "NULL";
		switch(code){
		case 1:
			temp = "STAGE_FO";
			break;
		case 2:
			temp = "STAGE_GO";
			break;
		case 3:
			temp = "STAGE_LA";
			break;
		case 4:
			temp = "STAGE_TE";
			break;
		}
		
		return temp;
	}
	
	/**
	 * Replaces the progress arrays with zeroed ones and drops openedStage; INSTANCE stays set.
	 */
	public void destroy(){
		
		isClearStage = new boolean[4][20];
		stageStarScore = new int[4][20];
		
		openedStage = null;
	}
}

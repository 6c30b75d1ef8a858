package dalvoLin.unit;

import com.quabevex.net.gfNet.GFNetException;
import com.quabevex.net.json.JsonArray;
import com.quabevex.net.json.JsonObject;
import com.quabevex.system.GLog;

import java.util.ArrayList;

import dalvoLin.NetManager;
import dalvoLin.OffenceContext;
import dalvoLin.module.ExtAnimation;
import dalvoLin.scene.GameScene;
import dalvoLin.util.GuQuickTargeter;
import dalvoLin.util.ItemManager;
import dalvoLin.util.ObjectContext;
import dalvoLin.util.OffImageManager;

/**
 * 유닛 매니저.
 * 유닛들을 등록하고, 제거 등을 수행한다.
 */
public class UnitManager implements ObjectContext, OffenceContext{

	/**
	 * Item stat modifiers are kept in static fields, so every holder of the class sees the same
	 * values; initItemValue puts each of them back to 0.
	 */
	public static int ITEMAPP_ALL_ATT;
	public static int ITEMAPP_ALL_ATTSPD;
	public static int ITEMAPP_ALL_COOLTIME;
	public static int ITEMAPP_ALL_DEF;
	public static int ITEMAPP_ALL_HP;
	public static int ITEMAPP_ALL_MOV;
	public static int ITEMAPP_MELEE_ATT;
	public static int ITEMAPP_MELEE_ATTSPD;
	public static int ITEMAPP_MELEE_COOLTIME;
	public static int ITEMAPP_MELEE_DEF;
	public static int ITEMAPP_MELEE_HP;
	public static int ITEMAPP_MELEE_MOV;
	public static int ITEMAPP_RANGE_ATT;
	public static int ITEMAPP_RANGE_ATTRANGE;
	public static int ITEMAPP_RANGE_ATTSPD;
	public static int ITEMAPP_RANGE_COOLTIME;
	public static int ITEMAPP_RANGE_DEF;
	public static int ITEMAPP_RANGE_HP;
	public static int ITEMAPP_RANGE_MOV;

	/**
	 * Starting length of every row in uu, eu and bu, and the length of both extra-animation
	 * arrays; the rows in uu, eu and bu can grow past it when a build finds no empty entry.
	 */
	static final int UNIT_MAX_CNT = 15;

	/**
	 * Created lazily by getInstance and never cleared here, so the same object is returned even
	 * after destroy has nulled its arrays.
	 */
	private static UnitManager INSTANCE = null;

	/**
	 * Row index is the unit code minus an offset: minus 1 for user units, minus 50 for enemies,
	 * minus 100 for bullets, so enemy code 61 lives in eu[11].
	 */
	public UserUnit[][] uu;
	public EnermyUnit[][] eu;
	public Bullet[][] bu;

	/**
	 * Level per user unit code, read and written at index code - 1; 14 entries cover codes 1 to
	 * 14, and the constructor starts each of them at 1.
	 */
	private int[] unitLevel;

	/**
	 * One entry per lane 0 to 4; deathUserUnit writes 3 when a lane's portal dies, and the
	 * constructor starts every lane at 4.
	 */
	public int[] portalState;
	/**
	 * Holds the portal unit built on each lane; buildUserUnit fills it whenever row 0 (code 1) is
	 * built.
	 */
	public UserUnit[] portal;
	public int[] castleState;

	public ExtAnimation[] extAni;
	public ExtAnimation[] extOutAni;

	/** 유저가 선택한 유닛 순서대로의 유닛코드가 저장됨. **/
	public int[] currentSelectUnitCode;

	/**
	 * Collected during a battle; deathEnermyUnit adds 2000 for each unit in eu[11] that dies, and
	 * initUnit sets it back to 0.
	 */
	public int bonusPoint;

	public int faceUnitMaxFocusX;

	/**
	 * Slots 0 to 7 hold normal unit codes, where 0 marks an empty slot; slots 8 to 11 hold the
	 * four cash units at fixed places, where -1 marks an empty slot.
	 */
	private int[] waitListUnitCode;
	public int[] coolTotalBuildUnit;

	/**
	 * Codes of enemy units that have appeared; addEnermyUnitList appends each new code at most
	 * once.
	 */
	public int[] enermyUnitList;

	/**
	 * One flag per lane 0 to 4.
	 */
	public boolean[] enermyCastleBroken;

	public GameScene gscene;

	/**
	 * Set to the GameScene draw arrays at the start of managedUnit and getDrawUnit, so
	 * setTmpDrawInfo writes straight into the scene's own arrays.
	 */
	int[][][] tmpDrawInfoEnermy = null;
	int[][][] tmpDrawInfoBullet = null;
	int[][][] tmpDrawInfoUser = null;

	/**
	 * Shared loop counters used by many methods; because they are fields, a method that calls
	 * another user of them in the middle of its own loop would see its counter changed.
	 */
	int loopIndex = 0;
	int loopCount = 0;

	int sa;
	int sb;

	public UnitManager(){

		// Every row starts with UNIT_MAX_CNT empty entries; 14 user codes, 17 enemy codes and 9
		// bullet codes give the row counts.
		uu = new UserUnit[14][UNIT_MAX_CNT];
		eu = new EnermyUnit[17][UNIT_MAX_CNT];
		bu = new Bullet[9][UNIT_MAX_CNT];

		unitLevel = new int[14];

		portalState = new int[]{4, 4, 4, 4, 4,};
		portal = new UserUnit[5];	//라인별 포탈 유닛을 따로 저장한다.

		castleState = new int[]{4, 4, 4, 4, 4,};

		extAni = new ExtAnimation[UNIT_MAX_CNT];
		extOutAni = new ExtAnimation[UNIT_MAX_CNT];
		currentSelectUnitCode = new int[8];
		waitListUnitCode = new int[12];
		// Slot 0 of the wait list starts with unit code 6, and slots 1 to 7 stay 0, which means
		// empty.
		waitListUnitCode[0] = 6;

		// Cash slots 8 to 11 start at -1 so that they read as empty, not as unit code 0.
		waitListUnitCode[8] = -1;
		waitListUnitCode[9] = -1;
		waitListUnitCode[10] = -1;
		waitListUnitCode[11] = -1;

		coolTotalBuildUnit = new int[8];
		enermyCastleBroken = new boolean[5];

		tmpDrawInfoEnermy = null;
		tmpDrawInfoBullet = null;
		tmpDrawInfoUser = null;

		loopIndex = 0;
		loopCount = 0;

		//모든 유닛 레벨을 1로 초기화
		loopCount = unitLevel.length;
		loopIndex = 0;

		while(loopIndex < loopCount){
			unitLevel[loopIndex] = 1;

			loopIndex++;
		}

		// Lane tables sized [5 lanes][slots][code, array index, state]; enemies and bullets get 7
		// slots per lane, users get 15.
		guEnermyInfo = new int[5][7][3];
		guBulletInfo = new int[5][7][3];
		guUserInfo   = new int[5][15][3];

		// The targeter receives this manager, and initGuInfos and sortLineUnit later clear and
		// refill its lists.
		gqt = new GuQuickTargeter(this);

		// One count per cash unit code 10 to 13, read and written at index code - 10.
		cashMonster_UseableCount = new int[4];
	}


	/**
	 * <pre>
	 * 보유하고 있는 캐쉬 몬스터들의 사용 가능 갯수 구하기.
	 * 해당 유닛번호에 해당하는 사용가능 수량을 구하려면
	 * 유닛 코드(10~13) - 10 을 인덱스로 해주면 된다.
	 * 예를들어 U_C_DI(유닛코드 10)의 사용가능한 갯수를 구하려면
	 * getCashMonster_UseableCount[UCODE_CASH(10) - 10 -(0 index)]을 해주면 된다.
	 * </pre>
	 * @return int[]
	 */
	public int[] getCashMonster_UseableCount(){return cashMonster_UseableCount;}

	/**
	 * <pre>
	 * 해당 유닛의 남은갯수.
	 * 유닛번호 - 10(0 index) 를 해야 몬스터 보유 /사용가능 수량 값이 나온다.
	 * </pre>
	 * @param unitCode
	 * @return
	 */
	public int getCashMonster_RemainCount(int unitCode){
		// Example: code 13 gives index 3 and returns that count, while code 9 gives -1 and code 14
		// gives 4, which both fall outside 0..3 and return 0.
		int index = unitCode - 10;
		if(index >= 0 && index < 4){
			return cashMonster_UseableCount[index];
		}else{
			return 0;
		}
	}

	public void setGScene(GameScene gs){
		// The reference is replaced only when none is held yet or the new scene is not equal to
		// the current one.
		if(gscene == null || !gscene.equals(gs)){
			gscene = gs;
		}
	}

	/**네트워크를 통해 새로운 유닛 구입 요청*/
	public void BuyCashUnit(int uCode) {
		// The integer code is turned into its server string before the request is sent.
		NetManager.getInstance().Req_BuyCashUnit(getUnitCode_forServer(uCode));
	}

	/**대기열 혹은 캐쉬 유닛에 이미 해당 유닛이 등록되어 있는지 검사한다.*/
	public boolean haveUnit(int uCode){
		boolean have = false;
		// Scans all 12 wait-list entries, so normal slots 0 to 7 and cash slots 8 to 11 are both
		// checked.
		for(int i=0;i<waitListUnitCode.length;i++){
			if(waitListUnitCode[i] == uCode){
				have = true;
				break;
			}
		}
		return have;
	}

	/**
	 * Filled by Net_setWaitListUnit_Cash from each cash entry's "amount" and handed out directly
	 * by getCashMonster_UseableCount.
	 */
	private int[] cashMonster_UseableCount;

	/** <pre>
	 * 사용된 캐쉬 유닛 중 남은 수량이 있는 유닛들을 서버에 사용 요청으로 보낸다.
	 * 남은 수량이 1이었던 유닛이 하나라도 있으면 true를 반환한다.
	 * </pre>
	 */
	public boolean cashMon_UseableCount_Minus(int[] usedList){
		// usedList is read in parallel with cashMonster_UseableCount, so position i of usedList is
		// matched against the count at index i; -1 marks a position that was not used.
		ArrayList<String> unitList = new ArrayList<String>();
		boolean terminate  =  false;
		if(usedList!=null ){
			for(int i=0;i<usedList.length;i++){
				if( usedList[i]!=-1 ){
					// Only positions whose count is above zero are sent; this method reads the
					// counts and leaves them as they are, and the server request carries the use.
					if( cashMonster_UseableCount[i] > 0 ){
						// A count of exactly 1 means this use spends the last one, so true is
						// returned; for example, counts {3,1,0,2} with usedList {10,11,-1,13} send
						// the codes for 10 and 11 and return true.
						if( cashMonster_UseableCount[i] == 1){
							//1개를 보유하고 있었는데 사용되었으므로 종료
							terminate = true;
						}
						unitList.add(getUnitCode_forServer(usedList[i]));
						GLog.sys("cashMon_UseableCount_Minus!! : "+usedList[i], this);
					}
				}
			}
		}

		// The request goes out only if at least one unit was collected, and a network failure is
		// passed to NetManager's own handler instead of being thrown.
		if(unitList.size()>0){
			try {
				NetManager.getInstance().Req_UseCashUnit(unitList);
			} catch (GFNetException e) {
				NetManager.getInstance().exceptionOccurred(e);
			}
		}

		return terminate;
	}


	/**적군 유닛이 등장했을때 정보를 체크하는 리스트에 등록한다.*/
	public void addEnermyUnitList(int euCode){
		// The scan appends euCode when it reaches the last entry without a match; for example,
		// [50,52] plus 53 grows to [50,52,53], and the next pass finds 53 and stops.
		loopIndex = 0;
		// When the array is empty the loop body never runs, so nothing is added.
		while(loopIndex < enermyUnitList.length){
			if(enermyUnitList[loopIndex] == euCode)
				break;

			if(loopIndex == enermyUnitList.length - 1){
				int[] tmp = enermyUnitList;
				enermyUnitList = new int[tmp.length + 1];
				System.arraycopy(tmp, 0, enermyUnitList, 0, tmp.length);
				enermyUnitList[enermyUnitList.length - 1] = euCode;
			}

			loopIndex++;
		}
	}


	/**
	 * Resets every ITEMAPP_ field to 0; because they are static, this affects all code that reads
	 * them.
	 */
	public void initItemValue(){
		ITEMAPP_ALL_ATT 	  = 0;
		ITEMAPP_ALL_ATTSPD  = 0;
		ITEMAPP_ALL_DEF 	  	  = 0;
		ITEMAPP_ALL_HP  	  	  = 0;
		ITEMAPP_ALL_MOV       = 0;

		ITEMAPP_MELEE_ATT 	   = 0;
		ITEMAPP_MELEE_ATTSPD    = 0;
		ITEMAPP_MELEE_DEF 	      = 0;
		ITEMAPP_MELEE_HP  	 	  = 0;
		ITEMAPP_MELEE_MOV   = 0;

		ITEMAPP_RANGE_ATT 	  = 0;
		ITEMAPP_RANGE_ATTRANGE = 0;
		ITEMAPP_RANGE_ATTSPD   = 0;
		ITEMAPP_RANGE_DEF 	 	 = 0;
		ITEMAPP_RANGE_HP 	 	 = 0;
		ITEMAPP_RANGE_MOV  = 0;

		ITEMAPP_ALL_COOLTIME = 0;
		ITEMAPP_RANGE_COOLTIME = 0;
		ITEMAPP_MELEE_COOLTIME = 0;
	}


	public static UnitManager getInstance(){
		if(INSTANCE == null){
			INSTANCE = new UnitManager();
		}

		return INSTANCE;
	}

	/**
	 * Writes into an existing entry, so the slot index must come from getExtAniBlankIndex, which
	 * creates the object when the slot is still null.
	 */
	public void setExtAni(int extAniIndex, int animationCode, int animationIndex, int x, int y, boolean using, boolean drawing){
		extAni[extAniIndex].animationCode = animationCode;
		extAni[extAniIndex].x = x;
		extAni[extAniIndex].y = y;
		extAni[extAniIndex].using = using;
		extAni[extAniIndex].drawing = drawing;
	}

	public void setExtOutAni(int extAniIndex, int animationCode, int animationIndex, int x, int y, boolean using, int locY, boolean drawing){
		extOutAni[extAniIndex].animationCode = animationCode;
		extOutAni[extAniIndex].x = x;
		extOutAni[extAniIndex].y = y;
		extOutAni[extAniIndex].using = using;
		extOutAni[extAniIndex].locY = locY;
		extOutAni[extAniIndex].drawing = drawing;
	}

	/**
	 * Returns the first slot that is null, or idle with animationCode 0 and using false, and marks
	 * it used before returning it.
	 */
	public int getExtAniBlankIndex(){
		// If no slot is free the loop ends without a match and 0 is returned, while slot 0 itself
		// is left unmarked.
		int blank = 0;
		for(loopIndex = 0; loopIndex < extAni.length; loopIndex++){
			if(extAni[loopIndex] == null){
				extAni[loopIndex] = new ExtAnimation();
				extAni[loopIndex].using = true;
				blank = loopIndex;
				break;
			}else{
				if(extAni[loopIndex].animationCode == 0 && (extAni[loopIndex].using == false)){
					extAni[loopIndex].using = true;
					blank = loopIndex;
					break;
				}
			}
		}

		return blank;
	}

	/**
	 * Works like getExtAniBlankIndex, but on the extOutAni array.
	 */
	public int getExtOutAniBlankIndex(){
		int blank = 0;
		for(loopIndex = 0; loopIndex < extOutAni.length; loopIndex++){
			if(extOutAni[loopIndex] == null){
				extOutAni[loopIndex] = new ExtAnimation();
				extOutAni[loopIndex].using = true;
				blank = loopIndex;
				break;
			}else{
				if(extOutAni[loopIndex].animationCode == 0 && (extOutAni[loopIndex].using == false)){
					extOutAni[loopIndex].using = true;
					blank = loopIndex;
					break;
				}
			}
		}

		return blank;
	}

	/**
	 * Nulls every unit entry and then the arrays themselves; the instance stays in INSTANCE, so
	 * any method that indexes these arrays cannot run until they are built again.
	 */
	public synchronized void destroy(){

		//유닛 초기화
		if(uu != null){
			for(loopIndex = 0; loopIndex < uu.length; loopIndex++){
				if(uu[loopIndex] != null){
					for(loopCount = 0; loopCount < uu[loopIndex].length; loopCount++){
						uu[loopIndex][loopCount] = null;
					}
				}
			}
		}

		//유닛 초기화
		if(eu != null){
			for(loopIndex = 0; loopIndex < eu.length; loopIndex++){
				if(eu[loopIndex] != null){
					for(loopCount = 0; loopCount < eu[loopIndex].length; loopCount++){
						eu[loopIndex][loopCount] = null;
					}
				}
			}
		}
		//유닛 초기화
		if(bu != null){
			for(loopIndex = 0; loopIndex < bu.length; loopIndex++){
				if(bu[loopIndex] != null){
					for(loopCount = 0; loopCount < bu[loopIndex].length; loopCount++){
						bu[loopIndex][loopCount] = null;
					}
				}
			}
		}

		if(uu != null){
			uu = null;
		}
		if(eu != null){
			eu = null;
		}
		if(bu != null){
			bu = null;
		}

		unitLevel = null;

		portalState = null;
		castleState = null;

		extAni = null;
		extOutAni = null;

		waitListUnitCode = null;
		currentSelectUnitCode = null;
		coolTotalBuildUnit = null;
		enermyCastleBroken = null;

		tmpDrawInfoBullet = null;
		tmpDrawInfoEnermy = null;
		tmpDrawInfoUser = null;

		gqt = null;
		guEnermyInfo = null;
		guUserInfo = null;
		gscene = null;
	}

	/**
	 * Sets all 8 selection slots back to 0, which means empty.
	 */
	public void selectUnitCodeInit(){
		for(loopIndex = 0; loopIndex < currentSelectUnitCode.length; loopIndex++){
			currentSelectUnitCode[loopIndex] = 0;
		}
	}

	/**
	 * Calls excavatorDeath on each live enemy in row 11, the same row deathEnermyUnit gives the
	 * bonus for.
	 */
	public void resetExcavator(){

		try{
			loopCount = eu[11].length;
			for(loopIndex = 0; loopIndex < loopCount; loopIndex++){
				if(eu[11][loopIndex] != null){
					eu[11][loopIndex].excavatorDeath();
				}
			}
		}catch(ArrayIndexOutOfBoundsException e){
			GLog.info("<==== Excep Rettry ===> " + "public void resetExcavator()", this);
			e.printStackTrace();
			resetExcavator();
		}

	}

	public void updateSelectUnitList(){
		// Each selected code is converted to its server string, and the list is sent in slot
		// order.
		String[] selectList = new String[currentSelectUnitCode.length];

		for (int i = 0; i < currentSelectUnitCode.length; i++) {
			selectList[i]= getUnitCode_forServer(currentSelectUnitCode[i]);

		}
		NetManager.getInstance().Req_UnitPositionUpdt(selectList);
	}

	public void setWaitlistUnit() {
		// Only sends the request; the reply is expected to arrive through Net_setWaitListUnit and
		// Net_setWaitListUnit_Cash.
		NetManager.getInstance().Req_CharSelt(true);
	}

	/**
	 * Clears normal slots 0 to 7 and then places each server unit in the first empty slot, setting
	 * its level too; cash slots 8 to 11 are left untouched.
	 */
	public void Net_setWaitListUnit(JsonArray units){
		if(units!=null){
			for(loopIndex = 0; loopIndex < 8; loopIndex++){
				 waitListUnitCode[loopIndex] = 0;
			}

			for(int i=0;i<units.size();i++){

				JsonObject _obj = (JsonObject) units.get(i);
				// The server string is turned into a code, and unknown strings become -1, which
				// addNewWaitListUnit logs and skips.
				addNewWaitListUnit(getUnitCode_forServer(_obj.getString("code")),_obj.getInt("lev"));
			}
		}
	}


	/**
	 * Resets cash slots 8 to 11 to -1, then rebuilds them and the usable counts from the server
	 * list.
	 */
	public void Net_setWaitListUnit_Cash(JsonArray units){
		if(units!=null ){
			for(loopIndex = 8; loopIndex < 12; loopIndex++){
				 waitListUnitCode[loopIndex] = -1;
			}

			for(int i=0;i<units.size();i++){

				JsonObject _obj = (JsonObject) units.get(i);
				// Entries with a negative amount are ignored altogether; an amount of 0 records
				// the count but places no unit in the wait list.
				if(_obj.getInt("amount")>=0){//amount값이 0이거나 그이상일때만 진행시킨다.
					//amount 값이 0보다 클때만 addNewWaitListCashUnit 함수를 실행시킨다.
					if(_obj.getInt("amount")>0){
						addNewWaitListCashUnit(getUnitCode_forServer(_obj.getString("code")));
						setUserUnitLevel(getUnitCode_forServer(_obj.getString("code")), _obj.getInt("lev"));
					}

					// The count index is the code minus 10, so U_C_HE, which maps to code 12,
					// writes index 2.
					cashMonster_UseableCount[ getUnitCode_forServer(_obj.getString("code"))-10 ] =
							_obj.getInt("amount");

				}

			}
		}
	}

	/**
	 * Only entries with state 2 are placed, at their "position"; CASH entries also need an amount
	 * above 0.
	 */
	public void Net_setSelectUnitList(JsonArray units){
		if(units!=null){
			int position;

			for(int i=0;i<units.size();i++){
				JsonObject _obj = (JsonObject) units.get(i);
				if((!_obj.getString("customType").equals("CASH")) || (_obj.getInt("amount")>0) ){
					if(_obj.getInt("state")==2){
						position = _obj.getInt("position");
						// Positions 5 to 7 are cash slots and are filled only if ItemManager
						// allows them; position 6, for example, checks
						// isUseableMonsterCashSlot[1].
						if(position>4){	//캐쉬 몬스터 슬롯(5번 이후)은 여기서 걸러준다.
							if(ItemManager.getInstance().isUseableMonsterCashSlot[position-5]){
								//해당 슬롯이 사용가능한 캐쉬 슬롯인 경우 리스트를 세팅한다.
								currentSelectUnitCode[position] = getUnitCode_forServer(_obj.getString("code"));

							}
						}else{
							currentSelectUnitCode[position] = getUnitCode_forServer(_obj.getString("code"));
						}
					}
				}
			}
		}
	}

	/**
	 * Rejects -1 and any code already present in all 12 slots, then stores the code in the first
	 * slot holding 0 and records its level.
	 */
	private void addNewWaitListUnit(int uCode, int level){
		try{
			if(uCode == -1){
				GLog.info("unknown unit code - 유닛코드 > " + uCode, this);
				return;
			}
			loopCount = waitListUnitCode.length;
			for(loopIndex = 0; loopIndex < loopCount; loopIndex++){
				if(waitListUnitCode[loopIndex] == uCode){
					GLog.info(" 이미 갖고 있슴돠 - 유닛코드 > " + uCode, this);
					return;
				}
			}

			for(loopIndex = 0; loopIndex < loopCount; loopIndex++){
				if(waitListUnitCode[loopIndex] == 0){
					waitListUnitCode[loopIndex] = uCode;
					//코드에 따른 몬스터 레벨 추가
					setUserUnitLevel(uCode, level);

					break;
				}

				//유닛 선택 UI로 들어갈 때, 유닛 이미지를 다시 셋팅한다.
				OffImageManager.isUnitSet = false;
			}
		}catch(ArrayIndexOutOfBoundsException e){
			GLog.info("<==== Excep Rettry ===> " + "public void resetExcavator()", this);
			e.printStackTrace();
			resetExcavator();
		}


	}

	/** 캐쉬 유닛 구매 요청(구매를 위한 쿼리 발송임) */
	public void PurchaseCashUnit(int uCode) {
		// Uses the upgrade request with the fixed value 5 in the level argument.
		NetManager.getInstance().Req_UnitUpgrade(getUnitCode_forServer(uCode), 5);
	}

	/**
	 * Skips codes already in the wait list; otherwise it writes the code to the cash slot fixed
	 * for it.
	 */
	private void addNewWaitListCashUnit(int uCode){
		try {
			loopCount = waitListUnitCode.length;
			for(loopIndex = 0; loopIndex < loopCount; loopIndex++){
				if(waitListUnitCode[loopIndex] == uCode){
					GLog.info(" 이미 갖고 있슴돠 - 유닛코드 > " + uCode, this);
					return;
				}
			}

			int position=8;

			//캐쉬 유닛은 대기열의 8~11번 칸에 고정 배치된다.
			switch(uCode){
				case 10:
					position = 8;
				break;
				case 11:
					position = 9;
				break;
				case 12:
					position = 11;
				break;
				case 13:
					position = 10;
				break;
			}

			waitListUnitCode[position] = uCode;
			OffImageManager.isUnitSet = false;
		} catch (ArrayIndexOutOfBoundsException e) {
			GLog.info("<==== Excep Rettry ===> " + "public void resetExcavator()", this);
			e.printStackTrace();
			resetExcavator();
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	public int getWaitListUnitCode(int index){return waitListUnitCode[index];}

	public int[] getWaitListUnitCode(){return waitListUnitCode;}

	/**
	 * Returns the code itself when it appears anywhere in the wait list, and -1 when it is absent
	 * or the list is missing.
	 */
	public int getWaitListUnitCodeByUnitCode(int unitCode){

		if(waitListUnitCode != null && waitListUnitCode.length > 0){
			for(int idx=0;idx<waitListUnitCode.length;idx++){
				if(waitListUnitCode[idx]==unitCode){
					return waitListUnitCode[idx];
				}
			}
		}
		return -1;
	}

	/**
	 * Run at the start of a battle: it clears the bonus and empties every lane table and targeter
	 * list.
	 */
	public synchronized void initUnit(){

		bonusPoint = 0;

		initGuInfos();				//배열 초기화
	}


	/**<pre>
	 * guXXXInfo 배열을 초기화 시킨다.
	 * [LINE][SLOT][3]형식으로
	 * [0] 유닛코드
	 * [1] 유닛 index
	 * [2] 유닛 상태
	 * 순으로 들어가 있다.
	 * </pre>
	 */
	public void initGuInfos(){
		// Only slots with a non-zero state are zeroed; slot numbers 7 to 14 exist only in the user
		// table, so enemies and bullets are checked for slots under 7.
		for(int loffLoc=0;loffLoc<5;loffLoc++){
			for(int goffSlot=0;goffSlot<15;goffSlot++){
				if(goffSlot<7){
					if(guEnermyInfo[loffLoc][goffSlot][2]!=0){
						initGuInfo(0, loffLoc, goffSlot);
					}

					if(guBulletInfo[loffLoc][goffSlot][2]!=0){
						initGuInfo(1, loffLoc, goffSlot);
					}


				}

				if(guUserInfo[loffLoc][goffSlot][2]!=0){
					initGuInfo(2, loffLoc, goffSlot);
				}
			}
		}

		// All ten targeter lists, user and enemy for lanes 0 to 4, are emptied after the tables
		// are cleared.
		gqt.clearList(true, 0);
		gqt.clearList(true, 1);
		gqt.clearList(true, 2);
		gqt.clearList(true, 3);
		gqt.clearList(true, 4);

		gqt.clearList(false, 0);
		gqt.clearList(false, 1);
		gqt.clearList(false, 2);
		gqt.clearList(false, 3);
		gqt.clearList(false, 4);
	}

	/** forceCode : 0 적군, 1 총알, 2 유저 */
	private void initGuInfo(int forceCode, int line, int index){
		switch(forceCode){
			case 0:
				guEnermyInfo[line][index][2] = 0;
				guEnermyInfo[line][index][1] = 0;
				guEnermyInfo[line][index][0] = 0;
				break;
			case 1:
				guBulletInfo[line][index][2] = 0;
				guBulletInfo[line][index][1] = 0;
				guBulletInfo[line][index][0] = 0;
				break;
			case 2:
				guUserInfo[line][index][2] = 0;
				guUserInfo[line][index][1] = 0;
				guUserInfo[line][index][0] = 0;
				break;
		}
	}

	/**<pre>
	 * 해당 라인의 유닛들을 타겟팅 리스트(gqt)에 다시 등록한다.
	 * 적군은 x 위치로, 아군은 x 위치 + 이미지 폭으로 등록한다.
	 * </pre>
	 * @param isUserUnit 유저 아군 유닛인지 여부
	 * @param lineNum 라인 번호
	 */
	public void sortLineUnit(boolean isUserUnit, int lineNum){
		// The lane's list is emptied first, so after this call it holds only units that are live
		// right now.
		gqt.clearList(isUserUnit, lineNum);
		//적군 유닛정렬
		if(!isUserUnit){
			for(loopIndex=0;loopIndex<7;loopIndex++){
				if(guEnermyInfo[lineNum][loopIndex][2]!=0){
					// Enemies with code 61, which map to eu[11], are left out of targeting while
					// their slot state is 4; every other live enemy is added by posX.
					if(guEnermyInfo[lineNum][loopIndex][0]!=61){
						unitType = guEnermyInfo[lineNum][loopIndex][0]-50; //적군 유닛코드는 50번부터
						unitSlot = guEnermyInfo[lineNum][loopIndex][1];
						if(unitType > -1){
							if(eu[unitType][unitSlot]!=null){
								gqt.addValue(lineNum, eu[unitType][unitSlot].posX, unitType, unitSlot, isUserUnit);
							}
						}
					}else{
						if(guEnermyInfo[lineNum][loopIndex][2]!=4){
							unitType = guEnermyInfo[lineNum][loopIndex][0]-50; //적군 유닛코드는 50번부터
							unitSlot = guEnermyInfo[lineNum][loopIndex][1];
							if(unitType > -1){
								if(eu[unitType][unitSlot]!=null){
									gqt.addValue(lineNum, eu[unitType][unitSlot].posX, unitType, unitSlot, isUserUnit);
								}
							}
						}
					}
				}
			}
		}else{
		//아군유닛정렬
			for(loopIndex=0;loopIndex<15;loopIndex++){
				if(guUserInfo[lineNum][loopIndex][2]!=0){
					// The user table stores codes from 1, so subtracting 1 gives the uu row; the
					// unit is keyed by its front edge, posX + imgWidth.
					unitType = guUserInfo[lineNum][loopIndex][0]-1; //유저 유닛코드는 1번부터
					unitSlot = guUserInfo[lineNum][loopIndex][1];
					if(unitType > -1){
						if(uu[unitType][unitSlot]!=null){
							gqt.addValue(lineNum, uu[unitType][unitSlot].imgWidth + uu[unitType][unitSlot].posX, unitType, unitSlot, isUserUnit);
						}
					}
				}
			}
		}
	}

    /** 유닛 추가 */
	public void buildUnit(int uCode, int loc, int lv){
		// The uCode - 1 gives the uu row, and 50 is the starting x used by the overloads that take
		// no posX.
		buildUserUnit(uCode - 1, loc, 50, lv);
	}

    /** 유닛 추가 */
	public void buildUnit(int uCode, int loc){

		// Builds at the level stored for this code in unitLevel.
		int lv = getUserUnitLevel(uCode);
		buildUserUnit(uCode - 1, loc, 50, lv);
	}
	
    /** 유닛 추가 */
	public void buildUnit(int uCode, int loc, int posX, int lv){
		buildUserUnit(uCode - 1, loc, posX, lv);
	}

	/**적 유닛 생성*/
    public void buildEUnit(int uCode, int loc, int enermyX, int lv){
    	
    	//레벨이 1 미만이면 1로 보정한다.
		lv = (lv < 1) ? 1 : lv;
    	
		// Levels below 1 are raised to 1, for example 0 becomes 1, and code 61 builds into eu row
		// 11.
		buildEnermyUnit(uCode - 50, loc, enermyX, lv);
    }

	/**적 유닛 생성 - 초기 유닛깔기*/
    public void buildEinitUnit(int uCode, int loc, int enermyX, int lv){
	   //레벨이 1 미만이면 1로 보정한다.
	   lv = (lv < 1) ? 1 : lv;
	     
	   // Works the same as buildEUnit, including the level floor of 1.
	   buildEnermyUnit(uCode - 50, loc, enermyX, lv);
    }

    /** <pre>
     * 총알 생성
     * @param uCode : 총알 유닛코드
     * @param att : 공격자유닛의 공격력
     * @param posX : 공격자의 x축
     * @param locY : 공격자의 y축(어느 레일에 만들어 질것인가)
     * @param targetUCode : 타겟 유닛코드
     * @param targetUIndex : 타겟 유닛 인덱스
     * </pre>
     */
    public void buildBullet(int uCode, int att, int posX, int locY, int  targetUCode, int targetUIndex, boolean isUserBullet){
    	// Bullet codes map to bu rows by subtracting 100, so the 9 rows cover codes 100 to 108,
    	// and the property is built from the code and the attacker's attack.
    	buildBulletUnit(uCode - 100, BulletProperty.getProperty(uCode, att), posX, locY, targetUCode , targetUIndex, isUserBullet, false);
    }

    /**
     * <pre>
     * 목표 지점(targetGroundX)을 지정한 총알 생성
     * </pre>
     * @param uCode
     * @param att
     * @param posX
     * @param locY
     * @param targetGroundX
     * @param isUserBullet
     */
    public void buildBullet(int uCode, int att, int posX, int locY, int  targetGroundX, boolean isUserBullet){
    	// The same build, aimed at a ground x instead of a target unit.
    	buildBulletUnit(uCode - 100, BulletProperty.getProperty(uCode, att), posX, locY, targetGroundX, isUserBullet ,false);
    }
    
    /** <pre>
     * 생성과 동시에 공격 상태가 되는 총알 생성
     * @param uCode : 총알 유닛코드
     * @param att : 공격자유닛의 공격력
     * @param posX : 공격자의 x축
     * @param locY : 공격자의 y축(어느 레일에 만들어 질것인가)
     * @param targetUCode : 타겟 유닛코드
     * @param targetUIndex : 타겟 유닛 인덱스
     * </pre>
     */
    public void buildBulletBaroDie(int uCode, int att, int posX, int locY, int  targetUCode, int targetUIndex, boolean isUserBullet){
    	// The same as buildBullet, but the new bullet is put into state 2 as soon as it is built.
    	buildBulletUnit(uCode - 100, BulletProperty.getProperty(uCode, att), posX, locY, targetUCode , targetUIndex, isUserBullet, true);
    }

    /**
     * <pre>
     * 목표 지점(targetGroundX)을 지정하고 생성과 동시에 공격 상태가 되는 총알 생성
     * </pre>
     * @param uCode
     * @param att
     * @param posX
     * @param locY
     * @param targetGroundX
     * @param isUserBullet
     */
    public void buildBulletBaroDie(int uCode, int att, int posX, int locY, int  targetGroundX, boolean isUserBullet){
    	// The ground-x form of buildBulletBaroDie, where the bullet also starts in state 2.
    	buildBulletUnit(uCode - 100, BulletProperty.getProperty(uCode, att), posX, locY, targetGroundX, isUserBullet ,true);
    }


	/**
	 * <pre>
	 * 유저 포탈의 상태값 갱신
	 * </pre>
	 * @param value	새 상태값
	 * @param locY	적용할 라인(0,1,2,3,4번...)
	 */
	public void setPortalState(int value, int locY){
		// locY must be 0 to 4, the length of portalState.
		portalState[locY] = value;
	}


	/**
	 * <pre>
	 * 적 성이 부서졌는지 상태저장할 배열이 필요해서 값을 셋해주는 메쏘드
	 * </pre>
	 * @param  state	새 상태값
	 * @param index	적용할 라인(0,1,2,3,4번...)
	 */
	public void setCastleState(int state, int index){
		// index must be 0 to 4, the length of castleState.
		castleState[index] = state;
	}

	/** <pre>
	 * 유저 유닛이 죽을때 호출된다.
	 * 포탈(유닛코드 1)이면 포탈 상태를 갱신하고,
	 * 캐쉬 유닛(유닛코드 10~13)이면 활성 상태를 해제한다.</pre>
	 * @param uCode
	 * @param uIndex
	 */
	public void deathUserUnit(int uCode, int uIndex, int locY, int guIndex){

		// uCode is the zero-based uu row, so adding 1 gives the unit code: row 0 is the portal,
		// and rows 9 to 12 are cash codes 10 to 13.
		switch(uCode + 1){
			case 1:
				// The log reads the unit's name, so this must run before the entry is nulled
				// below.
				GLog.info("Portal is Dead" + " > " + uCode + " // uu[uCode][uIndex].name > " + uu[uCode][uIndex].name, this);
				setPortalState(3, locY);
				break;
			case 10:
			case 13:
			case 11:
			case 12:
				gscene.setCashUnitActivingFalse(uCode+1);
				break;
		}

		// The lane slot is freed before the array entry, so the next frame's walk no longer
		// reaches this unit.
		removeGuInfo(2, locY, guIndex);
		if(uu[uCode][uIndex] != null)
			uu[uCode][uIndex] = null;
	}


	/**
	 * 적 유닛 죽을때...
	 * @param euCode
	 * @param uIndex
	 */
	public void deathEnermyUnit(int euCode, int uIndex, int locY, int guIndex){

		// The lane slot is freed even when the array entry is already null.
		removeGuInfo(0, locY, guIndex);

		if(eu[euCode][uIndex] != null){
			//굴착기 유닛이 죽을때 보너스 포인트 2000점 추가
			if(euCode == 11){
				bonusPoint += 2000;
				GLog.info("Death Enermy Unit(UCODE_E_EXCAVATOR) ----> " + euCode, this);
				GLog.info("bonusPoint ----> " + bonusPoint, this);
			}

			eu[euCode][uIndex] = null;
		}
	}

	/**
	 * 총알 지울때 활용
	 * @param bCode
	 * @param uIndex
	 */
	public void disposeBullet(int bCode, int uIndex){
		// Only the array entry is cleared; the bullet's lane slot must be freed separately through
		// removeGuInfo with forceCode 1.
		if(bu[bCode][uIndex] != null){
			bu[bCode][uIndex] = null;
		}
	}

	
	/** 유닛 추가 */
	private void buildUserUnit(int uCode, int locY, int posX, int lv){
	
	    // Reuses the first null entry in the row; if none is null, the row grows by one and the
	    // new unit takes the last index.
	    int unitNum = -1;
	
	    for(int i = 0; i < uu[uCode].length; i++){
			if(uu[uCode][i] == null){
			    unitNum = i;
			    break;
			}
	    }
	
	    int guIndex = -1;
	
	    if(unitNum == -1){
			unitNum = uu[uCode].length;
	
			// The lane slot is reserved before the row grows, so a lane whose 15 user slots are
			// all taken returns at once and leaves the row unchanged.
			guIndex = addGuInfo(2, uCode+1, unitNum, locY);
	
			if(guIndex==-1){
				return;
			}
			
			// Example: a full row of 15 is copied into a new array of 16, and the unit is placed
			// at index 15.
			UserUnit[] tmpUnit = new UserUnit[uu[uCode].length];
			System.arraycopy(uu[uCode], 0, tmpUnit, 0, uu[uCode].length);
	
			uu[uCode] = new UserUnit[tmpUnit.length + 1];
			System.arraycopy(tmpUnit, 0, uu[uCode], 0, tmpUnit.length);
	
			uu[uCode][unitNum] = new UserUnit(Property.getProperty(uCode + 1), lv, guIndex);
			uu[uCode][unitNum].setLocation(locY);
			// A posX of 10 keeps the x set by setLocation, while any other value, such as the
			// default 50, replaces it.
			if(posX != 10){
				uu[uCode][unitNum].posX = posX;
			}
			uu[uCode][unitNum].uIndex = unitNum;
	    }else{
	
	    	guIndex = addGuInfo(2, uCode+1, unitNum, locY);
			if(guIndex==-1){
				return;
			}

			uu[uCode][unitNum] = new UserUnit(Property.getProperty(uCode + 1), lv, guIndex);
			uu[uCode][unitNum].setLocation(locY);
			uu[uCode][unitNum].uIndex = unitNum;

			if(posX != 10){
				uu[uCode][unitNum].posX = posX;
			}
	    }
	
	    // The state becomes 1 only once the unit exists, because addGuInfo for users writes only
	    // the code and the array index.
	    uu[uCode][unitNum].guInfoIndex = guIndex;
	
	    guUserInfo[locY][guIndex][2]=1;
	
		// Row 0 is the portal, so each lane remembers its portal unit here.
		if(uCode == 0)
			portal[locY] = uu[uCode][unitNum];
	}
    

    private void buildEnermyUnit(int uCode, int locY, int posX, int lv){

		int unitNum = -1;
		
		for(int i = 0; i < eu[uCode].length; i++){
		    if(eu[uCode][i] == null){
				unitNum = i;
				break;
		    }
		}
		
		int guIndex = -1;
		// An enemy row grows one entry at a time from 15 up to a length of 31, and once it is full
		// at 31 nothing more is built.
		if(unitNum == -1 && eu[uCode].length >= 31){
			return;
		}
		if(unitNum == -1 && eu[uCode].length < 31){
		    unitNum = eu[uCode].length;
		
		    // The lane slot is reserved before growing; a lane whose 7 enemy slots are taken makes
		    // the build return without touching the row.
		    guIndex = addGuInfo(0, uCode+50, unitNum, locY);
			if(guIndex==-1){
				return;
			}
			
		    EnermyUnit[] tmpUnit = new EnermyUnit[eu[uCode].length];
		
		    System.arraycopy(eu[uCode], 0, tmpUnit, 0, eu[uCode].length);
		
		    eu[uCode] = new EnermyUnit[tmpUnit.length + 1];
		    System.arraycopy(tmpUnit, 0, eu[uCode], 0, tmpUnit.length);
		    unitNum = eu[uCode].length - 1;
		    eu[uCode][unitNum] = new EnermyUnit(Property.getProperty(uCode + 50), lv, guIndex);
		    eu[uCode][unitNum].setLocation(posX, locY);
		    eu[uCode][unitNum].uIndex = unitNum;
		    
		}else{
		    guIndex = addGuInfo(0, uCode+50, unitNum, locY);
			if(guIndex==-1){
				return;
			}
		    eu[uCode][unitNum] = new EnermyUnit(Property.getProperty(uCode + 50), lv, guIndex);
		    eu[uCode][unitNum].posX = posX;
		    eu[uCode][unitNum].setLocation(posX, locY);
		    eu[uCode][unitNum].uIndex = unitNum;
	
		}

		eu[uCode][unitNum].guInfoIndex = guIndex;
		// The state becomes 1 here, after the enemy exists, because addGuInfo for enemies leaves
		// the state alone.
		guEnermyInfo[locY][guIndex][2]=1;
	}

	/**타겟 유닛을 지정한 총알생성*/
	private void buildBulletUnit(int bCode, BulletProperty p, int posX, int locY, int targetUCode, int targetUIndex, boolean isUserBullet, boolean closedAttack){

		// Uses the same reuse-or-grow order as the other builds, but addGuInfo for bullets marks
		// the slot state 1 itself.
		int unitNum = -1;
		loopCount = bu[bCode].length;
		loopIndex = 0;
		
		while(loopIndex < loopCount){
		    if(bu[bCode][loopIndex] == null){
				unitNum = loopIndex;
				break;
		    }
		    
		    loopIndex++;
		}

		int guIndex = -1;
		if(unitNum == -1){
		    unitNum = bu[bCode].length;
		
		    guIndex = addGuInfo(1, bCode+100, unitNum, locY);
			if(guIndex==-1){
				return;
			}
			
		    Bullet[] tmpUnit = new Bullet[bu[bCode].length];
		    System.arraycopy(bu[bCode], 0, tmpUnit, 0, bu[bCode].length);
		
		    bu[bCode] = new Bullet[tmpUnit.length + 1];
		    System.arraycopy(tmpUnit, 0, bu[bCode], 0, tmpUnit.length);
		    bu[bCode][unitNum] = new Bullet(p, posX, locY, isUserBullet, guIndex);
		    // After the row grows, length - 1 equals unitNum, so both branches store the entry's
		    // own index.
		    bu[bCode][unitNum].uIndex = bu[bCode].length - 1;
		    
		}else{
		
		    guIndex = addGuInfo(1, bCode+100, unitNum, locY);
			if(guIndex==-1){
				return;
			}
			
		    bu[bCode][unitNum] = new Bullet(p, posX, locY, isUserBullet, guIndex);
		    bu[bCode][unitNum].uIndex = unitNum;
		}
		
		bu[bCode][unitNum].guInfoIndex = guIndex;
		
		// State 2 is set after construction, so it replaces whatever state the Bullet constructor
		// chose.
		if( closedAttack ){
			bu[bCode][unitNum].setState(2);
		}
	}

	/**목표 지점(targetGroundX)을 지정한 총알생성*/
	private void buildBulletUnit(int bCode, BulletProperty p, int posX, int locY, int targetGroundX, boolean isUserBullet, boolean closedAttack){

		// Matches the target-unit version, except that the Bullet is built with the ground x.
		int unitNum = -1;
		loopCount = bu[bCode].length;
		loopIndex = 0;
		
		while(loopIndex < loopCount){
		    if(bu[bCode][loopIndex] == null){
				unitNum = loopIndex;
				break;
		    }
		    
		    loopIndex++;
		}
		
		int guIndex = -1;
		if(unitNum == -1){
		    unitNum = bu[bCode].length;
		
		    guIndex = addGuInfo(1, bCode+100, unitNum, locY);
			if(guIndex==-1){
				return;
			}
			
		    Bullet[] tmpUnit = new Bullet[bu[bCode].length];
		    System.arraycopy(bu[bCode], 0, tmpUnit, 0, bu[bCode].length);
		
		    bu[bCode] = new Bullet[tmpUnit.length + 1];
		    System.arraycopy(tmpUnit, 0, bu[bCode], 0, tmpUnit.length);
		    bu[bCode][unitNum] = new Bullet(p, posX, locY, isUserBullet, targetGroundX, guIndex);
		    bu[bCode][unitNum].uIndex = bu[bCode].length - 1;
		    
		}else{
		
		    guIndex = addGuInfo(1, bCode+100, unitNum, locY);
			if(guIndex==-1){
				return;
			}
			
		    bu[bCode][unitNum] = new Bullet(p, posX, locY, isUserBullet, targetGroundX, guIndex);
		    bu[bCode][unitNum].uIndex = unitNum;
		    
		}

		bu[bCode][unitNum].guInfoIndex = guIndex;

		if(closedAttack){
			bu[bCode][unitNum].setState(2);
		}
	}

	/**<pre>
	 * 게임 운용시 클릭할때와 보여지는 유닛들의 정보를 담는 배열
	 * [LINE][SLOT][3] 형식으로 정보 저장
	 * [0]유닛코드
	 * [1]유닛의 배열 인덱스
	 * [2]유닛 상태
	 * 즉, 유닛등이나 총알 배열에서 유닛이 추가될때 같이 추가되고 유닛이 삭제될때 같이 삭제된다.
	 * </pre>
	 */
	public int[][][] guEnermyInfo;
	public int[][][] guBulletInfo;
	public int[][][] guUserInfo;


	/**
	 * A cursor and a result shared between the frame loops and setTmpDrawInfo: the loops set
	 * lineIndex and guSlot, and setTmpDrawInfo leaves the matching array row and index in unitType
	 * and unitSlot for the caller to use.
	 */
	int guSlot;
	int unitType;
	int unitSlot;
	int lineIndex;
	public GuQuickTargeter gqt;

	/** 현재 라인/슬롯의 그리기 정보를 갱신하고, 갱신할 유닛이 있으면 true를 반환한다. */
	private boolean setTmpDrawInfo(int forceCode){

		// Returns true only when the slot is live and its object exists, and the draw row is
		// filled first; the columns are 0 row, 1 animation, 2 x, 3 y, 4 motion, 5 state, and 6 the
		// user ment index.
		boolean induced = true;

		// Reset first, so that no earlier slot's row and index carry over into this call.
		unitType=-1;
		unitSlot=-1;;
		switch(forceCode){
			case 0:
				if(guEnermyInfo[lineIndex][guSlot][2]!=0){
					unitType = guEnermyInfo[lineIndex][guSlot][0]-50;
					unitSlot = guEnermyInfo[lineIndex][guSlot][1];

					if(eu[unitType][unitSlot]!=null){
						tmpDrawInfoEnermy[lineIndex][guSlot][4] = eu[unitType][unitSlot].motionIndex;
						tmpDrawInfoEnermy[lineIndex][guSlot][1] = eu[unitType][unitSlot].animationIndex;
						tmpDrawInfoEnermy[lineIndex][guSlot][0] = unitType;
						tmpDrawInfoEnermy[lineIndex][guSlot][3] = eu[unitType][unitSlot].getPosY();
						tmpDrawInfoEnermy[lineIndex][guSlot][5] = guEnermyInfo[lineIndex][guSlot][2];
						
					    if(guEnermyInfo[lineIndex][guSlot][0]!=61){
							tmpDrawInfoEnermy[lineIndex][guSlot][2] = eu[unitType][unitSlot].getPosX();
					    }else{
							// Code 61 enemies are drawn 7 pixels to the right of their posX.
							tmpDrawInfoEnermy[lineIndex][guSlot][2] = eu[unitType][unitSlot].getPosX()+7;
					    }
					}else{
						return false;
					}
				}else{
					// An empty enemy slot clears its animation and state columns unless the slot's
					// code is 61.
					if(guEnermyInfo[lineIndex][guSlot][0]!=61){
						tmpDrawInfoEnermy[lineIndex][guSlot][1] = 0;//이미지 그리지 않게 함.
						tmpDrawInfoEnermy[lineIndex][guSlot][5] = 0;
					}
					return false;
				}
				break;
			case 1:
				if(guBulletInfo[lineIndex][guSlot][2]!=0){
					unitType = guBulletInfo[lineIndex][guSlot][0]-100;
					unitSlot = guBulletInfo[lineIndex][guSlot][1];

					if(bu[unitType][unitSlot]!=null){
						tmpDrawInfoBullet[lineIndex][guSlot][1] = bu[unitType][unitSlot].animationIndex;
						tmpDrawInfoBullet[lineIndex][guSlot][0] = unitType;
						tmpDrawInfoBullet[lineIndex][guSlot][2] = bu[unitType][unitSlot].getPosX();
						tmpDrawInfoBullet[lineIndex][guSlot][3] = bu[unitType][unitSlot].getPosY();
						induced = true;
					}else{
						return false;
					}
				}else{
					// An empty bullet slot gets 3 in its animation column so that nothing is
					// shown.
					tmpDrawInfoBullet[lineIndex][guSlot][1] = 3;	//이미지 표시 안 함
					induced = false;
				}
				break;
			case 2:
				if(guUserInfo[lineIndex][guSlot][2]!=0){
					unitType = guUserInfo[lineIndex][guSlot][0]-1;
					unitSlot = guUserInfo[lineIndex][guSlot][1];

					if(uu[unitType][unitSlot]!=null){
						tmpDrawInfoUser[lineIndex][guSlot][4] = uu[unitType][unitSlot].motionIndex;
						tmpDrawInfoUser[lineIndex][guSlot][1] = uu[unitType][unitSlot].animationIndex;
						tmpDrawInfoUser[lineIndex][guSlot][0] = unitType;
						tmpDrawInfoUser[lineIndex][guSlot][2] = uu[unitType][unitSlot].getPosX();
						tmpDrawInfoUser[lineIndex][guSlot][3] = uu[unitType][unitSlot].getPosY();
						tmpDrawInfoUser[lineIndex][guSlot][5] = guUserInfo[lineIndex][guSlot][2];
						tmpDrawInfoUser[lineIndex][guSlot][6] = uu[unitType][unitSlot].mentIndex;//유저 유닛의 멘트표시 여부
						induced = true;
					}else{
						return false;
					}
				}else{
					tmpDrawInfoUser[lineIndex][guSlot][4] = 0;
					tmpDrawInfoUser[lineIndex][guSlot][1] = 0;
					tmpDrawInfoUser[lineIndex][guSlot][5] = 0;
					return false;
				}
				break;
			default:
				induced = false;
				break;
		}

		return induced;
	}

	/**
	 * 유저, 적군, 총알 유닛들의 상태업데이트
	 */
	public void managedUnit(){

		// The scene's draw arrays are picked up every frame, so gscene must be set before the
		// first call.
		tmpDrawInfoEnermy = gscene.drawInfoEnermyUnit;
		tmpDrawInfoBullet = gscene.drawInfoBulletUnit;
		tmpDrawInfoUser = gscene.drawInfoUserUnit;

		for(lineIndex=0;lineIndex<5;lineIndex++){
			// guSlot runs to 15 for users, while enemy and bullet slots stop at 7.
			for(guSlot=0;guSlot<15;guSlot++){//guUserInfo 가 길이가 더길어서 섞어 쓰임
				if(guSlot<7){
					if(setTmpDrawInfo(0)){//적군의 소속전체 슬롯들을 순회함
						// unitType and unitSlot were set just now by setTmpDrawInfo, so move acts
						// on the unit whose draw row was filled.
						eu[unitType][unitSlot].move();
					}

					if(setTmpDrawInfo(1)){ //총알 유닛들도 적군처럼하여 순회함.
						bu[unitType][unitSlot].run();
					}
				}

				if(setTmpDrawInfo(2)){
					uu[unitType][unitSlot].move();
				}
			}
		}
	}

	/**유닛들의 그리기 정보만 갱신한다.*/
	public void getDrawUnit(){
		// Walks the same slots as managedUnit but only refreshes the draw arrays, without moving
		// anything.
		tmpDrawInfoEnermy = gscene.drawInfoEnermyUnit;
		tmpDrawInfoBullet = gscene.drawInfoBulletUnit;
		tmpDrawInfoUser = gscene.drawInfoUserUnit;

		for(lineIndex=0;lineIndex<5;lineIndex++){
			for(guSlot=0;guSlot<15;guSlot++){//guUserInfo 가 길이가 더길어서 섞어 쓰임
				if(guSlot<7){
					setTmpDrawInfo(0);
					setTmpDrawInfo(1);
				}

				setTmpDrawInfo(2);
			}
		}


	}

	/**유닛 업그레이드 요청*/
	public void upgradeUnit(int uCode){
		// Sends the unit's current level, as stored in unitLevel, together with its server code.
		NetManager.getInstance().Req_UnitUpgrade(getUnitCode_forServer(uCode), getUserUnitLevel(uCode));
	}
	private void setUserUnitLevel(int uCode, int lv){
		// uCode runs from 1 to 14, and code 1 maps to index 0.
		unitLevel[uCode - 1] = lv;
	}

	public int getUserUnitLevel(int uCode){
		return unitLevel[uCode - 1];
	}

	public boolean isCashUnit(int uCode){
		// -1 counts as a cash unit; every other code is looked up in its Property.
		return (uCode == -1)? true:Property.getProperty(uCode).isCashUnit;
	}

	/**
	 * Finds the first slot in the lane with state 0 and writes the code and array index there,
	 * returning that slot number or -1 when the lane is full.
	 */
	public int addGuInfo(int forceCode, int unitCode, int unitIndex, int locY){
		switch(forceCode){
			case 0:
				loopCount = 7;
				for(loopIndex = 0; loopIndex < loopCount; loopIndex++){
					if(guEnermyInfo[locY][loopIndex][2] == 0){
						guEnermyInfo[locY][loopIndex][0] = unitCode;
						guEnermyInfo[locY][loopIndex][1] = unitIndex;
						return loopIndex;
					}
				}
				break;
			case 1:
				loopCount = 7;
				for(loopIndex = 0; loopIndex < loopCount; loopIndex++){
					if(guBulletInfo[locY][loopIndex][2] == 0){
						guBulletInfo[locY][loopIndex][0] = unitCode;
						guBulletInfo[locY][loopIndex][1] = unitIndex;
						// Only bullets are marked live here; enemy and user slots get their state
						// from their build methods after the object is created.
						guBulletInfo[locY][loopIndex][2] = 1;
						return loopIndex;
					}
				}
				break;
			case 2:
				loopCount = 15;
				for(loopIndex = 0; loopIndex < loopCount; loopIndex++){
					if(guUserInfo[locY][loopIndex][2] == 0){
						guUserInfo[locY][loopIndex][0] = unitCode;
						guUserInfo[locY][loopIndex][1] = unitIndex;
						return loopIndex;
					}
				}
				break;

		}

		return -1;
	}

	/**
	 * 운용데이터의 해당 유닛 상태값을 바꾼다. 0(삭제)으로는 바꿀 수 없다.
	 * @param forceCode
	 * @param locY
	 * @param guIndex
	 * @param newState
	 */
	public void setStateGuInfo(int forceCode, int locY, int guIndex, int newState){

		// A state of 0 would free the slot, so that is done only through removeGuInfo; this method
		// also leaves slots that are already free as they are.
		if(newState==0){
			GLog.info("setStateGuInfo 안됩니다.", this);
		}else{
			switch(forceCode){
				case 0:
					if(guEnermyInfo[locY][guIndex][2]!=0){
						guEnermyInfo[locY][guIndex][2] = newState;
					}
					break;
				case 1:
					if(guBulletInfo[locY][guIndex][2]!=0){
						guBulletInfo[locY][guIndex][2] = newState;
					}
					break;
				case 2:
					if(guUserInfo[locY][guIndex][2]!=0){
						guUserInfo[locY][guIndex][2] = newState;
					}
					break;

				default:
					break;
			}
		}
	}

	/**
	 * Zeroing all three columns frees the slot for addGuInfo; slots that are already free are
	 * skipped.
	 */
	public void removeGuInfo(int forceCode, int locY, int guIndex){
		switch(forceCode){
			case 0:
				if(guEnermyInfo[locY][guIndex][2]!=0){
					guEnermyInfo[locY][guIndex][0] = 0;
					guEnermyInfo[locY][guIndex][2] = 0;
					guEnermyInfo[locY][guIndex][1] = 0;
				}
				break;
			case 1:
				if(guBulletInfo[locY][guIndex][2]!=0){
					guBulletInfo[locY][guIndex][0] = 0;
					guBulletInfo[locY][guIndex][2] = 0;
					guBulletInfo[locY][guIndex][1] = 0;
				}
				break;
			case 2:
				if(guUserInfo[locY][guIndex][2]!=0){
					guUserInfo[locY][guIndex][0] = 0;
					guUserInfo[locY][guIndex][2] = 0;
					guUserInfo[locY][guIndex][1] = 0;
				}
				break;

			default:
				break;
		}
	}


	/**
	 * Logs the user slots and then the enemy slots of one lane, one line each for codes, array
	 * indexes and states.
	 */
	public void printGuInfo(int lineNum){

		GLog.info("================== 정 보 출 력  ====================", this);

		GLog.info("gqt.uu", this);
		String log = "GUINFO_UCODE > ";
		for(int i=0;i<guUserInfo[lineNum].length;i++){
			log = log + guUserInfo[lineNum][i][0] + " , ";
		}
		GLog.info(log, this);

		log = "GUINFO_UINDEX> ";
		for(int i=0;i<guUserInfo[lineNum].length;i++){
			log = log + guUserInfo[lineNum][i][1] + " , ";
		}
		GLog.info(log, this);

		log = "GUINFO_STATE > ";
		for(int i=0;i<guUserInfo[lineNum].length;i++){
			log = log + guUserInfo[lineNum][i][2] + " , ";
		}
		GLog.info(log, this);

		GLog.info("gqt.eu", this);

		log = "GUINFO_UCODE > ";
		for(int i=0;i<guEnermyInfo[lineNum].length;i++){
			log = log + guEnermyInfo[lineNum][i][0] + " , ";
		}
		GLog.info(log, this);

		log = "GUINFO_UINDEX> ";
		for(int i=0;i<guEnermyInfo[lineNum].length;i++){
			log = log + guEnermyInfo[lineNum][i][1] + " , ";
		}
		GLog.info(log, this);

		log = "GUINFO_STATE > ";
		for(int i=0;i<guEnermyInfo[lineNum].length;i++){
			log = log + guEnermyInfo[lineNum][i][2] + " , ";
		}
		GLog.info(log, this);

	}

	/** printType : 0 아군, 1 적군, 2 모두 */
	public void printSortInfo(int lineNum, int printType){

		String log = "";


		// Prints the targeter's enemy list for the lane, 7 entries, and then its code and index
		// columns.
		if(printType==1 || printType==2){
			GLog.info("================== 정 보 출 력 : 적군("+lineNum+") ====================", this);
			GLog.info("gqt.eu", this);

			for(int i=0;i<7;i++){
				log += gqt.eulist[lineNum][i] + " , ";
			}
			GLog.info(log, this);

			log = "";
			for(int i=0;i<7;i++){
				log += gqt.euCode_uIndex[lineNum][i][0] + " , ";
			}
			GLog.info(log, this);

			log = "";
			for(int i=0;i<7;i++){
				log += gqt.euCode_uIndex[lineNum][i][1] + " , ";
			}
			GLog.info(log, this);
			log = "";

			GLog.info("\r\n================== E   N   D : 적군 ====================", this);
		}


		// Prints the targeter's user list for the lane, 15 entries, in the same three rows.
		if(printType==0 || printType==2){
			GLog.info("================== 정 보 출 력 : 아군("+lineNum+") ====================", this);
			GLog.info("gqt.uu", this);

			for(int i=0;i<15;i++){
				log += gqt.uulist[lineNum][i] + " , ";
			}
			GLog.info(log, this);

			log = "";
			for(int i=0;i<15;i++){
				log += gqt.uuCode_uIndex[lineNum][i][0] + " , ";
			}
			GLog.info(log, this);

			log = "";
			for(int i=0;i<15;i++){
				log += gqt.uuCode_uIndex[lineNum][i][1] + " , ";
			}
			GLog.info(log, this);

			GLog.info("\r\n================== E   N   D : 아군 ====================", this);
		}
	}


	/**유닛 코드값을 서버 줄때 사용되는 문자열포멧으로 변환한다.*/
	private String getUnitCode_forServer(int unitCode) {
		// Codes with no case here keep the initial value of code.
		String code = "";
		switch (unitCode) {
			case 2:
				code="U_ORCW";
				break;
			case 3:
				code="U_GDRA";
				break;
			case 8:
				code="U_PRIE";
				break;
			case 7:
				code="U_GOBL";
				break;
			case 5:
				code="U_DARK";
				break;
			case 9:
				code="U_TURT";
				break;
			case 4:
				code="U_BULL";
				break;
			case 6:
				code="U_EGGM";
				break;
			case 13:
				code="U_C_KE";
				break;
			case 11:
				code="U_C_AS";
				break;
			case 12:
				code="U_C_HE";
				break;
			case 10:
				code="U_C_DI";
				break;
			case 14:
				code="U_C_YA";
				break;

			// Codes 508 to 511 give the same strings as cash codes 10, 11, 13 and 12: 508 gives
			// U_C_DI, 509 U_C_AS, 510 U_C_KE and 511 U_C_HE.
			case 510:
				code="U_C_KE";
				break;

			case 509:
				code="U_C_AS";
				break;

			case 511:
				code="U_C_HE";
				break;

			case 508:
				code="U_C_DI";
				break;
		}
		return code;
	}

	/** <pre>
	 * 유닛 코드값을 서버에서 넘어오는 문자열 형식에서 게임 내 유닛코드로 변환시킨다.
	 * </pre>
	 * @param unitCode
	 * @return
	 */
	private int getUnitCode_forServer(String unitCode) {
		// The reverse mapping: U_C_KE becomes 13 and U_C_HE becomes 12, matching the int version,
		// and any string not listed becomes -1.
		return unitCode.equals("U_ORCW")?2:
		unitCode.equals("U_GDRA")?3:
		unitCode.equals("U_BULL")?4:
		unitCode.equals("U_DARK")?5:
		unitCode.equals("U_EGGM")?6:
		unitCode.equals("U_GOBL")?7:
		unitCode.equals("U_PRIE")?8:
		unitCode.equals("U_TURT")?9:
		unitCode.equals("U_C_DI")?10:
		unitCode.equals("U_C_AS")?11:
		unitCode.equals("U_C_KE")?13:
		unitCode.equals("U_C_HE")?12:
		unitCode.equals("U_C_YA")?14:-1;
	}

}

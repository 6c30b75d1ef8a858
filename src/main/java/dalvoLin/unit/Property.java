/*
 * Builds a unit's stat record from hard-coded per-code tables. getProperty(type) makes a fresh
 * Property, picks a switch branch by the numeric code, and fills the public fields with base
 * stats, per-upgrade increments, cooldowns, sprite sizes and asset names. For codes 1 to 14, most
 * stats also add item bonuses read at call time from static fields of UnitManager. sumItemValue
 * picks the melee or ranged bonus set from the unit's attType, and sumItemCoolTime turns a
 * percentage bonus into a cooldown cut. Codes 50 to 66 use fixed numbers only, so a Property holds
 * only the bonuses in effect when it was built.
 */
package dalvoLin.unit;

import com.quabevex.media.image.ImageManager;
import com.quabevex.platform.android.Global;

import quabevex.game.dalvoLin.R;

import dalvoLin.OffenceContext;
import dalvoLin.util.ObjectContext;

/**
 * Plain data holder with public mutable fields. Instances normally come from getProperty rather
 * than being filled by hand. Every getProperty call allocates a new object, so a caller that edits
 * a returned instance changes only that instance.
 */
public class Property implements ObjectContext,OffenceContext {	
	
	/**
	 * Static and shared by every instance. Each constructor call reassigns it from
	 * ImageManager.getInstance(), so it is set once the first Property is created and stays null
	 * until then unless something else assigns it.
	 */
	public static ImageManager imageManager;
	
	//성,부대 공통 속성 
	public int uType;						// 유닛타입
	/**
	 * getProperty copies the requested code here, so for every known code uCode equals the
	 * argument. For an unknown code the default branch leaves it at 0.
	 */
	public int uCode;						// 유닛코드
	public int mType;						// 이동타입
	/**
	 * For codes 1 to 14 this is the table base plus the hp item bonus from sumItemValue. Codes 50
	 * and up store the table value alone.
	 */
	public int hp;							// 기본 생명력
	public int att;							// 기본 공격력
	public int def;							// 기본 방어력
	public int mov;							// 기본 이동력
	/**
	 * The one stat where getProperty subtracts the item bonus instead of adding it. A base of 1500
	 * with a combined attack-speed bonus of 200 becomes 1300.
	 */
	public int attSpd;						// 기본 공격속도
	/**
	 * sumItemValue and sumItemCoolTime treat 1, 2, 7 and 9 as the melee group and 3, 4, 5 and 6 as
	 * the ranged group. Any other value, such as the 10 used by code 56, gets no bonus from either
	 * method.
	 */
	public int attType;						// 근거리,원거리 타입
	/**
	 * Some codes store negative values here (-1, -2 and -5), and the table keeps them as given.
	 * Only codes 3, 7 and 8 add the ranged range bonus on top of their base.
	 */
	public int attRange; 					// 기본 공격범위
	public int price; 						// 건설비
	
	/**
	 * getProperty only stores these per-upgrade increments; nothing in this class applies them to
	 * the base stats.
	 */
	public int hpUpgradeValue;				// 업그레이드시 생명력 증가치
	public int attUpgradeValue;				// 업그레이드시 공격력 증가치
	public int defUpgradeValue;				// 업그레이드시 방어력 증가치
	public int movUpgradeValue;				// 업그레이드시 이동력 증가치
	/**
	 * Set only in the branches for codes 1 to 14. Every code from 50 up leaves it at the default
	 * 0.
	 */
	public int attRangeUpgradeValue;		// 업그레이드시 공격범위 증가치
	
	/**
	 * For codes 2 to 14 the base value is cut by the percentage from sumItemCoolTime. Code 1 and
	 * every code from 50 up keep a fixed 10.
	 */
	public int buildCoolTime;				// 건설시 쿨타임
	public int movCoolTime;					// 이동시 쿨타임
	
	public int imgWidth;					// 이미지의 가로 크기
	public int imgHeight;					// 이미즈 세로 크기	
	public int imageMovTotalCnt;			// npc 에니메이션 갯수
	public int imageAttTotalCnt;			// 전투 에니메이션 갯수
	
	/**
	 * Assigned only in the branches for codes 1 to 14, and it is an empty string for code 1. Every
	 * other code leaves it null.
	 */
	public String strWalkImgUrl; 			// 걷는 이미지 URL
	public String name;						// 유닛의 이름
	public String koName;					// 유닛이름의 한글변환(리소스 용)
	public String description;				// 유닛에 대한 설명
	/**
	 * Left null for codes 1, 14 and 62 to 66, which never assign it, and for unknown codes.
	 * Readers of this field see null for those units.
	 */
	public String sndFileName;				// 사운드 파일 리소스의 이름
	/**
	 * True only for codes 10 to 13. Every other branch sets false or leaves the default false.
	 */
	public boolean isCashUnit;				// 캐시아이템 사용여부
	
	// returnValue 상수
	static final int returnValueHP 					= 1;
	/**
	 * Selectors for sumItemValue's returnValue argument, each naming which stat's bonus to total.
	 * A selector the chosen group does not handle yields 0.
	 */
	static final int returnValueATT 				= 2;
	static final int returnValueDEF					= 3;
	static final int returnValueMOV 				= 4;
	static final int returnValueATTSPD				= 5;
	static final int returnValueATTRANGE			= 6;
	/**
	 * sumItemValue has no branch for this selector and returns 0 for it. Cooldown bonuses are
	 * instead worked out as a percentage by sumItemCoolTime.
	 */
	static final int returnValueCOOLTIME			= 7;
	
	/**
	 * Every construction, including the one inside each getProperty call, overwrites the shared
	 * static imageManager with the ImageManager singleton. The instance fields start at Java
	 * defaults: 0, null and false.
	 */
	public Property() {
		imageManager = ImageManager.getInstance();
	}
	
	// 유닛의 속성 구하기.. 타입을 받고 타입에 해당하는 속성을 리턴한다. 
	public static Property getProperty(int type) {
		// getProperty always returns a new, non-null Property, and an unmatched code comes back
		// with every stat 0 and every string null. In each bonus-using branch, attType is assigned
		// before any sumItemValue call reads it. buildCoolTime also gets its base before
		// sumItemCoolTime scales it. Swapping those lines would compute the bonuses from a group
		// of 0 or from a cooldown of 0.
		Property property = new Property();
		
		// Case order does not matter to the switch; code 9 sits between 5 and 7 with no effect.
		// Codes 2 to 13 index the UnitName and UnitDesc arrays with their own fixed index, not one
		// derived from the code.
		switch(type) {
		case 1:
			property.uType				= 1;
			property.uCode				= type;
			property.mType 				= 3;
			property.attType			= 9;
			property.isCashUnit			= false;
			
			// Code 1 has attType 9, which the bonus methods put in the melee group, so hp and def
			// take the global plus melee bonuses while att, mov and attSpd stay fixed. With
			// ITEMAPP_ALL_HP 50 and ITEMAPP_MELEE_HP 30, hp becomes 1100 + 80 = 1180.
			property.hp 				= 1100 + sumItemValue(property.attType,returnValueHP);
			property.att				= 0; 
			property.def 				= 60					+ sumItemValue(property.attType,returnValueDEF);
			property.mov				= 0;
			property.attSpd 			= 10000;			
			property.attRange			= 1;
			property.price				= 0;

			property.hpUpgradeValue 	= 120;
			property.attUpgradeValue	= 0;
			property.attRangeUpgradeValue = 0;
			property.defUpgradeValue	= 8;
			property.movUpgradeValue    = 0;

			property.buildCoolTime 		= 10;
			property.movCoolTime 		= 400;
			property.imageMovTotalCnt 	= 4;
			property.imageAttTotalCnt	= 4;
			property.strWalkImgUrl 		= "";
			property.name				= "포탈";
			property.koName				= "Portal";
			property.description 		= "아군의 성지"; 		
			property.imgWidth			= 87;
			property.imgHeight			= 56; 			
		break;
		
		case 2:
			property.uType				= 1;
			property.uCode				= type;
			property.mType 				= 1;
			property.attType			= 1;
			property.isCashUnit			= false;			
			
			property.hp 				= 500					+ sumItemValue(property.attType,returnValueHP);
			property.att				= 100					+ sumItemValue(property.attType,returnValueATT);
			property.def 				= 75					+ sumItemValue(property.attType,returnValueDEF);
			property.mov				= 4						+ sumItemValue(property.attType,returnValueMOV);
			// The attack-speed total is subtracted and nothing clamps the result. A combined bonus
			// of 1500 or more would bring this value to 0 or below.
			property.attSpd 			= 1500					- sumItemValue(property.attType,returnValueATTSPD);
			// Melee codes never get a range bonus, because sumItemValue returns a range value only
			// in the ranged group.
			property.attRange			= -1;	
			property.price				= 6000;

			property.hpUpgradeValue 	= 155;
			property.attUpgradeValue	= 40;
			property.attRangeUpgradeValue = 0;
			property.defUpgradeValue	= 23;
			property.movUpgradeValue    = 1;

			property.buildCoolTime 		= 13000;
			// sumItemCoolTime returns the amount to remove, not the new time. With
			// ITEMAPP_ALL_COOLTIME 10 and ITEMAPP_MELEE_COOLTIME 5, 15% of 13000 is 1950, so
			// buildCoolTime becomes 11050.
			property.buildCoolTime	   -= sumItemCoolTime(property.attType, property.buildCoolTime);
			property.movCoolTime 		= 2;
			property.imageMovTotalCnt 	= 4;
			property.imageAttTotalCnt	= 4;
			property.strWalkImgUrl 		= "mon_2";
			// Reads the localized name through Global.res on every call, so this branch needs the
			// Android resources loaded. Codes 2 to 13 use indices 0 to 11, so UnitName and
			// UnitDesc must each hold at least twelve entries. A shorter array throws
			// ArrayIndexOutOfBoundsException for the highest index used.
			property.name				= Global.res.getStringArray(R.array.UnitName)[0];
			property.koName				= "오크전사";
			property.description 		= Global.res.getStringArray(R.array.UnitDesc)[0]; 		
			property.imgWidth			= 144;
			property.imgHeight			= 125;  
			property.sndFileName 		= "resource/sound/Monster_02.ogg";
			
		break;
		case 3:
			property.uType				= 1;
			property.uCode				= type;
			property.mType 				= 2;
			property.attType			= 5;
			property.isCashUnit			= false;				
			
			property.hp 				= 300					+ sumItemValue(property.attType,returnValueHP);		
			property.att				= 100					+ sumItemValue(property.attType,returnValueATT);
			property.def 				= 50					+ sumItemValue(property.attType,returnValueDEF);
			property.mov				= 5						+ sumItemValue(property.attType,returnValueMOV);
			property.attSpd 			= 2300 					- sumItemValue(property.attType,returnValueATTSPD);
			// Code 3 is ranged (attType 5), so it also receives ITEMAPP_RANGE_ATTRANGE with no
			// global term. A range bonus of 20 turns 150 into 170.
			property.attRange			= 150					+ sumItemValue(property.attType,returnValueATTRANGE);
			property.price				= 5000;

			property.hpUpgradeValue 	= 90;
			property.attUpgradeValue	= 60;
			property.attRangeUpgradeValue = 15;
			property.defUpgradeValue	= 17;
			property.movUpgradeValue    = 1;
			
			property.buildCoolTime 		= 11000;
			property.buildCoolTime     -= sumItemCoolTime(property.attType, property.buildCoolTime);
			property.movCoolTime 		= 1;
			property.imageMovTotalCnt 	= 4;
			property.imageAttTotalCnt	= 4;
			property.strWalkImgUrl 		= "mon_1";
			property.name				= Global.res.getStringArray(R.array.UnitName)[1];
			property.koName				= "불드래곤";
			property.description 		= Global.res.getStringArray(R.array.UnitDesc)[1]; 					
			property.imgWidth			= 102;
			property.imgHeight			= 93;  						
			property.sndFileName 		= "resource/sound/Monster_05.ogg";
			
		break;
		case 4:
			property.uType				= 10;
			property.uCode				= type;
			property.mType 				= 2;
			property.attType			= 7;	
			property.isCashUnit			= false;				
			
			property.hp 				= 50					+ sumItemValue(property.attType,returnValueHP);
			// Code 4 keeps att and attSpd free of item bonuses. Its hp, def and mov still take the
			// melee-group ones, since attType 7 falls in that group.
			property.att				= 440					;
			property.def 				= 0						+ sumItemValue(property.attType,returnValueDEF);
			property.mov				= 8						+ sumItemValue(property.attType,returnValueMOV);
			property.attSpd 			= 1000					;
			property.attRange			= 1;							
			property.price				= 5500;
			
			property.hpUpgradeValue 	= 19;
			property.attUpgradeValue	= 160;
			property.attRangeUpgradeValue = 0;
			property.defUpgradeValue	= 7;
			property.movUpgradeValue    = 1;

			property.buildCoolTime = 17600;
			property.buildCoolTime -= sumItemCoolTime(property.attType, property.buildCoolTime);
			property.movCoolTime = 2;
			property.imageMovTotalCnt = 4;
			property.imageAttTotalCnt = 2;
			property.strWalkImgUrl = "mon_3";
			property.name = Global.res.getStringArray(R.array.UnitName)[2];
			property.koName = "불콩이";
			property.description = Global.res.getStringArray(R.array.UnitDesc)[2];
			property.imgWidth = 107;
			property.imgHeight = 109;
			property.sndFileName = "resource/sound/Monster_03.ogg";
		break;
		case 5:
			property.uType				= 1;
			property.uCode				= type;
			property.mType 				= 1;
			property.attType			= 1;
			property.isCashUnit			= false;				
			
			property.hp 				= 450					+ sumItemValue(property.attType,returnValueHP);
			property.att				= 150					+ sumItemValue(property.attType,returnValueATT);
			property.def 				= 65					+ sumItemValue(property.attType,returnValueDEF);
			property.mov				= 9						+ sumItemValue(property.attType,returnValueMOV);
			property.attSpd 			= 1200					- sumItemValue(property.attType,returnValueATTSPD);
			property.attRange			= 5;
			property.price				= 8000;
			
			property.hpUpgradeValue 	= 130;
			property.attUpgradeValue	= 110;
			property.attRangeUpgradeValue = 0;
			property.defUpgradeValue	= 22;
			property.movUpgradeValue    = 1;
			
			property.buildCoolTime 		= 26000;
			property.buildCoolTime     -= sumItemCoolTime(property.attType, property.buildCoolTime);
			property.movCoolTime 		= 2;
			property.imageMovTotalCnt 	= 4;
			property.imageAttTotalCnt	= 4;
			property.strWalkImgUrl 		= "mon_7";
			property.name				= Global.res.getStringArray(R.array.UnitName)[3];
			property.koName				= "다크울프";
			property.description 		= Global.res.getStringArray(R.array.UnitDesc)[3];
			property.imgWidth			= 141;
			property.imgHeight			= 108;
			property.sndFileName 		= "resource/sound/Monster_07.ogg";
		break;
		case 9:
			// Code 9 reads its name and description from index 7. Its att is a fixed 0 and is
			// never boosted, while attSpd still subtracts the melee attack-speed bonus.
			property.uType				= 2;
			property.uCode				= type;
			property.mType 				= 1;
			property.attType			= 9;	
			property.isCashUnit			= false;				
			
			property.hp 				= 1250 					+ sumItemValue(property.attType,returnValueHP);
			property.att				= 0;	
			property.def 				= 75					+ sumItemValue(property.attType,returnValueDEF);
			property.mov				= 2						+ sumItemValue(property.attType,returnValueMOV);
			property.attSpd 			= 1400 					- sumItemValue(property.attType,returnValueATTSPD);
			property.attRange			= -5;							
			property.price				= 5500;
			
			property.hpUpgradeValue 	= 450;
			property.attUpgradeValue	= 0;
			property.attRangeUpgradeValue = 0;
			property.defUpgradeValue	= 40;
			property.movUpgradeValue    = 0;

			property.buildCoolTime 		= 19000;
			property.buildCoolTime     -= sumItemCoolTime(property.attType, property.buildCoolTime);
			property.movCoolTime 		= 2;
			property.imageMovTotalCnt 	= 4;
			property.imageAttTotalCnt	= 4;
			property.strWalkImgUrl 		= "mon_4";
			property.name				= Global.res.getStringArray(R.array.UnitName)[7];
			property.koName				= "방탄거북";
			property.description 		= Global.res.getStringArray(R.array.UnitDesc)[7]; 				
			property.imgWidth			= 94;
			property.imgHeight			= 70; 					
			property.sndFileName 		= "resource/sound/Monster_04.ogg";
		break;
		case 7:
			property.uType				= 1;
			property.uCode				= type;
			property.mType 				= 1;
			property.attType			= 6;
			property.isCashUnit			= false;				
			
			property.hp 				= 290					+ sumItemValue(property.attType,returnValueHP);
			property.att				= 90					+ sumItemValue(property.attType,returnValueATT);
			property.def 				= 60					+ sumItemValue(property.attType,returnValueDEF);
			property.mov				= 4						+ sumItemValue(property.attType,returnValueMOV);
			property.attSpd 			= 2400					- sumItemValue(property.attType,returnValueATTSPD);
			// Code 7's attType 6 is ranged, so this range and every other boosted stat here use
			// the ranged bonus set.
			property.attRange			= 270					+ sumItemValue(property.attType,returnValueATTRANGE);
			property.price				= 6500;
			
			property.hpUpgradeValue 	= 55;
			property.attUpgradeValue	= 60;
			property.attRangeUpgradeValue = 0;
			property.defUpgradeValue	= 16;
			property.movUpgradeValue    = 1;
			
			property.buildCoolTime 		= 13000;
			property.buildCoolTime     -= sumItemCoolTime(property.attType, property.buildCoolTime);
			property.movCoolTime 		= 2;
			property.imageMovTotalCnt 	= 4;
			property.imageAttTotalCnt	= 4;
			property.strWalkImgUrl 		= "mon_5";
			property.name				= Global.res.getStringArray(R.array.UnitName)[5];
			property.koName				= "고블린";
			property.description 		= Global.res.getStringArray(R.array.UnitDesc)[5];	
			property.imgWidth			= 94;
			property.imgHeight			= 106;  			
			property.sndFileName 		= "resource/sound/Monster_06_1.ogg";
		break;	
		case 8:
			property.uType				= 9;
			property.uCode				= type;
			property.mType 				= 1;
			property.attType			= 5;
			property.isCashUnit			= false;				
			
			property.hp 				= 110					+ sumItemValue(property.attType,returnValueHP);
			// Code 8 keeps att at a fixed 60 with no bonus, unlike the other ranged codes 3, 7, 10
			// and 12.
			property.att				= 60					;
			property.def 				= 80					+ sumItemValue(property.attType,returnValueDEF);
			property.mov				= 3						+ sumItemValue(property.attType,returnValueMOV);
			property.attSpd 			= 2300					- sumItemValue(property.attType,returnValueATTSPD);
			property.attRange			= 150					+ sumItemValue(property.attType,returnValueATTRANGE);
			property.price				= 5000;
			
			property.hpUpgradeValue 	= 80;
			property.attUpgradeValue	= 50;
			property.attRangeUpgradeValue = 15;
			property.defUpgradeValue	= 7;
			property.movUpgradeValue    = 1;

			property.buildCoolTime 		= 17000;
			property.buildCoolTime     -= sumItemCoolTime(property.attType, property.buildCoolTime);
			property.movCoolTime 		= 1;
			property.imageMovTotalCnt 	= 4;
			property.imageAttTotalCnt	= 4;
			property.strWalkImgUrl 		= "mon_6";
			property.name				= Global.res.getStringArray(R.array.UnitName)[6];
			property.koName				= "해골사제";
			property.description 		= Global.res.getStringArray(R.array.UnitDesc)[6]; 				 
			property.imgWidth			= 85;
			property.imgHeight			= 105;  					
			property.sndFileName 		= "resource/sound/Monster_08.ogg";
		break;
		
		case 6:
			property.uType				= 1;
			property.uCode				= type;
			property.mType 				= 2;
			property.attType			= 1;			
			property.isCashUnit			= false;				
			
			property.hp 				= 195					+ sumItemValue(property.attType,returnValueHP);
			property.att				= 75					+ sumItemValue(property.attType,returnValueATT);
			property.def 				= 50					+ sumItemValue(property.attType,returnValueDEF);
			property.mov				= 5						+ sumItemValue(property.attType,returnValueMOV);
			property.attSpd 			= 970					- sumItemValue(property.attType,returnValueATTSPD);
			property.attRange			= 6;
			property.price				= 4000;
			
			property.hpUpgradeValue 	= 95;
			property.attUpgradeValue	= 40;
			property.attRangeUpgradeValue = 0;
			property.defUpgradeValue	= 15;
			property.movUpgradeValue    = 1;
			
			property.buildCoolTime 		= 8000;
			property.buildCoolTime     -= sumItemCoolTime(property.attType, property.buildCoolTime);
			property.movCoolTime 		= 1;
			property.imageMovTotalCnt 	= 4;
			property.imageAttTotalCnt	= 4;
			property.strWalkImgUrl 		= "mon_0";
			property.sndFileName 		= "resource/sound/Monster_01.ogg";
			property.name				= Global.res.getStringArray(R.array.UnitName)[4];
			property.koName				= "에그몹";
			property.description 		= Global.res.getStringArray(R.array.UnitDesc)[4]; 				
			property.imgWidth			= 88;
			property.imgHeight			= 88; 	  	
			
			
		break;
	
		case 10:
			property.uType				= 1;
			property.uCode				= type;
			property.mType 				= 1;
			property.attType			= 5;	
			// Codes 10 to 13 are the only ones flagged as cash units. They share price 2000 and a
			// base build cooldown of 4000 before the percentage cut.
			property.isCashUnit			= true;				
			
			property.hp 				= 1760					+ sumItemValue(property.attType,returnValueHP);
			property.att				= 400					+ sumItemValue(property.attType,returnValueATT);
			property.def 				= 118					+ sumItemValue(property.attType,returnValueDEF);
			property.mov				= 3						+ sumItemValue(property.attType,returnValueMOV);
			property.attSpd 			= 3800					- sumItemValue(property.attType,returnValueATTSPD);
			// Code 10 is ranged (attType 5), yet its range is a fixed 30 with no range bonus.
			property.attRange			= 30;
			property.price				= 2000;
			
			property.hpUpgradeValue 	= 135;
			property.attUpgradeValue	= 126;
			property.attRangeUpgradeValue = 0;
			property.defUpgradeValue	= 30;
			property.movUpgradeValue    = 1;
			
			property.buildCoolTime 		= 4000;
			property.buildCoolTime     -= sumItemCoolTime(property.attType, property.buildCoolTime);
			property.movCoolTime 		= 2;
			property.imageMovTotalCnt 	= 4;
			property.imageAttTotalCnt	= 4;
			property.strWalkImgUrl 		= "mon_8";
			property.name				= Global.res.getStringArray(R.array.UnitName)[8];
			property.koName				= "디아블로";
			property.description 		= Global.res.getStringArray(R.array.UnitDesc)[8]; 					
			property.imgWidth			= 275;
			property.imgHeight			= 219;  						
			property.sndFileName 		= "resource/sound/Monster_12.ogg";
		break;
		
		case 11:
			property.uType				= 1;
			property.uCode				= type;
			property.mType 				= 1;
			property.attType			= 1;	
			property.isCashUnit			= true;				
			
			property.hp 				= 1600					+ sumItemValue(property.attType,returnValueHP);
			property.att				= 100					+ sumItemValue(property.attType,returnValueATT);
			property.def 				= 120					+ sumItemValue(property.attType,returnValueDEF);
			property.mov				= 4						+ sumItemValue(property.attType,returnValueMOV);
			// Code 11's attack speed is a fixed 800 and ignores the attack-speed bonus. Its other
			// listed stats still take melee bonuses.
			property.attSpd 			= 800;
			property.attRange			= -2;
			property.price				= 2000;
			
			property.hpUpgradeValue 	= 135;
			property.attUpgradeValue	= 72;
			property.attRangeUpgradeValue = 0;
			property.defUpgradeValue	= 32;
			property.movUpgradeValue    = 1;

			property.buildCoolTime 		= 4000;
			property.buildCoolTime     -= sumItemCoolTime(property.attType, property.buildCoolTime);
			property.movCoolTime 		= 2;
			property.imageMovTotalCnt 	= 4;
			property.imageAttTotalCnt 	= 4;
			property.strWalkImgUrl 		= "mon_9";
			property.name				= Global.res.getStringArray(R.array.UnitName)[9];
			property.koName				= "아수라";
			property.description 		= Global.res.getStringArray(R.array.UnitDesc)[9]; 					
			property.imgWidth			= 271;
			property.imgHeight			= 205;  						
			property.sndFileName 		= "resource/sound/Monster_10.ogg";
		break;
		
		case 12:
			property.uType				= 1;
			property.uCode				= type;
			property.mType 				= 2;
			property.attType			= 5;	
			property.isCashUnit			= true;				
			
			property.hp 				= 1560					+ sumItemValue(property.attType,returnValueHP);
			property.att				= 70					+ sumItemValue(property.attType,returnValueATT);
			property.def 				= 90					+ sumItemValue(property.attType,returnValueDEF);
			property.mov				= 3						+ sumItemValue(property.attType,returnValueMOV);
			property.attSpd 			= 1600					- sumItemValue(property.attType,returnValueATTSPD);
			// Code 12 is ranged, yet its range is a fixed 370 with no range bonus.
			property.attRange			= 370;
			property.price				= 2000;
			
			property.hpUpgradeValue 	= 135;
			property.attUpgradeValue	= 60;
			property.attRangeUpgradeValue = 0;
			property.defUpgradeValue	= 22;
			property.movUpgradeValue    = 1;
			
			property.buildCoolTime 		= 4000;
			property.buildCoolTime     -= sumItemCoolTime(property.attType, property.buildCoolTime);
			property.movCoolTime 		= 2;
			property.imageMovTotalCnt 	= 4;
			property.imageAttTotalCnt	= 4;
			property.strWalkImgUrl 		= "mon_11";
			property.name				= Global.res.getStringArray(R.array.UnitName)[10];
			property.koName				= "서큐버스";
			property.description 		= Global.res.getStringArray(R.array.UnitDesc)[10]; 					
			property.imgWidth			= 196;
			property.imgHeight			= 189;  					
			property.sndFileName 		= "resource/sound/Monster_11.ogg";
		break;
		
		case 13:
			property.uType				= 1;
			property.uCode				= type;
			property.mType 				= 1;
			property.attType			= 1;	
			property.isCashUnit			= true;				
			
			property.hp 				= 1800					+ sumItemValue(property.attType,returnValueHP);
			property.att				= 120					+ sumItemValue(property.attType,returnValueATT);
			property.def 				= 115					+ sumItemValue(property.attType,returnValueDEF);
			property.mov				= 6						+ sumItemValue(property.attType,returnValueMOV);
			property.attSpd 			= 2200					- sumItemValue(property.attType,returnValueATTSPD);
			property.attRange			= -2;
			property.price				= 2000;
			
			property.hpUpgradeValue 	= 135;
			property.attUpgradeValue	= 70;
			property.attRangeUpgradeValue = 0;
			property.defUpgradeValue	= 22;
			property.movUpgradeValue    = 1;

			property.buildCoolTime 		= 4000;
			property.buildCoolTime     -= sumItemCoolTime(property.attType, property.buildCoolTime);
			property.movCoolTime 		= 1;
			property.imageMovTotalCnt   = 4;
			property.imageAttTotalCnt   = 4;
			property.strWalkImgUrl 		= "mon_10";
			property.name				= Global.res.getStringArray(R.array.UnitName)[11];
			property.koName				= "켈베로스";
			property.description 		= Global.res.getStringArray(R.array.UnitDesc)[11]; 					
			property.imgWidth			= 264;
			property.imgHeight			= 173;  		
			property.sndFileName 		= "resource/sound/Monster_09.ogg";
		break;
		
		
		case 14:
			property.uType				= 1;
			property.uCode				= type;
			property.mType 				= 1;
			property.attType			= 1;	
			property.isCashUnit			= false;

			// Code 14 boosts every stat except attRange, like codes 2 to 13. Unlike them, it takes
			// its name and description from literal strings and sets no sound file.
			property.hp 				= 3600					+ sumItemValue(property.attType,returnValueHP);
			property.att				= 15000					+ sumItemValue(property.attType,returnValueATT);
			property.def 				= 60					+ sumItemValue(property.attType,returnValueDEF);
			property.mov				= 12					+ sumItemValue(property.attType,returnValueMOV);
			property.attSpd 			= 1200 					- sumItemValue(property.attType,returnValueATTSPD);	 
			property.attRange			= 15;							
			property.price				= 7000;

			property.hpUpgradeValue 	= 135;
			property.attUpgradeValue	= 70;
			property.attRangeUpgradeValue = 0;
			property.defUpgradeValue	= 18;
			property.movUpgradeValue    = 1;
			
			property.buildCoolTime 		= 33000;
			property.buildCoolTime     -= sumItemCoolTime(property.attType, property.buildCoolTime);
			property.movCoolTime = 1;
			property.imageMovTotalCnt = 4;	
			property.imageAttTotalCnt = 4;
			property.strWalkImgUrl = "mon_6";
			property.name = "약사비";
			property.koName = "Yabsabi";
			// The text embeds a carriage-return and line-feed pair, so a display that honours it
			// shows the description on two lines.
			property.description = "전설의 악마 \r\n 약사비";
			property.imgWidth = 78;
			property.imgHeight = 75;
			break;
			
		case 50:	// 파수꾼바리게이드
			// From here on the branches use fixed numbers only: no item bonuses, no cash flag, no
			// walk image, and attRangeUpgradeValue stays 0. attType is assigned after the stats
			// here, which has no effect because none of these branches calls sumItemValue.
			property.uType				= 5;
			property.uCode				= type;
			property.mType 				= 1;
			property.hp 				= 700;
			property.att				= 0;
			property.def 				= 60;
			property.mov				= 4;
			property.attSpd 			= 800;// 느려업
			property.attType 			= 1;
			property.attRange			= 3;
			property.price				= 0;

			property.hpUpgradeValue 	= 35;
			property.attUpgradeValue	= 0;
			property.defUpgradeValue	= 7;
			property.movUpgradeValue    = 0;
			
			property.buildCoolTime 		= 10;
			property.movCoolTime = 2;
			property.imageMovTotalCnt = 2;	
			property.imageAttTotalCnt = 2;
			property.name = "나무 바리케이드";
			property.koName = "UCODE_E_BARICATE01(WOOD)";
			property.description = "나무로 만들어진 바리케이드";
			property.sndFileName 		= "resource/sound/Enemy_10.ogg";
			property.imgWidth			= 105;
			property.imgHeight			= 124;   
			break;
			
		case 51:		// 전선바리게이드 
			property.uType				= 5;
			property.uCode				= type;
			property.mType 				= 1;
			property.hp 				= 1100;				
			property.att				= 80;	
			property.def 				= 90;	
			property.mov				= 3;
			property.attSpd 			= 800;// 느려업
			property.attType 			= 1;
			property.attRange			= 3;
			property.price				= 0;

			property.hpUpgradeValue 	= 35;
			property.attUpgradeValue	= 7;
			property.defUpgradeValue	= 7;
			property.movUpgradeValue    = 0;
			
			property.buildCoolTime 		= 10;
			property.movCoolTime = 2;
			property.imageMovTotalCnt = 2;	
			property.imageAttTotalCnt = 2;
			property.name = "강철 바리케이드";
			property.koName = "UCODE_E_BARICATE02(STONE)";
			property.description = "강철로 만들어진 튼튼한 바리케이드";
			property.sndFileName 		= "resource/sound/Enemy_10.ogg";
			property.imgWidth			= 105;
			property.imgHeight			= 124;  
			break;
			
		case 62:	//	사령관 바리게이드 
			// Code 62 shares its name, koName and description text with codes 63 to 66. It differs
			// from them in uType (5 against 6) and hp (500 against 50).
			property.uType				= 5;
			property.uCode				= type;
			property.mType 				= 1;
			property.hp 				= 500;				
			property.att				= 100;	
			property.def 				= 50;
			property.mov				= 0;
			property.attSpd 			= 1500;// 느려업
			property.attType 			= 1;
			property.attRange			= 1;
			property.price				= 0;

			property.hpUpgradeValue 	= 15;
			property.attUpgradeValue	= 0;
			property.defUpgradeValue	= 2;
			property.movUpgradeValue    = 0;
			
			property.buildCoolTime 		= 10;
			property.movCoolTime = 4;
			property.imageMovTotalCnt = 2;	
			property.imageAttTotalCnt = 2;
			property.name = "벽";
			property.koName = "UCODE_E_BARICATE03(FIRE)";
			property.description = "마계 천정에 구멍을 뚫는 굴착 기계. 구멍 뚫는 기능외에 다른 기능은 없으며, 지속적으로 마계 하늘에 구멍을 뚫는 작업을 수행한다.";
			property.imgWidth			= 75;
			property.imgHeight			= 75;   
			break;
			
		case 63:	//	사령관 바리게이드 근접
			// Codes 63, 64, 65 and 66 assign identical values; only uCode, copied from type, tells
			// them apart.
			property.uType				= 6;
			property.uCode				= type;
			property.mType 				= 1;
			property.hp 				= 50;				
			property.att				= 100;	
			property.def 				= 50;
			property.mov				= 0;
			property.attSpd 			= 1500;// 느려업
			property.attType 			= 1;
			property.attRange			= 1;
			property.price				= 0;

			property.hpUpgradeValue 	= 15;
			property.attUpgradeValue	= 0;
			property.defUpgradeValue	= 2;
			property.movUpgradeValue    = 0;
			
			property.buildCoolTime 		= 10;
			property.movCoolTime = 4;
			property.imageMovTotalCnt = 2;	
			property.imageAttTotalCnt = 2;
			property.name = "벽";
			property.koName = "UCODE_E_BARICATE03(FIRE)";
			property.description = "마계 천정에 구멍을 뚫는 굴착 기계. 구멍 뚫는 기능외에 다른 기능은 없으며, 지속적으로 마계 하늘에 구멍을 뚫는 작업을 수행한다.";
			property.imgWidth			= 75;
			property.imgHeight			= 75;   
			break;
		case 64:	//	사령관 바리게이드 근접
			property.uType				= 6;
			property.uCode				= type;
			property.mType 				= 1;
			property.hp 				= 50;				
			property.att				= 100;	
			property.def 				= 50;
			property.mov				= 0;
			property.attSpd 			= 1500;// 느려업
			property.attType 			= 1;
			property.attRange			= 1;
			property.price				= 0;

			property.hpUpgradeValue 	= 15;
			property.attUpgradeValue	= 0;
			property.defUpgradeValue	= 2;
			property.movUpgradeValue    = 0;
			
			property.buildCoolTime 		= 10;
			property.movCoolTime = 4;
			property.imageMovTotalCnt = 2;	
			property.imageAttTotalCnt = 2;
			property.name = "벽";
			property.koName = "UCODE_E_BARICATE03(FIRE)";
			property.description = "마계 천정에 구멍을 뚫는 굴착 기계. 구멍 뚫는 기능외에 다른 기능은 없으며, 지속적으로 마계 하늘에 구멍을 뚫는 작업을 수행한다.";
			property.imgWidth			= 75;
			property.imgHeight			= 75;   
			break;
		case 65:	//	사령관 바리게이드 근접
			property.uType				= 6;
			property.uCode				= type;
			property.mType 				= 1;
			property.hp 				= 50;				
			property.att				= 100;	
			property.def 				= 50;
			property.mov				= 0;
			property.attSpd 			= 1500;// 느려업
			property.attType 			= 1;
			property.attRange			= 1;
			property.price				= 0;

			property.hpUpgradeValue 	= 15;
			property.attUpgradeValue	= 0;
			property.defUpgradeValue	= 2;
			property.movUpgradeValue    = 0;
			
			property.buildCoolTime 		= 10;
			property.movCoolTime = 4;
			property.imageMovTotalCnt = 2;	
			property.imageAttTotalCnt = 2;
			property.name = "벽";
			property.koName = "UCODE_E_BARICATE03(FIRE)";
			property.description = "마계 천정에 구멍을 뚫는 굴착 기계. 구멍 뚫는 기능외에 다른 기능은 없으며, 지속적으로 마계 하늘에 구멍을 뚫는 작업을 수행한다.";
			property.imgWidth			= 75;
			property.imgHeight			= 75;   
			break;
		case 66:	//	사령관 바리게이드 근접
			property.uType				= 6;
			property.uCode				= type;
			property.mType 				= 1;
			property.hp 				= 50;				
			property.att				= 100;	
			property.def 				= 50;
			property.mov				= 0;
			property.attSpd 			= 1500;// 느려업
			property.attType 			= 1;
			property.attRange			= 1;
			property.price				= 0;

			property.hpUpgradeValue 	= 15;
			property.attUpgradeValue	= 0;
			property.defUpgradeValue	= 2;
			property.movUpgradeValue    = 0;
			
			property.buildCoolTime 		= 10;
			property.movCoolTime = 4;
			property.imageMovTotalCnt = 2;	
			property.imageAttTotalCnt = 2;
			property.name = "벽";
			property.koName = "UCODE_E_BARICATE03(FIRE)";
			property.description = "마계 천정에 구멍을 뚫는 굴착 기계. 구멍 뚫는 기능외에 다른 기능은 없으며, 지속적으로 마계 하늘에 구멍을 뚫는 작업을 수행한다.";
			property.imgWidth			= 75;
			property.imgHeight			= 75;   
			break;
			
		// 적 1
		case 52:
			// Codes 52 to 61 all have uType 3, price 0 and a build cooldown of 10, and none takes
			// an item bonus.
			property.uType 			= 3;
			property.uCode 			= type;
			property.mType 			= 1;
			property.attType 		= 1;
			property.hp 			= 360;
			property.att 			= 110;
			property.def 			= 60;
			property.mov 			= 3;
			property.attSpd 		= 1700;
			property.attRange 		= 3;
			property.price 			= 0;
			property.hpUpgradeValue 	= 34;
			property.attUpgradeValue	= 15;
			property.defUpgradeValue	= 7;
			property.movUpgradeValue 	= 1;
			property.buildCoolTime 		= 10;
			property.movCoolTime = 3;
			property.imageMovTotalCnt = 4;
			property.imageAttTotalCnt = 4;
			property.name = "광전사";
			property.koName = "crazy-warrior";
			property.description = "오로지 힘과 전투에 중점된 유닛. 기존 전사에 비해 강력한 공격력을 지닌다.";
			property.imgWidth = 138;
			property.imgHeight = 112;  			
			property.sndFileName 		= "resource/sound/Enemy_02.ogg";
			break;
		// 적 2
		case 53:
			property.uType 			= 3;
			property.uCode	 		= type;
			property.mType 			= 1;
			property.attType 		= 1;
			property.hp 			= 280;
			property.att 			= 70;
			property.def 			= 40;
			property.mov 			= 3;
			property.attSpd 		= 1600;
			// A negative range is stored as given, as with codes 2, 9, 11 and 13.
			property.attRange 		= -5;
			property.price 			= 0;
			property.hpUpgradeValue 	= 32;
			property.attUpgradeValue	= 14;
			property.defUpgradeValue	= 6;
			property.movUpgradeValue 	= 1;
			property.buildCoolTime 		= 10;
			property.movCoolTime = 3;
			property.imageMovTotalCnt = 4;
			property.imageAttTotalCnt = 4;
			property.name = "전사";
			property.koName = "warrior";
			property.description = "가장 기본적인 보병유닛";
			property.imgWidth = 115;
			property.imgHeight = 96;     
			property.sndFileName 		= "resource/sound/Enemy_01.ogg";
			break;
		// 적 3
		case 54:
			property.uType 			= 3;
			property.uCode	 		= type;
			property.mType 			= 1;
			property.attType 		= 5;
			property.hp 			= 230;
			property.att 			= 65;
			property.def 			= 35;
			property.mov 			= 1;
			property.attSpd 		= 2300;
			property.attRange 		= 160;
			property.price 			= 0;
			property.hpUpgradeValue 	= 17;
			property.attUpgradeValue	= 22;
			property.defUpgradeValue	= 4;
			property.movUpgradeValue 	= 1;
			property.buildCoolTime 		= 10;
			property.movCoolTime = 3;
			property.imageMovTotalCnt = 4;
			property.imageAttTotalCnt = 4;
			property.sndFileName 		= "resource/sound/Enemy_04.ogg";
			property.name = "궁사";
			property.koName = "archer";
			property.description = "활을 사용하는 원거리 공격유닛";
			property.imgWidth = 140;
			property.imgHeight = 95;  
			break;
		// 적 4
		case 55:
			property.uType 			= 3;
			property.uCode	 		= type;
			property.mType 			= 1;
			property.attType 		= 5;
			property.hp 			= 180;
			property.att 			= 160;
			property.def 			= 38;
			property.mov 			= 1;
			property.attSpd 		= 4000;
			property.attRange 		= 180;
			property.price 			= 0;
			property.hpUpgradeValue 	= 12;
			property.attUpgradeValue	= 26;
			property.defUpgradeValue	= 2;
			property.movUpgradeValue 	= 1;
			property.buildCoolTime 		= 10;
			property.movCoolTime = 4;
			property.imageMovTotalCnt = 4;
			property.imageAttTotalCnt = 4;
			property.name = "마법사";
			property.koName = "wizard";
			property.description = "마법을 사용하여  가장 강력한 공격을 펼치는 유닛";
			property.imgWidth = 103;
			property.imgHeight = 85;     
			property.sndFileName 		= "resource/sound/Enemy_05.ogg";
			break;	
		// 적 5
		case 56:
			property.uType 			= 3;
			property.uCode	 		= type;
			property.mType 			= 1;
			// attType 10 falls outside both bonus groups. This branch calls neither bonus method,
			// but passing 10 to them would give 0.
			property.attType 		= 10;
			property.hp 			= 350;
			property.att 			= 85;
			property.def 			= 50;
			property.mov 			= 5;
			property.attSpd 		= 1300;
			property.attRange 		= 10;
			property.price 			= 0;
			property.hpUpgradeValue 	= 20;
			property.attUpgradeValue	= 20;
			property.defUpgradeValue	= 4;
			property.movUpgradeValue 	= 1;
			property.buildCoolTime 		= 10;
			property.movCoolTime = 2;
			property.imageMovTotalCnt = 4;
			property.imageAttTotalCnt = 4;
			property.name = "전투견";
			property.koName = "DogFighter";
			property.description = "적군 유닛 하나를 물어, 전투 불능 상태로 만드는 유닛";
			property.imgWidth = 175;
			property.imgHeight = 153;     
			property.sndFileName 		= "resource/sound/Enemy_03.ogg";
			break;	
		// 적 6	
		case 57:
			property.uType 			= 3;
			property.uCode	 		= type;
			property.mType 			= 1;
			property.attType 		= 5;		
			property.hp 			= 250;
			property.att 			= 100;
			property.def 			= 50;
			property.mov 			= 1;
			property.attSpd 		= 2600;
			property.attRange 		= 210;
			property.price 			= 0;
			property.hpUpgradeValue 	= 19;
			property.attUpgradeValue	= 25;
			property.defUpgradeValue	= 4;
			property.movUpgradeValue 	= 1;
			property.buildCoolTime 		= 10;
			property.movCoolTime = 3;
			property.imageMovTotalCnt = 4;
			property.imageAttTotalCnt = 4;
			property.name = "석궁사";
			property.koName = "STONEARCHER";
			property.description = "중장갑을 하고 석궁을 사용하는 강력한 원거리 유닛";
			property.imgWidth = 130;
			property.imgHeight = 98;    
			property.sndFileName 		= "resource/sound/Enemy_06.ogg";
			break;	
		// 적 7
		case 58:
			property.uType 			= 3;
			property.uCode	 		= type;
			property.mType 			= 1;
			property.attType 		= 5;
			property.hp 			= 190;
			property.att 			= 160;
			property.def 			= 45;
			property.mov 			= 1;
			property.attSpd 		= 3500;
			property.attRange 		= 230;
			property.price 			= 0;
			property.hpUpgradeValue 	= 18;
			property.attUpgradeValue	= 28;
			property.defUpgradeValue	= 2;
			property.movUpgradeValue 	= 1;
			property.buildCoolTime 		= 10;
			property.movCoolTime = 4;
			property.imageMovTotalCnt = 4;
			property.imageAttTotalCnt = 4;
			property.name = "흑마법사";
			property.koName = "dark-wizard";
			property.description = "마법사 보다 강력한 마법사";
			property.imgWidth = 85;
			property.imgHeight = 86;   
			property.sndFileName 		= "resource/sound/Enemy_08.ogg";
			break;		
		// 적 8
		case 59:
			property.uType 			= 3;
			property.uCode	 		= type;
			property.mType 			= 1;
			property.attType 		= 1;
			property.hp 			= 420;
			property.att 			= 260;
			property.def 			= 70;
			property.mov 			= 1;
			property.attSpd 		= 3400;
			property.attRange 		= 10;
			property.price 			= 0;
			property.hpUpgradeValue 	= 35;
			property.attUpgradeValue	= 15;
			property.defUpgradeValue	= 8;
			property.movUpgradeValue 	= 1;
			property.buildCoolTime 		= 10;
			property.movCoolTime = 2;
			property.imageMovTotalCnt = 4;
			property.imageAttTotalCnt = 4;		
			property.name = "골렘";
			property.koName = "GOLEM";
			property.description = "강인한 체력과 파괴력의 무시무시한 유닛";
			property.imgWidth = 130;
			property.imgHeight = 127;			
			property.sndFileName 		= "resource/sound/Enemy_07.ogg";
			break;	
		// 적 9
		case 60:
			property.uType 			= 3;
			property.uCode	 		= type;
			// Code 60 is the only code besides code 1 with mType 3, and like code 1 it pairs it
			// with mov 0 and movUpgradeValue 0.
			property.mType 			= 3;
			property.hp 			= 500;
			property.att 			= 130;
			property.def 			= 50;
			property.mov 			= 0;
			property.attSpd 		= 2100;
			property.attType 		= 6;
			property.attRange 		= 480;
			property.price 			= 0;
			property.hpUpgradeValue 	= 13;
			property.attUpgradeValue	= 20;
			property.defUpgradeValue	= 2;
			property.movUpgradeValue 	= 0;
			property.buildCoolTime 		= 10;
			property.movCoolTime = 8;
			// One movement frame and two attack frames: the smallest animation counts among codes
			// 52 to 60, which otherwise all use 4 and 4.
			property.imageMovTotalCnt = 1;
			property.imageAttTotalCnt = 2; 
			property.name = "투석기";
			property.koName = "CATAPULT";
			property.description = "긴 사정거리를 자랑하는 강력한 원거리 공격 유닛";
			property.imgWidth = 105;
			property.imgHeight = 124;  			
			property.sndFileName 		= "resource/sound/Enemy_09.ogg";
			break;
		
			// 건물 바리게이트 역할
		case 61:
			// Code 61 has the same base hp, def, attSpd, attRange and upgrade steps as code 1. It
			// differs in uType 3, no item bonuses, movCoolTime 1 and zero attack frames.
			property.uType 			= 3;
			property.uCode	 		= type;
			property.mType 			= 1;
			property.hp 			= 1100;
			property.att 			= 0;
			property.def 			= 60;
			property.mov 			= 0;
			property.attSpd 		= 10000;
			property.attType 		= 9;
			property.attRange 		= 1;
			property.price 			= 0;
			property.hpUpgradeValue 	= 120;
			property.attUpgradeValue	= 0;
			property.defUpgradeValue	= 8;
			property.movUpgradeValue 	= 0;
			property.buildCoolTime 		= 10;
			property.movCoolTime = 1;
			property.imageMovTotalCnt = 4;
			property.imageAttTotalCnt = 0;  			
			property.name = "성";
			property.koName = "excavator";
			property.description = "마계 천정에 구멍을 뚫는 굴착 기계. 구멍 뚫는 기능외에 다른 기능은 없으며, 지속적으로 마계 하늘에 구멍을 뚫는 작업을 수행한다.";
			property.imgWidth = 95;
			property.imgHeight = 153;
			property.sndFileName 		= "resource/sound/Destroy.ogg";
			break;
			
		// Unknown codes, including 0, negatives and gaps such as 15 to 49, return the freshly
		// constructed Property untouched.
		default:
			break;		
		}
		// No caching: each call builds a new object and re-reads the UnitManager bonus fields, so
		// the result reflects item state at this moment.
		return property;
	}
	
	// 공격타입(근거리/원거리)에 따른 아이템 적용 수치 합계
	public static int sumItemValue(int attType,int returnValue){
		
		// Totals the item bonus for one stat: the global ITEMAPP_ALL value plus the melee or
		// ranged value chosen by attType group. itemValue starts at 0, so an attType outside both
		// groups, or a selector the group does not handle, returns 0. The result is only ever
		// added, except for attack speed, where getProperty subtracts it.
		int itemValue = 0;
		
		// Group membership here must match the grouping in sumItemCoolTime. Otherwise one unit
		// would get stat bonuses from one group and cooldown cuts from the other.
		switch(attType){
		case 1:
		case 2:
		case 7:
		case 9:
			// The melee group has no range branch, so returnValueATTRANGE yields 0 for every melee
			// attType.
			switch(returnValue) {
			case returnValueHP:
				itemValue = UnitManager.ITEMAPP_ALL_HP + UnitManager.ITEMAPP_MELEE_HP;
				break;
			case returnValueATT:
				itemValue = UnitManager.ITEMAPP_ALL_ATT + UnitManager.ITEMAPP_MELEE_ATT;
				break;
			case returnValueDEF:
				itemValue = UnitManager.ITEMAPP_ALL_DEF + UnitManager.ITEMAPP_MELEE_DEF;
				break;
			case returnValueMOV:
				itemValue = UnitManager.ITEMAPP_ALL_MOV + UnitManager.ITEMAPP_MELEE_MOV;
				break;
			// Returned as a positive total even though it speeds attacks up; the sign is applied
			// by getProperty, which subtracts it from the base.
			case returnValueATTSPD:
				itemValue = UnitManager.ITEMAPP_ALL_ATTSPD + UnitManager.ITEMAPP_MELEE_ATTSPD;
				break;
			}
			
			break;		
		case 3:
		case 4:
		case 5:
		case 6:
			switch(returnValue) {
			case returnValueHP:
				itemValue = UnitManager.ITEMAPP_ALL_HP + UnitManager.ITEMAPP_RANGE_HP;
				break;
			case returnValueATT:
				itemValue = UnitManager.ITEMAPP_ALL_ATT + UnitManager.ITEMAPP_RANGE_ATT;
				break;
			case returnValueDEF:
				itemValue = UnitManager.ITEMAPP_ALL_DEF + UnitManager.ITEMAPP_RANGE_DEF;
				break;
			case returnValueMOV:
				itemValue = UnitManager.ITEMAPP_ALL_MOV + UnitManager.ITEMAPP_RANGE_MOV;
				break;
			case returnValueATTSPD:
				itemValue = UnitManager.ITEMAPP_ALL_ATTSPD + UnitManager.ITEMAPP_RANGE_ATTSPD;
				break;
			// Range is the only stat without a global term; only the ranged value counts. With
			// ITEMAPP_RANGE_ATTRANGE 20, this returns 20 whatever the ITEMAPP_ALL fields hold.
			case returnValueATTRANGE:
				itemValue = UnitManager.ITEMAPP_RANGE_ATTRANGE;
				break;
			}
			break;
		}
		return itemValue;
	}	


	// 아이템 쿨타임 감소율(%)을 유닛 쿨타임에 적용한 감소량
	public static int sumItemCoolTime(int attType, int unitCoolTime) {
		
		// Returns how much to subtract, not the reduced time. The global plus group percentage is
		// divided by 100 as a double, multiplied by unitCoolTime, and truncated toward zero by the
		// int cast. For example, 20% of 4000 is 800, leaving 3200 after getProperty subtracts it.
		// A total of 100 or more gives at least the whole cooldown, so buildCoolTime becomes 0 or
		// negative. An attType outside both groups returns 0.
		int itemCoolTime = 0;
		
		switch(attType){
		case 1:
		case 2:
		case 7:
		case 9:
			// The cast to double before dividing by 100 matters: integer division would turn any
			// percentage total under 100 into 0 and cancel the cut.
			itemCoolTime = (int)(((double)(UnitManager.ITEMAPP_ALL_COOLTIME + UnitManager.ITEMAPP_MELEE_COOLTIME) / 100) * unitCoolTime);
			break;	
		case 3:
		case 4:
		case 5:
		case 6:
			// Same formula with the ranged cooldown percentage in place of the melee one.
			itemCoolTime = (int)(((double)(UnitManager.ITEMAPP_ALL_COOLTIME + UnitManager.ITEMAPP_RANGE_COOLTIME) / 100) * unitCoolTime);
			break;
		}
		return itemCoolTime;
	}
	
}

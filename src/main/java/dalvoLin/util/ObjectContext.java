/*
 * Shared integer codes for the game's objects: unit roles, unit identity codes grouped into
 * numbered ranges, slot indices into per-unit data arrays, force sides, movement kinds, item
 * categories, item codes and attack styles. Every field in an interface is implicitly public,
 * static and final, so nothing here holds state. Any class can reach the values by implementing
 * the interface or by qualified name. A value means something only within its own prefix group,
 * because groups such as UTYPE, UCODE, ANICODE and ATTACKTYPE reuse the same small numbers.
 */
package dalvoLin.util;

public interface ObjectContext {
	/**
	 * Object roles are numbered 1 to 10. The same numbers also appear as UCODE values, so a role
	 * must not be compared against a unit code.
	 */
	final static int UTYPE_USERATTACK = 1;
	final static int UTYPE_USERTANKER = 2;
	final static int UTYPE_ENERMYATTACK = 3;
	final static int UTYPE_ENERMYTANKER = 4;
	final static int UTYPE_CONSTRUCTIONWALL = 5;
	final static int UTYPE_CONSTRUCTIONATTACK = 6;
	final static int UTYPE_BULLET = 7;
	final static int UTYPE_BULLETBOMB = 8;
	final static int UTYPE_USERHEALER = 9;
	final static int UTYPE_USERSUICIDE = 10;


	/**
	 * Player-side unit codes span 1 to 14 inclusive. MINCODE and MAXCODE alias the first and last
	 * real codes, and CNT equals MAXCODE minus MINCODE plus one, so a loop from MINCODE to MAXCODE
	 * visits all 14.
	 */
	final static int UCODE_U_UNIT_MINCODE = 1;
	final static int UCODE_U_PORTAL       = 1;
	final static int UCODE_U_ORCWARRIOR   = 2;
	final static int UCODE_U_GDRAGON      = 3;
	final static int UCODE_U_BULLCONG     = 4;
	final static int UCODE_U_DARKWOLF     = 5;
	final static int UCODE_U_EGGMOP       = 6;
	final static int UCODE_U_GOBLINE      = 7;
	final static int UCODE_U_PRIEST       = 8;
	final static int UCODE_U_TURTLE       = 9;
	final static int UCODE_U_CASH_DIABLO  = 10;
	final static int UCODE_U_CASH_ASURA   = 11;
	final static int UCODE_U_CASH_HEARTGIRL = 12;
	final static int UCODE_U_CASH_KERBEROS = 13;
	final static int UCODE_U_CASH_YABSABI  = 14;
	final static int UCODE_U_UNIT_MAXCODE = 14;
	final static int UCODE_U_UNIT_CNT     = 14;


	/**
	 * Enemy codes span 50 to 66, which gives the 17 in UCODE_E_UNIT_CNT. The ranges of the four
	 * groups do not overlap, so a code's group can be found by testing it against each MINCODE and
	 * MAXCODE pair.
	 */
	final static int UCODE_E_UNIT_MINCODE = 50;
	final static int UCODE_E_BARICATE01 = 50;
	final static int UCODE_E_BARICATE02 = 51;
	final static int UCODE_E_CRAZYWARRIOR = 52;
	final static int UCODE_E_WARRIOR= 53;
	/**
	 * WIZARD and ARCHER are declared out of numeric order, but the values 53 to 55 are still
	 * contiguous with no gap.
	 */
	final static int UCODE_E_WIZARD= 55;
	final static int UCODE_E_ARCHER= 54;
	final static int UCODE_E_DOGFIGHTER= 56;
	final static int UCODE_E_STONEARCHER= 57;
	final static int UCODE_E_DARKWIZARD= 58;
	final static int UCODE_E_GOLEM= 59;
	final static int UCODE_E_CATAPULT= 60;
	final static int UCODE_E_EXCAVATOR= 61;
	final static int UCODE_E_BARICATE03= 62;
	final static int UCODE_E_LANDMINE_FIRE= 63;
	final static int UCODE_E_LANDMINE_ICE= 64;
	final static int UCODE_E_LANDMINE_WIND= 65;
	final static int UCODE_E_LANDMINE_LAND= 66;
	final static int UCODE_E_UNIT_MAXCODE = 66;
	final static int UCODE_E_UNIT_CNT     = 17;


	/**
	 * This group defines no codes: its count is 0 while both bounds are 150.
	 */
	final static int UCODE_G_UNIT_MINCODE = 150;
	final static int UCODE_G_UNIT_MAXCODE = 150;
	final static int UCODE_G_UNIT_CNT     = 0;


	/**
	 * Projectile codes run from 100 to 108, nine in all, lying between the enemy range and the G
	 * range.
	 */
	final static int UCODE_B_UNIT_MINCODE = 100;
	final static int UCODE_B_DRAGONFIRE  = 100;
	final static int UCODE_B_ARCHERARROW = 101;
	final static int UCODE_B_WIZARDARROW = 102;
	final static int UCODE_B_GOBLINEBOMB = 103;
	final static int UCODE_B_ARCHERARROW2 =104;
	final static int UCODE_B_WIZARDARROW2 =105;
	final static int UCODE_B_CATAPULT    = 106;
	final static int UCODE_B_HEARTGIRL   = 107;
	final static int UCODE_B_DIABLO      = 108;
	final static int UCODE_B_UNIT_MAXCODE = 108;
	final static int UCODE_B_UNIT_CNT    = 9 ;

	/**
	 * Animation codes 1 to 4 form a numbering separate from the unit codes.
	 */
	final static int ANICODE_HEAL    = 1;
	final static int ANICODE_DOG     = 2;
	final static int ANICODE_DIAATTACK = 3;
	final static int ANICODE_CASTLE    = 4;


	
	/**
	 * These are slot indices 0 to 6 into a per-unit record, so such a record needs at least seven
	 * entries.
	 */
	final static int DRU_UNITCODE     = 0; ///정규화된 DataReferenceUnit
	final static int DRU_ANIINDEX     = 1;
	final static int DRU_POSX         = 2;
	final static int DRU_POSY         = 3;
	final static int DRU_MOTINDEX     = 4;
	final static int DRU_STATE        = 5;
	final static int DRU_MENTINDEX    = 6;
	/**
	 * These two values are not slot indices. The bullet value 3 only coincides numerically with
	 * DRU_POSY.
	 */
	final static int DRU_ANI_EMPTYIMG_BULLET = 3;
	final static int DRU_ANI_EMPTYIMG_UNIT = 7;
	
	/**
	 * These are counts, unlike the index constants that follow; 35 is exactly five rows of
	 * GUINFO_LINEMAXCNT.
	 */
	final static int GUINFO_MAXUNIT    = 35; //유저가 만들수 있는 총 유닛수
	final static int GUINFO_USERMAXUNIT= 75; //유료로 고용할 있는 총 유닛수
	/**
	 * Indices 0 to 2 into a per-slot record that holds the unit code, the unit index and the
	 * state.
	 */
	final static int GUINFO_UCODE      = 0;  //유닛코드
	final static int GUINFO_UINDEX		 = 1;   
	final static int GUINFO_STATE      = 2;  //상태 0: 닫힘,  1:열림이지만 없음, 2:있음
	final static int GUINFO_LINEMAXCNT = 7;  //한줄에 나타날수 있는 최대 유닛수
	final static int GUINFO_USERLINEMAX = 15; //유료 유닛이 나타나는 줄수	
	
	public final static int GUQT_SEARCHLIMIT = 5;	
	
	
	/**
	 * Side of an object: enemy is 0, bullet is 1 and user is 2. Zero is a real side here, not an
	 * unset marker.
	 */
	public final static int FORCECODE_ENERMY = 0;
	public final static int FORCECODE_BULLET = 1;
	public final static int FORCECODE_USER   = 2;
	
	/**
	 * Movement kinds start at 1, so 0 matches none of them.
	 */
	public final static int MTYPE_WALK = 1;
	public final static int MTYPE_FLY  = 2;
	public final static int MTYPE_NONE = 3;
	
	/**
	 * Top-level item category. ITEMMIDDLE below is a second, independent numbering from 1 to 12.
	 */
	public static final int ITEMTYPE_ALL		 = 1;
	public static final int ITEMTYPE_MELEE 	 = 2;
	public static final int ITEMTYPE_RANGE 	 = 3;
	public static final int ITEMTYPE_SKILL 	 = 4;	
	public static final int ITEMTYPE_UNIT    = 5;
	
	public static final int ITEMMIDDLE_WEAPON_MELEE=1; 
	public static final int ITEMMIDDLE_WEAPON_MISSILE=2; 
	public static final int ITEMMIDDLE_ARMOR_MELEE = 3;
	public static final int ITEMMIDDLE_ARMOR_MISSILE = 4;
	public static final int ITEMMIDDLE_GLOVE_MELEE = 5;
	public static final int ITEMMIDDLE_GLOVE_MISSILE = 6;	
	public static final int ITEMMIDDLE_SKILL_LINEFIRE  = 7;
	public static final int ITEMMIDDLE_SKILL_LINEICE   = 8;
	public static final int ITEMMIDDLE_SKILL_HEAL      = 9;
	public static final int ITEMMIDDLE_SKILL_ALLGROUND= 10;
	public static final int ITEMMIDDLE_CASH = 11;
	public static final int ITEMMIDDLE_SPECIAL = 12;

	/**
	 * Item codes are grouped by hundreds: weapons 0 to 17, gloves 100 to 117, armor 200 to 217,
	 * skills 400 to 419, cash items 500 to 511 and unlock items 600 to 602. In each equipment
	 * block a base item is followed by eight numbered variants, so axe variant n is 0 plus n and
	 * bow variant n is 9 plus n.
	 */
	public static final int ITEM_weapon_steelAxe = 0;
	public static final int ITEM_weapon_steelAxe1= 1;
	public static final int ITEM_weapon_steelAxe2= 2;
	public static final int ITEM_weapon_steelAxe3= 3;
	public static final int ITEM_weapon_steelAxe4= 4;
	public static final int ITEM_weapon_steelAxe5= 5;
	public static final int ITEM_weapon_steelAxe6= 6;
	public static final int ITEM_weapon_steelAxe7= 7;
	public static final int ITEM_weapon_steelAxe8= 8;
	public static final int ITEM_weapon_warBow 	= 9;
	public static final int ITEM_weapon_warBow1 = 10;
	public static final int ITEM_weapon_warBow2 = 11;
	public static final int ITEM_weapon_warBow3 = 12;
	public static final int ITEM_weapon_warBow4 = 13;
	public static final int ITEM_weapon_warBow5 = 14;
	public static final int ITEM_weapon_warBow6 = 15;
	public static final int ITEM_weapon_warBow7 = 16;
	public static final int ITEM_weapon_warBow8 = 17;

	/**
	 * Glove codes mirror the weapon layout offset by 100: steelGlove n is 100 plus n, and warGlove
	 * n is 109 plus n.
	 */
	public static final int ITEM_glove_steelGlove  = 100;
	public static final int ITEM_glove_steelGlove1 = 101;
	public static final int ITEM_glove_steelGlove2 = 102;
	public static final int ITEM_glove_steelGlove3 = 103;
	public static final int ITEM_glove_steelGlove4 = 104;
	public static final int ITEM_glove_steelGlove5 = 105;
	public static final int ITEM_glove_steelGlove6 = 106;
	public static final int ITEM_glove_steelGlove7 = 107;
	public static final int ITEM_glove_steelGlove8 = 108;
	public static final int ITEM_glove_warGlove= 109;
	public static final int ITEM_glove_warGlove1= 110;
	public static final int ITEM_glove_warGlove2= 111;
	public static final int ITEM_glove_warGlove3= 112;
	public static final int ITEM_glove_warGlove4= 113;
	public static final int ITEM_glove_warGlove5= 114;
	public static final int ITEM_glove_warGlove6= 115;
	public static final int ITEM_glove_warGlove7= 116;
	public static final int ITEM_glove_warGlove8= 117;
	
	/**
	 * Armor follows the same layout at 200: steelArmor n is 200 plus n, and warArmor n is 209 plus
	 * n.
	 */
	public static final int ITEM_armor_steelArmor  = 200;
	public static final int ITEM_armor_steelArmor1 = 201;
	public static final int ITEM_armor_steelArmor2 = 202;
	public static final int ITEM_armor_steelArmor3 = 203;
	public static final int ITEM_armor_steelArmor4 = 204;
	public static final int ITEM_armor_steelArmor5 = 205;
	public static final int ITEM_armor_steelArmor6 = 206;
	public static final int ITEM_armor_steelArmor7 = 207;
	public static final int ITEM_armor_steelArmor8 = 208;
	public static final int ITEM_armor_warArmor= 209;
	public static final int ITEM_armor_warArmor1= 210;
	public static final int ITEM_armor_warArmor2= 211;
	public static final int ITEM_armor_warArmor3= 212;
	public static final int ITEM_armor_warArmor4= 213;
	public static final int ITEM_armor_warArmor5= 214;
	public static final int ITEM_armor_warArmor6= 215;
	public static final int ITEM_armor_warArmor7= 216;
	public static final int ITEM_armor_warArmor8= 217;
		

	/**
	 * Skills occupy 400 to 419. The fire, ice and heal series each take five consecutive codes,
	 * numbered 1 to 5.
	 */
	public static final int ITEM_SKILL_windStorm = 400;
	public static final int ITEM_SKILL_fireBall1 = 401;
	public static final int ITEM_SKILL_fireBall2 = 402;
	public static final int ITEM_SKILL_fireBall3 = 403;
	public static final int ITEM_SKILL_fireBall4 = 404;
	public static final int ITEM_SKILL_fireBall5 = 405;
	public static final int ITEM_SKILL_iceArrow1 = 406;
	public static final int ITEM_SKILL_iceArrow2 = 407;
	public static final int ITEM_SKILL_iceArrow3 = 408;
	public static final int ITEM_SKILL_iceArrow4 = 409;
	public static final int ITEM_SKILL_iceArrow5 = 410;
	public static final int ITEM_SKILL_healArrow1 = 411;
	public static final int ITEM_SKILL_healArrow2 = 412;
	public static final int ITEM_SKILL_healArrow3 = 413;
	public static final int ITEM_SKILL_healArrow4 = 414;
	public static final int ITEM_SKILL_healArrow5 = 415;
	public static final int ITEM_SKILL_dragonBreath= 416;
	public static final int ITEM_SKILL_furyOfPoseidon= 417;
	public static final int ITEM_SKILL_windOfHeal = 418;
	public static final int ITEM_SKILL_stoneSkin  = 419;

	/**
	 * Each unlock code is its same-named slot code at 500 plus 100; for example, 601 matches 501.
	 */
	public static final int ITEM_CASH_UNLEQUIPSLOT = 600;
	public static final int ITEM_CASH_UNLSKILLSLOT = 601;
	public static final int ITEM_CASH_UNLMONSTERSLOT= 602;

	public static final int ITEM_CASH_EQUIPSLOT =  500;
	public static final int ITEM_CASH_SKILLSLOT =  501;
	public static final int ITEM_CASH_MONSTERSLOT= 502;
	public static final int ITEM_cash_taticsOfDevildom = 503;
	public static final int ITEM_cash_warCoursebook= 504;
	public static final int ITEM_cash_defendCousebook= 505;
	public static final int ITEM_cash_sandglassOfDevil=506;
	public static final int ITEM_cash_shoesOfDevil=507;
	
	//유료 유닛 아이템 코드
	public static final int ITEM_UNIT_CASH_DIABLO   = 508;
	public static final int ITEM_UNIT_CASH_ASURA    = 509;
	/**
	 * HEARTGIRL is 511 and KERBEROS is 510, so the declaration order does not follow the values.
	 * DIABLO at 508 and ASURA at 509 complete the block from 508 to 511.
	 */
	public static final int ITEM_UNIT_CASH_HEARTGIRL= 511;
	public static final int ITEM_UNIT_CASH_KERBEROS = 510;
	
	 
	
	/**
	 * Attack styles use 1 to 7, 9 and 10. The value 8 is not assigned, and NONE is 9, not 0.
	 */
	public final static int ATTACKTYPE_NONE = 9;
	public final static int ATTACKTYPE_MELEE = 1;
	public final static int ATTACKTYPE_MELEE_ROUND = 2;
	public final static int ATTACKTYPE_DOGFIGHT = 10;
	public final static int ATTACKTYPE_RANGE_LINE = 3;
	public final static int ATTACKTYPE_RANGE_ROUND = 4;
	public final static int ATTACKTYPE_MISILE_LINE = 5;
	public final static int ATTACKTYPE_MISILE_ROUND = 6;
	public final static int ATTACKTYPE_SUICIDE = 7;

}

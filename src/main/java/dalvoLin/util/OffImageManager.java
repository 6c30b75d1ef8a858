/*
 * Loads game bitmaps from zip archives and resource paths into one XImagePool and hands them out.
 * Item and skill icons are attached to the item objects of ItemManager. Unit, enemy and bullet
 * animation frames are kept in arrays indexed by unit slot, action and frame. Each loader first
 * points the shared Hashtable ht at an archive's entry table through FileFilter, then getZipImage,
 * getZipImageArray or getZipItemImageArray turn entries into bitmaps through the pool, so a lookup
 * only sees the archive loaded last. Static flags make each loader run once, getInstance keeps one
 * shared manager, and flushImage or destroy empties the pool.
 */
package dalvoLin.util;

import android.graphics.Bitmap;

import com.quabevex.media.image.XImagePool;
import com.quabevex.system.GLog;

import java.lang.reflect.Array;
import java.net.URL;
import java.util.Hashtable;

import dalvoLin.OffenceContext;
import dalvoLin.OffenceManager;

public class OffImageManager implements ObjectContext, OffenceContext{
	
	/**
	 * These five flags are static, so every instance shares them; the constructor resets all of
	 * them except isSkillSet, and flushImage and destroy leave them unchanged.
	 */
	public static boolean isUnitSet = false; //유닛 이미지가 생성되었는지 아닌지 판단하는 변수
	public static boolean isItemSet = false; //아이템 이미지가 생성되었는지 아닌지 판단하는 변수
	public static boolean isSkillItemSet = false; //스킬아이템 이미지가 생성되었는지 아닌지 판단하는 변수
	public static boolean isSkillSet = false; //스킬이미지가 생성되었는지 아닌지 판단하는 변수
	public static boolean isUnitFaceSet = false; //유닛FACE 이미지가 생성되었는지 아닌지 판단하는 변수

	/**
	 * Set to true by destroy before the pool is emptied.
	 */
	public boolean flushAble = false;
	
	/**
	 * Created lazily by getInstance; the constructor is public, so further instances can exist,
	 * and each one resets the shared flags.
	 */
	private static OffImageManager INSTANCE = null; //싱글턴 사용
	
	public ItemManager itemMgr = null;

	int a;
	/**
	 * Written by the loops in setItemImage, setSkillItemImage, isLoadAbleUnit and
	 * setUnitFaceImage, so none of these may run inside another's loop or on another thread at the
	 * same time.
	 */
	int i; //이미지 셋팅 루프에서 공유하는 인덱스
	int j;

	/**
	 * Entry table of the archive loaded last, mapping an entry name such as mons_01_move_0.gif to
	 * its bytes; every getZip method reads it, and the loaders set it to null when done, so it
	 * must be reloaded before the next lookup.
	 */
	Hashtable ht = new Hashtable();
	FileFilter ff = null;
	/**
	 * Every bitmap this class creates or returns comes from this pool; flushImage calls removeAll
	 * on it.
	 */
	XImagePool imgPool; //오프이미지 메니저 이미지 풀
	/**
	 * Indexed [unit slot][action: 0 move, 1 attack, 2 die][frame]; setUnitImage allocates 14 slots
	 * of 3 by 4.
	 */
	Bitmap imgUserUnit[][][]; //유저유닛 (무브, 공격, 사망)
	/**
	 * Same layout with 17 slots; slot 11 holds the enemy castle.
	 */
	Bitmap imgEnermyUnit[][][]; //적유닛 (무브, 공격, 사망)
	/**
	 * Indexed [bullet type][frame], 9 by 7, filled by setUnitImage.
	 */
	Bitmap imgBulletUnit[][]; //총알유닛
	/**
	 * Built by setUnitFaceImage; getUnitFaceImage maps unit code n to index n-1.
	 */
	Bitmap imgUnitFace[]; //유닛 페이스 이미지 (유닛구매창 등)

	/**
	 * Resets the shared flags so the next loader calls rebuild their images, and creates a fresh
	 * pool that starts empty.
	 */
	public OffImageManager(ItemManager itemMgr){
		isUnitSet = false; //유닛이미지가 생성되었는지 아닌지 판단하는 변수 초기화
		isItemSet = false; //아이템 이미지가 생선되었는지 아닌지 판단하는 변수 초기화
		isSkillItemSet = false; //스킬아이템 이미지가 생성되었는지 아닌지 판단하는 변수 초기화
		isUnitFaceSet = false; //유닛페이스 이미지가 생성되었는지 아닌지 판단하는 변수 초기화

		this.itemMgr = itemMgr;
		imgPool = new XImagePool("OffImageManagerPool",this);
	}

	/**
	 * Returns the first instance ever made; the itemMgr argument is used only on that first call.
	 */
	public static OffImageManager getInstance(ItemManager itemMgr){ //싱글톤 생성(아이템매니저를 기반으로)

		if(INSTANCE == null){
			INSTANCE = new OffImageManager(itemMgr);
		}

		return INSTANCE;

	}
	
	/**
	 * Returns the live array, which is null until setUnitImage has run; setUnitImage assigns new
	 * arrays, so callers see a rebuild only if they fetch again.
	 */
	public Bitmap[][][] getUserUnitImage()
	{
		return imgUserUnit;
	}
	
	public Bitmap[][][] getEnermyUnitImage()
	{
		return imgEnermyUnit;
	}
	
	public Bitmap[][] getBulletUnitImage()
	{
		return imgBulletUnit;
	}

	/**
	 * Attaches icons from itemimage.zip to every non-null item in the weapon, glove, armor, etc
	 * and cash arrays of ItemManager.getInstance() rather than of the itemMgr field; it always
	 * returns true, and a second call only logs.
	 */
	public boolean setItemImage()throws Exception{

		if(isItemSet){ //생성되었으면 생성하지 않음!

			GLog.info("<****************************************************************************",this);
			GLog.info("<*",this);
			GLog.info("<*\t\t\t\t\t\t   already Setted ItemImage",this);
			GLog.info("<*",this);
			GLog.info("<****************************************************************************",this);

		}else{ //생성되지 않았으면 생성!

			ItemManager itemMgr = ItemManager.getInstance();
			ff = FileFilter.getInstance();

			// Each item's icons are looked up by name in this table; an itemImgName of w1 gives
			// the key w1.png.
			ht = ff.getExtZipTable("itemimage.zip");
			
			// Null or empty arrays are skipped, as are null elements inside them.
			if(itemMgr.weapon!=null && itemMgr.weapon.length>0){

				for(i=0;i<itemMgr.weapon.length;i++){
					if(itemMgr.weapon[i]!=null){
						itemMgr.weapon[i].setImages((getZipItemImageArray(itemMgr.weapon[i].itemImgName,itemMgr.weapon[i].imgExtention)));
					}
				}
			}
			
			if(itemMgr.glove!=null && itemMgr.glove.length>0){
				for(i=0;i<itemMgr.glove.length;i++){
					if(itemMgr.glove[i]!=null){
						itemMgr.glove[i].setImages((getZipItemImageArray(itemMgr.glove[i].itemImgName,itemMgr.glove[i].imgExtention)));
					}
				}
			}

			if(itemMgr.armor!=null && itemMgr.armor.length>0){
				for(i=0;i<itemMgr.armor.length;i++){
					if(itemMgr.armor[i]!=null){
						itemMgr.armor[i].setImages((getZipItemImageArray(itemMgr.armor[i].itemImgName,itemMgr.armor[i].imgExtention)));
					}
				}
			}
			
			if(itemMgr.etc!=null && itemMgr.etc.length>0){
				for(i=0;i<itemMgr.etc.length;i++){
					if(itemMgr.etc[i]!=null){
						itemMgr.etc[i].setImages((getZipItemImageArray(itemMgr.etc[i].itemImgName,itemMgr.etc[i].imgExtention)));
					}
				}
			}
			
			if(itemMgr.cash!=null && itemMgr.cash.length>0){
				for(i=0;i<itemMgr.cash.length;i++){
					if(itemMgr.cash[i]!=null){
						itemMgr.cash[i].setImages((getZipItemImageArray(itemMgr.cash[i].itemImgName,itemMgr.cash[i].imgExtention)));
					}
				}
			}

			// The table is cleared and nulled once every category is done, so a getZip call made
			// after this needs a freshly loaded table.
			isItemSet = true;//기본 아이템 이미지 셋팅 완료 표시!
			ht.clear();
			ht = null;
		}

		return true;
	}
	

	/**
	 * Same flow as setItemImage, reading skill_icon.zip and filling only the skill array.
	 */
	public boolean setSkillItemImage()throws Exception{

		if(isSkillItemSet){ //생성되었으면 생성하지 않음!

			GLog.info("<****************************************************************************",this);
			GLog.info("<*",this);
			GLog.info("<*\t\t\t\t\t\t   already Setted SkillItemImage",this);
			GLog.info("<*",this);
			GLog.info("<****************************************************************************",this);

		}else{ //생성되지 않았으면 생성!

			ItemManager itemMgr = ItemManager.getInstance();
			ff = FileFilter.getInstance();

			ht = ff.getExtZipTable("skill_icon.zip");
			
			if(itemMgr.skill!=null && itemMgr.skill.length>0){
				for(i=0;i<itemMgr.skill.length;i++){
					if(itemMgr.skill[i]!=null){
						itemMgr.skill[i].setImages((getZipItemImageArray(itemMgr.skill[i].itemImgName,itemMgr.skill[i].imgExtention)));
					}
				}
			}

			isSkillItemSet = true; //기본 스킬아이템 이미지 셋팅 완료 표시!
			ht.clear();
			ht = null;
		}
		
		return true;
	}
	
	/**
	 * Builds all unit, enemy and bullet frames once, loading user unit graphics only for codes
	 * found in uUnitList; eUnitList is only logged. Three archives are read in turn, monster.zip,
	 * human.zip and wepn.zip, and each getZip call reads whichever one ht holds at that moment.
	 * Exceptions from getZipImageArray propagate and leave isUnitSet false.
	 */
	public boolean setUnitImage(int[] uUnitList,int[] eUnitList)throws Exception{
	
		GLog.info("#### INIT UNIT IMAGE SETTING ####",this);
		
		if(uUnitList!=null){
			for(int i=0;i<uUnitList.length;i++){
				GLog.info("#### uUnitList["+i+"] > "+uUnitList[i],this);
			}
		}else{
			GLog.info("#### uUnitList IS NULLLLLLLLLLLLLLLLLLL",this);
		}
		
		
		if(eUnitList!=null){
			for(int i=0;i<eUnitList.length;i++){
				GLog.info("#### eUnitList["+i+"] > "+eUnitList[i],this);
			}
		}else{
			GLog.info("#### eUnitList IS NULLLLLLLLLLLLLLLLLLL",this);
		}

		if(isUnitSet){ //생성되었으면 생성하지 않음!

			GLog.info("<****************************************************************************",this);
			GLog.info("<*",this);
			GLog.info("<*\t\t\t\t\t\t   already Setted UnitImage",this);
			GLog.info("<*",this);
			GLog.info("<****************************************************************************",this);

		}else{ //생성되지 않았으면 생성!
			
			GLog.info("#### START UNIT IMAGE SETTING ####",this);

			// Array.newInstance with several dimensions allocates every inner array, so a slot
			// that is not loaded holds null frames rather than a missing row.
			imgUserUnit = null;
			imgEnermyUnit = null;
			imgBulletUnit = null;
			
			imgUserUnit = (Bitmap[][][]) Array.newInstance(Bitmap.class, new int[]{14, 3, 4});
			imgEnermyUnit = (Bitmap[][][]) Array.newInstance(Bitmap.class, new int[]{17, 3, 4});
			imgBulletUnit = (Bitmap[][]) Array.newInstance(Bitmap.class, new int[]{9, 7});
			
			ff = FileFilter.getInstance();
			
			ht = ff.getExtZipTable("monster.zip");
			

			// Slot 0 has no user unit graphics: all 12 of its frames are the pool's empty image.
			imgUserUnit[0][0][0] = imgPool.getEmptyImg();
			imgUserUnit[0][0][1] = imgPool.getEmptyImg();
			imgUserUnit[0][0][2] = imgPool.getEmptyImg();
			imgUserUnit[0][0][3] = imgPool.getEmptyImg();

			imgUserUnit[0][1][0] = imgPool.getEmptyImg();
			imgUserUnit[0][1][1] = imgPool.getEmptyImg();
			imgUserUnit[0][1][2] = imgPool.getEmptyImg();
			imgUserUnit[0][1][3] = imgPool.getEmptyImg();
			
			imgUserUnit[0][2][0] = imgPool.getEmptyImg();
			imgUserUnit[0][2][1] = imgPool.getEmptyImg();
			imgUserUnit[0][2][2] = imgPool.getEmptyImg();
			imgUserUnit[0][2][3] = imgPool.getEmptyImg();
			
			// Unit code c fills slot c-1 only when c appears in uUnitList; a list of {2,4} loads
			// slots 1 and 3 and leaves the other slots' frames null.
			if(isLoadAbleUnit(2,uUnitList)){
				imgUserUnit[1][0] = getZipImageArray("mons_01_move_",".gif",4);
				imgUserUnit[1][1] = getZipImageArray("mons_01_att_",".gif",4);
				imgUserUnit[1][2] = getZipImageArray("mons_01_die_",".gif",4);
			}
			
			if(isLoadAbleUnit(3,uUnitList)){
				imgUserUnit[2][0] = getZipImageArray("mons_05_move_",".gif",4);
				imgUserUnit[2][1] = getZipImageArray("mons_05_att_",".gif",4);
				imgUserUnit[2][2] = getZipImageArray("mons_05_die_",".gif",4);
			}
			
			if(isLoadAbleUnit(4,uUnitList)){
				imgUserUnit[3][0] = getZipImageArray("mons_02_move_",".gif",4);
				// This attack row gets a 2-element array in place of the allocated 4-frame row, so
				// frames 2 and 3 don't exist for it.
				imgUserUnit[3][1] = getZipImageArray("mons_02_att_",".gif",2);
				imgUserUnit[3][2] = getZipImageArray("mons_02_die_",".gif",4);
			}
			
			if(isLoadAbleUnit(5,uUnitList)){
				imgUserUnit[4][0] = getZipImageArray("mons_09_move_",".gif",4);
				imgUserUnit[4][1] = getZipImageArray("mons_09_att_",".gif",4);
				imgUserUnit[4][2] = getZipImageArray("mons_09_die_",".gif",4);
			}
			
			if(isLoadAbleUnit(6,uUnitList)){
				imgUserUnit[5][0] = getZipImageArray("mons_00_move_",".gif",4);
				imgUserUnit[5][1] = getZipImageArray("mons_00_att_",".gif",4);
				imgUserUnit[5][2] = getZipImageArray("mons_00_die_",".gif",4);
			}
			
			if(isLoadAbleUnit(9,uUnitList)){
				imgUserUnit[8][0] = getZipImageArray("mons_04_move_",".gif",4);
				imgUserUnit[8][1] = getZipImageArray("mons_04_att_",".gif",4);
				imgUserUnit[8][2] = getZipImageArray("mons_04_die_",".gif",4);
			}
			
			if(isLoadAbleUnit(7,uUnitList)){
				imgUserUnit[6][0] = getZipImageArray("mons_07_move_",".gif",4);
				imgUserUnit[6][1] = getZipImageArray("mons_07_att_",".gif",4);
				imgUserUnit[6][2] = getZipImageArray("mons_07_die_",".gif",4);
			}
			
			if(isLoadAbleUnit(8,uUnitList)){
				imgUserUnit[7][0] = getZipImageArray("mons_11_move_",".gif",4);
				imgUserUnit[7][1] = getZipImageArray("mons_11_att_",".gif",4);
				imgUserUnit[7][2] = getZipImageArray("mons_11_die_",".gif",4);
			}
			
			if(isLoadAbleUnit(10,uUnitList)){
				imgUserUnit[9][0] = getZipImageArray("mons_15_move_",".gif",4);
				imgUserUnit[9][1] = getZipImageArray("mons_15_att_",".gif",4);
				imgUserUnit[9][2] = getZipImageArray("mons_15_die_",".gif",4);
			}
			
			if(isLoadAbleUnit(11,uUnitList)){
				imgUserUnit[10][0] = getZipImageArray("mons_13_move_",".gif",4);
				imgUserUnit[10][1] = getZipImageArray("mons_13_att_",".gif",4);
				imgUserUnit[10][2] = getZipImageArray("mons_13_die_",".gif",4);
			}
			
			if(isLoadAbleUnit(12,uUnitList)){
				imgUserUnit[11][0] = getZipImageArray("mons_14_move_",".gif",4);
				imgUserUnit[11][1] = getZipImageArray("mons_14_att_",".gif",4);
				imgUserUnit[11][2] = getZipImageArray("mons_14_die_",".gif",4);
			}
			
			if(isLoadAbleUnit(13,uUnitList)){
				imgUserUnit[12][0] = getZipImageArray("mons_12_move_",".gif",4);
				imgUserUnit[12][1] = getZipImageArray("mons_12_att_",".gif",4);
				imgUserUnit[12][2] = getZipImageArray("mons_12_die_",".gif",4);
			}
			
			// From here getZipImage and getZipImageArray read human.zip; the monster table is
			// dropped by this reassignment.
			ht = ff.getExtZipTable("human.zip");
			
			//게임 기지
			if(StageManager.currentStageNum<500){
				// The castle move row comes from the pool's four-argument getImg under
				// resource/image/game/object, not from ht; stage 499 gets castle_e_default_, stage
				// 500 gets castle_e_default2_.
				imgEnermyUnit[11][0] = imgPool.getImg("resource/image/game/object/","castle_e_default_",".png",4);
			}else{
				imgEnermyUnit[11][0] = imgPool.getImg("resource/image/game/object/","castle_e_default2_",".png",4);
			}
			
			// The castle has no attack frames, and its die row holds three defeat images followed
			// by an empty frame.
			imgEnermyUnit[11][1][0] = imgPool.getEmptyImg();
			imgEnermyUnit[11][1][1] = imgPool.getEmptyImg();
			imgEnermyUnit[11][1][2] = imgPool.getEmptyImg();
			imgEnermyUnit[11][1][3] = imgPool.getEmptyImg();
			
			imgEnermyUnit[11][2][0] = imgPool.getImg("resource/image/game/object/castle_e_defeat_00.png");
			imgEnermyUnit[11][2][1] = imgPool.getImg("resource/image/game/object/castle_e_defeat_10.png");
			imgEnermyUnit[11][2][2] = imgPool.getImg("resource/image/game/object/castle_e_defeat_20.png");
			imgEnermyUnit[11][2][3] = imgPool.getEmptyImg();
			
			// Enemy slots 2 to 9 each take 4 move, attack and die frames from human.zip.
			imgEnermyUnit[3][0] = getZipImageArray("humn_00_move_",".gif",4);
			imgEnermyUnit[3][1] = getZipImageArray("humn_00_att_",".gif",4);
			imgEnermyUnit[3][2] = getZipImageArray("humn_00_die_",".gif",4);
			
			imgEnermyUnit[4][0] = getZipImageArray("humn_05_move_",".gif",4);
			imgEnermyUnit[4][1] = getZipImageArray("humn_05_att_",".gif",4);
			imgEnermyUnit[4][2] = getZipImageArray("humn_05_die_",".gif",4);
			
			imgEnermyUnit[5][0] = getZipImageArray("humn_06_move_",".gif",4);
			imgEnermyUnit[5][1] = getZipImageArray("humn_06_att_",".gif",4);
			imgEnermyUnit[5][2] = getZipImageArray("humn_06_die_",".gif",4);
			
			imgEnermyUnit[6][0] = getZipImageArray("humn_02_move_",".gif",4);
			imgEnermyUnit[6][1] = getZipImageArray("humn_02_att_",".gif",4);
			imgEnermyUnit[6][2] = getZipImageArray("humn_02_die_",".gif",4);
			
			imgEnermyUnit[2][0] = getZipImageArray("humn_01_move_",".gif",4);
			imgEnermyUnit[2][1] = getZipImageArray("humn_01_att_",".gif",4);
			imgEnermyUnit[2][2] = getZipImageArray("humn_01_die_",".gif",4);
			
			imgEnermyUnit[7][0] = getZipImageArray("humn_07_move_",".gif",4);
			imgEnermyUnit[7][1] = getZipImageArray("humn_07_att_",".gif",4);
			imgEnermyUnit[7][2] = getZipImageArray("humn_07_die_",".gif",4);
			
			imgEnermyUnit[8][0] = getZipImageArray("humn_11_move_",".gif",4);
			imgEnermyUnit[8][1] = getZipImageArray("humn_11_att_",".gif",4);
			imgEnermyUnit[8][2] = getZipImageArray("humn_11_die_",".gif",4);
			
			imgEnermyUnit[9][0] = getZipImageArray("humn_09_move_",".gif",4);
			imgEnermyUnit[9][1] = getZipImageArray("humn_09_att_",".gif",4);
			imgEnermyUnit[9][2] = getZipImageArray("humn_09_die_",".gif",4);
			
			// Slot 10 has one move frame and two attack frames; its die row is filled later, from
			// wepn.zip.
			imgEnermyUnit[10][0][0] = getZipImage("humn_14_move_1.gif");
			imgEnermyUnit[10][0][1] = imgPool.getEmptyImg();
			imgEnermyUnit[10][0][2] = imgPool.getEmptyImg();
			imgEnermyUnit[10][0][3] = imgPool.getEmptyImg();
			
			imgEnermyUnit[10][1][0] = getZipImage("humn_14_move_0.gif");
			imgEnermyUnit[10][1][1] = getZipImage("humn_14_move_1.gif");
			imgEnermyUnit[10][1][2] = imgPool.getEmptyImg();
			imgEnermyUnit[10][1][3] = imgPool.getEmptyImg();
			
			
			// Slots 0 and 1 reuse their two move frames for attack; frames 2 and 3 of those rows
			// stay null, and their die rows are all empty.
			imgEnermyUnit[0][0][0] = getZipImage("humn_13_move_0.gif");
			imgEnermyUnit[0][0][1] = getZipImage("humn_13_move_1.gif");
			
			imgEnermyUnit[0][1][0] = getZipImage("humn_13_move_0.gif");
			imgEnermyUnit[0][1][1] = getZipImage("humn_13_move_1.gif");
			
			imgEnermyUnit[0][2][0] = imgPool.getEmptyImg();
			imgEnermyUnit[0][2][1] = imgPool.getEmptyImg();
			imgEnermyUnit[0][2][2] = imgPool.getEmptyImg();
			imgEnermyUnit[0][2][3] = imgPool.getEmptyImg();
			
			
			imgEnermyUnit[1][0][0] = getZipImage("humn_12_move_0.gif");
			imgEnermyUnit[1][0][1] = getZipImage("humn_12_move_1.gif");
			
			imgEnermyUnit[1][1][0] = getZipImage("humn_12_move_0.gif");
			imgEnermyUnit[1][1][1] = getZipImage("humn_12_move_1.gif");
			
			imgEnermyUnit[1][2][0] = imgPool.getEmptyImg();
			imgEnermyUnit[1][2][1] = imgPool.getEmptyImg();
			imgEnermyUnit[1][2][2] = imgPool.getEmptyImg();
			imgEnermyUnit[1][2][3] = imgPool.getEmptyImg();
			
			// This switch must follow all human.zip lookups and precede the slot 10 die frames and
			// the bullets, since each lookup reads only the current table.
			ht = ff.getExtZipTable("wepn.zip");
			
			imgEnermyUnit[10][2][0] = getZipImage("wepn_02_die_0.gif");
			imgEnermyUnit[10][2][1] = getZipImage("wepn_02_die_1.gif");
			imgEnermyUnit[10][2][2] = imgPool.getEmptyImg();
			imgEnermyUnit[10][2][3] = imgPool.getEmptyImg();
			
			// Bullet rows 0 to 7 share one layout: frames 0 and 1 move, 2 the first die image, 3
			// empty, 4 repeats frame 2, 5 the second die image, 6 repeats frame 1.
			imgBulletUnit[0][0] = getZipImage("wepn_01_move_0.gif");
			imgBulletUnit[0][1] = getZipImage("wepn_01_move_1.gif");
			
			imgBulletUnit[0][2] = getZipImage("wepn_01_die_0.gif");
			imgBulletUnit[0][3] = imgPool.getEmptyImg();
			imgBulletUnit[0][4] = imgBulletUnit[0][2];
			imgBulletUnit[0][5] = getZipImage("wepn_01_die_1.gif");
			imgBulletUnit[0][6] = imgBulletUnit[0][1];

			imgBulletUnit[1][0] = getZipImage("wepn_07_move_0.gif");
			imgBulletUnit[1][1] = getZipImage("wepn_07_move_1.gif");
			
			imgBulletUnit[1][2] = getZipImage("wepn_07_die_0.gif");
			imgBulletUnit[1][3] = imgPool.getEmptyImg();
			imgBulletUnit[1][4] = imgBulletUnit[1][2];
			imgBulletUnit[1][5] = getZipImage("wepn_07_die_1.gif");
			imgBulletUnit[1][6] = imgBulletUnit[1][1];
			
			imgBulletUnit[2][0] = getZipImage("wepn_08_move_0.gif");
			imgBulletUnit[2][1] = getZipImage("wepn_08_move_1.gif");
			
			imgBulletUnit[2][2] = getZipImage("wepn_08_die_0.gif");
			imgBulletUnit[2][3] = imgPool.getEmptyImg();
			imgBulletUnit[2][4] = imgBulletUnit[2][2];
			imgBulletUnit[2][5] = getZipImage("wepn_08_die_1.gif");
			imgBulletUnit[2][6] = imgBulletUnit[2][1];
			
			imgBulletUnit[3][0] = getZipImage("wepn_03_move_0.gif");
			imgBulletUnit[3][1] = getZipImage("wepn_03_move_1.gif");
			
			imgBulletUnit[3][2] = getZipImage("wepn_03_die_0.gif");
			imgBulletUnit[3][3] = imgPool.getEmptyImg();
			imgBulletUnit[3][4] = imgBulletUnit[3][2];
			imgBulletUnit[3][5] = getZipImage("wepn_03_die_1.gif");
			imgBulletUnit[3][6] = imgBulletUnit[3][1];
			
			imgBulletUnit[4][0] = getZipImage("wepn_09_move_0.gif");
			imgBulletUnit[4][1] = getZipImage("wepn_09_move_1.gif");
			
			imgBulletUnit[4][2] = getZipImage("wepn_09_die_0.gif");
			imgBulletUnit[4][3] = imgPool.getEmptyImg();
			imgBulletUnit[4][4] = imgBulletUnit[4][2];
			imgBulletUnit[4][5] = getZipImage("wepn_09_die_1.gif");
			imgBulletUnit[4][6] = imgBulletUnit[4][1];
			
			// This bullet has one move frame, so frame 1 and, through it, frame 6 reuse it.
			imgBulletUnit[5][0] = getZipImage("wepn_11_move_0.gif");
			imgBulletUnit[5][1] = imgBulletUnit[5][0];
			
			imgBulletUnit[5][2] = getZipImage("wepn_11_die_0.gif");
			imgBulletUnit[5][3] = imgPool.getEmptyImg();
			imgBulletUnit[5][4] = imgBulletUnit[5][2];
			imgBulletUnit[5][5] = getZipImage("wepn_11_die_1.gif");
			imgBulletUnit[5][6] = imgBulletUnit[5][1];
			
			imgBulletUnit[6][0] = getZipImage("wepn_12_move_0.gif");
			imgBulletUnit[6][1] = getZipImage("wepn_12_move_1.gif");
			
			imgBulletUnit[6][2] = getZipImage("wepn_12_die_0.gif");
			imgBulletUnit[6][3] = imgPool.getEmptyImg();
			imgBulletUnit[6][4] = imgBulletUnit[6][2];
			imgBulletUnit[6][5] = getZipImage("wepn_12_die_1.gif");
			imgBulletUnit[6][6] = imgBulletUnit[6][1];
			
			imgBulletUnit[7][0] = getZipImage("wepn_05_move_0.gif");
			imgBulletUnit[7][1] = getZipImage("wepn_05_move_1.gif");
			
			imgBulletUnit[7][2] = getZipImage("wepn_05_die_0.gif");
			imgBulletUnit[7][3] = imgPool.getEmptyImg();
			imgBulletUnit[7][4] = imgBulletUnit[7][2];
			imgBulletUnit[7][5] = getZipImage("wepn_05_die_1.gif");
			imgBulletUnit[7][6] = imgBulletUnit[7][1];
			
			// The last row repeats bullet71.gif in every frame after the first, except the empty
			// frame 3.
			imgBulletUnit[8][0] = getZipImage("bullet70.gif");
			imgBulletUnit[8][1] = getZipImage("bullet71.gif");
			imgBulletUnit[8][2] = imgBulletUnit[8][1];
			imgBulletUnit[8][3] = imgPool.getEmptyImg();
			imgBulletUnit[8][4] = imgBulletUnit[8][1];
			imgBulletUnit[8][5] = imgBulletUnit[8][1];
			imgBulletUnit[8][6] = imgBulletUnit[8][1];
			
			GLog.info("#### END UNIT IMAGE SETTING ####",this);
			
			// The flag is set before the wepn.zip table and the FileFilter reference are released;
			// later calls skip the rebuild until a new instance resets the flag.
			isUnitSet = true; //유닛 이미지가 생성되었는지 아닌지 판단하는 변수
			ht.clear();
			ht = null;
			ff = null;
			
			GLog.info("\r\n===========================GC>GET UNIT IMAGE==========================\r\n",this);
			GLog.info("\r\n===========================GC>GET UNIT IMAGE==========================\r\n",this);
		}
		
		return true;
	}
	
	/**
	 * Linear search that returns at the first match; a null list or no match gives false. For
	 * uCode 4 and {2,4} it returns true at index 1, while uCode 5 returns false after checking
	 * both entries.
	 */
	private boolean isLoadAbleUnit(int uCode,int[] unitList){
		
		boolean isable = false;
		
		if(unitList!=null){
			for(i=0;i<unitList.length;i++){
				if(unitList[i]==uCode){
					GLog.info("loadUnitImage > UnitCode > "+uCode,"OffimgPool > isLoadAbleUnit");
					return true;
				}
			}

			GLog.info("loadUnitImage > This Unit is not used in this stage// UnitCode > "+uCode,"OffimgPool > isLoadAbleUnit");		
		}else{

			GLog.info("loadUnitImage > unitList is null!!!!!!!!!!!!!!!!!!!","OffimgPool > isLoadAbleUnit");
		}
		
		return isable;
	}
	
	/**
	 * Fills imgUnitFace once: index 0 is the lock icon and indexes 1 to 12 are face images. Each
	 * load has its own try, so a failed load leaves only that entry null, and the flag is set even
	 * when some loads failed.
	 */
	public void setUnitFaceImage(){ //유닛 페이스 이미지를 생성하는 메소드
	
		if(!isUnitFaceSet){ //생성되지 않았으면 생성!

			GLog.info("<****************************************************************************",this);
			GLog.info("<*",this);
			GLog.info("<*\t\t\t\t\t\t   Setting Unit Face Image",this);
			GLog.info("<*",this);
			GLog.info("<****************************************************************************",this);

			imgUnitFace = new Bitmap[13];

			// i runs from 1 to 13 and case i writes index i-1, so the loop covers all 13 entries.
			for(i=1;i<14;i++){

				try{
					switch(i){
					
						case 1:
							imgUnitFace[0] = imgPool.getImg("resource/image/common/lock.png");
							break;
						case 2:
							imgUnitFace[i-1] = imgPool.getImg("resource/image/unit/face/mon_2.png");
							break;
						case 3:
							imgUnitFace[i-1] = imgPool.getImg("resource/image/unit/face/mon_1.png");
							break;
						case 4:
							imgUnitFace[i-1] = imgPool.getImg("resource/image/unit/face/mon_3.png");
							break;
						case 5:
							imgUnitFace[i-1] = imgPool.getImg("resource/image/unit/face/mon_7.png");
							break;
						case 6:
							imgUnitFace[i-1] = imgPool.getImg("resource/image/unit/face/mon_0.png");
							break;
						case 7:
							imgUnitFace[i-1] = imgPool.getImg("resource/image/unit/face/mon_5.png");
							break;
						case 8:
							imgUnitFace[i-1] = imgPool.getImg("resource/image/unit/face/mon_6.png");
							break;
						case 9:
							imgUnitFace[i-1] = imgPool.getImg("resource/image/unit/face/mon_4.png");
							break;
						case 10:
							imgUnitFace[i-1] = imgPool.getImg("resource/image/unit/face/mon_9.png");
							break;
						case 11:
							imgUnitFace[i-1] = imgPool.getImg("resource/image/unit/face/mon_10.png");
							break;
						case 12:
							imgUnitFace[i-1] = imgPool.getImg("resource/image/unit/face/mon_12.png");
							break;
						case 13:
							imgUnitFace[i-1] = imgPool.getImg("resource/image/unit/face/mon_11.png");
							break;
						default:
							imgUnitFace[i-1] = imgPool.getEmptyImg();
							break;
					}
				
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
			isUnitFaceSet = true; //유닛페이스이미지 생성 여부 판단 변수 true로 변경

		}else{
			GLog.info("<****************************************************************************",this);
			GLog.info("<*",this);
			GLog.info("<*\t\t\t\t\t\t   Already Setted Unit Face Image",this);
			GLog.info("<*",this);
			GLog.info("<****************************************************************************",this);
		}
	}
	
	/**
	 * Builds the faces on first use. A negative code gives the empty image, codes 0 and 1 both
	 * give index 0, and code n gives index n-1, so code 5 gives mon_7.png. A code above 13
	 * overflows the array, and the caught exception returns the empty image.
	 */
	public Bitmap getUnitFaceImage(int uCode){ //유닛코드에 해당하는 유닛페이스 이미지를 얻는 메소드
	
		Bitmap unitFace = null;
		
		try{
			if(!isUnitFaceSet){ //유닛 페이스 이미지가 생성되지 않았으면 생성!

				setUnitFaceImage();
				
			}

			if(uCode<0){ //유닛코드가 0보다 작을 때
				
				unitFace = imgPool.getEmptyImg();
				
			}else if(uCode<1){ //유닛코드가 0일 때
				
				unitFace = imgUnitFace[0];
				
			}else{
				
				unitFace = imgUnitFace[uCode-1];
				
			}
			
			
		}catch(Exception e){

			e.printStackTrace();
			unitFace = imgPool.getEmptyImg();
		}
		
		return unitFace;
	}

	/**
	 * Replaces ht with the entry table of an archive fetched from SERVER_URL plus fileName. The
	 * old table is cleared first, so if building the URL throws, ht is left as that emptied table;
	 * exceptions from the URL or from getZipTable propagate.
	 */
	public void loadNet_ZipResource_To_HashTable(String fileName)throws Exception{

		FileFilter ff = FileFilter.getInstance();

		if(ht!=null){
			ht.clear();
		}

		URL url = new URL(SERVER_URL + fileName);

		ht = new Hashtable();
		
		ht = ff.getZipTable(url);
	}

	/**
	 * Points ht at the entry table of a local archive, the same call the loaders use; if
	 * getExtZipTable throws, ht is left as a new empty table.
	 */
	public void loadExt_ZipResource_To_HashTable(String path)throws Exception{

		FileFilter ff = FileFilter.getInstance();
		ht = new Hashtable();
		ht = ff.getExtZipTable(path);
	}

	/**
	 * Decodes the entry named key from ht through the pool. Any exception, including the one
	 * raised when ht is null after a loader released it, is logged and replaced by the empty
	 * image. A missing key passes null bytes to getImg.
	 */
	public Bitmap getZipImage(String key){

		Bitmap img = null;
		
		try{

			img = imgPool.getImg(key,(byte[])ht.get(key));

		}catch(Exception e){

			e.printStackTrace();

			GLog.info("이미지 로딩 실패 - 빈 이미지 리턴",this);
			
			img = imgPool.getEmptyImg();
		}

		return img;
	}

	/**
	 * Returns two icons, both looked up under defaultKey plus .png. Exceptions from either lookup
	 * are caught, and only the failing slot gets the empty image.
	 */
	public Bitmap[] getZipItemImageArray(String defaultKey,String ext)throws Exception{

		Bitmap tmp[] = new Bitmap[2];

		String pngExt = ".png";
		
		try{

			tmp[0] = imgPool.getImg(defaultKey+pngExt,(byte[])ht.get(defaultKey+pngExt));
		}catch(Exception e){
			
			tmp[0] = imgPool.getEmptyImg();
		}
		
		try{

			tmp[1] = imgPool.getImg(defaultKey+pngExt,(byte[])ht.get(defaultKey+pngExt));
		}catch(Exception e){
			
			tmp[1] = imgPool.getEmptyImg();
		}

		return tmp;
	}

	/**
	 * Loads cnt frames named key, index and ext; key mons_01_move_, ext .gif and cnt 4 read
	 * mons_01_move_0.gif to mons_01_move_3.gif. Unlike getZipImage it catches nothing, so a null
	 * ht or a failing decode aborts the caller.
	 */
	public Bitmap[] getZipImageArray(String key,String ext, int cnt)throws Exception{

		Bitmap tmp[] = new Bitmap[cnt];

		for (int i = 0; i < cnt; i++) {

			tmp[i] = imgPool.getImg(key+i+ext,(byte[])ht.get(key+i+ext));
		}

		return tmp;
	}

	/**
	 * Calls removeAll on the pool and releases ht if it is still held; the memory log runs only in
	 * that case. The static flags stay set, so the loaders take their already-set branch
	 * afterwards.
	 */
	public void flushImage(){

		imgPool.removeAll();
		
		if(ht!=null){
			
			ht.clear();
			ht = null;
			
			GLog.warn("===========================GC>GLOBAL UNIT & ITEM FLUSH==========================",this);
			OffenceManager.getInstance().printMemoryInfo();
			GLog.warn("===========================GC>GLOBAL UNIT & ITEM FLUSH==========================",this);
		}
	}

	/**
	 * Marks the manager flushable, empties the pool through flushImage and drops ht and ff;
	 * INSTANCE is not cleared, so getInstance keeps returning this object.
	 */
	public void destroy() {

		flushAble = true;
		flushImage();

			ht = null;
			ff = null;

	}

}

/*
 * Serves as the abstract base for game units: the constructor copies stats, upgrade values,
 * animation counts and image data from a Property record into package-visible fields. Subclasses
 * supply birth, move, attack, setDamage and setState and share the position accessors and the
 * walk-frame counter. It also derives a combined battle point and maps an attacking unit's code to
 * a bullet code.
 */
package dalvoLin.unit;

import dalvoLin.OffenceContext;
import dalvoLin.util.ObjectContext;

abstract class BaseUnit implements ObjectContext, OffenceContext{
	/**
	 * Taken from the UnitManager singleton when each unit is constructed.
	 */
	UnitManager unitMgr = UnitManager.getInstance();
	
	int unitType, unitCode, movType;
	boolean isCashUnit;
	
	int hp, att, def, attSpeed, attType, attRange, mov;	//기본속성
	
	int hpUpgradeValue, attUpgradeValue, defUpgradeValue, movUpgradeValue, attRangeUpgradeValue; //업그레이드 속성
	
	int imageAttTotalCnt, imageMovTotalCnt;	//유닛이미지 members
	
	/**
	 * movCoolTime comes from the Property record; movCoolCnt starts at 0.
	 */
	int movCoolTime, movCoolCnt;	//공용
	
	int unitState;	//공용 - 상태
	int guInfoIndex, uIndex;	//공용
	int posX, posY, level, locY;	//공용
	int motionIndex, animationIndex, attCoolTime;	//공용
	int[] targetList;
	int[][] targetInfo;
	
	String euName, name, description;	//이름, 설명
	int[] attAniEndTime;
	int[][] attAniTime;		//공격모션 프레임별 시간 (공격이미지 수 + 2) x 2
	int imageMovCnt;	//이동 모션 프레임 인덱스
	
	/**
	 * Set to 1 by the constructor, so it never starts at the default 0.
	 */
	int runCount;
	
	int imgWidth, imgHeight;	//유닛이미지사이즈
	String strWalkImgUrl;			//걷는이미지에 대한 디렉토리
	
	public BaseUnit(Property p, int guIndex) {
		
        unitType = p.uType;
        unitCode = p.uCode;
        movType = p.mType;	
        isCashUnit = p.isCashUnit;
        
        hp = p.hp;
        att = p.att;
        def = p.def;
        attSpeed = p.attSpd;
        attType = p.attType;
        attRange = p.attRange;
        mov = p.mov;	 
        
        hpUpgradeValue = p.hpUpgradeValue;
        attUpgradeValue = p.attUpgradeValue;
        defUpgradeValue = p.defUpgradeValue;
        movUpgradeValue = p.movUpgradeValue;
        attRangeUpgradeValue = p.attRangeUpgradeValue;
        
        imageAttTotalCnt = p.imageAttTotalCnt;
        imageMovTotalCnt = p.imageMovTotalCnt;
        
        movCoolTime = p.movCoolTime;
		
		euName = p.koName;				//이름
		name = p.name;					//이름
		description = p.description;	//설명
		
		imgWidth = p.imgWidth;	imgHeight = p.imgHeight;	//유닛이미지 사이즈
		strWalkImgUrl = p.strWalkImgUrl;
		
		attAniEndTime = new int[2];
		// Allocated after imageAttTotalCnt is copied at the top of the constructor, since its row
		// count depends on that value.
		attAniTime = new int[imageAttTotalCnt+2][2];
		
		runCount = 1;
	}//BaseUnit() end
	
    /**
     * Advances the walk frame and wraps to 0 after the last one; with imageMovTotalCnt 4 the
     * sequence is 0, 1, 2, 3, 0. With a total of 1 or less it stays at 0.
     */
    protected void addImageCnt(){
    	if(imageMovCnt < imageMovTotalCnt -1)
    		imageMovCnt++;
    	else
    		imageMovCnt = 0;	    	
    }
    
    public void death(){};
    
    public int getPosX() {
    	return posX;
    }
    
    public int getPosY() {
    	return posY;
    }
    
    public int getLocY() {
    	return locY;
    }
    
    public void setPosX(int newpos) {
    	posX = newpos;
    }
    
    public void setPosY(int newpos) {
    	posY = newpos;
    }
    
    public void setLocY(int newpos) {
    	locY = newpos;
    }
    
    public abstract void birth();
    public abstract void move();
    public abstract void attack();
    public abstract void setDamage(int damage);
    public abstract void setState(int state);
    
    public int getHp() {
    	return hp;
    }
    
    public int getBattlePoint() {
    	// Unweighted sum of the current stats; hp 100, att 20 and def 5 give 125.
    	return hp + att + def;
    }
    
    public int getUnitCode() {
    	return unitCode;
    }
    
    /**
     * Codes without a case return -1, so callers can check for -1 to mean no bullet.
     */
    public int getBulletCode(int attUnitCode){
    	int bulletCode = -1;
    	
    	switch (attUnitCode) {
    	case 3:
    		bulletCode = 100;
    		break;
    	case 7:
    		bulletCode = 103;
    		break;
    	case 10:
    		bulletCode = 108;
    		break;
    	case 12:
    		bulletCode = 107;
    		break;
    	case 54:
    		bulletCode = 101;
    		break;
    	case 55:
    		bulletCode = 102;
    		break;
    	case 57:
    		bulletCode = 104;
    		break;
    	case 58:
    		bulletCode = 105;
    		break;
    	case 60:
    		bulletCode = 106;
    		break;
		}
    	
    	return bulletCode;
    }
    
    public String getMovImgUrl(){
    	return strWalkImgUrl;
    }
}

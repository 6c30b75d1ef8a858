package dalvoLin.module;

import java.io.Serializable;

public class Stage implements Serializable {
	private static final long serialVersionUID = 3932833876380662886L;
	/**
	 * Start as empty arrays so loops are safe before sizing.
	 */
	public PlaceUnit[] peu = new PlaceUnit[0]; //몬스터 배치 유닛들
	public PlaceUnit[] puu = new PlaceUnit[0]; //몬스터 배치 유저 대기유닛들
	
	public int placeEnermyUnitCount;		//전체 배치 적 유닛수
	public int placeUserUnitCount;			//전체 배치 유저 유닛수
	public int placeNaturalUnitCount; 	//전체 배치 자연물 유닛수
    /**
     * Has no initializer and stays null until assigned.
     */
    public PlaceUnit[] etu;

    //스테이지 별 기준 레밸
    public int defaultEnermyLevel;		//기본 스테이지 별 세팅 Enermy Level
    public int defaultUserLevel;		//기본 스테이지 별 세팅 User Level
    public int regenTime;				//적 리젠되는데 걸리는 시간
    
    //구분값
    public int stageNum;				//스테이지 숫자
    public String stageNumStr;			//스테이지 숫자 문자열

    /**
     * Replaces the array, dropping earlier entries; every slot gets a new zeroed PlaceUnit.
     */
    public void setPeuSize(int size) {
    	peu = new PlaceUnit[size];
    	for(int i = 0;i<peu.length;i++) {
    		peu[i] = new PlaceUnit();
    	}
    }
    
    public void setPuuSize(int size) {
    	puu = new PlaceUnit[size];
    	for(int i = 0;i<puu.length;i++) {
    		puu[i] = new PlaceUnit();
    	}
    }
    
    /**
     * Non-static, so serializing a PlaceUnit also writes its enclosing Stage.
     */
    public class PlaceUnit implements Serializable {
		private static final long serialVersionUID = -1001062515356661481L;
		
		//배치형태
		public int unitCode;		//유닛 코드
		public int level;			//할당 레벨
		public int locationY;		//할당 좌표기준, Y좌표
		public int positionX;		//할당 배치 좌표
		
		public void setPlaceUnit(int uCode, int lv, int locY, int posX) {
			this.unitCode = uCode;
			this.level = lv;
			this.locationY = locY;
			this.positionX = posX;
		}
	}
}

package dalvoLin.module;

import java.io.Serializable;

/**
 * The whole save tree is serialized as one unit. The inner classes are non-static, so each one
 * also writes its enclosing SaveModule. Keep the UIDs fixed so older saves still load.
 */
public class SaveModule implements Serializable {

	private static final long serialVersionUID = 1L;

	public UserInfo info_unit = null;
	public RankingInfo info_rank = null;
	public GameInfo info_game = null;
	public ShopInfo info_shop = null;
	public AchieveInfo info_achi = null;

	public SaveModule() {
		info_unit = new UserInfo();
		info_rank = new RankingInfo();
		info_game = new GameInfo();
		info_shop = new ShopInfo();
		info_achi = new AchieveInfo();
	}
	
	public class UserInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		public String NickName;		//유저 닉네임 설정
	}
	
	public class RankingInfo implements Serializable{

		private static final long serialVersionUID = 1L;
		
		public int user_rank;
		public int high_score;
		
		public int user_score = 0;
		public int user_score_day = 0;
		public int high_score_week = 0;
	}
	
	//게임 정보 Info
	public class GameInfo implements Serializable{
		
		private static final long serialVersionUID = 1L;

		public int lastStage;		//스테이지 데이터
		public int maxClearStageNum;//최대 클리어 스테이지

		/**
		 * Both monster arrays have 12 slots; an index outside that range throws.
		 */
		public int[] monsterLevel_List = new int[12];
		public int[] monster_opened_List = new int[12];
		
		/**
		 * Holds 4 rows of 20 start scores.
		 */
		public int[][] stage_StartScore = new int[4][20];

		//인벤토리 보유 아이템 상황
		//인벤토리 아이템 List >> inventoryItemList[0] == (int)ItemNo inventoryItemList[1] == (int)useableCount
		public int[][] inventoryItemList = new int[42][2];

		//장착한 아이템
		public int[][] equipItemList = new int[4][2];
		
		//장착한 스킬
		//장착한 스킬 List >> equipSkillList[0] == (int)leftSkillNum equipSkillList[1] == (int)rightSkillNum(Range)
		public int[][] equipSkillList = new int[2][2];
		
		//선택한 몬스터
		public int[] selectMonsterList = new int[8];
				
	}
	
	//상점 정보 Info
	public class ShopInfo implements Serializable{

		private static final long serialVersionUID = 1L;
		
		public int coin;	//재화1
		public int point;	//재화2
		
		//상점 아이템 List
		public int[] shopItemList = new int[42];

		//캐쉬 아이템 List
		public int[] cashUnit_useAbleCount = new int[4];
		
		public boolean[] monsterSlot_Bought = new boolean[3];//몬스터 슬롯 갯수 3개
		public boolean[] itemSlot_Bought = new boolean[2];//아이템 슬롯 갯수 2개
		public boolean skillSlot_Bought = false;
	}

	public class AchieveInfo implements Serializable{
		
		private static final long serialVersionUID = 1L;
		
		/**
		 * current, isClear and isTake each hold 34 entries.
		 */
		public int[] current = new int[34];
		
		public boolean[] isClear = new boolean[34];
		
		public boolean[] isTake = new boolean[34];
	}
}

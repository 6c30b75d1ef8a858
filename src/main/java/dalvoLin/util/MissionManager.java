/*
 * Tracks achievement and daily-mission progress and syncs it with the server through NetManager.
 * One shared instance holds a list of progress counters (missionForServer). Game events raise
 * those counters through the Ach_ and Mis_ methods, which then ask the linked Mission entries in
 * acheiv or mission to run checkClear. Server replies come back through Net_SettingDailyMission,
 * Net_SetRecKey and Net_SetRecKeyandInit, which rebuild the daily list and the ordered display
 * list. Every method reaches entries by fixed list position, so those positions must match the
 * order built in the constructor and SetAchievement.
 */
package dalvoLin.util;

import com.quabevex.net.json.JsonArray;
import com.quabevex.net.json.JsonObject;
import com.quabevex.platform.android.Global;
import com.quabevex.system.GLog;

import quabevex.game.dalvoLin.R;

import java.util.ArrayList;

import dalvoLin.NetManager;
import dalvoLin.module.Item;
import dalvoLin.module.Mission;
import dalvoLin.module.MissionData;

public class MissionManager {

	private static MissionManager INSTANCE;
	
	/**
	 * Progress counters, one per key. Other methods address them only by position: 0 is SUMMON,
	 * and 22–24 back the daily kill missions. Inserting anywhere but the end would shift every
	 * hard-coded index below.
	 */
	public ArrayList<MissionData> missionForServer = new ArrayList<MissionData>();
	/**
	 * The 34 achievements in a fixed order. Several share one counter at rising targets; for
	 * example, positions 0–3 all use counter 0 with targets 100, 200, 500 and 1000.
	 */
	public ArrayList<Mission> acheiv = new ArrayList<Mission>();
	/**
	 * Daily missions in the order the server sent them. Mis_SetDeath reads slot 0 as a counter-22
	 * mission, slot 1 as counter 23 and slot 2 as counter 24.
	 */
	public ArrayList<Mission> mission = new ArrayList<Mission>();
	/**
	 * Holds the same Mission objects as acheiv, reordered for display by the Net_SetRecKey
	 * methods.
	 */
	public ArrayList<Mission> acheivDisplay = new ArrayList<Mission>();
	
	
	public boolean haveNew = false;
	
	/**
	 * Read by Ach_setBuySlot for slot flags and by Ach_setBuyBook for the inventory.
	 */
	ItemManager itemMgr;
	
	public MissionManager()
	{
		itemMgr = ItemManager.getInstance();
		
		// Each counter is built from its key and two numbers. Its list position is how the rest of
		// this class refers to it.
		missionForServer.add(new MissionData("SUMMON", 3, 1000));
		missionForServer.add(new MissionData("USEITEM", 3, 100));
		missionForServer.add(new MissionData("C_SUMMON", 1, 20));
		missionForServer.add(new MissionData("C_SUMMON_D", 0, 30));
		missionForServer.add(new MissionData("USESKILL", 1, 30));
		missionForServer.add(new MissionData("USESKILL_D", 0, 20));
		missionForServer.add(new MissionData("USESKILL_P", 0, 20));
		missionForServer.add(new MissionData("BUYITEM", 0, 10));
		missionForServer.add(new MissionData("SELLITEM", 0, 10));
		missionForServer.add(new MissionData("CLEARSTAGE_1", 0, 1));
		missionForServer.add(new MissionData("CLEARSTAGE_2", 0, 1));
		missionForServer.add(new MissionData("CLEARSTAGE_3", 0, 1));
		missionForServer.add(new MissionData("CLEARSTAGE_4", 0, 1));
		missionForServer.add(new MissionData("GETSTAR", 2, 200));
		missionForServer.add(new MissionData("EQUIPITEM", 0, 1));
		missionForServer.add(new MissionData("OPENSLOT", 1, 6));
		missionForServer.add(new MissionData("BUYBOOK", 0, 3));
		missionForServer.add(new MissionData("CHAOS_S", 0, 1));
		missionForServer.add(new MissionData("CHAOS", 1, 30000));
		missionForServer.add(new MissionData("RANK_100", 0, 1));
		missionForServer.add(new MissionData("RANK_10", 0, 1));
		missionForServer.add(new MissionData("RANK_3", 0, 1));
		
		// Positions 22–24 feed the daily kill missions, not achievements.
		missionForServer.add(new MissionData("DAY_EASY", 0, 30000));
		missionForServer.add(new MissionData("DAY_MID", 0, 30000));
		missionForServer.add(new MissionData("DAY_HARD", 0, 30000));
		
		// Global.res must already be set when the first instance is built, because SetAchievement
		// reads string arrays from it. It also needs all 25 counters above, since achievements
		// link to them by index up to 21.
		SetAchievement();
	}
	
	public void loadMission(){
		
		// Pending counter changes are sent before the achievement and daily lists are requested
		// again.
		MissionServerUpdate(); // 미션 값 DB 업데이트
		NetManager.getInstance().Req_LoadMissionList(); // 미션 업적 세팅 값 로드 ( 달성 값, 진행 정도 )
		//업적 총 34개;
		
		NetManager.getInstance().Req_LoadDailyMission(); // 일일 미션 로드 ( 달성 값, 진행 정도 )
	}
	
	public void getNewdailyMission()
	{
		NetManager.getInstance().Req_GetNewDailyMission();
	}
	
	/**
	 * Rebuilds acheiv from scratch. The last argument numbers an entry within the group that
	 * shares one counter: 0–3 for the summon targets, 0–1 for the two skill targets, and so on.
	 * Both string arrays need at least 34 entries.
	 */
	public void SetAchievement() 
	{
		String[] title = Global.res.getStringArray(R.array.MissionTitle);
		String[] subtitle = Global.res.getStringArray(R.array.MissionSubTitle);
		
		// Clearing first keeps repeated calls from piling up duplicate entries.
		acheiv.clear();
				
		acheiv.add(new Mission(title[0], subtitle[0], 100, false, 1000, missionForServer.get(0), 0));	// 소환x100 *
		acheiv.add(new Mission(title[1], subtitle[1], 200, false, 2000, missionForServer.get(0), 1));	// 소환x200 *
		acheiv.add(new Mission(title[2], subtitle[2], 500, false, 3000, missionForServer.get(0), 2));	// 소환x500 *
		acheiv.add(new Mission(title[3], subtitle[3], 1000, true, 100, missionForServer.get(0), 3));	// 소환x1,000
		
		acheiv.add(new Mission(title[4], subtitle[4], 10, false, 1000, missionForServer.get(1), 0));		// 아이템x10 *
		acheiv.add(new Mission(title[5], subtitle[5], 20, false, 2000, missionForServer.get(1), 1));		// 아이템x20 *
		acheiv.add(new Mission(title[6], subtitle[6], 50, false, 5000, missionForServer.get(1), 2));		// 아이템x50 *
		acheiv.add(new Mission(title[7], subtitle[7], 100, true, 100, missionForServer.get(1), 3));		// 아이템x100
		
		acheiv.add(new Mission(title[8], subtitle[8], 10, false, 1000, missionForServer.get(2), 0));		// 유닛소환x10 *
		acheiv.add(new Mission(title[9], subtitle[9], 20, false, 2000, missionForServer.get(2), 1));		// 유닛소환x20 *
		
		acheiv.add(new Mission(title[10], subtitle[10], 30, true, 200, missionForServer.get(3), 0));		// 코인30%유닛 소환 *
		
		acheiv.add(new Mission(title[11], subtitle[11], 10, false, 1000, missionForServer.get(4), 0));	// 스킬사용10 *
		acheiv.add(new Mission(title[12], subtitle[12], 30, false, 3000, missionForServer.get(4), 1));	// 스킬사용30
		
		acheiv.add(new Mission(title[13], subtitle[13], 20, false, 4000, missionForServer.get(5), 0));	// 신속의 룬 사용 20회
		acheiv.add(new Mission(title[14], subtitle[14], 20, false, 4000, missionForServer.get(6), 0));	// 적의 관심 20회
		
		acheiv.add(new Mission(title[15], subtitle[15], 10, false, 500, missionForServer.get(7), 0));	// 아이템구매
		acheiv.add(new Mission(title[16], subtitle[16], 10, false, 500, missionForServer.get(8), 0));	// 아이템판매
				
		acheiv.add(new Mission(title[17], subtitle[17], 20, false, 1000, missionForServer.get(9), 0));	// 1-20
		acheiv.add(new Mission(title[18], subtitle[18], 20, false, 2000, missionForServer.get(10), 0));	// 2-20
		acheiv.add(new Mission(title[19], subtitle[19], 20, false, 3000, missionForServer.get(11), 0));	// 3-20
		acheiv.add(new Mission(title[20], subtitle[20], 20, false, 5000, missionForServer.get(12), 0));	// 4-20
		
		acheiv.add(new Mission(title[21], subtitle[21], 50, false, 500, missionForServer.get(13), 0)); // 50개
		acheiv.add(new Mission(title[22], subtitle[22], 100, false, 1000, missionForServer.get(13), 1));	// 100개
		acheiv.add(new Mission(title[23], subtitle[23], 200, false, 3000, missionForServer.get(13), 2)); // 200개 
		
		acheiv.add(new Mission(title[24], subtitle[24], 1, false, 500, missionForServer.get(14), 0)); // 장비장착
		
		acheiv.add(new Mission(title[25], subtitle[25], 2, false, 1000, missionForServer.get(15), 0));
		acheiv.add(new Mission(title[26], subtitle[26], 6, true, 100, missionForServer.get(15), 1)); // 슬롯 구매
		
		acheiv.add(new Mission(title[27], subtitle[27], 3, false, 3000, missionForServer.get(16), 0));
		
		acheiv.add(new Mission(title[28], subtitle[28], 1, false, 1000, missionForServer.get(17), 0)); // 혼돈
		
		acheiv.add(new Mission(title[29], subtitle[29], 5, false, 3000, missionForServer.get(18), 0)); // 종결자 5회
		acheiv.add(new Mission(title[30], subtitle[30], 20, false, 4000, missionForServer.get(18), 1)); // 최강자 20회
		
		acheiv.add(new Mission(title[31], subtitle[31], 1, false, 1000, missionForServer.get(19), 0)); // 랭킹 100위
		
		acheiv.add(new Mission(title[32], subtitle[32], 1, false, 2000, missionForServer.get(20), 0)); // 랭킹 10위
		acheiv.add(new Mission(title[33], subtitle[33], 1, false, 5000, missionForServer.get(21), 0)); // 랭킹 3위
	}
	
	/**
	 * Rebuilds the daily list from the server array. Each entry's idx picks the title, the target
	 * kind and the counter, and clearValue sets both the target and the reward. Example: idx 40
	 * with clearValue 15 gives a title with %d replaced by 15, counter 23, flag false and reward
	 * 300 (15×20). Idx 41 with the same value gives flag true and reward 30 (15×2).
	 */
	public void Net_SettingDailyMission(JsonArray misarr)
	{
		
		// Needs at least nine titles; each pair of idx values shares one title.
		String[] title = Global.res.getStringArray(R.array.todayMissionTitle);
		 
		mission.clear(); 
		
		for(int i=0; i< misarr.size(); i++)
		{
		
			JsonObject misobj = (JsonObject) misarr.get(i);
			int 미션량 = misobj.getInt("clearValue");
		
			 
			 // Idx 34–39 use counter 22, 40–45 use counter 23 and 46–51 use counter 24. Even idx
			 // values take the larger multiplier with flag false, odd ones the smaller with flag
			 // true.
			 switch (misobj.getInt("idx")) {  // 오늘의 미션 모음 
		
			case 34:
				mission.add(new Mission(title[0].replaceAll("%d",new StringBuilder(String.valueOf(미션량)).toString()),"warriors", 미션량,false, 미션량*10, missionForServer.get(22),"KILL_WAR_R" ));	// 전사 몬스터 처치
				break;
			case 35:
				mission.add(new Mission(title[0].replaceAll("%d",new StringBuilder(String.valueOf(미션량)).toString()),"warriors", 미션량, true, 미션량, missionForServer.get(22), "KILL_WAR_C"));	// 전사 몬스터 처치
				break;
			case 36:
				mission.add(new Mission(title[1].replaceAll("%d",new StringBuilder(String.valueOf(미션량)).toString()),"magicians", 미션량, false, 미션량*10, missionForServer.get(22), "KILL_MAG_R"));	// 마법 몬스터 처치
				break;
			case 37:
				mission.add(new Mission(title[1].replaceAll("%d",new StringBuilder(String.valueOf(미션량)).toString()),"magicians", 미션량, true, 미션량, missionForServer.get(22), "KILL_MAG_C"));	// 마법 몬스터 처치
				break;
			case 38:
				mission.add(new Mission(title[2].replaceAll("%d",new StringBuilder(String.valueOf(미션량)).toString()),"archers", 미션량, false, 미션량*10, missionForServer.get(22), "KILL_ARC_R"));	// 궁수 몬스터 처치
				break;
			case 39:
				mission.add(new Mission(title[2].replaceAll("%d",new StringBuilder(String.valueOf(미션량)).toString()),"archers", 미션량, true, 미션량, missionForServer.get(22), "KILL_ARC_C"));	// 궁수 몬스터 처치
				break;
			case 40:
				mission.add(new Mission(title[3].replaceAll("%d",new StringBuilder(String.valueOf(미션량)).toString()),"fighting dogs", 미션량, false, 미션량*20, missionForServer.get(23), "KILL_DOG_R"));	// 전투견 처치
				break;
			case 41:
				mission.add(new Mission(title[3].replaceAll("%d",new StringBuilder(String.valueOf(미션량)).toString()),"fighting dogs", 미션량, true, 미션량*2, missionForServer.get(23), "KILL_DOG_C"));	// 전투견 처치
				break;
			case 42:
				mission.add(new Mission(title[4].replaceAll("%d",new StringBuilder(String.valueOf(미션량)).toString()),"rifle soldiers", 미션량, false, 미션량*20, missionForServer.get(23), "KILL_GUN_R"));	// 저격병 처치
				break;
			case 43:
				mission.add(new Mission(title[4].replaceAll("%d",new StringBuilder(String.valueOf(미션량)).toString()),"rifle soldiers", 미션량, true, 미션량*2, missionForServer.get(23), "KILL_GUN_C"));	// 저격병 처치
				break;
			case 44:
				mission.add(new Mission(title[5].replaceAll("%d",new StringBuilder(String.valueOf(미션량)).toString()),"black magicians", 미션량, false, 미션량*20, missionForServer.get(23), "KILL_BLK_R"));	// 흑마법사 처치
				break;
			case 45:
				mission.add(new Mission(title[5].replaceAll("%d",new StringBuilder(String.valueOf(미션량)).toString()),"black magicians", 미션량, true, 미션량*2, missionForServer.get(23), "KILL_BLK_C"));	// 흑마법사 처치
				break;
			case 46:
				mission.add(new Mission(title[6].replaceAll("%d",new StringBuilder(String.valueOf(미션량)).toString()),"catapult soldiers", 미션량, false, 미션량*30, missionForServer.get(24), "KILL_CAT_R"));	// 투석병 처치
				break;
			case 47:
				mission.add(new Mission(title[6].replaceAll("%d",new StringBuilder(String.valueOf(미션량)).toString()),"catapult soldiers", 미션량, true, 미션량*3, missionForServer.get(24), "KILL_CAT_C"));	// 투석병 처치
				break;
			case 48:
				mission.add(new Mission(title[7].replaceAll("%d",new StringBuilder(String.valueOf(미션량)).toString()),"steel wall soldiers", 미션량, false, 미션량*30, missionForServer.get(24), "KILL_STE_R"));	// 강철벽병 처치
				break;
			case 49:
				mission.add(new Mission(title[7].replaceAll("%d",new StringBuilder(String.valueOf(미션량)).toString()),"steel wall soldiers", 미션량, true, 미션량*3, missionForServer.get(24), "KILL_STE_C"));	// 강철벽병 처치
				break;
			case 50:
				mission.add(new Mission(title[8].replaceAll("%d",new StringBuilder(String.valueOf(미션량)).toString()),"Golems", 미션량, false, 미션량*30, missionForServer.get(24), "KILL_GOL_R"));	// 골렘 처치
				break;
			case 51:
				mission.add(new Mission(title[8].replaceAll("%d",new StringBuilder(String.valueOf(미션량)).toString()),"Golems", 미션량, true, 미션량*3, missionForServer.get(24), "KILL_GOL_C"));	// 골렘 처치
				break;
			}
			  // Relies on every idx matching a case above, so that position i holds the entry just
			  // added.
			  mission.get(i).setLevel(misobj.getInt("lev"));
			  // Restores saved progress, clear state and reward state onto the newly built entry.
			  mission.get(i).initMission(misobj.getInt("currentValue"), misobj.getBoolean("state"), misobj.getBoolean("rewardState"));
			  
			  GLog.info("missionSize : " +mission.size(),this);
		}
	
 
	 
	}
	
	
	/**
	 * Raises the summon counter, then runs checkClear on achievements 0–3 in order, stopping at
	 * the first that returns true.
	 */
	public 	void Ach_setSummon()
	{
		missionForServer.get(0).addCurrent(); // 업적달성 - 유닛소환x100 
		
		for(int i = 0; i < 4; i++)
			if (acheiv.get(i).checkClear())
				break;
	}
	
	public void Ach_setUseItem(){
		missionForServer.get(1).addCurrent();
		
		// Same pattern as summons: achievements 4–7 share counter 1.
		for(int i = 4; i < 8; i++)
			if (acheiv.get(i).checkClear())
				break;
	}
	
	/**
	 * Every paid unit counts toward achievements 8 and 9. Unit code 10 also counts toward counter
	 * 3 and achievement 10.
	 */
	public void Ach_setCashUnit(int UnitCode)
	{
		missionForServer.get(2).addCurrent();
		acheiv.get(8).checkClear();
		acheiv.get(9).checkClear();
		
		if (UnitCode == 10)
		{
			missionForServer.get(3).addCurrent();
			acheiv.get(10).checkClear();
		}
	}
	
	/**
	 * Every skill use feeds counter 4 and achievements 11–12. Codes 416 and 417 each also feed
	 * their own counter, 5 or 6 respectively.
	 */
	public void Ach_setUseSkill(int ItemCode)
	{
		missionForServer.get(4).addCurrent();
		acheiv.get(11).checkClear();
		acheiv.get(12).checkClear();
		
		if (ItemCode == 416)
		{
			missionForServer.get(5).addCurrent();
			acheiv.get(13).checkClear();
		}
		else if (ItemCode == 417)
		{
			missionForServer.get(6).addCurrent();
			acheiv.get(14).checkClear();
		}
	}
	
	public void Ach_BuyItem()
	{
		missionForServer.get(7).addCurrent();
		acheiv.get(15).checkClear();
	}
	
	public void Ach_SellItem()
	{
		missionForServer.get(8).addCurrent();
		acheiv.get(16).checkClear();
	}
	
	/**
	 * Recounts the cleared stages of each chapter from StageManager.isClearStage, going from
	 * chapter 4 down to 1. It stops at the first chapter whose achievement (17 plus the chapter
	 * index) returns true from checkClear. Example: if achievement 20 returns true after chapter 4
	 * is counted, chapters 1–3 are not recounted on this call.
	 */
	public void Ach_ClearStage()
	{

		int aa = 0;;
		
		for(int i = 3; i>=0 ; i--)
		{
			// Reset for each chapter so counts do not carry from one chapter into the next.
			aa = 0;
			for(int j= 0; j<20; j++)
			{
				if (StageManager.isClearStage[i][j])
					aa++;
			}
			// Replaces the counter rather than adding, so calling this again never double-counts.
			missionForServer.get(9+i).setCurrent(aa);
			GLog.info("Ach_ClearStage!!!  -  Stage " + (i+1) + "-" + aa, this);
			if (acheiv.get(17+i).checkClear())
				break;
		}
	}
	
	/**
	 * Sums the star scores of all 4×20 stages into counter 13. Achievements 21–23 (targets 50, 100
	 * and 200) then check against that total.
	 */
	public void Ach_setStarPoint()
	{
		int star = 0;
		
		for(int i=0; i < 4; i++){
			for(int j=0; j<20; j++)
				star += StageManager.stageStarScore[i][j];
		}
		missionForServer.get(13).setCurrent(star);
		
		for(int i = 21; i<24; i++)
			acheiv.get(i).checkClear();
				
	}
	
	public void Ach_equipItem()
	{
		missionForServer.get(14).addCurrent();
		acheiv.get(24).checkClear();
	}
	
	/**
	 * Counts unlocked slots: each true cash equip slot, each true monster cash slot, plus one for
	 * the cash skill slot. The total replaces counter 15. Example: 2 equip slots, 3 monster slots
	 * and the skill slot give 6, the target of achievement 26.
	 */
	public void Ach_setBuySlot()
	{
		int slot = 0;
		
		for(boolean a : itemMgr.isUseableCashEquipSlot)
			if(a)
				slot++;
		for(boolean a : itemMgr.isUseableMonsterCashSlot)
			if(a)
				slot++;
		if (itemMgr.isUseableCashSkillSlot)
			slot++;
		
		missionForServer.get(15).setCurrent(slot);
		
		for(int i=25; i<27; i++)
			acheiv.get(i).checkClear();
		
	}
	
	/**
	 * Returns at once when achievement 27 is clear. Otherwise it counts how many of item codes
	 * 503, 504 and 505 are in the inventory (0 to 3) and stores that as counter 16.
	 */
	public void Ach_setBuyBook()
	{
		if(acheiv.get(27).isClear())
			return;
			
		int book = 0;
		if (Contain(itemMgr.invenItem, 505))
			book++;
		if (Contain(itemMgr.invenItem, 504))
			book++;
		if (Contain(itemMgr.invenItem, 503))
			book++;
		
		missionForServer.get(16).setCurrent(book);
		
		acheiv.get(27).checkClear();
	
	}
	
	public void Ach_SetChaos()
	{
		// Counter 17 is only raised while achievement 28 does not report a current value of 1.
		if (acheiv.get(28).getCurrent() != 1)
			missionForServer.get(17).addCurrent();
		acheiv.get(28).checkClear();
	}
	
	
	public void Ach_ClearChaos(int round)
	{
		// Counter 18 keeps the highest round reached; a lower round leaves it unchanged.
		if (round > missionForServer.get(18).getCurrent())
			missionForServer.get(18).setCurrent(round);
		acheiv.get(29).checkClear();
		acheiv.get(30).checkClear();
	}
	
	/**
	 * A rank of 3 or better raises all three counters; 10 or better raises 19 and 20; 100 or
	 * better raises only 19. No checkClear runs here.
	 */
	public void Ach_userRanking(int rank)
	{
		if(rank <= 100)
			missionForServer.get(19).addCurrent();
		if(rank <= 10)
			missionForServer.get(20).addCurrent();
		if(rank <= 3)
			missionForServer.get(21).addCurrent();
	}
	
	/**
	 * Runs after a shop purchase: counts the buy, then recounts slots and books, either of which a
	 * purchase may have changed.
	 */
	public void Ach_shopBuyAction()
	{
		Ach_BuyItem();
		Ach_setBuySlot();
		Ach_setBuyBook();
	}
	
	/**
	 * Counts a kill only when the daily slot for that unit's group holds the matching kind,
	 * compared by subtitle. Unit codes not listed are ignored. The slot read for a code must
	 * already exist in mission.
	 */
	public void Mis_SetDeath(int UnitCode)
	{
		
		switch(UnitCode)
		{
		case 51: //  강철벽병
			if (mission.get(2).getSubtitle().equals("steel wall soldiers"))
			{
				missionForServer.get(24).addCurrent();
				mission.get(2).checkClear();
			}
			break;
		case 53: // 전사
			if (mission.get(0).getSubtitle().equals("warriors"))
			{
				missionForServer.get(22).addCurrent();
				mission.get(0).checkClear();
			}
			break;
		case 54: // 궁사
			if (mission.get(0).getSubtitle().equals("archers"))
			{
				missionForServer.get(22).addCurrent();
				mission.get(0).checkClear();
			}
			break;
		case 55: // 마법사
			if (mission.get(0).getSubtitle().equals("magicians"))
			{
				missionForServer.get(22).addCurrent();
				mission.get(0).checkClear();
			}
			break;
		case 56: // 전투견
			if (mission.get(1).getSubtitle().equals("fighting dogs"))
			{
				missionForServer.get(23).addCurrent();
				mission.get(1).checkClear();
			}
			break;
		case 57: // 저격병
			if (mission.get(1).getSubtitle().equals("rifle soldiers"))
			{
				missionForServer.get(23).addCurrent();
				mission.get(1).checkClear();
			}
			break;
		case 58: // 흑마법사
			if (mission.get(1).getSubtitle().equals("black magicians"))
			{
				missionForServer.get(23).addCurrent();
				mission.get(1).checkClear();
			}
			break;
		case 59: // 골렘
			if (mission.get(2).getSubtitle().equals("Golems"))
			{
				missionForServer.get(24).addCurrent();
				mission.get(2).checkClear();
			}
			break;
		case 60: // 투석기
			if (mission.get(2).getSubtitle().equals("catapult soldiers"))
			{
				missionForServer.get(24).addCurrent();
				mission.get(2).checkClear();
			}
			break;
		}
	}
	
	/**
	 * Rebuilds acheivDisplay. Server entries come first in server order, and each gets its level
	 * set. Achievements the server did not name then fill in: at the end while insertIdx is -1,
	 * otherwise inserted one after another from insertIdx in acheiv order, pushing later server
	 * entries back. Example: server idx 5, 0, 3 with rewardState 0, 1, 1 gives insertIdx 1 and the
	 * order 5, 1, 2, 4, 6 … 33, 0, 3.
	 */
	public void Net_SetRecKey(JsonArray missions)
	{
		
		acheivDisplay.clear();
		
		int insertIdx = -1;
	   
		for (int i = 0; i < missions.size(); i++)
		{
			JsonObject mission = (JsonObject)missions.get(i);
			
			acheivDisplay.add(acheiv.get(mission.getInt("idx")));
			acheiv.get(mission.getInt("idx")).setLevel(mission.getInt("lev"));
			
			// Only the first entry with rewardState 1 fixes the position.
			if (insertIdx == -1)
				if (mission.getInt("rewardState") == 1)
					insertIdx = i;
		}
			
		for(int i = 0; i < acheiv.size(); i++)
		{
			// Skips achievements already placed from the server list, so none appears twice.
			if (acheivDisplay.contains(acheiv.get(i)))
				continue;
			if(insertIdx == -1)
				acheivDisplay.add(acheiv.get(i));
			else
				acheivDisplay.add(insertIdx++, acheiv.get(i));
		}
		
		
		GLog.info("Missions Set Record Key!!!!", this);
		
	}
	
	/**
	 * Orders the list the same way as Net_SetRecKey, and also restores each server entry's
	 * progress and states. For a filled-in achievement whose level is above 0, it opens the next
	 * level of the entry just before it in acheiv when that entry is clear. Finally it copies the
	 * best chaos round into StageManager.maxWave.
	 */
	public void Net_SetRecKeyandInit(JsonArray missions)
	{
		acheivDisplay.clear();
		
		int insertIdx = -1;
		
		for (int i = 0; i < missions.size(); i++)
		{
			JsonObject mission = (JsonObject)missions.get(i);
			
			acheivDisplay.add(acheiv.get(mission.getInt("idx")));
			acheiv.get(mission.getInt("idx")).setLevel(mission.getInt("lev"));
			acheiv.get(mission.getInt("idx")).initMission(mission.getInt("currentValue"), mission.getBoolean("state") , mission.getBoolean("rewardState"));
		
			if (insertIdx == -1)
				if (mission.getInt("rewardState") == 1)
					insertIdx = i;
		}
			
		for(int i = 0; i < acheiv.size(); i++)
		{
			if (acheivDisplay.contains(acheiv.get(i)))
				continue;
			if(insertIdx == -1)
				acheivDisplay.add(acheiv.get(i));
			else
				acheivDisplay.add(insertIdx++, acheiv.get(i));
			
			// i-1 is the entry listed just before this one in SetAchievement's order.
			if (acheiv.get(i).getLevel() > 0 && acheiv.get(i-1).isClear())
				acheiv.get(i-1).OpenNextLevel();
			
		}
		
		GLog.info("Missions Set Record Key!!!!", this);
		// Counter 18 holds the highest chaos round recorded by Ach_ClearChaos.
		StageManager.maxWave = missionForServer.get(18).getCurrent();
		
	}
	
	/**
	 * Collects the counters whose isUpdate is true, clears their flags, and sends them all in one
	 * request. Nothing is sent when no counter is flagged.
	 */
	public void MissionServerUpdate()
	{
		ArrayList<MissionData> misdata = new ArrayList<MissionData>(); 
		
		for(int i=0; i<missionForServer.size(); i++)
		{
			MissionData tmp = missionForServer.get(i);
			
			if (tmp.isUpdate())
			{
				misdata.add(tmp);
				// Clearing the flag here keeps a later call from sending the same counter again
				// unless it is flagged anew.
				missionForServer.get(i).setUpdate(false);
			}
		}
		
		if (misdata.size() != 0)
			NetManager.getInstance().Req_MissionUpdt(misdata);
			
	}
	
	/**
	 * Requests the record key first when the mission is not yet set, then requests the reward,
	 * then marks the mission as taken locally.
	 */
	public void getReward(Mission mission)
	{
		if(!mission.isSetting())
			NetManager.getInstance().Req_SetRecKeyforMission();
		
		NetManager.getInstance().Req_MissionReward(mission);
		mission.setTake();
	}
	
	/**
	 * Scans the array in order and treats the first null as the end of the inventory. Returns true
	 * on the first item whose itemNo matches.
	 */
	private boolean Contain(Item[] itemArray , int itemCode)
	{
		boolean contain = false;
		for( Item a : itemArray)
		{
			if( a == null)
				break;
			if( a.itemNo == itemCode)
			{
				contain = true;
				break;
			}
		}		
		return contain;
	}
	
	/**
	 * Built on the first call; every caller then shares this one instance and its lists.
	 */
	public static MissionManager getInstance() {
		if (INSTANCE==null) INSTANCE=new MissionManager();
		return INSTANCE;
	}
	
	
	
}

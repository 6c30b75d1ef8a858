/*
 * Holds the global ranking list and the player's own rank in one lazily created shared instance.
 * updateRankingData only sends the request through NetManager. The list changes only when
 * setRankingData is given the JSON rows, and setting the player's rank also reports it to
 * MissionManager.
 */
package dalvoLin.util;

import com.quabevex.net.gfNet.GFNetException;
import com.quabevex.net.json.JsonArray;
import com.quabevex.net.json.JsonObject;

import java.util.ArrayList;

import dalvoLin.NetManager;

public class RankingManager {
	
	private static RankingManager INSTANCE = null;
	
	private ArrayList<Ranking> rankingData;

	private int myRank;
	
	public RankingManager() {
		rankingData = new ArrayList<Ranking>();
		myRank = 1;
	}
	
	public ArrayList<Ranking> getRankingData() {
		return rankingData;
	}
	
	// 랭킹데이터 서버로 갱신 요청
	public void updateRankingData(int pageSize, int pageNum) {
    	try {
			NetManager.getInstance().Req_GlobalRanking(pageSize, pageNum);
		} catch (GFNetException e) {
			NetManager.getInstance().exceptionOccurred(e);
		}
	}
	
	// 받은 rankdata를 셋팅
	public void setRankingData(JsonArray data) {
		// Clearing first means the list holds only the latest page. Each element must be a
		// JsonObject with rank, score and userId.
		rankingData.clear();
		
		for (int i = 0; i < data.size(); i++) {
			JsonObject jo = (JsonObject)data.get(i);
			// int Rank, int Score, String Id
			rankingData.add(new Ranking(jo.getInt("rank"), jo.getInt("score"), jo.getString("userId")));
		}
	}
	
	public static RankingManager getInstance() {
		if(INSTANCE == null)
			INSTANCE = new RankingManager();
		return INSTANCE;
	}
	
	public int getMyRank() {
		return myRank;
	}
	
	public void setMyRank(int myRank) {
		this.myRank = myRank;
		MissionManager.getInstance().Ach_userRanking(myRank);
	}
	
	public class Ranking {
		public int rank, score;
		public String userId;
		
		public Ranking(int Rank, int Score, String Id) {
			rank = Rank;
			score = Score;
			userId = Id;
		}
	}
	
}

/*
 * Tracks one mission level: its goal, its reward and the cleared and taken flags, with progress
 * read from a MissionData. checkClear compares capped progress with the goal. On the first match
 * it marks the mission cleared, shows a popup and asks the server for the next level. setLevel and
 * initMission apply server state.
 */
package dalvoLin.module;

import com.quabevex.system.GLog;
import com.quabevex.ui.UIManager;
import com.quabevex.ui.comp.XLayer;
import com.quabevex.ui.popup.PopupManager;

import dalvoLin.NetManager;
import dalvoLin.popup.MissionClearPopup;
import dalvoLin.util.MissionManager;

public class Mission {

	private boolean isClear;
	private boolean isTake;
	private boolean isSetting;
	private int level = 0;
	MissionData misData = null;

	private String title;
	private String subtitle;
	private int goal;
	private boolean isCoin;
	private int present;


	public Mission(String Title, String SubTitle, int Goal, boolean IsCoin, int Present, MissionData misdata, int level) {
		this.title = Title;
		this.subtitle = SubTitle;
		this.goal = Goal;
		this.isCoin = IsCoin;
		this.present = Present;
		this.misData = misdata;
		this.level = level;
	}

	/**
	 * Leaves level at 0 and overwrites the code of the given MissionData, which must not be null.
	 */
	public Mission(String Title, String SubTitle, int Goal, boolean IsCoin, int Present, MissionData misdata, String code) {
		this.title = Title;
		this.subtitle = SubTitle;
		this.goal = Goal;
		this.isCoin = IsCoin;
		this.present = Present;
		this.misData = misdata;
		this.misData.setCode(code);
	}

	public String getTitle() {
		return this.title;
	}

	public String getSubtitle() {
		return this.subtitle;
	}

	public boolean isCoin() {
		return this.isCoin;
	}

	public int getPresent() {
		return this.present;
	}

	public int getGoal() {
		return this.goal;
	}
	
	/**
	 * Caps progress at the goal, so with goal 10 and a data current of 13 this returns 10.
	 */
	public int getCurrent(){
		return Math.min(this.goal, this.misData.getCurrent());
	}

	public boolean isClear() {
		return this.isClear;
	}

	/**
	 * Returns true only on the first call that finds progress at the goal; setClearWithPopup sets
	 * isClear, so later calls return false.
	 */
	public boolean checkClear(){

		if(this.getCurrent() ==  this.goal){
			if(!isClear){
				setClearWithPopup();
				GLog.info("Missions"+this.getCode()+" - Clear!!!", this);
				return true;
			}
		}
		return false;
	}
	
	public void setClear() {
		this.isClear = true;
	}

	public void setClearWithPopup(){
		this.isClear = true;
		XLayer l = UIManager.getInstance().getCurrentLayer();
		MissionClearPopup pop = new MissionClearPopup(534684, "pop");
		pop.setAchieve(this);
		PopupManager.getInstance().openOverlayedPopup(pop, null, 3500L);
		UIManager.getInstance().requestFocusLayer(l);
		MissionManager.getInstance().haveNew = true;
		OpenNextLevel();
	}

	public boolean isTake() {
		return this.isTake;
	}

	public void setTake() {
		this.isTake = true;
	}

	/**
	 * Marks the mission as set and copies this level into the data unless the data already holds a
	 * higher one.
	 */
	public void setLevel(int level){
		this.isSetting = true;
		this.level = level;
		//서버의 Level과 다를경우, 서버의 Level으로 적용
		if(this.misData.getMisLevel() <= level){
			this.misData.setMisLevel(level);
		}
	}
	
	public String getCode(){
		return this.misData.getCode();
	}

	public int getLevel(){
		return this.level;
	}
	
	/**
	 * Progress is applied only if the data's level is not above this one; clearing the update flag
	 * last undoes the mark that setCurrent raises.
	 */
	public void initMission(int Current,boolean isClear, boolean isTake){
		this.isClear = isClear;
		this.isTake = isTake;
		if(this.misData.getMisLevel() <= this.level){
			this.misData.setCurrent(Current);
			this.misData.setCurrent_old(Current);
			//기존 업데이트 정보 비우기
			this.misData.setUpdate(false);
		}
	}

	/**
	 * Requests level+1 with the current progress only when cleared and below the data's maximum;
	 * at level 3 of 3 nothing is sent.
	 */
	public void OpenNextLevel() {
		if(this.isClear && (this.level < this.misData.getMaxLevel()))
			NetManager.getInstance().Req_MissionAdd(this.misData.getCode(), this.level+1, this.misData.getCurrent());
	}
	
	public boolean isSetting() {
		return this.isSetting;
	}
}

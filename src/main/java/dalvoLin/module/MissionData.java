/*
 * Shared progress counter for one mission code, with a maximum level, a clear target, an old-value
 * snapshot and a flag marking changed progress.
 */
package dalvoLin.module;

public class MissionData {
	private String code;
	private int current = 0;
	private int current_old = 0;
	private boolean isUpdate = false;
	
	private int maxLevel;
	private int maxClear;//최대 목표치
	
	private int misLevel = -1;
	
	public MissionData(String Code, int maxlevel, int MaxClear){
		this.code = Code;
		this.maxLevel = maxlevel;
		this.maxClear = MaxClear;
	}
	
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getMaxLevel() {
		return maxLevel;
	}

	public int getMaxClear() {
		return maxClear;
	}

	public int getCurrent() {
		return current;
	}
	/**
	 * Raises the update flag only when the value actually changes; setting the same value leaves
	 * the flag as it is.
	 */
	public void setCurrent(int current) {
		if(!(this.current == current))
			setUpdate(true);
		this.current = current;
	}
	/**
	 * Always increments, but flags an update only while below maxClear, so with maxClear 5 a count
	 * of 5 becomes 6 without a flag.
	 */
	public void addCurrent() {
		if(current < maxClear)
			setUpdate(true);
		this.current ++;
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	public int getCurrent_old() {
		return current_old;
	}

	public void setCurrent_old(int current_old) {
		this.current_old = current_old;
	}
	
	public int getMisLevel() {
		return misLevel;
	}

	public void setMisLevel(int misLevel) {
		this.misLevel = misLevel;
	}
	
	
}

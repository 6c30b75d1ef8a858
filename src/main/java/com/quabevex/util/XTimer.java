/*
 * Measures wall-clock milliseconds since construction or the last reset, and logs them through
 * GLog.err tagged with a prefix built from the owner.
 */
package com.quabevex.util;

import com.quabevex.system.GLog;

public class XTimer {
	private String ownStr="";
	private long t;
	public XTimer(Object owner){
		ownStr= XTool.getOwnerPrefix(owner,"XTimer");
		t=System.currentTimeMillis();
	}
	
	public void reset(){
		t=System.currentTimeMillis();
		print("[Reset]");
	}
	
	public void print(String s){
		GLog.err(s+": "+getElapsedTime()+" millisecond",ownStr) ;
	}
	
	/**
	 * @return elapsed time(millisecond)
	 */
	public long getElapsedTime(){
		return System.currentTimeMillis()-t;
	}
}

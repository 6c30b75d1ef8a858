/*
 * Carries one resolved service code: its type (UNKNOWN, CHANNEL or APPLICATION), plus source id,
 * application id and platform data; Platform.getSvcCode passes -1 or null for whichever does not
 * apply.
 */
package com.quabevex.platform;

import com.quabevex.system.GLog;

public final class SvcCode {

	public static final int UNKNOWN     = 0;
	public static final int CHANNEL     = 1;
	public static final int APPLICATION = 2;
	
	public String code;
	public int type;
	public int srcId;
	public String appId;

	public Object svcData;
	
	public SvcCode(String aCode, int aType, int aSrcId, String aAppId, Object aSvcData) {

		this.code = aCode;
		this.type = aType;
		this.srcId = aSrcId;
		this.appId = aAppId;

		this.svcData = aSvcData;
		
		GLog.info("created", this);
	}

	@Override
	public String toString() {
		return "SvcCode["+ this.code +","+ this.type +","+ this.srcId +","+ this.appId +","+ this.svcData +"]";
	}
}

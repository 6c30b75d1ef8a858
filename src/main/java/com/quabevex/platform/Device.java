/*
 * Base for a device that lazily works out and caches identity strings from the local network host,
 * leaving hardware key codes, service changes, MAC lookup and PIN checks to subclasses. Each
 * getter fills its field on the first call and returns the cached value afterwards. dispose calls
 * the subclass flush before clearing every cached field.
 */
package com.quabevex.platform;

import com.quabevex.system.GLog;
import com.quabevex.ui.text.TextFilter;

import java.net.InetAddress;
import java.net.UnknownHostException;

public abstract class Device {

	protected String uniqueId;
	protected String userCode; 

	protected String stbCode;
	protected String smartCardId;
	protected String soCode;
	protected byte[] hostMac;
	protected String hostMacStr;
	protected String hostId;

	protected String stbModelNum;
	protected String highDef;
	
	public Device() {
		
	}

	/**
	 * flush runs before the fields are nulled, so a subclass still sees them while flushing.
	 */
	public void dispose() {
		flush();

		this.uniqueId = null;
		this.userCode = null;
		this.stbCode = null;
		this.smartCardId = null;
		this.soCode = null;
		this.hostMac = null;
		this.hostMacStr = null;
		this.hostId = null;
		this.stbModelNum = null;
		this.highDef = null;
	}

	/**
	 * Always true here unless a subclass overrides it.
	 */
	public boolean isTestStb() {
		return true;
	}

	public abstract boolean isHdStb();
	
	public abstract int getKeyCode(int aKeyCode);

	public abstract int getColorKeySeq(int aColorKey);

	public abstract void changeService(SvcCode aSvcCode);
	public abstract int getServiceArea();
	
	public abstract void blockDca(boolean aBlock);

	// The unique id defaults to the host MAC address
	public String getUniqueId() {
		// Only a null id is filled, so a value a subclass set earlier is kept.
		if(this.uniqueId == null) {
			GLog.info("Set Unipue ID", this);
			this.uniqueId = getHostMacStr();
		}
		return this.uniqueId;
	}

	public String getUserCode() {
		if(this.userCode == null) {
			// If the host cannot be resolved the exception is printed and the field stays null, so
			// the lookup is tried again on the next call.
			try {
				this.userCode = InetAddress.getLocalHost().getHostName();
				GLog.info("InetAddress.getHostName() --> " + this.userCode, this);
			} catch(UnknownHostException e) {
				e.printStackTrace();
			}
		}
		return this.userCode;
	}

	public String getStbCode() {
		if(this.stbCode == null) {
			try {
				this.stbCode = InetAddress.getLocalHost().getHostAddress();
				GLog.info("InetAddress.getHostAddress() --> " + this.stbCode, this);
			} catch(UnknownHostException e) {
				e.printStackTrace();
			}
		}
		return this.stbCode;
	}

	// The smart card id is the local IP address without dots
	public String getSmartCardId() {
		if(this.smartCardId == null) {
			try {
				String ip = InetAddress.getLocalHost().getHostAddress();
				this.smartCardId = TextFilter.replace(ip, ".", "");
				GLog.info("getSmartCardId() --> " + ip + " >> " + this.smartCardId, this);
			} catch(UnknownHostException e) {
				e.printStackTrace();
			}
		}
		return this.smartCardId;
	}
	
	public String getSoCode() {
		if(this.soCode == null) {
			this.soCode = "emul";
		}
		return this.soCode;
	}

	public abstract byte[] getHostMac();
	public abstract String getHostMacStr();
	
	public abstract String getStbModelNum();

	public abstract boolean checkPin(String aPin);
	public abstract boolean checkPurchasePin(String aPin);

	protected abstract void flush();
}

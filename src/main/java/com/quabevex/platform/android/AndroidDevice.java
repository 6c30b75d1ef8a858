/*
 * Android Device that answers with fixed values (service area 1, model "Android", HD, PIN "0000")
 * and caches lazily computed identifiers in inherited fields. The MAC comes from
 * AndroidHostMacAddress through the Wi-Fi manager. The unique id joins the MAC string with the
 * system ANDROID_ID, so Global.gActivity must already be set by GActivity.initAndroidForGame.
 */
package com.quabevex.platform.android;

import android.provider.Settings;

import com.quabevex.platform.Device;
import com.quabevex.platform.Platform;
import com.quabevex.platform.SvcCode;
import com.quabevex.system.GLog;

public class AndroidDevice extends Device
{

	public AndroidDevice()
	{
	}

	@Override
	public void flush()
	{
		//No need
	}

	@Override
	public int getKeyCode(int vKeyCode)
	{
		// Matches against the current Platform key values: red 403, yellow 404, green 405, blue
		// 406, prev 4, escape 26, and 0 for anything else.
		return (vKeyCode == Platform.KEY_RED) ? 403 : (vKeyCode == Platform.KEY_YELLOW) ? 404
				: (vKeyCode == Platform.KEY_GREEN) ? 405 : (vKeyCode == Platform.KEY_BLUE) ? 406
						: (vKeyCode == Platform.KEY_PREV) ? 4 : 
							(vKeyCode == Platform.KEY_ESCAPE) ? 26 : 0;

	}

	@Override
	public int getServiceArea()
	{
		return 1;
	}

	@Override
	public byte[] getHostMac()
	{
		// A null MAC string leaves both fields null, so the next call asks the Wi-Fi manager
		// again.
		if (hostMac == null)
		{
			String sMac = AndroidHostMacAddress.getHostMacAddress();
			if (sMac != null)
			{
				// The string is cached even when parsing yields null. After that, getHostMac keeps
				// retrying while getHostMacStr returns the cached string.
				hostMac = AndroidHostMacAddress.getHostMacAddressFrom(sMac);
				hostMacStr = sMac;
				GLog.info("PcHostMacAddress.getHostMacAddressFrom() -->> " + hostMacStr, this);
			}
		}

		return hostMac;
	}

	@Override
	public String getHostMacStr()
	{
		if (hostMacStr == null)
		{
			getHostMac();
		}
		return hostMacStr;
	}

	public String getHostId()
	{
		if (hostId == null)
		{
			// Cached from getSmartCardId on the first call, and again on later calls as long as
			// that returned null.
			hostId = getSmartCardId();
		}
		return hostId;
	}

	@Override
	public String getStbModelNum()
	{
		if (stbModelNum == null)
		{
			stbModelNum = "Android";
		}

		return stbModelNum;
	}

	@Override
	public boolean isHdStb()
	{
		return true;
	}

	@Override
	public boolean checkPin(String pin)
	{
		GLog.info("checkPin()", this);
		// The PIN is compared with "0000"; a null pin throws NullPointerException.
		return pin.equalsIgnoreCase("0000");
	}

	@Override
	public boolean checkPurchasePin(String pin)
	{
		GLog.info("checkPurchasePin()", this);
		return pin.equalsIgnoreCase("0000");
	}

	@Override
	public void changeService(SvcCode code)
	{
		//Do nothing..
	}

	@Override
	public void blockDca(boolean block)
	{
		//Do nothing..
	}

	@Override
	public int getColorKeySeq(int keyCode)
	{
		// The order is red 0, green 1, yellow 2, blue 3. Any other key also gives 0, the same as
		// red.
		int order = 0;

		if (keyCode == Platform.KEY_RED)
		{
			order = 0;
		}
		else if (keyCode == Platform.KEY_GREEN)
		{
			order = 1;
		}
		else if (keyCode == Platform.KEY_YELLOW)
		{
			order = 2;
		}
		else if (keyCode == Platform.KEY_BLUE)
		{
			order = 3;
		}

		return order;
	}

	@Override
	public String getUniqueId()
	{
		
		if (this.uniqueId == null)
		{
			
			GLog.info("Set Unipue ID", this);
			// If no MAC is available, the null string concatenates as "null", giving "null_"
			// followed by the ANDROID_ID.
			this.uniqueId = getHostMacStr();
			this.uniqueId += "_" + Settings.Secure.getString(Global.gActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
		}

		return this.uniqueId;
	} 

	@Override
	public String toString()
	{
		return "Android";
	}

}

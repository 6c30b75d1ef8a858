/*
 * Reads the Wi-Fi MAC address as text and converts such text into six bytes. getHostMacAddress
 * switches Wi-Fi on when it is off, reads the connection info, then switches it back off.
 * getHostMacAddressFrom splits the text on '-' or ':' and parses each piece as hex.
 */
package com.quabevex.platform.android;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.quabevex.system.GLog;

import java.util.StringTokenizer;

public class AndroidHostMacAddress
{
	public static String getHostMacAddress()
	{	
		// Records whether Wi-Fi was switched on here, so that only then is it switched back off.
		boolean blsWifiOff = false;
		
		// Needs Global.gameContext, which GActivity or GView sets first.
		WifiManager wfManager =(WifiManager) Global.gameContext.getSystemService(Context.WIFI_SERVICE);
		
		if(!wfManager.isWifiEnabled()){
			wfManager.setWifiEnabled(true);
			blsWifiOff = true;
		}

        //Get current Wi-Fi connection info
        WifiInfo wfInfo = wfManager.getConnectionInfo();

        String sMac = wfInfo.getMacAddress();
        
        if(blsWifiOff) wfManager.setWifiEnabled(false);
        
        GLog.info("Mac Adress : "+sMac, "AndroidMacAddress");
        
        return sMac;
	}
	
	private static boolean matches(String str)
	{
		boolean tmpbool = false;
	
		// Accepts exactly 17 characters. Positions 2, 5, 8 and so on must be '-', and every other
		// position must be a letter or digit.
		if (str.length() == "01-23-45-67-89-AB".length())
		{
			int i;
			for (i = 0; i < str.length(); i++)
			{
				char c = str.charAt(i);
	
				if (i % 3 == 2)
				{
					if (c != '-')
					{
						break;
					}
				}
				else if (!Character.isLetterOrDigit(c))
				{
					break;
				}
			}
	
			// Reaching the full length means no character caused a break.
			if (i == str.length())
			{
				tmpbool = true;
			}
		}
	
		return tmpbool;
	}

	public static byte[] getHostMacAddressFrom(String sMacAddr)
	{
		byte[] macAddr = null;

		if (sMacAddr != null)
		{
			macAddr = new byte[6];

			int i = 0;
			if (macAddr != null)
			{
				// "01:23:45:67:89:AB" gives six tokens, and AB becomes (byte) -85. A seventh token
				// overflows the array, and a non-hex token throws NumberFormatException.
				StringTokenizer tknzr = new StringTokenizer(sMacAddr, "-:");
				while (tknzr.hasMoreTokens())
				{
					macAddr[i++] = (byte) Integer.parseInt(tknzr.nextToken(), 16);
				}
			}

			// Fewer than six octets yields null.
			if (i != 6)
			{
				macAddr = null; //makes it fail safe..
			}
		}

		return macAddr;
	}
}

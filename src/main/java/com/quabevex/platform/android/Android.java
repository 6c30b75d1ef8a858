/*
 * Emulated platform that turns the configured directory name into a numeric code, picks a font for
 * that code, builds an AndroidDevice and remaps the colour and navigation key constants through it
 * during init. Most getters pass straight through to that device. Customer, purchase and
 * authorisation calls return fixed demo data, log only, or throw fixed errors. Every call that
 * uses the device or the date formatter must come after init and before flush, because flush nulls
 * both.
 */
package com.quabevex.platform.android;

import com.quabevex.exception.PlatformException;
import com.quabevex.platform.CustomerInfo;
import com.quabevex.platform.Device;
import com.quabevex.platform.Platform;
import com.quabevex.platform.SvcCode;
import com.quabevex.system.GLog;
import com.quabevex.ui.text.TextFilter;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Android extends Platform
{
	/**
	 * Produces a 17-digit year-to-millisecond stamp, used only for the receipt built in
	 * sendPrdtUsage.
	 */
	private SimpleDateFormat dateForm = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	private Device			device;

	@Override
	protected void init()
	{
		dmcType = 10;
		// dmcDir must be non-null, since getDmcCodeByName calls equalsIgnoreCase on it.
		dmcCode = getDmcCodeByName(dmcDir);

		// Codes with no case here, including 0 for an unrecognised name, leave fontName and
		// fontGapY unchanged.
		switch (dmcCode)
		{
			case 100:
				fontName = "tsTvGothic95";
				fontGapY = 0;
				break;
			case 101:
			case 102:
			case 103:
			case 104:
			case 200:
				fontName = "산세리프2";
				fontGapY = 0;
				break;
		}

		String osName = System.getProperty("os.name");
		GLog.info("System.getProperty(os.name) --> " + osName, this);
		// The check is case-insensitive and matches "windows" anywhere in the OS name; both
		// branches end up with an AndroidDevice.
		if (osName != null && osName.toLowerCase().indexOf("windows") >= 0)
		{
			device = new AndroidDevice();
		}
		else
		{
			device = getStbDevice();
		}

		// Each key constant is overwritten with the device's code. With AndroidDevice, for
		// example, KEY_RED becomes 403 and KEY_ESCAPE becomes 26.
		if (device != null)
		{
			KEY_RED = device.getKeyCode(KEY_RED);
			KEY_YELLOW = device.getKeyCode(KEY_YELLOW);
			KEY_GREEN = device.getKeyCode(KEY_GREEN);
			KEY_BLUE = device.getKeyCode(KEY_BLUE);
			KEY_PREV = device.getKeyCode(KEY_PREV);
			KEY_ESCAPE = device.getKeyCode(KEY_ESCAPE);
		}
	}

	/**
	 * Matching ignores case, so "TBroad" gives 101 and "OllehTV" gives 200, while any other name
	 * gives 0.
	 */
	private int getDmcCodeByName(String name)
	{
		return name.equalsIgnoreCase("cjhv") ? 100
				: name.equalsIgnoreCase("tbroad") ? 101 : name.equalsIgnoreCase("cnm") ? 102 : name.equalsIgnoreCase("gsknc") ? 103
						: name.equalsIgnoreCase("hcn") ? 104 : name.equalsIgnoreCase("ollehtv") ? 200 : 0;
	}

	private Device getStbDevice()
	{
		return new AndroidDevice();
	}

	@Override
	protected void flush()
	{
		if (device != null)
		{
			device.dispose();
			device = null;
		}

		// After this, sendPrdtUsage can no longer format its receipt.
		dateForm = null;
	}

	@Override
	public int getServiceArea()
	{
		// Like the other forwarding getters below, this needs init to have set device.
		return device.getServiceArea();
	}

	@Override
	public String getUniqueId() throws PlatformException
	{
		return device.getUniqueId();
	}

	@Override
	public String getUserCode() throws PlatformException
	{
		return device.getUserCode();
	}

	@Override
	public String getStbCode() throws PlatformException
	{
		return device.getStbCode();
	}

	@Override
	public String getSmartCardId() throws PlatformException
	{
		return device.getSmartCardId();
	}

	@Override
	public String getSoCode()
	{
		return device.getSoCode();
	}

	@Override
	public boolean isTestStb()
	{
		// Always reports a test STB, whatever the device is.
		return true;
	}

	@Override
	public byte[] getHostMac() throws PlatformException
	{
		return device.getHostMac();
	}

	@Override
	public String getHostMacStr() throws PlatformException
	{
		return device.getHostMacStr();
	}

	@Override
	public String getStbModelNum() throws PlatformException
	{
		return device.getStbModelNum();
	}

	@Override
	public boolean isHdStb()
	{
		return device.isHdStb();
	}

	@Override
	public void sendServiceLog(int type, String param1, String param2, String param3)
	{
		// Only logs the call; nothing is sent.
		GLog.info("sendServiceLog(" + type + "," + param1 + "," + param2 + "," + param3 + ")", this);
	}

	@Override
	public boolean checkPin(String pin)
	{
		return device.checkPin(pin);
	}

	@Override
	public boolean checkPurchasePin(String pin)
	{
		return device.checkPurchasePin(pin);
	}

	@Override
	public void changeService(SvcCode code)
	{
		device.changeService(code);
	}

	@Override
	public void exitToPrevService()
	{
		//Do nothing..
	}

	@Override
	protected Object isAvailableSrcId(int _srcId)
	{
		// Returns null for every source id.
		return null;
	}

	@Override
	protected Object isAvailableAppId(String _appId)
	{
		return null;
	}

	@Override
	public void blockDca(boolean block)
	{
		device.blockDca(block);
	}

	@Override
	public CustomerInfo getRpCustomerInfo(boolean forceQuery)
	{
		GLog.info("getRpCustomerInfo(" + forceQuery + ")", this);
		// The cached info is reused unless forceQuery is set. A forced query disposes the old
		// object before it builds a new one.
		if (forceQuery || (custInfo == null))
		{
			if (custInfo != null)
			{
				custInfo.dispose();
				custInfo = null;
			}

			custInfo = new CustomerInfo();

			String modelNum = null;
			// A PlatformException leaves modelNum null, which takes the non-PC branch.
			// AndroidDevice reports "Android", so that branch is the one taken here.
			try
			{
				modelNum = getStbModelNum();
			}
			catch (PlatformException pe)
			{
			}

			String name;
			if (modelNum != null && modelNum.equalsIgnoreCase("PC"))
			{
				// On a PC the login name, EUC-KR encoded, becomes the customer name, with "DemoPC"
				// as the fallback.
				name = System.getProperty("user.name");
				if (name == null)
				{
					name = "DemoPC";
				}
				else
				{
					name = TextFilter.encode(name, "EUC-KR");
				}
			}
			else
			{
				String subIp = "";

				try
				{
					InetAddress addr = InetAddress.getLocalHost();
					byte[] ipAddr = addr.getAddress();
					subIp = Integer.toString(ipAddr[3]);
				}
				catch (Exception e)
				{
				}

				name = TextFilter.encode("데모고객" + subIp, "EUC-KR");
			}

			custInfo.name = name;
			custInfo.address = TextFilter.encode("예시시 예시구 예시동", "EUC-KR");
			// The zip, address and phone fields are fixed demo values.
			custInfo.zip1 = 153;
			custInfo.zip2 = 787;
			custInfo.homePhone = "0200000000";

			custInfo.print();
		}

		return custInfo;
	}

	@Override
	public String sendPrdtUsage(String mainCode, String subCode, int billType, int durDate, int price, int count, String prdtName)
			throws PlatformException
	{
		// A null mainCode and an empty one are rejected separately, each with its own error code.
		if (mainCode == null)
		{
			throw new PlatformException(98305, "Input Parameter FAILL: mainCode NULL", "상품 정보 오류(1)");
		}
		if (mainCode.length() == 0)
		{
			throw new PlatformException(98306, "Input Parameter FAILL: mainCode.length() 0", "상품 정보 오류(2)");
		}

		// The receipt is "GNI" followed by the 17-digit stamp. billType takes no part in the
		// result.
		String res = "GNI" + dateForm.format(new Date());
		GLog.info("sendPrdtUsage(" + mainCode + "," + subCode + "," + durDate + "," + price + "," + count + ", prdtName=" + prdtName + ") --> "
				+ res, this);
		return res;
	}

	@Override
	public boolean checkPrdtAuth(String prdtCode) throws PlatformException
	{
		if (prdtCode == null)
		{
			throw new PlatformException(102401, "Input Parameter FAILL: prdtCode NULL", "상품 정보 오류(3)");
		}
		if (prdtCode.length() == 0)
		{
			throw new PlatformException(102402, "Input Parameter FAILL: prdtCode.length() 0", "상품 정보 오류(4)");
		}

		// Even valid input ends in this exception, so no product ever reports as authorised.
		throw new PlatformException(106495, "EMUL", "에뮬레이터");
	}

	@Override
	public boolean[] checkPrdtListAuth(String[] prdtList) throws PlatformException
	{
		if (prdtList == null)
		{
			throw new PlatformException(106497, "Input Parameter FAILL: prdtList NULL", "상품 목록 정보 오류(1)");
		}
		if (prdtList.length == 0)
		{
			throw new PlatformException(106498, "Input Parameter FAILL: prdtList.length 0", "상품 목록 정보 오류(2)");
		}

		// As in checkPrdtAuth, any non-empty list ends in this exception.
		throw new PlatformException(106494, "EMUL", "에뮬레이터");
	}

	@Override
	public boolean checkPaymentAuth()
	{
		// Payment is always reported as authorised.
		return true;
	}

	@Override
	public int getColorKeySeq(int keyCode)
	{
		return device.getColorKeySeq(keyCode);
	}

	@Override
	public String toString()
	{
		return "EMUL";
	}
}

/*
 * Holds one customer's code, name, two-part zip code, address and phone numbers as public fields,
 * starting as empty strings and zeros, and can log them as one block.
 */
package com.quabevex.platform;

import com.quabevex.system.GLog;

public class CustomerInfo {
	public String code;
	public String name;
	public int zip1;
	public int zip2;
	public String address;
	public String homePhone;
	public String mobilePhone;

	public CustomerInfo() {
		this.code = "";
		this.name = "";
		this.zip1 = 0;
		this.zip2 = 0;
		this.address = "";
		this.homePhone = "";
		this.mobilePhone = "";
	}

	/**
	 * Only the string fields are nulled; after this, print shows "null" for each of them.
	 */
	public void dispose() {
		this.code = null;
		this.name = null;
		this.address = null;
		this.homePhone = null;
		this.mobilePhone = null;
	}

	@Override
	public String toString() {
		return "CustomerInfo";
	}

	public void print() {
		String[] msgs = {
			" << Customer Info >>",
			"code   : " + code,
			"name   : " + name,
			"zipCode: " + zip1 + "-" + zip2,
			"address: " + address,
			"hPhone : " + homePhone,
			"mPhone : " + mobilePhone
		};
		GLog.info(msgs, this);
	}
}

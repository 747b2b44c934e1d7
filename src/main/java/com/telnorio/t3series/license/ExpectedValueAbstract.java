/*
 * Builds the list of licence items a product expects to find. Subclasses supply the fixed items,
 * and getExpectedValues appends an intersection item holding this machine's hardware addresses
 * and, if asked, an expire item stamped with today's date. getServerExpectedValues builds on the
 * dated list and appends an ignorable instance-count item set to unlimited, so the order is fixed
 * items, hardware, expire, instance count.
 */
package com.telnorio.t3series.license;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * the license values a product expects: its fixed items, this machine's
 * hardware addresses and, where asked, the expire date
 */
public abstract class ExpectedValueAbstract {

	static int b;

	protected abstract List<LicenseItem> getFixedLicenseItemValues();

	public List<LicenseItem> getExpectedValues() {
		return getExpectedValues(false);
	}

	public List<LicenseItem> getExpectedValues(boolean withExpireDate) {
		// Copying into a new ArrayList lets the appends below work even when a subclass hands back
		// an unmodifiable list, and leaves that list untouched.
		List<LicenseItem> items = new ArrayList<LicenseItem>(getFixedLicenseItemValues());
		String addresses = "", error = null;
		// If the network interfaces cannot be listed, the hardware item is still added, with an
		// empty value and the exception message as its error.
		try {
			addresses = getHardwareAddresses();
		} catch (SocketException e) {
			error = e.getMessage();
		}
		IntersectionLicenseItem hardware = new IntersectionLicenseItem(LicenseChecker.KEY_HARDWAREADDRESS, addresses);
		hardware.setErrorMessage(error);
		items.add(hardware);
		if (withExpireDate) {
			// Today's date in the licence date format; an expire item matches only strictly later
			// dates, so a licence must expire after today.
			items.add(new ExpireLicenseItem(LicenseChecker.KEY_EXPIREDATE,
					LicenseChecker.LICENSE_DATEFORMAT.format(new Date())));
		}
		return items;
	}

	public List<LicenseItem> getServerExpectedValues() {
		List<LicenseItem> items = getExpectedValues(true);
		items.add(new IgnorableLicenseItem(LicenseChecker.KEY_INSTANCE_COUNT, LicenseChecker.VALUE_UNLIMITED));
		return items;
	}

	private static String getHardwareAddresses() throws SocketException {
		StringBuilder addresses = new StringBuilder();
		// Interfaces with no hardware address are skipped; the rest are joined by commas, each
		// address written as hyphen-separated uppercase hex pairs, e.g. bytes 0x0A, 0xFF give
		// "0A-FF".
		for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			byte[] mac = ni.getHardwareAddress();
			if (mac == null || mac.length == 0)
				continue;
			if (addresses.length() > 0)
				addresses.append(',');
			for (int i = 0; i < mac.length; i++) {
				addresses.append(String.format(i == 0 ? "%02X" : "-%02X", mac[i]));
			}
		}
		return addresses.toString();
	}
}

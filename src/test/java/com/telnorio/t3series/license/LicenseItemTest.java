/*
 * Pins the matching rule of each item kind. Default items accept their own value or the UNLIMITED
 * marker, and expire items accept only strictly later, well-formed dates. Intersection items need
 * one shared comma-separated value, and ignorable items are not serious and accept anything.
 */
package com.telnorio.t3series.license;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LicenseItemTest {

	@Test
	public void defaultItemMatchesItsValueOrUnlimited() {
		DefaultLicenseItem item = new DefaultLicenseItem("product", "mrp");
		assertTrue(item.matchValue("mrp"));
		assertFalse(item.matchValue("schedule"));
		assertTrue(item.matchValue(DefaultLicenseItem.UNLIMITED));
	}

	@Test
	public void expireItemMatchesFutureDatesOnly() {
		ExpireLicenseItem item = new ExpireLicenseItem("expire", "2000-01-01");
		assertTrue(item.matchValue("2999-12-31"));
		// An equal date fails, so the comparison is strict.
		assertFalse(item.matchValue("2000-01-01"));
		// Incomplete or non-numeric dates are refused rather than thrown on.
		assertFalse(item.matchValue("2999-12"));
		assertFalse(item.matchValue("2999-xx-31"));
	}

	@Test
	public void intersectionItemNeedsOneCommonValue() {
		IntersectionLicenseItem item = new IntersectionLicenseItem("mac", "AA,BB");
		// "BB" is common to both lists, which is enough.
		assertTrue(item.matchValue("CC,BB"));
		assertFalse(item.matchValue("CC,DD"));
	}

	@Test
	public void ignorableItemIsNotSeriousAndMatchesAnything() {
		IgnorableLicenseItem item = new IgnorableLicenseItem("count", "1");
		assertFalse(item.isSerious());
		assertTrue(item.matchValue("99"));
	}
}

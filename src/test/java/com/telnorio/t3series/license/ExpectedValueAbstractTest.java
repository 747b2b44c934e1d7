/*
 * Uses a minimal anonymous subclass with one fixed product item to check that each expected-values
 * variant appends its item at the end of the list, in a fixed order.
 */
package com.telnorio.t3series.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ExpectedValueAbstractTest {

	private final LicenseItem product = new DefaultLicenseItem("product", "mrp");

	private final ExpectedValueAbstract expected = new ExpectedValueAbstract() {
		@Override
		protected List<LicenseItem> getFixedLicenseItemValues() {
			List<LicenseItem> items = new ArrayList<LicenseItem>();
			items.add(product);
			return items;
		}
	};

	@Test
	public void listsGrowFromSeedToServer() {
		// Two items: the fixed one, then the hardware item, which is added even when no address or
		// an error is found.
		List<LicenseItem> seed = expected.getExpectedValues();
		assertEquals(2, seed.size());
		assertSame(product, seed.get(0));
		assertTrue(seed.get(1) instanceof IntersectionLicenseItem);

		// The expire item comes third, after the hardware item.
		List<LicenseItem> withExpire = expected.getExpectedValues(true);
		assertEquals(3, withExpire.size());
		assertTrue(withExpire.get(2) instanceof ExpireLicenseItem);

		// The server list is the dated list plus an instance-count item in fourth place.
		List<LicenseItem> server = expected.getServerExpectedValues();
		assertEquals(4, server.size());
		assertTrue(server.get(3) instanceof IgnorableLicenseItem);
	}
}

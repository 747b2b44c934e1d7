/*
 * Checks that LicenseSeedGen, given the name of an ExpectedValueAbstract class and an output path,
 * writes one line per expected item, and that it rejects any other class with LicenseException.
 */
package com.telnorio.t3series.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LicenseSeedGenTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesOneLinePerExpectedItem() throws Exception {
		// The out directory does not exist beforehand, so the test also needs the generator to
		// create it.
		File seed = new File(folder.getRoot(), "out/seed.txt");
		new LicenseSeedGen(ExpectedValueConstant.class.getName(), seed.getPath());
		List<String> lines = Files.readAllLines(seed.toPath());
		List<LicenseItem> items = new ExpectedValueConstant().getExpectedValues();
		assertEquals(items.size(), lines.size());
		// Each line ends with its item's value.
		assertTrue(lines.get(0).endsWith(items.get(0).getValue()));
	}

	@Test(expected = LicenseException.class)
	public void refusesClassThatIsNoExpectedValue() throws Exception {
		new LicenseSeedGen(String.class.getName(), folder.newFile().getPath());
	}
}

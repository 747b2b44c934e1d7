/*
 * Exercises LicenseChecker against files written fresh into a temporary folder for each test: a
 * two-line plain-text licence and a three-byte signature that cannot verify it. The tests cover
 * refusal, a missing signature file, an XML licence without licence infos, and item-by-item
 * comparison of expected values. DefaultLicenseItem.mode is a static switch shared by all tests,
 * so it is put back after each one.
 */
package com.telnorio.t3series.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.telnorio.t3series.solution.SolutionLicenseUtil;

public class LicenseCheckerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File licence;
	private File signature;

	@Before
	public void writeLicence() throws Exception {
		licence = folder.newFile("license.txt");
		Files.write(licence.toPath(), Arrays.asList("product=mrp", "version=3"));
		signature = folder.newFile("license.sig");
		Files.write(signature.toPath(), new byte[] { 1, 2, 3 });
	}

	@After
	public void resetMode() {
		// The static mode outlives a test in the same JVM; leaving it at 1 would change how the
		// other tests' items match.
		DefaultLicenseItem.mode = 0;
	}

	@Test
	public void licenceThatDoesNotVerifyIsRefused() throws Exception {
		LicenseChecker checker = new LicenseChecker(licence.getPath(), signature.getPath());
		ExpectedValueAbstract expected = SolutionLicenseUtil.PublicValidLicense.getLicense();
		assertFalse(checker.checkLicense(expected));
		// doLicense reports the outcome as a number rather than a boolean, and this refused
		// licence must give exactly this code.
		assertEquals(49482, checker.doLicense(expected));
		assertNotNull(checker.getLicenseErrorMessage(expected));
	}

	@Test(expected = LicenseException.class)
	public void missingSignatureThrows() throws Exception {
		// The signature file is never created, so checking the signature must throw rather than
		// return false.
		new LicenseChecker(licence.getPath(), new File(folder.getRoot(), "none.sig").getPath())
				.checkLicenseSignature();
	}

	@Test(expected = LicenseException.class)
	public void xmlLicenceWithoutLicenceInfosIsRefused() throws Exception {
		// With mode 1, an XML licence lacking its licence infos makes the constructor itself
		// throw.
		DefaultLicenseItem.mode = 1;
		File xml = folder.newFile("license.xml");
		Files.write(xml.toPath(), Arrays.asList("<license><product>mrp</product></license>"));
		new LicenseChecker(xml.getPath(), signature.getPath());
	}

	@Test
	public void checkExpectedValuesComparesEveryRequiredItem() throws Exception {
		LicenseChecker checker = new LicenseChecker(licence.getPath(), signature.getPath());
		Map<String, String> actual = new HashMap<String, String>();
		actual.put("product", "mrp");
		List<LicenseItem> product = Collections.<LicenseItem>singletonList(new DefaultLicenseItem("product", "mrp"));
		assertTrue(checker.checkExpectedValues(actual, product));
		assertFalse(checker.checkExpectedValues(actual,
				Collections.<LicenseItem>singletonList(new DefaultLicenseItem("product", "schedule"))));
		// A required key missing from the actual values counts as a mismatch.
		assertFalse(checker.checkExpectedValues(new HashMap<String, String>(), product));

		List<LicenseItem> count = Collections.<LicenseItem>singletonList(new IgnorableLicenseItem("count", "1"));
		// In the default mode an ignorable item passes even though its key is absent; with mode 1
		// the same item fails.
		assertTrue(checker.checkExpectedValues(actual, count));
		DefaultLicenseItem.mode = 1;
		assertFalse(checker.checkExpectedValues(actual, count));
	}
}

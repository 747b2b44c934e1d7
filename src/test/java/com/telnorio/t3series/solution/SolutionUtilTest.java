/*
 * Verifies class-existence probing, and that with none of the solutions' classes on the test
 * classpath, no solution type, planning flag or solution-specific expected values are found.
 */
package com.telnorio.t3series.solution;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SolutionUtilTest {

	@Test
	public void solutionIsChosenByTheClassesPresent() {
		// The utility's own class is surely loadable, giving a known positive case.
		assertTrue(SolutionUtil.testClassExistence(SolutionUtil.class.getName()));
		assertFalse(SolutionUtil.testClassExistence("com.telnorio.t3series.NoSuchClass"));
		// none of the solutions' classes is on this classpath
		assertNull(SolutionUtil.getSolutionType());
		assertFalse(SolutionUtil.isPlanningSolution());
		assertNull(SolutionLicenseUtil.getLicenseExpectedValuesBySolution());
	}
}

/*
 * Contract for one expected license entry: key, expected value, matcher.
 */
package com.telnorio.t3series.license;

public interface LicenseItem {

	String getKey();

	String getValue();

	String getErrorMessage();

	boolean isSerious();

	boolean matchValue(String paramString);
}

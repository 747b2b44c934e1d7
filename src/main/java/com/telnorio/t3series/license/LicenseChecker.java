/*
 * Verifies a license file against a signature file and against expected values supplied by an
 * ExpectedValueAbstract. The constructor reads the license either as key/value text lines into
 * values, or as XML with one block per product into configValues, keyed by product name.
 * checkLicenseSignature compares the raw license bytes with the decrypted signature and stores the
 * result in a static flag that the product-specific checkLicense requires, so it must succeed
 * first. checkContents and checkExpectedValues then match the loaded values item by item,
 * getLicenseErrorInformation reports the first mismatch, and doLicense folds both checks into one
 * result code.
 */
package com.telnorio.t3series.license;

import com.telnorio.t3series.framework.ConfigurationException;
import com.telnorio.t3series.framework.configuration.Configuration;
import com.telnorio.t3series.framework.configuration.ConfigurationBuilder;
import com.telnorio.t3series.util.SecurityUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.jdom2.JDOMException;

public class LicenseChecker {

	private static final String SECURITY_KEY = decode(toChars(""));

	public static final String DELIMITER = decode(toChars(""));
	public static final String KEY_LICENSE_INFOS = decode(toChars(""));
	public static final String KEY_LICENSE_INFO = decode(toChars(""));
	public static final String KEY_SIGNATURE = decode(toChars(""));

	public static final String KEY_SERVER_ID = decode(toChars(""));
	public static final String KEY_PRODUCT = decode(toChars(""));
	public static final String KEY_VERSION = decode(toChars(""));
	public static final String KEY_HARDWAREADDRESS = decode(toChars(""));
	public static final String KEY_LIBDIR = decode(toChars(""));
	public static final String KEY_EXPIREDATE = decode(toChars(""));
	public static final String KEY_INSTANCE_COUNT = decode(toChars(""));

	public static final String VALUE_NONE = decode(toChars(""));
	public static final String VALUE_UNLIMITED = decode(toChars(""));
	public static final String VALUE_UNDEFINED = decode(toChars(""));

	private static final String DEFAULT_LICENSE_CONFIG_FILENAME = decode(toChars(""));
	private static final String DEFAULT_LICENSE_SIG_FILENAME = decode(toChars(""));

	/**
	 * Read from a system property, with a decoded default used when the property is unset; LICENSE
	 * appends a fixed suffix and is the prefix of both default file paths.
	 */
	public static final String HOME = System.getProperties().getProperty(
			decode(toChars("")),
			decode(toChars("")));

	public static final String LICENSE = HOME
			+ decode(toChars(""));

	/**
	 * Positions in the three-element arrays returned by getLicenseErrorInformation: reason, found
	 * value, expected value.
	 */
	public static final int IDX_REASON = 0;
	public static final int IDX_FIND = 1;
	public static final int IDX_EXPECT = 2;

	public static final DateFormat LICENSE_DATEFORMAT = new SimpleDateFormat(
			decode(toChars("")));

	private String licensePath;
	private String signaturePath;
	/**
	 * Flat key/value view used by every check; filled from the text file, or replaced per product
	 * by getTargetLicenseConfigValue.
	 */
	private Map<String, String> values;
	private Map<String, Map<String, String>> configValues;
	transient Logger logger;
	/**
	 * Static, so the mode set by one constructor applies to every instance; the only assignment in
	 * this class sets it to false.
	 */
	private static boolean isTxtFile = true;
	/**
	 * Static and written only by checkLicenseSignature, so a successful signature check on any
	 * instance unlocks checkLicense(expectedValue, productName) for all instances.
	 */
	private static boolean isVerifiedSignature = false;

	private static final String[] strings = new String[]{
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
	};

	public LicenseChecker() throws IOException, LicenseException {
		this(LICENSE + strings[39],
				LICENSE + strings[40]);
	}

	/**
	 * Paths ending in the strings[45] suffix are read as text; if DefaultLicenseItem.mode is then
	 * non-zero, the counter is bumped and the same file is also parsed as XML.
	 */
	public LicenseChecker(String licensePath, String signaturePath)
			throws IOException, LicenseException {
		this.licensePath = strings[46];
		this.signaturePath = strings[47];
		this.values = new HashMap<String, String>();
		this.configValues = new HashMap<String, Map<String, String>>();
		this.logger = Logger.getLogger(strings[48]);

		this.licensePath = licensePath;
		this.signaturePath = signaturePath;

		if (this.licensePath.toLowerCase().endsWith(
				strings[45])) {
			values = readTxtContents(this.licensePath);
			if (DefaultLicenseItem.mode == 0) {
				return;
			}
			ExpectedValueAbstract.b++;
		}
		isTxtFile = false;
		readXmlContents(this.licensePath);
	}

	/**
	 * Selects the block for productName and matches it against expectedValue; any exception from
	 * the matching is rethrown as a LicenseException carrying its message.
	 */
	public final boolean checkLicense(ExpectedValueAbstract expectedValue,
			String productName) throws LicenseException {
		if (!isVerifiedSignature)
			return false;

		values = getTargetLicenseConfigValue(productName);

		if (values == null) {
			logger.severe(strings[41]);
			return false;
		}

		try {
			if (!checkContents(licensePath, expectedValue)) {
				return false;
			}

			return true;
		} catch (Exception e) {
			throw new LicenseException(e.getMessage());
		}

	}

	/**
	 * Falls back to the block stored under strings[2] when productName has none, and also
	 * overwrites the values field as a side effect; returns null when no XML blocks were loaded.
	 */
	private Map<String, String> getTargetLicenseConfigValue(String productName) {
		if (configValues.isEmpty()) {
			return null;
		}
		values = configValues.get(productName);
		if (values == null) {
			values = configValues.get(strings[2]);
		}
		return values;
	}

	/**
	 * Checks contents first, so the signature is read only when the values match; the result is
	 * then exactly the signature result.
	 */
	public final boolean checkLicense(ExpectedValueAbstract expectedValue)
			throws LicenseException {
		try {
			if (!checkContents(licensePath, expectedValue))
				return false;
		} catch (Exception e) {
			throw new LicenseException(e.getMessage());
		}
		return checkLicenseSignature();

	}

	/**
	 * The bracketed expected/found detail is appended only when the expected part is non-empty,
	 * which happens only for a failed or missing item.
	 */
	public final String getLicenseErrorMessage(
			ExpectedValueAbstract expectedValue) {
		String[] info = getLicenseErrorInformation(expectedValue);
		String message = info[IDX_REASON], expect = info[IDX_EXPECT], find = info[IDX_FIND];
		if (expect.length() > 0) {
			message += strings[44] + expect
					+ strings[43] + find
					+ strings[42];
		}
		return message;
	}

	/**
	 * Returns {reason, found, expected}: a signature failure or empty values gives a fixed reason
	 * with empty details; the first failing item gives its key, the value found (or strings[7]
	 * when absent) and the expected value; otherwise strings[8].
	 */
	public final String[] getLicenseErrorInformation(
			ExpectedValueAbstract expectedValue) {
		try {
			if (!checkLicenseSignature()) {
				String[] info = { strings[9], "", "" };
				logger.warning(info[IDX_REASON]);
				return info;
			}

			if (values == null || values.isEmpty()) {
				String[] info = { strings[6], "", "" };
				logger.warning(info[IDX_REASON]);
				return info;
			}

			List<LicenseItem> expectedValueItems;
			if (isTxtFile) {
				expectedValueItems = expectedValue.getExpectedValues();
			} else {
				expectedValueItems = expectedValue.getServerExpectedValues();
			}

			for (Iterator<LicenseItem> iterator = expectedValueItems.iterator(); iterator
					.hasNext();) {
				LicenseItem item = iterator.next();

				// Same filter as checkExpectedValues: non-serious items are skipped unless
				// DefaultLicenseItem.mode is non-zero.
				if (item.isSerious() || DefaultLicenseItem.mode != 0) {
					if (values.containsKey(item.getKey())) {
						String value = values.get(item.getKey());
						if (!item.matchValue(value)) {
							String[] info = { item.getKey(), value,
									item.getValue() };
							return info;
						}
					} else {
						String[] info = { item.getKey(), strings[7],
								item.getValue() };
						return info;
					}
				}
			}
		} catch (Exception e) {
			String[] info = { strings[8], "", "" };
			return info;
		}
		String[] info = { strings[8], "", "" };
		return info;

	}

	/**
	 * Returns 49482 when the contents do not match, 56892 when contents and signature both pass,
	 * and otherwise 29081; any exception becomes a LicenseException with a fixed message.
	 */
	public final int doLicense(ExpectedValueAbstract expectedValue)
			throws LicenseException {
		int ok = 29081;
		try {

			if (!checkContents(licensePath, expectedValue)) {
				this.logger.warning(strings[32]);
				ok = 49482;
			} else {
				if (!checkLicenseSignature()) {
					ok = 29081;
				} else {
					ok = 56892;
				}
			}
		} catch (Exception e) {
			throw new LicenseException(strings[31]);
		}

		return ok;
	}

	public String getValue(String key) {
		return values.get(key);
	}

	public Map<String, Map<String, String>> getLicenseConfigValues() {
		return Collections.unmodifiableMap(configValues);
	}

	/**
	 * A stored value equal to strings[0] counts as never expiring; a missing or unparsable date
	 * yields false because parse throws and both catches return false.
	 */
	public boolean isExpirationRemains(int daysOfRemaining) {
		String expirationDate = getValue(strings[1]);
		if (!strings[0].equals(expirationDate)) {
			try {
				// 24L forces long arithmetic: for 30 days the limit is 30*24*60*60*1000 =
				// 2,592,000,000 ms, which would overflow an int.
				if (LICENSE_DATEFORMAT.parse(expirationDate).getTime()
						- System.currentTimeMillis() >= daysOfRemaining * 24L
						* 60 * 60 * 1000)
					return true;
			} catch (ParseException e) {
				return false;
			} catch (Exception e) {
				return false;
			}
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Fails fast on empty values or a missing strings[38] entry; in text mode the strings[45]-list
	 * is swapped for the server list when DefaultLicenseItem.mode is non-zero.
	 */
	private boolean checkContents(String licensePath,
			ExpectedValueAbstract expectedValue) throws Exception {

		if (values.isEmpty())
			return false;

		String data = getValue(strings[38]);
		if (data == null)
			return false;

		List<LicenseItem> expectedValueItems = null;
		if (isTxtFile) {
			expectedValueItems = expectedValue.getExpectedValues(true);
			if (DefaultLicenseItem.mode != 0)
				expectedValueItems = expectedValue.getServerExpectedValues();
		} else {
			expectedValueItems = expectedValue.getServerExpectedValues();
		}

		return checkExpectedValues(values, expectedValueItems);

	}

	/**
	 * Stops at the first missing or mismatching item, logging its key; an empty list of expected
	 * values returns true.
	 */
	public boolean checkExpectedValues(Map<String, String> actualValues,
			List<LicenseItem> expectedValues) {

		for (Iterator<LicenseItem> iterator = expectedValues.iterator(); iterator
				.hasNext();) {
			LicenseItem item = iterator.next();

			if (item.isSerious() || DefaultLicenseItem.mode != 0) {
				if (actualValues.containsKey(item.getKey())) {
					String actualValue = actualValues.get(item.getKey());
					if (!item.matchValue(actualValue)) {
						this.logger
								.severe(item.getKey()
										+ strings[34]
										+ item.getValue()
										+ strings[35]
										+ actualValue
										+ strings[37]);
						return false;
					}
				} else {
					logger.severe(strings[33]
							+ item.getKey() + strings[36]);
					return false;
				}
			}
		}
		return true;
	}

	private Map<String, String> readTxtContents(String licensePath)
			throws IOException, LicenseException {
		Map<String, String> values = new HashMap<String, String>();
		BufferedReader br = null;
		FileReader fr = null;
		try {
			fr = new FileReader(licensePath);
			br = new BufferedReader(fr);

			for (String line = br.readLine(); line != null; line = br
					.readLine()) {
				// The separator is a regular expression; parts beyond the second are dropped, a
				// key without a value maps to "", and a later duplicate key overwrites an earlier
				// one.
				String[] parts = line.split(strings[29]);
				// split drops trailing empty strings, so a line made only of separator matches
				// yields an empty array.
				if (parts.length < 1)
					throw new LicenseException(strings[30]);

				String key = parts[0];
				String value = parts.length == 1 ? "" : parts[1];

				values.put(key, value);
			}

		} finally {
			try {
				if (br != null)
					br.close();
			} catch (IOException ex) {
				throw ex;
			}
			try {
				if (fr != null)
					fr.close();
			} catch (IOException ex) {
				throw ex;
			}

		}

		return values;
	}

	/**
	 * Each product block contributes one map of seven entries keyed by its product name; a later
	 * block with the same product name replaces an earlier one, and child values that are absent
	 * are stored as whatever firstChildValue returns.
	 */
	private Map<String, Map<String, String>> readXmlContents(String licensePath)
			throws IOException, LicenseException {
		Configuration licence = getConfiguration(licensePath);
		if (licence == null)
			throw new LicenseException(strings[24]);

		Configuration licences = licence
				.getChild(strings[13]);
		if (licences == null) {
			throw new LicenseException(strings[22]);
		}

		Configuration[] licenseChildren = licences.getChildren(strings[25]);
		if (licenseChildren.length == 0)
			throw new LicenseException(strings[26]);

		for (Configuration licenseChild : licenseChildren) {
			Map<String, String> licenseConfigValues = new HashMap<String, String>();

			Map<String, Object> licenseConfigMap = licenseChild.toMap();
			String productName = Configuration.ConfigurationMapUtil
					.firstChildValue(licenseConfigMap,
							strings[23]);

			licenseConfigValues.put(strings[17],
					productName);

			String data = Configuration.ConfigurationMapUtil.firstChildValue(
					licenseConfigMap, strings[10]);
			licenseConfigValues.put(strings[27],
					data);

			data = Configuration.ConfigurationMapUtil.firstChildValue(
					licenseConfigMap, strings[19]);
			licenseConfigValues.put(strings[11],
					data);

			data = Configuration.ConfigurationMapUtil.firstChildValue(
					licenseConfigMap, strings[14]);
			licenseConfigValues
					.put(strings[15], data);

			data = Configuration.ConfigurationMapUtil.firstChildValue(
					licenseConfigMap, strings[20]);
			licenseConfigValues.put(strings[12],
					data);

			data = Configuration.ConfigurationMapUtil.firstChildValue(
					licenseConfigMap, strings[18]);
			licenseConfigValues.put(strings[28],
					data);

			data = Configuration.ConfigurationMapUtil.firstChildValue(
					licenseConfigMap, strings[16]);
			licenseConfigValues.put(strings[21],
					data);

			configValues.put(productName, licenseConfigValues);
		}

		return configValues;
	}

	/**
	 * Build errors are logged and turned into a null result, which readXmlContents reports as a
	 * LicenseException.
	 */
	private Configuration getConfiguration(String licensePath) {
		ConfigurationBuilder builder = new ConfigurationBuilder();
		Configuration conf = null;
		try {
			conf = builder.build(licensePath);
		} catch (JDOMException | IOException | ConfigurationException e) {
			logger.warning(e.getMessage());
		}
		return conf;
	}

	public final boolean checkLicenseSignature() throws LicenseException {
		boolean isOK = true;
		try {
			// The signature file must decrypt, with the key strings[3], to a byte-for-byte copy of
			// the license file; reading or decrypting failures become a LicenseException without
			// updating the static flag.
			isOK = Arrays.equals(
					Files.readAllBytes(Paths.get(licensePath)),
					SecurityUtil.decrypt(
							Files.readAllBytes(Paths.get(signaturePath)),
							strings[3]));
			if (!isOK) {
				logger.warning(strings[4]);
			}
			isVerifiedSignature = isOK;
		} catch (Exception e) {
			throw new LicenseException(strings[5]);
		}
		return isOK;
	}

	// first step of decoding an embedded string: single characters get an extra XOR
	private static char[] toChars(String argData) {
		char[] argChars = argData.toCharArray();
		if (argChars.length == 1) {
			argChars[0] ^= 99;
		}
		return argChars;
	}

	// XOR-decodes the characters with a key repeating every five positions
	private static String decode(char[] argChars) {
		char[] result = argChars; int L1 = (int)result.length;
		for(int i = 0; i< L1; i++) {
			char tmp2 = result[i];
			int x = 0;
			switch(i%5) {
			
			case 0: 
				x = 35; break;
			case 1: 
				x = 36; break;
			
			case 2: 
				x = 6; break;
			case 3: 
				x = 73; break;
			default: 
				x = 99;
				
			}
			result[i] = (char) (tmp2  ^ x);	}
		

		// Interning makes equal decoded constants share one String instance.
		return new String(result).intern();
	}
	
}

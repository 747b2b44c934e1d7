package com.telnorio.t3series.license;

public class LicenseException extends Exception {

	private static final long serialVersionUID = -5227439818376222396L;
	private static final String[] MESSAGES = new String[] {
			decode(toChars("")),
			decode(toChars("")) };

	public LicenseException() {
		super(MESSAGES[0]);
	}

	public LicenseException(String message) {
		super(MESSAGES[1] + message);
	}

	// first step of decoding an embedded string: single characters get an extra XOR
	private static char[] toChars(String argData) {
		char[] argChars = argData.toCharArray();
		if (argChars.length == 1) {
			argChars[0] ^= 126;
		}
		return argChars;
	}

	// XOR-decodes the characters with a key repeating every five positions
	private static String decode(char[] argChars) {
		char[] result = argChars;
		int L1 = (int)result.length;
		for (int i = 0; i < L1; i++) {
			char tmp2 = result[i];
			int x = 0;
			switch (i % 5) {

			case 0:
				x = 99;
				break;
			case 1:
				x = 23;
				break;

			case 2:
				x = 112;
				break;
			case 3:
				x = 34;
				break;
			default:
				x = 126;

			}
			result[i] = (char) (tmp2 ^ x);
		}

		return new String(result).intern();
	}

}

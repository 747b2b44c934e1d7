/*
 * Holds one key/value license entry and checks whether a supplied value satisfies it. A value
 * equal to the first shared constant always matches; otherwise the value must equal the stored one
 * exactly. Subclasses reuse isUnlimited and override matchValue or isSerious to change the rule.
 */
package com.telnorio.t3series.license;

public class DefaultLicenseItem implements LicenseItem {

    String key;
    String value;
    String errorMessage;
    public static int mode = 0;
    public static final String UNLIMITED = decode(prepare(""));
    private static final String[] constants = new String[]{ decode(prepare("")), decode(prepare("")) };

    public DefaultLicenseItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String getErrorMessage() {
        return this.errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
    
    protected boolean isUnlimited(String value) {
        // Calls equals on the argument, so a null value throws NullPointerException instead of
        // returning false.
        return value.equals(constants[0]);
    }

    @Override
    public boolean isSerious() {
        return true;
    }

    @Override
    public boolean matchValue(String value) {
        if(isUnlimited(value)) {
            return true;
        }
        if(this.value.equals(value)) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // The second shared constant separates key and value in the text form.
        return key + constants[1] + value;
    }
    
    private static char[] prepare(String what) {
        char[] result = what.toCharArray();
        // Only a one-character input gets an extra XOR here; longer inputs pass through unchanged.
        if(result.length == 1) result[0] ^= 0x55;
        return result;
    }
    
    private static String decode(char[] what) {
		// Each character is XORed in place with the mask entry at its index modulo five, and the
		// result is interned.
		char[] mask = new char[]{ (char)0x54, (char)0x33, (char)0x21, (char)0x61, (char)0x55 };
        for(int i=0, len=what.length; i<len; i++) {
            what[i] ^= mask[i % mask.length];
        }
        return new String(what).intern();
    }
}

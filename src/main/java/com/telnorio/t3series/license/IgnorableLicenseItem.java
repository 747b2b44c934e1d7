/*
 * Non-serious license item that accepts every supplied value, so its key never fails a match.
 */
package com.telnorio.t3series.license;

public class IgnorableLicenseItem extends DefaultLicenseItem {

    public IgnorableLicenseItem(String key, String value) {
        super(key, value);
    }

    @Override
    public boolean isSerious() {
        return false;
    }

    @Override
    public boolean matchValue(String licenseValue) {
        return true;
    }

}

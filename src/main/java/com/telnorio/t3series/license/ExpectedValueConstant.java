/*
 * Supplies the fixed expected license items for ExpectedValueAbstract; as written it returns a new
 * empty list each call.
 */
package com.telnorio.t3series.license;

import java.util.ArrayList;
import java.util.List;

/**
 * fixed true license value implement
 * 
 */
public class ExpectedValueConstant extends ExpectedValueAbstract {

    @Override
    protected List<LicenseItem> getFixedLicenseItemValues() {
        List<LicenseItem> expectedValue = new ArrayList<LicenseItem>();
        return expectedValue;
    }

}

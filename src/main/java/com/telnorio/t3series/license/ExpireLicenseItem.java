/*
 * License item whose value is an expiry date. A supplied value matches if it is the unlimited
 * constant, or a year-month-day date that is still after the current moment.
 */
package com.telnorio.t3series.license;

import java.util.Calendar;
import java.util.StringTokenizer;

public class ExpireLicenseItem extends DefaultLicenseItem {

    public ExpireLicenseItem(String key, String value) {
        super(key, value);
    }

    @Override
    public boolean matchValue(String value) {
        try {
            if(isUnlimited(value))
                return true;
        } catch (Exception ex) {
            throw ex;
        }
        try {
            StringTokenizer st = new StringTokenizer(value, "-");
            // Anything other than exactly three dash-separated tokens fails, for example
            // "2030-1-15" gives three tokens.
            if(st.countTokens() != 3) return false;
            String value1 = st.nextToken();
            String value2 = st.nextToken();
            String value3 = st.nextToken();
            int year = new Integer(value1).intValue();
            int month = new Integer(value2).intValue();
            int day = new Integer(value3).intValue();
            Calendar cal = Calendar.getInstance();
            Calendar exp = Calendar.getInstance();
            // Calendar months are zero-based, so month 1 becomes index 0.
            exp.set(year, month - 1, day);
            if (cal.before(exp)) {
                return true;
            }
        } catch(Exception ex) {
            return false;
        }
        return false;
    }
}

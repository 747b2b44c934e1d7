/*
 * License item holding a comma-separated list. A supplied value matches if it is unlimited, equals
 * the stored list exactly, or shares at least one token with it.
 */
package com.telnorio.t3series.license;

import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

public class IntersectionLicenseItem extends DefaultLicenseItem{

    public IntersectionLicenseItem(String key, String value) {
        super(key, value);
    }
    
    private Set<String> getSet(String value) {
		int mode = DefaultLicenseItem.mode;
        Set<String> set = new HashSet<String>();
        StringTokenizer stl = new StringTokenizer(value, ",");
		// outside the default mode the first token is taken without checking
		if(mode != 0)
		{
			// nextToken throws NoSuchElementException if the value holds no tokens.
			set.add(stl.nextToken());
		}
		while(stl.hasMoreTokens())
		{
			set.add(stl.nextToken());
		}
        return set;
    }

    @Override
    public boolean matchValue(String value) {
        if(super.matchValue(value)) return true;
        Set<String> intValue = getSet(value);
        // retainAll keeps only tokens found in both sets, for example "a,b" against a stored "b,c"
        // leaves {b}, which is a match.
        intValue.retainAll(getSet(this.value));
        if(intValue.size() > 0) {
            return true;
        }
        return false;
    }

}

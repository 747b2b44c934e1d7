package com.telnorio.t3series.solution;

import com.telnorio.t3series.license.ExpectedValueAbstract;
import com.telnorio.t3series.license.LicenseItem;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * <strong>기능</strong>
 * - 라이센스 체크를 위값 값이 발급받은 Solution에 따라 달라지므로
 *   어떤 값으로 설정할지 결정하는 역할을 수행한
 * 
 * - 각 라이브러리당 특정 클래스의 존재유무에 따라 Solution를 결정한다.
 * </pre>
 */
public class SolutionLicenseUtil {	
	private static Map<SolutionType, String> MAGICKEYS4LICENSE = new HashMap<SolutionType, String>();	
	static {
		// 없는 경우 Public 용 
		MAGICKEYS4LICENSE.put(SolutionType.T3MRP, decode(toChars("")));
		MAGICKEYS4LICENSE.put(SolutionType.T3SCHEDULE, decode(toChars("")));
	}
		
	public static ExpectedValueAbstract getLicenseExpectedValuesBySolution() {
		for (Map.Entry<String, SolutionType> entry: SolutionUtil.MAGICKEYS4SOLUTION.entrySet()) {
			String makeObjectKey = entry.getKey();
			
			// 특정 클래스가 있으면 종료한다.
			// 그렇지 않은 경우 계속 찾는다.
			if(SolutionUtil.testClassExistence(makeObjectKey)) {
				SolutionType key = entry.getValue();
				String value = MAGICKEYS4LICENSE.get(key);
				if(value==null) {
					return PublicValidLicense.getLicense();
				} else {
					ExpectedValueAbstract expectedValues = makeNewInstance(value);
					if(expectedValues!=null) {
						return expectedValues;
					}
				}
			}
		}
		return null;
	}

	
	/**
	 * <pre>
	 * Solution 별 라이센스 항목 없이 사용할 수 있는 라이센스
	 * </pre>
	 */
	public static final class PublicValidLicense extends ExpectedValueAbstract{
		private static PublicValidLicense license = new PublicValidLicense();

		private PublicValidLicense() {
			super();
		}

		public static PublicValidLicense getLicense() {
			return license; 
		}

		@Override
		protected List<LicenseItem> getFixedLicenseItemValues() {
			return Collections.emptyList();
		}
	}
	
	private static ExpectedValueAbstract makeNewInstance(String value) {
		if(value == null) {
			return null;
		}
		try {
			Class<?> clz = Class.forName(value);
			return (ExpectedValueAbstract) clz.newInstance();
		} catch (ClassNotFoundException e) {
			// currently doing nothing
			return null;
		} catch (InstantiationException e) {
			// currently doing nothing
			return null;
		} catch (IllegalAccessException e) {
			// currently doing nothing
			return null;
		}
	}
	
	private static char[] toChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 42;
		}
		return chars;
	}

	private static String decode(char[] chars) {
		int i = 0;
		int key = 0;
		char c = '\0';
		int length = chars.length;
		for (; length > i; i++) {
			switch (i % 5) {
			case 0:
				key = 47;
				break;
			case 1:
				key = 31;
				break;
			case 2:
				key = 7;
				break;
			case 3:
				key = 87;
				break;
			default:
				key = 42;
			}
			c = chars[i];
			chars[i] = (char) (c ^ key);
		}
		return new String(chars).intern();
	}

}

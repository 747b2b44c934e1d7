/*
 * Works out which solution is running by probing the classpath for marker classes.
 * MAGICKEYS4SOLUTION maps decoded class names to SolutionType values. getSolutionType returns the
 * type of the first name that Class.forName can load, or null when none loads. isPlanningSolution
 * builds on that result, and SolutionLicenseUtil reuses both the map and testClassExistence.
 */
package com.telnorio.t3series.solution;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <pre>
 * <strong>기능</strong>
 * - Solution에 따라 실행 모듈이 달라지므로 
 *   어떤 모듈을 실행시켜야 하는지 결정하는 기능을 시도한다.
 * 
 * - 각 라이브러리당 특정 클래스의 존재유무에 따라 Solution를 결정한다.
 * </pre>
 */
public class SolutionUtil {
	
	/**
	 * LinkedHashMap keeps put order, which is the probe order, so an earlier entry wins when
	 * several marker classes are present.
	 */
	static Map<String, SolutionType> MAGICKEYS4SOLUTION = new LinkedHashMap<String, SolutionType>();	
	static {
		MAGICKEYS4SOLUTION.put(decode(toChars("")), SolutionType.T3SCHEDULE_RESULT_VIEWER);
		MAGICKEYS4SOLUTION.put(decode(toChars("")), SolutionType.T3SERVICE_GATEWAY);
		MAGICKEYS4SOLUTION.put(decode(toChars("")), SolutionType.T3MRP);
		MAGICKEYS4SOLUTION.put(decode(toChars("")), SolutionType.SCHEDULE_SERVER);
		MAGICKEYS4SOLUTION.put(decode(toChars("")), SolutionType.T3SCHEDULE);
	}

	public static boolean isPlanningSolution() {
		SolutionType solutionType = getSolutionType();
		if (solutionType == SolutionType.T3MRP ||
			solutionType == SolutionType.T3SCHEDULE || 
			solutionType == SolutionType.SCHEDULE_SERVER) {
			return true;
		} else {
			return false;
		}
	}
	
	public static SolutionType getSolutionType() {
		for (Map.Entry<String, SolutionType> entry: MAGICKEYS4SOLUTION.entrySet()) {
			String makeObjectKey = entry.getKey();
			
			// 특정 클래스가 있으면 종료한다.
			// 그렇지 않은 경우 계속 찾는다.
			if(testClassExistence(makeObjectKey)) {
				return entry.getValue();
			}
		}
		// No marker class was found, so isPlanningSolution also returns false.
		return null;
	}
	
	
	static boolean testClassExistence(String key) {
		Class<?> clz = getClassInstance(key);
		if(clz != null && clz.getName().equals(key)) return true;
		else return false;
	}
	
	protected static Class<?> getClassInstance(String clzName) {
		try {
			// Class.forName also initializes the loaded class, so a successful probe runs that
			// class's static initializer.
			return Class.forName(clzName);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
	
	
	public static void main(String[] args) {
		System.out.println(getSolutionType());
	}

	private static char[] toChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 113;
		}
		return chars;
	}

	private static String decode(char[] chars) {
		int i = 0;
		int key = 0;
		char c = '\0';
		int length = chars.length;
		for (; length > i; i++) {
			// The key cycle is the same as in the other decoders but with different keys: index 3
			// gives key 122.
			switch (i % 5) {
			case 0:
				key = 14;
				break;
			case 1:
				key = 87;
				break;
			case 2:
				key = 120;
				break;
			case 3:
				key = 122;
				break;
			default:
				key = 113;
			}
			c = chars[i];
			chars[i] = (char) (c ^ key);
		}
		return new String(chars).intern();
	}
}

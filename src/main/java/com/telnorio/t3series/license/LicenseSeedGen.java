/*
 * Writes a license seed file from an ExpectedValueAbstract subclass named on the command line.
 * main checks that a class name was given. The constructor picks the output path (the second
 * argument, or a built-in default), creates its parent directories and calls generate. generate
 * loads and instantiates the class by reflection and writes one key/value line per LicenseItem.
 * Every text constant is decoded once into the strings array when the class loads.
 */
package com.telnorio.t3series.license;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Logger;

/**
 * <pre>
 * <strong>기능</strong>
 * - LICENSE Seed 파일을 생성한다. 
 * 
 * <strong>사용법</strong>
 * - 컴파일후 작업 디렉토리의 영향을 받지 않도록 절대 경로를 지정할 것
 *   . java {LICENSE SEED GENERATOR} {ExpectedValueAbstract class name}
 *   . java {LICENSE SEED GENERATOR} {ExpectedValueAbstract class name} {seed output file path} 
 * </pre>
 */
public class LicenseSeedGen{	
	/**
	 * Each entry is decoded at class load in place on a fresh char array, and intern makes equal
	 * results share one String.
	 */
	private static final String[] strings = { 
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars(""))
	};
	
	Logger logger = Logger.getLogger(strings[0]);
	
	public LicenseSeedGen(String... args) throws LicenseException{
		String output = strings[1];
		try {	
			if (args.length > 1) {
				output = args[1];
				createParentDirectories(output);
			}
			// With no arguments args[0] throws here. Like any failure in this block, it is printed
			// and rethrown as a LicenseException that carries only the message.
			generate(args[0], output);			
		} catch(Exception e) {
			e.printStackTrace();
			throw new LicenseException(e.getMessage());
		}
	}

	private void createParentDirectories(String output) {
		File parentFile = new File(output).getParentFile();
		if(parentFile != null) {
			parentFile.mkdirs();
		}
	}
	
	private void generate(String className, String output) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
		
		FileWriter writer = null;
		try {
			// The writer opens before the class is looked up, so the output file is created or
			// truncated even if the lookup or cast then fails.
			writer = new FileWriter(output);
			Class<?> clz = Class.forName(className);
			
			if(!ExpectedValueAbstract.class.isAssignableFrom(clz)) {
				throw new ClassCastException(strings[2] + clz);
			}
			ExpectedValueAbstract expectedValue = (ExpectedValueAbstract)clz.newInstance();
			for (LicenseItem item: expectedValue.getExpectedValues()) {
				writer.write(item.getKey() + strings[3] + item.getValue() + "\n");
				if(item.getErrorMessage() != null) {
					logger.severe(item.getErrorMessage());
				}
			}
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}
	
	public static void main(String[] args) throws Exception {
		if(args.length < 1) {
			System.err.print(strings[5]);
			System.err.print(strings[4]);
			System.exit(1);
		}
		new LicenseSeedGen(args);
	}

	private static char[] toChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 2;
		return chars;
	}

	private static String decode(char[] chars) {
		int i = 0;
		int key = 0;
		char c = '\0';
		int length = chars.length;
		for (; length > i; i++) {
			// The key cycles every five chars: index 7 gives 7 % 5 = 2, so that char is XORed with
			// 41.
			switch (i % 5) {
			case 0:
				key = 20;
				break;
			case 1:
				key = 78;
				break;
			case 2:
				key = 41;
				break;
			case 3:
				key = 10;
				break;
			default:
				key = 2;
			}
			c = chars[i];
			chars[i] = (char) (c ^ key);
		}
		return new String(chars).intern();
	}
}

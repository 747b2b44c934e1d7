// Stand-in for the maker's SecurityUtil, which can't be had here:
// AES decryption, the key being the SHA-256 digest of the given string.
package com.telnorio.t3series.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtil {

	public static byte[] decrypt(byte[] data, String key) throws GeneralSecurityException {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(digest, "AES"));
		return cipher.doFinal(data);
	}
}

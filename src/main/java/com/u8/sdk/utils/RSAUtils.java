package com.u8.sdk.utils;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public class RSAUtils {

	/**
	 * Encrypts text with a Base64 X.509 public key; the result is Base64, or "" on failure.
	 */
	public static String encrypt(String text, String publicKey, String charset) {
		try {
			// publicKey must be bare Base64 of an X.509 key. PEM header lines or line breaks fail
			// decoding, and the method returns "".
			PublicKey key = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// PKCS#1 padding limits text to the key size in bytes minus 11, e.g. 245 bytes for a
			// 2048-bit key. Longer text fails and gives "".
			return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(charset)));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}

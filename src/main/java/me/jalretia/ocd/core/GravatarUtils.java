/*
 * Turns an email address into a lowercase 32-character hexadecimal MD5 string. getHash trims and
 * lowercases the address, then digest hashes its CP1252 bytes and left-pads the hex. Both methods
 * return null when MD5 or CP1252 is unavailable, and getHash also returns null for empty input.
 */
package me.jalretia.ocd.core;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;

public class GravatarUtils {
	private static String digest(String s) {
		MessageDigest messageDigest = null;
		byte[] digest = null;

		try {
			messageDigest = MessageDigest.getInstance("MD5");
			digest = messageDigest.digest(s.getBytes("CP1252"));
		}
		catch (NoSuchAlgorithmException e) {
			return null;
		}
		catch (UnsupportedEncodingException e) {
			return null;
		}

		// Signum 1 keeps the value non-negative. toString drops leading zero digits, e.g. a digest
		// starting with byte 0x0A yields 31 characters and gets one pad.
		BigInteger bigInt = new BigInteger(1, digest);
		String hashtext = bigInt.toString(16);

		// Left-pad the hex string with zeros to 32 characters
		int paddingCount = (32 - hashtext.length());
		if (paddingCount != 0) {
			final char paddingChars[] = new char[paddingCount];
			Arrays.fill(paddingChars, '0');
			hashtext = new StringBuilder(32).append(paddingChars).append(hashtext).toString();
		}

		return hashtext;
	}

	public static String getHash(String email) {
		String hash = null;
		
		if (!TextUtils.isEmpty(email)) {
			String cleanEmail = email.trim().toLowerCase(Locale.US);
			// Needed because trim can empty a non-empty string, e.g. "  " becomes "" and the
			// result stays null.
			if (cleanEmail.length() > 0) {
				hash = digest(cleanEmail);
			}
		}

		return hash;
	}
}

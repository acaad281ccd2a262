package com.melvenix.android.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 
 * 描述:java的base 64 编码
 */
public class Base64Codec {
	// map 64 ints to letters (and other uuencode artifacts)

	static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	/**
	 * translates a block of bytes into printing chars.
	 */
	public static StringBuffer encodeTo(byte[] inbuff, int off, int le, StringBuffer result) {
		if (result == null)
			result = new StringBuffer(inbuff.length * 3 / 2);

		// The loop reads whole 3-byte groups only; 1 or 2 leftover bytes go to the padded tail
		// below.
		int end = off + le - 3;
		int s = off;
		int current = 0;
		// s starts at off and end is off + le - 3, the last index at which a whole group still
		// fits.
		while (s <= end) {
			// first read 3 byte of input//field 1
			int i = (inbuff[s++] & 0xff) << 16 | (inbuff[s++] & 0xff) << 8 | (inbuff[s++] & 0xff);

			// now write 4 bye of output//field 2
			result.append(alphabet[(i >> 18) & 0x3f]);
			result.append(alphabet[(i >> 12) & 0x3f]);
			result.append(alphabet[(i >> 6) & 0x3f]);
			result.append(alphabet[i & 0x3f]);

			// A CRLF follows every 15th group, which is 60 output characters per line.
			if (current++ >= 14) {
				current = 0;
				result.append("\r\n");

			}

		}

		int len = off + le;
		// Two bytes left give three characters plus one '='. For example, bytes 0x4D 0x61 become
		// "TWE=".
		if (s == len - 2) {
			int i = ((inbuff[s] & 0xff) << 16) | ((inbuff[s + 1]) & 0xff) << 8;
			result.append(alphabet[(i >> 18) & 0x3f]);
			result.append(alphabet[(i >> 12) & 0x3f]);
			result.append(alphabet[(i >> 6) & 0x3f]);
			result.append("=");

			return result;

		}

		// One byte left gives two characters plus "==". For example, 0x4D becomes "TQ==".
		if (s == len - 1) {
			int i = ((inbuff[s] & 0xff) << 16);
			result.append(alphabet[(i >> 18) & 0x3f]);
			result.append(alphabet[(i >> 12) & 0x3f]);
			result.append("==");
			return result;

		}
		return result;

	}

	/**
	 * translates a String of base64 chars (skipping whitespace)
	 * into bytes and writes them to the OutputStream
	 */
	public static void decodeTo(String encoded, java.io.OutputStream dest) throws java.io.IOException {
		int len = encoded.length();
		int index = 0;
		while (true) {
			// skip whitespace
			while (index < len && encoded.charAt(index) <= ' ')
				index++;
			if (index == len)
				return; // end of string
			// now process next 3-4 base64 chars into 2-3 bytes,...

			int i = (decodeChar(encoded.charAt(index++)) << 18) + (decodeChar(encoded.charAt(index++)) << 12) + (decodeChar(encoded.charAt(index++)) << 6) + (decodeChar(encoded.charAt(index++)));
			dest.write((i >> 16) & 0xff);
			// get rid of possible trailing characters={1,2}
			if (encoded.charAt(index - 2) == '=')
				return;
			dest.write((i >> 8) & 0xff);
			// get rid of possible trailing = character
			if (encoded.charAt(index - 1) == '=')
				return;
			dest.write(i & 0xff);
		}
	}

	// map valid base64 char to [0..63], '=' (should only occur at end) --> 0
	// any other char throws
	static int decodeChar(char c) {
		if (c >= 'A' && c <= 'Z')
			return c - 'A';
		if (c >= 'a' && c <= 'z')
			return c - 'a' + 26;
		if (c >= '0' && c <= '9')
			return c - '0' + 52;
		switch (c) {
		case '+':
			return 62;
		case '/':
			return 63;
		case '=':
			return 0; // unused slop part of last 3
		default:
			// Any character outside the base64 alphabet aborts decoding, and bytes already written
			// stay in dest.
			throw new RuntimeException("unexpected code: " + c);
		}
	}

	/**
	 * Decodes the given base64 string
	 */
	public static byte[] decode(String s) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			decodeTo(s, bos);
		} catch (IOException e) {
			// The original IOException is dropped here, though a ByteArrayOutputStream is not
			// expected to throw it.
			throw new RuntimeException();
		}
		return bos.toByteArray();
	}

	/**
	 * Encodes the given byte[] into base64
	 */
	public static String encode(byte[] b) {
		return encodeTo(b, 0, b.length, null).toString();
	}

}

/*
 * Converts between bytes and Base64 text in two ways. encode and decode hand the work to Android's
 * Base64 with DEFAULT flags. encodeCustom and decodeCustom do it by hand with a 65-character
 * alphabet whose index 64 is the pad character. encodeDefault runs the hand encoder with the
 * standard alphabet and ISO8859-1, so each output byte becomes one char.
 */
package com.almetix.iapprevision_iwebrevision;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Base64编解码
 */
class Base64Codec {
	final public static String defaultAlphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";
	final public static String alphabet = defaultAlphabet;

	public static String encode(byte[] string) {
		// DEFAULT flags wrap the output with line breaks, unlike encodeDefault.
		return android.util.Base64.encodeToString(string, android.util.Base64.DEFAULT);
	}

	/**
	 * Each group of 3 input bytes becomes four 6-bit indexes into alphabet, and a short last group
	 * gets index 64 (the pad) in its empty slots. Example: bytes 0x4D,0x61 give 19,22,4,64, which
	 * is "TWE=" with the default alphabet. A null or empty alphabet falls back to the standard
	 * one, and an unsupported charset yields null.
	 */
	public static String encodeCustom(byte string[], String charset,
			String alphabet) {
		ByteArrayOutputStream ret = new ByteArrayOutputStream();
		if (alphabet == null || "".equalsIgnoreCase(alphabet))
			alphabet = Base64Codec.alphabet;
		int i = 0;
		byte b0;
		byte b1;
		byte b2;
		byte out[] = new byte[4];
		try {
			while (i < string.length) {
				b0 = string[i++];
				out[0] = (byte) ((b0 & 0xFC) >> 2);
				out[1] = (byte) ((b0 & 0x03) << 4);
				if (i < string.length) {
					b1 = string[i++];
					out[1] += (byte) ((b1 & 0xF0) >> 4);
					out[2] = (byte) ((b1 & 0x0F) << 2);
					if (i < string.length) {
						b2 = string[i++];
						out[2] += (b2 & 0xC0) >> 6;
						out[3] = (byte) (b2 & 0x3F);
					} else
						out[3] = 64;
				} else
					out[2] = out[3] = 64;
				for (int j = 0; j <= 3; j++)
					ret.write((byte) alphabet.charAt((int) out[j]));
			}
		} catch (StringIndexOutOfBoundsException ex) {
		}
		String res = null;
		try {
			res = new String(ret.toByteArray(), charset);
		} catch (UnsupportedEncodingException ex) {
		}
		try {
			ret.close();
		} catch (IOException ex) {
		}
		return res;
	}

	public static byte[] decode(String string) {
		return android.util.Base64.decode(string, android.util.Base64.DEFAULT);
	}

	/**
	 * Reverses encodeCustom four characters at a time. Index 64, or a slot past the end, stops
	 * output for that group, so "TWE=" (19,22,4,64) yields 0x4D,0x61. Characters outside alphabet
	 * are read as 65.
	 */
	public static byte[] decodeCustom(String string, String charset,
			String alphabet) {
		ByteArrayOutputStream ret = new ByteArrayOutputStream();
		int i = 0;
		byte[] in = null;
		byte b0;
		byte b1;
		byte b2;
		byte out[] = new byte[4];
		try {
			if (alphabet == null || "".equalsIgnoreCase(alphabet))
				alphabet = Base64Codec.alphabet;
			try {
				in = string.getBytes(charset);
			} catch (UnsupportedEncodingException ex) {
			}
			while (i < in.length) {
				for (int j = 0; j <= 3; j++) {
					b0 = 64;
					if (i < in.length) {
						b0 = (byte) alphabet.indexOf(in[i]);
						// 字母表外的字符记为65
						if (b0 < 0)
							b0 = 65;
					}
					out[j] = b0;
					i++;
				}
				b0 = (byte) (((out[0] & 0x3F) << 2) + ((out[1] & 0x30) >> 4));
				ret.write(b0);
				if (out[2] != 64) {
					b1 = (byte) (((out[1] & 0x0F) << 4) + ((out[2] & 0x3C) >> 2));
					ret.write(b1);
					if (out[3] != 64) {
						b2 = (byte) (((out[2] & 0x03) << 6) + (out[3] & 0x3F));
						ret.write(b2);
					}
				}
			}
		} catch (StringIndexOutOfBoundsException ex) {
		}
		byte[] res = ret.toByteArray();
		try {
			ret.close();
		} catch (IOException ex) {
		}
		return res;
	}

	public static String encodeDefault(byte string[]) {
		return encodeCustom(string, "ISO8859-1", defaultAlphabet);
	}
}

/*
 * Rates a password 0, 1 or 2 by length and character mix, testing the rules in order so the first
 * match decides.
 */
package com.galvonex.account.login.auth;

import java.util.regex.Pattern;

public final class PasswordStrength {

	public static int strengthLevel(String newPassword) {
		int length = newPassword.length();
		//            系统在长度方面的要求是密码长度至少为8位。
		if (length < 8)
			return 0;
		//        低强：纯数字或纯字母或纯字符
		if (Pattern.matches("^([0-9]{8,9}|[a-z]{8,9}|[A-Z]{8,9}|[^A-Za-z0-9]{8,9})$", newPassword))
			return 0;
		if (Pattern.matches("^([0-9]{10,12}|[a-z]{10,12}|[A-Z]{10,12}|[^A-Za-z0-9]{10,12})$", newPassword))
			return 1;
		if (Pattern.matches("^([0-9]{13,}|[a-z]{13,}|[A-Z]{13,}|[^A-Za-z0-9]{13,})$", newPassword))
			return 2;
		if (Pattern.matches("^(?=.*[0-9])(?=.*[a-zA-Z])(?=.*[!?,.:;'`*+\\-=/|_$@#%&^~{}\\[\\]()<>])([a-zA-Z0-9!?,.:;'`*+\\-=/|_$@#%&^~{}\\[\\]()<>]{8,})$", newPassword))
			return 2;
		// Mixed passwords that miss the symbol rule rate 2 above nine characters, so "abc12345"
		// rates 1.
		if(newPassword.length() > 9)
			return 2;
		return 1;
	}

}

package com.galvonex.account.login;

import static org.junit.Assert.assertEquals;

import com.galvonex.account.login.auth.PasswordStrength;

import org.junit.Test;

/**
 * Password strength: length first, then one kind of character against mixed kinds.
 */
public class PasswordStrengthTest {

    @Test
    public void shortOrSingleKindPasswordsRateByLength() {
        assertEquals(0, PasswordStrength.strengthLevel("ab1!"));
        assertEquals(0, PasswordStrength.strengthLevel("12345678"));
        assertEquals(1, PasswordStrength.strengthLevel("abcdefghij"));
        assertEquals(2, PasswordStrength.strengthLevel("ABCDEFGHIJKLM"));
    }

    @Test
    public void mixedPasswordsRateHighWithASymbolOrTenCharacters() {
        assertEquals(2, PasswordStrength.strengthLevel("abc123!x"));
        assertEquals(1, PasswordStrength.strengthLevel("abc12345"));
        assertEquals(2, PasswordStrength.strengthLevel("abc1234567"));
    }
}

/*
 * Returns each speed value unchanged, applying no scaling or limit.
 */
package com.a.a.a.speed;

public class IdentityMapper {
    public int map(int speed) {
        return speed;
    }
}

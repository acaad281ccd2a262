/*
 * Supplies the DevTestEnv label that prefixes every cache key.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.set;

public class DevTestDataSet extends AbstractDataSet {

    @Override
    public String getEnv() {
        return "DevTestEnv";
    }
}

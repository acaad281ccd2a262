/*
 * Supplies the OfficialEnv label that prefixes every cache key.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.set;

public class OfficialDataSet extends AbstractDataSet {

    @Override
    public String getEnv() {
        return "OfficialEnv";
    }
}

/*
 * Supplies the KdTestEnv label that prefixes every cache key.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.set;

public class KdTestDataSet extends AbstractDataSet {

    @Override
    public String getEnv() {
        return "KdTestEnv";
    }
}

/*
 * Contract for an upgrade step that performs its work and reports whether it has already been
 * applied.
 */
package com.melvenix.android.upgrade;

/**
 * 任务接口
 */

public interface UpgradeStep {
    void runUpgrade();

    boolean isUpgraded();
}

/*
 * Single on-or-off check that VideoFeatureManager holds as its switch.
 */
package com.galvonex.meeting.video.feature;

public interface FeatureSwitch {
    boolean isEnabled();
}

package com.galvonex.meeting.init.live;

/**
 * The state of the app's other meetings, for the live module (nothing in the project asks it yet).
 */
public class LiveStateAdapter {
}

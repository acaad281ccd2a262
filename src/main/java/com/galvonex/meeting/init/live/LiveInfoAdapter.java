package com.galvonex.meeting.init.live;

/**
 * The app's information, for the live module (nothing in the project asks it yet).
 */
public class LiveInfoAdapter {
}

/*
 * Declares no fields or methods.
 */
package com.melvenix.android.event.tag;

public class EventHolder {

}

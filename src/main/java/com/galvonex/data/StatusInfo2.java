/*
 * Holds a single integer status in a public field, zero by default.
 */
package com.galvonex.data;

public class StatusInfo2
{    
	public int status;    
}

/*
 * Five named states, declared from VOID to RELEASED; ordinal() follows this order.
 */
package net.lanvarel.nanoStream.util;

public enum NsxRTMPState
{
	VOID,
	CREATED,
	INITIALIZED,
	CLOSED,
	RELEASED
}

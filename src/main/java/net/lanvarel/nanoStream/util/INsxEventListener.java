/*
 * Callback that receives each event; it takes the concrete NsxEvent rather than INsxEvent.
 */
package net.lanvarel.nanoStream.util;

public interface INsxEventListener
{
	public void onNanostreamEvent(NsxEvent eventInfo);
}

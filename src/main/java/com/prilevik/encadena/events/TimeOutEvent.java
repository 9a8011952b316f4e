/*
 * Listener with one no-argument method, TimeOut, taking no data.
 */
package com.prilevik.encadena.events;

public interface TimeOutEvent {
	void TimeOut();
}

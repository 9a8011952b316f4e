/*
 * Listener with one no-argument method, TimeCompleted, taking no data.
 */
package com.prilevik.encadena.events;

public interface TimeCompletedEvent {
	void TimeCompleted();
}

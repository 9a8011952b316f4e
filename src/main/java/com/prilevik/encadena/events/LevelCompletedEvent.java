/*
 * Listener with one no-argument method, LevelCompleted, for finished levels.
 */
package com.prilevik.encadena.events;

public interface LevelCompletedEvent {
	void LevelCompleted();
}

/*
 * Callback told of a collision, receiving the GameShape involved.
 */
package com.prilevik.encadena.events;

import com.prilevik.encadena.shapes.GameShape;

public interface DropEvent {
	void Collisioned(GameShape shape);
}

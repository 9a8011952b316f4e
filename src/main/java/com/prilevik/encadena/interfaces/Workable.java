/*
 * Anything that can draw itself onto a given Android Canvas.
 */
package com.prilevik.encadena.interfaces;

import android.graphics.Canvas;

public interface Workable {
	void onDraw(Canvas canvas);
}

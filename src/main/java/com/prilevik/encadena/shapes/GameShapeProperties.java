/*
 * Plain mutable holder for a shape's type and color.
 */
package com.prilevik.encadena.shapes;

import com.prilevik.encadena.enums.TypeShape;

public class GameShapeProperties {
	public TypeShape typeShape;
	public int color;
	public int propertiesCount = 2;
}

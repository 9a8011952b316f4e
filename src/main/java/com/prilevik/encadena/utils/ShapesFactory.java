/*
 * Creates a ModeShape laid out as one row of a vertical list, sized from the world dimensions and
 * fractions passed in.
 */
package com.prilevik.encadena.utils;

import android.content.Context;

import com.prilevik.encadena.shapes.ModeShape;

public class ShapesFactory {

	public ModeShape getMode(String mode, int textColor, int highlightColor,
			int levelPosition, String bonusStages, int totalScore,
			int worldWidth, int worldHeight, float offset, float widthPercent,
			Context context) {

		// Row height is widthPercent of the world height. The gap between rows and the left margin
		// are both offset times the world width, and the width leaves that margin on both sides.
		int RectHeight = (int) (worldHeight * widthPercent);
		int iniY = 0;
		// Example: height 1000, widthPercent 0.1, width 600, offset 0.05 gives row height 100 and
		// a gap of 30. Position 1 gets y=30, position 2 gets y=160, both with x=30 and width 540.
		// Position -1 puts the shape at the origin.
		if (levelPosition != -1)
			iniY = (int) ((RectHeight + (worldWidth * offset)) * levelPosition)
					- RectHeight;

		int iniX = 0;
		if (levelPosition != -1)
			iniX = (int) (worldWidth * offset);

		return new ModeShape(context, iniX, iniY, 30,
				(int) (worldWidth * (1 - (offset * 2))),
				RectHeight, mode, 0, textColor, highlightColor, bonusStages,
				totalScore);
	}

}

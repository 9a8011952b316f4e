/*
 * Builds cloud outlines as Android Paths scaled to a width w. Four circles sit along the top of a
 * rectangle, and the whole shape spans w wide by w/2 tall. getCloud2 is getCloud mirrored across
 * the vertical centre line.
 */
package com.prilevik.encadena.utils;

import android.graphics.Path;
import android.graphics.Path.Direction;

public class PathRepository {
    /**
     * Example w=120: circles at (15,45) r15, (40,40) r20, (70,30) r30 and (100,40) r20, with a
     * rectangle from x 15 to 100 and y 30 to 60. Every circle's bottom touches y=60.
     */
    public Path getCloud(int w) {
        Path path = new Path();
        // cloud made of overlapping circles over a base rectangle
        path.addCircle(w*0.125f, w*0.375f, w*0.125f, Direction.CW);
        path.addCircle(w*0.33333334f, w*0.33333334f, w*0.16666667f, Direction.CW);
        path.addCircle(w*0.5833333f, w*0.25f, w*0.25f, Direction.CW);
        path.addCircle(w*0.8333333f, w*0.33333334f, w*0.16666667f, Direction.CW);
        // Fills the gaps between the circles' lower halves for a flat base at y=w/2. Because all
        // contours wind clockwise, the default winding fill draws their union.
        path.addRect(w * 1.5f / 12.0f, w * 3 / 12.0f, w * 10 / 12.0f, w *  6 / 12.0f, Direction.CW);        
        return path;
    }
    
    public Path getCloud2(int w) {
        Path path = new Path();
        // cloud made of overlapping circles over a base rectangle
        path.addCircle(w*0.875f, w*0.375f, w*0.125f, Direction.CW);
        path.addCircle(w*0.6666667f, w*0.33333334f, w*0.16666667f, Direction.CW);
        path.addCircle(w*0.41666666f, w*0.25f, w*0.25f, Direction.CW);
        path.addCircle(w*0.16666667f, w*0.33333334f, w*0.16666667f, Direction.CW);
        path.addRect(w * 2 / 12.0f, w * 3 / 12.0f, w * 10.5f / 12.0f, w *  6 / 12.0f, Direction.CW);        
        return path;
    }

}

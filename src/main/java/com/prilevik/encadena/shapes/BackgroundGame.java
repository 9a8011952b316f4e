/*
 * Renders a vertically scrolling, looping background from two layers of scattered gradient
 * circles. Each layer is pre-rendered once into a bitmap three screens tall, and onDraw offsets it
 * by elapsed time modulo that layer's duration, so the view must be redrawn repeatedly to animate.
 * The bitmaps are static: a new instance replaces earlier ones, getBitmap builds them on demand,
 * and recycle frees them.
 */
package com.prilevik.encadena.shapes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.prilevik.encadena.constants.GameConstants;
import com.prilevik.encadena.utils.preferences.Preferences;

import java.util.Random;

@SuppressLint("ViewConstructor")
public class BackgroundGame extends View{

    /**
     * The back layer is opaque and filled with the background colour; the front one stays
     * transparent and is drawn over it only when the texture preference is on.
     */
    private static Canvas bufferCanvasBack = null;
    private static Bitmap bufferBitmapBack = null;

    private static Canvas bufferCanvasFront = null;
    private static Bitmap bufferBitmapFront = null;

    private long timeAnimationDurationBack = 0;
    private long timeAnimationDurationFront = 0;

    private long timeAnimationStart;
    private float currentYBack = 0;
    private float currentYFront = 0;
    private int totalHeight;
    private int screenH;

    public BackgroundGame(Context context,
                          int w, int h, int size,
                          int colorShape, int colorBackground,
                          long timeAnimationDurationBack, long timeAnimationDurationFront) {
        super(context);

        // Three screen heights leave a scroll range of 2h: for h = 1000 the strip is 3000 rows and
        // slides through 2000 of them per cycle.
        totalHeight = h*3;
        screenH = h;

        bufferBitmapBack = Bitmap.createBitmap(w, totalHeight, Bitmap.Config.RGB_565);
        bufferCanvasBack = new Canvas(bufferBitmapBack);
        bufferCanvasBack.drawColor(colorBackground);
        drawShapes(context, size, w, bufferCanvasBack, GameConstants.BACKGROUND_SHAPE_COUNT_BACK, colorBackground);

        bufferBitmapFront = Bitmap.createBitmap(w, totalHeight, Bitmap.Config.ARGB_8888);
        bufferCanvasFront = new Canvas(bufferBitmapFront);
        drawShapes(context, size*2, w, bufferCanvasFront, GameConstants.BACKGROUND_SHAPE_COUNT_FRONT, colorBackground);

        this.timeAnimationDurationBack = timeAnimationDurationBack;
        this.timeAnimationDurationFront = timeAnimationDurationFront;

        timeAnimationStart = System.currentTimeMillis();
    }

    private void drawShapes(Context context, int size, int w, Canvas canvas, int shapeCount, int bgColor) {
        BackgroundShape logo = new BackgroundShape(context, 0, 0, size, size, bgColor, true);

        Random rand = new Random();
        for (int i = 0; i < shapeCount; i++) {
            // Positions start up to one shape size outside each edge, so shapes may be cut off; y
            // spans the scroll range plus that margin at both ends.
            float x = rand.nextFloat() * (w+2*size) - size;
            float y = rand.nextFloat() * (totalHeight-screenH+2*size) - size;
            canvas.drawBitmap(logo.getBitmap(), x, y, null);

            // A shape reaching into the top screen-height is repeated two screens lower, and one
            // reaching into the bottom band two screens higher, so rows 0..h match rows 2h..3h and
            // the jump at the end of a cycle does not show.
            if (y - size < screenH) { // intersect with top
                canvas.drawBitmap(logo.getBitmap(), x, totalHeight-screenH + y, null);
            }

            if (size + y > totalHeight-screenH) { // intersect with bottom
                canvas.drawBitmap(logo.getBitmap(), x, (y-(totalHeight-screenH)), null);
            }
        }
    }

    private void drawBitmap(long timeAnimationDuration, float currentY, Canvas canvas, Bitmap bitmap) {
        if (timeAnimationDuration > 0) {
            long timeNow = System.currentTimeMillis();
            // With a 16000 ms duration and 4000 ms elapsed, perc is 0.25, currentY is 500 for h =
            // 1000, and the bitmap is drawn at -1500, showing rows 1500..2500.
            float timeDelta = (float) (timeNow - timeAnimationStart) % timeAnimationDuration;
            float perc = timeDelta / timeAnimationDuration;
            currentY = perc * (totalHeight - screenH);
        }

        // A duration of zero or less keeps the passed offset; an offset of 0 draws at -2h and
        // shows the bottom third.
        canvas.drawBitmap(bitmap, 0, currentY - (totalHeight - screenH), null);
    }

    /**
     * Builds both layers at screen size with the stored background colour only if none exist yet;
     * returns null if building throws.
     */
    public static Bitmap getBitmap(Context context) {
        Bitmap bm = null;
        try {
            if (bufferBitmapBack == null) {
                // get size of screen
                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(metrics);
                int screenW = metrics.widthPixels;
                int screenH = metrics.heightPixels;

                createBackgroundLogo(context, screenW, screenH, Preferences.getBackgoundColor(context));
            }
            bm = bufferBitmapBack;
        }
        catch (Exception ex) {

        }
        return bm;
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawBitmap(timeAnimationDurationBack, currentYBack, canvas, bufferBitmapBack);

        if (Preferences.isBackgoundTextureEnabled(getContext())) {
            drawBitmap(timeAnimationDurationFront, currentYFront, canvas, bufferBitmapFront);
        }
    }

    public static void recycle() {
        bufferCanvasBack = null;
        if (bufferBitmapBack != null) bufferBitmapBack.recycle();
        bufferBitmapBack = null;
        bufferCanvasFront = null;
        if (bufferBitmapFront != null) bufferBitmapFront.recycle();
        bufferBitmapFront = null;
    }

    public static BackgroundGame createBackgroundLogo(Context context, int w, int h, int bgColor) {
        // Shapes are a fifth of the screen width, doubled on the front layer: w = 1080 gives 216
        // and 432 pixels, and the front loops in 8000 ms, twice as fast as the back.
        int size = w / 5;
        return new BackgroundGame(context, w, h, size,
                                  Color.WHITE, bgColor, 16000, 8000);
    }
}

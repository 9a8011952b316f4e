/*
 * Draws one oval with a radial gradient from white toward a given colour, ringed by a thin white
 * stroke, and can pre-render it into a bitmap of the shape's own size. BackgroundGame uses that
 * bitmap as a stamp, while onDraw blits it at the position given to the constructor.
 */
package com.prilevik.encadena.shapes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;

@SuppressLint("ViewConstructor")
public class BackgroundShape extends View{

    int shapeWidth = 0;
    int shapeHeight = 0;

    int currentX, currentY;

    private Canvas bufferCanvas;
    private Bitmap bufferBitmap;

    public BackgroundShape(Context context,
                           int x, int y,
                           int shapeWidth, int shapeHeight,
                           int shapeColor, boolean prepareBitmap) {
        super(context);

        this.shapeWidth = shapeWidth;
        this.shapeHeight = shapeHeight;
        currentX = x;
        currentY = y;

        if (prepareBitmap) {
            // Only when prepareBitmap is true does bufferBitmap exist; otherwise getBitmap returns
            // null and onDraw and recycle have no bitmap to use.
            bufferBitmap = Bitmap.createBitmap(shapeWidth, shapeHeight, Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(bufferBitmap);
            drawShape(bufferCanvas, shapeColor, 0, 0);

            Rect rect = new Rect(x, y, shapeWidth, shapeHeight);
            bufferCanvas.drawBitmap(bufferBitmap, rect, rect, null);
        }
    }

    public Bitmap getBitmap() {
        return bufferBitmap;
    }

    public void recycle() {
        bufferCanvas = null;
        bufferBitmap.recycle();
        bufferBitmap = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(bufferBitmap, currentX, currentY, null);
    }

    /**
     * Bounds come from the parameters, not the fields of the same names. The gradient centre sits
     * a third of the height in from the top-left and runs white to colour over half the height:
     * for 216 pixels, centre (72,72), radius 108, clamped to the colour beyond.
     */
    public void drawShape(Canvas canvas, int shapeColor, int currentX, int currentY) {
        ShapeDrawable mDrawable = new ShapeDrawable(new OvalShape());
        mDrawable.getPaint().setAntiAlias(true);
        mDrawable.getPaint().setShader(
                new RadialGradient(shapeHeight/3, shapeHeight/3, shapeHeight/2,
                        Color.WHITE, shapeColor, Shader.TileMode.CLAMP));
        mDrawable.setBounds(currentX, currentY, currentX + shapeWidth, currentY + shapeHeight);
        mDrawable.draw(canvas);

        ShapeDrawable circleDrawableInner = new ShapeDrawable(new ArcShape(0, 360));
        circleDrawableInner.getPaint().setAntiAlias(true);
        circleDrawableInner.getPaint().setStyle(Paint.Style.STROKE);
        circleDrawableInner.getPaint().setColor(Color.WHITE);
        // Integer division sets both stroke width and inset: 216/40 gives 5 pixels, and widths
        // under 40 give 0 for both.
        circleDrawableInner.getPaint().setStrokeWidth(shapeWidth/40);
        int gapInner = shapeWidth/40;
        circleDrawableInner.setBounds(currentX+gapInner, currentY+gapInner, currentX+shapeWidth-gapInner, currentY+shapeHeight-gapInner);
        circleDrawableInner.draw(canvas);

    }
}

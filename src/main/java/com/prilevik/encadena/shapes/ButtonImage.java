/*
 * Renders a round icon button once, into an offscreen bitmap, and then copies that bitmap to the
 * canvas at an offset each time the view is drawn. The constructor sizes the bitmap and draws a
 * white disc with a coloured ring. It then builds the icon path chosen by the button type, scaled
 * to the button size, adds an optional second shape, and writes an optional label below the disc.
 * The path builders read the width and height fields, so those fields are set before the switch
 * calls the builders. The cross builder also sets the icon offset that the constructor reads
 * afterwards.
 */
package com.prilevik.encadena.shapes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;

import com.prilevik.encadena.constants.ColorConstants;
import com.prilevik.encadena.enums.TypeButton;
import com.prilevik.fruit.R;

@SuppressLint("ViewConstructor")
public class ButtonImage extends View {

	/**
	 * Size of the disc in pixels, copied from the constructor arguments. Every path builder scales
	 * its points from these two values.
	 */
	public int width, height;
	/**
	 * Reduced drawing area used only by the cross path, at 80% of width and height.
	 */
	private int internalWidth, internalHeight;
	/**
	 * Offset at which onDraw places the bitmap on the target canvas. The fields are public, so
	 * callers can move the button without rebuilding it.
	 */
	public int x, y;
	/**
	 * Offset of the icon bounds inside the bitmap. It stays 0 except for EXIT, where the cross
	 * builder sets it to 15% of the size.
	 */
	private int internalX, internalY;

	/**
	 * Holds the finished button; the constructor draws everything into it through bufferCanvas.
	 */
	private Bitmap bufferBitmap;
	private Canvas bufferCanvas;

	public ButtonImage(Context context, int x, int y, int width, int height, TypeButton type, int color, int color2, String text) {
		super(context);
		ShapeDrawable iconDrawable2 = null;

		// A zero colour is kept as passed, and 0 is fully transparent in ARGB, so the ring stroke
		// then does not show. Any non-zero colour switches both the ring and the icon to the
		// shared button colour.
		if (color != 0) {
			color = ColorConstants.BUTTON_IMAGE;
			color2 = ColorConstants.BUTTON_IMAGE;
		}
		int textX = 0;
		// A non-empty label adds side padding of 20% of the width on each side, so the label can
		// be wider than the disc.
		if (!"".equals(text)) {
			textX = (int) (width * 0.2F);
		}
		// With height 100, the ring stroke is 5 px and the disc is inset by that amount.
		int strokeWidth = height / 20;

		// Size of the bitmap: the disc width plus both paddings, by 1.4 times the height. The
		// extra 0.4 height is a strip for the label; it is allocated even when there is no label.
		bufferBitmap = Bitmap.createBitmap(2*textX+width, (int) (height * 1.4F), Bitmap.Config.ARGB_8888);
		bufferCanvas = new Canvas(bufferBitmap);

		this.width = width;
		this.height = height;
		this.internalWidth = width;
		this.internalHeight = height;
		this.x = x;
		this.y = y;
		this.internalX = 0;
		this.internalY = 0;

		ShapeDrawable buttonDrawable = new ShapeDrawable(new ArcShape(0, 360));
		ShapeDrawable iconDrawable;

		// Each path builder draws in a width by height box, and PathShape scales that box to the
		// drawable bounds. Types that need a second shape create it here with its own bounds,
		// shifted right by the padding.
		switch (type) {
		case PLAY:
			iconDrawable = new ShapeDrawable(new PathShape(getPlay(), width, height));
			break;
		case BACK:
			iconDrawable = new ShapeDrawable(new PathShape(getBack(), width, height));
			iconDrawable2 = new ShapeDrawable(new RectShape());
			iconDrawable2.getPaint().setColor(color2);
			iconDrawable2.getPaint().setAntiAlias(true);
			// The int value height*4/8 is scaled by 0.9 and by 1.1. With height 100 this gives a
			// bar from 45 to 55, centred on the arrow, running from x 37 to 81 for width 100.
			iconDrawable2.setBounds(width * 3 / 8 + textX, (int) (height * 4 / 8 * 0.9), (int) (width * 6.5F / 8) + textX, (int) (height * 4 / 8 * 1.1));
			break;
		case CONFIG:
			iconDrawable = new ShapeDrawable(new PathShape(getConfig(), width, height));
			break;
		case INFORMATION:
			iconDrawable = new ShapeDrawable(new PathShape(getInfo(), width, height));
			iconDrawable2 = new ShapeDrawable(new OvalShape());
			iconDrawable2.getPaint().setColor(color2);
			iconDrawable2.getPaint().setAntiAlias(true);
			// Dot above the info stem: for a 100 px button it spans 41 to 58 across and 16 to 33
			// down.
			iconDrawable2.setBounds(width * 5 / 12 + textX, height * 2 / 12, width * 7 / 12 + textX, height * 4 / 12);
			break;
		case EXIT:
			iconDrawable = new ShapeDrawable(new PathShape(getCross(), width, height));
			break;
		case RETRY:
			iconDrawable = new ShapeDrawable(new PathShape(getReplay(), width, height));
			break;
		case PAUSE:
			iconDrawable = new ShapeDrawable(new PathShape(getPause(), width, height));
			break;
		case RANKING:
			iconDrawable = new ShapeDrawable(new PathShape(getRanking(), width, height));
			break;
		case PREVIOUS:
			iconDrawable = new ShapeDrawable(new PathShape(getBack(), width, height));
			iconDrawable2 = new ShapeDrawable(new RectShape());
			iconDrawable2.getPaint().setColor(color2);
			iconDrawable2.getPaint().setAntiAlias(true);
			iconDrawable2.setBounds(width * 3 / 8 + textX, (int) (height * 4 / 8 * 0.9), (int) (width * 6.5F / 8) + textX, (int) (height * 4 / 8 * 1.1));
			break;
		case NEXT:
			iconDrawable = new ShapeDrawable(new PathShape(getNext(), width, height));
			iconDrawable2 = new ShapeDrawable(new RectShape());
			iconDrawable2.getPaint().setColor(color2);
			iconDrawable2.getPaint().setAntiAlias(true);
			// The bar runs from 18 to 62 for width 100, so it meets the forward arrow whose tip is
			// at 87.
			iconDrawable2.setBounds((int) (width * 1.5F / 8) + textX, (int) (height * 4 / 8 * 0.9), width * 5 / 8 + textX, (int) (height * 4 / 8 * 1.1));
			break;
		case SYNCRO:
			iconDrawable = new ShapeDrawable(new PathShape(getSyncro(), width, height));
			break;
		case SHARE:
			iconDrawable = new ShapeDrawable(new PathShape(getShare(), width, height));
			iconDrawable2 = new ShapeDrawable(new PathShape(getShare2(), width, height));
			iconDrawable2.getPaint().setColor(color2);
			iconDrawable2.getPaint().setAntiAlias(true);
			// The connecting lines use the same box as the circles, so they line up with the
			// circle centres.
			iconDrawable2.setBounds(textX, 0, width + textX, height);
			break;
		case CONTEXT:
			iconDrawable = new ShapeDrawable(new PathShape(getContextPath(), width, height));
			break;
		case LINK:
			iconDrawable = new ShapeDrawable(new PathShape(getLink(), width, height));
			break;
		default:
			// Any other type falls back to a plain oval that fills the icon bounds.
			iconDrawable = new ShapeDrawable(new OvalShape());
			break;
		}
		// The disc is first filled white, then redrawn as a stroke only in the ring colour. The
		// later draw overlays the outline on the fill.
		buttonDrawable.getPaint().setAntiAlias(true);
		buttonDrawable.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
		buttonDrawable.getPaint().setColor(Color.WHITE);
		buttonDrawable.setBounds(textX + strokeWidth, strokeWidth, width + textX - strokeWidth, height - strokeWidth);
		buttonDrawable.draw(bufferCanvas);

		buttonDrawable.setBounds(textX + strokeWidth, strokeWidth, width + textX - strokeWidth, height - strokeWidth);
		buttonDrawable.getPaint().setColor(color);
		buttonDrawable.getPaint().setStyle(Paint.Style.STROKE);
		buttonDrawable.getPaint().setStrokeWidth(strokeWidth);
		buttonDrawable.setBounds(textX + strokeWidth, strokeWidth, width + textX - strokeWidth, height - strokeWidth);
		buttonDrawable.draw(bufferCanvas);

		iconDrawable.getPaint().setColor(color2);
		iconDrawable.getPaint().setAntiAlias(true);
		// This reads internalX and internalY, which getCross changed during the switch above. For
		// EXIT at 100 px the bounds are 85 px square from offset 15, so the 0 to 80 cross shrinks
		// to about 15 to 83.
		iconDrawable.setBounds(internalX + textX, internalY, width + textX, height);

		if (type == TypeButton.CONFIG) {
			bufferCanvas.save();
			// Rotates by 45 degrees about the disc centre: the disc spans textX to textX+width, so
			// its centre x is (2*textX+width)/2. Only the main icon is rotated, because restore
			// runs before the second shape is drawn.
			bufferCanvas.rotate(-45, (2*textX + width)/2, height/2);
		}
		iconDrawable.draw(bufferCanvas);
		if (type == TypeButton.CONFIG) {
			bufferCanvas.restore();
		}
		if (iconDrawable2 != null) {
			iconDrawable2.draw(bufferCanvas);
		}
		if (!"".equals(text)) {
			Paint paint = new Paint();
			paint.setColor(ColorConstants.BUTTON_IMAGE);
			// The size is fitted to the full bitmap width and 40% of the height, using the
			// button_games string instead of text. The label size therefore does not depend on the
			// label.
			paint.setTextSize(TextShapeUtils.getTextSize(2*textX+width, (int) (height * 0.4F), this.getContext().getString(R.string.button_games), paint));
			paint.setAntiAlias(true);
			Rect textBounds = new Rect();
			paint.getTextBounds(text, 0, text.length(), textBounds);
			int textWidth = textBounds.width();
			// This centres the text under the disc using int division. With width 100, textX 20
			// and text width 60, the text starts at 40 and ends at 100, around the bitmap centre
			// of 70.
			float textPosX = (width / 2 - textWidth / 2) + textX;
			// The baseline at 1.25 times the height places the label inside the extra strip below
			// the disc.
			bufferCanvas.drawText(text, textPosX, height * 1.25F, paint);
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Draws the prerendered bitmap at the public x and y offsets with no paint. Nothing is
		// redrawn per frame.
		canvas.drawBitmap(bufferBitmap, x, y, null);
	}

	public Bitmap getBitmap() {
		return bufferBitmap;
	}

	/**
	 * Triangle pointing right: the x values are taken from height and the y values from width, at
	 * one quarter and five sixths across and a quarter to three quarters down.
	 */
	private Path getPlay() {
		Path path = new Path();
		path.moveTo(height * 1 / 4, width * 1 / 4);
		path.lineTo(height * 5 / 6, width * 1 / 2);
		path.lineTo(height * 1 / 4, width * 3 / 4);
		path.lineTo(height * 1 / 4, width * 1 / 4);
		return path;
	}

	/**
	 * Draws a twelve-point cross inside the 80% box and stores the 15% offset for the constructor.
	 * The switch must call this before the icon bounds are set.
	 */
	private Path getCross() {
		internalWidth = (int) (width * 0.8);
		internalHeight = (int) (height * 0.8);
		internalX = (int) (width * 0.15);
		internalY = (int) (height * 0.15);
		Path path = new Path();
		path.moveTo(internalWidth / 4, 0);
		path.lineTo(internalWidth * 2 / 4, internalHeight / 4);
		path.lineTo(internalWidth * 3 / 4, 0);
		path.lineTo(internalWidth, internalHeight / 4);
		path.lineTo(internalWidth * 3 / 4, internalHeight * 2 / 4);
		path.lineTo(internalWidth, internalHeight * 3 / 4);
		path.lineTo(internalWidth * 3 / 4, internalHeight);
		path.lineTo(internalWidth * 2 / 4, internalHeight * 3 / 4);
		path.lineTo(internalWidth / 4, internalHeight);
		path.lineTo(0, internalHeight * 3 / 4);
		path.lineTo(internalWidth / 4, internalHeight * 2 / 4);
		path.lineTo(0, internalHeight / 4);
		return path;
	}

	/**
	 * Closed quadrilateral for the info stem, two twelfths wide, reaching down to 10/12 of the
	 * height. The dot is drawn separately.
	 */
	private Path getInfo() {
		Path path = new Path();
		path.moveTo(width * 5 / 12, height * 5 / 12);
		path.lineTo(width * 7 / 12, height * 6 / 12);
		path.lineTo(width * 7 / 12, height * 10 / 12);
		path.lineTo(width * 5 / 12, height * 10 / 12);
		path.lineTo(width * 5 / 12, height * 5 / 12);
		return path;
	}

	/**
	 * The outline joins three arcs to a vertical stem from 5/12 to 7/12 of the width, ending at
	 * 10/12 of the height. The constructor draws it rotated.
	 */
	private Path getConfig() {
		Path path = new Path();
		path.moveTo(width * 5 / 12, height * 7 / 12);
		path.arcTo(new RectF(width * 3 / 12, height * 2 / 12, width * 7 / 12, height * 6 / 12), 90, 180);
		path.lineTo(width * 5 / 12, height * 4 / 12);
		path.arcTo(new RectF(width * 5 / 12, height * 3 / 12, width * 7 / 12, height * 5 / 12), 180, -180);
		path.lineTo(width * 7 / 12, height * 2 / 12);
		path.arcTo(new RectF(width * 5 / 12, height * 2 / 12, width * 9 / 12, height * 6 / 12), 270, 180);
		path.lineTo(width * 7 / 12, height * 10 / 12);
		path.lineTo(width * 5 / 12, height * 10 / 12);
		path.lineTo(width * 5 / 12, height * 5 / 12);
		return path;
	}

	/**
	 * Triangle with its flat side at half the width and its tip at 1/8, pointing left. getNext
	 * mirrors it with the tip at 7/8.
	 */
	private Path getBack() {
		Path path = new Path();
		path.moveTo((width * 4) / 8, (height * 2.5F) / 8);
		path.lineTo((width * 4) / 8, (height * 5.5F) / 8);
		path.lineTo((width * 1) / 8, (height * 4) / 8);
		path.lineTo((width * 4) / 8, (height * 2.5F) / 8);
		return path;
	}

	private Path getNext() {
		Path path = new Path();
		path.moveTo((width * 4) / 8, (height * 2.5F) / 8);
		path.lineTo((width * 4) / 8, (height * 5.5F) / 8);
		path.lineTo((width * 7) / 8, (height * 4) / 8);
		path.lineTo((width * 4) / 8, (height * 2.5F) / 8);
		return path;
	}

	/**
	 * The outer arc starts at the top and sweeps 300 degrees counterclockwise. The inner arc
	 * returns the same way, leaving a ring with a 60 degree gap. A separate triangle at the top
	 * forms the arrowhead.
	 */
	private Path getReplay() {
		Path path = new Path();
		path.moveTo(width * 0.5F, height * 1 / 8);
		path.arcTo(new RectF(width * 1.5F / 8, height * 1.5F / 8, width * 6.5F / 8, height * 6.5F / 8), 270, -300);
		path.arcTo(new RectF(width * 2.5F / 8, height * 2.5F / 8, width * 5.5F / 8, height * 5.5F / 8), 330, 300);
		path.moveTo(width * 3.5F / 8, height * 0.5F / 8);
		path.lineTo(width * 3.5F / 8, height * 3.5F / 8);
		path.lineTo(width * 5.5F / 8, height * 2 / 8);
		path.lineTo(width * 3.5F / 8, height * 0.5F / 8);
		return path;
	}

	/**
	 * Two bars, each 2/12 wide, spanning 3/12 to 9/12 of the height.
	 */
	private Path getPause() {
		Path path = new Path();

		path.moveTo(width * 3 / 12, height * 3 / 12);
		path.lineTo(width * 5 / 12, height * 3 / 12);
		path.lineTo(width * 5 / 12, height * 9 / 12);
		path.lineTo(width * 3 / 12, height * 9 / 12);
		path.lineTo(width * 3 / 12, height * 3 / 12);

		path.moveTo(width * 7 / 12, height * 3 / 12);
		path.lineTo(width * 9 / 12, height * 3 / 12);
		path.lineTo(width * 9 / 12, height * 9 / 12);
		path.lineTo(width * 7 / 12, height * 9 / 12);
		path.lineTo(width * 7 / 12, height * 3 / 12);

		return path;
	}

	/**
	 * Fill type belongs to the whole path, so only the last setting, EVEN_ODD, applies.
	 * Overlapping subpaths cancel, which hollows out the bowl made by the nested lower half-ovals
	 * under the rim. A stem and a trapezoid base follow below.
	 */
	private Path getRanking() {
		Path path = new Path();
		path.moveTo(width * 3 / 12, height * 3 / 12);
		path.lineTo(width * 9 / 12, height * 3 / 12);
		path.arcTo(new RectF(width * 3 / 12, height * -2 / 12, width * 9 / 12, height * 8 / 12), 180, -180);
		path.setFillType(Path.FillType.INVERSE_EVEN_ODD);
		path.moveTo(width * 3.5F / 12, height * 3.3F / 12);
		path.lineTo(width * 8.5F / 12, height * 3.3F / 12);
		path.arcTo(new RectF(width * 3.5F / 12, height * -1.4F / 12, width * 8.5F / 12, height * 8.0F / 12), 180, -180);
		path.setFillType(Path.FillType.EVEN_ODD);
		path.moveTo(width * 8 / 12, height * 2 / 12);
		path.lineTo(width * 4 / 12, height * 2 / 12);
		path.arcTo(new RectF(width * 4 / 12, height * -4 / 12, width * 8 / 12, height * 8 / 12), 180, -180);
		path.moveTo(width * 6.5F / 12, height * 8 / 12);
		path.lineTo(width * 6.5F / 12, height * 9 / 12);
		path.lineTo(width * 8 / 12, height * 10 / 12);
		path.lineTo(width * 4 / 12, height * 10 / 12);
		path.lineTo(width * 5.5F / 12, height * 9 / 12);
		path.lineTo(width * 5.5F / 12, height * 8 / 12);
		return path;
	}

	/**
	 * Two ring segments of 120 degrees each, one at the upper left and one at the lower right,
	 * each closed by an inner arc drawn back. A downward triangle sits on the left and an upward
	 * one on the right.
	 */
	private Path getSyncro() {
		Path path = new Path();
		path.moveTo(width * 1.5F / 8, height * 4 / 8);
		path.arcTo(new RectF(width * 1.5F / 8, height * 1.5F / 8, width * 6.5F / 8, height * 6.5F / 8), 180, 120);
		path.arcTo(new RectF(width * 2.5F / 8, height * 2.5F / 8, width * 5.5F / 8, height * 5.5F / 8), 300, -120);
		path.moveTo(width * 6.5F / 8, height * 4 / 8);
		path.arcTo(new RectF(width * 1.5F / 8, height * 1.5F / 8, width * 6.5F / 8, height * 6.5F / 8), 0, 120);
		path.arcTo(new RectF(width * 2.5F / 8, height * 2.5F / 8, width * 5.5F / 8, height * 5.5F / 8), 120, -120);
		path.moveTo(width * 0.5F / 8, height * 4.0F / 8);
		path.lineTo(width * 3.5F / 8, height * 4.0F / 8);
		path.lineTo(width * 2 / 8, height * 6.0F / 8);
		path.lineTo(width * 0.5F / 8, height * 4.0F / 8);
		path.moveTo(width * 4.5F / 8, height * 4 / 8);
		path.lineTo(width * 7.5F / 8, height * 4 / 8);
		path.lineTo(width * 6 / 8, height * 2 / 8);
		path.lineTo(width * 4.5F / 8, height * 4 / 8);
		return path;
	}

	/**
	 * Three circles with a radius of 1.2/12 of the width, one on the left and two on the right.
	 * getShare2 joins their centres.
	 */
	private Path getShare() {
		Path path = new Path();
		path.addCircle(width * 3 / 12, height * 6 / 12, width * 1.2F / 12, Path.Direction.CW);
		path.addCircle(width * 7.5F / 12, height * 3.5F / 12, width * 1.2F / 12, Path.Direction.CW);
		path.addCircle(width * 7.5F / 12, height * 8.5F / 12, width * 1.2F / 12, Path.Direction.CW);
		return path;
	}

	private Path getShare2() {
		// Half-thickness of each connecting band; each band is 4% of the height thick.
		float width2 = height * 0.02F;
		Path path = new Path();
		path.moveTo(width * 3 / 12, height * 6 / 12 + width2);
		path.lineTo(width * 7.5F / 12, height * 3.5F / 12 + width2);
		path.lineTo(width * 7.5F / 12, height * 3.5F / 12 - width2);
		path.lineTo(width * 3 / 12, height * 6 / 12 - width2);
		path.lineTo(width * 3 / 12, height * 6 / 12 + width2);
		path.moveTo(width * 3 / 12, height * 6 / 12 + width2);
		path.lineTo(width * 7.5F / 12, height * 8.5F / 12 + width2);
		path.lineTo(width * 7.5F / 12, height * 8.5F / 12 - width2);
		path.lineTo(width * 3 / 12, height * 6 / 12 - width2);
		path.lineTo(width * 3 / 12, height * 6 / 12 + width2);
		return path;
	}

	/**
	 * Three equal squares stacked down the centre line. They do not overlap, so EVEN_ODD still
	 * fills each one.
	 */
	private Path getContextPath() {
		Path path = new Path();
		path.addRect(width * 5 / 12, height * 1 / 12, width * 7 / 12, height * 3 / 12, Path.Direction.CW);
		path.addRect(width * 5 / 12, height * 5 / 12, width * 7 / 12, height * 7 / 12, Path.Direction.CW);
		path.setFillType(Path.FillType.EVEN_ODD);
		path.addRect(width * 5 / 12, height * 9 / 12, width * 7 / 12, height * 11 / 12, Path.Direction.CW);
		return path;
	}

	private Path getLink() {
		float strokeWidth = height * 0.05F;
		float angle = 30;
		Path path = new Path();
		// C-shaped band: the outer arc from 30 degrees sweeps 300 degrees, and an inner arc inset
		// by 1.5 strokes returns, leaving the right side open. At 100 px the outer box is the 40
		// px square 10,30 to 50,70.
		path.arcTo(new RectF(0 + 2 * strokeWidth, height * 3 / 12 + strokeWidth, width * 6 / 12, height * 9 / 12 - strokeWidth), angle, 300);
		path.arcTo(new RectF(0 + 3.5F * strokeWidth, height * 3 / 12 + 2.5F * strokeWidth, width * 6 / 12 - 1.5F * strokeWidth, height * 9 / 12 - 2.5F * strokeWidth), angle + 300, -300);
		float x1 = width * 6 / 12;
		float y1 = height * 3 / 12 + strokeWidth;
		float x2 = width - 2 * strokeWidth;
		float y2 = height * 9 / 12 - strokeWidth;
		// Offsets from the box centre to the 210 degree point, using the horizontal half-width. At
		// 100 px the box is the square 50,30 to 90,70, so the start is 52.7,40, exactly on the
		// arc.
		float a = (float) ((x2 - x1) / 2 * Math.cos(Math.toRadians(210)));
		float b = (float) ((x2 - x1) / 2 * Math.sin(Math.toRadians(210)));
		path.moveTo(((x2 + x1) / 2) + a, ((y2 + y1) / 2) + b);
		path.arcTo(new RectF(x1, y1, x2, y2), 210, 300);
		path.arcTo(new RectF(width * 6 / 12 + 1.5F * strokeWidth, height * 3 / 12 + 2.5F * strokeWidth, width - 3.5F * strokeWidth, height * 9 / 12 - 2.5F * strokeWidth), 150, -300);
		path.moveTo(width * 4 / 12, height * 6 / 12 - strokeWidth);
		// Bar from 4/12 to 8/12 of the width, two strokes thick, across the centre; it joins the
		// two open bands.
		path.addRect(width * 4 / 12, height * 6 / 12 - strokeWidth, width * 8 / 12, height * 6 / 12 + strokeWidth, Path.Direction.CW);
		return path;
	}

	/**
	 * Frees the bitmap memory. After this the view has no bitmap, so it should not be drawn, read
	 * through getBitmap, or recycled again.
	 */
	public void recycle() {
		this.bufferCanvas = null;
		this.bufferBitmap.recycle();
		this.bufferBitmap = null;
	}
}

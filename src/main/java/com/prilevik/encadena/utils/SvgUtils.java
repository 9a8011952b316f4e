/*
 * Renders SVG assets into Pictures and caches each one by file name and colour in a static list,
 * so repeat requests return the stored Picture. A non-zero colour replaces every "#000000" in the
 * SVG source before parsing; colour 0 loads the asset unchanged. loadSvgFiles warms the cache on a
 * background thread for a fixed set of fruit shapes. Lookup and insertion happen under one lock,
 * so the warm-up and callers never add the same pair twice.
 */
package com.prilevik.encadena.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Picture;
import android.os.AsyncTask;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class SvgUtils {

	/**
	 * Used only by the background loader; getSvgPicture takes its own context parameter.
	 */
	private static Context context;

	private static ArrayList<SvgShape> shapes = new ArrayList<SvgShape>();

	public void loadSvgFiles(Context ctx) {

		context = ctx;

		new SvgLoaderTask().execute("");

	}

	public static synchronized Picture getSvgPicture(Context context, String file, int color) {

		SvgShape currentShape = findSvgShape(file, color);

		Picture picture = null;

		if (currentShape != null) {

			picture = currentShape.shapePicture;

		} else {

			AssetManager am = context.getAssets();
			SVG svg = null;

			try {
				if (color != 0) {

					StringBuilder buf = new StringBuilder();
					InputStream svgStream = context.getAssets().open(
							"svg/" + file + ".svg");
					BufferedReader in = new BufferedReader(
							new InputStreamReader(svgStream));
					String str;
					while ((str = in.readLine()) != null) {
						buf.append(str);
					}
					in.close();

					// Drops the alpha byte of an opaque ARGB colour: 0xFFFF0000 becomes "ffff0000"
					// and then "#ff0000".
					String colorString = "#"
							+ Integer.toHexString(color).substring(2, 8);
					
					// Only that exact spelling is replaced, so black written as "#000" or "black"
					// keeps its colour.
					svg = SVG.getFromString(buf.toString().replace("#000000",
							colorString));

				} else {

					svg = SVG.getFromAsset(am, "svg/" + file + ".svg");
				}
				picture = svg.renderToPicture();

			} catch (SVGParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Added even when loading failed; later calls for that pair then return the cached
			// null without retrying.
			shapes.add(new SvgShape(color, file, picture));
		}

		return picture;

	}

	private static SvgShape findSvgShape(String file, int color) {
		
		SvgShape currentShape = null;

		// Linear scan over every cached entry, keyed on both colour and file name.
		for (SvgShape shape : shapes)

			if (shape.Color == color && shape.file.equals(file))

				currentShape = shape;

		return currentShape;
	}

	private static class SvgShape {

		public int Color;
		public String file;
		public Picture shapePicture;

		public SvgShape(int color, String file, Picture shapePicture) {

			this.Color = color;
			this.file = file;
			this.shapePicture = shapePicture;

		}

	}// SvgShape

	private class SvgLoaderTask extends AsyncTask<String, Void, Object> {

		@Override
		protected Integer doInBackground(String... args) {

			String[] shapes = { "apple", "cherry", "coco", "kiwi", "lemon",
					"strawberry", "tomato" };

			for (String shape : shapes) {

				// Warms only colour 0 entries; coloured variants are still parsed on first use.
				getSvgPicture(context, shape, 0);
			}

			return 1;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
		}
	}// SvgLoaderTask

}

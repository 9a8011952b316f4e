/*
 * Helpers shared by the Robolectric tests: they find a screen's view, make a drawing canvas, send
 * touches, build game intents, run the main looper and read or click the latest dialog.
 */
package com.prilevik.encadena;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilevik.encadena.config.Configurator;
import com.prilevik.encadena.config.Mode;
import com.prilevik.fruit.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** What the device does for the app and Robolectric doesn't: touches, frames, the screens' views. */
class Host {

	/** The view an ActivityBase screen placed in its layout, or the content of any other activity. */
	static View screen(Activity activity) {
		View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// ActivityBase screens sit inside a wrapping layout, so the screen is that layout's first
		// child; other activities' content is the view itself.
		return activity instanceof ActivityBase ? ((ViewGroup) content).getChildAt(0) : content;
	}

	static Canvas frame(Context context) {
		// Frames are display-sized ARGB_8888 bitmaps, so the game can draw a full screen onto
		// them.
		return new Canvas(Bitmap.createBitmap(context.getResources().getDisplayMetrics().widthPixels,
				context.getResources().getDisplayMetrics().heightPixels, Bitmap.Config.ARGB_8888));
	}

	static void touch(View view, float x, float y) {
		// Only a DOWN event at (x, y) is sent, straight to onTouchEvent, skipping dispatch and
		// interception; recycle returns it to the pool.
		MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
		view.onTouchEvent(event);
		event.recycle();
	}

	/** The intent Configurator.gotoPlayLevel starts for the first level of the mode. */
	static Intent playIntent(int modeIndex) {
		return playIntent(modeIndex, 0);
	}

	static Intent playIntent(int modeIndex, int levelIndex) {
		// A throwaway activity lets Configurator start the level as the app would; the intent is
		// then captured instead of launched.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Configurator configurator = new Configurator();
		Mode mode = configurator.getAllModes(activity)[modeIndex];
		configurator.gotoPlayLevel(activity, mode, configurator.getModeLevels(activity, mode)[levelIndex]);
		return shadowOf(activity).getNextStartedActivity();
	}

	static void idle() {
		// Runs every task queued on the main looper at once.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String dialogText(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	static void clickDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		idle();
	}

	static String title() {
		return dialogText(R.id.dialog_textView_tittle);
	}
}

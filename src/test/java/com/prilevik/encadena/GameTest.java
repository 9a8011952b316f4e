/*
 * Plays levels through GameActivity under Robolectric, driving the game directly: fall freezes
 * every fruit, places the last one on the player's fruit, matching or not, then draws one frame.
 * Tests check hits and score, what a completed level saves and unlocks, the last level's dialog,
 * restarting the drawing thread, ending on a mismatch except in practice mode, pausing with Back,
 * and turning over a hidden fruit by touch.
 */
package com.prilevik.encadena;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.View;

import com.prilevik.encadena.config.Configurator;
import com.prilevik.encadena.config.Mode;
import com.prilevik.encadena.constants.ConfigConstants;
import com.prilevik.encadena.enums.TypeShape;
import com.prilevik.encadena.shapes.ControlledShape;
import com.prilevik.encadena.shapes.GameShape;
import com.prilevik.encadena.shapes.ScoreBoard;
import com.prilevik.encadena.threads.WorkingThread;
import com.prilevik.fruit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/** Starts the first level of the mode and presses Play on its intro dialog. */
	static GameActivity play(int modeIndex) {
		GameActivity activity = Robolectric.buildActivity(GameActivity.class, Host.playIntent(modeIndex)).setup().get();
		Host.clickDialog(R.id.imageButtonPlay);
		return activity;
	}

	/** A falling fruit reaches the player's fruit, matching it or not, and a frame is drawn. */
	static void fall(GameFramework game, boolean matching) {
		ControlledShape player = ReflectionHelpers.getField(game, "controlledShape");
		GameShape[] shapes = ReflectionHelpers.getField(game, "gameShape");
		for (GameShape shape : shapes)
			shape.stopMoving();
		GameShape shape = shapes[shapes.length - 1];
		TypeShape type = player.gameShapeProperties.typeShape;
		// A mismatch uses the next TypeShape, wrapping at the end, e.g. TOMATO, the last, becomes
		// APPLE.
		shape.gameShapeProperties.typeShape = matching ? type : TypeShape.values()[(type.ordinal() + 1) % TypeShape.values().length];
		shape.currentX = player.currentX;
		shape.currentY = player.currentY;
		game.onDraw(Host.frame(game.getContext()));
		// Lets any work posted to the main looper during the frame run before the assertions.
		Host.idle();
	}

	static ScoreBoard scoreBoard(GameActivity activity) {
		return ReflectionHelpers.getField(activity.game, "scoreBoard");
	}

	@Test
	public void hitsCompleteTheLevelAndUnlockTheNext() {
		GameActivity activity = Robolectric.buildActivity(GameActivity.class, Host.playIntent(0)).setup().get();
		assertEquals("Level 1", Host.title());
		// The intro message mentions 5, matching the five hits that complete the level below.
		assertTrue(Host.dialogText(R.id.dialog_textView_message).contains("5"));
		Host.clickDialog(R.id.imageButtonPlay);

		fall(activity.game, true);
		assertEquals(1, scoreBoard(activity).getHits());
		// Each hit is worth 100 here, so five hits reach the 500 expected under the
		// LEVEL_ITEMS_TIME key for "1_1".
		assertEquals(100, scoreBoard(activity).getScore());
		for (int hit = 2; hit <= 5; hit++)
			fall(activity.game, true);

		assertEquals("Level 1 completed", Host.title());
		SharedPreferences prefs = context.getSharedPreferences(ConfigConstants.PREFS_FILE_NAME, Context.MODE_PRIVATE);
		// Easy's completed-levels count, keyed by its mode id 1, rises to 1.
		assertEquals(1, prefs.getInt(ConfigConstants.MODE_ITEMS_COMPLETED + 1, 0));
		assertEquals(500, prefs.getInt(ConfigConstants.LEVEL_ITEMS_TIME + "1_1", 0));
		Configurator configurator = new Configurator();
		Mode easy = configurator.getAllModes(context)[0];
		// Index 1 is level 2, now enabled; index 2, level 3, stays locked.
		assertTrue(configurator.getModeLevels(context, easy)[1].enabled);
		assertFalse(configurator.getModeLevels(context, easy)[2].enabled);
	}

	@Test
	public void lastLevelCompletedOffersRetryAndBackButNoNextLevel() {
		// Starts at index 24, level 25, the final one; it takes 29 hits to complete.
		GameActivity activity = Robolectric.buildActivity(GameActivity.class, Host.playIntent(0, 24)).setup().get();
		Host.clickDialog(R.id.imageButtonPlay);
		for (int hit = 1; hit <= 29; hit++)
			fall(activity.game, true);

		assertEquals("Level 25 completed", Host.title());
		// The final dialog has no Play button for a next level, keeps Back visible, and Replay
		// restarts the same level.
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.imageButtonPlay));
		assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.imageButtonBack).getVisibility());
		Host.clickDialog(R.id.imageButtonReplay);
		assertEquals("Level 25", Host.title());
	}

	@Test
	public void drawingStartsAgainWhenTheSurfaceComesBack() {
		GameActivity activity = play(0);
		SurfaceHolder holder = activity.game.getHolder();
		// Surface created, destroyed, then created again without the activity restarting; the
		// drawing thread must be alive again.
		activity.game.surfaceCreated(holder);
		activity.game.surfaceDestroyed(holder);
		// The screen locks and unlocks while the activity stays started
		activity.game.surfaceCreated(holder);
		WorkingThread thread = ReflectionHelpers.getField(activity.game, "thread");
		assertTrue(thread.isAlive());
		activity.game.surfaceDestroyed(holder);
	}

	@Test
	public void differentFruitEndsTheGameButNotInPracticeMode() {
		GameActivity activity = play(0);
		fall(activity.game, false);
		assertEquals(context.getString(R.string.game_no_match), Host.title());
		assertFalse(scoreBoard(activity).IsRunning());

		// PracticeMode is read from the default shared preferences, not the game's own file;
		// commit writes it before the next activity starts.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("PracticeMode", true).commit();
		activity = play(0);
		fall(activity.game, false);
		// In practice mode the mismatching fruit still counts as a hit and play continues.
		assertEquals(1, scoreBoard(activity).getHits());
		assertTrue(scoreBoard(activity).IsRunning());
	}

	@Test
	public void backPausesAndPlayResumes() {
		GameActivity activity = play(0);
		activity.onBackPressed();
		assertEquals(context.getString(R.string.game_paused), Host.title());
		assertFalse(scoreBoard(activity).IsRunning());
		// Back pauses the game instead of finishing the activity.
		assertFalse(activity.isFinishing());

		Host.clickDialog(R.id.imageButtonPlay);
		assertTrue(scoreBoard(activity).IsRunning());
		fall(activity.game, true);
		assertEquals(1, scoreBoard(activity).getHits());
	}

	@Test
	public void ghostModeHiddenFruitTurnsOverWhenTouched() {
		// Mode index 5 starts its fruits upside down, as asserted next.
		GameActivity activity = play(5);
		GameShape shape = ((GameShape[]) ReflectionHelpers.getField(activity.game, "gameShape"))[0];
		assertTrue(shape.upsideDown);
		shape.stopMoving();
		// The fruit is frozen at a known height so a touch one pixel past its x and y lands on it.
		shape.currentY = 100;
		Host.touch(activity.game, shape.currentX + 1, shape.currentY + 1);
		assertFalse(shape.upsideDown);
		assertTrue(shape.isRotating());
	}
}

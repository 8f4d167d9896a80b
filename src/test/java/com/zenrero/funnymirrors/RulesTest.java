/*
 * Checks the rules the jobs rest on: the mode cycle, taps that hit no button, how each mode's
 * texture coordinates are derived, that every formula table differs, fitting on a narrow screen,
 * and dropping frames while one waits to be uploaded. texcoords lets getVertex fill WaterShader's
 * private array and reads it by reflection.
 */
package com.zenrero.funnymirrors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.Arrays;

/** The rules that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/** The texture coordinates that WaterShader hands to GL for a mode. */
	static float[] texcoords(MainActivity activity, int mirror) throws Exception {
		activity.cameraView.waterShader.getVertex(mirror);
		Field field = WaterShader.class.getDeclaredField("texcoordArray");
		field.setAccessible(true);
		// Cloned, because the next getVertex call overwrites the same array.
		return ((float[]) field.get(activity.cameraView.waterShader)).clone();
	}

	@Test
	public void mirrorCycleSkipsUpsideDownTwinsAndWraps() {
		MainActivity activity = Phone.start();
		Phone.draw(activity);
		// Pairs of mode before and after one tap: 3→5, 10→12 and 27→29 each step over one mode,
		// and 30 wraps to 1.
		int[][] steps = {{3, 5}, {10, 12}, {27, 29}, {30, 1}};
		for (int[] step : steps) {
			activity.mirror = step[0];
			Phone.tap(activity, JobsTest.NEXT_X, JobsTest.BOTTOM_Y);
			assertEquals(step[1], activity.mirror);
		}
	}

	@Test
	public void tapOutsideEveryButtonDoesNothing() {
		MainActivity activity = Phone.start();
		Phone.draw(activity);
		// A point above the bottom row that no button covers, so mode, camera, screenshot flag,
		// rotation and sounds all stay unchanged.
		Phone.tap(activity, 960, 300);
		assertEquals(1, activity.mirror);
		assertEquals(0, activity.cameranum);
		assertFalse(activity.cameraView.ss);
		assertFalse(activity.play.rotate4);
		ShadowSoundPool sounds = shadowOf(activity.play.genSound.soundPool);
		assertFalse(sounds.wasResourcePlayed(R.raw.click) || sounds.wasResourcePlayed(R.raw.camcapt));
	}

	@Test
	public void evenModesReverseRowsFrontCameraMirrorsButtonsNeither() throws Exception {
		MainActivity activity = Phone.start();
		float[] odd = texcoords(activity, 7), even = texcoords(activity, 8);
		for (int j = 0; j <= 64; j++)
			for (int i = 0; i <= 64; i++) {
				// Mode 8 is mode 7 upside down: its row j takes u from row 64 − j, while the v of
				// each row stays the same.
				assertEquals(odd[(64 - j) * 130 + i * 2], even[j * 130 + i * 2], 0f);
				assertEquals(odd[j * 130 + i * 2 + 1], even[j * 130 + i * 2 + 1], 0f);
			}
		activity.frontcam = true;
		float[] front = texcoords(activity, 7), buttons = texcoords(activity, 0);
		for (int j = 0; j <= 64; j++)
			for (int i = 0; i <= 64; i++) {
				// With the front camera u becomes 1 − u, but the button table of mode 0 stays at i
				// / 64.
				assertEquals(1 - odd[j * 130 + i * 2], front[j * 130 + i * 2], 1e-6f);
				assertEquals(i / 64f, buttons[j * 130 + i * 2], 0f);
			}
	}

	@Test
	public void everyMirrorHasItsOwnTable() throws Exception {
		MainActivity activity = Phone.start();
		float[][] tables = new float[16][];
		for (int k = 0; k < 16; k++)
			tables[k] = texcoords(activity, k == 0 ? 0 : 2 * k - 1);
		for (int a = 0; a < 16; a++)
			for (int b = a + 1; b < 16; b++)
				assertFalse("modes of tables " + a + " and " + b, Arrays.equals(tables[a], tables[b]));
	}

	@Test
	public void screenNarrowerThanCameraFitsItsWidth() {
		MainActivity activity = Phone.start();
		// A 1200x1000 screen is 1.2 wide per unit of height, narrower than the 640 / 480 ≈ 1.333
		// camera, so the picture fills the width and is 1200 / 1.333 = 900 pixels high.
		activity.cameraView.onSurfaceChanged(Phone.GL, 1200, 1000);
		Phone.draw(activity);
		Phone.cameraFrame(activity, 81, 90, 240);
		Phone.draw(activity);
		assertEquals(2f, activity.play.fon.scalex, 1e-5f);
		// Measured against the screen width as in JobsTest: 2 × 1200 / 1200 = 2 and 2 × 900 / 1200
		// = 1.5.
		assertEquals(1.5f, activity.play.fon.scaley, 1e-5f);
	}

	@Test
	public void cameraFrameIsDroppedWhileOneWaitsForUpload() {
		MainActivity activity = Phone.start();
		Phone.cameraFrame(activity, 81, 90, 240); // red
		// Dropped, because make is still set from the red frame; traced as blue, y = 29800, u =
		// 112, v = −18, gives B = 261192 >> 10, clamped to 255.
		Phone.cameraFrame(activity, 41, 240, 110); // blue
		assertTrue(Color.red(activity.cameraPreview.camerabmp.getPixel(0, 0)) > 240);
		Phone.draw(activity);
		// After the draw has uploaded the red picture and cleared make, the blue frame is
		// accepted.
		Phone.cameraFrame(activity, 41, 240, 110);
		assertTrue(Color.blue(activity.cameraPreview.camerabmp.getPixel(0, 0)) > 240);
	}
}

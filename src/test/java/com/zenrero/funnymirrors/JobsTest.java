/*
 * Each test starts the app through Phone.start, which makes the GL surface 1920x1080, and drives
 * it with drawn frames, taps and single-colour camera frames. It then checks what a user would
 * see: which camera is open, the mode, the sounds played, preferences, saved picture files and the
 * gallery entry. The button positions are shared constants, and RulesTest reuses them.
 */
package com.zenrero.funnymirrors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.IntBuffer;

/** One test a job, through MainActivity as the phone runs it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	/**
	 * Screen pixels on the 1920x1080 surface; the next-mirror and sound buttons share x 1680 and
	 * differ only in y.
	 */
	static final float NEXT_X = 1680, SWITCH_X = 240, SHOT_X = 960, BOTTOM_Y = 840, SOUND_X = 1680, SOUND_Y = 540;

	@Test
	public void startShowsGlViewWithBackCameraRunning() {
		// With no saved preferences, the start shows the defaults: back camera 0, mode 1 and sound
		// texture 4.
		MainActivity activity = Phone.start();
		assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof GLSurfaceView);
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(activity.camera).isPreviewing());
		assertFalse(activity.frontcam);
		assertEquals(1, activity.mirror);
		assertEquals(4, activity.play.btn4.mTexture);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "FalseMirror").isDirectory());
	}

	@Test
	public void cameraFrameIsDecodedUploadedAndFitted() {
		MainActivity activity = Phone.start();
		Phone.draw(activity);
		// Traced through CameraPreview: y = (81 − 16) × 1192 = 77480, v = 112, u = −38, so R =
		// 260488 >> 10 = 254, G = −616 >> 10 clamps to 0 and B = −1028 >> 10 clamps to 0.
		Phone.cameraFrame(activity, 81, 90, 240); // red
		Bitmap picture = activity.cameraPreview.camerabmp;
		assertEquals(640, picture.getWidth());
		// Any pixel gives the same result, since the whole frame is one colour and each 2x2 block
		// shares its chroma pair.
		int pixel = picture.getPixel(321, 241);
		assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 10 && Color.blue(pixel) < 10);
		Phone.draw(activity);
		// The next draw uploads the waiting bitmap; cam12 says which of the two camera textures
		// holds it.
		assertEquals(2, activity.play.cam12);
		assertNotNull(activity.play.cameratexture2);
		// make is cleared once the picture is uploaded, so the next camera frame is accepted.
		assertFalse(activity.cameraPreview.make);
		// 16:9 screen, 4:3 camera: full height, 1440 of the 1920 pixels wide
		assertEquals(1.5f, activity.play.fon.scalex, 1e-5f);
		// 1.5 = 2 × 1440 / 1920 and 2 / (16 / 9) = 1.125 = 2 × 1080 / 1920, both measured against
		// the screen width.
		assertEquals(2f / (16f / 9f), activity.play.fon.scaley, 1e-5f);
	}

	@Test
	public void nextMirrorButtonMovesModeOnWithClick() {
		MainActivity activity = Phone.start();
		Phone.draw(activity);
		// One tap moves mode 1 to 2 and plays the click sound.
		Phone.tap(activity, NEXT_X, BOTTOM_Y);
		assertEquals(2, activity.mirror);
		assertTrue(shadowOf(activity.play.genSound.soundPool).wasResourcePlayed(R.raw.click));
	}

	@Test
	public void everyTenthMirrorChangeShowsInterstitial() {
		MainActivity activity = Phone.start();
		Phone.draw(activity);
		for (int i = 0; i < 9; i++)
			Phone.tap(activity, NEXT_X, BOTTOM_Y);
		// Nine mode changes show no ad; the tenth shows one, seen as a single log line under the
		// InterstitialAd tag.
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
		Phone.tap(activity, NEXT_X, BOTTOM_Y);
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}

	@Test
	public void switchButtonOpensFrontCameraWithClick() {
		MainActivity activity = Phone.start();
		Phone.draw(activity);
		// Camera 0 is closed and camera 1 opened, which Phone registers as front facing.
		Phone.tap(activity, SWITCH_X, BOTTOM_Y);
		assertEquals(1, activity.cameranum);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(activity.camera).isPreviewing());
		assertTrue(activity.frontcam);
		assertTrue(shadowOf(activity.play.genSound.soundPool).wasResourcePlayed(R.raw.click));
	}

	@Test
	public void screenshotSavesUprightJpegToGallery() {
		MainActivity activity = Phone.start();
		Phone.draw(activity);
		Phone.tap(activity, SHOT_X, BOTTOM_Y);
		// The tap only plays the shutter sound; the file is written on a later draw.
		assertTrue(shadowOf(activity.play.genSound.soundPool).wasResourcePlayed(R.raw.camcapt));
		// GL hands rows bottom first, bytes R,G,B,A: red at the bottom, blue at the top
		activity.cameraView.onSurfaceChanged(Phone.gl((proxy, method, args) -> {
			if (method.getName().equals("glReadPixels")) {
				// args[2] and args[3] are the width and height of the glReadPixels call, and
				// args[6] is its buffer; rows with index below h / 2 come first, so they make up
				// the bottom half.
				int w = (int) args[2], h = (int) args[3];
				for (int i = 0; i < w * h; i++)
					((IntBuffer) args[6]).put(i / w < h / 2 ? 0xff0000ff : 0xffff0000);
			}
			return null;
		}), 64, 32);
		Phone.draw(activity);
		File[] saved = new File(Environment.getExternalStorageDirectory(), "FalseMirror").listFiles();
		// Exactly one picture is written to the folder that onCreate makes.
		assertEquals(1, saved.length);
		Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
		int top = picture.getPixel(32, 4), bottom = picture.getPixel(32, 28);
		assertTrue(Color.blue(top) > 200 && Color.red(top) < 60);
		assertTrue(Color.red(bottom) > 200 && Color.blue(bottom) < 60);
		ShadowContentResolver.InsertStatement gallery = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getUri());
		// The gallery entry's DATA column holds the path of the file just saved.
		assertEquals(saved[0].getAbsolutePath(), gallery.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
	}

	@Test
	public void soundButtonTurnsOnceAndMutesAtHalfTurn() {
		MainActivity activity = Phone.start();
		Phone.draw(activity);
		// The tap starts the button turning; after 35 more frames the sound texture is still 4.
		Phone.tap(activity, SOUND_X, SOUND_Y);
		for (int i = 0; i < 35; i++)
			Phone.draw(activity);
		assertEquals(4, activity.play.btn4.mTexture);
		Phone.draw(activity);
		// The 36th frame switches to the muted texture 5, sets the music volume to 0 and saves the
		// setting at once.
		assertEquals(5, activity.play.btn4.mTexture);
		assertEquals(0f, shadowOf(activity.play.genSound.mediaPlayer).getLeftVolume(), 0f);
		assertEquals(5, activity.getPreferences(0).getInt("sound", 4));
		for (int i = 0; i < 36; i++)
			Phone.draw(activity);
		// After 36 more frames the turn is over and the angle is back at 0.
		assertFalse(activity.play.rotate4);
		assertEquals(0f, activity.play.btn4.angle, 0f);
	}

	@Test
	public void musicLoopsFromFirstFrameMutedWhenSavedOff() {
		MainActivity first = Phone.start();
		first.play.btn4.mTexture = 5;
		first.SaveSetting();
		MainActivity activity = Phone.start();
		// The player does not exist until the first frame is drawn; it then loops, already muted
		// by the saved 5.
		assertNull(activity.play.genSound.mediaPlayer);
		Phone.draw(activity);
		assertTrue(activity.play.genSound.mediaPlayer.isPlaying());
		assertTrue(activity.play.genSound.mediaPlayer.isLooping());
		assertEquals(0f, shadowOf(activity.play.genSound.mediaPlayer).getLeftVolume(), 0f);
	}

	@Test
	public void secondStartRestoresWhatFirstSaved() {
		MainActivity first = Phone.start();
		Phone.draw(first);
		Phone.tap(first, NEXT_X, BOTTOM_Y);
		Phone.tap(first, SWITCH_X, BOTTOM_Y);
		Phone.tap(first, SOUND_X, SOUND_Y);
		for (int i = 0; i < 36; i++)
			Phone.draw(first);
		// onPause releases the first activity's camera, so the second start can open camera 1.
		first.onPause();
		MainActivity second = Phone.start();
		assertEquals(2, second.mirror);
		assertEquals(1, second.cameranum);
		assertTrue(second.frontcam);
		assertEquals(5, second.play.btn4.mTexture);
	}

	@Test
	public void callsNoScreenReachesStillWork() {
		MainActivity activity = Phone.start();
		MyTextureDraw tDraw = activity.cameraView.tDraw;
		Texture old = tDraw.textures[2];
		// Each call replaces the texture at that slot with one that has a new GL name.
		tDraw.TestTextureCreate(2, 0, 0);
		assertNotEquals(old.getName(), tDraw.textures[2].getName());
		old = tDraw.textures[3];
		tDraw.TestTextureCreate(3, 1, 1);
		assertNotEquals(old.getName(), tDraw.textures[3].getName());
		frame button = activity.play.btn1;
		float[] model = new float[16];
		button.make(model);
		// make puts the button centre in slots 12 and 13, the translation of a column-major 4x4
		// matrix.
		assertEquals(button.pointCentre[0], model[12], 1e-6f);
		assertEquals(button.pointCentre[1], model[13], 1e-6f);
		CameraView view = activity.cameraView;
		byte[] bytes = {(byte) 0xff, 0x01, (byte) 0x80, 0x00, 0x00, 0x00, 0x00, (byte) 0xfe};
		// Bytes are read big-endian: ff 01 gives 0xff01, and four or eight bytes give the int and
		// long values below.
		assertEquals(0xff01, view.BtW(bytes, 0));
		assertEquals(0xff018000L, view.BtI(bytes, 0));
		assertEquals(0xff018000000000feL, view.BtL(bytes, 0));
	}
}

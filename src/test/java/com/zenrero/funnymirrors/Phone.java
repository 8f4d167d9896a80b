package com.zenrero.funnymirrors;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * The start. Robolectric is the phone that runs MainActivity; this class plays only the phone's
 * part: two cameras (0 back, 1 front), media for the music, the GL thread's calls with a GL10 that
 * does nothing, and camera frames of its own making. Run it with: mvn -B test -Dtest=Phone
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {

	/**
	 * A 16:9 surface, as the fit tests assume.
	 */
	static final int WIDTH = 1920, HEIGHT = 1080;

	/**
	 * Every GL10 call goes to handler; returning null for a primitive return type throws.
	 */
	static GL10 gl(InvocationHandler handler) {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, handler);
	}

	static final GL10 GL = gl((proxy, method, args) -> null);

	/** Cameras and media, then MainActivity started and its GL surface made. */
	static MainActivity start() {
		// Registered before each start, so camera 0 is back and camera 1 front.
		camera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		camera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
		// Every media source claims 1000 ms and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// setup runs create, start and resume, so the camera is open on return.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The renderer is called directly, as the GL thread would call it.
		activity.cameraView.onSurfaceCreated(GL, null);
		activity.cameraView.onSurfaceChanged(GL, WIDTH, HEIGHT);
		return activity;
	}

	private static void camera(int id, int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		ShadowCamera.addCameraInfo(id, info);
	}

	static void draw(MainActivity activity) {
		activity.cameraView.onDrawFrame(GL);
	}

	/** A finger put down at (x, y) on the screen. */
	static void tap(MainActivity activity, float x, float y) {
		// Time 0 and meta state 0; only the down event is sent, with no move or up.
		activity.cameraView.tc.onTouch(activity.glView, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/** One camera frame in NV21 of a single colour. */
	static void cameraFrame(MainActivity activity, int y, int u, int v) {
		int w = (int) activity.cameraPreview.width, h = (int) activity.cameraPreview.height;
		// NV21 is w*h bytes of Y, then w*h/2 of V,U pairs; 640x480 gives 460800.
		byte[] nv21 = new byte[w * h * 3 / 2];
		for (int i = 0; i < nv21.length; i++)
			nv21[i] = (byte) (i < w * h ? y : i % 2 == 0 ? v : u);
		shadowOf(activity.camera).invokePreviewCallback(nv21);
	}

	@Test
	public void run() {
		MainActivity activity = start();
		draw(activity);
		// Y, U and V of 128 decode to grey 130.
		cameraFrame(activity, 128, 128, 128);
		draw(activity);
		System.out.println("mirror mode " + activity.mirror);
		System.out.println("camera " + activity.cameranum + (activity.frontcam ? " (front)" : " (back)"));
		System.out.println("sound " + (activity.play.btn4.mTexture == 4 ? "on" : "off"));
		System.out.println("camera picture " + activity.cameraPreview.camerabmp.getWidth() + "x"
			+ activity.cameraPreview.camerabmp.getHeight() + " uploaded as texture "
			+ (activity.play.cam12 == 2 ? activity.play.cameratexture2 : activity.play.cameratexture1).getName());
	}
}

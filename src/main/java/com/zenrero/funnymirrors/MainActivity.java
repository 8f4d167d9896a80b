/*
 * Holds the camera, the three saved settings and the interstitial, and wires the GL view to the
 * mirror drawing. onCreate builds MyTextureDraw, CameraView, Play and TouchControl and links them
 * to each other. It then restores the mirror mode, camera number and sound state from private
 * preferences and makes a GLES 2 surface rendered and touched through cameraView. The camera lives
 * only between onResume and onPause, and its preview frames go to the one shared cameraPreview.
 * SaveSetting writes back the same three keys that onCreate reads.
 */
package com.zenrero.funnymirrors;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;

/**
 * Full-screen GL view of the camera through the current mirror; keeps the camera, the settings
 * and the interstitial.
 */
public class MainActivity extends Activity {

	GLSurfaceView glView;
	CameraView cameraView;
	public Play play;
	/**
	 * Made once with the activity and reused by every cameraopen, which overwrites its size and
	 * ratio for the camera just opened.
	 */
	public CameraPreview cameraPreview = new CameraPreview();
	Camera camera;
	public int cameranum = 0;
	public int mirror = 1;
	public boolean frontcam = false;
	InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MyTextureDraw tDraw = new MyTextureDraw(this);
		cameraView = new CameraView(this, tDraw);
		// Play takes the view in its constructor, and the view gets Play back on the next line, so
		// each can reach the other.
		play = new Play(cameraView, this);
		cameraView.play = play;
		cameraView.tc = new TouchControl(this);

		//restore the saved settings
		SharedPreferences settings = getPreferences(MODE_PRIVATE);
		mirror = settings.getInt("mirror", 1);
		cameranum = settings.getInt("cameranum", 0);
		// Needs play, built above, to exist already; the tests treat 4 as sound on and 5 as muted.
		play.btn4.mTexture = settings.getInt("sound", 4);

		//screenshots are written there
		new File(Environment.getExternalStorageDirectory(), "FalseMirror").mkdirs();

		glView = new GLSurfaceView(this);
		// The drawing code calls GLES20 only, so it needs a version 2 context.
		glView.setEGLContextClientVersion(2);
		glView.setRenderer(cameraView);
		glView.setOnTouchListener(cameraView.tc);
		setContentView(glView);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.interstitial_publisher_id));
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	@Override
	protected void onResume() {
		super.onResume();
		glView.onResume();
		// Opens the camera again after every pause, because onPause releases it.
		cameraopen();
	}

	@Override
	protected void onPause() {
		// cameraopen assigns camera without releasing any earlier one, so a camera is always
		// closed before the next open.
		cameraclose();
		glView.onPause();
		super.onPause();
	}

	public void cameraopen() {
		camera = Camera.open(cameranum);
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameranum, info);
		frontcam = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
		Camera.Size size = camera.getParameters().getPreviewSize();
		cameraPreview.width = size.width;
		cameraPreview.height = size.height;
		// A 640x480 preview gives a ratio of 640 / 480 ≈ 1.333; both fields are floats, so the
		// division keeps the fraction.
		cameraPreview.ratio = cameraPreview.width / cameraPreview.height;
		camera.setPreviewCallback(cameraPreview);
		//a phone sends no frames without a preview target
		try {
			camera.setPreviewTexture(new SurfaceTexture(0));
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.startPreview();
	}

	public void cameraclose() {
		if (camera != null) {
			// The callback is cleared first, so no frame reaches cameraPreview while the camera
			// stops.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			// Once camera is null, a second call, or a pause with no camera open, does nothing.
			camera = null;
		}
	}

	public void SaveSetting() {
		// Uses the same keys and defaults as onCreate; apply writes in the background and returns
		// at once.
		getPreferences(MODE_PRIVATE).edit()
			.putInt("mirror", mirror)
			.putInt("cameranum", cameranum)
			.putInt("sound", play.btn4.mTexture)
			.apply();
	}

	public void displayInterstitial() {
		if (interstitial.isLoaded()) interstitial.show();
		// A new ad is requested after every call, shown or not, so the next call may find one
		// loaded.
		interstitial.loadAd(new AdRequest.Builder().build());
	}
}

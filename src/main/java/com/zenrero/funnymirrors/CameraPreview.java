package com.zenrero.funnymirrors;

import android.graphics.Bitmap;
import android.hardware.Camera;

/**
 * Turns a camera preview frame (NV21) into camerabmp and sets make; Play uploads it and clears
 * make, and frames that come meanwhile are dropped.
 */
public class CameraPreview implements Camera.PreviewCallback {

	public volatile boolean make = false;
	public Bitmap camerabmp;
	public float width, height, ratio;

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Frames are dropped until Play has uploaded the last bitmap and cleared make.
		if (make) return;
		int w = (int) width, h = (int) height;
		int[] argb = new int[w * h];
		for (int j = 0; j < h; j++) {
			for (int i = 0; i < w; i++) {
				// one V,U pair after the Y plane for each 2x2 block
				int uv = w * h + (j >> 1) * w + (i & ~1);
				// Fixed point with factors times 1024: luma 235 gives 219*1192>>10 = 254.
				int y = Math.max((data[j * w + i] & 0xff) - 16, 0) * 1192;
				int v = (data[uv] & 0xff) - 128;
				int u = (data[uv + 1] & 0xff) - 128;
				argb[j * w + i] = 0xff000000
					| clamp((y + 1634 * v) >> 10) << 16
					| clamp((y - 833 * v - 400 * u) >> 10) << 8
					| clamp((y + 2066 * u) >> 10);
			}
		}
		camerabmp = Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
		// Set last, so the volatile write publishes camerabmp to whichever thread reads make.
		make = true;
	}

	private static int clamp(int c) {
		return Math.max(0, Math.min(255, c));
	}
}

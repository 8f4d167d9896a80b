package com.zenrero.funnymirrors;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * A GL texture uploaded from a bitmap at once, so the caller may recycle the bitmap right after.
 * Must be made on the thread holding the GL context.
 */
public class Texture {

	private int name;

	public Texture(Bitmap bitmap) {
		int[] names = new int[1];
		GLES20.glGenTextures(1, names, 0);
		name = names[0];
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, name);
		// No mipmaps are made, so a mipmap min filter would leave the texture incomplete.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		// camera pictures are not powers of two, which GLES 2 draws only with clamped edges
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		// Level 0, border 0; the texture stays bound to the active unit afterwards.
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
	}

	public int getName() {
		return name;
	}
}

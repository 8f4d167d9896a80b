/*
 * Compiles a vertex and a fragment shader into one program and feeds it by the attribute and
 * uniform names its sources declare. Every link method first makes the program current and then
 * looks up the location by name, so callers may call them in any order without calling useProgram.
 * Attribute data comes from client-side FloatBuffers, and the two samplers sit on fixed texture
 * units 0 and 1, so both textures can be bound for one draw.
 */
package com.zenrero.funnymirrors;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * One linked GL program and the links of its buffers, matrices, lights, colours and textures to
 * the attribute and uniform names that the shaders here declare.
 */
public class Shader {

	/**
	 * Handle from glCreateProgram that every method uses; like all GL calls here, it is valid only
	 * on the thread holding the context.
	 */
	private int program;

	public Shader(String vertexCode, String fragmentCode) {
		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, vertexCode));
		GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, fragmentCode));
		GLES20.glLinkProgram(program);
	}

	private static int compile(int type, String code) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, code);
		GLES20.glCompileShader(shader);
		return shader;
	}

	public void useProgram() {
		GLES20.glUseProgram(program);
	}

	//--- ATTRIBUTES --------------------
	private void linkBuffer(String attribute, int size, FloatBuffer buffer) {
		// Makes this program current, so the attribute array it sets up is the one used for this
		// program's next draw.
		GLES20.glUseProgram(program);
		int handle = GLES20.glGetAttribLocation(program, attribute);
		GLES20.glEnableVertexAttribArray(handle);
		// Stride 0 means the floats are packed with no gaps; size is floats per vertex: 3 for
		// positions and normals, 4 for colours, 2 for texture coordinates.
		GLES20.glVertexAttribPointer(handle, size, GLES20.GL_FLOAT, false, 0, buffer);
	}

	public void linkVertexBuffer(FloatBuffer buffer) {
		linkBuffer("a_vertex", 3, buffer);
	}

	public void linkNormalBuffer(FloatBuffer buffer) {
		linkBuffer("a_normal", 3, buffer);
	}

	public void linkColorBuffer(FloatBuffer buffer) {
		linkBuffer("a_color", 4, buffer);
	}

	public void linkTexcoordBuffer(FloatBuffer buffer) {
		linkBuffer("a_texcoord", 2, buffer);
	}

	//--- UNIFORMS ----------------------
	private int uniform(String name) {
		// glUniform calls write to whichever program is current, so the program is made current
		// before each location lookup.
		GLES20.glUseProgram(program);
		return GLES20.glGetUniformLocation(program, name);
	}

	public void linkModelMatrix(float[] matrix) {
		// One matrix with transpose false, so the 16 floats are read in column-major order.
		GLES20.glUniformMatrix4fv(uniform("u_modelMatrix"), 1, false, matrix, 0);
	}

	public void linkViewMatrix(float[] matrix) {
		GLES20.glUniformMatrix4fv(uniform("u_viewMatrix"), 1, false, matrix, 0);
	}

	public void linkScaleMatrix(float[] matrix) {
		GLES20.glUniformMatrix4fv(uniform("u_scaleMatrix"), 1, false, matrix, 0);
	}

	public void linkLightSource(float x, float y, float z) {
		GLES20.glUniform3f(uniform("u_lightPosition"), x, y, z);
	}

	public void linkColorSource(float r, float g, float b) {
		GLES20.glUniform3f(uniform("u_color"), r, g, b);
	}

	public void linkRGB(float rgb) {
		GLES20.glUniform1f(uniform("u_rgb"), rgb);
	}

	public void linkALPHA(float alpha) {
		GLES20.glUniform1f(uniform("u_alpha"), alpha);
	}

	//--- TEXTURES ----------------------
	private void linkTextureUnit(String name, int unit, Texture texture) {
		int handle = uniform(name);
		// Unit 0 is used for u_texture and unit 1 for u_fontexture, so the two bindings never
		// replace each other.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getName());
		// A sampler uniform takes the unit number, not the texture name.
		GLES20.glUniform1i(handle, unit);
	}

	public void linkTexture(Texture texture) {
		linkTextureUnit("u_texture", 0, texture);
	}

	public void linkFonTexture(Texture texture) {
		linkTextureUnit("u_fontexture", 1, texture);
	}
}

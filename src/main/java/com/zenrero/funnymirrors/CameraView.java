/*
 * Renders each frame of a GLSurfaceView and can save a frame as a JPEG. Every frame it moves a
 * tint colour one leg further around a six-leg colour cycle. It then draws the camera texture, or
 * a fallback texture, through WaterShader using the activity's mirror setting. After that it
 * either draws four button quads or, when ss is set, reads the frame back and saves it.
 * onSurfaceCreated builds the shader and sets play.ready. onSurfaceChanged stores the GL handle
 * and the matrices that drawing and screenshots rely on. The play and tc fields are assigned from
 * outside and used by the callbacks. The byte helpers decode unsigned big-endian integers.
 */
package com.zenrero.funnymirrors;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.text.format.DateFormat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;
import java.util.Date;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraView implements GLSurfaceView.Renderer {

    GL10 gl;

    public int width, height;
    int colorPhase = 0;
    public boolean disposes = false;
    public WaterShader waterShader;

    public int tag = -1;

    public Play play;

    //--- TEXTURES ---------------------
    public MyTextureDraw tDraw;
    public Texture cameratexture;
    final int texturecount = 1;
    public float ratio = 1;
    float addx=0, addy=0;
    //-----------------------------------
    
    public TouchControl tc;

    /**
     * Texture coordinates for two triangles that cover the whole texture. SetTextureAtlas reads
     * this as a template, where an entry of 1 marks a far edge.
     */
    float [] FONtexcoordArray = {
            0, 1,
            1, 1,
            1, 0,
            1, 0,
            0, 0,
            0, 1
     };

    /**
     * Working copy that SetTextureAtlas overwrites with atlas coordinates; its starting values
     * match the template.
     */
    float [] FONtexcoordArray_resize = {
            0, 1,
            1, 1,
            1, 0,
            1, 0,
            0, 0,
            0, 1
     };

    /**
     * Volatile so that a request set on another thread is seen by the GL thread. onDrawFrame
     * clears it and takes exactly one screenshot per request.
     */
    public volatile boolean ss = false;

    /**
     * Tint channels stay within 0..1. The delta fields hold the per-frame change for the current
     * leg, and only one is nonzero after the first leg.
     */
    float
    colorStep = 0.02f,
    tintR = 0, tintG = 0, tintB = 0,
    deltaR = 0.1f, deltaG = 0, deltaB = 0;
    /**
     * Starts at -1 so that the first clamp selects leg 0.
     */
    int step = -1;

    private float[] modelMatrix;
    private float[] viewMatrix;
    private float[] ScaleMatrix;

    CameraView(Context context, MyTextureDraw tdraw) {
        tDraw = tdraw;
        modelMatrix = new float[16];
        viewMatrix = new float[16];
        ScaleMatrix = new float[16];
    }

    /**
     * Copies all 16 floats of a 4x4 matrix; a byte counter is enough because 16 is below 127.
     */
    public void matrix_copy(float[] m1, float[] m2) {
        for (byte i = 0; i < 4*4; i++) {
            m1[i] = m2[i];
        }

    }

    /**
     * The blend function GL_ONE, GL_ONE_MINUS_SRC_ALPHA expects colours already multiplied by
     * alpha. play.ready is set only after the shader and textures exist.
     */
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        waterShader = new WaterShader(play.mainActivity);
        tDraw.TC();
        // the buttons' pictures have transparent corners
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        play.ready = true;
    }

    public void onSurfaceChanged(GL10 unused, int w, int h) {
        width = w; height = h;
        gl = unused;
        tc.width = width; tc.height = height;
        // For example, 1080x1920 gives 0.5625.
        ratio = (float) width / height;
        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.translateM(viewMatrix, 0, 0, 0, 0);
        waterShader.ViewMatrixLink(viewMatrix);
        Matrix.setIdentityM(ScaleMatrix, 0);
        // A z scale of 0 flattens all depth onto one plane.
        Matrix.scaleM(ScaleMatrix, 0, 1, 1, 0);
        waterShader.ScaleMatrixLink(ScaleMatrix);
    }

    /**
     * A num of -2 selects the camera texture that matches play.cam12; any other value indexes
     * tDraw.textures. When fromcenterscale is false, each template 0 becomes x*chast or y*chast
     * and each 1 becomes (x+w)*chast or (y+h)*chast. For example, x=10, w=20 and chast=1/64 give u
     * from 0.15625 to 0.46875. When fromcenterscale is true, the resize array keeps its previous
     * values.
     */
    void SetTextureAtlas(int num, int x, int y, int w, int h, boolean fromcenterscale, float chast) {
        if (num == -2) {
            if (play.cam12 == 1) waterShader.TextureLink(play.cameratexture1);
            if (play.cam12 == 2) waterShader.TextureLink(play.cameratexture2);
        } else
            waterShader.TextureLink(tDraw.textures[num]);
        if (!fromcenterscale) {
            for (int i = 0; i < 6*2; i += 2) {
                FONtexcoordArray_resize[i+1] = y * chast;
                if (FONtexcoordArray[i+1] == 1) {
                    FONtexcoordArray_resize[i+1] = (y+h) * chast;
                }
                FONtexcoordArray_resize[i] = x * chast;
                if (FONtexcoordArray[i] == 1) {
                    FONtexcoordArray_resize[i] = (x+w) * chast;
                }
            }
        }

    }

    /**
     * Reads RGBA bytes into ints whose low byte is red. Swapping that byte with bits 16-23 yields
     * the ARGB layout that Bitmap expects. Rows are flipped because GL's origin is at the bottom,
     * so row 0 is written to row h-1.
     */
    public void screenShot(int x, int y, int w, int h) {
        int screenshotSize = w * h;
        int[] bitmapBuffer = new int[screenshotSize];
        int[] bitmapSource = new int[screenshotSize];
        IntBuffer intBuffer = IntBuffer.wrap(bitmapBuffer);
        intBuffer.position(0);
        gl.glReadPixels(x, y, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, intBuffer);
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                int texturePixel = bitmapBuffer[i * w + j];
                int blue = (texturePixel >> 16) & 0xff;
                int red = (texturePixel << 16) & 0x00ff0000;
                int pixel = (texturePixel & 0xff00ff00) | red | blue;
                bitmapSource[(h - i - 1) * w + j] = pixel;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(bitmapSource, w, h, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        // Quality 40 of 100 keeps files small.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);

        // The name has one-second resolution, so a second shot within the same second reuses it
        // and the FileOutputStream overwrites the earlier file.
        String dataformat = DateFormat.format("yyyyMMddkkmmss", new Date()).toString();
        String fn = dataformat + ".jpg";

        // This method does not create the FalseMirror folder. If the folder is absent,
        // createNewFile throws an IOException, which is caught and printed.
        File f = new File(Environment.getExternalStorageDirectory() + File.separator + "FalseMirror" + File.separator + fn);
        try {
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            try {
                fo.write(bytes.toByteArray());
            } finally {
                fo.close();
            }
            // Reached only after the write and close succeed.
            addImageToGallery(f.getAbsolutePath(), play.mainActivity);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Inserts the path, MIME type and current time into the MediaStore so that gallery apps list
     * the file.
     */
    public static void addImageToGallery(final String filePath, final Context context) {
        ContentValues values = new ContentValues();
        values.put(Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, filePath);
        context.getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);

    }

    /**
     * The screenshot branch comes after the background draw and replaces the button draws. As a
     * result, saved images show the mirrored camera without the buttons.
     */
    public void onDrawFrame(GL10 unused) {
        play.tic();
        boolean nextStep = false;

        // Each channel is stepped and clamped. Any clamp sets nextStep, which ends the current leg.
        if (deltaR > 0)
            tintR += deltaR;
        if (tintR > 1) {
            tintR = 1;
            nextStep = true;
        }
        if (deltaR < 0)
            tintR += deltaR;
        if (tintR < 0) {
            tintR = 0;
            nextStep = true;
        }

        if (deltaG > 0)
            tintG += deltaG;
        if (tintG > 1) {
            tintG = 1;
            nextStep = true;
        }
        if (deltaG < 0)
            tintG += deltaG;
        if (tintG < 0) {
            tintG = 0;
            nextStep = true;
        }

        if (deltaB > 0)
            tintB += deltaB;
        if (tintB > 1) {
            tintB = 1;
            nextStep = true;
        }
        if (deltaB < 0)
            tintB += deltaB;
        if (tintB < 0) {
            tintB = 0;
            nextStep = true;
        }

        if (nextStep) {

            // Wraps from leg 5 back to leg 0, repeating the cycle.
            step++;if (step>5) step = 0;

            switch (step) {
                case 0:
                    deltaR = 0; deltaG = colorStep; deltaB = 0;
                    break;
                case 1:
                    deltaR = -colorStep; deltaG = 0; deltaB = 0;
                    break;
                case 2:
                    deltaR = 0; deltaG = 0; deltaB = colorStep;
                    break;
                case 3:
                    deltaR = 0; deltaG = -colorStep; deltaB = 0;
                    break;
                case 4:
                    deltaR = colorStep; deltaG = 0; deltaB = 0;
                    break;
                case 5:
                    deltaR = 0; deltaG = 0; deltaB = -colorStep;
                    break;
            }
        }

        GLES20.glClearColor(0, 0, 0, 0);

        int mirror = 1;
        // Falls back to mirror value 1 when play is null.
        if (play != null) mirror = play.mainActivity.mirror;
        waterShader.getVertex(mirror);

        // Runs before the camera texture is linked, so that the current texture is drawn.
        play.cameraTextureCreate();

        if (play.cam12 == 1) waterShader.TextureLink(play.cameratexture1);
        if (play.cam12 == 2) waterShader.TextureLink(play.cameratexture2);

        // Uses atlas texture 0 when cam12 is neither 1 nor 2.
        if (play.cam12 != 1 && play.cam12 != 2) waterShader.TextureLink(tDraw.textures[0]);

        play.fon.MMGet(modelMatrix);
        waterShader.Draw(modelMatrix);

        if (ss) {
            ss = false;
            screenShot(0, 0, width, height);
        } else {

            // Buttons use vertex set 0 instead of the mirror value.
            waterShader.getVertex(0);

            waterShader.TextureLink(tDraw.textures[play.btn1.mTexture]);
            play.btn1.MMGet(modelMatrix);
            waterShader.Draw(modelMatrix);

            waterShader.TextureLink(tDraw.textures[play.btn2.mTexture]);
            play.btn2.MMGet(modelMatrix);
            waterShader.Draw(modelMatrix);

            waterShader.TextureLink(tDraw.textures[play.btn3.mTexture]);
            play.btn3.MMGet(modelMatrix);
            waterShader.Draw(modelMatrix);

            waterShader.TextureLink(tDraw.textures[play.btn4.mTexture]);
            play.btn4.MMGet(modelMatrix);
            waterShader.Draw(modelMatrix);

        }
    }

    /**
     * Copies the eight bits from most to least significant, giving the unsigned value 0..255; a
     * byte of -1 gives 255.
     */
    public long Byte2Long(byte in) {
        long out = 0;
        long t = 0x80;
        for (int i = 0 ; i < 8; i++) {
            out <<= 1;
            if ((in & t) != 0) out++;
            t >>= 1;
        }
        return out;
    }

    /**
     * Big-endian eight-byte read that needs buf[first+7] to exist. A leading byte of 128 or more
     * lands in the sign bit, so the result is negative.
     */
    public long BtL(byte[] buf, int first)
    {
        return 
        (Byte2Long(buf[first+0]) << 56 ) + 
        (Byte2Long(buf[first+1]) << 48 ) + 
        (Byte2Long(buf[first+2]) << 40 ) +
        (Byte2Long(buf[first+3]) << 32 ) +
        (Byte2Long(buf[first+4]) << 24 ) +
        (Byte2Long(buf[first+5]) << 16 ) +
        (Byte2Long(buf[first+6]) <<  8 ) +
        (Byte2Long(buf[first+7]) <<  0 );
    }

    /**
     * Big-endian four-byte read that returns the unsigned range 0..4294967295 in a long.
     */
    public long BtI(byte[] buf, int first)
    {
        return 
        (Byte2Long(buf[first+0]) << 24 ) +
        (Byte2Long(buf[first+1]) << 16 ) +
        (Byte2Long(buf[first+2]) <<  8 ) +
        (Byte2Long(buf[first+3]) <<  0 );
    }

    /**
     * Big-endian two-byte read in the range 0..65535.
     */
    public int BtW(byte[] buf, int first)
    {
        return (int) (
        (Byte2Long(buf[first+0]) <<  8 ) +
        (Byte2Long(buf[first+1]) <<  0
        ));
    }




}

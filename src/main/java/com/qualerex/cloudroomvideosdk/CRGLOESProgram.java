/*
 * Draws a frame that arrives as an external OES texture rather than as pixel data. updateFrame
 * decodes a texture id and a 4×4 transform matrix from the frame bytes. The base class applies
 * that matrix to the texture coordinates. onDraw binds the texture and issues the draw through the
 * previewer registered for that id. It asks the base class for no textures of its own.
 */
package com.qualerex.cloudroomvideosdk;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;
import com.rtc.tool.CROESPreviewer;
import com.rtc.tool.CROESPreviewerMgr;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

final class CRGLOESProgram extends CRGLProgram {
    private final static String FRAGMENT_SHADER_OES =
            "#extension GL_OES_EGL_image_external : require\n" +
                    "precision mediump float;" +
                    "varying vec2 vTextureCoord;\n" +
                    "uniform samplerExternalOES s_texture;\n" +
                    "void main() {" +
                    "  gl_FragColor = texture2D( s_texture, vTextureCoord );\n" +
                    "}";

    CRGLOESProgram() {
        // Zero textures: the base class generates none and never skips drawing for lack of them.
        super(0, FRAGMENT_SHADER_OES);
    }

    @Override
    protected void uninitProgram() {
        super.uninitProgram();
    }

    @Override
    protected void clearBuffer() {
    }

    private int oesTextureID = 0;
    @Override
    protected void onDraw() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureID);

        // Id 0 means no frame has arrived yet. The previewer lookup runs only for a real id, and
        // when no previewer is registered for it, nothing is drawn.
        if (oesTextureID != 0){
            CROESPreviewer oesPreviewer = CROESPreviewerMgr.getInstance().getPreviewer(oesTextureID);
            if (oesPreviewer != null){
                oesPreviewer.runInTextureLock(mDrawRun);
            }
        }
    }

    //绘制动作
    private Runnable mDrawRun = new Runnable() {
        @Override
        public void run() {
            // Four vertices drawn as a triangle strip cover the quad held in the base class
            // buffers.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
    };

    @Override
    protected VIDEO_FORMAT getFormat() {
        return VIDEO_FORMAT.VFMT_OESTEXTURE;
    }
    @Override
    protected void updateFrame(RawFrame frame){
        if (frame == null || frame.dat == null || frame.dat.length < 1){
            return;
        }
        super.updateFrame(frame);
        try {
            // The bytes are read as big-endian floats, which is ByteBuffer.wrap's default order.
            // Float 0 is the texture id, so 5.0 gives id 5. Floats 1 to 16 are the matrix, so 68
            // bytes are needed. Shorter data throws inside the try before the matrix or id is
            // stored, which keeps the previous ones.
            ByteBuffer bb = ByteBuffer.wrap(frame.dat);
            FloatBuffer fb = bb.asFloatBuffer();
            int textureID = (int)fb.get(0);

            float[] mtx = new float[16];
            fb.position(1);
            fb.get(mtx);
            setTransformMatrix(mtx);

            if (oesTextureID != textureID){
                oesTextureID = textureID;
                com.rtc.tool.CRLog.d(TAG + " updateFrame oesTextureID:" + oesTextureID);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

/*
 * Base for OpenGL ES 2.0 programs that draw one video frame as a textured quad. It pairs a fixed
 * vertex shader with a subclass fragment shader and keeps a four-vertex position buffer plus a
 * texture-coordinate buffer. updateShowRect maps a view rectangle into clip space and a viewport
 * into texture space. Calls need a current GL context and follow an order: initProgram builds the
 * program and finds its attributes, drawFrame binds it, feeds the buffers through vertexAttrib and
 * lets the subclass draw in onDraw, and uninitProgram deletes every GL object. A static counter
 * tracks linked programs across instances.
 */
package com.qualerex.cloudroomvideosdk;

import android.annotation.SuppressLint;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;
import android.util.SizeF;

import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 渲染视频帧的OpenGL程序基类
 */
@SuppressLint("DefaultLocale")
abstract class CRGLProgram {
    private static final String CLASS_NAME = "CRGLProgram";
    protected String TAG = CLASS_NAME;
    /*引入静态静段变量*/
    protected static final int NULL_VALUE = -1;
    /**
     * GL never hands out 0 as a program name, so 0 means no program exists.
     */
    protected static final int NULL_PROGROM = 0;

    protected static final int COORDS_PER_VERTEX = 2;
    /**
     * 8 bytes per vertex: two floats of 4 bytes each, tightly packed.
     */
    protected static final int VERTEX_STRIDE = COORDS_PER_VERTEX * 4;

    /**
     * Positions pass through unchanged, so the vertex buffer must already hold clip coordinates
     * from -1 to 1.
     */
    protected static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
                    "attribute vec2 aTextureCoord;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "void main() {\n" +
                    "  gl_Position = aPosition;\n" +
                    "  vTextureCoord = aTextureCoord;\n" +
                    "}\n";

    /**
     * Shared by all instances: incremented on each successful link, decremented on each delete,
     * and used only for logging.
     */
    private static int mProgramCount = 0;
    /*引入变量*/
    protected int mPositionHandle = NULL_VALUE;             // 顶点shader中aPosition的句柄
    protected int mCoordHandle = NULL_VALUE;              // 顶点shader中aTextureCoord的句柄
    protected int mVertexShader = NULL_VALUE;             // 顶点shader
    protected int mPixelShader = NULL_VALUE;              // 片段shader

    protected int frameWidth = 0;
    protected int frameHeight = 0;
    protected int outWidth = 0;
    protected int outHeight = 0;
    protected int mProgram = NULL_PROGROM;                //program

    /**
     * How many 2D textures initProgram generates; 0 means the subclass supplies its own texture.
     */
    private int mTextureNum = 0;
    private String mFragmentShader;
    protected int[] mTextureIds = null;
    protected ByteBuffer mCoordBuffer = null;
    protected ByteBuffer mVerticeBuffer = null;

    /**
     * A 4×4 column-major matrix, the layout android.opengl.Matrix uses. When set, vertexAttrib
     * applies it to the texture coordinates on every draw.
     */
    protected float[] mTransformMatrix = null;

    /*引入静态局部变量*/
    /*网格坐标*/
    static final float[] DEFAULT_VERTEX_VERTICES = {  // in counterclockwise order:
            -1, -1,  // 0 bottom left
            1, -1,  // 1 bottom right
            -1, 1,  // 2 top left
            1, 1,  // 3 top right
    };

    /*纹理坐标*/
    static final float[] DEFAULT_TEXTURE_COORDS = {  // in counterclockwise order:
            0, 1,  // 0 bottom left
            1, 1,  // 1 bottom right
            0, 0,  // 2 top left
            1, 0,  // 3 top right
    };

    /**
     * Only Java direct buffers are built here, with no GL call, so construction needs no context;
     * the GL objects come later in initProgram.
     */
    CRGLProgram(int textureNum, String fragment_shader){
        mVerticeBuffer = createDirectBuffer(DEFAULT_VERTEX_VERTICES);
        mCoordBuffer = createDirectBuffer(DEFAULT_TEXTURE_COORDS);

        mTextureNum = textureNum;
        mFragmentShader = fragment_shader;
    }

    void updateLogTag(String tag){
        // For example, tag "Cam" gives "Cam-Program".
        TAG = String.format("%s-Program", tag);
    }

    public void setTransformMatrix(float[] mtx){
        mTransformMatrix = mtx;
    }

    /**
     * A failed shader compile leaves shader id 0, which makes attaching report a GL error and the
     * link then fails. On link failure the program is deleted and mProgram stays 0. The shader ids
     * are kept so that uninitProgram can delete them.
     */
    private void createProgram(String vertexSource, String fragmentSource) {
        mVertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        mPixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, mVertexShader);
            checkGlError("glAttachShader");
            GLES20.glAttachShader(program, mPixelShader);
            checkGlError("glAttachShader");
            GLES20.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            if (linkStatus[0] != GLES20.GL_TRUE) {
                CRLog.w(TAG + ":Could not link program: " + GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }

        mProgram = program;
        if (mProgram != NULL_PROGROM){
            mProgramCount++;

            CRLog.i("create GLProgram ProgramCount:"+ mProgramCount + " program:" + program);
        }
    }

    /*静态函数*/
    protected static ByteBuffer createDirectBuffer(float[] array){
        // Native byte order is needed because GL reads the floats straight from this memory, at 4
        // bytes per float.
        ByteBuffer bb = ByteBuffer.allocateDirect(4 * array.length);
        bb.order(ByteOrder.nativeOrder());
        bb.asFloatBuffer().put(array);
        bb.position(0);
        return bb;
    }

    /*普通成员函数*/
    protected int loadShader(int shaderType, String source) {
        // Returns 0 on failure, after logging the compiler output and deleting the shader object.
        int shader = GLES20.glCreateShader(shaderType);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0) {
                Log.e(TAG, "Could not compile shader " + shaderType + ":", null);
                Log.e(TAG, GLES20.glGetShaderInfoLog(shader), null);
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }

    protected boolean initProgram() {
        try {
            // The program is built only once; later calls reuse it and only look up the attributes
            // again.
            if (mProgram == NULL_PROGROM) {
                createProgram(VERTEX_SHADER, mFragmentShader);
                if (mProgram == NULL_PROGROM) {
                    return false;
                }
            }

            GLES20.glUseProgram(mProgram);

            if (checkGlError("initProgram glUseProgram:" + mProgram)) {
                return false;
            }

            mPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
            // A missing attribute (-1) fails initialization, because vertexAttrib needs both
            // handles.
            if (mPositionHandle != NULL_VALUE) {
                if (checkGlError("glGetAttribLocation aPosition")) {
                    return false;
                }
            }else {
                return false;
            }
            mCoordHandle = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
            if (mCoordHandle != NULL_VALUE) {
                if (checkGlError("glGetAttribLocation aTextureCoord")) {
                    return false;
                }
            }else {
                return false;
            }

            // Subclasses that upload pixels request textures here, and drawFrame checks for these
            // ids before drawing.
            if (mTextureNum > 0) {
                mTextureIds = new int[mTextureNum];
                GLES20.glGenTextures(mTextureNum, mTextureIds, 0);
                if (checkGlError("initProgram glGenTextures")) {
                    mTextureIds = null;
                    return false;
                } else {
                    CRLog.i("%s:initProgram mTextureIds:" + mTextureIds, TAG);
                }
            }

            // The subclass hook runs while the program is still bound, so its GL setup applies to
            // this program; returning false aborts initialization.
            if (!onInitProgram()){
                return false;
            }

            // Standard alpha blending: each pixel becomes src × srcAlpha + dst × (1 − srcAlpha),
            // so alpha 0.5 mixes frame and background equally.
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            // Unbinding leaves no program in use until drawFrame binds it again.
            GLES20.glUseProgram(0);
            return true;
        }catch (Exception e){
            CRLog.i("%s:initProgram ex:%s",TAG, e.getMessage());
            return false;
        }
    }

    public boolean onInitProgram(){
        return true;
    }

    /**
     * Frees the subclass buffers, then textures, shaders, the coordinate buffers and finally the
     * program. The context that created them must be current.
     */
    protected void uninitProgram(){
        clearBuffer();
        clearTextures();
        // Shader ids of 0 from a failed compile pass this check, and GL ignores a delete of 0.
        if (mVertexShader >= 0){
            GLES20.glDeleteShader(mVertexShader);
            mVertexShader = NULL_VALUE;
        }

        if (mPixelShader >= 0){
            GLES20.glDeleteShader(mPixelShader);
            mPixelShader = NULL_VALUE;
        }

        if (mCoordBuffer != null){
            mCoordBuffer.clear();
            mCoordBuffer = null;
        }

        if (mVerticeBuffer != null){
            mVerticeBuffer.clear();
            mVerticeBuffer = null;
        }

        if (mProgram != NULL_PROGROM){
            GLES20.glDeleteProgram(mProgram);
            mProgramCount--;
            CRLog.i("uninitProgram GLProgram ProgramCount:"+ mProgramCount +" mProgram:" + mProgram);
        }
        // Back to 0, the empty program, so drawFrame skips drawing and a second call deletes
        // nothing.
        mProgram = NULL_PROGROM;

        // A zero frame size stops updateShowRect from mapping texture coordinates until
        // setFrameSize is called again.
        frameWidth = 0;
        frameHeight = 0;
    }

    protected void clearBuffer(){
    }

    /**
     * Allocates width × height storage with no data; updateTexture supplies the pixels later.
     * Linear filtering without mipmaps, plus edge clamping, keeps a non-power-of-two texture
     * usable in GLES 2.0. A GL error ends the call quietly.
     */
    protected final void setupTexture(int iTexture, int id, int format, int width, int height) {
        try{
            GLES20.glActiveTexture(iTexture);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
            if (checkGlError("glBindTexture")) {
                return;
            }
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER , GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER , GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S , GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T , GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0,
                    format, GLES20.GL_UNSIGNED_BYTE, null);
            if (checkGlError("glTexImage2D")) {
                return;
            }
        }catch (Exception e){
        }
    }

    /**
     * Overwrites the storage made by setupTexture, so width and height must fit inside it and the
     * format must match. The buffer is rewound because GL reads from its current position.
     */
    protected final void updateTexture(int iTexture, int id, Buffer buffer, int format, int width, int height) {
        try{
            if (buffer != null) {
                buffer.position(0);
            }
            GLES20.glActiveTexture(iTexture);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
            if (checkGlError("glBindTexture")) {
                return;
            }
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height, format, GLES20.GL_UNSIGNED_BYTE, buffer);
            if (checkGlError("glTexSubImage2D")) {
                return;
            }
        }catch (Exception ex){
            CRLog.w("%s:updateTexture ex:%s", TAG, ex.getMessage());
        }
    }

    private RectF mCoordRect = null;

    /**
     * Identical rectangles are skipped. Vertices 0 and 1 get y = t and vertices 2 and 3 get y = b,
     * so (-1, -1, 1, 1) rebuilds DEFAULT_VERTEX_VERTICES exactly.
     */
    protected void setCoordinates(float l, float t, float r, float b) {
        if (mCoordRect != null){
            if (mCoordRect.left == l && mCoordRect.top == t
                    && mCoordRect.right == r && mCoordRect.bottom == b){
                return;
            }
        }
        mCoordRect = new RectF(l, t, r, b);
        FloatBuffer vertice = mVerticeBuffer.asFloatBuffer();
        vertice.put(0, l);
        vertice.put(1, t);

        vertice.put(2, r);
        vertice.put(3, t);

        vertice.put(4, l);
        vertice.put(5, b);

        vertice.put(6, r);
        vertice.put(7, b);
        mVerticeBuffer.position(0);
        CRLog.d("%s:setCoordinates:%s", TAG, mCoordRect.toString());
    }

    private RectF mTexCoordRect = null;
    /**
     * Unlike setCoordinates, b goes to vertices 0 and 1 and t goes to vertices 2 and 3, matching
     * DEFAULT_TEXTURE_COORDS. So (0, 0, 1, 1) gives (0,1), (1,1), (0,0), (1,0).
     */
    protected void setTexCoordinates(float l, float t, float r, float b) {
        if (mTexCoordRect != null){
            if (mTexCoordRect.left == l && mTexCoordRect.top == t
                    && mTexCoordRect.right == r && mTexCoordRect.bottom == b){
                return;
            }
        }
        mTexCoordRect = new RectF(l, t, r, b);
        FloatBuffer vertice = mCoordBuffer.asFloatBuffer();
        vertice.put(0, l);
        vertice.put(1, b);

        vertice.put(2, r);
        vertice.put(3, b);


        vertice.put(4, l);
        vertice.put(5, t);

        vertice.put(6, r);
        vertice.put(7, t);
        mCoordBuffer.position(0);
        CRLog.d("%s:setTexCoordinates:%s", TAG, mTexCoordRect.toString());
    }

    /*静态函数*/
    protected static boolean vertexTextureCoord(int textureHandle, ByteBuffer mtx) {
        // Reads 16 floats from the start of mtx as the matrix and applies it to the default
        // texture coordinates.
        try {
            float[] stMatrix = new float[16];
            mtx.position(0);
            mtx.asFloatBuffer().get(stMatrix);
            return vertexTextureCoord(textureHandle, DEFAULT_TEXTURE_COORDS, stMatrix);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds a direct buffer of the transformed coordinates and points the texture attribute at
     * it; any exception returns false.
     */
    protected static boolean vertexTextureCoord(int textureHandle, float[] textureVertices,
                                                float[] stMatrix){
        ByteBuffer bb = ByteBuffer.allocateDirect(4 * textureVertices.length);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer textureVerticesBuffer = bb.asFloatBuffer();
        textureVerticesBuffer.put(textureVertices);
        textureVerticesBuffer.position(0);
        try {
            textureVerticesBuffer.clear();
            textureVerticesBuffer.put(transformTextureCoordinates(textureVertices, stMatrix));
            textureVerticesBuffer.position(0);
            GLES20.glVertexAttribPointer(textureHandle, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false, VERTEX_STRIDE, textureVerticesBuffer);

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Each (s, t) pair is multiplied as (s, t, 0, 1), and the resulting v is flipped. With the
     * identity matrix, (0, 1) becomes (0, 0) and (1, 0) becomes (1, 1).
     */
    protected static float[] transformTextureCoordinates(float[] coords, float[] matrix) {
        float[] result = new float[coords.length];
        float[] vt = new float[4];
        for (int i = 0; i < coords.length; i += 2) {
            float[] v = {coords[i], coords[i + 1], 0, 1};
            Matrix.multiplyMV(vt, 0, matrix, 0, v, 0);
            result[i] = vt[0];
            result[i + 1] = 1.0f - vt[1];
        }
        return result;
    }

    /*普通成员函数*/
    protected void vertexAttrib(){
        // Rewound so GL reads from the first vertex.
        mVerticeBuffer.position(0);
        GLES20.glVertexAttribPointer(mPositionHandle, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false, VERTEX_STRIDE, mVerticeBuffer);
        if (checkGlError("glVertexAttribPointer mPositionHandle")) {
            return;
        }
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        ByteBuffer finalFrameBuffer = mCoordBuffer;
        // The transformed coordinates go into a new buffer so that mCoordBuffer keeps the
        // untransformed values; otherwise the matrix would compound on every frame. Any failure
        // falls back to mCoordBuffer.
        if (mTransformMatrix != null) {
            try {
                float[] finalTextureVertices = new float[DEFAULT_TEXTURE_COORDS.length];
                mCoordBuffer.position(0);
                mCoordBuffer.asFloatBuffer().get(finalTextureVertices);
                ByteBuffer tmpFrameBuffer = createDirectBuffer(CRGLProgram.DEFAULT_TEXTURE_COORDS);
                FloatBuffer tmpFtb = tmpFrameBuffer.asFloatBuffer();
                tmpFtb.position(0);
                tmpFtb.put(transformTextureCoordinates(finalTextureVertices, mTransformMatrix));
                finalFrameBuffer = tmpFrameBuffer;
            }catch (Exception e){
                CRLog.w("%s:vertexAttrib ex:"+e.getMessage(), TAG);
                e.printStackTrace();
            }
        }
        finalFrameBuffer.position(0);
        GLES20.glVertexAttribPointer(mCoordHandle, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false, VERTEX_STRIDE, finalFrameBuffer);
        if (checkGlError("glVertexAttribPointer maTextureHandle")) {
            return;
        }
        GLES20.glEnableVertexAttribArray(mCoordHandle);
    }

    /**
     * After this, drawFrame skips programs that need textures until initProgram runs again.
     */
    protected final void clearTextures(){
        if (mTextureIds != null) {
            GLES20.glDeleteTextures(mTextureIds.length, mTextureIds, 0);
        }
        mTextureIds = null;
    }

    protected boolean checkGlError(String op) {
        boolean hasErr = false;
        int error;
        // glGetError returns one pending flag per call, so the loop drains them all. That also
        // keeps stale errors from failing a later check.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            CRLog.i("%s:checkGlError option:%s glError:%d ErrorString:%s",
                    TAG, op, error, GLUtils.getEGLErrorString(error));
            hasErr = true;
        }
        return hasErr;
    }

    protected abstract VIDEO_FORMAT getFormat();

    /**
     * Maps the view rectangle, given in surface pixels, to clip coordinates by x / width × 2 − 1.
     * For a 1000×500 surface and view (250, 0, 750, 500) this gives left −0.5, right 0.5, top −1
     * and bottom 1. A view larger than the surface in one dimension uses the full −1 to 1 there.
     */
    protected void updateShowRect(SizeF surfacSize, RectF viewSize, float fMinDrawScale, RectF viewportRect) {
        if (surfacSize != null && viewSize != null){
            //根据显示区域动态变换显示的图像
            float fCoordLeft = (((viewSize.left) / surfacSize.getWidth()) * 2 - 1f);
            float fCoordTop = (((viewSize.top) / surfacSize.getHeight()) * 2 - 1f);

            float fCoordRight = (((viewSize.right) / surfacSize.getWidth()) * 2 - 1f);
            float fCoordBottom = (((viewSize.bottom) / surfacSize.getHeight()) * 2 - 1f);


            if (surfacSize.getWidth() < viewSize.width()) {
                fCoordLeft = -1f;
                fCoordRight = 1f;
            }

            if (surfacSize.getHeight() < viewSize.height()) {
                fCoordTop = -1f;
                fCoordBottom = 1f;
            }

            setCoordinates(fCoordLeft, fCoordTop, fCoordRight, fCoordBottom);
        }

        // Maps the viewport, given in pixels of the frame scaled by fMinDrawScale, to texture
        // coordinates from 0 to 1. For a 640×480 frame at scale 2, the scaled size is 1280×960, so
        // viewport (0, 0, 640, 480) gives (0, 0, 0.5, 0.5). A viewport wider or taller than the
        // scaled frame uses the full 0 to 1 in that dimension.
        if (frameWidth > 0 && frameHeight > 0 && viewportRect != null){
            SizeF currFrameSize = new SizeF(frameWidth * fMinDrawScale, frameHeight * fMinDrawScale);
            float fCoordLeft = (viewportRect.left / currFrameSize.getWidth());
            float fCoordTop = (viewportRect.top / currFrameSize.getHeight());
            float fCoordRight = (viewportRect.right / currFrameSize.getWidth());
            float fCoordBottom = (viewportRect.bottom / currFrameSize.getHeight());
            if (currFrameSize.getWidth() < viewportRect.width()){
                fCoordLeft = 0f;
                fCoordRight = 1f;
            }

            if (currFrameSize.getHeight() < viewportRect.height()){
                fCoordTop = 0f;
                fCoordBottom = 1f;
            }

            setTexCoordinates(fCoordLeft, fCoordTop, fCoordRight, fCoordBottom);
        }
    }
    /**
     * The base class does nothing here; subclasses override it to take in the frame's data.
     */
    protected void updateFrame(RawFrame frame){
    }

    /**
     * Only records the size; it takes effect on the next updateShowRect.
     */
    public void setFrameSize(int width, int height){
        if (frameWidth == width && frameHeight == height){
            return;
        }
        frameWidth = width;
        frameHeight = height;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    protected void drawFrame(){
        // Nothing is drawn before initProgram succeeds or after uninitProgram. Nothing is drawn
        // either when the program needs textures and has none.
        if (mProgram == NULL_PROGROM || (mTextureNum > 0 && mTextureIds == null)) {
            return;
        }

        GLES20.glUseProgram(mProgram);
        if (checkGlError("glUseProgram:" + mProgram)) {
            return;
        }

        // Attributes are set before onDraw so the subclass draw call reads the current quad and
        // texture coordinates; the arrays are disabled again afterwards.
        vertexAttrib();

        onDraw();

        //复位
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mCoordHandle);
        GLES20.glUseProgram(0);
    }

    /**
     * Called with the program bound and both attributes enabled; the subclass binds its texture
     * and issues the draw call.
     */
    protected abstract void onDraw();
}

/*
 * Passes the renderer's lifecycle to static native methods: nativeInit gets the width, height and
 * type fixed at construction, nativeResize gets the surface's real size on each change, and
 * nativeRender is called once per frame. GLSurfaceView calls these three on its own GL thread.
 * Touch events come in on the UI thread, so onTouchEvent copies the fields it needs into a
 * _list_touch and queues nativeTouch onto that same GL thread. Native code therefore sees input in
 * order with its rendering calls, not alongside them.
 */
package com.lanmerix.android.wc2;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The engine's surface: its renderer hands surface creation, size and each frame to native code,
 * and each touch is handed over on the GL thread.
 */
class DemoGLSurfaceView extends GLSurfaceView {

    public DemoGLSurfaceView(Context context, int width, int height, int type) {
        super(context);
        setRenderer(new DemoRenderer(width, height, type));
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // The values are copied now because the framework recycles the MotionEvent after dispatch,
        // so the queued Runnable cannot read the event later.
        final _list_touch touch = new _list_touch();
        touch.event_action = event.getAction();
        touch.point_x = event.getX();
        touch.point_y = event.getY();
        // The pressed key is cleared once the finger is lifted.
        if (touch.event_action == MotionEvent.ACTION_UP || touch.event_action == MotionEvent.ACTION_CANCEL) {
            touch.clear_key = 1;
        }
        // The Runnable only captures the copied touch, and runs after any frame already in
        // progress on the GL thread.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                nativeTouch(touch.event_action, touch.point_x, touch.point_y, touch.clear_key);
            }
        });
        // Returning true for ACTION_DOWN is what makes the view receive the rest of the gesture,
        // including the UP that sets clear_key.
        return true;
    }

    private static class DemoRenderer implements GLSurfaceView.Renderer {
        private int mWidth;
        private int mHeight;
        private int mType;

        DemoRenderer(int width, int height, int type) {
            mWidth = width;
            mHeight = height;
            mType = type;
        }

        /**
         * GLSurfaceView calls this again whenever the EGL context is recreated, so nativeInit can
         * run more than once with the same values.
         */
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            nativeInit(mWidth, mHeight, mType);
        }

        /**
         * w and h are the surface's actual size and can differ from the width and height given to
         * nativeInit.
         */
        public void onSurfaceChanged(GL10 gl, int w, int h) {
            nativeResize(w, h);
        }

        public void onDrawFrame(GL10 gl) {
            nativeRender();
        }
    }

    private static native void nativeInit(int width, int height, int type);

    private static native void nativeResize(int w, int h);

    private static native void nativeRender();

    private static native void nativeTouch(int action, float x, float y, int clearKey);
}

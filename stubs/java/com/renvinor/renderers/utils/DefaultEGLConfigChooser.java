// Stand-in for the vendored map renderer (com.renvinor), which is not rebuilt: the GL configuration of the map view: RGBA 8888 with a 16-bit depth buffer and the given multisampling.
package com.renvinor.renderers.utils;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class DefaultEGLConfigChooser implements GLSurfaceView.EGLConfigChooser {
    private final int samples;

    public DefaultEGLConfigChooser(int samples) {
        this.samples = samples;
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] spec = {EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_SAMPLES, samples, EGL10.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        egl.eglChooseConfig(display, spec, configs, 1, count);
        return count[0] > 0 ? configs[0] : null;
    }
}

/*
 * Sets up EGL once in the constructor, then lends its display, config and context to every
 * off-screen surface. Callers create a pbuffer surface, make it current on the calling thread to
 * draw, and destroy it with releaseSurface. The context itself is kept for the object's lifetime.
 */
package unnamed;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * An EGL display and context (OpenGL ES 2) that makes off-screen surfaces of a size and binds them
 * as current.
 */
public class EglCore {
    /**
     * EGL10 does not define these OpenGL ES 2 constants, so their EGL14 values are declared here.
     */
    public static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    public static final int EGL_OPENGL_ES2_BIT = 4;

    public final EGL10 egl;
    public final EGLDisplay display;
    public final EGLConfig config;
    public final EGLContext context;

    public EglCore() {
        egl = (EGL10) EGLContext.getEGL();
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        // eglInitialize writes the EGL major and minor version into the two-int array, which is
        // not kept.
        if (display == EGL10.EGL_NO_DISPLAY || !egl.eglInitialize(display, new int[2])) {
            throw new IllegalStateException("unable to initialise EGL");
        }
        // Asks for 8-bit RGBA, ES 2 rendering and pbuffer support; only the first matching config
        // is taken.
        int[] attribs = {
                EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!egl.eglChooseConfig(display, attribs, configs, 1, count) || count[0] == 0) {
            throw new IllegalStateException("no EGL config");
        }
        config = configs[0];
        // The attribute list requests an OpenGL ES 2 context.
        context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
                new int[] {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
    }

    /** An off-screen surface of the given size. */
    public EGLSurface createSurface(int width, int height) {
        EGLSurface surface = egl.eglCreatePbufferSurface(display, config,
                new int[] {EGL10.EGL_WIDTH, width, EGL10.EGL_HEIGHT, height, EGL10.EGL_NONE});
        if (surface == null || surface == EGL10.EGL_NO_SURFACE) {
            throw new IllegalStateException("surface was not created");
        }
        return surface;
    }

    public void makeCurrent(EGLSurface surface) {
        // The same surface is bound for both drawing and reading.
        if (!egl.eglMakeCurrent(display, surface, surface, context)) {
            throw new IllegalStateException("eglMakeCurrent failed");
        }
    }

    public void releaseSurface(EGLSurface surface) {
        egl.eglDestroySurface(display, surface);
    }
}

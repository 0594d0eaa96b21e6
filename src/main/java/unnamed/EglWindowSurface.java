/*
 * Wraps one EGL surface created through an EglCore and records its size. create is allowed only
 * while no surface is held; release frees the surface and returns to that state, and makeCurrent
 * binds whatever surface is held.
 */
package unnamed;

import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLSurface;

public class EglWindowSurface {
	public EglCore eglHelper;
	/**
	 * EGL_NO_SURFACE with a size of -1 marks the unset state that create requires and release
	 * restores.
	 */
	public EGLSurface eglSurface = EGL11.EGL_NO_SURFACE;
	public int surfaceWidth = -1;
	public int surfaceHeight = -1;

	public EglWindowSurface(EglCore egl) {
		this.eglHelper = egl;
	}

	public void release() {
		eglHelper.releaseSurface(eglSurface);
		eglSurface = EGL11.EGL_NO_SURFACE;
		surfaceWidth = surfaceHeight = -1;
	}


	public void create(int width, int height) {
		if (eglSurface != EGL11.EGL_NO_SURFACE) {
			throw new IllegalStateException("surface already created");
		}

		eglSurface = eglHelper.createSurface(width, height);
		surfaceWidth = width;
		surfaceHeight = height;
	}

	public void makeCurrent() {
		eglHelper.makeCurrent(eglSurface);
	}
}

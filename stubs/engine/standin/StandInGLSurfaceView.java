package standin;

import java.lang.reflect.Proxy;
import java.util.ArrayDeque;

import javax.microedition.khronos.opengles.GL10;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

/**
 * Stand-in for the device's GL surface behind GLSurfaceView (its EGL surface and GL thread).
 * Robolectric gives the view no surface, so nothing would ever call the renderer. Here the
 * renderer gets onSurfaceCreated and onSurfaceChanged (with the view's laid-out size) and then
 * onDrawFrame whenever a frame is requested (requestRender, a new size, resume); queued events run
 * before the frame. Frames run as messages on the main looper, so they run when a test idles it.
 * The GL10 draws nothing.
 */
@Implements(GLSurfaceView.class)
public class StandInGLSurfaceView extends ShadowGLSurfaceView {
	static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
			(proxy, method, args) -> {
				Class<?> t = method.getReturnType();
				return t == boolean.class ? (Object) Boolean.FALSE : t == float.class ? (Object) 0f : t.isPrimitive() && t != void.class ? (Object) 0 : null;
			});

	@RealObject
	GLSurfaceView view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ArrayDeque<Runnable> events = new ArrayDeque<>();
	private GLSurfaceView.Renderer renderer;
	private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
	private boolean surface, sizeChanged, requested, posted, paused;
	private int width, height;

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
		view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
			if (r - l != width || b - t != height) {
				width = r - l;
				height = b - t;
				sizeChanged = true;
				frame();
			}
		});
	}

	@Implementation
	protected void setRenderMode(int renderMode) {
		this.renderMode = renderMode;
	}

	@Implementation
	protected int getRenderMode() {
		return renderMode;
	}

	@Implementation
	protected synchronized void requestRender() {
		requested = true;
		frame();
	}

	@Implementation
	protected void queueEvent(Runnable r) {
		synchronized (events) {
			events.add(r);
		}
		frame();
	}

	@Implementation
	@Override
	protected void onPause() {
		// The GL context is lost on pause: the surface is created again on resume.
		paused = true;
		surface = false;
	}

	@Implementation
	@Override
	protected void onResume() {
		paused = false;
		sizeChanged = true;
		frame();
	}

	private synchronized void frame() {
		if (!posted) {
			posted = true;
			handler.post(this::run);
		}
	}

	private void run() {
		synchronized (this) {
			posted = false;
		}
		if (renderer == null || paused || width <= 0 || height <= 0 || !view.isAttachedToWindow()) {
			return;
		}
		if (!surface) {
			surface = true;
			sizeChanged = true;
			renderer.onSurfaceCreated(GL, null);
		}
		for (Runnable r; (r = poll()) != null; ) {
			r.run();
		}
		boolean draw = requested || sizeChanged || renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY;
		if (sizeChanged) {
			sizeChanged = false;
			renderer.onSurfaceChanged(GL, width, height);
		}
		if (draw) {
			requested = false;
			renderer.onDrawFrame(GL);
		}
	}

	private Runnable poll() {
		synchronized (events) {
			return events.poll();
		}
	}
}

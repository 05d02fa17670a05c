/*
 * Touch handling is a small state machine around _dragging. onScroll opens a one-finger drag and
 * sends its start and moves. Either a lone finger lifting or a second finger landing closes it.
 * Each event for the engine is queued onto the GL thread and followed by a render request.
 * Lifecycle calls are forwarded to the fragment's native hooks.
 */
package jp.calralio.mapfan.smartdk.android.map;

import javax.microedition.khronos.opengles.GL10;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 地図を描画するGLSurfaceView. MapFragmentが生成し、描画はMapControlGLRendererが行います.
 * タッチはMultiTouchGestureDetectorで判定し、MapFragmentのハンドラとエンジンへ渡します (MapUiSettingsの可否に従う).
 */
class MapControlGLView extends GLSurfaceView implements GestureDetector.OnGestureListener,
		GestureDetector.OnDoubleTapListener, MultiTouchGestureDetector.OnMultiTouchGesture {
	private MapFragment _fragment = null;
	private MapControlGLRenderer _renderer = null;
	private GL10 _gl = null;
	private MultiTouchGestureDetector _detector = null;
	/** 1本指ドラッグ中 */
	private boolean _dragging = false;

	public MapControlGLView(Context context, MapFragment fragment) {
		super(context);
		// The renderer's constructor reads the fragment back, so it is stored first.
		_fragment = fragment;
		_renderer = new MapControlGLRenderer(context, this);
		setRenderer(_renderer);
		// With RENDERMODE_WHEN_DIRTY a frame is drawn only on request, which is why every queued
		// event is followed by requestRender.
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		_detector = new MultiTouchGestureDetector(context, this);
	}

	MapFragment getFragment() {
		return _fragment;
	}

	MapControlGLRenderer getRender() {
		return _renderer;
	}

	void setGL(GL10 gl) {
		_gl = gl;
	}

	GL10 getGL() {
		return _gl;
	}

	/** 再描画を要求します (どのスレッドからでも可) */
	void renderRequest() {
		requestRender();
	}

	void setTouchActionType(int type) {
		_detector.setActionType(type);
	}

	/** エンジンへタッチイベントを送ります (GLスレッドから) */
	void sendTouchEvent(IrrlichtEvent event) {
		_fragment.nativeSendTouchEvent(event);
	}

	@Override
	public void onResume() {
		super.onResume();
		_fragment.nativeOnResume();
	}

	@Override
	public void onPause() {
		_fragment.nativeOnPause();
		super.onPause();
	}

	void onDestroy() {
		_fragment.nativeOnDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A second finger ends a one-finger drag; the two-finger gestures take over.
		if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && _dragging) {
			_dragging = false;
			// getX and getY give the first pointer's position, so the drag is closed where the
			// first finger is, not where the new one lands.
			_fragment.onDragEnd(new PointF(ev.getX(), ev.getY()));
			queueDragEvent(MotionEvent.ACTION_UP, ev.getX(), ev.getY());
		}
		return _detector.onTouchEvent(ev);
	}

	/** イベントの写しをGLスレッドでエンジンへ送ります (検出器はイベントを使い回すため) */
	private boolean queueTouchEvent(IrrlichtEvent irrlicht) {
		// The seven values and the action type are copied by hand; a field added to IrrlichtEvent
		// must also be copied here, or the GL thread sees its default.
		final IrrlichtEvent event = new IrrlichtEvent();
		event.setAction(irrlicht.getAction());
		event.setTouchMode(irrlicht.getTouchMode());
		event.setX(irrlicht.getX());
		event.setY(irrlicht.getY());
		event.setAngle(irrlicht.getAngle());
		event.setScale(irrlicht.getScale());
		event.setLength(irrlicht.getLength());
		event._actionType = irrlicht._actionType;
		queueEvent(new Runnable() {
			@Override
			public void run() {
				sendTouchEvent(event);
			}
		});
		// Requested after queueing, so a frame runs the event. It always returns true, which lets
		// gesture callbacks return its result directly.
		requestRender();
		return true;
	}

	/** 1本指ドラッグのイベント */
	private boolean queueDragEvent(int action, float x, float y) {
		IrrlichtEvent event = new IrrlichtEvent();
		event.setAction(action);
		// LDRAG marks a one-finger drag; only the action and the position are set, and the other
		// fields keep IrrlichtEvent's defaults.
		event.setTouchMode(MultiTouchGestureDetector.LDRAG);
		event.setX(x);
		event.setY(y);
		return queueTouchEvent(event);
	}

	private MapUiSettings ui() {
		return _fragment.getMapUiSettings();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// e1 can be null when the detector has no down event for this scroll; the scroll is then
		// ignored. With scrolling disabled no drag opens, so _dragging stays false.
		if (!ui().isScrollGesturesEnabled() || e1 == null) {
			return false;
		}
		// The first scroll of a gesture opens the drag with a DOWN at the original touch point e1,
		// and each scroll then sends a MOVE at e2. For example, a drag starting at (160,240) gives
		// DOWN (160,240) followed by a MOVE at each later position.
		if (!_dragging) {
			_dragging = true;
			_fragment.onDragStart(new PointF(e1.getX(), e1.getY()));
			queueDragEvent(MotionEvent.ACTION_DOWN, e1.getX(), e1.getY());
		}
		_fragment.onDragMove(new PointF(e2.getX(), e2.getY()));
		return queueDragEvent(MotionEvent.ACTION_MOVE, e2.getX(), e2.getY());
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// Passed on whatever the UI settings say.
		_fragment.LongPress(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return _fragment.onSingleTapConfirmed(e);
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		_fragment.onDoubleTap(e);
		// The fragment hears of the double tap either way; it zooms in only when both double-tap
		// and zoom gestures are enabled.
		if (ui().isDoubleTapScrollGesturesEnabled() && ui().isZoomGesturesEnabled()) {
			_fragment.zoomIn(true);
		}
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTouchUp(MotionEvent e, IrrlichtEvent irrlicht) {
		// A lift with no drag open sends nothing to the engine.
		if (!_dragging) {
			return false;
		}
		_dragging = false;
		_fragment.onDragEnd(new PointF(e.getX(), e.getY()));
		// Closes the drag with the detector's own event, unlike the start and moves, which
		// queueDragEvent builds.
		return queueTouchEvent(irrlicht);
	}

	@Override
	public boolean onMultiTouchZoomStart(MotionEvent e, IrrlichtEvent irrlicht) {
		// The && short-circuits: with zooming disabled nothing is queued and false is returned.
		return ui().isZoomGesturesEnabled() && queueTouchEvent(irrlicht);
	}

	@Override
	public boolean onMultiTouchZoomMove(MotionEvent e, IrrlichtEvent irrlicht) {
		return ui().isZoomGesturesEnabled() && queueTouchEvent(irrlicht);
	}

	@Override
	public boolean onMultiTouchZoomEnd(MotionEvent e, IrrlichtEvent irrlicht) {
		return ui().isZoomGesturesEnabled() && queueTouchEvent(irrlicht);
	}

	@Override
	public boolean onMultiTouchRotateStart(MotionEvent e, IrrlichtEvent irrlicht) {
		return ui().isRotateGesturesEnabled() && queueTouchEvent(irrlicht);
	}

	@Override
	public boolean onMultiTouchRotateMove(MotionEvent e, IrrlichtEvent irrlicht) {
		return ui().isRotateGesturesEnabled() && queueTouchEvent(irrlicht);
	}

	@Override
	public boolean onMultiTouchRotateEnd(MotionEvent e, IrrlichtEvent irrlicht) {
		return ui().isRotateGesturesEnabled() && queueTouchEvent(irrlicht);
	}

	@Override
	public boolean onMultiTouchDragStart(MotionEvent e, IrrlichtEvent irrlicht) {
		// Multi-touch drags are gated by no UI setting and leave _dragging untouched.
		return queueTouchEvent(irrlicht);
	}

	@Override
	public boolean onMultiTouchDragMove(MotionEvent e, IrrlichtEvent irrlicht) {
		return queueTouchEvent(irrlicht);
	}

	@Override
	public boolean onMultiTouchDragEnd(MotionEvent e, IrrlichtEvent irrlicht) {
		return queueTouchEvent(irrlicht);
	}
}

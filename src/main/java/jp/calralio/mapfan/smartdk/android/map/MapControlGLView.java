package jp.calralio.mapfan.smartdk.android.map;

import javax.microedition.khronos.opengles.GL10;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * 地図を描画するGLSurfaceView. MapFragmentが生成し、描画はMapControlGLRendererが行います.
 */
public class MapControlGLView extends GLSurfaceView {
	private MapFragment _fragment = null;
	private MapControlGLRenderer _renderer = null;
	private GL10 _gl = null;
	private int _touchActionType = 0;

	public MapControlGLView(Context context, MapFragment fragment) {
		super(context);
		// The renderer's constructor reads the fragment back, so it is stored first.
		_fragment = fragment;
		_renderer = new MapControlGLRenderer(context, this);
		setRenderer(_renderer);
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	public MapFragment getFragment() {
		return _fragment;
	}

	public MapControlGLRenderer getRender() {
		return _renderer;
	}

	public void setGL(GL10 gl) {
		_gl = gl;
	}

	public GL10 getGL() {
		return _gl;
	}

	/** 再描画を要求します (どのスレッドからでも可) */
	public void renderRequest() {
		requestRender();
	}

	public void setTouchActionType(int type) {
		_touchActionType = type;
	}

	/** エンジンへタッチイベントを送ります (GLスレッドから) */
	public void sendTouchEvent(IrrlichtEvent event) {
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

	public void onDestroy() {
		_fragment.nativeOnDestroy();
	}
}

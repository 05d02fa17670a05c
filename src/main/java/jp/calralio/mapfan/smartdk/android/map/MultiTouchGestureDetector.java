/*
 * Turns raw touch events into single-touch, rotate, zoom and two-finger drag callbacks on an
 * OnMultiTouchGesture listener, on top of Android's GestureDetector. onTouchEvent lets the base
 * detector see an event only while no multi-touch mode is active, then hands the event to one of
 * two state machines chosen by the action type: multiActionGesture can report rotation and zoom on
 * the same move and starts a drag after a run of still moves, while singleActionGesture picks
 * rotate or zoom once and keeps it until the last finger lifts. Both paths share _mode,
 * _prevSendMode, the _prev* flags and the baseline length, angle and midpoint captured when a
 * second finger lands, and both fill in one reused IrrlichtEvent. The multi-touch listener must be
 * set before events arrive, since the branches that report gestures call it directly.
 */
package jp.calralio.mapfan.smartdk.android.map;

import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * マルチタッチ用ジェスチャークラス
 */
class MultiTouchGestureDetector extends GestureDetector {

    /**
     * タッチなし
     */
    public static final int NONE = 0;
    /**
     * 左タップ
     */
    public static final int LDOWN = 1;
    /**
     * 左ドラッグ
     */
    public static final int LDRAG = 2;
    /**
     * マルチタッチ
     */
    public static final int MULTITOUCH = 3;
    /**
     * マルチタッチ時Zoom
     */
    public static final int MULTITOUCHZOOM = 4;
    /**
     * マルチタッチ時回転
     */
    public static final int MULTITOUCHROTATE = 5;
    /**
     * マルチタッチ時Drag
     */
    public static final int MULTITOUCHDRAG = 6;
    /**
     * シングルタップ
     */
    public static final int SINGLETAP = 7;
    /**
     * ダブルタップ
     */
    public static final int DOUBLETAP = 8;


    /**
     * シングルアクション
     */
    public static int SINGLEACTION = 0;

    /**
     * マルチアクション
     */
    public static int MULTIACTION = 1;

    /**
     * 移動量角度
     */
    private static final float MIN_ANGLE = 5f;
    /**
     * Upper bound on how far the angle may move between two reported rotations in the multi-action
     * path; a jump across the 0/360 seam, such as 359 to 1 (a change of 358), is dropped instead
     * of being sent as a huge turn.
     */
    private static final float MAX_ANGLE = 90f;
    /**
     * 長さ境界 360度回転判断用
     */
    private static final float MIN_LENGTH = 30f;
    /**
     * Finger distance at and above which getCheckAngle uses the bare MIN_ANGLE threshold; at
     * shorter distances the threshold grows as MAX_LENGTH / length * 1.3.
     */
    private static final float MAX_LENGTH = 300f;
    /**
     * In the single-action path a change in finger distance of more than this many pixels from the
     * baseline commits the gesture to zoom, and zoom moves are only sent while the distance stays
     * above it.
     */
    private static final float MIN_LEN4SCALE = 30f;
    /**
     * Zoom moves are sent only while the last reported ratio (_preScale) is below this; once the
     * fingers reach five times the starting distance further zoom moves are held back until
     * _preScale is reset to 1.
     */
    private static final float MAX_SCALE = 5f;
    /**
     * Gestureイベントデータ
     */
    private IrrlichtEvent _lastEvent = null;
    /**
     * タッチモード
     */
    private int _mode = NONE;
    /**
     * 前回送信したタッチモード
     */
    private int _prevSendMode = NONE;
    /**
     * マルチタッチ長
     */
    private float _currentLength = 0;
    /**
     * アクションタイプ
     */
    private int _actionType = SINGLEACTION;
    /**
     * マルチZoomモード
     */
    private boolean _prevZoom = false;
    /**
     * マルチ回転モード
     */
    private boolean _prevRotate = false;
    /**
     * マルチドラッグモード
     */
    private boolean _prevMultiDrag = false;
    /**
     * 初期長
     */
    private float _initLength = 1.0f;
    /**
     * 初期角度
     */
    private float _initAngle = 0f;
    /**
     * 前回回転角度
     */
    private float _prevAngle = 0f;
    /**
     * 初期座標
     */
    private PointF _initPoint = new PointF(0, 0);
    /**
     * 前回Zoom量
     */
    private float _preScale = 1.0f;

    /**
     * Number of still two-finger moves the multi-action path counts before it reports a drag: the
     * counter must exceed 8, so the tenth consecutive still move is the first one sent.
     */
    private static int SCROLL_COUNT = 8;

    /**
     * Counts consecutive two-finger moves with neither a rotation nor a stretch; any move that
     * rotates or stretches, a reported drag, and the end of the gesture put it back to 0.
     */
    private int _multiScroll_count = 0;
    /**
     * Gestureイベントリスナ
     */
    private OnMultiTouchGesture _multiTouchGestureListener;
    /**
     * マルチタッチにしたかどうかの判定
     */
    private boolean _isMultTouch = false;

    /**
     * コンストラクタ <br/>
     * 
     * @param listener
     * @param handler
     */
    public MultiTouchGestureDetector(GestureDetector.OnGestureListener listener, Handler handler) {
        // No Context is passed, so the four-argument constructor gets ignoreMultitouch false.
        this(null, listener, handler);
    }

    /**
     * コンストラクタ <br/>
     * 
     * @param listener
     */
    public MultiTouchGestureDetector(GestureDetector.OnGestureListener listener) {
        // Same as above with no Handler, so the base detector uses its own default.
        this(null, listener, null);
    }

    /**
     * コンストラクタ <br/>
     * 
     * @param context
     * @param listener
     */
    public MultiTouchGestureDetector(Context context, GestureDetector.OnGestureListener listener) {
        // Passes no Handler; ignoreMultitouch is still derived from the context's target SDK.
        this(context, listener, null);
    }

    /**
     * コンストラクタ <br/>
     * 
     * @param context
     * @param listener
     * @param handler
     */
    public MultiTouchGestureDetector(Context context, GestureDetector.OnGestureListener listener, Handler handler) {
        // ignoreMultitouch becomes true only when a context is given and the app targets FROYO or
        // later; with a null context it is false.
        this(context, listener, handler, context != null && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.FROYO);
    }

    public MultiTouchGestureDetector(Context context, GestureDetector.OnGestureListener listener, Handler handler, boolean ignoreMultitouch) {
        // The flag is handed straight to GestureDetector, which decides how the base detector
        // treats multi-finger events.
        super(context, listener, handler, ignoreMultitouch);
        // A listener that also implements OnMultiTouchGesture receives both kinds of callback;
        // with any other listener setOnMultiTouchGesture must be called before the first event.
        if (listener instanceof OnMultiTouchGesture) {
            setOnMultiTouchGesture((OnMultiTouchGesture) listener);
        }
        // This single event object is passed to every callback; each branch overwrites only the
        // fields it sets, so other fields keep values from earlier callbacks.
        _lastEvent = new IrrlichtEvent();
    }

    /**
     * Gestureイベントリスナをセットする<br/>
     * 
     * @param listener Gestureイベントリスナ
     */
    public void setOnMultiTouchGesture(OnMultiTouchGesture listener) {
        // Replaces any listener set in the constructor; the next reported gesture goes to the new
        // one.
        _multiTouchGestureListener = listener;
    }

    /**
     * 現在のアクションタイプを取得する<br/>
     * 
     * @return アクションタイプ
     */
    int getActionType() {
        // Read on every touch event to choose between the single-action and multi-action path.
        return _actionType;
    }

    /**
     * アクションタイプを設定する<br/>
     * 
     * @param actiontype アクションタイプ
     */
    void setActionType(int actiontype) {
        // Takes effect on the next event; the two paths share state, so a change mid-gesture
        // continues from whatever the other path left.
        _actionType = actiontype;
    }

    /**
     * Touch時 : 各種処理呼び出し<br/>
     * 
     * @param ev MotionEvent
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Starts true and is replaced by the base detector's answer only in NONE mode, so once a
        // multi-touch mode is active this method always returns true.
        boolean flgHandled = true;
        // The action type is copied into the shared event so listeners can tell which path
        // produced it.
        _lastEvent._actionType = getActionType();
        if (_mode == NONE) {
            // The base detector sees events only before a second finger has turned the gesture
            // into multi-touch; during rotate, zoom or drag it gets nothing, and it is fed again
            // once ACTION_UP sets the mode back to NONE.
            flgHandled = super.onTouchEvent(ev);
        }

        if (_lastEvent._actionType == MULTIACTION) {
            // Combined with OR, so the event counts as handled if either the base detector or the
            // chosen path handled it.
            flgHandled |= multiActionGesture(ev);
        } else {
            flgHandled |= singleActionGesture(ev);
        }

        return flgHandled;
    }

    /**
     * マルチアクション処理 <br/>
     * 
     * @param ev MotionEvent
     * @return true:処理あり false:処理なし
     */
    private boolean multiActionGesture(MotionEvent ev) {
        // Returns true if any listener callback made during this event returned true.
        boolean handled = false;
        // Masking strips the pointer index bits so POINTER_DOWN and POINTER_UP match for whichever
        // finger caused them.
        switch ((ev.getAction() & MotionEvent.ACTION_MASK)) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts with no multi-touch mode and LDRAG as the last mode sent.
                _prevSendMode = LDRAG;
                _mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // Pixels the finger distance must change from its value when the second finger
                // landed before a zoom is reported in this path.
                final float STRETCH_LENGTH = 30.0f;
                // After one of two fingers lifts, _mode is LDRAG and moves are ignored until
                // another finger lands; in NONE nothing is done either.
                if (_mode == LDRAG) {
                    // 処理なし
                } else if (_mode == MULTITOUCH) {
                    _currentLength = getLength(ev);
                    _lastEvent.setAction(ev.getAction() & MotionEvent.ACTION_MASK);
                    _lastEvent.setX(ev.getX());
                    _lastEvent.setY(ev.getY());

                    // Fingers closer than MIN_LENGTH give no rotation, zoom or drag at all; this
                    // also keeps getCheckAngle from dividing by zero.
                    if (MIN_LENGTH < _currentLength) {
                        float angle = getAngle(ev);
                        // Measured from the angle at second-finger landing, not from the last
                        // move, so once the total turn passes the threshold every later move is
                        // sent as a rotation.
                        float anglediff = _initAngle - angle;
                        // 角度による回転判断
                        if (getCheckAngle(MIN_ANGLE, _currentLength) < Math.abs(anglediff)
                                && MAX_ANGLE > Math.abs(angle - _prevAngle)) {
                            // 回転のときの処理
                            _lastEvent.setAngle(angle);
                            // Rotation and zoom are tested independently, so one move can send
                            // both a rotate and a zoom callback.
                            _lastEvent.setTouchMode(MULTITOUCHROTATE);
                            // The listener gets the absolute angle from getAngle, not a change
                            // since the last move.
                            handled |= _multiTouchGestureListener.onMultiTouchRotateMove(ev, _lastEvent);
                            _prevAngle = angle;
                            _prevSendMode = MULTITOUCH;
                            _prevRotate = true;
                        }

                        // 長さの変動判断
                        if (Math.abs(_initLength - _currentLength) > STRETCH_LENGTH && _preScale < MAX_SCALE) {
                            // Scale is the change in ratio since the last report; for a start of
                            // 100 px: at 150 px it sends 1.5 - 1.0 = 0.5, then at 160 px 1.6 - 1.5
                            // = 0.1.
                            _lastEvent.setTouchMode(MULTITOUCHZOOM);
                            _lastEvent.setScale(_currentLength / _initLength - _preScale);
                            handled |= _multiTouchGestureListener.onMultiTouchZoomMove(ev, _lastEvent);
                            _prevSendMode = MULTITOUCH;
                            // Remembered as the new base for the next delta; reset to 1 when a
                            // finger lifts.
                            _preScale = _currentLength / _initLength;
                            _prevZoom = true;
                        }
                        // 角度なし長さなし
                        if (getCheckAngle(MIN_ANGLE, _currentLength) >= Math.abs(anglediff)
                                && Math.abs(_initLength - _currentLength) < STRETCH_LENGTH) {
                            // Reported only when the fingers neither turned past the threshold nor
                            // stretched: either the still-move counter has exceeded SCROLL_COUNT
                            // or a drag is already under way.
                            if (_multiScroll_count > SCROLL_COUNT || _prevMultiDrag) {
                                PointF pt = new PointF(0, 0);
                                // 点の処理
                                pt = getMiddle(ev, pt);
                                // The event position is the midpoint of the first two pointers,
                                // not the primary pointer's position set above.
                                _lastEvent.setTouchMode(MULTITOUCHDRAG);
                                _lastEvent.setX(pt.x);
                                _lastEvent.setY(pt.y);
                                // The length is how far the midpoint has moved down from
                                // _initPoint, clamped at 0. This path never sets _initPoint; it
                                // keeps whatever singleActionGesture last stored, initially
                                // (0,0).
                                _lastEvent.setLength(((pt.y - _initPoint.y) <= 0) ? 0 : pt.y - _initPoint.y);
                                handled |= _multiTouchGestureListener.onMultiTouchDragMove(ev, _lastEvent);
                                _prevSendMode = MULTITOUCHDRAG;
                                _prevMultiDrag = true;
                                _multiScroll_count = 0;
                            } else {
                                // Still building up the run of still moves; nothing is sent yet.
                                _multiScroll_count++;
                            }
                        } else {
                            // A rotation or stretch breaks the drag, so a later drag must count
                            // its still moves again from 0.
                            _prevMultiDrag = false;
                            _multiScroll_count = 0;
                        }

                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                _lastEvent.setAction(ev.getAction() & MotionEvent.ACTION_MASK);
                _lastEvent.setX(ev.getX());
                _lastEvent.setY(ev.getY());
                // _isMultTouch is set by a second finger landing and cleared only here, so a
                // gesture that ever had two fingers never reports a single-touch up in this path.
                if (!isMultTouch()) {
                    // シングルタッチ
                    _lastEvent.setTouchMode(LDRAG);
                    handled |= _multiTouchGestureListener.onSingleTouchUp(ev, _lastEvent);
                    _prevSendMode = LDRAG;
                } else {
                    // マルチタッチ
                    if (_prevRotate) {
                        _lastEvent.setTouchMode(MULTITOUCHROTATE);
                        handled |= _multiTouchGestureListener.onMultiTouchRotateEnd(ev, _lastEvent);
                        _prevSendMode = MULTITOUCH;
                        _prevRotate = false;
                    }
                    if (_prevZoom) {
                        _lastEvent.setTouchMode(MULTITOUCHZOOM);
                        handled |= _multiTouchGestureListener.onMultiTouchZoomEnd(ev, _lastEvent);
                        _prevSendMode = MULTITOUCH;
                        _prevZoom = false;
                    }
                    if (_prevMultiDrag) {
                        _lastEvent.setTouchMode(MULTITOUCHDRAG);
                        handled |= _multiTouchGestureListener.onMultiTouchDragEnd(ev, _lastEvent);
                        _prevMultiDrag = false;
                        _multiScroll_count = 0;
                    }
                }
                // Clears the gesture so the base detector is fed again from the next event.
                _isMultTouch = false;
                _mode = NONE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The length, angle and position captured here are the baselines for the moves
                // that follow; a third finger landing recaptures them from pointers 0 and 1.
                _mode = MULTITOUCH;
                _initLength = getLength(ev);
                _initAngle = getAngle(ev);
                _prevAngle = _initAngle;
                _lastEvent.setAction(ev.getAction() & MotionEvent.ACTION_MASK);
                _lastEvent.setX(ev.getX());
                _lastEvent.setY(ev.getY());
                _lastEvent.setAngle(_initAngle);
                // The action is written twice; the second write leaves it as POINTER_DOWN.
                _lastEvent.setAction(MotionEvent.ACTION_POINTER_DOWN);
                // Every second-finger landing sends a rotate start with the starting angle, even
                // if the gesture turns out to be a zoom or drag.
                handled |= _multiTouchGestureListener.onMultiTouchRotateStart(ev, _lastEvent);
                _isMultTouch = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Ends every gesture that is active when a finger lifts, so moves resumed with two
                // fingers begin a fresh rotate, zoom or drag.
                _lastEvent.setAction(ev.getAction() & MotionEvent.ACTION_MASK);
                _lastEvent.setX(ev.getX());
                _lastEvent.setY(ev.getY());
                if (_prevRotate) {
                    _lastEvent.setTouchMode(MULTITOUCHROTATE);
                    handled |= _multiTouchGestureListener.onMultiTouchRotateEnd(ev, _lastEvent);
                    _prevRotate = false;
                }
                if (_prevZoom) {
                    _lastEvent.setTouchMode(MULTITOUCHZOOM);
                    handled |= _multiTouchGestureListener.onMultiTouchZoomEnd(ev, _lastEvent);
                    // Resets the zoom base so a new two-finger phase reports its ratio against its
                    // own starting distance.
                    _preScale = 1.0f;
                    _prevZoom = false;
                }
                if (_prevMultiDrag) {
                    _lastEvent.setTouchMode(MULTITOUCHDRAG);
                    handled |= _multiTouchGestureListener.onMultiTouchDragEnd(ev, _lastEvent);
                    _prevMultiDrag = false;
                    _multiScroll_count = 0;
                }
                // The remaining finger's moves are ignored in this path until another finger
                // lands.
                _mode = LDRAG;
                break;

            default:
                break;
        }
        return handled;
    }

    /**
     * マルチタッチかを返す <br/>
     * 
     * @return
     */
    private boolean isMultTouch() {
        return _isMultTouch;
    }

    /**
     * シングルアクション処理 <br/>
     * 
     * @param ev MotionEvent
     * @return true:処理あり false:処理なし
     */
    private boolean singleActionGesture(MotionEvent ev) {
        // Returns true if any listener callback made during this event returned true.
        boolean handled = false;
        float nowScale = 0;
        float angle = 0;

        switch ((ev.getAction() & MotionEvent.ACTION_MASK)) {
            case MotionEvent.ACTION_DOWN:
                _prevSendMode = LDRAG;
                _mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                _lastEvent.setAction(ev.getAction() & MotionEvent.ACTION_MASK);
                _lastEvent.setX(ev.getX());
                _lastEvent.setY(ev.getY());
                // Without two fingers in a multi-touch mode the scale stays 1 and the angle 0.
                nowScale = 1.0f;

                // Length and angle are only measured in the multi-touch modes; in LDRAG or NONE
                // the last stored _currentLength is left as it is.
                if (_mode != LDRAG && _mode != NONE) {
                    _currentLength = getLength(ev);
                    nowScale = _currentLength / _initLength;

                    angle = getAngle(ev);
                    _lastEvent.setAngle(angle);
                }
                switch (_mode) {
                    case MULTITOUCH:
                        // MULTITOUCH is the undecided state: each move picks rotate or zoom, and
                        // once picked the mode stays until ACTION_UP.
                        if (MIN_LENGTH < _currentLength) {
                            float anglediff = Math.abs(_initAngle - angle);
                            // 接触点の判断
                            if (MULTITOUCHROTATE != _prevSendMode && !(getCheckAngle(MIN_ANGLE, _currentLength) < Math.abs(anglediff))) {
                                // 回転では無く拡大縮小させる評価の範囲にあるかの判断
                                if (Math.abs(_initLength - _currentLength) > MIN_LEN4SCALE) {
                                    // No zoom event goes out on this move; the next move enters
                                    // the MULTITOUCHZOOM case and sends the first delta.
                                    _mode = MULTITOUCHZOOM;
                                    _prevZoom = true;
                                    _multiScroll_count = 0;
                                } else {
                                    // Leaves the mode switch only: the gesture stays undecided and
                                    // is judged again on the next move.
                                    break;
                                }

                            } else {
                                // Reached when the fingers turned past the threshold or a rotation
                                // was already the last thing sent, for example after a finger
                                // lifted and landed again mid-rotation.
                                _mode = MULTITOUCHROTATE;
                                if (MULTITOUCHROTATE != _prevSendMode) {
                                    // The fragment is told about a rotation only when one starts
                                    // fresh, not when a resumed rotation continues.
                                    MapFragment.mFragment.onRotateStart();
                                }
                                _lastEvent.setTouchMode(MULTITOUCHROTATE);
                                handled |= _multiTouchGestureListener.onMultiTouchRotateMove(ev, _lastEvent);
                                _prevSendMode = MULTITOUCHROTATE;
                                _prevRotate = true;
                                _multiScroll_count = 0;
                            }
                        }
                        break;
                    case LDRAG:
                        // A single remaining finger only records LDRAG as the last mode; nothing
                        // is sent.
                        _prevSendMode = _mode;

                        break;
                    case MULTITOUCHZOOM:
                        // With one finger down getLength returns 0, so the length check below
                        // holds back zoom moves until two fingers are down again.
                        _currentLength = getLength(ev);
                        if (_currentLength > MIN_LEN4SCALE && _preScale < MAX_SCALE) {
                            // Same delta as in the multi path, but measured against the baseline
                            // taken at the last second-finger landing.
                            _lastEvent.setScale(nowScale - _preScale);
                            _lastEvent.setTouchMode(MULTITOUCHZOOM);
                            handled |= _multiTouchGestureListener.onMultiTouchZoomMove(ev, _lastEvent);
                            _prevSendMode = MULTITOUCHZOOM;
                            _preScale = nowScale;
                            _prevZoom = true;
                        }
                        break;
                    case MULTITOUCHROTATE:
                        // With one finger left after a lift there is no angle, so nothing is sent
                        // until a second finger lands again.
                        if (ev.getPointerCount() < 2) {
                            break;
                        }
                        _lastEvent.setTouchMode(MULTITOUCHROTATE);
                        handled |= _multiTouchGestureListener.onMultiTouchRotateMove(ev, _lastEvent);

                        _prevSendMode = MULTITOUCHROTATE;
                        _prevRotate = true;
                        break;
                    case MULTITOUCHDRAG:
                        PointF pt = new PointF(0, 0);
                        // In this path the mode becomes MULTITOUCHDRAG only through the pointer-up
                        // branch, which needs _prevSendMode to be MULTITOUCHDRAG already.
                        pt = getMiddle(ev, pt);

                        _lastEvent.setTouchMode(MULTITOUCHDRAG);
                        _lastEvent.setX(pt.x);
                        _lastEvent.setY(pt.y);
                        // Reports how far the midpoint moved down since the last second-finger
                        // landing, never negative: from y 400 to 460 gives 60, moving up gives 0.
                        _lastEvent.setLength(((pt.y - _initPoint.y) <= 0) ? 0 : pt.y - _initPoint.y);
                        handled |= _multiTouchGestureListener.onMultiTouchDragMove(ev, _lastEvent);

                        _prevSendMode = MULTITOUCHDRAG;
                        _prevMultiDrag = true;
                        break;
                    default:
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
                _lastEvent.setAction(ev.getAction() & MotionEvent.ACTION_MASK);
                _lastEvent.setX(ev.getX());
                _lastEvent.setY(ev.getY());
                // At most one end event is sent, chosen by the last mode sent; a rotation already
                // ended when a finger lifted sends none. The multi-action path can send several.
                if (_prevSendMode == MULTITOUCHROTATE && _prevRotate) {
                    _lastEvent.setTouchMode(MULTITOUCHROTATE);
                    handled |= _multiTouchGestureListener.onMultiTouchRotateEnd(ev, _lastEvent);
                    _prevSendMode = MULTITOUCHROTATE;

                } else if (_prevSendMode == MULTITOUCHZOOM) {
                    // 前回送信内容は拡大・縮小
                    _lastEvent.setTouchMode(MULTITOUCHZOOM);
                    handled |= _multiTouchGestureListener.onMultiTouchZoomEnd(ev, _lastEvent);
                    _preScale = 1.0f;
                    _prevSendMode = MULTITOUCHZOOM;

                } else if (_prevSendMode == MULTITOUCHDRAG) {
                    // 前回送信内容はドラッグ
                    _lastEvent.setTouchMode(MULTITOUCHDRAG);
                    handled |= _multiTouchGestureListener.onMultiTouchDragEnd(ev, _lastEvent);
                    _prevSendMode = MULTITOUCHDRAG;

                } else if (!isMultTouch()) {
                    // シングルタッチ
                    _lastEvent.setTouchMode(LDRAG);
                    handled |= _multiTouchGestureListener.onSingleTouchUp(ev, _lastEvent);
                    _prevSendMode = LDRAG;
                }
                // The _prev* flags are not cleared here; the next ACTION_DOWN resets _prevSendMode
                // to LDRAG, which keeps a stale _prevRotate from sending a rotate end.
                _multiScroll_count = 0;
                _isMultTouch = false;
                _mode = NONE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A finger landing again during an active rotate, zoom or drag keeps that mode, so
                // the gesture continues rather than being judged afresh.
                if (_mode != MULTITOUCHDRAG && _mode != MULTITOUCHZOOM && _mode != MULTITOUCHROTATE) {
                    _mode = MULTITOUCH;
                }
                // Baselines are retaken on every landing, so a resumed zoom or rotation is
                // measured from the new finger positions.
                _initLength = getLength(ev);
                _initAngle = getAngle(ev);
                // getMiddle writes into the object passed in, so _initPoint is updated in place.
                _initPoint = getMiddle(ev, _initPoint);
                // A rotation that ended when a finger lifted gets a new rotate start when a second
                // finger lands.
                if (MULTITOUCHROTATE == _prevSendMode) {
                    _lastEvent.setAction(ev.getAction() & MotionEvent.ACTION_MASK);
                    _lastEvent.setX(ev.getX());
                    _lastEvent.setY(ev.getY());
                    _lastEvent.setAngle(_initAngle);
                    _lastEvent.setAction(MotionEvent.ACTION_POINTER_DOWN);
                    handled |= _multiTouchGestureListener.onMultiTouchRotateStart(ev, _lastEvent);
                }
                _isMultTouch = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                _lastEvent.setAction(ev.getAction() & MotionEvent.ACTION_MASK);
                _lastEvent.setX(ev.getX());
                _lastEvent.setY(ev.getY());

                // Rotation sends its end at once but keeps the mode, so the next landing resumes
                // it with a new start event.
                if (MULTITOUCHROTATE == _prevSendMode) {
                    _lastEvent.setTouchMode(MULTITOUCHROTATE);
                    handled |= _multiTouchGestureListener.onMultiTouchRotateEnd(ev, _lastEvent);
                    _mode = MULTITOUCHROTATE;
                    _prevRotate = false;

                } else if (MULTITOUCHZOOM == _prevSendMode) {
                    // 前回送信内容は拡大・縮小
                    _lastEvent.setTouchMode(MULTITOUCHZOOM);
                    _mode = MULTITOUCHZOOM;
                    // Resets the zoom base so the first delta after the next landing is measured
                    // from ratio 1.
                    _preScale = 1.0f;
                    _prevZoom = true;

                } else if (MULTITOUCHDRAG == _prevSendMode) {
                    // 前回送信内容はドラッグ
                    _lastEvent.setTouchMode(MULTITOUCHDRAG);
                    // Drag ends on each lift and resumes as a drag with the mode kept; with one
                    // finger getMiddle gives (0,0).
                    handled |= _multiTouchGestureListener.onMultiTouchDragEnd(ev, _lastEvent);
                    _mode = MULTITOUCHDRAG;
                    _prevMultiDrag = true;
                }
                break;
            default:
                break;
        }
        return handled;
    }

    /**
     * 長さ処理<br/>
     * ２点間の距離を求める
     * @param ev MotionEvent
     * @return 距離
     */
    private float getLength(MotionEvent ev) {
        // Returns 0 when fewer than two pointers are down or the pointer lookup fails.
        float length = 0;

        if (ev.getPointerCount() >= 2) {
            // Always holds {0, 1}: the first two pointers by index are used and any further finger
            // is ignored.
            int[] id = {
                    0, 0
            };
            for (int i = 0; i < id.length; i++) {
                id[i] = i;
            }

            try {
                float x = ev.getX(id[1]) - ev.getX(id[0]);
                float y = ev.getY(id[1]) - ev.getY(id[0]);
                // Straight-line pixel distance: pointers at (100,100) and (400,500) give dx 300,
                // dy 400 and a length of 500.
                length = (float) Math.sqrt(x * x + y * y);
            } catch (IllegalArgumentException e) {
                // A pointer index rejected by MotionEvent is logged and the length stays 0.
                Log.e(Log.tag(), e.getMessage());
            }
        }

        return length;
    }

    /**
     * 中点処理<br/>
     *２点間の中点の座標を求める
     *@param ev MotionEvent
     *@param pt 結果を格納する座標
     *@return 中点座標
     */
    private PointF getMiddle(MotionEvent ev, PointF pt) {
        // With fewer than two pointers the result is (0,0), which callers treat as a real point.
        if (ev.getPointerCount() < 2) {
            pt.set(0, 0);

        } else {
            int[] id = {
                    0, 0
            };
            for (int i = 0; i < id.length; i++) {
                id[i] = i;
            }

            try {
                float x = ev.getX(id[0]) + ev.getX(id[1]);
                float y = ev.getY(id[0]) + ev.getY(id[1]);

                // Midpoint of the first two pointers: (100,200) and (300,400) give (200,300).
                pt.set(x / 2, y / 2);
            } catch (IllegalArgumentException e) {
                Log.e(Log.tag(), e.getMessage());
                pt.set(0, 0);
            }
        }

        return pt;
    }

    /**
     * 角度評価<br/>
     * 処理:角度の許容範囲を長さによって変える
     * @param angle 角度
     * @param length 操作の長さ
     * @return 拡大される角度

     */
    private float getCheckAngle(float angle, float length) {
        // Callers pass only lengths above MIN_LENGTH, so the division cannot be by zero.
        float rate = 0.0f;
        if (length > MAX_LENGTH) {
            rate = 1;
        } else {
            // Closer fingers need a larger turn to count as rotation: at 100 px the rate is 3.9
            // and a 5 degree minimum becomes 19.5 degrees; at 30 px it is 65 degrees.
            rate = (MAX_LENGTH / length) * (float) 1.3;
        }
        return (angle * rate);
    }

    /**
     * 角度処理<br/>
     * ２点を結ぶ線の傾きを評価して、回転角度を求める
     * @param ev MoitonEvent
     * @return 回転角度
     */
    private float getAngle(MotionEvent ev) {
        float angle = 0;

        // A single pointer has no line to measure, so the angle is 0.
        if (ev.getPointerCount() < 2) {
            angle = 0;
        } else {
            int[] id = {
                    0, 0
            };
            for (int i = 0; i < id.length; i++) {
                id[i] = i;
            }

            try {
                final float x1 = ev.getX(id[0]), x2 = ev.getX(id[1]);
                final float y1 = ev.getY(id[0]), y2 = ev.getY(id[1]);
                final float dx = x2 - x1, dy = y2 - y1;

                // Y方向移動0
                if (dy == 0) {
                    // Horizontal line: second pointer to the left gives 180, to the right (or on
                    // the same spot) gives 0.
                    angle = (dx < 0) ? 180 : 0;
                    return angle;
                }
                // X方向移動0
                if (dx == 0) {
                    // Screen y grows downward, so the second pointer straight above the first
                    // gives 90 and straight below gives 270.
                    angle = (dy < 0) ? 90 : 270;
                    return angle;
                }
                // cosVal takes the sign of dy, so tanVal and the arctangent do too; the quadrant
                // checks below then map the result onto 0 to 360.
                final float cosVal = (float) (dy / Math.sqrt(dx * dx + dy * dy));
                final double tanVal = Math.sqrt(1.0f - (cosVal * cosVal)) / cosVal;

                float arcVal = (float) (Math.atan(tanVal) * (180.0 / Math.PI));
                // The result is the counter-clockwise angle of the line from pointer 0 to pointer
                // 1, with up as positive: dx 1, dy 1 gives arcVal 45 and 315; dx 1, dy -1 gives
                // -45 and 45; dx -1, dy -1 gives 135; dx -1, dy 1 gives 225.
                if (dx > 0 && dy > 0) {
                    // 第4象限
                    angle = arcVal + 270;
                } else if (dx > 0 && dy < 0) {
                    angle = arcVal + 90;
                } else if (dx < 0 && dy < 0) {
                    angle = 90 - arcVal;
                } else if (dx < 0 && dy > 0) {
                    angle = 270 - arcVal;
                } else {
                    angle = arcVal;
                }
            } catch (IllegalArgumentException e) {
                // A pointer lookup failure is logged and reported as angle 0.
                Log.e(Log.tag(), e.getMessage());
                return 0;
            }

        }
        return angle;
    }

    /**
     * マルチタッチイベント用リスナインターフェース <br/>
     * 
     */
    public interface OnMultiTouchGesture {
        /**
         * Each callback gets the raw MotionEvent and the shared IrrlichtEvent; the returned
         * booleans are ORed into the value that onTouchEvent returns.
         */
        public boolean onMultiTouchZoomStart(MotionEvent e, IrrlichtEvent irrlicht);

        public boolean onMultiTouchZoomMove(MotionEvent e, IrrlichtEvent irrlicht);

        public boolean onMultiTouchZoomEnd(MotionEvent e, IrrlichtEvent irrlicht);

        public boolean onMultiTouchRotateStart(MotionEvent e, IrrlichtEvent irrlicht);

        public boolean onMultiTouchRotateMove(MotionEvent e, IrrlichtEvent irrlicht);

        public boolean onMultiTouchRotateEnd(MotionEvent e, IrrlichtEvent irrlicht);

        public boolean onMultiTouchDragStart(MotionEvent e, IrrlichtEvent irrlicht);

        public boolean onMultiTouchDragMove(MotionEvent e, IrrlichtEvent irrlicht);

        public boolean onMultiTouchDragEnd(MotionEvent e, IrrlichtEvent irrlicht);

        public boolean onSingleTouchUp(MotionEvent e, IrrlichtEvent irrlicht);

    }
}

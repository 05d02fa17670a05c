/*
 * A mutable flag, true on construction, whose field is read and written directly.
 */
package jp.calralio.mapfan.smartdk.android.map;

/**
 * 描画生成可能フラグ<br>
 */
class DrawEnable
{
	boolean _drawEnable;
	DrawEnable()
	{
		_drawEnable = true;
	}
}

package jp.calralio.mapfan.smartdk.android.map;

/**
 * Irrlicht関連のパラメータを格納するクラス.
 */
class IrrlichtParams {
	/** Driver Type. */
    public int _driverType;
    /** bits per pixel. */
    public int _bits;
    /** antiAlias. */
    public int _antiAlias;
    /** zBufferBits. */
    public int _zBufferBits;
    /** with Alpha Channel. */
    public boolean _withAlphaChannel;
    /** stereo Buffer. */
    public boolean _stereoBuffer;
    /** stencilBuffer. */
    public boolean _stencilBuffer;
}

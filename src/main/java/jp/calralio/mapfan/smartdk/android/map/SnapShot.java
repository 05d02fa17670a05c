package jp.calralio.mapfan.smartdk.android.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

class SnapShot {

	/**
	 * Set by init and used by every capture and by screenShot.
	 */
	private String _filename;
	private int _width;
	private int _height;

	/**
	 * Filled by mapShot; null until then or if the capture failed.
	 */
	private Bitmap mapBitmap;
	/**
	 * Filled by copyShot and drawn over mapBitmap.
	 */
	private Bitmap copyBitmap;

	//[//init//]//////////////////////////////////////////////////////////////////////////////////////////
	//
	//	SnapShotクラス の初期化
	//
	// 引数
	//	width		…　スクリーンショット画像の幅
	//	height		…　スクリーンショット画像の高さ
	//	pathname	…　スクリーンショット画像のパス+ファイル名
	// 事前条件
	//	無し
	// 事後条件
	//	無し
	// 注意事項
	//	無し
	//
	public void init(int width, int height, String pathname) {
		_width = width;
		_height = height;
		_filename = pathname;
	}

	//[//mapShot//]//////////////////////////////////////////////////////////////////////////////////////////
	//
	//	OpenGLの地図描画内容を内部に取り込む
	//	(OpenGLの単一ビットマップ情報として）
	//
	// 引数
	//	gl		…　地図描画用のGL10インスタンス
	// 事前条件
	//	無し
	// 事後条件
	//	無し
	// 注意事項
	//	無し
	//
	 public boolean mapShot(GL10 gl)
    {
		int xStart = 0;
		int yStart = 0;

		// A false return means GL10toBitmap caught an exception.
		mapBitmap = GL10toBitmap(xStart, yStart, _width, _height, gl);
		return (mapBitmap != null);
    } //[//mapShot//]////////////////////////////////////////////////////////////////////////////////////////

	//[//copyShot//]//////////////////////////////////////////////////////////////////////////////////////////
	//
	//	Viewの描画内容をOpenGLのビットマップ情報として取り出す
	//
	// 引数
	//	gl		…　地図描画用のGL10インスタンス
	// 事前条件
	//	無し
	// 事後条件
	//	無し
	// 注意事項
	//	無し
	//
	 public boolean copyShot(GL10 gl)
    {
		int xStart = 0;
		int yStart = 0;

		copyBitmap = GL10toBitmap(xStart, yStart, _width, _height, gl);
		return (copyBitmap != null);
    } //[//copyShot//]////////////////////////////////////////////////////////////////////////////////////////

	//[//GL10toBitmap//]//////////////////////////////////////////////////////////////////////////////////////////
	//
	//	OpenGLのViewの指定した領域を抽出して、Bitmap形式に整形して、
	//	呼び出し元に返す
	//
	// 引数
	//	xStart 	…　描画領域の取り出し開始座標X
	//	yStart 	…　描画領域の取り出し開始座標Y
	//	width	…　描画領域の取り出し幅
	//	height	…　描画領域の取り出し高さ
	//	gl		…　OpenGLコンテキスト
	// 事前条件
	//	無し
	// 事後条件
	//	生成したBitmapのメモリ領域の解放は呼び出し元で行う必要あり
	// 注意事項
	//	RGBAからARGBへ赤と青を入れ替え、上下を反転して格納する
	//
	private Bitmap GL10toBitmap(int xStart,int yStart,int width,int height,GL10 gl)
	{
		int pixelsBuffer[]= null, bitmapBuffer[]= null;
		Bitmap bitmap = null;
		try{
			// Holds the raw rows read from framebuffer row 0 upward, so it covers yStart extra
			// rows.
			pixelsBuffer = new int[(_height+yStart)*width];
			bitmapBuffer = new int[_height * width];
			
			IntBuffer intBuffer = IntBuffer.wrap(pixelsBuffer);
			((Buffer) intBuffer).position(0);

			// Reads rows from y = 0 to height + yStart, which is why the buffer above is sized by
			// those rows.
			gl.glReadPixels(xStart, 0, width, (height + yStart), GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, intBuffer);

			for (int i = 0; i < height; i++)
			{
				for (int j = 0; j < width; j++)
				{
					// Row i of the read data, with rows stepping by _width ints.
					int texturePixel = pixelsBuffer[i * _width + j];

					// Each int holds GL's RGBA bytes as 0xAABBGGRR. Swapping bytes 0 and 2 gives
					// Android's 0xAARRGGBB. For example, 0xFF112233 keeps 0xFF002200, and blue
					// 0x11 and red 0x00330000 are added to give 0xFF332211.
					int blue = (texturePixel >> 16) & 0xff;
					int red = (texturePixel << 16) & 0x00ff0000;
					int pixel = (texturePixel & 0xff00ff00) | red | blue;

					// GL rows start at the bottom and Bitmap rows at the top, so the image is
					// flipped. With height 480, GL row 0 becomes bitmap row 479.
					bitmapBuffer[(height - i - 1) * width + j] = pixel;
				}
			}
			bitmap = Bitmap.createBitmap(bitmapBuffer, width, height, Bitmap.Config.ARGB_8888);
		}catch(Exception e){
			// Any exception, such as a bad size or a GL failure, ends as null.
			bitmap = null;
		}
		return bitmap;
	} //[//GL10toBitmap//]//////////////////////////////////////////////////////////////////////////////////////////

	//[//screenshot//]//////////////////////////////////////////////////////////////////////////////////////////
	//
	//	取り出した地図BitmapからPNG形式でスクリーンショットのファイルを生成する
	//
	// 引数
	//	なし
	// 事前条件
	//	mapShot() と copyShot() にてBitmap情報を取り込んでおく必要あり
	// 事後条件
	//	なし
	// 注意事項
	//	ファイルの保存先は init() で指定されたパス
	//
	public void screenShot() throws IllegalArgumentException, Exception, IOException, FileNotFoundException
	{
		// Fails before any drawing if the size is not positive or either capture is missing.
		if(_width <= 0 || _height <= 0)throw new IllegalArgumentException("width or height, is less than zero.");
		if(mapBitmap == null)throw new Exception("bitmap of map is null.");
		if(copyBitmap == null)throw new Exception("bitmap of top surface is null.");

		Bitmap bitmap = Bitmap.createBitmap(_width, _height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Order matters: the top surface is drawn over the map.
		canvas.drawBitmap(mapBitmap,0,0,null);
		canvas.drawBitmap(copyBitmap,0,0,null);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(20);
		// Measured at text size 20 so the background box fits the label exactly.
		final int TEXT_WIDTH = (int) paint.measureText("(C) Sample Cartography Ltd.");
		//背景の白タグ領域を描画
		Rect rect = new Rect(canvas.getWidth() - TEXT_WIDTH -4, (int) (canvas.getHeight() - paint.getTextSize()) - 10, canvas.getWidth(), canvas.getHeight());
		// The box spans from 4 px left of the text to the right edge, and from 30 px above the
		// bottom to the bottom. With height 480, it runs from 450 to 480.
		paint.setColor(0xFFFFFFFF);
		canvas.drawRect(rect, paint);

		//黒文字描画
		paint.setColor(0xFF000000);
		// The baseline sits 10 px above the bottom edge.
		canvas.drawText("(C) Sample Cartography Ltd.", canvas.getWidth() - TEXT_WIDTH, canvas.getHeight() - paint.getTextSize()/2.0f, paint );

		// File errors from saveBitmap reach the caller unchanged.
		try{
			saveBitmap(_filename,bitmap);
		} catch(FileNotFoundException e)
		{
			throw e;
		} catch (IOException e)
		{
			throw e;
		}
	}

	//[//saveBitmap//]//////////////////////////////////////////////////////////////////////////////////////////
	//
	//	スクリーンショットのファイルの生成と保存を行う
	//
	// 引数
	//	path	…　スクリーンショットファイルの保存先パス
	//	bitmap	…　スクリーンショット画像情報
	// 事前条件
	//	無し
	// 事後条件
	//	なし
	// 注意事項
	//
	private void saveBitmap(String path,Bitmap bitmap) throws IOException, FileNotFoundException
	{
		FileOutputStream fileStream;

		try{
			// Opening the stream creates or truncates the file at the path given to init.
			fileStream = new FileOutputStream(path);
		}catch(FileNotFoundException e){
			// Logs the failing path before rethrowing.
			Log.d(Log.tag(), "file=" + path);
			e.printStackTrace();
			throw e;
		}

		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileStream);
		try{
			fileStream.flush();
		}catch(IOException e){
			e.printStackTrace();
			throw e;
		}

		try{
			fileStream.close();
		} catch(IOException e){
			e.printStackTrace();
			throw e;
		}
	}
}

/*
 * Saves and loads a RouteResult with Java object serialization, each call on its own new thread.
 * The result code is posted back to the listener through SmartDKManager's Handler. Each call
 * records cancelCount when it starts and reports only if the count is still unchanged.
 * cancelListener therefore silences every pending callback but does not stop the file work.
 */
package jp.calralio.mapfan.smartdk.android.route;

import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import jp.calralio.mapfan.smartdk.android.SmartDKManager;

/**
 * ルート保存オブジェクト<br>
 *
 */
class RouteFile {
	
	/**
	 * Result codes passed to the listener. Zero is success; negative values name the step that
	 * failed.
	 */
	public static final int RESULT_OK = 0;	
	public static final int RESULT_NG = -1;
	public static final int RESULT_CLASSNOTFOUND = -2;
	public static final int RESULT_NOTCREATEDIR = -3;
	public static final int RESULT_NOTCREATEFILE = -4;
	
	/**
	 * Shared by every read. A failed read reports whatever this field already holds, which is null
	 * if no earlier read succeeded.
	 */
	private RouteResult	mRouteResult = null;
	private Handler	mHandler;
	/**
	 * Volatile so that increments made by cancelListener are seen by the handler thread when it
	 * compares counts.
	 */
	private volatile int cancelCount = 0;

	/**
	 * コンストラクタ<br>
	 */
	public RouteFile() throws NullPointerException {
		SmartDKManager.getInstance();
		mHandler = SmartDKManager.getInstance().getHandler();
	}
	
	/**
	 * ファイルからの保存済みルート読み込み<br>
	 * @param	fileName	ファイル
	 * @param	listener	{@link RouteFileListener クラス}
	 */
	public void readRouteResult(final File fileName, final RouteFileListener listener) {
		final int cancelAtStart = cancelCount;
		Thread mThread = new Thread() {
			@Override
			public void run() {
				int ret = 0;
				try ( FileInputStream inFile = new FileInputStream(fileName) ) {
					ObjectInputStream inObject = new ObjectInputStream(inFile);
					// On success ret stays 0; an IOException gives -1 and a missing class gives
					// -2.
					mRouteResult = (RouteResult)inObject.readObject();
					inObject.close();
				} catch ( IOException  e ) {
					ret = RESULT_NG;
				} catch ( ClassNotFoundException e ) {
					ret = RESULT_CLASSNOTFOUND;
				}
				
				final int result_ret = ret;
				mHandler.post(new Runnable() {
					public void run() {
						if ( cancelCount == cancelAtStart ) {
							listener.onReadRouteResult(result_ret, mRouteResult);
						}
					}
				});
			}
		};
		mThread.start();
	}
	
	/**
	 * ファイルへのルート保存<br>
	 * @param	fileName	ファイル
	 * @param	routeResult	{@link RouteResult}
	 * @param	listener	{@link RouteFileListener クラス}
	 */
	public void writeRouteResult(final File fileName, final RouteResult routeResult, final RouteFileListener listener) {
		final int cancelAtStart = cancelCount;
		Thread mThread = new Thread() {
			@Override
			public void run() {
				int ret = 0;
				FileOutputStream outFile = null;
				
				// Any existing file is deleted before writing starts.
				if ( fileName.exists() ) {
					fileName.delete();
				}
				
				try {
					outFile = new FileOutputStream(fileName);
				} catch ( FileNotFoundException e ) {
					// If opening fails, it creates the missing parent directories and retries
					// once. A failed mkdirs gives -3 and a failed retry gives -4.
					File parent;
					parent = fileName.getParentFile();
					if ( parent.mkdirs() == false ) {
						ret = RESULT_NOTCREATEDIR;
					} else {
						try {
							outFile = new FileOutputStream(fileName);
						} catch ( FileNotFoundException e1 ) {
							ret = RESULT_NOTCREATEFILE;
						}
					}
				}

				// Writes only if a stream was opened. An IOException while writing sets -1.
				if ( outFile != null ) {
					try ( FileOutputStream file = outFile ) {
						ObjectOutputStream outObject = new ObjectOutputStream(file);
						outObject.writeObject(routeResult);
						outObject.close();
					} catch ( IOException e ) {
						ret = RESULT_NG;
					}
				}

				final int result_ret = ret;
				mHandler.post(new Runnable() {
					public void run() {
						if ( cancelCount == cancelAtStart ) {
							listener.onWriteRouteResult(result_ret);
						}
					}
				});
			}
		};
		mThread.start();
	}
	
	/**
	 * リスナーキャンセル<br>
	 */
	public void cancelListener() {
		// Makes every read or write started before this call skip its callback.
		cancelCount++;
	}

}

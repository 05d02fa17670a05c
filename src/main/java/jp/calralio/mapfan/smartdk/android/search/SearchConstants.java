/*
 * Converts between Java strings and the EUC-JP bytes the native search library uses. sToB also
 * folds many hyphen and dash characters into the long vowel mark before encoding, while UTF8ToEUC
 * encodes the string unchanged and bToS decodes. Each method returns null for null input or when
 * the charset is unsupported.
 */
package jp.calralio.mapfan.smartdk.android.search;

import java.io.UnsupportedEncodingException;

/**
 * 検索API用の定数定義クラスです.<br>
 */
public final class SearchConstants {
	/** 検索ログ用のログタグ */
	public static final String SEARCH_LOG_TAG = "SmartDKSearch";
	/** ネイティブ文字エンコード */
	public static final String NATIVE_CHARSET = "EUC-JP";

	/**
	 * Native側に渡す際に文字列をバイト配列に変換します.<br>
	 * 各種ハイフン・ダッシュ類は長音記号に置き換えます.<br><br>
	 * @param string 変換したい文字列<br>
	 * @return EUC-JPのバイト配列あるいはnull<br>
	 */
	public static byte[] sToB(String string) {
		byte[] ret = null;
		
		if(string != null){
			// Each replaceAll pattern is one character with no regex meaning, so it matches
			// literally; for example "1-2" becomes "1ー2" before encoding.
			String str_tmp = string;
			try {
				str_tmp = str_tmp.replaceAll("-", "ー");
				str_tmp = str_tmp.replaceAll("－", "ー");
				str_tmp = str_tmp.replaceAll("―", "ー");
				str_tmp = str_tmp.replaceAll("‐", "ー");
				str_tmp = str_tmp.replaceAll("ｰ", "ー");
				str_tmp = str_tmp.replaceAll("−", "ー");
				str_tmp = str_tmp.replaceAll("\u00ad", "ー");
				str_tmp = str_tmp.replaceAll("‑", "ー");
				str_tmp = str_tmp.replaceAll("‒", "ー");
				str_tmp = str_tmp.replaceAll("–", "ー");
				str_tmp = str_tmp.replaceAll("⁃", "ー");
				str_tmp = str_tmp.replaceAll("﹣", "ー");
				str_tmp = str_tmp.replaceAll("⁻", "ー");
				str_tmp = str_tmp.replaceAll("₋", "ー");
				str_tmp = str_tmp.replaceAll("─", "ー");
				str_tmp = str_tmp.replaceAll("━", "ー");
				str_tmp = str_tmp.replaceAll("—", "ー");
				str_tmp = str_tmp.replaceAll("➖", "ー");
				// If the charset is unavailable, the exception is swallowed and the method returns
				// null.
				ret = str_tmp.getBytes(NATIVE_CHARSET);
			} catch (UnsupportedEncodingException e) {
				//文字列からバイト配列へのセットに失敗（あり得ないはず・・・）
			}
		}
		return ret;		
	}
	
	/**
	 * 文字列をEUC-JPのバイト配列に変換します.<br><br>
	 * @param string 変換したい文字列<br>
	 * @return EUC-JPのバイト配列あるいはnull<br>
	 */
	public static byte[] UTF8ToEUC(String string) {
		byte[] ret = null;
		
		if(string != null){
			try {
				ret = string.getBytes(NATIVE_CHARSET);
			} catch (UnsupportedEncodingException e) {}
		}
		return ret;
	}

	/**
	 * バイト配列をStringに変換します.<br><br>
	 * @param bytes 変換したいEUC-JPのバイト配列<br>
	 * @return 変換されたStringあるいはnull<br>
	 */
	public static String bToS(byte[] bytes) {
		String ret = null;

		if(bytes != null){
			try {
				ret = new String(bytes, NATIVE_CHARSET);
			} catch (UnsupportedEncodingException e){}
		}
		return ret;		
	}
}

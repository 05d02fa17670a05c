/*
 * Integer status codes shared by native resource operations and their Java callers. Generic
 * online-resource results are small values around zero, and the ORBIS-resource variants shift them
 * by FUNCTION_OF_ORBIS_RESOURCE, adding it to non-negative codes and subtracting it from negative
 * ones so the sign still separates success from error.
 */
package jp.calralio.mapfan.smartdk.android.utility;

class NotificationsDef {
    
    /**
     * Zero is the success base that the ORBIS offset is added to.
     */
    static final int SUCCESS = 0;                               // 成功
    
    // === オンラインリソース関連 =============================================================
    static final int RE_RENDER = 1;                             // 描画更新
    static final int UNNECESSARY_UPDATES = 2;                   // ファイル更新不要
    
    /**
     * All errors are negative, so subtracting the offset keeps them negative and out of the range
     * of the shifted success codes.
     */
    static final int ERROR_AUTHENTICATION = -1;                 // 認証エラー
    
    static final int ERROR_SERVER = -2;                         // サーバーエラー
    
    static final int ERROR_NETWORK = -3;                        // ネットワーク未接続
    
    static final int ERROR_SDK_RESOURCE = -4;                   // SDKリソースエラー
    
    static final int ERROR_DESIGN_RESOURCE = -5;                // デザインリソースエラー
    
    static final int ERROR_VERSION_CHECK = -6;                  // バージョンチェック失敗
    
    static final int ERROR_DOWNLOAD = -7;                       // ダウンロード失敗
    
    static final int ERROR_DECOMPRESS = -8;                     // 解凍失敗
    
    static final int ERROR_FILE_NOT_EXIST = -9;                 // ファイルなし
    
    static final int ERROR_FILE_DECODE = -10;                   // ファイルデコード失敗

    // === ORBIS_RESOURCE関連 ==================================================================
    static final int FUNCTION_OF_ORBIS_RESOURCE = 500;
    
    /**
     * Worked values: SUCCESS becomes 0 + 500 = 500 and UNNECESSARY_UPDATES becomes 2 + 500 = 502.
     */
    static final int SUCCESS_ON_ORBIS_RESOURCE = SUCCESS + FUNCTION_OF_ORBIS_RESOURCE;
    /* COMMENTS:データ更新データなし */
    static final int UNNECESSARY_UPDATES_ON_ORBIS_RESOURCE = UNNECESSARY_UPDATES
            + FUNCTION_OF_ORBIS_RESOURCE;

    /**
     * Negative codes move further from zero: -3 - 500 = -503, and likewise version check -506,
     * download -507 and decompress -508; OrbisManager switches on these exact values.
     */
    static final int ERROR_NETWORK_ON_ORBIS_RESOURCE = ERROR_NETWORK
            - FUNCTION_OF_ORBIS_RESOURCE;
    /* COMMENTS:データ取得失敗 */
    static final int ERROR_VERSION_CHECK_ON_ORBIS_RESOURCE = ERROR_VERSION_CHECK
            - FUNCTION_OF_ORBIS_RESOURCE;
    /* COMMENTS:ダウンロード失敗 */
    static final int ERROR_DOWNLOAD_ON_ORBIS_RESOURCE = ERROR_DOWNLOAD
            - FUNCTION_OF_ORBIS_RESOURCE;
    /* COMMENTS:解凍失敗 */
    static final int ERROR_DECOMPRESS_ON_ORBIS_RESOURCE = ERROR_DECOMPRESS
            - FUNCTION_OF_ORBIS_RESOURCE;
}

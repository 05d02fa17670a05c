/*
 * Callback contract for ORBIS loading and downloading, whose methods OrbisManager calls from a
 * Runnable posted to SmartDKManager's handler after mapping native status codes onto these enums.
 */
package jp.calralio.mapfan.smartdk.android.utility;

import java.util.EventListener;

/**
 * ORBIS管理用リスナ関連クラスに実装が必要なインターフェースです。
 */
public interface OnOrbisListener extends EventListener {

    /**
     * ORBIS読み込み完了後のイベントを受け取ります。
     * 
     * @param eResult
     *            ORBIS読み込み結果種別
     * @param orbisInfo
     *            ORBIS情報
     */
    void onCompleteOrbisLoad(OrbisLoadResult eResult, Orbis orbisInfo);

    /** ORBIS読み込み結果種別 */
    enum OrbisLoadResult {
        /**
         * Only SUCCESS comes with an Orbis object, and even then it is null if the version query
         * fails.
         */
        SUCCESS,
        FAILED_FILE_NOT_EXIST,
        FAILED_FILE_UNAVAILABLE;
    }

    /**
     * Orbisファイルダウンロード処理完了後のイベントを受け取ります。
     * 
     * @param eResult
     *            結果種別
     */
    void onCompleteOrbisFileDownload(OrbisFileDownloadResult eResult);

    /** Orbisファイルダウンロード結果種別 */
    enum OrbisFileDownloadResult {
        SUCCESS, 
        SUCCESS_NO_UPDATE, 
        FAILED_VERSION_CHECK, 
        /**
         * Network failures have no value of their own and are also reported as FAILED_DOWNLOAD.
         */
        FAILED_DOWNLOAD, 
        FAILED_DECOMPRESS
    }
    
}

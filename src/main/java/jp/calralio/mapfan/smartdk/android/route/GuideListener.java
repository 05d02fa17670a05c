package jp.calralio.mapfan.smartdk.android.route;

import java.util.ArrayList;

/**
 * ガイドのイベントコールバックを受け取るリスナインターフェイスです。
 */

public interface GuideListener {
	/**
	 * ガイド用のイベントです。ガイド中に発生するイベントによってこのメソッドがコールされます。<br>
	 *
	 * @param event イベントの種類
	 * @param guideInfo ガイド情報
	 * @param voiceType ガイド音声の種別
	 */
	public void onGuideEvent(Guide.GuideEvent event, GuideInfo guideInfo, ArrayList<Guide.GuideVoiceType> voiceType);

	/**
     * ガイド中にOrbisボイスが要求されたとき、このメソッドがコールされます。<br>
     *
     * @param voiceType Orbisボイスの種別
     */
	public void onRequireOrbisVoice(ArrayList<Guide.OrbisVoiceType> voiceType);
}

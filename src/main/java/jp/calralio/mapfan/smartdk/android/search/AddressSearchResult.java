package jp.calralio.mapfan.smartdk.android.search;

/**
 * AddressSearcherにより取得した住所検索の結果情報を格納するクラスです.<br><br>
 */
public final class AddressSearchResult extends SearchResult {}

/*
 * Zip-code search result with no members beyond those of SearchResult.
 */
package jp.calralio.mapfan.smartdk.android.search;

public final class ZipCodeSearchResult extends SearchResult {
}

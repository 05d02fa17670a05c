/*
 * Station search result that adds a line name and its reading, stored as bytes and decoded to
 * strings by SearchConstants on each get.
 */
package jp.calralio.mapfan.smartdk.android.search;

public final class StationSearchResult extends SearchResult {
    
    private byte[] lineName;
    
    private byte[] lineYomi;
    
    /**
     * 路線名を返す
     * @return 路線名
     */
    public String getLineName() {
        return SearchConstants.bToS(this.lineName);
    }
    
    /**
     * 路線のよみを返す
     * @return 路線のよみ
     */
    public String getLineYomi() {
        return SearchConstants.bToS(this.lineYomi);
    }
}

/*
 * Shows a drill-down list of address levels, starting at the prefecture level, with one row per
 * hit of the current level. The constructor starts the first search. A row's down arrow stores
 * that row and searches the level below it with the row's data code. The listener's complete()
 * then swaps in the new hits and pushes them onto resultCache. The up arrow pops resultCache and
 * restores the row position saved in focusList, so level, focusList and resultCache must move in
 * step: each level below the top has one saved position, and each shown level has one cached list.
 */
package jp.calralio.mapfan.smartdk.android.search;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.calralio.mapfan.smartdk.android.SmartDKManager;
import jp.calralio.mapfan.smartdk.android.map.Location;

/**
 * 住所の検索をツリー型のダイアログで表示するのListAdapterクラスです
 * このクラスは、ListViewにセットすることで使用します<br>
 */
public class AddressTreeAdapter extends ArrayAdapter<AddressSearchResult> {

	/**
	 * 階層型住所検索ビルダー
	 */
	private AlertDialog.Builder builder;
	
	/**
	 * XMLからレイアウトのViewを生成するためのもの
	 */
	private LayoutInflater inflater;
	
	/**
	 * 住所検索結果
	 */
	private AddressSearchResult searchResult;
	
	/**
	 * 住所検索結果リスト
	 */
	private ArrayList<AddressSearchResult> result;
	
	/**
	 * 住所検索オブジェクト
	 */
	private AddressSearcher addressSearcher;
	
	/**
	 * 検索データコード
	 */
	private long[] dataCode;
	
	/**
	 * 住所の階層
	 */
	private short level;
	
	/**
	 * 下位階層へ進む方向
	 */
	private static final int DOWN = 1;
	
	/**
	 * 上位階層へ戻る方向
	 */
	private static final int UP = -1;
	
	/**
	 * 取得wait表示用ダイアログ
	 */
	private ProgressDialog waitDialog;
	
	/**
	 * リストビュー
	 */
	private ListView listView;
    
	/**
	 * リストビューのフォーカス座標リスト
	 */
	private ArrayList<Integer> focusList;
	
	/**
	 * 階層ごとの検索結果キャッシュ
	 */
	private ArrayList<ArrayList<AddressSearchResult>> resultCache;
	
	
	/**
	 * レイアウトおよびビューのリソースID
	 */
	private int layoutId;
	private int downId;
	private int upId;
	private int onPoiId;
	private int textUpperId;
	private int textLowerId;
	
	/**
	 * SmartDKマネージャ
	 */
	private SmartDKManager smartDKManager;
	
	
	/**
	 * コンストラクタ
	 */
	public AddressTreeAdapter() {
		super(SmartDKManager.getInstance().getContext(), 0);
		
		smartDKManager = SmartDKManager.getInstance();
		
		Context context = smartDKManager.getContext();
	    
	    builder = new AlertDialog.Builder(context);
	    
	    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		//レイアウトおよびビューのリソースIDを取得
		Resources res = context.getResources();	
		final String layoutPackage = context.getPackageName();	
		// getIdentifier resolves each ID by name in the host app's package, so the app must ship
		// these layout and view names; a name it does not find yields 0.
		this.layoutId 			= res.getIdentifier("hierarchical_search", "layout", layoutPackage);
		this.downId 			= res.getIdentifier("imageview_hierarchical_down", "id", layoutPackage);
		this.upId 				= res.getIdentifier("imageview_hierarchical_up", "id", layoutPackage);
		this.onPoiId 			= res.getIdentifier("imageview_hierarchical_onpoi", "id", layoutPackage);
		this.textUpperId 		= res.getIdentifier("textview_hierarchical_upper", "id", layoutPackage);
		this.textLowerId 		= res.getIdentifier("textview_hierarchical_lower", "id", layoutPackage);
		
		//リスト取得中wait用ダイアログ初期化
        waitDialog = new ProgressDialog(context);
        waitDialog.setMessage("検索中");
        waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        waitDialog.setCancelable(false);
        
        // One searcher serves every level; search() installs its listener on the first call only.
        addressSearcher = new AddressSearcher();
        
        focusList = new ArrayList<Integer>();
        resultCache = new ArrayList<ArrayList<AddressSearchResult>>();
        
        //住所検索
        search(DOWN, 0);
	}
	
	/*
	 * (非 Javadoc)
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		// リストを選択して呼び出すローカル変数
		final AddressSearchResult selResult = getItem(position);
		final int selPosition = position;
		// Recycled rows are reused, so each branch below sets visibility both ways and a row keeps
		// no state from its previous item.
		if(view == null) {
			view = inflater.inflate(layoutId, null);
		}
		// The parent is cast to ListView and kept for setSelection(), so the adapter must be
		// attached to a ListView.
		listView = (ListView)parent;
		
		//進むボタンの表示制御
		ImageView imageView = (ImageView)view.findViewById(downId);
		if(!selResult.isLowerLevelExisting()) {
			imageView.setVisibility(View.GONE);
		}else{
			imageView.setVisibility(View.VISIBLE);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row is stored before searching because search() reads its data code, and
					// the zero-hit path in complete() reports it as the picked point.
					searchResult = selResult;
					search(DOWN,selPosition);
				}
			});
		}
		
		//戻るボタンの表示制御
		imageView = (ImageView)view.findViewById(upId);
		// The prefecture level is the top, so no up arrow is shown there.
		if(level == AddressSearcher.LEVEL_PREF) {
			imageView.setVisibility(View.GONE);
		}else{
			imageView.setVisibility(View.VISIBLE);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					search(UP, selPosition);
				}
			});
		}
		
		//地点選択アイコン
		imageView = (ImageView)view.findViewById(onPoiId);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//アイコンクリック
				onPOISelect(selResult);
			}
		});
		
		//住所名称
		TextView text = (TextView)view.findViewById(textUpperId);
		text.setText(selResult.getName());
		
		text = (TextView)view.findViewById(textLowerId);
		// Prefecture rows show the reading alone, city and town rows show the address plus the
		// reading, and any other level shows the address only.
		switch (level) {
			case AddressSearcher.LEVEL_PREF:
				text.setText(selResult.getYomi());						//都道府県
				break;
			case AddressSearcher.LEVEL_CITY:						//市区町村
			case AddressSearcher.LEVEL_TOWN:						//丁目
				text.setText(selResult.getAddress() + " " + selResult.getYomi());
				break;
			default:
				text.setText(selResult.getAddress());
				break;
		}
		
		return view;
	}

	/**
	 * Only logs the chosen point's coordinates, or that it has none when getLocation() returns
	 * null.
	 */
	public void onPOISelect(AddressSearchResult result) {
		
		Location loc = result.getLocation();
		if(loc != null){
			smartDKManager.Logi(SearchConstants.SEARCH_LOG_TAG,"AddressTreeAdapter#onPOISelect Lon="+loc.getLon()+",Lat="+loc.getLat());
		}else{
			smartDKManager.Logi(SearchConstants.SEARCH_LOG_TAG,"AddressTreeAdapter#onPOISelect Lon,Lat invalid");
		}
	}
	
	/**
     * 住所検索処理を行います.
     * @param direction 階層の移動方向<br>
     * DOWN->下位階層へ進む<br>
     * UP  ->上位階層へ戻る<br>
     * @param selPosition 選択した項目のポジション
     */
	private void search(int direction, int selPosition){
		
		 smartDKManager.Logi(SearchConstants.SEARCH_LOG_TAG, "AddressTreeAdapter#search() search direction="+direction +",selPosition="+selPosition);
		
		//リスナー未設定の場合のみ設定
        if(addressSearcher.getListener() == null) {
        	smartDKManager.Logi(SearchConstants.SEARCH_LOG_TAG, "AddressSearcher#getResult() setListener.");
        	// Installed once and kept for the adapter's lifetime; it handles every later level
        	// change.
        	addressSearcher.setListener(new SearchListener(){

				@Override
				public void completeSearchResultExistence(boolean result,int status) {}

				@Override
				public void complete(int resultcount,int status) {
					//階層型住所検索取得完了
					if(status == Searcher.SEARCH_SUCCESS){
						// Zero hits means the chosen row has no lower entries: the level step
						// taken in search() is undone and the row is handled as a picked point.
						if(resultcount != 0) {
							result = addressSearcher.getResult();
							clear();
							for(int i = 0; i < result.size(); i++){
								add(result.get(i));
							}
							waitDialog.dismiss();
							// Pushing here rather than in search() means a level gets a cache
							// entry only once its hits have arrived.
							resultCache.add(result);
							//リストの先頭のアイテムにフォーカス
							if(listView != null) listView.setSelection(0);
						} else {
							//該当なし
							//階層を一段階戻し、選択した項目を地点として扱う
							level--;
							//フォーカス座標リストから最後の座標を削除
							if(focusList.size() > 0) {
								focusList.remove(focusList.size()-1);
							}
							waitDialog.dismiss();
							// 初回の検索では選択した項目がない
							if(searchResult != null) onPOISelect(searchResult);
						}
					}else{
						// A failed search also undoes the level step and the saved position, then
						// shows the status code in a dialog.
						level--;
						//フォーカス座標リストから最後の座標を削除
						if(focusList.size() > 0) {
							focusList.remove(focusList.size()-1);
						}
						
						waitDialog.dismiss();
						builder.setTitle("検索エラー");
		                builder.setMessage("検索に失敗しました。エラーコード：" + status);
		                builder.setCancelable(true);
		                AlertDialog alert = builder.create();
		                alert.show();
					}
				}
			});
        }
		
		//住所の階層
		level += direction;
		
		//戻るボタンが押されたとき
		if(direction == UP) {
			// Example: from prefectures, tapping down on row 5 gives level 2, focusList [5] and,
			// after completion, two cached lists. Pressing up then gives level 1, removes cache
			// entry 1, shows entry 0, scrolls to row 5 and empties focusList.
			int listSize = focusList.size();
			//キャッシュを１段階消す
			resultCache.remove(listSize);
			result = resultCache.get(listSize-1);
			clear();
			for(int i = 0; i < result.size(); i++){
				add(result.get(i));
			}
			// リストのフォーカスを設定
			listView.setSelection(focusList.get(listSize-1));
			//フォーカス座標を消す
			focusList.remove(listSize-1);
		} else {
			//進むボタンが押されたとき
			if(level > AddressSearcher.LEVEL_PREF) {
				// Below the top level the query is the selected row's data code, sent with
				// LEVEL_ALL instead of the level number.
				dataCode = searchResult.getDataCode();	//上位階層のリストから選択された要素を取得
				focusList.add(selPosition);	//上位階層で選択した位置を保存
				addressSearcher.setLevel(AddressSearcher.LEVEL_ALL);	//階層の送りで住所レベルは送らない
			} else {
				// The constructor's first call raises level from 0 to 1 and lands here, with no
				// data code and LEVEL_PREF sent as the level.
				dataCode = null;
				addressSearcher.setLevel(level);
			}
			addressSearcher.setDataCode(dataCode);
			int ret = addressSearcher.search();
			// The wait dialog appears only once the native search has started; complete()
			// dismisses it on every path.
			if(ret == Searcher.SEARCH_SUCCESS){
				waitDialog.show();
	        }else {
				// A search that fails to start undoes the level step and saved position at once,
				// as complete() does for a failed search.
				level--;
				//フォーカス座標リストから最後の座標を削除
				if(focusList.size() > 0) {
					focusList.remove(focusList.size()-1);
				}
				
				builder.setTitle("検索エラー");
	            builder.setMessage("検索に失敗しました。エラーコード：" + ret);
	            builder.setCancelable(true);
	            AlertDialog alert = builder.create();
	            alert.show();
	        }
		}
    }
}

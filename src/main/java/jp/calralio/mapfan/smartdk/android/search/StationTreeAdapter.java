/*
 * Android list adapter for a drill-down station browser: ten kana rows, then the lines in a row,
 * then the stations on a line. The constructor starts the first native search, and a single
 * SearchListener fills the adapter when each search completes. search(direction, position) moves
 * the level counter one step; moving down from the start or from a line runs a native search,
 * while other moves redisplay lists cached in gyouData. level, gyouData, selectedGyou and
 * selectedLine are shared by the getView click handlers, search() and the completion listener.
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
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Comparator;

import jp.calralio.mapfan.smartdk.android.SmartDKManager;
import jp.calralio.mapfan.smartdk.android.map.Location;

public class StationTreeAdapter extends ArrayAdapter<StationSearchResult> {

	/**
	 * Levels are consecutive so search() can step between them by adding UP or DOWN.
	 */
	private static final int LEVEL_INIT = 0;
	private static final int LEVEL_LINEGYOU = 1;
	private static final int LEVEL_LINE = 2;
	private static final int LEVEL_STATION = 3;
	private static final int LINEGYOU_COUNT = 10;

	private static final int UP = -1;
	private static final int DOWN = 1;

	private SmartDKManager manager = SmartDKManager.getInstance();

	private Context context = manager.getContext();
	/**
	 * One builder is reused for each error dialog, with title and message overwritten each time.
	 */
	private AlertDialog.Builder builder = new AlertDialog.Builder(context);
	private LayoutInflater inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	private int layoutId;
	private int downId;
	private int upId;
	private int onPoiId;
	private int textUpperId;
	private int textLowerId;

	/**
	 * Shown only when a native search starts successfully and dismissed in the completion
	 * listener.
	 */
	private ProgressDialog waitDialog;

	private StationSearcher stationSearcher;
	private StationSearchResult searchResult;
	private ArrayList<StationSearchResult> result;
	/**
	 * One list per kana row, filled by makeGyouDataList, and indexed by the row's adapter
	 * position.
	 */
	private ArrayList<ArrayList<StationSearchResult>> gyouData;
	/**
	 * Ten empty placeholder results used as the row-level items; getView ignores their content and
	 * labels them by position.
	 */
	private ArrayList<StationSearchResult> gyouIndex;
	private ListView listView;

	private short level = LEVEL_INIT;
	private int selectedGyou;
	private int selectedLine;

	public StationTreeAdapter() {

		// Layout 0 is passed because getView inflates its own layout.
		super(SmartDKManager.getInstance().getContext(), 0);

		Resources resources = context.getResources();
		String packageName = context.getPackageName();

		// Ids are looked up by name at runtime, so the host app must ship these resources;
		// getIdentifier returns 0 when a name is missing.
		layoutId = resources.getIdentifier("hierarchical_search", "layout",
				packageName);
		downId = resources.getIdentifier("imageview_hierarchical_down", "id",
				packageName);
		upId = resources.getIdentifier("imageview_hierarchical_up", "id",
				packageName);
		onPoiId = resources.getIdentifier("imageview_hierarchical_onpoi", "id",
				packageName);
		textUpperId = resources.getIdentifier("textview_hierarchical_upper",
				"id", packageName);
		textLowerId = resources.getIdentifier("textview_hierarchical_lower",
				"id", packageName);

		waitDialog = new ProgressDialog(context);
		waitDialog.setMessage("検索中");
		waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		waitDialog.setCancelable(false);

		stationSearcher = new StationSearcher();
		// Runs the LEVEL_INIT branch, so the list stays empty until the first search completes.
		this.search(DOWN, 0);
	}

	public final View getView(final int position, View convertView,
			ViewGroup parent) {

		View view = convertView;

		final StationSearchResult selResult = getItem(position);

		final int selPosition = position;

		if (view == null) {
			view = inflater.inflate(layoutId, null);
		}
		// Kept so later moves and completed searches can scroll the list.
		listView = (ListView) parent;

		ImageView imageView = (ImageView) view.findViewById(downId);
		// A kana row with no lines has nothing below it.
		if (level == LEVEL_STATION
				|| (level == LEVEL_LINEGYOU && gyouData.get(position).isEmpty())) {
			imageView.setVisibility(View.GONE);
		} else {
			imageView.setVisibility(View.VISIBLE);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					StationTreeAdapter.this.searchResult = selResult;
					StationTreeAdapter.this.search(DOWN, selPosition);
				}
			});
		}

		imageView = (ImageView) view.findViewById(upId);
		// Kana rows are the top level, so they get no up arrow.
		if (level == LEVEL_LINEGYOU) {
			imageView.setVisibility(View.GONE);
		} else {
			imageView.setVisibility(View.VISIBLE);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					StationTreeAdapter.this.search(UP, selPosition);
				}
			});
		}

		imageView = (ImageView) view.findViewById(onPoiId);
		if (level == LEVEL_STATION) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					StationTreeAdapter.this.onPOISelect(selResult);
				}
			});
		} else {
			imageView.setVisibility(View.GONE);
		}

		TextView textAddress = (TextView) view.findViewById(textUpperId);
		// At row level the label comes from the position, 0 to 9, because the placeholder items
		// carry no name.
		if (level == LEVEL_LINEGYOU) {
			String name = "";
			switch (position) {
			case 0:
				name = "あ行";
				break;
			case 1:
				name = "か行";
				break;
			case 2:
				name = "さ行";
				break;
			case 3:
				name = "た行";
				break;
			case 4:
				name = "な行";
				break;
			case 5:
				name = "は行";
				break;
			case 6:
				name = "ま行";
				break;
			case 7:
				name = "や行";
				break;
			case 8:

				name = "ら行";
				break;
			case 9:
				name = "わ行";
				break;
			default:
				break;
			}
			textAddress.setText(name);
		} else {
			textAddress.setText(selResult.getName());
		}

		TextView textYomi = (TextView) view.findViewById(textLowerId);
		switch (level) {
		case LEVEL_LINEGYOU:
			// Shows the number of lines in that row, for example "3件".
			textYomi.setText(gyouData.get(selPosition).size() + "件");
			break;

		case LEVEL_LINE:
			textYomi.setText(selResult.getLineYomi());
			break;

		case LEVEL_STATION:
			textYomi.setText(selResult.getLineName() + " "
					+ selResult.getYomi());
			break;

		default:
			textYomi.setText("");
			break;
		}
		return view;
	}

	public void onPOISelect(StationSearchResult result) {

		// Only logs the coordinates, or that they are missing when the location is null.
		Location location = result.getLocation();

		if (location != null) {

			manager.Logi("SmartDKSearch",
					"StationTreeAdapter#onPOISelect Lon=" + location.getLon()
							+ ",Lat=" + location.getLat());
		} else {

			manager.Logi("SmartDKSearch",
					"StationTreeAdapter#onPOISelect Lon,Lat invalid");
		}
	}

	private void makeGyouDataList() {

		// 該当する範囲が無い場合は直前の行に入れる
		int gyou = 0;

		// Rebuilt on every row-level load so rows from an earlier search are dropped.
		gyouData = new ArrayList<ArrayList<StationSearchResult>>();
		gyouIndex = new ArrayList<StationSearchResult>();

		for (int i = 0; i < LINEGYOU_COUNT; i++) {

			gyouData.add(new ArrayList<StationSearchResult>());

			gyouIndex.add(new StationSearchResult());
		}

		for (int i = 0; i < result.size(); i++) {

			String name;
			int topChar;

			name = result.get(i).getYomi();

			// よみが存在しない結果は振り分けない
			if ((name != null) && (name.length() > 0)) {
				// The ranges below are katakana code points; a first character outside all of
				// them, such as U+30EE, goes to the row the previous entry used, or row 0 for the
				// first entry.
				topChar = name.charAt(0);

				if ((topChar >= 0x30A1) && (topChar <= 0x30AA)) {
					// "あ行"に挿入
					gyou = 0;
				} else if ((topChar >= 0x30AB) && (topChar <= 0x30B4)) {
					// "か行"に挿入
					gyou = 1;
				} else if ((topChar >= 0x30B5) && (topChar <= 0x30BE)) {
					// "さ行"に挿入
					gyou = 2;
				} else if ((topChar >= 0x30BF) && (topChar <= 0x30C9)) {
					// "た行"に挿入
					gyou = 3;
				} else if ((topChar >= 0x30CA) && (topChar <= 0x30CE)) {
					// "な行"に挿入
					gyou = 4;
				} else if ((topChar >= 0x30CF) && (topChar <= 0x30DD)) {
					// "は行"に挿入
					gyou = 5;
				} else if ((topChar >= 0x30DE) && (topChar <= 0x30E2)) {
					// "ま行"に挿入
					gyou = 6;
				} else if ((topChar >= 0x30E3) && (topChar <= 0x30E8)) {
					// "や行"に挿入
					gyou = 7;
				} else if ((topChar >= 0x30E9) && (topChar <= 0x30ED)) {
					// "ら行"に挿入
					gyou = 8;
				} else if ((topChar >= 0x30EF) && (topChar <= 0x30F6)) {
					// "わ行"に挿入
					gyou = 9;
				}

				gyouData.get(gyou).add(result.get(i));
			}
		}

		// This is the list the searcher returned, so the searcher's copy is emptied too; the rows
		// in gyouData keep the entries.
		result.clear();
	}

	private void search(int direction, int selPosition) {

		manager.Logi("SmartDKSearch",
				"StationTreeAdapter#search() search direction=" + direction
						+ ",selPosition" + selPosition);

		// The listener is set once, while no search is running, since setListener is ignored
		// during a search.
		if (stationSearcher.getListener() == null) {

			manager.Logi("SmartDKSearch",
					"StationSearcher#getResult() setListener.");

			stationSearcher.setListener(new SearchListener() {

				public void complete(int resultCount, int status) {

					// level tells a row-level load from a station load; on zero results or failure
					// level-- undoes the step search() took.
					if (status == Searcher.SEARCH_SUCCESS) {

						if (resultCount != 0) {

							result = stationSearcher.getResult();

							if (level == LEVEL_LINEGYOU) {

								// 行ごとにまとめる
								makeGyouDataList();

								// Row level shows the ten placeholders, not the results
								// themselves.
								clear();
								for (int i = 0; i < LINEGYOU_COUNT; i++) {

									add(gyouIndex.get(i));
								}
							} else {

								clear();
								for (int i = 0; i < result.size(); i++) {

									add(result.get(i));
								}

								if (listView != null) {
									listView.setSelection(0);
								}
							}

							waitDialog.dismiss();

						} else {

							// 該当する結果無し。検索メッセージを出して、前のレベルに戻す
							level--;

							waitDialog.dismiss();

							Toast.makeText(context, "検索結果が見つかりませんでした",
									Toast.LENGTH_LONG).show();
						}
					} else {

						// 検索失敗。前のレベルに戻す
						level--;

						waitDialog.dismiss();

						builder.setTitle("検索エラー");

						String msg = "検索に失敗しました。エラーコード：";
						msg += status;

						builder.setMessage(msg);

						builder.setCancelable(true);

						AlertDialog alertDialog = builder.create();

						alertDialog.show();
					}
				}


				@Override
				public void completeSearchResultExistence(boolean result,
						int status) {
				}
			});
		}

		// Up moves redisplay cached data without a native search.
		if (direction == UP) {

			/* 上の階層で検索する */

			switch (level) {
			case LEVEL_LINEGYOU:
			case LEVEL_INIT:
				manager.Loge("StationTreeAdapter", "Invalid level " + level
						+ ", can't upper search.");
				break;

			case LEVEL_LINE:

				clear();
				for (int i = 0; i < LINEGYOU_COUNT; i++) {

					add(gyouIndex.get(i));
				}
				break;

			case LEVEL_STATION:

				clear();
				for (int i = 0; i < gyouData.get(selectedGyou).size(); i++) {

					// 路線名を選択したとき
					add(gyouData.get(selectedGyou).get(i));
				}

				// ArrayAdapter.sort orders the adapter's own items, so gyouData rows stay unsorted
				// and are sorted again on each display; selectedLine is a position in that sorted
				// order.
				sort(new LineComparator());

				listView.setSelection(selectedLine);
				break;

			default:
				manager.Loge("StationTreeAdapter", "Invalid level " + level
						+ ", can't upper search.");
				break;
			}

		} else {

			/* 下の階層で検索する */

			int ret = 0;

			switch (level) {
			case LEVEL_INIT:

				// Starts the native search whose results are grouped into kana rows in the
				// completion listener.
				stationSearcher.setLevel((short) LEVEL_LINEGYOU);

				ret = stationSearcher.search();

				if (ret == Searcher.SEARCH_SUCCESS) {

					waitDialog.show();
				}
				break;

			case LEVEL_LINEGYOU:

				clear();

				// Moving into a row needs no search; the lines come from gyouData.
				for (int i = 0; i < gyouData.get(selPosition).size(); i++) {

					add(gyouData.get(selPosition).get(i));
				}

				sort(new LineComparator());

				selectedGyou = selPosition;

				break;

			case LEVEL_LINE:

				stationSearcher.setLevel(StationSearcher.LEVEL_ALL);

				// searchResult is the line tapped in getView, so its data code limits the station
				// search.
				stationSearcher.setDataCode(searchResult.getDataCode());

				long[] dataCode = searchResult.getDataCode();
				if (dataCode != null) {

					String msg = "";
					for (int i = 0; i < dataCode.length; i++) {

						msg += "-" + dataCode[i];
					}
					manager.Logi("StationTreeAdapter",
							"search station dataCode=" + msg);
				} else {

					manager.Logi("StationTreeAdapter",
							"line name select, but dataCode is null.");
				}

				ret = stationSearcher.search();

				if (ret == Searcher.SEARCH_SUCCESS) {

					waitDialog.show();
				}

				// Remembered so moving up from the stations scrolls back to this line.
				selectedLine = selPosition;

				break;

			case LEVEL_STATION:
				// 駅が選択されているので、これ以上下位の階層は無い
				manager.Loge("StationTreeAdapter", "Invalid level " + level
						+ ", can't lower search.");
				break;

			default:
				manager.Loge("StationTreeAdapter", "Invalid level " + level
						+ ", can't lower search.");
				break;
			}

			// On a failed start the method returns before the level changes, so the view stays
			// where it was.
			if (ret != Searcher.SEARCH_SUCCESS) {

				builder.setTitle("検索エラー");

				String msg = "検索に失敗しました。エラーコード：";
				msg += ret;

				builder.setMessage(msg);

				builder.setCancelable(true);

				AlertDialog alertDialog = builder.create();

				alertDialog.show();

				return;
			}
		}

		// For example LEVEL_INIT 0 plus DOWN 1 gives LEVEL_LINEGYOU, which the completion listener
		// then checks.
		level += direction;
	}

	final class LineComparator implements Comparator<StationSearchResult> {

		/**
		 * Compares readings in UTF-16 code unit order; entries reach it only from gyouData, where
		 * makeGyouDataList keeps only non-empty readings.
		 */
		public int compare(StationSearchResult s1, StationSearchResult s2) {

			String str1 = s1.getYomi();
			String str2 = s2.getYomi();

			return str1.compareTo(str2);
		}
	}
}

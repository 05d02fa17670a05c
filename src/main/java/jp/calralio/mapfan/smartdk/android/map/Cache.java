/*
 * Keeps the tile cache settings for the map and tracks which of them changed since the last check.
 * The storage path is built from SmartDKManager's cache folder plus an online or offline
 * subfolder, chosen by MapFragment.mFragment, which must already exist when a Cache is built. Each
 * setter stores its value and ORs a bit into state_. isChangeParam reports whether any bit is set,
 * and clear() empties the mask once the changes have been taken up. The constructor already marks
 * the tag and auto-remove settings as changed, so the first check sees the defaults.
 */
package jp.calralio.mapfan.smartdk.android.map;

import java.io.File;

import jp.calralio.mapfan.smartdk.android.SmartDKManager;

public class Cache
{
	/* 変更なし */
	private final int MAP_TILECACHE_STATE_NONE = 0x0000;
	/* キャッシュ消去 */
	private final int MAP_TILECACHE_STATE_CLEAR = 0x0001;
	/* パラメータ設定 */
	private final int MAP_TILECACHE_STATE_PARAM = 0x0002;
	/* タグ変更 */
	private final int MAP_TILECACHE_STATE_TITLE = 0x0004;
	/* 自動削除サイズ設定 */
	private final int MAP_TILECACHE_STATE_AUTOREMOVE = 0x0008;

	private boolean enable_ = false;
	private String path_;
	private String name_; /* タイルキャッシュ管理用DB名 */
	private String tablename_; /* タイルキャッシュ管理用テーブル名 */
	private String title_;
	private boolean autoremove_;
	private int removesize_;
	private boolean enable_clearall_;
	/**
	 * Bitmask of pending change flags; it starts at zero (NONE) by Java default.
	 */
	private int state_;

	Cache()
	{
		// The subfolder is fixed by the online/offline mode at construction;
		// setCacheFolderOnOffline recomputes it later.
		if( MapFragment.mFragment.isUseOnlineMap() )
		{
			path_ = SmartDKManager.getInstance().getCacheFolder() + "/cache/online";
		}
		else
		{
			path_ = SmartDKManager.getInstance().getCacheFolder() + "/cache/offline";
		}
		
		// Creating the folder and any missing parents lets setCacheEnable's isDirectory check
		// succeed.
		File dir = new File( path_ );
		if( !dir.exists() )
		{
			dir.mkdirs(); 
		}
		name_ = "cache"; /* "cache"で固定 */
		tablename_ = "map_cache_table"; /* defaultのDB内テーブル名 */
		title_ = "smartdk"; /* defaultのキャッシュタグ */
		autoremove_ = false; /* 自動消去有無 */
		removesize_ = 0; /* 自動消去させたいサイズ */
		enable_clearall_ = false; /* 全消去有無 */
		// Marking these two as changed makes the default tag and auto-remove settings count as
		// pending from the start.
		state_ |= MAP_TILECACHE_STATE_TITLE;
		state_ |= MAP_TILECACHE_STATE_AUTOREMOVE;
	}

	/**
	 * After this, isChangeParam returns false until another setter ORs in a flag.
	 */
	synchronized void clear()
	{
		state_ = MAP_TILECACHE_STATE_NONE;
	}

	synchronized boolean isChangeParam()
	{
		return state_ != MAP_TILECACHE_STATE_NONE? true: false;
	}
	
	
	/**
	 * Rebuilds path_ from the manager's current folder and the current online/offline mode, then
	 * flags the parameters as changed.
	 */
	synchronized void setCacheFolderOnOffline()
	{
		if ( MapFragment.mFragment.isUseOnlineMap() )
		{
			path_ = SmartDKManager.getInstance().getCacheFolder() + "/cache/online";
		}
		else
		{
			path_ = SmartDKManager.getInstance().getCacheFolder() + "/cache/offline";
		}
		
		File dir = new File( path_ );
		if( !dir.exists() )
		{
			dir.mkdirs(); // 存在しない場合にはディレクトリを生成します
		}
		state_ |= MAP_TILECACHE_STATE_PARAM;
	}
	
	/* キャッシュフォルダを変更する */
	/* パス名   ：変更するキャッシュフォルダのパス */
	public synchronized boolean setCacheFolder( String cacheFolder )
	{
		// The manager is updated first, so the rebuilt path uses the new folder; the result is
		// always true.
		SmartDKManager.getInstance().setCacheFolder( cacheFolder );
		
		setCacheFolderOnOffline();
		return true;
	}
	
	/* キャッシュタグを設定する */
	/* パス名   ：変更するキャッシュタグ名 */
	public synchronized boolean setCacheTag( String cacheTag )
	{
		// A null or empty tag is rejected without touching title_ or state_.
		if( cacheTag == null || cacheTag.equals( "" ) )
		{
			return false;
		}
		
		title_ = cacheTag;
		state_ |= MAP_TILECACHE_STATE_TITLE;
		return true;
	}

	/* 自動キャッシュ削除設定（削除させたいサイズ条件を設定する）*/
	/* パス名     ：削除させたいサイズ（0以下で自動削除なし） */
	public synchronized boolean setAutoDeleteSize( int size )
	{
		// Positive sizes turn auto-remove on, and zero or negative ones turn it off, but the size
		// is stored either way; setAutoDeleteSize(0) leaves autoremove_ false and removesize_ 0.
		if( size > 0 )
		{
			autoremove_ = true;
		}
		else
		{
			autoremove_ = false;
		}

		removesize_ = size;
		/* 読み込み時にパラメータを取得させるための設定 */
		state_ |= MAP_TILECACHE_STATE_AUTOREMOVE;
		return true;
	}

	/* TileCache機能にON/OFFを設定する */
	/* パス名   ：変更する状態 */
	/* 戻り値 ：設定後の状態（フォルダが存在しない場合はfalse） */
	public synchronized boolean setCacheEnable( boolean enable )
	{
		// The requested value is honoured only if path_ is currently a directory; otherwise the
		// cache stays off, and the change is flagged in both cases.
		File file = new File( path_ );

		if ( !file.isDirectory() )
		{
			enable_ = false;
		}else{
			enable_ = enable;			
		}
		
		state_ |= MAP_TILECACHE_STATE_PARAM;

		return enable_;
	}
	/* すべてのTile Cacheを消去する */
	/* 戻り値 ：常にtrue */
	public synchronized boolean clearCacheAll()
	{
		// This only records the request; clear() resets state_ but leaves enable_clearall_ as it
		// is.
		enable_clearall_ = true;
		state_ |= MAP_TILECACHE_STATE_CLEAR;
		return true;
	}
	
	/** 現在のキャッシュ保存フォルダのパスを取得する */
	public String getCacheFolder()
	{
		// This returns the manager's base folder, not path_ with its cache subfolder.
		return SmartDKManager.getInstance().getCacheFolder();
	}

	/** タイルキャッシュ管理DB名称取得
	 * 
	 */
	String getTileCacheName()
	{
		return name_;
	}

	/* DB内テーブル名を取得する */
	/* 戻り値 ：現在のDB内のテーブル名 */
	String getTileCacheTableName()
	{
		return tablename_;
	}

	/* Tile Cacheが有効かを判断する */
	/* 戻り値 ：現在のキャッシュ機能の状態 */
	public boolean isCacheEnable()
	{
		return enable_;
	}

	/* キャッシュタグ名を取得する */
	/* 戻り値 ：現在のキャッシュタグ */
	public String getCacheTag()
	{
		return title_;
	}

	/* 自動キャッシュ削除有無を判断する */
	/* 戻り値 ：自動削除が設定されていればON */
	boolean getAutoTileCacheDeleteEnable()
	{
		return autoremove_;
	}

	/* 自動キャッシュ削除サイズを取得する */
	/* 戻り値 ：自動削除時のサイズ */
	public int getAutoDeleteSize()
	{
		return removesize_;
	}

}

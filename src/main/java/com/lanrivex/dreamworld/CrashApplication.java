/*
 * Supplies process-wide startup settings. On creation it copies the resource-copy settings into
 * GameActivity's static fields and pushes the current hot-update arguments to Cocos2dxHelper. Its
 * setters later forward new hot-update arguments and an icon resource map to the same helper.
 */
package com.lanrivex.dreamworld;

import android.app.Application;
import android.content.Context;

import com.evtevel.extend.AppInitializer;

import java.util.Hashtable;

import org.evtevel.lib.Cocos2dxHelper;

public class CrashApplication extends Application {
	
	public final String[] copyList = ResourcePaths.unpackedPaths;
	
	/**
	 * Handed to GameActivity.copySize; copyAssetsToDir uses it as Cocos2dxHelper.sAssetsTotalSize
	 * only when it copies the whole list.
	 */
	public final long copySize = 33437186;
	
	public final String[] APP_RES_UPDATE_PATH = ResourcePaths.resourceRoots;

	public final String miniFile = "";
	public final String officialFile = "";
	// Hot update arg
	private int patchVersionCode = -1;
	private String patchVersionName = null;
	private String externalResourcePath = null;
	// Old resource id map
	private Hashtable<String, Integer> oldResIdMap = null;
	@Override
	public void onCreate(){
		super.onCreate();
		AppInitializer.init(this);
		
		GameActivity.setCopyArgs(copyList, copySize, APP_RES_UPDATE_PATH, miniFile, officialFile);
		// Unless setHotUpdateArg ran first, this forwards the defaults: version code -1 with a
		// null name and path.
		Cocos2dxHelper.setHotUpdateArg(patchVersionName, patchVersionCode, externalResourcePath);


	}
	@Override
	public void attachBaseContext (Context base){
		super.attachBaseContext(base);
		
	}
	
	public void setHotUpdateArg(String patchVersionName, int patchVersionCode, String externalResourcePath)
	{
		this.patchVersionCode = patchVersionCode;
		this.patchVersionName = patchVersionName;
		this.externalResourcePath = externalResourcePath;
		Cocos2dxHelper.setHotUpdateArg(patchVersionName, patchVersionCode, externalResourcePath);
	}
	public void setOldResIdMap(){
		oldResIdMap = new Hashtable<String, Integer>();
		oldResIdMap.put("icon", R.drawable.icon);
		Cocos2dxHelper.setOldResIdMap(oldResIdMap);
	}
	
}

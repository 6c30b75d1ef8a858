/*
 * Process-wide statics shared by GActivity, GView and the platform classes: context handles, the
 * main view, and the screen size with its scale factors. The ratios and sizes stay 0 until
 * GActivity.initAndroidForGame fills them.
 */
package com.quabevex.platform.android;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

public class Global 
{
	public static AssetManager AssetMgr;
	public static Context gameContext;

	public static GActivity gActivity;
	public static Resources res;
	public static boolean criticalError = false;
	public static GView gView = null; // Main UI를 출력하는 View;
	
	public static float screen_ratio_W = 0.0f;
	public static float screen_ratio_H = 0.0f;
	public static float screen_deratio_W = 0.0f;
	public static float screen_deratio_H = 0.0f;
	
	
	/**
	 * The design resolution that the screen ratios are computed against.
	 */
	public static int DefaultScreen_Width= 1280;
	public static int DefaultScreen_Height= 720;
	
	public static int SCREEN_WIDTH = 0;
	public static int SCREEN_HEIGHT = 0;
}

/*
 * Keeps the running Application in a static slot set in onCreate, with the shared ISdkUnity.
 */
package com.zenbevio.app_module_core;

import android.app.Application;

public abstract class BaseGameApp extends Application{
	private static BaseGameApp _instance;
	public ISdkUnity sdk;
	
	public static BaseGameApp instance()
	{
		return _instance;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		_instance = this;
	}
}

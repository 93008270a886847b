/*
 * Unity activity that wires the SDK into its lifecycle and detects when the user comes back from
 * the home screen. onCreate hands itself and the application's SDK to AsakaBridge, and onResume
 * and onPause forward to the SDK while registering or unregistering a receiver for
 * ACTION_CLOSE_SYSTEM_DIALOGS. That receiver and ExitGame both set isHomeKeyPressed. When the
 * activity resumes after onStop with the flag set, OnResumeFromHome is sent to Unity 350 ms later.
 * Ad callbacks are relayed through AsakaBridge, and SendMsgToUnity targets the Unity object named
 * AsakaBridge.
 */
package com.zenbevio.app_module_core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public abstract class BaseGameAct extends UnityPlayerActivity implements IGameUnity {
	public Handler handler = new Handler();
	/** 是否被停止 */
	public boolean isStop = false;
	/**
	 * Finishes the activity only if it is still stopped when this fires; coming back to the game
	 * before then makes the exit do nothing.
	 */
	private Runnable runExit = new Runnable() {
		@Override
		public void run() {
			if (isStop) {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AsakaBridge.OnActCreate(this,BaseGameApp.instance().sdk);
	}
	@Override
	protected void onResume() {
		super.onResume();
		BaseGameApp.instance().sdk.OnResume();

		// Must run before isStop is reset, since it reads whether this resume follows onStop.
		checkFromStop();
		isStop = false;
		// Registered on resume and unregistered on pause so the calls stay paired; unregistering a
		// receiver that is not registered throws.
		startWatch();
	}
	@Override
	protected void onPause() {
		super.onPause();
		BaseGameApp.instance().sdk.OnPause();

		stopWatch();
	}

	@Override
	protected void onStop() {
		super.onStop();
		isStop = true;
	}

	/**
	 * 退出游戏,回到主界面
	 */
	public void ExitGame() {
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		home.addCategory(Intent.CATEGORY_HOME);
		// The home category with FLAG_ACTIVITY_CLEAR_TOP brings the launcher to the front and
		// leaves this activity in the background.
		startActivity(home);

		//传入 Home 键
		OnHomeKeyPress("Home");


		//移除轮询
		try {
			// Clearing any earlier pending exit keeps a single timer, so repeated ExitGame calls
			// restart the countdown instead of stacking.
			handler.removeCallbacks(runExit);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 15 * 1000 = 15000 ms; if the user returns within that time, onResume has cleared isStop
		// and runExit does nothing.
		handler.postDelayed(runExit, 15 * 1000);
	}

	//------监测是否从home键返回游戏---------------------
	private boolean isHomeKeyPressed = false;

	/** 从 stop 状态唤起游戏时的处理 */
	private void checkFromStop() {
		if (this.isStop){
			if(isHomeKeyPressed){
				// The message is posted 350 ms later rather than sent from inside onResume.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						AsakaBridge.OnResumeFromHome();
					}
				}, 350);
			}
			// The flag is cleared on every resume from stop, so a later plain stop and resume
			// sends nothing.
			isHomeKeyPressed = false;
		}
	}
	//家按下在后台
	private void OnHomeKeyPress(String key) {
		isHomeKeyPressed = true;
	}

	private InnerReceiver mReceiver = new InnerReceiver();
	private IntentFilter mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	/**
	 * 开始监听home键
	 */
	public void startWatch() {
		if (mReceiver != null) {
			registerReceiver(mReceiver, mFilter);
		}
	}

	/**
	 * 停止监听home键
	 */
	public void stopWatch() {
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
	}
	class InnerReceiver extends BroadcastReceiver {
		final String SYSTEM_DIALOG_REASON_KEY = "reason";
		final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";
		final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
		final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
				// 获取 reason 的值
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				if (reason != null) {
					// Both the home key and the recent-apps key count as leaving via home; other
					// reasons, such as globalactions, are ignored.
					if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
						// Home 键
						OnHomeKeyPress("Home");
					} else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
						// 多任务键
						OnHomeKeyPress("Recent");
					}
				}
			}
		}
	}

	//----------from Advert-------------------------------------------------
	@Override
	public void OnAdvertRewardOk(){
		Log.d("AsakaBridge","Activity OnAdvertRewardOk");
		AsakaBridge.OnAdvertRewardOk();
	}
	@Override
	public void OnAdvertRewardClose(){
		Log.d("AsakaBridge","Activity OnAdvertRewardClose");
		AsakaBridge.OnAdvertRewardClose();
	}
	@Override
	public void OnAdvertRewardNoFill(){
		Log.d("AsakaBridge","Activity OnAdvertRewardNoFill");
		AsakaBridge.OnAdvertRewardNoFill();
	}
	@Override
	public void OnAdvertInterstitialOk(){
		Log.d("AsakaBridge","Activity OnAdvertInterstitialOk");
		AsakaBridge.OnAdvertInterstitialOk();
	}
	//----------To Unity Function-------------------------------------------------
	public void SendMsgToUnity(String Method,String value){
		// Null becomes an empty string before the message reaches the Unity object named
		// AsakaBridge.
		UnityPlayer.UnitySendMessage("AsakaBridge",Method, value == null ? "" : value);
	}
}

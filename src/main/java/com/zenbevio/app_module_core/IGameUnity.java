/*
 * Methods the game activity must provide: ad results, which BaseGameAct relays to Unity, plus
 * leaderboard, achievement and purchase calls that AsakaBridge forwards.
 */
package com.zenbevio.app_module_core;

public interface IGameUnity{
	//from Advert
	void OnAdvertRewardOk();
	void OnAdvertRewardClose();
	void OnAdvertRewardNoFill();
	void OnAdvertInterstitialOk();

	//Social
	void SocialRankUpload(String RankID,int value);
	boolean SocialRankOpen(String RankID);
	void SocialAchieveUpload(String AchieveID,int value);
	boolean SocialAchieveOpen(String AchieveID);

	//Pay
	boolean PayBuyItem(String ItemID);
	boolean PayRestore(String ItemID);

	void OnPaySuccess(String productId);
}

/*
 * Bridges the game's script side to WdManager: static entry points take numbers as strings, parse
 * them with Integer.parseInt, and forward to WdManager.$(), while the lifecycle methods pass
 * Activity events through. Calls that show, close, pay, quit or open the market are posted with
 * runOnUiThread; the is*Hide queries, LGetChannel and LTdEvent run on the calling thread and
 * return directly. Results from WdManager listeners flow back through sendLayaCallBack, which
 * evaluates a JS call such as onAdReady("3"). Every ad type reports under the same JS function
 * names, so the name alone does not say which ad fired.
 */
package com.tendcloud.wd;

import android.app.Activity;

import com.tendcloud.wd.grant.PermissionsManager;
import com.tendcloud.wd.listener.WBannerListener;
import com.tendcloud.wd.listener.WInterstitial2AdListener;
import com.tendcloud.wd.listener.WInterstitialAdListener;
import com.tendcloud.wd.listener.WPayListener;
import com.tendcloud.wd.listener.WRewardListener;
import com.tendcloud.wd.util.WdLog;

import layaair.game.browser.ConchJNI;

public class LWD {

	/**
	 * Shared host Activity read by the lifecycle forwarding, by every runOnUiThread post and by
	 * each WdManager call that takes an Activity; it must be assigned before any of those run, or
	 * they throw NullPointerException.
	 */
	public static Activity mActivity;

	/**
	 * The update receiver is registered with the application context rather than the Activity
	 * itself, before the update check and before WdManager's own onCreate runs.
	 */
	public static void onCreate() {
		// 注册一个安装apk的广播接收器，参数为当前应用的上下文
		WdManager.$().registerAppUpdateReceiver(mActivity.getApplicationContext());

		// This only tests whether both storage permissions are already granted and never requests
		// them, so without them the update check is skipped until a later onCreate finds them
		// granted.
		if (PermissionsManager.getInstance().hasAllPermissions(mActivity, new String[]{
				"android.permission.WRITE_EXTERNAL_STORAGE",
				"android.permission.READ_EXTERNAL_STORAGE"
		})) {
			// 检查app更新，需要存储权限
			WdManager.$().checkAppUpdate();
		}

		WdManager.$().onCreate(mActivity);
	}

	/**
	 * Each lifecycle hook forwards the shared mActivity to the matching WdManager method and does
	 * nothing else.
	 */
	public static void onStart() {
		WdManager.$().onStart(mActivity);
	}

	public static void onResume() {
		WdManager.$().onResume(mActivity);
	}

	public static void onPause() {
		WdManager.$().onPause(mActivity);
	}

	public static void onStop() {
		WdManager.$().onStop(mActivity);
	}

	public static void onDestroy() {
		// WdManager's onDestroy runs before the receiver is unregistered, the reverse of the order
		// used in onCreate.
		WdManager.$().onDestroy(mActivity);

		// 销毁安装app的广播接收器
		WdManager.$().unregisterAppUpdateReceiver();
	}

	// 内购初始化
	public static void LInitPay() {
		// LPay passes no listener of its own, so this class forwards payment results to JS only
		// from the listener registered here.
		WdLog.loge("LInitPay");
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WdManager.$().initPay(new WPayListener() {

					// Each pay callback sends only the int param to JS; the result or error string
					// is logged but not sent, e.g. param 5 on success makes JS run
					// paySuccess("5").
					@Override
					public void paySuccess(int param, String result) {
						//成功
						sendLayaCallBack("paySuccess", param + "");
						WdLog.loge("LInitPay---paySuccess:" + param + ", result:" + result);
					}

					@Override
					public void payFailed(int param, String error) {
						//失败
						sendLayaCallBack("payFailed", param + "");
						WdLog.loge("LInitPay---payFailed---param:" + param + ", error:" + error);
					}

					@Override
					public void payCancel(int param, String result) {
						//取消
						sendLayaCallBack("payCancel", param + "");
						WdLog.loge("LInitPay---payCancel---param:" + param + ", result:" + result);
					}
				});
			}
		});
	}

	// 内购 调用支付
	public static void LPay(final String orderId, final String key, String priceStr, String param) {
		WdLog.loge("LPay");
		// Both numbers are parsed on the caller's thread before anything is posted, so a null or
		// non-numeric string such as "9.99" throws NumberFormatException to the caller and pay is
		// never reached.
		final int price = Integer.parseInt(priceStr);
		final int paramInt = Integer.parseInt(param);
		// runOnUiThread runs the body at once when already on the UI thread and otherwise queues
		// it, so LPay can return before pay has been called.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WdManager.$().pay(mActivity, orderId, key, price, paramInt);
			}
		});
	}

	// 原生插屏初始化
	public static void LInitNativeInterstitialAd(final String adId, String openId, String param, String timeOut) {
		WdLog.loge("LInitNativeInterstitialAd");
		// openId passes through unparsed; param and timeOut must be decimal ints within int range,
		// e.g. "3000" gives 3000 while "3000000000" overflows and throws before anything is
		// posted.
		final int paramInt = Integer.parseInt(param);
		final int timeOutInt = Integer.parseInt(timeOut);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WdManager.$().initNativeInterstitialAd(mActivity, adId, openId, paramInt, timeOutInt,
						new WInterstitialAdListener() {
							@Override
							public void onAdReady() {
								WdLog.loge("LInitNativeInterstitialAd--onAdReady:" + paramInt);
								// Ready and close report the paramInt captured when this listener
								// was built, not a value from the event; each init call builds a
								// new listener with its own captured value.
								sendLayaCallBack("onAdReady", paramInt + "");
							}

							@Override
							public void onAdClose() {
								WdLog.loge("LInitNativeInterstitialAd--onAdClose:" + paramInt);
								sendLayaCallBack("onAdClose", paramInt + "");
							}

							@Override
							public void onAdClick(boolean hasClick, int p) {
								WdLog.loge("LInitNativeInterstitialAd--onAdClick- hasClick:" + hasClick + "- p:" + p);
								// Click drops hasClick and sends the callback's own p, which need
								// not equal paramInt.
								sendLayaCallBack("onAdClick", p + "");
							}

							@Override
							public void onAdShow(int p) {
								WdLog.loge("LInitNativeInterstitialAd--onAdShow- p:" + p);
								sendLayaCallBack("onAdShow", p + "");
							}

							@Override
							public void onAdFailed(String msg) {
								WdLog.loge("LInitNativeInterstitialAd--onAdFailed:" + msg);
								// Failure sends the raw message; sendLayaCallBack escapes quotes,
								// backslashes and line breaks so they do not break the JS call.
								sendLayaCallBack("onAdFailed", msg);
							}

							@Override
							public void onShowMsg(boolean show, int p, String msg) {
								WdLog.loge("LInitNativeInterstitialAd--onShowMsg- showSuccess:" + show + "- param:" + p + "- msg:" + msg);
								// p and msg are joined with an underscore and show is dropped,
								// e.g. p=2 and msg "ok" make JS run onShowMsg("2_ok").
								sendLayaCallBack("onShowMsg", p + "_" + msg);
							}
						});
			}
		});
	}

	// 原生插屏展示
	public static void LShowNativeInterstitialAd(String param) {
		WdLog.loge("LShowNativeInterstitialAd");
		final int paramInt = Integer.parseInt(param);
		// Posting means the show happens after this method returns when called off the UI thread.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WdManager.$().showNativeInterstitialAd(paramInt);
			}
		});
	}

	// 原生插屏-隐藏
	public static boolean isNativeInterstitialAdHide(String param) {
		// Runs synchronously on the caller's thread rather than through runOnUiThread because the
		// boolean must be returned; a bad param throws NumberFormatException before WdManager is
		// reached.
		int paramInt = Integer.parseInt(param);
		return WdManager.$().isNativeInterstitialAdHide(paramInt);
	}

	// 原生激励视频
	public static void LInitReward(final String adId, String openId, final String param, String timeOut) {
		WdLog.loge("LInitReward--adId:" + adId + "--openId:" + openId + "--param:" + param);
		final int paramInt = Integer.parseInt(param);
		final int timeOutInt = Integer.parseInt(timeOut);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WdManager.$().initReward(mActivity, adId, openId, paramInt, timeOutInt,
						new WRewardListener() {

							@Override
							public void onAdReady() {
								WdLog.loge("LInitReward--onAdReady");
								// Ready and close send the original param string, not paramInt, so
								// "07" reaches JS as "07" although WdManager received 7.
								sendLayaCallBack("onAdReady", param);
							}

							@Override
							public void onAdClose() {
								WdLog.loge("LInitReward--onAdClose");
								sendLayaCallBack("onAdClose", param);
							}

							@Override
							public void onAdClick(boolean hasClick, int p) {
								WdLog.loge("LInitReward--onAdClick- hasClick:" + hasClick + "- p" + p);
								// As with the interstitial listener, hasClick is only logged and
								// the event's p is what JS receives.
								sendLayaCallBack("onAdClick", p + "");
							}

							@Override
							public void onAdShow(int p) {
								WdLog.loge("LInitReward--onAdShow:" + p);
								sendLayaCallBack("onAdShow", p + "");
							}

							@Override
							public void onAdFailed(String msg) {
								WdLog.loge("LInitReward----onAdFailed:" + msg);
								sendLayaCallBack("onAdFailed", msg);
							}

							@Override
							public void onShowMsg(boolean show, int p, String msg) {
								WdLog.loge("LInitReward--onShowMsg- showSuccess:" + show + "- param:" + p + "- msg:" + msg);
								sendLayaCallBack("onShowMsg", p + "_" + msg);
							}
						});
			}
		});
	}

	// 原生激励视频展示
	public static void LShowReward(String param) {
		WdLog.loge("LShowReward");
		final int paramInt = Integer.parseInt(param);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WdManager.$().showReward(paramInt);
			}
		});
	}

	// 原生激励视频-隐藏
	public static boolean isRewardHide(String param) {
		int paramInt = Integer.parseInt(param);
		return WdManager.$().isRewardHide(paramInt);
	}

	// 原生插屏-Android
	public static void LInitNativeInterstitialAd2(final String adId, String openId, String param, String timeOut) {
		WdLog.loge("LInitNativeInterstitialAd2");
		final int paramInt = Integer.parseInt(param);
		final int timeOutInt = Integer.parseInt(timeOut);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// No listener is given here; the WInterstitial2AdListener callbacks in this class
				// are attached separately by initNativeInterstitialAd2_Over, which takes only an
				// adId.
				WdManager.$().initNativeInterstitialAd2(mActivity, adId, openId, paramInt, timeOutInt);
			}
		});
	}

	// 原生插屏展示-Android
	public static void LShowNativeInterstitialAd2(final String adId, String param) {
		WdLog.loge("LShowNativeInterstitialAd2");
		// Only param is parsed; adId goes through as given.
		final int paramInt = Integer.parseInt(param);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WdManager.$().showNativeInterstitialAd2(adId, paramInt);
			}
		});
	}

	// 原生插屏-隐藏-Android
	public static boolean isNativeInterstitialAdHide2(String adId, String param) {
		// Synchronous query on the caller's thread, keyed by both adId and the parsed param.
		int paramInt = Integer.parseInt(param);
		return WdManager.$().isNativeInterstitialAdHide2(adId, paramInt);
	}

	// 原生横幅广告初始化
	public static void LInitNativeBanner(final String adId, String openId, String gravity, String timeOut) {
		WdLog.loge("LInitNativeBanner--adId:" + adId + "--gravity:" + gravity);
		// gravity is parsed to an int and handed unchanged to initNativeBanner; a non-numeric
		// value throws here on the caller's thread.
		final int gravityInt = Integer.parseInt(gravity);
		final int timeOutInt = Integer.parseInt(timeOut);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WdManager.$().initNativeBanner(mActivity, adId, openId, gravityInt, timeOutInt,
						new WBannerListener() {
							@Override
							public void onAdReady() {
								WdLog.loge("LInitNativeBanner--onAdReady");
								// Banner callbacks carry no id, so ready, show, click and close
								// all send an empty string, i.e. JS runs onAdReady("").
								sendLayaCallBack("onAdReady", "");
							}

							@Override
							public void onAdShow() {
								WdLog.loge("LInitNativeBanner--onAdShow");
								sendLayaCallBack("onAdShow", "");
							}

							@Override
							public void onAdClick(boolean hasClick) {
								WdLog.loge("LInitNativeBanner--onAdClick--hasClick:" + hasClick);
								sendLayaCallBack("onAdClick", "");
							}

							@Override
							public void onAdClose() {
								WdLog.loge("LInitNativeBanner--onAdClose");
								sendLayaCallBack("onAdClose", "");
							}

							@Override
							public void onAdFailed(String msg) {
								WdLog.loge("LInitNativeBanner--onAdFailed:" + msg);
								sendLayaCallBack("onAdFailed", msg);
							}

							@Override
							public void onShowMsg(boolean show, int param, String msg) {
								WdLog.loge("LInitNativeBanner--onShowMsg- showSuccess:" + show + "- param:" + param + "- msg:" + msg);
								// Here the int in the joined string comes from the banner event
								// itself, e.g. param 0 and msg "shown" give onShowMsg("0_shown").
								sendLayaCallBack("onShowMsg", param + "_" + msg);
							}
						});
			}
		});
	}
	// 原生横幅广告-展示
	public static void LShowNativeBanner() {
		WdLog.loge("LShowNativeBanner");
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WdManager.$().showNativeBanner();
			}
		});
	}

	// 原生横幅广告-关闭
	public static void LCloseNativeBanner() {
		WdLog.loge("LCloseNativeBanner");
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WdManager.$().closeNativeBanner();
			}
		});
	}

	// 插屏结束 初始化
	public static void initInterstitialAd2_Over(final String adId) {
		WdLog.loge("initInterstitialAd2_Over--adId:" + adId);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Unlike the init listeners, which capture paramInt, this listener takes its int
				// from each event, so one listener serves every param used with this adId.
				WdManager.$().initInterstitialAd2_Over(adId,
					new WInterstitial2AdListener() {
						@Override
						public void onAdReady(int param) {
							WdLog.loge("initInterstitialAd2_Over--onAdReady:p" + param);
							sendLayaCallBack("onAdReady", param + "");
						}

						@Override
						public void onAdClose(int param) {
							WdLog.loge("initInterstitialAd2_Over--onAdClose:p" + param);
							sendLayaCallBack("onAdClose", param + "");
						}

						@Override
						public void onAdFailed(int param, String msg) {
							WdLog.loge("initInterstitialAd2_Over-- p:" + param + "-- onAdFailed:" + msg);
							// The event's param is logged but only msg is sent, so JS cannot match
							// this failure to a param from the argument.
							sendLayaCallBack("onAdFailed", msg);
						}

						@Override
						public void onAdClick(boolean hasClick, int param) {
							WdLog.loge("initInterstitialAd2_Over--onAdClick- hasClick:" + hasClick + "- p" + param);
							sendLayaCallBack("onAdClick", param + "");
						}

						@Override
						public void onAdShow(int p) {
							WdLog.loge("initInterstitialAd2_Over--onAdShow:" + p);
							sendLayaCallBack("onAdShow", p + "");
						}

						@Override
						public void onShowMsg(boolean show, int param, String msg) {
							WdLog.loge("initInterstitialAd2_Over--onShowMsg- showSuccess:" + show + "- param:" + param + "- msg:" + msg);
							sendLayaCallBack("onShowMsg", param + "_" + msg);
						}
					});
			}
		});
	}

	// 原生插屏结束 初始化
	public static void initNativeInterstitialAd2_Over(final String adId) {
		WdLog.loge("initNativeInterstitialAd2_Over--adId:" + adId);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Same mapping to JS as initInterstitialAd2_Over, registered through
				// initNativeInterstitialAd2_Over instead.
				WdManager.$().initNativeInterstitialAd2_Over(adId,
					new WInterstitial2AdListener() {
						@Override
						public void onAdReady(int param) {
							WdLog.loge("initNativeInterstitialAd2_Over--onAdReady:p" + param);
							sendLayaCallBack("onAdReady", param + "");
						}

						@Override
						public void onAdClose(int param) {
							WdLog.loge("initNativeInterstitialAd2_Over--onAdClose:p" + param);
							sendLayaCallBack("onAdClose", param + "");
						}

						@Override
						public void onAdFailed(int param, String msg) {
							WdLog.loge("initNativeInterstitialAd2_Over-- p:" + param + "-- onAdFailed:" + msg);
							sendLayaCallBack("onAdFailed", msg);
						}

						@Override
						public void onAdClick(boolean hasClick, int param) {
							WdLog.loge("initNativeInterstitialAd2_Over--onAdClick- hasClick:" + hasClick + "- p" + param);
							sendLayaCallBack("onAdClick", param + "");
						}

						@Override
						public void onAdShow(int p) {
							WdLog.loge("initNativeInterstitialAd2_Over--onAdShow:" + p);
							sendLayaCallBack("onAdShow", p + "");
						}

						@Override
						public void onShowMsg(boolean show, int param, String msg) {
							WdLog.loge("initNativeInterstitialAd2_Over--onShowMsg- showSuccess:" + show + "- param:" + param + "- msg:" + msg);
							sendLayaCallBack("onShowMsg", param + "_" + msg);
						}
					});
			}
		});
	}

	// 退出游戏
	public static void LQuitGame() {
		WdLog.loge("LQuitGame");
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// onQuitGame receives the Activity and runs on the UI thread, as WdManager calls
				// that touch views here do.
				WdManager.$().onQuitGame(mActivity);
			}
		});
	}

	// 获取渠道
	public static String LGetChannel() {
		WdLog.loge("LGetChannel");
		// Returns directly on the caller's thread, with no UI-thread hop and no use of mActivity.
		return WdManager.$().getChannel();
	}

	// 跳转应用市场
	public static void LJump2Market() {
		WdLog.loge("LJump2Market");
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WdManager.$().jump2Market();
			}
		});
	}

	// 展示开屏广告
	public static void LShowSplashAd() {
		WdLog.loge("LShowSplashAd");
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WdManager.$().showSplash();
			}
		});
	}

	// 统计事件
	public static void LTdEvent(String eventId, String label) {
		WdLog.loge("LTdEvent");
		// Also runs on the caller's thread; eventId and label reach tdEvent unchanged, and no
		// callback goes back to JS.
		WdManager.$().tdEvent(eventId, label);
	}

	// 原生全屏视频初始化
	public static void LInitFullScreenVideo(final String adId, String openId, final String param, String timeOut) {
		WdLog.loge("LInitFullScreenVideo--adId:" + adId + "--openId:" + openId + "--param:" + param);
		final int paramInt = Integer.parseInt(param);
		final int timeOutInt = Integer.parseInt(timeOut);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Full-screen video reuses WRewardListener, so its events reach JS under the same
				// names and argument rules as the reward ad, including the raw param string on
				// ready and close.
				WdManager.$().initFullScreenVideo(mActivity, adId, openId, paramInt, timeOutInt,
						new WRewardListener() {

							@Override
							public void onAdReady() {
								WdLog.loge("LInitFullScreenVideo--onAdReady");
								sendLayaCallBack("onAdReady", param);
							}

							@Override
							public void onAdClose() {
								WdLog.loge("LInitFullScreenVideo--onAdClose");
								sendLayaCallBack("onAdClose", param);
							}

							@Override
							public void onAdClick(boolean hasClick, int p) {
								WdLog.loge("LInitFullScreenVideo--onAdClick- hasClick:" + hasClick + "- p" + p);
								sendLayaCallBack("onAdClick", p + "");
							}

							@Override
							public void onAdShow(int p) {
								WdLog.loge("LInitFullScreenVideo--onAdShow:" + p);
								sendLayaCallBack("onAdShow", p + "");
							}

							@Override
							public void onAdFailed(String msg) {
								WdLog.loge("LInitFullScreenVideo----onAdFailed:" + msg);
								sendLayaCallBack("onAdFailed", msg);
							}

							@Override
							public void onShowMsg(boolean show, int p, String msg) {
								WdLog.loge("LInitFullScreenVideo--onShowMsg- showSuccess:" + show + "- param:" + p + "- msg:" + msg);
								sendLayaCallBack("onShowMsg", p + "_" + msg);
							}
						});
			}
		});
	}

	// 原生全屏视频展示
	public static void LShowFullScreenVideo(String param) {
		WdLog.loge("LShowFullScreenVideo");
		final int paramInt = Integer.parseInt(param);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WdManager.$().showFullScreenVideo(paramInt);
			}
		});
	}

	// 原生全屏视频隐藏
	public static boolean isFullScreenHide(String param) {
		// Same synchronous pattern as isRewardHide, routed to isFullScreenVideoHide.
		int paramInt = Integer.parseInt(param);
		return WdManager.$().isFullScreenVideoHide(paramInt);
	}

	// 横幅广告初始化
	public static void LInitBanner(final String adId, String openId, String gravity, String timeOut) {
		WdLog.loge("LInitBanner--adId:" + adId + "--gravity:" + gravity);
		final int gravityInt = Integer.parseInt(gravity);
		final int timeOutInt = Integer.parseInt(timeOut);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Same callback mapping as LInitNativeBanner, wired to initBanner instead of
				// initNativeBanner.
				WdManager.$().initBanner(mActivity, adId, openId, gravityInt, timeOutInt,
						new WBannerListener() {
							@Override
							public void onAdReady() {
								WdLog.loge("LInitBanner--onAdReady");
								sendLayaCallBack("onAdReady", "");
							}

							@Override
							public void onAdShow() {
								WdLog.loge("LInitBanner--onAdShow");
								sendLayaCallBack("onAdShow", "");
							}

							@Override
							public void onAdClick(boolean hasClick) {
								WdLog.loge("LInitBanner--onAdClick--hasClick:" + hasClick);
								sendLayaCallBack("onAdClick", "");
							}

							@Override
							public void onAdClose() {
								WdLog.loge("LInitBanner--onAdClose");
								sendLayaCallBack("onAdClose", "");
							}

							@Override
							public void onAdFailed(String msg) {
								WdLog.loge("LInitBanner--onAdFailed:" + msg);
								sendLayaCallBack("onAdFailed", msg);
							}

							@Override
							public void onShowMsg(boolean show, int param, String msg) {
								WdLog.loge("LInitBanner--onShowMsg- showSuccess:" + show + "- param:" + param + "- msg:" + msg);
								sendLayaCallBack("onShowMsg", param + "_" + msg);
							}
						});
			}
		});
	}

	// 横幅广告显示
	public static void LShowBanner() {
		WdLog.loge("LShowBanner");
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WdManager.$().showBanner();
			}
		});
	}

	// 横幅广告关闭
	public static void LCloseBanner() {
		WdLog.loge("LCloseBanner");
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WdManager.$().closeBanner();
			}
		});
	}

	// 插屏广告初始化
	public static void LInitInterstitialAd(final String adId, String openId, String param, String timeOut) {
		WdLog.loge("LInitInterstitialAd");
		final int paramInt = Integer.parseInt(param);
		final int timeOutInt = Integer.parseInt(timeOut);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Mirrors LInitNativeInterstitialAd: ready and close report the init-time
				// paramInt, click and show report the event's p.
				WdManager.$().initInterstitialAd(mActivity, adId, openId, paramInt, timeOutInt,
						new WInterstitialAdListener() {
							@Override
							public void onAdReady() {
								WdLog.loge("LInitInterstitialAd--onAdReady:" + paramInt);
								sendLayaCallBack("onAdReady", paramInt + "");
							}

							@Override
							public void onAdClose() {
								WdLog.loge("LInitInterstitialAd--onAdClose:" + paramInt);
								sendLayaCallBack("onAdClose", paramInt + "");
							}

							@Override
							public void onAdClick(boolean hasClick, int p) {
								WdLog.loge("LInitInterstitialAd--onAdClick- hasClick:" + hasClick + "- p:" + p);
								sendLayaCallBack("onAdClick", p + "");
							}

							@Override
							public void onAdShow(int p) {
								WdLog.loge("LInitInterstitialAd--onAdShow- p:" + p);
								sendLayaCallBack("onAdShow", p + "");
							}

							@Override
							public void onAdFailed(String msg) {
								WdLog.loge("LInitInterstitialAd--onAdFailed:" + msg);
								sendLayaCallBack("onAdFailed", msg);
							}

							@Override
							public void onShowMsg(boolean show, int p, String msg) {
								WdLog.loge("LInitInterstitialAd--onShowMsg- showSuccess:" + show + "- param:" + p + "- msg:" + msg);
								sendLayaCallBack("onShowMsg", p + "_" + msg);
							}
						});
			}
		});
	}

	// 插屏广告展示
	public static void LShowInterstitialAd(String param) {
		WdLog.loge("LShowInterstitialAd");
		final int paramInt = Integer.parseInt(param);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WdManager.$().showInterstitialAd(paramInt);
			}
		});
	}

	// 插屏广告隐藏
	public static boolean isInterstitialAdHide(String param) {
		int paramInt = Integer.parseInt(param);
		return WdManager.$().isInterstitialAdHide(paramInt);
	}

	// 原生视频广告初始化
	public static void LInitInterstitialAd2(final String adId, String openId, String param, String timeOut) {
		WdLog.loge("LInitInterstitialAd2");
		final int paramInt = Integer.parseInt(param);
		final int timeOutInt = Integer.parseInt(timeOut);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// As in LInitNativeInterstitialAd2, no listener is passed; events come only from
				// the listener set by initInterstitialAd2_Over.
				WdManager.$().initInterstitialAd2(mActivity, adId, openId, paramInt, timeOutInt);
			}
		});
	}

	// 原生视频广告展示
	public static void LShowInterstitialAd2(final String adId, String param) {
		WdLog.loge("LShowInterstitialAd2");
		final int paramInt = Integer.parseInt(param);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WdManager.$().showInterstitialAd2(adId, paramInt);
			}
		});
	}

	// 原生视频广告-隐藏
	public static boolean isInterstitialAdHide2(String adId, String param) {
		// Synchronous like the other hide queries; adId and the parsed param both go to
		// isInterstitialAdHide2.
		int paramInt = Integer.parseInt(param);
		return WdManager.$().isInterstitialAdHide2(adId, paramInt);
	}

	// 回调 JS 中名为 methodName 的函数，参数以字符串字面量传入
	protected static void sendLayaCallBack(String methodName, String str) {
		WdLog.loge("sendLayaCallBack--methodName:" + methodName + "--str:" + str);
		// String.valueOf turns a null str into the text "null". Backslashes are doubled first so
		// the backslashes added for quotes and line breaks are not doubled again; e.g. a"b\
		// becomes a\"b\\.
		String escaped = String.valueOf(str)
				.replace("\\", "\\\\")
				.replace("\"", "\\\"")
				.replace("\n", "\\n")
				.replace("\r", "\\r");
		// Builds a call with one string-literal argument, e.g. onShowMsg and "2_ok" give
		// onShowMsg("2_ok"); methodName is inserted unescaped, so it must be a plain JS function
		// name, and every caller here passes a literal.
		ConchJNI.RunJS(methodName + "(\"" + escaped + "\")");
	}

}

/*
 * Turns a Unity activity into a bridge between Unity script and the ad SDK: its public methods set
 * up and drive interstitials, an offer wall, reward videos, an app wall and native ads. Each SDK
 * callback is passed back through UnityPlayer.UnitySendMessage to a fixed Unity object
 * ("interstitialBridge", "offerwallBridge", "rewardwallBridge" or "nativeBridge"), with a plain
 * string or a JSON string as the payload. The interstitial and offer-wall handlers are built and
 * called through reflection, while the other handlers are used directly. Native ads share state
 * across calls: loaded campaigns pile up in one list, and Unity refers to them by their position
 * in it when it asks for a touch overlay view. Call order matters: initApplication comes first,
 * each init method comes before its show/load methods, and initNative and loadNative come before
 * registerView.
 */
package com.mobvista.msdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.mobvista.msdk.base.entity.CampaignEx;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.InterstitialListener;
import com.mobvista.msdk.out.MVOfferWallRewardListener;
import com.mobvista.msdk.out.MVRewardVideoHandler;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvNativeHandler;
import com.mobvista.msdk.out.MvWallHandler;
import com.mobvista.msdk.out.OfferWallListener;
import com.mobvista.msdk.out.OfferWallRewardInfo;
import com.mobvista.msdk.out.RewardVideoListener;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnityAndroidBridge extends UnityPlayerActivity {
	public static Context context;

	/**
	 * Created by initInterstitialHandler; showInterstitial and preloadInterstitial do nothing
	 * unless both this object and its class are non-null.
	 */
	private Object interstitialHandler = null;
	private Class interstitialHandlerClass = null;

	/**
	 * Set by initOfferwallHandler; used through reflection just as the interstitial pair is.
	 */
	private Object offerwallHandler = null;
	private Class offerwallHandlerClass = null;

	MvNativeHandler nativeHandler;
	private Campaign currentCampaign;
	/**
	 * Every campaign delivered to onAdLoaded, in arrival order. A campaign's position here is the
	 * "index" sent to Unity, and Unity later passes it back as the view name. Nothing in this
	 * class removes entries, so earlier indices stay valid.
	 */
	private List<Campaign> campaigns = new ArrayList<Campaign>();

	BroadcastReceiver netStateReceiver;
	/**
	 * Non-null once the receiver class has been found, which keeps initRewardHandler from creating
	 * and registering a second receiver.
	 */
	private Class netStateReceiverClass = null;

	private MvWallHandler wallHandler;
	/**
	 * Overlay views keyed by the campaign index string that registerView received.
	 */
	private Map<String, View> registeredViews = new HashMap<String, View>();

	/**
	 * Gets the SDK's configuration map for the app id and key, adds "applicationID" only when id
	 * is neither null nor empty, then starts the SDK with this activity as the context.
	 */
	public void initApplication(String appid, String appkey, String id) {
		MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
		Map<String, String> map = sdk.getMVConfigurationMap(appid, appkey);

		if (!TextUtils.isEmpty(id)) {
			map.put("applicationID", id);
		}

		sdk.init(map, this);
	}

	/**
	 * Builds the interstitial handler through its (Context, Map) constructor, using the unit id
	 * and the category under the key "catetory". Any reflective failure is printed and swallowed,
	 * so the caller gets no error; later show or preload calls then do nothing while the handler
	 * is still null.
	 */
	public void initInterstitialHandler(String unitID, String type) {
		HashMap<String, Object> properties = new HashMap<String, Object>();

		properties.put("unit_id", unitID);
		properties.put("catetory", type);
		try {
			interstitialHandlerClass = Class
					.forName("com.mobvista.msdk.out.MVInterstitialHandler");
			Constructor interstitialHandlerConstructor = interstitialHandlerClass
					.getConstructor(Context.class, Map.class);
			interstitialHandler = interstitialHandlerConstructor.newInstance(
					this, properties);

			Method setInterstitialListenerMethod = interstitialHandlerClass
					.getMethod("setInterstitialListener",
							InterstitialListener.class);

			// Each callback sends its own name as the Unity method. Callbacks that have no data
			// also send their own name as the payload, and the failure callbacks pass on the SDK's
			// message.
			setInterstitialListenerMethod.invoke(interstitialHandler,
					new InterstitialListener() {

						@Override
						public final void onInterstitialShowSuccess() {
							UnityPlayer.UnitySendMessage("interstitialBridge",
									"onInterstitialShowSuccess",
									"onInterstitialShowSuccess");
						}

						@Override
						public final void onInterstitialShowFail(String message) {
							UnityPlayer.UnitySendMessage("interstitialBridge",
									"onInterstitialShowFail", message);
						}

						@Override
						public final void onInterstitialLoadSuccess() {
							UnityPlayer
									.UnitySendMessage("interstitialBridge",
											"onInterstitialLoadSuccess",
											"onInterstitialLoadSuccess");
						}

						@Override
						public final void onInterstitialLoadFail(String message) {
							UnityPlayer.UnitySendMessage("interstitialBridge",
									"onInterstitialLoadFail", message);
						}

						@Override
						public final void onInterstitialClosed() {
							UnityPlayer.UnitySendMessage("interstitialBridge",
									"onInterstitialClosed",
									"onInterstitialClosed");
						}

						@Override
						public final void onInterstitialAdClick() {
							UnityPlayer.UnitySendMessage("interstitialBridge",
									"onInterstitialAdClick",
									"onInterstitialAdClick");
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up and invokes "show" on each call. It does nothing before a successful init, and
	 * reflective errors are only printed.
	 */
	public void showInterstitial() {
		if (interstitialHandlerClass != null && interstitialHandler != null) {
			try {
				Method showMethod = interstitialHandlerClass.getMethod("show");
				showMethod.invoke(interstitialHandler);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same guard and error handling as showInterstitial, but invokes "preload".
	 */
	public void preloadInterstitial() {
		if (interstitialHandlerClass != null && interstitialHandler != null) {
			try {
				Method preloadMethod = interstitialHandlerClass
						.getMethod("preload");
				preloadMethod.invoke(interstitialHandler);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the offer-wall properties: fixed colours, title text, font size and typeface code,
	 * plus the three reward-video dialog texts taken from buttonTitlesJson or from built-in
	 * defaults.
	 */
	public void initOfferwallHandler(String unitID, String userID,
			String category, String buttonTitlesJson) {
		Map<String, Object> properties = new HashMap<String, Object>();
		properties.put("unit_id", unitID);
		properties.put("offerwall_user_id", userID);
		properties.put("catetory", category);
		properties.put("offerwall_backgroud_color", Color.parseColor("#ffffff"));
		properties.put("offerwall_text", "MobistaOfferWall");
		properties.put("offerwall_title_font_color", Color.parseColor("#00ff00"));
		properties.put("offerwall_font_size", 50);
		properties.put("offerwall_foint_typeface", 2);
		properties.put("open_warn", true);
		try {
			// optString returns "" for a missing key, so a JSON object that lacks a key gives an
			// empty text instead of the default. Malformed JSON throws in the constructor before
			// any put, so all three text keys are left out, yet the handler is still created
			// below.
			if (!TextUtils.isEmpty(buttonTitlesJson)) {
				JSONObject json = new JSONObject(buttonTitlesJson);
				String stopStr = json.optString("leftButtonTitle");
				String resumeStr = json.optString("rightButtonTitle");
				String warnStr = json.optString("alertContent");
				properties.put("offerwall_reward_video_stop_text", stopStr);
				properties.put("offerwall_reward_video_resume_text", resumeStr);
				properties.put("offerwall_reward_video_wanr_text", warnStr);
			} else {
				properties.put("offerwall_reward_video_stop_text", "关闭");
				properties.put("offerwall_reward_video_resume_text", "继续看");
				properties.put("offerwall_reward_video_wanr_text", "不要关闭好么");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs whether or not the JSON step failed; it creates the handler and attaches the
		// listener the same way the interstitial setup does.
		try {
			offerwallHandlerClass = Class
					.forName("com.mobvista.msdk.out.MVOfferWallHandler");
			Constructor offerwallHandlerConstructor = offerwallHandlerClass
					.getConstructor(Context.class, Map.class);
			offerwallHandler = offerwallHandlerConstructor.newInstance(this,
					properties);

			Method setOfferWallListenerMethod = offerwallHandlerClass
					.getMethod("setOfferWallListener", OfferWallListener.class);

			setOfferWallListenerMethod.invoke(offerwallHandler,
					new OfferWallListener() {

						@Override
						public void onOfferWallShowFail(String message) {
							UnityPlayer.UnitySendMessage("offerwallBridge",
									"onOfferWallShowFail", message);
						}

						@Override
						public void onOfferWallOpen() {
							UnityPlayer.UnitySendMessage("offerwallBridge",
									"onOfferWallOpen", "onOfferWallOpen");
						}

						@Override
						public void onOfferWallLoadSuccess() {
							UnityPlayer.UnitySendMessage("offerwallBridge",
									"onOfferWallLoadSuccess",
									"onOfferWallLoadSuccess");
						}

						@Override
						public void onOfferWallLoadFail(String message) {
							UnityPlayer.UnitySendMessage("offerwallBridge",
									"onOfferWallLoadFail", message);
						}

						@Override
						public void onOfferWallClose() {
							UnityPlayer.UnitySendMessage("offerwallBridge",
									"onOfferWallClose", "onOfferWallClose");

						}

						// The payload joins the name and amount with '|', for example "coins|100",
						// so the Unity side has to split on that character.
						@Override
						public void onOfferWallCreditsEarned(String rewardName,
								int rewardAmount) {
							UnityPlayer.UnitySendMessage(
									"offerwallBridge",
									"onOfferWallCreditsEarned",
									rewardName + "|" + rewardAmount);
						}

						@Override
						public void onOfferWallAdClick() {
							UnityPlayer.UnitySendMessage("offerwallBridge",
									"onOfferWallAdClick", "onOfferWallAdClick");
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showOfferwall() {
		if (offerwallHandlerClass != null && offerwallHandler != null) {
			try {
				Method showMethod = offerwallHandlerClass.getMethod("show");
				showMethod.invoke(offerwallHandler);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Invokes queryOfferWallRewards reflectively with a listener that sends the reward list to
	 * Unity as JSON; any failure, including reflective lookup, is caught and printed.
	 */
	public void queryOfferwallRewards() {
		try {
			Method queryMethod = offerwallHandlerClass.getMethod("queryOfferWallRewards", MVOfferWallRewardListener.class);
			
			queryMethod.invoke(offerwallHandler, new MVOfferWallRewardListener(){

				@Override
				public void responseRewardInfo(List<OfferWallRewardInfo> list) {
					// A null or empty list sends nothing. Otherwise the payload looks like
					// {"objects":[{"rewardName":"coins","rewardAmount":"100"}]}, with each amount
					// turned into a string.
					if (list != null && list.size()>0) {
						JSONObject json = new JSONObject();
						JSONArray array = new JSONArray();
						
						try {
							for (OfferWallRewardInfo rewardInfo : list) {
								JSONObject obj = new JSONObject();
								obj.put("rewardName", rewardInfo.getRewardName());
								obj.put("rewardAmount", rewardInfo.getRewardAmount()+"");
								array.put(obj);
							}
							
							json.put("objects", array);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						UnityPlayer.UnitySendMessage("offerwallBridge",
								"callback_android_reward_data", json.toString());
					}
					
				}});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same guard and error handling as showOfferwall, but invokes "load".
	 */
	public void loadOfferwall() {
		if (offerwallHandlerClass != null && offerwallHandler != null) {
			try {
				Method loadMethod = offerwallHandlerClass.getMethod("load");
				loadMethod.invoke(offerwallHandler);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private MVRewardVideoHandler rewardVideoHandler;

	public void initRewardHandler(String unitID) {
		// Sets this SDK flag before the reward handler is created.
		MobVistaConstans.IS_DOWANLOAD_FINSH_PLAY = true;
		rewardVideoHandler = new MVRewardVideoHandler(this, unitID);
		
		rewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {

			@Override
			public void onVideoLoadSuccess() {
				UnityPlayer.UnitySendMessage("rewardwallBridge",
						"onVideoLoadSuccess", "onVideoLoadSuccess");
			}

			@Override
			public void onVideoLoadFail() {
				UnityPlayer.UnitySendMessage("rewardwallBridge",
						"onVideoLoadFail", "onVideoLoadFail");
			}

			@Override
			public void onShowFail(String message) {
				UnityPlayer.UnitySendMessage("rewardwallBridge", "onShowFail",
						message);
			}

			@Override
			public void onAdShow() {
				UnityPlayer.UnitySendMessage("rewardwallBridge", "onAdShow",
						"onAdShow");
			}

			// The boolean argument is not forwarded. The amount is sent as a string, so 5.0f
			// arrives as "5.0" inside {"rewardName":...,"rewardAmount":"5.0"}.
			@Override
			public void onAdClose(boolean rewardInfo, String rewardName,
					float rewardAmount) {
				JSONObject json = new JSONObject();
				
				try {
					json.put("rewardName", rewardName);
					json.put("rewardAmount", rewardAmount+"");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				UnityPlayer.UnitySendMessage("rewardwallBridge", "onAdClose",
						json.toString());
			}

			@Override
			public void onVideoAdClicked(String message) {
				UnityPlayer.UnitySendMessage("rewardwallBridge",
						"onVideoAdClicked", message);
			}

		});

		// The receiver is created at most once. If forName fails, the class field stays null and a
		// later call tries again; if forName succeeds but newInstance fails, the field is already
		// set, so no later call retries.
		try {
			if (netStateReceiverClass == null) {
				netStateReceiverClass = Class
						.forName("com.mobvista.msdk.videocommon.download.NetStateOnReceive");

				netStateReceiver = (BroadcastReceiver) netStateReceiverClass
						.newInstance();

				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
				// Listens for connectivity changes; onDestroy unregisters the receiver.
				registerReceiver(netStateReceiver, intentFilter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the reward video with a single argument; does nothing before initRewardHandler.
	 */
	public void showRewardView(String content) {
		if (rewardVideoHandler != null) {
			rewardVideoHandler.show(content);
		}
	}
	
	/**
	 * Passes a second string on to the handler's two-argument show.
	 */
	public void showRewardView(String content ,String cata) {
		if (rewardVideoHandler != null) {
			rewardVideoHandler.show(content ,cata);
		}
	}

	public void loadRewardView() {
		if (rewardVideoHandler != null) {
			rewardVideoHandler.load();
		}
	}

	public void cleanRewardView() {
		if (rewardVideoHandler != null) {
			rewardVideoHandler.clearVideoCache();
		}
	}

	/**
	 * Reports false until initRewardHandler has run, and after that whatever the handler reports.
	 */
	public boolean isReady() {
		boolean isReady = false;
		if (rewardVideoHandler != null) {
			isReady = rewardVideoHandler.isReady();
		}
		return isReady;
	}

	/**
	 * Replaces any earlier wall handler with a new one built from the SDK's wall properties for
	 * the unit.
	 */
	public void initAppwallHandler(String unitID) {
		Map<String, Object> map = MvWallHandler.getWallProperties(unitID);
		wallHandler = new MvWallHandler(map, this);
	}

	/**
	 * Preloads through the shared SDK instance using layout_type 3, without needing wallHandler.
	 */
	public void preloadWall(String unitID) {
		MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("layout_type", 3);
		map.put("unit_id", unitID);
		sdk.preload(map);
	}

	/**
	 * Does nothing if initAppwallHandler has not run; exceptions from startWall are logged under
	 * the tag "MVActivity".
	 */
	public void openWall(String unitID) {
		try {
			if (wallHandler != null)
				wallHandler.startWall();
		} catch (Exception e) {
			Log.e("MVActivity", "", e);
		}
	}

	/**
	 * templatesJson must look like {"objects":[{"templateType":2,"adsNum":1}]}, and optInt yields
	 * 0 for a missing field. If parsing fails, "native_info" is omitted, but the category is still
	 * added and the preload still runs.
	 */
	public void preloadNative(String unitId, String placementID,
			String category, String templatesJson) {
		MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
		Map<String, Object> properties = new HashMap<String, Object>();
		properties.put("layout_type", 0);
		// facebook
		properties.put("facebook_placementid", placementID);

		properties.put("unit_id", unitId);

		List<MvNativeHandler.Template> templates = new ArrayList<MvNativeHandler.Template>();
		try {
			JSONObject json = new JSONObject(templatesJson);
			JSONArray ads = json.getJSONArray("objects");
			for (int i = 0; i < ads.length(); i++) {
				JSONObject obj = ads.getJSONObject(i);
				MvNativeHandler.Template template = new MvNativeHandler.Template(
						obj.optInt("templateType"),
						obj.optInt("adsNum"));
				templates.add(template);
			}
			properties.put("native_info",
					MvNativeHandler.getTemplateString(templates));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		properties.put("catetory", category);

		sdk.preload(properties);
	}
	
	/**
	 * The handler is created before the templates are parsed. Malformed JSON therefore leaves a
	 * working handler that holds only the templates added before the failing element.
	 */
	public void initNative(String unitID, String placementID,
			String category, String templatesJson) {
		try {
			Map<String, Object> properties = MvNativeHandler.getNativeProperties(unitID);
			properties.put("facebook_placementid", placementID);
			nativeHandler = new MvNativeHandler(properties,
					this);
			JSONObject json = new JSONObject(templatesJson);
			JSONArray ads = json.getJSONArray("objects");
			for (int i = 0; i < ads.length(); i++) {
				JSONObject obj = ads.getJSONObject(i);
				MvNativeHandler.Template template = new MvNativeHandler.Template(
						obj.optInt("templateType"),
						obj.optInt("adsNum"));
				nativeHandler.addTemplate(template);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Requires initNative first, since it uses nativeHandler straight away. Each call attaches
	 * fresh ad and tracking listeners and then starts a load.
	 */
	public void loadNative() {
		nativeHandler.setAdListener(new MvNativeHandler.NativeAdListener() {

			@Override
			public void onAdLoaded(List<Campaign> loadedCampaigns, int template) {
				if (loadedCampaigns == null || loadedCampaigns.size() <= 0) {
					return;
				}
				JSONObject json = new JSONObject();
				JSONArray array = new JSONArray();
				try {
					for (int i = 0; i < loadedCampaigns.size(); i++) {
						// When the loop ends, currentCampaign holds the last campaign of this
						// batch.
						currentCampaign = loadedCampaigns.get(i);
						JSONObject campaign = campaignToJson(currentCampaign);
						// Indices continue from the campaigns already held. For example, with 3
						// stored and 2 newly loaded, the new ones get "3" and "4".
						campaign.put("index", "" + (campaigns.size() + i));
						array.put(campaign);
					}
					json.put("objects", array);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// The list grows only after the indices are computed, so index "3" in the example
				// above really is campaigns.get(3).
				campaigns.addAll(loadedCampaigns);
				UnityPlayer.UnitySendMessage("nativeBridge",
						"callback_android_data", json.toString());
			}

			@Override
			public void onAdFramesLoaded(List<Frame> frames) {
				
			}

			@Override
			public void onAdLoadError(String msg) {
				Log.e("", "onAdLoadError"+msg);
				UnityPlayer.UnitySendMessage("nativeBridge",
						"onAdLoadError", msg);
			}

			@Override
			public void onAdClick(Campaign campaign) {
				JSONObject json = campaignToJson(campaign);
				// Clicks reach Unity under the method name "onAdLoadClick", not "onAdClick".
				UnityPlayer.UnitySendMessage("nativeBridge", "onAdLoadClick",
						json.toString());
			}

		});

		nativeHandler.setTrackingListener(new MvNativeHandler.NativeTrackingListener() {

			// The three redirection callbacks each send {"campaign":{...},"url":"..."} built from
			// the same helper.
			@Override
			public void onStartRedirection(Campaign campaign, String url) {
				JSONObject campaignJson = campaignToJson(campaign);
				JSONObject json = new JSONObject();
				try {
					json.put("campaign", campaignJson);
					json.put("url", url);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				UnityPlayer.UnitySendMessage("nativeBridge",
						"onStartRedirection", json.toString());
			}

			@Override
			public void onRedirectionFailed(Campaign campaign, String url) {
				JSONObject campaignJson = campaignToJson(campaign);
				JSONObject json = new JSONObject();
				try {
					json.put("campaign", campaignJson);
					json.put("url", url);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				UnityPlayer.UnitySendMessage("nativeBridge",
						"onRedirectionFailed", json.toString());
			}

			@Override
			public void onFinishRedirection(Campaign campaign, String url) {
				JSONObject campaignJson = campaignToJson(campaign);
				JSONObject json = new JSONObject();
				try {
					json.put("campaign", campaignJson);
					json.put("url", url);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Sent to Unity as "onRedirectionFinished", which differs from the callback's own
				// name.
				UnityPlayer.UnitySendMessage("nativeBridge",
						"onRedirectionFinished", json.toString());
			}

			@Override
			public void onDownloadStart(Campaign campaign) {
				Log.e("pro", "start---");
				JSONObject campaignJson = campaignToJson(campaign);
				UnityPlayer.UnitySendMessage("nativeBridge",
						"onDownloadStart", campaignJson.toString());
				
				
			}

			@Override
			public void onDownloadFinish(Campaign campaign) {
				Log.e("pro", "finish---");
				JSONObject campaignJson = campaignToJson(campaign);
				UnityPlayer.UnitySendMessage("nativeBridge",
						"onDownloadFinish", campaignJson.toString());
			}

			@Override
			public void onDownloadProgress(int progress) {
				Log.e("pro", "progress----"+progress);
				UnityPlayer.UnitySendMessage("nativeBridge",
						"onDownloadProgress", progress+"");
			}

			@Override
			public boolean onInterceptDefaultLoadingDialog() {
				// Unity is only told that the callback happened; the return value does not depend
				// on any answer from Unity.
				UnityPlayer.UnitySendMessage("nativeBridge",
						"onInterceptDefaultLoadingDialog", "onInterceptDefaultLoadingDialog");
				return false;
			}

			@Override
			public void onShowLoading(Campaign campaign) {
				JSONObject campaignJson = campaignToJson(campaign);
				UnityPlayer.UnitySendMessage("nativeBridge",
						"onShowLoading", campaignJson.toString());
			}

			@Override
			public void onDismissLoading(Campaign campaign) {
				JSONObject campaignJson = campaignToJson(campaign);
				UnityPlayer.UnitySendMessage("nativeBridge",
						"onDismissLoading", campaignJson.toString());
			}
		});

		nativeHandler.load();
	}

	/**
	 * Copies a fixed set of campaign fields into a flat JSON object. If a put throws, the partly
	 * filled object is still returned. The cast below requires every campaign to be a CampaignEx,
	 * and a ClassCastException is not caught by the JSONException handler.
	 */
	private static JSONObject campaignToJson(Campaign campaign) {

		JSONObject obj = new JSONObject();
		try {
			obj.put("adId", campaign.getId());
			obj.put("packageName", campaign.getPackageName());
			obj.put("appName", campaign.getAppName());
			obj.put("appDesc", campaign.getAppDesc());
			obj.put("appSize", campaign.getSize());
			obj.put("iconUrl", campaign.getIconUrl());
			obj.put("imageUrl", campaign.getImageUrl());
			obj.put("adCall", campaign.getAdCall());
			obj.put("type", campaign.getType());
			obj.put("timestamp", campaign.getTimestamp());
			obj.put("dataTemplate", "" + ((CampaignEx) campaign).getTemplate());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Puts a transparent view with the given pixel position and size over the Unity view, on the
	 * UI thread, and registers it with the native handler for the campaign whose index is name.
	 * name has to parse as a decimal index into campaigns. A repeat call with the same name
	 * changes nothing, even if the position or size differs.
	 */
	public void registerView(final int x, final int y, final int width,
			final int height, final String name) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				View view = registeredViews.get(name);
				if (view == null) {
					view = new View(UnityAndroidBridge.this);
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							width, height);
					params.leftMargin = x;
					params.topMargin = y;
					params.gravity = Gravity.LEFT | Gravity.TOP;
					view.setLayoutParams(params);
					view.setBackgroundColor(Color.parseColor("#00000000"));
					// Added as the last child so that it sits above the Unity rendering and
					// receives touches.
					mUnityPlayer.addView(view, mUnityPlayer.getChildCount());
					registeredViews.put(name, view);
					nativeHandler.registerView(view, campaigns.get(Integer.parseInt(name)));
				}
			}
		});
	}

	/**
	 * Unregisters with the SDK on the calling thread first, then removes the view and forgets the
	 * name on the UI thread. name has to be an index that registerView used earlier.
	 */
	public void unRegisterView(final String name) {
		nativeHandler.unregisterView(registeredViews.get(name),
				campaigns.get(Integer.parseInt(name)));
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mUnityPlayer.removeView(registeredViews.get(name));
				registeredViews.remove(name);
			}
		});

	}

	/**
	 * Toasts must be shown from the UI thread, and Unity calls may arrive on another thread.
	 */
	public void showToast(final String message) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(UnityAndroidBridge.this, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Only set when initRewardHandler created the receiver; it is unregistered before the
		// activity is torn down.
		if (netStateReceiver != null) {
			unregisterReceiver(netStateReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Applies the new configuration to the base context's resources, reusing its current
		// display metrics.
		DisplayMetrics metrics = getBaseContext().getResources()
				.getDisplayMetrics();
		getBaseContext().getResources().updateConfiguration(newConfig, metrics);

	}
}

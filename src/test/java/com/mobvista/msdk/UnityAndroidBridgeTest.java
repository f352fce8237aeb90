package com.mobvista.msdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Drives UnityAndroidBridge as the game does, against the units in stubs/ads.properties. */
@RunWith(RobolectricTestRunner.class)
public class UnityAndroidBridgeTest {
	private static final String TWO_TEMPLATES = "{\"objects\":[{\"templateType\":2,\"adsNum\":3},{\"templateType\":3,\"adsNum\":2}]}";

	private final UnityAndroidBridge bridge = Robolectric.buildActivity(UnityAndroidBridge.class).setup().get();

	/** The lines logged under a tag; under "Unity", what the game received. */
	private static List<String> logged(String tag) {
		// Messages are kept in the order they were logged, so a test can pick the n-th line the
		// game received.
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	/**
	 * Parses the i-th game message, which must be a callback_android_data line. The JSON payload
	 * starts after the first space, so "nativeBridge.callback_android_data {...}" yields the
	 * "objects" array of that JSON.
	 */
	private static JSONArray nativeBatch(int i) throws Exception {
		String line = logged("Unity").get(i);
		assertTrue(line, line.startsWith("nativeBridge.callback_android_data "));
		return new JSONObject(line.substring(line.indexOf(' ') + 1)).getJSONArray("objects");
	}

	private ViewGroup unityView() {
		// The first child of the content frame is the UnityPlayer view, and registered touch views
		// are added as its children.
		return (ViewGroup) ((ViewGroup) bridge.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void initApplicationAddsTheApplicationIdOnlyWhenGiven() {
		bridge.initApplication("app1", "key1", "42");
		// With an empty application id, the second init must leave the applicationID key out
		// entirely.
		bridge.initApplication("app1", "key1", "");
		List<String> inits = logged("MobVistaSDK");
		assertTrue(inits.get(0), inits.get(0).contains("appId=app1") && inits.get(0).contains("appKey=key1")
				&& inits.get(0).contains("applicationID=42"));
		assertTrue(inits.get(1), !inits.get(1).contains("applicationID"));
	}

	@Test
	public void interstitialLoadsShowsAndCloses() {
		bridge.initInterstitialHandler("interstitial1", "game");
		bridge.preloadInterstitial();
		bridge.showInterstitial();
		assertEquals(asList("interstitialBridge.onInterstitialLoadSuccess onInterstitialLoadSuccess",
				"interstitialBridge.onInterstitialShowSuccess onInterstitialShowSuccess",
				"interstitialBridge.onInterstitialClosed onInterstitialClosed"), logged("Unity"));
	}

	@Test
	public void offerwallLoadsShowsAndEarns() {
		bridge.initOfferwallHandler("offerwall1", "player1", "game", "{\"leftButtonTitle\":\"Stop\"}");
		bridge.loadOfferwall();
		bridge.showOfferwall();
		assertEquals(asList("offerwallBridge.onOfferWallLoadSuccess onOfferWallLoadSuccess",
				"offerwallBridge.onOfferWallOpen onOfferWallOpen", "offerwallBridge.onOfferWallCreditsEarned gems|50",
				"offerwallBridge.onOfferWallClose onOfferWallClose"), logged("Unity"));
	}

	@Test
	public void offerwallButtonTextsComeFromTheJsonOrTheDefaults() {
		bridge.initOfferwallHandler("offerwall1", "player1", "game", "{\"leftButtonTitle\":\"Stop\"}");
		bridge.initOfferwallHandler("offerwall1", "player1", "game", "");
		List<String> properties = logged("MVOfferWallHandler");
		assertTrue(properties.get(0), properties.get(0).contains("offerwall_reward_video_stop_text=Stop")
				&& properties.get(0).matches(".*offerwall_reward_video_wanr_text=[,}].*"));
		// With no JSON given, the stop text falls back to the default.
		assertTrue(properties.get(1), properties.get(1).contains("offerwall_reward_video_stop_text=关闭"));
	}

	@Test
	public void offerwallRewardsAreSentOnceAfterAShownWall() {
		bridge.initOfferwallHandler("offerwall1", "player1", "game", "");
		bridge.loadOfferwall();
		bridge.showOfferwall();
		bridge.queryOfferwallRewards();
		bridge.queryOfferwallRewards();
		List<String> sent = logged("Unity");
		assertEquals(5, sent.size());
		assertEquals("offerwallBridge.callback_android_reward_data {\"objects\":[{\"rewardName\":\"gems\",\"rewardAmount\":\"50\"}]}",
				sent.get(4));
	}

	@Test
	public void rewardVideoLoadsShowsAndRewards() {
		bridge.initRewardHandler("video1");
		bridge.loadRewardView();
		assertTrue(bridge.isReady());
		bridge.showRewardView("reward1");
		assertEquals(asList("rewardwallBridge.onVideoLoadSuccess onVideoLoadSuccess", "rewardwallBridge.onAdShow onAdShow",
				"rewardwallBridge.onAdClose {\"rewardName\":\"coins\",\"rewardAmount\":\"10.0\"}"), logged("Unity"));
	}

	@Test
	public void rewardHandlerKeepsOneNetworkReceiverAndCleanDropsTheVideo() {
		bridge.initRewardHandler("video1");
		bridge.initRewardHandler("video1");
		// Two inits but a single broadcast. Exactly one log line afterwards proves that only one
		// NetStateOnReceive receiver was left registered.
		bridge.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The broadcast is delivered on the main looper, so the looper has to run before the log
		// is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, logged("NetStateOnReceive").size());

		bridge.loadRewardView();
		bridge.cleanRewardView();
		assertFalse(bridge.isReady());
	}

	@Test
	public void appWallIsPreloadedAndOpens() {
		bridge.initAppwallHandler("appwall1");
		bridge.preloadWall("appwall1");
		bridge.openWall("appwall1");
		String preload = logged("MobVistaSDK").get(0);
		assertTrue(preload, preload.contains("layout_type=3") && preload.contains("unit_id=appwall1"));
		assertEquals(asList("wall opened for unit appwall1"), logged("MvWallHandler"));
	}

	@Test
	public void failuresReachTheGame() {
		bridge.initInterstitialHandler("nofill", "game");
		// Each show comes before its load, so the show failure is the first line sent for each ad
		// kind.
		bridge.showInterstitial();
		bridge.preloadInterstitial();
		bridge.initOfferwallHandler("nofill", "player1", "game", "");
		bridge.showOfferwall();
		bridge.loadOfferwall();
		bridge.queryOfferwallRewards();
		bridge.initRewardHandler("nofill");
		bridge.showRewardView("reward1");
		bridge.loadRewardView();
		// Although there are two templates, a unit with no fill gives a single onAdLoadError
		// rather than one per template.
		bridge.initNative("nofill", "placement1", "game", TWO_TEMPLATES);
		bridge.loadNative();
		bridge.initAppwallHandler("nofill");
		bridge.openWall("nofill");
		assertEquals(asList("interstitialBridge.onInterstitialShowFail interstitial not loaded",
				"interstitialBridge.onInterstitialLoadFail no fill for unit nofill",
				"offerwallBridge.onOfferWallShowFail offer wall not loaded",
				"offerwallBridge.onOfferWallLoadFail no fill for unit nofill", "rewardwallBridge.onShowFail video not ready",
				"rewardwallBridge.onVideoLoadFail onVideoLoadFail", "nativeBridge.onAdLoadError no fill for unit nofill"),
				logged("Unity"));
		assertTrue(ShadowLog.getLogsForTag("MVActivity").get(0).throwable instanceof IllegalStateException);
	}

	@Test
	public void nativeAdsArriveIndexedAcrossBatches() throws Exception {
		bridge.initNative("native1", "placement1", "game", TWO_TEMPLATES);
		bridge.loadNative();
		JSONArray first = nativeBatch(0);
		JSONArray second = nativeBatch(1);
		assertEquals(3, first.length());
		assertEquals("com.example.gamma", first.getJSONObject(2).getString("packageName"));
		// Indexes run on across batches: the first batch holds 0, 1 and 2, and the second holds 3
		// and 4. "dataTemplate" carries the template type of the batch.
		assertEquals("2", first.getJSONObject(2).getString("index"));
		assertEquals("3", second.getJSONObject(0).getString("index"));
		assertEquals("4", second.getJSONObject(1).getString("index"));
		assertEquals("3", second.getJSONObject(1).getString("dataTemplate"));
	}

	@Test
	public void nativePreloadNamesTheTemplatesAndAnEmptyBatchSendsNothing() {
		bridge.preloadNative("native1", "placement1", "game", TWO_TEMPLATES);
		String preload = logged("MobVistaSDK").get(0);
		// The preload map carries the templates exactly as the game's JSON listed them.
		assertTrue(preload, preload.contains("native_info=[{\"templateType\":2,\"adsNum\":3},{\"templateType\":3,\"adsNum\":2}]"));

		bridge.initNative("native1", "placement1", "game", "{\"objects\":[{\"templateType\":2,\"adsNum\":0}]}");
		bridge.loadNative();
		assertEquals(0, logged("Unity").size());
	}

	@Test
	public void touchViewReportsClicksOnItsCampaign() {
		bridge.initNative("native1", "placement1", "game", TWO_TEMPLATES);
		bridge.loadNative();
		// Index "4" is the second ad of the second batch, which is the unit's second package,
		// com.example.beta.
		bridge.registerView(0, 0, 100, 50, "4");
		View view = unityView().getChildAt(0);
		// Registering the same index again must keep the single first view and its first layout,
		// so leftMargin stays 0 and not 10.
		bridge.registerView(10, 10, 100, 50, "4");
		assertEquals(1, unityView().getChildCount());
		assertEquals(0, ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin);

		view.performClick();
		// The first two game lines are the two native batches, so the three lines after them come
		// from the click.
		List<String> sent = logged("Unity").subList(2, 5);
		assertTrue(sent.get(0), sent.get(0).startsWith("nativeBridge.onAdLoadClick ") && sent.get(0).contains("com.example.beta"));
		assertTrue(sent.get(1), sent.get(1).startsWith("nativeBridge.onStartRedirection ")
				&& sent.get(1).contains("market:\\/\\/details?id=com.example.beta"));
		assertTrue(sent.get(2), sent.get(2).startsWith("nativeBridge.onRedirectionFinished "));

		bridge.unRegisterView("4");
		assertEquals(0, unityView().getChildCount());
	}

	@Test
	public void showToastShowsTheText() throws Exception {
		bridge.showToast("Reward granted");
		assertEquals("Reward granted", ShadowToast.getTextOfLatestToast());

		// Unity calls from its player thread, which has no looper.
		final Throwable[] thrown = new Throwable[1];
		Thread player = new Thread(() -> {
			try {
				bridge.showToast("Level up");
			} catch (Throwable t) {
				thrown[0] = t;
			}
		});
		player.start();
		player.join();
		// The toast is posted to the main looper, so it only appears once the looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, thrown[0]);
		assertEquals("Level up", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void configurationChangeReachesTheResources() {
		// The configuration is copied so that setting the orientation does not change the live
		// resources before the call.
		Configuration config = new Configuration(bridge.getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		bridge.onConfigurationChanged(config);
		// The check reads the base context's resources, so the change must be passed through to
		// them and not just to the activity.
		assertEquals(Configuration.ORIENTATION_LANDSCAPE, bridge.getBaseContext().getResources().getConfiguration().orientation);
	}
}

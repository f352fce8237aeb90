/*
 * Stand-in for the ad SDK's native ad handler: the ad SDK can't be had here. Each template added
 * loads up to its ad count of the unit's ads, and a click on a registered view reports its ad and
 * the ad's store link.
 */
package com.mobvista.msdk.out;

import android.content.Context;
import android.view.View;

import com.mobvista.msdk.base.entity.CampaignEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MvNativeHandler {
	private static int lastId;

	private final String unitId;
	private final List<Template> templates = new ArrayList<Template>();
	private NativeAdListener adListener;
	private NativeTrackingListener trackingListener;

	public static Map<String, Object> getNativeProperties(String unitId) {
		Map<String, Object> properties = new HashMap<String, Object>();
		properties.put("unit_id", unitId);
		return properties;
	}

	public static String getTemplateString(List<Template> templates) {
		StringBuilder text = new StringBuilder();
		for (Template template : templates) {
			text.append(text.length() == 0 ? "[" : ",").append("{\"templateType\":")
					.append(template.templateType).append(",\"adsNum\":").append(template.adsNum).append('}');
		}
		return text.length() == 0 ? "[]" : text.append(']').toString();
	}

	public MvNativeHandler(Map<String, Object> properties, Context context) {
		unitId = (String) properties.get("unit_id");
	}

	public void addTemplate(Template template) {
		templates.add(template);
	}

	public void setAdListener(NativeAdListener adListener) {
		this.adListener = adListener;
	}

	public void setTrackingListener(NativeTrackingListener trackingListener) {
		this.trackingListener = trackingListener;
	}

	public void load() {
		String[] ads = Inventory.ads(unitId);
		if (ads == null || templates.isEmpty()) {
			adListener.onAdLoadError(ads == null ? Inventory.noFill(unitId) : "no template added");
			return;
		}
		for (Template template : templates) {
			List<Campaign> campaigns = new ArrayList<Campaign>();
			for (int i = 0; i < template.adsNum && i < ads.length; i++) {
				campaigns.add(new CampaignEx(String.valueOf(++lastId), ads[i], template.templateType,
						System.currentTimeMillis()));
			}
			adListener.onAdLoaded(campaigns, template.templateType);
		}
	}

	public void registerView(View view, final Campaign campaign) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				String url = "market://details?id=" + campaign.getPackageName();
				adListener.onAdClick(campaign);
				trackingListener.onStartRedirection(campaign, url);
				trackingListener.onFinishRedirection(campaign, url);
			}
		});
	}

	public void unregisterView(View view, Campaign campaign) {
		view.setOnClickListener(null);
	}

	public static class Template {
		final int templateType;
		final int adsNum;

		public Template(int templateType, int adsNum) {
			this.templateType = templateType;
			this.adsNum = adsNum;
		}
	}

	public interface NativeAdListener {
		void onAdLoaded(List<Campaign> campaigns, int template);

		void onAdFramesLoaded(List<Frame> frames);

		void onAdLoadError(String message);

		void onAdClick(Campaign campaign);
	}

	public interface NativeTrackingListener {
		void onStartRedirection(Campaign campaign, String url);

		void onRedirectionFailed(Campaign campaign, String url);

		void onFinishRedirection(Campaign campaign, String url);

		void onDownloadStart(Campaign campaign);

		void onDownloadFinish(Campaign campaign);

		void onDownloadProgress(int progress);

		boolean onInterceptDefaultLoadingDialog();

		void onShowLoading(Campaign campaign);

		void onDismissLoading(Campaign campaign);
	}
}

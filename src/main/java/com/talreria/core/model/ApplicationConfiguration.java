/*
 * A mutable bean of app-wide display, sharing and rating-prompt settings. It also holds the tab
 * tree, where each TabConfiguration holds its CategoryConfiguration list, and briefcase items
 * keyed by string. Everything is set and read through plain accessors, except facebookAppId.
 */
package com.talreria.core.model;

import java.util.ArrayList;
import java.util.Map;

public class ApplicationConfiguration {
	/**
	 * Public and static, so it is one value for the whole process, shared by every instance and
	 * set without one.
	 */
	public static String facebookAppId;
	private String clientName;
	private String logoImage;
	private String logoCategoryKey;
	private String sectionTabBarStyle;
	private String sectionTabBarImageSrc;
	private String navBarTint;
	private String sliderContentBgColor;
	private String googleAnalyticsID;
	private String ballyGoogleAnalyticsID;
	private String photoOverlay;
	private String photoSharingPreamble;
	private String sharingLinkServiceURL;
	private String facebookFwdPreamble;
	private String contentFwdPreamble;
	private String twitterFwdPreamble;
	/**
	 * Like the two count triggers below, this is false or 0 until set, by Java's field defaults.
	 */
	private boolean appStoreRatingPrompt;
	private int appStoreRatingPromptSessionCountTrigger;
	private int appStoreRatingPromptContentCountTrigger;
	private String appStoreRatingPromptMessage;
	/**
	 * getBriefcaseItems and getTabs hand back these very collections, so a caller's change to them
	 * changes this configuration. Both are null until set.
	 */
	private Map<String, BriefcaseItem> briefcaseItems;
	private ArrayList<TabConfiguration> tabs;

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getLogoImage() {
		return logoImage;
	}

	public void setLogoImage(String logoImage) {
		this.logoImage = logoImage;
	}

	public String getLogoCategoryKey() {
		return logoCategoryKey;
	}

	public void setLogoCategoryKey(String logoCategoryKey) {
		this.logoCategoryKey = logoCategoryKey;
	}

	public String getSectionTabBarStyle() {
		return sectionTabBarStyle;
	}

	public void setSectionTabBarStyle(String sectionTabBarStyle) {
		this.sectionTabBarStyle = sectionTabBarStyle;
	}

	public String getSectionTabBarImageSrc() {
		return sectionTabBarImageSrc;
	}

	public void setSectionTabBarImageSrc(String sectionTabBarImageSrc) {
		this.sectionTabBarImageSrc = sectionTabBarImageSrc;
	}

	public String getNavBarTint() {
		return navBarTint;
	}

	public void setNavBarTint(String navBarTint) {
		this.navBarTint = navBarTint;
	}

	public String getSliderContentBgColor() {
		return sliderContentBgColor;
	}

	public void setSliderContentBgColor(String sliderContentBgColor) {
		this.sliderContentBgColor = sliderContentBgColor;
	}

	public String getGoogleAnalyticsID() {
		return googleAnalyticsID;
	}

	public void setGoogleAnalyticsID(String googleAnalyticsID) {
		this.googleAnalyticsID = googleAnalyticsID;
	}

	public String getBallyGoogleAnalyticsID() {
		return ballyGoogleAnalyticsID;
	}

	public void setBallyGoogleAnalyticsID(String ballyGoogleAnalyticsID) {
		this.ballyGoogleAnalyticsID = ballyGoogleAnalyticsID;
	}

	public String getPhotoOverlay() {
		return photoOverlay;
	}

	public void setPhotoOverlay(String photoOverlay) {
		this.photoOverlay = photoOverlay;
	}

	public String getPhotoSharingPreamble() {
		return photoSharingPreamble;
	}

	public void setPhotoSharingPreamble(String photoSharingPreamble) {
		this.photoSharingPreamble = photoSharingPreamble;
	}

	public String getSharingLinkServiceURL() {
		return sharingLinkServiceURL;
	}

	public void setSharingLinkServiceURL(String sharingLinkServiceURL) {
		this.sharingLinkServiceURL = sharingLinkServiceURL;
	}

	public String getFacebookFwdPreamble() {
		return facebookFwdPreamble;
	}

	public void setFacebookFwdPreamble(String facebookFwdPreamble) {
		this.facebookFwdPreamble = facebookFwdPreamble;
	}

	public String getContentFwdPreamble() {
		return contentFwdPreamble;
	}

	public void setContentFwdPreamble(String contentFwdPreamble) {
		this.contentFwdPreamble = contentFwdPreamble;
	}

	public String getTwitterFwdPreamble() {
		return twitterFwdPreamble;
	}

	public void setTwitterFwdPreamble(String twitterFwdPreamble) {
		this.twitterFwdPreamble = twitterFwdPreamble;
	}

	public boolean isAppStoreRatingPrompt() {
		return appStoreRatingPrompt;
	}

	public void setAppStoreRatingPrompt(boolean appStoreRatingPrompt) {
		this.appStoreRatingPrompt = appStoreRatingPrompt;
	}

	public int getAppStoreRatingPromptSessionCountTrigger() {
		return appStoreRatingPromptSessionCountTrigger;
	}

	public void setAppStoreRatingPromptSessionCountTrigger(int appStoreRatingPromptSessionCountTrigger) {
		this.appStoreRatingPromptSessionCountTrigger = appStoreRatingPromptSessionCountTrigger;
	}

	public int getAppStoreRatingPromptContentCountTrigger() {
		return appStoreRatingPromptContentCountTrigger;
	}

	public void setAppStoreRatingPromptContentCountTrigger(int appStoreRatingPromptContentCountTrigger) {
		this.appStoreRatingPromptContentCountTrigger = appStoreRatingPromptContentCountTrigger;
	}

	public String getAppStoreRatingPromptMessage() {
		return appStoreRatingPromptMessage;
	}

	public void setAppStoreRatingPromptMessage(String appStoreRatingPromptMessage) {
		this.appStoreRatingPromptMessage = appStoreRatingPromptMessage;
	}

	public Map<String, BriefcaseItem> getBriefcaseItems() {
		return briefcaseItems;
	}

	public void setBriefcaseItems(Map<String, BriefcaseItem> briefcaseItems) {
		this.briefcaseItems = briefcaseItems;
	}

	public ArrayList<TabConfiguration> getTabs() {
		return tabs;
	}

	public void setTabs(ArrayList<TabConfiguration> tabs) {
		this.tabs = tabs;
	}
}

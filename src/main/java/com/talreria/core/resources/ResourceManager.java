package com.talreria.core.resources;

import android.content.Context;

import com.talreria.core.IResult;
import com.talreria.core.model.ApplicationConfiguration;
import com.talreria.core.model.CategoryContentList;
import com.talreria.core.model.ContentItem;

/**
 * TODO(fill) Client of the content server; the one place its XML is parsed.
 */
public class ResourceManager {

	public ResourceManager(Context context) {
	}

	public Context getContext() {
		return null;
	}

	public String getServerUrl() {
		return null;
	}

	public String getSession() throws Exception {
		return null;
	}

	public ApplicationConfiguration getApplicationConfiguration(String sessionId) throws Exception {
		return null;
	}

	public void getCategoryContentList(ApplicationConfiguration applicationConfiguration, String sessionId,
			String categoryKey, boolean refresh, String parentKey,
			XmlResourceLoadedCallback<CategoryContentList> callback) throws Exception {
	}

	public void getCategoryContentList(ApplicationConfiguration applicationConfiguration, String sessionId,
			String categoryKey, boolean refresh, String parentKey, IResult result) throws Exception {
	}

	public void getContentItem(String sessionId, String cid, XmlResourceLoadedCallback<ContentItem> callback)
			throws Exception {
	}

	public void getContentItem(String sessionId, String cid, IResult result) throws Exception {
	}

	public String generateHTMLFileAndGetURL(String sessionId, String cid) throws Exception {
		return null;
	}

	public void search(String sessionId, String searchText, IResult result) throws Exception {
	}

	public void saveCategoryContentList(String categoryKey, CategoryContentList list) {
	}

	public CategoryContentList loadOldCategoryContentList(String categoryKey) {
		return null;
	}

	public void launchCid(String sessionId, String cid, String contentDataType, String externalReference) {
	}

	public void rate(String sessionId, String cid, int value) throws Exception {
	}

	public String getShortURL(String url, String sessionId) throws Exception {
		return null;
	}

	public String[] getTweets(String screenNames) throws Exception {
		return null;
	}
}

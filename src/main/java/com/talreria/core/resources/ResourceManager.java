/*
 * Fetches XML from the content server with plain GET requests, parses it into a DOM and copies
 * element attributes onto model objects through reflection (fill), mapping model getters back to
 * attributes for the copy saved on the device (write). Most public calls block the calling thread
 * and throw on failure. The others wrap the same work in request, which runs it on a new thread
 * and posts one Response, or null, to the main looper. getApplicationConfiguration stores what it
 * builds in applicationConfiguration. search and loadOldCategoryContentList later pass that field
 * to parseLists, so before the first configuration load their lists get no category configuration.
 * saveCategoryContentList and parseLists must keep the same lists > list > content > header/tweet
 * shape.
 */
package com.talreria.core.resources;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Xml;

import com.talreria.core.IResult;
import com.talreria.core.R;
import com.talreria.core.Response;
import com.talreria.core.model.ApplicationConfiguration;
import com.talreria.core.model.BriefcaseItem;
import com.talreria.core.model.CategoryConfiguration;
import com.talreria.core.model.CategoryContent;
import com.talreria.core.model.CategoryContentList;
import com.talreria.core.model.ContentHeader;
import com.talreria.core.model.ContentItem;
import com.talreria.core.model.TabConfiguration;
import com.talreria.core.model.Tweet;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Client of the content server; the one place its XML is parsed. Requests run on worker threads
 * and their callbacks on the main looper; a failed request delivers null.
 */
public class ResourceManager {
	private static final String TAG = "ResourceManager";
	private final Context context;
	private final String serverUrl;
	/**
	 * Bound to the main looper, so every request callback runs on the UI thread, whichever thread
	 * called the manager.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The configuration last loaded, for the category configurations of search results.
	 */
	private ApplicationConfiguration applicationConfiguration;

	/**
	 * Keeps the application context rather than the caller's. Each request path is appended to the
	 * configured URL unchanged, so any separator must be part of that resource value.
	 */
	public ResourceManager(Context context) {
		this.context = context.getApplicationContext();
		this.serverUrl = context.getString(R.string.content_server_url);
	}

	public Context getContext() {
		return context;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	/**
	 * Blocking; the session id is the id attribute of the response's root element.
	 */
	public String getSession() throws Exception {
		return get("session").getAttribute("id");
	}

	/**
	 * Blocking. Builds briefcase items and tabs from the whole response, then keeps the result for
	 * later list parsing.
	 */
	public ApplicationConfiguration getApplicationConfiguration(String sessionId) throws Exception {
		Element root = get("configuration?session=" + encode(sessionId));
		ApplicationConfiguration configuration = fill(new ApplicationConfiguration(), root);
		// facebookAppId is static and set only when the attribute is present, so a value from an
		// earlier load survives a response without it.
		if (root.hasAttribute("facebookAppId")) {
			ApplicationConfiguration.facebookAppId = root.getAttribute("facebookAppId");
		}
		Map<String, BriefcaseItem> briefcaseItems = new HashMap<String, BriefcaseItem>();
		// getElementsByTagName searches all descendants, so briefcase elements anywhere in the
		// response count. Items are keyed by name, and a later duplicate name replaces an earlier
		// one.
		NodeList items = root.getElementsByTagName("briefcase");
		for (int i = 0; i < items.getLength(); i++) {
			BriefcaseItem item = fill(new BriefcaseItem(), (Element) items.item(i));
			briefcaseItems.put(item.getName(), item);
		}
		configuration.setBriefcaseItems(briefcaseItems);
		ArrayList<TabConfiguration> tabs = new ArrayList<TabConfiguration>();
		NodeList tabNodes = root.getElementsByTagName("tab");
		for (int i = 0; i < tabNodes.getLength(); i++) {
			TabConfiguration tab = fill(new TabConfiguration(), (Element) tabNodes.item(i));
			List<CategoryConfiguration> categories = new ArrayList<CategoryConfiguration>();
			// Searched from this tab's element only, so each tab gets just the categories nested
			// inside it.
			NodeList categoryNodes = ((Element) tabNodes.item(i)).getElementsByTagName("category");
			for (int j = 0; j < categoryNodes.getLength(); j++) {
				categories.add(fill(new CategoryConfiguration(), (Element) categoryNodes.item(j)));
			}
			tab.setCategories(categories);
			tabs.add(tab);
		}
		configuration.setTabs(tabs);
		// Stored before returning, so search and the saved-list reader can attach category
		// configurations from now on.
		applicationConfiguration = configuration;
		return configuration;
	}

	public void getCategoryContentList(ApplicationConfiguration applicationConfiguration, String sessionId,
			String categoryKey, boolean refresh, String parentKey,
			final XmlResourceLoadedCallback<CategoryContentList> callback) throws Exception {
		// Adapts the callback style to the IResult style; only the first list reaches the
		// callback.
		getCategoryContentList(applicationConfiguration, sessionId, categoryKey, refresh, parentKey, new IResult() {
			public void completed(Response response) {
				// A null response means the request failed, and an empty array means the response
				// held no list element; both give the callback null.
				callback.xmlResourceLoaded(response == null || response.getData().length == 0 ? null
						: (CategoryContentList) response.getData()[0]);
			}
		});
	}

	public void getCategoryContentList(final ApplicationConfiguration applicationConfiguration,
			final String sessionId, final String categoryKey, boolean refresh, String parentKey, IResult result)
			throws Exception {
		// Runs loadCategoryContentList on a worker thread; the Response data is the whole array of
		// lists.
		request(new Callable<Object[]>() {
			public Object[] call() throws Exception {
				return loadCategoryContentList(applicationConfiguration, sessionId, categoryKey);
			}
		}, result);
	}

	/**
	 * The lists of the category, on the calling thread; a header counts as viewed when the copy
	 * saved on the device says so. A notification list is saved, so its unviewed headers count
	 * before it is opened.
	 */
	public CategoryContentList[] loadCategoryContentList(ApplicationConfiguration applicationConfiguration,
			String sessionId, String categoryKey) throws Exception {
		CategoryContentList[] lists = parseLists(get("category?session=" + encode(sessionId) + "&key="
				+ encode(categoryKey)), applicationConfiguration);
		// Viewed flags are carried over by cid from the saved copy. Every header in the new lists
		// is overwritten: a cid viewed in the saved copy becomes viewed, and any other becomes
		// unviewed. For example, saved A (viewed) and B with fetched A and C gives A viewed and C
		// unviewed. Without a saved copy the server's own viewed attributes stand.
		CategoryContentList old = loadOldCategoryContentList(categoryKey);
		if (old != null) {
			Set<String> viewed = new HashSet<String>();
			for (ContentHeader header : old.getDataItems()) {
				if (header.isViewed()) {
					viewed.add(header.getCid());
				}
			}
			for (CategoryContentList list : lists) {
				for (ContentHeader header : list.getDataItems()) {
					header.setViewed(viewed.contains(header.getCid()));
				}
			}
		}
		// Only the first list is checked and saved, under the category key, replacing any earlier
		// copy.
		if (lists.length > 0 && lists[0].isNotification()) {
			saveCategoryContentList(categoryKey, lists[0]);
		}
		return lists;
	}

	public void getContentItem(String sessionId, String cid, final XmlResourceLoadedCallback<ContentItem> callback)
			throws Exception {
		// The worker always wraps exactly one item, so index 0 exists whenever the response is not
		// null.
		getContentItem(sessionId, cid, new IResult() {
			public void completed(Response response) {
				callback.xmlResourceLoaded(response == null ? null : (ContentItem) response.getData()[0]);
			}
		});
	}

	public void getContentItem(final String sessionId, final String cid, IResult result) throws Exception {
		request(new Callable<Object[]>() {
			public Object[] call() throws Exception {
				return new Object[] { loadContentItem(sessionId, cid) };
			}
		}, result);
	}

	/**
	 * Writes the item's detail to a file in app storage and returns its file: URL.
	 */
	public String generateHTMLFileAndGetURL(String sessionId, String cid) throws Exception {
		// Blocking. One file per cid, overwritten on each call; the stream is closed even when the
		// download or write throws.
		File file = new File(context.getFilesDir(), encode(cid) + ".html");
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(loadContentItem(sessionId, cid).getContentDetail().getBytes("UTF-8"));
		} finally {
			out.close();
		}
		return Uri.fromFile(file).toString();
	}

	public void search(final String sessionId, final String searchText, IResult result) throws Exception {
		// Uses the configuration last loaded; the Response data is the array of result lists.
		request(new Callable<Object[]>() {
			public Object[] call() throws Exception {
				return parseLists(get("search?session=" + encode(sessionId) + "&q=" + encode(searchText)),
						applicationConfiguration);
			}
		}, result);
	}

	/**
	 * Keeps the list on the device in the server's XML shape, viewed flags included.
	 */
	public void saveCategoryContentList(String categoryKey, CategoryContentList list) {
		try {
			// Same file that loadOldCategoryContentList reads; a new save truncates the previous
			// copy.
			OutputStream out = new FileOutputStream(getSavedListFile(categoryKey));
			try {
				XmlSerializer xml = Xml.newSerializer();
				xml.setOutput(out, "UTF-8");
				xml.startDocument("UTF-8", null);
				xml.startTag(null, "lists");
				// write opens a tag and adds the getter attributes but leaves it open. That is why
				// list, content and header are each closed here by hand, in reverse order of
				// opening.
				write(xml, "list", list);
				for (CategoryContent content : list.getCategoryContent()) {
					write(xml, "content", content);
					for (ContentHeader header : content.getHeaders()) {
						write(xml, "header", header);
						xml.endTag(null, "header");
					}
					// Tweets are written by hand from their fields, since write reads getters
					// only; a null tweet list writes none.
					if (content.getTweets() != null) {
						for (Tweet tweet : content.getTweets()) {
							xml.startTag(null, "tweet");
							xml.attribute(null, "username", tweet.username);
							xml.attribute(null, "message", tweet.message);
							xml.endTag(null, "tweet");
						}
					}
					xml.endTag(null, "content");
				}
				xml.endTag(null, "list");
				xml.endTag(null, "lists");
				xml.endDocument();
			} finally {
				out.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "Unable to save list " + categoryKey, e);
		}
	}

	/**
	 * Null when no copy exists or it cannot be read. A file with no list element throws at index 0
	 * inside the try, so it also gives null.
	 */
	public CategoryContentList loadOldCategoryContentList(String categoryKey) {
		File file = getSavedListFile(categoryKey);
		if (!file.exists()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				return parseLists(parse(in), applicationConfiguration)[0];
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "Unable to load list " + categoryKey, e);
			return null;
		}
	}

	/**
	 * Reports a launch to the server; called from a worker thread.
	 */
	public void launchCid(String sessionId, String cid, String contentDataType, String externalReference) {
		try {
			get("launch?session=" + encode(sessionId) + "&cid=" + encode(cid) + "&type=" + encode(contentDataType)
					+ "&ref=" + encode(externalReference));
		} catch (Exception e) {
			Log.e(TAG, "Unable to launch " + cid, e);
		}
	}

	/**
	 * Blocking; the value is sent as given, and a failure is thrown to the caller.
	 */
	public void rate(String sessionId, String cid, int value) throws Exception {
		get("rate?session=" + encode(sessionId) + "&cid=" + encode(cid) + "&value=" + value);
	}

	public String getShortURL(String url, String sessionId) throws Exception {
		return get("short?session=" + encode(sessionId) + "&url=" + encode(url)).getAttribute("url");
	}

	/**
	 * The tweets of the comma-separated screen names, each as "username: message".
	 */
	public String[] getTweets(String screenNames) throws Exception {
		NodeList tweets = get("twitter?screenNames=" + encode(screenNames)).getElementsByTagName("tweet");
		String[] result = new String[tweets.getLength()];
		for (int i = 0; i < result.length; i++) {
			Element tweet = (Element) tweets.item(i);
			result[i] = tweet.getAttribute("username") + ": " + tweet.getAttribute("message");
		}
		return result;
	}

	/**
	 * Uses the first header and first detail element anywhere in the response. If either is
	 * missing, the code throws, and request turns that into a null result.
	 */
	private ContentItem loadContentItem(String sessionId, String cid) throws Exception {
		Element root = get("item?session=" + encode(sessionId) + "&cid=" + encode(cid));
		ContentItem item = new ContentItem();
		item.setContentHeader(parseHeader((Element) root.getElementsByTagName("header").item(0)));
		item.setContentDetail(root.getElementsByTagName("detail").item(0).getTextContent());
		return item;
	}

	/**
	 * Runs the call on a worker thread and hands its answer, or null when it fails, to the result
	 * on the main looper.
	 */
	private void request(final Callable<Object[]> call, final IResult result) {
		new Thread() {
			public void run() {
				Response response = null;
				try {
					response = new Response(call.call());
				} catch (Exception e) {
					Log.e(TAG, "Request failed", e);
				}
				// The captured variable must be final for the anonymous Runnable, hence the copy.
				final Response answer = response;
				handler.post(new Runnable() {
					public void run() {
						result.completed(answer);
					}
				});
			}
		}.start();
	}

	/**
	 * Reads and parses the whole body before closing the stream; an error opening the URL is
	 * thrown to the caller.
	 */
	private Element get(String path) throws Exception {
		InputStream in = new URL(serverUrl + path).openStream();
		try {
			return parse(in);
		} finally {
			in.close();
		}
	}

	private static Element parse(InputStream in) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
	}

	/**
	 * Percent-encodes reserved characters, so a value like "a&b" is sent as "a%26b" and cannot
	 * split the query. Null becomes an empty value.
	 */
	private static String encode(String value) {
		return value == null ? "" : Uri.encode(value);
	}

	/**
	 * Encoding keeps path characters out of the name: a key "news/local" becomes
	 * "list-news%2Flocal.xml" in app storage.
	 */
	private File getSavedListFile(String categoryKey) {
		return new File(context.getFilesDir(), "list-" + encode(categoryKey) + ".xml");
	}

	/**
	 * Builds the lists of a &lt;lists&gt; element; a list's category configuration is the one of
	 * its key in the configuration.
	 */
	private static CategoryContentList[] parseLists(Element root, ApplicationConfiguration configuration)
			throws Exception {
		NodeList listNodes = root.getElementsByTagName("list");
		CategoryContentList[] lists = new CategoryContentList[listNodes.getLength()];
		for (int i = 0; i < lists.length; i++) {
			CategoryContentList list = fill(new CategoryContentList(), (Element) listNodes.item(i));
			// With no configuration the list keeps no category configuration. The loops do not
			// stop at a match, so when several tabs hold the same key the last one wins.
			if (configuration != null) {
				for (TabConfiguration tab : configuration.getTabs()) {
					for (CategoryConfiguration category : tab.getCategories()) {
						if (category.getKey().equals(list.getCategoryKey())) {
							list.setCategoryConfiguration(category);
						}
					}
				}
			}
			List<CategoryContent> contents = new ArrayList<CategoryContent>();
			// Contents are searched under this list element only, and headers and tweets under
			// their own content element.
			NodeList contentNodes = ((Element) listNodes.item(i)).getElementsByTagName("content");
			for (int j = 0; j < contentNodes.getLength(); j++) {
				Element contentElement = (Element) contentNodes.item(j);
				CategoryContent content = fill(new CategoryContent(), contentElement);
				List<ContentHeader> headers = new ArrayList<ContentHeader>();
				NodeList headerNodes = contentElement.getElementsByTagName("header");
				for (int k = 0; k < headerNodes.getLength(); k++) {
					headers.add(parseHeader((Element) headerNodes.item(k)));
				}
				content.setHeaders(headers);
				// Always an empty list rather than null when no tweet element is present.
				ArrayList<Tweet> tweets = new ArrayList<Tweet>();
				NodeList tweetNodes = contentElement.getElementsByTagName("tweet");
				for (int k = 0; k < tweetNodes.getLength(); k++) {
					Tweet tweet = new Tweet();
					tweet.username = ((Element) tweetNodes.item(k)).getAttribute("username");
					tweet.message = ((Element) tweetNodes.item(k)).getAttribute("message");
					tweets.add(tweet);
				}
				content.setTweets(tweets);
				contents.add(content);
			}
			list.setCategoryContent(contents);
			lists[i] = list;
		}
		return lists;
	}

	/**
	 * The server names the content data type "dataType"; the copy saved on the device names it as
	 * the model does.
	 */
	private static ContentHeader parseHeader(Element element) throws Exception {
		ContentHeader header = fill(new ContentHeader(), element);
		// Applied after fill, so a dataType attribute wins over a contentDataType attribute on the
		// same element.
		if (element.hasAttribute("dataType")) {
			header.setContentDataType(element.getAttribute("dataType"));
		}
		return header;
	}

	/**
	 * Sets each attribute of the element through the model's setter of the same name (String,
	 * boolean, int or a "yyyy-MM-dd" Date); attributes without a setter are skipped.
	 */
	private static <T> T fill(T model, Element element) throws Exception {
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Node attribute = attributes.item(i);
			String name = attribute.getNodeName();
			String value = attribute.getNodeValue();
			// Attribute "cid" maps to "setCid", and "facebookAppId" to "setFacebookAppId".
			String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
			// getMethods includes inherited public methods. Every one-parameter overload with the
			// setter's name is called, once for each type it matches.
			for (Method method : model.getClass().getMethods()) {
				if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
					Class<?> type = method.getParameterTypes()[0];
					if (type == String.class) {
						method.invoke(model, value);
					} else if (type == boolean.class) {
						// parseBoolean gives true only for "true" in any case; any other value
						// sets false.
						method.invoke(model, Boolean.parseBoolean(value));
					} else if (type == int.class) {
						// A value that is not an integer throws NumberFormatException, which
						// aborts the whole parse.
						method.invoke(model, Integer.parseInt(value));
					} else if (type == Date.class && value.length() > 0) {
						method.invoke(model, new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(value));
					}
				}
			}
		}
		return model;
	}

	/**
	 * Opens the tag with one attribute per String, boolean, int or Date getter of the model: the
	 * shape fill reads back. The caller closes the tag.
	 */
	private static void write(XmlSerializer xml, String tag, Object model) throws Exception {
		xml.startTag(null, tag);
		for (Method method : model.getClass().getMethods()) {
			String name = method.getName();
			// "getTitle" becomes attribute "title" and "isViewed" becomes "viewed". The type
			// filter keeps out getClass and boxed or collection getters.
			int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
			Class<?> type = method.getReturnType();
			if (prefix > 0 && method.getParameterTypes().length == 0 && (type == String.class
					|| type == boolean.class || type == int.class || type == Date.class)) {
				Object value = method.invoke(model);
				// Null values are left out, so reading the copy back leaves those fields at their
				// defaults. Dates keep only the day, so a time of day is lost on the round trip.
				if (value != null) {
					xml.attribute(null, Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1),
							value instanceof Date ? new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(value)
									: String.valueOf(value));
				}
			}
		}
	}
}

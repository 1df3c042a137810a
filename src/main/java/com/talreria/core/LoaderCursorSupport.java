/*
 * Hosts two nested fragments: a retained fragment that counts on a background thread, and an
 * expandable-list fragment that loads, searches and opens content. The list fragment reads the
 * category key from its arguments, from intent extras or from a clicked header, and picks an
 * adapter from the category's configured type. It then asks the resource manager for the
 * category's lists and fills the adapter from the asynchronous callback. Clicks from the list and
 * from the grid and horizontal adapters all go to contentHeaderClick. That method sends each
 * content data type to an activity, a tablet fragment, the phone, SMS, email or the map.
 */
package com.talreria.core;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ExpandableListFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SearchViewCompat;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SearchView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.google.zxing.client.android.CaptureActivity;
import com.talreria.core.model.ApplicationConfiguration;
import com.talreria.core.model.BriefcaseItem;
import com.talreria.core.model.CategoryConfiguration;
import com.talreria.core.model.CategoryContentList;
import com.talreria.core.model.ContentHeader;
import com.talreria.core.model.TabConfiguration;
import com.talreria.core.tablet.fragment.SearchFragment;
import com.talreria.core.tablet.fragment.TabletEntryViewFragment;
import com.talreria.core.tablet.fragment.TabletMapViewFragment;
import com.talreria.core.ui.adapter.CategoriesContentHorizontalListAdapter;
import com.talreria.core.ui.adapter.CategoriesContentListAdapter;
import com.talreria.core.ui.adapter.CategoriesContentListGridAdapter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The activity only inflates fragment_retain_instance. Both nested fragments are static classes,
 * so they hold no reference to an instance of this activity and can be created on their own.
 */
public class LoaderCursorSupport extends SherlockBaseAppActivity {

	/**
	 * Extra key put with the value true on every ACTION_CALL intent that callByPhone sends.
	 */
	public static String FROM_PHONE_CALL = "fromPhoneCall";
	
	private final static int SCAN_QR_CODE_REQUEST = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same layout is inflated again by RetainedFragment.onCreateView.
		setContentView(R.layout.fragment_retain_instance);

	}

	/**
	 * Overrides the base hook with an empty body, so the configuration passed in is not used by
	 * this activity.
	 */
	@Override
	public void initUI(ApplicationConfiguration applicationConfiguration) throws Exception {
	}

	/**
	 * Keeps a counting thread alive across activity recreation. mPosition, mReady and mQuiting are
	 * read and written only while the mThread monitor is held.
	 */
	public static class RetainedFragment extends SherlockFragment {

		// Data being held by this fragment
		int mPosition;
		/**
		 * True from onActivityCreated until onDetach or onDestroy; the worker counts only while it
		 * is true.
		 */
		boolean mReady = false;
		/**
		 * Set once, in onDestroy. After the worker wakes and sees it, the loop ends and the thread
		 * returns.
		 */
		boolean mQuiting = false;

		// The thread we are running in the background
		final Thread mThread = new Thread() {
			public void run() {
				// The whole loop runs inside the mThread monitor. The worker gives the monitor up
				// only inside wait().
				synchronized (mThread) {
					// The flag is checked again after every wake-up, so a notify from onDestroy
					// stops the thread within one pass.
					while (!mQuiting) {
						if (!mReady) {
							try {
								// Waits with no timeout until onActivityCreated, onDetach,
								// onDestroy or restart calls notify. Interruptions are ignored,
								// and the flags are checked again.
								mThread.wait();
							} catch (InterruptedException e) {
							}
							// Goes back to the loop test before counting, so a wake-up that comes
							// from onDestroy ends the thread without a final increment.
							continue;
						}
						// The increment comes before the pause. If mReady becomes true at time 0,
						// mPosition reaches 1 at once and 2 after about one second.
						mPosition++;
						try {
							// wait() gives the monitor up while pausing, so onDetach and onDestroy
							// can take it. mPosition goes up by one per second while mReady is true.
							mThread.wait(1 * 1000);
						} catch (InterruptedException e) {
						}
					}
				}
			}
		};

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// A retained instance survives recreation, so onCreate runs once for it. That keeps
			// start() to a single call; a Thread cannot be started twice.
			setRetainInstance(true);
			// The worker starts now but blocks in wait() until onActivityCreated sets mReady.
			mThread.start();
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// attachToRoot is false because the fragment manager adds the returned view to the
			// container itself.
			View v = inflater.inflate(R.layout.fragment_retain_instance,
					container, false);
			return v;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// wait and notify need the monitor held, otherwise they throw
			// IllegalMonitorStateException. Both flag changes and the wake-up therefore happen
			// inside the block.
			synchronized (mThread) {
				mReady = true;
				mThread.notify();
			}
		}

		@Override
		public void onDestroy() {
			// For a retained fragment this runs only on final removal, not on rotation. Clearing
			// mReady and setting mQuiting together means the notify ends the thread whichever wait
			// it is in.
			synchronized (mThread) {
				mReady = false;
				mQuiting = true;
				mThread.notify();
			}
			super.onDestroy();
		}

		@Override
		public void onDetach() {
			// Runs on every activity recreation. The worker stops counting after its current timed
			// wait ends, then waits with no timeout until the next onActivityCreated.
			synchronized (mThread) {
				mReady = false;
				mThread.notify();
			}
			super.onDetach();
		}

		/**
		 * Resets the counter, and the notify cuts the current one-second wait short. If mReady is
		 * true the worker increments at once, so mPosition reads 1 right after restart, not 0.
		 */
		public void restart() {
			synchronized (mThread) {
				mPosition = 0;
				mThread.notify();
			}
		}
	}

	/**
	 * Shows one category in an expandable list. As both adapters' header-click listener, it
	 * receives clicks from grid and horizontal rows as well as from child rows, and sends them all
	 * to contentHeaderClick.
	 */
	public static class CursorLoaderListFragment extends ExpandableListFragment
			implements
			CategoriesContentListGridAdapter.ContentHeaderClickListener,
			CategoriesContentHorizontalListAdapter.HorizontalContentHeaderClick {

		// This is the Adapter being used to display the list's data.
		CategoriesContentListAdapter mCategoriesContentListAdapter;
		/**
		 * The RetainedFragment tagged with the category key. onActivityCreated looks it up by that
		 * tag and adds one only when none is found.
		 */
		private Fragment mWorkFragment;
		static int tweetNumber = 0;
		/**
		 * Static, so every instance shares it. A "List" header click sets it to the category that
		 * was showing before drilling in.
		 */
		static public String prevCategoryKey = null;
		/**
		 * Set by leftToRightAnimation's listener from the animation's start to its end.
		 */
		boolean isAnimationRunning = false;
		Animation leftToRightAnimation;
		/**
		 * onActivityCreated replaces it with a handler that ignores the message's contents. Any
		 * message marks the adapter as having a background image and refreshes it.
		 */
		Handler mHandler = new Handler();
		/**
		 * onActivityCreated replaces it: arg1 1 shows the loading dialog, 2 dismisses it, and
		 * other values do nothing.
		 */
		Handler mProgressHandler = new Handler();
		/**
		 * True only after initContent picks the grid adapter. The plain-list branch and the "List"
		 * header branch set it back to false.
		 */
		boolean hasGrid = false;
		/**
		 * The category now shown. It is set from the arguments, the orphan and push extras,
		 * initContent's argument, and indirectly from a clicked "List" header's cid.
		 */
		String categoryKey;
		/**
		 * The category configuration that initContent matched. initContent does not clear it, so a
		 * key that matches no category keeps the previous match.
		 */
		CategoryConfiguration cConfig = null;
		/**
		 * Ensures that one ListMultiView request starts the HTML view at most once. initContent
		 * resets it to false before each such request.
		 */
		boolean ignoreSecondCall = false;

		/**
		 * Adds nothing when the configuration has no briefcase item under that name. Names
		 * containing "bookmark" in any case get the fixed title "Bookmarks"; other names use the
		 * configured title.
		 */
		private void addBriefcaseMenuItem(SubMenu briefcaseMenu,
				String briefcaseItemName, int resourceImageId, boolean openPhotos) {
			BriefcaseItem briefcaseItem = ((SherlockBaseAppActivity) getActivity())
					.getApplicationConfiguration().getBriefcaseItems()
					.get(briefcaseItemName);
			if (briefcaseItem != null) {
				MenuItem mi;
				if (briefcaseItemName.toLowerCase().contains("bookmark")) {
					mi = briefcaseMenu.add("Bookmarks");
				} else {
					mi = briefcaseMenu.add(briefcaseItem.getTitle());
				}
				mi.setIcon(resourceImageId);
				Intent showEntryIntent = null;
				// Photos open the thumbnails activity; other items open the tools activity, which
				// is told which item through toolsActionParam.
				if (openPhotos) {
					showEntryIntent = new Intent(getActivity(),
							ImageThumbnailsActivity.class);
				} else {
					showEntryIntent = new Intent(getActivity(),
							ToolsFragmentActivity.class);
				}
				showEntryIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				showEntryIntent.putExtra("toolsActionParam",
						briefcaseItemName);
				mi.setIntent(showEntryIntent);
			}
		}

		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			// On tablets the first call only sets App.isFragmentInitiated, and later calls add
			// nothing. On phones the flag is never set here, so the search and briefcase items are
			// added on every call.
			if (!App.isFragmentInitiated) {

				if (!App.isTablet) {
					// Empty title: the item shows only its icon in the action bar.
					MenuItem searchMenuItem = menu.add("");
					searchMenuItem
							.setIcon(R.drawable.ic_action_search2);
					searchMenuItem
							.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					// SearchViewCompat returns null on platform versions without SearchView. In
					// that case the item has an icon but no action view.
					View searchView = SearchViewCompat
							.newSearchView(getActivity());
					if (searchView != null) {
						((SearchView) searchView)
								.setOnCloseListener(new SearchView.OnCloseListener() {
									@Override
									public boolean onClose() {
										// Closing the search view takes the adapter out of search
										// mode. Returning false keeps the default close behaviour.
										if (mCategoriesContentListAdapter.isSearch()) {
											mCategoriesContentListAdapter
													.setSearch(false);
										}
										return false;
									}
								});
						SearchViewCompat.OnQueryTextListenerCompat queryTextListener = new SearchViewCompat.OnQueryTextListenerCompat() {

							@Override
							public boolean onQueryTextSubmit(String query) {
								try {
									initSearchContent(query, getActivity());
								} catch (Exception e) {
									e.printStackTrace();
								}
								return false;
							}

							@Override
							public boolean onQueryTextChange(String newText) {
								return false;
							}
						};
						SearchViewCompat.setOnQueryTextListener(searchView, queryTextListener);
						searchMenuItem.setActionView(searchView);
					}
					// An empty-titled submenu whose own item, fetched below, gets the overflow
					// icon and is always shown.
					SubMenu briefcaseMenu = menu.addSubMenu("");
					addBriefcaseMenuItem(briefcaseMenu, "Bookmarks",
							R.drawable.ic_menu_bookmarks, false);
					addBriefcaseMenuItem(briefcaseMenu, "Notes",
							R.drawable.ic_menu_notes, false);
					addBriefcaseMenuItem(briefcaseMenu, "Documents",
							R.drawable.ic_menu_documents, false);
					addBriefcaseMenuItem(briefcaseMenu, "Passkeys",
							R.drawable.ic_menu_passkeys, false);
					// Uses the passkeys icon, with openPhotos true, so it opens the thumbnails
					// activity.
					addBriefcaseMenuItem(briefcaseMenu, "Photos",
							R.drawable.ic_menu_passkeys, true);
					MenuItem briefcaseMenuItem = briefcaseMenu.getItem();
					briefcaseMenuItem
							.setIcon(R.drawable.ic_action_overflow2);

					briefcaseMenuItem
							.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				}

				if (App.isTablet) {
					App.isFragmentInitiated = true;
				}
			}
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// Shown until an adapter with data is attached; loadData may clear it.
			setEmptyText("Loading..");
			categoryKey = getArguments().getString("category");
			
			
			
			// The orphan key overrides the argument key. The flag is then reset on the activity's
			// intent, so a recreated or later fragment in the same activity does not use orphanKey
			// again.
			boolean isOrphan = getActivity().getIntent().getBooleanExtra("isOrphan", false);
			if(isOrphan){
				categoryKey = getActivity().getIntent().getStringExtra("orphanKey");
				getActivity().getIntent().putExtra("isOrphan", false);
			}
			
			boolean isMap = getArguments().getBoolean("isMap");
			// In map mode the fragment only opens the map. It sets up no options menu, retained
			// fragment, content, animation or handlers.
			if (isMap) {
				int topMargin = getArguments().getInt("topMargin");

				// A null cid opens the map without a particular item.
				showOnTheMap(null, topMargin);
			} else {
				try {
					// Makes the fragment manager call onCreateOptionsMenu; any exception here is
					// ignored.
					setHasOptionsMenu(true);
				} catch (Exception ex) {
				}

				// retain fragment
				FragmentManager fm = getFragmentManager();

				// One retained fragment per category key. The tag uses the key after the orphan
				// override but before the push override below.
				mWorkFragment = (RetainedFragment) fm.findFragmentByTag(categoryKey);

				if (mWorkFragment == null) {
					mWorkFragment = new RetainedFragment();
					fm.beginTransaction().add(mWorkFragment, categoryKey).commit();
				}

				// category open from push
				String categoryFromPush = getActivity().getIntent()
						.getStringExtra("category_push");
				// A non-empty push category replaces the key for content loading. The extra is
				// removed, so it is used only once.
				if (categoryFromPush != null && !categoryFromPush.equals("")) {
					categoryKey = categoryFromPush;
					getActivity().getIntent().removeExtra("category_push");
				}
				this.initContent(categoryKey);
				// An activity started with "isContent" shows the item of that key, once.
				if (getActivity().getIntent().getBooleanExtra("isContent", false)) {
					getActivity().getIntent().putExtra("isContent", false);
					// Passing false makes showContent fetch the content item with this key instead
					// of opening a map list.
					showContent(categoryKey, false);
				}

				// The listener keeps isAnimationRunning in step with the animation's start and
				// end.
				leftToRightAnimation = AnimationUtils.loadAnimation(getActivity(),
						R.anim.lefttoright);
				leftToRightAnimation.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation animation) {
						isAnimationRunning = true;
					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationEnd(Animation animation) {
						isAnimationRunning = false;
					}
				});

				// Created here on the main thread, so handleMessage runs there and can touch the
				// adapter.
				mHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if (mCategoriesContentListAdapter != null) {
							mCategoriesContentListAdapter
									.setListContainsBackgroungImage(true);
							mCategoriesContentListAdapter.notifyDataSetChanged();
						}
					}
				};

				// Theme 0 selects the default dialog theme. The reference is final so the handler
				// below can capture it.
				final ProgressDialog mProgressDialog = new ProgressDialog(
						getActivity(), 0);
				mProgressDialog
						.setMessage(getResources().getString(R.string.loading));

				mProgressHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if (msg.arg1 == 1) {
							mProgressDialog.show();
						} else if (msg.arg1 == 2) {
							mProgressDialog.dismiss();
						}
					}
				};

			}

		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);

		}

		/**
		 * Stores the key, then does nothing more without an application configuration. Otherwise
		 * it picks the adapter by the category's type and sets up the list. For every type but
		 * ListMultiView it then calls loadData; ListMultiView sets up the list in its own
		 * callback.
		 */
		public void initContent(String categoryKey) {
			this.categoryKey = categoryKey;

			// try to draw content data from shared configuration
			String categoryDataType = null;

			if (((SherlockBaseAppActivity) getActivity())
					.getApplicationConfiguration() != null) {


				// The labelled break ends both loops at the first category with this key. When
				// none matches, the type stays null and falls through to the plain-list adapter.
				tabs: for (TabConfiguration tc : ((SherlockBaseAppActivity) getActivity())
						.getApplicationConfiguration().getTabs()) {
					for (CategoryConfiguration cc : tc.getCategories()) {
						if (categoryKey.equals(cc.getKey())) {
							categoryDataType = cc.getType();
							cConfig = cc;
							break tabs;
						}
					}
				}

				if ("ListGrid".equals(categoryDataType)
						|| "List:Grid".equals(categoryDataType)) {
					// The grid adapter gets this fragment as its header-click listener.
					mCategoriesContentListAdapter = new CategoriesContentListGridAdapter(
							getActivity(), this,
							((SherlockBaseAppActivity) getActivity())
									.getApplicationConfiguration(), cConfig);
					hasGrid = true;
				} else if ("ListMetro".equals(categoryDataType)
						|| "List:Metro".equals(categoryDataType)) {
					// The horizontal adapter also gets this fragment as its listener; hasGrid is
					// left unchanged on this path.
					mCategoriesContentListAdapter = new CategoriesContentHorizontalListAdapter(
							getActivity(), this,
							((SherlockBaseAppActivity) getActivity())
									.getApplicationConfiguration(), cConfig);
				} else {
					if ("ListMultiView".equals(categoryDataType)) {
						ignoreSecondCall = false;
						try {
							BaseAppHelper
									.getResourceManager()
									.getCategoryContentList(
											((SherlockBaseAppActivity) getActivity())
													.getApplicationConfiguration(),
											((SherlockBaseAppActivity) getActivity())
													.getSessionId(), categoryKey,
											false, null, new IResult() {
												@Override
												public void completed(
														Response response) {
													// Reads the key when the response arrives, not when
													// the request was sent. A response for a category
													// that is no longer current is not treated as a
													// single-item view.
													String currentKey = CursorLoaderListFragment.this.categoryKey;
													try {
														// Exactly one list, for the current key, and not the
														// logo category, opens that list's first item as
														// HTML. A null or empty response throws in the else
														// branch and ends in the catch, so the list stays as
														// it was.
														if (response != null
																&& response.getData() != null
																&& response.getData().length == 1
																&& currentKey
																		.equals(((CategoryContentList) response
																				.getData()[0])
																				.getCategoryKey()) 
																		&& !currentKey.equals(((SherlockBaseAppActivity) getActivity()).getApplicationConfiguration().getLogoCategoryKey())) {
															if (!ignoreSecondCall) {
																// An empty item list makes get(0) throw, and the
																// catch below takes it.
																String cid = ((CategoryContentList) response
																		.getData()[0])
																		.getDataItems()
																		.get(0)
																		.getCid();

																// The generated HTML file's URL goes into the
																// intent's "category" extra; the tab key is empty.
																Intent intent = getShowMultiViewIntent(
																		"",
																		BaseAppHelper
																				.getResourceManager()
																				.generateHTMLFileAndGetURL(
																						((SherlockBaseAppActivity) getActivity())
																								.getSessionId(),
																						cid));

																getActivity()
																		.startActivity(
																				intent);
																// Set after the activity starts, so later
																// completions with the same result do not open it
																// again.
																ignoreSecondCall = true;
															}
														} else {
															// Same list setup as the common tail of initContent.
															// The data comes straight from the response through
															// setCategoryContentList, and loadData is not used.
															CategoryContentList list = (CategoryContentList) response
																	.getData()[0];
															mCategoriesContentListAdapter = new CategoriesContentListAdapter(
																	getActivity(),
																	((SherlockBaseAppActivity) getActivity())
																			.getApplicationConfiguration(),
																	cConfig);
															mCategoriesContentListAdapter
																	.setSearch(false);
															mCategoriesContentListAdapter
																	.notifyDataSetChanged();
															getExpandableListView()
																	.setClickable(true);
															getExpandableListView()
																	.setOnChildClickListener(
																			CursorLoaderListFragment.this);
															getExpandableListView()
																	.setGroupIndicator(
																			null);

															setListAdapter(mCategoriesContentListAdapter);
															mCategoriesContentListAdapter
																	.setCategoryContentList(list);
															mCategoriesContentListAdapter
																	.notifyDataSetChanged();
														}

													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											});
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Skips the common setup and loadData. Until the callback runs, the list
						// keeps whatever adapter it had before.
						return;
					} else {
						mCategoriesContentListAdapter = new CategoriesContentListAdapter(
								getActivity(),
								((SherlockBaseAppActivity) getActivity())
										.getApplicationConfiguration(), cConfig);
						hasGrid = false;
					}
				}
				mCategoriesContentListAdapter.setSearch(false);
				mCategoriesContentListAdapter.notifyDataSetChanged();
				getExpandableListView().setClickable(true);
				getExpandableListView().setOnChildClickListener(this);

				getExpandableListView().setGroupIndicator(null);

				loadData(categoryKey);

			}
		}

		/**
		 * The intent starts HTMLViewActivity in a new task. The second argument goes into
		 * "category"; in initContent it is a generated HTML file's URL.
		 */
		public Intent getShowMultiViewIntent(String tabKey, String categoryKey) {
			Intent showCategoryIntent = new Intent(getActivity(),
					HTMLViewActivity.class);

			showCategoryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			showCategoryIntent.putExtra("category", categoryKey);
			return showCategoryIntent;
		}

		public void initSearchContent(String searchText,
				FragmentActivity parent) throws Exception {

			for (TabConfiguration tc : ((SherlockBaseAppActivity) getActivity())
					.getApplicationConfiguration().getTabs()) {
				Iterator<CategoryConfiguration> categories = tc.getCategories().iterator();
				if (categories.hasNext()) {
					categories.next();
					break;
				}
			}

			// Search results get a fresh adapter with no category configuration, in search mode.
			// It replaces the category adapter until the search view is closed or new content is
			// loaded.
			mCategoriesContentListAdapter = new CategoriesContentListAdapter(
					parent, ((SherlockBaseAppActivity) getActivity())
							.getApplicationConfiguration(), null);

			mCategoriesContentListAdapter.setSearch(true);
			ExpandableListView categoriesListView = getExpandableListView();
			mCategoriesContentListAdapter.resume(categoriesListView);
			// A failure to show the loading indicator is ignored, so the search request is still
			// sent.
			try {
				((SherlockBaseAppActivity) getActivity()).startLoading();
			} catch (Exception e) {

			}

			BaseAppHelper.getResourceManager().search(
					((SherlockBaseAppActivity) getActivity()).getSessionId(),
					searchText, new IResult() {
						@Override
						public void completed(Response response) {
							// A null response skips to stopLoading and leaves the adapter empty.
							if (response != null) {
								for (Object o : response.getData()) {
									// Each result is wrapped on its own, so one bad entry is
									// printed and the others are still added.
									try {
										CategoriesContentList list = new CategoriesContentList();
										// Every result group is filed under ContentFilter.SEARCH,
										// whatever category it came from.
										list.setCategoryKey(ContentFilter.SEARCH);
										CategoryContentList resource = (CategoryContentList) o;

										list.setContentList(resource
												.getDataItems());
										list.setContentDataTypes(resource
												.getDataTypes());
										list.setCategoryConfiguration(resource
												.getCategoryConfiguration());
										list.setBackgroundImageSrc(resource
												.getBackgroundImageSrc());
										mCategoriesContentListAdapter
												.addData(list);
									} catch (Exception e) {
										e.printStackTrace();

									}
								}
								mCategoriesContentListAdapter
										.notifyDataSetChanged();
								// Expands every group so results are visible without tapping
								// headers.
								for (int i = 0; i < mCategoriesContentListAdapter.getGroupCount(); i++) {
									categoriesListView.expandGroup(i);
								}
							}
							// Runs for both null and non-null responses, so the loading indicator
							// is always stopped once the callback runs.
							try {
								((SherlockBaseAppActivity) getActivity())
										.stopLoading();
							} catch (Exception e) {

							}
						}
					});
		}

		/**
		 * Left empty; row clicks arrive through onChildClick.
		 */
		@Override
		public void onListItemClick(ListView l, View v, int position, long id) {

		}

		/**
		 * Requests the category's lists and adds each one to the current adapter. The adapter is
		 * attached to the list only after all of them have been added. A null or empty response
		 * switches to empty mode, and any exception while sending the request is swallowed.
		 */
		public void loadData(final String categoryKey) {
			try {

				BaseAppHelper.getResourceManager().getCategoryContentList(
						((SherlockBaseAppActivity) getActivity())
								.getApplicationConfiguration(),
						((SherlockBaseAppActivity) getActivity())
								.getSessionId(), categoryKey,
						false,
						null,
						new IResult() {
							@Override
							public void completed(Response response) {
								if (response != null && response.getData().length > 0) {

									for (Object o : response.getData()) {
										try {
											CategoriesContentList list = new CategoriesContentList();
											// Each list is filed under the requested key, not the
											// key inside the resource.
											list.setCategoryKey(categoryKey);
											CategoryContentList resource = (CategoryContentList) o;

											list.setContentList(resource
													.getDataItems());
											list.setContentDataTypes(resource
													.getDataTypes());
											list.setCategoryConfiguration(resource
													.getCategoryConfiguration());
											list.setBackgroundImageSrc(resource
													.getBackgroundImageSrc());
											list.setNotification(resource
													.isNotification());
											mCategoriesContentListAdapter
													.addData(list);

											// The list has already been added, so if this check
											// throws, the list stays in the adapter and only the
											// background or Twitter step is skipped.
											if (resource
													.getCategoryKey()
													.equals(mCategoriesContentListAdapter
															.getContentTwitterCategory())) {
												// The Twitter category starts the feed service
												// instead of loading a background image.
												startTwitterThread();
											} else {
												try {
													// Each list may set the list view's background. With
													// several lists, the image that finishes loading
													// last stays.
													initListBackground(
															resource,
															getExpandableListView());
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										} catch (Exception e) {
											e.printStackTrace();

										}
									}
									// Attached only after every list has been added, so the list
									// view first sees the full group set.
									setListAdapter(mCategoriesContentListAdapter);
									mCategoriesContentListAdapter
											.notifyDataSetChanged();
									// Groups open unless the category asks for collapsed display.
									if (cConfig == null || !cConfig.isDisplayCollapse()) {
										for (int i = 0; i < mCategoriesContentListAdapter.getGroupCount(); i++) {
											getExpandableListView().expandGroup(i);
										}
									}
								} else {
									launchEmptyMode();
								}
							}
						});

				// Runs as soon as the request is sent, not after the callback. It clears
				// "Loading.." only when no adapter exists yet.
				if (mCategoriesContentListAdapter == null) {
					setEmptyText("");
				}

			} catch (Exception e) {
			}
		}

		final void startTwitterThread() {
			// Reads the stored screen names and credentials off the main thread and starts
			// TwitterFeedService with them as extras. It then gives TwitterManager a receiver for
			// the tweets the service returns.
			Thread twitterThread = new Thread() {
				public void run() {
					String screenNames = TwitterManager.getInstance()
							.getTwitterScreenNames();
					String password = TwitterManager.getInstance()
							.getPassword();
					String username = TwitterManager.getInstance()
							.getUsername();
					Intent intent = new Intent(getActivity(),
							TwitterFeedService.class);
					Bundle bnd = new Bundle();
					bnd.putString("screenNames", screenNames);
					bnd.putString("password", password);
					bnd.putString("username", username);
					intent.putExtras(bnd);
					getActivity().startService(intent);

					TwitterManager.getInstance().setTwitterBroadcastReceiver(
							new BroadcastReceiver() {
								@Override
								public void onReceive(Context context,
										Intent intent) {
									Bundle bnd = intent.getExtras();
									// Tweets arrive as a string array under TWEETS_PARAM and are
									// passed to TwitterManager with three empty strings; this
									// method keeps no result.
									String[] result = bnd
											.getStringArray(TwitterFeedService.TWEETS_PARAM);
									String contentType = "";
									String description = "";
									String title = "";
									TwitterManager
											.getInstance()
											.getTextListViaArray(result,
													contentType, description,
													title);

								}
							});
				}
			};
			twitterThread.start();
		}

		final void initListBackground(final CategoryContentList resource,
				final ExpandableListView list) {

			// Does nothing for a null resource or an image source that Utils.isEmpty rejects.
			if (resource != null
					&& !Utils
							.isEmpty(resource.getBackgroundImageSrc())) {
				// Uses the list's current size, which is 0 by 0 if the list has not been laid out
				// yet.
				int width = list.getWidth();
				int height = list.getHeight();
				Utils.setDrawable(resource.getBackgroundImageSrc(),
						width, height,
						new ILoadImageCallBack() {
							@Override
							public void success(Drawable bitmap) {
								// On success the image becomes the list background and the adapter
								// is told the list has one. Load errors are ignored.
								list.setBackgroundDrawable(bitmap);
								mCategoriesContentListAdapter
										.setListContainsBackgroungImage(true);
							}

							@Override
							public void error(String message) {

							}
						});
			}
		}

		/**
		 * true treats text as a map-list category and opens it on the map. false treats text as a
		 * content id and fetches that item with a callback built from this fragment. Failures are
		 * logged.
		 */
		public void showContent(String text, boolean isMapListShow) {
			try {
				if (isMapListShow) {
					showListOnTheMap(null, text);
				} else {
					BaseAppHelper.getResourceManager().getContentItem(
							((SherlockBaseAppActivity) getActivity())
									.getSessionId(), text,
							new LoaderCursorSupport$CursorLoaderListFragment$11(this));
				}
			} catch (Exception e) {
				Log.e("SherlockBaseAppActivity", "init data", e);
			}

		}

		@Override
		public void onHorizontalContentHeaderClick(ContentHeader contentHeader) {
			// Horizontal-row header clicks take the same path as grid and list clicks.
			contentHeaderClick(contentHeader);

		}

		@Override
		public void onContentHeaderClick(ContentHeader contentHeader) {
			contentHeaderClick(contentHeader);

		}

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {

			// The adapter returns the header for the tapped child row. Returning true tells the
			// list view the click was handled.
			ContentHeader ch = mCategoriesContentListAdapter.getChild(
					groupPosition, childPosition);

			onContentHeaderClick(ch);

			return true;
		}

		private void callByPhone(String phoneNumber) {
			// ACTION_CALL dials straight away, without the dialer's confirmation, using the number
			// string exactly as given.
			Intent dial = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ phoneNumber));
			dial.putExtra(FROM_PHONE_CALL, true);
			startActivity(dial);
		}

		private void scanQRCode(ContentHeader ch) {
			// Started with startActivity, not for a result, so no scanned value comes back to this
			// fragment.
			Intent intent = new Intent(getActivity(), CaptureActivity.class);
			startActivity(intent);
		}

		public void sendSMS(String title, String summary) {
			// The title is the address if well formed, with the summary as the body. Otherwise the
			// summary is the address, with no body; if neither is well formed, nothing is sent.
			// For example, title "Offers" and summary "12345" send to 12345 with no body.
			if (PhoneNumberUtils.isWellFormedSmsAddress(title)) {
				Utils.sendSMS(getActivity(), title, summary);
			} else if (PhoneNumberUtils.isWellFormedSmsAddress(summary)) {
				Utils.sendSMS(getActivity(), summary, null);
			}
		}

		private void download(final String cid, final String contentType) {
			try {
				// Fetches the item by cid; the callback gets this fragment and the cid.
				BaseAppHelper.getResourceManager().getContentItem(
						((SherlockBaseAppActivity) getActivity())
								.getSessionId(), cid,
						new LoaderCursorSupport$CursorLoaderListFragment$12(this, cid));
			} catch (Exception e) {
				Log.e("SherlockBaseAppActivity", "init data", e);
			}
		}

		protected void showOnTheMap(String cid, int topMargin) {
			// On phones it opens the tab pager at the first tab holding a category of type "Map",
			// and passes that category's key and the cid. If no Map category exists, the intent
			// carries only the flag. Tablets show the map fragment instead.
			if (!App.isTablet) {
				Intent showCategoryIntent = new Intent(getActivity(),
						FragmentTabsPager.class);

				showCategoryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				ArrayList<TabConfiguration> tabs = ((SherlockBaseAppActivity) getActivity())
						.getApplicationConfiguration().getTabs();
				tabLoop: for (int i = 0; i < tabs.size(); i++) {
					for (CategoryConfiguration cc : tabs.get(i).getCategories()) {
						if (cc.getType().equals("Map")) {
							showCategoryIntent.putExtra(
									FragmentTabsPager.ITEM_POSITION, i);
							showCategoryIntent
									.putExtra("tag", cc
											.getKey());
							showCategoryIntent.putExtra("category", cid);
							showCategoryIntent.putExtra("isMap", true);

							break tabLoop;
						}
					}
				}

				startActivity(showCategoryIntent);
			} else {
				showMapFragment(cid, null);
			}
		}

		private Intent getShowOnTheMapIntent(String cid, int topMargin) {

			Intent showOnMapIntent = null;
			try {
				// Returns null, after logging, when the named class cannot be loaded.
				showOnMapIntent = new Intent(getActivity(),
						Class.forName("com.talreria.core.MapViewFragmentActivity.MapFragment"));
				showOnMapIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				showOnMapIntent.putExtra("itemId", cid);
				showOnMapIntent.putExtra("topMargin", topMargin);
			} catch (ClassNotFoundException ex) {
				Log.e("SherlockBaseAppActivity",
						"Unable to find MapViewFragmentActivity class", ex);
			}

			return showOnMapIntent;
		}

		private void showMapFragment(final String mapItemId, String mapId) {
			TabletEntryViewFragment details = (TabletEntryViewFragment) this
					.getActivity().getSupportFragmentManager()
					.findFragmentById(R.id.entry_view_fragment);

			// When App.manufacturer in lower case equals App.AMAZON, no map fragment is used. The
			// entry view is shown and updated with its fourth flag set to true.
			if (App.manufacturer.toLowerCase().equals(App.AMAZON)) {
				FragmentTransaction ft = getActivity()
						.getSupportFragmentManager().beginTransaction();
				ft.show(details);
				ft.commit();
				details.updateEntryView(mapItemId, getActivity(), false, true,
						false);

			} else {
				// The details width is read before the hide is committed. A newly created map
				// fragment gets it as its width.
				int current = details.getView().getMeasuredWidth();
				FragmentTransaction ft = getActivity()
						.getSupportFragmentManager().beginTransaction();
				ft.hide(details);
				ft.commit();

				SearchFragment search = (SearchFragment) getActivity()
						.getSupportFragmentManager().findFragmentByTag(
								"SEARCH_FRAGMENT");
				if (search != null) {
					ft = getActivity().getSupportFragmentManager()
							.beginTransaction();
					ft.hide(search);
					ft.commit();
				}

				final TabletMapViewFragment mapDetails = (TabletMapViewFragment) getActivity()
						.getSupportFragmentManager().findFragmentByTag(
								"MAP_FRAGMENT");
				// An existing map fragment is shown and given the item id or list category through
				// initializeMap. A new one gets only the width before it is added.
				if (mapDetails != null) {
					ft = getActivity().getSupportFragmentManager()
							.beginTransaction();
					ft.show(mapDetails);
					ft.commit();

					Bundle bnd = new Bundle();
					bnd.putString("category", mapItemId);
					bnd.putString("map_list_category", mapId);
					mapDetails.initializeMap(bnd);

				} else {
					final TabletMapViewFragment newMapDetails = new TabletMapViewFragment();
					newMapDetails.fragmentWidth = current;
					this.getActivity()
							.getSupportFragmentManager()
							.beginTransaction()
							.add(R.id.fragment_container, newMapDetails,
									"MAP_FRAGMENT").commit();
				}
			}
		}

		protected void showListOnTheMap(String tab, String mapListCategory) {

			// Same Map-tab lookup as showOnTheMap, but it passes map_list_category and isMapList.
			// On tablets the category goes to showMapFragment as the map id, with no item.
			if (!App.isTablet) {

				Intent showCategoryIntent = new Intent(getActivity(),
						FragmentTabsPager.class);

				showCategoryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				ArrayList<TabConfiguration> tabs = ((SherlockBaseAppActivity) getActivity())
						.getApplicationConfiguration().getTabs();
				tabLoop: for (int i = 0; i < tabs.size(); i++) {
					for (CategoryConfiguration cc : tabs.get(i).getCategories()) {
						if (cc.getType().equals("Map")) {
							showCategoryIntent.putExtra(
									FragmentTabsPager.ITEM_POSITION, i);
							showCategoryIntent
									.putExtra("tag", cc
											.getKey());
							showCategoryIntent.putExtra(
									"map_list_category", mapListCategory);
							showCategoryIntent.putExtra("isMapList", true);

							break tabLoop;
						}
					}
				}

				startActivity(showCategoryIntent);
			} else {
				showMapFragment(null, mapListCategory);
			}

		}

		/**
		 * First marks an unread notification item as viewed, then acts on the header's content
		 * data type. isLaunchCid stays true only for Phone, Email, GeoPosition, GeoList, QR and
		 * SMS, and only these report the launch through launchCid.
		 */
		public void contentHeaderClick(final ContentHeader contentHeader) {
			boolean isLaunchCid = true;

			// Runs only for a header not yet viewed in a notification list. The list is saved
			// under the current key and widgets are refreshed, so later clicks on the same header
			// skip this.
			if (!contentHeader.isViewed() && mCategoriesContentListAdapter != null && mCategoriesContentListAdapter.getCategoryContentList() != null && mCategoriesContentListAdapter.getCategoryContentList().isNotification()) {
				contentHeader.setViewed(true);
				BaseAppHelper.getResourceManager().saveCategoryContentList(categoryKey, 
						mCategoriesContentListAdapter.getCategoryContentList());
				
				NotificationService.updateWidgets(getActivity().getApplicationContext());
			}
			
			// A "List" header drills down: the current key becomes prevCategoryKey and the
			// header's cid is loaded as the new category. On phones the logo, loaded at 90 by 90
			// dp, becomes the action bar icon.
			if ("List".equals(contentHeader.getContentDataType())) {
				isLaunchCid = false;
				prevCategoryKey = categoryKey;
				if (!App.isTablet) {
					Utils.setDrawable(
							((SherlockBaseAppActivity) getActivity())
									.getApplicationConfiguration()
									.getLogoImage(), Utils
									.fromDipToPixels(getActivity(), 90), Utils
									.fromDipToPixels(getActivity(), 90),
							new ILoadImageCallBack() {
								@Override
								public void success(Drawable bitmap) {
									 ((SherlockBaseAppActivity) getActivity())
											 .getSupportActionBar().setIcon(bitmap);
								}
								@Override
								public void error(String message) {
									Log.e("SherlockBaseAppActivity",
											"Unable to set logo: " + message);
								}
							});
				}

				initContent(contentHeader.getCid());
				// Set after initContent, so hasGrid ends false even when the new category picked
				// the grid adapter.
				hasGrid = false;
			} else if ("ListMetro".equals(contentHeader
					.getContentDataType())
					|| "List:Metro"
							.equals(contentHeader.getContentDataType())) {
				isLaunchCid = false; 
					((SherlockBaseAppActivity) getActivity())
							.showHorizontalList(null, contentHeader.getCid());
			} else if ("GroupList".equals(contentHeader
					.getContentDataType())) {
				isLaunchCid = false;
				try {
					// GroupList items are fetched by cid; the callback gets this fragment.
					BaseAppHelper.getResourceManager().getContentItem(
							((SherlockBaseAppActivity) getActivity())
									.getSessionId(), contentHeader.getCid(),
							new LoaderCursorSupport$CursorLoaderListFragment$14(this));
				} catch (Exception e) {
					Log.e("SherlockBaseAppActivity", "init data", e);
				}
			} else if ("HTML".equals(contentHeader
					.getContentDataType())) {
				isLaunchCid = false;
				// On tablets the entry view is shown and the search and map fragments are hidden.
				// In portrait the drawer is closed first. On phones the activity's showEntry is
				// called with false.
				if (App.isTablet) {
					if(((TabletFragmentTabsPager)getActivity()).orientation == Configuration.ORIENTATION_PORTRAIT){
						((TabletFragmentTabsPager)getActivity()).closeDrawer();
					}
					TabletEntryViewFragment details = (TabletEntryViewFragment) this
							.getActivity().getSupportFragmentManager()
							.findFragmentById(R.id.entry_view_fragment);
					FragmentTransaction ft = getActivity()
							.getSupportFragmentManager().beginTransaction();
					// With no details fragment, this transaction commits with no operations, and a
					// new fragment is made below.
					if (details != null) {
						ft.show(details);
					}
					ft.commit();

					SearchFragment search = (SearchFragment) getActivity()
							.getSupportFragmentManager().findFragmentByTag(
									"SEARCH_FRAGMENT");
					if (search != null) {
						ft = getActivity().getSupportFragmentManager()
								.beginTransaction();
						ft.hide(search);
						ft.commit();
					}

					TabletMapViewFragment map = (TabletMapViewFragment) getActivity()
							.getSupportFragmentManager().findFragmentByTag(
									"MAP_FRAGMENT");
					if (map != null) {
						ft = getActivity().getSupportFragmentManager()
								.beginTransaction();
						ft.hide(map);
						ft.commit();
					}

					if (details != null) {// exist
						details.updateEntryView(contentHeader.getCid(),
								getActivity(), false, false, false);
					} else {
						TabletEntryViewFragment newDetails = new TabletEntryViewFragment();
						newDetails.updateEntryView(contentHeader.getCid(), getActivity(), false, false, false);
						FragmentTransaction transaction = getActivity()
								.getSupportFragmentManager().beginTransaction();
						transaction.replace(R.id.fragment_container,
								newDetails);
						// Added to the back stack, so Back brings back the container's previous
						// fragment.
						transaction.addToBackStack(null);
						transaction
								.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
						transaction.commit();
					}

				} else {
					((SherlockBaseAppActivity) getActivity()).showEntry(false,
							contentHeader.getCid());
				}
			} else if ("HTMLActiveLocation"
					.equals(contentHeader.getContentDataType())) {
				// Same as HTML except that the drawer is not closed and the last flag is true,
				// both in updateEntryView and in showEntry.
				isLaunchCid = false;
				if (App.isTablet) {
					TabletEntryViewFragment details = (TabletEntryViewFragment) this
							.getActivity().getSupportFragmentManager()
							.findFragmentById(R.id.entry_view_fragment);
					FragmentTransaction ft = getActivity()
							.getSupportFragmentManager().beginTransaction();
					if (details != null) {
						ft.show(details);
					}
					ft.commit();

					SearchFragment search = (SearchFragment) getActivity()
							.getSupportFragmentManager().findFragmentByTag(
									"SEARCH_FRAGMENT");
					if (search != null) {
						ft = getActivity().getSupportFragmentManager()
								.beginTransaction();
						ft.hide(search);
						ft.commit();
					}

					TabletMapViewFragment map = (TabletMapViewFragment) getActivity()
							.getSupportFragmentManager().findFragmentByTag(
									"MAP_FRAGMENT");
					if (map != null) {
						ft = getActivity().getSupportFragmentManager()
								.beginTransaction();
						ft.hide(map);
						ft.commit();
					}

					if (details != null) {// exist
						details.updateEntryView(contentHeader.getCid(),
								getActivity(), false, false, true);
					} else {
						TabletEntryViewFragment newDetails = new TabletEntryViewFragment();
						newDetails.updateEntryView(contentHeader.getCid(), getActivity(), false, false, true);
						FragmentTransaction transaction = getActivity()
								.getSupportFragmentManager().beginTransaction();
						transaction.replace(R.id.fragment_container,
								newDetails);
						transaction.addToBackStack(null);
						transaction
								.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
						transaction.commit();
					}

				} else {
					((SherlockBaseAppActivity) getActivity()).showEntry(true,
							contentHeader.getCid());
				}
			} else if ("Phone".equals(contentHeader
					.getContentDataType())) {
				boolean titleIsPhone = true;
				// Parentheses, spaces and hyphens are removed before checking. The title counts as
				// a number if every remaining character is dialable. "(012) 345-6789" passes;
				// "Front Desk" fails at 'F'. An empty remainder also passes.
				String strippedTitle = contentHeader.getTitle().replaceAll(
						"[() -]", "");
				char arr[] = strippedTitle.toCharArray();
				for (char c : arr) {
					if (!PhoneNumberUtils.isDialable(c)) {
						titleIsPhone = false;
						break;
					}
				}
				boolean extRefIsPhone = true;
				String strippedExternalReference = null;
				// A null or empty external reference never counts as a number; any other value
				// gets the same strip-and-check.
				if (contentHeader.getExternalReference() == null) {
					extRefIsPhone = false;
				} else if (contentHeader.getExternalReference().equals("")) {
					extRefIsPhone = false;
				} else {
					strippedExternalReference = contentHeader.getExternalReference();
					strippedExternalReference = strippedExternalReference.replaceAll("[() -]", "");
					char arr2[] = strippedExternalReference.toCharArray();
					for (char c : arr2) {
						if (!PhoneNumberUtils.isDialable(c)) {
							extRefIsPhone = false;
							break;
						}
					}
				}
				// The external reference is preferred, then the title, then the summary, which is
				// not checked. The call uses the unstripped string.
				if (extRefIsPhone) {
					callByPhone(contentHeader.getExternalReference());
				} else {

					callByPhone((titleIsPhone) ? contentHeader.getTitle()
							: contentHeader.getSummary());
				}
			} else if ("Email".equals(contentHeader
					.getContentDataType())) {
				// The summary goes to Utils.sendEmail as the address, on a separate thread.
				Thread th = new Thread() {
					public void run() {
						Utils.sendEmail(getActivity(), contentHeader
								.getSummary());
					}
				};
				th.start();
			} else if ("GeoPosition".equals(contentHeader
					.getContentDataType())) {
				// Opens the map for this item's cid with no top margin.
				showOnTheMap(contentHeader.getCid(), 0);
			} else if ("GeoList".equals(contentHeader
					.getContentDataType())) {
				showListOnTheMap(null, contentHeader.getCid());
			} else if ("QR".equals(contentHeader
					.getContentDataType())) {
				scanQRCode(contentHeader);
			} else if ("SMS".equals(contentHeader
					.getContentDataType())) {
				sendSMS(contentHeader.getTitle(), contentHeader.getSummary());
			} else if ("Document".equals(contentHeader
					.getContentDataType())) {
				isLaunchCid = false;
				download(contentHeader.getCid(), null);
			} else if ("Audio".equals(contentHeader
					.getContentDataType())) {
				isLaunchCid = false;
				download(contentHeader.getCid(), "audio");
			} else if ("Video".equals(contentHeader
					.getContentDataType())) {
				isLaunchCid = false;
				download(contentHeader.getCid(), "video");
			} else if ("StaticDisplay"
					.equals(contentHeader.getContentDataType())) {
				// Static types do nothing when clicked.
				isLaunchCid = false;
			} else if ("Static".equals(contentHeader
					.getContentDataType())) {
				isLaunchCid = false;
			} else if ("TwitterFeed".equals(contentHeader
					.getContentType())) {
				isLaunchCid = false;
			} else if ("VirtualPostcards".equals(contentHeader
					.getContentDataType())) {
				((SherlockBaseAppActivity) getActivity()).showPostcard(contentHeader.getCid());
				isLaunchCid = false;
				
			} else if ("GameTotalBlast".equals(contentHeader.getContentDataType())) {
				((SherlockBaseAppActivity) getActivity()).openUnityGame();
				isLaunchCid = false;
			} else if ("GameEmeraldFalls".equals(contentHeader.getContentDataType())) {
				((SherlockBaseAppActivity) getActivity()).openUnityGame();
				isLaunchCid = false;
			} else if ("GameWildHuskies".equals(contentHeader.getContentDataType())) {
				((SherlockBaseAppActivity) getActivity()).openUnityGame();
				isLaunchCid = false;
			} else if ("GameRoulette".equals(contentHeader.getContentDataType())) {
				((SherlockBaseAppActivity) getActivity()).openRoulette();
				isLaunchCid = false;
			} else if ("GameAllThatJazz".equals(contentHeader.getContentDataType())) {
				((SherlockBaseAppActivity) getActivity()).openUnityGame();
				isLaunchCid = false;
			}  else if ("Zappar".equals(contentHeader.getContentDataType())) {
				isLaunchCid = false;
				((SherlockBaseAppActivity) getActivity()).startZappar(contentHeader);		
			} else if ("GameVideoPoker".equals(contentHeader.getContentDataType())) {
				((SherlockBaseAppActivity) getActivity()).openVideoPoker();
				isLaunchCid = false;
			} else if ("GameIAPVideoPoker".equals(contentHeader.getContentDataType())) {
				((SherlockBaseAppActivity) getActivity()).openVideoPoker();
				isLaunchCid = false;
			} else if ("GameBlackJack".equals(contentHeader.getContentDataType()) ||
					   "GameIAPBlackJack".equals(contentHeader.getContentDataType())) {
				((SherlockBaseAppActivity) getActivity()).openBlackJack();
				isLaunchCid = false;
			} else if ("HTML5Game".equals(contentHeader.getContentDataType())) {
				((SherlockBaseAppActivity) getActivity()).showMobileWagering(contentHeader.getExternalReference());
				isLaunchCid = false;
			} else {
				((SherlockBaseAppActivity) getActivity()).showEntry(false,
						contentHeader.getCid());
				isLaunchCid = false;
			}

			if (isLaunchCid) {
				// Reports the launch off the main thread with the session id, cid, data type and
				// external reference.
				Thread counterThread = new Thread() {
					public void run() {
						if (contentHeader != null) {
							BaseAppHelper.getResourceManager().launchCid(
									((SherlockBaseAppActivity) getActivity())
											.getSessionId(),
									contentHeader.getCid(),
									contentHeader.getContentDataType(),
									contentHeader.getExternalReference());
						}
					}
				};
				counterThread.start();
			}
		}
	}

}

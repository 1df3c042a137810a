/*
 * Runs the tablet home screen: it builds tab navigation from the application configuration and
 * swaps the list, entry, map and search fragments as the user changes tabs. In portrait, a custom
 * action-bar header toggles a side drawer (contentList) that slides in while the main pane dims to
 * 30% opacity. In landscape, the action bar's list navigation picks the tab, or a sliding grid
 * drawer does when the "DFM-Drawer-A" style is set. Every tab pick goes through navigate, which
 * calls initApp to obtain the configuration and rebuild the header, then shows or hides fragments.
 * Static fields hold the current tab, the drawer state and the content item that the bookmark and
 * share menu entries act on, and visit counts and the rate prompt live in the "macroview"
 * preferences.
 */
package com.talreria.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SearchViewCompat;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.facebook.AppEventsLogger;
import com.talreria.core.model.ApplicationConfiguration;
import com.talreria.core.model.Bookmark;
import com.talreria.core.model.BriefcaseItem;
import com.talreria.core.model.CategoryConfiguration;
import com.talreria.core.model.CategoryContent;
import com.talreria.core.model.CategoryContentList;
import com.talreria.core.model.ContentHeader;
import com.talreria.core.model.ContentItem;
import com.talreria.core.model.TabConfiguration;
import com.talreria.core.resources.BookmarkManager;
import com.talreria.core.tablet.fragment.SearchFragment;
import com.talreria.core.tablet.fragment.TabletEntryViewFragment;
import com.talreria.core.tablet.fragment.TabletListFragment;
import com.talreria.core.tablet.fragment.TabletMapViewFragment;
import com.talreria.core.ui.adapter.SlidingDrawerGridAdapter;
import com.talreria.core.ui.adapter.TabAdapter;
import com.talreria.core.ui.adapter.TabAdapterPortrait;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnNavigationListener so the landscape action-bar list reports tab picks to
 * onNavigationItemSelected, which forwards them to navigate.
 */
public class TabletFragmentTabsPager extends SherlockBaseAppActivity implements ActionBar.OnNavigationListener {
	
	/**
	 * Intent extra naming the tab to open; onCreate copies it into itemPosition, defaulting to 0
	 * when absent.
	 */
	public static String ITEM_POSITION = "item_position";
	public static final String MAP_LIST_PARAM = "map_list_category";
	public static final String IS_MAP_LIST = "isMapList";
	public static final String CATEGORY_PARAM = "category";
	/**
	 * Index of the current tab, static so it is shared with other screens; initApp writes it and
	 * navigate compares against it to ignore a request for the tab already showing.
	 */
	public static int itemPosition = 0;
	public static int categoryPosition = 0;
	public static final String TAG_PARAM = "tag";
	private static ArrayList<CategoryConfiguration> catgConfigList = null;
	private static String TAG = "TabletFragmentTabsPager";
	/**
	 * Holds the same key string as TAG_PARAM.
	 */
	public static final String TAB_ID = "tag";
	public static final String IS_GRID = "isGrid";
	public static final String IS_MAP = "isMap";
	public static final String TOP_MARGIN = "topMargin";
	/**
	 * Content item whose header and detail the bookmark and share menu entries read when tapped.
	 */
	public static ContentItem contentItem;
	public TabletListFragment leftFrag;
	/**
	 * The entry fragment declared in layouts that have fragment_container; initApp looks it up and
	 * navigate loads each tab's default content into it.
	 */
	public TabletEntryViewFragment rightFrag;
	private Context mContext;
	/**
	 * Set in initRater; initDrawerUI and askForRate read it, so initRater has to run first, as
	 * initLayout does before calling navigate.
	 */
	private SharedPreferences prefs;
	/**
	 * Visit count for this session as initRater leaves it; askForRate compares it with the
	 * configured session trigger.
	 */
	private int appVisits;
	Dialog rateDialog;
	/**
	 * Set in onCreate before initLayout, because navigate, initUI and addBriefcaseMenuItem read
	 * the configuration through it.
	 */
	private static SherlockBaseAppActivity mActivity;
	/**
	 * Set from a string resource by checkIfHasNotifications.
	 */
	private boolean hasNotifications = false;
	boolean navigationClicked = false;
	private ApplicationConfiguration ac;
	private String tempDetails = "";
	/**
	 * Static, so it outlives this activity instance, for example across a rotation; navigate
	 * clears it in portrait before calling openDrawer so the open animation runs even if a
	 * previous instance left it true.
	 */
	private static boolean isDrawerOpen = false;
    /**
     * Null until onCreateOptionsMenu runs; openDrawer and closeDrawer swallow the exception raised
     * while it is still null.
     */
    private Menu menu = null;
    /**
     * Both are assigned only when initUI builds the portrait header from a loaded logo image.
     */
    private ImageView actionbarDrawer, appLogo;
    private LinearLayout customHeaderView;
    /**
     * Stars chosen in the rate dialog, 1 to 5; 0 means none picked yet.
     */
    int rateValue = 0;
    /**
     * Captured in onCreate; layout, header, drawer and fragment placement all branch on it.
     */
    public int orientation = Configuration.ORIENTATION_PORTRAIT;
    private int deviceWidth;
    private int drawerWidth;
    private int deviceHeight;
    private int drawerHeight;
    /**
     * Fraction of the display used for drawerWidth and drawerHeight, e.g. a 1280 px wide display
     * gives 832 px.
     */
    public final double DRAWER_PERCENTAGE = 0.65;
    Bundle savedInstanceState;
	/**
	 * Adapter of the landscape list navigation, kept so badgesReceiver can redraw it; it stays
	 * null in portrait and in the drawer style.
	 */
	private TabAdapter navigationTabs;
	/**
	 * Redraws the tab badges of the drawer grid, the portrait dropdown and the landscape list
	 * navigation when the saved notification lists change (`NotificationService.updateWidgets`).
	 */
	private final BroadcastReceiver badgesReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// Only set in landscape list mode by initDropDownTabs, hence the null check.
			if (navigationTabs != null) {
				navigationTabs.notifyDataSetChanged();
			}
			// findViewById returns null when the loaded layout lacks a view, so each id is checked
			// and only a BaseAdapter-backed view is refreshed.
			for (int id : new int[] { R.id.gridSection, R.id.spinnerDropdown }) {
				AdapterView<?> tabs = (AdapterView<?>) findViewById(id);
				if (tabs != null && tabs.getAdapter() instanceof BaseAdapter) {
					((BaseAdapter) tabs.getAdapter()).notifyDataSetChanged();
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Clears the flag onBackPressed sets, so a fresh screen does not start marked as a back
		// press.
		TabletEntryViewFragment.isBackButtonPress = false;

		orientation = getResources().getConfiguration().orientation;
		
    	// Portrait and landscape load different layouts; the drawer methods later look up
    	// contentList, contentMain and spinnerDropdown by id in whichever layout is set here.
    	if (orientation == Configuration.ORIENTATION_PORTRAIT){
    		Configuration config = getBaseContext().getResources().getConfiguration();
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    		setContentView(R.layout.tablet_fragment_portrait);
    	} else {
    		setContentView(R.layout.tablet_fragment_landscape);
    	}
		

		// Must be set before initLayout below, since navigate reads the configuration through
		// mActivity.
		TabletFragmentTabsPager.mActivity = this;
	
		
		// Listens for widget-update broadcasts to redraw tab badges. RECEIVER_NOT_EXPORTED exists
		// from API 33 (TIRAMISU), so older releases use the two-argument form; onDestroy
		// unregisters it.
		IntentFilter badgesFilter = new IntentFilter(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(badgesReceiver, badgesFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(badgesReceiver, badgesFilter);
		}

		TabletFragmentTabsPager.itemPosition = getIntent().getIntExtra(TabletFragmentTabsPager.ITEM_POSITION, 0);

		// Builds the screen for tab 0 through navigate, and also counts the visit and may show the
		// first-run location dialog.
		initLayout(itemPosition);
		
		if (orientation == Configuration.ORIENTATION_PORTRAIT){
			Display display = getWindowManager().getDefaultDisplay(); 
			deviceWidth = display.getWidth();
			deviceHeight = display.getHeight();
			// 65% of each display dimension, e.g. an 800 x 1280 display gives 520 x 832.
			drawerWidth = (int) (deviceWidth * DRAWER_PERCENTAGE);
			drawerHeight = (int) (deviceHeight * DRAWER_PERCENTAGE);
			
			FrameLayout contentMain = (FrameLayout) findViewById(R.id.contentMain);
						
			// Dims the main pane to 30% over 2 s and keeps it there (fillAfter), matching the open
			// drawer that navigate shows in portrait.
			AlphaAnimation transparent = new AlphaAnimation(1, 0.3f);
			transparent.setDuration(2000);
			transparent.setFillAfter(true);
			contentMain.startAnimation(transparent);

			// Portrait picks tabs from the custom header's dropdown list, so the action bar stays
			// in standard mode.
			getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			

		} else {
			// Landscape uses action-bar list navigation unless the drawer style is configured,
			// where initDrawerUI's grid picks tabs instead.
			if (!mActivity.getApplicationConfiguration().getSectionTabBarStyle().equals("DFM-Drawer-A")) {
				getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
			}
		}
		
		
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; unregistering a receiver that was never
		// registered throws, so the two must stay matched.
		unregisterReceiver(badgesReceiver);
		super.onDestroy();
	}
	
	/**
	 * Slides the portrait tab drawer out, restores the main pane to full opacity and switches the
	 * action items back to the content set; it does nothing when the drawer is already closed.
	 */
	public void closeDrawer() {
		if(isDrawerOpen) {
			isDrawerOpen = false;
			FrameLayout layout = (FrameLayout) findViewById(R.id.contentList);
			FrameLayout contentMain = (FrameLayout) findViewById(R.id.contentMain);
			// The tab dropdown is hidden too, so it is not left showing over a closed drawer.
			ListView spinnerDropdown = (ListView) findViewById(R.id.spinnerDropdown);
	        spinnerDropdown.setVisibility(View.GONE);
			Animation drawerEnterAnimation = AnimationUtils.loadAnimation(this, R.anim.drawer_enter);
			drawerEnterAnimation.setFillAfter(true);
			actionbarDrawer.startAnimation(drawerEnterAnimation);
			
			// The list keeps its width until the exit animation ends and only then collapses to 0,
			// so the slide-out is visible and the empty list takes no space or touches afterwards.
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.exit);
            anim.setFillAfter(true);
            anim.setAnimationListener(new Animation.AnimationListener() {
            	
            	@Override
            	public void onAnimationStart(Animation animation) {}
            	
            	@Override
                public void onAnimationRepeat(Animation animation) {
                     
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                	layout.setLayoutParams(new RelativeLayout.LayoutParams(0, RelativeLayout.LayoutParams.MATCH_PARENT));
                }
            });
            
            // Fades the main pane from 30% back to full opacity over 2 s, the reverse of the
            // dimming done on open.
            AlphaAnimation transparent = new AlphaAnimation(0.3f, 1);
			transparent.setDuration(2000);
			transparent.setFillAfter(true);
			
			
			transparent.setAnimationListener(new Animation.AnimationListener() {
            	
            	@Override
            	public void onAnimationStart(Animation animation) {}
            	
            	@Override
                public void onAnimationRepeat(Animation animation) {
                     
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
            
			contentMain.startAnimation(transparent);
			
			layout.startAnimation(anim);
			
			// Item order comes from onCreateOptionsMenu: 0 search, 1 bookmark, 2 rate, 3 share, 4
			// briefcase. A closed drawer shows the three content actions and hides search and
			// briefcase; any exception, such as the menu still being null, is ignored.
			try {
				MenuItem menuItem1 = menu.getItem(0);
				menuItem1.setVisible(false);
	
				menuItem1 = menu.getItem(1);
				menuItem1.setVisible(true);
	
				menuItem1 = menu.getItem(2);
				menuItem1.setVisible(true);
	
				menuItem1 = menu.getItem(3);
				menuItem1.setVisible(true);
	
				menuItem1 = menu.getItem(4);
				menuItem1.setVisible(false);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Mirror of closeDrawer: it marks the drawer open, slides contentList in, dims the main pane
	 * to 30% and shows search and briefcase in place of the content actions. It does nothing when
	 * already open.
	 */
	public void openDrawer() {
		if (!isDrawerOpen) {
			isDrawerOpen = true;
			FrameLayout layout = (FrameLayout) findViewById(R.id.contentList);
			FrameLayout contentMain = (FrameLayout) findViewById(R.id.contentMain);
			
						
			Animation drawerExitAnimation = AnimationUtils.loadAnimation(this, R.anim.drawer_exit);
            drawerExitAnimation.setFillAfter(true);
            
            actionbarDrawer.startAnimation(drawerExitAnimation);
			
			// The width is restored before the enter animation because closeDrawer leaves
			// contentList at 0 wide, and a 0-wide view would show nothing sliding in.
			layout.setLayoutParams(new RelativeLayout.LayoutParams(Utils.fromDipToPixels(this,400), RelativeLayout.LayoutParams.MATCH_PARENT));
            
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.enter);
            anim.setFillAfter(true);
            anim.setAnimationListener(new Animation.AnimationListener() {
            	
            	@Override
            	public void onAnimationStart(Animation animation) {}
            	
            	@Override
                public void onAnimationRepeat(Animation animation) {
                     
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
			
			
			layout.startAnimation(anim);
			
			AlphaAnimation transparent = new AlphaAnimation(1, 0.3f);
			transparent.setDuration(2000);
			transparent.setFillAfter(true);
			contentMain.startAnimation(transparent);

			// Open drawer: only search (0) and briefcase (4) stay visible, matching the initial
			// portrait menu.
			try {
				MenuItem menuItem1 = menu.getItem(0);
				menuItem1.setVisible(true);
	
				menuItem1 = menu.getItem(1);
				menuItem1.setVisible(false);
	
				menuItem1 = menu.getItem(2);
				menuItem1.setVisible(false);
	
				menuItem1 = menu.getItem(3);
				menuItem1.setVisible(false);
	
				menuItem1 = menu.getItem(4);
				menuItem1.setVisible(true);
			} catch (Exception e) {
			}
		}
	}

	protected void onResume() {
		super.onResume();
		// App event logging is activated only when an app id is configured.
		if(ApplicationConfiguration.facebookAppId != null) {
			AppEventsLogger.activateApp(this, ApplicationConfiguration.facebookAppId);
		}
		
		// The extra is removed here, so only the first resume of an activity started with it
		// re-runs `initLayout(0)`.
		boolean isFromPhoneCall = getIntent().getBooleanExtra(LoaderCursorSupport.FROM_PHONE_CALL, false);
		if(isFromPhoneCall) {
			getIntent().removeExtra(LoaderCursorSupport.FROM_PHONE_CALL);
			TabletFragmentTabsPager.this.initLayout(0);
		}
	}
	
	/**
	 * Prepares preferences, the notification flag and the first tab, then makes sure the local
	 * notification service runs; it is called from onCreate and, after a phone call, from
	 * onResume.
	 */
	private void initLayout(int position) {

		// Layouts containing fragment_container already declare the list fragment, which is picked
		// up here.
		if (findViewById(R.id.fragment_container) != null) {
			if (savedInstanceState != null)
				return;
			leftFrag = (TabletListFragment) getSupportFragmentManager().findFragmentById(R.id.list_fragment);
			
		}

		// initRater has to precede navigate: it sets prefs, which initDrawerUI and askForRate read
		// later in the same flow.
		initRater();
		checkIfHasNotifications();
		
		// -1 never equals `itemPosition` here, so this call always goes through `navigate` and
		// selects tab 0. `navigate` runs `initApp` itself, so the UI is built once.
		this.navigate(-1, null);
		
		// The service is started only when isServiceRunning does not report it, so repeated calls
		// do not start it again.
		if (!isServiceRunning(LocalNotificationService.class.getName())) {
			Intent localNotificationService = new Intent(this,
					LocalNotificationService.class);
			getApplication().startService(localNotificationService);
		}
	}
	
	/**
	 * Builds the sliding grid drawer for the "DFM-Drawer-A" style: the header image and handle,
	 * the background color, the first-run open state and a grid of tabs whose clicks close the
	 * drawer and navigate.
	 */
	private void initDrawerUI(ApplicationConfiguration applicationConfiguration) {
		
		LinearLayout fragmentDrawerHolder = (LinearLayout) findViewById(R.id.fragmentDrawerHolder);
		fragmentDrawerHolder.setVisibility(View.VISIBLE);
		
		RelativeLayout tabBarFragmentContent = (RelativeLayout)findViewById(R.id.fragmentContent);
		
		String tabBarFragmentImage = applicationConfiguration.getSectionTabBarImageSrc();
	
        // The header image is shown only when the configuration names one; the same check below
        // picks the handle image, falling back to the bundled handle_bg.
        if (tabBarFragmentImage != null && tabBarFragmentImage.length() > 0) {
			ImageView tabBarFragmentImageView = (ImageView)tabBarFragmentContent.findViewById(R.id.tabBarFragmentImage);
			tabBarFragmentImageView.setVisibility(View.VISIBLE);
        }
			
		ImageView handle = (ImageView) findViewById(R.id.fragmentHandle);
        
        if (tabBarFragmentImage != null && tabBarFragmentImage.length() > 0) {
        	Utils.setDrawable(TabletFragmentTabsPager.this, handle, tabBarFragmentImage, handle.getWidth(), handle.getHeight());
        } else {
        	handle.setImageDrawable(getResources().getDrawable(R.drawable.handle_bg));
        }
        
        // color the bg
		try {
			RelativeLayout content = (RelativeLayout) findViewById(R.id.fragmentContent);
			content.setBackgroundColor(App.baseHelper.getSliderContentBgColor(applicationConfiguration));
		} catch (Exception e) {
			// ignore
		}
		
		final SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.fragmentDrawer);
		// The flag is read and cleared at once, so only the first call ever made on this install
		// opens the drawer; every later call closes it.
		boolean firstTime = this.prefs.getBoolean("first_time_app_open", true);
		
		this.prefs.edit().putBoolean("first_time_app_open", false).commit();
		
		// Listeners are attached before open() or close() so the initial state already disables or
		// re-enables the content beneath.
		drawer.setOnDrawerOpenListener(onDrawerOpenListener);
		drawer.setOnDrawerCloseListener(onDrawerCloseListener);
		
		if (firstTime)
			drawer.open();
		else
			drawer.close();
			
		fragmentDrawerHolder = (LinearLayout) findViewById(R.id.fragmentDrawerHolder);
		fragmentDrawerHolder.setVisibility(View.VISIBLE);
		
		// Set Adapter for the Grid
		GridView gridView = (GridView) findViewById(R.id.gridSection);
		gridView.setAdapter(new SlidingDrawerGridAdapter(this, applicationConfiguration,this));
		
		// Following override can be used for diff column widths depending on the number of tabs and corresponding images
		gridView.setColumnWidth(Utils.fromDipToPixels(this, 120));
		
		if (applicationConfiguration.getTabs().size() <= 8) {
			gridView.setColumnWidth(Utils.fromDipToPixels(this, 100));
			fragmentDrawerHolder.setPadding(0, Utils.fromDipToPixels(this, 230), 0, 0);
		} 
		
		if (applicationConfiguration.getTabs().size() <= 6) {
			gridView.setColumnWidth(Utils.fromDipToPixels(this, 120));
			fragmentDrawerHolder.setPadding(0, Utils.fromDipToPixels(this, 230), 0, 0);
		} 
		
		if (applicationConfiguration.getTabs().size() > 9) {
			fragmentDrawerHolder.setPadding(0, Utils.fromDipToPixels(this, 70), 0, 0);
		} 

		
		// Set onItemClick Listener (so that each image is clickable)
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The drawer closes first, so its close listener re-enables the content before the
				// new tab's fragments load.
				drawer.close();
				navigate(position, null);
			}
		});
	}
	
	/**
	 * While the grid drawer is open, the content under it is made non-clickable and disabled and
	 * the helper's haltTwitter flag is raised; any failure, such as a missing dataContainer, is
	 * ignored.
	 */
	private SlidingDrawer.OnDrawerOpenListener onDrawerOpenListener = new SlidingDrawer.OnDrawerOpenListener() {
		
		public void onDrawerOpened() {

			try {
				BaseAppActivityFragmentHelper.haltTwitter = true;

				LinearLayout content = (LinearLayout) findViewById(R.id.dataContainer);
				
				content.setClickable(false);
				content.setEnabled(false);
			} catch (Exception e) {
				// ignore
			}
		}
	};
	
	private SlidingDrawer.OnDrawerCloseListener onDrawerCloseListener = new SlidingDrawer.OnDrawerCloseListener() {

		// Undoes onDrawerOpened; unlike that listener it has no try, so dataContainer must be
		// present in the layout.
		public void onDrawerClosed() {
			LinearLayout content = (LinearLayout) findViewById(R.id.dataContainer);
			
			content.setClickable(true);
			content.setEnabled(true);

			BaseAppActivityFragmentHelper.haltTwitter = false;
		}
	};
	
	/**
	 * Records the tab, then in the configuration callback sets the analytics trackers, builds the
	 * header and tab picker via initUI, loads the tab's default entry and may show the rate
	 * prompt. itemPosition is written before the callback, so a navigate(itemPosition) issued
	 * during it finds no change and returns.
	 */
	public void initApp(final int position) {
		itemPosition = position;
		getApplicationConfiguration(new BaseAppHelper.ApplicationConfigurationCallbackHandler() {
			public void onResult(ApplicationConfiguration applicationConfiguration) {
				try {
					// A tracker is created only when its ID is non-empty and tracking is enabled;
					// otherwise the tracker already held by App stays.
					if (!(applicationConfiguration.getGoogleAnalyticsID().equals("")) && App.isTrackingEnabled) {
						App.mGaTracker = App.mGaInstance.getTracker(applicationConfiguration.getGoogleAnalyticsID());
					}
					if (!(applicationConfiguration.getBallyGoogleAnalyticsID().equals("")) && App.isTrackingEnabled) {
						App.mBallyGaTracker = App.mGaInstance.getTracker(applicationConfiguration.getBallyGoogleAnalyticsID());
					}
					// Must come before initUI, because initDrawerUI reads the slider background
					// color from App.baseHelper.
					App.baseHelper = getBaseAppActivityHelper();
					initUI(applicationConfiguration);
					if (findViewById(R.id.fragment_container) != null) {
						// Layouts with fragment_container declare the entry fragment; it is kept
						// in rightFrag so navigate can load content into it.
						rightFrag = (TabletEntryViewFragment) getSupportFragmentManager().findFragmentById(R.id.entry_view_fragment);
						// Loads the default content of the current tab into the declared entry
						// fragment.
						rightFrag.updateEntryView(applicationConfiguration.getTabs().get(itemPosition).getDefaultContentKey(), TabletFragmentTabsPager.this, true, false, false);
					}

					// Runs on every tab change, so a cancelled prompt can return later until Rate
					// Now is pressed.
					askForRate(applicationConfiguration);
					leftFrag = new TabletListFragment(Color.RED,1.5f,4,2,4,4);
					// Keeps the landscape list selection in step with the tab; if this fires the
					// selection callback, that calls navigate with the same position, which the
					// itemPosition check turns into a no-op.
					if(!applicationConfiguration.getSectionTabBarStyle().equals("DFM-Drawer-A") && orientation != Configuration.ORIENTATION_PORTRAIT) {
						getSupportActionBar().setSelectedNavigationItem(position);
					}
				} catch (Exception e) {
					// Any failure in this setup is sent through Utils.sendExceptionToDeveloper
					// instead of crashing the screen.
					Utils.sendExceptionToDeveloper(TabletFragmentTabsPager.this, e);
				}
			}
		});
	}
	
	/**
	 * Builds the action bar: empty title, navigation-bar background, then either the portrait
	 * header or a landscape logo, and finally the tab picker for the configured style. Exceptions
	 * from the tab picker setup are swallowed.
	 */
	@Override
	public void initUI(ApplicationConfiguration applicationConfiguration) throws Exception {

		this.ac = applicationConfiguration;
		 	
		getActionBar().setTitle("");
		
    	getActionBar().setBackgroundDrawable(getNavigationBarDrawable(applicationConfiguration));
    	
    	
        // With no logo image configured, no portrait header is built, so appLogo and
        // actionbarDrawer stay unassigned.
        if(!applicationConfiguration.getLogoImage().equals("")) {
        	
        	// The logo is requested at 90 dp square; action() hands the drawable to fastAction
        	// through runOnUiThread, because views may only be changed on the UI thread.
        	Utils.setDrawable(applicationConfiguration.getLogoImage(), Utils.fromDipToPixels(this, 90), Utils.fromDipToPixels(this, 90),
        			new Utils.Action() {
						
						public void fastAction(Drawable d) {
							try {
								if (orientation == Configuration.ORIENTATION_PORTRAIT) {
						        	LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
						        	
						        	customHeaderView = (LinearLayout) mInflater.inflate(R.layout.actionbar_drawer, null);
						        	appLogo = (ImageView) customHeaderView.findViewById(R.id.appLogo);
									appLogo.setImageDrawable(d);
									final ImageView selectedSpinner = (ImageView) customHeaderView.findViewById(R.id.selectedSpinner1);
									// The drawer style picks tabs from the grid, so the header's
									// spinner and its icon are hidden.
									if (mActivity.getApplicationConfiguration().getSectionTabBarStyle().equals("DFM-Drawer-A")) {
										customHeaderView.findViewById(R.id.spinner).setVisibility(View.GONE);
										selectedSpinner.setVisibility(View.GONE);
									}

									
									int screenWidth = Utils.getScreenWidth(mContext);
									// Screens wider than 800 px get a 200 px logo and a 100 px
									// spinner icon; these sizes are raw pixels, not dp.
									if(screenWidth > 800) {
										appLogo.setLayoutParams(new LinearLayout.LayoutParams(200, 200));
		        						selectedSpinner.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
									}
									// The spinner icon shows or hides the tab list through
									// hideUnhideDropdown.
									selectedSpinner.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											hideUnhideDropdown();
					                    }
									});
									
									actionbarDrawer = (ImageView) customHeaderView.findViewById(R.id.actionbarDrawer);
									
									// The logo and the drawer icon both toggle the drawer, using
									// the static isDrawerOpen to pick the direction.
									appLogo.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Toggle the drawer
											if (isDrawerOpen) {
												closeDrawer();
											} else {
												openDrawer();
											}
										}
									});
									
									actionbarDrawer.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Toggle the drawer
											if (isDrawerOpen) {
												closeDrawer();
											} else {
												openDrawer();
											}
										}
									});
									ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
						        	layoutParams.gravity = Gravity.LEFT;
						        	
						        	customHeaderView.invalidate();
						        	getActionBar().setCustomView(customHeaderView);
						        	getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
						        	
						        	// The spinner icon starts as tab 0's highlight icon at 40 dp,
						        	// or 60 dp on screens wider than 800 px; navigate replaces it
						        	// when another tab is chosen.
						        	TabConfiguration tab = applicationConfiguration.getTabs().get(0);
						        	
						        	if(!tab.getIconHighlight().equals("")) {
										int size =  40;
										if(Utils.getScreenWidth(TabletFragmentTabsPager.this) > 800) {
											size = 60;
										}
										final int finalSize = Utils.fromDipToPixels(TabletFragmentTabsPager.this, size);
										Utils.setSpecialDrawable(tab.getIconHighlight(), finalSize, finalSize,
												new Utils.Action() {
												public void action(final Drawable d) {
													Utils.disableThreadPolicy();
													runOnUiThread(new Runnable() {
														public void run() {
															fastAction(d);
														}
													});
												}

												public void fastAction(Drawable d) {
													// A null drawable leaves the current icon in place.
													if (d == null)
														return;
													ImageView selectedSpinner = (ImageView) customHeaderView.findViewById(R.id.selectedSpinner1);
													d.setBounds(0, 0, finalSize, finalSize);
													selectedSpinner.setImageDrawable(d);
												}

										});
										
									}
						        	
						        	// itemPosition always equals itself here, so this call only
						        	// resets App.isFragmentInitiated and navigationClicked; it
						        	// does not change tabs.
						        	navigate(itemPosition, null);
								} else {
									// Landscape keeps the standard action bar and only sets its
									// logo.
									getActionBar().setLogo(d);
								}
							} catch (OutOfMemoryError e) { 
							} catch (Exception e) { 
							}
						}
						
						@Override
						public void action(final Drawable d) {
							Utils.disableThreadPolicy();
							runOnUiThread(new Runnable() {
								public void run() {
									fastAction(d);
								}
							});						
						}
					}
        	);
        }
        
        try {
  	  		// Every style except "DFM-Drawer-A" uses the dropdown or list navigation; that style
  	  		// gets the sliding grid instead.
  	  		if(!mActivity.getApplicationConfiguration().getSectionTabBarStyle().equals("DFM-Drawer-A")) {
			    this.initDropDownTabs(applicationConfiguration, this);
			} else {
  	  			this.initDrawerUI(applicationConfiguration);
  	  		}
  	  	} catch (Exception e) {
			}
	}
	
	
	/**
	 * Fills the tab picker with tab titles: in portrait a ListView under the header, in landscape
	 * the action bar's list navigation. Both use the same item and dropdown layouts.
	 */
	private void initDropDownTabs(ApplicationConfiguration applicationConfiguration, View.OnClickListener clickListener) {
		ArrayList<TabConfiguration> tabs = applicationConfiguration.getTabs();
		
		ArrayList<CharSequence> tabsList = new ArrayList<CharSequence>();
		
		// Titles keep the configuration's order, so a list position equals the tab index that
		// navigate expects.
		for (TabConfiguration tabConfiguration : tabs) {
			tabsList.add(tabConfiguration.getTitle());
		}
		
    	if (orientation == Configuration.ORIENTATION_PORTRAIT){
    		TabAdapterPortrait list = new TabAdapterPortrait(this,
    				R.layout.sherlock_spinner_item_new, tabs,
    				tabsList, applicationConfiguration);
    		list.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item_new);
    		
        	ListView spinnerDropdown = (ListView) findViewById(R.id.spinnerDropdown);
        	// Left padding is 175 px, or 275 px on screens wider than 800 px, the same width
        	// threshold initUI uses for the enlarged logo.
        	int padding = 175;
        	
        	int screenWidth = Utils.getScreenWidth(this);
        	
        	if (screenWidth > 800) {
        		padding += 100;
        	}
        	
        	LinearLayout spinnerHolder = (LinearLayout) findViewById(R.id.spinnerHolder);
        	spinnerHolder.setPadding(padding, 0, 0, 0);
        	// The list's background takes the configured nav-bar tint.
        	int bgcolor = Utils.getColorValue(applicationConfiguration.getNavBarTint());
        	spinnerDropdown.setBackgroundColor(bgcolor);
        	spinnerDropdown.setOnItemClickListener(new ListView.OnItemClickListener() {
        		// Navigates, then opens the drawer, which matters when navigate returned early
        		// because the tab was already current, and finally hides the list.
        		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        			navigate(position, null);
        			openDrawer();
        			
        			ListView spinnerDropdown = (ListView) findViewById(R.id.spinnerDropdown);
        	        spinnerDropdown.setVisibility(View.GONE);	
        		}
            });
    		spinnerDropdown.setAdapter(list);
    		
    	} else {
    		TabAdapter list = new TabAdapter(this, R.layout.sherlock_spinner_item_new, tabs, tabsList, applicationConfiguration);
    		list.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item_new);
    		// Kept so badgesReceiver can redraw the landscape badges.
    		navigationTabs = list;
    		
    		// Picks from this list arrive in onNavigationItemSelected.
    		getSupportActionBar().setListNavigationCallbacks(list, this);
    	}
    	
		

		
		getSupportActionBar().setBackgroundDrawable(getNavigationBarDrawable(applicationConfiguration));
	}

	/**
	 * Updates unread badges on the tab buttons of either the drawer-style container (content,
	 * tabsContent2) or the tab bar (tabsContainer, tabsContent). Each button's tabContent view
	 * carries its TabConfiguration as its tag. Any exception, such as a missing view, stops the
	 * update silently.
	 */
	public void updateNotificationCountsInTab(ApplicationConfiguration applicationConfiguration, boolean isDrawerUI) {
		try {
			RelativeLayout tabsContainer = null;
			if (isDrawerUI) {
				tabsContainer = (RelativeLayout) findViewById(R.id.content);
			} else {
				tabsContainer = (RelativeLayout) findViewById(R.id.tabsContainer);
			}
	        
	        if (tabsContainer != null) {

	        	LinearLayout tabsContent = null;
	        	
	        	if (isDrawerUI) {
	        		tabsContent = (LinearLayout) tabsContainer.findViewById(R.id.tabsContent2);
	        	} else {
	        		tabsContent = (LinearLayout) tabsContainer.findViewById(R.id.tabsContent);
	        	}
	        	
		    	for (int i = 0; i < tabsContent.getChildCount(); i++) { 
		    		View v = tabsContent.getChildAt(i);
		    		TextView tabButtonTitle = (TextView) v.findViewById(R.id.tabContent);
		    		TabConfiguration tabConfiguration = (TabConfiguration) tabButtonTitle.getTag();
		    		int count = getNotificationCount(tabConfiguration);
	    			// how many unread notification items do we have in this group/tab?
		    		TextView badgeView = (TextView) v.findViewById(R.id.badge);
	    			// Example: 3 unread items give a visible "3"; 0 hides the badge.
	    			if (count != 0) { // only show if non-zero
	    			    badgeView.setVisibility(View.VISIBLE);
	    			    badgeView.setText(Integer.toString(count));
	    			} else {
	    			    badgeView.setVisibility(View.GONE);
	    			}
		    	}
	        }
		} catch (Exception e) {
			// ignore
		}
	}
	
	/**
	 * Counts headers that are unread and not yet expired across the tab's notification-group
	 * categories, reading each stored list through loadOldCategoryContentList. Categories with no
	 * stored list add nothing, and a tab with none of them gives 0.
	 */
	public static int getNotificationCount(TabConfiguration tabConfiguration) {

	 	int result = 0;
	 	List<CategoryConfiguration> categories = tabConfiguration.getCategories();
	 	for (CategoryConfiguration cc : categories) {
	 		// only show new notifications for notification categories
	 		if (cc.isNotificationGroup()) {
		        CategoryContentList ccl = BaseAppHelper.getResourceManager().loadOldCategoryContentList(cc.getKey());
		        if (ccl != null) {
		        	for (CategoryContent content : ccl.getCategoryContent()) {
		        		for (ContentHeader contentHeader : content.getHeaders()) {
		        			// compareTo >= 0 keeps headers expiring now or later. Example: three
		        			// headers where one is viewed and one expired yesterday give a count
		        			// of 1.
		        			if (!contentHeader.isViewed() && (contentHeader.getExpirationDate().compareTo(new Date()) >= 0)) {
				        		result++;
		        			}
		        		}
		        	}
		        }
	 		}
		}

		return result;
	}
	
	/**
	 * Counts app visits in the "macroview" preferences and, on the first run, asks whether
	 * location may be sent.
	 */
	private void initRater() {
		mContext = getBaseContext();
		prefs = mContext.getSharedPreferences("macroview", Context.MODE_PRIVATE);
		
		int appVisited = prefs.getInt("app_visited", 0);

		// The first visit stores 1 and the install time that askForRate measures from, while
		// appVisits stays 0 for that session; the second visit reads 1 and stores and uses 2.
		if (appVisited == 0) { // first visit
			prefs.edit().putInt("app_visited", 1).putLong("app_install_time", new Date().getTime()).commit();

		} else { // repeat visit
			appVisited += 1;
			prefs.edit().putInt("app_visited", appVisited).commit();

		}

		this.appVisits = appVisited;
		
		// The dialog cannot be dismissed without an answer, and each button saves the choice
		// through Utils.setSendLocation; setInitialised runs right after show, without waiting for
		// the answer.
		if (Utils.isFirstRun(this)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.useLocation)
				.setCancelable(false)
				
				.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Utils.setSendLocation(TabletFragmentTabsPager.this, true);
							}
						})

				.setNegativeButton(R.string.no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Utils.setSendLocation(TabletFragmentTabsPager.this, false);
								
							}
						});
			AlertDialog alert = builder.create();
			alert.show();
			
			Utils.setInitialised(this);
		}
	}
	
	
	private void checkIfHasNotifications() {
		String hasNotificationsString = getResources().getString(R.string.hasNotifications);
		// Boolean.parseBoolean ignores case, so "true" in any case, once surrounding spaces are
		// trimmed, sets the flag; any other text gives false.
		if (hasNotificationsString != null) {
			this.hasNotifications = Boolean.parseBoolean(hasNotificationsString.trim().toUpperCase());
		}
	}
	
	private void askForRate(ApplicationConfiguration applicationConfiguration) {
		// The install time is stored on the first visit (`initRater`).
		long timeElapsedSinceInstall = new Date().getTime() - prefs.getLong("app_install_time", 0);
		// The long literal keeps the product in long arithmetic: if the period is in seconds, 30
		// days gives 2,592,000 × 1000 = 2,592,000,000, above the int maximum.
		long thirtyDayTimePeriodInMiliSecs = BaseAppHelper.thirtyDayTimePeriod * 1000L;
		boolean appRated = prefs.getBoolean("app_rated", false);
		int contentVisited = prefs.getInt("content_visited", 0);

		// All five conditions must hold. Example: with session and content triggers of 5 and 10, a
		// user on session 6 who has read 12 items 40 days after install sees the prompt. A missing
		// install time defaults to 0, which makes the elapsed time large enough.
		if(!appRated && applicationConfiguration.isAppStoreRatingPrompt() && 
				(appVisits >= applicationConfiguration.getAppStoreRatingPromptSessionCountTrigger()) 
				&& (contentVisited >= applicationConfiguration.getAppStoreRatingPromptContentCountTrigger()) 
				&& ((timeElapsedSinceInstall) >= thirtyDayTimePeriodInMiliSecs)
			) { 
        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
        	builder.setMessage(applicationConfiguration.getAppStoreRatingPromptMessage())
        		   .setCancelable(false)
        		   
        	       .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
        	           public void onClick(DialogInterface dialog, int id) {
        	                dialog.cancel();
        	           }
        	       })
        	       
        	       .setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
        		           public void onClick(DialogInterface dialog, int which) {
        		        	   // The app is marked rated before the store page opens, so the
        		        	   // prompt is not shown again.
        		        	   prefs.edit().putBoolean("app_rated", true).commit();
				            	Intent goToMarket = new Intent(Intent.ACTION_VIEW)
										.setData(Uri.parse("market://details?id="+getApplicationContext().getPackageName()));
				            	startActivity(goToMarket);		                  	
        		           }
        		       });
        	AlertDialog alert = builder.create();
        	alert.show();
        }
	}
	
	@Override
	public boolean onNavigationItemSelected(int position, long itemId) {
		// The tab change is done by navigate; the event is then reported as not handled.
		this.navigate(position, null);
		return false;
	}

	
	/**
	 * Switches to a tab: runs initApp, reopens the drawer in portrait, updates the header icon,
	 * then shows the list for the section and either the map fragment or the entry view with the
	 * tab's default content. A position equal to itemPosition is ignored, and any exception is
	 * logged and ends the switch.
	 */
	public void navigate(int position, Bundle bundle) {
		// Cleared on every call, including ignored ones.
		App.isFragmentInitiated = false;
		try {
			if (itemPosition != position) {

			    // default to first section if -1
			    if (position == -1) {
			    	position = 0;
			    }
			    // initApp sets itemPosition to this position, so a repeat call with the same
			    // position returns at once.
			    this.initApp(position);
			    
			    if (orientation == Configuration.ORIENTATION_PORTRAIT){
					// Forced to false so openDrawer runs its animation even if the static flag was
					// left true.
					isDrawerOpen = false;
					this.openDrawer();
				}
			    
				TabConfiguration tabConfig = mActivity.getApplicationConfiguration().getTabs().get(position);
				boolean isSectionWithMap = false;
				
				// Same header icon rule as initUI: 40 dp, or 60 dp on screens wider than 800 px.
				if (orientation == Configuration.ORIENTATION_PORTRAIT &&
						!tabConfig.getIconHighlight().equals("")) {
					int size =  40;

					if (Utils.getScreenWidth(this) > 800) {
						size = 60;
					}
					final int finalSize = Utils.fromDipToPixels(this, size);

					Utils.setSpecialDrawable(tabConfig.getIconHighlight(), finalSize, finalSize,
							new Utils.Action() {
							public void action(final Drawable d) {
								Utils.disableThreadPolicy();
								runOnUiThread(new Runnable() {
									public void run() {
										fastAction(d);
									}
								});
							}

							public void fastAction(Drawable d) {
								if (d == null)
									return;
								ImageView selectedSpinner = (ImageView) customHeaderView.findViewById(R.id.selectedSpinner1);
								d.setBounds(0, 0, finalSize, finalSize);
								selectedSpinner.setImageDrawable(d);
							}

					});
				}

				String defaultContentEntryId = tabConfig.getDefaultContentKey();
								
				List<CategoryConfiguration> categoryConfigurations = tabConfig.getCategories();

				// One "Map" category is enough to treat the whole section as a map section.
				for (CategoryConfiguration catgConfig : categoryConfigurations) {
					String type = catgConfig.getType();
					if (type.equals("Map")) {
						isSectionWithMap = true;
					}
				}
				
				// When App.manufacturer matches App.AMAZON, only the entry fragment is shown and
				// the search, list and map handling below is skipped.
				if(App.manufacturer.toLowerCase().equals(App.AMAZON)) {
					Fragment details = getSupportFragmentManager().findFragmentById(R.id.entry_view_fragment);                         
	                FragmentTransaction ftd = getSupportFragmentManager().beginTransaction();                 
	                ftd.show(details);
	                ftd.commit();
				} else {
					TabletMapViewFragment mapDetails = (TabletMapViewFragment) getSupportFragmentManager().findFragmentByTag("MAP_FRAGMENT"); 
					SearchFragment sDetails = (SearchFragment) getSupportFragmentManager().findFragmentByTag("SEARCH_FRAGMENT");
					// A search left open from an earlier query is hidden on every tab change.
					if(sDetails != null) {
						FragmentTransaction searchTransaction = getSupportFragmentManager().beginTransaction();
						
						 searchTransaction.hide(sDetails);
						 searchTransaction.commit();
					}
					
					// A declared list fragment is pointed at the new section with the given
					// bundle; otherwise a new one replaces fragment_container and goes on the back
					// stack with a fade.
					TabletListFragment details = (TabletListFragment) getSupportFragmentManager().findFragmentById(R.id.list_fragment);
					if(details != null)          
					{         
					     details.setSection(position, bundle);
					}else{
						details = new TabletListFragment();
						FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
						fragmentTransaction.replace(R.id.fragment_container, details);
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
						fragmentTransaction.commit();
					}
					FragmentTransaction fdetails = getSupportFragmentManager().beginTransaction();                 
					fdetails.show(details);
					fdetails.commit();
					
					if (isSectionWithMap) { // section shows the map fragment
						FragmentTransaction ftd = getSupportFragmentManager().beginTransaction();
						Fragment entryDetails = getSupportFragmentManager().findFragmentById(R.id.entry_view_fragment);                         
						// The map gets the entry pane's measured width; if that is still 0 because
						// it has not been laid out, it uses the screen width minus the list's
						// width, e.g. 1280 - 400 = 880 px.
						int fragmentWidth = entryDetails.getView().getMeasuredWidth();
				
						if (fragmentWidth == 0 ) {
							Fragment tabletListFragment = getSupportFragmentManager().findFragmentById(R.id.list_fragment); 
							int tabletListFragmentWidth = tabletListFragment.getView().getMeasuredWidth(); 
							fragmentWidth = Utils.getScreenWidth(this) - tabletListFragmentWidth; 
						} 
						// The entry pane is hidden; an existing map fragment is reused, otherwise
						// one is added to contentMain in portrait or fragment_container in
						// landscape under the MAP_FRAGMENT tag.
						ftd.hide(entryDetails);
		                ftd.commit();
						if(mapDetails == null) {
							mapDetails = new TabletMapViewFragment();
							mapDetails.fragmentWidth = fragmentWidth;
							if (orientation == Configuration.ORIENTATION_PORTRAIT){
								getSupportFragmentManager().beginTransaction().add(R.id.contentMain, mapDetails, "MAP_FRAGMENT").commit();
							} else {
								getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mapDetails, "MAP_FRAGMENT").commit();
							}
						} else {
							FragmentTransaction mftd = getSupportFragmentManager().beginTransaction();                 
							mftd.show(mapDetails);
							mftd.commit();
						}
						
					} else { 
						// Non-map sections hide any map fragment and show the entry pane with the
						// tab's default content.
						if(mapDetails != null) {
							FragmentTransaction mftd = getSupportFragmentManager().beginTransaction();                 
							mftd.hide(mapDetails);
							mftd.commit();
						}
						FragmentTransaction ftd = getSupportFragmentManager().beginTransaction();                         
						Fragment entryDetails = getSupportFragmentManager().findFragmentById(R.id.entry_view_fragment);
						ftd.show(entryDetails);
						ftd.commit();
						
						((TabletEntryViewFragment)entryDetails).updateEntryView(defaultContentEntryId, this, true, false, false); 
									
					}
				}
								
				
				ArrayList<TabConfiguration> tabs = mActivity.getApplicationConfiguration().getTabs();
				TabConfiguration currentTabConfig = tabs.get(position);
				getIntent().putExtra("sessionId", this.getSessionId());
		        
				// rightFrag loads the tab's default content; on App.AMAZON devices the fourth
				// argument also passes whether the section has a map.
				if(App.manufacturer.toLowerCase().equals(App.AMAZON)) {
					if(isSectionWithMap) {
						rightFrag.updateEntryView(currentTabConfig.getDefaultContentKey(), this, true, true, false); 
					} else {
						rightFrag.updateEntryView(currentTabConfig.getDefaultContentKey(), this, true, false, false);
					}
				} else {
					rightFrag.updateEntryView(currentTabConfig.getDefaultContentKey(), this, true, false, false);
				}
				
			}
		} catch (Exception e) {
			Log.e("bug", "unable to navigate", e);
		}
		
		
		
		// Reset after every call, whether or not the tab changed.
		navigationClicked = false;
	}
	
	/**
	 * The bundle is left empty and the superclass is not called, so the framework saves no
	 * fragment state; a recreated activity rebuilds from its intent in onCreate.
	 */
	@Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
		
    }
	
	
	/**
	 * Adds five top-level items in the fixed order that openDrawer and closeDrawer index: search
	 * (0), bookmark (1), rate (2), share (3), briefcase (4).
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;
		MenuItem itemSearch = menu.add("SEARCH");
		itemSearch.setIcon(R.drawable.ic_action_search2);
		itemSearch.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		// SearchViewCompat returns null where the platform has no SearchView, and the search item
		// then gets no action view.
		View searchView = SearchViewCompat.newSearchView(this);
		if (searchView != null) {
			((SearchView) searchView).setOnCloseListener(new SearchView.OnCloseListener() {
				public boolean onClose() {
					return false;
				}
			});
	
			SearchViewCompat.setOnQueryTextListener(searchView, new SearchViewCompat.OnQueryTextListenerCompat() {
				@Override
				public boolean onQueryTextSubmit(String newText) {
					try {
						// Search results are only shown in layouts that have fragment_container.
						if (findViewById(R.id.fragment_container) != null) {
							getIntent().putExtra("searchString", newText);
							SearchFragment sDetails = (SearchFragment) getSupportFragmentManager().findFragmentByTag("SEARCH_FRAGMENT");
							FragmentTransaction ftd = getSupportFragmentManager().beginTransaction();                         
							Fragment entryDetails = getSupportFragmentManager().findFragmentById(R.id.entry_view_fragment);
							// The width is measured before the entry pane is hidden and handed to
							// a newly created search fragment.
							int fragmentWidth = entryDetails.getView().getMeasuredWidth();
							ftd.hide(entryDetails);
							ftd.commit();
							if(sDetails == null) {
								sDetails = new SearchFragment();
								sDetails.fragmentWidth = fragmentWidth;
								// Added under SEARCH_FRAGMENT so navigate can find and hide it on
								// the next tab change.
								getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, sDetails, "SEARCH_FRAGMENT").commit();
							} else {
								FragmentTransaction searchTransaction = getSupportFragmentManager().beginTransaction();                 
								searchTransaction.show(sDetails);
								searchTransaction.commit();
							}
							sDetails.initSearchContent(newText,TabletFragmentTabsPager.this);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// True marks the submitted query as handled.
					return true;
				}
	
				@Override
				public boolean onQueryTextChange(String newText) {
					return false;
				}
			});
	
			itemSearch.setActionView(searchView);
		}
		
		SubMenu bookmarkMenu = menu.addSubMenu("");
		MenuItem bookmarkMenuItem = bookmarkMenu.getItem();
		bookmarkMenuItem.setIcon(R.drawable.ic_add_bookmark);
		bookmarkMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		bookmarkMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Bookmarks are keyed by content id: an existing one only shows a toast, otherwise
				// it is saved and the set and remove buttons swap visibility.
				ContentHeader contentItemHeader = contentItem.getContentHeader();
				if (BookmarkManager.getInstance(TabletFragmentTabsPager.this).isBookmarked(contentItemHeader.getCid())) {
					Toast.makeText(TabletFragmentTabsPager.this,
									R.string.bookmarkAlreadyAdded,
									Toast.LENGTH_LONG).show();
		
				} else {
					Bookmark bookmark = new Bookmark();
					bookmark.setId(contentItemHeader.getCid());
					bookmark.setTitle(contentItemHeader.getTitle());
					bookmark.setSummary(contentItemHeader.getSummary());
					BookmarkManager.getInstance(TabletFragmentTabsPager.this).saveBookmark(bookmark);
		
					findViewById(R.id.setBookmarkButton).setVisibility(View.GONE);
					findViewById(R.id.removeBookmarkButton).setVisibility(View.VISIBLE);
					Toast.makeText(TabletFragmentTabsPager.this,
									R.string.bookmarkAdded,
									Toast.LENGTH_LONG).show();
				}
		
				return false;
			}
		});
		
		MenuItem itemRate = menu.add("");
		itemRate.setIcon(R.drawable.ic_rate_star);
		itemRate.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		itemRate.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Builds a five-star dialog that closes only through its buttons; each star's
				// click sets rateValue.
				rateDialog = new Dialog(TabletFragmentTabsPager.this,R.style.cust_rate_dialog);
				rateDialog.setContentView(R.layout.rating_layout);
				rateDialog.setTitle(R.string.rateThis);
				rateDialog.setCancelable(false);
				final ImageView startRateOne = (ImageView)rateDialog.findViewById(R.id.firstStar);
			    final ImageView startRateTwo =(ImageView)rateDialog.findViewById(R.id.secondStar);
			    final ImageView startRateThree =(ImageView)rateDialog.findViewById(R.id.thirdStar);
			    final ImageView startRateFour =(ImageView)rateDialog.findViewById(R.id.fourthStar);
			    final ImageView startRateFive =(ImageView)rateDialog.findViewById(R.id.fifthStar);
				
				startRateOne.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v){
						// Each star highlights stars two through itself and empties the ones
						// after; star one only empties two to five.
						startRateTwo.setImageResource(R.drawable.empty_star);
						startRateThree.setImageResource(R.drawable.empty_star);
						startRateFour.setImageResource(R.drawable.empty_star);
						startRateFive.setImageResource(R.drawable.empty_star);
						rateValue = 1;
					}		
				});
				startRateTwo.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						startRateTwo.setImageResource(R.drawable.highlight_star);
						startRateThree.setImageResource(R.drawable.empty_star);
						startRateFour.setImageResource(R.drawable.empty_star);
						startRateFive.setImageResource(R.drawable.empty_star);
						rateValue = 2;
					}
				});
				startRateThree.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						startRateTwo.setImageResource(R.drawable.highlight_star);
						startRateThree.setImageResource(R.drawable.highlight_star);
						startRateFour.setImageResource(R.drawable.empty_star);
						startRateFive.setImageResource(R.drawable.empty_star);
						rateValue = 3;
					}
				});
				startRateFour.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v){
						startRateTwo.setImageResource(R.drawable.highlight_star);
						startRateThree.setImageResource(R.drawable.highlight_star);
						startRateFour.setImageResource(R.drawable.highlight_star);
						startRateFive.setImageResource(R.drawable.empty_star);
						rateValue = 4;
					}		
				});
				startRateFive.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						startRateTwo.setImageResource(R.drawable.highlight_star);
						startRateThree.setImageResource(R.drawable.highlight_star);
						startRateFour.setImageResource(R.drawable.highlight_star);
						startRateFive.setImageResource(R.drawable.highlight_star);
						startRateFive.setImageResource(R.drawable.highlight_star);

					
					rateValue = 5;
					}
				});
				
				Button button = (Button) rateDialog.findViewById(R.id.RateBtn);
				button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The rating is sent on a background thread only when the intent has a
						// non-empty "entryId"; the dialog is dismissed after the call and a
						// failure is logged.
						final String contentId = getIntent().getStringExtra("entryId");
						new Thread(){
							public void run(){
								try {
									if(contentId != null && !contentId.equals("")) {
										BaseAppHelper.getResourceManager().rate(getSessionId(), contentId, rateValue);
									}
									rateDialog.dismiss();
								} catch (Exception e) {
									Log.e("bug", "unable to rate", e);
								}
							}
						}.start();
					}
				});
				
				Button cancelBtn = (Button) rateDialog.findViewById(R.id.CancelBtn);
				cancelBtn.setOnClickListener(new View.OnClickListener() {
				
					@Override
					public void onClick(View v) {
						rateDialog.dismiss();
					}
				});
				
				rateDialog.show();
				
				final Handler handler = new Handler();
                final Runnable runnable = new Runnable() {
                    int x = -4;
                    
                    public void run() {
                    	while(rateValue == 0){
                    		
                                x++;
                                if(x == 1){
                                	startRateOne.setImageResource(R.drawable.highlight_star);
                                	startRateTwo.setImageResource(R.drawable.empty_star);
                					startRateThree.setImageResource(R.drawable.empty_star);
                					startRateFour.setImageResource(R.drawable.empty_star);
                					startRateFive.setImageResource(R.drawable.empty_star);
                					
                                }
                                else if(x == 2){
                                	startRateOne.setImageResource(R.drawable.highlight_star);
                                	startRateTwo.setImageResource(R.drawable.highlight_star);
                					startRateThree.setImageResource(R.drawable.empty_star);
                					startRateFour.setImageResource(R.drawable.empty_star);
                					startRateFive.setImageResource(R.drawable.empty_star);
                					
                                }
                                else if(x == 3){
                                	startRateOne.setImageResource(R.drawable.highlight_star);
                                	startRateTwo.setImageResource(R.drawable.highlight_star);
                					startRateThree.setImageResource(R.drawable.highlight_star);
                					startRateFour.setImageResource(R.drawable.empty_star);
                					startRateFive.setImageResource(R.drawable.empty_star);
                					
                                }
                                else if(x == 4){
                                	startRateOne.setImageResource(R.drawable.highlight_star);
                                	startRateTwo.setImageResource(R.drawable.highlight_star);
                					startRateThree.setImageResource(R.drawable.highlight_star);
                					startRateFour.setImageResource(R.drawable.highlight_star);
                					startRateFive.setImageResource(R.drawable.empty_star);
                					
                                }
                                else if(x == 5){
                                	startRateOne.setImageResource(R.drawable.highlight_star);
                                	startRateTwo.setImageResource(R.drawable.highlight_star);
                					startRateThree.setImageResource(R.drawable.highlight_star);
                					startRateFour.setImageResource(R.drawable.highlight_star);
                					startRateFive.setImageResource(R.drawable.highlight_star);
                					
                                }
                                else if(x == 11) {
                                	x =0;
                                }
                            }	
                    }
                };
                
                if(rateDialog.isShowing()){
                	 final Timer timer = new Timer();
                     
                     TimerTask timertask = new TimerTask() {
                         @Override
                         public void run() {
                         }
                     };

                     timer.schedule(timertask, 0, 300);
                     rateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                         public void onDismiss(DialogInterface dialog) {
                             timer.cancel();
                         }
                     });
                     
                }
			
				return false;
			}
		});
		
		
		SubMenu shareMenu = menu.addSubMenu("");
		MenuItem mi = shareMenu.add("Facebook");
		mi.setIcon(R.drawable.facebook);
		mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				Intent facebookIntent = new Intent(TabletFragmentTabsPager.this, PostToFacebookActivity.class);
				// The shared link is the configured sharing service URL with the content id
				// appended.
				String shareLink = getApplicationConfiguration().getSharingLinkServiceURL() + contentItem.getContentHeader().getCid();
				facebookIntent.putExtra("body", contentItem.getContentHeader().getTitle() + " - " 
				+ getApplicationConfiguration().getFacebookFwdPreamble() + "\n\n" + shareLink);
				startActivity(facebookIntent);
				return false;
			}
		});
		
		mi = shareMenu.add("Gmail");
		mi.setIcon(R.drawable.ic_gmail);
		mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
									
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("text/html");
			    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getApplicationConfiguration().getClientName() + ": " + contentItem.getContentHeader().getTitle());
			    tempDetails = contentItem.getContentDetail();
			    String newTempDetails = tempDetails;
			    // Details containing "locationUpdateFunction" lose everything up to and including
			    // the first ';'. Example: "locationUpdateFunction(x);<p>Hi</p>" becomes
			    // "<p>Hi</p>", which Html.fromHtml turns into plain text.
			    if(newTempDetails.contains("locationUpdateFunction")){
			    	newTempDetails = newTempDetails.substring(newTempDetails.indexOf(";")+1);
			    }
			    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getApplicationConfiguration().getContentFwdPreamble() + "\n\n" + getString(R.string.shareTextPostfix) + "\n\n" + Html.fromHtml(newTempDetails));
		 	    startActivity(Intent.createChooser(emailIntent, getString(R.string.send_mail_title)));
				return false;
				}
			});
		
		mi = shareMenu.add("Twitter");
		mi.setIcon(R.drawable.twitter);
		mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				final Intent twitterIntent = new Intent(TabletFragmentTabsPager.this, PostToTwitterActivity.class);
				// The link is shortened on a background thread, which then starts the post screen.
				new Thread(){
					public void run(){
						String shareLink = getApplicationConfiguration().getSharingLinkServiceURL() + contentItem.getContentHeader().getCid();
		                // If shortening fails, the full link is posted.
		                try { 
		                   shareLink = BaseAppHelper.getResourceManager().getShortURL(shareLink, getSessionId());
		                } catch (Exception e) { 
		                }
						twitterIntent.putExtra("body", contentItem.getContentHeader().getTitle() + " - " 
						+ getApplicationConfiguration().getTwitterFwdPreamble() + "\n\n" + shareLink);
						startActivity(twitterIntent);
					}
				}.start();
					return false;
				}
		});

		// The share submenu's own item is the action-bar icon; its children are the three share
		// targets.
		MenuItem shareMenuItem = shareMenu.getItem();
		shareMenuItem.setIcon(R.drawable.ic_social_share);
		shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		SubMenu briefcaseMenu = menu.addSubMenu("");
		
		// Each entry appears only if the configuration's briefcase map has that key; the submenu
		// itself is always added.
		addBriefcaseMenuItem(briefcaseMenu, "Bookmarks", R.drawable.ic_menu_bookmarks);
		addBriefcaseMenuItem(briefcaseMenu, "Notes", R.drawable.ic_menu_notes);
		addBriefcaseMenuItem(briefcaseMenu, "Documents", R.drawable.ic_menu_documents);
		addBriefcaseMenuItem(briefcaseMenu, "Passkeys", R.drawable.ic_menu_passkeys);

		MenuItem briefcaseMenuItem = briefcaseMenu.getItem();
		briefcaseMenuItem.setIcon(R.drawable.ic_action_overflow2);
		briefcaseMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		// Portrait starts with the drawer open, so the content actions (1 to 3) are hidden just as
		// openDrawer would hide them.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			MenuItem item = menu.getItem(1);
			item.setVisible(false);
			
			item = menu.getItem(2);
			item.setVisible(false);
			
			item = menu.getItem(3);
			item.setVisible(false);
			
		}
		
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Adds a briefcase entry when the configuration has the key. The bookmark key keeps the
	 * literal title "Bookmarks" and others use the configured title; setIntent makes the item
	 * start TabletToolsFragmentActivity with the key as "toolsActionParam", with no click listener
	 * needed.
	 */
	private void addBriefcaseMenuItem(SubMenu menu, String itemName, int iconResourceId) {

		BriefcaseItem briefcaseItem = mActivity.getApplicationConfiguration().getBriefcaseItems().get(itemName);
		if (briefcaseItem != null) {
			MenuItem mi;
			if (itemName.toLowerCase().contains("bookmark")) {
				mi = menu.add("Bookmarks");
			} else {
				mi = menu.add(briefcaseItem.getTitle());
			}
			mi.setIcon(iconResourceId);
			final Intent showEntryIntent = new Intent(this, TabletToolsFragmentActivity.class);
			showEntryIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			showEntryIntent.putExtra("toolsActionParam", itemName);
			mi.setIntent(showEntryIntent);
		}
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

    @Override 
    public boolean onOptionsItemSelected(MenuItem item) { 
       switch (item.getItemId()) { 
       // The home button only opens the drawer; it never closes it.
       case android.R.id.home: 
			openDrawer();
        	return true;
       default: 
               return super.onOptionsItemSelected(item); 
       } 
    }

	@Override
	public void onBackPressed() {
		
		// Set before the reload below; onCreate clears it again.
		TabletEntryViewFragment.isBackButtonPress = true;
		// When the entry history has content, the current entry is dropped and lastContent() is
		// reloaded with its stored default, map and location flags; any failure finishes the
		// activity.
		if(TabletEntryViewFragment.goBackObject.hasContent()){
			TabletEntryViewFragment details = (TabletEntryViewFragment) getSupportFragmentManager().findFragmentById(R.id.entry_view_fragment); 
			TabletEntryViewFragment.goBackObject.removeContent();
			try { 
				details.updateEntryView(TabletEntryViewFragment.goBackObject.lastContent().getEntryId(), this, TabletEntryViewFragment.goBackObject.lastContent().isDefaultPage(),TabletEntryViewFragment.goBackObject.lastContent().isMap(), TabletEntryViewFragment.goBackObject.lastContent().isHtmlActiveLocation());
			}catch (Exception e) {
				finish();
			}
		}else{
			// With no history, the screen finishes without calling the superclass.
			finish();
		}
		
	}
	
	/**
	 * Toggles the portrait tab list; bringToFront reorders drawing within the parent, putting the
	 * shown list over contentList, or contentList back on top when the list is hidden.
	 */
	private void hideUnhideDropdown() {
		ListView spinnerDropdown = (ListView) findViewById(R.id.spinnerDropdown);
		LinearLayout spinnerHolder = (LinearLayout) findViewById(R.id.spinnerHolder);
		
		if (spinnerDropdown.getVisibility() == View.VISIBLE) {
			 spinnerDropdown.setVisibility(View.GONE);
			 FrameLayout contentList = (FrameLayout) findViewById(R.id.contentList);
				contentList.bringToFront();
		 } else {
			 spinnerHolder.bringToFront();
			 spinnerHolder.requestFocus();
			 spinnerDropdown.setVisibility(View.VISIBLE);
			 spinnerDropdown.bringToFront();
		 }
	}

}

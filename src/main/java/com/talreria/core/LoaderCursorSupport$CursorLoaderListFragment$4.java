/*
 * Handler that rotates tweets through the category list. Each message carries an ArrayList of
 * Tweet. For every current row tagged "Animate" whose preceding row is a header containing
 * "twitter", it shows the next tweet's username and message, replays the fragment's left-to-right
 * animation and advances a shared counter. The static tweetNumber persists across messages, so
 * each message continues where the last one stopped and wraps to 0. While the $3 listener has
 * isAnimationRunning set, messages are ignored.
 */
package com.talreria.core;

import android.os.Handler;
import android.os.Message;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talreria.core.model.Tweet;

import java.util.ArrayList;

class LoaderCursorSupport$CursorLoaderListFragment$4 extends Handler {
    final LoaderCursorSupport.CursorLoaderListFragment fragment;

    LoaderCursorSupport$CursorLoaderListFragment$4(LoaderCursorSupport.CursorLoaderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive while the flag is true are dropped, not queued for later.
        if (!this.fragment.isAnimationRunning) {
            try {
                ExpandableListView categoriesListView = this.fragment.getExpandableListView();
                if (categoriesListView != null) {
                    int i = 0;
                    // getChildCount covers only the row views the list currently holds, so rows
                    // that do not exist yet are not updated.
                    while (i < categoriesListView.getChildCount()) {
                        boolean animated = false;
                        try {
                        // rows without a tag are skipped
                        	animated = categoriesListView.getChildAt(i).getTag().toString().equals("Animate");
                        } catch (Exception ex) { }
                        try {
                        	if (animated) {
                                // The header is the row just above. For i = 0, getChildAt(-1)
                                // returns null, and the resulting exception is swallowed by the
                                // inner catch.
                                LinearLayout layout = (LinearLayout) categoriesListView.getChildAt(i - 1);
                                // This depends on the exact header layout, where child 1 is a
                                // RelativeLayout whose child 2 is the header TextView; any other
                                // layout throws and the row is skipped.
                                String categoryHeader = (String) ((TextView) ((RelativeLayout) layout.getChildAt(1)).getChildAt(2)).getText();
                                // show the next tweet in the row below a twitter header
                                if (categoryHeader != null && categoryHeader.toLowerCase().contains("twitter")) {
                                    ArrayList<Tweet> tweets = (ArrayList) msg.obj;
                                    // Resets a counter left past the end by a shorter list; for
                                    // example, tweetNumber 5 with 3 tweets restarts at 0. An empty
                                    // list throws at get(0), and the catch skips the row.
                                    if (LoaderCursorSupport.CursorLoaderListFragment.tweetNumber >= tweets.size()) {
                                        LoaderCursorSupport.CursorLoaderListFragment.tweetNumber = 0;
                                    }
                                    LinearLayout row = (LinearLayout) categoriesListView.getChildAt(i);
                                    LinearLayout rowContent = (LinearLayout) row.getChildAt(0);
                                    TextView tv = (TextView) ((RelativeLayout) ((LinearLayout) rowContent.getChildAt(1)).getChildAt(0)).getChildAt(0);
                                    // Usernames containing '&' are cut at the first '&'; for
                                    // example, "news&more" shows as "news".
                                    if (tweets.get(LoaderCursorSupport.CursorLoaderListFragment.tweetNumber).username.contains("&")) {
                                        tv.setText(tweets.get(LoaderCursorSupport.CursorLoaderListFragment.tweetNumber).username.substring(0, tweets.get(LoaderCursorSupport.CursorLoaderListFragment.tweetNumber).username.indexOf("&")));
                                    } else {
                                        tv.setText(tweets.get(LoaderCursorSupport.CursorLoaderListFragment.tweetNumber).username);
                                    }
                                    TextView summaryTv = (TextView) ((LinearLayout) rowContent.getChildAt(1)).getChildAt(1);
                                    summaryTv.setText(tweets.get(LoaderCursorSupport.CursorLoaderListFragment.tweetNumber).message);
                                    summaryTv.setMaxLines(2);
                                    categoriesListView.getChildAt(i).clearAnimation();
                                    categoriesListView.getChildAt(i).startAnimation(this.fragment.leftToRightAnimation);
                                    categoriesListView.getChildAt(i).setId(100);
                                    // Advance and wrap: with 3 tweets, index 2 becomes 3 and then
                                    // 0, so the next update starts from the first tweet.
                                    LoaderCursorSupport.CursorLoaderListFragment.tweetNumber = LoaderCursorSupport.CursorLoaderListFragment.tweetNumber + 1;
                                    if (LoaderCursorSupport.CursorLoaderListFragment.tweetNumber >= tweets.size()) {
                                        LoaderCursorSupport.CursorLoaderListFragment.tweetNumber = 0;
                                    }
                                }
                            }
                        } catch (Exception e) { }
                        i++;
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}

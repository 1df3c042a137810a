package com.talreria.core;

import android.os.Message;
import android.util.Log;

import com.talreria.core.model.CategoryContent;
import com.talreria.core.model.CategoryContentList;

import java.util.Iterator;

/**
 * Every 8 seconds, sends the tweets of the first TwitterFeed category to mHandler, until the
 * fragment is no longer added to its activity. An interrupt only logs before the loop continues.
 */
class LoaderCursorSupport$CursorLoaderListFragment$9 extends Thread
{
	final LoaderCursorSupport.CursorLoaderListFragment fragment;

	LoaderCursorSupport$CursorLoaderListFragment$9(LoaderCursorSupport.CursorLoaderListFragment fragment)
	{
		this.fragment = fragment;
	}

	public void run()
	{
		do
		{
			try
			{
				Thread.sleep(8000L);
				try
				{
					Message msg = new Message();
					CategoryContentList resource = fragment.mCategoriesContentListAdapter.getCategoryContentList();
					Iterator<CategoryContent> iterator = resource.getCategoryContent().iterator();

					do
					{
						// With no TwitterFeed entry, msg.obj stays null and the empty message is
						// still sent.
						if (!iterator.hasNext())
						{
							break;
						}

						CategoryContent content = iterator.next();
						if (content.getType().equals("TwitterFeed"))
						{
							msg.obj = content.getTweets();
							break;
						}
					}
					while (true);
					// haltTwitter only suppresses sending; polling goes on.
					if (!BaseAppActivityHelper.haltTwitter)
					{
						fragment.mHandler.sendMessage(msg);
					}
				}
				catch (Exception e)
				{
					Log.e("bug", "Unable to send tweets", e);
				}
			}
			catch (Exception e)
			{
				Log.e("bug", "Unable to start twitter thread ", e);
			}
		}
		while (fragment.isAdded());
	}
}

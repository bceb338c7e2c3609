package com.jalsalia.netcontainer.loadmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The load-more list: its footer is the load-more view, a tap on the footer asks the handler for
 * the next page, and the page's end or failure reaches the UI handler.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadMoreListViewContainerTest {

	private LoadMoreListViewContainer container;
	private ListView list;
	private TextView footer;
	private final List<String> events = new ArrayList<String>();
	private int loads;

	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		container = new LoadMoreListViewContainer(app);
		list = new ListView(app);
		container.addView(list);
		container.onFinishInflate();
		footer = new TextView(app);
		container.setLoadMoreView(footer);
		container.setLoadMoreUIHandler(new LoadMoreUIHandler() {
			@Override
			public void onLoading(LoadMoreContainer c) {
				events.add("loading");
			}

			@Override
			public void onLoadFinish(LoadMoreContainer c, boolean empty, boolean hasMore) {
				events.add("finish empty=" + empty + " more=" + hasMore);
			}

			@Override
			public void onWaitToLoadMore(LoadMoreContainer c) {
				events.add("wait");
			}

			@Override
			public void onLoadError(LoadMoreContainer c, int code, String message) {
				events.add("error " + code + " " + message);
			}
		});
		container.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer c) {
				loads++;
			}
		});
		List<String> rows = new ArrayList<String>();
		rows.add("a");
		rows.add("b");
		list.setAdapter(new ArrayAdapter<String>(app, android.R.layout.simple_list_item_1, rows));
	}

	@Test
	public void theLoadMoreViewIsTheListFooter() {
		assertEquals(1, list.getFooterViewsCount());
	}

	@Test
	public void aTapOnTheFooterLoadsTheNextPageOnce() {
		footer.performClick();
		footer.performClick();
		assertEquals(1, loads);
		assertEquals("loading", events.get(0));
		container.loadMoreFinish(false, true);
		assertEquals("finish empty=false more=true", events.get(events.size() - 1));
		footer.performClick();
		assertEquals(2, loads);
	}

	@Test
	public void noMorePagesMeansNoMoreLoading() {
		footer.performClick();
		container.loadMoreFinish(false, false);
		footer.performClick();
		assertEquals(1, loads);
	}

	@Test
	public void aFailureIsShownAndATapTriesAgain() {
		footer.performClick();
		container.loadMoreError(-1, "failed");
		assertTrue(events.contains("error -1 failed"));
		footer.performClick();
		assertEquals(2, loads);
		assertFalse(events.contains("wait"));
	}

	@Test
	public void theFooterSitsAfterTheRows() {
		View last = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		assertEquals(footer, last);
	}
}

package com.ralvevo.jalsalia.view.pinned;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A sectioned list: each section is its header row and then its items; headers are not
 * clickable, and positions map back to their section and item.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SectionedBaseAdapterTest {

	private static final String[][] SECTIONS = { { "Beijing", "Tianjin" }, {}, { "Shanghai" } };

	private final SectionedBaseAdapter adapter = new SectionedBaseAdapter() {
		@Override
		public int getSectionCount() {
			return SECTIONS.length;
		}

		@Override
		public int getCountForSection(int section) {
			return SECTIONS[section].length;
		}

		@Override
		public Object getItem(int section, int position) {
			return SECTIONS[section][position];
		}

		@Override
		public View getItemView(int section, int position, View convertView, ViewGroup parent) {
			TextView view = new TextView(parent.getContext());
			view.setText(SECTIONS[section][position]);
			return view;
		}

		@Override
		public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
			TextView view = new TextView(parent.getContext());
			view.setText("section " + section);
			return view;
		}
	};

	@Test
	public void headersAndItemsFollowEachOther() {
		// header 0, Beijing, Tianjin, header 1, header 2, Shanghai
		assertEquals(6, adapter.getCount());
		assertTrue(adapter.isSectionHeader(0));
		assertEquals("Beijing", adapter.getItem(1));
		assertEquals("Tianjin", adapter.getItem(2));
		assertTrue(adapter.isSectionHeader(3));
		assertTrue(adapter.isSectionHeader(4));
		assertEquals("Shanghai", adapter.getItem(5));
		assertNull(adapter.getItem(0));
	}

	@Test
	public void positionsMapToTheirSection() {
		assertEquals(0, adapter.getSectionForPosition(2));
		assertEquals(1, adapter.getSectionForPosition(3));
		assertEquals(2, adapter.getSectionForPosition(5));
		assertEquals(0, adapter.getPositionInSectionForPosition(5));
		assertEquals(-1, adapter.getPositionInSectionForPosition(4));
	}

	@Test
	public void onlyItemsAreClickable() {
		assertFalse(adapter.isEnabled(0));
		assertTrue(adapter.isEnabled(1));
		assertFalse(adapter.areAllItemsEnabled());
	}

	@Test
	public void theListShowsHeaderAndItemViews() {
		Application app = RuntimeEnvironment.getApplication();
		PinnedHeaderListView list = new PinnedHeaderListView(app);
		list.setPinnedSectionedHeaderAdapter(adapter);
		list.setAdapter(adapter);
		assertEquals("section 2", ((TextView) adapter.getView(4, null, list)).getText().toString());
		assertEquals("Shanghai", ((TextView) adapter.getView(5, null, list)).getText().toString());
		assertEquals(-1, list.getPinnedSection());
	}
}

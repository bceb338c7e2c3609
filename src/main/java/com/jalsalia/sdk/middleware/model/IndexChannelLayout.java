/*
 * Describes a channel page as a tree: a tag plus a list of Layout sections, each holding a
 * LayoutInfo whose operationZones list OPLayout entries. Each OPLayout wraps a LayoutData with
 * Blocks, whose BlockChild entries carry paddings, a size and a LayoutAction with image, color and
 * target. All fields are public, and every nested type is Serializable.
 */
package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Index channel layout data, its fields named as the server's JSON keys.
 */
public class IndexChannelLayout implements Serializable {
	public ArrayList<Layout> layout;
	public String tag;

	public static class Block implements Serializable {
		public ArrayList<BlockChild> child;
		public String size;
	}

	public static class BlockChild implements Serializable {
		public LayoutAction data;
		public String paddingBottom;
		public String paddingLeft;
		public String paddingRight;
		public String paddingTop;
		public String size;
	}

	public static class Layout implements Serializable {
		public LayoutInfo data;
		public String section;
	}

	public static class LayoutAction implements Serializable {
		public String color;
		public String displayType;
		public String imageUrl;
		public String targetAction;
		public String targetParam;
	}

	public static class LayoutData implements Serializable {
		public List<Block> block;
		public String layout_type;
		/**
		 * Unlike LayoutInfo.operationZones, this list holds untyped Object values, so its elements
		 * need casts.
		 */
		public ArrayList<Object> operationZones;
		public String zoneId;
	}

	public static class LayoutInfo implements Serializable {
		public List<OPLayout> operationZones;
		public String tsift;
		public String zoneId;
	}

	public static class OPLayout implements Serializable {
		public LayoutData data;
		public String sort;
	}
}

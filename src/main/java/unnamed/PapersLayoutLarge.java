package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The papers type screen: a title image and the list the types are added to. The smaller screens use the same ids, scaled.
 */
public class PapersLayoutLarge {
	public static final int TITLE_IMAGE = 101;
	public static final int TYPE_LIST = 102;

	protected float scale = 1f;
	protected String prefix = "";

	public View createView(Context context, ResourceLoader loader) {
		LinearLayout root = LayoutKit.column(context);
		root.addView(LayoutKit.titleBar(context, prefix, "证件类型", scale));
		LinearLayout content = LayoutKit.column(context);
		LinearLayout box = content;
		ImageView titleImageView = new ImageView(context);
		titleImageView.setId(TITLE_IMAGE);
		titleImageView.setImageBitmap(ResourceLoader.getBitmap(context, prefix + "a00000title_01"));
		box.addView(titleImageView);
		LinearLayout typeListView = LayoutKit.column(context);
		typeListView.setId(TYPE_LIST);
		box.addView(typeListView);
		root.addView(content);
		return root;
	}
}

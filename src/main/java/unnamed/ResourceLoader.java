/*
 * Resolves an image name to the app's own drawable; when the name is unknown, it builds a
 * placeholder bitmap instead, so getDrawable never returns null. getBitmap turns any drawable into
 * a Bitmap, reusing the bitmap of a BitmapDrawable and otherwise drawing into a new one;
 * loadDrawable and loadBitmap only forward to these two. placeholder picks size and colour from
 * substrings of the name, and word picks the label drawn on it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Loads the card-pay skin images by name from the app's drawables. An image the app doesn't have
 * is drawn as a plain placeholder: a solid box in a colour telling its kind (backgrounds pale,
 * buttons blue, pressed or disabled states grey), with the button's word on it.
 */
public class ResourceLoader {

	public static Drawable getDrawable(Context context, String name) {
		// getIdentifier returns 0 when the app's package has no drawable of that name.
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		if (id != 0) {
			return context.getResources().getDrawable(id);
		}
		// A new placeholder bitmap is made on every miss; nothing is cached.
		return new BitmapDrawable(context.getResources(), placeholder(name));
	}

	public static Bitmap getBitmap(Context context, String name) {
		Drawable drawable = getDrawable(context, name);
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable with no intrinsic size reports -1, so Math.max keeps the bitmap at least 1x1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
				Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}

	public static Drawable loadDrawable(Context context, String name) {
		return getDrawable(context, name);
	}

	public static Bitmap loadBitmap(Context context, String name) {
		return getBitmap(context, name);
	}

	private static Bitmap placeholder(String name) {
		// The name is lowered once, so every substring test below ignores case. The name must not
		// be null.
		String n = name.toLowerCase();
		// Any name containing bg counts as a background and is 240x160; every other name is
		// 120x48.
		boolean background = n.contains("bg");
		int width = background ? 240 : 120;
		int height = background ? 160 : 48;
		int color;
		// The state test runs first, so a name with both bg and press, such as a00000bg_press,
		// comes out grey at 240x160 and not pale.
		if (n.contains("sel") || n.contains("press") || n.contains("dis")) {
			color = Color.rgb(0x9E, 0x9E, 0x9E);
		} else if (background) {
			color = Color.rgb(0xF2, 0xF2, 0xF2);
		} else {
			color = Color.rgb(0x1E, 0x6F, 0xC8);
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(color);
		String word = word(n);
		// Backgrounds never get text, whatever word returns.
		if (!background && word != null) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.WHITE);
			paint.setTextSize(20);
			paint.setTextAlign(Paint.Align.CENTER);
			// The text is centred horizontally, and the +7 lowers the baseline so 20-pixel text
			// sits near the middle: for a 48-high button, y = 24 + 7 = 31.
			canvas.drawText(word, width / 2f, height / 2f + 7, paint);
		}
		return bitmap;
	}

	/**
	 * Tests run in order and the first match wins, and short keys match inside longer words: ok
	 * matches any name containing ok, and reg matches before next is tried. a00000way_account
	 * matches none of them and gets no text.
	 */
	private static String word(String n) {
		if (n.contains("login")) return "登录";
		if (n.contains("ok") || n.contains("confirm")) return "确定";
		if (n.contains("back") || n.contains("return")) return "返回";
		if (n.contains("close")) return "关闭";
		if (n.contains("submit") || n.contains("pay")) return "提交";
		if (n.contains("edit")) return "编辑";
		if (n.contains("cancel")) return "取消";
		if (n.contains("help")) return "帮助";
		if (n.contains("register") || n.contains("reg")) return "注册";
		if (n.contains("next")) return "下一步";
		return null;
	}
}

/*
 * Lets the user pick a photo from the device's external image store and returns it to the caller
 * as a decoded bitmap. One layout holds two screens: a list of albums, built by grouping
 * MediaStore rows by bucket, and a grid of the chosen album's photos. Work goes through action
 * ids: async(R.id.album_list) or async(R.id.sub_photos, list) is matched in onConnection, which
 * queries and decodes, and then in onProcessData, which binds the adapters, or in onException on
 * failure. Leaving the grid recycles its bitmaps, so an album's photos are decoded again each time
 * it is opened.
 */
package com.prisavia.jalsalia.newactivity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomGalleryActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Filled by the album query and read by position in onItemClick. AlbumAdapter is given this
	 * same list, so its rows and these indexes always match.
	 */
	List<Album> albumlist = new ArrayList<Album>();
	ListView album_list;
	GridView sub_photos;
	ContentResolver resolver;
	LayoutInflater inflater;
	GalleryAdapter adapter;
	TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_gallery);

		inflater = LayoutInflater.from(this);
		resolver = this.getContentResolver();

		album_list = (ListView) this.findViewById(R.id.album_list);
		sub_photos = (GridView) this.findViewById(R.id.sub_photos);
		title = (TextView) this.findViewById(R.id.title);

		// Mirrors onKeyDown: from the photo grid it returns to the album list, otherwise it closes
		// the picker.
		this.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (sub_photos.getVisibility() == View.VISIBLE) {
							toCategory();
						} else {
							CustomGalleryActivity.this.finish();
						}
					}
				});

		// Starts on the album list. The progress dialog stays up until onProcessData or
		// onException dismisses it.
		toCategory();
		SimpleProgressDialog.show(this);
		this.async(R.id.album_list);
	}

	/**
	 * Hides the album list at once, but the grid becomes visible only in onProcessData, so only
	 * the progress dialog shows while the photos decode.
	 */
	private void toGallery(List<SubGallery> sub_list) {
		album_list.setVisibility(View.GONE);
		title.setText("相册胶卷");
		SimpleProgressDialog.show(this);
		this.async(R.id.sub_photos, sub_list);
	}

	private void toCategory() {
		if (adapter != null) {
			// The grid holds the same SubGallery objects as the albums, so recycling here also
			// clears their logo. onConnection decodes them again when the album is reopened.
			adapter.recycle();
		}
		album_list.setVisibility(View.VISIBLE);
		sub_photos.setVisibility(View.GONE);
		title.setText("照片");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handler = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && sub_photos.getVisibility() == View.VISIBLE) {
			toCategory();
			handler = true;
		} else {
			handler = super.onKeyDown(keyCode, event);
		}
		return handler;
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		switch (action) {
			case R.id.album_list:
				// Rows are sorted by BUCKET_ID so all images of one album arrive together. The
				// loop relies on that order and starts a new Album only when the id changes.
				String[] projection = { MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
										MediaStore.Images.ImageColumns.BUCKET_ID,
										MediaStore.Images.ImageColumns.DATA };
				Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										  projection, null, null,
										  MediaStore.Images.ImageColumns.BUCKET_ID);
				if (c != null) {
					if (c.moveToFirst()) {
						albumlist.clear();
						final int bucketname_clumn =
								c.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
						final int bucketid_clumn = c.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
						final int path_clumn = c.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
						long previousid = 0;
						Album album = new Album();
						do {
							final long bucketid = c.getInt(bucketid_clumn);
							// Example: bucket ids 7, 7, 9 give two albums, the first with counter
							// 2 and two paths, the second with counter 1.
							if (previousid != bucketid) {
								album = new Album();
								album.bucketname = c.getString(bucketname_clumn);
								albumlist.add(album);
								previousid = bucketid;
							}
							SubGallery sub = new SubGallery();
							sub.path = c.getString(path_clumn);
							album.sub_list.add(sub);
							// Only the first image of each album is decoded, as its cover, at
							// about 300x300 pixels.
							if (album.sub_list.size() == 1) {
								album.logo = createOptimitionBitmap(album.sub_list.get(0).getPath(), 300);
							}
							album.counter++;
						} while (c.moveToNext());
					}
					c.close();
				}
				break;
			case R.id.sub_photos:
				@SuppressWarnings("unchecked")
				List<SubGallery> sub_list = (List<SubGallery>) params[0];
				// Decodes every photo of the album before the grid is shown. A file BitmapFactory
				// cannot decode leaves logo null, which getView draws as the default image and
				// onItemClick refuses.
				for (SubGallery sub : sub_list) {
					sub.logo = createOptimitionBitmap(sub.getPath(), 300);
				}
				break;
			default:
				break;
		}
		return null;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) throws Exception {
		SimpleProgressDialog.dismiss();
		switch (action) {
			case R.id.album_list:
				album_list.setAdapter(new AlbumAdapter(albumlist));
				album_list.setOnItemClickListener(this);
				break;
			case R.id.sub_photos:
				@SuppressWarnings("unchecked")
				List<SubGallery> sub_list = (List<SubGallery>) params[0];

				// The adapter is created once and reused. Later albums replace its list and
				// refresh the grid.
				if (adapter == null) {
					adapter = new GalleryAdapter(this);
					adapter.setList(sub_list);
					sub_photos.setAdapter(adapter);
					sub_photos.setOnItemClickListener(this);
				} else {
					adapter.setList(sub_list);
					adapter.notifyDataSetChanged();
				}
				sub_photos.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	@Override
	public void onException(int action, Exception exception, Object... params) {
		SimpleProgressDialog.dismiss();
		// A failed photo decode goes back to the album list. A failed album query leaves the view
		// as it is.
		if (action == R.id.sub_photos) {
			toCategory();
		}
		ToastUtils.show(this, "图片加载失败.");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
			case R.id.album_list:
				toGallery(albumlist.get(position).sub_list);
				break;
			case R.id.sub_photos:
				// The chosen photo's reduced bitmap, not its path, goes back to the caller under
				// "local_bmp".
				SubGallery sub = (SubGallery) adapter.getItem(position);
				if (sub.logo != null) {
					Intent intent = new Intent();
					intent.putExtra("local_bmp", sub.logo);
					this.setResult(RESULT_OK, intent);
					this.finish();
				} else {					
					ToastUtils.show(this, "图片格式不支持.");
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Decodes in two passes: the first reads only the dimensions into opts, and the second decodes
	 * with the sample size chosen from them, so the image is loaded already scaled down.
	 */
	private Bitmap createOptimitionBitmap(String path, int regSize) {
		BitmapFactory.Options opts = new BitmapFactory.Options();

		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);

		opts.inSampleSize = calculateInSampleSize(opts, regSize);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}

	private int calculateInSampleSize(BitmapFactory.Options options, int regSize) {
		// Raw height and width of image
		int height = options.outHeight;
		int width = options.outWidth;
		// Example with regSize 300: a 1200x1600 image has 1,920,000 pixels. Halving gives 480,000,
		// then 120,000, then 30,000, which fits under 90,000, so the result is 8.
		int inSampleSize = 1;

		// Halve both sides until the pixel count fits into regSize * regSize
		while (height * width > regSize * regSize) {
			height >>= 1;
			width >>= 1;
			inSampleSize <<= 1;
		}

		return inSampleSize;
	}

	/**
	 * Builds a map from image id, read as a string, to the file path of its MediaStore thumbnail.
	 * An empty map comes back when the query gives no cursor or no rows.
	 */
	private Map<String, String> getAllMediaThumbnailsPath(Context context) {
		Map<String, String> thumbnails = new HashMap<String, String>();
		String[] projection = { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA };
		Uri images = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
		
		Cursor cursor = context.getContentResolver().query(images, projection, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					final String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID));
					final String thumbnail = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
					thumbnails.put(path, thumbnail);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return thumbnails;
	}

	private class AlbumAdapter extends BaseAdapter {
		List<Album> list = new ArrayList<Album>();

		/**
		 * A null list leaves the adapter empty instead of failing in getCount.
		 */
		public AlbumAdapter(List<Album> list) {
			if (list != null)
				this.list = list;
		}

		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when none is passed in for reuse. The image and both texts
			// are set every time, so a reused row never keeps another album's data.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.album_item, parent, false);
			}
			Album item = list.get(position);
			ImageView img = (ImageView) convertView.findViewById(R.id.img);
			if (item.logo != null) {
				img.setImageBitmap(item.logo);
			} else {
				img.setImageResource(R.drawable.new_image_default);
			}
			TextView textview = (TextView) convertView.findViewById(R.id.bucketname);
			textview.setText(item.bucketname);
			textview = (TextView) convertView.findViewById(R.id.bucket_count);
			textview.setText(String.valueOf(item.counter));
			return convertView;
		}

	}

	private class GalleryAdapter extends BaseAdapter {

		List<SubGallery> items = new ArrayList<SubGallery>();
		int size;

		/**
		 * Cell side in pixels for three columns with four gaps of 2dp. Example: width 1080 and
		 * density 2 give space (int)4.5 = 4 and size (1080 - 16) / 3 = 354.
		 */
		GalleryAdapter(Context context) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int width = BaseApplication.screenWidth;

			int space = (int) (2 * dm.density + 0.5);

			size = (width - space * 4) / 3;
		}

		/**
		 * Copies the references into the adapter's own list, so later changes to the album's list
		 * do not reach the grid. A null argument keeps the current items.
		 */
		void setList(List<SubGallery> galleries) {
			if (galleries != null) {
				items.clear();
				items.addAll(galleries);
			}
		}

		/**
		 * Frees each decoded bitmap and nulls it, so getView falls back to the default image
		 * instead of drawing a recycled bitmap.
		 */
		void recycle() {
			for (SubGallery sub : items) {
				if (sub.logo != null) {
					sub.logo.recycle();
					sub.logo = null;
				}
			}
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The square size is set only when a cell is inflated. Reused cells already carry it.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.gallery_item, parent, false);
				ViewGroup.LayoutParams lp = convertView.getLayoutParams();
				lp.height = size;
				lp.width = size;
				convertView.setLayoutParams(lp);
			}
			ImageView img = (ImageView) convertView.findViewById(R.id.img);
			SubGallery sub = items.get(position);
			if (sub.logo != null) {
				img.setImageBitmap(sub.logo);
			} else {
				img.setImageResource(R.drawable.new_image_default);
			}
			return convertView;
		}

	}

	private static class SubGallery {
		String path;
		String thumbnail;
		Bitmap logo;

		/**
		 * Prefers the thumbnail path when one is set, otherwise the image's own file path.
		 */
		String getPath() {
			return thumbnail != null ? thumbnail : path;
		}
	}

	/**
	 * counter is incremented once per image row, so it equals sub_list's size.
	 */
	private static class Album {
		String bucketname;
		Bitmap logo;
		int counter;
		List<SubGallery> sub_list = new ArrayList<SubGallery>();

	}
}

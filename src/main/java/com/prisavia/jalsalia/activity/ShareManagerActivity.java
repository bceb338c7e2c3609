/*
 * Lets the user share a product by text or by picture through the system share chooser. Intent
 * extras fill the message box with a default or product-specific sentence, followed by a fixed
 * HTML link. They also set the picture, loaded from the given address or taken from a bundled
 * default. The picture can be replaced by a camera shot (request 11) or a gallery pick (request
 * 12) chosen in a dialog. onActivityResult scales, saves and shows the image. The message row
 * shares the edited text, and the photo row shares the displayed image plus the text.
 */
package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;

import com.ralvevo.jalsalia.manage.notification.TrackingHelper;
import com.ralvevo.jalsalia.util.Constants;
import com.ralvevo.jalsalia.util.FileTypeUtils;
import com.ralvevo.jalsalia.util.FileUtils;
import com.ralvevo.jalsalia.util.ImageCacheUtils;
import com.ralvevo.jalsalia.util.PathUtils;
import com.prisavia.jalsalia.util.StringHelper;
import com.ralvevo.jalsalia.util.bitmap.BitmapManager;
import com.ralvevo.jalsalia.util.bitmap.BitmapUtils;
import com.ralvevo.jalsalia.util.log.CpEvent;
import com.prisavia.jalsalia.view.ToastUtils;
import com.ralvevo.jalsalia.view.ToastManager;
import com.mobclick.android.MobclickAgent;
import com.prisavia.jalsalia.R;

import java.util.Date;

/**
 * 用户把商品通过邮件或短信等方式告诉好友
 */
public class ShareManagerActivity extends Activity implements
		View.OnClickListener {
	private Boolean logEnabled = true;
	/**
	 * True while the bundled default picture is shown. Click handling picks different event names
	 * based on it.
	 */
	private boolean hasDefaultPicture = false;

	private TableRow photoRow;// 照片栏
	private TableRow messageRow;// 短信栏

	private EditText messageEdit; // 发送信息编辑栏
	private ImageView shareImageView; // 发送照片

	private ImageButton shareButton; // 分享图标

	private LayoutInflater inflater;

	/**
	 * Set only by openCamera on devices whose model matches the check. Result case 11 on those
	 * devices then queries it, so it must be set before that result arrives.
	 */
	private Uri cameraUri;// camera存储的uri

	private Uri shareUri;// 要分享的图片uri

	private Bitmap shareBitmap;// 要分享的图片的Bitmap对象
	int shareCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);
		initViews();
		bindListeners();
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		photoRow = (TableRow) findViewById(R.id.sharePhotoTableRow);
		messageRow = (TableRow) findViewById(R.id.shareMessageTableRow);
		shareImageView = (ImageView) findViewById(R.id.shareImageView);
		shareButton = (ImageButton) findViewById(R.id.shareImageButton);
		messageEdit = (EditText) findViewById(R.id.shareEditText);

		String message = getIntent().getStringExtra("ShareMessage");
		if ((message == null) || message.equals(""))
		{
			String defaultShareTxt = "亲们,乐购坊挺赞的,使用乐购坊安卓客户端速度围观吧!";
			// fromHtml turns the anchor into a link span inside the editable text.
			messageEdit.setText(Html.fromHtml(defaultShareTxt+ "\t" +"<a href=\""+ "http://www.shop.example" + "\">"+ "http://www.shop.example" + "</a>"));
		}
		else {
			String goodShareTxt = "亲们, 我购买的 " + message + " 挺赞的," +
			"使用乐购坊安卓客户端速度围观吧!";
			messageEdit.setText(Html.fromHtml(goodShareTxt+ "\t" +"<a href=\""+ "http://www.shop.example" + "\">"+ "http://www.shop.example" + "</a>"));
		}

		String picture = getIntent().getStringExtra("SharePicture");
		if ((picture == null) || picture.equals("") )
		{
			hasDefaultPicture = true;
			shareImageView.setImageResource(R.drawable.sharephoto);
		}
		else
		{
			// The bundled picture is the placeholder until the remote picture loads.
			// hasDefaultPicture is false even while the placeholder shows.
			BitmapManager shareBitmapManager = new BitmapManager();
			shareBitmapManager.setPlaceholder(BitmapFactory.decodeResource(
					getResources(), R.drawable.sharephoto));
			shareBitmapManager.display(picture, shareImageView);
			hasDefaultPicture = false;
		}
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		photoRow.setOnClickListener(this);
		messageRow.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		inflater = LayoutInflater.from(this);

	}


	/**
	 * TrackingHelper is started here and stopped in onPause. Failures are printed, not
	 * rethrown.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		 try {
             TrackingHelper.configureAppMeasurement(this);
             TrackingHelper.startActivity(this);
             TrackingHelper.trackOtherPage(this.getClass().getName(), "奢侈品ANDROID客户端", this.getClass().getName());
		
         } catch (Exception  e) {
             e.printStackTrace();
         }
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		try {
            TrackingHelper.stopActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		logDebug(" requestCode = " + requestCode);
		logDebug(" resultCode = " + resultCode);
		logDebug(" data = " + data);
		// 判断转回结果
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 11:// 获取图片

				logDebug("REQUEST_CODE_GETIMAGE_BYCAMERA");
				if (data != null) {
					shareImageView.setImageBitmap(null);
					Bitmap bitmap = null;
					logDebug(" ApkManager = " + Constants.getModel().toLowerCase());
					if (Constants.getModel().toLowerCase().contains("htc"))
					{
						Cursor cursor = getContentResolver().query(cameraUri, null, null, null, null);
						cursor.moveToFirst();
						if (cursor != null)
						{
							 String string = cursor.getString(1);
							 cursor.close();
							 BitmapFactory.Options option = new BitmapFactory.Options();
							 option.inSampleSize = 4;
							 bitmap = BitmapFactory.decodeFile(string, option);
						}
					}
					else
					{
						bitmap = (Bitmap) data.getExtras().get("data");
					}
					// The current time in milliseconds serves as a unique file name for the saved
					// copy.
					String filename = String.valueOf(new Date().getTime());
					// 保存图片到手机中
					BitmapUtils.saveBitmap(ShareManagerActivity.this,
							bitmap, filename);
					// 把bitmap转成byte
					byte[] sendByte = ImageCacheUtils.toBytes(bitmap);
					// 把得到的byte转成bitmap
					Bitmap sendBitmap = BitmapUtils.decodeBytes(sendByte);
					shareImageView.setImageBitmap(sendBitmap);
					logDebug(" filename = " + filename);
					logDebug(" sendByte = " + sendByte);
				}	else {
					ToastUtils.show(ShareManagerActivity.this,
							getResources().getString(
									R.string.share_photo_exception));
				}
				break;
			case 12:// 选择照片
				logDebug("REQUEST_CODE_GETIMAGE_BYSDCARD");
				if (data != null) {
					Uri photoUri = data.getData();
					String path = PathUtils.getPath(photoUri);
					String filePath = path;
					// Remote paths are replaced with the path FileUtils.getFilePath returns for
					// the URI before the bytes are read.
					if( StringHelper.isRemotePath(path) ) {
						filePath = FileUtils.getFilePath(ShareManagerActivity.this, photoUri);
					}

					// 先判断选取的文件是否为图片文件
					byte[] photo = ImageCacheUtils.readBytes(filePath);
					String type = FileTypeUtils.getFileType(photo);
					// The bytes are checked for an image type before decoding, so a non-image pick
					// only shows the toast.
					if ("photo".equals(type)) {
						Bitmap bitmap = ImageCacheUtils.decodeFile(filePath);
						// 缩放图片以适应显示效果
						Bitmap scaleBitmap = FileUtils.scaleBitmap(ShareManagerActivity.this,
								bitmap, 3);
						String filename = String
								.valueOf(new Date().getTime());
						// 保存图片到手机中
						BitmapUtils.saveBitmap(
								ShareManagerActivity.this, scaleBitmap,
								filename);
						// 把bitmap转成byte
						byte[] bitmapByte = ImageCacheUtils
								.toBytes(scaleBitmap);
						// 把得到的byte转成bitmap
						Bitmap bitmapSend = BitmapUtils
								.decodeBytes(bitmapByte);
						shareImageView.setImageBitmap(bitmapSend);

						logDebug(" photoUri = " + photoUri);
						logDebug(" path = " + path);
						logDebug(" filePath = " + filePath);
						logDebug(" filename = " + filename);
						logDebug(" bitmapByte = " + bitmapByte);

					} else {
						ToastUtils.show(ShareManagerActivity.this,
								getResources().getString(
										R.string.share_photo_exception));
					}
				}else {
					ToastUtils.show(ShareManagerActivity.this,
							getResources().getString(
									R.string.share_photo_exception));
				}

				break;
			default:
				break;
			}
		}else if(resultCode == RESULT_CANCELED){
			// Cancelling either the camera or the gallery shows the same error toast. Other
			// request codes are ignored.
			switch (requestCode) {
			case 	11:
				ToastUtils.show(ShareManagerActivity.this,
						getResources().getString(
								R.string.share_photo_exception));
				break;
			case 	12:
				ToastUtils.show(ShareManagerActivity.this,
						getResources().getString(
								R.string.share_photo_exception));
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.shareImageButton:
			showShareDialog();
			break;
		case R.id.shareMessageTableRow:
			shareText();
			if(hasDefaultPicture) {
				CpEvent.trig("active_tuan_share_vip_mess");
			} else {
				CpEvent.trig("active_tuan_share_pro_mess");
			}
			break;
		case R.id.sharePhotoTableRow:
			// 转到分享
			shareImage();
			
			if(hasDefaultPicture) {
				CpEvent.trig("active_tuan_share_vip_pic");
			} else {
				CpEvent.trig("active_tuan_share_pro_pic");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 显示分享对话框(照片方式)
	 */
	private void showShareDialog() {
		// Inflated with no parent because the layout becomes the dialog window's content after
		// show.
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.share_dialog, null);

		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.show();
		dialog.getWindow().setContentView(layout);

		RadioGroup group = (RadioGroup) dialog.findViewById(R.id.shareGroup);
		RadioButton radioCamera = (RadioButton) dialog.findViewById(R.id.camera);
		RadioButton radiophoto =  (RadioButton) dialog.findViewById(R.id.photo);
		Button button = (Button) dialog.findViewById(R.id.finish);
		Button cancelButton = (Button) dialog.findViewById(R.id.cancel);

		// The listeners get this activity and the dialog, so they can start the camera or gallery
		// and close the dialog.
		group.setOnCheckedChangeListener( new ShareGroupListener( this, radioCamera, radiophoto) );

		button.setOnClickListener( new ShareFinishListener(this , dialog ));
		cancelButton.setOnClickListener(new ShareCancelListener(this, dialog));

	}

	/**
	 * 采用照相的方式获取图片
	 */
	final void openCamera() {
		Intent intent;
		// Only matching devices get an output URI. Others return a bitmap in the result extras.
		if(Constants.getModel().toLowerCase().contains("htc"))
		{
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			cameraUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);// 创建URI
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);// 设置路径
			startActivityForResult(intent,
					11);
		}
		else
		{
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent, 11);
		}
	}

	/**
	 * 采用选取照片的方式获取图片
	 */
	final void openGallery() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");// 文件类型
		startActivityForResult(intent,
				12);
	}

	/**
	 * 通过信息和邮件的方式进行分享
	 */
	private void shareText() {
		try{
		// Sends the edited text, trimmed, not the original extra. Any Exception or Error while
		// building or starting the chooser shows the share warning toast.
		String message = messageEdit.getText().toString().trim();
		// 初始化分享界面内容
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TEXT, message);
		startActivity(Intent.createChooser(sendIntent, getTitle()));
		}catch(Exception e){
			logDebug(" Exception = " + e);
			ToastUtils.show(this, getResources().getString(R.string.share_warning));
		}catch(Error e){
			logDebug(" Exception = " + e);
			ToastUtils.show(this, getResources().getString(R.string.share_warning));
		}
	}

	/**
	 * 通过彩信和邮件的方式进行图片的分享
	 */
	private void shareImage() {
		try
		{
			// 从imageView中获取照片进行分享
			shareImageView.buildDrawingCache();
			shareBitmap = shareImageView.getDrawingCache();
			// 读取Bitmap的路径
			shareUri = Uri.parse(MediaStore.Images.Media.insertImage(
					getContentResolver(), shareBitmap, null, null));
			String message = messageEdit.getText().toString().trim();
			// 初始化分享界面内容
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("image/jpeg");// 分享的是图片格式
			sendIntent.putExtra(Intent.EXTRA_TEXT, message);
			sendIntent.putExtra(Intent.EXTRA_STREAM, shareUri);// 把Uri放在Extra中
			startActivity(Intent.createChooser(sendIntent, getTitle()));

		}catch(Exception e){
			logDebug(" Exception = " + e);
			ToastUtils.show(this, getResources().getString(R.string.share_warning));
		}catch(Error e){
			logDebug(" Exception = " + e);
			ToastUtils.show(this, getResources().getString(R.string.share_warning));
		}

	}

	/**
	 * 打LOG信息
	 */
	private void logDebug(Object obj) {
		// Log.i is called only when logEnabled is true, with the tag "ShareManager" and a
		// "ShareManager->" prefix.
		if (logEnabled) {
			Log.i("ShareManager", "ShareManager->" + obj);
		}
	}
}

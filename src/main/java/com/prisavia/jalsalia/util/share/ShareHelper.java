/*
 * Helpers behind the share feature. Links are shortened through an HTTP GET to a short-URL API,
 * and the server's share template is fetched through ShareService and cached. The template's text
 * and URLs are then filled by replacing brace placeholders with brand or product values. Target
 * apps are found by asking the package manager which activities accept an image ACTION_SEND and
 * keeping those whose names match the filter arrays. Images are prepared as a local file or as a
 * square PNG sized under a byte limit, and media-store lookups turn a content Uri or display name
 * into a path or a thumbnail.
 */
package com.prisavia.jalsalia.util.share;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.Constants;
import com.prisavia.jalsalia.util.Utils;
import com.jalsalia.sdk.middleware.model.ShareResult;
import com.jalsalia.sdk.middleware.service.ShareService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareHelper {

    public final static String QQ = "com.tencent.mobileqq";
    public final static String QQ_friends = "com.tencent.mobileqq.activity.JumpActivity";
    public final static String QQ_zone = "com.qzone.ui.operation.QZonePublishMoodActivity";
    public final static String QBLOG = "com.tencent.WBlog";

    public final static String WEIXIN_friends = "com.tencent.mm.ui.tools.ShareImgUI";
    public final static String WEIXIN_quan = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    public final static String QZONE = "com.qzone";
    public final static String RENREN = "com.meltavex.mobile.android";
    public final static String SINA = "com.sina.weibo";
    public final static String SINA_WEIBO = "com.sina.weibo.composerinde.ComposerDispatchActivity";
    public final static String TENCENT_MM = "com.tencent.mm";
    private static final String[] share_filter_by_package = {TENCENT_MM,
            QQ, SINA};

    /**
     * share_filter_by_name, share_icons and share_app_names are parallel arrays aligned by
     * position. WX_friends_index, WX_quan_index and SINA_index (0, 1 and 2) name those positions,
     * and getShareApps returns its matches in this array's order.
     */
    public static final String[] share_filter_by_name = new String[] {
            WEIXIN_friends, WEIXIN_quan,
            SINA_WEIBO
    };

    public static final int SINA_index = 2;
    public static final int WX_friends_index = 0;
    public static final int WX_quan_index = 1;

    public static final int SHOW_APP_COUNT = 3;

    public static final int[] share_icons = new int[] {
            R.drawable.ic_wexin_friends, R.drawable.ic_weixin_quan,
            R.drawable.ic_sina_weibo
    };

    public static final int[] share_app_names = new int[] {
            R.string.weixin_friends_title, R.string.weixin_quan_title,
            R.string.sina_weibo_title
    };


	/**
	 * Base name of the shared temp file; createShareImg appends the URL's extension, so every
	 * share with the same extension uses the same name.
	 */
	static final String SHARE_TEMP = "share_tmp";

    /**
     * Cached template from the server; getFormat refetches it while it is null or its code is not
     * 1, and hands out copies.
     */
    private static ShareResult the_format;
    private final static String shorter_api;
    static {
        // Built once at class load: the short-URL base plus a source parameter, to which
        // getShortLink appends its url_long parameters.
        StringBuilder sb = new StringBuilder(Constants.WEIBO_SHORT_URL);
        sb.append("source=").append("YOUR_WEIBO_APP_KEY");
        shorter_api = sb.toString();
    }

    /*
     *  批量获取短链接，以原链接对应的值为键保存短链接
     */
    public static Map<String, String> getShortLink(
            Map<String, String> orgLinks) throws ClientProtocolException,
            IOException, JSONException {

        Map<String, String> shortMap = new HashMap<String, String>();

        StringBuilder sb = new StringBuilder();

        Set<String> orgs = orgLinks.keySet();

        // All originals go in one request as repeated url_long parameters, each encoded as UTF-8;
        // for example, keys a and b append &url_long=a&url_long=b. An empty map still sends a
        // request, with no url_long at all.
        for (String key : orgs) {
            sb.append("&url_long=").append(URLEncoder.encode(key, "utf-8"));
        }

        DefaultHttpClient client = new DefaultHttpClient();
        try {

        HttpGet httpGet = new HttpGet(com.synerel.sdk.base.utils.BaseConfig.local(shorter_api + sb.toString()));

        HttpResponse httpResponse = client.execute(httpGet);
        // A non-200 response returns an empty map without throwing; network and JSON errors
        // propagate to the caller.
        if (httpResponse.getStatusLine().getStatusCode() == 200) {
            String strResult = EntityUtils.toString(httpResponse.getEntity());
            JSONObject root = new JSONObject(strResult);
            JSONArray ja = root.optJSONArray("urls");
            if (ja != null && ja.length() > 0) {
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject url_jo = ja.getJSONObject(i);
                    if (url_jo != null) {
                        // Entries missing either link, or whose short link is the literal text
                        // null, are skipped rather than stored.
                        String url_long = url_jo.optString("url_long");
                        String url_short = url_jo.optString("url_short");
                        // 正确的长短链接对应关系
                        if (Utils.isNull(url_short) || Utils.isNull(url_long)
                                || url_short.equalsIgnoreCase("null"))
                            continue;
                        // The returned long link is looked up among the input keys, so the result
                        // is keyed by each original's map value. Two originals sharing a value
                        // leave only the later short link.
                        String key = orgLinks.get(url_long);
                        shortMap.put(key, url_short);
                    }
                }
            }
        }
        } finally {
            // Runs on success and on exception, so the client's connections are shut down either
            // way.
            client.getConnectionManager().shutdown();
        }
        return shortMap;
    }


    /*
     *  获取短链接
     */
    public static String doShortLink(String orgLink)
            throws ClientProtocolException, IOException, JSONException {
        String result = null;
        // An empty or null link returns null without sending any request.
        if (Utils.notNull(orgLink)) {
            // The one-argument encode uses the platform default charset, unlike the utf-8 used in
            // getShortLink.
            String s = URLEncoder.encode(orgLink.trim());

            DefaultHttpClient client = new DefaultHttpClient();
            try {
            HttpGet httpGet = new HttpGet(com.synerel.sdk.base.utils.BaseConfig.local(
                    "http://api.weibo.com/2/short_url/shorten.json?source=YOUR_WEIBO_APP_KEY&url_long="
                            + s));
            HttpResponse httpResponse = client.execute(httpGet);
            // Only the first entry of urls is read. A non-200 status, a missing or empty array, or
            // an unusable short link all give null.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                String strResult = EntityUtils.toString(httpResponse
                        .getEntity());
                JSONObject root = new JSONObject(strResult);
                JSONArray ja = root.optJSONArray("urls");
                if (ja != null && ja.length() > 0) {
                    JSONObject url_jo = ja.getJSONObject(0);
                    if (url_jo != null) {
                        // 正确的短链接对应关系
                        String shorter = url_jo.optString("url_short");

                        if (Utils.isNull(shorter)
                                || shorter.equalsIgnoreCase("null"))
                            return result;

                        result = shorter;
                    }
                }

            }
            } finally {
                client.getConnectionManager().shutdown();
            }
        }
        return result;
    }

    /*
     * @brief 获取分享的格式
     */
    public static ShareResult getFormat(Context con) throws Exception {

        ShareResult share = null;

        // 判断存在和失败
        if (the_format == null || the_format.code != 1) {
            // A failed fetch leaves a null or non-1 result cached, so the next call fetches again;
            // exceptions from the service propagate.
            ShareService service = new ShareService(con);
            the_format = service.getTemplet();
        }
        // 拷贝
        if (the_format != null && the_format.code == 1) {
            // Callers get a fresh ShareResult and ShareInfo holding the same strings, so assigning
            // fields on the copy leaves the cache untouched. Null is returned when no successful
            // template is available.
            share = new ShareResult();
            share.code = the_format.code;
            share.msg = the_format.msg;
            share.data = share.new ShareInfo();

            share.data.android_brand_share_text = the_format.data.android_brand_share_text;
            share.data.android_brand_share_url = the_format.data.android_brand_share_url;

            share.data.android_product_share_text = the_format.data.android_product_share_text;
            share.data.android_product_share_url = the_format.data.android_product_share_url;

            share.data.android_brand_preheat_share_text = the_format.data.android_brand_preheat_share_text;
            share.data.android_brand_preheat_share_url = the_format.data.android_brand_preheat_share_url;

            share.data.android_product_preheat_share_text = the_format.data.android_product_preheat_share_text;
            share.data.android_product_preheat_share_url = the_format.data.android_product_preheat_share_url;
            share.data.android_product_mobile_share_text = the_format.data.android_product_mobile_share_text;
            share.data.android_product_preheat_mobile_share_text = the_format.data.android_product_preheat_mobile_share_text;
            share.data.android_beauty_product_share_text = the_format.data.android_beauty_product_share_text;
            share.data.android_beauty_product_share_url = the_format.data.android_beauty_product_share_url;
        }

        return share;
    }

    /*
     *  验证 sharemodel 是否合法
     */
    public static boolean verifyShareModel(ShareResult model) {
        // Valid only when the model exists, its code is 1 and data is present; copies from
        // getFormat always pass.
        if (model != null && model.code == 1) {
            if (model.data != null) {
                return true;
            }
        }
        return false;
    }

    /*
     * 获取系统支持分享的应用列表：微信好友，微信朋友圈，新浪微博
     */
    public static List<ResolveInfo> getShareApps(Context context) {
        List<ResolveInfo> share_apps = new ArrayList<ResolveInfo>();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        List<ResolveInfo> query_intent = context.getPackageManager()
                .queryIntentActivities(intent,
                        PackageManager.GET_RESOLVED_FILTER);
        if (query_intent != null) {
            // The outer loop runs over share_filter_by_name, so results follow that array's order
            // rather than the package manager's. Names match case-insensitively, and an app that
            // is not installed is simply absent, so the list can hold fewer than three entries.
            for (String pk : share_filter_by_name) {
                for (ResolveInfo ri : query_intent) {
                    if (ri.activityInfo.name.equalsIgnoreCase(pk)) {
                        share_apps.add(ri);
                    }
                }
            }
        }

        return share_apps;
    }

    /**
     * 根据应用的包名，取得对应的应用
     * 
     * @param context
     * @param appPackage
     * @return
     */
    public static List<ResolveInfo> getShareApp(Context context, String appPackage) {
        List<ResolveInfo> share_apps = new ArrayList<ResolveInfo>();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        List<ResolveInfo> query_intent = context.getPackageManager()
                .queryIntentActivities(intent,
                        PackageManager.GET_RESOLVED_FILTER);
        // Exact, case-sensitive package match; an empty package name gives an empty list, and one
        // package can contribute several activities.
        if (query_intent != null && !TextUtils.isEmpty(appPackage)) {
            for (ResolveInfo ri : query_intent) {
                if (ri.activityInfo.packageName.equals(appPackage)) {
                    share_apps.add(ri);
                }
            }
        }

        return share_apps;
    }

    /*
     * @brief 获取品牌的分享描述 例子： [brand_name]，[agio]折：[pms_activetips]，[sell_time_from]
     * 
     * @param text 品牌content
     * 
     * @param agio 品牌agio
     * 
     * @param brand_name 品牌品牌名
     * 
     * @param sales_open_time 开售时间
     * 
     * @param pms 品牌活动
     * 
     * @retval String
     */
    public static String formatBrandText(String text,
            String agio, String brand_name, String sales_open_time, String pms) {
        // Each placeholder is filled in turn. A missing value removes the placeholder together
        // with the full-width comma after it, when that pair appears. For example, with pms empty,
        // the pms placeholder and its comma vanish, while an agio of 8.5 becomes 8.5 followed by
        // the discount suffix.
        if (!Utils.isNull(text)) {
            text = replace(text, "{brand_name}", brand_name, "{brand_name}，");
            text = replace(text, "{agio}", fromatAgio(agio), "{agio}，");
            text = replace(text, "{pms_activetips}", pms, "{pms_activetips}，");
            text = replace(text, "{sell_time_from}", sales_open_time, "{sell_time_from}，");
        }

        return text;
    }

    public static String formatBrandUrl(String url, String brand_id) {
        if (!Utils.isNull(url)) {
            // With no separator text, a missing brand_id leaves ?? in the URL instead of removing
            // anything.
            url = replace(url, "{brand_id}", brand_id, null);
        }

        return url;
    }


    /*
     * @brief 获取商品的分享描述
     * 
     * @param text 商品content
     * 
     * @param productName 商品名
     * 
     * @param agio 商品agio
     * 
     * @param price 价格
     * 
     * @param brand_name 品牌名
     * 
     * @param sales_open_time 开售时间
     * 
     * @param pms 品牌活动
     * 
     * @retval String
     */
    public static String formatProductText(String text, String productName,
            String agio, String price, String brand_name,
            String sales_open_time, String pms) {
        if (!Utils.isNull(text)) {
            text = replace(text, "{brand_name}", brand_name, "{brand_name}，");
            text = replace(text, "{product_name}", productName, null);
            text = replace(text, "{agio}", fromatAgio(agio), "{agio}，");
            // A missing price removes the whole fixed price phrase around the placeholder, but
            // only when the phrase appears in exactly that form.
            text = replace(text, "{price}", price, "仅售{price}元，");
            text = replace(text, "{pms_activetips}", pms, "{pms_activetips}，");
            text = replace(text, "{sell_time_from}", sales_open_time, "{sell_time_from}，");
        }

        return text;
    }

    public static String formatProductUrl(String url, String brand_id,
            String product_id) {
        if (!Utils.isNull(url)) {
            url = replace(url, "{brand_id}", brand_id, null);
            url = replace(url, "{product_id}", product_id, null);
        }

        return url;
    }


    /*
     * @brief 数据转成string
     */
    private static String valueOf(Object obj) {
        // Maps null and the literal text null to ??; any other value becomes its toString.
        return (obj == null || obj.equals("null") ? "??" : obj.toString());
    }

    /*
     * @brief 文本的替换
     */
    private static String replace(String text, String param, String value,
            String nature_text) {

        if (text != null) {
            // A present value replaces every occurrence via valueOf. An empty value first deletes
            // nature_text wherever it occurs; only if that text is null or absent does the bare
            // placeholder become ??. Replacement is literal, not regex.
            if (Utils.isNull(value)) {
                if (nature_text != null && text.indexOf(nature_text) >= 0) {
                    text = text.replace(nature_text, "");
                } else {
                    text = text.replace(param, "??");
                }
            } else {
                text = text.replace(param, valueOf(value));
            }
        }
        return text;
    }


    /*
     * 格式化折扣：有效数字后加“折”，否则返回原字符串
     */
    private static String fromatAgio(String agio) {
        // Null stays null; for example, 8.5 gains the discount suffix, while a non-numeric value
        // like 9-8 is returned unchanged.
        String newAgio = agio;
        if (newAgio != null) {
            try {
                // 假如agio不是一个有效的数字格式，则返回原字符串
                Double.parseDouble(agio);
                newAgio += "折";
            } catch (Exception e) {
                // do nothing
            }
        }
        return newAgio;
    }

    public static File createShareImg(Context context, String url) {
        // The extension is everything after the last dot in the whole URL, so .../a.jpg gives
        // share_tmp.jpg. With no dot past position 0, or if no file exists afterwards, null is
        // returned.
        int dot_index = url.lastIndexOf(".");
        if (dot_index > 0) {
            String type_name = url.substring(dot_index);
            AQuery aq = new AQuery(context);
            File file = aq.makeSharedFile(url, SHARE_TEMP + type_name);
            if (file != null && file.exists()) {
                return file;
            }
        }
        return null;
    }


    /*
    * @brief 由bmp 创建微信对应的byte[]
    * 
    * 1. 图片大小不超过 sizeLimt
     *
    * 2. 自动剪成正方形
    */
    public static byte[] getWXImgData(Bitmap bmp, boolean needRecycle, int sizeLimt) {

        // 1. 剪成正方形
        int w = bmp.getWidth(), h = bmp.getHeight();
        Bitmap clip = bmp;
        if (w != h) {
            // Centre crop to the shorter side; for example, 200x100 gives wh 100, retX 50 and retY
            // 0.
            int wh = (w > h ? h : w);
            int retX = (w > h ? (w - h) / 2 : 0);
            int retY = (w > h ? 0 : (h - w) / 2);
            clip = Bitmap.createBitmap(bmp, retX, retY, wh, wh, null, false);
            // The source is recycled here only when cropping made a new bitmap; otherwise clip is
            // still bmp and is recycled later. With needRecycle true, the caller's bitmap ends up
            // recycled on every path.
            if (needRecycle) {
                bmp.recycle();
            }
        }

        // 2. 压缩。采用保守的办法,宁肯多压处理，也不能到精确;
        int orgSize = getSize(clip);

        /** 计算压缩的倍率 **/
        double rate = sizeLimt / (orgSize + .0);

        // 1. 大于1.不需要压缩；直接使用 clip/bmp
        if (rate <= 1.0) {
            // 2. 存储成png
            rate *= 0.9; // 不贪求最大值，目标大小取限制的 0.9 倍

            // The limit is compared with the in-memory byte count, not the PNG size, and a rate of
            // exactly 1 still shrinks. Example: a 100x100 ARGB_8888 bitmap is 40000 bytes. A limit
            // of 10000 gives rate 0.25, reduced to 0.225, and a scale of about 0.474 shrinks it to
            // 47x47, about 8836 bytes. The square root is used because bytes grow with the square
            // of the side.
            double scale = Math.sqrt(rate);

            int new_width = (int) (clip.getWidth() * scale);
            int new_height = (int) (clip.getHeight() * scale);
            Bitmap newBmp = zoomImage(clip, new_width, new_height);

            if (needRecycle)
                clip.recycle();
            clip = newBmp;
        }


        ByteArrayOutputStream output = new ByteArrayOutputStream();

        // PNG is lossless and ignores the quality argument, so the byte limit acts only through
        // the scaling above.
        clip.compress(Bitmap.CompressFormat.PNG, 100, output);

        byte[] result = output.toByteArray();

        if (needRecycle)
            clip.recycle();

        try {
            output.close();
        } catch (IOException e) {
        }

        return result;
    }


    private static Bitmap zoomImage(Bitmap bgimage, double newWidth,
            double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        // Scales the whole source with the matrix; the result's size comes from rounding the width
        // and height times the scale factors.
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }


    /** 获取规划后的大小 **/
    private static int getSize(Bitmap bm) {
        if (bm != null) {
            // getByteCount exists from API 12; earlier versions multiply row stride by height. A
            // null bitmap counts as 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                return bm.getByteCount();
            } else {
                return bm.getRowBytes() * bm.getHeight();
            }
        }
        return 0;
    }

    public static String getAbsoluteImagePath(Activity mActivity, Uri uri) {
        String imagePath = "";

        String[] proj = {
            MediaStore.Images.Media.DATA
        };
        // managedQuery ties the cursor to the Activity's lifecycle, which is why it is not closed
        // here.
        Cursor cursor = mActivity.managedQuery(uri, proj, // Which columns to
                                                          // return
                null, // WHERE clause; which rows to return (all rows)
                null, // WHERE clause selection arguments (none)
                null); // Order-by clause (ascending by name)

        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            // Returns the empty string when there is no cursor or no row; a provider without the
            // DATA column makes getColumnIndexOrThrow throw.
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    imagePath = cursor.getString(column_index);
                }
            }
        }

        return imagePath;
    }

    /**
     * 加载缩略图
     * 
     * @param mActivity
     * @param imgName 要获取的图片名（不能是全路径）
     * @param kind --Thumbnails.MICRO_KIND<BR>
     *            --Thumbnails.MINI_KIND<BR>
     * @return
     */
    public static Bitmap loadImgThumbnail(Activity mActivity, String imgName,
            int kind) {
        Bitmap bitmap = null;

        String[] proj = {
                MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME
        };
        // Matches on display name only, so imgName must be a bare file name. The first match's
        // _ID, which is column 0 per proj, selects the thumbnail, and null is returned when
        // nothing matches.
        Cursor cursor = mActivity.managedQuery(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
                MediaStore.Images.Media.DISPLAY_NAME + "=?",
                new String[] { String.valueOf(imgName) }, null);

        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                ContentResolver crThumb = mActivity.getContentResolver();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;

                bitmap = MediaStore.Images.Thumbnails.getThumbnail(crThumb,
                        cursor.getInt(0), kind, options);
            }
        }
        return bitmap;
    }

    /**
     * 获取微信应用的activity信息
     * 
     * @return
     */
    public static ActivityInfo getWXAppActivityInfo(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        List<ResolveInfo> query_intent = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (query_intent != null) {
            for (ResolveInfo ri : query_intent) {
                // Returns the first activity from that package, compared case-insensitively; null
                // when none handles image sends.
                if (ri.activityInfo.packageName.equalsIgnoreCase(TENCENT_MM)) {
                    return ri.activityInfo;
                }
            }
        }
        return null;
    }

    /**
     * 根据position的取得未安装应用的提示语
     * 
     * @param context
     * @param position
     * @return
     */
    public static String getAppUnstalledTips(Context context, int position) {
        String tipFormat = "";
        // Positions follow the index constants. Both WX indices give the same app title, and any
        // other position gets a fixed fallback text.
        switch (position) {
            case WX_friends_index:// 微信
            case WX_quan_index:// 微信
                tipFormat = String.format(
                        context.getString(R.string.app_unintalled_tips),
                        context.getString(R.string.weixin_title));
                break;
            case SINA_index: // 新浪微博
                tipFormat = String.format(
                        context.getString(R.string.app_unintalled_tips),
                        context.getString(R.string.sina_weibo_title));
                break;
            default:
                tipFormat = "未安装应用";
                break;
        }
        return tipFormat;
    }

}

/*
 * Builds Download objects for image and file fetches, filling each with a main URLHelper, a target
 * filename and the View to update. Most overloads pass the source image string through
 * ImageUrlFactory.notify with type 1 and split the result on "@" into two URLs. One part becomes
 * the main URL and the other the backup, and the order differs by overload. DownManager itself
 * keeps one shared instance that holds no state.
 */
package com.ralvevo.jalsalia.util.bitmap;

import android.app.Activity;
import android.view.View;

import com.jalsalia.sdk.middleware.model.BrandResult;
import com.jalsalia.sdk.middleware.model.club.ProductImageResult;
import com.ralvevo.jalsalia.manage.model.club.ProductsResult;
import com.ralvevo.jalsalia.util.Download;
import com.ralvevo.jalsalia.util.factory.ImageUrlFactory;
import com.ralvevo.jalsalia.view.interfaces.DialogLisetener;

public class DownManager implements DialogLisetener {
    private static DownManager manager = null;
	/**
	 * The Activity is not kept, so every instance behaves the same.
	 */
	public DownManager(Activity context) {
	}

    /**
     * The first call creates the instance and later calls return it, ignoring the context they
     * pass.
     */
    public static DownManager getInstance(Activity context) {
        if (manager == null) {
            manager = new DownManager(context);
        }
        return manager;
    }

    @Override
    public void updateView(View view) {
    }

    /**
     * A split yields two URLs only when the notify result has exactly one "@" with text after it;
     * "a@b@c" or "a@" leave both null. Here the first part is the backup and the second is the
     * main URL, the reverse of the ProductsResult overload and createDownload2.
     */
    public static Download createDownload(ProductImageResult ad, View view) {

        Download download = new Download();
        String temp = ImageUrlFactory.notify(ad.getM_img(),1);
        String url = null;
        String backUrl1 = null;
        String[] urlStr = temp.split("@");

        if (urlStr.length == 2) {
            backUrl1 = urlStr[0];
            url = urlStr[1];
        }
        // A null or non-matching URL leaves URLHelper.filename null, so the concatenation gives
        // "ads/null".
        download.url = new URLHelper(url);
        download.filename = "ads/" + download.url.filename;
        download.backUrl = new URLHelper(backUrl1);
        download.backfilename = "ads/" + download.backUrl.filename;
        download.view = view;

        return download;
    }

    public static Download createDownload(BrandResult ad, View view) {

        Download download = new Download();
        String temp =ImageUrlFactory.notify(ad.getIndex_image(),1);
        String url = null;
        String backUrl = null;
        String[] urlStr = temp.split("@");

        if (urlStr.length == 2) {
            backUrl = urlStr[0];
            url = urlStr[1];
        }
        download.url = new URLHelper(url);
        download.filename = "ads/" + download.url.filename;
        download.backUrl = new URLHelper(backUrl);
        download.backfilename = "ads/" + download.backUrl.filename;
        download.view = view;

        return download;
    }

    public static Download createDownload(ProductsResult result, View view) {

        Download download = new Download();
        // Here the first part of the split is the main URL and the second is the backup.
        String temp = ImageUrlFactory.notify(result.small_image,1);
        String url = null;
        String backUrl = null;
        String[] urlStr = temp.split("@");

        if (urlStr.length == 2) {
             url = urlStr[0];
             backUrl = urlStr[1];
        }
        download.url = new URLHelper(url);
        download.filename = "ads/" + download.url.filename;
        download.backUrl = new URLHelper(backUrl);
        download.backfilename = "ads/" + download.backUrl.filename;
        download.view = view;
        return download;
    }

    /**
     * Takes the URL as given without calling notify, saves it under "down_/" and sets no backup
     * URL or backup filename.
     */
    public static Download createDownload(String url, View view) {

        Download download = new Download();
        download.url = new URLHelper(url);
        download.filename = "down_/" + download.url.filename;
        download.view = view;

        return download;
    }

    public static Download createDownload2(String url, View view) {

        Download download = new Download();
        String temp =ImageUrlFactory.notify(url,1);
        String mainUrl = null;
        String backUrl = null;
        String[] urlStr = temp.split("@");

        if (urlStr.length == 2) {
            mainUrl = urlStr[0];
            backUrl = urlStr[1];
        }
        download.url = new URLHelper(mainUrl);
        download.filename = "ads/" + download.url.filename;
        download.backUrl = new URLHelper(backUrl);
        download.backfilename = "ads/" + download.backUrl.filename;
        download.view = view;
        return download;
    }
}

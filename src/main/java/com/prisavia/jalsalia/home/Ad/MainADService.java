/*
 * Starts five independent ad requests, one per home page slot, each pairing a MainPageADEventModel
 * view type with a zone id. loadAd does not wait, so results arrive later as events, in whatever
 * order the requests finish.
 */
package com.prisavia.jalsalia.home.Ad;

public class MainADService implements IMainADService {

    @Override
    public void loadADData() {

        MainAdController headerAdController = new MainAdController(MainPageADEventModel.VIEW_TYPE_POOL, "193");
        headerAdController.loadAd();

        MainAdController menuAdController = new MainAdController(MainPageADEventModel.VIEW_TYPE_MENU, "586");
        menuAdController.loadAd();

        MainAdController categoryAdController = new MainAdController(MainPageADEventModel.VIEW_TYPE_CATEGORY, "923");
        categoryAdController.loadAd();

        MainAdController webViewControllerTop = new MainAdController(MainPageADEventModel.VIEW_TYPE_WEBVIEW_1, "827");
        webViewControllerTop.loadAd();

        MainAdController webViewControllerBottom = new MainAdController(MainPageADEventModel.VIEW_TYPE_WEBVIEW_2, "830");
        webViewControllerBottom.loadAd();
    }
}

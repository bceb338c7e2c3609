/*
 * Holds the home page advertising zones in one shared instance and fills them from a map of zone
 * id to ad items. parseADData first clears the home lists and the static allZondIds, then copies
 * each known zone's items into its list. It passes most zones to BrandIDCacheManager, saves the
 * gathered brand ids to shared preferences and records every map key in allZondIds.
 * parseGoodListADData does the same for three product list zones whose ids the caller passes in.
 * Both methods catch any Throwable, so a failure midway leaves the lists only partly filled.
 */
package com.jalsalia.vshhc.sale.model.cachebean;

import android.text.TextUtils;

import com.jalsalia.vshhc.base.manager.BrandIDCacheManager;
import com.jalsalia.vshhc.base.model.CacheBean;
import com.jalsalia.vshhc.base.utils.SharePreferencesUtil;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 首页缓存bean
 */
public class MainCacheBean extends CacheBean {

    /**
     * Created once when the class loads and handed out by getMainCacheBean. Because the
     * constructor is private, every caller shares these lists and sees each other's changes.
     */
    private static final MainCacheBean mainCacheBean = new MainCacheBean();

    private static final Object mLock = new Object();

    //菜单存放的list
    public List<SalesADDataItem> mEnterpriseList = new ArrayList<SalesADDataItem>();

    //banner上面的广告list
    public List<SalesADDataItem> mBannerTopList = new ArrayList<SalesADDataItem>();

    //推荐的广告canshu
    public List<SalesADDataItem> mRecommendList = new ArrayList<SalesADDataItem>();

    //福利的广告list
    public List<SalesADDataItem> mWelfare1List = new ArrayList<SalesADDataItem>();
    public List<SalesADDataItem> mWelfare2List = new ArrayList<SalesADDataItem>();
    public List<SalesADDataItem> mWelfare3List = new ArrayList<SalesADDataItem>();
    public List<SalesADDataItem> mBottomList = new ArrayList<SalesADDataItem>();
    public List<SalesADDataItem>mOperationTitleList = new ArrayList<SalesADDataItem>();
    public List<SalesADDataItem>mOperationBigList = new ArrayList<SalesADDataItem>();
    public List<SalesADDataItem>mOperationSmallList = new ArrayList<SalesADDataItem>();
    public List<SalesADDataItem>mCategoryBigList = new ArrayList<SalesADDataItem>();
    public List<SalesADDataItem>mCategoryMiddleList = new ArrayList<SalesADDataItem>();
    public List<SalesADDataItem>mCategorySmallList = new ArrayList<SalesADDataItem>();
    public List<SalesADDataItem> mWelfareTabList = new ArrayList<SalesADDataItem>();
    public List<SalesADDataItem>mRecommendTitleList = new ArrayList<SalesADDataItem>();
    public List<SalesADDataItem> mMainTitleList = new ArrayList<SalesADDataItem>();
    public List<SalesADDataItem> mMainWebviewList = new ArrayList<SalesADDataItem>();
    public List<SalesADDataItem> mGoodListBannerList = new ArrayList<SalesADDataItem>();
    public List<SalesADDataItem> mGoodListTwoList = new ArrayList<SalesADDataItem>();
    public List<SalesADDataItem> mGoodListFourList = new ArrayList<SalesADDataItem>();
    /**
     * Static and shared across the process. getAllZondIds returns this same list, so a caller
     * holding it sees it emptied and refilled on each parseADData call.
     */
    public static List<String>allZondIds=new ArrayList<String>();


    private int mFirstWarefarePositon;

    private boolean mNeedBaoGuang;
    private MainCacheBean() {
    }

    public static MainCacheBean getMainCacheBean() {
        return mainCacheBean;
    }

    public static List<String> getAllZondIds() {
        return allZondIds;
    }

    /**
     * True only for a non-null list with at least one item. Zones that are absent, null or empty
     * are therefore skipped without touching BrandIDCacheManager.
     */
    static boolean checkList(List<?> list) {
        return list != null && !list.isEmpty();
    }

    /**
     * 首页广告接口解析
     *
     * @param dataList
     */
    public void parseADData(Map<String, List<SalesADDataItem>> dataList, String indexId) {
        // Clears the home lists before looking at the input. It does not clear
        // mGoodListBannerList, mGoodListTwoList or mGoodListFourList, which only
        // parseGoodListADData resets.
        try {
            //再次进入初始化
            mEnterpriseList.clear();
            mBannerTopList.clear();
            mRecommendList.clear();
            mWelfare1List.clear();
            mWelfare2List.clear();
            mWelfare3List.clear();
            mOperationTitleList.clear();
            mOperationBigList.clear();
            mOperationSmallList.clear();
            mCategoryBigList.clear();
            mCategoryMiddleList.clear();
            mCategorySmallList.clear();
            mWelfareTabList.clear();
            mRecommendTitleList.clear();
            mMainWebviewList.clear();
            mMainTitleList.clear();
            mBottomList.clear();
            allZondIds.clear();
            // Returning after the clears means a null or empty map leaves every home list and
            // allZondIds empty, not holding the previous data.
            if (dataList == null || dataList.size() <= 0) {
                return;
            }
            // The key for this zone comes from indexId, not a fixed string, so the caller chooses
            // which zone fills mEnterpriseList.
            List<SalesADDataItem> enterpriseList = dataList.get(indexId);
            if (checkList(enterpriseList)) {
                mEnterpriseList.addAll(enterpriseList);
                BrandIDCacheManager.getInstance().parse(enterpriseList);
            }
            List<SalesADDataItem> bannerTopList = dataList.get("575");
            if (checkList(bannerTopList)) {
                mBannerTopList.addAll(bannerTopList);
                BrandIDCacheManager.getInstance().parse(bannerTopList);
            }

            List<SalesADDataItem> recommendList = dataList.get("578");
            if (checkList(recommendList)) {
                mRecommendList.addAll(recommendList);
                BrandIDCacheManager.getInstance().parse(recommendList);
            }
             //  首页第一个专区块
            List<SalesADDataItem> welfare1List = dataList.get("580");
            if (checkList(welfare1List)) {
                mWelfare1List.addAll(welfare1List);
                BrandIDCacheManager.getInstance().parse(welfare1List);
            }
            //首页第二个专区块
            List<SalesADDataItem> welfare2List = dataList.get("581");
            if (checkList(welfare2List)) {
                mWelfare2List.addAll(welfare2List);
                BrandIDCacheManager.getInstance().parse(welfare2List);
            }
            // 首页第三个专区块
            List<SalesADDataItem> welfare3List = dataList.get("582");
            if (checkList(welfare3List)) {
                mWelfare3List.addAll(welfare3List);
                // Sorts the zone "582" items by shownum, largest first. An empty or non-digit
                // shownum is rewritten to "0" on the item itself, so the item keeps "0" after
                // sorting. For shownum values "5", "12" and "", the order becomes 12, 5, 0.
                Collections.sort(mWelfare3List, new Comparator<SalesADDataItem>() {

                    @Override
                    public int compare(SalesADDataItem lhs, SalesADDataItem rhs) {
                        if (TextUtils.isEmpty(lhs.shownum) || !TextUtils.isDigitsOnly(lhs.shownum)) {
                            lhs.shownum = "0";// 避免数据为空报错
                        }
                        if (TextUtils.isEmpty(rhs.shownum) || !TextUtils.isDigitsOnly(rhs.shownum)) {
                            rhs.shownum = "0";// 避免数据为空报错
                        }
                        return Integer.valueOf(rhs.shownum) - Integer.valueOf(lhs.shownum);
                    }
                });
                BrandIDCacheManager.getInstance().parse(welfare3List);
            }
            // Items from zone "1001" are appended to mWelfare3List after the sort. They stay in
            // map order behind the sorted "582" items.
            List<SalesADDataItem> tempList = dataList.get("1001");
            if (checkList(tempList)) {
                mWelfare3List.addAll(tempList);
                BrandIDCacheManager.getInstance().parse(tempList);
            }
            List<SalesADDataItem> bottomList = dataList.get("729");
            if (checkList(bottomList)) {
                mBottomList.addAll(bottomList);
                BrandIDCacheManager.getInstance().parse(bottomList);
            }
            //第一个分类
            List<SalesADDataItem> categoryBigList = dataList.get("893");
            if (checkList(categoryBigList)) {
                mCategoryBigList.addAll(categoryBigList);
                BrandIDCacheManager.getInstance().parse(categoryBigList);
            }
            //第二个分类
            List<SalesADDataItem> categoryMiddleList=dataList.get("894");
            if (checkList(categoryMiddleList)){
                mCategoryMiddleList.addAll(categoryMiddleList);
                BrandIDCacheManager.getInstance().parse(categoryMiddleList);
            }
            //第三个分类
            List<SalesADDataItem> categorySmallList=dataList.get("895");
            if (checkList(categorySmallList)){
                mCategorySmallList.addAll(categorySmallList);
                BrandIDCacheManager.getInstance().parse(categorySmallList);
            }
            //第一的运营大图
            List<SalesADDataItem> operationBigList=dataList.get("898");
            if (checkList(operationBigList)){
                mOperationBigList.addAll(operationBigList);
                BrandIDCacheManager.getInstance().parse(operationBigList);
            }
            //第二个运营小图
            List<SalesADDataItem> operationSmallList=dataList.get("899");
            if (checkList(operationSmallList)){
                mOperationSmallList.addAll(operationSmallList);
                BrandIDCacheManager.getInstance().parse(operationSmallList);
            }
            //运营title
            List<SalesADDataItem> operationTitleList=dataList.get("897");
            if (checkList(operationTitleList)){
                mOperationTitleList.addAll(operationTitleList);
                BrandIDCacheManager.getInstance().parse(operationTitleList);
            }
            //七大福利tab
            List<SalesADDataItem> welfareTabList=dataList.get("896");
            if (checkList(welfareTabList)){
                mWelfareTabList.addAll(welfareTabList);
                BrandIDCacheManager.getInstance().parse(welfareTabList);
            }
            //推荐的title图
            List<SalesADDataItem> recomdnTitleList=dataList.get("999");
            if (checkList(recomdnTitleList)){
                mRecommendTitleList.addAll(recomdnTitleList);
                BrandIDCacheManager.getInstance().parse(recomdnTitleList);
            }
            // Zone "1009" only feeds BrandIDCacheManager; its items are not kept in any list here.
            List<SalesADDataItem> goodlistListt=dataList.get("1009");
            if (checkList(goodlistListt)) {
                BrandIDCacheManager.getInstance().parse(goodlistListt);
            }
            //首页分类下方的title图
            List<SalesADDataItem> mainTitleList=dataList.get("1039");
            // Zones "1039" and "1045" are stored without going through BrandIDCacheManager, so the
            // saved brand id string takes nothing from them.
            if (checkList(mainTitleList)){
                mMainTitleList.addAll(mainTitleList);
            }
            List<SalesADDataItem> mainWebviewList=dataList.get("1045");
            if (checkList(mainWebviewList)){
                mMainWebviewList.addAll(mainWebviewList);
            }
        //在这里获取所有的brrandid
            String allIds = BrandIDCacheManager.getInstance().getBrandId(true);
            // Reads the brand id string from BrandIDCacheManager after all the parse calls above
            // and saves it under "brand_id_cache". An empty string leaves the previously saved
            // value in place.
            if (!TextUtils.isEmpty(allIds)) {
                SharePreferencesUtil.saveString("brand_id_cache", allIds);
            }
            // Records every key of the map, including zones that no list above reads.
            Set<String>setID=dataList.keySet();
            for (String dataId:setID){
                allZondIds.add(dataId);
            }
        } catch (Throwable e) {
            // Any Throwable, errors included, is printed and dropped. The caller cannot tell a
            // failed parse from a finished one, and the lists filled before the failure stay
            // filled.
            e.printStackTrace();
        }
    }
    /**
     * Clears the three product list lists, then fills each one whose id is non-empty and present
     * as a key. An id that is empty or absent from the map leaves its list empty. Unlike
     * parseADData, it leaves allZondIds and the saved brand ids alone.
     */
    public void parseGoodListADData(Map<String, List<SalesADDataItem>> dataList,String bannerID,String twoZoneID,String fourZoneID){
        try{
            mGoodListBannerList.clear();
            mGoodListTwoList.clear();
            mGoodListFourList.clear();
            if (dataList==null||dataList.size()<=0){
                return;
            }
            if (!TextUtils.isEmpty(bannerID)&& dataList.containsKey(bannerID)){
                mGoodListBannerList.addAll(dataList.get(bannerID));
                BrandIDCacheManager.getInstance().parse(dataList.get(bannerID));
            }
            if (!TextUtils.isEmpty(twoZoneID)&& dataList.containsKey(twoZoneID)){
                mGoodListTwoList.addAll(dataList.get(twoZoneID));
                BrandIDCacheManager.getInstance().parse(dataList.get(twoZoneID));
            }
            if (!TextUtils.isEmpty(fourZoneID)&& dataList.containsKey(fourZoneID)){
                mGoodListFourList.addAll(dataList.get(fourZoneID));
                BrandIDCacheManager.getInstance().parse(dataList.get(fourZoneID));
            }

        } catch (Throwable e){
            e.printStackTrace();
        }
    }


    /**
     * A plain value kept on the shared instance. Only this setter and its getter touch it, so it
     * lasts until a caller sets it again.
     */
    public void setFirstWarefarePositon(int firstWarefarePositon) {
        this.mFirstWarefarePositon = firstWarefarePositon;
    }

    public int getFirstWarefarePositon() {
        return mFirstWarefarePositon;
    }


    /**
     * Like the position above, this flag lives on the shared instance. It keeps its last value
     * across parse calls, because neither parse method resets it.
     */
    public void setNeedBaoGuang(boolean baoguang) {
        this.mNeedBaoGuang = baoguang;
    }


    public boolean getNeedBaoGuang() {
        return mNeedBaoGuang;
    }

}

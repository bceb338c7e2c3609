/*
 * Derives display state from a ProductDetailResult: the sale status, the countdown, sold-out
 * flags, and favourite flags for sizes. A product holds colour patterns, and each pattern holds a
 * list of size stocks. The colour-level checks aggregate the size-level checks, and the
 * product-level checks aggregate the colour-level ones. getStatus and getCountTime read the same
 * sale window in the same way: seconds parsed to milliseconds and compared with TimeStatusUtils'
 * current real time. The favourite helpers read and change the is_fav flag on the size objects in
 * place. A null input gives a fixed default rather than an exception.
 */
package com.prisavia.jalsalia.productdetail;

import android.text.TextUtils;

import com.prisavia.jalsalia.api.model.product.DetailPatternModel;
import com.prisavia.jalsalia.api.model.product.DetailSizeModel;
import com.prisavia.jalsalia.api.model.product.ProductDetailResult;
import com.prisavia.jalsalia.api.model.product.SaleStatus;
import com.prisavia.jalsalia.utility.TimeStatusUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过ProductDetailResult获取相关数据
 */
public class ProductDetailStatusHelper {

    private static final String TAG = ProductDetailStatusHelper.class.getSimpleName();

    public static SaleStatus getStatus(ProductDetailResult productDetailResult) {
        // A null result reports SALEOVER.
        SaleStatus status = SaleStatus.SALEOVER;

        if (productDetailResult != null) {
            long currentTime = TimeStatusUtils.getCurrentRealTime();
            String saleFromStr = productDetailResult.getSell_time_from();
            String saleToStr = productDetailResult.getSell_time_to();

            long saleFrom = 0;
            long saleTo = 0;
            try {
                // Sale times are in seconds and are scaled to milliseconds. If the start fails to
                // parse, both stay 0; if only the end fails, it stays 0. Either way the branch
                // below gives SALEOVER. Long.parseLong also throws NumberFormatException for a
                // null string.
                saleFrom = Long.parseLong(saleFromStr) * 1000;
                saleTo = Long.parseLong(saleToStr) * 1000;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            //结束时间小于当前时间，结束
            if (saleTo <= currentTime) {
                status = SaleStatus.SALEOVER;
            } else if (saleFrom <= currentTime && saleTo > currentTime) {
                status = SaleStatus.ONSALE;
                boolean isSoldOut = isSoldOut(productDetailResult);
                if (isSoldOut) {
                    status = SaleStatus.SALEOUT;
                }
            } else if (saleFrom > currentTime) {
                status = SaleStatus.WILLSALE;
            }
        }
        return status;
    }

    /**
     * Returns milliseconds until the sale ends while on sale, milliseconds until it starts while
     * pending, and 0 when over, unparsable or null. With start 1000 s, end 2000 s and now
     * 1,500,000 ms, the result is 500,000. Sold-out state does not affect the result.
     */
    public static long getCountTime(ProductDetailResult productDetailResult) {
        long time = 0;
        if (productDetailResult != null) {
            long currentTime = TimeStatusUtils.getCurrentRealTime();
            String saleFromStr = productDetailResult.getSell_time_from();
            String saleToStr = productDetailResult.getSell_time_to();

            long saleFrom = 0;
            long saleTo = 0;
            try {
                saleFrom = Long.parseLong(saleFromStr) * 1000;
                saleTo = Long.parseLong(saleToStr) * 1000;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            //结束时间小于当前时间，结束
            if (saleTo <= currentTime) {
                time = 0;
            } else if (saleFrom <= currentTime && saleTo > currentTime) {
                time = saleTo - currentTime;
            } else if (saleFrom > currentTime) {
                time = saleFrom - currentTime;
            }
        }
        return time;
    }

    public static boolean isSoldOut(ProductDetailResult productDetailResult) {
        // A null result counts as sold out. Otherwise, either every colour being sold out or the
        // result's own is_sold_out flag makes it sold out.
        boolean isSoldOut = true;
        if (productDetailResult != null) {
            boolean isAllSoldOut = isAllColorSizeSoldOut(productDetailResult);
            boolean isActionSoldOut = productDetailResult.is_sold_out();
            if (!isAllSoldOut && !isActionSoldOut) {
                isSoldOut = false;
            }
        }
        return isSoldOut;
    }

    public static boolean isSizeFav(DetailSizeModel detailSize) {
        // A null size counts as favourited.
        boolean isSizeFav = true;
        if (detailSize != null) {
            isSizeFav = detailSize.getIs_fav();
        }
        return isSizeFav;
    }

    //返回所有颜色中收藏的尺码skuId
    public static String getFavSkuId(List<DetailPatternModel> patterns) {
        String skuId = null;
        if (patterns == null || patterns.isEmpty()) {
            return skuId;
        }

        // The inner break stops only the size loop, so the outer loop goes on. The id returned is
        // the first favourited size of the last colour that has one, or null if no colour has one.
        for (DetailPatternModel pattern : patterns) {
            if (pattern != null) {
                if (isColorFav(pattern.getSize_stocks())) {
                    List<DetailSizeModel> sizes = pattern.getSize_stocks();
                    for (DetailSizeModel size : sizes) {
                        if (size.getIs_fav()) {
                            skuId = size.getId();
                            break;
                        }
                    }
                }
            }
        }

        return skuId;
    }

    //找到对应skuId，并更新收藏状态
    //return 是否找到id
    public static boolean updateFavStatus(List<DetailPatternModel> patterns, String skuId, boolean isFav) {
        boolean result = false;
        if (patterns == null || patterns.isEmpty()) {
            return result;
        }

        patternLoop:
        for (DetailPatternModel pattern : patterns) {
            if (pattern != null) {
                List<DetailSizeModel> sizes = pattern.getSize_stocks();
                if (sizes == null || sizes.isEmpty()) {
                    continue;
                }

                for (DetailSizeModel size : sizes) {
                    if (size.getId().equals(skuId)) {
                        result = true;
                        size.setIs_fav(isFav);
                        break patternLoop;
                    }
                }
            }
        }
        return result;
    }

    //返回所有颜色中未收藏的尺码skuId
    public static String getUnFavSkuId(List<DetailPatternModel> patterns) {
        String skuId = null;
        if (patterns == null || patterns.isEmpty()) {
            return skuId;
        }

        // isColorUnFav holds only when no non-null size is favourited, so the inner loop takes the
        // first size with a false flag. As with getFavSkuId, a later qualifying colour replaces an
        // earlier one's id.
        for (DetailPatternModel pattern : patterns) {
            if (pattern != null) {
                if (isColorUnFav(pattern.getSize_stocks())) {
                    List<DetailSizeModel> sizes = pattern.getSize_stocks();
                    for (DetailSizeModel size : sizes) {
                        if (!size.getIs_fav()) {
                            skuId = size.getId();
                            break;
                        }
                    }
                }
            }
        }

        return skuId;
    }

    /**
     * 是否有颜色为收藏状态
     */
    public static boolean isAllColorFav(List<DetailPatternModel> patterns) {
        boolean result = false;
        if (patterns == null || patterns.isEmpty()) {
            return result;
        }

        // Returns true as soon as any single colour has a favourited size; null and empty input
        // give false.
        for (DetailPatternModel pattern : patterns) {
            if (pattern != null) {
                if (isColorFav(pattern.getSize_stocks())) {
                    return true;
                }
            }
        }
        return result;
    }

    /**
     * 颜色是否为收藏状态
     */
    public static boolean isColorFav(List<DetailSizeModel> sizes) {
        boolean isColorFav = false;
        if (sizes == null || sizes.size() <= 0) {
            return isColorFav;
        }

        //有一个尺码是收藏状态，就是收藏
        for (DetailSizeModel size : sizes) {
            if (size != null) {
                boolean isSizeFav = isSizeFav(size);
                if (isSizeFav) {
                    return true;
                }
            }
        }

        return isColorFav;
    }

    /**
     * The inverse of isColorFav, except that a null or empty list counts as unfavourited and
     * returns true.
     */
    public static boolean isColorUnFav(List<DetailSizeModel> sizes) {
        boolean isColorUnFav = true;
        if (sizes == null || sizes.size() <= 0) {
            return isColorUnFav;
        }

        //一个是收藏状态，就不是未收藏
        for (DetailSizeModel size : sizes) {
            if (size != null) {
                boolean isSizeFav = isSizeFav(size);
                if (isSizeFav) {
                    return false;
                }
            }
        }
        return isColorUnFav;
    }


    /**
     * 颜色是否全部售馨
     */
    public static boolean isColorSoldOut(List<DetailSizeModel> sizes) {
        boolean isAllSoldOut = true;

        // A colour with no sizes is not sold out. This also means isAllColorSizeSoldOut returns
        // false for a product that has such a colour.
        if (sizes == null || sizes.size() <= 0) {
            return false;
        }

        //每个size都soldout,才是此颜色soldout
        for (DetailSizeModel size : sizes) {
            // A null size counts as sold out, through isSizeSoldOut.
            boolean isSizeSoldout = isSizeSoldOut(size);
            if (!isSizeSoldout) {
                return false;
            }
        }

        return isAllSoldOut;
    }

    public static boolean isSizeSoldOut(DetailSizeModel size) {
        boolean isSizeSoldout = true;
        if (size != null) {
            String stock = size.getStock();
            // Only an empty or null stock string, or exactly "0", means sold out. Any other text
            // counts as in stock.
            if (TextUtils.isEmpty(stock) || "0".contentEquals(stock)) {
                isSizeSoldout = true;
            } else {
                isSizeSoldout = false;
            }
        }
        return isSizeSoldout;
    }

    /**
     * 所有颜色都全部售馨
     */
    public static boolean isAllColorSizeSoldOut(ProductDetailResult productDetailResult) {
        // A null result, or one with no colours, counts as all sold out. Null colours are skipped.
        // The first colour that still has stock ends the loop with false.
        boolean isAllSoldOut = true;

        if (productDetailResult != null) {
            ArrayList<DetailPatternModel> colors = productDetailResult.getSale_props();
            if (colors != null && colors.size() > 0) {
                //每个颜色都soldout,才是全部soldout
                for (DetailPatternModel color : colors) {
                    if (color != null) {
                        boolean isSoldout = isColorSoldOut(color.getSize_stocks());
                        if (!isSoldout) {
                            return false;
                        }
                    }
                }
            }
        }
        return isAllSoldOut;
    }

    /**
     * Returns false as soon as any size label differs from the fixed label compared below. Null or
     * empty pattern lists, null patterns and patterns without sizes are skipped, so a product with
     * no sizes gives true.
     */
    public static boolean isAllFreeSize(List<DetailPatternModel> mPatterns) {
        boolean result = true;
        if (mPatterns == null || mPatterns.size() == 0) {
            return result;
        }

        patternLoop:
        for (DetailPatternModel pattern : mPatterns) {
            if (pattern == null) {
                continue;
            }
            ArrayList<DetailSizeModel> sizes = pattern.getSize_stocks();
            if (sizes == null || sizes.size() <= 0) {
                continue;
            }

            for (DetailSizeModel size : sizes) {
                if (!"\u5747\u7801".contentEquals(size.getSize())) {
                    result = false;
                    break patternLoop;
                }
            }
        }

        return result;
    }
}

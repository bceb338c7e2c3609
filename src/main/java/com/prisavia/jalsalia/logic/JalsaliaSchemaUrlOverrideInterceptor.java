package com.prisavia.jalsalia.logic;

import java.net.URI;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class JalsaliaSchemaUrlOverrideInterceptor implements
        UrlOverrideInterceptor {
    /**
     * 商品详情的app端名
     */
    public static final String Detail = "GoodsDetail";

    /**
     * 商品详情的其他平台端名
     */
    public static final String Detail_JALSALIA = "showGoodsDetail";
    
    /**
     * 首页的app端名
     */
    public static final String Home = "Home";

    /**
     * 聚划算的app端名
     */
    public static final String SpeOrders = "SpeRound";
    
    /**
     * 次日达的app端名
     */
    public static final String NextRound = "NextRound";
    
    /**
     * 一小时达的app端名
     */
    public static final String OneHourRound = "OneHourRound";
    
    /**
     * 购物车的app端名
     */
    public static final String Cart = "Cart";

    /**
     * 购物车的其他平台端名
     */
    public static final String Cart_JALSALIA = "submitOrder";
    
    /**
     * 个人中心的app端名
     */
    public static final String PersonalCenter = "PersonalCenter";
    
    /**
     * 我的留言的app端名
     */
    public static final String LeaveMessage = "LeaveMessage";
    
    /**
     * 我的收藏的app端名
     */
    public static final String Collection = "Collection";
    
    /**
     * 我的订单的app端名
     */
    public static final String AllOrders = "AllOrders";
    
    /**
     * 我的优惠券的app端名
     */
    public static final String MyCoupon = "MyCoupon";
    

    @Override
    public UrlOverrideResult onInterceptor(String url) {
        UrlOverrideResult result = null;
        try {
            // URI.create throws IllegalArgumentException for malformed strings, which the catch
            // below turns into a null result.
            URI routerUri = URI.create(url);
            String authority = routerUri.getAuthority();

            // Inside each loop below, a repeated key overwrites the earlier value, so the last
            // occurrence wins.
            List<NameValuePair> pairs = URLEncodedUtils.parse(routerUri,
                    "UTF-8");
            // Both names lead to goods detail. Numeric keys that are missing stay 0 and string
            // keys stay null. A non-numeric brandId, goodsId or goodsType throws, so the method
            // returns null.
            if (Detail.equals(authority) || Detail_JALSALIA.equals(authority)) {
                int brandID = 0;
                int goodsID = 0;
                int goodsType = 0;
                String goodsTitle = null;
                String from = null;
                String ware = null;
                for (NameValuePair pair : pairs) {
                    if ("brandId".equals(pair.getName())) {
                        brandID = Integer.parseInt(pair.getValue());
                    } else if ("goodsId".equals(pair.getName())) {
                        goodsID = Integer.parseInt(pair.getValue());
                    } else if ("goodsType".equals(pair.getName())) {
                        goodsType = Integer.parseInt(pair.getValue());
                    } else if ("goodsTitle".equals(pair.getName())) {
                        goodsTitle = pair.getValue();
                    } else if ("from".equals(pair.getName())) {
                        from = pair.getValue();
                    } else if ("w".equals(pair.getName())) {
                        ware = pair.getValue();
                    }
                }
                return new GotoGoodsDetailUrlOverrideResult(brandID, goodsID,
                        goodsType, goodsTitle, from, ware);
            } else if (Home.equals(authority)) {
                String from = null;
                String ware = null;
                for (NameValuePair pair : pairs) {
                    if ("from".equals(pair.getName())) {
                        from = pair.getValue();
                    } else if ("w".equals(pair.getName())) {
                        ware = pair.getValue();
                    }
                }
                return new GotoHomePageUrlOverrideResult(from, ware);
            } else if(SpeOrders.equals(authority)){
            	String from=null;
            	String ware=null;
            	String roundid=null;
            	for(NameValuePair pair:pairs){
            		// roundId is passed on as a string and is never parsed, so any text is
            		// accepted here.
            		if("roundId".equals(pair.getName())){
            			roundid=pair.getValue();
            		}else if ("from".equals(pair.getName())) {
                        from = pair.getValue();
                    } else if ("w".equals(pair.getName())) {
                    	ware = pair.getValue();
                    }
            	}
            	return new GotoSpeRoundUrlOverrideResult(from,ware,roundid);
            } else if (Cart.equals(authority) || Cart_JALSALIA.equals(authority)) {
                return new GotoCartUrlOverrideResult();
            }else if(NextRound.equals(authority)){
            	String from=null;
            	String ware=null;
            	for(NameValuePair pair:pairs){
            		if ("from".equals(pair.getName())) {
                        from = pair.getValue();
                    } else if ("w".equals(pair.getName())) {
                        ware = pair.getValue();
                    }
            	}
            	return new GotoNextRoundPageUrlOverrideResult(from,ware);
            }else if(OneHourRound.equals(authority)){
            	String from=null;
            	String ware=null;
            	for(NameValuePair pair:pairs){
            		if ("from".equals(pair.getName())) {
                        from = pair.getValue();
                    } else if ("w".equals(pair.getName())) {
                        ware = pair.getValue();
                    }
            	}
            	return new GotoOneHourRoundUrlOverrideResult(from,ware);
            }else if (PersonalCenter.equals(authority)) {
            	return new GotoPersonalCenterUrlOverrideResult();
            }else if (LeaveMessage.equals(authority)) {
            	return new GotoLeaveMessageUrlOverrideResult();
            }else if (Collection.equals(authority)) {
            	return new GotoCollectionUrlOverrideResult();
            }else if (AllOrders.equals(authority)) {
            	return new GotoAllOrdersUrlOverrideResult();
            }else if (MyCoupon.equals(authority)) {
            	return new GotoMyCouponsUrlOverrideResult();
            }
        } catch (Exception e) {
            // Each successful branch returns directly, so result is still null when execution
            // reaches here.
            e.printStackTrace();
            return result;
        }
        // Reached only when the authority matches no known name.
        return result;
    }
}

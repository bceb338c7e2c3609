/*
 * Holds enums shared by UI helpers: click-statistics types, product-list page types whose
 * declaration order indexes a string-array resource of page names, and promotion activity types
 * that carry an explicit numeric code with hand-written conversions to and from that code.
 */
package com.prisavia.jalsalia.ui.helper;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ZDApplication;

public class ZdCommonType {

	//用于统计点击事件
	public enum EClickType{
		e_ClickTypeName_PersonUI,//个人中心界面
		e_ClickTypeName_SettingUI,//设置界面
	};
    
    //页面分类
    public enum EPageListType{

        /**
         * Ordinal positions must line up with the entries of R.array.ZdPageTypeNames; inserting or
         * reordering constants shifts which name each page gets.
         */
        e_PageTypeName_Seckill,// 闪购列表
        e_PageTypeName_TodayHost,// 今日热搜
        e_PageTypeName_BrandGoodsList,// 品牌商品列表
        e_PageTypeName_RecommendGoods,// 必逛单品列表
        e_PageTypeName_CouponGoodsList,// 促销单品列表
        e_PageTypeName_ProductDetail,// 商品详情列表
        e_PageTypeName_Cart,// 购物车
        e_PageTypeName_HistoryCart,// 历史购物车
        e_PageTypeName_MyFavorList,// 我的收藏列表

        e_PageTypeName_Max,
        ;
    };
    
    //返回分页所属商品列表页统计名
    //参数pageListType：页面类型
    //返回值：页面在资源文件中所对应名字
    public static String getPageNameByPageType(EPageListType pageListType)
    {
		String mPageName = null;
		
		// Returns null when the application context is unavailable, the type is null, or the array
		// has no entry at the type's ordinal; for example e_PageTypeName_Cart has ordinal 6 and
		// needs an array of at least seven names.
		if(null != ZDApplication.getAppContext() && null != pageListType)
		{
		   String[] mZdPageTypeNames = ZDApplication.getAppContext().getResources().getStringArray(R.array.ZdPageTypeNames);
		   if(null != mZdPageTypeNames && mZdPageTypeNames.length > 0 && pageListType.ordinal() < mZdPageTypeNames.length)
		   {
		       mPageName = mZdPageTypeNames[pageListType.ordinal()];
		   }
		}

		return mPageName;
    }
    
    public enum EActiveType
    {
    	eActiveType_Min(0),
		eActiveType_MaiZeng(1),		 //买赠
		eActiveType_ManJian(2),      //满减
		eActiveType_ZheKou(3),       //折扣
		eActiveType_MianYou(4),      //免邮
		eActiveType_HuanGou(5),      //换购
		eActiveType_MaiMian(6),      //买免
		eActiveType_UnKnown(7),      //未知类型
		eActiveType_XuNiZeng(8),     //虚拟赠
		eActiveType_DaPeiYouHui(9),  //搭配优惠
		
		eActiveType_Max(10);

    	private int value = 0;
    	
    	private EActiveType(int value) {    //    必须是private的，否则编译错误
			this.value = value;
		}

    	/**
    	 * Overloads the built-in valueOf(String) to map a numeric code back to a constant; 0, 10
    	 * and any unlisted number yield null, so callers must check the result.
    	 */
    	public static EActiveType valueOf(int value) {    //    手写的从int到enum的转换函数
			switch (value) {
				case 0:
				default:
					return null;
				case 1:
					return eActiveType_MaiZeng;
				case 2:
					return eActiveType_ManJian;
				case 3:
					return eActiveType_ZheKou;
				case 4:
					return eActiveType_MianYou;
				case 5:
					return eActiveType_HuanGou;
				case 6:
					return eActiveType_MaiMian;
				case 7:
					return eActiveType_UnKnown;
				case 8:
					return eActiveType_XuNiZeng;
				case 9:
					return eActiveType_DaPeiYouHui;
				}
			}

			public int value() {
				return this.value;
			}
			
	public String valueName()
	{
		// eActiveType_Min and eActiveType_Max have no case below and keep this initial label.
		String valueCode = "满赠";
	
		switch (value) 
		{
		case 0:
			break;
		case 1:
			valueCode =  "满赠";
			break;
		case 2:
			valueCode =  "满减";
			break;
		case 3:
			valueCode =  "满折";
			break;
		case 4:
			valueCode =  "免邮";
			break;
		case 5:
			valueCode =  "换购";
			break;
		case 6:
			valueCode =  "买免";
			break;
		case 7:
			valueCode =  "UnKnown";
			break;
		case 8:
			valueCode =  "虚拟赠";
			break;
		case 9:
			valueCode =  "搭配优惠";
			break;
		}
		
		return valueCode;
	}
}; 
    
}

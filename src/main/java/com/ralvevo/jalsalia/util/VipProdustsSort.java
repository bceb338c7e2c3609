/*
 * Comparator that orders VipProductResult items by price or discount parsed from their string
 * fields. sortType 1 and 2 sort price ascending and descending, 3 and 4 discount ascending and
 * descending. Null, empty or unparseable values count as 0, and any other sortType or any thrown
 * exception makes two items compare equal. sortResultList sorts the given list in place with the
 * passed comparator and returns the same list.
 */
package com.ralvevo.jalsalia.util;

import com.jalsalia.sdk.middleware.model.VipProductResult;

import java.util.ArrayList;
import java.util.Collections;

public class VipProdustsSort extends SortComparator<VipProductResult>{
	private int sortType;
	public VipProdustsSort(int sortType) {
	    super(sortType);
	    this.sortType=sortType;
    }
	
   /**
    *  按sortType比较: 1价格升序, 2价格降序, 3折扣升序, 4折扣降序
    */
	@Override
	public int compare(VipProductResult object1, VipProductResult object2) {
        try {
        	String jalsaliaPrice1=object1.getJalsalia_price();
        	String jalsaliaPrice2=object2.getJalsalia_price();
        	String agio1=object1.getAgio();
        	String agio2=object2.getAgio();
            double jalsaliaPrice_one=0,jalsaliaPrice_two=0,agio_one=0,agio_two=0;
            // Missing values stay 0, so with type 1 a price of "12.5" against an empty one gives
            // 12.5 > 0 and returns 1.
            if(jalsaliaPrice1!=null&&!"".equals(jalsaliaPrice1)){
            	jalsaliaPrice_one= toDouble(jalsaliaPrice1);
            }
            if(jalsaliaPrice2!=null&&!"".equals(jalsaliaPrice2)){
            	jalsaliaPrice_two=toDouble(jalsaliaPrice2);
            }
            if(agio1!=null&&!"".equals(agio1)){
            	agio_one=toDouble(agio1);
            }
            
            if(agio2!=null&&!"".equals(agio2)){
            	agio_two=toDouble(agio2);
            }
            
            switch(sortType){
            case 1:
            	 return jalsaliaPrice_one == jalsaliaPrice_two ? 0 : jalsaliaPrice_one > jalsaliaPrice_two ? 1 : -1;
            case 2:
            	return jalsaliaPrice_one == jalsaliaPrice_two ? 0 : jalsaliaPrice_one > jalsaliaPrice_two ? -1 : 1;
            case 3:
            	return agio_one == agio_two ? 0 : agio_one > agio_two ? 1 : -1;
            case 4:
            	return agio_one == agio_two ? 0 : agio_one > agio_two ? -1 : 1;
            	
            }
        } catch (Exception e) {

        }catch(Error e){
			
		}
        return 0;
	}

	private static double toDouble(String s) {
		try {
			double d = Double.parseDouble(s);
			// Mapping NaN to 0 keeps the == and > comparisons consistent, since NaN is neither
			// equal to nor greater than anything.
			return Double.isNaN(d) ? 0 : d;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public ArrayList<VipProductResult> sortResultList(ArrayList<VipProductResult> availableCouponList,VipProdustsSort productsSort) {
        try {
            // Any exception from sorting is discarded and the list is returned as it stands.
            Collections.sort(availableCouponList, productsSort);
        } catch (Exception e) {
          
        }
        return availableCouponList;
    }
}

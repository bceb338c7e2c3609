/*
 * Receives an order overview in keyed-map form, and copyNewOrderViewData copies it into the
 * single-value and list fields that callers read. Call that method after the maps are filled;
 * until then, return_info, info and flag keep their earlier values.
 */
package com.jalsalia.sdk.middleware.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 订单概述Result
 *
 */

public class OrderOverViewResult extends BaseResult {

    public ReturnGoldResult return_info;
    public ReturnGoldResult getReturn;
    public OrderOverViewInfo info;
    public HashMap<String, String> getFlag;
    public ArrayList<OrderOverFlag> flag;
    public HashMap<String, OrderOverViewInfo> getInfo;
    public HashMap<String, GetTransModel> getTransInfo;

    /**
     * An inner class, so each instance needs an enclosing OrderOverViewResult to be created.
     */
    public class GetTransModel {
        public String code;//字母简码
        public String name;//物流公司
        public String shortname;//简称
        public String enable;
        public String remark;
        public String address;//地址
        public String contact;//联系人
        public String tel;//电话
        public String url;
    }

    public void copyNewOrderViewData() {
        this.return_info = this.getReturn;

        if (this.getInfo != null && this.getInfo.size() > 0) {
            Iterator iteratorInfo = getInfo.keySet().iterator();
            while (iteratorInfo.hasNext()) {
                String key = iteratorInfo.next().toString();
                OrderOverViewInfo valueInfo = getInfo.get(key);
                // Each entry overwrites info, so only the last key the HashMap visits survives,
                // and with two entries the winner depends on hash order, not insertion order.
                this.info = valueInfo;
            }
        }

        if (this.getFlag != null && this.getFlag.size() > 0) {
            // flag is replaced only when getFlag has entries; a null or empty map leaves the old
            // list in place.
            flag = new ArrayList<OrderOverFlag>();
            Iterator iteratorFlag = getFlag.keySet().iterator();
            while (iteratorFlag.hasNext()) {
                String key = iteratorFlag.next().toString();
                String valueTime = getFlag.get(key);
                OrderOverFlag flag = new OrderOverFlag();
                flag.time = valueTime;
                // Keys must be integer text: "5" gives id 5, while a non-numeric key throws
                // NumberFormatException and stops the copy partway.
                flag.id = Integer.parseInt(key);
                this.flag.add(flag);
            }
        }
    }


}

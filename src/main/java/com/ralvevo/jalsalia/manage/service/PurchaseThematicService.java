/*
 * Queries sale sessions by brand. Both overloads send service vipshan.product.selling.getbrandlist
 * through PurchaseThematicAPI. The parameterless one lists sessions as PurchaseThematicResult; the
 * other narrows by warehouse and brand with paging and parses items as PurchaseResult. The reply,
 * held in a local jsonData, is parsed only when validateMessage accepts it. Otherwise null is
 * returned, and exceptions propagate.
 */
package com.ralvevo.jalsalia.manage.service;

import com.ralvevo.jalsalia.manage.api.PurchaseThematicAPI;
import com.ralvevo.jalsalia.manage.model.purchase.PurchaseResult;
import com.ralvevo.jalsalia.manage.model.purchase.PurchaseThematicResult;
import com.ralvevo.jalsalia.manage.param.PurchaseThematicParam;
import com.jalsalia.sdk.util.JsonUtils;

import java.util.List;

public class PurchaseThematicService extends BaseService {

	/**
	 *抢购中的专场列表
	 * 
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public List<PurchaseThematicResult> getPurchaseThematicList()
			throws Exception {
		List<PurchaseThematicResult> purchaseThematicList = null;
		PurchaseThematicParam p = new PurchaseThematicParam();
		PurchaseThematicAPI api = new PurchaseThematicAPI();
		p.setService("vipshan.product.selling.getbrandlist");
		p.setFields(PurchaseThematicResult.class);
		String jsonData = api.getPurchaseThematic(p);

		if (validateMessage(jsonData)) {
			purchaseThematicList = (List<PurchaseThematicResult>) JsonUtils
					.parseJson2List(jsonData, PurchaseThematicResult.class);
		}
		return purchaseThematicList;
	}
	
	/**
     *获取某一品牌专场的抢购商品列表
     * 
     * @return
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    public List<PurchaseResult> getPurchaseThematicList(String warehouse,String brand_id,int page, int page_size)
            throws Exception {
        List<PurchaseResult> purchaseThematicList = null;
        PurchaseThematicParam p = new PurchaseThematicParam();
        PurchaseThematicAPI api = new PurchaseThematicAPI();
        p.setService("vipshan.product.selling.getbrandlist");
        // Same service name as the overload above; this request differs by its field class,
        // warehouse, brand_id and paging.
        p.setFields(PurchaseResult.class);
        p.setWarehouse(warehouse);
        p.setBrand_id(brand_id);
        p.setPage(page);
        p.setPage_size(page_size);
        String jsonData = api.getPurchaseThematic(p);

        if (validateMessage(jsonData)) {
            purchaseThematicList = (List<PurchaseResult>) JsonUtils
                    .parseJson2List(jsonData, PurchaseResult.class);
            if(purchaseThematicList!=null){
                for(PurchaseResult purchaseResult:purchaseThematicList){
                    // Only the literal [免邮] tag is removed. Unlike in PurchaseService the title
                    // does not go through Html.fromHtml, so HTML entities such as &amp; remain.
                    String title = purchaseResult.title_small.replace("[免邮]","");
                    purchaseResult.setTitle_small(title);
                }
            }
        }
        return purchaseThematicList;
    }

}

package com.jalsalia.purchase.shareagent.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.purchase.shareagent.model.entity.ShareSceneBean;

import java.util.List;

/**
 * 查询微信场景返回
 * 
 */
public class ShareSceneResult extends BaseResult<List<ShareSceneBean>>{
}

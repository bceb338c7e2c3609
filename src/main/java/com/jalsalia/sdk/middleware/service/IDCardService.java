/*
 * Sends ID card requests for a user: verifyIDCard submits a receiver and ID number, and getIDCard
 * queries by user id and receiver. Each call names a service in BaseParam, adds parameters through
 * ParametersUtils and issues a GET to the URL it builds, using IDCardAPI. The JSON is parsed into
 * IDCardResult only when the inherited validateMessage accepts it, and null is returned otherwise.
 * The Context given to the constructor is reused by both calls.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.IDCardAPI;
import com.jalsalia.sdk.middleware.model.IDCardResult;
import com.jalsalia.sdk.middleware.param.BaseParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;
import com.jalsalia.sdk.util.Des3Helper;
import com.jalsalia.sdk.util.JsonUtils;

public class IDCardService extends BaseService {

    private Context context;

    public IDCardService(Context context) {
        this.context = context;

    }

    /**
     * 验证身份证信息
     *
     * @param user_id
     * @param receiver
     * @param id_number
     * @return
     * @throws Exception
     */
    public IDCardResult verifyIDCard(String user_id, String receiver, String id_number) throws Exception {

        IDCardAPI idCardApi = new IDCardAPI(this.context);

        ParametersUtils params;
        BaseParam baseParam;

        IDCardResult verifyResult = null;
        baseParam = new BaseParam();
        baseParam.setService("mobile.security.idcard.verify");
        params = new ParametersUtils(baseParam);
        params.addStringParam("user_id", user_id);
        // receiver and id_number pass through Des3Helper.des3EncodeECB before sending, whereas
        // getIDCard sends receiver as given.
        params.addStringParam("receiver", Des3Helper.des3EncodeECB(receiver, 0));
        params.addStringParam("id_number", Des3Helper.des3EncodeECB(id_number, 0));

        final String jsonData = idCardApi.doGet(params.getReqURL());

        // A rejected message yields null rather than an exception, while request errors still
        // propagate.
        if (validateMessage(jsonData)) {
            verifyResult = JsonUtils.parseJson2Obj(jsonData, IDCardResult.class);
        }
        return verifyResult;
    }

    /**
     * 根据姓名和用户id查询身份证信息
     *
     * @param user_id
     * @param receiver
     * @return
     * @throws Exception
     */
    public IDCardResult getIDCard(String user_id, String receiver) throws Exception {

        IDCardAPI idCardApi = new IDCardAPI(this.context);

        ParametersUtils params;
        BaseParam baseParam;

        IDCardResult verifyResult = null;
        baseParam = new BaseParam();
        baseParam.setService("mobile.users.idcard.status");
        params = new ParametersUtils(baseParam);
        params.addStringParam("user_id", user_id);
        params.addStringParam("receiver", receiver);

        final String jsonData = idCardApi.doGet(params.getReqURL());

        if (validateMessage(jsonData)) {
            verifyResult = JsonUtils.parseJson2Obj(jsonData, IDCardResult.class);
        }
        return verifyResult;
    }

}

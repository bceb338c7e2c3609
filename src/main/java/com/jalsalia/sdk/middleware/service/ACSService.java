/*
 * Fetches customer-service question lists and answers by two routes. Some methods build a query
 * URL with ParametersUtils, fetch it through the inner ACSAPI, and parse the JSON into ACSResult
 * only when validateMessage accepts it, returning null otherwise. The others describe a REST path
 * with an anonymous BaseApi and its parameters, and JalsaliaService.getObj fetches and maps the
 * result. The Context given to the constructor is shared by both routes. jsonData, inherited from
 * BaseService, is overwritten by each URL-route call.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.BaseAPI;
import com.jalsalia.sdk.middleware.model.ACSResult;
import com.jalsalia.sdk.middleware.model.ProblemDetailResult;
import com.jalsalia.sdk.middleware.param.BaseParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;
import com.jalsalia.sdk.rest.BaseApi;
import com.jalsalia.sdk.rest.JalsaliaService;
import com.jalsalia.sdk.util.JsonUtils;

/**
 * <pre>
 * 在线客服，拉取列表
 * </pre>
 */

public class ACSService extends BaseService {

    private ACSAPI api;
    private Context context;

    /**
     * A BaseAPI subclass whose doGet only delegates to the parent, giving this service its own
     * BaseAPI instance.
     */
    class ACSAPI extends BaseAPI {

        public ACSAPI(Context context) {
            super(context);
        }

        @Override
        public String doGet(Context context, String url) throws Exception {
            return super.doGet(context, url);
        }
    }

    /**
     * The context is kept for both the signed-URL calls and the JalsaliaService REST calls.
     */
    public ACSService(Context context) {
        super();
        api = new ACSAPI(context);
        this.context = context;
    }

    /**
     * <pre>
     * 得到问题列表，包括问题和答案
     * </pre>
     *
     * @return
     * @throws Exception
     */
    public ACSResult getOrderTree() throws Exception {
        ACSResult result = null;
        BaseParam p = new BaseParam();
        p.setService("jalsalia.csc.all.level.get");
        ParametersUtils params = new ParametersUtils(p);
        // getReqURL throws IllegalArgumentException when service or api_key is absent from the
        // URL. The response is parsed only if validateMessage accepts it.
        jsonData = api.doGet(context, params.getReqURL());
        if (validateMessage(jsonData)) {
            result = JsonUtils.parseJson2Obj(jsonData, ACSResult.class);
        }

        return result;
    }

    /**
     * qs_flag is fixed at 6 and qs_pid is sent as given. The local BaseApi named api hides the
     * ACSAPI field inside this method.
     */
    public ACSResult getThirdLevelProblem(String qs_pid) throws Exception {
        BaseApi api = new BaseApi() {

            @Override
            public String getService() {
                return "/cas/level/list";
            }
        };

        api.setParam("qs_flag", "6");
        api.setParam("qs_pid", qs_pid);
        ACSResult result = JalsaliaService.getObj(context, api, ACSResult.class);
        return result;
    }

    /**
     * <pre>
     * 获取多级问题
     * </pre>
     *
     * @param qs_flag
     * @return
     * @throws Exception
     */
    public ACSResult getOrderTreeByProduct(int qs_flag) throws Exception {
        ACSResult result = null;
        BaseParam p = new BaseParam();
        p.setService("mobile.jalsalia.consumer.problemList");
        ParametersUtils params = new ParametersUtils(p);
        // qs_flag is an int, so it goes through the Number overload and is sent as its decimal
        // text, for example 6 becomes "6".
        params.addStringParam("qs_flag", qs_flag);
        jsonData = api.doGet(context, params.getReqURL());
        if (validateMessage(jsonData)) {
            result = JsonUtils.parseJson2Obj(jsonData, ACSResult.class);
        }
        return result;
    }

    /**
     * <pre>
     * 获取问题列表
     * </pre>
     *
     * @return
     * @throws Exception
     */
    public ACSResult getOrderTreeByProduct() throws Exception {
        // Sends the same request as getOrderTreeByLevel: /cas/problem/list with qs_flag 6 and
        // qs_level 0.
        BaseApi api = new BaseApi() {

            @Override
            public String getService() {
                return "/cas/problem/list";
            }
        };
        api.setParam("qs_flag", "6");
        api.setParam("qs_level", "0");
        ACSResult result = JalsaliaService.getObj(context, api, ACSResult.class);
        return result;
    }

    /**
     *<pre>
     * 指定问题分类、产品及层级的问题列表
     *</pre>
     *
     * @return
     * @throws Exception
     */
    public ACSResult getOrderTreeByLevel() throws Exception {
        BaseApi api = new BaseApi() {

            @Override
            public String getService() {
                return "/cas/problem/list";
            }
        };
        api.setParam("qs_flag", "6");
        api.setParam("qs_level", "0");

        ACSResult result = JalsaliaService.getObj(context, api, ACSResult.class);
        return result;
    }

    /**
     * <pre>
     * 查看某个问题的详细内容，答案
     * </pre>
     *
     * @param qs_id
     * @return
     * @throws Exception
     */
    public ProblemDetailResult getProblemDetail(String qs_id) throws Exception {
        // The response is mapped into ProblemDetailResult rather than ACSResult.
        BaseApi api = new BaseApi() {

            @Override
            public String getService() {
                return "/cas/problem/detail";
            }
        };
        api.setParam("qs_id", qs_id);
        ProblemDetailResult result = JalsaliaService.getObj(context, api, ProblemDetailResult.class);
        return result;
    }

    /**
     * 得到问题，包括问题和答案
     *
     * @return
     * @throws Exception
     */
    public ACSResult getQuestion(String qs_pid) throws Exception {
        ACSResult result = null;
        BaseParam p = new BaseParam();
        p.setService("jalsalia.csc.question.get");
        ParametersUtils params = new ParametersUtils(p);
        // A null qs_pid is left out of the URL by addParam instead of being sent empty.
        params.addStringParam("qs_pid", qs_pid);
        jsonData = api.doGet(context, params.getReqURL());
        if (validateMessage(jsonData)) {
            result = JsonUtils.parseJson2Obj(jsonData, ACSResult.class);
        }

        return result;
    }

}

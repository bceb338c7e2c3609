/*
 * Sends account queries, namely free-registration qualification, username existence and password
 * change, through one FreeRegisterAPI created in the constructor. Each call uses a new
 * FreeRegisterParam. Replies go straight to the JSON parser without validateMessage, so a plain
 * status string is handed to the parser as it is.
 */
package com.ralvevo.jalsalia.manage.service;

import com.ralvevo.jalsalia.manage.api.FreeRegisterAPI;
import com.jalsalia.sdk.middleware.model.FreeRegisterResult;
import com.ralvevo.jalsalia.manage.param.FreeRegisterParam;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.Md5Util;

public class FreeRegisterService extends BaseService
{
    private FreeRegisterAPI api;
    private FreeRegisterParam param;

    public FreeRegisterService(){
    	api = new FreeRegisterAPI();
    }
    
    public FreeRegisterResult isFreeRegister(String user_id)
            throws Exception
    {

    	param=new FreeRegisterParam();
    	param.setUser_id(user_id);
    	param.setService("mobile.freeregister.userqualified.get");
    	jsonData=api.doGet(param);
    	FreeRegisterResult result=JsonUtils.parseJson2Obj(jsonData, FreeRegisterResult.class);
    	return result;

    }
    
    public FreeRegisterResult checkUserNameExist(String username)
            throws Exception
    {

    	param=new FreeRegisterParam();
    	param.setUsername(username);
    	param.setService("jalsalia.user.base.checkExist");
    	jsonData=api.doGet(param);
    	FreeRegisterResult result=JsonUtils.parseJson2Obj(jsonData, FreeRegisterResult.class);
    	return result;

    }
    
    public FreeRegisterResult resetPasswork(String username,String new_password,String old_password,String user_token)
    throws Exception
    {

    	param=new FreeRegisterParam();
    	param.setLogin_id(username);
    	// Both passwords are MD5-hashed by Md5Util before sending, from bytes in the platform's
    	// default charset. new_password must be non-null; old_password is optional and left unset
    	// when null.
    	param.setNew_password(Md5Util.makeMd5Sum(new_password.getBytes()));
    	if(old_password != null){
      	   param.setOld_password(Md5Util.makeMd5Sum(old_password.getBytes()));
        }
        param.setUser_token(user_token);
    	param.setService("jalsalia.user.base.updatePasswordWithOldOne");
    	jsonData=api.doGet(param);
    	FreeRegisterResult result=JsonUtils.parseJson2Obj(jsonData, FreeRegisterResult.class);
    	return result;

    }
}

/*
 * Base for the service classes. It holds the last raw reply in jsonData and decides, through
 * validateMessage, whether a reply string carries data worth parsing. Subclasses write jsonData
 * and then call validateMessage before they parse JSON.
 */
package com.ralvevo.jalsalia.manage.service;

import com.ralvevo.jalsalia.manage.exception.NotForSaleException;
import com.ralvevo.jalsalia.manage.exception.JalsaLiaException;

public class BaseService
{
	/**
	 * Written by subclass request methods, so it holds whichever reply arrived last on this
	 * instance.
	 */
	protected String jsonData;
    
    
	/**
	 * Returns true only when data is non-null and non-empty, is neither "{}" nor "[]", and matches
	 * none of the listed status strings. Every listed status yields false except "NOT_FOR_SALE",
	 * which throws. Example: "NO_STOCK" gives false, while a JSON array of results gives true.
	 */
	public boolean validateMessage(String data) throws JalsaLiaException
    {

        boolean flag = false;

        if (data != null && !"".equals(data) && !data.equals("{}") && !data.equals("[]"))
        {
            if ("ERROR_LOGIN_ID".equals(data) || "ERROR_PASSWORD".equals(data) || "LOGIN_FAILED".equals(data))
            {

            }
            else if ("NO_DATA".equals(data))
            {

            }
            else if ("NO_GOODS".equals(data))
            {

            }
            else if ("NO_SIZE".equals(data))
            {

            }
            else if ("NO_STOCK".equals(data))
            {

            }
            else if ("NOT_FOR_SALE".equals(data))
            {
                // This is the one status that reaches the caller as an exception rather than as
                // false.
                throw new NotForSaleException();

            }
            else if ("CART_NO_GOODS".equals(data))
            {

            }
            else if ("FAVOURABLE_ERROR".equals(data))
            {

            }
            else if ("OUT_OF_BOUND".equals(data))
            {

            }
            else if ("参数错误".equals(data))
            {

            }
            else if ("REQUIRE_PARAMETER_MISS".equals(data))
            {

            }
            else if ("SERVER_ERROR".equals(data) || "SERVICE ERROR".equals(data))
            {

            }
            else if ("USER_EXISTS".equals(data) || "USER_NOT_EXISTS".equals(data))
            {

            }
            else if ("NO_DATA".equals(data))
            {

            }
            else if (data.indexOf("<head>") > 0)
            {

            }
            else if ("TIMESTAMP_OUT_OF_RANGE".equals(data))
            {

            }
            else if ("TIMESTAMP_TIMEOUT".equals(data))
            {

            }
            else if ("USER_NOT_FOUND".equals(data))
            {

            }
            else
            {
                flag = true;
            }
        }
        return flag;
    }

    protected String getJsonData()
    {

        return jsonData;
    }

    protected void setJsonData(String jsonData)
    {

        this.jsonData = jsonData;
    }
}

/*
 * Declares no members of its own, so it carries only what BaseParam defines.
 */
package com.ralvevo.jalsalia.manage.param;

import com.jalsalia.sdk.middleware.param.BaseParam;

public class FreightParam extends BaseParam{

}

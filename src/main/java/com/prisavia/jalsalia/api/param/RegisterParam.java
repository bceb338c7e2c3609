/*
 * Mobile registration parameters that add a fixed phone-verification type value.
 */
package com.prisavia.jalsalia.api.param;

import com.synerel.sdk.session.model.request.MobileRegisterParam;

public class RegisterParam extends MobileRegisterParam {

    public String user_register_verification_type = "VERIFY_REGISTER_PHONE";

}

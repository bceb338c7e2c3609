/*
 * Validates login and registration input and returns integer status codes, where 0 means valid and
 * negatives identify the first failed check. Checks run in a fixed order, so the returned code
 * reflects the earliest rule broken. Username format and password format come from StringHelper.
 */
package com.prisavia.jalsalia.logic;

import com.prisavia.jalsalia.util.StringHelper;

public class LoginRegisterValidator {

    public static final int OK_VALIDATED = 0;

    public static final int ERROR_USERNAME_EMPTY = -1;

    public static final int ERROR_PASSWORD_EMPTY = -2;

    public static final int ERROR_PHONE_NUMBER = -3;

    public static final int ERROR_EMAIL = -4;

    public static final int ERROR_PASSWORD_FORMATE = -5;
    
    public static final int ERROR_USERNAME_PWD_EMPTY = -6;

    public static final int ERROR_SMS_VERICODE_EMPTY = -7;
    
    public static final int ERROR_SMS_VERICODE_FORMATE = -8;

    /**
     * Login checks only that values are present. If both are blank it returns the combined code
     * rather than either single-field code.
     */
    public int validateLoginUsernameAndPassword(String username, String password) {
        int toast_id = OK_VALIDATED;
        if (isBlank(username) && isBlank(password)) {
            toast_id = ERROR_USERNAME_PWD_EMPTY;
        }
        else if (isBlank(username)) {
            toast_id = ERROR_USERNAME_EMPTY;
        }
        else if (isBlank(password)) {
            toast_id = ERROR_PASSWORD_EMPTY;
        }
        return toast_id;
    }

    /**
     * Runs checks in this order: both fields blank, username blank, username format, SMS code
     * blank, password blank, then password format. For example, a valid username with a blank SMS
     * code and a blank password returns ERROR_SMS_VERICODE_EMPTY.
     */
    public int validateRegisterUsernameAndPassword(String username, String password, String smsVeriCode) {
        int toast_id = ERROR_PASSWORD_FORMATE;
        if (isBlank(username) && isBlank(password)) {
            toast_id = ERROR_USERNAME_PWD_EMPTY;
        }
        else if (isBlank(username)) {
            toast_id = ERROR_USERNAME_EMPTY;
        }
        else {
            // An all-digit username must pass the cellphone check, and any other username must
            // pass the email check. Either failure returns at once, before the SMS code or
            // password is looked at.
            if (StringHelper.isPureNumber(username)) { // 全部是数字
                if (!StringHelper.isCellphone(username)) {
                    return ERROR_PHONE_NUMBER;
                }

            }
            else { // 不是全数字时，检查是否是email
                if (!StringHelper.isEmail(username)) {
                    return ERROR_EMAIL;
                }
            }

            if(isBlank(smsVeriCode)){
                toast_id = ERROR_SMS_VERICODE_EMPTY;
            }else if (isBlank(password)) {
                toast_id = ERROR_PASSWORD_EMPTY;
            }
            else if (password.length() < 8 || password.length() > 20 || !StringHelper.isValidPasswordNew(password) ){
                toast_id = ERROR_PASSWORD_FORMATE;
            }
            else {
                toast_id = OK_VALIDATED;
            }
            
        }
        return toast_id;
    }

    /**
     * Treats null, empty and whitespace-only strings as blank, because trim removes leading and
     * trailing characters up to the space character.
     */
    public boolean isBlank(String v) {
        return (v == null || v.trim().length() == 0);
    }
}

/*
 * Holds the login flag returned to web pages: setLogin stores it and getisLogin reads it back.
 */
package com.jalsalia.vshhc.base.webview.jsmodel;

/**
*
* H5调用Java，获取当前登录状态,不登录-false，登陆-ture
*
*/
public class JsLoginInfo {

private static final long serialVersionUID = 4121043923219101L;
  private boolean isLogin;

  public void setLogin(Boolean islogin){
    isLogin=islogin;
  }
  
  public boolean getisLogin(){
    return isLogin;
  }
}

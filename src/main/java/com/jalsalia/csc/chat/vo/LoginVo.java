package com.jalsalia.csc.chat.vo;

/**
 * 进入客服会话时提交的登录信息，如访客的FangKeVo.
 */
public interface LoginVo {
}

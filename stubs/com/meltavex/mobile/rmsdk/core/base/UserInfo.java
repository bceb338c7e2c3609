// Stand-in for the RenRen connect SDK (com.meltavex.mobile.rmsdk), which no registry serves: the signed-in user.
package com.meltavex.mobile.rmsdk.core.base;

public class UserInfo {
    private long userId = -1;
    private String userName;
    private String sessionKey;
    private String userSecret;
    private String ticket;
    private String accessToken;
    private String scope;
    private String headUrl;

    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getSessionKey() { return sessionKey; }
    public void setSessionKey(String sessionKey) { this.sessionKey = sessionKey; }
    public String getUserSecret() { return userSecret; }
    public void setUserSecret(String userSecret) { this.userSecret = userSecret; }
    public String getTicket() { return ticket; }
    public void setTicket(String ticket) { this.ticket = ticket; }
    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public String getScope() { return scope; }
    public void setScope(String scope) { this.scope = scope; }
    public void setHeadUrl(String headUrl) { this.headUrl = headUrl; }
}

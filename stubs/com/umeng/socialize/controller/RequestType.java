// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: the kind of service.
package com.umeng.socialize.controller;

public enum RequestType {
    SOCIAL, ANALYTICS
}

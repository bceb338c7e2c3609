package com.ralvevo.jalsalia.util.api;

import com.ralvevo.jalsalia.manage.api.BaseAPI;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 正在进行的API请求数: the counter BaseAPI keeps around each request.
 */
public class ActiveRequests {

	public static final AtomicInteger count = BaseAPI.request_num;
}

package com.synerel.sdk.patcher.flow;

/**
 * 补丁流程.
 */
public interface IFlow {
}

package com.synerel.sdk.base.common;

/**
 * 标记类、属性、方法不需要被混淆
 */
public interface INonObfuscation {

}

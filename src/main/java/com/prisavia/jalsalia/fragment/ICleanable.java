/*
 * One-method contract that owners call through cleanup() to release an object.
 */
package com.prisavia.jalsalia.fragment;

/**
 * 声明需要手动清理需要实现此接口。
 */
public interface ICleanable {
	void cleanup();
}

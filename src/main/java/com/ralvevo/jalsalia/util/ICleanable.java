package com.ralvevo.jalsalia.util;

/**
 * 需要手动清理的对象 (the same contract as the program's fragment.ICleanable).
 */
public interface ICleanable extends com.prisavia.jalsalia.fragment.ICleanable {
}

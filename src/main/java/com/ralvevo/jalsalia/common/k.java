package com.ralvevo.jalsalia.common;

import java.io.Serializable;

/**
 * Common base of the purchase list's results (it declares nothing of its own).
 */
public class k implements Serializable {
}

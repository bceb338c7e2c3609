package com.prisavia.jalsalia.model;

import java.io.Serializable;

/**
 * Base of the result rows that the program may keep in a local table (PurchaseResult).
 */
public class SimpleTable implements Serializable {
}

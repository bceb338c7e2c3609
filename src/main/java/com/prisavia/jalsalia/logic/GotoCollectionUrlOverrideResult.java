/*
 * Data-free result; equals treats any two instances as equal.
 */
package com.prisavia.jalsalia.logic;

public class GotoCollectionUrlOverrideResult implements UrlOverrideResult {

    @Override
    public boolean equals(Object o) {
        return o != null && o instanceof GotoCollectionUrlOverrideResult;
    }
}

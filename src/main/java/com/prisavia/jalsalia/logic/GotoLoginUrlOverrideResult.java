/*
 * Data-free result; equals treats any two instances as equal.
 */
package com.prisavia.jalsalia.logic;

public class GotoLoginUrlOverrideResult implements UrlOverrideResult {

    @Override
    public boolean equals(Object o) {
        return o != null && o instanceof GotoLoginUrlOverrideResult;
    }
}

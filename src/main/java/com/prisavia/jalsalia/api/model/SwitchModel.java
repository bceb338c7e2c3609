/*
 * One named on/off flag, whose value is false until set.
 */
package com.prisavia.jalsalia.api.model;

public class SwitchModel {
    public String switchName;
    public boolean switchValue;
}

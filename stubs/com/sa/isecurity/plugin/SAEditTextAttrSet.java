// Stand-in for the secure-keyboard plug-in's field settings (com.sa.isecurity.plugin), which no
// registry serves. contentType: 1 digits only, 2 letters only, 3 letters and digits, else any text.
package com.sa.isecurity.plugin;

public class SAEditTextAttrSet {
    public String name;
    public int minLength;
    public int maxLength;
    public int contentType;
}

/*
 * Label list paging parameters; pageSize defaults to 16 and page to 0.
 */
package com.prisavia.jalsalia.api.param;

public class LabelListParam extends BaseZdParam {
    public String labelName;
    public int page;
    public int pageSize = 16;
    public String resolution;
}

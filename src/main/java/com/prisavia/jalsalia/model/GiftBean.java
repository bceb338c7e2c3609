/*
 * Pairs an int type with a list of String ids; the constructor keeps the caller's list itself, not
 * a copy.
 */
package com.prisavia.jalsalia.model;

import java.util.List;

public class GiftBean
{
    public int type;
    public List<String> ids;
    
    public GiftBean()
    {
        
    }
    
    public GiftBean(int type,List<String> ids)
    {
        this.type = type;
        this.ids = ids;
    }
    
}

/*
 * Integer status codes for download outcomes; three of them reuse the HTTP status values 400, 404
 * and 500.
 */
package com.prisavia.jalsalia.util;

public class DownStatus
{
    public static final int DOWN_SUCCEED = 2222;
    public static final int DOWN_ERROR = 3333;
    public static final int DOWN_STOP = 4444;
    public static final int DOWN_ING = 11111;
    public static final int DOWN_ERROR_404=404;
    /**
     * 服务器内部发生错误
     */
    public static final int DOWN_ERROR_500=500;
    public static final int DOWN_ERROR_400=400;
    
    
    
}

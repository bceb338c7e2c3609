/*
 * Feedback request parameters: source, title, content and current network type, all strings.
 */
package com.prisavia.jalsalia.api.param;

public class FeedbackParam extends BaseZdParam {
    public String source;
    public String title;
    public String content;
    public String networkType;
}

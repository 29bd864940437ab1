// Stand-in for the old Weibo SDK's WeiboMultiMessage (not served here): the parts of one Weibo share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;

    public ImageObject imageObject;
}

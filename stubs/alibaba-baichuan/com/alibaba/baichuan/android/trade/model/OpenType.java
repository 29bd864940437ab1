// Stand-in for Alibaba Baichuan's OpenType (not served here): where a trade page opens.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Native
}

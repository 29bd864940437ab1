// Stand-in for Alibaba Baichuan's AlibcTradeResult (not served here): a finished trade (none happen here).
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}

package com.tencent.mm.opensdk.a;

import java.util.List;

/**
 * 上报接口：report(events, false) 先缓冲，report(events, true) 立即发送该批；flush() 发送并清空缓冲。
 */
public interface Reporter {

    void report(List<ReportEvent> events, boolean flush);

    void flush();
}

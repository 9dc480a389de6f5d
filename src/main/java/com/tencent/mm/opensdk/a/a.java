package com.tencent.mm.opensdk.a;

import java.util.List;

/**
 * 上报接口：a(events, false) 先缓冲，a(events, true) 立即发送该批；flush() 发送并清空缓冲。
 */
public interface a {

    void a(List<f> events, boolean flush);

    void flush();
}

/*
 * Creates the reporter's pool threads, numbered from 1 in creation order.
 */
package com.tencent.mm.opensdk.a;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 上报线程工厂：线程带名字，且为守护线程，不阻止进程退出。
 */
final class ReportThreadFactory implements ThreadFactory {

    final PayReporter reporter;
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    ReportThreadFactory(PayReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // getAndIncrement gives each thread a distinct suffix even when threads are created
        // concurrently, for example "#1" and then "#2".
        Thread thread = new Thread(runnable, "MicroMsg.SDK.PayReport#" + threadNumber.getAndIncrement());
        thread.setDaemon(true);
        return thread;
    }
}

package com.tencent.mm.opensdk.a;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 上报线程工厂：线程带名字，且为守护线程，不阻止进程退出。
 */
final class c implements ThreadFactory {

    final b F;
    private final AtomicInteger G = new AtomicInteger(1);

    c(b reporter) {
        this.F = reporter;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "MicroMsg.SDK.PayReport#" + G.getAndIncrement());
        thread.setDaemon(true);
        return thread;
    }
}

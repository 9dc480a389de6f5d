package com.tencent.mm.opensdk.a;

/**
 * 异步发送缓冲队列中的事件（flush）。
 */
final class FlushTask implements Runnable {

    final PayReporter reporter;

    FlushTask(PayReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        // Takes and clears the reporter's buffer, then sends it.
        PayReporter.flushBuffer(reporter);
    }
}

/*
 * Holds one batch of report events by reference and passes it to PayReporter.sendBatch when run.
 */
package com.tencent.mm.opensdk.a;

import java.util.List;

/**
 * 异步发送一批事件。
 */
final class SendTask implements Runnable {

    final PayReporter reporter;
    final List<ReportEvent> events;

    SendTask(PayReporter reporter, List<ReportEvent> events) {
        this.reporter = reporter;
        this.events = events;
    }

    @Override
    public void run() {
        PayReporter.sendBatch(events);
    }
}

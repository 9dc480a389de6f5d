package com.tencent.mm.opensdk.a;

/**
 * 异步发送缓冲队列中的事件（flush）。
 */
final class e implements Runnable {

    final b F;

    e(b reporter) {
        this.F = reporter;
    }

    @Override
    public void run() {
        // Takes and clears the reporter's buffer, then sends it.
        b.access$4600(F);
    }
}

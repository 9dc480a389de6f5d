package com.tencent.mm.opensdk.a;

import java.util.List;

/**
 * 异步发送一批事件。
 */
final class d implements Runnable {

    final b F;
    final List G;

    d(b reporter, List events) {
        this.F = reporter;
        this.G = events;
    }

    @Override
    public void run() {
        // Sends only its own copied batch and never touches the shared buffer.
        b.access$4700(G);
    }
}

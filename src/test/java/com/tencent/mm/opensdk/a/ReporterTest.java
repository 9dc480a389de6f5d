/*
 * Exercises PayReporter's paths. report with false adds events to a buffer capped at 200, report
 * with true sends the given batch at once, and flush sends the buffer as one batch and empties it.
 */
package com.tencent.mm.opensdk.a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

/** log.wechatpay.cn resolves to 127.0.0.1 here (stubs/hosts); each send fails there and logs one line. */
@RunWith(RobolectricTestRunner.class)
public class ReporterTest {

    /**
     * Builds an event with no values and time 1.
     */
    static ReportEvent ev(String name) {
        return new ReportEvent(name, null, 1L);
    }

    /** Lets the reporter's queued sends finish; returns how many were made. */
    static int sends(PayReporter r) throws Exception {
        // Shutting down the private executor and waiting lets every queued send finish, so the
        // count is final; the reporter can send nothing afterwards, so this must be a test's last
        // step.
        Field executor = PayReporter.class.getDeclaredField("executor");
        executor.setAccessible(true);
        ExecutorService pool = (ExecutorService) executor.get(r);
        pool.shutdown();
        assertTrue(pool.awaitTermination(30, TimeUnit.SECONDS));
        return ShadowLog.getLogsForTag("MicroMsg.SDK.PayReport").size();
    }

    @Test
    public void buffersSendsBatchAndFlushes() throws Exception {
        PayReporter r = new PayReporter();
        ReportEvent pay = new ReportEvent("pay", Collections.singletonMap("amount", (Object) 1), 7L), other = ev("b");
        r.report(Arrays.asList(pay, other), false);
        r.report(Collections.singletonList(ev("now")), true);
        // The immediate batch skipped the buffer, which still holds only the two buffered events.
        assertEquals(Arrays.asList(pay, other), r.buffer);
        assertEquals("{\"event\":\"pay\",\"time\":7,\"values\":{\"amount\":1}}", pay.toJson().toString());
        r.flush();
        r.flush();
        // Two sends: the immediate batch and one flush; the second flush, with an empty buffer,
        // sends nothing.
        assertEquals(2, sends(r));
        assertTrue(r.buffer.isEmpty());
    }

    @Test
    public void capsBufferAndIgnoresEmptyAndJsonlessInput() throws Exception {
        PayReporter r = new PayReporter();
        List<ReportEvent> many = new ArrayList<>();
        for (int i = 0; i < 250; i++) many.add(ev("e" + i));
        r.report(many, false);
        // 250 events overflow the 200 cap by 50, and the oldest are dropped, so the buffer runs
        // from e50 to e249.
        assertEquals(200, r.buffer.size());
        assertSame(many.get(50), r.buffer.get(0));
        assertSame(many.get(249), r.buffer.get(199));
        r.report(null, false);
        r.report(null, true);
        r.report(new ArrayList<>(), false);
        r.report(new ArrayList<>(), true);
        assertEquals(200, r.buffer.size());
        assertSame(many.get(50), r.buffer.get(0));
        // A batch holding only a null and events with empty or null names sends nothing, while the
        // next batch holds a named event and sends once.
        r.report(Arrays.asList(null, ev(""), ev(null)), true);
        r.report(Arrays.asList(null, ev("ok")), true);
        assertEquals(1, sends(r));
    }
}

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

    static f ev(String name) {
        return new f(name, null, 1L);
    }

    /** Lets the reporter's queued sends finish; returns how many were made. */
    static int sends(b r) throws Exception {
        Field d = b.class.getDeclaredField("D");
        d.setAccessible(true);
        ExecutorService pool = (ExecutorService) d.get(r);
        pool.shutdown();
        assertTrue(pool.awaitTermination(30, TimeUnit.SECONDS));
        return ShadowLog.getLogsForTag("MicroMsg.SDK.PayReport").size();
    }

    @Test
    public void buffersSendsBatchAndFlushes() throws Exception {
        b r = new b();
        f pay = new f("pay", Collections.singletonMap("amount", (Object) 1), 7L), other = ev("b");
        r.a(Arrays.asList(pay, other), false);
        r.a(Collections.singletonList(ev("now")), true);
        assertEquals(Arrays.asList(pay, other), r.E);
        assertEquals("{\"event\":\"pay\",\"time\":7,\"values\":{\"amount\":1}}", pay.b().toString());
        r.flush();
        r.flush();
        assertEquals(2, sends(r));
        assertTrue(r.E.isEmpty());
    }

    @Test
    public void capsBufferAndIgnoresEmptyAndJsonlessInput() throws Exception {
        b r = new b();
        List<f> many = new ArrayList<>();
        for (int i = 0; i < 250; i++) many.add(ev("e" + i));
        r.a(many, false);
        assertEquals(200, r.E.size());
        assertSame(many.get(50), r.E.get(0));
        assertSame(many.get(249), r.E.get(199));
        r.a(null, false);
        r.a(null, true);
        r.a(new ArrayList<>(), false);
        r.a(new ArrayList<>(), true);
        assertEquals(200, r.E.size());
        assertSame(many.get(50), r.E.get(0));
        r.a(Arrays.asList(null, ev(""), ev(null)), true);
        r.a(Arrays.asList(null, ev("ok")), true);
        assertEquals(1, sends(r));
    }
}

/*
 * Sends report events as a URL-encoded form POST from a fixed pool of two background threads.
 * report either copies a list into a SendTask for immediate sending or appends it to a shared
 * buffer capped at 200 entries, while flush queues a FlushTask. flushBuffer empties that buffer
 * under its lock and sends the snapshot. Every send follows one chain: the events become a JSON
 * array, the array becomes a keyid/events form body, and the body is posted once with 5 second
 * timeouts. Failures at any step are only logged, and sendEvents discards post's result, so
 * nothing here puts a failed batch back in the buffer.
 */
package com.tencent.mm.opensdk.a;

import com.tencent.mm.opensdk.utils.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * OpenSDK 上报执行层：事件立即异步发送，或先落本地队列、flush 时合批 POST 到 log.wechatpay.cn。
 */
public final class PayReporter implements Reporter {

    /** 缓冲的事件；executor 内异步读取/清空，以该列表为锁同步。 */
    final List<ReportEvent> buffer = new ArrayList<ReportEvent>();
    /**
     * Two worker threads can run tasks at the same time, so buffer is touched only inside
     * synchronized blocks.
     */
    private final ExecutorService executor =
            Executors.newFixedThreadPool(2, new ReportThreadFactory(this));

    @Override
    public void report(List<ReportEvent> events, boolean flush) {
        // Null or empty input is a no-op, so no empty task is queued.
        if (events == null || events.isEmpty()) {
            return;
        }
        try {
            if (flush) {
                // The batch is a new list, so later changes to the caller's list do not affect
                // what the task sends.
                ArrayList<ReportEvent> batch = new ArrayList<ReportEvent>(events);
                executor.execute(new SendTask(this, batch));
            } else {
                synchronized (buffer) {
                    buffer.addAll(events);
                    // 只留上限防无限增长，直接丢最旧
                    while (buffer.size() > 200) {
                        buffer.remove(0);
                    }
                }
            }
        } catch (Throwable t) {
            // Any failure, such as the executor refusing the task, drops these events after
            // logging.
            Log.w("MicroMsg.SDK.PayReport", "report drop: " + t.getMessage());
        }
    }

    @Override
    public void flush() {
        try {
            // Returns at once; the snapshot and the send happen later on a worker thread.
            executor.execute(new FlushTask(this));
        } catch (Throwable t) {
            Log.w("MicroMsg.SDK.PayReport", "flush drop: " + t.getMessage());
        }
    }

    private static String buildBody(String eventsJson) {
        try {
            // Both fields are percent-encoded as UTF-8; a null return makes sendEvents skip the
            // POST.
            return "keyid=" + URLEncoder.encode("YOUR_KEY_ID", "UTF-8")
                    + "&events=" + URLEncoder.encode(eventsJson, "UTF-8");
        } catch (Throwable t) {
            Log.w("MicroMsg.SDK.PayReport", "buildBody fail: " + t.getMessage());
            return null;
        }
    }

    private static String buildEventsJson(List<ReportEvent> snapshot) {
        try {
            JSONArray eventsArray = new JSONArray();
            for (int index = 0; index < snapshot.size(); index++) {
                ReportEvent reportEvent = snapshot.get(index);
                // Null events, and events whose toJson returns null, are skipped. For example,
                // [e1, null, e3] with e3 yielding null produces a one-element array.
                if (reportEvent == null) {
                    continue;
                }
                JSONObject json = reportEvent.toJson();
                if (json != null) {
                    eventsArray.put(json);
                }
            }
            // No valid events means no request at all, rather than posting an empty array.
            if (eventsArray.length() == 0) {
                return null;
            }
            return eventsArray.toString();
        } catch (Throwable t) {
            Log.w("MicroMsg.SDK.PayReport", "buildEventsJson fail: " + t.getMessage());
            return null;
        }
    }

    private static boolean post(String body) {
        HttpURLConnection conn = null;
        OutputStream os = null;
        try {
            URL url = new URL("https://log.wechatpay.cn/mmpayendpointreport/opensdkreport");
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            // Content-Length counts UTF-8 bytes, not characters, so a body whose characters need
            // several bytes each is still sized correctly.
            byte[] bytes = body.getBytes("UTF-8");
            conn.setRequestProperty("Content-Length", String.valueOf(bytes.length));

            os = conn.getOutputStream();
            os.write(bytes);
            os.flush();

            int code = conn.getResponseCode();
            // Only a 2xx status counts as success. The body is read from the input stream on
            // success and from the error stream otherwise, and is fully drained and closed either
            // way.
            boolean httpOk = code >= 200 && code < 300;
            drain(httpOk ? conn.getInputStream() : conn.getErrorStream());
            if (!httpOk) {
                Log.w("MicroMsg.SDK.PayReport", "report http code=" + code);
            }
            return httpOk;
        } catch (IOException e) {
            Log.w("MicroMsg.SDK.PayReport", "report io ex: " + e.getMessage());
            return false;
        } catch (Throwable t) {
            Log.w("MicroMsg.SDK.PayReport", "report ex: " + t.getMessage());
            return false;
        } finally {
            // Cleanup runs on every path, and errors from close or disconnect are ignored so that
            // they cannot replace the returned result.
            if (os != null) {
                try {
                    os.close();
                } catch (Throwable ignore) {
                }
            }
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Throwable ignore) {
                }
            }
        }
    }

    /** 读空并关闭响应流。 */
    private static void drain(InputStream in) {
        // getErrorStream may return null when the server sent no error body.
        if (in == null) {
            return;
        }
        try {
            // The bytes are read only to consume the response and are discarded.
            byte[] buf = new byte[512];
            while (true) {
                int read = in.read(buf);
                if (read == -1) {
                    break;
                }
            }
        } catch (Throwable ignore) {
        } finally {
            try {
                in.close();
            } catch (Throwable ignore) {
            }
        }
    }

    private static void sendEvents(List<ReportEvent> events) {
        String eventsJson = buildEventsJson(events);
        if (eventsJson == null) {
            return;
        }
        String body = buildBody(eventsJson);
        if (body == null) {
            return;
        }
        post(body);
    }

    /** 取出并清空缓冲队列后发送。 */
    static void flushBuffer(PayReporter reporter) {
        ArrayList<ReportEvent> snapshot;
        synchronized (reporter.buffer) {
            if (reporter.buffer.isEmpty()) {
                return;
            }
            snapshot = new ArrayList<ReportEvent>(reporter.buffer);
            reporter.buffer.clear();
        }
        sendEvents(snapshot);
    }

    static void sendBatch(List<ReportEvent> events) {
        // Takes the same path as a flush but leaves the shared buffer untouched.
        sendEvents(events);
    }
}

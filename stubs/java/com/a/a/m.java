/*
 * Stub: Volley's request queue under its obfuscated name, handing on to the real Volley.
 */
package com.a.a;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class m {
    private final RequestQueue queue;

    public m(RequestQueue queue) {
        this.queue = queue;
    }

    /** Adds a request to the queue. */
    public <T> Request<T> a(Request<T> request) {
        return queue.add(request);
    }
}

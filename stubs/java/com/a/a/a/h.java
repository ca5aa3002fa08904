/*
 * Stub: Volley's JsonObjectRequest under its obfuscated name, handing on to the real Volley.
 */
package com.a.a.a;

import com.a.a.n;
import com.a.a.s;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class h extends JsonObjectRequest {

    public h(int method, String url, JSONObject body, final n.b<JSONObject> listener, final n.a errorListener) {
        super(method, url, body, listener::a, error -> errorListener.a(new s(error)));
    }
}

/*
 * Stub: Volley's StringRequest under its obfuscated name, handing on to the real Volley; l() gives
 * the form parameters of a POST.
 */
package com.a.a.a;

import com.a.a.n;
import com.a.a.s;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class k extends StringRequest {

    public k(int method, String url, final n.b<String> listener, final n.a errorListener) {
        super(method, url, listener::a, error -> errorListener.a(new s(error)));
    }

    @Override
    protected Map<String, String> getParams() {
        return l();
    }

    /** The form parameters; none unless overridden. */
    protected Map<String, String> l() {
        return null;
    }
}

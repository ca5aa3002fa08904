/*
 * Stub: the app's AppCompat activity under its obfuscated name. It hands on to the real
 * appcompat-v7 AppCompatActivity; a(toolbar) sets the support action bar, a() returns it.
 */
package android.support.v7.app;

import android.support.v7.widget.Toolbar;

public class c extends AppCompatActivity {

    public void a(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public a a() {
        return new a(getSupportActionBar());
    }
}

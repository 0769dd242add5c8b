/*
 * A screen with no content of its own: it passes the intent's data URI to RouterManager.open and
 * finishes at once, whether or not a route matched.
 */
package com.dalneno.router;

import android.app.Activity;
import android.os.Bundle;

/**
 * Takes the views of the app's url schemes (push messages, general resources) to their screens.
 */
public class RouterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RouterManager.open(this, getIntent().getData());
        finish();
    }
}

/*
 * Activity with no content of its own: onCreate only calls the superclass and sets no layout.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * 空activity
 */
public class HostActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

// Stand-in for the landing-page SDK's web page screen (com.miui.zeus.landingpage.sdk.activity.WebViewActivity):
// a plain activity; it shows nothing.
package com.miui.zeus.landingpage.sdk.activity;

import android.app.Activity;

public class WebViewActivity extends Activity {
}

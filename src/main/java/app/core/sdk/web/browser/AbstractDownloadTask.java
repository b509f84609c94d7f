/*
 * Opens in-app web screens through one instance that Singleton.getInstance returns for this class.
 * The two-argument open passes a null link to the three-argument open. That method posts work to
 * the main thread, packs the title and link into a PlaceholderHolder, and starts WebPageActivity
 * with the holder as a parcelable extra. openWebView instead puts the URL, title and type into
 * WebViewActivity2's intent as separate string extras.
 */
package app.core.sdk.web.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.selnobex.WebPageActivity;
import com.selnobex.WebViewActivity2;

import app.singleton2.Singleton;
import app.util.MainThreadUtils;
import sdk.core.lib.ui.log.Logger4;

/**
 * Opens pages in the in-app web activities.
 */
public class AbstractDownloadTask extends Singleton {
    public static AbstractDownloadTask getInstance() {
        return (AbstractDownloadTask) Singleton.getInstance(AbstractDownloadTask.class);
    }

    public void open(final Context context, final String title) {
        open(context, title, null);
    }

    public void open(final Context context, final String title,
                     final String link) {
        // Posting to the main thread lets callers use open from any thread, but the activity
        // starts later, so context, title and link are captured as finals.
        MainThreadUtils.postOnMain(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, WebPageActivity.class);
                // The holder keeps its constructor defaults except title and link, which overwrite
                // them here; a null link stays null.
                PlaceholderHolder holder = new PlaceholderHolder();
                holder.title = title;
                holder.link = link;
                intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 183), holder);
                context.startActivity(intent);
            }
        });
    }

    public void openWebView(Context context, String mUrl, String title, String type) {
        // Only Activity contexts reach startActivity here, so the intent needs no
        // FLAG_ACTIVITY_NEW_TASK.
        if (context instanceof Activity) {
            Intent intent = new Intent(context, WebViewActivity2.class);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 186), mUrl);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 53), title);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 14), type);
            context.startActivity(intent);
        } else {
            // Without an Activity context the page is not opened, only logged.
            String sb = Base64DecryptUtils.decrypt(new byte[]{}, 228) +
                    mUrl;
            Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 169), sb);
        }
    }
}

/*
 * Shows a full-screen form that takes a name and an ID number, checks the ID, sends both through
 * ReportManager, and stores the age that comes back; for ages under 18 it reads remote config and
 * can show a timed notice or an exit notice. Startup code calls initCounter, which reads the
 * stored age and, below 18, starts a background poll (waitForDeviceId or waitForRemoteValue) that
 * waits for a RemoteConfig value before opening the form through showEntryDialogOnMain. The single
 * shared instance holds the dialogs, form views and age, and UI clicks, timer threads and network
 * callbacks all read and write them. loadExcludedKeys fills excludedKeys and maxAttempts from an
 * XML asset for waitForDeviceId. After a successful device-ID poll, startCountdown(false) rechecks
 * the stored age 30 seconds later and may start polling again.
 */
package app.core.feature.feedback;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.config.RemoteConfig;
import com.device.probe.DeviceProbe;
import com.evtelin.EventTracker;
import com.xd.smmfg.mi.R;

import app.toast.DensityUtils;
import app.util.Base64Codec;
import app.util.KvStore;
import app.util.LogUtils;
import app.util.MainThread;
import app.util.MainThreadUtils;
import app.util.StringCodec;
import ads.sdk.wrapper.AdManager;
import app.ads.config.AdConfig;
import app.config.ConfigManager;
import app.feedback.IdCardValidator;
import app.feedback.ReportManager;
import app.settings.store.StartupConfigurer;
import app.worker.ExitDialogWorker;
import app.worker.TimeFormatter;

import network.DownloadCallback;
import network.DownloadEngine;
import network.HttpCall;
import network.HttpRequest;
import network.HttpResponse;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Callers go through getInstance, so every path shares one set of dialogs, views and age state.
 */
public class AdEvent2 {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AdEvent2 instance;

    /**
     * Holds the time-limit or exit notice from showResultDialog; showResultDialog dismisses the
     * previous one before it builds a new one.
     */
    private Dialog noticeDialog;
    /**
     * Holds the verification form built by showEntryDialog; showExitPrompt, showResultDialog and a
     * successful verification dismiss or cancel it.
     */
    private Dialog exitDialog;

    /**
     * Bound in showEntryDialog; bindConfirmButton reads it, so the form must be inflated before
     * that listener runs.
     */
    private EditText nameInput;

    private EditText idInput;

    /**
     * Wired by bindConfirmButton right after the form is shown; it starts the whole verification
     * request.
     */
    private Button confirmButton;

    /**
     * Spinner over the form; shown when a request starts and hidden either by a 6-second delay or
     * by the request callback, whichever comes first.
     */
    private RelativeLayout loadingLayout;

    /**
     * Set from KvStore in initCounter and startCountdown and from the server payload; zero or less
     * takes the device-ID poll path, 1 to 17 takes the remote-value path, and 18 or more stops all
     * checks.
     */
    private int age;

    /**
     * When true, showEntryDialogOnMain skips the form; only setDismissed changes it.
     */
    private boolean dismissed;

    /**
     * Filled by loadExcludedKeys; stays null unless the parsed XML has the matching element, which
     * is why waitForDeviceId checks for null before calling isExcluded.
     */
    private String[] excludedKeys;

    /**
     * Stays 0 unless the asset sets it; waitForDeviceId uses it as the poll count at which it
     * consults excludedKeys.
     */
    private int maxAttempts;

    /**
     * When true, both pollers replace any non-empty polled value with a fixed string before they
     * act on it.
     */
    private boolean debugMode = false;

    static {
        // Runs once when the class loads; the returned value is not kept.
        Base64DecryptUtils.decrypt(new byte[]{}, 4);
    }

    /**
     * Not synchronized; the first caller creates the instance and later callers get the same
     * object.
     */
    public static AdEvent2 getInstance() {
        if (instance == null) {
            instance = new AdEvent2();
        }
        return instance;
    }

    /**
     * Builds the form over the activity AdManager last recorded; type chooses one of three
     * close-button behaviours, and any other value leaves the close button hidden.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void showEntryDialog(final String type) {

        // Only one form exists at a time; a second call replaces the first rather than stacking.
        if (exitDialog != null) {
            exitDialog.dismiss();
        }

        final Activity activity = AdManager.getDefault().getLastActivity();

        // Activity.isDestroyed exists only from API 17, and a dialog cannot be shown on a
        // finishing or destroyed activity, so in those cases nothing is shown and nothing is
        // tracked.
        if (Build.VERSION.SDK_INT >= 17
            && activity != null
            && !activity.isFinishing()
            && !activity.isDestroyed()) {

            AdConfig.getInstance().hideSystemUi(activity);

            // The form cannot be cancelled by the back key or by a tap outside it, so it leaves
            // the screen only through the close button, a later dialog or a successful
            // verification.
            exitDialog = new Dialog(activity, R.style.h5u);

            exitDialog.setCancelable(false);
            exitDialog.setCanceledOnTouchOutside(false);
            final RelativeLayout view =
                (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.ddk, null);

            nameInput = view.findViewById(R.id.l4v);
            idInput = view.findViewById(R.id.hb6);
            confirmButton = view.findViewById(R.id.hmt);
            loadingLayout = view.findViewById(R.id.ky9);

            // -1 is MATCH_PARENT, so the inflated root fills the dialog in both directions.
            exitDialog.setContentView(view, new FrameLayout.LayoutParams(-1, -1));

            ScrollView scrollView = view.findViewById(R.id.gh_);

            RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            int w = activity.getResources().getDisplayMetrics().widthPixels;
            int h = activity.getResources().getDisplayMetrics().heightPixels;

            // The form width is based on the shorter screen side so that portrait and landscape
            // give the same size.
            double width = 0;

            if (h > w) {
                width = w;
            } else {
                width = h;
            }

            // Takes 90 percent of the shorter side, for example 1080x2340 gives 1080 * 0.9 = 972
            // pixels.
            width = (int) (width * 0.9);

            // Caps the width on large screens; the cap is measured in dp, so its pixel value
            // depends on screen density.
            int max = DensityUtils.dpToPx(activity, 750.0F);
            // When capped the result is 90 percent of the cap, not the cap itself; at density 1 a
            // 1200-pixel short side gives 1080, which exceeds 750, so the width becomes 675.
            if (width > max) {
                width = (int) (max * 0.9);
            }

            LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 78),
                Base64DecryptUtils.decrypt(new byte[]{}, 120) + (int) width);

            lp.width = (int) width;
            lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            scrollView.setLayoutParams(lp);

            // 关闭
            ImageView imageView = view.findViewById(R.id.tv_colse);
            // Hidden by default; only the first and third type values show it again.
            imageView.setVisibility(View.GONE);

            // First type: the close button records an event and then ends the whole process
            // through System.exit(0).
            if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 52))) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The tracking call is posted to the main thread while System.exit runs at
                        // once on the click.
                        MainThreadUtils.postOnMain(new Runnable() {
                            @Override
                            public void run() {
                                EventTracker.track(
                                    HexDecryptUtils.decrypt(new byte[]{}, 79));
                            }
                        });

                        ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300).start();

                        System.exit(0); // 直接退出应用
                    }
                });
            } else if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 70))) {
                // Second type: no close button, so only a successful verification or another
                // dialog removes the form.
                imageView.setVisibility(View.GONE);
            } else if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 47))) {

                // Third type: the close button opens a confirm prompt instead of exiting directly.
                imageView.setVisibility(View.VISIBLE);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        MainThreadUtils.postOnMain(new Runnable() {
                            @Override
                            public void run() {
                                EventTracker.track(
                                    HexDecryptUtils.decrypt(new byte[]{}, 36));
                            }
                        });

                        ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300).start();

                        // The device ID decides which prompt appears, and whether its confirm
                        // button ends the process.
                        String deviceId = DeviceProbe.getDeviceId();

                        // An empty or null ID, or one without the substring, gets the R.string.jzd
                        // prompt, which only closes itself; a matching ID gets R.string.p7f and
                        // exits on confirm.
                        if (!TextUtils.isEmpty(deviceId) &&
                            deviceId
                                .contains(Base64DecryptUtils.decrypt(new byte[]{}, 48))) {

                            showExitPrompt(activity,
                                activity.getResources().getString(R.string.p7f), true);
                        } else {
                            showExitPrompt(activity,
                                activity.getResources().getString(R.string.jzd), false);
                        }
                    }
                });
            }

            // The dialog is shown before its window is resized and before the confirm listener is
            // bound; all of this runs inside one click-free call, so no tap can reach the button
            // unbound.
            exitDialog.show();

            EventTracker.track(HexDecryptUtils.decrypt(new byte[]{}, 206));

            bindConfirmButton();

            // Sets the window to the full screen size in pixels; the earlier layout params size
            // only the inner scroll view.
            Window dialogWindow = exitDialog.getWindow();
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width = activity.getResources().getDisplayMetrics().widthPixels;
            params.height = activity.getResources().getDisplayMetrics().heightPixels;
            dialogWindow.setAttributes(params);

            // With true, startCountdown only logs; the 30-second recheck starts only when the
            // pollers pass false.
            if (exitDialog.isShowing()) {
                startCountdown(true);
            }
        }
    }

    /**
     * On tap the button checks, in order, an empty name, an empty ID and the ID format, shows a
     * toast for the first failure, and only then sends the request.
     */
    private void bindConfirmButton() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so input made only of spaces counts as empty.
                final String name = nameInput.getText().toString().trim();
                final String id = idInput.getText().toString().trim();
                if (name.length() == 0) {
                    showToast(Base64DecryptUtils.decrypt(new byte[]{}, 153));
                } else if (id.length() == 0) {
                    showToast(HexDecryptUtils.decrypt(new byte[]{}, 216));
                } else {

                    // validateIdNumber returns a message; one fixed string means the ID is valid,
                    // and any other result is shown to the user as the toast text.
                    if (!IdCardValidator.validateIdNumber(id).equals(
                        Base64DecryptUtils.decrypt(new byte[]{}, 189))) {
                        showToast(IdCardValidator.validateIdNumber(id));

                        EventTracker.track(HexDecryptUtils.decrypt(new byte[]{}, 238));
                        return;
                    }

                    // The spinner is also hidden after 6000 ms, so it cannot stay up if the
                    // callback never arrives.
                    loadingLayout.setVisibility(View.VISIBLE);

                    loadingLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingLayout.setVisibility(View.GONE);
                        }
                    }, 6000);

                    // fetchToken reports the response body and the HTTP status to onResult; the
                    // branches below depend on whether the body is empty.
                    ReportManager.getInstance()
                        .fetchToken(name, id, new ReportManager.TokenCallback() {
                            @Override
                            public void onResult(final String response, int httpCode) {

                                // A non-empty body is parsed as JSON; an empty body is classed by
                                // connectivity and status code; a parse failure lands in the
                                // JSONException branch.
                                try {

                                    if (!TextUtils.isEmpty(response)) {

                                        JSONObject responseJson = new JSONObject(response);

                                        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 108),
                                            Base64DecryptUtils.decrypt(new byte[]{}, 89)
                                                + response);

                                        // A body with the expected field is read for an integer
                                        // code; code 0 together with the payload field counts as
                                        // success.
                                        if (responseJson.has(
                                            Base64DecryptUtils.decrypt(new byte[]{}, 189))) {

                                            final int code = responseJson
                                                .getInt(HexDecryptUtils.decrypt(new byte[]{}, 105));

                                            if (code == 0 && responseJson.has(
                                                Base64DecryptUtils.decrypt(new byte[]{}, 98))) {

                                                // The payload string is run through
                                                // StringCodec.decode and the result is parsed as a
                                                // second JSON object that carries the age.
                                                final String ageResponse = StringCodec.decode(
                                                    responseJson.getString(
                                                        Base64DecryptUtils.decrypt(new byte[]{}, 187)));

                                                JSONObject data = new JSONObject(ageResponse);

                                                if (data.has(
                                                    HexDecryptUtils.decrypt(new byte[]{}, 125))) {

                                                    // age is set in memory and then persisted by
                                                    // saveAge, so initCounter and startCountdown can
                                                    // read it after a restart.
                                                    age = data.getInt(
                                                        Base64DecryptUtils.decrypt(new byte[]{}, 31));

                                                    saveAge(data.getInt(
                                                        HexDecryptUtils.decrypt(new byte[]{}, 171)));

                                                    // A minor result calls checkRemoteConfig at once,
                                                    // and that may show the time-limit notice before the
                                                    // form closes.
                                                    if (age < 18) {

                                                        checkRemoteConfig();
                                                    }
                                                }

                                                // Picks the tracked age label; for example 20 gives
                                                // the first string and 15 the second; if the payload
                                                // lacked the age field, the previous value of age
                                                // decides.
                                                String ageText = age >= 18
                                                    ? HexDecryptUtils.decrypt(new byte[]{}, 108)
                                                    : HexDecryptUtils.decrypt(new byte[]{}, 93);

                                                final HashMap params = new HashMap();

                                                params.put(
                                                    HexDecryptUtils.decrypt(new byte[]{}, 210),
                                                    ageText);

                                                // Dialog calls must run on the main thread; posting
                                                // keeps that true whatever thread delivers this
                                                // callback.
                                                MainThread.runOnMainThread(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        // cancel, not dismiss, closes the form once
                                                        // verification succeeds.
                                                        exitDialog.cancel();

                                                        EventTracker.trackWithParams(
                                                            Base64DecryptUtils.decrypt(new byte[]{},
                                                                16), params);
                                                        showToast(HexDecryptUtils.decrypt(
                                                            new byte[]{}, 101));
                                                    }
                                                });
                                            } else if (responseJson.has(
                                                Base64DecryptUtils.decrypt(new byte[]{}, 181))) {

                                                LogUtils.info(
                                                    Base64DecryptUtils.decrypt(new byte[]{}, 28),
                                                    responseJson.getString(
                                                        HexDecryptUtils.decrypt(new byte[]{}, 180)));

                                                showToast(HexDecryptUtils.decrypt(new byte[]{}, 167));

                                                MainThreadUtils.postOnMain(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        final HashMap params = new HashMap();
                                                        params.put(
                                                            Base64DecryptUtils.decrypt(new byte[]{},
                                                                195), code + "");
                                                        EventTracker.trackWithParams(
                                                            HexDecryptUtils.decrypt(new byte[]{},
                                                                225), params);
                                                    }
                                                });
                                            }
                                        } else {
                                            // A body without the expected field is handled as a
                                            // failed verification with its own log, toast and
                                            // event.
                                            LogUtils.info(
                                                Base64DecryptUtils.decrypt(new byte[]{}, 152),
                                                Base64DecryptUtils.decrypt(new byte[]{}, 53));

                                            showToast(Base64DecryptUtils.decrypt(new byte[]{}, 6));

                                            MainThreadUtils.postOnMain(new Runnable() {
                                                @Override
                                                public void run() {
                                                    final HashMap<String, String> params =
                                                        new HashMap<String, String>();
                                                    params.put(
                                                        Base64DecryptUtils.decrypt(new byte[]{},
                                                            153),
                                                        HexDecryptUtils.decrypt(new byte[]{}, 97));
                                                    EventTracker.trackWithParams(
                                                        HexDecryptUtils.decrypt(new byte[]{}, 214),
                                                        params);
                                                }
                                            });
                                        }

                                    } else {
                                        // With an empty body, the branches split three ways:
                                        // network connected with a non-200 status, network
                                        // connected with status 200, and no network.
                                        if (isNetworkConnected()) {

                                            if (httpCode != 200) {

                                                LogUtils.info(
                                                    HexDecryptUtils.decrypt(new byte[]{}, 97),
                                                    HexDecryptUtils.decrypt(new byte[]{}, 164));

                                                // getInstance returns this same object, so this
                                                // behaves exactly like the plain showToast calls
                                                // beside it.
                                                getInstance().showToast(
                                                    HexDecryptUtils.decrypt(new byte[]{}, 237));

                                                MainThreadUtils.postOnMain(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        final HashMap params = new HashMap();
                                                        params.put(
                                                            Base64DecryptUtils.decrypt(new byte[]{},
                                                                190),
                                                            HexDecryptUtils.decrypt(new byte[]{},
                                                                170));
                                                        EventTracker.trackWithParams(
                                                            Base64DecryptUtils.decrypt(new byte[]{},
                                                                60), params);
                                                    }
                                                });

                                            } else {
                                                LogUtils.info(
                                                    Base64DecryptUtils.decrypt(new byte[]{}, 8),
                                                    Base64DecryptUtils.decrypt(new byte[]{}, 61));

                                                showToast(Base64DecryptUtils.decrypt(new byte[]{},
                                                    86));

                                                MainThreadUtils.postOnMain(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        final HashMap params = new HashMap();
                                                        params.put(
                                                            HexDecryptUtils.decrypt(new byte[]{},
                                                                80),
                                                            Base64DecryptUtils.decrypt(new byte[]{},
                                                                93));

                                                        EventTracker.trackWithParams(
                                                            Base64DecryptUtils.decrypt(new byte[]{},
                                                                207), params);
                                                    }
                                                });
                                            }

                                        } else {
                                            LogUtils.info(
                                                Base64DecryptUtils.decrypt(new byte[]{}, 192),
                                                Base64DecryptUtils.decrypt(new byte[]{}, 224));

                                            showToast(HexDecryptUtils.decrypt(new byte[]{}, 8));

                                            MainThreadUtils.postOnMain(new Runnable() {
                                                @Override
                                                public void run() {

                                                    final HashMap params = new HashMap();
                                                    params.put(
                                                        Base64DecryptUtils.decrypt(new byte[]{},
                                                            109),
                                                        HexDecryptUtils.decrypt(new byte[]{}, 9));
                                                    EventTracker.trackWithParams(
                                                        HexDecryptUtils.decrypt(new byte[]{}, 171),
                                                        params);
                                                }
                                            });
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A malformed body is handled the same way as an empty one:
                                    // one message when the network is up and another when it is
                                    // down.
                                    if (isNetworkConnected()) {
                                        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 71),
                                            HexDecryptUtils.decrypt(new byte[]{}, 138));

                                        showToast(Base64DecryptUtils.decrypt(new byte[]{}, 234));

                                        MainThreadUtils.postOnMain(new Runnable() {
                                            @Override
                                            public void run() {

                                                final HashMap params = new HashMap();
                                                params.put(HexDecryptUtils.decrypt(
                                                    new byte[]{}, 120),
                                                    Base64DecryptUtils.decrypt(new byte[]{}, 162));

                                                EventTracker.trackWithParams(
                                                    Base64DecryptUtils.decrypt(new byte[]{}, 210),
                                                    params);
                                            }
                                        });

                                    } else {
                                        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{},
                                            59), Base64DecryptUtils.decrypt(new byte[]{},
                                            220));

                                        showToast(HexDecryptUtils.decrypt(new byte[]{}, 60));

                                        MainThreadUtils.postOnMain(new Runnable() {
                                            @Override
                                            public void run() {

                                                final HashMap params = new HashMap();
                                                params.put(HexDecryptUtils.decrypt(
                                                    new byte[]{}, 28),
                                                    HexDecryptUtils.decrypt(
                                                        new byte[]{}, 71));

                                                EventTracker.trackWithParams(
                                                    Base64DecryptUtils.decrypt(new byte[]{}, 167),
                                                    params);
                                            }
                                        });
                                    }
                                } finally {

                                    // Runs after every outcome, parse failure included, so the
                                    // spinner is hidden as soon as the response has been handled
                                    // rather than waiting for the 6-second fallback.
                                    loadingLayout.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            loadingLayout.setVisibility(View.GONE);
                                        }
                                    });
                                }

                            }
                        });
                }
            }
        });
    }

    /**
     * Uses the application context; with no active network it returns false, otherwise it returns
     * the active network's connected state.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) AdManager
            .getDefault().getApplication()
            .getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 249));
        NetworkInfo mNetworkInfo =
            mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return mNetworkInfo.isConnected();
        }
        return false;
    }

    /**
     * Loads exclusion settings from an asset: a config value names the asset, or a default asset
     * is opened when the value is empty or equals a set string; any exception stops parsing
     * silently and leaves the fields as they were.
     */
    public void loadExcludedKeys() {

        final Context context = AdManager.getDefault().getApplication();

        try {
            InputStream inputStream;

            String fileName =
                ConfigManager.getInstance().getText(HexDecryptUtils.decrypt(new byte[]{}, 190));

            // Only a named asset goes through the text-decoding path below; the default asset is
            // parsed as raw XML.
            if (!TextUtils.isEmpty(fileName) &&
                !fileName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 56))) {
                InputStreamReader inputReader = new InputStreamReader(context.getAssets().open(fileName));

                BufferedReader bufReader = new BufferedReader(inputReader);

                // Lines are joined with no separators, so line breaks in the asset are dropped
                // before the text is decoded.
                StringBuffer buffer = new StringBuffer();
                String line = "";
                while ((line = bufReader.readLine()) != null) {
                    buffer.append(line);
                }
                bufReader.close();
                // The asset is encoded twice
                String xml = new String(Base64Codec.decode(new String(Base64Codec.decode(buffer.toString()))));
                LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 236),
                    Base64DecryptUtils.decrypt(new byte[]{}, 231) + xml);
                // The decoded text is turned back into bytes with the charset named by the
                // looked-up string so the XML parser can read a stream.
                inputStream = new ByteArrayInputStream(xml.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 90)));
            } else {
                inputStream = context.getAssets()
                    .open(HexDecryptUtils.decrypt(new byte[]{}, 109));
            }

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            Document doc = factory.newDocumentBuilder().parse(inputStream);
            Element root = doc.getDocumentElement();
            // An empty document or a root with no child list leaves excludedKeys and maxAttempts
            // unchanged.
            if (root == null) {
                return;
            }
            NodeList nodeList = root.getChildNodes();
            if (nodeList == null) {
                return;
            }

            // Only direct element children of the root are read; nested elements are seen only
            // through their parent's text content.
            for (int i = 0; i < nodeList.getLength(); i++) {
                if (nodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    String elementName = nodeList.item(i).getNodeName();
                    String text = nodeList.item(i).getTextContent();

                    if (!TextUtils.isEmpty(elementName)
                        && elementName.equals(HexDecryptUtils.decrypt(new byte[]{}, 85))
                        && !TextUtils.isEmpty(text)) {
                        // Text without the marker substring is a single key; text with it is split
                        // into several keys.
                        if (!text.contains(Base64DecryptUtils.decrypt(new byte[]{}, 15))) {
                            // When the array already exists from an earlier call, only index 0 is
                            // replaced and any later entries are kept.
                            if (excludedKeys == null) {
                                excludedKeys = new String[1];
                            }
                            excludedKeys[0] = text;
                        } else {
                            excludedKeys =
                                text.split(HexDecryptUtils.decrypt(new byte[]{}, 115));
                        }
                    }

                    if (!TextUtils.isEmpty(elementName)
                        && elementName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 94))
                        && !TextUtils.isEmpty(text)) {
                        // Non-numeric text makes parseInt throw; the outer catch swallows it, and
                        // any elements after it are not read.
                        maxAttempts = Integer.parseInt(text);
                    }
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Exact, case-sensitive match against each stored key; excludedKeys must be non-null, which
     * waitForDeviceId checks before calling.
     */
    public boolean isExcluded(String deviceId) {
        for (int i = 0; i < excludedKeys.length; i++) {
            if (deviceId.equals(excludedKeys[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Entry point for the age checks: parses the stored age and, for values below 18, starts a
     * background thread that picks a polling path.
     */
    public void initCounter(final Context context) throws InterruptedException {

        // The second argument is the fallback text for a missing entry; parseInt throws
        // NumberFormatException if the stored text is not a number.
        String ageStr = KvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 158),
            Base64DecryptUtils.decrypt(new byte[]{}, 168));

        age = Integer.parseInt(ageStr);

        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 230),
            HexDecryptUtils.decrypt(new byte[]{}, 110) + age);

        Log.v(HexDecryptUtils.decrypt(new byte[]{}, 233),
            HexDecryptUtils.decrypt(new byte[]{}, 230));

        // A stored adult age ends here, so no polling thread starts.
        if (age >= 18) {
            return;
        }

        if (age < 18) {

            // Both poll methods sleep in loops, so they run off the calling thread.
            new Thread() {
                @Override
                public void run() {

                    // Zero or less takes the device-ID path behind a flag-waiting timer; a
                    // positive minor age goes straight to waitForRemoteValue.
                    if (age <= 0) {

                        Timer timer = new Timer();

                        // First run after 1 second, then every 2 seconds; Timer runs tasks one at
                        // a time on its own thread, so waitForDeviceId blocks later ticks until it
                        // returns and the timer is cancelled.
                        timer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {

                                Log.v(HexDecryptUtils.decrypt(new byte[]{}, 140),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 98));

                                boolean showClose = AdConfig.getInstance().isShowClose();
                                boolean verbose = AdConfig.getInstance().isVerbose();

                                // The check goes ahead when isShowClose is true, or when it is
                                // false and isVerbose is true; when both are false, the task waits
                                // for the next tick.
                                if (!showClose) {
                                    if (verbose) {
                                        waitForDeviceId();
                                        timer.cancel();
                                    }
                                } else {
                                    waitForDeviceId();
                                    timer.cancel();
                                }

                            }
                        }, 1000, 2000);

                    } else {
                        waitForRemoteValue();
                    }

                }
            }.start();
        }
    }

    /**
     * Runs only when one remote config value equals a set string; it then requests a URL built by
     * DeviceProbe.encryptPayload and, based on the returned count, shows a timed notice or an exit
     * notice.
     */
    public void checkRemoteConfig() {

        String queryConfig = RemoteConfig.fetchConfig(HexDecryptUtils.decrypt(new byte[]{}, 244));

        if (!TextUtils.isEmpty(queryConfig) &&
            queryConfig.equals(HexDecryptUtils.decrypt(new byte[]{}, 228))) {

            // deviceId holds the built request URL; the same string later serves as the
            // WorkManager unique name and tag in showResultDialog.
            final String deviceId = DeviceProbe.encryptPayload(
                HexDecryptUtils.decrypt(new byte[]{}, 135),
                Base64DecryptUtils.decrypt(new byte[]{}, 78));

            DownloadEngine httpClient = new DownloadEngine();
            HttpRequest.Builder mRequestBuilder = new HttpRequest.Builder();
            mRequestBuilder.url(deviceId);
            HttpRequest request = mRequestBuilder.build();

            httpClient.newCall(request).enqueue(new DownloadCallback() {
                @Override
                public void onFailure(HttpCall call, IOException e) {
                    showToast(HexDecryptUtils.decrypt(new byte[]{}, 133));
                }

                @Override
                public void onResponse(HttpCall call, HttpResponse response) throws IOException {
                    // A null or unsuccessful response, or an empty body, is dropped without any
                    // message.
                    if (response != null && response.isSuccess()) {

                        String resStr = response.getContent();


                        LogUtils.warn(
                            Base64DecryptUtils.decrypt(new byte[]{}, 194),
                            HexDecryptUtils.decrypt(new byte[]{}, 113) +
                                resStr);

                        if (!TextUtils.isEmpty(resStr)) {

                            try {

                                JSONObject json = new JSONObject(resStr);

                                // A body without the count field shows a toast; a body that is not
                                // JSON is caught below and shows a different toast.
                                if (!json.isNull(Base64DecryptUtils.decrypt(new byte[]{}, 28))) {

                                    final int count = json
                                        .getInt(HexDecryptUtils.decrypt(new byte[]{}, 50));

                                    LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 50),
                                        HexDecryptUtils.decrypt(new byte[]{}, 73) + count);

                                    // The notice is built on the main thread with AdManager's
                                    // current context, not the activity that hosted the form.
                                    MainThread.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            Context context = AdManager.getDefault().getContext();

                                            // A positive count is seconds of remaining time; for
                                            // example 300 passes TimeFormatter.formatSeconds(300)
                                            // into the message, and confirming the notice later
                                            // schedules ExitDialogWorker 300 seconds ahead.
                                            if (count > 0) {

                                                String timeStr =
                                                    TimeFormatter.formatSeconds(count);

                                                showResultDialog(context,
                                                    Base64DecryptUtils
                                                        .decrypt(new byte[]{}, 46) +
                                                        timeStr +
                                                        HexDecryptUtils.decrypt(new byte[]{}, 252),
                                                    deviceId, count);

                                            } else {
                                                // 直接退出程式
                                                showResultDialog(context,
                                                    context.getString(R.string.vt3),
                                                    deviceId, count);
                                            }

                                        }
                                    });

                                } else {
                                    showToast(Base64DecryptUtils.decrypt(new byte[]{}, 220));
                                }
                            } catch (JSONException e) {
                                showToast(Base64DecryptUtils.decrypt(new byte[]{}, 232));
                            }
                        }
                    }
                }
            });

        }

    }

    /**
     * Safe to call from any thread because the toast is built and shown inside a main-thread post;
     * it uses AdManager's context and is centred on screen.
     */
    public void showToast(final String text) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast toast =
                    Toast.makeText(AdManager.getDefault().getContext(), text, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    /**
     * With false, starts a 30-second CountDownTimer whose ticks do nothing; on finish it rereads
     * the stored age and, if still below 18, starts polling again on a new thread.
     */
    private void startCountdown(boolean isClick) {

        Log.v(Base64DecryptUtils.decrypt(new byte[]{}, 243),
            isClick + HexDecryptUtils.decrypt(new byte[]{}, 254));

        // CountDownTimer delivers callbacks through a Handler, so waitForDeviceId posts the false
        // call to the main thread.
        if (!isClick) {

            new CountDownTimer(30000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {

                    // The age is read from storage again rather than from the field, so a
                    // verification that finished during the 30 seconds is picked up.
                    String ageStr = KvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 55),
                        HexDecryptUtils.decrypt(new byte[]{}, 76));

                    age = Integer.parseInt(ageStr);
                    if (age >= 18) {
                        return;
                    }

                    if (age < 18) {

                        new Thread() {
                            @Override
                            public void run() {

                                // Trace: with age 0, waitForDeviceId runs again and ends with
                                // another startCountdown(false), repeating about every 30 seconds
                                // plus poll time; a positive minor age switches to
                                // waitForRemoteValue, which does not restart the countdown.
                                if (age <= 0) {
                                    waitForDeviceId();
                                } else {
                                    waitForRemoteValue();
                                }

                            }
                        }.start();
                    }

                    this.cancel();

                }
            }.start();
        }

    }

    /**
     * Small confirm prompt that replaces the form; with exit true the confirm button ends the
     * process, otherwise it only closes the prompt, and the form stays dismissed.
     */
    private void showExitPrompt(Context context, String message, final boolean exit) {

        if (exitDialog != null) {
            exitDialog.dismiss();
        }

        final Dialog dialog = new Dialog(context, R.style.mwa);
        View view = LayoutInflater.from(context).inflate(R.layout.nl1, null);
        TextView title = view.findViewById(R.id.ehk);
        title.setText(context.getResources().getString(R.string.xuw));
        TextView content = view.findViewById(R.id.ggx);
        content.setText(message);
        TextView confirm = view.findViewById(R.id.qo_);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f, 300).start();
                if (exit) {
                    dialog.dismiss();
                    System.exit(0);
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(view);
        // The back key and outside taps are blocked, so the confirm button is the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Window attributes are set after show, using 80 percent of the screen width, for example
        // 1080 gives 864 pixels, and content height.
        dialog.show();

        Window dialogWindow = dialog.getWindow();

        WindowManager.LayoutParams params = dialogWindow.getAttributes();

        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(params);
    }

    /**
     * Stored as text; initCounter and startCountdown read it back with Integer.parseInt.
     */
    private void saveAge(int age) {
        this.age = age;
        KvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 99), age + "");
    }

    /**
     * Callers set this to stop later showEntryDialogOnMain calls from opening the form; a form
     * already on screen is not closed.
     */
    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }

    /**
     * Shows the age-limit notice: the title argument becomes the body text and the heading is a
     * fixed resource; second greater than 0 means the user may continue for that many seconds, and
     * 0 or less means the process exits on confirm.
     */
    private void showResultDialog(final Context context, String title, final String deviceId,
                                  final int second) {

        // Both earlier dialogs are closed so that only this notice is on screen.
        if (exitDialog != null) {
            exitDialog.dismiss();
        }

        if (noticeDialog != null) {
            noticeDialog.dismiss();
        }

        noticeDialog = new Dialog(context, R.style.mwa);

        View view = LayoutInflater.from(context).inflate(R.layout.nl1, null);

        TextView content = view.findViewById(R.id.ggx);
        content.setText(title);

        TextView titleText = view.findViewById(R.id.ehk);
        titleText.setText(context.getResources().getString(R.string.kbs));

        TextView confirm = view.findViewById(R.id.qo_);

        // Tracks the notice with value 1 for a timed notice and 0 for an exit notice.
        if (second > 0) {

            LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 79),
                Base64DecryptUtils.decrypt(new byte[]{}, 128));

            final Map<String, Object> params = new HashMap<String, Object>();
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 201), 1);
            EventTracker.trackWithValues(
                HexDecryptUtils.decrypt(new byte[]{}, 229), params);

        } else {
            LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 245),
                HexDecryptUtils.decrypt(new byte[]{}, 149));
            final Map<String, Object> params = new HashMap<String, Object>();
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 56), 0);
            EventTracker.trackWithValues(
                Base64DecryptUtils.decrypt(new byte[]{}, 96), params);
        }

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f, 300).start();

                // Confirming a timed notice schedules ExitDialogWorker after the given seconds and
                // lets the user continue; confirming an exit notice ends the process.
                if (second > 0) {

                    // The request is tagged and uniquely named with deviceId, so later calls with
                    // the same string refer to the same pending work.
                    final OneTimeWorkRequest oneTimeWorkRequest =
                        new OneTimeWorkRequest.Builder(ExitDialogWorker.class).addTag(deviceId)
                            .setInitialDelay(second, TimeUnit.SECONDS).build();

                    // With KEEP, an unfinished request under the same name stays and the new one
                    // is dropped; for example a second confirm within 300 seconds keeps the first
                    // deadline.
                    WorkManager.getInstance().enqueueUniqueWork(deviceId,
                        ExistingWorkPolicy.KEEP, oneTimeWorkRequest);

                    if (noticeDialog != null) {
                        noticeDialog.dismiss();
                    }
                    if (exitDialog != null) {
                        exitDialog.cancel();
                    }

                    showToast(Base64DecryptUtils.decrypt(new byte[]{}, 110));

                } else {
                    if (noticeDialog != null) {
                        noticeDialog.dismiss();
                    }
                    if (exitDialog != null) {
                        exitDialog.cancel();
                    }

                    System.exit(0);
                }
            }
        });

        // In mode 1 the heading becomes a tap target that closes everything and, one second later,
        // reopens this notice with a fixed 120 seconds; the reopened notice gets the same tap
        // target, so it can repeat.
        if (StartupConfigurer.getInstance().getMode() == 1) {
            view.findViewById(R.id.ehk).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 47),
                        Base64DecryptUtils.decrypt(new byte[]{}, 143));

                    if (noticeDialog != null) {
                        noticeDialog.dismiss();
                    }
                    if (exitDialog != null) {
                        exitDialog.cancel();
                    }

                    // The 1-second delay lets the dismissed dialogs close before showResultDialog
                    // builds a new one.
                    MainThreadUtils.postDelayedOnMain(new Runnable() {
                        @Override
                        public void run() {

                            showResultDialog(context,
                                Base64DecryptUtils.decrypt(new byte[]{},
                                    10) + TimeFormatter
                                    .formatSeconds(120) +
                                    Base64DecryptUtils.decrypt(new byte[]{}, 103),
                                deviceId, 120);

                        }
                    }, 1000);

                }
            });
        }

        // The content is set after all listeners are wired; the notice cannot be cancelled, so
        // only the confirm button or the mode 1 heading closes it.
        noticeDialog.setContentView(view);
        noticeDialog.setCancelable(false);
        noticeDialog.setCanceledOnTouchOutside(false);

        noticeDialog.show();

        Window dialogWindow = noticeDialog.getWindow();

        WindowManager.LayoutParams params = dialogWindow.getAttributes();

        // Width is 80 percent of the screen in pixels, for example 1440 gives 1152, with height
        // wrapping the content.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(params);
    }

    /**
     * Can be called from the polling threads; the dismissed flag is checked when the post runs on
     * the main thread, not when it is queued.
     */
    public void showEntryDialogOnMain(final String text) {

        LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 210),
            Base64DecryptUtils.decrypt(new byte[]{}, 101));

        MainThread.runOnMainThread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void run() {

                if (!dismissed) {
                    showEntryDialog(text);
                }
            }
        });
    }

    /**
     * Blocking poll, run on a background thread; it reloads the exclusion settings, reads the
     * device ID once, then polls a remote config key every 2 seconds until it gets a value.
     */
    public void waitForDeviceId() {

        loadExcludedKeys();

        String deviceId = DeviceProbe.getDeviceId();

        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 208),
            HexDecryptUtils.decrypt(new byte[]{}, 228) + maxAttempts);
        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 97),
            Base64DecryptUtils.decrypt(new byte[]{}, 246) + excludedKeys);

        // Counts finished polls; it is compared with maxAttempts to decide when the exclusion list
        // is consulted.
        long times = 0;

        try {

            while (true) {

                String requestParam = RemoteConfig
                    .fetchConfig(HexDecryptUtils.decrypt(new byte[]{}, 89));

                LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 12),
                    HexDecryptUtils.decrypt(new byte[]{}, 104) +
                        requestParam);

                // The exclusion list is consulted on exactly one poll: with maxAttempts 3 that is
                // the fourth fetch, about 6 seconds in, and with 0 it is the first; if the value
                // is still empty after that, polling goes on with no further exclusion check.
                if (times == maxAttempts && TextUtils.isEmpty(requestParam)) {
                    if (!TextUtils.isEmpty(deviceId)) {
                        // A listed device gets a fixed substitute value, so it goes on as if
                        // remote config had answered.
                        if (excludedKeys != null && isExcluded(deviceId)) {
                            requestParam = Base64DecryptUtils.decrypt(new byte[]{}, 91);
                        }
                    }
                }

                if (!TextUtils.isEmpty(requestParam)) {

                    if (debugMode) {
                        requestParam =
                            Base64DecryptUtils.decrypt(new byte[]{}, 248);
                    }

                    // One set value means no form; every other value opens the form with that
                    // value as its type.
                    if (!requestParam.equals(HexDecryptUtils.decrypt(new byte[]{}, 49))) {
                        showEntryDialogOnMain(requestParam);
                    }

                    // The countdown starts whether or not the form was shown, so the age recheck
                    // follows every successful poll.
                    MainThread.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            startCountdown(false);
                        }
                    });

                    return;
                }

                // The sleep comes after the check, so the first fetch happens at once; an
                // interrupt or any other exception ends the loop through the silent catch.
                Thread.sleep(2000);
                times++;
            }

        } catch (Exception e) {

        }
    }

    /**
     * Blocking poll on a background thread; every 2 seconds it fetches one key until it gets a
     * non-empty value, then opens the form unless the value equals a set string.
     */
    public void waitForRemoteValue() {

        try {
            while (true) {

                String requestParam = RemoteConfig
                    .fetchConfig(Base64DecryptUtils.decrypt(new byte[]{}, 71));

                if (!TextUtils.isEmpty(requestParam)) {

                    LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 78),
                        HexDecryptUtils.decrypt(new byte[]{}, 208) +
                            requestParam);

                    if (debugMode) {
                        requestParam = HexDecryptUtils.decrypt(new byte[]{}, 252);
                    }

                    // The form type is not the polled value: it comes from a second fetch of a
                    // different key made at that moment.
                    if (!requestParam.equals(HexDecryptUtils.decrypt(new byte[]{}, 14))) {

                        showEntryDialogOnMain(RemoteConfig.fetchConfig(HexDecryptUtils.decrypt(new byte[]{}, 67)));
                    }

                    // Unlike waitForDeviceId, this path does not start the 30-second countdown, so
                    // it runs once per call.
                    return;

                }

                Thread.sleep(2000);
            }

        } catch (InterruptedException e) {

            // An interrupt during the sleep ends polling after printing the stack trace; no form
            // is shown.
            e.printStackTrace();
        }
    }

}

package app.ads.core.manager;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.adhelper.AdHelper;
import com.device.probe.DeviceProbe;

import app.net2.ApiClient;
import app.net2.Response;
import app.singleton2.Singleton;
import app.ads.base.common.stats.AdConfigHolder;
import app.task2.Task;
import app.task2.TaskExecutor;
import app.util.LogUtils;
import app.util.SpUtils;
import app.util.StringCodec;
import app.ads.base.sdk.assets.AssetPathResolver;
import app.ads.config.RemoteConfig;
import ads.sdk.wrapper.AdManager;
import ads.sdk.wrapper.EventReporter;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ConfigManager extends Singleton {

    public HashMap<String, String> assetValues;
    public RemoteConfig helper;
    public boolean loaded;

    public static ConfigManager getShared() {
        return (ConfigManager) Singleton.getInstance(ConfigManager.class);
    }

    public ConfigManager() {
        HexDecryptUtils.decrypt(new byte[]{}, 199);
        assetValues = new HashMap<>();
        helper = null;
        loaded = false;
    }

    // Takes the config JSON from the SDK, falling back to the stored copy, and reports where it came from.
    public final String resolveToken() {
        String sdkJson = "";
        RemoteConfig sdkHelper = AdManager.getDefault().getConfig();
        if (sdkHelper != null) {
            sdkJson = sdkHelper.getJson();
        }

        HashMap<String, String> tokenTarget = new HashMap<>();
        tokenTarget.put(HexDecryptUtils.decrypt(new byte[]{}, 5), HexDecryptUtils.decrypt(new byte[]{}, 93));

        if (TextUtils.isEmpty(sdkJson)) {
            tokenTarget.put(Base64DecryptUtils.decrypt(new byte[]{}, 120), HexDecryptUtils.decrypt(new byte[]{}, 83));
            sdkJson = SpUtils.getString(Base64DecryptUtils.decrypt(new byte[]{}, 189), Base64DecryptUtils.decrypt(new byte[]{}, 207), "");
        }

        if (TextUtils.isEmpty(sdkJson)) {
            tokenTarget.put(Base64DecryptUtils.decrypt(new byte[]{}, 207), HexDecryptUtils.decrypt(new byte[]{}, 20));
        }

        AdConfigHolder.INSTANCE.logEvent(AdManager.getDefault().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 166), tokenTarget);
        return sdkJson;
    }

    public void reportDeviceInfo(Context context) {
        EventReporter.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 61));
        String payload = DeviceProbe.encryptPayload(HexDecryptUtils.decrypt(new byte[]{}, 185), HexDecryptUtils.decrypt(new byte[]{}, 118));
        String url = HexDecryptUtils.decrypt(new byte[]{}, 227) + payload;
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 212), url);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 30), DeviceProbe.getSystemSerialNo());
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 221), DeviceProbe.getLegacyDeviceId());
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 64), DeviceProbe.getDeviceId());
        } catch (JSONException e) {
        }

        String body = payload + StringCodec.encode(jsonObject.toString());

        TaskExecutor.getInstance().executeTask(new Task() {
            @Override
            public void doWork() {
                Response response = new ApiClient().postJson(body, "");
                EventReporter.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 92));
                String constant = response.getContent();
                SpUtils.putString3(Base64DecryptUtils.decrypt(new byte[]{}, 161), Base64DecryptUtils.decrypt(new byte[]{}, 127), constant);
            }
        });
    }

    // Reads one key/value pair from each matching XML file in the asset directory; runs only once.
    public void loadAssetEntries(Context context) {
        if (loaded) return;
        loaded = true;
        assetValues.clear();

        try {
            String baseDir = AssetPathResolver.getInstance().getPath(HexDecryptUtils.decrypt(new byte[]{}, 11));
            String[] files = context.getAssets().list(baseDir);
            if (files == null || files.length <= 0) return;

            for (String file : files) {
                if (file.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 138))) {
                    InputStream in = context.getAssets().open(baseDir + HexDecryptUtils.decrypt(new byte[]{}, 71) + file);
                    DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    // External entities are never resolved
                    builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
                    Element root = builder.parse(in).getDocumentElement();
                    if (root != null) {
                        String key = null;
                        Element keyElement = (Element) root.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 214)).item(0);
                        if (keyElement != null) {
                            key = keyElement.getTextContent();
                        }

                        if (key != null && !assetValues.containsKey(key.toLowerCase())) {
                            Element valElement = (Element) root.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 120)).item(0);
                            if (valElement != null) {
                                assetValues.put(key.toLowerCase(), valElement.getTextContent());
                            }
                        }
                    }
                }
            }
        } catch (IOException | ParserConfigurationException | SAXException e) {
        }
    }

    public boolean activate() {
        String json = resolveToken();
        if (!TextUtils.isEmpty(json) && AdManager.getDefault().isReady()) {
            AdHelper.applyConfig(json);
            return true;
        }
        return false;
    }

    public RemoteConfig getHelper(Context context) {
        if (helper == null) {
            helper = RemoteConfig.load(context);
        }
        return helper;
    }
}

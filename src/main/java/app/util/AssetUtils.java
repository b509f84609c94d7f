/*
 * Reads bundled assets as UTF-8 text or checks that they open; both methods turn any failure into
 * a plain default instead of throwing.
 */
package app.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class AssetUtils {

    private AssetUtils() {
    }

    // The asset's text, or "" when it cannot be read.
    public static String readAssetText(String name, Context context) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4 KB chunks until end of stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // Decoding once after all bytes are in keeps multibyte characters split across chunks
            // intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean assetExists(String name, Context context) {
        // Existence means the asset opens; the stream is closed at once.
        try (InputStream in = context.getAssets().open(name)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

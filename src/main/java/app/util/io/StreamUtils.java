/*
 * Stream helpers: one closes a stream while logging instead of throwing, the other reads a whole
 * stream into a byte array.
 */
package app.util.io;

import app.ads.util.LogUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public final class StreamUtils {

    public static void closeQuietly(Closeable stream)
    {
        // A null stream is ignored, and close failures are logged, never thrown.
        if (stream != null){
            try {
                stream.close();
            } catch (Exception e) {
                LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 99), Base64DecryptUtils.decrypt(new byte[]{}, 195), e);
            }
        }
    }


    public static byte[] readBytes(InputStream intputStream)
    {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int bufferSize = 8192;
        byte[] bytes = new byte[bufferSize];
        try {
            int readCount;
            // Reads in 8192-byte chunks until read returns 0 or -1. The input is closed whether
            // reading succeeds or not, and null is returned after a logged read error.
            while ((readCount = intputStream.read(bytes, 0, bufferSize)) > 0) {
                buffer.write(bytes, 0, readCount);
            }
            return buffer.toByteArray();
        } catch (Exception e) {
            LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 160), Base64DecryptUtils.decrypt(new byte[]{}, 42), e);
        } finally {
            closeQuietly(intputStream);
            closeQuietly(buffer);
        }
        return null;

    }


}

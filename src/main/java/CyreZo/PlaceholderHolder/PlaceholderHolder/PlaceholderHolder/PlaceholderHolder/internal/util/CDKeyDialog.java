/*
 * Stream helpers. appContext closes any Closeable, ignoring null and logging rather than throwing
 * on failure. mainHandler reads an input stream fully into a byte array and closes both streams
 * whatever happens.
 */
package CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.internal.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.internal.Logger3;

public final class CDKeyDialog
{
    public static void appContext(Closeable closeable)
    {
        if (null != closeable)
        {
            try
            {
                closeable.close();
            }
            catch (Exception e)
            {
                Logger3.logError(Base64DecryptUtils.decrypt(new byte[]{}, 90), Base64DecryptUtils.decrypt(new byte[]{}, 170), e);
            }
        }
    }

    public static byte[] mainHandler(InputStream inputStream)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        byte[] buffer = new byte[8192];
        int len;
        try
        {
            // The loop ends when read returns -1 at end of stream, and also on a return of 0.
            while ((len = inputStream.read(buffer, 0, 8192)) > 0)
            {
                baos.write(buffer, 0, len);
            }
            return baos.toByteArray();
        }
        catch (Exception e)
        {
            Logger3.logError(Base64DecryptUtils.decrypt(new byte[]{}, 96), HexDecryptUtils.decrypt(new byte[]{}, 231), e);
            // On a read error the bytes gathered so far are dropped and null is returned.
            return null;
        }
        finally
        {
            // Runs after the return value has been built; closing a ByteArrayOutputStream does not
            // affect the array already returned.
            appContext(inputStream);
            appContext(baos);
        }
    }
}

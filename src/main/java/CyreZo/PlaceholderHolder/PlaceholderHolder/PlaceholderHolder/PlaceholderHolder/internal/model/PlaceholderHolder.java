/*
 * Holds an error code and message, defaulting to -1 and an empty string, and can copy both from
 * the imported ad error object.
 */
package CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.internal.model;

import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

public class PlaceholderHolder
{
    public int errorCode = -1;
    public String errorMsg = "";

    public PlaceholderHolder() {}

    /**
     * Reads the error's fields directly, so passing null throws NullPointerException.
     */
    public PlaceholderHolder(MimoAdError error) {
        this.errorCode = error.ERROR_CODE;
        this.errorMsg = error.ERROR_MSG;
    }

    public void setErrorMsg(String paramString)
    {
        this.errorMsg = paramString;
    }

    public String getErrorMsg()
    {
        return this.errorMsg;
    }

    public int getErrorCode()
    {
        return this.errorCode;
    }

    public void setErrorCode(int paramInt)
    {
        this.errorCode = paramInt;
    }
}

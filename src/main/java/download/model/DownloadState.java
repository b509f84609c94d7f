/*
 * Mutable record of a status code, a progress value and an enabled flag for one package;
 * DownloadReceiver creates and updates these inside DownloadManager2.states.
 */
package download.model;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class DownloadState {
    public boolean enabled = true;
    public int progress;
    public int status;

    public DownloadState(int status, int progress) {
        this.status = status;
        this.progress = progress;
    }

    @Override
    public String toString() {
        String prefix = HexDecryptUtils.decrypt(new byte[]{}, 58);
        String separator1 = HexDecryptUtils.decrypt(new byte[]{}, 25);
        String separator2 = HexDecryptUtils.decrypt(new byte[]{}, 141);
        return prefix + this.progress + separator1 + this.enabled + separator2 + this.status + "}";
    }
}

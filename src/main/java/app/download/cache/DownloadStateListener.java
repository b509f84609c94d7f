package app.download.cache;

public interface DownloadStateListener {

    void onDownloadComplete(String url,boolean bSuccess);

    void onDownloadFailed(String url,int errorCode);
}

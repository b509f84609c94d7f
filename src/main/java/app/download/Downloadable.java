/*
 * A marker interface with no methods, which DownloadTask implements.
 */
package app.download;

public interface Downloadable {

}

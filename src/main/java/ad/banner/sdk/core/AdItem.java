/*
 * Abstract ad unit that holds a download task; subclasses supply initialization with a callback,
 * setting of source and code info, loading of ad data, and release.
 */
package ad.banner.sdk.core;

import ad.banner.sdk.model.AdCallback;
import ad.banner.sdk.model.AdData;

public abstract class AdItem extends PlaceholderHolder {
  public AbstractDownloadTask appContext;

  public abstract void init(AdData adItem, AdCallback callback);

  public abstract void setInfo(String source, String adCode, String abCode, String ip);

  public abstract void load(AdData adItem);

  public abstract void release();
}

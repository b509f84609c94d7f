/*
 * Abstract task that attaches to a banner view with a listener, tracking an active flag.
 */
package ad.banner.sdk.core;

import ad.banner.sdk.model.AdBannerView;

public abstract class AbstractDownloadTask {
  public boolean active;

  public abstract void attach(AdBannerView dialogParam,
      Listener callback);

  public interface Listener {
  }
}

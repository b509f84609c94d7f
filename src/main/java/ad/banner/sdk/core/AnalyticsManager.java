/*
 * Abstract tracker for five ad events (shown, clicked, loaded, failed and closed), each reported
 * with the AdData it concerns.
 */
package ad.banner.sdk.core;

import ad.banner.sdk.model.AdData;

public abstract class AnalyticsManager extends PlaceholderHolder {

  public abstract void trackAdShown(AdData parameter);

  public abstract void trackAdClicked(AdData parameter);

  public abstract void trackAdLoaded(AdData adItem);

  public abstract void trackAdFailed(AdData adItem);

  public abstract void trackAdClosed(AdData adItem);
}

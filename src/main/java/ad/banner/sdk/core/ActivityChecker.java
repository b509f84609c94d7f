/*
 * Abstract receiver for six activity lifecycle events, each passed as an AdData value; subclasses
 * decide how each state change is handled.
 */
package ad.banner.sdk.core;

import ad.banner.sdk.model.AdData;

public abstract class ActivityChecker extends PlaceholderHolder {

  public abstract void onActivityStopped(AdData activity);

  public abstract void onActivityCreated(AdData activity);

  public abstract void onActivityStarted(AdData activity);

  public abstract void onActivityDestroyed(AdData activity);

  public abstract void onActivityPaused(AdData activity);

  public abstract void onActivityResumed(AdData activity);
}

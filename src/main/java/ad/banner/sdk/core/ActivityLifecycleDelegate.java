/*
 * Narrower lifecycle receiver that covers only the start, create and destroy events, each passed
 * as AdData.
 */
package ad.banner.sdk.core;

import ad.banner.sdk.model.AdData;

public abstract class ActivityLifecycleDelegate extends PlaceholderHolder {

  public abstract void onActivityStarted(AdData activity);

  public abstract void onActivityCreated(AdData activity);

  public abstract void onActivityDestroyed(AdData activity);
}

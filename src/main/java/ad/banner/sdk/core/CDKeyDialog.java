/*
 * Abstract dialog driven by AdData, which can be shown, displayed or dismissed.
 */
package ad.banner.sdk.core;

import ad.banner.sdk.model.AdCallback;
import ad.banner.sdk.model.AdData;

public abstract class CDKeyDialog extends PlaceholderHolder {

  public abstract void dismiss(AdData param);

  /**
   * Like show, but also takes an AdCallback.
   */
  public abstract void display(AdData configParam,
      AdCallback callback);

  public abstract void show(AdData configParam);
}

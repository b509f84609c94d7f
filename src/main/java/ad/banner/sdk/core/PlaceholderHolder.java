/*
 * Common base class for the abstract ad, lifecycle and analytics components.
 */
package ad.banner.sdk.core;

public class PlaceholderHolder {

  public void setBannerType(int bannerType) {
    throw null;
  }
}

/*
 * Abstract attach point taking AdExtras and an empty Callback interface, plus an enabled flag.
 */
package app.ads.listener;

import ad.manager.AdExtras;

public abstract class AdInteractor {

    public boolean enabled;
    public interface Callback {}

    public abstract void attach(AdExtras extras, AdInteractor.Callback callback);
}

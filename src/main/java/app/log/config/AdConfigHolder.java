package app.log.config;

import app.log.config.service.ServiceComponent;

/** Holds the service component the approve dialog is shown through, once one is registered. */
public class AdConfigHolder {
    public static ServiceComponent component;
}

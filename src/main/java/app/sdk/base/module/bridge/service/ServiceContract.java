package app.sdk.base.module.bridge.service;

/** Marks a service that the registries hand out. */
public interface ServiceContract {
}

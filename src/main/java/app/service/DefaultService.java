/*
 * Empty ServiceContract implementation marked with @ServiceImpl; it adds no members.
 */
package app.service;

import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.base.module.bridge.service.ServiceContract;

@ServiceImpl
public class DefaultService implements ServiceContract {
}

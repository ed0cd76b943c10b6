package com.draradex.locationengine.core;

/**
 * The context a service controller is started with.
 */
public interface IServiceContext {
}

/*
 * Extends DetectionContext with a public link to the engine's components, which stays null until
 * it is assigned.
 */
package com.draradex.locationengine.core;

/**
 * Configuration of one engine service: the engine it runs in.
 */
public class ServiceConfig extends DetectionContext {

    public EngineComponents engine;
}

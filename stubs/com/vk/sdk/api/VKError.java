// Stand-in for the VK Android SDK (com.vk.sdk), whose sign-in needs an app registered with VK and its server: only the members this project calls.
package com.vk.sdk.api;

/** A sign-in that was cancelled or failed. */
public class VKError {
}

/*
 * Dagger factory for the SPGsonQualifier Gson: get calls proivideGson on the held module, and if
 * that returns null, checkNotNull throws a NullPointerException carrying the given message.
 */
package com.pelnorix.cardif.data.preferences;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharePreferencesModule_ProivideGsonFactory implements Factory<Gson> {
  private final SharePreferencesModule module;

  public SharePreferencesModule_ProivideGsonFactory(SharePreferencesModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return Preconditions.checkNotNull(
        module.proivideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Gson> create(SharePreferencesModule module) {
    return new SharePreferencesModule_ProivideGsonFactory(module);
  }
}

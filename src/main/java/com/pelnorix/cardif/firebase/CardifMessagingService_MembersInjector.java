/*
 * Dagger members injector that sets CardifMessagingService.dataService from a provider.
 * injectMembers rejects a null instance first. The static injectDataService does the same
 * assignment without that check.
 */
package com.pelnorix.cardif.firebase;

import com.pelnorix.cardif.data.DataService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardifMessagingService_MembersInjector implements MembersInjector<CardifMessagingService> {
  private final Provider<DataService> dataServiceProvider;

  public CardifMessagingService_MembersInjector(Provider<DataService> dataServiceProvider) {  
    this.dataServiceProvider = dataServiceProvider;
  }

  public static MembersInjector<CardifMessagingService> create(Provider<DataService> dataServiceProvider) {  
      return new CardifMessagingService_MembersInjector(dataServiceProvider);
  }

  @Override
  public void injectMembers(CardifMessagingService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried on every injection, and whether it returns a shared instance depends
    // on how DataService is bound.
    instance.dataService = dataServiceProvider.get();
  }

  public static void injectDataService(CardifMessagingService instance, Provider<DataService> dataServiceProvider) {
    instance.dataService = dataServiceProvider.get();
  }
}

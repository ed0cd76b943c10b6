/*
 * Feeds the chat-qualified OkHttp client and the API Gson instance into a Retrofit built on the
 * chat base URL, then creates the ChatRestApi proxy from that Retrofit; both objects are
 * application-scoped.
 */
package com.pelnorix.cardif.data.api.chat;

import com.google.gson.Gson;
import com.pelnorix.cardif.ApplicationScope;
import com.pelnorix.cardif.data.api.ApiParam;
import com.pelnorix.cardif.data.api.chat.qualifiers.OkHttpChatQualifier;
import com.pelnorix.cardif.data.api.chat.qualifiers.RetrofitChatQualifier;
import com.pelnorix.cardif.data.api.chat.services.ChatRestApi;
import com.pelnorix.cardif.data.api.qualifiers.ApiGsonQualifier;

import dagger.Module;
import dagger.Provides;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class ApiChatModule {
    /**
     * Gson decodes response bodies and the RxJava adapter lets ChatRestApi methods return
     * Observables; validateEagerly(false) delays checking each interface method until its first
     * call.
     */
    @ApplicationScope
    @RetrofitChatQualifier
    @Provides
    Retrofit provideChatRetrofitStage(@OkHttpChatQualifier OkHttpClient okHttpClient, @ApiGsonQualifier Gson gson){
        return new Retrofit.Builder()
                .baseUrl(ApiParam.CHAT_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .validateEagerly(false)
                .build();
    }

    /**
     * Takes the chat-qualified Retrofit, so every ChatRestApi call goes through the chat client
     * and base URL.
     */
    @ApplicationScope
    @Provides
    ChatRestApi provideChatService(@RetrofitChatQualifier Retrofit retrofit) {
        return retrofit.create(ChatRestApi.class);
    }
}

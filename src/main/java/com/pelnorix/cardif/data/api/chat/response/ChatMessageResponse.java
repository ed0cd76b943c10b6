/*
 * Chat response holding a page of posts: Gson fills entities from the "Posts" array, and
 * getEntities returns it, null when that key is absent.
 */
package com.pelnorix.cardif.data.api.chat.response;

import com.google.gson.annotations.SerializedName;
import com.pelnorix.cardif.data.entity.ChatMessageEntity;

import java.util.List;

public class ChatMessageResponse extends BaseChatResponse {

    @SerializedName("Posts")
    private List<ChatMessageEntity> entities;

    public List<ChatMessageEntity> getEntities() {
        return entities;
    }

}

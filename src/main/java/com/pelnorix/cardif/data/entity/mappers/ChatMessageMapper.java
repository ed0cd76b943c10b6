/*
 * Converts Gson chat entities into UI ChatMessage models, one per entity, keeping their order.
 */
package com.pelnorix.cardif.data.entity.mappers;

import com.pelnorix.cardif.data.entity.ChatMessageEntity;
import com.pelnorix.cardif.ui.models.ChatMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageMapper {

    /**
     * A null list throws NullPointerException at size().
     */
    public static List<ChatMessage> from(List<ChatMessageEntity> entities) {
        List<ChatMessage> chatMessageList = new ArrayList<>(entities.size());
        for(int i = 0; i < entities.size(); i++){
            chatMessageList.add(from(entities.get(i)));
        }
        return chatMessageList;
    }

    /**
     * The second argument is true only when the source lowercases to mobileapp, as MobileApp does,
     * and a null source throws. A null surveyId is passed on as 0.
     */
    private static ChatMessage from(ChatMessageEntity entity) {
        return new ChatMessage(entity.getPostId(),
                entity.getSource().toLowerCase().equals("mobileapp"),
                "",
                entity.getContent(),
                entity.getPostDt(),
                entity.getContentType(),
                entity.getSurveyId() == null ? 0L : entity.getSurveyId());
    }
}

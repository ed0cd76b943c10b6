/*
 * Response entry for one award, filled by Gson from JSON keys such as PromotionId, Nomination and
 * Score. All fields are final and boxed, so a key missing from the JSON leaves that field null
 * rather than zero.
 */
package com.pelnorix.cardif.data.api.response;

import com.google.gson.annotations.SerializedName;

public class AwardRest {

    @SerializedName("Id")
    public final Integer id;

    @SerializedName("UserId")
    public final Integer userId;

    @SerializedName("PromotionId")
    public final Integer promotionId;

    @SerializedName("PromotionName")
    public final String promotionName;

    @SerializedName("Nomination")
    public final String nomination;

    @SerializedName("Score")
    public final Integer score;

    @SerializedName("Rang")
    public final Integer rang;

    /**
     * Kept as the raw JSON string; no date parsing happens here, unlike the Date fields in other
     * responses.
     */
    @SerializedName("Date")
    public final String date;

    @SerializedName("Lang")
    public final String lang;

    @SerializedName("EventName")
    public final String eventName;

    public AwardRest(Integer id, Integer userId, Integer promotionId, String promotionName, String nomination, Integer score, Integer rang, String date, String lang, String eventName) {
        this.id = id;
        this.userId = userId;
        this.promotionId = promotionId;
        this.promotionName = promotionName;
        this.nomination = nomination;
        this.score = score;
        this.rang = rang;
        this.date = date;
        this.lang = lang;
        this.eventName = eventName;
    }
}

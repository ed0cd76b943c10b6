/*
 * Holds the id, title and href that Gson reads from a place link, and converts them into one of
 * three public link types, each taking only the fields it needs. Every converter returns null for
 * a null link. equals and hashCode compare all three fields through Arrays, so null fields match
 * only nulls and the two methods stay consistent.
 */
package com.here.android.mpa.internal;

import com.google.gson.annotations.SerializedName;
import com.here.android.mpa.search.DiscoveryLink;
import com.here.android.mpa.search.ReportingLink;
import com.here.android.mpa.search.SupplierLink;

import java.util.Arrays;

/**
 * A link of a place: to its supplier, to a related search, or to report it.
 */
class LinkImpl {

    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("href")
    private String href;

    static SupplierLink toSupplierLink(LinkImpl link) {
        // Only id is carried over; title and href are dropped.
        return link != null ? new SupplierLink(link.id) : null;
    }

    static ReportingLink toReportingLink(LinkImpl link) {
        return link != null ? new ReportingLink(link.href) : null;
    }

    static DiscoveryLink toDiscoveryLink(LinkImpl link) {
        return link != null ? new DiscoveryLink(link.title, link.href) : null;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {id, title, href});
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof LinkImpl && Arrays.equals(new Object[] {id, title, href},
                new Object[] {((LinkImpl) obj).id, ((LinkImpl) obj).title, ((LinkImpl) obj).href});
    }
}

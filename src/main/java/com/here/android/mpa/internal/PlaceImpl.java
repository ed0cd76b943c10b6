/*
 * Holds place details bound from JSON through Gson field names and exposes them as public search
 * types. The string getters turn null into an empty string. The collection getters build fresh
 * lists or maps and convert each internal element through the matching toX helper. Conversion
 * between this class and the public Place runs through two static converters. setConverters must
 * install them before fromPlace, toPlace or an equals call against a Place. equals compares field
 * by field and also accepts a Place by converting it first.
 */
package com.here.android.mpa.internal;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;
import com.here.android.mpa.search.Category;
import com.here.android.mpa.search.ContactDetail;
import com.here.android.mpa.search.DiscoveryLink;
import com.here.android.mpa.search.EditorialMedia;
import com.here.android.mpa.search.ExtendedAttribute;
import com.here.android.mpa.search.ImageMedia;
import com.here.android.mpa.search.Location;
import com.here.android.mpa.search.Media;
import com.here.android.mpa.search.MediaCollectionPage;
import com.here.android.mpa.search.Place;
import com.here.android.mpa.search.RatingMedia;
import com.here.android.mpa.search.Ratings;
import com.here.android.mpa.search.ReportingLink;
import com.here.android.mpa.search.ReviewMedia;
import com.here.android.mpa.search.SupplierLink;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * Holds the Place's data.
 */
public final class PlaceImpl {
    /**
     * Converts a public Place into this class. It is null until setConverters runs, so fromPlace
     * throws NullPointerException before then.
     */
    private static ImageFactory<Place, PlaceImpl> toImplConverter;
    /**
     * Converts this class back into a public Place. toPlace uses it, and passes a null argument
     * through without calling it.
     */
    private static MarkerConverter<Place, PlaceImpl> toPlaceConverter;

    static {
        // Registers the public Place class with ClassRegistry once, when this class is first
        // loaded.
        ClassRegistry.register(Place.class);
    }

    public static void setConverters(ImageFactory<Place, PlaceImpl> converter,
                                     MarkerConverter<Place, PlaceImpl> converter2) {
        toImplConverter = converter;
        toPlaceConverter = converter2;
    }

    /**
     * There is no null check here: the argument goes straight to the installed converter.
     */
    static PlaceImpl fromPlace(Place place) {
        return toImplConverter.convert(place);
    }

    static Place toPlace(PlaceImpl place) {
        return (place != null) ? toPlaceConverter.convert(place) : null;
    }

    @SerializedName("placeId")
    private String placeId;

    @SerializedName("view")
    private String view;

    @SerializedName("name")
    private String name;

    /**
     * Starts empty rather than null. getAlternativeNames still checks for null before iterating.
     */
    @SerializedName("alternativeNames")
    private List<AlternativeName> alternativeNames = new ArrayList<AlternativeName>();

    @SerializedName("location")
    private LocationImpl location;

    @SerializedName("categories")
    private List<CategoryImpl> categories;

    @SerializedName("icon")
    private String icon;

    @SerializedName("contacts")
    private ContactsImpl contacts;

    @SerializedName("attribution")
    private String attribution;

    @SerializedName("supplier")
    private LinkImpl supplier;

    /**
     * Gson's LinkedTreeMap iterates in insertion order, so getExtendedAttributes returns
     * attributes in the order they were put.
     */
    @SerializedName("extended")
    private Map<String, ExtendedAttributeImpl> extended = new LinkedTreeMap<String, ExtendedAttributeImpl>();

    /**
     * Keyed by provider name and read by getReferenceId and getReferenceAlternatives.
     */
    @SerializedName("references")
    private Map<String, PlaceReference> references = new LinkedTreeMap<String, PlaceReference>();

    @SerializedName("related")
    private Map<String, LinkImpl> related = new LinkedTreeMap<String, LinkImpl>();

    @SerializedName("media")
    private PlaceMedia media;

    @SerializedName("report")
    private LinkImpl report;

    @SerializedName("via")
    private LinkImpl via;

    public final String getPlaceId() {
        return StringUtils.nullToEmpty(placeId);
    }

    public final String getView() {
        return StringUtils.nullToEmpty(view);
    }

    public final String getName() {
        return StringUtils.nullToEmpty(name);
    }

    /**
     * Groups names by language: each AlternativeName is appended to the list for its language, and
     * the list is created the first time that language appears. Example: (en,"A"), (de,"B"),
     * (en,"C") gives en -> [A, C] and de -> [B], with keys in first-seen order.
     */
    public final Map<String, List<String>> getAlternativeNames() {
        Map<String, List<String>> ret = new LinkedTreeMap<>();

        if (null != alternativeNames) {
            List<String> langList;
            for (AlternativeName nameImpl : alternativeNames) {
                langList = ret.get(nameImpl.getLanguage());
                if (null == langList) {
                    langList = new ArrayList<String>();
                }
                langList.add(nameImpl.getName());
                // Putting the list back matters only the first time a language appears; later puts
                // store the same list again.
                ret.put(nameImpl.getLanguage(), langList);
            }
        }

        return ret;
    }

    public final Location getLocation() {
        return LocationImpl.toLocation(location);
    }

    /**
     * Returns an empty list, not null, when no categories were bound. Each element goes through
     * CategoryImpl.toCategory.
     */
    public final List<Category> getCategories() {
        List<Category> ret = new ArrayList<>();

        if (null != categories) {
            for (CategoryImpl category : categories) {
                ret.add(CategoryImpl.toCategory(category));
            }
        }

        return ret;
    }

    public final String getIcon() {
        return StringUtils.nullToEmpty(icon);
    }

    /**
     * Flattens the four contact groups into one list ordered emails, faxes, phones, websites. Each
     * stored ContactDetailImpl is tagged with its type before conversion. The tag is written onto
     * the held objects themselves, and again on every call.
     */
    public final List<ContactDetail> getContactDetails() {
        List<ContactDetail> ret = new ArrayList<>();

        if (null != contacts) {
            for (ContactDetailImpl email : contacts.getEmails()) {
                email.setType("email");
                ret.add(ContactDetailImpl.toContactDetail(email));
            }
            for (ContactDetailImpl fax : contacts.getFaxes()) {
                fax.setType("fax");
                ret.add(ContactDetailImpl.toContactDetail(fax));
            }
            for (ContactDetailImpl phone : contacts.getPhones()) {
                phone.setType("phone");
                ret.add(ContactDetailImpl.toContactDetail(phone));
            }
            for (ContactDetailImpl website : contacts.getWebsites()) {
                website.setType("website");
                ret.add(ContactDetailImpl.toContactDetail(website));
            }
        }

        return ret;
    }

    public final String getAttribution() {
        return StringUtils.nullToEmpty(attribution);
    }

    public final SupplierLink getSupplier() {
        return LinkImpl.toSupplierLink(supplier);
    }

    /**
     * Starts from a zero-count, zero-average Ratings, so a place without rating media still yields
     * a value rather than null.
     */
    public Ratings getRatings() {
        Ratings ratings = RatingsImpl.toRatings(new RatingsImpl(0, 0));

        if (null != media) {
            RatingMediaPage pg = media.getRatings();
            if (null != pg) {
                for (Media imedia : pg.getItems()) {
                    if (imedia instanceof RatingMedia) {
                        RatingMedia rating = (RatingMedia) imedia;
                        final SupplierLink supplier = imedia.getSupplier();
                        // matches() needs the whole id to match, so only a supplier id of exactly
                        // "here" qualifies. The first such RatingMedia wins and the loop stops.
                        // Example: items from suppliers "x" then "here", the latter with count 12
                        // and average 4.5, give Ratings(12, 4.5).
                        if (null != supplier && supplier.getId().matches("here")) {
                            ratings = RatingsImpl.toRatings(new RatingsImpl(rating.getCount(), rating.getAverage()));
                            break;
                        }
                    }
                }
            }
        }

        return ratings;
    }

    /**
     * Returns an empty string when no reference is stored for the provider. A stored reference
     * with a null id also yields empty, through PlaceReference.getId.
     */
    public final String getReferenceId(String provider) {
        if (null != references && references.containsKey(provider)) {
            return references.get(provider).getId();
        }
        return "";
    }

    /**
     * Returns a new empty list for an unknown provider, so callers never get null.
     */
    public final List<String> getReferenceAlternatives(String provider) {
        if (null != references && references.containsKey(provider)) {
            return references.get(provider).getAlternativeIds();
        }
        return new ArrayList<>();
    }

    /**
     * Copies each map key onto its attribute so the converted attribute carries its own key.
     * Entries keyed transitLines or departures are left out of the result, though their key is
     * still set.
     */
    public final List<ExtendedAttribute> getExtendedAttributes() {
        List<ExtendedAttribute> ret = new ArrayList<>();

        if (null != extended) {
            for (Map.Entry<String, ExtendedAttributeImpl> e : extended.entrySet()) {
                final String key = e.getKey();
                final ExtendedAttributeImpl val = e.getValue();
                val.setKey(key);
                if (!key.contentEquals("transitLines")
                        && !key.contentEquals("departures")) {
                    ret.add(ExtendedAttributeImpl.toExtendedAttribute(val));
                }
            }
        }

        return ret;
    }

    /**
     * The four media getters return null when no media block was bound, not an empty page.
     * Otherwise each converts the matching page.
     */
    public final MediaCollectionPage<EditorialMedia> getEditorialMedia() {
        return (null != media) ? MediaCollectionPageImpl.<EditorialMedia>toMediaCollectionPage(media.getEditorials()) : null;
    }

    public final MediaCollectionPage<ImageMedia> getImageMedia() {
        return (null != media) ? MediaCollectionPageImpl.<ImageMedia>toMediaCollectionPage(media.getImages()) : null;
    }

    public final MediaCollectionPage<RatingMedia> getRatingMedia() {
        return (null != media) ? MediaCollectionPageImpl.<RatingMedia>toMediaCollectionPage(media.getRatings()) : null;
    }

    public final MediaCollectionPage<ReviewMedia> getReviewMedia() {
        return (null != media) ? MediaCollectionPageImpl.<ReviewMedia>toMediaCollectionPage(media.getReviews()) : null;
    }

    /**
     * Keeps the related map's key order and converts each link through LinkImpl.toDiscoveryLink.
     */
    public final Map<String, DiscoveryLink> getRelatedLinks() {
        Map<String, DiscoveryLink> ret = new LinkedTreeMap<>();

        if (null != related) {
            for (Map.Entry<String, LinkImpl> r : related.entrySet()) {
                ret.put(r.getKey(), LinkImpl.toDiscoveryLink(r.getValue()));
            }
        }

        return ret;
    }

    public final ReportingLink getReportingLink() {
        return LinkImpl.toReportingLink(report);
    }

    /**
     * Folds 15 fields in a fixed order, multiplying by 31 at each step; a null field contributes
     * 0. Example: two null fields in a row fold to 31 * (31 * 1 + 0) + 0 = 961.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((alternativeNames == null) ? 0 : alternativeNames.hashCode());
        result = prime * result + ((attribution == null) ? 0 : attribution.hashCode());
        result = prime * result + ((categories == null) ? 0 : categories.hashCode());
        result = prime * result + ((contacts == null) ? 0 : contacts.hashCode());
        result = prime * result + ((extended == null) ? 0 : extended.hashCode());
        result = prime * result + ((icon == null) ? 0 : icon.hashCode());
        result = prime * result + ((location == null) ? 0 : location.hashCode());
        result = prime * result + ((media == null) ? 0 : media.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((placeId == null) ? 0 : placeId.hashCode());
        result = prime * result + ((related == null) ? 0 : related.hashCode());
        result = prime * result + ((report == null) ? 0 : report.hashCode());
        result = prime * result + ((supplier == null) ? 0 : supplier.hashCode());
        result = prime * result + ((via == null) ? 0 : via.hashCode());
        result = prime * result + ((view == null) ? 0 : view.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // A raw Place is accepted by converting it through fromPlace, so comparing against a Place
        // needs the converters installed.
        final PlaceImpl other;
        if (getClass() == obj.getClass()) {
            other = (PlaceImpl) obj;
        } else if (Place.class == obj.getClass()) {
            other = fromPlace((Place) obj);
        } else {
            return false;
        }

        // Collection and object fields must be both null or equal. An empty list here does not
        // match a null there.
        if (alternativeNames == null) {
            if (other.alternativeNames != null) {
                return false;
            }
        } else if (!alternativeNames.equals(other.alternativeNames)) {
            return false;
        }

        // For string fields, a null on this side matches a null or empty value on the other,
        // judged by TextUtils.isEmpty. A non-null value must be exactly equal.
        if (attribution == null) {
            if (!TextUtils.isEmpty(other.attribution)) {
                return false;
            }
        } else if (!attribution.equals(other.attribution)) {
            return false;
        }

        if (categories == null) {
            if (other.categories != null) {
                return false;
            }
        } else if (!categories.equals(other.categories)) {
            return false;
        }

        if (contacts == null) {
            if (other.contacts != null) {
                return false;
            }
        } else if (!contacts.equals(other.contacts)) {
            return false;
        }

        if (extended == null) {
            if (other.extended != null) {
                return false;
            }
        } else if (!extended.equals(other.extended)) {
            return false;
        }

        if (icon == null) {
            if (!TextUtils.isEmpty(other.icon)) {
                return false;
            }
        } else if (!icon.equals(other.icon)) {
            return false;
        }

        if (location == null) {
            if (other.location != null) {
                return false;
            }
        } else if (!location.equals(other.location)) {
            return false;
        }

        if (media == null) {
            if (other.media != null) {
                return false;
            }
        } else if (!media.equals(other.media)) {
            return false;
        }

        if (name == null) {
            if (!TextUtils.isEmpty(other.name)) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }

        if (placeId == null) {
            if (!TextUtils.isEmpty(other.placeId)) {
                return false;
            }
        } else if (!placeId.equals(other.placeId)) {
            return false;
        }

        if (related == null) {
            if (other.related != null) {
                return false;
            }
        } else if (!related.equals(other.related)) {
            return false;
        }

        if (report == null) {
            if (other.report != null) {
                return false;
            }
        } else if (!report.equals(other.report)) {
            return false;
        }

        if (supplier == null) {
            if (other.supplier != null) {
                return false;
            }
        } else if (!supplier.equals(other.supplier)) {
            return false;
        }

        if (via == null) {
            if (other.via != null) {
                return false;
            }
        } else if (!via.equals(other.via)) {
            return false;
        }

        if (view == null) {
            if (!TextUtils.isEmpty(other.view)) {
                return false;
            }
        } else if (!view.equals(other.view)) {
            return false;
        }

        return true;
    }

}

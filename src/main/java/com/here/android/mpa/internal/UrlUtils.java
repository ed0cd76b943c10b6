package com.here.android.mpa.internal;

import com.here.android.mpa.common.GeoBoundingBox;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

public class UrlUtils {

    /**
     * Converts a {@link GeoBoundingBox} to a string representation.
     *
     * @param box the {@link GeoBoundingBox} to convert
     * @return the GeoBoundingBox string representation
     */
    public static String boxToString(GeoBoundingBox box) {
        // Order is left longitude, bottom latitude, right longitude, top latitude. Example:
        // top-left (52.6,13.2) and bottom-right (52.4,13.5) give "13.2,52.4,13.5,52.6".
        return box.getTopLeft().getLongitude() + "," + box.getBottomRight
                ().getLatitude() + "," + box.getBottomRight().getLongitude()
                + "," + box.getTopLeft().getLatitude();
    }

    /**
     * Returns the class of the first generic type argument of the instance's superclass.
     *
     * @param instance The instance to obtain the class from.
     * @return The Class object which is class of the generic type, or null if there is none.
     */
    static Class<?> getGenericClass(Object instance) {
        Preconditions.checkNotNull(instance,
                "Generic instance is null");

        Class<?> clazz = null;
        // Only the direct superclass is read. A subclass of a subclass sees a plain class here and
        // gets null.
        Type type = instance.getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            ParameterizedType paramType = (ParameterizedType) type;
            Type[] typeArguments = paramType.getActualTypeArguments();

            if (typeArguments != null) {
                // A parameterized type always has at least one argument, so index 0 exists.
                Type firstTypeArgument = typeArguments[0];

                if (firstTypeArgument != null) {
                    if (firstTypeArgument instanceof Class<?>) {
                        clazz = (Class<?>) firstTypeArgument;
                    } else if (firstTypeArgument instanceof ParameterizedType) {
                        ParameterizedType listParam =
                                (ParameterizedType) firstTypeArgument;
                        // For a parameterized argument the raw type is used. For example,
                        // List<String> gives List.
                        clazz = (Class<?>) listParam.getRawType();
                    }
                }
            }
        }
        return clazz;
    }

    /**
     * The locale of the device.
     *
     * @return The locale string
     */
    static String getLocaleString() {
        String acceptLanguage;

        // Example: "en-US", or just "en" when no country is set.
        if (Locale.getDefault().getCountry().isEmpty()) {
            acceptLanguage = Locale.getDefault().getLanguage();
        } else {
            acceptLanguage = Locale.getDefault().getLanguage() + "-"
                    + Locale.getDefault().getCountry();
        }
        return acceptLanguage;
    }

    /**
     * Converts image dimensions to their query parameter string.
     *
     * @param imageDimensions the imageDimensions list.
     * @return image dimension string
     */
    static String imageDimensionsToString(final List<ImageDimension> imageDimensions) {
        StringBuilder builder = new StringBuilder();

        // The list must not be null, and its order is kept. Example: (100,200) and (50,0) give
        // "w100-h200,w50". After earlier output, a dimension with neither value positive leaves an
        // empty item after a comma.
        for (ImageDimension imageDimension : imageDimensions) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            final int width = imageDimension.getWidth();
            final int height = imageDimension.getHeight();
            if (width > 0) {
                builder.append("w").append(width);
            }
            if (width > 0 && height > 0) {
                builder.append("-");
            }
            if (height > 0) {
                builder.append("h").append(height);
            }
        }
        return builder.toString();
    }
}

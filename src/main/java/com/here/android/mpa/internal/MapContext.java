/*
 * Holds one process-wide set of string settings for the map: scheme, languages, server endpoints
 * and a geopolitical view. When built with a Context, construction loads settings saved by an
 * ObjectStore archive, fills defaults only for keys that are missing or blank, recomputes the
 * geopolitical view and saves the result. The view comes from a mobile country code found first
 * through a reflective dual-SIM lookup, then from the standard SIM operator, with any forced code
 * put in front. That code is mapped to an ISO alpha-3 country through a fixed table, and the
 * setting is kept only if the country is in a short list. Static helpers pick a tile URL template
 * from the map scheme without needing an instance.
 */
package com.here.android.mpa.internal;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * Both constructors are private, so instances come only from the two getInstance methods, and the
 * inherited clone always throws.
 */
public class MapContext extends NonCloneable {

    /**
     * volatile so that the unlocked first check in getInstance(Context) sees a fully built
     * instance published by another thread.
     */
    private static volatile MapContext instance;

    /**
     * Null for instances built by the no-argument constructor; initDefaults checks for this and
     * then skips saving.
     */
    private ObjectStore storage;
    /**
     * Hashtable rejects null keys and null values, so setSetting with either one throws
     * NullPointerException.
     */
    private Hashtable<String, String> settings;
    private Context context;
    /**
     * Duplicates, compared by equals, and nulls are kept out by addListener.
     */
    private ArrayList<ChangeListener> listeners;
    /**
     * -1 means no forced code; any other value is put at index 0 of the country-code list by
     * collectCarrierCodes.
     */
    private static int forcedMcc = -1;

    /**
     * Uses the aerial template only for the exact, case-sensitive names "hybrid.day",
     * "satellite.day" and "terrain.day". Every other scheme, including unknown names, gets the
     * base template, and a null scheme throws NullPointerException at compareTo. Example:
     * "terrain.day" with 256 gives the aerial template with the path segment /256/png8.
     */
    public static final String getTileUrl(String scheme, int tileSize){
        if (scheme.compareTo("hybrid.day") == 0
            || scheme.compareTo("satellite.day") == 0
            || scheme.compareTo("terrain.day") == 0) {
            return getAerialTileUrl(tileSize);
        }
        else {
            return getBaseTileUrl(tileSize);
        }
    }

    private static final String getBaseTileUrl(int tileSize) {
        // Only the tile size is filled in here; the uppercase tokens such as SERVER-NUMBER, ZOOM,
        // COL and ROW stay literal, and several of them match keys kept in settings.
        return  "https://"
                + "SERVER-NUMBER.base.maps.api.here.com/maptile/2.1/maptile/"
                + "newest/MAP-SCHEME/ZOOM/COL/ROW/"
                + Integer.toString(tileSize)
                + "/png8?"
                + "app_id=HERE-APP-ID&app_code=HERE-APP-TOKEN"
                + "&lg=PRIMARY-LANGUAGE&lg2=SECONDARY-LANGUAGE&pview=GEPOPLITICAL-VIEW";
    }

    private static final String getAerialTileUrl(int tileSize) {
        // Differs from the base template only in the host name, so a change to the query
        // parameters needs making in both.
        return  "https://"
                + "SERVER-NUMBER.aerial.maps.api.here.com/maptile/2.1/maptile/"
                + "newest/MAP-SCHEME/ZOOM/COL/ROW/"
                + Integer.toString(tileSize)
                + "/png8?"
                + "app_id=HERE-APP-ID&app_code=HERE-APP-TOKEN"
                + "&lg=PRIMARY-LANGUAGE&lg2=SECONDARY-LANGUAGE&pview=GEPOPLITICAL-VIEW";
    }

    /**
     * Persistent variant: settings come from the archive when one exists, defaults fill the gaps,
     * and initDefaults writes the merged map back.
     */
    private MapContext(Context context) {
        this.storage = new ObjectStore(context);
        this.listeners = new ArrayList<ChangeListener>();

        // The unchecked cast assumes the archive holds a Hashtable<String, String>; a null load
        // result starts an empty map.
        settings = (Hashtable<String, String>) storage.load("SettingsManager.archive");
        if (settings == null)
            settings = new Hashtable<String, String>();
        // Keeps the application context rather than the caller's. It must be assigned before
        // initDefaults, because the geopolitical lookup reaches the telephony service through it.
        this.context = context.getApplicationContext();

        initDefaults();
    }

    /**
     * Non-persistent variant used by getInstance(): storage stays null, so nothing is loaded and
     * the defaults are never saved.
     */
    private MapContext() {
        settings = new Hashtable<String, String>();
        context = AppContext.getContext();
        listeners = new ArrayList<ChangeListener>();

        initDefaults();
    }

    /**
     * Runs at the end of both constructors in a fixed order: fill defaults, recompute the
     * geopolitical view, then save when storage exists. Values that were loaded win over defaults,
     * because putDefault writes only keys that are missing or blank.
     */
    private void initDefaults() {
        // Example: a saved MAP-SCHEME of "   " is blank after trim and becomes "normal.day", while
        // a saved "satellite.day" is kept.
        putDefault("MAP-SCHEME", "normal.day");
        putDefault("PRIMARY-LANGUAGE", "eng");
        // An empty default is still stored, so the key exists even when it has no value.
        putDefault("SECONDARY-LANGUAGE", "");
        // The tile, routing and places servers: the stand-ins on this machine.
        putDefault("TILE-SERVER", "http://127.0.0.1:8090");
        putDefault("ROUTING-SERVER", "http://127.0.0.1:8091");
        putDefault("PLACES-SERVER", "http://127.0.0.1:8092");

        // Runs after the defaults and before the save, so the archive holds the view computed for
        // this construction.
        applyGeoPoliticalView();

        if (storage != null)
            storage.save(settings, "SettingsManager.archive");
    }

    /**
     * Treats null and whitespace-only values as absent; any other value already present is left
     * alone.
     */
    private void putDefault(String key, String value) {
        String current = getSetting(key);
        if (current == null || current.trim().equals(""))
            settings.put(key, value);
    }

    /**
     * Double-checked locking: the unlocked check avoids taking the lock once the instance exists.
     * The first caller's context wins and later contexts are ignored; if getInstance() ran first,
     * this returns that non-persistent instance.
     */
    public static MapContext getInstance(Context context) {
        if (instance == null) {
            synchronized (MapContext.class) {
                if (instance == null)
                    instance = new MapContext(context);
            }
        }

        return instance;
    }

    /**
     * Always takes the lock before checking, and returns any instance already made by either
     * method unchanged.
     */
    public static final MapContext getInstance() {
        synchronized (MapContext.class) {
            if (instance == null)
                instance = new MapContext();
        }

        return instance;
    }

    /**
     * Trims the key before the lookup. Returns null for an absent key, returns the empty string
     * only when settings is null, and throws NullPointerException for a null key. Example: "
     * MAP-SCHEME " finds MAP-SCHEME.
     */
    public String getSetting(String key) {
        if (settings == null)
            return "";

        return settings.get(key.trim());
    }

    /**
     * Changes here stay in memory: this method neither saves to storage nor notifies listeners.
     * The key is not trimmed, while getSetting trims, so a key stored with surrounding spaces
     * cannot be read back.
     */
    public void setSetting(String key, String value) {
        this.settings.put(key, value);
    }

    public void addListener(ChangeListener listener) {
        // The list is not synchronized; duplicates are judged by equals.
        if (listener != null && !listeners.contains(listener))
            listeners.add(listener);
    }

    /**
     *  Sets the GEPOPLITICAL-VIEW setting for the MapContext.
     *
     *  The MCC (Mobile Country Code) of the first entry found is used to determine the country.
     *  The country from Locale.getDefault() is used as a backup if no MCC was found.
     *  The setting is only applied for countries in the geopolitical view list.
     */
    private void applyGeoPoliticalView() {
        // Removing the view first drops a loaded value when the country is no longer found or no
        // longer in the list.
        settings.remove("GEPOPLITICAL-VIEW");
        List<Integer> mccs = new ArrayList<Integer>();

        // Fills mccs in place; the list can stay empty when no SIM reports an operator.
        collectCarrierCodes(mccs);

        String countryCode = null;
        if (mccs.isEmpty()) {
            try {
                // A locale without a country yields an empty string, which the emptiness check
                // below rejects. An exception is logged and leaves countryCode null.
                countryCode = Locale.getDefault().getISO3Country();
            } catch (Exception e) {
                Logger.error(getClass().getName(), "Unable to get country code from locale " + e.getLocalizedMessage());
            }
        } else {
            // Priority goes to the first sim card.
            int simMcc = mccs.get(0);
            // Index 0 holds the forced code when one is set; otherwise it holds the lowest code,
            // because the dual-SIM path keeps the list sorted. A code missing from the table
            // yields null, and then no view is set.
            countryCode = mccToCountryCode(simMcc);
        }

        if (countryCode != null && !countryCode.isEmpty()) {
            // Example: a resolved "IND" is in the list and becomes GEPOPLITICAL-VIEW, while "DEU"
            // is not, so the setting stays removed.
            if (getGeoPoliticalCountries().contains(countryCode)) {
                setSetting("GEPOPLITICAL-VIEW", countryCode);
            }
        }
    }

    //region GeoPolitical Stuffs

    private void collectCarrierCodes(List<Integer> mccs) {
        // Runs first; any failure of its reflection leaves the list empty, and the standard SIM is
        // tried instead.
        addMsimCarrierCodes(mccs);

        // If MSIM didn't give us anything, try the standard SIM.
        if (mccs.isEmpty()) {
            // A non-numeric first three characters make parseMcc throw NumberFormatException here,
            // and this method does not catch it.
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Integer result = parseMcc(manager.getSimOperator());
            if (result != null) {
                mccs.add(result);
            }
        }

        // A forced MCC, if set, becomes the first entry.
        if (forcedMcc != -1) {
            // Inserting at index 0 shifts the codes already found to the right, so the forced code
            // takes priority; it is added even when it equals a code already found.
            mccs.add(0, forcedMcc);
        }
    }

    /**
     * Takes the first three characters as the mobile country code. Example: "12345" gives 123,
     * while null or a string shorter than three characters gives null.
     */
    private Integer parseMcc(String carrierCode) {
        if (carrierCode != null && carrierCode.length() >= 3) {
            return Integer.parseInt(carrierCode.substring(0, 3));
        } else {
            return null;
        }
    }

    /**
     * MSIM stands for multiple sims. This method only queries 2 sim slots.
     *
     * @param codes A list of codes
     * @return The same list with the MSIM carrier codes added. Duplicates will not be added.
     */
    private List<Integer> addMsimCarrierCodes(List<Integer> codes) {
        // Reflection is used because MSimTelephonyManager and MSIM_TELEPHONY_SERVICE exist only on
        // some devices. Any failure is logged, and the list comes back with whatever was added
        // before the failure.
        final int MAX_SIMS = 2;

        try {
            // Test if the MSIM class exists. If it does, we have multiple sim slots.
            Class msimTelephonyManager = Class.forName("android.telephony.MSimTelephonyManager");
            Field msimTelephonyService = Context.class.getDeclaredField("MSIM_TELEPHONY_SERVICE");
            // The field is read with get(context), and the string it yields is the service name
            // passed to getSystemService.
            String serviceName = (String) msimTelephonyService.get(context);
            Object manager = context.getSystemService(serviceName);
            Method m = msimTelephonyManager.getDeclaredMethod("getSimOperator", int.class);
            // Queries slots 0 and 1 only.
            for (int slot = 0; slot < MAX_SIMS; slot++) {
                String carrierCode = (String) m.invoke(manager, slot);
                Integer result = parseMcc(carrierCode);
                if (result != null) {
                    // binarySearch needs a sorted list, so the list is sorted again after each
                    // add, and a negative result means the code is absent, which keeps duplicates
                    // out. The caller passes an empty list, which meets that precondition.
                    // Example: slot codes 500 then 300 end as [300, 500].
                    if (Collections.binarySearch(codes, result) < 0) {
                        codes.add(result);
                        Collections.sort(codes);
                    }
                }
            }

        } catch (ClassNotFoundException e) {
            // Class wasn't found. MSIM does not exist on this device.
            Logger.error(getClass().getName(), "Couldn't find the MSimTelephonyManager class on this device");
        } catch (NoSuchFieldException e) {
            // Field MSIM_TELEPHONY_SERVICE doesn't exist in Context.
            Logger.warning(getClass().getName(), "Couldn't find the MSIM_TELEPHONY_SERVICE field from Context: " + e.getLocalizedMessage());
        } catch (NoSuchMethodException e) {
            // Method doesn't exist: getSimOperator
            Logger.warning(getClass().getName(), "Couldn't find the getSimOperator method: " + e.getLocalizedMessage());
        } catch (InvocationTargetException e) {
            // There was a problem calling getSimOperator.
            Logger.warning(getClass().getName(), "Failed to invoke the getSimOperator method: " + e.getLocalizedMessage());
        } catch (Throwable t) {
            // Catches everything else, including NumberFormatException from parseMcc and
            // ClassCastException from the casts, so no failure leaves this method.
            Logger.warning(getClass().getName(), "Failed to invoke the getSimOperator method for unknown reason: " + t.getLocalizedMessage());
        }
        // Returns the same list instance it was given.
        return codes;
    }

    /**
     * Maps an MCC to its ISO 3166 alpha-3 country code.
     * @param mcc
     * @return String representing country code, or null if the MCC is unknown
     */
    private String mccToCountryCode(Integer mcc) {
        // Euro
        SparseArray<String> countries = new SparseArray<String>();
        // The table is built anew on every call; its keys are int codes and its values are ISO
        // alpha-3 strings.
        countries.put(202, "GRC"); // Greece
        countries.put(204, "NLD"); // Netherlands
        countries.put(206, "BEL"); // Belgium
        countries.put(208, "FRA"); // France
        countries.put(212, "MCO"); // Monaco
        countries.put(213, "AND"); // Andorra
        countries.put(214, "ESP"); // Spain
        countries.put(216, "HUN"); // Hungary
        countries.put(218, "BIH"); // Bosnia and Herzegovina
        countries.put(219, "HRV"); // Croatia
        countries.put(220, "SRB"); // Serbia
        countries.put(222, "ITA"); // Italy
        countries.put(225, "VAT"); // Vatican City
        countries.put(226, "ROU"); // Romania
        countries.put(228, "CHE"); // Switzerland
        countries.put(230, "CZE"); // Czech Republic
        countries.put(231, "SVK"); // Slovakia
        countries.put(232, "AUT"); // Austria
        countries.put(234, "GBR"); // United Kingdom of Great Britain and Northern Ireland
        countries.put(235, "GBR"); // United Kingdom of Great Britain and Northern Ireland
        countries.put(238, "DNK"); // Denmark
        countries.put(240, "SWE"); // Sweden
        countries.put(242, "NOR"); // Norway
        countries.put(244, "FIN"); // Finland
        countries.put(246, "LTU"); // Lithuania
        countries.put(247, "LVA"); // Latvia
        countries.put(248, "EST"); // Estonia
        countries.put(250, "RUS"); // Russian Federation
        countries.put(255, "UKR"); // Ukraine
        countries.put(257, "BLR"); // Belarus
        countries.put(259, "MDA"); // Moldova
        countries.put(260, "POL"); // Poland
        countries.put(262, "DEU"); // Germany
        countries.put(266, "GIB"); // Gibraltar
        countries.put(268, "PRT"); // Portugal
        countries.put(270, "LUX"); // Luxembourg
        countries.put(272, "IRL"); // Ireland
        countries.put(274, "ISL"); // Iceland
        countries.put(276, "ALB"); // Albania
        countries.put(278, "MLT"); // Malta
        countries.put(280, "CYP"); // Cyprus
        countries.put(282, "GEO"); // Georgia
        countries.put(283, "ARM"); // Armenia
        countries.put(284, "BGR"); // Bulgaria
        countries.put(286, "TUR"); // Turkey
        countries.put(288, "FRO"); // Faroe Islands
        countries.put(290, "GRL"); // Greenland
        countries.put(292, "SMR"); // San Marino
        countries.put(293, "SVN"); // Slovenia
        countries.put(294, "MKD"); // The former Yugoslav Republic of Macedonia
        countries.put(295, "LIE"); // Liechtenstein
        // North America (plus some Caribbean)
        countries.put(302, "CAN");
        countries.put(308, "SPM");
        countries.put(310, "USA");
        countries.put(311, "USA");
        countries.put(312, "USA");
        countries.put(313, "USA");
        countries.put(314, "USA");
        countries.put(315, "USA");
        countries.put(316, "USA");
        countries.put(330, "PRI");
        countries.put(332, "VIR");
        countries.put(334, "MEX");
        countries.put(338, "JAM");
        countries.put(340, "GLP");
        countries.put(340, "MTQ");
        countries.put(342, "BRB");
        countries.put(344, "ATG");
        countries.put(346, "CYM");
        countries.put(348, "VGB");
        countries.put(350, "BMU");
        countries.put(352, "GRD");
        countries.put(354, "MSR");
        countries.put(356, "KNA");
        countries.put(358, "LCA");
        countries.put(360, "VCT");
        countries.put(363, "ABW");
        countries.put(364, "BHS");
        countries.put(365, "AIA");
        countries.put(366, "DMA");
        countries.put(368, "CUB");
        countries.put(370, "DOM");
        countries.put(372, "HTI");
        countries.put(374, "TTO");
        countries.put(376, "TCA");
        // Asia
        countries.put(400, "AZE");
        countries.put(401, "KAZ");
        countries.put(402, "BTN");
        countries.put(404, "IND");
        countries.put(410, "PAK");
        countries.put(412, "AFG");
        countries.put(413, "LKA");
        countries.put(414, "MMR");
        countries.put(415, "LBN");
        countries.put(416, "JOR");
        countries.put(417, "SYR");
        countries.put(418, "IRQ");
        countries.put(419, "KWT");
        countries.put(420, "SAU");
        countries.put(421, "YEM");
        countries.put(422, "OMN");
        countries.put(424, "ARE");
        countries.put(425, "ISR");
        countries.put(426, "BHR");
        countries.put(427, "QAT");
        countries.put(428, "MNG");
        countries.put(429, "NPL");
        countries.put(430, "ARE");
        countries.put(431, "ARE");
        countries.put(432, "IRN");
        countries.put(434, "UZB");
        countries.put(436, "TJK");
        countries.put(437, "KGZ");
        countries.put(438, "TKM");
        countries.put(440, "JPN");
        countries.put(441, "JPN");
        countries.put(450, "KOR");
        countries.put(452, "VNM");
        countries.put(455, "MAC");
        countries.put(456, "KHM");
        countries.put(457, "LAO");
        countries.put(460, "CHN");
        countries.put(461, "CHN");
        countries.put(466, "TWN");
        countries.put(467, "PRK");
        countries.put(470, "BGD");
        countries.put(472, "MDV");
        // Oceania and Southeast Asia
        countries.put(502, "MYS");
        countries.put(505, "AUS");
        countries.put(510, "IDN");
        countries.put(514, "TLS");
        countries.put(515, "PHL");
        countries.put(520, "THA");
        countries.put(525, "SGP");
        countries.put(528, "BRN");
        countries.put(530, "NZL");
        countries.put(534, "MNP");
        countries.put(535, "GUM");
        countries.put(536, "NRU");
        countries.put(537, "PNG");
        countries.put(539, "TON");
        countries.put(540, "SLB");
        countries.put(541, "VUT");
        countries.put(542, "FJI");
        countries.put(543, "WLF");
        countries.put(544, "ASM");
        countries.put(545, "KIR");
        countries.put(546, "NCL");
        countries.put(547, "PYF");
        countries.put(548, "COK");
        countries.put(549, "WSM");
        countries.put(550, "FSM");
        countries.put(551, "MHL");
        countries.put(552, "PLW");
        // Africa
        countries.put(602, "EGY");
        countries.put(603, "DZA");
        countries.put(604, "MAR");
        countries.put(605, "TUN");
        countries.put(606, "LBY");
        countries.put(607, "GMB");
        countries.put(608, "SEN");
        countries.put(609, "MRT");
        countries.put(610, "MLI");
        countries.put(611, "GIN");
        countries.put(612, "CIV");
        countries.put(613, "BFA");
        countries.put(614, "NER");
        countries.put(615, "TGO");
        countries.put(616, "BEN");
        countries.put(617, "MUS");
        countries.put(618, "LBR");
        countries.put(619, "SLE");
        countries.put(620, "GHA");
        countries.put(621, "NGA");
        countries.put(622, "TCD");
        countries.put(623, "CAF");
        countries.put(624, "CMR");
        countries.put(625, "CPV");
        countries.put(626, "STP");
        countries.put(627, "GNQ");
        countries.put(628, "GAB");
        countries.put(629, "COG");
        countries.put(630, "COD");
        countries.put(631, "AGO");
        countries.put(632, "GNB");
        countries.put(633, "SYC");
        countries.put(634, "SDN");
        countries.put(635, "RWA");
        countries.put(636, "ETH");
        countries.put(637, "SOM");
        countries.put(638, "DJI");
        countries.put(639, "KEN");
        countries.put(640, "TZA");
        countries.put(641, "UGA");
        countries.put(642, "BDI");
        countries.put(643, "MOZ");
        countries.put(645, "ZMB");
        countries.put(646, "MDG");
        countries.put(647, "REU");
        countries.put(648, "ZWE");
        countries.put(649, "NAM");
        countries.put(650, "MWI");
        countries.put(651, "LSO");
        countries.put(652, "BWA");
        countries.put(653, "SWZ");
        countries.put(654, "COM");
        countries.put(655, "ZAF");
        countries.put(657, "ERI");
        // Central and South America
        countries.put(702, "BLZ");
        countries.put(704, "GTM");
        countries.put(706, "SLV");
        countries.put(710, "NIC");
        countries.put(712, "CRI");
        countries.put(714, "PAN");
        countries.put(716, "PER");
        countries.put(722, "ARG");
        countries.put(724, "BRA");
        countries.put(730, "CHL");
        countries.put(732, "COL");
        countries.put(734, "VEN");
        countries.put(736, "BOL");
        countries.put(738, "GUY");
        countries.put(740, "ECU");
        countries.put(742, "GUF");
        countries.put(744, "PRY");
        countries.put(746, "SUR");
        countries.put(748, "URY");

        // Unboxes mcc, so a null argument throws NullPointerException; SparseArray.get returns
        // null for a code that is not in the table.
        return countries.get(mcc);
    }

    private List<String> getGeoPoliticalCountries() {
        // Matching is exact and case-sensitive on alpha-3 codes; Arrays.asList builds a fixed-size
        // list on each call.
        return Arrays.asList("ARE", "ARG", "BHR", "EGY", "IND", "KWT", "MAR", "OMN", "PAK", "QAT", "RUS", "SAU", "TUR", "VNM");
    }

    //endregion GeoPolitical Stuffs
}

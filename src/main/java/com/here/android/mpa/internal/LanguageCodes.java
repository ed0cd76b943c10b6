/*
 * Converts a language tag such as "en", "zh-TW" or "deu" into an upper-case three-letter code
 * using one static lookup table, filled once when the class loads. toIso3Code lower-cases the
 * tag's hyphen-separated parts. It rewrites Chinese with a Taiwan or "hant" region to the "ct"
 * key. It then resolves by the length of the language part: two letters go through the table,
 * three letters are upper-cased as given, an empty part yields the default code, and any other
 * length yields null.
 */
package com.here.android.mpa.internal;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Language codes mapping from two-letter ISO 639-1 codes to ISO 639-2/B codes
 */
class LanguageCodes {
    /**
     * Returned when the language part is empty, for example for "" or "-US".
     */
    private static String defaultLanguage = "DEF";
    /**
     * These four values are compared against lower-cased parts, so they must stay lower case; "ct"
     * is also a table key, so the traditional-Chinese rewrite lands on a real entry.
     */
    private static String chineseCode = "zh";
    private static String taiwanCode = "tw";
    private static String hantCode = "hant";
    private static String chineseTraditionalCode ="ct";
    
    
    /**
     * Keys are lower-case two-letter codes and values are the upper-case three-letter codes that
     * toIso3Code returns; only the static block below writes to it.
     */
    private static Map<String,String> iso639Map = new HashMap<String, String>();
    
    /* map initialization */
    static {
        // A repeated key would silently replace the earlier value, so a new language needs a key
        // not used anywhere else in this block.
        iso639Map.put("aa", "AAR");
        iso639Map.put("ab", "ABK");
        iso639Map.put("af", "AFR");
        iso639Map.put("ak", "AKA");
        iso639Map.put("sq", "ALB");
        iso639Map.put("am", "AMH");
        iso639Map.put("ar", "ARA");
        iso639Map.put("an", "ARG");
        iso639Map.put("hy", "ARM");
        iso639Map.put("as", "ASM");
        iso639Map.put("av", "AVA");
        iso639Map.put("ae", "AVE");
        iso639Map.put("ay", "AYM");
        iso639Map.put("az", "AZE");
        iso639Map.put("ba", "BAK");
        iso639Map.put("bm", "BAM");
        iso639Map.put("eu", "BAQ");
        iso639Map.put("be", "BEL");
        iso639Map.put("bn", "BEN");
        iso639Map.put("bh", "BIH");
        iso639Map.put("bi", "BIS");
        iso639Map.put("bs", "BOS");
        iso639Map.put("br", "BRE");
        iso639Map.put("bg", "BUL");
        iso639Map.put("my", "BUR");
        iso639Map.put("ca", "CAT");
        iso639Map.put("ch", "CHA");
        iso639Map.put("ce", "CHE");
        iso639Map.put("zh", "CHI");
        iso639Map.put("cu", "CHU");
        iso639Map.put("cv", "CHV");
        iso639Map.put("kw", "COR");
        iso639Map.put("co", "COS");
        iso639Map.put("cr", "CRE");
        iso639Map.put("cs", "CZE");
        iso639Map.put("da", "DAN");
        iso639Map.put("dv", "DIV");
        iso639Map.put("nl", "DUT");
        iso639Map.put("dz", "DZO");
        iso639Map.put("en", "ENG");
        iso639Map.put("eo", "EPO");
        iso639Map.put("et", "EST");
        iso639Map.put("ee", "EWE");
        iso639Map.put("fo", "FAO");
        iso639Map.put("fj", "FIJ");
        iso639Map.put("fi", "FIN");
        iso639Map.put("fr", "FRE");
        iso639Map.put("fy", "FRY");
        iso639Map.put("ff", "FUL");
        iso639Map.put("ka", "GEO");
        iso639Map.put("de", "GER");
        iso639Map.put("gd", "GLA");
        iso639Map.put("ga", "GLE");
        iso639Map.put("gl", "GLG");
        iso639Map.put("gv", "GLV");
        iso639Map.put("el", "GRE");
        iso639Map.put("gn", "GRN");
        iso639Map.put("gu", "GUJ");
        iso639Map.put("ht", "HAT");
        iso639Map.put("ha", "HAU");
        iso639Map.put("he", "HEB");
        iso639Map.put("hz", "HER");
        iso639Map.put("hi", "HIN");
        iso639Map.put("ho", "HMO");
        iso639Map.put("hr", "HRV");
        iso639Map.put("hu", "HUN");
        iso639Map.put("ig", "IBO");
        iso639Map.put("is", "ICE");
        iso639Map.put("io", "IDO");
        iso639Map.put("ii", "III");
        iso639Map.put("iu", "IKU");
        iso639Map.put("ie", "ILE");
        iso639Map.put("ia", "INA");
        iso639Map.put("id", "IND");
        iso639Map.put("ik", "IPK");
        iso639Map.put("it", "ITA");
        iso639Map.put("jv", "JAV");
        iso639Map.put("ja", "JPN");
        iso639Map.put("kl", "KAL");
        iso639Map.put("kn", "KAN");
        iso639Map.put("ks", "KAS");
        iso639Map.put("kr", "KAU");
        iso639Map.put("kk", "KAZ");
        iso639Map.put("km", "KHM");
        iso639Map.put("ki", "KIK");
        iso639Map.put("rw", "KIN");
        iso639Map.put("ky", "KIR");
        iso639Map.put("kv", "KOM");
        iso639Map.put("kg", "KON");
        iso639Map.put("ko", "KOR");
        iso639Map.put("kj", "KUA");
        iso639Map.put("ku", "KUR");
        iso639Map.put("lo", "LAO");
        iso639Map.put("la", "LAT");
        iso639Map.put("lv", "LAV");
        iso639Map.put("li", "LIM");
        iso639Map.put("ln", "LIN");
        iso639Map.put("lt", "LIT");
        iso639Map.put("lb", "LTZ");
        iso639Map.put("lu", "LUB");
        iso639Map.put("lg", "LUG");
        iso639Map.put("mk", "MAC");
        iso639Map.put("mh", "MAH");
        iso639Map.put("ml", "MAL");
        iso639Map.put("mi", "MAO");
        iso639Map.put("mr", "MAR");
        iso639Map.put("ms", "MAY");
        iso639Map.put("mg", "MLG");
        iso639Map.put("mt", "MLT");
        iso639Map.put("mn", "MON");
        iso639Map.put("na", "NAU");
        iso639Map.put("nv", "NAV");
        iso639Map.put("nr", "NBL");
        iso639Map.put("nd", "NDE");
        iso639Map.put("ng", "NDO");
        iso639Map.put("ne", "NEP");
        iso639Map.put("nn", "NNO");
        iso639Map.put("nb", "NOB");
        iso639Map.put("no", "NOR");
        iso639Map.put("ny", "NYA");
        iso639Map.put("oc", "OCI");
        iso639Map.put("oj", "OJI");
        iso639Map.put("or", "ORI");
        iso639Map.put("om", "ORM");
        iso639Map.put("os", "OSS");
        iso639Map.put("pa", "PAN");
        iso639Map.put("fa", "PER");
        iso639Map.put("pi", "PLI");
        iso639Map.put("pl", "POL");
        iso639Map.put("pt", "POR");
        iso639Map.put("ps", "PUS");
        iso639Map.put("qu", "QUE");
        iso639Map.put("rm", "ROH");
        iso639Map.put("ro", "RUM");
        iso639Map.put("rn", "RUN");
        iso639Map.put("ru", "RUS");
        iso639Map.put("sg", "SAG");
        iso639Map.put("sa", "SAN");
        iso639Map.put("si", "SIN");
        iso639Map.put("sk", "SLO");
        iso639Map.put("sl", "SLV");
        iso639Map.put("se", "SME");
        iso639Map.put("sm", "SMO");
        iso639Map.put("sn", "SNA");
        iso639Map.put("sd", "SND");
        iso639Map.put("so", "SOM");
        iso639Map.put("st", "SOT");
        iso639Map.put("es", "SPA");
        iso639Map.put("sc", "SRD");
        iso639Map.put("sr", "SRP");
        iso639Map.put("ss", "SSW");
        iso639Map.put("su", "SUN");
        iso639Map.put("sw", "SWA");
        iso639Map.put("sv", "SWE");
        iso639Map.put("ty", "TAH");
        iso639Map.put("ta", "TAM");
        iso639Map.put("tt", "TAT");
        iso639Map.put("te", "TEL");
        iso639Map.put("tg", "TGK");
        iso639Map.put("tl", "TGL");
        iso639Map.put("th", "THA");
        iso639Map.put("bo", "TIB");
        iso639Map.put("ti", "TIR");
        iso639Map.put("to", "TON");
        iso639Map.put("tn", "TSN");
        iso639Map.put("ts", "TSO");
        iso639Map.put("tk", "TUK");
        iso639Map.put("tr", "TUR");
        iso639Map.put("tw", "TWI");
        iso639Map.put("ug", "UIG");
        iso639Map.put("uk", "UKR");
        iso639Map.put("ur", "URD");
        iso639Map.put("uz", "UZB");
        iso639Map.put("ve", "VEN");
        iso639Map.put("vi", "VIE");
        iso639Map.put("vo", "VOL");
        iso639Map.put("cy", "WEL");
        iso639Map.put("wa", "WLN");
        iso639Map.put("wo", "WOL");
        iso639Map.put("xh", "XHO");
        iso639Map.put("yi", "YID");
        iso639Map.put("yo", "YOR");
        iso639Map.put("za", "ZHA");
        iso639Map.put("zu", "ZUL");
        // Not reached by a plain two-letter tag lookup of "zh": only the rewrite in toIso3Code
        // produces "ct", so "zh-Hant" gives "CHT" while plain "zh" gives "CHI".
        iso639Map.put("ct", "CHT");
    }

    /**
     * Returns null for null input, for any tag containing '_', for a two-letter language missing
     * from the table, and for a language part of one letter or of four or more letters.
     */
    static String toIso3Code(String lang) {
        String iso639_2B = null;
        
        // codes containing an underscore are not accepted
        if (lang == null || lang.indexOf('_') >= 0) {
            return null;
        }
        
        // Only the first two parts are used, so "zh-Hant-TW" splits into three parts and is
        // decided by "hant" alone.
        String parts[] = lang.split("-");
        
        /* normalize to lower case */
        for (int i = 0; i < parts.length; ++i) {
            // Locale.ENGLISH keeps lower-casing independent of the device locale; under a Turkish
            // default locale, for example, "I" would otherwise become a dotless i and miss the
            // table.
            parts[i] = parts[i].toLowerCase(Locale.ENGLISH);
        }
        
        // A tag made only of hyphens, such as "-", splits into an empty array, so this guard
        // supplies an empty language and the default code.
        String language = parts.length > 0 ? parts[0] : "";
        
        if (parts.length > 1) {
            String region = parts[1];
            // Trace: "zh-TW" becomes ["zh", "tw"], the region matches, the language becomes "ct"
            // and the lookup returns "CHT"; "zh-CN" keeps "zh" and returns "CHI".
            if (chineseCode.equals(language)) {
                if (taiwanCode.equals(region) || hantCode.equals(region)) {
                    language = chineseTraditionalCode;
                }
            }
            
        }
	
        if (language.length() == 2) {
            iso639_2B = iso639Map.get(language);
        } else if (language.length() == 3) {
            // Three-letter input is not checked against the table, so any three letters pass
            // through; "deu" returns "DEU" even though the table maps "de" to "GER".
            iso639_2B = language.toUpperCase(Locale.ENGLISH);
        } else if (language.length() == 0){
            iso639_2B = defaultLanguage;
        }
        // Still null when the language part has one letter or more than three.
        return iso639_2B;
    }

}

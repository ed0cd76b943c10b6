// Stand-in for com.common.data.AttributeMap (HERE SDK internals), which no registry here serves: only the members this project calls.
package com.common.data;

/** A map of named attribute values. */
public class AttributeMap extends java.util.HashMap<String, Object> {
}

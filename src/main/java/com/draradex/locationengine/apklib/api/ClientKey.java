/*
 * A value key for one client of one service, with equality and hash over both names; either name
 * may be null.
 */
package com.draradex.locationengine.apklib.api;

/**
 * Identifies a client of one engine service: the service name and the client's package.
 */
public final class ClientKey {

    public final String serviceName;

    public final String packageName;

    public ClientKey(String serviceName, String packageName) {

        this.serviceName = serviceName;

        this.packageName = packageName;
    }

    @Override
    public boolean equals(Object o) {

        if (!(o instanceof ClientKey)) {

            return false;
        }

        ClientKey other = (ClientKey) o;

        return equal(serviceName, other.serviceName) && equal(packageName, other.packageName);
    }

    @Override
    public int hashCode() {

        // Null names count as 0, so new ClientKey(null, null) hashes to 0, and keys with equal
        // names always hash alike.
        return 31 * ((serviceName == null) ? 0 : serviceName.hashCode()) + ((packageName == null) ? 0 : packageName.hashCode());
    }

    static boolean equal(Object a, Object b) {

        // Two nulls are equal, and null never equals a non-null value.
        return (a == null) ? (b == null) : a.equals(b);
    }
}

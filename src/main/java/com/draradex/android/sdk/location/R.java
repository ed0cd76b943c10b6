package com.draradex.android.sdk.location;

public final class R {

    public static final class drawable {

        public static final int draradex = 2131231036;
    }
}

package com.sample.pandas;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

package com.brimerel;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

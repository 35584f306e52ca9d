package com.lanvolor.xdiag;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("false");
}

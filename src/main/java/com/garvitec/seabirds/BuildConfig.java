package com.garvitec.seabirds;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

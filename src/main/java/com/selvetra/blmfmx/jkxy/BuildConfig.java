package com.selvetra.blmfmx.jkxy;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

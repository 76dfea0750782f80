package com.talmelin.pixelart.lib;

public final class R {
    private R() {}
}

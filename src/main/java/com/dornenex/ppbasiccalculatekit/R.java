package com.dornenex.ppbasiccalculatekit;

public final class R {
    private R() {}
}

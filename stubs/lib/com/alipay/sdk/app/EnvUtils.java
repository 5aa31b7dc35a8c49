// Stand-in for the Alipay SDK (com.alipay.sdk), not served here: the app picks Alipay's
// environment; the stand-in PayTask pays in none, so the choice changes nothing.
package com.alipay.sdk.app;

public final class EnvUtils {

    public enum EnvEnum {
        ONLINE
    }

    private EnvUtils() {
    }

    public static void setEnv(EnvEnum env) {
    }
}

// Stand-in for the Alipay SDK (com.alipay.sdk), not served here: holds which Alipay environment
// the app asked for; the stand-in PayTask pays in none of them.
package com.alipay.sdk.app;

public final class EnvUtils {

    public enum EnvEnum {
        ONLINE, SANDBOX
    }

    private static EnvEnum env = EnvEnum.ONLINE;

    private EnvUtils() {
    }

    public static void setEnv(EnvEnum value) {
        env = value;
    }

    public static boolean isSandBox() {
        return env == EnvEnum.SANDBOX;
    }
}

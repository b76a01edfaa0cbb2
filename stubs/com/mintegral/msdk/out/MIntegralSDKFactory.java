// Stand-in for the Mintegral SDK, which no registry here serves: it hands out one shared SDK object.
package com.mintegral.msdk.out;

public class MIntegralSDKFactory {
    private static final MIntegralSDK sdk = new MIntegralSDK();

    public static MIntegralSDK getMIntegralSDK() {
        return sdk;
    }
}

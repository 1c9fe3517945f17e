// Stand-in for the Gromore ad SDK's TTAdLoadType (no registry serves that SDK): how an ad is
// requested.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}

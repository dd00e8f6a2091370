// Stand-in for the game-center SDK's app info.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {

    public void setAppId(String appId) {
    }

    public void setAppKey(String appKey) {
    }
}

// Stand-in for the game-center SDK's login listener.
package com.xiaomi.gamecenter.sdk;

public interface OnLoginProcessListener {
    void finishLoginProcess(int code, String uid);
}

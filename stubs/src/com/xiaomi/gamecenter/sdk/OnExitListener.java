// Stand-in for the game-center SDK's exit listener.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListener {
    void onExit(int code);
}

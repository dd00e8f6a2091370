// Stand-in for the game-center SDK's result codes.
package com.xiaomi.gamecenter.sdk;

public class MiErrorCode {
    public static final int SUCCESS = 0;
    public static final int PAY_CANCEL = 1;
    public static final int PAY_FAILURE = 2;
    public static final int EXIT = 3;
}

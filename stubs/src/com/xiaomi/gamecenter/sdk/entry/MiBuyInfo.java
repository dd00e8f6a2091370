// Stand-in for the game-center SDK's pay request.
package com.xiaomi.gamecenter.sdk.entry;

public class MiBuyInfo {

    public void setCpOrderId(String cpOrderId) {
    }

    public void setProductCode(String productCode) {
    }
}

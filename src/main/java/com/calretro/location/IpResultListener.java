/*
 * Receives the parsed IP-location answer, delivered on the main thread.
 */
package com.calretro.location;

public interface IpResultListener {

    void onResult(LocationIPResult res);
}

package com.calretro.listener;

/**
 * Set by the Unity host activity: carries native messages to the game.
 */
public interface SendMessageToUnityListener {

    void sendMessageToUnity(String gameObject, String methodName, String message);

    void unityInitSuccess();
}

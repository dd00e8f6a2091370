package com.calretro.config;

/**
 * The ad kinds whose last requested ad id NativeCallBack keeps.
 */
public enum ADType {
    BANNER_AD, INSERT_AD, VIDEO_AD
}

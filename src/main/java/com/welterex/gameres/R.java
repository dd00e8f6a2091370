package com.welterex.gameres;

public final class R {
    private R() {
    }

    public static final class drawable {

        public static final int app_icon = 0x7f060053;
        private drawable() {
        }
    }
}

package com.dortazo.barber;

public final class R {
    private R() {
    }

    public static final class color {
        public static int ic_launcher_background = 0x7f020013;

        private color() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f090000;
        public static int ic_launcher_foreground = 0x7f090001;
        public static int ic_launcher_round = 0x7f090002;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 0x7f0b0009;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_Fade = 0x7f0c000a;

        private style() {
        }
    }
}

package com.garnovex.wordgames.resources;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int facebook_app_id = 0x7f0c002e;

        public static final int package_name_xml_key = 0x7f0c0030;
    }
}

package com.fenrofen.uni_mp_plugin;

public final class R {
    private R() {}

    public static final class xml {
        public static int dcloud_file_provider=0x7f150000;
        private xml() {}
    }
}

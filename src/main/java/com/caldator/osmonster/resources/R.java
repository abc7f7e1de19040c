package com.caldator.osmonster.resources;

public final class R {
    private R() { }

    public static final class xml {
        private xml() { }

        public static final int network_security_config_unity = 2131886086;
        public static final int provider_paths = 2131886087;
    }
}

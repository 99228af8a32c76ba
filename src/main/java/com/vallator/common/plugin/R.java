package com.vallator.common.plugin;

public final class R {
    private R() {

    }
    public static final class layout{
        private layout() {

        }
        public static final int ac_proxy = 2131492892;
    }
    public static final class style{
        private style() {

        }
        public static final int AppPluginTheme = 2131886092;
    }
    public static final class id{
        private id() {

        }
        public static final int proxyView = 2131296712;
    }
}

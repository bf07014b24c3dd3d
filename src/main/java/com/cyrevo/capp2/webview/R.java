package com.cyrevo.capp2.webview;

public final class R { private R() {}
    public static final class string { private string() {}
        public static int pbc_webview_image_saved = 2131624012;
        public static int pbc_webview_image_save_failed = 2131624011;
        public static int pbc_webview_image_permission_denied = 2131624010;
    }
}

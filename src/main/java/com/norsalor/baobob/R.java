package com.norsalor.baobob;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int license_agree_n=0x7f020001;
        public static final int license_agree_s=0x7f020002;
        public static final int loading_rotation=0x7f020003;
        public static final int popup_license=0x7f020004;
        public static final int progress_indeterminate=0x7f020005;
        public static final int toggle_button=0x7f020006;
    }
    public static final class id {
        public static final int btnAgree1=0x7f050002;
        public static final int btnAgree2=0x7f050005;
        public static final int layerAgree1=0x7f050000;
        public static final int layerAgree2=0x7f050003;
        public static final int progressLayer=0x7f050006;
        public static final int webview_agree1=0x7f050001;
        public static final int webview_agree2=0x7f050004;
        public static final int webview_notice=0x7f050007;
    }
    public static final class layout {
        public static final int license_webview=0x7f030000;
        public static final int progress=0x7f030001;
        public static final int webview=0x7f030002;
    }
    public static final class string {
        public static final int already_registered=0x7f040003;
        public static final int app_id=0x7f040000;
        public static final int app_name=0x7f040001;
        public static final int error_config=0x7f040002;
        public static final int gcm_deleted=0x7f040009;
        public static final int gcm_error=0x7f040007;
        public static final int gcm_message=0x7f040006;
        public static final int gcm_recoverable_error=0x7f040008;
        public static final int gcm_registered=0x7f040004;
        public static final int gcm_unregistered=0x7f040005;
        public static final int mk_amazon=0x7f040010;
        public static final int mk_play=0x7f04000f;
        public static final int mk_tstore=0x7f040011;
        public static final int server_register_error=0x7f04000d;
        public static final int server_registered=0x7f04000b;
        public static final int server_registering=0x7f04000a;
        public static final int server_unregister_error=0x7f04000e;
        public static final int server_unregistered=0x7f04000c;
    }
}

package com.melrinia.zombie;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int progress_margin=0x7f040000;
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int minetest_bg=0x7f020001;
        public static final int more_app_close=0x7f020002;
        public static final int more_app_close_down=0x7f020003;
    }
    public static final class id {
        public static final int bg=0x7f060001;
        public static final int loading_info=0x7f060003;
        public static final int mailLayout=0x7f060000;
        public static final int progress_horizontal=0x7f060002;
        public static final int wv1=0x7f060004;
        public static final int more_app_close=0x7f060005;
    }
    public static final class layout {
        public static final int messageview=0x7f030000;
        public static final int more_app=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int msglbl=0x7f050001;
        public static final int check_license=0x7f050002;
        public static final int checking_license=0x7f050003;
        public static final int dont_allow=0x7f050004;
        public static final int allow=0x7f050005;
        public static final int application_error=0x7f050006;
        public static final int unlicensed_dialog_title=0x7f050007;
        public static final int unlicensed_dialog_body=0x7f050008;
        public static final int unlicensed_dialog_retry_body=0x7f050009;
        public static final int loaing_info=0x7f05000a;
        public static final int new_version_title=0x7f05000b;
        public static final int new_version_msg=0x7f05000c;
        public static final int new_version_yes=0x7f05000d;
        public static final int new_version_no=0x7f05000e;
        public static final int new_version_downloading=0x7f05000f;
    }
}

package com.raldavan.qrcode;

public final class R {
    public static final class color {
        public static final int possible_result_points = 2131492965;
        public static final int result_view = 2131492975;
        public static final int viewfinder_mask = 2131493027;
    }
    public static final class drawable {
        public static final int divider_qrcode_scan = 2130837606;
    }
    public static final class id {
        public static final int auto_focus = 2131558404;
        public static final int decode = 2131558405;
        public static final int decode_failed = 2131558406;
        public static final int decode_succeeded = 2131558407;
        public static final int encode_failed = 2131558408;
        public static final int encode_succeeded = 2131558409;
        public static final int launch_product_query = 2131558412;
        public static final int quit = 2131558415;
        public static final int restart_preview = 2131558417;
        public static final int return_scan_result = 2131558418;
    }
}

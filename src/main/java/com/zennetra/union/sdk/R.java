package com.zennetra.union.sdk;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int joyo_anim_union_loading = 2131165297;
        public static final int joyo_ic_union_loading = 2131165323;
        public static final int joyo_ic_union_o_back = 2131165324;
        public static final int joyo_shape_tips_toast = 2131165346;
        public static final int joyo_shape_union_bg_loading = 2131165347;
        public static final int joyo_union_shape_bg_box = 2131165350;
        public static final int joyo_union_shape_yellow_solid = 2131165351;
        public static final int joyo_union_shape_yellow_stroke = 2131165352;
    }

    public static final class id {

        private id() {
        }

        public static final int joyo_iv_union_privacy_web_view_back = 2131230857;
        public static final int joyo_iv_union_web_view_back = 2131230858;
        public static final int joyo_union_btn_left = 2131230885;
        public static final int joyo_union_btn_negative = 2131230886;
        public static final int joyo_union_btn_positive = 2131230887;
        public static final int joyo_union_btn_right = 2131230888;
        public static final int joyo_union_ll_layout_buttons = 2131230889;
        public static final int joyo_union_privacy_agree = 2131230890;
        public static final int joyo_union_privacy_progress_bar = 2131230891;
        public static final int joyo_union_privacy_refuse = 2131230892;
        public static final int joyo_union_privacy_web_view = 2131230893;
        public static final int joyo_union_toast_text = 2131230894;
        public static final int joyo_union_tv_tips_message = 2131230895;
        public static final int joyo_union_tv_tips_title = 2131230896;
        public static final int joyo_union_web_view = 2131230897;
        public static final int joyo_union_web_view_progress_bar = 2131230898;
        public static final int tv_message = 2131231075;
    }

    public static final class style {

        private style() {
        }

        public static final int JOYOSdkLauncherTheme = 2131689648;
    }

    public static final class string {

        private string() {
        }

        public static final int joyo_union_agree = 2131624060;
        public static final int joyo_union_agreement_tips = 2131624061;
        public static final int joyo_union_cancel = 2131624062;
        public static final int joyo_union_detected_new_version = 2131624063;
        public static final int joyo_union_exit = 2131624064;
        public static final int joyo_union_privacy_policy_child_guide = 2131624065;
        public static final int joyo_union_privacy_protocol = 2131624066;
        public static final int joyo_union_privacy_summary = 2131624067;
        public static final int joyo_union_refuse = 2131624068;
        public static final int joyo_union_think_twice = 2131624069;
        public static final int joyo_union_tip_message = 2131624070;
        public static final int joyo_union_tip_no_network = 2131624071;
        public static final int joyo_union_tips = 2131624072;
        public static final int joyo_union_update = 2131624073;
        public static final int joyo_union_update_tips = 2131624074;
        public static final int joyo_union_user_agreement = 2131624075;
        public static final int joyo_union_want_cancel = 2131624076;
        public static final int joyo_union_want_exit = 2131624077;
    }

    public static final class layout {

        private layout() {
        }

        public static final int joyo_activity_web_view = 2131427359;
        public static final int joyo_dialog_union_loading = 2131427366;
        public static final int joyo_union_activity_privacy = 2131427383;
        public static final int joyo_union_dialog_tips = 2131427384;
        public static final int joyo_union_dialog_tips2 = 2131427385;
        public static final int joyo_union_tips_toast = 2131427386;
    }

    public static final class xml {

        private xml() {
        }

        public static final int filepaths = 2131820544;
    }
}

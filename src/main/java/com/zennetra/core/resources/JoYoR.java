/*
 * Holds the names of the library's Android resources as string constants, grouped into nested
 * classes by resource type: layouts, view ids, attributes, styleable entries, strings, colors and
 * drawables. Every value is a resource name, not a numeric id. A caller has to turn it into an id
 * before use, and the nested class it sits in tells which resource type to look in. Each
 * constant's value equals its field name, except string.joyo_logout_failed. Because the values are
 * plain strings, the compiler cannot check them against the resource files, so a misspelled or
 * renamed resource only shows up when the name is looked up at runtime.
 */
package com.zennetra.core.resources;

/**
 * All resources that the library project need.
 */
public class JoYoR {

    /**
     * Names of layout resources. Each value must match a layout file's name without its extension,
     * and renaming a layout file means editing the matching constant here by hand.
     */
    public static final class layout {

        /**
         * Two activity layouts whose names differ only by the _pay suffix. Callers pick one by
         * constant, so mixing them up inflates the wrong screen without any compile error.
         */
        public static final String joyo_activity_sdk = "joyo_activity_sdk";
        public static final String joyo_activity_sdk_pay = "joyo_activity_sdk_pay";

        public static final String joyo_item_local_user = "joyo_item_local_user";
        public static final String joyo_layout_input = "joyo_layout_input";
        public static final String joyo_layout_underline_textview = "joyo_layout_underline_textview";

        /**
         * Dialog layouts share the joyo_dialog_ prefix. The string value is what gets looked up,
         * not the field name, so keep both in step when adding one.
         */
        public static final String joyo_dialog_tips = "joyo_dialog_tips";
        public static final String joyo_dialog_toast = "joyo_dialog_toast";
        public static final String joyo_dialog_fcm = "joyo_dialog_fcm";        // 防沉迷提示框
        public static final String joyo_dialog_logging = "joyo_dialog_logging";
        public static final String joyo_dialog_agreement = "joyo_dialog_agreement";
        public static final String joyo_dialog_warn = "joyo_dialog_warn";
        public static final String joyo_dialog_change_profile = "joyo_dialog_change_profile";
        // 用户协议与隐私政策对话框
        public static final String joyo_dialog_user_agreement_and_privacy_policy = "joyo_dialog_user_agreement_and_privacy_policy";

        /**
         * Fragment layouts here pair with id.joyo_fragment_container_view further down, which is
         * the id name kept for a container view.
         */
        public static final String joyo_item_header = "joyo_item_header";
        public static final String joyo_fragment_login = "joyo_fragment_login";
        public static final String joyo_fragment_verify_captcha = "joyo_fragment_verify_captcha";
        public static final String joyo_fragment_account = "joyo_fragment_account";
        public static final String joyo_fragment_real_name = "joyo_fragment_real_name";

        /**
         * Same name as id.joyo_web_view. The two don't collide because layout names and id names
         * belong to separate resource types, but renaming one does not rename the other.
         */
        public static final String joyo_web_view = "joyo_web_view";

        public static final String joyo_loading = "joyo_loading";

    }

    /**
     * Names of view ids as they are declared in the layout XML, without the @+id/ part. A name
     * listed here only works if some layout actually declares that id.
     */
    public static final class id {

        /**
         * The left, center and right buttons follow one naming scheme, and confirm and
         * confirm_change are separate ids. A lookup with the wrong one finds a different view or
         * none.
         */
        public static final String joyo_btn_center = "joyo_btn_center";  // 中间按钮
        public static final String joyo_btn_left = "joyo_btn_left";
        public static final String joyo_btn_right = "joyo_btn_right";
        public static final String joyo_btn_confirm = "joyo_btn_confirm";
        public static final String joyo_btn_confirm_change = "joyo_btn_confirm_change";

        /**
         * Input field ids share the joyo_et_ prefix. Each must match its declaration exactly,
         * because a near miss such as joyo_et_phone instead of joyo_et_phone_num resolves to
         * nothing.
         */
        public static final String joyo_et_input = "joyo_et_input";
        public static final String joyo_et_phone_num = "joyo_et_phone_num";
        public static final String joyo_et_id_code = "joyo_et_id_code";
        public static final String joyo_et_verify_code = "joyo_et_verify_code";
        public static final String joyo_et_real_name = "joyo_et_real_name";

        public static final String joyo_iv_close = "joyo_iv_close";
        public static final String joyo_iv_image = "joyo_iv_image";
        public static final String joyo_iv_text = "joyo_iv_text";
        public static final String joyo_iv_input_prefix = "joyo_iv_input_prefix";
        public static final String joyo_iv_local_user = "joyo_iv_local_user";
        public static final String joyo_iv_local_delete = "joyo_iv_local_delete";
        /**
         * The delete-account icon id is separate from joyo_iv_local_delete above, so the two can
         * be wired independently.
         */
        public static final String joyo_iv_delete_account = "joyo_iv_delete_account";

        public static final String joyo_btn_login_or_register = "joyo_btn_login_or_register";
        public static final String joyo_btn_count_down = "joyo_btn_count_down";
        public static final String joyo_btn_switch_account = "joyo_btn_switch_account";
        public static final String joyo_btn_welcome_switch_account = "joyo_btn_welcome_switch_account";
        public static final String joyo_btn_logout_account = "joyo_btn_logout_account";

        /**
         * Same name as string.joyo_tv_send_to_phone. The id and the string are distinct resources
         * that happen to share a name, and changing one leaves the other untouched.
         */
        public static final String joyo_tv_send_to_phone = "joyo_tv_send_to_phone";
        public static final String joyo_tv_fcm_message = "joyo_tv_fcm_message";
        public static final String joyo_tv_tips_title = "joyo_tv_tips_title";
        public static final String joyo_tv_tips_message = "joyo_tv_tips_message";
        /**
         * Unlike most ids here, this one has no joyo_ prefix. The value must still match the
         * layout's id exactly, so adding the prefix here alone breaks the lookup.
         */
        public static final String tv_toast_message = "tv_toast_message";
        public static final String joyo_cb_agreement = "joyo_cb_agreement";
        public static final String joyo_layout_children_privacy_policy = "joyo_layout_children_privacy_policy"; // 未成年用户隐私政策

        /**
         * Same name as layout.joyo_web_view. It is kept apart by its resource type, as noted on
         * the layout entry.
         */
        public static final String joyo_web_view = "joyo_web_view";
        public static final String joyo_welcome_text = "joyo_welcome_text";

        public static final String joyo_fragment_container_view = "joyo_fragment_container_view";

        /**
         * Like tv_toast_message, this id has no joyo_ prefix and must stay spelled exactly as the
         * layout declares it.
         */
        public static final String view_underline = "view_underline";

        /**
         * Header, options and account-profile view ids. joyo_gv_avatar_list,
         * joyo_tv_user_nick_name and joyo_iv_modify_nick_name sit next to the nickname strings
         * further down.
         */
        public static final String joyo_layout_header = "joyo_layout_header";
        public static final String joyo_layout_buttons = "joyo_layout_buttons";
        public static final String joyo_iv_back = "joyo_iv_back";
        public static final String joyo_iv_options = "joyo_iv_options";
        public static final String joyo_tv_in_use = "joyo_tv_in_use";
        public static final String joyo_gv_avatar_list = "joyo_gv_avatar_list";
        public static final String joyo_tv_user_id = "joyo_tv_user_id";
        public static final String joyo_tv_user_nick_name = "joyo_tv_user_nick_name";
        public static final String joyo_iv_modify_nick_name = "joyo_iv_modify_nick_name";
        public static final String joyo_iv_user_avatar = "joyo_iv_user_avatar";
        public static final String joyo_iv_copy_user_id = "joyo_iv_copy_user_id";
        public static final String joyo_iv_policy = "joyo_iv_policy";
        public static final String joyo_layout_user_agreement = "joyo_layout_user_agreement";
        public static final String joyo_layout_privacy_policy = "joyo_layout_privacy_policy";

    }

    /**
     * Custom attribute names. Each one here has a styleable entry below made by prefixing it with
     * the owning widget's class name, so adding or renaming an attribute means changing both
     * classes.
     */
    public static final class attr {
        /**
         * The first seven attributes, through joyo_input_type, map to the JoyoEditText styleable
         * entries in the same order.
         */
        public static final String joyo_prefix_drawable = "joyo_prefix_drawable";
        public static final String joyo_option_visibility = "joyo_option_visibility";
        public static final String joyo_text_color = "joyo_text_color";
        public static final String joyo_max_length = "joyo_max_length";
        public static final String joyo_hint_text = "joyo_hint_text";
        public static final String joyo_hint_text_color = "joyo_hint_text_color";
        public static final String joyo_input_type = "joyo_input_type";

        /**
         * These four underline attributes map to the JoyoUnderlineTextView styleable entries.
         */
        public static final String joyo_underline_text = "joyo_underline_text";
        public static final String joyo_underline_text_size = "joyo_underline_text_size";
        public static final String joyo_underline_text_color = "joyo_underline_text_color";
        public static final String joyo_underline_color = "joyo_underline_color";

        /**
         * The CountDownButton attributes come in count_down/display pairs for text, background and
         * text color. joyo_count_down_length is the seventh and has no display counterpart.
         */
        public static final String joyo_count_down_length = "joyo_count_down_length";
        public static final String joyo_count_down_text = "joyo_count_down_text";
        public static final String joyo_display_text = "joyo_display_text";
        public static final String joyo_count_down_background = "joyo_count_down_background";
        public static final String joyo_display_background = "joyo_display_background";
        public static final String joyo_count_down_text_color = "joyo_count_down_text_color";
        public static final String joyo_display_text_color = "joyo_display_text_color";
    }

    /**
     * Each name is the widget's full class name with dots turned into underscores, then an
     * underscore, then the attribute name. For example, com.zennetra.core.widget.JoyoEditText plus
     * joyo_hint_text gives com_zennetra_core_widget_JoyoEditText_joyo_hint_text. Moving a widget to
     * another package or renaming it changes every entry for that widget.
     */
    public static final class styleable {
        /**
         * The seven JoyoEditText entries follow the attr class's joyo_prefix_drawable through
         * joyo_input_type in order. A missing or misspelled entry breaks only the lookup of that
         * one attribute.
         */
        public static final String com_zennetra_core_widget_JoyoEditText_joyo_prefix_drawable = "com_zennetra_core_widget_JoyoEditText_joyo_prefix_drawable";
        public static final String com_zennetra_core_widget_JoyoEditText_joyo_option_visibility = "com_zennetra_core_widget_JoyoEditText_joyo_option_visibility";
        public static final String com_zennetra_core_widget_JoyoEditText_joyo_text_color = "com_zennetra_core_widget_JoyoEditText_joyo_text_color";
        public static final String com_zennetra_core_widget_JoyoEditText_joyo_max_length = "com_zennetra_core_widget_JoyoEditText_joyo_max_length";
        public static final String com_zennetra_core_widget_JoyoEditText_joyo_hint_text = "com_zennetra_core_widget_JoyoEditText_joyo_hint_text";
        public static final String com_zennetra_core_widget_JoyoEditText_joyo_hint_text_color = "com_zennetra_core_widget_JoyoEditText_joyo_hint_text_color";
        public static final String com_zennetra_core_widget_JoyoEditText_joyo_input_type = "com_zennetra_core_widget_JoyoEditText_joyo_input_type";

        /**
         * Four entries, one per underline attribute. Each must match the widget class name
         * exactly, case included.
         */
        public static final String com_zennetra_core_widget_JoyoUnderlineTextView_joyo_underline_text = "com_zennetra_core_widget_JoyoUnderlineTextView_joyo_underline_text";
        public static final String com_zennetra_core_widget_JoyoUnderlineTextView_joyo_underline_text_size = "com_zennetra_core_widget_JoyoUnderlineTextView_joyo_underline_text_size";
        public static final String com_zennetra_core_widget_JoyoUnderlineTextView_joyo_underline_text_color = "com_zennetra_core_widget_JoyoUnderlineTextView_joyo_underline_text_color";
        public static final String com_zennetra_core_widget_JoyoUnderlineTextView_joyo_underline_color = "com_zennetra_core_widget_JoyoUnderlineTextView_joyo_underline_color";

        /**
         * Seven entries matching the seven CountDownButton attributes, including
         * joyo_count_down_length.
         */
        public static final String com_zennetra_core_widget_CountDownButton_joyo_count_down_length = "com_zennetra_core_widget_CountDownButton_joyo_count_down_length";
        public static final String com_zennetra_core_widget_CountDownButton_joyo_count_down_text = "com_zennetra_core_widget_CountDownButton_joyo_count_down_text";
        public static final String com_zennetra_core_widget_CountDownButton_joyo_display_text = "com_zennetra_core_widget_CountDownButton_joyo_display_text";
        public static final String com_zennetra_core_widget_CountDownButton_joyo_count_down_background = "com_zennetra_core_widget_CountDownButton_joyo_count_down_background";
        public static final String com_zennetra_core_widget_CountDownButton_joyo_display_background = "com_zennetra_core_widget_CountDownButton_joyo_display_background";
        public static final String com_zennetra_core_widget_CountDownButton_joyo_count_down_text_color = "com_zennetra_core_widget_CountDownButton_joyo_count_down_text_color";
        public static final String com_zennetra_core_widget_CountDownButton_joyo_display_text_color = "com_zennetra_core_widget_CountDownButton_joyo_display_text_color";
    }

    /**
     * Names of string resources for messages, labels and errors. Each is resolved to its text by
     * name, so the key must exist in the string resources or the lookup fails at runtime.
     */
    public static final class string {
        public static final String joyo_jwt_failed = "joyo_jwt_failed";
        public static final String joyo_switch_account_error = "joyo_switch_account_error";
        /**
         * The logout constants do not follow the usual scheme. joyo_logout_error points to its own
         * resource, while joyo_logout_failed below reuses another key.
         */
        public static final String joyo_logout_error = "joyo_logout_error";
        // shares the text of joyo_save_account_info_failed
        public static final String joyo_logout_failed = "joyo_save_account_info_failed";
        /**
         * The _error and _failed variants for saving and getting account info are separate
         * resources: joyo_save_account_info_failed and joyo_get_account_info_failed appear further
         * down. Picking the wrong constant shows the other message.
         */
        public static final String joyo_save_account_info_error = "joyo_save_account_info_error";
        public static final String joyo_get_account_info_error = "joyo_get_account_info_error";

        /**
         * The fcm entry pairs with layout.joyo_dialog_fcm and id.joyo_tv_fcm_message by name.
         */
        public static final String joyo_tip_message = "joyo_tip_message";
        public static final String joyo_fcm_real_name_auth_as_minor = "joyo_fcm_real_name_auth_as_minor";
        public static final String joyo_delete = "joyo_delete";
        public static final String joyo_switch_account_failed = "joyo_switch_account_failed";
        public static final String joyo_tips = "joyo_tips";
        public static final String joyo_low_login_version = "joyo_low_login_version";
        public static final String joyo_agreement_tips = "joyo_agreement_tips";
        public static final String joyo_refuse = "joyo_refuse";
        public static final String joyo_agree = "joyo_agree";
        public static final String joyo_user_agreement = "joyo_user_agreement";
        public static final String joyo_privacy_agreement = "joyo_privacy_agreement";
        public static final String joyo_and = "joyo_and";
        public static final String joyo_read_agreement = "joyo_read_agreement";
        /**
         * joyo_enter_correct_mobile_number and joyo_input_correct_phone_num further down are
         * distinct keys with similar meanings, and each needs its own text.
         */
        public static final String joyo_enter_correct_mobile_number = "joyo_enter_correct_mobile_number";
        public static final String joyo_net_request_failed = "joyo_net_request_failed";
        public static final String joyo_sms_code_invalid = "joyo_sms_code_invalid";
        public static final String joyo_sms_code_error = "joyo_sms_code_error";

        public static final String joyo_net_request_error = "joyo_net_request_error";
        /**
         * Also the value of joyo_logout_failed, so changing this resource's text changes the
         * logout-failed message too, and removing the resource breaks both constants.
         */
        public static final String joyo_save_account_info_failed = "joyo_save_account_info_failed";
        public static final String joyo_verify_code_error = "joyo_verify_code_error";
        public static final String joyo_user_exist = "joyo_user_exist";
        public static final String joyo_get_account_info_failed = "joyo_get_account_info_failed";

        public static final String joyo_user_not_exist = "joyo_user_not_exist";
        /**
         * The SMS limit messages, frequent and too many, are separate keys from the general
         * joyo_sms_send_failed.
         */
        public static final String joyo_frequent_send_sms_code = "joyo_frequent_send_sms_code";
        public static final String joyo_send_too_many_sms_code = "joyo_send_too_many_sms_code";
        public static final String joyo_sms_send_failed = "joyo_sms_send_failed";

        // pay
        public static final String joyo_payment_specific_amount = "joyo_payment_specific_amount";


        public static final String joyo_id_registered = "joyo_id_registered";
        public static final String joyo_login_success = "joyo_login_success";
        public static final String joyo_input_correct_id_code = "joyo_input_correct_id_code";
        public static final String joyo_get_captcha_success = "joyo_get_captcha_success";
        public static final String joyo_confirm_logout = "joyo_confirm_logout";
        public static final String joyo_login_code_not_exist = "joyo_login_code_not_exist";
        public static final String joyo_get_captcha_failed = "joyo_get_captcha_failed";
        /**
         * Same name as id.joyo_tv_send_to_phone, but it resolves as a string, so it yields text
         * rather than a view.
         */
        public static final String joyo_tv_send_to_phone = "joyo_tv_send_to_phone";
        public static final String joyo_confirm = "joyo_confirm";
        public static final String joyo_cancel = "joyo_cancel";

        /**
         * Real-name authentication has both a _failed and an _error key, following the same split
         * as the account-info messages.
         */
        public static final String joyo_real_auth_failed = "joyo_real_auth_failed";
        public static final String joyo_real_auth_error = "joyo_real_auth_error";
        public static final String joyo_frequent_visits = "joyo_frequent_visits";
        public static final String joyo_auto_login_failed = "joyo_auto_login_failed";
        public static final String joyo_want_exit = "joyo_want_exit";
        public static final String joyo_quit = "joyo_quit";
        public static final String joyo_fcm_cannot_be_enter_game = "joyo_fcm_cannot_be_enter_game";
        public static final String joyo_welcome_back = "joyo_welcome_back";
        public static final String joyo_entered_not_legal = "joyo_entered_not_legal";
        public static final String joyo_input_correct_name = "joyo_input_correct_name";
        public static final String joyo_input_correct_phone_num = "joyo_input_correct_phone_num";
        public static final String joyo_login_id_card_error_invalid = "joyo_login_id_card_error_invalid";
        public static final String joyo_think_twice = "joyo_think_twice";

        /**
         * joyo_want_quit and joyo_want_exit above are different keys, so each needs its own entry
         * in the string resources.
         */
        public static final String joyo_want_quit = "joyo_want_quit";
        public static final String joyo_auto_login_expired = "joyo_auto_login_expired";
        public static final String joyo_delete_account_failed = "joyo_delete_account_failed";
        public static final String joyo_app_info_not_found = "joyo_app_info_not_found";
        public static final String joyo_app_id_wrong = "joyo_app_id_wrong";

        /**
         * joyo_get_captcha_error joins joyo_get_captcha_success and joyo_get_captcha_failed
         * defined earlier, giving three separate captcha outcome messages.
         */
        public static final String joyo_confirm_switch_account = "joyo_confirm_switch_account";
        public static final String joyo_get_captcha_error = "joyo_get_captcha_error";

        // 账号修改
        public static final String joyo_nick_name_nonnull = "joyo_nick_name_nonnull";
        /**
         * The digit is part of the resource name only. No length value is stored in this class.
         */
        public static final String joyo_nick_name_limit_8 = "joyo_nick_name_limit_8";
        public static final String joyo_want_cancel = "joyo_want_cancel";
        public static final String joyo_save_modified = "joyo_save_modified";
        /**
         * The text for copying the user id pairs with id.joyo_iv_copy_user_id and
         * id.joyo_tv_user_id.
         */
        public static final String joyo_id_copied_to_clipboard = "joyo_id_copied_to_clipboard";
        public static final String joyo_login_first = "joyo_login_first";

        /**
         * joyo_delete_account_error joins joyo_delete_account_failed above as a separate key,
         * following the _error/_failed split used elsewhere in this class.
         */
        public static final String joyo_delete_account_error = "joyo_delete_account_error";
        public static final String joyo_delete_account_hint = "joyo_delete_account_hint";

    }

    /**
     * Color resource names. The hex-like suffix is simply part of each name and must be copied
     * exactly as the resource is named.
     */
    public static final class color {
        public static final String joyo_color_FFCCCCCC = "joyo_color_FFCCCCCC";
        public static final String joyo_color_FFFEBA5A = "joyo_color_FFFEBA5A";
        public static final String joyo_color_FFFF9C00 = "joyo_color_FFFF9C00";
    }

    /**
     * Drawable resource names. All of them, including the shape, animation and selector entries,
     * are looked up under the drawable type.
     */
    public static final class drawable {
        public static final String joyo_shape_bg_popup_window = "joyo_shape_bg_popup_window";  // 弹窗背景
        public static final String joyo_anim_loading = "joyo_anim_loading";

        /**
         * The edit-text stroke, clear and drop-down icons are separate drawables, and each one
         * must exist under its exact name.
         */
        public static final String joyo_ic_stroke_edittext = "joyo_ic_stroke_edittext";
        public static final String joyo_ic_clear_x = "joyo_ic_clear_x";
        public static final String joyo_ic_drop_down_arrow = "joyo_ic_drop_down_arrow";

        /**
         * Two checked/unchecked icon pairs, a general one and a pay-specific one. The pay pair
         * uses unchecked where the general pair uses normal, so the names don't line up
         * one-for-one.
         */
        public static final String joyo_ic_checked = "joyo_ic_checked";
        public static final String joyo_ic_normal = "joyo_ic_normal";
        public static final String joyo_ic_pay_checked = "joyo_ic_pay_checked";
        public static final String joyo_ic_pay_unchecked = "joyo_ic_pay_unchecked";

        /**
         * The checkbox selector is a separate drawable name from the checked and normal icons
         * above, and it must exist on its own under this name.
         */
        public static final String joyo_selector_checkbox = "joyo_selector_checkbox";
    }
}

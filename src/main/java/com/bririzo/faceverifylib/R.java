package com.bririzo.faceverifylib;

public final class R {
    private R() {
    }

    public static final class animator {
        public static final int wbcf_bg_fadein_animator = 2130837515;
        public static final int wbcf_bg_fadeout_animator = 2130837516;
        public static final int wbcf_big_text_fadein_animator = 2130837517;
        public static final int wbcf_big_text_fadeout_animator = 2130837518;
        public static final int wbcf_big_text_stay_animator = 2130837519;
        public static final int wbcf_small_text_fadein_animator = 2130837520;
        public static final int wbcf_small_text_fadeout_animator = 2130837521;

        private animator() {
        }
    }

    public static final class attr {
        public static final int wbcfFaceResultBgColor = 2130969560;
        public static final int wbcfFaceVerifyBgColor = 2130969561;
        public static final int wbcfLightTipsColor = 2130969562;
        public static final int wbcfProtocolImage = 2130969563;
        public static final int wbcfProtocolTitleColor = 2130969564;
        public static final int wbcfReasonTextColor = 2130969565;
        public static final int wbcfResultBtnBg = 2130969566;
        public static final int wbcfResultQuitBtnTextColor = 2130969567;
        public static final int wbcfSdkBaseBlue = 2130969568;
        public static final int wbcfShelterColor = 2130969569;
        public static final int wbcfSmallNumColor = 2130969570;
        public static final int wbcfTitleBarBg = 2130969571;
        public static final int wbcfUploadTextColor = 2130969572;
        public static final int wbcf_bar_title = 2130969573;
        public static final int wbcf_left_image = 2130969574;
        public static final int wbcf_left_image_visible = 2130969575;
        public static final int wbcf_left_text = 2130969576;
        public static final int wbcf_right_image_visible = 2130969577;
        public static final int wbcf_right_text = 2130969578;

        private attr() {
        }
    }

    public static final class color {
        public static final int wbcf_black_text = 2131100056;
        public static final int wbcf_button_color_press = 2131100057;
        public static final int wbcf_custom_auth_back_tint = 2131100058;
        public static final int wbcf_custom_auth_title_bar = 2131100059;
        public static final int wbcf_custom_verify_bg = 2131100060;
        public static final int wbcf_gray_gap = 2131100061;
        public static final int wbcf_grey_bg = 2131100062;
        public static final int wbcf_grey_text = 2131100063;
        public static final int wbcf_guide_black_bg = 2131100064;
        public static final int wbcf_guide_text = 2131100065;
        public static final int wbcf_guide_title_white = 2131100066;
        public static final int wbcf_light_tint_color = 2131100067;
        public static final int wbcf_light_tips_white = 2131100068;
        public static final int wbcf_line_color = 2131100069;
        public static final int wbcf_loading_dot = 2131100070;
        public static final int wbcf_red = 2131100071;
        public static final int wbcf_result_text = 2131100072;
        public static final int wbcf_sdk_base_blue = 2131100073;
        public static final int wbcf_sdk_base_blue_white = 2131100074;
        public static final int wbcf_sdk_guide_bg = 2131100075;
        public static final int wbcf_sdk_verify_bg = 2131100076;
        public static final int wbcf_tips_color_white = 2131100077;
        public static final int wbcf_title_bar_bg = 2131100078;
        public static final int wbcf_translucent_background = 2131100079;
        public static final int wbcf_upload_bg = 2131100080;
        public static final int wbcf_white = 2131100081;

        private color() {
        }
    }

    public static final class dimen {
        public static final int wbcf_dot_margin = 2131165493;
        public static final int wbcf_dot_size = 2131165494;
        public static final int wbcf_lips_word_size = 2131165495;
        public static final int wbcf_protocol_title_size = 2131165496;
        public static final int wbcf_protocol_txt_size = 2131165497;
        public static final int wbcf_size1 = 2131165498;
        public static final int wbcf_size2 = 2131165499;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int wbcf_arc_progress_bg = 2131231307;
        public static final int wbcf_button_bg = 2131231308;
        public static final int wbcf_button_bg_cancle = 2131231309;
        public static final int wbcf_button_bg_cancle_white = 2131231310;
        public static final int wbcf_checkbox_style = 2131231311;
        public static final int wbcf_dot_bg = 2131231312;
        public static final int wbcf_face_words_bg = 2131231313;
        public static final int wbcf_protocol_btn_checked = 2131231314;
        public static final int wbcf_protocol_btn_unchecked = 2131231315;
        public static final int wbcf_reading_num_gif = 2131231316;
        public static final int wbcf_round_corner_bg = 2131231317;
        public static final int wbcf_round_corner_bg_cancel = 2131231318;
        public static final int wbcf_round_corner_bg_cancel_white = 2131231319;
        public static final int wbcf_round_corner_bg_press = 2131231320;

        private drawable() {
        }
    }

    public static final class id {
        public static final int avd_background_main = 2131296351;
        public static final int avd_dotV0 = 2131296352;
        public static final int avd_dotV1 = 2131296353;
        public static final int avd_dotV2 = 2131296354;
        public static final int avd_dotV3 = 2131296355;
        public static final int avd_faceStar0 = 2131296356;
        public static final int avd_faceStar1 = 2131296357;
        public static final int avd_faceStar2 = 2131296358;
        public static final int avd_faceStar3 = 2131296359;
        public static final int avd_faceWord0 = 2131296360;
        public static final int avd_faceWord1 = 2131296361;
        public static final int avd_faceWord2 = 2131296362;
        public static final int avd_faceWord3 = 2131296363;
        public static final int avd_face_command = 2131296364;
        public static final int avd_loadingLogoIv = 2131296365;
        public static final int avd_previewLayout = 2131296366;
        public static final int avd_reading_gif = 2131296367;
        public static final int avd_ready_text = 2131296368;
        public static final int avd_ready_text_changed = 2131296369;
        public static final int avd_tipHeight = 2131296370;
        public static final int avd_unReadWord = 2131296371;
        public static final int complete_button = 2131296476;
        public static final int exit_button = 2131296589;
        public static final int fail_info = 2131296595;
        public static final int ivReadingWord = 2131296716;
        public static final int mid_face_command = 2131297118;
        public static final int mid_previewLayout = 2131297119;
        public static final int mid_tipHeight = 2131297120;
        public static final int reason = 2131297356;
        public static final int reason2 = 2131297357;
        public static final int reason3 = 2131297358;
        public static final int reasonLl = 2131297359;
        public static final int retry_button = 2131297376;
        public static final int tip_type = 2131297972;
        public static final int title_bar_rl = 2131297978;
        public static final int verify_result_fail = 2131298441;
        public static final int verify_result_sucess = 2131298442;
        public static final int wbcf_act_percent_tv = 2131298474;
        public static final int wbcf_avd_back_iv = 2131298475;
        public static final int wbcf_avd_num_rl0 = 2131298476;
        public static final int wbcf_avd_num_rl1 = 2131298477;
        public static final int wbcf_avd_num_rl2 = 2131298478;
        public static final int wbcf_avd_num_rl3 = 2131298479;
        public static final int wbcf_back_iv = 2131298480;
        public static final int wbcf_back_rl = 2131298481;
        public static final int wbcf_bar_title = 2131298482;
        public static final int wbcf_bottom_tip = 2131298483;
        public static final int wbcf_button_no = 2131298484;
        public static final int wbcf_button_yes = 2131298485;
        public static final int wbcf_change_cam_facing = 2131298486;
        public static final int wbcf_command_height = 2131298487;
        public static final int wbcf_contain = 2131298488;
        public static final int wbcf_dialog_tip = 2131298489;
        public static final int wbcf_dialog_title = 2131298490;
        public static final int wbcf_fragment_container = 2131298491;
        public static final int wbcf_left_button = 2131298492;
        public static final int wbcf_left_image = 2131298493;
        public static final int wbcf_left_text = 2131298494;
        public static final int wbcf_light_height = 2131298495;
        public static final int wbcf_light_icon = 2131298496;
        public static final int wbcf_light_lux_tv = 2131298497;
        public static final int wbcf_light_percent_tv = 2131298498;
        public static final int wbcf_light_pyr_tv = 2131298499;
        public static final int wbcf_light_tip = 2131298500;
        public static final int wbcf_live_back = 2131298501;
        public static final int wbcf_live_preview_layout = 2131298502;
        public static final int wbcf_live_preview_mask = 2131298503;
        public static final int wbcf_live_tip_tv = 2131298504;
        public static final int wbcf_protocal_btn = 2131298505;
        public static final int wbcf_protocal_cb = 2131298506;
        public static final int wbcf_protocal_iv = 2131298507;
        public static final int wbcf_protocal_title_bar = 2131298508;
        public static final int wbcf_protocol_back = 2131298509;
        public static final int wbcf_protocol_details = 2131298510;
        public static final int wbcf_protocol_left_button = 2131298511;
        public static final int wbcf_protocol_webview = 2131298512;
        public static final int wbcf_right_button = 2131298513;
        public static final int wbcf_right_image = 2131298514;
        public static final int wbcf_right_text = 2131298515;
        public static final int wbcf_root_view = 2131298516;
        public static final int wbcf_statusbar_view = 2131298517;
        public static final int wbcf_title_bar = 2131298518;
        public static final int wbcf_translucent_view = 2131298519;

        private id() {
        }
    }

    public static final class integer {
        public static final int wbcf_fade_duration = 2131361810;
        public static final int wbcf_stay_duration = 2131361811;

        private integer() {
        }
    }

    public static final class layout {
        public static final int wbcf_base_fragment_layout = 2131493396;
        public static final int wbcf_dialog_layout = 2131493397;
        public static final int wbcf_dlg_logo_progress = 2131493398;
        public static final int wbcf_face_guide_layout = 2131493399;
        public static final int wbcf_face_protocol_layout = 2131493400;
        public static final int wbcf_face_read_layout = 2131493401;
        public static final int wbcf_face_record_layout = 2131493402;
        public static final int wbcf_face_verify_layout = 2131493403;
        public static final int wbcf_fragment_face_live = 2131493404;
        public static final int wbcf_title_bar_layout = 2131493405;
        public static final int wbcf_verify_result_layout = 2131493406;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int wbcf_back = 2131624396;
        public static final int wbcf_change_camera_facing = 2131624397;
        public static final int wbcf_dot = 2131624398;
        public static final int wbcf_face_logo_loading = 2131624399;
        public static final int wbcf_light_icon = 2131624400;
        public static final int wbcf_protocal_black = 2131624401;
        public static final int wbcf_protocal_white = 2131624402;
        public static final int wbcf_protocol_checked = 2131624403;
        public static final int wbcf_protocol_uncheck = 2131624404;
        public static final int wbcf_reading_num_0000 = 2131624405;
        public static final int wbcf_reading_num_0001 = 2131624406;
        public static final int wbcf_reading_num_0002 = 2131624407;
        public static final int wbcf_reading_num_0003 = 2131624408;
        public static final int wbcf_reading_num_0004 = 2131624409;
        public static final int wbcf_reading_num_0005 = 2131624410;
        public static final int wbcf_reading_num_0006 = 2131624411;
        public static final int wbcf_reading_num_0007 = 2131624412;
        public static final int wbcf_reading_num_0008 = 2131624413;
        public static final int wbcf_ready_read = 2131624414;
        public static final int wbcf_ready_read_changed = 2131624415;
        public static final int wbcf_verify_fail = 2131624416;
        public static final int wbcf_verify_success = 2131624417;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int idap_rsa_public_key = 2131689473;
        public static final int wbcf_blinking = 2131689476;
        public static final int wbcf_good = 2131689477;
        public static final int wbcf_keep_face_in = 2131689478;
        public static final int wbcf_open_mouth = 2131689479;
        public static final int wbcf_read_loudly = 2131689480;
        public static final int wbcf_shake_head = 2131689481;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755036;
        public static final int wbcf_blink = 2131755213;
        public static final int wbcf_cancle = 2131755214;
        public static final int wbcf_complete_verify = 2131755215;
        public static final int wbcf_error_msg = 2131755216;
        public static final int wbcf_face_check_ok = 2131755217;
        public static final int wbcf_go_set = 2131755218;
        public static final int wbcf_high_light = 2131755219;
        public static final int wbcf_in_verify = 2131755220;
        public static final int wbcf_keep_face_in = 2131755221;
        public static final int wbcf_light_faraway = 2131755222;
        public static final int wbcf_light_get_pic_failed = 2131755223;
        public static final int wbcf_light_keep_face_in = 2131755224;
        public static final int wbcf_light_near = 2131755225;
        public static final int wbcf_light_no_face = 2131755226;
        public static final int wbcf_lips_fail = 2131755227;
        public static final int wbcf_low_light = 2131755228;
        public static final int wbcf_low_light_tips = 2131755229;
        public static final int wbcf_network_error = 2131755230;
        public static final int wbcf_network_fail = 2131755231;
        public static final int wbcf_no_close_eyes = 2131755232;
        public static final int wbcf_no_eyes = 2131755233;
        public static final int wbcf_no_face = 2131755234;
        public static final int wbcf_no_head_askew = 2131755235;
        public static final int wbcf_no_head_down = 2131755236;
        public static final int wbcf_no_head_side = 2131755237;
        public static final int wbcf_no_head_up = 2131755238;
        public static final int wbcf_no_mouth = 2131755239;
        public static final int wbcf_no_nose = 2131755240;
        public static final int wbcf_no_try = 2131755241;
        public static final int wbcf_open_camera_permission = 2131755242;
        public static final int wbcf_open_mouth = 2131755243;
        public static final int wbcf_out_box = 2131755244;
        public static final int wbcf_quit_verify = 2131755245;
        public static final int wbcf_read_num = 2131755246;
        public static final int wbcf_request_fail = 2131755247;
        public static final int wbcf_shake_head = 2131755248;
        public static final int wbcf_sure = 2131755249;
        public static final int wbcf_tips = 2131755250;
        public static final int wbcf_tips_open_permission = 2131755251;
        public static final int wbcf_try_again = 2131755252;
        public static final int wbcf_verify = 2131755253;
        public static final int wbcf_verify_error = 2131755254;
        public static final int wbcf_verify_failed = 2131755255;
        public static final int wbcf_verify_success = 2131755256;
        public static final int wbcf_verify_tips_noface = 2131755257;
        public static final int wbcf_video_record_failed = 2131755258;
        public static final int wbcf_volumn_low = 2131755259;

        private string() {
        }
    }

    public static final class style {
        public static final int WbcfAlertButton = 2131820946;
        public static final int wbcfFaceProtocolThemeBlack = 2131821138;
        public static final int wbcfFaceProtocolThemeCustom = 2131821139;
        public static final int wbcfFaceProtocolThemeWhite = 2131821140;
        public static final int wbcfFaceThemeBlack = 2131821141;
        public static final int wbcfFaceThemeCustom = 2131821142;
        public static final int wbcfFaceThemeWhite = 2131821143;
        public static final int wbcf_white_text_16sp_style = 2131821144;

        private style() {
        }
    }

    public static final class styleable {
        public static final int WbcfTitleBarAttr_wbcf_bar_title = 0;
        public static final int WbcfTitleBarAttr_wbcf_left_image = 1;
        public static final int WbcfTitleBarAttr_wbcf_left_image_visible = 2;
        public static final int WbcfTitleBarAttr_wbcf_left_text = 3;
        public static final int WbcfTitleBarAttr_wbcf_right_image_visible = 4;
        public static final int WbcfTitleBarAttr_wbcf_right_text = 5;
        public static final int[] WbcfTitleBarAttr = new int[]{
                2130969573, 2130969574, 2130969575, 2130969576, 2130969577, 2130969578};

        private styleable() {
        }
    }
}

package com.utils;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int util_code_provider_paths = 0x7f0f0003;

        private xml() {
        }
    }

    public static final class styleable {
        public static final int[] CoordinatorLayout = {
                0x7f03009c, 0x7f030142
        };
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] CoordinatorLayout_Layout = {
                0x010100b3, 0x7f03009e, 0x7f03009f, 0x7f0300a0,
                0x7f0300ca, 0x7f0300d3, 0x7f0300d4
        };
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int[] FontFamily = {
                0x7f030080, 0x7f030081, 0x7f030082, 0x7f030083,
                0x7f030084, 0x7f030085
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {
                0x01010532, 0x01010533, 0x0101053f, 0x7f03007e,
                0x7f030086, 0x7f030087
        };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;

        private styleable() {
        }
    }

    public static final class style {
        public static final int ActivityTranslucent = 0x7f0d0000;
        public static final int TextAppearance_Compat_Notification = 0x7f0d00ef;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0d00f0;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0d00f1;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0d00f2;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0d00f3;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f0d00f4;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0d00f5;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0d00f6;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0d00f7;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0d00f8;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0d0160;
        public static final int Widget_Compat_NotificationActionText = 0x7f0d0161;
        public static final int Widget_Support_CoordinatorLayout = 0x7f0d0162;

        private style() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f0c0026;
        public static final int status_bar_notification_info_overflow = 0x7f0c00ef;

        private string() {
        }
    }

    public static final class layout {
        public static final int notification_action = 0x7f0a0050;
        public static final int notification_action_tombstone = 0x7f0a0051;
        public static final int notification_media_action = 0x7f0a0052;
        public static final int notification_media_cancel_action = 0x7f0a0053;
        public static final int notification_template_big_media = 0x7f0a0054;
        public static final int notification_template_big_media_custom = 0x7f0a0055;
        public static final int notification_template_big_media_narrow = 0x7f0a0056;
        public static final int notification_template_big_media_narrow_custom = 0x7f0a0057;
        public static final int notification_template_custom_big = 0x7f0a0058;
        public static final int notification_template_icon_group = 0x7f0a0059;
        public static final int notification_template_lines_media = 0x7f0a005a;
        public static final int notification_template_media = 0x7f0a005b;
        public static final int notification_template_media_custom = 0x7f0a005c;
        public static final int notification_template_part_chronometer = 0x7f0a005d;
        public static final int notification_template_part_time = 0x7f0a005e;

        private layout() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 0x7f090002;
        public static final int status_bar_notification_info_maxnum = 0x7f090007;

        private integer() {
        }
    }

    public static final class id {
        public static final int action0 = 0x7f080006;
        public static final int action_container = 0x7f08000e;
        public static final int action_divider = 0x7f080010;
        public static final int action_image = 0x7f080011;
        public static final int action_text = 0x7f080017;
        public static final int actions = 0x7f080018;
        public static final int async = 0x7f080021;
        public static final int blocking = 0x7f080027;
        public static final int bottom = 0x7f080028;
        public static final int cancel_action = 0x7f080038;
        public static final int chronometer = 0x7f080041;
        public static final int end = 0x7f080065;
        public static final int end_padder = 0x7f080066;
        public static final int forever = 0x7f080074;
        public static final int icon = 0x7f08007f;
        public static final int icon_group = 0x7f080080;
        public static final int info = 0x7f080098;
        public static final int italic = 0x7f08009c;
        public static final int left = 0x7f08009e;
        public static final int line1 = 0x7f0800a2;
        public static final int line3 = 0x7f0800a3;
        public static final int media_actions = 0x7f0800c1;
        public static final int none = 0x7f0800cc;
        public static final int normal = 0x7f0800cd;
        public static final int notification_background = 0x7f0800d0;
        public static final int notification_main_column = 0x7f0800d1;
        public static final int notification_main_column_container = 0x7f0800d2;
        public static final int right = 0x7f0800e6;
        public static final int right_icon = 0x7f0800e8;
        public static final int right_side = 0x7f0800e9;
        public static final int start = 0x7f08011f;
        public static final int status_bar_latest_event_content = 0x7f080120;
        public static final int tag_transition_group = 0x7f08013b;
        public static final int text = 0x7f08013c;
        public static final int text2 = 0x7f08013d;
        public static final int time = 0x7f080140;
        public static final int title = 0x7f080144;
        public static final int top = 0x7f080147;

        private id() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 0x7f0700cb;
        public static final int notification_bg = 0x7f0700cc;
        public static final int notification_bg_low = 0x7f0700cd;
        public static final int notification_bg_low_normal = 0x7f0700ce;
        public static final int notification_bg_low_pressed = 0x7f0700cf;
        public static final int notification_bg_normal = 0x7f0700d0;
        public static final int notification_bg_normal_pressed = 0x7f0700d1;
        public static final int notification_icon_background = 0x7f0700d2;
        public static final int notification_template_icon_bg = 0x7f0700d3;
        public static final int notification_template_icon_low_bg = 0x7f0700d4;
        public static final int notification_tile_bg = 0x7f0700d5;
        public static final int notify_panel_notification_icon_bg = 0x7f0700d6;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f06004d;
        public static final int compat_button_inset_vertical_material = 0x7f06004e;
        public static final int compat_button_padding_horizontal_material = 0x7f06004f;
        public static final int compat_button_padding_vertical_material = 0x7f060050;
        public static final int compat_control_corner_material = 0x7f060051;
        public static final int notification_action_icon_size = 0x7f0600ca;
        public static final int notification_action_text_size = 0x7f0600cb;
        public static final int notification_big_circle_margin = 0x7f0600cc;
        public static final int notification_content_margin_start = 0x7f0600cd;
        public static final int notification_large_icon_height = 0x7f0600ce;
        public static final int notification_large_icon_width = 0x7f0600cf;
        public static final int notification_main_column_padding_top = 0x7f0600d0;
        public static final int notification_media_narrow_margin = 0x7f0600d1;
        public static final int notification_right_icon_size = 0x7f0600d2;
        public static final int notification_right_side_padding_top = 0x7f0600d3;
        public static final int notification_small_icon_background_padding = 0x7f0600d4;
        public static final int notification_small_icon_size_as_large = 0x7f0600d5;
        public static final int notification_subtext_size = 0x7f0600d6;
        public static final int notification_top_pad = 0x7f0600d7;
        public static final int notification_top_pad_large_text = 0x7f0600d8;

        private dimen() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 0x7f05007e;
        public static final int notification_icon_bg_color = 0x7f05007f;
        public static final int notification_material_background_media_default_color = 0x7f050080;
        public static final int primary_text_default_material_dark = 0x7f05008c;
        public static final int ripple_material_light = 0x7f050097;
        public static final int secondary_text_default_material_dark = 0x7f050098;
        public static final int secondary_text_default_material_light = 0x7f050099;

        private color() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f040000;

        private bool() {
        }
    }

    public static final class attr {
        public static final int coordinatorLayoutStyle = 0x7f030069;
        public static final int font = 0x7f03007e;
        public static final int fontProviderAuthority = 0x7f030080;
        public static final int fontProviderCerts = 0x7f030081;
        public static final int fontProviderFetchStrategy = 0x7f030082;
        public static final int fontProviderFetchTimeout = 0x7f030083;
        public static final int fontProviderPackage = 0x7f030084;
        public static final int fontProviderQuery = 0x7f030085;
        public static final int fontStyle = 0x7f030086;
        public static final int fontWeight = 0x7f030087;
        public static final int keylines = 0x7f03009c;
        public static final int layout_anchor = 0x7f03009e;
        public static final int layout_anchorGravity = 0x7f03009f;
        public static final int layout_behavior = 0x7f0300a0;
        public static final int layout_dodgeInsetEdges = 0x7f0300ca;
        public static final int layout_insetEdge = 0x7f0300d3;
        public static final int layout_keyline = 0x7f0300d4;
        public static final int statusBarBackground = 0x7f030142;

        private attr() {
        }
    }
}

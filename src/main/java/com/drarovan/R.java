package com.drarovan;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int coordinatorLayoutStyle = 2130903145;
        public static final int font = 2130903166;
        public static final int fontProviderAuthority = 2130903168;
        public static final int fontProviderCerts = 2130903169;
        public static final int fontProviderFetchStrategy = 2130903170;
        public static final int fontProviderFetchTimeout = 2130903171;
        public static final int fontProviderPackage = 2130903172;
        public static final int fontProviderQuery = 2130903173;
        public static final int fontStyle = 2130903174;
        public static final int fontWeight = 2130903175;
        public static final int keylines = 2130903196;
        public static final int layout_anchor = 2130903198;
        public static final int layout_anchorGravity = 2130903199;
        public static final int layout_behavior = 2130903200;
        public static final int layout_dodgeInsetEdges = 2130903242;
        public static final int layout_insetEdge = 2130903251;
        public static final int layout_keyline = 2130903252;
        public static final int statusBarBackground = 2130903362;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130968576;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034238;
        public static final int notification_icon_bg_color = 2131034239;
        public static final int notification_material_background_media_default_color = 2131034240;
        public static final int primary_text_default_material_dark = 2131034252;
        public static final int ripple_material_light = 2131034263;
        public static final int secondary_text_default_material_dark = 2131034264;
        public static final int secondary_text_default_material_light = 2131034265;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099725;
        public static final int compat_button_inset_vertical_material = 2131099726;
        public static final int compat_button_padding_horizontal_material = 2131099727;
        public static final int compat_button_padding_vertical_material = 2131099728;
        public static final int compat_control_corner_material = 2131099729;
        public static final int notification_action_icon_size = 2131099850;
        public static final int notification_action_text_size = 2131099851;
        public static final int notification_big_circle_margin = 2131099852;
        public static final int notification_content_margin_start = 2131099853;
        public static final int notification_large_icon_height = 2131099854;
        public static final int notification_large_icon_width = 2131099855;
        public static final int notification_main_column_padding_top = 2131099856;
        public static final int notification_media_narrow_margin = 2131099857;
        public static final int notification_right_icon_size = 2131099858;
        public static final int notification_right_side_padding_top = 2131099859;
        public static final int notification_small_icon_background_padding = 2131099860;
        public static final int notification_small_icon_size_as_large = 2131099861;
        public static final int notification_subtext_size = 2131099862;
        public static final int notification_top_pad = 2131099863;
        public static final int notification_top_pad_large_text = 2131099864;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165387;
        public static final int notification_bg = 2131165388;
        public static final int notification_bg_low = 2131165389;
        public static final int notification_bg_low_normal = 2131165390;
        public static final int notification_bg_low_pressed = 2131165391;
        public static final int notification_bg_normal = 2131165392;
        public static final int notification_bg_normal_pressed = 2131165393;
        public static final int notification_icon_background = 2131165394;
        public static final int notification_template_icon_bg = 2131165395;
        public static final int notification_template_icon_low_bg = 2131165396;
        public static final int notification_tile_bg = 2131165397;
        public static final int notify_panel_notification_icon_bg = 2131165398;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131230726;
        public static final int action_container = 2131230734;
        public static final int action_divider = 2131230736;
        public static final int action_image = 2131230737;
        public static final int action_text = 2131230743;
        public static final int actions = 2131230744;
        public static final int async = 2131230753;
        public static final int blocking = 2131230759;
        public static final int bottom = 2131230760;
        public static final int cancel_action = 2131230776;
        public static final int chronometer = 2131230785;
        public static final int end = 2131230821;
        public static final int end_padder = 2131230822;
        public static final int forever = 2131230836;
        public static final int icon = 2131230847;
        public static final int icon_group = 2131230848;
        public static final int info = 2131230872;
        public static final int italic = 2131230876;
        public static final int left = 2131230878;
        public static final int line1 = 2131230882;
        public static final int line3 = 2131230883;
        public static final int media_actions = 2131230913;
        public static final int none = 2131230924;
        public static final int normal = 2131230925;
        public static final int notification_background = 2131230928;
        public static final int notification_main_column = 2131230929;
        public static final int notification_main_column_container = 2131230930;
        public static final int right = 2131230950;
        public static final int right_icon = 2131230952;
        public static final int right_side = 2131230953;
        public static final int start = 2131231007;
        public static final int status_bar_latest_event_content = 2131231008;
        public static final int tag_transition_group = 2131231035;
        public static final int text = 2131231036;
        public static final int text2 = 2131231037;
        public static final int time = 2131231040;
        public static final int title = 2131231044;
        public static final int top = 2131231047;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131296258;
        public static final int status_bar_notification_info_maxnum = 2131296263;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131361872;
        public static final int notification_action_tombstone = 2131361873;
        public static final int notification_media_action = 2131361874;
        public static final int notification_media_cancel_action = 2131361875;
        public static final int notification_template_big_media = 2131361876;
        public static final int notification_template_big_media_custom = 2131361877;
        public static final int notification_template_big_media_narrow = 2131361878;
        public static final int notification_template_big_media_narrow_custom = 2131361879;
        public static final int notification_template_custom_big = 2131361880;
        public static final int notification_template_icon_group = 2131361881;
        public static final int notification_template_lines_media = 2131361882;
        public static final int notification_template_media = 2131361883;
        public static final int notification_template_media_custom = 2131361884;
        public static final int notification_template_part_chronometer = 2131361885;
        public static final int notification_template_part_time = 2131361886;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131492902;
        public static final int status_bar_notification_info_overflow = 2131493103;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131558639;
        public static final int TextAppearance_Compat_Notification_Info = 2131558640;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131558641;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131558642;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131558643;
        public static final int TextAppearance_Compat_Notification_Media = 2131558644;
        public static final int TextAppearance_Compat_Notification_Time = 2131558645;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131558646;
        public static final int TextAppearance_Compat_Notification_Title = 2131558647;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131558648;
        public static final int Widget_Compat_NotificationActionContainer = 2131558752;
        public static final int Widget_Compat_NotificationActionText = 2131558753;
        public static final int Widget_Support_CoordinatorLayout = 2131558754;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] CoordinatorLayout = {2130903196, 2130903362};
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] CoordinatorLayout_Layout = {16842931, 2130903198, 2130903199, 2130903200, 2130903242, 2130903251, 2130903252};
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int[] FontFamily = {2130903168, 2130903169, 2130903170, 2130903171, 2130903172, 2130903173};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130903166, 2130903174, 2130903175};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;

        private styleable() {
        }
    }
}

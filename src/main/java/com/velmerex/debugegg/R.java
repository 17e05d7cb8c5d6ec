package com.velmerex.debugegg;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int backgroud_color = 2131034138;
        public static final int basics_color = 2131034143;
        public static final int black = 2131034144;
        public static final int blue = 2131034145;
        public static final int divide_color = 2131034181;
        public static final int edit_hint_text_gray = 2131034183;
        public static final int oranges = 2131034241;
        public static final int stroke_color = 2131034268;
        public static final int text_color = 2131034275;
        public static final int title_color = 2131034280;
        public static final int top_barcolor = 2131034283;
        public static final int transparent = 2131034284;
        public static final int white = 2131034285;

        private color() {
        }
    }

    public static final class dimen {
        public static final int little_size = 2131099754;
        public static final int margin_with10 = 2131099801;
        public static final int margin_with12 = 2131099805;
        public static final int margin_with15 = 2131099808;
        public static final int margin_with18 = 2131099812;
        public static final int middle_size = 2131099844;
        public static final int normal_size = 2131099849;
        public static final int smaller_size = 2131099868;
        public static final int title_bar_height = 2131099877;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int btn_buy_seletor = 2131165281;
        public static final int cb_switch_selector = 2131165288;
        public static final int icon_return_n = 2131165340;
        public static final int icon_return_s = 2131165341;
        public static final int off = 2131165399;
        public static final int on = 2131165400;
        public static final int text_cursor = 2131165413;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btn_go_back = 2131230769;
        public static final int debug_btn_commit = 2131230796;
        public static final int debug_scroll = 2131230797;
        public static final int et_h5_url = 2131230823;
        public static final int img_go_back = 2131230855;
        public static final int ll_submit = 2131230902;
        public static final int rl_debug_h5_top = 2131230956;
        public static final int rl_title = 2131230967;
        public static final int tv_debug_set_environment = 2131231058;
        public static final int tv_submit = 2131231098;
        public static final int tv_title = 2131231100;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_my_debug_h5 = 2131361832;
        public static final int title = 2131361893;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131492902;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131558406;
        public static final int EditTextStyle = 2131558561;

        private style() {
        }
    }
}

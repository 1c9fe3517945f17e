package com.huawei.ads;

public final class R {

    private R() {
    }

    public static final class attr {
        public static int alpha = 2130903091;
        public static int coordinatorLayoutStyle = 2130903375;
        public static int font = 2130903552;
        public static int fontProviderAuthority = 2130903554;
        public static int fontProviderCerts = 2130903555;
        public static int fontProviderFetchStrategy = 2130903557;
        public static int fontProviderFetchTimeout = 2130903558;
        public static int fontProviderPackage = 2130903559;
        public static int fontProviderQuery = 2130903560;
        public static int fontStyle = 2130903562;
        public static int fontVariationSettings = 2130903563;
        public static int fontWeight = 2130903564;
        public static int keylines = 2130903671;
        public static int layout_anchor = 2130903786;
        public static int layout_anchorGravity = 2130903787;
        public static int layout_behavior = 2130903788;
        public static int layout_dodgeInsetEdges = 2130903837;
        public static int layout_insetEdge = 2130903847;
        public static int layout_keyline = 2130903848;
        public static int statusBarBackground = 2130904320;
        public static int ttcIndex = 2130904526;

        private attr() {
        }
    }

    public static final class color {
        public static int notification_action_color_filter = 2131035035;
        public static int notification_icon_bg_color = 2131035036;
        public static int primary_text_default_material_dark = 2131035102;
        public static int ripple_material_light = 2131035112;
        public static int secondary_text_default_material_dark = 2131035113;
        public static int secondary_text_default_material_light = 2131035114;

        private color() {
        }
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material = 2131099737;
        public static int compat_button_inset_vertical_material = 2131099738;
        public static int compat_button_padding_horizontal_material = 2131099739;
        public static int compat_button_padding_vertical_material = 2131099740;
        public static int compat_control_corner_material = 2131099741;
        public static int compat_notification_large_icon_max_height = 2131099742;
        public static int compat_notification_large_icon_max_width = 2131099743;
        public static int notification_action_icon_size = 2131100667;
        public static int notification_action_text_size = 2131100668;
        public static int notification_big_circle_margin = 2131100669;
        public static int notification_content_margin_start = 2131100670;
        public static int notification_large_icon_height = 2131100671;
        public static int notification_large_icon_width = 2131100672;
        public static int notification_main_column_padding_top = 2131100673;
        public static int notification_media_narrow_margin = 2131100674;
        public static int notification_right_icon_size = 2131100675;
        public static int notification_right_side_padding_top = 2131100676;
        public static int notification_small_icon_background_padding = 2131100677;
        public static int notification_small_icon_size_as_large = 2131100678;
        public static int notification_subtext_size = 2131100679;
        public static int notification_top_pad = 2131100680;
        public static int notification_top_pad_large_text = 2131100681;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int notification_action_background = 2131165853;
        public static int notification_bg = 2131165854;
        public static int notification_bg_low = 2131165855;
        public static int notification_bg_low_normal = 2131165856;
        public static int notification_bg_low_pressed = 2131165857;
        public static int notification_bg_normal = 2131165858;
        public static int notification_bg_normal_pressed = 2131165859;
        public static int notification_icon_background = 2131165862;
        public static int notification_template_icon_bg = 2131165865;
        public static int notification_template_icon_low_bg = 2131165866;
        public static int notification_tile_bg = 2131165867;
        public static int notify_panel_notification_icon_bg = 2131165868;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_container = 2131296338;
        public static int action_divider = 2131296340;
        public static int action_image = 2131296341;
        public static int action_text = 2131296347;
        public static int actions = 2131296348;
        public static int async = 2131296372;
        public static int blocking = 2131296387;
        public static int bottom = 2131296389;
        public static int chronometer = 2131296429;
        public static int end = 2131296558;
        public static int forever = 2131296585;
        public static int icon = 2131296613;
        public static int icon_group = 2131296614;
        public static int info = 2131296628;
        public static int italic = 2131296632;
        public static int left = 2131297320;
        public static int line1 = 2131297325;
        public static int line3 = 2131297326;
        public static int none = 2131297416;
        public static int normal = 2131297417;
        public static int notification_background = 2131297419;
        public static int notification_main_column = 2131297421;
        public static int notification_main_column_container = 2131297422;
        public static int right = 2131297510;
        public static int right_icon = 2131297512;
        public static int right_side = 2131297513;
        public static int start = 2131297678;
        public static int tag_transition_group = 2131297700;
        public static int tag_unhandled_key_event_manager = 2131297701;
        public static int tag_unhandled_key_listeners = 2131297702;
        public static int text = 2131297704;
        public static int text2 = 2131297705;
        public static int time = 2131297721;
        public static int title = 2131297724;
        public static int top = 2131297732;

        private id() {
        }
    }

    public static final class integer {
        public static int cancel_button_image_alpha = 2131361796;
        public static int status_bar_notification_info_maxnum = 2131361860;

        private integer() {
        }
    }

    public static final class layout {
        public static int notification_action = 2131493195;
        public static int notification_action_tombstone = 2131493196;
        public static int notification_template_custom_big = 2131493198;
        public static int notification_template_icon_group = 2131493199;
        public static int notification_template_part_chronometer = 2131493200;
        public static int notification_template_part_time = 2131493201;

        private layout() {
        }
    }

    public static final class string {
        public static int identifier_hiad_str_2 = 2131886178;
        public static int identifier_hiad_str_3 = 2131886179;
        public static int status_bar_notification_info_overflow = 2131886511;

        private string() {
        }
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification = 2131952102;
        public static int TextAppearance_Compat_Notification_Info = 2131952103;
        public static int TextAppearance_Compat_Notification_Line2 = 2131952104;
        public static int TextAppearance_Compat_Notification_Time = 2131952105;
        public static int TextAppearance_Compat_Notification_Title = 2131952106;
        public static int Widget_Compat_NotificationActionContainer = 2131952472;
        public static int Widget_Compat_NotificationActionText = 2131952473;
        public static int Widget_Support_CoordinatorLayout = 2131952782;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130903091, 2130903775};
        public static int ColorStateListItem_alpha = 3;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_color;
        public static int ColorStateListItem_android_lStar = 2;
        public static int ColorStateListItem_lStar = 4;
        public static int[] CoordinatorLayout = {2130903671, 2130904320};
        public static int[] CoordinatorLayout_Layout = {16842931, 2130903786, 2130903787, 2130903788, 2130903837, 2130903847, 2130903848};
        public static int CoordinatorLayout_Layout_android_layout_gravity;
        public static int CoordinatorLayout_Layout_layout_anchor = 1;
        public static int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static int CoordinatorLayout_Layout_layout_behavior = 3;
        public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static int CoordinatorLayout_Layout_layout_keyline = 6;
        public static int CoordinatorLayout_keylines;
        public static int CoordinatorLayout_statusBarBackground = 1;
        public static int[] FontFamily = {2130903554, 2130903555, 2130903556, 2130903557, 2130903558, 2130903559, 2130903560, 2130903561};
        public static int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903552, 2130903562, 2130903563, 2130903564, 2130904526};
        public static int FontFamilyFont_android_font;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int FontFamily_fontProviderAuthority;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFallbackQuery = 2;
        public static int FontFamily_fontProviderFetchStrategy = 3;
        public static int FontFamily_fontProviderFetchTimeout = 4;
        public static int FontFamily_fontProviderPackage = 5;
        public static int FontFamily_fontProviderQuery = 6;
        public static int FontFamily_fontProviderSystemFontFamily = 7;
        public static int GradientColorItem_android_color;
        public static int GradientColorItem_android_offset = 1;
        public static int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_startColor = 0;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_type = 2;
        public static int[] GradientColorItem = {16843173, 16844052};

        private styleable() {
        }
    }
}

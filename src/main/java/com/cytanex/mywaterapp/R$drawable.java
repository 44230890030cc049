/*
 * Maps each drawable resource name to a fixed int ID, giving code a name the compiler checks to
 * pass wherever an Android API expects a drawable resource ID. Every member is a static final int
 * set from a literal, so Java treats each as a compile-time constant and copies its value into
 * every class that reads it. A value changed here reaches those callers only when they are
 * recompiled too. Nothing is computed or stored at runtime, so there is no mutable state to share
 * and no order of calls to keep.
 */
package com.cytanex.mywaterapp;

/**
 * Serves only as a namespace of constants: final stops subclassing and the private constructor at
 * the end stops instantiation, so every use is a static read such as R$drawable.cup. Because the
 * fields are compile-time constants they may appear as case labels in a switch over a drawable ID,
 * and since no two fields here share a value, such a switch cannot fail with a duplicate label
 * from two of these names.
 */
public final class R$drawable {
   /**
    * Declared first but not lowest: its value 2131230852 sits between abc_vector_test (2131230851)
    * and accent_button_big_outline_selector (2131230853). The numbers follow sorted name order, in
    * which every abc_ name comes before about_, not the order the declarations appear in. Code
    * must not assume that a later declaration holds a larger ID.
    */
   public static final int about_icon = 2131230852;
   /**
    * Lowest value in the class. With the highest, widget_to_app_preview at 2131231355, the range
    * spans 2131231355 − 2131230773 + 1 = 583 numbers, exactly the number of fields. So no two
    * names share an ID and no number inside the range is unused; a check that an int lies between
    * these two ends therefore accepts only IDs that appear in this list.
    */
   public static final int abc_ab_share_pack_mtrl_alpha = 2131230773;
   public static final int abc_action_bar_item_background_material = 2131230774;
   public static final int abc_btn_borderless_material = 2131230775;
   public static final int abc_btn_check_material = 2131230776;
   public static final int abc_btn_check_material_anim = 2131230777;
   /**
    * Digits in a name are text, not offsets: the _000 and _015 entries differ by only 1 in value
    * (2131230778 and 2131230779), so a suffix cannot be used to compute a neighbouring ID.
    */
   public static final int abc_btn_check_to_on_mtrl_000 = 2131230778;
   public static final int abc_btn_check_to_on_mtrl_015 = 2131230779;
   public static final int abc_btn_colored_material = 2131230780;
   public static final int abc_btn_default_mtrl_shape = 2131230781;
   public static final int abc_btn_radio_material = 2131230782;
   public static final int abc_btn_radio_material_anim = 2131230783;
   public static final int abc_btn_radio_to_on_mtrl_000 = 2131230784;
   public static final int abc_btn_radio_to_on_mtrl_015 = 2131230785;
   /**
    * The same holds here: the _00001 entry is 2131230786 and the _00012 entry is 2131230787, one
    * apart although the suffixes differ by 11.
    */
   public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230786;
   public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230787;
   public static final int abc_cab_background_internal_bg = 2131230788;
   public static final int abc_cab_background_top_material = 2131230789;
   public static final int abc_cab_background_top_mtrl_alpha = 2131230790;
   public static final int abc_control_background_material = 2131230791;
   public static final int abc_dialog_material_background = 2131230792;
   public static final int abc_edit_text_material = 2131230793;
   public static final int abc_ic_ab_back_material = 2131230794;
   public static final int abc_ic_arrow_drop_right_black_24dp = 2131230795;
   public static final int abc_ic_clear_material = 2131230796;
   public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230797;
   public static final int abc_ic_go_search_api_material = 2131230798;
   public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230799;
   public static final int abc_ic_menu_cut_mtrl_alpha = 2131230800;
   public static final int abc_ic_menu_overflow_material = 2131230801;
   public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230802;
   public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230803;
   public static final int abc_ic_menu_share_mtrl_alpha = 2131230804;
   public static final int abc_ic_search_api_material = 2131230805;
   public static final int abc_ic_voice_search_api_material = 2131230806;
   public static final int abc_item_background_holo_dark = 2131230807;
   public static final int abc_item_background_holo_light = 2131230808;
   public static final int abc_list_divider_material = 2131230809;
   public static final int abc_list_divider_mtrl_alpha = 2131230810;
   public static final int abc_list_focused_holo = 2131230811;
   public static final int abc_list_longpressed_holo = 2131230812;
   /**
    * In every dark and light holo pair shown, the _dark name sorts first and the _light value is
    * its partner plus one, as with 2131230813 and 2131230814. That step of one comes only from
    * nothing else sorting between the two names, so code should still name the light variant
    * directly rather than add 1.
    */
   public static final int abc_list_pressed_holo_dark = 2131230813;
   public static final int abc_list_pressed_holo_light = 2131230814;
   public static final int abc_list_selector_background_transition_holo_dark = 2131230815;
   public static final int abc_list_selector_background_transition_holo_light = 2131230816;
   public static final int abc_list_selector_disabled_holo_dark = 2131230817;
   public static final int abc_list_selector_disabled_holo_light = 2131230818;
   public static final int abc_list_selector_holo_dark = 2131230819;
   public static final int abc_list_selector_holo_light = 2131230820;
   public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230821;
   public static final int abc_popup_background_mtrl_mult = 2131230822;
   public static final int abc_ratingbar_indicator_material = 2131230823;
   public static final int abc_ratingbar_material = 2131230824;
   public static final int abc_ratingbar_small_material = 2131230825;
   public static final int abc_scrubber_control_off_mtrl_alpha = 2131230826;
   public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230827;
   public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230828;
   public static final int abc_scrubber_primary_mtrl_alpha = 2131230829;
   public static final int abc_scrubber_track_mtrl_alpha = 2131230830;
   public static final int abc_seekbar_thumb_material = 2131230831;
   public static final int abc_seekbar_tick_mark_material = 2131230832;
   public static final int abc_seekbar_track_material = 2131230833;
   public static final int abc_spinner_mtrl_am_alpha = 2131230834;
   public static final int abc_spinner_textfield_background_material = 2131230835;
   public static final int abc_star_black_48dp = 2131230836;
   public static final int abc_star_half_black_48dp = 2131230837;
   public static final int abc_switch_thumb_material = 2131230838;
   public static final int abc_switch_track_mtrl_alpha = 2131230839;
   public static final int abc_tab_indicator_material = 2131230840;
   public static final int abc_tab_indicator_mtrl_alpha = 2131230841;
   public static final int abc_text_cursor_material = 2131230842;
   public static final int abc_text_select_handle_left_mtrl = 2131230843;
   public static final int abc_text_select_handle_middle_mtrl = 2131230844;
   public static final int abc_text_select_handle_right_mtrl = 2131230845;
   public static final int abc_textfield_activated_mtrl_alpha = 2131230846;
   public static final int abc_textfield_default_mtrl_alpha = 2131230847;
   public static final int abc_textfield_search_activated_mtrl_alpha = 2131230848;
   public static final int abc_textfield_search_default_mtrl_alpha = 2131230849;
   public static final int abc_textfield_search_material = 2131230850;
   /**
    * Closes the abc_ run, 79 entries from 2131230773 to 2131230851 with no other prefix mixed in;
    * the next number, 2131230852, belongs to about_icon, declared first.
    */
   public static final int abc_vector_test = 2131230851;
   public static final int accent_button_big_outline_selector = 2131230853;
   public static final int accent_button_big_selector = 2131230854;
   public static final int accent_circle_button_selector = 2131230855;
   public static final int achiev_bg = 2131230856;
   /**
    * The achiev_icon_ numbers sort as text, so after achiev_icon_1 (2131230857) comes
    * achiev_icon_10, not achiev_icon_2. Computing icon n as achiev_icon_1 + (n − 1) is wrong: for
    * n = 2 it gives 2131230858, which is achiev_icon_10, while achiev_icon_2 is 2131230862. Code
    * that picks an icon by index needs an explicit array or switch naming each field.
    */
   public static final int achiev_icon_1 = 2131230857;
   public static final int achiev_icon_10 = 2131230858;
   public static final int achiev_icon_11 = 2131230859;
   public static final int achiev_icon_12 = 2131230860;
   public static final int achiev_icon_13 = 2131230861;
   public static final int achiev_icon_2 = 2131230862;
   public static final int achiev_icon_3 = 2131230863;
   public static final int achiev_icon_4 = 2131230864;
   public static final int achiev_icon_5 = 2131230865;
   public static final int achiev_icon_6 = 2131230866;
   public static final int achiev_icon_7 = 2131230867;
   public static final int achiev_icon_8 = 2131230868;
   public static final int achiev_icon_9 = 2131230869;
   public static final int achiev_popup_bg = 2131230870;
   public static final int achiev_super_bg = 2131230871;
   public static final int achiev_wave_bottom = 2131230872;
   /**
    * Starts a base, _50 and _selector triple whose values run consecutively (2131230873,
    * 2131230874, 2131230875). The same naming recurs for add, add_stat, back, close and confirm
    * with the same step of one, but the spacing is not fixed, as the advice entries show.
    */
   public static final int achievement = 2131230873;
   public static final int achievement_50 = 2131230874;
   public static final int achievement_selector = 2131230875;
   public static final int active_training = 2131230876;
   public static final int active_training_light = 2131230877;
   public static final int add = 2131230878;
   public static final int add_50 = 2131230879;
   public static final int add_selector = 2131230880;
   public static final int add_stat = 2131230881;
   public static final int add_stat_50 = 2131230882;
   public static final int add_stat_selector = 2131230883;
   /**
    * Here the triple pattern breaks: advice is 2131230884 and advice_50 is 2131230885, but advice
    * + 2 is advice_btn (2131230886), and advice_selector is 2131230890 because advice_btn and the
    * three advice_light entries sort between them. A selector must be taken by its own name, never
    * derived from its base by a fixed step.
    */
   public static final int advice = 2131230884;
   public static final int advice_50 = 2131230885;
   public static final int advice_btn = 2131230886;
   public static final int advice_light = 2131230887;
   public static final int advice_light_50 = 2131230888;
   public static final int advice_light_selector = 2131230889;
   public static final int advice_selector = 2131230890;
   public static final int app_style_changed_icon_background = 2131230891;
   public static final int app_style_classic = 2131230892;
   public static final int app_style_feed = 2131230893;
   public static final int areyouknow_ru = 2131230894;
   public static final int avd_hide_password = 2131230895;
   public static final int avd_show_password = 2131230896;
   /**
    * The awardsocimage and awardsocimageinst series each have 13 entries numbered 1 to 13 with the
    * same text ordering as achiev_icon_: awardsocimage1 is 2131230897, awardsocimage10 is
    * 2131230898 and awardsocimage2 is 2131230902. Adding 13 to awardsocimage1 gives 2131230910,
    * which is awardsocimageinst1, so an off-by-one in arithmetic over one series yields a valid ID
    * from the other series instead of an error.
    */
   public static final int awardsocimage1 = 2131230897;
   public static final int awardsocimage10 = 2131230898;
   public static final int awardsocimage11 = 2131230899;
   public static final int awardsocimage12 = 2131230900;
   public static final int awardsocimage13 = 2131230901;
   public static final int awardsocimage2 = 2131230902;
   public static final int awardsocimage3 = 2131230903;
   public static final int awardsocimage4 = 2131230904;
   public static final int awardsocimage5 = 2131230905;
   public static final int awardsocimage6 = 2131230906;
   public static final int awardsocimage7 = 2131230907;
   public static final int awardsocimage8 = 2131230908;
   public static final int awardsocimage9 = 2131230909;
   public static final int awardsocimageinst1 = 2131230910;
   public static final int awardsocimageinst10 = 2131230911;
   public static final int awardsocimageinst11 = 2131230912;
   public static final int awardsocimageinst12 = 2131230913;
   public static final int awardsocimageinst13 = 2131230914;
   public static final int awardsocimageinst2 = 2131230915;
   public static final int awardsocimageinst3 = 2131230916;
   public static final int awardsocimageinst4 = 2131230917;
   public static final int awardsocimageinst5 = 2131230918;
   public static final int awardsocimageinst6 = 2131230919;
   public static final int awardsocimageinst7 = 2131230920;
   public static final int awardsocimageinst8 = 2131230921;
   public static final int awardsocimageinst9 = 2131230922;
   public static final int back = 2131230923;
   public static final int back_50 = 2131230924;
   public static final int back_selector = 2131230925;
   public static final int background_splash = 2131230926;
   public static final int badge_background = 2131230927;
   /**
    * bg1 to bg5 carry single digits, so their text order matches numeric order and bg1 + 4 =
    * 2131230932 is bg5; the achiev_icon_ series shows this stops holding once a two-digit name
    * joins a series.
    */
   public static final int bg1 = 2131230928;
   public static final int bg2 = 2131230929;
   public static final int bg3 = 2131230930;
   public static final int bg4 = 2131230931;
   public static final int bg5 = 2131230932;
   public static final int bg_rate_bad_btn = 2131230933;
   public static final int bg_rate_good_btn = 2131230934;
   public static final int bg_toolbar_shadow_dark = 2131230935;
   public static final int blop = 2131230936;
   public static final int bottom_navigation_shadow = 2131230937;
   /**
    * The checkbox entries interleave static states with transition names in text order, so
    * btn_checkbox_checked_mtrl (2131230938) is followed by the checked-to-unchecked entry, and
    * btn_checkbox_unchecked_mtrl is 2131230940, two above rather than one. The radio entries below
    * follow the same interleaving.
    */
   public static final int btn_checkbox_checked_mtrl = 2131230938;
   public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230939;
   public static final int btn_checkbox_unchecked_mtrl = 2131230940;
   public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230941;
   public static final int btn_radio_off_mtrl = 2131230942;
   public static final int btn_radio_off_to_on_mtrl_animation = 2131230943;
   public static final int btn_radio_on_mtrl = 2131230944;
   public static final int btn_radio_on_to_off_mtrl_animation = 2131230945;
   public static final int button_bg = 2131230946;
   public static final int button_bg_50 = 2131230947;
   /**
    * The monthly and yearly button entries each come in normal, pressed and shape form at
    * consecutive values, 2131230948 to 2131230950 and 2131230951 to 2131230953; the two groups are
    * three apart only because each has exactly three members.
    */
   public static final int button_buy_monthly_normal = 2131230948;
   public static final int button_buy_monthly_pressed = 2131230949;
   public static final int button_buy_monthly_shape = 2131230950;
   public static final int button_buy_yearly_normal = 2131230951;
   public static final int button_buy_yearly_pressed = 2131230952;
   public static final int button_buy_yearly_shape = 2131230953;
   public static final int button_selector = 2131230954;
   public static final int cacao_50 = 2131230955;
   public static final int circle2x2 = 2131230956;
   public static final int circle_background = 2131230957;
   public static final int close = 2131230958;
   public static final int close_50 = 2131230959;
   public static final int close_selector = 2131230960;
   /**
    * The com_facebook_ entries form one contiguous block of 23 values, 2131230961 to 2131230983,
    * and the common_google_signin_btn_ entries form another of 18, 2131230985 to 2131231002. They
    * share this class and its number range with every other name here, so a value's range alone
    * does not tell which group it came from.
    */
   public static final int com_facebook_auth_dialog_background = 2131230961;
   public static final int com_facebook_auth_dialog_cancel_background = 2131230962;
   public static final int com_facebook_auth_dialog_header_background = 2131230963;
   public static final int com_facebook_button_background = 2131230964;
   public static final int com_facebook_button_icon = 2131230965;
   public static final int com_facebook_button_like_background = 2131230966;
   public static final int com_facebook_button_like_icon_selected = 2131230967;
   public static final int com_facebook_button_send_background = 2131230968;
   public static final int com_facebook_button_send_icon_blue = 2131230969;
   public static final int com_facebook_button_send_icon_white = 2131230970;
   public static final int com_facebook_close = 2131230971;
   public static final int com_facebook_favicon_blue = 2131230972;
   public static final int com_facebook_profile_picture_blank_portrait = 2131230973;
   public static final int com_facebook_profile_picture_blank_square = 2131230974;
   public static final int com_facebook_send_button_icon = 2131230975;
   public static final int com_facebook_tooltip_black_background = 2131230976;
   public static final int com_facebook_tooltip_black_bottomnub = 2131230977;
   public static final int com_facebook_tooltip_black_topnub = 2131230978;
   public static final int com_facebook_tooltip_black_xout = 2131230979;
   public static final int com_facebook_tooltip_blue_background = 2131230980;
   public static final int com_facebook_tooltip_blue_bottomnub = 2131230981;
   public static final int com_facebook_tooltip_blue_topnub = 2131230982;
   public static final int com_facebook_tooltip_blue_xout = 2131230983;
   public static final int common_full_open_on_phone = 2131230984;
   public static final int common_google_signin_btn_icon_dark = 2131230985;
   public static final int common_google_signin_btn_icon_dark_focused = 2131230986;
   public static final int common_google_signin_btn_icon_dark_normal = 2131230987;
   public static final int common_google_signin_btn_icon_dark_normal_background = 2131230988;
   public static final int common_google_signin_btn_icon_disabled = 2131230989;
   public static final int common_google_signin_btn_icon_light = 2131230990;
   public static final int common_google_signin_btn_icon_light_focused = 2131230991;
   public static final int common_google_signin_btn_icon_light_normal = 2131230992;
   public static final int common_google_signin_btn_icon_light_normal_background = 2131230993;
   public static final int common_google_signin_btn_text_dark = 2131230994;
   public static final int common_google_signin_btn_text_dark_focused = 2131230995;
   public static final int common_google_signin_btn_text_dark_normal = 2131230996;
   public static final int common_google_signin_btn_text_dark_normal_background = 2131230997;
   public static final int common_google_signin_btn_text_disabled = 2131230998;
   public static final int common_google_signin_btn_text_light = 2131230999;
   public static final int common_google_signin_btn_text_light_focused = 2131231000;
   public static final int common_google_signin_btn_text_light_normal = 2131231001;
   public static final int common_google_signin_btn_text_light_normal_background = 2131231002;
   public static final int common_stat_list_divider = 2131231003;
   public static final int confirm = 2131231004;
   public static final int confirm_50 = 2131231005;
   public static final int confirm_selector = 2131231006;
   public static final int crop_image_menu_flip = 2131231007;
   public static final int crop_image_menu_rotate_left = 2131231008;
   public static final int crop_image_menu_rotate_right = 2131231009;
   public static final int cup = 2131231010;
   public static final int current_progress_background = 2131231011;
   public static final int dark_arrow_right = 2131231012;
   public static final int design_bottom_navigation_item_background = 2131231013;
   public static final int design_fab_background = 2131231014;
   public static final int design_ic_visibility = 2131231015;
   public static final int design_ic_visibility_off = 2131231016;
   public static final int design_password_eye = 2131231017;
   public static final int design_snackbar_background = 2131231018;
   /**
    * The numbers in the divider names do not order the values: divider_12_w is 2131231019 while
    * divider_4_w is 2131231021, because 1 sorts before 4 as text, and divider_16_w falls between
    * them at 2131231020.
    */
   public static final int divider_12_w = 2131231019;
   public static final int divider_16_w = 2131231020;
   public static final int divider_4_w = 2131231021;
   public static final int divider_8_h = 2131231022;
   public static final int dots1 = 2131231023;
   public static final int drop_widget = 2131231024;
   public static final int example_appwidget_preview = 2131231025;
   public static final int fb_dark_selector = 2131231026;
   public static final int fb_selector = 2131231027;
   public static final int fc = 2131231028;
   public static final int fc_50 = 2131231029;
   public static final int feed_premium_promo_background_gradient = 2131231030;
   public static final int feed_weight_background_gradient = 2131231031;
   public static final int garbage = 2131231032;
   public static final int googleg_disabled_color_18 = 2131231033;
   public static final int googleg_standard_color_18 = 2131231034;
   public static final int gray_arrow_left = 2131231035;
   public static final int gray_arrow_right = 2131231036;
   public static final int grid_widget_preview = 2131231037;
   public static final int highlight_ripple = 2131231038;
   public static final int highlight_unbounded = 2131231039;
   /**
    * Opens the ic_ block, which runs to ic_wine at 2131231214: 2131231214 − 2131231040 + 1 = 175
    * values, one per ic_ name, with no other prefix mixed in.
    */
   public static final int ic_ab_app = 2131231040;
   public static final int ic_achievement_shortcut = 2131231041;
   public static final int ic_achievements_24_new = 2131231042;
   public static final int ic_action_add = 2131231043;
   public static final int ic_add = 2131231044;
   public static final int ic_add_24 = 2131231045;
   public static final int ic_add_circle_32 = 2131231046;
   public static final int ic_add_drink_shortcut = 2131231047;
   public static final int ic_add_drink_widget = 2131231048;
   public static final int ic_add_friend = 2131231049;
   public static final int ic_add_friend_plus = 2131231050;
   public static final int ic_add_water_24 = 2131231051;
   public static final int ic_advices_24 = 2131231052;
   public static final int ic_arrow_forward = 2131231053;
   public static final int ic_award = 2131231054;
   public static final int ic_ayran = 2131231055;
   public static final int ic_back_24 = 2131231056;
   public static final int ic_bar_chart_24 = 2131231057;
   public static final int ic_baseline_dehaze_24 = 2131231058;
   /**
    * Drink-named icons are not contiguous: ic_beer (2131231059) and ic_cacao (2131231063) are
    * separated by ic_blob, ic_bottom_sheet_bg and ic_boullion. A drink's icon must therefore be
    * picked by name, not as an offset from another drink's icon.
    */
   public static final int ic_beer = 2131231059;
   public static final int ic_blob = 2131231060;
   public static final int ic_bottom_sheet_bg = 2131231061;
   public static final int ic_boullion = 2131231062;
   public static final int ic_cacao = 2131231063;
   public static final int ic_calendar = 2131231064;
   public static final int ic_cancel_friend = 2131231065;
   public static final int ic_chevron_down_24 = 2131231066;
   /**
    * ic_chevron_left and ic_chevron_left_24 are separate constants with adjacent values
    * (2131231067 and 2131231068); the size suffix selects a different ID, and nothing in this
    * class links the two.
    */
   public static final int ic_chevron_left = 2131231067;
   public static final int ic_chevron_left_24 = 2131231068;
   public static final int ic_chevron_right = 2131231069;
   public static final int ic_chevron_right_24 = 2131231070;
   public static final int ic_cicoriy = 2131231071;
   public static final int ic_clock_black_24dp = 2131231072;
   public static final int ic_close_24 = 2131231073;
   public static final int ic_close_white_24dp = 2131231074;
   public static final int ic_cocnutwater = 2131231075;
   public static final int ic_coffee = 2131231076;
   public static final int ic_cold_drink = 2131231077;
   public static final int ic_combucha = 2131231078;
   public static final int ic_compot = 2131231079;
   public static final int ic_confetti_74 = 2131231080;
   public static final int ic_confirm = 2131231081;
   public static final int ic_confirm_friend = 2131231082;
   public static final int ic_crone = 2131231083;
   public static final int ic_delete_24 = 2131231084;
   public static final int ic_done = 2131231085;
   public static final int ic_done_24 = 2131231086;
   public static final int ic_drop = 2131231087;
   public static final int ic_drop_filled_24 = 2131231088;
   public static final int ic_drop_forgot_password = 2131231089;
   public static final int ic_drop_new = 2131231090;
   public static final int ic_edit = 2131231091;
   public static final int ic_edit_16 = 2131231092;
   public static final int ic_email = 2131231093;
   public static final int ic_email_h = 2131231094;
   public static final int ic_energydrink = 2131231095;
   public static final int ic_export_csv_32 = 2131231096;
   public static final int ic_facebook_login = 2131231097;
   public static final int ic_fb = 2131231098;
   public static final int ic_fb_46 = 2131231099;
   public static final int ic_fb_colored = 2131231100;
   public static final int ic_feed_premium_promo_spot = 2131231101;
   public static final int ic_feed_weight_icon = 2131231102;
   public static final int ic_find_friend = 2131231103;
   public static final int ic_fitbit_60 = 2131231104;
   public static final int ic_fitbit_app_icon = 2131231105;
   public static final int ic_h2opal = 2131231106;
   public static final int ic_h2opal_big = 2131231107;
   public static final int ic_herbaltea = 2131231108;
   public static final int ic_hotchocolate = 2131231109;
   public static final int ic_in_friends = 2131231110;
   public static final int ic_information_24 = 2131231111;
   public static final int ic_inst_46 = 2131231112;
   public static final int ic_integration_chain_30 = 2131231113;
   public static final int ic_isotonic = 2131231114;
   public static final int ic_jogurt = 2131231115;
   public static final int ic_juice = 2131231116;
   public static final int ic_kefir = 2131231117;
   public static final int ic_keyboard_black_24dp = 2131231118;
   public static final int ic_kisel = 2131231119;
   public static final int ic_kvass = 2131231120;
   public static final int ic_launcher_foreground = 2131231121;
   public static final int ic_lightbulb_24 = 2131231122;
   public static final int ic_limonade = 2131231123;
   public static final int ic_login = 2131231124;
   public static final int ic_login_h = 2131231125;
   public static final int ic_mate = 2131231126;
   public static final int ic_milk = 2131231127;
   public static final int ic_milkshake = 2131231128;
   public static final int ic_mineralwater = 2131231129;
   public static final int ic_mors = 2131231130;
   public static final int ic_move = 2131231131;
   public static final int ic_mtrl_checked_circle = 2131231132;
   public static final int ic_mtrl_chip_checked_black = 2131231133;
   public static final int ic_mtrl_chip_checked_circle = 2131231134;
   public static final int ic_mtrl_chip_close_circle = 2131231135;
   public static final int ic_mywater_60 = 2131231136;
   public static final int ic_name = 2131231137;
   public static final int ic_name_h = 2131231138;
   public static final int ic_no_account = 2131231139;
   public static final int ic_no_ads = 2131231140;
   public static final int ic_no_connection = 2131231141;
   public static final int ic_no_friends = 2131231142;
   public static final int ic_noava = 2131231143;
   public static final int ic_noava_p = 2131231144;
   public static final int ic_noava_p_friends = 2131231145;
   public static final int ic_nonalcoholbeer = 2131231146;
   public static final int ic_notification_blocked = 2131231147;
   public static final int ic_os_notification_fallback_white_24dp = 2131231148;
   public static final int ic_other = 2131231149;
   public static final int ic_password = 2131231150;
   public static final int ic_password_h = 2131231151;
   public static final int ic_person_writing = 2131231152;
   public static final int ic_plop = 2131231153;
   public static final int ic_plop_24 = 2131231154;
   public static final int ic_premium_badge = 2131231155;
   public static final int ic_promo_calendar = 2131231156;
   public static final int ic_promo_human = 2131231157;
   public static final int ic_promo_lot_drinks = 2131231158;
   public static final int ic_promo_no_ads = 2131231159;
   public static final int ic_promo_statistics = 2131231160;
   public static final int ic_promo_widgets = 2131231161;
   public static final int ic_proteinshake = 2131231162;
   public static final int ic_rate_app = 2131231163;
   public static final int ic_running_person = 2131231164;
   public static final int ic_s_health = 2131231165;
   public static final int ic_s_health_big = 2131231166;
   public static final int ic_scales_24 = 2131231167;
   public static final int ic_scales_down_24 = 2131231168;
   public static final int ic_scales_success_24 = 2131231169;
   public static final int ic_search = 2131231170;
   public static final int ic_settings = 2131231171;
   public static final int ic_settings_24 = 2131231172;
   /**
    * The ic_settings_ entries ending in _40 run from 2131231173 to 2131231189 in text order, 17
    * values. A list built from them must name each field, since the order a screen shows them in
    * need not match this sorted order.
    */
   public static final int ic_settings_account_40 = 2131231173;
   public static final int ic_settings_achievements_40 = 2131231174;
   public static final int ic_settings_app_style_40 = 2131231175;
   public static final int ic_settings_daily_norm_40 = 2131231176;
   public static final int ic_settings_default_volumes_40 = 2131231177;
   public static final int ic_settings_friends_40 = 2131231178;
   public static final int ic_settings_full_version_40 = 2131231179;
   public static final int ic_settings_integrations_40 = 2131231180;
   public static final int ic_settings_language_40 = 2131231181;
   public static final int ic_settings_norifications_40 = 2131231182;
   public static final int ic_settings_outlined_24 = 2131231183;
   public static final int ic_settings_rate_app_40 = 2131231184;
   public static final int ic_settings_rearrange_drinks_40 = 2131231185;
   public static final int ic_settings_request_feature_40 = 2131231186;
   public static final int ic_settings_share_app_40 = 2131231187;
   public static final int ic_settings_units_40 = 2131231188;
   public static final int ic_settings_wite_us_40 = 2131231189;
   /**
    * The four ic_share_ entries sit at 2131231190 to 2131231193 in text order of their suffixes,
    * fb, inst, tw, vk; an index into them is only meaningful against that same order.
    */
   public static final int ic_share_fb = 2131231190;
   public static final int ic_share_inst = 2131231191;
   public static final int ic_share_tw = 2131231192;
   public static final int ic_share_vk = 2131231193;
   public static final int ic_smoothie = 2131231194;
   public static final int ic_soda = 2131231195;
   public static final int ic_speaker = 2131231196;
   public static final int ic_stat_man = 2131231197;
   public static final int ic_statistic_shortcut = 2131231198;
   public static final int ic_statistics = 2131231199;
   public static final int ic_statistics_24 = 2131231200;
   public static final int ic_stopwatch = 2131231201;
   public static final int ic_strongalcohol = 2131231202;
   public static final int ic_tea = 2131231203;
   public static final int ic_tw = 2131231204;
   public static final int ic_tw_colored = 2131231205;
   public static final int ic_twitter_login = 2131231206;
   public static final int ic_vk = 2131231207;
   public static final int ic_vk_46 = 2131231208;
   public static final int ic_vk_colored = 2131231209;
   public static final int ic_vk_login = 2131231210;
   public static final int ic_water = 2131231211;
   public static final int ic_waveee = 2131231212;
   public static final int ic_weight_control_24 = 2131231213;
   public static final int ic_wine = 2131231214;
   public static final int inst_selector = 2131231215;
   public static final int instsharebg2x = 2131231216;
   /**
    * The intofirsticon suffixes sort as text, giving the value order 0, 120, 181, 240, 60:
    * intofirsticon0 is 2131231217 and intofirsticon60, the smallest nonzero suffix, is the highest
    * at 2131231221. Code choosing one of these from a number must test each suffix explicitly.
    */
   public static final int intofirsticon0 = 2131231217;
   public static final int intofirsticon120 = 2131231218;
   public static final int intofirsticon181 = 2131231219;
   public static final int intofirsticon240 = 2131231220;
   public static final int intofirsticon60 = 2131231221;
   public static final int light_arrow_left = 2131231222;
   public static final int light_arrow_right = 2131231223;
   public static final int lock = 2131231224;
   public static final int material_cursor_drawable = 2131231225;
   public static final int material_ic_calendar_black_24dp = 2131231226;
   public static final int material_ic_clear_black_24dp = 2131231227;
   public static final int material_ic_edit_black_24dp = 2131231228;
   public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231229;
   public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231230;
   public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231231;
   public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231232;
   public static final int material_ic_menu_arrow_down_black_24dp = 2131231233;
   public static final int material_ic_menu_arrow_up_black_24dp = 2131231234;
   public static final int mini_info = 2131231235;
   public static final int mini_info_50 = 2131231236;
   public static final int mini_info_selector = 2131231237;
   public static final int mini_vk = 2131231238;
   public static final int month_list_divider = 2131231239;
   public static final int mtrl_dialog_background = 2131231240;
   public static final int mtrl_dropdown_arrow = 2131231241;
   public static final int mtrl_ic_arrow_drop_down = 2131231242;
   public static final int mtrl_ic_arrow_drop_up = 2131231243;
   public static final int mtrl_ic_cancel = 2131231244;
   public static final int mtrl_ic_error = 2131231245;
   public static final int mtrl_popupmenu_background = 2131231246;
   public static final int mtrl_popupmenu_background_dark = 2131231247;
   public static final int mtrl_tabs_default_indicator = 2131231248;
   public static final int navigation_empty_icon = 2131231249;
   public static final int next = 2131231250;
   public static final int next_50 = 2131231251;
   public static final int next_selector = 2131231252;
   /**
    * notification, notification_50 and notification_selector are not consecutive: the base is
    * 2131231253 and the selector 2131231263, with nine other notification_ names, _50 among them,
    * sorting between.
    */
   public static final int notification = 2131231253;
   public static final int notification_50 = 2131231254;
   public static final int notification_action_background = 2131231255;
   public static final int notification_bg = 2131231256;
   public static final int notification_bg_low = 2131231257;
   public static final int notification_bg_low_normal = 2131231258;
   public static final int notification_bg_low_pressed = 2131231259;
   public static final int notification_bg_normal = 2131231260;
   public static final int notification_bg_normal_pressed = 2131231261;
   public static final int notification_icon_background = 2131231262;
   public static final int notification_selector = 2131231263;
   public static final int notification_template_icon_bg = 2131231264;
   public static final int notification_template_icon_low_bg = 2131231265;
   public static final int notification_tile_bg = 2131231266;
   public static final int notifications_dialog_background = 2131231267;
   public static final int notify_panel_notification_icon_bg = 2131231268;
   public static final int one_dat_stat_listview_divider = 2131231269;
   public static final int pages_dots1 = 2131231270;
   public static final int pages_dots2 = 2131231271;
   /**
    * pages_dots5_1 to pages_dots5_5 hold 2131231272 to 2131231276 in step with their suffixes, so
    * with the current values pages_dots5_1 + (k − 1) gives pages_dots5_k for k from 1 to 5. That
    * holds only while every suffix in the series stays a single digit; pages_dots1 and pages_dots2
    * sit just before, at 2131231270 and 2131231271.
    */
   public static final int pages_dots5_1 = 2131231272;
   public static final int pages_dots5_2 = 2131231273;
   public static final int pages_dots5_3 = 2131231274;
   public static final int pages_dots5_4 = 2131231275;
   public static final int pages_dots5_5 = 2131231276;
   public static final int plus = 2131231277;
   public static final int progress_bar_bg = 2131231278;
   public static final int progress_bar_custom_shape = 2131231279;
   public static final int round_close = 2131231280;
   public static final int rounded_edittext = 2131231281;
   public static final int row_statistics_day_list_bg = 2131231282;
   public static final int setting_end_day = 2131231283;
   public static final int settings = 2131231284;
   public static final int settings_50 = 2131231285;
   public static final int settings_selector = 2131231286;
   public static final int social_fb = 2131231287;
   public static final int social_fb_50 = 2131231288;
   public static final int social_image_inst_ru = 2131231289;
   public static final int social_image_ru = 2131231290;
   public static final int social_inst = 2131231291;
   public static final int social_inst_50 = 2131231292;
   public static final int social_vk = 2131231293;
   public static final int social_vk_50 = 2131231294;
   public static final int socialimageinst2x = 2131231295;
   public static final int socialimageinstnorm2x = 2131231296;
   /**
    * statistics_cup breaks the base, _50, _selector step: statistics is 2131231297, statistics_50
    * 2131231298, statistics_cup 2131231299 and statistics_selector 2131231300, so the selector is
    * three above its base here rather than two.
    */
   public static final int statistics = 2131231297;
   public static final int statistics_50 = 2131231298;
   public static final int statistics_cup = 2131231299;
   public static final int statistics_selector = 2131231300;
   public static final int tab_background = 2131231301;
   public static final int tab_indicator = 2131231302;
   public static final int tasks_list_divider = 2131231303;
   public static final int test_custom_background = 2131231304;
   /**
    * tip_1 is 2131231305 and tip_10 to tip_12 follow at 2131231306 to 2131231308, which pushes
    * tip_2 to 2131231309. For n from 2 to 9 the value equals 2131231307 + n, a rule tied to the
    * current names; naming each field avoids depending on it.
    */
   public static final int tip_1 = 2131231305;
   public static final int tip_10 = 2131231306;
   public static final int tip_11 = 2131231307;
   public static final int tip_12 = 2131231308;
   public static final int tip_2 = 2131231309;
   public static final int tip_3 = 2131231310;
   public static final int tip_4 = 2131231311;
   public static final int tip_5 = 2131231312;
   public static final int tip_6 = 2131231313;
   public static final int tip_7 = 2131231314;
   public static final int tip_8 = 2131231315;
   public static final int tip_9 = 2131231316;
   public static final int tooltip_frame_dark = 2131231317;
   public static final int tooltip_frame_light = 2131231318;
   public static final int training = 2131231319;
   public static final int training_light = 2131231320;
   public static final int transparent_button_big_flat_selector = 2131231321;
   public static final int transparent_button_small_flat_selector = 2131231322;
   public static final int tutorial_btn_background = 2131231323;
   /**
    * The three user_profile_background_ entries sit at 2131231324 to 2131231326 in text order:
    * in_friend, no_friend, request_sent. Any mapping from a friendship state to one of them has to
    * be written out explicitly.
    */
   public static final int user_profile_background_in_friend = 2131231324;
   public static final int user_profile_background_no_friend = 2131231325;
   public static final int user_profile_background_request_sent = 2131231326;
   public static final int vk = 2131231327;
   public static final int vk_50 = 2131231328;
   public static final int vk_clear_shape = 2131231329;
   public static final int vk_dark_selector = 2131231330;
   public static final int vk_gray_transparent_shape = 2131231331;
   public static final int vk_selector = 2131231332;
   public static final int vk_share_send_button_background = 2131231333;
   /**
    * vpi_selected and vpi_unselected are adjacent at 2131231334 and 2131231335; toggling between
    * them should use both names, not add or subtract 1.
    */
   public static final int vpi_selected = 2131231334;
   public static final int vpi_unselected = 2131231335;
   public static final int water_notification_icon_background = 2131231336;
   public static final int wave = 2131231337;
   public static final int weight_circle_accent = 2131231338;
   public static final int weight_circle_white = 2131231339;
   public static final int white_background_10 = 2131231340;
   public static final int white_button_big_selector = 2131231341;
   public static final int white_button_outlined_small_flat_selector = 2131231342;
   public static final int white_button_selector = 2131231343;
   public static final int white_button_small_flat_selector = 2131231344;
   public static final int white_circle_button_selector = 2131231345;
   public static final int white_close = 2131231346;
   public static final int white_radius = 2131231347;
   public static final int white_selector_7 = 2131231348;
   /**
    * widget3x1 at 2131231349 sorts before widget_add because the character 3 comes before the
    * underscore in text order, so the widget_ names start one value later, at 2131231350.
    */
   public static final int widget3x1 = 2131231349;
   public static final int widget_add = 2131231350;
   public static final int widget_add_dark = 2131231351;
   public static final int widget_add_dring_preview = 2131231352;
   public static final int widget_background = 2131231353;
   public static final int widget_cup = 2131231354;
   /**
    * Highest value in the class and the top of the run that begins at
    * abc_ab_share_pack_mtrl_alpha. It is well below the int limit of 2147483647, and like every
    * value here it is positive and not 0, so none equals the 0 that Android treats as the null
    * resource ID (Resources.ID_NULL).
    */
   public static final int widget_to_app_preview = 2131231355;

   /**
    * Private so that no instance is ever created; the class has no instance fields or methods, so
    * an instance would carry nothing, and every member is read statically.
    */
   private R$drawable() {
   }
}

/*
 * Maps 954 names to fixed int ids that identify the app's string resources, so code can pass an id
 * such as R$string.Water wherever the Android platform expects a string resource id. The class
 * holds only ids, never the text, and has no methods or mutable state. Ids start at 2131886080 and
 * rise by exactly one per field in declaration order, ending at 2131887033, so no two fields share
 * a value. Each field is a static final int set from a literal, so javac copies the number into
 * every class that reads it; a changed value reaches those readers only after they are recompiled.
 */
package com.cytanex.mywaterapp;

/**
 * The dollar sign is a legal identifier character, so other source refers to these constants
 * through the exact name R$string. Every field is a compile-time constant, so any of them can be a
 * case label in a switch, and because all 954 values are distinct, mixing them in one switch never
 * produces a duplicate label.
 */
public final class R$string {
  /**
   * Lowest id and the base of the whole run. Every later field equals 2131886080 plus its
   * zero-based position in the declarations; for example Water is at position 77, so 2131886080 +
   * 77 = 2131886157. A value edited out of step with its neighbours would break that one-step
   * progression and could collide with another id.
   */
  public static final int AddDrink3DTouch = 2131886080;

  public static final int AmericanSystem = 2131886081;

  /**
   * Each drink name appears as a plain constant followed directly by the same name with a 2
   * suffix, so the pair always sits one apart (Ayran 2131886082, Ayran2 2131886083). They are
   * separate ids, and code should name the exact field it wants rather than add one to the plain
   * constant.
   */
  public static final int Ayran = 2131886082;

  public static final int Ayran2 = 2131886083;

  /**
   * Beer 2131886084 and Beer2 2131886085 follow the same pair rule; because the pairs are
   * interleaved with the rest of the list, the gap between one drink's pair and the next depends
   * on the other names between them.
   */
  public static final int Beer = 2131886084;

  public static final int Beer2 = 2131886085;

  public static final int Boullion = 2131886086;

  public static final int Boullion2 = 2131886087;

  public static final int CFBundleDisplayName = 2131886088;

  public static final int Cacao = 2131886089;

  public static final int Cacao2 = 2131886090;

  public static final int Cicoriy = 2131886091;

  public static final int Cicoriy2 = 2131886092;

  public static final int Close = 2131886093;

  public static final int Coefficient = 2131886094;

  public static final int Coffee = 2131886095;

  public static final int Coffee2 = 2131886096;

  public static final int Compot = 2131886097;

  public static final int Compot2 = 2131886098;

  /**
   * Done 2131886099 and done 2131886394 differ only in letter case, and Java treats them as two
   * unrelated fields with ids 295 apart; picking the wrong spelling silently fetches a different
   * resource.
   */
  public static final int Done = 2131886099;

  public static final int EnergyDrink = 2131886100;

  public static final int EnergyDrink2 = 2131886101;

  public static final int Error = 2131886102;

  public static final int FB = 2131886103;

  /**
   * Female 2131886104 and Male 2131886123 are 19 apart only because the names between them sort
   * there; their values carry no pairing, and code choosing between them has to select the field
   * explicitly.
   */
  public static final int Female = 2131886104;

  public static final int FiveHours = 2131886105;

  public static final int FiveMinutes = 2131886106;

  public static final int From = 2131886107;

  public static final int Gender = 2131886108;

  public static final int Inst = 2131886109;

  public static final int Interval = 2131886110;

  public static final int Isotonic = 2131886111;

  public static final int Isotonic2 = 2131886112;

  public static final int Jogurt = 2131886113;

  public static final int Jogurt2 = 2131886114;

  public static final int Juice = 2131886115;

  public static final int Juice2 = 2131886116;

  public static final int Kefir = 2131886117;

  public static final int Kefir2 = 2131886118;

  public static final int Kisel = 2131886119;

  public static final int Kisel2 = 2131886120;

  public static final int Kvass = 2131886121;

  public static final int Kvass2 = 2131886122;

  public static final int Male = 2131886123;

  public static final int Mate = 2131886124;

  public static final int Mate2 = 2131886125;

  public static final int Metric = 2131886126;

  public static final int Milk = 2131886127;

  public static final int Milk2 = 2131886128;

  public static final int Mors = 2131886129;

  public static final int Mors2 = 2131886130;

  /**
   * Names starting with NS sort before Next because the capital S has a lower character code than
   * the lowercase e; that ordering is why NSCameraUsageDescription takes 2131886131 and Next comes
   * four later at 2131886135.
   */
  public static final int NSCameraUsageDescription = 2131886131;

  public static final int NSHealthShareUsageDescription = 2131886132;

  public static final int NSHealthUpdateUsageDescription = 2131886133;

  public static final int NSPhotoLibraryUsageDescription = 2131886134;

  public static final int Next = 2131886135;

  public static final int No = 2131886136;

  public static final int Notifications = 2131886137;

  public static final int Off = 2131886138;

  public static final int On = 2131886139;

  public static final int OneLitre = 2131886140;

  public static final int Other = 2131886141;

  public static final int Other2 = 2131886142;

  public static final int Save = 2131886143;

  /**
   * Settings 2131886144 and settings 2131886786 are another pair that differs only in case, 642
   * ids apart; the code treats them as separate resources.
   */
  public static final int Settings = 2131886144;

  public static final int Smoothie = 2131886145;

  public static final int Smoothie2 = 2131886146;

  public static final int Soda = 2131886147;

  public static final int Soda2 = 2131886148;

  public static final int Statistic = 2131886149;

  public static final int StatsScreen3DTouch = 2131886150;

  public static final int Tea = 2131886151;

  public static final int Tea2 = 2131886152;

  public static final int To = 2131886153;

  public static final int Today = 2131886154;

  public static final int Training = 2131886155;

  public static final int TwoHours = 2131886156;

  /**
   * Water2 at 2131886158 is position 78, one after Water at position 77; the same adjacency holds
   * for every plain and 2-suffixed drink name in the capitalised run.
   */
  public static final int Water = 2131886157;

  public static final int Water2 = 2131886158;

  public static final int Wine = 2131886159;

  public static final int Wine2 = 2131886160;

  public static final int Yes = 2131886161;

  /**
   * Last of the 83 capitalised names, at position 82 (2131886080 + 82 = 2131886162). Every
   * capitalised name comes before any lowercase one, matching character-code order, where capital
   * letters sort ahead of lowercase letters.
   */
  public static final int Yesterday = 2131886162;

  /**
   * Library-prefixed names share the same numbering as the app's own: this field continues
   * directly from Yesterday at 2131886163. The abc_ run covers 27 ids up to 2131886189, and adding
   * a name anywhere before the end would shift every later id.
   */
  public static final int abc_action_bar_home_description = 2131886163;

  public static final int abc_action_bar_up_description = 2131886164;

  public static final int abc_action_menu_overflow_description = 2131886165;

  public static final int abc_action_mode_done = 2131886166;

  public static final int abc_activity_chooser_view_see_all = 2131886167;

  public static final int abc_activitychooserview_choose_application = 2131886168;

  public static final int abc_capital_off = 2131886169;

  public static final int abc_capital_on = 2131886170;

  public static final int abc_menu_alt_shortcut_label = 2131886171;

  public static final int abc_menu_ctrl_shortcut_label = 2131886172;

  public static final int abc_menu_delete_shortcut_label = 2131886173;

  public static final int abc_menu_enter_shortcut_label = 2131886174;

  public static final int abc_menu_function_shortcut_label = 2131886175;

  public static final int abc_menu_meta_shortcut_label = 2131886176;

  public static final int abc_menu_shift_shortcut_label = 2131886177;

  public static final int abc_menu_space_shortcut_label = 2131886178;

  public static final int abc_menu_sym_shortcut_label = 2131886179;

  public static final int abc_prepend_shortcut_label = 2131886180;

  public static final int abc_search_hint = 2131886181;

  public static final int abc_searchview_description_clear = 2131886182;

  public static final int abc_searchview_description_query = 2131886183;

  public static final int abc_searchview_description_search = 2131886184;

  public static final int abc_searchview_description_submit = 2131886185;

  public static final int abc_searchview_description_voice = 2131886186;

  public static final int abc_shareactionprovider_share_with = 2131886187;

  public static final int abc_shareactionprovider_share_with_application = 2131886188;

  public static final int abc_toolbar_collapse_description = 2131886189;

  /**
   * From here on, lowercase app names and library names are interleaved by name, so ids by
   * themselves do not show which feature a string belongs to.
   */
  public static final int aboutApplication = 2131886190;

  public static final int aboutDrinks = 2131886191;

  public static final int aboutLabel = 2131886192;

  public static final int accountDeleted = 2131886193;

  /**
   * Numbered names sort as text, not as numbers, so ach_descr10 to ach_descr13 sit between
   * ach_descr1 and ach_descr2: ach_descr1 is 2131886194, ach_descr10 is 2131886195 and ach_descr2
   * is 2131886199. An index n cannot be turned into an id by adding n to ach_descr1; the mapping
   * has to go through the named fields.
   */
  public static final int ach_descr1 = 2131886194;

  public static final int ach_descr10 = 2131886195;

  public static final int ach_descr11 = 2131886196;

  public static final int ach_descr12 = 2131886197;

  public static final int ach_descr13 = 2131886198;

  /**
   * ach_descr2 at 2131886199 follows ach_descr13 at 2131886198; from 2 to 9 the descriptions are
   * consecutive, so ach_descrN is 2131886197 + N for N from 2 to 9 (ach_descr9 = 2131886206).
   */
  public static final int ach_descr2 = 2131886199;

  public static final int ach_descr3 = 2131886200;

  public static final int ach_descr4 = 2131886201;

  public static final int ach_descr5 = 2131886202;

  public static final int ach_descr6 = 2131886203;

  public static final int ach_descr7 = 2131886204;

  public static final int ach_descr8 = 2131886205;

  public static final int ach_descr9 = 2131886206;

  /**
   * The names repeat the descriptions' thirteen suffixes in the same text order, so each ach_nameN
   * is exactly ach_descrN + 13; for example ach_name5 2131886215 = ach_descr5 2131886202 + 13, and
   * ach_name13 2131886211 = ach_descr13 2131886198 + 13.
   */
  public static final int ach_name1 = 2131886207;

  public static final int ach_name10 = 2131886208;

  public static final int ach_name11 = 2131886209;

  public static final int ach_name12 = 2131886210;

  public static final int ach_name13 = 2131886211;

  public static final int ach_name2 = 2131886212;

  public static final int ach_name3 = 2131886213;

  public static final int ach_name4 = 2131886214;

  public static final int ach_name5 = 2131886215;

  public static final int ach_name6 = 2131886216;

  public static final int ach_name7 = 2131886217;

  public static final int ach_name8 = 2131886218;

  public static final int ach_name9 = 2131886219;

  public static final int achievements = 2131886220;

  public static final int achievements3DTouch = 2131886221;

  /**
   * Share texts come in F and M variants, F first in each pair because F sorts before M, so the F
   * id is always one below its M partner here (2131886222 and 2131886223). Nothing in this class
   * chooses a variant; callers pick the field.
   */
  public static final int achivmentTextShareFacebookF = 2131886222;

  public static final int achivmentTextShareFacebookM = 2131886223;

  public static final int achivmentTextShareTwitterF = 2131886224;

  public static final int achivmentTextShareTwitterM = 2131886225;

  /**
   * add (2131886226) and addDrink (2131886228) are distinct from the capitalised AddDrink3DTouch
   * at 2131886080; case alone separates them, so a typo in case refers to a different resource.
   */
  public static final int add = 2131886226;

  public static final int addCurrentWeight = 2131886227;

  public static final int addDrink = 2131886228;

  public static final int addFriendButton = 2131886229;

  public static final int additionalAbility = 2131886230;

  public static final int alcohol = 2131886231;

  public static final int alcoholDehydrate = 2131886232;

  public static final int allAchivements = 2131886233;

  public static final int allAppBtn = 2131886234;

  public static final int allAwardsF = 2131886235;

  public static final int allAwardsM = 2131886236;

  public static final int allStat = 2131886237;

  public static final int allTime = 2131886238;

  public static final int allTimeStatistic = 2131886239;

  /**
   * The underscore has a higher character code than capital T, so
   * all_permissions_should_be_acquired at 2131886240 follows allTimeStatistic at 2131886239, and
   * alreadyPremium at 2131886241 follows it because l sorts before r.
   */
  public static final int all_permissions_should_be_acquired = 2131886240;

  public static final int alreadyPremium = 2131886241;

  public static final int android = 2131886242;

  public static final int appBadge = 2131886243;

  /**
   * These two fields sit between appBadge (2131886243) and appIsGood (2131886246) rather than
   * among the names starting with c, and they still take the next numbers, 2131886244 and
   * 2131886245. An id comes from the field's position in the declarations, not from its name.
   */
  public static final int caltaLiaSubscriptionBillingErrorText = 2131886244;

  public static final int caltaLiaSubscriptionBillingErrorTitle = 2131886245;

  public static final int appIsGood = 2131886246;

  public static final int appIsNotGood = 2131886247;

  public static final int appLanguage = 2131886248;

  /**
   * appName 2131886249 and app_name 2131886253 are four ids apart and are two separate resources;
   * the only difference in the names is the underscore and the case of N.
   */
  public static final int appName = 2131886249;

  public static final int appStyle = 2131886250;

  public static final int appUnlockText = 2131886251;

  public static final int app_link = 2131886252;

  public static final int app_name = 2131886253;

  public static final int app_version = 2131886254;

  public static final int appbar_scrolling_view_behavior = 2131886255;

  public static final int appleHealthGetData = 2131886256;

  public static final int appleHealthNoData = 2131886257;

  public static final int appleHealthPermission = 2131886258;

  public static final int appleHealthWeight = 2131886259;

  public static final int appstore_app_description = 2131886260;

  public static final int appstore_app_keywords = 2131886261;

  public static final int appstore_app_newLanguage = 2131886262;

  public static final int appstore_app_screenShot1_1 = 2131886263;

  public static final int appstore_app_screenShot1_2 = 2131886264;

  public static final int appstore_app_screenShot2_1 = 2131886265;

  public static final int appstore_app_screenShot3_1 = 2131886266;

  public static final int appstore_app_screenShot4_1 = 2131886267;

  public static final int appstore_app_screenShot5_1 = 2131886268;

  public static final int appstore_app_screenShot6_1 = 2131886269;

  public static final int appstore_app_screenShot7 = 2131886270;

  public static final int appstore_app_title = 2131886271;

  public static final int appstore_appname = 2131886272;

  public static final int appstore_updateLoremIpsum = 2131886273;

  public static final int averageWeekCount = 2131886274;

  public static final int averageWeekPercent = 2131886275;

  public static final int awardCongratulationF = 2131886276;

  public static final int awardCongratulationM = 2131886277;

  public static final int awardMotivation = 2131886278;

  public static final int backTitle = 2131886279;

  public static final int best = 2131886280;

  public static final int bestTimeToDrink = 2131886281;

  public static final int beverages = 2131886282;

  public static final int block_common_stat_desc = 2131886283;

  public static final int bottom_sheet_behavior = 2131886284;

  public static final int bottomsheet_action_expand_halfway = 2131886285;

  public static final int buyButton = 2131886286;

  public static final int caffeine = 2131886287;

  public static final int cancel = 2131886288;

  public static final int challengeWithFriends = 2131886289;

  public static final int changePassword = 2131886290;

  public static final int character_counter_content_description = 2131886291;

  public static final int character_counter_overflowed_content_description = 2131886292;

  public static final int character_counter_pattern = 2131886293;

  public static final int chip_text = 2131886294;

  public static final int chooseAppStyle = 2131886295;

  public static final int chooseDrink = 2131886296;

  public static final int choosePeriod = 2131886297;

  public static final int chooseYourGoal = 2131886298;

  public static final int classic = 2131886299;

  public static final int clear_text_end_icon_content_description = 2131886300;

  public static final int cocnutWater = 2131886301;

  public static final int cocnutWater2 = 2131886302;

  public static final int colorScheme = 2131886303;

  /**
   * As with every field, this holds only a numeric id; whatever build or library value the
   * resource contains is looked up at run time and is not part of this class.
   */
  public static final int com_crashlytics_android_build_id = 2131886304;

  /**
   * com_facebook_ prefixed constants form an unbroken run of 23 ids, from 2131886305 to
   * 2131886327. A literal copied from here into other code would point at a different string once
   * any earlier name is added or removed.
   */
  public static final int com_facebook_device_auth_instructions = 2131886305;

  public static final int com_facebook_image_download_unknown_error = 2131886306;

  public static final int com_facebook_internet_permission_error_message = 2131886307;

  public static final int com_facebook_internet_permission_error_title = 2131886308;

  public static final int com_facebook_like_button_liked = 2131886309;

  public static final int com_facebook_like_button_not_liked = 2131886310;

  public static final int com_facebook_loading = 2131886311;

  public static final int com_facebook_loginview_cancel_action = 2131886312;

  public static final int com_facebook_loginview_log_in_button = 2131886313;

  public static final int com_facebook_loginview_log_in_button_continue = 2131886314;

  public static final int com_facebook_loginview_log_in_button_long = 2131886315;

  public static final int com_facebook_loginview_log_out_action = 2131886316;

  public static final int com_facebook_loginview_log_out_button = 2131886317;

  public static final int com_facebook_loginview_logged_in_as = 2131886318;

  public static final int com_facebook_loginview_logged_in_using_facebook = 2131886319;

  public static final int com_facebook_send_button_text = 2131886320;

  public static final int com_facebook_share_button_text = 2131886321;

  public static final int com_facebook_smart_device_instructions = 2131886322;

  public static final int com_facebook_smart_device_instructions_or = 2131886323;

  public static final int com_facebook_smart_login_confirmation_cancel = 2131886324;

  public static final int com_facebook_smart_login_confirmation_continue_as = 2131886325;

  public static final int com_facebook_smart_login_confirmation_title = 2131886326;

  public static final int com_facebook_tooltip_default = 2131886327;

  public static final int combucha = 2131886328;

  public static final int combucha2 = 2131886329;

  /**
   * The Google Play services run covers 15 consecutive ids, from 2131886330 to 2131886344,
   * followed by common_open_on_phone and the two sign-in button constants at 2131886345 to
   * 2131886347.
   */
  public static final int common_google_play_services_enable_button = 2131886330;

  public static final int common_google_play_services_enable_text = 2131886331;

  public static final int common_google_play_services_enable_title = 2131886332;

  public static final int common_google_play_services_install_button = 2131886333;

  public static final int common_google_play_services_install_text = 2131886334;

  public static final int common_google_play_services_install_title = 2131886335;

  public static final int common_google_play_services_notification_channel_name = 2131886336;

  public static final int common_google_play_services_notification_ticker = 2131886337;

  public static final int common_google_play_services_unknown_issue = 2131886338;

  public static final int common_google_play_services_unsupported_text = 2131886339;

  public static final int common_google_play_services_update_button = 2131886340;

  public static final int common_google_play_services_update_text = 2131886341;

  public static final int common_google_play_services_update_title = 2131886342;

  public static final int common_google_play_services_updating_text = 2131886343;

  public static final int common_google_play_services_wear_update_text = 2131886344;

  public static final int common_open_on_phone = 2131886345;

  public static final int common_signin_button_text = 2131886346;

  public static final int common_signin_button_text_long = 2131886347;

  public static final int connect = 2131886348;

  public static final int connectionError = 2131886349;

  public static final int connection_with_samsung_health_is_not_available = 2131886350;

  public static final int copy_toast_msg = 2131886351;

  /**
   * The crop_image_ constants take eight consecutive ids, from 2131886352 to 2131886359, ordered
   * by the text after the prefix, so the menu entries follow the activity entries.
   */
  public static final int crop_image_activity_no_permissions = 2131886352;

  public static final int crop_image_activity_title = 2131886353;

  public static final int crop_image_menu_crop = 2131886354;

  public static final int crop_image_menu_flip = 2131886355;

  public static final int crop_image_menu_flip_horizontally = 2131886356;

  public static final int crop_image_menu_flip_vertically = 2131886357;

  public static final int crop_image_menu_rotate_left = 2131886358;

  public static final int crop_image_menu_rotate_right = 2131886359;

  public static final int cup = 2131886360;

  public static final int currentMonth = 2131886361;

  public static final int currentWeight = 2131886362;

  public static final int currentYear = 2131886363;

  public static final int custom = 2131886364;

  public static final int customPeriod = 2131886365;

  public static final int dailyNorm = 2131886366;

  public static final int dailyStat = 2131886367;

  public static final int dark = 2131886368;

  /**
   * day10 falls between day1 and day2 because of text ordering: day1 2131886369, day10 2131886370,
   * day2 2131886371. These three are the only day constants, so their ids do not line up with the
   * numbers in their names.
   */
  public static final int day1 = 2131886369;

  public static final int day10 = 2131886370;

  public static final int day2 = 2131886371;

  public static final int dayEnd = 2131886372;

  public static final int decreseWeightGoal = 2131886373;

  public static final int defaultSound = 2131886374;

  public static final int defaultString = 2131886375;

  public static final int defaultVolumes = 2131886376;

  /**
   * Configuration-style names such as this one are still only lookup ids; the identifier or key
   * text they name is read from resources at run time and never appears in this class.
   */
  public static final int default_web_client_id = 2131886377;

  public static final int delete = 2131886378;

  public static final int deleteAccount = 2131886379;

  public static final int deleteAccountConfirmAlert = 2131886380;

  public static final int deleteConfirm = 2131886381;

  public static final int deleteDrinkFavorite = 2131886382;

  public static final int deleteDrunkConfirmation = 2131886383;

  public static final int deletePhoto = 2131886384;

  public static final int deleteWeightConfirm = 2131886385;

  public static final int detailedStatsText = 2131886386;

  public static final int detailedStatsTitle = 2131886387;

  public static final int device = 2131886388;

  public static final int device_info = 2131886389;

  public static final int didgestionGoal = 2131886390;

  public static final int differentDrinks = 2131886391;

  public static final int disconnect = 2131886392;

  public static final int discountOff = 2131886393;

  /**
   * The lowercase done here (2131886394) is not the capitalised Done; case keeps them apart as
   * separate resources.
   */
  public static final int done = 2131886394;

  public static final int dontForgetDrinkWater = 2131886395;

  public static final int drinkInfo = 2131886396;

  public static final int drinkInfoAlc = 2131886397;

  public static final int drinkInfoOther = 2131886398;

  public static final int drinkMoreWaterGoal = 2131886399;

  public static final int drinkNote = 2131886400;

  public static final int drinkReorder = 2131886401;

  public static final int drinksForWeek = 2131886402;

  public static final int drinksReorderText = 2131886403;

  public static final int drinksReorderTitle = 2131886404;

  public static final int drinksWillBeHere = 2131886405;

  public static final int edit = 2131886406;

  public static final int editDialogTitle = 2131886407;

  public static final int editProfile = 2131886408;

  public static final int email = 2131886409;

  public static final int emailDraft = 2131886410;

  public static final int emailError = 2131886411;

  public static final int emailSuccess = 2131886412;

  public static final int email_incorrect = 2131886413;

  public static final int email_taken = 2131886414;

  public static final int empty_value = 2131886415;

  public static final int enable = 2131886416;

  public static final int equalWaterBalanceLevel = 2131886417;

  public static final int error_icon_content_description = 2131886418;

  public static final int espresso = 2131886419;

  public static final int exportToCsv = 2131886420;

  public static final int exposed_dropdown_menu_content_description = 2131886421;

  public static final int fab_transformation_scrim_behavior = 2131886422;

  public static final int fab_transformation_sheet_behavior = 2131886423;

  /**
   * Like the other configuration names, the int is a resource id and not the configured value;
   * comparing it with an id or key string would never match.
   */
  public static final int facebook_app_id = 2131886424;

  public static final int fallback_menu_item_copy_link = 2131886425;

  public static final int fallback_menu_item_open_in_browser = 2131886426;

  public static final int fallback_menu_item_share_link = 2131886427;

  public static final int fb_login_protocol_scheme = 2131886428;

  public static final int fcm_fallback_notification_channel_label = 2131886429;

  public static final int feed = 2131886430;

  public static final int findFriends = 2131886431;

  public static final int firebase_database_url = 2131886432;

  public static final int fitbit = 2131886433;

  public static final int forgotPassword = 2131886434;

  public static final int forgotWriteText = 2131886435;

  public static final int forgotWriteTitle = 2131886436;

  public static final int free = 2131886437;

  public static final int free_controllSubscribe = 2131886438;

  public static final int free_haveTitle1 = 2131886439;

  public static final int free_haveTitle2 = 2131886440;

  public static final int free_planSubscribe = 2131886441;

  public static final int free_premium = 2131886442;

  public static final int free_title1 = 2131886443;

  public static final int free_title2 = 2131886444;

  public static final int friends = 2131886445;

  public static final int friendsList = 2131886446;

  public static final int friendsRequests = 2131886447;

  public static final int full = 2131886448;

  public static final int fullPromoText = 2131886449;

  public static final int fullVersionBanner = 2131886450;

  public static final int gcm_defaultSenderId = 2131886451;

  public static final int glass = 2131886452;

  public static final int goNext = 2131886453;

  public static final int goal = 2131886454;

  /**
   * google_api_key at 2131886455 and google_app_id at 2131886456 are adjacent only because of
   * their names; their values say nothing about the content of either resource.
   */
  public static final int google_api_key = 2131886455;

  public static final int google_app_id = 2131886456;

  public static final int google_crash_reporting_api_key = 2131886457;

  public static final int google_storage_bucket = 2131886458;

  public static final int h2opal = 2131886459;

  public static final int h2opalwebsite = 2131886460;

  /**
   * haveAward1F 2131886461 and haveAward1M 2131886462 come before haveAward2 at 2131886463, which
   * has no F or M variant, so a rule of adding one for the M form applies only to the pair.
   */
  public static final int haveAward1F = 2131886461;

  public static final int haveAward1M = 2131886462;

  public static final int haveAward2 = 2131886463;

  public static final int healthyLifestyleGoal = 2131886464;

  public static final int healthySkinGoal = 2131886465;

  public static final int herbalTea = 2131886466;

  public static final int herbalTea2 = 2131886467;

  public static final int hide_bottom_view_on_scroll_behavior = 2131886468;

  public static final int hooray = 2131886469;

  public static final int hotChocolate = 2131886470;

  public static final int hotChocolate2 = 2131886471;

  public static final int hour = 2131886472;

  public static final int howMuchPeopleUseApp = 2131886473;

  public static final int icon_content_description = 2131886474;

  public static final int imageDownloadig = 2131886475;

  public static final int inAppDays = 2131886476;

  public static final int inFriends = 2131886477;

  public static final int initialWeight = 2131886478;

  public static final int install = 2131886479;

  public static final int installOtherLabel = 2131886480;

  public static final int integrationCompleted = 2131886481;

  public static final int integrationCompletedHealth = 2131886482;

  public static final int integrationDescriptionReadData = 2131886483;

  public static final int integrationDescriptionWriteData = 2131886484;

  public static final int integrations = 2131886485;

  public static final int invite = 2131886486;

  public static final int inviteFriends = 2131886487;

  public static final int item_view_role_description = 2131886488;

  public static final int kg = 2131886489;

  public static final int knowMore = 2131886490;

  public static final int koefficientLabel = 2131886491;

  public static final int l = 2131886492;

  public static final int languageNeedRestart = 2131886493;

  public static final int last30Days = 2131886494;

  public static final int last7Days = 2131886495;

  public static final int lastDataNeed = 2131886496;

  public static final int lastDrink = 2131886497;

  public static final int lastYear = 2131886498;

  public static final int lb = 2131886499;

  public static final int lifetime = 2131886500;

  public static final int light = 2131886501;

  public static final int limonade = 2131886502;

  public static final int limonade2 = 2131886503;

  public static final int litre = 2131886504;

  public static final int load = 2131886505;

  public static final int location_not_available_message = 2131886506;

  public static final int location_not_available_open_settings_message = 2131886507;

  public static final int location_not_available_open_settings_option = 2131886508;

  public static final int location_not_available_title = 2131886509;

  public static final int logDrinkSiri = 2131886510;

  public static final int logForPastDays = 2131886511;

  public static final int loginOrEmailFriend = 2131886512;

  public static final int loginPasswordEmpty = 2131886513;

  public static final int login_incorrect_characters = 2131886514;

  public static final int login_taken = 2131886515;

  public static final int logoutButton = 2131886516;

  public static final int main = 2131886517;

  public static final int manyDrinksText = 2131886518;

  public static final int manyDrinksTitle = 2131886519;

  /**
   * The material_ run of 15 ids, from 2131886520 to 2131886534, sits right after the manyDrinks
   * pair; library prefixes do not get id blocks of their own, they just take their sorted place.
   */
  public static final int material_clock_display_divider = 2131886520;

  public static final int material_clock_toggle_content_description = 2131886521;

  public static final int material_hour_selection = 2131886522;

  public static final int material_hour_suffix = 2131886523;

  public static final int material_minute_selection = 2131886524;

  public static final int material_minute_suffix = 2131886525;

  public static final int material_slider_range_end = 2131886526;

  public static final int material_slider_range_start = 2131886527;

  public static final int material_timepicker_am = 2131886528;

  public static final int material_timepicker_clock_mode_description = 2131886529;

  public static final int material_timepicker_hour = 2131886530;

  public static final int material_timepicker_minute = 2131886531;

  public static final int material_timepicker_pm = 2131886532;

  public static final int material_timepicker_select_time = 2131886533;

  public static final int material_timepicker_text_input_mode_description = 2131886534;

  public static final int maxEffect = 2131886535;

  public static final int me = 2131886536;

  public static final int measurementSystem = 2131886537;

  public static final int mg = 2131886538;

  public static final int milkShake = 2131886539;

  public static final int milkShake2 = 2131886540;

  public static final int minDrinkSize = 2131886541;

  public static final int min_volume = 2131886542;

  public static final int mineralWater = 2131886543;

  public static final int mineralWater2 = 2131886544;

  public static final int ml = 2131886545;

  public static final int month = 2131886546;

  /**
   * month1 2131886547, month10 2131886548, month2 2131886549 repeat the day pattern, so the text
   * order places 10 between 1 and 2; monthStat and monthly follow at 2131886550 and 2131886551.
   */
  public static final int month1 = 2131886547;

  public static final int month10 = 2131886548;

  public static final int month2 = 2131886549;

  public static final int monthStat = 2131886550;

  public static final int monthly = 2131886551;

  public static final int more = 2131886552;

  public static final int more5MillionUsers = 2131886553;

  public static final int moreShare = 2131886554;

  public static final int moreTips = 2131886555;

  public static final int moreTipsShare = 2131886556;

  public static final int moreTipsShareInst = 2131886557;

  /**
   * The mtrl_ constants fill 35 consecutive ids, from 2131886558 to 2131886592, and the app's own
   * mywater_ad1 continues the sequence at 2131886593.
   */
  public static final int mtrl_badge_numberless_content_description = 2131886558;

  public static final int mtrl_chip_close_icon_content_description = 2131886559;

  public static final int mtrl_exceed_max_badge_number_content_description = 2131886560;

  public static final int mtrl_exceed_max_badge_number_suffix = 2131886561;

  public static final int mtrl_picker_a11y_next_month = 2131886562;

  public static final int mtrl_picker_a11y_prev_month = 2131886563;

  public static final int mtrl_picker_announce_current_selection = 2131886564;

  public static final int mtrl_picker_cancel = 2131886565;

  public static final int mtrl_picker_confirm = 2131886566;

  public static final int mtrl_picker_date_header_selected = 2131886567;

  public static final int mtrl_picker_date_header_title = 2131886568;

  public static final int mtrl_picker_date_header_unselected = 2131886569;

  public static final int mtrl_picker_day_of_week_column_header = 2131886570;

  public static final int mtrl_picker_invalid_format = 2131886571;

  public static final int mtrl_picker_invalid_format_example = 2131886572;

  public static final int mtrl_picker_invalid_format_use = 2131886573;

  public static final int mtrl_picker_invalid_range = 2131886574;

  public static final int mtrl_picker_navigate_to_year_description = 2131886575;

  public static final int mtrl_picker_out_of_range = 2131886576;

  public static final int mtrl_picker_range_header_only_end_selected = 2131886577;

  public static final int mtrl_picker_range_header_only_start_selected = 2131886578;

  public static final int mtrl_picker_range_header_selected = 2131886579;

  public static final int mtrl_picker_range_header_title = 2131886580;

  public static final int mtrl_picker_range_header_unselected = 2131886581;

  public static final int mtrl_picker_save = 2131886582;

  public static final int mtrl_picker_text_input_date_hint = 2131886583;

  public static final int mtrl_picker_text_input_date_range_end_hint = 2131886584;

  public static final int mtrl_picker_text_input_date_range_start_hint = 2131886585;

  public static final int mtrl_picker_text_input_day_abbr = 2131886586;

  public static final int mtrl_picker_text_input_month_abbr = 2131886587;

  public static final int mtrl_picker_text_input_year_abbr = 2131886588;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131886589;

  public static final int mtrl_picker_toggle_to_day_selection = 2131886590;

  public static final int mtrl_picker_toggle_to_text_input_mode = 2131886591;

  public static final int mtrl_picker_toggle_to_year_selection = 2131886592;

  public static final int mywater_ad1 = 2131886593;

  public static final int needIphoneSync = 2131886594;

  public static final int needPreiumWidget = 2131886595;

  public static final int newPasswordDontMatch = 2131886596;

  public static final int newPush = 2131886597;

  public static final int newYear2020TempDescription = 2131886598;

  public static final int newYear2020TempTime = 2131886599;

  public static final int newYearPushToday = 2131886600;

  public static final int nextPassword = 2131886601;

  public static final int nextPasswordConfirm = 2131886602;

  public static final int noAdText = 2131886603;

  public static final int noAdTitle = 2131886604;

  public static final int noAward = 2131886605;

  public static final int noCameraAviable = 2131886606;

  public static final int noData = 2131886607;

  public static final int noDrinksToday = 2131886608;

  public static final int noDrinksTodayTest2 = 2131886609;

  public static final int noFacebook = 2131886610;

  public static final int noFreeStorage = 2131886611;

  public static final int noFriends = 2131886612;

  public static final int noInstagram = 2131886613;

  public static final int noRamError = 2131886614;

  public static final int noSinaWeibo = 2131886615;

  public static final int noStatBanner = 2131886616;

  public static final int noTwitter = 2131886617;

  public static final int noVK = 2131886618;

  /**
   * noWaterF 2131886619 and noWaterM 2131886620 are another F-then-M pair one apart; the class
   * does not link them beyond adjacency.
   */
  public static final int noWaterF = 2131886619;

  public static final int noWaterM = 2131886620;

  public static final int no_email_client = 2131886621;

  public static final int no_needed_app = 2131886622;

  public static final int nobodyFound = 2131886623;

  public static final int nobodyFoundSocial = 2131886624;

  public static final int nonAlcoholbeer = 2131886625;

  public static final int nonAlcoholbeer2 = 2131886626;

  public static final int notNow = 2131886627;

  public static final int notifErrorF = 2131886628;

  public static final int notifErrorM = 2131886629;

  public static final int notifSoundText = 2131886630;

  public static final int notifSoundTitle = 2131886631;

  /**
   * Fifty-one numbered entries ordered as text: notification1_1 is 2131886632, notification1_10 to
   * notification1_19 take 2131886633 to 2131886642, and notification1_2 is 2131886643. So
   * notification1_N is not notification1_1 + N − 1; for N = 2 that sum gives 2131886633, which is
   * notification1_10.
   */
  public static final int notification1_1 = 2131886632;

  public static final int notification1_10 = 2131886633;

  public static final int notification1_11 = 2131886634;

  public static final int notification1_12 = 2131886635;

  public static final int notification1_13 = 2131886636;

  public static final int notification1_14 = 2131886637;

  public static final int notification1_15 = 2131886638;

  public static final int notification1_16 = 2131886639;

  public static final int notification1_17 = 2131886640;

  public static final int notification1_18 = 2131886641;

  public static final int notification1_19 = 2131886642;

  /**
   * Each single digit is followed by its tens block: notification1_2 at 2131886643 comes before
   * notification1_20 to notification1_29 at 2131886644 to 2131886653, and the same holds for 3 at
   * 2131886654 and 4 at 2131886665.
   */
  public static final int notification1_2 = 2131886643;

  public static final int notification1_20 = 2131886644;

  public static final int notification1_21 = 2131886645;

  public static final int notification1_22 = 2131886646;

  public static final int notification1_23 = 2131886647;

  public static final int notification1_24 = 2131886648;

  public static final int notification1_25 = 2131886649;

  public static final int notification1_26 = 2131886650;

  public static final int notification1_27 = 2131886651;

  public static final int notification1_28 = 2131886652;

  public static final int notification1_29 = 2131886653;

  public static final int notification1_3 = 2131886654;

  public static final int notification1_30 = 2131886655;

  public static final int notification1_31 = 2131886656;

  public static final int notification1_32 = 2131886657;

  public static final int notification1_33 = 2131886658;

  public static final int notification1_34 = 2131886659;

  public static final int notification1_35 = 2131886660;

  public static final int notification1_36 = 2131886661;

  public static final int notification1_37 = 2131886662;

  public static final int notification1_38 = 2131886663;

  public static final int notification1_39 = 2131886664;

  public static final int notification1_4 = 2131886665;

  public static final int notification1_40 = 2131886666;

  public static final int notification1_41 = 2131886667;

  public static final int notification1_42 = 2131886668;

  public static final int notification1_43 = 2131886669;

  public static final int notification1_44 = 2131886670;

  public static final int notification1_45 = 2131886671;

  public static final int notification1_46 = 2131886672;

  public static final int notification1_47 = 2131886673;

  public static final int notification1_48 = 2131886674;

  public static final int notification1_49 = 2131886675;

  public static final int notification1_5 = 2131886676;

  /**
   * Only 50 and 51 follow notification1_5, so the tail runs 5, 50, 51, 6, 7, 8, 9 with ids
   * 2131886676 to 2131886682; the digits 6 to 9 are adjacent only because no other name sorts
   * between them.
   */
  public static final int notification1_50 = 2131886677;

  public static final int notification1_51 = 2131886678;

  public static final int notification1_6 = 2131886679;

  public static final int notification1_7 = 2131886680;

  public static final int notification1_8 = 2131886681;

  public static final int notification1_9 = 2131886682;

  /**
   * Three numbered F and M pairs: notification3_nF is 2131886683 + 2(n − 1) and the M form is one
   * more, so n = 3 gives 2131886687 and 2131886688. This formula holds because the suffixes stop
   * at 3 and never reach two digits.
   */
  public static final int notification3_1F = 2131886683;

  public static final int notification3_1M = 2131886684;

  public static final int notification3_2F = 2131886685;

  public static final int notification3_2M = 2131886686;

  public static final int notification3_3F = 2131886687;

  public static final int notification3_3M = 2131886688;

  public static final int notificationNotWorking = 2131886689;

  public static final int notificationOpening = 2131886690;

  public static final int notificationSip = 2131886691;

  public static final int notificationSound = 2131886692;

  public static final int notificationToDrinkMore = 2131886693;

  /**
   * The underscore sorts after capital T, so this field at 2131886694 follows
   * notificationToDrinkMore at 2131886693 rather than coming before the camel-case names.
   */
  public static final int notification_channel_drink_reminders = 2131886694;

  public static final int of = 2131886695;

  public static final int offBigLabel = 2131886696;

  public static final int ok = 2131886697;

  public static final int oldPassword = 2131886698;

  public static final int onlyInFullVersion = 2131886699;

  public static final int openApp = 2131886700;

  public static final int or = 2131886701;

  public static final int otherApps = 2131886702;

  public static final int ourVolumesText = 2131886703;

  public static final int ourVolumesTitle = 2131886704;

  public static final int oz = 2131886705;

  public static final int passwordChangedSuccessfull = 2131886706;

  public static final int passwordIncorrect = 2131886707;

  public static final int password_toggle_content_description = 2131886708;

  public static final int path_password_eye = 2131886709;

  public static final int path_password_eye_mask_strike_through = 2131886710;

  public static final int path_password_eye_mask_visible = 2131886711;

  public static final int path_password_strike_through = 2131886712;

  public static final int permissionForNotifications = 2131886713;

  public static final int photoLibraryError = 2131886714;

  public static final int pick_image_intent_chooser_title = 2131886715;

  public static final int pleaseFillInfo = 2131886716;

  public static final int pleaseUpdateGooglePlayServices = 2131886717;

  public static final int please_agree_with_samsung_health_policy = 2131886718;

  public static final int please_enable_samsung_health = 2131886719;

  public static final int please_install_samsung_health = 2131886720;

  public static final int please_make_samsung_health_available = 2131886721;

  public static final int please_upgrade_samsung_health = 2131886722;

  public static final int postSuccess = 2131886723;

  public static final int premiumpopUpButton = 2131886724;

  public static final int premiumpopUpText2 = 2131886725;

  public static final int previousMonth = 2131886726;

  public static final int privacyPolicyandterms = 2131886727;

  public static final int project_id = 2131886728;

  public static final int proteinShake = 2131886729;

  public static final int proteinShake2 = 2131886730;

  public static final int pushBillingIssueScreenText = 2131886731;

  public static final int pushBillingIssueScreenTitle = 2131886732;

  public static final int pushBillingIssueText = 2131886733;

  public static final int pushBillingIssueTitle = 2131886734;

  public static final int quickAddWidget = 2131886735;

  public static final int rateApp = 2131886736;

  public static final int rateAppPopUpText = 2131886737;

  public static final int reachTheGoal = 2131886738;

  public static final int refresh = 2131886739;

  public static final int reminderTitle = 2131886740;

  public static final int removeThisUserFromFriends = 2131886741;

  public static final int reorderHelp = 2131886742;

  public static final int requestFeature = 2131886743;

  public static final int requsetSend = 2131886744;

  public static final int resetConfirmMessage = 2131886745;

  public static final int resetDefault = 2131886746;

  public static final int resetDrinkSizedSuccessful = 2131886747;

  public static final int resetOrderSuccessful = 2131886748;

  public static final int resetStat = 2131886749;

  public static final int resetStatConfoformation = 2131886750;

  public static final int restoreButton = 2131886751;

  public static final int restoreNoTransactions = 2131886752;

  public static final int restorePasswordBtn = 2131886753;

  public static final int restoreTransactionsSuccessed = 2131886754;

  /**
   * Single-digit suffixes keep numeric and text order the same here, so reviewTempN is 2131886754
   * + N for N from 1 to 5, and reviewsCount continues at 2131886760.
   */
  public static final int reviewTemp1 = 2131886755;

  public static final int reviewTemp2 = 2131886756;

  public static final int reviewTemp3 = 2131886757;

  public static final int reviewTemp4 = 2131886758;

  public static final int reviewTemp5 = 2131886759;

  public static final int reviewsCount = 2131886760;

  public static final int s1 = 2131886761;

  public static final int s2 = 2131886762;

  public static final int s3 = 2131886763;

  public static final int s4 = 2131886764;

  public static final int s5 = 2131886765;

  public static final int s6 = 2131886766;

  public static final int s7 = 2131886767;

  public static final int s_health = 2131886768;

  public static final int sadText = 2131886769;

  /**
   * screnShotNewN is 2131886769 + N for N from 1 to 9 (screnShotNew9 = 2131886778); adding a tenth
   * would sort between 1 and 2 and shift the ids of screnShotNew2 to screnShotNew9.
   */
  public static final int screnShotNew1 = 2131886770;

  public static final int screnShotNew2 = 2131886771;

  public static final int screnShotNew3 = 2131886772;

  public static final int screnShotNew4 = 2131886773;

  public static final int screnShotNew5 = 2131886774;

  public static final int screnShotNew6 = 2131886775;

  public static final int screnShotNew7 = 2131886776;

  public static final int screnShotNew8 = 2131886777;

  public static final int screnShotNew9 = 2131886778;

  public static final int search = 2131886779;

  public static final int searchResult = 2131886780;

  public static final int search_menu_title = 2131886781;

  public static final int select = 2131886782;

  public static final int selectDrink = 2131886783;

  public static final int selectFromLibrary = 2131886784;

  public static final int selectTime = 2131886785;

  /**
   * Lowercase settings at 2131886786 is distinct from Settings at 2131886144; the two are not
   * aliases.
   */
  public static final int settings = 2131886786;

  public static final int settingsFullVersionDescription = 2131886787;

  public static final int share_image_8glass = 2131886788;

  public static final int share_image_areyouknow = 2131886789;

  public static final int share_image_norm_fullfiled_sublabel = 2131886790;

  public static final int shareApp = 2131886791;

  public static final int shareAwardBtn = 2131886792;

  public static final int shareIn = 2131886793;

  public static final int shareTipsBtn = 2131886794;

  public static final int short_login = 2131886795;

  public static final int short_password = 2131886796;

  public static final int shotGlass = 2131886797;

  public static final int signIn = 2131886798;

  /**
   * signUpButton, signUpButton1 and signUpButton2 take 2131886799, 2131886800 and 2131886801, so
   * the plain name comes first and the suffix order matches the numbers.
   */
  public static final int signUpButton = 2131886799;

  public static final int signUpButton1 = 2131886800;

  public static final int signUpButton2 = 2131886801;

  public static final int siriAdd = 2131886802;

  public static final int siriPlaceHolder = 2131886803;

  public static final int sizeNotWritted = 2131886804;

  public static final int sizeScreen = 2131886805;

  public static final int skip = 2131886806;

  public static final int skipRegistrationBtn = 2131886807;

  public static final int skipTutorialBtn = 2131886808;

  public static final int socialAuthNeedPassword = 2131886809;

  public static final int socialFriendSearchText = 2131886810;

  /**
   * Four share texts in F and M pairs, 2131886811 to 2131886814, with the Fb pair before the
   * Twitter pair because b sorts before w within the names.
   */
  public static final int socialShareTextFbF = 2131886811;

  public static final int socialShareTextFbM = 2131886812;

  public static final int socialShareTextTwitterF = 2131886813;

  public static final int socialShareTextTwitterM = 2131886814;

  /**
   * sound at 2131886815 is followed by the nine sound names through soundWater2 at 2131886824, all
   * consecutive because no other name sorts inside soundA to soundW.
   */
  public static final int sound = 2131886815;

  public static final int soundAlert = 2131886816;

  public static final int soundBell = 2131886817;

  public static final int soundBubble = 2131886818;

  public static final int soundCall = 2131886819;

  public static final int soundCrystal = 2131886820;

  public static final int soundMagic = 2131886821;

  public static final int soundMessage = 2131886822;

  public static final int soundWater1 = 2131886823;

  public static final int soundWater2 = 2131886824;

  public static final int specialOffer = 2131886825;

  public static final int startNow = 2131886826;

  public static final int statOfMonth = 2131886827;

  public static final int statReseted = 2131886828;

  public static final int statsOnPremium = 2131886829;

  public static final int status_bar_notification_info_overflow = 2131886830;

  public static final int strongAlcohol = 2131886831;

  public static final int strongAlcohol2 = 2131886832;

  public static final int subscriptionTemsAppStore = 2131886833;

  public static final int successRestore = 2131886834;

  public static final int takePhoto = 2131886835;

  public static final int talkLabel = 2131886836;

  public static final int tempNewStyle = 2131886837;

  public static final int tempNotification = 2131886838;

  public static final int tempPushNotification = 2131886839;

  public static final int termsSubscriptionDescription = 2131886840;

  /**
   * For N from 1 to 9, text1_NF is 2131886841 + 2(N − 1) and text1_NM is one more; for example
   * text1_5F = 2131886841 + 8 = 2131886849. The formula works because this series never mixes one-
   * and two-digit suffixes.
   */
  public static final int text1_1F = 2131886841;

  public static final int text1_1M = 2131886842;

  public static final int text1_2F = 2131886843;

  public static final int text1_2M = 2131886844;

  public static final int text1_3F = 2131886845;

  public static final int text1_3M = 2131886846;

  public static final int text1_4F = 2131886847;

  public static final int text1_4M = 2131886848;

  public static final int text1_5F = 2131886849;

  public static final int text1_5M = 2131886850;

  public static final int text1_6F = 2131886851;

  public static final int text1_6M = 2131886852;

  public static final int text1_7F = 2131886853;

  public static final int text1_7M = 2131886854;

  public static final int text1_8F = 2131886855;

  public static final int text1_8M = 2131886856;

  public static final int text1_9F = 2131886857;

  public static final int text1_9M = 2131886858;

  /**
   * text2_NF is 2131886859 + 2(N − 1) with the M form one above, for N from 1 to 8, so text2_8M
   * ends the run at 2131886874.
   */
  public static final int text2_1F = 2131886859;

  public static final int text2_1M = 2131886860;

  public static final int text2_2F = 2131886861;

  public static final int text2_2M = 2131886862;

  public static final int text2_3F = 2131886863;

  public static final int text2_3M = 2131886864;

  public static final int text2_4F = 2131886865;

  public static final int text2_4M = 2131886866;

  public static final int text2_5F = 2131886867;

  public static final int text2_5M = 2131886868;

  public static final int text2_6F = 2131886869;

  public static final int text2_6M = 2131886870;

  public static final int text2_7F = 2131886871;

  public static final int text2_7M = 2131886872;

  public static final int text2_8F = 2131886873;

  public static final int text2_8M = 2131886874;

  /**
   * Two-digit suffixes come first because 0 sorts before F: text3_10F is 2131886875, while
   * text3_1F is ten ids later at 2131886885, after the ten fields for 10 to 14.
   */
  public static final int text3_10F = 2131886875;

  public static final int text3_10M = 2131886876;

  public static final int text3_11F = 2131886877;

  public static final int text3_11M = 2131886878;

  public static final int text3_12F = 2131886879;

  public static final int text3_12M = 2131886880;

  public static final int text3_13F = 2131886881;

  public static final int text3_13M = 2131886882;

  public static final int text3_14F = 2131886883;

  public static final int text3_14M = 2131886884;

  /**
   * From text3_1F on, the single-digit pairs are consecutive, so text3_NF is 2131886885 + 2(N − 1)
   * for N from 1 to 9 and text3_9M ends at 2131886902.
   */
  public static final int text3_1F = 2131886885;

  public static final int text3_1M = 2131886886;

  public static final int text3_2F = 2131886887;

  public static final int text3_2M = 2131886888;

  public static final int text3_3F = 2131886889;

  public static final int text3_3M = 2131886890;

  public static final int text3_4F = 2131886891;

  public static final int text3_4M = 2131886892;

  public static final int text3_5F = 2131886893;

  public static final int text3_5M = 2131886894;

  public static final int text3_6F = 2131886895;

  public static final int text3_6M = 2131886896;

  public static final int text3_7F = 2131886897;

  public static final int text3_7M = 2131886898;

  public static final int text3_8F = 2131886899;

  public static final int text3_8M = 2131886900;

  public static final int text3_9F = 2131886901;

  public static final int text3_9M = 2131886902;

  /**
   * text4_10F to text4_19M take 20 ids, from 2131886903 to 2131886922, before text4_1F at
   * 2131886923, because the digit after 1 sorts before F.
   */
  public static final int text4_10F = 2131886903;

  public static final int text4_10M = 2131886904;

  public static final int text4_11F = 2131886905;

  public static final int text4_11M = 2131886906;

  public static final int text4_12F = 2131886907;

  public static final int text4_12M = 2131886908;

  public static final int text4_13F = 2131886909;

  public static final int text4_13M = 2131886910;

  public static final int text4_14F = 2131886911;

  public static final int text4_14M = 2131886912;

  public static final int text4_15F = 2131886913;

  public static final int text4_15M = 2131886914;

  public static final int text4_16F = 2131886915;

  public static final int text4_16M = 2131886916;

  public static final int text4_17F = 2131886917;

  public static final int text4_17M = 2131886918;

  public static final int text4_18F = 2131886919;

  public static final int text4_18M = 2131886920;

  public static final int text4_19F = 2131886921;

  public static final int text4_19M = 2131886922;

  /**
   * From here text4_NF is 2131886923 + 2(N − 1) for N from 1 to 9, so text4_9F = 2131886923 + 16 =
   * 2131886939 and text4_9M is 2131886940.
   */
  public static final int text4_1F = 2131886923;

  public static final int text4_1M = 2131886924;

  public static final int text4_2F = 2131886925;

  public static final int text4_2M = 2131886926;

  public static final int text4_3F = 2131886927;

  public static final int text4_3M = 2131886928;

  public static final int text4_4F = 2131886929;

  public static final int text4_4M = 2131886930;

  public static final int text4_5F = 2131886931;

  public static final int text4_5M = 2131886932;

  public static final int text4_6F = 2131886933;

  public static final int text4_6M = 2131886934;

  public static final int text4_7F = 2131886935;

  public static final int text4_7M = 2131886936;

  public static final int text4_8F = 2131886937;

  public static final int text4_8M = 2131886938;

  public static final int text4_9F = 2131886939;

  public static final int text4_9M = 2131886940;

  public static final int textShareTips = 2131886941;

  public static final int textShareTipsPremium = 2131886942;

  public static final int thankYouForPurchase = 2131886943;

  /**
   * tip1 is 2131886944 and tip10 to tip12 follow at 2131886945 to 2131886947, so tipN = 2131886946
   * + N applies only for N from 2 to 9 (tip9 = 2131886955).
   */
  public static final int tip1 = 2131886944;

  public static final int tip10 = 2131886945;

  public static final int tip11 = 2131886946;

  public static final int tip12 = 2131886947;

  public static final int tip2 = 2131886948;

  public static final int tip3 = 2131886949;

  public static final int tip4 = 2131886950;

  public static final int tip5 = 2131886951;

  public static final int tip6 = 2131886952;

  public static final int tip7 = 2131886953;

  public static final int tip8 = 2131886954;

  public static final int tip9 = 2131886955;

  /**
   * tipOfTheDay sorts after tip9 because capital O has a higher character code than the digit 9,
   * giving it 2131886956.
   */
  public static final int tipOfTheDay = 2131886956;

  public static final int tipsScreen = 2131886957;

  public static final int todayAdded = 2131886958;

  public static final int todayDrinkedF = 2131886959;

  public static final int todayDrinkedM = 2131886960;

  public static final int trackWeightBtn = 2131886961;

  public static final int tryAndSubscribe = 2131886962;

  public static final int trySevenDaysDescription = 2131886963;

  public static final int trySevenDaysInfo = 2131886964;

  public static final int trySevenDaysLabel = 2131886965;

  public static final int tryThreeDays = 2131886966;

  public static final int tryThreeDaysDescription = 2131886967;

  public static final int tryThreeDaysInfo = 2131886968;

  public static final int tryThreeDaysLabel = 2131886969;

  public static final int tryThreeDaysPrice = 2131886970;

  /**
   * tutSubtitle1 to tutSubtitle5 take 2131886971 to 2131886975, and the titles follow, so
   * tutTitleN is always tutSubtitleN + 5 for N from 1 to 5.
   */
  public static final int tutSubtitle1 = 2131886971;

  public static final int tutSubtitle2 = 2131886972;

  public static final int tutSubtitle3 = 2131886973;

  public static final int tutSubtitle4 = 2131886974;

  public static final int tutSubtitle5 = 2131886975;

  public static final int tutTitle1 = 2131886976;

  public static final int tutTitle2 = 2131886977;

  public static final int tutTitle3 = 2131886978;

  public static final int tutTitle4 = 2131886979;

  public static final int tutTitle5 = 2131886980;

  public static final int tutTopText = 2131886981;

  public static final int undefindedError = 2131886982;

  public static final int untillDiscount = 2131886983;

  public static final int update = 2131886984;

  public static final int updateAvaiable = 2131886985;

  public static final int updateDownloaded = 2131886986;

  public static final int updateNow = 2131886987;

  public static final int uploading = 2131886988;

  public static final int userLogin = 2131886989;

  public static final int userName = 2131886990;

  public static final int userNotFound = 2131886991;

  public static final int userNotFoundRestore = 2131886992;

  public static final int userPassword = 2131886993;

  public static final int userProfile = 2131886994;

  public static final int userWantToAddYou = 2131886995;

  public static final int vibrationSound = 2131886996;

  public static final int vk = 2131886997;

  public static final int vk_enter_captcha_text = 2131886998;

  public static final int vk_name = 2131886999;

  public static final int vk_new_message_text = 2131887000;

  public static final int vk_new_post_settings = 2131887001;

  public static final int vk_retry = 2131887002;

  public static final int vk_send = 2131887003;

  public static final int volume = 2131887004;

  public static final int waterIsLife = 2131887005;

  public static final int waterRequimentCalculator = 2131887006;

  public static final int weAddCaffeine = 2131887007;

  public static final int weAddFriends = 2131887008;

  public static final int weAreInVK = 2131887009;

  public static final int weekStat = 2131887010;

  public static final int weekly = 2131887011;

  public static final int weight = 2131887012;

  public static final int weightFullVersion = 2131887013;

  public static final int weightProgress = 2131887014;

  /**
   * weightPromo1 to weightPromo4 are consecutive, 2131887015 to 2131887018, so weightPromoN =
   * 2131887014 + N, which here equals weightProgress + N.
   */
  public static final int weightPromo1 = 2131887015;

  public static final int weightPromo2 = 2131887016;

  public static final int weightPromo3 = 2131887017;

  public static final int weightPromo4 = 2131887018;

  public static final int widgetText = 2131887019;

  public static final int widgetTitle = 2131887020;

  public static final int writeUs = 2131887021;

  public static final int wrongLastPassword = 2131887022;

  public static final int wrongPassword = 2131887023;

  public static final int year = 2131887024;

  public static final int year12Months = 2131887025;

  /**
   * yearDiscountPopUp 2131887026 comes before yeardiscount 2131887027 because capital D sorts
   * before lowercase d; they are separate resources despite the similar names.
   */
  public static final int yearDiscountPopUp = 2131887026;

  public static final int yeardiscount = 2131887027;

  public static final int youShouldCreateAccount = 2131887028;

  /**
   * The three digit variants are consecutive, 2131887029, 2131887030 and 2131887031, so
   * youShouldDrink0Digits + 2 equals youShouldDrink2Digits; any arithmetic between them depends on
   * no new name sorting between them.
   */
  public static final int youShouldDrink0Digits = 2131887029;

  public static final int youShouldDrink1Digits = 2131887030;

  public static final int youShouldDrink2Digits = 2131887031;

  public static final int youShuldAddToFriend = 2131887032;

  /**
   * Highest id: 953 above the base (2131887033 − 2131886080), making this the 954th field. Every
   * value is positive and sits 15596614 below Integer.MAX_VALUE, so none equals 0, which the
   * platform uses as its null resource id.
   */
  public static final int yourStats = 2131887033;

  /**
   * The only constructor is private, so no R$string object can be created outside this class;
   * together with the final modifier, the constants are reachable only through static access.
   */
  private R$string() {}
}

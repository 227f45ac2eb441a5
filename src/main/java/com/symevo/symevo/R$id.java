/*
 * Declares a set of named int constants that other code reads by name, with no logic of its own.
 * The values form one contiguous block that starts at 0x7f080000 and rises by exactly one per
 * declaration, so every constant is distinct. Names run in character-code order, which is
 * case-sensitive: names starting with an uppercase letter come first, and an underscore sorts
 * between uppercase and lowercase letters. Each field is static final with a constant initializer,
 * so Java copies its value into every class that uses it at compile time; after any value here
 * changes, those classes must be recompiled or they keep the old number.
 */
package com.symevo.symevo;

/**
 * The class is final and its only constructor is private, so it can be neither subclassed nor
 * instantiated; callers use only its static fields.
 */
public final class R$id {
  /**
   * 0x7f080000 is 2131230720 in decimal and is positive, so no sign handling is needed. Each later
   * constant adds one, so subtracting 2131230720 from a logged decimal value gives that constant's
   * position in this list, counting from zero; for example, accordion at 0x7f08003b is at position
   * 59.
   */
  public static final int ALT = 0x7f080000;

  /**
   * All values are distinct compile-time constants, so any mix of them can appear as case labels
   * in the same switch without a duplicate-label compile error.
   */
  public static final int BLOCK = 0x7f080001;

  public static final int BOTH = 0x7f080002;

  /**
   * BOTTOM and bottom, declared further down at 0x7f080073, are separate constants 112 apart. Java
   * names are case-sensitive, so writing one for the other still compiles but yields a different
   * int.
   */
  public static final int BOTTOM = 0x7f080003;

  /**
   * This name comes after BOTTOM because the second characters are compared: 'O' (79) sorts before
   * 'a' (97). CENTER follows because 'B' sorts before 'C'.
   */
  public static final int BaseQuickAdapter_databinding_support = 0x7f080004;

  public static final int BaseQuickAdapter_dragging_support = 0x7f080005;

  public static final int BaseQuickAdapter_swiping_support = 0x7f080006;

  public static final int BaseQuickAdapter_viewholder_support = 0x7f080007;

  /**
   * The lowercase center, at 0x7f0800a1, is a separate constant 153 above this one.
   */
  public static final int CENTER = 0x7f080008;

  public static final int CTRL = 0x7f080009;

  public static final int FUNCTION = 0x7f08000a;

  public static final int FixedBehind = 0x7f08000b;

  public static final int FixedFront = 0x7f08000c;

  /**
   * The lowercase left lives at 0x7f080183, so the two are unrelated values despite the shared
   * spelling.
   */
  public static final int LEFT = 0x7f08000d;

  public static final int META = 0x7f08000e;

  public static final int MatchLayout = 0x7f08000f;

  /**
   * NONE and NORMAL each have a lowercase twin, none at 0x7f0801ea and normal at 0x7f0801eb;
   * uppercase and lowercase forms never share a value.
   */
  public static final int NONE = 0x7f080010;

  public static final int NORMAL = 0x7f080011;

  /**
   * RIGHT pairs with the lowercase right at 0x7f080219; the two are distinct ints.
   */
  public static final int RIGHT = 0x7f080012;

  public static final int SELECT = 0x7f080013;

  public static final int SHIFT = 0x7f080014;

  public static final int SYM = 0x7f080015;

  public static final int Scale = 0x7f080016;

  /**
   * TOP pairs with the lowercase top at 0x7f08027d, 614 higher.
   */
  public static final int TOP = 0x7f080017;

  public static final int TRIANGLE = 0x7f080018;

  /**
   * Translate, at 0x7f080019, ends the names that start with an uppercase letter. Those 26 names
   * fill positions 0x00 through 0x19, and every lowercase-initial name follows.
   */
  public static final int Translate = 0x7f080019;

  /**
   * From here on every name starts with a lowercase letter. Ordering stays character by character,
   * so a shorter prefix always sorts before its longer extensions.
   */
  public static final int accessibility_action_clickable_span = 0x7f08001a;

  /**
   * The 32 numbered names in this run span 0x7f08001b to 0x7f08003a, and 0x3a − 0x1b + 1 = 32.
   * They are ordered as text, not by number.
   */
  public static final int accessibility_custom_action_0 = 0x7f08001b;

  public static final int accessibility_custom_action_1 = 0x7f08001c;

  /**
   * Suffix 10 sorts between 1 and 2 because "1" is a prefix of "10" and '0' sorts before any later
   * digit. So action_N is not action_0 + N: action_0 + 2 is 0x7f08001d, which is this constant,
   * not action_2.
   */
  public static final int accessibility_custom_action_10 = 0x7f08001d;

  public static final int accessibility_custom_action_11 = 0x7f08001e;

  public static final int accessibility_custom_action_12 = 0x7f08001f;

  public static final int accessibility_custom_action_13 = 0x7f080020;

  public static final int accessibility_custom_action_14 = 0x7f080021;

  public static final int accessibility_custom_action_15 = 0x7f080022;

  public static final int accessibility_custom_action_16 = 0x7f080023;

  public static final int accessibility_custom_action_17 = 0x7f080024;

  public static final int accessibility_custom_action_18 = 0x7f080025;

  public static final int accessibility_custom_action_19 = 0x7f080026;

  /**
   * Suffix 2 lands at 0x7f080027, after the whole 10–19 run, 12 places past action_0.
   */
  public static final int accessibility_custom_action_2 = 0x7f080027;

  public static final int accessibility_custom_action_20 = 0x7f080028;

  public static final int accessibility_custom_action_21 = 0x7f080029;

  public static final int accessibility_custom_action_22 = 0x7f08002a;

  public static final int accessibility_custom_action_23 = 0x7f08002b;

  public static final int accessibility_custom_action_24 = 0x7f08002c;

  public static final int accessibility_custom_action_25 = 0x7f08002d;

  public static final int accessibility_custom_action_26 = 0x7f08002e;

  public static final int accessibility_custom_action_27 = 0x7f08002f;

  public static final int accessibility_custom_action_28 = 0x7f080030;

  public static final int accessibility_custom_action_29 = 0x7f080031;

  /**
   * Suffix 3 follows 29 and 28 for the same text-ordering reason. Code that maps a number to one
   * of these constants needs an explicit table, not addition.
   */
  public static final int accessibility_custom_action_3 = 0x7f080032;

  public static final int accessibility_custom_action_30 = 0x7f080033;

  public static final int accessibility_custom_action_31 = 0x7f080034;

  public static final int accessibility_custom_action_4 = 0x7f080035;

  public static final int accessibility_custom_action_5 = 0x7f080036;

  public static final int accessibility_custom_action_6 = 0x7f080037;

  public static final int accessibility_custom_action_7 = 0x7f080038;

  public static final int accessibility_custom_action_8 = 0x7f080039;

  /**
   * Suffix 9 closes the run at 0x7f08003a, the highest value in this numbered group.
   */
  public static final int accessibility_custom_action_9 = 0x7f08003a;

  /**
   * 0x3b is 59, so exactly 59 constants precede this one in the block.
   */
  public static final int accordion = 0x7f08003b;

  public static final int action0 = 0x7f08003c;

  public static final int action_bar = 0x7f08003d;

  public static final int action_bar_activity_content = 0x7f08003e;

  public static final int action_bar_container = 0x7f08003f;

  public static final int action_bar_root = 0x7f080040;

  public static final int action_bar_spinner = 0x7f080041;

  public static final int action_bar_subtitle = 0x7f080042;

  public static final int action_bar_title = 0x7f080043;

  public static final int action_container = 0x7f080044;

  public static final int action_context_bar = 0x7f080045;

  public static final int action_divider = 0x7f080046;

  public static final int action_image = 0x7f080047;

  public static final int action_menu_divider = 0x7f080048;

  public static final int action_menu_presenter = 0x7f080049;

  public static final int action_mode_bar = 0x7f08004a;

  public static final int action_mode_bar_stub = 0x7f08004b;

  public static final int action_mode_close_button = 0x7f08004c;

  public static final int action_text = 0x7f08004d;

  public static final int actions = 0x7f08004e;

  public static final int activity_chooser_view_content = 0x7f08004f;

  public static final int ad_full_id = 0x7f080050;

  public static final int ad_small_id = 0x7f080051;

  public static final int ad_time = 0x7f080052;

  /**
   * The name add sorts before addshopcart because a shorter prefix always comes first in character
   * ordering.
   */
  public static final int add = 0x7f080053;

  public static final int addshopcart = 0x7f080054;

  public static final int alertTitle = 0x7f080055;

  public static final int all = 0x7f080056;

  public static final int allcontent = 0x7f080057;

  public static final int alpha = 0x7f080058;

  public static final int always = 0x7f080059;

  public static final int app_video_brightness = 0x7f08005a;

  public static final int app_video_brightness_box = 0x7f08005b;

  public static final int app_video_brightness_icon = 0x7f08005c;

  public static final int async = 0x7f08005d;

  public static final int auto = 0x7f08005e;

  public static final int auto_center = 0x7f08005f;

  public static final int back = 0x7f080060;

  public static final int back_tiny = 0x7f080061;

  /**
   * These four names sort as '2' (50), 'F' (70), 'Z' (90), '_' (95), which is why the underscore
   * form comes last.
   */
  public static final int banner2 = 0x7f080062;

  public static final int bannerFanZan = 0x7f080063;

  public static final int bannerZan = 0x7f080064;

  /**
   * This name follows bannerZan because 'Z' (90) sorts before '_' (95).
   */
  public static final int banner_LinearLayout = 0x7f080065;

  public static final int banner_btn = 0x7f080066;

  public static final int banner_guide_background = 0x7f080067;

  public static final int banner_guide_foreground = 0x7f080068;

  public static final int banner_indicatorId = 0x7f080069;

  public static final int banner_pic = 0x7f08006a;

  public static final int barrier = 0x7f08006b;

  public static final int baseline = 0x7f08006c;

  public static final int beginning = 0x7f08006d;

  public static final int bio = 0x7f08006e;

  public static final int biok = 0x7f08006f;

  public static final int birth = 0x7f080070;

  public static final int birthk = 0x7f080071;

  public static final int blocking = 0x7f080072;

  /**
   * The lowercase bottom, at 0x7f080073, is distinct from BOTTOM at 0x7f080003.
   */
  public static final int bottom = 0x7f080073;

  public static final int bottom_progressbar = 0x7f080074;

  /**
   * The names starting btnA through btnW sit below every btn_ name, because uppercase letters sort
   * before '_'.
   */
  public static final int btnAddDizhi = 0x7f080075;

  public static final int btnAddDizhiQueren = 0x7f080076;

  public static final int btnAddDizhiQuxiao = 0x7f080077;

  public static final int btnCancel = 0x7f080078;

  public static final int btnDizhiMore = 0x7f080079;

  public static final int btnFanKui = 0x7f08007a;

  public static final int btnLogin = 0x7f08007b;

  public static final int btnQqLogin = 0x7f08007c;

  public static final int btnQuerengoumai = 0x7f08007d;

  public static final int btnShare = 0x7f08007e;

  public static final int btnSubmit = 0x7f08007f;

  public static final int btnWbLogin = 0x7f080080;

  public static final int btnWjmima = 0x7f080081;

  public static final int btnWxLogin = 0x7f080082;

  /**
   * btn_banner_title, at 0x7f080083, directly follows btnWxLogin at 0x7f080082. The underscore run
   * ends before the btnj names start.
   */
  public static final int btn_banner_title = 0x7f080083;

  public static final int btn_fahuo = 0x7f080084;

  public static final int btn_fasong = 0x7f080085;

  public static final int btn_follow = 0x7f080086;

  public static final int btn_guide_enter = 0x7f080087;

  public static final int btn_huifu = 0x7f080088;

  public static final int btn_huifu_close = 0x7f080089;

  public static final int btn_jiesuan = 0x7f08008a;

  public static final int btn_jine = 0x7f08008b;

  public static final int btn_kuaidifei = 0x7f08008c;

  public static final int btn_quxiaodingdan = 0x7f08008d;

  public static final int btn_quxiaofahuo = 0x7f08008e;

  public static final int btn_quxiaojine = 0x7f08008f;

  public static final int btn_quxiaokuaidifei = 0x7f080090;

  public static final int btn_shouhuo = 0x7f080091;

  public static final int btn_switch = 0x7f080092;

  public static final int btn_update = 0x7f080093;

  public static final int btn_wxzhifu = 0x7f080094;

  public static final int btn_xiugaidizhi = 0x7f080095;

  public static final int btn_zfbzhifu = 0x7f080096;

  /**
   * btnjia sorts after every btn_ name because 'j' (106) sorts after '_' (95).
   */
  public static final int btnjia = 0x7f080097;

  public static final int btnjian = 0x7f080098;

  public static final int btnshuliang = 0x7f080099;

  public static final int butongyi = 0x7f08009a;

  public static final int buttonCamera = 0x7f08009b;

  public static final int buttonLocal = 0x7f08009c;

  public static final int buttonPanel = 0x7f08009d;

  public static final int buttonquxiao = 0x7f08009e;

  public static final int cancel_action = 0x7f08009f;

  public static final int canshuFlowLayout = 0x7f0800a0;

  /**
   * The lowercase center, at 0x7f0800a1, is distinct from CENTER at 0x7f080008.
   */
  public static final int center = 0x7f0800a1;

  public static final int centerCrop = 0x7f0800a2;

  public static final int center_horizontal = 0x7f0800a3;

  public static final int center_vertical = 0x7f0800a4;

  public static final int chains = 0x7f0800a5;

  public static final int checkbox = 0x7f0800a6;

  public static final int checked = 0x7f0800a7;

  public static final int chronometer = 0x7f0800a8;

  public static final int circle = 0x7f0800a9;

  public static final int clip_horizontal = 0x7f0800aa;

  public static final int clip_vertical = 0x7f0800ab;

  public static final int collapseActionView = 0x7f0800ac;

  public static final int column = 0x7f0800ad;

  public static final int column_reverse = 0x7f0800ae;

  public static final int commentWebView = 0x7f0800af;

  public static final int company = 0x7f0800b0;

  public static final int companyk = 0x7f0800b1;

  public static final int content = 0x7f0800b2;

  public static final int contentPanel = 0x7f0800b3;

  public static final int content_container = 0x7f0800b4;

  public static final int content_view = 0x7f0800b5;

  public static final int cube = 0x7f0800b6;

  public static final int current = 0x7f0800b7;

  public static final int custom = 0x7f0800b8;

  public static final int customPanel = 0x7f0800b9;

  public static final int day = 0x7f0800ba;

  public static final int dbv_custom = 0x7f0800bb;

  public static final int decor_content_parent = 0x7f0800bc;

  public static final int defaultEffect = 0x7f0800bd;

  public static final int default_activity_button = 0x7f0800be;

  public static final int delhuifu = 0x7f0800bf;

  public static final int depth = 0x7f0800c0;

  public static final int detail_player = 0x7f0800c1;

  public static final int dialog_button = 0x7f0800c2;

  public static final int dimensions = 0x7f0800c3;

  public static final int direct = 0x7f0800c4;

  public static final int disableHome = 0x7f0800c5;

  public static final int duration_image_tip = 0x7f0800c6;

  public static final int duration_progressbar = 0x7f0800c7;

  public static final int editTextFanKui = 0x7f0800c8;

  public static final int edit_query = 0x7f0800c9;

  public static final int email = 0x7f0800ca;

  public static final int emailk = 0x7f0800cb;

  public static final int empty_retry_view = 0x7f0800cc;

  public static final int empty_view = 0x7f0800cd;

  public static final int empty_view_tv = 0x7f0800ce;

  public static final int end = 0x7f0800cf;

  public static final int end_padder = 0x7f0800d0;

  public static final int error_retry_view = 0x7f0800d1;

  public static final int error_view = 0x7f0800d2;

  public static final int error_view_tv = 0x7f0800d3;

  public static final int et_add_kehudianhua = 0x7f0800d4;

  public static final int et_add_kehudizhi = 0x7f0800d5;

  public static final int et_add_kehuname = 0x7f0800d6;

  public static final int et_content = 0x7f0800d7;

  public static final int et_fahuoshuoming = 0x7f0800d8;

  public static final int et_jine = 0x7f0800d9;

  public static final int et_kuaididanhao = 0x7f0800da;

  public static final int et_kuaidifei = 0x7f0800db;

  public static final int et_kuaidiname = 0x7f0800dc;

  public static final int et_liuyan = 0x7f0800dd;

  public static final int et_lxdh = 0x7f0800de;

  public static final int et_search_view = 0x7f0800df;

  public static final int et_shuliang = 0x7f0800e0;

  public static final int eventbanner_webView = 0x7f0800e1;

  public static final int ewmLinearLayout = 0x7f0800e2;

  public static final int exo_ad_overlay = 0x7f0800e3;

  public static final int exo_artwork = 0x7f0800e4;

  public static final int exo_buffering = 0x7f0800e5;

  public static final int exo_content_frame = 0x7f0800e6;

  public static final int exo_controller = 0x7f0800e7;

  public static final int exo_controller_placeholder = 0x7f0800e8;

  public static final int exo_duration = 0x7f0800e9;

  public static final int exo_error_message = 0x7f0800ea;

  public static final int exo_ffwd = 0x7f0800eb;

  public static final int exo_next = 0x7f0800ec;

  public static final int exo_overlay = 0x7f0800ed;

  public static final int exo_pause = 0x7f0800ee;

  public static final int exo_play = 0x7f0800ef;

  public static final int exo_position = 0x7f0800f0;

  public static final int exo_prev = 0x7f0800f1;

  public static final int exo_progress = 0x7f0800f2;

  public static final int exo_progress_placeholder = 0x7f0800f3;

  public static final int exo_repeat_toggle = 0x7f0800f4;

  public static final int exo_rew = 0x7f0800f5;

  public static final int exo_shuffle = 0x7f0800f6;

  public static final int exo_shutter = 0x7f0800f7;

  public static final int exo_subtitles = 0x7f0800f8;

  public static final int exo_track_selection_view = 0x7f0800f9;

  public static final int exo_vr = 0x7f0800fa;

  public static final int expand_activities_button = 0x7f0800fb;

  public static final int expanded_menu = 0x7f0800fc;

  public static final int fade = 0x7f0800fd;

  public static final int ff_adddizhi = 0x7f0800fe;

  /**
   * The low byte reaches 0xff here, and the next value, 0x7f080100, carries into the next hex
   * digit. The step is still exactly one.
   */
  public static final int ff_adddizhi_bg = 0x7f0800ff;

  public static final int ff_comment_send = 0x7f080100;

  public static final int ff_dizhiarr = 0x7f080101;

  public static final int ff_dizhiarr_bg = 0x7f080102;

  public static final int ff_fahuo = 0x7f080103;

  public static final int ff_jine = 0x7f080104;

  public static final int ff_kuaidifei = 0x7f080105;

  public static final int ff_xiaoxi_send = 0x7f080106;

  public static final int fill = 0x7f080107;

  public static final int fill_horizontal = 0x7f080108;

  public static final int fill_vertical = 0x7f080109;

  public static final int fit = 0x7f08010a;

  public static final int fitCenter = 0x7f08010b;

  public static final int fitXY = 0x7f08010c;

  public static final int fixed_height = 0x7f08010d;

  public static final int fixed_width = 0x7f08010e;

  public static final int fl_container = 0x7f08010f;

  public static final int fl_goumaidiv = 0x7f080110;

  public static final int fl_huifu_list = 0x7f080111;

  public static final int flex_end = 0x7f080112;

  public static final int flex_start = 0x7f080113;

  public static final int flip = 0x7f080114;

  public static final int forever = 0x7f080115;

  public static final int full_id = 0x7f080116;

  public static final int fullscreen = 0x7f080117;

  /**
   * gedan_item1 through gedan_item6 are consecutive, 0x7f080118 to 0x7f08011d, because single
   * digits sort in numeric order. Here itemN equals gedan_item1 + N − 1.
   */
  public static final int gedan_item1 = 0x7f080118;

  public static final int gedan_item2 = 0x7f080119;

  public static final int gedan_item3 = 0x7f08011a;

  public static final int gedan_item4 = 0x7f08011b;

  public static final int gedan_item5 = 0x7f08011c;

  public static final int gedan_item6 = 0x7f08011d;

  public static final int gender = 0x7f08011e;

  public static final int genderk = 0x7f08011f;

  /**
   * Unlike the gedan run, this group includes a 10. That puts geshou_item10 at 0x7f080121, right
   * after item1, and shifts item2 through item9 up by one.
   */
  public static final int geshou_item1 = 0x7f080120;

  /**
   * geshou_item10 is geshou_item1 + 1, not geshou_item1 + 9. For N from 2 to 9, item N equals
   * geshou_item1 + N.
   */
  public static final int geshou_item10 = 0x7f080121;

  public static final int geshou_item2 = 0x7f080122;

  public static final int geshou_item3 = 0x7f080123;

  public static final int geshou_item4 = 0x7f080124;

  public static final int geshou_item5 = 0x7f080125;

  public static final int geshou_item6 = 0x7f080126;

  public static final int geshou_item7 = 0x7f080127;

  public static final int geshou_item8 = 0x7f080128;

  public static final int geshou_item9 = 0x7f080129;

  public static final int ghost_view = 0x7f08012a;

  public static final int ghost_view_holder = 0x7f08012b;

  public static final int glide_custom_view_target_tag = 0x7f08012c;

  public static final int gone = 0x7f08012d;

  public static final int group_divider = 0x7f08012e;

  public static final int groups = 0x7f08012f;

  public static final int guanbi = 0x7f080130;

  public static final int headImg = 0x7f080131;

  public static final int headImgk = 0x7f080132;

  public static final int home = 0x7f080133;

  public static final int homeAsUp = 0x7f080134;

  public static final int hour = 0x7f080135;

  public static final int huifu_addtime = 0x7f080136;

  public static final int huifu_content = 0x7f080137;

  public static final int ib_more = 0x7f080138;

  public static final int icon = 0x7f080139;

  public static final int icon_group = 0x7f08013a;

  public static final int ifRoom = 0x7f08013b;

  public static final int image = 0x7f08013c;

  public static final int imageBtnEwm = 0x7f08013d;

  public static final int imageBtnFanZan = 0x7f08013e;

  public static final int imageBtnZan = 0x7f08013f;

  public static final int img = 0x7f080140;

  public static final int info = 0x7f080141;

  public static final int interest = 0x7f080142;

  public static final int interestk = 0x7f080143;

  public static final int invisible = 0x7f080144;

  public static final int italic = 0x7f080145;

  public static final int item = 0x7f080146;

  public static final int item_touch_helper_previous_elevation = 0x7f080147;

  public static final int iv_about = 0x7f080148;

  public static final int iv_avatar = 0x7f080149;

  public static final int iv_cancel = 0x7f08014a;

  public static final int iv_comment = 0x7f08014b;

  public static final int iv_comment_1 = 0x7f08014c;

  public static final int iv_comment_2 = 0x7f08014d;

  public static final int iv_cover_feed = 0x7f08014e;

  public static final int iv_del = 0x7f08014f;

  public static final int iv_edit = 0x7f080150;

  public static final int iv_edit_jine = 0x7f080151;

  public static final int iv_edit_kuaidifei = 0x7f080152;

  /**
   * The six iv_gedan_pic constants are consecutive, 0x7f080153 to 0x7f080158, in numeric order.
   */
  public static final int iv_gedan_pic1 = 0x7f080153;

  public static final int iv_gedan_pic2 = 0x7f080154;

  public static final int iv_gedan_pic3 = 0x7f080155;

  public static final int iv_gedan_pic4 = 0x7f080156;

  public static final int iv_gedan_pic5 = 0x7f080157;

  public static final int iv_gedan_pic6 = 0x7f080158;

  /**
   * Here too, pic10 sorts right after pic1, so iv_geshou_pic10 is 0x7f08015a and pic2 is
   * 0x7f08015b.
   */
  public static final int iv_geshou_pic1 = 0x7f080159;

  public static final int iv_geshou_pic10 = 0x7f08015a;

  public static final int iv_geshou_pic2 = 0x7f08015b;

  public static final int iv_geshou_pic3 = 0x7f08015c;

  public static final int iv_geshou_pic4 = 0x7f08015d;

  public static final int iv_geshou_pic5 = 0x7f08015e;

  public static final int iv_geshou_pic6 = 0x7f08015f;

  public static final int iv_geshou_pic7 = 0x7f080160;

  public static final int iv_geshou_pic8 = 0x7f080161;

  public static final int iv_geshou_pic9 = 0x7f080162;

  public static final int iv_hideDizhi = 0x7f080163;

  public static final int iv_ico_weixinzhifu = 0x7f080164;

  public static final int iv_ico_zhifubaozhifu = 0x7f080165;

  public static final int iv_logo = 0x7f080166;

  public static final int iv_maijiatouxiang = 0x7f080167;

  public static final int iv_pic = 0x7f080168;

  public static final int iv_quanxuan = 0x7f080169;

  public static final int iv_sharefuzhilianjie = 0x7f08016a;

  public static final int iv_shareweibo = 0x7f08016b;

  public static final int iv_sharewxpy = 0x7f08016c;

  public static final int iv_sharewxpyq = 0x7f08016d;

  public static final int iv_shoucang = 0x7f08016e;

  public static final int iv_tab_icon = 0x7f08016f;

  public static final int iv_weixinzhifu_xuanze = 0x7f080170;

  public static final int iv_xuanze = 0x7f080171;

  public static final int iv_zan = 0x7f080172;

  public static final int iv_zan_1 = 0x7f080173;

  public static final int iv_zan_2 = 0x7f080174;

  public static final int iv_zhifubaozhifu_xuanze = 0x7f080175;

  public static final int iv_zijitouxiang = 0x7f080176;

  public static final int iv_zixun_cover1 = 0x7f080177;

  public static final int iv_zixun_cover2 = 0x7f080178;

  public static final int iv_zixun_cover3 = 0x7f080179;

  public static final int jiaoyi_item = 0x7f08017a;

  public static final int jump_ad = 0x7f08017b;

  public static final int layout_bottom = 0x7f08017c;

  public static final int layout_content = 0x7f08017d;

  public static final int layout_content_result = 0x7f08017e;

  public static final int layout_hot_words = 0x7f08017f;

  public static final int layout_splash = 0x7f080180;

  public static final int layout_title = 0x7f080181;

  public static final int layout_top = 0x7f080182;

  /**
   * The lowercase left, at 0x7f080183, is distinct from LEFT at 0x7f08000d.
   */
  public static final int left = 0x7f080183;

  public static final int lijigoumai = 0x7f080184;

  public static final int line1 = 0x7f080185;

  public static final int line3 = 0x7f080186;

  public static final int linear = 0x7f080187;

  public static final int linearLayout01 = 0x7f080188;

  public static final int linearLayout02 = 0x7f080189;

  public static final int linearLayoutLogin = 0x7f08018a;

  public static final int linearLayouttanchuad = 0x7f08018b;

  public static final int listMode = 0x7f08018c;

  public static final int list_item = 0x7f08018d;

  public static final int ll_all = 0x7f08018e;

  public static final int ll_canshu = 0x7f08018f;

  public static final int ll_caozuo = 0x7f080190;

  public static final int ll_catname = 0x7f080191;

  public static final int ll_comment_bg = 0x7f080192;

  public static final int ll_content_maijia = 0x7f080193;

  public static final int ll_content_ziji = 0x7f080194;

  public static final int ll_covers = 0x7f080195;

  public static final int ll_daifahuo = 0x7f080196;

  public static final int ll_daishouhuo = 0x7f080197;

  public static final int ll_daizhifu = 0x7f080198;

  public static final int ll_dizhi = 0x7f080199;

  public static final int ll_fahuo = 0x7f08019a;

  public static final int ll_fahuo_bg = 0x7f08019b;

  public static final int ll_fahuo_yunfei = 0x7f08019c;

  public static final int ll_fahuodidian = 0x7f08019d;

  public static final int ll_fenxiang = 0x7f08019e;

  public static final int ll_gedan = 0x7f08019f;

  public static final int ll_goumaidiv = 0x7f0801a0;

  public static final int ll_huifu = 0x7f0801a1;

  public static final int ll_huifu_item = 0x7f0801a2;

  public static final int ll_info = 0x7f0801a3;

  /**
   * ll_item_1, ll_item_1_content and ll_item_2 show the prefix rule: the shorter name comes first,
   * and its extension still sorts before the next digit.
   */
  public static final int ll_item_1 = 0x7f0801a4;

  public static final int ll_item_1_content = 0x7f0801a5;

  public static final int ll_item_2 = 0x7f0801a6;

  public static final int ll_jine = 0x7f0801a7;

  public static final int ll_jine_bg = 0x7f0801a8;

  public static final int ll_jine_title = 0x7f0801a9;

  public static final int ll_kuaidifei_bg = 0x7f0801aa;

  public static final int ll_kuaidifei_title = 0x7f0801ab;

  public static final int ll_kucun = 0x7f0801ac;

  public static final int ll_liulanshoucang = 0x7f0801ad;

  public static final int ll_liulanshoucang_fegexian = 0x7f0801ae;

  public static final int ll_liuyan = 0x7f0801af;

  public static final int ll_maijia = 0x7f0801b0;

  public static final int ll_qitianwuliyou = 0x7f0801b1;

  public static final int ll_right = 0x7f0801b2;

  public static final int ll_send = 0x7f0801b3;

  public static final int ll_shangpin = 0x7f0801b4;

  public static final int ll_shangpin_desc = 0x7f0801b5;

  public static final int ll_share = 0x7f0801b6;

  public static final int ll_shoucang = 0x7f0801b7;

  public static final int ll_shuliang = 0x7f0801b8;

  public static final int ll_shuliang_right = 0x7f0801b9;

  public static final int ll_tap = 0x7f0801ba;

  public static final int ll_time_btn_1 = 0x7f0801bb;

  public static final int ll_time_btn_2 = 0x7f0801bc;

  public static final int ll_top = 0x7f0801bd;

  public static final int ll_type = 0x7f0801be;

  public static final int ll_wxzhifu = 0x7f0801bf;

  public static final int ll_xiaoxi_send_bg = 0x7f0801c0;

  public static final int ll_yinsishengming = 0x7f0801c1;

  public static final int ll_yonghuxieyi = 0x7f0801c2;

  public static final int ll_yunfei = 0x7f0801c3;

  public static final int ll_zhifu = 0x7f0801c4;

  public static final int ll_zhifubaozhifu = 0x7f0801c5;

  public static final int ll_ziji = 0x7f0801c6;

  public static final int loadFrameLayout = 0x7f0801c7;

  public static final int load_more_load_end_view = 0x7f0801c8;

  public static final int load_more_load_fail_view = 0x7f0801c9;

  public static final int load_more_loading_view = 0x7f0801ca;

  public static final int loading = 0x7f0801cb;

  public static final int loading_progress = 0x7f0801cc;

  public static final int loading_text = 0x7f0801cd;

  public static final int loading_view = 0x7f0801ce;

  public static final int lock_screen = 0x7f0801cf;

  public static final int loginPassword = 0x7f0801d0;

  public static final int loginUser = 0x7f0801d1;

  public static final int mBanner = 0x7f0801d2;

  public static final int mFlowLayout = 0x7f0801d3;

  /**
   * The mRecyclerView names sort as plain, then 'P' (80), then 'T' (84), then '_' (95). That is
   * why mRecyclerView_dizhi follows mRecyclerViewType.
   */
  public static final int mRecyclerView = 0x7f0801d4;

  public static final int mRecyclerViewPinglun = 0x7f0801d5;

  public static final int mRecyclerViewType = 0x7f0801d6;

  public static final int mRecyclerView_dizhi = 0x7f0801d7;

  public static final int mRecyclerView_hot = 0x7f0801d8;

  public static final int mRecyclerView_result = 0x7f0801d9;

  public static final int mRefreshLayout = 0x7f0801da;

  public static final int mViewPager = 0x7f0801db;

  public static final int media_actions = 0x7f0801dc;

  public static final int message = 0x7f0801dd;

  public static final int middle = 0x7f0801de;

  public static final int min = 0x7f0801df;

  public static final int month = 0x7f0801e0;

  public static final int multipleStatusView = 0x7f0801e1;

  public static final int multiply = 0x7f0801e2;

  public static final int never = 0x7f0801e3;

  public static final int nickname = 0x7f0801e4;

  public static final int nicknameLinearLayout = 0x7f0801e5;

  public static final int nicknamek = 0x7f0801e6;

  public static final int no_network_retry_view = 0x7f0801e7;

  public static final int no_network_view = 0x7f0801e8;

  public static final int no_network_view_tv = 0x7f0801e9;

  /**
   * The lowercase none and normal, at 0x7f0801ea and 0x7f0801eb, are distinct from NONE and
   * NORMAL, which sit near the top of the block.
   */
  public static final int none = 0x7f0801ea;

  public static final int normal = 0x7f0801eb;

  public static final int notification_background = 0x7f0801ec;

  public static final int notification_main_column = 0x7f0801ed;

  public static final int notification_main_column_container = 0x7f0801ee;

  public static final int nowrap = 0x7f0801ef;

  public static final int off = 0x7f0801f0;

  public static final int on = 0x7f0801f1;

  public static final int one = 0x7f0801f2;

  /**
   * options1, options2 and options3 are consecutive, 0x7f0801f3 to 0x7f0801f5, and optionspicker
   * follows because digits sort before letters.
   */
  public static final int options1 = 0x7f0801f3;

  public static final int options2 = 0x7f0801f4;

  public static final int options3 = 0x7f0801f5;

  public static final int optionspicker = 0x7f0801f6;

  public static final int outmost_container = 0x7f0801f7;

  public static final int packed = 0x7f0801f8;

  public static final int parent = 0x7f0801f9;

  public static final int parentPanel = 0x7f0801fa;

  public static final int parent_matrix = 0x7f0801fb;

  public static final int passWord = 0x7f0801fc;

  public static final int pb = 0x7f0801fd;

  public static final int pb_zhishu = 0x7f0801fe;

  public static final int percent = 0x7f0801ff;

  public static final int pic = 0x7f080200;

  public static final int position = 0x7f080201;

  public static final int positionk = 0x7f080202;

  public static final int preview_layout = 0x7f080203;

  public static final int progress = 0x7f080204;

  public static final int progress_circular = 0x7f080205;

  public static final int progress_horizontal = 0x7f080206;

  public static final int qq = 0x7f080207;

  public static final int qqk = 0x7f080208;

  public static final int radio = 0x7f080209;

  public static final int radioGroup = 0x7f08020a;

  public static final int radioNan = 0x7f08020b;

  public static final int radioNv = 0x7f08020c;

  public static final int radioXuanze = 0x7f08020d;

  public static final int realname = 0x7f08020e;

  public static final int realnamek = 0x7f08020f;

  public static final int recyclerView_zixundata = 0x7f080210;

  public static final int rel_container = 0x7f080211;

  public static final int rel_frame = 0x7f080212;

  public static final int rel_search_view = 0x7f080213;

  public static final int rel_toolbar = 0x7f080214;

  public static final int residecity = 0x7f080215;

  public static final int residecityk = 0x7f080216;

  public static final int resideprovince = 0x7f080217;

  public static final int resideprovincek = 0x7f080218;

  /**
   * The lowercase right, at 0x7f080219, is distinct from RIGHT at 0x7f080012.
   */
  public static final int right = 0x7f080219;

  public static final int right_icon = 0x7f08021a;

  public static final int right_side = 0x7f08021b;

  public static final int rl_feedback = 0x7f08021c;

  public static final int rl_item_shop_maijia_xiaoxi = 0x7f08021d;

  public static final int rl_item_shop_type = 0x7f08021e;

  public static final int rl_item_wodejiaoyi = 0x7f08021f;

  public static final int rl_item_xiaoxi = 0x7f080220;

  public static final int rl_logo = 0x7f080221;

  public static final int rl_qingkonghuancun = 0x7f080222;

  public static final int rl_saoyisao = 0x7f080223;

  public static final int rl_xbjiance = 0x7f080224;

  public static final int rotate = 0x7f080225;

  public static final int rounded_rect = 0x7f080226;

  public static final int row = 0x7f080227;

  public static final int row_reverse = 0x7f080228;

  public static final int rtv_msg_tip = 0x7f080229;

  public static final int rv_topbar = 0x7f08022a;

  public static final int save_non_transition_alpha = 0x7f08022b;

  public static final int save_overlay_view = 0x7f08022c;

  public static final int screen = 0x7f08022d;

  public static final int scrollIndicatorDown = 0x7f08022e;

  public static final int scrollIndicatorUp = 0x7f08022f;

  public static final int scrollView = 0x7f080230;

  public static final int scrollViewXiangguanzixuan = 0x7f080231;

  public static final int search_badge = 0x7f080232;

  public static final int search_bar = 0x7f080233;

  public static final int search_button = 0x7f080234;

  public static final int search_close_btn = 0x7f080235;

  public static final int search_edit_frame = 0x7f080236;

  public static final int search_go_btn = 0x7f080237;

  public static final int search_mag_icon = 0x7f080238;

  public static final int search_plate = 0x7f080239;

  public static final int search_src_text = 0x7f08023a;

  public static final int search_voice_btn = 0x7f08023b;

  public static final int second = 0x7f08023c;

  public static final int select_dialog_listview = 0x7f08023d;

  public static final int sendxiaoxi = 0x7f08023e;

  public static final int shangpin_item = 0x7f08023f;

  public static final int shortcut = 0x7f080240;

  public static final int showCustom = 0x7f080241;

  public static final int showHome = 0x7f080242;

  public static final int showTitle = 0x7f080243;

  public static final int small_close = 0x7f080244;

  public static final int small_id = 0x7f080245;

  public static final int smart = 0x7f080246;

  public static final int space_around = 0x7f080247;

  public static final int space_between = 0x7f080248;

  public static final int spacer = 0x7f080249;

  public static final int spherical_view = 0x7f08024a;

  public static final int split_action_bar = 0x7f08024b;

  public static final int spread = 0x7f08024c;

  public static final int spread_inside = 0x7f08024d;

  public static final int src_atop = 0x7f08024e;

  public static final int src_in = 0x7f08024f;

  public static final int src_over = 0x7f080250;

  public static final int stack = 0x7f080251;

  public static final int standard = 0x7f080252;

  public static final int start = 0x7f080253;

  public static final int status_bar_latest_event_content = 0x7f080254;

  public static final int stretch = 0x7f080255;

  public static final int submenuarrow = 0x7f080256;

  public static final int submit_area = 0x7f080257;

  public static final int surface_container = 0x7f080258;

  public static final int surface_view = 0x7f080259;

  public static final int tabMode = 0x7f08025a;

  public static final int tab_layout = 0x7f08025b;

  public static final int tab_text = 0x7f08025c;

  public static final int tag_accessibility_actions = 0x7f08025d;

  public static final int tag_accessibility_clickable_spans = 0x7f08025e;

  public static final int tag_accessibility_heading = 0x7f08025f;

  public static final int tag_accessibility_pane_title = 0x7f080260;

  public static final int tag_screen_reader_focusable = 0x7f080261;

  public static final int tag_transition_group = 0x7f080262;

  public static final int tag_unhandled_key_event_manager = 0x7f080263;

  public static final int tag_unhandled_key_listeners = 0x7f080264;

  public static final int tanchuad = 0x7f080265;

  public static final int tanchukuang = 0x7f080266;

  public static final int tanchukuang_img_bj = 0x7f080267;

  public static final int text = 0x7f080268;

  public static final int text2 = 0x7f080269;

  public static final int textSpacerNoButtons = 0x7f08026a;

  public static final int textSpacerNoTitle = 0x7f08026b;

  public static final int texture_view = 0x7f08026c;

  public static final int thumb = 0x7f08026d;

  public static final int time = 0x7f08026e;

  public static final int timepicker = 0x7f08026f;

  public static final int title = 0x7f080270;

  public static final int titleDividerNoCustom = 0x7f080271;

  public static final int title_template = 0x7f080272;

  public static final int tmpIv = 0x7f080273;

  public static final int tmp_iv_pic = 0x7f080274;

  public static final int tmp_tv_description = 0x7f080275;

  public static final int tmp_tv_jine = 0x7f080276;

  public static final int tmp_tv_jine_ico = 0x7f080277;

  public static final int tmp_tv_kuaidifei = 0x7f080278;

  public static final int tmp_tv_name = 0x7f080279;

  public static final int tmpcanshuFlowLayout = 0x7f08027a;

  public static final int tongyi = 0x7f08027b;

  public static final int toolbar = 0x7f08027c;

  /**
   * The lowercase top, at 0x7f08027d, is distinct from TOP at 0x7f080017.
   */
  public static final int top = 0x7f08027d;

  public static final int topPanel = 0x7f08027e;

  public static final int total = 0x7f08027f;

  public static final int touxiang = 0x7f080280;

  public static final int transition_current_scene = 0x7f080281;

  public static final int transition_layout_save = 0x7f080282;

  public static final int transition_position = 0x7f080283;

  public static final int transition_scene_layoutid_cache = 0x7f080284;

  public static final int transition_transform = 0x7f080285;

  /**
   * tv3 comes before tvCacheSize because '3' (51) sorts before 'C' (67). The tvX names precede
   * every tv_ name because uppercase letters sort before '_'.
   */
  public static final int tv3 = 0x7f080286;

  public static final int tvCacheSize = 0x7f080287;

  public static final int tvTitle = 0x7f080288;

  public static final int tv_addtime = 0x7f080289;

  public static final int tv_addtime_maijia = 0x7f08028a;

  public static final int tv_addtime_ziji = 0x7f08028b;

  public static final int tv_all = 0x7f08028c;

  public static final int tv_all_xian = 0x7f08028d;

  public static final int tv_app_name = 0x7f08028e;

  public static final int tv_article_count = 0x7f08028f;

  public static final int tv_article_str = 0x7f080290;

  public static final int tv_cancel = 0x7f080291;

  public static final int tv_canshu_desc = 0x7f080292;

  public static final int tv_city = 0x7f080293;

  public static final int tv_city_desc = 0x7f080294;

  public static final int tv_ckgd = 0x7f080295;

  public static final int tv_ckxq = 0x7f080296;

  public static final int tv_comment_count = 0x7f080297;

  public static final int tv_comment_count_1 = 0x7f080298;

  public static final int tv_comment_count_2 = 0x7f080299;

  public static final int tv_content = 0x7f08029a;

  public static final int tv_content_maijia = 0x7f08029b;

  public static final int tv_content_ziji = 0x7f08029c;

  public static final int tv_current = 0x7f08029d;

  public static final int tv_daifahuo = 0x7f08029e;

  public static final int tv_daifahuo_xian = 0x7f08029f;

  public static final int tv_daishouhuo = 0x7f0802a0;

  public static final int tv_daishouhuo_xian = 0x7f0802a1;

  public static final int tv_daizhifu = 0x7f0802a2;

  public static final int tv_daizhifu_xian = 0x7f0802a3;

  public static final int tv_date = 0x7f0802a4;

  public static final int tv_default = 0x7f0802a5;

  public static final int tv_del = 0x7f0802a6;

  public static final int tv_douyouwenhou = 0x7f0802a7;

  public static final int tv_duration = 0x7f0802a8;

  public static final int tv_f_nickname = 0x7f0802a9;

  public static final int tv_fahuo = 0x7f0802aa;

  public static final int tv_fahuo_title = 0x7f0802ab;

  public static final int tv_fahuoshuoming = 0x7f0802ac;

  public static final int tv_fenxiang = 0x7f0802ad;

  public static final int tv_finish = 0x7f0802ae;

  public static final int tv_follow_count = 0x7f0802af;

  public static final int tv_follow_str = 0x7f0802b0;

  /**
   * tv_gedanname1 through tv_gedanname6 are consecutive, 0x7f0802b1 to 0x7f0802b6.
   */
  public static final int tv_gedanname1 = 0x7f0802b1;

  public static final int tv_gedanname2 = 0x7f0802b2;

  public static final int tv_gedanname3 = 0x7f0802b3;

  public static final int tv_gedanname4 = 0x7f0802b4;

  public static final int tv_gedanname5 = 0x7f0802b5;

  public static final int tv_gedanname6 = 0x7f0802b6;

  /**
   * tv_geshouname10 sits at 0x7f0802b8, right after tv_geshouname1, which shifts names 2 through 9
   * up by one, as in the other geshou groups.
   */
  public static final int tv_geshouname1 = 0x7f0802b7;

  public static final int tv_geshouname10 = 0x7f0802b8;

  public static final int tv_geshouname2 = 0x7f0802b9;

  public static final int tv_geshouname3 = 0x7f0802ba;

  public static final int tv_geshouname4 = 0x7f0802bb;

  public static final int tv_geshouname5 = 0x7f0802bc;

  public static final int tv_geshouname6 = 0x7f0802bd;

  public static final int tv_geshouname7 = 0x7f0802be;

  public static final int tv_geshouname8 = 0x7f0802bf;

  public static final int tv_geshouname9 = 0x7f0802c0;

  public static final int tv_guide_skip = 0x7f0802c1;

  public static final int tv_header_title = 0x7f0802c2;

  public static final int tv_heji = 0x7f0802c3;

  public static final int tv_hot_search_words = 0x7f0802c4;

  public static final int tv_huanying = 0x7f0802c5;

  public static final int tv_huifu = 0x7f0802c6;

  public static final int tv_huifushu = 0x7f0802c7;

  public static final int tv_jiancheng = 0x7f0802c8;

  public static final int tv_jianjie = 0x7f0802c9;

  public static final int tv_jianjie_fl = 0x7f0802ca;

  public static final int tv_jianjie_title = 0x7f0802cb;

  public static final int tv_jianjie_xiaxian = 0x7f0802cc;

  public static final int tv_jiaoyi_id = 0x7f0802cd;

  /**
   * tv_jine comes before tv_jine1 through tv_jine6 by the prefix rule. tv_jine_desc follows
   * tv_jine6 because '6' (54) sorts before '_' (95).
   */
  public static final int tv_jine = 0x7f0802ce;

  public static final int tv_jine1 = 0x7f0802cf;

  public static final int tv_jine2 = 0x7f0802d0;

  public static final int tv_jine3 = 0x7f0802d1;

  public static final int tv_jine4 = 0x7f0802d2;

  public static final int tv_jine5 = 0x7f0802d3;

  public static final int tv_jine6 = 0x7f0802d4;

  public static final int tv_jine_desc = 0x7f0802d5;

  public static final int tv_jine_ico = 0x7f0802d6;

  public static final int tv_kehudianhua = 0x7f0802d7;

  public static final int tv_kehudizhi = 0x7f0802d8;

  public static final int tv_kehuname = 0x7f0802d9;

  public static final int tv_keyword = 0x7f0802da;

  public static final int tv_keyword_title = 0x7f0802db;

  public static final int tv_kuaididanhao = 0x7f0802dc;

  public static final int tv_kuaidifei = 0x7f0802dd;

  public static final int tv_kuaidiname = 0x7f0802de;

  public static final int tv_kucun = 0x7f0802df;

  /**
   * tv_kucun_desc (0x7f0802e0) and tv_kuncun_desc (0x7f0802e1) differ by one letter and are
   * separate constants. Choosing the wrong one compiles but yields the neighbouring int.
   */
  public static final int tv_kucun_desc = 0x7f0802e0;

  public static final int tv_kuncun_desc = 0x7f0802e1;

  public static final int tv_liuyan = 0x7f0802e2;

  public static final int tv_loginout = 0x7f0802e3;

  public static final int tv_lxdh = 0x7f0802e4;

  public static final int tv_maijia = 0x7f0802e5;

  public static final int tv_maijia_desc = 0x7f0802e6;

  public static final int tv_maijianickname = 0x7f0802e7;

  public static final int tv_mine_attention = 0x7f0802e8;

  public static final int tv_mine_message = 0x7f0802e9;

  public static final int tv_mine_set = 0x7f0802ea;

  public static final int tv_mine_wodecomment = 0x7f0802eb;

  public static final int tv_mine_wodefollow = 0x7f0802ec;

  public static final int tv_mine_wodeliulan = 0x7f0802ed;

  public static final int tv_mine_wodeshoucang = 0x7f0802ee;

  public static final int tv_mine_wodezan = 0x7f0802ef;

  public static final int tv_msg = 0x7f0802f0;

  public static final int tv_name = 0x7f0802f1;

  public static final int tv_nickname = 0x7f0802f2;

  public static final int tv_progress = 0x7f0802f3;

  public static final int tv_prompt = 0x7f0802f4;

  public static final int tv_qingkonghuancun = 0x7f0802f5;

  public static final int tv_qitianwuliyou = 0x7f0802f6;

  public static final int tv_qitianwuliyou_desc = 0x7f0802f7;

  public static final int tv_quanxuan = 0x7f0802f8;

  public static final int tv_quxiao = 0x7f0802f9;

  public static final int tv_search_count = 0x7f0802fa;

  public static final int tv_shangpin_title = 0x7f0802fb;

  public static final int tv_sharefuzhilianjie = 0x7f0802fc;

  public static final int tv_shareweibo = 0x7f0802fd;

  public static final int tv_sharewxpy = 0x7f0802fe;

  public static final int tv_sharewxpyq = 0x7f0802ff;

  public static final int tv_shoucang = 0x7f080300;

  public static final int tv_shouhuo = 0x7f080301;

  public static final int tv_shouhuoxinxi_title = 0x7f080302;

  public static final int tv_shuliang = 0x7f080303;

  public static final int tv_since = 0x7f080304;

  public static final int tv_status = 0x7f080305;

  public static final int tv_tab_title = 0x7f080306;

  public static final int tv_text1 = 0x7f080307;

  public static final int tv_text2 = 0x7f080308;

  public static final int tv_time = 0x7f080309;

  public static final int tv_title = 0x7f08030a;

  public static final int tv_title_maijia = 0x7f08030b;

  public static final int tv_title_tip = 0x7f08030c;

  public static final int tv_title_ziji = 0x7f08030d;

  public static final int tv_typename = 0x7f08030e;

  public static final int tv_update = 0x7f08030f;

  public static final int tv_version_name = 0x7f080310;

  /**
   * tv_view sorts before tv_view1 through tv_view6, which run consecutively up to 0x7f080317.
   */
  public static final int tv_view = 0x7f080311;

  public static final int tv_view1 = 0x7f080312;

  public static final int tv_view2 = 0x7f080313;

  public static final int tv_view3 = 0x7f080314;

  public static final int tv_view4 = 0x7f080315;

  public static final int tv_view5 = 0x7f080316;

  public static final int tv_view6 = 0x7f080317;

  public static final int tv_weixinzhifu = 0x7f080318;

  public static final int tv_xiangguanzixun_fl = 0x7f080319;

  public static final int tv_xiangguanzixun_title = 0x7f08031a;

  public static final int tv_xiangguanzixun_tmpIv = 0x7f08031b;

  public static final int tv_xiangguanzixun_xiaxian = 0x7f08031c;

  public static final int tv_xuhao = 0x7f08031d;

  public static final int tv_xuhao_title = 0x7f08031e;

  public static final int tv_yingzhifu_desc = 0x7f08031f;

  public static final int tv_yunfei = 0x7f080320;

  public static final int tv_yunfei_desc = 0x7f080321;

  public static final int tv_zan = 0x7f080322;

  public static final int tv_zan_count = 0x7f080323;

  public static final int tv_zan_count_1 = 0x7f080324;

  public static final int tv_zan_count_2 = 0x7f080325;

  public static final int tv_zanshu = 0x7f080326;

  public static final int tv_zhifu = 0x7f080327;

  public static final int tv_zhifubaozhifu = 0x7f080328;

  public static final int tv_zhishu = 0x7f080329;

  public static final int tv_zhishu_jindu_title = 0x7f08032a;

  public static final int tv_zhishu_title = 0x7f08032b;

  public static final int tv_ziji = 0x7f08032c;

  public static final int tv_zixun_fgx = 0x7f08032d;

  public static final int tv_zixun_fgx_2 = 0x7f08032e;

  public static final int tv_zixun_time_2 = 0x7f08032f;

  public static final int tv_zixun_title_2 = 0x7f080330;

  public static final int tv_zongji = 0x7f080331;

  public static final int unchecked = 0x7f080332;

  public static final int uniform = 0x7f080333;

  public static final int up = 0x7f080334;

  public static final int useLogo = 0x7f080335;

  public static final int userName = 0x7f080336;

  public static final int v_select = 0x7f080337;

  public static final int videoWebView = 0x7f080338;

  public static final int viewpagertab = 0x7f080339;

  public static final int volume_progressbar = 0x7f08033a;

  public static final int webView = 0x7f08033b;

  public static final int webviewyixia = 0x7f08033c;

  public static final int when_playing = 0x7f08033d;

  public static final int widget_container = 0x7f08033e;

  public static final int withText = 0x7f08033f;

  public static final int wodejiaoyi_container = 0x7f080340;

  public static final int wordpress_logo = 0x7f080341;

  public static final int wrap = 0x7f080342;

  public static final int wrap_content = 0x7f080343;

  public static final int wrap_reverse = 0x7f080344;

  public static final int wxfx = 0x7f080345;

  public static final int wxpyqfx = 0x7f080346;

  public static final int xbanner_pointId = 0x7f080347;

  public static final int year = 0x7f080348;

  public static final int yinsishengming = 0x7f080349;

  public static final int yinsishengming_check = 0x7f08034a;

  public static final int yinsizhengce = 0x7f08034b;

  public static final int yinsizhengce_content = 0x7f08034c;

  public static final int yinsizhengce_title = 0x7f08034d;

  /**
   * yonghuxieyi (0x7f08034e) and yonhuxieyi (0x7f080350) are separate constants, with
   * yonghuxieyi_check at 0x7f08034f between them. Names that look alike still map to different
   * ints.
   */
  public static final int yonghuxieyi = 0x7f08034e;

  public static final int yonghuxieyi_check = 0x7f08034f;

  public static final int yonhuxieyi = 0x7f080350;

  public static final int zan = 0x7f080351;

  public static final int zixun_web = 0x7f080352;

  /**
   * zoom sorts before zoomCenter, zoomFade and zoomStack by the prefix rule. Every zxing name
   * follows because 'o' sorts before 'x'.
   */
  public static final int zoom = 0x7f080353;

  public static final int zoomCenter = 0x7f080354;

  public static final int zoomFade = 0x7f080355;

  public static final int zoomStack = 0x7f080356;

  public static final int zxing_back_button = 0x7f080357;

  public static final int zxing_barcode_scanner = 0x7f080358;

  public static final int zxing_barcode_surface = 0x7f080359;

  public static final int zxing_camera_error = 0x7f08035a;

  public static final int zxing_decode = 0x7f08035b;

  public static final int zxing_decode_failed = 0x7f08035c;

  public static final int zxing_decode_succeeded = 0x7f08035d;

  public static final int zxing_possible_result_points = 0x7f08035e;

  public static final int zxing_prewiew_size_ready = 0x7f08035f;

  public static final int zxing_status_view = 0x7f080360;

  /**
   * The highest value in the block is 0x7f080361, which is 2131231585 in decimal, 865 above the
   * first constant.
   */
  public static final int zxing_viewfinder_view = 0x7f080361;

  /**
   * A private constructor with an empty body blocks instances from outside the class.
   */
  private R$id() {}
}

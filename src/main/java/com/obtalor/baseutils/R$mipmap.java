/*
 * Maps 706 mipmap resource names in com.obtalor.baseutils to fixed int IDs that Android resource
 * lookups accept. There are no methods and no state beyond these constants, and the class can't be
 * instantiated, so callers only read fields. Entry indices run from 0 at ic_collect_shadow to 713
 * at wheel_val and rise with the names in alphabetical order. The one jump is from 602 to 611.
 * Because the values strictly increase, no two fields share an ID, and a reverse map from ID to
 * name built from this class has no collisions.
 */
package com.obtalor.baseutils;

/**
 * Holds the int IDs of the mipmap resources under com.obtalor.baseutils. Each value follows Android's
 * resource ID layout: top byte package (0x7f), next byte type (0x10 for every field here), low 16
 * bits entry index. For example, ic_select = 0x7f10001f is package 0x7f, type 0x10, entry 0x001f =
 * 31. Every field is a static final int set from a literal, so Java copies the number into any
 * class that reads it. If a value changes here, callers built earlier keep the old number until
 * they are rebuilt too.
 */
public final class R$mipmap {
  /**
   * Lowest value in the class, at entry 0. In decimal, 0x7f100000 is 127 × 16777216 + 16 × 65536 =
   * 2131755008. Every other field equals that number plus its entry index, so an ID printed in
   * decimal can be matched to a field by subtracting 2131755008. The top bit of 0x7f is clear, so
   * every value here is a positive int and signed comparisons order them the same way as the hex.
   * None is 0, the value Android uses to mean no resource.
   */
  public static final int ic_collect_shadow = 0x7f100000;

  /**
   * Related names sit next to each other only through name order: ic_empty_property is entry 1 and
   * ic_empty_sold is entry 2. Code that switches between them should name both constants rather
   * than add or subtract 1. The gap between them comes from where the names sort in this class and
   * carries no other meaning.
   */
  public static final int ic_empty_property = 0x7f100001;

  public static final int ic_empty_sold = 0x7f100002;

  /**
   * The four banner IDs take entries 3 to 6, in step with their suffixes 1 to 4. That match comes
   * only from name order. Code that picks a banner by position should keep its own array of these
   * four constants rather than compute ic_home_banner_1 + (n − 1), since nothing in the type
   * system ties the values together.
   */
  public static final int ic_home_banner_1 = 0x7f100003;

  public static final int ic_home_banner_2 = 0x7f100004;

  public static final int ic_home_banner_3 = 0x7f100005;

  public static final int ic_home_banner_4 = 0x7f100006;

  /**
   * Entry 7, decimal 2131755015. Each field here is a compile-time constant, so it can serve as a
   * case label in a switch over a resource ID, which a computed or non-final value could not.
   */
  public static final int ic_home_logo = 0x7f100007;

  public static final int ic_launcher_oval = 0x7f100008;

  public static final int ic_logo_small = 0x7f100009;

  public static final int ic_map_house_type = 0x7f10000a;

  public static final int ic_more_agent = 0x7f10000b;

  public static final int ic_more_insight_advices = 0x7f10000c;

  public static final int ic_more_news = 0x7f10000d;

  public static final int ic_more_other_property = 0x7f10000e;

  public static final int ic_news_tag_first_home = 0x7f10000f;

  /**
   * Entry 0x0010 = 16, the same number as the type byte 0x10. The two are separate fields of the
   * ID. For this value, id & 0xffff gives 16 and (id >>> 16) & 0xff also gives 16, but only the
   * first is the entry index. Code that unpacks IDs must mask the right bits and not rely on the
   * two agreeing.
   */
  public static final int ic_oneroof = 0x7f100010;

  public static final int ic_oneroof_round = 0x7f100011;

  /**
   * The load-failed IDs take entries 18 to 21 (0x12 to 0x15) and the loading IDs take 22 to 24
   * (0x16 to 0x18). A lookup keyed by the same suffixes finds avatar, house and office among the
   * failed IDs. Among the loading IDs it finds avatar and office but no house, so such a lookup
   * must handle a suffix that has no loading counterpart.
   */
  public static final int ic_picture_loadfailed = 0x7f100012;

  public static final int ic_picture_loadfailed_avatar = 0x7f100013;

  public static final int ic_picture_loadfailed_house = 0x7f100014;

  public static final int ic_picture_loadfailed_office = 0x7f100015;

  public static final int ic_picture_loading = 0x7f100016;

  public static final int ic_picture_loading_avatar = 0x7f100017;

  public static final int ic_picture_loading_office = 0x7f100018;

  public static final int ic_picture_nodata = 0x7f100019;

  public static final int ic_profile_exit = 0x7f10001a;

  public static final int ic_profile_manage_social = 0x7f10001b;

  public static final int ic_profile_personal_info = 0x7f10001c;

  public static final int ic_saved_listings_empty = 0x7f10001d;

  public static final int ic_saved_search_empty = 0x7f10001e;

  public static final int ic_select = 0x7f10001f;

  public static final int ic_toast_succeed = 0x7f100020;

  public static final int ic_website_launch = 0x7f100021;

  /**
   * First icon_ field, at entry 0x22 = 34. The 34 ic_ fields therefore fill entries 0 to 33 and
   * the icon_ fields begin right after them. A range test such as id < 0x7f100022 happens to pick
   * out the ic_ group here, but it rests on name order. Membership checks should list explicit
   * constants.
   */
  public static final int icon_agent_awards = 0x7f100022;

  public static final int icon_agent_login_bg = 0x7f100023;

  public static final int icon_agent_login_ok = 0x7f100024;

  public static final int icon_agent_premium_bg = 0x7f100025;

  public static final int icon_agent_register_account = 0x7f100026;

  public static final int icon_agent_register_ok = 0x7f100027;

  public static final int icon_agent_register_pass = 0x7f100028;

  public static final int icon_agent_search_call = 0x7f100029;

  public static final int icon_agent_search_chat = 0x7f10002a;

  public static final int icon_agent_search_email = 0x7f10002b;

  public static final int icon_agent_search_location = 0x7f10002c;

  public static final int icon_agent_stats_apartment = 0x7f10002d;

  public static final int icon_agent_stats_bg = 0x7f10002e;

  public static final int icon_agent_stats_day = 0x7f10002f;

  public static final int icon_agent_stats_house = 0x7f100030;

  public static final int icon_agent_stats_section = 0x7f100031;

  public static final int icon_agent_video = 0x7f100032;

  public static final int icon_application_resume_big = 0x7f100033;

  public static final int icon_application_shadow = 0x7f100034;

  public static final int icon_application_status_draft = 0x7f100035;

  public static final int icon_application_status_sent = 0x7f100036;

  public static final int icon_arrows_bottom_commercial = 0x7f100037;

  public static final int icon_arrows_bottom_farm = 0x7f100038;

  public static final int icon_arrows_bottom_gray = 0x7f100039;

  public static final int icon_arrows_bottom_green = 0x7f10003a;

  public static final int icon_arrows_bottom_secondary = 0x7f10003b;

  public static final int icon_arrows_bottom_white = 0x7f10003c;

  public static final int icon_arrows_tips_saved = 0x7f10003d;

  public static final int icon_arrows_top_green = 0x7f10003e;

  public static final int icon_arrows_top_secondary = 0x7f10003f;

  public static final int icon_arrows_top_white = 0x7f100040;

  public static final int icon_auction_address = 0x7f100041;

  public static final int icon_auction_time = 0x7f100042;

  /**
   * icon_back is entry 0x43 = 67, and its commercial, green, red and white variants fill 68 to 71
   * (0x44 to 0x47). The plain name sorts first because a shorter prefix sorts before its
   * extensions. That is why the base form always precedes its suffixed forms wherever both appear
   * in this class.
   */
  public static final int icon_back = 0x7f100043;

  public static final int icon_back_commercial = 0x7f100044;

  public static final int icon_back_green = 0x7f100045;

  public static final int icon_back_red = 0x7f100046;

  public static final int icon_back_white = 0x7f100047;

  public static final int icon_bathroom_gray = 0x7f100048;

  public static final int icon_bathrooms_big = 0x7f100049;

  public static final int icon_bathrooms_white = 0x7f10004a;

  public static final int icon_bedroom_gray = 0x7f10004b;

  public static final int icon_bedrooms_big = 0x7f10004c;

  public static final int icon_bedrooms_white = 0x7f10004d;

  public static final int icon_camera = 0x7f10004e;

  public static final int icon_capital_tips = 0x7f10004f;

  public static final int icon_carousel_last = 0x7f100050;

  public static final int icon_carousel_logo = 0x7f100051;

  public static final int icon_carousel_next = 0x7f100052;

  public static final int icon_carspaces_big = 0x7f100053;

  public static final int icon_carspaces_gray = 0x7f100054;

  public static final int icon_carspaces_white = 0x7f100055;

  public static final int icon_category = 0x7f100056;

  public static final int icon_category_white = 0x7f100057;

  public static final int icon_change_region_refresh = 0x7f100058;

  public static final int icon_chat_bg_left = 0x7f100059;

  public static final int icon_chat_bg_left_gray = 0x7f10005a;

  public static final int icon_chat_bg_right = 0x7f10005b;

  public static final int icon_chat_bg_right_white = 0x7f10005c;

  public static final int icon_chat_msg_fail = 0x7f10005d;

  public static final int icon_chat_notification = 0x7f10005e;

  public static final int icon_chat_push = 0x7f10005f;

  public static final int icon_chat_status_send = 0x7f100060;

  public static final int icon_chat_type_house = 0x7f100061;

  public static final int icon_chat_type_image = 0x7f100062;

  public static final int icon_chat_type_video = 0x7f100063;

  public static final int icon_chat_user_details = 0x7f100064;

  /**
   * icon_check_no is entry 0x65 = 101 and icon_check_yes is 0x66 = 102. A boolean that selects one
   * of them should map through a conditional on the two constants, for example flag ?
   * icon_check_yes : icon_check_no, and not through icon_check_no + (flag ? 1 : 0).
   */
  public static final int icon_check_no = 0x7f100065;

  public static final int icon_check_yes = 0x7f100066;

  public static final int icon_close_gray = 0x7f100067;

  public static final int icon_close_green = 0x7f100068;

  public static final int icon_close_secondary = 0x7f100069;

  public static final int icon_close_shadow = 0x7f10006a;

  public static final int icon_close_white = 0x7f10006b;

  public static final int icon_close_white_gray_bg = 0x7f10006c;

  public static final int icon_collect_login = 0x7f10006d;

  public static final int icon_collect_login_bg = 0x7f10006e;

  public static final int icon_collect_login_bg_business = 0x7f10006f;

  public static final int icon_collect_login_bg_commercial = 0x7f100070;

  public static final int icon_collect_login_email = 0x7f100071;

  public static final int icon_collect_login_facebook = 0x7f100072;

  public static final int icon_collect_login_google = 0x7f100073;

  public static final int icon_collect_login_logo_business = 0x7f100074;

  public static final int icon_collect_login_logo_commercial = 0x7f100075;

  public static final int icon_commercial_category_more = 0x7f100076;

  public static final int icon_commercial_main_bg = 0x7f100077;

  public static final int icon_commute_transport_bottom = 0x7f100078;

  public static final int icon_commute_transport_top = 0x7f100079;

  public static final int icon_current_location = 0x7f10007a;

  public static final int icon_current_location_marker = 0x7f10007b;

  public static final int icon_default_bus_station = 0x7f10007c;

  public static final int icon_demographics_ethnicity_tips = 0x7f10007d;

  public static final int icon_display_home_map = 0x7f10007e;

  public static final int icon_door_big = 0x7f10007f;

  public static final int icon_download = 0x7f100080;

  public static final int icon_edit = 0x7f100081;

  public static final int icon_edit_clear = 0x7f100082;

  public static final int icon_edit_done = 0x7f100083;

  public static final int icon_email_verify = 0x7f100084;

  public static final int icon_email_verify_no = 0x7f100085;

  public static final int icon_enquiry_agent_call = 0x7f100086;

  public static final int icon_enquiry_agent_mail = 0x7f100087;

  public static final int icon_enquiry_agent_name = 0x7f100088;

  public static final int icon_enquiry_agent_optional = 0x7f100089;

  public static final int icon_enquiry_call = 0x7f10008a;

  public static final int icon_enquiry_delete = 0x7f10008b;

  public static final int icon_enquiry_fail = 0x7f10008c;

  public static final int icon_enquiry_succ = 0x7f10008d;

  public static final int icon_facebook = 0x7f10008e;

  /**
   * The filter icons do not repeat with a fixed stride. bath uses 143 to 146 (0x8f to 0x92), bed
   * uses 147 to 150 and category uses 151 to 154. icon_filters_green then takes 155 (0x9b), so
   * price lands on 156 to 159 instead of continuing the four-step pattern. Any table that pairs a
   * filter kind with its plain, check, check_commercial and check_farm IDs must list the constants
   * one by one.
   */
  public static final int icon_filters_bath = 0x7f10008f;

  public static final int icon_filters_bath_check = 0x7f100090;

  public static final int icon_filters_bath_check_commercial = 0x7f100091;

  public static final int icon_filters_bath_check_farm = 0x7f100092;

  public static final int icon_filters_bed = 0x7f100093;

  public static final int icon_filters_bed_check = 0x7f100094;

  public static final int icon_filters_bed_check_commercial = 0x7f100095;

  public static final int icon_filters_bed_check_farm = 0x7f100096;

  public static final int icon_filters_category = 0x7f100097;

  public static final int icon_filters_category_check = 0x7f100098;

  public static final int icon_filters_category_check_commercial = 0x7f100099;

  public static final int icon_filters_category_check_farm = 0x7f10009a;

  public static final int icon_filters_green = 0x7f10009b;

  public static final int icon_filters_price = 0x7f10009c;

  public static final int icon_filters_price_check = 0x7f10009d;

  public static final int icon_filters_price_check_commercial = 0x7f10009e;

  public static final int icon_filters_price_check_farm = 0x7f10009f;

  /**
   * Entry 0xa0 = 160, decimal 2131755168. (id >>> 24) & 0xff gives 0x7f and (id >>> 16) & 0xff
   * gives 0x10 for this and every other field, which is a quick check that an unknown int belongs
   * to this table's package and type.
   */
  public static final int icon_floor = 0x7f1000a0;

  public static final int icon_floor_white = 0x7f1000a1;

  public static final int icon_folder_add = 0x7f1000a2;

  public static final int icon_folder_collect_no = 0x7f1000a3;

  public static final int icon_folder_collect_yes = 0x7f1000a4;

  public static final int icon_folder_create_green = 0x7f1000a5;

  public static final int icon_folder_create_white = 0x7f1000a6;

  public static final int icon_folder_edit = 0x7f1000a7;

  public static final int icon_folder_list_bg_add = 0x7f1000a8;

  public static final int icon_folder_list_bg_default = 0x7f1000a9;

  public static final int icon_folder_list_bg_empty = 0x7f1000aa;

  public static final int icon_folder_share_succeed = 0x7f1000ab;

  public static final int icon_gray_close = 0x7f1000ac;

  public static final int icon_home_agent_cover = 0x7f1000ad;

  public static final int icon_home_business_cover = 0x7f1000ae;

  public static final int icon_home_commercial_cover = 0x7f1000af;

  public static final int icon_home_cover = 0x7f1000b0;

  public static final int icon_home_empty_saved_listing = 0x7f1000b1;

  public static final int icon_home_empty_saved_search = 0x7f1000b2;

  public static final int icon_home_farm_cover = 0x7f1000b3;

  public static final int icon_home_filter = 0x7f1000b4;

  public static final int icon_home_location = 0x7f1000b5;

  public static final int icon_home_menu = 0x7f1000b6;

  public static final int icon_home_new_homes_cover = 0x7f1000b7;

  public static final int icon_home_new_homes_cover_1 = 0x7f1000b8;

  public static final int icon_home_new_homes_cover_2 = 0x7f1000b9;

  public static final int icon_home_new_homes_cover_3 = 0x7f1000ba;

  public static final int icon_home_recent = 0x7f1000bb;

  public static final int icon_home_residential_cover = 0x7f1000bc;

  public static final int icon_home_saved_listing = 0x7f1000bd;

  public static final int icon_home_saved_search = 0x7f1000be;

  public static final int icon_home_tag_menu = 0x7f1000bf;

  public static final int icon_house_agent_call = 0x7f1000c0;

  public static final int icon_house_agent_call_commercial = 0x7f1000c1;

  public static final int icon_house_agent_call_farm = 0x7f1000c2;

  public static final int icon_house_agent_chat = 0x7f1000c3;

  public static final int icon_house_agent_chat_commercial = 0x7f1000c4;

  public static final int icon_house_agent_chat_farm = 0x7f1000c5;

  public static final int icon_house_agent_email = 0x7f1000c6;

  public static final int icon_house_agent_email_white = 0x7f1000c7;

  public static final int icon_house_agent_rating = 0x7f1000c8;

  public static final int icon_house_bathrooms = 0x7f1000c9;

  public static final int icon_house_bathrooms_white = 0x7f1000ca;

  public static final int icon_house_bedrooms = 0x7f1000cb;

  public static final int icon_house_bedrooms_white = 0x7f1000cc;

  public static final int icon_house_calculator_bnz = 0x7f1000cd;

  public static final int icon_house_calculator_bnz_small = 0x7f1000ce;

  public static final int icon_house_capital_add = 0x7f1000cf;

  public static final int icon_house_capital_equal = 0x7f1000d0;

  public static final int icon_house_capital_time = 0x7f1000d1;

  public static final int icon_house_carspaces = 0x7f1000d2;

  public static final int icon_house_carspaces_white = 0x7f1000d3;

  public static final int icon_house_change_list = 0x7f1000d4;

  public static final int icon_house_change_map = 0x7f1000d5;

  public static final int icon_house_commute = 0x7f1000d6;

  public static final int icon_house_contours = 0x7f1000d7;

  public static final int icon_house_demographics_age_gray = 0x7f1000d8;

  public static final int icon_house_demographics_age_green = 0x7f1000d9;

  public static final int icon_house_demographics_ethnicity_gray = 0x7f1000da;

  public static final int icon_house_demographics_ethnicity_green = 0x7f1000db;

  public static final int icon_house_demographics_income_gray = 0x7f1000dc;

  public static final int icon_house_demographics_income_green = 0x7f1000dd;

  public static final int icon_house_demographics_residence_gray = 0x7f1000de;

  public static final int icon_house_demographics_residence_green = 0x7f1000df;

  public static final int icon_house_demographics_residence_people = 0x7f1000e0;

  public static final int icon_house_details_agent_chat = 0x7f1000e1;

  public static final int icon_house_details_apply_rent = 0x7f1000e2;

  public static final int icon_house_details_auction_add_gray = 0x7f1000e3;

  public static final int icon_house_details_auction_add_green = 0x7f1000e4;

  public static final int icon_house_details_auction_gray = 0x7f1000e5;

  public static final int icon_house_details_auction_green = 0x7f1000e6;

  public static final int icon_house_details_calculator = 0x7f1000e7;

  public static final int icon_house_details_call_small = 0x7f1000e8;

  public static final int icon_house_details_call_white = 0x7f1000e9;

  public static final int icon_house_details_chat = 0x7f1000ea;

  public static final int icon_house_details_collect_no = 0x7f1000eb;

  public static final int icon_house_details_collect_no_white = 0x7f1000ec;

  public static final int icon_house_details_collect_yes = 0x7f1000ed;

  public static final int icon_house_details_email_small = 0x7f1000ee;

  public static final int icon_house_details_indicator_bottom = 0x7f1000ef;

  public static final int icon_house_details_indicator_shadow = 0x7f1000f0;

  public static final int icon_house_details_indicator_top = 0x7f1000f1;

  public static final int icon_house_details_location_bubble = 0x7f1000f2;

  public static final int icon_house_details_location_bubble_red = 0x7f1000f3;

  public static final int icon_house_details_logo_commercial = 0x7f1000f4;

  public static final int icon_house_details_mail = 0x7f1000f5;

  public static final int icon_house_details_map_expand = 0x7f1000f6;

  public static final int icon_house_details_new_logo = 0x7f1000f7;

  public static final int icon_house_details_new_logo_commercial = 0x7f1000f8;

  public static final int icon_house_details_new_logo_farm = 0x7f1000f9;

  public static final int icon_house_details_note = 0x7f1000fa;

  public static final int icon_house_details_note_commercial = 0x7f1000fb;

  public static final int icon_house_details_note_farm = 0x7f1000fc;

  public static final int icon_house_details_openhome_gray = 0x7f1000fd;

  public static final int icon_house_details_openhome_green = 0x7f1000fe;

  /**
   * Entry 0xff = 255, and icon_house_details_share_white on the next field is 0x100 = 256. The
   * entry index overflows one byte between these two fields. id & 0xff would read 0xff and then
   * 0x00, so the entry must be taken with id & 0xffff to keep its order and value.
   */
  public static final int icon_house_details_share = 0x7f1000ff;

  public static final int icon_house_details_share_white = 0x7f100100;

  public static final int icon_house_details_sold_all = 0x7f100101;

  public static final int icon_house_door = 0x7f100102;

  public static final int icon_house_estimate_empty_bg = 0x7f100103;

  public static final int icon_house_estimates_dashboard_high = 0x7f100104;

  public static final int icon_house_estimates_dashboard_low = 0x7f100105;

  public static final int icon_house_estimates_dashboard_medium = 0x7f100106;

  public static final int icon_house_estimates_tips = 0x7f100107;

  public static final int icon_house_filter_remove = 0x7f100108;

  public static final int icon_house_flood = 0x7f100109;

  public static final int icon_house_floorarea = 0x7f10010a;

  public static final int icon_house_floorarea_white = 0x7f10010b;

  public static final int icon_house_future_saved_no = 0x7f10010c;

  public static final int icon_house_future_saved_yes = 0x7f10010d;

  public static final int icon_house_info_businesses = 0x7f10010e;

  public static final int icon_house_info_capital_brace = 0x7f10010f;

  public static final int icon_house_info_capital_down = 0x7f100110;

  public static final int icon_house_info_capital_up = 0x7f100111;

  public static final int icon_house_info_commute = 0x7f100112;

  public static final int icon_house_info_crimes = 0x7f100113;

  public static final int icon_house_info_crimes_indicator = 0x7f100114;

  public static final int icon_house_info_demographics = 0x7f100115;

  public static final int icon_house_info_demographics_oval_bg = 0x7f100116;

  public static final int icon_house_info_demographics_oval_bg_bottom_2 = 0x7f100117;

  public static final int icon_house_info_demographics_oval_bg_bottom_3 = 0x7f100118;

  public static final int icon_house_info_demographics_oval_bg_bottom_4 = 0x7f100119;

  public static final int icon_house_info_demographics_oval_bg_top_3 = 0x7f10011a;

  public static final int icon_house_info_demographics_residents = 0x7f10011b;

  /**
   * The base residents icon is entry 0x11b = 283, and the numbered forms _1 to _6 run from 284 to
   * 289 (0x11c to 0x121). Here the suffix equals the entry minus 283. That holds only because no
   * other name sorts inside this run, so indexed access should still go through an explicit array
   * of the six constants.
   */
  public static final int icon_house_info_demographics_residents_1 = 0x7f10011c;

  public static final int icon_house_info_demographics_residents_2 = 0x7f10011d;

  public static final int icon_house_info_demographics_residents_3 = 0x7f10011e;

  public static final int icon_house_info_demographics_residents_4 = 0x7f10011f;

  public static final int icon_house_info_demographics_residents_5 = 0x7f100120;

  public static final int icon_house_info_demographics_residents_6 = 0x7f100121;

  public static final int icon_house_info_demographics_title_bg = 0x7f100122;

  public static final int icon_house_info_disclaimer = 0x7f100123;

  public static final int icon_house_info_map_avm = 0x7f100124;

  public static final int icon_house_info_map_avm_yes = 0x7f100125;

  public static final int icon_house_info_map_floor = 0x7f100126;

  public static final int icon_house_info_map_full = 0x7f100127;

  public static final int icon_house_info_map_land = 0x7f100128;

  public static final int icon_house_info_map_live = 0x7f100129;

  public static final int icon_house_info_map_loading = 0x7f10012a;

  public static final int icon_house_info_map_location = 0x7f10012b;

  public static final int icon_house_info_map_rv = 0x7f10012c;

  public static final int icon_house_info_map_rv_yes = 0x7f10012d;

  public static final int icon_house_info_map_sold_yes = 0x7f10012e;

  public static final int icon_house_info_market = 0x7f10012f;

  public static final int icon_house_info_school = 0x7f100130;

  public static final int icon_house_info_track_value_bg = 0x7f100131;

  public static final int icon_house_info_track_value_location = 0x7f100132;

  public static final int icon_house_info_track_value_ok = 0x7f100133;

  public static final int icon_house_info_track_value_phone = 0x7f100134;

  public static final int icon_house_item_collect_no = 0x7f100135;

  public static final int icon_house_item_collect_yes = 0x7f100136;

  public static final int icon_house_landarea = 0x7f100137;

  public static final int icon_house_landarea_white = 0x7f100138;

  public static final int icon_house_list_collect = 0x7f100139;

  public static final int icon_house_list_filters = 0x7f10013a;

  public static final int icon_house_list_new_homes_bg = 0x7f10013b;

  public static final int icon_house_list_note = 0x7f10013c;

  public static final int icon_house_list_saved = 0x7f10013d;

  public static final int icon_house_list_saved_no = 0x7f10013e;

  public static final int icon_house_list_saved_top = 0x7f10013f;

  public static final int icon_house_list_saved_yes = 0x7f100140;

  public static final int icon_house_list_search = 0x7f100141;

  public static final int icon_house_list_tips_bg = 0x7f100142;

  public static final int icon_house_list_video = 0x7f100143;

  public static final int icon_house_list_video_small = 0x7f100144;

  public static final int icon_house_map_full = 0x7f100145;

  public static final int icon_house_map_info_window_open = 0x7f100146;

  public static final int icon_house_map_more = 0x7f100147;

  public static final int icon_house_new = 0x7f100148;

  public static final int icon_house_school = 0x7f100149;

  public static final int icon_house_state_sold = 0x7f10014a;

  public static final int icon_house_state_withdrawn = 0x7f10014b;

  public static final int icon_house_statistics = 0x7f10014c;

  public static final int icon_house_three_view = 0x7f10014d;

  public static final int icon_house_tips_online = 0x7f10014e;

  public static final int icon_house_underground = 0x7f10014f;

  public static final int icon_house_unitary_plan = 0x7f100150;

  public static final int icon_house_video = 0x7f100151;

  public static final int icon_house_virtual_360 = 0x7f100152;

  public static final int icon_house_virtual_mail = 0x7f100153;

  public static final int icon_house_virtual_previous = 0x7f100154;

  public static final int icon_house_virtual_right = 0x7f100155;

  public static final int icon_house_virtual_video = 0x7f100156;

  public static final int icon_identification_image_bg = 0x7f100157;

  public static final int icon_identification_image_big = 0x7f100158;

  public static final int icon_identification_image_small = 0x7f100159;

  public static final int icon_im_extend = 0x7f10015a;

  public static final int icon_im_extend_house_new = 0x7f10015b;

  public static final int icon_im_extend_photo_new = 0x7f10015c;

  public static final int icon_im_keyboard = 0x7f10015d;

  /**
   * The three left frames take entries 350 to 352 (0x15e to 0x160) and the three right frames take
   * 353 to 355 (0x161 to 0x163). Left sorts before right, so all left frames come before any right
   * frame. Code that steps through frames for one side must not assume left and right alternate.
   */
  public static final int icon_im_record_left_1 = 0x7f10015e;

  public static final int icon_im_record_left_2 = 0x7f10015f;

  public static final int icon_im_record_left_3 = 0x7f100160;

  public static final int icon_im_record_right_1 = 0x7f100161;

  public static final int icon_im_record_right_2 = 0x7f100162;

  public static final int icon_im_record_right_3 = 0x7f100163;

  public static final int icon_im_voice = 0x7f100164;

  public static final int icon_indicator_bottom = 0x7f100165;

  public static final int icon_indicator_bottom_36 = 0x7f100166;

  public static final int icon_indicator_bottom_commercial = 0x7f100167;

  public static final int icon_indicator_bottom_farm = 0x7f100168;

  public static final int icon_indicator_bottom_secondary = 0x7f100169;

  public static final int icon_indicator_bottom_yellow = 0x7f10016a;

  public static final int icon_indicator_right_black = 0x7f10016b;

  public static final int icon_indicator_right_commercial = 0x7f10016c;

  public static final int icon_indicator_right_farm = 0x7f10016d;

  public static final int icon_indicator_right_gray = 0x7f10016e;

  public static final int icon_indicator_right_secondary = 0x7f10016f;

  public static final int icon_indicator_right_white = 0x7f100170;

  public static final int icon_indicator_right_yellow = 0x7f100171;

  /**
   * Entry 0x172 = 370. The field name is used as it stands wherever it is referenced, so a
   * reference must spell it exactly as declared here or it will not compile.
   */
  public static final int icon_indicator_right_yellow_samll = 0x7f100172;

  public static final int icon_indicator_top = 0x7f100173;

  public static final int icon_indicator_top_commercial = 0x7f100174;

  public static final int icon_indicator_top_farm = 0x7f100175;

  public static final int icon_indicator_top_secondary = 0x7f100176;

  public static final int icon_indicator_top_yellow = 0x7f100177;

  public static final int icon_infowindow_school_bg = 0x7f100178;

  public static final int icon_infowindow_white_bg = 0x7f100179;

  public static final int icon_instagram = 0x7f10017a;

  public static final int icon_journey_calendar = 0x7f10017b;

  public static final int icon_journey_note = 0x7f10017c;

  public static final int icon_journey_remove = 0x7f10017d;

  public static final int icon_journey_sort_bg = 0x7f10017e;

  public static final int icon_journey_sort_bottom_gray = 0x7f10017f;

  public static final int icon_journey_sort_bottom_green = 0x7f100180;

  public static final int icon_journey_sort_top_gray = 0x7f100181;

  public static final int icon_journey_sort_top_green = 0x7f100182;

  public static final int icon_journey_time = 0x7f100183;

  public static final int icon_keywords_tips = 0x7f100184;

  public static final int icon_keywords_tips_yellow = 0x7f100185;

  public static final int icon_land = 0x7f100186;

  public static final int icon_linkedin = 0x7f100187;

  public static final int icon_location_num_no = 0x7f100188;

  public static final int icon_location_num_yes = 0x7f100189;

  /**
   * The agent location-type block covers entries 394 to 405 (0x18a to 0x195): six kinds, each with
   * a check form followed at once by its uncheck form. In this block the uncheck ID is the check
   * ID plus 1, but the next blocks do not keep that spacing.
   */
  public static final int icon_location_type_agent_business_check = 0x7f10018a;

  public static final int icon_location_type_agent_business_uncheck = 0x7f10018b;

  public static final int icon_location_type_agent_commercial_check = 0x7f10018c;

  public static final int icon_location_type_agent_commercial_uncheck = 0x7f10018d;

  public static final int icon_location_type_agent_farm_check = 0x7f10018e;

  public static final int icon_location_type_agent_farm_uncheck = 0x7f10018f;

  public static final int icon_location_type_agent_offices_check = 0x7f100190;

  public static final int icon_location_type_agent_offices_uncheck = 0x7f100191;

  public static final int icon_location_type_agent_property_check = 0x7f100192;

  public static final int icon_location_type_agent_property_uncheck = 0x7f100193;

  public static final int icon_location_type_agent_residential_check = 0x7f100194;

  public static final int icon_location_type_agent_residential_uncheck = 0x7f100195;

  public static final int icon_location_type_commercial_businesses_check = 0x7f100196;

  /**
   * Each commercial kind here has three IDs: check, check_secondary and uncheck. businesses takes
   * 406 to 408, rent 409 to 411 and sale 412 to 414. The distance from check to uncheck is 2 in
   * this block, against 1 in the agent block above, so no single offset links a check ID to its
   * uncheck ID across the class.
   */
  public static final int icon_location_type_commercial_businesses_check_secondary = 0x7f100197;

  public static final int icon_location_type_commercial_businesses_uncheck = 0x7f100198;

  public static final int icon_location_type_commercial_rent_check = 0x7f100199;

  public static final int icon_location_type_commercial_rent_check_secondary = 0x7f10019a;

  public static final int icon_location_type_commercial_rent_uncheck = 0x7f10019b;

  public static final int icon_location_type_commercial_sale_check = 0x7f10019c;

  public static final int icon_location_type_commercial_sale_check_secondary = 0x7f10019d;

  public static final int icon_location_type_commercial_sale_uncheck = 0x7f10019e;

  public static final int icon_location_type_new_homes_builders_check = 0x7f10019f;

  public static final int icon_location_type_new_homes_builders_uncheck = 0x7f1001a0;

  /**
   * icon_location_type_new_homes_check is 0x1a1 = 417, but its uncheck partner is 0x1a4 = 420. The
   * land pair at 418 and 419 sorts between them, and the builders pair sits just before at 415 and
   * 416. This is one plain case where a check ID and its uncheck ID are not neighbours.
   */
  public static final int icon_location_type_new_homes_check = 0x7f1001a1;

  public static final int icon_location_type_new_homes_land_check = 0x7f1001a2;

  public static final int icon_location_type_new_homes_land_uncheck = 0x7f1001a3;

  public static final int icon_location_type_new_homes_uncheck = 0x7f1001a4;

  public static final int icon_location_type_property_check = 0x7f1001a5;

  public static final int icon_location_type_property_uncheck = 0x7f1001a6;

  public static final int icon_location_type_rent_check = 0x7f1001a7;

  public static final int icon_location_type_rent_uncheck = 0x7f1001a8;

  public static final int icon_location_type_sale_check = 0x7f1001a9;

  public static final int icon_location_type_sale_uncheck = 0x7f1001aa;

  public static final int icon_location_type_sold_check = 0x7f1001ab;

  public static final int icon_location_type_sold_uncheck = 0x7f1001ac;

  public static final int icon_location_type_suburb_check = 0x7f1001ad;

  public static final int icon_location_type_suburb_uncheck = 0x7f1001ae;

  public static final int icon_login_bg_default = 0x7f1001af;

  public static final int icon_login_email = 0x7f1001b0;

  public static final int icon_login_facebook = 0x7f1001b1;

  public static final int icon_login_facebook_rating = 0x7f1001b2;

  public static final int icon_login_google = 0x7f1001b3;

  public static final int icon_login_google_rating = 0x7f1001b4;

  public static final int icon_login_logo = 0x7f1001b5;

  public static final int icon_mail_agent_call = 0x7f1001b6;

  public static final int icon_mail_agent_mail = 0x7f1001b7;

  public static final int icon_mail_agent_name = 0x7f1001b8;

  /**
   * In each gray/green pair of icon_main_ fields the gray ID is one lower, because gray sorts
   * before green. agent is 441 and 442, journey 448 and 449, search 464 and 465, suburb_profile
   * 478 and 479. Tab-state code should still hold both constants per tab rather than derive the
   * green ID from the gray one.
   */
  public static final int icon_main_agent_gray = 0x7f1001b9;

  public static final int icon_main_agent_green = 0x7f1001ba;

  public static final int icon_main_discover_gray = 0x7f1001bb;

  public static final int icon_main_discover_green = 0x7f1001bc;

  public static final int icon_main_discover_search = 0x7f1001bd;

  public static final int icon_main_home_news_more = 0x7f1001be;

  public static final int icon_main_journey_change = 0x7f1001bf;

  public static final int icon_main_journey_gray = 0x7f1001c0;

  public static final int icon_main_journey_green = 0x7f1001c1;

  public static final int icon_main_logo = 0x7f1001c2;

  public static final int icon_main_message_gray = 0x7f1001c3;

  public static final int icon_main_message_green = 0x7f1001c4;

  public static final int icon_main_more_gray = 0x7f1001c5;

  public static final int icon_main_more_green = 0x7f1001c6;

  public static final int icon_main_new_developments_gray = 0x7f1001c7;

  public static final int icon_main_new_developments_green = 0x7f1001c8;

  public static final int icon_main_property_gray = 0x7f1001c9;

  public static final int icon_main_property_green = 0x7f1001ca;

  public static final int icon_main_saved_gray = 0x7f1001cb;

  public static final int icon_main_saved_green = 0x7f1001cc;

  public static final int icon_main_search_agent = 0x7f1001cd;

  public static final int icon_main_search_empty = 0x7f1001ce;

  public static final int icon_main_search_find_agent = 0x7f1001cf;

  public static final int icon_main_search_gray = 0x7f1001d0;

  public static final int icon_main_search_green = 0x7f1001d1;

  public static final int icon_main_search_location = 0x7f1001d2;

  public static final int icon_main_search_logo = 0x7f1001d3;

  public static final int icon_main_search_map = 0x7f1001d4;

  public static final int icon_main_search_new_development = 0x7f1001d5;

  public static final int icon_main_search_search = 0x7f1001d6;

  public static final int icon_main_search_secondary = 0x7f1001d7;

  public static final int icon_main_search_something_affordability_title = 0x7f1001d8;

  public static final int icon_main_search_something_commute_title = 0x7f1001d9;

  public static final int icon_main_search_something_investment_title = 0x7f1001da;

  public static final int icon_main_search_something_newhomes_title = 0x7f1001db;

  public static final int icon_main_search_something_school_title = 0x7f1001dc;

  public static final int icon_main_search_suburb_profile = 0x7f1001dd;

  public static final int icon_main_suburb_profile_gray = 0x7f1001de;

  public static final int icon_main_suburb_profile_green = 0x7f1001df;

  public static final int icon_map_check_house = 0x7f1001e0;

  public static final int icon_map_check_no = 0x7f1001e1;

  public static final int icon_map_check_property_estimate = 0x7f1001e2;

  public static final int icon_map_check_property_rateable = 0x7f1001e3;

  public static final int icon_map_check_rent = 0x7f1001e4;

  public static final int icon_map_check_shop = 0x7f1001e5;

  public static final int icon_map_check_sold = 0x7f1001e6;

  /**
   * The commute modes bicycle, bus, car and foot each have a no/yes pair, from 487 to 494 (0x1e7
   * to 0x1ee). Within each pair no is one lower than yes. The modes themselves follow name order,
   * not any order a transport picker might show.
   */
  public static final int icon_map_commute_bicycle_no = 0x7f1001e7;

  public static final int icon_map_commute_bicycle_yes = 0x7f1001e8;

  public static final int icon_map_commute_bus_no = 0x7f1001e9;

  public static final int icon_map_commute_bus_yes = 0x7f1001ea;

  public static final int icon_map_commute_car_no = 0x7f1001eb;

  public static final int icon_map_commute_car_yes = 0x7f1001ec;

  public static final int icon_map_commute_foot_no = 0x7f1001ed;

  public static final int icon_map_commute_foot_yes = 0x7f1001ee;

  public static final int icon_map_commute_search = 0x7f1001ef;

  public static final int icon_map_draw_no = 0x7f1001f0;

  public static final int icon_map_draw_yes = 0x7f1001f1;

  public static final int icon_map_house_oval = 0x7f1001f2;

  public static final int icon_map_house_oval_sold_bg_no = 0x7f1001f3;

  public static final int icon_map_house_oval_sold_bg_yes = 0x7f1001f4;

  public static final int icon_map_house_oval_sold_no = 0x7f1001f5;

  public static final int icon_map_house_oval_sold_yes = 0x7f1001f6;

  public static final int icon_map_house_oval_yellow = 0x7f1001f7;

  public static final int icon_map_marker_school = 0x7f1001f8;

  public static final int icon_map_navigation_white = 0x7f1001f9;

  /**
   * Nine map oval icons run from 506 to 514 (0x1fa to 0x202). Between hospital at 0x1ff = 511 and
   * nightlife at 0x200 = 512, the entry carries into its second byte. A list of these IDs still
   * sorts correctly as ints, but only the full 16-bit entry compares correctly.
   */
  public static final int icon_map_oval_bank = 0x7f1001fa;

  public static final int icon_map_oval_bus = 0x7f1001fb;

  public static final int icon_map_oval_cafe = 0x7f1001fc;

  public static final int icon_map_oval_government = 0x7f1001fd;

  public static final int icon_map_oval_gym = 0x7f1001fe;

  public static final int icon_map_oval_hospital = 0x7f1001ff;

  public static final int icon_map_oval_nightlife = 0x7f100200;

  public static final int icon_map_oval_restaurant = 0x7f100201;

  public static final int icon_map_oval_shopping = 0x7f100202;

  public static final int icon_map_school_hint = 0x7f100203;

  public static final int icon_map_school_no = 0x7f100204;

  public static final int icon_map_school_oval_no = 0x7f100205;

  public static final int icon_map_school_oval_primary_no = 0x7f100206;

  public static final int icon_map_school_oval_primary_yes = 0x7f100207;

  public static final int icon_map_school_oval_private_no = 0x7f100208;

  public static final int icon_map_school_oval_private_yes = 0x7f100209;

  public static final int icon_map_school_oval_yes = 0x7f10020a;

  public static final int icon_map_school_yes = 0x7f10020b;

  /**
   * The map style and type icons take 524 to 529 (0x20c to 0x211). Name order interleaves the
   * plain and round forms: normal at 526, normal_round at 527, satellite at 528, satellite_round
   * at 529. The style_ pair sits before them at 524 and 525.
   */
  public static final int icon_map_style_normal_round = 0x7f10020c;

  public static final int icon_map_style_satellite_round = 0x7f10020d;

  public static final int icon_map_type_normal = 0x7f10020e;

  public static final int icon_map_type_normal_round = 0x7f10020f;

  public static final int icon_map_type_satellite = 0x7f100210;

  public static final int icon_map_type_satellite_round = 0x7f100211;

  public static final int icon_marker_color_shops = 0x7f100212;

  public static final int icon_marker_small_house = 0x7f100213;

  public static final int icon_marker_small_property_estimate = 0x7f100214;

  public static final int icon_marker_small_property_rateable = 0x7f100215;

  public static final int icon_marker_small_rent = 0x7f100216;

  public static final int icon_marker_small_sold = 0x7f100217;

  public static final int icon_marker_text_common = 0x7f100218;

  public static final int icon_marker_text_house = 0x7f100219;

  public static final int icon_marker_text_property_estimate = 0x7f10021a;

  public static final int icon_marker_text_property_rateable = 0x7f10021b;

  public static final int icon_marker_text_rent = 0x7f10021c;

  public static final int icon_marker_text_sold = 0x7f10021d;

  public static final int icon_market_info_filter = 0x7f10021e;

  public static final int icon_message_indicator_right_read = 0x7f10021f;

  public static final int icon_more_filters = 0x7f100220;

  public static final int icon_more_filters_check = 0x7f100221;

  public static final int icon_more_filters_check_commercial = 0x7f100222;

  public static final int icon_more_filters_check_farm = 0x7f100223;

  public static final int icon_msg_type_auction = 0x7f100224;

  public static final int icon_msg_type_collect = 0x7f100225;

  public static final int icon_msg_type_news = 0x7f100226;

  public static final int icon_msg_type_openhome = 0x7f100227;

  public static final int icon_msg_type_recommend = 0x7f100228;

  public static final int icon_msg_type_saved = 0x7f100229;

  public static final int icon_neighborhood_businesses = 0x7f10022a;

  public static final int icon_neighborhood_crime = 0x7f10022b;

  public static final int icon_neighborhood_demographice = 0x7f10022c;

  public static final int icon_new_homes_main_bg = 0x7f10022d;

  public static final int icon_new_indicator_bottom = 0x7f10022e;

  public static final int icon_new_indicator_top = 0x7f10022f;

  public static final int icon_new_praise_no = 0x7f100230;

  public static final int icon_new_praise_no_bg = 0x7f100231;

  public static final int icon_new_praise_yes = 0x7f100232;

  public static final int icon_new_praise_yes_bg = 0x7f100233;

  public static final int icon_new_stamp_no = 0x7f100234;

  public static final int icon_new_stamp_yes = 0x7f100235;

  public static final int icon_news_list_video = 0x7f100236;

  public static final int icon_news_share = 0x7f100237;

  public static final int icon_news_video = 0x7f100238;

  public static final int icon_news_we_love = 0x7f100239;

  public static final int icon_next_green = 0x7f10023a;

  public static final int icon_next_white = 0x7f10023b;

  public static final int icon_no_data = 0x7f10023c;

  public static final int icon_note = 0x7f10023d;

  public static final int icon_office_address = 0x7f10023e;

  public static final int icon_office_website = 0x7f10023f;

  public static final int icon_open_home_login = 0x7f100240;

  public static final int icon_open_home_login_bg = 0x7f100241;

  public static final int icon_openhome_location = 0x7f100242;

  public static final int icon_page_indicator = 0x7f100243;

  /**
   * icon_page_indicator is entry 0x243 = 579 and the focused form is 580. A page indicator that
   * swaps between the two on selection should store both constants; the one-step gap is a result
   * of name order only.
   */
  public static final int icon_page_indicator_focused = 0x7f100244;

  public static final int icon_price = 0x7f100245;

  public static final int icon_profile_about = 0x7f100246;

  public static final int icon_profile_change_pass = 0x7f100247;

  public static final int icon_profile_chat = 0x7f100248;

  public static final int icon_profile_email = 0x7f100249;

  public static final int icon_profile_female = 0x7f10024a;

  public static final int icon_profile_house_info = 0x7f10024b;

  public static final int icon_profile_journey = 0x7f10024c;

  public static final int icon_profile_male = 0x7f10024d;

  public static final int icon_profile_property = 0x7f10024e;

  public static final int icon_profile_saved = 0x7f10024f;

  public static final int icon_profile_setting = 0x7f100250;

  public static final int icon_profile_web_communications = 0x7f100251;

  public static final int icon_property_track_login = 0x7f100252;

  public static final int icon_push_mute = 0x7f100253;

  public static final int icon_rating = 0x7f100254;

  public static final int icon_rating_black = 0x7f100255;

  public static final int icon_rating_edit = 0x7f100256;

  public static final int icon_rating_share = 0x7f100257;

  public static final int icon_rating_status = 0x7f100258;

  public static final int icon_rating_tips = 0x7f100259;

  /**
   * Entry 0x25a = 602, decimal 2131755610. It is the last value before the jump in this class's
   * entries, so it is also the last place where field position and entry index agree.
   */
  public static final int icon_recent_sold_house = 0x7f10025a;

  /**
   * Entry 0x263 = 611, nine above the field before it. No field in this class uses entries 603 to
   * 610. Code must not assume that every number from 0 up to the highest entry names a field here,
   * and a loop over that range would hit eight values that match nothing in this class.
   */
  public static final int icon_refine_search_commercial = 0x7f100263;

  public static final int icon_register_agreement_no = 0x7f100264;

  public static final int icon_register_agreement_yes = 0x7f100265;

  public static final int icon_register_report_bg = 0x7f100266;

  public static final int icon_release_list_no_data = 0x7f100267;

  public static final int icon_rent_images_add = 0x7f100268;

  public static final int icon_rent_images_bg = 0x7f100269;

  public static final int icon_rent_images_remove = 0x7f10026a;

  public static final int icon_saved_edit = 0x7f10026b;

  public static final int icon_saved_search_edit = 0x7f10026c;

  public static final int icon_saved_search_login = 0x7f10026d;

  public static final int icon_saved_search_login_bg = 0x7f10026e;

  public static final int icon_saved_search_time = 0x7f10026f;

  public static final int icon_school_address = 0x7f100270;

  public static final int icon_school_email = 0x7f100271;

  public static final int icon_school_fax = 0x7f100272;

  public static final int icon_school_phone = 0x7f100273;

  public static final int icon_school_website = 0x7f100274;

  public static final int icon_scroll_top = 0x7f100275;

  public static final int icon_search_commercial = 0x7f100276;

  public static final int icon_search_farm = 0x7f100277;

  public static final int icon_search_list = 0x7f100278;

  public static final int icon_search_near = 0x7f100279;

  public static final int icon_search_remove = 0x7f10027a;

  public static final int icon_search_surrounding = 0x7f10027b;

  public static final int icon_search_tag_remove = 0x7f10027c;

  public static final int icon_search_white = 0x7f10027d;

  public static final int icon_select_live_date = 0x7f10027e;

  public static final int icon_select_more_no = 0x7f10027f;

  public static final int icon_select_more_no_2 = 0x7f100280;

  public static final int icon_select_more_yes = 0x7f100281;

  public static final int icon_select_more_yes_commercial = 0x7f100282;

  public static final int icon_shadow = 0x7f100283;

  public static final int icon_share_cancel = 0x7f100284;

  public static final int icon_share_email = 0x7f100285;

  public static final int icon_share_facebook = 0x7f100286;

  public static final int icon_share_google = 0x7f100287;

  public static final int icon_share_instagram = 0x7f100288;

  public static final int icon_share_linkedin = 0x7f100289;

  public static final int icon_share_messenger = 0x7f10028a;

  public static final int icon_share_sms = 0x7f10028b;

  public static final int icon_share_twitter = 0x7f10028c;

  public static final int icon_share_viber = 0x7f10028d;

  public static final int icon_share_whats_app = 0x7f10028e;

  public static final int icon_sort = 0x7f10028f;

  public static final int icon_sort_commercial = 0x7f100290;

  public static final int icon_star_small = 0x7f100291;

  public static final int icon_star_small_1 = 0x7f100292;

  public static final int icon_start_bg = 0x7f100293;

  public static final int icon_start_company = 0x7f100294;

  public static final int icon_start_logo = 0x7f100295;

  public static final int icon_suburb_add = 0x7f100296;

  public static final int icon_suburb_add_commercial = 0x7f100297;

  public static final int icon_suburb_del = 0x7f100298;

  public static final int icon_suburb_profile_tips = 0x7f100299;

  public static final int icon_suburb_track_1 = 0x7f10029a;

  public static final int icon_suburb_track_2 = 0x7f10029b;

  public static final int icon_suburb_track_3 = 0x7f10029c;

  public static final int icon_succeed_big = 0x7f10029d;

  public static final int icon_tag_add = 0x7f10029e;

  public static final int icon_tag_close = 0x7f10029f;

  public static final int icon_three_view_big = 0x7f1002a0;

  public static final int icon_twitter = 0x7f1002a1;

  public static final int icon_verify_ok = 0x7f1002a2;

  public static final int icon_video_big = 0x7f1002a3;

  public static final int icon_virtual_right = 0x7f1002a4;

  public static final int icon_virtual_top = 0x7f1002a5;

  /**
   * The welcome images take 678 to 680 (0x2a6 to 0x2a8), and the pic_default_ run begins right
   * after, at 681. A fixed onboarding sequence should reference these three constants in its own
   * order.
   */
  public static final int icon_welcome_1 = 0x7f1002a6;

  public static final int icon_welcome_2 = 0x7f1002a7;

  public static final int icon_welcome_3 = 0x7f1002a8;

  /**
   * First pic_ field, at entry 0x2a9 = 681. The pic_default_ run ends at 0x2bb = 699, so it holds
   * 19 fields, ordered by name. Names such as pic_default_bg_main_search and its _estimate,
   * _new_homes, _rent and _sold forms sit together because they share a prefix.
   */
  public static final int pic_default_agent_bg = 0x7f1002a9;

  public static final int pic_default_agent_icon = 0x7f1002aa;

  public static final int pic_default_bg_main_agent = 0x7f1002ab;

  public static final int pic_default_bg_main_journey = 0x7f1002ac;

  public static final int pic_default_bg_main_message = 0x7f1002ad;

  public static final int pic_default_bg_main_profile = 0x7f1002ae;

  public static final int pic_default_bg_main_saved = 0x7f1002af;

  public static final int pic_default_bg_main_search = 0x7f1002b0;

  public static final int pic_default_bg_main_search_estimate = 0x7f1002b1;

  public static final int pic_default_bg_main_search_new_homes = 0x7f1002b2;

  public static final int pic_default_bg_main_search_rent = 0x7f1002b3;

  public static final int pic_default_bg_main_search_sold = 0x7f1002b4;

  public static final int pic_default_bg_new_development = 0x7f1002b5;

  public static final int pic_default_bg_new_developments = 0x7f1002b6;

  public static final int pic_default_bg_suburb_profile = 0x7f1002b7;

  public static final int pic_default_main_search = 0x7f1002b8;

  public static final int pic_default_office_bg = 0x7f1002b9;

  public static final int pic_default_school = 0x7f1002ba;

  public static final int pic_default_user_icon = 0x7f1002bb;

  /**
   * Entry 0x2bc = 700, decimal 2131755708. This name and shadow below have no ic_, icon_ or pic_
   * prefix, so prefix-based grouping of fields will leave them out unless it is handled on
   * purpose.
   */
  public static final int push = 0x7f1002bc;

  public static final int shadow = 0x7f1002bd;

  /**
   * The tablet_ fields sit at 702 and 703, far from icon_start_bg at 659 and icon_start_logo at
   * 661. The offsets are 43 and 42, so no single offset links a tablet_ field to its icon_
   * namesake. Choosing between them needs the explicit constants.
   */
  public static final int tablet_icon_start_bg = 0x7f1002be;

  public static final int tablet_icon_start_logo = 0x7f1002bf;

  /**
   * The tips_help_ fields take entries 704 to 712 (0x2c0 to 0x2c8). The two numbered main_search
   * forms sit at 709 and 710, after main_news at 708, again following name order.
   */
  public static final int tips_help_filter_house = 0x7f1002c0;

  public static final int tips_help_list_house = 0x7f1002c1;

  public static final int tips_help_list_house_map = 0x7f1002c2;

  public static final int tips_help_main_message = 0x7f1002c3;

  public static final int tips_help_main_news = 0x7f1002c4;

  public static final int tips_help_main_search_1 = 0x7f1002c5;

  public static final int tips_help_main_search_2 = 0x7f1002c6;

  public static final int tips_help_search_suburb_house = 0x7f1002c7;

  public static final int tips_help_track_house_info = 0x7f1002c8;

  /**
   * Highest value in the class: entry 0x2c9 = 713, decimal 2131755008 + 713 = 2131755721. With
   * entries 0 to 713 and the eight unused numbers from 603 to 610, that makes 714 − 8 = 706
   * fields. Any bounds check on IDs from this class should use this constant, not a computed
   * count.
   */
  public static final int wheel_val = 0x7f1002c9;

  /**
   * With the class final and this constructor private, no code outside the class can create an
   * instance or subclass it. The fields are the only way to use the class, and they are all
   * reached statically.
   */
  private R$mipmap() {}
}

package cz.obrirel.sauto;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static final int fade_in = 0x7f010018;
        public static final int fade_out = 0x7f010019;
    }

    public static final class array {
        private array() {}

        public static final int result_sort = 0x7f030000;
    }

    public static final class attr {
        private attr() {}

        public static final int label = 0x7f0400be;
        public static final int labelText = 0x7f0400bf;
        public static final int labelTextAppearance = 0x7f0400c0;
        public static final int lastItem = 0x7f0400c2;
        public static final int trimLength = 0x7f04015e;
        public static final int valueTextAppearance = 0x7f040160;
    }

    public static final class bool {
        private bool() {}

        public static final int config_fw_allowForceDebug = 0x7f050002;
        public static final int config_web_analytika_fake = 0x7f050003;
        public static final int ga_autoActivityTracking = 0x7f050004;
        public static final int ga_reportUncaughtExceptions = 0x7f050005;
    }

    public static final class color {
        private color() {}

        public static final int background_error = 0x7f06001d;
        public static final int background_ok = 0x7f060023;
        public static final int background_placeholder = 0x7f060024;
        public static final int background_warning = 0x7f060025;
        public static final int black = 0x7f060026;
        public static final int brand = 0x7f060027;
        public static final int brand_focused = 0x7f060028;
        public static final int brand_pressed = 0x7f060029;
        public static final int bright_foreground_holo_dark = 0x7f06002d;
        public static final int btn_dialog_pressed = 0x7f060032;
        public static final int dialog_button_text = 0x7f060042;
        public static final int dialog_message_text = 0x7f060043;
        public static final int dim_foreground_disabled_holo_dark = 0x7f060044;
        public static final int dim_foreground_holo_dark = 0x7f060047;
        public static final int divider_bg = 0x7f06004a;
        public static final int list_divider = 0x7f060051;
        public static final int list_selector_focused = 0x7f060052;
        public static final int list_selector_pressed = 0x7f060053;
        public static final int progress_bg_opaque = 0x7f06006c;
        public static final int progress_bg_transparent = 0x7f06006d;
        public static final int progress_text_opaque_bg = 0x7f06006e;
        public static final int progress_text_transparent_bg = 0x7f06006f;
        public static final int search_item_count_bg = 0x7f060088;
        public static final int separator = 0x7f06008e;
        public static final int tab_bg = 0x7f060095;
        public static final int text_black = 0x7f060096;
        public static final int text_disabled = 0x7f060097;
        public static final int text_gray_content = 0x7f060098;
        public static final int text_gray_header = 0x7f060099;
        public static final int text_important = 0x7f06009a;
        public static final int text_inverse = 0x7f06009b;
        public static final int text_inverse_disabled = 0x7f06009c;
        public static final int text_normal = 0x7f06009d;
        public static final int text_ok = 0x7f06009e;
        public static final int text_problem = 0x7f06009f;
        public static final int text_red = 0x7f0600a0;
        public static final int text_singlechoice = 0x7f0600a1;
        public static final int text_warning = 0x7f0600a2;
        public static final int transparent = 0x7f0600a5;
        public static final int white = 0x7f0600a6;
        public static final int window_background = 0x7f0600a7;
    }

    public static final class dimen {
        private dimen() {}

        public static final int content_padding_horizontal = 0x7f07005a;
        public static final int content_padding_vertical = 0x7f07005b;
        public static final int edge_padding_horizontal = 0x7f07005e;
        public static final int edge_padding_horizontal_half = 0x7f07005f;
        public static final int grid_1 = 0x7f070060;
        public static final int grid_10 = 0x7f070061;
        public static final int grid_11 = 0x7f070062;
        public static final int grid_12 = 0x7f070063;
        public static final int grid_13 = 0x7f070064;
        public static final int grid_14 = 0x7f070065;
        public static final int grid_15 = 0x7f070066;
        public static final int grid_16 = 0x7f070067;
        public static final int grid_17 = 0x7f070068;
        public static final int grid_18 = 0x7f070069;
        public static final int grid_19 = 0x7f07006a;
        public static final int grid_2 = 0x7f07006b;
        public static final int grid_20 = 0x7f07006c;
        public static final int grid_21 = 0x7f07006d;
        public static final int grid_22 = 0x7f07006e;
        public static final int grid_23 = 0x7f07006f;
        public static final int grid_24 = 0x7f070070;
        public static final int grid_25 = 0x7f070071;
        public static final int grid_26 = 0x7f070072;
        public static final int grid_27 = 0x7f070073;
        public static final int grid_28 = 0x7f070074;
        public static final int grid_29 = 0x7f070075;
        public static final int grid_3 = 0x7f070076;
        public static final int grid_30 = 0x7f070077;
        public static final int grid_31 = 0x7f070078;
        public static final int grid_32 = 0x7f070079;
        public static final int grid_33 = 0x7f07007a;
        public static final int grid_34 = 0x7f07007b;
        public static final int grid_35 = 0x7f07007c;
        public static final int grid_36 = 0x7f07007d;
        public static final int grid_37 = 0x7f07007e;
        public static final int grid_38 = 0x7f07007f;
        public static final int grid_39 = 0x7f070080;
        public static final int grid_4 = 0x7f070081;
        public static final int grid_40 = 0x7f070082;
        public static final int grid_41 = 0x7f070083;
        public static final int grid_42 = 0x7f070084;
        public static final int grid_43 = 0x7f070085;
        public static final int grid_44 = 0x7f070086;
        public static final int grid_45 = 0x7f070087;
        public static final int grid_46 = 0x7f070088;
        public static final int grid_47 = 0x7f070089;
        public static final int grid_48 = 0x7f07008a;
        public static final int grid_49 = 0x7f07008b;
        public static final int grid_5 = 0x7f07008c;
        public static final int grid_50 = 0x7f07008d;
        public static final int grid_6 = 0x7f070091;
        public static final int grid_7 = 0x7f070092;
        public static final int grid_8 = 0x7f070093;
        public static final int grid_9 = 0x7f070094;
        public static final int grid_half = 0x7f070096;
        public static final int padding_15 = 0x7f0700b2;
        public static final int text_large = 0x7f0700b7;
        public static final int text_medium = 0x7f0700b8;
        public static final int text_small = 0x7f0700b9;
        public static final int text_xlarge = 0x7f0700ba;
        public static final int text_xsmall = 0x7f0700bb;
        public static final int text_xxlarge = 0x7f0700bc;
        public static final int text_xxsmall = 0x7f0700bd;
    }

    public static final class drawable {
        private drawable() {}

        public static final int actionbar_bg_solid = 0x7f08004f;
        public static final int actionbar_btn = 0x7f080050;
        public static final int actionbar_btn_focused = 0x7f080051;
        public static final int actionbar_btn_normal = 0x7f080052;
        public static final int actionbar_btn_pressed = 0x7f080053;
        public static final int actionbar_btn_withseparator = 0x7f080054;
        public static final int actionbar_btn_withseparator_focused = 0x7f080055;
        public static final int actionbar_btn_withseparator_normal = 0x7f080056;
        public static final int actionbar_btn_withseparator_pressed = 0x7f080057;
        public static final int actionbar_ic_check = 0x7f080058;
        public static final int actionbar_ic_close = 0x7f080059;
        public static final int actionbar_ic_edit = 0x7f08005a;
        public static final int actionbar_ic_favorites = 0x7f08005b;
        public static final int actionbar_ic_pin = 0x7f08005c;
        public static final int actionbar_ic_pin_off = 0x7f08005d;
        public static final int actionbar_ic_share = 0x7f08005e;
        public static final int actionbar_ic_up = 0x7f08005f;
        public static final int actionbar_shadow = 0x7f080060;
        public static final int bg_screen = 0x7f080062;
        public static final int checkbox = 0x7f08006b;
        public static final int checkbox_checked_focused = 0x7f08006c;
        public static final int checkbox_checked_normal = 0x7f08006d;
        public static final int checkbox_checked_pressed = 0x7f08006e;
        public static final int checkbox_focused = 0x7f08006f;
        public static final int checkbox_normal = 0x7f080070;
        public static final int checkbox_pressed = 0x7f080071;
        public static final int content_bg_tile = 0x7f080085;
        public static final int content_btn = 0x7f080086;
        public static final int content_btn_default = 0x7f080087;
        public static final int content_btn_default_focused = 0x7f080088;
        public static final int content_btn_default_normal = 0x7f080089;
        public static final int content_btn_default_pressed = 0x7f08008a;
        public static final int content_btn_focused = 0x7f08008b;
        public static final int content_btn_gray = 0x7f08008c;
        public static final int content_btn_gray_focused = 0x7f08008d;
        public static final int content_btn_gray_normal = 0x7f08008e;
        public static final int content_btn_gray_pressed = 0x7f08008f;
        public static final int content_btn_normal = 0x7f080090;
        public static final int content_btn_pressed = 0x7f080091;
        public static final int content_btn_red = 0x7f080092;
        public static final int content_btn_red_focused = 0x7f080093;
        public static final int content_btn_red_normal = 0x7f080094;
        public static final int content_btn_red_pressed = 0x7f080095;
        public static final int content_btn_white = 0x7f080096;
        public static final int content_btn_white_focused = 0x7f080097;
        public static final int content_btn_white_nocorner = 0x7f080098;
        public static final int content_btn_white_nocorner_focused = 0x7f080099;
        public static final int content_btn_white_nocorner_normal = 0x7f08009a;
        public static final int content_btn_white_nocorner_pressed = 0x7f08009b;
        public static final int content_btn_white_normal = 0x7f08009c;
        public static final int content_btn_white_pressed = 0x7f08009d;
        public static final int content_btn_withdvider = 0x7f08009e;
        public static final int content_btn_withdvider_focused = 0x7f08009f;
        public static final int content_btn_withdvider_normal = 0x7f0800a0;
        public static final int content_btn_withdvider_pressed = 0x7f0800a1;
        public static final int content_bubble_big = 0x7f0800a2;
        public static final int content_bubble_small = 0x7f0800a3;
        public static final int content_detail_bg_specification = 0x7f0800a4;
        public static final int content_error_bubble = 0x7f0800a5;
        public static final int content_error_dog = 0x7f0800a6;
        public static final int content_filtr_active = 0x7f0800a7;
        public static final int content_filtr_active_focused = 0x7f0800a8;
        public static final int content_filtr_active_normal = 0x7f0800a9;
        public static final int content_filtr_active_pressed = 0x7f0800aa;
        public static final int content_filtr_airbags = 0x7f0800ab;
        public static final int content_filtr_airconditioning = 0x7f0800ac;
        public static final int content_filtr_body = 0x7f0800ad;
        public static final int content_filtr_color = 0x7f0800ae;
        public static final int content_filtr_condition = 0x7f0800af;
        public static final int content_filtr_consumption = 0x7f0800b0;
        public static final int content_filtr_country = 0x7f0800b1;
        public static final int content_filtr_doors = 0x7f0800b2;
        public static final int content_filtr_engine = 0x7f0800b3;
        public static final int content_filtr_equipment = 0x7f0800b4;
        public static final int content_filtr_fuel = 0x7f0800b5;
        public static final int content_filtr_model = 0x7f0800b6;
        public static final int content_filtr_others = 0x7f0800b7;
        public static final int content_filtr_performace = 0x7f0800b8;
        public static final int content_filtr_price = 0x7f0800b9;
        public static final int content_filtr_region = 0x7f0800ba;
        public static final int content_filtr_seats = 0x7f0800bb;
        public static final int content_filtr_settings = 0x7f0800bc;
        public static final int content_filtr_tachometer = 0x7f0800bd;
        public static final int content_filtr_vendor = 0x7f0800be;
        public static final int content_filtr_year = 0x7f0800bf;
        public static final int content_frame_red = 0x7f0800c0;
        public static final int content_header_bg = 0x7f0800c1;
        public static final int content_home_bg_overlay = 0x7f0800c2;
        public static final int content_ic_arrow = 0x7f0800c3;
        public static final int content_ic_badge_today_blue = 0x7f0800c4;
        public static final int content_ic_badge_today_red = 0x7f0800c5;
        public static final int content_ic_clock = 0x7f0800c6;
        public static final int content_ic_country_austria = 0x7f0800c7;
        public static final int content_ic_country_belgium = 0x7f0800c8;
        public static final int content_ic_country_czech_republic = 0x7f0800c9;
        public static final int content_ic_country_denmark = 0x7f0800ca;
        public static final int content_ic_country_france = 0x7f0800cb;
        public static final int content_ic_country_germany = 0x7f0800cc;
        public static final int content_ic_country_italy = 0x7f0800cd;
        public static final int content_ic_country_luxembourg = 0x7f0800ce;
        public static final int content_ic_country_netherlands = 0x7f0800cf;
        public static final int content_ic_country_slovakia = 0x7f0800d0;
        public static final int content_ic_country_spain = 0x7f0800d1;
        public static final int content_ic_country_switzerland = 0x7f0800d2;
        public static final int content_ic_country_united_states = 0x7f0800d3;
        public static final int content_ic_delete = 0x7f0800d4;
        public static final int content_ic_email = 0x7f0800d5;
        public static final int content_ic_full = 0x7f0800d6;
        public static final int content_ic_map = 0x7f0800d7;
        public static final int content_ic_myfavorites = 0x7f0800d8;
        public static final int content_ic_phone = 0x7f0800d9;
        public static final int content_ic_pin = 0x7f0800da;
        public static final int content_ic_placeholder = 0x7f0800db;
        public static final int content_ic_region_celacr = 0x7f0800dc;
        public static final int content_ic_region_jihocesky = 0x7f0800dd;
        public static final int content_ic_region_jihomoravsky = 0x7f0800de;
        public static final int content_ic_region_karlovarsky = 0x7f0800df;
        public static final int content_ic_region_kralovehradecky = 0x7f0800e0;
        public static final int content_ic_region_liberecky = 0x7f0800e1;
        public static final int content_ic_region_moravskoslezky = 0x7f0800e2;
        public static final int content_ic_region_olomoucky = 0x7f0800e3;
        public static final int content_ic_region_pardubicky = 0x7f0800e4;
        public static final int content_ic_region_plzensky = 0x7f0800e5;
        public static final int content_ic_region_praha = 0x7f0800e6;
        public static final int content_ic_region_stredocesky = 0x7f0800e7;
        public static final int content_ic_region_ustecky = 0x7f0800e8;
        public static final int content_ic_region_vysocina = 0x7f0800e9;
        public static final int content_ic_region_zlinsky = 0x7f0800ea;
        public static final int content_ic_sauto = 0x7f0800eb;
        public static final int content_ic_search = 0x7f0800ec;
        public static final int content_ic_seznam = 0x7f0800ed;
        public static final int content_ic_share = 0x7f0800ee;
        public static final int content_ic_vehicle_bus = 0x7f0800ef;
        public static final int content_ic_vehicle_caravan = 0x7f0800f0;
        public static final int content_ic_vehicle_motorcycle = 0x7f0800f1;
        public static final int content_ic_vehicle_parts = 0x7f0800f2;
        public static final int content_ic_vehicle_personal = 0x7f0800f3;
        public static final int content_ic_vehicle_quads = 0x7f0800f4;
        public static final int content_ic_vehicle_trailers = 0x7f0800f5;
        public static final int content_ic_vehicle_truck = 0x7f0800f6;
        public static final int content_ic_vehicle_utility = 0x7f0800f7;
        public static final int content_ic_vehicle_work = 0x7f0800f8;
        public static final int content_ic_web = 0x7f0800f9;
        public static final int content_image_dog_big = 0x7f0800fa;
        public static final int content_image_dog_small = 0x7f0800fb;
        public static final int content_listview_header = 0x7f0800fc;
        public static final int content_listview_item = 0x7f0800fd;
        public static final int content_listview_item_focused = 0x7f0800fe;
        public static final int content_listview_item_normal = 0x7f0800ff;
        public static final int content_listview_item_pressed = 0x7f080100;
        public static final int contextualbar_bg_solid = 0x7f080101;
        public static final int contextualbar_btn = 0x7f080102;
        public static final int contextualbar_btn_focused = 0x7f080103;
        public static final int contextualbar_btn_normal = 0x7f080104;
        public static final int contextualbar_btn_pressed = 0x7f080105;
        public static final int edittext = 0x7f080108;
        public static final int edittext_focused = 0x7f080109;
        public static final int edittext_normal = 0x7f08010a;
        public static final int edittext_pressed = 0x7f08010b;
        public static final int ic_color_bezova = 0x7f080114;
        public static final int ic_color_bila = 0x7f080115;
        public static final int ic_color_bordo = 0x7f080116;
        public static final int ic_color_cerna = 0x7f080117;
        public static final int ic_color_cervena = 0x7f080118;
        public static final int ic_color_duhova = 0x7f080119;
        public static final int ic_color_hneda = 0x7f08011a;
        public static final int ic_color_modra = 0x7f08011b;
        public static final int ic_color_oranzova = 0x7f08011c;
        public static final int ic_color_ruzova = 0x7f08011d;
        public static final int ic_color_seda = 0x7f08011e;
        public static final int ic_color_stribrna = 0x7f08011f;
        public static final int ic_color_tyrkysova = 0x7f080120;
        public static final int ic_color_zelena = 0x7f080121;
        public static final int ic_color_zlata = 0x7f080122;
        public static final int ic_color_zluta = 0x7f080123;
        public static final int ic_placeholder = 0x7f080126;
        public static final int list_selector = 0x7f080130;
        public static final int list_selector_focused = 0x7f080135;
        public static final int list_selector_pressed = 0x7f080136;
        public static final int np_numberpicker_selection_divider = 0x7f080144;
        public static final int ptr_progress_indeterminate_horizontal_holo = 0x7f080145;
        public static final int ptr_progressbar_indeterminate_holo1 = 0x7f080146;
        public static final int ptr_progressbar_indeterminate_holo2 = 0x7f080147;
        public static final int ptr_progressbar_indeterminate_holo3 = 0x7f080148;
        public static final int ptr_progressbar_indeterminate_holo4 = 0x7f080149;
        public static final int ptr_progressbar_indeterminate_holo5 = 0x7f08014a;
        public static final int ptr_progressbar_indeterminate_holo6 = 0x7f08014b;
        public static final int ptr_progressbar_indeterminate_holo7 = 0x7f08014c;
        public static final int ptr_progressbar_indeterminate_holo8 = 0x7f08014d;
        public static final int splash_sauto = 0x7f080150;
        public static final int tabbar_bg = 0x7f080164;
        public static final int tabbar_separator_vertical = 0x7f080165;
        public static final int tabbar_tab_bg = 0x7f080166;
        public static final int tabbar_tab_bg_focused = 0x7f080167;
        public static final int tabbar_tab_bg_normal = 0x7f080168;
        public static final int tabbar_tab_bg_pressed = 0x7f080169;
        public static final int tabbar_tab_bg_selected_focused = 0x7f08016a;
        public static final int tabbar_tab_bg_selected_normal = 0x7f08016b;
        public static final int tabbar_tab_bg_selected_pressed = 0x7f08016c;
    }

    public static final class id {
        private id() {}

        public static final int accessories = 0x7f090027;
        public static final int advert_container = 0x7f09003e;
        public static final int arrow = 0x7f090041;
        public static final int attributes = 0x7f090043;
        public static final int btnDelete = 0x7f09004a;
        public static final int btnFavorite = 0x7f09004b;
        public static final int btnResults = 0x7f09004c;
        public static final int btnSearch = 0x7f09004d;
        public static final int chckAddToServerForPush = 0x7f090051;
        public static final int checkbox = 0x7f090052;
        public static final int company = 0x7f090056;
        public static final int content = 0x7f090057;
        public static final int desc = 0x7f09005e;
        public static final int detailContent = 0x7f09005f;
        public static final int detailView = 0x7f090060;
        public static final int emptyView = 0x7f090069;
        public static final int error_view = 0x7f09006b;
        public static final int filter = 0x7f09006e;
        public static final int filterExtended = 0x7f09006f;
        public static final int footer = 0x7f090072;
        public static final int gallery = 0x7f090075;
        public static final int galleryView = 0x7f090076;
        public static final int grid = 0x7f090077;
        public static final int icon = 0x7f09007d;
        public static final int image = 0x7f090081;
        public static final int image2 = 0x7f090082;
        public static final int image3 = 0x7f090083;
        public static final int imgBubble = 0x7f090085;
        public static final int imgDog = 0x7f090086;
        public static final int imgGallery = 0x7f090087;
        public static final int imgIcon = 0x7f090088;
        public static final int imgSearch = 0x7f090089;
        public static final int label = 0x7f09008c;
        public static final int layoutBtnFilterExtended = 0x7f09008d;
        public static final int layoutCall = 0x7f09008e;
        public static final int layoutEmail = 0x7f09008f;
        public static final int layoutImages = 0x7f090090;
        public static final int layoutOtherContact = 0x7f090091;
        public static final int layoutValueFrom = 0x7f090092;
        public static final int layoutValueTo = 0x7f090093;
        public static final int list = 0x7f090097;
        public static final int loader_favorite = 0x7f09009a;
        public static final int loader_favorite_count = 0x7f09009b;
        public static final int loader_favorites = 0x7f09009c;
        public static final int loader_filters = 0x7f09009d;
        public static final int menu_about = 0x7f09009f;
        public static final int menu_done = 0x7f0900a0;
        public static final int menu_edit_filter = 0x7f0900a1;
        public static final int menu_favorite = 0x7f0900a2;
        public static final int menu_save_filter = 0x7f0900a3;
        public static final int menu_share = 0x7f0900a4;
        public static final int menu_show_search_result = 0x7f0900a5;
        public static final int message_close_gallery = 0x7f0900a7;
        public static final int message_filter_changed = 0x7f0900aa;
        public static final int message_item_order_price = 0x7f0900ab;
        public static final int message_item_order_relevance = 0x7f0900ac;
        public static final int message_open_gallery = 0x7f0900ad;
        public static final int message_removed_filter = 0x7f0900ae;
        public static final int message_request_result_count = 0x7f0900af;
        public static final int message_reset_zoom = 0x7f0900b0;
        public static final int message_saved_filter = 0x7f0900b1;
        public static final int message_saved_last_search = 0x7f0900b2;
        public static final int message_search_ean = 0x7f0900b3;
        public static final int message_search_items_changed = 0x7f0900b4;
        public static final int miscellaneous = 0x7f0900b7;
        public static final int numberPicker = 0x7f0900c2;
        public static final int placeHolder = 0x7f0900c6;
        public static final int progress = 0x7f0900c8;
        public static final int progress_center = 0x7f0900c9;
        public static final int progress_content = 0x7f0900cb;
        public static final int progress_error_message = 0x7f0900cc;
        public static final int progress_layout = 0x7f0900ce;
        public static final int progress_message = 0x7f0900cf;
        public static final int progress_message_switcher = 0x7f0900d0;
        public static final int progress_top = 0x7f0900d1;
        public static final int radioGroup = 0x7f0900db;
        public static final int rb1 = 0x7f0900dc;
        public static final int rb2 = 0x7f0900dd;
        public static final int rb3 = 0x7f0900de;
        public static final int root_container = 0x7f0900e2;
        public static final int search_item_container = 0x7f0900fe;
        public static final int separator = 0x7f090104;
        public static final int seznam_container = 0x7f090105;
        public static final int seznam_container_wrap = 0x7f090106;
        public static final int switchWidget = 0x7f090114;
        public static final int text = 0x7f090123;
        public static final int textMore = 0x7f090125;
        public static final int thumbBox = 0x7f090128;
        public static final int title = 0x7f09012a;
        public static final int txtAccessoriesLabel = 0x7f09012f;
        public static final int txtCategory = 0x7f090130;
        public static final int txtCompanyAddress1 = 0x7f090131;
        public static final int txtCompanyAddress2 = 0x7f090132;
        public static final int txtCompanyAddress3 = 0x7f090133;
        public static final int txtCompanyName = 0x7f090134;
        public static final int txtCount = 0x7f090135;
        public static final int txtDescription = 0x7f090136;
        public static final int txtDistance = 0x7f090137;
        public static final int txtFilterExtended = 0x7f090138;
        public static final int txtIndicator = 0x7f090139;
        public static final int txtIntervalLabelFrom = 0x7f09013a;
        public static final int txtIntervalLabelTo = 0x7f09013b;
        public static final int txtIntervalValueFrom = 0x7f09013c;
        public static final int txtIntervalValueTo = 0x7f09013d;
        public static final int txtLoadMore = 0x7f09013e;
        public static final int txtMiscellaneousInfo = 0x7f09013f;
        public static final int txtName = 0x7f090140;
        public static final int txtPrice = 0x7f090141;
        public static final int txtRefresh = 0x7f090142;
        public static final int txtSort = 0x7f090143;
        public static final int txtSubCategory = 0x7f090144;
        public static final int txtSubTitle = 0x7f090145;
        public static final int txtTitle = 0x7f090146;
        public static final int txtYear = 0x7f090147;
        public static final int value = 0x7f09014e;
        public static final int viewPager = 0x7f09014f;
        public static final int view_pager = 0x7f090150;
        public static final int zoomImage = 0x7f09015a;
    }

    public static final class integer {
        private integer() {}

        public static final int grid_gallery_columns_number = 0x7f0a0006;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_singlepane_empty = 0x7f0c001c;
        public static final int dialog_create_fav_filter = 0x7f0c001e;
        public static final int dialog_number_picker = 0x7f0c001f;
        public static final int form_filter_choose = 0x7f0c0029;
        public static final int form_filter_chosen_multichoice = 0x7f0c002a;
        public static final int form_filter_chosen_singlechoice = 0x7f0c002b;
        public static final int form_filter_header = 0x7f0c002c;
        public static final int form_filter_interval = 0x7f0c002d;
        public static final int form_filter_multichoice = 0x7f0c002e;
        public static final int form_filter_multichoice_ad = 0x7f0c002f;
        public static final int form_filter_multichoice_item = 0x7f0c0030;
        public static final int form_filter_multiswitch = 0x7f0c0031;
        public static final int form_filter_multiswitch_item = 0x7f0c0032;
        public static final int form_filter_single_choice_item = 0x7f0c0033;
        public static final int form_filter_singlechoice = 0x7f0c0034;
        public static final int form_filter_singlechoice_ad = 0x7f0c0035;
        public static final int fragment_detail = 0x7f0c0036;
        public static final int fragment_favorite = 0x7f0c0037;
        public static final int fragment_filter_list = 0x7f0c0038;
        public static final int fragment_fullscreen_gallery = 0x7f0c0039;
        public static final int fragment_gallery_grid = 0x7f0c003a;
        public static final int fragment_list = 0x7f0c003b;
        public static final int fragment_main = 0x7f0c003c;
        public static final int fragment_pager = 0x7f0c003d;
        public static final int fragment_search_filter = 0x7f0c003e;
        public static final int fragment_search_result = 0x7f0c003f;
        public static final int item_advert = 0x7f0c0042;
        public static final int item_category = 0x7f0c0043;
        public static final int item_filter_value = 0x7f0c0044;
        public static final int item_filter_vl = 0x7f0c0045;
        public static final int item_full_screen_gallery = 0x7f0c0046;
        public static final int item_gallery = 0x7f0c0047;
        public static final int item_gallery_close = 0x7f0c0048;
        public static final int item_grid_gallery = 0x7f0c0049;
        public static final int item_multichoise_ad = 0x7f0c004a;
        public static final int item_nav_spinner = 0x7f0c004b;
        public static final int item_search = 0x7f0c004c;
        public static final int menu_item_with_icon = 0x7f0c004d;
        public static final int nav_sort = 0x7f0c004e;
        public static final int part_filter_lv = 0x7f0c0056;
        public static final int separator_transparent = 0x7f0c005f;
        public static final int view_ab_title = 0x7f0c0061;
        public static final int view_company_detail = 0x7f0c0062;
        public static final int view_contact_row = 0x7f0c0063;
        public static final int view_detail = 0x7f0c0064;
        public static final int view_detail_attributes = 0x7f0c0065;
        public static final int view_detail_gallery = 0x7f0c0066;
        public static final int view_error = 0x7f0c0067;
        public static final int view_filter_values_footer = 0x7f0c0068;
        public static final int view_gallery = 0x7f0c0069;
        public static final int view_label_value = 0x7f0c006a;
        public static final int view_main_list_header = 0x7f0c006b;
        public static final int view_progress = 0x7f0c006c;
        public static final int view_result_header = 0x7f0c006d;
        public static final int view_search_result_footer = 0x7f0c006e;
        public static final int view_separator = 0x7f0c006f;
    }

    public static final class menu {
        private menu() {}

        public static final int common = 0x7f0d0000;
        public static final int detail = 0x7f0d0001;
        public static final int filter = 0x7f0d0002;
        public static final int filter_multichoice_ad = 0x7f0d0003;
        public static final int main = 0x7f0d0004;
        public static final int results = 0x7f0d0005;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher_background = 0x7f0e0000;
        public static final int ic_launcher_foreground = 0x7f0e0001;
        public static final int ic_launcher_sauto = 0x7f0e0002;
        public static final int ic_launcher_sauto_round = 0x7f0e0003;
    }

    public static final class plurals {
        private plurals() {}

        public static final int display_images = 0x7f0f0000;
    }

    public static final class string {
        private string() {}

        public static final int ab_menu_about = 0x7f110000;
        public static final int ab_menu_delete = 0x7f110001;
        public static final int ab_menu_done = 0x7f110002;
        public static final int ab_menu_edit_filter = 0x7f110003;
        public static final int ab_menu_favorite = 0x7f110004;
        public static final int ab_menu_favorite_off = 0x7f110005;
        public static final int ab_menu_favorite_on = 0x7f110006;
        public static final int ab_menu_qr = 0x7f110007;
        public static final int ab_menu_save_filter_off = 0x7f110008;
        public static final int ab_menu_save_filter_on = 0x7f110009;
        public static final int ab_menu_search = 0x7f11000a;
        public static final int ab_menu_share = 0x7f11000b;
        public static final int ab_menu_show_search_result = 0x7f11000c;
        public static final int ab_menu_show_search_result_error = 0x7f11000d;
        public static final int accessories = 0x7f110029;
        public static final int advert_price_currency = 0x7f11002a;
        public static final int advert_price_label = 0x7f11002b;
        public static final int advert_tachometr_detail_label = 0x7f11002c;
        public static final int advert_tachometr_filter_label = 0x7f11002d;
        public static final int advert_tachometr_label = 0x7f11002e;
        public static final int advert_year_label = 0x7f11002f;
        public static final int app_name = 0x7f110032;
        public static final int cancel = 0x7f11003a;
        public static final int choose = 0x7f11003b;
        public static final int close_gallery = 0x7f11003c;
        public static final int com_example_app_BaseActivity = 0x7f11003d;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f11003e;
        public static final int company_call = 0x7f110051;
        public static final int company_email = 0x7f110052;
        public static final int company_label = 0x7f110053;
        public static final int company_show_on_map = 0x7f110054;
        public static final int config_crittercism_app_key = 0x7f110055;
        public static final int config_flurry_api_key = 0x7f110056;
        public static final int config_fw_logLevelForNonDebugBuilds = 0x7f110057;
        public static final int config_fw_logtag = 0x7f110058;
        public static final int config_server_url = 0x7f110059;
        public static final int confirm = 0x7f11005a;
        public static final int copy = 0x7f11005b;
        public static final int default_web_client_id = 0x7f110063;
        public static final int dialog_want_to_get_push = 0x7f110066;
        public static final int error_empty_share_link = 0x7f110067;
        public static final int error_favorite_empty = 0x7f110068;
        public static final int error_network_error = 0x7f110069;
        public static final int error_network_offline = 0x7f11006a;
        public static final int error_open_play_store = 0x7f11006b;
        public static final int error_refresh = 0x7f11006c;
        public static final int error_serch_empty = 0x7f11006d;
        public static final int error_server_error = 0x7f11006e;
        public static final int error_server_maintenance = 0x7f11006f;
        public static final int error_server_unknown_response = 0x7f110070;
        public static final int error_unknown = 0x7f110071;
        public static final int expandable_textview_show_more = 0x7f110072;
        public static final int favorite_button = 0x7f110073;
        public static final int favorite_button_empty = 0x7f110074;
        public static final int favorite_button_without_count = 0x7f110075;
        public static final int favorite_dialog_btn_negative = 0x7f110076;
        public static final int favorite_dialog_btn_positive = 0x7f110077;
        public static final int favorite_dialog_message = 0x7f110078;
        public static final int favorite_dialog_title = 0x7f110079;
        public static final int favorite_removed = 0x7f11007a;
        public static final int favorite_saved = 0x7f11007b;
        public static final int filter_choose = 0x7f11007d;
        public static final int filter_extended = 0x7f11007e;
        public static final int filter_rb_1 = 0x7f11007f;
        public static final int filter_rb_2 = 0x7f110080;
        public static final int filter_rb_3 = 0x7f110081;
        public static final int firebase_database_url = 0x7f110082;
        public static final int flurry_param_answer_type = 0x7f110083;
        public static final int flurry_param_body = 0x7f110084;
        public static final int flurry_param_device = 0x7f110085;
        public static final int flurry_param_filter = 0x7f110086;
        public static final int flurry_param_fuel = 0x7f110087;
        public static final int flurry_param_id = 0x7f110088;
        public static final int flurry_param_km = 0x7f110089;
        public static final int flurry_param_model = 0x7f11008a;
        public static final int flurry_param_photos_count = 0x7f11008b;
        public static final int flurry_param_power = 0x7f11008c;
        public static final int flurry_param_price = 0x7f11008d;
        public static final int flurry_param_version = 0x7f11008e;
        public static final int flurry_param_year = 0x7f11008f;
        public static final int footer_load_more = 0x7f110090;
        public static final int footer_manufacturer = 0x7f110091;
        public static final int footer_show_more = 0x7f110092;
        public static final int from = 0x7f110093;
        public static final int ga_trackingId = 0x7f110095;
        public static final int gcm_defaultSenderId = 0x7f110096;
        public static final int gcm_send_id = 0x7f110097;
        public static final int google_api_key = 0x7f110098;
        public static final int google_app_id = 0x7f110099;
        public static final int google_crash_reporting_api_key = 0x7f11009a;
        public static final int google_storage_bucket = 0x7f11009b;
        public static final int horse_power = 0x7f11009c;
        public static final int last_search = 0x7f11009d;
        public static final int miscellaneous = 0x7f11009f;
        public static final int notification_channel_new_adverts = 0x7f1100a1;
        public static final int project_id = 0x7f1100a3;
        public static final int provider_authority = 0x7f1100a4;
        public static final int save_result = 0x7f1100af;
        public static final int search_button = 0x7f1100b0;
        public static final int seznam_advert = 0x7f1100b3;
        public static final int seznam_maps_pkg = 0x7f1100b4;
        public static final int share_with = 0x7f1100b6;
        public static final int switch_off = 0x7f1100b8;
        public static final int switch_on = 0x7f1100b9;
        public static final int title_detail = 0x7f1100ba;
        public static final int title_dialog_create_fav_filter = 0x7f1100bb;
        public static final int title_favorites = 0x7f1100bc;
        public static final int title_filter = 0x7f1100bd;
        public static final int title_kind_vehicles = 0x7f1100be;
        public static final int title_results = 0x7f1100bf;
        public static final int to = 0x7f1100c0;
    }

    public static final class style {
        private style() {}

        public static final int ActionBar = 0x7f120000;
        public static final int ActionBar_ActionMenuTextAppearance = 0x7f120001;
        public static final int ActionBar_DropDown = 0x7f120002;
        public static final int ActionBar_DropDownListView = 0x7f120003;
        public static final int ActionBar_Overflow = 0x7f120004;
        public static final int ActionBar_Tab = 0x7f120005;
        public static final int ActionBar_Title = 0x7f120006;
        public static final int ActionButton = 0x7f120007;
        public static final int AppTheme = 0x7f12000d;
        public static final int AppTheme_Fullscreen = 0x7f12000e;
        public static final int AppTheme_NoTitleBar = 0x7f12000f;
        public static final int AutoCompleteTextView = 0x7f120010;
        public static final int Button = 0x7f1200ad;
        public static final int Button_FilterResults = 0x7f1200ae;
        public static final int Button_Main = 0x7f1200af;
        public static final int Button_Main_Favorite = 0x7f1200b0;
        public static final int CheckBox = 0x7f1200b1;
        public static final int DialogStyleLight_Custom = 0x7f1200b4;
        public static final int EditText = 0x7f1200b5;
        public static final int Expander = 0x7f1200b6;
        public static final int GridView = 0x7f1200b7;
        public static final int ImageButton = 0x7f1200b8;
        public static final int ImageView = 0x7f1200b9;
        public static final int ImageView_Arrow = 0x7f1200ba;
        public static final int ImageView_Box = 0x7f1200bb;
        public static final int ImageView_FilterResult = 0x7f1200bc;
        public static final int ImageView_Main = 0x7f1200bd;
        public static final int ImageView_Value = 0x7f1200be;
        public static final int LabelValueView = 0x7f1200bf;
        public static final int Layout = 0x7f1200c0;
        public static final int Layout_AdvertInfo = 0x7f1200c1;
        public static final int Layout_AdvertInfo_Price = 0x7f1200c2;
        public static final int Layout_AdvertItem = 0x7f1200c3;
        public static final int Layout_AdvertItemContent = 0x7f1200c4;
        public static final int Layout_AdvertTachometrInfo = 0x7f1200c5;
        public static final int Layout_Error = 0x7f1200c6;
        public static final int Layout_Favorite = 0x7f1200c7;
        public static final int Layout_Footer = 0x7f1200c8;
        public static final int Layout_FormInterval = 0x7f1200c9;
        public static final int Layout_FormIntervalContent = 0x7f1200ca;
        public static final int Layout_FormMultiChoiceAdItem = 0x7f1200cb;
        public static final int Layout_FormMultiChoiceAdItemContent = 0x7f1200cc;
        public static final int Layout_FormMultiChoiceItemContent = 0x7f1200cd;
        public static final int Layout_Gallery = 0x7f1200ce;
        public static final int Layout_Horizontal = 0x7f1200cf;
        public static final int Layout_Image = 0x7f1200d0;
        public static final int Layout_LabelValue = 0x7f1200d1;
        public static final int Layout_MainRow = 0x7f1200d2;
        public static final int Layout_NavigationItem = 0x7f1200d3;
        public static final int Layout_SearchFilter = 0x7f1200d4;
        public static final int Layout_SearchItem = 0x7f1200d5;
        public static final int Layout_SearchItemContent = 0x7f1200d6;
        public static final int Layout_Separator = 0x7f1200d7;
        public static final int Layout_Top = 0x7f1200d8;
        public static final int Layout_Wrap = 0x7f1200d9;
        public static final int Layout_Wrap_Company = 0x7f1200da;
        public static final int Layout_Wrap_ContactRow = 0x7f1200db;
        public static final int Layout_Wrap_FilterHeader = 0x7f1200dc;
        public static final int Layout_Wrap_FilterValuesListItem = 0x7f1200dd;
        public static final int Layout_Wrap_FilterValuesListItemContent = 0x7f1200de;
        public static final int Layout_Wrap_FormChooseItem = 0x7f1200df;
        public static final int Layout_Wrap_FormMultiChoiceItem = 0x7f1200e0;
        public static final int Layout_Wrap_FormMultiSwitch = 0x7f1200e1;
        public static final int Layout_Wrap_FormMultiSwitchItem = 0x7f1200e2;
        public static final int Layout_Wrap_FormMultiSwitchItemContent = 0x7f1200e3;
        public static final int Layout_Wrap_MainHeader = 0x7f1200e4;
        public static final int Layout_Wrap_MultiChoiceAdChosen = 0x7f1200e5;
        public static final int Layout_Wrap_SingleChoiceAdChosen = 0x7f1200e6;
        public static final int ListView = 0x7f1200e7;
        public static final int ProgressBar = 0x7f1200f7;
        public static final int ProgressBar_Determinate = 0x7f1200f8;
        public static final int ProgressBar_Horizontal_TopCenter = 0x7f1200f9;
        public static final int RadioButton = 0x7f1200fa;
        public static final int RadioButton_Filter = 0x7f1200fb;
        public static final int RadioGroup = 0x7f1200fc;
        public static final int ScrollView = 0x7f120120;
        public static final int SeekBar = 0x7f120121;
        public static final int Separator = 0x7f120122;
        public static final int Spinner = 0x7f120123;
        public static final int Switch = 0x7f120124;
        public static final int TextAppearance = 0x7f120125;
        public static final int TextAppearanceProgress = 0x7f120165;
        public static final int TextAppearanceProgress_OpaqueBg = 0x7f120166;
        public static final int TextAppearanceProgress_TransparentBg = 0x7f120167;
        public static final int TextAppearance_GrayRegular13 = 0x7f12015b;
        public static final int TextAppearance_GrayRegular16 = 0x7f12015c;
        public static final int TextAppearance_GrayRegular18 = 0x7f12015d;
        public static final int TextAppearance_RedRegular18 = 0x7f120160;
        public static final int TextAppearance_WhiteRegular18 = 0x7f120161;
        public static final int TextView = 0x7f120168;
        public static final int TextView_AdvertDistance = 0x7f120169;
        public static final int TextView_AdvertLabel = 0x7f12016a;
        public static final int TextView_AdvertName = 0x7f12016b;
        public static final int TextView_AdvertPrice = 0x7f12016c;
        public static final int TextView_AdvertYear = 0x7f12016d;
        public static final int TextView_Bubble = 0x7f12016e;
        public static final int TextView_Category = 0x7f12016f;
        public static final int TextView_Choose = 0x7f120170;
        public static final int TextView_CompanyAddress = 0x7f120171;
        public static final int TextView_CompanyContactRow = 0x7f120172;
        public static final int TextView_CompanyContactRow_ShowOnMap = 0x7f120173;
        public static final int TextView_CompanyName = 0x7f120174;
        public static final int TextView_DetailAdvertAccessories = 0x7f120175;
        public static final int TextView_DetailAdvertAccessoriesLabel = 0x7f120176;
        public static final int TextView_DetailAdvertDesc = 0x7f120177;
        public static final int TextView_DetailAdvertName = 0x7f120178;
        public static final int TextView_DetailMore = 0x7f120179;
        public static final int TextView_FilterHeader = 0x7f12017a;
        public static final int TextView_FilterValue = 0x7f12017b;
        public static final int TextView_Footer = 0x7f12017c;
        public static final int TextView_Footer_FilterValues = 0x7f12017d;
        public static final int TextView_IntervalLabel = 0x7f12017e;
        public static final int TextView_IntervalValue = 0x7f12017f;
        public static final int TextView_Label = 0x7f120180;
        public static final int TextView_Label_Search = 0x7f120181;
        public static final int TextView_ListItem = 0x7f120182;
        public static final int TextView_MainRowTitle = 0x7f120183;
        public static final int TextView_Multichoice = 0x7f120184;
        public static final int TextView_NavDesc = 0x7f120185;
        public static final int TextView_NavDropDownTitle = 0x7f120186;
        public static final int TextView_NavTitle = 0x7f120187;
        public static final int TextView_Refresh = 0x7f120188;
        public static final int TextView_SearchItemCount = 0x7f120189;
        public static final int TextView_SearchItemSubTitle = 0x7f12018a;
        public static final int TextView_SearchItemTitle = 0x7f12018b;
        public static final int TextView_SellerLabel = 0x7f12018c;
        public static final int TextView_SingleChoice = 0x7f12018d;
        public static final int TextView_Subcategory = 0x7f12018e;
        public static final int TextView_Switch = 0x7f12018f;
        public static final int TextView_Value = 0x7f120190;
        public static final int ViewPager = 0x7f1201b0;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] ExpandableTextView = {
            0x7f04015e
        };
        public static final int ExpandableTextView_trimLength = 0;
        public static final int[] FilterSeekBar = {
            0x7f0400be
        };
        public static final int FilterSeekBar_label = 0;
        public static final int[] LabelValueStyle = {
            0x7f0400bf, 0x7f0400c0, 0x7f0400c2, 0x7f040160
        };
        public static final int LabelValueStyle_labelText = 0;
        public static final int LabelValueStyle_labelTextAppearance = 1;
        public static final int LabelValueStyle_lastItem = 2;
        public static final int LabelValueStyle_valueTextAppearance = 3;
    }
}

package com.example.passwordmanager;

/**
 * Wrapper class for accessing application resources.
 * This provides a central, type-safe way to access resources like drawables, layouts, and string values.
 */
public final class R {
    private R() { }

    /**
     * IDs for animation resources.
     */
    public static final class anim {
        public static int enter_from_left = 2130771996;
        public static int enter_from_right = 2130771997;
        public static int exit_to_left = 2130771998;
        public static int exit_to_right = 2130771999;

        private anim() { }
    }

    /**
     * IDs for array values.
     */
    public static final class array {
        public static int security_questions = 2130903040;

        private array() { }
    }

    /**
     * IDs for color values.
     */
    public static final class color {
        public static int black = 2131099681;
        public static int purple_200 = 2131100392;
        public static int purple_500 = 2131100393;
        public static int purple_700 = 2131100394;
        public static int red = 2131100395;
        public static int splash_icon_background = 2131100402;
        public static int teal_200 = 2131100409;
        public static int teal_700 = 2131100410;
        public static int white = 2131100413;

        private color() { }
    }

    /**
     * IDs for drawable resources.
     */
    public static final class drawable {
        public static int app_icon = 2131230840;
        public static int bottom_border = 2131230843;
        public static int ic_launcher_background = 2131230888;
        public static int ic_launcher_foreground = 2131230889;
        public static int splash_screen = 2131230969;

        private drawable() { }
    }

    /**
     * IDs for views in layouts.
     */
    public static final class id {
        public static int account_displayname = 2131296304;
        public static int account_email = 2131296305;
        public static int account_profile_image = 2131296306;
        public static int add_button = 2131296330;
        public static int add_edit_title = 2131296331;
        public static int apin_again = 2131296345;
        public static int apin_first_number = 2131296346;
        public static int apin_fourth_number = 2131296347;
        public static int apin_new = 2131296348;
        public static int apin_old = 2131296349;
        public static int apin_second_number = 2131296350;
        public static int apin_third_number = 2131296351;
        public static int app_website_name = 2131296352;
        public static int bottomLayout = 2131296367;
        public static int button_grid_layout = 2131296378;
        public static int change_apin_btn = 2131296391;
        public static int characters_length = 2131296392;
        public static int characters_length_count = 2131296393;
        public static int copy_password_btn = 2131296413;
        public static int email_username_phone = 2131296458;
        public static int fragmentContainer = 2131296481;
        public static int generate_password_btn = 2131296485;
        public static int google_login_btn = 2131296490;
        public static int list_app_name = 2131296530;
        public static int list_delete_btn = 2131296531;
        public static int list_search_btn = 2131296533;
        public static int list_search_keyword = 2131296534;
        public static int list_user_name = 2131296535;
        public static int lowercase_check = 2131296536;
        public static int middleLayout = 2131296565;
        public static int numbers_check = 2131296616;
        public static int password_field = 2131296629;
        public static int password_list = 2131296630;
        public static int proceed_btn = 2131296640;
        public static int refresh_listview = 2131296646;
        public static int reset_button = 2131296647;
        public static int save_password_btn = 2131296657;
        public static int settings_btn = 2131296693;
        public static int sh_again = 2131296694;
        public static int sh_againapin = 2131296695;
        public static int sh_newapin = 2131296696;
        public static int sh_oldapin = 2131296697;
        public static int show_hide_password_btn = 2131296704;
        public static int signout_btn = 2131296705;
        public static int symbols_check = 2131296738;
        public static int topLayout = 2131296775;
        public static int uppercase_check = 2131296790;

        private id() { }
    }

    /**
     * IDs for layout resources.
     */
    public static final class layout {
        public static int activity_main =       2131492892;
        public static int fragment_apin =       2131492911;
        public static int fragment_edit =       2131492912;
        public static int fragment_home =       2131492913;
        public static int fragment_login =      2131492914;
        public static int fragment_newapin =    2131492915;
        public static int fragment_settings =   2131492916;
        public static int list_item_layout =    2131492917;
        public static int loading_dialog =      2131492918;

        private layout() { }
    }

    /**
     * IDs for mipmap resources (typically used for launcher icons).
     */
    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;
        public static int splash_icon = 2131623938;
        public static int splash_icon_foreground = 2131623939;
        public static int splash_icon_round = 2131623940;

        private mipmap() { }
    }

    /**
     * IDs for string resources (for localization and consistency).
     */
    public static final class string {
        public static int _0 = 2131820544;
        public static int _1 = 2131820545;
        public static int _2 = 2131820546;
        public static int _3 = 2131820547;
        public static int _4 = 2131820548;
        public static int _5 = 2131820549;
        public static int _6 = 2131820550;
        public static int _7 = 2131820551;
        public static int _8 = 2131820552;
        public static int _9 = 2131820553;
        public static int account_information = 2131820581;
        public static int account_profile = 2131820582;
        public static int add = 2131820583;
        public static int add_new_password = 2131820584;
        public static int answer_security_questions = 2131820586;
        public static int apin_helps_prevent_unauthorized_access_to_sensitive_information_within_the_app = 2131820587;
        public static int app_name = 2131820588;
        public static int app_website_name_required = 2131820589;
        public static int blank_apin_digit = 2131820591;
        public static int change_aceess_pin = 2131820605;
        public static int change_apin = 2131820606;
        public static int clear = 2131820610;
        public static int copy = 2131820630;
        public static int create_new_apin = 2131820632;
        public static int create_new_security_questions = 2131820633;
        public static int default_web_client_id = 2131820634;
        public static int dont_know = 2131820635;
        public static int edit_password = 2131820636;
        public static int email_username_phone_required = 2131820637;
        public static int enter_access_pin = 2131820638;
        public static int enter_here = 2131820639;
        public static int firebase_database_url = 2131820648;
        public static int gcm_defaultSenderId = 2131820649;
        public static int generate = 2131820650;
        public static int google_api_key = 2131820651;
        public static int google_app_id = 2131820652;
        public static int google_crash_reporting_api_key = 2131820653;
        public static int google_storage_bucket = 2131820654;
        public static int hide = 2131820655;
        public static int include_lowercase = 2131820658;
        public static int include_numbers = 2131820659;
        public static int include_symbols = 2131820660;
        public static int include_uppercase = 2131820661;
        public static int it_is_required_to_recover_your_data_incase_you_forget_your_apin = 2131820662;
        public static int loading = 2131820664;
        public static int new_apin = 2131820764;
        public static int new_apin_required = 2131820765;
        public static int number_of_characters = 2131820766;
        public static int number_of_characters_8 = 2131820767;
        public static int ok = 2131820768;
        public static int old_apin_required = 2131820769;
        public static int options_to_generate_password = 2131820770;
        public static int password_manager = 2131820771;
        public static int password_required = 2131820772;
        public static int proceed = 2131820778;
        public static int project_id = 2131820779;
        public static int question_1 = 2131820780;
        public static int question_2 = 2131820781;
        public static int question_3 = 2131820782;
        public static int re_enter_new_apin = 2131820783;
        public static int reenter_new_apin_required = 2131820784;
        public static int reset = 2131820785;
        public static int save = 2131820786;
        public static int search = 2131820787;
        public static int search_app_website = 2131820788;
        public static int settings = 2131820793;
        public static int show = 2131820794;
        public static int sign_in_to_continue = 2131820797;
        public static int signout = 2131820798;
        public static int your_answer = 2131820800;

        private string() { }
    }

    /**
     * IDs for style resources.
     */
    public static final class style {
        public static int Base_Theme_PasswordManager = 2131886194;
        public static int SplashScreen = 2131886475;
        public static int Theme_PasswordManager = 2131886698;

        private style() { }
    }

    /**
     * IDs for XML configuration resources (e.g., backup/security rules).
     */
    public static final class xml {
        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;
        public static int network_security_config = 2132017155;

        private xml() { }
    }
}

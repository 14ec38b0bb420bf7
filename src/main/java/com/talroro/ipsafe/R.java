package com.talroro.ipsafe;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int com_google_android_gms_fonts_certs = 2130903041;
        public static final int com_google_android_gms_fonts_certs_dev = 2130903042;
        public static final int com_google_android_gms_fonts_certs_prod = 2130903043;
        public static final int preloaded_fonts = 2130903046;

        private array() {
        }
    }

    public static final class color {
        public static final int black = 2131099683;
        public static final int purple_200 = 2131100260;
        public static final int purple_500 = 2131100261;
        public static final int purple_700 = 2131100262;
        public static final int teal_200 = 2131100278;
        public static final int teal_700 = 2131100279;
        public static final int white = 2131100282;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ae_flag = 2131230837;
        public static final int al_flag = 2131230838;
        public static final int appbg = 2131230839;
        public static final int applogo = 2131230840;
        public static final int ar_flag = 2131230841;
        public static final int australia_flag = 2131230842;
        public static final int backicon = 2131230845;
        public static final int be_flag = 2131230846;
        public static final int bg = 2131230847;
        public static final int bg_flag = 2131230848;
        public static final int brazil_flag = 2131230849;
        public static final int ca_flag = 2131230858;
        public static final int ch_flag = 2131230859;
        public static final int chile_flag = 2131230860;
        public static final int co_flag = 2131230861;
        public static final int connected = 2131230881;
        public static final int costa_rica_flag = 2131230882;
        public static final int cz_flag = 2131230883;
        public static final int de_flag = 2131230884;
        public static final int disconnected = 2131230890;
        public static final int es_flag = 2131230891;
        public static final int fl_flag = 2131230892;
        public static final int france_flag = 2131230893;
        public static final int hk_flag = 2131230896;
        public static final int hu_flag = 2131230897;
        public static final int ic_bar = 2131230898;
        public static final int ic_baseline_location_on_24 = 2131230899;
        public static final int ic_down_icon = 2131230901;
        public static final int ic_launcher_background = 2131230903;
        public static final int ic_launcher_foreground = 2131230904;
        public static final int ic_server_location_bg = 2131230920;
        public static final int icon = 2131230925;
        public static final int ie_flag = 2131230926;
        public static final int il_flag = 2131230927;
        public static final int in_flag = 2131230928;
        public static final int india_flag = 2131230929;
        public static final int it_flag = 2131230930;
        public static final int japan_flag = 2131230931;
        public static final int logo = 2131230932;
        public static final int map = 2131230941;
        public static final int mexico_flag = 2131230952;
        public static final int ml_flag = 2131230953;
        public static final int mx_flag = 2131230991;
        public static final int ndia_flag = 2131230993;
        public static final int netherlands_flag = 2131230994;
        public static final int nl_flag = 2131230995;
        public static final int no_flag = 2131230996;
        public static final int nz_flag = 2131231009;
        public static final int premium_plan = 2131231010;
        public static final int pt_flag = 2131231011;
        public static final int se_flag = 2131231012;
        public static final int serverbg = 2131231013;
        public static final int setting = 2131231014;
        public static final int sg_flag = 2131231015;
        public static final int splash = 2131231016;
        public static final int star = 2131231017;
        public static final int uk_flag = 2131231021;
        public static final int us_flag = 2131231022;
        public static final int wait = 2131231024;

        private drawable() {
        }
    }

    public static final class font {
        public static final int almendra = 2131296256;
        public static final int amaranth = 2131296257;

        private font() {
        }
    }

    public static final class id {
        public static final int Udplistview = 2131361806;
        public static final int btnOpenServerList = 2131361900;
        public static final int cardView2 = 2131361905;
        public static final int connectImg = 2131361928;
        public static final int connect_text = 2131361929;
        public static final int contry_flag = 2131361936;
        public static final int contry_text = 2131361937;
        public static final int dowmload_text = 2131361967;
        public static final int flag_image_r = 2131362002;
        public static final int imageView = 2131362031;
        public static final int imageView5 = 2131362032;
        public static final int imageView6 = 2131362033;
        public static final int linearLayout = 2131362053;
        public static final int linearLayout2 = 2131362054;
        public static final int myimg = 2131362114;
        public static final int mytxt = 2131362115;
        public static final int serli = 2131362194;
        public static final int show_speed = 2131362202;
        public static final int textView3 = 2131362256;
        public static final int textView5 = 2131362257;
        public static final int textView7 = 2131362258;
        public static final int textView9 = 2131362259;
        public static final int toolbar = 2131362274;
        public static final int upload_text = 2131362290;
        public static final int vpn_details = 2131362302;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131558428;
        public static final int activity_server = 2131558429;
        public static final int activity_splash_screen = 2131558430;
        public static final int upd_serverlist = 2131558511;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131689473;
        public static final int ic_launcher_round = 2131689474;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131886144;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 2131886217;
        public static final int default_web_client_id = 2131886281;
        public static final int firebase_database_url = 2131886361;
        public static final int gcm_defaultSenderId = 2131886366;
        public static final int google_api_key = 2131886371;
        public static final int google_app_id = 2131886372;
        public static final int google_crash_reporting_api_key = 2131886373;
        public static final int google_storage_bucket = 2131886374;
        public static final int project_id = 2131886613;
        public static final int vip_server = 2131886768;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_WraithVPN = 2131952202;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132082689;
        public static final int data_extraction_rules = 2132082690;

        private xml() {
        }
    }
}

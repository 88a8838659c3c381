package com.app.shippex;

/**
 * Wrapper class for constants
 */
public final class R {
    private R() {
    }

    /**
     * @generated
     */
    public static final class color {
        public static int colorPrimary = 2131099702;

        public static int colorPrimaryDark = 2131099703;

        public static int iconBackground = 2131100618;

        public static int notification_icon_color = 2131101275;

        public static int splashscreen_background = 2131101291;

        private color() {
        }
    }

    /**
     * @generated
     */
    public static final class drawable {
        public static int assets_icons_address = 2131230896;

        public static int assets_icons_balance = 2131230897;

        public static int assets_icons_box = 2131230898;

        public static int assets_icons_giftcard = 2131230899;

        public static int assets_icons_languages_en_96 = 2131230900;

        public static int assets_icons_languages_es_96 = 2131230901;

        public static int assets_icons_languages_fr_96 = 2131230902;

        public static int assets_icons_languages_ht_96 = 2131230903;

        public static int assets_icons_list = 2131230904;

        public static int assets_icons_logo = 2131230905;

        public static int assets_icons_package = 2131230906;

        public static int assets_icons_packages = 2131230907;

        public static int assets_icons_speech_bubble = 2131230908;

        public static int assets_icons_update = 2131230909;

        public static int assets_icons_wallet = 2131230910;

        public static int assets_images_banners_bg_home = 2131230911;

        public static int assets_images_banners_en_ban_1 = 2131230912;

        public static int assets_images_banners_ht_services_pickup = 2131230913;

        public static int assets_images_banners_ht_ship = 2131230914;

        public static int assets_images_brand_logo = 2131230915;

        public static int assets_images_brand_whitelogo = 2131230916;

        public static int assets_images_codepin = 2131230917;

        public static int assets_images_contactus = 2131230918;

        public static int assets_images_giftcard = 2131230919;

        public static int assets_images_mastercard73x3 = 2131230920;

        public static int assets_images_onboarding_deliveryaddress = 2131230921;

        public static int assets_images_onboarding_freeshippingbro = 2131230922;

        public static int assets_images_onboarding_messengercuate = 2131230923;

        public static int assets_images_onboarding_sendgift = 2131230924;

        public static int assets_images_shippexappsbanner = 2131230925;

        public static int assets_images_visa = 2131230926;

        public static int assets_loading_1 = 2131230927;

        public static int ic_launcher_background = 2131231225;

        public static int node_modules_reactnativecountrypickermodal_lib_assets_images_close = 2131231299;

        public static int node_modules_reactnativecountrypickermodal_lib_assets_images_closeios = 2131231300;

        public static int node_modules_reactnativeratings_dist_images_airbnbstar = 2131231301;

        public static int node_modules_reactnativeratings_dist_images_airbnbstarselected = 2131231302;

        public static int node_modules_reactnativeratings_dist_images_bell = 2131231303;

        public static int node_modules_reactnativeratings_dist_images_heart = 2131231304;

        public static int node_modules_reactnativeratings_dist_images_rocket = 2131231305;

        public static int node_modules_reactnativeratings_dist_images_star = 2131231306;

        public static int node_modules_reactnavigation_bottomtabs_node_modules_reactnavigation_elements_lib_module_assets_backicon = 2131231307;

        public static int node_modules_reactnavigation_bottomtabs_node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 2131231308;

        public static int node_modules_reactnavigation_bottomtabs_node_modules_reactnavigation_elements_lib_module_assets_clearicon = 2131231309;

        public static int node_modules_reactnavigation_bottomtabs_node_modules_reactnavigation_elements_lib_module_assets_closeicon = 2131231310;

        public static int node_modules_reactnavigation_bottomtabs_node_modules_reactnavigation_elements_lib_module_assets_searchicon = 2131231311;

        public static int node_modules_reactnavigation_nativestack_node_modules_reactnavigation_elements_lib_module_assets_backicon = 2131231312;

        public static int node_modules_reactnavigation_nativestack_node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 2131231313;

        public static int node_modules_reactnavigation_nativestack_node_modules_reactnavigation_elements_lib_module_assets_clearicon = 2131231314;

        public static int node_modules_reactnavigation_nativestack_node_modules_reactnavigation_elements_lib_module_assets_closeicon = 2131231315;

        public static int node_modules_reactnavigation_nativestack_node_modules_reactnavigation_elements_lib_module_assets_searchicon = 2131231316;

        public static int notification_icon = 2131231324;

        public static int rn_edit_text_material = 2131231335;

        public static int splashscreen_logo = 2131231338;

        private drawable() {
        }
    }

    /**
     * @generated
     */
    public static final class integer {
        public static int react_native_dev_server_port = 2131427398;

        private integer() {
        }
    }

    /**
     * @generated
     */
    public static final class mipmap {
        public static int ic_launcher = 2131755008;

        public static int ic_launcher_foreground = 2131755009;

        public static int ic_launcher_round = 2131755010;

        private mipmap() {
        }
    }

    /**
     * @generated
     */
    public static final class raw {
        public static int assets_fonts_aldrich_aldrich400regular = 2131886080;

        public static int assets_fonts_montserrat_montserrat400regular = 2131886081;

        public static int assets_fonts_montserrat_montserrat700bold = 2131886082;

        public static int assets_fonts_niconne_niconne400regular = 2131886083;

        public static int assets_fonts_poppins_poppins400regular = 2131886084;

        public static int assets_fonts_poppins_poppins500medium = 2131886085;

        public static int assets_fonts_poppins_poppins600semibold = 2131886086;

        public static int assets_fonts_poppins_poppins700bold = 2131886087;

        public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_antdesign = 2131886091;

        public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_entypo = 2131886092;

        public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_evilicons = 2131886093;

        public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_feather = 2131886094;

        public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome = 2131886095;

        public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_brands = 2131886096;

        public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_regular = 2131886097;

        public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_solid = 2131886098;

        public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_brands = 2131886099;

        public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_regular = 2131886100;

        public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_solid = 2131886101;

        public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontisto = 2131886102;

        public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_foundation = 2131886103;

        public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_ionicons = 2131886104;

        public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_materialcommunityicons = 2131886105;

        public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_materialicons = 2131886106;

        public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_octicons = 2131886107;

        public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_simplelineicons = 2131886108;

        public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_zocial = 2131886109;

        public static int shpxnotification = 2131886110;

        private raw() {
        }
    }

    /**
     * @generated
     */
    public static final class string {
        public static int app_name = 2131951647;

        public static int default_web_client_id = 2131951901;

        public static int expo_runtime_version = 2131951965;

        public static int expo_splash_screen_resize_mode = 2131951966;

        public static int expo_splash_screen_status_bar_translucent = 2131951967;

        public static int expo_system_ui_user_interface_style = 2131951968;

        public static int gcm_defaultSenderId = 2131951983;

        public static int google_api_key = 2131951987;

        public static int google_app_id = 2131951988;

        public static int google_crash_reporting_api_key = 2131951989;

        public static int google_storage_bucket = 2131951990;

        public static int project_id = 2131952129;

        private string() {
        }
    }

    /**
     * @generated
     */
    public static final class style {
        public static int AppTheme = 2132017165;

        public static int ResetEditText = 2132017526;

        public static int Theme_App_SplashScreen = 2132017764;

        private style() {
        }
    }
}

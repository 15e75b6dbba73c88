/*
 * Holds the app's fixed settings in one singleton: base URLs for the mall data feed, the Gravitas
 * portal, the club service, cinema, shuttle and parking servers, the relative paths and method
 * names that go with each, and local floor plan assets, colours and site coordinates. The path
 * constants carry no host, so a full address needs a path joined onto one of the endpoints, and
 * the slashes at each side of the pair decide the result. Two members read
 * MostAPIParameters.currentLanguage on every call, so a language change applies at once. They are
 * getWebViewURL and the footprints URL getter, which returns the sc page only for "sc" and the tc
 * page for any other value.
 */
package com.zalvatra.mostown

import com.zalvatra.mostown.location.LatLong

/**
 * Members marked const are inlined at compile time, while plain val members are set once, when a
 * non-const member is first accessed; GRAVITAS_API_ENDPOINT therefore reads its system property
 * only at that moment, and the property must be set before then to have any effect.
 */
object Configuration {

    // Flurry API key
    const val FLURRY_API_KEY = "YOUR_FLURRY_API_KEY"

    // API endpoints
    val MOST_API_ENDPOINT = "https://data-live.mall.example/xml/"
    /**
     * The Gravitas paths below all start with "/" while this endpoint ends in "/", so plain
     * joining gives a double slash. Club names have no slash and join cleanly onto
     * CLUB_API_ENDPOINT.
     */
    // The system property gravitas.api.url points the feature at another server.
    val GRAVITAS_API_ENDPOINT = System.getProperty("gravitas.api.url", "https://portal.example/web/api/")
    /**
     * Unlike GRAVITAS_API_ENDPOINT, this and the endpoints below are fixed literals with no
     * override.
     */
    val GRAVITAS_STORAGE_ENDPOINT = "https://portal.example/web/storage/"
    val CLUB_API_ENDPOINT = "https://club.example/LBMS_MostClubSrv/"
    val CINEMA_SEATING_PLAN_ENDPOINT = "https://www.emperorcinemas.com/zh/ticketing/seatplan/"
    val CINEMA_API_ENDPOINT = "https://api.emperorcinemas.com/api_thirdparty/mobile/mostown/index.php/movie/"
    val WEBVIEW_ENDPOINT = "https://portal.example/web/webpage/"
    val CINEMA_ENV = "p"
    val SHUTTLE_API_ENDPOINT = "https://shuttle.example/api/public/nextQueueList/"

    // MOST endpoints
    const val MOST_EVENT_CALENDAR = "/event_calendar.xml"
    const val MOST_PARKING = "/parking.xml"
    const val MOST_SHOPPING_CATEGORY = "/shopping_category.xml"
    const val MOST_SHOPPING_SHOP = "/shopping_shop.xml"
    const val MOST_DINING_CATEGORY = "/dining_category.xml"
    const val MOST_DINING_SHOP = "/dining_shop.xml"
    const val MOST_ECOUPON = "/event_ecoupon.xml"
    const val MOST_POPUP_SLIDER = "/popup.xml"
    const val MOST_ABOUT_US = "/concierge_and_mallservices.xml"
    /**
     * Unlike the other MOST paths, this one has no leading slash, so joining it onto
     * MOST_API_ENDPOINT yields a single slash.
     */
    const val MOST_FLOOR_PLAN = "floor_plan_master.xml"

    // Webview endpoints
    const val WEBVIEW_TRANSPORTATION_BUS = "/transportBus.php"
    const val WEBVIEW_TRANSPORTATION_MINIBUS = "/transportMiniBus.php"
    const val WEBVIEW_TRANSPORTATION_SHUTTLE_BUS = "/transportShuttleBus.php"
    const val WEBVIEW_TRANSPORTATION_MTR = "/transportMTR.php"
    const val WEBVIEW_ABOUT_US = "/aboutUs.php"

    fun getWebViewURL(page: String): String {
        return "$WEBVIEW_ENDPOINT${MostAPIParameters.currentLanguage}$page?noBG=1"
    }

    // MOST Gravitas endpoints
    const val GRAVITAS_API_LOGIN = "/login"
    const val GRAVITAS_API_LOGOUT = "/logout"
    const val GRAVITAS_API_GET_FRAMES = "/getPhotoFrameList"
    const val GRAVITAS_API_GET_STICKERS = "/getStickerList"
    const val GRAVITAS_API_REGISTER_DEVICE = "/regDevice"

    // MOST Club endpoints
    const val CLUB_API_REGISTRATION_CHOICES = "GetRegMasterList"
    const val CLUB_API_CHECK_EMAIL_DUPLICATE = "IsChkEmail"
    const val CLUB_API_AUTH = "auth"
    const val CLUB_API_REGISTER_MEMBER = "RegisterMember"
    const val CLUB_API_VERIFY_MEMBER = "VerifyPIN"
    const val CLUB_API_LOGIN = "DoMemberLogin"
    const val CLUB_API_RESEND_EMAIL = "ResendVerifyPIN"
    const val CLUB_API_GET_MEMBER_PROFILE = "GetMemberProfile"
    const val CLUB_API_CHANGE_PASSWORD = "ChangePassword"
    const val CLUB_API_RESET_PASSWORD = "ResetPassword"
    const val CLUB_API_UPDATE_MEMBER_PROFILE = "UpdateMemberProfile"
    const val CLUB_API_FORGET_PASSWORD = "ForgetPassword"
    const val CLUB_API_CHANGE_LANGUAGE = "ChangeLanguagePerference"
    const val CLUB_API_GET_POINTS_RECORD = "GetMemberBalance"
    const val CLUB_API_GET_SURPRISE = "GetSurprise"
    const val CLUB_API_GET_COUPONS = "GetCouponList"
    const val CLUB_API_GET_NEWS = "GetMessage"
    const val CLUB_API_GET_CRAZY_AD = "ShowAdv"
    const val CLUB_API_LOG_PUSH_CLICK = "PushCallBack"
    const val CLUB_API_GET_MERCHANTS_CATEGORY = "GetCashCouponCat"
    const val CLUB_API_GET_MERCHANTS_SHOP_LIST = "GetCashShopsByCat"
    const val CLUB_API_GET_VIP_REWARDS = "GetRedemption"
    const val CLUB_API_GET_YEAR_ROUND_CATEGORIES = "GetYearlyBonusCategoryEx"
    const val CLUB_API_GET_YEAR_ROUND_OFFERS_BY_CATEGORY = "GetYearlyBonusShopsByCat"
    const val CLUB_API_GET_TNC = "ShowStatement"
    const val CLUB_API_GET_COUPON_DETAIL = "GetCouponDetail"
    const val CLUB_API_GET_ABOUT_US_CONTENT = "GetAboutClub"
    const val CLUB_API_REDEEM_COUPON = "RedeemCoupon"

    // MOST Gravitas Stickers
    const val GRAVITAS_API_UNSEEN_STICKER_COUNT = "/unseenSticker"
    const val GRAVITAS_API_UNSEEN_PHOTO_FRAME_COUNT = "/unseenPhotoFrame"
    const val GRAVITAS_API_UNLOCK_STICKER = "/unlockSticker"
    const val GRAVITAS_API_UNLOCK_PHOTO_FRAME = "/unlockPhotoFrame"
    const val GRAVITAS_API_GET_AUTH_INFO = "/getAuthInfo"

    // MOST Gravitas Cinema
    const val GRAVITAS_API_GET_MOVIES = "/getMovieList"
    const val GRAVITAS_API_GET_CINEMA_TOKEN = "/getMovieToken"
    const val GRAVITAS_API_CHECK_LOGIN_STATUS = "/checkLoginStatus"

    // MOST Gravitas parking
    const val GRAVITAS_API_GET_PARKING_VACANCIES = "/getCarParkVacancy"
    const val GRAVITAS_API_GET_PARKING_OFFER_DESCRIPTION = "/getParkingOfferDes"
    const val GRAVITAS_API_GET_PARKING_RECORD = "/getParkingRecord"

    // MOST Gravitas Home Image
    const val GRAVITAS_API_GET_IMAGE = "/getImage"
    /**
     * These type codes are strings, not numbers, and each value is distinct.
     */
    const val GRAVITAS_API_GET_IMAGE_TYPE_FOOTPRINTS = "1"
    const val GRAVITAS_API_GET_IMAGE_TYPE_PARKING = "2"
    const val GRAVITAS_API_GET_IMAGE_TYPE_TRANSPORTATION = "3"

    // Granting system buttons
    const val GRAVITAS_API_GET_CLUB_ABOUT_US_IMAGE = "/getAboutUsImg"

    // Granting top item
    const val GRAVITAS_API_GET_EVENT_TOP_ITEM = "/getEventTopItem"

    // MOST Social media links
    const val MOST_INSTAGRAM = "https://www.instagram.com/examplemall/"
    const val MOST_FACEBOOK = "https://www.facebook.com/examplemall/"

    // MOST Sharing
    const val SHARE_WEBSITE_DOMAIN = "https://www.mall.example/"
    /**
     * These paths also start with "/" while SHARE_WEBSITE_DOMAIN ends with one;
     * SHARE_MOVIE_SECTION_PATH alone has no trailing slash.
     */
    const val SHARE_EVENT_WEBSITE_PATH = "/happenings/promotions/"
    const val SHARE_SHOP_WEBSITE_PATH = "/shopping/"
    const val SHARE_DINING_WEBSITE_PATH = "/dining/"
    const val SHARE_MOVIE_SECTION_PATH = "/cinema"

    // Google Map Routing URI
    const val GOOGLE_MAP_ROUTE_URI_3 = "google.navigation:q=新港城三期時租停車場,香港&mode=d&avoid=f"
    /**
     * The suffixes 3, 4 and 5 recur across the route URIs, the carpark addresses and the
     * PARKING_n_API_ENDPOINT constants, one of each per suffix.
     */
    const val GOOGLE_MAP_ROUTE_URI_4 = "google.navigation:q=新港城中心停車場,香港&mode=d&avoid=f"
    const val GOOGLE_MAP_ROUTE_URI_5 = "google.navigation:q=新港城廣場停車場,香港&mode=d&avoid=f"
    /**
     * Carpark addresses are full https map links with percent-encoded paths, while the route URIs
     * above carry raw text under the google.navigation scheme.
     */
    const val GOOGLE_MAP_CARPARK_ADDRESS_3 = "https://www.google.com.hk/maps/place/%E6%96%B0%E6%B8%AF%E5%9F%8E%E4%B8%89%E6%9C%9F%E6%99%82%E7%A7%9F%E5%81%9C%E8%BB%8A%E5%A0%B4/@22.4227249,114.2295153,17z/data=!3m1!4b1!4m5!3m4!1s0x340408b1e83f3299:0xdd80fe5425f0163c!8m2!3d22.42272!4d114.231704"
    const val GOOGLE_MAP_CARPARK_ADDRESS_4 = "https://www.google.com.hk/maps/place/%E6%96%B0%E6%B8%AF%E5%9F%8E%E4%B8%AD%E5%BF%83%E5%81%9C%E8%BB%8A%E5%A0%B4/@22.4240591,114.2322694,16.89z/data=!4m5!3m4!1s0x340408b17f389881:0x7036b457e4a7f5f1!8m2!3d22.4241439!4d114.233157"
    const val GOOGLE_MAP_CARPARK_ADDRESS_5 = "https://www.google.com.hk/maps/place/%E6%96%B0%E6%B8%AF%E5%9F%8E%E5%BB%A3%E5%A0%B4%E5%81%9C%E8%BB%8A%E5%A0%B4/@22.4253892,114.2294615,17z/data=!4m5!3m4!1s0x340408b15845115d:0x2bb25da353858d42!8m2!3d22.4254636!4d114.2299121"

    // MOST Parking URL
    const val PARKING_4_API_ENDPOINT = "http://203.0.113.34:8086/api/carpark/"
    /**
     * Each parking endpoint ends in "/" and PARKING_GET_RECORD has no leading slash, so the two
     * join with a single slash.
     */
    const val PARKING_3_API_ENDPOINT = "http://203.0.113.54:8086/api/carpark/"
    const val PARKING_5_API_ENDPOINT = "http://203.0.113.30:8086/api/carpark/"
    const val PARKING_GET_RECORD = "getParkingRecord"
    /**
     * The L suffix keeps these values Long for millisecond arithmetic: 15 × 60 × 1000 gives
     * 900,000 ms here, and 60 × 60 × 1000 gives 3,600,000 ms below.
     */
    const val PARKING_DEFAULT_OFFSET_MS = 15L * 60L * 1000L  // 15 minutes
    const val PARKING_DEFAULT_EXPECTED_TIME_MS = 60L * 60L * 1000L  // 1 hour by default

    // MA ON SHAN footprints URL
    val MA_ON_SHAN_FOOTPRINTS_URL: String get() = when(MostAPIParameters.currentLanguage) {
        "sc" -> "https://www.mall.example/sc/journey/"
        else -> "https://www.mall.example/tc/journey/"
    }

    // MOST Floor Plan
    const val FLOOR_PLAN_WIDTH = 1684
    /**
     * With FLOOR_PLAN_WIDTH this gives 1684 by 1190, a landscape ratio of about 1.415.
     */
    const val FLOOR_PLAN_HEIGHT = 1190
    /**
     * Asset paths are relative, with no leading slash; upper floors are L1 to L3 in the file names
     * where the constant names say 1F to 3F, and groups 1 and 2 have only a GF plan.
     */
    const val FLOOR_PLAN_1_GF = "floorplan/1GF.svg"
    const val FLOOR_PLAN_2_GF = "floorplan/2GF.svg"
    const val FLOOR_PLAN_3_GF = "floorplan/3GF.svg"
    const val FLOOR_PLAN_3_1F = "floorplan/3L1.svg"
    const val FLOOR_PLAN_4_GF = "floorplan/4GF.svg"
    const val FLOOR_PLAN_4_1F = "floorplan/4L1.svg"
    const val FLOOR_PLAN_4_2F = "floorplan/4L2.svg"
    const val FLOOR_PLAN_4_3F = "floorplan/4L3.svg"
    const val FLOOR_PLAN_5_GF = "floorplan/5GF.svg"
    const val FLOOR_PLAN_5_1F = "floorplan/5L1.svg"
    const val FLOOR_PLAN_5_2F = "floorplan/5L2.svg"
    /**
     * Hex RGB strings; one colour serves floor plans 1 to 3 and the other serves 4 and 5.
     */
    const val FLOOR_PLAN_1to3_HIGHLIGHT_COLOR_CODE = "#EB6C21"
    const val FLOOR_PLAN_4to5_HIGHLIGHT_COLOR_CODE = "#2CC3C1"

    // MOST Location Based Service
    val THE_WAVE_COORDINATE_NORTH = LatLong(22.309934, 114.224505)
    /**
     * Each area is given by four points; in every set NORTH has the highest latitude and SOUTH the
     * lowest, and the Wave points near 22.31 N lie about 12 km south of the plaza points near
     * 22.42 N.
     */
    val THE_WAVE_COORDINATE_EAST = LatLong(22.309631, 114.224837)
    val THE_WAVE_COORDINATE_SOUTH = LatLong(22.309372, 114.224463)
    val THE_WAVE_COORDINATE_WEST = LatLong(22.309648, 114.224166)
    val PLAZA_1_COORDINATE_NORTH = LatLong(22.423268, 114.232550)
    val PLAZA_1_COORDINATE_EAST = LatLong(22.422852, 114.233079)
    val PLAZA_1_COORDINATE_SOUTH = LatLong(22.422147, 114.232537)
    val PLAZA_1_COORDINATE_WEST = LatLong(22.422904, 114.232169)
    val PLAZA_2_COORDINATE_NORTH = LatLong(22.424170, 114.233541)
    val PLAZA_2_COORDINATE_EAST = LatLong(22.423766, 114.233975)
    val PLAZA_2_COORDINATE_SOUTH = LatLong(22.423295, 114.233530)
    val PLAZA_2_COORDINATE_WEST = LatLong(22.423663, 114.233117)
    val PLAZA_3_COORDINATE_NORTH = LatLong(22.423168, 114.231447)
    val PLAZA_3_COORDINATE_EAST = LatLong(22.422902, 114.232179)
    val PLAZA_3_COORDINATE_SOUTH = LatLong(22.421677, 114.232356)
    val PLAZA_3_COORDINATE_WEST = LatLong(22.422600, 114.230871)
    val PLAZA_4_COORDINATE_NORTH = LatLong(22.425120, 114.233058)
    val PLAZA_4_COORDINATE_EAST = LatLong(22.424034, 114.233340)
    val PLAZA_4_COORDINATE_SOUTH = LatLong(22.423186, 114.229912)
    val PLAZA_4_COORDINATE_WEST = LatLong(22.424150, 114.229681)
    /**
     * PLAZA_5's latitude and longitude ranges overlap PLAZA_4's; for example, 22.4245 N, 114.2300
     * E falls within both sets of ranges, so min and max ranges alone do not separate these two
     * areas.
     */
    val PLAZA_5_COORDINATE_NORTH = LatLong(22.425694, 114.230304)
    val PLAZA_5_COORDINATE_EAST = LatLong(22.424717, 114.230628)
    val PLAZA_5_COORDINATE_SOUTH = LatLong(22.424437, 114.229646)
    val PLAZA_5_COORDINATE_WEST = LatLong(22.425414, 114.229322)
}

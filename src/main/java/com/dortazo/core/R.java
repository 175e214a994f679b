package com.dortazo.core;

public final class R {
    private R() {
    }

    public static final class font {
        public static int baloo2 = 0x7f050000;

        public static int rubik = 0x7f050001;

        private font() {
        }
    }

    public static final class plurals {
        public static int barber_jobsDone = 0x7f0a0000;

        public static int money_cutsCount = 0x7f0a0001;

        private plurals() {
        }
    }

    public static final class string {
        public static int again_cityUncovered = 0x7f0b0002;

        public static int again_cta = 0x7f0b0003;

        public static int again_gone = 0x7f0b0004;

        public static int again_notAccepting = 0x7f0b0005;

        public static int again_otherServices = 0x7f0b0006;

        public static int again_serviceGone = 0x7f0b0007;

        public static int barberWelcome_1_title = 0x7f0b000a;

        public static int barberWelcome_2_title = 0x7f0b000b;

        public static int barberWelcome_3_title = 0x7f0b000c;

        public static int barberWelcome_start = 0x7f0b000d;

        public static int barber_accepting = 0x7f0b000e;

        public static int barber_acceptingOff = 0x7f0b000f;

        public static int barber_acceptingOn = 0x7f0b0010;

        public static int barber_accessCode = 0x7f0b0011;

        public static int barber_account = 0x7f0b0012;

        public static int barber_accountHolder = 0x7f0b0013;

        public static int barber_arrivalNotes = 0x7f0b0014;

        public static int barber_arrivedStart = 0x7f0b0015;

        public static int barber_bank = 0x7f0b0016;

        public static int barber_bankName = 0x7f0b0017;

        public static int barber_branch = 0x7f0b0018;

        public static int barber_callCustomer = 0x7f0b0019;

        public static int barber_chatCustomer = 0x7f0b001a;

        public static int barber_cityField = 0x7f0b001b;

        public static int barber_cityNote = 0x7f0b001c;

        public static int barber_codeHint = 0x7f0b001d;

        public static int barber_codeRequired = 0x7f0b001e;

        public static int barber_customer = 0x7f0b001f;

        public static int barber_customerNote = 0x7f0b0020;

        public static int barber_customerSeesYou = 0x7f0b0021;

        public static int barber_dayDone = 0x7f0b0022;

        public static int barber_dayDoneBody = 0x7f0b0023;

        public static int barber_dayEmpty = 0x7f0b0024;

        public static int barber_daySummary = 0x7f0b0025;

        public static int barber_deleteBody = 0x7f0b0026;

        public static int barber_doneToday = 0x7f0b0027;

        public static int barber_entranceIs = 0x7f0b0028;

        public static int barber_finishAsk = 0x7f0b0029;

        public static int barber_finishBody = 0x7f0b002a;

        public static int barber_finishNotYet = 0x7f0b002b;

        public static int barber_finished = 0x7f0b002c;

        public static int barber_floorIs = 0x7f0b002d;

        public static int barber_go = 0x7f0b002e;

        public static int barber_goOfflineAsk = 0x7f0b002f;

        public static int barber_happeningNow = 0x7f0b0030;

        public static int barber_haveCode = 0x7f0b0031;

        public static int barber_headerPhoto = 0x7f0b0032;

        public static int barber_inMinutes = 0x7f0b0033;

        public static int barber_jobsCount = 0x7f0b0034;

        public static int barber_jobsTodayLabel = 0x7f0b0035;

        public static int barber_joinTitle = 0x7f0b0036;

        public static int barber_later = 0x7f0b0037;

        public static int barber_liveTitle = 0x7f0b0038;

        public static int barber_locationStarts = 0x7f0b0039;

        public static int barber_minutes = 0x7f0b003a;

        public static int barber_myDay = 0x7f0b003b;

        public static int barber_nameField = 0x7f0b003c;

        public static int barber_nextUp = 0x7f0b003d;

        public static int barber_noJobsBody = 0x7f0b003e;

        public static int barber_noJobsToday = 0x7f0b003f;

        public static int barber_offline = 0x7f0b0040;

        public static int barber_online = 0x7f0b0041;

        public static int barber_openJob = 0x7f0b0042;

        public static int barber_paid = 0x7f0b0043;

        public static int barber_payoutBody = 0x7f0b0044;

        public static int barber_payoutPhone = 0x7f0b0045;

        public static int barber_payoutPhoneWhy = 0x7f0b0046;

        public static int barber_payoutTitle = 0x7f0b0047;

        public static int barber_phone = 0x7f0b0048;

        public static int barber_pitchDirect = 0x7f0b0049;

        public static int barber_pitchPrices = 0x7f0b004a;

        public static int barber_pitchTravel = 0x7f0b004b;

        public static int barber_priceIls = 0x7f0b004c;

        public static int barber_profileTitle = 0x7f0b004d;

        public static int barber_reportAction = 0x7f0b004e;

        public static int barber_restOfDay = 0x7f0b004f;

        public static int barber_serviceName = 0x7f0b0050;

        public static int barber_servicesBody = 0x7f0b0051;

        public static int barber_servicesTitle = 0x7f0b0052;

        public static int barber_signIn = 0x7f0b0053;

        public static int barber_signOutAsk = 0x7f0b0054;

        public static int barber_signOutBody = 0x7f0b0055;

        public static int barber_step_confirm = 0x7f0b0056;

        public static int barber_step_enRoute = 0x7f0b0057;

        public static int barber_step_payouts = 0x7f0b0058;

        public static int barber_step_prices = 0x7f0b0059;

        public static int barber_tagline = 0x7f0b005a;

        public static int barber_taxId = 0x7f0b005b;

        public static int barber_theJob = 0x7f0b005c;

        public static int barber_todayEarnings = 0x7f0b005d;

        public static int barber_travelFee = 0x7f0b005e;

        public static int barber_whereTo = 0x7f0b005f;

        public static int barber_workPhotos = 0x7f0b0060;

        public static int barber_youEarn = 0x7f0b0061;

        public static int bcity_base = 0x7f0b0064;

        public static int bcity_blurb = 0x7f0b0065;

        public static int bcity_filter = 0x7f0b0066;

        public static int bcity_loading = 0x7f0b0067;

        public static int bcity_save = 0x7f0b0068;

        public static int bcity_saved = 0x7f0b0069;

        public static int bcity_saving = 0x7f0b006a;

        public static int bcity_title = 0x7f0b006b;

        public static int book_bookedFor = 0x7f0b006d;

        public static int book_callBarber = 0x7f0b006e;

        public static int book_chooseService = 0x7f0b006f;

        public static int book_failed = 0x7f0b0070;

        public static int book_lastBooking = 0x7f0b0071;

        public static int book_locationNote = 0x7f0b0072;

        public static int book_minutes = 0x7f0b0073;

        public static int book_needAddress = 0x7f0b0074;

        public static int book_needPhone = 0x7f0b0075;

        public static int book_needService = 0x7f0b0076;

        public static int book_needTime = 0x7f0b0077;

        public static int book_noSlots = 0x7f0b0078;

        public static int book_noSlotsDay = 0x7f0b0079;

        public static int book_payAfter = 0x7f0b007a;

        public static int book_title = 0x7f0b007b;

        public static int book_today = 0x7f0b007c;

        public static int book_tomorrow = 0x7f0b007d;

        public static int book_total = 0x7f0b007e;

        public static int book_totalFreeTravel = 0x7f0b007f;

        public static int book_totalTravel = 0x7f0b0080;

        public static int book_track = 0x7f0b0081;

        public static int book_when = 0x7f0b0082;

        public static int book_whereTo = 0x7f0b0083;

        public static int bookings_empty = 0x7f0b0084;

        public static int bookings_emptyTitle = 0x7f0b0085;

        public static int bookings_mine = 0x7f0b0086;

        public static int bookings_past = 0x7f0b0087;

        public static int bookings_theBarber = 0x7f0b0088;

        public static int bookings_upcoming = 0x7f0b0089;

        public static int bsignin_why1 = 0x7f0b008a;

        public static int bsignin_why2 = 0x7f0b008b;

        public static int bsignin_why3 = 0x7f0b008c;

        public static int call_answer = 0x7f0b0097;

        public static int call_channelDesc = 0x7f0b0098;

        public static int call_channelName = 0x7f0b0099;

        public static int call_connecting = 0x7f0b009a;

        public static int call_decline = 0x7f0b009b;

        public static int call_dialling = 0x7f0b009c;

        public static int call_ended = 0x7f0b009d;

        public static int call_hangUp = 0x7f0b009e;

        public static int call_incoming = 0x7f0b009f;

        public static int call_incomingFrom = 0x7f0b00a0;

        public static int call_incomingFromDot = 0x7f0b00a1;

        public static int call_noMicPermission = 0x7f0b00a2;

        public static int call_privacy = 0x7f0b00aa;

        public static int cat_beard = 0x7f0b00ab;

        public static int cat_brows = 0x7f0b00ac;

        public static int cat_buzz = 0x7f0b00ad;

        public static int cat_colour = 0x7f0b00ae;

        public static int cat_fade = 0x7f0b00af;

        public static int cat_haircut = 0x7f0b00b0;

        public static int cat_kids = 0x7f0b00b1;

        public static int cat_lineup = 0x7f0b00b2;

        public static int cat_shave = 0x7f0b00b3;

        public static int cat_styling = 0x7f0b00b4;

        public static int chat_emptyBody = 0x7f0b00b5;

        public static int chat_placeholder = 0x7f0b00b6;

        public static int city_none = 0x7f0b00b7;

        public static int city_note = 0x7f0b00b8;

        public static int city_search = 0x7f0b00b9;

        public static int city_telAviv = 0x7f0b00ba;

        public static int city_title = 0x7f0b00bb;

        public static int common_add = 0x7f0b00be;

        public static int common_back = 0x7f0b00bf;

        public static int common_cancel = 0x7f0b00c0;

        public static int common_checking = 0x7f0b00c1;

        public static int common_close = 0x7f0b00c2;

        public static int common_confirm = 0x7f0b00c3;

        public static int common_continue = 0x7f0b00c4;

        public static int common_delete = 0x7f0b00c5;

        public static int common_done = 0x7f0b00c6;

        public static int common_loadFailed = 0x7f0b00d6;

        public static int common_map = 0x7f0b00d7;

        public static int common_oneMoment = 0x7f0b00d8;

        public static int common_remove = 0x7f0b00da;

        public static int common_retry = 0x7f0b00db;

        public static int common_saving = 0x7f0b00dc;

        public static int common_send = 0x7f0b00dd;

        public static int common_sending = 0x7f0b00de;

        public static int common_signOut = 0x7f0b00df;

        public static int common_test = 0x7f0b00e2;

        public static int common_updating = 0x7f0b00e3;

        public static int discover_book = 0x7f0b00e9;

        public static int discover_empty = 0x7f0b00ea;

        public static int discover_emptyBody = 0x7f0b00eb;

        public static int discover_from = 0x7f0b00ec;

        public static int discover_loadFailed = 0x7f0b00ed;

        public static int discover_workBy = 0x7f0b00ee;

        public static int error_badCode = 0x7f0b00f0;

        public static int error_http = 0x7f0b00f1;

        public static int error_offline = 0x7f0b00f2;

        public static int error_offlineShort = 0x7f0b00f3;

        public static int error_unexpected = 0x7f0b00f4;

        public static int error_upload = 0x7f0b00f5;

        public static int home_barbersIn = 0x7f0b0107;

        public static int home_barbersNearby = 0x7f0b0108;

        public static int home_emptyCity = 0x7f0b0109;

        public static int home_emptyCityBody = 0x7f0b010a;

        public static int home_emptySearch = 0x7f0b010b;

        public static int home_emptySearchBody = 0x7f0b010c;

        public static int home_freeTravel = 0x7f0b010d;

        public static int home_next_live = 0x7f0b010e;

        public static int home_next_open = 0x7f0b010f;

        public static int home_next_title = 0x7f0b0110;

        public static int home_next_with = 0x7f0b0111;

        public static int home_pickCity = 0x7f0b0112;

        public static int home_search = 0x7f0b0113;

        public static int home_searchClear = 0x7f0b0114;

        public static int home_soonest = 0x7f0b0115;

        public static int home_soonestAt = 0x7f0b0116;

        public static int home_upToKmSep = 0x7f0b0117;

        public static int money_byDay = 0x7f0b0158;

        public static int money_cutsAverage = 0x7f0b0159;

        public static int money_empty = 0x7f0b015a;

        public static int money_emptyBody = 0x7f0b015b;

        public static int money_month = 0x7f0b015c;

        public static int money_quarter = 0x7f0b015d;

        public static int money_totalIn = 0x7f0b015e;

        public static int money_week = 0x7f0b015f;

        public static int onboard_addPhoto = 0x7f0b0164;

        public static int onboard_addService = 0x7f0b0165;

        public static int onboard_bioLabel = 0x7f0b0166;

        public static int onboard_doneBody = 0x7f0b0167;

        public static int onboard_payoutNoteA = 0x7f0b0168;

        public static int onboard_payoutNoteB = 0x7f0b0169;

        public static int onboard_paypalLabel = 0x7f0b016a;

        public static int onboard_travelFixedHead = 0x7f0b016b;

        public static int onboard_travelFixedTail = 0x7f0b016c;

        public static int onboard_workEnough = 0x7f0b016d;

        public static int onboard_workNeed = 0x7f0b016e;

        public static int order_chatWith = 0x7f0b016f;

        public static int order_yourBarber = 0x7f0b0170;

        public static int photos_addN = 0x7f0b0171;

        public static int photos_grant = 0x7f0b0172;

        public static int photos_none = 0x7f0b0173;

        public static int photos_permissionBody = 0x7f0b0174;

        public static int picker_choose = 0x7f0b0175;

        public static int picker_denied = 0x7f0b0176;

        public static int picker_title = 0x7f0b0177;

        public static int profile_account = 0x7f0b0178;

        public static int profile_blocked = 0x7f0b0179;

        public static int profile_blockedNone = 0x7f0b017a;

        public static int profile_blockedNoneBody = 0x7f0b017b;

        public static int profile_blockedNoneTitle = 0x7f0b017c;

        public static int profile_deleteAccount = 0x7f0b017d;

        public static int profile_deleteBlocked = 0x7f0b017e;

        public static int profile_deleteBody = 0x7f0b017f;

        public static int profile_deleteConfirm = 0x7f0b0180;

        public static int profile_deleteTitle = 0x7f0b0181;

        public static int profile_noPhoneYet = 0x7f0b0182;

        public static int profile_signedIn = 0x7f0b0183;

        public static int profile_unblock = 0x7f0b0184;

        public static int rating_new = 0x7f0b0188;

        public static int report_about = 0x7f0b0189;

        public static int report_alsoBlocks = 0x7f0b018a;

        public static int report_detail = 0x7f0b018b;

        public static int report_detailPlaceholder = 0x7f0b018c;

        public static int report_reason = 0x7f0b018d;

        public static int report_reason_harassment = 0x7f0b018e;

        public static int report_reason_no_show = 0x7f0b018f;

        public static int report_reason_other = 0x7f0b0190;

        public static int report_reason_payment = 0x7f0b0191;

        public static int report_reason_spam = 0x7f0b0192;

        public static int report_reason_unsafe = 0x7f0b0193;

        public static int report_send = 0x7f0b0194;

        public static int report_title = 0x7f0b0195;

        public static int signin_apple = 0x7f0b019d;

        public static int signin_continue = 0x7f0b019e;

        public static int signin_customerSubtitle = 0x7f0b019f;

        public static int signin_methods = 0x7f0b01a0;

        public static int signin_openingApp = 0x7f0b01a1;

        public static int signin_why1 = 0x7f0b01a2;

        public static int signin_why2 = 0x7f0b01a3;

        public static int signin_why3 = 0x7f0b01a4;

        public static int signout_ask = 0x7f0b01a5;

        public static int signout_body = 0x7f0b01a6;

        public static int status_cancelled = 0x7f0b01ad;

        public static int status_done = 0x7f0b01ae;

        public static int status_enRoute = 0x7f0b01af;

        public static int status_waiting = 0x7f0b01b0;

        public static int status_working = 0x7f0b01b1;

        public static int storeStatus_delivered = 0x7f0b01b2;

        public static int storeStatus_packed = 0x7f0b01b3;

        public static int storeStatus_placed = 0x7f0b01b4;

        public static int storeStatus_shipped = 0x7f0b01b5;

        public static int store_added = 0x7f0b01b6;

        public static int store_all = 0x7f0b01b7;

        public static int store_basket = 0x7f0b01b8;

        public static int store_brand = 0x7f0b01b9;

        public static int store_catalogue = 0x7f0b01ba;

        public static int store_city = 0x7f0b01bb;

        public static int store_deal2for250 = 0x7f0b01bc;

        public static int store_deal4for99 = 0x7f0b01bd;

        public static int store_decrease = 0x7f0b01be;

        public static int store_deliverTo = 0x7f0b01bf;

        public static int store_empty = 0x7f0b01c0;

        public static int store_emptyBody = 0x7f0b01c1;

        public static int store_headerNote = 0x7f0b01c2;

        public static int store_itemsCount = 0x7f0b01c3;

        public static int store_itemsToCart = 0x7f0b01c4;

        public static int store_left = 0x7f0b01c5;

        public static int store_noOrders = 0x7f0b01c6;

        public static int store_noOrdersBody = 0x7f0b01c7;

        public static int store_openCart = 0x7f0b01c8;

        public static int store_pastOrders = 0x7f0b01c9;

        public static int store_placeOrder = 0x7f0b01ca;

        public static int store_placed = 0x7f0b01cb;

        public static int store_placedBody = 0x7f0b01cc;

        public static int store_settleNote = 0x7f0b01cd;

        public static int store_soldOut = 0x7f0b01ce;

        public static int store_street = 0x7f0b01cf;

        public static int store_total = 0x7f0b01d0;

        public static int tab_barbers = 0x7f0b01d3;

        public static int tab_bookings = 0x7f0b01d4;

        public static int tab_chat = 0x7f0b01d5;

        public static int tab_discover = 0x7f0b01d6;

        public static int tab_money = 0x7f0b01d7;

        public static int tab_profile = 0x7f0b01d8;

        public static int tab_store = 0x7f0b01d9;

        public static int tab_today = 0x7f0b01da;

        public static int track_cancelAction = 0x7f0b01df;

        public static int track_cancelBody = 0x7f0b01e0;

        public static int track_cancelConfirm = 0x7f0b01e1;

        public static int track_cancelKeep = 0x7f0b01e2;

        public static int track_cancelledHead = 0x7f0b01e3;

        public static int track_finishedHead = 0x7f0b01e4;

        public static int track_kmAway = 0x7f0b01e5;

        public static int track_mapLater = 0x7f0b01e6;

        public static int track_metresAway = 0x7f0b01e7;

        public static int track_notYet = 0x7f0b01e8;

        public static int track_nothing = 0x7f0b01e9;

        public static int track_nothingHead = 0x7f0b01ea;

        public static int track_onTheWay = 0x7f0b01eb;

        public static int track_starting = 0x7f0b01ec;

        public static int track_waitingFix = 0x7f0b01ed;

        public static int welcome_1_body = 0x7f0b01ef;

        public static int welcome_1_title = 0x7f0b01f0;

        public static int welcome_2_title = 0x7f0b01f1;

        public static int welcome_3_body = 0x7f0b01f2;

        public static int welcome_3_title = 0x7f0b01f3;

        public static int welcome_next = 0x7f0b01f4;

        public static int welcome_skip = 0x7f0b01f5;

        public static int welcome_start = 0x7f0b01f6;

        public static int welcome_whenBody = 0x7f0b01f7;

        public static int barber_bio = 0x7f0b01f8;

        public static int barber_bioPlaceholder = 0x7f0b01f9;

        public static int barber_changeHeader = 0x7f0b01fa;

        public static int barber_chooseHeader = 0x7f0b01fb;

        public static int barber_city = 0x7f0b01fc;

        public static int barber_displayName = 0x7f0b01fd;

        public static int barber_go_offline = 0x7f0b01fe;

        public static int barber_go_offline_rationale = 0x7f0b01ff;

        public static int barber_go_offline_title = 0x7f0b0200;

        public static int barber_headerUploadFailed = 0x7f0b0201;

        public static int barber_name = 0x7f0b0202;

        public static int barber_namePlaceholder = 0x7f0b0203;

        public static int barber_photoUploadFailed = 0x7f0b0204;

        public static int book_deleteService = 0x7f0b0205;

        public static int cancel = 0x7f0b0206;

        public static int common_chooseCity = 0x7f0b0207;

        public static int common_city = 0x7f0b0208;

        public static int common_cityPlaceholder = 0x7f0b0209;

        public static int common_noRatingsYet = 0x7f0b020a;

        public static int onboard_bioHint = 0x7f0b020b;

        public static int payout_account = 0x7f0b020c;

        public static int payout_bank = 0x7f0b020d;

        public static int payout_bankName = 0x7f0b020e;

        public static int payout_bsb = 0x7f0b020f;

        public static int payout_email = 0x7f0b0210;

        public static int payout_holder = 0x7f0b0211;

        public static int payout_paypal = 0x7f0b0212;

        public static int payout_taxId = 0x7f0b0213;

        public static int profile_deleteExplain = 0x7f0b0214;

        public static int profile_signOut = 0x7f0b0215;

        public static int profile_signOutConfirm = 0x7f0b0216;

        public static int profile_signOutExplain = 0x7f0b0217;

        public static int profile_signOutTitle = 0x7f0b0218;

        public static int signin_use_code = 0x7f0b0219;

        public static int store_heading = 0x7f0b021a;

        public static int store_myOrders = 0x7f0b021b;

        private string() {
        }
    }
}

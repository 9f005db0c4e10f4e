/*
 * Collects, as constants of one interface, the integer ids for memorised values, views, layouts,
 * texts and actions, so every class that imports IId shares one numbering. Each group keeps its
 * own area byte and numbers its members upward from 1 in the low 16 bits, so a new id takes the
 * next free number of its area. Actions return their id from getId, and BaseAction.toActionUrl
 * prints it in decimal.
 */
package com.solsalor.shared;

/**
 * Every id of the product. Memory reads each field as an Integer: the area is in bits 16-23,
 * an indexer slot in bits 8-15, and 0x10000000 marks a volatile value that is never persisted.
 */
public interface IId {

    // Boolean values (area 0x04)
    Integer BOOLEAN_VALUE_DYNAMIC_MEMORY_WAS_NOT_PRESENT_AT_STARTUP = Integer.valueOf(0x10040001);
    /**
     * All four booleans carry the 0x10000000 flag: 0x10040002 is that flag, area 0x04 shifted into
     * bits 16-23, and number 2, so none of them is persisted.
     */
    Integer BOOLEAN_VALUE_HAS_ACCESS = Integer.valueOf(0x10040002);
    /**
     * These are boxed Integer objects with values outside the small-integer cache of
     * Integer.valueOf, so an id read back from a stream must be compared with equals, not ==.
     */
    Integer BOOLEAN_VALUE_INIT_DONE = Integer.valueOf(0x10040003);
    Integer BOOLEAN_VALUE_IS_AFTER_FREE_TRIAL = Integer.valueOf(0x10040004);

    // Integer values (area 0x05)
    Integer INT_VALUE_BILLING_SUPPORTED_EXPIRATION = Integer.valueOf(0x00050001);
    /**
     * Read as (0x05 << 16) | n, this id is 5 * 65536 + 2 = 327682.
     */
    Integer INT_VALUE_CHANNEL_ID = Integer.valueOf(0x00050002);
    Integer INT_VALUE_CHANNEL_ID_CACHED = Integer.valueOf(0x00050003);
    Integer INT_VALUE_DISCOVERY_TIMEOUT_SECONDS = Integer.valueOf(0x00050004);
    /**
     * Unlike its neighbours this integer is volatile: 0x10050005 is the flag plus area 0x05,
     * number 5.
     */
    Integer INT_VALUE_FREE_TRIAL_SECONDS = Integer.valueOf(0x10050005);
    Integer INT_VALUE_FSDK_API_EXPIRATION_TIME = Integer.valueOf(0x00050006);
    Integer INT_VALUE_MULTI_LANG_PREVIOUS_REGION = Integer.valueOf(0x00050007);
    Integer INT_VALUE_MULTI_LANG_REGIONS_COUNT = Integer.valueOf(0x00050008);
    Integer INT_VALUE_NUMBER_OF_ENTRIES_TRIES = Integer.valueOf(0x00050009);
    Integer INT_VALUE_NUMBER_OF_STARTS = Integer.valueOf(0x0005000A);
    /**
     * Also volatile, number 11 (0x0B) of area 0x05; the other integer ids have a zero top byte and
     * are kept.
     */
    Integer INT_VALUE_OFFLINE_RETRIES = Integer.valueOf(0x1005000B);
    Integer INT_VALUE_SERVER_ACTION_TIMEOUT_IN_SEC = Integer.valueOf(0x0005000C);
    /**
     * The last integer number; a new integer id in this area would be 0x0005000E.
     */
    Integer INT_VALUE_SUBSCRIPTION_CHOICE_ID = Integer.valueOf(0x0005000D);

    // Long values (area 0x06)
    Integer LONG_VALUE_LICENSE_TIME_MILLIS = Integer.valueOf(0x00060001);
    /**
     * Area 0x06 holds just two numbers, and neither is flagged volatile.
     */
    Integer LONG_VALUE_MS_UNIQUE_ID = Integer.valueOf(0x00060002);

    // String values (area 0x07)
    Integer STRING_VALUE_ALIAS = Integer.valueOf(0x00070001);
    /**
     * String numbers run from 1 to 0x16 without gaps; existing ids keep their numbers, since
     * memory persists values under them, and a new one takes 0x00070017.
     */
    Integer STRING_VALUE_AUTHORISATION_KEY = Integer.valueOf(0x00070002);
    Integer STRING_VALUE_CMS_ID = Integer.valueOf(0x00070003);
    Integer STRING_VALUE_CONSUMER_ID = Integer.valueOf(0x00070004);
    Integer STRING_VALUE_COUNTRY = Integer.valueOf(0x00070005);
    Integer STRING_VALUE_FLEXION_KEY = Integer.valueOf(0x00070006);
    Integer STRING_VALUE_GOOGLE_PLAY_SIGNATURE_DATA = Integer.valueOf(0x00070007);
    Integer STRING_VALUE_GOOGLE_PLAY_SIGNED_DATA = Integer.valueOf(0x00070008);
    Integer STRING_VALUE_GOOGLE_PLAY_START_ID = Integer.valueOf(0x00070009);
    Integer STRING_VALUE_IMSI = Integer.valueOf(0x0007000A);
    Integer STRING_VALUE_LANGUAGE_CODE = Integer.valueOf(0x0007000B);
    Integer STRING_VALUE_LAST_LOCALE_LANG = Integer.valueOf(0x0007000C);
    Integer STRING_VALUE_ORIGIN = Integer.valueOf(0x0007000D);
    Integer STRING_VALUE_ORIGIN_CID = Integer.valueOf(0x0007000E);
    Integer STRING_VALUE_PARTNER = Integer.valueOf(0x0007000F);
    Integer STRING_VALUE_PROMO = Integer.valueOf(0x00070010);
    Integer STRING_VALUE_SESSION_ID = Integer.valueOf(0x00070011);
    Integer STRING_VALUE_SKIN_MD5 = Integer.valueOf(0x00070012);
    Integer STRING_VALUE_TERMINAL_ID = Integer.valueOf(0x00070013);
    Integer STRING_VALUE_USER_CODE = Integer.valueOf(0x00070014);
    Integer STRING_VALUE_SERVER_URL = Integer.valueOf(0x00070015);
    Integer STRING_VALUE_IDENTIFY_SERVER_URL = Integer.valueOf(0x00070016);

    // Map values (area 0x08)
    Integer MAP_VALUE_IMAGE_INFO = Integer.valueOf(0x00080001);

    // Views and view containers (area 0x01)
    Integer VIEW_BLANK = Integer.valueOf(0x00010001);
    /**
     * View ids all sit in area 0x01, numbered 2 to 0x0E after VIEW_BLANK.
     */
    Integer VIEW_CONTAINER_1 = Integer.valueOf(0x00010002);
    Integer VIEW_CONTAINER_2 = Integer.valueOf(0x00010003);
    Integer VIEW_CONTAINER_3 = Integer.valueOf(0x00010004);
    Integer VIEW_CONTAINER_4 = Integer.valueOf(0x00010005);
    Integer VIEW_FOOTER = Integer.valueOf(0x00010006);
    Integer VIEW_TOP_BACK_AND_MY_ACCOUNT_BUTTON = Integer.valueOf(0x00010007);
    Integer VIEW_TOP_BACK_BUTTON_ONLY = Integer.valueOf(0x00010008);
    Integer VIEW_TOP_BLANK = Integer.valueOf(0x00010009);
    Integer VIEW_TOP_EXIT_AND_MY_ACCOUNT_BUTTON = Integer.valueOf(0x0001000A);
    Integer VIEW_TOP_EXIT_BUTTON_ONLY = Integer.valueOf(0x0001000B);
    Integer VIEW_TOP_EXIT_HOME_AND_MY_ACCOUNT_BUTTON = Integer.valueOf(0x0001000C);
    Integer VIEW_TOP_MY_ACCOUNT_BUTTON_ONLY = Integer.valueOf(0x0001000D);
    Integer VIEW_TOP_NO_CONFIRM_EXIT_BUTTON_ONLY = Integer.valueOf(0x0001000E);

    // Layouts (area 0x03)
    Integer LAYOUT_INTELLIGENT = Integer.valueOf(0x00030001);
    /**
     * Layout ids are what SetLayoutAction carries as layoutId; it writes LAYOUT_SINGLE,
     * 0x00030003, as the four bytes 00 03 00 03.
     */
    Integer LAYOUT_INTELLIGENT_WITH_DISCOVERY = Integer.valueOf(0x00030002);
    Integer LAYOUT_SINGLE = Integer.valueOf(0x00030003);
    Integer LAYOUT_TRIPLE = Integer.valueOf(0x00030004);

    // Texts (area 0x09), indexed by region
    Integer TEXT_MULTI_LANG_REGION_CODES = Integer.valueOf(0x00090001);
    /**
     * Bits 8-15 are zero here as in every id shown, so the indexer slot is not filled in by these
     * constants themselves.
     */
    Integer TEXT_MULTI_LANG_REGION_MCCS = Integer.valueOf(0x00090002);

    // Actions (area 0x0A): these travel as the action id on the wire
    Integer ACTION_AD_EVENT = Integer.valueOf(0x000A0001);
    /**
     * Action numbers run from 1 to 0x3D in this area with no gaps, the last being
     * ACTION_SDK_SET_CACHE_ITEM below.
     */
    Integer ACTION_CHECK_MO_ACTIVATION = Integer.valueOf(0x000A0002);
    Integer ACTION_CHECK_MO_IDENTIFICATION_ACTION = Integer.valueOf(0x000A0003);
    Integer ACTION_CHECK_MO_SUBSCRIBE = Integer.valueOf(0x000A0004);
    Integer ACTION_CLIENT_INIT = Integer.valueOf(0x000A0005);
    Integer ACTION_CLIENT_INIT_SUCCESS = Integer.valueOf(0x000A0006);
    Integer ACTION_DELIVER_SIGNED_GOOGLE_PLAY_PURCHASES_ACTION = Integer.valueOf(0x000A0007);
    Integer ACTION_DIGITAL_WALLET_PREPARE_PURCHASE_FLOW = Integer.valueOf(0x000A0008);
    Integer ACTION_DIGITAL_WALLET_PREPARE_PURCHASE_FLOW_SUCCESS = Integer.valueOf(0x000A0009);
    Integer ACTION_DISPATCH_EVENT = Integer.valueOf(0x000A000A);
    Integer ACTION_FINISH_OPERATOR_IDENTIFICATION = Integer.valueOf(0x000A000B);
    Integer ACTION_GAMES4RU_INITIALIZE = Integer.valueOf(0x000A000C);
    Integer ACTION_GAMES4RU_PURCHASE_FLOW_INITIATED = Integer.valueOf(0x000A000D);
    Integer ACTION_GET_DISCOVERY_CONTENT = Integer.valueOf(0x000A000E);
    Integer ACTION_GET_FLEXION_KEY_ACTION = Integer.valueOf(0x000A000F);
    Integer ACTION_GET_ITEM_MAPPING_CACHE = Integer.valueOf(0x000A0010);
    Integer ACTION_GET_PURCHASE_FROM_TICKET_ACTION = Integer.valueOf(0x000A0011);
    Integer ACTION_GET_SDK_AVAILABILITY_CACHE = Integer.valueOf(0x000A0012);
    Integer ACTION_GET_VIEW = Integer.valueOf(0x000A0013);
    Integer ACTION_GOOGLE_PLAY_SUBSCRIBE_STATUS = Integer.valueOf(0x000A0014);
    Integer ACTION_IDENTIFY = Integer.valueOf(0x000A0015);
    Integer ACTION_INITIALISE = Integer.valueOf(0x000A0016);
    Integer ACTION_INITIATE_SDK_PURCHASE_ACTION = Integer.valueOf(0x000A0017);
    Integer ACTION_INIT_SDK_FAT_ACTION = Integer.valueOf(0x000A0018);
    Integer ACTION_INTERSTITIAL_IDENTIFY = Integer.valueOf(0x000A0019);
    Integer ACTION_LOCALIZATION = Integer.valueOf(0x000A001A);
    Integer ACTION_MO_IDENTIFICATION_SUCCESS = Integer.valueOf(0x000A001B);
    Integer ACTION_OBB_DOWNLOADER_JSON = Integer.valueOf(0x000A001C);
    /**
     * PersistFileAction returns this id from getId.
     */
    Integer ACTION_PERSIST_FILE = Integer.valueOf(0x000A001D);
    Integer ACTION_PREPARE_PURCHASE_FLOW = Integer.valueOf(0x000A001E);
    Integer ACTION_PREPARE_PURCHASE_FLOW_SUCCESS = Integer.valueOf(0x000A001F);
    Integer ACTION_PROMOTION_PURCHASE = Integer.valueOf(0x000A0020);
    Integer ACTION_PROMOTION_PURCHASE_SUCCESS = Integer.valueOf(0x000A0021);
    Integer ACTION_PURCHASE_ACTION = Integer.valueOf(0x000A0022);
    Integer ACTION_PURCHASE_FAILED = Integer.valueOf(0x000A0023);
    Integer ACTION_PURCHASE_SUCCESS = Integer.valueOf(0x000A0024);
    Integer ACTION_SDK_DELIVER_PURCHASE_RESULT = Integer.valueOf(0x000A0025);
    Integer ACTION_SDK_DELIVER_PURCHASE_RESULT_SUCCESS = Integer.valueOf(0x000A0026);
    Integer ACTION_SDK_ENALBE_SUBSCRIPTION_FALLBACK = Integer.valueOf(0x000A0027);
    Integer ACTION_SDK_ERROR = Integer.valueOf(0x000A0028);
    Integer ACTION_SDK_INITIATE_PURCHASE = Integer.valueOf(0x000A0029);
    Integer ACTION_SDK_INITIATE_PURCHASE_SUCCESS = Integer.valueOf(0x000A002A);
    Integer ACTION_SDK_LAUNCH_PURCHASE_FLOW = Integer.valueOf(0x000A002B);
    Integer ACTION_SDK_LEGACY_FORTUMO_PURCHASE_RESULT = Integer.valueOf(0x000A002C);
    Integer ACTION_SDK_UPDATE_CACHE = Integer.valueOf(0x000A002D);
    Integer ACTION_SET_ITEM_MAPPING_CACHE = Integer.valueOf(0x000A002E);
    Integer ACTION_SET_LAYOUT = Integer.valueOf(0x000A002F);
    Integer ACTION_SET_SCREEN = Integer.valueOf(0x000A0030);
    Integer ACTION_SET_SDK_AVAILABILITY_CACHE = Integer.valueOf(0x000A0031);
    Integer ACTION_SET_SESSION_ATTRIBUTE = Integer.valueOf(0x000A0032);
    Integer ACTION_SET_VIEW = Integer.valueOf(0x000A0033);
    Integer ACTION_START_OPERATOR_IDENTIFICATION = Integer.valueOf(0x000A0034);
    Integer ACTION_START_OPERATOR_IDENTIFICATION_SUCCESS = Integer.valueOf(0x000A0035);
    Integer ACTION_SUBSCRIBE = Integer.valueOf(0x000A0036);
    Integer ACTION_UNSUBSCRIBE = Integer.valueOf(0x000A0037);
    Integer ACTION_UPDATE_INTERSTITIAL = Integer.valueOf(0x000A0038);
    Integer ACTION_WEBSERVICE_IDENTIFICATION_ACTION = Integer.valueOf(0x000A0039);
    Integer ACTION_WEBSERVICE_IDENTIFICATION_SUCCESS_ACTION = Integer.valueOf(0x000A003A);
    /**
     * Returned by PersistMemoryAction.getId; numbered 0x3B, after the alphabetical run ending at
     * 0x3A.
     */
    Integer ACTION_PERSIST_MEMORY = Integer.valueOf(0x000A003B);
    /**
     * A new action id would take 0x000A003E, as 0x3D is already used by ACTION_SDK_SET_CACHE_ITEM.
     */
    Integer ACTION_SDK_CONSUME_PURCHASE = Integer.valueOf(0x000A003C);

    // Billing: an item of the consumer's catalogue, in the answer to the cache update
    Integer ACTION_SDK_SET_CACHE_ITEM = Integer.valueOf(0x000A003D);

    // Flow engine (sunshine): the skin's colours by name
    Integer MAP_VALUE_SKIN = Integer.valueOf(0x00080002);
}

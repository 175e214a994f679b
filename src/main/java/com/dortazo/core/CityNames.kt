/*
 * Turns a stored Hebrew city name into a display label: CITY_EN supplies English names, and
 * cityLabel chooses between a table entry and the stored name. It reads the default locale on
 * every call, so a locale change takes effect on the next call.
 */
package com.dortazo.core

import java.util.Locale

// English display names for cities stored in Hebrew; only used for display.
private val CITY_EN = mapOf(
    "תל אביב" to "Tel Aviv", "ירושלים" to "Jerusalem", "חיפה" to "Haifa",
    "ראשון לציון" to "Rishon LeZion", "פתח תקווה" to "Petah Tikva", "אשדוד" to "Ashdod",
    "נתניה" to "Netanya", "באר שבע" to "Beer Sheva", "בני ברק" to "Bnei Brak",
    "חולון" to "Holon", "רמת גן" to "Ramat Gan", "אשקלון" to "Ashkelon",
    "רחובות" to "Rehovot", "בת ים" to "Bat Yam", "בית שמש" to "Beit Shemesh",
    "כפר סבא" to "Kfar Saba", "הרצליה" to "Herzliya", "חדרה" to "Hadera", "מודיעין" to "Modiin",
    "נצרת" to "Nazareth", "לוד" to "Lod", "רמלה" to "Ramla", "רעננה" to "Raanana",
    "גבעתיים" to "Givatayim", "הוד השרון" to "Hod HaSharon", "קריית אתא" to "Kiryat Ata",
    "נהריה" to "Nahariya", "קריית גת" to "Kiryat Gat", "אילת" to "Eilat",
    "ראש העין" to "Rosh Ha'ayin", "עפולה" to "Afula", "נס ציונה" to "Ness Ziona",
    "עכו" to "Acre", "אלעד" to "Elad", "רמת השרון" to "Ramat HaSharon", "כרמיאל" to "Karmiel",
    "טבריה" to "Tiberias", "יבנה" to "Yavne", "קריית מוצקין" to "Kiryat Motzkin",
    "קריית ביאליק" to "Kiryat Bialik", "קריית ים" to "Kiryat Yam", "קריית שמונה" to "Kiryat Shmona",
    "אור יהודה" to "Or Yehuda", "מעלה אדומים" to "Maale Adumim", "דימונה" to "Dimona",
    "נתיבות" to "Netivot", "שדרות" to "Sderot",
    "אום אל פחם" to "Umm el Fahem", "טייבה" to "Tayibe", "סחנין" to "Sakhnin",
    "שפרעם" to "Shfaram", "טירה" to "Tira", "קריית מלאכי" to "Kiryat Malakhi",
    "בית שאן" to "Beit Shean", "צפת" to "Safed", "גבעת שמואל" to "Givat Shmuel",
    "יהוד" to "Yehud", "כפר יונה" to "Kfar Yona", "אריאל" to "Ariel",
    "מגדל העמק" to "Migdal HaEmek", "טמרה" to "Tamra", "באקה אל גרבייה" to "Baqa el Gharbiya",
    "ערד" to "Arad", "אופקים" to "Ofakim", "רהט" to "Rahat", "נשר" to "Nesher",
    "טירת כרמל" to "Tirat Carmel", "זכרון יעקב" to "Zichron Yaakov",
    "פרדס חנה כרכור" to "Pardes Hanna Karkur", "גן יבנה" to "Gan Yavne",
    "מבשרת ציון" to "Mevaseret Zion", "בית שמש עילית" to "Ramat Bet Shemesh"
)

// Returns the city in the current app language.
fun cityLabel(city: String?): String {
    // Null and empty input both give an empty string, so callers can pass an unset city without
    // their own null check.
    if (city.isNullOrEmpty()) return ""
    // Only the language subtag is compared, so en-US and en-GB both count as English, while any
    // other language keeps the stored name.
    val isEn = Locale.getDefault().language == "en"
    // The lookup is an exact key match: "תל אביב" gives "Tel Aviv" in English, but a name missing
    // from the table, or spelled or spaced differently, is returned unchanged.
    return if (isEn) CITY_EN[city] ?: city else city
}

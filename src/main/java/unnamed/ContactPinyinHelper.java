/*
 * Looks up phone contacts whose names sound like a spoken or typed keyword. findContactsByPinyin
 * turns the keyword into pinyin syllables, narrows the contacts to those filed under the same
 * first letter, and compares each contact's syllables with the keyword's. Exact syllable matches
 * win over fuzzy matches. loadContact then fetches the phone numbers for up to five chosen
 * contacts. The remaining static helpers split pinyin, convert digits and read numbers, and hold
 * no shared state.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.cytefen.thinkride.jpinyin.PinyinException;
import com.cytefen.thinkride.jpinyin.PinyinFormat;
import com.cytefen.thinkride.jpinyin.PinyinHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactPinyinHelper {

    /**
     * Reads phone rows by contact id, or by exact display name when no id is given. It collects
     * every number found and takes the name from the first row when none was passed in.
     */
    public static ContactInfo loadContact(Context context, String contactId, String contactName) {
        String selection = contactId == null ? "display_name=?" : "contact_id=" + contactId;
        String[] selectionArgs = contactId == null ? new String[]{String.valueOf(contactName)} : null;
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{"display_name", "data1"}, selection, selectionArgs, null);
        List<String> phoneNumbers = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                phoneNumbers.add(cursor.getString(cursor.getColumnIndex("data1")));
                if (contactName == null) {
                    contactName = cursor.getString(cursor.getColumnIndex("display_name"));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Returns null when the name is still unknown or the contact has no phone rows, so callers
        // get only contacts that can be dialled.
        if (contactName == null || phoneNumbers.size() == 0) {
            return null;
        }
        return new ContactInfo(contactName, phoneNumbers);
    }

    /**
     * Returns null for an empty keyword or one that yields no pinyin, and otherwise a list of at
     * most five contacts that may be empty.
     */
    public static List<ContactInfo> findContactsByPinyin(Context context, String keyword) {
        boolean containsNum;
        if (TextUtils.isEmpty(keyword)) {
            return null;
        }
        if (containsDigit(keyword)) {
            containsNum = true;
        } else {
            containsNum = false;
        }
        String targetPy;
        String myName = keyword;
        // Digits are first written as Chinese numerals so they get pinyin syllables and can match
        // names such as "小五".
        if (containsNum) {
            myName = digitsToChinese(keyword);
        }
        // WITH_TONE_NUMBER puts a tone digit after each syllable, and splitWords later splits on
        // those digits: "zhang1san1" becomes [zhang, san].
        targetPy = toPinyin(myName, 0, 100);
        List<String> targetPyWords = splitWords(targetPy);

        if (targetPyWords == null || targetPyWords.size() == 0) {
            return null;
        }
        String target = targetPyWords.get(0);
        if (TextUtils.isEmpty(target)) {
            return null;
        }
        // Only the first letter of the first syllable is kept and upper-cased to match the
        // contact's phonebook index label, so "zhang" gives "Z".
        target = target.substring(0, 1);
        String targetAlt = target.toUpperCase();
        String[] projection = new String[]{"display_name", "_id", "sort_key"};
        String selection = "phonebook_label_alt='" + targetAlt + "'";
        // Contacts whose names start with a digit are indexed under "#", so they are also read
        // when the keyword had digits.
        if (containsNum) {
            selection += " OR phonebook_label_alt='#'";
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                projection,
                selection,
                null,
                null);
        // If the first query returns no cursor, it is tried once more with the lower-case label;
        // if that also fails, the method returns null.
        if (cursor == null) {
            selection = "phonebook_label_alt='" + target.toLowerCase() + "'";
            cursor = context.getContentResolver().query(
                    ContactsContract.Contacts.CONTENT_URI,
                    projection,
                    selection,
                    null,
                    null);

            if (cursor == null) {
                return null;
            }
        }

        String contactName, contactId, sortKey, contactPy;
        HashMap<String, String> loadNumbers = new HashMap<>();
        List<String> searchNames = new ArrayList<String>();
        List<String> searchKeys = new ArrayList<String>();
        List<String> searchIds = new ArrayList<String>();
        List<String> possibleNames = new ArrayList<String>();
        List<String> possibleKeys = new ArrayList<String>();
        List<String> possibleIds = new ArrayList<String>();

        try {
            while (cursor.moveToNext()) {
                contactId = cursor.getString(cursor.getColumnIndex("_id"));
                contactName = cursor.getString(cursor.getColumnIndex("display_name"));
                sortKey = cursor.getString(cursor.getColumnIndex("sort_key"));
                // A sort key that PatternUtil.isLettersOnly rejects, or that has no ASCII letter,
                // is dropped, and the pinyin is built from the display name instead.
                if (!PatternUtil.isLettersOnly(sortKey)) {
                    sortKey = "";
                }
                if (TextUtils.isEmpty(sortKey) || !containsLetter(sortKey)) {
                    contactPy = toPinyin(contactName, 0, 100);
                } else {
                    contactPy = sortKey;
                }

                // Digits in the name are converted the same way as in the keyword, so "5" in a
                // name and "五" in the keyword end up as the same syllable.
                if (containsNum && containsDigit(contactName)) {
                    String chineseName = digitsToChinese(contactName);
                    loadNumbers.put(chineseName, contactName);
                    contactName = chineseName;
                    sortKey = toPinyin(chineseName, 0, 100);
                    contactPy = sortKey;
                }

                List<String> sourceWords = splitWords(contactPy);
                if (sourceWords == null || sourceWords.size() == 0) {
                    continue;
                }
                // A candidate must have as many syllables as the keyword; isPinyinPrefixMatch
                // depends on this equal length.
                if (targetPyWords.size() != sourceWords.size()) {
                    continue;
                }
                boolean matched = true;
                for (int i = 0; i < sourceWords.size(); i++) {
                    if (!targetPyWords.get(i).equalsIgnoreCase(sourceWords.get(i))) {
                        matched = false;
                        break;
                    }
                }
                // Exact case-insensitive syllable matches go to the search lists. Fuzzy matches
                // are gathered only while no exact match has been seen.
                if (matched) {
                    searchNames.add(contactName);
                    searchKeys.add(contactPy);
                    searchIds.add(contactId);
                } else if (searchNames.size() == 0 && isPinyinPrefixMatch(targetPyWords, sourceWords)) {
                    possibleNames.add(contactName);
                    possibleKeys.add(contactPy);
                    possibleIds.add(contactId);
                } else if (searchNames.size() > 0) {
                    possibleNames.clear();
                    possibleKeys.clear();
                    possibleIds.clear();
                }

            }
        } catch (Exception e) {
            // Rows already gathered before an exception are still used, and the finally block
            // closes the cursor in every case.
            e.printStackTrace();
        } finally {
            cursor.close();
        }

        List<ContactInfo> loadContacts = new ArrayList<ContactInfo>();
        // Exact-match ids are used when there are any, and the fuzzy ids otherwise.
        List<String> usingIds = searchIds;
        if (usingIds.size() <= 0) {
            usingIds = possibleIds;
        }
        if (usingIds.size() > 0) {
            ContactInfo contact;
            for (int i = 0; i < usingIds.size(); i++) {
                contact = loadContact(context, usingIds.get(i), null);
                if (contact != null) {
                    loadContacts.add(contact);
                    // Ids whose contact has no phone number are skipped, so five are counted only
                    // among contacts that loaded.
                    if (loadContacts.size() == 5) {
                        break;
                    }
                }
            }
        }
        return loadContacts;
    }

    /**
     * Each pair of words must start with the same letter and share at least one variant from
     * FuzzyPinyin.variants. The caller makes sure both lists are the same length.
     */
    public static boolean isPinyinPrefixMatch(List<String> targetWords,
                                              List<String> sourceWords) {
        for (int i = 0; i < targetWords.size(); i++) {
            String targetWord = targetWords.get(i);
            String sourceWord = sourceWords.get(i).toLowerCase();
            char targetPrefix = targetWord.charAt(0);
            char sourcePrefix = sourceWord.charAt(0);
            // Only the source word is lower-cased, so the target's first letter must already be
            // lower case to match.
            if (targetPrefix != sourcePrefix) {
                return false;
            }
            List<String> targetPinyin = FuzzyPinyin.variants(targetWord);
            List<String> sourcePinyin = FuzzyPinyin.variants(sourceWord);
            boolean matched = false;
            for (int j = 0; j < targetPinyin.size(); j++) {
                String tmpPy = targetPinyin.get(j);
                if (sourcePinyin.contains(tmpPy)) {
                    matched = true;
                    break;
                }
            }
            if (!matched) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null for empty text, and otherwise each longest run of ASCII letters; digits, spaces
     * and any other characters only separate words.
     */
    public static List<String> splitWords(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        List<String> words = new ArrayList<>();
        StringBuilder lineBuilder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (ContactPinyinHelper.isLetter(c)) {
                lineBuilder.append(c);
            } else {
                if (lineBuilder.length() > 0) {
                    words.add(lineBuilder.toString());
                    lineBuilder.setLength(0);
                }
            }
        }
        if (lineBuilder.length() > 0) {
            words.add(lineBuilder.toString());
        }
        return words;
    }

    public static boolean isLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    /**
     * @param end If larger than content's length, will ignore the extra content.
     */
    public static String toPinyin(String text, int start, int end) {
        String content = text;
        // Text is cut to [start, end) only when it is at least end characters long. Shorter text
        // is converted whole, and null is returned if conversion throws.
        if (content.length() >= end) {
            content = content.substring(start, end);
        }
        String result = null;
        try {
            result = PinyinHelper.convertToPinyinString(content, "", PinyinFormat.WITH_TONE_NUMBER);
        } catch (PinyinException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads a number of at most two characters, starting at the first ASCII digit or Chinese
     * numeral in the text, and returns 0 when there is none.
     */
    public static int parseNumber(String text) {
        StringBuilder numBuilder = new StringBuilder();
        char c;
        int length = text.length();
        for (int i = 0; i < length; ++i) {
            c = text.charAt(i);
            if (ContactPinyinHelper.isDigit(c)) {
                if (numBuilder.length() == 0) {
                    // The first numeric character fixes the loop bound at two characters past it:
                    // in "ab12cd" the first digit is at index 2, so the bound becomes 4 and the
                    // result is 12.
                    length = Math.min(i + 2, length);
                }
                numBuilder.append(c);
            } else {
                int val = chineseNumeralValue(c);
                if (val > 0) {
                    if (numBuilder.length() == 0) {
                        length = Math.min(i + 2, length);
                    }
                    numBuilder.append(val);
                }
                continue;
            }
        }
        if (numBuilder.length() > 0) {
            return Integer.parseInt(numBuilder.toString());
        }
        return 0;
    }

    public static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    public static boolean containsLetter(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (isLetter(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsDigit(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (isDigit(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces each ASCII digit with its Chinese numeral and keeps every other character, so "A3"
     * becomes "A三"; empty or null text is returned unchanged.
     */
    public static String digitsToChinese(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        String name = "";
        String numString;
        char c;
        for (int i = 0; i < text.length(); i++) {
            c = text.charAt(i);
            if (isDigit(c)) {
                if (c == '0') {
                    numString = "零";
                } else if (c == '1') {
                    numString = "一";
                } else if (c == '2') {
                    numString = "二";
                } else if (c == '3') {
                    numString = "三";
                } else if (c == '4') {
                    numString = "四";
                } else if (c == '5') {
                    numString = "五";
                } else if (c == '6') {
                    numString = "六";
                } else if (c == '7') {
                    numString = "七";
                } else if (c == '8') {
                    numString = "八";
                } else if (c == '9') {
                    numString = "九";
                } else {
                    continue;
                }
            } else {
                numString = c + "";
            }
            name += numString;
        }
        return name;
    }

    /**
     * Maps the numerals one to nine to 1–9 and 十 to 10, and returns -1 for any other character.
     */
    public static int chineseNumeralValue(char c) {
        if (c == '一') {
            return 1;
        }
        if (c == '二') {
            return 2;
        }
        if (c == '三') {
            return 3;
        }
        if (c == '四') {
            return 4;
        }
        if (c == '五') {
            return 5;
        }
        if (c == '六') {
            return 6;
        }
        if (c == '七') {
            return 7;
        }
        if (c == '八') {
            return 8;
        }
        if (c == '九') {
            return 9;
        }
        if (c == '十') {
            return 10;
        }
        return -1;
    }
}

/*
 * Holds one parsed contact as plain fields and turns it into display text for the ZXing result
 * framework. The superclass is built with ParsedResultType.ADDRESSBOOK, the type marker callers
 * switch on. The shorter constructor forwards to the full one with null for every field it does
 * not take. Each getter returns the stored reference, so arrays passed in stay shared with the
 * caller. getDisplayResult joins the non-null values in an order of its own.
 */
package unnamed;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;

public final class AddressBookResult extends ParsedResult {

    /**
     * Public final fields hold the same references the getters return; final fixes only the
     * reference, so any holder can still change the array contents.
     */
    public final String[] names;
    public final String[] nicknames;
    public final String pronunciation;
    /**
     * No check here ties phoneTypes to phoneNumbers, emailTypes to emails or addressTypes to
     * addresses by length or index.
     */
    public final String[] phoneNumbers;
    public final String[] phoneTypes;
    public final String[] emails;
    public final String[] emailTypes;
    public final String instantMessenger;
    public final String note;
    public final String[] addresses;
    public final String[] addressTypes;
    public final String title;
    public final String org;
    public final String url;
    /**
     * birthday and geo are arrays, not single strings, and getDisplayResult appends each element
     * as its own line.
     */
    public final String[] birthday;
    public final String[] geo;

    public AddressBookResult(String[] names,
                             String[] phoneNumbers,
                             String[] phoneTypes,
                             String[] emails,
                             String[] emailTypes,
                             String[] addresses,
                             String[] addressTypes) {
        // Nicknames, pronunciation, instant messenger, note, title, org, url, birthday and geo all
        // become null here, and getDisplayResult skips them.
        this(names,
                null,
                null,
                phoneNumbers,
                phoneTypes,
                emails,
                emailTypes,
                null,
                null,
                addresses,
                addressTypes,
                null,
                null,
                null,
                null,
                null);
    }

    public AddressBookResult(String[] names,
                      String[] nicknames,
                      String pronunciation,
                      String[] phoneNumbers,
                      String[] phoneTypes,
                      String[] emails,
                      String[] emailTypes,
                      String instantMessenger,
                      String note,
                      String[] addresses,
                      String[] addressTypes,
                      String title,
                      String org,
                      String url,
                      String[] birthday,
                      String[] geo) {
        super(ParsedResultType.ADDRESSBOOK);
        this.names = names;
        this.nicknames = nicknames;
        this.pronunciation = pronunciation;
        this.phoneNumbers = phoneNumbers;
        this.phoneTypes = phoneTypes;
        this.emails = emails;
        this.emailTypes = emailTypes;
        this.instantMessenger = instantMessenger;
        this.note = note;
        this.addresses = addresses;
        this.addressTypes = addressTypes;
        this.title = title;
        this.org = org;
        this.url = url;
        this.birthday = birthday;
        this.geo = geo;
    }

    public String[] getNames() {
        return names;
    }

    public String[] getNicknames() {
        return nicknames;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    public String[] getPhoneNumbers() {
        return phoneNumbers;
    }

    public String[] getPhoneTypes() {
        return phoneTypes;
    }

    public String[] getEmails() {
        return emails;
    }

    public String[] getEmailTypes() {
        return emailTypes;
    }

    public String getInstantMessenger() {
        return instantMessenger;
    }

    public String getNote() {
        return note;
    }

    public String[] getAddresses() {
        return addresses;
    }

    public String[] getAddressTypes() {
        return addressTypes;
    }

    public String getTitle() {
        return title;
    }

    public String getOrg() {
        return org;
    }

    public String getUrl() {
        return url;
    }

    public String[] getBirthday() {
        return birthday;
    }

    public String[] getGeo() {
        return geo;
    }

    @Override
    public String getDisplayResult() {
        // The append order differs from the constructor order: url and title follow the names, and
        // org comes after birthday. ParsedResult.maybeAppend skips null and empty values and puts
        // a newline before every value after the first. So names {"Ann"} with emails {"a@x"} and
        // all else null yield "Ann\na@x". The three type arrays are never appended.
        StringBuilder result = new StringBuilder(100);
        ParsedResult.maybeAppend(names, result);
        ParsedResult.maybeAppend(nicknames, result);
        ParsedResult.maybeAppend(pronunciation, result);
        ParsedResult.maybeAppend(url, result);
        ParsedResult.maybeAppend(title, result);
        ParsedResult.maybeAppend(addresses, result);
        ParsedResult.maybeAppend(phoneNumbers, result);
        ParsedResult.maybeAppend(emails, result);
        ParsedResult.maybeAppend(instantMessenger, result);
        ParsedResult.maybeAppend(birthday, result);
        ParsedResult.maybeAppend(org, result);
        ParsedResult.maybeAppend(geo, result);
        ParsedResult.maybeAppend(note, result);
        return result.toString();
    }

}

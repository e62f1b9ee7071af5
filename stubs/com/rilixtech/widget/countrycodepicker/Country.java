// Stand-in for CountryCodePicker's Country (com.rilixtech.widget.countrycodepicker), which cannot be
// had: a country with its region code, its calling code and its name.
package com.rilixtech.widget.countrycodepicker;

public class Country {

    private final String iso;
    private final String phoneCode;
    private final String name;

    public Country(String iso, String phoneCode, String name) {
        this.iso = iso;
        this.phoneCode = phoneCode;
        this.name = name;
    }

    public String getIso() {
        return iso;
    }

    /**
     * The calling code without "+", e.g. "44".
     */
    public String getPhoneCode() {
        return phoneCode;
    }

    public String getName() {
        return name;
    }

    /**
     * The text of the picker's row, e.g. "United Kingdom (+44)".
     */
    @Override
    public String toString() {
        return name + " (+" + phoneCode + ")";
    }
}

// Stand-in for CountryCodePicker (com.rilixtech.widget.countrycodepicker), which cannot be had: a
// spinner of the countries libphonenumber knows, each with its calling code.
package com.rilixtech.widget.countrycodepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CountryCodePicker extends Spinner {

    public interface OnCountryChangeListener {
        void onCountrySelected(Country selectedCountry);
    }

    private final List<Country> countries = new ArrayList<>();
    private final int defaultPosition;
    private OnCountryChangeListener listener;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        for (String region : util.getSupportedRegions()) {
            countries.add(new Country(region, String.valueOf(util.getCountryCodeForRegion(region)),
                    new Locale("", region).getDisplayCountry()));
        }
        Collections.sort(countries, new Comparator<Country>() {
            @Override
            public int compare(Country a, Country b) {
                return a.getName().compareTo(b.getName());
            }
        });
        // The default is the country of the device's locale, else the first of the list.
        int position = 0;
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).getIso().equals(Locale.getDefault().getCountry())) {
                position = i;
            }
        }
        defaultPosition = position;

        ArrayAdapter<Country> adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_item, countries);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
        setSelection(defaultPosition);
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onCountrySelected(countries.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * The calling code of the default country, without "+".
     */
    public String getDefaultCountryCode() {
        return countries.get(defaultPosition).getPhoneCode();
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the main country of that calling code (1 gives US); an unknown code changes nothing.
     */
    public void setCountryForPhoneCode(int phoneCode) {
        String region = PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(phoneCode);
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).getIso().equals(region)) {
                setSelection(i);
                return;
            }
        }
    }
}

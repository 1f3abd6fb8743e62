/*
 * Shows a country-code picker built by CountryComponent and hands the tapped country back to the
 * activity that started it. A tap puts the country name under "country" and the phone code under
 * "code" in the result extras, sets result code 20 and finishes.
 */
package com.prinotro.www.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.ec.module.countrycodemodule.CountryComponent;
import com.ec.module.countrycodemodule.adapter.CountryCodeAdapter;
import com.ec.module.countrycodemodule.entity.CountryCode;
import com.ec.module.countrycodemodule.utils.CountryUtils;

public class CountrySelectActivity extends AppCompatActivity {

    private String TAG = CountrySelectActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CountryComponent component = new CountryComponent(this);
        View rootView = component.getRootView();
        setContentView(rootView);

        component.setOnItemClickListener(new CountryCodeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, CountryCode countryCode, int position) {
                Intent mIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("country", countryCode.getCountryName());
                bundle.putSerializable("code", countryCode.getPhoneCode());
                mIntent.putExtras(bundle);
                // Result code 20 is not RESULT_OK, so the caller's onActivityResult must test for
                // 20 to read the extras.
                CountrySelectActivity.this.setResult(20, mIntent);
                CountrySelectActivity.this.finish();
            }
        });

        // The lookup for "cn" is only logged; a null result just skips the log.
        CountryCode countryCode = CountryUtils.getCountry(getApplicationContext(), "cn");
        if (countryCode != null) {
            Log.d(TAG, "countryCode + " + countryCode.getCountryName());
        }
    }
}

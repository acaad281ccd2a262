package com.melvenix.android.ui.activity;

import android.os.Bundle;

import com.melvenix.android.domain.AppCategory;
import com.dornemex.eas.eclite.model.LightAppBrand;

/**
 * cloudhub://appbrand with a brandtype other than 0: the brand's apps as the app center lists a category's (show
 * type 1, with the banner), titled with the brand's name; a tap opens the app's detail.
 */
public class AppCenterNetActivity extends AppCenterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LightAppBrand brand = (LightAppBrand) getIntent().getSerializableExtra("bundle_extra_lightapp");
        if (brand != null && !getIntent().hasExtra("BUNDLE_APP_CATEGORY")) {
            AppCategory category = new AppCategory();
            category.categoryId = brand.brandId;
            category.categoryName = brand.brandName;
            getIntent().putExtra("BUNDLE_APP_CATEGORY", category);
        }
        super.onCreate(savedInstanceState);
    }
}

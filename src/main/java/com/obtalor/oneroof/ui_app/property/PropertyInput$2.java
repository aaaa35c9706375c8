package com.obtalor.oneroof.ui_app.property;

import android.text.style.ClickableSpan;
import android.view.View;

import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.oneroof.ui_app.utils.WebActivity;

class PropertyInput$2 extends ClickableSpan {
    final PropertyInput input;
    PropertyInput$2(PropertyInput input) {
        this.input = input;
    }

    @Override
    public void onClick(View widget) {
         // Terms link; opens the user terms page in the in-app web view.
         WebActivity.start(input, UrlsConfig.URL_WAP("user-terms"), null);
    }
}

package com.obtalor.oneroof.view;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

class ExpandableTextView$3 extends ClickableSpan {
    @Override
    public void onClick(@NonNull View view) {
        // Clicking this span always throws a NullPointerException, since throw null raises one.
        throw null;
    }
}

package com.obtalor.oneroof.ui_app.property;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.oneroof.dialog.DialogToast;
import com.obtalor.uikit.R;

import java.util.Objects;

class PropertyInput$4 implements GoogleApiClient.OnConnectionFailedListener {
    final PropertyInput input;
    PropertyInput$4(PropertyInput input) {
        this.input = input;
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // A failed Google connection shows both a toast and a dialog with the same Google error
        // message.
        ToastUtil.show(R.string.login_google_error);
        new DialogToast(Objects.requireNonNull(input), R.string.login_google_error).show();
    }
}

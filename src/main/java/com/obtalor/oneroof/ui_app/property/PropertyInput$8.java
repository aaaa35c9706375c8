package com.obtalor.oneroof.ui_app.property;


import com.obtalor.baseutils.bean.MessageEvent;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.oneroof.dialog.DialogPropertyTrackSucceed;
import com.obtalor.uikit.R;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;

class PropertyInput$8 implements HttpListener {
    final PropertyInput input;
    PropertyInput$8(PropertyInput input) {
        this.input = input;
    }

    /**
     * On failure the screen closes with no message.
     */
    @Override
    public void HttpFail(int requestCode) {
        final PropertyInput input = this.input;
        input.dismissLoading();
        input.closeActivity();
    }

    @Override
    public void HttpSucceed(int requestCode, String response, Headers headers, Object object) {
        final PropertyInput input = this.input;
        ToastUtil.show(R.string.succeed);
        MessageEvent event = new MessageEvent<>();
        // Event code 53 carries the property id to subscribers. It is posted before the success
        // dialog appears.
        event.setCode(53);
        event.setData(PropertyInput.getPropertyId(input));
        EventBus.getDefault().post(event);
        input.dismissLoading();

        // The dialog's close ends this screen.
        DialogPropertyTrackSucceed.newInstance(PropertyInput.getPropertyId(input)).setListener(
                new CloseOrSearchListener(new PropertyInput.DialogCallback(input), 0)
        ).show(input.getSupportFragmentManager(), "property_succeed");
    }
}

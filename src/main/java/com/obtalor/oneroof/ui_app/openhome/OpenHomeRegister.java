/*
 * RegisterStep subclass. It wires the next and back buttons to OpenHomeRegisterClickListener kinds
 * 0 and 1, which submit or close. It registers under the "Add_Planner" tag and, once registration
 * finishes, books the viewing from the OpenHomeInputBean carried in the intent.
 */
package com.obtalor.oneroof.ui_app.openhome;

import android.content.Context;

import com.obtalor.baseutils.bean.OpenHomeInputBean;
import com.obtalor.oneroof.ui_app.account.RegisterStep;
import com.obtalor.uikit.R;

/**
 * Registration step opened when a signed-out user adds a viewing to the planner with an email that
 * has no account yet. Once registered it books the viewing, as OpenHomeInput does after a social
 * sign-in.
 */
public class OpenHomeRegister extends RegisterStep {

    public static void start(Context context, String email, OpenHomeInputBean bean, boolean receiveBizEmail) {
        if (context == null) {
            return;
        }
        // The bean travels on the intent that RegisterStep.intent builds, so onRegistered reads it
        // back from getIntent under the same "bean" key.
        open(context, intent(context, OpenHomeRegister.class, email, receiveBizEmail).putExtra("bean", bean));
    }

    static void onPrimaryClick(OpenHomeRegister register) {
        register.submit();
    }

    static void onSecondaryClick(OpenHomeRegister register) {
        register.closeActivity();
    }

    @Override
    protected final void initListener() {
        super.initListener();
        findViewById(R.id.nextButton).setOnClickListener(new OpenHomeRegisterClickListener(this, 0));
        findViewById(R.id.tvBack).setOnClickListener(new OpenHomeRegisterClickListener(this, 1));
    }

    @Override
    protected final void submit() {
        register("Add_Planner");
    }

    @Override
    protected final void onRegistered() {
        // If the "bean" extra is missing, submitAppointment receives null.
        OpenHomeInput.submitAppointment(this, (OpenHomeInputBean) getIntent().getSerializableExtra("bean"));
    }
}

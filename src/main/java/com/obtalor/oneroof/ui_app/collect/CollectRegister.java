/*
 * Reuses the shared registration step for a save started while signed out. start packs houseId and
 * houseType into the Intent, initListener reads houseId back and wires both buttons, submit hands
 * off to RegisterStep.register, and onRegistered passes the stored id on. houseId reaches this
 * screen only through the Intent, so opening the screen without start leaves it null.
 */
package com.obtalor.oneroof.ui_app.collect;

import android.content.Context;

import com.obtalor.oneroof.ui_app.account.RegisterStep;
import com.obtalor.uikit.R;

/**
 * Registration step opened when a signed-out user saves a listing with an email that has no
 * account yet. Once registered it saves houseId to a folder, as CollectLogin does after sign-in.
 */
public class CollectRegister extends RegisterStep {

	/**
	 * Read in initListener, before any submit can run.
	 */
	private String houseId;

	public static void start(Context context, String email, String houseId, String houseType, boolean receiveBizEmail) {
		// A null context opens nothing.
		if (context == null) {
			return;
		}
		open(context, intent(context, CollectRegister.class, email, receiveBizEmail).putExtra("houseId", houseId).putExtra("houseType", houseType));
	}

	/** The create button. */
	static void q(CollectRegister register) {
		register.submit();
	}

	/** The back button. */
	static void p(CollectRegister register) {
		register.closeActivity();
	}

	@Override
	protected final void initListener() {
		super.initListener();
		houseId = getIntent().getStringExtra("houseId");
		findViewById(R.id.nextButton).setOnClickListener(new CollectRegisterClickListener(this, 0));
		findViewById(R.id.tvBack).setOnClickListener(new CollectRegisterClickListener(this, 1));
	}

	@Override
	protected final void submit() {
		register("Save_Property");
	}

	@Override
	protected final void onRegistered() {
		CollectLogin.addHouseToFolder(this, houseId);
	}
}

/*
 * Forwards a click to one of two static CollectRegister methods, chosen by the type given at
 * construction: 0 selects q and any other value selects p.
 */
package com.obtalor.oneroof.ui_app.collect;

import android.view.View;

public final class CollectRegisterClickListener implements View.OnClickListener {
	public final int type;
	public final CollectRegister register;

	public CollectRegisterClickListener(CollectRegister register, int type) {
		this.type = type;
		this.register = register;
	}

	@Override
	public final void onClick(View view) {
		switch (type) {
			case 0:
				CollectRegister.q(register);
				return;
			default:
				CollectRegister.p(register);

		}
	}
}

/*
 * Looks up the selection screen's name field and list by id, assigns them to the screen, and
 * clears both on unbind.
 */
package com.calvomex.gps.person.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class BanksTypeSelAcitity_ViewBinding implements Unbinder {
	private BanksTypeSelAcitity target;

	public BanksTypeSelAcitity_ViewBinding(BanksTypeSelAcitity target) {
		// Uses the window's decor view as the root to search.
		this(target, target.getWindow().getDecorView());
	}

	public BanksTypeSelAcitity_ViewBinding(BanksTypeSelAcitity target, View source) {
		this.target = target;

		target.bkTypeNmEt = Utils.findRequiredViewAsType(source, R.id.et_bksName, "field 'bkTypeNmEt'", EditText.class);
		target.bkTypeLst = Utils.findRequiredViewAsType(source, R.id.lst_bank_type, "field 'bkTypeLst'", ListView.class);
	}

	@Override
	public void unbind() {
		BanksTypeSelAcitity target = this.target;
		// A second unbind throws, since the first one nulls target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.bkTypeNmEt = null;
		target.bkTypeLst = null;
	}
}

/*
 * Fills the field with BaseApplication.alias and hands submit and back to separate listener
 * classes, which reach this screen's package-private views, requester and handler. aliasHandler is
 * built with the activity at field setup, before onCreate runs.
 */
package com.priverix.tao;

import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;

import com.priverix.tao.action.HttpRequester;

/** Changes the signed-in user's nickname. */
public class EditAliasActivity extends BaseActivity {
	String alias;
	EditText aliasEdit;
	HttpRequester httpRequester;
	Handler aliasHandler = new EditAliasHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_alias);
		httpRequester = HttpRequester.getInstance(this);
		aliasEdit = (EditText) findViewById(R.id.alias_edit);
		aliasEdit.setText(BaseApplication.alias);
		findViewById(R.id.alias_submit).setOnClickListener(new EditAliasSubmitListener(this));
		findViewById(R.id.btn_back).setOnClickListener(new EditAliasCancelListener(this));
	}
}

/*
 * Turns the update-check reply into UI: a newer server version opens a forced or optional update
 * dialog, and anything else ends in handleNoUpdate for a manual check or a toast otherwise.
 */
package com.priverix.tao.action;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.priverix.tao.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

class CheckResultHandler extends Handler {
	final UpdateChecker owner;

	CheckResultHandler(UpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			// arg2 carries the request result; only 200 is read as a reply, and every other value
			// is treated as no connection.
			switch (msg.arg2) {
			case 200:
				JSONObject jsonObject = null;
				if (msg.obj != null) {
					jsonObject = (JSONObject) msg.obj;
					owner.versionName = jsonObject.getString("version");
					// An empty version string means the server offers no update.
					if (owner.versionName.equals("")) {
						if (owner.manualCheck)
							owner.handleNoUpdate(owner.activity);
						else
							Toast.makeText(owner.activity, "当前是最新版本！", Toast.LENGTH_SHORT)
									.show();
						return;
					}

					owner.downloadUrl = HttpRequester.toImageUrl(jsonObject
							.getString("url"));

					String nowVersion = BaseActivity.getVersionName(owner.activity);
					String is_qiangzhi_update = jsonObject
							.getString("is_qiangzhi_update");

					// compareVersion takes the server version first, so a result above zero means
					// it is newer; e.g. "1.3.0" against installed "1.2.9" gives 1.
					if (owner.compareVersion(owner.versionName, nowVersion) > 0) {
						// Only the flag value "1" forces the update; any other value gives the
						// dismissable dialog.
						if (is_qiangzhi_update.equals("1"))
							owner.showUpdateDialog("发现新版本", "需要更新才能继续使用。",
									owner.versionName);
						else
							owner.showOptionalUpdateDialog("发现新版本", "是否更新？",
									owner.versionName);
					} else if (owner.manualCheck)
						owner.handleNoUpdate(owner.activity);
					else
						Toast.makeText(owner.activity, "当前是最新版本！", Toast.LENGTH_SHORT)
								.show();
				} else {
					if (owner.manualCheck)
						owner.handleNoUpdate(owner.activity);
					else
						Toast.makeText(owner.activity, "当前是最新版本！", Toast.LENGTH_SHORT)
								.show();
				}

				break;
			default:
				if (owner.manualCheck)
					owner.handleNoUpdate(owner.activity);
				else {
					Toast.makeText(owner.activity, "无网络连接", Toast.LENGTH_SHORT).show();
				}

				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

/*
 * Routes taps on the AccountFragment menu list to screens or actions. It reads the row's JSON item
 * from menuAdapter and switches on its integer "type"; a missing key is printed and the tap ends
 * there.
 */
package com.priverix.tao.activity.maintabs;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.priverix.tao.activity.Reviews;
import com.priverix.tao.activity.ShezhiActivity;
import com.priverix.tao.adapter.MenuViewHolder;
import com.priverix.tao.dialog.AreaPicker;

import org.json.JSONException;
import org.json.JSONObject;

class MenuItemClickListener
  implements AdapterView.OnItemClickListener
{
  final AccountFragment fragment;

  MenuItemClickListener(AccountFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // the first two list positions are headers
    if (position - 2 >= 0)
    {
      ((MenuViewHolder)view.getTag()).badgeView.setVisibility(View.GONE);
      // Subtracting the two header rows maps list position 2 to adapter item 0 and position 5 to
      // item 3.
      JSONObject localJSONObject = this.fragment.menuAdapter.getItem(position - 2);
      try
      {
        // Types 4 and 8 open fixed screens, type 5 opens link_value in a Child_Activity, type 7
        // shows the share sheet and type 9 passes link_value to the dialer; other types do
        // nothing, though the row's badge has already been hidden.
        switch (localJSONObject.getInt("type"))
        {
        case 4:
          this.fragment.startActivity(new Intent(this.fragment.context, Reviews.class));
          break;
        case 5:
        {
          Intent localIntent = new Intent(this.fragment.context, Child_Activity.class);
          localIntent.putExtra("http_url", localJSONObject.getString("link_value"));
          this.fragment.startActivity(localIntent);
          break;
        }
        case 7:
          AreaPicker.showShareDialog(this.fragment.context, new ShareClickListener(this));
          break;
        case 8:
          this.fragment.startActivity(new Intent(this.fragment.context, ShezhiActivity.class));
          break;
        case 9:
        {
          Uri localUri = Uri.parse("" + localJSONObject.getString("link_value"));
          this.fragment.startActivity(new Intent("android.intent.action.DIAL", localUri));
          break;
        }
        default:
          break;
        }
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
  }
}

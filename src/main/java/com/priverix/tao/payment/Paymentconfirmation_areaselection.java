/*
 * Runs a drill-down area picker that starts by requesting the first-level list (type=1, tag 1) for
 * AreaHandler. Item taps are handled by AreaItemClickListener. selectionLevel records how deep the
 * user is, and the back button climbs one level by rebuilding the adapter, finishing only from the
 * top level.
 */
package com.priverix.tao.payment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.tao.BaseActivity;
import com.priverix.tao.R;
import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.action.ToastUtils;
import com.priverix.tao.config.ApiConfig;

import java.util.ArrayList;

public class Paymentconfirmation_areaselection extends BaseActivity implements
        View.OnClickListener {

    ImageView backButton;
    ListView addressList;
    String provinceName;
    String cityName;
    String areaName;
    String streetName;
    ArrayList provinceList;
    ArrayList cityList;
    ArrayList areaList;
    BaseAdapter listAdapter;
    /**
     * 0 is the top level, 1 the middle level and 2 the deepest level.
     */
    int selectionLevel = 0;

    Handler handler = new AreaHandler(this);

    @Override
    protected void initViews() {
        ((TextView)findViewById(R.id.title)).setText("地址选择");
        addressList = (ListView) findViewById(R.id.Paymentconfirmation_list);
        backButton = (ImageView) findViewById(R.id.btn_back);
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(this);
        addressList.setOnItemClickListener(new AreaItemClickListener(this));
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are ignored so a double tap cannot climb two levels at once.
        if(ToastUtils.isFastDoubleClick()){
			return;
		}
        switch (view.getId()) {
            case R.id.btn_back:
                // Level 1 goes back to level 0 with areaList in an AreaAdapter, and level 2 goes
                // back to level 1 with cityList in a SubAreaAdapter; each step replaces the
                // adapter.
                if (selectionLevel == 1) {
                    selectionLevel = 0;
                    listAdapter = new AreaAdapter(context, areaList);
                    addressList.setAdapter(listAdapter);
                } else if (selectionLevel == 2) {
                    selectionLevel = 1;
                    listAdapter = new SubAreaAdapter(context, cityList);
                    addressList.setAdapter(listAdapter);
                } else {
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.paymentconfirmation_area_selection);

        super.onCreate(savedInstanceState);

        initViews();
        bindListeners();

        HttpRequester.getInstance(context).postJsonWithTag(ApiConfig.areaListUrl, "type=1",
                null, 1, handler);
    }

}

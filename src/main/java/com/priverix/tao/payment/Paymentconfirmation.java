/*
 * Drives the order confirmation screen. It loads the order by the "orderString" extra, lets the
 * user choose delivery method, address, delivery time and voucher, and then submits the order.
 * Requests go to one handler with tags 1 (order info), 2 (submit) and 3 (freight). The shared
 * fields goodsPrice, shippingFee, postMethod, postTime, voucherId and the three order flags are
 * what the price views show and what the submit body sends. Choosing delivery runs
 * updateDeliveryView, which either refreshes prices directly or goes through calculateFreight
 * first.
 */
package com.priverix.tao.payment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.tao.BaseActivity;
import com.priverix.tao.R;
import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.config.ApiConfig;
import com.priverix.tao.common.Voucher;
import com.priverix.tao.dialog.AreaPicker;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Paymentconfirmation extends BaseActivity implements
        View.OnClickListener {

    ListView orderList;
    ImageView backButton;
    TextView submitButton;
    EditText remarksEdit;
    OrderAdapter adapter;
    PaymentConfirmationViews headerHolder;
    FooterHolder footerHolder;
    /**
     * goodsPrice plus shippingFee is both the displayed total and the all_price value sent on
     * submit.
     */
    double shippingFee;
    double goodsPrice;
    ArrayList itemList;
    ArrayList optionList;
    Dialog receiverTypeDialog;
    /**
     * voucherIndex and voucherCount are passed unchanged to the voucher picker.
     */
    int voucherIndex;
    int voucherCount;
    /**
     * Sent as dijiaquan_id on submit; it stays an empty string until a voucher is chosen.
     */
    String voucherId = "";
    String orderString = "";
    /**
     * The three flags are sent as is on submit; pointsOrderFlag other than 0 switches the price
     * labels to points, and realOrderFlag 1 makes delivery method and address required.
     */
    int pointsOrderFlag = 0;
    int realOrderFlag = 0;
    int groupOrderFlag = 0;
    /**
     * Holds the chosen delivery time as text in the pattern used by formatTimestamp; it is turned
     * back into seconds only when the order is submitted.
     */
    String postTime = new String();
    String timeRange = "";
    Orderaddress selectedAddress;
    Voucher voucher;
    String deliveryNote = "";
    String areaLabel = new String();
    /**
     * Converts seconds to milliseconds before formatting in the device's default time zone; for
     * example 60 becomes 60000 ms, one minute past the epoch.
     */
    private String formatTimestamp(long unixTimestamp) {
        long timestamp = unixTimestamp * 1000;
        String tmpl = "yyyy年MM月dd日HH时mm分";
        SimpleDateFormat dataFormat = new SimpleDateFormat(tmpl);
        Date date = new Date(timestamp);
        return dataFormat.format(date);
    }

    /**
     * Reverses formatTimestamp: an empty string gives 0, and a parse failure leaves date at the
     * current time, so the call returns now in seconds. Only minute precision survives a round
     * trip.
     */
    final long parseTimeToSeconds(String time) {

        if (time.equals(""))
            return 0;

        long unixTimestamp;
        String tmpl = "yyyy年MM月dd日HH时mm分";
        SimpleDateFormat dataFormat = new SimpleDateFormat(tmpl);
        Date date = new Date();
        try {
            date = dataFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        unixTimestamp = date.getTime() / 1000;

        return unixTimestamp;
    }

    /**
     * Adds one button per PayOption in list order, each bound to that option's method and price
     * plus the dialog. The dialog is returned without being shown, and onClick shows it only once
     * it has been stored in receiverTypeDialog.
     */
    final Dialog createOptionDialog() {
        Dialog dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.post_dialog);
        dialog.setCanceledOnTouchOutside(true);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.dialog_lt);

        for (int i = 0; i < optionList.size(); i++) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.dialog_btn_item, null);
            TextView button = (TextView) view.findViewById(R.id.btn1);
            button.setText(((PayOption) optionList.get(i)).name);
            final String method = ((PayOption) optionList.get(i)).method;
            final double price = ((PayOption) optionList.get(i)).price;
            button.setOnClickListener(new PostMethodClickListener(this, button, method, price, dialog));
            layout.addView(view);
        }


        View btn3 = dialog.findViewById(R.id.btn3);
        btn3.setOnClickListener(new PostDialogCloseListener(this, dialog));

        return dialog;
    }

    /**
     * Method "1" (pickup) hides the address views and refreshes prices. Method "2" (delivery)
     * shows them and recalculates freight, which refreshes prices itself. Any other value only
     * refreshes prices.
     */
    final void updateDeliveryView() {
        if (postMethod.equals("1")) {
            headerHolder.receiverType.setText("到店取货");
            headerHolder.addressLayout.setVisibility(View.GONE);
            headerHolder.addressTitle.setVisibility(View.GONE);
            updatePriceView();
        } else if (postMethod.equals("2")) {
            headerHolder.receiverType.setText("送货上门");
            headerHolder.addressLayout.setVisibility(View.VISIBLE);
            headerHolder.addressTitle.setVisibility(View.VISIBLE);
            calculateFreight();
        } else {
            updatePriceView();
        }
    }

    /**
     * Uses Java's double-to-text formatting; for example goodsPrice 12.5 and shippingFee 3.0 show
     * "￥12.5" and "￥15.5", and a points order shows the same numbers with the points suffix.
     */
    final void updatePriceView() {
        if (pointsOrderFlag == 0) {
            footerHolder.priceView.setText("￥" + goodsPrice);
            footerHolder.totalPriceView.setText("￥" + (goodsPrice + shippingFee));
        } else {
            footerHolder.priceView.setText(goodsPrice + "点积分");
            footerHolder.totalPriceView.setText((goodsPrice + shippingFee) + "点积分");
        }
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.title)).setText("提交订单");
        backButton = (ImageView) findViewById(R.id.btn_back);
        submitButton = (TextView) findViewById(R.id.order_btn);
        orderList = (ListView) findViewById(R.id.Paymentconfirmation_list);

        // header view
        View headerView = LayoutInflater.from(this).inflate(
                R.layout.paymentconfirmation_header, null);
        remarksEdit = (EditText) headerView.findViewById(R.id.et_remarks);
        orderList.addHeaderView(headerView);
        // The header views are grouped in a holder built from the inflated header, which is added
        // to the list before any adapter is set.
        headerHolder = new PaymentConfirmationViews(this, headerView);

        // footer view
        footerHolder = new FooterHolder(this);

    }

    @Override
    protected void bindListeners() {
        headerHolder.timeLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        headerHolder.addressLayout.setOnClickListener(this);
        headerHolder.tradeInButton.setOnClickListener(this);
        headerHolder.receiverTypeLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * selectedAddress must be non-null here. A non-empty name fills the address views, hides the
     * empty placeholder and requests freight (tag 3) for the city, goods price and order ids; an
     * empty name only refreshes prices.
     */
    public void calculateFreight() {
        if (!selectedAddress.getName().equals("")) {
            headerHolder.addressName.setText(selectedAddress.getName());
            headerHolder.addressArea.setText(selectedAddress.getArea());
            headerHolder.address.setText(selectedAddress.getAddress());
            headerHolder.addressNumber.setText(selectedAddress.getPhone());
            headerHolder.noDataView.setVisibility(View.GONE);

            showLoading("计算运费中");
            final HttpRequester http = HttpRequester.getInstance(context);
            http.postJsonWithTag(
                    ApiConfig.freightUrl,
                    "cityId=" + selectedAddress.cityId + "&all_price=" + goodsPrice
                            + "&id=" + orderString, null, 3, handler);
        } else
            updatePriceView();
    }

    /**
     * Receives the order-info, submit and freight responses, told apart by their tags 1, 2 and 3.
     */
    Handler handler = new OrderHandler(this);
    /**
     * Empty until a delivery option is picked; updateDeliveryView and the submit checks compare it
     * against "1" and "2".
     */
    String postMethod = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paymentconfirmation);
        // Both lists are created before the order-info request is sent, so they exist before any
        // response can arrive.
        itemList = new ArrayList();
        optionList = new ArrayList();
        orderString = getIntent().getStringExtra("orderString");
        showLoading("加载中");
        HttpRequester.getInstance(context).postJsonWithTag(ApiConfig.orderInfoUrl,
                "id=" + orderString, null, 1, handler);
        // initViews and bindListeners are called here, after setContentView, because their lookups
        // need the layout to be in place.
        initViews();
        bindListeners();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.order_btn:
                // 下单
                if (realOrderFlag == 1) {
                    if (postMethod.equals("")) {
                        showToast("请选择收货方式");
                        return;
                    }
                    if (headerHolder.noDataView.getVisibility() == View.VISIBLE
                            && postMethod.equals("2")) {
                        showToast("输入收货地址");
                        return;
                    }
                }
                // Without a chosen address nothing is submitted and no message is shown.
                if (selectedAddress != null) {

                    // Only address, contact name and remarks are URL-encoded, using the platform
                    // default charset; post_time is in seconds, or 0 when no time was picked.
                    String params = "all_price=" + (goodsPrice + shippingFee)
                            + "&area_name=" + selectedAddress.areaName + "&address="
                            + URLEncoder.encode(selectedAddress.address) + "&id=" + orderString
                            + "&contact_name=" + URLEncoder.encode(selectedAddress.contactName)
                            + "&phone_num=" + selectedAddress.phoneNum + "&post_time="
                            + parseTimeToSeconds(postTime)
                            + "&is_jifen_order=" + pointsOrderFlag
                            + "&post_method=" + postMethod + "&is_real_order="
                            + realOrderFlag + "&is_tuangou_order="
                            + groupOrderFlag + "&dijiaquan_id=" + voucherId
                            + "&area_id=" + selectedAddress.areaId + "&city_id="
                            + selectedAddress.cityId + "&order_remarks="
                            + URLEncoder.encode(remarksEdit.getText().toString());

                    showLoading("正在提交，请稍候...");
                    // This call uses a new HttpRequester instance, while the other calls in this
                    // class go through getInstance.
                    new HttpRequester(context).postJsonWithTag(ApiConfig.submitOrderUrl, params,
                            null, 2, handler);
                }

                break;
            case R.id.paymentconfirmation_receivertype_lt:
                if (receiverTypeDialog != null) {
                    receiverTypeDialog.show();
                }
                break;
            case R.id.paymentconfirmation_address_lt:
                // Opens the address picker; onActivityResult reads the chosen address when the
                // result code is 1.
                Intent intent = new Intent(context, paymentconfirmation_admin.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.paymentconfirmation_time_lt:
                com.xia.widget.dialog.TimePickerDialog dialog = new com.xia.widget.dialog.TimePickerDialog(this, new PostTimeListener(this));
                dialog.show();
                break;
            case R.id.trade_ins_btn:
                // The voucher picker opens only after a voucher object has been set; the listener
                // receives the chosen selection.
                if(voucher!=null)
                    AreaPicker.show(context, "抵价券", voucher, voucherCount,
                        voucherIndex, new VoucherSelectedListener(this));

                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch tests the result code, not the request code; code 1 carries a Parcelable
        // "address", which then drives a freight recalculation.
        switch (resultCode) {
            case 1:
                selectedAddress = (Orderaddress) data.getExtras().getParcelable(
                        "address");
                calculateFreight();
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}

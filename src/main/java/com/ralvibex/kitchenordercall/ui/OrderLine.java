/*
 * Holds one order line of a card with its row view: name, quantity, message and options parsed
 * from JSON, plus a ready flag. The constructor wires the detail button to open the card's remark
 * panel and the out button to mark the line ready, then update fills the fields.
 */
package com.ralvibex.kitchenordercall.ui;

import android.view.View;
import android.widget.TextView;

import com.ralvibex.kitchenordercall.R;
import com.ralvibex.kitchenordercall.b.AppConfig;
import com.ralvibex.kitchenordercall.b.Utils;

import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderLine
{
    public OrderLine(View v, OrderCard c, String nm, int cnt, String msg, JSONArray opt) throws JSONException
    {
        card = c;

        view = v;

        // 배출 버튼 처리
        outButton = view.findViewById(R.id.order_out);
        detailButton = view.findViewById(R.id.order_det);
        // Hidden, keeping its space, when the line has no options.
        detailButton.setVisibility(opt == null || opt.length() <= 0 ? View.INVISIBLE : View.VISIBLE);
        // 비고 영역 표시 눌럿을때
        detailButton.setOnClickListener(new ShowRemarkClickListener(this));
        // 배출 버튼 처리
        outButton.setOnClickListener(new ReadyOutClickListener(this));

        // 정보 업데이트
        update(nm, cnt, msg, opt);
    }

    public void update(String nm, int cnt, String msg, JSONArray opt) throws JSONException
    {
        name = nm;
        quantity = cnt;
        // Zero or negative quantities show blank; others use the default locale's grouping, so
        // 1200 becomes 1,200 in an English locale.
        quantityText = cnt < 1 ? "" : NumberFormat.getInstance().format(cnt);
        message = msg;

        // Only the first option goes into the summary; every option is kept in the list below.
        if (opt.length() < 1)
            optionSummary = "";
        else {
            JSONObject op = opt.getJSONObject(0);

            optionSummary = Utils.toText(op.getString("OPTION_NM")) + " " + op.getInt("OPTION_QTY") +
                    AppConfig.mainActivity.getString(R.string.ready_ea);
        }

        // Each update resets the line to not ready.
        ready = false;

        options = new ArrayList<OrderOption>();

        if (opt != null)
            for (int i = 0; i < opt.length(); i++) {
                JSONObject o = opt.getJSONObject(i);

                options.add(new OrderOption(Utils.toText(o.getString("OPTION_NM")), o.getInt("OPTION_QTY")));
            }
    }

    // 카드 전체
    public OrderCard card;

    // 표현하는 뷰 영역
    public View view;

    // 주문 라인명
    public String name;

    // 주문 라인 개수
    public int quantity;

    // 주문 라인 개수 문자열
    public String quantityText;

    // 주문요청사항
    public String message;

    // 주문 옵션 요약
    public String optionSummary;

    // 준비완료 여부
    public boolean ready;

    // 주문 옵션
    public ArrayList<OrderOption> options;

    // 배출 버튼
    TextView outButton;

    // 비고 보기
    private TextView detailButton;
}

/*
 * Looks up the place a phone number belongs to and shows it on screen. onCreateView inflates the
 * layout, creates a DBUtil from the activity into its own field, which hides the inherited one,
 * and wires the query button. Each press validates the text with DialogUtil.checkNumber, strips a
 * +86 prefix, cuts a lookup key from the number and passes it to queryPlacePhoneDeep. An empty
 * result, or input that is the literal text "null", is shown as 未知.
 */
package com.valdaria.harassmentinterception.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valdaria.harassmentinterception.R;
import com.valdaria.harassmentinterception.utils.DBUtil;
import com.valdaria.harassmentinterception.utils.DialogUtil;

/****************************************
 * 功能说明: 归属地查询页面
 */
public class QueryPlaceFragment extends BaseFragment {

    private View view;
    //号码输入框
    private EditText queryNumber;
    //号码查询按钮
    private AppCompatButton queryButton;

    //显示查询结果的组件
    private TextView resultText;

    private DBUtil dbUtil;
    //显示归属地数据提供
    private TextView haomatigongText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Needed before the util call below, since the base class creates util there.
        super.onCreateView(inflater, container, savedInstanceState);
        dbUtil = new DBUtil(getActivity());
        view = inflater.inflate(R.layout.fragment_queryplace, container, false);
        //将所有的控件以id来找到
        queryNumber = (EditText) view.findViewById(R.id.query_number);
        queryButton = (AppCompatButton) view.findViewById(R.id.query_button);
        resultText = (TextView) view.findViewById(R.id.query_result);
        //初始化输出结果框，将其设置为空
        resultText.setText("");
        haomatigongText = (TextView) view.findViewById(R.id.haomatigong);
        haomatigongText.setText("号码归属地数据提供: 微信-> " + util.getwechat());

        //注册点击事件
        queryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String number = queryNumber.getText().toString();
                //判断号码是否有效
                if (!DialogUtil.checkNumber(number)) {
                    Toast.makeText(getActivity(), "请输入正确的号码", Toast.LENGTH_SHORT).show();
                } else {
                    String querynumber;
                    //判断是否含有+86
                    if (number.contains("+86")) {
                        // Drops the first three characters wherever the +86 appears, e.g.
                        // +8613812345678 becomes 13812345678.
                        number = number.substring(3, number.length());
                    }

                    //查询数据库中的归属地信息
                    String place = "";
                    //如果号码有效，则查询归属地
                    if (!"null".equals(number)) {
                        // Numbers starting with 1 and longer than 5 digits are treated as mobiles
                        // and keyed by up to their first seven digits, e.g. 13812345678 gives 1381234.
                        if (number.length() > 5 && number.startsWith("1")) {
                            //如果查询是手机号码，则取前七位号码
                            querynumber = number.substring(0, Math.min(7, number.length()));
                            // A six-digit number such as 138123 keeps all six digits as the key,
                            // because Math.min caps the cut at the length.
                            place = dbUtil.queryPlacePhoneDeep(querynumber);
                        } else if (!number.startsWith("01") && !number.startsWith("02")) {
                            //其他号码取前四位区号
                            querynumber = number.substring(0, 4);
                            // Covers four-digit area codes and short numbers starting with 1, e.g.
                            // 07551234567 gives 0755, and 10086, having only five digits, gives
                            // 1008.
                            place = dbUtil.queryPlacePhoneDeep(querynumber);
                        } else {
                            //以01、02开头的号码取前三位区号
                            querynumber = number.substring(0, 3);
                            // For example, 01012345678 gives 010 and 02112345678 gives 021.
                            place = dbUtil.queryPlacePhoneDeep(querynumber);
                        }
                    } else {
                        // Reached only when the text, after any +86 cut, is exactly the word null.
                        place = "未知";
                    }
                    //将号码的归属地显示出来
                    if (TextUtils.isEmpty(place)) {
                        // Also catches a lookup that returns an empty or null string, so the label
                        // never shows a blank place.
                        place = "未知";
                    }
                    resultText.setText("卡号归属地: " + place);
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * No refresh happens here; the result text stays as last set until the next button press.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}

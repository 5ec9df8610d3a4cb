/*
 * Reads a phone number from the input field when the button is tapped and checks it with
 * DialogUtil.checkNumber. A valid number goes to util.up and is confirmed with a toast that
 * repeats it; a rejected number only gets an error toast.
 */
package com.valdaria.harassmentinterception.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.valdaria.harassmentinterception.R;
import com.valdaria.harassmentinterception.utils.DialogUtil;

/****************************************
 * 功能说明: 号码举报页面，把号码报给服务器
 */
public class NumberJubaoFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_jubao, container, false);
        final EditText jubaoNumber = (EditText) view.findViewById(R.id.jubao_number);
        AppCompatButton jubaoButton = (AppCompatButton) view.findViewById(R.id.jubao_button);
        jubaoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at tap time rather than when the view is built, so edits made
                // after the page opens are used.
                String number = jubaoNumber.getText().toString();
                if (!DialogUtil.checkNumber(number)) {
                    Toast.makeText(getActivity(), "请输入正确的号码", Toast.LENGTH_SHORT).show();
                } else {
                    // The number is passed exactly as typed, with no trimming or reformatting
                    // after the check.
                    util.up(number);
                    Toast.makeText(getActivity(), "已举报号码" + number, Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }
}

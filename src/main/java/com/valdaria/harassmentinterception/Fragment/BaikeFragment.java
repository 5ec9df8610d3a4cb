/*
 * Shows one string resource in the fragment_text layout; subclasses override textId to reuse the
 * same page for a different text.
 */
package com.valdaria.harassmentinterception.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdaria.harassmentinterception.R;

/****************************************
 * 功能说明: 骚扰电话百科页面，一页可滚动的文字
 */
public class BaikeFragment extends BaseFragment {

    /** The string resource this page shows. */
    protected int textId() {
        return R.string.baike;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.fragment_text, container, false);
        ((TextView) view.findViewById(R.id.text_content)).setText(textId());
        return view;
    }
}

/*
 * Reuses BaikeFragment's text page for the news string by overriding only textId.
 */
package com.valdaria.harassmentinterception.Fragment;

import com.valdaria.harassmentinterception.R;

/****************************************
 * 功能说明: 相关新闻页面，与百科页相同的文字页
 */
public class NewsFragment extends BaikeFragment {

    @Override
    protected int textId() {
        return R.string.news;
    }
}

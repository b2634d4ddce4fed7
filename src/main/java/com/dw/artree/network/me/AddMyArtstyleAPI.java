/*
 * Sends a list of category ids with a replace flag to add_my_artstyle. getParams expands the list
 * into numbered parameters each time it is called.
 */
package com.dw.artree.network.me;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.util.List;

public class AddMyArtstyleAPI extends APIBaseImpl<AddMyArtstyleAPI.Response> {
    private Integer replace = 0;// = 0, 添加画种；=1，替换画种；
    private List<Integer> categories;// 列表参数

    public AddMyArtstyleAPI(Integer replace,  List<Integer> categories) {
        super();
        this.replace = replace;
        this.categories = categories;
    }

    @Override
    public String getPath() {
        return "add_my_artstyle";
    }

    @Override
    public String getParams() {
        // Replace 0 with categories [3, 7] gives &replace=0&category0=3&category1=7. An empty list
        // leaves just the flag, and a null list throws NullPointerException here.
        StringBuffer sb = new StringBuffer("&replace=" + replace);
        for (int i = 0;i<categories.size();i++){
            // 按列表下标编号的类别参数
            sb.append("&category" + i + "=" + String.valueOf(categories.get(i)));
        }
        return sb.toString();

    }

    public static class Response extends Result {
    }
}

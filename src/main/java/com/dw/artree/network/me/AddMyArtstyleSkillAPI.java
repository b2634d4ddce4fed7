/*
 * Sends category ids to the add_my_artstyle_skill path using the same numbered-parameter layout as
 * AddMyArtstyleAPI. The flag is fixed rather than taken from the constructor.
 */
package com.dw.artree.network.me;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.util.List;

public class AddMyArtstyleSkillAPI extends APIBaseImpl<AddMyArtstyleSkillAPI.Response> {
    private Integer replace;
    private List<Integer> categories;

    public AddMyArtstyleSkillAPI(Integer replace, List<Integer> categories) {
        super();
        this.replace = replace;
        this.categories = categories;
    }

    @Override
    public String getPath() {
        return "add_my_artstyle_skill";
    }

    @Override
    public String getParams() {
        // 始终以 replace=1 发送，不使用 replace 字段
        StringBuffer sb = new StringBuffer("&replace=1");
        // Categories [4] give &replace=1&category0=4. A null list fails with NullPointerException
        // when getParams runs, not at construction.
        for (int i = 0;i<categories.size();i++){
            // 按列表下标编号的类别参数
            sb.append("&category" + i + "=" + String.valueOf(categories.get(i)));
        }
        return sb.toString();

    }

    public static class Response extends Result {}
}

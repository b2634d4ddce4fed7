/*
 * Builds a third-party login request. The constructor maps the LoginBy choice to its number,
 * stores the id and token, and fixes the parameter string once through setParams, with client=3
 * appended. The result type is PhoneLoginAPI.Response, the same one the other login requests use.
 */
package com.dw.artree.network.security;

import com.dw.artree.network.APIBaseImpl;

public class Login3rdAPI extends APIBaseImpl<PhoneLoginAPI.Response> {

    /**
     * Each constant carries the number sent as loginby: WEIBO 3, WEIXIN 4, QQ 5.
     */
    public enum LoginBy {
        WEIBO (3),
        WEIXIN (4),
        QQ (5);

        private int loginby;

        LoginBy(int loginby) {
            this.loginby = loginby;
        }

        public int getLoginby() {
            return this.loginby;
        }
    }


    private int loginby;
    private String third_id;
    private String third_token;
    /**
     * sex, birthday, headpic and intro are only held by the fluent setters; none of them goes into
     * the parameters built in the constructor.
     */
    private String sex;
    private String birthday;
    private String headpic;
    private String intro;


    public Login3rdAPI(LoginBy loginby, String third_id, String third_token) {
        setLoginby(loginby.getLoginby());
        setThird_id(third_id);
        setThird_token(third_token);
        // Parameters are captured here, so calling setLoginby, setThird_id or setThird_token
        // afterwards changes the fields but not what setParams received. The values are joined
        // without encoding.
        setParams("&loginby=" + getLoginby()
                + "&third_id=" + third_id
                + "&third_token=" + getThird_token()
                + "&client=3");
    }


    @Override
    public String getPath() {
        return "login_3rd";
    }

    public int getLoginby() {
        return loginby;
    }

    public Login3rdAPI setLoginby(int loginby) {
        this.loginby = loginby;
        return this;
    }

    public String getThird_id() {
        return third_id;
    }

    public Login3rdAPI setThird_id(String third_id) {
        this.third_id = third_id;
        return this;
    }

    public String getThird_token() {
        return third_token;
    }

    public Login3rdAPI setThird_token(String third_token) {
        this.third_token = third_token;
        return this;
    }

    public String getSex() {
        return sex;
    }

    public Login3rdAPI setSex(String sex) {
        this.sex = sex;
        return this;
    }

    public String getBirthday() {
        return birthday;
    }

    public Login3rdAPI setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }

    public String getHeadpic() {
        return headpic;
    }

    public Login3rdAPI setHeadpic(String headpic) {
        this.headpic = headpic;
        return this;
    }

    public String getIntro() {
        return intro;
    }

    public Login3rdAPI setIntro(String intro) {
        this.intro = intro;
        return this;
    }
}

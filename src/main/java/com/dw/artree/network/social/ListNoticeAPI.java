/*
 * Pages through notices from "list_notice". A caller sets either after or before to a cursor id,
 * and getParams turns it into the query. The registered factory converts the "nomore" value so it
 * can be read as a Boolean.
 */
package com.dw.artree.network.social;

import com.dw.artree.models.Notice;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import flexjson.JsonNumber;
import flexjson.ObjectBinder;
import flexjson.factories.BooleanObjectFactory;

import java.lang.reflect.Type;
import java.util.List;

public class ListNoticeAPI extends APIBaseImpl<ListNoticeAPI.Response> {

    public ListNoticeAPI() {
        registerObjectFactory("nomore", new NomoreObjectFactory());
    }

    @Override
    public String getPath() {
        return "list_notice";
    }

    private Long after;
    private Long before;

    public void setAfter(Long after) {
        this.after = after;
    }

    public void setBefore(Long before) {
        this.before = before;
    }

    @Override
    public String getParams() {
        // after wins when both are set: after=5 and before=9 yield "&after=5". With neither set,
        // no paging parameter is sent.
        return after != null ? "&after=" + after :
                (before != null ? "&before=" + before : "");
    }

    // "nomore" may arrive as a number; any positive value means true
    public static class NomoreObjectFactory extends BooleanObjectFactory {
        @Override
        public Object instantiate(ObjectBinder context, Object value, Type targetType, Class targetClass) {

            Boolean b;
            // A number maps by sign: 3 gives true, while 0 or -1 give false. Any other value is
            // cast to Boolean, so a string here would throw ClassCastException.
            if (value instanceof JsonNumber) {
                JsonNumber jsonNumber = (JsonNumber) value;
                int jValue = jsonNumber.intValue();
                if (jValue > 0) {
                    b = true;
                } else {
                    b = false;
                }


            } else {
                b = (Boolean) value;
            }
            return b;
        }
    }

    public static class Response extends Result {
        private List<Notice> notice;

        public List<Notice> getNotice() {
            return notice;
        }

        public void setNotice(List<Notice> notice) {
            this.notice = notice;
        }
    }
}

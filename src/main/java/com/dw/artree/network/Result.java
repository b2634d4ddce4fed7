package com.dw.artree.network;

/**
 * Common part of every old endpoint's reply: the error code (200 is success) and message, and for
 * paged lists the page returned and whether more pages follow.
 */
public class Result {

    private int error_code;
    private String error;
    private boolean nomore;
    private int current_page;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public boolean isNomore() {
        return nomore;
    }

    public void setNomore(boolean nomore) {
        this.nomore = nomore;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }
}

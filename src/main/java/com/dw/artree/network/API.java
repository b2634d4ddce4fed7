package com.dw.artree.network;

import android.content.Context;

import java.util.Map;

/**
 * One endpoint of the old backend: its path, paging, method and parameters, and how to call it.
 */
public interface API<T extends Result> {

    int getNum();

    int getPage();

    int getMethod();

    String getParams();

    Map<String, String> getPostParams();

    String getPath();

    void execute(Context context, Consumer<T> consumeResponse);
}

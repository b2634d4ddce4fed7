/*
 * Base class for the app's GET calls to the server. A subclass supplies a path and a query string,
 * and this class builds the full address, queues it on a shared Volley queue and turns the JSON
 * reply into the subclass's result type with flexjson. The url buffer is state shared across
 * calls: buildPager adds page and num to it, and getUrl adds the key and getParams(). Because
 * getUrl then resets the buffer, buildPager must be called again before each execute that needs
 * paging.
 */
package com.dw.artree.network;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dw.artree.HttpConstant;
import com.dw.artree.network.social.support.CommonObjectFactory;
import com.dw.artree.utils.Androids;
import com.dw.artree.utils.Volleys;

import flexjson.JSONDeserializer;
import flexjson.ObjectFactory;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Map;

public abstract class APIBaseImpl<T extends Result> implements API<T> {

    private final String TAG = getClass().getName();

    /**
     * Page size sent as num by buildPager; it stays 10 unless setNum is called.
     */
    private int num = 10;

    /**
     * 用于控制分页
     */
    public int page = 1;

    private String params = "";
    /**
     * The url buffer below joins this with getPath() while the object is still being constructed,
     * so getPath must not depend on subclass fields.
     */
    private String baseURI = HttpConstant.getBASE_URL() + "cgi-bin/";
    private String key = "";
    /**
     * Built from getPath(); buildPager and getUrl append to it, and getUrl starts it afresh once
     * the full address is read.
     */
    private StringBuffer url = new StringBuffer(baseURI + getPath() + "?");
    /**
     * Keys are either a Class or a path String; execute passes each one to the deserializer
     * according to its key type and ignores any other key type.
     */
    private Map<Object, ObjectFactory> objectFactoryMap = new HashMap<>();
    private Class<T> clazz;
    /**
     * Optional callback run on every reply before the error-code check. It receives the parsed
     * result on success or the VolleyError on a network failure.
     */
    private Consumer always;

    @Override
    public int getNum() {
        return num;
    }

    @Override
    public int getPage() {
        return page;
    }

    public APIBaseImpl() {
        // T is read from the direct superclass's type argument. This works only when a concrete
        // class extends APIBaseImpl<X> directly; a raw or deeper subclass makes the cast fail.
        clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // Every call starts with this Object.class factory registered.
        registerObjectFactory(Object.class, new CommonObjectFactory());
    }

    private APIBaseImpl<T> appendParam(String name, String value) {
        // The first parameter after ? gets no & before it. For example, on a fresh buffer
        // buildPager yields ...?page=1&num=10.
        if (url.toString().endsWith("?")) {
            url.append(name + "=" + value);
        } else {
            url.append("&" + name + "=" + value);
        }
        return this;
    }

    public String getApiKey(Context context) {
        // Compares by reference, so the preferences are read only while key still holds its
        // initial literal. If no key is stored, key becomes null, and later calls return null
        // without reading again.
        if (key == "") {
            key = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                    .getString("key", null);
        }
        return key;
    }


    /******************************构建器*************************************************/
    public APIBaseImpl<T> setNum(int num) {
        this.num = num;
        return this;
    }

    public APIBaseImpl<T> setParams(String params) {
        this.params = params;
        return this;
    }

    public APIBaseImpl<T> setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public int getMethod() {
        return Request.Method.GET;
    }

    @Override
    public String getParams() {
        // A null params value adds nothing to the address.
        return params == null ? "" : params;
    }

    /**
     * 根据getParams拼接完整请求地址
     *
     * @return 完整请求地址
     */
    public String getUrl(Context context) {
        // The key comes first and the subclass's params follow, so params must begin with &. For
        // example, add_art_collection gives
        // .../cgi-bin/add_art_collection?key=K&name=...&visible=1.
        appendParam("key", getApiKey(context));
        url.append(getParams());
        String fullUrl = url.toString();
        // Paging that buildPager added is dropped along with everything else.
        url = new StringBuffer(baseURI + getPath() + "?");
        return fullUrl;
    }

    public APIBaseImpl<T> buildPager() {
        appendParam("page", page + "")
                .appendParam("num", num + "");
        return this;
    }


    public APIBaseImpl<T> registerObjectFactory(Class clazz, ObjectFactory objectFactory) {
        // Registering the same key again replaces the earlier factory.
        objectFactoryMap.put(clazz, objectFactory);
        return this;
    }

    public APIBaseImpl<T> registerObjectFactory(String path, ObjectFactory objectFactory) {
        objectFactoryMap.put(path, objectFactory);
        return this;
    }

    public APIBaseImpl<T> always(Consumer consumer) {
        // Only one always callback is kept; a later call replaces it.
        this.always = consumer;
        return this;
    }

    @Override
    public Map<String, String> getPostParams() {
        return new HashMap<>();
    }

    public void execute(final Context context, final Consumer<T> consumeResponse, final Response.ErrorListener errorListener) {
        // The address is built, and the buffer reset, before the network check. As a result,
        // paging set by buildPager is used up even when nothing is sent.
        String url = getUrl(context);
        if (!Androids.isConnect(context)) {
            Toast.makeText(context, "网络不可用,请检查设置", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d("====", url);
        url = Androids.encodeUrl(url);
        StringRequest jsonObjectRequest = new StringRequest(getMethod(), url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("====", response);
                try {
                    // A new deserializer is built for each reply with T as the root type, so it
                    // uses whatever factories are registered when the reply arrives.
                    JSONDeserializer<T> jsonDeserializer = new JSONDeserializer<T>().use(null, clazz);
                    for (Object key : objectFactoryMap.keySet()) {
                        if (key instanceof Class) {
                            jsonDeserializer.use((Class) key, objectFactoryMap.get(key));
                        } else if (key instanceof String) {
                            jsonDeserializer.use(key.toString(), objectFactoryMap.get(key));
                        }
                    }
                    final T jsonResult = jsonDeserializer.deserialize(response);
                    // always runs before the code check, so it also sees results the server marked
                    // as failed.
                    if (always != null) {
                        always.doPostResponse(jsonResult);
                    }
                    // Only codes 200 and 10138 reach consumeResponse. Any other code just shows
                    // the server's error text as a toast.
                    if (jsonResult.getError_code() != 200 && jsonResult.getError_code() != 10138) {
                        globalErrorProcess(context, jsonResult.getError_code(), jsonResult.getError());
                        return;
                    }
                    consumeResponse.doPostResponse(jsonResult);
                } catch (Exception e) {
                    Log.e(TAG, "数据解析错误", e);
                    globalErrorProcess(context, -1, "数据错误");
                    if (errorListener != null)
                        errorListener.onErrorResponse(new VolleyError(e));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, String.valueOf(error.getMessage()));
                // An always callback must accept both a result and a VolleyError, since both
                // arrive through it.
                if (always != null) {
                    always.doPostResponse(error);
                }
                if (errorListener != null)
                    errorListener.onErrorResponse(error);
            }
        });
        Volleys.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void execute(final Context context, final Consumer<T> consumeResponse) {
        // Without an error listener, network errors are only logged and passed to always.
        execute(context, consumeResponse, null);
    }

    private void globalErrorProcess(Context context, int errorCoe, String defaultError) {
        Log.e(TAG, defaultError);
        Toast.makeText(context, defaultError, Toast.LENGTH_SHORT).show();
    }

}

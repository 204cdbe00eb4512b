package com.obdavel.xianyidian.data.network;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.loopj.android.http.RequestParams;
import com.obdavel.common.lib.log.Logger;
import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.data.network.base.BaseProtocol;
import com.obdavel.xianyidian.data.network.base.HttpClient;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.model.BaseData;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.User;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The base of every loader: sends its params to getApiUrl() through HttpClient (with the
 * logged-in user's cookie), reads the envelope BaseModel {code, msg, data} and hands data to the
 * listener's onLoadEnd when code is 0, else code and msg to onLoadError; both on the main thread.
 * A reload while an earlier request of the same loader is in flight drops the earlier answer.
 */
public abstract class HttpLoader<T> {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /** pageflag of an answer from the network; 3 (HttpSetting.NET_TEHN_CACHE) would mark a cached one. */
    public static final int PAGE_FLAG_NET = 0;
    /** errCode when no answer arrived. */
    public static final int ERR_NETWORK = -1;
    /** errCode when the answer could not be read. */
    public static final int ERR_PARSE = -2;

    protected boolean isGzip;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, List<File>> files = new LinkedHashMap<>();
    private LoaderListener<T> listener;
    private Answer current;

    public abstract String getApiUrl();

    protected boolean isPost() {
        return false;
    }

    protected boolean needCache() {
        return false;
    }

    protected boolean needPageTurn() {
        return false;
    }

    /** The envelope's type; data that is absent or not an object reads as null for a BaseData type. */
    public TypeReference<?> getTypeRef() {
        return new TypeReference<BaseModel<BaseData>>() {
        };
    }

    public Class<?> getModelClass() {
        return dataType().getRawClass();
    }

    public boolean getIsGzip() {
        return isGzip;
    }

    /** A null value leaves the key out of the request. */
    public void addRequestParams(String key, String value) {
        params.put(key, value);
    }

    /** Several files under one key are all sent under that key. */
    public void addRequestParams(String key, File file) {
        if (!files.containsKey(key)) {
            files.put(key, new ArrayList<File>());
        }
        files.get(key).add(file);
    }

    public void removeRequestParams(String key) {
        params.remove(key);
        files.remove(key);
    }

    public void setLoadListener(LoaderListener<T> listener) {
        this.listener = listener;
    }

    public void load(LoaderListener<T> listener) {
        setLoadListener(listener);
        reload();
    }

    /** Sends the current params; the answer goes to the listener set now. */
    public void reload() {
        Answer answer = new Answer(listener);
        current = answer;
        RequestParams request = new RequestParams();
        for (Map.Entry<String, String> e : params.entrySet()) {
            request.put(e.getKey(), e.getValue());
        }
        try {
            for (Map.Entry<String, List<File>> e : files.entrySet()) {
                List<File> list = e.getValue();
                if (list.size() == 1) {
                    request.put(e.getKey(), list.get(0));
                } else {
                    request.put(e.getKey(), list.toArray(new File[0]));
                }
            }
        } catch (FileNotFoundException e) {
            answer.error(ERR_NETWORK, "文件不存在: " + e.getMessage());
            return;
        }
        User user = UserCache.getInstance().getUser();
        String cookie = user == null ? null : user.getCookie();
        Header[] headers = cookie == null ? null : new Header[]{new BasicHeader("Cookie", cookie)};
        if (isPost()) {
            HttpClient.httpPostWithCookie(getApiUrl(), headers, request, answer);
        } else {
            HttpClient.httpsGetWithCookie(getApiUrl(), headers, request, answer);
        }
    }

    private JavaType dataType() {
        JavaType envelope = MAPPER.getTypeFactory().constructType(getTypeRef());
        JavaType data = envelope.containedType(0);
        return data == null ? envelope : data;
    }

    /** The answer to one request; dropped if a later reload has replaced it. */
    private final class Answer extends BaseProtocol.MyListener {

        private final LoaderListener<T> to;

        Answer(LoaderListener<T> to) {
            this.to = to;
        }

        void error(int code, String msg) {
            if (current == this) {
                current = null;
                if (to != null) {
                    to.onLoadError(PAGE_FLAG_NET, code, msg);
                }
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(int statusCode, Header[] headers, byte[] body) {
            int code;
            String msg;
            T data = null;
            try {
                JsonNode root = MAPPER.readTree(body);
                if (root == null || !root.has("code")) {
                    throw new IllegalArgumentException("no code in answer");
                }
                code = root.get("code").asInt();
                msg = root.hasNonNull("msg") ? root.get("msg").asText() : "";
                JsonNode node = root.get("data");
                JavaType type = dataType();
                if (code == 0 && node != null && !node.isNull()
                        && (node.isObject() || !BaseData.class.isAssignableFrom(type.getRawClass()))) {
                    data = (T) MAPPER.convertValue(node, type);
                }
            } catch (Exception e) {
                Logger.log("bad answer from " + getApiUrl() + ": " + e);
                error(ERR_PARSE, "数据解析失败");
                return;
            }
            if (code != 0) {
                error(code, msg);
            } else if (current == this) {
                current = null;
                if (to != null) {
                    to.onLoadEnd(PAGE_FLAG_NET, data);
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
            Logger.log("request failed " + getApiUrl() + " (" + statusCode + "): " + error);
            error(ERR_NETWORK, "网络异常，请稍后重试");
        }

        @Override
        public void onProgress(long bytesWritten, long totalSize) {
            if (current == this && to instanceof BaseProtocol.LoadImageListener) {
                ((BaseProtocol.LoadImageListener) to).onProgress(bytesWritten, totalSize);
            }
        }
    }
}

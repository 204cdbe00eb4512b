/*
 * Holds one statistics event and turns it into a JSONObject. The constructor stamps the creation
 * time and copies latitude and longitude from the location held by MemoryDataStore at that moment,
 * so later location changes don't reach the event. eventToJOSNObj picks the plain form when no
 * string map is set, and the form with an "ext" object otherwise. Both forms write the same base
 * fields, including a fixed "project" value.
 */
package com.obdavel.xianyidian.model.event;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.obdavel.common.lib.log.Logger;
import com.obdavel.xianyidian.data.datasource.MemoryDataStore;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计模型
 */
public class PostEvent {

    /**
     * Sent under the JSON key "key".
     */
    private String event_id;

    private int uid;

    private String scene;

    private String tag;
    /**
     * The JSON "ext" entry is built from stringMap, not from this field.
     */
    private String ext;

    /**
     * Milliseconds since the epoch, set in the constructor and sent as "t".
     */
    private long time;
    private HashMap<String,String> stringMap;

    /**
     * Sent as "state" only when non-zero, so 0 means no state.
     */
    private int state;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public PostEvent(String event_id, int uid, String scene, String tag, int state, HashMap<String, String> stringMap) {
        this.event_id = event_id;
        this.uid = uid;
        this.scene = scene;
        this.tag = tag;
        this.state = state;
        this.stringMap = stringMap;
        // When the store has no location, latitude and longitude stay 0.0 and are still sent as
        // "lat" and "lon".
        location = MemoryDataStore.getInstance().getDbLocation();
        if (location != null) {
            this.latitude = location.getLatitude();
            this.longtitude = location.getLongitude();
        }
        this.time = System.currentTimeMillis();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }


    public HashMap<String, String> getStringMap() {
        return stringMap;
    }

    public void setStringMap(HashMap<String, String> stringMap) {
        this.stringMap = stringMap;
    }

    private double latitude;
    private double longtitude;

    /**
     * Kept from construction; only its coordinates go into the JSON.
     */
    private BDLocation location;

    /**
     * Only a null map selects the plain form. An empty but non-null map still takes the key/value
     * path and sends an empty "ext" object.
     */
    public JSONObject eventToJOSNObj(){
        if (getStringMap() == null) {
            return getEventJOSNobj();
        }else{
            return getEventKVJOSNobj();
        }

    }

    private JSONObject getEventJOSNobj() {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("key",event_id);
            jsonObject.put("t",time);
            jsonObject.put("uid", uid);
            jsonObject.put("lat",latitude);
            jsonObject.put("lon",longtitude);
            jsonObject.put("project","haier");
            // A null or empty scene or tag is left out of the JSON rather than sent as a blank
            // string.
            if (!TextUtils.isEmpty(scene)) {
                jsonObject.put("scene",scene);
            }
            if (!TextUtils.isEmpty(tag)) {
                jsonObject.put("tag",tag);
            }
            if (state != 0) {
                jsonObject.put("state",state);
            }

        } catch (JSONException e) {
            // The JSONException is caught, so the object is still returned with whatever fields
            // were put before the failure.
            Logger.log("ShareSDK Statistics","json error in PostObjEvent getEventJOSNobj");
            e.printStackTrace();
        }
        return jsonObject;
    }

    private JSONObject getEventKVJOSNobj(){
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("key",event_id);
            jsonObject.put("t",time);
            jsonObject.put("uid", uid);
            jsonObject.put("lat",latitude);
            jsonObject.put("lon",longtitude);
            jsonObject.put("project","haier");
            if (!TextUtils.isEmpty(scene)) {
                jsonObject.put("scene",scene);
            }
            if (!TextUtils.isEmpty(tag)) {
                jsonObject.put("tag",tag);
            }
            if (state != 0) {
                jsonObject.put("state",state);
            }

            // at most 10 entries of the map go into "ext"
            int num = 1;
            JSONObject stringObject = new JSONObject();
            Set<String> strings =getStringMap().keySet();
            // num starts at 1 and is checked before each put, so keys 1 through 10 are written and
            // the 11th key ends the loop. Keys come in HashMap order, so the ten kept from a
            // larger map need not be the first ten inserted.
            for (String key : strings) {
                if (num > 10) {
                    break;
                }
                stringObject.put(key,getStringMap().get(key));
                num++;
            }
            // Always added on this path, even when the map is empty.
            jsonObject.put("ext", stringObject);

        } catch (JSONException e) {
            Logger.log("ShareSDK Statistics","json error in PostObjEvent getEventJOSNobj");
            e.printStackTrace();
        }
        return jsonObject;
    }
}

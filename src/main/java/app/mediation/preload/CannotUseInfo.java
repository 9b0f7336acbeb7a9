/*
 * Records why one waterfall entry of a preload could not be used: its slot id, its show and load
 * order, and any fill error. It then turns that record into a JSON object string. PreloadManager
 * fills it through the setters and joins several of these strings into the array it reports.
 */
package app.mediation.preload;

import org.json.JSONException;
import org.json.JSONObject;

public class CannotUseInfo {
    public String mediationRit;
    public int showSort;
    public int loadSort;
    /**
     * 1、2:广告已过期
     * 3:加载失败
     * 4:加载结束但是没有广告返回
     */
    public int reason;
    public String fillErrorMsg;
    public int fillErrorCode;

    public void setMediationRit(String mediationRit) {
        this.mediationRit = mediationRit;
    }

    public void setShowSort(int showSort) {
        this.showSort = showSort;
    }

    public void setLoadSort(int loadSort) {
        this.loadSort = loadSort;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setFillErrorMsg(String fillErrorMsg) {
        this.fillErrorMsg = fillErrorMsg;
    }

    public void setFillErrorCode(int fillErrorCode) {
        this.fillErrorCode = fillErrorCode;
    }

    /**
     * Each field is written under a snake_case key. If building the object throws, a fixed
     * fallback object is returned so that the caller's joined array text still parses.
     */
    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("reason", reason);
            jsonObject.put("fill_error_code", fillErrorCode);
            jsonObject.put("fill_error_msg", fillErrorMsg);
            jsonObject.put("mediation_rit", mediationRit);
            jsonObject.put("load_sort", loadSort);
            jsonObject.put("show_sort", showSort);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "{\"name\": \"json err\"}";
    }
}

/*
 * Exposes native actions to the web page through the JsPlugin base class; per the existing comment
 * on aa, the page calls these methods by name. The methods act on the Activity given at
 * construction. Most of them forward only when that activity implements ManagerNavigationBar and
 * otherwise do nothing. getClientInfo builds its reply locally, and finish closes the host
 * activity, optionally returning RESULT_OK to the page that opened it.
 */
package com.example.lanct_unicom_health.util;

import android.app.Activity;

import com.example.lanct_unicom_health.ui.activity.WebviewActivity;
import com.liwg.jsbridge.library.JSFunction;
import com.liwg.jsbridge.library.JsPlugin;

import org.json.JSONException;
import org.json.JSONObject;

public class Native extends JsPlugin {
    /**
     * Host screen. It stays null with the no-arg constructor, so every instanceof check below
     * fails and the forwarding methods do nothing.
     */
    private Activity activity;


    public Native() {

    }

    /**
     * finish needs this constructor, because it calls activity.finish() without a null check.
     */
    public Native(Activity activity) {
        this.activity = activity;
    }


    /**
     * RESULT_OK is set only when the host is a WebviewActivity whose isRefreshPreviousPage()
     * returns true. Otherwise the result keeps Android's default, RESULT_CANCELED, so the opener
     * can decide whether to reload.
     */
    public void finish() {
        if (activity instanceof WebviewActivity) {
            if (((WebviewActivity) activity).isRefreshPreviousPage()) {
                activity.setResult(Activity.RESULT_OK);
            }
        }
        activity.finish();
    }


    public void save() {

    }

    /**
     * 保存图片 android 接口
     */
    public void getSaveImage() {
        if (activity instanceof ManagerNavigationBar) {
            ((ManagerNavigationBar) activity).getSaveImage();
        }
    }

    /**
     * 拍照获取图片接口
     */
    public void getTakePhotoImage(JSFunction success, JSFunction error) {
        // When the host is not a ManagerNavigationBar, neither success nor error is executed, so
        // the page gets no reply at all.
        if (activity instanceof ManagerNavigationBar) {
            ((ManagerNavigationBar) activity).getTakePhotoImage(success, error);
        }
    }


    /**
     * 拍照裁剪 接口
     */
    public void getCropTakePhotoImage(JSFunction success, JSFunction error) {
        if (activity instanceof ManagerNavigationBar) {
            ((ManagerNavigationBar) activity).getCropTakePhotoImage(success, error);
        }
    }

    /**
     * 选择图片接口
     */
    public void getPhotoImage(JSFunction success, JSFunction error) {
        if (activity instanceof ManagerNavigationBar) {
            ((ManagerNavigationBar) activity).getPhotoImage(success, error);
        }
    }

    public void getCropPhotoImage(JSFunction success, JSFunction error) {
        if (activity instanceof ManagerNavigationBar) {
            ((ManagerNavigationBar) activity).getCropPhotoImage(success, error);
        }
    }


    /**
     * 检查图片是否存在
     */
    public void checkImageExist(JSFunction jsFunction) {
        if (activity instanceof ManagerNavigationBar) {
            ((ManagerNavigationBar) activity).checkImageExist(jsFunction);
        }
    }


    /**
     * 判断app语言
     */

    public void getSysLanguage(JSFunction language) {
        if (activity instanceof ManagerNavigationBar) {
            ((ManagerNavigationBar) activity).getSysLanguage(language);
        }
    }

    /**
     * 获取客户端信息并传给h5
     */
    public void getClientInfo(JSFunction js) {
        // The client type, device type and version are fixed strings. They are sent to the
        // callback as one JSON string argument, and if a put fails the callback is never executed.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("clienttype", "doctor");//客户端类型
            jsonObject.put("devicetype", "android");//设备类型
            jsonObject.put("versioncode", "3.9.24");  //版本号
            js.execute(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将base64数据交给页面处理（方法名供h5调用）
     */
    public void aa(JSONObject object) {
        // Passes the page's JSON object to the host's base64 handler unchanged.
        if (activity instanceof ManagerNavigationBar) {
            ((ManagerNavigationBar) activity).base64(object);
        }
    }
}

/*
 * Pages implement this contract. Requests that answer the page receive JSFunction callbacks to
 * reply through, and the four photo methods each take a success and an error callback.
 * getSaveImage and base64 take no callback, so nothing goes back through them.
 */
package com.example.lanct_unicom_health.util;

import com.liwg.jsbridge.library.JSFunction;

import org.json.JSONObject;

/**
 * What a page hosting the Native bridge offers it: the stored signature, the language, saving the
 * signature drawn, and photos taken or picked (success gets the uploaded file URLs).
 */
public interface ManagerNavigationBar {
    void checkImageExist(JSFunction function);

    void getSysLanguage(JSFunction function);

    void getSaveImage();

    void base64(JSONObject jsonObject);

    void getTakePhotoImage(JSFunction success, JSFunction error);

    void getCropTakePhotoImage(JSFunction success, JSFunction error);

    void getPhotoImage(JSFunction success, JSFunction error);

    void getCropPhotoImage(JSFunction success, JSFunction error);
}

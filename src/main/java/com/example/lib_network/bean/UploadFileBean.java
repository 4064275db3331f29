/*
 * Read-only holder of a single text field, the file URL; no setter exists to change it.
 */
package com.example.lib_network.bean;

import java.io.Serializable;

/**
 * An uploaded file and the URL it is served at. Serializable, as AppointmentDetailBean holds a
 * list of them.
 */
public class UploadFileBean implements Serializable {
    private String file_url;

    public String getFile_url() {
        return file_url;
    }
}

// Stand-in for the NetEase IM UI kit (not served): a chat screen's customization, passed as an intent extra.
package com.netease.nim.uikit.api.model.session;

import java.io.Serializable;

public class SessionCustomization implements Serializable {
}

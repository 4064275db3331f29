// Stand-in for the NetEase IM UI kit (not served): team member names; no teams exist in-process, so a member shows under the user's own name.
package com.netease.nim.uikit.business.team.helper;

import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class TeamHelper {
    public static String getTeamMemberDisplayName(String teamId, String account) {
        return UserInfoHelper.getUserTitleName(account, SessionTypeEnum.P2P);
    }

    public static String getDisplayNameWithoutMe(String teamId, String account) {
        return getTeamMemberDisplayName(teamId, account);
    }
}

/*
 * Turns the list response into an AdminAccountPage with the total count and one AdminAccountUser
 * per entry of result.users, each holding an email, a name and a userId. The parse result is null
 * when the input is null or when result or its users array is missing.
 */
package com.sc.lazada.me.im.adminaccount;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.parser.ModelParser;

/**
 * json数据 解析成java对象
 */
public class AdminAccountListParser extends ModelParser<AdminAccountPage> {

    public AdminAccountListParser() {
        this.modelKey = "data";
    }

    @Override
    public AdminAccountPage parse(JSONObject data) throws JSONException {
        AdminAccountPage accountPage = new AdminAccountPage();
        if (data == null) {
            return null;
        }
        // Set before the users check, but that page is discarded if the checks below return null.
        accountPage.setLoaded(true);
        accountPage.setTotalCount(data.optInt("totalCount"));
        JSONObject resultData = data.optJSONObject("result");
        if (resultData == null || resultData.optJSONArray("users") == null) {
            return null;
        }

        JSONArray userArray = resultData.optJSONArray("users");
        JSONObject userData = null;
        // An empty users array still returns the page, with setUsers never called.
        if (userArray != null && userArray.length() > 0) {
            int len = userArray.length();
            List<AdminAccountPage.AdminAccountUser> users = new ArrayList<>(len);
            for (int i = 0; i < len; i++) {
                userData = userArray.getJSONObject(i);
                AdminAccountPage.AdminAccountUser user = new AdminAccountPage.AdminAccountUser();
                user.setEmail(userData.optString("email"));
                user.setName(userData.optString("name"));
                // A missing userId parses as 0, which the fragment treats as no selection, so such
                // a user cannot be submitted.
                user.setUserId(userData.optLong("userId"));
                users.add(user);
            }
            accountPage.setUsers(users);
        }
        return accountPage;
    }

    @Override
    public AdminAccountPage parseModel(JSONObject data) throws JSONException {
        // Always null; the conversion is done in parse.
        return null;
    }

}

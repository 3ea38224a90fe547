/*
 * Turns a message, an app link and app details into a VIEW intent on the kakaolink scheme, with
 * the meta info first serialized to JSON by Gson. isAvailable asks the package manager whether any
 * installed activity would accept that intent. Starting an intent that nothing handles throws
 * ActivityNotFoundException.
 */
package com.norsalor.lib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

/**
 * Builds the intent that hands a message and an app link to KakaoTalk.
 */
public class KakaoLink {
    private static final String KAKAO_LINK_URI = "kakaolink://sendurl";

    private Context mContext;
    private Intent mIntent;

    public KakaoLink(Context context, String url, String appId, String appVer, String message,
            String appName, ArrayList<Map<String, String>> metaInfo, String encoding)
            throws UnsupportedEncodingException {
        mContext = context;
        // Each value is encoded on its own, so an "&" or "=" inside it cannot split the fields.
        // URLEncoder turns spaces into "+", so "Play with me" becomes msg=Play+with+me. An unknown
        // encoding name throws UnsupportedEncodingException.
        String uri = KAKAO_LINK_URI
                + "?msg=" + URLEncoder.encode(message, encoding)
                + "&url=" + URLEncoder.encode(url, encoding)
                + "&appid=" + URLEncoder.encode(appId, encoding)
                + "&appver=" + URLEncoder.encode(appVer, encoding)
                + "&appname=" + URLEncoder.encode(appName, encoding)
                + "&metainfo=" + URLEncoder.encode(new Gson().toJson(metaInfo), encoding);
        mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    public Intent getIntent() {
        return mIntent;
    }

    // true when an installed activity (KakaoTalk) takes the link intent
    public boolean isAvailable() {
        // MATCH_DEFAULT_ONLY counts only activities that declare CATEGORY_DEFAULT, the ones an
        // implicit startActivity can reach.
        return !mContext.getPackageManager()
                .queryIntentActivities(mIntent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}

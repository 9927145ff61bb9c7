// Stand-in for ShareSDK's OnekeyShare (Mob's cn.sharesdk.onekeyshare): show() opens Android's ACTION_SEND chooser with the title, text and link.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * The share sheet is the system chooser: the title is its title and the subject, the text and the
 * link (setUrl, else setTitleUrl) the shared text. Comment, site and site URL (QQ-zone fields)
 * follow the link on their own lines when set.
 */
public class OnekeyShare {

    private String mTitle;
    private String mTitleUrl;
    private String mText;
    private String mUrl;
    private String mComment;
    private String mSite;
    private String mSiteUrl;

    /**
     * Platform clients are never used for authorisation here, so this does nothing.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTitleUrl(String titleUrl) {
        mTitleUrl = titleUrl;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setComment(String comment) {
        mComment = comment;
    }

    public void setSite(String site) {
        mSite = site;
    }

    public void setSiteUrl(String siteUrl) {
        mSiteUrl = siteUrl;
    }

    public void show(Context context) {
        StringBuilder body = new StringBuilder();
        append(body, mText);
        append(body, !TextUtils.isEmpty(mUrl) ? mUrl : mTitleUrl);
        if (!TextUtils.equals(mComment, mText)) {
            append(body, mComment);
        }
        if (!TextUtils.isEmpty(mSite)) {
            append(body, TextUtils.isEmpty(mSiteUrl) ? mSite : mSite + " " + mSiteUrl);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (mTitle != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, mTitle);
            send.putExtra(Intent.EXTRA_TITLE, mTitle);
        }
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        Intent chooser = Intent.createChooser(send, mTitle);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    private static void append(StringBuilder sb, String part) {
        if (!TextUtils.isEmpty(part)) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(part);
        }
    }
}

/*
 * Builds and sends the app's comment, praise, collection, start-page and user requests, and
 * renders reply previews on screen. Most network methods fill a NameValuePair list with an
 * "action" value and the request fields, sign an ordered subset of those values with Utils.enLong,
 * and pass the list, a caller's Handler and a what-code to one of four senders:
 * OkHttpClientManager with an inline callback, the OkHttp wrapper, HttpPostThread or
 * HttpGetThread. The methods keep no shared fields; the only shared state is two SharedPreferences
 * files that cache comment JSON per article and one link string. The last three methods are UI
 * helpers that colour up to three replies into TextViews and size a list view to its items.
 */
package com.norrono.zhongjinwang.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.entitiy.comments.ResultBean;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.nativehttp.HttpGetThread;
import com.norrono.zhongjinwang.util.nativehttp.HttpPostThread;
import com.norrono.zhongjinwang.util.okhttp.OkHttp;
import com.norrono.zhongjinwang.util.okhttp.OkHttpClientManager;
import com.norrono.zhongjinwang.view.customview.MyListView;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Stateless holder of static helpers; each network call builds its own parameter list, so calls
 * may be made in any order and from any thread that can start the chosen sender.
 */
public class CommentController {
    /**
     * Posts a new comment or reply with numeric ids, delivering the raw response string to the
     * handler through its own callback. The reply and parent fields describe the comment being
     * answered; for a top-level comment the caller supplies whatever placeholder values the server
     * accepts.
     */
    public static void InsertUserCommentByOkNew(long art_id, String art_title, String cid, int uid, String unick, String content, int type,
                                                int reply_id, String reply_nick, int parent_uid, String parent_nick, String parent_cid,
                                                String ip, Handler handler, final int handlerType) {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("action", "insert_comment"));
        list.add(new BasicNameValuePair("art_id", art_id + ""));
        list.add(new BasicNameValuePair("art_title", art_title));
        list.add(new BasicNameValuePair("cid", cid));
        list.add(new BasicNameValuePair("uid", uid + ""));
        list.add(new BasicNameValuePair("unick", unick));
        list.add(new BasicNameValuePair("content", content));
        list.add(new BasicNameValuePair("type", type + ""));
        list.add(new BasicNameValuePair("reply_id", reply_id + ""));
        list.add(new BasicNameValuePair("reply_nick", reply_nick));
        list.add(new BasicNameValuePair("parent_uid", parent_uid + ""));
        list.add(new BasicNameValuePair("parent_nick", parent_nick));
        list.add(new BasicNameValuePair("parent_cid", parent_cid));
        list.add(new BasicNameValuePair("ip", ip));
        // The signed values are a subset of the params, in their own order: unick, reply_nick,
        // parent_uid, parent_nick and ip are sent but not signed. Changing which values go here or
        // their order changes the signature the server receives.
        List<String> keys = new ArrayList<>();
        keys.add("insert_comment");
        keys.add(art_id + "");
        keys.add(cid);
        keys.add(content);
        keys.add(uid + "");
        keys.add(type + "");
        keys.add(reply_id + "");
        keys.add(art_title);
        keys.add(parent_cid);
        // The signature is computed from the keys list and appended as one more form field after
        // all the signed values are in place.
        String signature = Utils.enLong(keys);
        list.add(new BasicNameValuePair("signature", signature));
        // One Message is created per call and filled only once the response arrives, so each
        // request owns its own message object.
        final Message msg = new Message();
        OkHttpClientManager.StringCallback callback = new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A failed request is only printed here; no message reaches the handler, so the
                // caller gets no signal for this path.
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                msg.obj = response;
                msg.what = handlerType;
                // arg1 is set to 200 on every delivered response, so handlers reading arg1 see the
                // same value whatever the server returned in the body.
                msg.arg1 = 200;
                handler.sendMessage(msg);
            }
        };
        // Sends asynchronously; this method returns at once and the handler receives msg.what ==
        // handlerType with the response in msg.obj.
        OkHttpClientManager.postAsyn("http://api.newsportal.example/Comment.ashx", callback, list);
    }

    /**
     * String-id variant of the comment insert. It sends the same fields plus article_type and
     * hands sending and delivery to the OkHttp wrapper instead of a local callback.
     */
    public static void InsertUserComment(String art_id, String art_title, String cid, int uid, String unick, String content, int type,
                                         String reply_id, String reply_nick, String parent_uid, String parent_nick, String parent_cid,
                                         String ip, String article_type, Handler handler, final int handlerType) {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("action", "insert_comment"));
        // Appending "" to a String leaves it unchanged except for null, which becomes the text
        // "null"; the same holds in the keys list below, so a null art_id is both sent and signed
        // as "null".
        list.add(new BasicNameValuePair("art_id", art_id + ""));
        list.add(new BasicNameValuePair("art_title", art_title));
        list.add(new BasicNameValuePair("cid", cid));
        list.add(new BasicNameValuePair("uid", uid + ""));
        list.add(new BasicNameValuePair("unick", unick));
        list.add(new BasicNameValuePair("content", content));
        list.add(new BasicNameValuePair("type", type + ""));
        list.add(new BasicNameValuePair("reply_id", reply_id));
        list.add(new BasicNameValuePair("reply_nick", reply_nick));
        list.add(new BasicNameValuePair("parent_uid", parent_uid + ""));
        list.add(new BasicNameValuePair("parent_nick", parent_nick));
        list.add(new BasicNameValuePair("parent_cid", parent_cid));
        list.add(new BasicNameValuePair("ip", ip));
        List<String> keys = new ArrayList<>();
        keys.add("insert_comment");
        keys.add(art_id + "");
        keys.add(cid);
        keys.add(content);
        keys.add(uid + "");
        keys.add(type + "");
        keys.add(reply_id + "");
        keys.add(art_title);
        keys.add(parent_cid);
        String signature = Utils.enLong(keys);
        list.add(new BasicNameValuePair("signature", signature));
        // article_type is added after the signature and is not among the signed keys, so it can
        // change without altering the signature.
        list.add(new BasicNameValuePair("article_type", article_type));
        new OkHttp().OkHttpPostMethod(list, handler, handlerType, "http://api.newsportal.example/Comment.ashx");
    }

    /**
     * Asks for comment counts by article id, sending the value under the plural name "art_ids" and
     * using GET rather than POST.
     */
    public static void GetCommentCountByArtId(String art_id, int uid, Handler handler, final int handlerType) {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("action", "get_comment_count_by_art_ids"));
        list.add(new BasicNameValuePair("art_ids", art_id));
        List<String> keys = new ArrayList<>();
        keys.add("get_comment_count_by_art_ids");
        keys.add(art_id);
        String signature = Utils.enLong(keys);
        list.add(new BasicNameValuePair("signature", signature));
        // uid is added after the signature is computed and is not part of the signed keys.
        list.add(new BasicNameValuePair("uid", uid + ""));
        new OkHttp().OkHttpGetMethod(list, handler, handlerType, "http://api.newsportal.example/Comment.ashx");
    }

    /**
     * Loads an article's comments with paging and options passed as strings exactly as the server
     * expects them; all ten values including uid are signed.
     */
    public static void GetNewsComment(String art_id, String hot_comment_size, String latest_comment_size,
                                      String hot_praise_count, String reply_size, String last_comment_id,
                                      String get_reply, String get_hot, int uid, Handler handler, final int handlerType) {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("action", "get_comment_by_artid"));
        list.add(new BasicNameValuePair("art_id", art_id));
        list.add(new BasicNameValuePair("hot_comment_size", hot_comment_size));
        list.add(new BasicNameValuePair("latest_comment_size", latest_comment_size));
        list.add(new BasicNameValuePair("hot_praise_count", hot_praise_count));
        list.add(new BasicNameValuePair("reply_size", reply_size));
        list.add(new BasicNameValuePair("last_comment_id", last_comment_id));
        list.add(new BasicNameValuePair("get_reply", get_reply));
        list.add(new BasicNameValuePair("get_hot", get_hot));
        list.add(new BasicNameValuePair("uid", uid + ""));
        // Note the signing order differs from the param order: hot_praise_count is signed before
        // latest_comment_size, while the params list them the other way round.
        List<String> keys = new ArrayList<>();
        keys.add("get_comment_by_artid");
        keys.add(art_id + "");
        keys.add(hot_comment_size);
        keys.add(hot_praise_count);
        keys.add(latest_comment_size);
        keys.add(reply_size);
        keys.add(last_comment_id);
        keys.add(get_reply);
        keys.add(get_hot);
        keys.add(uid + "");
        String signature = Utils.enLong(keys);
        list.add(new BasicNameValuePair("signature", signature));
        new OkHttp().OkHttpPostMethod(list, handler, handlerType, "http://api.newsportal.example/Comment.ashx");
    }

    /**
     * Same request and signature as GetNewsComment, but sent through OkHttpClientManager so the
     * handler gets what == handlerType, arg1 == 200 and the body in obj, and nothing on failure.
     */
    public static void GetNewsCommentByOk(String art_id, String hot_comment_size, String latest_comment_size,
                                          String hot_praise_count, String reply_size, String last_comment_id,
                                          String get_reply, String get_hot, int uid, Handler handler, final int handlerType) {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("action", "get_comment_by_artid"));
        list.add(new BasicNameValuePair("art_id", art_id));
        list.add(new BasicNameValuePair("hot_comment_size", hot_comment_size));
        list.add(new BasicNameValuePair("latest_comment_size", latest_comment_size));
        list.add(new BasicNameValuePair("hot_praise_count", hot_praise_count));
        list.add(new BasicNameValuePair("reply_size", reply_size));
        list.add(new BasicNameValuePair("last_comment_id", last_comment_id));
        list.add(new BasicNameValuePair("get_reply", get_reply));
        list.add(new BasicNameValuePair("get_hot", get_hot));
        list.add(new BasicNameValuePair("uid", uid + ""));
        List<String> keys = new ArrayList<>();
        keys.add("get_comment_by_artid");
        keys.add(art_id + "");
        keys.add(hot_comment_size);
        keys.add(hot_praise_count);
        keys.add(latest_comment_size);
        keys.add(reply_size);
        keys.add(last_comment_id);
        keys.add(get_reply);
        keys.add(get_hot);
        keys.add(uid + "");
        String signature = Utils.enLong(keys);
        list.add(new BasicNameValuePair("signature", signature));

        // Created before the callback so the anonymous class can capture it; it must be final (or
        // effectively final) to be used inside the callback.
        final Message msg = new Message();

        OkHttpClientManager.StringCallback callback = new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                msg.obj = response;
                msg.what = handlerType;
                msg.arg1 = 200;
                handler.sendMessage(msg);
            }
        };
        OkHttpClientManager.postAsyn("http://api.newsportal.example/Comment.ashx", callback, list);
    }


    /**
     * Records a like on comment cid. Only cid, uid and art_id are signed; unick, ip and
     * article_type travel unsigned, with article_type appended after the signature.
     */
    public static void Praise(int uid, String unick, String cid, long art_id, String ip, String article_type, Handler handler, final int handlerType) {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("action", "praise"));
        list.add(new BasicNameValuePair("uid", uid + ""));
        list.add(new BasicNameValuePair("unick", unick));
        list.add(new BasicNameValuePair("cid", cid));
        list.add(new BasicNameValuePair("art_id", art_id + ""));
        list.add(new BasicNameValuePair("ip", ip));
        // The signing order is cid, uid, art_id, which differs from the param order uid, unick,
        // cid, art_id.
        List<String> keys = new ArrayList<>();
        keys.add("praise");
        keys.add(cid);
        keys.add(uid + "");
        keys.add(art_id + "");
        String signature = Utils.enLong(keys);
        list.add(new BasicNameValuePair("signature", signature));
        list.add(new BasicNameValuePair("article_type", article_type));
        new OkHttp().OkHttpPostMethod(list, handler, handlerType, "http://api.newsportal.example/Praise.ashx");
    }

    /**
     * Removes a like; the request needs only the comment id and user id, both signed in the order
     * cid then uid.
     */
    public static void CancelPraise(int uid, String cid, Handler handler, final int handlerType) {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("action", "cancel_praise"));
        list.add(new BasicNameValuePair("uid", uid + ""));
        list.add(new BasicNameValuePair("cid", cid));
        List<String> keys = new ArrayList<>();
        keys.add("cancel_praise");
        keys.add(cid);
        keys.add(uid + "");
        String signature = Utils.enLong(keys);
        list.add(new BasicNameValuePair("signature", signature));
        new OkHttp().OkHttpPostMethod(list, handler, handlerType, "http://api.newsportal.example/Praise.ashx");
    }

    /**
     * Saves an article to the user's collection; art_id, art_title and uid are all signed, with
     * the title signed before uid.
     */
    public static void CollectArticle(String art_id, int uid, String art_title, Handler handler, final int handlerType) {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("action", "collect_article"));
        list.add(new BasicNameValuePair("art_id", art_id + ""));
        list.add(new BasicNameValuePair("uid", uid + ""));
        list.add(new BasicNameValuePair("art_title", art_title));
        List<String> keys = new ArrayList<>();
        keys.add("collect_article");
        keys.add(art_id + "");
        keys.add(art_title);
        keys.add(uid + "");
        String signature = Utils.enLong(keys);
        list.add(new BasicNameValuePair("signature", signature));
        new OkHttp().OkHttpPostMethod(list, handler, handlerType, "http://api.newsportal.example/Collection.ashx");
    }

    /**
     * Extended collect request: same signed fields as CollectArticle, with image_urls and
     * article_type added to the params but left out of the signature.
     */
    public static void CollectArticleNew(String art_id, int uid, String art_title, String image_urls, String article_type, Handler handler, final int handlerType) {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("action", "collect_article"));
        list.add(new BasicNameValuePair("art_id", art_id + ""));
        list.add(new BasicNameValuePair("uid", uid + ""));
        list.add(new BasicNameValuePair("art_title", art_title));
        // image_urls is passed through as a single string, so any list of urls must already be
        // joined by the caller.
        list.add(new BasicNameValuePair("image_urls", image_urls));
        list.add(new BasicNameValuePair("article_type", article_type));
        List<String> keys = new ArrayList<>();
        keys.add("collect_article");
        keys.add(art_id + "");
        keys.add(art_title);
        keys.add(uid + "");
        String signature = Utils.enLong(keys);
        list.add(new BasicNameValuePair("signature", signature));
        new OkHttp().OkHttpPostMethod(list, handler, handlerType, "http://api.newsportal.example/Collection.ashx");
    }


    /**
     * Removes an article from the user's collection; both fields are signed, art_id first.
     */
    public static void CancelCollect(String art_id, int uid, Handler handler, final int handlerType) {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("action", "cancel_collect"));
        list.add(new BasicNameValuePair("art_id", art_id));
        list.add(new BasicNameValuePair("uid", uid + ""));
        List<String> keys = new ArrayList<>();
        keys.add("cancel_collect");
        keys.add(art_id + "");
        keys.add(uid + "");
        String signature = Utils.enLong(keys);
        list.add(new BasicNameValuePair("signature", signature));
        new OkHttp().OkHttpPostMethod(list, handler, handlerType, "http://api.newsportal.example/Collection.ashx");
    }

    /**
     * Pages through a user's collection: collect_size items after last_collect_id. All four values
     * are signed in the same order as the params.
     */
    public static void GetCollectionByUid(int uid, int collect_size, String last_collect_id, Handler handler, final int handlerType) {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("action", "get_collect_by_uid"));
        list.add(new BasicNameValuePair("uid", uid + ""));
        list.add(new BasicNameValuePair("collect_size", collect_size + ""));
        list.add(new BasicNameValuePair("last_collect_id", last_collect_id));
        List<String> keys = new ArrayList<>();
        keys.add("get_collect_by_uid");
        keys.add(uid + "");
        keys.add(collect_size + "");
        keys.add(last_collect_id);
        String signature = Utils.enLong(keys);
        list.add(new BasicNameValuePair("signature", signature));
        new OkHttp().OkHttpPostMethod(list, handler, handlerType, "http://api.newsportal.example/Collection.ashx");
    }

    /**
     * Builds exactly the same request as GetCollectionByUid and sends it the same way.
     */
    public static void GetCollectionByUidNew(int uid, int collect_size, String last_collect_id,
                                             Handler handler, final int handlerType) {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("action", "get_collect_by_uid"));
        list.add(new BasicNameValuePair("uid", uid + ""));
        list.add(new BasicNameValuePair("collect_size", collect_size + ""));
        list.add(new BasicNameValuePair("last_collect_id", last_collect_id));
        List<String> keys = new ArrayList<>();
        keys.add("get_collect_by_uid");
        keys.add(uid + "");
        keys.add(collect_size + "");
        keys.add(last_collect_id);
        String signature = Utils.enLong(keys);
        list.add(new BasicNameValuePair("signature", signature));
        new OkHttp().OkHttpPostMethod(list, handler, handlerType, "http://api.newsportal.example/Collection.ashx");
    }

    /**
     * Pages through replies to comment cid, reply_size at a time after last_reply_id, via the
     * OkHttp wrapper.
     */
    public static void GetReplyByCid(String cid, int reply_size, String last_reply_id, int uid, Handler handler, final int handlerType) {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("action", "get_reply_by_cid"));
        list.add(new BasicNameValuePair("cid", cid));
        list.add(new BasicNameValuePair("reply_size", reply_size + ""));
        list.add(new BasicNameValuePair("last_reply_id", last_reply_id));
        // uid is sent but left out of the signed keys, which cover only action, cid, reply_size
        // and last_reply_id.
        list.add(new BasicNameValuePair("uid", uid + ""));
        List<String> keys = new ArrayList<>();
        keys.add("get_reply_by_cid");
        keys.add(cid);
        keys.add(reply_size + "");
        keys.add(last_reply_id);
        String signature = Utils.enLong(keys);
        list.add(new BasicNameValuePair("signature", signature));
        new OkHttp().OkHttpPostMethod(list, handler, handlerType, "http://api.newsportal.example/Comment.ashx");
    }

    /**
     * Same reply-paging request as GetReplyByCid, delivered through a local callback that sets
     * what, arg1 == 200 and obj, and sends nothing on failure.
     */
    public static void GetReplyByCidByOk(String cid, int reply_size, String last_reply_id, int uid, Handler handler, final int handlerType) {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("action", "get_reply_by_cid"));
        list.add(new BasicNameValuePair("cid", cid));
        list.add(new BasicNameValuePair("reply_size", reply_size + ""));
        list.add(new BasicNameValuePair("last_reply_id", last_reply_id));
        list.add(new BasicNameValuePair("uid", uid + ""));
        List<String> keys = new ArrayList<>();
        keys.add("get_reply_by_cid");
        keys.add(cid);
        keys.add(reply_size + "");
        keys.add(last_reply_id);
        String signature = Utils.enLong(keys);
        list.add(new BasicNameValuePair("signature", signature));
        // One message per call, filled in the callback below once the body arrives.
        final Message msg = new Message();

        OkHttpClientManager.StringCallback callback = new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                msg.obj = response;
                msg.what = handlerType;
                msg.arg1 = 200;
                handler.sendMessage(msg);
            }
        };
        OkHttpClientManager.postAsyn("http://api.newsportal.example/Comment.ashx", callback, list);

    }

    /**
     * Pages through comments written by userId, page_size at a time after last_comment_id.
     */
    public static void getMyCommentsByUid(int userId, int page_size, String last_comment_id, Handler handler, final int handlerType) {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("action", "get_my_comments_by_uid"));
        list.add(new BasicNameValuePair("uid", userId + ""));
        list.add(new BasicNameValuePair("page_size", page_size + ""));
        // A null last_comment_id is sent as the text "null" here, but the keys list below receives
        // the raw value, so the sent field and the signed value can differ for null.
        list.add(new BasicNameValuePair("last_comment_id", last_comment_id + ""));

        List<String> keys = new ArrayList<>();
        keys.add("get_my_comments_by_uid");
        keys.add(userId + "");
        // Signing order is uid, last_comment_id, page_size, which differs from the param order
        // uid, page_size, last_comment_id.
        keys.add(last_comment_id);
        keys.add(page_size + "");
        String signature = Utils.enLong(keys);
        list.add(new BasicNameValuePair("signature", signature));
        new OkHttp().OkHttpPostMethod(list, handler, handlerType, "http://api.newsportal.example/Comment.ashx");

    }

    /**
     * Same paging scheme as getMyCommentsByUid but for comments made on the user's content; the
     * null handling and signing order match it line for line.
     */
    public static void getCommentsOnMyByUid(int userId, int page_size, String last_comment_id, Handler handler, final int handlerType) {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("action", "get_comments_on_my_by_uid"));
        list.add(new BasicNameValuePair("uid", userId + ""));
        list.add(new BasicNameValuePair("page_size", page_size + ""));
        list.add(new BasicNameValuePair("last_comment_id", last_comment_id + ""));
        List<String> keys = new ArrayList<>();
        keys.add("get_comments_on_my_by_uid");
        keys.add(userId + "");
        keys.add(last_comment_id);
        keys.add(page_size + "");
        String signature = Utils.enLong(keys);
        list.add(new BasicNameValuePair("signature", signature));
        new OkHttp().OkHttpPostMethod(list, handler, handlerType, "http://api.newsportal.example/Comment.ashx");

    }

    /**
     * Fetches like counts for several comments at once; cids is one string, so any separators
     * between ids are the caller's job.
     */
    public static void getPraiseCountListByCids(String cids, Handler handler, final int handlerType) {
        List<NameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("action", "get_praise_count_list_by_cids"));
        param.add(new BasicNameValuePair("cids", cids));
        List<String> keys = new ArrayList<>();
        keys.add("get_praise_count_list_by_cids");
        keys.add(cids);
        String signature = Utils.enLong(keys);
        param.add(new BasicNameValuePair("signature", signature));
        // Sent on a freshly started HttpPostThread rather than the OkHttp wrapper; each call
        // starts one new thread.
        new HttpPostThread(param, handler, handlerType, "http://api.newsportal.example/Praise.ashx").start();
    }


    /**
     * Pages through likes for the user cuid, praise_size at a time after last_praise_id; all three
     * values are signed.
     */
    public static void getPraiseListByCuid(int cuid, String last_praise_id, int praise_size, Handler handler, final int handlerType) {
        List<NameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("action", "get_praise_list_by_cuid"));
        param.add(new BasicNameValuePair("cuid", cuid + ""));
        param.add(new BasicNameValuePair("last_praise_id", last_praise_id));
        param.add(new BasicNameValuePair("praise_size", praise_size + ""));
        List<String> keys = new ArrayList<>();
        keys.add("get_praise_list_by_cuid");
        keys.add(cuid + "");
        keys.add(last_praise_id);
        keys.add(praise_size + "");
        String signature = Utils.enLong(keys);
        param.add(new BasicNameValuePair("signature", signature));
        new OkHttp().OkHttpPostMethod(param, handler, handlerType, "http://api.newsportal.example/Praise.ashx");
    }

    /**
     * Another collection-paging request, sent without any signature field and on a new
     * HttpPostThread.
     */
    public static void getCollectByUid(int userId, int collect_size, String last_collect_id, Handler handler, final int handlerType) {
        List<NameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("action", "get_collect_by_uid"));
        param.add(new BasicNameValuePair("uid", userId + ""));
        param.add(new BasicNameValuePair("collect_size", collect_size + ""));
        param.add(new BasicNameValuePair("last_collect_id", last_collect_id));
        new HttpPostThread(param, handler, handlerType, "http://api.newsportal.example/Collection.ashx").start();
    }

    /**
     * Caches a comment JSON string per article in the "Comment_Json" preferences file, one entry
     * per art_id; a later call for the same id overwrites it.
     */
    public static void setCommentJson(Context context, String art_id, String json) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Comment_Json", Context.MODE_PRIVATE);
        // commit writes to disk synchronously before returning, so calling this on the main thread
        // blocks it for the write; its boolean result is ignored.
        sharedPreferences.edit()
                .putString(art_id, json).commit();
    }

    /**
     * Reads back the cached JSON for art_id, or an empty string when nothing was stored.
     */
    public static String getCommentJson(Context context, String art_id) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Comment_Json", Context.MODE_PRIVATE);
        return sharedPreferences.getString(art_id, "");
    }

    /**
     * Stores a single link string under the fixed key "Link_push" in the "Link" preferences file;
     * each call replaces the previous link.
     */
    public static void setLink(Context context, String linkurl) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Link", Context.MODE_PRIVATE);
        sharedPreferences.edit()
                .putString("Link_push", linkurl).commit();
    }

    /**
     * Returns the stored link, or an empty string if setLink was never called.
     */
    public static String getLink(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Link", Context.MODE_PRIVATE);
        return sharedPreferences.getString("Link_push", "");
    }

    /**
     * Requests the start page data from the Tools endpoint, which sits on a different host and
     * port from the other calls. Unlike the other callbacks, this one also reports failure.
     */
    public static void GetIcon(Handler handler, final int type) {
        // One message object is shared by both callback paths; only one of them runs for a
        // request.
        final Message msg = new Message();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("action", "get_start_page"));
        params.add(new BasicNameValuePair("page_id", "54"));
        OkHttpClientManager.StringCallback callback = new OkHttpClientManager.StringCallback() {


            @Override
            public void onResponse(String response) {
                msg.what = type;
                msg.obj = response;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // Failure is signalled by negating the code: for type 5 the handler receives what
                // == -5 with obj left null, so handlers can tell the two cases apart by sign.
                msg.what = -type;
                handler.sendMessage(msg);
            }
        };
        // Sent as an unsigned GET; the handler receives what == type and the body in obj on
        // success.
        OkHttpClientManager.getAsyn("http://203.0.113.10:8059/Tools.ashx", callback, params);

    }

    /**
     * Start page request that passes a caller-chosen page_id and a different action from GetIcon;
     * success delivers what == type with the body in obj.
     */
    public static void GetIconByOk(int page_id, Handler handler, final int type) {
        final Message msg = new Message();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("action", "get_start_page_with_location"));
        params.add(new BasicNameValuePair("page_id", page_id + ""));
        OkHttpClientManager.StringCallback callback = new OkHttpClientManager.StringCallback() {


            @Override
            public void onResponse(String response) {
                msg.what = type;
                msg.obj = response;
                handler.sendMessage(msg);
            }

            // Failures are swallowed: no message is sent, so the handler hears nothing if the
            // request fails.
            @Override
            public void onFailure(Request request, IOException e) {

            }
        };
        OkHttpClientManager.getAsyn("http://203.0.113.10:8059/Tools.ashx", callback, params);
    }

    /**
     * 获取敏感词
     */
    public static void GetAllIllegalVocabulary(Handler handler, final int type) {
        // The request carries only the action, with no signature, and is sent as GET on a new
        // HttpGetThread.
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("action", "get_all_illegal_vocabulary"));
        new HttpGetThread(param, handler, type, "http://api.newsportal.example/IllegalVocabulary.ashx").start();
    }

    /**
     * 用户验证
     */
    public static void CheckUser(int uid, Handler handler, final int type) {
        // Signs action and uid, then sends the request as GET on a new HttpGetThread to the User
        // endpoint.
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("action", "check_user"));
        param.add(new BasicNameValuePair("uid", uid + ""));
        List<String> keys = new ArrayList<>();
        keys.add("check_user");
        keys.add(uid + "");
        String signature = Utils.enLong(keys);
        param.add(new BasicNameValuePair("signature", signature));
        new HttpGetThread(param, handler, type, "http://api.newsportal.example/User.ashx").start();
    }


    /**
     * 举报评论
     */
    public static void ReportComment(String comment_id, String report_uid, int report_type, String report_content, Handler handler, final int type) {
        // All four report fields are signed in the same order as they are added to the params;
        // report_uid arrives already as a string.
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("action", "report_comment"));
        param.add(new BasicNameValuePair("comment_id", comment_id));
        param.add(new BasicNameValuePair("report_uid", report_uid));
        param.add(new BasicNameValuePair("report_type", report_type + ""));
        param.add(new BasicNameValuePair("report_content", report_content));
        List<String> keys = new ArrayList<>();
        keys.add("report_comment");
        keys.add(comment_id);
        keys.add(report_uid);
        keys.add(report_type + "");
        keys.add(report_content);
        String signature = Utils.enLong(keys);
        param.add(new BasicNameValuePair("signature", signature));
        new HttpGetThread(param, handler, type, "http://api.newsportal.example/Comment.ashx").start();
    }

    /**
     * 修改用户昵称后，通知平台更新用户信息
     */
    public static void InfoUpdated(String uid, String old_nick, String new_nick, Handler handler, final int type) {
        // Sends the uid and both nicknames unsigned, as GET on a new HttpGetThread to the Comment
        // endpoint.
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("action", "info_updated_callback"));
        param.add(new BasicNameValuePair("uid", uid));
        param.add(new BasicNameValuePair("old_nick", old_nick));
        param.add(new BasicNameValuePair("new_nick", new_nick));
        new HttpGetThread(param, handler, type, "http://api.newsportal.example/Comment.ashx").start();
    }

    /**
     * Shows up to three replies in the three given TextViews, hiding unused ones and setting each
     * shown view's background to the day or night colour. The list must hold at least one item: an
     * empty list falls into the last branch, where get(0) throws IndexOutOfBoundsException. With
     * four or more replies only the first three are shown.
     */
    public static void SetReplyDetail(List<ResultBean.LatestComment.NewsComment> replyCommentList, TextView view1,
                                      TextView view2, TextView view3, Context context) {
        // size picks the branch: 1 shows view1, 2 shows view1 and view2, and any other value takes
        // the three-view branch.
        int size = replyCommentList.size();
        if (size == 1) {
            view1.setVisibility(View.VISIBLE);
            SetText(replyCommentList.get(0), view1, context);
            view2.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            // AboutController.getNightModle decides the theme; the same check is repeated in
            // SetText, so both the background and the text colours follow it.
            if (AboutController.getNightModle(context)) {
                view1.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_night));
            } else {
                view1.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_day));
            }
        } else if (size == 2) {
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            SetText(replyCommentList.get(0), view1, context);
            SetText(replyCommentList.get(1), view2, context);
            view3.setVisibility(View.GONE);
            if (AboutController.getNightModle(context)) {
                view1.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_night));
                view2.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_night));
            } else {
                view1.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_day));
                view2.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_day));
            }
        } else {
            // This branch reads indexes 0, 1 and 2, so it relies on the list having at least three
            // entries.
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            view3.setVisibility(View.VISIBLE);
            SetText(replyCommentList.get(0), view1, context);
            SetText(replyCommentList.get(1), view2, context);
            SetText(replyCommentList.get(2), view3, context);
            if (AboutController.getNightModle(context)) {
                view1.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_night));
                view2.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_night));
                view3.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_night));
            } else {
                view1.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_day));
                view2.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_day));
                view3.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_day));
            }
        }
    }

    /**
     * Writes one reply into tv as coloured text, choosing between "nick 回复 replyNick: content"
     * when a reply nickname is present and "nick: content" otherwise. Span colours come in day and
     * night sets chosen by AboutController.getNightModle. getUNick and getContent must not be
     * null, since their length is read.
     */
    public static void SetText(ResultBean.LatestComment.NewsComment newsComment, TextView tv, Context context) {
        // Separate span objects are needed for each range: setting a span object that is already
        // attached moves it instead of adding it, so the two name ranges use nameColor0 and
        // nameColor as distinct instances.
        ForegroundColorSpan nameColor = new ForegroundColorSpan(Color.parseColor("#268fc4"));
        ForegroundColorSpan nameColor0 = new ForegroundColorSpan(Color.parseColor("#268fc4"));
        ForegroundColorSpan replyColor = new ForegroundColorSpan(Color.parseColor("#000666"));
        ForegroundColorSpan contentColor = new ForegroundColorSpan(Color.parseColor("#000111"));

        ForegroundColorSpan nameColor_night = new ForegroundColorSpan(Color.parseColor("#22749F"));
        ForegroundColorSpan nameColor_night0 = new ForegroundColorSpan(Color.parseColor("#22749F"));
        ForegroundColorSpan replyColor_night = new ForegroundColorSpan(Color.parseColor("#444444"));
        ForegroundColorSpan contentColor_night = new ForegroundColorSpan(Color.parseColor("#6A6A6A"));
        SpannableStringBuilder spannableStringBuilder;
        // A null or empty reply nickname selects the plain "nick: content" form in the else
        // branch.
        if (newsComment.getReplyNick() != null && !newsComment.getReplyNick().equals("")) {
            String uNick = newsComment.getUNick();
            int uNick_length = newsComment.getUNick().length();
            String replyNick = newsComment.getReplyNick();
            int replyNick_length = newsComment.getReplyNick().length();
            String content = newsComment.getContent();
            int content_length = newsComment.getContent().length();
            // Layout with uNick length L and replyNick length R: the nick fills 0..L-1, a space at
            // L, 回复 at L+1 and L+2, a space at L+3, replyNick from L+4, then ": " and content.
            // Total length is L+R+content_length+6.
            spannableStringBuilder = new SpannableStringBuilder(uNick + " 回复 " + replyNick + ": " + content);
            if (AboutController.getNightModle(context)) {
                spannableStringBuilder.setSpan(nameColor_night0, 0, uNick_length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // The range L+1 to L+3 covers exactly the two characters of 回复. Example: "Ann 回复
                // Bo: hi" with L=3 gives 4 to 6.
                spannableStringBuilder.setSpan(replyColor_night, uNick_length + 1, uNick_length + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);//回复
                // This range starts at the space before replyNick and ends after it; for "Ann 回复
                // Bo: hi" it is 6 to 9, covering " Bo".
                spannableStringBuilder.setSpan(nameColor_night, uNick_length + 3, uNick_length + replyNick_length + 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // Colours from the colon to the end of the text; in the example it is 9 to 13,
                // covering ": hi", and 13 is the full length 3+2+2+6.
                spannableStringBuilder.setSpan(contentColor_night, uNick_length + replyNick_length + 4, uNick_length + replyNick_length + content_length + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                // In day mode the first name span ends at L+1 and so also covers the space after
                // the nick, while night mode ends at L.
                spannableStringBuilder.setSpan(nameColor0, 0, uNick_length + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spannableStringBuilder.setSpan(replyColor, uNick_length + 1, uNick_length + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spannableStringBuilder.setSpan(nameColor, uNick_length + 3, uNick_length + replyNick_length + 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spannableStringBuilder.setSpan(contentColor, uNick_length + replyNick_length + 4, uNick_length + replyNick_length + content_length + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            tv.setText(spannableStringBuilder);
        } else {
            String uNick = newsComment.getUNick();
            int uNick_length = newsComment.getUNick().length();
            String content = newsComment.getContent();
            int content_length = newsComment.getContent().length();
            // Plain form: for "Ann" and "hi" the text is "Ann: hi", seven characters.
            spannableStringBuilder = new SpannableStringBuilder(uNick + ": " + content);
            if (AboutController.getNightModle(context)) {
                spannableStringBuilder.setSpan(nameColor_night, 0, uNick_length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // The content span starts right after the nick and runs L+content_length+2 long,
                // so it covers ": " and the content; in the example it is 3 to 7.
                spannableStringBuilder.setSpan(contentColor_night, uNick_length, uNick_length + content_length + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                spannableStringBuilder.setSpan(nameColor, 0, uNick_length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spannableStringBuilder.setSpan(contentColor, uNick_length, uNick_length + content_length + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            tv.setText(spannableStringBuilder);
        }
    }

    /**
     * 动态设置listivew的高度
     */
    public static void setListViewHeightBasedOnChildren(MyListView listView) {
        // Sets the list's height to the sum of its items' heights plus the dividers, so the list
        // can be shown at full height. It does nothing when no adapter is set; call it after the
        // adapter's data is in place.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each item view is built fresh with no recycled view, so this costs one getView and one
        // measure per item.
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes an UNSPECIFIED spec of size 0, letting each item report its
            // natural height regardless of the list's width.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // One divider sits between each pair of items. Example: three items of 100 px with a 2 px
        // divider give 300 + 2 * 2 = 304; an empty adapter gives 0 + 2 * -1 = -2.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}

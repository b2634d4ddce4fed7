/*
 * Receives push broadcasts from the JPush SDK, identified by their action strings, and turns each
 * one into in-app effects: EventBus posts, local broadcasts to badge listeners, or activity
 * launches. onReceive logs the extras through printBundle and then dispatches by action. Custom
 * messages flow to processCustomMessage and from there to parseChatData, while tapped
 * notifications go to processCusMsg for navigation. Each helper re-reads the raw JSON in the
 * bundle's EXTRA string and parses it into its own model class. Whether a chat event is delivered
 * depends on which activities AppManager reports as open, and sticky posts let screens that
 * register later still pick the event up.
 */
package com.dw.artree.ui.chat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils
import android.util.Log

import com.blankj.utilcode.util.Utils
import com.dw.artree.AppManager
import com.dw.artree.CommonUtils
import com.dw.artree.Events
import com.dw.artree.Prefs
import com.dw.artree.SystemUtil
import com.dw.artree.model.CustomMsgModel
import com.dw.artree.model.JPushMessageBean
import com.dw.artree.model.ReceiveMsgModel
import com.dw.artree.model.RefreshConversationListModel
import com.dw.artree.ui.community.articledetail.ArticleDetailActivity
import com.dw.artree.ui.community.artworkreviewdetail.ArtworkDetailActivity
import com.dw.artree.ui.community.topicdetail.TopicDetailActivity
import com.dw.artree.ui.found.exhibitiondetail.ExhibitionDetailActivity
import com.dw.artree.ui.main.MainActivity
import com.dw.artree.ui.message.MessageNoticeActivity
import com.dw.artree.ui.webview.WebPageActivity
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no per-instance state; every decision comes from the incoming intent and from AppManager's
 * record of open activities.
 */
class MyReceiver : BroadcastReceiver() {

    companion object {
        private var TAG = "JIGUANG-Artree"

        /**
         * Renders each bundle entry on its own line for logging. The notification id is read as an
         * int and the connection flag as a boolean. The EXTRA JSON is expanded into one line per
         * JSON key, and every other key goes through getString, which yields null for values that
         * are not strings.
         */
        private fun printBundle(bundle: Bundle): String {
            val sb = StringBuilder()
            for (key in bundle.keySet()) {
                if (key == "cn.jpush.android.NOTIFICATION_ID") {
                    sb.append("\nkey:" + key + ", value:" + bundle.getInt(key))
                } else if (key == "cn.jpush.android.CONNECTION_CHANGE") {
                    sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key))
                } else if (key == "cn.jpush.android.EXTRA") {
                    // An empty or absent EXTRA adds nothing to the output and is only logged here.
                    if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                        Log.i(TAG, "This message has no Extra data")
                    } else {
                        try {
                            val json = JSONObject(bundle.getString("cn.jpush.android.EXTRA"))
                            val it = json.keys()

                            while (it.hasNext()) {
                                val myKey = it.next()
                                sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]")
                            }
                        } catch (e: JSONException) {
                            Log.e(TAG, "Get message extra JSON error!")
                        }

                    }
                } else {
                    sb.append("\nkey:" + key + ", value:" + bundle.getString(key))
                }
            }
            return sb.toString()
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Any exception in the handling below is caught and logged at the end, so a bad push ends
        // handling of that broadcast with a log line instead of propagating. This covers a missing
        // bundle, a missing key asserted with !!, and parse errors from Gson or toLong.
        try {
            val bundle = intent.extras
            // The bundle is printed before any dispatch, so a broadcast without extras stops here
            // whatever its action.
            Log.d(TAG, "[MyReceiver] onReceive - " + intent.action + ", extras: " + printBundle(bundle!!))

            if ("cn.jpush.android.intent.REGISTRATION" == intent.action) {
                val regId = bundle!!.getString("cn.jpush.android.REGISTRATION_ID")
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId!!)
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED" == intent.action) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle!!.getString("cn.jpush.android.MESSAGE")!!)

                val msg=bundle!!.getString("cn.jpush.android.EXTRA")

                // The EXTRA string is parsed into JPushMessageBean only to read its type. Title
                // and membership pushes refresh screens and leave a sticky MessageServiceEvent,
                // while every other type is treated as a chat or comment message.
                val jPushMessageBean = GsonBuilder().create().fromJson(msg, JPushMessageBean::class.java!!)

                if (jPushMessageBean.type=="USERTITLE"){
                    EventBus.getDefault().post(Events.RefreshEvent())
                    EventBus.getDefault().postSticky(Events.MessageServiceEvent(jPushMessageBean))
                }else if (jPushMessageBean.type=="MEMBERSHIP"){
                    EventBus.getDefault().post(Events.RefreshEvent())
                    EventBus.getDefault().postSticky(Events.MessageServiceEvent(jPushMessageBean))
                }else{
                    // Listeners of this local broadcast are told a message arrived before the
                    // payload is inspected; processCustomMessage then decides what else happens.
                    val badgeReceiver=Intent()
                    badgeReceiver.action= "com.dw.artree.BADGE_RECEIVED_ACTION"
                    LocalBroadcastManager.getInstance(Utils.getApp()).sendBroadcast(badgeReceiver)
                    SystemUtil.getSystem()
                    processCustomMessage(context, bundle!!)
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED" == intent.action) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知")
                val notifactionId = bundle!!.getInt("cn.jpush.android.NOTIFICATION_ID")
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: $notifactionId")
                // A displayed notification only triggers a general refresh; navigation happens
                // when the user opens one.
                EventBus.getDefault().post(Events.RefreshEvent())
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED" == intent.action) {
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知")
                processCusMsg(context, bundle!!)
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK" == intent.action) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle!!.getString("cn.jpush.android.EXTRA")!!)
            } else if ("cn.jpush.android.intent.CONNECTION" == intent.action) {
                // Defaults to false when the extra is absent.
                val connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false)
                Log.w(TAG, "[MyReceiver]" + intent.action + " connected state change to " + connected)
            } else {
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.action!!)
            }
        } catch (e: Exception) {
            Log.e(TAG, "[MyReceiver] onReceive error", e)
        }

    }

    /**
     * 处理通知点击，按 targetType 跳转
     */
    private fun processCusMsg(context: Context, bundle: Bundle) {
        // The targetType selects the screen. Every numeric target converts targetId with toLong,
        // so a non-numeric id throws and onReceive's catch ends the handling with no screen
        // opened.
        val extra = bundle.getString("cn.jpush.android.EXTRA")

        val customMsgModel = Gson().fromJson(extra, CustomMsgModel::class.java)
        when {
            customMsgModel.targetType == "ARTICLE" -> ArticleDetailActivity.startNewTask(context, customMsgModel.targetId.toLong())
            customMsgModel.targetType == "URL" -> WebPageActivity.start(context,customMsgModel.targetId,Prefs.accessToken!!)
            customMsgModel.targetType == "ARTWORK" -> ArtworkDetailActivity.startNewTask(context, customMsgModel.targetId.toLong())
            // An empty badge opens the topic with 0; otherwise the badge string is parsed, so "3"
            // passes 3.
            customMsgModel.targetType == "TOPIC" -> if (TextUtils.isEmpty(customMsgModel.badge)) {
                TopicDetailActivity.startNewTask(context, customMsgModel.targetId.toLong(), 0)
            } else {
                TopicDetailActivity.startNewTask(context, customMsgModel.targetId.toLong(), customMsgModel.badge.toInt())
            }
            customMsgModel.targetType == "EXHIBITION" -> ExhibitionDetailActivity.startNewTask(context, customMsgModel.targetId.toLong())
            customMsgModel.targetType == "FOLLOW_USER" -> MessageNoticeActivity.startMessageNoticeAct(context)
            // If a group chat screen is already open, the model is posted sticky for that screen
            // to handle instead of starting a second one.
            customMsgModel.targetType == "COMPANION_JOIN" ->if (AppManager.getAppManager().isExisttActivity(GroupChatActivity::class.java)){
                EventBus.getDefault().postSticky(customMsgModel)
            } else{
                GroupChatActivity.start(context, customMsgModel.companionId.toLong(),customMsgModel.companionName,customMsgModel.fromUserAvatarId, null)
            }
            else -> {
                // Unknown or missing targetTypes fall back to the main screen.
                // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
                // activity.
                val mainIntent = Intent(context, MainActivity::class.java)
                mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(mainIntent)
            }
        }
    }

    /**
     * 处理自定义消息
     */
    private fun processCustomMessage(context: Context, bundle: Bundle) {
        // Stays empty when the payload has no targetType, and an empty value matches no branch of
        // the when below.
        var targetType = ""
        val extras = bundle.getString("cn.jpush.android.EXTRA")
        // A null EXTRA throws here, outside the local JSONException catch, and is handled by
        // onReceive; an empty one is ignored.
        if (!extras!!.isEmpty()) {
            try {
                val extraJson = JSONObject(extras)
                // A payload without "type" throws JSONException, which is caught below, so nothing
                // is dispatched.
                val type = extraJson.get("type").toString()
                if (extraJson.has("targetType")) {
                    targetType = extraJson.get("targetType").toString()
                }

                // The three chat types are handed to parseChatData, which reparses the same EXTRA
                // as a ReceiveMsgModel.
                if (type == "MESSAGE") {
                    parseChatData(context, bundle)
                } else if (type == "COMPANION") {
                    parseChatData(context, bundle)
                } else if (type == "COMPANION_REMOVE") {
                    parseChatData(context, bundle)
                } else {
                    when (targetType) {
                        "ARTICLE_COMMENT","TOPIC_COMMENT","ARTWORK_COMMENT","LANDMARKEVA_COMMENT" -> {
                            if (AppManager.getAppManager().isExisttActivity(MainActivity::class.java)) {
                                val badgeReceiver=Intent()
                                badgeReceiver.action= "com.dw.artree.BADGE_LOAD_DATA_RECEIVED_ACTION"
                                LocalBroadcastManager.getInstance(Utils.getApp()).sendBroadcast(badgeReceiver)
                            }
                        }
                    }
                }
            } catch (e: JSONException) {
                Log.e(TAG, "[MyReceiver] processCustomMessage error", e)
            }

        }
    }

    /**
     * Routes chat payloads to whichever chat screens are open. All posts are sticky: EventBus
     * keeps the latest event of each class for subscribers that register later, and a newer post
     * of the same class replaces it.
     */
    fun parseChatData(context: Context, bundle: Bundle){
        val extra = bundle.getString("cn.jpush.android.EXTRA")
        val receiveMsgMedel = Gson().fromJson(extra,ReceiveMsgModel::class.java)
        Log.i("info",extra)
        if (receiveMsgMedel.type == "MESSAGE"){
            if (AppManager.getAppManager().isExisttActivity(MainActivity::class.java)) {
                val badgeReceiver=Intent()
                badgeReceiver.action= "com.dw.artree.BADGE_LOAD_DATA_RECEIVED_ACTION"
                // The count is attached only if badge is a valid integer. "5" adds msg=5, while
                // null or "5a" sends the broadcast without it.
                val msg = receiveMsgMedel.badge?.toIntOrNull()
                if (msg != null) {
                    badgeReceiver.putExtra("msg",msg)
                }
                LocalBroadcastManager.getInstance(com.blankj.utilcode.util.Utils.getApp()).sendBroadcast(badgeReceiver)
            }
            // One-to-one and group screens are checked separately, so when both are open both
            // receive the same model.
            if (AppManager.getAppManager().isExisttActivity(OneToOneChatActivity::class.java)) {
                Log.i("info","发送了通知")
                EventBus.getDefault().postSticky(receiveMsgMedel)
            }
            if (AppManager.getAppManager().isExisttActivity(GroupChatActivity::class.java)) {
                EventBus.getDefault().postSticky(receiveMsgMedel)
            }

            // The conversation list refresh is posted for every MESSAGE, even when no chat screen
            // is open.
            EventBus.getDefault().postSticky(RefreshConversationListModel())
        }else if(receiveMsgMedel.type == "COMPANION"){
            if (AppManager.getAppManager().isExisttActivity(GroupChatActivity::class.java)) {
                EventBus.getDefault().postSticky(receiveMsgMedel)
            }

            EventBus.getDefault().postSticky(RefreshConversationListModel())
        }else if(receiveMsgMedel.type == "COMPANION_REMOVE"){
            if (AppManager.getAppManager().isExisttActivity(GroupChatActivity::class.java)) {
                EventBus.getDefault().postSticky(receiveMsgMedel)
                CommonUtils.deltag(receiveMsgMedel.target)
            }
        }
    }

}

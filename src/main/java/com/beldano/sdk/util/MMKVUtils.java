/*
 * Keeps the SDK's state in the default MMKV store under keys that share one prefix. The state is
 * one-shot flags, a random id, the float-ball click state, the cached config and a pending order
 * as JSON, a list of recent accounts, and a queue of analytics events grouped by account. The
 * account list puts the latest account first and holds at most five entries after a save from five
 * or fewer. Only the head entry can count as logged in. The event queue is a list of EventData
 * groups, one per account plus anonymous groups, and it is re-read and rewritten as a whole JSON
 * string on every change. clearEventData then removes whatever an upload sent.
 */
package com.beldano.sdk.util;

import com.beldano.sdk.AwSDKNotifyManage;
import com.beldano.sdk.ChannelManage;
import com.beldano.sdk.Constants;
import com.beldano.sdk.bean.EventData;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.bean.SdkConfigBean;
import com.beldano.sdk.floatball.FloatBallHelper;
import com.beldano.sdk.floatball.floatballview.FloatBall;
import com.beldano.sdk.util.fastjson.FastJsonUtils;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MMKVUtils {

    private final static String KEY_PREFIX = "aw_sdk_sp_";

    private final static String FIRST_RUN = KEY_PREFIX + "first_run";
    private final static String IS_SHOW_BANNER_DIALOG = KEY_PREFIX + "is_show_banner_dialog";
    private final static String SDK_CONFIG = KEY_PREFIX + "sdk_config_v3";
    private final static String RANDOM_OA_ID = KEY_PREFIX + "random_oa_id";
    private final static String IS_CLICK_FLOAT = KEY_PREFIX + "is_click_float";
    private final static String SHOW_FLOAT_EFFECTS = KEY_PREFIX + "show_float_effects";
    private final static String QUERY_INDENT = KEY_PREFIX + "query_indent";
    private final static String USER_INFO_LIST = KEY_PREFIX + "user_info_list";
    private final static String USER_EVENT = KEY_PREFIX + "user_event";

    /**
     * MMKV must be initialized before defaultMMKV is called, so this class must not load before
     * that setup has run.
     */
    private final static MMKV kv = MMKV.defaultMMKV();



    /**
     * Returns true only on the first call ever, because the read also clears the flag. A second
     * call, even in the same run, returns false. isShowBannerDialog below works the same way.
     */
    public static boolean isFirstRun() {
        boolean ret = kv.getBoolean(FIRST_RUN, true);
        if (ret) {
            kv.putBoolean(FIRST_RUN, false);
        }
        return ret;
    }

    /**
     * 获取是否是第一次展示
     */
    public static boolean isShowBannerDialog() {
        boolean ret = kv.getBoolean(IS_SHOW_BANNER_DIALOG, true);
        if (ret) {
            kv.putBoolean(IS_SHOW_BANNER_DIALOG, false);
        }
        return ret;
    }

    /**
     * oaid
     *
     * @return 随机数
     */
    public static String getRandomOaId() {
        return kv.getString(RANDOM_OA_ID, "");
    }

    public static void setRandomOaId(String code) {
        kv.putString(RANDOM_OA_ID, code);
    }


    /**
     * 设置页面中是否点击了浮标
     */
    public static void setClickFloat() {
        kv.putBoolean(IS_CLICK_FLOAT, true);
        setShowFloatEffects(false);
    }

    private static boolean isClickFloat() {
        return kv.getBoolean(IS_CLICK_FLOAT, false);
    }

    /**
     * Until a click has been recorded, effects are shown whatever SHOW_FLOAT_EFFECTS holds. After
     * a click, the stored value decides, and it defaults to false.
     */
    public static boolean isShowFloatEffects() {
        if (!isClickFloat()) {
            return true;
        }
        return kv.getBoolean(SHOW_FLOAT_EFFECTS, false);
    }

    public static void setShowFloatEffects(boolean isShow) {
        // The float ball is woken after the flag is written so it can pick up the new state. It
        // may not exist yet, hence the null check.
        kv.putBoolean(SHOW_FLOAT_EFFECTS, isShow);
        FloatBall floatBall = FloatBallHelper.get().floatBall;
        if (floatBall != null) {
            floatBall.wakeUp();
        }
    }


    /**
     * 获取SDKConfig
     */
    public static SdkConfigBean.DataBean getSdkConfig() {
        // Returns null both when the key is absent and when saveSdkConfig stored an empty string.
        String sdkConfigJson = kv.getString(SDK_CONFIG, "");
        if (Kits.Empty.check(sdkConfigJson)) {
            return null;
        }
        return FastJsonUtils.toObj(sdkConfigJson, SdkConfigBean.DataBean.class);
    }

    /**
     * 获取本地存储的订单
     */
    public static PayData getPayIndent() {
        // While the channel type is empty, this returns null without reading, and savePayIndent
        // writes nothing. A pending order is therefore only stored and read once a channel type is
        // set.
        if (Kits.Empty.check(ChannelManage.awSdkChannelType)) {
            return null;
        }
        String payIndentJson = kv.getString(QUERY_INDENT, "");
        if (Kits.Empty.check(payIndentJson)) {
            return null;
        }
        return FastJsonUtils.toObj(payIndentJson, PayData.class);
    }

    /**
     * 保存本地存储的订单
     */
    public static void savePayIndent(PayData payData) {
        if (Kits.Empty.check(ChannelManage.awSdkChannelType)) {
            return;
        }
        // Passing null removes the stored order, so getPayIndent then returns null.
        if (payData == null) {
            kv.remove(QUERY_INDENT);
        } else {
            kv.putString(QUERY_INDENT, FastJsonUtils.toJson(payData));
        }
    }

    /**
     * 保存SDKConfig
     */
    public static void saveSdkConfig(SdkConfigBean.DataBean sdkConfig) {
        kv.remove(SDK_CONFIG);
        // An empty config is stored as "", which getSdkConfig turns back into null.
        if (Kits.Empty.check(sdkConfig)) {
            kv.putString(SDK_CONFIG, "");
        } else {
            kv.putString(SDK_CONFIG, FastJsonUtils.toJson(sdkConfig));
        }
    }

    //--------------------SDKUSERINFO===========START==========》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》
    public static String getToken() {
        // Never returns null; it returns "" when no user is logged in or the user has no token.
        LoginResultBean.DataBean loginResultBeanSDKUser = getUserInfo();
        if (loginResultBeanSDKUser == null || loginResultBeanSDKUser.token == null) {
            return "";
        }
        return loginResultBeanSDKUser.token;
    }


    /**
     * 退出登录
     */
    public static void logOut() {
        // Only clears the login flag of the head entry and keeps it at index 0. getFirstUserInfo
        // still returns that account afterwards, while getUserInfo returns null.
        ArrayList<LoginResultBean.DataBean> list = getUserInfoList();
        if (Kits.Empty.check(list)) return;
        LoginResultBean.DataBean userInfo = list.get(0);
        userInfo.isBeLogin = false;
        list.remove(0);
        list.add(0, userInfo);
        refreshUserInfoList(list);
    }

    /**
     * 获取用户信息
     */
    public static LoginResultBean.DataBean getUserInfo() {
        // The logged-in user is only ever the head of the list. If the head's flag is off, nobody
        // counts as logged in.
        ArrayList<LoginResultBean.DataBean> list = getUserInfoList();
        if (Kits.Empty.check(list)) return null;
        LoginResultBean.DataBean userInfo = list.get(0);
        if (userInfo == null || !userInfo.isBeLogin) return null;
        return userInfo;
    }

    /**
     * 保存用户信息
     */
    public static void saveUserInfo(LoginResultBean.DataBean newUserInfo) {
        saveUserInfo(newUserInfo, Constants.NotifyUserInfoType.NO_NOTIFY);
    }


    /**
     * 保存用户信息
     *
     * @param newUserInfo 用户信息
     * @param saveType    0不通知
     */
    public static void saveUserInfo(LoginResultBean.DataBean newUserInfo, int saveType) {
        LogTool.d("保存类型：" + saveType + ";保存用户信息：" + (newUserInfo == null ? null : newUserInfo.account));
        if (newUserInfo == null) return;
        if (newUserInfo.account == null) {
            newUserInfo.account = "";
        }
        if (newUserInfo.show_account == null) {
            newUserInfo.show_account = "";
        }
        if (newUserInfo.pwd == null) {
            newUserInfo.pwd = "";
        }
        if (newUserInfo.new_user_pwd == null) {
            newUserInfo.new_user_pwd = "";
        }
        if (newUserInfo.is_cert == null) {
            newUserInfo.is_cert = "0";
        }
        if (newUserInfo.type == null) {
            newUserInfo.type = "LOGIN_USER";
        }

        // Marks the new entry as logged in. The loop below clears the flag on every other account.
        newUserInfo.isBeLogin = true;

        ArrayList<LoginResultBean.DataBean> list = getUserInfoList();

        if (Kits.Empty.check(list)) {
            list = new ArrayList<>();
        }
        int oldIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            LoginResultBean.DataBean item = list.get(i);
            if (item.account.equals(newUserInfo.account)) {
                oldIndex = i;
            } else {
                item.isBeLogin = false;
            }
        }
        // An existing entry for the same account is taken out before the new one goes to the
        // front. Otherwise, a full list drops index 4. Example: saving F into [A,B,C,D,E] gives
        // [F,A,B,C,D], and saving C gives [C,A,B,D,E].
        if (oldIndex >= 0) {
            list.remove(oldIndex);
        } else if (list.size() >= 5) {
            list.remove(4);
        }
        list.add(0, newUserInfo);
        refreshUserInfoList(list);

        // Listeners are only notified when a save type other than NO_NOTIFY is passed.
        if (saveType == Constants.NotifyUserInfoType.NO_NOTIFY) {
            return;
        }
        AwSDKNotifyManage.notifyUserInfo(newUserInfo, saveType);

    }

    /**
     * 获取用户信息
     *
     * @param show_account 用户id
     */
    public static LoginResultBean.DataBean getUserInfo(String show_account) {
        // Returns the first entry whose show_account matches, whether or not that account is
        // logged in.
        ArrayList<LoginResultBean.DataBean> list = getUserInfoList();
        if (Kits.Empty.check(list) || Kits.Empty.check(show_account)) return null;
        for (LoginResultBean.DataBean item : list) {
            if (item.show_account.equals(show_account)) {
                return item;
            }
        }
        return null;
    }

    /**
     * 获取最上面账号信息
     *
     */
    public static LoginResultBean.DataBean getFirstUserInfo() {
        ArrayList<LoginResultBean.DataBean> list = getUserInfoList();
        if (Kits.Empty.check(list)) return null;

        return list.get(0);
    }

    /**
     * 删除用户信息
     *
     * @param account 账号
     */
    public static void deleteUserInfo(String account) {
        ArrayList<LoginResultBean.DataBean> list = getUserInfoList();
        // Deleting the head entry leaves the next account at the front with its login flag off, so
        // getUserInfo then returns null.
        if (Kits.Empty.check(list)) return;
        //找到账号，去除
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            LoginResultBean.DataBean userItemBean = list.get(i);
            // If several entries match, only the last one is removed.
            if (userItemBean.account.equals(account)) {
                index = i;
            }
        }
        if (index >= 0) {
            list.remove(index);
            refreshUserInfoList(list);
        }
    }

    /**
     * 重新设置用户序列
     *
     * @param userInfoList 用户信息
     */
    public static void refreshUserInfoList(ArrayList<LoginResultBean.DataBean> userInfoList) {
        kv.remove(USER_INFO_LIST);
        // An empty or null list is stored as "". getUserInfoList therefore returns null for it,
        // not an empty list.
        if (Kits.Empty.check(userInfoList)) {
            kv.putString(USER_INFO_LIST, "");
        } else {
            kv.putString(USER_INFO_LIST, FastJsonUtils.toJson(userInfoList));
        }
    }

    /**
     * 获取已保存了用户列表
     */
    public static ArrayList<LoginResultBean.DataBean> getUserInfoList() {
        // Callers must handle null, because nothing stored gives null. The cast relies on
        // FastJsonUtils.toList returning an ArrayList.
        String userJson = kv.getString(USER_INFO_LIST, "");
        if (Kits.Empty.check(userJson)) {
            return null;
        }
        return (ArrayList<LoginResultBean.DataBean>) FastJsonUtils.toList(userJson, LoginResultBean.DataBean.class);
    }


    /**
     * 获取保存用户行为的数据
     *
     * @param isAll 是否同时刷新数据中的设备id
     */
    public static List<EventData> getLocalEventList(boolean isAll) {
        String eventJson = kv.getString(USER_EVENT, "");
        if (Kits.Empty.check(eventJson)) {
            return null;
        }
        List<EventData> eventDataList = FastJsonUtils.toList(eventJson, EventData.class);
        // With isAll false the parsed list is returned unchanged. With isAll true, every group's
        // device_id is overwritten with IMEI, falling back to OAID when IMEI is empty.
        if (!isAll) {
            return eventDataList;
        }
        if (!Kits.Empty.check(eventDataList)) {
            for (EventData item : eventDataList) {
                // A group with no device id first triggers createRandomOAId, before the id is read
                // from Constants.
                if (Kits.Empty.check(item.device_id)) {
                    AwSDKNotifyManage.createRandomOAId();
                }
                item.device_id = Kits.Empty.check(Constants.IMEI) ? Constants.OAID : Constants.IMEI;
            }
        }
        return eventDataList;
    }

    /**
     * 保存待上报的事件数据
     *
     * @param eventKey 事件key
     */
    public static void saveEventData(String eventKey) {
        // An empty key is logged at error level and the event is dropped.
        if (Kits.Empty.check(eventKey)) {
            LogTool.e("aw_event", "保存要上报的数据Key为空");
            return;
        }
        EventData.EventsBean eventsBean = new EventData.EventsBean();
        eventsBean.event = eventKey;
        saveEventData(eventsBean);
    }

    /**
     * 保存 用户注册待上报的事件数据
     *
     * @param eventKey 事件
     */
    public static void saveRegisterEventData(String eventKey, String type, long timestamp) {
        if (Kits.Empty.check(eventKey)) {
            LogTool.e("aw_event", "保存要上报的数据Key为空");
            return;
        }
        // Register and login events are only queued while a user is logged in; otherwise they are
        // dropped silently.
        LoginResultBean.DataBean userInfoSDKUser = getUserInfo();
        if (userInfoSDKUser == null) return;

        EventData.EventsBean eventsBean = new EventData.EventsBean();
        eventsBean.event = eventKey;
        eventsBean.properties.put("register_type", type);
        // Unlike the other builders, this one sets the timestamp explicitly from the argument.
        // clearEventData matches uploaded events on timestamp and event name.
        eventsBean.timestamp = timestamp;
        saveEventData(eventsBean);
    }


    /**
     * 保存 用户登录待上报的事件数据
     *
     * @param eventKey 事件
     */
    public static void saveLoginEventData(String eventKey, String type) {
        if (Kits.Empty.check(eventKey)) {
            LogTool.e("aw_event", "保存要上报的数据Key为空");
            return;
        }
        LoginResultBean.DataBean userInfoSDKUser = getUserInfo();
        if (userInfoSDKUser == null) return;

        EventData.EventsBean eventsBean = new EventData.EventsBean();
        eventsBean.event = eventKey;
        eventsBean.properties.put("login_type", type);
        saveEventData(eventsBean);
    }

    /**
     * 保存待上报的事件数据
     *
     * @param eventsBean 事件描述
     */
    public static void saveEventData(EventData.EventsBean eventsBean) {

        LoginResultBean.DataBean userInfoSDKUserTmp = getUserInfo();
        List<EventData> eventDataList = getLocalEventList(false);
        boolean hasUser = false;
        //需要增加数据
        if (!Kits.Empty.check(eventDataList) && userInfoSDKUserTmp != null) {
            // With more than 50 groups, the five oldest groups are dropped and a new group is
            // appended for this user without searching for an existing one. Example: 51 groups
            // become 46, then 47 after the append.
            if (eventDataList.size() > 50) {
                eventDataList.subList(0, 5).clear();
                addNewUserEvent(userInfoSDKUserTmp, eventDataList, eventsBean);
                refreshLocalEvent(eventDataList);
                return;
            }
            //分组：存在，个数过100做截取；
            for (int i = 0; i < eventDataList.size(); i++) {
                EventData item = eventDataList.get(i);
                if (Kits.Empty.check(item.unique_id)) continue;
                if (item.unique_id.equals(userInfoSDKUserTmp.account)) {//存在用户
                    hasUser = true;
                    List<EventData.EventsBean> events = item.events;
                    String channelId = ChannelManage.channelId;
                    // Refreshes the group's channel, device and version from the current values
                    // each time an event is added to it.
                    item.channel_id = Kits.Empty.check(channelId) ? "0" : channelId;
                    String imei = Constants.IMEI;
                    String oaid = Constants.OAID;
                    item.device_id = Kits.Empty.check(imei) ? oaid : imei;
                    item.app_ver = Kits.Package.getVersionName() + "&1.8.0";
                    if (Kits.Empty.check(events)) {
                        events = new ArrayList<>();
                    } else if (events.size() > 100) {
                        events.subList(0, 5).clear();
                    }
                    events.add(eventsBean);
                    item.events = events;
                    break;
                }
            }

            if (!hasUser) {
                addNewUserEvent(userInfoSDKUserTmp, eventDataList, eventsBean);
            }
        } else if (!Kits.Empty.check(eventDataList) && userInfoSDKUserTmp == null) {//未登录：加入无用户的数据，没有则新建
            // Anonymous events go into the first group without a unique_id. That group's events
            // list is never null, because addNewUserEvent always creates it. This branch saves the
            // list itself before returning.
            for (EventData item : eventDataList) { //赋值最早一个不存在用户的
                if (Kits.Empty.check(item.unique_id)) {//无用户的数据
                    item.events.add(eventsBean);
                    refreshLocalEvent(eventDataList);
                    return;
                }
            }
            addNewUserEvent(userInfoSDKUserTmp, eventDataList, eventsBean);
        } else { //初始化
            eventDataList = new ArrayList<>();
            addNewUserEvent(userInfoSDKUserTmp, eventDataList, eventsBean);
        }

        refreshLocalEvent(eventDataList);
    }

    /**
     * 重新保存待上报的事件数据
     *
     * @param eventDataList 事件列表
     */
    public static void refreshLocalEvent(List<EventData> eventDataList) {
        // The whole queue is serialized twice, once for the debug log and once for storage. Any
        // change is saved by rewriting the full list.
        LogTool.d("aw_event", "保存要上报的数据：" + FastJsonUtils.toJson(eventDataList));
        kv.putString(USER_EVENT, FastJsonUtils.toJson(eventDataList));
    }

    /**
     * 新增一个用户
     *
     * @param userInfoSDKUserTmp 用户信息
     * @param eventDataList      事件列表
     * @param eventsBean         本次事件
     */
    private static void addNewUserEvent(LoginResultBean.DataBean userInfoSDKUserTmp, List<EventData> eventDataList, EventData.EventsBean eventsBean) {
        EventData eventData = new EventData();
        // An empty or missing account leaves unique_id unset, which makes this an anonymous group.
        // device_id and app_ver are not set here; they are filled in when saveEventData revisits
        // the group or getLocalEventList(true) runs.
        if (userInfoSDKUserTmp != null && !Kits.Empty.check(userInfoSDKUserTmp.account)) {
            eventData.unique_id = userInfoSDKUserTmp.account;
        }
        String channelId = ChannelManage.channelId;
        eventData.channel_id = Kits.Empty.check(channelId) ? "0" : channelId;
        eventData.events = new ArrayList<>();
        eventData.events.add(eventsBean);
        eventDataList.add(eventData);
    }


    /**
     * 去除上报成功的事件数据
     *
     * @param eventList 事件列表
     */
    public static void clearEventData(List<EventData> eventList) {

        // Either list being empty leaves the stored queue untouched.
        if (Kits.Empty.check(eventList)) return;
        List<EventData> localTmpList = getLocalEventList(false);
        if (Kits.Empty.check(localTmpList)) return;
        Iterator<EventData> iterator = localTmpList.iterator();
        while (iterator.hasNext()) {//1.遍历移除本地已经上报成功的数据
            EventData eventData = iterator.next();
            if (eventData == null) continue;

            String localId = eventData.unique_id;
            // Groups without a unique_id are removed on every call, whatever the uploaded list
            // holds. So are groups with no events.
            if (Kits.Empty.check(localId)) {
                iterator.remove();
                continue;
            }
            List<EventData.EventsBean> localEvents = eventData.events;
            if (Kits.Empty.check(localEvents)) {
                iterator.remove();
                continue;
            }
            for (int i = 0; i < eventList.size(); i++) {
                //2、找到上报列表中相同用户的数据
                EventData uploadedItem = eventList.get(i);
                String uploadedId = uploadedItem.unique_id;
                // Only uploaded groups for the same account are compared against this local group.
                if (uploadedId == null || !localId.equals(uploadedId)) continue;
                //如果上报idList存在，则遍历保存的localEvents，如果匹配则移除
                List<EventData.EventsBean> uploadedEvents = uploadedItem.events;
                if (Kits.Empty.check(uploadedEvents)) continue;

                Iterator<EventData.EventsBean> iteratorBean = localEvents.iterator();
                while (iteratorBean.hasNext()) {
                    EventData.EventsBean bean = iteratorBean.next();
                    boolean matched = false;

                    for (EventData.EventsBean uploaded : uploadedEvents) {
                        // A local event is removed when any uploaded event in the matching group
                        // has the same timestamp and event name. Uploaded events need a non-null
                        // event name for this comparison.
                        if (uploaded.timestamp == bean.timestamp && uploaded.event.equals(bean.event)) {
                            matched = true;
                            break;
                        }
                    }

                    if (matched) {
                        iteratorBean.remove();
                    }
                }
            }
        }

        // A group emptied by this pass is kept for now; the empty-events check drops it on the
        // next call. The result is written directly, without the debug log that refreshLocalEvent
        // adds.
        kv.putString(USER_EVENT, FastJsonUtils.toJson(localTmpList));
    }


}

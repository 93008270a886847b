/*
 * Shows a one-line broadcast banner near the top of the host screen that either cycles through
 * rollMsgList every two seconds or holds a single fixedMsg. The constructor measures the screen,
 * inflates the banner into AwSDKManage.parentLayout and leaves it hidden. show then makes it
 * visible and, in rolling mode, starts a scheduled task whose work runs on the main looper. The
 * close flag, the fixed flag, the list, the cursor mCount and the started flag are static, so they
 * are shared by every instance.
 */
package com.beldano.sdk.floatball.floatballview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.Constants;
import com.beldano.sdk.bean.RollMsgBean;
import com.beldano.sdk.floatball.FloatBallHelper;
import com.beldano.sdk.util.AppExecutors;
import com.beldano.sdk.util.BigDecimalUtil;
import com.beldano.sdk.util.ContextUtil;
import com.beldano.sdk.util.DensityUtil;
import com.beldano.sdk.util.DeviceUtil;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.MainLooper;
import com.beldano.sdk.util.ResourceUtil;

import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * <pre>
 *     desc   : 滚动播报窗口
 * </pre>
 */
public class RollMsgView extends FrameLayout {
    /**
     * SDK 是否已显示
     */
    public static boolean isShow = false;
    /**
     * 是否展示固定通知（为 true 时暂停滚动）
     */
    public static volatile boolean isFixationNotify = false;
    /**
     * 是否点击了关闭图标
     */
    public static volatile boolean isClickClose = false;
    /**
     * 固定通知文案
     */
    public static volatile String fixedMsg;
    /**
     * Inflated banner. It is added to AwSDKManage.parentLayout rather than to this FrameLayout, so
     * this is the view that show and hint toggle.
     */
    private View rollMsgView;
    private TextSwitcher tvMsg;
    private final int widthPx = DensityUtil.dip2px(320f);
    private final int heightPx = DensityUtil.dip2px(35f);
    public int mScreenWidth, mScreenHeight;
    public static int layoutParamsY = 30;
    /**
     * Index of the next entry to show. It is static, so it carries over between views, and it must
     * stay below rollMsgList.size().
     */
    public static int mCount = 0;

    public static volatile List<RollMsgBean.DataBean.ListBean> rollMsgList;


    /**
     * Stops a second roll from being scheduled. It is cleared only when a tick finds the host
     * activity destroyed.
     */
    private static boolean isAlreadyStartRoll = false;
    private ScheduledFuture<?> rollTask;

    public RollMsgView(Activity activity) {
        super(activity);
        computeScreenSize(activity);
        initView(activity);
    }

    /**
     * 获取屏幕宽高
     */
    public void computeScreenSize(Activity activity) {
        // Display.getSize leaves out the navigation bar, so its height is added back to x in
        // landscape and to y in portrait.
        WindowManager wm = (WindowManager) (AwSDKManage.mApplication != null ? AwSDKManage.mApplication : activity.getApplication()).getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        // 如果有导航条 修正屏幕宽高
        int navigationBarHeight = DeviceUtil.getNavigationBarHeight(activity);
        if (Constants.IS_LANDSCAPE) {
            point.x += navigationBarHeight;
        } else {
            point.y += navigationBarHeight;
        }
        // 宽
        mScreenWidth = point.x;
        // 高度
        mScreenHeight = point.y;
    }

    public void initView(Activity activity) {
        rollMsgView = View.inflate(activity, ResourceUtil.getLayoutId(activity, "aw_view_roll_msg"), null);
        // Centers the banner with integer math: for a 1080 px screen and a 960 px widthPx, x = 540
        // - 480 = 60.
        rollMsgView.setX(mScreenWidth / 2 - widthPx / 2);
        setY();
        //读取动画资源文件
        Animation anim_in = AnimationUtils.loadAnimation(activity, ResourceUtil.getAnimId(activity, "aw_slide_in_bottom"));
        Animation anim_out = AnimationUtils.loadAnimation(activity, ResourceUtil.getAnimId(activity, "aw_slide_out_top"));
        tvMsg = rollMsgView.findViewById(ResourceUtil.getId(activity, "tv_msg"));
        //设置动画
        tvMsg.setInAnimation(anim_in);
        tvMsg.setOutAnimation(anim_out);
        // The switcher builds its two alternating children here, each centered, heightPx tall and
        // padded 20 dp on each side.
        tvMsg.setFactory(() -> {
            TextView text = new TextView(activity);
            text.setHeight(heightPx);
            text.setGravity(Gravity.CENTER);
            //设置字体样式
            text.setTextAppearance(activity, ResourceUtil.getStyleId(activity, "aw_text_switcher_style"));
            int padding = DensityUtil.dp2px(20f);
            text.setPadding(padding, 0, padding, 0);
            return text;
        });
        ImageView ivClose = rollMsgView.findViewById(ResourceUtil.getId(activity, "iv_close"));
        rollMsgView.setOnClickListener(v -> {
            MMKVUtils.saveEventData("app_click_roll_msg");
            FloatBallHelper.get().showWebDialog();
        });
        // Sets isClickClose, which makes every later show call and roll tick return early for all
        // instances; it also clears the fixed-notice flag.
        ivClose.setOnClickListener(v -> {
            isClickClose = true;
            isFixationNotify = false;
            MMKVUtils.saveEventData("app_close_roll_msg");
            hint();
        });
        ViewGroup.LayoutParams layoutParamsShowEffect = new ViewGroup.LayoutParams(widthPx, heightPx);
        // AwSDKManage.parentLayout must be set before construction. The banner stays GONE until
        // show is called.
        AwSDKManage.parentLayout.addView(rollMsgView, layoutParamsShowEffect);
        rollMsgView.setVisibility(GONE);
    }

    public void setY() {
        if (rollMsgView == null)
            return;
        // Scales the dp offset by screen height against a 1280 base, or 720 in landscape, using
        // BigDecimalUtil.div with scale 2.
        int y = (int) (DensityUtil.dip2px(layoutParamsY) * BigDecimalUtil.div(mScreenHeight, Constants.IS_LANDSCAPE ? 720d : 1280d, 2));
        rollMsgView.setY(y);
    }

    public void show(boolean isRoll) {
        if (AwSDKManage.parentLayout == null || rollMsgView == null)
            return;
        if (isClickClose)
            return;
        // Each mode needs its own content: a non-empty rollMsgList for rolling, a non-empty
        // fixedMsg otherwise. Without it the banner is left as it was.
        if (isRoll) {
            if (Kits.Empty.check(rollMsgList))
                return;
            rollMsgView.setVisibility(VISIBLE);
            startRoll();
        } else {
            if(Kits.Empty.check(fixedMsg))
                return;
            rollMsgView.setVisibility(VISIBLE);
            // Set once; roll ticks skip while isFixationNotify is true, so they do not overwrite
            // this text.
            tvMsg.setText(fixedMsg);
        }
    }

    public void hint() {
        if (AwSDKManage.parentLayout == null)
            return;
        if (rollMsgView == null)
            return;
        // Only hides the banner; a running roll task keeps ticking unless one of its flags stops
        // it.
        rollMsgView.setVisibility(GONE);
    }


    /**
     * 每2秒滚动一条消息
     */
    public void startRoll() {
        if (isAlreadyStartRoll)
            return;
        isAlreadyStartRoll = true;
        // The executor thread only posts, and all view work runs on the main looper. With no
        // initial delay the first entry appears at once, then one every 2 s.
        rollTask = AppExecutors.getInstance().scheduledExecutor().scheduleWithFixedDelay(() -> MainLooper.getInstance().post(() -> {
            // The roll ends with the activity that hosts this view; a view on a new one rolls anew.
            if (ContextUtil.isDestroy(getContext())) {
                rollTask.cancel(false);
                isAlreadyStartRoll = false;
                return;
            }
            if (Kits.Empty.check(rollMsgList))
                return;
            if (isClickClose)
                return;
            if (isFixationNotify)
                return;
            RollMsgBean.DataBean.ListBean dataBean = rollMsgList.get(mCount);
            // Trace: account "ab", type "EXCHANGE" and amount "5" give the prefix "ab兑换了" (length
            // 5). The span 5..6 colors just "5" red. A missing type keeps 领取了.
            String prefix, action = "领取了";
            prefix = dataBean.account + action;
            if (!Kits.Empty.check(dataBean.type)) {
                action = dataBean.type.equals("EXCHANGE") ? "兑换了" : "领取了";
                prefix = dataBean.account + action;
            }
            SpannableStringBuilder sbMsgText = new SpannableStringBuilder(prefix + dataBean.amount + "元的红包");
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
            sbMsgText.setSpan(foregroundColorSpan, prefix.length(), prefix.length() + dataBean.amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvMsg.setText(sbMsgText);
            // Wraps to the start: with three entries the index runs 0, 1, 2, 0.
            mCount++;
            if (mCount >= rollMsgList.size())
                mCount = 0;
        }), 0, 2, TimeUnit.SECONDS);
    }
}

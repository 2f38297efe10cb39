/*
 * Turns order events into spoken Chinese prompts through the platform text-to-speech engine, with
 * a short vibration and a media-volume check before each one. One shared instance holds the engine
 * and its status flags; init must run first, and its asynchronous callback leads to setupLanguage
 * on success or to handleInitFailure, which retries after delays. speak checks those flags to
 * decide whether to speak now, speak after a delay, or only vibrate. The notify methods each build
 * a sentence and pass it to speak; release shuts the engine down until init is called again.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.Log;
import android.widget.Toast;

import java.util.Locale;

/**
 * The app's voice announcer (formerly utils/VoiceHelper).
 */
public class NotificationHelper {

    private static final String TAG = "VoiceHelper";
    /**
     * Created lazily by getInstance, so every caller shares one engine and one set of flags.
     */
    private static NotificationHelper instance;
    private TextToSpeech tts;
    /**
     * Set to true only in setupLanguage, after the engine has started and a language has been
     * chosen; speak and doSpeak test it before they use tts.
     */
    private boolean isReady = false;
    /**
     * Starts true so that calls made before or during the first start-up are delayed, not dropped;
     * it becomes false only after every retry has failed, and speak then only vibrates.
     */
    private boolean isEngineAvailable = true;
    private boolean isChineseAvailable = true;
    private Context context;
    private Vibrator vibrator;
    private AudioManager audioManager;
    private VoiceInitCallback initCallback;
    /**
     * Counts the retries made by handleInitFailure; setupLanguage and the error path in doSpeak
     * reset it to zero so a later failure gets the full set of retries again.
     */
    private int initRetryCount = 0;
    private static final int MAX_INIT_RETRY = 3;

    public interface VoiceInitCallback {
        void onSuccess();
        void onFailed(String reason);
    }

    private NotificationHelper() {
    }

    public static NotificationHelper getInstance() {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        init(context, null);
    }

    public void init(Context context, VoiceInitCallback callback) {
        // Keeps the application context rather than the caller's, because the retries and toasts
        // use it long after the caller may be gone.
        this.context = context.getApplicationContext();
        this.initCallback = callback;
        Log.d(TAG, "开始初始化TTS语音引擎...");

        vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);

        // Checks the volume before the engine exists, so a muted device gets its warning toast
        // even if start-up fails.
        checkMediaVolume();

        try {
            // The engine starts asynchronously, so onInit may run only after init has returned;
            // until then isReady stays false.
            tts = new TextToSpeech(this.context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        Log.d(TAG, "TTS引擎初始化成功");
                        setupLanguage();
                    } else {
                        Log.e(TAG, "TTS引擎初始化失败: status=" + status);
                        handleInitFailure("TTS引擎初始化失败，状态码: " + status);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "TTS初始化异常: " + e.getMessage(), e);
            handleInitFailure("TTS初始化异常: " + e.getMessage());
        }
    }

    /**
     * Tries each locale in turn (CHINA, then SIMPLIFIED_CHINESE, then CHINESE) and moves to the
     * next only when the result is missing data or not supported. If all three fail it uses the
     * device default and clears isChineseAvailable, but it still marks the engine ready and
     * reports success.
     */
    private void setupLanguage() {
        if (tts == null) return;

        int langResult = tts.setLanguage(Locale.CHINA);
        if (langResult == TextToSpeech.LANG_MISSING_DATA ||
                langResult == TextToSpeech.LANG_NOT_SUPPORTED) {
            Log.w(TAG, "Locale.CHINA 不支持，尝试 SIMPLIFIED_CHINESE");
            langResult = tts.setLanguage(Locale.SIMPLIFIED_CHINESE);
        }
        if (langResult == TextToSpeech.LANG_MISSING_DATA ||
                langResult == TextToSpeech.LANG_NOT_SUPPORTED) {
            Log.w(TAG, "SIMPLIFIED_CHINESE 不支持，尝试 CHINESE");
            langResult = tts.setLanguage(Locale.CHINESE);
        }

        if (langResult == TextToSpeech.LANG_MISSING_DATA ||
                langResult == TextToSpeech.LANG_NOT_SUPPORTED) {
            Log.w(TAG, "CHINESE 不支持，尝试默认语言");
            tts.setLanguage(Locale.getDefault());
            isChineseAvailable = false;
        } else {
            isChineseAvailable = true;
        }

        try {
            Voice currentVoice = tts.getVoice();
            if (currentVoice != null) {
                Log.d(TAG, "当前语音: " + currentVoice.getName() + ", 语言: " + currentVoice.getLocale());
            }
        } catch (Exception e) {
            Log.w(TAG, "获取语音信息失败: " + e.getMessage());
        }

        tts.setPitch(1.1f);
        tts.setSpeechRate(1.0f);

        isReady = true;
        isEngineAvailable = true;
        initRetryCount = 0;
        Log.d(TAG, "TTS就绪，语言设置完成，isReady=true, 中文可用=" + isChineseAvailable);

        if (initCallback != null) {
            initCallback.onSuccess();
        }

        // Speaks a welcome phrase 2000 ms after start-up, through speak, so it also vibrates and
        // checks the volume.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            speak("语音提示已开启");
        }, 2000);
    }

    private void handleInitFailure(String reason) {
        isReady = false;
        // With MAX_INIT_RETRY at 3 the count goes 0→1→2→3, so there are at most four attempts in
        // all, 2000 ms apart. The fourth failure sees a count of 3, turns the engine off for good
        // and notifies the callback.
        if (initRetryCount < MAX_INIT_RETRY) {
            initRetryCount++;
            Log.w(TAG, "TTS初始化失败，第" + initRetryCount + "次重试...");
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (context != null) {
                    try {
                        if (tts != null) tts.shutdown(); // the failed engine lets go of its service first
                        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                            @Override
                            public void onInit(int status) {
                                if (status == TextToSpeech.SUCCESS) {
                                    setupLanguage();
                                } else {
                                    // Passes on the first reason, not the new status, so the final
                                    // report names the first failure.
                                    handleInitFailure(reason);
                                }
                            }
                        });
                    } catch (Exception e) {
                        handleInitFailure(e.getMessage());
                    }
                }
            }, 2000);
        } else {
            isEngineAvailable = false;
            Log.e(TAG, "TTS初始化重试" + MAX_INIT_RETRY + "次后仍失败: " + reason);
            if (initCallback != null) {
                initCallback.onFailed(reason);
            }
            showToast("语音播报不可用，请检查系统TTS设置或安装中文语音数据");
        }
    }

    private void checkMediaVolume() {
        if (audioManager == null) return;
        try {
            int mediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            Log.d(TAG, "媒体音量: " + mediaVolume + "/" + maxVolume);
            // Warns only at exactly zero; any volume above zero, however low, only gets logged.
            if (mediaVolume == 0) {
                Log.w(TAG, "媒体音量为0，语音播报可能无声");
                showToast("媒体音量已关闭，语音播报可能无声，请调高媒体音量");
            }
        } catch (Exception e) {
            Log.w(TAG, "检查媒体音量失败: " + e.getMessage());
        }
    }

    /**
     * Null or empty text is ignored without vibrating. Other text always vibrates first, even when
     * the engine is unavailable.
     */
    public void speak(String text) {
        if (text == null || text.isEmpty()) return;

        vibrate();
        checkMediaVolume();

        if (!isEngineAvailable) {
            Log.w(TAG, "TTS引擎不可用，仅震动提醒: " + text);
            return;
        }

        if (!isReady || tts == null) {
            Log.w(TAG, "TTS未就绪，延迟播报: " + text);
            // Gives the engine one chance, 1000 ms later; if doSpeak still finds it not ready, the
            // text is skipped and not queued again.
            new Handler(Looper.getMainLooper()).postDelayed(() -> doSpeak(text), 1000);
            return;
        }

        doSpeak(text);
    }

    private void doSpeak(String text) {
        if (tts == null || !isReady) {
            Log.w(TAG, "TTS仍未就绪，跳过: " + text);
            return;
        }
        try {
            Bundle params = new Bundle();
            params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 1.0f);
            // QUEUE_FLUSH cuts off whatever is being spoken, so the newest announcement wins. The
            // utterance id is made unique with the current time in milliseconds.
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, params, "merchant_voice_" + System.currentTimeMillis());
            Log.d(TAG, "语音播报: " + text);
        } catch (Exception e) {
            Log.e(TAG, "语音播报异常: " + e.getMessage(), e);
            if (tts != null) {
                try {
                    tts.shutdown();
                } catch (Exception ignored) {}
                tts = null;
                isReady = false;
                initRetryCount = 0;
                if (context != null) {
                    // Restarts through init(context), which sets initCallback to null, so the
                    // callback from the first init is not told about this restart.
                    init(context);
                }
            }
        }
    }

    private void vibrate() {
        if (vibrator == null) return;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The pattern is a 0 ms wait, 300 ms on, 100 ms off, then 300 ms on; the -1 repeat
                // index plays it once. Versions before O take the same array through the older
                // overload.
                vibrator.vibrate(VibrationEffect.createWaveform(new long[]{0, 300, 100, 300}, -1));
            } else {
                vibrator.vibrate(new long[]{0, 300, 100, 300}, -1);
            }
        } catch (Exception e) {
            Log.e(TAG, "震动异常: " + e.getMessage());
        }
    }

    /** Order-list announcements go out as one finished sentence. */
    public void announce(String text) {
        speak(text);
    }

    public void notifyMessage(String text) {
        speak(text);
    }

    public void testSpeak() {
        speak("语音测试，您有新订单，请及时接单");
    }

    public void openTTSSettings(Context ctx) {
        try {
            Intent intent = new Intent();
            // Uses the raw settings action string; if no activity handles it, the exception is
            // caught and the user is told to configure it by hand instead.
            intent.setAction("com.android.settings.TTS_SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "打开TTS设置失败: " + e.getMessage());
            showToast("无法打开TTS设置，请手动在系统设置中配置");
        }
    }

    /**
     * Posts to the main looper because toasts must be shown from the main thread, while failures
     * may be reported from other threads. Nothing is shown until init has stored a context.
     */
    private void showToast(String message) {
        if (context != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            });
        }
    }

    /**
     * A missing or empty order number is left out, not spoken as blank: null gives the new-order
     * phrase followed directly by the accept-soon phrase.
     */
    public void notifyNewOrder(String orderSn) {
        String content = "您有新订单";
        if (orderSn != null && !orderSn.isEmpty()) {
            content += "，订单号" + orderSn;
        }
        content += "，请及时接单";
        speak(content);
    }

    public void notifyRiderAccept(String orderSn) {
        // When there is no order number, the word for "order" is followed straight by the status
        // phrase.
        String content = "订单";
        if (orderSn != null && !orderSn.isEmpty()) {
            content += orderSn;
        }
        content += "，骑手已接单，正在赶来";
        speak(content);
    }

    public void notifyRiderArrive(String orderSn) {
        String content = "订单";
        if (orderSn != null && !orderSn.isEmpty()) {
            content += orderSn;
        }
        content += "，骑手已到店，请交付商品";
        speak(content);
    }

    public void notifyOrderComplete(String orderSn) {
        String content = "订单";
        if (orderSn != null && !orderSn.isEmpty()) {
            content += orderSn;
        }
        content += "，已完成";
        speak(content);
    }

    public void notifyOrderCancel(String orderSn) {
        String content = "订单";
        if (orderSn != null && !orderSn.isEmpty()) {
            content += orderSn;
        }
        content += "，已取消";
        speak(content);
    }

    /**
     * Uses the same optional order-number clause as notifyNewOrder, but ends with a request to
     * deal with it.
     */
    public void notifyUserCancelApply(String orderSn) {
        String content = "注意，有用户申请取消订单";
        if (orderSn != null && !orderSn.isEmpty()) {
            content += "，订单号" + orderSn;
        }
        content += "，请及时处理";
        speak(content);
    }

    public void notifyRefund(String orderSn) {
        String content = "您有新的退款申请";
        if (orderSn != null && !orderSn.isEmpty()) {
            content += "，订单号" + orderSn;
        }
        content += "，请及时处理";
        speak(content);
    }

    public void notifyOrderAbnormal(String orderSn) {
        String content = "注意，有订单异常";
        if (orderSn != null && !orderSn.isEmpty()) {
            content += "，订单号" + orderSn;
        }
        content += "，请及时处理";
        speak(content);
    }

    /**
     * Does nothing while the engine is not ready, which covers the case where tts still exists but
     * start-up has not finished.
     */
    public void stop() {
        if (tts != null && isReady) {
            try {
                tts.stop();
            } catch (Exception e) {
                Log.e(TAG, "停止播报异常: " + e.getMessage());
            }
        }
    }

    /**
     * Leaves isEngineAvailable unchanged, so later speak calls vibrate and then skip the text
     * after the one-second wait; calling init again brings speech back.
     */
    public void release() {
        if (tts != null) {
            try {
                tts.stop();
                tts.shutdown();
            } catch (Exception e) {
                Log.e(TAG, "释放TTS异常: " + e.getMessage());
            }
            tts = null;
            isReady = false;
        }
    }

    public boolean isReady() {
        return isReady;
    }

    public boolean isEngineAvailable() {
        return isEngineAvailable;
    }

    public boolean isChineseAvailable() {
        return isChineseAvailable;
    }
}

package app.sydeto.radio.world.view.services;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

import java.util.Locale;

/**
 * Sleep timer. When it ends while the radio is playing, it broadcasts "Timer", which RadioService
 * handles by stopping the player.
 */
public class TimerService extends Service {

    private CountDownTimer countDownTimer;
    private boolean isRunning;
    private long remainingMillis = 0;


    private void updateDisplay() {
        // Example: 125000 ms gives 125 s, which is 2 minutes and 5 seconds, formatted "02:05".
        int minutes = (int) (remainingMillis / 1000) / 60;
        int seconds = (int) (remainingMillis / 1000) % 60;
        // Định dạng phút và giây đếm ngược của bộ hẹn giờ
        String timerFormatted = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    private void broadcastAction(String action) {
        Intent local = new Intent();
        local.setAction(action);
        this.sendBroadcast(local);  //gửi đi Broadcast, sau đó RadioService sẽ nhận kể từ khi đăng kí nhận Broadcast.
    }

    private void cancelTimer() {
        countDownTimer.cancel();
        isRunning = false;
        updateDisplay();
    }

    private void startTimer() {//Hàm sau khi được gọi sẽ khởi chạy Timer
        // Ticks every 1000 ms; each tick stores the time left. Set first, since a zero timer
        // finishes inside start().
        isRunning = true;
        countDownTimer = new CountDownTimer(remainingMillis, 1000) {

            public void onTick(long millisUntilFinished) {
                remainingMillis = millisUntilFinished;
                updateDisplay();
            }

            public void onFinish() {
                isRunning = false;
                // A timer started with zero milliseconds ends here without touching playback.
                if (remainingMillis == 0) {
                    return;
                }

                if (RadioService.getMediaPlayer().isPlaying()) {
                    broadcastAction("Timer");
                    stopSelf();
                }
            }
        }.start();
    }

    private void setupIntentFilter() {
        IntentFilter filter = new IntentFilter("Timer");
        filter.addAction("True");
        filter.addAction("FALSE");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setupIntentFilter();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        switch (intent != null ? intent.getAction() : "") {
            case "True":
                // Repeated "True" while running is ignored. The extra must be a numeric string of
                // milliseconds, or parseLong throws.
                if (!isRunning) {
                    remainingMillis = Long.parseLong(intent.getStringExtra("mTimerLeftInMillis"));
                    startTimer();
                }
                Log.e("onStartCommand: ", "hihi");
                break;

            case "FALSE":
                // Expects an earlier "True"; countDownTimer is null until then.
                cancelTimer();
                break;
        }
        return START_NOT_STICKY;

    }
}

// Stand-in for the captcha client (com.alicom.gtcaptcha4): a sign-in service stand-in. verifyWithCaptcha() passes at once
// and reports onSuccess(true, <random token>) on the main thread; the token is what the SMS request carries.
package com.alicom.gtcaptcha4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AlicomCaptcha4Client {
    public interface OnSuccessListener {
        void onSuccess(boolean isSuccess, String response);
    }

    public interface OnFailureListener {
        void onFailure(String error);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private String captchaId;

    private AlicomCaptcha4Client() {
    }

    public static AlicomCaptcha4Client getClient(Context context) {
        return new AlicomCaptcha4Client();
    }

    public AlicomCaptcha4Client init(String captchaId) {
        this.captchaId = captchaId;
        return this;
    }

    public AlicomCaptcha4Client addOnSuccessListener(OnSuccessListener listener) {
        successListeners.add(listener);
        return this;
    }

    public AlicomCaptcha4Client addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        return this;
    }

    public void verifyWithCaptcha() {
        main.post(() -> {
            if (captchaId == null) {
                for (OnFailureListener l : new ArrayList<>(failureListeners)) l.onFailure("captcha client not initialized");
                return;
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            for (OnSuccessListener l : new ArrayList<>(successListeners)) l.onSuccess(true, token);
        });
    }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
        successListeners.clear();
        failureListeners.clear();
    }
}

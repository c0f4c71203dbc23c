// Stand-in for the NetEase captcha SDK's listener (not served): what Captcha reports back.
package com.netease.nis.captcha;

public interface CaptchaListener {
    /** validate carries the validate token that the app sends to its server. */
    void onValidate(String result, String validate, String msg, String captchaType,
            String errorValidate);

    void onCaptchaShow();

    void onClose(Captcha.CloseType closeType);

    void onError(int code, String msg);
}

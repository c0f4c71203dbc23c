// Stand-in for the NetEase captcha SDK (a verification service, not served). It verifies
// nothing: validate() shows no challenge and hands the configured listener a fresh, non-empty
// validate token at once.
package com.netease.nis.captcha;

import java.util.UUID;

public final class Captcha {
    /** How the captcha closed; nothing here closes one, so it has no values. */
    public enum CloseType {
    }

    private static final Captcha INSTANCE = new Captcha();

    private CaptchaConfiguration configuration;

    private Captcha() {
    }

    public static Captcha getInstance() {
        return INSTANCE;
    }

    public void init(CaptchaConfiguration configuration) {
        this.configuration = configuration;
    }

    public void validate() {
        if (configuration != null && configuration.listener != null) {
            configuration.listener.onValidate("true", "stand-in-" + UUID.randomUUID(), "", "", "");
        }
    }

    public void destroy() {
        configuration = null;
    }
}

/*
 * Clickable span for the user agreement text on the login screen. A tap opens the user permission
 * URL from UrlConfig through ModuleRouter, and the text draws in the given color.
 */
package app.login.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.core.main.base.router.ModuleRouter;
import app.startup.config.UrlConfig;

import cn.briletia.gumpert.main.ui.account.login.LoginActivity;

import org.jetbrains.annotations.NotNull;

public final class AgreementLinkSpan extends ClickableSpan {

    public final LoginActivity activity;

    public final int color;

    public AgreementLinkSpan(LoginActivity loginActivity, int color) {
        super();

        this.activity = loginActivity;
        this.color = color;
    }

    @Override
    public void onClick(@NotNull View view) {
        ModuleRouter.INSTANCE.openUrl(this.activity, UrlConfig.INSTANCE.getUserPermissionUrl());
    }

    @Override
    public void updateDrawState(@NotNull TextPaint textPaint) {
        // super.updateDrawState is not called, so the default link color and underline are skipped
        // and only this color applies.
        textPaint.setColor(this.color);
        textPaint.setUnderlineText(false);
    }
}

/*
 * Declares the promotion tab binding: a MyFissionViewModel field and nine view references. The
 * constructor sets each reference once and keeps it in a final public field. Callers and
 * subclasses reach the two images, the empty view, the invite code, promoted, reward, share and
 * record text views, and the LinearLayout container through these fields.
 */
package com.welnetra.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.welnetra.common.ui.fxfission.MyFissionViewModel;

/** Base binding of the promotion tab: the loading image, the QR code image and the container of the rule rows. */
public abstract class FragmentMyFissionBinding extends ViewDataBinding {
    /**
     * Public, bindable and not final, so it can be reassigned; the code here never reads it.
     */
    @Bindable
    public MyFissionViewModel viewModel;
    @NonNull
    public final ImageView loadingImage;
    @NonNull
    public final TextView emptyView;
    @NonNull
    public final TextView inviteCodeView;
    @NonNull
    public final TextView promotedView;
    @NonNull
    public final TextView rewardView;
    @NonNull
    public final TextView shareView;
    @NonNull
    public final TextView recordView;
    @NonNull
    public final ImageView qrCodeImage;
    /**
     * A LinearLayout rather than a plain View, so rows can be added to it directly through this
     * reference.
     */
    @NonNull
    public final LinearLayout extensionContainer;

    /**
     * Arguments arrive in field order: the loading image, the empty view, the five text views, the
     * QR code image, then the container. Each is stored without any check.
     */
    public FragmentMyFissionBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView loadingImage, TextView emptyView, TextView inviteCodeView, TextView promotedView, TextView rewardView, TextView shareView, TextView recordView, ImageView qrCodeImage, LinearLayout extensionContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingImage = loadingImage;
        this.emptyView = emptyView;
        this.inviteCodeView = inviteCodeView;
        this.promotedView = promotedView;
        this.rewardView = rewardView;
        this.shareView = shareView;
        this.recordView = recordView;
        this.qrCodeImage = qrCodeImage;
        this.extensionContainer = extensionContainer;
    }
}

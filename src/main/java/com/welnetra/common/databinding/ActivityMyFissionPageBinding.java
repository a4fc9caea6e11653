/*
 * Keeps the promotion page's bindable view model and nine final view references that the generated
 * subclass takes from one lookup array and then fills. The text views receive bound texts and
 * taps. The QR image and the rule container are only looked up, not bound, by that subclass.
 */
package com.welnetra.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.welnetra.common.ui.fxfission.activity.MyFissionPageViewModel;

/** Base binding of the promotion page: the toolbar, the QR code image and the container of the rule rows. */
public abstract class ActivityMyFissionPageBinding extends ViewDataBinding {
    /**
     * Writing this field directly schedules nothing; setVariable stores it and invalidates the
     * binding.
     */
    @Bindable
    public MyFissionPageViewModel viewModel;
    @NonNull
    public final TextView backView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView rightView;
    @NonNull
    public final TextView inviteCodeView;
    @NonNull
    public final TextView invitedCountView;
    @NonNull
    public final TextView rewardView;
    @NonNull
    public final TextView shareView;
    @NonNull
    public final ImageView qrImage;
    @NonNull
    public final LinearLayout extensionContainer;

    /**
     * The parameter order must match the subclass's casts of slots 1 to 9.
     */
    public ActivityMyFissionPageBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView backView, TextView titleView, TextView rightView, TextView inviteCodeView, TextView invitedCountView, TextView rewardView, TextView shareView, ImageView qrImage, LinearLayout extensionContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backView = backView;
        this.titleView = titleView;
        this.rightView = rightView;
        this.inviteCodeView = inviteCodeView;
        this.invitedCountView = invitedCountView;
        this.rewardView = rewardView;
        this.shareView = shareView;
        this.qrImage = qrImage;
        this.extensionContainer = extensionContainer;
    }
}

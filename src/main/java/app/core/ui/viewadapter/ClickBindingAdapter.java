package app.core.ui.viewadapter;

import android.view.View;

import app.core.lib.binding.BindingCommand;

/** Binds a view's clicks to a command; with isThrottleFirst a second click within a second is dropped. */
public class ClickBindingAdapter {
    public static void onClickCommand(View view, final BindingCommand<?> command, final boolean isThrottleFirst) {
        if (command == null) {
            view.setOnClickListener(null);
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            private long last;

            @Override
            public void onClick(View v) {
                long now = android.os.SystemClock.elapsedRealtime();
                if (isThrottleFirst && now - last < 1000) {
                    return;
                }
                last = now;
                command.execute();
            }
        });
    }
}

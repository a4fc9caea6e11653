package app.core.lib.binding;

import a.c.nn.binding.BindingAction;
import base.core.lib.command.Callback;

/** A command a layout binds to a view event: a click runs execute(), a value event execute(value). */
public class BindingCommand<T> {
    private BindingAction action;
    private Callback<T> consumer;

    public BindingCommand(BindingAction action) {
        this.action = action;
    }

    public BindingCommand(Callback<T> consumer) {
        this.consumer = consumer;
    }

    public void execute() {
        if (action != null) {
            action.call();
        }
    }

    public void execute(T parameter) {
        if (consumer != null) {
            consumer.call(parameter);
        }
    }
}
